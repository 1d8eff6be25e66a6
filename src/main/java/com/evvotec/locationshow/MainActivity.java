/*
 * Runs the app's main screen: a ViewPager of four inflated pages (area list, number query, text
 * style settings, update settings) driven by a four-tab bar. onCreate builds the views, loads both
 * lists, starts a background version check and the optional automatic database download, and
 * attaches one listener object per view. Most settings live in preferences reached through
 * AppUtil: the list, preview and dialogs read them each time they are built and write them through
 * the listener classes. The static helpers take the activity as an argument and act on its fields,
 * so that those listener classes can reach its state.
 */
package com.evvotec.locationshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lib.base.adapter.AreaListAdapter;
import com.app.lib.base.adapter.SettingListAdapter;
import com.app.lib.base.adapter.ViewPagerAdapter;
import com.app.lib.base.model.AreaItem;
import com.app.lib.base.model.SettingItem;
import com.app.lib.base.util.AppUtil;
import com.app.lib.base.util.ColorPickerDialog;
import com.app.lib.base.util.DensityUtil;
import com.app.lib.base.util.NumberDb;
import com.haier.NetUtil;
import com.haier.UpdateAgent;
import com.haier.UpdateInfo;
import com.stat.agent.StatAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序主界面
 */
public class MainActivity extends Activity  {
	/** 主界面列表 **/
	private List<View> pageViews = new ArrayList<View>();
	private View pageList;
	private View pageQuery;
	private Button queryButton;
	private Button clearButton;
	private Button lookupButton;
	EditText phoneInput;
	TextView resultText;
	private TextView textSizeValue;
	private TextView colorBar;
	private SeekBar alphaSeekBar;
	private TextView previewText;
	private RelativeLayout sizeSmallLayout;
	private RelativeLayout sizeLargeLayout;
	private LinearLayout colorRedLayout;
	private LinearLayout colorGreenLayout;
	private LinearLayout colorBlueLayout;
	ViewPager viewPager;
	private View indicatorFirst;
	private View indicatorSecond;
	private View indicatorThird;
	private View indicatorFourth;
	private LinearLayout tabFirst;
	private LinearLayout tabSecond;
	private LinearLayout tabThird;
	private LinearLayout tabFourth;
	private TextView tabLabelFirst;
	private TextView tabLabelSecond;
	private TextView tabLabelThird;
	private TextView tabLabelFourth;
	private ImageView iconFirst;
	private ImageView iconSecond;
	private ImageView iconThird;
	private ImageView iconFourth;
	ImageView moreIcon;
	List<AreaItem> areaItems;
	AreaListAdapter areaAdapter;
	private ViewPagerAdapter pagerAdapter;
	private ListView pageListView;
	
	/** 设置更新页面 **/
	private View pageSettings;
	/**
	 * Rows of the update settings page; loadUpdateItems rebuilds this list and its adapter from
	 * scratch on every call.
	 */
	List<SettingItem> updateItems;
	SettingListAdapter updateAdapter;
	private View pageUpdate;
	private ListView updateListView;
	/**
	 * Set by loadUpdateItems to true only when a latest version is known and differs from the
	 * installed database version.
	 */
	boolean updateAvailable=false;
	/**
	 * Reset to false each time showMorePopup builds a new popup.
	 */
	boolean popupOpen=false;
	ProgressDialog progressDialog;
	/**
	 * Created in onCreate before the first version check starts, and recreated in onResume if it
	 * is null.
	 */
	MainHandler dbUpdater;
	/**
	 * Holds the most recent popup from showMorePopup; onKeyDown checks it so that Back closes an
	 * open popup before offering to exit.
	 */
	PopupWindow popupWindow;
	AlertDialog alertDialog;
	/**
	 * Shared by showErrorReportDialog and showServerDialog, so each call replaces the previous
	 * dialog reference.
	 */
	Dialog currentDialog;
	/**
	 * Only an initial value; loadUpdateItems overwrites it with NumberDb.getVersion() before it is
	 * shown or compared.
	 */
	String dbVersion = "20120502";
	/**
	 * Stays null until a version check fills it; null or empty makes loadUpdateItems show a
	 * pending state and start another check.
	 */
	String latestVersion = null;
	float downX = 0;
	float downY = 0;
	float upX = 0;
	float upY = 0;
	
