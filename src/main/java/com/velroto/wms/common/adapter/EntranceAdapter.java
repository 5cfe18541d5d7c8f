/*
 * Feeds one page of a paged home menu: each instance covers the slice of the menu list that starts
 * at mIndex * mPageSize and holds at most mPageSize entries. Every local position is turned into
 * an index in the whole list. That index picks the icon and name from menu_code and menu_name. On
 * a tap it also maps the code to an activity, which is started with startActivityForResult. The
 * list is stored by reference, so counts and bindings follow its current contents.
 */
package com.velroto.wms.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.wms.loan.activity.LoanBillListActivity;
import com.velroto.wms.wms.loan.activity.MortgageCheckpointListActivity;
import com.velroto.wms.wms.loan.activity.ReductionPrivilegeListActivity;
import com.velroto.wms.wms.loan_new.activity.BillCheckActivity;
import com.velroto.wms.wms.loan_new.activity.HousePropertyDoThingActivity;
import com.velroto.wms.wms.loan_new.activity.LoanApprovalActivity;
import com.velroto.wms.wms.loan_new.activity.LoanComfirmActivity;
import com.velroto.wms.wms.loan_new.activity.RenewalCheckpointListActivity;
import com.velroto.wms.wms.loan_new.activity.RepaymentsActivity;

import java.util.List;
import java.util.Map;

public class EntranceAdapter extends RecyclerView.Adapter<EntranceAdapter.EntranceViewHolder> {

	/**
	 * Zero-based page this adapter shows; together with mPageSize it fixes where the slice starts.
	 */
	private int mIndex;
	/**
	 * Largest number of entries one page shows.
	 */
	private int mPageSize;
	/**
	 * The full menu list, not just this page, so it is always indexed with absolute positions.
	 */
	private List<Map<String, Object>> mDatas;
	private final LayoutInflater mLayoutInflater;
	private Context mContext;
	
	public EntranceAdapter(Context context, List<Map<String, Object>> datas, int index, int pageSize) {
		super();
		mContext = context;
		mPageSize = pageSize;
		mDatas = datas;
		mIndex = index;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public EntranceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
		return new EntranceViewHolder(mLayoutInflater.inflate(R.layout.item_home_menu, null));
	}

	@Override
	public void onBindViewHolder(EntranceViewHolder viewHolder, final int position) {
		// 在整个菜单列表中的位置
		final int pos = mIndex * mPageSize + position;
		// The local position becomes an index in the whole list: page 2, page size 8 and position
		// 3 read entry 2 * 8 + 3 = 19. The listener captures that index and reads the code again
		// when tapped.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {//跳转逻辑
			@Override
			public void onClick(View v) {
				// The launch below casts mContext to Activity and uses request code 0, so the
				// adapter must be built with an Activity context. That activity receives the
				// result in onActivityResult.
				Intent intent = new Intent();
                String menuCode = CommonUtils.getO(mDatas.get(pos),"menu_code");
                // An empty code ends the tap without starting anything.
                if (!TextUtils.isEmpty(menuCode)) {
                    if (menuCode.equals("D010101")) {
                        // D010101 is the only code that sends an extra, list_status 1.
                        intent.putExtra("list_status", 1);
                        intent.setClass(mContext, MortgageCheckpointListActivity.class);
                    } else if (menuCode.equals("D010201")) {
                        intent.setClass(mContext, LoanApprovalActivity.class);
                    } else if (menuCode.equals("D010301")) {
                        intent.setClass(mContext, HousePropertyDoThingActivity.class);
                    } else if (menuCode.equals("D010401")) {
                        intent.setClass(mContext, LoanBillListActivity.class);
                    } else if (menuCode.equals("D010601")) {
                        intent.setClass(mContext, LoanComfirmActivity.class);
                    } else if (menuCode.equals("D015001")) {
                        intent.setClass(mContext, RepaymentsActivity.class);
                    } else if (menuCode.equals("D015101")) {
                        intent.setClass(mContext, ReductionPrivilegeListActivity.class);
                    } else if (menuCode.equals("D010701")) {
                        intent.setClass(mContext, RenewalCheckpointListActivity.class);
                    } else if (menuCode.equals("D010801")) {
                        intent.setClass(mContext, BillCheckActivity.class);
                    } else {
                        // An unrecognised code returns before the launch, so no intent without a
                        // target class is started.
                        return;
                    }
                    ((Activity)mContext).startActivityForResult(intent, 0);
                }
				
			}
		});
		// Uses the same code mapping as the click handler but with home-style icons, and an
		// unmatched code sets no background. There is no D010102 branch here, unlike
		// BusinessFragmentAdapter.
		String menuCode = CommonUtils.getO(mDatas.get(pos), "menu_code");
		if (menuCode.equals("D010101")) {
			viewHolder.entranceIconImageView.setBackgroundResource(R.drawable.loan_check);
		} else if (menuCode.equals("D010201"))
			viewHolder.entranceIconImageView.setBackgroundResource(R.drawable.loan_approval);
		else if (menuCode.equals("D010301"))
			viewHolder.entranceIconImageView.setBackgroundResource(R.drawable.house_do_thing);
		else if (menuCode.equals("D010401"))
			viewHolder.entranceIconImageView.setBackgroundResource(R.drawable.house_document_home);
		else if (menuCode.equals("D010601"))
			viewHolder.entranceIconImageView.setBackgroundResource(R.drawable.lending_confirm_home);
		else if (menuCode.equals("D015001"))
			viewHolder.entranceIconImageView.setBackgroundResource(R.drawable.reimbursement_draw_home);
		else if (menuCode.equals("D015101"))
			viewHolder.entranceIconImageView.setBackgroundResource(R.drawable.special_relief_home);
		else if (menuCode.equals("D010701"))
			viewHolder.entranceIconImageView.setBackgroundResource(R.drawable.icon_renewal);
		else if (menuCode.equals("D010801"))
			viewHolder.entranceIconImageView.setBackgroundResource(R.drawable.icon_bill_check);
		viewHolder.entranceNameTextView.setText(CommonUtils.getO(mDatas.get(pos), "menu_name"));
	}

	@Override
	public int getItemCount() {
		// A full page while entries remain past this page's end, otherwise the remainder. With 19
		// entries and page size 8, pages 0 and 1 get 8 (19 > 8, 19 > 16) and page 2 gets 19 - 16 =
		// 3. With exactly 16 entries, page 1 takes the else branch and still gets 16 - 8 = 8.
		return mDatas.size() > (mIndex + 1) * mPageSize ? mPageSize : mDatas.size() - mIndex * mPageSize;
	}

	@Override
	public long getItemId(int position) {
		// Reports the absolute index, so items on different pages get distinct ids: page 1, page
		// size 8, position 0 gives 8.
		return position + mIndex * mPageSize;
	}


	/**
	 * Holds the icon and label views, looked up once per inflated item.
	 */
	class EntranceViewHolder extends RecyclerView.ViewHolder {

		private ImageView entranceIconImageView;
		private TextView entranceNameTextView;

		public EntranceViewHolder(View view) {
			super(view);
			entranceIconImageView = (ImageView) view.findViewById(R.id.entrance_image);
			entranceNameTextView = (TextView) view.findViewById(R.id.tv_business);
		}

	}
}
