/*
 * Lists the user's events so that one can be picked, added, renamed or deleted. Database work runs
 * on the shared thread pool, which fills events, eventDao and giftDao and then posts to the
 * main-thread handler. Message 0 builds the toolbar, list and listeners in init(), and message 1
 * reloads the data and rebuilds the adapter in update(). Two local broadcast receivers start that
 * reload when updateUiAction or updateUnitAction arrives. Dialog callbacks write through eventDao
 * and giftDao, refill events from the database and notify the adapter, while the listener classes
 * in this package read and set selectedPosition and selectedEventName directly.
 */
package com.lordavia.myreceivedgift.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.EventGetAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.EventCount;
import com.lordavia.myreceivedgift.database.EventCountDao;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.dialog.AddEventDialog;
import com.lordavia.myreceivedgift.dialog.DeleteGroupDialog;
import com.lordavia.myreceivedgift.dialog.UpdateEventDialog;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

import java.util.List;

public class EventGetActivity extends AppCompatActivity implements DeleteGroupDialog.GroupDeleteListener, AddEventDialog.EventAddListener, UpdateEventDialog.EventUpdateListener{
	/**
	 * Event rows loaded from eventDao; assigned on a pool thread and read on the main thread after
	 * the handler message arrives.
	 */
	List<EventCount> events;
	/**
	 * -1 means no event is chosen; it is set by the pick, check and long-click listeners and read
	 * by the delete and update paths.
	 */
	int selectedPosition = -1;
	/**
	 * eventDao and giftDao are recreated on every reload from GiftDatabaseHelper.getInstance and
	 * stay null until the first pool task has run.
	 */
	EventCountDao eventDao;
	EventGetAdapter adapter;
	private Toolbar toolbar;
	private ListView eventList;
	private FrameLayout darkBackground;
	GiftDatabase giftDao;
	/**
	 * Name handed back to the caller by EventPickListener; after a delete it falls back to the
	 * selectincident string.
	 */
	String selectedEventName;
	private UpdateReceiver updateReceiver;
	private UpdateReceiver changeReceiver;
	private PopupWindow popupWindow;

	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and may
	 * touch views; pool tasks hand their results over only through this handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					init();
					break;

