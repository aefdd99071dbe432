/*
 * Supplies the rows of a list of evaluations, each showing a name, a year and a content text that
 * a tap on the show-more area expands or collapses. getView inflates the row layout only when no
 * recycled view is passed in, and caches the child views in a ViewHolder kept as the view's tag;
 * every call then rebinds the three texts for that position. The expand or collapse state lives in
 * the holder, so it stays with the recycled view, not with the data row. On expanding, the adapter
 * reports a fixed height and the row position to the Context, which the constructor casts to
 * mShowMoreListener, so that Context must implement it.
 */
package com.example.userappdemo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterex.mm.R;

import java.util.ArrayList;

public class EvaluateAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * name sets the row count; year and content are read with the same position, so each must be
	 * at least as long as name or get(position) throws.
	 */
	ArrayList<String> name;
	ArrayList<String> time1;
	ArrayList<String> year;
	ArrayList<String> content;
	/**
	 * The two values for ViewHolder.state; each new holder starts in SHRINK_UP_STATE.
	 */
	private static final int SHRINK_UP_STATE = 1;
	private static final int SPREAD_STATE = 2;
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;
	int count;
	/**
	 * Callback through which an expanded row reports a height and its position to the hosting
	 * Context.
	 */
	public interface mShowMoreListener {
		public void onShowMoreListener(int evaluateHeight, int count);
	}
	mShowMoreListener more;
	int evaluateHeight;
	String TAG = "EvaluateAdapter";
	public EvaluateAdapter(Context context, ArrayList<String> name,
			ArrayList<String> year, ArrayList<String> content) {
		this.name = name;
		mContext = context;
		this.year = year;
		this.content = content;
		// The cast throws ClassCastException when the given Context does not implement
		// mShowMoreListener.
		more = (mShowMoreListener) context;
	}


	/**
	 * Only name and content are stored; year keeps the list from the constructor and time is not
	 * kept. A null name swaps all three arguments for empty lists, so getCount then returns 0.
	 */
	public void updateAdapter( ArrayList<String> name,
			ArrayList<String> time, ArrayList<String> content) {
		if(name == null){
			name = new ArrayList<String>();
			time = new ArrayList<String>();
			content  = new ArrayList<String>();
		}
		this.name = name;
		this.content = content;
	}

	public int getCount() {

		return name.size();
	}

	/**
	 * Returns the boxed position, not the row's data.
	 */
	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Records the latest position rendered.
		count = position;
		ViewHolder viewHolder = null;
		// A recycled view already carries its ViewHolder as its tag, so no lookups are repeated.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			Log.i(TAG, "=====position" + "  ww="+ position);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.introduce, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_title = (LinearLayout) convertView
					.findViewById(R.id.ll_title);
			// The shared row layout hides its title block and shows its list block for this
			// adapter.
			viewHolder.ll_title.setVisibility(View.GONE);
			viewHolder.ll_listview = (LinearLayout) convertView
					.findViewById(R.id.ll_listview);
			viewHolder.ll_listview.setVisibility(View.VISIBLE);
			viewHolder.name = (TextView) convertView.findViewById(R.id.evaluate_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.evaluate_time);
			viewHolder.year = (TextView) convertView.findViewById(R.id.evaluate_years);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tvDetailIntroduce1111);
			viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			viewHolder.tv_text.setText("  患者评价");
			viewHolder.ll_show_more = (RelativeLayout) convertView
					.findViewById(R.id.show_more);
			viewHolder.iv_title = (ImageView) convertView
					.findViewById(R.id.iv_title);
			viewHolder.iv_title.setBackgroundResource(R.drawable.img_pingjia);
			viewHolder.mImageSpread = (ImageView) convertView
					.findViewById(R.id.spread);
			viewHolder.mImageSpread.setBackgroundResource(R.drawable.btn_xiangqing1);
			viewHolder.mImageShrinkUp = (ImageView) convertView
					.findViewById(R.id.shrink_up);
			viewHolder.mImageShrinkUp.setBackgroundResource(R.drawable.btn_xiangqing2);
			convertView.setTag(viewHolder);
			Log.i(TAG, "=====position" + "  ee=" + position);

		}
		Log.i(TAG, "=====position" + "=" + position);

		// Texts are set on every call because a recycled view still shows the previous row.
		viewHolder.name.setText(name.get(position));
		viewHolder.year.setText(year.get(position));
		viewHolder.content.setText(content.get(position));
		final ViewHolder holder=viewHolder;
		// A new listener is set on each bind, so the captured position always belongs to the row
		// now shown.
		viewHolder.ll_show_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Collapse: setLines(2) sets both the minimum and maximum to two lines, overriding
				// the maximum of 3 set just before, so e.g. a five-line text shows two lines.
				if (holder.state == SPREAD_STATE) {
					holder.content.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
					holder.content.setLines(2);
					holder.content.requestLayout();
					holder.mImageShrinkUp.setVisibility(View.GONE);
					holder.mImageSpread.setVisibility(View.VISIBLE);
					holder.state = SHRINK_UP_STATE;
					holder.content.setVerticalScrollBarEnabled(false);
					Log.e(TAG,"======列表 显示111"+"=EvaluateAdapter====");
				}else if (holder.state == SHRINK_UP_STATE) {
					
					// Expand: no line limit, the icons swap, and the listener is told the fixed
					// height 130 with this row's position.
					holder.content.setMaxLines(Integer.MAX_VALUE);
					holder.content.requestLayout();
					holder.mImageShrinkUp.setVisibility(View.VISIBLE);
					holder.mImageSpread.setVisibility(View.GONE);
					holder.state = SPREAD_STATE;
					
					evaluateHeight=130;
					more.onShowMoreListener(evaluateHeight,position);
					
					Log.e(TAG,"======列表 显示222"+"=EvaluateAdapter====");
				}
				
			}
		});
		
		
		return convertView;
	}

	/**
	 * Child views of one row plus that row's expand state; one instance per inflated view.
	 */
	class ViewHolder {
		LinearLayout ll_title;
		RelativeLayout ll_show_more;
		LinearLayout ll_listview;
		TextView name;
		TextView time;
		TextView year;
		TextView content;
		ImageView iv_title;
		TextView tv_text;
		ImageView mImageSpread;
		ImageView mImageShrinkUp;
		int state = SHRINK_UP_STATE;
	}

}
