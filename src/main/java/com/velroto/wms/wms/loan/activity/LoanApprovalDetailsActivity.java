/*
 * Shows the loan disbursement approval details for one credit head ID taken from the launching
 * intent, and lets the user submit a pass or return decision. onCreate reads the ID, fills the two
 * opinion choices, starts the detail request and wires the click listeners. CallBack parses the
 * reply into BillDetailsMap and posts a message to handler, which fills the views from that map.
 * Submitting goes through a confirm dialog, and the server reply comes back as message 100, which
 * sets result 200 and finishes on success. The ID and the latest instance sit in static fields
 * that getOrderID and getActivity expose.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.imageLoaderManager.MyImageLoaderManager;
import com.velroto.wms.util.widget.HouseListViewDialog;
import com.velroto.wms.wms.loan.HandlerMsgWhat;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridAdapter;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 放款审批详情 
 */
public class LoanApprovalDetailsActivity extends BaseActivity{
	/**
	 * Overwritten in onCreate, so it always points at the most recently created instance.
	 */
	private static LoanApprovalDetailsActivity activity;//获取activity
	public static LoanApprovalDetailsActivity getActivity() {
		return activity;
	}
	/**
	 * Returns the ID read in the last onCreate, or 0 if that intent lacked the extra or no
	 * instance has been created yet.
	 */
	public static int getOrderID() {
		return wms_head_id;
	}
	/**
	 * Holds exactly two entries after onCreate: index 0 is pass and index 1 is return. Dialog
	 * indices and the submitted pass value depend on this order.
	 */
	private List<String> List_opinion = new ArrayList<String>();
	/**
	 * Static, so a second instance replaces the value seen by the first and by getOrderID.
	 */
	private static int wms_head_id;//筛选ID
	//退回原因
	@BindView(id=R.id.et_opinion)
	private EditText et_opinion;
	/**
	 * Fetched in onCreate and used both after each confirm click and in onDestroy.
	 */
	private InputMethodManager imm;// 收起键盘
	//底部按钮
	@BindView(id=R.id.head_image)
	private TextView sure;//确定
	/**审批意见 choose_properly*/
	@BindView(id=R.id.re_properly)
	private RelativeLayout re_properly;//审批意见选择
	/**
	 * Its text is read back as the decision, compared with the placeholder and with the
	 * List_opinion strings, so only exact matches count.
	 */
	@BindView(id=R.id.tv_property)
	private TextView tv_property;
	//详情
	@BindView(id=R.id.TV_BillNumber)
	private TextView TV_BillNumber;
	@BindView(id=R.id.IV_Icon)
	private ImageView IV_Icon;
	@BindView(id=R.id.TV_Status)
	private TextView TV_Status;
	@BindView(id=R.id.details_item1)
	private TextView details_item1;
	@BindView(id=R.id.details_item2)
	private TextView details_item2;
	@BindView(id=R.id.details_item3)
	private TextView details_item3;
	@BindView(id=R.id.details_item4)
	private TextView details_item4;
	@BindView(id=R.id.details_item5)
	private TextView details_item5;
	@BindView(id=R.id.details_item6)
	private TextView details_item6;
	@BindView(id=R.id.details_item7)
	private TextView details_item7;
	@BindView(id=R.id.details_item8)
	private TextView details_item8;
	@BindView(id=R.id.details_item9)
	private TextView details_item9;
	@BindView(id=R.id.details_item10)
	private TextView details_item10;
	@BindView(id=R.id.details_item11)
	private TextView details_item11;
	@BindView(id=R.id.details_item12)
	private TextView details_item12;
	@BindView(id=R.id.details_item13)
	private TextView details_item13;
	@BindView(id=R.id.details_item14)
	private TextView details_item14;
	@BindView(id=R.id.details_item15)
	private TextView details_item15;
	@BindView(id=R.id.details_item16)
	private TextView details_item16;
	@BindView(id=R.id.details_item17)
	private TextView details_item17;
	@BindView(id=R.id.zanwu_)
	private TextView zanwu;
	//照片更多
	@BindView(id=R.id.PictureMore)
	private RelativeLayout PictureMore;
	/**
	 * Shows at most the first four photos (see setGridView), while the full list goes to the
	 * picture screen.
	 */
	@BindView(id=R.id.Picture_GridView)
	private NoScrollGridView Picture_GridView;//从第一张开始显示
	private ProgressDialog dialog = null;
	/**
	 * Replaced with the ret_data map on every successful detail reply.
	 */
	private Map<String, Object> Ret_dataMap = new HashMap<String, Object>();
	/**
	 * Replaced from ret_data's attList on each reply. It feeds both the grid and the full picture
	 * screen.
	 */
	private List<Map<String, Object>> PHOTOList = new ArrayList<Map<String, Object>>();
	/**
	 * Raw value from the reply; only "1" and "2" change the displayed text.
	 */
	private String payment_contract_type;//装卸费类型
	/**
	 * Only "0" and "1" change the displayed text; other values leave the view as it was.
	 */
	private String notary_is_finish;//是否提交公证员
	private String he_is_finish;//是否提交核算员
	/**
	 * Written by CallBack before it posts to handler, and read by handler when that message runs.
	 */
	Map<String,Object> BillDetailsMap = new HashMap<String,Object>();
	/**
	 * Set just before message 404 is sent, so the handler toasts the server's ret_msg.
	 */
	String error_str = "";//错误信息提示
	
