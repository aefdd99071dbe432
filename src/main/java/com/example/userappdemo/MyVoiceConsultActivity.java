/*
 * Shows a consultation screen whose layout and content depend on the "title" extra. For "图文咨询" and
 * "语音咨询" it fills doctor details from the "DoctorInfo" string-array extra. For "语音咨询" it also asks
 * the server for the doctor's visit times through onGetDortorTime. onGetDortorTimeBean then stores
 * those times in DoctorTreatTime and marks their dates on the KCalendar through onShowCalendar.
 * The confirm button opens a different activity per title, handing DoctorTreatTime to
 * VoiceActivity. The avatar is downloaded from a URL kept in shared preferences.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctorapp.bll.UserBiz;
import com.example.userappdemo.bean.DortorTime;
import com.example.userappdemo.bean.DortorTimeInfo;
import com.example.userappdemo.util.ImageLoader;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.Until;
import com.example.userappdemo.view.RoundedImageView;
import com.fancyy.calendarweight.KCalendar;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyVoiceConsultActivity extends Activity {
	String ID;
	RoundedImageView ivDoctorHead;
	List<String> listTime;
	TextView tvSerType,tvName,tvType,tvGood,tvZiXunFee;
	LinearLayout ll_Calendar,ll_Time;
	TextView tvHint2;
	LinearLayout  llHint3,ll_showCalendar;
	String TAG = "MyVoiceConsultActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		Intent it = getIntent();
		final String   title=it.getStringExtra("title");
		// Doctor ID read from shared preferences; onGetDortorTime sends it as "doctorID".
		ID = SharedPreferenceUtil.getInfoString(MyVoiceConsultActivity.this, "ID");
		listTime=new ArrayList<String>();
		 ivDoctorHead = (RoundedImageView)findViewById(R.id.ivDoctorHead);
         
		System.out.println("====="+"以显示预约"+"==="+"000"+title);
		// Each check calls equals on the literal, so a missing (null) title falls through to the
		// myvoicecon2 layout instead of throwing.
		if("服务预约".equals(title)){
			setContentView(R.layout.myvoicecon4);
			ivDoctorHead = (RoundedImageView)findViewById(R.id.ivDoctorHead);
			ll_Calendar= (LinearLayout) findViewById(R.id.ll_Calendar);
			ll_Calendar.setVisibility(View.VISIBLE);
			
			System.out.println("====="+"以显示预约"+"==="+"111");
			
		}else if("电话咨询".equals(title)){
			setContentView(R.layout.myvoicecon5);
		}else if ("语音咨询".equals(title)) {
			// The voice layout holds the calendar and hint views, so they are looked up after
			// setContentView and before the request is sent.
			setContentView(R.layout.myvoicecon_voice);
			ivDoctorHead = (RoundedImageView)findViewById(R.id.ivDoctorHead);
			 llHint3=(LinearLayout)findViewById(R.id.llHint3);
			
			 tvHint2 = (TextView) findViewById(R.id.tvHint2);
			 ll_showCalendar= (LinearLayout) findViewById(R.id.ll_showCalendar);
			 ll_showCalendar.setVisibility(View.VISIBLE);
			 onGetDortorTime();
		}else{
			setContentView(R.layout.myvoicecon2);
			 ivDoctorHead = (RoundedImageView)findViewById(R.id.ivDoctorHead);
			 llHint3=(LinearLayout)findViewById(R.id.llHint3);
			 tvHint2 = (TextView) findViewById(R.id.tvHint2);
		}
		
		tvSerType=(TextView)findViewById(R.id.tvSerType);
		
		 // Both titles here use layouts that define tvHint2 and llHint3, and both assign them
		 // above.
		 if("图文咨询".equals(title) || "语音咨询".equals(title)){
			 if("语音咨询".equals(title)){
				 tvHint2.setText("服务时间自购买后开始倒计时24个小时结束");
				 llHint3.setVisibility(View.VISIBLE);
			 }
			tvSerType.setText(title);
			 // DoctorTreatTime is created only on this path, so onGetDortorTimeBean, which appends
			 // to it, depends on the title being one of these two.
			 DoctorTreatTime=new ArrayList<String>();
			 DoctorInfo=new String[4];
			 // The extra must hold at least four entries, read in this order: name, type,
			 // specialty text, fee; a missing extra or a shorter array throws below.
			 DoctorInfo = it.getStringArrayExtra("DoctorInfo");
			
			 for (int i = 0; i < DoctorInfo.length; i++) {
					Log.e(TAG, "==或得到的数据="+DoctorInfo[i]);
				}
			 tvName=(TextView)findViewById(R.id.tvName);
			 tvType=(TextView)findViewById(R.id.tvType);
			 tvGood=(TextView)findViewById(R.id.tvGood);
			 tvZiXunFee=(TextView)findViewById(R.id.tvZiXunFee);
			 tvName.setText(DoctorInfo[0]);
			 tvType.setText(DoctorInfo[1]);
			 tvGood.setText(DoctorInfo[2]);
			 // A fee entry of "88" is shown as "￥88次/24回复".
			 tvZiXunFee.setText("￥"+DoctorInfo[3]+"次/24回复");
			 
		 }else if ("电话咨询".equals(title)) {
			 tvSerType.setText("电话咨询");
		}
		
		
		TextView tvTop = (TextView)findViewById(R.id.tvTop);
		tvTop.setText(title);
		ImageView ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		//点击确定按钮
		LinearLayout llVoiceConfirm = (LinearLayout)findViewById(R.id.llVoiceConfirm);
		llVoiceConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any title other than the first two, including "电话咨询" and "语音咨询", goes to
				// VoiceActivity with the collected start/end times.
				if("服务预约".equals(title)){
					startActivity(new Intent(MyVoiceConsultActivity.this,ReservationServiceActivity.class).putExtra("title", title)
								  );
				}else if("图文咨询".equals(title)){
					startActivity(new Intent(MyVoiceConsultActivity.this,PicConsultActivity.class));
				}else{
					startActivity(new Intent(MyVoiceConsultActivity.this,VoiceActivity.class).putStringArrayListExtra("treatTime", DoctorTreatTime));
				}
				
			}
		});
		  // 下载头像
        imageLoaders.downLoad(SharedPreferenceUtil.getInfoString(MyVoiceConsultActivity.this, "ivDoctorHead"),
                        new ImageLoader.BitmapDownLoaderListener() {

                                @Override
                                public void completeDownload(String url, Bitmap bitmap) {

                                        // The "电话咨询" branch never looks the view up after its own
                                        // layout, so the field may be null when the download
                                        // completes.
                                        if (ivDoctorHead != null) {
                                                ivDoctorHead.setImageBitmap(bitmap);
                                        }
                                }
                        });
	}
	
	
	 /**
	  * Filled from the intent extra; indexes 0 to 3 are shown in the doctor header.
	  */
	 String[] DoctorInfo;//或得到的数据；
	/**
	 * Flat list of visit times in start/end pairs (start0, end0, start1, end1, ...) forwarded to
	 * VoiceActivity.
	 */
	ArrayList<String> DoctorTreatTime ;
