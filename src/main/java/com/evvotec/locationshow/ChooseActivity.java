/*
 * Shows three swipeable pages of checkable numbers, common numbers, call log and contacts, with
 * tabs, a select-all button and confirm and close buttons. Lists are filled by background threads,
 * and the views are updated when those threads send messages 431 to 433 to handleMessage on the
 * main thread. The title always shows the number of checked items. Confirm hands the checked
 * numbers to UpdateErrorService through a static field and closes the screen.
 */
package com.evvotec.locationshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.app.lib.base.adapter.AreaListAdapter;
import com.app.lib.base.adapter.ViewPagerAdapter;
import com.app.lib.base.model.AreaItem;

/**
 * 选择要报告归属地错误的号码：常用号码、通话记录、联系人
 */
public final class ChooseActivity extends Activity implements Handler.Callback {
	ViewPager pager;
	Handler handler;
	/**
	 * These three lists are the adapters' own backing lists, so changes to them appear after
	 * notifyDataSetChanged.
	 */
	List<AreaItem> firstItems = new ArrayList<AreaItem>();
	List<AreaItem> secondItems = new ArrayList<AreaItem>();
	List<AreaItem> thirdItems = new ArrayList<AreaItem>();
	AreaListAdapter firstAdapter;
	AreaListAdapter secondAdapter;
	AreaListAdapter thirdAdapter;
	/** 后台读出的通话记录和联系人，消息 432、433 时并入列表 */
	List<AreaItem> firstList = new ArrayList<AreaItem>();
	List<AreaItem> secondList = new ArrayList<AreaItem>();
	/**
	 * Recomputed from all three lists by each refreshTitle call.
	 */
	int selectedCount = 0;
	boolean allSelected = false;
	/**
	 * A tab's position in this array is the page index used by selectPage and TabSwitchListener.
	 */
	private final int[] tabIds = { R.id.tab_common, R.id.tab_call_log, R.id.tab_contacts };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		// The handler is created before the worker threads start, so they can post to it. It is
		// bound to the main thread because onCreate runs there.
		handler = new Handler(this);
		firstAdapter = new AreaListAdapter(this, firstItems);
		secondAdapter = new AreaListAdapter(this, secondItems);
		thirdAdapter = new AreaListAdapter(this, thirdItems);
		List<View> pages = new ArrayList<View>();
		pages.add(createPage(firstAdapter, new ChooseFirstListItemListener(this)));
		pages.add(createPage(secondAdapter, new ChooseSecondListItemListener(this)));
		pages.add(createPage(thirdAdapter, new ChooseThirdListItemListener(this)));
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerAdapter(this, pages));
		pager.setOnPageChangeListener(new ChoosePageChangeListener(this));
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setOnClickListener(new TabSwitchListener(this, i));
		}
		findViewById(R.id.button_select_all).setOnClickListener(new ChooseSelectAllListener(this));
		findViewById(R.id.button_confirm).setOnClickListener(new ChooseConfirmListener(this));
		findViewById(R.id.button_close).setOnClickListener(new ChooseCloseListener(this));
		// Tab 0 is highlighted to match the pager's starting page.
		selectPage(0);
		refreshTitle();

		// DownloadService is started first to fetch the common-numbers list, and the loader
		// threads start afterwards.
		startService(new Intent(this, DownloadService.class));
		new Thread(new ChooseLoadRunnable(this)).start();
		new Thread(new LoadFirstListTask(this)).start();
		new Thread(new LoadSecondListTask(this)).start();
	}

	private View createPage(AreaListAdapter adapter, OnItemClickListener listener) {
		ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.page_list, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		return listView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Merging on the main thread keeps the adapters' lists from changing while the ListView
		// reads them.
		switch (msg.what) {
		case 431:
			firstAdapter.notifyDataSetChanged();
			break;
		case 432:
			// The call log goes to the second page and the contacts to the third.
			secondItems.addAll(firstList);
			secondAdapter.notifyDataSetChanged();
			break;
		case 433:
			thirdItems.addAll(secondList);
			thirdAdapter.notifyDataSetChanged();
			break;
		default:
			// Returning false for other codes leaves them to the Handler's own handleMessage.
			return false;
		}
		// Every handled message refreshes the title, because newly added items may already be
		// checked.
		refreshTitle();
		return true;
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only recolours the tabs; it does not move the pager.
	 */
	final void selectPage(int index) {
		for (int i = 0; i < tabIds.length; i++) {
			((TextView) findViewById(tabIds[i])).setTextColor(
					i == index ? getResources().getColor(R.color.FirstTab) : 0xFF212121);
		}
	}

	/**
	 * 标题显示三个列表中勾选的条目数
	 */
	final void refreshTitle() {
		// Counts checked items across all three pages, not just the visible one.
		selectedCount = checkedNumbers().size();
		setTitle("已选择" + selectedCount + "个号码");
	}

	/**
	 * 把勾选的号码交给 UpdateErrorService 提交
	 */
	final void confirmSelection() {
		// The static field is set before the service starts so that the service finds the numbers
		// when it runs.
		UpdateErrorService.errorNumbers = checkedNumbers();
		startService(new Intent(this, UpdateErrorService.class));
		// The activity closes right after handing off, so the submission runs without this screen.
		finish();
	}

	/** 三个列表中勾选的号码 */
	private List<String> checkedNumbers() {
		// Numbers are collected in page order. A number checked on two pages is listed twice.
		List<String> numbers = new ArrayList<String>();
		for (List<AreaItem> items : Arrays.asList(firstItems, secondItems, thirdItems)) {
			for (AreaItem item : items) {
				if (item.isChecked()) {
					numbers.add(item.getCode());
				}
			}
		}
		return numbers;
	}
}
