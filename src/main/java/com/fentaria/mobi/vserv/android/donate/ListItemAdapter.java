/*
 * Supplies list rows inflated from a layout named "vserv_list_item_text_view_layout", setting each
 * row's text from the item list. Recycled rows arrive as convertView, with their ViewHolder in the
 * tag, so findViewById runs once per inflated row.
 */
package com.fentaria.mobi.vserv.android.donate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ListItemAdapter extends ArrayAdapter {

	private List items;
	private DonationActivity activity = null;

	public ListItemAdapter(DonationActivity activity, Context context, int resource, List items) {
		// The same list is passed to the superclass, so the row count follows the items used in
		// getView.
		super(context, android.R.layout.simple_list_item_1, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(activity);
			int inflateViewId = activity.getResources().getIdentifier("vserv_list_item_text_view_layout", "layout", activity.getPackageName());
			v = vi.inflate(inflateViewId, null);
			viewHolder = new ViewHolder();
			int tv1Id = activity.getResources().getIdentifier("textView1", "id", activity.getPackageName());
			viewHolder.textView = (TextView) v.findViewById(tv1Id);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		// Each item must be a CharSequence; position indexes the same list the superclass counts.
		viewHolder.textView.setText((CharSequence) items.get(position));
		return v;
	}
}
