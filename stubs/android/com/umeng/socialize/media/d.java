// Stand-in for umeng's UMImage, kept under the shrunken name the app uses.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class d {
    private final Bitmap bitmap;

    public d(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
