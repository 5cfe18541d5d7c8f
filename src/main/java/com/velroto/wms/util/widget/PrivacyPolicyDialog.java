/*
 * A two-step consent prompt. The first dialog shows text with two tappable agreement titles that
 * open their activities. Agree dismisses it and calls select(1); reject opens a second dialog.
 * There, agree also calls select(1), while reject finishes the host activity without calling the
 * callback. createDialog builds both so that neither back nor an outside touch closes them,
 * leaving the buttons as the only way out.
 */
package com.velroto.wms.util.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.wms.loan.activity.PrivacyActivity;
import com.velroto.wms.wms.loan.activity.ServiceActivity;

/**
 * 首次进入时的隐私政策提示框
 * 同意：回调select(1)；不同意：再次提示，仍不同意则退出
 */
public class PrivacyPolicyDialog {
	private Activity activity;

	public PrivacyPolicyDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示隐私政策提示框
	 */
	public void showPrivacyPolicyDialog(final PopUpWindowCallBack callBack) {
		final Dialog dialog = createDialog(R.layout.layout_privacy_policy);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		SpannableStringBuilder content = new SpannableStringBuilder();
		// The app name is read from resources and inserted into the greeting.
		content.append("欢迎使用" + activity.getString(R.string.app_name) + "！我们非常重视您的个人信息和隐私保护。"
				+ "在您使用前，请仔细阅读");
		appendLink(content, "《用户服务协议》", ServiceActivity.class);
		content.append("和");
		appendLink(content, "《隐私政策》", PrivacyActivity.class);
		content.append("。我们会在您授权后收集必要的设备存储权限，用于保存临时文件及图片缓存。"
				+ "点击“同意”即表示您已阅读并同意上述条款。");
		tv_content.setText(content);
		// Without LinkMovementMethod, the ClickableSpans would not receive taps.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());

		dialog.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callBack.select(1);
			}
		});
		dialog.findViewById(R.id.tv_reject).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showSecondDialog(callBack);
			}
		});
		dialog.show();
	}

	/**
	 * 不同意时的再次提示
	 */
	private void showSecondDialog(final PopUpWindowCallBack callBack) {
		final Dialog dialog = createDialog(R.layout.layout_privacy_policy_second);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		tv_content.setText("我们需要依据隐私政策为您提供服务，若您不同意，将无法使用本应用。");
		dialog.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callBack.select(1);
			}
		});
		dialog.findViewById(R.id.tv_reject).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Refusing twice ends the host activity; select is never called on this path.
				activity.finish();
			}
		});
		dialog.show();
	}

	private Dialog createDialog(int layoutId) {
		Dialog dialog = new Dialog(activity, R.style.dialog_corner);
		// Inflated with a null parent, so the root's XML layout params are ignored; the width is
		// set below instead.
		dialog.setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is four fifths of the screen: 1080px becomes 864px.
		lp.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	//可点击的协议名称，点击打开对应页面
	private void appendLink(SpannableStringBuilder builder, String text, final Class<?> cls) {
		// The start index is captured before appending, so both spans cover exactly the appended
		// title.
		int start = builder.length();
		builder.append(text);
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				activity.startActivity(new Intent(activity, cls));
			}
		}, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0084E8")),
				start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
