// Stand-in for com.easemob.easeui.ui.EaseConversationListFragment (Easemob EaseUI, not available
// here). Written from the app's callers only: a support Fragment that shows the local
// conversations and calls the overridable setUpView() once its activity is created. This
// stand-in has no message store, so the list is empty.
package com.easemob.easeui.ui;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class EaseConversationListFragment extends Fragment {
	/** Peers of the local conversations. */
	protected List<String> conversationList = new ArrayList<String>();
	protected ListView conversationListView;
	protected TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		emptyView = new TextView(inflater.getContext());
		emptyView.setText("暂无会话");
		emptyView.setGravity(Gravity.CENTER);
		root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		conversationListView = new ListView(inflater.getContext());
		conversationListView.setEmptyView(emptyView);
		root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpView();
	}

	/** Fills the list view from conversationList. Subclasses call super first. */
	protected void setUpView() {
		if (conversationListView != null) {
			conversationListView.setAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, conversationList));
		}
	}
}
