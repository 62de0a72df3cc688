/*
 * Holds the single endpoint from which MainActivity requests the formula JSON.
 */
package com.telmetra.taegutec.util;

public class CscConstact {
	
	public static final String BASEURL = "http://www.toolmaker.example/mobile/csc/service.aspx";
}
