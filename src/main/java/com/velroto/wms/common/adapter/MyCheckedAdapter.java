/*
 * Backs a list of checkboxes built from map rows. Each row's label comes from one key, and a
 * parallel boolean list holds the checked state by index. Ticking a box writes straight into that
 * list. Callers read the choices back either as the list itself or as a comma-joined string of
 * another key's values.
 */
package com.velroto.wms.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 多选筛选弹窗适配器（单据状态等字典项：value_meaning 显示，value_code 回传）
 */
public class MyCheckedAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private List<Boolean> choiseList;// 每一项是否选中
	private String nameKey;// 显示的字段
	private String codeKey;// 回传的字段
	//构造
	public MyCheckedAdapter(Context context, List<Map<String, Object>> list, List<Boolean> choiseList) {
		this(context, list, choiseList, "value_meaning", "value_code");
	}

	/**
	 * The caller owns the boolean list, and it is padded in place with false until it is at least
	 * as long as the data; it is never trimmed, so a longer list keeps its extra entries.
	 */
	protected MyCheckedAdapter(Context context, List<Map<String, Object>> list, List<Boolean> choiseList,
			String nameKey, String codeKey) {
		this.context = context;
		this.list = list;
		this.choiseList = choiseList;
		this.nameKey = nameKey;
		this.codeKey = codeKey;
		// 选中状态个数与数据个数对齐
		while (this.choiseList.size() < getCount()) {
			this.choiseList.add(false);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_ms_checked, null);
			holder.imc_cb = (CheckBox) view.findViewById(R.id.imc_cb);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		holder.imc_cb.setText(CommonUtils.getO(list.get(position), nameKey));
		holder.imc_cb.setChecked(choiseList.get(position));
		//点击切换选中状态
		holder.imc_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiseList.set(position, ((CheckBox) v).isChecked());
			}
		});
		return view;
	}

	/**
	 * 获取选中状态列表
	 */
	public List<Boolean> getChoiseList() {
		return choiseList;
	}

	/**
	 * 获取选中项的编码，以逗号分隔
	 */
	public String getChoiseListStr() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getCount(); i++) {
			if (choiseList.get(i)) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(CommonUtils.getO(list.get(i), codeKey));
			}
		}
		return sb.toString();
	}

	/**
	 * 清空选中
	 */
	public void clearList() {
		// Every flag is reset, padding included, and the list is redrawn so the visible checkboxes
		// update.
		for (int i = 0; i < choiseList.size(); i++) {
			choiseList.set(i, false);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		CheckBox imc_cb;// 选项
	}
}
