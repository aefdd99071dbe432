/*
 * Public-field message record with no methods; callers read and write every field directly.
 */
package com.example.userappdemo.bean;

public class EaseMessageServer {
	//	环信消息体
	   public String msg_id;
	   public String created;
	   public int from;
	   public int ID;
	   public int to;
	   public String type;
	   public String chat_type;
}
