/*
 * Shows a renewal contract's check record and, in edit mode, submits a new check result for it. On
 * start it fetches the detail by the two ids passed in the intent. When is_check is "1" the user
 * enters a remark and attaches photos; otherwise the saved remark and photos are shown read-only.
 * Earlier check records are shown as ViewPager pages with a dot indicator, and each page is sized
 * to its own measured height. Picked photos are compressed and uploaded on a worker thread, and
 * every returned server path goes into sendList. Worker threads and network callbacks report back
 * through one Handler, keyed by message code.
 */
package com.velroto.wms.wms.loan_new.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velroto.wms.R;
import com.velroto.wms.common.photo.utils.ImageSelector;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.ScreenUtils;
import com.velroto.wms.util.ToastUtils;
import com.velroto.wms.util.android.BaseActivity;
import com.velroto.wms.util.android.MultiChoiceCallBack;
import com.velroto.wms.util.android.PopUpWindowCallBack;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.dialog.HouseCheckDialog;
import com.velroto.wms.util.http.HttpMsgCallbackImpl;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.permissions.PermissionsUtils;
import com.velroto.wms.util.pupwindow.HouseAssessPopWindow;
import com.velroto.wms.util.widget.BitmapUtils;
import com.velroto.wms.wms.loan.bean.ImageDemo.NoScrollGridView;
import com.velroto.wms.wms.loan.activity.LoanImagePagerActivity;
import com.velroto.wms.wms.loan.adapter.LoanApplicationGridAdapter;
import com.velroto.wms.wms.loan.adapter.MyPageAdapter;
import com.velroto.wms.wms.loan.bean.PictureBean;
import com.velroto.wms.wms.loan_new.adapter.RenewalCheckpointListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 展期合同核查详情页面
 */
