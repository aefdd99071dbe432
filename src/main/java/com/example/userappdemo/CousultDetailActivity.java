/*
 * Shows one consultation message with its doctor replies and attached images. onCreate reads the
 * message ID from the intent and starts GetdateCDetail, whose background step calls getData to
 * post a MessageDetail request and parse the JSON result. getData fills the reply list and signals
 * handlerlist, which binds DoctorAdapter on the UI thread and stretches the ListView to fit every
 * row. onPostExecute then fills the header text views and builds ImageAdapter from the image URL
 * array. Tapping an image hands the whole image list to the application object and opens
 * ImageActivity with the tapped thumbnail's position, screen location and size.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.ImageList;
import com.example.userappdemo.bean.MessageDetailPhone;
import com.example.userappdemo.bean.ReplyList;
import com.example.userappdemo.dao.CommonDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class CousultDetailActivity extends BaseActivity {
	protected static final String tag = "CousultDetailActivity";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView ivBack;
	private TextView tvTime,tvTop,tvName,tvMessage;
	private ListView lvReply;
	private GridView lvMyImgs;
	/**
	 * Filled on the background thread by getData and read on the UI thread only after handlerlist
	 * receives message 1, so the adapter sees the finished list.
	 */
	private List<ReplyList> lReplyLists = new ArrayList<ReplyList>();
	/**
	 * Request parameters for the MessageDetail call; insertion order is kept, so msgID comes
	 * before types.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private DoctorAdapter adapter;
	private String Id;
	private Context context;
	private GetdateCDetail gCDetail;
	private ImageAdapter imageadapter;
	/**
	 * Built in onPostExecute and shared with ImageActivity through the application object when a
	 * thumbnail is tapped.
	 */
	private List<ImageList> imageLists;
	private String imgurl;
	RelativeLayout show_name;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the ID extra is missing, Id is null and getData sends the text null as msgID, because
		// String.valueOf turns a null object into that word.
		Id = getIntent().getStringExtra("ID");
		gCDetail = new GetdateCDetail();
		// The task runs getData off the UI thread, and its onPostExecute writes to the views bound
		// in initView.
		gCDetail.execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_pic_detail4);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		tvTime =  (TextView) findViewById(R.id.tvTime);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		lvReply = (ListView) findViewById(R.id.lvReply);
		show_name = (RelativeLayout) findViewById(R.id.Show_Name);
		lvMyImgs = (GridView) findViewById(R.id.lvMyImgs);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		
		tvTop.setText("咨询详情");
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CousultDetailActivity.this.finish();
			}

		});
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
	/**
	 * Returns null when there is no usable network or the top-level JSON fails to parse, so
	 * onPostExecute skips all view updates; a failure while parsing Reply still returns the filled
	 * message.
	 */
	private MessageDetailPhone getData() {
		MessageDetailPhone detailpic = null;
		map.put("msgID",new StringBuilder(String.valueOf(Id)).toString());
		map.put("types", "1");

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsondetail = CommonDao.soapRequestUser("MessageDetail", map,
					this);
			try {
				JSONObject object = new JSONObject(jsondetail);
				detailpic = new MessageDetailPhone();
				detailpic.setID(object.optInt("ID"));
				detailpic.setDangAnID(object.optInt("DangAnID"));
				detailpic.setDoctorName(object.optString("DoctorName"));
				detailpic.setToDoctorID(object.optInt("ToDoctorID"));
				detailpic.setName(object.optString("Name"));
				detailpic.setStatus(object.optInt("Status"));
				detailpic.setAddtime(object.optString("Addtime"));
				detailpic.setDemo(object.optString("Demo"));
				detailpic.setComment(object.optString("Comment"));
				detailpic.setImgs(object.optString("Imgs"));
				detailpic.setReply(object.optString("Reply"));
				
				
				// Reply holds a JSON array encoded as a string, so it is parsed a second time; if
				// it is not an array this throws, the handler is never signalled and no replies
				// are shown.
				JSONArray array = new JSONArray(detailpic.getReply());
				for (int i = 0; i < array.length(); i++) {
					JSONObject objects = array.getJSONObject(i);
					ReplyList list = new ReplyList();
					list.setDemoStr(objects.optString("DemoStr"));
					list.setDoctorName(objects.optString("DoctorName"));
					list.setReplyTime(objects.optString("ReplyTime"));
					lReplyLists.add(list);
				}
				// handlerlist was created on the UI thread with the activity, so this message
				// moves list binding off the background thread.
				handlerlist.sendEmptyMessage(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return detailpic;
	}

	private Handler handlerlist = new Handler() {
		public void handleMessage(Message msgs) {
			switch (msgs.what) {
			case 1:// 医生回复列表
				if (lReplyLists != null) {
					adapter = new DoctorAdapter(context, lReplyLists);
					// The adapter is attached only when at least one reply was parsed, so with no
					// replies the list stays empty and Show_Name stays visible.
					if(adapter.daList.size()!=0){
						lvReply.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						setListViewHeight(lvReply);
					}
				}
				break;
			}
		}
	};
	/**
	 * Sums each row's measured height plus the dividers between rows and sets that as the ListView
	 * height, so all rows show without the list scrolling; three 100px rows with a 2px divider
	 * give 300 + 2×2 = 304.
	 */
	public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0, size = len; i < size; i++) {
				// Each call also runs the row binding, including hiding Show_Name.
				View listItem = listAdapter.getView(i, null, listView);
				// Zero specs mean UNSPECIFIED, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
	
	/**
	 * Shows one row per ReplyList with its text, doctor name and shortened time, reusing rows
	 * through ViewHolder tags.
	 */
	class DoctorAdapter extends BaseAdapter {
		private Context context;
		private List<ReplyList> daList;

		public DoctorAdapter(Context context, List<ReplyList> daList) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null != convertView) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();

				convertView = View
						.inflate(context, R.layout.pic_reply_item, null);
				holder.tvReply = (TextView) convertView.findViewById(R.id.tvReply);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				convertView.setTag(holder);
			}
			// Hides the activity's Show_Name layout whenever any reply row is bound.
			show_name.setVisibility(View.GONE);
			holder.tvReply.setText(daList.get(position).DemoStr);
			holder.tvName.setText(daList.get(position).DoctorName);
			// Times of length 0 or 1 leave the view's text as it was; longer ones are cut to at
			// most 15 characters, so a 19-character time shows its first 15 and an 8-character one
			// shows whole.
			if(daList.get(position).ReplyTime.length()>1){
			holder.tvTime.setText(daList.get(position).ReplyTime.substring(0, Math.min(15, daList.get(position).ReplyTime.length())));
			}
			
			return convertView;
		}

		class ViewHolder {
			private TextView tvReply;
			private TextView tvName;
			private TextView tvTime;
		}
	}
	
	/**
	 * Runs getData on a background thread and applies the result to the header views and image
	 * grid on the UI thread.
	 */
	class GetdateCDetail extends AsyncTask<String, Integer, MessageDetailPhone> {
		@Override
		protected MessageDetailPhone doInBackground(String... params) {
			return getData();
		}

		@Override
		protected void onPostExecute(MessageDetailPhone result) {
			// no network or unparsable response
			if (result == null) {
				super.onPostExecute(result);
				return;
			}
			tvName.setText(result.getName());
			tvMessage.setText(result.getDemo());
			// Same rule as reply times: at most the first 15 characters, and nothing set for
			// length 0 or 1.
			if(result.getAddtime().length()>1){
			tvTime.setText(result.getAddtime().substring(0, Math.min(15, result.getAddtime().length())));
			}
			imageLists = new ArrayList<ImageList>();
			try {
				// Imgs is a JSON array of URL strings; a parse failure leaves the grid without an
				// adapter, while the name, message and time above are already set.
				JSONArray aa = new JSONArray(result.Imgs);
				for (int i = 0; i < aa.length(); i++) {
					imgurl = (String) aa.get(i);
					ImageList ll = new ImageList();
					ll.setUrl(imgurl);
					imageLists.add(ll);
				}
				imageadapter = new ImageAdapter(context, imageLists);
				lvMyImgs.setAdapter(imageadapter);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Binds each image URL into a grid cell and makes the cell open ImageActivity at that index.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null != convertView) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,R.layout.laboraimage_detail_item, null);
				holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);
				Log.e("MyTest", "   getX=" + daList.get(position) + "  getY()="+ holder.ivpic.getY());
				convertView.setTag(holder);
			}
			// Only rows with a non-empty URL are loaded through the shared ImageLoader.
			if (!TextUtils.isEmpty(daList.get(position).url)) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(daList.get(position).url,holder.ivpic);
				
			}
			
			final ViewHolder itemHolder = holder;
			final int id = daList.get(position).id;
			// Set on every bind, so a recycled cell opens the image for its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ImageActivity.class);
					//传递全局变量
					UILApplication application = (UILApplication)getApplication();
					Bundle mBundle = new Bundle();
					
					// ImageActivity gets the full list through the application object rather than
					// the intent; position selects the tapped entry.
					application.setImageLists(imageLists);
					intent.putExtras(mBundle);
					intent.putExtra("position", position);
					intent.putExtra("imageurl", daList.get(position).url);
					//获取缩略图当前的位置，x，y的值
					int[] location=new int[2];
					// Fills location with x then y in screen pixels, measured at the moment of the
					// tap.
					itemHolder.ivpic.getLocationOnScreen(location);
					intent.putExtra("locationX", location[0]);
					intent.putExtra("locationY", location[1]);

					intent.putExtra("width", itemHolder.ivpic.getWidth());
					intent.putExtra("height", itemHolder.ivpic.getHeight());
					com.litesuits.android.log.Log.e("MyTest", "  ==0=" + location[0] + "  1=" + location[1] + "  Width=" + itemHolder.ivpic.getWidth()+ "  Height=" + itemHolder.ivpic.getHeight());
					Log.e("MyTest", "dev==1=GridView视图跳出==");
					startActivity(intent);
					// Passing 0 for both animations turns off the default activity transition.
					overridePendingTransition(0, 0);
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			private ImageView ivpic;
		}
	}

}
