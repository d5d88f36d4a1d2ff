// Stand-in for umeng's share callback.
package com.umeng.socialize;

import com.umeng.socialize.c.d;

public interface UMShareListener {
    void onStart(d platform);

    void onResult(d platform);

    void onError(d platform, Throwable t);

    void onCancel(d platform);
}
