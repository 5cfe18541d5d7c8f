/*
 * Shows, edits and saves the house's surroundings for one house record, then opens
 * HousePropertyAssessmentCommunityInfoActivity. On create it binds the views, adds numeric filters
 * to the price and distance fields, and requests the initial data. The response comes back through
 * the handler as what 0 and is kept in maps. startLoad then fills the option lists and the fields.
 * The next-step button turns the form back into codes using the same maps and posts them; a
 * successful save comes back as what 1 and opens the next page with the same id.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 房屋信息/房屋周边信息
 */
@SuppressLint("ResourceAsColor")
public class HousePropertyAssessmentAroundInfoActivity extends BaseActivity
		implements OnClickListener {
	/**
	 * The shared header's head_image view, relabelled in onCreate and used as the next-step
	 * button.
	 */
	private TextView next;
	private EditText et_community_name_near,et_unit_price_near,et_intermediary_name1,
			et_intermediary_phone1,et_intermediary_name2,et_intermediary_phone2, 
			et_agricultural_trade_distance,
			et_light_rail_distance,et_subway_distance, et_rigid_requirement, et_remark;
	private TextView  et_residential_manage, et_housing_category,et_decoration_Standard;

	private LinearLayout ll_residential_manage, ll_housing_category, ll_decoration_Standard;
	/**
	 * Read from the "wms_cre_credit_head_id" extra (0 when absent). It is sent as
	 * ifc_cus_customer_line_houseinfo_id in both requests and passed on under the same extra name
	 * to the next page.
	 */
	private int ifc_cus_customer_line_houseinfo_id;
	/**
	 * Snapshot of the form taken by loadData just before saving; these fields hold nothing before
	 * the first click on next.
	 */
	private String community_name_near, unit_price_near, intermediary_name1, intermediary_phone1, 
			intermediary_name2, intermediary_phone2, agricultural_trade_distance, light_rail_distance, 
			subway_distance;
	private EditText et_trading_area_distance;
	private String  trading_area_distance ;
	private EditText et_supermarket_distance;
	private String  supermarket_distance ;
	
	private String  residential_manage ,housing_category,decoration_Standard,rigid_requirement, 
			remark;

	private InputMethodManager imm;

	/**
	 * The three option lists hold value_meaning strings in server order, filled by setList. The
	 * popups and the decoration dialog index into them, so a position in a list matches a position
	 * in the server list.
	 */
	List<String> List_residential_manage = new ArrayList<String>(); // 物业管理List

	List<String> List_housing_category = new ArrayList<String>(); // 小区配套设施List

	List<String> List_decoration_Standard = new ArrayList<String>(); // 装修状况List

	private RelativeLayout activity_loan_application_head; // 相对布局

	// 服务器返回的初始数据
	private Map<String, Object> maps = null;
	private HouseAssessPopWindow hapw = null;
	private PopupWindow pop = null;
	/**
	 * Runs on the main thread, so the HTTP callbacks hand their results here before touching
	 * views. what 0 carries the load response and what 1 carries a successful save.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Kept for the life of the page, because loadData later needs its code lists to
				// turn the displayed meanings back into codes.
				maps = (Map<String, Object>) msg.obj; // 给maps赋值
				startLoad(maps); // 初始化各列表和输入框
				break;
			case 1:
				// The save succeeded, so open the community page with the same house id under the
				// same extra key this page read it from.
				Intent intent = new Intent();
				intent.setClass(HousePropertyAssessmentAroundInfoActivity.this,
						HousePropertyAssessmentCommunityInfoActivity.class);
				intent.putExtra("wms_cre_credit_head_id",
						ifc_cus_customer_line_houseinfo_id);
				startActivity(intent); // 跳转到小区信息页面
				break;

			}
		}
	};// handler结束

	@Override
	protected int getContentViewId() {
		return R.layout.activity_house_property_assessment_around_info; // 房产页面
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("\u623f\u5c4b\u4fe1\u606f");
		next = (TextView) findViewById(R.id.head_image);
		next.setText("\u4e0b\u4e00\u6b65");
		// Widens the header button to 150 pixels so the relabelled text fits; the params cast
		// requires the view's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = 
				(RelativeLayout.LayoutParams) next.getLayoutParams();
		params.width = 150;

		next.setLayoutParams(params);
		// 定义软键盘
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 软键盘

		// 获取上一页面传来的参数
		Intent intent = this.getIntent();
		ifc_cus_customer_line_houseinfo_id = intent.getIntExtra(
				"wms_cre_credit_head_id", 0);
		// pop is still null at this point, so the popup helper receives null.
		hapw = new HouseAssessPopWindow(this, pop);
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭软键盘
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// 保存数据后跳转到HousePropertyAssessmentCommunityInfoActivity
				next();
			}
		});
		// The views must be bound before getMsg, because its response goes through startLoad,
		// which writes into them.
		init();// 初始化
		getMsg();
	}

	private void init() {
		activity_loan_application_head = 
				 (RelativeLayout) findViewById(R.id.activity_loan_application_head);
		ll_residential_manage = (LinearLayout) findViewById(R.id.ll_residential_manage);
		ll_housing_category = (LinearLayout) findViewById(R.id.ll_housing_category);
		ll_decoration_Standard = (LinearLayout) findViewById(R.id.ll_decoration_Standard);
		et_community_name_near = (EditText) findViewById(R.id.et_community_name_near);
		et_unit_price_near = (EditText) findViewById(R.id.et_unit_price_near);
		et_intermediary_name1 = (EditText) findViewById(R.id.et_intermediary_name1);
		et_intermediary_phone1 = (EditText) findViewById(R.id.et_intermediary_phone1);
		et_intermediary_name2 = (EditText) findViewById(R.id.et_intermediary_name2);
		et_intermediary_phone2 = (EditText) findViewById(R.id.et_intermediary_phone2);
		et_trading_area_distance = (EditText) findViewById(R.id.et_trading_area_distance);
		et_supermarket_distance = (EditText) findViewById(R.id.et_supermarket_distance);
		et_agricultural_trade_distance = (EditText) findViewById(R.id.et_agricultural_trade_distance);
		et_light_rail_distance = (EditText) findViewById(R.id.et_light_rail_distance);
		et_subway_distance = (EditText) findViewById(R.id.et_subway_distance);
		et_residential_manage = (TextView) findViewById(R.id.et_residential_manage);
		et_housing_category = (TextView) findViewById(R.id.et_housing_category);
		
		et_decoration_Standard = (TextView) findViewById(R.id.et_decoration_Standard);
		et_rigid_requirement = (EditText) findViewById(R.id.et_rigid_requirement);
		et_remark = (EditText) findViewById(R.id.et_remark);
		
		// 备注框内滑动时不让父布局拦截触摸事件，抬起时恢复
		et_remark.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from intercepting touches while the finger is in the remark
				// box, so the box scrolls its own text. Releasing on ACTION_UP gives scrolling
				// back to the parent.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// ACTION_MASK removes the pointer-index bits, so multi-touch variants of an up
				// event still match.
				if((event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP){
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				// Returning false lets the EditText handle the event as usual (cursor, selection,
				// scrolling).
				return false;
			}
		});

		// The three option rows open pickers through onClick instead of accepting typed input.
		ll_residential_manage.setOnClickListener(this);
		ll_housing_category.setOnClickListener(this);
		ll_decoration_Standard.setOnClickListener(this);

		// 单价
		et_unit_price_near.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 删除“.”后面超过2位后的数据
				if (s.toString().contains(".")) {
					// Digits after the dot = length − 1 − dot index. For "12.345" that is 6 − 1 −
					// 2 = 3 > 2, so the text is cut to index 2 + 3 = 5, giving "12.34", and the
					// cursor moves to the end. The setText call fires this watcher again with the
					// shortened text.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 2 + 1);
						et_unit_price_near.setText(s);
						et_unit_price_near.setSelection(s.length());
					}
				}
				// 如果第一个字符是"."就在它的前面补上一个0
				if (s.toString().trim().substring(0).equals(".")) {
					// When the trimmed text is exactly ".", the field is cleared; the "0"-prefixed
					// local value is not written back.
					s = "0" + s;
					et_unit_price_near.setText("");
				}
				// A leading zero followed by anything but a dot collapses to just "0". For example
				// "05" becomes "0" with the cursor after it, while "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_unit_price_near.setText(s.subSequence(0, 1));
						et_unit_price_near.setSelection(1);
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
		// 商圈距离
		et_trading_area_distance.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 删除“.”后面超过6位后的数据
				if (s.toString().contains(".")) {
					// Same rule as the unit price, but it keeps six decimals. "1.1234567" has 9 −
					// 1 − 1 = 7 digits after the dot, so it is cut to "1.123456".
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 6 + 1);
						et_trading_area_distance.setText(s);
						et_trading_area_distance.setSelection(s.length());
					}
				}
				// 如果第一个字符是"."就在它的前面补上一个0
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_trading_area_distance.setText("");
				}
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_trading_area_distance.setText(s.subSequence(0, 1));
						et_trading_area_distance.setSelection(1);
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
		//超市距离
		et_supermarket_distance.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 删除“.”后面超过6位后的数据
				if (s.toString().contains(".")) {
					// Supermarket distance uses the same six-decimal, lone-dot and leading-zero
					// rules as the trading-area distance.
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 6 + 1);
						et_supermarket_distance.setText(s);
						et_supermarket_distance.setSelection(s.length());
					}
				}
				// 如果第一个字符是"."就在它的前面补上一个0
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_supermarket_distance.setText("");
				}
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_supermarket_distance.setText(s.subSequence(0, 1));
						et_supermarket_distance.setSelection(1);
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

		// 农贸市场距离
		et_agricultural_trade_distance.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 删除“.”后面超过6位后的数据
				if (s.toString().contains(".")) {
					// Same six-decimal, lone-dot and leading-zero rules as the other distance
					// fields.
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 6 + 1);
						et_agricultural_trade_distance.setText(s);
						et_agricultural_trade_distance.setSelection(s.length());
					}
				}
				// 如果第一个字符是"."就在它的前面补上一个0
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_agricultural_trade_distance.setText("");
				}
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_agricultural_trade_distance.setText(s.subSequence(0, 1));
						et_agricultural_trade_distance.setSelection(1);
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
		//轻轨
		et_light_rail_distance.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 删除“.”后面超过6位后的数据
				if (s.toString().contains(".")) {
					// Same six-decimal, lone-dot and leading-zero rules as the other distance
					// fields.
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 6 + 1);
						et_light_rail_distance.setText(s);
						et_light_rail_distance.setSelection(s.length());
					}
				}
				// 如果第一个字符是"."就在它的前面补上一个0
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_light_rail_distance.setText("");
				}
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_light_rail_distance.setText(s.subSequence(0, 1));
						et_light_rail_distance.setSelection(1);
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
		//地铁
		et_subway_distance.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 删除“.”后面超过6位后的数据
				if (s.toString().contains(".")) {
					// Same six-decimal, lone-dot and leading-zero rules as the other distance
					// fields.
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 6 + 1);
						et_subway_distance.setText(s);
						et_subway_distance.setSelection(s.length());
					}
				}
				// 如果第一个字符是"."就在它的前面补上一个0
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_subway_distance.setText("");
				}
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_subway_distance.setText(s.subSequence(0, 1));
						et_subway_distance.setSelection(1);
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

	// 获取此页面的初始数据，并调用handler实例化
	private void getMsg() {
		// The load request carries only the house id. The response map must contain the three
		// *_list entries and the field values that startLoad reads.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("ifc_cus_customer_line_houseinfo_id",
				ifc_cus_customer_line_houseinfo_id);
		HttpUtil.asyncGetMsg("/ifcm/initHouseAssessmentBasicInfoTwo.do",
				HousePropertyAssessmentAroundInfoActivity.this, map,
				new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						// Re-tags the callback's message so the handler takes the load branch.
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	// 初始化数据
	private void startLoad(Map<String, Object> map) {
		// 获取list_meaning 初始化各个TextView
		List_residential_manage = setList(List_residential_manage, map,
				"residential_manage_list");
		// setList adds to the list it is given and returns the same list, so each load adds the
		// server's meanings after whatever the list already holds.
		List_housing_category = setList(List_housing_category, map,
				"housing_category_list");
	
		List_decoration_Standard = setList(List_decoration_Standard, map,
				"decoration_Standard_list");

		// Free-text fields are copied from the response as they are, or cleared when
		// CommonUtils.getO returns the empty string for the key.
		bindingData1(map, "community_name_near", et_community_name_near);
		bindingData1(map, "unit_price_near", et_unit_price_near);
		bindingData1(map, "intermediary_name1", et_intermediary_name1);
		bindingData1(map, "intermediary_phone1", et_intermediary_phone1);
		bindingData1(map, "intermediary_name2", et_intermediary_name2);
		bindingData1(map, "intermediary_phone2", et_intermediary_phone2);
		bindingData1(map, "trading_area_distance", et_trading_area_distance);
		bindingData1(map, "supermarket_distance", et_supermarket_distance);
		bindingData1(map, "agricultural_trade_distance",
				et_agricultural_trade_distance);
		bindingData1(map, "light_rail_distance", et_light_rail_distance);
		bindingData1(map, "subway_distance", et_subway_distance);
		bindingData1(map, "rigid_requirement", et_rigid_requirement);
		bindingData1(map, "remark", et_remark);

		// 处理数字和汉字一起展示的情况
		bindingData3(map, "residential_manage_list", "residential_manage",
				et_residential_manage); // 物业管理
		bindingData3(map, "housing_category_list", "housing_category",
				et_housing_category); // 小区配套
	
		// Decoration is single-choice, so bindingData2 shows the one meaning whose code matches,
		// unlike the comma-joined multi-choice fields above.
		bindingData2(map, "decoration_Standard_list", "decoration_Standard",
				et_decoration_Standard); // 装修状况

	}
	// 获取输入框中的值，作为保存时提交的参数
	private void loadData(Map<String, Object> map) {
		// The "" + prefix does not change the text; these values are sent exactly as they were
		// typed.
		community_name_near = "" + et_community_name_near.getText().toString();  
		unit_price_near =  "" + et_unit_price_near.getText().toString();
		intermediary_name1 = "" + et_intermediary_name1.getText().toString();
		intermediary_phone1 = "" + et_intermediary_phone1.getText().toString();
		intermediary_name2 = "" + et_intermediary_name2.getText().toString();
		intermediary_phone2 = "" + et_intermediary_phone2.getText().toString();
		trading_area_distance = et_trading_area_distance.getText().toString();
		supermarket_distance = et_supermarket_distance.getText().toString();
		agricultural_trade_distance = et_agricultural_trade_distance.getText().toString();
		light_rail_distance = et_light_rail_distance.getText().toString();
		subway_distance = et_subway_distance.getText().toString();
		rigid_requirement = et_rigid_requirement.getText().toString();
		remark = et_remark.getText().toString();
		
		
		// The multi-choice views hold comma-joined meanings and go through prepareData2.
		// Decoration holds one meaning and goes through prepareData. Both look the meanings up in
		// the list stored under the given key.
		residential_manage = prepareData2(map,"residential_manage_list",et_residential_manage);
		housing_category = prepareData2(map,"housing_category_list",et_housing_category);
		decoration_Standard = prepareData(map, "decoration_Standard_list", et_decoration_Standard);
		
	}

	// 点击下一步，保存数据成功后跳转到小区信息页面
	private void next() {
		// maps must already hold the load response, because loadData reads its code lists to
		// rebuild the codes.
		loadData(maps);// 获取输入框中的值
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("ifc_cus_customer_line_houseinfo_id",
				ifc_cus_customer_line_houseinfo_id);
		
		map.put("community_name_near", community_name_near);
		map.put("unit_price_near", unit_price_near);
		map.put("intermediary_name1", intermediary_name1);
		map.put("intermediary_phone1", intermediary_phone1);
		map.put("intermediary_name2", intermediary_name2);
		map.put("intermediary_phone2", intermediary_phone2);
		map.put("trading_area_distance", trading_area_distance);
		map.put("supermarket_distance", supermarket_distance);
		map.put("agricultural_trade_distance", agricultural_trade_distance);
		map.put("light_rail_distance", light_rail_distance);
		map.put("subway_distance", subway_distance);
		
		map.put("residential_manage", residential_manage);
		map.put("housing_category", housing_category);
		map.put("decoration_Standard", decoration_Standard);
	
		map.put("rigid_requirement", rigid_requirement);
		map.put("remark", remark);
		System.out.println("map:  "+map);

		// Posts under the same keys the load response uses, so a reload shows what was saved.
		HttpUtil.asyncPostMsg("/ifcm/saveHouseAssessmentBasicInfoTwo.do",
				HousePropertyAssessmentAroundInfoActivity.this, map,
				new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						// Routes a successful save to the handler's navigation branch; nothing is
						// sent on failure, so the page stays where it is.
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	@Override
	public void onClick(View v) {
		// Every branch first hides the keyboard, so it does not cover the picker.
		int view = v.getId();
		switch (view) {
		case R.id.ll_residential_manage:
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 2);
			// The current text is handed to the popup, so the entries already shown can appear
			// pre-selected. The callback then receives the new selection as a single string.
			hapw.customPopupWindow(activity_loan_application_head,
					ll_residential_manage, List_residential_manage, et_residential_manage
					.getText().toString(), new MultiChoiceCallBack() {

				@Override
				public void data(String data) {
					// The label changes only when options were loaded. An empty selection brings
					// back the gray multi-choice placeholder, which prepareData2 treats as
					// "nothing chosen".
					if (List_residential_manage.size() > 0) {
						if (!data.isEmpty() && !data.equals("")) {
							et_residential_manage.setTextColor(Color.BLACK);
							et_residential_manage.setText(data);
						} else {
							et_residential_manage.setTextColor(Color.GRAY);
							et_residential_manage.setText("\u8bf7\u9009\u62e9(\u591a\u9009)");
						}

					}

				}
			});
			break;
		case R.id.ll_housing_category:
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 2);
			hapw.customPopupWindow(activity_loan_application_head,
					ll_housing_category, List_housing_category, et_housing_category
					.getText().toString(), new MultiChoiceCallBack() {

				@Override
				public void data(String data) {
					if (List_housing_category.size() > 0) {
						if (!data.isEmpty() && !data.equals("")) {
							et_housing_category.setTextColor(Color.BLACK);
							et_housing_category.setText(data);
						} else {
							et_housing_category.setTextColor(Color.GRAY);
							et_housing_category.setText("\u8bf7\u9009\u62e9(\u591a\u9009)");
						}

					}

				}
			});
			break;
		
		case R.id.ll_decoration_Standard:// 弹出装修状况选择框
			// 点击这里关闭软键盘
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 2);
			// indexOf finds the currently shown meaning, so the dialog can mark it. The
			// placeholder text is not in the list, so it gives −1.
			HouseListViewDialog.showListViewDialog(this,List_decoration_Standard,
					List_decoration_Standard.indexOf((String) et_decoration_Standard.getText()),
					"\u88c5\u4fee\u72b6\u51b5",new PopUpWindowCallBack() {
						@Override
						public void select(int position) {
							// position indexes List_decoration_Standard, which follows server
							// order. The text turns black unless the chosen entry equals the
							// placeholder string.
							if (List_decoration_Standard.size() > 0) {
								et_decoration_Standard.setText(List_decoration_Standard.get(position));
									if (!"\u8bf7\u9009\u62e9".equals(et_decoration_Standard.getText()
											.toString())) {
										et_decoration_Standard.setTextColor(Color.BLACK);
									}

							}
							
						}
					});
			break;	
	
		}
	}

	// 获得 List_meaning List_code
	private  List<String> setList(List<String> list_Meaning, Map<String, Object> map,
			String List_meaning) {

		// The key must name a list of maps in the response. Each entry's "value_meaning" is added
		// in order; other fields of the entry are ignored here.
		List<Map<String, String>> listmap = (List<Map<String, String>>) map
				.get(List_meaning);

		for (int j = 0; j < listmap.size(); j++) {
			list_Meaning.add(listmap.get(j).get("value_meaning").toString());
		}
		return list_Meaning;
	}

	/** 绑定数据——方式1:(直接展示汉字) */
	private void bindingData1(Map<String, Object> map,
			String map_value, TextView tv) {
		// The value is shown with toString, so numeric fields such as distances appear as their
		// string form.
		if ("".equals(CommonUtils.getO(map, map_value))) {
			tv.setText(""); //不赋初值
		} else {
			tv.setText(map.get(map_value).toString());
		}
	}

	/** 绑定数据——方式2:(界面展示汉字，以及根据已选值设置状况的颜色) */
	@SuppressWarnings("unchecked")
	private void bindingData2(Map<String, Object> map, String list_name,
			String map_value, TextView tv) {
		// value_codes is compared with each entry's value_code. When nothing matches, the view
		// keeps its earlier text and color. For example, code "2" with entries (1, A) and (2, B)
		// shows B in black.
		List<Map<String, String>> List_code =
				(List<Map<String, String>>) map.get(list_name);
		String value_codes = CommonUtils.getO(map, map_value);
		if ("".equals(value_codes)) {
			tv.setText("\u8bf7\u9009\u62e9");
			tv.setTextColor(Color.GRAY);
		} else {
			for (int i = 0; i < List_code.size(); i++) {
				if (value_codes.equals(List_code.get(i).get("value_code")
						.toString())) {
					tv.setTextColor(Color.BLACK);
					tv.setText(List_code.get(i).get("value_meaning").toString());
				}
			}
		}

	}

	/** 绑定数据——方式3:界面展示汉字，以及根据已选值设置状况的颜色(多选) */
	@SuppressWarnings("unchecked")
	private void bindingData3(Map<String, Object> map, String list_name,
			String map_value, TextView tv) {
		// Turns the stored comma-separated codes into the matching meanings, joined with commas.
		// Codes with no matching entry are dropped.
		List<Map<String, String>> List_code = (List<Map<String, String>>) map
				.get(list_name);
		List<String> lists = new ArrayList<String>();
		String strings = CommonUtils.getO(map, map_value);
		// An empty value splits to one empty element; the check below handles that case before the
		// array is used.
		String[] grades = strings.split(",");

		if ("".equals(strings)) {
			tv.setText("\u8bf7\u9009\u62e9(\u591a\u9009)");
		} else {
			tv.setTextColor(Color.BLACK);
			// The outer loop runs over the server list, so meanings come out in list order, not
			// stored order. Stored "3,1" with codes 1, 2, 3 meaning A, B, C shows "A,C".
			for (int i = 0; i < List_code.size(); i++) {
				for (int m = 0; m < grades.length; m++) {
					if (List_code.get(i).get("value_code").toString()
							.equals(grades[m])) {
						String value_meaning = List_code.get(i).get("value_meaning")
								.toString();
						lists.add(value_meaning);
					}
				}
			}
			String text = "";
			// Joins with commas and no spaces, so prepareData2 can split the text back on ","
			// exactly.
			for (int i = 0; i < lists.size(); i++) {
				if (i == 0) {
					text = lists.get(i);
				} else {
					text = text + "," + lists.get(i);
				}
			}
			tv.setText(text);
		}

	}

	/** 处理中文-获得value_code（单选），无匹配时返回列表名 */
	private String prepareData(Map<String, Object> map, String map_value, TextView tv) {
		// The result starts as the list key itself, so text that matches no entry is returned as
		// that key name. Only the exact placeholder string written by bindingData2 returns "".
		String value_code = map_value;
		if (("\u8bf7\u9009\u62e9").equals(tv.getText())) {
			return value_code = "";
		} else {
			List<Map<String, String>> List_code = (List<Map<String, String>>) map
					.get(map_value);
			String s = tv.getText().toString();
			// Matches compare the whole text with each value_meaning. If several entries share the
			// meaning, the last match wins.
			for (int i = 0; i < List_code.size(); i++) {
				if (s.equals(List_code.get(i).get("value_meaning").toString())) {
					value_code = List_code.get(i).get("value_code").toString();
				}
			}
			return value_code;
		}
	}

	/** 处理中文-获得value_code（多选） */
	private String prepareData2(Map<String, Object> map, String map_value, TextView tv) {
		// The inverse of bindingData3: meanings shown in the view are mapped back to codes. The
		// gray multi-choice placeholder returns "".
		String value_code = null;
		if (("\u8bf7\u9009\u62e9(\u591a\u9009)").equals(tv.getText())) {
			return value_code = "";
		} else {
			List<Map<String, String>> List_code =
					(List<Map<String, String>>) map.get(map_value);
			List<String> lists = new ArrayList<String>();
			// Splits on "," without trimming, so each piece must equal a value_meaning exactly to
			// be found.
			String[] s = tv.getText().toString().split(",");

			// Codes are collected in server-list order, so the view text "C,A", with C and A
			// standing for codes 3 and 1, still yields "1,3". Pieces that match no entry are
			// dropped, and if none match the result is "".
			for (int i = 0; i < List_code.size(); i++) {
				String code = List_code.get(i).get("value_meaning").toString();
				for (int m = 0; m < s.length; m++) {
					if (code.equals(s[m])) {
						String value_code2 = List_code.get(i).get("value_code")
								.toString();
						lists.add(value_code2);
					}
				}
			}
			// Builds the comma-joined code string in the same format that bindingData3 splits when
			// the page loads again.
			String text2 = "";
			for (int i = 0; i < lists.size(); i++) {
				if (i == 0) {
					text2 = lists.get(i);
				} else {
					text2 = text2 + "," + lists.get(i);
				}
			}
			return text2;
		}
	}

}
