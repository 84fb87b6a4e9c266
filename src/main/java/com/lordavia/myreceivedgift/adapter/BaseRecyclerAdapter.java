/*
 * Backs a RecyclerView with a mixed list in which each entry is either a View shown as is or a
 * data object of type T. setData replaces the list. In this class every row is type 1, is inflated
 * from a LinearLayout-rooted layout and, on bind, receives its entry's View. Subclasses such as
 * OverviewAdapter override the type and holder methods to draw data rows and call back here for
 * View rows. A load-more mode can hold entries back in a pending list and release them in batches
 * as the last row is bound.
 */
package com.lordavia.myreceivedgift.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lordavia.gratitudelist.R;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter{

    /**
     * Entries the RecyclerView shows; every position passed to these methods indexes this list.
     */
    private List<Object> items = new ArrayList<>();
    private List<Object> pending = new ArrayList<>();
    private int visibleCount = 0;

    private boolean loadMoreEnabled = true;

    private OnItemClickListener<T> listener;

    final LayoutInflater inflater;


    BaseRecyclerAdapter(Context context, boolean enableLoadMore) {
        this.inflater = LayoutInflater.from(context);
        // loadMoreEnabled ends up false here, so setData takes the direct path.
        this.loadMoreEnabled = false;
    }

    public final void setData(List<T> list) {
        items.clear();
        // Without load-more the whole list is shown at once, and a null list leaves the adapter
        // empty.
        if (!loadMoreEnabled) {
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
            return;
        }

        // In load-more mode nothing is notified here; entries reach items only from
        // onBindViewHolder.
        pending.clear();
        if (list != null) {
            pending.addAll(list);
        }
        visibleCount = pending.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.express_ad_view_item,parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A type 1 row holds a View. The View is taken out of any previous LinearLayout parent,
        // since a View can have only one parent, and this holder's root is cleared and then holds
        // the View.
        if(holder.getItemViewType() ==1) {
            final ViewHolder viewHolderAD = (ViewHolder) holder;
            final View view = (View) items.get(position);
            if (view.getParent() != null && view.getParent() instanceof LinearLayout) {
                ((LinearLayout) view.getParent()).removeAllViews();
            }
            viewHolderAD.rootLayout.removeAllViews();
            viewHolderAD.rootLayout.addView(view);
        }

        if (!loadMoreEnabled) return;

        // When the last item is bound, move up to 4 pending items into the visible list
        if (visibleCount <= 4 || position != items.size() - 1) return;
        if (visibleCount > 0 && pending.size() == 0) return;

        final boolean rangeInsert = position != 0;
        final int count;
        // At most 4 entries are released per pass: with 6 pending, binding the last row moves 4,
        // and binding the new last row later moves the other 2.
        if (pending.size() > 4) {
            count = 4;
            for (int i = 0; i < count; i++) {
                items.add(pending.remove(0));
            }
        } else {
            count = pending.size();
            items.addAll(pending);
            pending.clear();
        }

        // The notification is posted instead of called inline so it runs after the current bind
        // pass, because RecyclerView rejects change notifications made while it computes layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rangeInsert) {
                    notifyItemRangeInserted(position, count);
                } else {
                    notifyDataSetChanged();
                }
            }
        }, 3L);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A View entry yields null, which subclasses use to recognise View rows; any other entry is
     * cast unchecked to T.
     */
    @SuppressWarnings("unchecked")
    public final T getItemAt(int position) {
        Object obj = items.get(position);
        return obj instanceof View ? null : ((T) obj);
    }

    /**
     * Returns the live list, so callers that change it must notify the adapter themselves.
     */
    public final List<Object> getItems(){
        return this.items;
    }

    /**
     * The listener is used without a null check, so setListener must be called before any click
     * reaches this.
     */
    protected void notifyItemClick(T obj, int position) {
        listener.onItemClick(obj, position);
    }

    public final void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T bean, int position);
    }

    /**
     * Every row is type 1 here; subclasses return other types for data rows.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
