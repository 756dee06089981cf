/*
 * Runs a QR-code login in which a desktop page shows a code and a phone confirms it. The desktop
 * calls init, then fetches the PNG from qrcode, then polls comet. The phone opens the encoded scan
 * URL, where qrScanCallback picks a handler by user agent. The handler identifies the user from an
 * app token or an OAuth code, attaches the matching accounts and moves the record to status "2".
 * The phone then shows the authorize page, which posts to auth (status "3") or cancel (status
 * "4"). All endpoints share one QrCode record per stateKey in redisQrCodeStore, and the desktop
 * session remembers which key it owns.
 */
package com.mirario.institute.cas.site.qr.code.web;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.dingtalk.DingTalkUtils;
import com.mirario.institute.cas.core.utils.openweixin.OpenWeixinUtils;
import com.mirario.institute.cas.core.utils.weixinmp.WeixinMPUtils;
import com.mirario.institute.cas.core.utils.workweixin.WorkWeixinUtils;
import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.common.util.CertUtil;
import com.mirario.institute.cas.core.utils.HttpUtils;
import com.mirario.institute.cas.site.common.util.QrCodeGenerator;
import com.mirario.institute.cas.site.common.util.UserAgentUtils;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;
import com.mirario.institute.cas.site.federation.Federation;
import com.mirario.institute.cas.site.federation.FederationManager;
import com.mirario.institute.cas.site.federation.FederationRepository;
import com.mirario.institute.cas.site.qr.code.QrCode;
import com.mirario.institute.cas.site.qr.code.QrCodeStore;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apereo.cas.util.HttpRequestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Controller bean named "qrCodeController". The server prefix and the store come in through the
 * constructor, and every other collaborator is field-injected.
 */
@Controller("qrCodeController")
public class QrCodeController {
	private final static Logger log = LoggerFactory.getLogger(QrCodeController  .class);
	
	/**
	 * Device tags written onto the QrCode by whichever scan handler identified the user.
	 * doSuperappScan writes both SUPERAPP and WXAMP, chosen by the branch in qrScanCallback.
	 */
	private final static String DEVICE_SUPERAPP = "SUPERAPP";
	private final static String DEVICE_WXAMP = "WXAMP";
	private final static String DEVICE_WECHAT = "OPEN_WEIXIN";
	private final static String DEVICE_WORK_WEIXIN = "WORK_WEIXIN";
	private final static String DEVICE_DINGTALK = "DINGTALK";

	/**
	 * Endpoint paths. QR_SCAN_CALLBACK_ENDPOINT and QR_AUTHORIZE_ENDPOINT are also appended to
	 * casServerPrefix to build absolute redirect URLs, so changing them changes those links too.
	 */
	public final static String QR_INIT = "/qr/init";
	public final static String QR_ENDPOINT = "/qr/qrcode";
	public final static String QR_COMET_ENDPOINT = "/qr/comet";
	public final static String QR_SCAN_CALLBACK_ENDPOINT = "/qr/scan";
	public final static String QR_AUTHORIZE_ENDPOINT = "/qr/authorize";
	
	public final static String QR_AUTH_ENDPOINT = "/qr/auth";
	public final static String QR_CANCEL_ENDPOINT = "/qr/cancel";
	
	/**
	 * Absolute base URL of the server. It prefixes every generated link and is the base against
	 * which the relative icon path in qrcode is resolved.
	 */
	private final String casServerPrefix;
	/**
	 * Holds the QrCode record for each stateKey and is shared by all endpoints. Every save and
	 * update here passes the same lifetime argument, 125.
	 */
	private final QrCodeStore redisQrCodeStore;
	
	/**
	 * Template names. The authorize view is rendered by qrAuthorizeView, and the error view is
	 * returned by every failing scan path.
	 */
	private String qrCodeAuthoriseView = "casServerQrCodeAuthorize";
	private String qrCodeErrorView = "casServerQrCodeError";

	/**
	 * Inserted between the prefix and the scan path only in the URL encoded into the QR image. The
	 * handlers' own redirect URLs leave it out. It defaults to empty.
	 */
	@Value("${cas-server.config.tracePathSuffix:}")
	private String tracePathSuffix;

	@Autowired
	private ConfigManager configManager;
	
	/**
	 * Reads the live config map on every call, so config changes take effect without a restart. A
	 * missing entry or a blank value both yield the default, so "  " behaves like an absent key.
	 */
	private String getConfigValue(String configKey, String defaultValue) {
		Config config = configManager.getConfigs().get(configKey);
		if (config != null && StringUtils.isNotBlank(config.getConfigValue())) {
			return config.getConfigValue();
		} else {
			return defaultValue;
		}
	}

	/**
	 * Any non-blank value is parsed with Boolean.valueOf, which is true only for "true" in any
	 * letter case. A value such as "yes" therefore gives false, not the default.
	 */
	private Boolean getConfigValue(String configKey, Boolean defaultValue) {
		Config config = configManager.getConfigs().get(configKey);
		if (config != null && StringUtils.isNotBlank(config.getConfigValue())) {
			return Boolean.valueOf(config.getConfigValue());
		} else {
			return defaultValue;
		}
	}

	// tokens are credentials; only their presence is logged
	private static String maskToken(String token) {
		return token == null ? null : "******";
	}

	@Autowired
	private AccountService accountService;
	
	@Autowired
	@Qualifier("remoteFederationManager")
	private FederationManager federationManager;
	
	@Autowired
	@Qualifier("remoteFederationRepository")
	private FederationRepository federationRepository;
	
