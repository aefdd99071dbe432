/*
 * Shows one laboratory report entry, its doctor replies and its images, and lets the user delete
 * it. onStart shows a progress dialog and runs Getdatelaboraetail: its background step calls
 * getData, which requests "LaboratoryDetail" for the intent's ID, stores the parsed detail in the
 * lDetail field and posts the reply rows through handlerlist to the UI thread. onPostExecute then
 * fills the header views and builds the image grid from the Imgs JSON array. The delete button
 * runs getDataDelate on a new thread, and handler reports the returned status. Both requests fill
 * the shared map field, so keys put for one call remain in it for the next.
 */
package com.example.userappdemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.ImageList;
import com.example.userappdemo.bean.LaboratoryDetail;
import com.example.userappdemo.bean.ReplyList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaboratoryDetailActivity extends BaseActivity {
	private ImageView ivBack;
	
	private ListView lvReport;
	private List<ReplyList> lReplyLists=new ArrayList<ReplyList>();
	private Context context;
	private TextView tvName, tvTime, tvTop, tvMessage;

	/**
	 * id is the "ID" intent extra, sent as hydID and msgID; dangAnID and CustomerID are read from
	 * shared preferences in initView.
	 */
	private String id,dangAnID;
	private String imgurl,CustomerID;
	private LaboratoryDetail lDetail;
	private List<ImageList> imageLists;
	private ImageAdapter imageadapter;
	private GridView lvMyReport;

	ProgressDialog pd;
	RelativeLayout show_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, including back from ImageActivity, so
		// the detail is fetched again and the dialog shows again each time; pd must already exist,
		// which initView provides.
		pd.setMessage("正在加载");
		pd.show();
		new Getdatelaboraetail().execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_pic_detail222222);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		dangAnID=SharedPreferenceUtil.getInfoString(context, "danganid");

		lDetail=new LaboratoryDetail();
		
		// A missing extra leaves id null, and id + "" then sends the text "null".
		id = getIntent().getStringExtra("ID");
		String title = getIntent().getStringExtra("title");
		Log.e(tag, "---title="+title);
		DisplayMetrics  dm  =  new  DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		lvMyReport=(GridView)findViewById(R.id.lvMyImgs);
		lvReport = (ListView) findViewById(R.id.lvReport);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTop.setText(title);
		show_name=(RelativeLayout)findViewById(R.id.Show_Name);
		ivBack.setVisibility(View.VISIBLE);
		CustomerID=SharedPreferenceUtil.getInfoString(context,
				"CustomerID");
		// Touching outside cannot close the dialog, and the empty cancel listener means a back-key
		// cancel only hides it while the task keeps running.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);

		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
	}

	String tag = "LaboratoryDetailActivity";
	int mode = NONE;
	/**
	 * The handler belongs to the thread that builds the activity, so handleMessage runs on the UI
	 * thread, where the list view and adapter may be changed.
	 */
	private Handler handlerlist=new Handler()
	{
		public void handleMessage(android.os.Message msgs) {
			if(msgs.what==1)
			{
				// Clearing before adding replaces the earlier rows, so a reload from onStart does
				// not duplicate replies.
				lReplyLists.clear();
				lReplyLists.addAll((List<ReplyList>) msgs.obj);
				Log.e(tag, "---lReplyLists-"+lReplyLists.toString());
			if (lReplyLists != null) {
				
				// setListViewHeight reads the adapter through listView.getAdapter(), so it must
				// run after setAdapter.
				adapter=new DoctorAdapter(context, lReplyLists);
				lvReport.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				setListViewHeight(lvReport);
			}
			}
		};
	};
	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * Runs on the AsyncTask worker thread; a null response skips parsing and leaves the lDetail
	 * field unchanged.
	 */
	private LaboratoryDetail getData() {
		map.put("hydID", id + "");
		String jsonReport = CommonDao.soapRequestdangan(
				"LaboratoryDetail", map, context);

		if (jsonReport != null) {
			JSONObject json;
			try {
				json = new JSONObject(jsonReport);
				LaboratoryDetail lDetail = new LaboratoryDetail();
				// optInt and optString give 0 or "" for absent keys, so only a malformed outer
				// object or Reply string reaches the catch.
				lDetail.setID(json.optInt("ID"));
				lDetail.setName(json.optString("Name"));
				lDetail.setAddtime(json.optString("Addtime"));
				lDetail.setDemo(json.optString("Demo"));
				lDetail.setImgs(json.optString("Imgs"));
				lDetail.setStatus(json.optInt("Status"));
				lDetail.setReply(json.optString("Reply"));
				lDetail.setComment(json.optString("Comment"));
				LaboratoryDetailActivity.this.lDetail = lDetail;

				// Reply is itself a JSON array string. If it is not a valid array, the
				// JSONException skips the handler message below.
				JSONArray jsonArr = new JSONArray(lDetail.getReply());
				List<ReplyList> replies = new ArrayList<ReplyList>();
				for (int j = 0; j < jsonArr.length(); j++) {
					JSONObject obj = jsonArr.getJSONObject(j);
					ReplyList reList = new ReplyList();
					reList.setDemoStr(obj.optString("DemoStr"));
					reList.setDoctorName(obj.optString("DoctorName"));
					reList.setReplyTime(obj.optString("ReplyTime"));

					// Rows are collected here and replace lReplyLists on the UI thread.
					replies.add(reList);
				}

				// A fresh list is posted so the worker never touches lReplyLists, which the
				// adapter reads on the UI thread.
				handlerlist.obtainMessage(1, replies).sendToTarget();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This is the field, not the local above. It is replaced once the detail parses, even if
		// Reply does not; otherwise it keeps its earlier value, the empty object from initView.
		return lDetail;

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Each click starts a separate thread, keeping the request off the UI thread; repeated
		// clicks send repeated delete requests.
		findViewById(R.id.bt_del).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(){

					@Override
					public void run() {
						
						getDataDelate();
					}
				}.start();
			}
		});
	}
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The delete worker thread sends the message, and it is handled on the UI thread that
			// created this handler.
			if (msg.what == 2) {
				DoRegisterList dlr = (DoRegisterList) msg.obj;
				Log.e(tag, "-1-删除状态："+"-"+dlr.getStatus());
				// Status "1" shows the server's msg, "0" means deleted, and any other value does
				// nothing; optString never returns null, so equals is safe to call.
				if (dlr.getStatus().equals("1")) {
					MentionUtil.showToast(LaboratoryDetailActivity.this, dlr.getMsg());
				} else if (dlr.getStatus().equals("0")) {
					// Result code 55 tells the launching screen the entry was removed; finish is
					// called before the toast, which uses the activity as context.
					LaboratoryDetailActivity.this.setResult(55);
					LaboratoryDetailActivity.this.finish();
					MentionUtil.showToast(LaboratoryDetailActivity.this,"删除成功");
				}
				
			}
		}

	};
	private void getDataDelate() {
		// These keys join the hydID already put by getData, so the delete request also carries
		// hydID.
		map.put("appName", "DrateRex365");
			map.put("appKey", "YOUR_APP_KEY");
			map.put("customerID", CustomerID + "");
			map.put("dangAnID", dangAnID + "");
			map.put("msgID", id + "");
			Log.e(tag, "---map=" + map );
		String jsonhyd = CommonDao
				.soapRequestdangan("LaboratoryDel", map, context);

		if (jsonhyd != null) {
			JSONObject json;
			try {
				json = new JSONObject(jsonhyd);
				DoRegisterList dlr = new DoRegisterList();
				dlr.setMsg(json.optString("msg"));
				dlr.setStatus(json.optString("status"));

				Message msg = new Message();
				msg.obj = dlr;
				msg.what = 2;

				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	private DoctorAdapter adapter;

	// Sizes the list to the full height of its items
	public void setListViewHeight(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();

			for (int i = 0; i < len; i++) {
				// Each row is built anew with no recycled view and measured with spec 0, which is
				// MeasureSpec.UNSPECIFIED, so its height comes from its own content.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The total is the rows plus a divider between each pair. For example, 3 rows of 100px
			// with 2px dividers give 2 * 2 + 300 = 304. With no rows the result is 0.
			params.height =listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1) + totalHeight;

			listView.setLayoutParams(params);
		}
		
	}

	class DoctorAdapter extends BaseAdapter {
		private List<ReplyList> daList;
		private Context context;

		public DoctorAdapter(Context context, List<ReplyList> daList) {
			this.context = context;
			// The adapter keeps the list passed in, which is lReplyLists, so a later clear and
			// addAll changes what it shows.
			this.daList = daList;
		}

		public int getCount() {
			return daList.size();
		}

		public Object getItem(int position) {
			return daList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();

			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.laboratory_detail_item, null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				holder.tvMessage = (TextView) convertView
						.findViewById(R.id.tvMessage);
				convertView.setTag(holder);
			}
			
			// Binding any row shows the reply list and hides show_name, so these views switch only
			// when at least one reply exists.
			lvReport.setVisibility(View.VISIBLE);
			show_name.setVisibility(View.GONE);
			holder.tvMessage.setText("回复："+daList.get(position).DemoStr);
			// A ReplyTime longer than one character is shown cut to 15 characters; for example a
			// 19-character value shows its first 15, and a 10-character value shows whole.
			if(daList.get(position).ReplyTime.length()>1)
				holder.tvTime.setText(daList.get(position).ReplyTime.length() >= 15
						? daList.get(position).ReplyTime.substring(0, 15)
						: daList.get(position).ReplyTime);

			Log.e(tag, "---time="+daList.get(position).ReplyTime);
			holder.tvName.setText(daList.get(position).DoctorName);

			return convertView;
		}
		class ViewHolder {
			private TextView tvName, tvTime, tvMessage;
		}
	}
	class Getdatelaboraetail extends AsyncTask<String,Integer,LaboratoryDetail>
	{

		@Override
		protected LaboratoryDetail doInBackground(String... params) {

			// getData's return value is dropped; the field is returned instead, and onPostExecute
			// reads the field directly rather than result.
			getData();
			return lDetail;
		}
		@Override
		protected void onPostExecute(LaboratoryDetail result) {
			// initView assigns an object to lDetail and getData only replaces it with another, so
			// this check passes even when the request failed.
			if (lDetail != null) {
				tvName.setText(lDetail.getName());
				// Same rule as reply times: 15 characters or more are cut to the first 15, shorter
				// values show whole.
				if(lDetail.getAddtime().length()>=15)
					tvTime.setText(lDetail.getAddtime().substring(0, 15));
				else
					tvTime.setText(lDetail.getAddtime());
					
				tvMessage.setText("留言："+lDetail.getDemo());
				imageLists=new ArrayList<ImageList>();
				try {
					
					// Each array element is taken as one image URL string and wrapped in an
					// ImageList.
					JSONArray aa = new JSONArray(lDetail.Imgs);

					for (int i = 0; i < aa.length(); i++) {

						imgurl = (String) aa.get(i);
						ImageList ll=new ImageList();
						ll.setUrl(imgurl);
						imageLists.add(ll);						
					}
					// A new list and adapter are made on every load, so a reload replaces the grid
					// instead of adding to it.
					imageadapter=new ImageAdapter(context,imageLists);
					lvMyReport.setAdapter(imageadapter);
					// The dialog is dismissed once the image array parses, or after a parse error.
					if(pd.isShowing()) pd.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					if(pd.isShowing()) pd.dismiss();
				}						
			}
			super.onPostExecute(result);
		}
	}
	class ImageAdapter extends BaseAdapter
	{
		private List<ImageList> daList;
		private Context context;
		public ImageAdapter(Context context,List<ImageList> daList){
			this.context = context;
			this.daList=daList;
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
		public View getView(final int position,  View convertView, ViewGroup  parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			 } else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.laboraimage_detail_item, null);
				holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);
				convertView.setTag(holder);	
			 }
			Log.e(tag, "==daList="+daList.toString());
			// An empty URL skips loading, so the tile keeps whatever image its view last held.
			if(!TextUtils.isEmpty(daList.get(position).url))
			{
				ImageLoader imageLoader=ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(daList.get(position).url, holder.ivpic);
			}
			// Tagging the image view with its item gives later code access to the row's data from
			// the view.
			holder.ivpic.setTag(daList.get(position));
			
			
			final ViewHolder itemHolder = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent =  new Intent(context,ImageActivity.class);
					// The whole image list goes through the application object rather than the
					// intent; the bundle added is empty, and only position, URL, screen location
					// and size travel as extras.
					UILApplication mApplication = (UILApplication) getApplication();
					Bundle mBundle = new Bundle();
					mApplication.setImageLists(imageLists);
					intent.putExtras(mBundle);
					intent.putExtra("position", position);
					Log.e(tag, "-position="+position+"--url="+daList.get(position).url);
					
					intent.putExtra("imageurl",daList.get(position).url);
					int[] location = new int[2];
					// getLocationOnScreen writes the view's x into location[0] and y into
					// location[1], measured at click time.
					itemHolder.ivpic.getLocationOnScreen(location);
					intent.putExtra("locationX", location[0]);
					intent.putExtra("locationY", location[1]);
					
					intent.putExtra("width", itemHolder.ivpic.getWidth());
					intent.putExtra("height", itemHolder.ivpic.getHeight());
					Log.e("MyTest", "  ==0="+location[0]+"  1="+location[1]+"  Width="+itemHolder.ivpic.getWidth()+"  Height="+itemHolder.ivpic.getHeight());
					Log.e("MyTest", "dev==1=GridView视图跳出==");
					startActivity(intent);
					// Passing 0 for both animations turns off the default window transition when
					// ImageActivity opens.
					LaboratoryDetailActivity.this.overridePendingTransition(0, 0);					
				}
			});
			return convertView;
		}
		class ViewHolder {
			private ImageView ivpic;
		}
	}

	PointF prev = new PointF();
	PointF mid = new PointF();
	float dist = 1f;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final float MAX_SCALE = 4f;
}
