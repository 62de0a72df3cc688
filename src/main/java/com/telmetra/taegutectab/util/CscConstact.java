package com.telmetra.taegutectab.util;

public class CscConstact {
	
	//get/post data from web service
	public static final String BASEURL = "http://www.tooling-vendor.example/mobile/csc/service.aspx";
}
