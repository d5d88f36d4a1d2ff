// Stand-in for the Fendario vendor SDK's USB printer class. No USB printer is attached here, so
// every call reports failure. SmartPrint's USB path is not reached by the app.
package com.fendario.print;

import android.app.Activity;

public class DasPrint {
    public DasPrint(Activity activity) {
    }

    public boolean DSScanUsb() { return false; }

    public boolean DSOpenUsb() { return false; }

    public boolean DSHasPermission() { return false; }

    public void DSCloseUsb() { }

    public byte DSGetStatus() { return -1; }

    public byte[] DSGetDeviceStatus() { return null; }

    public String DSGetPrinterModel() { return null; }

    public String DSGetMFG() { return null; }

    public boolean DSClearCache() { return false; }

    public double DSGetPageLen() { return -1; }

    public boolean DSGetPageLenCmd() { return false; }

    public boolean DSGetPaperCutCmd() { return false; }

    public boolean DSSetUsbPortMark(String mark) { return false; }

    public String DSGetUsbPortMark() { return null; }

    public String DSGetPrID() { return null; }

    public boolean DSReboot() { return false; }

    public double[] DSGetPaperThreshold() { return null; }

    public boolean DSAutoPageLoad() { return false; }

    public boolean DSAutoPageUnload() { return false; }

    public int DSGetTotalPageNum() { return -1; }

    public int DSGetCurrentPageNum() { return -1; }

    public boolean DSIsRectifyPE() { return false; }

    public boolean DSIsRectified() { return false; }

    public boolean DSIsRectifying() { return false; }

    public boolean DSIsRectifyFail() { return false; }

    public boolean DSPrint(byte[] buffer, int length) { return false; }

    public boolean DSPrintData(String data, boolean isHex) { return false; }
}
