/*
 * Runs two multi-step flows for the signed-in app user: linking a WeChat account through the
 * openweixinmobile federation, and removing that link. Each flow is gated by a verification code
 * sent to the user's secure phone or secure email. State travels between steps only as nonces.
 * Each step passes the client's nonce to NonceUtil.verify to recover a state map, checks the flags
 * the previous step set, the owner id and an error counter, then issues the next nonce with
 * NonceUtil.generate from the updated map. Binding runs initOpenweixin, sendCode, checkCode,
 * bindOpenweixin, and unbinding runs initUnbindOpenweixin, sendCodeUnbindOpenweixin,
 * checkCodeUnbindOpenweixin. Hard rejections throw DefaultErrorException with 500 and a message
 * key, while expected failures return response code 1 with a message.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import static org.springframework.http.MediaType.APPLICATION_JSON_UTF8_VALUE;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.communicator.MobileCommunicatorToolkit;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.FederatedUtils;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinBindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinCheckCodeUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinSendCodeUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinBindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinInitOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinInitUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every endpoint acts only on the user given by CurrentUserUtil. Each nonce-checking step compares
 * that id with the userId stored in the nonce, so a nonce issued to one user is rejected for
 * another.
 */
@Api(value = "app-user-federation-openweixin", tags = "app-user-federation-openweixin", description = "保护接口 - 用户的联合登录信息 - 微信（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/federation/openweixin")
public class AppUserFederationOpenweixinController {
	
	/**
	 * Looks up the current user in every code step. In bindOpenweixin it also looks up the user
	 * holding a conflicting binding, by id and by uid.
	 */
	@Autowired
	private UserService userService;
	
	/**
	 * Supplies the secure phone and secure email that the two send-code steps deliver codes to.
	 */
	@Autowired
	private SafetyService safetyService;
	
	/**
	 * Reads, creates, updates and deletes the stored openweixin federation records that the bind
	 * and unbind steps act on.
	 */
	@Autowired
	private FederationService federationService;

	/**
	 * Exchanges the nonce returned by the federation callback for the WeChat account id and name
	 * that get stored.
	 */
	@Autowired
	private FederatedService federatedService;
	
