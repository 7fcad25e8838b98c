/*
 * Fixed, distinct string names for the auth user and token, and for a saved email, password and
 * checked flag.
 */
package com.talsalia.data;

public class SDS_Constants {
	public static final String AUTH_USER = "com.talsalia.data.auth_user";
	public static final String AUTH_TOKEN = "com.talsalia.data.auth_token";

	public static final String USER_EMAIL = "com.talsalia.util.USER_EMAIL";
	public static final String USER_PASSWORD = "com.talsalia.util.USER_PASSWORD";
	public static final String USER_CHECKED = "com.talsalia.util.USER_CHECKED";
}
