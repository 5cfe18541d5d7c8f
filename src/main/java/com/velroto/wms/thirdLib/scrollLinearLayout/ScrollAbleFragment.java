package com.velroto.wms.thirdLib.scrollLinearLayout;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 带可滚动内容的Fragment，子类返回其中的可滚动视图
 */
public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {

	/** 返回页面中可滚动的视图 */
	@Override
	public abstract View getScrollableView();
}
