/*
 * Shows a paged list of doctors that the user can browse, search by keyword, or narrow by title or
 * by department, and opens a doctor's detail screen from a row. Every request writes its query
 * into the map field and calls the GetDoctorPaged SOAP action off the main thread. The rows end up
 * in defaultLists, which is the one list every DoctorAdapter wraps. Each of the four first-page
 * loaders (getData, getDatasSou, getDatas, getdataa1) leads, on the main thread, to a scroll
 * listener that calls its matching next-page loader; that loader posts rows to handlermore for
 * appending. The pageIn and getMore fields carry paging state between these threads, and the
 * fragment also fetches the user's profile record and stores its ID in shared preferences.
 */
package com.example.userappdemo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.DoctorDetailActivity2;
import com.example.userappdemo.adapter.DoctorTitleAdapter;
import com.example.userappdemo.bean.DangAnSelfByID;
import com.example.userappdemo.bean.DiseaseList;
import com.example.userappdemo.bean.DoctorDefaultList;
import com.example.userappdemo.bean.DoctorTitleList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.ImageLoader;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.Until;
import com.example.userappdemo.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名医专家
 */
public class FamousDoctorExpertFragment extends SuperFragment {
	/**
	 * pageIndex is the page a fresh load or search asks for, starting at 1. pageIn is the page
	 * every "load more" request asks for. handlermore adds one after each page it appends, so with
	 * pageSize 8 the third "more" request sends pageIndex 4. A new search or filter sets it back to 2.
	 */
	private int pageIndex = 1;
	private int pageIn=2;
	/**
	 * Rows asked for per page by every doctor request. getDatasSou's short-page test uses the
	 * literal 7, not this field.
	 */
	private int pageSize = 8;
	/**
	 * A custom list view. Every scroll listener here passes it the first visible index through
	 * setFirstItemIndex.
	 */
	private MyListView lvDoctor;

	/**
	 * Replaced by a new DoctorAdapter over defaultLists whenever a first page is shown.
	 * handlermore only notifies it, so one of those first loads must have run before any next page
	 * arrives.
	 */
	private DoctorAdapter adapter;
	/** The title and department popups' adapters, told when getData has filled their lists. */
	private DoctorTitleAdapter titleAdapter, diseaseAdapter;
	/**
	 * The rows on screen. Click and filter handlers clear it before a first-page loader refills
	 * it, and handlermore appends later pages to it on the main thread.
	 */
	private List<DoctorDefaultList> defaultLists;
	/**
	 * Backing list of the title popup. getData's posted Runnable fills it once, on the main
	 * thread.
	 */
	private List<DoctorTitleList> doctorTitleLists;
	/**
	 * Backing list of the department popup, filled in the same Runnable as the title list.
	 */
	private List<DiseaseList> diseaseLists;
	/**
	 * tvNameFind opens the title popup and later shows the chosen title, tvSelectOffice does the
	 * same for departments, tvSou runs a search, and tvMessage is the no-result text that
	 * handlernull shows.
	 */
	private TextView tvNameFind, tvSelectOffice, tvSou, tvMessage;

