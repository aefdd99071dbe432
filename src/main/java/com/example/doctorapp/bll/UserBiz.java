/*
 * Runs one SOAP request off the main thread and hands the reply back to the screen that created
 * it. params[0] is passed to CommonDao as the remote method name, and params[1] is a tag. The tag
 * and the runtime type of the caller together pick which CommonDao request variant is used and
 * which callback runs. doInBackground stores the tag in the method field, and onPostExecute reads
 * it on the main thread to choose a UserJsonParser method and a callback. A caller/tag pair that
 * matches no branch yields an empty result and no callback.
 */
package com.example.doctorapp.bll;

import android.os.AsyncTask;
import android.util.Log;

import com.easemob.chatuidemo.ui.MyMainActivity;
import com.example.userappdemo.DoctorDetailActivity2;
import com.example.userappdemo.LoginActivity;
import com.example.userappdemo.MainActivity;
import com.example.userappdemo.MyVoiceConsultActivity;
import com.example.userappdemo.VoiceActivity;
import com.example.userappdemo.dao.CommonDao;

import java.util.LinkedHashMap;

public class UserBiz extends AsyncTask<String, String, String> {
	/**
	 * Sent as given to whichever CommonDao request the branch picks.
	 */
	LinkedHashMap<String, String> map;
	String TAG="UserBiz";

	/**
	 * obj is only tested with instanceof and cast, so a caller of any other type gets an empty
	 * result and no callback.
	 */
	public UserBiz(Object obj, LinkedHashMap<String, String> map) {
		this.obj = obj;
		this.map = map;
		System.out.println("=====请求的数据：map=" + map.keySet() + " ");
	}

	private Object obj;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible on the main thread. It stays "" when no branch matches.
	 */
	String method = "";

