/*
 * Shows per-event totals for one of two record types as a bar chart, a legend, a list and two
 * labels naming the top events. onCreateView configures the views and starts a thread-pool task.
 * That task queries the count and money sum for every event plus an appended unknown-event row,
 * sorts the results and posts them as one Object[] to the handler; each
 * BroadcastUtil.updateUiAction broadcast reruns the same task. handleMessage stores the payload
 * into the fields and redraws the list, labels and chart through updateChart. showIncome selects
 * the type shown, and CheckedChangeListener flips it through the package-private fields.
 */
package com.lordavia.myreceivedgift.timereport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.c.e;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.lordavia.ad.AdManager;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.EventAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.EventCount;
import com.lordavia.myreceivedgift.database.EventCountDao;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventChartFragment extends Fragment {

	private BarChart barChart;
	/**
	 * Holds one legend item per event, in the order of the sorted list that the worker chose from
	 * its read of showIncome, each with the color at its index; a radio toggle alone does not
	 * rebuild these.
	 */
	private List<e> chartEntries;
	private EventCountDao eventDao;
	private GiftDatabase statistics;
	/**
	 * Holds the per-event rows for type "0" and type "1" as sorted by the worker; they start
	 * empty, so a toggle before the first load shows an empty list. Package-private because
	 * CheckedChangeListener reads them.
	 */
	List<EventCount> expendList;
	List<EventCount> incomeList;
	private RadioGroup typeRadioGroup;
	private EventChangeReceiver changeReceiver;
	EventAdapter adapter;

	/**
	 * Holds one bar entry per event, built from its count and summed money, sorted descending by
	 * a() through ExpendValueComparator or IncomeValueComparator.
	 */
	private List<BarEntry> expendEntries;
	private List<BarEntry> incomeEntries;
	/**
	 * false shows type "0" and true shows type "1"; it starts false to match the expend button
	 * checked in onCreateView, and updateChart and the handler read it on every redraw.
	 */
	boolean showIncome;
	ListView listView;
	/**
	 * Names of the events with the largest positive count or truncated money sum per type; when no
	 * event has a positive value, each stays the name of the first event loaded.
	 */
	String maxExpendCountEvent;
	String maxIncomeCountEvent;
	String maxExpendMoneyEvent;
	String maxIncomeMoneyEvent;
	TextView countText;
	TextView moneyText;
	/**
	 * Created with no looper argument, so it is bound to the thread that builds the fragment. The
	 * workers fill new local lists and pass them in msg.obj; the fields are set and the views
	 * touched only in handleMessage. what 0 follows the first load and 1 a broadcast refresh; both
	 * redraw the same way.
	 */
	private Handler handler = new Handler() {
		public final void handleMessage(Message msg) {
			// Indexes 0 to 8 must match the Object[] built in onCreateView and in
			// EventChangeReceiver; reordering one without the others would cast a list to a String
			// or the reverse.
			Object[] data = (Object[]) msg.obj;
			expendList = (List<EventCount>) data[0];
			incomeList = (List<EventCount>) data[1];
			expendEntries = (List<BarEntry>) data[2];
			incomeEntries = (List<BarEntry>) data[3];
			chartEntries = (List<e>) data[4];
			maxExpendCountEvent = (String) data[5];
			maxIncomeCountEvent = (String) data[6];
			maxExpendMoneyEvent = (String) data[7];
			maxIncomeMoneyEvent = (String) data[8];
			// The adapter and labels follow showIncome at delivery time, not at query time, so a
			// toggle made while the worker ran is honored here.
			switch (msg.what) {
			case 0:
				if (showIncome) {
					adapter = new EventAdapter(getActivity(), incomeList, true);
					listView.setAdapter(adapter);
					countText.setText(maxIncomeCountEvent);
					moneyText.setText(maxIncomeMoneyEvent);
				} else {
					adapter = new EventAdapter(getActivity(), expendList,
							false);
					listView.setAdapter(adapter);
					countText.setText(maxExpendCountEvent);
					moneyText.setText(maxExpendMoneyEvent);
				}
				// updateChart reads the entry lists assigned just above, so those assignments must
				// stay before this call.
				updateChart();
				barChart.invalidate();
				break;
			case 1:
				if (showIncome) {
					adapter = new EventAdapter(getActivity(), incomeList, true);
					listView.setAdapter(adapter);
					countText.setText(maxIncomeCountEvent);
					moneyText.setText(maxIncomeMoneyEvent);
				} else {
					adapter = new EventAdapter(getActivity(), expendList,
							false);
					listView.setAdapter(adapter);
					countText.setText(maxExpendCountEvent);
					moneyText.setText(maxExpendMoneyEvent);
				}
				updateChart();
				barChart.invalidate();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private View rootView;

	/**
	 * barChart is set only in onCreateView, so a call before the view exists does nothing.
	 */
	public final void animateChart() {
		if (barChart != null)
			barChart.d(2500);
	}


	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// the pro edition uses its own layout
		if("com.example.gratitudelist".equals("com.example.gratitudelist.pro")){
			rootView = inflater.inflate(
					R.layout.fragment_detail_object_pro, container, false);
		}else {
			rootView = inflater.inflate(
					R.layout.fragment_detail_object, container, false);
		}
		// Both data objects wrap the same GiftDatabaseHelper.getInstance result and are used only
		// from the worker tasks.
		statistics = new GiftDatabase(
				GiftDatabaseHelper.getInstance(getActivity()));
		eventDao = new EventCountDao(
				GiftDatabaseHelper.getInstance(getActivity()));

		// These start as empty lists rather than null, so a radio toggle before the first message
		// can still build an adapter and a data set.
		expendEntries = new ArrayList();
		incomeEntries = new ArrayList();
		chartEntries = new ArrayList();

		expendList = new ArrayList();
		incomeList = new ArrayList();
		showIncome = false;
		// Registered here and unregistered in onDestroyView. Each BroadcastUtil.updateUiAction
		// broadcast reloads every total.
		changeReceiver = new EventChangeReceiver();
		IntentFilter filter = new IntentFilter(BroadcastUtil.updateUiAction);
		BroadcastUtil.registerReceiver(changeReceiver, filter);
		listView = (ListView) rootView.findViewById(R.id.lv_event_detailfag);

		// The footer is added as not selectable, so taps on it do not reach ItemClickListener and
		// list positions stay aligned with expendList and incomeList.
		if(!AdManager.getInstance().isEnabled()||AppConfig.getInstance().isFooterEnabled()) {
			LayoutInflater layoutInflaterFoot = LayoutInflater
					.from(getActivity());
			View layoutFoot = layoutInflaterFoot.inflate(R.layout.footview_ll,
					null);

			listView.addFooterView(layoutFoot, null, false);
		}



		typeRadioGroup = (RadioGroup) rootView.findViewById(R.id.event_radio);
		// The checked-change listener is attached only at the end of this method, so this call
		// selects expend without running CheckedChangeListener.
		typeRadioGroup.check(R.id.rbtn_event_expend);
		countText = (TextView) rootView
				.findViewById(R.id.tv_detail_countmaxevent);
		moneyText = (TextView) rootView.findViewById(R.id.tv_detail_moneyevent);

		barChart = (BarChart) rootView.findViewById(R.id.chart_bar);
		barChart.O().b(false);
		barChart.b(60);
		barChart.f(false);
		barChart.a(false);
		barChart.e(false);
		barChart.b(false);
		g xAxis = barChart.H();
		xAxis.b(g.a_2.b);
		xAxis.a(false);

		barChart.t().a(false);

		barChart.d(2500);

		barChart.h(false);

		// Every result list is a local of this task and reaches the fields only through the
		// handler. When the fragment is built on the thread running onCreateView, the message
		// cannot be handled before this method returns, so listView, countText, moneyText and
		// barChart are already set.
		BaseApplication.getThreadPool().execute(new Runnable() {
			public final void run() {
				List<EventCount> expendList = new ArrayList(), incomeList = new ArrayList(), events = new ArrayList();
				List<BarEntry> expendEntries = new ArrayList();

				// The appended unknown-event row makes sure events.get(0) below never fails; when
				// eventDao.getAll() returns nothing, all four top-event names become the unknown
				// event.
				events.addAll(eventDao.getAll());
				events.add(new EventCount(1, BaseApplication.getAppContext().getString(
						R.string.unknownevent), 0));
				List<e> chartEntries = new ArrayList();
				List<BarEntry> incomeEntries = new ArrayList();
				String maxExpendCountEvent = events.get(0).getEvent();
				String maxIncomeCountEvent = events.get(0).getEvent();
				String maxExpendMoneyEvent = events.get(0).getEvent();
				String maxIncomeMoneyEvent = events.get(0).getEvent();
				// The maxima start at 0 and are replaced only on a strictly larger value, so an
				// event must be positive to win and ties keep the earlier event: counts 3, 5, 5
				// pick the second event.
				int maxExpendCount = 0;
				int maxIncomeCount = 0;
				int maxExpendMoney = 0;
				int maxIncomeMoney = 0;
				// Each iteration repeats the count and money-sum queries for types "0" and "1";
				// every copy must use the same event and type string, or the bars, list rows and
				// maxima would disagree.
				for (EventCount eventCount : events) {
					expendEntries
							.add(new BarEntry(
									statistics
											.countByEventAndType(
													eventCount
															.getEvent(),
													"0"),
									(float) statistics
											.sumMoneyByEventAndType(
													eventCount
															.getEvent(),
													"0")));
					incomeEntries
							.add(new BarEntry(
									statistics
											.countByEventAndType(
													eventCount
															.getEvent(),
													"1"),
									(float) statistics
											.sumMoneyByEventAndType(
													eventCount
															.getEvent(),
													"1")));
					if(statistics
							.countByEventAndType(
									eventCount
											.getEvent(),
									"0")>maxExpendCount){
						maxExpendCount =statistics
								.countByEventAndType(
										eventCount
												.getEvent(),
										"0");
						maxExpendCountEvent = eventCount.getEvent();
					}
					if(statistics
							.countByEventAndType(
									eventCount
											.getEvent(),
									"1")>maxIncomeCount){
						maxIncomeCount =statistics
								.countByEventAndType(
										eventCount
												.getEvent(),
										"1");
						maxIncomeCountEvent = eventCount.getEvent();
					}
					// Money is truncated to int before comparing, so sums of 10.7 then 10.2 both
					// become 10 and the later event does not replace the earlier one.
					if((int)statistics
							.sumMoneyByEventAndType(
									eventCount
											.getEvent(),
									"0") > maxExpendMoney){
						maxExpendMoney = (int)statistics
								.sumMoneyByEventAndType(
										eventCount
												.getEvent(),
										"0");
						maxExpendMoneyEvent = eventCount.getEvent();
					}
					if((int)statistics
							.sumMoneyByEventAndType(
									eventCount
											.getEvent(),
									"1") > maxIncomeMoney){
						maxIncomeMoney = (int)statistics
								.sumMoneyByEventAndType(
										eventCount
												.getEvent(),
										"1");
						maxIncomeMoneyEvent = eventCount.getEvent();
					}

					// Each row is built from the event name plus that type's count and sum, giving
					// one row per event including the unknown row.
					expendList
							.add(new EventCount(
									eventCount
											.getEvent(),
									statistics
											.countByEventAndType(
													eventCount
															.getEvent(),
													"0"),
									statistics
											.sumMoneyByEventAndType(
													eventCount
															.getEvent(),
													"0")));
					incomeList
							.add(new EventCount(
									eventCount
											.getEvent(),
									statistics
											.countByEventAndType(
													eventCount
															.getEvent(),
													"1"),
									statistics
											.sumMoneyByEventAndType(
													eventCount
															.getEvent(),
													"1")));
				}

				Collections.sort(chartEntries,
						new ChartEntryComparator());
				Collections.sort(expendEntries,
						new ExpendValueComparator());
				Collections.sort(incomeEntries,
						new IncomeValueComparator());
				// Sorting before the color loop below gives the i-th color to the i-th row of the
				// sorted list, which is the order the adapter shows, so legend and list line up.
				Collections.sort(expendList,
						new ExpendMoneyComparator());
				Collections.sort(incomeList,
						new IncomeMoneyComparator());
				// i indexes BaseApplication.getChartColors() in sorted list order. That list needs at
				// least one color per event, the unknown row included.
				int i = 0;
				// showIncome is read here on the worker thread, so the legend matches the type
				// that was selected when the task ran.
				if (showIncome) {
					for (EventCount eventCount : incomeList) {
						chartEntries.add(new e(eventCount
								.getEvent(),
								d.b.e, 10, 12,
								null, BaseApplication
										.getChartColors()
										.get(i).intValue(),
								eventCount
										.getMoney()));
						i++;
					}
				} else {
					for (EventCount eventCount : expendList) {
						chartEntries.add(new e(eventCount
								.getEvent(),
								d.b.e, 10, 12,
								null, BaseApplication
										.getChartColors()
										.get(i).intValue(),
								eventCount
										.getMoney()));
						i++;
					}
				}
				Message message = new Message();
				message.what = 0;
				message.obj = new Object[]{expendList, incomeList, expendEntries, incomeEntries, chartEntries,
						maxExpendCountEvent, maxIncomeCountEvent, maxExpendMoneyEvent, maxIncomeMoneyEvent};
				handler.sendMessage(message);
			}
		});

		// Both listeners are attached after the initial radio check and hold this fragment,
		// reading its package-private fields on each event.
		listView.setOnItemClickListener(new ItemClickListener(this));
		typeRadioGroup
				.setOnCheckedChangeListener(new CheckedChangeListener(this));

		return rootView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// The null check and reset make a repeated call harmless; onCreateView builds and
		// registers a new receiver the next time the view is created.
		if (changeReceiver != null) {
			BroadcastUtil.unregisterReceiver(changeReceiver);
			changeReceiver = null;
		}
	}

	/**
	 * Repeats the first-load task and posts with what 1; its body must stay in step with the one
	 * in onCreateView because the handler unpacks both payloads by the same indexes.
	 */
	final class EventChangeReceiver extends BroadcastReceiver {
		public final void onReceive(Context context, Intent intent) {
			Log.d("test", "event收到广播,正在刷新数据");
			// The queries run on the thread pool, so onReceive returns at once.
			BaseApplication.getThreadPool().execute(new Runnable() {
				public final void run() {
					List<EventCount> expendList = new ArrayList(), incomeList = new ArrayList(), events = new ArrayList();
					List<BarEntry> expendEntries = new ArrayList();

					events.addAll(eventDao.getAll());
					events.add(new EventCount(1, BaseApplication.getAppContext().getString(
							R.string.unknownevent), 0));
					List<e> chartEntries = new ArrayList();
					List<BarEntry> incomeEntries = new ArrayList();
					String maxExpendCountEvent = events.get(0).getEvent();
					String maxIncomeCountEvent = events.get(0).getEvent();
					String maxExpendMoneyEvent = events.get(0).getEvent();
					String maxIncomeMoneyEvent = events.get(0).getEvent();
					int maxExpendCount = 0;
					int maxIncomeCount = 0;
					int maxExpendMoney = 0;
					int maxIncomeMoney = 0;
					// Follows the same rules as the first load: strict greater-than against a
					// start of 0, int truncation of money, type "0" for expend and "1" for income.
					for (EventCount eventCount : events) {
						expendEntries
								.add(new BarEntry(
										statistics
												.countByEventAndType(
														eventCount
																.getEvent(),
														"0"),
										(float) statistics
												.sumMoneyByEventAndType(
														eventCount
																.getEvent(),
														"0")));
						incomeEntries
								.add(new BarEntry(
										statistics
												.countByEventAndType(
														eventCount
																.getEvent(),
														"1"),
										(float) statistics
												.sumMoneyByEventAndType(
														eventCount
																.getEvent(),
														"1")));
						if(statistics
								.countByEventAndType(
										eventCount
												.getEvent(),
										"0")>maxExpendCount){
							maxExpendCount =statistics
									.countByEventAndType(
											eventCount
													.getEvent(),
											"0");
							maxExpendCountEvent = eventCount.getEvent();
						}
						if(statistics
								.countByEventAndType(
										eventCount
												.getEvent(),
										"1")>maxIncomeCount){
							maxIncomeCount =statistics
									.countByEventAndType(
											eventCount
													.getEvent(),
											"1");
							maxIncomeCountEvent = eventCount.getEvent();
						}
						if((int)statistics
								.sumMoneyByEventAndType(
										eventCount
												.getEvent(),
										"0") > maxExpendMoney){
							maxExpendMoney = (int)statistics
									.sumMoneyByEventAndType(
											eventCount
													.getEvent(),
											"0");
							maxExpendMoneyEvent = eventCount.getEvent();
						}
						if((int)statistics
								.sumMoneyByEventAndType(
										eventCount
												.getEvent(),
										"1") > maxIncomeMoney){
							maxIncomeMoney = (int)statistics
									.sumMoneyByEventAndType(
											eventCount
													.getEvent(),
											"1");
							maxIncomeMoneyEvent = eventCount.getEvent();
						}

						expendList
								.add(new EventCount(
										eventCount
												.getEvent(),
										statistics
												.countByEventAndType(
														eventCount
																.getEvent(),
														"0"),
										statistics
												.sumMoneyByEventAndType(
														eventCount
																.getEvent(),
														"0")));
						incomeList
								.add(new EventCount(
										eventCount
												.getEvent(),
										statistics
												.countByEventAndType(
														eventCount
																.getEvent(),
														"1"),
										statistics
												.sumMoneyByEventAndType(
														eventCount
																.getEvent(),
														"1")));
					}

					Collections.sort(chartEntries,
							new ChartEntryComparator());
					Collections.sort(expendEntries,
							new ExpendValueComparator());
					Collections.sort(incomeEntries,
							new IncomeValueComparator());
					Collections.sort(expendList,
							new ExpendMoneyComparator());
					Collections.sort(incomeList,
							new IncomeMoneyComparator());
					int i = 0;
					if (showIncome) {
						for (EventCount eventCount : incomeList) {
							chartEntries.add(new e(eventCount
									.getEvent(),
									d.b.e, 10, 12,
									null, BaseApplication
											.getChartColors()
											.get(i).intValue(),
									eventCount
											.getMoney()));
							i++;
						}
					} else {
						for (EventCount eventCount : expendList) {
							chartEntries.add(new e(eventCount
									.getEvent(),
									d.b.e, 10, 12,
									null, BaseApplication
											.getChartColors()
											.get(i).intValue(),
									eventCount
											.getMoney()));
							i++;
						}
					}
					Message message = new Message();
					message.what = 1;
					message.obj = new Object[]{expendList, incomeList, expendEntries, incomeEntries, chartEntries,
							maxExpendCountEvent, maxIncomeCountEvent, maxExpendMoneyEvent, maxIncomeMoneyEvent};
					handler.sendMessage(message);
				}
			});

		}
	}

	/**
	 * Callers must set showIncome first because it picks incomeEntries or expendEntries; the
	 * handler and CheckedChangeListener call this from the view thread after onCreateView has set
	 * barChart.
	 */
	final void updateChart() {
		// When S() is null or its d() is not positive, a new data set is built from the chosen
		// entries and passed to the chart; otherwise the object from S().c(0) is kept and only its
		// entries are replaced.
		if (barChart.S() == null || barChart.S().d() <= 0) {
			com.github.mikephil.charting.data.b set1;

			if (showIncome)
			{
				// create a dataset
				set1 = new com.github.mikephil.charting.data.b(incomeEntries,
						"Data Set");
			} else
			{
				set1 = new com.github.mikephil.charting.data.b(expendEntries,
						"Data Set");
			}
			set1.a(com.github.mikephil.charting.i.a_2.e);
			set1.a(false);

			ArrayList<com.github.mikephil.charting.f.b.a_2> dataSets = new ArrayList();
			dataSets.add(set1);

			com.github.mikephil.charting.data.a_2 data = new com.github.mikephil.charting.data.a_2(
					dataSets);

			barChart.c(true);
			d legend = barChart
					.P();
			// 设置图例填充类容
			legend.b();
			legend.c(true);
			// chartEntries comes from the last worker run, whose order and colors follow the
			// sorted list of the type selected at that time.
			legend.b(chartEntries);
			Log.d("test", "list.size:" + chartEntries.size());
			legend.b(true);

			barChart.a(data);// 设置数据
		} else {
			com.github.mikephil.charting.data.b set1 = (com.github.mikephil.charting.data.b) barChart
					.S().c(0);
			// This branch uses the same showIncome test as the first, so a toggle swaps the bars
			// in place without building a new data set.
			if (showIncome) {

				set1.b(incomeEntries);
			} else {
				set1.b(expendEntries);
			}
			// Both branches hand the current chartEntries to the legend from P(), so it follows
			// the latest reload.
			d legend = barChart.P();

			legend.b();
			legend.c(true);
			legend.b(chartEntries);
			Log.d("test", "list.size:" + chartEntries.size());
			legend.b(true);
			barChart.S().b();
			barChart.i();
		}

		barChart.invalidate();
	}

}
