// Stand-in for umeng's SHARE_MEDIA (platform list), kept under the shrunken name the app uses.
package com.umeng.socialize.c;

public enum d {
    QQ, WEIXIN, WEIXIN_CIRCLE
}
