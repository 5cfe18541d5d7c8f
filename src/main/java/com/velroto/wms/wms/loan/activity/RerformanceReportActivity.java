/*
 * Shows a two-page statistics screen whose pages are NumCountFragment and StateCountFragment, held
 * in a ViewPager through StatisticsViewPageAdapter. Clicking a tab header or swiping a page
 * recolors the two tab titles so that the active one uses the selected color. A cursor image under
 * the tabs is centred in the first tab by a matrix offset, and it slides between tabs with a
 * TranslateAnimation on each page change. onCreate must measure the cursor before it builds the
 * pager, because the page listener reads offset and bmpWidth only once, when it is constructed.
 */
package com.velroto.wms.wms.loan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.wms.loan.adapter.StatisticsViewPageAdapter;
import com.velroto.wms.util.android.BaseFragmentActivity;
import com.velroto.wms.wms.loan.fragment.NumCountFragment;
import com.velroto.wms.wms.loan.fragment.StateCountFragment;

import java.util.ArrayList;
import java.util.List;

public class RerformanceReportActivity extends BaseFragmentActivity
{


    private TextView head_title, tab1, tab2;

    private ViewPager viewpager;

    private StatisticsViewPageAdapter mAdapter;

    private RelativeLayout tab_EX,tab_WA;

    private ImageView imageview;

    /**
     * Page fragments in display order; the index of each one is the page number used by the tab
     * listeners and by onPageSelected.
     */
    private List<Fragment> fragments;

    // 图片偏移量
    private int offset = 0;

    //图片宽度
    private int bmpWidth;

    //当前在第几个页面
    private int currentpager = 0;

    //未选中颜色
    private int unSelectedColor;

    // 选中的颜色
    private int SelectedColor;

    private static final int pageSize = 2;

    @Override
    protected int getContentViewId() {
        return R.layout.wms_activity_rerformance_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title = (TextView) this.findViewById(R.id.head_title);
        head_title.setText("单据统计");

        viewpager = (ViewPager) this.findViewById(R.id.vPager);
        tab_EX = (RelativeLayout) this.findViewById(R.id.rl_tab_1);
        tab_WA = (RelativeLayout) this.findViewById(R.id.rl_tab_2);

        //标题两个Textview
        tab1 = (TextView) this.findViewById(R.id.tab_1);
        tab2 = (TextView) this.findViewById(R.id.tab_2);
        //滚动条图片
        imageview = (ImageView) this.findViewById(R.id.cursors);
        // InitImageView must come before InitViewPager, because the page listener created there
        // copies offset and bmpWidth into its step field at construction; reversing the order
        // would leave that step at zero.
        InitImageView();
        InitTextView();
        InitViewPager();
        SelectedColor = getResources().getColor(R.color.font_blue);
        unSelectedColor = getResources().getColor(R.color.font_black);
        viewpager.setCurrentItem(0);
        // Sets the starting tab colors after both color fields have been read from resources.
        tab1.setTextColor(SelectedColor);
        tab2.setTextColor(unSelectedColor);

    }

    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果
     */
    private void InitImageView() {
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.tab_selected_bg);
        bmpWidth = bmp.getWidth();//获取图片的宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Centres the cursor in the left half of the screen; for example, a display 1080 px wide
        // and a 200 px image give (540 - 200) / 2 = 170.
        offset = ((displayMetrics.widthPixels / 2) - bmpWidth) / 2;//计算偏移量
        //让图片居中显示
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imageview.setImageMatrix(matrix);// 设置动画初始位置
    }

    private void InitTextView() {

        tab1.setTextColor(SelectedColor);
        tab2.setTextColor(unSelectedColor);

        //设置两个Tabtext
        tab1.setText("件数统计");
        tab2.setText("状态节点统计");

        // Indexes 0 and 1 match the order in which InitViewPager adds the fragments.
        tab_EX.setOnClickListener(new MyOnClickListener(0));
        tab_WA.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new NumCountFragment());
        fragments.add(new StateCountFragment());
        mAdapter = new StatisticsViewPageAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(mAdapter);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    public void back(View view) {
        finish();
    }

    /**
     * 点击标题，滑动viewPager
     */
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Page to show when this tab is clicked, fixed at construction.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            switch (this.index) {
                case 0:
                    tab1.setTextColor(SelectedColor);
                    tab2.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tab1.setTextColor(unSelectedColor);
                    tab2.setTextColor(SelectedColor);
                    break;

            }
            // When this changes the page, the pager also calls onPageSelected, which animates the
            // cursor and sets the same colors again.
            viewpager.setCurrentItem(this.index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        //三个实现的OnPageChange方法
        int one = offset * 2 + bmpWidth;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 监听Viewpager的切换效果
        @Override
        public void onPageSelected(int arg0) {
            // Moves the cursor from the old page's position to the new one, one step per page.
            // With the numbers above, one = 170 * 2 + 200 = 540, so going from page 0 to page 1
            // slides the cursor from 0 to 540 px, exactly half the screen. currentpager is updated
            // only after this line, so the start position uses the previous page.
            Animation animation = new TranslateAnimation(one * currentpager, one * arg0, 0, 0);
            currentpager = arg0;
            animation.setFillAfter(true);//True:图片停在动画结束位置
            animation.setDuration(300);
            imageview.startAnimation(animation);
            // Only pages 0 and 1 exist, so any other value would leave the colors unchanged.
            switch (arg0) {
                case 0:
                    tab1.setTextColor(SelectedColor);
                    tab2.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tab1.setTextColor(unSelectedColor);
                    tab2.setTextColor(SelectedColor);
                    break;
            }
        }

    }
}
