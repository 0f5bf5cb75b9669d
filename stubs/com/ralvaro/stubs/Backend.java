/*
 * Stand-in for the app's backend, which can't be had here. The app's hosts (coupons.example,
 * shop.example, shop-deals.example, deals.example, pricecheck.example) are one backend; this is a
 * small HTTP server on loopback that the JVM uses as its http proxy (http.proxyHost and
 * http.proxyPort, set by the pom), so it gets each request's absolute URI. Every reply is computed
 * from stubs/backend-data.json, and every image URL is answered with stubs/placeholder.png.
 */
package com.ralvaro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {

	private static final Path DIR = Paths.get("stubs");
	private static final int PAGE = 20;
	private static HttpServer server;

	private final JSONArray categories, stores, coupons;

	private Backend(JSONObject data) throws JSONException {
		categories = data.getJSONArray("categories");
		stores = data.getJSONArray("stores");
		coupons = data.getJSONArray("coupons");
	}

	/** Starts the stand-in once, on the loopback port that http.proxyPort names. */
	public static synchronized void start() throws IOException, JSONException {
		if (server != null) {
			return;
		}
		String json = new String(Files.readAllBytes(DIR.resolve("backend-data.json")), StandardCharsets.UTF_8);
		Backend backend = new Backend(new JSONObject(json));
		server = HttpServer.create(new InetSocketAddress(System.getProperty("http.proxyHost"),
				Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", backend::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		byte[] body;
		String type = "application/json";
		try {
			if (uri.getPath().endsWith(".png")) {
				body = Files.readAllBytes(DIR.resolve("placeholder.png"));
				type = "image/png";
			} else {
				JSONObject reply = reply(uri.getPath(), query(uri.getRawQuery()));
				body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	/** The reply for one endpoint; one with no keys means there is nothing, null an unknown path. */
	private JSONObject reply(String path, Map<String, String> query) throws JSONException {
		JSONObject reply = new JSONObject();
		String id = query.get("catid");
		int start = Integer.parseInt(query.getOrDefault("start_limit", "0"));
		switch (path) {
		case "/api/app-cat-list.php":
			if (id == null) {
				JSONArray list = new JSONArray();
				for (int i = 0; i < categories.length(); i++) {
					JSONObject c = categories.getJSONObject(i);
					list.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
							.put("total", String.valueOf(couponsWhere("category_id", c.getString("id")).length())));
				}
				reply.put("categorylist", list);
			} else {
				JSONArray page = page(couponsWhere("category_id", id), start);
				JSONObject category = find(categories, id);
				if (category != null && page.length() > 0) {
					reply.put("cat_detail", detail(category)).put("CouponbyCategory", page);
				}
			}
			return reply;
		case "/api/app-store-list.php":
			if (id == null) {
				JSONArray list = new JSONArray();
				for (int i = 0; i < stores.length(); i++) {
					JSONObject s = stores.getJSONObject(i);
					list.put(new JSONObject(s, new String[] { "id", "name", "image", "company_description", "storeurl" })
							.put("total", String.valueOf(couponsWhere("coupon_store_id", s.getString("id")).length())));
				}
				JSONArray page = page(list, start);
				if (page.length() > 0) {
					reply.put("companylist", page);
				}
			} else {
				JSONArray all = couponsWhere("coupon_store_id", id);
				JSONObject store = find(stores, id);
				if (store != null && all.length() > 0) {
					reply.put("store_detail", detail(store)).put("CouponbyCompany", all);
				}
			}
			return reply;
		case "/api/app-compony-wise-coupon.php":
			JSONArray deals = couponsWhere("coupon_store_id", query.get("store_id"));
			return deals.length() > 0 ? reply.put("deals", deals) : reply;
		case "/api/app-home.php":
			JSONArray featured = new JSONArray();
			for (int i = 0; i < stores.length(); i++) {
				JSONObject s = stores.getJSONObject(i);
				if (s.getBoolean("featured")) {
					featured.put(new JSONObject().put("image", s.getString("image")).put("store_id", s.getString("id")));
				}
			}
			JSONArray all = couponsWhere(null, null), latest = new JSONArray();
			for (int i = all.length() - 1; i >= 0 && latest.length() < PAGE; i--) {
				latest.put(all.get(i));
			}
			return reply.put("stores", featured).put("latest", latest);
		default:
			return null;
		}
	}

	/** The coupons whose field equals value (all of them for a null field), as the app reads them. */
	private JSONArray couponsWhere(String field, String value) throws JSONException {
		JSONArray found = new JSONArray();
		for (int i = 0; i < coupons.length(); i++) {
			JSONObject c = coupons.getJSONObject(i);
			if (field == null || c.getString(field).equals(value)) {
				JSONObject coupon = new JSONObject(c.toString());
				coupon.remove("category_id");
				found.put(coupon.put("coupon_store", find(stores, c.getString("coupon_store_id")).getString("name")));
			}
		}
		return found;
	}

	private static JSONArray page(JSONArray rows, int start) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = start; i < Math.min(rows.length(), start + PAGE); i++) {
			page.put(rows.get(i));
		}
		return page;
	}

	private static JSONObject find(JSONArray rows, String id) throws JSONException {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("id").equals(id)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONArray detail(JSONObject row) throws JSONException {
		return new JSONArray().put(new JSONObject().put("display_name", row.getString("name")).put("image",
				row.getString("image")));
	}
}
