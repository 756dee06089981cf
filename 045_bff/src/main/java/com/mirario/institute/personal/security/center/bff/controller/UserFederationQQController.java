/*
 * Runs two multi-step flows for the signed-in user: binding a "qq" federated login (initQq,
 * sendCode, checkCode, bindQq) and removing it (initUnbindQq, sendCodeUnbindQq,
 * checkCodeUnbindQq). This controller keeps no per-user progress in its fields. Each step writes
 * its progress into a map and seals it with NonceUtil.generate into a nonce returned to the
 * client. The next step recovers that map through NonceUtil.verify and checks the flag the
 * previous step set, so calls must follow this order with the newest nonce. A code sent to the
 * secure phone or email gates both flows, with a three-failure limit, a 60-second resend gap and a
 * 5-minute expiry.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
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
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqBindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqCheckCodeUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqSendCodeUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqBindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqCheckCodeUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqInitQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqInitUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqSendCodeUnbindQqResponseData;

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
 * Every endpoint below sits under /api/v1/user/federation/qq and answers with a DefaultApiResponse
 * whose code is 0 on success and 1 on a recoverable failure. Rejected input, bad nonces, a wrong
 * user or the wrong step order throw DefaultErrorException instead, and no new nonce is issued in
 * that case.
 */
@LicenseControlSwitch(funcs = "A-02-03")
@Api(value = "user-federation-qq", tags = {
		"user-federation-qq" }, description = "保护接口 - 用户的联合登录信息 - QQ")
@RestController
@RequestMapping(path = "/api/v1/user/federation/qq")
public class UserFederationQQController {

	// Looks up the current user by id; every step after an init call fails when it returns null.
	@Autowired
	private UserService userService;

	// Supplies the secure phone and email that the send-code steps deliver codes to.
	@Autowired
	private SafetyService safetyService;

	// Reads, creates, updates and deletes the stored records linking a user to a federated
	// account.
	@Autowired
	private FederationService federationService;

