/*
 * Downloads an APK through the system DownloadManager and opens the package installer when that
 * download finishes. download() builds a request for a file under the download path, registers
 * DownloadCompleteReceiver and stores the id returned by enqueue. The receiver matches each
 * completion broadcast against that id, unregisters itself and launches the installer for apkPath.
 * The downloading flag, downloadId, context and apkPath are shared by both, so download() must run
 * before a completion can be handled.
 */
package com.gardador.wehome.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.gardador.wehome.application.MyApplication;

import java.io.File;

public class ApkDownloader {
	
	private DownloadManager downloadManager;
	private boolean downloading = false;
	/**
	 * Stays -1 until enqueue returns an id; completion broadcasts for any other id are ignored.
	 */
	private long downloadId = -1;
	private Context context;
	private String apkPath;
	
	//下载后自动安装
	class DownloadCompleteReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId)
				return;
			MyApplication.getInstance().unregisterReceiver(this);
			downloading = false;
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			    Uri contentUri = FileProvider.getUriForFile(ApkDownloader.this.context, FileProviderUtils.getProviderAuthority(ApkDownloader.this.context), new File(apkPath));
			    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			} else {
			    installIntent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
			}
			ApkDownloader.this.context.startActivity(installIntent);
		}
	}
	
	@SuppressLint({ "ServiceCast", "NewApi" })
	public void download(Context context, String url, String name) {
		// A call while a download is pending is ignored, so its URL and name are dropped.
		if(downloading)
			return;
		apkPath = FileUtils.getDownloadPath() + name + ".apk";
		this.context = context;
		
		if(FileUtils.fileExists(apkPath)) {
			File file = new File(apkPath);
			file.delete();
		}	
		
		DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
		// Registered on the application context, so the receiver outlives the caller; it is
		// removed only when the matching completion arrives.
		MyApplication.getInstance().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(HttpUtils.resolve(url)));
		request.setDestinationUri(Uri.fromFile(new File(apkPath)));	
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setTitle(name);
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(false);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setMimeType("application/vnd.android.package-archive");
		// execute download
		downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadId = downloadManager.enqueue(request);
		downloading = true;
	}
}
