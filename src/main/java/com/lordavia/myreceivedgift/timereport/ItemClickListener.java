package com.lordavia.myreceivedgift.timereport;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordavia.myreceivedgift.activity.GroupListActivity;

/**
 * Opens GroupListActivity for the tapped event. position indexes expendList or incomeList directly;
 * this holds because the adapter is built from that same list and the footer row cannot be
 * clicked. For TimeReportFragment it opens the group list for the clicked month of the
 * currently shown type.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	ItemClickListener(EventChartFragment chartFragment) {
		fragment = chartFragment;
	}

    private TimeReportFragment timeFragment;

    ItemClickListener(TimeReportFragment fragment) {
        this.timeFragment = fragment;
    }

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (timeFragment != null) {
			onTimeItemClick(position);
			return;
		}
		Intent intent = new Intent(fragment.getActivity(),
				GroupListActivity.class);
		intent.putExtra("group_position", 0);
		intent.putExtra("list_type", fragment.showIncome);
		if (!fragment.showIncome)
			intent.putExtra("list_event_position",
					fragment.expendList.get(position).getEvent());
		else
			intent.putExtra("list_event_position",
					fragment.incomeList.get(position).getEvent());
		fragment.startActivity(intent);
	}

	private EventChartFragment fragment;

    private void onTimeItemClick(int position) {
        TimeReportFragment fragment = timeFragment;
        Intent intent = new Intent(fragment.getActivity(), GroupListActivity.class);
        intent.putExtra("group_position", 2);
        intent.putExtra("list_type", fragment.showIncome);
        // Because rows are in January-to-December order and the footer cannot be clicked, the
        // position is the month index.
        intent.putExtra("list_time_position", position);
        if (!fragment.showIncome) {
            intent.putExtra("list_time", fragment.monthNames[position]);
        } else {
            intent.putExtra("list_time",  fragment.monthNames[position]);
        }
        fragment.startActivity(intent);
    }
}