	/**
	 * Endpoint from which getClaimsFromToken downloads the PEM public key used to verify app
	 * tokens.
	 */
	@Value("${superapp.token.signing.key.url:http://localhost:8080/auth-server/jwt/publicKey}")
	private String signingKeyUrl;

	/**
	 * Lazily filled by getClaimsFromToken and reset to null whenever a token fails verification,
	 * so the next call downloads the key again.
	 */
	private RSAPublicKey casRSAPublicKey;
	
	/**
	 * Starts a login by saving a fresh record with status "0" and storing its key in the session,
	 * replacing any earlier key. It returns code 0 with data holding the stateKey and the record.
	 */
	@GetMapping(path = {QR_INIT})
	@ResponseBody
	public JSONObject init(HttpServletRequest request, HttpServletResponse response) {
		QrCode qrCode = new QrCode();
		qrCode.setTimestamp(System.currentTimeMillis());
		qrCode.setStatus("0");
		String stateKey = redisQrCodeStore.saveQrCode(qrCode, 125);

		HttpSession session = request.getSession();
		session.removeAttribute("CAS_SERVER_QR_CODE:stateKey");
		session.setAttribute("CAS_SERVER_QR_CODE:stateKey", stateKey.toString());
		log.debug("set stateKey to session: {}", stateKey);
		
		JSONObject result = new JSONObject();
		result.put("code", 0);
		result.put("message", null);
		JSONObject data = new JSONObject();
		data.put("stateKey", stateKey);
		data.put("qrCode", qrCode);
		result.put("data", data);
		return result;
	}

