package com.example.userappdemo.bean;

/**
 * Reply of a submit call: status "0" success, "1" failure, msg the server text.
 */
public class DoRegisterList {
	// Empty, not null, in the blank reply that a failed request returns, since callers compare it.
	public String status = "";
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
		return "DoRegisterList [status=" + status + ", msg=" + msg + "]";
	}

}
