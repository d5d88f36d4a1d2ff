/*
 * Lists the user's sub-accounts in a GpListView fed by SubAccountAdapter, with a title-bar button
 * that opens AddSubActivity. The activity subscribes to MyManager's event bus in initViews and
 * unsubscribes in onDestroy, and an event of type 20 reloads the list. onLoad builds the adapter,
 * loads it and links the go-to-top control.
 */
package com.renrimex.salaryreport.my.activity;

import android.os.Bundle;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.activity.AddSubActivity;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.my.adapter.SubAccountAdapter;
import com.renrimex.salaryreport.my.event.MyEvent;
import com.renrimex.salaryreport.my.event.MyEventArg;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.activity_message)
public class SubAccountActivity extends BaseActivity {

    @ViewMapping(R.id.lv_message)
    private GpListView lvMessage;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView gotoTopView;
    private SubAccountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("子账户");
        setRightBtn(R.mipmap.icon_addto);
        // Must stay matched by removeSubscriber in onDestroy so events stop reaching this activity
        // once it is destroyed.
        MyManager.getInstance().getEventBus().addSubscriber(this);
    }
    @Override
    protected void onLoad() {
        super.onLoad();
        adapter = new SubAccountAdapter();

        // Every callback is empty, so taps, commands and load results cause nothing beyond what
        // the adapter and list do by themselves.
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<MessageModel>() {
            @Override
            public void onClick(MessageModel o) {
            }

            @Override
            public void onLongClick(MessageModel o) {
            }

            @Override
            public void onCmd(int command, MessageModel o) {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadEnd(boolean isDataEmpty) {
            }
        });
        lvMessage.setAdapter(adapter);
        // The first load is started only after setAdapter, so the list has a source to load from.
        lvMessage.refresh();
        gotoTopView.setListView(lvMessage.getListView());

        lvMessage.setEmptyViewPropertyImg("亲,您还没有子账户哦", R.mipmap.bg_zanwuxiaoxi);

    }
    //添加子账户
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        SytActivityManager.startNew(AddSubActivity.class);
    }
    /**
     * Called through the bus for each posted MyEvent; only eventType 20 is acted on, and any other
     * type falls through the switch untouched.
     */
    @EventBus.Event
    private void onEvent(MyEvent myEvent) {
        MyEventArg eventArg = myEvent.getEventArg();

        switch (eventArg.eventType) {
            case 20:
               lvMessage.refresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyManager.getInstance().getEventBus().removeSubscriber(this);

    }
}
