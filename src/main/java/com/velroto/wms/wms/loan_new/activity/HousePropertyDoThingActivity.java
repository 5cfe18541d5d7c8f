/*
 * Hosts three fragments in a ViewPager behind three text tabs: tapping tab i shows page i, every
 * page change recolours the tabs through changeTab, and a result code 4 from a screen started from
 * here makes all three fragments reload. The tabs array and the fragments list share index order,
 * and both the click handlers and onActivityResult depend on it.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseFragmentActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.wms.loan.adapter.StatisticsViewPageAdapter;
import com.velroto.wms.wms.loan_new.fragment.OtherConfirmFragment;
import com.velroto.wms.wms.loan_new.fragment.OtherRecordConfirmFragment;
import com.velroto.wms.wms.loan_new.fragment.ReceiptConfirmFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 押品办理：他项回执 / 他项确认 / 他项补录 三个页签
 */
public class HousePropertyDoThingActivity extends BaseFragmentActivity
{
	@BindView(id = R.id.tab_receipt)
	private TextView tab_receipt;

	@BindView(id = R.id.tab_txz)
	private TextView tab_txz;

	@BindView(id = R.id.tab_txzbl)
	private TextView tab_txzbl;

	@BindView(id = R.id.vPager)
	private ViewPager vPager;

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private TextView[] tabs;

	@Override
	protected int getContentViewId()
	{
		return R.layout.loan_do_thing_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.head_title)).setText("押品办理");

		// This order must match the order in which fragments are added below, since tab i moves
		// the pager to page i.
		tabs = new TextView[] { tab_receipt, tab_txz, tab_txzbl };
		for (int i = 0; i < tabs.length; i++)
		{
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					vPager.setCurrentItem(index);
				}
			});
		}

		fragments.add(new ReceiptConfirmFragment());		// business_type 1
		fragments.add(new OtherConfirmFragment());			// business_type 2
		fragments.add(new OtherRecordConfirmFragment());	// business_type 3
		// A limit of size minus one (2) keeps every page alive while swiping, so no fragment is
		// torn down and rebuilt between tabs.
		vPager.setOffscreenPageLimit(fragments.size() - 1);
		vPager.setAdapter(new StatisticsViewPageAdapter(getSupportFragmentManager(), fragments));
		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				changeTab(position);
			}
		});
		vPager.setCurrentItem(0);
		// Called directly because setCurrentItem to the page that is already current does not fire
		// onPageSelected, so the first tab would otherwise keep the unselected colour.
		changeTab(0);
	}

	/** 页签选中状态 */
	private void changeTab(int position)
	{
		for (int i = 0; i < tabs.length; i++)
		{
			tabs[i].setTextColor(getResources().getColor(
					i == position ? R.color.font_blue : R.color.font_black));
		}
	}

	public void back(View view)
	{
		finish();
	}

	/**
	 * 列表中的办理页面由本Activity启动，办理成功（resultCode 4）后单据会移到下一页签，三个页签都刷新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so a child started with any request code triggers the
		// refresh; the casts rely on the order fixed in onCreate.
		if (resultCode == 4)
		{
			((ReceiptConfirmFragment) fragments.get(0)).update();
			((OtherConfirmFragment) fragments.get(1)).update();
			((OtherRecordConfirmFragment) fragments.get(2)).update();
		}
	}
}
