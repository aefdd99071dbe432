package com.example.userappdemo.bean;

/**
 * One home-screen banner from GetBannerList: its picture and the page it opens.
 */
public class BannerListResp {

	public String SmalllPic;
	public String OutUrl;

	public String getSmalllPic() {
		return SmalllPic;
	}

	public void setSmalllPic(String smalllPic) {
		SmalllPic = smalllPic;
	}

	public String getOutUrl() {
		return OutUrl;
	}

	public void setOutUrl(String outUrl) {
		OutUrl = outUrl;
	}

	@Override
	public String toString() {
		return "BannerListResp [SmalllPic=" + SmalllPic + ", OutUrl=" + OutUrl + "]";
	}
}
