/*
 * Collects user feedback (text, optional phone, a category picked with two toggle buttons, and an
 * optional photo) and submits it when the title bar's right button is pressed. Tapping the image
 * opens a two-option picker; each option checks runtime permissions, then starts the camera
 * (request 161) or the gallery (request 160). onActivityResult sends either image into a square
 * crop (request 162) and keeps the decoded Bitmap in headBmp. Submission uploads that bitmap
 * first, if one exists, and feeds the returned URL into the feedback request. A successful
 * feedback request closes the screen.
 */
package com.renrimex.salaryreport.setting.activity;

import android.Manifest;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrimex.actions.Action2;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.FileUtils;
import com.renrimex.utils.PhotoUtils;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ViewMapping(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    
    @ViewMapping(R.id.edt_feedback)
    private EditText edtFeedback;
    
    @ViewMapping(R.id.edt_feedback_phone)
    private EditText edtFeedbackPhone;
    
    @ViewMapping(R.id.btn_functional)
    private Button btnFunctional;
    
    @ViewMapping(R.id.btn_bug)
    private Button btnBug;
    
    @ViewMapping(R.id.view_feedback_img)
    private ImageView viewFeedbackImg;
    
    /**
     * Snapshot of the trimmed feedback text taken in onRightBtnClick; submitGoods reads it later
     * inside an async callback, so it must be set before submit runs.
     */
    private String feedStr;
    
    private String feedPhone;
    
    /**
     * Feedback category sent as the "type" field: 0 after tapping the functional button, 1 after
     * tapping the bug button, 0 if neither is tapped.
     */
    private int feed = 0;
    
    
    /**
     * Crop output size used for both camera and gallery images; with the 1:1 aspect passed to
     * cropImageUri this asks for a 480 by 480 result.
     */
    private int output_X = 480;
    private int output_Y = 480;
    
    /**
     * Set just before each crop is launched and read again when result 162 arrives to decode the
     * cropped image.
     */
    private Uri cropImageUri;
    /**
     * Camera output location; it must stay set between takePicture and the 161 result, because
     * that result crops from this Uri.
     */
    private Uri imageUri;
    
    /**
     * Non-null once a crop has been decoded, which makes submit upload a picture before sending
     * the feedback.
     */
    private Bitmap headBmp;
    private String headUrl;
    
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("意见反馈");
        setRightBtn("确定");
        
        btnFunctional.setOnClickListener(this);
        btnBug.setOnClickListener(this);
        
        viewFeedbackImg.setOnClickListener(this);
        
    }
    
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        
        // Both inputs are trimmed before check runs, so surrounding spaces are not sent and do not
        // count as content.
        feedStr = edtFeedback.getText().toString().trim();
        feedPhone = edtFeedbackPhone.getText().toString().trim();
        
        if (check()) {
            submit();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_functional:
                //功能建议
                feed = 0;
                // The first pair styles the functional button and the second pair the bug button;
                // the selected one gets the green background with white text.
                setColor(R.drawable.green_button_bg, R.color.white, R.drawable.white_button_bg, R.color.c9s);
                break;
                
            case R.id.btn_bug:
                feed = 1;
                setColor(R.drawable.white_button_bg, R.color.c9s, R.drawable.green_button_bg, R.color.white);
                break;
                
            case R.id.view_feedback_img:
                starts();
                break;
        }
    }
    
    
    /**
     * Only the feedback text is required; an empty phone still passes.
     */
    private boolean check() {
        boolean canSubmit = true;
        if (StringUtil.isEmpty(feedStr)) {
            ToastUtil.show("请输入反馈内容");
            canSubmit = false;
        }
        return canSubmit;
    }
    
    
    private void submit() {
        // The waiting indicator is hidden on each path: by the upload's failure branch here, or by
        // the submitGoods callback after a successful upload or when no picture was chosen.
        showWaiting(null);
        if (headBmp != null) {
            // The callback's Boolean is treated as success; on success the body is the uploaded
            // picture's URL, which becomes the "img" field, and on failure the body is shown as
            // the message.
            GoodsManager.getInstance().submitPic(headBmp, new Action2<Boolean, String>() {
                @Override
                public void run(Boolean errorMsg, String body) {
                    
                    if (errorMsg) {
                        headUrl = body;
                        submitGoods(headUrl);
                    } else {
                        hideWaiting();
                        ToastUtil.show(body);
                    }
                }
            });
        } else {
            // With no photo chosen, "img" is sent as an empty string.
            submitGoods("");
        }
    }
    
    
    private void submitGoods(String headUrl) {
        
        // Request fields: picture URL, feedback text, phone, and the category as a decimal string
        // ("0" or "1").
        Map<String, String> mMap = new HashMap<>();
        mMap.put("img", headUrl);
        mMap.put("context", feedStr);
        mMap.put("phone", feedPhone);
        mMap.put("type", String.valueOf(feed));
        AccountManager.getInstance().setUpdAdvice(mMap, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean errorMsg, String body) {
                hideWaiting();
                ToastUtil.show(body);
                
                // The server message is shown on both outcomes, but the screen only closes on
                // success, so the user can retry after a failure.
                if (errorMsg) {
                    finish();
                }
                
            }
        });
    }
    
    
    private void setColor(int btfunctional, int fe, int btbug, int be) {
        btnFunctional.setBackgroundResource(btfunctional);
        btnFunctional.setTextColor(getResources().getColor(fe));
        btnBug.setBackgroundResource(btbug);
        btnBug.setTextColor(getResources().getColor(be));
    }
    
    
    private void starts() {
        if (PhotoUtils.hasSdcard()) {
            // The "salaryreport" folder is created before its "photo" subfolder because mkdir
            // makes only one level. Without an SD card a toast is shown, but the picker still
            // opens.
            File bf = new File(FileUtils.SAVE_PIC_PATH, "salaryreport");
            if (!bf.exists()) {
                bf.mkdir();
            }
            File f = new File(FileUtils.SAVE_PIC_PATH + "/salaryreport", "photo");
            if (!f.exists()) {
                f.mkdir();
            }
        } else {
            ToastUtil.show("设备没有SD卡！");
        }
        
        List<String> titles = new ArrayList<>();
        titles.add("拍照");
        titles.add("从相册选择");
        
        // Index 0 takes a photo and index 1 picks from the gallery; any other index does nothing.
        ItemBTSelectorView.show("", titles, new Action3<ItemBTSelectorView, Integer, String>() {
            @Override
            public void run(ItemBTSelectorView itemSelectorView, Integer index, String item) {
                //拍照
                if (index == 0) {
                    autoObtainCameraPermission();
                } else {
                    //相册选择图片
                    if (index == 1) {
                        autoObtainStoragePermission();
                    }
                }
            }
        });
    }
    
    /**
     * 动态获取内存存储权限(拍照)
     */
    private void autoObtainCameraPermission() {
        
        // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE; if either is missing, both
        // are requested under code 3, and onRequestPermissionsResult continues the flow.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        } else {
            
            if (PhotoUtils.hasSdcard()) {
                imageUri = Uri.fromFile(FileUtils.fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                }
                // The photo is written to imageUri, and result code 161 is handled in
                // onActivityResult.
                PhotoUtils.takePicture(this, imageUri, 161);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        }
        
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 打开相机
            case 3:
                // Code 3 repeats the granted branch of autoObtainCameraPermission once the user
                // answers the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 判断内存卡是否可用
                    if (PhotoUtils.hasSdcard()) {
                        imageUri = Uri.fromFile(FileUtils.fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, 161);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    ToastUtil.show("请允许打开相机！！");
                }
                break;
            case 4: //相册
                
                // Code 4 comes from autoObtainStoragePermission and opens the gallery when
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this, 160);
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
        
        // Cancelled or failed results are ignored, so any previously chosen headBmp stays in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照返回
                case 161:
                    // The camera image at imageUri is cropped into fileCropUri with a 1:1 aspect
                    // and 480 by 480 output, and the crop result returns as 162.
                    cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, 162);
                    break;
                // 相册返回
                case 160:
                    
                    if (PhotoUtils.hasSdcard()) {
                        cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                        // The gallery Uri is resolved to a file path and re-wrapped as a Uri, then
                        // on N and above converted to a FileProvider content Uri, as on the camera
                        // path.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this, "com.renrimex.salaryreport.fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, 162);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                // 裁剪返回
                case 162:
                    //图片解析成Bitmap对象
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {

                        headBmp = bitmap;
                        // Clears any URL from an earlier upload so the new bitmap is the one
                        // submitted.
                        headUrl = null;
                        viewFeedbackImg.setImageBitmap(bitmap);
                    } else {
                        ToastUtil.show("图片不可用");
                    }
                    break;
            }
        }
    }
    
    
    /**
     * 动态获取内存存储权限(相册)
     */
    private void autoObtainStoragePermission() {
        // The gallery needs only READ_EXTERNAL_STORAGE; request code 4 is answered in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            PhotoUtils.openPic(this, 160);
        }
    }
    
    
}
