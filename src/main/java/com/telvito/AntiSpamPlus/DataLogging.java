/*
 * Posts key-value pairs as an HTTP form to a URL and returns the reply body as text.
 */
package com.telvito.AntiSpamPlus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DataLogging {
	/**
	 * Posts the pairs, form-encoded, to url and returns the body of the reply.
	 */
	public static String logData(String url, Map<String, String> data) throws IOException {
		StringBuilder form = new StringBuilder();
		for(Map.Entry<String, String> e : data.entrySet()){
			// Pairs are joined with '&' in the map's iteration order, and each key and value is
			// UTF-8 URL-encoded, so {plugin: "Anti Spam"} becomes plugin=Anti+Spam.
			if(form.length() > 0){ form.append('&');}
			form.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		// getInputStream completes the request and throws IOException on a status of 400 or above;
		// try-with-resources closes the reply stream after it is read.
		try(InputStream in = c.getInputStream()){
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
