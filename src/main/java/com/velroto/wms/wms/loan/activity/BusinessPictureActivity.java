/*
 * Lists images from the "img_list" intent extra in a ListView, or shows the "no images" text when
 * that extra is missing or empty. The layout is supplied to BaseActivity through getContentViewId.
 */
package com.velroto.wms.wms.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.wms.loan.adapter.BusinessPictureAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessPictureActivity extends BaseActivity{
	@BindView(id = R.id.listview_business_picture)
	private ListView listview_business_picture;
	@BindView(id=R.id.tv_zanwu)
	private TextView tv_zanwu; //暂无图片的显示
	/**
	 * Replaced in onCreate by the extra, which may be null.
	 */
	private List<Map<String, Object>> image_list = new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("图片资料");
		Intent intent=this.getIntent();
		// Assumes the intent carries extras; a null bundle fails on getSerializable.
		Bundle bundle=intent.getExtras();
		image_list = (List<Map<String, Object>>) bundle.getSerializable("img_list");
		// Null and empty lists are treated alike: no adapter is set and tv_zanwu is shown.
		if(image_list != null && image_list.size() != 0){
			BusinessPictureAdapter businessPictureAdapter = new BusinessPictureAdapter(this,image_list);
			listview_business_picture.setAdapter(businessPictureAdapter);
		}else{
			tv_zanwu.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_business_picture;
	}


}
