/*
 * Lists bill examination records, optionally filtered by a loan approval date range. onCreate sets
 * the title and search button, wires the listeners in init, then fetches with both dates empty.
 * Tapping tv_tp opens BillCheckSelectDateActivity with request code 2. The dates it returns are
 * stored, shown in rl_time only when both are non-empty, and used for a new fetch. The header
 * button opens SearchBillCheckActivity with the same endpoint. Results reach the handler, which
 * switches between the list and a no-data image.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan_new.adapter.BillCheckAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据审查
 */
public class BillCheckActivity extends BaseActivity {
	/**
	 * onCreate uses these fields right after super.onCreate, so they must be populated by then.
	 */
	@BindView(id = R.id.lv_bill_check)
	private ListView lv_bill_check;
	@BindView(id = R.id.rl_time)
	private RelativeLayout rl_time;
	@BindView(id = R.id.tv_everyday_star_time)
	private TextView tv_everyday_star_time;
	@BindView(id = R.id.tv_everyday_end_time)
	private TextView tv_everyday_end_time;
	/**
	 * An empty string means no bound. onActivityResult keeps a range only when both ends are set,
	 * so the two dates are either both empty or both filled.
	 */
	private String start_date = "";
	private String end_date = "";
	@BindView(id = R.id.head_image)
	private TextView head_image;
	/**
	 * Replaced wholesale by each reply in the handler, never appended to.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private BillCheckAdapter adapter;
	private int index = 0;
	@BindView(id = R.id.iv_no_data)
	private ImageView iv_no_data;
	@BindView(id = R.id.tv_tp)
	private TextView tv_tp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setTitle("单据审查");
		head_image.setBackground(getResources().getDrawable(R.drawable.magnifier));
		head_image.setText("搜索");
		init();
		getMsg();
	}

	private void init() {
		// Hidden until a complete date range has been chosen.
		rl_time.setVisibility(View.GONE);
		tv_tp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BillCheckActivity.this,
						BillCheckSelectDateActivity.class);
				// The current range is passed so the picker can start from it. Its reply is read
				// in onActivityResult under request code 2.
				intent.putExtra("start_date", start_date);
				intent.putExtra("end_date", end_date);
				intent.putExtra("isExpire", 1);
				intent.putExtra("search_start_date", "");
				intent.putExtra("search_end_date","");
				BillCheckActivity.this.startActivityForResult(intent, 2);
			}
		});

		head_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BillCheckActivity.this, SearchBillCheckActivity.class);
				// The search screen receives this list's endpoint, so it queries the same data.
				intent.putExtra("flag", "1");
				intent.putExtra("http", "/ifcm/selectBillExaminationInfoList.do");
				startActivity(intent);
			}
		});

	}

	/**
	 * 获取网络数据
	 */
	private void getMsg() {
		// The dates are sent as empty strings when no range is chosen. many_column_like is always
		// sent empty from this screen.
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("loan_approval_date_start",start_date);
		map1.put("loan_approval_date_end", end_date);
		map1.put("many_column_like","");
		HttpUtil.asyncGetMsg("/ifcm/selectBillExaminationInfoList.do", BillCheckActivity.this, map1, new HttpMsgCallbackImpl() {

			@Override
			public void onSuccess(Message message) {
				// Overwrites the message's what code so that the handler recognises the reply. The
				// handler then treats obj as the record list.
				message.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
				handler.sendMessage(message);

			}
		}, 0);

	}

	/**
	 * 更新ui
	 */

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS) {
				list = (List<Map<String, Object>>) msg.obj;
				// A non-empty result gets a freshly built adapter. An empty one hides the list and
				// shows iv_no_data instead.
				if (list.size() >0) {
					lv_bill_check.setVisibility(View.VISIBLE);
					iv_no_data.setVisibility(View.GONE);
					adapter = new BillCheckAdapter(BillCheckActivity.this, list);
					lv_bill_check.setAdapter(adapter);
				} else {
					lv_bill_check.setVisibility(View.GONE);
					iv_no_data.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_bill_check;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, for example when the picker closes without setting a result, leaves the
		// filter and the list unchanged. resultCode is not checked.
		if (requestCode == 2 && data != null) {
			start_date = data.getStringExtra("start_date");
			end_date = data.getStringExtra("end_date");

			// Example: a start date with an empty end date fails this test, so both dates are
			// reset to "" and the row is hidden.
			if (!"".equals(start_date) && !"".equals(end_date)) {
				rl_time.setVisibility(View.VISIBLE);
			} else {
				rl_time.setVisibility(View.GONE);
				start_date = "";
				end_date = "";
			}
			tv_everyday_star_time.setText(start_date);
			tv_everyday_end_time.setText(end_date);
			// The list is fetched again even when the range was cleared, which gives the
			// unfiltered list.
			getMsg();
		}
	}
}
