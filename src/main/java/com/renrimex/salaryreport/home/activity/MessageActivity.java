/*
 * Lists messages through MessageAdapter and lets the user act on two kinds of message. Type 0 rows
 * open ConfirmcJoinActivity with the row's arg0 as the phone extra, and submit taps send the row's
 * arg2 and id to getSureSalary. Subscriptions to the staff and my event buses are added in
 * initViews and removed in onDestroy. Staff event type 1 and my event type 30 reload the list.
 * Each time a page load ends, the adapter listener calls StaffManager.setPostEvent.
 */
package com.renrimex.salaryreport.home.activity;

import android.widget.FrameLayout;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.adapter.MessageAdapter;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.my.event.MyEvent;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.activity.ConfirmcJoinActivity;
import com.renrimex.salaryreport.staff.event.StaffEvent;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

/**
 * @Description : 消息列表界面
 */
@ViewMapping(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

    private MessageAdapter adapter;

    @ViewMapping(R.id.fl_message)
    private FrameLayout flMessage;
    @ViewMapping(R.id.lv_message)
    private GpListView lvMessage;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView gotoTopView;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("消息列表");
        flMessage.setBackgroundColor(UIUtil.getColor(R.color.default_bg));
        // Subscribed here and removed in onDestroy, so these events can reload the list for the
        // activity's whole life.
        StaffManager.getInstance().getEventBus().addSubscriber(this);
        MyManager.getInstance().getEventBus().addSubscriber(this);

    }

    @Override
    protected void onLoad() {
        super.onLoad();
        adapter = new MessageAdapter();
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<MessageModel>() {
            @Override
            public void onClick(MessageModel data) {
                //跳转
                if (data.type == 0) {
                    // Only type 0 messages navigate; clicks on any other type do nothing.
                    SytActivityManager.startNew(ConfirmcJoinActivity.class, "phone", data.arg0);
                }
            }

            @Override
            public void onLongClick(MessageModel data) {

            }

            @Override
            public void onCmd(int id, MessageModel data) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean noData) {
                // Runs after every load, empty or not, since noData is not checked.
                StaffManager.getInstance().setPostEvent();
            }
        });
        adapter.setListenersd(new MessageAdapter.MessageSalaryListener() {
            @Override
            public void onClickSubmit(MessageModel messageModel) {
                showWaiting("");
                // Only the wait indicator is cleared on return: the error and result are not
                // shown, and the list is not reloaded here, so any refresh has to come from an
                // event handled below.
                MyManager.getInstance().getSureSalary(messageModel.arg2, messageModel.id, new Action2<String, ResponseDataBody<DataEntity>>() {
                    @Override
                    public void run(String errorDescription, ResponseDataBody<DataEntity> result) {
                        hideWaiting();
                    }
                });
            }
        });
        lvMessage.setAdapter(adapter);
        // Loaded once here; later reloads come from the two event handlers.
        lvMessage.refresh();
        gotoTopView.setListView(lvMessage.getListView());
        // Sets the text and image shown when the list has no messages.
        lvMessage.setEmptyViewPropertyImg("亲,您还没有消息哦", R.mipmap.bg_zanwuxiaoxi);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the two subscriptions made in initViews.
        StaffManager.getInstance().getEventBus().removeSubscriber(this);
        MyManager.getInstance().getEventBus().removeSubscriber(this);
    }


    /********************                           Event                            ********************/
    @EventBus.Event
    private void onEvent(StaffEvent event) {
        // Only staff event type 1 reloads the messages.
        if (event.getEventArg().eventType == 1) {
            lvMessage.refresh();
        }
    }

    @EventBus.Event
    private void onEvent(MyEvent event) {
        // Only my-event type 30 reloads the messages.
        if (event.getEventArg().eventType == 30) {
            lvMessage.refresh();
        }
    }
}
