/*
 * A Thread that downloads a URL to filePath/fileName through a temporary ".tp" file and reports to
 * a Handler. setMessage stores the parameters and starts the thread, and run calls download on it.
 * If a temp file exists from an earlier attempt, download asks for only the missing bytes with a
 * Range header; otherwise it writes a new temp file and sends progress messages. The handler gets
 * what=1 with a percentage in arg1 during a new download, 2 when download finishes, and 5 when an
 * exception is caught.
 */
package com.renrimex.utils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownLoad extends Thread {

    /**
     * Set by setMessage before the thread starts and read by download on the new thread.
     */
    String filePath = null;
    String fileName = null;
    String fileUrl = null;
    int progress = 0;
    android.os.Handler handler = null;

    //检查文件是否存在
    private boolean FileExist(String strFile) {
        boolean blnReturn = false;
        File objFile = new File(strFile);
        if (objFile.exists()) {
            blnReturn = true;
        }
        return blnReturn;
    }

    //获得文件的大小,如果文件不存在则返回0
    private long FileSize(String strFile) {
        // File.length returns 0 for a missing file, so the initial -1 is always overwritten.
        long lngReturn = -1;
        File objFile = new File(strFile);
        lngReturn = objFile.length();
        return lngReturn;
    }

    //重新命名文件
    private void FileRename(String strOldFile, String strNewFile) {
        File objOldFile = new File(strOldFile);
        File objNewFile = new File(strNewFile);
        // renameTo's result isn't checked; after a successful rename the delete finds nothing at
        // the old path, and after a failed one it removes the temp file.
        objOldFile.renameTo(objNewFile);
        objOldFile.delete();
    }

    public void download() {

        BufferedInputStream bis = null;
        DataOutputStream dos = null;
        FileOutputStream fos = null;
        RandomAccessFile raf = null;
        // With filePath "/sdcard/dl" and fileName "a.apk", the target is "/sdcard/dl/a.apk" and
        // the temp file "/sdcard/dl/a.apk.tp".
        String strFilePath = filePath + "/" + fileName;
        String strFilePathTemp = strFilePath + ".tp";
        // A second instance used only to call the private file helpers; it is never started, so it
        // runs no thread of its own.
        HttpDownLoad hd = new HttpDownLoad();
        long blnReturn = 0;
        long startTime = System.currentTimeMillis();  //客户端开始接收数据
        try {
            URL url = new URL(fileUrl);

            boolean blnContinue = true;
            byte[] bt = new byte[1024];
            int datalen = 0;
            //获取远程服务器存放下载文件的文件大小
            HttpURLConnection uRLConnection_length = (HttpURLConnection) url.openConnection();
            // A separate connection is used only for the size. If the header is missing, the size
            // is unknown and recorded as -1.
            String strContentLength = uRLConnection_length.getHeaderField("Content-Length");
            // A non-numeric header makes parseLong throw, which the catch below reports as message
            // 5.
            long lngDownloadFileSize = strContentLength != null ? Long.parseLong(strContentLength) : -1;
            System.out.println("下载文件大小为:" + lngDownloadFileSize);
            uRLConnection_length.disconnect();
            // A new connection carries the data, so the Range header can be set before this
            // request is sent.
            HttpURLConnection uRLConnection = (HttpURLConnection) url.openConnection();
            //断点续传实现
            boolean restart = hd.FileExist(strFilePathTemp);//必须在下载前判断是否存在
            if (restart == true) { //文件存在
                System.out.println("文件续传中...");
                long localFile_bak = hd.FileSize(strFilePathTemp); //获取本地文件大小
                System.out.println("fileSize:" + localFile_bak);
                uRLConnection.setRequestProperty("User-Agent", "NetFox");
                // A 4096-byte temp file sends "bytes=4096-", asking for everything from byte 4096
                // onward.
                uRLConnection.setRequestProperty("RANGE", "bytes=" + localFile_bak + "-");//本地文件大小做为下载起点
                uRLConnection
                        .setRequestProperty(
                                "Accept",
                                "image/gif,image/x-xbitmap,application/msword,*/*");
                raf = new RandomAccessFile(strFilePathTemp, "rw");
                // Seeking to the current end makes the received bytes follow the ones already
                // saved.
                raf.seek(localFile_bak);
                // getResponseCode sends the request; a 200 rather than a 206 means the whole body
                // is coming, and setLength(0) also moves the file pointer back to 0 so writing
                // starts from the beginning.
                if (uRLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    raf.setLength(0); //服务器忽略RANGE,返回完整内容,从头写入
                }
                bis = new BufferedInputStream(uRLConnection.getInputStream());
                // The resume branch sends no progress messages; only a new download reports
                // what=1.
                while ((datalen = bis.read(bt)) > 0) {
                    raf.write(bt, 0, datalen); //将byte写入文件
                }
                System.out.println("文件续传接收完毕！");
            }
            else {
                fos = new FileOutputStream(strFilePathTemp); //临时文件
                dos = new DataOutputStream(fos);
                bis = new BufferedInputStream(uRLConnection.getInputStream());
                System.out.println("正在接收文件...");
                while (blnContinue == true) {
                    if ((datalen = bis.read(bt)) > 0) {
                        blnReturn = blnReturn + datalen;
                        // 发送消息给Handler
                        Message msg = new Message();
                        // Percent of the advertised size, truncated: 51200 of 204800 bytes gives
                        // 25; with an unknown size of -1 the value is negative.
                        msg.arg1 = (int) ((blnReturn / (float) lngDownloadFileSize * 100));
                        msg.what = 1;
                        // A message is sent for every chunk read, up to one per 1024 bytes.
                        handler.sendMessage(msg);
                        dos.write(bt, 0, datalen); //将byte写入文件
                    } else {
                        blnContinue = false;
                    }
                }
            }
            long endTime = System.currentTimeMillis();
            // Elapsed time in whole seconds, truncated by integer division.
            System.out.println("共用时：" + (endTime - startTime) / 1000);
            //释放系统资源
            if (bis != null) {
                bis.close();
            }
            if (dos != null) {
                dos.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (raf != null) {
                raf.close();
            }
            System.out.println("localFile_bak:" + hd.FileSize(strFilePathTemp));
            // The rename happens when the size is unknown or the temp length equals the advertised
            // size. Otherwise the .tp file stays and the next run resumes from it.
            if (lngDownloadFileSize < 0 || hd.FileSize(strFilePathTemp) == lngDownloadFileSize) {
                hd.FileRename(strFilePathTemp, strFilePath); //如果临时文件的大小和远程服务器的文件大小一致,则重命名临时文件
            }
            // Sent after the streams are closed and the file renamed. A failure sends 5 instead.
            handler.sendEmptyMessage(2);//关闭进度条
        } catch (Exception e) {
            // Closes whatever was opened before the failure; the temp file stays on disk, so a
            // later call resumes from it.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (dos != null) {
                    dos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            handler.sendEmptyMessage(5);//下载失败,关闭进度条
        }
    }

    //开始线程下载
    public boolean setMessage(String filePath, String fileName, String fileUrl, Handler handler, int progress) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.handler = handler;
        this.progress = progress;
        this.start();
        return true;
    }

    @Override
    public void run() {
        super.run();
        try {
            download();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
