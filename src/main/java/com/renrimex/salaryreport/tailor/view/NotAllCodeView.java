/*
 * Card for one color entry holding a list of size rows. setData binds an EditSizeColorModel, shows
 * its name, lists its sizeArray through a new EditSizeAdapter and shows a subtotal. Size edits
 * recompute the subtotal and call onChanged, the add icon appends a new lettered row to sizeArray,
 * and name and delete taps report the model to the NotAllCodeViewListener. The click handlers and
 * adapter listener capture the model passed to setData, so each call rebinds them all to the new
 * model.
 */
package com.renrimex.salaryreport.tailor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.subpackage.adapter.EditSizeAdapter;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.ScrollListView;
import com.renrimex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_subpackage_color)
public class NotAllCodeView extends BaseView {
    private NotAllCodeViewListener listener;
    public NotAllCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotAllCodeViewListener getListener() {
        return listener;
    }

    public void setListener(NotAllCodeViewListener listener) {
        this.listener = listener;
    }

    @ViewMapping(R.id.tv_layer)
    private TextView tvLayer;
    @ViewMapping(R.id.img_add_color)
    private ImageView imgAddColor;
    @ViewMapping(R.id.view_list_color)
    private ScrollListView viewListColor;
    @ViewMapping(R.id.tv_subtotal)
    private TextView tvSubtotal;
    @ViewMapping(R.id.iv_delete)
    private ImageView ivDelete;
    @ViewMapping(R.id.edit_layer)
    private TextView editLayer;
    @ViewMapping(R.id.rl_not)
    private RelativeLayout rlNot;
    /**
     * Replaced on every setData call, so its callback always totals the current model.
     */
    private EditSizeAdapter adapter;
    /**
     * Index into AccountManager.letter for the next added row; it stays between 0 and 25.
     */
    private int colorNum = 0;
    private EditSizeColorModel data;
    private int sizeNumber = 0;

    @Override
    protected void initViews() {
        super.initViews();
        rlNot.setVisibility(GONE);
    }

    public void setData(final EditSizeColorModel data) {
        this.data = data;
        // A null sizeArray is replaced inside the model itself, so later adds and the caller share
        // the same list.
        if (data.sizeArray==null){
            data.sizeArray = new ArrayList<>();
        }
        // Continue the letter sequence after the existing rows, wrapping every 26: e.g. 27 rows
        // give colorNum 1.
        colorNum = data.sizeArray.size() % 26;
        tvLayer.setVisibility(GONE);
        editLayer.setVisibility(VISIBLE);
        if (!StringUtil.isEmpty(data.name)){
            editLayer.setText(data.name);
        } else {
            editLayer.setText("");
        }
        editLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onColorChanged(data);
                }
            }
        });
        adapter = new EditSizeAdapter();
        adapter.setListener(new EditSizeAdapter.EditSizeListener() {
            @Override
            public void onChanged() {
                // Only rows with nonzero num count: numL is how many such rows there are and num
                // is their sum, cast to int. E.g. subpackage 2 and rows of 3, 0 and 5 give numL 2
                // and num 8, shown as 4, 8 and 16.
                int subpackage = AccountManager.subpackage;
                int numL = 0;
                int num = 0;
                for (SizeEditModel m : data.sizeArray) {
                    if (m.num!=0){
                        numL = numL + 1;
                        num = (int) (num + m.num);
                    }
                }
                tvSubtotal.setText(String.format("小计:%d包/%d层/%d件", numL * subpackage, num, num * subpackage));
                if (listener!=null){
                    listener.onChanged();
                }
            }
        });
        adapter.setData(data.sizeArray);
        viewListColor.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Same totals as the onChanged handler, computed once at bind time; with an empty
        // sizeArray the subtotal text is not set here.
        if (data.sizeArray!=null&&data.sizeArray.size()>0){
            int subpackage = AccountManager.subpackage;
            int numL = 0;
            int num = 0;
            for (SizeEditModel m : data.sizeArray) {
                if (m.num!=0){
                    numL = numL + 1;
                    num = (int) (num + m.num);
                }
            }
            tvSubtotal.setText(String.format("小计:%d包/%d层/%d件", numL * subpackage,num, num * subpackage));
        }
        imgAddColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // colorNum is set in setData from the number of rows already in the model, so
                // new rows continue after the existing ones.
                setImgAddColor(data.sizeArray, colorNum);
            }
        });
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onDelete(data);
                }
            }
        });
    }
    private void setImgAddColor(List<SizeEditModel> dataa, int colorNu) {
        String[] sizeName = AccountManager.letter;
        SizeEditModel data = new SizeEditModel();
        // colorNu must be a valid index into AccountManager.letter; the % 26 in setData and the
        // wrap below keep it between 0 and 25.
        data.name = sizeName[colorNu];
        // The row's serial_id is the same index as its letter.
        data.serial_id = colorNu;
        dataa.add(data);
        // Advance to the next letter, wrapping from 25 back to 0, so a 27th added row reuses the
        // first letter.
        if (this.colorNum == 25) {
            this.colorNum = 0;
        } else {
            this.colorNum = this.colorNum + 1;
        }
        // Only the list is redrawn; the subtotal stays until the adapter reports a change.
        adapter.notifyDataSetChanged();
    }

    public interface NotAllCodeViewListener{
        void onChanged();
        void onDelete(EditSizeColorModel data);
        void onColorChanged(EditSizeColorModel data);

    }

}