	// Bind-flow email text; its default fills {name} and {code} from emailTplParams through
	// TemplateUtil.replaceParams in sendCode.
	@Value("${email.template.userFederationQqSendCode:{name}：您正在绑定QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationQqSendCode;

	@Value("${email.template.userFederationQqSendCodeUnbindQq:{name}：您正在解绑QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationQqSendCodeUnbindQq;

	// SMS variants add a leading {prefix} placeholder, filled from smsPrefix.
	@Value("${sms.template.userFederationQqSendCode:{prefix}{name}：您正在绑定QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationQqSendCode;

	@Value("${sms.template.userFederationQqSendCodeUnbindQq:{prefix}{name}：您正在解绑QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationQqSendCodeUnbindQq;

	// Property keys matching the @Value templates above; each is passed to
	// TemplateUtil.replaceParams together with the resolved template text.
	private String emailTemplateCodeUserFederationQqSendCode = "email.template.userFederationQqSendCode";

	private String emailTemplateCodeUserFederationQqSendCodeUnbindQq = "email.template.userFederationQqSendCodeUnbindQq";

	private String smsTemplateCodeUserFederationQqSendCode = "sms.template.userFederationQqSendCode";

	private String smsTemplateCodeUserFederationQqSendCodeUnbindQq = "sms.template.userFederationQqSendCodeUnbindQq";

	// Put in front of SMS text through the {prefix} placeholder, and falls back to no prefix when
	// the property is unset.
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";

	// Receives the audit entries written by bindQq and checkCodeUnbindQq.
	@Autowired
	private AuthxLogCallback authxLogCallback;

	/**
	 * CAS Server 前缀
	 */
	@Value("${cas.server.prefix}")
	private String casServerPrefix;

	// Turns the federatedCode sent to bindQq into the external account's id and name.
	@Autowired
	private FederatedService federatedService;

	// Starts the bind flow with a new state map holding the caller's id, step 1 and the initQq
	// flag, sealed into a nonce. Because the map is new, an error count or code from an earlier
	// attempt is dropped, so calling this again restarts the flow with the counter back at zero.
	@ApiOperation(value = "绑定QQ - 初始化", notes = "绑定QQ - 初始化", nickname = "personalSecurityCenterUserFederationQqInitQq")
	@RequestMapping(method = {
			RequestMethod.GET }, path = "/initQq")
	public DefaultApiResponse<UserFederationQqInitQqResponseData> initQq() {
		// 当前步骤
		int step = 1;

		String userId = CurrentUserUtil.currentUserId();

		// initQq is the flag that sendCode and checkCode require. Nonces from the unbind flow lack
		// it and are rejected there.
		Map<String, Object> stateData = new HashMap<>();
		stateData.put("userId", userId);
		stateData.put("step", step); // 当前步骤
		stateData.put("initQq", true);

		// 新nonce
		String newNonce;
		// 生成nonce
		newNonce = NonceUtil.generate(stateData);

		UserFederationQqInitQqResponseData data = new UserFederationQqInitQqResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");

		// Copies the toolkit's SMS-by-username setting into the response for the client.
		data.setCommunicatorSmsSendByUsernameEnabled(
				MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

		DefaultApiResponse<UserFederationQqInitQqResponseData> response = new DefaultApiResponse<UserFederationQqInitQqResponseData>(
				0, "初始化成功", data);

		return response;
	}

	// Sends a 4-character code for the bind flow to the channel named by checkType, then stores
	// the code and its send time in the state and returns a new nonce. It accepts any nonce
	// carrying initQq. checkCode keeps that flag after a failed check, so the user can ask for a
	// fresh code after a wrong or expired one.
	@ApiOperation(value = "绑定QQ - 发送验证码", notes = "绑定QQ - 发送验证码", nickname = "personalSecurityCenterUserFederationQqSendCode")
	@RequestMapping(method = {
			RequestMethod.POST }, path = "/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqSendCodeResponseData> sendCode(
			@RequestBody UserFederationQqSendCodeRequest userFederationQqSendCodeRequest) {

		String nonce = userFederationQqSendCodeRequest.getNonce();

		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		// 检查方式（type：mobile/emailAddress）
		String checkType = userFederationQqSendCodeRequest.getCheckType();

		if (checkType == null || checkType.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		// Starts empty and is filled by NonceUtil.verify with the state sealed into the nonce;
		// every later check reads from it.
		Map<String, Object> originStateData = new HashMap<>();

		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.nonce.error");
		}

		// Boolean.valueOf on the string form is true only for "true" in any letter case. A
		// missing, false or unrecognised flag all stop the request here.
		if (!originStateData.containsKey("initQq")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.step.error");
		}

		int errorTimes = 0;

		// Parsed through its string form so the counter reads the same whether the restored value
		// is a number or text. Only checkCode raises it.
		if (originStateData.containsKey("errorTimes")) {
			errorTimes = Integer
					.valueOf(String.valueOf(originStateData.get("errorTimes")));
		}

		// Three failed checks lock this state. After checkCode stores errorTimes 3, both sendCode
		// and checkCode throw here until initQq issues a new state.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.code.error");
		}

		// 当前步骤
		int step = 1;

		String userId = CurrentUserUtil.currentUserId();

		String originUserId = String.valueOf(originStateData.get("userId"));

		// Ties the nonce to the user who started the flow, so a different signed-in user
		// presenting it is rejected.
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);

		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		Safety safety = safetyService.getUserSafety(userId);

		if (safety == null) {
			throw new DefaultErrorException(500,
					"exception.user.safety.not.exist");
		}

		// The restored map is reused, not rebuilt, so initQq, errorTimes and any earlier code and
		// send time carry into every nonce issued below.
		Map<String, Object> stateData = originStateData;
		stateData.put("userId", userId);
		stateData.put("step", step); // 当前步骤

		long now = System.currentTimeMillis();

		long codeCreatedAt = -1;

		if (originStateData.containsKey("codeCreatedAt")) {
			codeCreatedAt = Long
					.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
		}

		// Resend gap. With a code sent at T, a request at T+30s is refused with code 1 and a nonce
		// that keeps the old send time, while one at T+61s passes. The starting value -1 lets the
		// first send through, and Math.abs also treats a send time up to 60s ahead of now as
		// recent.
		if (codeCreatedAt > 0 && (Math.abs(now - codeCreatedAt) < 60 * 1000)) {
			String newNonce;
			// 生成nonce
			newNonce = NonceUtil.generate(stateData);

			UserFederationQqSendCodeResponseData data = new UserFederationQqSendCodeResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");

			DefaultApiResponse<UserFederationQqSendCodeResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeResponseData>(
					1, "发送失败，发送太频繁了", data);

			return response;
		}

		// 生成验证码
		String code = CodeUtil.generate(4);

		switch (checkType) {
		case "mobile":
			// The toolkit picks the SMS destination from the stored secure phone and the current
			// username. An empty result gives a soft failure with a new nonce.
			String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(),
					CurrentUserUtil.currentUsername());
			if (StringUtils.isEmpty(securePhone)) {
				// Marks this send as failed but keeps initQq, so the client can retry, for example
				// with the other check type, using the returned nonce.
				stateData.put("sendCode", false); // 发送验证码

				String newNonce;

				// 生成nonce
				newNonce = NonceUtil.generate(stateData);
				
				UserFederationQqSendCodeResponseData data = new UserFederationQqSendCodeResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，未绑定安全手机");

				DefaultApiResponse<UserFederationQqSendCodeResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeResponseData>(
						1, "发送失败，未绑定安全手机", data);

				return response;
			}
			// 设置短信模板参数
			Map<String, String> smsTplParams = new HashMap<>();
			// Keys must match the placeholders in the SMS template. The default template uses
			// prefix, name and code.
			smsTplParams.put("prefix", smsPrefix);
			smsTplParams.put("name", user.getName());
			smsTplParams.put("operation", "绑定QQ");
			smsTplParams.put("code", code);

			smsTplParams.put("username", CurrentUserUtil.currentUsername());

			// 发送手机验证码
			String contentMobile = TemplateUtil.replaceParams("sms-template",
					smsTemplateCodeUserFederationQqSendCode, smsTemplateUserFederationQqSendCode, smsTplParams);
			// Sending happens before the state is updated, so an exception here ends the request
			// without a new nonce and without recording the code.
			CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
			break;
		case "emailAddress":
			String secureEmail = safety.getSecureEmail();
			if (StringUtils.isEmpty(secureEmail)) {
				stateData.put("sendCode", false); // 发送验证码

				String newNonce;
				
				// 生成nonce
				newNonce = NonceUtil.generate(stateData);

				UserFederationQqSendCodeResponseData data = new UserFederationQqSendCodeResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，未绑定安全邮箱");

				DefaultApiResponse<UserFederationQqSendCodeResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeResponseData>(
						1, "发送失败，未绑定安全邮箱", data);

				return response;
			}
			// 设置邮件模板参数
			Map<String, String> emailTplParams = new HashMap<>();
			emailTplParams.put("name", user.getName());
			emailTplParams.put("operation", "绑定QQ");
			emailTplParams.put("code", code);

			// 发送邮件
			String contentEmail = TemplateUtil.replaceParams("email-template",
					emailTemplateCodeUserFederationQqSendCode, emailTemplateUserFederationQqSendCode, emailTplParams);
			CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
			break;
		// Any other checkType ends the request with no new nonce, and the generated code is
		// discarded.
		default:
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.checkType.not.support");
		}

		// Reached only after a send. The send time opens both the 5-minute window checked by
		// checkCode and the 60-second gap checked on the next sendCode.
		stateData.put("sendCode", true); // 发送验证码
		stateData.put("code", code); // 验证码
		stateData.put("codeCreatedAt", System.currentTimeMillis()); // 验证码创建时间

		String newNonce;

		// 生成nonce
		newNonce = NonceUtil.generate(stateData);

		UserFederationQqSendCodeResponseData data = new UserFederationQqSendCodeResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");

		DefaultApiResponse<UserFederationQqSendCodeResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeResponseData>(
				0, "发送成功", data);

		return response;
	}

	// Compares the submitted code with the one sealed by sendCode. On a match within 5 minutes it
	// marks checkCode true and returns a federation URL. A mismatch or an expired code resets step
	// to 1 and counts toward the three-failure limit. The new nonce still carries initQq, so the
	// client may request another code.
	@ApiOperation(value = "绑定QQ - 验证验证码", notes = "绑定QQ - 验证验证码", nickname = "personalSecurityCenterUserFederationQqCheckCode")
	@RequestMapping(method = {
			RequestMethod.POST }, path = "/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqCheckCodeResponseData> checkCode(
			@RequestBody UserFederationQqCheckCodeRequest userFederationQqCheckCodeRequest) {

		String nonce = userFederationQqCheckCodeRequest.getNonce();

		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		// 验证码
		String code = userFederationQqCheckCodeRequest.getCode();

		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();

		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.nonce.error");
		}

		if (!originStateData.containsKey("initQq")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.step.error");
		}

		int errorTimes = 0;

		if (originStateData.containsKey("errorTimes")) {
			errorTimes = Integer
					.valueOf(String.valueOf(originStateData.get("errorTimes")));
		}

		if (errorTimes >= 3) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.code.error");
		}

		// 当前步骤
		int step = 2;

		String userId = CurrentUserUtil.currentUserId();

		String originUserId = String.valueOf(originStateData.get("userId"));

		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);

		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// Same object as originStateData. The branches below write into it and reseal it into the
		// returned nonce.
		Map<String, Object> stateData = originStateData;

