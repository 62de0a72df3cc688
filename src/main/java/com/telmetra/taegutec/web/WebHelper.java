package com.telmetra.taegutec.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WebHelper {
	
	private static final String TAG = "WebHelper";
	
	/**
	 * Reads the whole stream with the platform default charset, ending every line with "\n", and
	 * closes the stream even after a read error. A read error returns null, not the part read.
	 */
	public String convertStreamToString(InputStream is) {
		
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line+"\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
