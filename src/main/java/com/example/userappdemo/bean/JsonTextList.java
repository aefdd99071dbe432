/*
 * Holds twenty values as public fields with a getter and setter each. ID is an int, and every
 * other field, including Age, ShenGao, Weight and the day fields, is a String. Setters store their
 * argument as is, so numeric and date text is never checked or parsed here. No toString, equals or
 * hashCode is declared, so printing an instance gives Object's class-name-and-hash form and
 * comparison is by identity. JsonTextListM has the same field names but holds ID as a String.
 */
package com.example.userappdemo.bean;

public class JsonTextList {
		public int ID;
		public String Name;
		public String ShengFenCode;
		public String Sex;
		public String Relation;
		public String JBing;
		public String Tel;
		public String MinZu;
		public String XueXing;
		public String GuoMinYao;
		public String HistoryBing;
		public String ShouShu;
		public String YiChuanBing;
		public String Age;
		public String ShenGao;
		public String Weight;
		public String Birthday;
		public String HistoryBingDay;
		public String ShouShuDay;
		public String No;
		public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getShengFenCode() {
			return ShengFenCode;
		}
		public void setShengFenCode(String shengFenCode) {
			ShengFenCode = shengFenCode;
		}
		public String getSex() {
			return Sex;
		}
		public void setSex(String sex) {
			Sex = sex;
		}
		/**
		 * The getRelation and setRelation pair is split around the JBing accessors; the order has
		 * no effect on behaviour.
		 */
		public String getRelation() {
			return Relation;
		}
		public String getJBing() {
			return JBing;
		}
		public void setJBing(String jBing) {
			JBing = jBing;
		}
		public void setRelation(String relation) {
			Relation = relation;
		}
		public String getTel() {
			return Tel;
		}
		public void setTel(String tel) {
			Tel = tel;
		}
		public String getMinZu() {
			return MinZu;
		}
		public void setMinZu(String minZu) {
			MinZu = minZu;
		}
		public String getXueXing() {
			return XueXing;
		}
		public void setXueXing(String xueXing) {
			XueXing = xueXing;
		}
		public String getGuoMinYao() {
			return GuoMinYao;
		}
		public void setGuoMinYao(String guoMinYao) {
			GuoMinYao = guoMinYao;
		}
		public String getHistoryBing() {
			return HistoryBing;
		}
		public void setHistoryBing(String historyBing) {
			HistoryBing = historyBing;
		}
		public String getShouShu() {
			return ShouShu;
		}
		public void setShouShu(String shouShu) {
			ShouShu = shouShu;
		}
		public String getYiChuanBing() {
			return YiChuanBing;
		}
		public void setYiChuanBing(String yiChuanBing) {
			YiChuanBing = yiChuanBing;
		}
		/**
		 * Age, ShenGao and Weight are text, so a value such as "170" must be parsed before it is
		 * compared. Comparing the Strings directly would put "90" after "170", because '9' sorts
		 * after '1'.
		 */
		public String getAge() {
			return Age;
		}
		public void setAge(String age) {
			Age = age;
		}
		public String getShenGao() {
			return ShenGao;
		}
		public void setShenGao(String shenGao) {
			ShenGao = shenGao;
		}
		public String getWeight() {
			return Weight;
		}
		public void setWeight(String weight) {
			Weight = weight;
		}
		public String getBirthday() {
			return Birthday;
		}
		/**
		 * The parameter is named date rather than after the field, so nothing shadows Birthday
		 * here. The value is kept as the given text with no date parsing.
		 */
		public void setBirthday(String date) {
			this.Birthday = date;
		}
		public String getHistoryBingDay() {
			return HistoryBingDay;
		}
		public void setHistoryBingDay(String historyBingDay) {
			HistoryBingDay = historyBingDay;
		}
		public String getShouShuDay() {
			return ShouShuDay;
		}
		public void setShouShuDay(String shouShuDay) {
			ShouShuDay = shouShuDay;
		}
		public String getNo() {
			return No;
		}
		public void setNo(String no) {
			No = no;
		}
	

}
