// Stand-in for umeng's ShareAction. No share board is drawn and nothing is sent to a platform.
// open() hands a click to the board listener only when the Java system property
// umeng.shareboard.click names an entry: a platform constant (e.g. WEIXIN) or the word of an
// added button (e.g. 复制链接). share() logs the link and reports success.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.c.d;
import com.umeng.socialize.media.g;
import com.umeng.socialize.shareboard.e;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private static final String TAG = "umeng";
    private d platform;
    private g media;
    private UMShareListener callback;
    private d[] displayList = new d[0];
    private String buttonWord;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(d platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(g media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(d... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        this.buttonWord = showWord;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open() {
        String click = System.getProperty("umeng.shareboard.click");
        Log.i(TAG, "share board opened, click=" + click);
        if (click == null || boardListener == null) {
            return;
        }
        if (click.equals(buttonWord)) {
            boardListener.onclick(new e(buttonWord), null);
            return;
        }
        for (d p : displayList) {
            if (p.name().equals(click)) {
                boardListener.onclick(new e(p.name()), p);
            }
        }
    }

    public void share() {
        Log.i(TAG, "share " + platform + ": " + media);
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
