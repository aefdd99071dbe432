package com.example.userappdemo.bean;

/**
 * One row of MyMessagePaged (messages to customer service). Content is the reply; the server
 * may send it as the text "null" when there is none.
 */
public class MyMessagePaged {
	public int ID;
	public String Title;
	public String Descr;
	public String Atime;
	public String Content;
	public int Types;
	public int NoReadNum;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescr() {
		return Descr;
	}

	public void setDescr(String descr) {
		Descr = descr;
	}

	public String getAtime() {
		return Atime;
	}

	public void setAtime(String atime) {
		Atime = atime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getTypes() {
		return Types;
	}

	public void setTypes(int types) {
		Types = types;
	}

	public int getNoReadNum() {
		return NoReadNum;
	}

	public void setNoReadNum(int noReadNum) {
		NoReadNum = noReadNum;
	}

	@Override
	public String toString() {
		return "MyMessagePaged [ID=" + ID + ", Title=" + Title + ", Descr=" + Descr + ", Atime=" + Atime + ", Content=" + Content + ", Types=" + Types + ", NoReadNum=" + NoReadNum + "]";
	}

}
