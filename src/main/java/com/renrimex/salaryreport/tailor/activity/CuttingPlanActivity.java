/*
 * Builds and submits a cutting plan for one goods item. The user picks goods, sizes, a cutting-bed
 * worker and colors through picker screens, and each picker's result comes back to
 * onActivityResult. Picking goods asks TailorManager for a saved plan and either refills the form
 * from it or resets the form. The notAllCode flag chooses between two row lists that refresh binds
 * to the same list view: itemList holds plain color-and-count rows when it is true, and
 * editSizeList holds color rows with one count per chosen size when it is false. The confirm
 * button runs check and then sends a serialized CuttingPlanModel through
 * TailorManager.setCreateTailor.
 */
package com.renrimex.salaryreport.tailor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.activity.AddColorActivity;
import com.renrimex.salaryreport.directory.activity.AddSizeActivity;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.activity.CommodityWarehouseActivity;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.goods.utils.GoodsUtil;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.salaryreport.subpackage.view.EditSizeView;
import com.renrimex.salaryreport.tailor.TailorManager;
import com.renrimex.salaryreport.tailor.adapter.NotAllCodeAdapter;
import com.renrimex.salaryreport.tailor.model.CuttingPlanModel;
import com.renrimex.salaryreport.tailor.view.AddGoodsItemView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeListView;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 裁剪计划
 */
