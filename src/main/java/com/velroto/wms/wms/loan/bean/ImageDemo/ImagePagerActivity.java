/*
 * Shows a list of image URLs, taken from an intent string-list extra, as swipeable pages with one
 * fragment per URL and a text indicator of the current page and the total. onCreate builds the
 * pager adapter from the extras, attaches a page listener that rewrites the indicator, and then
 * jumps to the start page. onSaveInstanceState stores the current page, so a recreated activity
 * restores that page instead of the intent index.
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

import java.util.ArrayList;

public class ImagePagerActivity extends BaseFragmentActivity {

	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_ALL_URLS = "image_all_urls";
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to the first page when no index extra is given; a saved state below replaces
		// this value.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		
		// The initial text always uses page 1. The listener is attached before setCurrentItem
		// runs, so any non-zero start page fires onPageSelected and corrects the text.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so selecting index 2 of 5 pages formats 3 and 5.
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}

		});
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * FragmentStatePagerAdapter keeps only the saved state of off-screen pages, not their
	 * fragments. A null list yields zero pages, so getItem is never reached.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDisplayerDetailFragmet.getInstance(url);
		}

	}

	@Override
	protected int getContentViewId() {
		return R.layout.wms_image_detail_pager;
	}
}
