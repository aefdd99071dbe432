/*
 * Loads and shows the details of one custom order, chosen by the "OrderCode" intent extra.
 * onCreate starts GetdatemyOrderdetail. Its background step calls getData, which sends the SOAP
 * request and stores the parsed bean in gDetails. onPostExecute fills the text views, parses the
 * Imgs JSON array into imageLists and binds it to the grid through ImageAdapter. It then sizes the
 * grid with setListViewHeight. onPostExecute relies on the views and ordercode that initView
 * assigns already being set.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.GetDingZhiDetail;
import com.example.userappdemo.bean.ImageList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeOrderDetailActivity extends BaseActivity {

	/**
	 * Set in loadViewLayout, and used by getData for the request and by ImageAdapter for inflation
	 * and image loading.
	 */
	private Context context;
	private TextView tvTop;
	private TextView tvOrderName;
	private TextView tvCombo;
	private TextView tvMoney;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvUserName;
	private TextView tvDoctorName;
	private TextView tvMessage;
	private TextView tvStatus;
	private MyGridView lvMyOrder;
	private GetDingZhiDetail gDetails;
	private String ordercode; // 获取订单号
	private String jsonStr;
	private GetdatemyOrderdetail getdatemyOrderdetail;
	private String results;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageAdapter imageadapter;
	private String imgurl;
	/**
	 * Rebuilt in onPostExecute, and handed to the application object when an image is tapped.
	 */
	private List<ImageList> imageLists;
	private ImageView ivBack;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task does network work in the background and fills views afterwards, so those views
		// must already be found by then.
		getdatemyOrderdetail = new GetdatemyOrderdetail();
		getdatemyOrderdetail.execute();

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_make_detail);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		ordercode = getIntent().getStringExtra("OrderCode");
		// Starts as an empty bean, so onPostExecute still gets an object if the request or parsing
		// fails.
		gDetails = new GetDingZhiDetail();
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvOrderName = (TextView) findViewById(R.id.tvOrderName);
		tvCombo = (TextView) findViewById(R.id.tvCombo);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTop.setText("定制详情");
		ivBack.setVisibility(View.VISIBLE);
		lvMyOrder = (MyGridView) findViewById(R.id.lvMyOrder);
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * The result parameter is not read. On a JSON reply, each field is filled with optX, so a
	 * missing key gives "" or 0, and the new bean replaces gDetails. A null or unparseable reply
	 * leaves the previous gDetails in place.
	 */
	private GetDingZhiDetail getData(String result) {
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("orderCode", ordercode);
		jsonStr = CommonDao.soapRequestUser("GetDingZhiDetail", map,context);
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				GetDingZhiDetail getZhiDetail = new GetDingZhiDetail();
				getZhiDetail.setID(object.optInt("ID"));
				getZhiDetail.setFee(object.optString("Fee"));
				getZhiDetail.setOrderCode(object.optString("OrderCode"));
				getZhiDetail.setUserName(object.optString("UserName"));
				getZhiDetail.setDoctorName(object.optString("DoctorName"));
				getZhiDetail.setDingZhiName(object.optString("DingZhiName"));
				getZhiDetail.setTaoCanName(object.optString("TaoCanName"));
				getZhiDetail.setStartTime(object.optString("StartTime"));
				getZhiDetail.setEndTime(object.optString("EndTime"));
				getZhiDetail.setStatus(object.optString("Status"));
				getZhiDetail.setImgs(object.optString("Imgs"));
				getZhiDetail.setRemark(object.optString("Remark"));
				getZhiDetail.setATime(object.optString("ATime"));
				gDetails = getZhiDetail;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return gDetails;
	}

	class GetdatemyOrderdetail extends
			AsyncTask<String, Integer, GetDingZhiDetail> {

		@Override
		protected GetDingZhiDetail doInBackground(String... params) {
			// The return value of getData is dropped, and the gDetails field is returned instead.
			getData(results);
			return gDetails;
		}

		@Override
		protected void onPostExecute(GetDingZhiDetail result) {
			tvOrderName.setText(result.getDingZhiName());
			tvCombo.setText(result.getTaoCanName());
			tvMoney.setText(result.getFee() + "");
			tvStartTime.setText(result.getStartTime());
			tvEndTime.setText(result.getEndTime());
			tvUserName.setText(result.getUserName());
			tvDoctorName.setText(result.getDoctorName());
			tvStatus.setText(result.getStatus());
			tvMessage.setText(result.getRemark());
			imageLists = new ArrayList<ImageList>();
			try {
				// Imgs must be a JSON array of URL strings. An empty or non-array value throws
				// JSONException, and the grid then gets no adapter.
				JSONArray aa = new JSONArray(result.Imgs);
				for (int i = 0; i < aa.length(); i++) {
					imgurl = (String) aa.get(i);
					ImageList ll = new ImageList();
					ll.setUrl(imgurl);
					imageLists.add(ll);
				}
				imageadapter = new ImageAdapter(context, imageLists);
				lvMyOrder.setAdapter(imageadapter);
				setListViewHeight(lvMyOrder);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Sums the first item of each row measured with no constraints, then adds the grid's vertical
	 * spacing times (rows - 1). For example, 3 rows of 200 with a spacing of 50 gives 600 + 100 = 700.
	 */
	public void setListViewHeight(GridView listView) {
		// 获取listView的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// Keeps the step at least 1 so the loop advances even if the column count is reported as
		// zero or less.
		int numColumns = Math.max(1, listView.getNumColumns());
		int rows = 0;
		// Only the first item of each row is measured. For example, 7 items in 3 columns gives i =
		// 0, 3, 6, so there are 3 rows.
		for (int i = 0; i < len; i += numColumns) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
			rows++;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getVerticalSpacing() * (rows - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Reuses row views through the ViewHolder stored as the view's tag. When a URL is empty, the
	 * image load is skipped and the reused view keeps its old image.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context context;
		private List<ImageList> daList;

		public ImageAdapter(Context context, List<ImageList> daList) {
			super();
			this.context = context;
			this.daList = daList;
		}

		@Override
		public int getCount() {
			return daList.size();
		}

		@Override
		public Object getItem(int position) {
			return daList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.laboraimage_detail_item, null);
				holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);
				holder.ivpics = (ImageView) convertView
						.findViewById(R.id.ivpics);
				convertView.setTag(holder);
			}
			// 显示照片
			if (!TextUtils.isEmpty(daList.get(position).url)) {
				// init runs before each load; an image is only loaded when the URL is not empty.
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(daList.get(position).url, holder.ivpic);
			}
			final int id = daList.get(position).id;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageActivity.class);
					// The full list travels through the application object and the Bundle stays
					// empty. The position and URL extras let ImageActivity open at the tapped
					// image.
					UILApplication application = (UILApplication) getApplication();
					Bundle mBundle = new Bundle();
					application.setImageLists(imageLists);
					intent.putExtras(mBundle);
					intent.putExtra("position", position);
					intent.putExtra("imageurl", daList.get(position).url);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			private ImageView ivpic;
			private ImageView ivpics;
		}
	}
}
