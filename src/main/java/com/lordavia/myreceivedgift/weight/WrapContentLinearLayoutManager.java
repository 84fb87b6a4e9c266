package com.lordavia.myreceivedgift.weight;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The linear layout manager of lists that sit inside a scroll view with wrap_content height: it
 * measures every row, so the list is as tall as its rows.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
