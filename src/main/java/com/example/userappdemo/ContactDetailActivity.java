/*
 * Shows one message with its reply thread and lets the user delete it. GetdateCDetail fetches the
 * message off the main thread through getData. On the main thread it fills the question and time
 * views, parses the Reply text as a JSON array into rMessageLists, and asks handlerlist to bind
 * DoctorAdapter and size the list to its rows. The delete button runs getDataDelete on a plain
 * thread, which hands the server's status to handlerdelete on the main thread. Both requests read
 * magid and context and both write into the shared map, so loadViewLayout and initView must have
 * set those fields before the task or the button runs.
 */
package com.example.userappdemo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.MessageDetailMessage;
import com.example.userappdemo.bean.ReplyMessageList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDetailActivity extends BaseActivity {
	
	private TextView tvTop,tvAsk,tvTime;
	private ImageView ivBack;
	private Context context;
	/**
	 * magid comes from the launching Intent's "ID" extra; CustomerID and stage_type are read from
	 * shared preferences in initView.
	 */
	private String magid,CustomerID,results,stage_type;
	private GetdateCDetail  gCDetail;
	private MessageDetailMessage mDetailMessage;
    /**
     * Filled only by parsing Reply; DoctorAdapter keeps a reference to this same list, so rows
     * added here show once the adapter is bound.
     */
    private List<ReplyMessageList> rMessageLists=new ArrayList<ReplyMessageList>();
	private ListView lvMycontactdetail;
    private DoctorAdapter adapter;
    private String jsonStr,Reply;
    /**
     * Shared by getData and getDataDelete: put replaces an existing key's value in place, so a
     * delete after a load sends msgID and types again, followed by appName, appKey and customerID.
     */
    protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				MessageDetailMessage mDetailMessage = (MessageDetailMessage) msg.obj;
				tvAsk.setText(mDetailMessage.Descr);
				tvTime.setText(mDetailMessage.Atime);
				Reply = mDetailMessage.Reply;
				try {
					JSONArray jArray = new JSONArray(Reply);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject  obj = jArray.getJSONObject(i);
						 ReplyMessageList messageList =new ReplyMessageList();
						 messageList.setUserType(obj.optString("UserType"));
						 messageList.setAtime(obj.optString("Atime"));
						 messageList.setDescr(obj.optString("Descr"));
						 rMessageLists.add(messageList);
					}
					handlerlist.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Started on each creation, so a recreated screen fetches the message again.
		gCDetail = new GetdateCDetail();
		gCDetail.execute();
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_contact_detail);
		context=this;
	}
	@Override
	public void dealLogicBeforeInitView() {
		
	}
	@Override
	public void initView() {
		stage_type = SharedPreferenceUtil.getInfoString(context, "stage_type"); // 本地身份
		// An empty placeholder: if getData cannot reach the server or parse its reply, this object
		// is what the task returns and displays.
		mDetailMessage =new MessageDetailMessage();
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		magid=getIntent().getStringExtra("ID");
		tvTop=(TextView) findViewById(R.id.tvTop);
		tvAsk=(TextView) findViewById(R.id.tvAsk);
		tvTime=(TextView) findViewById(R.id.tvTime);
		ivBack=(ImageView) findViewById(R.id.ivBack);
		lvMycontactdetail=(ListView) findViewById(R.id.lvMycontactdetail);
		tvTop.setText("消息详情");
		ivBack.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.butDelete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                  // The request is network I/O, so it runs off the main thread; its result comes
                  // back through handlerdelete.
                  new Thread(){ 
                	  public void run() {
                		  getDataDelete();
                	} 
                  }.start();
				
			}
		});
		
	}
	private void getDataDelete() {
		map.put("msgID", magid);
		map.put("types", "0");
		map.put("appName","DrateRex365");
		map.put("appKey","YOUR_APP_KEY");
		map.put("customerID",CustomerID);
		
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// With no active network nothing is sent and no message is posted, so the button gives no
		// feedback.
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			String jsonStr = CommonDao.soapRequestUser("MessageDel", map , context);
			try {
				JSONObject json=new JSONObject(jsonStr);
			    DoRegisterList logContact=new DoRegisterList();
			    logContact.setMsg(json.optString("msg"));
			    logContact.setStatus(json.optString("status"));
			    Message msg=new Message();
			    msg.obj=logContact;
			    msg.what=1;
			    // sendMessage queues handlerdelete to the main thread, where it was created.
			    handlerdelete.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	private Handler handlerdelete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
			DoRegisterList reportList1=(DoRegisterList) msg.obj;
			// Status "1" keeps the screen open and shows the server's msg. Status "0" sets result
			// 30 when stage_type is "0" and 31 otherwise, then closes; ContactServiceActivity
			// reloads its list only for 30. Any other status, including an empty one from a
			// missing field, does nothing.
			if(reportList1.getStatus().equals("1")){
				// This runs on the main thread, whose looper shows the toast.
				MentionUtil.showToast(ContactDetailActivity.this,reportList1.getMsg());
			}else if(reportList1.getStatus().equals("0")){
				if (stage_type.equals("0")) {
					setResult(30);
				} else {
					setResult(31);
				}
				finish();
			}
			
			}
		};
		
	};
	/**
	 * Sends the "MessageDetail" request with msgID and types "0" and maps the returned JSON object
	 * into a new MessageDetailMessage stored in mDetailMessage. With no network or a parse failure
	 * the field keeps its previous value, and that is what is returned.
	 */
	private MessageDetailMessage getData(String resultString) {
		
		map.put("msgID", magid);
		map.put("types", "0");
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			String jsonStr = CommonDao.soapRequestUser("MessageDetail", map , context);
			try {
				 JSONObject json =new JSONObject(jsonStr);
				 MessageDetailMessage messageList =new MessageDetailMessage();
				 // optInt gives 0 and optString an empty string for a missing field, so a partial
				 // reply still yields an object.
				 messageList.setID(json.optInt("ID"));
				 messageList.setUserType(json.optString("UserType"));
				 messageList.setDescr(json.optString("Descr"));
				 messageList.setAtime(json.optString("Atime"));
				 messageList.setReply(json.optString("Reply"));
				 mDetailMessage= messageList;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return mDetailMessage;
	}




class GetdateCDetail extends AsyncTask<String, Integer, MessageDetailMessage> {
	


@Override
//后台处理数据
protected MessageDetailMessage doInBackground(String... arg0) {
	// getData updates mDetailMessage and that same field is returned, so result and mDetailMessage
	// in onPostExecute are one object.
	getData(results);
	return mDetailMessage;
}

// doInBackground 完成后，在主线程中运行
@Override
protected void onPostExecute(MessageDetailMessage result) {
	tvAsk.setText(mDetailMessage.Descr);
	tvTime.setText(mDetailMessage.Atime);
	// Reply holds the replies as a JSON array string. A missing field gives "", which fails to
	// parse, so handlerlist is never signalled and the list stays without an adapter.
	Reply=mDetailMessage.Reply;
	try {
		JSONArray jArray = new JSONArray(Reply);
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject  obj = jArray.getJSONObject(i);
			 ReplyMessageList messageList =new ReplyMessageList();
			 messageList.setUserType(obj.optString("UserType"));
			 messageList.setAtime(obj.optString("Atime"));
			 messageList.setDescr(obj.optString("Descr"));
			 rMessageLists.add(messageList);
		}
		handlerlist.sendEmptyMessage(1);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	
	super.onPostExecute(result);
}

}
private Handler handlerlist = new Handler() {
	@Override
	public void handleMessage(Message msg) {
			// A new adapter is built each time over the same rMessageLists, then the list is
			// resized to fit every row.
			adapter = new DoctorAdapter(context,rMessageLists);
			lvMycontactdetail.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			setListViewHeight(lvMycontactdetail);
		
	};
	
};
/**
 * Sets the ListView's height to the sum of its rows' measured heights plus the dividers between
 * them, so every row shows without the list scrolling. Each row is built fresh from the adapter
 * and measured with unspecified size. Example: three rows of 120 px with a 2 px divider give 360 +
 * 2 × 2 = 364 px; with no rows the height becomes 0.
 */
public void setListViewHeight(ListView listView) {

	ListAdapter la = listView.getAdapter();
	// Without an adapter there is nothing to measure, so the height is left as it is.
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
/**
 * Shows each ReplyMessageList's Descr and Atime. It stores the caller's list reference, so
 * getCount follows later changes to rMessageLists.
 */
class DoctorAdapter extends BaseAdapter {

	private Context context;
	private List<ReplyMessageList> daList;
	public DoctorAdapter(Context context, List<ReplyMessageList> daList) {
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
		// Rows have no stable id, so the position serves as one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so only new rows are inflated
		// and looked up.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.contact_detail_item, null);
			holder.tvAnswer=(TextView) convertView
					.findViewById(R.id.tvAnswer);
			holder.tvTime=(TextView) convertView
					.findViewById(R.id.tvTime);
			convertView.setTag(holder);
		}
		holder.tvAnswer.setText(daList.get(position).Descr);
		holder.tvTime.setText(daList.get(position).Atime);
		return convertView;
	}

	class ViewHolder {
		private TextView tvAnswer,tvTime;
	}



}
}
