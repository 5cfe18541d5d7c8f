/*
 * Shows one loan's details for either disbursement approval (TYPE 1) or disbursement confirmation
 * (any other TYPE), then lets the user submit a result. onCreate or onNewIntent reads the ids from
 * the intent and calls getHttp. The reply reaches the handler, which fills the shared lists and
 * builds two swipeable pagers: one for loan bills, with dots, and one for declaration records,
 * with house icons. It also fills a grid of at most four attachment thumbnails. The submit
 * button's listener, set in init, posts either an approval result or a disbursement date. When the
 * server answers "000", the handler sets the result code and closes the screen.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.DialogCallBack;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.http.LoanDialogCallBack;
import com.velroto.wms.util.widget.DateTimePickDialogUtil;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.activity.LoanBillPictureActivity;
import com.velroto.wms.wms.loan.adapter.MyPageAdapter;
import com.velroto.wms.wms.loan.bean.ImageDemo.BusinessImagePagerActivity;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridAdapter;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 放款审批界面（详情）
 */
public class LoanApprovalDetailsActivity extends BaseActivity{

	@BindView(id = R.id.wala_sure)
	private TextView wala_sure;//提交按钮
	@BindView(id = R.id.wala_viewpager)
	private ViewPager wala_viewpager;//借款单块
	@BindView(id = R.id.wala_viewpager_statement)
	private ViewPager wala_viewpager_statement;//申报块
	@BindView(id = R.id.wala_points)
	private LinearLayout wala_points;//小圆点
	@BindView(id = R.id.wala_house)
	private LinearLayout wala_house;//小房子
	@BindView(id = R.id.wala_view)
	private View wala_view;//分割线
	@BindView(id = R.id.wala_ll_picture)
	private LinearLayout wala_ll_picture;//借款凭证包围层
	@BindView(id = R.id.wala_zanwu)
	private TextView wala_zanwu;//暂无
	@BindView(id = R.id.wala_Picture_GridView)
	private NoScrollGridView wala_Picture_GridView;//九宫格
	
	
	/**
	 * Rebuilt by setViewbill on every load. It holds one inflated page per entry of bill_list, in
	 * the same order.
	 */
	private ArrayList<View> viewlist;//借款单页界面合集
	/**
	 * Rebuilt by setViewhouse on every load. It holds one inflated page per entry of
	 * statement_info, in the same order.
	 */
	private ArrayList<View> viewhouselist;//房子页界面合集
	MyPageAdapter myPageAdapter = null;
	MyPageAdapter myHousePageAdapter = null;
	
	/**
	 * These lists are replaced by the handler with the lists from the server reply, so their
	 * contents come from the latest load.
	 */
	private List<Map<String, Object>> bill_list = new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> statement_info = new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> attachment_address_list = new ArrayList<Map<String,Object>>();
	/**
	 * Holds every attachment address from the last load. The grid shows at most four of them, and
	 * the picture screen gets all of them.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	/**
	 * Filled only when TYPE is 1. It is passed to the approval dialog as the "list" entry.
	 */
	private ArrayList<String> cancel_list = new ArrayList<String>();

	DateTimePickDialogUtil dateTimePicKDialog = null;
	
