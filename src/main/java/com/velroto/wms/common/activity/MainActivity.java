/*
 * Hosts four fragments in a ViewPager with a bottom bar of four tabs. The shown page index,
 * fragment_selected_falg, is kept in step with tab clicks, swipes, resumes and new intents. On
 * creation it builds the pager, wires the tabs and reads the gesture-password flag saved at login.
 * Depending on that flag it either prompts the user to set a gesture password or opens
 * GestureVerifyActivity. Each resume starts a version check, Back must be pressed twice within two
 * seconds to end the process, and any activity result refreshes the home fragment.
 */
package com.velroto.wms.common.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.wms.loan.adapter.StatisticsViewPageAdapter;
import com.velroto.wms.common.fragment.BusinessFragment;
import com.velroto.wms.common.fragment.HomeFragment;
import com.velroto.wms.common.fragment.MeFragment;
import com.velroto.wms.common.fragment.WorkFragment;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.android.BaseFragmentActivity;
import com.velroto.wms.util.bindview.BindView;
import com.velroto.wms.util.dialog.MainDialog;
import com.velroto.wms.util.android.MyApp;
import com.velroto.wms.util.http.PersistentCookieStore;
import com.velroto.wms.util.widget.BitmapUtils;
import com.velroto.wms.util.widget.UpdateManager;
import com.velroto.wms.wms.loan.activity.GestureVerifyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	StatisticsViewPageAdapter adapter;

	/**
	 * Shared by all instances and reset by a timer two seconds after the first Back press.
	 */
	private static Boolean isExit = false;
	private List<Fragment> views = null;

	@BindView(id = R.id.vPager)
	private ViewPager viewPager = null;

	@BindView(id = R.id.rl_home_layout)
	private RelativeLayout rl_home_layout = null;
	@BindView(id = R.id.iv_home)
	private ImageView iv_home = null;
	@BindView(id = R.id.tv_home)
	private TextView tv_home = null;

	@BindView(id = R.id.rl_work_layout)
	private RelativeLayout rl_work_layout = null;
	@BindView(id = R.id.iv_work)
	private ImageView iv_work = null;
	@BindView(id = R.id.tv_work)
	private TextView tv_work = null;

	@BindView(id = R.id.rl_contacts_layout)
	private RelativeLayout rl_contacts_layout = null;
	@BindView(id = R.id.iv_contacts)
	private ImageView iv_contacts = null;
	@BindView(id = R.id.tv_contacts)
	private TextView tv_contacts = null;

	@BindView(id = R.id.rl_me)
	private RelativeLayout rl_me = null;
	@BindView(id = R.id.iv_me)
	private ImageView iv_me = null;
	@BindView(id = R.id.tv_me)
	private TextView tv_me = null;

	@BindView(id = R.id.iv_main_button)
	private ImageView iv_main_button = null;

	/**
	 * Index of the shown page: 0 home, 1 business (contacts tab), 2 work, 3 me. These match the
	 * insertion order of views.
	 */
	int fragment_selected_falg = 0;

	private HomeFragment homeFragment = null;
	private WorkFragment workFragment = null;
	private BusinessFragment businessFragment = null;
	private MeFragment meFragment = null;
	
	private InputMethodManager imm;
	
	private UpdateManager updateManager;

	private String sp_enable_flag = null;
	private String switch_hand_word = null;
	private String sp_hand_word = null;
	
	@Override
	protected int getContentViewId() {
		return R.layout.main_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViewPager();

		// Runs on every creation of this activity, including right after login, so the gesture
		// check or prompt appears each time.
		handWord();

		setClickListener();
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		//删除Cache缓存图片
		BitmapUtils.deleteCacheFile();
		
		new PersistentCookieStore(MyApp.getContext());
	}

	private void setClickListener() {
		rl_home_layout.setOnClickListener(this);
		rl_work_layout.setOnClickListener(this);
		rl_contacts_layout.setOnClickListener(this);
		rl_me.setOnClickListener(this);
	}

	private void initViewPager() {
		views = new ArrayList<Fragment>();
		homeFragment = new HomeFragment();
		workFragment = new WorkFragment();
		businessFragment = new BusinessFragment();
		meFragment = new MeFragment();
		// Insertion order fixes the page indexes used by onClick and changeViewColor: the business
		// fragment is page 1 and the work fragment is page 2.
		views.add(homeFragment);
		views.add(businessFragment);
		views.add(workFragment);
		views.add(meFragment);

		adapter = new StatisticsViewPageAdapter(getSupportFragmentManager(), views);
		viewPager.setAdapter(adapter);

		// 进入应用时的默认界面设置
		viewPager.setCurrentItem(0);
		// The page-change listener is attached only afterwards, so the first tab is coloured here
		// directly.
		changeViewColor(0);

		viewPager
				.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@SuppressLint("InflateParams")
	private void handWord() {
		sp_enable_flag = MySharedPreferences.getInstance(this)
				.getSpEnableFlag();
		sp_hand_word = MySharedPreferences.getInstance(this).getSpHandWord();
		// "-1" asks the user to set a gesture password, and "1" requires verifying the stored one.
		// Any other value does nothing.
		if (sp_enable_flag.equals("-1")) {
			new MainDialog(MainActivity.this, "为了您的账户安全，请设置手势密码")
					.showDialog();
		} else if (sp_enable_flag.equals("1")) {
			Intent intent = new Intent(MainActivity.this,
					GestureVerifyActivity.class);
			intent.putExtra("PARAM_INTENT_CODE", 1);
			intent.putExtra("password", sp_hand_word);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new UpdateManager is created and queried on every resume, not only the first.
		updateManager = new UpdateManager(this);
		updateManager.getHttpVersionCode();
		switch_hand_word = MySharedPreferences.getInstance(this)
				.getSwitchHandWord();
		// LoginActivity writes "1" here when it was opened with page "1". Resetting it to "0"
		// makes the jump happen once, and changeFragment does nothing if the first tab is already
		// shown.
		if ("1".equals(switch_hand_word)) {
			changeFragment(0);
			MySharedPreferences.getInstance(this).setSwitchHandWord("0");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_home_layout:
			changeFragment(0);
			break;
		case R.id.rl_contacts_layout:
			changeFragment(1);
			break;
		case R.id.rl_work_layout:
			changeFragment(2);
			break;
		case R.id.rl_me:
			changeFragment(3);
			break;
		default:
			break;
		}
	}

	private void changeFragment(int fragment_selected_falg) {
		// Returning early on the current index avoids resetting the adapter when the shown tab is
		// tapped again.
		if (fragment_selected_falg == this.fragment_selected_falg) {
			return;
		}

		// The field is updated before the pager moves, so when onPageSelected fires it records the
		// same index.
		this.fragment_selected_falg = fragment_selected_falg;
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(fragment_selected_falg);

		changeViewColor(fragment_selected_falg);
	}

	private void changeViewColor(int fragment_selected_falg) {
		
		// Every tab is reset to the grey style first, so at most one tab is highlighted
		// afterwards. An index outside 0 to 3 leaves all tabs grey.
		clearSelected();
		
		switch (fragment_selected_falg) {
		case 0:
			iv_home.setBackground(getResources().getDrawable(
					R.drawable.home_selected));
			tv_home.setTextColor(getResources().getColor(R.color.font_blue));
			break;
			
		case 1:
			iv_contacts.setBackground(getResources().getDrawable(
					R.drawable.contacts_selected));
			tv_contacts.setTextColor(getResources().getColor(R.color.font_blue));
			break;
			
		case 2:
			iv_work.setBackground(getResources().getDrawable(
					R.drawable.reportform_selected));
			tv_work.setTextColor(getResources().getColor(R.color.font_blue));
			break;
			
		case 3:
			iv_me.setBackground(getResources().getDrawable(R.drawable.me_selected));
			tv_me.setTextColor(getResources().getColor(R.color.font_blue));
			break;
			
		default:
			break;
		}
	}
	
	private void clearSelected(){
		iv_home.setBackground(getResources().getDrawable(R.drawable.home_unselected));
		tv_home.setTextColor(getResources().getColor(R.color.font_gray));
		
		iv_work.setBackground(getResources().getDrawable(
				R.drawable.reportform_unselected));
		tv_work.setTextColor(getResources().getColor(R.color.font_gray));
		
		iv_contacts.setBackground(getResources().getDrawable(
				R.drawable.contacts_unselected));
		tv_contacts.setTextColor(getResources().getColor(R.color.font_gray));

		iv_me.setBackground(getResources().getDrawable(R.drawable.me_unselected));
		tv_me.setTextColor(getResources().getColor(R.color.font_gray));
	}
	
	/**
	 * ViewPager滑屏事件回调函数
	 **/
	private class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the field and tab colours in step with swipes as well as with page changes
			// made in code.
			fragment_selected_falg = position;
			changeViewColor(position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 设置键盘监听事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		// False is returned for every key, Back included.
		return false;
	}

	private void exitBy2Click() {
		// The first press sets isExit, shows a hint and schedules a reset after 2000 ms. A second
		// press inside that window waits 500 ms on the calling thread, finishes and ends the
		// process. Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the
		// hint twice.
		if (!isExit) {
			isExit = true;
			Toast.makeText(MainActivity.this, "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.finish();
			System.exit(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach here, so a press on empty space hides the
		// keyboard of the focused view.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (viewPager != null && adapter != null) {
			// On the first page, the views are removed and the adapter is set again so the page is
			// rebuilt. Otherwise the field is set to 0 and the pager moves, and onPageSelected
			// updates the tab colours.
			if (fragment_selected_falg == 0) {//当前已在首页，更新里面数据
				viewPager.removeAllViews();
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(0);
			}else{
				fragment_selected_falg = 0;
				viewPager.setCurrentItem(0);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code, refreshing the home fragment's menu rights,
		// notice and page data, the last with argument 1.
		if(homeFragment != null){
			homeFragment.getMenuAuthority();
			homeFragment.newNotice();
			homeFragment.getHomePageInfo(1);
		}
	}
}
