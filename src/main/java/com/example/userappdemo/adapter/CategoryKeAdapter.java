/*
 * Turns a list of CategoryItemBean into plain text rows for a picker list. getView gets a row from
 * textRow, sets the bean's name on it and attaches a listener that reports that bean to
 * ItemClickEvent. textRow is package-visible so that DoctorTitleAdapter builds identical rows. The
 * list is held by reference, as given to the constructor.
 */
package com.example.userappdemo.adapter;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.userappdemo.bean.CategoryItemBean;

/**
 * Choice list of the type pickers: one text row per item showing its name; a tap hands the item to
 * ItemClickEvent.
 */
public class CategoryKeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null. getCount then reports 0, so a list view asks for no rows.
	 */
	private List<CategoryItemBean> list;
	private ItemClickEvent itemClickEvent;

	public interface ItemClickEvent {
		void eventType(CategoryItemBean bean);
	}

	public CategoryKeAdapter(Context context, List<CategoryItemBean> list, ItemClickEvent itemClickEvent) {
		this.context = context;
		this.list = list;
		this.itemClickEvent = itemClickEvent;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = textRow(context, convertView);
		final CategoryItemBean bean = list.get(position);
		textView.setText(bean.name);
		// The listener is replaced on every bind, so a recycled row reports the bean at its
		// current position.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickEvent != null) {
					itemClickEvent.eventType(bean);
				}
			}
		});
		return textView;
	}

	/** A text row of the choice lists, reusing convertView when there is one. */
	static TextView textRow(Context context, View convertView) {
		// The cast expects convertView to be a row this method made earlier, which is a TextView.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// 12 dp converted to pixels for the current density. For example, at density 2.0 this
			// gives 24 px on each side.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			// AbsListView params so a list parent accepts the row. MATCH_PARENT makes the full row
			// width tappable.
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		return textView;
	}
}
