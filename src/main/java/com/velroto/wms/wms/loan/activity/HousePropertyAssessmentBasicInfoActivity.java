/*
 * Shows and saves the basic-information page of a house assessment. onCreate reads the record id
 * from the intent, sets up the header "next" button, binds the views and starts an asynchronous
 * load. The load's success message reaches the handler with what 0, which stores the response in
 * maps and fills the choice lists and fields, turning stored value codes into their display
 * meanings. Row clicks open pickers built from those lists. Pressing next checks three required
 * fields, turns the displayed meanings back into codes using the same dictionary lists in maps,
 * and posts them; the save's success message (what 1) opens the around-info screen.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single activity that acts as its own click listener for the six choice rows; the header button
 * has its own listener in onCreate.
 */
@SuppressLint("ResourceAsColor")
public class HousePropertyAssessmentBasicInfoActivity extends BaseActivity implements OnClickListener{

	/**
	 * 是否回迁
	 * 房屋格局
	 * 房屋朝向
	 * 房屋采光
	 * 燃气
	 * 房屋用途
	 */
	List<String> List_move_back = new ArrayList<String>();
	/**
	 * Each List_* starts empty and is filled by appending value_meaning strings in setData. Each
	 * paired string holds the value_code that loadData derives when next() runs, and stays null
	 * until then.
	 */
	private String move_back = null;
	List<String> List_house_pattern = new ArrayList<String>();
	private String housing_pattern = null;
	List<String> List_house_orientations = new ArrayList<String>();
	private String house_orientations = null;
	List<String> List_lighting = new ArrayList<String>();
	private String house_lighting = null;
	List<String> List_gass = new ArrayList<String>();
	private String gass = null;
	List<String> List_house_purpose = new ArrayList<String>();
	private String house_usage = null;
	
	/**
	 * 客户名称
	 * 房屋地址
	 * 小区名称
	 * 建筑面积
	 * 房屋成交价
	 * 房屋单价
	 * 总楼层
	 * 所在楼层
	 * 楼龄
	 * 另类用途
	 * 采暖信息
	 * 采暖方式
	 */
	private String customer_name;
	/**
	 * Snapshots of the view texts, taken by loadData just before a save and posted by next().
	 */
	private String house_address;
	private String community_name;
	private String house_area;
	private String house_value;
	private String unit_price;
	private String total_floor;
	private String house_layer;
	private String house_age;
	private String another_purpose;
	private String heating;
	private String heating_mode;
	
	/**
	 * Read from the intent extra "wms_cre_credit_head_id", or 0 when absent. It keys both the load
	 * and the save and is passed on to the next screen.
	 */
	private int ifc_cus_customer_line_houseinfo_id;
	/**
	 * Static, so every instance shares it; onCreate overwrites it from the "is_return" extra, or 0
	 * when absent.
	 */
	public static int is_return;//是否返回修改此页面；
	
	private RelativeLayout activity_loan_application_head;
	private LinearLayout ll_move_back,ll_house_pattern,ll_house_orientations,ll_lighting,ll_gass,ll_house_purpose,ll_another_purpose;
	private TextView next,et_customer_name,et_move_back,et_house_pattern,et_house_orientations,et_lighting,et_gass,et_house_purpose;
	private EditText et_house_address,et_community_name,et_house_area,et_house_value,et_unit_price,et_floor_sum,et_floor_your,et_house_age,et_heating,et_heating_mode,et_another_purpose;
	/**
	 * Load response. It stays null until the first load succeeds, and next() does nothing while it
	 * is null. setData and loadData both read the dictionary lists from it.
	 */
	private Map<String,Object> maps = null;
	private InputMethodManager imm;
	
	/**
	 * Multi-choice popup used only for the orientation row; it is built with the pop field as that
	 * field stands at construction.
	 */
	private HouseAssessPopWindow hapw = null;
	private PopupWindow pop = null;
	
