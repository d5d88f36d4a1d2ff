/*
 * Shows a refreshable list of employee code records, opens a detail screen for a tapped record,
 * and starts a code-scanning activity once storage, vibrate and camera permissions are held.
 * onLoad wires the adapter to the list, loads the first page and subscribes to the home event bus,
 * which onDestroy unsubscribes. A scan tap goes through requestPermissionCode. That method either
 * starts the scan at once or asks the system, whose answer comes back to
 * onRequestPermissionsResult under the same request code.
 */
package com.renrimex.salaryreport.home.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.common.BaseFragment;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.adapter.EmployeeCodeAdapter;
import com.renrimex.salaryreport.home.code.CapturesActivity;
import com.renrimex.salaryreport.home.event.HomeEvent;
import com.renrimex.salaryreport.home.model.EmployeeCodeModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ToastUtil;

@ViewMapping(R.layout.fragment_employee_code)
public class EmployeeCodeFragment extends BaseFragment implements View.OnClickListener {

    @ViewMapping(R.id.iv_scan)
    private ImageView ivScan;

    @ViewMapping(R.id.lv_scan)
    private GpListView lvScan;

    private EmployeeCodeAdapter adapter;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    /**
     * Tag that pairs the permission request sent in requestPermissionCode with its answer in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 10;
    @Override
    protected void onLoad() {
        ivScan.setOnClickListener(this);

        adapter = new EmployeeCodeAdapter();
        // Of the listener callbacks, only onClick acts; refresh, load end, long click and commands
        // are ignored.
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<EmployeeCodeModel>() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean isEmpty) {

            }

            @Override
            public void onClick(EmployeeCodeModel data) {
                // Appending "" turns subpk_id into text, so the detail activity receives it as a
                // string extra under the key "subpkId".
                SytActivityManager.startNew(SweepCodeDetailsActivity.class,"subpkId",data.subpk_id + "");
            }

            @Override
            public void onLongClick(EmployeeCodeModel data) {

            }

            @Override
            public void onCmd(int cmd, EmployeeCodeModel data) {

            }
        });

        lvScan.setAdapter(adapter);
        // The refresh comes after setAdapter so the loaded rows have an adapter to land in.
        lvScan.refresh();
        goToTopView.setListView(lvScan.getListView());
        // This subscription must be matched by the removal in onDestroy, or the bus keeps calling
        // a destroyed fragment.
        HomeManager.getInstance().getEventBus().addSubscriber(this);
    }

    private void requestPermissionCode() {
        //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.VIBRATE,
                Manifest.permission.CAMERA};
        // Example: if camera is granted, and storage is not granted with no rationale due, all
        // three are requested, the loop stops and no scan starts until the answer arrives.
        boolean isPermission = true;
        for (String per : permission) {
            if (ActivityCompat.checkSelfPermission(getActivity(), per) != PackageManager.PERMISSION_GRANTED) {
                //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), per)) {
                    // This branch does not break, so each further permission that needs a
                    // rationale shows the same toast again.
                    ToastUtil.show("您已禁止所需要权限，需要重新开启");
                    isPermission = false;
                } else {
                    ActivityCompat.requestPermissions(getActivity(), permission, REQUEST_CODE);
                    isPermission = false;
                    // one request asks for all three; a second one while it is open is answered empty
                    break;
                }
            } else {
                isPermission = isPermission && true;
            }
        }
        // The flag stays true only if every permission passed the self-check, so only then does
        // the scan start right away.
        if (isPermission) {
            customScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                boolean isPermission = true;
                // If grantResults is empty, the loop never runs, the flag stays true and the scan
                // starts.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isPermission = false;
                    } else {
                        isPermission = isPermission && true;
                    }
                }
                if (isPermission) {
                    customScan();
                } else {
                    //拒绝授权
                    ToastUtil.show("您已禁止所需要权限，需要重新开启");
                }
                break;
        }
        // The fragment handles the answer first and then passes it on to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                //扫描二维码
                requestPermissionCode();
                break;
        }
    }

    public void customScan() {
        // Launched for a result with request code 1, which is separate from the permission tag
        // REQUEST_CODE.
        SytActivityManager.startForResult(getActivity(), CapturesActivity.class, 1);
    }


    @EventBus.Event
    private void onEvent(HomeEvent e) {
        int eventType = e.getEventArg().eventType;
        // Only event type 102 reloads the list; any other home event is ignored here.
        if (eventType == 102) {
            lvScan.refresh();
        }

    }

    @Override
    public  void onDestroy() {
        super.onDestroy();
        HomeManager.getInstance().getEventBus().removeSubscriber(this);
    }
}
