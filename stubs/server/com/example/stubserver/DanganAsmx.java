package com.example.stubserver;

import static com.example.stubserver.CustomerAsmx.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * dangan.asmx: health records (DangAn, one 本人 per customer), reports of types 1-4 (lab sheet,
 * prescription, medication, doctor's advice) with images and doctor replies, and the daily log.
 * Seed keys: dangAn, laboratories, dailyMessages.
 */
public class DanganAsmx {
	static final String[] TEXT_FIELDS = {"Name", "ShengFenCode", "Sex", "Relation", "Tel", "MinZu", "XueXing", "GuoMinYao",
			"HistoryBing", "ShouShu", "YiChuanBing", "No", "JBing", "Birthday", "HistoryBingDay", "ShouShuDay"};
	static final String[] INT_FIELDS = {"Age", "ShenGao", "Weight"};
	private static final String SELF = "本人";

	private final Server s;
	private final List<JsonObject> records, labs, logs;

	public DanganAsmx(Server s) {
		this.s = s;
		records = rows(s, "dangAn");
		labs = rows(s, "laboratories", "Imgs");
		logs = rows(s, "dailyMessages");
		for (JsonObject d : records) d.addProperty("BMI", bmi(d));

		reg("GetDangAnSelfByID", this::getDangAnSelfByID);
		reg("GetDangAnByID", this::getDangAnByID);
		reg("GetDangAnList", this::getDangAnList);
		reg("DangAnAdd", this::dangAnAdd);
		reg("DangAnUpdate", this::dangAnUpdate);
		reg("MyLaboratoryList", this::myLaboratoryList);
		reg("LaboratoryAdd", this::laboratoryAdd);
		reg("LaboratoryDetail", this::laboratoryDetail);
		reg("LaboratoryDel", this::laboratoryDel);
		reg("DailyMessageAdd", this::dailyMessageAdd);
		reg("MyDailyMessageList", this::myDailyMessageList);
		reg("DailyMessageDetail", this::dailyMessageDetail);
		reg("DailyMessageDel", this::dailyMessageDel);
	}

	private void reg(String method, Fn f) {
		register(s, "dangan.asmx", method, f);
	}

	// ---- used by CustomerAsmx ----

	/** The stored record, or null. */
	JsonObject record(int id) {
		return id > 0 ? first(records, "ID", id) : null;
	}

	/** ID of the customer's 本人 record, 0 if none. */
	int selfID(int customerID) {
		for (JsonObject d : byKey(records, "CustomerID", customerID)) if (SELF.equals(str(d, "Relation"))) return num(d, "ID");
		return 0;
	}

	List<JsonObject> records(int customerID) {
		return byKey(records, "CustomerID", customerID);
	}

	/** The full DangAn shape of a record (blank, ID 0, for null); HeadImg is the owner's avatar for 本人. */
	JsonObject full(JsonObject d) {
		JsonObject r = new JsonObject();
		r.addProperty("ID", num(d, "ID"));
		for (String k : TEXT_FIELDS) r.addProperty(k, str(d, k));
		for (String k : INT_FIELDS) r.addProperty(k, num(d, k));
		r.addProperty("BMI", str(d, "BMI"));
		r.addProperty("HeadImg", SELF.equals(str(d, "Relation")) ? str(s.customer.customer(num(d, "CustomerID")), "HeadImg") : "");
		return r;
	}

	// ---- records ----

	private JsonElement getDangAnSelfByID(Map<String, String> p) {
		JsonObject d = record(selfID(P.i(p, "customerID", 0)));
		if (d != null) return full(d);
		JsonObject r = new JsonObject();
		r.addProperty("ID", 0);
		return r;
	}

	private JsonElement getDangAnByID(Map<String, String> p) {
		return full(record(P.i(p, "dangAnID", 0)));
	}

	private JsonElement getDangAnList(Map<String, String> p) {
		JsonArray r = new JsonArray();
		for (JsonObject d : records(P.i(p, "customerID", 0))) {
			JsonObject o = new JsonObject();
			o.addProperty("ID", num(d, "ID"));
			o.addProperty("Name", str(d, "Name"));
			o.addProperty("Relation", str(d, "Relation"));
			r.add(o);
		}
		return r;
	}

	private JsonElement dangAnAdd(Map<String, String> p) {
		int cid = P.i(p, "customerID", 0);
		JsonObject in = jsonText(p);
		if (s.customer.customer(cid) == null) return status("1", "请先登录");
		if (in == null) return status("1", "档案内容有误");
		if (!in.has("Relation") || str(in, "Relation").trim().isEmpty()) in.addProperty("Relation", selfID(cid) == 0 ? SELF : "家人");
		if (SELF.equals(str(in, "Relation").trim()) && selfID(cid) > 0) return status("1", "本人档案已存在");
		JsonObject d = new JsonObject();
		int id = nextID(records);
		d.addProperty("ID", id);
		d.addProperty("CustomerID", cid);
		for (String k : TEXT_FIELDS) d.addProperty(k, "");
		for (String k : INT_FIELDS) d.addProperty(k, 0);
		copy(in, d);
		records.add(d);
		return status("0", String.valueOf(id));
	}

	private JsonElement dangAnUpdate(Map<String, String> p) {
		int cid = P.i(p, "customerID", 0);
		JsonObject in = jsonText(p);
		if (in == null) return status("1", "档案内容有误");
		int id = num(in, "ID") > 0 ? num(in, "ID") : P.i(p, "dangAnID", 0);
		JsonObject d = record(id);
		if (d == null || num(d, "CustomerID") != cid) return status("1", "档案不存在");
		int self = selfID(cid);
		if (SELF.equals(str(in, "Relation").trim()) && self > 0 && self != id) return status("1", "本人档案已存在");
		copy(in, d);
		return status("0", "保存成功");
	}

	private static JsonObject jsonText(Map<String, String> p) {
		try {
			JsonElement e = JsonParser.parseString(P.s(p, "jsonText"));
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Copies the keys present in the posted record (" " = empty) and recomputes BMI. */
	private static void copy(JsonObject in, JsonObject d) {
		for (String k : TEXT_FIELDS) if (in.has(k) && !in.get(k).isJsonNull()) d.addProperty(k, str(in, k).trim());
		for (String k : INT_FIELDS) if (in.has(k) && !in.get(k).isJsonNull()) d.addProperty(k, num(in, k));
		d.addProperty("BMI", bmi(d));
	}

	/** Weight (kg) / height (m) squared, one decimal; "" when either is unknown. */
	static String bmi(JsonObject d) {
		double h = num(d, "ShenGao") / 100.0, w = num(d, "Weight");
		return h > 0 && w > 0 ? String.format(java.util.Locale.US, "%.1f", w / (h * h)) : "";
	}

	// ---- reports (types 1-4) ----

	private JsonElement myLaboratoryList(Map<String, String> p) {
		int status = P.i(p, "status", 2), types = P.i(p, "types", 0);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject l : newestFirst(byKey(labs, "DangAnID", P.i(p, "dangAnID", 0)), "Addtime")) {
			if (types > 0 && num(l, "Types") != types || status != 2 && num(l, "Status") != status) continue;
			JsonObject r = new JsonObject();
			r.addProperty("ID", num(l, "ID"));
			r.addProperty("DangAnID", num(l, "DangAnID"));
			r.addProperty("Name", str(record(num(l, "DangAnID")), "Name"));
			r.addProperty("Addtime", str(l, "Addtime"));
			r.addProperty("Demo", str(l, "Demo"));
			r.addProperty("Status", num(l, "Status"));
			r.add("Imgs", arr(l, "Imgs"));
			out.add(r);
		}
		return page(out, 1, Integer.MAX_VALUE);
	}

	private JsonElement laboratoryAdd(Map<String, String> p) {
		int cid = P.i(p, "customerID", 0), types = P.i(p, "types", 1);
		JsonObject d = record(P.i(p, "dangAnID", 0));
		if (d == null || num(d, "CustomerID") != cid) return status("1", "请先选择档案");
		if (P.s(p, "demo").isEmpty()) return status("1", "内容不能为空");
		JsonObject l = new JsonObject();
		l.addProperty("ID", nextID(labs));
		l.addProperty("DangAnID", num(d, "ID"));
		l.addProperty("CustomerID", cid);
		l.addProperty("DoctorID", P.i(p, "doctorID", 0));
		l.addProperty("Types", types >= 1 && types <= 4 ? types : 1);
		l.addProperty("Demo", P.s(p, "demo"));
		l.add("Imgs", saveImages(s, P.s(p, "base64s")));
		l.addProperty("Status", 0);
		l.addProperty("Comment", "");
		l.addProperty("Addtime", now());
		l.add("Reply", new JsonArray());
		labs.add(l);
		return status("0", "提交成功");
	}

	private JsonElement laboratoryDetail(Map<String, String> p) {
		JsonObject l = first(labs, "ID", P.i(p, "hydID", 0)), r = new JsonObject();
		r.addProperty("ID", num(l, "ID"));
		r.addProperty("Name", str(record(num(l, "DangAnID")), "Name"));
		r.addProperty("Addtime", str(l, "Addtime"));
		r.addProperty("Demo", str(l, "Demo"));
		r.add("Imgs", l == null ? new JsonArray() : arr(l, "Imgs"));
		r.addProperty("Status", num(l, "Status"));
		r.addProperty("Comment", str(l, "Comment"));
		r.add("Reply", l == null ? new JsonArray() : arr(l, "Reply"));
		return r;
	}

	private JsonElement laboratoryDel(Map<String, String> p) {
		JsonObject l = first(labs, "ID", P.i(p, "msgID", P.i(p, "hydID", 0)));
		if (l == null || num(l, "CustomerID") != P.i(p, "customerID", 0)) return status("1", "记录不存在");
		labs.remove(l);
		return status("0", "删除成功");
	}

	// ---- daily log ----

	private JsonElement dailyMessageAdd(Map<String, String> p) {
		int cid = P.i(p, "customerID", 0);
		JsonObject d = record(P.i(p, "dangAnID", 0));
		if (d == null || num(d, "CustomerID") != cid) return status("1", "请先选择档案");
		if (P.s(p, "content").isEmpty()) return status("1", "请填写日志");
		JsonObject m = new JsonObject();
		m.addProperty("ID", nextID(logs));
		m.addProperty("DangAnID", num(d, "ID"));
		m.addProperty("CustomerID", cid);
		m.addProperty("Atime", now());
		m.addProperty("Descr1", P.s(p, "content"));
		for (String k : new String[] {"num1", "num2", "num3"}) m.addProperty(k, 0);
		logs.add(m);
		return status("0", "提交成功");
	}

	private JsonElement myDailyMessageList(Map<String, String> p) {
		JsonArray r = new JsonArray();
		for (JsonObject m : newestFirst(byKey(logs, "DangAnID", P.i(p, "dangAnID", 0)), "Atime")) r.add(logRow(m));
		return r;
	}

	private JsonElement dailyMessageDetail(Map<String, String> p) {
		return logRow(first(logs, "ID", P.i(p, "msgID", 0)));
	}

	private static JsonObject logRow(JsonObject m) {
		JsonObject r = new JsonObject();
		for (String k : new String[] {"ID", "DangAnID"}) r.addProperty(k, num(m, k));
		r.addProperty("Atime", str(m, "Atime"));
		r.addProperty("Descr1", str(m, "Descr1"));
		for (String k : new String[] {"num1", "num2", "num3"}) r.addProperty(k, num(m, k));
		return r;
	}

	private JsonElement dailyMessageDel(Map<String, String> p) {
		JsonObject m = first(logs, "ID", P.i(p, "msgID", 0));
		if (m == null || num(m, "CustomerID") != P.i(p, "customerID", 0)) return status("1", "记录不存在");
		logs.remove(m);
		return status("0", "删除成功");
	}
}
