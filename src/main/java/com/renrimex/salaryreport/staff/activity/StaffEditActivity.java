/*
 * Creates a new staff record, or edits the one passed in as the "staff" intent extra, and sends
 * the result through StaffManager.addEmployee. Any change to the phone field shows the check panel
 * and sets isDetection, and check() blocks submission until a code sent by getVerifyCode has been
 * confirmed by getEmpInfoByPhone. In add mode, a record found for that phone replaces staff and is
 * shown again through initParams. A head photo taken by camera or picked from the gallery is
 * cropped to 480x480 and held as a Bitmap, and on submit it is uploaded first so its returned URL
 * goes into the model. Position and craft lists are chosen in other activities and come back
 * through onActivityResult request codes 0 and 1.
 */
package com.renrimex.salaryreport.staff.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.actions.Action1;
import com.renrimex.actions.Action2;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.control.SytEditText;
import com.renrimex.control.TimeSelector;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.addressselection.utils.AddressDictManager;
import com.renrimex.salaryreport.addressselection.widget.AddressSelector;
import com.renrimex.salaryreport.addressselection.widget.BottomDialog;
import com.renrimex.salaryreport.addressselection.widget.OnAddressSelectedListener;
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
import com.renrimex.service.entity.user.Token;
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

import rx.schedulers.Schedulers;

/**
 * 员工编辑与新增
 */

@ViewMapping(R.layout.activity_staff_edit)
public class StaffEditActivity extends BaseActivity implements View.OnClickListener, AddressSelector.OnDialogCloseListener, OnAddressSelectedListener {

    /**
     * Shown only in edit mode, set in initViews.
     */
    @ViewMapping(R.id.view_line)
    private View viewLine;

    @ViewMapping(R.id.view_staff_header)
    private ImageView viewStaffHeader;

    @ViewMapping(R.id.edit_staff_name)
    private EditText editStaffName;

    @ViewMapping(R.id.edit_staff_phone)
    private EditText editStaffPhone;

    @ViewMapping(R.id.tv_staff_time)
    private TextView tvStaffTime;

    /**
     * Displays the phone of the loaded staff record and is filled only by initParams.
     */
    @ViewMapping(R.id.edit_staff_binding)
    private TextView editStaffBinding;

    @ViewMapping(R.id.tv_address)
    private TextView tvAddress;

    @ViewMapping(R.id.edit_staff_certificate)
    private EditText editStaffCertificate;

    @ViewMapping(R.id.edit_staff_address)
    private EditText editStaffAddress;

    @ViewMapping(R.id.tv_staff_post)
    private TextView tvStaffPost;

    @ViewMapping(R.id.tv_staff_type)
    private TextView tvStaffType;

    @ViewMapping(R.id.btn_detection)
    private Button btnDetection;

    /**
     * Its text and clickability are driven by TimeCount while a code request is counting down.
     */
    @ViewMapping(R.id.btn_get_code)
    private TextView btnGetCode;

    /**
     * Shows editModels through processListAdapter, and its visibility always swaps with
     * tvStaffType depending on whether that list is empty.
     */
    @ViewMapping(R.id.lv_tailor)
    private HorizontalListView lv_tailor;

    /* 验证码 */
    @ViewMapping(R.id.edt_code)
    private SytEditText edtCode;

    @ViewMapping(R.id.edt_money)
    private SytEditText edtMoney;

    @ViewMapping(R.id.cb_fixed_salary)
    private CheckBox cbFixedSalary;

    @ViewMapping(R.id.cb_monthly_pay)
    private CheckBox cbMonthlyPay;

    @ViewMapping(R.id.ll_binding)
    private LinearLayout llBinding;

    /**
     * Check panel made visible by the phone TextWatcher and hidden again after a successful phone
     * lookup.
     */
    @ViewMapping(R.id.rel_check)
    private RelativeLayout rel_check;

