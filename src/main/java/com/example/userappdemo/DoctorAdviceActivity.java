/*
 * Shows the prescription entries for the record id kept in shared preferences, as a list with
 * three filter tabs, and loads them from a SOAP service off the main thread. onStart and each tab
 * click start a GetdateDoctorDetail task. Its doInBackground calls getDataAll, which sends the
 * record id and the current status and parses the JSON array reply. onPostExecute then copies the
 * rows into the shared myLaboratoryLists and binds a new DoctorAdapter. Rows open a detail screen
 * and a bottom button opens the submit screen; returning from either with a request code clears
 * the list.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.MyLaboratoryListApp;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.ViewHolder;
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

/**
 *        医嘱(处方单)
 */
public class DoctorAdviceActivity extends BaseActivity {
	
	/**
	 * Set to this activity in loadViewLayout and used for system services, intents and the image
	 * loader configuration, so any method that touches it needs loadViewLayout to have run first.
	 */
	private Context context;
	String tag = "DoctorAdviceActivity";
	
	private GetdateDoctorDetail gDoctorDetail;
	 /**
	  * One list, created in initView and handed to every DoctorAdapter as its backing data, so
	  * clearing it and calling notifyDataSetChanged empties the rows on screen. Only main-thread
	  * code changes it, while getDataAll builds a separate list.
	  */
	 private List<MyLaboratoryListApp> myLaboratoryLists;
	private ImageView ivBack;
	private TextView tvTop;
	private ListView lvPrescrption;
	private TextView tvNearby;
	private TextView tvRepast;
	private TextView tvSort;
	private DisplayImageOptions options;
	/**
	 * Shared by every getView call; each call resets it before reading that row's images.
	 */
	private String imgurl;
	/**
	 * Filter value sent to the service: rlAllReport sets "2", rlPaizi sets "0" and rlSortOrder
	 * sets "1". getDataAll reads it on the background thread when a task runs.
	 */
	private String status="2";
	/**
	 * Read from shared preferences in initView; if it is null, the request carries the text
	 * "null", because of the string concatenation in getDataAll.
	 */
	private String danganid;
	private DoctorAdapter adapter;
	 /**
	  * Created at the end of initView, shown before each task starts and dismissed in
	  * onPostExecute on both branches.
	  */
	 ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	

		
		super.onCreate(savedInstanceState);
	
		
	}
	/**
	 * Runs each time the screen becomes visible, including on return from the detail or submit
	 * screens, so data is reloaded then. It needs context and pd from loadViewLayout and initView.
	 * With no active network only a toast appears, and the dialog is not opened.
	 */
	protected void onStart() {
		super.onStart();
		Log.e(tag, "--onStart--");
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			pd.setMessage("正在加载...");
			pd.show();
			// 获取数据
			gDoctorDetail = new GetdateDoctorDetail();
			gDoctorDetail.execute();
		} else {
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT)
					.show();
		}
		
		
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_doctoradvice);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	
	protected  ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	public void initView() {
		this.findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
		this.myLaboratoryLists=new ArrayList<MyLaboratoryListApp>();
		 danganid=SharedPreferenceUtil.getInfoString(context,"danganid");

		lvPrescrption = (ListView) findViewById(R.id.lvPrescrption);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvRepast = (TextView) findViewById(R.id.tvRepast);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("医嘱");
		// The default head image stands in while loading, for an empty or bad URI and on failure;
		// loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading( // 设置图片在下载期间显示的图片
				R.drawable.head_default_yixin).showImageForEmptyUri(// 设置图片Uri为空或是错误的时候显示的图片
				R.drawable.head_default_yixin).showImageOnFail(// 设置图片加载/解码过程中错误时候显示的图片
				R.drawable.head_default_yixin).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.build();
		/*
		 * 监听事件
		 */

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();

			}
		});
		//全部
		this.findViewById(R.id.rlAllReport).setOnClickListener(new OnClickListener() {
			// Each of the three tab handlers highlights its own tab and label, sets status,
			// empties the shown rows at once and starts a fresh task. Clearing first stops rows
			// from the previous filter staying visible while the new ones load.
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlPaizi).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvRepast.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				status="2";
				myLaboratoryLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pd.setMessage("正在加载");
				pd.show();
				gDoctorDetail = new GetdateDoctorDetail();
				gDoctorDetail.execute();
			}
		});
		findViewById(R.id.rlPaizi).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlPaizi).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvRepast.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				status="0";
				myLaboratoryLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pd.setMessage("正在加载");
				pd.show();
				gDoctorDetail = new GetdateDoctorDetail();
				gDoctorDetail.execute();
			}
		});

		this.findViewById(R.id.rlSortOrder).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlPaizi).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvRepast.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				status="1";
				myLaboratoryLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pd.setMessage("正在加载");
				pd.show();
				gDoctorDetail = new GetdateDoctorDetail();
				gDoctorDetail.execute();
			}
		});
		//提交医嘱
		findViewById(R.id.butSeeDetail).setOnClickListener(new OnClickListener() {
			// Request code 60 lets onActivityResult clear the list when the submit screen returns.
			public void onClick(View v) {
				Intent intent=new Intent(context,SubmitDoctorAdviceActivity.class);
				startActivityForResult(intent, 60);	
			}
		});
		// The tab handlers only use the dialog when clicked, but onStart shows it directly, so it
		// must exist before onStart runs.
		pd=new  ProgressDialog(this);
		 pd.setCanceledOnTouchOutside(false);//设置点击屏幕不能取消loading
		 pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
				// Cancelling leaves the running task alone; onPostExecute checks isShowing before
				// dismissing.
				public void onCancel(DialogInterface dialog) {
					
				}	 
			    }); 
	}
	
	class GetdateDoctorDetail extends
			AsyncTask<String, Integer, List<MyLaboratoryListApp>> {

		@Override
		protected List<MyLaboratoryListApp> doInBackground(String... params) {
			return getDataAll();
		}

		@Override  
		protected void onPostExecute(List<MyLaboratoryListApp> result) {
			Log.e(tag, "---onPostExecute-result=" + result);
			// A null result means no network, no reply or an unparsable reply. An empty JSON array
			// gives an empty list instead, which leaves the list blank without the toast.
			if (result != null) {
				myLaboratoryLists.clear();
				myLaboratoryLists.addAll(result);
				// A new adapter wraps the same shared list on every successful load.
				adapter = new DoctorAdapter(context, R.layout.prescription_item,
						myLaboratoryLists);
				lvPrescrption.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (pd.isShowing()) {
					pd.dismiss();
				}

			} else {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				MentionUtil.showToast(DoctorAdviceActivity.this, "目前没有相应的化验单！！");
			}
			super.onPostExecute(result);
		}
	}



	/**
	 * Runs on the task's background thread. It returns null without network, when
	 * soapRequestdangan returns null, or when the reply is not a JSON array; otherwise it returns
	 * one bean per array element, in array order.
	 */
	@SuppressLint("NewApi")
	private List<MyLaboratoryListApp> getDataAll() {
		List<MyLaboratoryListApp> list = null;
		// Insertion order keeps the parameters as dangAnID, status, types; types is 4 on every
		// call.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("dangAnID", danganid + "");// 档案号
		map.put("status", status + "");// 状态
		map.put("types", 4+"");// 类型
		Log.e(tag, "--getDataAll-map=" + map.toString());
		// 获取系统自带的网络管理方法,判断有无网络
			ConnectivityManager cManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();
			// Network is checked again here because it may have dropped between onStart and the
			// background run.
			if (info != null && info.isAvailable()) {
				// The reply is parsed as a JSON array of objects with ID, DangAnID, Name, Addtime,
				// Demo, Status and Imgs.
				String result = CommonDao.soapRequestdangan("MyLaboratoryList", map,
						context);
				if (result != null) {
					JSONArray jsonArray;
					try {
						list = new ArrayList<MyLaboratoryListApp>();
						jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							MyLaboratoryListApp myLaboratoryList=new MyLaboratoryListApp();
							// Missing keys become 0 for optInt and "" for optString rather than
							// failing the parse.
							myLaboratoryList.setID(jsonObject.optInt("ID"));
							myLaboratoryList.setDangAnID(jsonObject.optInt("DangAnID"));
							myLaboratoryList.setName(jsonObject.optString("Name"));
							myLaboratoryList.setAddtime(jsonObject.optString("Addtime"));
							myLaboratoryList.setDemo(jsonObject.optString("Demo"));
							myLaboratoryList.setStatus(jsonObject.optInt("Status"));
							myLaboratoryList.setImgs(jsonObject.optString("Imgs"));
							list.add(myLaboratoryList);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error discards rows already parsed, so the caller sees null and
						// shows the toast.
						list = null;
					}

				}
			}

		return list;
	}


	/**
	 * Binds each bean to prescription_item, showing Demo, Addtime and one image URL taken from the
	 * Imgs JSON array text.
	 */
	class DoctorAdapter extends ArrayAdapter<MyLaboratoryListApp> {
		LayoutInflater inflater;
		int resourceId;

		public DoctorAdapter(Context context, int resource,
				List<MyLaboratoryListApp> objects) {
			super(context, resource, objects);
			this.resourceId = resource;
			inflater = getLayoutInflater();

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final MyLaboratoryListApp bean = getItem(position);
			// Recycled rows are reused as they are; every view is rebound below, so nothing from
			// the previous bean remains.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
		
			TextView tvDayTime=ViewHolder.get(convertView, R.id.tvDayTime);
			TextView tvMessage=ViewHolder.get(convertView, R.id.tvMessage);
			ImageView ivPhoto=ViewHolder.get(convertView, R.id.ivPhoto);
			JSONArray aa;
			// Reset so that a row without images does not show the URL of an earlier row.
			imgurl = null;
			try {
				aa = new JSONArray(bean.Imgs);
				// The loop overwrites on each pass, so the last element wins: Imgs
				// ["a.jpg","b.jpg"] shows "b.jpg". Text of "[]", or text that is not a JSON array,
				// leaves null and the default image.
				for (int i = 0; i < aa.length(); i++) { 
					imgurl =(String) aa.get(i); 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tvMessage.setText(bean.Demo);
			tvDayTime.setText(bean.Addtime);
			if(!TextUtils.isEmpty(imgurl))
			{
			  // The loader must be initialised before displayImage; this runs for every row that
			  // has an image.
			  imageLoader.init(ImageLoaderConfiguration.createDefault(DoctorAdviceActivity.this.context));//初始化  
				imageLoader.displayImage(imgurl, ivPhoto, options);	
			}
			else
			{
				ivPhoto.setImageResource(R.drawable.head_default_yixin);
			}
			// The row's own butSeeDetail opens the detail with startActivity, so returning from it
			// does not reach onActivityResult, unlike a tap on the row.
			ViewHolder.get(convertView, R.id.butSeeDetail).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							final Intent intent = new Intent(context,LaboratoryDetailActivity.class);
							intent.putExtra("title", "医嘱详情");
							intent.putExtra("ID", "" + bean.ID);
							startActivity(intent);
						}
					});
			// A tap on the row uses request code 22, which onActivityResult handles by clearing
			// the list.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开医嘱详情
                     Intent intent=new Intent(context,LaboratoryDetailActivity.class);
                     intent.putExtra("ID", bean.ID+"");
 					intent.putExtra("title","医嘱详情");
 					((Activity) context).startActivityForResult(intent, 22);			
				}
			});
			return convertView;
		}

	}@Override
	public void dealLogicAfterInitView() {
	}
	 /**
	  * Codes 22 and 60 empty the shared list and then refresh the adapter, so stale rows vanish;
	  * any other code only refreshes. New rows come from the task started in onStart.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	      Log.e(tag, "---onActivityResult执行的嘛--requestCode="+requestCode);
	  if(requestCode==22){
		  myLaboratoryLists.clear();
	  }
	  if(requestCode==60){
		  myLaboratoryLists.clear();
	  }
	  if(adapter!=null){
		  adapter.notifyDataSetChanged();
	  }
	    }
	 

}
