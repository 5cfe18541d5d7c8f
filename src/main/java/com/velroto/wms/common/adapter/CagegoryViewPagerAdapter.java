/*
 * Hands a fixed list of ready-made views to a ViewPager, one page per view: each position maps to
 * the view at the same index, which is added to the pager on demand and removed when the pager
 * drops it.
 */
package com.velroto.wms.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分页视图适配器（每页一个View，如首页菜单、流程进度、借款单详情）
 */
public class CagegoryViewPagerAdapter extends PagerAdapter {
	private List<View> viewList;
	//构造
	public CagegoryViewPagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough
		// here.
		return view == object;
	}

	/**
	 * 添加页面
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// addView throws IllegalStateException for a view that already has a parent, so the view
		// is detached from its current parent first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	/**
	 * 移除页面
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
