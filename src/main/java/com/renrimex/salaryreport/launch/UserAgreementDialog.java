/*
 * Modal notice that shows the privacy and user agreement text with two tappable links and
 * agree/disagree buttons, and reports the user's choice to a single listener. initViews builds the
 * text, turns two character ranges into red, un-underlined links that open WebViewActivity with a
 * page title and address, and wires up the buttons. Disagreeing and cancelling both call
 * onDisagree, so the host sees only two outcomes. The listener is optional: with none set, the
 * buttons do nothing, and the dialog does not dismiss itself in either case.
 */
package com.renrimex.salaryreport.launch;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrimex.common.BaseDialog;
import com.renrimex.common.SytActivityManager;
import com.renrimex.common.WebViewActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

/**
 * 用户协议
 */

@ViewMapping(R.layout.dialog_user_agreement)
public class UserAgreementDialog extends BaseDialog {
    public UserAgreementDialogListener getListener() {
        return listener;
    }

    public void setListener(UserAgreementDialogListener listener) {
        this.listener = listener;
    }

    public interface UserAgreementDialogListener {
        void onDisagree();
        void onAgree();
    }

    /**
     * Read at click time rather than captured in initViews, so setListener may be called before or
     * after the dialog is shown.
     */
    private UserAgreementDialogListener listener;

    @ViewMapping(R.id.btn_disagree)
    public Button btnDisagree;

    @ViewMapping(R.id.btn_agree)
    public Button btnAgree;

    @ViewMapping(R.id.tv_agreement)
    public TextView tvAgreement;

    public UserAgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The span offsets set below are plain character indexes into this string, so any edit to
        // the wording requires recomputing them.
        String text = "欢迎使用商一通系列APP。我们非常重视您的个人信息和隐私保护，在您使用商一通服务之前，请您务必审慎阅读《隐私政策》和《用户协议》，并充分理解协议条款内容。我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务";

        SpannableString spannableString = new SpannableString(text);


        ClickableSpan agreement1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the page as a new activity with title and url extras, leaving the dialog
                // open underneath.
                SytActivityManager.startNew(WebViewActivity.class,"title","隐私政策","url", "https://agreement.example/weixin/secretAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link styling entirely, without calling super, so the link
                // is drawn red with no underline.
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);    //不显示下划线
            }
        };
        ClickableSpan agreement2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                SytActivityManager.startNew(WebViewActivity.class,"title","用户协议","url", "https://agreement.example/weixin/serviceAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);    //不显示下划线
            }
        };
        // Spannable ends are exclusive, so the links cover characters 51 to 56 and 58 to 63. The
        // inclusive flags only matter if text is inserted at a span edge, and this
        // SpannableString's text is fixed.
        spannableString.setSpan(agreement1,51,57,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(agreement2,58,64,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvAgreement.setText(spannableString);
        // ClickableSpan taps reach onClick only when the TextView uses LinkMovementMethod.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());


        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!= null) {
                    listener.onDisagree();
                }
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null) {
                    listener.onAgree();
                }
            }
        });
    }

    @Override
    protected void onLoad() {
        super.onLoad();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Calls onDisagree, so dismissing the dialog by cancelling it counts as a refusal, not as
        // no answer.
        super.onCancel(dialog);

        if (listener != null) {
            listener.onDisagree();
        }
    }
}