	/**
	 * tvSouSuo is an ImageView that opens the search frame; ivSou starts a search just as tvSou
	 * does.
	 */
	private ImageView ivBack, tvSouSuo, ivSou;
	private EditText etSearch;
	// 检索下方的popowindow
	private PopupWindow popupWindowfind, popupWindowHistory;
	// 屏幕宽度
	private int screenWidth;
	// 弹框窗口宽度
	private int dialgoWidth;
	/**
	 * True while the department popup is open. tvSelectOffice toggles it, while picking a
	 * department and refreshData clear it.
	 */
	private boolean isShowAllStyle = false;
	/**
	 * True while the title popup is open. tvNameFind toggles it, while refreshData and
	 * tvSelectOffice clear it.
	 */
	private boolean isDistance = false;
	private TextView tvTop;
	/**
	 * Read from shared preferences in initView and sent by getData1 as the customerID entry.
	 */
	private String CustomerID;
	/**
	 * The profile task started in onCreateView.
	 */
	private GetdateAsyncTaskData datas;
	/**
	 * Gate for both search buttons: they only clear and refetch while it is true. afterTextChanged
	 * sets it on every edit, and handlermore clears it when a next page arrives while the loading
	 * dialog is still up.
	 */
	boolean isSou;
	/**
	 * Written by getDatasSou and read later by getDatasSouMore, each on its own worker thread.
	 * volatile makes the write visible to the later reader.
	 */
	private volatile String souKeyword;
	private DisplayImageOptions options;
	private Getdatedataa getdatedataa;
	/**
	 * Name of the picked title, which refreshData shows on tvNameFind.
	 */
	private String orderName;
	private Getdatedatas getdatedatas;
	private String results;
	/**
	 * Loading dialog shown at the end of initView. The first-page handlers and tasks, as well as
	 * handlermore, dismiss it if it is still showing.
	 */
	ProgressDialog pd;
	/**
	 * Profile record. It starts as the empty DangAnSelfByID from initView and is replaced only
	 * when getData1 reads a whole reply.
	 */
	private DangAnSelfByID dByID;
	private String danganid;
	// 职称
	private int stage_type;
	/**
	 * Id of the picked department, sent as bingID. stage_type above holds the picked title's Id,
	 * sent as titleID.
	 */
	private int sta_type;
	/**
	 * Once true, every scroll listener stops fetching, and some show the "all loaded" toast
	 * instead. getDatasSou sets it when a search page is short, and handlermore and handlersou set
	 * it on message 2 (handlermore gets 2 when a "more" page comes back empty). A new search or
	 * filter sets it back to false.
	 */
	private boolean getMore = false;
	ImageLoader imageLoaders = new ImageLoader();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_famous_doctor, container,
				false);
		// initView looks every widget up in view, so it must run after the inflate above.
		initView();
		String CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");// 获取文件中保存的值
		Map<String, String> map = new LinkedHashMap<String, String>();
		// 添加一个键值对
		map.put("customerID", CustomerID);
		// Fetches the profile off the main thread. Its onPostExecute saves the record's ID in
		// shared preferences.
		datas = new GetdateAsyncTaskData();
		datas.execute();
		return view;
	}

	private void initView() {
		// Search buttons start enabled.
		isSou = true;
		Log.e(Until.tag("FamousDoctorExpertFragment"), "-御康名医-initView--");
		// Blank record that getData1 returns if no reply is read.
		dByID = new DangAnSelfByID();
		doctorTitleLists = new ArrayList<DoctorTitleList>();
		diseaseLists = new ArrayList<DiseaseList>();
		defaultLists = new ArrayList<DoctorDefaultList>();
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		tvSelectOffice = (TextView) view.findViewById(R.id.tvSelectOffice);
		tvMessage = (TextView) view.findViewById(R.id.tvMessage);
		tvNameFind = (TextView) view.findViewById(R.id.tvNameFind);

		tvSou = (TextView) view.findViewById(R.id.tvSou);

		lvDoctor = (MyListView) view.findViewById(R.id.lvDoctor);
		ivBack = (ImageView) view.findViewById(R.id.ivBack);
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		ivSou = (ImageView) view.findViewById(R.id.ivSou);
		tvSouSuo = (ImageView) view.findViewById(R.id.tvSouSuo);
		etSearch = (EditText) view.findViewById(R.id.etSearch1);
		tvTop.setText("御康名医");
		tvSouSuo.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		// 图片加载配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Full screen width, used as each popup's width and, through dialgoWidth, in the popups'
		// horizontal offset.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// Swaps the title bar for the search frame and opens the keyboard on the search box.
		// handlerEditText message 3 swaps them back.
		tvSouSuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tvTop.setVisibility(View.GONE);
				tvSouSuo.setVisibility(View.GONE);
				ivBack.setVisibility(View.GONE);
				Log.i(Until.tag("FamousDoctorExpertFragment"),
						"=====ivBack=====");
				view.findViewById(R.id.rlSearchFrameDelete).setVisibility(
						View.VISIBLE);
				tvSou.setVisibility(View.VISIBLE);
				// 获取焦点
				etSearch.requestFocus();
				// 弹出软键盘
				InputMethodManager imm = (InputMethodManager) etSearch
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// 收搜
		tvSou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the keyboard, then either closes the search frame through message 3 when
				// the box is empty, or starts a fresh keyword search from page 1.
				ivBack.setVisibility(View.VISIBLE);
				// 关闭键盘
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				if (TextUtils.isEmpty(etSearch.getText().toString())) {
					handlerEditText.sendEmptyMessage(3);
					etSearch.requestFocus();
				} else {
					Log.i(Until.tag("FamousDoctorExpertFragment"),
							"--tvSou--isisis=" + isSou);
					// The rows are cleared and the current adapter is told before the thread
					// starts, so the list empties at once. getDatasSou then refills defaultLists.
					if (isSou) {
						pageIndex = 1;
						defaultLists.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// getDatasSou does network I/O, so it runs on a new thread rather than the
						// main thread.
						new Thread() {
							@Override
							public void run() {
								getDatasSou();
							}
						}.start();
					}
				}
			}
		});
		// 医生搜索
		ivSou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 关闭键盘
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				if (TextUtils.isEmpty(etSearch.getText().toString())) {
					MentionUtil.showToast(context, "搜索内容不能为空");
					etSearch.requestFocus();
				} else {
					Log.e(Until.tag("FamousDoctorExpertFragment"),
							"--tvSou--isSou=" + isSou);
					if (isSou) {
						defaultLists.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						new Thread() {
							@Override
							public void run() {
								getDatasSou();
							}
						}.start();
					}
				}
			}
		});
		// 搜索输入框的事件响应
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入内容不为空时按钮显示为搜索，否则显示为取消
				if (etSearch.length() > 0) {
					// Message 1 labels tvSou for a search and shows the back arrow; message 0
					// labels it for an empty box.
					handlerEditText.sendEmptyMessage(1);
					System.out.println("====内容是=：" + etSearch.getText().toString());
				} else {
					System.out.println("====搜索框中没有内容");
					handlerEditText.sendEmptyMessage(0);
				}
				// Any edit re-enables the search buttons, including after handlermore has turned
				// them off.
				isSou = true;
				System.out.println("====内容是=：" + etSearch.length());
			}
		});
		etSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box sets tvSou's label for the text it holds, as afterTextChanged
				// does, but leaves isSou untouched.
				etSearch.requestFocus();
				System.out.println("==========输入============");
				if ("".equals(etSearch.getText().toString())) {
					System.out.println("====搜索框中没有内容");
					handlerEditText.sendEmptyMessage(0);
				} else {
					handlerEditText.sendEmptyMessage(1);
					System.out.println("====内容是=："
							+ etSearch.getText().toString());
				}
			}
		});
		tvNameFind.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Closes the department popup first, so at most one popup is open at a time.
				isShowAllStyle = false;
				if (null != popupWindowHistory) {
					popupWindowHistory.dismiss();
				}
				// isDistance tells whether the title popup is open, so a second tap closes it and
				// resets the tab colours.
				if (isDistance) {
					popupWindowfind.dismiss();
					tvNameFind.setTextColor(getResources().getColor(
							R.color.white));
					tvSelectOffice.setTextColor(getResources().getColor(
							R.color.text_color));
					isDistance = false;
				} else {
					view.findViewById(R.id.rlAllMerchant).setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.check_doctor));
					view.findViewById(R.id.rlPaizi).setBackgroundDrawable(
							getResources().getDrawable(R.drawable.btn_right));
					tvNameFind.setTextColor(getResources().getColor(
							R.color.white));
					tvSelectOffice.setTextColor(getResources().getColor(
							R.color.text_color));
					isDistance = true;

					// Offset (screenWidth - dialgoWidth) / 2. For example, on a 1080-pixel screen
					// dialgoWidth is 540, so the popup is shifted 270 pixels right of the tapped
					// view.
					popupWindowfind
							.showAsDropDown(
									v,
									(screenWidth - dialgoWidth) / 2, 0);
				}
			}
		});
		// Both popups are built here, after the tab listeners are set. Those listeners only use
		// the popups on a tap, and by then both exist; initPopupWindowVisit also sets dialgoWidth,
		// which both tabs use.
		initPopupWindowVisit();// 职称
		initPopupWindowHistory();// 科室
		// 选择科室
		tvSelectOffice.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {

				// Works like the title tab in mirror: it closes the title popup, then toggles the
				// department popup through isShowAllStyle and highlights the right-hand tab.
				isDistance = false;
				if (null != popupWindowfind) {
					popupWindowfind.dismiss();
				}
				if (isShowAllStyle) {
					popupWindowHistory.dismiss();
					tvSelectOffice.setTextColor(getResources().getColor(
							R.color.white));
					isShowAllStyle = false;
				} else {
					view.findViewById(R.id.rlAllMerchant).setBackgroundDrawable(
							getResources().getDrawable(R.drawable.btn_left));
					view.findViewById(R.id.rlPaizi).setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.btn_right_check_zhong));
					tvSelectOffice.setTextColor(getResources().getColor(
							R.color.white));
					tvNameFind.setTextColor(getResources().getColor(
							R.color.text_color));
					isShowAllStyle = true;
					popupWindowHistory
							.showAsDropDown(
									v,
									(screenWidth - dialgoWidth) / 2, 0);
				}
			}
		});
		// 加载框
		pd = new ProgressDialog(context);
		// Touching outside does not dismiss the dialog, and its cancel listener does nothing.
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		pd.setMessage("正在加载");
		pd.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so initView has already made the popup adapters that getData's
		// posted Runnable notifies.
		super.onActivityCreated(savedInstanceState);

		// 判断网络是否连接
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// With no active network only a toast is shown, and getData does not run.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			Toast.makeText(getActivity().getApplicationContext(), "无网络,请检查设置网络!",
					Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {

				@Override
				public void run() {
					getData();
				}

			}.start();
		}
	}
	private  void getDataMore(){
		// Next page of the unfiltered list, run on the scroll listener's worker thread: page
		// pageIn with no title, department or keyword. Rows go to handlermore as message 1, or as
		// message 2 when the page is empty; with no network nothing is sent.
		map.put("titleID", "0");
		map.put("bingID", "0");
		map.put("keyword", " ");
		map.put("pageIndex", String.valueOf(pageIn));
		Log.i("bbb", "pageIndex里面值得变化========:" + pageIndex);
		map.put("pageSize", String.valueOf(pageSize));
		// 判断网络是否连接
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonstr = (String) CommonDao.soapRequest(
					"GetDoctorPaged", map, context);
			Log.i("aaa", "访问网络得到的数据:" + jsonstr);
			try {
				// 将json字符串转成json数组
				List<DoctorDefaultList> rows = new ArrayList<DoctorDefaultList>();
				JSONArray array = new JSONArray(jsonstr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					DoctorDefaultList bean = new DoctorDefaultList();
					Log.i("aaa", "array中的object:" + object.toString());
					bean.setDoctorName(object.optString("DoctorName"));
					bean.setTitle(object.optString("Title"));
					bean.setHospital(object.optString("Hospital"));
					bean.setScore(object.optString("Score"));
					bean.setAdept(object.optString("Adept"));
					bean.setDemo(object.optString("Demo"));
					bean.setImg(object.optString("Img"));
					bean.setID(object.optInt("ID"));
					bean.setIsHot(object.optInt("IsHot"));
					bean.setZiXunFee(object.optInt("ZiXunFee"));
					bean.setYuYueFee(object.optInt("YuYueFee"));
					bean.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
					rows.add(bean);
				}
				// Rows are gathered in a local list and passed in the message, so defaultLists is
				// not touched on this thread. For example, pageIn 3 returning 8 rows sends message
				// 1, and handlermore then moves pageIn to 4.
				handlermore.obtainMessage(array.length() == 0 ? 2 : 1, rows).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// 初始化数据
	private void getData() {
		// First load, run on one worker thread: page pageIndex of the unfiltered list, then the
		// title list, then the department list. Doctors go straight into defaultLists, and handler
		// message 1 shows them.
		map.put("titleID", "0");
		map.put("bingID", "0");
		map.put("keyword", " ");
		map.put("pageIndex", String.valueOf(pageIndex));
		map.put("pageSize", String.valueOf(pageSize));
		// 判断网络是否连接
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonstr = (String) CommonDao.soapRequest(
					"GetDoctorPaged", map, context);
			// A null reply skips both the rows and the handler message, but the title and
			// department requests below still run.
			if (jsonstr != null) {
				System.out.println("===列表数据：=" + jsonstr);
				try {
					// 将json字符串转成json数组
					JSONArray array = new JSONArray(jsonstr);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						DoctorDefaultList bean = new DoctorDefaultList();
						Log.i("aaa", "array中的object:" + object.toString());
						bean.setDoctorName(object.optString("DoctorName"));
						bean.setTitle(object.optString("Title"));
						bean.setHospital(object.optString("Hospital"));
						bean.setScore(object.optString("Score"));
						bean.setAdept(object.optString("Adept"));
						bean.setDemo(object.optString("Demo"));
						bean.setImg(object.optString("Img"));
						bean.setID(object.optInt("ID"));
						bean.setIsHot(object.optInt("IsHot"));
						bean.setZiXunFee(object.optInt("ZiXunFee"));
						bean.setYuYueFee(object.optInt("YuYueFee"));
						bean.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
						defaultLists.add(bean);
						Log.d("bbb", "`````````hh``" + defaultLists);
						Log.i("aaaaa", "得到数据" + bean.getDoctorName());
					}
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			final List<DoctorTitleList> titles = new ArrayList<DoctorTitleList>();
			final List<DiseaseList> diseases = new ArrayList<DiseaseList>();
			// Sent with the same map, so the paging entries set above go along with it.
			String jsonfind = (String) CommonDao.soapRequest(
					"GetDoctorTitleList", map, context);
			try {
				// 将json字符串转成json数组
				JSONArray array = new JSONArray(jsonfind);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					DoctorTitleList bean = new DoctorTitleList();
					Log.i("aaa", "array中的object:" + object.toString());
					bean.setId(object.optInt("Id"));
					bean.setName(object.optString("Name"));
					// Added to doctorTitleLists, the title popup's list, on the main thread below.
					titles.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonDisease = (String) CommonDao.soapRequest(
					"GetDiseaseList", map, context);
			try {
				// 将json字符串转成json数组
				JSONArray array = new JSONArray(jsonDisease);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					DiseaseList bean = new DiseaseList();
					Log.i("aaa", "array中的object:" + object.toString());
					bean.setId(object.optInt("Id"));
					bean.setName(object.optString("Name"));
					diseases.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The popups' lists are filled, and their adapters told, on the main thread.
			handler.post(new Runnable() {
				public void run() {
					doctorTitleLists.addAll(titles);
					diseaseLists.addAll(diseases);
					titleAdapter.notifyDataSetChanged();
					diseaseAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	private void getDatasSouMore() {
		// Next page of a keyword search: page pageIn with souKeyword. Rows go to handlermore
		// exactly as in getDataMore, with message 2 for an empty page.
		map.put("titleID", "0");
		map.put("bingID", "0");
		// The keyword is the one the current search was started with, not the text the search box
		// holds when the next page is fetched.
		map.put("keyword", souKeyword);
		map.put("pageIndex", String.valueOf(pageIn));
		map.put("pageSize", String.valueOf(pageSize));
		// 判断网络是否连接
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonstr = (String) CommonDao.soapRequest(
					"GetDoctorPaged", map, context);
			try {
				// 将json字符串转成json数组
				List<DoctorDefaultList> rows = new ArrayList<DoctorDefaultList>();
				JSONArray array = new JSONArray(jsonstr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					DoctorDefaultList bean = new DoctorDefaultList();
					bean.setDoctorName(object.optString("DoctorName"));
					bean.setTitle(object.optString("Title"));
					bean.setHospital(object.optString("Hospital"));
					bean.setScore(object.optString("Score"));
					bean.setIsHot(object.optInt("IsHot"));
					bean.setAdept(object.optString("Adept"));
					bean.setDemo(object.optString("Demo"));
					bean.setImg(object.optString("Img"));
					bean.setID(object.optInt("ID"));
					bean.setZiXunFee(object.optInt("ZiXunFee"));
					bean.setYuYueFee(object.optInt("YuYueFee"));
					bean.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
					rows.add(bean);
				}
				handlermore.obtainMessage(array.length() == 0 ? 2 : 1, rows).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// 医生搜索
	private void getDatasSou() {
		// First page of a keyword search, run on a worker thread. The trimmed box text is kept in
		// souKeyword for the next-page loader, and pageIn and getMore are reset to 2 and false
		// before the request.
		String search = etSearch.getText().toString().trim();
		souKeyword = search;
		map.put("titleID", "0");
		map.put("bingID", "0");
		map.put("keyword", search);
		map.put("pageIndex", String.valueOf(pageIndex));
		pageIn = 2;
		getMore = false;
		map.put("pageSize", String.valueOf(pageSize));
		Log.i(Until.tag("FamousDoctorExpertFragment"), "==医生所搜的数据map==" + map);
		String jsonstr = (String) CommonDao.soapRequest(
				"GetDoctorPaged", map, context);
		Log.i(Until.tag("FamousDoctorExpertFragment"), "==医生所搜的数据jsonstr==" + jsonstr);
		Log.i(Until.tag("FamousDoctorExpertFragment"),
				"==医生所搜的数据defaultLists==" + defaultLists.size());
		try {
			// 将json字符串转成json数组
			JSONArray array = new JSONArray(jsonstr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				DoctorDefaultList bean = new DoctorDefaultList();
				bean.setDoctorName(object.optString("DoctorName"));
				bean.setTitle(object.optString("Title"));
				bean.setHospital(object.optString("Hospital"));
				bean.setScore(object.optString("Score"));
				bean.setIsHot(object.optInt("IsHot"));
				bean.setAdept(object.optString("Adept"));
				bean.setDemo(object.optString("Demo"));
				bean.setImg(object.optString("Img"));
				bean.setID(object.optInt("ID"));
				bean.setZiXunFee(object.optInt("ZiXunFee"));
				bean.setYuYueFee(object.optInt("YuYueFee"));
				bean.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
				defaultLists.add(bean);
			}
			// A page shorter than 7 rows ends paging at once. For example, 5 rows sets getMore, so
			// reaching the end of the list fetches nothing more. With 7 or 8 rows the else branch
			// sends a handlersou message and the next line sends another, so two arrive and each
			// one rebuilds the listener and adapter.
			if (array.length() < 7) {
				getMore = true;
			} else {
				handlersou.sendEmptyMessage(1);
			}
			handlersou.sendEmptyMessage(1);
			// For zero rows, handlernull is sent after the handlersou message, so the no-result
			// text replaces the list that handlersou has just shown.
			if (array.length() == 0) {
				handlernull.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化职称选择器
	 */
	private void initPopupWindowVisit() {
		// Builds the title popup over doctorTitleLists. Picking a title stores its Id and Name,
		// closes the popup through refreshData, clears the rows and starts Getdatedatas for page
		// one of that title.
		View viewCategory = getActivity().getLayoutInflater().inflate(
				R.layout.show_sort_dialogs_style, null, false);
		ListView lvAllCategory = (ListView) viewCategory
				.findViewById(R.id.lvAllCategory);
		titleAdapter = new DoctorTitleAdapter(context,
				doctorTitleLists, new DoctorTitleAdapter.ItemClickEvent() {
					public void eventType(DoctorTitleList doctorTitleLists) {
						stage_type = doctorTitleLists.Id;
						orderName = doctorTitleLists.Name;
						refreshData();
						defaultLists.clear();
						getdatedatas = new  Getdatedatas();
						getdatedatas.execute();
					}
				});
		lvAllCategory.setAdapter(titleAdapter);
		// Popup as wide as the screen, with its height wrapping the list.
		popupWindowfind = new PopupWindow(viewCategory, screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindowfind.setBackgroundDrawable(new BitmapDrawable());
		popupWindowfind.setAnimationStyle(R.anim.slide_in_top);
		popupWindowfind.setFocusable(true);
		popupWindowfind.setOutsideTouchable(false);
		// Half the popup's width, which is half of screenWidth. Both tabs use it in their
		// drop-down offset.
		dialgoWidth = popupWindowfind.getWidth() / 2;
	}
	/**
	 * 初始化科室选择器
	 */
	private void initPopupWindowHistory() {
		// Builds the department popup over diseaseLists, with the same layout and adapter type as
		// the title popup. Picking an entry shows its Name on tvSelectOffice, closes the popup,
		// clears the rows and starts Getdatedataa.
		View viewCategory = getActivity().getLayoutInflater().inflate(
				R.layout.show_sort_dialogs_style, null, false);
		ListView lvAllCategory = (ListView) viewCategory
				.findViewById(R.id.lvAllCategory);
		lvAllCategory.setAdapter(diseaseAdapter = new DoctorTitleAdapter(context, diseaseLists,
				new DoctorTitleAdapter.ItemClickEvent() {
					public void eventType(DoctorTitleList disease) {
						// The disease Id is the bingID filter of getdataa1 and getdataamore.
						sta_type = disease.Id;
						tvSelectOffice.setText(disease.Name);
						popupWindowHistory.dismiss();
						isShowAllStyle = false;
						defaultLists.clear();
						getdatedataa = new Getdatedataa();
						getdatedataa.execute();
					}
				}));
		popupWindowHistory = new PopupWindow(viewCategory, screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindowHistory.setBackgroundDrawable(new BitmapDrawable());
		popupWindowHistory.setFocusable(true);
	}
	//职称
	class Getdatedatas extends AsyncTask<String, Integer, List<DoctorDefaultList>> {
		/**
		 * Loads page one for the picked title on the task's worker thread. It returns defaultLists
		 * itself, which is never null, so the null check in onPostExecute always passes.
		 */
		@Override
		protected List<DoctorDefaultList> doInBackground(String... params) {
			pageIndex = 1;
			getDatas(results);
			return defaultLists;
		}
		@Override
		protected void onPostExecute(List<DoctorDefaultList> result) {
			// The new listener replaces whichever one was set before, so "more" now fetches
			// further pages of the same title through getDatasMore.
			lvDoctor.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
					// End-of-list test: the last visible position must equal the row count, for
					// example position 8 with 8 rows, and scrolling must have stopped.
					if (lvDoctor.getLastVisiblePosition() == defaultLists
							.size()
							&& arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (!getMore) {
							new Thread() {
								@Override
								public void run() {
									getDatasMore();
									try {
										// This sleep runs on the worker thread after the fetch, so
										// the UI thread keeps handling scroll and touch events.
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
						} else {
							Toast.makeText(
									getActivity().getApplicationContext(), "数据已经加载完毕了",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					lvDoctor.setFirstItemIndex(firstVisibleItem);
				}
			});
			if (result != null) {
				tvMessage.setVisibility(View.GONE);
				lvDoctor.setVisibility(View.VISIBLE);
				// A fresh adapter over the same defaultLists replaces the previous one.
				adapter = new DoctorAdapter(context, defaultLists);
				lvDoctor.setAdapter(adapter);
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
			super.onPostExecute(result);
		}
	}
	//刷新数据
	@SuppressLint("NewApi")
	private void refreshData() {
		// Closes the title popup, shows orderName on tvNameFind and marks both popups closed, so
		// the next tap on either tab opens its popup rather than closing it.
		if (null != popupWindowfind) {
			popupWindowfind.dismiss();
			tvNameFind.setText(orderName);
			view.findViewById(R.id.rlAllMerchant).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.check_doctor));
			tvNameFind.setTextColor(getResources().getColor(
					R.color.white));
			isDistance = false;
		}
		isShowAllStyle = false;
	}
	private List<DoctorDefaultList> getdataa1(String result) {
		// Page one for the picked department: bingID is sta_type, and title and keyword are blank.
		// Rows go straight into defaultLists on the calling worker thread, pageIn and getMore are
		// reset for the listener that Getdatedataa installs, and the list is returned even if
		// nothing was fetched.
		map.put("titleID", "0");
		map.put("bingID", String.valueOf(sta_type));
		map.put("keyword", " ");
		map.put("pageIndex", String.valueOf(pageIndex));
		pageIn = 2;
		getMore = false;
		map.put("pageSize", String.valueOf(pageSize));
		// 判断网络是否连接
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsondocd = (String) CommonDao.soapRequest("GetDoctorPaged", map,context);
			System.out.println("请求医生搜索的数据" + jsondocd);
			try {
				// 将json字符串转成json数组
				JSONArray array = new JSONArray(jsondocd);
				Log.i("bbb", "array的长度:" + array.length());
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					DoctorDefaultList bean = new DoctorDefaultList();
					Log.i("aaa", "array中的object:" + object.toString());
					bean.setDoctorName(object.optString("DoctorName"));
					bean.setTitle(object.optString("Title"));
					bean.setHospital(object.optString("Hospital"));
					bean.setScore(object.optString("Score"));
					bean.setAdept(object.optString("Adept"));
					bean.setDemo(object.optString("Demo"));
					bean.setIsHot(object.optInt("IsHot"));
					bean.setImg(object.optString("Img"));
					bean.setID(object.optInt("ID"));
					bean.setZiXunFee(object.optInt("ZiXunFee"));
					bean.setYuYueFee(object.optInt("YuYueFee"));
					bean.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
					defaultLists.add(bean);
					Log.d("bbb", "`````````hh``" + defaultLists);
					Log.i("aaaaa", "得到数据" + bean.getDoctorName());
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultLists;
	}
	private void getdataamore() {
		// Next page for the picked department, page pageIn. Rows go to handlermore the same way as
		// in the other next-page loaders.
		map.put("titleID", "0");
		map.put("bingID", String.valueOf(sta_type));
		map.put("keyword", " ");
		map.put("pageIndex", String.valueOf(pageIn));
		map.put("pageSize", String.valueOf(pageSize));
		// 判断网络是否连接
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsondocd = (String) CommonDao.soapRequest(
					"GetDoctorPaged", map, context);
			try {
				// 将json字符串转成json数组
				List<DoctorDefaultList> rows = new ArrayList<DoctorDefaultList>();
				JSONArray array = new JSONArray(jsondocd);
				Log.i("bbb", "array的长度:" + array.length());
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					DoctorDefaultList bean = new DoctorDefaultList();
					Log.i("aaa", "array中的object:" + object.toString());
					bean.setDoctorName(object.optString("DoctorName"));
					bean.setTitle(object.optString("Title"));
					bean.setHospital(object.optString("Hospital"));
					bean.setScore(object.optString("Score"));
					bean.setAdept(object.optString("Adept"));
					bean.setDemo(object.optString("Demo"));
					bean.setIsHot(object.optInt("IsHot"));
					bean.setImg(object.optString("Img"));
					bean.setID(object.optInt("ID"));
					bean.setZiXunFee(object.optInt("ZiXunFee"));
					bean.setYuYueFee(object.optInt("YuYueFee"));
					bean.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
					rows.add(bean);
					Log.d("bbb", "`````````hh``" + defaultLists);
					Log.i("aaaaa", "得到数据" + bean.getDoctorName());
				}
				handlermore.obtainMessage(array.length() == 0 ? 2 : 1, rows).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// 按职称检索
	private List<DoctorDefaultList> getDatas(String result) {
		// Page one for the picked title: titleID is stage_type. Like getdataa1, it fills
		// defaultLists directly, resets pageIn and getMore, and returns the list whether or not
		// the request succeeded.
		map.put("titleID", String.valueOf(stage_type));
		map.put("bingID", "0");
		map.put("keyword", " ");
		map.put("pageIndex", String.valueOf(pageIndex));
		pageIn = 2;
		getMore = false;
		map.put("pageSize", String.valueOf(pageSize));
		// 判断网络是否连接
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsondoc = (String) CommonDao.soapRequest(
					"GetDoctorPaged", map, context);
			try {
				// 将json字符串转成json数组
				JSONArray array = new JSONArray(jsondoc);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					DoctorDefaultList bean = new DoctorDefaultList();
					bean.setDoctorName(object.optString("DoctorName"));
					bean.setTitle(object.optString("Title"));
					bean.setHospital(object.optString("Hospital"));
					bean.setScore(object.optString("Score"));
					bean.setAdept(object.optString("Adept"));
					bean.setDemo(object.optString("Demo"));
					bean.setImg(object.optString("Img"));
					bean.setIsHot(object.optInt("IsHot"));
					bean.setID(object.optInt("ID"));
					bean.setZiXunFee(object.optInt("ZiXunFee"));
					bean.setYuYueFee(object.optInt("YuYueFee"));
					bean.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
					defaultLists.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultLists;
	}
	private void getDatasMore() {
		// Next page for the picked title, page pageIn, posted to handlermore like the other
		// next-page loaders.
		map.put("titleID", String.valueOf(stage_type));
		map.put("bingID", "0");
		map.put("keyword", " ");
		map.put("pageIndex", String.valueOf(pageIn));
		map.put("pageSize", String.valueOf(pageSize));
		// 判断网络是否连接
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsondoc = (String) CommonDao.soapRequest(
					"GetDoctorPaged", map, context);
			System.out.println("请求医生搜索的数据=" + jsondoc);
			try {
				// 将json字符串转成json数组
				List<DoctorDefaultList> rows = new ArrayList<DoctorDefaultList>();
				JSONArray array = new JSONArray(jsondoc);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					DoctorDefaultList bean = new DoctorDefaultList();
					bean.setDoctorName(object.optString("DoctorName"));
					bean.setTitle(object.optString("Title"));
					bean.setHospital(object.optString("Hospital"));
					bean.setScore(object.optString("Score"));
					bean.setAdept(object.optString("Adept"));
					bean.setDemo(object.optString("Demo"));
					bean.setImg(object.optString("Img"));
					bean.setIsHot(object.optInt("IsHot"));
					bean.setID(object.optInt("ID"));
					bean.setZiXunFee(object.optInt("ZiXunFee"));
					bean.setYuYueFee(object.optInt("YuYueFee"));
					bean.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
					rows.add(bean);
				}
				handlermore.obtainMessage(array.length() == 0 ? 2 : 1, rows).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取当前用户电子病历
	 */
	private DangAnSelfByID getData1() {
		// Fetches the user's profile with the GetDangAnSelfByID action, keyed by customerID in the
		// map field. Each field is copied from the reply object, and optInt and optString fall
		// back to defaults for missing keys instead of throwing.
		map.put("customerID", CustomerID);
		// 判断网络是否连接
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			Log.e("MyTest", "==电子病历主界面=map=" + map.toString());
			String jsonstr = (String) CommonDao.soapRequestdangan(
					"GetDangAnSelfByID", map, context);
			Log.e("MyTest", "==电子病历主界面=jsonstr=" + jsonstr);
			try {
				// 将json字符串转成json对象
				JSONObject object = new JSONObject(jsonstr);
				DangAnSelfByID danganselfByID = new DangAnSelfByID();
				danganselfByID.setID(object.optInt("ID"));
				danganselfByID.setName(object.optString("Name"));
				danganselfByID.setShengFenCode(object.optString("ShengFenCode"));
				danganselfByID.setSex(object.optString("Sex"));
				danganselfByID.setRelation(object.optString("Relation"));
				danganselfByID.setTel(object.optString("Tel"));
				danganselfByID.setMinZu(object.optString("MinZu"));
				danganselfByID.setXueXing(object.optString("XueXing"));
				danganselfByID.setGuoMinYao(object.optString("GuoMinYao"));
				danganselfByID
						.setHistoryBing(object.optString("HistoryBing"));
				danganselfByID.setShouShu(object.optString("ShouShu"));
				danganselfByID.setYiChuanBing(object.optString("YiChuanBing"));
				danganselfByID.setAge(object.optInt("Age"));
				danganselfByID.setShenGao(object.optInt("ShenGao"));
				danganselfByID.setWeight(object.optInt("Weight"));
				danganselfByID.setNo(object.optString("No"));
				danganselfByID.setBMI(object.optString("BMI"));
				danganselfByID.setJBing(object.optString("JBing"));
				danganselfByID.setBirthday(object.optString("Birthday"));
				danganselfByID.setHistoryBingDay(object
						.optString("HistoryBingDay"));
				danganselfByID.setShouShuDay(object.optString("ShouShuDay"));
				danganselfByID.setHeadImg(object.optString("HeadImg"));
				// dByID is replaced only after the whole object is read, so a JSONException leaves
				// the previous record in place.
				dByID = danganselfByID;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dByID;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only calls super and logs; no request or result code is checked.
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("-------------");
		Log.e(Until.tag("FamousDoctorExpertFragment"), "==电子病历主界面中返回时执行=");

	}

	/**
	 * Loads the profile on a worker thread, then on the main thread saves its ID as a string under
	 * the preference key danganid111. For example, ID 12 is stored as "12", and if no reply was
	 * read the blank record's ID is saved.
	 */
	class GetdateAsyncTaskData extends
			AsyncTask<String, Integer, DangAnSelfByID> {
		@Override
		protected DangAnSelfByID doInBackground(String... params) {
			getData1();
			return dByID;
		}

		@Override
		protected void onPostExecute(DangAnSelfByID result) {
			System.out.println("==解析到的数据 result=" + result);
			// result is not null here, because getData1 returns dByID, which initView has already
			// set.
			String danganid = (result.getID()) + "";
			System.out.println("==解析到的数据 danganid=" + danganid);
			SharedPreferenceUtil.putInfoString(context, "danganid111", danganid);
			System.out.println("==解析到的数据 danganid已经保存=" + danganid);
			super.onPostExecute(result);
		}
	}

	/**
	 * Department counterpart of Getdatedatas: page one through getdataa1, then a scroll listener
	 * that pages through getdataamore.
	 */
	class Getdatedataa extends AsyncTask<String, Integer, List<DoctorDefaultList>> {
		@Override
		protected List<DoctorDefaultList> doInBackground(String... params) {
			// pageIndex is set back to 1 before getdataa1 reads it into the map.
			pageIndex = 1;
			getdataa1(results);
			return defaultLists;
		}

		@Override
		protected void onPostExecute(List<DoctorDefaultList> result) {
			// Replaces the previous listener, so "more" now fetches further pages of the picked
			// department.
			lvDoctor.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
					if (lvDoctor.getLastVisiblePosition() == defaultLists.size() && arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (!getMore) {
							new Thread() {
								@Override
								public void run() {
									getdataamore();
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
						} else {
							Toast.makeText(getActivity().getApplicationContext(), "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
						}
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					lvDoctor.setFirstItemIndex(firstVisibleItem);
				}
			});
			if (result != null) {
				tvMessage.setVisibility(View.GONE);
				lvDoctor.setVisibility(View.VISIBLE);
				adapter = new DoctorAdapter(context, defaultLists);
				lvDoctor.setAdapter(adapter);
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Main-thread end of getData. The unfiltered paging listener is installed before the what
	 * test, so any message installs it; message 1 also shows the rows in a new adapter if there
	 * are any.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			lvDoctor.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
					if (lvDoctor.getLastVisiblePosition() == defaultLists.size()
							&& arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (!getMore) {
							new Thread() {
								@Override
								public void run() {
									getDataMore();
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
						} else {
							Toast.makeText(getActivity().getApplicationContext(), "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
						}
					}
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					lvDoctor.setFirstItemIndex(firstVisibleItem);
				}
			});

			if (msg.what == 1) {
				// With an empty first page the list keeps its earlier visibility and adapter, but
				// the dialog still closes.
				if (defaultLists.size() > 0) {
					tvMessage.setVisibility(View.GONE);
					lvDoctor.setVisibility(View.VISIBLE);
					adapter = new DoctorAdapter(context, defaultLists);
					lvDoctor.setAdapter(adapter);
				}
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
	};
	/**
	 * Main-thread end of all four next-page loaders. Message 1 appends a page and advances pageIn;
	 * message 2, sent for an empty page, stops paging until a new search or filter clears getMore.
	 */
	private Handler handlermore = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Only a page with rows moves pageIn on. For example, pageIn 2 becomes 3 once page
				// 2 has arrived.
				pageIn+=1;
				lvDoctor.requestLayout();
				// Every DoctorAdapter is built on defaultLists itself, so the page's rows, added
				// here on the main thread, show up after this call.
				defaultLists.addAll((List<DoctorDefaultList>) msg.obj);
				adapter.notifyDataSetChanged();
				// isSou is cleared only in this branch, that is, when the loading dialog was still
				// showing when a next page arrived.
				if (pd.isShowing()) {
					pd.dismiss();
					isSou = false;
					Log.e(Until.tag("FamousDoctorExpertFragment"), "----isisis="+ isSou);
				}
			} else if (msg.what == 2) {
				getMore = true;
				Toast.makeText(getActivity().getApplicationContext(), "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Main-thread end of getDatasSou. Message 1 installs a keyword paging listener through
	 * getDatasSouMore and shows defaultLists in a new adapter; message 2 stops paging. This
	 * listener shows no toast once paging has stopped.
	 */
	private Handler handlersou = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				lvDoctor.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView arg0, int arg1) {
						if (lvDoctor.getLastVisiblePosition() == defaultLists
								.size()
								&& arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							if (!getMore) {
								new Thread() {
									@Override
									public void run() {
										getDatasSouMore();
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}.start();
							}
						}
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						lvDoctor.setFirstItemIndex(firstVisibleItem);
					}
				});
				tvMessage.setVisibility(View.GONE);
				lvDoctor.setVisibility(View.VISIBLE);
				adapter = new DoctorAdapter(context, defaultLists);
				lvDoctor.setAdapter(adapter);
				if (pd.isShowing()) {
					pd.dismiss();
				}
			} else if (msg.what == 2) {
				getMore = true;
				Toast.makeText(getActivity().getApplicationContext(), "数据已经加载完毕了",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	// 如果搜索到没有
	private Handler handlernull = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Hides the list and shows the no-result message. The next load that shows doctors reverses
			// this.
			if (msg.what == 1) {
				tvMessage.setVisibility(View.VISIBLE);
				lvDoctor.setVisibility(View.GONE);
			}
		}
	};

	// 搜索editeText的事件处理
	private Handler handlerEditText = new Handler() {
		// Search bar states: 0 and 1 set tvSou's label for an empty or non-empty box, and 1 also
		// shows the back arrow; 3 closes the search frame and brings back the title and the search
		// icon.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				tvSou.setText("取消");
			} else if (msg.what == 1) {
				tvSou.setText("搜索");
				ivBack.setVisibility(View.VISIBLE);
			} else if (msg.what == 3) {
				tvSouSuo.setVisibility(View.VISIBLE);
				tvTop.setVisibility(View.VISIBLE);
				view.findViewById(R.id.rlSearchFrameDelete).setVisibility(
						View.GONE);
				tvSou.setVisibility(View.GONE);
			}
		}
	};

	// 医生数据
	class DoctorAdapter extends BaseAdapter {
		/**
		 * Holds the caller's list by reference, so getCount and getView always read its current
		 * contents.
		 */
		private List<DoctorDefaultList> daList;
		private Context context;

		public DoctorAdapter(Context context, List<DoctorDefaultList> daList) {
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
			// The row id is the position, not the doctor's ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A reused row keeps its ViewHolder in the view's tag, so findViewById runs only for
			// newly inflated rows.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.famous_doctor_item,
						null);
				holder.ivPhoto = (ImageView) convertView
						.findViewById(R.id.ivPhoto);
				holder.ivqian = (ImageView) convertView
						.findViewById(R.id.ivqian);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvHistoryName = (TextView) convertView
						.findViewById(R.id.tvHistoryName);
				holder.tvConsultMoney = (TextView) convertView
						.findViewById(R.id.tvConsultMoney);
				holder.tvPicMoney = (TextView) convertView
						.findViewById(R.id.tvPicMoney);
				holder.tvPhotoMoney = (TextView) convertView
						.findViewById(R.id.tvPhotoMoney);
				holder.tvGood = (TextView) convertView.findViewById(R.id.tvGood);
				convertView.setTag(holder);
			}
			// tvPicMoney shows ZiXunFee and tvPhotoMoney shows PhoneZiXunFee, each as a plain
			// integer.
			holder.tvPicMoney.setText(daList.get(position).ZiXunFee + "");
			holder.tvPhotoMoney.setText(daList.get(position).PhoneZiXunFee + "");
			System.out.println(daList.get(position).ZiXunFee + "咨询费用==============");
			holder.tvName.setText(daList.get(position).DoctorName);
			holder.tvHistoryName.setText(daList.get(position).Title);
			holder.tvGood.setText("擅长：" + daList.get(position).Adept);

			// An empty Img skips loading and shows the default head image.
			if (!TextUtils.isEmpty(daList.get(position).Img)) {
				// The loader is initialised with the default configuration before each display
				// call, and options supplies the placeholder images.
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				imageLoader.displayImage(daList.get(position).Img,
						holder.ivPhoto, options);
			} else {
				holder.ivPhoto.setImageResource(R.drawable.head_default_yixin);
			}
			// IsHot 1 shows the badge and 0 hides it.
			if (daList.get(position).IsHot == 1) {
				holder.ivqian.setVisibility(View.VISIBLE);
			} else if (daList.get(position).IsHot == 0) {
				holder.ivqian.setVisibility(View.GONE);
			}
			// A new click listener is made on every bind, so the row opens the doctor at its
			// current position. The ID is passed as a string extra with request code 22, and the
			// adapter's context must be an Activity for the cast to work.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity,
							DoctorDetailActivity2.class);
					intent.putExtra("ID", daList.get(position).ID + "");
					((Activity) context).startActivityForResult(intent, 22);
				}
			});
			return convertView;
		}

		/**
		 * Cached child views of one row, stored in the row's tag.
		 */
		class ViewHolder {
			private ImageView ivPhoto, ivqian;
			private TextView tvName, tvHistoryName, tvConsultMoney, tvPicMoney,
					tvPhotoMoney, tvGood;
		}
	}
}
