/*
 * Downscales an image and re-encodes it as JPEG in a "luban" folder under the app cache, then
 * publishes the result through the static volatile fileluban. lubanCompressImage sets the field to
 * null first and assigns it last, so null means the result is not ready. deleteCacheFile clears
 * the field and empties that folder.
 */
package com.velroto.wms.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velroto.wms.util.android.MyApp;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：上传前把选中的图片压缩到缓存目录
 * 压缩结果放在fileluban，调用方在子线程中等待其不为空后上传
 */
public class BitmapUtils {
	//压缩图片存放目录名
	private static final String CACHE_DIR = "luban";
	//压缩后最长边
	private static final int MAX_SIDE = 1280;
	//JPEG质量
	private static final int QUALITY = 80;

	/**
	 * 压缩结果；压缩失败时为原图
	 */
	public static volatile File fileluban;

	/**
	 * 压缩图片（同步执行，应在子线程调用）
	 * @param context
	 * @param path 原图路径
	 */
	public static void lubanCompressImage(Context context, String path) {
		fileluban = null;
		// A null path becomes an empty File, so the fallback result is never null.
		File source = new File(path == null ? "" : path);
		File result = source;
		try {
			//先读尺寸，计算采样率
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// The sample doubles until both sides fit within 1280: a 4000x3000 image gets sample 4
			// and decodes at about 1000x750. If the bounds cannot be read, the sides are -1 and
			// the sample stays 1.
			while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
				sample = sample * 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				File dir = getCacheDir(context);
				dir.mkdirs();
				// A timestamp plus the hash of the source file name makes name clashes between
				// outputs unlikely.
				File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + source.getName().hashCode() + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
				out.flush();
				out.close();
				bitmap.recycle();
				// Only a written, non-empty file replaces the original; otherwise the caller gets
				// the source file.
				if (ok && file.length() > 0) {
					result = file;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned after the try block whether or not an Exception was thrown, so a waiting caller
		// sees either the compressed file or the original.
		fileluban = result;
	}

	/**
	 * 删除压缩缓存图片
	 */
	public static void deleteCacheFile() {
		fileluban = null;
		// Uses the app-wide context because no context is passed in; without one, the field is
		// still cleared but no files are deleted.
		Context context = MyApp.getContext();
		if (context == null) {
			return;
		}
		File[] files = getCacheDir(context).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private static File getCacheDir(Context context) {
		return new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
	}
}
