/*
 * Shows the signed-in account's name, company, phone, address and head image, and sends a tap on
 * each row to an editing screen, a password popup or the avatar flow. The fields are read from
 * AccountManager in onResume, so changes saved by the screens it starts appear on return. The
 * avatar flow runs in steps linked by request codes. A choice sheet asks for camera or gallery
 * permission (3 or 4). The camera returns 161 and the gallery returns 160, and both lead to a 1:1
 * crop that returns 162. The cropped bitmap is then uploaded by submit. imageUri and cropImageUri
 * hold file locations between these round trips.
 */
package com.renrimex.salaryreport.account.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.account.view.ChangePassPopWinds;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.FileUtils;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.PhotoUtils;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_edit_my_info)
public class EditMyInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.lin_edit_name)
    private LinearLayout lin_edit_name;

    @ViewMapping(R.id.lin_edit_company)
    private LinearLayout lin_edit_company;

    @ViewMapping(R.id.lin_edit_company_address)
    private LinearLayout lin_edit_company_address;

    @ViewMapping(R.id.lin_edit_phone)
    private LinearLayout lin_edit_phone;

    @ViewMapping(R.id.lin_edit_pwd)
    private LinearLayout lin_edit_pwd;

    @ViewMapping(R.id.tv_edit_name)
    private TextView tv_edit_name;

    @ViewMapping(R.id.tv_company_name)
    private TextView tv_edit_company;

    @ViewMapping(R.id.tv_edit_company_address)
    private TextView tv_edit_company_address;

    @ViewMapping(R.id.tv_edit_phone)
    private TextView tv_edit_phone;

    @ViewMapping(R.id.tv_edit_pwd)
    private TextView tv_edit_pwd;

    @ViewMapping(R.id.template_view)
    private RelativeLayout templateView;
    /**
     * Password popup, built anew on each tap so it gets the phone text shown at that moment.
     */
    private ChangePassPopWinds mSelectPop;

    @ViewMapping(R.id.view_goods_header)
    private ImageView myUserHeader;

    /**
     * output_X and output_Y are the crop output size in pixels passed to every cropImageUri call.
     * With the 1:1 aspect the result is a 480 by 480 square.
     */
    private int output_X = 480;

    private int output_Y = 480;

    /**
     * Cleared when a new bitmap is cropped, and set to the URL returned by a successful upload.
     */
    private String headUrl;

    private Bitmap headBmp;

    /**
     * Where the camera writes its photo. It is set before takePicture and read again under request
     * 161, so it must keep its value between the launch and the result.
     */
    private Uri imageUri;

    /**
     * Crop destination. It is set under 160 or 161 and read under 162 to load the cropped bitmap.
     */
    private Uri cropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("编辑个人资料");

        lin_edit_name.setOnClickListener(this);
        lin_edit_company.setOnClickListener(this);
        lin_edit_company_address.setOnClickListener(this);
        lin_edit_phone.setOnClickListener(this);
        lin_edit_pwd.setOnClickListener(this);
        myUserHeader.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initViews lets edits made in the screens started from
        // onClick show on return.
        updateViews();
    }

    private void updateViews() {

        // The account is read anew on each call, so the screen reflects whatever was last stored
        // with setAccount.
        final Account account = AccountManager.getInstance().getAccount();
        // A null field shows as empty text.
        tv_edit_name.setText(account.userName);
        tv_edit_company.setText(account.company);
        tv_edit_phone.setText(account.phone);
        tv_edit_company_address.setText(StringUtil.isEmpty(account.locationName) ? "" : account.locationName);
        ImageViewUtil.setScaleUrlGlideRoundHead(myUserHeader,account.headUrl); //头像
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_edit_name:
                // Type 1 (user name) and type 2 (company) tell EditNameActivity which field to
                // edit. The current text goes as "content" to prefill it.
                SytActivityManager.startNew(EditNameActivity.class, "content", String.format("%s", tv_edit_name.getText().toString()), "type", 1);
                break;
            case R.id.lin_edit_company:
                SytActivityManager.startNew(EditNameActivity.class, "content", String.format("%s", tv_edit_company.getText().toString()), "type", 2);
                break;
            // The address row opens its own screen instead of EditNameActivity with type 3.
            case R.id.lin_edit_company_address:
                SytActivityManager.startNew(EditAddressActivity.class);
                break;
            case R.id.lin_edit_phone:
                SytActivityManager.startNew(ChangePhoneActivity.class);
                break;
            case R.id.lin_edit_pwd:
                showMenuPop();
                break;
            case R.id.view_goods_header:
                starts();
                break;
            default:
                break;
        }
    }

    private void showMenuPop() {
        // String.format("%s", ...) turns the CharSequence from getText into a String for the
        // popup.
        mSelectPop = new ChangePassPopWinds(UIUtil.getAppContext(),String.format("%s", tv_edit_phone.getText()));
        mSelectPop.showAtLocation(templateView, Gravity.CENTER, 0, 0);
    }


    /**
     * Creates the salaryreport/photo folders under SAVE_PIC_PATH when storage is present. mkdir
     * makes one level only, so the parent is made first. Without storage it only shows a toast and
     * still opens the sheet.
     */
    private void starts() {
        if (PhotoUtils.hasSdcard()) {
            File dir = new File(FileUtils.SAVE_PIC_PATH, "salaryreport");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(FileUtils.SAVE_PIC_PATH + "/salaryreport", "photo");
            if (!file.exists()) {
                file.mkdir();
            }
        } else {
            ToastUtil.show("设备没有SD卡！");
        }
        List<String> datas = new ArrayList<>();
        datas.add("拍照");
        datas.add("从相册选择");
        // index follows the order items were added: 0 is "拍照" (take photo) and 1 is "从相册选择" (pick
        // from album).
        ItemBTSelectorView.show("", datas, new Action3<ItemBTSelectorView, Integer, String>() {
            @Override
            public void run(ItemBTSelectorView itemSelectorView, Integer index, String s) {

                if (index==0){ //拍照

                    autoObtainCameraPermission();

                }else if(index==1){ //相册

                    autoObtainStoragePermission();

                }

            }
        });

    }

    /**
     * Taking a photo needs both CAMERA and READ_EXTERNAL_STORAGE. If either is missing, both are
     * requested with code 3 and the flow continues in onRequestPermissionsResult. Otherwise the
     * camera starts at once.
     */
    private void autoObtainCameraPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale check is true only after an earlier denial. The toast notes this, but
            // the request is still made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        } else {//有权限直接调用系统相机拍照
            if (PhotoUtils.hasSdcard()) {
                imageUri = Uri.fromFile(FileUtils.fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(EditMyInfoActivity.this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                }
                // 161 is the request code that onActivityResult matches for the camera result.
                PhotoUtils.takePicture(EditMyInfoActivity.this, imageUri, 161);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 3://调用系统相机申请拍照权限回调
                // Only the first result, CAMERA, is checked. When it is granted, this repeats the
                // camera launch from autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PhotoUtils.hasSdcard()) {
                        imageUri = Uri.fromFile(FileUtils.fileUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(EditMyInfoActivity.this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                        }

                        PhotoUtils.takePicture(EditMyInfoActivity.this, imageUri, 161);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    ToastUtil.show("请允许打开相机！！");
                }
                break;
            case 4://调用系统相册申请Sdcard权限回调
                // After storage access is granted, the gallery opens with request 160.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(EditMyInfoActivity.this, 160);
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
        // Cancelled or failed results are ignored, leaving imageUri, cropImageUri and the avatar
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 160:
                    // The gallery Uri from data.getData() becomes a file path through
                    // PhotoUtils.getPath and is parsed back into a Uri. Below N that Uri goes to
                    // the crop directly. On N and above the same file is wrapped in a FileProvider
                    // content Uri. Either way the crop writes to fileCropUri.
                    if (PhotoUtils.hasSdcard()) {
                        cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//小于7.0
                            PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, 162);
                        } else {//大于7.0 使用FileProvider
                            PhotoUtils.cropImageUri(this, FileProvider.getUriForFile(EditMyInfoActivity.this, "com.renrimex.salaryreport.fileprovider", new File(newUri.getPath())), cropImageUri, 1, 1, output_X, output_Y, 162);
                        }
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                case 161:
                    // The camera wrote to imageUri, set before launch, so that Uri is the crop
                    // source and the Intent data is not read.
                    cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, 162);//裁剪图片
                    break;
                case 162:
                    // If the cropped file cannot be read as a bitmap, a toast is shown and nothing
                    // is uploaded.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        headBmp = bitmap;
                        // headUrl is cleared while the new bitmap waits for the server to return
                        // its URL.
                        headUrl = null;
                        submit();
                    } else {
                        ToastUtil.show("图片不可用");
                    }

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The gallery needs only READ_EXTERNAL_STORAGE. A request with code 4 resumes in
     * onRequestPermissionsResult.
     */
    private void autoObtainStoragePermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            PhotoUtils.openPic(this, 160);
        }

    }

    /**
     * Shows a waiting indicator and uploads headBmp. hideWaiting runs first in both outcomes. On
     * success the returned URL goes into the field and the account, the account is stored with
     * setAccount, and updateViews redraws the head image. On failure only a toast is shown.
     */
    private void submit() {

        showWaiting(null);
        AccountManager.getInstance().submitPic(headBmp, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, final String headUrl) {
                hideWaiting();
                if (success) {
                    ToastUtil.show("头像上传成功");
                    // The qualified this is needed because the callback parameter headUrl hides
                    // the field.
                    EditMyInfoActivity.this.headUrl = headUrl;

                    Account account = AccountManager.getInstance().getAccount();
                    account.headUrl = headUrl;
                    AccountManager.getInstance().setAccount(account);
                    updateViews();


                } else {
                    ToastUtil.show("头像上传失败");
                }

            }
        });
    }


}
