package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * customer.asmx: accounts, check codes, attentions, consult asks (zx / yuyin), appointments (YuYue),
 * phone asks, customer-service messages, DingZhi packages and orders, and the message-centre feed.
 * Rows are kept as JsonObjects in memory, built from the seed keys customers, attentions, asks,
 * yuYue, phoneAsks, csMessages, dingZhiPackages, dingZhiOffers, dingZhiOrders and newCustomerAccount.
 */
public class CustomerAsmx {
	/** A SOAP method body answering a JSON value; reg() turns it into a Handler. */
	interface Fn { JsonElement run(Map<String, String> p) throws Exception; }

	static final String[] DINGZHI_NAMES = {"", "私人医生", "企业医生", "家庭医生", "专家会诊", "高端医疗陪护"};
	private static final String[] ASK_STATUS = {"进行中", "已解决"};
	private static final String[] YUYUE_STATUS = {"待处理", "已预约", "已完成"};
	private static final String[] DINGZHI_STATUS = {"未处理", "服务中", "已完成"};
	private static final long CODE_TTL = 10 * 60 * 1000L;

	private final Server s;
	final List<JsonObject> customers, asks, yuyues, phones, csMessages, packages, offers, orders;
	private final Set<String> attentions = new LinkedHashSet<String>();
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	private final int newAccount;
	private final Random random = new Random();

	public CustomerAsmx(Server s) {
		this.s = s;
		customers = rows(s, "customers", "HeadImg");
		asks = rows(s, "asks", "Imgs");
		yuyues = rows(s, "yuYue", "Imgs");
		phones = rows(s, "phoneAsks", "Imgs");
		csMessages = rows(s, "csMessages");
		packages = rows(s, "dingZhiPackages");
		offers = rows(s, "dingZhiOffers");
		orders = rows(s, "dingZhiOrders", "Imgs");
		for (JsonObject a : rows(s, "attentions")) attentions.add(num(a, "CustomerID") + ":" + num(a, "DoctorID"));
		newAccount = s.seed.has("newCustomerAccount") ? s.seed.get("newCustomerAccount").getAsInt() : 0;

		reg("DoLogin", this::doLogin);
		reg("GetMobileCheckCode", this::getMobileCheckCode);
		reg("DoRegister", this::doRegister);
		reg("PasswordUpdate", this::passwordUpdate);
		reg("HeadUpdate", this::headUpdate);
		reg("GetAccountInfo", this::getAccountInfo);
		reg("AttentionAdd", this::attentionAdd);
		reg("AttentionCancel", this::attentionCancel);
		reg("GetAttentionList", this::getAttentionList);
		reg("MyDoctorPaged", this::myDoctorPaged);
		reg("GetPhoneService", this::getPhoneService);
		reg("DoAsk", this::doAsk);
		reg("SubmitAskYuYue", this::submitAskYuYue);
		reg("MyAskImageTextList", this::myAskImageTextList);
		reg("MyAskYuYueList", this::myAskYuYueList);
		reg("MyAskPhoneList", this::myAskPhoneList);
		reg("GetAskImageText", this::getAskImageText);
		reg("GetAskYuYue", this::getAskImageText);
		reg("GetAskPhone", this::getAskPhone);
		reg("SubmitAskPhone", this::submitAskPhone);
		reg("GetDingZhiPackage", this::getDingZhiPackage);
		reg("GetDingZhiDoctorPaged", this::getDingZhiDoctorPaged);
		reg("SubmitDingzhi", this::submitDingzhi);
		reg("SubmitDingZhiEscort", this::submitDingZhiEscort);
		reg("MyDingZhiPaged", this::myDingZhiPaged);
		reg("GetDingZhiDetail", this::getDingZhiDetail);
		reg("CustomerService", this::customerService);
		reg("MyMessagePaged", this::myMessagePaged);
		reg("MessageServer", this::messageServer);
		reg("MessageDetail", this::messageDetail);
		reg("MessageDel", this::messageDel);
		reg("MessageMarkDel", this::messageMarkDel);
		reg("UsService", this::usService);
		reg("UsServiceIsBool", this::usServiceIsBool);
	}

	private void reg(String method, Fn f) {
		register(s, "customer.asmx", method, f);
	}

	// ---- used by DoctorAsmx, DanganAsmx, HuanXinAsmx and tests ----

	/** True when the customer follows the doctor. */
	public boolean isFollowing(int customerID, int doctorID) {
		synchronized (s) {
			return attentions.contains(customerID + ":" + doctorID);
		}
	}

	/** Orders a doctor has: kind "zx" counts consult asks (zx and yuyin), "yuyue" appointments. */
	public int askCount(int doctorID, String kind) {
		synchronized (s) {
			return byKey("yuyue".equals(kind) ? yuyues : asks, "DoctorID", doctorID).size();
		}
	}