    /**
     * Recreated on every initParams call and set on lv_tailor each time.
     */
    private ProcessListAdapter processListAdapter;
    /**
     * 员工信息
     */
    private Staff staff;
    /**
     * These fields are snapshots of the form taken in onRightBtnClick and read later by check()
     * and submitStaff().
     */
    private String name;
    private String phone;
    private Date date;
    private String certificate;
    private String address;
    private String time;
    private String headUrl;
    private String selectedAddress;
    private String verifyCode;

    /**
     * Scratch reference reused by initData for each copied craft item.
     */
    private SizeItemModel model;
    /**
     * Stays false until a date is picked, and until then the date picker opens on the current
     * date.
     */
    private boolean isTime = false;
    /**
     * Craft list that is shown and submitted; it is rebuilt from selectList after each return from
     * the craft chooser.
     */
    private List<SizeItemModel> editModels = new ArrayList<>();
    /**
     * Raw list returned by WorkDirectoryActivity, copied into editModels by initData.
     */
    private List<SizeItemModel> selectList = new ArrayList<>();
    /**
     * Positions passed to and returned from JobstoChooseActivity; its first element becomes
     * sizeItemModel.
     */
    private List<SizeItemModel> goodsList = new ArrayList<>();
    /**
     * Position sent on submit as position_id and position_name.
     */
    private SizeItemModel sizeItemModel = new SizeItemModel();

    /**
     * Non-null only after a successful crop, and that makes submit() upload it before saving the
     * staff record.
     */
    private Bitmap headBmp;
    private BottomDialog dialog;
    /**
     * countyCode is the value submitted as locationId; it comes from staff.locationId, the address
     * dialog, or the split url in onClick.
     */
    private long provinceCode, cityCode, countyCode;
    /**
     * Static list shared by all instances that this class only reads; the address picker refuses
     * to open while it is empty.
     */
    public static List<City> listCity = new ArrayList<>();
    /**
     * When false, initParams keeps the typed name, phone, date and craft list instead of
     * overwriting them from staff; initParams resets it to true at the end.
     */
    private boolean isName = true;
    /**
     * True while the phone has changed but has not yet been verified; check() rejects submission
     * in that state.
     */
    private boolean isDetection = false;
    /**
     * True when the screen was opened with a staff extra; this changes how the phone lookup result
     * is handled.
     */
    private boolean isModification = false;
    /**
     * Camera output target, reused as the crop source when the camera returns.
     */
    private Uri imageUri;
    /**
     * Destination of the crop, read back as the head Bitmap under CODE_RESULT_REQUEST.
     */
    private Uri cropImageUri;
    /**
     * The request codes below send permission and activity results to the matching branches of the
     * two result callbacks.
     */
    private TimeCount timeCount;//发送验证码的倒计时事件
    //onRequestPermissionsResult中的返回选项
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    //startActivityForResult中的请求码
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    //裁切 画质、大小
    private int output_X = 480;
    private int output_Y = 480;

