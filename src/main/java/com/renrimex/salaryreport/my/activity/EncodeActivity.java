/*
 * Shows a QR code for every package passed in by intent and prints them as labels on a Bluetooth
 * printer picked from a scan. A button click prints at once if a DL-series link is already open.
 * Otherwise it scans for devices whose names contain D31S, DL or HY, which the broadcast receiver
 * collects and starts() offers in a picker. For a D31S or HY pick, a worker thread passes the
 * address to c.m and, when that returns 0, prints with onPrint. A DL pick is linked through
 * SmartPrint, whose state messages reach NotLeakHandler and run printDs; btopenflag and
 * isPrintFlag, shared by the click handler and NotLeakHandler, track that link and stop repeated
 * printing.
 */
package com.renrimex.salaryreport.my.activity;

import HPRTAndroidSDKTSPL.c;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fendario.print.DeviceListActivity;
import com.fendario.print.SmartPrint;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.control.SytEditText;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.my.adapter.EncodeAdapter;
import com.renrimex.salaryreport.my.model.PrintListModel;
import com.renrimex.salaryreport.printer.PrinterTask;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.LogUtil;
import com.renrimex.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_encode)
public class EncodeActivity extends BaseActivity {

    @ViewMapping(R.id.lv_code)
    private ListView lvCode;
    private List<PrintListModel> printImgList;
    private Account account;
    private PrintListModel listModel;
    private EncodeAdapter adapter;
    /**
     * Ten-second search timeout created in initViews; its finish only hides the waiting dialog, so
     * a scan that finds nothing does not leave the spinner up.
     */
    TimeCount timeCount;
    /**
     * Devices found in the current scan, cleared on each search click; the picker index from
     * starts() maps straight into this list, so its order must not change while the picker is
     * shown.
     */
    private List<BluetoothDevice> data = new ArrayList<BluetoothDevice>();
    private SmartPrint mSmartPrint = null;
    /**
     * Address of the last picked printer, written on the UI thread and read by the worker thread
     * started in starts().
     */
    public static String toothAddress = null;
    private Thread thread;
    @ViewMapping(R.id.btn_prints)
    private Button btnPrints;
    /**
     * Footer text printed at the bottom of every label by both printDs and onPrint.
     */
    private String myCompanyInfo = "示例科技提供技术支持 联系电话:000-00000000";
    /**
     * Stays empty when no company matches in initViews, in which case the label header is printed
     * blank.
     */
    private String company_name="";
    private List<SizeEditAModel> pitchsList;
    @ViewMapping(R.id.edit_num)
    private SytEditText edit_num;
    private Context thisCon = null;
    private String goodsName;
    public static final int MESSAGE_STATE_CHANGE=1;

