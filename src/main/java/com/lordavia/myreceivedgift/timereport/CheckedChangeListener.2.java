package com.lordavia.myreceivedgift.timereport;

import android.widget.RadioGroup;

import com.lordavia.gratitudelist.R;

/**
 * Switches the report between expend and income.
 */
final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private TimeReportFragment fragment;

    CheckedChangeListener(TimeReportFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rbtn_time_expend:
                // The flag is set before updateView, which reads it. Ids other than the two
                // buttons are ignored.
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
