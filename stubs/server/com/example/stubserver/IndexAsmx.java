package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** index.asmx: the home-screen banners from seed.json; each links to a page under /Html/. */
public class IndexAsmx {
	private final JsonArray banners = new JsonArray();

	public IndexAsmx(Server s) {
		for (JsonElement e : s.seed.getAsJsonArray("banners")) {
			JsonObject in = e.getAsJsonObject();
			JsonObject b = new JsonObject();
			b.addProperty("ID", in.get("ID").getAsInt());
			b.addProperty("Title", in.get("Title").getAsString());
			b.addProperty("SmalllPic", s.url(in.get("Img").getAsString()));
			b.addProperty("OutUrl", s.url("Html/" + in.get("Page").getAsString()));
			banners.add(b);
		}
		s.register("index.asmx", "GetBannerList", p -> banners.toString());
	}

	/** Title of the banner whose page is /Html/<page>, or null. */
	String title(String page) {
		for (JsonElement e : banners) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("OutUrl").getAsString().endsWith("/Html/" + page)) {
				return b.get("Title").getAsString();
			}
		}
		return null;
	}
}
