/*
 * Edits one color row of a cut: a list of lettered layers, each with a count, plus a per-row
 * subtotal. setData binds an EditSizeColorModel, seeds layers A to E when the row has none, and
 * wires an EditSizeAdapter. The adapter's change callback recomputes the subtotal from
 * AccountManager.subpackage, writes it into xj_sub and xj_num, and forwards the change to the
 * owner's listener. The add button appends the next letter from AccountManager.letter, and the
 * name and delete controls only hand the row to the listener. colorNum counts the layers and
 * supplies the next letter index.
 */
package com.renrimex.salaryreport.subpackage.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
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
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_subpackage_color)
public class EditColorView extends BaseView {

    @ViewMapping(R.id.img_add_color)
    private ImageView imgAddColor;
    @ViewMapping(R.id.view_list_color)
    private ScrollListView viewListColor;
    @ViewMapping(R.id.tv_layer)
    private TextView tvLayer;
    @ViewMapping(R.id.iv_delete)
    private ImageView ivDelete;
    @ViewMapping(R.id.edit_layer)
    private TextView editLayer;
    @ViewMapping(R.id.tv_subtotal)
    private TextView tvSubtotal;
    @ViewMapping(R.id.tv_annual_target)
    private TextView tvAnnualTarget;

    private EditSizeAdapter adapter;

    private EditSizeListener listener;
    public EditSizeListener getListener() { return listener; }
    public void setListener(EditSizeListener listener) { this.listener = listener; }

    private EditSizeColorModel data;

    /**
     * Holds the layer count and the index of the next letter; it must track pian's size for added
     * layers to get consecutive letters.
     */
    private int colorNum = 0;
    private int sizeNumber = 0;
    public EditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * After this call pian is never null or empty: a null list is replaced and an empty one is
     * seeded, so the later subtotal block always runs.
     */
    public void setData(final EditSizeColorModel data, int isEdit) {
        this.data = data;
        // 添加Item
        if (data.pian != null) {
            if (data.pian.size() == 0) {
                addItem(data.pian);
            } else {
                // Existing layers set the counter directly, so the next added layer continues
                // after them; for example, three layers give letter index 3.
                colorNum = data.pian.size();
            }
        } else {
            data.pian = new ArrayList<>();
            addItem(data.pian);
        }
        this.tvLayer.setVisibility(View.GONE);
        this.editLayer.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(data.name)) {
            this.editLayer.setText(data.name);
        } else {
            this.editLayer.setText("");
        }
        this.editLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChange(data);
                }
            }
        });

        // num < 0 表示计划数不显示
        if (data.num >= 0 && isEdit != 1) {
            // An isEdit value of 1 also hides the plan line, whatever num is.
            tvAnnualTarget.setText(String.format("计划数:%d件", data.num));
            tvAnnualTarget.setVisibility(View.VISIBLE);
        } else {
            tvAnnualTarget.setVisibility(View.GONE);
        }
        adapter = new EditSizeAdapter();
        adapter.setListener(new EditSizeAdapter.EditSizeListener() {

            @Override
            public void onChanged() {
                // Only layers with a non-zero count take part. With subpackage 2 and counts 3, 0
                // and 5, two layers sum to 8, giving xj_sub 4, xj_num 16 and the label 4包/8层/16件.
                int bao = AccountManager.subpackage;
                int medimeNum = 0, num = 0;
                for (SizeEditModel d : data.pian) {
                    if (d.num != 0) {
                        medimeNum += d.num;
                        num++;
                    }
                }
                data.xj_num = bao * medimeNum;
                data.xj_sub = bao * num;

                tvSubtotal.setText(String.format("小计:%d包/%d层/%d件", bao * num, medimeNum, bao * medimeNum));

                if (listener != null) {
                    // The model fields are updated before the owner is told, so the owner's totals
                    // read the new values.
                    listener.onChanged();
                }
            }
        });

        adapter.setData(data.pian);
        viewListColor.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (data.pian != null && data.pian.size() > 0) {
            int bao = AccountManager.subpackage;
            int medimeNum = 0, num = 0;
            for (SizeEditModel d : data.pian) {
                if (d.num != 0) {
                    medimeNum += d.num;
                    num++;
                }
            }
            // This sets only the label from the stored counts; xj_sub and xj_num are written only
            // when a count changes.
            tvSubtotal.setText(String.format("小计:%d包/%d层/%d件", bao * num, medimeNum, bao * medimeNum));
        }


        imgAddColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // colorNum is read at click time, not when the listener is created, so each click
                // passes the current layer count.
                setImgAddColor(data.pian, colorNum);
            }
        });
        this.ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(data);
                }
            }
        });
    }

    /**
     * Appends five layers named A to E with zero counts and a serial id of 0, adding one to
     * colorNum for each.
     */
    private void addItem(List<SizeEditModel> list) {
        final String[] letter = {"A", "B", "C", "D", "E"};
        for (int s = 0; s < letter.length; s++) {
            colorNum++;
            SizeEditModel d = new SizeEditModel();
            d.name = letter[s];
            list.add(d);
        }
    }

    private void setImgAddColor(List<SizeEditModel> dataArr, int num) {
        // The counter may still be 51 when a layer is added, so letter indexes up to 51 are read
        // and AccountManager.letter needs at least 52 entries.
        if (colorNum > 51) { // 层数大于51时不再添加
            ToastUtil.show("已超出最大层数");
        } else {
            colorNum++;
            final String[] dataArrs = AccountManager.letter;
            SizeEditModel dataB = new SizeEditModel();
            // The index is the count before the increment above, so with five layers the new one
            // takes index 5 and serial id 5.
            dataB.name = dataArrs[num];
            dataB.serial_id = num;
            dataArr.add(dataB);
            adapter.notifyDataSetChanged();
            Handler handler = new Handler();
            final List<SizeEditModel> finalColorArr = dataArr;
            // The delay lets the list lay out the new row before it scrolls to the end.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewListColor.setSelection(finalColorArr.size());
                }
            }, 60);
        }
    }

    /**
     * Callbacks to the owner: a name tap, a delete tap, and any layer count change after the
     * subtotal has been updated.
     */
    public interface EditSizeListener {
        void onColorChange(EditSizeColorModel data);
        void onDelete(EditSizeColorModel data);
        void onChanged();
    }
}
