/*
 * Long-press handler for event rows that records the pressed position on the activity and shows a
 * delete/modify dialog. Entry 0 deletes the event directly if no gift uses it and otherwise opens
 * DeleteGroupDialog. Entry 1 opens UpdateEventDialog for that position.
 */
package com.lordavia.myreceivedgift.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.dialog.DeleteGroupDialog;
import com.lordavia.myreceivedgift.dialog.UpdateEventDialog;

final class EventLongClickListener implements AdapterView.OnItemLongClickListener {
	final EventGetActivity activity;
	private ArrayAdapter<String> adapter;

	EventLongClickListener(EventGetActivity activity, ArrayAdapter<String> adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Kept on the activity because the delete confirmation and update callbacks later read
		// selectedPosition instead of this argument.
		activity.selectedPosition = position;
		new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// Direct deletion happens only when countByEvent finds zero gifts for this
						// event name; any other count routes through DeleteGroupDialog.
						if (activity.giftDao.countByEvent(activity.events.get(activity.selectedPosition).getEvent()) == 0) {
							activity.eventDao.delete(activity.events.get(activity.selectedPosition));
							activity.events.remove(activity.events.get(activity.selectedPosition));
							activity.adapter.notifyDataSetChanged();
							// After removal, -1 is saved as eventcheck_id so that the stored
							// checked index cannot point at a different, shifted event.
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
		// Returning true consumes the long press, so EventPickListener's item click does not also
		// fire and finish the activity.
		return true;
	}
}
