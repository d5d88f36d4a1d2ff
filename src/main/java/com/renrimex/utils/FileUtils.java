/*
 * Builds fixed storage paths from the external storage state and offers helpers that delete a
 * directory tree, save a bitmap as a JPEG and ask the media scanner to index it, fetch and decode
 * a bitmap from a URL, and report whether external storage is mounted. The static path fields are
 * computed once when the class loads, so a later change in storage state doesn't alter them.
 * getBitmap does its network I/O on the calling thread and blocks it until the image is decoded or
 * fails.
 */
package com.renrimex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FileUtils {

    /**
     * Chosen once at class load: the external storage directory when its state is mounted,
     * otherwise the fixed "/mnt/sdcard" path.
     */
    public static String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡
    public static String SAVE_PICS = SAVE_PIC_PATH + "/salaryreport/photo";
    public static String SAVE_PICSIMGS = SAVE_PIC_PATH + "/shang1tong/imgs";

    /**
     * fileCropUri and upLoadUri both resolve to the same crop_photo.jpg under SAVE_PICS.
     */
    public static File fileUri = new File(SAVE_PICS + "/" + "photo.jpg");
    public static File fileCropUri = new File(SAVE_PICS + "/" + "crop_photo.jpg");
    public static File upLoadUri = new File(SAVE_PICS + "/" + "crop_photo.jpg");


    //删除文件夹  有文件夹就删除文件夹  有文件就删除文件
    public static void deleteDir(String path) {
        File dir = new File(path);

        // A path that names a plain file, or nothing, is left untouched, because deleteDirWihtFile
        // returns early for anything that isn't an existing directory.
        deleteDirWihtFile(dir);
    }

    /**
     * 递归删除文件夹内的所有文件，并且最后删除文件夹
     *
     * @param dir
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                file.delete(); // 删除文件
            } else if (file.isDirectory()) {
                // Children are removed first because File.delete only removes an empty directory;
                // delete results are ignored, so a failed delete leaves the tree partly removed
                // without any signal.
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // 首先保存图片

        File appDir = new File(SAVE_PIC_PATH, "salaryreport");
        // mkdir creates one level only, so salaryreport must exist before its img child; if
        // SAVE_PIC_PATH itself is absent both calls fail, FileOutputStream throws, and the method
        // returns early.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File appDir1 = new File(SAVE_PIC_PATH + "/salaryreport", "img");
        if (!appDir1.exists()) {
            appDir1.mkdir();
        }
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond share a name and the second overwrites the first.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir1, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips the broadcast, so the scanner only hears of files written
            // without an exception.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast with a file: Uri asks the media scanner to index the new file so
        // gallery apps can list it.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    public static Bitmap getBitmap(String url_str) {
        Bitmap bitmap = null;
        InputStream is = null;
        URLConnection conn = null;
        try {
            // A URL whose connection isn't an HttpURLConnection fails the cast below with
            // ClassCastException, which the catch turns into a null result.
            URL url = new URL(url_str);
            conn = url.openConnection();
            // An unknown length (-1) or 0 buffers 8192 bytes, the default size. Any failure
            // returns null through the catch below.
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, length > 0 ? length : 8192);
            // decodeStream yields null for data it can't decode, so a null result also covers a
            // reachable URL that isn't an image.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream and disconnects on both the success and the
            // failure path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only makes this return false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
