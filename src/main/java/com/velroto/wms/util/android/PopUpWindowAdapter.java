/*
 * Adapter for popup rows that shows each string and highlights the row at imagePosition with a
 * visible marker image and blue text. Every other row gets black text and a hidden image. Rows
 * reuse their views through a Holder kept in the view tag.
 */
package com.velroto.wms.util.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.wms.R;

import java.util.List;

public class PopUpWindowAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private Integer imagePosition;
    
    public PopUpWindowAdapter(Context context, List<String> list,Integer imagePosition) {
	this.context = context;
	this.list = list;
	this.imagePosition=imagePosition;
    }

    public int getCount() {

	// A null list is reported as zero rows.
	return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {

	return list.get(position);
    }

    public long getItemId(int position) {
	return position;
    }

    static class Holder {
	public TextView textView;
	public ImageView imageView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

	View v = convertView;
	Holder holder = null;

	if (v == null) {

	    holder = new Holder();

	    v = LayoutInflater.from(context).inflate(
		    R.layout.list_spinner, null);

	    holder.textView = (TextView) v.findViewById(R.id.list_spinner_text);
	    holder.imageView = (ImageView) v.findViewById(R.id.list_spinner_image);

	    v.setTag(holder);
	} else {
	    holder = (Holder) v.getTag();
	}

	holder.textView.setText(list.get(position));
	// The null check comes first because comparing a null Integer with the int position would
	// unbox it and throw. Both branches set colour and visibility because a recycled row keeps the
	// previous row's state.
	if (imagePosition!=null&&position == imagePosition) {

	    holder.imageView.setVisibility(View.VISIBLE);
	    holder.textView.setTextColor(context.getResources().getColor(R.color.font_blue));

	} else { // 非选择
	    holder.textView.setTextColor(context.getResources().getColor(R.color.font_black));
	    holder.imageView.setVisibility(View.GONE);
	}

	return v;
    }
}
