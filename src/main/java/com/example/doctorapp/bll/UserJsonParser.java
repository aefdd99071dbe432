/*
 * Turns JSON text from the server into bean objects for the user app: consultation content,
 * booking state, doctor visiting hours, follow-up reviews, doctor details, health records,
 * registration and login replies, chat login data and a record ID. Each method creates its result
 * object first and fills it inside a try block. A malformed reply therefore does not throw to the
 * caller, who gets an object holding whatever fields were set before the failure. Keys read with
 * opt* fall back to 0 or an empty string, while a failing get* read ends the rest of that parse.
 * The methods share no state beyond the log tag.
 */
package com.example.doctorapp.bll;

import android.annotation.SuppressLint;
import android.util.Log;

import com.example.userappdemo.bean.BLLDrateRex_ChuFang;
import com.example.userappdemo.bean.ConsultContent;
import com.example.userappdemo.bean.DangAnSelfByID;
import com.example.userappdemo.bean.DoLoginList;
import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.DoctorByIDList;
import com.example.userappdemo.bean.DortorTime;
import com.example.userappdemo.bean.DortorTimeInfo;
import com.example.userappdemo.bean.Myhuifu;
import com.example.userappdemo.bean.UsServiceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonParser 
{
	/**
	 * Log tag passed to the Log calls below.
	 */
	String TAG="UserJsonParser";
	/**
	 * 解析---咨询内容
	 * @param content
	 * @return
	 */
	public ConsultContent doConsultContent(String content) 
	{
		ConsultContent consultContent = new ConsultContent();
		// The image list is created before parsing, so callers get an empty list rather than null
		// when the content is malformed or has no ArrayImg.
		consultContent.ArrayImg = new ArrayList<String>();
		Log.i(TAG, "===content="+content);
		try 
		{
			JSONObject contentobject=new JSONObject(content);
			consultContent.setID(contentobject.optInt("ID"));
			consultContent.setDangAnID(contentobject.optString("DangAnID"));
			consultContent.setTypes(contentobject.optString("Types"));
			consultContent.setAddTime(contentobject.optString("AddTime"));
			consultContent.setImgs(contentobject.optString("Imgs"));
			consultContent.setDemo(contentobject.optString("Demo"));
			

			// getJSONArray throws when ArrayImg is absent or not an array. The catch then keeps
			// the scalar fields already set above and leaves the list empty.
			JSONArray picarray=contentobject.getJSONArray("ArrayImg");
				Log.i(TAG, "===111content 00pic="+picarray.length());
			for (int i = 0; i < picarray.length(); i++)
			{
				String pic = new String();
				pic = picarray.getString(i);
				Log.i(TAG, "===pic="+pic);
				consultContent.ArrayImg.add(pic);
			}
		} 
		catch (Exception e) 
		{
		}
		Log.e(TAG, "====content result咨询内容="+consultContent.toString());
		return consultContent;
	}
	/**
	 * 获取预约状态
	 * @param datalist
	 * @return
	 */
	public UsServiceInfo onUsServiceIsBool(String datalist) 
	{
		UsServiceInfo consult=new UsServiceInfo();
		try 
		{
			Log.i(TAG, "==功能变红1=="+datalist);
			JSONArray array=new JSONArray(datalist);
			
			Log.i(TAG, "==功能变红2=="+array.length());
			// Every element writes into the same object, so only the last entry's values remain.
			// For two entries with Types "a" then "b", the result holds "b". A get* read throws on
			// a missing or mistyped key, which ends the loop with that element's earlier fields
			// mixed with the previous element's values.
			for (int i = 0; i< array.length(); i++) 
			{
				JSONObject ob = array.getJSONObject(i);
			
				consult.setTypes(ob.getString("Types"));
				consult.setDangAnID(ob.getInt("DangAnID"));
				consult.setStartTime(ob.getString("StartTime"));
				consult.setEndTime(ob.getString("EndTime"));
			}
			
		} 
		catch (Exception e)
		{
		}
		Log.i(TAG, "==功能变红3=="+consult.toString());
		return consult;
	}
	/**
	 * 获取医生的出诊时间
	 * @param content
	 * @return
	 */
	@SuppressLint("NewApi")
	public DortorTime onDortorTimeBool(String content)
	{
		DortorTime time=new DortorTime();
		// The list is created up front, so an empty or unparseable array yields an empty list.
		time.dortorTimeInfo=new ArrayList<>();
		DortorTimeInfo info;
		try 
		{
			Log.i(TAG, "==获取医生出诊时间=content="+content);
			JSONArray array=new JSONArray(content);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject ob=array.getJSONObject(i);
				// A fresh info is made for each element. An element that is not an object throws,
				// and only the entries added before it are kept.
				info=new DortorTimeInfo();
				info.setID(ob.optInt("ID"));
				info.setType(ob.optString("Type"));
				info.setStarTime(ob.optString("StarTime"));
				info.setEndTime(ob.optString("EndTime"));
				info.setAllTime(ob.optString("AllTime"));
				info.setCreatTime(ob.optString("CreatTime"));
				info.setDoctorID(ob.optString("DoctorID"));
				time.dortorTimeInfo.add(info);
			}
		} 
		catch (Exception e)
		{
		}
		Log.i(TAG, "==获取医生出诊时间=="+time.toString());
		return time;
	}
	/**
	 * 我的回访
	 * @param content
	 * @return
	 */
	public BLLDrateRex_ChuFang onX_BLLDrateRex_ChuFang(String content)
	{
		BLLDrateRex_ChuFang doBllyukang_ChuFang=new BLLDrateRex_ChuFang();
		Log.i(TAG, "==访问量的数据content=="+content);
		// The list is set before the try, so the log at the end can call toString on it even when
		// parsing fails.
		doBllyukang_ChuFang.myhuifu = new ArrayList<Myhuifu>();
		try 
		{
			JSONObject contentObject=new JSONObject(content);
			doBllyukang_ChuFang.setZXCount(contentObject.optInt("ZXCount"));
			doBllyukang_ChuFang.setYYCount(contentObject.optInt("YYCount"));
			
			
			JSONArray entitys		= contentObject.getJSONArray("huiFu");
			Log.i(TAG, "==访问量的数据entitys=="+entitys.length());
			JSONObject entityobject;
			for(int i=0;i< entitys.length();i++)
			{
				entityobject	= entitys.getJSONObject(i);
				Myhuifu  huifu	= new Myhuifu();
				huifu.setAddTime(entityobject.optString("AddTime"));
				Log.i(TAG, "==访问量的数据=  ="+entityobject.optString("AddTime"));
				huifu.setDemo(entityobject.optString("Demo"));
				// The JSON keys Star, StarZY and StarSD feed setStart, setStartZY and setStartSD
				// respectively.
				huifu.setStart(entityobject.optInt("Star"));
				huifu.setUserName(entityobject.optString("UserName"));
				huifu.setUserID(entityobject.optString("UserID"));
				huifu.setStartZY(entityobject.optString("StarZY"));
				huifu.setStartSD(entityobject.optString("StarSD"));
				doBllyukang_ChuFang.myhuifu.add(huifu);
			}
			// This line runs only if every huiFu element parsed. Otherwise the myhuifu field keeps
			// the partial entries, but setHuifu is never called.
			doBllyukang_ChuFang.setHuifu(doBllyukang_ChuFang.myhuifu);
		} 
		catch (Exception e) 
		{
			
		}
		Log.i(TAG, "==访问量的数据=="+doBllyukang_ChuFang.toString()+"   getAddTime="+doBllyukang_ChuFang.myhuifu.toString());
		return doBllyukang_ChuFang;
		
	}
	/**
	 * 医生详情
	 * @param content
	 * @return
	 */
	public DoctorByIDList doByIDList(String content)
	{
		Log.i(TAG, "===医生详情=content="+content);
		DoctorByIDList doctorByIDList=new DoctorByIDList();
		try 
		{
			JSONObject contentObject=new JSONObject(content);
			doctorByIDList.setTitle(contentObject.optString("Title"));
			doctorByIDList.setAdept(contentObject.optString("Adept"));
			doctorByIDList.setHospital(contentObject.optString("Hospital"));
			doctorByIDList.setDoctorName(contentObject.optString("DoctorName"));
			doctorByIDList.setImg(contentObject.optString("Img"));
			doctorByIDList.setDemo(contentObject.optString("Demo"));
			
			// Fees, views and star counts are read as ints, so a missing value becomes 0. Score is
			// kept as text.
			doctorByIDList.setZiXunFee(contentObject.optInt("ZiXunFee"));
			doctorByIDList.setYuYueFee(contentObject.optInt("YuYueFee"));
			doctorByIDList.setPhoneZiXunFee(contentObject.optInt("PhoneZiXunFee"));
			doctorByIDList.setVoiceFee(contentObject.optInt("VoiceFee"));
			doctorByIDList.setVideoFee(contentObject.optInt("VideoFee"));
			doctorByIDList.setViews(contentObject.optInt("Views"));
			doctorByIDList.setScore(contentObject.optString("Score"));
			doctorByIDList.setStar(contentObject.optInt("Star"));
			doctorByIDList.setStarZY(contentObject.optInt("StarZY"));
			doctorByIDList.setStarSD(contentObject.optInt("StarSD"));
			doctorByIDList.setHuanXinUsername(contentObject.optString("HuanXinUsername"));
			// The IsOpen flags are kept as strings and are empty when absent.
			doctorByIDList.setIsOpenZiXun(contentObject.optString("IsOpenZiXun"));
			doctorByIDList.setIsOpenPhoneZiXun(contentObject.optString("IsOpenPhoneZiXun"));
			doctorByIDList.setIsOpenYuYue(contentObject.optString("IsOpenYuYue"));
			doctorByIDList.setIsOpenVideo(contentObject.optString("IsOpenVideo"));
			doctorByIDList.setIsOpenVoice(contentObject.optString("IsOpenVoice"));
			
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Log.i(TAG, "==医生详情=="+doctorByIDList.toString()+"   解析："+doctorByIDList.getViews());
		
		return doctorByIDList;
	}
	
	/**
	 * Reads one health record object. Age, ShenGao and Weight are ints that become 0 when absent,
	 * and every other field, BMI included, stays as text.
	 */
	public DangAnSelfByID doDangAnSelfByID(String content)
	{
		DangAnSelfByID danAnSelfByID=new DangAnSelfByID();
		
		
		try 
		{
			JSONObject entitySelfByIDObject=new JSONObject(content);
			danAnSelfByID.setID(entitySelfByIDObject.optInt("ID"));
			danAnSelfByID.setName(entitySelfByIDObject.optString("Name"));
			danAnSelfByID.setShengFenCode(entitySelfByIDObject.optString("ShengFenCode"));
			danAnSelfByID.setSex(entitySelfByIDObject.optString("Sex"));
			danAnSelfByID.setRelation(entitySelfByIDObject.optString("Relation"));
			danAnSelfByID.setTel(entitySelfByIDObject.optString("Tel"));
			danAnSelfByID.setMinZu(entitySelfByIDObject.optString("MinZu"));
			danAnSelfByID.setXueXing(entitySelfByIDObject.optString("XueXing"));
			danAnSelfByID.setGuoMinYao(entitySelfByIDObject.optString("GuoMinYao"));
			danAnSelfByID.setHistoryBing(entitySelfByIDObject.optString("HistoryBing"));
			danAnSelfByID.setShouShu(entitySelfByIDObject.optString("ShouShu"));
			danAnSelfByID.setYiChuanBing(entitySelfByIDObject.optString("YiChuanBing"));
			
			danAnSelfByID.setAge(entitySelfByIDObject.optInt("Age"));
			danAnSelfByID.setShenGao(entitySelfByIDObject.optInt("ShenGao"));
			danAnSelfByID.setWeight(entitySelfByIDObject.optInt("Weight"));
			
			danAnSelfByID.setNo(entitySelfByIDObject.optString("No"));
			danAnSelfByID.setBMI(entitySelfByIDObject.optString("BMI"));
			danAnSelfByID.setJBing(entitySelfByIDObject.optString("JBing"));
			danAnSelfByID.setBirthday(entitySelfByIDObject.optString("Birthday"));
			danAnSelfByID.setHistoryBingDay(entitySelfByIDObject.optString("HistoryBingDay"));
			danAnSelfByID.setShouShuDay(entitySelfByIDObject.optString("ShouShuDay"));
			
		} 
		catch (Exception e)
		{
		}
		Log.e(TAG, "=====语音咨询=3=result="+danAnSelfByID.toString());
		return danAnSelfByID;
		
	}
	/**
	 * 注册
	 * @param content
	 * @return
	 */
	public DoRegisterList onRegisterList(String content)
	{
		DoRegisterList entityadd = new DoRegisterList();
		
		try 
		{
			JSONObject object = new JSONObject(content);
			// status is read as a string, so a numeric status of 1 comes back as "1".
			entityadd.setStatus(object.optString("status"));
			entityadd.setMsg(object.optString("msg"));
		} 
		catch (Exception e) 
		{
			
		}
		System.out.println("=====关注=result="+entityadd.toString());
		return entityadd;
	}
	/**
	 * 登陆
	 * @param content
	 * @return
	 */
	public DoLoginList doLoginList(String content)
	{
		DoLoginList loginList = new DoLoginList();
		try 
		{
			JSONObject object = new JSONObject(content);
			loginList.setStatus(object.optString("status"));
			// The key HasSelfDangAn is read as an int and becomes 0 when absent.
			loginList.setHasSelfDangan(object.optInt("HasSelfDangAn"));
			loginList.setCustomerID(object.optInt("CustomerID"));
			loginList.setUserName(object.optString("UserName"));
			loginList.setMobile(object.optString("Mobile"));
			loginList.setIntegral(object.optInt("Integral"));
			loginList.setHeadImg(object.optString("HeadImg"));
			loginList.setAccount(object.optInt("Account"));
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return loginList;
	}
	
	
	/**
	 * 获取环信登陆的数据
	 * @param content
	 * @return
	 */
	public ArrayList<String> getEaseLoginData(String content)
	{
		// The list is either empty, when the reply is not a JSON object, or holds exactly two
		// entries: the username at index 0 and the password at index 1, each "" when absent.
		ArrayList<String> dataList = new ArrayList<String>();
		try 
		{
			JSONObject json = new JSONObject(content);
			String EaseName = json.optString("username");
			dataList.add(EaseName);
			String EasePass = json.optString("password");
			dataList.add(EasePass);
		} catch (Exception e)
		{
		}
		// The reply holds the chat password, so only the account name goes to the log.
		Log.i(TAG, "===EaseName="+(dataList.isEmpty() ? "" : dataList.get(0)));
		return dataList;
	}
	
	/**
	 * 获取过来的档案id
	 * @param content
	 * @return
	 */
	public String getDananID(String content)
	{
		// -1 survives only when content is not a JSON object. A parsed object with no ID gives 0.
		// For example, {"ID":12} returns "12", {} returns "0" and "abc" returns "-1".
		int doucID = -1;
		try 
		{
			JSONObject json = new JSONObject(content);
			doucID = json.optInt("ID");
		} catch (Exception e)
		{
		}
		return doucID + "";
	}
	
}
