/*
 * Holds the server base URL that each request path is appended to, plus the PubNub subscribe and
 * publish keys.
 */
package com.renbeto.ticketbooking.Commonutility;

public class Config {

	 public static String serverUrl = "https://ticketserver.example/mobile/user/";
	 public static final String SUBSCRIBE_KEY = "YOUR_PUBNUB_SUBSCRIBE_KEY";
	 public static final String PUBLISH_KEY = "YOUR_PUBNUB_PUBLISH_KEY";
	

}
