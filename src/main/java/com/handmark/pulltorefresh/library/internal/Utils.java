/*
 * Holds the library's log tag and a static deprecation-warning entry point.
 */
package com.handmark.pulltorefresh.library.internal;

@SuppressWarnings("unused")
public class Utils {
	static final String LOG_TAG = "PullToRefresh";
	
	public static void warnDeprecation(String depreacted, String replacement) {
	}
}
