package com.lordavia.myreceivedgift.timereport;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordavia.myreceivedgift.activity.GroupListActivity;

/**
 * Opens the group list for the clicked month of the currently shown type.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private TimeReportFragment fragment;

    ItemClickListener(TimeReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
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