public class RenewalCheckpointInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.head_tv)
    private TextView head_image = null;
    @BindView(id = R.id.ll_check)
    private LinearLayout ll_check = null;
    @BindView(id = R.id.tv_arr)
    private TextView tv_arr = null;
    @BindView(id = R.id.ll_check_info)
    private LinearLayout ll_check_info = null;
    /**
     * Section label for the remark; init colours it black in edit mode and gray in read-only mode,
     * and does the same for tv_hctp.
     */
    @BindView(id = R.id.tv_hcxx)
    private TextView tv_hcxx = null;
    /**
     * Required-field star for the remark; in edit mode the detail response can hide it again
     * through special_mark.
     */
    @BindView(id = R.id.tv_info_star)
    private TextView tv_info_star = null;
    @BindView(id = R.id.et_property)
    private EditText et_property = null;//核查结果
    @BindView(id = R.id.tv_check_star)
    private TextView tv_check_star = null;
    /**
     * Add-photo button; it only gets a click listener in edit mode, so in read-only mode it is
     * both invisible and inert.
     */
    @BindView(id = R.id.tv_add_img)
    private TextView tv_add_img = null;
    @BindView(id = R.id.ll_check_img)
    private RelativeLayout ll_check_img = null;
    @BindView(id = R.id.tv_hctp)
    private TextView tv_hctp = null;
    @BindView(id = R.id.gv_img)
    private NoScrollGridView gv_img = null;
    /**
     * Header row that expands or collapses ll_check_info_old. That panel starts collapsed because
     * init sets it to GONE.
     */
    @BindView(id = R.id.ll_check_old)
    private LinearLayout ll_check_old = null;
    @BindView(id = R.id.tv_arr_old)
    private TextView tv_arr_old = null;
    @BindView(id = R.id.ll_check_info_old)
    private LinearLayout ll_check_info_old = null;
    /**
     * 显示原核查信息的ViewPager适配器
     **/
    MyPageAdapter old_cheeck_adapter = null;
    @BindView(id = R.id.vp_old_house)
    private ViewPager vp_old_house = null;
    /**
     * Dot indicator container that holds one dot per old check record. setViewhouse hides it when
     * there are fewer than two records.
     */
    @BindView(id = R.id.ll_old_house)
    private LinearLayout ll_old_house = null;
    /**
     * One inflated page per old check record, in the same order as statement_info, so a page index
     * is also an index into viewpage_height.
     */
    private ArrayList<View> viewhouselist;
    /**
     * Index of the dot that is currently enabled. It starts at 0 to match setCurrentItem(0), and
     * onPageSelected uses it to disable the previous dot.
     */
    private int houseIndex = 0;
    /**
     * 需要动态改变viewpage的高度
     */
    private int[] viewpage_height;
    /**
     * Height of page 0, set by getHouseView while pages are built and then used by setViewhouse
     * for the pager's initial layout before any page change.
     */
    int viewpage_house_height = 0;

    /**
     * Old check records taken from "old_check_List" in the detail response; its size drives the
     * pages, the dots and the height array.
     */
    private List<Map<String, Object>> statement_info = new ArrayList<Map<String, Object>>();
    /**
     * The whole detail response map, assigned when the handler receives code 100.
     */
    private Map<String, Object> check_map = new HashMap<String, Object>();
    /**
     * One map per successful upload, holding attachment_address and attachment_old_name. sendAll
     * trims it to the paths still present in all_Picture_list before posting.
     */
    private List<Map<String, Object>> sendList = new ArrayList<Map<String, Object>>();
    /**
     * Grid contents, where getState() 0 means the picture has a server return path and any other
     * state means it is still waiting. Pictures get state 2 when picked and state 1 when their
     * upload fails. onActivityResult replaces this with a new list instance.
     */
    private ArrayList<PictureBean> all_Picture_list = new ArrayList<PictureBean>();
    /**
     * Saved pictures from the response; it is only filled in read-only mode, where setImg turns
     * them into grid entries.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private LoanApplicationGridAdapter adapter = null;
    private ProgressDialog dialog = null;
    /**
     * Failed uploads, each a map with the File and updataflag 1. It is cleared before every submit
     * and when the result dialog is confirmed.
     */
    private List<Map<String, Object>> noUpdateList = new ArrayList<Map<String,Object>>();
    /**
     * Path of the picture currently being uploaded; the worker threads in sendFile and
     * sendContinue write it.
     */
    private String filePath = "";
    //从相册选择的路径集合
    private ArrayList<String> selectPath1;
    /**
     * Passed to HouseAssessPopWindow when the delete-picture popup is built.
     */
    private PopupWindow pop = null;
    private InputMethodManager imm;
    private String ex_info_id = "";
    private String info_id = "";
    /**
     * "1" puts the screen in edit mode, and any other value, including null, gives read-only mode.
     */
    private String is_check = "";
    @Override
    protected int getContentViewId() {
        return R.layout.activity_renewal_checkpoint_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("展期核查");
        // 输入法管理器
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 获取上个页面传过来的值，
        ex_info_id = getIntent().getStringExtra("ex_info_id");
        info_id = getIntent().getStringExtra("info_id");
        is_check = getIntent().getStringExtra("is_check");
        // init must run before getHttp, because the code-100 handler uses adapter, via setImg,
        // once the response arrives.
        init();
        getHttp();
        // Long-press on a picture of the current check opens a delete popup. Only the answer "1"
        // removes the entry at that position and refreshes the grid.
        gv_img.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view,
                                           final int position, long arg3) {
                // The field all_Picture_list is read when the callback fires, so the removal hits
                // the list that is current after onActivityResult has replaced it.
                HouseAssessPopWindow popWindow = new HouseAssessPopWindow(RenewalCheckpointInfoActivity.this, pop);
                popWindow.popwindowDeletePic(ll_check_img, ll_check_img, new MultiChoiceCallBack() {

                    @Override
                    public void data(String check_string) {
                        System.out.println("check_string:" + check_string);
                        if ("1".equals(check_string)) {
                            all_Picture_list.remove(position);
                            adapter.setGridAdapter(all_Picture_list);
                        }

                    }
                });
                return true;
            }
        });
        // Tapping a picture opens the image browser with an empty delete flag. The browser's
        // result returns through onActivityResult under request code 100.
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tap is ignored whenever CommonUtils.filter() returns true.
                if (CommonUtils.filter()) return;
                try {
                    /**
                     * 跳到图片浏览器中显示
                     */
                    imageBrower(position, all_Picture_list, "");
                } catch (Exception e) {
                    Log.e("exception", "e = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires the grid and applies edit-mode or read-only styling based on is_check. The header text
     * view doubles as the submit button in both modes.
     */
    private void init() {
        //初始化原评估的信息是否显示
        ll_check_info_old.setVisibility(View.GONE);
        // The activity handler is given to the grid adapter, so messages sent by the adapter reach
        // the same switch as the upload and network messages.
        adapter = new LoanApplicationGridAdapter(this, all_Picture_list, handler);
        gv_img.setAdapter(adapter);
        // In edit mode the header text becomes the confirm action and the add-photo button is
        // enabled. Otherwise the stars and the button are hidden but still take up layout space,
        // and the labels turn gray.
        if ("1".equals(is_check)) {
            /**权限**/

            head_image.setText("确定");
            tv_info_star.setVisibility(View.VISIBLE);
            tv_check_star.setVisibility(View.VISIBLE);
            tv_add_img.setVisibility(View.VISIBLE);
            tv_add_img.setOnClickListener(this);
            tv_hcxx.setTextColor(getResources().getColor(R.color.font_black));
            tv_hctp.setTextColor(getResources().getColor(R.color.font_black));
        } else {
            tv_info_star.setVisibility(View.INVISIBLE);
            tv_check_star.setVisibility(View.INVISIBLE);
            tv_add_img.setVisibility(View.INVISIBLE);
            tv_hcxx.setTextColor(getResources().getColor(R.color.font_gray));
            tv_hctp.setTextColor(getResources().getColor(R.color.font_gray));
        }
        ll_check.setOnClickListener(this);
        ll_check_old.setOnClickListener(this);
        head_image.setOnClickListener(this);
    }

    /**
     * Dispatches clicks on the header submit action, the two collapsible section headers and the
     * add-photo button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_tv:
                // Only choice 0 submits. It first hides the keyboard, then clears the failure list
                // and runs changeList to drop unfinished entries, and then calls sendAll.
                showDialogTwoButtonNoBg(this, "确认提交单据？", new PopUpWindowCallBack() {
                    @Override
                    public void select(int check_num) {
                        if (check_num == 0) {
                            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                            noUpdateList.clear();
                            changeList();
                            sendAll();
                        }
                    }
                });
                break;
            case R.id.ll_check:
                // Each header toggles its panel between VISIBLE and GONE and swaps the arrow
                // drawable to match. The old-record header works the same way on its own panel.
                if (ll_check_info.getVisibility() == View.VISIBLE) {
                    ll_check_info.setVisibility(View.GONE);
                    tv_arr.setBackgroundResource(R.drawable.business_open);
                } else {
                    ll_check_info.setVisibility(View.VISIBLE);
                    tv_arr.setBackgroundResource(R.drawable.business_close);
                }
                break;
            /**老的核查信息的列表**/
            case R.id.ll_check_old:
                if (ll_check_info_old.getVisibility() == View.VISIBLE) {
                    ll_check_info_old.setVisibility(View.GONE);
                    tv_arr_old.setBackgroundResource(R.drawable.business_open);
                } else {
                    ll_check_info_old.setVisibility(View.VISIBLE);
                    tv_arr_old.setBackgroundResource(R.drawable.business_close);
                }
                break;
            case R.id.tv_add_img:
                // Cached files are cleared before picking. The selector allows the camera and
                // multiple selection, up to 9 images, and shares request code 100 with the image
                // browser.
                BitmapUtils.deleteCacheFile();
                ImageSelector.builder().useCamera(true).setSingle(false).setViewImage(true).setMaxSelectCount(9).start(this, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the check detail by both ids. The success callback rewrites msg.what to 100 and
     * forwards the message, so the response map is handled on the main thread.
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ifc_cre_loan_protocol_ex_info_id", ex_info_id);
        map.put("ifc_cre_loan_protocol_info_id", info_id);
        HttpUtil.asyncGetMsg("/ifcm/getZQHTHCDetailInfo.do", this, map, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message msg) {
                msg.what = 100;
                handler.sendMessage(msg);
            }
        }, 0);
    }

    /**
     * Builds one page and one dot for each old record, then attaches the pages to the pager.
     * getHouseView fills viewpage_height and viewpage_house_height, so that array must already
     * have statement_info.size() slots.
     */
    private void setViewhouse() {
        viewhouselist = new ArrayList<View>();
        for (int i = 0; i < statement_info.size(); i++) {
            viewhouselist.add(getHouseView(statement_info.get(i), i));
            //往ll_point里面填充point点
            View point = new View(this);
            // Each dot is 40 by 40 pixels with a 10 pixel left margin; these are raw pixel values,
            // not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 40);
            params.leftMargin = 10;
            point.setBackgroundResource(R.drawable.banner_house_bg);
            point.setLayoutParams(params);
            //设置point默认未选中
            point.setEnabled(false);
            //把ll_point填充到页面上
            ll_old_house.addView(point);
        }
        // A single record, or none, needs no indicator, so the dot row is hidden.
        if (statement_info.size() <= 1) {
            ll_old_house.setVisibility(View.GONE);
        } else {
            ll_old_house.setVisibility(View.VISIBLE);
        }
        //创建适配器
        old_cheeck_adapter = new MyPageAdapter(viewhouselist);
        //给viewpage设置适配器
        vp_old_house.setAdapter(old_cheeck_adapter);
        vp_old_house.setCurrentItem(0);
        vp_old_house.setOnPageChangeListener(new MyOnHousePageChangeListener());
        // The pager starts at the height of page 0. With no records viewpage_house_height is still
        // 0, so the pager collapses to zero height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewpage_house_height);
        vp_old_house.setLayoutParams(params);
        //默认第一个小圆点为选中状态
        if (statement_info.size() > 0) {
        int newDian = (Integer.MAX_VALUE / 2) % statement_info.size();
        ll_old_house.getChildAt(houseIndex).setEnabled(true);
        }
    }


    /**
     * Inflates one read-only page for an old check record: remark, house address and a picture
     * grid. Tapping a picture opens the browser with delete flag "1". It also estimates the page
     * height and stores it under the page's position.
     */
    private View getHouseView(Map<String, Object> map, int position) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.layout_renewal_checkpoint_info, null);
        final EditText et_remark = (EditText) convertView.findViewById(R.id.et_property_old);
        final NoScrollGridView gv_img = (NoScrollGridView) convertView.findViewById(R.id.gv_img_old);
        TextView tv_house_address = (TextView) convertView.findViewById(R.id.tv_house_address);
        TextView tv_hc = (TextView) convertView.findViewById(R.id.hcxx);
        TextView tv_hctp = (TextView) convertView.findViewById(R.id.hctp);
        TextView tv_fc = (TextView) convertView.findViewById(R.id.fcdz);
        et_remark.setText(CommonUtils.getO(map, "check_remark"));
        tv_house_address.setText(CommonUtils.getO(map, "house_address"));
        List<Map<String, Object>> old_list_objectimg = CommonUtils.getList(map, "pic_list");
        // Old pictures get state 0, with URL and return path both set to the server address, so
        // they count as already uploaded.
        final ArrayList<PictureBean> old_all_Picture_list = new ArrayList<PictureBean>();
        //初始化图片（单次处理）
        for (int j = 0; j < old_list_objectimg.size(); j++) {
            PictureBean img_bean = new PictureBean();
            img_bean.setHttp_image(0);
            img_bean.setState(0);
            img_bean.setUrl_path(old_list_objectimg.get(j).get("attachment_address") + "");
            img_bean.setReturn_path(old_list_objectimg.get(j).get("attachment_address") + "");
            old_all_Picture_list.add(img_bean);
        }
        gv_img.setAdapter(new LoanApplicationGridAdapter(this, old_all_Picture_list, handler));
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (CommonUtils.filter()) return;
                try {
                    /**
                     * 跳到图片浏览器中显示
                     */
                    imageBrower(position, old_all_Picture_list, "1");
                } catch (Exception e) {
                    Log.e("exception", "e = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        // Text heights are measured at the screen width less 20dp. The page height is the sum of
        // five text heights, the grid's measured height and a fixed 81dp; for example, at density
        // 2.0, 81dp adds 162 pixels.
        int view_width = ScreenUtils.calcScreenWidth(RenewalCheckpointInfoActivity.this, 0) - dip2px(20);
        int tv_hc_height = RenewalCheckpointListAdapter.getTextViewHeight(tv_hc, view_width);
        int tv_hctp_height = RenewalCheckpointListAdapter.getTextViewHeight(tv_hctp, view_width);
        int tv_fc_height = RenewalCheckpointListAdapter.getTextViewHeight(tv_fc, view_width);
        int tv_re_height = RenewalCheckpointListAdapter.getTextViewHeight(et_remark, view_width);
        int tv_house_height = RenewalCheckpointListAdapter.getTextViewHeight(tv_house_address, view_width);
        int height = tv_hc_height + tv_fc_height + tv_hctp_height + tv_re_height + tv_house_height + CommonUtils.getMeasured(gv_img, 0) + dip2px(81);
        convertView.measure(ScreenUtils.calcScreenWidth(RenewalCheckpointInfoActivity.this, 0), height);

        viewpage_height[position] = height;
        // Only page 0 sets the initial pager height; later pages are applied in onPageSelected
        // when they are shown.
        if (position == 0) {
            viewpage_house_height = height;
        }
        return convertView;

    }

    /**
     * Converts dp to pixels by multiplying by the screen density and rounding half up. For
     * example, at density 1.5, 20dp gives 30.5, which is cut to 30.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Submits the check result. The remark must be non-empty and at least one picture must have
     * state 0. sendList is then trimmed and posted as JSON together with the remark, and on
     * success FinishCallBack closes the screen.
     */
    private void sendAll() {
        if ("".equals(et_property.getText().toString().trim())) {
            ToastUtils.getInstance(RenewalCheckpointInfoActivity.this).showShortToast("有必填项为填写，请填写后提交");
            return;
        }
        ArrayList<String> success_returnPaths = getSuccessReturnPath();
        // With no uploaded picture the collected upload records are dropped and the same
        // required-field toast is shown, so a photo is mandatory for submission.
        if(success_returnPaths.size()==0){
            sendList.clear();
            ToastUtils.getInstance(RenewalCheckpointInfoActivity.this).showShortToast("有必填项为填写，请填写后提交");
            return;
        }
        // Walks backward so that removing an entry does not shift indices still to be visited.
        // Records whose address is no longer among the grid's return paths, for example after a
        // delete, are dropped.
        for (int j = sendList.size() - 1; j >= 0; j--) {
            if (!success_returnPaths.contains(sendList.get(j).get("attachment_address"))) {
                sendList.remove(j);
            }
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ifc_cre_loan_protocol_ex_info_id", ex_info_id);
        map.put("ex_check_remark", et_property.getText().toString().trim());
        map.put("pic_list", new Gson().toJson(sendList));
        System.out.println(map);
        HttpUtil.asyncPostMsg("/ifcm/saveZQHTHCInfo.do", this, map, new FinishCallBack(),0);
    }

    /**
     * Appends saved server pictures as state-0 entries, with URL and return path both set to the
     * address, then refreshes the grid. It adds to the list without clearing it first.
     */
    private void setImg(List<Map<String, Object>> list) {
        for (int i = 0; i < list.size(); i++) {
            PictureBean img_bean = new PictureBean();
            img_bean.setHttp_image(0);
            img_bean.setState(0);
            img_bean.setUrl_path("" + list.get(i).get("attachment_address"));
            img_bean.setReturn_path("" + list.get(i).get("attachment_address"));
            all_Picture_list.add(img_bean);
        }
        adapter.setGridAdapter(all_Picture_list);
    }


    /**
     * Uploads every picture whose state is not 0 on a worker thread, then always sends code 101.
     * With check_chongchuan true (retry all) it updates entries in place; with false (first
     * upload) it appends a new entry for each upload, success or failure.
     */
    private void sendFile(final boolean check_chongchuan) {
        new Thread() {
            @Override
            public void run() {
                //已处理的图片数量
                int num = 0;
                if (all_Picture_list != null) {
                    // count is captured before the loop, so entries appended during the loop are
                    // not visited again.
                    for (int i = 0, count = all_Picture_list.size(); i < count; i++) {
                        if (all_Picture_list.get(i).getState() != 0) {
                            Map<String, Object> map2 = new HashMap<String, Object>();
                            filePath = all_Picture_list.get(i).getUrl_path();
                            // The file to upload is produced by BitmapUtils.lubanCompressImage.
                            // The thread sleeps a second and then polls BitmapUtils.fileluban
                            // until it is non-null, and that file is the one uploaded.
                            BitmapUtils.lubanCompressImage(RenewalCheckpointInfoActivity.this, filePath);
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            while (BitmapUtils.fileluban == null) {
                                System.out.println("wsy");
                            }
                            System.out.println("wsyyyyy");
                            File file = BitmapUtils.fileluban;
                            // num counts pending pictures processed so far and is sent with code
                            // 104 as the progress numerator.
                            num++;
                            String result = "";
                            try {
                                result = HttpUtil.uploadFile("/ifcm/saveFileInfo.do", file);
                                System.out.println(result + "==========图片路径");
                            } catch (Exception e) {
                            }
                            Map<String, Object> map = new HashMap<String, Object>();
                            // On an exception, result stays empty; the parsed map then has no
                            // "000" ret_code, so the picture takes the failure branch.
                            map = CommonUtils.handleMsg(result, Map.class);
                            //上传成功后，改变状态，改变路径，将返回的图片路径放到列表中
                            if (CommonUtils.getO(map, "ret_code").equals("000")) {
                                // A retry updates the entry in place with the new return path and
                                // state 0. A first upload appends a new state-0 entry with
                                // Http_image 1 and Position i, and the original pending entry
                                // stays until changeList removes it.
                                if (check_chongchuan) {
                                    map2.put("attachment_address", CommonUtils.getO(map, "ret_data"));
                                    map2.put("attachment_old_name", file.getName());
                                    sendList.add(map2);
                                    all_Picture_list.get(i).setReturn_path(CommonUtils.getO(map, "ret_data"));
                                    all_Picture_list.get(i).setState(0);
                                } else {
                                    map2.put("attachment_address", CommonUtils.getO(map, "ret_data"));
                                    map2.put("attachment_old_name", file.getName());
                                    sendList.add(map2);
                                    PictureBean img_bean = new PictureBean();
                                    img_bean.setHttp_image(1);
                                    img_bean.setPosition(i);
                                    img_bean.setState(0);
                                    String returnPath = (String) map2.get("attachment_address");
                                    img_bean.setUrl_path(all_Picture_list.get(i).getUrl_path());
                                    img_bean.setReturn_path(returnPath);
                                    all_Picture_list.add(img_bean);
                                }
                                Message messagesss = new Message();
                                messagesss.obj = num;
                                messagesss.what = 104;
                                handler.sendMessage(messagesss);
                                System.out.println(map);
                                System.out.println(map2);
                            } else {
                                // On a first upload, a failed picture is still shown by appending
                                // an entry with state 1. In both modes the file is recorded in
                                // noUpdateList.
                                if (!check_chongchuan) {
                                    //上传失败时同样添加到页面，状态为上传失败状态
                                    PictureBean img_bean = new PictureBean();
                                    img_bean.setHttp_image(1);
                                    img_bean.setPosition(i);
                                    img_bean.setState(1);
                                    img_bean.setUrl_path(all_Picture_list.get(i).getUrl_path());
                                    all_Picture_list.add(img_bean);
                                }
                                //将失败的图片封装到noupdatelist中，用于点击直接上传
                                Map<String, Object> map3 = new HashMap<String, Object>();
                                map3.put("file", file);
                                map3.put("updataflag", 1);
                                noUpdateList.add(map3);
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(101);
            }
        }.start();
    }

    /**
     * Main-thread dispatcher. 100 is the detail response, 101 ends an upload run, 104 reports
     * progress, 2000 asks whether to retry, 1002 means the save succeeded and 102 shows an
     * upload-failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //上传照片完成
                case 101:
                    sendFinish();
                    break;
                //更新上传进度
                case 104:
                    showProgress((Integer) msg.obj);
                    break;
                //判断重新上传
                case 2000:
                    final Map<String, Object> map_a = (Map<String, Object>) msg.obj;
                    HouseCheckDialog.showDialog(RenewalCheckpointInfoActivity.this, new PopUpWindowCallBack() {

                        @Override
                        public void select(int check_num) {
                            if (check_num == 0) {
                                System.out.println("单张");
                                showProgress(0);
                                sendContinue(map_a);
                            } else if (check_num == 1) {
                                System.out.println("全部");
                                showProgress(0);
                                sendFile(true);
                            }

                        }
                    });
                    break;
                //接收服务器返回数据
                case 100:
                    check_map = (Map<String, Object>) msg.obj;
                    //如果页面可编辑，则根据情况赋值星号并显示
                    if ("1".equals(is_check)) {
                        et_property.setEnabled(true);
                        if ("1".equals(CommonUtils.getO(check_map, "special_mark"))) {
                            tv_check_star.setVisibility(View.VISIBLE);
                        } else {
                            tv_check_star.setVisibility(View.INVISIBLE);
                        }
                    } else {//页面不可编辑，则显示核查后的信息
                        et_property.setText(CommonUtils.getO(check_map, "ex_check_remark"));
                        et_property.setEnabled(false);
                        list = CommonUtils.getList(check_map, "pic_list");
                        setImg(list);
                    }
                    statement_info = CommonUtils.getList(check_map, "old_check_List");
                    // The height array is allocated before setViewhouse, because getHouseView
                    // writes into it by page index.
                    viewpage_height = new int[statement_info.size()];
                    setViewhouse();
                    break;
                //上传并填写全部信息完成
                case 1002:
                    // Result code 800 tells the caller the save finished; cached files are cleared
                    // before closing.
                    setResult(800);
                    BitmapUtils.deleteCacheFile();
                    finish();
                    break;
                //上传图片失败
                case 102:
                    showToast_Bottom("图片上传失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the non-cancelable horizontal progress dialog if needed and sets it to num out of
     * the pending count. For example, num 2 with 4 pending gives (2/4)*100 = 50 and the label
     * "2/4". With nothing pending and num 0, the float division gives NaN, which the int cast
     * turns into 0.
     */
    private void showProgress(int num) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setMessage("正在上传图片");
        }
        int allsize = getAllsize();
        dialog.setProgress((int) (((float) num / allsize) * 100.0));
        dialog.setProgressNumberFormat(num + "/" + allsize);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Counts the entries whose state is not 0; this is the progress denominator.
     */
    private int getAllsize() {
        int allsize = 0;
        if (all_Picture_list != null) {
            for (int i = 0; i < all_Picture_list.size(); i++) {
                if (all_Picture_list.get(i).getState() != 0) {
                    allsize++;
                }
            }
        }
        return allsize;
    }

    /**
     * Collects the return paths of state-0 entries in list order. sendAll and changeList use it as
     * the set of valid server paths.
     */
    private ArrayList<String> getSuccessReturnPath() {
        ArrayList<String> temp = new ArrayList<>();
        if (all_Picture_list != null) {
            for (int i = 0; i < all_Picture_list.size(); i++) {
                if (all_Picture_list.get(i).getState() == 0) {
                    temp.add(all_Picture_list.get(i).getReturn_path());
                }
            }
        }
        return temp;
    }

    /**
     * Same count as getAllsize, used by changeList to exclude trailing positions from its scan.
     */
    private int getWaitPictureSize() {
        int size = 0;
        if (all_Picture_list != null && all_Picture_list.size() > 0) {
            for (int i = 0; i < all_Picture_list.size(); i++) {
                if (all_Picture_list.get(i).getState() != 0) {
                    size++;
                }
            }
        }
        return size;
    }

    //上传完成后关闭进度框并弹出提示
    private void sendFinish() {
        if (dialog != null) {

            dialog.dismiss();
            dialog = null;
        }
        getAllsize();
        if (noUpdateList.size() > 0) {
            // The dialog can only be closed with its button, because both outside touches and back
            // are disabled.
            final Dialog reportProgressDialog = new Dialog(this, R.style.dialog_corner);
            View views = LayoutInflater.from(this).inflate(R.layout.house_dialog_one_button, null);
            TextView message = (TextView) views.findViewById(R.id.dialog_one_message);
            Button sureButton = (Button) views.findViewById(R.id.dialog_one_button_sure);
            Window dialogWindow = reportProgressDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            reportProgressDialog.setContentView(views);
            reportProgressDialog.setCanceledOnTouchOutside(false);
            reportProgressDialog.setCancelable(false);
            reportProgressDialog.show();
            message.setText("图片上传成功");
            sureButton.setText("确定");
            sureButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    noUpdateList.clear();
                    changeList();
                    reportProgressDialog.dismiss();
                }
            });
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            final Dialog reportProgressDialog = new Dialog(this, R.style.dialog_corner);
            View views = LayoutInflater.from(this).inflate(R.layout.house_dialog_one_button, null);
            TextView message = (TextView) views.findViewById(R.id.dialog_one_message);
            Button sureButton = (Button) views.findViewById(R.id.dialog_one_button_sure);
            Window dialogWindow = reportProgressDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            reportProgressDialog.setContentView(views);
            reportProgressDialog.setCanceledOnTouchOutside(false);
            reportProgressDialog.setCancelable(false);
            reportProgressDialog.show();
            message.setText("图片上传成功");
            sureButton.setText("确定");
            sureButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    noUpdateList.clear();
                    changeList();
                    reportProgressDialog.dismiss();
                }
            });
        }
        System.out.println(list);

    }

    /**
     * Forwards a successful save response to the handler as code 1002, so the screen finishes on
     * the main thread.
     */
    class FinishCallBack extends HttpMsgCallbackImpl {
        @Override
        public void onSuccess(Message msg) {
            msg.what = 1002;
            handler.sendMessage(msg);
        }
    }

    /**
     * 单张重新上传指定位置的图片
     */
    private void sendContinue(Map<String, Object> map) {
        // Only "position" is used. The value is parsed as an index into all_Picture_list, which
        // must still be valid when the thread runs.
        Integer.valueOf(map.get("type").toString());
        final int position = Integer.valueOf(map.get("position").toString());
        new Thread() {
            @Override
            public void run() {
                // A single retry uploads the original file at the entry's URL path with no
                // compression. On success it records the path in sendList, sets state 0 and
                // reports progress 1. It always ends with code 101.
                filePath = all_Picture_list.get(position).getUrl_path();
                File file = new File(filePath);
                String result = "";
                try {
                    result = HttpUtil.uploadFile("/ifcm/saveFileInfo.do", file);
                    System.out.println(result + "==========图片路径");
                } catch (Exception e) {
                }
                Map<String, Object> map2 = new HashMap<String, Object>();
                map2 = CommonUtils.handleMsg(result, Map.class);
                if (CommonUtils.getO(map2, "ret_code").equals("000")) {
                    Map<String, Object> map4 = new HashMap<String, Object>();
                    map4.put("attachment_address", CommonUtils.getO(map2, "ret_data"));
                    map4.put("attachment_old_name", file.getName());
                    sendList.add(map4);
                    all_Picture_list.get(position).setReturn_path(CommonUtils.getO(map2, "ret_data"));
                    all_Picture_list.get(position).setState(0);
                    Message msg = new Message();
                    msg.obj = 1;
                    msg.what = 104;
                    handler.sendMessage(msg);
                } else {
                    Map<String, Object> map3 = new HashMap<String, Object>();
                    map3.put("file", file);
                    map3.put("updataflag", 1);
                    noUpdateList.add(map3);
                }
                handler.sendEmptyMessage(101);

            }
        }.start();
    }

    /**
     * 清除未上传成功的图片记录
     */
    private void changeList() {
        // Only indices below the size minus the pending count are scanned, from the end down.
        // Example: 3 uploaded entries, 2 picked (state 2) and 2 appended on success gives size 7
        // with 2 pending, so indices 4 down to 0 are checked. The two state-2 originals at 3 and 4
        // have no return path that matches and are removed, leaving 5 entries.
        int waitSize = getWaitPictureSize();
        for (int j = (all_Picture_list.size() - waitSize) - 1; j >= 0; j--) {
            PictureBean bean = all_Picture_list.get(j);
            // When there is no state-0 entry at all, every scanned entry is removed.
            if (getSuccessReturnPath().size() > 0) {
                if (!getSuccessReturnPath().contains(
                        bean.getReturn_path())) {
                    all_Picture_list.remove(j);
                }
            } else {
                all_Picture_list.remove(j);
            }
        }
        adapter.setGridAdapter(all_Picture_list);
    }

    /**
     * Opens the pager browser at position with the list and the delete flag. The empty flag is
     * used for current pictures and "1" for old records. Its result comes back with request code
     * 100.
     */
    public void imageBrower(int position, ArrayList<PictureBean> all_Picture_list, String delete) {
        Intent intent = new Intent(this, LoanImagePagerActivity.class);
        intent.putExtra("objectList", all_Picture_list);
        intent.putExtra("image_index", position);
        intent.putExtra("delete", delete);
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<PictureBean> pictureList = new ArrayList<PictureBean>();
        if (requestCode == 100 && resultCode == RESULT_OK) {
            selectPath1 = data.getStringArrayListExtra("select_result");
            ArrayList<PictureBean> brower_Picture_list = (ArrayList<PictureBean>) data.getSerializableExtra("objectList");
            //如果有预览图库返回的图片集合，则以预览图库为主
            if (brower_Picture_list != null) {
                all_Picture_list = brower_Picture_list;
            }
            if (all_Picture_list != null) {
                int temp = all_Picture_list.size();
                for (int i = 0; i < temp; i++) {
                    pictureList.add(all_Picture_list.get(i));
                }
                if (selectPath1 != null && selectPath1.size() > 0) {
                    // i runs from the old size upward only to keep count; i - temp indexes
                    // selectPath1, so 3 existing pictures and 2 new ones read selectPath1[0] and
                    // selectPath1[1].
                    for (int i = temp; i < temp + selectPath1.size(); i++) {
                        PictureBean img_bean = new PictureBean();
                        img_bean.setHttp_image(1);
                        img_bean.setState(2);
                        img_bean.setUrl_path(selectPath1.get(i - temp));
                        pictureList.add(img_bean);
                    }
                }
            } else if (selectPath1 != null && selectPath1.size() > 0) {
                for (int i = 0; i < selectPath1.size(); i++) {
                    PictureBean img_bean = new PictureBean();
                    img_bean.setHttp_image(1);
                    img_bean.setState(2);
                    img_bean.setUrl_path(selectPath1.get(i));
                    pictureList.add(img_bean);

                }
            }
            all_Picture_list = pictureList;
            adapter.setGridAdapter(all_Picture_list);
            if (selectPath1 != null && selectPath1.size() > 0) {
                showProgress(0);
                sendFile(false);
            }
        }
    }

    /**
     * Keeps the dot indicator and the pager height in step with the selected page.
     */
    public class MyOnHousePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        //新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            //重新设置位置
            position = position % statement_info.size();
            //把当前点的enabled 设置为true
            ll_old_house.getChildAt(position).setEnabled(true);
            //把上一个点的enabled 设置为false
            ll_old_house.getChildAt(houseIndex).setEnabled(false);
            //更新标记
            houseIndex = position;
            // Each page shows at the height getHouseView estimated for it, so pages of different
            // length do not clip or leave empty space.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewpage_height[position]);
            vp_old_house.setLayoutParams(params);
        }

    }

    /**
     * Only results for PermissionsUtils.codeCall are passed to requestPermissionsResult; other
     * request codes stop after the base class call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionsUtils.codeCall) {
            requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode);
        }
    }
}
