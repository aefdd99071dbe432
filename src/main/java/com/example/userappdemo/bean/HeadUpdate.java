package com.example.userappdemo.bean;

/**
 * Reply of HeadUpdate: status, and msg holding the new avatar URL on success.
 */
public class HeadUpdate {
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
		return "HeadUpdate [status=" + status + ", msg=" + msg + "]";
	}

}
