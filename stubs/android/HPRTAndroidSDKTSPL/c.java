// Stand-in for the HPRT TSPL label printer SDK helper (the printer helper class, kept under the
// shrunken name the app calls). It is a device: it accepts a port "Bluetooth,<MAC>", and records
// each text line and QR payload sent to it, per label in order, and logs them. A label starts
// with b() (clear) and is printed by d(copies, sets). Tests read the printed labels through
// labels().
package HPRTAndroidSDKTSPL;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c {
    private static final String TAG = "HPRT";

    /** One printed label: the port it went to, the copies asked for, its texts and QR payloads. */
    public static class Label {
        public String port;
        public String copies;
        public final List<String> texts = new ArrayList<String>();
        public final List<String> qrCodes = new ArrayList<String>();

        @Override
        public String toString() {
            return port + " x" + copies + " QR" + qrCodes + " " + texts;
        }
    }

    private static final List<Label> printed = Collections.synchronizedList(new ArrayList<Label>());
    private static String port;
    private static Label current;

    /** The labels printed so far, in order (tests may clear it). */
    public static List<Label> labels() {
        return printed;
    }

    /** PortOpen: 0 when the port names a Bluetooth address, else -1. */
    public static synchronized int m(String portSetting) {
        if (portSetting == null || !portSetting.startsWith("Bluetooth,")
                || portSetting.substring("Bluetooth,".length()).trim().isEmpty()) {
            Log.i(TAG, "open failed: " + portSetting);
            return -1;
        }
        port = portSetting;
        Log.i(TAG, "open " + portSetting);
        return 0;
    }

    /** PortClose. */
    public static synchronized void i() {
        if (port != null) {
            Log.i(TAG, "close " + port);
        }
        port = null;
        current = null;
    }

    /** printAreaSize (mm): -1 with no open port. */
    public static synchronized int a(String width, String height) {
        return port == null ? -1 : 0;
    }

    /** CLS: starts a new label. */
    public static synchronized int b() {
        if (port == null) {
            return -1;
        }
        current = new Label();
        current.port = port;
        return 0;
    }

    /** Direction. */
    public static synchronized int b(int direction) {
        return port == null ? -1 : 0;
    }

    /** PrintQR. */
    public static synchronized int a(String x, String y, String level, String cellWidth, String model,
                                     String rotation, String data) {
        if (current == null) {
            return -1;
        }
        current.qrCodes.add(data);
        Log.i(TAG, "QR " + data);
        return 0;
    }

    /** printText. */
    public static synchronized int a(String x, String y, String font, String rotation, int scale, String text) {
        if (current == null) {
            return -1;
        }
        current.texts.add(text);
        Log.i(TAG, "TEXT " + text);
        return 0;
    }

    /** Print: the current label is printed. */
    public static synchronized int d(String copies, String sets) {
        if (current == null) {
            return -1;
        }
        current.copies = copies;
        printed.add(current);
        Log.i(TAG, "PRINT " + current);
        current = null;
        return 0;
    }

    /** Prints a file; no file printing is done here. */
    public static synchronized int n(String filePath) {
        Log.i(TAG, "file print not supported: " + filePath);
        return -1;
    }
}
