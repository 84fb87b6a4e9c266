/*
 * Closes the event-picking activity when the toolbar's navigation button is clicked.
 */
package com.lordavia.myreceivedgift.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private EventGetActivity activity;

	BackClickListener(EventGetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
