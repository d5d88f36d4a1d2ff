/*
 * Loads message rows through HomeManager and shows them with two row classes chosen by the
 * message's type. Type codes 6, 7, 9 and 11 get a MessageSalaryView whose submit clicks go to the
 * adapter's MessageSalaryListener, and every other code gets a MessageItemModel. getItemViewType
 * and createView must use the same set of codes, so a recycled row always belongs to the class the
 * item needs.
 */
package com.renrimex.salaryreport.home.adapter;

import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.home.view.MessageItemModel;
import com.renrimex.salaryreport.home.view.MessageSalaryView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends GpMiscListViewAdapter<MessageModel> {

    private MessageSalaryListener listenersd;

    public MessageSalaryListener getListenersd() {
        return listenersd;
    }

    public void setListenersd(MessageSalaryListener listenersd) {
        this.listenersd = listenersd;
    }

    @Override
    protected void loadData(final int pageIndex) {
        // Here a null response, not a non-null extra, is the error signal.
        HomeManager.getInstance().getMessageLists(1, pageIndex, 20, new Action2<String, ResponseDataBody<List<MessageModel>>>() {
            @Override
            public void run(String extra, ResponseDataBody<List<MessageModel>> response) {
                if (response != null) {
                    // Null data and an empty list both become a fresh empty list.
                    if (response.getData() != null && response.getData().size() > 0) {
                        onLoadData(pageIndex, response.getData());
                    } else {
                        onLoadData(pageIndex, new ArrayList<MessageModel>());
                    }
                } else {
                    onLoadError(extra);
                }
            }
        });
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here 0 and 1, or row
        // recycling breaks.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Recycled rows must come from the same view class as the row being bound.
        long type = getItem(position).type;
        return type == 6 || type == 7 || type == 9 || type == 11 ? 1 : 0;
    }

    @Override
    protected GpMiscListViewItem<MessageModel> createView(MessageModel item) {
        // Keep this set of codes identical to the one in getItemViewType. For example, type 9 maps
        // to view type 1 and gets a MessageSalaryView, while type 8 maps to 0 and gets a
        // MessageItemModel.
        if (item.type == 6 ||item.type == 7||item.type == 9 || item.type == 11) {
            MessageSalaryView view = new MessageSalaryView(UIUtil.getAppContext(), null);
            view.setTopLineVisibility(false);
            view.setBottomLineVisibility(false);
            view.setListenersd(new MessageSalaryView.MessageSalaryListener() {
                @Override
                public void onClickSubmit(MessageModel model) {
                    if (listenersd != null) {
                        listenersd.onClickSubmit(model);
                    }
                }
            });
            return view;
        } else {
            MessageItemModel view = new MessageItemModel(UIUtil.getAppContext(), null);
            view.setTopLineVisibility(false);
            view.setBottomLineVisibility(false);
            return view;
        }
    }

    public interface MessageSalaryListener {
        void onClickSubmit(MessageModel model);
    }
}