	/**
	 * Static, so getOrderID can read the id of the loan opened most recently. It is overwritten by
	 * each onCreate and onNewIntent.
	 */
	private static String wms_head_id;//借款单id
	private static String wms_app_id;
	private static LoanApprovalDetailsActivity activity;
	/**
	 * TYPE 1 selects approval mode. Any other value selects confirmation mode. It decides the
	 * endpoints, titles and submit flow.
	 */
	private int TYPE =0;
	
	
	/**
	 * Receives the load reply through the code CALLBACK_GETHTTPDATA_SUCRESS. Code 600 is the
	 * approval-submit reply and code 500 is the confirmation-submit reply. Routing each reply
	 * through here keeps all view updates on this handler's thread.
	 */
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS:
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Each key in the reply map fills its own section: "zzd_info" fills the bill
				// pager, "statement_info" fills the declaration pager and "attachment_address"
				// fills the thumbnails.
				bill_list = (List<Map<String, Object>>) map.get("zzd_info");
				statement_info = (List<Map<String, Object>>) map.get("statement_info");
				attachment_address_list = (List<Map<String, Object>>) map.get("attachment_address");
				// The list is cleared first, so reloading after onNewIntent does not add the old
				// addresses again.
				photoList.clear();
				for (int i = 0; i < attachment_address_list.size(); i++) {//九宫格地址
					photoList.add(CommonUtils.getO(attachment_address_list.get(i), "attachment_address"));
				}
				// Only the approval reply is read for "cancel_list". Confirmation mode leaves
				// cancel_list untouched.
				if(TYPE == 1){
					List<Map<String, Object>> Cancellation_list = (List<Map<String, Object>>) map.get("cancel_list");
					cancel_list.clear();
					for (int i = 0; i < Cancellation_list.size(); i++) {//撤销文件
						cancel_list.add(CommonUtils.getO(Cancellation_list.get(i), "value_meaning"));
					}
				}
				// Each pager is built only when its list has entries. An empty list leaves that
				// section as it was.
				if(bill_list!=null&&bill_list.size()>0){
					wala_points.setVisibility(View.VISIBLE);
					setViewbill();
				}
				if(statement_info!=null&&statement_info.size()>0){
					wala_house.setVisibility(View.VISIBLE);
					wala_view.setVisibility(View.VISIBLE);
					setViewhouse();
					// setViewhouse must run before this check. It resets houseStatus and then
					// counts abnormal marriage results while building each page. A count above
					// zero shows the warning, unless the screen was opened with nobutton "1".
					if(houseStatus>0&&!"1".equals(getIntent().getStringExtra("nobutton"))){
						setDialogOneButtonNoBg("", "请注意!婚姻核查结果", "异常", null, "知道了");
					}
					
				}
				setGridView();
				break;
			// The reply to the confirmation submit. Any ret_code other than "000" leaves the
			// screen open.
			case 500:
				if("000".equals(CommonUtils.getO((Map<String, Object>) msg.obj, "ret_code"))){
					setResult(500);
					LoanApprovalDetailsActivity.this.finish();
				}
				break;
			// The reply to the approval submit. Code 600 is passed back as the result, so the
			// caller can tell it apart from code 500.
			case 600://放款审批接口
				if("000".equals(CommonUtils.getO((Map<String, Object>) msg.obj, "ret_code"))){
					setResult(600);
					LoanApprovalDetailsActivity.this.finish();
				}
				break;
			}
		}
	};
	private int pointIndex = 0;	//上次圆点的位置
	private int houseIndex = 0;	//上次圆点的位置
	/**
	 * Holds the tallest measured bill page. It only grows, because it is never reset, so after a
	 * reload it keeps the largest height seen so far.
	 */
	int viewpage_height = 0;
	int viewpage_house_height = 0;
	/**
	 * Counts pages whose marriage verification value is "0". setViewhouse resets it to zero and
	 * getHouseView increments it.
	 */
	int houseStatus =0 ;//婚姻结果标示


	public static LoanApprovalDetailsActivity getActivity(){
		return activity;
	}
	/**
	 * Returns the protocol id set by the last onCreate or onNewIntent of any instance, because the
	 * field is static.
	 */
	public static String getOrderID(){
		return wms_head_id;
	}
	@Override
	protected int getContentViewId() {
		return R.layout.wms_activity_loan_approval;
	}
	/**
	 * The thumbnail count is the smaller of four and the number of addresses. For example, six
	 * addresses show four thumbnails and two addresses show two. With no addresses, the grid is
	 * hidden and the "暂无" label is shown.
	 */
	protected void setGridView() {
		ArrayList<String> photo = new ArrayList<>();
		int  count = 4;
		//图片小于四张则只显示有的张数，否则固定只显示四张图片
		if (photoList.size()<4) {
			count = photoList.size();
		}
		for (int i = 0; i < count; i++) {
			photo.add(photoList.get(i));
		}
		if(photo==null||photo.size()==0){
			wala_Picture_GridView.setVisibility(View.GONE);
			wala_zanwu.setVisibility(View.VISIBLE);
		}else{
			wala_zanwu.setVisibility(View.GONE);
			NoScrollGridAdapter noScrollGridAdapter = new NoScrollGridAdapter(LoanApprovalDetailsActivity.this, photo);
			wala_Picture_GridView.setAdapter(noScrollGridAdapter);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TYPE defaults to 0, so an intent without it opens confirmation mode.
		TYPE = getIntent().getIntExtra("TYPE", 0);
		// The extra "nobutton" set to "1" opens the screen read-only. The same flag also
		// suppresses the marriage warning dialog.
		if("1".equals(getIntent().getStringExtra("nobutton"))){
			wala_sure.setVisibility(View.GONE);
		}
		wms_head_id = getIntent().getStringExtra("ifc_cre_loan_protocol_info_id");//获取借款id
		wms_app_id = getIntent().getStringExtra("ifc_cre_loan_info_app_id");
		String url;
		if(TYPE == 1){
			setTitle("放款审批");
			wala_sure.setText("放款审批");
			url = "/ifcm/getLoanApprovalDetaileInfo.do";
			// In approval mode, "deal" equal to 2 also hides the button.
			if(getIntent().getIntExtra("deal", 0)==2){//撤销重新发起界面无按钮
				wala_sure.setVisibility(View.GONE);
			}
		}else{
			setTitle("放款确认");
			wala_sure.setText("放款确认");
			url = "/ifcm/getLoanApprovalInfo.do";
		}
		// The load starts before init wires the listeners. This does not matter, because the reply
		// arrives later through the handler.
		getHttp(url);
		init();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		 wms_head_id = getIntent().getStringExtra("ifc_cre_loan_protocol_info_id");//获取借款id
		 wms_app_id = getIntent().getStringExtra("ifc_cre_loan_info_app_id");
		 TYPE = getIntent().getIntExtra("TYPE", 0);
		 String url;
			if(TYPE == 1){
				setTitle("放款审批");
				wala_sure.setText("放款审批");
				url = "/ifcm/getLoanApprovalDetaileInfo.do";
			}else{
				setTitle("放款确认");
				wala_sure.setText("放款确认");
				url = "/ifcm/getLoanApprovalInfo.do";
			}
			getHttp(url);
	}
	/**
	 * Sends both ids as request parameters. The callback changes the message code to the load code
	 * before posting it, so the handler treats both endpoints the same way.
	 */
	private void getHttp(String url) {
		Map<String, Object> http_map = new HashMap<String, Object>();
		http_map.put("ifc_cre_loan_protocol_info_id", wms_head_id);
		http_map.put("ifc_cre_loan_info_app_id", wms_app_id);
		HttpUtil.asyncGetMsg(url, LoanApprovalDetailsActivity.this, http_map, new HttpMsgCallbackImpl() {
			
			public void onSuccess(Message msg) {
				msg.what = HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS;
				handler.sendMessage(msg);
			}
		}, 0);
	}
	/**
	 * Wires the two click listeners and has to run only once. The listeners read TYPE, the ids and
	 * the lists when they fire, so reloads through onNewIntent need no rewiring.
	 */
	private void init() {
		wala_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Approval mode: the dialog collects the result using cancel_list. The map it
				// returns is confirmed and then posted unchanged to saveResultsLoanApproval. Its
				// reply is coded 600.
				if(TYPE == 1){
					//放款审批  提交审批结果
					final Map<String, Object> map = new HashMap<String, Object>();
					map.put("ifc_cre_loan_protocol_info_id", wms_head_id);
					map.put("ifc_cre_loan_info_app_id", wms_app_id);
					map.put("list", cancel_list);//传入撤销文件集合，利用汇集弹出挑选框
					dialogloanapproval(LoanApprovalDetailsActivity.this, map, new LoanDialogCallBack() {
						
						@Override
						public void setDate(final Map<String, Object> date,Dialog mmap) {
							showDialogTwoButtonNoBg(LoanApprovalDetailsActivity.this, "是否确定提交", new PopUpWindowCallBack() {
								
								@Override
								public void select(int type) {
									HttpUtil.asyncPostMsg("/ifcm/saveResultsLoanApproval.do", LoanApprovalDetailsActivity.this, date, new HttpMsgCallbackImpl() {
										
										@Override
										public void onSuccess(Message msg) {
											msg.what = 600;
											handler.sendMessage(msg);
										}
									}, 1);
								}
							});
						}
					});
				}else{
					// Confirmation mode: the user picks a disbursement date, which is sent as
					// "create_date" with both ids. After confirmation it is posted to
					// sendResultsLoanApproval and its reply is coded 500.
					dateTimePicKDialog = new DateTimePickDialogUtil(LoanApprovalDetailsActivity.this, null);
					dateTimePicKDialog.dateTimePicKDialog(null, null, 0, new DialogCallBack() {
						
						@Override
						public void setDate(String date) {
							final Map<String, Object> map = new HashMap<String, Object>();
							map.put("create_date", date);
							map.put("ifc_cre_loan_protocol_info_id", wms_head_id);
							map.put("ifc_cre_loan_info_app_id", wms_app_id);
							showDialogTwoButtonNoBg(LoanApprovalDetailsActivity.this, "是否确定提交", new PopUpWindowCallBack() {
								
								@Override
								public void select(int type) {
									HttpUtil.asyncPostMsg("/ifcm/sendResultsLoanApproval.do", LoanApprovalDetailsActivity.this, map, new HttpMsgCallbackImpl() {
										
										@Override
										public void onSuccess(Message msg) {
											msg.what = 500;
											handler.sendMessage(msg);
										}
									}, 1);
								}
							});
						}
					},"放款日期");
				}
			}
		});
		wala_ll_picture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the picture screen with the full photoList, not only the four thumbnails
				// shown in the grid.
				Intent intent = new Intent();
				intent.setClass(LoanApprovalDetailsActivity.this, LoanBillPictureActivity.class);  
				intent.putStringArrayListExtra("URLs", photoList);
				startActivity(intent);
			}
		});
	}
	/**
	 * 借款单块
	 */
	private void setViewbill() {
		// Dots and pointIndex are reset here, so a reload does not append a second set of dots.
		viewlist = new ArrayList<View>();
		wala_points.removeAllViews();
		pointIndex = 0;
		for (int i = 0; i < bill_list.size(); i++) {
			// getBlankView also raises viewpage_height. All pages must therefore be built before
			// the pager's height is set below.
			View view = getBlankView(bill_list.get(i));
			viewlist.add(view);
			// 点
			View mView = new View(this);
			// Each page gets one 10×10 dot with a left margin of 10. The dots start disabled, and
			// the enabled dot marks the current page.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(10, 10);// 创建一个属性对象，为下面的View设置属性
			mParams.leftMargin = 10;
			mView.setBackgroundResource(R.drawable.banner_small_circle_bg);// 给View设置背景效果
			mView.setLayoutParams(mParams);
			mView.setEnabled(false);
			wala_points.addView(mView);
		}
		// With one page or none, the dot strip is hidden, even though the handler has just made it
		// visible.
		if(bill_list.size()<=1){
			wala_points.setVisibility(View.GONE);
		}
		myPageAdapter = new MyPageAdapter(viewlist);
		wala_viewpager.setAdapter(myPageAdapter);
		wala_viewpager.setCurrentItem(0);
		wala_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The pager gets the height of the tallest bill page. For example, pages measuring 600 and
		// 750 give a pager height of 750, so no page is cut off.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewpage_height);
		wala_viewpager.setLayoutParams(params);
		int mCurrentIndex = Integer.MAX_VALUE / 2 % bill_list.size();
		// Marks the first dot as the current page, matching setCurrentItem(0).
		wala_points.getChildAt(pointIndex).setEnabled(true);
		
	}
	/**
	 * 房子块
	 */
	private void setViewhouse() {
		// Works like setViewbill, but uses 40×40 house icons, the declaration list and the height
		// in viewpage_house_height. It also resets houseStatus before getHouseView counts abnormal
		// results.
		viewhouselist = new ArrayList<View>();
		wala_house.removeAllViews();
		houseStatus = 0;
		houseIndex = 0;
		for (int i = 0; i < statement_info.size(); i++) {
			View view = getHouseView(statement_info.get(i));
			viewhouselist.add(view);
			
			// 房子
			View mView = new View(this);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(40, 40);// 创建一个属性对象，为下面的View设置属性
			mParams.leftMargin = 10;
			mView.setBackgroundResource(R.drawable.banner_house_bg);// 给View设置背景效果
			mView.setLayoutParams(mParams);
			mView.setEnabled(false);
			wala_house.addView(mView);
		}
		if(statement_info.size()<=1){
			wala_house.setVisibility(View.GONE);
		}
		myHousePageAdapter = new MyPageAdapter(viewhouselist);
		wala_viewpager_statement.setAdapter(myHousePageAdapter);
		wala_viewpager_statement.setCurrentItem(0);
		wala_viewpager_statement.setOnPageChangeListener(new MyOnHousePageChangeListener());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewpage_house_height);
		wala_viewpager_statement.setLayoutParams(params);
		int mCurrentIndex = Integer.MAX_VALUE / 2 % statement_info.size();
		wala_house.getChildAt(houseIndex).setEnabled(true);
	}
	//设置借款单页面
	private View getBlankView(Map<String, Object> map) {
		// Inflates one bill page and copies the bill's fields into its text views. It measures the
		// page and raises viewpage_height to the page's height if that is larger.
		View view = LayoutInflater.from(this).inflate(R.layout.wms_fragment_loan_confirm, null);

		LinearLayout wflc_ll_all = (LinearLayout) view.findViewById(R.id.wflc_ll_all);
		
		TextView wflc_name = (TextView) view.findViewById(R.id.wflc_name);//姓名
		TextView wflc_status = (TextView) view.findViewById(R.id.wflc_status);//进度状态
		TextView wflc_number = (TextView) view.findViewById(R.id.wflc_number);//进度状态号码
		TextView wflc_time = (TextView) view.findViewById(R.id.wflc_time);//进度时间
		
		TextView wflc_loan_interest_rate = (TextView) view.findViewById(R.id.wflc_loan_interest_rate);//贷款利率
		TextView wflc_repayment_method = (TextView) view.findViewById(R.id.wflc_repayment_method);//还款方式
		TextView wflc_loan_period = (TextView) view.findViewById(R.id.wflc_loan_period);//还款期数
		TextView wflc_period_still = (TextView) view.findViewById(R.id.wflc_period_still);//已还期数
		TextView wflc_contract_amount = (TextView) view.findViewById(R.id.wflc_contract_amount);//合同金额
		TextView wflc_transfer_amount = (TextView) view.findViewById(R.id.wflc_transfer_amount);//转账金额
		
		TextView wflc_loan_name = (TextView) view.findViewById(R.id.wflc_loan_name);//借款人
		TextView wflc_bank_name = (TextView) view.findViewById(R.id.wflc_bank_name);//开户银行
		TextView wflc_opening_bank = (TextView) view.findViewById(R.id.wflc_opening_bank);//支行
		TextView wflc_bank_card = (TextView) view.findViewById(R.id.wflc_bank_card);//银行卡
		TextView wflc_remarks = (TextView) view.findViewById(R.id.wflc_remarks);//描述
		TextView wflc_contract_effective_term = (TextView) view.findViewById(R.id.wflc_contract_effective_term);//时间

		wflc_name.setText(CommonUtils.getO(map, "customer_name"));
		wflc_status.setText(CommonUtils.getO(map, "product_name"));
		wflc_number.setText(CommonUtils.getO(map, "bill_code"));
		wflc_time.setText(CommonUtils.getO(map, "create_date"));
		wflc_loan_interest_rate.setText(CommonUtils.getO(map, "borrow_interest"));//贷款利率
		wflc_repayment_method.setText(CommonUtils.getO(map, "payment_contract_type"));//还款方式
		wflc_loan_period.setText(CommonUtils.getO(map, "borrow_deadline"));//还款期数
		wflc_period_still.setText(CommonUtils.getO(map, "refund_limit_month"));//已还期数
		wflc_contract_amount.setText(CommonUtils.getO(map, "principal_lower"));//合同金额
		wflc_transfer_amount.setText(CommonUtils.getO(map, "loan_amount"));//转账金额
		wflc_loan_name.setText(CommonUtils.getO(map, "debtor_loan_name"));//借款人
		wflc_bank_name.setText(CommonUtils.getO(map, "debtor_loan_bank"));//开户银行
		wflc_opening_bank.setText(CommonUtils.getO(map, "debtor_loan_bank_branch"));//支行
		wflc_bank_card.setText(CommonUtils.getO(map, "debtor_loan_number"));//银行卡
		wflc_remarks.setText(CommonUtils.getO(map, "loan_apply_remark"));//描述
		// The loan term is shown as the start date and end date joined by "至".
		wflc_contract_effective_term.setText(CommonUtils.getO(map, "borrow_begin_date")+"至"+CommonUtils.getO(map, "borrow_end_date"));//时间
		
		// Measuring with UNSPECIFIED on both axes gives the height the page's content needs,
		// before the page is attached to any parent.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		if(view.getMeasuredHeight()>viewpage_height){
			viewpage_height=view.getMeasuredHeight();
		}
		
		return view;
	}

	/**
	 * 设置用户申报模块的填写界面
	 * @param map
	 * @return
	 */
	private View getHouseView(Map<String, Object> map) {
		
		// Inflates one declaration page and fills it from the map. It increments houseStatus when
		// the verification value is "0". It also raises viewpage_house_height to the page's
		// measured height if that is larger.
		View view = LayoutInflater.from(this).inflate(R.layout.wms_fragment_declarative_information, null);
		
		TextView wfdi_marriage_verification = (TextView) view.findViewById(R.id.wfdi_marriage_verification);//是否为婚姻关系
		TextView wfdi_verification_results = (TextView) view.findViewById(R.id.wfdi_verification_results);//婚姻核实结果
		TextView wfdi_loan_type = (TextView) view.findViewById(R.id.wfdi_loan_type);//贷款类型
		TextView wfdi_premiere_ratio = (TextView) view.findViewById(R.id.wfdi_premiere_ratio);//首付比例
		
		TextView wfdi_already_receipt_icon = (TextView) view.findViewById(R.id.wfdi_already_receipt_icon);//付款购房发票
		TextView wfdi_already_other_icon = (TextView) view.findViewById(R.id.wfdi_already_other_icon);//全额他项已完成
		TextView wfdi_margin_level = (TextView) view.findViewById(R.id.wfdi_margin_level);//保证金比例
		TextView wfdi_already_receipt = (TextView) view.findViewById(R.id.wfdi_already_receipt);//查看照片
		TextView wfdi_already_other = (TextView) view.findViewById(R.id.wfdi_already_other);//查看照片
		String is = CommonUtils.getO(map, "visa_is_marriage");//是否为婚姻关系
		// An empty marriage field or result field is shown as "-/-".
		if("".equals(is)){
			wfdi_marriage_verification.setText("-/-");
		}else{
			wfdi_marriage_verification.setText(is);
		}
		String result = CommonUtils.getO(map, "visa_marriage_reuslt_name");//核实结果
		if("".equals(result)){
			wfdi_verification_results.setText("-/-");
		}else{
			wfdi_verification_results.setText(result);
		}
		// A verification value of "0" turns the result text orange and adds one to houseStatus.
		// Any other value, including an empty one, turns it black.
		if("0".equals(CommonUtils.getO(map, "visa_marriage_reuslt"))){//判断是否异常
			wfdi_verification_results.setTextColor(getResources().getColor(R.color.font_orange));
			houseStatus++;
		}else{
			wfdi_verification_results.setTextColor(getResources().getColor(R.color.font_black));
		}
		wfdi_loan_type.setText(CommonUtils.getO(map, "visa_loan_type"));//贷款类型结果
		wfdi_premiere_ratio.setText(CommonUtils.getO(map, "visa_first_play_proportion"));//首付比例
		
		// A value of exactly "1" shows the checked icon. Any other value shows the unchecked icon.
		if("1".equals(CommonUtils.getO(map, "he_receipt"))){
			wfdi_already_receipt_icon.setBackground(getResources().getDrawable(R.drawable.checked_ischoice));
		}else{
			wfdi_already_receipt_icon.setBackground(getResources().getDrawable(R.drawable.checked_nochoice));
		}
		if("1".equals(CommonUtils.getO(map, "he_certificate_finish"))){
			wfdi_already_other_icon.setBackground(getResources().getDrawable(R.drawable.checked_ischoice));
		}else{
			wfdi_already_other_icon.setBackground(getResources().getDrawable(R.drawable.checked_nochoice));
		}
		wfdi_margin_level.setText(CommonUtils.getO(map, "visa_bond_proportion"));//保证金比例
			
		view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		if(view.getMeasuredHeight()>viewpage_house_height){
			viewpage_house_height=view.getMeasuredHeight();
		}
		// These image lists are final, so the click listeners can build the URL array from them
		// when clicked.
		final List<Map<String, Object>> he_receipt_img_list = (List<Map<String, Object>>) map.get("he_receipt_img_list");//需要跳转的图片集合
		final List<Map<String, Object>> he_certificate_img_list = (List<Map<String, Object>>) map.get("he_certificate_img_list");//需要跳转的图片集合
		// A non-empty list makes the label blue and clickable, and the viewer opens at the first
		// image. An empty or missing list makes the label gray with no listener.
		if(he_receipt_img_list!=null&&he_receipt_img_list.size()>0){
			wfdi_already_receipt.setTextColor(getResources().getColor(R.color.font_blue));
			wfdi_already_receipt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String[] imgUrls = new String[he_receipt_img_list.size()];
					for (int i = 0; i < he_receipt_img_list.size(); i++) {
						imgUrls[i] = CommonUtils.getO(he_receipt_img_list.get(i), "attachment_address");
					}
					Intent intent = new Intent(LoanApprovalDetailsActivity.this, BusinessImagePagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("img_urls", imgUrls);
					intent.putExtra("image_index", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}else{
			wfdi_already_receipt.setTextColor(getResources().getColor(R.color.font_gray));
		}
		if(he_certificate_img_list!=null&&he_certificate_img_list.size()>0){
			wfdi_already_other.setTextColor(getResources().getColor(R.color.font_blue));
			wfdi_already_other.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String[] imgUrls = new String[he_certificate_img_list.size()];
					for (int i = 0; i < he_certificate_img_list.size(); i++) {
						imgUrls[i] = CommonUtils.getO(he_certificate_img_list.get(i), "attachment_address");
					}
					Intent intent = new Intent(LoanApprovalDetailsActivity.this, BusinessImagePagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("img_urls", imgUrls);
					intent.putExtra("image_index", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}else{
			wfdi_already_other.setTextColor(getResources().getColor(R.color.font_gray));
		}
		
		
		return view;
	}
	
/**
 * Moves the enabled dot to match the selected bill page and records that page in pointIndex. The
 * modulo keeps the index within the number of dots. For example, position 2 of 3 pages selects dot
 * 2.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
	public void onPageScrollStateChanged(int index) {
	}
	
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	public void onPageSelected(int position) {
		int mCurrentIndex = position % bill_list.size();
		wala_points.getChildAt(mCurrentIndex).setEnabled(true);
		wala_points.getChildAt(pointIndex).setEnabled(false);
		pointIndex = mCurrentIndex;
	}
}
	
/**
 * Works the same way for the house icons, using houseIndex and the size of statement_info.
 */
public class MyOnHousePageChangeListener implements ViewPager.OnPageChangeListener{
	public void onPageScrollStateChanged(int index) {
	}
	
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	/**
	 * The new icon is enabled and the previous one is disabled. houseIndex is then updated, so the
	 * next selection disables the right icon.
	 */
	public void onPageSelected(int position) {
		int mCurrentIndex = position % statement_info.size();
		wala_house.getChildAt(mCurrentIndex).setEnabled(true);
		wala_house.getChildAt(houseIndex).setEnabled(false);
		houseIndex = mCurrentIndex;
	}
}
	
}