@SuppressWarnings("rawtypes")
	public void onGetDortorTime() {
	        // LinkedHashMap keeps the request parameters in the order they are put.
	        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	        String startTime = Until.getStartTime();//获取开始出诊时间--
	      String endTime =Until.getEndTimeTime();//获取结束出诊时间；
	      Log.i(TAG, "====startTime="+startTime+"  endTime="+endTime+"  ID="+ID);
	        map.put("appName", "DrateRex365");
	        map.put("appKey", "YOUR_APP_KEY");
	        map.put("type", "yuyin");
	        // Concatenating with "" turns a missing ID into the text "null" rather than a null
	        // value.
	        map.put("doctorID", ID+"");
	        map.put("startTime", startTime); 
	        map.put("endTime",endTime);

	        Log.i(TAG, "===map="+map.toString());
	        // 运行线程，更新列表
	        UserBiz biz = new UserBiz(MyVoiceConsultActivity.this, map);
	        biz.execute("GetDortorTime",
	                        "GetDortorTime");

	}
@SuppressWarnings("unchecked")
public void onGetDortorTimeBean(DortorTime result) {
              Log.i(TAG, "===获取医生出诊的信息="+result.toString());
              Log.i(TAG, "===获取医生出诊的信息个数="+result.getDortorTime().size());
              String StartTime;
              String endTime;
              for (int i = 0; i < result.getDortorTime().size(); i++) {
            	  StartTime=((DortorTimeInfo) result.getDortorTime().get(i)).getStarTime();
            	  endTime=((DortorTimeInfo) result.getDortorTime().get(i)).getEndTime();
            	  DoctorTreatTime.add(StartTime);
            	  DoctorTreatTime.add(endTime);
				Log.i(TAG, "===获得出诊时间="+"StartTime="+StartTime+"==endTime="+"endTime="+endTime);
				
				// A start shorter than six characters makes substring throw.
				StartTime=StartTime.substring(0, StartTime.length()-6);
				
				Log.i(TAG, "===设置日历时间="+StartTime);
				listTime.add(StartTime);
			}
              for (int i = 0; i < DoctorTreatTime.size(); i++) {
            	  Log.i(TAG, "===提交订单时设置的出诊时间="+DoctorTreatTime.get(i).toString());
			}
             
              // listTime is created in onCreate, so it is never null here; only the empty case
              // matters.
              if(listTime!=null && listTime.size()>0){
            	  onShowCalendar(listTime);
              }else{
            	  // With no visit times, the untrimmed Until.getStartTime() value becomes the only
            	  // mark.
            	  listTime.add(Until.getStartTime());
            	  Log.i(TAG, "===="+"getStartTime="+Until.getStartTime());
            	  onShowCalendar(listTime);
              }
}
    //日期控件的显示；
    String date = null;// 设置默认选属日期
	/**
	 * Initialised with the instance, so it already exists when onCreate starts the avatar
	 * download.
	 */
	ImageLoader	imageLoaders = new ImageLoader();
/**
 * Sets the month header and marks every entry of listTime on the calendar. Both views are looked
 * up by id, so this needs the layout that contains them, which the "语音咨询" branch sets.
 */
public void onShowCalendar(List<String> listTime){
	TextView popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
    KCalendar calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
    popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
                    + calendar.getCalendarMonth() + "月");
    if (date != null) {
            // Reads date as three '-'-separated parts: text before the first '-' is the year, text
            // between the first and last '-' is the month; a value without two dashes fails to
            // parse.
            int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer
                            .parseInt(date.substring(date.indexOf("-") + 1,
                                            date.lastIndexOf("-")));
            popupwindow_calendar_month.setText(years + "年" + month + "月");
    }
             Log.i(TAG, "====listTime="+listTime.toString());
             if(listTime.size()>0){
            // 设置标记颜色,被选中的出诊时间标记；
            calendar.addMarks(listTime, 0);
             }
}
}
