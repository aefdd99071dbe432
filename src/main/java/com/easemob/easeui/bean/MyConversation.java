package com.easemob.easeui.bean;

/**
 * One consult conversation in the voice-consult list: the name and avatar URL shown, the time of
 * the last message (a numeric timestamp as text), that message, the unread count and the
 * consult's prescription (ChuFang) id.
 */
public class MyConversation {
	private String Name;
	private String Avatar;
	private String Time;
	private String Message;
	private int UnreadLabel;
	private String ChuFangID;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public int getUnreadLabel() {
		return UnreadLabel;
	}

	public void setUnreadLabel(int unreadLabel) {
		UnreadLabel = unreadLabel;
	}

	public String getChuFangID() {
		return ChuFangID;
	}

	public void setChuFangID(String chuFangID) {
		ChuFangID = chuFangID;
	}
}