	@SuppressLint("HandlerLeak") 
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Cast without checking; the load callback is expected to put a Map in obj.
				maps = (Map<String, Object>) msg.obj;
				setData(maps);
				break;
			case 1:
				Intent intent = new Intent();
				// Forwards the same id under the extra name that this screen itself reads, so the
				// next page works on the same record.
				intent.setClass(HousePropertyAssessmentBasicInfoActivity.this, HousePropertyAssessmentAroundInfoActivity.class);
				intent.putExtra("wms_cre_credit_head_id", ifc_cus_customer_line_houseinfo_id);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_house_property_assessment_basic_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("基本信息");
		// The header's head_image view is used as a text button labelled "next step", widened to
		// 150 pixels through its RelativeLayout params.
		next = (TextView) findViewById(R.id.head_image);
		next.setText("下一步");
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)next.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams = param;
		layoutParams.width = 150;
		next.setLayoutParams(layoutParams);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		ifc_cus_customer_line_houseinfo_id = getIntent().getIntExtra("wms_cre_credit_head_id", 0);
		is_return = getIntent().getIntExtra("is_return", 0);//是否返回修改此页面；
		
		hapw = new HouseAssessPopWindow(this,pop);
		
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard first so the toast or the next screen is not covered.
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// The "" + prefix turns each Editable into a String. Only address, community name
				// and building area are required; every other field may be posted empty.
				if ("".equals("" + et_house_address.getText())
						|| "".equals("" + et_community_name.getText())
						|| "".equals("" + et_house_area.getText())) {
					Toast.makeText(HousePropertyAssessmentBasicInfoActivity.this, "有必填项未填写，请填写完整。", 500).show();
				}else{
					next();
				}
			}
		});
	
		// init must bind the views before the load's result reaches setData, which writes into
		// them.
		init();
		getMsg();
	}

	/**
	 * 初始化UI控件
	 */
	private void init() {
		activity_loan_application_head = (RelativeLayout) findViewById(R.id.activity_loan_application_head);
		ll_move_back = (LinearLayout) findViewById(R.id.ll_move_back);
		ll_house_pattern = (LinearLayout) findViewById(R.id.ll_house_pattern);
		ll_house_orientations = (LinearLayout) findViewById(R.id.ll_house_orientations);
		ll_lighting = (LinearLayout) findViewById(R.id.ll_lighting);
		ll_gass = (LinearLayout) findViewById(R.id.ll_gass);
		ll_house_purpose = (LinearLayout) findViewById(R.id.ll_house_purpose);
		ll_another_purpose = (LinearLayout) findViewById(R.id.ll_another_purpose);
		et_customer_name = (TextView) findViewById(R.id.et_customer_name);
		et_house_address = (EditText) findViewById(R.id.et_house_address);
		et_community_name = (EditText) findViewById(R.id.et_community_name);
		et_house_area = (EditText) findViewById(R.id.et_house_area);
		et_house_value = (EditText) findViewById(R.id.et_house_value);
		et_unit_price = (EditText) findViewById(R.id.et_unit_price);
		et_floor_sum = (EditText) findViewById(R.id.et_floor_sum);
		et_floor_your = (EditText) findViewById(R.id.et_floor_your);
		et_house_age = (EditText) findViewById(R.id.et_house_age);
		et_move_back = (TextView) findViewById(R.id.et_move_back);
		et_house_pattern = (TextView) findViewById(R.id.et_house_pattern);
		et_house_orientations = (TextView) findViewById(R.id.et_house_orientations);
		et_lighting = (TextView) findViewById(R.id.et_lighting);
		et_heating = (EditText) findViewById(R.id.et_heating);
		et_heating_mode = (EditText) findViewById(R.id.et_heating_mode);
		et_gass = (TextView) findViewById(R.id.et_gass);
		et_house_purpose = (TextView) findViewById(R.id.et_house_purpose);
		et_another_purpose = (EditText) findViewById(R.id.et_another_purpose);
		/**
		 * 设置点击事件
		 */
		ll_move_back.setOnClickListener(this);
		ll_house_pattern.setOnClickListener(this);
		ll_house_orientations.setOnClickListener(this);
		ll_lighting.setOnClickListener(this);
		ll_gass.setOnClickListener(this);
		ll_house_purpose.setOnClickListener(this);
		
		/**
		 * 建筑面积，限制输入6位小数
		 */
		et_house_area.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,s.toString().indexOf(".") + 7);
						et_house_area.setText(s);
						et_house_area.setSelection(s.length());
					}
				}
				// A lone "." clears the field. The "0" + s assignment only changes the local copy,
				// not the view.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_house_area.setText("");
				}
				// A leading 0 followed by anything but a dot is cut back to "0". For example "05"
				// becomes "0" with the cursor at 1, while "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_house_area.setText(s.subSequence(0, 1));
						et_house_area.setSelection(1);
						return;
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		/**
		 * 房屋单价，限制输入2位小数
		 */
		et_unit_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
						et_unit_price.setText(s);
						et_unit_price.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_unit_price.setText("");
				}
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		/**
		 * 楼龄，限制输入2位小数
		 */
		et_house_age.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
						et_house_age.setText(s);
						et_house_age.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_house_age.setText("");
				}
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_house_age.setText(s.subSequence(0, 1));
						et_house_age.setSelection(1);
						return;
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * 从服务器加载该页面数据
	 */
	private void getMsg() {
		// Only the success path is handled. onSuccess sets what to 0 and passes the message on so
		// setData runs through the handler.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("ifc_cus_customer_line_houseinfo_id", ifc_cus_customer_line_houseinfo_id);
		HttpUtil.asyncGetMsg("/ifcm/initHouseAssessmentBasicInfoOne.do", this, map, new HttpMsgCallbackImpl(){

			@Override
			public void onSuccess(Message msg) {
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}, 0);
	}
	
	private void setData(Map<String, Object> map){
		// Each response key must hold a list of maps with value_meaning entries. The pickers show
		// these meanings in server order.
		List_move_back = setList(List_move_back, map ,"is_move_back_list");
		List_house_pattern = setList(List_house_pattern, map ,"housing_pattern_list");
		List_house_orientations = setList(List_house_orientations, map ,"housing_towards_list");
		List_lighting = setList(List_lighting, map ,"house_lighting_list");
		List_gass = setList(List_gass, map ,"gas_list");
		List_house_purpose = setList(List_house_purpose, map ,"house_usage_list");
		
		// Plain text fields copy the raw response values; customer_name goes into a non-editable
		// TextView.
		bindingData1(map, "customer_name", et_customer_name);
		bindingData1(map, "house_address", et_house_address);
		bindingData1(map, "community_name", et_community_name);
		bindingData1(map, "house_building_area", et_house_area);
		bindingData1(map, "house_transaction_price", et_house_value);
		bindingData1(map, "unit_price", et_unit_price);
		bindingData1(map, "total_floor", et_floor_sum);
		bindingData1(map, "house_layer", et_floor_your);
		bindingData1(map, "building_age", et_house_age);
		bindingData1(map, "heating_info", et_heating);
		bindingData1(map, "heating_way", et_heating_mode);
		bindingData2(map, "is_move_back_list", "is_move_back", et_move_back);
		bindingData2(map, "housing_pattern_list", "housing_pattern", et_house_pattern);
		// Orientation is stored as comma-separated codes, so it goes through bindingData3 instead
		// of bindingData2.
		bindingData3(map, "housing_towards_list", "housing_towards", et_house_orientations);//服务器端返回多个值
		bindingData2(map, "house_lighting_list", "house_lighting", et_lighting);
		bindingData2(map, "gas_list", "gas", et_gass);
		bindingData2(map, "house_usage_list", "house_usage", et_house_purpose);
		// The extra purpose field is shown and filled only when the displayed usage meaning is
		// "其他"; otherwise it is hidden and its stored input is not loaded.
		if("其他".equals(""+et_house_purpose.getText())){
			ll_another_purpose.setVisibility(View.VISIBLE);
			bindingData1(map, "house_use_other_input", et_another_purpose);
		}else{
			ll_another_purpose.setVisibility(View.GONE);
		}
	}
	
	private void loadData(Map<String, Object> map){
		// Reads whatever the views show at this moment, including values the user typed after the
		// load.
		customer_name = ""+et_customer_name.getText().toString();
		house_address = ""+et_house_address.getText().toString();
		community_name = ""+et_community_name.getText().toString();
		house_area = ""+et_house_area.getText().toString();
		house_value = ""+et_house_value.getText().toString();
		unit_price = ""+et_unit_price.getText().toString();
		total_floor = et_floor_sum.getText().toString();
		house_layer = et_floor_your.getText().toString();
		house_age = et_house_age.getText().toString();
		heating = et_heating.getText().toString();
		heating_mode = et_heating_mode.getText().toString();
		another_purpose = et_another_purpose.getText().toString();
		
		// Converts displayed meanings back to codes through the same dictionary lists that setData
		// used. Orientation uses prepareData2 to handle several comma-separated values.
		move_back = prepareData(map, "is_move_back_list", et_move_back); 
		housing_pattern = prepareData(map, "housing_pattern_list", et_house_pattern);
		house_orientations = prepareData2(map, "housing_towards_list", et_house_orientations);//服务器端返回多个值
		house_lighting = prepareData(map, "house_lighting_list", et_lighting);
		gass = prepareData(map, "gas_list", et_gass);
		house_usage = prepareData(map, "house_usage_list", et_house_purpose);
	}
	
	/**
	 * 提交到服务器
	 */
	private void next() {
		if (maps == null) {
			return;
		}
		// Must run before the map is built, since the fields posted below are filled only here.
		loadData(maps);
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ifc_cus_customer_line_houseinfo_id", ifc_cus_customer_line_houseinfo_id);
		map.put("customer_name", customer_name);
		// The address is loaded from the key house_address but posted under house_address_more.
		map.put("house_address_more", house_address);
		map.put("community_name", community_name);
		map.put("house_building_area", house_area);
		map.put("house_transaction_price", house_value);//房屋成交价;
		map.put("unit_price", unit_price);
		map.put("total_floor", total_floor);
		map.put("house_layer", house_layer);
		map.put("building_age", house_age);
		
		map.put("is_move_back", move_back);
		map.put("housing_pattern", housing_pattern);
		map.put("housing_towards", house_orientations);
		map.put("house_lighting", house_lighting);
		map.put("heating_info", heating);
		map.put("heating_way", heating_mode);
		map.put("gas", gass);
		map.put("house_usage", house_usage);
		map.put("house_use_other_input", another_purpose);
		System.out.println("map:  "+map);
		// On a successful POST, what is set to 1 and the handler opens the around-info screen. No
		// other outcome is handled here.
		HttpUtil.asyncPostMsg("/ifcm/saveHouseAssessmentBasicInfoOne.do",this,map,new HttpMsgCallbackImpl(){

			@Override
			public void onSuccess(Message msg) {
				msg.what = 1;
				handler.sendMessage(msg);
			}},0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_move_back://是否回迁
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			// The current selection index is the position of the displayed text in the list, or -1
			// when the placeholder is shown and not in the list. The size check keeps a pick from
			// an empty list, before any load, from indexing it.
			HouseListViewDialog.showListViewDialog(this, List_move_back, List_move_back.indexOf((String)et_move_back.getText()),"是否回迁", new PopUpWindowCallBack() {
				
				@Override
				public void select(int position) {
					if (List_move_back.size()>0) {
						et_move_back.setText(List_move_back.get(position));
						// The text turns black for any real choice. The colour is not set back
						// when the placeholder itself is picked.
						if(!"请选择".equals(et_move_back.getText().toString())){
							et_move_back.setTextColor(Color.BLACK);
						}
					}
				}
			});
			break;
		case R.id.ll_house_pattern://房屋格局
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			HouseListViewDialog.showListViewDialog(this, List_house_pattern, List_house_pattern.indexOf((String)et_house_pattern.getText()),"房屋格局", new PopUpWindowCallBack() {
				
				@Override
				public void select(int position) {
					if (List_house_pattern.size()>0) {
						et_house_pattern.setText(List_house_pattern.get(position));
						if(!"请选择".equals(et_house_pattern.getText().toString())){
							et_house_pattern.setTextColor(Color.BLACK);
						}
					}
				}
			});
			break;
		case R.id.ll_house_orientations://房屋朝向
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			// Anchored to the page header and the orientation row. The popup gets the current
			// comma-joined text and returns the new selection as one comma-joined string.
			hapw.customPopupWindow(activity_loan_application_head, ll_house_orientations, List_house_orientations, et_house_orientations.getText().toString(), new MultiChoiceCallBack() {
				@Override
				public void data(String s) {
					if (List_house_orientations.size()>0) {
						// An empty result restores the gray "请选择(多选)" placeholder, which
						// prepareData2 recognizes and posts as an empty string.
						if(s.isEmpty() || s.equals("")){
							et_house_orientations.setTextColor(Color.GRAY);
							et_house_orientations.setText("请选择(多选)");
						}else{
							et_house_orientations.setTextColor(Color.BLACK);
							et_house_orientations.setText(s);
						}
					}
				}
			});
			break;
		case R.id.ll_lighting://房屋采光
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			HouseListViewDialog.showListViewDialog(this, List_lighting, List_lighting.indexOf((String)et_lighting.getText()),"采光", new PopUpWindowCallBack() {
				@Override
				public void select(int position) {
					if (List_lighting.size()>0) {
						et_lighting.setText(List_lighting.get(position));
						if(!"请选择".equals(et_lighting.getText().toString())){
							et_lighting.setTextColor(Color.BLACK);
						}
					}
				}
			});
			break;
		case R.id.ll_gass://燃气
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			HouseListViewDialog.showListViewDialog(this, List_gass, List_gass.indexOf((String)et_gass.getText()),"煤气", new PopUpWindowCallBack() {
				@Override
				public void select(int position) {
					if (List_gass.size()>0) {
						et_gass.setText(List_gass.get(position));
						if(!"请选择".equals(et_gass.getText().toString())){
							et_gass.setTextColor(Color.BLACK);
						}
					}
				}
			});
			break;
		case R.id.ll_house_purpose://房屋用途
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			HouseListViewDialog.showListViewDialog(this, List_house_purpose, List_house_purpose.indexOf((String)et_house_purpose.getText()),"房屋用途", new PopUpWindowCallBack() {
				
				@Override
				public void select(int position) {
					if (List_house_purpose.size()>0) {
						et_house_purpose.setText(List_house_purpose.get(position));
						if(!"请选择".equals(et_house_purpose.getText().toString())){
							et_house_purpose.setTextColor(Color.BLACK);
						}
						// Picking "其他" reveals the free-text purpose field. Any other choice hides
						// it and clears both the view and another_purpose, so loadData reads ""
						// and an empty house_use_other_input is posted.
						if("其他".equals(List_house_purpose.get(position))){
							ll_another_purpose.setVisibility(View.VISIBLE);
						}else{
							ll_another_purpose.setVisibility(View.GONE);
							et_another_purpose.setText("");
							another_purpose = "";
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 得到 List<String> 从服务器获取的数据
	 * @param list
	 * @param map
	 * @param List_value
	 * @return
	 */
	private List<String> setList(List<String> list, Map<String, Object> map, String List_value) {
		// Throws NullPointerException if the key is absent, because size() is called on the cast
		// result. It appends to the passed list and returns that same instance, so a second call
		// adds a second copy of the meanings.
		List<Map<String, Object>>tempList_move_back = (List<Map<String, Object>>)map.get(List_value);
		for (int i = 0; i < tempList_move_back.size(); i++) {
			list.add(tempList_move_back.get(i).get("value_meaning").toString());
		}
		return list;
	}
	
	/**
	 * 绑定服务器返回的数据
	 */
	private void bindingData1(Map<String, Object> map, String string, TextView textView) {
		// When CommonUtils.getO gives "" for the key, the field is cleared; otherwise the raw map
		// value's toString is shown as is.
		if("".equals(CommonUtils.getO(map, string))){
			textView.setText("");
		}else{
			textView.setText(map.get(string).toString());
		}
	}
	
	private void bindingData2(Map<String, Object> map, String List_move_back, String string, TextView textView) {
		// Turns a single stored code into its meaning. For example, code "2" with entries {1:A,
		// 2:B} shows B in black.
		List<Map<String, Object>> list_value = (List<Map<String, Object>>)map.get(List_move_back);
		String value = CommonUtils.getO(map, string);
		// With no stored code, the gray "请选择" placeholder is shown. prepareData compares against
		// this same text.
		if("".equals(value)){
			textView.setText("请选择");
			textView.setTextColor(Color.GRAY);
		}else{
			// If no entry matches the code, the view keeps its previous text and colour. If
			// several entries share the code, the last one wins.
			for (int i = 0; i < list_value.size(); i++) {
				if(value.equals(list_value.get(i).get("value_code").toString())){
					textView.setTextColor(Color.BLACK);
					textView.setText(list_value.get(i).get("value_meaning").toString());
				}
			}
		}
	}
	
	/**
	 * 服务器端返回多个值
	 * @param map
	 * @param List_move_back
	 * @param string
	 * @param textView
	 */
	private void bindingData3(Map<String, Object> map, String List_move_back, String string, TextView textView) {
		// Turns comma-separated codes into comma-separated meanings. The outer loop walks the
		// dictionary, so output follows dictionary order, not stored order. Trace: stored "3,1"
		// with codes 1, 2, 3 meaning A, B, C gives "A,C".
		List<Map<String, Object>> list_value = (List<Map<String, Object>>)map.get(List_move_back);
		List<String> list_text = new ArrayList<String>();
		String value = CommonUtils.getO(map, string);
		String[] value_text = value.split(",");
		// The placeholder here must match the one in prepareData2 and the orientation click
		// handler. The text colour is not changed in this case.
		if("".equals(value)){
			textView.setText("请选择(多选)");
		}else{
			textView.setTextColor(Color.BLACK);
			String tempString = "";
			for (int i = 0; i < list_value.size(); i++) {
				for (int j = 0; j < value_text.length; j++) {
					if(list_value.get(i).get("value_code").toString().equals(value_text[j])){
						list_text.add(list_value.get(i).get("value_meaning").toString());
					}
				}
			}
			
			// Joins the matched meanings with commas and no spaces; unknown codes are dropped. If
			// no code matches, the text becomes an empty string.
			for (int i = 0; i < list_text.size(); i++) {
				if(i == 0){
					tempString = list_text.get(i);
				}else{
					tempString += ","+list_text.get(i);
				}
			}
			textView.setText(tempString);
		}
	}
	
	/**
	 * 数据组装
	 * @param map
	 * @param List_move_back
	 * @param et_move_back
	 * @return
	 */
	private String prepareData(Map<String, Object> map, String List_move_back, TextView et_move_back){
		String returnString ="";
		// The placeholder text maps to an empty code, so an unset choice is posted as "".
		if("请选择".equals(et_move_back.getText())){
			returnString = "";
		}else{
			List<Map<String, Object>> list = (List<Map<String, Object>>)map.get(List_move_back);
			String tempString = et_move_back.getText().toString();
			// Looks up the entry whose value_meaning equals the shown text and takes its
			// value_code. If several entries share the meaning, the last one wins.
			for (int i = 0; i < list.size(); i++) {
				if(tempString.equals(list.get(i).get("value_meaning").toString())){
					List_move_back = list.get(i).get("value_code").toString();
				}
			}
			returnString = List_move_back;
		}
		return returnString;
	}
	
	/**
	 * 可能有多个值
	 * @param map
	 * @param List_move_back
	 * @param et_move_back
	 * @return
	 */
	private String prepareData2(Map<String, Object> map, String List_move_back, TextView et_move_back){
		String returnString ="";
		// Inverse of bindingData3; the placeholder here must match the one that bindingData3 and
		// the orientation callback set.
		if("请选择(多选)".equals(et_move_back.getText())){
			returnString = "";
		}else{
			List<Map<String, Object>> list = (List<Map<String, Object>>)map.get(List_move_back);
			List<String> list_text = new ArrayList<String>();
			
			
			String tempString = et_move_back.getText().toString();
			// The display text is split on bare commas, so meanings must not contain commas and
			// the join must not add spaces. Trace: "A,C" with A=1 and C=3 gives "1,3", in
			// dictionary order.
			String[] tempString_text = tempString.split(",");
			
			for (int i = 0; i < list.size(); i++) {
				String listString = list.get(i).get("value_meaning").toString();
				for (int j = 0; j < tempString_text.length; j++) {
					if(listString.equals(tempString_text[j])){
						list_text.add(list.get(i).get("value_code").toString());
					}
				}
			}
			
			// Codes are joined with commas and no trailing separator; shown text that matches no
			// meaning produces an empty string.
			for (int i = 0; i < list_text.size(); i++) {
				if(i == 0){
					returnString = list_text.get(i);
				}else{
					returnString +=","+list_text.get(i);
				}
			}
		}
		return returnString;
	}
}
