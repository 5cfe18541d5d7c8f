/*
 * Shows one summary card (date total, order count, loan count, loan amount) from a map handed to
 * the constructor. flag picks the header colour: 0 gives blue, 1 gives orange. isShow either fills
 * the card from the map keys time, count1, count2 and sum, or blanks every text. init runs from
 * onActivityCreated, finds the views in this fragment's own view, and then calls update once, so
 * the constructor values are the only data this card ever shows.
 */
package com.velroto.wms.wms.loan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.Map;

/**
 * 统计
 */
@SuppressLint("ValidFragment")
public class StatisticsFragment extends Fragment {
	private TextView tv_time, tv_single_statistics_number,
			tv_loan_statistics_number, tv_loan_money,
			tv_single_statistics_amount, tv_single_statistics,
			tv_loan_statistics;
	/**
	 * An instance made with the no-arg constructor keeps map null, flag 0 and isShow false, so it
	 * shows a blank card with a blue header at alpha 200.
	 */
	private Map<String, Object> map = null;
	private int flag;
	private boolean isShow = false;// true 有数据
	
	private int s;
	public StatisticsFragment() {
		super();
	}

	/**
	 * The values are kept only in fields, not in fragment arguments, so they exist only on this
	 * instance.
	 */
	public StatisticsFragment(Map<String, Object> map, int flag, boolean isShow) {
		super();
		this.flag = flag;
		this.isShow = isShow;
		this.map = map;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_statistics, null);
		return view;
	}

	private void update() {
		System.out.println(isShow+ "数据：" + map);
		// Any flag other than 0 or 1 leaves the background set by the layout.
		if (flag == 0) {
			tv_time.setBackgroundResource(R.drawable.bg_blue_up4dp_down0dp);
		} else if (flag == 1) {
			tv_time.setBackgroundResource(R.drawable.bg_orange_up4dp_dowm0dp);
		}
		// With data, the header reads the map's time value followed by 总计, and the total-amount
		// cell always shows dashes instead of a number.
		if (isShow) {
			//日期
			tv_time.setText(CommonUtils.getO(map, "time")+"总计");

			//上单数
			tv_single_statistics_number.setText(CommonUtils.getO(map, "count1"));
			//放款数
			tv_loan_statistics_number.setText(CommonUtils.getO(map, "count2"));
			//放款金额
			tv_loan_money.setText(CommonUtils.getO(map, "sum"));
			//上单总金额,用破折号代替
			tv_single_statistics_amount.setText("────");
			//设置背景透明度
			tv_time.getBackground().setAlpha(0xff);// 0~255透明度值 ，0为完全透明，255为不透明;
			// The label texts are set here only, so in the empty state the labels are blank as
			// well.
			tv_single_statistics.setText("上单数");
			tv_loan_statistics.setText("放款数");
		} else {
			//日期
			tv_time.setText("");
			//上单数
			tv_single_statistics_number.setText("");
			//放款数
			tv_loan_statistics_number.setText("");
			//放款金额
			tv_loan_money.setText("");
			//上单总金额
			tv_single_statistics_amount.setText("");
			//设置背景透明度
			tv_time.getBackground().setAlpha(200);// 0~255透明度值 ，0为完全透明，255为不透明;
			tv_single_statistics.setText("");
			tv_loan_statistics.setText("");
		}
	}

	private void init() {

		// getView is non-null here because onCreateView has already returned the inflated layout.
		tv_time = (TextView) getView().findViewById(R.id.tv_time);
		tv_single_statistics_number = (TextView) getView().findViewById(R.id.tv_single_statistics_number);//上单数
		tv_loan_statistics_number = (TextView) getView().findViewById(R.id.tv_loan_statistics_number);//放款数
		tv_loan_money = (TextView) getView().findViewById(R.id.tv_loan_money);//放款总金额
		tv_single_statistics_amount = (TextView) getView().findViewById(R.id.tv_single_statistics_amount);//上单总金额
		tv_single_statistics = (TextView) getView().findViewById(R.id.tv_single_statistics);//上单数标签
		tv_loan_statistics = (TextView) getView().findViewById(R.id.tv_loan_statistics);//放款数标签

		update();
	}
}