	/** A copy of the newest DingZhi order (SubmitDingzhi / SubmitDingZhiEscort). */
	public JsonObject lastOrder() {
		synchronized (s) {
			return orders.get(orders.size() - 1).deepCopy();
		}
	}

	/** The last check code sent to a mobile (there is no SMS gateway), or null. */
	public String checkCode(String mobile) {
		synchronized (s) {
			String[] c = codes.get(mobile);
			return c == null ? null : c[0];
		}
	}

	JsonObject customer(int id) {
		return first(customers, "ID", id);
	}

	// ---- account ----

	private JsonElement doLogin(Map<String, String> p) {
		JsonObject c = login(p);
		if (c == null) return status("1", "账号或密码错误");
		JsonObject r = status("0", "登录成功");
		r.addProperty("CustomerID", num(c, "ID"));
		for (String k : new String[] {"UserName", "Mobile", "HeadImg"}) r.addProperty(k, str(c, k));
		r.addProperty("Integral", num(c, "Integral"));
		r.addProperty("Account", num(c, "Account"));
		r.addProperty("HasSelfDangAn", s.dangan.selfID(num(c, "ID")) > 0 ? 1 : 0);
		int unread = 0;
		for (JsonObject m : feed(num(c, "ID"))) unread += num(m, "NoReadNum");
		r.addProperty("MsgCount", unread);
		return r;
	}

