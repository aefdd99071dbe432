/*
 * Shows the detail of one message record. An AsyncTask fetches it through
 * CommonDao.soapRequestUser on a background thread and parses the JSON reply into a
 * MessageDetailPhone. Then, on the UI thread, it fills the text views and a grid of the images
 * listed in the record's Imgs field. The request uses the "ID" extra from the launching Intent,
 * while the "Adept" extra is only shown as text. getData writes its result into the shared
 * mDetailPhone field, which the task then returns. onPostExecute and the handler both use views
 * looked up in initView, so those lookups must have happened before either one runs.
 */
package com.example.userappdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.userappdemo.bean.ImageList;
import com.example.userappdemo.bean.MessageDetailPhone;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneDetailActivity extends BaseActivity {
	private List<ImageList> imageLists;
	private ImageAdapter imageadapter;
	private TextView tvDoctorName, tvBing, tvTime, tvName, tvMessage, tvStatus;
	private MyGridView lvMyPhone;
	private MessageDetailPhone mDetailPhone;
	private String Adept, Id, Img, imgurl, results;
	private ImageView ivBack;
	private TextView tvTop;
	private Context context;
	/**
	 * Static, so every instance writes the same pair in initView, and other classes can read the
	 * latest display size without a reference to this activity.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private String jsonStr;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Request parameters for getData. LinkedHashMap keeps insertion order, so msgID goes before
	 * types, and a second call overwrites the same two keys.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	Bitmap mBitmap;
	private GetdatePDetail gDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gDetail = new GetdatePDetail();
		// The task runs getData off the UI thread. Its onPostExecute touches views, so initView
		// must have set them before the reply arrives.
		gDetail.execute();

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.myphone_detail);
		// Kept so the adapter, built later on the UI thread, can inflate grid cells with it.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// If initView runs before getData and getData's JSON parse fails, this empty object is
		// what the task returns.
		mDetailPhone = new MessageDetailPhone();

		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		Adept = getIntent().getStringExtra("Adept");
		// Sent as msgID in the request. With no such extra, the string concatenation in getData
		// sends the text "null".
		Id = getIntent().getStringExtra("ID");
		tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
		tvBing = (TextView) findViewById(R.id.tvBing);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvName = (TextView) findViewById(R.id.tvName);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		lvMyPhone = (MyGridView) findViewById(R.id.lvMyPhone);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTop.setText("详情");
		options = new DisplayImageOptions.Builder()
				// 加载图片时的图片
				.showImageOnLoading(R.drawable.head_default_yixin)
				// 加载空图片时的图片
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				// 加载失败时的图片
				.showImageOnFail(R.drawable.head_default_yixin)
				// 图片缓存在MemoryCache中
				.cacheInMemory(true)
				// 图片缓存在SD卡
				.cacheOnDisc(true).build();

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message code 1 is handled, and obj must be a MessageDetailPhone or the cast
			// throws.
			if (msg.what == 1) {
				MessageDetailPhone doctorByIDLists = (MessageDetailPhone) msg.obj;
				if (doctorByIDLists != null) {
					tvDoctorName.setText(doctorByIDLists.getDoctorName());
					tvName.setText(doctorByIDLists.getName());
					tvBing.setText(Adept);
					tvMessage.setText("留言：" + doctorByIDLists.getDemo());
					tvTime.setText(doctorByIDLists.getAddtime());
					tvStatus.setText(doctorByIDLists.getStatusName());

					Img = doctorByIDLists.Imgs;
					imageLists = new ArrayList<ImageList>();
					JSONArray aa;
					try {

						// Imgs is read as a JSON array of URL strings. For ["a.jpg","b.jpg"], two
						// ImageList items are built and the grid shows two cells. Text that is not
						// a JSON array throws here, so no adapter is set, but the text fields
						// above stay filled.
						aa = new JSONArray(Img);

						for (int i = 0; i < aa.length(); i++) {
							imgurl = (String) aa.get(i);
							ImageList ll = new ImageList();
							ll.setUrl(imgurl);
							imageLists.add(ll);

						}
						imageadapter = new ImageAdapter(context, imageLists);
						lvMyPhone.setAdapter(imageadapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * The result argument is ignored, and the request is built from Id alone. Keys missing from
	 * the reply fall back to the optInt and optString defaults instead of failing.
	 */
	private MessageDetailPhone getData(String result) {
		map.put("msgID", Id + "");
		 map.put("types","2");
		String jsondetail = CommonDao.soapRequestUser("MessageDetail", map,
				this);
		try {
			// A reply that is not a JSON object throws here. mDetailPhone is then left unchanged,
			// so its previous value is returned.
			JSONObject object = new JSONObject(jsondetail);
			MessageDetailPhone detailpic = new MessageDetailPhone();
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
			detailpic.setMianHospitalName(object.optString("MianHospitalName"));
			detailpic.setImgs(object.optString("Imgs"));
			detailpic.setFee(object.optInt("Fee"));
			// Stored in the shared field because the task reads this field, not the return value.
			mDetailPhone = detailpic;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mDetailPhone;

	}

	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the current height is kept.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one. Three rows of 100 px with a 2 px
		// divider give 300 + 2 × 2 = 304 px, and Math.max keeps an empty list's divider total at 0
		// instead of negative.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Feeds the image grid, with each cell showing one URL from daList through the shared
	 * ImageLoader.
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
			// Positions double as ids because the items carry no key of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled cells reuse the holder stored in their tag, which skips inflating and
			// findViewById.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.medications_detail_item, null);
				holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);

				convertView.setTag(holder);
			}
			// Only non-empty URLs are loaded. The loader is given a default configuration before
			// displayImage is called.
			if (!TextUtils.isEmpty(daList.get(position).url)) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				imageLoader.displayImage(daList.get(position).url, holder.ivpic);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			return convertView;

		}

		class ViewHolder {
			private ImageView ivpic;
		}
	}

	class GetdatePDetail extends AsyncTask<String, Integer, MessageDetailPhone> {

		public GetdatePDetail() {
		}

		@Override
		protected MessageDetailPhone doInBackground(String... params) {
			// Runs on a worker thread, which keeps the SOAP request off the UI thread. The params
			// are unused.
			getData(results);
			MessageDetailPhone mdAll = mDetailPhone;
			return mdAll;
		}

		@Override
		protected void onPostExecute(MessageDetailPhone result) {
			// Runs on the UI thread, so views may be set here. result is the same object that
			// getData stored in mDetailPhone.
			tvDoctorName.setText(result.getDoctorName());
			tvName.setText(result.getName());
			tvBing.setText(Adept);
			tvMessage.setText("留言：" + result.getDemo());
			tvTime.setText(result.getAddtime());
			tvStatus.setText(result.getStatusName());

			Img = result.Imgs;
			imageLists = new ArrayList<ImageList>();
			JSONArray aa;
			try {

				aa = new JSONArray(Img);

				for (int i = 0; i < aa.length(); i++) {
					imgurl = (String) aa.get(i);
					ImageList ll = new ImageList();
					ll.setUrl(imgurl);
					imageLists.add(ll);

				}
				imageadapter = new ImageAdapter(context, imageLists);
				lvMyPhone.setAdapter(imageadapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}

}
