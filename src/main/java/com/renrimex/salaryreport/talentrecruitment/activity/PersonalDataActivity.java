/*
 * Lets the signed-in user edit their profile (head image, name, ID card number, region and street
 * address) and submit it. initViews fills the form from the cached account. The right button
 * snapshots the inputs, validates them in check, then submit either uploads a newly cropped head
 * image and passes its URL on, or reuses the account's URL, before submitStaff sends the combined
 * model and closes the screen on success. A new head image comes from starts, then camera or
 * gallery (after a permission check or onRequestPermissionsResult), then crop, and
 * onActivityResult finally stores it in headBmp. Region picking uses a BottomDialog built lazily
 * over the shared listCity, and onAddressSelected leaves codes and a name in fields that
 * submitStaff reads.
 */
package com.renrimex.salaryreport.talentrecruitment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.addressselection.utils.AddressDictManager;
import com.renrimex.salaryreport.addressselection.widget.AddressSelector;
import com.renrimex.salaryreport.addressselection.widget.BottomDialog;
import com.renrimex.salaryreport.addressselection.widget.OnAddressSelectedListener;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.service.entity.user.UploadResponseModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.EditTextChanged;
import com.renrimex.utils.FileUtils;
import com.renrimex.utils.IDCard;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.PhotoUtils;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@ViewMapping(R.layout.activity_personal_data)
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener, AddressSelector.OnDialogCloseListener,OnAddressSelectedListener{
    @ViewMapping(R.id.iv_head)
    private ImageView ivHead;
    @ViewMapping(R.id.edt_name)
    private EditText edtName;
    @ViewMapping(R.id.tv_been_tied)
    private TextView tvBeenTied;
    @ViewMapping(R.id.edt_identity_card)
    private EditText edtIdentityCard;
    @ViewMapping(R.id.tv_address)
    private TextView tvAddress;
    @ViewMapping(R.id.edit_staff_address)
    private EditText editStaffAddress;
    /**
     * Read once in initViews and may be null; when null, submitStaff sends only the form values
     * and picked region, with none of the account's other fields.
     */
    private Account account;
    private String headUrl;
    /**
     * Trimmed snapshots of the inputs, taken in onRightBtnClick just before check and submitStaff
     * read them.
     */
    private String name;
    private String certificate;
    private String address;
    /**
     * Seeded from the account's stored location when the picker is first built, or set by a pick.
     * countyCode is submitted as locationId once a region has been picked.
     */
    private long provinceCode;
    private long cityCode;
    private long countyCode;
    /**
     * Static, so every instance shares one region list; onClick refuses to open the picker while
     * it is null or empty.
     */
    public static List<City> listCity = new ArrayList<City>();
    /**
     * Built on the first tap of the address field and reused afterwards, so the default-region
     * seeding below runs only once per screen.
     */
    private BottomDialog dialog;
    /**
     * Stays null until onAddressSelected runs; until then the account's saved region is submitted.
     */
    private String selectedAddress;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("个人资料");
        setRightBtn("确定");
        ivHead.setOnClickListener(this);
        tvAddress.setOnClickListener(this);

        // With no account, every field keeps its layout default.
        account= AccountManager.getInstance().getAccount();
        if (account!=null) {
            ImageViewUtil.setScaleUrlGlideRoundHead(ivHead, account.headUrl);
            edtName.setText(account.userName);
            tvBeenTied.setText(account.phone);
            edtIdentityCard.setText(account.id_card);
            tvAddress.setText(account.locationName);
            editStaffAddress.setText(account.address);
        }
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
            // Read here once so that check and submitStaff work on the same trimmed values.
            name=edtName.getText().toString().trim();
            certificate=edtIdentityCard.getText().toString().trim();
            address=editStaffAddress.getText().toString().trim();
        // On failure check has already shown the reason as a toast, so nothing else happens.
        if (check()) {
            submit();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_head:
                starts();
                break;
            case R.id.tv_address:
                if (listCity==null ||listCity.size()==0) {
                    ToastUtil.show("请在网络环境良好的情况下重启软件！");
                    return;
                }
                // Reusing the dialog keeps the previous selection visible instead of reseeding
                // from the account.
                if (dialog != null) {
                    dialog.show();
                    return;
                }

                dialog = new BottomDialog(this, listCity);
                dialog.setOnAddressSelectedListener(this);
                dialog.setDialogDismisListener(this);

                //设置选项的字体大小
                dialog.setTextSize(14);
                //设置指示器颜色
                dialog.setIndicatorBackgroundColor(R.color.syt_grass_green);
                dialog.setTextSelectedColor(R.color.c9s);
                dialog.setTextUnSelectedColor(R.color.c9s);
                //根据数据的id设置默认的显示数据
                if (account!= null) {
                    // The matched entry's url holds three slash-separated codes; for example
                    // "3/45/678" gives province 3, city 45 and county 678, which preselect the
                    // three picker levels.
                    City city = AddressDictManager.getProvince(account.locationId, listCity);
                    if (city.url!=null){
                        String[] codes = city.url.split("/");
                        provinceCode =Long.parseLong(codes[0].toString());
                        cityCode = Long.parseLong(codes[1].toString());
                        countyCode = Long.parseLong(codes[2].toString());
                        dialog.setDisplaySelectorArea(provinceCode,cityCode,countyCode);
                    }
                }
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        // The waiting indicator is hidden by whichever step ends the chain: the addEmployee
        // callback, the upload failure path, or the false branch below.
        showWaiting(null);
        // Order of choice: a freshly cropped image is uploaded first; otherwise the account's
        // stored URL is reused, and an empty string is sent when neither exists.
        if (headBmp!=null)
            submitPic(new Action2<Boolean, String>() {
                @Override
                public void run(Boolean aBoolean, String pic_Url) {
                    // On false the chain stops and the profile is not sent.
                    if (aBoolean) {
                        submitStaff(pic_Url);
                    }else{
                        hideWaiting();
                    }
                }
            });
        else if (account!=null&&account.headUrl!=null)
            submitStaff(account.headUrl);
        else
            submitStaff("");
    }

    /**
     * Combines the form snapshot with the account's other fields (ids, position, craft list, start
     * date, phone, gender) so they are sent back together with the edited ones.
     */
    private void submitStaff(String head_url) {
        SubmitStaffModel model =new SubmitStaffModel();
        model.user_name=name;
        model.address=address;
        model.head_url=head_url;
        model.id_card=certificate;
        // These two values hold only when a region was picked; while selectedAddress is null and
        // an account exists, both are replaced with the saved location below.
        model.locationId=countyCode;
        model.locationName=selectedAddress;
        if (account!=null){
            model.emp_id=account.empId;
            model.main_id=account.main_id;
            model.position_id=account.position_id;
            model.position_name=account.position_name;
            model.craftList=account.craftList;
            model.job_start_date=account.job_start_date;
            model.phone=account.phone;
            model.gender=account.gender;
            // With no region picked, the saved region is kept.
            if (selectedAddress==null){
                model.locationId=account.locationId;
                model.locationName=account.locationName;
            }
        }

        // The screen closes only on success; on failure it stays open with the inputs kept.
        StaffManager.getInstance().addEmployee(model, new Action2<Boolean, String>() {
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
     * 提交头像
     */
    private void submitPic(final Action2<Boolean, String> callback) {
        File file = PhotoUtils.compressImageFile(headBmp);
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class)
                .uploadAvatar(photoRequestBody)
                .compose(DefaultTransformer.<ResponseDataBody<UploadResponseModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<UploadResponseModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<UploadResponseModel> data) {
                        // The returned URL is kept and handed to the callback, which goes on to
                        // submitStaff.
                        headUrl = data.getData().pic_url;
                        callback.run(true, data.getData().pic_url);
                    }

                    @Override
                    protected void callbackError(String errorText) {
                        // Failure only hides the indicator; the callback never runs, so the
                        // profile is not submitted.
                        hideWaiting();
                    }
                }));
    }

    /**
     * 输入验证
     */
    private boolean check() {
        // Name must be non-empty and free of emoji; the ID number may be empty but must pass
        // IDCard validation when given. The first failing rule shows its toast and the method
        // returns false.
        if (StringUtil.isEmpty(name)){
            ToastUtil.show("请完善员工名称!");
        }else if (EditTextChanged.isEmoji(name)) {
            ToastUtil.show("不支持输入Emoji表情符号!");
        }else if (!StringUtil.isEmpty(certificate)&&!IDCard.IDCardValidate(certificate)){
            ToastUtil.show("请输入正确的身份证号码!");
        }else{
            return true;
        }
        return false;
    }

    /**
     * 开始
     */
    private void starts() {
        //判断是否有sd卡
        if (PhotoUtils.hasSdcard()) {
            //新建储存图片的文件
            File file1 = new File(FileUtils.SAVE_PIC_PATH, "salaryreport");
            // The directories are made one level at a time because mkdir creates only the last
            // one; a missing card is reported, but the chooser below still opens.
            if (!file1.exists()) {
                file1.mkdir();
            }
            File file2 = new File(FileUtils.SAVE_PIC_PATH + "/salaryreport", "photo");
            if (!file2.exists()) {
                file2.mkdir();
            }
        } else {
            ToastUtil.show("设备没有SD卡！");
        }
        List<String> itemList = new ArrayList<>();
        itemList.add("拍照");
        itemList.add("从相册选择");
        // Index 0 starts the camera path and 1 the gallery path, each behind its own permission
        // check.
        ItemBTSelectorView.show("", itemList, new Action3<ItemBTSelectorView, Integer, String>() {
            @Override
            public void run(ItemBTSelectorView itemSelectorView, Integer integer, String item) {
                if (integer == 0) {
                    autoObtainCameraPermission();
                } else if (integer == 1) {
                    autoObtainStoragePermission();
                }
            }
        });

    }

    /**
     * 照片名称参数
     */
    private Uri imageUri;
    /**
     * 请求状态码-相册
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    /**
     * 请求状态码-拍照
     */
    private static final int CODE_CAMERA_REQUEST = 161;
    /**
     * 请求状态码-裁图
     */
    private static final int CODE_RESULT_REQUEST = 162;
    /**
     * 裁切图片名称参数
     */
    private Uri cropImageUri;
    /**
     * Set only after a successful crop; when non-null, submit uploads it before saving the
     * profile.
     */
    private Bitmap headBmp;
    //裁剪后图片的宽(X)和高(Y),480 X 480的正方形。
    private int output_X = 480;
    private int output_Y = 480;
    /**
     * Codes 3 and 4 tell the camera and gallery permission results apart in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

    /**
     * 拍照获取图片权限
     */
    @SuppressLint("NewApi")
    private void autoObtainCameraPermission() {
        //获取拍照的权限  //获取存储数据之前 //最好要判断一下权限
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // The rationale check only adds a toast; the permission request is sent either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//自定义的code
        } else {
            if (PhotoUtils.hasSdcard()) {
                // Below API 24 a file Uri goes to the camera; from 24 on, a content Uri from the
                // FileProvider authority is used, since the platform rejects passing file Uris to
                // other apps there.
                imageUri = Uri.fromFile(FileUtils.fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= 24) {//android7.0
                    imageUri = FileProvider.getUriForFile(this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                }
                // The photo lands at imageUri and control returns through onActivityResult with
                // CODE_CAMERA_REQUEST.
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        }
    }

    /**
     * 权限请求返回值回掉
     *
     * @param requestCode  权限请求码
     * @param permissions  权限
     * @param grantResults 权限控制结果集
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // The grant is judged by the first result, which is CAMERA in the order requested.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (PhotoUtils.hasSdcard()) {
                        // Same capture start as the granted branch of autoObtainCameraPermission.
                        imageUri = Uri.fromFile(FileUtils.fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24) {//android7.0
                            imageUri = FileProvider.getUriForFile(this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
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
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Storage granted: the gallery opens and returns with CODE_GALLERY_REQUEST.
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current head image stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //相机返回
                case CODE_CAMERA_REQUEST:
                    // The camera output at imageUri is cropped to a 1:1, 480 by 480 image written
                    // to fileCropUri; the result returns with CODE_RESULT_REQUEST.
                    cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    break;
                //相册返回
                case CODE_GALLERY_REQUEST:
                    //判断sdCard是否存在
                    if (PhotoUtils.hasSdcard()) {
                        cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                        // The picked item is resolved to a file path; from API 24 that path is
                        // wrapped through the FileProvider before the cropper receives it.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT < 24) {
                            PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                        } else {//android7.0
                            PhotoUtils.cropImageUri(this, FileProvider.getUriForFile(this, "com.renrimex.salaryreport.fileprovider", new File(newUri.getPath())), cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                        }
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                //截图返回
                case CODE_RESULT_REQUEST:
                    // Decodes the cropped file; on success the preview and headBmp take the new
                    // image and headUrl is cleared.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        ivHead.setImageBitmap(bitmap);
                        headBmp = bitmap;
                        headUrl = null;
                    } else {
                        ToastUtil.show("图片不可用");
                    }
                    break;
            }
        }

    }

    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    /**
     * 获取相册权限
     */
    private void autoObtainStoragePermission() {
        // The gallery needs only READ_EXTERNAL_STORAGE; a missing grant is requested under code 4.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);//自定义的code
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    @Override
    public void dialogclose() {
        if(dialog!=null)
            dialog.dismiss();
    }

    @Override
    public void onAddressSelected(City province, City city, City county) {
        // Keeps the three picked ids and joins the level names into one label, e.g. names A, B, C
        // give "ABC". A non-null selectedAddress makes submitStaff send countyCode and this label
        // in place of the saved location.
        provinceCode=province.id;
        cityCode=city.id;
        countyCode=county.id;
        selectedAddress = (province == null ? "" : province.positionName) + (city == null ? "" : city.positionName) +(county == null ? "" : county.positionName);
        tvAddress.setText(selectedAddress);
        if(dialog!=null)
            dialog.dismiss();
    }
}
