/*
 * Shows a list of drawable resource ids as images, one per row, reusing each row's view through a
 * ViewHolder stored as the view tag.
 */
package com.lordavia.myreceivedgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordavia.gratitudelist.R;

import java.util.List;

/**
 * This class is the adapter that shows a list of image resources.
 */

public final class UnitChooseAdapter extends BaseAdapter {

    /**
     * Each Integer is used as a drawable resource id by setImageResource.
     */
    private List<Integer> images;
    private Context context;

    public UnitChooseAdapter(List<Integer> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View v;
        // A new row is inflated once and its ImageView cached in the holder; a recycled row gets
        // the holder back from its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.list_item_unitchoose, null);
            vh.imageView = (ImageView) v.findViewById(R.id.img_unitget_name);
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }
        // The image is set on every call, so a recycled row shows the resource for its new
        // position instead of its old one.
        vh.imageView.setImageResource(images.get(position));
        return v;
    }

    final class ViewHolder {
        ImageView imageView;
    }
}
