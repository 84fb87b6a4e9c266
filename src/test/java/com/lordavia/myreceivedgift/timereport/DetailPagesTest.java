/*
 * Drives the Detail tab's three pages (per event, per group and per month) over a seeded database.
 * Each test starts through launch, which stores two events, two groups and two contacts, adds the
 * given records through the db field and then starts the app. add can append records later, and
 * broadcast sends the update broadcast so that open pages reload. Rows are read from the list
 * adapters and chart values from the charts' entries. AppStart.blockPool holds background loads so
 * that tests can act while a load waits.
 */
package com.lordavia.myreceivedgift.timereport;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.activity.GroupListActivity;
import com.lordavia.myreceivedgift.database.AddressDao;
import com.lordavia.myreceivedgift.database.EventCountDao;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.database.ObjectGiftDao;
import com.lordavia.myreceivedgift.model.Address;
import com.lordavia.myreceivedgift.model.EventCount;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.model.ObjectGift;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Detail tab's three pages: per event, per group, per month of this year. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /**
     * Set by launch and used by add, so add only works once launch has run.
     */
    private GiftDatabase db;

    /** The app on the Detail tab, after launch(records). */
    private Activity open(Object[]... records) throws Exception {
        Activity activity = launch(records);
        activity.findViewById(R.id.rbtn_detail).performClick();
        AppStart.settle();
        return activity;
    }

    /** Events 满月, 结婚; groups 同学 (张三), 亲戚 (李四); then the app from its launcher. */
    private Activity launch(Object[]... records) throws Exception {
        AppStart.forgetEarlierTests();
        GiftDatabaseHelper helper = GiftDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Events are stored 满月 first, then 结婚. The tie test below shows that this order wins ties
        // and orders equal sums on the event page.
        new EventCountDao(helper).insert(new EventCount(0, "满月", 1));
        new EventCountDao(helper).insert(new EventCount(0, "结婚", 2));
        // The group order, 同学 then 亲戚, is the order of the pie slices and of the group rows.
        new ObjectGiftDao(helper).insert(new ObjectGift(0, "同学"));
        new ObjectGiftDao(helper).insert(new ObjectGift(0, "亲戚"));
        new AddressDao(helper).insert(new Address(0, "张三", "同学"));
        new AddressDao(helper).insert(new Address(0, "李四", "亲戚"));
        db = new GiftDatabase(helper);
        for (Object[] r : records)
            add(r);
        return AppStart.launch();
    }

    /** A record {type, month, money, event, contact}: the contact's group, the 15th of that month this year. */
    private void add(Object[] r) {
        // Dates each record on the 15th of month r[1] of the current year at 10:00, so it falls in
        // the year the month page shows.
        Timestamp t = Timestamp.valueOf(String.format("%d-%02d-15 10:00:00", Calendar.getInstance().get(Calendar.YEAR), r[1]));
        // Only 张三 is filed under 同学; every other contact goes under 亲戚.
        db.insertRecord(new Gift(0, (String) r[4], r[4].equals("张三") ? "同学" : "亲戚", (Integer) r[0], t, t, (Integer) r[2], (String) r[3], true, "", "", ""));
    }

    /** Expense: 满月 30+40 (张三, Jan), 结婚 200 (李四, Feb); income: 结婚 100+150 (李四, Mar), 满月 500 (张三, Apr). */
    private Activity openWithRecords() throws Exception {
        // Sums: expense is 满月 70 from two records and 结婚 200 from one; income is 结婚 250 from two
        // and 满月 500 from one. These drive the expected rows below.
        return open(new Object[]{0, 1, 30, "满月", "张三"}, new Object[]{0, 1, 40, "满月", "张三"},
                new Object[]{0, 2, 200, "结婚", "李四"}, new Object[]{1, 3, 100, "结婚", "李四"},
                new Object[]{1, 3, 150, "结婚", "李四"}, new Object[]{1, 4, 500, "满月", "张三"});
    }

    private void broadcast() throws Exception {
        BroadcastUtil.sendLocalBroadcast(new Intent(BroadcastUtil.updateUiAction));
        AppStart.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of each row of the list, footer aside. */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with a footer wraps its adapter in a HeaderViewListAdapter, and the wrapped
        // adapter holds only the data rows.
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(String.join(" ", AppStart.texts(adapter.getView(i, null, list))));
        return rows;
    }

    /** Taps the row, follows the GroupListActivity it starts and returns the texts it shows. */
    private static List<String> openRow(Activity a, ListView list, int row) throws Exception {
        // Clicks with no view, passing the row as both the position and the id.
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the list screen from the very intent that was started, so the extras the page put
        // in decide what the screen shows.
        Activity opened = Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();
        AppStart.settle();
        return AppStart.texts(opened.getWindow().getDecorView());
    }

    private static List<String> bars(BarChart chart) {
        List<String> bars = new ArrayList<>();
        for (Entry e : chart.S().c(0).getEntries())
            bars.add((int) e.getX() + "次 " + (int) e.a());
        return bars;
    }

    private static List<String> slices(PieChart chart) {
        List<String> slices = new ArrayList<>();
        for (PieEntry e : chart.S().c(0).getEntries())
            slices.add(Math.round(e.a()) + "%");
        return slices;
    }

    private static List<Integer> months(CombinedChart chart) {
        List<Integer> sums = new ArrayList<>();
        for (Entry e : chart.S().c(0).getEntries())
            sums.add((int) e.a());
        return sums;
    }

    /** The Detail tab's three pages, held by the activity's fragment manager. */
    private static List<Fragment> pages(Activity a) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f.getClass().getPackage().equals(DetailPagesTest.class.getPackage()))
                pages.add(f);
        return pages;
    }

    private static void tap(View v, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up come at the same instant and point with no move between them, so the gesture
        // is a tap and not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void perEvent() throws Exception {
        Activity a = openWithRecords();
        ListView list = a.findViewById(R.id.lv_event_detailfag);
        BarChart chart = a.findViewById(R.id.chart_bar);
        // Expense rows are ordered by sum, 结婚 200 before 满月 70, with the unknown event last at
        // zero.
        assertEquals(asList("结婚 1次 -200", "满月 2次 -70", "未知事件 0次 -0"), rows(list));
        assertEquals(asList("1次 200", "2次 70", "0次 0"), bars(chart));
        // 满月 has the most records (two) and 结婚 the most money (200).
        assertEquals(asList("满月", "结婚"), asList(text(a, R.id.tv_detail_countmaxevent), text(a, R.id.tv_detail_moneyevent)));

        a.findViewById(R.id.rbtn_event_income).performClick();
        assertEquals(asList("满月 1次 +500", "结婚 2次 +250", "未知事件 0次 +0"), rows(list));
        assertEquals(asList("1次 500", "2次 250", "0次 0"), bars(chart));
        // On income the tops swap: 结婚 has two records and 满月 the larger sum, 500.
        assertEquals(asList("结婚", "满月"), asList(text(a, R.id.tv_detail_countmaxevent), text(a, R.id.tv_detail_moneyevent)));
        // Row 1 on income is 结婚. Its list holds the two 结婚 records of 100 and 150 and none of
        // 张三's.
        List<String> opened = openRow(a, list, 1);
        assertTrue(opened.toString(), opened.containsAll(asList("结婚", "+100", "+150")) && !opened.contains("张三"));

        add(new Object[]{1, 5, 300, "满月", "张三"});
        broadcast();
        // A May income of 300 raises 满月 to 800 from two records. The counts tie at 2, and the
        // count top stays 满月, the event stored first.
        assertEquals(asList("满月 2次 +800", "结婚 2次 +250", "未知事件 0次 +0"), rows(list));
        assertEquals(asList("2次 800", "2次 250", "0次 0"), bars(chart));
        assertEquals(asList("满月", "满月"), asList(text(a, R.id.tv_detail_countmaxevent), text(a, R.id.tv_detail_moneyevent)));
    }

    @Test
    public void perGroup() throws Exception {
        Activity a = openWithRecords();
        ListView list = a.findViewById(R.id.lv_event_detail);
        PieChart chart = a.findViewById(R.id.pieview);
        // Expense of 70 and 200 out of 270 gives 26% and 74%. Slices follow group order, not size.
        assertEquals(asList("26%", "74%", "0%"), slices(chart));
        // Unlike the event page, group rows keep group order: 同学 at -70 comes before 亲戚 at -200.
        assertEquals(asList("同学 2次 -70", "亲戚 1次 -200", "未知分组 0次 -0"), rows(list));
        assertEquals(asList("同学", "亲戚"), asList(text(a, R.id.tv_group_countmax), text(a, R.id.tv_group_moneymax)));
        View card = a.findViewById(R.id.card_detail_event);
        // A tap 20 pixels right of and below the centre lands on a slice and shows the card with
        // 同学, 张三 and 40.
        tap(chart, chart.getWidth() / 2f + 20, chart.getHeight() / 2f + 20);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(asList("同学", "张三", "40"), AppStart.texts(card));
        // Runs the main-looper work that falls due within a second, both between the two taps and
        // after the second tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A tap at the corner, outside the pie, hides the card.
        tap(chart, 1, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, card.getVisibility());

        a.findViewById(R.id.rbtn_group_income).performClick();
        // On income, 同学's 500 of 750 is 67% and 亲戚's 250 is 33%. 亲戚 leads on count with two
        // records and 同学 leads on money.
        assertEquals(asList("67%", "33%", "0%"), slices(chart));
        assertEquals(asList("亲戚", "同学"), asList(text(a, R.id.tv_group_countmax), text(a, R.id.tv_group_moneymax)));
        List<String> opened = openRow(a, list, 1);
        assertTrue(opened.toString(), opened.containsAll(asList("亲戚", "+100", "+150")) && !opened.contains("张三"));

        // Record 6 is the sixth insert, 张三's 满月 income of 500. Deleting it drops 同学 to 0%, and 亲戚
        // takes both tops.
        db.deleteRecord("6");
        broadcast();
        assertEquals(asList("0%", "100%", "0%"), slices(chart));
        assertEquals(asList("亲戚", "亲戚"), asList(text(a, R.id.tv_group_countmax), text(a, R.id.tv_group_moneymax)));
    }

    @Test
    public void perMonth() throws Exception {
        Activity a = openWithRecords();
        ListView list = a.findViewById(R.id.lv_time_detail);
        CombinedChart chart = a.findViewById(R.id.chart_time);
        // One value per month, January first. Expense falls only in January (70) and February
        // (200).
        assertEquals(asList(70, 200, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), months(chart));
        // Month rows stay in calendar order whatever their sums.
        assertEquals(asList("一月 2次 -70", "二月 1次 -200", "三月 0次 -0"), rows(list).subList(0, 3));
        // The most money is February's 200, and the most records are January's two.
        assertEquals(asList("二月", "一月"), asList(text(a, R.id.tv_time_maxmoney), text(a, R.id.tv_time_maxcount)));

        a.findViewById(R.id.rbtn_time_income).performClick();
        assertEquals(asList(0, 0, 250, 500, 0, 0, 0, 0, 0, 0, 0, 0), months(chart));
        assertEquals(asList("三月 2次 +250", "四月 1次 +500"), rows(list).subList(2, 4));
        assertEquals(asList("四月", "三月"), asList(text(a, R.id.tv_time_maxmoney), text(a, R.id.tv_time_maxcount)));
        // Row 2 is March. Its list shows March's two income records and none of 张三's.
        List<String> opened = openRow(a, list, 2);
        assertTrue(opened.toString(), opened.containsAll(asList("三月", "+100", "+150")) && !opened.contains("张三"));

        add(new Object[]{1, 5, 900, "结婚", "张三"});
        broadcast();
        // Index 4 is May. Its 900 makes May the money top, while March keeps the count top with
        // two records.
        assertEquals(900, (int) months(chart).get(4));
        assertEquals(asList("五月", "三月"), asList(text(a, R.id.tv_time_maxmoney), text(a, R.id.tv_time_maxcount)));
    }

    /** The 15 events that EventGetActivity allows and the unknown row each get a row, a colour and a bar. */
    @Test
    public void fifteenEventsAndTheUnknownRow() throws Exception {
        Activity a = open(new Object[]{0, 1, 100, "事件15", "张三"});
        EventCountDao events = new EventCountDao(GiftDatabaseHelper.getInstance(a));
        // Adds 事件3 to 事件15 after launch; with 满月 and 结婚 that makes fifteen events. The broadcast
        // makes the open page pick them up.
        for (int i = 3; i <= 15; i++)
            events.insert(new EventCount(0, "事件" + i, i));
        broadcast();
        List<String> rows = rows((ListView) a.findViewById(R.id.lv_event_detailfag));
        // There are sixteen rows. 事件15 with 100, the only nonzero event, comes first, and the
        // unknown row is last at index 15.
        assertEquals(asList(16, "事件15 1次 -100", "未知事件 0次 -0"), asList(rows.size(), rows.get(0), rows.get(15)));
        assertEquals(16, bars((BarChart) a.findViewById(R.id.chart_bar)).size());
    }

    /** Ties keep the earlier event, group or month; a zero sum or count is never a top; equal sums keep their order. */
    @Test
    public void topsAndOrderOnTiesAndZeros() throws Exception {
        // Both records are income of 100, one record each: 结婚 for 李四 in March and 满月 for 张三 in
        // May. Sums and counts therefore tie on every page.
        Activity a = open(new Object[]{1, 3, 100, "结婚", "李四"}, new Object[]{1, 5, 100, "满月", "张三"});
        List<String> tops = asList(text(a, R.id.tv_detail_countmaxevent), text(a, R.id.tv_detail_moneyevent),
                text(a, R.id.tv_group_countmax), text(a, R.id.tv_group_moneymax), text(a, R.id.tv_time_maxcount), text(a, R.id.tv_time_maxmoney));
        // With no expense at all, the expense tops read 满月, 同学 and 一月.
        assertEquals(asList("满月", "满月", "同学", "同学", "一月", "一月"), tops);
        a.findViewById(R.id.rbtn_event_income).performClick();
        a.findViewById(R.id.rbtn_group_income).performClick();
        a.findViewById(R.id.rbtn_time_income).performClick();
        tops = asList(text(a, R.id.tv_detail_countmaxevent), text(a, R.id.tv_detail_moneyevent),
                text(a, R.id.tv_group_countmax), text(a, R.id.tv_group_moneymax), text(a, R.id.tv_time_maxcount), text(a, R.id.tv_time_maxmoney));
        // Income ties go to 满月 and 同学, the ones stored first, and to March, the earlier month.
        assertEquals(asList("满月", "满月", "同学", "同学", "三月", "三月"), tops);
        // Equal sums keep the stored order, 满月 before 结婚.
        assertEquals(asList("满月 1次 +100", "结婚 1次 +100", "未知事件 0次 +0"), rows((ListView) a.findViewById(R.id.lv_event_detailfag)));
    }

    /** Income tapped on the event and group pages before their first load ends: that load shows income. */
    @Test
    public void incomeTappedBeforeTheFirstLoadEnds() throws Exception {
        Activity a = launch(new Object[]{1, 3, 100, "结婚", "李四"});
        // Counting this latch down in finally releases whatever blockPool holds even if a step in
        // between fails.
        CountDownLatch gate = AppStart.blockPool();
        try {
            a.findViewById(R.id.rbtn_detail).performClick();
            // Idling lets the pages attach and start their first loads, which wait behind the
            // closed gate.
            ShadowLooper.idleMainLooper();
            a.findViewById(R.id.rbtn_event_income).performClick();
            a.findViewById(R.id.rbtn_group_income).performClick();
        } finally {
            gate.countDown();
        }
        AppStart.settle();
        // The first loads already show income: 结婚 and 亲戚 as the money tops and a +100 row.
        assertEquals(asList("结婚", "亲戚", "结婚 1次 +100"), asList(text(a, R.id.tv_detail_moneyevent),
                text(a, R.id.tv_group_moneymax), rows((ListView) a.findViewById(R.id.lv_event_detailfag)).get(0)));
    }

    /** Each page's view made again (page detached, attached) keeps one receiver per page, which still reloads it. */
    @Test
    public void pagesMadeAgainKeepOneReceiverEach() throws Exception {
        Activity a = openWithRecords();
        // Receiver count with all three pages attached; the rebuilt views must leave it unchanged.
        int receivers = AppStart.receivers();
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        for (Fragment page : pages(a)) {
            fm.beginTransaction().detach(page).commitNow();
            fm.beginTransaction().attach(page).commitNow();
        }
        AppStart.settle();
        assertEquals(receivers, AppStart.receivers());
        // A May expense of 900 shows that the rebuilt month page's receiver still reloads it.
        add(new Object[]{0, 5, 900, "结婚", "张三"});
        broadcast();
        assertEquals(900, (int) months((CombinedChart) a.findViewById(R.id.chart_time)).get(4));
    }

    /** The pages are removed while a reload waits for the pool: it still runs to its end, and touches no view. */
    @Test
    public void pagesRemovedWhileTheirReloadWaits() throws Exception {
        Activity a = openWithRecords();
        List<Fragment> pages = pages(a);
        // Stored before the gate closes, so the reload that the broadcast starts will find it.
        add(new Object[]{0, 6, 900, "结婚", "李四"});
        CountDownLatch gate = AppStart.blockPool();
        try {
            BroadcastUtil.sendLocalBroadcast(new Intent(BroadcastUtil.updateUiAction));
            // Idling lets the broadcast reach the pages and queue their reloads behind the closed
            // gate.
            ShadowLooper.idleMainLooper();
            for (Fragment page : pages)
                ((FragmentActivity) a).getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        } finally {
            gate.countDown();
        }
        AppStart.settle();
        // Expense for 结婚 is 200 plus the June 900, giving 1100, and it is the first expense row.
        // The removed event page's list therefore still took the reload's result.
        assertEquals(1100, ((EventChartFragment) pages.get(0)).expendList.get(0).getMoney());
    }
}
