/*
 * Runs a screen for adding a goods record, or editing one when a serialized "goods" extra is
 * passed in. Labels and crafts come back from child screens under request codes 0, 1 and 2, and
 * pictures pass through camera or gallery, then crop, then upload. Each uploaded picture joins
 * picsLists, which may end with a placeholder entry whose imgUrl is "bitmap"; isItemClick and
 * isItemClickNum carry the tapped entry from the click handler to the upload callback. On confirm
 * the fields are checked, copied into an AddGoodsModel and sent through GoodsManager, and the
 * screen finishes on success. The GoodsManager event-bus subscription made in initViews is removed
 * in onDestroy.
 */
package com.renrimex.salaryreport.goods.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.control.SytEditText;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.activity.LabelActivity;
import com.renrimex.salaryreport.directory.activity.WorkDirectoryActivity;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.adapter.ProcessListAdapter;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.goods.model.AddGoodsModel;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.staff.activity.WagesDetailActivity;
import com.renrimex.salaryreport.staff.adapter.AddGoodsPicsAdapter;
import com.renrimex.salaryreport.staff.model.GoodsPicsModel;
import com.renrimex.salaryreport.staff.model.WagesListModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.EditTextChanged;
import com.renrimex.utils.FileUtils;
import com.renrimex.utils.ListToString;
import com.renrimex.utils.NumberUtil;
import com.renrimex.utils.PhotoUtils;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ViewMapping(R.layout.activity_add_goods)
public class AddGoodsActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.btn_wages)
    private Button btnWages;

    @ViewMapping(R.id.tv_category)
    private TextView tvCategory;

    @ViewMapping(R.id.tv_craft)
    private TextView tvCraft;

    @ViewMapping(R.id.tv_wages_price)
    private TextView tvWagesPrice;

    @ViewMapping(R.id.edit_goods_name)
    private EditText editGoodsName;

    @ViewMapping(R.id.edit_cost_money)
    private SytEditText editCostMoney;

    @ViewMapping(R.id.edit_unit_price)
    private SytEditText editUnitPrice;

    @ViewMapping(R.id.view_imgs)
    private HorizontalListView viewImgs;

    @ViewMapping(R.id.lv_goods_classification)
    private HorizontalListView lvGoodsClassification;

    @ViewMapping(R.id.lv_goods_craft)
    private HorizontalListView lvGoodsCraft;

    @ViewMapping(R.id.tv_goods_classification)
    private TextView tvGoodsClassification;

    @ViewMapping(R.id.tv_goods_craft)
    private TextView tvGoodsCraft;

    /**
     * Selected crafts, shown by craftListAdapter; their price values are summed into the total
     * wage text. In edit mode this is the same list object as goods.craftList, so changes here
     * also change goods.
     */
    private List<SizeItemModel> selectList = new ArrayList<>();
    /**
     * Selected labels, replaced by the result of request 0; check() refuses to submit while it is
     * empty.
     */
    private List<SizeItemModel> goodsList = new ArrayList<>();

    /**
     * Wage rows rebuilt from selectList before WagesDetailActivity opens, then replaced by that
     * screen's result.
     */
    private List<WagesListModel> craftList = new ArrayList<>();
    private Bitmap headBmp; //裁剪后的图片Bitmap
    private String headUrl;
    private AddGoodsPicsAdapter picsAdapter;
    /**
     * Non-null only in edit mode; submitGoods overwrites its fields with the edited values before
     * sending it along.
     */
    private CommodityWarehouseModel goods;
    // 商品名称
    private String goodsName;
    // 成本预算
    private String costMoney;
    // 商品单价
    private String unitPrice;

    /**
     * True when the tapped picture entry is the "bitmap" placeholder, so the upload adds a picture
     * instead of replacing one; it also hides the "set as main picture" option.
     */
    private boolean isItemClick = true;
    /**
     * Position of the tapped picture entry, used to replace that entry after upload or to move it
     * to the front.
     */
    private int isItemClickNum = 0;

    private ProcessListAdapter processListAdapter, craftListAdapter;
    /**
     * Scratch reference reused each time an entry is built; it only holds the most recently
     * created one.
     */
    private GoodsPicsModel picsModel;
    private List<SizeItemModel> modelList = new ArrayList<>();
    private List<GoodsPicsModel> picsLists = new ArrayList<>();
    /**
     * Crop target, written at camera or gallery return and read back when the crop result (162)
     * arrives.
     */
    private Uri cropImageUri;
    /**
     * Camera output location, passed to takePicture and reused as the crop source when request 161
     * returns.
     */
    private Uri imageUri;
    /**
     * Crop output size in pixels, used with a 1:1 aspect ratio for both camera and gallery images.
     */
    private int output_X = 480;
    private int output_Y = 480;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("添加商品");
        setRightBtn("确认添加");
        EditTextChanged.setEditTextInhibitInputSpeChat(editGoodsName, 15);
        tvGoodsClassification.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvCraft.setOnClickListener(this);
        btnWages.setOnClickListener(this);
        picsAdapter = new AddGoodsPicsAdapter();
        viewImgs.setAdapter(picsAdapter);
        // Runs after picsAdapter exists, because the add-mode branch calls picsAdapter.setData
        // directly.
        initParams();
        // Events from GoodsManager's bus arrive in onEvent; the matching removal is in onDestroy.
        GoodsManager.getInstance().getEventBus().addSubscriber(this);
        viewImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the placeholder means "add"; a tap on a real picture means "replace or
                // make main", and the position is kept for later.
                isItemClick = picsLists.get(position).imgUrl.equals("bitmap");//判断用户点击的是否是添加图片的占位项
                isItemClickNum = position;
                starts();
            }
        });
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        goods = (CommodityWarehouseModel) getIntent().getSerializableExtra("goods");
        processListAdapter = new ProcessListAdapter();
        lvGoodsClassification.setAdapter(processListAdapter);
        craftListAdapter = new ProcessListAdapter();
        lvGoodsCraft.setAdapter(craftListAdapter);
        //判断商品对象是否为空
        if (goods != null) {
            setRightBtn("确认修改");
            editGoodsName.setText(goods.name);
            tvGoodsClassification.setEnabled(false);
            // The craft picker is shown only when subFlag is 0.
            tvCraft.setVisibility(goods.subFlag == 0 ? View.VISIBLE : View.GONE);
            goodsList = goods.classifyList;
            setTitle("商品详情");
            selectList = goods.craftList;

            double price = 0;
            // Server crafts carry craft_id and craft_name, but display and matching code use
            // serial_id and name, so they are copied over here; submitGoods copies them back.
            // Prices 1.2, 0.5 and 0.35 give "总工价:2.050元".
            for (SizeItemModel model : selectList) {
                model.serial_id = model.craft_id;
                model.name = model.craft_name;
                price = price + model.price;
            }

            tvWagesPrice.setText(String.format("总工价:%1$.3f元", price));
            // 没有多图时使用主图
            if(StringUtil.isEmpty(goods.pic_urls) && !StringUtil.isEmpty(goods.pic_url)){
                goods.pic_urls = goods.pic_url;
            }
            setViewImgs(goods.pic_urls);
            editCostMoney.setText(String.valueOf(goods.cos_price));
            editUnitPrice.setText(String.valueOf(goods.sales_price));
            setClassification();
            setCraft();
        } else {
            // Add mode starts with only the placeholder, so the first tap always means "add".
            picsModel = new GoodsPicsModel();
            picsModel.imgUrl = "bitmap";
            picsLists.add(picsModel);
            picsAdapter.setData(picsLists);
        }

    }

    /**
     * Rebuilds picsLists from a comma-separated URL string. "a,b" gives [a, b, placeholder];
     * "a,b,c,d" gives four pictures and no placeholder; an empty string gives the placeholder
     * alone.
     */
    private void setViewImgs(String picUrls) {
        picsLists.clear();
        if (!StringUtil.isEmpty(picUrls)) {
            List<String> imgList = Arrays.asList(picUrls.split(","));
            for (String url : imgList) {
                picsModel = new GoodsPicsModel();
                picsModel.imgUrl = url;
                picsLists.add(picsModel);
            }

            if (picsLists.size() < 4) {
                picsModel = new GoodsPicsModel();
                picsModel.imgUrl = "bitmap";
                picsLists.add(picsModel);
            }
        } else {
            picsModel = new GoodsPicsModel();
            picsModel.imgUrl = "bitmap";
            picsLists.add(picsModel);
        }
        // Guard for calls made before initViews has created the adapter.
        if (picsAdapter == null) {
            picsAdapter = new AddGoodsPicsAdapter();
            viewImgs.setAdapter(picsAdapter);
        }
        // Each entry's subscript must equal its list position; every change to picsLists renumbers
        // before handing the list to the adapter.
        for (int i = 0; i < picsLists.size(); i++) {
            picsLists.get(i).subscript = i;
        }
        picsAdapter.setData(picsLists);
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // The three fields are stored on the activity because check() and submitGoods read them
        // from there.
        goodsName = editGoodsName.getText().toString().trim();
        // 成本预算
        costMoney = editCostMoney.getString();
        // 商品单价
        unitPrice = editUnitPrice.getString();

        if (check()) {
            submitGoods();
        }
    }

    /**
     * Uploads a cropped bitmap. On success it makes an entry with the returned URL and either
     * inserts it just before the last element (the placeholder) or replaces the tapped entry. On
     * failure the list stays unchanged.
     */
    private void submipPics(final Bitmap bitmap) {
        showWaiting("");
        GoodsManager.getInstance().submitPic(bitmap, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String url) {
                hideWaiting();
                if (success) {
                    picsModel = new GoodsPicsModel();
                    picsModel.bitmap = bitmap;
                    picsModel.imgUrl = url;
                    if (isItemClick) {
                        // Insertion at size-1 keeps the placeholder last, because this branch is
                        // reached only by tapping the placeholder.
                        picsLists.add(picsLists.size() - 1, picsModel);
                    } else {
                        picsLists.set(isItemClickNum, picsModel);
                    }
                    // Caps the list at four entries. With [a, b, c, placeholder], inserting d
                    // gives five entries, and dropping the last removes the placeholder, so no
                    // more can be added.
                    if (picsLists.size() > 4) {
                        picsLists.remove(picsLists.size() - 1);
                    }

                    for (int i = 0; i < picsLists.size(); i++) {
                        picsLists.get(i).subscript = i;
                    }
                    picsAdapter.setData(picsLists);
                }
            }
        });
    }

    /**
     * Builds the request from the form, the pictures and the two lists. In edit mode it also
     * carries the record's ids and quantity over and updates the local goods object.
     * GoodsManager.setGoods receives both the serialized model and goods. The screen closes only
     * when the callback reports success.
     */
    private void submitGoods() {
        showWaiting("");
        final AddGoodsModel addModel = new AddGoodsModel();
        addModel.pic_urls = ListToString.listToStringUrl(picsLists);
        addModel.name = goodsName;
        addModel.pic_url = "";
        // The first entry becomes the main picture unless it is the placeholder, which leaves
        // pic_url empty.
        if (picsLists.size() > 0 && !picsLists.get(0).imgUrl.equals("bitmap")) {
            addModel.pic_url = picsLists.get(0).imgUrl;
        }
        addModel.classifyList = goodsList;
        // Reverses the mapping done in initParams so the server gets craft_id and craft_name.
        for (SizeItemModel model : selectList) {
            model.craft_id = model.serial_id;
            model.craft_name = model.name;
        }
        addModel.craftList = selectList;
        addModel.cos_price = costMoney;
        addModel.sales_price = unitPrice;
        if (goods != null) {
            addModel.goods_id = goods.goods_id;
            addModel.main_id = goods.main_id;
            addModel.goods_main_id = goods.goods_main_id;
            addModel.quantity = goods.quantity;
            goods.pic_urls = ListToString.listToStringUrl(picsLists);
            goods.name = goodsName;
            goods.pic_url = addModel.pic_url;
            goods.classifyList = goodsList;
            goods.craftList = selectList;
            // The request keeps the raw strings, while the local goods object stores parsed
            // floats.
            goods.cos_price = getFloat(costMoney);
            goods.sales_price = getFloat(unitPrice);
        }
        GoodsManager.getInstance().setGoods(ObjectCache.serialization(addModel), goods, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean aBoolean, String s) {
                hideWaiting();
                if (aBoolean) {
                    finish();
                }
            }
        });

    }

    /**
     * Parses a price string by passing 0f as the fallback value to NumberUtil.tryParse.
     */
    public float getFloat(String str) {
        return NumberUtil.tryParse(str, 0f);
    }

    @Override
    public void onClick(View v) {
        // Request codes 0, 1 and 2 here match the cases in onActivityResult, and the current lists
        // are passed along so the child screens open with the selection already in place.
        switch (v.getId()) {
            // 选择标签
            case R.id.tv_category:
                SytActivityManager.startForResult(this, LabelActivity.class, 0, "goodsList", goodsList, "type", true);
                break;
            // 选择工种
            case R.id.tv_craft:
                SytActivityManager.startForResult(this, WorkDirectoryActivity.class, 1, "selectList", selectList, "type", true);
                break;
            case R.id.btn_wages:
                // Wages can only be edited once at least one craft is chosen.
                if (selectList == null || selectList.size() == 0) {
                    ToastUtil.show("请先添加工种!");
                } else {
                    // Converts the crafts into wage rows keyed by craft_id, which is the key case
                    // 2 uses to match the returned rows.
                    craftList.clear();
                    for (SizeItemModel model : selectList) {
                        WagesListModel wagesModel = new WagesListModel();
                        wagesModel.craft_id = model.serial_id;
                        wagesModel.craft_name = model.name;
                        wagesModel.price = model.price;
                        wagesModel.remark = model.remark;
                        craftList.add(wagesModel);
                    }
                    String url = "";
                    // Only an existing record has a main picture URL to pass on; in add mode an
                    // empty string is sent.
                    if (goods != null) url = goods.pic_url;
                    SytActivityManager.startForResult(this, WagesDetailActivity.class, 2, "detailModel", craftList, "isAddGoods", true, "goodName", editGoodsName.getText().toString().trim(), "url", url);
                }
                break;
        }
    }

    /***
     * 检查商品信息是否完善<BR/>
     * 1.商品名称（不能含Emoji）<BR/>
     * 2.商品标签<BR/>
     *
     * @return 是否完善
     */
    private boolean check() {
        // Checks run in order and stop at the first failure: empty name, then emoji in the name,
        // then no labels.
        if (StringUtil.isEmpty(goodsName)) {
            ToastUtil.show("请完善商品名称!");
            return false;
        }
        if (EditTextChanged.isEmoji(goodsName)) {
            ToastUtil.show("不支持输入Emoji表情符号!");
            return false;
        }
        if (goodsList == null || goodsList.size() == 0) {
            ToastUtil.show("请选择商品标签");
            return false;
        }
        return true;
    }

    @EventBus.Event
    private void onEvent(GoodsEvent goodsEvent) {
        // Handles only event type 24, whose data is a list of label items.
        if (goodsEvent.getEventArg().eventType == 24) {
            modelList = (List<SizeItemModel>) goodsEvent.getEventArg().data;
            if (modelList != null) {
                // The labels are cleared only when none of the event's serial_ids matches a
                // current label. Labels {3, 5} with event {7} are cleared; with event {5, 9} they
                // are kept; an empty event list also clears them.
                boolean isRefresh = true;
                for (SizeItemModel modelList : modelList) {
                    for (SizeItemModel model : goodsList) {
                        if (modelList.serial_id == model.serial_id) {
                            isRefresh = false;
                        }
                    }
                }
                if (isRefresh) {
                    goodsList.clear();
                    setClassification();
                }
            }
        }
    }

    /**
     * 选择商品图片
     */
    private void starts() {
        // Makes sure the picture folders exist under FileUtils.SAVE_PIC_PATH, then shows the
        // action sheet. Option 0 is camera, option 1 is gallery, and option 2 is offered only for
        // a real picture.
        if (PhotoUtils.hasSdcard()) {
            File file = new File(FileUtils.SAVE_PIC_PATH, "salaryreport");
            if (!file.exists()) {
                file.mkdir();
            }
            File file1 = new File(FileUtils.SAVE_PIC_PATH + "/salaryreport", "photo");

            if (!file1.exists()) {
                file1.mkdir();
            }
        } else {
            ToastUtil.show("设备没有SD卡！");
        }
        List<String> stringList = new ArrayList<>();
        stringList.add("拍照");
        stringList.add("从相册选择");
        if (!isItemClick) {
            stringList.add("设置为主图");
        }

        ItemBTSelectorView.show("", stringList, new Action3<ItemBTSelectorView, Integer, String>() {
            @Override
            public void run(ItemBTSelectorView p1, Integer p2, String p3) {
                // 相机拍摄
                if (p2 == 0) {
                    autoObtainCameraPermission();
                } else if (p2 == 1) {
                    autoObtainStoragePermission();
                } else if (p2 == 2) {
                    // Moving the tapped picture to index 0 makes it the main picture, because
                    // submitGoods takes pic_url from the first entry.
                    GoodsPicsModel model = picsLists.remove(isItemClickNum);
                    picsLists.add(0, model);
                    for (int i = 0; i < picsLists.size(); i++) {
                        picsLists.get(i).subscript = i;
                    }
                    picsAdapter.setData(picsLists);
                }
            }
        });
    }

    private void autoObtainCameraPermission() {
        // The camera opens only if both camera and storage read permissions are already granted;
        // otherwise they are requested with code 3 and the flow continues in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (PhotoUtils.hasSdcard()) {
                imageUri = Uri.fromFile(FileUtils.fileUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(AddGoodsActivity.this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                }
                // Request 161 returns to onActivityResult, which crops the photo.
                PhotoUtils.takePicture(AddGoodsActivity.this, imageUri, 161);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);//请求权限
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3: {
                // Only the first result, the camera permission, is checked before the camera is
                // opened.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    if (PhotoUtils.hasSdcard()) {
                        imageUri = Uri.fromFile(FileUtils.fileUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(AddGoodsActivity.this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                        }
                        PhotoUtils.takePicture(AddGoodsActivity.this, imageUri, 161);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    ToastUtil.show("请允许打开相机！！");
                }
                break;
            }
            case 4: {
                // Storage permission granted under code 4 opens the gallery with request 160.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(AddGoodsActivity.this, 160);
                } else {
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the existing selections stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //标签跳转返回
                case 0:
                    // The label screen's result replaces the whole label list.
                    goodsList = (List<SizeItemModel>) data.getSerializableExtra("goodsList");
                    setClassification();
                    break;
                //工种跳转返回
                case 1:
                    List<SizeItemModel> items = (List<SizeItemModel>) data.getSerializableExtra("selectList");
                    // Keeps prices already set for crafts that stay selected, matched by
                    // serial_id. If craft 7 had 0.8 and the result holds crafts 7 and 9, craft 7
                    // keeps 0.8 and craft 9 keeps its returned price.
                    for (int i = 0; i < items.size(); i++) {
                        for (int j = 0; j < selectList.size(); j++) {
                            if (items.get(i).serial_id == selectList.get(j).serial_id) {
                                items.get(i).price = selectList.get(j).price;
                            }
                        }
                    }
                    // Clearing and refilling keeps the same list object, which in edit mode is
                    // also goods.craftList.
                    selectList.clear();
                    selectList.addAll(items);
                    setCraft();
                    break;
                case 2:
                    craftList = (List<WagesListModel>) data.getSerializableExtra("detailModel");
                    if (craftList != null) {
                        double price = 0;
                        // Copies each returned price and remark onto the craft with the same id.
                        // The total counts only rows that matched a selected craft.
                        for (WagesListModel model : craftList) {
                            for (SizeItemModel items1 : selectList) {
                                if (model.craft_id == items1.serial_id) {
                                    items1.price = model.price;
                                    items1.remark = model.remark;
                                    price = price + model.price;
                                }
                            }
                        }
                        tvWagesPrice.setText(String.format("总工价:%1$.3f元", price));
                    }
                    break;
                //相册数据返回
                case 160:
                    // The gallery result is turned into a file path, wrapped by the FileProvider
                    // on Android 7.0 and later, then cropped 1:1 at 480×480 into
                    // FileUtils.fileCropUri with request 162.
                    if (PhotoUtils.hasSdcard()) {
                        cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
                            uri = Uri.parse(PhotoUtils.getPath(AddGoodsActivity.this, data.getData()));
                            uri = FileProvider.getUriForFile(AddGoodsActivity.this, "com.renrimex.salaryreport.fileprovider", new File(uri.getPath()));
                        } else {
                            uri = Uri.parse(PhotoUtils.getPath(AddGoodsActivity.this, data.getData()));
                        }
                        PhotoUtils.cropImageUri(AddGoodsActivity.this, uri, cropImageUri, 1, 1, output_X, output_Y, 162);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                //相机拍照返回
                case 161:
                    // The camera wrote its photo to imageUri, which now becomes the crop source.
                    cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                    PhotoUtils.cropImageUri(AddGoodsActivity.this, imageUri, cropImageUri, 1, 1, output_X, output_Y, 162);
                    break;
                //拍照裁剪返回
                case 162:
                    // Reads the cropped file back and uploads it, or shows a toast when no bitmap
                    // can be read.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, AddGoodsActivity.this);
                    if (bitmap != null) {
                        headBmp = bitmap;
                        headUrl = null;
                        submipPics(bitmap);
                    } else {
                        ToastUtil.show("图片不可用");
                    }
                    break;
            }
        }
    }

    /**
     * 工种数据显示
     */
    private void setCraft() {
        // Shows the crafts, sums their prices into the total wage text, and switches between the
        // empty hint and the list. The scroll back to the start is posted 60 ms after the adapter
        // receives the data instead of running at once.
        craftListAdapter.setData(selectList);
        double price = 0;
        for (SizeItemModel model : selectList) {
            price = price + model.price;
        }
        tvWagesPrice.setText(String.format("总工价:%1$.3f元", price));
        if (selectList.size() == 0) {
            tvGoodsCraft.setVisibility(View.VISIBLE);
            lvGoodsCraft.setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvGoodsCraft.scrollTo(0);
                }
            }, 60);
            tvGoodsCraft.setVisibility(View.GONE);
            lvGoodsCraft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标签数据显示
     */
    private void setClassification() {
        // Shows the labels and switches between the empty hint and the list, with the same delayed
        // scroll back to the start as setCraft.
        processListAdapter.setData(goodsList);
        if (goodsList.size() == 0) {
            tvGoodsClassification.setVisibility(View.VISIBLE);
            lvGoodsClassification.setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvGoodsClassification.scrollTo(0);
                }
            }, 60);
            tvGoodsClassification.setVisibility(View.GONE);
            lvGoodsClassification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the gallery at once if storage read permission is granted; otherwise it requests it
     * with code 4, and the gallery opens from onRequestPermissionsResult.
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            PhotoUtils.openPic(AddGoodsActivity.this, 160);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initViews so bus events stop reaching this screen after
        // it is destroyed.
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
    }
}
