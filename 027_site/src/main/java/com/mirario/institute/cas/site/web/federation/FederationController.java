/*
 * Runs a browser login through an external identity provider in two legs. federated or
 * federatedJson saves the caller's redirectUri and state in the state store under a generated key,
 * then sends the user to the provider, or returns the provider URL, with that key as the state.
 * The provider returns to federatedCallback, which loads the saved data, fetches the user info,
 * saves it again under a short-lived code and redirects to redirectUri with that code. The caller
 * then exchanges the code for the user info at federatedUserinfo, while the H5 callback instead
 * forwards the provider's raw query string.
 */
package com.mirario.institute.cas.site.web.federation;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory.FederatedClient;
import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;
import com.mirario.institute.cas.site.state.State;
import com.mirario.institute.cas.site.state.StateStore;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 用途外部认证的Controller类
 */
@Controller
public class FederationController {

	private static final Logger log = LoggerFactory.getLogger(FederationController.class);

	public static final String FEDERATED_ENDPOINT = "/federation/federated";
	public static final String FEDERATED_JSON_ENDPOINT = "/federation/federatedJson";// 不支持跳转授权，返回授权地址的json
	public static final String CALLBACK_ENDPOINT = "/federation/federatedCallback";
	public static final String CALLBACK_H5_ENDPOINT = "/federation/federatedCallback/h5";// H5登录的回调接口
	public static final String USERINFO_ENDPOINT = "/federation/federatedUserInfo";

	/**
	 * Provider clients keyed by the name used in the path; a name with no entry yields null, and
	 * the calls on client that follow then fail.
	 */
	@Autowired
	private Map<String, FederatedClient> clients;

	/**
	 * Holds State records between the legs; each saveState returns the key that a later loadState
	 * takes.
	 */
	@Autowired
	private StateStore redisStateStore;

	@GetMapping(path={FEDERATED_ENDPOINT + "/{federatedName}"})
	public void federated(
    		@PathVariable(name="federatedName", required=true) String federatedName,
			@RequestParam(name="redirectUri", required=true) String redirectUri,
			@RequestParam(name="state") String state,
			HttpServletRequest request,
			HttpServletResponse response
	) throws IOException {
		State stateData = new State();
		stateData.setRedirectUri(redirectUri);
		stateData.setState(state);
		// The returned key, not the caller's state, goes to the provider, so the callback can find
		// redirectUri and state for up to an hour.
		String stateKey = redisStateStore.saveState(stateData, 3600L); // 1小时的TTL
		String externalQs = request.getParameter("external_qs");
		FederatedClient client = this.clients.get(federatedName);
		String callbackEndpoint = CALLBACK_ENDPOINT + "/" + federatedName;
		// The attribute is set on the client instance held in the shared map, and each request for
		// that provider overwrites it with the same value.
		client.setAttribute("callbackEndpoint", callbackEndpoint);
		String authzUrl = client.getService().getAuthzUrl(client, callbackEndpoint, stateKey);
		log.debug("federated authzUrl is [{}]", authzUrl);
		// Inserts external_qs right after the '?' so its parameters come before the provider's;
		// e.g. a/auth?client_id=x with external_qs p=1 gives a/auth?p=1&client_id=x. This requires
		// authzUrl to contain '?', since indexOf returns -1 otherwise.
		String url =
				authzUrl.substring(0, authzUrl.indexOf("?")) +
				(StringUtils.isNotBlank(externalQs) ? ("?" + externalQs + "&") : "?") +
				authzUrl.substring(authzUrl.indexOf("?") + 1);
		log.debug("federated redirect url is [{}]", url);
		response.sendRedirect(url);
	}

