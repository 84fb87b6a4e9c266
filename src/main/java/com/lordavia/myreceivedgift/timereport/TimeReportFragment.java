/*
 * Shows the current year's gift totals month by month as a line chart and a twelve-row list, for
 * either the expend or the income type. onAttach loads the month names, then onCreateView builds
 * the thirteen month boundaries, sets up the chart and runs loadData on the shared thread pool.
 * loadData queries the database for each month and returns new entries and adapters. The handler
 * sets those into the fields on the main thread, then updateView draws whichever type showIncome
 * selects. A broadcast receiver repeats the same load and refresh on each data-change broadcast
 * until onDestroyView unregisters it.
 */
package com.lordavia.myreceivedgift.timereport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.d.f;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.i;
import com.github.mikephil.charting.data.k;
import com.lordavia.ad.AdManager;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.EventItemAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.model.ObjectGift;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TimeReportFragment extends Fragment {

    /**
     * The chart, the two text views and the list are found in onCreateView and are null before it
     * runs.
     */
    CombinedChart chart;
    TextView maxAmountText;

    TextView maxCountText;

    ListView detailList;
    private RadioGroup typeRadioGroup;

    EventItemAdapter incomeAdapter;
    EventItemAdapter expendAdapter;

    private View rootView;

    private ArrayList<Entry> incomeEntries;
    private ArrayList<Entry> expendEntries;

    /**
     * False shows the expend data and true shows the income data; updateView and buildLineData
     * both branch on it.
     */
    boolean showIncome = false;

    /**
     * Filled in onAttach, before onCreateView starts any load, because loadData, updateView and
     * MonthAxisFormatter all index it by month 0 to 11.
     */
    protected String[] monthNames;

    /**
     * Background loads post here rather than calling updateView directly, because updateView
     * touches views. msg.obj holds the load's new entries and adapters, set into the fields here on
     * the main thread; a fragment no longer added skips them, as updateView needs its resources.
     * What 0 follows the first load and 1 follows a data-change broadcast; both refresh alike.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded())
                return;
            Object[] data = (Object[]) msg.obj;
            expendEntries = (ArrayList<Entry>) data[0];
            incomeEntries = (ArrayList<Entry>) data[1];
            expendAdapter = (EventItemAdapter) data[2];
            incomeAdapter = (EventItemAdapter) data[3];
            switch (msg.what){
                case 0:
                    updateView();
                    break;
                case 1:
                    updateView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Month indices of the highest total and the highest count, written by loadData on the
     * background thread and read by updateView. loadData does not reset them, so when every month
     * totals 0 no comparison succeeds and the previous index stays (0 at first).
     */
    int maxExpendMonth;
    int maxIncomeMonth;
    int maxExpendCountMonth;
    int maxIncomeCountMonth;
    /**
     * Holds thirteen month boundaries, built in onCreateView. Month i is queried between entries i
     * and i + 1.
     */
    private List<String> monthRanges = new ArrayList<>();

    /**
     * Replaced with a new GiftDatabase on every load.
     */
    private GiftDatabase statistics;

    public TimeReportFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        monthNames = context.getResources().getStringArray(R.array.mouth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if ("com.lordavia.gratitudelist".equals("com.lordavia.gratitudelist.pro")) {
            rootView = inflater.inflate(R.layout.fragment_detail_time_pro, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_detail_time, container, false);
        }
        typeRadioGroup = (RadioGroup) rootView.findViewById(R.id.time_radio);
        chart = (CombinedChart) rootView.findViewById(R.id.chart_time);
        // Pre-selects expend so that the radio group agrees with showIncome's initial false.
        typeRadioGroup.check(R.id.rbtn_time_expend);
        maxCountText = (TextView) rootView.findViewById(R.id.tv_time_maxcount);
        maxAmountText = (TextView) rootView.findViewById(R.id.tv_time_maxmoney);
        detailList = (ListView) rootView.findViewById(R.id.lv_time_detail);
        if(!AdManager.getInstance().isEnabled()||AppConfig.getInstance().isFooterEnabled()){
            // Added with isSelectable false, so the footer row is not selectable like the month
            // rows.
            detailList.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.footview_ll,null),null,false);
        }
        // The thirteenth boundary is January 1 of the next year, giving December an upper bound.
        // For year Y, month 11 is queried from Y-12-01 to (Y+1)-01-01.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        monthRanges.add(year + "-01-01 00:00:00");
        monthRanges.add(year + "-02-01 00:00:00");
        monthRanges.add(year + "-03-01 00:00:00");
        monthRanges.add(year + "-04-01 00:00:00");
        monthRanges.add(year + "-05-01 00:00:00");
        monthRanges.add(year + "-06-01 00:00:00");
        monthRanges.add(year + "-07-01 00:00:00");
        monthRanges.add(year + "-08-01 00:00:00");
        monthRanges.add(year + "-09-01 00:00:00");
        monthRanges.add(year + "-10-01 00:00:00");
        monthRanges.add(year + "-11-01 00:00:00");
        monthRanges.add(year + "-12-01 00:00:00");
        monthRanges.add((year + 1) + "-01-01 00:00:00");
        Log.d("test-data", year + "-01-01 00:00:00");
        chart.O().b(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.e(false);
        chart.a(false);
        chart.b(false);
        chart.d(true);

        // draw bars behind lines
        chart.a(new int[]{
                CombinedChart.a_2.a, CombinedChart.a_2.b, CombinedChart.a_2.d, CombinedChart.a_2.c, CombinedChart.a_2.e
        });

        com.github.mikephil.charting.c.d legend = chart.P();
        legend.c(true);
        legend.b(d.f.c);
        legend.a(d.c.b);
        legend.c(d.d_2.a);
        legend.a(false);

        com.github.mikephil.charting.c.h rightAxis = chart.u();
        rightAxis.a(false);
        rightAxis.b(0f);

        com.github.mikephil.charting.c.h leftAxis = chart.t();
        leftAxis.a(false);
        leftAxis.b(0f);

        g xAxis = chart.H();
        xAxis.b(g.a_2.c);
        xAxis.b(0f);
        xAxis.a(1f);
        // X values are month indices 0 to 11, so the formatter labels each one with its month
        // name.
        xAxis.a(new MonthAxisFormatter(this));

        // The database queries run off the main thread. Their result reaches the views only
        // through the handler, with what 0.
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Object data = loadData();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });

        detailList.setOnItemClickListener(new ItemClickListener(this));

        typeRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // Paired with the unregister in onDestroyView; each broadcast reloads all months and
        // refreshes the view.
        dataReceiver = new DataChangeReceiver();
        IntentFilter filter = new IntentFilter(BroadcastUtil.updateUiAction);
        BroadcastUtil.registerReceiver(dataReceiver, filter);
        return rootView;
    }

    /**
     * 需要移动动画时调用
     */
    public void animateChart(){
        // The chart is null until onCreateView has run, so a call made earlier does nothing.
        if(chart!=null){
            chart.d(2500);
        }
    }

    /**
     * Builds the line data for the currently selected type (expend or income).
     */
    final com.github.mikephil.charting.data.g buildLineData() {
        com.github.mikephil.charting.data.g lineData = new com.github.mikephil.charting.data.g();

        k set1;
        // The handler sets these lists from a load, and the chart reads them only when updateView
        // runs.
        if (!showIncome) {
            set1 = new k(expendEntries, getString(R.string.time_line));
        } else {
            set1 = new k(incomeEntries, getString(R.string.time_line));
        }
        set1.b(getResources().getColor(R.color.colorPrimary));
        // Labels each point with the entry's a() value cast to int, which drops any fraction:
        // 150.7 shows as 150.
        set1.a(new f() {
            @Override
            public String a(float value, Entry entry) {
                return "" + (int) entry.a();
            }
        });
        set1.d(2.5f);
        set1.c(BaseApplication.getChartColors());

        set1.c(5f);
        set1.i(getResources().getColor(R.color.colorPrimary));
        set1.g(k.a_2.c);
        set1.a(true);


        set1.a(10f);
        set1.c(getResources().getColor(R.color.colorPrimary));
        set1.e(com.github.mikephil.charting.c.h.a_2.a);

        lineData.a(set1);
        return lineData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset let a second onDestroyView skip the unregister call.
        if (dataReceiver != null) {
            BroadcastUtil.unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs on a background thread. Type code "0" fills the expend lists and "1" the income lists.
     * The lists and adapters are new local ones, returned as {expendEntries, incomeEntries,
     * expendAdapter, incomeAdapter} for the handler to set, so the view keeps the old ones until
     * then.
     */
    private Object[] loadData() {
        ArrayList<Entry> expendEntries = new ArrayList<>();
        ArrayList<Entry> incomeEntries = new ArrayList<>();
        List<ObjectGift> expendItems = new ArrayList<>();
        List<ObjectGift> incomeItems = new ArrayList<>();
        EventItemAdapter expendAdapter = null, incomeAdapter = null;
        // A new GiftDatabase is built on the helper from getActivity for each load, and the
        // statistics field is overwritten.
        statistics = new GiftDatabase(GiftDatabaseHelper.getInstance(getActivity()));
        int maxExpend = 0;
        int maxIncome = 0;
        int maxExpendCount = 0;
        int maxIncomeCount = 0;
        // The loop reads monthRanges.get(i + 1), so i stops at 11 and the list needs all thirteen
        // boundaries.
        for (int i = 0; i <= 11; i++) {
            // The x value is the month index, which MonthAxisFormatter turns back into a name. The
            // y value is that month's summed amount for type "0".
            expendEntries.add(new Entry(i, statistics.sumMoneyByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "0")));
            incomeEntries.add(new Entry(i, statistics.sumMoneyByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "1")));
            // The strict comparison keeps the earliest month on a tie: with totals 50, 80 and 80,
            // the index stays 1. The maxima start at 0, so only a month with a positive total can
            // become the maximum.
            if (maxExpend < statistics.sumMoneyByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "0")) {
                maxExpend = statistics.sumMoneyByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "0");
                maxExpendMonth = i;
            }
            if (maxIncome < statistics.sumMoneyByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "1")) {
                maxIncome = statistics.sumMoneyByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "1");
                maxIncomeMonth = i;
            }
            if (maxExpendCount < statistics.countByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "0")) {
                maxExpendCount = statistics.countByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "0");
                maxExpendCountMonth = i;
            }
            if (maxIncomeCount < statistics.countByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "1")) {
                maxIncomeCount = statistics.countByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "1");
                maxIncomeCountMonth = i;
            }
            // Each row holds the month name, that month's count and that month's summed amount for
            // the type.
            expendItems.add(new ObjectGift(monthNames[i], statistics.countByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "0"), statistics.sumMoneyByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "0")));
            incomeItems.add(new ObjectGift(monthNames[i], statistics.countByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "1"), statistics.sumMoneyByTimeRange(monthRanges.get(i), monthRanges.get(i + 1), "1")));
            // The adapters are rebuilt on every pass over the same growing lists. The ones left
            // after the loop wrap all twelve rows.
            expendAdapter = new EventItemAdapter(getActivity(), expendItems, false);
            incomeAdapter = new EventItemAdapter(getActivity(), incomeItems, true);
        }
        // The array order must match the indices the handler reads: 0 and 1 for entries, 2 and 3
        // for adapters.
        return new Object[]{expendEntries, incomeEntries, expendAdapter, incomeAdapter};
    }

    /**
     * Runs on the main thread and refreshes the list, both text views and the chart together for
     * the type that showIncome selects. It needs the fields set by a completed load.
     */
    void updateView() {
        if (!showIncome) {
            detailList.setAdapter(expendAdapter);
            maxAmountText.setText(monthNames[maxExpendMonth]);
            maxCountText.setText(monthNames[maxExpendCountMonth]);
        } else {
            detailList.setAdapter(incomeAdapter);
            maxAmountText.setText(monthNames[maxIncomeMonth]);
            maxCountText.setText(monthNames[maxIncomeCountMonth]);
        }
        i data = new i();
        data.a(buildLineData());
        chart.H().c(data.h() + 0.25f);
        chart.a(data);
        chart.invalidate();
    }
    /**
     * Created and registered in onCreateView, then unregistered and set to null in onDestroyView.
     */
    private DataChangeReceiver dataReceiver;

    /**
     * Each broadcast reruns loadData on the thread pool and posts its result with what 1, so the
     * view refreshes through the same handler path as the first load.
     */
    final class DataChangeReceiver extends BroadcastReceiver {
        /**
         * Gives the anonymous Runnable in onReceive access to the enclosing fragment's loadData
         * and handler.
         */
        public final TimeReportFragment getFragment() {
            return TimeReportFragment.this;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    Object data = getFragment().loadData();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = data;
                    getFragment().handler.sendMessage(msg);
                }
            });
        }
    }
}
