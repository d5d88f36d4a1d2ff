/*
 * Binds one MessageModel into a list row: relative creation time, a title, the message body, an
 * arrow shown only for type 0 and a red dot shown for any status other than 1.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

@ViewMapping(R.layout.view_message)
public class MessageItemModel extends GpMiscListViewItem<MessageModel> {
    @ViewMapping(R.id.iv_arrows)
    private ImageView ivArrows;
    @ViewMapping(R.id.iv_reddot)
    private TextView ivReddot;
    @ViewMapping(R.id.view_message_title)
    private TextView viewMessageTitle;
    @ViewMapping(R.id.view_message_time)
    private TextView viewMessageTime;
    @ViewMapping(R.id.view_message_content)
    private TextView viewMessageContent;

    public MessageItemModel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(MessageModel data, int position) {
        ivArrows.setVisibility(data.type == 0 ? VISIBLE : GONE);
        ivReddot.setVisibility(data.status == 1 ? GONE : VISIBLE);
        viewMessageTime.setText(DateUtil.getTimeStateNew(data.createTime));
        // Type 5 messages get a fixed title in place of data.title; every other type shows its own
        // title.
        if (data.type == 5) {
            viewMessageTitle.setText("人才招聘消息");
        } else {
            viewMessageTitle.setText(data.title);

        }
        viewMessageContent.setText(data.message);
    }


}
