/*
 * Shows two bottom-anchored popup windows over an Activity: a multi-choice list whose confirmed
 * picks are returned as one comma-joined string, and a two-button delete confirmation. Both dim
 * the activity window to half alpha while shown and restore full alpha in their dismiss listener.
 * Each show method replaces the stored pop, so CustomPopwindowClose acts on the most recently
 * shown window. Selection state lives in static fields shared by every instance; customPopupWindow
 * resets them on each show, and its list adapter is given a Handler that writes the current
 * selection into them.
 */
package com.velroto.wms.util.pupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.ScreenUtils;
import com.velroto.wms.util.android.MultiChoiceCallBack;
import com.velroto.wms.wms.loan.adapter.HousePropertyAssessmentBasicInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseAssessPopWindow {
    private Context context;
    private PopupWindow pop;

    private HousePropertyAssessmentBasicInfoAdapter adapter;
    private TextView tv_popwindow_house_assess_sure;
    private ListView lv_popwindow_house_assess;
    /**
     * Static, so these three values are shared across all instances: list_ holds the latest
     * selection delivered through the Handler, list_commit collects confirmed items, and content
     * keeps the last joined result.
     */
    static String content = "";
    static List<String> list_ = new ArrayList<String>();
    static List<String> list_commit = new ArrayList<String>();

    /**
     * The pop passed here is only kept until a show method builds and stores its own window.
     */
    public HouseAssessPopWindow(Context context, PopupWindow pop) {
        this.context = context;
        this.pop = pop;
    }

    /**
     * 取消
     */
    public void CustomPopwindowClose() {
        // The null check lets this be called before any window has been shown.
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    }

    /**
     * 弹出菜单
     */
    @SuppressLint("InflateParams")
    public void customPopupWindow(View parant, LinearLayout tvSearchName, final List<String> list, String ListContent, final MultiChoiceCallBack callBack) {

        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.wms_popwindow_house_assess, null);
        // The popup takes the anchor's current width, which is 0 if parant has not been laid out
        // yet.
        int width = parant.getWidth();
        // 初始化PopupWindow
        pop = new PopupWindow(tvSearchName);
        pop.setWidth(width);
        pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Setting a background drawable is what lets the outside-touch and focus settings dismiss
        // the window on older Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        setBackgroundAlpha(0.5f);
        // 使其聚集
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setContentView(contentView);

        ViewGroup rootView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);

        // The first child of the content frame only supplies a window token for showAtLocation;
        // the position comes from the gravity.
        View review = rootView.getChildAt(0);
        pop.showAtLocation(review, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 加载控件
        tv_popwindow_house_assess_sure = (TextView) contentView.findViewById(R.id.tv_popwindow_house_assess_sure);
        lv_popwindow_house_assess = (ListView) contentView.findViewById(R.id.lv_popwindow_house_assess);
        LinearLayout ll_popwindow_house_assess_sure = (LinearLayout) contentView.findViewById(R.id.ll_popwindow_house_assess_sure);

        // An UNSPECIFIED spec measures the confirm bar at its natural height without waiting for a
        // layout pass.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_popwindow_house_assess_sure.measure(spec, spec);
        int height = ll_popwindow_house_assess_sure.getMeasuredHeight();

        int result = ScreenUtils.calcScreenHeight(context, 0);

        // 列表高度为半屏减去确认栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lv_popwindow_house_assess.getLayoutParams();
        // If the reported screen height is 1920 and the bar measures 120, the list gets 1920 / 2 -
        // 120 = 840.
        layoutParams.height = result / 2 - height;
        lv_popwindow_house_assess.setLayoutParams(layoutParams);


        // The handler is passed to the adapter; a message with what 666 replaces list_ with the
        // list carried in msg.obj.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 666: {
                        list_ = (List<String>) msg.obj;
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        // Reset before the adapter is built so an earlier dialog's picks cannot leak into this
        // one.
        list_.clear();
        list_commit.clear();
        content = "";

        adapter = new HousePropertyAssessmentBasicInfoAdapter(context, list, ListContent, handler);
        lv_popwindow_house_assess.setAdapter(adapter);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        tv_popwindow_house_assess_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Output follows the order of list, not the order of selection: list [A, B, C]
                // with list_ [C, A] gives list_commit [A, C]. An item appearing twice in list_ is
                // added twice.
                for (int a = 0; a < list.size(); a++) {
                    for (int aa = 0; aa < list_.size(); aa++) {
                        if (list.get(a).toString().equals(list_.get(aa).toString())) {
                            list_commit.add("" + list.get(a).toString());
                        }
                    }
                }
                String text = "";

                // Joins with commas and no trailing separator, so [A, C] becomes "A,C"; with
                // nothing selected the callback receives an empty string.
                for (int i = 0; i < list_commit.size(); i++) {
                    if (i == 0) {
                        text = list_commit.get(i);
                    } else {
                        text = text + "," + list_commit.get(i);
                    }
                }
                System.out.println(text);
                content = text;
                callBack.data(content);
                // Dismissing also runs the dismiss listener, which restores the window alpha.
                pop.dismiss();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window; the cast fails if context is not an
        // Activity.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 删除图片
     *
     * @param parant
     * @param tvSearchName
     */
    @SuppressLint("InflateParams")
    public void popwindowDeletePic(View parant, RelativeLayout tvSearchName, final MultiChoiceCallBack callBack) {

        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popwindow_house_delete_pic, null);
        int width = parant.getWidth();
        // 初始化PopupWindow
        pop = new PopupWindow(tvSearchName);
        pop.setWidth(width);
        // Unlike the list popup, this window is only as tall as its content.
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        setBackgroundAlpha(0.5f);
        // 使其聚集
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setContentView(contentView);
        ViewGroup rootView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View review = rootView.getChildAt(0);
        pop.showAtLocation(review, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 加载控件
        TextView tv_dialog_two_button_sure = (TextView) contentView.findViewById(R.id.dialog_two_button_sure);
        TextView tv_dialog_two_button_cancel = (TextView) contentView.findViewById(R.id.dialog_two_button_cancel);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        tv_dialog_two_button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(1);
                // Only the confirm button calls back, always with "1"; callers treat any call as
                // consent to delete.
                callBack.data("1");
                pop.dismiss();
            }
        });
        tv_dialog_two_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without calling back, while the dismiss listener still restores
                // full alpha.
                pop.dismiss();
            }
        });
    }


}
