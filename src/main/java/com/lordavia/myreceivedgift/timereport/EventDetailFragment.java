/*
 * Shows per-group gift statistics as a pie chart, a list and top-group labels, and switches them
 * between type "0" (the expense side) and type "1" (the income side). onCreateView sets up the
 * views and starts a thread-pool task that asks GiftDatabase for each group's record count and
 * money sum, then posts the lists, adapters and top indices to the handler. DataChangeReceiver
 * reruns the same query on every update-UI broadcast. The handler copies the results into fields
 * and redraws; the radio listener, list click and slice callbacks read only those fields. The
 * receiver is registered in onCreateView and unregistered in onDestroyView.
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
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.c.e;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.d.g;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.n;
import com.github.mikephil.charting.data.o;
import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.GiftAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.model.ObjectGift;
import com.lordavia.myreceivedgift.activity.GroupListActivity;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.database.ObjectGiftDao;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有事件数据的统计图
 */
public final class EventDetailFragment extends Fragment implements com.github.mikephil.charting.g.c {
    /**
     * Chart data and selection state are built by a thread-pool task in local lists and set here by
     * the handler on the main thread. The lists stay null until message 0 has been handled.
     */
    TextView maxEventLabelView;
    TextView maxMoneyLabelView;
    ListView listView;
    GiftAdapter incomeAdapter;
    GiftAdapter expenseAdapter;
    List<ObjectGift> expenseItems;
    List<ObjectGift> incomeItems;
    CardView cardView;

    /**
     * maxCountView shows the name of the group with the most records on the current side, and
     * maxMoneyView the name of the group with the largest money sum.
     */
    TextView maxCountView;
    TextView maxMoneyView;
    private View rootView;
    /**
     * The card views are filled in a(Entry, d) from the top record of the selected group.
     */
    private TextView cardMaxMoneyView;
    private TextView cardMaxObjView;
    private TextView titleView;
    private PieChart pieChart;

    private RadioGroup typeGroup;
    /**
     * The load task replaces dataStore and dataSource on a pool thread, and a(Entry, d) reads
     * dataStore on the main thread to fetch the top record.
     */
    private GiftDatabase dataStore;
    private ObjectGiftDao dataSource;
    /**
     * The load loop caps this at 15 entries, and showData hands it to the chart legend.
     */
    private List<e> legendEntries;
    /**
     * false selects expenseItems, expenseAdapter and type "0"; true selects the income side. Every
     * redraw path branches on this flag.
     */
    boolean showingIncome;
    private DataChangeReceiver receiver;

