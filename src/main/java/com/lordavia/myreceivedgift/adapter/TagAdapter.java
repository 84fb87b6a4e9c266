/*
 * Supplies group names to the flow-layout tag view. The same list is passed to the base class and
 * kept here, so the count and the tag views follow changes made to that list by its owner.
 */
package com.lordavia.myreceivedgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordavia.gratitudelist.R;

import java.util.List;

/**
 * this class is the adapter that shows group names as tags in a flow layout.
 */

public final class TagAdapter extends com.zhy.view.flowlayout.b {
    private List<String> tags;
    private Context context;

    public TagAdapter(List<String> datas, Context context) {
        super(datas);
        this.tags = datas;
        this.context = context;
    }

    @Override
    public final int a() {
        return tags.size();
    }

    @Override
    public final View a(Object item) {
        // Each tag is a TextView inflated from R.layout.tv, showing the item's toString text.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, null);
        textView.setText(item.toString());
        return textView;
    }

}