	/**
	 * 载入地点列表
	 */
	final void loadAreaList(){
		// A fresh list and adapter are built on each call, so refreshAreaList can call this again
		// to pick up changed check states.
		areaItems = new ArrayList<AreaItem>();
		final String[] areaNames = getResources().getStringArray(R.array.area_name);
		// Codes are paired with names by index, so area_code must have at least as many entries as
		// area_name.
		final String[] areaCodes = getResources().getStringArray(R.array.area_code);
		for (int i=0; i<areaNames.length; i++){
			AreaItem areaData = new AreaItem();
			areaData.setName(areaNames[i]);
			areaData.setCode(areaCodes[i]);
			areaData.setIndex(i);
			// Each row's check state is read from a boolean preference keyed by that item's own
			// key.
			areaData.setChecked(AppUtil.getBoolean(this, areaData.getKey()));
			areaItems.add(areaData);
		}
		areaAdapter = new AreaListAdapter(this, areaItems);
		pageListView.setAdapter(areaAdapter);
	}
	
	/**
	 * Highlights the tab whose view id is passed: the switch chooses the icon drawable for each
	 * tab and an indicator color, FirstTab for the chosen tab and grey for the others.
	 */
	final void selectTab(int currentId){
		int tabFirstBackground, tabSecondBackground, tabThirdBackground, tabFourthBackground;
		int indicatorFirstColor, indicatorSecondColor, indicatorThirdColor, indicatorFourthColor;

		switch (currentId) {
		case R.id.tab_first:
			tabFirstBackground = R.drawable.home_home;
			tabSecondBackground = R.drawable.home_about;
			tabThirdBackground = R.drawable.home_setting;
			tabFourthBackground = R.drawable.home_more;
			indicatorFirstColor = R.color.FirstTab;
			indicatorSecondColor = R.color.grey;
			indicatorThirdColor = R.color.grey;
			indicatorFourthColor = R.color.grey;
			break;
		case R.id.tab_second:
			tabFirstBackground = R.drawable.home_home_empty;
			tabSecondBackground = R.drawable.home_about_full;
			tabThirdBackground = R.drawable.home_setting;
			tabFourthBackground = R.drawable.home_more;
			indicatorFirstColor = R.color.grey;
			indicatorSecondColor = R.color.FirstTab;
			indicatorThirdColor = R.color.grey;
			indicatorFourthColor = R.color.grey;
			break;
		case R.id.tab_third:
			tabFirstBackground = R.drawable.home_home_empty;
			tabSecondBackground = R.drawable.home_about;
			tabThirdBackground = R.drawable.home_setting_full;
			tabFourthBackground = R.drawable.home_more;
			indicatorFirstColor = R.color.grey;
			indicatorSecondColor = R.color.grey;
			indicatorThirdColor = R.color.FirstTab;
			indicatorFourthColor = R.color.grey;
			break;
		case R.id.tab_fourth:
			tabFirstBackground = R.drawable.home_home_empty;
			tabSecondBackground = R.drawable.home_about;
			tabThirdBackground = R.drawable.home_setting;
			tabFourthBackground = R.drawable.home_more_full;
			indicatorFirstColor = R.color.grey;
			indicatorSecondColor = R.color.grey;
			indicatorThirdColor = R.color.grey;
			indicatorFourthColor = R.color.FirstTab;
			break;
		default:
			tabFirstBackground = R.drawable.home_home;
			tabSecondBackground = R.drawable.home_about_full;
			tabThirdBackground = R.drawable.home_setting_full;
			tabFourthBackground = R.drawable.home_more_full;
			indicatorFirstColor = R.color.FirstTab;
			indicatorSecondColor = R.color.grey;
			indicatorThirdColor = R.color.grey;
			indicatorFourthColor = R.color.grey;
			break;
		}
		
		// Icons and indicator strips are updated first; the tab containers are handled below.
		iconFirst.setBackgroundResource(tabFirstBackground);
		iconSecond.setBackgroundResource(tabSecondBackground);
		iconThird.setBackgroundResource(tabThirdBackground);
		iconFourth.setBackgroundResource(tabFourthBackground);
		

		indicatorFirst.setBackgroundColor(getResources().getColor(indicatorFirstColor));
		indicatorSecond.setBackgroundColor(getResources().getColor(indicatorSecondColor));
		indicatorThird.setBackgroundColor(getResources().getColor(indicatorThirdColor));
		indicatorFourth.setBackgroundColor(getResources().getColor(indicatorFourthColor));
		
		// Only the selected tab gets the home_bar_bg background; the other three are cleared to no
		// background.
		if (currentId == R.id.tab_first){
			tabFirst.setBackgroundResource(R.drawable.home_bar_bg);
		} else {
			tabFirst.setBackgroundDrawable(null);
		}
		
		if (currentId == R.id.tab_second){
			tabSecond.setBackgroundResource(R.drawable.home_bar_bg);
		} else {
			tabSecond.setBackgroundDrawable(null);
		}
		
		if (currentId == R.id.tab_third){
			tabThird.setBackgroundResource(R.drawable.home_bar_bg);
		} else {
			tabThird.setBackgroundDrawable(null);
		}

		if (currentId == R.id.tab_fourth){
			tabFourth.setBackgroundResource(R.drawable.home_bar_bg);
		} else {
			tabFourth.setBackgroundDrawable(null);
		}
	}
	