	/**
	 * Fallback email body for the bind code, passed as the default text to
	 * TemplateUtil.replaceParams. {name} and {code} are filled from the user's name and the
	 * generated code.
	 */
	@Value("${email.template.userFederationOpenweixinSendCode:{name}：您正在绑定微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationOpenweixinSendCode;
    
	/**
	 * Fallback email body for the unbind code, with the same placeholders as the bind template.
	 */
	@Value("${email.template.userFederationOpenweixinSendCodeUnbindOpenweixin:{name}：您正在解绑微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin;
	
	/**
	 * Fallback SMS body for the bind code. {prefix} is filled from smsPrefix, so with the empty
	 * default the text starts directly with the user's name.
	 */
	@Value("${sms.template.userFederationOpenweixinSendCode:{prefix}{name}：您正在绑定微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationOpenweixinSendCode;
    
	/**
	 * Fallback SMS body for the unbind code, with the same {prefix}, {name} and {code}
	 * placeholders as the bind SMS.
	 */
	@Value("${sms.template.userFederationOpenweixinSendCodeUnbindOpenweixin:{prefix}{name}：您正在解绑微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin;
	
	private String emailTemplateCodeUserFederationOpenweixinSendCode = "email.template.userFederationOpenweixinSendCode";
	
	private String emailTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin = "email.template.userFederationOpenweixinSendCodeUnbindOpenweixin";
	
	private String smsTemplateCodeUserFederationOpenweixinSendCode = "sms.template.userFederationOpenweixinSendCode";
	
	private String smsTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin = "sms.template.userFederationOpenweixinSendCodeUnbindOpenweixin";
	
	/**
	 * The property default after the colon is empty, so an unset sms.template.prefix injects an
	 * empty string and SMS texts get no prefix.
	 */
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";
	
	/**
	 * Writes audit entries for binding and unbinding; both calls pass the stack frame of the
	 * calling endpoint method.
	 */
	@Autowired
	private AuthxLogCallback authxLogCallback;
	
	/**
	 * 绑定微信 - 初始化
	 * 
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 初始化", notes = "绑定微信 - 初始化", nickname = "appPersonalSecurityCenterUserFederationOpenweixinInitOpenweixin")
	@RequestMapping(method = RequestMethod.GET, path = "/initOpenweixin")
	public DefaultApiResponse<AppUserFederationOpenweixinInitOpenweixinResponseData> initOpenweixin() {
	    	
		// 定义步骤
		int step = 1;
		
		// 当前用户标识
		String userId = CurrentUserUtil.currentUserId();
		
		// 定义数据
		Map<String, Object> stateData = new HashMap<String, Object>();
		// Seeds the state every later bind step reads: the owner id, the step number, and the
		// initOpenweixin flag that sendCode and checkCode require. No code or error count exists
		// yet, so sendCode sees no earlier send and zero failures.
		stateData.put("userId", userId);
		stateData.put("step", step);
		stateData.put("initOpenweixin", true);
		
		// 生成随机串
		String newNonce = NonceUtil.generate(stateData);
		
		// 定义返回数据
		AppUserFederationOpenweixinInitOpenweixinResponseData data = new AppUserFederationOpenweixinInitOpenweixinResponseData();
		// The client must send this nonce back to continue; step 1 tells it to choose a channel
		// and request a code.
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");
		// Passes on the toolkit's setting for SMS sending by username; sendCode's mobile branch
		// gives the username to the same toolkit when it resolves the SMS target.
		data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
		
		// 返回
		DefaultApiResponse<AppUserFederationOpenweixinInitOpenweixinResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinInitOpenweixinResponseData>(0, "初始化成功", data);
		return response;
	}
	
	/**
	 * 绑定微信 - 发送验证码
	 * 
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 发送验证码", notes = "绑定微信 - 发送验证码", nickname = "appPersonalSecurityCenterUserFederationOpenweixinSendCode")
	@RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = APPLICATION_JSON_UTF8_VALUE, produces = APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> sendCode(@RequestBody AppUserFederationOpenweixinSendCodeRequest request) {
		// 检查参数
		String nonce = request.getNonce();
		// Both fields are checked before the switch on checkType below, because a switch on a null
		// String throws NullPointerException.
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
		}
		String checkType = request.getCheckType();
		if (checkType == null || checkType.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<String, Object>();
		// verify receives an empty map that the checks below read afterwards, so the nonce's state
		// reaches this method only through that map. An invalid nonce stops the call before
		// anything is sent.
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
		}
		
		// 检查状态
		if (!originStateData.containsKey("initOpenweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin")))) {
			// Thrown when the nonce lacks initOpenweixin. String.valueOf followed by
			// Boolean.valueOf accepts the flag stored as a Boolean or as the text true; anything
			// else, null included, counts as false. stateData below is the same map, so the flag
			// stays in every later nonce, and a nonce returned by checkCode also passes here.
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
		}
		// 检查次数
		int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
		// Three recorded failures stop further sends in this nonce chain. The count is converted
		// through String.valueOf, so a number or its text both parse, and it is 0 before any
		// failure. Example: after checkCode has failed three times, errorTimes is 3 and this
		// throws.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
		}
		
		// 定义步骤
		int step = 1;
		
		// 当前
		String userId = CurrentUserUtil.currentUserId();
		// A missing userId becomes the text null here, which no real id equals, so such a nonce is
		// rejected.
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
		}
		
		User user = userService.getUser(userId);
		if (user == null) {
			// 用户不存在
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		// Safety holds the secure phone and email the code goes to, so neither channel can work
		// without it.
		Safety safety = safetyService.getUserSafety(userId);
		if (safety == null) {
			// 用户的安全信息不存在
			throw new DefaultErrorException(500, "exception.user.safety.not.exist");
		}
		
		// 间隔定义
		Map<String, Object> stateData = originStateData;
		// stateData is the same map object as originStateData, not a copy. Every key from earlier
		// steps, including code, codeCreatedAt, errorTimes and checkCode, is therefore carried
		// into each nonce this method issues.
		stateData.put("userId", userId);
		stateData.put("step", step);
		
		// 判断间隔时间
        long now = System.currentTimeMillis();
        // -1 means no code has been sent in this chain; the > 0 test below then skips the waiting
        // rule.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // A resend within 60 seconds of the last one is refused with code 1, but the client still
        // gets a fresh nonce to retry with later. Example: codeCreatedAt 30 000 ms before now
        // gives 30 000 < 60 000 and the refusal; at 61 000 ms the send goes ahead. Math.abs treats
        // a timestamp lying in the future the same way.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) {
            // 生成随机串
            String newNonce = NonceUtil.generate(stateData);
            // 定义返回数据
            AppUserFederationOpenweixinSendCodeResponseData data = new AppUserFederationOpenweixinSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            // 返回
            DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }
		
		// 生成4位验证码
		String code = CodeUtil.generate(4);
		
		// 验证身份
		switch (checkType) {
		    // Only mobile and emailAddress are accepted. An unsupported type throws after the code
		    // is generated but before anything is sent or stored.
		    case "mobile": {
		        // 安全手机
        		String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
        		// The toolkit derives the SMS target from the secure phone and the current
        		// username, and an empty result is reported as no secure phone. That reply sets
        		// sendCode false and returns code 1 with a usable nonce, so the client can try
        		// email instead.
        		if (StringUtils.isEmpty(securePhone)) {
                    stateData.put("sendCode", false);
                    // 生成随机串
                    String newNonce = NonceUtil.generate(stateData);
                    // 定义返回数据
                    AppUserFederationOpenweixinSendCodeResponseData data = new AppUserFederationOpenweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    // 返回
                    DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
        		}
		        
            	// 发送提醒短信
        		Map<String, String> smsTplParams = new HashMap<String, String>();
            	// The fallback templates use only prefix, name and code; operation and username
            	// are also supplied for configured templates that reference them.
            	smsTplParams.put("prefix", smsPrefix);
            	smsTplParams.put("name", user.getName());
            	smsTplParams.put("operation", "绑定微信");
            	smsTplParams.put("code", code);
            	smsTplParams.put("username", CurrentUserUtil.currentUsername());
            	// The category, the key and the fallback text go to TemplateUtil together. The
            	// message is sent before the code is written into state.
            	String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationOpenweixinSendCode, smsTemplateUserFederationOpenweixinSendCode, smsTplParams);
            	CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
            	
            	break;
            }
            case "emailAddress": {
	        	// 安全邮箱
            	String secureEmail = safety.getSecureEmail();
            	// Unlike the mobile branch, the address is taken from Safety as it is, without
            	// going through the toolkit.
            	if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCode", false);
                    // 生成随机串
                    String newNonce = NonceUtil.generate(stateData);
                    // 定义返回数据
                    AppUserFederationOpenweixinSendCodeResponseData data = new AppUserFederationOpenweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    // 返回
                    DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
        		}
            	
            	// 发送提醒邮件
            	Map<String, String> emailTplParams = new HashMap<String, String>();
            	// No prefix is supplied here; the email templates have no {prefix} placeholder.
            	emailTplParams.put("name", user.getName());
            	emailTplParams.put("operation", "绑定微信");
            	emailTplParams.put("code", code);
        		String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationOpenweixinSendCode, emailTemplateUserFederationOpenweixinSendCode, emailTplParams);
        		CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
        		
            	break;
            }
            default: {
            	// 不支持的验证方式
                throw new DefaultErrorException(500, "exception.user.federation.openweixin.checkType.not.support");
            }
        }
		
		// 定义成功数据
		stateData.put("sendCode", true);
		// checkCode compares against these two keys. The timestamp is taken after the send call
		// returns, so the 60-second resend window and the five-minute expiry both start then.
		stateData.put("code", code);
		stateData.put("codeCreatedAt", System.currentTimeMillis());
		
		// 生成随机串
		String newNonce = NonceUtil.generate(stateData);
		
		// 定义返回数据
		AppUserFederationOpenweixinSendCodeResponseData data = new AppUserFederationOpenweixinSendCodeResponseData();
		// The client must pass this nonce, not the one it sent in, to checkCode, because only this
		// one carries the new code.
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");
		
		// 返回
		DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData>(0, "发送成功", data);
		return response;
	}
	
	/**
	 * 绑定微信 - 验证验证码
	 * 
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 验证验证码", notes = "绑定微信 - 验证验证码", nickname = "appPersonalSecurityCenterUserFederationOpenweixinCheckCode")
	@RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = APPLICATION_JSON_UTF8_VALUE, produces = APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<AppUserFederationOpenweixinCheckCodeResponseData> checkCode(@RequestBody AppUserFederationOpenweixinCheckCodeRequest request) {
		// 检查参数
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
		}
		String code = request.getCode();
		// An empty code is rejected outright and is not counted as a failed attempt.
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<String, Object>();
		// Same verification and map filling as in sendCode.
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
		}
		
		// 检查状态
		if (!originStateData.containsKey("initOpenweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin")))) {
			// Only initOpenweixin is required here, not sendCode; whether a code was ever sent is
			// left to the comparison with the stored code below.
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
		}
		// 检查次数
		int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
		// Once three failures are recorded, this chain is dead. Only a new nonce from
		// initOpenweixin, whose state has no errorTimes, starts over.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
		}
			
		// 定义步骤
		int step = 2;
		
		// 当前
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
		}
		
		User user = userService.getUser(userId);
		if (user == null) {
			// 用户不存在
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		// 定义返回数据
		Map<String, Object> stateData = originStateData;
		// responseCode and message are set by whichever of the three branches runs and are
		// returned together at the end.
		int responseCode = 0;
		String message = null;
		AppUserFederationOpenweixinCheckCodeResponseData data = new AppUserFederationOpenweixinCheckCodeResponseData();
		// equalsIgnoreCase makes the comparison case-insensitive, which only matters if CodeUtil
		// produces letters.
		String originCode = String.valueOf(originStateData.get("code"));
		if (!code.equalsIgnoreCase(originCode)) {
		    // A wrong code sends the client back to step 1 and raises errorTimes in the next
		    // nonce; the stored code and its timestamp stay in that nonce. Example: errorTimes 2
		    // becomes 3, the message switches to the too-many-failures text, and any later
		    // sendCode or checkCode with that nonce throws.
		    step = 1;
	        stateData.put("userId", userId);
	        stateData.put("step", step);
		    stateData.put("checkCode", false);
		    errorTimes++;
		    stateData.put("errorTimes", errorTimes);
			// 生成随机串
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
			
			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
		} else {
			// Reached only after a match, so the timestamp is the one sendCode stored together
			// with the code.
			long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
			// A code older than five minutes also counts as a failed attempt. Example: a matching
			// code created 301 000 ms ago exceeds 300 000 and is refused.
			if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
			    step = 1;
		        stateData.put("userId", userId);
		        stateData.put("step", step);
			    stateData.put("checkCode", false);
			    errorTimes++;
			    stateData.put("errorTimes", errorTimes);
				// 生成随机串
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
				
				responseCode = 1;
				message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
			} else {
			    // Starts the openweixinmobile federation. Its nonce and callbackUri are kept in
			    // state for bindOpenweixin, and its authzInfo is returned to the client. A null
			    // map aborts the step without issuing a nonce.
			    Map<String, Object> federated = FederatedUtils.federated("openweixinmobile");
	            if (federated == null) {
	                // 联合认证错误
	                throw new DefaultErrorException(500, "exception.user.federation.openweixin.federated.error");
	            }
	            
	            // checkCode true is the flag bindOpenweixin requires; step stays 2.
	            stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", true);
                stateData.put("federatedNonce", federated.get("nonce"));
                stateData.put("callbackUri", federated.get("callbackUri"));
                
                // 生成随机串
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                // String.valueOf yields the text null if the federation map has no authzInfo.
                data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));
                
			    responseCode = 0;
			    message = "验证成功";
			}
		}
		
		// 返回
		DefaultApiResponse<AppUserFederationOpenweixinCheckCodeResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinCheckCodeResponseData>(responseCode, message, data);
		return response;
	}
	
	/**
	 * 绑定微信 - 绑定
	 * 
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 绑定", notes = "绑定微信 - 绑定", nickname = "appPersonalSecurityCenterUserFederationOpenweixinBindOpenweixin")
	@RequestMapping(method = RequestMethod.POST, path = "/bindOpenweixin", consumes = APPLICATION_JSON_UTF8_VALUE, produces = APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<AppUserFederationOpenweixinBindOpenweixinResponseData> bindOpenweixin(@RequestBody AppUserFederationOpenweixinBindOpenweixinRequest request) {
		// 检查参数
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
		}
		String federatedCode = request.getFederatedCode();
		// federatedCode comes from the client after checkCode. It is sent to the federation
		// callback together with the federatedNonce stored in state.
		if (federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<String, Object>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
		}
		
		// Only a nonce from a successful checkCode carries checkCode true, since a failed check
		// stores false. No error count is read in this step.
		if (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
		}
		
		// 当前
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
		}
		
		User user = userService.getUser(userId);
		if (user == null) {
			// 用户不存在
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// 定义返回数据
		AppUserFederationOpenweixinBindOpenweixinResponseData data = new AppUserFederationOpenweixinBindOpenweixinResponseData();

        Map<String, Object> parameters = new HashMap<String, Object>();
        // The callback is keyed by the federation nonce saved in checkCode, not by this flow's
        // nonce.
        parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
        parameters.put("code", federatedCode);
        Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("openweixinmobile", parameters);
        // A null result means the callback failed; at that point nothing has been logged or
        // changed.
        if (federatedCallback == null) {
            // 联合回调地址错误
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.federatedCallback.error");
        }
        // The callback returns its own nonce, which federatedService exchanges for the account's
        // id and name. federatedId drives both the duplicate check and the stored record.
        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        
        // The audit entry is written before the conflict check below, so it is also written when
        // binding is refused.
        String logContent = "绑定第三方账号,【微信】【" + federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1], null, null);
        
        // 验证该微信号是否已被其他用户绑定
        String userNo = user.getUid();
        // Finds any record already holding this WeChat account. A record owned by this user,
        // matched on uid or on id, lets binding continue unchanged.
        Federation federationBinded = federationService.loadByFederatedTypeId("openweixin", federatedId);
        if(federationBinded != null) {
            // 判断当前用户与之前绑定的用户是否一致
            if(userNo.equals(federationBinded.getUserNo()) || userId.equals(federationBinded.getUserId())) {
               // 可以继续绑定
            }else {
                // 判断之前绑定的账号是否仍存在
                User userById = userService.getUser(federationBinded.getUserId());
                // The earlier owner is looked up both by id and by uid, and a hit on either counts
                // as that user still existing.
                User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                // If the owner exists, binding is refused with code 1, step 1 and no nonce.
                // Otherwise the orphaned record is deleted so the account can move to this user.
                if(userById != null || userByUid != null) {
                    // 绑定失败
                    data.setStep(1);
                    data.setMessage("绑定失败，该微信号已经绑定了其他用户");
                    DefaultApiResponse<AppUserFederationOpenweixinBindOpenweixinResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinBindOpenweixinResponseData>(1, "绑定失败", data);
                    return response;
                }else {
                    // 删除之前绑定的联合信息
                    federationService.delete(federationBinded.getId());
                }
            }
        }

        // 处理原联合信息
        Federation federation = federationService.loadByFederatedTypeUser("openweixin", userId, userNo);
        // The user's existing openweixin record, found by type, id and uid, is reused and pointed
        // at the new account. A new record is created only when none exists.
        if (federation == null) {
            federation = new Federation();
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedType("openweixin");
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(federatedInfo);
            federationService.create(federation);
        } else {
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(federatedInfo);
            federationService.update(federation);
        }

        // 定义步骤
        int step = 0;
        // Step 0 ends the flow; no new nonce is issued.
        data.setStep(step);
        data.setMessage("绑定成功");
        // 返回
        DefaultApiResponse<AppUserFederationOpenweixinBindOpenweixinResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinBindOpenweixinResponseData>(0, "绑定成功", data);
        return response;
	}
	
	/**
     * 解绑微信 - 初始化
     * 
     * @return
     */
    @ApiOperation(value = "解绑微信 - 初始化", notes = "解绑微信 - 初始化", nickname = "appPersonalSecurityCenterUserFederationOpenweixinInitUnbindOpenweixin")
    @RequestMapping(method = RequestMethod.GET, path = "/initUnbindOpenweixin")
    public DefaultApiResponse<AppUserFederationOpenweixinInitUnbindOpenweixinResponseData> initUnbindOpenweixin() {
        
        // 定义步骤
        int step = 1;
        
        // 当前用户标识
        String userId = CurrentUserUtil.currentUserId();
        
        // 定义数据
        Map<String, Object> stateData = new HashMap<String, Object>();
        // The unbind flow has its own flag. A nonce from the bind flow lacks initUnbindOpenweixin,
        // and an unbind nonce lacks initOpenweixin, so the two chains cannot enter each other's
        // steps.
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initUnbindOpenweixin", true);
        
        // 生成随机串
        String newNonce = NonceUtil.generate(stateData);
        
        // 定义返回数据
        AppUserFederationOpenweixinInitUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinInitUnbindOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        
        // 返回
        DefaultApiResponse<AppUserFederationOpenweixinInitUnbindOpenweixinResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinInitUnbindOpenweixinResponseData>(0, "初始化成功", data);
        return response;
    }
    
    /**
     * 解绑微信 - 发送验证码
     * 
     * @param request
     * @return
     */
    @ApiOperation(value = "解绑微信 - 发送验证码", notes = "解绑微信 - 发送验证码", nickname = "appPersonalSecurityCenterUserFederationOpenweixinSendCodeUnbindOpenweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindOpenweixin", consumes = APPLICATION_JSON_UTF8_VALUE, produces = APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> sendCodeUnbindOpenweixin(@RequestBody AppUserFederationOpenweixinSendCodeUnbindOpenweixinRequest request) {
        // 检查参数
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<String, Object>();
        // Same verification as the bind flow's sendCode. The state keys this flow adds end in
        // UnbindOpenweixin, so they do not overwrite bind-flow keys.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }
        
        // 检查状态
        if (!originStateData.containsKey("initUnbindOpenweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindOpenweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }
        // 检查次数
        int errorTimes = originStateData.containsKey("errorTimesUnbindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindOpenweixin"))) : 0;
        // Failures are counted under errorTimesUnbindOpenweixin, separate from the bind flow's
        // errorTimes; three of them block new codes for this nonce chain.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }
        
        // 定义步骤
        int step = 1;
        
        // 当前
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }
        
        User user = userService.getUser(userId);
        if (user == null) {
            // 用户不存在
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        
        // Without Safety there is no secure phone or email to send the code to.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            // 用户的安全信息不存在
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        
        // 间隔定义
        Map<String, Object> stateData = originStateData;
        // Same aliasing as in sendCode: the returned nonce carries every earlier key plus the ones
        // set here.
        stateData.put("userId", userId);
        stateData.put("step", step);
        
        // 判断间隔时间
        long now = System.currentTimeMillis();
        long codeUnbindOpenweixinCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindOpenweixinCreatedAt")) {
            codeUnbindOpenweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindOpenweixinCreatedAt")));
        }
        // Same 60-second resend window as binding, measured from codeUnbindOpenweixinCreatedAt; -1
        // again means no code has been sent yet.
        if (codeUnbindOpenweixinCreatedAt > 0 && Math.abs(now - codeUnbindOpenweixinCreatedAt) < 60 * 1000) {
            // 生成随机串
            String newNonce = NonceUtil.generate(stateData);
            // 定义返回数据
            AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            // 返回
            DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        
        // 生成4位验证码
        String code = CodeUtil.generate(4);
        
        // 验证身份
        switch (checkType) {
            case "mobile": {
                // 安全手机
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                // An empty target sets sendCodeUnbindOpenweixin false. checkCodeUnbindOpenweixin
                // rejects that, so the returned nonce only allows another send attempt.
                if (StringUtils.isEmpty(securePhone)) {
                    stateData.put("sendCodeUnbindOpenweixin", false);
                    // 生成随机串
                    String newNonce = NonceUtil.generate(stateData);
                    // 定义返回数据
                    AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    // 返回
                    DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                
                // 发送提醒短信
                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                // Same parameters as the bind SMS apart from the operation text.
                smsTplParams.put("operation", "解绑微信");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin, smsTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                
                break;
            }
            case "emailAddress": {
                // 安全邮箱
                String secureEmail = safety.getSecureEmail();
                // As in the bind flow, the email address is used exactly as Safety returns it.
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeUnbindOpenweixin", false);
                    // 生成随机串
                    String newNonce = NonceUtil.generate(stateData);
                    // 定义返回数据
                    AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    // 返回
                    DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                
                // 发送提醒邮件
                Map<String, String> emailTplParams = new HashMap<String, String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑微信");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin, emailTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                
                break;
            }
            default: {
                // 不支持的验证方式
                throw new DefaultErrorException(500, "exception.user.federation.openweixin.checkType.not.support");
            }
        }
        
        // 定义成功数据
        stateData.put("sendCodeUnbindOpenweixin", true);
        // checkCodeUnbindOpenweixin requires the flag above to be true and compares against this
        // code. The timestamp drives both the resend window and the five-minute expiry.
        stateData.put("codeUnbindOpenweixin", code);
        stateData.put("codeUnbindOpenweixinCreatedAt", System.currentTimeMillis());
        
        // 生成随机串
        String newNonce = NonceUtil.generate(stateData);
        
        // 定义返回数据
        AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        
        // 返回
        DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData>(0, "发送成功", data);
        return response;
    }

    /**
     * 解绑微信 - 验证验证码并解绑
     * 
     * @param request
     * @return
     */
    @ApiOperation(value = "解绑微信 - 验证验证码并解绑", notes = "解绑微信 - 验证验证码并解绑", nickname = "appPersonalSecurityCenterUserFederationOpenweixinCheckCodeUnbindOpenweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindOpenweixin", consumes = APPLICATION_JSON_UTF8_VALUE, produces = APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData> checkCodeUnbindOpenweixin(@RequestBody AppUserFederationOpenweixinCheckCodeUnbindOpenweixinRequest request) {
        
        // The audit entry is written first, before any parameter or nonce check, so every call is
        // logged, including calls rejected below.
        String logContent = "解绑第三方账号,【微信】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1], null, null);
        
        // 检查参数
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }
        
        // 检查状态
        if (!originStateData.containsKey("sendCodeUnbindOpenweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCodeUnbindOpenweixin")))) {
            // Unlike the bind flow's checkCode, this step requires that a code was actually sent:
            // sendCodeUnbindOpenweixin must be true.
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }
        // 检查次数
        int errorTimes = originStateData.containsKey("errorTimesUnbindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindOpenweixin"))) : 0;
        // Uses the unbind counter read the same way as in sendCodeUnbindOpenweixin, so three
        // failures here also stop new codes for the chain.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }
            
        // 当前
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }
        
        User user = userService.getUser(userId);
        if (user == null) {
            // 用户不存在
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        
        // 定义步骤
        int step = 3;
        
        // 定义返回数据
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData();
        String originCodeUnbindOpenweixin = String.valueOf(originStateData.get("codeUnbindOpenweixin"));
        // A wrong code keeps step 3 and adds one to errorTimesUnbindOpenweixin; the returned nonce
        // still carries the code. Example: counts 0, 1, 2 become 1, 2, 3, and at 3 the message
        // changes and the next attempt with that nonce throws.
        if (!code.equalsIgnoreCase(originCodeUnbindOpenweixin)) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindOpenweixin", false);
            errorTimes++;
            stateData.put("errorTimesUnbindOpenweixin", errorTimes);
            // 生成随机串
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
            
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            long originCodeUnbindOpenweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindOpenweixinCreatedAt")));
            // Same five-minute limit as binding. An expired code counts as a failed attempt and
            // step stays 3.
            if (System.currentTimeMillis() - originCodeUnbindOpenweixinCreatedAt > 5 * 60 * 1000) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindOpenweixin", false);
                errorTimes++;
                stateData.put("errorTimesUnbindOpenweixin", errorTimes);
                // 生成随机串
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
                
            } else {
                // From here the flow ends whatever the result, so step is 0 and no nonce is
                // returned.
                data.setStep(0);
                // 删除用户的联合登录信息
                Federation federation = federationService.load(user.getId(), user.getUid(), "openweixin");
                if(federation == null) {
                    data.setMessage("解绑成功");
                    responseCode = 0;
                    message = "解绑成功";
                }else {
                    // Deletion is keyed by type, id, uid and the loaded federatedId. A false
                    // result is reported as code 1 while step stays 0.
                    boolean ret = federationService.deleteByFederatedTypeUserId("openweixin", user.getId(), user.getUid(), federation.getFederatedId());
                    if(ret) {
                        data.setMessage("解绑成功");
                        responseCode = 0;
                        message = "解绑成功";
                    }else {
                        data.setMessage("解绑失败");
                        responseCode = 1;
                        message = "解绑失败";
                    }
                }
            }
        }
        
        // 返回
        DefaultApiResponse<AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData>(responseCode, message, data);
        return response;
    }
}
