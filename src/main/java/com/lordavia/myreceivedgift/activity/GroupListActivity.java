/*
 * Lists gift records for one grouping chosen by the "group_position" extra: 0 by event name, 1 by
 * group name, 2 by a month of the current calendar year. Each grouping is also filtered by a type
 * of "1" or "0" taken from the boolean "list_type". onCreate runs the query on the shared pool and
 * sets title, then message 0 builds the toolbar and list on the main thread. Tapping a row opens
 * GiftDetailActivity for that record. GroupChangeReceiver repeats the same query inside onReceive
 * directly into giftList and posts message 1, which only tells the adapter to redraw.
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.GiftListAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GroupListActivity extends AppCompatActivity {
    /**
     * Filled only by the receiver; the first load builds its own local month list instead.
     */
    private List<String> monthStarts = new ArrayList<String>();
    /**
     * The adapter is built over this very list, so it is always cleared and refilled in place;
     * notifyDataSetChanged then shows the new rows without creating a new adapter.
     */
    List<Gift> giftList;
    GiftListAdapter adapter;
    private ListView listView;
    private GiftDatabase database;
    private Toolbar toolbar;
    /**
     * Set by the worker or the receiver from the matching extra; message 0 reads it for the
     * toolbar title.
     */
    private String title;
    private GroupChangeReceiver changeReceiver;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // What 0 creates the toolbar, adapter and listeners. What 1 only refreshes the
            // adapter, and the null check covers a change broadcast that arrives before message 0
            // has created it.
            switch (msg.what){
                case 0:
                    toolbar = (Toolbar) findViewById(R.id.toolbar_grouplist);
                    toolbar.setTitle(title);
                    toolbar.setTitleTextColor(Color.WHITE);
                    toolbar.setNavigationIcon(R.drawable.icon_back);
                    setSupportActionBar(toolbar);
                    listView = (ListView) findViewById(R.id.lv_group_act);
                    giftList.clear();
                    // msg.obj is the List<Gift> built by the worker below, which makes this
                    // unchecked cast hold.
                    giftList.addAll((List<Gift>) msg.obj);
                    adapter = new GiftListAdapter(GroupListActivity.this, giftList);
                    listView.setAdapter(adapter);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(GroupListActivity.this, GiftDetailActivity.class);
                            // Row positions index giftList directly, because the adapter shows
                            // exactly this list in order.
                            intent.putExtra("giftdetail", giftList.get(position).getId());
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//设置沉浸状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else{
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_group_list);

        database = new GiftDatabase(GiftDatabaseHelper.getInstance(GroupListActivity.this));
        giftList = new ArrayList<Gift>();
        // Queries run on the shared pool into a list of their own. Message 0 puts those rows into
        // giftList on the main thread, where the receiver also refills it, and creates the toolbar
        // and list.
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra gives -1, which matches no case, so message 0 carries an empty
                // list and title is not set here.
                int groupPosition = getIntent().getIntExtra("group_position",-1);
                boolean listType = getIntent().getBooleanExtra("list_type",false);
                // The boolean is turned into the type filter string: true gives "1", false gives
                // "0".
                int typeValue = listType ? 1 :0;
                List<Gift> loaded = new ArrayList<Gift>();
                switch (groupPosition){
                    case 0:
                        title = getIntent().getStringExtra("list_event_position");
                        loaded.addAll(database.getRecordsByEventAndType(getIntent().getStringExtra("list_event_position"),
                                "" + typeValue));
                        Log.d("test",loaded.toString());
                        break;
                    case 1:
                        title = getIntent().getStringExtra("list_group_position");
                        loaded.addAll(database.getRecordsByGroupAndType(getIntent().getStringExtra("list_group_position"),
                                "" + typeValue));
                        break;
                    case 2:
                        title=getIntent().getStringExtra("list_time");
                        // timePosition picks a month from 0 to 11, and the range runs from
                        // monthStarts[p] to monthStarts[p+1]. For p = 11 that is the 1 December
                        // start of this year up to the 1 January start of next year, which is why
                        // the list has 13 entries.
                        int timePosition = getIntent().getIntExtra("list_time_position",-1);
                        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        List<String> monthStarts = new ArrayList<String>();
                        monthStarts.add(currentYear + "-01-01 00:00:00");
                        monthStarts.add(currentYear + "-02-01 00:00:00");
                        monthStarts.add(currentYear + "-03-01 00:00:00");
                        monthStarts.add(currentYear + "-04-01 00:00:00");
                        monthStarts.add(currentYear + "-05-01 00:00:00");
                        monthStarts.add(currentYear + "-06-01 00:00:00");
                        monthStarts.add(currentYear + "-07-01 00:00:00");
                        monthStarts.add(currentYear + "-08-01 00:00:00");
                        monthStarts.add(currentYear + "-09-01 00:00:00");
                        monthStarts.add(currentYear + "-10-01 00:00:00");
                        monthStarts.add(currentYear + "-11-01 00:00:00");
                        monthStarts.add(currentYear + "-12-01 00:00:00");
                        monthStarts.add((currentYear + 1) + "-01-01 00:00:00");
                        Log.d("test-data",currentYear + "-01-01 00:00:00");
                        loaded.addAll(database.getRecordsByTimeRange(monthStarts.get(timePosition), monthStarts.get(timePosition+1),
                                "" + typeValue));
                        break;
                }
                // The rows travel to the main thread inside message.obj and are copied into
                // giftList only there.
                Message message = new Message();
                message.what = 0;
                message.obj = loaded;
                handler.sendMessage(message);
            }
        });
        // Registered right after the load starts and unregistered in onDestroy; it listens for the
        // same updateUiAction that GiftDetailActivity broadcasts on delete.
        changeReceiver = new GroupChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastUtil.updateUiAction);
        BroadcastUtil.registerReceiver(changeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtil.unregisterReceiver(changeReceiver);
    }

    /**
     * Keeps a reference to the enclosing activity and runs its query synchronously inside
     * onReceive instead of on the pool.
     */
    final class GroupChangeReceiver extends BroadcastReceiver {
        private GroupListActivity activity;

        GroupChangeReceiver() {
            activity = GroupListActivity.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reads the same extras as the first load, so a reload repeats the original query with
            // the same filters.
            int groupPosition = activity.getIntent().getIntExtra("group_position", -1);
            boolean listType = activity.getIntent().getBooleanExtra("list_type", false);
            int typeValue = listType ? 1 : 0;
            // Cleared before the switch, so an unmatched group position leaves the list empty.
            activity.giftList.clear();
            switch (groupPosition) {
                case 0:
                    activity.title = activity.getIntent().getStringExtra("list_event_position");
                    activity.giftList.addAll(activity.database.getRecordsByEventAndType(activity.getIntent().getStringExtra("list_event_position"),
                            "" + typeValue));
                    Log.d("test", activity.giftList.toString());
                    break;
                case 1:
                    activity.title = activity.getIntent().getStringExtra("list_group_position");
                    activity.giftList.addAll(activity.database.getRecordsByGroupAndType(activity.getIntent().getStringExtra("list_group_position"),
                            "" + typeValue));
                    break;
                case 2:
                    activity.title = activity.getIntent().getStringExtra("list_time");
                    int timePosition = activity.getIntent().getIntExtra("list_time_position", -1);
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    // The month starts are appended to the activity field, and the query takes
                    // entries timePosition and timePosition+1 from it, like the first load does
                    // with its local list.
                    activity.monthStarts.add(currentYear + "-01-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-02-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-03-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-04-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-05-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-06-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-07-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-08-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-09-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-10-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-11-01 00:00:00");
                    activity.monthStarts.add(currentYear + "-12-01 00:00:00");
                    activity.monthStarts.add((currentYear + 1) + "-01-01 00:00:00");
                    Log.d("test-data", currentYear + "-01-01 00:00:00");
                    activity.giftList.addAll(activity.database.getRecordsByTimeRange(activity.monthStarts.get(timePosition),
                            activity.monthStarts.get(timePosition + 1),
                            "" + typeValue));
                    break;
            }
            // Message 1 only makes the handler call notifyDataSetChanged on the list refilled
            // above.
            Message message = new Message();
            message.what = 1;
            activity.handler.sendMessage(message);

        }
    }
}
