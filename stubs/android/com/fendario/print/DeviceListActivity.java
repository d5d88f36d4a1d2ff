// Stand-in for the Fendario vendor SDK's device picker. The app never starts it; it only sets the
// chosen printer's address, which BluetoothService.BT_Link() reads.
package com.fendario.print;

import android.app.Activity;

public class DeviceListActivity extends Activity {
    public static String address;
}
