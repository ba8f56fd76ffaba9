/*
 * Caches a row's text view in the row's tag for ListItemAdapter.
 */
package com.fentaria.mobi.vserv.android.donate;

import android.widget.TextView;

final class ViewHolder {
	TextView textView;
}
