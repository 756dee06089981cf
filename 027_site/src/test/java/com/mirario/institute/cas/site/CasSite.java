/*
 * Test helper that drives the CAS login flow over HTTP. One instance holds a cookie store and an
 * Apache HttpClient, and get, post and login all go through send, so cookies set by one answer are
 * sent on later requests. Redirects are not followed, so tests read status and Location themselves
 * and take the service ticket from Location with ticket. postJson stands apart: it uses a
 * throwaway client that shares no cookies with this browser.
 */
package com.mirario.institute.cas.site;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.alibaba.fastjson.JSON;

/**
 * A browser of the CAS servers started with start-cas.sh (ports 8081 and 8089), with its own cookies
 * and no automatic redirects, and the stand-ins and programs the servers call (user-data-service
 * 8080, cas-server-sa-api 8082, sign-in providers 8123, tpas-agent-service 8090 with vendor-apis 8121).
 */
class CasSite {

	/**
	 * Base URL of the first CAS server; login builds its form URL from it.
	 */
	static final String CAS = "http://localhost:8081/cas";
	/** The second server, which signs users in through the upstream CAS (src/test/cas-client-config). */
	static final String CAS_CLIENT = "http://localhost:8089/cas";
	/**
	 * Each of these four addresses can be overridden with the matching -D system property; the
	 * loopback default applies only when the property is unset, and the value is read once when
	 * the class loads.
	 */
	static final String USER_DATA = System.getProperty("user-data-service.url", "http://127.0.0.1:8080");
	static final String CAS_SA_API = System.getProperty("cas-server-sa-api.url", "http://127.0.0.1:8082");
	static final String SIGN_IN = System.getProperty("signin.url", "http://127.0.0.1:8123");
	static final String VENDOR_APIS = System.getProperty("vendor-apis.url", "http://127.0.0.1:8121");
	/**
	 * Service URL handed to login; because redirects are not followed, this client never requests
	 * it by itself.
	 */
	static final String SERVICE = "http://localhost:9999/app";

	/**
	 * Shared by every request sent through client; cookie adds to it directly, which is how tests
	 * plant cookies before a request.
	 */
	final BasicCookieStore cookies = new BasicCookieStore();
	/**
	 * With redirect handling off, a 302 comes back as an Answer with its Location instead of being
	 * followed; STANDARD is the RFC 6265 cookie policy, and the 30 second socket timeout keeps a
	 * hung server from blocking a test forever.
	 */
	final CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(cookies).disableRedirectHandling()
			.setDefaultRequestConfig(RequestConfig.custom().setCookieSpec(CookieSpecs.STANDARD).setSocketTimeout(30000).build()).build();

	/** An answer: status, Location and body. */
	static class Answer {
		final int status;
		/**
		 * Null when the response has no Location header.
		 */
		final String location;
		final String body;

		Answer(int status, String location, String body) {
			this.status = status;
			this.location = location;
			this.body = body;
		}
	}

	Answer send(HttpUriRequest request) throws IOException {
		HttpResponse response = client.execute(request);
		// A response without an entity gives an empty body; EntityUtils.toString reads the entity
		// to its end, which also frees the connection for the next request on this client.
		String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		String location = response.getFirstHeader("Location") == null ? null : response.getFirstHeader("Location").getValue();
		return new Answer(response.getStatusLine().getStatusCode(), location, body);
	}

	Answer get(String url) throws IOException {
		return send(new HttpGet(url));
	}

	/**
	 * form holds names and values in turn, e.g. post(url, "a", "1", "b", "2") sends a=1&b=2; an
	 * odd count throws ArrayIndexOutOfBoundsException on the last name.
	 */
	Answer post(String url, String... form) throws IOException {
		HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<>();
		for (int i = 0; i < form.length; i += 2) {
			pairs.add(new BasicNameValuePair(form[i], form[i + 1]));
		}
		post.setEntity(new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8));
		return send(post);
	}

	/**
	 * Static and uses its own default client, closed after the call, so it sends none of this
	 * browser's cookies and leaves its store untouched; location is always null in the result.
	 */
	static Answer postJson(String url, Object body) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(JSON.toJSONString(body), ContentType.APPLICATION_JSON));
		try (CloseableHttpClient plain = HttpClients.createDefault()) {
			HttpResponse response = plain.execute(post);
			return new Answer(response.getStatusLine().getStatusCode(), null, EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Domain localhost and path /cas make the cookie go to both CAS servers, since cookies are not
	 * tied to a port and both serve under /cas.
	 */
	void cookie(String name, String value) {
		BasicClientCookie cookie = new BasicClientCookie(name, value);
		cookie.setDomain("localhost");
		cookie.setPath("/cas");
		cookies.addCookie(cookie);
	}

	/** The login form's submission of the user name and password; the answer to it. */
	Answer login(String service, String username, String password) throws IOException {
		// With a service, e.g. SERVICE, the query becomes
		// ?service=http%3A%2F%2Flocalhost%3A9999%2Fapp; the same URL is used for both the GET and
		// the POST.
		String url = CAS + "/login" + (service == null ? "" : "?service=" + encode(service));
		// The form page is fetched first because its hidden execution value must be sent back in
		// the POST.
		Answer form = get(url);
		return post(url, "username", username, "password", password, "execution", execution(form.body), "_eventId", "submit");
	}

	/**
	 * Matches only an input written with name before value and in double quotes; if none matches,
	 * the result is empty and the POST carries an empty execution.
	 */
	static String execution(String page) {
		Matcher m = Pattern.compile("name=\"execution\" value=\"([^\"]+)\"").matcher(page);
		return m.find() ? m.group(1) : "";
	}

	static String ticket(String location) {
		// E.g. a Location ending app?ticket=ST-1&x=2 gives ST-1; a null location or one without
		// the parameter gives null.
		Matcher m = Pattern.compile("[?&]ticket=([^&]+)").matcher(location == null ? "" : location);
		return m.find() ? m.group(1) : null;
	}

	static String encode(String value) {
		try {
			// Java always supports UTF-8, so the catch is not expected to run; it only satisfies
			// the checked exception.
			return java.net.URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
