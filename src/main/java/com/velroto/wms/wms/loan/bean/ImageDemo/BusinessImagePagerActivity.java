/*
 * Full-screen pager over an array of image URLs from the intent, creating one detail fragment per
 * URL through a FragmentStatePagerAdapter. It opens at the requested index, or at the saved index
 * after recreation, and an indicator shows "current/total", updated on each page change.
 */
package com.velroto.wms.wms.loan.bean.ImageDemo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseFragmentActivity;
import com.velroto.wms.util.imageLoaderManager.ImageDisplayerDetailFragmet;

/**
 * 业务图片大图浏览（传入图片地址数组img_urls和起始位置image_index）
 */
public class BusinessImagePagerActivity extends BaseFragmentActivity {

	/**
	 * Bundle key that keeps the current page across recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_URLS = "img_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;

	@Override
	protected int getContentViewId() {
		return R.layout.wms_image_detail_pager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		String[] imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

		mPager = (HackyViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), imageUrls));
		indicator = (TextView) findViewById(R.id.indicator);

		// Starts at page 1. setCurrentItem below fires onPageSelected when the start page differs,
		// which then corrects the text.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}
		});
		// A saved position takes precedence over the index from the intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}

	/**
	 * 保存图片索引
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores only the current page index.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A missing URL array yields an empty pager.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			return ImageDisplayerDetailFragmet.getInstance(fileList[position]);
		}

	}
}
