/*
 * Edits the community details of a house assessment: four unit prices plus two lists of house
 * records, split by house_status. onCreate reads the id from the intent, and getMsg fetches the
 * initial data. Each HTTP callback posts a message to handler, which routes what=0 to startLoad
 * (fill the prices, split the records) and what=1 to success (dialog, then navigate away). Records
 * are added or edited in HouseBuyInfoActivity, and the results are merged back into buyList or
 * dealList. save joins both lists into one JSON field and posts it together with the prices.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velroto.wms.R;
import com.velroto.wms.thirdLib.NoScrollListView;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.NewDialogCallBack;
import com.velroto.wms.util.dialog.HouseOneButtonDialog;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.wms.loan.adapter.BuyInfoAdapter;
import com.velroto.wms.wms.loan.adapter.DealInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房产评估/小区信息：各类房屋单价、挂卖信息、成交信息
 */
public class HousePropertyAssessmentCommunityInfoActivity extends BaseActivity
		implements OnClickListener {
	/** 编辑挂卖/成交信息的请求码（与BuyInfoAdapter、DealInfoAdapter一致） */
	private static final int REQUEST_HOUSE_INFO = 666;

	/**
	 * The shared header view head_image, relabeled and widened so it serves as the confirm button.
	 */
	private TextView commit;
	private EditText et_high_storey_unit_price, et_multi_storey_unit_price,
			et_town_unit_price, et_villa_unit_price;
	private TextView tv_add_house_status1, tv_add_house_status2;
	private NoScrollListView lv_house_status1, lv_house_status2;

	/**
	 * The id read from the extra wms_cre_credit_head_id. It is sent to the server under this
	 * field's name and passed back under the same extra on success.
	 */
	private int ifc_cus_customer_line_houseinfo_id;

	/** 挂卖信息（house_status 1） */
	private List<Map<String, Object>> buyList = new ArrayList<Map<String, Object>>();
	/** 成交信息（house_status 2） */
	private List<Map<String, Object>> dealList = new ArrayList<Map<String, Object>>();
	/**
	 * Each adapter is built over the same list instance that this activity fills and edits.
	 */
	private BuyInfoAdapter buyInfoAdapter = null;
	private DealInfoAdapter dealInfoAdapter = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// what is set by each HTTP callback: 0 after loading and 1 after saving. Handling both
			// here keeps view updates on the thread that created this handler.
			switch (msg.what) {
			case 0:
				startLoad((Map<String, Object>) msg.obj);
				break;
			case 1:
				success();
				break;
			}
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_house_property_assessment_park_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("小区信息");
		commit = (TextView) findViewById(R.id.head_image);
		commit.setText("确定");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commit.getLayoutParams();
		// Width in raw pixels, not dp.
		params.width = 150;
		commit.setLayoutParams(params);

		// Falls back to 0 when the extra is absent.
		ifc_cus_customer_line_houseinfo_id = getIntent().getIntExtra("wms_cre_credit_head_id", 0);
		init();
		// Runs after init, because startLoad writes into the views and adapters that init creates.
		getMsg();
	}

	private void init() {
		et_high_storey_unit_price = (EditText) findViewById(R.id.et_high_storey_unit_price);
		et_multi_storey_unit_price = (EditText) findViewById(R.id.et_multi_storey_unit_price);
		et_town_unit_price = (EditText) findViewById(R.id.et_town_unit_price);
		et_villa_unit_price = (EditText) findViewById(R.id.et_villa_unit_price);
		tv_add_house_status1 = (TextView) findViewById(R.id.tv_add_house_status1);
		tv_add_house_status2 = (TextView) findViewById(R.id.tv_add_house_status2);
		lv_house_status1 = (NoScrollListView) findViewById(R.id.lv_house_status1);
		lv_house_status2 = (NoScrollListView) findViewById(R.id.lv_house_status2);

		// 单价限制两位小数
		et_high_storey_unit_price.addTextChangedListener(new PriceWatcher(et_high_storey_unit_price));
		et_multi_storey_unit_price.addTextChangedListener(new PriceWatcher(et_multi_storey_unit_price));
		et_town_unit_price.addTextChangedListener(new PriceWatcher(et_town_unit_price));
		et_villa_unit_price.addTextChangedListener(new PriceWatcher(et_villa_unit_price));

		buyInfoAdapter = new BuyInfoAdapter(this, buyList);
		lv_house_status1.setAdapter(buyInfoAdapter);
		dealInfoAdapter = new DealInfoAdapter(this, dealList);
		lv_house_status2.setAdapter(dealInfoAdapter);

		commit.setOnClickListener(this);
		tv_add_house_status1.setOnClickListener(this);
		tv_add_house_status2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_image:
			// Hides the keyboard before saving so the dialog shown on success is not covered.
			CommonUtils.hideSoftKeyboard(this, v);
			save();
			break;
		case R.id.tv_add_house_status1:// 新增挂卖信息
			addHouseInfo("1");
			break;
		case R.id.tv_add_house_status2:// 新增成交信息
			addHouseInfo("2");
			break;
		}
	}

	/** 新增一条挂卖（1）/成交（2）信息 */
	private void addHouseInfo(String from) {
		Intent intent = new Intent();
		intent.setClass(this, HouseBuyInfoActivity.class);
		// Only the list type is sent, with no index. onActivityResult therefore appends the
		// returned record unless the result carries a valid index.
		intent.putExtra("from", from);
		startActivityForResult(intent, REQUEST_HOUSE_INFO);
	}

	/**
	 * HouseBuyInfoActivity返回：saveMap、index（-1为新增）、from（1挂卖，2成交）
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_HOUSE_INFO && resultCode == RESULT_OK && data != null) {
			Map<String, Object> saveMap = (Map<String, Object>) data.getSerializableExtra("saveMap");
			int index = data.getIntExtra("index", -1);
			String from = data.getStringExtra("from");
			// Stamps the status from the returned type so that startLoad and save split the record
			// the same way.
			saveMap.put("house_status", from);
			// Only "2" selects the deal list; any other value, including null, goes to the listing
			// list.
			List<Map<String, Object>> list = "2".equals(from) ? dealList : buyList;
			// A valid index replaces that record in place; -1 or any index out of range appends a
			// new one.
			if (index >= 0 && index < list.size()) {
				list.set(index, saveMap);
			} else {
				list.add(saveMap);
			}
			buyInfoAdapter.setDateChanged(buyList);
			dealInfoAdapter.setDateChanged(dealList);
		}
	}

	// 获取此页面的初始数据
	private void getMsg() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ifc_cus_customer_line_houseinfo_id", ifc_cus_customer_line_houseinfo_id);
		HttpUtil.asyncGetMsg("/ifcm/initHouseAssessmentParkInfoThree.do",
				HousePropertyAssessmentCommunityInfoActivity.this, map,
				new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						// Overwrites what so the handler routes this reply to startLoad.
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	// 初始化数据：单价和房屋列表（按house_status分为挂卖、成交）
	private void startLoad(Map<String, Object> map) {
		bindingData1(map, "high_storey_unit_price", et_high_storey_unit_price);
		bindingData1(map, "multi_storey_unit_price", et_multi_storey_unit_price);
		bindingData1(map, "town_unit_price", et_town_unit_price);
		bindingData1(map, "villa_unit_price", et_villa_unit_price);

		// Clears both lists first so that a reload does not duplicate records.
		buyList.clear();
		dealList.clear();
		List<Map<String, Object>> house_list = CommonUtils.getList(map, "house_list");
		if (house_list != null) {
			for (int i = 0; i < house_list.size(); i++) {
				// Status "2" marks a deal record; anything else, including a missing status, is
				// treated as a listing.
				if ("2".equals(CommonUtils.getO(house_list.get(i), "house_status"))) {
					dealList.add(house_list.get(i));
				} else {
					buyList.add(house_list.get(i));
				}
			}
		}
		buyInfoAdapter.setDateChanged(buyList);
		dealInfoAdapter.setDateChanged(dealList);
	}

	// 点击确定，保存单价和挂卖、成交信息
	private void save() {
		// Listing records come first, then deal records. Each keeps its own house_status, so the
		// server can split them again.
		List<Map<String, Object>> house_list = new ArrayList<Map<String, Object>>();
		house_list.addAll(buyList);
		house_list.addAll(dealList);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ifc_cus_customer_line_houseinfo_id", ifc_cus_customer_line_houseinfo_id);
		map.put("high_storey_unit_price", et_high_storey_unit_price.getText().toString());
		map.put("multi_storey_unit_price", et_multi_storey_unit_price.getText().toString());
		map.put("town_unit_price", et_town_unit_price.getText().toString());
		map.put("villa_unit_price", et_villa_unit_price.getText().toString());
		// The prices are sent as raw field text, which may be empty, and the record list is sent
		// as one JSON string.
		map.put("house_list", new Gson().toJson(house_list));

		HttpUtil.asyncPostMsg("/ifcm/saveHouseAssessmentParkInfoThree.do",
				HousePropertyAssessmentCommunityInfoActivity.this, map,
				new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	/**
	 * 保存成功，回到发起评估的核查页面（其onResume会重新加载评估状态）
	 */
	private void success() {
		HouseOneButtonDialog.showDialogCallback(this, "房产评估信息保存成功!", "知道了",
				new NewDialogCallBack() {
					@Override
					public void select(int position, Dialog dialog, String backtext) {
						Intent intent = new Intent();
						// A static flag on the basic-info screen decides which screen this flow
						// returns to.
						if (HousePropertyAssessmentBasicInfoActivity.is_return == 1) {
							intent.setClass(HousePropertyAssessmentCommunityInfoActivity.this,
									HouseCheckPerfectInfoActivity.class);
							intent.putExtra("is_collection", "1");
						} else {
							intent.setClass(HousePropertyAssessmentCommunityInfoActivity.this,
									LoanApplicationActivity.class);
							intent.putExtra("type", 2);
							intent.putExtra("is_collection", "0");
						}
						intent.putExtra("wms_cre_credit_head_id", ifc_cus_customer_line_houseinfo_id);
						// CLEAR_TOP with SINGLE_TOP returns to an existing instance of the target
						// screen and finishes the activities above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						finish();
					}
				});
	}

	/** 绑定数据:(直接展示) */
	private void bindingData1(Map<String, Object> map, String map_value, TextView tv) {
		// Shows whatever CommonUtils.getO returns for the key, without formatting.
		tv.setText(CommonUtils.getO(map, map_value));
	}

	/** 单价输入：小数点后最多两位，首位不能为多余的0 */
	private class PriceWatcher implements TextWatcher {
		/**
		 * The field this watcher trims; it is written back when the text breaks a rule.
		 */
		private EditText et;

		PriceWatcher(EditText et) {
			this.et = et;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().contains(".")) {
				// Truncates to two decimals; "12.345" has its dot at 2 and 6-1-2 = 3 digits after
				// it, so it becomes "12.34". setText re-runs this watcher on the shorter text.
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					et.setText(s);
					et.setSelection(s.length());
				}
			}
			// A lone dot is cleared.
			if (s.toString().trim().equals(".")) {
				et.setText("");
			}
			// A leading zero may only be followed by a dot: "05" becomes "0", while "0.5" stays.
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					et.setText(s.subSequence(0, 1));
					et.setSelection(1);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
