/*
 * Stand-in for the UITableView widget library, which no registry serves: only what SalahYoutube
 * calls. Items are queued by addBasicItem and become one clickable row each on commit().
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	private final List<String[]> items = new ArrayList<String[]>();
	private ClickListener clickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	public void addBasicItem(String title, String subtitle) {
		items.add(new String[] { title, subtitle });
	}

	public int getCount() {
		return items.size();
	}

	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			TextView row = new TextView(getContext());
			row.setText(items.get(i)[0] + "\n" + items.get(i)[1]);
			row.setPadding(24, 24, 24, 24);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null)
						clickListener.onClick(index);
				}
			});
			addView(row);
		}
	}

	public void clear() {
		items.clear();
		removeAllViews();
	}
}
