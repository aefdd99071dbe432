package com.example.userappdemo.adapter;

import java.util.List;

import android.content.Context;

import com.example.userappdemo.bean.CategoryItemBean;

/**
 * Choice list of the message filter popup: the same text rows as the type pickers; a tap hands the
 * item to ItemClickEvent.
 */
public class DoctorRightAdapter extends CategoryKeAdapter {

	public DoctorRightAdapter(Context context, List<CategoryItemBean> list, ItemClickEvent itemClickEvent) {
		super(context, list, itemClickEvent);
	}
}
