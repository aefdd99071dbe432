/*
 * Shows the electronic medical record home screen. On creation it reads the login flag and
 * customer ID from shared preferences, loads the user's own record through a SOAP call on an
 * AsyncTask, and fetches a service phone number on a plain thread that hands it to the main thread
 * through a Handler. Each entry button opens its activity only when the stored flags say the user
 * is logged in, and otherwise shows a toast. Results from the login, add-record and choose-record
 * screens arrive in onActivityResult, which rereads preferences and reloads a record by customer
 * ID or by record ID. The UI callbacks and the background tasks share islogin, CustomerID,
 * danganid and dByID.
 */
package com.example.userappdemo.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.AddMedicalActivity;
import com.example.userappdemo.CheckMedialActivity;
import com.example.userappdemo.DoctorAdviceActivity;
import com.example.userappdemo.LaboratoryReportActivity;
import com.example.userappdemo.LoginActivity;
import com.example.userappdemo.MyAppointmentSelfActivity;
import com.example.userappdemo.MyConsultSelfActivity;
import com.example.userappdemo.MyLogActivity;
import com.example.userappdemo.MyMedicationsActivity;
import com.example.userappdemo.OneSelfRecordActivity;
import com.example.userappdemo.PrescriptionActivity;
import com.example.userappdemo.bean.DangAnSelfByID;
import com.example.userappdemo.bean.PhoneServiceList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.ImageLoader;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.MyDialog;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子病历fragment
 */
public class MedicalHistoryFragment extends SuperFragment {