		int responseCode = 0;
		String message = null;

		UserFederationQqCheckCodeResponseData data = new UserFederationQqCheckCodeResponseData();

		// 验证码
		String originCode = String.valueOf(originStateData.get("code"));

		// Case is ignored, so a stored code "aB3k" accepts "AB3K".
		if (!code.equalsIgnoreCase(originCode)) {
			step = 1;

			stateData.put("userId", userId);
			stateData.put("step", step); // 当前步骤
			stateData.put("checkCode", false); // 验证码不正确

			// Counting from 0, the first two wrong codes give 1 and 2 with the plain error
			// message. The third gives 3 and switches to the too-many-failures text, and the next
			// sendCode or checkCode with that nonce throws at the limit check.
			++errorTimes;
			stateData.put("errorTimes", errorTimes); // 验证错误次数

			String newNonce;
			// 生成nonce
			newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
			
			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
		} else {
			// Expiry is tested only after the code matches, so a wrong code is reported as wrong
			// rather than expired.
			long originCodeCreatedAt = Long
					.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));

			// Five minutes in milliseconds. A code sent at T and checked at T+299s passes, while
			// at T+301s it fails as expired and counts as an error, just like a wrong code.
			if ((System.currentTimeMillis() - originCodeCreatedAt) > (5 * 60 * 1000)) {
				step = 1;

				stateData.put("userId", userId);
				stateData.put("step", step); // 当前步骤
				stateData.put("checkCode", false); // 验证码已过期

				++errorTimes;
				stateData.put("errorTimes", errorTimes); // 验证错误次数

				String newNonce;
				// 生成nonce
				newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
				
				responseCode = 1;
				message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
			} else {
				// casServerPrefix followed by /federation/federated/qq, returned to the client
				// only on success.
				String federatedUrl = new StringBuilder().append(casServerPrefix).append("/federation/federated/")
						.append("qq").toString();

				stateData.put("userId", userId);
				stateData.put("step", step); // 当前步骤
				// Within this class, checkCode true is set only here, and it is the flag bindQq
				// requires.
				stateData.put("checkCode", true); // 验证码正确

				String newNonce;
				// 生成nonce
				newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证成功");
				data.setFederatedUrl(federatedUrl);
				
				responseCode = 0;
				message = "验证成功";
			}
		}

		DefaultApiResponse<UserFederationQqCheckCodeResponseData> response = new DefaultApiResponse<UserFederationQqCheckCodeResponseData>(
				responseCode,
				message, data);

		return response;
	}

	// Last bind step. It needs a nonce whose state has checkCode true, resolves federatedCode into
	// the external account's id and name, and stores that pair against the current user's id and
	// uid. The response carries no nonce, so the flow ends here whether the bind succeeds or hits
	// a conflict.
	@ApiOperation(value = "绑定QQ - 绑定", notes = "绑定QQ - 绑定", nickname = "personalSecurityCenterUserFederationQqBindQq")
	@RequestMapping(method = {
			RequestMethod.POST }, path = "/bindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqBindQqResponseData> bindQq(
			@RequestBody UserFederationQqBindQqRequest userFederationQqBindQqRequest) {

		String nonce = userFederationQqBindQqRequest.getNonce();

		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		// 联合登录识别码
		String federatedCode = userFederationQqBindQqRequest.getFederatedCode();

		if (federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();

		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.nonce.error");
		}

		// Passing needs a nonce issued by the success branch of checkCode.
		if (!originStateData.containsKey("checkCode")
				|| !Boolean.valueOf(
						String.valueOf(originStateData.get("checkCode")))) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.step.error");
		}

		String userId = CurrentUserUtil.currentUserId();

		String originUserId = String.valueOf(originStateData.get("userId"));

		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);

		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		UserFederationQqBindQqResponseData data = new UserFederationQqBindQqResponseData();

		// 获取联合登录用户信息
		FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);

		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();

		/** 日志 */
		String logContent = "绑定第三方账号,【QQ】【" + federatedInfo + "】";
        // Stack index 1 is this method's own frame on common JVMs, and it is passed to the
        // callback as the caller. The entry is sent before the conflict check, so it is written
        // even when the bind then fails.
        authxLogCallback.sendAuthxLog(
                Level.GENERAL.name(), 
                logContent, 
                OperateType.UPDATE.name(), 
                DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1],
                null,
                null);
        /** 结束 */

		String userNo = user.getUid();

		// Finds any existing record for this external account, whichever user it belongs to.
		Federation federationBinded = federationService.loadByFederatedTypeId("qq", federatedId);

		// The conflict branch needs the record to match neither the current uid nor the current
		// id. A record matching either one skips it and goes on to the create-or-update below.
		if (federationBinded != null && !userNo.equals(federationBinded.getUserNo())
				&& !userId.equals(federationBinded.getUserId())) {

			User userById = userService.getUser(federationBinded.getUserId());

			User userByUid = userService.findUserByUid(federationBinded.getUserNo());

			// The record blocks the bind only while its owner still exists by id or by uid. If
			// neither lookup finds a user, the record is deleted so this user can take the account
			// over.
			if (userById != null || userByUid != null) {
				data.setStep(1);
				data.setMessage("绑定失败，该QQ号已经绑定了其他用户");

				DefaultApiResponse<UserFederationQqBindQqResponseData> response = new DefaultApiResponse<UserFederationQqBindQqResponseData>(
						1, "绑定失败", data);

				return response;
			} else {
				federationService.delete(federationBinded.getId());
			}
		}

		// A single record is loaded for this user, so if one already exists, binding replaces its
		// federatedId and federatedInfo rather than adding another.
		Federation federation = federationService.loadByFederatedTypeUser("qq", userId, userNo);

		if (federation == null) {
			federation = new Federation();
			federation.setUserId(userId);
			federation.setUserNo(userNo);
			federation.setFederatedType("qq");
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(federatedInfo);

			federationService.create(federation);
		} else {
			// federatedType is left unchanged, since the record was found by type "qq".
			federation.setUserId(userId);
			federation.setUserNo(userNo);
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(federatedInfo);

			federationService.update(federation);
		}

		// Step 0 marks the finished flow, as in the success path of checkCodeUnbindQq.
		data.setStep(0);
		data.setMessage("绑定成功");

		DefaultApiResponse<UserFederationQqBindQqResponseData> response = new DefaultApiResponse<UserFederationQqBindQqResponseData>(
				0, "绑定成功", data);

		return response;
	}

	// Starts the unbind flow with a new state holding the caller's id, step 1 and the initUnbindQq
	// flag. Bind-flow nonces lack this flag and unbind nonces lack initQq, so a nonce from one
	// flow is refused by the other. Calling this again also clears any earlier unbind error count.
	@ApiOperation(value = "解绑Qq - 初始化", notes = "解绑Qq - 初始化", nickname = "personalSecurityCenterUserFederationQqInitUnbindQq")
	@RequestMapping(method = {
			RequestMethod.GET }, path = "/initUnbindQq")
	public DefaultApiResponse<UserFederationQqInitUnbindQqResponseData> initUnbindQq() {
		// 当前步骤
		int step = 1;

		String userId = CurrentUserUtil.currentUserId();

		Map<String, Object> stateData = new HashMap<>();
		stateData.put("userId", userId);
		stateData.put("step", step); // 当前步骤
		stateData.put("initUnbindQq", true);

		// 新nonce
		String newNonce;
		// 生成nonce
		newNonce = NonceUtil.generate(stateData);

		UserFederationQqInitUnbindQqResponseData data = new UserFederationQqInitUnbindQqResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");

		data.setCommunicatorSmsSendByUsernameEnabled(
				MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

		DefaultApiResponse<UserFederationQqInitUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqInitUnbindQqResponseData>(
				0, "初始化成功", data);

		return response;
	}

	// Unbind counterpart of sendCode, with the same checks, gap and channels but its own keys:
	// initUnbindQq to enter, errorTimesUnbindQq for failures, and codeUnbindQq,
	// codeUnbindQqCreatedAt and sendCodeUnbindQq for the result. checkCodeUnbindQq reads these
	// same keys, so renaming one on either side breaks the flow.
	@ApiOperation(value = "解绑Qq - 发送验证码", notes = "解绑Qq - 发送验证码", nickname = "personalSecurityCenterUserFederationQqSendCodeUnbindQq")
	@RequestMapping(method = {
			RequestMethod.POST }, path = "/sendCodeUnbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> sendCodeUnbindQq(
			@RequestBody UserFederationQqSendCodeUnbindQqRequest userFederationQqSendCodeUnbindQqRequest) {

		String nonce = userFederationQqSendCodeUnbindQqRequest.getNonce();

		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		// 检查方式（type：mobile/emailAddress）
		String checkType = userFederationQqSendCodeUnbindQqRequest.getCheckType();

		if (checkType == null || checkType.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();

		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.nonce.error");
		}

		if (!originStateData.containsKey("initUnbindQq")
				|| !Boolean.valueOf(String.valueOf(
						originStateData.get("initUnbindQq")))) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.step.error");
		}

		int errorTimes = 0;

		// Raised only by checkCodeUnbindQq. Three failures lock this state until initUnbindQq is
		// called again.
		if (originStateData.containsKey("errorTimesUnbindQq")) {
			errorTimes = Integer
					.valueOf(String.valueOf(
							originStateData.get("errorTimesUnbindQq")));
		}

		if (errorTimes >= 3) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.code.error");
		}

		// 当前步骤
		int step = 1;

		String userId = CurrentUserUtil.currentUserId();

		String originUserId = String.valueOf(originStateData.get("userId"));

		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);

		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		Safety safety = safetyService.getUserSafety(userId);

		if (safety == null) {
			throw new DefaultErrorException(500,
					"exception.user.safety.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		stateData.put("userId", userId);
		stateData.put("step", step); // 当前步骤

		long now = System.currentTimeMillis();

		long codeUnbindQqCreatedAt = -1;

		if (originStateData.containsKey("codeUnbindQqCreatedAt")) {
			codeUnbindQqCreatedAt = Long.valueOf(String.valueOf(
					originStateData.get("codeUnbindQqCreatedAt")));
		}

		// Same 60-second gap, measured from codeUnbindQqCreatedAt, which the bind flow never
		// writes.
		if (codeUnbindQqCreatedAt > 0 && (Math.abs(now - codeUnbindQqCreatedAt) < 60 * 1000)) {
			String newNonce;
			// 生成nonce
			newNonce = NonceUtil.generate(stateData);

			UserFederationQqSendCodeUnbindQqResponseData data = new UserFederationQqSendCodeUnbindQqResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");

			DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData>(
					1, "发送失败，发送太频繁了", data);

			return response;
		}

		// 生成验证码
		String code = CodeUtil.generate(4);

		switch (checkType) {
		case "mobile":
			String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(),
					CurrentUserUtil.currentUsername());
			if (StringUtils.isEmpty(securePhone)) {
				// Setting the flag false makes checkCodeUnbindQq refuse this nonce, even after an
				// earlier successful send. initUnbindQq stays set, so the client must call this
				// step again before checking a code.
				stateData.put("sendCodeUnbindQq", false); // 发送验证码

				String newNonce;

				// 生成nonce
				newNonce = NonceUtil.generate(stateData);
				
				UserFederationQqSendCodeUnbindQqResponseData data = new UserFederationQqSendCodeUnbindQqResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，未绑定安全手机");

				DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData>(
						1, "发送失败，未绑定安全手机", data);

				return response;
			}
			// 设置短信模板参数
			Map<String, String> smsTplParams = new HashMap<>();
			smsTplParams.put("prefix", smsPrefix);
			smsTplParams.put("name", user.getName());
			smsTplParams.put("operation", "解绑QQ");
			smsTplParams.put("code", code);

			smsTplParams.put("username", CurrentUserUtil.currentUsername());

			// 发送手机验证码
			String contentMobile = TemplateUtil.replaceParams("sms-template",
					smsTemplateCodeUserFederationQqSendCodeUnbindQq,
					smsTemplateUserFederationQqSendCodeUnbindQq, smsTplParams);
			// As in sendCode, an exception while sending ends the request before the state records
			// the code.
			CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
			break;
		case "emailAddress":
			String secureEmail = safety.getSecureEmail();
			if (StringUtils.isEmpty(secureEmail)) {
				stateData.put("sendCodeUnbindQq", false); // 发送验证码

				String newNonce;
				
				// 生成nonce
				newNonce = NonceUtil.generate(stateData);

				UserFederationQqSendCodeUnbindQqResponseData data = new UserFederationQqSendCodeUnbindQqResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，未绑定安全邮箱");

				DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData>(
						1, "发送失败，未绑定安全邮箱", data);

				return response;
			}
			// 设置邮件模板参数
			Map<String, String> emailTplParams = new HashMap<>();
			emailTplParams.put("name", user.getName());
			emailTplParams.put("operation", "解绑QQ");
			emailTplParams.put("code", code);

			// 发送邮件
			String contentEmail = TemplateUtil.replaceParams("email-template",
					emailTemplateCodeUserFederationQqSendCodeUnbindQq, emailTemplateUserFederationQqSendCodeUnbindQq,
					emailTplParams);
			CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
			break;
		default:
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.checkType.not.support");
		}

		// Setting sendCodeUnbindQq true unlocks checkCodeUnbindQq, and the send time opens the
		// 5-minute window checked there.
		stateData.put("sendCodeUnbindQq", true); // 发送验证码
		stateData.put("codeUnbindQq", code); // 验证码
		stateData.put("codeUnbindQqCreatedAt", System.currentTimeMillis()); // 验证码创建时间

		String newNonce;

		// 生成nonce
		newNonce = NonceUtil.generate(stateData);

		UserFederationQqSendCodeUnbindQqResponseData data = new UserFederationQqSendCodeUnbindQqResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");

		DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData>(
				0, "发送成功", data);

		return response;
	}

	// Last unbind step. It verifies the code from sendCodeUnbindQq and, on a match within 5
	// minutes, deletes the user's "qq" record in the same call. Failures return step 3 and keep
	// sendCodeUnbindQq true, so the client can retry the code directly until errorTimesUnbindQq
	// reaches 3. Success returns step 0 and no nonce.
	@ApiOperation(value = "解绑Qq - 验证验证码并解绑", notes = "解绑Qq - 验证验证码并解绑", nickname = "personalSecurityCenterUserFederationQqCheckCodeUnbindQq")
	@RequestMapping(method = {
			RequestMethod.POST }, path = "/checkCodeUnbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqCheckCodeUnbindQqResponseData> checkCodeUnbindQq(
			@RequestBody UserFederationQqCheckCodeUnbindQqRequest userSecurityMobileCheckCodeUnbindQqRequest) {

		/** 日志 */
		String logContent = "解绑第三方账号,【QQ】";
        // Sent before any validation, so an entry is written for every call, including calls
        // rejected below.
        authxLogCallback.sendAuthxLog(
                Level.GENERAL.name(), 
                logContent, 
                OperateType.UPDATE.name(), 
                DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1],
                null,
                null);
        /** 结束 */
		
		
		String nonce = userSecurityMobileCheckCodeUnbindQqRequest.getNonce();

		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		// 验证码
		String code = userSecurityMobileCheckCodeUnbindQqRequest.getCode();

		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();

		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.nonce.error");
		}

		// Needs a successful send. The flag stays true after failed checks, so retries need no new
		// code.
		if (!originStateData.containsKey("sendCodeUnbindQq")
				|| !Boolean.valueOf(String.valueOf(
						originStateData.get("sendCodeUnbindQq")))) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.step.error");
		}

		int errorTimes = 0;

		if (originStateData.containsKey("errorTimesUnbindQq")) {
			errorTimes = Integer
					.valueOf(String.valueOf(
							originStateData.get("errorTimesUnbindQq")));
		}

		if (errorTimes >= 3) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.code.error");
		}

		String userId = CurrentUserUtil.currentUserId();

		String originUserId = String.valueOf(originStateData.get("userId"));

		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500,
					"exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);

		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// 当前步骤
		int step = 3;

		int responseCode = 0;
		String message = null;

		Map<String, Object> stateData = originStateData;

		UserFederationQqCheckCodeUnbindQqResponseData data = new UserFederationQqCheckCodeUnbindQqResponseData();

		// 验证码
		String originCodeUnbindQq = String
				.valueOf(originStateData.get("codeUnbindQq"));

		// Each mismatch raises the counter. The third wrong code stores 3 and returns the
		// too-many-failures message, and the next call with that nonce throws at the limit check
		// above.
		if (!code.equalsIgnoreCase(originCodeUnbindQq)) {

			stateData.put("userId", userId);
			stateData.put("step", step); // 当前步骤
			stateData.put("checkCodeUnbindQq", false); // 验证码不正确

			++errorTimes;
			stateData.put("errorTimesUnbindQq", errorTimes); // 验证错误次数

			String newNonce;
			// 生成nonce
			newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
			
			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
		} else {
			long originCodeUnbindQqCreatedAt = Long.valueOf(String.valueOf(
					originStateData.get("codeUnbindQqCreatedAt")));

			// Same 5-minute window as checkCode, measured from codeUnbindQqCreatedAt. An expired
			// code also counts as a failure.
			if ((System.currentTimeMillis() - originCodeUnbindQqCreatedAt) > (5 * 60 * 1000)) {
				
				stateData.put("userId", userId);
				stateData.put("step", step); // 当前步骤
				stateData.put("checkCodeUnbindQq", false); // 验证码已过期

				++errorTimes;
				stateData.put("errorTimesUnbindQq", errorTimes); // 验证错误次数

				String newNonce;
				// 生成nonce
				newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
				
				responseCode = 1;
				message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
			} else {
				// 解绑用户的联合登录信息
				data.setStep(0);

				// Looked up by the loaded user's id and uid.
				Federation federation = federationService.load(user.getId(), user.getUid(), "qq");

				// No record means there is nothing to remove, and this is reported as success.
				if (federation == null) {
					data.setMessage("解绑成功");
					
					responseCode = 0;
					message = "解绑成功";
				} else {
					// The delete is limited to the record's own federatedId, and its boolean
					// result alone decides between response code 0 and 1.
					boolean ret = federationService.deleteByFederatedTypeUserId("qq", user.getId(),
							user.getUid(), federation.getFederatedId());

					if (ret) {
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

		DefaultApiResponse<UserFederationQqCheckCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqCheckCodeUnbindQqResponseData>(
				responseCode,
				message, data);

		return response;
	}

}
