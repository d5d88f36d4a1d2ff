package com.renrimex.control;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action1;
import com.renrimex.actions.Action3;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets a bitmap from the camera or the gallery and hands it to a callback. Each path runs through
 * BridgeActivity, which takes one action that launches an activity for result and one that
 * receives the result Intent; the result is turned into a Bitmap and passed on.
 */
public class ImageSelector {

    public static void start(final Action1<Bitmap> callback) {
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("从相册选择");
        ItemBTSelectorView.show("", items, new Action3<ItemBTSelectorView, Integer, String>() {
            @Override
            public void run(ItemBTSelectorView itemSelectorView, Integer position, String data) {
                // Index 0 is the camera entry, index 1 the album entry; any other index, such as a
                // dismissal, starts nothing.
                if (position == 0) {
                    startCamera(callback);
                } else if (position == 1) {
                    startPhoto(callback);
                }
            }
        });
    }

    public static void startPhoto(final Action1<Bitmap> callback) {
        BridgeActivity.start(new Action1<Activity>() {
            @Override
            public void run(Activity a) {
                Intent openAlbumIntent = new Intent();
                openAlbumIntent.setType("image/*");
                openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 marks the gallery pick.
                a.startActivityForResult(openAlbumIntent, 1);
            }
        }, new Action1<Intent>() {
            @Override
            public void run(Intent data) {
                Uri originalUri = data.getData();
                ContentResolver cr = BaseApplication.getApp().getContentResolver();
                InputStream is = null;
                try {
                    is = cr.openInputStream(originalUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (callback != null) {
                        callback.run(bitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally, so it is released even when decoding or the
                    // callback throws.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private static Bitmap getBitmap(InputStream is) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into options, with no pixel memory allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, new Rect(), options);
        // Picks a power-free integer downscale against a 480 by 800 target before the real decode.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(is, new Rect(),
                options);
        return bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images within the target size on both axes keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Example: 3000 wide by 1600 high gives widthRatio round(6.25) = 6 and heightRatio 2,
            // so 2 is chosen.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio
                    : widthRatio;
        }
        return inSampleSize;
    }

    public static void startCamera(final Action1<Bitmap> callback) {
        BridgeActivity.start(new Action1<Activity>() {
            @Override
            public void run(Activity a) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Request code 0 marks the camera capture.
                a.startActivityForResult(intent, 0);
            }
        }, new Action1<Intent>() {
            @Override
            public void run(Intent data) {
                // Reads the small preview bitmap from the result's "data" extra; if none is
                // present, the callback is skipped.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    if (callback != null) {
                        callback.run(bitmap);
                    }
                }
            }
        });
    }
}
