package com.example.userappdemo.bean;

/**
 * One row of MyMessagePaged (messages to customer service): a message-centre item plus Content,
 * the reply, which the server may send as the text "null" when there is none.
 */
public class MyMessagePaged extends MessageServer {
	public String Content;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
