package com.lordavia.myreceivedgift.timereport;

import com.github.mikephil.charting.c.e;

import java.util.Comparator;

/**
 * Sorts by a(), largest first, because the arguments are compared in reverse.
 */
class ChartEntryComparator implements Comparator {
	public final int compare(Object arg0, Object arg1) {
		e e1 = (e) arg0;
		e e2 = (e) arg1;
		return e2.a().compareTo(e1.a());
	}
}
