/*
 * Groups app-wide constants (string flags and status codes; integer category, update and request
 * codes; a developer-mode switch) plus a static md5 helper. The nested classes only namespace
 * values, and the private constructor blocks instances. Several classes reuse the same names or
 * numbers, so a value means something only together with its enclosing class.
 */
package com.example.userappdemo.util;

import java.security.MessageDigest;

public final class Constants {
	
	public static final String HOMECOMMISSIONVIEW="homeCommissionView";
	public static final String HOMEFRAGMENT="homeFragment";

	public static final String PUSHMESSAGE="pushMessage";
	public static final int ROUNDCORNERSIZE=14;
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**
	 * YES and NO are the strings "1" and "2", so they are compared as text, not as numbers.
	 */
	public final static String YES="1";
	public final static String NO="2";
	
	// 状态
	public static class Status {
		/**
		 * Status.NO is "4", as are Interview.NO and TaskStatus.FINISH, while Constants.NO is "2",
		 * so qualify the name.
		 */
		public static final String READ = "1";
		/** 未来 */
		public static final String FUTURE = "3";
		/** 完成 */
		public static final String NO = "4";
		
	}
	
	// 招聘状态
	public static class Interview {
		/** 允许再次面试 */
		public static final String CANCLE_INTERVIEW = "3";
		/** 面试 */
		public static final String NO = "4";
		
	}
	
	// 任务栏state:任务状态（1 接受 2 被kill 4 完成）
	public static class TaskStatus {
		/** 接受 */
		public static final String ACCEPT = "1";
		/** kill */
		public static final String KILL = "2";
		/** 完成 */
		public static final String FINISH = "4";
	
		
	}
	
	// 递归的code
	public static class Categrory
	{
		/** 主类目   */
		public static final int Industry = 1;
		/** 主类目   */
		public static final int NextSales = 2;
		/** 销售状态   */
		public static final int SalesStatus = 3;
		
		/** 拓展类型   */
		public static final int ExplorerStyle = 4;
		/** 体重   */
		public static final int BODYWEIGHT = 5;
		/** 户口所在地   */
		public static final int HOMEPLACE = 6;
		
		/** 相貌   */
		public static final int FACE = 7;
		/** 教育水平   */
		public static final int EDUCATION = 8;
		
		/** 证件   */
		public static final int CERTIFICATE = 9;
		
		/** 语言   */
		public static final int LANGUAGE = 10;
		
		/** 工作时间   */
		public static final int WORKTIME = 11;
		
		/** 休息时间  */
		public static final int RESTTIME = 12;
		
		
		/** 基本待遇   */
		public static final int BASETREATMENT = 13;
		/** 年终奖   */
		public static final int YEARENDBONUS = 14;
		/** 全勤   */
		public static final int FULLATTENDENCE = 15;
		/** 保险   */
		public static final int INSURANCE = 16;
		
		/** 补助  */
		public static final int ALLOWANCE = 17;
		/** 提供餐事    */
		public static final int MEALS = 18;
		/** 其他费用   */
		public static final int OTHERFEE = 19;
		
		/** 客户性格  */
		public static final int CHARACTER = 20;
		/** 有效期限   */
		public static final int VALIDITYTIME = 21;
		/** 人员编制   */
		public static final int HEADCOUNT = 22;
		
		
		/**
		 * INDUSTRY (23) differs from Industry (1) only by case, and Java treats them as separate
		 * fields.
		 */
		public static final int INDUSTRY = 23;
		public static final int SCALE = 24;
		public static final int HAIR = 25;
		public static final int BODY = 26;
		/** 商户    */
		public static final int MERCHANT = 27;
		/** 挑选经纪    */
		public static final int ToEmployId = 28;
		/** 消息推送    */
		public static final int NotifyIndex = 29;
		/** 相关配置    */
		public static final int CustomStatus = 0;
	}
	
	public static class Update {
		/** 无需更新 */
		public static final int NO_UPDATE = 0;
		/** 确认更新 */
		public static final int CONFIRM_UPDATE = 1;
		/** 取消更新 */
		public static final int CANCEL_UPDATE = 2;
		/** 强制更新 */
		public static final int HAVETO_UPDATE = 3;
	}
	
	/**
	 * These reuse Update's values 1 to 3, so a bare int cannot tell the two classes apart.
	 */
	public static class RequestCode {
		/** 确认更新 */
		public static final int CONFIRM_UPDATE = 1;
		/** 取消更新 */
		public static final int CANCEL_UPDATE = 2;
		/** 强制更新 */
		public static final int HAVETO_UPDATE = 3;
		
		//首页进入任务
		public static final int HOMECOMMISSIONVIEW = 22;
	}
	
	public static class Config
	{
		/**
		 * Being a compile-time constant, its value is copied into callers, which need recompiling
		 * after it changes.
		 */
		public final static boolean DEVELOPER_MODE = false;
	}

	
	/**
	 * md5加密
	 * @param param
	 * @return 密码md5
	 */
	public static String md5(String param) {
		// Stays null if param is null or the digest fails, because the exception is caught and
		// ignored.
		String returnStr = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			// Hashes the string's bytes in the platform default charset into a 16-byte digest.
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(param.getBytes());

			byte[] md = mdTemp.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended before >>> 4, so & 0xf keeps just the high nibble: for
				// 0xA5 (-91) this gives 'a' and then '5', so "a5".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			returnStr = new String(str);
		} catch (Exception e) {
		}
		return returnStr;
	}
	
	// Can't instantiate
	private Constants() {
	}
}