	@Override
    protected int getContentViewId() {
        return R.layout.wms_activity_loanapproval_details;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard when the screen is destroyed.
		imm.hideSoftInputFromWindow(et_opinion.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setTitle("放款审批");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Defaults to 0 when the extra is missing, and that 0 is then sent as the request ID.
		wms_head_id = getIntent().getIntExtra("wms_cre_credit_head_id",0);
		List_opinion.add("通过");
		List_opinion.add("退回");
		sure.setText("确定");
		// Fires before the listeners are attached; the reply arrives later through CallBack and
		// handler.
		SendHttpRequest();
		// 确定
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: a choice must be made, then a return needs a reason. For
				// example, choosing "退回" with an empty reason only toasts, while "通过" opens the
				// dialog even with an empty reason.
				if("请选择".equals(tv_property.getText().toString())){
					showToast_Bottom("请选择审批意见");
				}else{
					if("退回".equals(tv_property.getText().toString())){
						if(TextUtils.isEmpty(et_opinion.getText())){
							showToast_Bottom("请填写否决原因");
						}else{
							showDialog();
						}
					}else{
						showDialog();
					}
				}
				// Runs on every click, whether or not validation passed.
				imm.hideSoftInputFromWindow(et_opinion.getWindowToken(), 0);// 收起键盘
			}
		});
		// 照片更多
		PictureMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoanApprovalDetailsActivity.this,LoanBillPictureActivity.class);
				// Passes URLs for every attachment, not just the four shown in the grid.
				intent.putStringArrayListExtra("URLs", setArrayList(PHOTOList));
				startActivity(intent);
			}
		});
		Picture_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(LoanApprovalDetailsActivity.this,LoanBillPictureActivity.class);
				// Sends the same full URL list whatever position was tapped; the position is not
				// passed on.
				intent.putStringArrayListExtra("URLs", setArrayList(PHOTOList));
				startActivity(intent);
			}
			
		});
		
		// 审批意见
		re_properly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Preselects the current choice by its index; while the text is still the
				// placeholder, indexOf gives -1.
				HouseListViewDialog.showListViewDialog(
						LoanApprovalDetailsActivity.this, List_opinion,
						List_opinion.indexOf(tv_property.getText().toString()),
						"请选择您的意见", new PopUpWindowCallBack() {
							@Override
							public void select(int i) {

								// i indexes List_opinion, so 0 shows "通过" and 1 shows "退回".
								tv_property.setText(List_opinion.get(i));

							}

						});
			}
		});
	}
	
	/**
	 * Public re-fetch for the same static ID. Its reply takes the same CallBack and handler path
	 * and overwrites the stored maps.
	 */
	public void updateData() {
    	SendHttpRequest();
    }
	
	/**
	 * Maps each attachment to SERVER_NAME + "wms/getImg.do?url=" + attachment_address, appended
	 * without encoding. An empty input gives an empty list.
	 */
	private ArrayList<String> setArrayList(List<Map<String, Object>> List){
		ArrayList<String> NewList = new ArrayList<String>();
		for (int i = 0; i < List.size(); i++) {
			NewList.add(HttpUtil.SERVER_NAME + "wms/getImg.do?url="+(String) List.get(i).get("attachment_address"));
		}
		return NewList;
	}
	
	/**
	 * Sends the static ID as wms_cre_credit_head_id; the reply is handled in CallBack, not here.
	 */
	public void SendHttpRequest(){
		Map<String, Object> map_data = new HashMap<String, Object>();
		map_data.put("wms_cre_credit_head_id", wms_head_id);
		HttpUtil.asyncGetMsg("/wms/getLoanApprovalInfoUp.do", LoanApprovalDetailsActivity.this, map_data, new CallBack());
	}
	
	/**
	 * Created as a field of the activity, so it is tied to the main looper and handleMessage can
	 * touch views. It handles 404 for an error toast, the success code to fill the details and 100
	 * for the approval result.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 404:
				showToast_Bottom(error_str);
				break;
			case HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS://请求详情返回数据
					// Reads the map CallBack stored before sending this message; ret_data holds
					// every field shown below.
					Ret_dataMap = (Map<String, Object>) BillDetailsMap
							.get("ret_data");
					PHOTOList = (List<Map<String, Object>>) Ret_dataMap.get("attList");
					// The first attachment becomes the header icon; with no attachments the icon
					// is left as it is.
					if(PHOTOList.size()>0){
						String Url = HttpUtil.SERVER_NAME + "wms/getImg.do?url="+PHOTOList.get(0).get("attachment_address");
						MyImageLoaderManager.getInstance(getActivity()).loadDisplayImage(Url, IV_Icon);
					}
					payment_contract_type = CommonUtils.getO(Ret_dataMap,"payment_contract_type");
					notary_is_finish = CommonUtils.getO(Ret_dataMap,"notary_is_finish");
					he_is_finish = CommonUtils.getO(Ret_dataMap,"he_is_finish");
					TV_BillNumber.setText(CommonUtils.getO(Ret_dataMap,"bill_code"));//提单号
					details_item1.setText(CommonUtils.getO(Ret_dataMap,"customer_name"));//借款人
					details_item2.setText(CommonUtils.getO(Ret_dataMap,"house_building_area"));//抵押房屋面积
					details_item3.setText(CommonUtils.getO(Ret_dataMap,"principal_lower"));//贷款本金
					details_item4.setText(CommonUtils.getO(Ret_dataMap,"loan_amount"));//本次放款额
					// "1" selects payment_contract_type1 and "2" selects payment_contract_type2;
					// any other value keeps the previous text.
					if(payment_contract_type.equals("1")){
						details_item5.setText(R.string.payment_contract_type1);
					}else if(payment_contract_type.equals("2")){
						details_item5.setText(R.string.payment_contract_type2);
					}
					String bill_status = CommonUtils.getO(Ret_dataMap,"bill_status");
					// Each known status code picks the state drawable named after it in lower case
					// (e.g. "EH" gives state_eh). An unknown code leaves the background unchanged.
					if(bill_status.equals("BT")){
						TV_Status.setBackgroundResource(R.drawable.state_bt);
					}else if(bill_status.equals("BJ")){
						TV_Status.setBackgroundResource(R.drawable.state_bj);
					}else if(bill_status.equals("CZ")){
						TV_Status.setBackgroundResource(R.drawable.state_cz);
					}else if(bill_status.equals("DZ")){
						TV_Status.setBackgroundResource(R.drawable.state_dz);
					}else if(bill_status.equals("ET")){
						TV_Status.setBackgroundResource(R.drawable.state_et);
					}else if(bill_status.equals("EJ")){
						TV_Status.setBackgroundResource(R.drawable.state_ej);
					}else if(bill_status.equals("EZ")){
						TV_Status.setBackgroundResource(R.drawable.state_ez);
					}else if(bill_status.equals("EH")){
						TV_Status.setBackgroundResource(R.drawable.state_eh);
					}else if(bill_status.equals("FZ")){
						TV_Status.setBackgroundResource(R.drawable.state_fz);
					}else if(bill_status.equals("HT")){
						TV_Status.setBackgroundResource(R.drawable.state_ht);
					}else if(bill_status.equals("HZ")){
						TV_Status.setBackgroundResource(R.drawable.state_hz);
					}else if(bill_status.equals("KZ")){
						TV_Status.setBackgroundResource(R.drawable.state_kz);
					}else if(bill_status.equals("KT")){
						TV_Status.setBackgroundResource(R.drawable.state_kt);
					}else if(bill_status.equals("A")){
						TV_Status.setBackgroundResource(R.drawable.state_a);
					}else if(bill_status.equals("B")){
						TV_Status.setBackgroundResource(R.drawable.state_b);
					}else if(bill_status.equals("C")){
						TV_Status.setBackgroundResource(R.drawable.state_c);
					}else if(bill_status.equals("D")){
						TV_Status.setBackgroundResource(R.drawable.state_d);
					}else if(bill_status.equals("E")){
						TV_Status.setBackgroundResource(R.drawable.state_e);
					}else if(bill_status.equals("F")){
						TV_Status.setBackgroundResource(R.drawable.state_f);
					}else if(bill_status.equals("G")){
						TV_Status.setBackgroundResource(R.drawable.state_g);
					}else if(bill_status.equals("H")){
						TV_Status.setBackgroundResource(R.drawable.state_h);
					}else if(bill_status.equals("I")){
						TV_Status.setBackgroundResource(R.drawable.state_i);
					}else if(bill_status.equals("K")){
						TV_Status.setBackgroundResource(R.drawable.state_k);
					}else if(bill_status.equals("W")){
						TV_Status.setBackgroundResource(R.drawable.state_w);
					}
					details_item6.setText(CommonUtils.getO(Ret_dataMap,"borrow_deadline"));//借款期限
					details_item7.setText(CommonUtils.getO(Ret_dataMap,"borrow_interest"));//借款利息
					details_item8.setText(CommonUtils.getO(Ret_dataMap,"liquidated_damages"));//违约金
					details_item9.setText(CommonUtils.getO(Ret_dataMap,"fees"));//费用
					details_item10.setText(CommonUtils.getO(Ret_dataMap,"it_cost_fee"));
					details_item11.setText(CommonUtils.getO(Ret_dataMap,"expedited_fee"));//加急费用
					details_item12.setText(CommonUtils.getO(Ret_dataMap,"borrow_begin_date"));//借款开始日
					details_item13.setText(CommonUtils.getO(Ret_dataMap,"borrow_end_date"));//借款结束日
					// The notary and he flags share one pair of strings: "0" gives
					// notary_is_finish1 and "1" gives notary_is_finish2.
					if(notary_is_finish.equals("0")){
						details_item14.setText(R.string.notary_is_finish1);
					}else if(notary_is_finish.equals("1")){
						details_item14.setText(R.string.notary_is_finish2);
					}
					if(he_is_finish.equals("0")){
						details_item15.setText(R.string.notary_is_finish1);
					}else if(he_is_finish.equals("1")){
						details_item15.setText(R.string.notary_is_finish2);
					}
					details_item16.setText(CommonUtils.getO(Ret_dataMap,"remark"));//备注
					details_item17.setText(CommonUtils.getO(Ret_dataMap,"check_pay"));
					// Must run after PHOTOList has been replaced above, since it reads that list.
					setGridView();
				break;
			case 100:
				// Parses the raw return_msg string that the submit callback posted; ret_code "000"
				// means the approval was accepted.
				Map<String, Object> handleMsg = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
				if ("000".equals((String) handleMsg.get("ret_code"))) {
					showToast_Bottom("审批成功");
					// Result code 200 reaches the caller only if it started this screen for a
					// result.
					setResult(200);//传递标示
					finish();
				} else {
					// On failure the screen stays open and shows the server's ret_msg.
					showToast_Bottom((String) handleMsg.get("ret_msg"));
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Does not touch views. It stores the parsed reply and error text in fields, then signals
	 * handler so the views are updated there.
	 */
	class CallBack extends HttpCallbackImpl{
		public void onSuccess(Map<String, Object> map) {
			Log.i("放款审批详情"+wms_head_id+":",map.get("return_msg").toString());
			BillDetailsMap = CommonUtils.handleMsg(
					map.get("return_msg").toString(), Map.class);
			// "000" sends the success code; any other code stores ret_msg and sends 404.
			if ("000".equals(BillDetailsMap.get("ret_code")
					.toString())) {
				handler.sendEmptyMessage(HandlerMsgWhat.CALLBACK_GETHTTPDATA_SUCRESS);
			} else {
				error_str = (String)BillDetailsMap.get("ret_msg");
				handler.sendEmptyMessage(404);
			}
		};
	}

	
	/**
	 * Caps the grid at four photos: 7 attachments give Size 4, 2 give 2, and 0 gives an empty
	 * list.
	 */
	private void setGridView() {
		ArrayList<String> list_items = new ArrayList<String>();
		int Size = 0;
		if(PHOTOList.size()<4){
			Size = PHOTOList.size();
		}else{
			Size = 4;
		}
		for (int i = 0; i < Size; i++) {
			list_items.add(HttpUtil.SERVER_NAME + "wms/getImg.do?url="+(String) PHOTOList.get(i).get("attachment_address"));
			}
		// list_items is never null here, so only the size decides. An empty list hides the grid
		// and shows the zanwu text.
		if (null != list_items 
				&& 0 != list_items.size()) {
			zanwu.setVisibility(View.GONE);
			Picture_GridView.setAdapter(new NoScrollGridAdapter(this,
					list_items));
		} else {
			Picture_GridView.setVisibility(View.GONE);
			zanwu.setVisibility(View.VISIBLE);
		}
	}
	
	/** 确认
	 */
	private void showDialog() {
		// Not cancelable, so only the back, confirm and cancel controls close it.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_two_button, null);
		TextView dialog_two_title= (TextView) view.findViewById(R.id.dialog_two_title);
		TextView dialog_two_back= (TextView) view.findViewById(R.id.dialog_two_back);
		TextView dialog_two_message= (TextView) view.findViewById(R.id.dialog_two_message);
		Button dialog_two_button_sure = (Button) view.findViewById(R.id.dialog_two_button_sure);
		Button dialog_two_button_cancel = (Button) view.findViewById(R.id.dialog_two_button_cancel);
		dialog.setCancelable(false);
		dialog.setView(view);
		dialog.show();
		dialog_two_title.setText("提示");
		// 返回
		dialog_two_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog_two_message.setText("是否确认审批");
		dialog_two_button_sure.setText("确定");
		dialog_two_button_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map_data = new HashMap<String, Object>();
				// Sends 1 for "通过" and 2 otherwise. The confirm click only gets here once a choice
				// is made, so 2 stands for return.
				if("通过".equals(tv_property.getText().toString())){
					map_data.put("pass", 1);
				}else{
					map_data.put("pass", 2);
				}
				// The advice text is sent for both decisions, even when it is empty.
				map_data.put("advice", et_opinion.getText().toString());
				map_data.put("wms_cre_credit_head_id", wms_head_id);
				HttpUtil.asyncPostMsg("/wms/sendResultsLoanApprovalUp.do", LoanApprovalDetailsActivity.this, map_data, new HttpCallbackImpl() {
					
					@Override
					public void onSuccess(Map<String, Object> map) {
						// Passes the raw return_msg string as message 100, and handler parses it
						// there.
						Message msg=new Message();
						msg.what=100;
						msg.obj=map.get("return_msg").toString();
						handler.sendMessage(msg);
					}
				});
				// Closes the dialog right away, before any reply arrives.
				dialog.dismiss();
			}
		});
		dialog_two_button_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
