/*
 * Runs two multi-request flows for the signed-in user: one links a DingTalk account to their
 * profile and the other removes that link, each after identity is proven with a code sent to the
 * secure phone or email. Flow state travels in the nonce. Each handler verifies the incoming nonce
 * and reads the state map recovered from it. It then checks step flags and that the stored userId
 * matches the current user, writes updated keys back, and issues a new nonce for the next request.
 * Binding runs initDingtalk, sendCode, checkCode, then bindDingtalk, which exchanges a DingTalk
 * code and writes the Federation record. Unbinding runs initUnbindDingtalk,
 * sendCodeUnbindDingtalk, then checkCodeUnbindDingtalk, which deletes that record. Hard failures
 * throw DefaultErrorException with 500, while recoverable ones return response code 1 with a fresh
 * nonce so the client can retry.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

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
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkBindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkCheckCodeUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkSendCodeUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkBindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkInitDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkInitUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData;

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
 * The bind and unbind flows use separate state keys (errorTimes, code, codeCreatedAt versus
 * errorTimesUnbindDingtalk, codeUnbindDingtalk, codeUnbindDingtalkCreatedAt), so failures in one
 * flow never count against the other. A nonce from one flow also fails the step flag checks of the
 * other, because no handler sets the other flow's flags.
 */
@Api(value = "app-user-federation-dingtalk", tags = "app-user-federation-dingtalk", description = "保护接口 - 用户的联合登录信息 - 钉钉（APP适用）")
@RestController
@RequestMapping(path = "/api/v1/app/user/federation/dingtalk")
public class AppUserFederationDingtalkController {

	@Autowired
	private UserService userService;

	@Autowired
	private SafetyService safetyService;

	@Autowired
	private FederationService federationService;

	@Autowired
	private FederatedService federatedService;

	/**
	 * Message texts with {name}, {code} and, for SMS, {prefix} placeholders; each property falls
	 * back to its inline default when not configured. The default wording promises five minutes of
	 * validity, which matches the 5 * 60 * 1000 expiry checked in checkCode and
	 * checkCodeUnbindDingtalk.
	 */
	@Value("${email.template.userFederationDingtalkSendCode:{name}：您正在绑定钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationDingtalkSendCode;
	@Value("${email.template.userFederationDingtalkSendCodeUnbindDingtalk:{name}：您正在解绑钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationDingtalkSendCodeUnbindDingtalk;
	@Value("${sms.template.userFederationDingtalkSendCode:{prefix}{name}：您正在绑定钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationDingtalkSendCode;
	@Value("${sms.template.userFederationDingtalkSendCodeUnbindDingtalk:{prefix}{name}：您正在解绑钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationDingtalkSendCodeUnbindDingtalk;

	private String emailTemplateCodeUserFederationDingtalkSendCode = "email.template.userFederationDingtalkSendCode";
	private String emailTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk = "email.template.userFederationDingtalkSendCodeUnbindDingtalk";
	private String smsTemplateCodeUserFederationDingtalkSendCode = "sms.template.userFederationDingtalkSendCode";
	private String smsTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk = "sms.template.userFederationDingtalkSendCodeUnbindDingtalk";

	/**
	 * Substituted for {prefix} in SMS templates only; the email parameter maps never include it.
	 */
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";

	/**
	 * Receives the audit entries for binding (once the DingTalk identity is resolved) and for
	 * unbinding (on entry to the final unbind step).
	 */
	@Autowired
	private AuthxLogCallback authxLogCallback ;

	/**
	 * Starts the bind flow; nothing is checked beyond reading the current user. The returned nonce
	 * carries userId, step 1 and initDingtalk=true, the flag that sendCode and checkCode require.
	 * Each call builds a new map, so the nonce carries no error count, code or send time. The
	 * reply also tells the client whether SMS sending by username is enabled.
	 */
	@ApiOperation(value = "绑定钉钉 - 0 初始化", notes = "绑定钉钉 - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationDingtalkInitDingtalk")
	@RequestMapping(method = RequestMethod.GET, path = "/initDingtalk")
	public DefaultApiResponse<AppUserFederationDingtalkInitDingtalkResponseData> initDingtalk() {
		int step = 1;
		String userId = CurrentUserUtil.currentUserId();

		Map<String, Object> stateData = new HashMap<String, Object>();
		stateData.put("userId", userId);
		stateData.put("step", step);
		stateData.put("initDingtalk", true);
		String newNonce = NonceUtil.generate(stateData);

		AppUserFederationDingtalkInitDingtalkResponseData data = new AppUserFederationDingtalkInitDingtalkResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");
		data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit
				.toolkit().communicatorSmsSendByUsernameEnabled());
		DefaultApiResponse<AppUserFederationDingtalkInitDingtalkResponseData> response
			= new DefaultApiResponse<>(0, "初始化成功", data);
		return response;
	}

	/**
	 * Sends a bind verification code over the channel named by checkType ("mobile" or
	 * "emailAddress") and records it in the nonce state. The checks run in this order: nonce and
	 * step flag, error cap, user ownership, then the user and safety records, then the 60-second
	 * resend throttle. Only after all of them is the code generated and sent. On success the state
	 * gains sendCode=true, code and codeCreatedAt, which checkCode reads.
	 */
	@ApiOperation(value = "绑定钉钉 - 1.0 发送验证码", notes = "绑定钉钉 - 1.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationDingtalkSendCode")
	@RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> sendCode(
			@RequestBody AppUserFederationDingtalkSendCodeRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}
		String checkType = request.getCheckType();
		if (checkType == null || checkType.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}

		// verify is given this empty map, and every check below reads the flow state from it, so
		// all keys used afterwards come from the nonce the client sent back.
		Map<String, Object> originStateData = new HashMap<String, Object>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
		}
		// Only nonces from the bind flow carry initDingtalk. The String.valueOf round trip accepts
		// a stored Boolean or its text form, and a missing or false value rejects the call.
		if (!originStateData.containsKey("initDingtalk") || !Boolean.valueOf(String.valueOf(originStateData.get("initDingtalk")))) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
		}

		// errorTimes is raised only by failed checks in checkCode. Once it reaches 3, both
		// sendCode and checkCode refuse this state, and the user must start again from
		// initDingtalk.
		int errorTimes = 0;
		if (originStateData.containsKey("errorTimes")) {
			errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
		}
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
		}

