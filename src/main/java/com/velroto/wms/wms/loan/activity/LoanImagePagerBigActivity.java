/*
 * Previews candidate images in a pager so the user can mark or unmark each one for selection, up
 * to MultiImageSelectorActivity.mDefaultCount. `allUrls` supplies every page, and `urls` is the
 * selected subset. The mark icon and the `isChecked` flag are kept in step with whether the
 * current page's path is in `urls`. They are updated on start, on each page change and on each
 * tap. Leaving returns `urls` under EXTRA_IMAGE_URLS.
 */
package com.velroto.wms.wms.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.thirdLib.ImageSelect.MultiImageSelectorActivity;
import com.velroto.wms.util.android.BaseFragmentActivity;
import com.velroto.wms.wms.loan.bean.ImageDemo.HackyViewPager;

import java.util.ArrayList;

public class LoanImagePagerBigActivity extends BaseFragmentActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_ALL_URLS = "image_all_urls";
    private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private int pagerPosition;
    private ImagePagerAdapter mAdapter;
    /**
     * `urls` holds the selected paths and is edited in place. `allUrls` holds every path, one per
     * pager page.
     */
    private ArrayList<String> urls;
    /**
     * True means the current page is not selected, so a tap on the mark will add it. False means a
     * tap will remove it.
     */
    private boolean isChecked = false;
    private ArrayList<String> allUrls;

    @Override
    protected int getContentViewId() {
        return R.layout.wms_loan_image_big_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView back = (TextView) findViewById(R.id.head_back);
        TextView head_title = (TextView) findViewById(R.id.head_title);
        head_title.setText("图片");
        ImageView mask = (ImageView) findViewById(R.id.checkmark);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        allUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_ALL_URLS);
        boolean isShowCamera = getIntent().getBooleanExtra("isShowCamera", true);
        if (urls != null) {
            // Both branches cover starting on pager page 0, which is index 1 with the camera slot
            // or index 0 without it. ViewPager reports onPageSelected only when the item changes,
            // so this first page needs its mark set here.
            if (pagerPosition == 1 && isShowCamera == true) {
                if (urls.contains(allUrls.get(0))) {
                    mask.setImageResource(R.drawable.btn_selected);
                    setMask(false);
                } else {
                    mask.setImageResource(R.drawable.btn_unselected);
                    setMask(true);
                }
            }
            if (pagerPosition == 0 && isShowCamera == false) {
                if (urls.contains(allUrls.get(0))) {
                    mask.setImageResource(R.drawable.btn_selected);
                    setMask(false);
                } else {
                    mask.setImageResource(R.drawable.btn_unselected);
                    setMask(true);
                }
            }
        }

        mPager = (HackyViewPager) findViewById(R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), allUrls);
        mPager.setAdapter(mAdapter);

        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getMask()) {
                    // Adds only while below the limit. For example, with a limit of 9 and 9
                    // already selected, the toast shows instead and the mark stays unselected.
                    if (urls.size() < MultiImageSelectorActivity.mDefaultCount) {
                        mask.setImageResource(R.drawable.btn_selected);
                        setMask(false);
                        //allurls里图片路径有可能没加进去成功所以需要判断
                        if (allUrls != null) {

                            // The catch covers a current index with no entry in `allUrls` and logs
                            // both lists. The mark has already switched to selected at this point.
                            try {
                                urls.add(allUrls.get(mPager.getCurrentItem()));
                            } catch (Exception e) {
                                Log.e("LoanImagePagerBigActivity", "allurls=" + allUrls + "urls=" + urls);
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast toast = Toast.makeText(LoanImagePagerBigActivity.this, "最多上传"
                                + MultiImageSelectorActivity.mDefaultCount + "张图片", 500);
                        toast.show();
                    }
                } else {
                    mask.setImageResource(R.drawable.btn_unselected);
                    setMask(true);
                    //urls有可能包含这个值，先做判断
                    if (urls != null && urls.contains(allUrls.get(mPager.getCurrentItem()))){
                        urls.remove(allUrls.get(mPager.getCurrentItem()));
                    }

                }
            }
        });

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                try {
                    // Rechecks the new page's path against `urls`. A null `urls` counts as
                    // unselected, and any exception leaves the previous mark as it is.
                    if (urls != null && urls.contains(allUrls.get(arg0))) {
                        setMask(false);
                        mask.setImageResource(R.drawable.btn_selected);
                    } else {
                        setMask(true);
                        mask.setImageResource(R.drawable.btn_unselected);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        if (savedInstanceState != null) {
            // With the camera shown, the incoming index counts one extra leading slot, so the page
            // is index minus one. The saved value is already a page index, so one is added back
            // first. Example: index 3 opens page 2; after a restore, saved 2 becomes 3 and then
            // page 2 again.
            pagerPosition = savedInstanceState.getInt(STATE_POSITION) + (isShowCamera ? 1 : 0);
        }
        if (isShowCamera){
            mPager.setCurrentItem(pagerPosition - 1);
        }else {
            mPager.setCurrentItem(pagerPosition);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Always reports RESULT_OK with the current `urls`, whether or not anything
                // changed.
                intent.putStringArrayListExtra(LoanImagePagerBigActivity.EXTRA_IMAGE_URLS, urls);
                setResult(RESULT_OK, intent);
                LoanImagePagerBigActivity.this.finish();
            }
        });
    }

    /**
     * 保存图片索引
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pager index, not the intent index; onCreate adds the camera offset back.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    public void setMask(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean getMask() {
        return this.isChecked;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same result as the back button, then the key is consumed by returning false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(LoanImagePagerBigActivity.EXTRA_IMAGE_URLS, urls);
            setResult(RESULT_OK, intent);
            this.finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pages over `allUrls`, creating one detail fragment per path.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        public void setDataList(ArrayList<String> fileList) {
            this.fileList = fileList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return LoanImageDetailFragment.newInstance(url, fileList);
        }

        @Override
        public int getItemPosition(Object object) {

            // Forces every page to be recreated whenever the data set is reported as changed.
            return POSITION_NONE;
        }

    }

}
