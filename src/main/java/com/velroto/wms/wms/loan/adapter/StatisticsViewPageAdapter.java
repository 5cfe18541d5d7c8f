/*
 * Supplies a ViewPager with one page per fragment in the list, in list order. A null list counts
 * as zero pages, and setData swaps the list before redrawing.
 */
package com.velroto.wms.wms.loan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 统计模块页签 -- ViewPage --  Adapter
 */
public class StatisticsViewPageAdapter extends FragmentPagerAdapter {
    /**
     * fragment 列表
     */
    private List<Fragment> fragmentList;

    public StatisticsViewPageAdapter(FragmentManager fm,
                                     List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    /**
     * 刷新适配器
     */
    public void setData(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int arg0) {
        // A null or empty list gives null. Otherwise the index must be in range, or get throws
        // IndexOutOfBoundsException.
        if (fragmentList == null || fragmentList.size() == 0) {
            return null;
        }
        return fragmentList.get(arg0);
    }

    @Override
    public int getCount() {
        if (fragmentList == null) {
            return 0;
        } else {
            return fragmentList.size();
        }
    }
}
