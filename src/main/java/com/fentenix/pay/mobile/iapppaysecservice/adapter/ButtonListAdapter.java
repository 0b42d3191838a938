/*
 * ListView adapter that shows each list item as centered text on a fixed-size button background.
 * On first use, getView builds each row in code: an outer RelativeLayout holds the button layout,
 * and the button layout holds a centered 15sp gray TextView. A ViewHolder stored in the row's tag
 * caches both children, so recycled rows only update the label.
 */
package com.fentenix.pay.mobile.iapppaysecservice.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public final class ButtonListAdapter extends BaseAdapter {
	private List items;
	private PayController controller;

	public ButtonListAdapter(PayController controller, List list) {
		// The new ArrayList is replaced on the next line, so the adapter reads the caller's list
		// directly; a null list makes getCount throw.
		this.items = new ArrayList();
		this.controller = controller;
		this.items = list;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			Activity activity = this.controller.activity;
			RelativeLayout row = new RelativeLayout(activity);
			convertView = row;
			RelativeLayout buttonLayout = new RelativeLayout(activity);
			// Ids are assigned through StringResources.getId but looked up below through
			// ResourceIds.getId. Both must yield the same id for "btn" and "text", or the holder
			// fields end up null.
			StringResources.init(activity);
			buttonLayout.setId(StringResources.getId("btn"));
			// Width and height are given in dp and converted to pixels before building the layout
			// params.
			int width = DensityUtils.dip2px(85.0f, activity);
			int height = DensityUtils.dip2px(30.0f, activity);
			LayoutParams relativeParam = new LayoutParams(width, height);
			buttonLayout.setLayoutParams(relativeParam);
			buttonLayout.setBackgroundDrawable(DrawableFactory.getButtonBackground());
			row.addView(buttonLayout);

			TextView textView = new TextView(activity);
			StringResources.init(activity);
			textView.setId(StringResources.getId("text"));
			relativeParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(relativeParam);
			// addRule is applied after setLayoutParams on the same params object, so centering
			// still takes effect at layout time.
			relativeParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			textView.setTextSize(15.0f);
			textView.setTextColor(Color.parseColor("#535353"));
			buttonLayout.addView(textView);

			// findViewById on the outer row also finds the nested views, because it searches all
			// descendants.
			viewHolder.button = convertView.findViewById(ResourceIds
					.getId("btn"));
			viewHolder.label = ((TextView) convertView
					.findViewById(ResourceIds.getId("text")));
			convertView.setTag(viewHolder);
		} else
			viewHolder = ((ViewHolder) convertView.getTag());
		// Recycled rows reuse the cached holder. Each item is cast to CharSequence, so any other
		// item type throws ClassCastException.
		viewHolder.label.setText(
				(CharSequence) this.items.get(position));
		return convertView;
	}

	/**
	 * Caches the button and label of one row so getView avoids repeated lookups.
	 */
	final class ViewHolder {
		View button;

		TextView label;
	}
}