	/**
	 * Login flag read from preferences. The code treats "0" as logged in, and "1" or an empty
	 * CustomerID as logged out.
	 */
	private String islogin;
	private String HasSelfDangan;
	private String CustomerID;
	/**
	 * Record ID as text. It is set from the own record's ID after GetdateAsyncTaskData, or from
	 * preferences on result code 40, and getDataId sends it as dangAnID.
	 */
	private String danganid;
	private TextView tvTop;
	private ImageView ivBack;
	/**
	 * Last parsed record, shared by getData and getDataId. It starts as an empty object from
	 * initView and keeps its previous value when a request is skipped or the reply fails to parse.
	 * The tasks return this field.
	 */
	private DangAnSelfByID dByID;
	private GetdateAsyncTaskData datas;
	private String daidmsg;
	/**
	 * These three are static, so they hold the views of whichever instance of this fragment ran
	 * initView last.
	 */
	public static TextView tvName;
	public static TextView tvAge;
	public static TextView tvXuexing;
	private GetdateAsyncTask gAsyncTask;
	private String relation;
	private String type;
	private String name;
	private String age;
	private ImageView ivAddMedial;
	ImageLoader imageLoaders = new ImageLoader();
	private GetdateAsyncTaskDataId datasDataId;
	private RoundedImageView ivPic;
	private DisplayImageOptions options;
	private MyDialog myDialog;
	private String phone;

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_medial_history, container,
				false);
		
		
		
		// initView must run first because it loads islogin and CustomerID, which every check below
		// reads.
		initView();
	    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    // Without an active network nothing inside this block runs: no record load, no phone
	    // lookup, no click listeners and no logged-out layout. The bare inflated layout is
	    // returned.
	    if(activeNetInfo != null && activeNetInfo.isAvailable())
	    {
	    
		// Only a logged-in user with a stored customer ID gets the own record loaded here.
		if (!TextUtils.isEmpty(CustomerID)&& islogin.equals("0")) {
			datas = new GetdateAsyncTaskData();
			datas.execute();
		}
		// The phone lookup is a blocking network call, so it runs off the main thread, and the
		// number comes back through handlerpp.
		new Thread()
		{

			@Override
			public void run() {
				getPhone();
				
				
			}
		}.start();
		listener();
		
		// Logged-out state shows the login prompt and hides the record card, the picture and the
		// writer area.
		if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
			view.findViewById(R.id.rlNoLogins).setVisibility(View.VISIBLE);
			view.findViewById(R.id.llPersonal_file).setVisibility(View.GONE);
			view.findViewById(R.id.ivPic).setVisibility(View.GONE);
			view.findViewById(R.id.rlWriter).setVisibility(View.GONE);
		
			view.findViewById(R.id.tvlogin).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, LoginActivity.class);
					// Request code 31. onActivityResult branches on the result code, and code 30
					// switches this screen to the logged-in layout.
					startActivityForResult(intent, 31);
				}
			});
		}
		
	}
	    return view;
}
	/**
	 * Reads the stored login state, binds the header views and builds the image options. It must
	 * run after the layout is inflated into view.
	 */
	private void initView() {

		// An empty record, so the tasks have an object to return before any load succeeds.
		dByID = new DangAnSelfByID();
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		HasSelfDangan = SharedPreferenceUtil.getInfoString(context,
				"HasSelfDangan");
		CustomerID = SharedPreferenceUtil
				.getInfoString(context, "CustomerID");
		ivBack = (ImageView) view.findViewById(R.id.ivBack);
		ivAddMedial = (ImageView) view.findViewById(R.id.ivAddMedial);
		ivPic = (RoundedImageView) view.findViewById(R.id.ivPic);
		ivBack.setVisibility(View.VISIBLE);
		tvXuexing = (TextView) view.findViewById(R.id.tvXuexing);
		tvAge = (TextView) view.findViewById(R.id.tvAge);
		tvName = (TextView) view.findViewById(R.id.tvName);
	
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		// The header image uses the same placeholder while loading, for an empty URI and on
		// failure, and is cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.medial_pic)
		.showImageForEmptyUri(R.drawable.medial_pic)
		.showImageOnFail(R.drawable.medial_pic)
		.cacheInMemory(true).cacheOnDisc(true)
		.build();
		tvTop.setText("电子病历");
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the whole host activity, not just this fragment.
				getActivity().finish();
				
			}
		});

	}

	/**
	 * Asks for confirmation and then calls the service number. Until getPhone has delivered a
	 * non-empty number, a tap does nothing.
	 */
	private void quitDialog() {
		// phone is fetched by getPhone on a worker thread and set on the main thread. The text
		// shows whatever value it holds when the button is tapped.
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		String msg = "确定拨打电话" + phone + "?";
		TextView textView = new TextView(context);
		textView.setText(msg);
		textView.setTextColor(Color.TRANSPARENT);
	 myDialog= new MyDialog(context, "提示", msg,
				
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// ACTION_CALL places the call directly instead of opening the dialer, so
						// it depends on the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						startActivity(intent);
						myDialog.dismiss();

					}
				});
		myDialog.show();
	}
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs this fragment. Message what 1 carries a PhoneServiceList, and a null payload
	 * leaves phone unchanged.
	 */
	private Handler handlerpp = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PhoneServiceList p = (PhoneServiceList) msg.obj;
				if (p != null) {
					phone = p.getPhone();
					
				}
				break;
			default:
				break;
			}
		};
	};
		
		/**
		 * Blocking; it runs on the worker thread started in onCreateView. It sends the shared
		 * request map as it stands without adding entries. A missing "phone" key or bad JSON is
		 * only logged, which leaves phone empty so the call button stays inert.
		 */
		private void getPhone() {
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		    if(activeNetInfo != null && activeNetInfo.isAvailable())
		    {
			String responseData = CommonDao.soapRequestUser(
					"GetPhoneService", map, context);
			JSONObject object;
			try {
				object = new JSONObject(responseData);
				
				PhoneServiceList pp = new PhoneServiceList();
				
				pp.setPhone(object.getString("phone"));
					Message m = new Message();
					m.obj= pp;
					m.what=1;
						
						// sendMessage queues it to the main thread, where handleMessage assigns
						// phone.
						handlerpp.sendMessage(m);
					
							} catch (JSONException e) {
								e.printStackTrace();
							}
		    }

		}
		

	/**
	 * Runs inside GetdateAsyncTaskData's background step. It puts customerID into the shared
	 * request map, calls GetDangAnSelfByID and copies each field into a new record. The opt
	 * getters turn missing keys into 0 or "", so a reply without "ID" yields ID 0, which the task
	 * treats as no record.
	 */
	private  DangAnSelfByID getData() {
		map.put("customerID", CustomerID);
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    if(activeNetInfo != null && activeNetInfo.isAvailable())
	    {
	    	Log.e("MyTest", "==电子病历主界面=map="+map.toString());
		String jsonstr = CommonDao.soapRequestdangan(
				"GetDangAnSelfByID", map, context);
		Log.e("MyTest", "==电子病历主界面=jsonstr="+jsonstr);
		JSONObject object;
		try {
			object = new JSONObject(jsonstr);
	
			DangAnSelfByID db = new DangAnSelfByID();

			db.setID(object.optInt("ID"));
			db.setName(object.optString("Name"));
			db.setShengFenCode(object.optString("ShengFenCode"));
			db.setSex(object.optString("Sex"));
			db.setRelation(object.optString("Relation"));
			db.setTel(object.optString("Tel"));
			db.setMinZu(object.optString("MinZu"));
			db.setXueXing(object.optString("XueXing"));
			db.setGuoMinYao(object.optString("GuoMinYao"));
			db.setHistoryBing(object.optString("HistoryBing"));
			db.setShouShu(object.optString("ShouShu"));
			db.setYiChuanBing(object.optString("YiChuanBing"));
			db.setAge(object.optInt("Age"));
			db.setShenGao(object.optInt("ShenGao"));
			db.setWeight(object.optInt("Weight"));
			db.setNo(object.optString("No"));
			db.setBMI(object.optString("BMI"));
			db.setJBing(object.optString("JBing"));
			db.setBirthday(object.optString("Birthday"));
			db.setHistoryBingDay(object.optString("HistoryBingDay"));
			db.setShouShuDay(object.optString("ShouShuDay"));
			db.setHeadImg(object.optString("HeadImg"));
			// The shared record is replaced only after every field is copied, so a parse failure
			// leaves the earlier record in place.
			dByID = db;

		} catch (JSONException e) {
			e.printStackTrace();
		}
	    }

		// Returns the shared field rather than the local object, so offline or after a parse error
		// the caller gets whatever record was loaded before.
		return dByID;

	}
	/**
	 * Same parsing as getData, but it sends dangAnID to GetDangAnByID. danganid must be set before
	 * the call, as the result code 40 branch does.
	 */
	private DangAnSelfByID getDataId() {
		map.put("dangAnID", danganid);
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    if(activeNetInfo != null && activeNetInfo.isAvailable())
	    {
		String jsonstr = CommonDao.soapRequestdangan(
				"GetDangAnByID", map, context);
		JSONObject object;
		try {
			object = new JSONObject(jsonstr);

			DangAnSelfByID db = new DangAnSelfByID();

			db.setID(object.optInt("ID"));
			db.setName(object.optString("Name"));
			db.setShengFenCode(object.optString("ShengFenCode"));
			db.setSex(object.optString("Sex"));
			db.setRelation(object.optString("Relation"));
			db.setTel(object.optString("Tel"));
			db.setMinZu(object.optString("MinZu"));
			db.setXueXing(object.optString("XueXing"));
			db.setGuoMinYao(object.optString("GuoMinYao"));
			db.setHistoryBing(object.optString("HistoryBing"));
			db.setShouShu(object.optString("ShouShu"));
			db.setYiChuanBing(object.optString("YiChuanBing"));
			db.setAge(object.optInt("Age"));
			db.setShenGao(object.optInt("ShenGao"));
			db.setWeight(object.optInt("Weight"));
			db.setNo(object.optString("No"));
			db.setBMI(object.optString("BMI"));
			db.setJBing(object.optString("JBing"));
			db.setBirthday(object.optString("Birthday"));
			db.setHistoryBingDay(object.optString("HistoryBingDay"));
			db.setShouShuDay(object.optString("ShouShuDay"));
			db.setHeadImg(object.optString("HeadImg"));
			dByID = db;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    }
		return dByID;

	}

	
	/**
	 * 设置各入口的点击事件
	 */
	private void listener() {
		// Viewing records also needs HasSelfDangan "1". A logged-in user without it gets neither a
		// toast nor a new screen.
		view.findViewById(R.id.ivCheckMedial).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
							MentionUtil.showToast(context, "请先登录或注册");
						} else if (islogin.equals("0")&&HasSelfDangan.equals("1")) {
							Intent intent = new Intent(context,
									CheckMedialActivity.class);
							// Request code 40. A chosen record comes back with result code 40,
							// which reloads the card by record ID.
							startActivityForResult(intent, 40);
						}
					}
				});
		// The entries from here down repeat one gate: logged out shows the login toast, and flag
		// "0" opens the target screen.
		view.findViewById(R.id.ibLaboratoryReport).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
							MentionUtil.showToast(context, "请先登录或注册");
						} else if (islogin.equals("0")) {
							Intent intent = new Intent(context,
									LaboratoryReportActivity.class);
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.ibPrescription).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
							MentionUtil.showToast(context, "请先登录或注册");
						} else if (islogin.equals("0")) {
							Intent intent = new Intent(context,
									PrescriptionActivity.class);
							startActivity(intent);
						}
					}
				});
		// The call entry has no login gate; quitDialog only needs a fetched number.
		view.findViewById(R.id.ibCall).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				quitDialog();
					}
		});
		view.findViewById(R.id.ibDoctorAdvice).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
							MentionUtil.showToast(context, "请先登录或注册");
						} else if (islogin.equals("0")) {
							Intent intent = new Intent(context,
									DoctorAdviceActivity.class);
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.ibMyLog).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
					MentionUtil.showToast(context, "请先登录或注册");
				} else if (islogin.equals("0")) {
					Intent intent = new Intent(context,
							MyLogActivity.class);
					startActivity(intent);
				}
			}
		});
		view.findViewById(R.id.llPersonal_file).setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
					MentionUtil.showToast(context, "请先登录或注册");
				} else if (islogin.equals("0")) {
					Intent intent = new Intent(context,
							OneSelfRecordActivity.class);
					startActivity(intent);
				}
			}
		});
		view.findViewById(R.id.ibconsult).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
					MentionUtil.showToast(context, "请先登录或注册");
				} else if (islogin.equals("0")) {
					Intent intent = new Intent(context,
							MyConsultSelfActivity.class);
					startActivity(intent);
				}			}
		});
		view.findViewById(R.id.ibAppointment).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
					MentionUtil.showToast(context, "请先登录或注册");
				} else if (islogin.equals("0")) {
					Intent intent = new Intent(context,
							MyAppointmentSelfActivity.class);
					startActivity(intent);
				}	
			}
		});
		view.findViewById(R.id.ibMedications).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
					MentionUtil.showToast(context, "请先登录或注册");
				} else if (islogin.equals("0")) {
					Intent intent = new Intent(context,
							MyMedicationsActivity.class);
					startActivity(intent);
				}			}
		});
		// Here any flag other than "1", with a customer ID present, opens the add screen. Request
		// code 50 pairs with result code 50 below.
		ivAddMedial.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (islogin.equals("1")||TextUtils.isEmpty(CustomerID)) {
					MentionUtil.showToast(context, "请先登录或注册");
				} else  {
				Intent intent = new Intent(context,AddMedicalActivity.class);
				startActivityForResult(intent, 50);

				}
				}
		});
		
		
	}


	


	/**
	 * Branches on the result code set by the launched screen, not on the request code: 30 after
	 * login, 50 after adding a record and 40 after choosing one. The 50 and 40 branches call
	 * listener again when they finish.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login succeeded: reveal the card and picture, reread the three stored values and load
		// the own record by customer ID.
		if (resultCode == 30) {
			view.findViewById(R.id.rlNoLogins).setVisibility(View.GONE);
			view.findViewById(R.id.ivPic).setVisibility(View.VISIBLE);
			view.findViewById(R.id.llPersonal_file).setVisibility(View.VISIBLE);
			HasSelfDangan = SharedPreferenceUtil.getInfoString(context,
					"HasSelfDangan");
			CustomerID = SharedPreferenceUtil
					.getInfoString(context, "CustomerID");
			islogin = SharedPreferenceUtil
					.getInfoString(context, "is_login");
   	datas = new GetdateAsyncTaskData();
   		datas.execute();
	
		
		}
		if (resultCode == 50) {
			// The new record's ID is read from daidmsg and stored again as danganid. Name, age and
			// type come straight from preferences rather than from a server call.
			daidmsg = SharedPreferenceUtil.getInfoString(context,"daidmsg");
			System.out.println("==解析到的数据 daidmsg="+daidmsg);
			SharedPreferenceUtil.putInfoString(context, "danganid",daidmsg);
			view.findViewById(R.id.llPersonal_file).setVisibility(View.VISIBLE);
	          view.findViewById(R.id.rlWriter).setVisibility(View.GONE);
	         relation = SharedPreferenceUtil.getInfoString(context,"relation");
	        name = SharedPreferenceUtil.getInfoString(context, "name");
	      age = SharedPreferenceUtil.getInfoString(context, "Age");
	      type = SharedPreferenceUtil.getInfoString(context, "type");
	    HasSelfDangan = SharedPreferenceUtil.getInfoString(context,"HasSelfDangan");
	         tvName.setText(name);// 建档案的名字
	 			tvAge.setText(age);
	 			tvXuexing.setText(type);
	 			// This replaces the card's listener with one that opens the record screen without
	 			// the login gate; the listener call at the end of this branch sets the gated one
	 			// again.
	 			view.findViewById(R.id.llPersonal_file).setOnClickListener(new OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(context,OneSelfRecordActivity.class);
	 					startActivity(intent);		
	 				}
	 			});
	 			// Family and colleague records swap the picture for a matching badge. Any other
	 			// relation leaves the picture as it was.
	 			if (relation.equals("家人")) {
	 				
					ivPic.setVisibility(View.GONE);
					view.findViewById(R.id.iv_myfamily).setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.my_family));
					view.findViewById(R.id.iv_myfamily).setVisibility(View.VISIBLE);
				
				}else if(relation.equals("同事")) {
					ivPic.setVisibility(View.GONE);
					view.findViewById(R.id.iv_myfamily).setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.my_colleague));
					view.findViewById(R.id.iv_myfamily).setVisibility(View.VISIBLE);
					}
			listener();
		}
		if (resultCode == 40) {
			view.findViewById(R.id.rlWriter).setVisibility(View.GONE);
			danganid = SharedPreferenceUtil.getInfoString(context,
					"danganid");
			String Relation = SharedPreferenceUtil.getInfoString(context,
					"relation");
			// Relation decides how the chosen record loads. Family or colleague shows a badge and
			// uses GetdateAsyncTask. Self shows the photo and hides the card, and
			// GetdateAsyncTaskDataId then makes the card visible again and loads the head image.
			if (Relation.equals("家人")) {
				ivPic.setVisibility(View.GONE);
				view.findViewById(R.id.rlBigBg).setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.big_bg2));
				view.findViewById(R.id.iv_myfamily).setVisibility(View.VISIBLE);
				view.findViewById(R.id.iv_myfamily).setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.my_family));
				view.findViewById(R.id.llPersonal_file).setVisibility(View.VISIBLE);
				gAsyncTask = new GetdateAsyncTask();
				gAsyncTask.execute();
			
			}else if(Relation.equals("同事")) {
				ivPic.setVisibility(View.GONE);
				view.findViewById(R.id.iv_myfamily).setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.my_colleague));
				view.findViewById(R.id.iv_myfamily).setVisibility(View.VISIBLE);
				view.findViewById(R.id.rlBigBg).setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.big_bg2));
				view.findViewById(R.id.llPersonal_file).setVisibility(View.VISIBLE);
				gAsyncTask = new GetdateAsyncTask();
				gAsyncTask.execute();
			}
			else if (Relation.equals("本人")) {
				ivPic.setVisibility(View.VISIBLE);
				view.findViewById(R.id.rlBigBg).setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.big_bg2));
				view.findViewById(R.id.llPersonal_file).setVisibility(View.GONE);
				view.findViewById(R.id.ivPic).setVisibility(View.VISIBLE);
				view.findViewById(R.id.iv_myfamily).setVisibility(View.GONE);
				datasDataId = new GetdateAsyncTaskDataId();
				datasDataId.execute();
			}
			listener();
		}

	}

	/**
	 * Loads the record for danganid in the background and fills the name, age and XueXing fields.
	 * Unlike GetdateAsyncTaskDataId, it leaves the header picture unchanged.
	 */
	class GetdateAsyncTask extends AsyncTask<String, Integer, DangAnSelfByID> {

		@Override
		protected DangAnSelfByID doInBackground(String... arg0) {
			getDataId();
			// The return value of getDataId is ignored; the task returns the shared dByID, which
			// getDataId has just set or left unchanged.
			return dByID;
		}

		@Override
		protected void onPostExecute(DangAnSelfByID result) {
			view.findViewById(R.id.llPersonal_file).setVisibility(
					View.VISIBLE);

			tvName.setText(result.getName());
			// Age is an int, so it is concatenated onto an empty string to get text; a missing Age
			// shows as "0".
			tvAge.setText("" + result.getAge());
			tvXuexing.setText(result.getXueXing());

			super.onPostExecute(result);
		}

	}

	/**
	 * Loads the own record by customer ID and decides from its ID whether the record card is
	 * shown.
	 */
	class GetdateAsyncTaskData
			extends			AsyncTask<String, Integer, DangAnSelfByID> {

		@Override
		protected DangAnSelfByID doInBackground(String... arg0) {
			getData();
			return dByID;
		}

		@Override
		protected void onPostExecute(DangAnSelfByID result) {
			System.out.println("==解析到的数据 "+"result="+result);
			
			// The numeric ID is stored as text, so a reply without an ID is saved as "0".
			SharedPreferenceUtil.putInfoString(context, "danganid", result.getID()+"");
				danganid =result.getID()+"";
				System.out.println("==解析到的数据 "+"danganid="+danganid);
				
				// ID "0" means no own record, so the card stays hidden and the writer area keeps
				// its visibility.
				if (danganid.equals("0")) {
					view.findViewById(R.id.llPersonal_file).setVisibility(
							View.GONE);

				}  else if (!danganid.equals("0")) {
                    view.findViewById(R.id.rlWriter).setVisibility(
								View.GONE);
					view.findViewById(R.id.llPersonal_file).setVisibility(
							View.VISIBLE);

				
					tvName.setText(result.getName());
					tvAge.setText("" + result.getAge());
					tvXuexing.setText(result.getXueXing());
					// An empty HeadImg keeps the placeholder. Otherwise the inherited imageLoader
					// is initialised with default settings each time before it displays the URL
					// into ivPic.
					if(!result.getHeadImg().isEmpty()){
						imageLoader.init(ImageLoaderConfiguration.createDefault(context));
						imageLoader.displayImage(result.getHeadImg(), ivPic, options);
					}
					if(islogin.equals("0")){
						if (HasSelfDangan.equals("0")&&TextUtils.isEmpty(danganid)) {
							MentionUtil.showToast(context, "请添加电子病历");
						}else if(HasSelfDangan.equals("1")&&!TextUtils.isEmpty(danganid))
						{
							view.findViewById(R.id.llPersonal_file).setVisibility(View.VISIBLE);	
						}
					}
									}
					
				
			
			super.onPostExecute(result);
		}

	}
	/**
	 * Loads the record for danganid when the chosen record is the user's own. It shows the card
	 * with its text fields and also loads the head image.
	 */
	class GetdateAsyncTaskDataId
	extends			AsyncTask<String, Integer, DangAnSelfByID> {

@Override
protected DangAnSelfByID doInBackground(String... arg0) {
	getDataId();
	return dByID;
}

@Override
protected void onPostExecute(DangAnSelfByID result) {
	view.findViewById(R.id.llPersonal_file).setVisibility(
			View.VISIBLE);

	tvName.setText(result.getName());
	tvAge.setText("" + result.getAge());
	tvXuexing.setText(result.getXueXing());
	if(!result.getHeadImg().isEmpty()){
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(result.getHeadImg(), ivPic, options);
	}
	
	super.onPostExecute(result);
}

}


	@Override
	public void onResume() {
		super.onResume();
		// Only logs the resume, through the litesuits log helper; no data is reloaded when the
		// fragment comes back.
		com.litesuits.android.log.Log.i("onResume");
	}

}