	/**
	 * 设置可见性
	 * @param tab1 第一
	 * @param tab2 第二
	 * @param tab3 第三
	 * @param v1 状态1
	 * @param v2 状态2
	 * @param v3 状态3
	 */
	static void setVisibilities(TextView tab1, TextView tab2, TextView tab3,
			int v1, int v2, int v3) {
		tab1.setVisibility(v1);
		tab2.setVisibility(v2);
		tab3.setVisibility(v3);
	}
	
	/**
	 * Builds the five rows of the update settings page. The version row's text depends on how
	 * latestVersion compares with the installed database version.
	 */
	final void loadUpdateItems(){
		updateItems = new ArrayList<SettingItem>();
		
		// Refreshes dbVersion from the database each time the rows are rebuilt, so the comparison
		// below uses the installed version.
		dbVersion = NumberDb.getVersion();
		final SettingItem versionItem = new SettingItem();
		versionItem.init();
		versionItem.setTitle("归属地数据库v" + dbVersion);
		String versionContent;
		// With no known latest version, the row shows a fetching message and another background
		// check is started. For example, installed "A" against latest "B" leads to the
		// update-available branch, and equal strings lead to the up-to-date branch.
		if (latestVersion == null || latestVersion.equals("")){
			versionContent = "获取更新中...";
			startUpdateCheck();
		} else if (!dbVersion.equals(latestVersion)){
			versionContent = "可更新至：v" + latestVersion;
			versionItem.setChecked(true);
			updateAvailable = true;
		} else {
			versionContent = "已经是最新版本";
			versionItem.setChecked(false);
			updateAvailable = false;
		}
		versionItem.setSummary(versionContent);
		// Rows get distinct type values 1, 2, 3, 5 and 6 while being added in a different order
		// than they are built, so a row's position does not match its type.
		versionItem.setType(1);

		//自动更新数据库
		SettingItem autoUpdateItem = new SettingItem();
		autoUpdateItem.init();
		autoUpdateItem.setTitle("自动更新数据库");
		// The stored auto-update mode is used as an index into auto_update_items, so it must stay
		// within that array's bounds; the check-period row below relies on the same rule for
		// auto_check_items.
		autoUpdateItem.setSummary(getResources().getStringArray(R.array.auto_update_items)[AppUtil.getAutoUpdateMode(this)]);
		autoUpdateItem.setChecked(AppUtil.getBoolean(this, "isShowCenter"));
		autoUpdateItem.setType(2);

		//检测软件更新
		SettingItem checkPeriodItem = new SettingItem();
		checkPeriodItem.init();
		checkPeriodItem.setTitle("软件检测更新");
		checkPeriodItem.setSummary(getResources().getStringArray(R.array.auto_check_items)[AppUtil.getCheckPeriod(this)]);
		checkPeriodItem.setType(3);
		
		//软件更新
		SettingItem updateItem = new SettingItem();
		updateItem.init();
		updateItem.setTitle("软件更新");
		updateItem.setSummary("点击检测软件更新情况");
		
		updateItem.setType(5);

		//归属地报错
		SettingItem errorItem = new SettingItem();
		errorItem.init();
		errorItem.setTitle("归属地错误提交");
		errorItem.setSummary("给我们提交错误的号码归属地数据");
		errorItem.setType(6);
	    
	    // Display order: database version, auto-update mode, error report, software update, check
	    // period.
	    updateItems.add(versionItem);
	    updateItems.add(autoUpdateItem);
	    updateItems.add(errorItem);
	    updateItems.add(updateItem);
	    updateItems.add(checkPeriodItem);

	    // The ListView is looked up again on each call and given a new adapter over the new list.
	    updateListView = (ListView) pageUpdate.findViewById(R.id.list_view);
		updateAdapter = new SettingListAdapter(this, updateItems);
		updateListView.setAdapter(updateAdapter);
	}
	
	/**
	 * Copies the stored text size, text color, background drawable and background alpha into the
	 * settings page's preview and controls.
	 */
	final void applyTextStyle(){
		int currentTextSize = AppUtil.getInt(this, "textSize");
		int currentTextColor = AppUtil.getTextColor(this);

		textSizeValue.setText(currentTextSize + "");
		previewText.setTextSize(currentTextSize);
		previewText.setTextColor(currentTextColor);
		previewText.setBackgroundResource(AppUtil.getTextBackground(this));
		colorBar.setBackgroundColor(currentTextColor);
		// Padding is set after setBackgroundResource because assigning a background can replace
		// the view's padding with the drawable's own padding.
		previewText.setPadding(
				DensityUtil.dipToPx(this, 20),
				DensityUtil.dipToPx(this, 10),
				DensityUtil.dipToPx(this, 20),
				DensityUtil.dipToPx(this, 18));
		
		// Alpha is applied to the drawable that was just installed; setting it before the
		// background change would apply it to the old drawable.
		alphaSeekBar.setProgress(AppUtil.getBackgroundAlpha(this));
		previewText.getBackground().setAlpha(AppUtil.getBackgroundAlpha(this));
	}
	
