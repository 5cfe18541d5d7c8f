/*
 * Shows a list of renewal checkpoint records, each a map of string keys, as list rows; every call
 * to getView inflates a new row and fills it from the map at that position. Each row styles its
 * status by ex_state, offers a phone call through a pick dialog and a permission check, and opens
 * RenewalCheckpointInfoActivity with request code 800. Each row also gets a ViewPager of house
 * pages with one dot per page. The pager is resized to the selected page's height, which is
 * measured ahead of layout by building a StaticLayout for each text field. The fields bill_list,
 * viewlist, myPageAdapter, first_high and List_phone are shared by all rows and overwritten by
 * whichever row was built or clicked last.
 */
package com.velroto.wms.wms.loan_new.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.ScreenUtils;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.util.permissions.request.IRequestPermissions;
import com.velroto.wms.util.permissions.request.RequestPermissions;
import com.velroto.wms.util.widget.HouseListViewDialog;
import com.velroto.wms.wms.loan.adapter.MyPageAdapter;
import com.velroto.wms.wms.loan_new.activity.RenewalCheckpointInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RenewalCheckpointListAdapter extends BaseAdapter {
    private Context context;
    public List<Map<String, Object>> list;
    /**
     * Height in px of the first house page of the most recently built row; only set when a row has
     * at least one house, so a row with none reuses the value left by an earlier row (0 before
     * any).
     */
    private int first_high = 0;
    /**
     * Replaced in every getView call by the current row's house_address_list.
     */
    public List<Map<String, Object>> bill_list =new ArrayList<Map<String,Object>>();
    MyPageAdapter myPageAdapter = null;
    private ArrayList<View> viewlist;
    public Handler handler;

    /**
     * list may be null; getCount then reports 0 rows.
     */
    public RenewalCheckpointListAdapter(Context context, List<Map<String, Object>> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the backing list reference and asks the list view to redraw every visible row.
     */
    public void setDateAdapter(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws if list is null or i is outside 0..size-1.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than records when the
        // data changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view argument is overwritten by a fresh inflation below, so each call
        // builds a complete new row; the holder only groups this row's view references.
        final ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater=LayoutInflater.from(context);
        view= inflater.inflate(R.layout.item_renewal_checkpoint_list, null);
        //获取控件
        viewHolder.tv_renewal_name = (TextView)view.findViewById(R.id.tv_renewal_name);
        viewHolder.tv_renewal_state = (TextView)view.findViewById(R.id.tv_renewal_state);
        viewHolder.iv_renewal_arrow = (ImageView)view.findViewById(R.id.iv_renewal_arrow);
        viewHolder.tv_renewal_contract_number = (TextView)view.findViewById(R.id.tv_renewal_contract_number);
        viewHolder.tv_renewal_phone_number = (TextView)view.findViewById(R.id.tv_renewal_phone_number);
        viewHolder.tv_renewal_phone_ico=(TextView)view.findViewById(R.id.tv_renewal_phone_ico);
        viewHolder.tv_renewal_salesman = (TextView)view.findViewById(R.id.tv_renewal_salesman);
        viewHolder.tv_renewal_team_manager = (TextView)view.findViewById(R.id.tv_renewal_team_manager);
        viewHolder.tv_renewal_date = (TextView)view.findViewById(R.id.tv_renewal_date);

        viewHolder.renewal_viewpager=(ViewPager)view.findViewById(R.id.renewal_viewpager);
        viewHolder.renewal_points=(LinearLayout)view.findViewById(R.id.renewal_points);
        viewHolder.ll_check=(LinearLayout)view.findViewById(R.id.ll_check);
        viewHolder.tv_checkpoint=(TextView)view.findViewById(R.id.tv_checkpoint);

        //数据填充
        viewHolder.tv_renewal_name.setText(CommonUtils.getO(list.get(position), "customer_name"));
        viewHolder.tv_renewal_state.setText(CommonUtils.getO(list.get(position), "ex_state_name"));
        //0未检查   1暂存检查记录   2已提交  3已审核
        if("0".equals(CommonUtils.getO(list.get(position), "ex_state"))){//未检查
            viewHolder.tv_renewal_state.setBackgroundResource(R.drawable.bg_corner_light_orange_4dp);
            viewHolder.iv_renewal_arrow.setVisibility(View.VISIBLE);
            viewHolder.ll_check.setVisibility(View.GONE);
        }else if("1".equals(CommonUtils.getO(list.get(position), "ex_state"))){//暂存检查记录
            viewHolder.tv_renewal_state.setBackgroundResource(R.drawable.bg_corner_light_blue_4dp);
            viewHolder.iv_renewal_arrow.setVisibility(View.INVISIBLE);
            viewHolder.ll_check.setVisibility(View.VISIBLE);
        }else if("2".equals(CommonUtils.getO(list.get(position), "ex_state"))){//已提交
            viewHolder.tv_renewal_state.setBackgroundResource(R.drawable.bg_corner_light_blue_4dp);
            viewHolder.iv_renewal_arrow.setVisibility(View.VISIBLE);
            viewHolder.ll_check.setVisibility(View.GONE);
        }else if("3".equals(CommonUtils.getO(list.get(position), "ex_state"))){//已审核
            viewHolder.tv_renewal_state.setBackgroundResource(R.drawable.bg_corner_light_green_4dp);
            viewHolder.iv_renewal_arrow.setVisibility(View.VISIBLE);
            viewHolder.ll_check.setVisibility(View.GONE);
        }else{
            viewHolder.tv_renewal_state.setBackgroundResource(R.drawable.bg_corner_light_blue_4dp);
            viewHolder.iv_renewal_arrow.setVisibility(View.VISIBLE);
            viewHolder.ll_check.setVisibility(View.GONE);
        }

        viewHolder.tv_renewal_contract_number.setText(CommonUtils.getO(list.get(position), "protocol_id_year_num_ex"));
        //拨打电话 onclick
        viewHolder.tv_renewal_phone_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comma-separated string gives one number per piece, e.g. "a,b" gives two
                // entries and opens the pick dialog. Only the whole string is trimmed, so "a, b"
                // yields " b" with a leading space. An empty string still yields one empty entry
                // and goes down the single-number path.
                String phone_str=CommonUtils.getO(list.get(position), "mobile_phone_str").trim();
                String[] str_set = phone_str.split(",");
                // List_phone is shared by all rows and rebuilt on every click; the dialog callback
                // reads it later, so it sees the numbers of the latest click.
                if (List_phone.size()>0){
                    List_phone.clear();
                }
                for (int l = 0; l < str_set.length; l++) {
                    List_phone.add(str_set[l]);
                }
                if (List_phone.size()>1){
                    HouseListViewDialog.showListViewDialog(context, List_phone, new PopUpWindowCallBack() {
                        @Override
                        public void select(int arg) {
                            // ACTION_CALL dials without user confirmation and needs the call
                            // permission. When it is missing, this tap only requests it and places
                            // no call.
                            if(requestPermissions.checkPermissionAllGranted(context,
                                    PermissionsUtils.BaseCallPermission)){
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.CALL");
                                intent.setData(Uri.parse("tel:" + List_phone.get(arg)));
                                context.startActivity(intent);
                            }else {
                                // The context must be an Activity here, or this cast throws
                                // ClassCastException.
                                requestPermissions.requestPermissions((Activity) context, PermissionsUtils.BaseCallPermission,PermissionsUtils.codeCall);
                            }
                        }
                    });
                }else {
                    if(requestPermissions.checkPermissionAllGranted(context,
                            PermissionsUtils.BaseCallPermission)){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + List_phone.get(0)));
                        context.startActivity(intent);
                    }else {
                        requestPermissions.requestPermissions((Activity) context, PermissionsUtils.BaseCallPermission,PermissionsUtils.codeCall);
                    }
                }
            }
        });
        viewHolder.tv_renewal_phone_number.setText(CommonUtils.getO(list.get(position), "mobile_phone_str"));
        viewHolder.tv_renewal_salesman.setText(CommonUtils.getO(list.get(position), "salesman_name_str"));
        viewHolder.tv_renewal_team_manager.setText(CommonUtils.getO(list.get(position), "team_manager_name_str"));
        viewHolder.tv_renewal_date.setText(CommonUtils.getO(list.get(position), "start_ex_check_time"));

        //viewpager
        viewlist = new ArrayList<View>();
        bill_list = CommonUtils.getList(list.get(position),"house_address_list");
        // Per-row page heights and the index of the current dot. Both are captured by this row's
        // page listener; the one-element array lets the anonymous listener update a value from the
        // enclosing method.
        final int[] viewpage_height = new int[bill_list.size()];
        final int[] rowPointIndex = {0};
        for (int j = 0; j < bill_list.size(); j++) {
            LayoutInflater inflatere=LayoutInflater.from(context);
            View view_right= inflatere.inflate(R.layout.item_renewal_checkpoint_house_info, null);

            TextView tv_house_address=(TextView)view_right.findViewById(R.id.tv_renewal_house_address);
            TextView tv_community_name=(TextView) view_right.findViewById(R.id.tv_renewal_community_name);
            TextView tv_house_building_area=(TextView)view_right.findViewById(R.id.tv_renewal_house_area);

            tv_house_address.setText(""+ CommonUtils.getO(bill_list.get(j), "house_address"));
            tv_community_name.setText(""+CommonUtils.getO(bill_list.get(j), "community_name"));
            tv_house_building_area.setText(CommonUtils.getO(bill_list.get(j), "house_building_area"));
            //动态页面自顶自适应
            int width = ScreenUtils.calcScreenWidth(context, 0);
            width = width - dip2px(130);
            // Page height is the sum of the three wrapped text heights plus 50dp of spacing, e.g.
            // 60 + 60 + 60 + 150 = 330px at density 3.
            int textHeight = getTextViewHeight(tv_house_address,width)
                    +getTextViewHeight(tv_community_name,width)
                    +getTextViewHeight(tv_house_building_area,width)+dip2px(50);
            view_right.measure(ScreenUtils.calcScreenWidth(context, 0),textHeight);
            viewpage_height[j]=textHeight;
            if (j == 0) {
                first_high = textHeight;
            }
            viewlist.add(view_right);

            //圆点显示
            View point = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 10;
            point.setBackgroundResource(R.drawable.banner_small_circle_bg);
            point.setLayoutParams(params);
            point.setEnabled(false);
            viewHolder.renewal_points.addView(point);
        }

        // With zero or one page there is nothing to page through, so the dots are hidden.
        if(bill_list.size()<=1){
            viewHolder.renewal_points.setVisibility(View.GONE);
        }else {
            viewHolder.renewal_points.setVisibility(View.VISIBLE);
        }

        myPageAdapter = new MyPageAdapter(viewlist);

        //设置适配器
        viewHolder.renewal_viewpager.setAdapter(myPageAdapter);

        viewHolder.renewal_viewpager.setCurrentItem(0);
        // Each row's listener works only on that row's holder, heights and dot index, so rows do
        // not affect one another.
        viewHolder.renewal_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * position:当前页面，及你点击滑动的页面
             * positionOffset:当前页面偏移的百分比
             * positionOffsetPixels:当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 页面被选中的时候调用
             */
            @Override
            public void onPageSelected(int position) {
                //当点中viewpager子项时，position每一次调用此过程都指向不同实际位置
                int index = position % viewpage_height.length;

                // 下面的效果是滑动时的点变成选中样式
                viewHolder.renewal_points.getChildAt(index).setEnabled(true);
                viewHolder.renewal_points.getChildAt(rowPointIndex[0]).setEnabled(false);
                // Stored so that the next selection can switch this dot back off.
                rowPointIndex[0] = index;//记录当前被选中的页面位置，供前一小点使用

                //点击哪个viewpager 就设置那个viewpager的高度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewpage_height[position]);
                // Replacing the layout params resizes the pager to the measured height of the
                // selected page, so short pages leave no blank space and tall ones are not cut
                // off.
                viewHolder.renewal_viewpager.setLayoutParams(params);

            }

            /**
             * 页面状态改变的时候调用 0：表示静止 1：表示正在滑行 2：表示滑行完毕
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //使用params改变初始化viewpager的大小(即第一个子项的大小设置为第一个子项布局的大小)
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, first_high);
        // The first page is shown first, so the pager starts at the first page's height;
        // onPageSelected takes over after the first swipe.
        viewHolder.renewal_viewpager.setLayoutParams(params);
        int pageIndex = Integer.MAX_VALUE / 2;
        // The guard is needed because with no houses there are no dots, and getChildAt(0) would
        // return null.
        if (bill_list.size() > 0) {
        pageIndex = pageIndex % bill_list.size();
        //默认点选上第一个滑动点
        viewHolder.renewal_points.getChildAt(rowPointIndex[0]).setEnabled(true);
        }

        // The checkpoint button opens the detail screen with is_check "1". This button is visible
        // only for state 1 rows, and the row click below ignores those rows, so a state 1 record
        // opens only from here.
        viewHolder.tv_checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, RenewalCheckpointInfoActivity.class);
                intent.putExtra("ex_info_id",CommonUtils.getO(list.get(position), "ifc_cre_loan_protocol_ex_info_id"));
                intent.putExtra("info_id",CommonUtils.getO(list.get(position), "ifc_cre_loan_protocol_info_id"));
                intent.putExtra("is_check","1");
                ((Activity) context).startActivityForResult(intent, 800);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every state except 1 opens the same screen in view mode, with is_check "0".
                if(!"1".equals(CommonUtils.getO(list.get(position), "ex_state"))){
                    Intent intent = new Intent();
                    intent.setClass(context, RenewalCheckpointInfoActivity.class);
                    intent.putExtra("ex_info_id",CommonUtils.getO(list.get(position), "ifc_cre_loan_protocol_ex_info_id"));
                    intent.putExtra("info_id",CommonUtils.getO(list.get(position), "ifc_cre_loan_protocol_info_id"));
                    intent.putExtra("is_check","0");
                    ((Activity) context).startActivityForResult(intent, 800);
                }
            }
        });
        return view;
    }

    /**
     * 动态获取TextView的高度，并且自适应内容
     * */
    public static int getTextViewHeight(TextView tv, int width) {
        //2.拿到孩子的宽度
        //2.1 孩子自己的宽度
        int childWidth = width;
        //2.2 把左右内边距减掉
        childWidth = childWidth - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        // The compound padding (padding plus any drawables) is taken off first, so lines wrap at
        // the same width the TextView itself will use. A StaticLayout then reports the wrapped
        // height before the view is ever laid out.
        StaticLayout mLayout;
        // StaticLayout.Builder exists from API 23 (M) on; older releases use the constructor path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLayout = getStaticLayout23(tv, childWidth);
        } else {
            mLayout = getStaticLayout(tv, childWidth);
        }
        // Total height of all wrapped lines, including font padding when the TextView includes it.
        return mLayout.getHeight();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static StaticLayout getStaticLayout23(TextView tv, int childWidth) {
        // Copies the TextView's spacing, padding, break, hyphenation and line limit settings so
        // the measured height matches what the view will draw. A getMaxLines of -1 means no line
        // limit is set, so Integer.MAX_VALUE is used.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(tv.getText(), 0, tv.getText().length(), tv.getPaint(), childWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier())
                .setIncludePad(tv.getIncludeFontPadding())
                .setBreakStrategy(tv.getBreakStrategy())
                .setHyphenationFrequency(tv.getHyphenationFrequency())
                .setMaxLines(tv.getMaxLines() == -1 ? Integer.MAX_VALUE : tv.getMaxLines());
        // Justification mode exists only from API 26 (O) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(tv.getJustificationMode());
        }
        //不可编辑且设置了ellipsize时才省略
        if (tv.getEllipsize() != null && tv.getKeyListener() == null) {
            builder.setEllipsize(tv.getEllipsize())
                    .setEllipsizedWidth(childWidth);
        }
        return builder.build();
    }

    private static StaticLayout getStaticLayout(TextView tv, int childWidth) {
        // Pre-23 path; it passes the spacing multiplier before the extra, as this constructor
        // expects. Unlike the builder path, it applies ellipsize even for editable views.
        return new StaticLayout(tv.getText(), 0, tv.getText().length(), tv.getPaint(), childWidth, Layout.Alignment.ALIGN_NORMAL, tv.getLineSpacingMultiplier(), tv.getLineSpacingExtra(), tv.getIncludeFontPadding(), tv.getEllipsize(), childWidth);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating, e.g. 130dp at density 2.75
        // is 357.5, which becomes 358.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Shared permission helper used by both call paths to check and request the call permission.
     */
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();//权限的管理
    /**
     * Numbers split from the last clicked row's phone string, kept as a field so the dialog
     * callback can look up the chosen index.
     */
    List<String> List_phone=new ArrayList<>();

    /**
     * Groups one row's view references for the duration of getView and its listeners; rows never
     * reuse it.
     */
    public class ViewHolder {
        private TextView tv_renewal_name;//借款人姓名
        private TextView  tv_renewal_state;
        private ImageView iv_renewal_arrow;
        private TextView  tv_renewal_contract_number;
        private TextView  tv_renewal_phone_number;//手机号码
        private TextView  tv_renewal_phone_ico;//手机号码
        private TextView  tv_renewal_salesman;
        private TextView  tv_renewal_team_manager;
        private TextView  tv_renewal_date;//检查时间
        private ViewPager renewal_viewpager;
        private LinearLayout renewal_points;
        private LinearLayout ll_check;
        private TextView  tv_checkpoint;
    }

}
