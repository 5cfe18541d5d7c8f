/*
 * Shows the image files found in the device media store in a grid, optionally led by a camera
 * cell, and lets the user pick one image or up to a limit. The launching intent's extras set the
 * mode and the limit. Picks live in resultList: the grid adapter reads it to draw check marks and
 * masks, and updateButtons turns it into counts. A camera shot or the preview screen can also
 * change that list. Every OK exit returns it under EXTRA_RESULT, while the back button returns
 * RESULT_CANCELED.
 */
package com.velroto.wms.thirdLib.ImageSelect;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.ToastUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.imageLoaderManager.MyImageLoaderManager;
import com.velroto.wms.wms.loan.activity.LoanImagePagerBigActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择页面
 * 从手机相册（MediaStore）中选择图片，可拍照，可预览大图
 * 返回结果：data.getStringArrayListExtra("select_result") 选中图片的路径集合
 * 由 ImageSelector.builder()...start(activity, requestCode) 打开
 */
public class MultiImageSelectorActivity extends BaseActivity {

	/** 是否显示拍照 boolean */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	/** 是否单选 boolean */
	public static final String EXTRA_SINGLE = "single";
	/** 是否可以预览大图 boolean */
	public static final String EXTRA_VIEW_IMAGE = "view_image";
	/** 最大选择数量 int */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/** 选择结果 ArrayList<String> */
	public static final String EXTRA_RESULT = "select_result";
	/** 默认最大选择数量 */
	public static final int DEFAULT_COUNT = 9;
	/** 当前最大选择数量（大图预览页面也用它限制数量） */
	public static int mDefaultCount = DEFAULT_COUNT;

	// 拍照
	private static final int REQUEST_CAMERA = 1;
	// 大图预览
	private static final int REQUEST_PREVIEW = 2;

	@BindView(id = R.id.btn_back)
	private TextView btn_back = null;
	// 完成
	@BindView(id = R.id.commit)
	private Button commit = null;
	// 预览
	@BindView(id = R.id.preview)
	private Button preview = null;
	// 图片列表
	@BindView(id = R.id.grid)
	private GridView grid = null;

