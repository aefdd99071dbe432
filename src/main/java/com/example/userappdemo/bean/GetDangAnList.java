/*
 * Holds one record of ID, name, age and several text fields as public fields with getter and
 * setter pairs, plus one private boolean for selection state. The public fields can be read or
 * written directly or through their accessors with the same effect, while selected is reachable
 * only through isSelected and setSelected. Nothing is validated: unset ints are 0, unset strings
 * null, and selected starts false.
 */
package com.example.userappdemo.bean;

public class GetDangAnList {
    public int ID;
    public String Name;
    /**
     * ShengFenCode is a String, so its text is stored exactly as given, with no format or length
     * check.
     */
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
     * Age is a stored int, not computed from any other field, and defaults to 0 when never set.
     */
    public int Age;
    private boolean selected;//选择框是否选中
    
    
    
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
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
	/**
	 * Omits selected, so two records differing only in selection state print identically.
	 */
	@Override
	public String toString() {
		return "GetDangAnList [ID=" + ID + ", Name=" + Name + ", ShengFenCode="
				+ ShengFenCode + ", Sex=" + Sex + ", Relation=" + Relation
				+ ", Tel=" + Tel + ", MinZu=" + MinZu + ", XueXing=" + XueXing
				+ ", GuoMinYao=" + GuoMinYao + ", HistoryBing=" + HistoryBing
				+ ", ShouShu=" + ShouShu + ", YiChuanBing=" + YiChuanBing
				+ ", Age=" + Age + "]";
	}

	
    
}
