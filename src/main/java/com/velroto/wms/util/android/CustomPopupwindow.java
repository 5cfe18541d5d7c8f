/*
 * Shows a list of strings in a popup under an anchor view, sized to a third of the view's width
 * and to the height from ScreenUtils.getPopHeight. It reports the tapped index through
 * PopUpWindowCallBack and then dismisses itself. The pop field is replaced on each
 * setPopupWindowAtRight call, so CustomPopwindowClose closes the most recent popup.
 */
package com.velroto.wms.util.android;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velroto.wms.R;
import com.velroto.wms.util.ScreenUtils;

import java.util.List;

public class CustomPopupwindow {

	private Context context;
	private PopupWindow pop;

	public CustomPopupwindow(Context context, PopupWindow pop) {
		super();
		this.context = context;
		this.pop = pop;
	}

	public void CustomPopwindowClose() {
		if (pop != null && pop.isShowing())
			pop.dismiss();

	}

	public void setPopupWindowAtRight(final List<String> listText,
			View parentVeiw, final PopUpWindowCallBack callBack) {

		LinearLayout lin = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.spinner_list_view, null);
		ListView listView = (ListView) lin
				.findViewById(R.id.spinner_list_listView);

		listView.setBackgroundColor(context.getResources().getColor(
				R.color.title_bg_light_black));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.item_pop_window_right, listText);
		listView.setAdapter(adapter);
		int popwidth = parentVeiw.getWidth();
		pop = new PopupWindow((View) parentVeiw);
		pop.setWidth(popwidth / 3);
		pop.setHeight(ScreenUtils.getPopHeight(context));
		// Together with setOutsideTouchable, a non-null background lets outside touches dismiss
		// the popup on older platform releases.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(lin);
		// The x offset uses integer division: a 1080 px anchor gives a width of 360 and an offset
		// of 1080/4*3-30 = 780.
		pop.showAsDropDown(parentVeiw,popwidth/4*3-30, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				callBack.select(position);
				pop.dismiss();
			}
		});
	}

}
