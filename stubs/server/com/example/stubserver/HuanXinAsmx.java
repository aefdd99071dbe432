package com.example.stubserver;

import static com.example.stubserver.CustomerAsmx.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * HuanXin.asmx: the Easemob bridge. Hands out the IM credentials stored with each customer, the
 * latest voice ask for the chat screen, and keeps chat-session rows (seed key chatSessions)
 * in place of the Easemob history the real service pulls.
 */
public class HuanXinAsmx {
	private final Server s;
	private final List<JsonObject> sessions;

	public HuanXinAsmx(Server s) {
		this.s = s;
		sessions = rows(s, "chatSessions");
		reg("boolPaaSUser", this::boolPaaSUser);
		reg("GetZiXunBody", this::getZiXunBody);
		reg("ChatMessagesInsert", this::chatMessagesInsert);
		reg("ChatMessagesGet", this::chatMessagesGet);
	}

	private void reg(String method, Fn f) {
		register(s, "huanxin.asmx", method, f);
	}

	private JsonElement boolPaaSUser(Map<String, String> p) {
		JsonObject c = s.customer.customer(P.i(p, "outuserid", 0)), r = new JsonObject();
		r.addProperty("username", str(c, "ImUsername"));
		r.addProperty("password", str(c, "ImPassword"));
		return r;
	}

	/** The customer's latest ask of that type (default yuyin) with that doctor; ID 0 when none. */
	private JsonElement getZiXunBody(Map<String, String> p) {
		String type = P.s(p, "type").isEmpty() ? "yuyin" : P.s(p, "type");
		JsonObject a = null;
		for (JsonObject x : byKey(s.customer.asks, "CustomerID", P.i(p, "userid", 0)))
			if (num(x, "DoctorID") == P.i(p, "doctorid", 0) && type.equals(str(x, "Types"))) a = x;
		JsonObject r = new JsonObject();
		JsonArray imgs = a == null ? new JsonArray() : arr(a, "Imgs");
		StringBuilder joined = new StringBuilder();
		for (JsonElement u : imgs) joined.append(joined.length() == 0 ? "" : ",").append(u.getAsString());
		r.addProperty("ID", num(a, "ID"));
		r.addProperty("DangAnID", str(a, "DangAnID"));
		r.addProperty("Types", a == null ? type : str(a, "Types"));
		r.addProperty("AddTime", str(a, "AddTime"));
		r.addProperty("Imgs", joined.toString());
		r.addProperty("Demo", str(a, "Content"));
		r.add("ArrayImg", imgs);
		return r;
	}

	private JsonElement chatMessagesInsert(Map<String, String> p) {
		JsonObject row = new JsonObject();
		row.addProperty("ID", nextID(sessions));
		for (String k : new String[] {"from", "to", "startTime", "endTime"}) row.addProperty(k, P.s(p, k));
		row.addProperty("AddTime", now());
		sessions.add(row);
		return status("0", "1");
	}

	/** Stored sessions involving the given from or to name (all when neither is given). */
	private JsonElement chatMessagesGet(Map<String, String> p) {
		String from = P.s(p, "from"), to = P.s(p, "to");
		JsonArray r = new JsonArray();
		for (JsonObject row : sessions) {
			boolean any = from.isEmpty() && to.isEmpty();
			for (String name : new String[] {str(row, "from"), str(row, "to")})
				any |= !name.isEmpty() && (name.equals(from) || name.equals(to));
			if (any) r.add(row.deepCopy());
		}
		return r;
	}
}
