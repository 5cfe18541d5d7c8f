/*
 * Shows a dropdown filter popup with two grids: the upper one lists the departments in the
 * supplied data, and the lower one lists the teams stored under the chosen department's
 * "business_group" key. customPopupWindow builds a new PopupWindow, wires the listeners and
 * restores any earlier selection. Grid taps then update dept_position and team_position, which
 * onClick reads when the confirm button is pressed. Confirm passes both indexes to the callback in
 * a map keyed "dept_position" and "team_position", the same shape customPopupWindow accepts back
 * as select_dept.
 */
package com.velroto.wms.util.pupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.ScreenUtils;
import com.velroto.wms.util.android.PopUpWindowSortCallBack;
import com.velroto.wms.wms.loan.adapter.MyGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPopWindow implements View.OnClickListener {
	private PopupWindow pop;
	private Context context;
	private MyGridAdapter dept_adapter;
	private MyGridAdapter team_adapter;
	private GridView gv_stores;
	private GridView gv_business_group;
	private Button btn_reset;
	private Button btn_confirm;
	/**
	 * Index of the chosen department in SortList, or -1 for none; team_position indexes teamList
	 * and is reset to -1 whenever the department changes.
	 */
	private int dept_position = -1;
	private int team_position = -1;
	private PopUpWindowSortCallBack callBack = null;
	private Map<String, Object> send = null;
	List<Map<String, Object>> SortList = new ArrayList<Map<String, Object>>();// 选框的值
	List<Map<String, Object>> teamList = new ArrayList<Map<String, Object>>();// 选框的值
	private ImageView iv_dept;
	private ImageView iv_team;
	private TextView tv_stores_str;
	private TextView tv_business_group_str;
	/**
	 * Expanded state of each grid, passed to MyGridAdapter on each setData; both are reset to
	 * false every time the popup is shown.
	 */
	private boolean flag_visible_dept = false;
	private boolean flag_visible_team = false;
	private RelativeLayout rl_dept;
	private RelativeLayout rl_team;

	/**
	 * The window given here is used only by CustomPopwindowClose until customPopupWindow replaces
	 * it with a newly built one.
	 */
	public CustomPopWindow(Context context, PopupWindow pop) {
		this.context = context;
		this.pop = pop;
	}

	/**
	 * 取消
	 */
	public void CustomPopwindowClose() {
		// The null check lets close be called before any popup exists.
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
	}
	
	/**
	 * 弹出菜单
	 */
	@SuppressLint("InflateParams")
	public void customPopupWindow(View parant, TextView tvSearchName, PopUpWindowSortCallBack call, Map<String, Object> select_dept, List<Map<String, Object>> data) {
		callBack = call;
		SortList = data;
		
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wms_activity_filter, null);
		LinearLayout ll_filter = (LinearLayout) contentView.findViewById(R.id.ll_filter);
		// The popup width copies the anchor's width, measured once when the popup is shown.
		int width = parant.getWidth();
		// 初始化PopupWindow
		pop = new PopupWindow(tvSearchName);
		pop.setWidth(width);
		pop.setHeight(ScreenUtils.getPopHeight(context));
		// A non-null background together with outside touchable lets a tap outside the popup
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 使其聚集
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(contentView);
		pop.showAsDropDown(parant, 0, 0);

		//加载控件
		btn_reset = (Button) contentView.findViewById(R.id.btn_reset);
		btn_confirm = (Button) contentView.findViewById(R.id.btn_filter);
		gv_stores = (GridView) contentView.findViewById(R.id.gv_stores);
		gv_business_group = (GridView) contentView.findViewById(R.id.gv_business_group);
		iv_dept = (ImageView) contentView.findViewById(R.id.iv_stores_belong);
		iv_team = (ImageView) contentView.findViewById(R.id.iv_business_group);
		rl_dept = (RelativeLayout) contentView.findViewById(R.id.rl_dept);
		rl_team = (RelativeLayout) contentView.findViewById(R.id.rl_team);
		tv_stores_str = (TextView) contentView.findViewById(R.id.tv_stores_str);
		tv_business_group_str = (TextView) contentView.findViewById(R.id.tv_business_group_str);
		
		rl_dept.setOnClickListener(this);
		rl_team.setOnClickListener(this);
		
		btn_reset.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
		flag_visible_dept = false;
		flag_visible_team = false;
		
		// The indicator shows only with more than four departments: five entries show it, four
		// hide it.
		if(SortList.size()>4){
			iv_dept.setVisibility(View.VISIBLE);
			iv_dept.setImageResource(R.drawable.bill_point_gray);
		}else{
			iv_dept.setVisibility(View.GONE);
		}
		
		if(select_dept!=null){
			// Values from an earlier confirm are parsed with Integer.valueOf, so a non-numeric
			// value throws NumberFormatException.
			dept_position=Integer.valueOf(CommonUtils.getO(select_dept, "dept_position"));
			team_position=Integer.valueOf(CommonUtils.getO(select_dept, "team_position"));
			
			if (dept_position >= 0) {
				// The team list is the department's "business_group" entry and may be null, which
				// hides the indicator below.
				teamList=(List<Map<String, Object>>) SortList.get(dept_position).get("business_group");
				
				if(teamList!=null){
					if(teamList.size()>4){
						iv_team.setVisibility(View.VISIBLE);
						iv_team.setImageResource(R.drawable.bill_point_gray);
					}else{
						iv_team.setVisibility(View.GONE);
					}
				}else{
					iv_team.setVisibility(View.GONE);
				}
				
				team_adapter = new MyGridAdapter(context, teamList, team_position,flag_visible_team);
				gv_business_group.setAdapter(team_adapter);
				tv_stores_str.setText(CommonUtils.getO(SortList.get(dept_position), "dept_name"));
				if (team_position >= 0) {
					// Reads teamList at team_position, so a restored team index needs a non-null
					// list that holds that index.
					tv_business_group_str.setText(CommonUtils.getO(teamList.get(team_position), "dept_name"));
				}
			}
		}else{
			// With no earlier selection, the team grid stays hidden until a department is tapped.
			dept_position = -1;
			team_position = -1;
			iv_team.setVisibility(View.GONE);
			gv_business_group.setVisibility(View.GONE);
		}
		
		
		// Built after dept_position is restored, so the earlier department shows as selected; -1
		// selects none.
		dept_adapter = new MyGridAdapter(context, SortList, dept_position,flag_visible_dept);
		gv_stores.setAdapter(dept_adapter);

		gv_stores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> top_AdapterView, View top_View, int top_Position, long top_Id) {
				// teamList is reassigned on every tap, even when the same department is tapped
				// again.
				teamList = (List<Map<String, Object>>) SortList.get(top_Position).get("business_group");
				// Tapping the current department keeps the team choice; moving from, for example,
				// department 0 to 2 clears team_position to -1 and empties the team label.
				if (dept_position != top_Position) {
					dept_position = top_Position;
					team_position = -1;
					flag_visible_team = false;
					gv_business_group.setVisibility(View.VISIBLE);
					if(teamList!=null && teamList.size()>4){
						iv_team.setVisibility(View.VISIBLE);
						iv_team.setImageResource(R.drawable.bill_point_gray);
					}else{
						iv_team.setVisibility(View.GONE);
					}
					team_adapter = new MyGridAdapter(context, teamList, team_position, flag_visible_team);
					dept_adapter.setData(SortList, top_Position,flag_visible_dept);
					gv_business_group.setAdapter(team_adapter);
					tv_business_group_str.setText("");
				}
				tv_stores_str.setText(CommonUtils.getO(SortList.get(top_Position), "dept_name"));
			}
		});

		gv_business_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> buttom_AdapterView, View buttom_View, int buttom_Position, long buttom_Id) {
				team_position = buttom_Position;
				// Uses the teamList set by the last department tap or by the restore step.
				tv_business_group_str.setText(CommonUtils.getO(teamList.get(buttom_Position), "dept_name"));
				team_adapter.setData(teamList,buttom_Position,flag_visible_team);
			}
		});
		
		ll_filter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A tap on the filter layout dismisses without sending a selection.
				pop.dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reset:
			// Reset only dismisses, so nothing reaches the callback.
			pop.dismiss();
			break;
		case R.id.btn_filter:
			// A selection is sent only once a department is chosen, and team_position may still be
			// -1; the popup closes in either case.
			if(dept_position>=0){
				send = new HashMap<String, Object>();
				send.put("dept_position", dept_position);
				send.put("team_position", team_position);
				callBack.select(send);
			}
			pop.dismiss();
			break;
		case R.id.rl_dept:
			// Each tap flips the expanded flag and swaps the indicator image, and the adapter
			// redraws with the new flag.
			if(flag_visible_dept){
				flag_visible_dept=false;
				iv_dept.setImageResource(R.drawable.bill_point_gray);
			}else{
				flag_visible_dept=true;
				iv_dept.setImageResource(R.drawable.bill_point_gray2);
			}
			dept_adapter.setData(SortList, dept_position,flag_visible_dept);
			break;
		case R.id.rl_team:
			if(flag_visible_team){
				flag_visible_team=false;
				iv_team.setImageResource(R.drawable.bill_point_gray);
			}else{
				flag_visible_team=true;
				iv_team.setImageResource(R.drawable.bill_point_gray2);
			}
			// team_adapter stays null until a department is restored or tapped.
			if (team_adapter != null) {
				team_adapter.setData(teamList, team_position,flag_visible_team);
			}
			break;
		default:
			break;
		}

	}

}
