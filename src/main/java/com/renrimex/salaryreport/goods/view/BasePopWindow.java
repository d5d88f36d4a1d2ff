/*
 * A popup window that lists plain strings in a single column and passes row clicks straight to the
 * caller's listener.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renrimex.salaryreport.R;
import com.renrimex.utils.UIUtil;

import java.util.List;

/**
 * 下拉选择弹窗：一列文字，点击回调给调用者
 */
public class BasePopWindow extends PopupWindow {

    public BasePopWindow(Context context, List<String> items, AdapterView.OnItemClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_base_list, null);
        ListView lvPop = (ListView) view.findViewById(R.id.lv_pop);
        // The ArrayAdapter writes each string into the tv_content view of the item_pop_text row
        // layout.
        lvPop.setAdapter(new ArrayAdapter<>(context, R.layout.item_pop_text, R.id.tv_content, items));
        // The popup does not dismiss itself on a click, so the caller's listener must do it if
        // needed.
        lvPop.setOnItemClickListener(itemsOnClick);
        setContentView(view);
        // The width is fixed at 140dp, converted to pixels; the height wraps the list.
        setWidth(UIUtil.dp2px(140));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside, with a background drawable set, lets a touch
        // outside the popup dismiss it. The drawable is fully transparent, so only the layout's
        // own background shows.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
