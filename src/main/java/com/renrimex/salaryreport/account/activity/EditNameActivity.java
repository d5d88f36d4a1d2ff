/*
 * Edits one text field of the account, chosen by the "type" extra: 1 is user name, 2 is company
 * (16 characters at most) and 3 is address. Any other value sets no title and changes no field.
 * The field is prefilled from the "content" extra, trimmed on submit and rejected when empty. Then
 * the whole account is serialized and sent with modifyInfo. Only after the server callback
 * succeeds is the account stored with setAccount and the screen closed.
 */
package com.renrimex.salaryreport.account.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

@ViewMapping(R.layout.activity_edit_name)
public class EditNameActivity extends BaseActivity {

    @ViewMapping(R.id.btn_accomplish)
    private Button btn_accomplish;

    @ViewMapping(R.id.ed_name1)
    private EditText edName;

    @ViewMapping(R.id.tv_title1)
    private TextView tv_title;

    /**
     * -1 is kept when the "type" extra is missing, and it matches none of the branches.
     */
    private int type = -1;

    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        type = getIntent().getIntExtra("type", -1);
        setTitle("编辑个人资料");

        if (type == 1) {
            tv_title.setText("用户名");
        } else if (type == 2) {
            // The filter is set before setText on the "content" extra, so a prefilled company name
            // is also cut to 16 characters.
            edName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            tv_title.setText("公司名");
        } else if (type == 3) {
            tv_title.setText("公司地址");
        }

        edName.setText(getIntent().getStringExtra("content"));

        btn_accomplish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content = edName.getText().toString().trim();
                if (check()) {
                    modifyInfo();
                }
            }
        });

    }

    private void modifyInfo() {

        // The account is changed in place before the request is sent.
        final Account account = AccountManager.getInstance().getAccount();

        if (type == 1) {
            account.userName = content;
        } else if (type == 2) {
            account.company = content;
        } else if (type == 3) {
            account.address = content;
        }
        // Only the request carries wx_name through setEncryption; the kept account keeps it plain.
        String wxName = account.wx_name;
        account.wx_name= StringUtil.setEncryption(wxName);
        // The whole account goes to the server as one JSON string, not just the edited field.
        String json = ObjectCache.serialization(account);
        account.wx_name = wxName;

        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).modifyInfo(json).compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create()).subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
            @Override
            protected void callback(ResponseDataBody<DataEntity> data) {
                ToastUtil.show("修改成功！");
                // The edit is stored locally only after the server reports success.
                AccountManager.getInstance().setAccount(account);
                EditNameActivity.this.finish();
            }

            @Override
            protected void callbackError(String msg) {
                // On error the screen stays open with the text, so the user can retry.
                EditNameActivity.this.hideWaiting();
            }
        }));

    }


    /**
     * Returns false and shows a toast when content, already trimmed, is empty.
     */
    private boolean check() {

        boolean b = true;

        if (StringUtil.isEmpty(content)) {
            b = false;
            ToastUtil.show("内容不能为空");
        }

        return b;
    }


}
