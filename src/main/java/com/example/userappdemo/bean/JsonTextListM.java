/*
 * Mirrors JsonTextList field for field, with twenty public values behind direct getters and
 * setters, except that ID is a String here. ID can therefore hold any text or null instead of
 * defaulting to 0. Every value starts as null until set and is stored without checks or parsing.
 * No toString, equals or hashCode is declared, so instances print in Object's default form and
 * compare by identity.
 */
package com.example.userappdemo.bean;

public class JsonTextListM {
		public String ID;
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
		/**
		 * Moving this value into JsonTextList's int ID needs parsing. Integer.parseInt throws
		 * NumberFormatException when the field is null or is not a whole number.
		 */
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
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
		/**
		 * Tel is a String, so leading zeros and symbols such as + are kept as written; an int
		 * field would lose them.
		 */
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
		/**
		 * Birthday, HistoryBingDay and ShouShuDay are plain text. Their format is whatever the
		 * writer supplied, and nothing here rejects an invalid date.
		 */
		public String getBirthday() {
			return Birthday;
		}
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
