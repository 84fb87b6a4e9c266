/*
 * Handles an item check from EventGetAdapter by recording the position on the activity and showing
 * a two-entry dialog built on the given adapter. Entry 0 deletes the event when no gift refers to
 * it and otherwise opens DeleteGroupDialog. Entry 1 opens UpdateEventDialog for the recorded
 * position.
 */
package com.lordavia.myreceivedgift.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.EventGetAdapter;
import com.lordavia.myreceivedgift.dialog.DeleteGroupDialog;
import com.lordavia.myreceivedgift.dialog.UpdateEventDialog;

final class EventCheckedListener implements EventGetAdapter.OnItemCheckedListener {
	final EventGetActivity activity;
	private ArrayAdapter<String> adapter;

	EventCheckedListener(EventGetActivity activity, ArrayAdapter<String> adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	public final void onItemChecked(final int position) {
		// Stored on the activity rather than only captured here, because the delete and update
		// paths read activity.selectedPosition when the dialog entry is chosen.
		activity.selectedPosition = position;
		new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// The event is deleted directly only when countByEvent finds no gifts
						// under this event name; otherwise DeleteGroupDialog is shown instead.
						if (activity.giftDao.countByEvent(activity.events.get(activity.selectedPosition).getEvent()) == 0) {
							activity.eventDao.delete(activity.events.get(activity.selectedPosition));
							activity.events.remove(activity.events.get(activity.selectedPosition));
							activity.adapter.notifyDataSetChanged();
							// Resetting to -1 and saving it as eventcheck_id clears the stored
							// checked event, since the removed row's index may now belong to
							// another event.
							activity.selectedPosition = -1;
							AdUtils.saveInt("eventcheck_id", activity.selectedPosition);
							activity.adapter.notifyDataSetChanged();
							activity.selectedEventName = activity.getResources().getString(R.string.selectincident);
						} else {
							new DeleteGroupDialog().show(activity.getFragmentManager(), "3");
						}
						break;
					case 1:
						new UpdateEventDialog(activity.selectedPosition).show(activity.getFragmentManager(), "2");
						break;
				}
			}
		}).show();
	}
}
