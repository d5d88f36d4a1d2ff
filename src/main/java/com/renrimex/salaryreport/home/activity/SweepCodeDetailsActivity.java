/*
 * Shows the details of one subpackage, found by the "subpkId" intent extra. Staff can assign or
 * claim a craft on it and record received or finished quantities. initViews calls initParams,
 * which fetches the package through HomeManager, and setData renders each successful response into
 * the fields, craft grid and status icons. Claims go through setSelect, either straight from the
 * grid or after StaffActivity returns an employee to onActivityResult; quantity dialogs feed
 * submitData or submitFinishData. Every successful write calls getManageData again, so the screen
 * redraws from fresh server data.
 */
package com.renrimex.salaryreport.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.EditTextDialog;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.model.AddRelationModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.goods.model.ReceiveAndDeliverGoods;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.adapter.GoodsCraftListAdapter;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeGridView;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_sweepcode_details)
public class SweepCodeDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.iv_goods)
    private ImageView ivGoods;
    @ViewMapping(R.id.tv_print_time)
    private TextView tvPrintTime;
    @ViewMapping(R.id.tv_goods_namg)
    private TextView tvGoodsNamg;
    @ViewMapping(R.id.tv_units_num)
    private TextView tvUnitsNum;
    @ViewMapping(R.id.tv_color)
    private TextView tvColor;
    @ViewMapping(R.id.tv_size_num)
    private TextView tvSizeNum;
    @ViewMapping(R.id.tv_bale)
    private TextView tvBale;
    @ViewMapping(R.id.tv_cut_num)
    private TextView tv_cut_num;
    @ViewMapping(R.id.tv_yishou_num)
    private TextView tv_yishou_num;
    @ViewMapping(R.id.tv_shengyu_num)
    private TextView tv_shengyu_num;
    @ViewMapping(R.id.tv_all_cut_num)
    private TextView tv_all_cut_num;

    @ViewMapping(R.id.auto_grid)
    private AutoSizeGridView autoGrid;
    @ViewMapping(R.id.lin_receiving)
    private LinearLayout lin_receiving;
    private GoodsCraftListAdapter goodsCraftListAdapter;
    @ViewMapping(R.id.btn_receiving)
    private Button btn_receiving;
    @ViewMapping(R.id.btn_finish)
    private Button btn_finish;
    @ViewMapping(R.id.img_no_deliver)
    private ImageView img_no_deliver;
    @ViewMapping(R.id.img_receive)
    private ImageView img_receive;
    @ViewMapping(R.id.img_deliver)
    private ImageView img_deliver;

    /**
     * employee_id and employee_name are what setSelect sends. They come from the StaffActivity
     * result or from the logged-in account, and they keep their last values between claims.
     */
    long employee_id;
    /**
     * Holds the latest package details from the server. It is null until the first response and is
     * replaced on each reload; the click handlers and submit methods read and write it.
     */
    private SizeEditAModel sizeEditAModel;

    String subpkId = "";
    String employee_name = "";
    /**
     * The craft row last tapped in the grid. setSelect reads its relation id, craft id, name and
     * price, so it must be set by onBinding before any claim is sent.
     */
    EmployeeBindingProcess process = null;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("扫码详情");

        initParams();
    }

    private void initParams() {
        // Without a non-empty id no request is made, and the screen keeps its layout defaults with
        // inactive buttons.
        subpkId = getIntent().getStringExtra("subpkId");
        if (!StringUtil.isEmpty(subpkId)) {
            getManageData();
        }
    }


    private void getManageData() {
        // The waiting indicator shown here is hidden first thing in the callback, whatever the
        // outcome.
        showWaiting("");
        HomeManager.getInstance().getSubpkDetails(subpkId, new Action2<String, ResponseDataBody<SizeEditAModel>>() {
            @Override
            public void run(String result, ResponseDataBody<SizeEditAModel> responseDataBody) {
                hideWaiting();
                if (responseDataBody != null) {
                    sizeEditAModel = responseDataBody.getData();
                    // This alert only informs. Its listener just closes it, and setData still
                    // runs, so the other details are shown even when no crafts are listed.
                    if (sizeEditAModel.list_craft_info == null||sizeEditAModel.list_craft_info.size()==0){
                        DialogUtil.alert("请在老板端为该商品选择工种", "确定", new AlertDialogBase.DialogListener() {
                            @Override
                            public boolean onClick(Dialog dialog, int index) {
                                return true;
                            }

                            @Override
                            public void onDialogCancel() {

                            }
                        });
                    }
                    setData();
                } else if (result.equals("该包不属于本公司")) {
                    DialogUtil.alert("该包不属于本公司", "确定", new AlertDialogBase.DialogListener() {
                        @Override
                        public boolean onClick(Dialog dialog, int index) {
                            if (index == 0) {
                                finish();
                            }
                            return true;
                        }

                        @Override
                        public void onDialogCancel() {

                        }
                    });
                }
            }
        });
    }


    private void setData() {
        if (sizeEditAModel != null) {
            // The listeners are registered here, not in initViews, so both buttons do nothing
            // until data has loaded. They are registered again on each reload.
            btn_receiving.setOnClickListener(this);
            btn_finish.setOnClickListener(this);
            ImageViewUtil.setScaleUrlGlide(ivGoods, sizeEditAModel.pic_url);
            tvPrintTime.setText(String.format("分包时间:%s", sizeEditAModel.create_time));
            tvGoodsNamg.setText(sizeEditAModel.goods_name);
            tvUnitsNum.setText(String.format("%d件", sizeEditAModel.quentity));
            tvColor.setText(sizeEditAModel.color);
            tvSizeNum.setText(sizeEditAModel.size);
            tvBale.setText(sizeEditAModel.pk_num);
            tv_cut_num.setText(sizeEditAModel.cut_num + "");
            tv_all_cut_num.setText(sizeEditAModel.all_cut_num + "");
            tv_yishou_num.setText(String.format("%d件", sizeEditAModel.finish_num));
            // The remaining count is quentity minus finish_num. For example, 50 pieces with 20
            // done shows 30.
            tv_shengyu_num.setText(String.format("%d件", ((sizeEditAModel.quentity) - (sizeEditAModel.finish_num))));

            // A new adapter is built on every reload, so the grid always matches the latest
            // list_craft_info.
            goodsCraftListAdapter = new GoodsCraftListAdapter();
            goodsCraftListAdapter.setListener(new GoodsCraftListAdapter.EditSizeListener() {
                @Override
                public void onBinding(EmployeeBindingProcess sub_pk_item) {
                    process = sub_pk_item;
                    // The assign-another-employee path runs when the account holds the SMXGGN
                    // privilege or its flag is anything other than "2". An account with flag "2"
                    // and without that privilege takes the self-claim branch below.
                    if (AccountManager.getInstance().checkPermission(EmployeePrivilege.SMXGGN.getCode()) || !AccountManager.getInstance().getAccount().flag.equals("2")) {
                        // A package with is_finish 2 cannot have its employee changed.
                        if (sizeEditAModel.is_finish == 2) {
                            ToastUtil.show("该包已完成,不可更改员工");
                        } else {
                            // Request code 0 is the one onActivityResult matches. The extras pass
                            // type 3 and the id of the craft being assigned to the staff picker.
                            SytActivityManager.startForResult(SweepCodeDetailsActivity.this, StaffActivity.class,
                                    0, "type", 3, "craft_id", sub_pk_item.craft_id);
                        }
                    } else {
                        // is_select 0 marks a claimable craft. The confirm dialog calls setSelect
                        // only when its callback receives index 2.
                        if (sub_pk_item.is_select==0){
                            DialogUtil.alert("确认领取", "取消", "领取", new AlertDialogBase.DialogListener() {
                                @Override
                                public boolean onClick(Dialog dialog, int index) {
                                    if (index == 2) {
                                        setSelect();
                                    }
                                    return true;
                                }

                                @Override
                                public void onDialogCancel() {
                                }
                            });
                        }else {
                            ToastUtil.show("此工种已被领取！");
                        }
                    }
                }
            });

            goodsCraftListAdapter.setData(sizeEditAModel.list_craft_info);
            autoGrid.setAdapter(goodsCraftListAdapter);
            // Higher is_finish values light more status icons. The receiving bar appears only in
            // state 1, and only for the PUTINSUBPK privilege or account flag "1". State 2 hides
            // it, and values outside 0 to 2 change no icon.
            if (sizeEditAModel.is_finish == 0) {
                img_no_deliver.setImageResource(R.mipmap.icon_finish);
            } else if (sizeEditAModel.is_finish == 1) {
                img_no_deliver.setImageResource(R.mipmap.icon_finish);
                img_deliver.setImageResource(R.mipmap.icon_finish);
                if (AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTINSUBPK.getCode()) || AccountManager.getInstance().getAccount().flag.equals("1")) {
                    lin_receiving.setVisibility(View.VISIBLE);
                }
            } else if (sizeEditAModel.is_finish == 2) {
                img_no_deliver.setImageResource(R.mipmap.icon_finish);
                img_receive.setImageResource(R.mipmap.icon_finish);
                img_deliver.setImageResource(R.mipmap.icon_finish);
                lin_receiving.setVisibility(View.GONE);
            }
        }
    }

    private void setSelect() {
        showWaiting("");
        // This is the same condition as the self-claim branch in onBinding, so on that path the
        // claimer is the logged-in account. Otherwise the employee fields already hold the
        // StaffActivity choice.
        if (!AccountManager.getInstance().checkPermission(EmployeePrivilege.SMXGGN.getCode()) && AccountManager.getInstance().getAccount().flag.equals("2")) {
            Account account = AccountManager.getInstance().getAccount();
            employee_id = account.empId;
            employee_name = account.userName;
        }
        // The server call takes a serialized list. Here it holds one relation built from the
        // package and the tapped craft.
        List<AddRelationModel> list = new ArrayList<>();
        AddRelationModel addRelationModel = new AddRelationModel();
        addRelationModel.relation_id = process.relation_id;
        addRelationModel.tailor_id = sizeEditAModel.tailor_id;
        addRelationModel.craft_id = process.craft_id;
        addRelationModel.craft_name = process.craft_name;
        addRelationModel.price = process.price;
        addRelationModel.subpackage_id = sizeEditAModel.subpk_id;
        addRelationModel.subpackage_num = sizeEditAModel.subpk_number;
        addRelationModel.employee_id = employee_id;
        addRelationModel.employee_name = employee_name;
        list.add(addRelationModel);
        GoodsManager.getInstance().setAddRelation(ObjectCache.serialization(list), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean status, String message) {
                hideWaiting();
                // On success the screen reloads, so the grid shows the craft's new state. On
                // failure the server's message is shown as a toast.
                if (status) {
                    ToastUtil.show("领取成功！");
                    getManageData();
                } else {
                    ToastUtil.show(message);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 0 acts. Cancelling the picker keeps the previous
        // employee and sends nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // The picker must return a Staff under the "staff" extra. Its id and name are
                // copied into the shared fields before the claim is sent.
                Staff staff = (Staff) data.getSerializableExtra("staff");
                employee_id = staff.emp_id;
                employee_name = staff.user_name;
                setSelect();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_receiving:
                // The dialog is prefilled with the remaining count. Its input accepts digits, '.'
                // and '-'.
                DialogUtil.createEditDialog("0123456789.-", "输入收货数量", 1, (sizeEditAModel.quentity) - ((sizeEditAModel.finish_num)) + "", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int index) {
                        if (index == 2) {
                            String number = ((EditTextDialog) dialog).getContent();
                            try {
                                // Empty input receives the whole remainder; for example, 50 pieces
                                // with 20 done gives 30. Integer.valueOf rejects text such as
                                // "12.5", so that case shows a toast and returns without
                                // submitting.
                                if (TextUtils.isEmpty(number)) {
                                    sizeEditAModel.num = (sizeEditAModel.quentity) - (sizeEditAModel.finish_num);
                                } else {
                                    sizeEditAModel.num = Integer.valueOf(number);
                                }
                            } catch (NumberFormatException e) {
                                sizeEditAModel.num = 0;
                                ToastUtil.show("请输入正确的数量！");
                                return true;
                            }
                            // Only the confirm index 2 reaches this submit. Other indexes just
                            // close the dialog.
                            submitData();

                        }
                        return true;
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });

                break;
            case R.id.btn_finish:
                // This uses the same dialog and parsing as the receive button, but confirming goes
                // to submitFinishData, which marks the package finished.
                DialogUtil.createEditDialog("0123456789.-", "输入收货数量", 1, (sizeEditAModel.quentity) - ((sizeEditAModel.finish_num)) + "", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int index) {
                        if (index == 2) {
                            String number = ((EditTextDialog) dialog).getContent();
                            try {
                                if (TextUtils.isEmpty(number)) {
                                    // Same defaults as the receive dialog: empty input takes the
                                    // remaining count, and unparsable input submits nothing.
                                    sizeEditAModel.num = (sizeEditAModel.quentity) - (sizeEditAModel.finish_num);
                                } else {
                                    sizeEditAModel.num = Integer.valueOf(number);
                                }
                            } catch (NumberFormatException e) {
                                sizeEditAModel.num = 0;
                                ToastUtil.show("请输入正确的数量！");
                                return true;
                            }
                            submitFinishData();
                        }
                        return true;
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });
                break;
        }
    }

    /**
     * Holds only the current package. It is cleared and refilled before each submit, so each loop
     * builds exactly one record.
     */
    List<SizeEditAModel> listCheckedMode = new ArrayList<>();

    private void submitData() {
        listCheckedMode.clear();
        listCheckedMode.add(sizeEditAModel);

        showWaiting("");
        List<ReceiveAndDeliverGoods> list = new ArrayList();
        for (SizeEditAModel entity : listCheckedMode) {
            ReceiveAndDeliverGoods receiveAndDeliverGoods = new ReceiveAndDeliverGoods();
            receiveAndDeliverGoods.subpk_id = entity.subpk_id;
            receiveAndDeliverGoods.subpk_number = entity.subpk_number;
            // finish_num is sent as the new running total and add_num as the increment. With
            // finish_num 20 and num 30, the server gets 50 and 30.
            receiveAndDeliverGoods.finish_num = entity.finish_num + entity.num;
            receiveAndDeliverGoods.add_num = entity.num;
            receiveAndDeliverGoods.tailor_id = entity.tailor_id;
            receiveAndDeliverGoods.goods_id = entity.goods_id;
            receiveAndDeliverGoods.main_id = entity.main_id;
            receiveAndDeliverGoods.goods_item_id = entity.goods_item_id;
            receiveAndDeliverGoods.quentity = entity.quentity;
            // The current state is forwarded unchanged, which distinguishes a plain receipt from
            // the finish request.
            receiveAndDeliverGoods.is_finish = entity.is_finish;
            list.add(receiveAndDeliverGoods);
        }
        GoodsManager.getInstance().setSubpackageReady(ObjectCache.serialization(list), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean status, String message) {
                hideWaiting();
                if (status) {
                    // The screen reloads only on success. On failure the message is not shown; the
                    // waiting indicator just closes.
                    getManageData();
                }
            }
        });

    }


    /**
     * Builds the same record as submitData, except that is_finish is forced to 2.
     */
    private void submitFinishData() {
        listCheckedMode.clear();
        listCheckedMode.add(sizeEditAModel);
        if (listCheckedMode.size() == 0) {
            ToastUtil.show("请选择包！");
        } else {
            showWaiting("");
            List<ReceiveAndDeliverGoods> list = new ArrayList();
            for (SizeEditAModel entity : listCheckedMode) {
                ReceiveAndDeliverGoods receiveAndDeliverGoods = new ReceiveAndDeliverGoods();
                receiveAndDeliverGoods.subpk_id = entity.subpk_id;
                receiveAndDeliverGoods.subpk_number = entity.subpk_number;
                receiveAndDeliverGoods.finish_num = entity.finish_num + entity.num;
                receiveAndDeliverGoods.add_num = entity.num;
                receiveAndDeliverGoods.tailor_id = entity.tailor_id;
                receiveAndDeliverGoods.goods_id = entity.goods_id;
                receiveAndDeliverGoods.main_id = entity.main_id;
                receiveAndDeliverGoods.goods_item_id = entity.goods_item_id;
                receiveAndDeliverGoods.quentity = entity.quentity;
                // Forcing 2 is what, after the reload, lights all three icons, hides the receiving
                // bar and blocks later employee changes in onBinding.
                receiveAndDeliverGoods.is_finish = 2;
                list.add(receiveAndDeliverGoods);
            }
            GoodsManager.getInstance().setSubpackageReady(ObjectCache.serialization(list), new Action2<Boolean, String>() {
                @Override
                public void run(Boolean status, String message) {
                    hideWaiting();
                    if (status) {
                        // The screen is refreshed from the server, not patched locally, so the
                        // counts and state come from the saved result.
                        getManageData();
                    }
                }
            });
        }
    }

}
