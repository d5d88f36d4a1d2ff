// Stand-in for umeng's WeChat callback activity (WXCallbackActivity), kept under the shrunken name
// the app extends. No WeChat app calls back here, so it just closes.
package com.umeng.socialize.h.a;

import android.app.Activity;
import android.os.Bundle;

public class a extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
