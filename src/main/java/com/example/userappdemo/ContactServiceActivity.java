/*
 * Lists the customer's messages and lets them send a new one to customer service. onStart checks
 * the network and loads on a background thread through getData. Its "MyMessagePaged" reply reaches
 * handler on the main thread, which refills mList, rebinds and resizes the list, and clears the
 * input. The send button hides the keyboard, rejects blank text and runs setData on a thread; a
 * "CustomerService" status of "0" reaches handler222, which reloads. Tapping a row's picture opens
 * ContactDetailActivity with request code 30, and a result of 30 reloads as well.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.MyMessagePaged;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.ViewHolder;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系客服
 *
 */
public class ContactServiceActivity extends BaseActivity{
	private TextView tvTop;
	private ImageView ivBack;
	private Context context;	
	String tag="ContactServiceActivity";
	private String CustomerID;
	private ListView lvMyContact;
	/**
	 * pageSize is sent with every load, and getData always asks for page "1", so each load
	 * requests the first 8 rows.
	 */
	private  int pageIndex=1,pageSize=8;
	private boolean getMore=false;
    /**
     * The adapter's backing list: handler clears and refills this same object, so an adapter built
     * over it sees the new rows.
     */
    private List<MyMessagePaged> mList = new ArrayList<MyMessagePaged>(); 
    EditText etContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 强制调起键盘
	 */
	void onCoercePopupFloppy() {
		// Timer 实现方式
		final Timer timer = new Timer();
		// The task runs on the Timer's own thread half a second after initView. toggleSoftInput
		// flips the keyboard between shown and hidden, so it opens only if it was closed at that
		// moment.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) etContent.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// context is set in loadViewLayout, which must have run first. onStart runs each time the
		// screen becomes visible, so each return to it reloads the first page.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			new Thread() {
				public void run() {
					pageIndex = 1;
					getData();
				}
			}.start();
		} else {
			// With no network the list keeps what it had and only a toast appears.
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_contact_service);
	     context=this;
	}
	@Override
	public void dealLogicBeforeInitView() {
		
	}
	@Override
	public void initView() {
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		tvTop=(TextView) findViewById(R.id.tvTop);
		ivBack =(ImageView) findViewById(R.id.ivBack);
		lvMyContact=(ListView) findViewById(R.id.lvMyContact);
		tvTop.setText("联系客服");	
		ivBack.setVisibility(View.VISIBLE);
		etContent=(EditText) findViewById(R.id.etLog111);
		// Called after etContent is found, since the timer task reads it.
		onCoercePopupFloppy();
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.butPut).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
		    	 imm.hideSoftInputFromWindow(
		    			 etContent.getWindowToken(),
		    			 InputMethodManager.HIDE_NOT_ALWAYS);
		    	 // The check trims the text as it is sent, so input of only spaces is rejected.
		    	 if(TextUtils.isEmpty(etContent.getText().toString().trim())){
		    			MentionUtil.showToast( ContactServiceActivity.this,"内容不能为空");
		    			etContent.requestFocus();
				}else{
					 new Thread() {
							public void run() {
								setData(etContent.getText().toString().trim());
							}
						}.start();
					
				}
				
			}
		});
		
	}
	/**
	 * 更新数据的主线程中运行 （获取原始记录）
	 */
	private Handler handler = new Handler() {
		// what 1 swaps a load's rows into mList, rebuilds the list from it and clears the input
		// box. what 2 only sets getMore.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				mList.clear();
				mList.addAll((List<MyMessagePaged>) msg.obj);
				pageIndex++;
				Log.e(tag, "---"+mList.toString());
				// Each load builds a new adapter over the same mList, sizes the list to all its
				// rows and clears the input. This is how a sent message's text disappears once the
				// reload succeeds.
				DoctorAdapter adapter = new DoctorAdapter(context,
						R.layout.contact_item,mList);
				lvMyContact.setAdapter(adapter);
				etContent.setText("");
				setListViewHeight(lvMyContact);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				getMore = true;
			}
		};
	};
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	private void setData(String contents) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("content", contents);
		map.put("customerID", CustomerID+"");
		String jsonStr;
		Log.e(tag, "--提交的内容contents-"+contents);
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 检查网络连接
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// A missing network, a null response or an unparsable one posts nothing. No toast appears
		// and the input keeps its text, since only handler clears it.
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			jsonStr = CommonDao.soapRequestUser("CustomerService", map , context);
			if (jsonStr != null) {
				try {
					JSONObject json = new JSONObject(jsonStr);
					DoRegisterList bean = new DoRegisterList();
					bean.setMsg(json.optString("msg"));
					bean.setStatus(json.optString("status"));
					Message msg = new Message();
					msg.obj = bean;
					msg.what = 2;
					// handler222 runs on the main thread and starts getData on a thread of its own.
					handler222.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
	/**
	 * 设置数据
	 */
	private Handler handler222 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				DoRegisterList status = (DoRegisterList) msg.obj;
				Log.e("tag", "---status--="+status.getStatus());
				// Here status "0" means success; any other status is ignored without a message.
				if (status.getStatus().equals("0")) {
					MentionUtil.showToast(ContactServiceActivity.this, "提交成功");
					Log.e(tag, "提交成功的");
					// The reload is network I/O, so it leaves the main thread; its rows return
					// through handler.
					new Thread() {
						public void run() {
							getData();
						}
					}.start();
				}
			}
		};
	};
	/**
	 * Always requests page "1", whatever pageIndex holds. The rows reach mList only after the
	 * response parses as an array, so a failed load keeps the old rows.
	 */
	private void getData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// This local list shadows the field. It is built off the main thread and reaches the field
		// only through handler's copy.
		List<MyMessagePaged> mList = new ArrayList<MyMessagePaged>();
		map.put("customerID", CustomerID+"");
		map.put("state", "2");
		map.put("month", "0");
		map.put("pageIndex", "1");
		map.put("pageSize", pageSize+"");
        Log.e(tag, "getData  map="+map.toString());
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 检查网络连接
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			String jsondetail = CommonDao.soapRequestUser("MyMessagePaged", map , context);
			Log.e(tag, "==请求医生详情的数据="+jsondetail);
			try {
				MyMessagePaged myPaged ;
				// The reply must be a top-level JSON array; for anything else the JSONException is
				// printed and no message is sent.
				JSONArray jsonArray=new JSONArray(jsondetail);
				mList.clear();
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject  jsonObject = jsonArray.getJSONObject(i);
					myPaged = new MyMessagePaged();
					myPaged.setID(jsonObject.optInt("ID"));
					myPaged.setTitle(jsonObject.optString("Title"));
					myPaged.setDescr(jsonObject.optString("Descr"));
					myPaged.setAtime(jsonObject.optString("Atime"));
					myPaged.setContent(jsonObject.optString("Content"));
					myPaged.setTypes(jsonObject.optInt("Types"));
					myPaged.setNoReadNum(jsonObject.optInt("NoReadNum"));
					mList.add(myPaged);
					
				}
				Log.e(tag, "getData="+mList.toString());
				// handler was created on the main thread, so the rows are swapped in there.
				handler.obtainMessage(1, mList).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * 从医生详情界面返回刷新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ContactDetailActivity returns 30 after a delete when stage_type is "0". A result of 31,
		// or a plain back press (RESULT_CANCELED), leaves the list as it is.
		if(resultCode==30){
			 new Thread() {
					public void run() {
						pageIndex = 1;
						getData();
					}
				}.start();
		}
	}
	/**
	 * Backed directly by mList, so refilling that list changes what the rows show; the inflater
	 * comes from the activity.
	 */
	class DoctorAdapter extends ArrayAdapter<MyMessagePaged> {
		int resourceId;
		LayoutInflater inflater;
		public DoctorAdapter(Context context, int textViewResourceId,
				List<MyMessagePaged> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			this.inflater = getLayoutInflater();
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyMessagePaged bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvAsk = ViewHolder.get(convertView, R.id.tvAsk);
			TextView tvAnswer= ViewHolder.get(convertView, R.id.tvAnswer);
			TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
			tvAsk.setText(bean.Descr);
			tvTime.setText(bean.Atime);
			// optString turns a JSON null into the text "null", so a null Content shows as an
			// empty answer rather than that word.
			if("null".equals(bean.Content)){
				tvAnswer.setText("");
			}else{
				tvAnswer.setText(bean.Content);
			}
			// The listener is set again on every bind, so a recycled row opens the message it now
			// shows. The ID goes out as a string extra under "ID", which ContactDetailActivity
			// reads.
			ViewHolder.get(convertView, R.id.ivPic).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ContactDetailActivity.class);
					intent.putExtra("ID", bean.ID+"");
					startActivityForResult(intent, 30);
				}
			});
			return convertView;
		}
	}
	/**
	 * Same sizing as in ContactDetailActivity: measured row heights plus one divider between each
	 * pair of rows. Example: two rows of 150 px and a 1 px divider give 301 px.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter la = listView.getAdapter();
		if (null == la) {
			return;
		}
		int h = 0;
		int cnt = la.getCount();
		for (int i = 0; i < cnt; i++) {
			View listItem = la.getView(i, null, listView);
			listItem.measure(0, 0);
			h += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = h + listView.getDividerHeight() * (cnt > 0 ? cnt - 1 : 0);
		listView.setLayoutParams(layoutParams);
	}
}
