/*
 * Passes the fixed keys "dept_name" and "dept_id" to MyCheckedAdapter, with the list and choice
 * flags handed on as given.
 */
package com.velroto.wms.wms.loan_new.adapter;

import android.content.Context;

import com.velroto.wms.common.adapter.MyCheckedAdapter;

import java.util.List;
import java.util.Map;

/**
 * 带类型标题的多选筛选弹窗适配器（城市/营业部/业务组：dept_name 显示，dept_id 回传）
 */
public class MyCheckedScreenAdapter extends MyCheckedAdapter {

	public MyCheckedScreenAdapter(Context context, List<Map<String, Object>> list, List<Boolean> choiseList) {
		super(context, list, choiseList, "dept_name", "dept_id");
	}
}
