package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** doctor.asmx: doctors, titles, diseases, schedules and reviews from seed.json. */
public class DoctorAsmx {
	private static final String[] LIST_KEYS = { "ID", "DoctorName", "Title", "Hospital", "Score", "Adept", "Demo", "Img",
			"IsHot", "ZiXunFee", "YuYueFee", "PhoneZiXunFee" };
	private static final String[] DETAIL_KEYS = { "ID", "DoctorName", "TitleID", "Title", "Adept", "Hospital", "Img", "Demo",
			"ZiXunFee", "YuYueFee", "PhoneZiXunFee", "VoiceFee", "VideoFee", "Views", "Score", "Star", "StarZY", "StarSD",
			"IsHot", "WorkYears", "HuanXinUsername", "IsOpenZiXun", "IsOpenPhoneZiXun", "IsOpenYuYue", "IsOpenVideo",
			"IsOpenVoice", "IsOpen" };
	private static final Pattern DATE = Pattern
			.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})(?:\\D+(\\d{1,2})\\D(\\d{1,2})(?:\\D(\\d{1,2}))?)?");

	private final Server s;
	private final JsonArray titles;
	private final JsonArray diseases;
	private final List<JsonObject> doctors = new ArrayList<JsonObject>();
	/** Slots in the GetDortorTime shape, dates made absolute from the seed's day offsets. */
	private final List<JsonObject> schedules = new ArrayList<JsonObject>();
	private final JsonArray reviews;

	public DoctorAsmx(Server s) {
		this.s = s;
		titles = s.seed.getAsJsonArray("titles");
		diseases = s.seed.getAsJsonArray("diseases");
		reviews = s.seed.getAsJsonArray("reviews");
		for (JsonElement e : s.seed.getAsJsonArray("doctors")) {
			JsonObject d = e.getAsJsonObject().deepCopy();
			d.addProperty("Img", s.url(d.get("Img").getAsString()));
			d.addProperty("Title", name(titles, d.get("TitleID").getAsInt()));
			doctors.add(d);
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		for (JsonElement e : s.seed.getAsJsonArray("schedules")) {
			JsonObject in = e.getAsJsonObject();
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, in.get("Day").getAsInt());
			String date = day.format(c.getTime());
			String start = in.get("Start").getAsString();
			String end = in.get("End").getAsString();
			JsonObject o = new JsonObject();
			o.addProperty("ID", in.get("ID").getAsInt());
			o.addProperty("DoctorID", in.get("DoctorID").getAsString());
			o.addProperty("Type", in.get("Type").getAsString());
			o.addProperty("StarTime", date + " " + start);
			o.addProperty("EndTime", date + " " + end);
			o.addProperty("AllTime", String.valueOf(minutes(end) - minutes(start)));
			o.addProperty("CreatTime", created);
			schedules.add(o);
		}
		s.register("doctor.asmx", "GetDoctorPaged", this::getDoctorPaged);
		s.register("doctor.asmx", "GetDoctorTitleList", p -> titles.toString());
		s.register("doctor.asmx", "GetDiseaseList", p -> diseases.toString());
		s.register("doctor.asmx", "GetDoctorByID", this::getDoctorByID);
		s.register("doctor.asmx", "IsAttentioned", this::isAttentioned);
		s.register("doctor.asmx", "GetX_BLLDrateRex_ChuFang", this::getChuFang);
		s.register("doctor.asmx", "GetDortorTime", this::getDortorTime);
	}

	/** The live doctor object (absolute Img, Title name), or null. */
	public synchronized JsonObject doctor(int id) {
		for (JsonObject d : doctors) {
			if (d.get("ID").getAsInt() == id) {
				return d;
			}
		}
		return null;
	}

	public List<JsonObject> doctors() {
		return doctors;
	}

	private synchronized String getDoctorPaged(Map<String, String> p) {
		int titleID = P.i(p, "titleID", 0);
		int bingID = P.i(p, "bingID", 0);
		String keyword = P.s(p, "keyword");
		int pageIndex = Math.max(1, P.i(p, "pageIndex", 1));
		int pageSize = Math.max(1, P.i(p, "pageSize", 8));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject d : doctors) {
			if (titleID != 0 && d.get("TitleID").getAsInt() != titleID) {
				continue;
			}
			if (bingID != 0 && !hasId(d.getAsJsonArray("Diseases"), bingID)) {
				continue;
			}
			if (!keyword.isEmpty() && !(d.get("DoctorName").getAsString().contains(keyword)
					|| d.get("Adept").getAsString().contains(keyword) || d.get("Hospital").getAsString().contains(keyword))) {
				continue;
			}
			found.add(d);
		}
		JsonArray page = new JsonArray();
		for (int i = (pageIndex - 1) * pageSize; i < found.size() && i < pageIndex * pageSize; i++) {
			page.add(pick(found.get(i), LIST_KEYS));
		}
		return page.toString();
	}

	private synchronized String getDoctorByID(Map<String, String> p) {
		JsonObject d = doctor(P.i(p, "ID", 0));
		if (d == null) {
			return "{\"ID\":0,\"DoctorName\":\"\",\"Title\":\"\",\"Demo\":\"\",\"Img\":\"\"}";
		}
		d.addProperty("Views", d.get("Views").getAsInt() + 1);
		return pick(d, DETAIL_KEYS).toString();
	}

	private String isAttentioned(Map<String, String> p) {
		boolean on = s.customer.isFollowing(P.i(p, "customerID", 0), P.i(p, "doctorID", 0));
		JsonObject o = new JsonObject();
		o.addProperty("status", on ? "1" : "0");
		o.addProperty("msg", on ? "已关注" : "未关注");
		return o.toString();
	}

	private String getChuFang(Map<String, String> p) {
		int id = P.i(p, "ID", 0);
		JsonObject o = new JsonObject();
		o.addProperty("ZXCount", s.customer.askCount(id, "zx"));
		o.addProperty("YYCount", s.customer.askCount(id, "yuyue"));
		JsonArray huiFu = new JsonArray();
		for (JsonElement e : reviews) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("DoctorID").getAsInt() == id) {
				JsonObject h = r.deepCopy();
				h.remove("DoctorID");
				huiFu.add(h);
			}
		}
		o.add("huiFu", huiFu);
		return o.toString();
	}

	private String getDortorTime(Map<String, String> p) {
		String type = P.s(p, "type");
		int doctorID = P.i(p, "doctorID", 0);
		Date from = time(P.s(p, "startTime"), false);
		Date to = time(P.s(p, "endTime"), true);
		JsonArray out = new JsonArray();
		for (JsonObject o : schedules) {
			Date start = time(o.get("StarTime").getAsString(), false);
			if (o.get("DoctorID").getAsInt() == doctorID && (type.isEmpty() || type.equalsIgnoreCase(o.get("Type").getAsString()))
					&& (from == null || !start.before(from)) && (to == null || !start.after(to))) {
				out.add(o);
			}
		}
		return out.toString();
	}

	/** Lenient: epoch seconds/millis, or y-m-d with optional h:m[:s] in any separators; a bare end date means its last second. */
	static Date time(String v, boolean endOfDay) {
		if (v.matches("\\d{10,13}")) {
			long t = Long.parseLong(v);
			return new Date(v.length() == 10 ? t * 1000 : t);
		}
		Matcher m = DATE.matcher(v);
		if (!m.find()) {
			return null;
		}
		String hms = m.group(4) == null ? (endOfDay ? "23:59:59" : "00:00:00")
				: m.group(4) + ":" + m.group(5) + ":" + (m.group(6) == null ? "00" : m.group(6));
		try {
			return new SimpleDateFormat("yyyy-M-d H:m:s", Locale.US)
					.parse(m.group(1) + "-" + m.group(2) + "-" + m.group(3) + " " + hms);
		} catch (ParseException e) {
			return null;
		}
	}

	private static int minutes(String hhmm) {
		String[] a = hhmm.split(":");
		return Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]);
	}

	private static boolean hasId(JsonArray ids, int id) {
		for (JsonElement e : ids) {
			if (e.getAsInt() == id) {
				return true;
			}
		}
		return false;
	}

	private static String name(JsonArray list, int id) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("Id").getAsInt() == id) {
				return e.getAsJsonObject().get("Name").getAsString();
			}
		}
		return "";
	}

	private static JsonObject pick(JsonObject from, String[] keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, from.get(k));
		}
		return o;
	}
}
