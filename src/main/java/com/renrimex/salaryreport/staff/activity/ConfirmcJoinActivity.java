/*
 * Loads an employee's check-in record by the phone number passed in the Intent, shows it for
 * review, lets the user change the start date, position, craft list and avatar, then validates and
 * submits it. initViews wires the click handlers and the craft adapter, onLoad fetches the Staff
 * record, and initParams copies it into the views and into editModels and sizeItemModel. The
 * position picker, craft picker, camera, gallery and crop steps all report back through
 * onActivityResult, keyed by request code. Tapping join copies the text views into fields, check()
 * validates them, and submit() uploads a new avatar bitmap if there is one before submitStaff
 * posts the record and closes the screen on success.
 */
package com.renrimex.salaryreport.staff.activity;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.actions.Action1;
import com.renrimex.actions.Action2;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.control.TimeSelector;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.directory.activity.JobstoChooseActivity;
import com.renrimex.salaryreport.directory.activity.WorkDirectoryActivity;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.adapter.ProcessListAdapter;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.service.entity.user.UploadResponseModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.EditTextChanged;
import com.renrimex.utils.FileUtils;
import com.renrimex.utils.IDCard;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.ListToString;
import com.renrimex.utils.PhotoUtils;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each ViewMapping field below names the view id it is bound to from this layout.
 */
@ViewMapping(R.layout.activity_confirmc_join)
public class ConfirmcJoinActivity extends BaseActivity implements View.OnClickListener{

    @ViewMapping(R.id.view_staff_header)
    private ImageView viewStaffHeader;
    @ViewMapping(R.id.tv_staff_name)
    private TextView tvStaffName;
    @ViewMapping(R.id.tv_staff_phone)
    private TextView tvStaffPhone;
    @ViewMapping(R.id.tv_staff_certificate)
    private TextView tvStaffCertificate;
    @ViewMapping(R.id.tv_staff_address)
    private TextView tvStaffAddress;
    @ViewMapping(R.id.tv_staff_time)
    private TextView tvStaffTime;
    @ViewMapping(R.id.tv_address)
    private TextView tvAddress;
    @ViewMapping(R.id.tv_staff_post)
    private TextView tvStaffPost;
    @ViewMapping(R.id.tv_staff_type)
    private TextView tvStaffType;
    /**
     * Shows editModels through processListAdapter; it is visible only when that list has items,
     * otherwise tvStaffType is shown in its place as the prompt to pick crafts.
     */
    @ViewMapping(R.id.lv_tailor)
    private HorizontalListView lv_tailor;
    /**
     * initParams hides this button unless the loaded record has status 2, so only such records can
     * be submitted from here.
     */
    @ViewMapping(R.id.btn_join)
    private Button btnJoin;

    private ProcessListAdapter processListAdapter;
    /**
     * Currently chosen crafts. The same list object is bound to the adapter, sent to the craft
     * picker as "selectList", sent as craftList on submit, and must be non-empty for check() to
     * pass.
     */
    private List<SizeItemModel> editModels = new ArrayList<>();
    /**
     * Raw result from the craft picker; initData copies it into editModels.
     */
    private List<SizeItemModel> selectList = new ArrayList<>();
    /**
     * Positions chosen in JobstoChooseActivity; sent back to the picker and replaced by its
     * result, and its first element becomes the submitted position.
     */
    private List<SizeItemModel> goodsList = new ArrayList<>();
    /**
     * Scratch holder for initData; each new instance is added to editModels, so reassigning it
     * later would not affect the list.
     */
    private SizeItemModel model;
    /**
     * Position that is submitted: seeded from the loaded record's position id and name, replaced
     * when a position is picked.
     */
    private SizeItemModel sizeItemModel = new SizeItemModel();

    /**
     * phone, name, certificate, address and time are filled from the text views when join is
     * tapped, just before check() and submitStaff read them.
     */
    private String phone;
    private String verifyCode;
    private String name;
    private String certificate;
    private String address;
    private Date date;
    private String time;
    /**
     * Last uploaded avatar URL, cleared when a new image is cropped; submitStaff receives the URL
     * as a parameter instead of reading this field.
     */
    private String headUrl;
    /**
     * Lookup key from the Intent's "phone" extra, separate from phone, which holds the text shown
     * in the phone field.
     */
    private String getPhone;
    /**
     * False until a date has been picked once; while false each opening of the selector starts at
     * the current date, afterwards it reopens at the last picked date.
     */
    private boolean isTime = false;
    private Staff staff;