    @Override
    protected void initViews() {
        super.initViews();
        this.setTitle("员工录入");
        this.setRightBtn("确认录入");
        EditTextChanged.setEditTextInhibitInputSpeChat(editStaffName, 5);
        EditTextChanged.setEditTextInhibitInputSpeChat(editStaffAddress, 15);
        viewStaffHeader.setOnClickListener(this);
        tvStaffTime.setOnClickListener(this);
        tvStaffPost.setOnClickListener(this);
        tvStaffType.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnDetection.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        setCheckBox();
        staff = (Staff) getIntent().getSerializableExtra("staff");
        // Counts down 120000 ms in 1000 ms steps, so the code button stays locked for two minutes
        // and updates once a second.
        timeCount = new TimeCount(120000, 1000);
        if (staff != null) {
            setTitle("员工修改");
            setRightBtn("确认修改");
            isModification = true;
            viewLine.setVisibility(View.VISIBLE);
        } else {
            isModification = false;
        }
        editStaffPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the first change after a reset switches the check state on; later
                // keystrokes do nothing until a lookup or initParams clears isDetection.
                if (!isDetection) {
                    rel_check.setVisibility(View.VISIBLE);
                    isDetection = true;
                    btnDetection.setEnabled(true);
                    btnDetection.setBackgroundResource(R.drawable.green_button_bg);
                }
            }
        });
        initParams();
    }

    /**
     * Makes the position and craft text views clickable so their taps reach onClick.
     */
    private void setCheckBox() {
        tvStaffPost.setClickable(true);
        tvStaffType.setClickable(true);
    }

    /**
     * Called from initViews and again after an add-mode phone lookup, so it must be safe to run
     * twice on the same staff.
     */
    private void initParams() {
        processListAdapter = new ProcessListAdapter();
        processListAdapter.setListener(new ProcessListAdapter.EditSizeListener() {
            @Override
            public void onBinding(SizeItemModel model) {
                // Opens the craft chooser with the current list under request code 1, the same
                // route used by the craft text view.
                SytActivityManager.startForResult(StaffEditActivity.this, WorkDirectoryActivity.class, 1, "selectList", editModels, "type", true);
            }
        });
        lv_tailor.setAdapter(processListAdapter);
        if (staff != null) {
            llBinding.setVisibility(View.VISIBLE);
            ImageViewUtil.setScaleUrlGlideHeader(viewStaffHeader, staff.head_url);
            // Skipped after a phone lookup so the values the user typed and verified are kept.
            if (isName) {
                editStaffName.setText(staff.user_name);
                editStaffPhone.setText(staff.phone);
                tvStaffTime.setText(staff.job_start_date);
                editStaffBinding.setText(staff.phone);
            }
            // staff.locationId holds the county id, so it goes straight into countyCode.
            selectedAddress = staff.locationName;
            countyCode = staff.locationId;
            tvAddress.setText(staff.locationName);
            editStaffCertificate.setText(staff.id_card);
            editStaffAddress.setText(staff.address);
            sizeItemModel.serial_id = staff.position_id;
            sizeItemModel.name = staff.position_name;
            tvStaffPost.setText(staff.position_name);
            // The position is seeded into goodsList only while it is empty, as a new holder
            // marked checked, so the position chooser opens with the current position selected.
            if (goodsList != null && goodsList.size() == 0) {
                sizeItemModel = new SizeItemModel();
                sizeItemModel.serial_id = staff.position_id;
                sizeItemModel.name = staff.position_name;
                sizeItemModel.isChecked = true;
                goodsList.add(sizeItemModel);
            }
            // Crafts are appended only on the first fill; after a lookup the current editModels
            // are kept rather than merged with the found record's list.
            if (isName) {
                editModels.addAll(staff.craftList);
            }
            // An empty craft list shows the clickable text prompt, and a non-empty one shows the
            // horizontal list.
            if (editModels.size() == 0) {
                tvStaffType.setVisibility(View.VISIBLE);
                lv_tailor.setVisibility(View.GONE);
            } else {
                tvStaffType.setVisibility(View.GONE);
                lv_tailor.setVisibility(View.VISIBLE);
            }
            processListAdapter.setData(editModels);
            // Filling the phone above fires the watcher and sets isDetection, so the check state
            // is cleared here to let an unchanged record pass check().
            isDetection = false;
            btnDetection.setEnabled(false);
            btnDetection.setBackgroundResource(R.drawable.greycc_button_bg);
        }
        isName = true;
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // Field values are copied into members because check() and submitStaff() read the members
        // rather than the views.
        name = editStaffName.getText().toString().trim();
        phone = editStaffPhone.getText().toString().trim();
        certificate = editStaffCertificate.getText().toString().trim();
        address = editStaffAddress.getText().toString().trim();
        time = tvStaffTime.getText().toString().trim();
        if (check()) {
            submit();
        }
    }

    private void submit() {
        showWaiting(null);
        // There are three head sources: a newly cropped Bitmap is uploaded first, otherwise the
        // existing staff URL is reused, otherwise an empty string is sent.
        if (headBmp != null) {
            submitPic(new Action2<Boolean, String>() {
                @Override
                public void run(Boolean success, String param) {
                    if (success) {
                        submitStaff(param);
                    } else {
                        hideWaiting();
                    }
                }
            });
        } else {
            if (staff != null && staff.head_url != null) {
                submitStaff(staff.head_url);
            } else {
                submitStaff("");
            }
        }
    }

    /**
     * Builds the submit model from the snapshot fields; gender is always sent as 0.
     */
    private void submitStaff(String head_url) {
        SubmitStaffModel model = new SubmitStaffModel();
        model.user_name = name;
        model.phone = phone;
        model.address = address;
        model.head_url = head_url;
        model.job_start_date = time;
        model.gender = 0;
        model.id_card = certificate;
        model.locationId = countyCode;
        model.craftList = editModels;
        model.locationName = selectedAddress;

        // The position always comes from sizeItemModel, which holds the seeded staff position or
        // the first position chosen.
        if (sizeItemModel != null) {
            model.position_id = sizeItemModel.serial_id;
            model.position_name = sizeItemModel.name;
        }
        // Carries emp_id, main_id and privilegeList over from staff; in add mode after a lookup,
        // staff holds the found record, so its ids are sent.
        if (staff != null) {
            model.emp_id = staff.emp_id;
            model.main_id = staff.main_id;
            model.privilegeList = staff.privilegeList;
        }
        // The same call is used for both adding and editing; the wait dialog is hidden in both
        // outcomes, but the screen closes only on success.
        StaffManager.getInstance().addEmployee(model, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String param) {
                hideWaiting();
                if (success) {
                    StaffEditActivity.this.finish();
                }
            }
        });
    }

    private void submitPic(final Action2<Boolean, String> callback) {

        File file = PhotoUtils.compressImageFile(headBmp);
        // 表单类型
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);

        // 获取上传服务
        RetrofitService service = RetrofitHelper.getInstance().createService(RetrofitService.class);
        // 执行请求
        addSubscription(service.uploadAvatar(body).compose(DefaultTransformer.<ResponseDataBody<UploadResponseModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<UploadResponseModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<UploadResponseModel> body) {
                        // The uploaded URL is stored and handed to the callback, which passes it
                        // to submitStaff.
                        headUrl = body.getData().pic_url;
                        callback.run(true, body.getData().pic_url);
                    }

                    @Override
                    protected void callbackError(String message) {
                        // On upload failure the wait dialog is hidden here and the callback is not
                        // invoked, so no staff record is sent.
                        hideWaiting();
                    }
                }));
    }

    /**
     * Rules are tested in order and only the first failure is toasted; for example, a valid name
     * and phone with an empty start date stops at the date message. The ID card is optional: an
     * empty one passes, but a non-empty one must pass IDCard validation.
     */
    private boolean check() {
        boolean valid = false;
        if (StringUtil.isEmpty(name)) {
            ToastUtil.show("请完善员工名称!");
        } else if (EditTextChanged.isEmoji(name)) {
            ToastUtil.show("不支持输入Emoji表情符号!");
        } else if (!StringUtil.isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号码!");
        } else if (StringUtil.isEmpty(time)) {
            ToastUtil.show("请完善员工入职时间!");
        } else if (!StringUtil.isEmpty(certificate) && !IDCard.IDCardValidate(certificate)) {
            ToastUtil.show("请输入正确的身份证号码!");
        } else if (isDetection) {
            ToastUtil.show("请检测手机号再进行添加!");
        } else if (editModels == null || editModels.size() <= 0) {
            ToastUtil.show("请选择工种!");
        } else {
            valid = true;
        }
        return valid;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_staff_header:
                starts();
                break;
            case R.id.tv_staff_time:
                // Until a date has been picked the picker starts from now; after that it reopens
                // on the last picked date.
                if (!isTime) {
                    date = new Date();
                }
                TimeSelector.show(1, date, new Action1<Date>() {

                    @Override
                    public void run(Date date) {
                        isTime = true;
                        StaffEditActivity.this.date = date;
                        tvStaffTime.setText(DateUtil.toString(date, "yyyy-MM-dd"));
                    }
                });
                break;
            case R.id.btn_get_code:
                // The phone is re-read and validated before any code is requested.
                phone = editStaffPhone.getText().toString().trim();
                if (!StringUtil.isPhone(phone)) {
                    ToastUtil.show("请输入正确的手机号码");
                } else {
                    getVerifyCode();
                }
                break;
            case R.id.btn_detection:
                // The code is read here and sent with the phone to the lookup; an empty code stops
                // before any request.
                verifyCode = edtCode.getString();
                phone = editStaffPhone.getText().toString().trim();
                if (StringUtil.isEmpty(verifyCode)) {
                    ToastUtil.show("请输入验证码");
                } else {
                    getEmpInfoByPhone();
                }
                break;
            case R.id.tv_address:
                // Without city data the address dialog cannot be built, so only a toast is shown.
                if (listCity == null || listCity.size() == 0) {
                    ToastUtil.show("请在网络环境良好的情况下重启软件！");
                } else {
                    // The dialog is built once and then reused, so the preselected area below is
                    // computed only on first creation.
                    if (dialog != null) {
                        dialog.show();
                    } else {
                        dialog = new BottomDialog(StaffEditActivity.this, listCity);
                        dialog.setOnAddressSelectedListener(this);
                        dialog.setDialogDismisListener(this);
                        dialog.setTextSize(14);
                        dialog.setIndicatorBackgroundColor(R.color.syt_grass_green);
                        dialog.setTextSelectedColor(R.color.c9s);
                        dialog.setTextUnSelectedColor(R.color.c9s);
                        if (staff != null) {
                            // The province entry's url is split on "/" into province, city and
                            // county ids; for example "11/1101/110101" gives 11, 1101 and 110101.
                            // It needs three numeric segments, because parseLong throws on
                            // anything else.
                            City pro = AddressDictManager.getProvince(staff.locationId, listCity);
                            if (pro.url != null) {
                                String[] url = pro.url.split("/");
                                provinceCode = Long.parseLong(((String) url[0]).toString());
                                cityCode = Long.parseLong(((String) url[1]).toString());
                                countyCode = Long.parseLong(((String) url[2]).toString());
                                dialog.setDisplaySelectorArea(provinceCode, cityCode, countyCode);
                            }
                        }
                        dialog.show();
                    }
                }
                break;
            case R.id.tv_staff_post:
                // Request code 0 brings the chosen positions back to onActivityResult.
                SytActivityManager.startForResult(StaffEditActivity.this, JobstoChooseActivity.class, 0, "goodsList", goodsList, "type", true);
                break;
            case R.id.tv_staff_type:
                // Request code 1 brings the chosen crafts back to onActivityResult.
                SytActivityManager.startForResult(StaffEditActivity.this, WorkDirectoryActivity.class, 1, "selectList", editModels, "type", true);
                break;
        }
    }

    @Override
    public void dialogclose() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAddressSelected(City province, City city, City county) {
        // A level that was not chosen is stored as id 0 with an empty name; for example, province
        // and city without a county give countyCode 0 and an address of the two names joined.
        provinceCode = province == null ? 0 : province.id;
        cityCode = city == null ? 0 : city.id;
        countyCode = county == null ? 0 : county.id;
        selectedAddress = (province == null ? "" : province.positionName) +
                (city == null ? "" : city.positionName) +
                (county == null ? "" : county.positionName) + "";
        tvAddress.setText(selectedAddress);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 根据手机号获取员工基本信息
     */
    private void getEmpInfoByPhone() {
        // A null errMsg means the lookup succeeded, and nothing changes on error, so the check
        // panel stays open.
        showWaiting("");
        AccountManager.getInstance().getEmpInfoByPhone(phone, verifyCode, new Action2<String, Staff>() {
            @Override
            public void run(String errMsg, Staff staffTemp) {
                hideWaiting();
                if (errMsg == null) {
                    // In edit mode a found record only triggers a warning toast; in either case
                    // the check state is cleared, so check() no longer blocks on the phone.
                    if (isModification) {
                        if (staffTemp != null) {
                            ToastUtil.show("该手机已被注册!");
                        }
                        isName = false;
                        isDetection = false;
                        btnDetection.setEnabled(false);
                        btnDetection.setBackgroundResource(R.drawable.greycc_button_bg);
                    } else {
                        if (staffTemp != null) {
                            // The found record replaces staff but keeps the previous emp_id and
                            // main_id when a staff record was already loaded.
                            if (staff != null) {
                                staffTemp.emp_id = staff.emp_id;
                                staffTemp.main_id = staff.main_id;
                            }
                            staff = staffTemp;
                        }
                        // isName is set false before initParams so the refill keeps the typed
                        // name, phone, date and crafts while taking the other fields from the
                        // found record.
                        isName = false;
                        isDetection = false;
                        btnDetection.setEnabled(false);
                        btnDetection.setBackgroundResource(R.drawable.greycc_button_bg);
                        initParams();
                    }
                    // The code field is emptied and the panel hidden only after a successful
                    // lookup.
                    edtCode.setText("");
                    rel_check.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        // 发送验证码
        showWaiting("");
        // The countdown starts before the request so the button locks at once; on error it is
        // cancelled and onFinish is called by hand to unlock it.
        timeCount.start();
        RetrofitService service = RetrofitHelper.getInstance().createService(RetrofitService.class);
        // The request is subscribed on the IO scheduler; the DefaultTransformer is then applied to
        // the result.
        addSubscription(service.getVerifyCode(phone).subscribeOn(Schedulers.io()).compose(DefaultTransformer.<ResponseDataBody<Token>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
                    @Override
                    protected void callback(ResponseDataBody<Token> body) {
                        hideWaiting();
                        ToastUtil.show("验证码已发送至您的手机，请注意查收");
                    }

                    @Override
                    protected void callbackError(String message) {
                        hideWaiting();
                        timeCount.cancel();
                        timeCount.onFinish();
                    }
                }));
    }

    /**
     * Creates SAVE_PIC_PATH/salaryreport and then its photo folder with mkdir, so the parent must
     * be made first. The chooser is still shown when there is no SD card.
     */
    private void starts() {
        if (PhotoUtils.hasSdcard()) {//如果有SDCard,创建文件夹存放头像
            File fileD = new File(FileUtils.SAVE_PIC_PATH, "salaryreport");
            if (!fileD.exists()) {
                fileD.mkdir();
            }
            File fileP = new File(FileUtils.SAVE_PIC_PATH + "/salaryreport", "photo");
            if (!fileP.exists()) {
                fileP.mkdir();
            }
        } else {
            ToastUtil.show("设备没有SD卡！");
        }

        final List<String> itemList = new ArrayList<>();
        itemList.add("拍照");
        itemList.add("从相册选择");
        ItemBTSelectorView.show("", itemList, new Action3<ItemBTSelectorView, Integer, String>() {
            @Override
            public void run(ItemBTSelectorView view, Integer data, String s) {
                // Index 0 is the camera entry and index 1 is the gallery entry, in the order they
                // were added to itemList.
                if (data == 0) {
                    autoObtainCameraPermission();
                } else if (data == 1) {
                    autoObtainStoragePermission();
                }
            }
        });
    }

    //动态获取系统权限（跳转到系统事件前的处理）

    /**
     * Camera
     * 拍照
     */
    private void autoObtainCameraPermission() {
        // The camera path requires both CAMERA and READ_EXTERNAL_STORAGE; if either is missing,
        // both are requested together.
        boolean is = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (is) {
            if (PhotoUtils.hasSdcard()) {//如果有SDCard，拍照
                imageUri = Uri.fromFile(FileUtils.fileUri);
                if (Build.VERSION.SDK_INT >= 24) {
                    // 通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(StaffEditActivity.this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                }
                PhotoUtils.takePicture(StaffEditActivity.this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            // A true rationale means the user has refused before; the toast is shown and the
            // request is still made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, the CAMERA grant, decides whether the camera opens, even
                // though two permissions were requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PhotoUtils.hasSdcard()) {//如果有SDCard，拍照
                        imageUri = Uri.fromFile(FileUtils.fileUri);
                        if (Build.VERSION.SDK_INT >= 24) {
                            // 通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(StaffEditActivity.this, "com.renrimex.salaryreport.fileprovider", FileUtils.fileUri);
                        }
                        PhotoUtils.takePicture(StaffEditActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    ToastUtil.show("请允许打开相机！！");
                }
                break;

            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
        // Cancelled or failed results are ignored, so every branch below can assume data was
        // returned.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST://打开相册后返回
                    if (PhotoUtils.hasSdcard()) {
                        cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                        // The gallery Uri is turned into a file path and, on API 24 and later,
                        // wrapped back into a FileProvider Uri before cropping.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this, "com.renrimex.salaryreport.fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;

                case CODE_CAMERA_REQUEST://拍照完成回调
                    cropImageUri = Uri.fromFile(FileUtils.fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // A usable crop replaces the preview, and clearing headUrl marks the head as
                    // new so submit() uploads headBmp.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        viewStaffHeader.setImageBitmap(bitmap);
                        headBmp = bitmap;
                        headUrl = null;
                    } else {
                        ToastUtil.show("图片不可用");
                    }
                    break;
                case 0:
                    // An empty returned list leaves a blank SizeItemModel, so submit sends its
                    // default position fields.
                    goodsList = (List<SizeItemModel>) data.getSerializableExtra("goodsList");
                    if (goodsList.size() > 0) {
                        sizeItemModel = new SizeItemModel();
                        sizeItemModel = goodsList.get(0);
                    } else {
                        sizeItemModel = new SizeItemModel();
                    }
                    // The label shows the whole returned list joined by ListToString, while only
                    // the first item is submitted.
                    tvStaffPost.setText(ListToString.listToString(goodsList));
                    break;
                case 1:
                    selectList = (List<SizeItemModel>) data.getSerializableExtra("selectList");
                    // editModels is cleared so initData rebuilds it entirely from the returned
                    // selection.
                    editModels.clear();
                    initData();
                    break;
            }
        }
    }

    /**
     * 数据的填充及赋值
     */
    private void initData() {
        // Each chosen item is copied into a new object holding only name, serial_id and num, so
        // editModels shares no objects with selectList.
        for (SizeItemModel sizeItemModel : selectList) {
            model = new SizeItemModel();
            model.name = sizeItemModel.name;
            model.serial_id = sizeItemModel.serial_id;
            model.num = sizeItemModel.num;
            editModels.add(model);
        }
        // The adapter is recreated if needed so setData has a target.
        if (processListAdapter == null) {
            processListAdapter = new ProcessListAdapter();
        }
        processListAdapter.setData(editModels);
        if (editModels.size() == 0) {
            tvStaffType.setVisibility(View.VISIBLE);
            lv_tailor.setVisibility(View.GONE);
        } else {
            // 当ListView数据填充完毕后，调用此段代码使listview返回头部重新加载
            // 当ListView填充完数据，需要一小段延迟来重新调整ListView的位置
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_tailor.scrollTo(0);
                }
            }, 60);
            tvStaffType.setVisibility(View.GONE);
            lv_tailor.setVisibility(View.VISIBLE);
        }

    }

    /*
     * Read Write
     * 相册
     * */
    private void autoObtainStoragePermission() {
        // Only READ_EXTERNAL_STORAGE is needed for the gallery; the gallery opens here directly or
        // from onRequestPermissionsResult once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so no further ticks update btnGetCode after the activity is
        // destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner class so its callbacks can reach btnGetCode; it locks the button while counting and
     * restores it when finished.
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Also called directly from the code-request error path to unlock the button early.
            btnGetCode.setText("重新获取验证码");
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            // Integer division truncates, so 45300 ms remaining shows as 45 seconds.
            btnGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
