/*
 * Lists loan material categories, one row per LoanApplicationBean. Each row holds a name, an
 * optional red star, a button that opens a multi-select image picker, and a nested grid of that
 * category's pictures. The row's item type serves as the request code for both the picker and the
 * picture pager, which lets the host Activity tell categories apart in its results. A long press
 * on a picture opens a delete popup, and a confirmed choice removes the picture from the bean's
 * list and redraws. The handler from the three-argument Handler constructor is forwarded to every
 * grid adapter, so badge messages reach the host; the context must be an Activity.
 */
package com.velroto.wms.wms.loan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.common.photo.utils.ImageSelector;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.android.MultiChoiceCallBack;
import com.velroto.wms.util.android.MyApp;
import com.velroto.wms.util.http.PersistentCookieStore;
import com.velroto.wms.util.pupwindow.HouseAssessPopWindow;
import com.velroto.wms.util.widget.BitmapUtils;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridView;
import com.velroto.wms.wms.loan.activity.LoanImagePagerActivity;
import com.velroto.wms.wms.loan.bean.ImageDemo.HackyViewPager;
import com.velroto.wms.wms.loan.bean.LoanApplicationBean;
import com.velroto.wms.wms.loan.bean.PictureBean;

import java.util.ArrayList;
import java.util.List;

public class LoanApplicationListAdapter extends BaseAdapter {
	
	private Context context;
	// 所展示的所有内容 list
	private List<LoanApplicationBean> list;
	//空值
	private ArrayList<String> emptyList = new ArrayList<String>();
	// 弹出框的对象
	private PopupWindow pop = null;

	/**
	 * Set only by the Handler constructor; the other constructors leave it null, and that null is
	 * what the grid adapters receive.
	 */
	private  Handler mhandler = null;

    // 删除图片
 	private View view;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		};
	};
	TextView indicator;
	HackyViewPager mPager;
	public LoanApplicationListAdapter(Context context,List<LoanApplicationBean> list){
		this.context = context;
		this.list = list;
		// The cookie store instance is not kept; only whatever its constructor does has any
		// effect.
		new PersistentCookieStore(MyApp.getContext());
	}
	public LoanApplicationListAdapter(Context context,List<LoanApplicationBean> list,Handler handler){
		this.context = context;
		this.list = list;
		this.mhandler = handler;
		new PersistentCookieStore(MyApp.getContext());
	}

	public LoanApplicationListAdapter(Context context,List<LoanApplicationBean> list, View view){
		this.context = context;
		this.list = list;
		// 删除图片
		this.view = view;
		new PersistentCookieStore(MyApp.getContext());
	}
	
	// 更新数据
	public void setListAdapter(List<LoanApplicationBean> newlist){
		// Swaps in the new list by reference and redraws all rows; a null list shows nothing.
		this.list = newlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int local, View view, ViewGroup group) {
		final ViewHolder viewHolder = new ViewHolder();
		// Every call inflates a new row and builds a new grid adapter, so the recycled view is
		// never reused.
		view = LayoutInflater.from(context).inflate(R.layout.wms_item_loan_application_list, null);
		viewHolder.textView = (TextView) view.findViewById(R.id.item_loan_application_list_text);// 类型名称
		viewHolder.button = (Button) view.findViewById(R.id.item_loan_application_list_button);
		viewHolder.gridView = (NoScrollGridView) view.findViewById(R.id.item_loan_application_list_gridView);// 图片
		viewHolder.tv_star_red=(TextView) view.findViewById(R.id.tv_star_red);
		viewHolder.rl_head_delete_pic=(RelativeLayout) view.findViewById(R.id.rl_head_delete_pic);
		view.setTag(viewHolder);
		//资料类型名称
		viewHolder.textView.setText(list.get(local).getItemName());
		//特殊标志 ：*  1：*  0：无
		if("1".equals(list.get(local).getSpecial_mark())){
			viewHolder.tv_star_red.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_star_red.setVisibility(View.GONE);
		}
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				BitmapUtils.deleteCacheFile();//删除拍照缓存文件
				// The picker's result returns to the host Activity with this row's item type as
				// the request code; the cast fails if the context is not an Activity.
				ImageSelector.builder()
						.useCamera(true)  // 是否显示拍照
						.setSingle(false) // 设置是否单选
						.setViewImage(true) // 是否点击放大图片查看
						.setMaxSelectCount(9) // 图片的最大选择数量
						.start((Activity)context, list.get(local).getItemType());
			}
		});

		// The grid adapter is rebuilt on each bind from the bean's current picture list and the
		// forwarded handler.
		viewHolder.gridView.setAdapter(new LoanApplicationGridAdapter(context,
				list.get(local).getList_picture(),mhandler));
		
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,
					long arg3) {
				if(CommonUtils.filter()){//阻止快速点击
					return;
				}
				// Any exception raised while opening the pager is logged and swallowed, so a bad
				// tap does not end the app.
				try {
					// 点击查看
					imageBrower(local,i, list.get(local).getList_picture());
				} catch (Exception e) {
					Log.e("exception", "e = " + e.getMessage());
					e.printStackTrace();
				}
			}
		});
		//长点击
		viewHolder.gridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// The popup is anchored on this row's rl_head_delete_pic view, and its
						// callback reports the user's choice as a string.
						new HouseAssessPopWindow(context,pop).popwindowDeletePic(
								viewHolder.rl_head_delete_pic, viewHolder.rl_head_delete_pic,new MultiChoiceCallBack() {

									@Override
									public void data(String check_string) {
										System.out.println("check_string:"+check_string);
										// Only "1" deletes. Here position is the tapped grid cell
										// and local is the outer row index.
										if ("1".equals(check_string)) {
											PictureBean bean =  list.get(local).getList_picture().get(position);
											
											// The removal acts on the list returned by
											// getList_picture, and the refresh that follows
											// rebinds the rows, which rebuilds each grid from its
											// bean.
											list.get(local).getList_picture().remove(position);
											
											// 重新刷新图片
											LoanApplicationListAdapter.this.notifyDataSetChanged();
										}
									}
						});

						// Returning true consumes the long press, so no item click is delivered
						// after it.
						return true;
					}
				});

		return view;
	}

	/**
	 * 图片浏览
	 * 
	 * @param index
	 * @param position
	 * @param urls2
	 */
	public void imageBrower(int index,int position, ArrayList<PictureBean> urls2) {
		// Sends the whole picture list as "objectList" and the tapped index as "image_index", so
		// the pager opens on that picture. The ArrayList travels as a Serializable extra, so its
		// elements must be serializable. The row's item type is the request code.
		Intent intent = new Intent(context, LoanImagePagerActivity.class);
		// 图片路径集合
		intent.putExtra("objectList", urls2);
		// 选择的第几张
		intent.putExtra("image_index", position);
		((Activity) context).startActivityForResult(intent, this.list.get(index).getItemType());
	}

	class ViewHolder {
		/**项目类型名称*/
		public TextView textView;
		/**按钮*/
		public Button button;
		/**图片*/
		public NoScrollGridView gridView;
		/*星号*/
		public TextView tv_star_red;
		/*图片点击显示popwindow删除图片*/
		public RelativeLayout rl_head_delete_pic;
	}

	
}
