/*
 * A placeholder shown in place of an empty list, with a message, an optional action button and an
 * optional image. show() sizes it to fill the list area below a title view, and a button tap goes
 * to the registered EmptyViewListener.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_empty)
public class EmptyView extends BaseView {
    @ViewMapping(R.id.tv_content)
    private TextView tvContent;
    @ViewMapping(R.id.btn_cmd)
    private TextView btnCmd;
    @ViewMapping(R.id.img_emty)
    private ImageView imgEmty;

    private EmptyViewListener listener;
    private ErrorViewListener errorlistener;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The button reports to the listener only when one is set; with none, taps do nothing.
        btnCmd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(EmptyView.this);
                }
            }
        });
    }

    public void setProperty(String content, String btnText) {
        // Empty content keeps the text already in the layout instead of blanking it.
        if (!StringUtil.isEmpty(content)) {
            tvContent.setText(content);
        }
        // An empty button label hides the button entirely (GONE frees its space).
        if (StringUtil.isEmpty(btnText)) {
            btnCmd.setVisibility(GONE);
        } else {
            btnCmd.setVisibility(VISIBLE);
            btnCmd.setText(btnText);
        }
    }

    public void setPropertyImg(String content,  Integer id) {
        if (!StringUtil.isEmpty(content)) {
            tvContent.setText(content);
        }
        // This variant never shows the action button; a null image id hides the picture.
        btnCmd.setVisibility(GONE);
        if (id != null) {
            imgEmty.setImageResource(id);
            imgEmty.setVisibility(VISIBLE);
        }else{
            imgEmty.setVisibility(GONE);
        }
    }

    public void setListener(EmptyViewListener listener){
        this.listener = listener;
    }

    public EmptyViewListener getListener() {
        return listener;
    }

    public void show(ListView listView, View titleView){
        if(listView!=null) {
            // Without a title view nothing is subtracted: a 1200 px list under a 200 px title
            // gives 1000 px, and with no title the full 1200 px.
            int titleHeight = titleView != null? titleView.getHeight(): 0;
            UIUtil.setLayoutHeight(this, listView.getHeight() - titleHeight);
        }
        setVisibility(VISIBLE);
    }

    public void hide(){
        setVisibility(GONE);
    }

    public interface EmptyViewListener {
        void onClick(EmptyView view);
    }

    public interface ErrorViewListener {
        void onErrorClick(EmptyView view);
    }
}
