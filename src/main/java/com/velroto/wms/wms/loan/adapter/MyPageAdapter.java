package com.velroto.wms.wms.loan.adapter;

import android.view.View;

import com.velroto.wms.common.adapter.CagegoryViewPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager适配器（页面列表）
 */
public class MyPageAdapter extends CagegoryViewPagerAdapter {

	public MyPageAdapter(ArrayList<View> listViews) {
		super(listViews);
	}
}