    public static final int PRIENT=4;
    /**
     * Handles both registrations made in initViews: a disconnect calls c.i(), and a found device
     * is added only if its name is non-empty, contains D31S, DL or HY, and its major class is
     * 1536.
     */
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            String str = paramIntent.getAction();
            if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(str)) {
                try {
                    c.i();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (BluetoothDevice.ACTION_FOUND.equals(str)) {
                BluetoothDevice localBluetoothDevice = (BluetoothDevice) paramIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if(!TextUtils.isEmpty(localBluetoothDevice.getName())) {
                        if (localBluetoothDevice.getName().contains("D31S") || localBluetoothDevice.getName().contains("DL") || localBluetoothDevice.getName().contains("HY")) {
                            int i = localBluetoothDevice.getBluetoothClass().getMajorDeviceClass();
                            if (i == 1536) {
                                LogUtil.d("NETWORKURL", localBluetoothDevice.getAddress());
                                // BluetoothDevice equality is by address, so a device reported
                                // twice in one scan is listed once.
                                if (!data.contains(localBluetoothDevice)) {
                                    data.add(localBluetoothDevice);
                                    hideWaiting();
                                    // The first match ends the wait: cancel stops the countdown
                                    // and onFinish is called directly to hide the dialog now;
                                    // later matches in the same scan only refresh the picker
                                    // through starts().
                                    timeCount.cancel();
                                    timeCount.onFinish();
                                    starts();
                                }
                            }
                        }
                    }
            }
        }
    };

    /**
     * True only while a SmartPrint link reports STATE_CONNECTED; the D31S/HY path never sets it,
     * so those printers are scanned for on every click.
     */
    private boolean btopenflag = false;
    /**
     * Reset to true on each print click and cleared by the handler before printDs, so several
     * STATE_CONNECTED messages for one click print the batch once.
     */
    private boolean isPrintFlag = true;//防止重复打印定义的flag
    private final EncodeActivity.NotLeakHandler mHandler = new NotLeakHandler(this);

    /**
     * Rotation, model and error level passed as strings to the QR call in onPrint.
     */
    private int qrcoderotation = 0;
    private String QRCodeModel = "A";
    private String QRCodeLevel = "M";
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("打印二维码");
        edit_num.setDigits("0123456789");
        edit_num.setEditLenght(2);
        account = AccountManager.getInstance().getAccount();
        // 10000 ms total with 1000 ms ticks; onTick does nothing, so only the end matters.
        timeCount = new TimeCount(10000, 1000);
        // With flag "2" the company name is looked up in companyList by main_id; if several
        // entries match, the last one wins.
        if (account.flag.equals("2")) {
            for (int i = 0; i < account.companyList.size(); i++) {
                if (account.companyList.get(i).mainId == account.main_id) {
                    company_name = account.companyList.get(i).companyName;
                }
            }
        }else {
            company_name = account.company;
        }
        printImgList = new ArrayList<PrintListModel>();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.bluetooth.device.action.FOUND");
        localIntentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        localIntentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        localIntentFilter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        localIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        localIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        // The receiver must be registered before any scan starts, otherwise ACTION_FOUND results
        // from doDiscovery would be lost.
        registerReceiver(this.mReceiver, localIntentFilter);
        initParams();
        //USB权限
        try {
            thisCon = this.getApplicationContext();
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            IntentFilter localIntentFilter1 = new IntentFilter();
            localIntentFilter1.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            registerReceiver(this.mReceiver, localIntentFilter1);
            EnableBluetooth();
        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> onCreate " + e.getMessage());
        }
        EnableBluetooth();
        btnPrints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connected DL printer: post the same message SmartPrint would send on connect, so
                // printing reuses the handler path in NotLeakHandler.
                if (btopenflag) {
                    showWaiting("");
                    isPrintFlag = true;
                    Message msg = Message.obtain(mHandler);
                    msg.what = MESSAGE_STATE_CHANGE;
                    msg.arg1 = STATE_CONNECTED;
                    mHandler.sendMessage(msg);
                } else {
                    // Clears devices from an earlier scan so picker indexes match only this scan's
                    // results.
                    data.clear();
                    // 蓝牙扫描需要定位权限
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(EncodeActivity.this,
                                "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                            ActivityCompat.requestPermissions(EncodeActivity.this,
                                    new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 100);
                        } else {
                            showWaiting("搜索中...");
                            doDiscovery();
                        }
                    } else {
                        showWaiting("搜索中...");
                        doDiscovery();
                    }
                }
            }
        });
    }
    private static final String ACTION_USB_PERMISSION = "com.HPRTSDKSample";
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Returns true if the adapter was already on or is on after enable() and a 500 ms wait;
     * returns false if there is no adapter or it is still off after that wait.
     */
    private boolean EnableBluetooth() {
        boolean b = true;
        //步骤一：获得系统默认的蓝牙适配器。
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            //步骤二：询问蓝牙是否已启用，若没有启用，打开蓝牙。
            if (mBluetoothAdapter.isEnabled() == false) {
                mBluetoothAdapter.enable();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //步骤三：检查蓝牙是否已成功打开。
                if (!mBluetoothAdapter.isEnabled()) {
                    b = false;
                    return b;
                } else {
                    LogUtil.d("PRTLIB", "BTO_EnableBluetooth --> Open OK");
                    return b;
                }
            } else {
                return b;
            }
        } else {
            LogUtil.d("HPRTSDKSample", "Activity_Main --> EnableBluetooth " + "Bluetooth Adapter is null.");
        }
        return false;
    }
    /**
     * Result code 2 passes the returned FilePath to c.n; code 3 returns without further action.
     * Only other codes, or an exception while reading extras, reach the superclass call.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (resultCode) {
                case 3:
                    if (data.getExtras().getString("is_connected").equals("NO")) {
                        return;
                    }
                    return;

                case 2:
                    c.n(data.getExtras().getString("FilePath"));
                    return;
            }
        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> onActivityResult " + e.getMessage());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Calls c.i() and unregisters mReceiver in one try block, so an exception from c.i() skips the
     * unregister. An open SmartPrint link is closed only when btopenflag says it is connected.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            c.i();
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (btopenflag) {
            mSmartPrint.DSColseBT();
        }
        btopenflag = false;
    }


    /**
     * Builds one list row per SizeEditAModel from the "pitch" extra, each with a 200-pixel QR
     * bitmap of "SYT:" plus subpk_id and the app icon as logo; if the extra is absent the list
     * stays empty and no adapter is attached.
     */
    private void initParams() {
        pitchsList = (List<SizeEditAModel>) getIntent().getSerializableExtra("pitch");
        goodsName = getIntent().getStringExtra("goodsName");
        if (pitchsList != null) {
            Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon);
            for (SizeEditAModel m : pitchsList) {
                listModel = new PrintListModel();
                listModel.subpk_id = m.subpk_id;
                // The same "SYT:" + subpk_id text is what printDs and onPrint encode, so the
                // screen and the printed labels match.
                Bitmap myBitmap = PrinterTask.createQRCodeWithLogo("SYT:" + m.subpk_id, 200, bmp);
                listModel.subpk_number = m.subpk_number;
                listModel.bitmapImg = myBitmap;
                listModel.create_time = m.create_time;
                printImgList.add(listModel);
            }
            editRefresh();
        }
    }
    /**
     * Turns the found devices into picker labels in the same order as data, using "UNKNOW" for a
     * missing name. An already visible picker only gets the new items, so a second found device
     * updates the list instead of opening another dialog.
     */
    private void starts() {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName() != null && !data.get(i).getName().equals("")) {
                items.add(data.get(i).getName());
            } else {
                items.add("UNKNOW");
            }
        }
        if (ItemBTSelectorView.isshow()) {
            ItemBTSelectorView.getInstance().setItems(items);
        } else {
            ItemBTSelectorView.show("选择打印机", items, new Action3<ItemBTSelectorView, Integer, String>() {
                public void run(ItemBTSelectorView parms1, Integer index, String item) {
                    // A negative index only stops a running scan; otherwise discovery is cancelled
                    // before connecting and the address is taken from data at the same index as
                    // the picked label.
                    if (index >= 0) {
                        try {
                            if (mBluetoothAdapter.isDiscovering()) {
                                mBluetoothAdapter.cancelDiscovery();
                            }
                            showWaiting("");
                            toothAddress = data.get(index).getAddress();
                            thread = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // Names are checked for D31S or HY first, so a name that
                                        // also contains DL goes down this branch. A non-zero
                                        // result from c.m shows a pairing-failed toast and clears
                                        // the waiting dialog.
                                        if (item.contains("D31S") || item.contains("HY")) {

                                            if (0 == c.m("Bluetooth," + toothAddress)) {
                                                onPrint();
                                            } else {
                                                ToastUtil.show("配对失败");
                                                hideWaiting();
                                            }
                                        } else if (item.contains("DL")) {
                                            // DL printers are linked asynchronously; the outcome
                                            // arrives as a MESSAGE_STATE_CHANGE through mHandler,
                                            // which starts printDs on STATE_CONNECTED.
                                            DeviceListActivity.address = toothAddress;
                                            mSmartPrint = new SmartPrint(EncodeActivity.this, mHandler, 1);
                                            mSmartPrint.DSLinkBT();
                                        }
                                    } catch (Exception e) {
                                        hideWaiting();
                                        e.printStackTrace();
                                    }
                                }

                            });
                            thread.start();
                        } catch (Exception e) {
                            hideWaiting();
                            e.printStackTrace();
                        }
                    } else {
                        if (mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();
                        }
                    }
                }
            });

        }
    }
    /**
     * 刷新数据
     */
    private void editRefresh() {
        // Creates and attaches the adapter on the first call; later calls only notify it, which
        // relies on printImgList being the same list instance given to setData.
        if (adapter == null) {
            adapter = new EncodeAdapter();
            adapter.setData(printImgList);
            lvCode.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Prints every package as a SmartPrint label, each label opened with PrintText(2, ...) and
     * closed with PrintText(3, ...) and the layout calls in between. It runs from the handler and
     * has no try block, so an exception leaves the waiting dialog open and isPrintFlag false until
     * the next click.
     */
    private void printDs() {

        String myFanGuaInfo = "";

        String kunhao = "";
        String xinghao = "";
        String guige = "";
        String zongkun = "";
        String fenkun = "";
        String en_order_number = "";
        String colorName = "";

        for (SizeEditAModel model:pitchsList) {

            // Copies per package come from the number field, or 1 when it is empty; for example
            // "3" with two packages prints six labels, and "0" prints none.
            int myNumber = TextUtils.isEmpty(edit_num.getString()) ? 1 : edit_num.getInt() ;

            for (int i =0; i< myNumber ; i ++) {

                myFanGuaInfo = "SYT:"+model.subpk_id;

                mSmartPrint.PrintText(2, 0, 0.0, 0.0, 0, 0, "");

                mSmartPrint.PrintText(0, 10, 0.6,  0.1, 1, 1, company_name);

                mSmartPrint.Print_QRCode(0, 10, 0.6 , 0.3, 'L', myFanGuaInfo);

                // subpk_number must split on "-" into at least seven parts, otherwise reading
                // nums[6] throws; for example "A-B-C-D-E-F-G" gives kunhao "A" through colorName
                // "G". When it is null only the header, QR code, time and footer are printed.
                if (model.subpk_number != null) {
                    String[] nums = model.subpk_number.split("-");
                    kunhao = nums[0].toString();
                    xinghao = nums[1].toString();
                    fenkun = nums[2].toString();
                    zongkun = nums[3].toString();
                    guige = nums[4].toString();
                    en_order_number = nums[5].toString();
                    colorName = nums[6].toString();

                    mSmartPrint.PrintText(0, 10, 1.7, 0.3, 1, 1, "款  式| "+kunhao);
                    mSmartPrint.PrintText(0, 10, 1.7,  0.45, 1, 1, "分床号| "+fenkun);
                    mSmartPrint.PrintText(0, 10, 1.7,  0.6, 1, 1, "总床号| "+xinghao);
                    mSmartPrint.PrintText(0, 10, 1.7,  0.75, 1, 1, "颜  色| "+guige);
                    mSmartPrint.PrintText(0, 10, 1.7,  0.9, 1, 1, "件  数| "+zongkun);
                    mSmartPrint.PrintText(0, 10, 1.7,  1.05, 1, 1, "尺  码| "+en_order_number);
                    mSmartPrint.PrintText(0, 10, 1.7,  1.2, 1, 1, "包  号| "+colorName);
                }


                mSmartPrint.PrintText(0, 10, 1.4,  1.7, 1, 1, model.create_time);

                mSmartPrint.PrintText(0, 10, 0.75,  2.0, 1, 1, myCompanyInfo);

                mSmartPrint.PrintText(3, 10, 0.8,  2.0, 1, 1, "");
            }

        }

        ToastUtil.show("打印完成");
        hideWaiting();
    }

    /**
     * Runs on the worker thread from starts() after c.m returned 0, and prepares a Looper so the
     * toasts can be shown from that thread. Any exception is logged, the dialog is hidden and a
     * print-failed toast is shown.
     */
    public void onPrint() {
        try {
            Looper.prepare();
            // A result of -1 shows only the 80*60 paper toast and prints nothing.
            int outlabeltype = c.a("80", "60");
            if (outlabeltype == -1) {
                ToastUtil.show("请使用80*60的纸张!!!");
            } else {

                String myFanGuaInfo = "";

                String kunhao = "";
                String xinghao = "";
                String guige = "";
                String zongkun = "";
                String fenkun = "";
                String en_order_number = "";
                String colorName = "";
                for (SizeEditAModel model : pitchsList) {

                    myFanGuaInfo = "SYT:" + model.subpk_id;
                    c.b();
                    // The QR call uses the fields QRCodeLevel, QRCodeModel and qrcoderotation, the
                    // last turned into a string, so 0 becomes "0".
                    c.a("40", "60", QRCodeLevel, "7", QRCodeModel, qrcoderotation + "", myFanGuaInfo);
                    c.a("30", "10", "1", "0", 0x02, company_name);

                    if (model.subpk_number != null) {
                        String[] nums = model.subpk_number.split("-");
                        kunhao = nums[0].toString();
                        xinghao = nums[1].toString();
                        fenkun = nums[2].toString();
                        zongkun = nums[3].toString();
                        guige = nums[4].toString();
                        en_order_number = nums[5].toString();
                        colorName = nums[6].toString();

                        c.b(0);
                        c.a("210","180","1","0",2,"分床号| ");
                        c.a("40","240","2","0",2,"颜色: ");
                        c.a("320","240","2","0",2,"尺码: ");
                        c.a("40", "320", "2", "0", 2, "件数: ");
                        c.a("320", "320", "2", "0", 2, "包号: ");

                        // Style codes longer than 8 characters wrap: "ABCDEFGHIJ" prints
                        // "ABCDEFGH" at y 60 and "IJ" at y 100, and the total-bed row moves from y
                        // 120 down to y 140.
                        if (kunhao.length()>8) {
                            c.a("320","60","1","0",2,kunhao.substring(0,8));
                            c.a("320","100","1","0",2,kunhao.substring(8,kunhao.length()));
                            c.a("340","140","1","0",2,xinghao);
                            c.a("210","60","1","0",2,"款  式| ");
                            c.a("210","140","1","0",2,"总床号| ");
                        }else {
                            c.a("210","60","1","0",2,"款  式| ");
                            c.a("210","120","1","0",2,"总床号| ");
                            c.a("340","60","1","0",2,kunhao);
                            c.a("340","120","1","0",2,xinghao);
                        }

                        c.a("340","180","1","0",2,fenkun);
                        c.a("170","240","2","0",2,guige);
                        c.a("460","240","2","0",2,en_order_number);
                        c.a("170","320","2","0",2,zongkun);
                        c.a("460", "320", "2", "0", 2, colorName);
                    }

                    c.a("150", "400", "1", "0", 0x02, model.create_time);
                    c.a("120", "450", "1", "0", 0x01, myCompanyInfo);
                    // Each package's label ends with c.d, given the number field's text as the
                    // copy count, or "1" when the field is empty.
                    if (TextUtils.isEmpty(edit_num.getString())) {
                        c.d("1", "1");
                    } else {
                        c.d(edit_num.getString(), "1");
                    }
                }
                hideWaiting();
                ToastUtil.show("打印完成！");
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        } catch (Exception e) {
            LogUtil.d("HPRTSDKSample", "Activity_QRCode --> onClickPrint " + e.getMessage());
            hideWaiting();
            ToastUtil.show("打印失败");
        }
    }

    /**
     * Countdown whose only effect is hiding the waiting dialog when it ends.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            hideWaiting();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Starts the timeout, cancels any scan already in progress, then retries startDiscovery. It is
     * called up to six times in all, with up to five 100 ms sleeps, about 500 ms on the calling
     * thread, before giving up.
     */
    public void doDiscovery() {
        timeCount.start();
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        int n = 0;
        while (!mBluetoothAdapter.startDiscovery() && n < 5) {
            LogUtil.e("BlueTooth", "扫描尝试失败");
            n++;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values that NotLeakHandler compares against msg.arg1 of MESSAGE_STATE_CHANGE messages.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /**
     * Holds the activity weakly and drops messages once it is gone; the flag and print fields it
     * touches belong to the enclosing activity.
     */
    private class NotLeakHandler extends Handler {
        private WeakReference<EncodeActivity> mWeakReference;

        public NotLeakHandler(EncodeActivity activity) {
            mWeakReference = new WeakReference<EncodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EncodeActivity activity = mWeakReference.get();

            if (activity != null) {
                switch (msg.what) {
                    case MESSAGE_STATE_CHANGE:
                        switch (msg.arg1) {
                            case STATE_CONNECTED:
                                // Connected: print once per click, then mark the link open so the
                                // next click prints without scanning. STATE_NONE or STATE_LISTEN
                                // mark it closed, which sends the next click back to scanning.
                                if (isPrintFlag) {
                                    isPrintFlag = false;
                                    printDs();
                                }
                                btopenflag = true;
                                break;

                            case STATE_CONNECTING:
                                break;

                            case STATE_NONE:
                            case STATE_LISTEN:
                                btopenflag = false;
                                hideWaiting();
                                break;
                        }
                        break;
                }
            }
        }
    }
}
