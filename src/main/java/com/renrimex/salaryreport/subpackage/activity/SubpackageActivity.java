/*
 * Builds and submits one cutting batch: a set of sizes with per-layer piece counts, plus a list of
 * colors, each with layer counts in slots A to E. Data arrives either from a cutting plan passed
 * in the intent (subAndTailor) or from goods, worker, size and color pickers. Every picker is
 * started with request code 1 and answers through onActivityResult, which tells them apart by
 * result code. Size edits store the pieces-per-layer total in the static
 * AccountManager.subpackage, and onChangedColor reads it to total packages and pieces. submitGoods
 * fills dataModel, which checkedNum and createNew then compare with the original plan to offer a
 * new plan for any uncut remainder.
 */
package com.renrimex.salaryreport.subpackage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.directory.activity.AddColorActivity;
import com.renrimex.salaryreport.directory.activity.AddSizeActivity;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.activity.CommodityWarehouseActivity;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.goods.utils.GoodsUtil;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.adapter.EditColorAdapter;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.salaryreport.subpackage.model.SubcontractDataModel;
import com.renrimex.salaryreport.subpackage.view.EditSizeView;
import com.renrimex.salaryreport.tailor.TailorManager;
import com.renrimex.salaryreport.tailor.model.CuttingPlanModel;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeListView;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.BeanCloneUtil;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_subpackage)
public class SubpackageActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.btn_confirm)
    private Button btnConfirm;

    @ViewMapping(R.id.tv_goods_name)
    private TextView tvGoodsName;

    @ViewMapping(R.id.tv_staff_post)
    private TextView tvStaffPost;
    @ViewMapping(R.id.view_size_recycler)
    private HorizontalListView viewSizeRecycler;
    @ViewMapping(R.id.btn_add_size)
    private TextView btnAddSize;

    @ViewMapping(R.id.view_size_color)
    private AutoSizeListView viewSizeColor;//颜色列表
    @ViewMapping(R.id.btn_add_color)
    private TextView btnAddColor;//添加颜色

    @ViewMapping(R.id.tv_layer)
    private TextView tvLayer;//每层有多少件
    @ViewMapping(R.id.view_bottom_container)
    private View viewBottomContainer;//底部的裁剪，多少件操作栏
    @ViewMapping(R.id.tv_total)
    private TextView tvTotal;//合计
    @ViewMapping(R.id.cb_incompatible_library)
    private CheckBox cbIncompatibleLibrary; //是否不入库
    @ViewMapping(R.id.tv_cj_emp)
    private TextView tv_cj_emp;//裁剪工人

    @ViewMapping(R.id.sub_scroll)
    private ScrollView subScroll;
    /**
     * Selected goods, set only by result code 100. It stays null until goods are picked, and is
     * read only when subAndTailor is false.
     */
    private CommodityWarehouseModel goodsData;

    /**
     * Scratch reference that initData reuses for each new size row.
     */
    private SizeEditModel model;
    /**
     * Size rows. In plan mode this becomes the plan's own tailor.size list, so edits and the
     * clear() in onActivityResult act on that list. It is submitted as dataModel.size.
     */
    private List<SizeEditModel> editModels = new ArrayList<>();

    /**
     * Passed as the "editModels" extra when the color picker is opened.
     */
    private List<SizeEditModel> colorModel = new ArrayList<>();
    /**
     * Size picker result, which initData turns into SizeEditModel rows.
     */
    private List<SizeItemModel> selectList = new ArrayList<>();
    /**
     * Color picker result. Only its first entry is applied, to the row held in editSizeColorModel.
     */
    private List<SizeItemModel> selectColorList = new ArrayList<>();
    private EditSizeAdapter adapter;
    /**
     * Color rows, each with pian entries holding layer counts. The same list is handed to
     * colorAdapter through setData and submitted as dataModel.color.
     */
    private List<EditSizeColorModel> colorList = new ArrayList<>();
    private EditColorAdapter colorAdapter;
    /**
     * The color row being renamed. onColorChange sets it before opening the picker, and result
     * code 102 writes the chosen name into it.
     */
    private EditSizeColorModel editSizeColorModel;
    /**
     * Cutting worker picked through StaffActivity. check() requires it when subAndTailor is false.
     */
    Staff staff;

    /**
     * subpackages, tier and piece are recomputed together by onChangedColor and copied into
     * dataModel by submitGoods.
     */
    private int subpackages = 0;//包数
    private int tier = 0;//层数
    private int piece = 0;

    /**
     * Read from the "tailor" extra. It is modified in place: color counts are scaled, pian slots
     * are padded, and the worker is set.
     */
    private TailorModel tailor;//传过来的裁单模型
    /**
     * Cloned from tailor before initParams modifies it. checkedNum and createNew use it as the
     * reference plan.
     */
    private TailorModel oldTailor;
    private boolean subAndTailor = false;//为true时使用传过来的裁单模型
    /**
     * Defaults to -1 when the extra is absent. A value of 1 keeps the plan's cut number rather
     * than adding one, adds the HomeManager.reSubpackage request on confirm, and is passed to
     * EditColorAdapter.
     */
    private int reSubpackage;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("裁剪");
        // Must run before the visibility check below, because in plan mode it replaces editModels
        // with the plan's size list.
        initParams();
        if (editModels.size() == 0) {
            viewSizeRecycler.setVisibility(View.GONE);
        } else {
            viewSizeRecycler.setVisibility(View.VISIBLE);
        }
        tvGoodsName.setOnClickListener(this);//商品点击事件
        btnAddSize.setOnClickListener(this);//尺码
        btnAddColor.setOnClickListener(this);//颜色
        btnConfirm.setOnClickListener(this);//生产
        tv_cj_emp.setOnClickListener(this);//裁剪工人点击事件
        // Only checking the box opens the notice dialog; unchecking it does nothing here.
        cbIncompatibleLibrary.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //点击是否不入库时，弹窗
                    setDialog(isChecked);
                }
            }
        });
    }

    /**
     * 初始化参数。
     */
    private void initParams() {
        // Extras come before any view setup, because the branches below depend on subAndTailor and
        // reSubpackage.
        reSubpackage = getIntent().getIntExtra("reSubpackage", -1);
        subAndTailor = getIntent().getBooleanExtra("subAndTailor", false);
        tailor = (TailorModel) getIntent().getSerializableExtra("tailor");
        // The clone is taken before the loops below change tailor.color, so the comparison
        // reference is captured first.
        oldTailor = BeanCloneUtil.cloneTo(tailor);
        if (subAndTailor) {
            // In plan mode the goods come from the plan, so the goods picker is disabled.
            tvGoodsName.setEnabled(false);
            tvGoodsName.setText(tailor.goods_name);
            if (reSubpackage == 1) {
                // Cut number rule, repeated in submitGoods: a resubpackage reuses cut_num;
                // otherwise the next number is shown, e.g. cut_num 7 shows "裁床号:8".
                tvStaffPost.setText(String.format("裁床号:%d", tailor.cut_num));
            } else {
                tvStaffPost.setText(String.format("裁床号:%d", tailor.cut_num + 1));
            }
            if (!StringUtil.isEmpty(tailor.cjEmpName)) {
                tv_cj_emp.setBackgroundResource(R.drawable.green_button_bg);
                tv_cj_emp.setTextColor(getResources().getColor(R.color.white));
                tv_cj_emp.setText(tailor.cjEmpName);
            }
            // From here editModels is the same list object as tailor.size.
            editModels = tailor.size;
            // For a plan without sizes (size_status 0), each color count is multiplied by the
            // number of size rows, e.g. num 10 with 3 sizes becomes 30. createNew divides by the
            // size count again when working out the remainder.
            if (tailor.size_status == 0) {
                for (EditSizeColorModel colorModel : tailor.color) {
                    colorModel.num = colorModel.num * tailor.size.size();
                }
            }
            // For a resubpackage, each color gets any missing letter from A to E added as an empty
            // slot at the end, keeping existing slots in order. For example, a color with A and C
            // ends up as A, C, B, D, E.
            if (reSubpackage == 1) {
                String[] strings = new String[]{"A", "B", "C", "D", "E"};
                SizeEditModel sizeEditModel;
                for (int i = 0; i < tailor.color.size(); i++) {
                    for (int j = 0; j < strings.length; j++) {
                        boolean flag = false;
                        for (int m = 0; m < tailor.color.get(i).pian.size(); m++) {
                            if (tailor.color.get(i).pian.get(m).name.equals(strings[j])) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            sizeEditModel = new SizeEditModel();
                            sizeEditModel.name = strings[j];
                            tailor.color.get(i).pian.add(sizeEditModel);
                        }
                    }
                }
            }
            // colorList holds the same color objects as tailor.color. Both adapters are then
            // created, because this is their first refresh.
            colorList.addAll(tailor.color);
            refresh();
            editRefresh();
        }
    }

    /**
     * Adds one row per selected size, copying name, serial_id and num. The caller clears
     * editModels first, so the list ends up matching the selection exactly.
     */
    private void initData() {
        for (SizeItemModel sizeItemModel :
                selectList) {
            model = new SizeEditModel();
            model.name = sizeItemModel.name;
            model.serial_id = sizeItemModel.serial_id;
            model.num = sizeItemModel.num;
            editModels.add(model);
        }
        // The size strip is hidden while there are no size rows, as in initViews.
        if (editModels.size() == 0) {
            viewSizeRecycler.setVisibility(View.GONE);
        } else {
            viewSizeRecycler.setVisibility(View.VISIBLE);
        }

        editRefresh();
    }

    @Override
    public void onClick(View v) {
        // All pickers share request code 1; onActivityResult separates their answers by result
        // code.
        switch (v.getId()) {
            case R.id.tv_cj_emp://裁剪工人
                if (subAndTailor) {
                    // The worker picker gets type 4 and the process id cj_id from the plan or the
                    // goods. Its answer comes back with result code 101.
                    SytActivityManager.startForResult(this, StaffActivity.class, 1, "type", 4, "craft_id", tailor.cj_id);
                } else {
                    // Without goods there is no cj_id to pass, so the user is asked to pick goods
                    // first.
                    if (goodsData != null) {
                        SytActivityManager.startForResult(this, StaffActivity.class, 1, "type", 4, "craft_id", goodsData.cj_id);
                    } else {
                        ToastUtil.show("请先选择商品！");
                    }
                }
                break;
            case R.id.tv_goods_name://商品选择
                // Goods picker; its answer arrives with result code 100.
                SytActivityManager.startForResult(this, CommodityWarehouseActivity.class, 1, "type", 1);
                break;
            case R.id.btn_add_size:
                // The current size rows are passed so the picker can show them. Its answer comes
                // back as RESULT_OK.
                SytActivityManager.startForResult(this, AddSizeActivity.class, 1, "editModels", editModels, "type", true);
                break;
            case R.id.btn_add_color:
                addItem();
                //延迟到listview更新了之后再去滚动到底部，避免滚动距离不对
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subScroll.fullScroll(View.FOCUS_DOWN);
                    }
                }, 50);
                break;
            case R.id.btn_confirm:
                // Nothing is sent unless check() passes. For a resubpackage, the HomeManager
                // request is issued and submitGoods starts straight after, without waiting for
                // that request's callback.
                if (check()) {
                    if (reSubpackage == 1) {
                        reSubpackage(tailor.tailor_id);
                    }
                    submitGoods();
                }
                break;
        }
    }

    /**
     * 详情分包新建
     */
    public void reSubpackage(long tailor_id) {
        // Asks the home manager to resubpackage the given plan id. The arguments after the id are
        // passed as shown.
        HomeManager.getInstance().reSubpackage(tailor_id, 2, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean arg0, String arg1) {

            }
        });
    }

    /**
     * Builds a new cutting plan from what is left uncut, comparing each original color with the
     * submitted colors. It reads dataModel, so it may only run after submitGoods has filled it;
     * its single caller is the submit callback.
     */
    private void createNew() {
        CuttingPlanModel model = new CuttingPlanModel();
        List<EditSizeColorModel> cloneColor = new ArrayList<>();
        // Without sizes: remaining = old num minus xj_num divided by the size count, with int
        // truncation and negatives clamped to 0. For example, num 20, xj_num 36 and 3 sizes give
        // 20 - 12 = 8.
        if (tailor.size_status == 0) {
            for (EditSizeColorModel oldColor : oldTailor.color) {
                boolean isAdd = true;
                for (EditSizeColorModel newColor : dataModel.color) {
                    if (oldColor.name.equals(newColor.name)) {
                        isAdd = false;
                        int num = (int) oldColor.num - (int) (newColor.xj_num / dataModel.size.size());
                        EditSizeColorModel color = new EditSizeColorModel();
                        if (num > 0) {
                            color.num = num;
                        } else {
                            color.num = 0;
                        }
                        color.name = oldColor.name;
                        cloneColor.add(color);
                    }
                }
                // A color missing from the submission is carried over with its full count.
                if (isAdd) { //如果该颜色未分包，则添加该颜色
                    EditSizeColorModel color = new EditSizeColorModel();
                    color.num = oldColor.num;
                    color.name = oldColor.name;
                    cloneColor.add(color);
                }
            }
        } else {
            // With sizes: for each planned size, the cut amount is the matching size row's num
            // times each layer count, summed. For example, M with num 2 and layers 10 and 5 gives
            // 30; a plan of 50 leaves 20.
            for (EditSizeColorModel oldColor : oldTailor.color) { //遍历模板数据，与分包结果循环比较，得到新模板集合。
                boolean isAdd = true;
                for (EditSizeColorModel newColor : dataModel.color) {
                    if (oldColor.name.equals(newColor.name)) { //对比模板颜色
                        isAdd = false;
                        EditSizeColorModel color = new EditSizeColorModel();
                        color.name = oldColor.name;
                        List<SizeEditModel> list = new ArrayList<>();
                        int copies = 0;
                        for (SizeEditModel size : oldColor.sizeArray) {
                            SizeEditModel editModel = new SizeEditModel();
                            editModel.name = size.name;
                            int nums = 0;
                            for (SizeEditModel newSize : dataModel.size) {
                                for (SizeEditModel pian : newColor.pian) {
                                    if (newSize.name.equals(size.name)) { //对比模板的码数
                                        nums += newSize.num * pian.num;
                                    }
                                }
                            }
                            // Negative remainders become 0 and do not add to copies, so the color
                            // total counts positive remainders only.
                            if (size.num - nums > 0) {
                                editModel.num = size.num - nums;
                                copies += size.num - nums;
                            } else {
                                editModel.num = 0;
                            }
                            list.add(editModel);
                        }
                        color.num = copies;
                        color.sizeArray.addAll(list);
                        cloneColor.add(color);
                    }
                }
                if (isAdd) { //如果该颜色未分包，则添加该颜色
                    EditSizeColorModel color = new EditSizeColorModel();
                    color.num = oldColor.num;
                    color.name = oldColor.name;
                    cloneColor.add(oldColor);
                }
            }

        }

        // Header fields come from tailor, but the size list comes from oldTailor. status is set to
        // -1 and the cut number is kept as is.
        model.color.addAll(cloneColor);
        model.sizeStatus = tailor.size_status;
        model.cj_emp_id = tailor.cjEmpId;
        model.cj_emp_name = tailor.cjEmpName;
        model.goods_main_id = tailor.goods_main_id;
        model.goods_name = tailor.goods_name;
        model.goods_id = tailor.goods_main_id;
        model.remarks = tailor.remarks;
        model.status = -1;
        model.size = oldTailor.size;
        model.cut_num = tailor.cut_num;
        // The model is serialized before it is sent; the success flag leads to no further action
        // here.
        TailorManager.getInstance().setCreateTailor(ObjectCache.serialization(model), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean isSuccess, String message) {
                if (isSuccess) {

                }
            }
        });
    }

    /**
     * 判断裁剪数是否少于计划数
     */
    private boolean checkedNum() {
        // Returns true when the cut falls short of the plan, which makes the submit callback offer
        // a new plan. It always returns false outside plan mode or for a resubpackage. It reads
        // dataModel, so it must run after submitGoods.
        if (!subAndTailor) return false;
        else {
            if (reSubpackage == 1) return false;
            if (tailor.size_status == 0) {//无码裁单
                // -1 marks that no size has been seen yet. If the size rows do not all share one
                // num, the method returns false without comparing; for example, 2, 2, 3 gives
                // false.
                int size_nums = -1;
                for (SizeEditModel editModel : dataModel.size) {
                    if (size_nums == -1) {
                        size_nums = (int) editModel.num;
                    } else {
                        if (size_nums != editModel.num) return false;
                    }
                }
                for (EditSizeColorModel oldColor : oldTailor.color) {
                    boolean isAdd = true;
                    for (EditSizeColorModel newColor : dataModel.color) {
                        if (oldColor.name.equals(newColor.name)) {
                            isAdd = false;
                            // A submitted color whose num exceeds its xj_num counts as short.
                            if (newColor.num > newColor.xj_num) return true;
                        }
                    }
                    // A planned color that was not submitted at all counts as short.
                    if (isAdd) return true; //如果该颜色未分包，则返回true
                }
                return false;
            } else if (tailor.size_status == 1) {//有码裁单
                for (EditSizeColorModel oldColor : oldTailor.color) {
                    boolean isAdd = true;
                    for (EditSizeColorModel newColor : dataModel.color) {
                        if (oldColor.name.equals(newColor.name)) {
                            isAdd = false;
                        }
                        // For each submitted color and size: size.num times the summed layer
                        // counts is compared with that size's entry in sizeArray. For example, num
                        // 2 with layers 10 and 5 gives 30; against 40 this returns true.
                        for (SizeEditModel size : dataModel.size) {
                            int size_num = 0;
                            for (SizeEditModel pian : newColor.pian) {
                                size_num += size.num * pian.num;
                            }
                            for (SizeEditModel sizeArray : newColor.sizeArray) {
                                if (size.name.equals(sizeArray.name)) {
                                    if (size_num < sizeArray.num) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    if (isAdd) return true; //如果该颜色未分包，则返回true
                }
            }
        }
        return false;
    }

    /**
     * 生产提交处理
     */
    private void submitGoods() {
        // The waiting indicator is hidden again only inside the server callback.
        showWaiting("");
        dataModel = new SubcontractDataModel();
        // Slots with num 0 or less are dropped. The filtered list replaces item.pian on the shared
        // rows, so colorList and the adapter see the shorter lists from then on.
        for (EditSizeColorModel item : colorList) {
            List<SizeEditModel> pianModel = new ArrayList<>();
            for (SizeEditModel sizeModel : item.pian) {
                if (sizeModel.num > 0) {
                    pianModel.add(sizeModel);
                }
            }
            item.pian = pianModel;
        }
        // dataModel refers to colorList and editModels directly, not to copies.
        dataModel.color = colorList;
        dataModel.size = editModels;
        if (!subAndTailor) { //分包新建
            // Goods mode depends on check() having ensured that goodsData and staff are not null.
            dataModel.goods_id = goodsData.goods_main_id;
            dataModel.goods_main_id = goodsData.goods_main_id;
            dataModel.goods_name = goodsData.name;
            // The same cut number rule as initParams: reuse cc_num for a resubpackage, otherwise
            // use the next number.
            if (reSubpackage == 1) {
                dataModel.cut_num = goodsData.cc_num;
            } else {
                dataModel.cut_num = goodsData.cc_num + 1;
            }
            dataModel.cjEmpId = staff.emp_id;
            dataModel.cjEmpName = staff.user_name;
        } else {
            dataModel.goods_main_id = tailor.goods_main_id;
            dataModel.goods_id = tailor.goods_main_id;
            dataModel.goods_name = tailor.goods_name;
            if (reSubpackage == 1) {
                dataModel.cut_num = tailor.cut_num;
            } else {
                dataModel.cut_num = tailor.cut_num + 1;
            }
            dataModel.tailor_id = tailor.tailor_id;
            dataModel.cjEmpId = tailor.cjEmpId;
            dataModel.cjEmpName = tailor.cjEmpName;
        }
        // The totals are the values from the last onChangedColor run.
        dataModel.pian_num = tier;
        dataModel.all_num = piece;//总件数
        dataModel.all_subpk_num = subpackages;//总包数

        // If content is null, the waiting indicator is hidden and the screen stays open. Otherwise
        // the short-cut check decides between the dialog and finishing at once.
        SubpackageManager.getInstance().setSubpackage(ObjectCache.serialization(dataModel), new Action2<String, ResponseDataBody<TailorModel>>() {
            @Override
            public void run(String arg0, ResponseDataBody<TailorModel> content) {
                hideWaiting();
                if (content != null) {
                    if (checkedNum()) {
                        DialogUtil.alert("裁剪数少于计划数！是否重新创建裁剪计划？", "取消", "创建", new AlertDialogBase.DialogListener() {

                            @Override
                            public boolean onClick(Dialog dialog, int which) {
                                // which 2 is the confirm button ("创建"), matching how the other
                                // dialogs here test for confirmation. The screen finishes
                                // whichever button is pressed.
                                if (which == 2) {
                                    createNew();//重新创建裁剪计划
                                }
                                resultFinish(content.getData());
                                return true;
                            }

                            @Override
                            public void onDialogCancel() {
                                resultFinish(content.getData());
                            }
                        });
                    } else {
                        resultFinish(content.getData());
                    }
                }
            }
        });
    }

    /**
     * Filled by submitGoods and read by checkedNum, createNew and resultFinish. It is null before
     * the first submit.
     */
    SubcontractDataModel dataModel;

    /**
     * 结束Activity，并打开裁单详情。
     */
    private void resultFinish(TailorModel tailorModel) {
        // The screen is closed first and then the detail screen is started. With a null response
        // it only closes.
        finish();
        TailorModel model = new TailorModel();
        if (tailorModel != null) {
            // The response model takes its goods name from the submitted data.
            tailorModel.goods_name = dataModel.goods_name;
            SytActivityManager.startNew(NewDetailsActivity.class, "tailor", tailorModel);
        }
    }

    /**
     * 是否不入库提示的弹框
     */
    private void setDialog(boolean isChecked) {
        // Informational notice; either button simply closes it.
        DialogUtil.alert("此功能用作套装生产，选择以后该床生产的商品数量不加入库存。", "取消", "确认", new AlertDialogBase.DialogListener() {

            @Override
            public boolean onClick(Dialog dialog, int which) {
                return true;
            }

            @Override
            public void onDialogCancel() {

            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns false. The
     * order is goods, then worker, then sizes, then colors, then duplicate colors, then layers.
     */
    private boolean check() {
        if (!subAndTailor) {
            // Calls trim() on the name without a null check, so a non-null goods name is assumed.
            if (goodsData == null || StringUtil.isEmpty(goodsData.name.trim())) {
                ToastUtil.show("请选择商品!");
                return false;
            }
        } else {
            if (tailor == null || StringUtil.isEmpty(tailor.goods_name.trim())) {
                ToastUtil.show("裁剪信息不足!");
                return false;
            }
        }
        if (!subAndTailor) {
            if (staff == null) {
                ToastUtil.show("请选择裁剪工人!");
                return false;
            }
        } else {
            // A cjEmpId of 0 means the plan has no worker yet.
            if (tailor.cjEmpId == 0) {
                ToastUtil.show("请选择裁剪工人!");
                return false;
            }
        }

        if (editModels == null || editModels.size() == 0) {
            ToastUtil.show("请添加尺码!");
            return false;
        }
        // Every size needs a num above 0.
        for (SizeEditModel sizeEditModel : editModels) {
            if (sizeEditModel.num <= 0) {
                ToastUtil.show("请输入尺码数量!");
                return false;
            }
        }

        if (colorList == null || colorList.size() == 0) {
            ToastUtil.show("请添加颜色!");
            return false;
        }
        for (EditSizeColorModel colorModel : colorList) {
            if (!colorModel.isValid()) {
                ToastUtil.show("请输入颜色!");
                return false;
            }
        }

        // Any names returned are joined with commas ahead of the message, e.g. two names X and Y
        // give "X,Y颜色信息不能一致!".
        List<String> list = GoodsUtil.getEditSizeColor(colorList);
        if (list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(list.get(0));
            for (int i = 1; i < list.size(); i++) {
                builder.append("," + list.get(i));
            }
            builder.append("颜色信息不能一致!");
            ToastUtil.show(builder.toString());
            return false;
        }
        // Each color needs at least one slot with a layer count above 0; otherwise that color is
        // named in the toast.
        for (EditSizeColorModel colorModel : colorList) {
            int num = 0;
            for (SizeEditModel model : colorModel.pian) {
                if (model.num > 0) {
                    num++;
                }
            }
            if (num == 0) {
                ToastUtil.show(colorModel.name + "的层数不能为0");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取startActivityResult返回的结果和数据。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes: RESULT_OK for sizes, 100 for goods, 101 for the worker, 102 for a color.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {//尺码
                    // The size list is rebuilt from the selection, replacing all earlier rows.
                    selectList = (List<SizeItemModel>) data.getSerializableExtra("selectList");
                    editModels.clear();
                    initData();
                } else if (resultCode == 100) {//商品
                    goodsData = (CommodityWarehouseModel) data.getSerializableExtra("goods");
                    if (goodsData != null) {
                        tvGoodsName.setText(goodsData.name);
                        // The label shows the next cut number after the goods' cc_num.
                        tvStaffPost.setText(String.format("裁床号:%d", goodsData.cc_num + 1));

                    }
                } else if (resultCode == 101) { //裁剪工人
                    staff = (Staff) data.getSerializableExtra("staff");
                    if (staff != null) {
                        // The worker is copied into goodsData or tailor. In goods mode goodsData
                        // is not null here, because the worker picker only opens once goods are
                        // picked.
                        if (!subAndTailor) {
                            goodsData.cj_emp_id = staff.emp_id;
                            goodsData.cj_emp_name = staff.user_name;
                        } else {
                            tailor.cjEmpId = staff.emp_id;
                            tailor.cjEmpName = staff.user_name;
                        }
                        tv_cj_emp.setBackgroundResource(R.drawable.green_button_bg);
                        tv_cj_emp.setTextColor(getResources().getColor(R.color.white));
                        tv_cj_emp.setText(staff.user_name);
                    }
                } else if (resultCode == 102) {//颜色
                    selectColorList = (List<SizeItemModel>) data.getSerializableExtra("selectList");
                    // Only the first selected color's name is used, and it is applied to the row
                    // remembered in onColorChange.
                    if (selectColorList.size() > 0) {
                        editSizeColorModel.name = this.selectColorList.get(0).name;
                        refresh();
                    }
                }
                break;
        }
    }

    /**
     * 添加颜色项
     */
    private void addItem() {
        // A new color row gets empty slots A to E, the same letters initParams fills in for a
        // resubpackage.
        String[] strings = new String[]{"A", "B", "C", "D", "E"};
        EditSizeColorModel item = new EditSizeColorModel();
        SizeEditModel data;
        for (int i = 0; i < strings.length; i++) {
            data = new SizeEditModel();
            data.name = strings[i];
            item.pian.add(data);
        }
        colorList.add(item);
        refresh();
    }

    /**
     * 尺码适配器
     */
    private class EditSizeAdapter extends BaseAdapter {

        /**
         * The adapter reads the editModels field on every call, so it follows whichever list the
         * field currently holds.
         */
        @Override
        public int getCount() {
            return editModels.size();
        }

        @Override
        public Object getItem(int position) {
            return editModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view is reused. The listener and data are set again on each bind so the
            // view matches the current position.
            EditSizeView view = (EditSizeView) convertView;
            if (view == null) {
                view = new EditSizeView(getApplicationContext());
            }
            view.setListener(new EditSizeView.EditSizeListener() {
                @Override
                public void onChanged() {
                    // Any size edit recomputes the pieces-per-layer total.
                    sizeNum();
                }
            });
            view.setData(editModels.get(position));
            return view;
        }
    }


    /**
     * 刷新尺码列表
     */
    private void editRefresh() {
        // The adapter is created on the first call; later calls only notify it of changes.
        if (adapter == null) {
            adapter = new EditSizeAdapter();
            viewSizeRecycler.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新颜色列表
     */
    private void refresh() {
        // reSubpackage reaches the color adapter only when the adapter is created.
        if (colorAdapter == null) {
            colorAdapter = new EditColorAdapter(reSubpackage);
            colorAdapter.setData(colorList);
            viewSizeColor.setAdapter(colorAdapter);
        } else {
            colorAdapter.setData(colorList);
            colorAdapter.notifyDataSetChanged();
        }
        // The listener is replaced on every refresh.
        colorAdapter.setListener(new EditColorAdapter.EditSizeListener() {

            @Override
            public void onColorChange(EditSizeColorModel data) {
                // The row is remembered so that result code 102 knows which row to rename.
                editSizeColorModel = data;
                SytActivityManager.startForResult(SubpackageActivity.this, AddColorActivity.class, 1, "editModels", colorModel, "type", true);

            }

            @Override
            public void onChanged() {
                onChangedColor();
            }

            @Override
            public void onDelete(final EditSizeColorModel data) {
                DialogUtil.alert("是否删除?", "取消", "确定", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int which) {
                        if (which == 2) {
                            // The row is removed by object identity and the list is rebound.
                            colorList.remove(data);
                            refresh();
                        }
                        return true;
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });

            }
        });
    }

    /**
     * 记录件数
     */
    private void sizeNum() {
        // Sums the size nums to get pieces per layer. For example, 2, 3 and 0 give "(5件/层)".
        int num = 0;
        for (SizeEditModel item : editModels
                ) {
            if (item.num != 0) {
                num += item.num;
            }
        }
        tvLayer.setText(String.format("(%d件/层)", num));
        // This static value is what onChangedColor multiplies by, so it must be current before the
        // totals are computed.
        AccountManager.subpackage = num;
        if (colorAdapter != null) {
            // The color list is redrawn so it picks up the new per-layer figure.
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static value is reset so the next screen starts from 0.
        AccountManager.subpackage = 0;
    }

    private void onChangedColor() {
        //重新统计包数、层数和件数
        subpackages = 0;
        tier = 0;
        piece = 0;
        // For each color: the layer count is the sum of its nonzero slots, and the package count
        // is the number of nonzero slots. For example, 5 pieces per layer with slots 10, 0 and 6
        // gives 16 layers, 2 × 5 = 10 packages and 5 × 16 = 80 pieces.
        for (EditSizeColorModel color : colorList
                ) {
            int subpackage_layer = 0;
            int subpackage = 0;
            for (SizeEditModel sizeModel : color.pian
                    ) {
                if (sizeModel.num != 0) {
                    subpackage_layer += sizeModel.num;
                    if (sizeModel.num != 0) {
                        subpackage++;
                    }
                }
            }
            // These totals stay 0 until sizeNum has set AccountManager.subpackage.
            subpackages += subpackage * AccountManager.subpackage;
            piece += AccountManager.subpackage * subpackage_layer;
            tier += subpackage_layer;
        }
        String content = String.format("合计:%d包/%d件", subpackages, piece);
        tvTotal.setText(content);
    }

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        return new View[]{viewBottomContainer};
    }
}
