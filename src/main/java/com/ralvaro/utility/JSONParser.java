package com.ralvaro.utility;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking GET of a JSON object; callers run it off the main thread.
 */
public class JSONParser {

	/**
	 * Returns the reply as a JSONObject, or an object with no keys when the request or the
	 * parsing fails.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try (InputStream in = new URL(url).openStream();
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
		} catch (IOException | JSONException e) {
			Log.e("JSONParser", "Error fetching " + url, e);
			return new JSONObject();
		}
	}
}
