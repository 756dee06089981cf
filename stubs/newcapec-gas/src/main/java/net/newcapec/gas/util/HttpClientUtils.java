package net.newcapec.gas.util;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Stand-in for net.newcapec.gas.util.HttpClientUtils (not served by any registry): plain HTTP GET
 * and POST over Apache HttpClient, answering the response body as text.
 */
public final class HttpClientUtils {

	private HttpClientUtils() {
	}

	public static String httpGetRequest(String url) throws IOException, URISyntaxException {
		return execute(new HttpGet(new URIBuilder(url).build()), "UTF-8");
	}

	public static String httpPostRequest(String url, Map<String, Object> headers, String body, String charset)
			throws IOException {
		HttpPost post = new HttpPost(url);
		for (Map.Entry<String, Object> header : headers.entrySet()) {
			post.addHeader(header.getKey(), String.valueOf(header.getValue()));
		}
		post.setEntity(new StringEntity(body, charset));
		return execute(post, charset);
	}

	private static String execute(HttpUriRequest request, String charset) throws IOException {
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(request)) {
			return EntityUtils.toString(response.getEntity(), charset);
		}
	}
}
