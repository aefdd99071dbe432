/*
 * Plain data holder for one record: the same fields as AskImageTextList without status and msg,
 * plus HeadImg and BMI. Four fields are ints (ID, Age, ShenGao, Weight) and the rest are strings.
 * Each value is a public field with a getter and setter, so a direct field write and a setter call
 * change the same storage. Nothing is validated, converted or derived.
 */
package com.example.userappdemo.bean;

public class DangAnSelfByID {
	public String HeadImg;

	/**
	 * ID, Age, ShenGao and Weight read 0 when they were never set.
	 */
	public int ID;

	public String Name;

	public String ShengFenCode;

	public String Sex;

	public String Relation;

	public String Tel;

	public String MinZu;

	public String XueXing;

	public String GuoMinYao;

	public String HistoryBing;

	public String ShouShu;

	public String YiChuanBing;

	public int Age;

	public int ShenGao;

	public int Weight;

	public String No;

	/**
	 * BMI is stored as a string exactly as given; it is not computed from ShenGao and Weight here.
	 */
	public String BMI;

	public String JBing;

	/**
	 * Birthday and the fields ending in Day are plain strings with no date parsing.
	 */
	public String Birthday;

	public String HistoryBingDay;

	public String ShouShuDay;
	/**
	 * Getters and setters only read and write the public fields; a null argument is stored as is.
	 */
	public String getHeadImg() {
		return HeadImg;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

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

	public String getRelation() {
		return Relation;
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

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
	}

	public int getShenGao() {
		return ShenGao;
	}

	public void setShenGao(int shenGao) {
		ShenGao = shenGao;
	}

	public int getWeight() {
		return Weight;
	}

	public void setWeight(int weight) {
		Weight = weight;
	}

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		No = no;
	}

	public String getBMI() {
		return BMI;
	}

	public void setBMI(String bMI) {
		BMI = bMI;
	}

	public String getJBing() {
		return JBing;
	}

	public void setJBing(String jBing) {
		JBing = jBing;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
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
	
	@Override
	public String toString() {
		// Prints every field except HeadImg, in declaration order; unset strings print as null and
		// unset ints as 0.
		return "DangAnSelfByID [ID=" + ID + ", Name=" + Name
				+ ", ShengFenCode=" + ShengFenCode + ", Sex=" + Sex
				+ ", Relation=" + Relation + ", Tel=" + Tel + ", MinZu="
				+ MinZu + ", XueXing=" + XueXing + ", GuoMinYao=" + GuoMinYao
				+ ", HistoryBing=" + HistoryBing + ", ShouShu=" + ShouShu
				+ ", YiChuanBing=" + YiChuanBing + ", Age=" + Age
				+ ", ShenGao=" + ShenGao + ", Weight=" + Weight + ", No=" + No
				+ ", BMI=" + BMI + ", JBing=" + JBing + ", Birthday="
				+ Birthday + ", HistoryBingDay=" + HistoryBingDay
				+ ", ShouShuDay=" + ShouShuDay + "]";
	}
	
	
}
