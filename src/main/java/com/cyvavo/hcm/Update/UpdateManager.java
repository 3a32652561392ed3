package com.cyvavo.hcm.Update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.Model.VersionModel;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.UToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * App self-update: asks the server for the versions, offers the one with the highest VersionCode
 * above the installed versionCode, downloads its DownloadUrl with a progress dialog and opens the
 * installer. A manual check also says when the app is up to date or the check failed.
 */
public class UpdateManager {

	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;

	private Context mContext;
	private ProgressBar mProgress;
	private TextView mProgressText;
	private AlertDialog mDownloadDialog;
	private File mApkFile;
	private volatile boolean mCancelUpdate = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(msg.arg1);
				mProgressText.setText(msg.arg1 + "%");
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mDownloadDialog.dismiss();
				UToast.makeText(mContext, "下载更新失败,请检查网络或者稍后重试!", 3000);
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdate(final boolean manual) {
		final PackageInfo info = getPackageInfo();
		final int versionCode = info == null ? 0 : info.versionCode;
		HttpRequestService.ProcessListGetVersions(versionCode, new RequestDataHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t) {
				VersionModel newest = null;
				for (VersionModel model : (List<VersionModel>) t) {
					if (model.getVersionCode() != null && model.getVersionCode() > versionCode
							&& (newest == null || model.getVersionCode() > newest.getVersionCode()))
						newest = model;
				}
				if (newest != null)
					showNoticeDialog(newest, info == null ? "" : info.versionName);
				else if (manual)
					UToast.makeText(mContext, "当前已是最新版本", 3000);
			}

			@Override
			public void onFail(ResultModule resultModule) {
				Ln.e("检查更新失败：" + resultModule);
				if (manual)
					UToast.makeText(mContext, "检查更新失败,请检查网络或者稍后重试!", 3000);
			}
		});
	}

	private PackageInfo getPackageInfo() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Ln.e("读取版本号失败：" + e.getMessage());
			return null;
		}
	}

	private void showNoticeDialog(final VersionModel version, String currentName) {
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + version.getVersionName())
				.setMessage("当前版本：" + currentName + "\n" + version.getDesc())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog(version.getUrl());
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void showDownloadDialog(final String url) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.loading);
		mProgressText = (TextView) view.findViewById(R.id.text1);
		mCancelUpdate = false;
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle("正在下载更新")
				.setView(view)
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCancelUpdate = true;
					}
				})
				.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url);
			}
		}).start();
	}

	/**
	 * Runs on a worker thread: saves url to TEMP_DIR, reporting the percentage as it changes.
	 */
	private void download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File dir = new File(GlobalStatic.TEMP_DIR);
			dir.mkdirs();
			mApkFile = new File(dir, "hcm_update.apk");
			FileOutputStream fos = new FileOutputStream(mApkFile);
			byte[] buf = new byte[8192];
			long count = 0;
			int lastPercent = -1;
			int n;
			while (!mCancelUpdate && (n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
				count += n;
				int percent = length > 0 ? (int) (count * 100 / length) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					mHandler.obtainMessage(DOWNLOAD, percent, 0).sendToTarget();
				}
			}
			fos.close();
			is.close();
			conn.disconnect();
			if (!mCancelUpdate)
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
		} catch (Exception e) {
			Ln.e("下载更新失败：" + e.getMessage());
			mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
		}
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (RuntimeException e) {
			// e.g. no installer, or file URIs refused by newer systems: the file stays for a manual install.
			Ln.e("打开安装程序失败：" + e.getMessage());
			UToast.makeText(mContext, "更新已下载到" + mApkFile.getPath() + ",请手动安装", 3000);
		}
	}
}
