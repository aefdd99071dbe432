/*
 * Calls CommonDao's SOAP helpers directly, with no screen, and checks the JSON the test server
 * returns for them. It also follows the served banner image and page URLs over HTTP. Further cases
 * cover an unknown method and how empty and XML-special parameter values are handled.
 */
package com.example.userappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.userappdemo.dao.CommonDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

/**
 * The app's own SOAP calls (CommonDao over the ksoap2 stand-in) against the service replacement.
 */
public class SoapRoundTripTest extends AppTest {

	@Test
	public void titlesAndBannersComeBackAsJson() throws Exception {
		JSONArray titles = new JSONArray(CommonDao.soapRequest("GetDoctorTitleList",
				new LinkedHashMap<String, String>(), null));
		assertEquals(4, titles.length());
		assertEquals(1, titles.getJSONObject(0).getInt("Id"));
		assertEquals("主任医师", titles.getJSONObject(0).getString("Name"));

		JSONArray banners = new JSONArray(CommonDao.soapRequestindex("GetBannerList"));
		assertTrue(banners.length() >= 3);
		JSONObject banner = banners.getJSONObject(0);
		// Banner URLs must point at the test server's own host.
		assertTrue(banner.getString("SmalllPic").startsWith("http://" + server.host() + "/img/"));
		HttpURLConnection image = (HttpURLConnection) new URL(banner.getString("SmalllPic")).openConnection();
		try (InputStream in = image.getInputStream()) {
			assertEquals(200, image.getResponseCode());
			// 0x89 is the first byte of the PNG signature, so a PNG image was served.
			assertEquals(0x89, in.read());
		}
		HttpURLConnection page = (HttpURLConnection) new URL(banner.getString("OutUrl")).openConnection();
		assertEquals(200, page.getResponseCode());
		page.disconnect();
	}

	@Test
	public void unknownMethodGivesEmptyResult() {
		// An unknown method yields an empty string rather than an exception.
		assertEquals("", CommonDao.soapRequest("NoSuchMethod", new LinkedHashMap<String, String>(), null));
	}

	@Test
	public void emptyParamsAreLeftOutAndValuesAreEscaped() throws Exception {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("titleID", "0");
		map.put("bingID", "0");
		// IDs of "0" and an empty keyword filter nothing, so every doctor comes back (pageSize 50
		// must cover them all).
		map.put("keyword", "");
		map.put("pageIndex", "1");
		map.put("pageSize", "50");
		assertEquals(server.doctor.doctors().size(), new JSONArray(CommonDao.soapRequest("GetDoctorPaged", map, null)).length());

		map.put("keyword", "协和");
		JSONArray found = new JSONArray(CommonDao.soapRequest("GetDoctorPaged", map, null));
		assertEquals(1, found.length());
		assertTrue(found.getJSONObject(0).getString("Hospital").contains("协和"));

		// The characters `<`, `&` and `>` are special in XML; the request must still succeed and
		// return an empty array, not fail.
		map.put("keyword", "<a&b>");
		assertEquals(0, new JSONArray(CommonDao.soapRequest("GetDoctorPaged", map, null)).length());
	}
}