		// Step 1 is echoed in every reply of this method; checkCode is what moves the flow to step
		// 2.
		int step = 1;
		String userId = CurrentUserUtil.currentUserId();
		// Ties the nonce to the user who started the flow, so a nonce replayed under another
		// signed-in account is rejected here.
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// The safety record supplies the secure phone and secure email used by the channel
		// branches below.
		Safety safety = safetyService.getUserSafety(userId);
		if(safety == null) {
			throw new DefaultErrorException(500, "exception.user.safety.not.exist");
		}


		// 沿用原状态数据，再次生成 nonce
		Map<String, Object> stateData = originStateData;
		// stateData is the same map object as originStateData, not a copy. Every put below
		// therefore also changes what later reads of originStateData see, and the new nonce
		// carries all earlier keys forward.
		stateData.put("userId", userId);
		stateData.put("step", step);

		// 防止过度点击发送造成的频繁骚扰
		long now = System.currentTimeMillis();
		// The -1 default means no code has been sent yet; it fails the codeCreatedAt > 0 test, so
		// the first send is never throttled.
		long codeCreatedAt = -1L;
		if (originStateData.containsKey("codeCreatedAt")) {
			codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
		}
		// Throttle example: a code sent at t and a new request at t + 30000 ms gives 30000 <
		// 60000. The call returns code 1 with a new nonce, and the earlier code and timestamp stay
		// in the state. Math.abs also blocks a stored time that lies less than a minute ahead of
		// this server's clock.
		if (codeCreatedAt > 0 && (Math.abs(now - codeCreatedAt) < 60 * 1000)) {
			String newNonce = NonceUtil.generate(stateData);
			AppUserFederationDingtalkSendCodeResponseData data = new AppUserFederationDingtalkSendCodeResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");
			DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> response
				= new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
			return response;
		}

