/*
 * Offers an app update and, if the user accepts, downloads and installs the package, with the
 * dialogs driven by messages on one handler. checkUpdate stores the download path and the mode (0
 * forces the update), and a worker thread posts READ_XML. That message shows either a dialog that
 * cannot be dismissed or one with an opt-out. Accepting opens a progress dialog and hands
 * savePath, appName, downLoadPath and the handler to HttpDownLoad. DOWNLOAD messages then move the
 * bar, DOWNLOAD_FINISH installs the file and DOWNLOAD_FAILED shows the offer again.
 */
package com.renrimex.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrimex.control.AlertDialog;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.salaryreport.R;

import java.io.File;

public class NewUpdateVerHelper {

	public NewUpdateVerHelper() {
	}
	/**
	 * 最新版本下载路径
	 */
	public String downLoadPath;
	/**
	 * 当前版本的下载状态 0 是强制更新1 是不强制更新
	 */
	public int downLoadStatus = -1;
	public Context context;

	/**
	 * Used as the file name of the downloaded package inside savePath, both when downloading and
	 * when installing.
	 */
	public String appName = "gzjj";
	/* 下载包安装路径 */
	public String savePath;
	/**
	 * 是否提醒
	 */
	private boolean isTip;

	public final int READ_XML = 3;

	public boolean cancelUpdate = false;

	private Dialog downloadDialog;

	public int progress = 0;

	private ProgressBar progressBar;

	public static final int DOWNLOAD = 1;

	public static final int DOWNLOAD_FINISH = 2;

	public static final int DOWNLOAD_FAILED = 5;

	private String mUserType;

	private TextView tvTitle;

	public NewUpdateVerHelper(Context context) {
		this.context = context;
	}

	public NewUpdateVerHelper(Context context, boolean isTip) {
		this.context = context;
		this.isTip = isTip;
	}

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs the
	 * helper, so the helper must be created on a thread that has one; the UI thread fits, because
	 * the handled cases show dialogs.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case READ_XML:
				// Only 0 forces the update; 1 and the default of -1 both get the dialog that can
				// be declined.
				if (downLoadStatus == 0) {
					showNoticeDialogNoCannel();
				} else {
					showNoticeDialog();
				}

				break;
				// progressBar, tvTitle and downloadDialog are set only in showDownloadDialog, so
				// the download messages must not arrive before that has run.
				case DOWNLOAD:
					progressBar.setProgress(msg.arg1);
					// arg1 is read as a percentage; for example, arg1 = 42 sets the bar to 42 and
					// the title to "(42%)".
					tvTitle.setText("正在更新,请稍后 ("+msg.arg1+"%)");
					break;
				case DOWNLOAD_FINISH:
					downloadDialog.dismiss();
					// installApk does nothing when the file is not present at savePath/appName.
					installApk();
					break;
				case DOWNLOAD_FAILED:
					// The update is offered again, so a forced one can still be retried.
					downloadDialog.dismiss();
					sendEmptyMessage(READ_XML);
					break;
			case 4: {
				AlertDialog dialog = new AlertDialog(context);
				dialog.setContent("已经是最新版本");
				dialog.setTitle("提示");
				dialog.setSingleMode("确定");
				dialog.show();
				break;
			}
			default:
				break;
			}
		}
	};

	public void checkUpdate(String downloadPath, int liangqi) {
		// The thread's constructor writes downLoadPath and downLoadStatus on the caller's thread,
		// before start(), so both are set before READ_XML can be handled.
		new checkUpate(downloadPath, liangqi).start();
	}

	
	private class checkUpate extends Thread {
		public checkUpate(String downloadPath, int liangqi) {
			downLoadPath = downloadPath;
			downLoadStatus = liangqi;

		}
		
		@Override
		public void run() {
			try {
				// The literal 3 is READ_XML.
				handler.sendEmptyMessage(3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void installApk() {
		File apkfile = new File(savePath, appName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(context, "com.renrimex.salaryreport.fileprovider", apkfile);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //授予读取权限
		} else {
			uri = Uri.fromFile(apkfile);
		}
		i.setDataAndType(uri,
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	private void showNoticeDialog() {
		AlertDialog dialog = new AlertDialog(context);
		dialog.setTitle("发现新版本");
		dialog.setContent("");
		dialog.setLeftRightMode("更新", "暂不更新");
		dialog.setListener(new AlertDialogBase.DialogListener() {
			@Override
			public boolean onClick(Dialog dialog, int button) {
				// Only button index 1 starts the download; any other button leads to no download.
				if (button == 1) {
					showDownloadDialog();
				}
				return true;
			}

			@Override
			public void onDialogCancel() {

			}
		});
		dialog.show();
	}

	private void showNoticeDialogNoCannel() {
		AlertDialog dialog = new AlertDialog(context);
		// Back cannot dismiss this dialog, and its single button always starts the download.
		dialog.setCancelable(false);
		dialog.setTitle("发现新版本");
		dialog.setContent("");
		dialog.setSingleMode("更新");
		dialog.setListener(new AlertDialogBase.DialogListener() {

			@Override
			public boolean onClick(Dialog dialog, int button) {
				showDownloadDialog();
				return true;
			}

			@Override
			public void onDialogCancel() {

			}
		});
		dialog.show();
	}

	@SuppressLint("InflateParams")
	private void showDownloadDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		View v = LayoutInflater.from(context).inflate(
				R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		builder.setView(v);
		// The progress dialog cannot be cancelled, so it stays until DOWNLOAD_FINISH or
		// DOWNLOAD_FAILED dismisses it.
		builder.setCancelable(false);
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		HttpDownLoad httpdownload = new HttpDownLoad();
		String sdpath = Environment.getExternalStorageDirectory() + "/";
		// savePath is assigned only here and installApk reads it, so it is null until a download
		// has been started.
		savePath = sdpath + "download";
		httpdownload.setMessage(savePath, appName, downLoadPath, handler,
				progress);
	}

	private class downloadApkThread extends Thread {
		@Override
		public void run() {

		}
	}
}
