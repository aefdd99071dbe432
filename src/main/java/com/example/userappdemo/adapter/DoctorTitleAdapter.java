package com.example.userappdemo.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.userappdemo.bean.DoctorTitleList;

/**
 * Choice list of the doctor title popup and the department (disease) popup: one text row per item
 * showing its Name; a tap hands the item to ItemClickEvent. The list is kept by reference, so
 * items added to it later are shown.
 */
public class DoctorTitleAdapter extends BaseAdapter {
	private Context context;
	private List<? extends DoctorTitleList> list;
	private ItemClickEvent itemClickEvent;

	public interface ItemClickEvent {
		void eventType(DoctorTitleList bean);
	}

	public DoctorTitleAdapter(Context context, List<? extends DoctorTitleList> list, ItemClickEvent itemClickEvent) {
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
		TextView textView = CategoryKeAdapter.textRow(context, convertView);
		final DoctorTitleList bean = list.get(position);
		textView.setText(bean.Name);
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
}