@ViewMapping(R.layout.activity_cutting_plan)
public class CuttingPlanActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Tapping the image opens the goods picker, and onActivityResult loads the chosen goods'
     * picture into this view.
     */
    @ViewMapping(R.id.view_goods_img)
    private ImageView viewGoodsImg;        //商品图片

    @ViewMapping(R.id.tv_goods_name)
    private TextView tvGoodsName;        //   商品名称

    @ViewMapping(R.id.tv_staff_classify)
    private TextView tvStaffClassify;

    /**
     * Gets the bed number text when goods are picked, but initViews hides it.
     */
    @ViewMapping(R.id.tv_staff_post)
    private TextView tvStaffPost;

    /*本次件数*/
    @ViewMapping(R.id.tv_staff_pieces)
    private TextView tvStaffPieces;

    /**
     * Selects the size-grid mode (notAllCode false); setColor marks it with the green background.
     */
    @ViewMapping(R.id.btn_not_code)
    private Button btnNotCode;            //    非全码按钮

    /**
     * Selects the plain color-and-count mode (notAllCode true), which is also the mode the screen
     * starts in.
     */
    @ViewMapping(R.id.btn_free_size)
    private Button btnFreeSize;                //  free码按钮

    /*尺码EditText布局*/
    @ViewMapping(R.id.view_size_recycler)
    private HorizontalListView viewSizeRecycler;    //  水平滚动

    /*添加尺码按钮*/
    @ViewMapping(R.id.btn_add_size)
    private TextView btnAddSize;

    /*添加颜色按钮*/
    @ViewMapping(R.id.btn_add_color)
    private TextView btnAddColor;

    @ViewMapping(R.id.lv_add_goods_items)
    private AutoSizeListView lvAddGoodsItems;        //   颜色、件数 输入表

    @ViewMapping(R.id.edt_remark)
    private EditText edtRemark;                       //  备注

    /*存入库存复选框*/
    @ViewMapping(R.id.cb_storage)
    private CheckBox cbStorage;

    /*主ScrollView*/
    @ViewMapping(R.id.sub_scroll)
    private ScrollView subScroll;

    @ViewMapping(R.id.tv_layer)
    private TextView tvLayer;                // 层数

    /**
     * Opens the staff picker once goods are chosen; it turns green with white text after a worker
     * is set.
     */
    @ViewMapping(R.id.tv_cj_emp)
    private TextView tv_cj_emp;                // 裁床人员

    /**
     * Created once by editRefresh and attached to viewSizeRecycler; it reads editModels on every
     * call, so replacing that list still shows up after a notify.
     */
    private EditSizeAdapter adapter;   //EditText适配器

    /**
     * Created lazily in refresh, which hands it the current editSizeList each time because that
     * field can be replaced when a saved plan loads.
     */
    private NotAllCodeAdapter codeAdapter;

    /**
     * Reads the itemList field directly, so a new itemList is picked up when refresh sets the
     * adapter again.
     */
    private AddColorAdapter colorAdapter;

    /**
     * Sizes with their counts, shown in the horizontal list and sent as planModel.size.
     * AddSizeActivity gets this list so it can show the current choice.
     */
    private List<SizeEditModel> editModels;

    /**
     * Scratch holder that initData reuses for each size it builds.
     */
    private SizeEditModel model;

    private List<EditSizeColorModel> itemList = new ArrayList<>();  //颜色数据

    /**
     * Rows for the size-grid mode. Each row has a color and a sizeArray with one entry per size in
     * selectList.
     */
    private List<EditSizeColorModel> editSizeList = new ArrayList<>();

    /**
     * Scratch list that updataNotList fills with realigned rows before copying them back into
     * editSizeList.
     */
    private List<EditSizeColorModel> editSizeList1 = new ArrayList<>();

    /**
     * The chosen sizes, kept in step with editModels. addItem and updataNotList build each grid
     * row's sizeArray from it.
     */
    private List<SizeItemModel> selectList = new ArrayList<>();  //所选尺码

    private List<SizeItemModel> selectColorList = new ArrayList<>();  //所选颜色

    /**
     * Null until a goods item is picked. check blocks submission while it is null, and the staff
     * picker needs its cj_id.
     */
    private CommodityWarehouseModel goodsData;              //  商品

    private CuttingPlanModel planModel;

    private String remark = "";

    /**
     * The cutting-bed worker. It comes from the staff picker or from a saved plan; submitGoods
     * sends its id and name only when it is not null.
     */
    private Staff staff;

    // 是否为非全码
    private boolean notAllCode = true;

    private List<SizeEditModel> colorModel = new ArrayList<>();

    /**
     * Sets up the title and confirm button, hides the size strip while no sizes exist, and wires
     * every clickable view to onClick.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("裁剪计划");
        setRightBtn("确认");
        editModels = new ArrayList<>();
        if (editModels.size() == 0) {
            viewSizeRecycler.setVisibility(View.GONE);
        } else {
            viewSizeRecycler.setVisibility(View.VISIBLE);
        }

        viewGoodsImg.setOnClickListener(this);
        tvStaffPost.setOnClickListener(this);
        tvStaffPieces.setOnClickListener(this);
        btnFreeSize.setOnClickListener(this);
        btnNotCode.setOnClickListener(this);
        btnAddSize.setOnClickListener(this);
        btnAddColor.setOnClickListener(this);
        tv_cj_emp.setOnClickListener(this);

        edtRemark.setOnTouchListener(this);

        // Only a change to checked shows the warning dialog. Both dialog buttons just return true,
        // so the box stays checked whichever one is pressed.
        cbStorage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setDialog(isChecked);
                }
            }
        });

        tvStaffPost.setVisibility(View.GONE);
    }

    /**
     * Starts the plain mode with one empty color row so there is always a row to fill in.
     */
    @Override
    protected void onLoad() {
        super.onLoad();
        initColorData();
    }

    /**
     * The remark is read before check runs, so submitGoods sends the trimmed text as it was at the
     * moment of the tap.
     */
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        remark = edtRemark.getText().toString().trim();
        if (check()) {
            submitGoods();
        }
    }

    /**
     * Builds a fresh CuttingPlanModel on every submit. sizeStatus tells which row list was sent: 0
     * for itemList and 1 for editSizeList.
     */
    private void submitGoods() {
        planModel = new CuttingPlanModel();
        if (notAllCode) {
            planModel.color = itemList;
            planModel.sizeStatus = 0L;
        } else {
            // In the size-grid mode each row's num becomes the sum of its size counts. For
            // example, sizes 3 and 5 give 8. Rows loaded from a saved plan have num set to 0
            // first, so the sum starts from zero there.
            for (EditSizeColorModel sizeColorModel : editSizeList) {
                sizeColorModel.num = 0;
                for (SizeEditModel editModel : sizeColorModel.sizeArray) {
                    sizeColorModel.num += editModel.num;
                }
            }
            planModel.color = editSizeList;
            planModel.sizeStatus = 1L;
        }
        // With no worker chosen, cj_emp_id and cj_emp_name stay at whatever CuttingPlanModel gives
        // them by default.
        if (staff != null) {
            planModel.cj_emp_id = staff.emp_id;
            planModel.cj_emp_name = staff.user_name;
        }
        planModel.goods_main_id = goodsData.goods_main_id;
        planModel.goods_name = goodsData.name;
        planModel.goods_id = goodsData.goods_main_id;
        planModel.remarks = remark;
        planModel.size = editModels;
        // cut_num carries goodsData.cc_num as received, while tvStaffPost shows cc_num + 1.
        planModel.cut_num = goodsData.cc_num;
        showWaiting("");
        // On success the screen shows a toast and closes. On failure it only hides the waiting
        // view, so the user can edit the form and confirm again.
        TailorManager.getInstance().setCreateTailor(ObjectCache.serialization(planModel), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean aBoolean, String s) {
                hideWaiting();
                if (aBoolean) {
                    ToastUtil.show("添加成功");
                    finish();
                }
            }
        });
    }

    /**
     * 初始化默认颜色添加数据
     */
    private void initColorData() {
        // Replaces itemList with a single empty row. refresh sets the adapter again so the list
        // view rebuilds from the new list.
        itemList = new ArrayList<>();
        itemList.add(new EditSizeColorModel());
        refresh();
    }

    /**
     * 初始化尺码适配器
     */
    private void initData() {
        // Appends one SizeEditModel per chosen size and copies its count. The caller clears
        // editModels first, or the sizes would be listed twice.
        for (SizeItemModel sizeItemModel : selectList) {
            model = new SizeEditModel();
            model.name = sizeItemModel.name;
            model.serial_id = sizeItemModel.serial_id;
            model.num = sizeItemModel.num;
            editModels.add(model);
        }
        if (editModels.size() == 0) {
            viewSizeRecycler.setVisibility(View.GONE);
        } else {
            viewSizeRecycler.setVisibility(View.VISIBLE);
        }
        editRefresh();
    }

    /**
     * In the grid mode a new row needs at least one size to build its columns from, so the method
     * stops with a toast when no sizes are chosen. The plain mode has no such check.
     */
    private void addItem() {
        if (!notAllCode && (selectList == null || selectList.size() <= 0)) {
            ToastUtil.show("请先添加尺码");
            return;
        }
        if (notAllCode) {
            itemList.add(new EditSizeColorModel());
        } else {
            // The new row gets one entry per chosen size, with its name and serial_id copied and
            // the count left at its default.
            EditSizeColorModel sizeColorModel = new EditSizeColorModel();
            for (SizeItemModel sizeItemModel1 : selectList) {
                SizeEditModel model1 = new SizeEditModel();
                model1.name = sizeItemModel1.name;
                model1.serial_id = sizeItemModel1.serial_id;
                sizeColorModel.sizeArray.add(model1);
            }
            editSizeList.add(sizeColorModel);
        }
        refresh();
    }

    /**
     * 更新非全码双层数据
     */
    private void updataNotList() {
        // After the size selection changes, rebuilds each grid row so that its sizeArray matches
        // selectList while keeping its color name and serial_id.
        editSizeList1.clear();
        if (editSizeList != null && editSizeList.size() > 0) {
            for (EditSizeColorModel sizeColorModel : editSizeList) {
                // 尺码数据
                EditSizeColorModel editSizeColorModel = new EditSizeColorModel();
                for (SizeItemModel sizeItemModel1 : selectList) {
                    SizeEditModel model = new SizeEditModel();
                    model.name = sizeItemModel1.name;
                    model.serial_id = sizeItemModel1.serial_id;
                    editSizeColorModel.sizeArray.add(model);
                }
                // 颜色数据
                editSizeColorModel.name = sizeColorModel.name;
                editSizeColorModel.serial_id = sizeColorModel.serial_id;
                editSizeList1.add(editSizeColorModel);
            }
            // Rows in editSizeList1 were built in the same order, so index i pairs each old row
            // with its rebuilt one. Counts carry over by serial_id: a row with S=3 and M=5,
            // rebuilt for sizes M and L, keeps M=5, and L starts at its default.
            for (int index = 0; index < editSizeList.size(); index++) {
                for (SizeEditModel model : editSizeList1.get(index).sizeArray) {
                    for (SizeEditModel editModel : editSizeList.get(index).sizeArray) {
                        if (model.serial_id == editModel.serial_id) {
                            model.num = editModel.num;
                        }
                    }
                }
            }
            // The rebuilt rows are copied into the existing list instead of swapping the field, so
            // codeAdapter, which holds this list, sees the change.
            editSizeList.clear();
            editSizeList.addAll(editSizeList1);
        }
        refresh();
    }

    /**
     * Binds the adapter for the current mode to lvAddGoodsItems. Calling setAdapter each time
     * makes the list view rebuild from the current data.
     */
    private void refresh() {
        if (notAllCode) {
            if (colorAdapter == null) {
                colorAdapter = new AddColorAdapter();
            }
            lvAddGoodsItems.setAdapter(colorAdapter);
        } else {
            if (codeAdapter == null) {
                codeAdapter = new NotAllCodeAdapter();
            }
            codeAdapter.setData(editSizeList);
            lvAddGoodsItems.setAdapter(codeAdapter);
            // A new listener is attached on every refresh, so each callback sees the current
            // fields.
            codeAdapter.setListener(new NotAllCodeAdapter.NotAllCodeListener() {
                @Override
                public void onChanged() {

                }

                @Override
                public void onColorChanged(EditSizeColorModel model) {
                    editSizeColorModel = model;
                    // The row waits in editSizeColorModel until the color picker returns with
                    // result code 102.
                    SytActivityManager.startForResult(CuttingPlanActivity.this, AddColorActivity.class, 1, "editModels", new ArrayList<SizeItemModel>(), "type", true);
                }

                @Override
                public void onDelete(final EditSizeColorModel data) {
                    // 删除弹框
                    String sureDelete = "是否删除?";
                    DialogUtil.alert(sureDelete, "取消", "确定", new AlertDialogBase.DialogListener() {
                        @Override
                        public boolean onClick(Dialog dialog, int way) {
                            // 删除（右侧按钮）
                            if (way == 2) {
                                editSizeList.remove(data);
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
    }

    /**
     * The first call attaches the adapter. Later calls only notify it, because it already reads
     * from the editModels field.
     */
    private void editRefresh() {
        if (adapter == null) {
            adapter = new EditSizeAdapter();
            viewSizeRecycler.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置提示框
     */
    private void setDialog(boolean isChecked) {
        // 存入仓库弹框
        String strWaring = "此功能用作套装生产，选择以后该床生产的商品数量不加入库存。";
        // The warning is only informational. No shown listener changes cbStorage or any plan
        // field.
        DialogUtil.alert(strWaring, "取消", "确认", new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int way) {
                return true;
            }

            @Override
            public void onDialogCancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker started here uses request code 1, so the result code tells them apart:
        // RESULT_OK for sizes, 100 for goods, 101 for staff and 102 for a color.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    //选中尺码返回
                    selectList = (List<SizeItemModel>) data.getSerializableExtra
                            ("selectList");
                    // editModels is rebuilt from the new selectList. updataNotList then realigns
                    // the grid rows to the new sizes and keeps counts for sizes that stay.
                    editModels.clear();
                    initData();
                    updataNotList();

                } else if (resultCode == 100)  // 返回商品
                {
                    goodsData = (CommodityWarehouseModel) data.getSerializableExtra("goods");
                    if (goodsData != null) {
                        ImageViewUtil.setScaleUrlGlide(viewGoodsImg, goodsData.pic_url);
                        tvGoodsName.setText(goodsData.name);
                        tvStaffClassify.setText(String.valueOf(goodsData.classfy_name));
                        // The bed number shown is one more than cc_num. For example, cc_num 4
                        // shows bed 5.
                        tvStaffPost.setText(String.format("裁床号:%d", goodsData.cc_num + 1));
                        getGoodsSubpackage(goodsData.goods_id);
                    }
                } else if (resultCode == 101) {
                    // 选择车间员工
                    staff = (Staff) data.getSerializableExtra("staff");
                    if (staff != null) {
                        tv_cj_emp.setText(staff.user_name);
                        tv_cj_emp.setBackgroundResource(R.drawable.green_button_bg);
                        tv_cj_emp.setTextColor(getResources().getColor(R.color.white));
                    }
                } else if (resultCode == 102) {
                    // Only the name of the first chosen color is copied into the row waiting in
                    // editSizeColorModel. An empty result leaves the row as it was.
                    selectColorList = (List<SizeItemModel>) data.getSerializableExtra("selectList");
                    if (selectColorList.size() > 0) {
                        editSizeColorModel.name = selectColorList.get(0).name;
                        refresh();
                    }

                }
                break;
        }
    }

    /**
     * The row whose color is being picked. onColorChanged and onColorChange set it just before
     * they open AddColorActivity.
     */
    EditSizeColorModel editSizeColorModel;

    /**
     * 获取商品的默认搭配规则
     */
    private void getGoodsSubpackage(long goodsId) {

        showWaiting("");
        // A tailorId above 0 means the goods already has a saved plan, and the form is refilled
        // from it. Any other value resets every section to an empty plain-mode form. A null
        // response body changes nothing except hiding the waiting view.
        TailorManager.getInstance().getGoodsSubpackage(goodsId, new Action2<String, ResponseDataBody<CuttingPlanModel>>() {
            @Override
            public void run(String s, ResponseDataBody<CuttingPlanModel> cuttingPlanModelResponseDataBody) {
                hideWaiting();
                if (cuttingPlanModelResponseDataBody != null) {
                    CuttingPlanModel cuttingPlanModel = cuttingPlanModelResponseDataBody.getData();
                    if (cuttingPlanModel.tailorId > 0) {
                        //1. 裁床人员
                        if (staff == null) {
                            staff = new Staff();
                        }
                        staff.emp_id = cuttingPlanModel.cj_emp_id;
                        staff.user_name = cuttingPlanModel.cj_emp_name;
                        if (!StringUtil.isEmpty(staff.user_name)) {
                            tv_cj_emp.setText(staff.user_name);
                            tv_cj_emp.setBackgroundResource(R.drawable.green_button_bg);
                            tv_cj_emp.setTextColor(getResources().getColor(R.color.white));
                        }

                        //2. 尺码
                        editModels = cuttingPlanModel.size;
                        SizeItemModel sizeItemModel1;
                        selectList.clear();
                        // selectList is rebuilt from the saved sizes so that later grid rows and
                        // updataNotList use the same columns.
                        for (SizeEditModel item : editModels) {
                            sizeItemModel1 = new SizeItemModel();
                            sizeItemModel1.serial_id = item.serial_id;
                            sizeItemModel1.name = item.name;
                            sizeItemModel1.num = item.num;
                            selectList.add(sizeItemModel1);
                        }

                        if (editModels.size() == 0) {
                            viewSizeRecycler.setVisibility(View.GONE);
                        } else {
                            editRefresh();
                            viewSizeRecycler.setVisibility(View.VISIBLE);
                        }

                        //3. 颜色
                        if (cuttingPlanModel.sizeStatus == 0) {
                            // 非全码
                            itemList = cuttingPlanModel.color;
                            // The plain mode takes the saved color rows as they are, counts
                            // included. setColor marks the free-size button as selected.
                            notAllCode = true;
                            setColor(R.drawable.greyf5_button_bg, R.color.c9s, R.drawable.green_button_bg, R.color.white);
                            refresh();
                        } else {
                            // 全码
                            notAllCode = false;
                            setColor(R.drawable.green_button_bg, R.color.white, R.drawable.greyf5_button_bg, R.color.c9s);
                            editSizeList = cuttingPlanModel.color;
                            // 把编辑过的数量清0
                            for (EditSizeColorModel sizeColorModel : editSizeList) {
                                sizeColorModel.num = 0;
                            }
                            refresh();
                        }
                        //4. 备注
                        edtRemark.setText(cuttingPlanModel.remarks);
                    } else {

                        //1. 裁床人员
                        staff = new Staff();
                        // A fresh Staff with no fields set replaces the old worker, and the worker
                        // label goes back to the grey background.
                        tv_cj_emp.setText("");
                        tv_cj_emp.setBackgroundResource(R.drawable.lightgray_text_bg);
                        //2. 尺码
                        editModels = new ArrayList<>();
                        selectList.clear();
                        viewSizeRecycler.setVisibility(View.GONE);

                        //3. 颜色
                        itemList = new ArrayList<>();
                        // initColorData already puts one empty row in a new itemList, so the plain
                        // mode restarts with one row to fill.
                        initColorData();
                        editSizeList = new ArrayList<>();
                        notAllCode = true;
                        setColor(R.drawable.greyf5_button_bg, R.color.c9s, R.drawable.green_button_bg, R.color.white);
                        refresh();
                        //4. 备注
                        edtRemark.setText("");
                    }
                }
            }
        });

    }

    /**
     * 单击事件
     *
     * @param v 当前view
     */
    @Override
    public void onClick(View v) {
        // Each picker is started with request code 1 and is handled by the result-code branches in
        // onActivityResult.
        switch (v.getId()) {
            // 添加尺码跳转
            case R.id.btn_add_size:
                SytActivityManager.startForResult(CuttingPlanActivity.this, AddSizeActivity.class, 1, "editModels", editModels, "type", true);
                break;

            // 添加颜色适配器
            case R.id.btn_add_color:
                addItem();
                // The 50 ms delay gives the list view time to lay out the new row before the
                // scroll view jumps to the bottom to show it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        subScroll.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
                    }
                }, 50);
                break;

            // free码
            case R.id.btn_free_size:
                // Switching mode keeps the rows of both lists. Only notAllCode and the adapter
                // bound by refresh change.
                notAllCode = true;
                setColor(R.drawable.greyf5_button_bg, R.color.c9s, R.drawable.green_button_bg, R.color.white);
                refresh();
                break;

            // 非全码
            case R.id.btn_not_code:
                notAllCode = false;
                setColor(R.drawable.green_button_bg, R.color.white, R.drawable.greyf5_button_bg, R.color.c9s);
                refresh();
                break;

            // 车间人员
            case R.id.tv_cj_emp:
                if (goodsData != null) {
                    // The staff picker gets type 4 and the goods' cj_id as craft_id, so it needs
                    // goods to be chosen first.
                    SytActivityManager.startForResult(CuttingPlanActivity.this, StaffActivity.class, 1, "type", 4, "craft_id", goodsData.cj_id);
                } else {
                    ToastUtil.show("请先选择商品！");
                }
                break;

            case R.id.view_goods_img://选择商品
                SytActivityManager.startForResult(CuttingPlanActivity.this, CommodityWarehouseActivity.class, 1, "type", 1);
                break;
        }
    }

    /**
     * 改变颜色
     */
    private void setColor(int checkData, int checkColor, int noCheckData, int noCheckColor) {
        // The first pair styles btnNotCode and the second styles btnFreeSize. For example, the
        // free-size mode passes grey for btnNotCode and green for btnFreeSize.
        btnNotCode.setBackgroundResource(checkData);
        btnNotCode.setTextColor(getResources().getColor(checkColor));
        btnFreeSize.setBackgroundResource(noCheckData);
        btnFreeSize.setTextColor(getResources().getColor(noCheckColor));
    }

    /**
     * Checks run in order and stop at the first failure with a toast: goods, then sizes, then the
     * rows of the current mode. The plain mode also checks each row's count. The grid mode checks
     * only colors here.
     */
    private boolean check() {
        //判空
        if (goodsData == null || StringUtil.isEmpty(goodsData.name.trim())) {
            ToastUtil.show("请选择商品!");
            return false;
        } else {
            if (editModels == null || editModels.size() == 0) {
                ToastUtil.show("请添加尺码!");
                return false;
            }

            if (notAllCode) {
                if (itemList == null || itemList.size() == 0) {
                    ToastUtil.show("请添加颜色!");
                    return false;
                }
                for (EditSizeColorModel model : itemList) {
                    if (!model.isValid()) {
                        ToastUtil.show("请输入颜色!");
                        return false;
                    }
                    if (model.isNum()) {
                        ToastUtil.show("请输入数量!");
                        return false;
                    }
                }
                // Repeated color names are joined into one toast. For example, red and blue give
                // "red,blue" followed by the message that colors must not match.
                List<String> itemname = GoodsUtil.getNotCodeRepeatColors(itemList);
                if (itemname.size() > 0) {
                    StringBuilder itemNames = new StringBuilder();
                    itemNames.append(itemname.get(0));
                    for (int i = 1; i < itemname.size(); i++) {
                        itemNames.append("," + itemname.get(i));
                    }
                    itemNames.append("颜色信息不能一致");
                    ToastUtil.show(itemNames.toString());
                    return false;
                }
                return true;
            } else {
                // The grid mode validates editSizeList, which is the list submitGoods sends when
                // notAllCode is false.
                if (editSizeList == null || editSizeList.size() == 0) {
                    ToastUtil.show("请添加颜色!");
                    return false;
                }
                for (EditSizeColorModel itemModel : editSizeList) {
                    if (!itemModel.isValid()) {
                        ToastUtil.show("请输入颜色!");
                        return false;
                    }
                }
                List<String> itemname = GoodsUtil.getNotCodeRepeatColors(editSizeList);
                if (itemname.size() > 0) {
                    StringBuilder itemNames = new StringBuilder();
                    itemNames.append(itemname.get(0));
                    for (int i = 1; i < itemname.size(); i++) {
                        itemNames.append("," + itemname.get(i));
                    }
                    itemNames.append("颜色信息不能一致");
                    ToastUtil.show(itemNames.toString());
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the remark has more text than fits, the parent scroll view is told not to take the
        // touch so the text can scroll. This is released on ACTION_UP. Returning false lets the
        // EditText still handle the event.
        if (v.getId() == R.id.edt_remark) {
            if (canVerticalScroll(edtRemark)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Compares the text layout height with the visible height. For example, 500 of layout in
        // 300 visible gives 200, so it returns true at scrollY 0 because 0 < 199. Content 100
        // shorter than the view gives -100, and at scrollY 0 both tests fail, so it returns false.
        if (scrollDifference == 0)
            return false;
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    //将数据加载到Adapter中
    private class EditSizeAdapter extends BaseAdapter {

        /**
         * Feeds editModels to viewSizeRecycler, with one EditSizeView per size.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused and only gets new data. New views are built with the
            // application context.
            EditSizeView mEditSizeView = (EditSizeView) convertView;
            if (mEditSizeView == null) {
                mEditSizeView = new EditSizeView(getApplicationContext());
            }
            mEditSizeView.setVisibility();
            mEditSizeView.setData(editModels.get(position));
            return mEditSizeView;
        }
    }

    //将数据加载到Adapter中
    private class AddColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The listener is attached only when a view is first created. Its callbacks get the
            // row model, so a reused view still acts on the row it is showing.
            AddGoodsItemView mEditSizeView = (AddGoodsItemView) convertView;
            if (mEditSizeView == null) {
                mEditSizeView = new AddGoodsItemView(getApplicationContext());
                mEditSizeView.setListener(new AddGoodsItemView.AddGoodsItemViewListener() {

                    @Override
                    public void onDelete(EditSizeColorModel model) {
                        itemList.remove(model);
                        refresh();
                    }

                    @Override
                    public void onColorChange(EditSizeColorModel model) {
                        editSizeColorModel = model;
                        SytActivityManager.startForResult(CuttingPlanActivity.this, AddColorActivity.class, 1, "editModels", new ArrayList<SizeItemModel>(), "type", true);
                    }
                });
            }
            mEditSizeView.setData(itemList.get(position));
            // The delete control shows only when there is more than one row, so the plain list
            // cannot be emptied from a row.
            mEditSizeView.setDeleteVisibility(itemList.size() > 1);
            return mEditSizeView;
        }
    }
}