				case 1:
					// reload the data once more before rebuilding the list
					eventDao = new EventCountDao(GiftDatabaseHelper.getInstance(EventGetActivity.this));
					events = eventDao.getAll();
					giftDao = new GiftDatabase(GiftDatabaseHelper.getInstance(EventGetActivity.this));
					update();

					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};



	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On Lollipop and later the layout is drawn under a transparent status bar; older versions
		// use the translucent-status flag instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_event_get);
		// Loads the data off the main thread and then posts message 0, so the views and listeners
		// are only set up in init() once events, eventDao and giftDao are filled.
		BaseApplication.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				eventDao = new EventCountDao(GiftDatabaseHelper.getInstance(EventGetActivity.this));
				events = eventDao.getAll();
				giftDao = new GiftDatabase(GiftDatabaseHelper.getInstance(EventGetActivity.this));
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});

		// Both receivers are instances of the same class, so either action starts the same reload
		// and leads to message 1.
		updateReceiver = new UpdateReceiver();
		IntentFilter filter = new IntentFilter(BroadcastUtil.updateUiAction);//实例化过滤器并设置要过滤的广播
		BroadcastUtil.registerReceiver(updateReceiver, filter);//注册本地广播监听器

		changeReceiver = new UpdateReceiver();
		IntentFilter filter2 = new IntentFilter(BroadcastUtil.updateUnitAction);//实例化过滤器并设置要过滤的广播
		BroadcastUtil.registerReceiver(changeReceiver, filter2);//注册本地广播监听器
	}

	class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The reload runs on the pool thread rather than in onReceive, which runs on the main
			// thread, and message 1 then rebuilds the list.
			BaseApplication.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					eventDao = new EventCountDao(GiftDatabaseHelper.getInstance(EventGetActivity.this));
					events = eventDao.getAll();
					giftDao = new GiftDatabase(GiftDatabaseHelper.getInstance(EventGetActivity.this));
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			});
		}
	}


	/**
	 * Re-finds the views and sets a fresh adapter over the reloaded list; item click and
	 * long-click listeners already set by init() stay on the same ListView, so they are not
	 * attached again here.
	 */
	private void update() {
		darkBackground = (FrameLayout) findViewById(R.id.bg_pop_dark);
		darkBackground.setVisibility(View.GONE);
		toolbar = (Toolbar) findViewById(R.id.toolbar_eventget);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
		eventList = (ListView) findViewById(R.id.list_event);
		// Entry order matters: the check and long-click listeners treat which 0 as delete and
		// which 1 as update.
		final ArrayAdapter<String> checkedActions = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{"删除", "修改"});
		adapter = new EventGetAdapter(events, this, new EventCheckedListener(this, checkedActions));
		eventList.setAdapter(adapter);
	}

	/**
	 * First-time view setup after the initial load; it must run on the main thread after events is
	 * filled, because EventGetAdapter is built from that list.
	 */
	private void init() {
		darkBackground = (FrameLayout) findViewById(R.id.bg_pop_dark);
		darkBackground.setVisibility(View.GONE);
		toolbar = (Toolbar) findViewById(R.id.toolbar_eventget);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
		eventList = (ListView) findViewById(R.id.list_event);
		final ArrayAdapter<String> checkedActions = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{"删除", "修改"});
		adapter = new EventGetAdapter(events, this, new EventCheckedListener(this, checkedActions));
		eventList.setAdapter(adapter);
		// Tapping a row picks it and finishes with a result, and long-pressing opens the
		// delete/modify menu.
		eventList.setOnItemClickListener(new EventPickListener(this));
		final ArrayAdapter<String> longPressActions = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{"删除", "修改"});
		eventList.setOnItemLongClickListener(new EventLongClickListener(this, longPressActions));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending messages so that init() or update() does not run for a destroyed activity
		// when a pool task finishes late.
		handler.removeCallbacksAndMessages(null);
		if (updateReceiver != null) {
			BroadcastUtil.unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
		if (changeReceiver != null) {
			BroadcastUtil.unregisterReceiver(changeReceiver);
			changeReceiver = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_eventselect, menu);
		menu.findItem(R.id.action_addevent).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// A new event is refused once the list holds exactly 15; returning false leaves
				// the menu click unconsumed in both branches.
				if (events.size() == 15) {
					Toast.makeText(EventGetActivity.this, R.string.maxgroup, Toast.LENGTH_SHORT).show();
					return false;
				}
				new AddEventDialog().show(getFragmentManager(), "2");

				return false;
			}
		});
		return true;
	}

	@Override
	public void onEventAdded(String eventName, int iconID) {
		// Id 0 is passed for the new row. The list is then reread from the database and refilled
		// in place, so the same List instance the adapter was built with is kept.
		eventDao.insert(new EventCount(0, eventName, iconID));
		events.clear();
		events.addAll(eventDao.getAll());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onEventUpdated(String eventName, int position, int type) {
		// Both updates read the old name and row id from events, so they must run before the list
		// is cleared. The name update is keyed by the old event name and the icon update by row
		// id.
		eventDao.updateEvent(new EventCount(eventName), events.get(position).getEvent());
		eventDao.updateIconId(new EventCount(type), events.get(position).getId());
		events.clear();
		events.addAll(eventDao.getAll());
		adapter.notifyDataSetChanged();
		// updateUiAction is also the action updateReceiver listens for, so besides other
		// registered receivers, this activity reloads and rebuilds its own adapter.
		Intent intent = new Intent();
		intent.setAction(BroadcastUtil.updateUiAction);
		BroadcastUtil.sendLocalBroadcast(intent);    //发送本地广播
	}

	@Override
	public void onDeleteConfirmed() {
		// Gifts under the event are reset before its row is deleted, and both steps use
		// events.get(selectedPosition). selectedPosition must therefore still point at the chosen
		// row, for example 2 after a long press on the third item.
		giftDao.resetEvent(events.get(selectedPosition).getEvent());
		eventDao.delete(events.get(selectedPosition));
		events.clear();
		events.addAll(eventDao.getAll());
		// -1 is saved as eventcheck_id so that no removed event stays marked as checked.
		selectedPosition = -1;
		AdUtils.saveInt("eventcheck_id", selectedPosition);
		adapter.notifyDataSetChanged();
		selectedEventName = getResources().getString(R.string.selectincident);
		Intent intent = new Intent();
		intent.setAction(BroadcastUtil.updateUiAction);
		BroadcastUtil.sendLocalBroadcast(intent);    //发送本地广播

	}

	/**
	 * Popup button handler with the same delete rule as the list menus: the event is deleted at
	 * once when countByEvent reports no gifts for it. Otherwise it defers to DeleteGroupDialog,
	 * whose GroupDeleteListener callback this activity implements as onDeleteConfirmed.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_delete_event:

					if (giftDao.countByEvent(events.get(selectedPosition).getEvent()) == 0) {
						eventDao.delete(events.get(selectedPosition));
						// Removes by element rather than by index; selectedPosition is reset
						// afterwards because the remaining indices shift.
						events.remove(events.get(selectedPosition));
						adapter.notifyDataSetChanged();
						selectedPosition = -1;
						AdUtils.saveInt("eventcheck_id", selectedPosition);
						adapter.notifyDataSetChanged();
						selectedEventName = getResources().getString(R.string.selectincident);
						popupWindow.dismiss();
					} else {
						new DeleteGroupDialog().show(getFragmentManager(), "3");
						popupWindow.dismiss();
					}
					break;
				case R.id.btn_update_event:
					popupWindow.dismiss();
					new UpdateEventDialog().show(getFragmentManager(), "2");
					break;
				default:
					break;
			}
		}
	};
}
