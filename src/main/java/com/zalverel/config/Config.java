package com.zalverel.config;

public class Config {

	/** The slug of the list of all posts; the API takes it as every category. */
	public static final String ALL_POSTS = "all-posts";

	/** The site's API. By default the stub server of stubs/ on this machine. */
	public static String API_URL = System.getProperty("vegrecipes.api", "http://127.0.0.1:8089/");

	public static final int POSTS_PER_PAGE = 5;
}
