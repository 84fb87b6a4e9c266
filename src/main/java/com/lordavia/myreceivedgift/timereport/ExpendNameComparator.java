package com.lordavia.myreceivedgift.timereport;

import com.lordavia.myreceivedgift.model.EventCount;

import java.util.Comparator;

/**
 * Despite the name, orders by money, largest first; equal money returns 0.
 */
class ExpendNameComparator implements Comparator {
	public final int compare(Object arg0, Object arg1) {
		EventCount child1 = (EventCount) arg0;
		EventCount child2 = (EventCount) arg1;
		return child2.getMoneyObject().compareTo(child1.getMoneyObject());
	}
}
