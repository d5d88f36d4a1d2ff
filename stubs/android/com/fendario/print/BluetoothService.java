// Stand-in for the Fendario vendor SDK's Bluetooth (SPP) printer link. It is a device: linking to
// a valid address reports STATE_CONNECTING then STATE_CONNECTED to the Handler as
// what=SmartPrint.MESSAGE_STATE_CHANGE, arg1=state; an invalid address reports STATE_NONE. Bytes
// sent are only logged.
package com.fendario.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class BluetoothService {
    private static final String TAG = "FendarioBT";
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static String readMessage = "";

    private final Handler handler;
    private int state = STATE_NONE;
    private String linked;

    public BluetoothService(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public static void BT_Open(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    private synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(SmartPrint.MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    public boolean BT_Link(String address) {
        setState(STATE_CONNECTING);
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.i(TAG, "link failed: " + address);
            linked = null;
            setState(STATE_NONE);
            return false;
        }
        linked = address;
        Log.i(TAG, "linked " + address);
        setState(STATE_CONNECTED);
        return true;
    }

    public void BT_Link() {
        BT_Link(DeviceListActivity.address);
    }

    public void BT_Close() {
        Log.i(TAG, "close " + linked);
        linked = null;
        setState(STATE_NONE);
    }

    public int BT_isLinked() {
        return state == STATE_CONNECTED ? 1 : 0;
    }

    public boolean BT_Send(byte[] data) {
        if (data == null || state != STATE_CONNECTED) {
            return false;
        }
        Log.i(TAG, "send " + data.length + " bytes to " + linked);
        return true;
    }

    public void BTdone() {
    }

    public synchronized int getState() {
        return state;
    }

    public String BT_GetBTAddress() {
        return linked;
    }
}
