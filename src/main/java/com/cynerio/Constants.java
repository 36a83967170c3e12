/*
 * Shared flags and limits; INFINITE is the repeat count used for unlimited play.
 */
package com.cynerio;

public class Constants {
	public static final boolean ENABLE_TOAST = false;
	public static final boolean DEBUG_LOGS = false;
	public static final int VERSION = 1;
	public static final int INFINITE = 10000;
}
