package com.lordavia.myreceivedgift.timereport;

import com.lordavia.myreceivedgift.model.EventCount;

import java.util.Comparator;

/**
 * Orders by money, largest first; equal money returns 0.
 */
class IncomeMoneyComparator implements Comparator<EventCount> {
	public final int compare(EventCount first, EventCount second) {
		return second.getMoneyObject().compareTo(first.getMoneyObject());
	}
}
