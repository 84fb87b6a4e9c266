/*
 * Sorts entries in descending order of a() by comparing the second value against the first.
 */
package com.lordavia.myreceivedgift.timereport;

import com.github.mikephil.charting.c.e;

import java.util.Comparator;

class ChartEntryComparator implements Comparator<e> {
	public final int compare(e first, e second) {
		return second.a().compareTo(first.a());
	}
}