	private JsonElement getMobileCheckCode(Map<String, String> p) {
		String mobile = P.s(p, "mobile");
		if (!mobile.matches("1\\d{10}")) return status("1", "请正确的输入手机号码");
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(mobile, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
		System.out.println("[stubserver] check code for " + mobile + ": " + code);
		return status("0", "");
	}

	private JsonElement doRegister(Map<String, String> p) {
		String name = P.s(p, "userName"), mobile = P.s(p, "mobile"), password = P.s(p, "password");
		if (name.isEmpty() || mobile.isEmpty() || password.isEmpty()) return status("1", "姓名、手机号和密码不能为空");
		if (!useCode(mobile, P.s(p, "checkcode"))) return status("1", "验证码错误或已过期");
		if (first(customers, "Mobile", mobile) != null) return status("1", "该手机号已注册");
		JsonObject c = new JsonObject();
		c.addProperty("ID", nextID(customers));
		c.addProperty("Mobile", mobile);
		c.addProperty("UserName", name);
		c.addProperty("Password", password);
		c.addProperty("HeadImg", "");
		c.addProperty("Account", newAccount);
		c.addProperty("Integral", 0);
		c.addProperty("ImUsername", "1_" + mobile);
		c.addProperty("ImPassword", String.valueOf(100000 + random.nextInt(900000)));
		customers.add(c);
		return status("0", "注册成功");
	}

	private JsonElement passwordUpdate(Map<String, String> p) {
		JsonObject c = first(customers, "Mobile", P.s(p, "mobile"));
		String newPassword = P.s(p, "newpassword");
		if (c == null) return status("1", "该手机号未注册");
		if (!str(c, "Password").equals(P.s(p, "oldpassword"))) return status("1", "原密码错误");
		if (newPassword.isEmpty()) return status("1", "新密码不能为空");
		if (!useCode(str(c, "Mobile"), P.s(p, "checkcode"))) return status("1", "验证码错误或已过期");
		c.addProperty("Password", newPassword);
		return status("0", "修改成功");
	}

	private JsonElement headUpdate(Map<String, String> p) {
		JsonObject c = customer(P.i(p, "customerID", 0));
		if (c == null) return status("1", "");
		String url = s.saveImage(P.s(p, "base64"));
		if (url == null) return status("1", str(c, "HeadImg"));
		c.addProperty("HeadImg", url);
		return status("0", url);
	}

	private JsonElement getAccountInfo(Map<String, String> p) {
		JsonObject c = login(p), r = new JsonObject();
		r.addProperty("HeadImg", c == null ? "" : str(c, "HeadImg"));
		r.addProperty("Account", c == null ? "0" : str(c, "Account"));
		r.addProperty("Integral", c == null ? "0" : str(c, "Integral"));
		return r;
	}

	private JsonObject login(Map<String, String> p) {
		JsonObject c = first(customers, "Mobile", P.s(p, "mobile"));
		return c != null && !P.s(p, "password").isEmpty() && str(c, "Password").equals(P.s(p, "password")) ? c : null;
	}

	private boolean useCode(String mobile, String code) {
		String[] c = codes.get(mobile);
		if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
		codes.remove(mobile);
		return true;
	}

	// ---- doctors the customer follows or has used ----

	private JsonElement attentionAdd(Map<String, String> p) {
		int cid = P.i(p, "customerID", 0), did = P.i(p, "doctorID", 0);
		if (customer(cid) == null || s.doctor.doctor(did) == null) return status("1", "关注失败");
		if (!attentions.add(cid + ":" + did)) return status("1", "已关注");
		return status("0", "关注成功");
	}

	private JsonElement attentionCancel(Map<String, String> p) {
		if (!attentions.remove(P.i(p, "customerID", 0) + ":" + P.i(p, "doctorID", 0))) return status("1", "未关注");
		return status("0", "取消成功");
	}

	private JsonElement getAttentionList(Map<String, String> p) {
		String prefix = P.i(p, "customerID", 0) + ":";
		Set<Integer> ids = new LinkedHashSet<Integer>();
		for (String a : attentions) if (a.startsWith(prefix)) ids.add(Integer.parseInt(a.substring(prefix.length())));
		return doctorRows(ids, P.s(p, "doctorName"), 1, Integer.MAX_VALUE);
	}

	private JsonElement myDoctorPaged(Map<String, String> p) {
		int cid = P.i(p, "customerID", 0);
		Set<Integer> ids = new LinkedHashSet<Integer>();
		for (List<JsonObject> rows : Arrays.asList(asks, yuyues, phones))
			for (JsonObject r : byKey(rows, "CustomerID", cid)) ids.add(num(r, "DoctorID"));
		for (JsonObject o : byKey(orders, "CustomerID", cid)) ids.addAll(intList(str(o, "DoctorIDs")));
		return doctorRows(ids, P.s(p, "keyword"), P.i(p, "pageIndex", 1), P.i(p, "pageSize", 8));
	}

	private JsonArray doctorRows(Set<Integer> ids, String name, int pageIndex, int pageSize) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int id : ids) {
			JsonObject d = s.doctor.doctor(id);
			if (d == null || !str(d, "DoctorName").contains(name)) continue;
			JsonObject r = new JsonObject();
			r.addProperty("ID", id);
			for (String k : new String[] {"DoctorName", "Title", "Adept", "Img", "Score", "Hospital"}) r.addProperty(k, str(d, k));
			rows.add(r);
		}
		return page(rows, pageIndex, pageSize);
	}

	private JsonElement getPhoneService(Map<String, String> p) {
		JsonObject r = new JsonObject();
		r.addProperty("phone", s.seed.has("phone") ? s.seed.get("phone").getAsString() : "");
		return r;
	}

	// ---- consult asks, appointments, phone asks ----

	private JsonElement doAsk(Map<String, String> p) {
		String type = "yuyin".equals(P.s(p, "type")) ? "yuyin" : "zx";
		JsonObject c = customer(P.i(p, "customerID", 0)), d = s.doctor.doctor(P.i(p, "doctorID", 0));
		if (c == null) return status("1", "请先登录");
		if (d == null) return status("1", "医生不存在");
		if (P.s(p, "content").isEmpty()) return status("1", "内容不能为空");
		int fee = num(d, "zx".equals(type) ? "ZiXunFee" : "VoiceFee");
		if (!charge(c, fee)) return status("1", "余额不足");
		JsonObject a = order(asks, "ZX", c, d, p);
		a.addProperty("Types", type);
		a.addProperty("StartTime", P.s(p, "startTime"));
		a.addProperty("EndTime", P.s(p, "endTime"));
		a.addProperty("AllTime", P.s(p, "allTime"));
		a.addProperty("CanClickCount", P.s(p, "canClickCount"));
		a.addProperty("Fee", fee);
		a.addProperty("Comment", "");
		a.add("Reply", new JsonArray());
		return status("0", "提交成功");
	}

	private JsonElement submitAskYuYue(Map<String, String> p) {
		JsonObject c = customer(P.i(p, "customerID", 0)), d = s.doctor.doctor(P.i(p, "doctorID", 0));
		if (c == null) return status("1", "请先登录");
		if (d == null) return status("1", "医生不存在");
		if (P.s(p, "content").isEmpty()) return status("1", "内容不能为空");
		int fee = num(d, "YuYueFee");
		if (!charge(c, fee)) return status("1", "余额不足");
		JsonObject y = order(yuyues, "YY", c, d, p);
		y.addProperty("Fee", fee);
		for (String k : new String[] {"MianTime", "Address", "MianHospitalName"}) y.addProperty(k, "");
		return status("0", "提交成功");
	}

	private boolean charge(JsonObject c, int fee) {
		if (num(c, "Account") < fee) return false;
		c.addProperty("Account", num(c, "Account") - fee);
		return true;
	}

	/** Adds a new ask-like row (status 0, read, images saved) to rows and returns it. */
	private JsonObject order(List<JsonObject> rows, String prefix, JsonObject c, JsonObject d, Map<String, String> p) {
		int cid = num(c, "ID"), dangAnID = P.i(p, "dangAnID", 0);
		JsonObject r = new JsonObject();
		int id = nextID(rows);
		r.addProperty("ID", id);
		r.addProperty("No", prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		r.addProperty("CustomerID", cid);
		r.addProperty("DoctorID", num(d, "ID"));
		r.addProperty("DangAnID", s.dangan.record(dangAnID) != null ? dangAnID : s.dangan.selfID(cid));
		r.addProperty("Content", P.s(p, "content"));
		r.add("Imgs", saveImages(s, P.s(p, "base64s")));
		r.addProperty("Status", 0);
		r.addProperty("AddTime", now());
		r.addProperty("NoReadNum", 0);
		rows.add(r);
		return r;
	}

	private JsonElement myAskImageTextList(Map<String, String> p) {
		return askList(asks, ASK_STATUS, p, 2, true);
	}

	private JsonElement myAskYuYueList(Map<String, String> p) {
		return askList(yuyues, YUYUE_STATUS, p, 4, true);
	}

	private JsonElement myAskPhoneList(Map<String, String> p) {
		return askList(phones, YUYUE_STATUS, p, 3, false);
	}

	private JsonArray askList(List<JsonObject> rows, String[] names, Map<String, String> p, int all, boolean img) {
		int status = P.i(p, "status", all), dangAnID = P.i(p, "dangAnID", 0), month = P.i(p, "month", 0);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : newestFirst(byKey(rows, "CustomerID", P.i(p, "customerID", 0)), "AddTime")) {
			if (status != all && num(a, "Status") != status || dangAnID > 0 && num(a, "DangAnID") != dangAnID
					|| !withinMonths(str(a, "AddTime"), month)) continue;
			JsonObject d = doctorOf(a), r = new JsonObject();
			r.addProperty("ID", num(a, "ID"));
			r.addProperty("No", str(a, "No"));
			r.addProperty("Name", patientName(a));
			r.addProperty("DoctorName", str(d, "DoctorName"));
			r.addProperty("Adept", str(d, "Adept"));
			r.addProperty("AddTime", str(a, "AddTime"));
			r.addProperty("Descr", str(a, "Content"));
			r.addProperty("Status", statusName(names, a));
			r.addProperty("NoReadNum", num(a, "NoReadNum"));
			if (img) {
				r.addProperty("DoctorImg", str(d, "Img"));
				r.addProperty("Img", str(d, "Img"));
			}
			out.add(r);
		}
		return page(out, 1, Integer.MAX_VALUE);
	}

	private JsonElement getAskImageText(Map<String, String> p) {
		JsonArray r = new JsonArray();
		for (JsonObject d : s.dangan.records(P.i(p, "customerID", 0))) r.add(s.dangan.full(d));
		return r;
	}

	private JsonElement getAskPhone(Map<String, String> p) {
		JsonObject c = customer(P.i(p, "customerID", 0)), d = s.doctor.doctor(P.i(p, "doctorID", 0));
		if (c == null || d == null) return status("1", "请先登录");
		return num(c, "Account") < num(d, "PhoneZiXunFee") ? status("1", "余额不足") : status("0", "");
	}

	/** A phone consult (PhoneConsultActivity): charges PhoneZiXunFee and adds a phone-ask row. */
	private JsonElement submitAskPhone(Map<String, String> p) {
		JsonObject c = customer(P.i(p, "customerID", 0)), d = s.doctor.doctor(P.i(p, "doctorID", 0));
		if (c == null) return status("1", "请先登录");
		if (d == null) return status("1", "医生不存在");
		if (P.s(p, "imageText").isEmpty()) return status("1", "内容不能为空");
		int fee = num(d, "PhoneZiXunFee");
		if (!charge(c, fee)) return status("1", "余额不足");
		JsonObject a = order(phones, "DH", c, d, p);
		a.addProperty("Content", P.s(p, "imageText"));
		a.addProperty("Fee", fee);
		a.addProperty("MianTime", "");
		a.addProperty("Address", "医生将致电 " + P.s(p, "contactName") + " " + P.s(p, "contactPhone"));
		a.addProperty("MianHospitalName", str(d, "Hospital"));
		return status("0", "提交成功");
	}

	// ---- DingZhi (customization) ----

	private JsonElement getDingZhiPackage(Map<String, String> p) {
		return page(byKey(packages, "DingZhiID", P.i(p, "type", 0)), 1, Integer.MAX_VALUE);
	}

	private JsonElement getDingZhiDoctorPaged(Map<String, String> p) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : byKey(offers, "DingZhiTaoCanID", P.i(p, "packageID", 0))) {
			JsonObject d = s.doctor.doctor(num(o, "DoctorID"));
			if (d == null) continue;
			JsonObject r = o.deepCopy();
			for (String k : new String[] {"DoctorName", "Img", "Title", "Adept", "Hospital"}) r.addProperty(k, str(d, k));
			r.addProperty("Fee", str(o, "Fee"));
			out.add(r);
		}
		return page(out, P.i(p, "pageIndex", 1), P.i(p, "pageSize", 6));
	}

	private JsonElement submitDingzhi(Map<String, String> p) {
		JsonObject c = customer(P.i(p, "customerID", 0)), pack = first(packages, "ID", P.i(p, "packageID", 0));
		if (c == null) return status("1", "请先登录");
		if (pack == null) return status("1", "请选择定制套餐");
		List<String> names = new ArrayList<String>(), doctors = new ArrayList<String>();
		for (int id : intList(P.s(p, "dangAnID"))) {
			JsonObject d = s.dangan.record(id);
			if (d != null && num(d, "CustomerID") == num(c, "ID")) names.add(str(d, "Name"));
		}
		if (names.isEmpty()) return status("1", "请选择定制人");
		List<Integer> doctorIDs = intList(P.s(p, "doctorID"));
		int fee = 0;
		for (int id : doctorIDs) {
			JsonObject o = null;
			for (JsonObject x : byKey(offers, "DingZhiTaoCanID", num(pack, "ID"))) if (num(x, "DoctorID") == id) o = x;
			if (o == null) return status("1", "请选择您要定制的医生");
			fee += num(o, "Fee");
			doctors.add(str(s.doctor.doctor(id), "DoctorName"));
		}
		if (doctors.isEmpty()) return status("1", "请选择您要定制的医生");
		JsonObject o = dingZhiOrder(c, P.i(p, "dingzhiID", num(pack, "DingZhiID")), P.s(p, "remark"));
		o.addProperty("DangAnIDs", P.s(p, "dangAnID"));
		o.addProperty("DoctorIDs", P.s(p, "doctorID"));
		o.addProperty("PackageID", num(pack, "ID"));
		o.addProperty("TaoCanName", str(pack, "Title"));
		o.addProperty("UserName", join(names));
		o.addProperty("DoctorName", join(doctors));
		o.addProperty("Fee", fee);
		o.add("Imgs", saveImages(s, P.s(p, "imgs")));
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, num(pack, "Months"));
		o.addProperty("EndTime", format(end.getTime()));
		return status("0", "提交定制成功");
	}

	private JsonElement submitDingZhiEscort(Map<String, String> p) {
		JsonObject c = customer(P.i(p, "customerID", 0));
		if (c == null) return status("1", "请先登录");
		dingZhiOrder(c, 5, P.s(p, "remark")).addProperty("UserName", str(c, "UserName"));
		return status("0", "提交成功，客服将尽快与您联系");
	}

	private JsonObject dingZhiOrder(JsonObject c, int dingZhiID, String remark) {
		JsonObject o = new JsonObject();
		int id = nextID(orders);
		o.addProperty("ID", id);
		o.addProperty("OrderCode", "DZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		o.addProperty("CustomerID", num(c, "ID"));
		o.addProperty("DingZhiID", dingZhiID);
		for (String k : new String[] {"DangAnIDs", "DoctorIDs", "TaoCanName", "UserName", "DoctorName", "EndTime"}) o.addProperty(k, "");
		o.addProperty("PackageID", 0);
		o.addProperty("Fee", 0);
		o.add("Imgs", new JsonArray());
		o.addProperty("Remark", remark);
		o.addProperty("StartTime", now());
		o.addProperty("ATime", str(o, "StartTime"));
		o.addProperty("Status", 0);
		o.addProperty("IsRead", 0);
		orders.add(o);
		return o;
	}

	private JsonElement myDingZhiPaged(Map<String, String> p) {
		int status = P.i(p, "status", -1);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst(byKey(orders, "CustomerID", P.i(p, "customerID", 0)), "StartTime")) {
			if (status != -1 && num(o, "Status") != status) continue;
			JsonObject r = orderRow(o);
			r.addProperty("Fee", num(o, "Fee"));
			r.addProperty("IsRead", num(o, "IsRead"));
			out.add(r);
		}
		return page(out, P.i(p, "pageIndex", 1), P.i(p, "pageSize", Integer.MAX_VALUE));
	}

	private JsonElement getDingZhiDetail(Map<String, String> p) {
		JsonObject o = first(orders, "OrderCode", P.s(p, "orderCode"));
		if (o == null) return orderRow(new JsonObject());
		o.addProperty("IsRead", 1);
		JsonObject r = orderRow(o);
		r.addProperty("TaoCanName", str(o, "TaoCanName"));
		r.addProperty("Fee", str(o, "Fee"));
		r.add("Imgs", arr(o, "Imgs"));
		r.addProperty("Remark", str(o, "Remark"));
		return r;
	}

	private JsonObject orderRow(JsonObject o) {
		JsonObject r = new JsonObject();
		r.addProperty("ID", num(o, "ID"));
		for (String k : new String[] {"OrderCode", "UserName", "DoctorName", "StartTime", "EndTime", "ATime"}) r.addProperty(k, str(o, k));
		int type = num(o, "DingZhiID");
		r.addProperty("DingZhiName", type > 0 && type < DINGZHI_NAMES.length ? DINGZHI_NAMES[type] : "");
		r.addProperty("Status", statusName(DINGZHI_STATUS, o));
		return r;
	}

	// ---- customer service and the message centre ----

	private JsonElement customerService(Map<String, String> p) {
		JsonObject c = customer(P.i(p, "customerID", 0));
		if (c == null) return status("1", "请先登录");
		if (P.s(p, "content").isEmpty()) return status("1", "内容不能为空");
		JsonObject m = new JsonObject();
		m.addProperty("ID", nextID(csMessages));
		m.addProperty("CustomerID", num(c, "ID"));
		m.addProperty("Descr", P.s(p, "content"));
		m.addProperty("Atime", now());
		m.add("Reply", new JsonArray());
		m.addProperty("NoReadNum", 0);
		csMessages.add(m);
		return status("0", "提交成功");
	}

	private JsonElement myMessagePaged(Map<String, String> p) {
		int state = P.i(p, "state", 2), month = P.i(p, "month", 0);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : newestFirst(byKey(csMessages, "CustomerID", P.i(p, "customerID", 0)), "Atime")) {
			int read = 1 - num(m, "NoReadNum");
			if (state != 2 && read != state || !withinMonths(str(m, "Atime"), month)) continue;
			JsonArray replies = arr(m, "Reply");
			JsonObject r = new JsonObject();
			r.addProperty("ID", num(m, "ID"));
			r.addProperty("Title", "联系客服");
			r.addProperty("Descr", str(m, "Descr"));
			r.addProperty("Atime", str(m, "Atime"));
			r.addProperty("Content", replies.size() == 0 ? "" : str(replies.get(replies.size() - 1).getAsJsonObject(), "Descr"));
			r.addProperty("Types", 0);
			r.addProperty("NoReadNum", num(m, "NoReadNum"));
			out.add(r);
		}
		return page(out, P.i(p, "pageIndex", 1), P.i(p, "pageSize", Integer.MAX_VALUE));
	}

	private JsonElement messageServer(Map<String, String> p) {
		int state = P.i(p, "state", 2), month = P.i(p, "month", 0);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : feed(P.i(p, "customerID", 0))) {
			int read = 1 - num(m, "NoReadNum");
			if (state != 2 && read != state || !withinMonths(str(m, "Atime"), month)) continue;
			m.addProperty("states", read);
			out.add(m);
		}
		return page(out, P.i(p, "pageIndex", 1), P.i(p, "pageSize", Integer.MAX_VALUE));
	}

	/** The customer's message-centre items (CS messages, asks, phone asks, appointments), newest first, hidden ones left out. */
	private List<JsonObject> feed(int cid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (int types = 0; types < 4; types++) {
			for (JsonObject row : byKey(kind(types), "CustomerID", cid)) {
				if (num(row, "Hidden") == 1) continue;
				JsonObject m = new JsonObject();
				m.addProperty("ID", num(row, "ID"));
				m.addProperty("Types", types);
				String doctor = types == 0 ? "" : " - " + str(doctorOf(row), "DoctorName");
				m.addProperty("Title", (types == 0 ? "客服消息" : types == 2 ? "电话咨询" : types == 3 ? "预约"
						: "yuyin".equals(str(row, "Types")) ? "语音咨询" : "图文咨询") + doctor);
				m.addProperty("Descr", str(row, types == 0 ? "Descr" : "Content"));
				m.addProperty("Atime", str(row, types == 0 ? "Atime" : "AddTime"));
				m.addProperty("NoReadNum", num(row, "NoReadNum") > 0 ? 1 : 0);
				out.add(m);
			}
		}
		return newestFirst(out, "Atime");
	}

	private List<JsonObject> kind(int types) {
		return types == 0 ? csMessages : types == 1 ? asks : types == 2 ? phones : yuyues;
	}

	private JsonElement messageDetail(Map<String, String> p) {
		int types = P.i(p, "types", 0);
		JsonObject row = types >= 0 && types < 4 ? first(kind(types), "ID", P.i(p, "msgID", 0)) : null;
		if (row != null) row.addProperty("NoReadNum", 0);
		if (row == null) row = new JsonObject();
		JsonObject r = new JsonObject();
		r.addProperty("ID", num(row, "ID"));
		if (types == 0) {
			r.addProperty("UserType", "1");
			r.addProperty("Descr", str(row, "Descr"));
			r.addProperty("Atime", str(row, "Atime"));
			r.add("Reply", arr(row, "Reply"));
			return r;
		}
		JsonObject d = doctorOf(row);
		r.addProperty("DangAnID", num(row, "DangAnID"));
		r.addProperty("ToDoctorID", num(row, "DoctorID"));
		r.addProperty("DoctorName", str(d, "DoctorName"));
		r.addProperty("Name", patientName(row));
		r.addProperty("Status", num(row, "Status"));
		r.addProperty("Addtime", str(row, "AddTime"));
		r.addProperty("Demo", str(row, "Content"));
		r.add("Imgs", arr(row, "Imgs"));
		if (types == 1) {
			r.addProperty("Comment", str(row, "Comment"));
			r.add("Reply", arr(row, "Reply"));
			return r;
		}
		r.addProperty("StatusName", statusName(YUYUE_STATUS, row));
		for (String k : new String[] {"MianTime", "Address", "MianHospitalName"}) r.addProperty(k, str(row, k));
		r.addProperty("Fee", num(row, "Fee"));
		if (types == 3) {
			r.addProperty("DoctorImg", str(d, "Img"));
			r.addProperty("DoctorTitle", str(d, "Title"));
		}
		return r;
	}

	private JsonElement messageDel(Map<String, String> p) {
		JsonObject m = first(csMessages, "ID", P.i(p, "msgID", 0));
		int cid = P.i(p, "customerID", 0);
		if (m == null || cid > 0 && num(m, "CustomerID") != cid) return status("1", "消息不存在");
		csMessages.remove(m);
		return status("0", "删除成功");
	}

	private JsonElement messageMarkDel(Map<String, String> p) {
		int types = P.i(p, "types", 0), id = P.i(p, "msgID", 0);
		JsonObject row = types >= 0 && types < 4 ? first(kind(types), "ID", id) : null;
		JsonArray r = new JsonArray();
		if (row == null || num(row, "CustomerID") != P.i(p, "customerID", num(row, "CustomerID"))) return r;
		row.addProperty("Hidden", 1);
		JsonObject m = new JsonObject();
		m.addProperty("msgID", id);
		m.addProperty("states", 0);
		r.add(m);
		return r;
	}

	// ---- voice service (Easemob side) ----

	private JsonElement usService(Map<String, String> p) {
		JsonObject c = P.s(p, "userID").isEmpty() ? login(p) : customer(P.i(p, "userID", 0));
		List<Integer> statuses = intList(P.s(p, "Status"));
		String type = P.s(p, "type").isEmpty() ? "yuyin" : P.s(p, "type");
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (c == null) return new JsonArray();
		for (JsonObject a : newestFirst(byKey(asks, "CustomerID", num(c, "ID")), "AddTime")) {
			if (!type.equals(str(a, "Types")) || !statuses.isEmpty() && !statuses.contains(num(a, "Status"))) continue;
			JsonArray replies = arr(a, "Reply");
			JsonObject last = replies.size() == 0 ? null : replies.get(replies.size() - 1).getAsJsonObject();
			JsonObject r = new JsonObject();
			r.addProperty("DocImg", str(doctorOf(a), "Img"));
			r.addProperty("EndSpeakTime", String.valueOf(parse(last == null ? str(a, "AddTime") : str(last, "ReplyTime")).getTime()));
			r.addProperty("EndSpeakBody", last == null ? str(a, "Content") : str(last, "DemoStr"));
			r.addProperty("ChuFangID", str(a, "ID"));
			out.add(r);
		}
		return page(out, P.i(p, "pageIndex", 1), P.i(p, "pageSize", Integer.MAX_VALUE));
	}

	private JsonElement usServiceIsBool(Map<String, String> p) {
		JsonObject c = login(p);
		JsonArray r = new JsonArray();
		if (c == null) return r;
		for (JsonObject a : byKey(asks, "CustomerID", num(c, "ID"))) {
			if (num(a, "DoctorID") != P.i(p, "Status", 0) || num(a, "Status") != 0) continue;
			JsonObject o = new JsonObject();
			o.addProperty("Types", str(a, "Types"));
			o.addProperty("DangAnID", num(a, "DangAnID"));
			o.addProperty("StartTime", str(a, "StartTime"));
			o.addProperty("EndTime", str(a, "EndTime"));
			r.add(o);
		}
		return r;
	}

	// ---- row helpers ----

	private JsonObject doctorOf(JsonObject row) {
		JsonObject d = s.doctor.doctor(num(row, "DoctorID"));
		return d == null ? new JsonObject() : d;
	}

	private String patientName(JsonObject row) {
		JsonObject d = s.dangan.record(num(row, "DangAnID"));
		return d != null ? str(d, "Name") : str(customer(num(row, "CustomerID")), "UserName");
	}

	private static String statusName(String[] names, JsonObject row) {
		int st = num(row, "Status");
		return st >= 0 && st < names.length ? names[st] : "";
	}

	// ---- shared helpers (also used by DanganAsmx and HuanXinAsmx) ----

	/** Registers f under asmx/method; every call runs under the server lock and answers JSON text. */
	static void register(final Server s, String asmx, String method, final Fn f) {
		s.register(asmx, method, p -> {
			synchronized (s) {
				return f.run(p).toString();
			}
		});
	}

	/** Copies of the seed rows under key; relative image paths in the named fields become absolute URLs. */
	static List<JsonObject> rows(Server s, String key, String... imageFields) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (!s.seed.has(key)) return out;
		for (JsonElement e : s.seed.getAsJsonArray(key)) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			for (String f : imageFields) {
				if (!o.has(f)) continue;
				if (o.get(f).isJsonArray()) {
					JsonArray urls = new JsonArray();
					for (JsonElement u : o.getAsJsonArray(f)) urls.add(seedUrl(s, u.getAsString()));
					o.add(f, urls);
				} else {
					o.addProperty(f, seedUrl(s, o.get(f).getAsString()));
				}
			}
			out.add(o);
		}
		return out;
	}

	private static String seedUrl(Server s, String path) {
		return path.isEmpty() || path.startsWith("http") ? path : s.url(path);
	}

	/** Saves comma-joined Base64 images (" " or "null" items skipped) and returns their URLs. */
	static JsonArray saveImages(Server s, String base64s) {
		JsonArray urls = new JsonArray();
		for (String b : base64s.split(",")) {
			b = b.trim();
			if (b.isEmpty() || "null".equals(b)) continue;
			String url = s.saveImage(b);
			if (url != null) urls.add(url);
		}
		return urls;
	}

	static JsonObject status(String status, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("status", status);
		r.addProperty("msg", msg);
		return r;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int num(JsonObject o, String key) {
		try {
			return (int) Math.round(Double.parseDouble(str(o, key)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonArray arr(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key).deepCopy() : new JsonArray();
	}

	static JsonObject first(List<JsonObject> rows, String key, Object value) {
		for (JsonObject r : rows) if (str(r, key).equals(String.valueOf(value))) return r;
		return null;
	}

	static List<JsonObject> byKey(List<JsonObject> rows, String key, Object value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : rows) if (str(r, key).equals(String.valueOf(value))) out.add(r);
		return out;
	}

	static int nextID(List<JsonObject> rows) {
		int max = 0;
		for (JsonObject r : rows) max = Math.max(max, num(r, "ID"));
		return max + 1;
	}

	/** Rows sorted by a "yyyy-MM-dd HH:mm:ss" field, newest first (later IDs first on ties). */
	static List<JsonObject> newestFirst(List<JsonObject> rows, String timeKey) {
		List<JsonObject> out = new ArrayList<JsonObject>(rows);
		Collections.reverse(out);
		Collections.sort(out, (a, b) -> str(b, timeKey).compareTo(str(a, timeKey)));
		return out;
	}

	/** A 1-based page of rows as a JSON array. */
	static JsonArray page(List<JsonObject> rows, int pageIndex, int pageSize) {
		JsonArray r = new JsonArray();
		long from = (long) Math.max(pageIndex - 1, 0) * Math.max(pageSize, 1);
		for (long i = from; i < rows.size() && i < from + Math.max(pageSize, 1); i++) r.add(rows.get((int) i));
		return r;
	}

	/** Integers in a comma-separated list such as "12, 13"; other items are skipped. */
	static List<Integer> intList(String text) {
		List<Integer> out = new ArrayList<Integer>();
		for (String t : text.split(",")) {
			try {
				out.add(Integer.parseInt(t.trim()));
			} catch (NumberFormatException e) {
				// not an ID
			}
		}
		return out;
	}

	private static String join(List<String> parts) {
		StringBuilder b = new StringBuilder();
		for (String x : parts) b.append(b.length() == 0 ? "" : ", ").append(x);
		return b.toString();
	}

	/** True when month is 0 (no filter) or time lies within the last month months. */
	static boolean withinMonths(String time, int month) {
		if (month <= 0) return true;
		Calendar from = Calendar.getInstance();
		from.add(Calendar.MONTH, -month);
		return !parse(time).before(from.getTime());
	}

	static String now() {
		return format(new Date());
	}

	static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	static Date parse(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (java.text.ParseException e) {
			return new Date(0);
		}
	}
}
