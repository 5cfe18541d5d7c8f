/*
 * Shows full-width dialogs that ask for a required reason and send it to a server. Once the user
 * types a reason, the dialog closes and sends it, with a record identifier, through HttpUtil,
 * which passes the reply to the caller's HttpCallback. All three methods inflate the same
 * two-button layout and wire a back label, a confirm button and a cancel button. Back and cancel
 * only hide the keyboard and close the dialog. Each call overwrites the static InputMethodManager
 * field, and every listener reads it, so listeners of an older dialog use whichever manager the
 * most recent call stored.
 */
package com.velroto.wms.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.http.HttpCallback;
import com.velroto.wms.util.http.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditTextDialog {
	/**
	 * Shared by the listeners of every dialog this class shows. Each show method assigns it before
	 * the dialog appears, so it is set before any listener can run.
	 */
	private static InputMethodManager imm;

	/**
	 * Asks for a void reason for the row at position in data. On confirm it sends advice, that
	 * row's wms_cre_credit_head_id, pass=nullify and debtKey by GET to setDocumentVoidUp.do.
	 * data.get(position) is read only at confirm time, so the list must still hold that index when
	 * the button is tapped.
	 */
	public static void showDialog(final int debtKey, final Context context, final int position,
								  final List<Map<String, Object>> data, final HttpCallback callback) {
		final Dialog dialog = new Dialog(context, R.style.dialog_corner);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext_twobutton, null);
		final TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_et_title);
		TextView dialog_et_back = (TextView) view.findViewById(R.id.dialog_et_back);

		final EditText editText_message = (EditText) view.findViewById(R.id.dialog_et_message);
		Button button_sure = (Button) view.findViewById(R.id.dialog_et_button_sure);
		Button button_cance = (Button) view.findViewById(R.id.dialog_et_button_cancel);
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

		Window dialogWindow = dialog.getWindow();
		// Clearing the decor padding lets the MATCH_PARENT width reach the screen edges instead of
		// being inset by the theme's window padding.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		// With outside touches and the back key both disabled, the back label, confirm and cancel
		// are the only ways to close this dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		dialogTitle.setText("作废原因");
		editText_message.setHint("请输入作废原因（必填）");
		dialog_et_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forces the window's keyboard state to hidden, and also hides the keyboard
				// through the edit field's token, before dismissing.
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				imm.hideSoftInputFromWindow(editText_message.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only empty text is rejected, so a reason made only of spaces passes. On
				// rejection the dialog stays open and the typed text is kept.
				if (TextUtils.isEmpty(editText_message.getText().toString())) {
					Toast.makeText(context,"作废原因不能为空", 500).show();
				} else {
					// The keyboard is hidden while the field's window token is still attached,
					// before dismiss removes the window.
					imm.hideSoftInputFromWindow(editText_message.getWindowToken(), 0);
					dialog.dismiss();
					Map<String, Object> map = new HashMap<String, Object>();
					// getText() returns the field's Editable, and that object, not a String copy,
					// is what goes into the map handed to HttpUtil.
					map.put("advice", editText_message.getText());
					map.put("wms_cre_credit_head_id", data.get(position).get("wms_cre_credit_head_id"));
					map.put("pass", "nullify");
					map.put("debtkey", debtKey);
					HttpUtil.asyncGetMsg("/wms/setDocumentVoidUp.do", context, map, callback);
				}
			}
		});
		button_cance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the back label, cancel sets a visible, adjust-resize soft input mode on
				// the window before hiding the keyboard and dismissing.
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				imm.hideSoftInputFromWindow(editText_message.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
	}


	/**
	 * Like showDialog, but debtKey chooses the title, hint and empty-input toast wording. On
	 * confirm it POSTs approval_advice, the row's ifc_cus_customer_line_houseinfo_id as ifc_id, a
	 * pass value, and debtKey as approval_module to setBillcancel.do.
	 */
	public static void showGuoQiDialog(final int debtKey, final Context context, final int position,
									   final List<Map<String, Object>> data, final HttpCallback callback) {
		final Dialog dialog = new Dialog(context, R.style.dialog_corner);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext_twobutton, null);
		final TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_et_title);
		TextView dialog_et_back = (TextView) view.findViewById(R.id.dialog_et_back);

		final EditText editText_message = (EditText) view.findViewById(R.id.dialog_et_message);
		Button button_sure = (Button) view.findViewById(R.id.dialog_et_button_sure);
		Button button_cance = (Button) view.findViewById(R.id.dialog_et_button_cancel);
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		dialog.setCancelable(false);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		// Example: debtKey 14 gets the loan-stop wording, 1 gets the void wording, and any other
		// value, such as 3, gets the expiry wording.
		if(debtKey==14){
			dialogTitle.setText("停贷原因");
			editText_message.setHint("请输入停贷原因（必填）");
		}else if(debtKey==1){
			dialogTitle.setText("作废原因");
			editText_message.setHint("请输入作废原因（必填）");
		}else{
			dialogTitle.setText("过期原因");
			editText_message.setHint("请输入过期原因（必填）");
		}

		dialog_et_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editText_message.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input keeps the dialog open. The toast wording follows the same three
				// debtKey branches as the title.
				if (TextUtils.isEmpty(editText_message.getText().toString())) {
					if(debtKey==14){
						Toast.makeText(context,"停贷原因不能为空", 500).show();
					}else if(debtKey==1){
						Toast.makeText(context,"请填写作废原因", 500).show();
					}else{
						Toast.makeText(context,"过期原因不能为空", 500).show();
					}
				} else {
					imm.hideSoftInputFromWindow(editText_message.getWindowToken(), 0);
					dialog.dismiss();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("approval_advice", editText_message.getText());
					map.put("ifc_id", data.get(position).get("ifc_cus_customer_line_houseinfo_id"));
					// pass is overtime only for debtKey 14; both other branches send overdue.
					if(debtKey==14){
						map.put("pass", "overtime");
					}else if(debtKey==1){
						map.put("pass", "overdue");
					}else{
						map.put("pass", "overdue");
					}
					map.put("approval_module", debtKey);
					// Writes the whole request map, typed reason included, to standard output
					// before the POST.
					System.out.println(map);
					HttpUtil.asyncPostMsg("/ifcm/setBillcancel.do", context, map, callback);
				}
			}
		});
		button_cance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editText_message.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Asks for a revocation reason for one record whose id is passed in directly, rather than as a
	 * list and position. On confirm it POSTs operation_reason, oper_type 2, and that id under the
	 * key ifc_cus_customer_line_houseinfo_id to sendClaimOper.do.
	 */
	public static void showCheXiaoDialog(final Context context, final String wms_cre_credit_head_id, final HttpCallback callback) {
		final Dialog alertDialog = new Dialog(context, R.style.dialog_corner);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext_twobutton, null);
		final TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_et_title);
		TextView dialog_et_back = (TextView) view.findViewById(R.id.dialog_et_back);

		final EditText editText_message = (EditText) view.findViewById(R.id.dialog_et_message);
		Button button_sure = (Button) view.findViewById(R.id.dialog_et_button_sure);
		Button button_cance = (Button) view.findViewById(R.id.dialog_et_button_cancel);
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

		Window dialogWindow = alertDialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(view);
		alertDialog.setCancelable(false);
		alertDialog.show();

		//		设置title文字
		dialogTitle.setText("撤销原因");
		editText_message.setHint("请输入撤销原因（必填）");
		dialog_et_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editText_message.getWindowToken(), 0);
				alertDialog.dismiss();
			}
		});
		button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only empty input is blocked. A toast asks for the revocation reason and the
				// dialog stays open.
				if (TextUtils.isEmpty(editText_message.getText().toString())) {
					Toast.makeText(context,"请填写撤销原因", 500).show();
				} else {
					imm.hideSoftInputFromWindow(editText_message.getWindowToken(), 0);
					alertDialog.dismiss();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("operation_reason", editText_message.getText());
					map.put("oper_type", "2");
					map.put("ifc_cus_customer_line_houseinfo_id", wms_cre_credit_head_id);
					System.out.println(map);
					HttpUtil.asyncPostMsg("/ifcm/sendClaimOper.do", context, map, callback);
				}
			}
		});
		button_cance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editText_message.getWindowToken(), 0);
				alertDialog.dismiss();
			}
		});
	}

}
