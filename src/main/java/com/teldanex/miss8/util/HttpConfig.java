/*
 * Collects base addresses for the API server, the log upload endpoint and share pages. DEF_SERVER
 * ends in a slash so callers append paths like "api/users/inform".
 */
package com.teldanex.miss8.util;

public class HttpConfig {
	public static final String DEF_SERVER = "http://service.example:7808/";
	public static final String watchUrl = "http://203.0.113.95:8808";
	public static final String DEF_SERVER_LOG = "http://logs.example:9808/log-service-bapi/LogController/postlog";
	/**
	 * Unlike the others, these two are instance fields, so reading them needs an HttpConfig
	 * object.
	 */
	public String shareRelationUrl = "http://api.example:8808/share/relation/"; // 留存分享Url
	public String shareArticleUrl = "http://api.example:8808/share/article/"; // 文章分享Url
	public static final String SHARE_POST_URL_BASE = "http://static.example/bapi/share/share.html?tid=";
}
