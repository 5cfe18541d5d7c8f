/*
 * Loads one house check record from the server and shows its result, approval advice and
 * assessment-sheet state as read-only fields. It also lets the user add pictures to category rows,
 * upload them, and submit the result together with the list of uploaded files. onResume requests
 * the record and the handler fills the header; only the first reply builds the rows from img_json
 * and seeds the existing images from img_info. Picture beans use state 0 for uploaded, 1 for a
 * failed first upload and 2 for newly picked, and the upload threads report back to the handler
 * with message codes 104 and 101. After uploads, changeList regroups all_Picture_list into the
 * rows, and sendAll prunes sendList to the paths still shown before posting the save.
 */
package com.velroto.wms.wms.loan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velroto.wms.R;
import com.velroto.wms.thirdLib.NoScrollListView;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.dialog.HouseCheckDialog;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.BitmapUtils;
import com.velroto.wms.wms.loan.adapter.LoanApplicationListAdapter;
import com.velroto.wms.wms.loan.bean.LoanApplicationBean;
import com.velroto.wms.wms.loan.bean.PictureBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "InflateParams", "ShowToast" })
public class HouseCheckPerfectInfoActivity extends BaseActivity {

	private NoScrollListView listView;

	private int data_type_name;

	// Read from the intent extra, defaulting to 0. It is sent as
	// ifc_cus_customer_line_houseinfo_id in both the load and save requests, and as
	// wms_cre_credit_head_id on every newly uploaded file record.
	private int wms_cre_credit_head_id;

	// Replaced by the intent extra in inItView. sendAll maps "1" to is_save "2" and "0" to is_save
	// "1", and the value is also sent with each load request.
	private String is_collection = "1";

