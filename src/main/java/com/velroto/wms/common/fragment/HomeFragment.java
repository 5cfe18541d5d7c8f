/*
 * Builds the home screen: a list of to-do items under a header that holds a paged grid of menu
 * entries and a waiting-count badge, plus a background image and a title bar that react to
 * scrolling. Three requests (menu authority, notice prompt and home-page info) each rewrite their
 * reply's msg.what and post it to one shared handler. That handler updates the notice icon, builds
 * the menu pages or merges a page of to-do items. The header must be in place before the replies
 * arrive, since the handler writes into views found inside it. The scroll listener and the pull
 * layout's setLayout callback both resize the background image and fade the title bar, sharing
 * scrollY, mPullUpY, para, height and width.
 */
package com.velroto.wms.common.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.velroto.wms.R;
import com.velroto.wms.common.adapter.CagegoryViewPagerAdapter;
import com.velroto.wms.common.adapter.EntranceAdapter;
import com.velroto.wms.common.adapter.WatiDoInfoAdapter;
import com.velroto.wms.thirdLib.pulltorefresh.PullToRefreshLayoutHome;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.widget.GridSpacingItemDecoration;
import com.velroto.wms.util.widget.IndicatorView;
import com.velroto.wms.wms.loan.activity.NoticeCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment {

    /**
     * Inflated once and reused, so a later onCreateView returns the same view tree and keeps its
     * state.
     */
    private View rootView;
    private View headView; // 头部view
    private PullToRefreshLayoutHome pull_layout;
    private TextView tv_title;
    private ListView homefragment_listview;
    private TextView tv_zanwu;
    private TextView iv_notice;
    private ImageView iv_bg_boring_behind;
    private RelativeLayout rl_title;
    /**
     * Menu entries from the server reply; initMenu appends empty maps to this same list to pad the
     * grid pages.
     */
    private List<Map<String, Object>> AppJurisdictionList;
    private ViewPager menuViewPager;
    private IndicatorView menuIndicatorView;
    private MyListener listener = new MyListener();
    private FrameLayout.LayoutParams para;
    /**
     * Taken from the image's layout params in onCreateView and used as the resting height when
     * shrinking on scroll.
     */
    private int height;
    private int width;
    /**
     * Scroll distance in px (288dp) over which the title bar fades from transparent to fully
     * opaque.
     */
    private int headerHeight;
    /**
     * Written by the scroll listener and read by setLayout, so pull-up resizing accounts for how
     * far the list has scrolled.
     */
    private int scrollY = 0;
    /**
     * Last pull-up offset reported by setLayout; the scroll listener only resizes the image while
     * this is 0.
     */
    private float mPullUpY = 0;
    /**
     * Page 1 means replace the list, and any higher page means append to it.
     */
    private int page = 1;
    /**
     * Set from the notice reply; "1" and "0" pick the notice icon, and other values leave it
     * unchanged.
     */
    String notify_state = "";
    private TextView tv_waiting_count;
    /**
     * Accumulated rows shown by the adapter, while data_list holds only the last page received.
     */
    private List<Map<String, Object>> todo_list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
    WatiDoInfoAdapter waitDoInfoAdapter;
    private String todoNum;
    /**
     * Resting image height (247dp), used when pulling down and when the layout returns to rest.
     */
    private int ivHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }

        // A View can have only one parent, so the cached rootView is detached from any earlier
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        pull_layout = (PullToRefreshLayoutHome) rootView.findViewById(R.id.pull_layout_noup);
        rl_title = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        iv_notice = (TextView) rootView.findViewById(R.id.iv_notice);

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        homefragment_listview = (ListView) rootView.findViewById(R.id.homefragment_listview);
        iv_bg_boring_behind = (ImageView) rootView.findViewById(R.id.iv_bg_boring_behind);
        tv_zanwu = (TextView) rootView.findViewById(R.id.tv_zanwu);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This keeps a reference to the image's own params object, so later edits to para also
        // change that object.
        para = (FrameLayout.LayoutParams) iv_bg_boring_behind.getLayoutParams();
        ivHeight = DensityUtil.dip2px(getActivity(), 247);
        height = para.height;
        width = para.width;
        headerHeight = DensityUtil.dip2px(getActivity(), 288);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Also sets the adapter and binds menuViewPager and tv_waiting_count, which handler cases
        // 1 and 2 write into.
        addHeadView();
        // 获取应用菜单权限（必须在新加listview头布局的后面）
        getMenuAuthority();
        newNotice();
        // 首页信息
        getHomePageInfo(page);
        pull_layout.setOnRefreshListener(listener);

        homefragment_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            View firstView;
            // Maps each first-visible position to its row's last measured height and top, filled
            // in onScroll before getScrollY reads it.
            SparseArray<ItemRecod> recordSp = new SparseArray<ItemRecod>(0);
            int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                firstView = view.getChildAt(0);

                if (null != firstView) {
                    ItemRecod itemRecod = recordSp.get(firstVisibleItem);
                    if (null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstView.getHeight();
                    itemRecod.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecod);
                    // getScrollY runs after recordSp is updated for this position, so it reads the
                    // current top.
                    scrollY = getScrollY();
                    para = (FrameLayout.LayoutParams) iv_bg_boring_behind.getLayoutParams();
                    // For example, with height 600 and scrollY 100, temp is 500 px, so the image
                    // shrinks by the distance scrolled.
                    int temp = height - scrollY;
                    if (mPullUpY == 0) {
                        // Applies while the header is still the first row, and fades the bar in
                        // proportion: with headerHeight 864 and scrollY 432, f is 0.5 and alpha is
                        // 127. When scrollY is 0, neither branch runs.
                        if (scrollY > 0 && scrollY < headerHeight && mCurrentfirstVisibleItem < 1) {

                            para.height = temp;
                            para.width = width;
                            iv_bg_boring_behind.setLayoutParams(para);
                            float f = (float) scrollY / headerHeight;
                            int a = (int) (255 * f);
                            rl_title.setBackgroundColor(getActivity().getResources().getColor(R.color.font_blue));
                            rl_title.getBackground().setAlpha(a);
                            tv_title.setTextColor(getActivity().getResources().getColor(R.color.font_white));
                        } else if (scrollY >= headerHeight || mCurrentfirstVisibleItem >= 1) {
                            para.height = 0;
                            para.width = width;
                            iv_bg_boring_behind.setLayoutParams(para);
                            rl_title.setBackgroundColor(getActivity().getResources().getColor(R.color.font_blue));
                            rl_title.getBackground().setAlpha(255);
                        }
                    }
                }
            }

            // Estimates the scroll offset by treating every row above as tall as the current first
            // child, then subtracting that row's top. For example, at position 0 with top -120 the
            // result is 120, and at position 2 with row height 200 and top -50 it is 400 + 50 =
            // 450.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    height += firstView.getHeight();
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }

                return height - itemRecod.top;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Only top is read back in getScrollY.
            class ItemRecod {

                int height = 0;

                int top = 0;

            }
        });

        iv_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // When the state is "1", the icon switches to the drawable used for state "0"
                // before the notice center opens.
                if (notify_state.equals("1")) {
                    iv_notice.setBackgroundResource(R.drawable.voice_no_read);
                }

                intent.setClass(getActivity(), NoticeCenterActivity.class);
                startActivity(intent);

            }
        });

    }

    private void addHeadView() {
        if (headView == null) {
            headView = View.inflate(getActivity(), R.layout.head_homefragment, null);
            homefragment_listview.addHeaderView(headView);
        }

        menuViewPager = (ViewPager) headView.findViewById(R.id.main_home_entrance_vp);
        menuIndicatorView = (IndicatorView) headView.findViewById(R.id.main_home_entrance_indicator);
        tv_waiting_count = (TextView) headView.findViewById(R.id.tv_waiting_count1);

        waitDoInfoAdapter = new WatiDoInfoAdapter(getActivity(), todo_list, false);
        homefragment_listview.setAdapter(waitDoInfoAdapter);

    }

    /**
     * Created without a Looper, so it handles messages on the thread that builds the fragment. The
     * three request callbacks route here through msg.what: 0 for notices, 1 for menus and 2 for
     * home info.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0: {
                @SuppressWarnings("unchecked")
                Map<String, Object> okMap = (Map<String, Object>) msg.obj;
                notify_state = CommonUtils.getO(okMap, "notify_state");
                // The reply can arrive before the views exist, so the icon is only set when
                // iv_notice is bound.
                if (null != iv_notice) {
                    if (notify_state.equals("1")) {
                        iv_notice.setBackgroundResource(R.drawable.voice_is_read);
                    } else if (notify_state.equals("0")) {
                        iv_notice.setBackgroundResource(R.drawable.voice_no_read);
                    }
                }

                break;
            }
            // Replaces the menu list with the reply's list and rebuilds every menu page from it.
            case 1:
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> objList = (List<Map<String, Object>>) msg.obj;
                // 给AppJurisdictionList赋值
                AppJurisdictionList = objList;

                initMenu();
                break;
            case 2: {
                @SuppressWarnings("unchecked")
                Map<String, Object> okMap = (Map<String, Object>) msg.obj;
                data_list = (List<Map<String, Object>>) okMap.get("todo_list");
                todoNum = CommonUtils.getO(okMap, "todo_num");
                setAdapter();
                break;
            }
            }
        }
    };

    private void initMenu() {
        // Each page has a fixed height of 300 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        // Pages are ceil(size / 8), so 11 entries give 2 pages and an empty list gives 0 pages and
        // no indicator dots.
        int pageNum = (int) Math.ceil(AppJurisdictionList.size() * 1.0 / HOME_ENTRANCE_PAGE_SIZE);
        List<View> menulist = new ArrayList<View>();
        for (int i = 0; i < pageNum; i++) {
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.item_home_menu_vp, menuViewPager, false);
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 1, false));
            // 用空项补齐菜单（循环条件随列表长度变化而重新计算）
            for (int j = 0; j < HOME_ENTRANCE_PAGE_SIZE - (AppJurisdictionList.size() - pageNum * HOME_ENTRANCE_PAGE_SIZE); j++) {
                AppJurisdictionList.add(new HashMap<String, Object>());
            }
            // Each page's adapter gets the whole list plus its page index and page size.
            recyclerView.setAdapter(new EntranceAdapter(getActivity(), AppJurisdictionList, i, HOME_ENTRANCE_PAGE_SIZE));
            menulist.add(recyclerView);
        }
        CagegoryViewPagerAdapter adapter = new CagegoryViewPagerAdapter(menulist);
        menuViewPager.setAdapter(adapter);
        // There is one indicator dot per page, and the selected dot follows the pager through the
        // listener below.
        menuIndicatorView.setIndicatorCount(menuViewPager.getAdapter().getCount());
        menuIndicatorView.setCurrentIndicator(menuViewPager.getCurrentItem());

        // 设置点的切换
        menuViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                menuIndicatorView.setCurrentIndicator(position);
            }
        });
    }

    /**
     * 获取所有已添加的功能按钮
     */
    public void getMenuAuthority() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Asks the server for the menu entries to show on the home module ("sy").
        map.put("menu_show_modu", "sy");
        HttpUtil.asyncGetMsg("/ifcm/getMenuAuthorityInfo.do", getActivity(), map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // 返回所有已添加的功能按钮
                msg.what = 1;
                // Reuses the reply message and retags it as 1, so the shared handler runs
                // initMenu.
                handler.sendMessage(msg);
            }
        }, 0);
    }

    public void newNotice() {
        // Sends no context and no parameters; the reply is tagged 0 for the notice icon.
        HttpUtil.asyncGetMsg("/ifcm/getMessagePrompt.do", null, null, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }, 1);
    }

    /**
     * 获取首页信息
     */
    public void getHomePageInfo(int page) {
        this.page = page;
        // On page 1 the old rows are cleared and the adapter is told at once, so stale items
        // disappear before the reply lands.
        if (this.page == 1) {

            todo_list.clear();
            if (waitDoInfoAdapter != null) {
                waitDoInfoAdapter.notifyDataSetChanged();
            }
        }
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("page", this.page);
        // Requests 10 items per page; the reply is tagged 2 and handled by setAdapter.
        map.put("pagesize", 10);
        HttpUtil.asyncGetMsg("/ifcm/getHomePageInfo.do", getActivity(), map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }, 0);
    }

    /***
     * 设置适配器
     */
    private void setAdapter() {
        if (tv_waiting_count != null) {
            if (!TextUtils.isEmpty(todoNum)) {
                tv_waiting_count.setVisibility(View.VISIBLE);
                int num = Integer.valueOf(todoNum);
                if (num > 99) {
                    tv_waiting_count.setText("99+");
                } else if (num > 0) {
                    tv_waiting_count.setText(num + "");
                } else {
                    tv_waiting_count.setVisibility(View.GONE);
                }
            } else {
                tv_waiting_count.setVisibility(View.GONE);
            }

        }

        // Clears again on page 1 because rows may have changed between sending the request and
        // handling the reply.
        if (page == 1) {
            todo_list.clear();
        }
        if (null != data_list && data_list.size() > 0) {
            todo_list.addAll(data_list);
        }

        // Page 1 gets a fresh adapter, while later pages reuse the existing adapter through
        // setDataList. The second argument is true only when the page came back empty.
        if (page == 1) {
            waitDoInfoAdapter = new WatiDoInfoAdapter(getActivity(), todo_list, false);
            homefragment_listview.setAdapter(waitDoInfoAdapter);

        } else if (waitDoInfoAdapter != null) {
            if (data_list != null && data_list.size() > 0) {
                waitDoInfoAdapter.setDataList(todo_list, false);

            } else {
                waitDoInfoAdapter.setDataList(todo_list, true);

            }

        }
    }

    /**
     * Handles pull-down refresh, pull-up loading and the drag offsets that drive the image and
     * title-bar animation.
     */
    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayoutHome.OnRefreshListenerHome {

        /**
         * Image height computed in setLayout, clamped to 0 or more on the pull-up path.
         */
        private int totalOffset = 0;

        @Override
        public void onRefresh(final PullToRefreshLayoutHome pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 1:
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                        break;
                    }
                }
            };
            // Resets paging, then reissues all three requests so the menu, notice and list are
            // reloaded together.
            page = 1;
            getMenuAuthority();
            newNotice();
            getHomePageInfo(page);
            // Posted right after the asynchronous requests start, so refreshFinish runs without
            // waiting for their replies.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayoutHome pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 1:
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                        break;
                    }
                }
            };
            // Advances the page before requesting, so the reply is appended rather than replacing
            // the list.
            page++;
            getHomePageInfo(page);
            handler.sendEmptyMessage(1);
        }

        /***
         * 拖动的时候调用
         * 
         * @param distance 拖动的距离(向下的为正)
         * @param layout 上拉的偏移量
         */
        @Override
        public void setLayout(float distance, float layout) {
            // Stored so the scroll listener stops resizing the image while the layout is pulled
            // up.
            mPullUpY = layout;
            if (distance > 0) {
                // Pulling down stretches the image past its rest height: with ivHeight 741 and
                // distance 100, it becomes 841 px.
                totalOffset = (int) (ivHeight + distance);
                para.height = totalOffset;
                para.width = width;
                iv_bg_boring_behind.setLayoutParams(para);
            } else {
                // Pulling up within the header band fades the bar by pull distance: with layout
                // -200 and headerHeight 864, f is about 0.23 and alpha is 59.
                if (layout < 0 && Math.abs(layout) < headerHeight) {
                    float f = -layout / (float) headerHeight;
                    int a = (int) (255 * f);
                    // The image shrinks by the pull amount and also by any list scroll; once
                    // scrolled past the header it stays at 0.
                    if (scrollY == 0) {
                        totalOffset = (int) (height + layout);
                    } else if (scrollY >= headerHeight) {
                        totalOffset = 0;
                    } else {
                        totalOffset = (int) (height + layout - scrollY);
                    }
                    // Once the image would have no height, it is clamped to 0 and the title bar
                    // becomes fully opaque.
                    if (totalOffset <= 0) {
                        totalOffset = 0;
                        if (rl_title != null) {
                            rl_title.setBackgroundColor(getActivity().getResources().getColor(R.color.font_blue));
                            rl_title.getBackground().setAlpha(255);
                        }
                    } else {
                        if (rl_title != null) {
                            rl_title.setBackgroundColor(getActivity().getResources().getColor(R.color.font_blue));
                            rl_title.getBackground().setAlpha(a);
                        }
                    }

                    para.height = totalOffset;
                    para.width = width;
                    iv_bg_boring_behind.setLayoutParams(para);
                    tv_title.setTextColor(getActivity().getResources().getColor(R.color.font_white));
                } else if (layout == 0 && distance == 0 && scrollY == 0) {
                    para.height = ivHeight;
                    para.width = width;
                    iv_bg_boring_behind.setLayoutParams(para);
                    try {
                        if (rl_title != null) {
                            rl_title.setBackgroundColor(Color.parseColor("#0084E8"));
                            rl_title.getBackground().setAlpha(0);
                            tv_title.setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("HomeFragment", "e = " + e.toString());
                    }
                }
            }
        }

    }

    /**
     * Eight entries per page fill two rows of the four-column grid.
     */
    public static final int HOME_ENTRANCE_PAGE_SIZE = 8;// 首页入口的每页展示的数量

}