	/**
	 * 显示关于对话框
	 * @param context 上下文
	 */
	public final void showAboutDialog(final Context context) {
		// Builds the dialog title from the app name followed by the app's version name.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("关于" + context.getString(R.string.app_name)
				+ AppUtil.getVersionName(this));
		builder.setMessage(R.string.about_info);
		// A null listener means the OK button only dismisses the dialog.
		builder.setPositiveButton(R.string.ok, null);
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The update agent is fetched with the application context here and torn down when the
		// activity is destroyed.
		UpdateAgent.getInstance(getApplicationContext()).destroy();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only forwards to the superclass; this activity takes no action on results.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, as Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		// Ensures the stored text size is one of the values in text_sizes. For example, a stored 0
		// that is not in the array is replaced with 24, while a listed value is kept.
		int currentTextSize = AppUtil.getInt(this, "textSize");
		int[] textSizes = getResources().getIntArray(R.array.text_sizes);
		boolean containsSize = false;
		for(int i = 0; i < textSizes.length; i++) {
			if (textSizes[i] == currentTextSize) {
				containsSize = true;
				break;
			}
		}
		
		if(!containsSize)
			AppUtil.putInt(this, "textSize", 24);

		// The handler is created before the first background version check is started.
		dbUpdater = new MainHandler(this);
		startUpdateCheck();
		
		/*后台自动更新 */
		UpdateAgent.getInstance(this).checkUpdate(this,
				new RefreshAfterUpdateCallback(this));
        
		// Tab views, icons, labels and indicator strips come from the activity layout; page
		// contents are inflated separately below.
		final LayoutInflater inflater = LayoutInflater.from(this);
		tabFirst = (LinearLayout) findViewById(R.id.tab_first);
		tabSecond = (LinearLayout) findViewById(R.id.tab_second);
		tabThird = (LinearLayout) findViewById(R.id.tab_third);
		tabFourth = (LinearLayout) findViewById(R.id.tab_fourth);
		
		iconFirst = (ImageView) findViewById(R.id.icon_first);
		iconSecond = (ImageView) findViewById(R.id.icon_second);
		iconThird = (ImageView) findViewById(R.id.icon_third);
		iconFourth = (ImageView) findViewById(R.id.icon_fourth);
		moreIcon = (ImageView) findViewById(R.id.icon_more);
		tabLabelFirst = (TextView) findViewById(R.id.tab_label_first);
		tabLabelSecond = (TextView) findViewById(R.id.tab_label_second);
		tabLabelThird = (TextView) findViewById(R.id.tab_label_third);
		tabLabelFourth = (TextView) findViewById(R.id.tab_label_fourth);
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicatorFirst = findViewById(R.id.view_first);
		indicatorSecond = findViewById(R.id.view_second);
		indicatorThird = findViewById(R.id.view_third);
		indicatorFourth = findViewById(R.id.view_fourth);
		
		// The four pages are inflated without a parent and added in this order, which fixes their
		// pager positions 0 to 3.
		pageList = inflater.inflate(R.layout.page_list, null);
		pageQuery = inflater.inflate(R.layout.page_query, null);
		pageSettings = inflater.inflate(R.layout.page_settings, null);
		pageUpdate = inflater.inflate(R.layout.page_update, null);

		pageViews.add(pageList);
		pageViews.add(pageQuery);
		pageViews.add(pageSettings);
		pageViews.add(pageUpdate);

