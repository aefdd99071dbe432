/*
 * Shows one appointment's details. onCreate starts GetdateADetail. Its doInBackground calls
 * getData, which sends a "MessageDetail" request with msgID and types=3 through CommonDao, parses
 * the reply into a MessageDetailPhone and stores it in mPhone. onPostExecute then fills the text
 * views, loads the doctor photo and turns the Imgs JSON array into ImageList items for the
 * ImageAdapter grid. Tapping an image puts the whole list on UILApplication and opens
 * ImageActivity with the tapped index and URL. Id and Adept come from the launching intent's "ID"
 * and "Adept" extras.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.ImageList;
import com.example.userappdemo.bean.MessageDetailPhone;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.view.MyGridView;
import com.example.userappdemo.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentDetailActivity extends BaseActivity {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Button butlookRecord;
	private ImageView ivBack;
	private TextView tvTop;
	private TextView tvName, tvMessage, tvType, tvTime, tvStatus, tvCoTime;
	private MyGridView lvMyImgs;
	private TextView tvBing, tvDoctorName;
	/**
	 * 就诊医院
	 */
	private TextView tvConsultation;
	private RoundedImageView ivPic;
	private String Adept;
	private String Id;
	private UILApplication application;
	/**
	 * 就诊地点
	 */
	private TextView tvAddress;
	private MessageDetailPhone mPhone;
	private Context context;
	private String results;
	/**
	 * Request parameters for CommonDao. put replaces values for the same keys, so repeated calls
	 * do not add entries.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String jsonStr;
	private ImageAdapter imageadapter;
	/**
	 * 病历档案id
	 */
	private String Ids;
	private GetdateADetail gADetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gADetail = new GetdateADetail();
		// The detail request runs off the main thread. Its result is applied to the views only in
		// onPostExecute, on the main thread.
		gADetail.execute();

		application = (UILApplication) getApplication();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_messagedetail);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		mPhone = new MessageDetailPhone();
		Adept = getIntent().getStringExtra("Adept");
		Id = getIntent().getStringExtra("ID");
		tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
		// 顶部控件
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvType = (TextView) findViewById(R.id.tvType);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvCoTime = (TextView) findViewById(R.id.tvCoTime);
		tvBing = (TextView) findViewById(R.id.tvBing);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		lvMyImgs = (MyGridView) findViewById(R.id.lvMyImgs);
		ivPic = (RoundedImageView) findViewById(R.id.ivPic);
		tvConsultation = (TextView) findViewById(R.id.tvConsultation);
		tvAddress = (TextView) findViewById(R.id.tvAddress);// 就诊地点
		// 顶部控件
		tvTop.setText("预约详情");
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * The result argument is not read. When there is no available network, or the reply is not a
	 * JSON object, mPhone is left unchanged and returned as it was, for example the blank object
	 * initView creates.
	 */
	private MessageDetailPhone getData(String result) {

		map.put("msgID", Id + "");
		map.put("types", "3");
		MessageDetailPhone detailpic;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if ((info != null) && info.isAvailable()) {

			String jsondetail = CommonDao.soapRequestUser("MessageDetail", map,
					AppointmentDetailActivity.this);

			JSONObject object;

			try {
				// optInt and optString return 0 and "" for absent keys, so missing fields do not
				// throw. Only a reply that is not a JSON object reaches the catch.
				object = new JSONObject(jsondetail);

				detailpic = new MessageDetailPhone();
				detailpic.setID(object.optInt("ID"));
				detailpic.setDangAnID(object.optInt("DangAnID"));
				detailpic.setToDoctorID(object.optInt("ToDoctorID"));
				detailpic.setStatus(object.optInt("Status"));
				detailpic.setDoctorName(object.optString("DoctorName"));
				detailpic.setImgs(object.optString("Imgs"));
				detailpic.setDemo(object.optString("Demo"));
				detailpic.setName(object.optString("Name"));
				detailpic.setAddtime(object.optString("Addtime"));
				detailpic.setStatusName(object.optString("StatusName"));
				detailpic.setMianTime(object.optString("MianTime"));
				detailpic.setAddress(object.optString("Address"));
				detailpic.setMianHospitalName(object
						.optString("MianHospitalName"));
				detailpic.setImgs(object.optString("Imgs"));
				detailpic.setDoctorImg(object.optString("DoctorImg"));
				detailpic.setDoctorTitle(object.optString("DoctorTitle"));
				detailpic.setFee(object.optInt("Fee"));
				// mPhone is replaced only after every field has been read, so a parse failure
				// never leaves it half-filled.
				mPhone = detailpic;
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		return mPhone;
	}

	/**
	 * 设置ListView高度
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// Each row is built fresh with a null convertView and measured with measure(0, 0), an
		// unspecified spec, so it reports its natural height. Those heights are summed.
		final int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three 100 px rows with a 2 px divider give
		// 300 + 2 × 2 = 304 px. With no rows the result is 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);

	}

	class GetdateADetail extends AsyncTask<String, Integer, MessageDetailPhone> {
		@Override
		protected MessageDetailPhone doInBackground(String... params) {

			getData(results);
			return mPhone;
		}

		@Override
		protected void onPostExecute(MessageDetailPhone result) {
			// The record id is kept as a string; an absent DangAnID becomes "0".
			Ids = result.getDangAnID() + "";
			tvDoctorName.setText(result.getDoctorName());
			tvName.setText(result.getName());// 患者姓名
			tvBing.setText(Adept);
			tvMessage.setText("留言：" + result.getDemo());// 留言：
			tvTime.setText(result.getAddtime());// 申请时间
			tvStatus.setText(result.getStatusName());// 预约状态
			tvCoTime.setText(result.getMianTime());// 会诊时间
			tvConsultation.setText(result.getMianHospitalName());
			tvAddress.setText(result.getAddress());// 就诊地点
			// A photo is loaded only for a non-empty URL. optString yields "" when DoctorImg is
			// absent, so a missing field skips loading.
			if (!(result.getDoctorImg().isEmpty())) {
				// ImageLoader.init does nothing once a configuration is set, so repeating it
				// before each display only matters the first time.
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				imageLoader.displayImage(result.getDoctorImg(), ivPic);
			}
			tvType.setText(result.getDoctorTitle());
			// 初始化List
			imageLists = new ArrayList<ImageList>();
			try {
				// Imgs must hold a JSON array whose elements are strings, because each element is
				// cast to String. For example, ["a.jpg","b.jpg"] yields two ImageList entries.
				JSONArray aa = new JSONArray(result.Imgs);

				for (int i = 0; i < aa.length(); i++) {
					imgurl = (String) aa.get(i);

					ImageList ll = new ImageList();
					ll.setUrl(imgurl);
					imageLists.add(ll);
				}
				// The adapter is attached only if the whole array parses. On a JSONException the
				// grid gets no new adapter.
				imageadapter = new ImageAdapter(context, imageLists);
				lvMyImgs.setAdapter(imageadapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Holds the last URL read from Imgs in onPostExecute.
	 */
	private String imgurl;

	/**
	 * Grid adapter over the ImageList entries. It reuses row views through a ViewHolder stored in
	 * each view's tag.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context context;
		private List<ImageList> daList;

		public ImageAdapter(Context context, List<ImageList> daList) {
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
			ViewHolder holder ;
			// A recycled view already carries its holder, which was set in the tag when the view
			// was first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,R.layout.laboraimage_detail_item, null);
				holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);
				holder.ivpics = (ImageView) convertView
						.findViewById(R.id.ivpics);
				convertView.setTag(holder);
			}
			// Loading runs only for a non-empty URL.
			if (!TextUtils.isEmpty(daList.get(position).url)) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(daList.get(position).url, holder.ivpic);
			}
			int id = daList.get(position).id;

			// A new listener is set on every bind so that its final position matches the item now
			// shown in this recycled view.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					Intent intent = new Intent(context, ImageActivity.class);
					UILApplication application = (UILApplication) getApplication();
					Bundle mBundle = new Bundle();
					// The full list travels through the application object rather than the intent.
					// ImageActivity receives only the index into it and the tapped URL.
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
			private ImageView ivpic, ivpics;
		}
	}

	/**
	 * Built in onPostExecute. The same list feeds ImageAdapter and is handed to UILApplication
	 * when an image is tapped.
	 */
	public List<ImageList> imageLists;
}