		// The code is generated before the channel is known but stored only after a send, so the
		// early returns below discard it.
		String code = CodeUtil.generate(4);
		switch (checkType) {
			case "mobile": {
				// The secure phone is passed to MobileCommunicatorToolkit with the username, and
				// the returned value is the address actually used; an empty result is handled like
				// an unbound phone.
				String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
				if(StringUtils.isEmpty(securePhone)) {
					// Records the failed send without writing a code, so any code from an earlier
					// successful send stays in the state.
					stateData.put("sendCode", false);
					String newNonce = NonceUtil.generate(stateData);
					AppUserFederationDingtalkSendCodeResponseData data = new AppUserFederationDingtalkSendCodeResponseData();
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("发送失败，未绑定安全手机");
					DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> response
						= new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
					return response;
				}

				// The default SMS text uses prefix, name and code; operation and username are
				// supplied in the map too.
				Map<String, String> smsTplParams = new HashMap<>();
				smsTplParams.put("prefix", smsPrefix);
				smsTplParams.put("name", user.getName());
				smsTplParams.put("operation", "绑定钉钉");
				smsTplParams.put("code", code);
				smsTplParams.put("username", CurrentUserUtil.currentUsername());

				String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationDingtalkSendCode, smsTemplateUserFederationDingtalkSendCode, smsTplParams);
				CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
				break;
			}
			case "emailAddress": {
				String secureEmail = safety.getSecureEmail();
				if(StringUtils.isEmpty(secureEmail)) {
					stateData.put("sendCode", false);
					String newNonce = NonceUtil.generate(stateData);
					AppUserFederationDingtalkSendCodeResponseData data = new AppUserFederationDingtalkSendCodeResponseData();
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("发送失败，未绑定安全邮箱");
					DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> response
						= new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
					return response;
				}

				Map<String, String> emailTplParams = new HashMap<>();
				emailTplParams.put("name", user.getName());
				emailTplParams.put("operation", "绑定钉钉");
				emailTplParams.put("code", code);

				String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationDingtalkSendCode, emailTemplateUserFederationDingtalkSendCode, emailTplParams);
				CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
				break;
			}
			// An unknown checkType throws only after the throttle check, so it never records a
			// send time.
			default: {
				throw new DefaultErrorException(500, "exception.user.federation.dingtalk.checkType.not.support");
			}
		}

		// codeCreatedAt is taken after sending, so both the 60-second throttle and the 5-minute
		// expiry in checkCode count from when the send returned.
		stateData.put("sendCode", true);
		stateData.put("code", code);
		stateData.put("codeCreatedAt", System.currentTimeMillis());

		String newNonce = NonceUtil.generate(stateData);
		AppUserFederationDingtalkSendCodeResponseData data = new AppUserFederationDingtalkSendCodeResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");
		DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> response
			= new DefaultApiResponse<>(0, "发送成功", data);
		return response;
	}

	/**
	 * Checks the code from sendCode and, on success, prepares DingTalk authorization. It gates on
	 * initDingtalk and reads code and codeCreatedAt written by sendCode. On failure it returns
	 * code 1, resets step to 1 and raises errorTimes. On success it keeps step 2, sets
	 * checkCode=true and stores the federated nonce that bindDingtalk needs.
	 */
	@ApiOperation(value = "绑定钉钉 - 1.1 验证验证码", notes = "绑定钉钉 - 1.1 验证验证码", nickname = "appPersonalSecurityCenterUserFederationDingtalkCheckCode")
	@RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<AppUserFederationDingtalkCheckCodeResponseData> checkCode(
			@RequestBody AppUserFederationDingtalkCheckCodeRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}
		String code = request.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<String, Object>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
		}
		if (!originStateData.containsKey("initDingtalk") || !Boolean.valueOf(String.valueOf(originStateData.get("initDingtalk")))) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
		}

		int errorTimes = 0;
		if (originStateData.containsKey("errorTimes")) {
			errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
		}
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
		}

		int step = 2;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		// responseCode and message are set in every branch below and used once to build the single
		// response at the end.
		int responseCode = 0;
		String message = null;
		AppUserFederationDingtalkCheckCodeResponseData data = new AppUserFederationDingtalkCheckCodeResponseData();
		String originCode = String.valueOf(originStateData.get("code"));
		// The comparison ignores letter case. Worked count: with errorTimes 2 stored, a wrong code
		// makes it 3 and the reply reports too many failures. The next sendCode or checkCode with
		// the returned nonce then throws at the errorTimes >= 3 check.
		if (!code.equalsIgnoreCase(originCode)) {
			step = 1;
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkCode", false);
			errorTimes++;
			stateData.put("errorTimes", errorTimes);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
		} else {
			// A correct but stale code also counts as a failure. With codeCreatedAt at t, a check
			// at t + 300001 ms exceeds 300000 and fails, while one at exactly t + 300000 still
			// passes.
			long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
			if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
				step = 1;
				stateData.put("userId", userId);
				stateData.put("step", step);
				stateData.put("checkCode", false);
				errorTimes++;
				stateData.put("errorTimes", errorTimes);
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
				responseCode = 1;
				message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
			} else {
				// The map from FederatedUtils.federated for "dingtalkmobile" provides three
				// values. Its nonce and callbackUri go into the state, and authzInfo is returned
				// to the client as federatedAuthzInfo.
				Map<String, Object> federated = FederatedUtils.federated("dingtalkmobile");
				if(federated == null) {
					throw new DefaultErrorException(500, "exception.user.federation.dingtalk.federated.error");
				}

				stateData.put("userId", userId);
				stateData.put("step", step);
				stateData.put("checkCode", true);
				stateData.put("federatedNonce", federated.get("nonce"));
				stateData.put("callbackUri", federated.get("callbackUri"));
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证成功");
				data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));
				responseCode = 0;
				message = "验证成功";
			}
		}
		DefaultApiResponse<AppUserFederationDingtalkCheckCodeResponseData> response
			= new DefaultApiResponse<>(responseCode, message, data);
		return response;
	}

	/**
	 * Final bind step: exchanges the DingTalk code obtained by the client for the DingTalk
	 * identity, then creates or updates this user's Federation record. Only a state with
	 * checkCode=true is accepted, so this step cannot be reached without passing checkCode. It
	 * returns step 0 on success and step 1 when the DingTalk account belongs to another existing
	 * user.
	 */
	@ApiOperation(value = "绑定钉钉 - 2 绑定", notes = "绑定钉钉 - 2 绑定", nickname = "appPersonalSecurityCenterUserFederationDingtalkBindDingtalk")
	@RequestMapping(method = RequestMethod.POST, path = "/bindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<AppUserFederationDingtalkBindDingtalkResponseData> bindDingtalk(
			@RequestBody AppUserFederationDingtalkBindDingtalkRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}
		String federatedCode = request.getFederatedCode();
		if (federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<String, Object>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
		}
		if (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
		}

		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		AppUserFederationDingtalkBindDingtalkResponseData data = new AppUserFederationDingtalkBindDingtalkResponseData();

		// federatedCallback receives the federated nonce saved by checkCode and the code from the
		// client. The nonce it returns is then handed to federatedService to obtain the DingTalk
		// user's id and name.
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
		parameters.put("code", federatedCode);
		Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("dingtalkmobile", parameters);
		if(federatedCallback == null) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.federatedCallback.error");
		}

		FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();

		String logContent = "绑定第三方账号,【钉钉】【"+ federatedInfo +"】";
		// The audit entry is sent once the DingTalk name is known and before the ownership check,
		// so binds refused below are logged as well. getStackTrace()[1] is the frame of this
		// method.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

		String userNo = user.getUid();
		// An existing record for this DingTalk id counts as someone else's only when both its
		// userNo and its userId differ from the current user's. If that owner still exists by id
		// or by uid, the bind is refused; if neither lookup finds them, the orphaned record is
		// deleted and binding continues.
		Federation federationBinded = federationService.loadByFederatedTypeId("dingtalk", federatedId);
		if(federationBinded != null && !userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			if(userById != null || userByUid != null) {
				data.setStep(1);
				data.setMessage("绑定失败，该钉钉帐号已经绑定了其他用户");
				DefaultApiResponse<AppUserFederationDingtalkBindDingtalkResponseData> response
					= new DefaultApiResponse<>(1, "绑定失败", data);
				return response;
			} else {
				federationService.delete(federationBinded.getId());
			}
		}

		// Upsert keyed by the federated type plus this user's id and uid. A new record is created
		// when none exists; otherwise the existing one is pointed at the new DingTalk id and name,
		// replacing this user's earlier DingTalk account.
		Federation federation = federationService.loadByFederatedTypeUser("dingtalk", userId, userNo);
		if(federation == null) {
			federation = new Federation();
			federation.setUserId(userId);
			federation.setUserNo(userNo);
			federation.setFederatedType("dingtalk");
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

		data.setStep(0);
		data.setMessage("绑定成功");
		DefaultApiResponse<AppUserFederationDingtalkBindDingtalkResponseData> response
			= new DefaultApiResponse<>(0, "绑定成功", data);
		return response;
	}

	/**
	 * Starts the unbind flow; the state matches initDingtalk's except for the flag
	 * initUnbindDingtalk=true, which only sendCodeUnbindDingtalk checks.
	 */
	@ApiOperation(value = "解绑钉钉 - 0 初始化", notes = "解绑钉钉 - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationDingtalkInitUnbindDingtalk")
	@RequestMapping(method = RequestMethod.GET, path = "/initUnbindDingtalk")
	public DefaultApiResponse<AppUserFederationDingtalkInitUnbindDingtalkResponseData> initUnbindDingtalk() {
		int step = 1;
		String userId = CurrentUserUtil.currentUserId();

		Map<String, Object> stateData = new HashMap<String, Object>();
		stateData.put("userId", userId);
		stateData.put("step", step);
		stateData.put("initUnbindDingtalk", true);
		String newNonce = NonceUtil.generate(stateData);

		AppUserFederationDingtalkInitUnbindDingtalkResponseData data = new AppUserFederationDingtalkInitUnbindDingtalkResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");
		data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit
				.toolkit().communicatorSmsSendByUsernameEnabled());
		DefaultApiResponse<AppUserFederationDingtalkInitUnbindDingtalkResponseData> response
			= new DefaultApiResponse<>(0, "初始化成功", data);
		return response;
	}

	/**
	 * Follows the same order of checks as sendCode but uses the unbind keys. It reads
	 * errorTimesUnbindDingtalk and codeUnbindDingtalkCreatedAt, and on success writes
	 * sendCodeUnbindDingtalk=true and codeUnbindDingtalk, which checkCodeUnbindDingtalk requires.
	 */
	@ApiOperation(value = "解绑钉钉 - 1.0 发送验证码", notes = "解绑钉钉 - 1.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationDingtalkSendCodeUnbindDingtalk")
	@RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> sendCodeUnbindDingtalk(
			@RequestBody AppUserFederationDingtalkSendCodeUnbindDingtalkRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}
		String checkType = request.getCheckType();
		if (checkType == null || checkType.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<String, Object>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
		}
		if (!originStateData.containsKey("initUnbindDingtalk") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindDingtalk")))) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
		}

		// Raised only by failures in checkCodeUnbindDingtalk; at 3 this state is locked until
		// initUnbindDingtalk is called again.
		int errorTimes = 0;
		if (originStateData.containsKey("errorTimesUnbindDingtalk")) {
			errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindDingtalk")));
		}
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
		}

		int step = 1;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		Safety safety = safetyService.getUserSafety(userId);
		if(safety == null) {
			throw new DefaultErrorException(500, "exception.user.safety.not.exist");
		}


		// 沿用原状态数据，再次生成 nonce
		Map<String, Object> stateData = originStateData;
		// As in sendCode, stateData and originStateData are one map, so these puts carry every
		// earlier key into the next nonce.
		stateData.put("userId", userId);
		stateData.put("step", step);

		// 防止过度点击发送造成的频繁骚扰
		long now = System.currentTimeMillis();
		long codeUnbindDingtalkCreatedAt = -1L;
		if (originStateData.containsKey("codeUnbindDingtalkCreatedAt")) {
			codeUnbindDingtalkCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindDingtalkCreatedAt")));
		}
		// Example: a resend 45000 ms after the last unbind code gives 45000 < 60000. It is refused
		// with code 1 and the earlier code stays in the state.
		if (codeUnbindDingtalkCreatedAt > 0 && (Math.abs(now - codeUnbindDingtalkCreatedAt) < 60 * 1000)) {
			String newNonce = NonceUtil.generate(stateData);
			AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");
			DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> response
					= new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
			return response;
		}

		String code = CodeUtil.generate(4);
		switch (checkType) {
			case "mobile": {
				String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
				if(StringUtils.isEmpty(securePhone)) {
					// Overwrites any earlier true value, so a checkCodeUnbindDingtalk call with
					// the nonce returned here fails its sendCodeUnbindDingtalk flag check.
					stateData.put("sendCodeUnbindDingtalk", false);
					String newNonce = NonceUtil.generate(stateData);
					AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData();
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("发送失败，未绑定安全手机");
					DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> response
							= new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
					return response;
				}

				Map<String, String> smsTplParams = new HashMap<>();
				smsTplParams.put("prefix", smsPrefix);
				smsTplParams.put("name", user.getName());
				smsTplParams.put("operation", "解绑钉钉");
				smsTplParams.put("code", code);
				smsTplParams.put("username", CurrentUserUtil.currentUsername());

				String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk, smsTemplateUserFederationDingtalkSendCodeUnbindDingtalk, smsTplParams);
				CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
				break;
			}
			case "emailAddress": {
				String secureEmail = safety.getSecureEmail();
				if(StringUtils.isEmpty(secureEmail)) {
					stateData.put("sendCodeUnbindDingtalk", false);
					String newNonce = NonceUtil.generate(stateData);
					AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData();
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("发送失败，未绑定安全邮箱");
					DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> response
							= new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
					return response;
				}

				Map<String, String> emailTplParams = new HashMap<>();
				emailTplParams.put("name", user.getName());
				emailTplParams.put("operation", "解绑钉钉");
				emailTplParams.put("code", code);

				String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk, emailTemplateUserFederationDingtalkSendCodeUnbindDingtalk, emailTplParams);
				CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
				break;
			}
			default: {
				throw new DefaultErrorException(500, "exception.user.federation.dingtalk.checkType.not.support");
			}
		}

		// Written only after the message is sent; this timestamp drives both the resend throttle
		// and the 5-minute expiry in checkCodeUnbindDingtalk.
		stateData.put("sendCodeUnbindDingtalk", true);
		stateData.put("codeUnbindDingtalk", code);
		stateData.put("codeUnbindDingtalkCreatedAt", System.currentTimeMillis());

		String newNonce = NonceUtil.generate(stateData);
		AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");
		DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> response
				= new DefaultApiResponse<>(0, "发送成功", data);
		return response;
	}

	/**
	 * Last unbind step: if the code is correct and under five minutes old, it removes the user's
	 * DingTalk link. Unlike checkCode, failures keep step 3 instead of returning to step 1.
	 * Success returns step 0 with no new nonce.
	 */
	@ApiOperation(value = "解绑钉钉 - 1.1 验证验证码并解绑", notes = "解绑钉钉 - 1.1 验证验证码并解绑", nickname = "appPersonalSecurityCenterUserFederationDingtalkCheckCodeUnbindDingtalk")
	@RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData> checkCodeUnbindDingtalk(
			@RequestBody AppUserFederationDingtalkCheckCodeUnbindDingtalkRequest request) {

		// The audit entry is sent before any parameter or nonce check, so every call is logged,
		// including those that throw below.
		String logContent = "解绑第三方账号,【钉钉】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}
		String code = request.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<String, Object>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
		}
		if (!originStateData.containsKey("sendCodeUnbindDingtalk") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCodeUnbindDingtalk")))) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
		}

		int errorTimes = 0;
		if (originStateData.containsKey("errorTimesUnbindDingtalk")) {
			errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindDingtalk")));
		}
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
		}

		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// Step 3 is reported on both failure branches; the success branch replaces it with step 0.
		int step = 3;
		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message = null;
		AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData();
		String originCodeUnbindDingtalk = String.valueOf(originStateData.get("codeUnbindDingtalk"));
		// Wrong and expired codes both raise errorTimesUnbindDingtalk. With 2 already stored, the
		// third failure reports too many failures, and the next call with the returned nonce
		// throws at the >= 3 check.
		if (!code.equalsIgnoreCase(originCodeUnbindDingtalk)) {
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkCodeUnbindDingtalk", false);
			errorTimes++;
			stateData.put("errorTimesUnbindDingtalk", errorTimes);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
		} else {
			long originCodeUnbindDingtalkCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindDingtalkCreatedAt")));
			// The expiry window is 300000 ms from codeUnbindDingtalkCreatedAt; a stale code is
			// counted exactly like a wrong one.
			if (System.currentTimeMillis() - originCodeUnbindDingtalkCreatedAt > 5 * 60 * 1000) {
				stateData.put("userId", userId);
				stateData.put("step", step);
				stateData.put("checkCodeUnbindDingtalk", false);
				errorTimes++;
				stateData.put("errorTimesUnbindDingtalk", errorTimes);
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
				responseCode = 1;
				message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
			} else {
				data.setStep(0);

				// Looks up the link by the user's id and uid. When nothing is bound, the reply is
				// still success with code 0.
				Federation federation = federationService.load(user.getId(), user.getUid(), "dingtalk");
				if(federation == null) {
					data.setMessage("解绑成功");
					responseCode = 0;
					message = "解绑成功";
				} else {
					// Deletes by the exact DingTalk id of the loaded record; a false result
					// becomes response code 1 with the 解绑失败 message.
					boolean ret = federationService.deleteByFederatedTypeUserId("dingtalk", user.getId(), user.getUid(), federation.getFederatedId());
					if(ret) {
						data.setMessage("解绑成功");
						responseCode = 0;
						message = "解绑成功";
					} else {
						data.setMessage("解绑失败");
						responseCode = 1;
						message = "解绑失败";
					}
				}

			}
		}
		DefaultApiResponse<AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData> response
				= new DefaultApiResponse<>(responseCode, message, data);
		return response;
	}
}
