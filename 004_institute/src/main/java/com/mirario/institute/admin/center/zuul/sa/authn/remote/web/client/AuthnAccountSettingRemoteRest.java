/*
 * Client for the remote admin-center account-setting endpoints: themes, menu groups, and each
 * user's theme, shortcuts, settings, recently used menus and recent keywords. Every method appends
 * a path to the configured base URL, substitutes the username where the path has one, then either
 * GETs the resource or POSTs a JSON string body through the injected RestTemplate, and returns the
 * parsed JSONObject. Loads and saves for one resource share a URL, GET for loading and POST for
 * saving. Any exception, including one raised by logging a null response, is caught and turned
 * into an error object with code -1, so callers must check the returned code rather than catch.
 */
package com.mirario.institute.admin.center.zuul.sa.authn.remote.web.client;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.zuul.sa.authn.model.RecentKeyword;
import com.mirario.institute.admin.center.zuul.sa.authn.model.RecentUsed;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Setting;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Shortcut;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class AuthnAccountSettingRemoteRest {

    private static final Logger log = LoggerFactory.getLogger(AuthnAccountSettingRemoteRest.class);

	/**
	 * Injected by type; where several RestTemplate beans exist, Spring falls back to matching the
	 * field name authnRestTemplate.
	 */
	@Autowired
	private RestTemplate authnRestTemplate;

	/**
	 * Resolves to the admin-center-sa server URL property followed by the fixed
	 * '/v1/authn/personal/accountSetting' path, so every path below is relative to that.
	 */
	@Value("${admin-center-sa.server.url}/v1/authn/personal/accountSetting")
	private String serverUrl;


    /**
     * Builds the failure result: code -1 and the exception message under both message and error;
     * the message may be null, as for a NullPointerException.
     */
    private JSONObject defaultErrorJson(Throwable cause) {
        JSONObject error = new JSONObject();
        error.put("code", -1);
        error.put("message", cause.getMessage());
        error.put("error", cause.getMessage());
        return error;
    }

	/**
	 * 获取全包系统支持的所有主题
	 */
	public JSONObject themes() {
		try {
			String path = "/themes";
			String url = serverUrl + path;
			log.debug(url);
			JSONObject jsonObject = null;
			// getForObject returns null for an empty body; the logging line then throws
			// NullPointerException, which the catch below turns into the -1 error object.
			jsonObject = authnRestTemplate.getForObject(url, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			// The stack trace goes to standard error, not the class logger, before the error
			// object is returned.
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}

	/**
	 * 获取全包系统支持的菜单分组列表
	 */
	public JSONObject menuGroups() {
		try {
			String path = "/menuGroups";
			String url = serverUrl + path;
			log.debug(url);
			JSONObject jsonObject = null;
			// Same GET-then-log flow as themes, with no username in the path.
			jsonObject = authnRestTemplate.getForObject(url, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}

	/**
	 * 加载用户的主题信息
	 */
	public JSONObject loadAccountTheme(String username) {
		try {
			String path = "/{username}/theme";
			// replaceEach swaps the placeholder literally, e.g. username 'amy' gives serverUrl +
			// '/amy/theme'; a null username leaves '{username}' in the URL.
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject jsonObject = null;
			jsonObject = authnRestTemplate.getForObject(url, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}

	/**
	 * 保存用户的主题信息
	 */
	public JSONObject saveAccountTheme(String username, String themeId) {
		try {
			String path = "/{username}/theme";
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject requestBody = new JSONObject();
			// fastjson leaves out null values by default, so a null themeId posts an empty object
			// '{}'.
			requestBody.put("themeId", themeId);
			HttpHeaders headers = new HttpHeaders();
			// The body is a pre-serialized string, so the JSON content type is set by hand;
			// without it the string would go out with a plain-text type.
			headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
			HttpEntity<String> requestEntity = new HttpEntity<String>(requestBody.toJSONString(), headers);
			JSONObject jsonObject = null;
			// postForObject returns null for an empty response body, which fails at the logging
			// line and yields the error object.
			jsonObject = authnRestTemplate.postForObject(url, requestEntity, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}

	/**
	 * 加载用户的快捷菜单信息
	 */
	public JSONObject loadAccountShortcuts(String username) {
		try {
			String path = "/{username}/shortcuts";
			// Same URL as the shortcut add and delete calls below; only the GET method marks this
			// as a load.
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject jsonObject = null;
			jsonObject = authnRestTemplate.getForObject(url, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}
	
	/**
	 * 添加用户的快捷菜单到分组中
	 */
	public JSONObject addAccountShortcuts(String username, String menuGroupId, List<Shortcut> addShortcuts) {
		try {
			String path = "/{username}/shortcuts";
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject requestBody = new JSONObject();
			requestBody.put("menuGroupId", menuGroupId);
			// Add and delete post to the same URL, so the body key addShortcuts is the only
			// difference from delAccountShortcuts.
			requestBody.put("addShortcuts", addShortcuts);
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
			HttpEntity<String> requestEntity = new HttpEntity<String>(requestBody.toJSONString(), headers);
			JSONObject jsonObject = null;
			jsonObject = authnRestTemplate.postForObject(url, requestEntity, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}
	
	/**
	 * 从分组中删除用户的快捷菜单
	 */
	public JSONObject delAccountShortcuts(String username, String menuGroupId, List<Shortcut> delShortcuts) {
		try {
			String path = "/{username}/shortcuts";
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject requestBody = new JSONObject();
			requestBody.put("menuGroupId", menuGroupId);
			// delShortcuts is the only key that differs from the add call's body; menuGroupId is
			// sent the same way.
			requestBody.put("delShortcuts", delShortcuts);
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
			HttpEntity<String> requestEntity = new HttpEntity<String>(requestBody.toJSONString(), headers);
			JSONObject jsonObject = null;
			jsonObject = authnRestTemplate.postForObject(url, requestEntity, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}
	
	/**
	 * 加载用户的其他设置中的各种配置项的值
	 */
	public JSONObject loadAccountSettings(String username) {
		try {
			String path = "/{username}/settings";
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject jsonObject = null;
			// Loads all settings for the user with no category in the URL, unlike the save below,
			// which names a category in its body.
			jsonObject = authnRestTemplate.getForObject(url, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}
	
	/**
	 * 保存用户的其他设置中的各种配置项的值
	 */
	public JSONObject saveAccountSettings(String username, String settingCategory, List<Setting> settings) {
		try {
			String path = "/{username}/settings";
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject requestBody = new JSONObject();
			// The category and its settings list go in one body; a null category is dropped from
			// the JSON by fastjson's default null handling.
			requestBody.put("settingCategory", settingCategory);
			requestBody.put("settings", settings);
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
			HttpEntity<String> requestEntity = new HttpEntity<String>(requestBody.toJSONString(), headers);
			JSONObject jsonObject = null;
			jsonObject = authnRestTemplate.postForObject(url, requestEntity, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}

	/**
	 * 加载用户 最近使用 的菜单
	 */
	public JSONObject loadAccountRecentUsed(String username) {
		try {
			String path = "/{username}/recentUsed";
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject jsonObject = null;
			jsonObject = authnRestTemplate.getForObject(url, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}

	/**
	 * 保存用户 最近使用 的菜单
	 */
	public JSONObject saveAccountRecentUsed(String username, RecentUsed recentUsed) {
		try {
			String path = "/{username}/recentUsed";
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject requestBody = new JSONObject();
			// The RecentUsed object is nested under recentUsed rather than posted as the whole
			// body; its null fields are omitted from the JSON.
			requestBody.put("recentUsed", recentUsed);
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
			HttpEntity<String> requestEntity = new HttpEntity<String>(requestBody.toJSONString(), headers);
			JSONObject jsonObject = null;
			jsonObject = authnRestTemplate.postForObject(url, requestEntity, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			// Save failures are reported like loads, so a -1 code can come from a connection
			// failure, an HTTP error status or a null response alike.
			return defaultErrorJson(e);
		}
	}

	/**
	 * 加载用户的 最近搜索的 关键词列表
	 */
	public JSONObject loadAccountRecentKeyword(String username) {
		try {
			String path = "/{username}/recentKeyword";
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject jsonObject = null;
			// Returns whatever shape the server sends; no parsing into RecentKeyword happens here.
			jsonObject = authnRestTemplate.getForObject(url, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}

	/**
	 * 保存用户的 最近搜索的 关键词
	 */
	public JSONObject saveAccountRecentKeyword(String username, RecentKeyword recentKeyword) {
		try {
			String path = "/{username}/recentKeyword";
			String url = serverUrl + StringUtils.replaceEach(path, new String[] {"{username}"}, new String[] {username});
			log.debug(url);
			JSONObject requestBody = new JSONObject();
			// Nested under recentKeyword like the recent-used save; a null recentKeyword leaves
			// the body as '{}'.
			requestBody.put("recentKeyword", recentKeyword);
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
			HttpEntity<String> requestEntity = new HttpEntity<String>(requestBody.toJSONString(), headers);
			JSONObject jsonObject = null;
			jsonObject = authnRestTemplate.postForObject(url, requestEntity, JSONObject.class);
			log.debug("response is [{}]", jsonObject.toJSONString());
			return jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}

}
