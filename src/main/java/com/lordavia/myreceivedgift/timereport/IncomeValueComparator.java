/*
 * Sorts bar entries descending by a(), so 2 and 7 become 7, 2; equal values compare as 0.
 */
package com.lordavia.myreceivedgift.timereport;

import com.github.mikephil.charting.data.BarEntry;

import java.util.Comparator;

class IncomeValueComparator implements Comparator<BarEntry> {
	public final int compare(BarEntry first, BarEntry second) {
		float firstValue = first.a();
		float secondValue = second.a();
		return secondValue > firstValue ? 1 : secondValue == firstValue ? 0 : -1;
	}
}