    @Override
    protected void initViews() {
        super.initViews();
        viewStaffHeader.setOnClickListener(this);
        tvStaffTime.setOnClickListener(this);
        tvStaffPost.setOnClickListener(this);
        tvStaffType.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        btnJoin.setOnClickListener(this);
        getPhone = getIntent().getStringExtra("phone");
        // The screen title is the company of the signed-in account.
        setTitle(AccountManager.getInstance().getAccount().company);
        processListAdapter = new ProcessListAdapter();
        processListAdapter.setListener(new ProcessListAdapter.EditSizeListener() {
            @Override
            public void onBinding(SizeItemModel model) {
                // Tapping an item in the craft strip opens the same picker as tvStaffType with
                // request code 1 and the current editModels, so the result replaces the whole
                // list.
                SytActivityManager.startForResult(ConfirmcJoinActivity.this, WorkDirectoryActivity.class, 1, "selectList", editModels, "type", true);
            }
        });
        lv_tailor.setAdapter(processListAdapter);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The waiting dialog is hidden in the callback whatever the outcome; with a null record
        // nothing is filled in and the views keep their layout defaults.
        showWaiting("");
        StaffManager.getInstance().getEmpCheckInfo(getPhone, new Action2<String, Staff>() {
            @Override
            public void run(String msg, Staff staf) {
                hideWaiting();
                if(staf != null){
                    StaffManager.getInstance().setPostEventMessage();
                    staff = staf;
                    // initParams reads the staff field, so it must be assigned first.
                    initParams();
                }
            }
        });
    }

    /**
     * Cropped avatar waiting to be uploaded; when non-null, submit uploads it before sending the
     * record.
     */
    private Bitmap headBmp;
    private void initParams() {
        if(staff != null){
            ImageViewUtil.setScaleUrlGlide(viewStaffHeader, staff.head_url);
            tvStaffName.setText(staff.user_name);
            tvStaffPhone.setText(staff.phone);
            tvStaffTime.setText(staff.job_start_date);
            tvAddress.setText(staff.locationName);
            tvStaffCertificate.setText(staff.id_card);
            tvStaffAddress.setText(staff.address);
            // Any status other than 2 removes the join button.
            if(staff.status != 2)
                btnJoin.setVisibility(View.GONE);
            // Seeding the position from the record means a submit without picking a position keeps
            // the existing one.
            sizeItemModel.serial_id = staff.position_id;
            sizeItemModel.name = staff.position_name;
            tvStaffPost.setText(staff.position_name);
            // addAll appends to editModels, which starts out empty from its initializer.
            if (staff.craftList != null) {
                editModels.addAll(staff.craftList);
            }
            // Exactly one of the prompt and the craft strip is visible, depending on whether any
            // crafts are loaded.
            if(editModels.size() == 0){
                tvStaffType.setVisibility(View.VISIBLE);
                lv_tailor.setVisibility(View.GONE);
            }else {
                tvStaffType.setVisibility(View.GONE);
                lv_tailor.setVisibility(View.VISIBLE);
            }
            processListAdapter.setData(editModels);
        }
    }

    /**
     * Picks the avatar URL in order: upload headBmp if a new image was cropped, otherwise reuse
     * the record's head_url, otherwise send an empty string. The waiting dialog shown here is
     * hidden by the submit callback or by the upload error path.
     */
    private void submit(){
        showWaiting(null);
        if (headBmp != null) {
            submitPic(new Action2<Boolean, String>() {
                @Override
                public void run(Boolean success, String url) {
                    if (success) {
                        submitStaff(url);
                    } else {
                        // submitPic's error path hides the dialog itself and does not call this
                        // callback.
                        hideWaiting();
                    }

                }
            });
        } else if(staff != null && staff.head_url != null) {
            submitStaff(staff.head_url);
        }else {
            submitStaff("");
        }
    }