	/**
	 * Streams the QR PNG. If the session's key still has a record, that record is refreshed;
	 * otherwise a new one is created and its key replaces the one in the session. Both cases set
	 * status "1" and a new timestamp.
	 */
	@GetMapping(path = {QR_ENDPOINT})
	public void qrcode(HttpServletRequest request, HttpServletResponse response) {
		// No-cache headers make each request regenerate the image instead of showing a stale code.
		response.setContentType("image/png");
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expire", 0);
		try {
			HttpSession session = request.getSession();
			// With no session attribute, String.valueOf yields the text "null", which is looked up
			// like any other key; if nothing is found, a new record is created below.
			String stateKey = String.valueOf(session.getAttribute("CAS_SERVER_QR_CODE:stateKey"));
			log.debug("get stateKey from session: {}", stateKey);
			QrCode qrCode = redisQrCodeStore.loadQrCode(stateKey);
			
			if (qrCode == null) {
				qrCode = new QrCode();
				qrCode.setTimestamp(System.currentTimeMillis());
				qrCode.setStatus("1");
				// The new key must go back into the session (next steps) so that later comet polls
				// read the record encoded in this image.
				stateKey = redisQrCodeStore.saveQrCode(qrCode, 125);
			} else {
				qrCode.setTimestamp(System.currentTimeMillis());
				qrCode.setStatus("1");
				redisQrCodeStore.updateQrCode(stateKey, qrCode, 125);
			}

			session.setAttribute("CAS_SERVER_QR_CODE:stateKey", stateKey.toString());
			log.debug("set stateKey to session: {}", stateKey);

			Locale locale = LocaleContextHolder.getLocale();
			String url = casServerPrefix + tracePathSuffix + QR_SCAN_CALLBACK_ENDPOINT + "/" + stateKey + "?locale=" + locale.toString();
			if(StringUtils.isNotBlank(request.getParameter("debug"))) {
				url += "&debug=debug";
			}
			
			log.debug("url: {}", url);
			
			URL imageURL = null;
		
			try {
				String iconUrl = "/cas/file/png/iconImageUrl";
				if(iconUrl != null && iconUrl.indexOf("://") < 0 ) {
					URL context = new URL(casServerPrefix);
					imageURL = new URL(context, iconUrl);
				} else {
					imageURL = new URL(iconUrl);
				}
			} catch (Exception e1) {
			}
			
			if(imageURL == null) {
				// Both branches render a 300 by 300 image straight into the response.
				QrCodeGenerator.getQrCodeWithUrl(url, 300, 300, response);
			}else{
				System.out.println(imageURL.toExternalForm());
				QrCodeGenerator.getQrCodeWithUrlImage(url, imageURL, 300, 300, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  /**
   * Polled by the desktop page to follow the record's status. It returns code 0 with the record,
   * code 1 "expired" when the key has no record, and -1 on exceptions. It never changes the
   * record.
   */
  @PostMapping(path = {QR_COMET_ENDPOINT})
	@ResponseBody
  public JSONObject qrCometRest(HttpServletRequest request, HttpServletResponse response) {
  	try {
  		HttpSession session = request.getSession();
  		String stateKey = String.valueOf(session.getAttribute("CAS_SERVER_QR_CODE:stateKey"));
  		log.debug("get stateKey from session: {}", stateKey);
			QrCode qrCode = redisQrCodeStore.loadQrCode(stateKey);
			if (qrCode != null) {
				JSONObject result = new JSONObject();
				result.put("code", 0);
				result.put("message", null);
				JSONObject data = new JSONObject();
				data.put("stateKey", stateKey);
				data.put("qrCode", qrCode);
				result.put("data", data);
				return result;
			} else {
				JSONObject result = new JSONObject();
				result.put("code", 1);
				result.put("message", "expired");
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject error = new JSONObject();
			error.put("code", -1);
			error.put("message", "error");
			return error;
		}
  }

  
	/**
	 * Entry point for the phone. Handlers are tried in a fixed order, and a null result means that
	 * login channel is disabled or unconfigured, so the next one is tried. The OAuth handlers send
	 * the browser away and back to this same URL with a code parameter. When nothing matches, the
	 * error view receives the user-agent flags.
	 */
	@GetMapping(path = {QR_SCAN_CALLBACK_ENDPOINT + "/{stateKey}"})
	public ModelAndView qrScanCallback(@PathVariable(name = "stateKey", required = true) String stateKey, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String userAgent = HttpRequestUtils.getHttpServletRequestUserAgent(request);
		log.debug("qrScan, qrScanCallback, Request user agent [{}], stateKey [{}]", userAgent, stateKey);
		
		// check useragent
		boolean isSuperApp = UserAgentUtils.isSuperApp(userAgent);
		boolean isWxamp = UserAgentUtils.isWxamp(userAgent);
    boolean isWechat = UserAgentUtils.isWechatClient(userAgent);
		boolean isWorkweixin = UserAgentUtils.isWorkweixin(userAgent);
		boolean isDingtalk = UserAgentUtils.isDingtalk(userAgent);

		// 多种UA，先判断是不是有统一身份认证超级APP
		if(UserAgentUtils.isSuperApp(userAgent)) {
			ModelAndView mv = doSuperappScan(stateKey, DEVICE_SUPERAPP, request, response);
			if(mv != null) {
				if(StringUtils.isNotBlank(request.getParameter("debug"))) {
					mv.addObject("debug", request.getParameter("debug"));
				}
				return mv;
			}
		}

		// 多种UA，判断是不是微信小程序APP
		if(UserAgentUtils.isWxamp(userAgent)) {
			ModelAndView mv = doSuperappScan(stateKey, DEVICE_WXAMP, request, response);
			if(mv != null) {
				if(StringUtils.isNotBlank(request.getParameter("debug"))) {
					mv.addObject("debug", request.getParameter("debug"));
				}
				return mv;
			}
		}

		// 多种UA，判断是不是微信内置浏览器
		if (UserAgentUtils.isWechatClient(userAgent)) {
			ModelAndView mv = doWechatScan(stateKey, request, response);
			if(mv != null) {
				if(StringUtils.isNotBlank(request.getParameter("debug"))) {
					mv.addObject("debug", request.getParameter("debug"));
				}
				return mv;
			}
		}

		// 多种UA，判断是不是企业微信内置浏览器，或者判断是不是微信内置浏览器
		if (UserAgentUtils.isWorkweixin(userAgent) || UserAgentUtils.isWechatClient(userAgent)) {
			// do Work Weixin 登录
			ModelAndView mv = doWorkWeixinScan(stateKey, request, response);
			if(mv != null) {
				if(StringUtils.isNotBlank(request.getParameter("debug"))) {
					mv.addObject("debug", request.getParameter("debug"));
				}
				return mv;
			}
		}

		// 多种UA，判断是不是钉钉内置浏览器
		if(UserAgentUtils.isDingtalk(userAgent)) {
			// do Dingtalk 登录
			ModelAndView mv = doDingtalkScan(stateKey, request, response);
			if(mv != null) {
				if(StringUtils.isNotBlank(request.getParameter("debug"))) {
					mv.addObject("debug", request.getParameter("debug"));
				}
				return mv;
			}
		}

		// Reached when no user-agent check matched or every matching handler returned null.
		ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
		modelAndView.addObject("error", "不支持当前客户端");
		modelAndView.addObject("isSuperApp", isSuperApp);
		modelAndView.addObject("isWxamp", isWxamp);
		modelAndView.addObject("isWechat", isWechat);
		modelAndView.addObject("isWorkweixin", isWorkweixin);
		modelAndView.addObject("isDingtalk", isDingtalk);
		return modelAndView;
	}

	/**
	 * Identifies the scanning user from an app token, with no OAuth round trip. The token is
	 * verified by getClaimsFromToken and its subject is taken as the username. The record is
	 * updated with device, token, a one-account list and status "2", then the phone is redirected
	 * to the authorize page.
	 */
	private ModelAndView doSuperappScan(String stateKey, String device, HttpServletRequest request, HttpServletResponse response) {
		// check appToken case
		String appTokenValue = request.getParameter("JWTToken");
		log.debug("Received token from paramter: [{}]", maskToken(appTokenValue));

		if(StringUtils.isBlank(appTokenValue)) {
			// check Authorization header
			String authorization = request.getHeader("Authorization");
			log.debug("Received token from header: [{}]", maskToken(authorization));
			
			// Only this scheme is accepted. "JWTToken abc" yields "abc", while an Authorization
			// header with any other scheme is ignored.
			if(!StringUtils.isBlank(authorization) && authorization.startsWith("JWTToken ")) {
				appTokenValue = authorization.substring("JWTToken ".length());
			}
		}
		
		if(StringUtils.isBlank(appTokenValue)) {
			String idToken = null;
			String idTokenParamterValue = request.getParameter("idToken");
			log.debug("idTokenParamterValue is [{}]", maskToken(idTokenParamterValue));
			// These checks use isEmpty, so a whitespace-only id token is adopted here, then
			// rejected as appToken.empty by the isBlank check below.
			if(idTokenParamterValue != null && !idTokenParamterValue.isEmpty()) {
				idToken = idTokenParamterValue;
			}
			
			if(idToken == null) {
				String idTokenHeaderValue = request.getHeader("X-Id-Token");
				log.debug("idTokenHeaderValue is [{}]", maskToken(idTokenHeaderValue));
				if(idTokenHeaderValue != null && !idTokenHeaderValue.isEmpty()) {
					idToken = idTokenHeaderValue;
				}
			}
			log.debug("idToken is [{}]", maskToken(idToken));
			if(idToken != null && !idToken.isEmpty()) {
				appTokenValue = idToken;
			}
		}

		try {
			if(StringUtils.isBlank(appTokenValue)) {
				// The exception messages double as error keys, which the catch block places on the
				// error view.
				throw new Exception("appToken.empty");
			}
			
	      // jwt token 
	      String username = null;
	      try {
	      	// getClaimsFromToken returns null when the key cannot be loaded or the token fails
	      	// verification. The resulting NullPointerException lands in this catch and becomes
	      	// appToken.invalid.
	      	Claims claims = getClaimsFromToken(appTokenValue);
	          username = claims.getSubject();
	      } catch(Exception e) {
	          throw new Exception("appToken.invalid");
	      }
	
	      if(username == null) {
	          throw new Exception("appToken.invalid");
	      }
	      
			Account account = accountService.loadAccountByUsername(username);
			List<Account> accounts = new ArrayList<Account>();
			// The list holds exactly one element, the lookup result for the token's subject.
			accounts.add(account);
			
			// get qrtoken from cache
			QrCode qrCode = redisQrCodeStore.loadQrCode(stateKey);
			if (qrCode == null) {
				throw new Exception("qrCode.expired");
			}
			qrCode.setDevice(device);
			qrCode.setApptoken(appTokenValue);
			qrCode.setAccounts(accounts);
			qrCode.setStatus("2");
			redisQrCodeStore.updateQrCode(stateKey, qrCode, 125);
			
			// Uses the request's Accept-Language locale rather than LocaleContextHolder, and, like
			// every handler redirect, leaves out tracePathSuffix.
			String url = this.casServerPrefix + QR_AUTHORIZE_ENDPOINT + "/" + stateKey + "?locale=" + request.getLocale();
			View result = new RedirectView(url);
			ModelAndView modelAndView = new ModelAndView(result);
			return modelAndView;
		} catch (Exception e) {
				e.printStackTrace();
				// With debug=debugAuthorize, any failure still redirects to the authorize page,
				// but the record has not been updated.
				boolean isDebugAuthorize = StringUtils.isNotBlank(request.getParameter("debug")) && "debugAuthorize".equals(request.getParameter("debug")); 
				if(isDebugAuthorize) {
					String url = this.casServerPrefix + QR_AUTHORIZE_ENDPOINT + "/" + stateKey + "?locale=" + request.getLocale();
					View result = new RedirectView(url);
					ModelAndView modelAndView = new ModelAndView(result);
					return modelAndView;
				} else {
					ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
					modelAndView.addObject("error", e.getMessage());
					return modelAndView;
				}
		}
	}

	/**
	 * Two-pass WeChat MP login. The first visit has no code and is redirected to the WeChat
	 * authorize URL, with this callback as the return address and stateKey as state. The return
	 * visit carries a code, which is exchanged for the user profile. The profile is then matched
	 * to an existing binding and that user's accounts are attached to the record.
	 */
	private ModelAndView doWechatScan(String stateKey, HttpServletRequest request, HttpServletResponse response) {
		Boolean wwH5LoginEnabled = getConfigValue("casServer.federation.weixinmp.enabled", Boolean.valueOf(false));
		if ( !wwH5LoginEnabled ) {
			return null;
		}

		String appId = getConfigValue("casServer.federation.weixinmp.appid", "");
		String appSecret = getConfigValue("casServer.federation.weixinmp.appsecret", "");
		if (StringUtils.isBlank(appId)) {
			return null;
		}
		if (StringUtils.isBlank(appSecret)) {
			return null;
		}

		String code = request.getParameter("code");
		if(StringUtils.isBlank(code)) {

			// The return URL carries no locale, only "?debug=debug" when debugging, so the second
			// pass does not see the original locale parameter.
			String redirectUrl = this.casServerPrefix + QR_SCAN_CALLBACK_ENDPOINT + "/" + stateKey;
			if(StringUtils.isNotBlank(request.getParameter("debug"))) {
				redirectUrl += "?debug=debug";
			}
			log.debug("scan by weixin, doWechatScan, redirectUrl is {}", redirectUrl);
	    String state = stateKey;
    	String url = WeixinMPUtils.getAuthorizeUrl(appId, redirectUrl, state);
	    log.info("scan by weixin, doWechatScan, redirect to url [{}]", url);
			View result = new RedirectView(url);
			ModelAndView modelAndView = new ModelAndView(result);
			return modelAndView;
		} else {
			FederatedUserinfo userinfo = null;
			try {
				String federatedType = "openweixin";
        if(StringUtils.isNotBlank(code)) {
            String jsonString = OpenWeixinUtils.getUserinfo(appId, appSecret, code);
            if(StringUtils.isNotBlank(jsonString)) {
            	log.info("user from weixin mp: {}", jsonString);
            	JSONObject jsonObject = JSONObject.parseObject(jsonString);
            	String openid = jsonObject.getString("openid");
            	String unionid = jsonObject.getString("unionid");
              // The unionid wins over the openid as the binding id. For openid "o1" and unionid
              // "u1" the id is "u1"; without a unionid it is "o1". The openid is still kept in
              // externalInfo with wxType "MP".
              String federatedId = openid;
              if(StringUtils.isNotBlank(unionid)) {
            	  	federatedId = unionid;
              }
              userinfo = new FederatedUserinfo("openweixin", federatedId);
              userinfo.setName(jsonObject.getString("nickname"));
              userinfo.setLogo(jsonObject.getString("headimgurl"));
              Map<String, Object> externalInfo = new HashMap<>();
              externalInfo.put("wxType", "MP");
              externalInfo.put("openid", openid);
              userinfo.setExternalInfo(externalInfo);
            }
          }
				log.debug("Retrieved federated userinfo from client as [{}]", userinfo);
				// A blank profile response leaves userinfo null, which is turned into the generic
				// login-error view.
				if (userinfo == null) {
					throw new IllegalArgumentException(
							"Unable to determine federated userinfo from the context with client "
									+ "openweixin");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
				modelAndView.addObject("error", "微信登录异常");
				return modelAndView;
			}
			
			Map<String, Object> externalInfo = userinfo.getExternalInfo();
			String federatedType = userinfo.getFederatedType();
			String federatedId = userinfo.getFederatedId();
			String name = userinfo.getName();
			String logo = userinfo.getLogo();
			String wxType = null;
			String openid = null;
			if(externalInfo != null && !externalInfo.isEmpty()) {
				if(externalInfo.containsKey("wxType")) {
					wxType = String.valueOf(externalInfo.get("wxType"));
				}
				if(externalInfo.containsKey("openid")) {
					openid = String.valueOf(externalInfo.get("openid"));
				}
			}
			
			// A binding must already exist for this type and id; there is no auto-binding for
			// WeChat. A missing binding or one with a blank id shows a view telling the user to
			// bind on the desktop first.
			Federation federation = federationRepository.loadByFederatedTypeId(federatedType, federatedId);
			if(federation == null || StringUtils.isBlank(federation.getFederatedId())) {
				// not bound yet
				ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
				modelAndView.addObject("error", "当前的微信号尚未绑定认证账号，请先在电脑端登录页面进行绑定");
				return modelAndView;
			} else {
				List<Account> accounts = null;
				// A binding's userNo takes precedence, so every account sharing that number is
				// attached; only without one are accounts looked up by userId.
				String userNo = federation.getUserNo();
				if(StringUtils.isNotBlank(userNo)) {
					accounts = accountService.loadAccountsByUserNo(userNo);
				} else {
					String userId = federation.getUserId();
					accounts = accountService.loadAccountsByUserId(userId);
				}
				try {
					// get qrtoken from cache
					QrCode qrCode = redisQrCodeStore.loadQrCode(stateKey);
					if (qrCode == null) {
						throw new Exception("qrCode.expired");
					}
					qrCode.setDevice(DEVICE_WECHAT);
					qrCode.setAccounts(accounts);
					qrCode.setStatus("2");
					redisQrCodeStore.updateQrCode(stateKey, qrCode, 125);
					
					// No locale is passed to the authorize page on this path.
					String url = this.casServerPrefix + QR_AUTHORIZE_ENDPOINT + "/" + stateKey;
					
					View result = new RedirectView(url);
					ModelAndView modelAndView = new ModelAndView(result);
					return modelAndView;
				} catch (Exception e) {
					e.printStackTrace();
					ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
					modelAndView.addObject("error", e.getMessage());
					return modelAndView;
				}
			}
		}
	}
	
	/**
	 * Same two-pass flow as doWechatScan, but for Work Weixin. The code is first exchanged for a
	 * userId, whose details are then fetched. An auto-binding attempt runs before the binding
	 * lookup, so a matching user can succeed on the very first scan without binding on the
	 * desktop.
	 */
	private ModelAndView doWorkWeixinScan(String stateKey, HttpServletRequest request, HttpServletResponse response) {
		
		String corpId = getConfigValue("casServer.federation.workweixinh5.corpid", "");
		String corpSecret = getConfigValue("casServer.federation.workweixinh5.secret", "");
		Boolean wwH5LoginEnabled = getConfigValue("casServer.federation.workweixinh5.enabled", Boolean.valueOf(false));
		
		if ( !wwH5LoginEnabled ) {
			return null;
		}
		
		if (StringUtils.isBlank(corpId) || StringUtils.isBlank(corpSecret)) {
			return null;
		}

		String code = request.getParameter("code");
		if(StringUtils.isBlank(code)) {

			String redirectUrl = this.casServerPrefix + QR_SCAN_CALLBACK_ENDPOINT + "/" + stateKey;
			if(StringUtils.isNotBlank(request.getParameter("debug"))) {
				redirectUrl += "?debug=debug";
			}
			log.debug("scan by work weixin, doWorkWeixinScan, redirectUrl is {}", redirectUrl);
	    String state = stateKey;
    	String url = WorkWeixinUtils.getOAuth2AuthorizeUrl(corpId, redirectUrl, state);
	    log.info("scan by work weixin, doWorkWeixinScan, redirect to url [{}]", url);
			View result = new RedirectView(url);
			ModelAndView modelAndView = new ModelAndView(result);
			return modelAndView;
		} else {
			FederatedUserinfo userinfo = null;
			try {
				String federatedType = "workweixin";
        // A blank userId, or a blank details response, leaves userinfo null and ends in the
        // generic error view.
        String userId = WorkWeixinUtils.getUserId(corpId, corpSecret, code);
				if(StringUtils.isNotBlank(userId)) {
					String jsonString = WorkWeixinUtils.getUser(corpId, corpSecret, userId);
					if(StringUtils.isNotBlank(jsonString)) {
						log.info("user from work weixin: {}", jsonString);
						JSONObject jsonObject = JSONObject.parseObject(jsonString);
						String federatedId = userId;
						String name = jsonObject.getString("name");
						String logo = jsonObject.getString("avatar");

						// Must run before the lookup further down; its failures are swallowed, so
						// the flow continues and relies on whatever binding exists.
						federatedBindAutoWorkWeixin("workweixin", federatedId, name, logo, userId);

						userinfo = new FederatedUserinfo("workweixin", federatedId);
						userinfo.setName(name);
						userinfo.setLogo(logo);
          }
				}
				log.debug("Retrieved federated userinfo from client as [{}]", userinfo);
				if (userinfo == null) {
					throw new IllegalArgumentException(
							"Unable to determine federated userinfo from the context with client "
									+ "workweixin");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
				modelAndView.addObject("error", "微信登录异常");
				return modelAndView;
			}
			
			Map<String, Object> externalInfo = userinfo.getExternalInfo();
			String federatedType = userinfo.getFederatedType();
			String federatedId = userinfo.getFederatedId();
			String name = userinfo.getName();
			String logo = userinfo.getLogo();
			String wxType = null;
			String openid = null;
			if(externalInfo != null && !externalInfo.isEmpty()) {
				if(externalInfo.containsKey("wxType")) {
					wxType = String.valueOf(externalInfo.get("wxType"));
				}
				if(externalInfo.containsKey("openid")) {
					openid = String.valueOf(externalInfo.get("openid"));
				}
			}
			
			// The lookup uses the Work Weixin userId as the binding id, the same id the
			// auto-binding just wrote.
			Federation federation = federationRepository.loadByFederatedTypeId(federatedType, federatedId);
			if(federation == null || StringUtils.isBlank(federation.getFederatedId())) {
				// not bound yet
				ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
				modelAndView.addObject("error", "当前的企业微信号尚未绑定认证账号，请先在电脑端登录页面进行绑定");
				return modelAndView;
			} else {
				List<Account> accounts = null;
				String userNo = federation.getUserNo();
				if(StringUtils.isNotBlank(userNo)) {
					accounts = accountService.loadAccountsByUserNo(userNo);
				} else {
					String userId = federation.getUserId();
					accounts = accountService.loadAccountsByUserId(userId);
				}
				try {
					// get qrtoken from cache
					QrCode qrCode = redisQrCodeStore.loadQrCode(stateKey);
					if (qrCode == null) {
						throw new Exception("qrCode.expired");
					}
					qrCode.setDevice(DEVICE_WORK_WEIXIN);
					qrCode.setAccounts(accounts);
					qrCode.setStatus("2");
					redisQrCodeStore.updateQrCode(stateKey, qrCode, 125);
					
					String url = this.casServerPrefix + QR_AUTHORIZE_ENDPOINT + "/" + stateKey;
					View result = new RedirectView(url);
					ModelAndView modelAndView = new ModelAndView(result);
					return modelAndView;
				} catch (Exception e) {
					e.printStackTrace();
					ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
					modelAndView.addObject("error", e.getMessage());
					return modelAndView;
				}
			}
		}
	}
	
	/**
	 * Resolves a userNo for a Work Weixin userId. An account whose username equals the userId
	 * supplies its userNo. Otherwise, if any accounts have userNo equal to the userId, the userId
	 * itself is used. Example: userId "1001" with no such username but accounts numbered "1001"
	 * binds with "1001". Any exception is only printed.
	 */
	private void federatedBindAutoWorkWeixin(String federatedType, String federatedId, String name, String logo, String userId) {
		try {
			String userNo = null;
			Account account = accountService.loadAccountByUsername(userId);
			if(account != null) {
				userNo = account.getUserNo();
			} else {
				List<Account> accounts = accountService.loadAccountsByUserNo(userId);
				if(accounts != null && accounts.size() > 0) {
					userNo = userId;
				}
			}
			if(userNo != null) {
				Federation federation = new Federation();
				federation.setUserNo(userNo);
				federation.setFederatedType(federatedType);
				federation.setFederatedId(federatedId);
				federation.setFederatedInfo(name);
				federation.setFederatedLogo(logo);
				
				// Called on every scan that reaches this point, whether or not a binding already
				// exists; the two trailing arguments are passed as null.
				federationManager.bind(federation, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two-pass DingTalk login. After the redirect, three API calls turn the code into a unionid,
	 * the unionid into a userid, and the userid into user details. A null at any step leaves
	 * userinfo null. The job number from the details drives auto-binding before the usual binding
	 * lookup.
	 */
	private ModelAndView doDingtalkScan(String stateKey, HttpServletRequest request, HttpServletResponse response) {
		String appKey = getConfigValue("casServer.federation.dingtalkh5.appid", "");
		String appSecret = getConfigValue("casServer.federation.dingtalkh5.appsecret", "");
		Boolean ddH5LoginEnabled = getConfigValue("casServer.federation.dingtalkh5.enabled", Boolean.valueOf(false));
		
		if ( !ddH5LoginEnabled ) {
			return null;
		}
		
		if (StringUtils.isBlank(appKey) || StringUtils.isBlank(appSecret)) {
			return null;
		}

		String code = request.getParameter("code");
		if(StringUtils.isBlank(code)) {

			String redirectUrl = this.casServerPrefix + QR_SCAN_CALLBACK_ENDPOINT + "/" + stateKey;
			if(StringUtils.isNotBlank(request.getParameter("debug"))) {
				redirectUrl += "?debug=debug";
			}
			log.debug("scan by dingtalk, doDingtalkScan, redirectUrl is {}", redirectUrl);
	    String state = stateKey;
    	String url = DingTalkUtils.getSnsAuthorizeUrl(appKey, redirectUrl, state);
	    log.info("scan by dingtalk, doDingtalkScan, redirect to url [{}]", url);
			View result = new RedirectView(url);
			ModelAndView modelAndView = new ModelAndView(result);
			return modelAndView;
		} else {
			// sns 登录
			FederatedUserinfo userinfo = null;
			try {
				String federatedType = "dingtalk";
				JSONObject jsonObjectUserinfo = DingTalkUtils.getUserinfoByCode(appKey, appSecret, code);
				if(jsonObjectUserinfo != null) {
					log.info("user from dingtalk: {}", jsonObjectUserinfo.toJSONString());
					// A null unionid is still passed on; the userid call then decides the outcome.
					String unionid = jsonObjectUserinfo.getString("unionid");
					
					JSONObject jsonObjectUserid = DingTalkUtils.getUseridByUnionid(appKey, appSecret, unionid);
					
					if(jsonObjectUserid != null) {
						String userid = jsonObjectUserid.getString("userid");
						JSONObject jsonObjectUser = DingTalkUtils.getUserByUserid(appKey, appSecret, userid);
						
						if(jsonObjectUser != null) {
							String federatedId = userid;
							String name = jsonObjectUser.getString("name");
							String logo = jsonObjectUser.getString("avatar");
							
							String jobNumber = jsonObjectUser.getString("job_number");
							
							// Runs before the binding lookup below, so a matching account can be
							// bound on this same request.
							federatedBindAutoDingtalk("dingtalk", federatedId, name, logo, jobNumber);
							
							userinfo = new FederatedUserinfo("dingtalk", federatedId);
							userinfo.setName(name);
							userinfo.setLogo(logo);
						}
					}
				}
				log.debug("Retrieved federated userinfo from client as [{}]", userinfo);
				if (userinfo == null) {
					throw new IllegalArgumentException(
							"Unable to determine federated userinfo from the context with client "
									+ "dingtalk");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
				// Any failure in the DingTalk calls is reported with this same fixed message
				// instead of the exception text.
				modelAndView.addObject("error", "微信登录异常");
				return modelAndView;
			}
			
			Map<String, Object> externalInfo = userinfo.getExternalInfo();
			String federatedType = userinfo.getFederatedType();
			String federatedId = userinfo.getFederatedId();
			String name = userinfo.getName();
			String logo = userinfo.getLogo();
			String wxType = null;
			String openid = null;
			if(externalInfo != null && !externalInfo.isEmpty()) {
				if(externalInfo.containsKey("wxType")) {
					wxType = String.valueOf(externalInfo.get("wxType"));
				}
				if(externalInfo.containsKey("openid")) {
					openid = String.valueOf(externalInfo.get("openid"));
				}
			}
			
			Federation federation = federationRepository.loadByFederatedTypeId(federatedType, federatedId);
			if(federation == null || StringUtils.isBlank(federation.getFederatedId())) {
				// not bound yet
				ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
				modelAndView.addObject("error", "当前的钉钉号尚未绑定认证账号，请先在电脑端登录页面进行绑定");
				return modelAndView;
			} else {
				List<Account> accounts = null;
				String userNo = federation.getUserNo();
				if(StringUtils.isNotBlank(userNo)) {
					accounts = accountService.loadAccountsByUserNo(userNo);
				} else {
					String userId = federation.getUserId();
					accounts = accountService.loadAccountsByUserId(userId);
				}
				try {
					// get qrtoken from cache
					QrCode qrCode = redisQrCodeStore.loadQrCode(stateKey);
					if (qrCode == null) {
						throw new Exception("qrCode.expired");
					}
					qrCode.setDevice(DEVICE_DINGTALK);
					qrCode.setAccounts(accounts);
					qrCode.setStatus("2");
					redisQrCodeStore.updateQrCode(stateKey, qrCode, 125);
					
					String url = this.casServerPrefix + QR_AUTHORIZE_ENDPOINT + "/" + stateKey;
					View result = new RedirectView(url);
					ModelAndView modelAndView = new ModelAndView(result);
					return modelAndView;
				} catch (Exception e) {
					e.printStackTrace();
					ModelAndView modelAndView = new ModelAndView(this.qrCodeErrorView);
					modelAndView.addObject("error", e.getMessage());
					return modelAndView;
				}
			}
		}
	}
	
	/**
	 * Finds an account whose username equals the job number, then falls back to the DingTalk
	 * userid as username. Example: job number "E01" matches nothing and userid "u9" matches an
	 * account, so that account's userNo is bound to "u9". A found account without a userNo binds
	 * nothing. Unlike the Work Weixin variant, no userNo lookup is tried, and exceptions are only
	 * printed.
	 */
	private void federatedBindAutoDingtalk(String federatedType, String federatedId, String name, String logo, String jobNumber) {
		try {
			Account account = accountService.loadAccountByUsername(jobNumber);
			if(account == null) {
				account = accountService.loadAccountByUsername(federatedId);
			}
			if(account == null) {
				return;
			}
			String userNo = account.getUserNo();
			if(userNo == null) {
				return;
			}
			Federation federation = new Federation();
			federation.setUserNo(userNo);
			federation.setFederatedType(federatedType);
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(name);
			federation.setFederatedLogo(logo);
			
			federationManager.bind(federation, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Renders the phone's confirm page from the user-agent flags and the stateKey. It neither
	 * reads nor changes the record; confirming or cancelling happens through the two POST
	 * endpoints below.
	 */
	@GetMapping(path = {QR_AUTHORIZE_ENDPOINT + "/{stateKey}"})
	public ModelAndView qrAuthorizeView(@PathVariable(name = "stateKey", required = true) String stateKey, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String userAgent = HttpRequestUtils.getHttpServletRequestUserAgent(request);
		
		// check useragent
		boolean isSuperApp = UserAgentUtils.isSuperApp(userAgent);
    boolean isWechat = UserAgentUtils.isWechatClient(userAgent);
		boolean isWorkweixin = UserAgentUtils.isWorkweixin(userAgent);
		boolean isDingtalk = UserAgentUtils.isDingtalk(userAgent);
		
		ModelAndView modelAndView = new ModelAndView(this.qrCodeAuthoriseView);
		modelAndView.addObject("isSuperApp", isSuperApp);
		modelAndView.addObject("isWechat", isWechat);
		modelAndView.addObject("isWorkweixin", isWorkweixin);
		modelAndView.addObject("isDingtalk", isDingtalk);
		modelAndView.addObject("stateKey", stateKey);
		return modelAndView;
	}
	
	
	/**
	 * Marks the record confirmed with status "3", which the desktop sees through comet. Success is
	 * returned whenever no exception is thrown, even if no record existed for the key.
	 */
	@PostMapping(path = {QR_AUTH_ENDPOINT + "/{stateKey}"})
	@ResponseBody
	public JSONObject qrAuthRest(@PathVariable(name = "stateKey", required = true) String stateKey, HttpServletRequest request, HttpServletResponse response) {
		try {
			QrCode qrCode = redisQrCodeStore.loadQrCode(stateKey);
			if (qrCode != null) {
				qrCode.setStatus("3");
			}
			redisQrCodeStore.updateQrCode(stateKey, qrCode, 125);
			
			JSONObject result = new JSONObject();
			result.put("code", 0);
			result.put("message", null);
			JSONObject data = new JSONObject();
			data.put("success", true);
			result.put("data", data);
			return result;
			
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject error = new JSONObject();
			error.put("code", -1);
			error.put("message", "error");
			return error;
		}
	}
	
	/**
	 * Marks the record cancelled with status "4". Like qrAuthRest, it reports success whenever no
	 * exception is thrown.
	 */
	@PostMapping(path = {QR_CANCEL_ENDPOINT + "/{stateKey}"})
	@ResponseBody
	public JSONObject qrCancelRest(@PathVariable(name = "stateKey", required = true) String stateKey, HttpServletRequest request, HttpServletResponse response) {
		try {
			QrCode qrCode = redisQrCodeStore.loadQrCode(stateKey);
			if (qrCode != null) {
				qrCode.setStatus("4");
			}
			redisQrCodeStore.updateQrCode(stateKey, qrCode, 125);
			
			JSONObject result = new JSONObject();
			result.put("code", 0);
			result.put("message", null);
			JSONObject data = new JSONObject();
			data.put("success", true);
			result.put("data", data);
			return result;
			
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject error = new JSONObject();
			error.put("code", -1);
			error.put("message", "error");
			return error;
		}
	}
	
	/**
	 * Verifies a signed JWT against the server's RSA public key and returns its claims, or null.
	 * The key is downloaded and parsed only while the cache is empty. Download and parse errors
	 * are printed and leave the key null, so the method returns null and the next call tries
	 * again.
	 */
	private Claims getClaimsFromToken(String token) {
			
			if(casRSAPublicKey == null) {
					String publicKeyPem = null;
					HttpResponse httpResponse = null;
					try {
							httpResponse = HttpUtils.executeGet(signingKeyUrl);
							StringBuilder entityStringBuilder = new StringBuilder();
							// Reads the body as UTF-8 through an 8 KB buffer.
							BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"), 8 * 1024);
							String line = null;
							while((line = reader.readLine()) != null) {
									// Lines are joined without separators, so the PEM text reaches
									// CertUtil with its line breaks removed.
									entityStringBuilder.append(line);
							}
							log.debug("Fetch response [{}]", entityStringBuilder.toString());
							publicKeyPem = entityStringBuilder.toString();
					} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
					} catch (UnsupportedOperationException e) {
							e.printStackTrace();
					} catch (IOException e) {
							e.printStackTrace();
					} finally {
							if(httpResponse != null) {
									HttpUtils.close(httpResponse);
							}
					}
					if(publicKeyPem != null) {
							try {
									casRSAPublicKey = CertUtil.stringToPublicKey(publicKeyPem);
							} catch (NoSuchAlgorithmException e) {
									e.printStackTrace();
							} catch (InvalidKeySpecException e) {
									e.printStackTrace();
							}
					}
			}
			Claims claims = null;
			if(casRSAPublicKey != null) {
					try {
			        // This rejects a token with a bad signature or one Jwts cannot parse, and the
			        // catch below turns that into null.
			        claims = Jwts.parser().setSigningKey(casRSAPublicKey).parseClaimsJws(token).getBody();
					} catch (Exception e) {
							claims = null;
							// Any verification failure, including a merely malformed token, drops
							// the cached key, so the next call downloads it again.
							casRSAPublicKey = null;
					}
			}
			if(claims != null) {
					return claims;
			}
			return null;
	}

	/**
	 * The prefix and store are final and set only here; the autowired fields are injected
	 * afterwards, so they are unusable inside this constructor.
	 */
	public QrCodeController(final String casServerPrefix, final QrCodeStore redisQrCodeStore) {
		this.casServerPrefix = casServerPrefix;
		this.redisQrCodeStore = redisQrCodeStore;
	}

}