	// One bean per picture category row, built by setMsg in server order. onActivityResult uses
	// requestCode - 1 and sendContinue uses type - 1 as indexes into this list.
	private List<LoanApplicationBean> list = new ArrayList<LoanApplicationBean>();
	private LoanApplicationListAdapter listAdapter;
	private View body_view;
	private TextView tv_properly_right, tv_check_last, tv_check_last_star,
			tv_properly, tv_state;
	private EditText et_properly;
	// The two result labels, in this order. sendAll matches the shown text to an index here and
	// reads the value_code at the same index of check_result_list, so the order must match the
	// server list.
	List<String> List_properly = new ArrayList<String>();
	// Refreshed from check_result_list on every load reply, so sendAll always maps labels to the
	// latest server codes.
	List<Map<String, Object>> check_result_list = new ArrayList<Map<String, Object>>();
	private RelativeLayout re_properly, re_house_property_assessment;
	private String oper_result = "";
	// Becomes 1 after the first load reply builds the rows. Later onResume reloads then refresh
	// only the header fields and keep the user's local picture edits.
	private int flag_image = 0;
	// Horizontal progress dialog shared by showProgress, sendFinish and onDestroy. It is created
	// lazily and set back to null in sendFinish, so the next upload gets a fresh dialog starting
	// at 0.
	private ProgressDialog dialog = null;
	private String filePath;
	// Each request code minus one is the index of the row in list that receives the picked
	// pictures, so these values must follow the row order from setMsg.
	private static final int FORM_REQUEST_NUM = 1; // 验房单
	private static final int ID_REQUEST_NUM = 2; // 验房评估
	private static final int HOUSE_REQUEST_NUM = 3; // 验房照片
	private static final int OTHER_REQUEST_NUM = 4;
	// Holds the latest picker result. It is still null when inItView copies it into pathList.
	private ArrayList<String> selectPath1;
	private InputMethodManager imm; // 失去焦点软键盘消失
	private TextView head_image;
	// Gets four entries in inItView, each the null value selectPath1 held at that time;
	// reassigning selectPath1 later does not change them. setMsg reads entry i for row i, so a
	// reply with more than four rows throws IndexOutOfBoundsException.
	private List<ArrayList<String>> pathList = new ArrayList<ArrayList<String>>();
	// Each entry holds the file, identify (the row item type), id (the row item id) and updataflag
	// 1. Its size is the count shown in the failure dialog, and it is cleared before each submit
	// and when that dialog is confirmed.
	private List<Map<String, Object>> noUpdateList = new ArrayList<Map<String, Object>>(); // 上传失败要重传
																							// 的
																							// 图片的file对象
	private List<Map<String, Object>> sendList = new ArrayList<Map<String, Object>>();
	// Every bean seeded from the server or produced by a first-pass upload, successful or failed.
	// changeList regroups these by type into the rows.
	private ArrayList<PictureBean> all_Picture_list = new ArrayList<PictureBean>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				break;
			// Load reply from onResume; msg.obj is the parsed response map.
			case 666:
				Map<String, Object> map_all = new HashMap<String, Object>();
				Map<String, Object> msg_json = (Map<String, Object>) msg.obj;
				if ("0".equals(CommonUtils.getO(msg_json,
						"assessment_sheet_state"))) { // 房产评估单状态，0为未填写，1为已填写
					tv_state.setText("未填写");
				} else if ("1".equals(CommonUtils.getO(msg_json,
						"assessment_sheet_state"))) {
					tv_state.setText("已填写");
				}
				// The right-side marker is hidden because the result row is disabled and only
				// shows the server value.
				tv_properly_right.setVisibility(View.GONE);
				// 审批结果 FCHC_HCDB 符合进件标准 FCHC_HCBDB 不符合进件标准
				if ("FCHC_HCDB".equals(CommonUtils.getO(msg_json, "oper_result"))) {
					tv_properly.setText("符合进件标准");
				} else if ("FCHC_HCBDB".equals(CommonUtils.getO(msg_json,
						"oper_result"))) {
					tv_properly.setText("不符合进件标准");
				}
				// Shows the advice text from the server reply.
				et_properly.setText(CommonUtils.getO(msg_json, "approval_advice"));
				if (flag_image == 0) {
					List<Map<String, Object>> data_codes = new ArrayList<Map<String, Object>>(); // 1
					List<Map<String, Object>> img_json = (List<Map<String, Object>>) msg_json
							.get("img_json");
					// Row definitions come from the data_detail_json of the first img_json entry,
					// so the reply must carry a non-empty img_json.
					data_codes = (List<Map<String, Object>>) img_json.get(0)
							.get("data_detail_json");
					setMsg(data_codes);
					List<Map<String, Object>> img_info = new ArrayList<Map<String, Object>>(); // 1
					img_info = (List<Map<String, Object>>) msg_json
							.get("img_info");
					// Existing images are seeded only when the server returned some; setImg then
					// needs at least two rows.
					if (img_info.size() > 0) {
						setImg(img_info);
					}
					flag_image = 1;
				}
				check_result_list = (List<Map<String, Object>>) msg_json
						.get("check_result_list");
				break;
			case 1002:
				success();
				break;
			// msg.obj must carry "type" (the 1-based row) and "position" (the picture index),
			// which sendContinue reads.
			case 2000:
				final Map<String, Object> sendAgain = (Map<String, Object>) msg.obj;
				HouseCheckDialog.showDialog(HouseCheckPerfectInfoActivity.this,
						new PopUpWindowCallBack() {

							@Override
							public void select(int index) {

								// Index 0 retries just this picture through sendContinue. Index 1
								// reruns sendFile in resend mode, which retries every picture
								// whose state is not 0.
								if (index == 0) {
									// 单张
									System.out.println("单张");
									showProgress(0);
									sendContinue(sendAgain);
								} else if (index == 1) {
									// 全部
									System.out.println("全部");
									showProgress(0);
									sendFile(true);
								}
							}
						});
				break;
			// Posted once at the end of each upload thread, whatever the outcome.
			case 101:
				sendFinish();
				break;
			case 102:
				showToast_Bottom("图片上传失败");
				break;
			// msg.obj is the count of pictures handled so far, which becomes the numerator of the
			// progress bar.
			case 104:
				int id = (Integer) msg.obj;
				showProgress(id);
				break;
			default:
				break;
			}

		};

	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_wms_loan_application;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by the confirm button to hide the soft keyboard before submitting.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setTitle("核查完善");
		inItView(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ifc_cus_customer_line_houseinfo_id", wms_cre_credit_head_id);
		map.put("is_collection", is_collection);
		HttpUtil.asyncGetMsg("/ifcm/getInitCheckInfo.do", null, map,
				new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						msg.what = 666;
						handler.sendMessage(msg);
					}
				}, 0);
	}

	// Reads the intent extras, inflates body_view as the list header, wires the header widgets and
	// attaches the empty row adapter. The rows stay empty until the first load reply reaches
	// setMsg.
	private void inItView(Bundle savedInstanceState) {

		pathList.add(selectPath1);
		pathList.add(selectPath1);
		pathList.add(selectPath1);
		pathList.add(selectPath1);
		wms_cre_credit_head_id = getIntent().getIntExtra(
				"wms_cre_credit_head_id", 0);
		// If the extra is absent, this leaves is_collection null.
		is_collection = getIntent().getStringExtra("is_collection");
		data_type_name = 848;
		LayoutInflater inflater = LayoutInflater.from(this);
		body_view = inflater.inflate(
				R.layout.body_property_verification,
				null);
		initHeadView_second(body_view);
		head_image = (TextView) findViewById(R.id.head_image);
		head_image.setText("确定");
		RelativeLayout.LayoutParams heads = (RelativeLayout.LayoutParams) head_image
				.getLayoutParams();
		// Sets a fixed width of 100 pixels for the confirm text button.
		heads.width = 100;
		head_image.setLayoutParams(heads);
		listView = (NoScrollListView) findViewById(R.id.activity_loan_application_listView);
		// Older Android versions require addHeaderView before setAdapter, so keep this order.
		listView.addHeaderView(body_view);
		// The adapter gets the handler so it can post messages into this activity.
		listAdapter = new LoanApplicationListAdapter(this, list, handler);
		listView.setAdapter(listAdapter);
	}

	// Looks up the header widgets inside body_view, greys out the result and advice fields and
	// makes them read-only, and registers the assessment row click.
	private void initHeadView_second(View view) {
		re_properly = (RelativeLayout) body_view
				.findViewById(R.id.re_properly);
		tv_properly = (TextView) body_view.findViewById(R.id.tv_property);
		et_properly = (EditText) body_view.findViewById(R.id.et_property);
		tv_properly_right = (TextView) body_view
				.findViewById(R.id.tv_property_right);
		et_properly.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 如果视图是scrollview，让scrollview禁止掉触摸
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// 处理平切事件，取消scrollview的禁止touch事件
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// 放开了，滚动事件回复
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
				}
				// Returning false leaves the event to the EditText itself, so its own scrolling
				// and selection still work.
				return false;
			}
		});
		tv_check_last = (TextView) body_view.findViewById(R.id.tv_check_last);
		tv_check_last_star = (TextView) body_view
				.findViewById(R.id.tv_check_last_star);

		tv_check_last.setTextColor(getResources().getColor(R.color.font_gray));
		tv_properly.setTextColor(getResources().getColor(R.color.font_gray));
		et_properly.setTextColor(getResources().getColor(R.color.font_gray));

		// Both fields only display the server values; they cannot be edited here.
		re_properly.setEnabled(false);
		et_properly.setFocusable(false);

		re_house_property_assessment = (RelativeLayout) body_view
				.findViewById(R.id.re_house_property_assessment);
		tv_state = (TextView) body_view.findViewById(R.id.tv_state);
		List_properly.add("符合进件标准");
		List_properly.add("不符合进件标准");
		// Opens the assessment screen with the record id and is_return 1. Returning from it
		// triggers onResume, which reloads the sheet state.
		re_house_property_assessment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("wms_cre_credit_head_id", wms_cre_credit_head_id);
				intent.putExtra("is_return", 1);
				System.out.println("单据主键" + wms_cre_credit_head_id);
				intent.setClass(HouseCheckPerfectInfoActivity.this,
             HousePropertyAssessmentBasicInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	// Replaces the rows with one bean per data_codes entry. Each bean gets value_meaning, the
	// 1-based position i + 1, ifc_sys_dict_data_id parsed as an int (a non-numeric value throws
	// NumberFormatException), pathList entry i, special_mark and value_code. A null argument
	// leaves the rows and the confirm button untouched.
	private void setMsg(List<Map<String, Object>> data_codes) {

		if (data_codes == null) {
			return;
		}
		list.clear();
		for (int i = 0; i < data_codes.size(); i++) {
			LoanApplicationBean bean = new LoanApplicationBean(CommonUtils
					.getO(data_codes.get(i), "value_meaning"), i + 1,
					Integer.parseInt(CommonUtils.getO(data_codes.get(i),
							"ifc_sys_dict_data_id")),
					pathList.get(i), CommonUtils
							.getO(data_codes.get(i),
									"special_mark"),
					CommonUtils.getO(data_codes.get(i), "value_code"));
			list.add(bean);
		}
		listAdapter.notifyDataSetChanged();

		// The confirm handler is installed only here, so tapping confirm before the first load
		// reply does nothing.
		head_image.setOnClickListener(new View.OnClickListener() {
			private boolean isCanClick = false;

			@Override
			public void onClick(View v) {
				// 隐藏本Activity的键盘
				imm.hideSoftInputFromWindow(getWindow().peekDecorView()
						.getWindowToken(), 0);
				isCanClick = true;
				// Clearing the failure list first and running changeList drops failed uploads from
				// the rows before sendAll computes which records to keep.
				noUpdateList.clear();
				changeList();
				sendAll();
			}
		});
	}

	// 初始化图片
	private void setImg(List<Map<String, Object>> img_info) {
		ArrayList<PictureBean> picList_1 = new ArrayList<PictureBean>();
		ArrayList<PictureBean> picList_2 = new ArrayList<PictureBean>();

		/*** 已有的图片发送到Java后台 ***/
		for (int i = 0; i < img_info.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("attachment_address",
					img_info.get(i).get("attachment_address"));
			map.put("data_detail_name", img_info.get(i).get("data_detail_name"));
			map.put("data_type_name", img_info.get(i).get("data_type_name"));
			map.put("attachment_old_name",
					img_info.get(i).get("attachment_old_name"));
			// The server file id is stored under the wms_cre_credit_head_id key of the record.
			map.put("wms_cre_credit_head_id",
					img_info.get(i).get("ifc_cre_file_info_id"));
			sendList.add(map);
			PictureBean Picture = new PictureBean();
			if("yf_yfd".equals(img_info.get(i).get("data_type_name"))){
				Picture.setHttp_image(0);
				Picture.setState(0);
				Picture.setType(list.get(0).getItemType());
				Picture.setUrl_path(img_info.get(i).get("attachment_address")+"");
				Picture.setReturn_path(img_info.get(i).get("attachment_address")+"");
				picList_1.add(Picture);
			}else if("yf_yfzp".equals(img_info.get(i).get("data_type_name"))){
				Picture.setHttp_image(0);
				Picture.setState(0);
				Picture.setType(list.get(1).getItemType());
				Picture.setUrl_path(img_info.get(i).get("attachment_address")+"");
				Picture.setReturn_path(img_info.get(i).get("attachment_address")+"");
				picList_2.add(Picture);
			}
			// Every bean is added here, including one built for a type matching neither branch,
			// which keeps its default fields.
			all_Picture_list.add(Picture);
		}
		// Rows 0 and 1 are replaced even when no image matched them, which leaves them with empty
		// lists.
		list.get(0).setList_picture(picList_1);
		list.get(1).setList_picture(picList_2);
		listAdapter.setListAdapter(list);
	}

	// Dismisses the progress dialog and clears it to null so the next upload starts a new one. It
	// then shows a non-cancelable one-button dialog with either the failure count or a success
	// text. Confirming either dialog clears noUpdateList and runs changeList so the rows show the
	// uploaded beans.
	private void sendFinish() {

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		int size = getAllsize();
		if (noUpdateList.size() > 0) {
			final Dialog dialogs = new Dialog(HouseCheckPerfectInfoActivity.this, R.style.dialog_corner);
			View oneButtonView = LayoutInflater.from(this).inflate(
					R.layout.house_dialog_one_button, null);
			TextView textView_message = (TextView) oneButtonView
					.findViewById(R.id.dialog_one_message);
			Button button_sure = (Button) oneButtonView
					.findViewById(R.id.dialog_one_button_sure);

			Window dialogWindow = dialogs.getWindow();

			// 去除dialog自带padding
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogs.setContentView(oneButtonView);

			dialogs.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
			dialogs.setCancelable(false);
			dialogs.show();

			textView_message.setText("有" + noUpdateList.size() + "张图片上传失败");
			button_sure.setText("确定");
			button_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					noUpdateList.clear();
					changeList();
					dialogs.dismiss();
				}
			});
		} else {
			if (dialog != null) {
				dialog.dismiss();
			}
			final Dialog dialogs = new Dialog(HouseCheckPerfectInfoActivity.this, R.style.dialog_corner);
			View oneButtonView = LayoutInflater.from(this).inflate(
					R.layout.house_dialog_one_button, null);
			TextView textView_message = (TextView) oneButtonView
					.findViewById(R.id.dialog_one_message);
			Button button_sure = (Button) oneButtonView
					.findViewById(R.id.dialog_one_button_sure);

			Window dialogWindow = dialogs.getWindow();

			// 去除dialog自带padding
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogs.setContentView(oneButtonView);

			dialogs.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
			dialogs.setCancelable(false);
			dialogs.show();

			textView_message.setText("图片上传成功");
			button_sure.setText("确定");
			button_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					noUpdateList.clear();
					changeList();
					dialogs.dismiss();
				}
			});
		}
		System.out.println(list);
	}

	// Percentage is progress / size * 100, where size counts the pictures with a state other than
	// 0. For example, progress 1 with size 4 gives 25 and the label "1/4". When size is 0 and
	// progress is 0, the float division gives NaN, which casts to 0.
	private void showProgress(int progress) {
		if (dialog == null) {
			dialog = new ProgressDialog(HouseCheckPerfectInfoActivity.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置样式为水平的
			dialog.setCancelable(false);
			dialog.setMessage("正在上传图片");
		}
		int size = getAllsize();
		dialog.setProgress((int) ((float) progress / size * 100.0));
		dialog.setProgressNumberFormat(progress + "/" + size);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	// Non-cancelable confirmation after a successful save. Its button sets result code 800,
	// deletes the BitmapUtils cache files and closes the screen.
	private void success() {

		final Dialog dialog = new Dialog(HouseCheckPerfectInfoActivity.this,
				R.style.dialog_corner);
		View oneButtonView = LayoutInflater.from(this).inflate(
        R.layout.house_dialog_one_button, null);
		TextView textView_message = (TextView) oneButtonView
				.findViewById(R.id.dialog_one_message);
		Button button_sure = (Button) oneButtonView
				.findViewById(R.id.dialog_one_button_sure);

		Window dialogWindow = dialog.getWindow();

		// 去除dialog自带padding
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.setContentView(oneButtonView);
		dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		dialog.setCancelable(false);
		dialog.show();

		textView_message.setText("提交成功！");
		button_sure.setText("知道了");
		button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setResult(800);
				BitmapUtils.deleteCacheFile();
				finish();
				dialog.dismiss();
			}
		});
	}

	// On a worker thread, visits every picture in every row whose state is not 0, in row order.
	// For each one it compresses the image, uploads the compressed file and records the outcome.
	// It posts 101 when the whole pass is finished.
	private void sendFile(final boolean resend) {
		new Thread() {
			public void run() {
				int i = 0;

				/** 所有图片包含上传之前和之后的数据 **/

				for (int j = 0; j < list.size(); j++) {

					LoanApplicationBean item = list.get(j);

					if (item.getList_picture() == null) {
						continue;
					}

					// i counts every picture attempted, so the progress posted after a success
					// includes earlier failures.
					for (int m = 0; m < item.getList_picture().size(); m++) {

						if (item.getList_picture().get(m).getState() == 0) {
							continue;
						}

						Map<String, Object> result_map = new HashMap<String, Object>();
						filePath = item.getList_picture().get(m).getUrl_path();
						// Compression reports its output through BitmapUtils.fileluban. The thread
						// waits one second and then loops until that field is non-null before
						// reading it.
						BitmapUtils.lubanCompressImage(
								HouseCheckPerfectInfoActivity.this, filePath);
						try {
							sleep(1000);// 暂停1000ms
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						while (true) {
							if (BitmapUtils.fileluban != null) {
								System.out.println("wsyyyyy");
								break;
							} else {
								System.out.println("wsy");
							}
						}
						File file = BitmapUtils.fileluban;
						i = i + 1;
						String msg = "";
						try {
							msg = HttpUtil
									.uploadFile("/ifcm/saveFileInfo.do", file);
							System.out.println(msg + "==========图片路径");
						} catch (Exception e) {
						}
						Map<String, Object> map = new HashMap<String, Object>();

						map = CommonUtils
								.handleMsg(msg.toString(), Map.class);

						// A ret_code of "000" means the upload succeeded, and ret_data holds the
						// server address of the stored file.
						if (CommonUtils.getO(map, "ret_code").equals("000")) {
							result_map.put("attachment_address", CommonUtils
									.getO(map, "ret_data"));

							result_map.put("data_detail_name",
									item.getValue_code());
							result_map.put("data_type_name",
									item.getValue_code());
							result_map.put("attachment_old_name",
									file.getName());
							result_map.put("wms_cre_credit_head_id",
									wms_cre_credit_head_id);
							sendList.add(result_map);
							// On a resend, the existing row bean itself becomes state 0. On a
							// first pass, the row bean keeps its state and a new state-0 bean is
							// added to all_Picture_list, for changeList to merge into the rows
							// later.
							if (resend) {
								item.getList_picture().get(m).setState(0);
								item.getList_picture().get(m).setReturn_path(
										(String) result_map.get("attachment_address"));
							} else {

								PictureBean picture = new PictureBean();
								picture.setHttp_image(1);
								picture.setPosition(m);
								picture.setState(0);
								picture.setType(item.getItemType());
								String returnPath = (String) result_map
										.get("attachment_address");
								picture.setUrl_path(item.getList_picture()
										.get(m).getUrl_path());
								picture.setReturn_path(returnPath);
								all_Picture_list.add(picture);
							}

							Message msgs = new Message();
							msgs.obj = i;
							msgs.what = 104;
							handler.sendMessage(msgs);
							System.out.println(map);
							System.out.println(result_map);
						} else {// 上传失败
							// Only a first pass records the failed bean (state 1) in
							// all_Picture_list; a resend leaves the row bean as it is. Both modes
							// queue the file in noUpdateList.
							if (!resend) {
								PictureBean picture = new PictureBean();
								picture.setHttp_image(1);
								picture.setPosition(m);
								picture.setState(1);
								picture.setType(item.getItemType());
								picture.setUrl_path(item.getList_picture()
										.get(m).getUrl_path());
								all_Picture_list.add(picture);
							}
							Map<String, Object> noUpdateMap = new HashMap<String, Object>();
							noUpdateMap.put("file", file);
							noUpdateMap.put("identify", item.getItemType());
							noUpdateMap.put("id", item.getItemID());
							noUpdateMap.put("updataflag", 1);
							noUpdateList.add(noUpdateMap);

						}
					}
				}
				handler.sendEmptyMessage(101);
			};

		}.start();
	}

	// 重新上传单张
	private void sendContinue(final Map<String, Object> sendAgain) {

		final int i = Integer.valueOf(sendAgain.get("type").toString());

		final int j = Integer.valueOf(sendAgain.get("position").toString());

		new Thread() {
			public void run() {
				LoanApplicationBean item = list.get(i - 1);
				Map<String, Object> result_map = new HashMap<String, Object>();
				filePath = item.getList_picture().get(j).getUrl_path();
				File file = new File(filePath);
				String msg = "";
				try {
					msg = HttpUtil.uploadFile("/ifcm/saveFileInfo.do", file);
					System.out.println(msg + "==========图片路径");
				} catch (Exception e) {
				}
				Map<String, Object> map = new HashMap<String, Object>();

				map = CommonUtils.handleMsg(msg.toString(), Map.class);
				if (CommonUtils.getO(map, "ret_code").equals("000")) {
					item.getList_picture().get(j).setState(0);
					result_map.put("attachment_address", CommonUtils
							.getO(map, "ret_data"));
					result_map.put("data_detail_name", item.getValue_code());
					result_map.put("data_type_name", item.getValue_code());
					result_map.put("attachment_old_name", file.getName());
					result_map.put("wms_cre_credit_head_id",
							wms_cre_credit_head_id);
					sendList.add(result_map);
					item.getList_picture().get(j).setReturn_path(
							(String) result_map.get("attachment_address"));
					Message msgs = new Message();
					// Progress is always posted as 1, since only one picture is handled.
					msgs.obj = 1;
					msgs.what = 104;
					handler.sendMessage(msgs);
				} else {
					Map<String, Object> noUpdateMap = new HashMap<String, Object>();
					noUpdateMap.put("file", file);
					noUpdateMap.put("identify", item.getItemType());
					noUpdateMap.put("id", item.getItemID());
					noUpdateMap.put("updataflag", 1);
					noUpdateList.add(noUpdateMap);
				}
				handler.sendEmptyMessage(101);
			};

		}.start();
	}

	// 按分类重建图片列表，去除未上传成功的记录（保留待上传的）
	private void changeList() {
		for (int i = 0; i < this.list.size(); i++) {
			LoanApplicationBean bean = list.get(i);
			ArrayList<PictureBean> listBean = new ArrayList<PictureBean>();
			int waitPictureSize = getWaitPictureSize(bean);
			for (int j = 0; j < all_Picture_list.size(); j++) {
				if (all_Picture_list.get(j).getType() == bean.getItemType()) {
					listBean.add(all_Picture_list.get(j));
				}
			}
			// Example: the row holds [A state 0 path p1, P state 2, Q state 2] and
			// all_Picture_list holds [A, P' state 0 path p2, Q' state 1] for that type.
			// waitPictureSize is 2, so only index 0 (A) is checked; p1 is a success path, so the
			// row becomes [A, P', Q'].
			for (int k = listBean.size() - waitPictureSize - 1; k >= 0; k--) {
				PictureBean listPic = listBean.get(k);
				if (getSuccessReturnPath().size() > 0) {
					if (!getSuccessReturnPath().contains(
							listPic.getReturn_path())) {
						listBean.remove(k);
					}
				} else {
					listBean.remove(k);
				}

			}
			bean.setList_picture(listBean);
		}
		this.listAdapter.setListAdapter(list);
	}

	@SuppressLint("ShowToast")
	private void sendAll() {
		ArrayList<String> successPath = getSuccessReturnPath();
		if (successPath.size() == 0) {
			sendList.clear();
		} else {
			for (int i = sendList.size() - 1; i >= 0; i--) {
				if (!successPath.contains(sendList.get(i).get(
						"attachment_address"))) {
					sendList.remove(i);
				}
			}

		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ifc_cus_customer_line_houseinfo_id", wms_cre_credit_head_id);
		map.put("file_info_json",
				new Gson().toJson(sendList));
		for (int j = 0; j < List_properly.size(); j++) {
			if (List_properly.get(j).equals(tv_properly.getText() + "")) {
				// Example: the text "不符合进件标准" matches index 1, so oper_result becomes the
				// value_code of check_result_list entry 1. That list needs at least as many
				// entries as List_properly has labels.
				oper_result = check_result_list.get(j).get("value_code") + "";
			}
		}
		if ("符合进件标准".equals(tv_properly.getText().toString())) {
			map.put("oper_result", oper_result);
		} else if ("不符合进件标准".equals(tv_properly.getText().toString())) {
			map.put("oper_result", oper_result);

		} else {
			// If the result text is neither label, the method returns here and nothing is posted.
			Toast.makeText(this, "有必填项为填写，请填写后提交", 500).show();
			return;
		}
		if (is_collection.equals("1")) {
			map.put("is_save", "2");

		} else if (is_collection.equals("0")) {
			map.put("is_save", "1");
		}
		map.put("approval_advice", et_properly.getText().toString()); // 审批建议
		System.out.println(map);
		HttpUtil.asyncPostMsg("/ifcm/saveCheckResultInfo.do", this, map,
				new FinishCallBack(), 0);
	}

	class FinishCallBack extends HttpMsgCallbackImpl {
		@Override
		public void onSuccess(Message msg) {
			msg.what = 1002;
			handler.sendMessage(msg);
		}
	}

	// Counts the pictures across all rows that are not state 0, meaning newly picked or failed
	// ones. showProgress uses this as the denominator.
	private int getAllsize() {
		int size = 0;
		for (int i = 0; i < list.size(); i++) {
			LoanApplicationBean item = list.get(i);
			if (item.getList_picture() == null)
				continue;
			for (int k = 0; k < item.getList_picture().size(); k++) {
				if (item.getList_picture().get(k).getState() != 0) {
					size = size + 1;
				}
			}
		}
		return size;
	}

	// Same count as getAllsize but for one row. changeList keeps that many beans at the end of the
	// row's type group.
	private int getWaitPictureSize(LoanApplicationBean loanApplicationBean) {
		ArrayList<PictureBean> pictureBeans = loanApplicationBean
				.getList_picture();
		int waitPicture = 0;
		if (pictureBeans != null && loanApplicationBean.getList_picture().size() > 0) {
			for (int i = 0; i < loanApplicationBean.getList_picture().size(); i++) {
				if (loanApplicationBean.getList_picture().get(i).getState() != 0)
					waitPicture++;
			}
		}
		return waitPicture;
	}

	// Return paths of every state-0 bean across all rows. Duplicates and null paths are kept as
	// they come.
	private ArrayList<String> getSuccessReturnPath() {
		ArrayList<String> successPathList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			ArrayList<PictureBean> listChange = list.get(i).getList_picture();
			if (listChange != null) {
				for (int j = 0; j < listChange.size(); j++) {
					if (listChange.get(j).getState() == 0) {
						successPathList.add(listChange.get(j).getReturn_path());
					}
				}

			}
		}
		return successPathList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<PictureBean> mPictureList;
		switch (requestCode) {
		case FORM_REQUEST_NUM: // 验房单
			if (resultCode == Activity.RESULT_OK) {
				mPictureList = new ArrayList<PictureBean>();
				selectPath1 = data.getStringArrayListExtra("select_result");
				ArrayList<PictureBean> updataList = (ArrayList<PictureBean>) data
						.getSerializableExtra("objectList");
				if (updataList != null) {
					list.get(requestCode - 1).setList_picture(updataList);
				}
				if (list.get(requestCode - 1).getList_picture() != null) {
					int pictureSize = list.get(requestCode - 1).getList_picture()
							.size(); // 设置有多少图片

					for (int i = 0; i < pictureSize; i++) {
						mPictureList.add(list.get(requestCode - 1)
								.getList_picture().get(i));
					}
					if (selectPath1 != null && selectPath1.size() > 0) {
						// Example: the row already has 2 pictures and 3 paths were picked, so i
						// runs from 2 to 4 and reads paths 0 to 2, leaving the row with 5
						// pictures.
						for (int i = pictureSize; i < selectPath1.size()
								+ pictureSize; i++) {
							PictureBean picture = new PictureBean();
							picture.setHttp_image(1);
							picture.setState(2);
							picture.setType(list.get(requestCode - 1)
									.getItemType());
							picture.setUrl_path(selectPath1.get(i - pictureSize));
							mPictureList.add(picture);
						}
					}
				} else {
					if ( selectPath1 != null
							&& selectPath1.size() > 0) {
						for (int i = 0; i < selectPath1.size(); i++) {
							PictureBean picture = new PictureBean();
							picture.setHttp_image(1);
							picture.setState(2);
							picture.setType(list.get(requestCode - 1)
									.getItemType());
							picture.setUrl_path(selectPath1.get(i));
							mPictureList.add(picture);
						}

					}
				}
				list.get(requestCode - 1).setList_picture(mPictureList);
				listAdapter.setListAdapter(list);

				if (selectPath1 != null && selectPath1.size() > 0) {
					showProgress(0);
					sendFile(false);
				} else {
					System.out.println("验房单");
				}
			}
			System.out.println("FORM_REQUEST_NUM");
			break;
		case ID_REQUEST_NUM: // 验房评估
			if (resultCode == Activity.RESULT_OK) {
				mPictureList = new ArrayList<PictureBean>();
				selectPath1 = data.getStringArrayListExtra("select_result");
				ArrayList<PictureBean> updataList = (ArrayList<PictureBean>) data
						.getSerializableExtra("objectList");
				if (updataList != null) {
					list.get(requestCode - 1).setList_picture(updataList);
				}
				if (list.get(requestCode - 1).getList_picture() != null) {
					int pictureSize = list.get(requestCode - 1).getList_picture()
							.size(); // 设置有多少图片

					for (int i = 0; i < pictureSize; i++) {
						mPictureList.add(list.get(requestCode - 1)
								.getList_picture().get(i));
					}
					if (selectPath1 != null && selectPath1.size() > 0) {
						for (int i = pictureSize; i < selectPath1.size()
								+ pictureSize; i++) {
							PictureBean picture = new PictureBean();
							picture.setHttp_image(1);
							picture.setState(2);
							picture.setType(list.get(requestCode - 1)
									.getItemType());
							picture.setUrl_path(selectPath1.get(i - pictureSize));
							mPictureList.add(picture);
						}
					}
				} else {
					if ( selectPath1 != null
							&& selectPath1.size() > 0) {
						for (int i = 0; i < selectPath1.size(); i++) {
							PictureBean picture = new PictureBean();
							picture.setHttp_image(1);
							picture.setState(2);
							picture.setType(list.get(requestCode - 1)
									.getItemType());
							picture.setUrl_path(selectPath1.get(i));
							mPictureList.add(picture);
						}

					}
				}
				list.get(requestCode - 1).setList_picture(mPictureList);
				listAdapter.setListAdapter(list);

				if (selectPath1 != null && selectPath1.size() > 0) {
					showProgress(0);
					sendFile(false);
				} else {
					System.out.println("验房评估");
				}

			}
			System.out.println("ID_REQUEST_NUM");
			break;
		case HOUSE_REQUEST_NUM: // 验房照片
			if (resultCode == Activity.RESULT_OK) {
				// Request code 3 maps to row index 2.
				int position = requestCode - 1;
				mPictureList = new ArrayList<PictureBean>();
				selectPath1 = data.getStringArrayListExtra("select_result");
				ArrayList<PictureBean> updataList = (ArrayList<PictureBean>) data
						.getSerializableExtra("objectList");
				if (updataList != null) {
					list.get(position).setList_picture(updataList);
				}
				System.out.println("formSelectPath" + selectPath1);
				if (list.get(position).getList_picture() != null) {
					int pictureSize = list.get(position).getList_picture()
							.size(); // 设置有多少图片
					for (int i = 0; i < pictureSize; i++) {
						mPictureList.add(list.get(position).getList_picture().get(i));
					}
					if ( selectPath1 != null && selectPath1.size() > 0) {
						for (int i = pictureSize; i < selectPath1.size()
								+ pictureSize; i++) {
							PictureBean picture = new PictureBean();
							picture.setHttp_image(1);
							picture.setState(2);
							picture.setType(list.get(position).getItemType());
							picture.setUrl_path(selectPath1.get(i - pictureSize));
							mPictureList.add(picture);
						}
					}
				} else {
					if (selectPath1 != null
							&& selectPath1.size() > 0) {
						for (int i = 0; i < selectPath1.size(); i++) {
							PictureBean picture = new PictureBean();
							picture.setHttp_image(1);
							picture.setState(2);
							picture.setType(list.get(position).getItemType());
							picture.setUrl_path(selectPath1.get(i));
							mPictureList.add(picture);
						}

					}
				}

				list.get(position).setList_picture(mPictureList);
				listAdapter.setListAdapter(list);

				if (selectPath1 != null
						&& selectPath1.size() > 0) {
					showProgress(0);
					sendFile(false);
				} else {
					System.out.println("验房照片");
				}

			}
			System.out.println("HOUSE_REQUEST_NUM");
			break;
		case OTHER_REQUEST_NUM:
			if (resultCode == Activity.RESULT_OK) {
				mPictureList = new ArrayList<PictureBean>();

				selectPath1 = data.getStringArrayListExtra("select_result");
				ArrayList<PictureBean> updataList = (ArrayList<PictureBean>) data
						.getSerializableExtra("objectList");
				if (updataList != null) {
					list.get(requestCode - 1).setList_picture(updataList);
				}
				if (list.get(requestCode - 1).getList_picture() != null) {
					int pictureSize = list.get(requestCode - 1).getList_picture()
							.size(); // 设置有多少图片

					for (int i = 0; i < pictureSize; i++) {
						mPictureList.add(list.get(requestCode - 1)
								.getList_picture().get(i));
					}
					if (selectPath1 != null && selectPath1.size() > 0) {
						for (int i = pictureSize; i < selectPath1.size()
								+ pictureSize; i++) {
							PictureBean picture = new PictureBean();
							picture.setHttp_image(1);
							picture.setState(2);
							picture.setType(list.get(requestCode - 1)
									.getItemType());
							picture.setUrl_path(selectPath1.get(i - pictureSize));
							mPictureList.add(picture);
						}
					}
				} else {

					if (selectPath1 != null
							&& selectPath1.size() > 0) {
						for (int i = 0; i < selectPath1.size(); i++) {
							PictureBean picture = new PictureBean();
							picture.setHttp_image(1);
							picture.setState(2);
							picture.setType(list.get(requestCode - 1)
									.getItemType());
							picture.setUrl_path(selectPath1.get(i));
							mPictureList.add(picture);
						}

					}
				}
				list.get(requestCode - 1).setList_picture(mPictureList);
				listAdapter.setListAdapter(list);
			}
			System.out.println("OTHER_REQUEST_NUM");
			break;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getList() != null) {
				int size = list.get(i).getList().size();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps the progress dialog from outliving the activity window.
		if (dialog != null) {
			dialog.cancel();
		}
		System.out.println("===========关闭页面");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast holds because list is an ArrayList; the beans must also be serializable when
		// the bundle is written.
		outState.putSerializable("list", (Serializable) list);
	}

	@Override
	public void back(View view) {
		ArrayList<String> returnPath = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			LoanApplicationBean item = list.get(i);
			if (item.getList_picture() != null
					&& item.getList_picture().size() > 0) {
				for (int m = 0; m < item.getList_picture().size(); m++) {
					PictureBean listChange = item.getList_picture().get(m);
					if (listChange.getHttp_image() == 1) {
						returnPath.add(listChange.getReturn_path());
					}
				}
			}
		}
		// Closes the screen without setting a result or deleting the cache, unlike the success
		// path.
		finish();
	}

	// 返回键关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, closes the screen; the event is still
		// passed on to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			ArrayList<String> returnPath = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				LoanApplicationBean item = list.get(i);
				if (item.getList_picture() != null
						&& item.getList_picture().size() > 0) {
					for (int m = 0; m < item.getList_picture().size(); m++) {
						PictureBean listChange = item.getList_picture().get(m);
						if (listChange.getHttp_image() == 1) {
							returnPath.add(listChange.getReturn_path());
						}
					}
				}
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
