/*
 * Builds the thumbnail grid for one category of loan pictures from a list of PictureBean items.
 * Each cell is sized to a third of the screen width and gets an upload-state badge. It then loads
 * its image either from a network URL through the shared image loader or from a local file through
 * Picasso. Tapping a badge whose state is 1 sends message 2000, carrying the cell position and
 * picture type, to the handler supplied by the caller, which owns the follow-up. While the parent
 * NoScrollGridView reports isOnMeasure, cells come back sized but unbound.
 */
package com.velroto.wms.wms.loan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velroto.wms.R;
import com.velroto.wms.util.ScreenUtils;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.imageLoaderManager.MyImageLoaderManager;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridView;
import com.velroto.wms.wms.loan.bean.PictureBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoanApplicationGridAdapter extends BaseAdapter {
	private Context context;
	// 图片路径
	private ArrayList<PictureBean> picture_list;
	
	/**
	 * Caller's handler; it receives the 2000 messages from badge clicks and is never replaced
	 * after construction.
	 */
	private Handler handler;

	public LoanApplicationGridAdapter(Context context,ArrayList<PictureBean> list,Handler handler){
		this.context = context;
		this.picture_list = list;
		this.handler = handler;
	}
	// 更新数据
	public void setGridAdapter(ArrayList<PictureBean> picture_list) {
		// Swaps in the caller's list by reference and rebinds every cell; a null list shows an
		// empty grid.
		this.picture_list = picture_list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return picture_list == null ? 0 : picture_list.size();
	}

	@Override
	public Object getItem(int i) {
		return picture_list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	static class Holder {
		
		public ImageView imageView;
		// 上传图片的状态
		public ImageView imageView_state;

		public TextView textView_delete;
		
		public RelativeLayout item_loan_application_layou;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new cell is inflated on every call, so the recycled view passed in is never reused.
		Holder holder = new Holder();
		view = LayoutInflater.from(context).inflate(R.layout.wms_item_loan_application_grid, null);
		
		holder.imageView = (ImageView) view.findViewById(R.id.item_loan_application_image);
		
		holder.imageView_state = (ImageView) view.findViewById(R.id.item_loan_image_state);
		
		holder.textView_delete = (TextView) view.findViewById(R.id.item_image_delete);
		
		holder.item_loan_application_layou=(RelativeLayout) view.findViewById(R.id.item_loan_application_layou);
		view.setTag(holder);
		
		// Three equal square cells with 40 units taken off the screen width, using integer
		// division; for example, a width of 1080 gives (1080 - 40) / 3 = 346.
		int viewWidth = (ScreenUtils.calcScreenWidth(context, 0) - 40) / 3;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();//imageView为ImageView控件
        params.width = viewWidth;
        params.height = viewWidth;
        holder.imageView.setLayoutParams(params);
        
        	// The cast requires the parent to be a NoScrollGridView. During its measure pass the
        	// cell is returned with only its size set, so no badge or image loading happens.
        	Boolean isonmeasuer=((NoScrollGridView)parent).isOnMeasure;
        	if(isonmeasuer){
        		return view;
        	}
     // 根据上传状态设置状态图标
		if (picture_list.get(position).getState() == 0
				&& picture_list.get(position).getHttp_image() != 0) {

			holder.imageView_state.setBackground(context.getResources()
					.getDrawable(R.drawable.load_success));

		} else if (picture_list.get(position).getState() == 1) {
			holder.imageView_state.setBackground(context.getResources()
					.getDrawable(R.drawable.load_failure));
		} else if (picture_list.get(position).getState() == 2) {
			holder.imageView_state.setBackground(context.getResources()
					.getDrawable(R.drawable.load_ready));
		} else {
			// This branch is reached by state 0 on a network image (http_image 0) and by any state
			// other than 0, 1 or 2, so the badge is hidden.
			holder.imageView_state.setVisibility(View.GONE);
		}

		// 点击上传失败的红点按钮就可以重新上传该图片
		holder.imageView_state.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// The state is read when the click happens, not when the cell was bound, so a
				// picture that has changed since then is checked by its current state.
				if (picture_list.get(position).getState() == 1) {
					
					Map<String,Object> map = new HashMap<String,Object>();
					
					map.put("position", position);
					
					map.put("type", picture_list.get(position).getType());
					//创建消息对象
					Message msg = new Message();
					msg.obj = map;
					// The receiving handler must match on 2000 and read the "position" and "type"
					// keys from the map in obj.
					msg.what = 2000;
					handler.sendMessage(msg);
				}
			}
		});
		System.out.println("position"+position);
		// http_image 0 selects the network path. Any other value treats url_path as a local file,
		// which Picasso scales to viewWidth square with a centre crop.
		if (picture_list.get(position).getHttp_image() == 0) {
			// 加载网络图片
			String	httpUrl = HttpUtil.getImageInfo(2,
					"" + picture_list.get(position).getUrl_path());
			// The path is passed to HttpUtil.getImageInfo with 2 to form the address given to the
			// shared loader.
			MyImageLoaderManager.getInstance(context).loadDisplayImage(httpUrl, holder.imageView);
		} else {
			//加载本地照片
			Picasso.with(context).load(new File(picture_list.get(position).getUrl_path())).resize(viewWidth, viewWidth).centerCrop().into(holder.imageView);
		}
			return view;
		}

}