	@GetMapping(path={FEDERATED_JSON_ENDPOINT + "/{federatedName}"})
	@ResponseBody
	public JSONObject federatedJson(
			@PathVariable(name="federatedName", required=true) String federatedName,
			@RequestParam(name="redirectUri", required=true) String redirectUri,
			@RequestParam(name="state") String state,
			HttpServletRequest request,
			HttpServletResponse response
	) throws IOException {
		State stateData = new State();
		stateData.setRedirectUri(redirectUri);
		stateData.setState(state);
		String stateKey = redisStateStore.saveState(stateData, 3600L); // 1小时的TTL
		FederatedClient client = this.clients.get(federatedName);
		String callbackEndpoint = CALLBACK_ENDPOINT + "/" + federatedName;
		client.setAttribute("callbackEndpoint", callbackEndpoint);
		String url = client.getService().getAuthzUrl(client, callbackEndpoint, stateKey);
		String clientId = client.getService().getClientId(client);
		JSONObject res = new JSONObject();
		JSONObject data = new JSONObject();
		data.put("client_id", clientId);
		data.put("authz_url", url);
		res.put("code", 0);
		res.put("message", "success");
		res.put("data", data);
		return res;
	}

	@RequestMapping(method={RequestMethod.GET, RequestMethod.POST}, path={CALLBACK_ENDPOINT + "/{federatedName}"})
	public void federatedCallback(
			@PathVariable(name="federatedName", required=true) String federatedName,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("request query is {}", request.getQueryString());
		String stateKey = request.getParameter("state");
		log.info("{}/{} state is {}", CALLBACK_ENDPOINT, federatedName, stateKey);
		// stateKey is the key that federated saved; an expired or unknown key loads null, and the
		// request ends in an exception.
		State stateData = redisStateStore.loadState(stateKey);
		if (stateData == null) {
			throw new RuntimeException("state invalid");
		}
		String redirectUri = stateData.getRedirectUri();
		String state = stateData.getState();
		FederatedClient client = this.clients.get(federatedName);
		FederatedUserinfo federatedUserInfo = client.getService().getUserinfo(client, request, response);
		stateData.setFederatedUserInfo(federatedUserInfo);
		// Saves the same record again, now with the user info, under a new key valid for 30
		// seconds; that key is the code handed to the caller.
		String federatedCode = redisStateStore.saveState(stateData, 30L); // 30秒的TTL
		String url = redirectUri;
		url += (url.indexOf("?") <= 0 ? "?" : "&");
		url += "federatedCode=" + federatedCode;
		// Echoes the caller's original state, not the store key.
		url += "&state=" + state;
		response.sendRedirect(url);
	}

	/**
	 * H5登录的回调接口
	 */
	@RequestMapping(method={RequestMethod.GET, RequestMethod.POST}, path={CALLBACK_H5_ENDPOINT + "/{federatedName}"})
	public void federatedCallbackH5(
			@PathVariable(name="federatedName", required=true) String federatedName,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("request query is {}", request.getQueryString());
		String stateKey = request.getParameter("state");
		log.info("{}/{} state is {}", CALLBACK_ENDPOINT, federatedName, stateKey);
		State stateData = redisStateStore.loadState(stateKey);
		if (stateData == null) {
			throw new RuntimeException("state invalid");
		}
		String redirectUri = stateData.getRedirectUri();
		// Passes the provider's whole query string through unchanged, including its state
		// parameter, which is the store key; no user info is fetched on this path.
		String queryString = request.getQueryString();
		String url = redirectUri;
		url += (url.indexOf("?") <= 0 ? "?" : "&");
		url += queryString;
		response.sendRedirect(url);
	}

	@RequestMapping(method={RequestMethod.GET, RequestMethod.POST}, path={USERINFO_ENDPOINT})
	@ResponseBody
	public FederatedUserinfo federatedUserinfo(
			@RequestParam(name="federatedCode", required=true) String federatedCode,
			HttpServletRequest request,
			HttpServletResponse response
	) {
		// The code must come from federatedCallback and still be within its 30-second TTL; an
		// expired or never-issued code loads null and fails.
		State stateData = redisStateStore.loadState(federatedCode);
		if (stateData == null) {
			throw new RuntimeException("state invalid");
		}

		FederatedUserinfo federatedUserInfo = stateData.getFederatedUserInfo();

		return federatedUserInfo;
	}

}