    /**
     * Builds the request from the fields copied at click time plus editModels and sizeItemModel;
     * gender is always sent as 0, and emp_id, main_id and status are carried over from the loaded
     * record when there is one.
     */
    private void submitStaff(String headUrl){
        SubmitStaffModel submitStaffModel = new SubmitStaffModel();
        submitStaffModel.user_name = name;
        submitStaffModel.phone = phone;
        submitStaffModel.address = address;
        submitStaffModel.head_url = headUrl;
        submitStaffModel.job_start_date = time;
        submitStaffModel.gender = 0;
        submitStaffModel.id_card = certificate;
        submitStaffModel.craftList = editModels;
        if(sizeItemModel != null){
            submitStaffModel.position_id = sizeItemModel.serial_id;
            submitStaffModel.position_name = sizeItemModel.name;
        }
        if(staff != null) {
            submitStaffModel.emp_id = staff.emp_id;
            submitStaffModel.main_id = staff.main_id;
            submitStaffModel.status = staff.status;
        }
        StaffManager.getInstance().addEmployee(submitStaffModel, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String msg) {
                hideWaiting();
                // On failure the screen stays open with the entered values so the user can retry.
                if(success)
                    finish();
            }
        });
    }

    private void submitPic(final Action2<Boolean, String> callback){
        File file = PhotoUtils.compressImageFile(headBmp);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
        addSubscription(RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .uploadAvatar(imageBody)
                .compose(DefaultTransformer.<ResponseDataBody<UploadResponseModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<UploadResponseModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<UploadResponseModel> response) {
                        headUrl = response.getData().pic_url;
                        callback.run(true, response.getData().pic_url);
                    }

                    @Override
                    protected void callbackError(String message) {
                        hideWaiting();
                    }
                }));
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false. For example, a
     * valid name and phone with an empty start date stop at the date check. The ID card is
     * optional: empty passes, but any non-empty value must pass IDCardValidate.
     */
    private boolean check(){
        if(StringUtil.isEmpty(name)){
            ToastUtil.show("请完善员工名称!");
            return false;
        } else if(EditTextChanged.isEmoji(name)) {
            ToastUtil.show("不支持输入Emoji表情符号!");
            return false;
        } else if (!StringUtil.isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号码!");
            return false;
        } else if(StringUtil.isEmpty(time)){
            ToastUtil.show("请完善员工入职时间!");
            return false;
        } else if(!StringUtil.isEmpty(certificate) && !IDCard.IDCardValidate(certificate)){
            ToastUtil.show("请输入正确的身份证号码!");
            return false;
        }
        else if(editModels == null || editModels.size()<=0){
            ToastUtil.show("请选择工种!");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_staff_header:
                starts();
                break;
            case R.id.tv_staff_time:
                if(!isTime){
                    date = new Date();
                }
                // The selected date is also kept in the date field so the selector can reopen at
                // it.
                TimeSelector.show(1, date, new Action1<Date>() {
                    @Override
                    public void run(Date date) {
                        isTime = true;
                        // The outer field is qualified because the callback's parameter has the
                        // same name.
                        ConfirmcJoinActivity.this.date = date;
                        tvStaffTime.setText(DateUtil.toString(date, "yyyy-MM-dd"));
                    }
                });
                break;
            case R.id.btn_join:
                // These copies must happen before check() and submit(), which read the fields
                // rather than the views.
                name = tvStaffName.getText().toString().trim();
                phone = tvStaffPhone.getText().toString().trim();
                certificate = tvStaffCertificate.getText().toString().trim();
                address = tvStaffAddress.getText().toString().trim();
                time = tvStaffTime.getText().toString().trim();
                if(check()){
                    submit();
                }
                break;
            case R.id.tv_staff_post:
                // Request code 0 is handled by the first case in onActivityResult.
                SytActivityManager.startForResult(this, JobstoChooseActivity.class, 0, "goodsList", goodsList, "type", true);
                break;
            case R.id.tv_staff_type:
                // Request code 1 is handled by the second case in onActivityResult.
                SytActivityManager.startForResult(this, WorkDirectoryActivity.class, 1, "selectList", editModels, "type", true);
                break;
            default:
                break;
        }
    }

    /**
     * When external storage is present, makes sure the salaryreport/photo folders exist under
     * SAVE_PIC_PATH, then shows a sheet where index 0 takes a photo and index 1 picks from the
     * gallery. Without storage it shows a toast but still shows the sheet.
     */
    private void starts() {
        if (PhotoUtils.hasSdcard()) {
            File pic = new File(FileUtils.SAVE_PIC_PATH, "salaryreport");
            if (!pic.exists()) {
                // mkdir creates one level only, so the parent folder is created before the photo
                // folder.
                pic.mkdir();
            }
            File photo = new File(FileUtils.SAVE_PIC_PATH + "/salaryreport", "photo");
            if (!photo.exists()) {
                photo.mkdir();
            }
        } else {
            ToastUtil.show("设备没有SD卡！");
        }

        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("从相册选择");

        ItemBTSelectorView.show("", items, new Action3<ItemBTSelectorView, Integer, String>() {
            @Override
            public void run(ItemBTSelectorView view, Integer index, String data) {
                if (index == 0) {
                    autoObtainCameraPermission();
                } else if (index == 1) {
                    autoObtainStoragePermission();
                }
            }
        });
    }

    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * 0xa0, 0xa1 and 0xa2 (160, 161, 162) differ from the picker codes 0 and 1, so
     * onActivityResult can tell every result apart.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    /**
     * Crop output size in pixels, passed with a 1:1 aspect ratio, so the avatar comes out 480 by
     * 480.
     */
    private int output_X = 480;
    private int output_Y = 480;

    /**
     * Needs both CAMERA and READ_EXTERNAL_STORAGE: if either is missing both are requested and the
     * answer arrives in onRequestPermissionsResult; otherwise the camera opens directly.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {//true:已经拒绝过一次
                ToastUtil.show("您已经拒绝过一次");
            }//弹窗需要权限
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);

        } else {//拥有权限，直接执行操作
            if (PhotoUtils.hasSdcard()) {
                imageUri = Uri.fromFile(FileUtils.fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(ConfirmcJoinActivity.this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                }
                // imageUri is kept so the CODE_CAMERA_REQUEST result can crop the photo written
                // there.
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        }
    }

    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);

        } else {
            PhotoUtils.openPic(ConfirmcJoinActivity.this, CODE_GALLERY_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result is checked, which is CAMERA for the camera request; the
                // granted path repeats the camera launch from autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//判断是否有权限
                    if (PhotoUtils.hasSdcard()) {
                        imageUri = Uri.fromFile(FileUtils.fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageUri = FileProvider.getUriForFile(ConfirmcJoinActivity.this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }

                } else {
                    ToastUtil.show("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//判断是否有权限
                    PhotoUtils.openPic(ConfirmcJoinActivity.this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled crop, are ignored, so the previous
        // avatar and selections stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    goodsList = (List<SizeItemModel>) data.getSerializableExtra("goodsList");
                    if (goodsList.size() > 0) {
                        // Only the first selected position is submitted; an empty selection resets
                        // to a blank model, whose default fields are then sent.
                        sizeItemModel = new SizeItemModel();
                        sizeItemModel = goodsList.get(0);
                    } else {
                        sizeItemModel = new SizeItemModel();
                    }

                    // The label lists every selected name even though only the first is submitted.
                    tvStaffPost.setText(ListToString.listToString(goodsList));
                    break;
                case 1:
                    selectList  = (List<SizeItemModel>) data.getSerializableExtra("selectList");
                    // Cleared first because initData appends; the same list instance stays bound
                    // to the adapter.
                    editModels.clear();
                    initData();
                    break;
                case CODE_GALLERY_REQUEST:
                    if (PhotoUtils.hasSdcard()) {
                        cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                        // The gallery Uri is turned into a file path; below API 24 that path Uri
                        // goes to the crop step directly, from 24 it is wrapped by FileProvider
                        // for the same reason as the camera Uri.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT < 24) {
                            PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                        } else {
                            PhotoUtils.cropImageUri(this, FileProvider.getUriForFile(this,
                                    "com.renrimex.salaryreport.fileprovider", new File(newUri.getPath())), cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                        }
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                    // The camera wrote its photo to imageUri; the crop writes to fileCropUri,
                    // which the CODE_RESULT_REQUEST case reads back.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // The decoded crop replaces the header preview and is kept in headBmp, so the
                    // next submit uploads it.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        viewStaffHeader.setImageBitmap(bitmap);
                        headBmp = bitmap;
                        headUrl = null;
                    } else {
                        ToastUtil.show("图片不可用");
                    }

                    break;
            }
        }
    }

    /**
     * Copies name, serial_id and num from each picked item into new objects, so editModels shares
     * no instances with selectList. For example, two picked crafts give two copies, the strip is
     * shown and the prompt hidden.
     */
    private void initData() {
        for (SizeItemModel sizeItemModels : selectList) {
            model = new SizeItemModel();
            model.name = sizeItemModels.name;
            model.serial_id = sizeItemModels.serial_id;
            model.num = sizeItemModels.num;
            editModels.add(model);
        }
        if (processListAdapter == null)
            processListAdapter = new ProcessListAdapter();
        processListAdapter.setData(editModels);
        if(editModels.size() == 0){
            tvStaffType.setVisibility(View.VISIBLE);
            lv_tailor.setVisibility(View.GONE);
        }else {
            // The scroll back to the start is posted 60 ms later instead of called directly, so it
            // runs after the adapter's new data has been applied.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    lv_tailor.scrollTo(0);
                }
            };
            handler.postDelayed(r, 60);
            tvStaffType.setVisibility(View.GONE);
            lv_tailor.setVisibility(View.VISIBLE);
        }
    }

}
