/*
 * Sends radio-button changes to the fragment that built the listener. For a TimeReportFragment,
 * the time ids set showIncome and call updateView. Otherwise the event ids set showIncome on the
 * chart fragment, redraw through updateChart, and swap the list adapter and both top-event labels.
 * The listener writes the fragments' package-private fields directly and reads whatever lists and
 * names the last reload stored.
 */
package com.lordavia.myreceivedgift.timereport;

import android.widget.RadioGroup;

import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.EventAdapter;

/**
 * Switches the fragment between expend and income for the chart, list and text views; for
 * TimeReportFragment it switches the report between expend and income.
 */
final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Leaves timeFragment null, so every change goes to the event switch.
	 */
	CheckedChangeListener(EventChartFragment chartFragment) {
		fragment = chartFragment;
	}

    private TimeReportFragment timeFragment;

    /**
     * Leaves fragment null, so onCheckedChanged takes only the time path.
     */
    CheckedChangeListener(TimeReportFragment fragment) {
        this.timeFragment = fragment;
    }

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (timeFragment != null) {
			onTimeCheckedChanged(checkedId);
			return;
		}
		// Ids that match neither case change nothing.
		switch (checkedId) {
		case R.id.rbtn_event_expend:
			// showIncome is set before updateChart because updateChart picks incomeEntries or
			// expendEntries from it.
			fragment.showIncome = false;
			fragment.updateChart();
			if (!fragment.showIncome) {
                // The boolean passed to EventAdapter matches the list: false with expendList and
                // true with incomeList, the same pairing the fragment's handler uses.
                fragment.adapter = new EventAdapter(fragment.getActivity(), fragment.expendList, false);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.countText.setText(fragment.maxExpendCountEvent);
				fragment.moneyText.setText(fragment.maxExpendMoneyEvent);
			} else {
                fragment.adapter = new EventAdapter(fragment.getActivity(), fragment.incomeList, true);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.countText.setText(fragment.maxIncomeCountEvent);
				fragment.moneyText.setText(fragment.maxIncomeMoneyEvent);
			}
			break;
		case R.id.rbtn_event_income:
			fragment.showIncome = true;
			fragment.updateChart();
			if (!fragment.showIncome) {
                fragment.adapter = new EventAdapter(fragment.getActivity(), fragment.expendList, false);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.countText.setText(fragment.maxExpendCountEvent);
				fragment.moneyText.setText(fragment.maxExpendMoneyEvent);
			} else {
                fragment.adapter = new EventAdapter(fragment.getActivity(), fragment.incomeList, true);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.countText.setText(fragment.maxIncomeCountEvent);
				fragment.moneyText.setText(fragment.maxIncomeMoneyEvent);
			}
			break;
		}
	}

	private EventChartFragment fragment;

    /**
     * Ids that match neither case fall through with no change; updateView reads showIncome, so it
     * is set before that call.
     */
    private void onTimeCheckedChanged(int checkedId) {
        TimeReportFragment fragment = timeFragment;
        switch (checkedId) {
            case R.id.rbtn_time_expend:
                fragment.showIncome = false;
                fragment.updateView();
                break;
            case R.id.rbtn_time_income:
                fragment.showIncome = true;
                fragment.updateView();
                break;
        }
    }
}
