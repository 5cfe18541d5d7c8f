/*
 * Shows a list of pictures in a swipeable pager and lets the user delete them one at a time. The
 * list comes from the starting intent under "objectList". Each picture becomes one display URL in
 * `urls`, built in the same order as `picture_List`. A deletion removes the same index from both
 * lists and rebuilds every page. A text indicator shows the page number and the count. Leaving by
 * the back button or the back key returns the reduced list only if it is shorter than at start.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseFragmentActivity;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.bean.ImageDemo.ForbidExitViewPager;
import com.velroto.wms.wms.loan.bean.PictureBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoanImagePagerActivity  extends BaseFragmentActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String STATE_POSITION = "STATE_POSITION";
    private TextView delet;
    private TextView indicator;
    private ForbidExitViewPager mPager;
    private int pagerPosition;
    private ImagePagerAdapter mAdapter;
    /**
     * Parallel to `picture_List`: index i in both refers to the same picture, and the delete
     * handler removes the same index from each so they stay aligned. The adapter holds this same
     * list object.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<PictureBean> picture_List;
    /**
     * Starts as the picture count. Back handling compares it with the current size to tell whether
     * anything was deleted.
     */
    private int is_change = 0;
    private ArrayList<Integer> delete_position;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.wms_loan_image_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView back = (TextView) findViewById(R.id.head_back);
        delet = (TextView) findViewById(R.id.head_image);

        delet.setBackgroundResource(R.drawable.image_look_delect);
        delet.setText("删除");
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        picture_List = (ArrayList<PictureBean>) getIntent().getSerializableExtra("objectList");
        // Only the exact value "1" hides the delete button; a missing extra or any other value
        // shows it.
        if ("1".equals(getIntent().getStringExtra("delete"))) {
            delet.setVisibility(View.GONE);
        } else {
            delet.setVisibility(View.VISIBLE);
        }
        is_change = picture_List.size();
        mPager = (ForbidExitViewPager) findViewById(R.id.pager);
        for (int i = 0; i < picture_List.size(); i++) {
            PictureBean bean = picture_List.get(i);//获取item项
            // A picture whose http_image is 0 is shown through a server URL built from its stored
            // path with check_flag set to 1. Any other value uses the stored path directly as the
            // image URL.
            if (bean.getHttp_image() == 0) {
                Map m = new HashMap();
                String image_path = "";
                m.put("url", "" + bean.getUrl_path());
                m.put("check_flag", 1);
                image_path = HttpUtil.handlerGetParamMap(HttpUtil.SERVER_NAME + "/ifcm/getImgInfo.do", m);
                urls.add(image_path);

            } else {
                urls.add(bean.getUrl_path());
            }
        }
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // Always starts at page 1. When the starting index is not zero, the later setCurrentItem
        // call fires onPageSelected, which rewrites this text. For example, 4 pictures opened at
        // index 2 end up with arguments 3 and 4.
        CharSequence text = getString(R.string.viewpager_indicator, Integer.valueOf(1), mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = getString(R.string.viewpager_indicator, Integer.valueOf(arg0 + 1),
                        mPager.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // A restored position overrides the index from the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An unchanged size means nothing was deleted, so no result is set and the caller
                // gets the default cancelled result. Otherwise RESULT_OK carries the remaining
                // list.
                if (is_change == picture_List.size()) {
                } else {
                    Intent intent = new Intent();
                    Bundle bundle1 = new Bundle();//创建Bundle对象
                    bundle1.putSerializable("objectList", picture_List);//加载要传实体List集合
                    intent.putExtras(bundle1);
                    setResult(RESULT_OK, intent);
                }
                LoanImagePagerActivity.this.finish();

            }
        });

        delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommonUtils.setDialogTwoButton("提示", "确定要删除图片吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the current index from both lists. Because the adapter shares
                        // `urls`, getCount already reflects the removal on the next line. Example:
                        // with 3 pictures on index 1, both lists drop their second entry and the
                        // indicator gets 2 and 2.
                        urls.remove(mPager.getCurrentItem());
                        PictureBean bean = picture_List.get(mPager.getCurrentItem());
                        picture_List.remove(mPager.getCurrentItem());
                        CharSequence text = getString(R.string.viewpager_indicator, Integer.valueOf(mPager.getCurrentItem() + 1), mPager.getAdapter().getCount());
                        indicator.setText(text);
                        // Passing the same list still calls notifyDataSetChanged. Together with
                        // POSITION_NONE in the adapter, this makes the pager rebuild every page
                        // from the shortened list.
                        mAdapter.setDataList(urls);
                        // Once the last picture is deleted, the empty list is returned with
                        // RESULT_OK and the screen closes at once.
                        if (urls.size() == 0) {
                            Intent intent = new Intent();
                            Bundle bundle1 = new Bundle();//创建Bundle对象
                            bundle1.putSerializable("objectList", picture_List);//加载要传实体List集合
                            intent.putExtras(bundle1);
                            setResult(RESULT_OK, intent);
                            LoanImagePagerActivity.this.finish();
                        }
                    }
                }, "确定", LoanImagePagerActivity.this);

            }
        });
    }

    /**
     * 保存图片索引
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the pager's current index so onCreate can restore it instead of the intent index.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Applies the same result rule as the back button. It finishes the activity and returns
        // false rather than passing the key to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (is_change == picture_List.size()) {
            } else {
                Intent intent = new Intent();
                Bundle bundle1 = new Bundle();//创建Bundle对象
                bundle1.putSerializable("objectList", picture_List);//加载要传实体List集合
                intent.putExtras(bundle1);
                setResult(RESULT_OK, intent);
            }
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Creates one detail fragment per URL, each also given the whole URL list.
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

            // Treats every existing page as gone after a data change, so deleted pages are never
            // kept.
            return POSITION_NONE;
        }

    }

}
