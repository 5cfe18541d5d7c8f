/*
 * Collects a house's area, total price, unit price, floor, orientation and decoration standard,
 * then returns them to the calling screen as an activity result. onCreate reads the intent flags
 * and wires the listeners through init, and getMsg then requests the option lists over HTTP. The
 * reply reaches handler, which fills both picker label lists and, when editing, refills the form
 * from the passed map via setDate. On confirm, loadData reads every field and turns the picked
 * labels into codes using cx and zx, so that conversion depends on the HTTP reply having been
 * handled first.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.MultiChoiceCallBack;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.pupwindow.HouseAssessPopWindow;
import com.velroto.wms.util.widget.HouseListViewDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseBuyInfoActivity extends BaseActivity {

	private RelativeLayout activity_loan_application_head;
	private TextView commit;
	/**
	 * "1" means an existing record is being edited; any other value leaves maps null and index at
	 * -1.
	 */
	private String come = "";
	/**
	 * Position of the edited record, taken from the "index" extra and sent back unchanged with the
	 * result.
	 */
	private int index = -1;
	/**
	 * "1" or "2" picks the screen title; the value is also passed back in the result intent.
	 */
	private String from = "";

	private EditText et_house_building_area; // 建筑面积
	private EditText et_total_price; // 总价
	private EditText et_unit_price; // 单价
	private EditText et_total_floor; // 楼层

	private LinearLayout ll_housing_towards; // 房屋朝向
	private TextView tv_housing_towards;
	/**
	 * Orientation labels for the multi-choice popup, filled from cx by handler; empty until the
	 * reply arrives, and the popup callback ignores selections while it is empty.
	 */
	List<String> List_housing_towards = new ArrayList<String>();
	/**
	 * Comma-joined orientation codes built by prepareData2; the _value field below keeps the shown
	 * labels, or "" for the placeholder.
	 */
	private String housing_towards = null;
	private String housing_towards_value = null;

	private LinearLayout ll_decoration_standard; // 装修标准
	private TextView tv_decoration_standard;
	List<String> List_decoration_standard = new ArrayList<String>();
	/**
	 * Single decoration code from prepareData; the _value field keeps the shown label, or "".
	 */
	private String decoration_standard = null;
	private String decoration_standard_value = null;

	//字符
	private String house_building_area;
	/**
	 * These four hold raw field text, copied by loadData just before the result map is built.
	 */
	private String total_price;
	private String unit_price;
	private String total_floor;
	
	private InputMethodManager imm;

	/**
	 * Record being edited, from the "map" extra; null unless come is "1", and read by setDate once
	 * the options arrive.
	 */
	private Map<String, Object> maps = null;
	private HouseAssessPopWindow hapw = null;
	private PopupWindow pop = null;
	
	/**
	 * Option groups from the server; handler takes decoration from index 0 and orientation from
	 * index 1.
	 */
	private List<Map<String, Object>> choice = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> zx = null;
	/**
	 * Each element carries a value_meaning label and a value_code; both lists stay null until the
	 * reply is handled.
	 */
	private List<Map<String, Object>> cx = null;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_house_buy_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = getIntent().getStringExtra("from");
		if("1".equals(from)){
			this.setTitle("挂卖信息");
		}else if("2".equals(from)){
			this.setTitle("成交信息");
		}
		init();
		commit.setText("确定");
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commit.getLayoutParams();
		// LayoutParams width is in pixels, so the button is 120 px wide whatever the screen
		// density.
		layoutParams.width = 120;
		commit.setLayoutParams(layoutParams);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// One popup helper is created here and reused for every orientation pick.
		hapw = new HouseAssessPopWindow(HouseBuyInfoActivity.this, pop);

		come = getIntent().getStringExtra("come");
		// 为 1 时表示编辑已有数据
		if ("1".equals(come)) {
			index = getIntent().getIntExtra("index", 0);
			// Unchecked cast; the "map" extra must be a serialized Map for edit mode to work.
			maps = (Map<String, Object>) getIntent().getSerializableExtra("map");
			System.out.println(maps);
		}
		// Runs after come and maps are read, because the reply handler checks both to decide
		// whether to refill the form.
		getMsg();
		
	}

	private void init() {
		commit = (TextView) findViewById(R.id.head_image);
		activity_loan_application_head = (RelativeLayout) findViewById(R.id.activity_loan_application_head);

		et_house_building_area =  findViewById(R.id.et_house_building_area);
		et_total_price = findViewById(R.id.et_total_price);
		et_unit_price = findViewById(R.id.et_unit_price);
		et_total_floor = findViewById(R.id.et_total_floor);

		tv_housing_towards = findViewById(R.id.tv_housing_towards);
		ll_housing_towards = findViewById(R.id.ll_housing_towards);

		tv_decoration_standard =  findViewById(R.id.tv_decoration_standard);
		ll_decoration_standard = findViewById(R.id.ll_decoration_standard);

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Blocks submission only when all six inputs are untouched, meaning four empty
				// texts and both pickers still on their placeholders; any single filled input lets
				// it through.
				if("".equals(et_house_building_area.getText() + "")
						&& "".equals(et_total_price.getText() + "")
						&& "".equals(et_unit_price.getText() + "")
						&& "".equals(et_total_floor.getText() + "")
						&& "请选择(多选)".equals(tv_housing_towards.getText() + "")
						&& "请选择(单选)".equals(tv_decoration_standard.getText() + "")){
					Toast.makeText(HouseBuyInfoActivity.this, "不能提交空信息", 500).show();
				}else{
					// Fills the eight fields read below from what is currently on screen.
					loadData(maps);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("house_building_area", house_building_area);
					map.put("total_price", total_price);
					map.put("unit_price", unit_price);
					map.put("total_floor", total_floor);
					map.put("housing_towards", housing_towards);
					map.put("housing_towards_value", housing_towards_value);
					map.put("decoration_standard", decoration_standard);
					map.put("decoration_standard_value", decoration_standard_value);
					Intent intent = new Intent(HouseBuyInfoActivity.this, HousePropertyAssessmentCommunityInfoActivity.class);
					// HashMap is Serializable, so the map travels as an extra; the caller receives
					// saveMap, index and from in its result.
					intent.putExtra("saveMap", (Serializable) map);
					intent.putExtra("index", index);
					intent.putExtra("from", from);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		ll_housing_towards.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// The current text is passed so the popup can show the existing choice; the
				// callback receives the new selection as one string.
				hapw.customPopupWindow(activity_loan_application_head,
						ll_housing_towards,
						List_housing_towards,
						tv_housing_towards.getText().toString(),
						new MultiChoiceCallBack() {
							@Override
							public void data(String list) {
								// Does nothing until the option labels have loaded.
								if (List_housing_towards.size() > 0) {
									// An empty selection restores the grey placeholder, which
									// loadData and prepareData2 later treat as no value.
									if (list.isEmpty() || list.equals("")) {
										tv_housing_towards
												.setTextColor(Color.GRAY);
										tv_housing_towards.setText("请选择(多选)");
									} else {
										tv_housing_towards
												.setTextColor(Color.BLACK);
										tv_housing_towards.setText(list);
									}
								}
							}
						});
			}

		});
		ll_decoration_standard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// indexOf of the current text yields -1 while the placeholder or an unknown label
				// is shown.
				HouseListViewDialog.showListViewDialog(HouseBuyInfoActivity.this,
						List_decoration_standard,
						List_decoration_standard.indexOf((String) tv_decoration_standard.getText()), "装修",
						new PopUpWindowCallBack() {
							public void select(int index) {
								// Ignores picks made before the options load.
								if (List_decoration_standard.size() > 0) {
									tv_decoration_standard.setText(List_decoration_standard
											.get(index));
									if (!"请选择(单选)"
											.equals(tv_decoration_standard
													.getText().toString())) {
										tv_decoration_standard
												.setTextColor(Color.BLACK);
									}
								}

							}
						});
			}
		});

		// 防止用户输入过长数字
		et_house_building_area.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trims to six decimals, e.g. "12.3456789": length 10, dot at 2, 10-1-2=7>6, so
				// subSequence(0,9) gives "12.345678".
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 7);
						// setText re-enters this watcher; the second pass sees six decimals and
						// leaves the text alone.
						et_house_building_area.setText(s);
						et_house_building_area.setSelection(s.length());
					}
				}
				// A lone "." clears the field; the reassignment of s only affects the checks
				// below, not the field.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_house_building_area.setText("");
				}

				// A leading zero followed by anything but a dot, e.g. "05", is cut back to "0"
				// with the cursor after it; "0.5" is left as is.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_house_building_area.setText(s.subSequence(0, 1));
						et_house_building_area.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 防止用户输入过长数字
		et_total_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule as the area field: six decimals at most for the total price.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 7);
						et_total_price.setText(s);
						et_total_price.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_total_price.setText("");
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_total_price.setText(s.subSequence(0, 1));
						et_total_price.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 防止用户输入过长数字
		et_unit_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					// Unit price allows two decimals, e.g. "12.345": 6-1-2=3>2, so it becomes
					// "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et_unit_price.setText(s);
						et_unit_price.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_unit_price.setText("");
				}

				// Same leading-zero rule as the other numeric fields.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_unit_price.setText(s.subSequence(0, 1));
						et_unit_price.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	// 只需要进入查询一次
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled, which getMsg's success callback sets.
			if (msg.what == 0) {
				// The reply must hold at least two groups, each with an "option_list"; they are
				// read by position, not by name.
				choice = (List<Map<String, Object>>) msg.obj;
				// 装修
				zx = (List<Map<String, Object>>) choice.get(0).get("option_list");
				// 朝向
				cx = (List<Map<String, Object>>) choice.get(1).get("option_list");
				
				// setList appends to the existing lists, so handling a second reply would repeat
				// every label.
				List_housing_towards = setList(List_housing_towards, cx);
				List_decoration_standard = setList(List_decoration_standard, zx);	
				
				//判断是否为编辑
				if ("1".equals(come)) {
					// Refill waits for the options, so the restored labels can later be turned
					// back into codes by loadData.
					setDate(maps);
				}
			}
		};
	};

	private void getMsg() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Both option groups are requested in one call; handleMessage tells them apart only by
		// their order in the reply.
		map.put("data_type", "424,431");
		HttpUtil.asyncGetMsg("/ifcm/getFieldTableDataInfo.do",
				HouseBuyInfoActivity.this, map, new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						// Forwards the reply through handler, whose handleMessage does all the
						// list and view work.
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	// 数据放到页面
	private void setDate(Map<String, Object> maps2) {

		// The _value keys hold display labels, not codes; codes are rebuilt from these labels at
		// commit time.
		bindingData1(maps2, "house_building_area", et_house_building_area); 
		bindingData1(maps2, "total_price", et_total_price);
		bindingData1(maps2, "unit_price", et_unit_price);
		bindingData1(maps2, "total_floor", et_total_floor);
		bindingData1(maps2, "housing_towards_value", tv_housing_towards);
		bindingData1(maps2, "decoration_standard_value", tv_decoration_standard);

	}

	private void loadData(Map<String, Object> maps2) {

		// 获取要保存的信息
		house_building_area = et_house_building_area.getText() + "";
		total_price = et_total_price.getText() + "";
		unit_price = et_unit_price.getText() + "";
		total_floor = et_total_floor.getText() + "";

		// Needs cx from the reply; the label-to-code conversion fails if it has not arrived.
		housing_towards = prepareData2(cx, tv_housing_towards);
		// The placeholder text is stored as "" rather than passed back as a label.
		if ("请选择(多选)".equals(tv_housing_towards.getText().toString() + "")) {
			housing_towards_value = "";
		} else {
			housing_towards_value = tv_housing_towards.getText().toString() + "";
		}
		decoration_standard = prepareData(zx, tv_decoration_standard);
		if ("请选择(单选)".equals(tv_decoration_standard.getText().toString() + "")) {
			decoration_standard_value = "";
		} else {
			decoration_standard_value = tv_decoration_standard.getText().toString() + "";
		}
	}

	/**
	 * Appends each option's value_meaning in list order and returns the same list object it was
	 * given.
	 */
	private List<String> setList(List<String> list_zx, List<Map<String, Object>> map) {

		for (int i = 0; i < map.size(); i++) {
			list_zx.add(map.get(i).get("value_meaning").toString());
		}
		return list_zx;
	}

	private void bindingData1(Map<String, Object> maps2, String string,
			TextView tv) {
		// An empty stored value restores the picker placeholders, while the text fields are simply
		// cleared.
		if ("".equals(CommonUtils.getO(maps2, string))) {
			if ("housing_towards_value".equals(string)) {
				tv.setText("请选择(多选)");
			} else if ("decoration_standard_value".equals(string)) {
				tv.setText("请选择(单选)");
			} else {
				tv.setText("");
			}
		} else {
			// Black text marks a real value, matching what the picker callbacks do after a
			// selection.
			tv.setText(maps2.get(string).toString());
			tv.setTextColor(Color.BLACK);
		}
	}

	private String prepareData(List<Map<String, Object>> list,
			TextView tView) {
		String data = "";
		// The placeholder means nothing was picked, so the code is "".
		if("请选择(单选)".equals(tView.getText())){
			data = "";
		}else{
			String ds = tView.getText().toString();
			// Scans every option without stopping; the last matching label wins, and an unmatched
			// label leaves "".
			for(int i = 0 ; i < list.size() ; i++){
				if(ds.equals(list.get(i).get("value_meaning").toString())){
					data = list.get(i).get("value_code").toString();
				}
			}
		}
			
		return data;
	}

	private String prepareData2(List<Map<String, Object>> list,
			TextView tView) {
		String data = "";
		if("请选择(多选)".equals(tView.getText())){
			data = "";
		}else{
			
			String ds = tView.getText().toString();
			String vlStrings = null;
			List<String> key = new ArrayList<String>();
			// Labels are split on commas, e.g. "B,A" becomes ["B","A"].
			String kStrings[] = ds.split(",");
			// Outer loop follows option order, so codes come out in option order, not in the order
			// they were picked.
			for(int i = 0 ; i < list.size() ; i++){
				vlStrings = list.get(i).get("value_meaning").toString();
				for(int j = 0 ; j < kStrings.length ; j++){
					if (vlStrings.equals(kStrings[j])) {
						key.add(list.get(i).get("value_code").toString());
					}
				}
			}
			// Joins codes with commas, e.g. options A→"1", B→"2" and text "B,A" give "1,2"; a
			// repeated label adds its code twice.
			for (int i = 0; i < key.size(); i++) {
				data = (i == 0) ? key.get(i) : data + "," + key.get(i);
			}
		}
		
		return data;
	}
}
