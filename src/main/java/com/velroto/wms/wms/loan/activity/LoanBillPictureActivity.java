/*
 * Shows a grid of image URLs passed in the launching intent, titled according to the "reduction"
 * extra. onCreate sizes the grid columns from the screen width and then calls setGridView.
 * setGridView either attaches an adapter over the URL list or hides the grid and shows the
 * empty-state text. GetMeasured is a static helper that measures a GridView without size limits.
 */
package com.velroto.wms.wms.loan.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridAdapter;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridView;

import java.util.ArrayList;

public class LoanBillPictureActivity extends BaseActivity {

	@BindView(id = R.id.gridview)
	private NoScrollGridView gridview;
	@BindView(id = R.id.zanwu)
	private TextView zanwu;
	private ArrayList<String> imageUrls = null;
	private int width=0;
	@Override
	protected int getContentViewId() {
		return R.layout.wms_activity_loanbill_picture;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type=getIntent().getStringExtra("reduction");
		// Concatenating with "" turns a missing extra into "null", so only an exact "1" picks the
		// first title and a null never throws.
		if("1".equals(""+type))
			setTitle("凭证附件");
		else
			setTitle("图片详情");
		WindowManager wm = (WindowManager) this
		        .getSystemService(Context.WINDOW_SERVICE);
		// Fits four columns across the screen, each less a 10-pixel margin; a 1080-pixel display
		// gives 1080/4 - 10 = 260.
		width = wm.getDefaultDisplay().getWidth()/4-10;
		Log.i("Windows的Item宽度：", width+"");
	    gridview.setColumnWidth(width);
		imageUrls = getIntent().getStringArrayListExtra("URLs");
		setGridView();
	}
	
	
	
	private void setGridView() {
		// A null list and an empty list both take the empty-state branch.
		if (imageUrls != null && imageUrls.size() != 0) {
			zanwu.setVisibility(View.GONE);
			
			gridview.setAdapter(new NoScrollGridAdapter(this, imageUrls));
		} else {
			gridview.setVisibility(View.GONE);
			zanwu.setVisibility(View.VISIBLE);
		}
	}
	public static int GetMeasured(GridView gridView, int which) {
			gridView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));

			int width = gridView.getMeasuredWidth();
			int height = gridView.getMeasuredHeight();
			// A which of 0 returns the height; any other value returns the width.
			if (which == 0)
				return height;
			return width;
	}
}
