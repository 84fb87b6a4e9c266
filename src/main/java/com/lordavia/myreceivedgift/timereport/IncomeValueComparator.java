package com.lordavia.myreceivedgift.timereport;

import com.github.mikephil.charting.data.BarEntry;

import java.util.Comparator;

/**
 * Orders BarEntry values from largest to smallest; equal values return 0.
 */
class IncomeValueComparator implements Comparator {
	public final int compare(Object arg0, Object arg1) {
		BarEntry child1 = (BarEntry) arg0;
		BarEntry child2 = (BarEntry) arg1;
		float f1 = child1.a();
		float f2 = child2.a();
		return f2 > f1 ? 1 : f2 == f1 ? 0 : -1;
	}
}
