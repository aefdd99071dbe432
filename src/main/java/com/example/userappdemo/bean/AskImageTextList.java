/*
 * Plain data holder made of a status and msg pair plus one record of mostly string fields and four
 * int fields (ID, Age, ShenGao, Weight). Each value is a public field that also has a getter and a
 * setter, so a direct field write and a setter call change the same storage. No value is checked,
 * converted or parsed anywhere in the class.
 */
package com.example.userappdemo.bean;

public class AskImageTextList {
	/**
	 * status and msg sit beside the record fields in the same flat object, not in a wrapper.
	 */
	public String status;
	public String msg;
	/**
	 * An int field that was never set reads as 0, which can't be told apart from a real 0.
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
	/**
	 * Age, ShenGao and Weight are ints; like ID they default to 0 and accept any int, negative
	 * values included.
	 */
	public int Age;
	public int ShenGao;
	public int Weight;
	public String No;
	public String JBing;
	/**
	 * Birthday and the two fields ending in Day are plain strings; no date format is checked or
	 * parsed here.
	 */
	public String Birthday;
	public String HistoryBingDay;
	public String ShouShuDay;
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getID() {
		return ID;
	}

	/**
	 * The field names start with a capital letter, so the setter parameters never shadow them and
	 * no this. prefix is needed.
	 */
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

	
}