	private boolean showCamera = true;
	private boolean isSingle = false;
	private boolean viewImage = true;
	// 手机里所有图片的路径
	private ArrayList<String> allImages = new ArrayList<String>();
	// 选中的图片路径
	private ArrayList<String> resultList = new ArrayList<String>();
	private ImageGridAdapter adapter = null;
	// 拍照保存的文件
	private File cameraFile = null;
	// 每个格子的边长
	private int itemSize = 0;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_image_select;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		isSingle = intent.getBooleanExtra(EXTRA_SINGLE, false);
		viewImage = intent.getBooleanExtra(EXTRA_VIEW_IMAGE, true);
		// A limit below 1 falls back to DEFAULT_COUNT, so the limit shown on the done button is at
		// least 1.
		mDefaultCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_COUNT);
		if (mDefaultCount < 1) {
			mDefaultCount = DEFAULT_COUNT;
		}
		// Each grid cell's height is a third of the screen width, for example 360 px on a 1080 px
		// wide screen.
		itemSize = getResources().getDisplayMetrics().widthPixels / 3;
		init();
	}

	private void init() {
		// Images are loaded before the adapter is created, so the first draw already has them; the
		// query runs on the thread that calls onCreate.
		loadImages();
		adapter = new ImageGridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With the camera cell shown, position 0 is the camera and image positions are
				// shifted by one, an offset that getItem undoes.
				if (showCamera && position == 0) {
					openCamera();
				} else {
					selectImage((String) adapter.getItem(position));
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Completing with nothing picked is ignored; updateButtons also disables the
				// button in that case.
				if (resultList.size() > 0) {
					finishWithResult();
				}
			}
		});
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPreview();
			}
		});
		// 单选时点击即返回，不需要完成按钮
		commit.setVisibility(isSingle ? View.GONE : View.VISIBLE);
		preview.setVisibility(viewImage && !isSingle ? View.VISIBLE : View.GONE);
		updateButtons();
	}

	/**
	 * 查询手机里的图片，按添加时间倒序
	 */
	private void loadImages() {
		allImages.clear();
		Cursor cursor = null;
		try {
			// Only the file path and the add time are fetched, newest first; the time column is
			// used just for ordering.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED },
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(index);
					// 只显示存在的文件
					if (!TextUtils.isEmpty(path) && new File(path).exists() && !allImages.contains(path)) {
						allImages.add(path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.getInstance(this).showShortToast("读取相册失败");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 点击图片：单选直接返回，多选切换选中状态
	 */
	private void selectImage(String path) {
		// Single mode replaces any earlier pick and returns at once.
		if (isSingle) {
			resultList.clear();
			resultList.add(path);
			finishWithResult();
			return;
		}
		// Tapping a picked image always unpicks it, even at the limit; only adding is blocked.
		// With a limit of 9 and 9 picked, a tenth image shows the toast and nothing changes.
		if (resultList.contains(path)) {
			resultList.remove(path);
		} else if (resultList.size() >= mDefaultCount) {
			ToastUtils.getInstance(this).showShortToast("最多上传" + mDefaultCount + "张图片");
			return;
		} else {
			resultList.add(path);
		}
		adapter.notifyDataSetChanged();
		updateButtons();
	}

	/**
	 * 更新完成、预览按钮
	 */
	private void updateButtons() {
		// With 2 picked and a limit of 9, the done button shows 2/9 and preview shows 2; preview
		// is enabled whenever the grid has any images.
		commit.setText("完成(" + resultList.size() + "/" + mDefaultCount + ")");
		commit.setEnabled(resultList.size() > 0);
		preview.setText("预览(" + resultList.size() + ")");
		preview.setEnabled(allImages.size() > 0);
	}

	/**
	 * 拍照
	 */
	private void openCamera() {
		// In multi mode a full selection blocks the camera, because the shot is added on return;
		// single mode always allows it, because the shot replaces the pick.
		if (!isSingle && resultList.size() >= mDefaultCount) {
			ToastUtils.getInstance(this).showShortToast("最多上传" + mDefaultCount + "张图片");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getPackageManager()) == null) {
			ToastUtils.getInstance(this).showShortToast("没有可用的相机");
			return;
		}
		// Photos go to the app's own external pictures folder, or to internal files when that
		// folder is unavailable; a millisecond timestamp names each shot.
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getFilesDir();
		}
		dir.mkdirs();
		cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		// The camera app writes to the URI from CommonUtils.getUriForFile, and the flags grant it
		// read and write access to that URI.
		Uri uri = CommonUtils.getUriForFile(this, cameraFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 大图预览，可在大图中勾选
	 */
	private void openPreview() {
		if (allImages.size() == 0) {
			return;
		}
		// The preview gets a copy of the current picks plus all images, opening at index 0; its
		// edited picks come back under the same URLs key in onActivityResult.
		Intent intent = new Intent(this, LoanImagePagerBigActivity.class);
		intent.putExtra(LoanImagePagerBigActivity.EXTRA_IMAGE_INDEX, 0);
		intent.putStringArrayListExtra(LoanImagePagerBigActivity.EXTRA_IMAGE_URLS, new ArrayList<String>(resultList));
		intent.putStringArrayListExtra(LoanImagePagerBigActivity.EXTRA_IMAGE_ALL_URLS, allImages);
		intent.putExtra("isShowCamera", false);
		startActivityForResult(intent, REQUEST_PREVIEW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA) {
			// A shot counts only when the result is OK and the file exists. It is added after
			// earlier picks, or alone in single mode, and the screen returns immediately.
			if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
				// 拍照完成，连同已选图片一起返回
				if (isSingle) {
					resultList.clear();
				}
				resultList.add(cameraFile.getAbsolutePath());
				finishWithResult();
			} else if (cameraFile != null && cameraFile.exists()) {
				cameraFile.delete();
			}
		} else if (requestCode == REQUEST_PREVIEW) {
			if (data != null) {
				ArrayList<String> urls = data.getStringArrayListExtra(LoanImagePagerBigActivity.EXTRA_IMAGE_URLS);
				if (urls != null) {
					// The preview's list replaces the selection wholesale, then the grid and
					// buttons are redrawn; a missing extra leaves the selection as it was.
					resultList = urls;
					adapter.notifyDataSetChanged();
					updateButtons();
				}
			}
		}
	}

	/**
	 * 返回选中的图片路径
	 */
	private void finishWithResult() {
		Intent data = new Intent();
		// The list itself goes into the intent, so the caller gets the paths in the order
		// resultList holds them.
		data.putStringArrayListExtra(EXTRA_RESULT, resultList);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 图片格子适配器，拍照时第一格为拍照
	 */
	private class ImageGridAdapter extends BaseAdapter {

		private static final int TYPE_CAMERA = 0;
		private static final int TYPE_IMAGE = 1;

		@Override
		public int getCount() {
			// One extra cell is counted when the camera is shown; the matching offset lives in
			// getItem and getItemViewType.
			return allImages.size() + (showCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			if (showCamera) {
				return position == 0 ? null : allImages.get(position - 1);
			}
			return allImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two view types keep recycled camera cells and image cells apart, so a convertView always
		 * has the layout its type needs.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) == TYPE_CAMERA) {
				if (convertView == null) {
					convertView = LayoutInflater.from(MultiImageSelectorActivity.this).inflate(R.layout.list_item_camera, parent, false);
					// Both cell kinds get an explicit height of itemSize, so all grid rows are the
					// same height.
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
				}
				return convertView;
			}
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(MultiImageSelectorActivity.this).inflate(R.layout.list_item_image, parent, false);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
				holder.mask = convertView.findViewById(R.id.mask);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = (String) getItem(position);
			// The holder remembers the loaded path, so rebinding the same image, as happens after
			// every selection change, does not reload it.
			if (!path.equals(holder.path)) {
				holder.path = path;
				MyImageLoaderManager.getInstance(MultiImageSelectorActivity.this).loadDisplayImage("file://" + path, holder.image);
			}
			// Checkmark and mask are set on every bind, because selection changes call
			// notifyDataSetChanged without reloading images.
			boolean selected = resultList.contains(path);
			// 单选不显示勾选框
			holder.checkmark.setVisibility(isSingle ? View.GONE : View.VISIBLE);
			holder.checkmark.setImageResource(selected ? R.drawable.btn_selected : R.drawable.btn_unselected);
			holder.mask.setVisibility(selected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	/**
	 * ViewHolder类
	 */
	private static class ViewHolder {
		// 图片
		ImageView image;
		// 勾选标记
		ImageView checkmark;
		// 选中时的遮罩
		View mask;
		// 当前显示的图片路径
		String path;
	}
}
