/*
 * Binds one MessageModel to a salary-message list row showing the time, amount, remark,
 * bonus/deduction, received total and a confirm button. updateData parses arg0 and arg3 into
 * doubles through convertToDouble. It sets the shared visibility of the button, the received row
 * and the bonus row from type. It then branches on type 6, 9, 7 or 11 to relabel the button and
 * the amount line. A tap on the confirm button reaches the MessageSalaryListener set through
 * setListenersd, if one is set.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.SytStringFormatUtil;

@ViewMapping(R.layout.view_salary_message)
public class MessageSalaryView extends GpMiscListViewItem<MessageModel> {
    @ViewMapping(R.id.view_message_time)
    private TextView viewMessageTime;
    @ViewMapping(R.id.view_message_money)
    private TextView viewMessageMoney;
    @ViewMapping(R.id.view_message_content)
    private TextView viewMessageContent;
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;
    @ViewMapping(R.id.iv_reddot)
    private TextView ivReddot;
    /**
     * Holder for the confirm callback; it may stay null, and the click handler checks for that
     * before calling it.
     */
    private MessageSalaryListener listenersd;
    @ViewMapping(R.id.lly_money_received)
    private LinearLayout lly_money_received;
    @ViewMapping(R.id.tv_money_received)
    private TextView tvMoneyReceived;
    @ViewMapping(R.id.rel_other)
    private RelativeLayout rel_other;
    @ViewMapping(R.id.view_other)
    private TextView view_other;
    public MessageSalaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MessageSalaryListener getListenersd() {
        return listenersd;
    }

    public void setListenersd(MessageSalaryListener listenersd) {
        this.listenersd = listenersd;
    }

    @Override
    protected void updateData(MessageModel data, int position) {
        // arg0 holds the base amount and arg3 the bonus or deduction; each falls back to 0 when
        // empty or unparsable, e.g. arg0 "1200.5" and arg3 "-50" give 1200.5 and -50.0.
        double rece_Sa=convertToDouble(data.arg0,0D);
        double Rece_Sa=convertToDouble(data.arg3,0D);
        // A status of 1 hides the red dot, and every other status shows it.
        ivReddot.setVisibility(data.status==1?View.GONE:View.VISIBLE);
        viewMessageTime.setText(DateUtil.getTimeStateNew(data.createTime));

        // %1$.3f prints three decimals, so 1200.5 is shown as 1200.500.
        viewMessageMoney.setText(String.format("工资条金额:%1$.3f元",rece_Sa));
        viewMessageContent.setText("备注:" + data.arg1);
        // This line shows the raw arg3 string, not the parsed value, so any text in arg3 appears
        // exactly as received.
        view_other.setText("奖金/扣除: "+data.arg3+"元");
        // Types 11 and 7 hide the button, the received row and the bonus row together; every other
        // type shows all three.
        btnSubmit.setVisibility(data.type==11||data.type==7?View.GONE:View.VISIBLE);
        lly_money_received.setVisibility(data.type==11||data.type==7?View.GONE:View.VISIBLE);
        rel_other.setVisibility(data.type==11||data.type==7?View.GONE:View.VISIBLE);
        // The received total is the sum of both parsed values, e.g. 1200.5 + (-50) = 1150.5.
        SytStringFormatUtil.setTextMoney(tvMoneyReceived,rece_Sa+Rece_Sa,"元");
        // Only this branch installs a click listener; the anonymous class captures the data
        // parameter of this bind call.
        if(data.type==6){//未确认
            btnSubmit.setText("确认");
            btnSubmit.setEnabled(true);
            btnSubmit.setBackgroundResource(R.drawable.green_button_bg_round);
            btnSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listenersd!=null){
                        listenersd.onClickSubmit(data);
                    }

                }
            });
        }else if(data.type==9){//已确认
                btnSubmit.setText("已确认");
                btnSubmit.setEnabled(false);
                btnSubmit.setBackgroundResource(R.drawable.greycc99_button_bg);
        }else if(data.type==7){//借支
            // For type 7 this replaces the amount label set above, still using arg0 alone.
            viewMessageMoney.setText(String.format("借支金额:%1$.3f元",rece_Sa));
            btnSubmit.setVisibility(View.GONE);
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundResource(R.drawable.greycc99_button_bg);
        }else if(data.type==11){//已支付
            // For type 11 the label shows the combined amount, e.g. 1200.5 and -50 show 1150.500.
            viewMessageMoney.setText(String.format("已支金额:%1$.3f元",rece_Sa+Rece_Sa));
            btnSubmit.setVisibility(View.GONE);
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundResource(R.drawable.greycc99_button_bg);
        }

    }
    /**
     * Turns a string into a double and never throws: a null or empty string returns defaultValue
     * without parsing, and any parse exception leaves defaultValue in place, e.g. "abc" with 0
     * gives 0.0.
     */
    public static double convertToDouble(String value, double defaultValue)
    {
        double retValue = defaultValue;
        if( TextUtils.isEmpty(value) == false )
        {
            try
            {
                retValue = Double.parseDouble(value);
            }
            catch (Exception e)
            {
            }
        }
        return retValue;
    }
    /**
     * Callback for the confirm button; it receives the model of the row that was tapped.
     */
    public interface MessageSalaryListener{
        void  onClickSubmit(MessageModel model);
    }
}
