package com.lordavia.myreceivedgift.timereport;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordavia.myreceivedgift.activity.GroupListActivity;
import com.lordavia.myreceivedgift.model.EventCount;

/**
 * Opens GroupListActivity for the tapped event. arg2 indexes expendList or incomeList directly;
 * this holds because the adapter is built from that same list and the footer row cannot be
 * clicked. For TimeReportFragment it opens the group list for the clicked month of the
 * currently shown type.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	ItemClickListener(EventChartFragment paramChartFragment) {
		fragment = paramChartFragment;
	}

    private TimeReportFragment timeFragment;

    ItemClickListener(TimeReportFragment fragment) {
        this.timeFragment = fragment;
    }

	public final void onItemClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		if (timeFragment != null) {
			onTimeItemClick(arg2);
			return;
		}
		Intent intent = new Intent(fragment.getActivity(),
				GroupListActivity.class);
		intent.putExtra("group_position", 0);
		intent.putExtra("list_type", fragment.showIncome);
		if (!fragment.showIncome)
			intent.putExtra("list_event_position",
					((EventCount) fragment.expendList.get(arg2)).getEvent());
		else
			intent.putExtra("list_event_position",
					((EventCount) fragment.incomeList.get(arg2)).getEvent());
		fragment.startActivity(intent);
	}

	private EventChartFragment fragment;

    private void onTimeItemClick(int i) {
        TimeReportFragment fragment = timeFragment;
        Intent intent = new Intent(fragment.getActivity(), GroupListActivity.class);
        intent.putExtra("group_position", 2);
        intent.putExtra("list_type", fragment.showIncome);
        // Because rows are in January-to-December order and the footer cannot be clicked, the
        // position is the month index.
        intent.putExtra("list_time_position", i);
        if (!fragment.showIncome) {
            intent.putExtra("list_time", fragment.monthNames[i]);
        } else {
            intent.putExtra("list_time",  fragment.monthNames[i]);
        }
        fragment.startActivity(intent);
    }
}
