/*
 * Draws a vertical timeline of process steps from map rows. Row 0 is rendered as the current step
 * and every later row as an earlier one. Each row shows step name, operator, time and an optional
 * remark. The connector lines above and below the icon are hidden at the ends, so the line starts
 * at the first step and stops at the last.
 */
package com.velroto.wms.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 流程记录列表适配器（一个合同的流程节点，第一条为当前节点）
 */
public class ProcessCourseListViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	//构造
	public ProcessCourseListViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_process_course, null);
			holder.view_up = view.findViewById(R.id.view_up);
			holder.view_down = view.findViewById(R.id.view_down);
			holder.iv_process = (ImageView) view.findViewById(R.id.iv_process);
			holder.tv_process_state = (TextView) view.findViewById(R.id.tv_process_state);
			holder.tv_pserson_name = (TextView) view.findViewById(R.id.tv_pserson_name);
			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		Map<String, Object> map = list.get(position);
		// 时间轴：第一条不画上线，最后一条不画下线
		holder.view_up.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		holder.view_down.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
		// 当前节点与已完成节点图标
		if (position == 0) {
			holder.iv_process.setImageResource(R.drawable.process_state_current);
			holder.tv_process_state.setTextColor(context.getResources().getColor(R.color.font_blue));
		} else {
			holder.iv_process.setImageResource(R.drawable.process_state_old);
			holder.tv_process_state.setTextColor(context.getResources().getColor(R.color.font_black));
		}
		holder.tv_process_state.setText(CommonUtils.getO(map, "flow_name"));
		holder.tv_pserson_name.setText(CommonUtils.getO(map, "oper_name"));
		holder.tv_date.setText(CommonUtils.getO(map, "oper_time"));
		// 办理意见，没有时隐藏
		String advice = CommonUtils.getO(map, "oper_advice");
		// GONE rather than INVISIBLE collapses the remark so rows without one are shorter; both
		// branches set visibility because of recycling.
		if (TextUtils.isEmpty(advice)) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(advice);
		}
		return view;
	}

	class ViewHolder {
		View view_up;// 时间轴上线
		View view_down;// 时间轴下线
		ImageView iv_process;// 节点图标
		TextView tv_process_state;// 节点名称
		TextView tv_pserson_name;// 办理人
		TextView tv_date;// 办理时间
		TextView tv_content;// 办理意见
	}
}
