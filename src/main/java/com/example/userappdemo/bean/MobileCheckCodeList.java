package com.example.userappdemo.bean;

/**
 * Reply of GetMobileCheckCode: status "0" means the SMS code was sent, msg the server text.
 */
public class MobileCheckCodeList {
	public String status;
	public String msg;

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

	@Override
	public String toString() {
		return "MobileCheckCodeList [status=" + status + ", msg=" + msg + "]";
	}

}