    private Animation insertAnimation;
    private Animation exitAnimation;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // the pro build has its own layout
        if("com.lordavia.gratitudelist".equals("com.lordavia.gratitudelist.pro")){
            rootView = inflater.inflate(R.layout.fragment_detail_event_pro, container, false);
        }else {
            rootView = inflater.inflate(R.layout.fragment_detail_event, container, false);
        }
        // Starts on the expense side, which matches the radio button checked below.
        showingIncome = false;
        pieChart = (PieChart) rootView.findViewById(R.id.pieview);
        listView = (ListView) rootView.findViewById(R.id.lv_event_detail);
        // The footer is added only when the market flag is off or the pro flag is on. Its
        // isSelectable argument is false, so tapping it never reaches the item click listener.
        if(!AppConfig.getInstance().isMarketEnabled() || AppConfig.getInstance().isProEnabled()) {
            listView.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.footview_ll, null), null, false);
        }
        cardView = rootView.findViewById(R.id.card_detail_event);
        typeGroup = rootView.findViewById(R.id.group_radio);
        // The check runs before the change listener is attached further down, so this first
        // selection fires no callback; the first drawing comes from message 0.
        typeGroup.check(R.id.rbtn_group_expend);

        maxCountView = rootView.findViewById(R.id.tv_group_countmax);
        maxMoneyView = rootView.findViewById(R.id.tv_group_moneymax);

        cardMaxMoneyView = rootView.findViewById(R.id.card_tv_group_maxmoney);
        cardMaxObjView = rootView.findViewById(R.id.card_tv_group_maxobj);
        titleView = rootView.findViewById(R.id.tv_detail_titleevent);

        maxEventLabelView = rootView.findViewById(R.id.tv_detail_eventmaxevent1);
        maxMoneyLabelView = rootView.findViewById(R.id.tv_detail_moneymaxevent1);

        // The detail card stays hidden until a slice is selected.
        cardView.setVisibility(View.GONE);

        pieChart.d(true);
        pieChart.O().b(false);
        pieChart.b(5f, 10f, 5f, 5f);

        pieChart.a(0.95f);
        pieChart.a(new SpannableString(getString(R.string.bill_distribution)));
        pieChart.c(12f);
        pieChart.a(true);

        pieChart.b(Color.WHITE);
        pieChart.c(Color.WHITE);
        pieChart.e(110);
        pieChart.d(58f);
        pieChart.e(61f);

        pieChart.b(true);
        pieChart.f(0f);
        pieChart.e(true);
        pieChart.g(true);
        pieChart.c(false);
        // Passes this fragment, which implements the charting g.c interface, to the chart.
        pieChart.a(this);

        // Database reads run on the shared thread pool. Results go into local lists, which the
        // handler sets into the fields, and the UI is only touched after the message is delivered.
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<e> legendEntries = new ArrayList<>();
                dataStore = new GiftDatabase(GiftDatabaseHelper.getInstance(getActivity()));
                dataSource = new ObjectGiftDao(GiftDatabaseHelper.getInstance(getActivity()));
                List<ObjectGift> expenseItems = new ArrayList<>();
                List<ObjectGift> incomeItems = new ArrayList<>();
                // Each group costs many database calls: one count and one sum per type for the
                // lists, then the same queries run again for the max checks.
                List<ObjectGift> groups = dataSource.getAll();
                // The extra group named by R.string.unknowngroup, with id 0, is appended last, and
                // only while the fragment is attached, because getString on a detached fragment
                // throws IllegalStateException.
                if (isAdded())
                    groups.add(new ObjectGift(0, getString(R.string.unknowngroup)));
                int maxExpense = 0;
                int maxIncome = 0;
                int maxExpenseCount = 0, maxIncomeCount = 0;
                int maxExpenseIndex = 0, maxIncomeIndex = 0, maxExpenseCountIndex = 0, maxIncomeCountIndex = 0;
                int index = 0;
                for (ObjectGift groupGift : groups) {
                    // At most 15 groups are processed, so getChartColors is read only at indices 0
                    // to 14. For example, if getAll returns 16 groups there are 17 in all; the
                    // loop stops after index 14, and the last two groups, including the appended
                    // one, get no legend entry, list row or slice.
                    if (legendEntries.size() >= 15)
                        break;
                    legendEntries.add(new e(groupGift.getName(), com.github.mikephil.charting.c.d.b.e, 10f, 12f, null, BaseApplication.getChartColors().get(index)));

                    // Each group adds one item to both lists at the same position, so an index
                    // means the same group in expenseItems, incomeItems and legendEntries.
                    expenseItems.add(new ObjectGift(groupGift.getName(), dataStore.countByGroupAndType(groupGift.getName(), "0")
                            , dataStore.sumMoneyByGroupAndType(groupGift.getName(), "0")));

                    incomeItems.add(new ObjectGift(groupGift.getName(), dataStore.countByGroupAndType(groupGift.getName(), "1")
                            , dataStore.sumMoneyByGroupAndType(groupGift.getName(), "1")));

                    // The strict < keeps the first group on a tie, and when every value is 0 the
                    // index stays 0. For example, expense sums of 0, 300 and 300 give maxExpense
                    // 300 and maxExpenseIndex 1.
                    if (maxExpense < dataStore.sumMoneyByGroupAndType(groupGift.getName(), "0")) {
                        maxExpense = dataStore.sumMoneyByGroupAndType(groupGift.getName(), "0");
                        maxExpenseIndex = index;
                    }

                    if (maxIncome < dataStore.sumMoneyByGroupAndType(groupGift.getName(), "1")) {
                        maxIncome = dataStore.sumMoneyByGroupAndType(groupGift.getName(), "1");
                        maxIncomeIndex = index;
                    }

                    if (maxExpenseCount < dataStore.countByGroupAndType(groupGift.getName(), "0")) {
                        maxExpenseCount = dataStore.countByGroupAndType(groupGift.getName(), "0");
                        maxExpenseCountIndex = index;
                    }

                    if (maxIncomeCount < dataStore.countByGroupAndType(groupGift.getName(), "1")) {
                        maxIncomeCount = dataStore.countByGroupAndType(groupGift.getName(), "1");
                        maxIncomeCountIndex = index;
                    }
                    index++;
                }


                // Both adapters are built here on the pool thread from the local lists; the
                // boolean is false for the expense side and true for the income side.
                GiftAdapter expenseAdapter = new GiftAdapter(getActivity(), expenseItems, false);
                GiftAdapter incomeAdapter = new GiftAdapter(getActivity(), incomeItems, true);

                // what 0 marks the first load; the receiver's reload sends 1, and the handler
                // treats the two the same way.
                Message message = new Message();
                message.what = 0;
                // The handler unpacks the payload by position: legend entries, expense list,
                // income list, the two adapters, then the four top indices in this order.
                message.obj = new Object[]{legendEntries, expenseItems, incomeItems, expenseAdapter, incomeAdapter,
                        new int[]{maxExpenseIndex, maxIncomeIndex, maxExpenseCountIndex, maxIncomeCountIndex}};
                handler.sendMessage(message);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The click position indexes the current side's list directly, because no header
                // views are added and the footer is not selectable. Items exist only after the
                // handler has attached an adapter, so the lists are set by then.
                Intent intent = new Intent(getActivity(), GroupListActivity.class);
                intent.putExtra("group_position", 1);
                intent.putExtra("list_type", showingIncome);
                if (!showingIncome)
                    intent.putExtra("list_group_position", expenseItems.get(position).getName());
                else
                    intent.putExtra("list_group_position", incomeItems.get(position).getName());
                startActivity(intent);

            }
        });

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both cases set showingIncome before the null check, so a later load, through
                // showData and updateViews, draws the chosen side even if the lists are still null
                // now.
                switch (checkedId) {
                    case R.id.rbtn_group_income:
                        showingIncome = true;
                        // Before the first load ends the lists are null; message 0 shows this side.
                        if (incomeItems == null)
                            break;
                        // Builds a new slice list from the side that showingIncome selects, giving
                        // each item its AdUtils.percentage share of the side's getValue() total,
                        // and passes it to setPieData.
                        ArrayList<PieEntry> pieEntries = new ArrayList<>();
                        if (!showingIncome) {
                            maxMoneyLabelView.setText("最高支出金额");
                            maxEventLabelView.setText("最高支出对象");
                            maxCountView.setText(expenseItems.get(maxExpenseCountIndex).getName() + "");
                            maxMoneyView.setText(expenseItems.get(maxExpenseIndex).getName() + "");
                            listView.setAdapter(expenseAdapter);
                            int total = 0;
                            for (ObjectGift entity : expenseItems) {
                                total += entity.getValue();
                            }

                            for (ObjectGift entity : expenseItems) {
                                pieEntries.add(new PieEntry(AdUtils.percentage(entity.getValue(), total), entity.getName()));
                            }
                        } else {
                            maxMoneyLabelView.setText("最高收入金额");
                            maxEventLabelView.setText("最高收入对象");
                            listView.setAdapter(incomeAdapter);
                            maxMoneyView.setText(incomeItems.get(maxIncomeIndex).getName()+"");
                            maxCountView.setText(incomeItems.get(maxIncomeCountIndex).getName()+"");
                            int total = 0;
                            for (ObjectGift entity : incomeItems) {
                                total += entity.getValue();
                            }

                            for (ObjectGift entity : incomeItems) {
                                pieEntries.add(new PieEntry(AdUtils.percentage(entity.getValue(), total), entity.getName()));
                            }
                        }
                        setPieData(pieEntries);
                        break;
                    case R.id.rbtn_group_expend:
                        showingIncome = false;
                        // Same null guard and redraw as the income case, now with showingIncome
                        // false.
                        if (expenseItems == null)
                            break;
                        pieEntries = new ArrayList<>();
                        if (!showingIncome) {
                            maxMoneyLabelView.setText("最高支出金额");
                            maxEventLabelView.setText("最高支出对象");
                            maxCountView.setText(expenseItems.get(maxExpenseCountIndex).getName() + "");
                            maxMoneyView.setText(expenseItems.get(maxExpenseIndex).getName() + "");
                            listView.setAdapter(expenseAdapter);
                            int total = 0;
                            for (ObjectGift entity : expenseItems) {
                                total += entity.getValue();
                            }
                            for (ObjectGift entity : expenseItems) {
                                pieEntries.add(new PieEntry(AdUtils.percentage(entity.getValue(), total), entity.getName()));
                            }
                        } else {
                            maxMoneyLabelView.setText("最高收入金额");
                            maxEventLabelView.setText("最高收入对象");
                            listView.setAdapter(incomeAdapter);
                            maxMoneyView.setText(incomeItems.get(maxIncomeIndex).getName()+"");
                            maxCountView.setText(incomeItems.get(maxIncomeCountIndex).getName()+"");
                            int total = 0;
                            for (ObjectGift entity : incomeItems) {
                                total += entity.getValue();
                            }

                            for (ObjectGift entity : incomeItems) {
                                pieEntries.add(new PieEntry(AdUtils.percentage(entity.getValue(), total), entity.getName()));
                            }
                        }
                        setPieData(pieEntries);
                        break;

                    default:
                        break;
                }
            }
        });

        // insertAnimation clears animating when it starts and sets it when it ends; exitAnimation
        // clears it when it starts and hides the card when it ends. a() reads the flag to decide
        // whether to play the exit animation.
        insertAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.card_insert);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.card_exit);

        insertAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = true;
            }
        });

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The card is hidden only once the exit animation has finished, so it stays
                // visible while the animation plays.
                cardView.setVisibility(View.GONE);
            }
        });

        // The receiver is registered once per onCreateView and removed in onDestroyView, so a
        // recreated view does not leave an earlier receiver registered.
        receiver = new DataChangeReceiver();
        IntentFilter filter = new IntentFilter(BroadcastUtil.updateUiAction);
        BroadcastUtil.registerReceiver(receiver, filter);

        return rootView;
    }

    /**
     * Safe to call before the view exists: pieChart is null until onCreateView runs, and the call
     * is then skipped.
     */
    public void animateChart() {
        if (pieChart != null)
            pieChart.d(2500);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The null check and the reset keep a repeated onDestroyView from unregistering the same
        // receiver twice.
        if(receiver != null){
            BroadcastUtil.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private int selectedIndex = 0;
    /**
     * Only showData appends to this field; updateViews and the radio listener build their own
     * local lists.
     */
    private ArrayList<PieEntry> pieEntries = new ArrayList<>();
    /**
     * Wraps the given slices in a data set, attaches a colour list, passes the result to pieChart
     * and invalidates the chart. The colour list always has 26 entries: indices 0 to 4 of five a_2
     * arrays, followed by a_2.a().
     */
    private void setPieData(ArrayList<PieEntry> pieEntries){

        o dataSet = new o(pieEntries, "Election Results");
        dataSet.b(false);
        dataSet.c(3f);
        dataSet.a(new com.github.mikephil.charting.i.e(0.0f, 40f));
        dataSet.d(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<>();

        for (int i = 0; i < 5; i++)
            colors.add(com.github.mikephil.charting.i.a_2.e[i]);

        for (int i = 0; i < 5; i++)
            colors.add(com.github.mikephil.charting.i.a_2.b[i]);

        for (int i = 0; i < 5; i++)
            colors.add(com.github.mikephil.charting.i.a_2.d[i]);

        for (int i = 0; i < 5; i++)
            colors.add(com.github.mikephil.charting.i.a_2.a[i]);

        for (int i = 0; i < 5; i++)
            colors.add(com.github.mikephil.charting.i.a_2.c[i]);

        colors.add(com.github.mikephil.charting.i.a_2.a());
        dataSet.a(colors);

        n pieData = new n(dataSet);
        pieData.a(new g());
        pieData.a(11f);
        pieData.d(Color.WHITE);
        pieChart.a(pieData);
        pieChart.a((com.github.mikephil.charting.e.d[]) null);
        pieChart.invalidate();
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The payload is unpacked before the switch, so the fields are replaced for any
            // message, but only what 0 and 1 trigger a redraw.
            Object[] data = (Object[]) msg.obj;
            legendEntries = (List<e>) data[0];
            expenseItems = (List<ObjectGift>) data[1];
            incomeItems = (List<ObjectGift>) data[2];
            expenseAdapter = (GiftAdapter) data[3];
            incomeAdapter = (GiftAdapter) data[4];
            int[] tops = (int[]) data[5];
            maxExpenseIndex = tops[0];
            maxIncomeIndex = tops[1];
            maxExpenseCountIndex = tops[2];
            maxIncomeCountIndex = tops[3];
            switch (msg.what) {
                // showData runs first and sets up the legend from legendEntries. updateViews then
                // redraws the labels, list and slices from a fresh list, so its list is the one
                // setPieData leaves on the chart.
                case 0:
                    showData();
                    updateViews();
                    break;
                case 1:
                    showData();
                    updateViews();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Expects the lists and adapters set by the handler, and a non-empty list for the current
     * side, because get is called on it with the top indices.
     */
    private void showData() {
        if (!showingIncome) {
            maxCountView.setText(expenseItems.get(maxExpenseCountIndex).getName() + "");
            maxMoneyView.setText(expenseItems.get(maxExpenseIndex).getName() + "");
            listView.setAdapter(expenseAdapter);
            int total = 0;
            for (ObjectGift entity : expenseItems) {
                total += entity.getValue();
            }
            for (ObjectGift entity : expenseItems) {
                try {
                    pieEntries.add(new PieEntry(AdUtils.percentage(entity.getValue(), total), entity.getName()));
                } catch (Exception e) {
                }
            }
        } else {
            listView.setAdapter(incomeAdapter);
            maxMoneyView.setText(incomeItems.get(maxIncomeIndex).getName()+"");
            maxCountView.setText(incomeItems.get(maxIncomeCountIndex).getName()+"");
            int total = 0;
            for (ObjectGift entity : incomeItems) {
                total += entity.getValue();
            }
            for (ObjectGift entity : incomeItems) {
                pieEntries.add(new PieEntry(AdUtils.percentage(entity.getValue(), total), entity.getName()));
            }
        }
        // The legend gets legendEntries only here. Its colours come from getChartColors, while
        // setPieData picks the slice colours from a_2, so the two are chosen separately.
        com.github.mikephil.charting.c.d legend = pieChart.P();
        legend.b();
        legend.c(true);
        legend.b(legendEntries);
        legend.b(true);
        setPieData(pieEntries);
    }

    /**
     * Sets the label texts for the current side, which showData does not, points listView at that
     * side's adapter and rebuilds the slices from scratch. For example, expense values 200, 300
     * and 0 give a total of 500 and slices from AdUtils.percentage(200, 500), (300, 500) and (0,
     * 500), in list order.
     */
    private void updateViews() {
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        if (!showingIncome) {
            maxMoneyLabelView.setText("最高支出金额");
            maxEventLabelView.setText("最高支出对象");
            maxCountView.setText(expenseItems.get(maxExpenseCountIndex).getName() + "");
            maxMoneyView.setText(expenseItems.get(maxExpenseIndex).getName() + "");
            listView.setAdapter(expenseAdapter);
            int total = 0;
            for (ObjectGift entity : expenseItems) {
                total += entity.getValue();
            }
            for (ObjectGift entity : expenseItems) {
                pieEntries.add(new PieEntry(AdUtils.percentage(entity.getValue(), total), entity.getName()));
            }
        } else {
            maxMoneyLabelView.setText("最高收入金额");
            maxEventLabelView.setText("最高收入对象");
            listView.setAdapter(incomeAdapter);
            maxMoneyView.setText(incomeItems.get(maxIncomeIndex).getName()+"");
            maxCountView.setText(incomeItems.get(maxIncomeCountIndex).getName()+"");
            int total = 0;
            for (ObjectGift entity : incomeItems) {
                total += entity.getValue();
            }
            for (ObjectGift entity : incomeItems) {
                pieEntries.add(new PieEntry(AdUtils.percentage(entity.getValue(), total), entity.getName()));
            }
        }
        setPieData(pieEntries);
    }

    /**
     * Positions in expenseItems or incomeItems of the group with the largest
     * sumMoneyByGroupAndType result (maxExpenseIndex, maxIncomeIndex) or the largest
     * countByGroupAndType result (the Count pair). The handler copies them from the payload.
     */
    int maxExpenseIndex = 0;
    int maxIncomeIndex = 0;
    int maxExpenseCountIndex = 0;
    int maxIncomeCountIndex = 0;

    /**
     * On a slice selection, shows the detail card with the top record for that group. highlight.a(), cast
     * to int, is used as an index into the list for the current type, which relies on slices being
     * in the same order as expenseItems or incomeItems. A null entry returns before the card is
     * touched.
     */
    @Override
    public void a(Entry entry, com.github.mikephil.charting.e.d highlight) {

        if(entry == null)
            return;

        cardView.setVisibility(View.VISIBLE);
        cardView.startAnimation(insertAnimation);
        // The type code passed to getTopRecordByGroupAndType matches the list, "0" with
        // expenseItems and "1" with incomeItems. The query runs on the main thread against
        // whatever dataStore the latest load task set.
        if (!showingIncome) {
            titleView.setText(expenseItems.get((int) highlight.a()).getName());
            Gift gift = dataStore.getTopRecordByGroupAndType(expenseItems.get((int) highlight.a()).getName(), "0");
            cardMaxMoneyView.setText(gift.getMoney() + "");
            cardMaxObjView.setText(gift.getName() + "");
        } else {
            titleView.setText(incomeItems.get((int) highlight.a()).getName());
            Gift gift = dataStore.getTopRecordByGroupAndType(incomeItems.get((int) highlight.a()).getName(), "1");
            cardMaxMoneyView.setText(gift.getMoney() + "");
            cardMaxObjView.setText(gift.getName() + "");
        }
    }

    /**
     * Starts the exit animation only while animating is true, which holds from the end of an
     * insert animation until an exit animation starts; otherwise the card is left as it is.
     */
    @Override
    public void a() {
        if (animating) {
            cardView.startAnimation(exitAnimation);
        }
    }

    /**
     * Written only by the two animation listeners and read only by a().
     */
    boolean animating = false;

    /**
     * Each update-UI broadcast reruns the full load on the pool thread and posts message 1 with a
     * fresh payload.
     */
    final class DataChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The lists are new local ones, not the fields. Adapters already attached to
                    // listView keep the old lists until the handler sets and attaches the new ones.
                    List<e> legendEntries = new ArrayList<>();
                    // Creates new dataStore and dataSource instances on each reload, replacing the
                    // ones that a(Entry, d) reads.
                    dataStore = new GiftDatabase(GiftDatabaseHelper.getInstance(getActivity()));
                    dataSource = new ObjectGiftDao(GiftDatabaseHelper.getInstance(getActivity()));
                    List<ObjectGift> expenseItems = new ArrayList<>();
                    List<ObjectGift> incomeItems = new ArrayList<>();
                    List<ObjectGift> groups = dataSource.getAll();
                    if (isAdded())
                        groups.add(new ObjectGift(0, getString(R.string.unknowngroup)));
                    int maxExpense = 0;
                    int maxIncome = 0;
                    int maxExpenseCount = 0, maxIncomeCount = 0;
                    int maxExpenseIndex = 0, maxIncomeIndex = 0, maxExpenseCountIndex = 0, maxIncomeCountIndex = 0;
                    int index = 0;
                    for (ObjectGift groupGift : groups) {
                        if (legendEntries.size() >= 15)
                            break;
                        legendEntries.add(new e(groupGift.getName(), com.github.mikephil.charting.c.d.b.e, 10f, 12f, null, BaseApplication.getChartColors().get(index)));

                        expenseItems.add(new ObjectGift(groupGift.getName(), dataStore.countByGroupAndType(groupGift.getName(), "0")
                                , dataStore.sumMoneyByGroupAndType(groupGift.getName(), "0")));

                        incomeItems.add(new ObjectGift(groupGift.getName(), dataStore.countByGroupAndType(groupGift.getName(), "1")
                                , dataStore.sumMoneyByGroupAndType(groupGift.getName(), "1")));

                        if (maxExpense < dataStore.sumMoneyByGroupAndType(groupGift.getName(), "0")) {
                            maxExpense = dataStore.sumMoneyByGroupAndType(groupGift.getName(), "0");
                            maxExpenseIndex = index;
                        }

                        if (maxIncome < dataStore.sumMoneyByGroupAndType(groupGift.getName(), "1")) {
                            maxIncome = dataStore.sumMoneyByGroupAndType(groupGift.getName(), "1");
                            maxIncomeIndex = index;
                        }

                        if (maxExpenseCount < dataStore.countByGroupAndType(groupGift.getName(), "0")) {
                            maxExpenseCount = dataStore.countByGroupAndType(groupGift.getName(), "0");
                            maxExpenseCountIndex = index;
                        }

                        if (maxIncomeCount < dataStore.countByGroupAndType(groupGift.getName(), "1")) {
                            maxIncomeCount = dataStore.countByGroupAndType(groupGift.getName(), "1");
                            maxIncomeCountIndex = index;
                        }
                        index++;
                    }


                    GiftAdapter expenseAdapter = new GiftAdapter(getActivity(), expenseItems, false);
                    GiftAdapter incomeAdapter = new GiftAdapter(getActivity(), incomeItems, true);

                    Message message = new Message();
                    message.what = 1;
                    message.obj = new Object[]{legendEntries, expenseItems, incomeItems, expenseAdapter, incomeAdapter,
                            new int[]{maxExpenseIndex, maxIncomeIndex, maxExpenseCountIndex, maxIncomeCountIndex}};
                    handler.sendMessage(message);
                }
            });
        }
    }


}
