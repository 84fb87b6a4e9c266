/*
 * Shows Gift records in a RecyclerView built on BaseRecyclerAdapter, whose item list may also hold
 * View entries. getItemViewType gives type 2 to Gift entries and leaves View entries at the base
 * type. onCreateViewHolder and onBindViewHolder handle type 2 here and pass other types up to the
 * base. A click reports the gift together with its index counted among non-View entries only. Each
 * bound gift row looks up its event icon through an EventCountDao built on the shared
 * GiftDatabaseHelper instance.
 */
package com.lordavia.myreceivedgift.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.database.EventCountDao;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;

import java.util.List;

public final class OverviewAdapter extends BaseRecyclerAdapter<Gift> {

	/**
	 * Holds the four views of a gift row; itemView is kept as a field so the click listener can be
	 * attached to the whole row.
	 */
	static final class OverviewHolder extends RecyclerView.ViewHolder {
		TextView adminText;
		View itemView;
		TextView moneyText;
		TextView typeText;
		ImageView giftIcon;

		OverviewHolder(View itemView) {
			super(itemView);
			this.adminText = (TextView) itemView.findViewById(R.id.tv_item_overview_admin);
			this.moneyText = (TextView) itemView.findViewById(R.id.tv_item_overview_money);
			this.typeText = (TextView) itemView.findViewById(R.id.tv_item_overview_type);
			this.giftIcon = (ImageView) itemView.findViewById(R.id.iv_item_overview_gift);
			this.itemView = itemView;
		}
	}

	private List<Integer> icons;
	private EventCountDao iconResolver;
	private Activity activity;

	public OverviewAdapter(Activity activity) {
		// Load-more is off, so setData shows the whole list at once.
		super(activity, false);
		this.activity = activity;
		this.iconResolver = new EventCountDao(GiftDatabaseHelper.getInstance(activity));
		// Event icons come from the shared list, and indexes returned by EventCountDao select
		// entries in it.
		this.icons = BaseApplication.getEventIcons();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final OverviewHolder overviewHolder;
		Log.d("test", "viewType:" + viewType + "...2");
		// Only type 2 gets the gift layout; other types fall back to the base row that hosts a
		// View.
		if (viewType == 2) {
			overviewHolder = new OverviewHolder(
					inflater.inflate(R.layout.list_item_overview, parent, false));
		} else {
			return super.onCreateViewHolder(parent, viewType);
		}
		
		return overviewHolder;
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder.getItemViewType() == 2) {
			final OverviewHolder overviewHolder = (OverviewHolder) holder;
			overviewHolder.adminText.setText(getItemAt(position).getName());
			overviewHolder.typeText.setText(getItemAt(position).getEvent());
			overviewHolder.moneyText.setText(AdUtils.formatAmount(getItemAt(position).getMoney() + ""));
			
			/**
			 * 送礼类型
			 */
			if (getItemAt(position).getType() == 0) {
				// Type 0 shows the amount in colorAccent on a blue circle, and any other type
				// shows it in colorPrimary on a red circle; both branches use the same icon
				// lookup.
				overviewHolder.moneyText.
					setTextColor(activity.getResources().getColor(R.color.colorAccent));
				overviewHolder.giftIcon.
					setBackground(activity.getResources().getDrawable(R.drawable.bg_overview_circle_blue));
				// getIconId runs a lookup by event name on every bind, and its result indexes
				// icons, so it must lie within the list's range.
				overviewHolder.giftIcon.
					setImageResource(icons.get(iconResolver.getIconId(getItemAt(position).getEvent())));
			} else {
				/**
				 * 收礼类型
				 */
				overviewHolder.moneyText.
					setTextColor(activity.getResources().getColor(R.color.colorPrimary));
				overviewHolder.giftIcon.
					setBackground(activity.getResources().getDrawable(R.drawable.bg_overview_circle_red));
				overviewHolder.giftIcon.
					setImageResource(icons.get(iconResolver.getIconId(getItemAt(position).getEvent())));
			}
			
			/**
			 * 列表项点击监听事件，扣除非数据项后回调点击位置
			 */
			final OverviewAdapter adapter = this;
			overviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Turns the adapter position into the reported click position. One is
					// subtracted if the first row is a View row, and one more for each View row
					// between it and the clicked row. Example: for [View, g0, g1, View, g2],
					// clicking position 4 reports 2.
					int eachPosition;
					int count = 0;
					// A View entry at index 0 takes one off the position up front.
					if (adapter.getItemAt(0) == null) {
						eachPosition = position - 1;
					} else {
						eachPosition = position;
					}
					
					// The loop starts at 1 because index 0 is handled above, and it stops before
					// the clicked row.
					for (int i = 1; i< position; i++) {
						if (adapter.getItemAt(i) == null) {
							count++;
						}
					}
					
					if (count >= 1) {
						eachPosition = eachPosition - count;
						Log.d("countt", String.valueOf(eachPosition));
					}
					
					// The reported item is read at the holder's current adapter position, while
					// eachPosition comes from the position captured when the row was bound.
					adapter.notifyItemClick(
							adapter.getItemAt(overviewHolder.getAdapterPosition()), 
							eachPosition);
				}
			});
		}
		// The base bind runs for every row: it places the View for View rows, and its load-more
		// step returns at once because load-more is off.
		super.onBindViewHolder(holder, position);
	}

	@Override
	public final int getItemViewType(int position) {
		// A null from getItemAt marks a View entry, which keeps the base type 1; every other entry
		// is type 2.
		return getItemAt(position) == null ? super.getItemViewType(position) : 2;
	}

	@Override
	protected final void notifyItemClick(Gift item, int position) {
		// Only delegates to the base, which calls the listener registered through setListener.
		super.notifyItemClick(item, position);
	}

}
