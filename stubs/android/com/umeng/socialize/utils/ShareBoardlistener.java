// Stand-in for umeng's share-board click callback.
package com.umeng.socialize.utils;

import com.umeng.socialize.c.d;
import com.umeng.socialize.shareboard.e;

public interface ShareBoardlistener {
    void onclick(e snsPlatform, d platform);
}