		// Widgets inside each page are looked up from that page's root view, not from the
		// activity, because the pages are not part of the activity layout.
		pagerAdapter = new ViewPagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);

		pageListView = (ListView) pageList.findViewById(R.id.list_view);
		
		phoneInput = (EditText) pageQuery.findViewById(R.id.input_phone);
		resultText = (TextView) pageQuery.findViewById(R.id.result_text);
		queryButton = (Button) pageQuery.findViewById(R.id.button_query);
		clearButton = (Button) pageQuery.findViewById(R.id.button_clear);
		lookupButton = (Button) pageQuery.findViewById(R.id.button_lookup);
		previewText = (TextView) pageSettings.findViewById(R.id.preview_text);
		sizeSmallLayout = (RelativeLayout) pageSettings.findViewById(R.id.layout_text_size_small);
		sizeLargeLayout = (RelativeLayout) pageSettings.findViewById(R.id.layout_text_size_large);
		colorRedLayout = (LinearLayout) pageSettings.findViewById(R.id.layout_text_color_red);
		colorGreenLayout = (LinearLayout) pageSettings.findViewById(R.id.layout_text_color_green);
		colorBlueLayout = (LinearLayout) pageSettings.findViewById(R.id.layout_text_color_blue);
		textSizeValue = (TextView) pageSettings.findViewById(R.id.auto_text_size);
		colorBar = (TextView) pageSettings.findViewById(R.id.text_style_color);
		alphaSeekBar = (SeekBar) pageSettings.findViewById(R.id.seek_bar_alpha);
		updateListView = (ListView) pageUpdate.findViewById(R.id.list_view);
		
		// Temporary alpha; applyTextStyle later in onCreate replaces it with the stored alpha.
		previewText.getBackground().setAlpha(250);
		
		// An empty adapter is installed first, and loadUpdateItems below replaces both the list
		// and the adapter.
		updateItems = new ArrayList<SettingItem>();
		updateAdapter = new SettingListAdapter(this, updateItems);
		updateListView.setAdapter(updateAdapter);
		
		// Starts with the first tab highlighted, matching the pager's initial page 0.
		selectTab(R.id.tab_first);
		
		//加载城市数据
		loadAreaList();
		// Runs after latestVersion may still be null, so on a first launch the version row usually
		// shows the fetching state and triggers another check.
		loadUpdateItems();
		
		// Mode 0 starts ResetDataTask when any network is connected. Mode 1 starts
		// MainInitRunnable only on Wi-Fi. Any other mode starts neither.
		int autoUpdateMode = AppUtil.getAutoUpdateMode(this);
		if (autoUpdateMode == 0){
			if(NetUtil.isConnected(this)){
				Thread thread = new Thread(new ResetDataTask(this));
				thread.start();
			}
		} else if (autoUpdateMode==1){
			if(NetUtil.isWifiConnected(this)){
				Thread thread = new Thread(new MainInitRunnable(this));
				thread.start();
			}
		}
		
		// The notice appears only until it has been shown once. The flag is saved right after
		// show(), so it stays set even if the user leaves without choosing. Cancel uses the same
		// listener as the exit confirmation.
		if(!AppUtil.isPromptShown(this)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle("温馨提示");
			builder.setMessage(R.string.network_prompt);
			builder.setPositiveButton(R.string.proceed, new DialogNoOpListener(this));
			builder.setNegativeButton(R.string.cancel, new ExitConfirmListener(this));
			builder.create().show();
			AppUtil.setPromptShown(this);
		}
		
		// Runs after the settings widgets are found, because it writes into them.
		applyTextStyle();

		AppUtil.recordLaunch(this);
		
		// Each view gets its own MainClickListener instance built around this activity.
		tabFirst.setOnClickListener(new MainClickListener(this));
		tabSecond.setOnClickListener(new MainClickListener(this));
		tabThird.setOnClickListener(new MainClickListener(this));
		tabFourth.setOnClickListener(new MainClickListener(this));
		queryButton.setOnClickListener(new MainClickListener(this));
		clearButton.setOnClickListener(new MainClickListener(this));
		lookupButton.setOnClickListener(new MainClickListener(this));
		sizeSmallLayout.setOnClickListener(new MainClickListener(this));
		sizeLargeLayout.setOnClickListener(new MainClickListener(this));
		colorRedLayout.setOnClickListener(new MainClickListener(this));
		colorGreenLayout.setOnClickListener(new MainClickListener(this));
		colorBlueLayout.setOnClickListener(new MainClickListener(this));
		moreIcon.setOnClickListener(new MainClickListener(this));
		previewText.setOnClickListener(new MainClickListener(this));
		
		//页面切换监听
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		//地点列表点击监听
		pageListView.setOnItemClickListener(new LocationItemClickListener(this));
		
		// The more icon has both a click listener and a touch listener.
		moreIcon.setOnTouchListener(new MoreIconTouchListener(this));
		
		updateListView.setOnItemClickListener(new MainItemClickListener(this));
		
		alphaSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		
		//自动检测更新
		int autoCheckUpdateType = AppUtil.getCheckPeriod(this);
		// Check period 1 means daily and 0 means weekly; any other value leaves timeDifference at
		// -1, so no automatic check happens. For example, with a daily period and a last check 30
		// hours ago, 30h - 24h = 6h, which is at least 0, so a silent check runs.
		long currentTime = System.currentTimeMillis();
		long lastUpdateTime = AppUtil.getLastCheckTime(this);
		
		long timeDifference = -1;
		if (autoCheckUpdateType==1){
			//每天
			timeDifference = currentTime - lastUpdateTime - DateUtils.DAY_IN_MILLIS;
		} else if (autoCheckUpdateType==0){
			//每周
			timeDifference = currentTime - lastUpdateTime - DateUtils.WEEK_IN_MILLIS;
		}
		
		boolean shouldCheckUpdate = (timeDifference>=0);
		if (shouldCheckUpdate){
			checkUpdate(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state;
		// Back is always consumed. An open popup is dismissed first; otherwise an exit
		// confirmation is shown. Other keys go to the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			if (popupWindow!=null && popupWindow.isShowing()){
				popupWindow.dismiss();
			} else {
				//确定要退出吗？
				String exitText = "确定退出" + getString(R.string.app_name) + "吗？";
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
				.setTitle("温馨提示")
				.setMessage(exitText)
				.setPositiveButton("确定", new ExitConfirmListener(this))
				.setNegativeButton("取消", new DialogNoOpListener(this)).create()
				.show();
			}
			
			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}
	
	@Override
	protected void onPause() {
		StatAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatAgent.onResume(this);
		super.onResume();
		// Restores the handler if it is null when the activity resumes.
		if (dbUpdater==null){
			dbUpdater = new MainHandler(this);
		}
	}
	
	private void startUpdateCheck(){
		// Each call starts a new thread, so repeated calls can run several checks at the same
		// time.
		new Thread(new VersionLoadTask(this)).start();
	}
	
	private void checkUpdate(int mode){
		// Mode 1 is the user-requested check and shows a toast first; mode 0, used from onCreate,
		// starts silently. The mode is also passed to the callback.
		if (mode==1){
			showToast("检测更新中...");
		}
		
		UpdateAgent.getInstance(this).checkUpdate(this, new UpdateCheckCallback(this, mode));
	}
	
	private void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Entry point for a user-requested check, which uses mode 1.
	 */
	static void checkUpdateByUser(MainActivity activity) {
		activity.checkUpdate(1);
	}
	
	static void toast(MainActivity activity, String message) {
		activity.showToast(message);
	}
	
	/**
	 * 显示归属地错误提交对话框
	 */
	static void showErrorReportDialog(MainActivity activity) {
		// show() is called before setContentView, and the widgets are then looked up through the
		// dialog's window once the content is set.
		activity.currentDialog = new Dialog(activity, R.style.CustomDialog);
		activity.currentDialog.show();
		activity.currentDialog.setContentView(R.layout.dialog_error_report);
		Window window = activity.currentDialog.getWindow();
		EditText input = (EditText) window.findViewById(R.id.input_phone);
		Button cancelButton = (Button) window.findViewById(R.id.button_cancel);
		Button submitButton = (Button) window.findViewById(R.id.button_submit);
		cancelButton.setOnClickListener(new DialogCancelListener(activity));
		submitButton.setOnClickListener(new ErrorSubmitListener(activity, input));
	}
	
	static void openUpdateLink(MainActivity activity) {
		// Opens the update URL only when update info exists and its URL is non-null and non-empty;
		// otherwise it does nothing.
		UpdateInfo info = UpdateAgent.getInstance(activity).getUpdateInfo();
		if (info != null) {
			String url = info.url;
			if (url != null && !url.equals("")) {
				AppUtil.openUrl(activity, url);
			}
		}
	}
	
	static void refreshAreaList(MainActivity activity) {
		// Rebuilds the area list, then starts UpdateContactService with the "IsAdd" extra copied
		// from the "call_list" preference.
		activity.loadAreaList();
		Intent intent = new Intent();
		intent.setClass(activity, UpdateContactService.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsAdd", AppUtil.getBoolean(activity, "call_list"));
		intent.putExtras(bundle);
		activity.startService(intent);
	}
	
	static void showMorePopup(MainActivity activity, ImageView anchor) {
		// Builds a new popup on each call and stores it in popupWindow, so onKeyDown always sees
		// the latest one.
		activity.popupOpen = false;
		View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_more, null);
		TextView firstItem = (TextView) popupView.findViewById(R.id.popup_item_first);
		TextView secondItem = (TextView) popupView.findViewById(R.id.popup_item_second);
		TextView thirdItem = (TextView) popupView.findViewById(R.id.popup_item_third);
		activity.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Shifts the popup 60dp to the left of the anchor, converted to pixels for the screen
		// density.
		int offsetX = -DensityUtil.dipToPx(activity, 60.0F);
		activity.popupWindow.showAsDropDown(anchor, offsetX, 0);
		activity.popupWindow.setOutsideTouchable(true);
		activity.popupWindow.setAnimationStyle(R.style.PopupAnimation);
		activity.popupWindow.update();
		activity.popupWindow.setTouchable(true);
		activity.popupWindow.setFocusable(true);
		// The three rows respond to clicks, and touches on the popup content go to
		// PopupTouchListener.
		activity.popupWindow.getContentView().setOnTouchListener(new PopupTouchListener(activity));
		firstItem.setOnClickListener(new ShareClickListener(activity));
		secondItem.setOnClickListener(new FeedbackClickListener(activity));
		thirdItem.setOnClickListener(new DismissPopupListener(activity));
	}
	
	/**
	 * 查询输入的号码、区号或城市名
	 */
	static void queryInput(MainActivity activity) {
		// Hides the keyboard, then looks up the input. Empty input only shows a prompt toast.
		AppUtil.hideSoftInput(activity, activity.phoneInput);
		String input = activity.phoneInput.getText().toString();
		if (input != null && !input.equals("")) {
			String result = "";
			// Input is looked up only if it has at least 3 characters or at least 4 bytes in the
			// default charset. Shorter input, such as "12", leaves result empty and clears the
			// result text.
			if (input.length() >= 3 || input.getBytes().length >= 4) {
				String code = "";
				String location;
				String brand;
				int inputType;
				// More bytes than characters means the input contains multi-byte characters. It is
				// then searched as a city name, and the reply is split at its first space into an
				// area code and a location.
				if (input.getBytes().length > input.length()) {
					// 含多字节字符，按城市名查询
					String found = NumberDb.queryCity(activity, input);
					int indexOf = found.indexOf(" ");
					if (indexOf > 0) {
						code = found.substring(0, indexOf);
						location = found.substring(indexOf + 1);
						brand = "固定电话";
						inputType = 1;
					} else {
						code = "";
						location = "";
						brand = "";
						inputType = 1;
					}
				} else {
					// A number lookup reply is split on spaces into code, location and brand. For
					// "A B C" this gives code A, location B and brand C. With only two parts the
					// brand becomes the unknown label. With one part, location keeps the whole
					// reply.
					location = NumberDb.queryNumber(activity, input);
					if (location.length() > 0) {
						String[] parts = location.split(" ");
						if (parts != null && parts.length > 0) {
							code = parts[0];
						}
						if (parts != null && parts.length > 1) {
							location = parts[1];
						}
						if (parts != null && parts.length > 2) {
							brand = parts[2];
							inputType = 0;
						} else {
							brand = "未知";
							inputType = 0;
						}
					} else {
						code = "";
						brand = "";
						inputType = 0;
					}
				}
				if (location.length() > 0) {
					// The "number" label is used only for a number lookup whose code does not
					// start with "0"; city lookups and codes starting with "0" get the "area code"
					// label.
					String label = inputType == 0 && !code.substring(0, 1).equals("0") ? "号码：" : "区号：";
					result = label + code + "\n\n归属地："
							+ location + "\n\n品牌型号：" + brand;
				} else {
					result = "查询无结果";
				}
			}
			activity.resultText.setText(result);
			// When there is no result and the "getUnknown" preference is on, a background
			// ShowTextRunnable is started with the raw input.
			if ((result == null || result.equals("查询无结果")) && AppUtil.getBoolean(activity, "getUnknown")) {
				new Thread(new ShowTextRunnable(activity, input)).start();
			}
		} else {
			activity.showToast("请输入号码、区号、城市名");
		}
	}
	
	/**
	 * 清空输入和查询结果
	 */
	final void clearInput() {
		// Clears both the query input and the shown result.
		phoneInput.setText("");
		resultText.setText("");
	}
	
	static void previousBackground(MainActivity activity) {
		// Relies on text_bg_0 and the next nine drawable ids being consecutive; index stays 0 if
		// the current background is not among them.
		int[] backgrounds = new int[10];
		int current = AppUtil.getTextBackground(activity);
		int index = 0;
		for (int i = 0; i < 10; i++) {
			backgrounds[i] = R.drawable.text_bg_0 + i;
			if (backgrounds[i] == current) {
				index = i;
			}
		}
		// Steps back one background with wrap-around: from index 0, --index gives -1, so the last
		// entry (index 9) is chosen. Then the preview is refreshed.
		AppUtil.setTextBackground(activity, backgrounds[--index < 0 ? backgrounds.length - 1 : index]);
		activity.applyTextStyle();
	}
	
	static void nextBackground(MainActivity activity) {
		int[] backgrounds = new int[10];
		int current = AppUtil.getTextBackground(activity);
		int index = 0;
		for (int i = 0; i < 10; i++) {
			backgrounds[i] = R.drawable.text_bg_0 + i;
			if (backgrounds[i] == current) {
				index = i;
			}
		}
		// Steps forward with wrap-around: from index 9 the increment gives 10, which is at least
		// the length, so index 0 is chosen.
		index++;
		AppUtil.setTextBackground(activity, backgrounds[index >= backgrounds.length ? 0 : index]);
		activity.applyTextStyle();
	}
	
	static void showTextSizeDialog(MainActivity activity) {
		int[] textSizes = activity.getResources().getIntArray(R.array.text_sizes);
		String[] items = new String[textSizes.length];
		int currentTextSize = AppUtil.getInt(activity, "textSize");
		// Defaults to the first entry when the stored size is not in text_sizes.
		int checkedIndex = 0;
		for (int i = 0; i < textSizes.length; i++) {
			items[i] = "" + textSizes[i];
			if (currentTextSize == textSizes[i]) {
				checkedIndex = i;
			}
		}
		// The dialog is kept in alertDialog and the size array is passed to the listener, so a
		// chosen position can be mapped back to a size.
		activity.alertDialog = new AlertDialog.Builder(activity).setTitle("请选择文字大小")
				.setSingleChoiceItems(items, checkedIndex, new TextSizeChoiceListener(activity, textSizes)).create();
		activity.alertDialog.show();
	}
	
	static void showTextColorDialog(MainActivity activity) {
		// The picker opens with the stored text color and reports the choice to TextColorListener.
		new ColorPickerDialog(activity, AppUtil.getTextColor(activity), "请选择字体颜色",
				new TextColorListener(activity)).show();
	}
	
	static void showServerDialog(MainActivity activity) {
		activity.currentDialog = new Dialog(activity, R.style.CustomDialog);
		activity.currentDialog.show();
		activity.currentDialog.setContentView(R.layout.dialog_server);
		Window window = activity.currentDialog.getWindow();
		View firstLayout = window.findViewById(R.id.layout_server_first);
		View secondLayout = window.findViewById(R.id.layout_server_second);
		View thirdLayout = window.findViewById(R.id.layout_server_third);
		TextView firstCheck = (TextView) window.findViewById(R.id.check_server_first);
		TextView secondCheck = (TextView) window.findViewById(R.id.check_server_second);
		TextView thirdCheck = (TextView) window.findViewById(R.id.check_server_third);
		// The "ip" value in the "SharePreferencesIp" preferences selects which check mark is
		// visible: 1, 2 or 3. Any other value, including the default 0, leaves the layout's own
		// visibility unchanged.
		SharedPreferences sharedPreferences = activity.getSharedPreferences("SharePreferencesIp", Context.MODE_PRIVATE);
		switch (sharedPreferences.getInt("ip", 0)) {
		case 1:
			setVisibilities(firstCheck, secondCheck, thirdCheck, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
			break;
		case 2:
			setVisibilities(firstCheck, secondCheck, thirdCheck, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
			break;
		case 3:
			setVisibilities(firstCheck, secondCheck, thirdCheck, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
			break;
		default:
			break;
		}
		// One editor is shared by all three row listeners, along with all three check views.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		firstLayout.setOnClickListener(new ServerFirstListener(activity, editor, firstCheck, secondCheck, thirdCheck));
		secondLayout.setOnClickListener(new ServerSecondListener(activity, editor, firstCheck, secondCheck, thirdCheck));
		thirdLayout.setOnClickListener(new ServerThirdListener(activity, editor, firstCheck, secondCheck, thirdCheck));
	}
	
	static void showDbUpdateDialog(MainActivity activity) {
		// The message is built from the current dbVersion and latestVersion fields, so it reflects
		// the most recent version check.
		String message = "当前版本号：v" + activity.dbVersion + "\n最新版本号：v"
				+ activity.latestVersion + "\n确定更新到最新版本吗？";
		new AlertDialog.Builder(activity).setTitle("更新提示").setMessage(message)
				.setPositiveButton("现在更新", new UpdateConfirmListener(activity))
				.setNegativeButton("取消更新", new DialogNoOpListener(activity)).create().show();
	}
	
	static void showAutoUpdateDialog(MainActivity activity) {
		String[] items = activity.getResources().getStringArray(R.array.auto_update_items);
		// The stored auto-update mode preselects its entry, so it must be a valid index into
		// auto_update_items.
		int checkedIndex = AppUtil.getAutoUpdateMode(activity);
		activity.alertDialog = new AlertDialog.Builder(activity).setTitle("自动更新数据库")
				.setSingleChoiceItems(items, checkedIndex, new AutoUpdateChoiceListener(activity, items)).create();
		activity.alertDialog.show();
	}
	
	static void showCheckPeriodDialog(MainActivity activity) {
		String[] items = activity.getResources().getStringArray(R.array.auto_check_items);
		// The stored check period preselects its entry, using the same index convention as the
		// check-period row and the automatic check in onCreate.
		int checkedIndex = AppUtil.getCheckPeriod(activity);
		activity.alertDialog = new AlertDialog.Builder(activity).setTitle("更新周期")
				.setSingleChoiceItems(items, checkedIndex, new CheckPeriodChoiceListener(activity, items)).create();
		activity.alertDialog.show();
	}
	
}