	/**
	 * doInBackground never calls publishProgress, so this override has no effect.
	 */
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);

	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		
		// Every execute call must pass at least two strings, or indexing params[1] throws.
		System.out.println("=====请求的数据00：params=" + params[0]+" "+params[1]);
		// Only the DoctorDetailActivity2 branch ends in a catch-all else, so any tag from that
		// screen still sends a request. The other callers respond only to the tags they list.
		if (obj instanceof DoctorDetailActivity2) {
			System.out.println("=====请求的数据：params=" + params[0] + " ");
           if ("GetX_BLLDrateRex_ChuFang".equals(params[1])) {
        	   System.out.println("=====请求的数据用户量：params=" + params[1] + " ");
        	  
        	   method = params[1];
        		result = CommonDao.soapRequest(params[0], map, null);
        		
        		Log.i(TAG, "==请求的数据用户量=result=" + result.toString());
        	}else if ("ATTENTIONED".equals(params[1])) {
        		System.out.println("=====请求的数据111：params=" + params[1] + " ");
        		method = params[1];
        		// ATTENTIONED and UsServiceIsBool use soapRequestUser, while the other
        		// doctor-detail tags use soapRequest.
        		result = CommonDao.soapRequestUser(params[0], map, null);
        		System.out.println("=====请求的数据：params关注=" + result);
			}else if("GetDoctorByID".equals(params[1])) {
				System.out.println("=====请求的数据：params=" + params[1] + " ");
				method = params[1];
				result = CommonDao.soapRequest(params[0], map, null);
		    }else if("UsServiceIsBool".equals(params[1])){
		    	//功能变红
		    	Log.i(TAG, "==功能变红=map="+map);
		    	method = params[1];
		    	result = CommonDao.soapRequestUser(params[0], map, null);
		    	Log.i(TAG, "==功能变红=result="+result);
		    }else if("ISATTENTIONED".equals(params[1])) {
		    	method=params[1];
		    	Log.i(TAG, "==关注==method="+method);
		    	result = CommonDao.soapRequest(params[0], map, null);
		    	Log.i(TAG, "==关注==result="+result);
		    }else {
		
				System.out.println("=====请求的数据222：params=" + params[1] + " ");
				// The tag is recorded, but onPostExecute has no matching case for an unlisted tag,
				// so the reply is fetched and then dropped.
				method = params[1];
				result = CommonDao.soapRequest(params[0], map, null);
			}
		}else if(obj instanceof VoiceActivity){
			if ("GETDANGANBYID".equals(params[1])) {
				method = params[1];
				Log.e(TAG, "=====语音咨询==soapRequestdangan="+params[0]+"  map="+map.toString());
				result = CommonDao.soapRequestdangan(params[0], map, null);
				Log.e(TAG, "=====语音咨询==result="+result);
			}else if("GetZiXunBody".equals(params[1])){
				method = params[1];
				Log.i(TAG, "=====语音咨询病人信息==soapRequestdangan="+params[0]+"  map="+map.toString());
				result = CommonDao.soapRequestEaseUser(params[0], map, null);
				Log.i(TAG, "=====语音咨询病人信息==result="+result);
			}
		}else if (obj instanceof MyVoiceConsultActivity){
			if ("GetDortorTime".equals(params[1])) {
				Log.i(TAG, "=====GetDortorTime==map="+map);
				result = CommonDao.soapRequest(params[0], map, null);
				
				// method is set after the request here; the order does not matter because it is
				// read only in onPostExecute.
				method = params[1];
				Log.i(TAG, "=====GetDortorTime==result1="+result);
			
		    }
		}else if(obj instanceof LoginActivity){
			if ("DOLOGIN".equals(params[1])) {
				result = CommonDao.soapRequestUser(params[0], map, null);
				method=params[1];
				Log.i(TAG, "=====DOLOGIN==result="+result);
		    }else if("BOOLPAASUSER".equals(params[1])){
		    	result=CommonDao.soapRequestEaseUser(params[0],map,null);
		    	method=params[1];
		    	// The reply holds the chat password, so it is not logged.
		    	Log.i(TAG, "=====BOOLPAASUSER==result received");
				
			}
		}else if(obj instanceof MyMainActivity){
			if ("ChatMessagesInsert".equals(params[1])) {
				method=params[1];
				result = CommonDao.soapRequestEaseUser(params[0], map, null);
				Log.i(TAG, "=====ChatMessagesInsert==result="+result);
			}else if("ChatMessagesGet".equals(params[1])){
				method = params[1];
				result = CommonDao.soapRequestEaseUser(params[0], map, null);
				Log.i(TAG, "=====ChatMessagesGet==result="+result);
			}else if("UsService".equals(params[1])){
				method = params[1];
				result = CommonDao.soapRequestUser(params[0], map, null);
				Log.i(TAG, "=====UsService==result="+result);
			}
		}

		// An empty string when no caller type and tag pair matched.
		return result;
	}

	
	@Override
	protected void onPostExecute(String result) {
		// The chat login reply holds the chat password, so it is left out of the log.
		Log.i(TAG, "==请求到的数据=result="+("BOOLPAASUSER".equals(method) ? method : result.toString()));
		// doInBackground has no MainActivity branch, and this branch only casts, so no request is
		// sent and no callback runs for that screen.
		if(obj instanceof MainActivity){
			MainActivity obj=(MainActivity) this.obj;
		}else if (obj instanceof DoctorDetailActivity2) {
			DoctorDetailActivity2 detail = (DoctorDetailActivity2) obj;

			// Each tag gets its own parser and callback. ATTENTIONED and ISATTENTIONED share the
			// onRegisterList parser but go to different callbacks, onAttentioned2 and
			// onAttentioned.
			if ("ATTENTIONED".equals(method)) {
				System.out.println("======result   ATTENTIONED=");
				detail.onAttentioned2(new UserJsonParser().onRegisterList(result));
			}else if ("GetX_BLLDrateRex_ChuFang".equals(method)) {
				detail.onX_BLLDrateRex_ChuFang(new UserJsonParser().onX_BLLDrateRex_ChuFang(result));
			}else if ("GetDoctorByID".equals(method)) {
				detail.onDoctordetail(new UserJsonParser().doByIDList(result));
			}else if("UsServiceIsBool".equals(method)){
				Log.i(TAG, "==功能变红=="+result);
				detail.onUsServiceIsBool(new UserJsonParser().onUsServiceIsBool(result));
				
			}else if ("ISATTENTIONED".equals(method)) {
				System.out.println("======result   ISATTENTIONED=");
				detail.onAttentioned(new UserJsonParser().onRegisterList(result));
			}
		}else if(obj instanceof VoiceActivity){
			VoiceActivity voice=(VoiceActivity) obj;
			Log.i(TAG, "=====语音咨询=1=result="+result);
			// The GETDANGANBYID reply is only logged; no callback reaches the VoiceActivity.
			if("GETDANGANBYID".equals(method)){
				Log.i(TAG, "=====语音咨询=2=result="+result);
			}else if("GetZiXunBody".equals(method)){
				Log.i(TAG, "=====语音咨询病人信息=2=result="+result);
				voice.onVoiceConsultPatient(new UserJsonParser().doConsultContent(result));
			}
		}else if (obj instanceof MyVoiceConsultActivity){
			MyVoiceConsultActivity VoiceConsult = (MyVoiceConsultActivity) obj;
			if ("GetDortorTime".equals(method)) {
				VoiceConsult.onGetDortorTimeBean(new UserJsonParser().onDortorTimeBool(result));
			}
		}else if(obj instanceof LoginActivity){
			LoginActivity login=(LoginActivity) obj;
			if ("DOLOGIN".equals(method)) {
				login.onLongIn(new UserJsonParser().doLoginList(result));
			}else if("BOOLPAASUSER".equals(method)){
				login.getEaseLoginData(new UserJsonParser().getEaseLoginData(result));
			}
			
		}else if(obj instanceof MyMainActivity){
			// The reply strings go straight to the activity's *Bean methods, unlike the other
			// screens, whose replies pass through UserJsonParser first.
			MyMainActivity MyMain = (MyMainActivity) obj;
			if ("ChatMessagesInsert".equals(method)) {
				MyMain.onSaveChatMessagesInsertBean(result);
			}else if("ChatMessagesGet".equals(method)){
				MyMain.ongetChatMessagesGetBean(result);
			}else if("UsService".equals(method)){
				MyMain.onUsServiceBean(result);
			}
			
		}
	}
}
