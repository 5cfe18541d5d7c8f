/*
 * A ViewFlipper that builds one row per map in a list, with text and a click handler, and cycles
 * through the rows using slide-in and slide-out animations. startWithList stops flipping and
 * removes the old rows before rebuilding, so it can be called again with new data. Each row's
 * click handler captures its index and reads the listener at click time, so setOnItemClickListener
 * may be called before or after the rows are built.
 */
package com.velroto.wms.util.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 流程滚动显示控件：每个流程结点一行，自下而上轮流滚动，点击回调结点位置
 */
public class MarqueeView extends ViewFlipper {

	/**
	 * 点击结点回调
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, LinearLayout childView);
	}

	private OnItemClickListener onItemClickListener;

	public MarqueeView(Context context) {
		super(context);
		init(context);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Each row stays on screen for 3000 ms.
		setFlipInterval(3000);
		setInAnimation(context, R.anim.anim_marquee_in);
		setOutAnimation(context, R.anim.anim_marquee_out);
	}

	/**
	 * 设置流程结点并开始滚动
	 * 每行显示：合同号 结点名称、办理人、办理时间
	 */
	public void startWithList(List<Map<String, Object>> list) {
		stopFlipping();
		removeAllViews();
		// A null or empty list leaves the flipper empty and stopped.
		if (list == null || list.size() == 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);
			// A final copy per iteration lets each click handler capture its own index.
			final int position = i;
			final LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.item_marqueeview, this, false);
			TextView tv_process_state = (TextView) item.findViewById(R.id.tv_process_state);
			TextView tv_pserson_name = (TextView) item.findViewById(R.id.tv_pserson_name);
			TextView tv_date = (TextView) item.findViewById(R.id.tv_date);
			String protocol = CommonUtils.getO(map, "protocol_id_year_num");
			String flowName = CommonUtils.getO(map, "flow_name");
			// The protocol prefix and its space are dropped when the protocol value is empty.
			tv_process_state.setText(TextUtils.isEmpty(protocol) ? flowName : protocol + " " + flowName);
			tv_pserson_name.setText(CommonUtils.getO(map, "oper_name"));
			tv_date.setText(CommonUtils.getO(map, "oper_time"));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position, item);
					}
				}
			});
			addView(item);
		}
		// Shows the first row even when only one exists and nothing flips.
		setDisplayedChild(0);
		//多于一条时滚动
		if (list.size() > 1) {
			startFlipping();
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
