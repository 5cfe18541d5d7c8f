/*
 * Checks the server for a newer version code and offers to download and install the new package.
 * getHttpVersionCode sends the current code and name; the success message is retagged MSG_VERSION
 * and handled in checkVersion. A newer code shows the dialog once per process, tracked by the
 * static hasShown. The update button starts downloadApk, whose result comes back as
 * MSG_DOWNLOAD_OK, which launches the install intent, or MSG_DOWNLOAD_FAIL, which shows a toast.
 * The handler runs all of this UI work on the thread that created the instance.
 */
package com.velroto.wms.util.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpNewClientConstant;
import com.velroto.wms.util.http.HttpStreamCallback;
import com.velroto.wms.util.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新：查询服务器版本号，比当前版本新时提示更新并下载安装包
 * 服务器返回ret_data：version_code（版本号）、version_name（版本名）、update_content（更新内容）、apk_url（安装包路径）
 */
public class UpdateManager {
	/**
	 * Message codes the handler dispatches on: version reply, download done, download failed.
	 */
	private static final int MSG_VERSION = 1;
	private static final int MSG_DOWNLOAD_OK = 2;
	private static final int MSG_DOWNLOAD_FAIL = 3;
	//本次运行是否已提示过
	private static boolean hasShown = false;

	private Context context;
	private Dialog dialog;
	private ProgressBar update_progress;
	private TextView update_text;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_VERSION:
				if (msg.obj instanceof Map) {
					checkVersion((Map<String, Object>) msg.obj);
				}
				break;
			case MSG_DOWNLOAD_OK:
				closeDialog();
				context.startActivity(CommonUtils.getIntentForAPKFile(context, (File) msg.obj));
				break;
			case MSG_DOWNLOAD_FAIL:
				closeDialog();
				Toast.makeText(context, "安装包下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 查询服务器版本号
	 */
	public void getHttpVersionCode() {
		// Skips the network call once the prompt has already appeared in this process.
		if (hasShown) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("version_code", CommonUtils.getVersionCode());
		map.put("version_name", CommonUtils.getVersionName());
		HttpUtil.asyncGetMsg(HttpNewClientConstant.MIF_OUT_UpdateVersion, null, map, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				// Reuses the message from HttpUtil and only changes its what; handleMessage
				// accepts obj only if it is a Map.
				msg.what = MSG_VERSION;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Map<String, Object> exception) {
				//检查更新失败不提示
			}
		}, 0);
	}

	//服务器版本号大于当前版本号时提示更新
	private void checkVersion(Map<String, Object> map) {
		String code = CommonUtils.getO(map, "version_code");
		int serverCode;
		try {
			// A non-numeric version_code ends the check silently.
			serverCode = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return;
		}
		// hasShown is checked again because another instance's request may have shown the dialog
		// while this one was pending.
		if (serverCode <= CommonUtils.getVersionCode() || hasShown) {
			return;
		}
		// A finishing activity cannot host a new dialog, so nothing is shown.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Set before showing, so any later responses in this process return early.
		hasShown = true;
		showUpdateDialog(CommonUtils.getO(map, "version_name"), CommonUtils.getO(map, "update_content"),
				CommonUtils.getO(map, "apk_url"));
	}

	/**
	 * 更新提示框
	 */
	private void showUpdateDialog(final String versionName, String content, final String apkUrl) {
		dialog = new Dialog(context, R.style.dialog_corner);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
		TextView tv_update_content = (TextView) view.findViewById(R.id.tv_update_content);
		update_text = (TextView) view.findViewById(R.id.update_text);
		TextView update_tv_cancle = (TextView) view.findViewById(R.id.update_tv_cancle);
		final LinearLayout update_layout_cancel = (LinearLayout) view.findViewById(R.id.update_layout_cancel);
		update_progress = (ProgressBar) view.findViewById(R.id.update_progress);
		tv_update_content.setText("发现新版本 v" + versionName + "\n" + content);
		update_progress.setVisibility(View.GONE);
		update_tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		update_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//下载中不可重复点击
				update_text.setEnabled(false);
				update_text.setText("正在下载...");
				update_layout_cancel.setVisibility(View.GONE);
				update_progress.setVisibility(View.VISIBLE);
				downloadApk(versionName, apkUrl);
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 下载安装包，保存到应用的下载目录
	 */
	private void downloadApk(final String versionName, String apkUrl) {
		HttpUtil.downloadFile(apkUrl, null, new HttpStreamCallback() {
			@Override
			public void onSuccess(InputStream in) {
				try {
					// Uses the app-specific external downloads folder, or internal storage when
					// that folder is unavailable and returns null.
					File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
					if (dir == null) {
						dir = context.getFilesDir();
					}
					dir.mkdirs();
					// The name depends only on the version name, so downloading the same version
					// again overwrites the earlier file.
					File file = new File(dir, "wms_" + versionName + ".apk");
					FileOutputStream out = new FileOutputStream(file);
					byte[] buff = new byte[4096];
					int len;
					// Copies in 4 KB chunks until read returns -1 at the end of the stream.
					while ((len = in.read(buff)) != -1) {
						out.write(buff, 0, len);
					}
					out.close();
					in.close();
					// The finished file travels in the message so the handler can build the
					// install intent.
					handler.obtainMessage(MSG_DOWNLOAD_OK, file).sendToTarget();
				} catch (Exception e) {
					// Any exception while writing is reported as a failed download.
					handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
				}
			}

			@Override
			public void onError(Map<String, Object> exception) {
				handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
			}
		});
	}

	private void closeDialog() {
		// Does nothing when no dialog was created or it is already dismissed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
