// Stand-in for the Fendario vendor SDK's WiFi printer class. No WiFi printer is reachable here,
// so every call reports failure. SmartPrint's WiFi path is not reached by the app.
package com.fendario.print;

import android.app.Activity;
import android.os.Handler;

public class WifiAdmin {
    public WifiAdmin(Activity activity, Handler handler) {
    }

    public int readMessageLength() { return 0; }

    public String ReadStat() { return null; }

    public void WFOpen() { }

    public void WIFILink(String ssid) { }

    public boolean WIFIState() { return false; }

    public void WIFIClose() { }

    public void WFClose() { }

    public boolean WFSend(byte[] data) { return false; }
}
