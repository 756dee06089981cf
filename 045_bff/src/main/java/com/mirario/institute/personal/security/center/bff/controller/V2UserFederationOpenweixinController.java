/*
 * Runs two multi-step REST flows for the logged-in user: binding a WeChat federated login and
 * unbinding it, with identity checks between the init call and the final write. No server-side
 * session is used. Each step's state (userId, step, pass flags, failure counters, the sent code
 * and its send time) sits in a map that NonceUtil encodes into a nonce. Every endpoint verifies
 * the incoming nonce, checks the flags an earlier step set, updates the same map and returns a
 * fresh nonce that the client must send to the next step. The identityAuthCheckPasswordEnabled
 * switch picks the order in which the steps may be called. Failure limits are three per check, one
 * minute between code sends and five minutes of code lifetime.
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
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.otp.TOTPUtils;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityFlowConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.UserFederationSafetyCheckOtpCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinBindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinCheckCodeUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinCheckPasswordUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinCheckQuestionUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinSendCodeUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.data.UserFederationSafetyCheckOtpCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinBindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinInitOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinInitUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinUnbindOpenweixinResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every endpoint acts on the user from CurrentUserUtil. Bind endpoints gate on keys ending in
 * BindOpenweixin (plus initOpenweixin) and unbind endpoints on keys ending in UnbindOpenweixin
 * (plus initUnbindOpenweixin), so a nonce from one flow fails the step checks of the other.
 */
@LicenseControlSwitch(funcs = "A-02-03")
@Api(value = "v2-user-federation-openweixin", tags = { "v2-user-federation-openweixin" }, description = "保护接口 - 用户的联合登录信息 - 微信")
@RestController
@RequestMapping("/api/v2/user/federation/openweixin")
public class V2UserFederationOpenweixinController {
	@Autowired
	private UserService userService;
	@Autowired
	private SafetyService safetyService;
	@Autowired
	private FederationService federationService;
	@Autowired
	private SecurityAccountService securityAccountService;
	// securityFlowConfigService is read only after a successful password check, to decide whether
	// the verification step can be skipped.
	@Autowired
	private SecurityFlowConfigService securityFlowConfigService;

	// Default email text for the bind code. {name} and {code} come from the parameter map built in
	// sendCode, and setting the property replaces this text.
	@Value("${email.template.userFederationOpenweixinSendCode:{name}：您正在绑定微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationOpenweixinSendCode;

	// Unbind counterpart of the email text above; it is filled from the map built in
	// sendCodeUnbindOpenweixin.
	@Value("${email.template.userFederationOpenweixinSendCodeUnbindOpenweixin:{name}：您正在解绑微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin;

	// SMS text for the bind code. Unlike the email text it starts with {prefix}, which is filled
	// from smsPrefix.
	@Value("${sms.template.userFederationOpenweixinSendCode:{prefix}{name}：您正在绑定微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationOpenweixinSendCode;

	@Value("${sms.template.userFederationOpenweixinSendCodeUnbindOpenweixin:{prefix}{name}：您正在解绑微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin;

	// Template keys handed to TemplateUtil.replaceParams together with the configured text; they
	// spell the same property names the @Value fields above read.
	private String emailTemplateCodeUserFederationOpenweixinSendCode = "email.template.userFederationOpenweixinSendCode";
	private String emailTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin = "email.template.userFederationOpenweixinSendCodeUnbindOpenweixin";

	// SMS template keys, passed to replaceParams with the "sms-template" group name in the two
	// send-code endpoints.
	private String smsTemplateCodeUserFederationOpenweixinSendCode = "sms.template.userFederationOpenweixinSendCode";
	private String smsTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin = "sms.template.userFederationOpenweixinSendCodeUnbindOpenweixin";

	// Empty unless sms.template.prefix is set; Spring's injection replaces the field initializer.
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";

	// Selects the flow order, default false. When false, the password check must pass before any
	// send-code, code, question or OTP check, and the final call needs one of those verification
	// flags. When true, the verification endpoints accept the init nonce directly, and the final
	// call also accepts a passed password check.
	@Value("${identityAuth.checkPassword.enabled:false}")
	private Boolean identityAuthCheckPasswordEnabled = false;

	@Autowired
	private AuthxLogCallback authxLogCallback;

	// Base of every federatedUrl returned to the client, built as casServerPrefix +
	// "/federation/federated/" + a federation name.
	@Value("${cas.server.prefix}")
	private String casServerPrefix;

	// Used only in bindOpenweixin, to turn the client's federatedCode into a FederatedUserInfo.
	@Autowired
	private FederatedService federatedService;

	/**
	 * <pre>
	 * 1. 初始化，生成 nonce
	 * 2. 第一步（如果开启第一步）验证用户密码
	 *    2.0 发送验证码
	 *    2.1 验证验证码
	 * 3. 绑定
	 * </pre>
	 */

	/**
	 * 微信 绑定 - 0 初始化
	 *
	 * @param federatedName 联合登录名称，为空时使用 openweixin
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 0 初始化", notes = "绑定微信 - 0 初始化", nickname = "personalSecurityCenterUserFederationOpenweixinInitOpenweixin")
	@RequestMapping(method = RequestMethod.GET, path = "/initOpenweixin")
	public DefaultApiResponse<UserFederationOpenweixinInitOpenweixinResponseData> initOpenweixin(@RequestParam(name = "federatedName",required=false) String federatedName) {
		// A missing or blank federatedName falls back to openweixin. For example, federatedName "
		// " gives casServerPrefix + "/federation/federated/openweixin".
		String federatedUrl = casServerPrefix + "/federation/federated/"+(StringUtils.isBlank(federatedName) ? "openweixin" : federatedName);

		// Step 1 is the number returned to the client for the state just after init.
		int step = 1;
		// The userId is written into the nonce, and every later step compares it with the
		// logged-in user's id, so a nonce issued under one login is rejected under another.
		String userId = CurrentUserUtil.currentUserId();

		// 需要状态化的参数，保存成 nonce
		// 第一步时，生成 userId、step=1（流程避免错乱）、initOpenweixin=true（第一步）
		Map<String, Object> stateData = new HashMap<>();
		stateData.put("userId", userId);
		stateData.put("step", step);
		stateData.put("initOpenweixin", true);
		// Stored exactly as received, so it may be null or blank. checkCode later reads it and
		// substitutes openweixin only when the value is null.
		stateData.put("federatedName", federatedName);
		stateData.put("federatedUrl", federatedUrl);
		// The whole map travels inside the returned nonce, and later steps get these keys back
		// through NonceUtil.verify.
		String newNonce = NonceUtil.generate(stateData);

		UserFederationOpenweixinInitOpenweixinResponseData data = new UserFederationOpenweixinInitOpenweixinResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");
		data.setFederatedUrl(federatedUrl);
		// The toolkit's SMS-by-username flag and the flow-order switch are both returned, so the
		// client knows which step it may call next.
		data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit()
				.communicatorSmsSendByUsernameEnabled());
		data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);
		DefaultApiResponse<UserFederationOpenweixinInitOpenweixinResponseData> response = new DefaultApiResponse<>(0,
				"初始化成功", data);
		return response;
	}

	/**
	 * 绑定微信 - 1 验证密码
	 * 
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 1 验证用户密码", notes = "绑定微信 - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationOpenweixinCheckPassword")
	@RequestMapping(method = RequestMethod.POST, path = "/checkPassword", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinCheckPasswordResponseData> checkPassword(@RequestBody UserFederationOpenweixinCheckPasswordRequest request) {
		// 验证 nonce，必须带有 initOpenweixin=true，否则报错
		// 如果带有 errorTimesCheckPasswordBindOpenweixin，需要验证次数是否超过指定次数
		// 验证输入，如果错误，则提示密码错误；如果正确，更新 checkPasswordBindOpenweixin=true，更新 nonce，进入第二步
		String nonce = request.getNonce();
		// Every rejection in this controller is thrown as DefaultErrorException with HTTP 500 and
		// a message key. Expected failures such as a wrong password instead return code 1 with a
		// new nonce.
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		String password = request.getPassword();
		if (password == null || password.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}

		// 验证 nonce，必须带有 initOpenweixin=true，否则报错
		Map<String, Object> originStateData = new HashMap<>();
		// verify is handed an empty map, and every state key read below comes from that map. A
		// nonce that fails verification stops here, before the password is checked.
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.nonce.error");
		}
		// Boolean.valueOf(String.valueOf(x)) gives true for a Boolean true or the text "true" in
		// any letter case. A null value becomes the text "null", which gives false.
		if (!(originStateData.containsKey("initOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin"))))) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
		}

		// 连续验证次数判断
		int errorTimes = originStateData.containsKey("errorTimesCheckPasswordBindOpenweixin")
				? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordBindOpenweixin")))
				: 0;
		// Wrong passwords in this nonce chain are counted. Counts 0, 1 and 2 may try again; after
		// the third miss the stored count is 3, and the next call throws here until a new init
		// nonce is used.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.check.error");
		}

		int step = 2;
		String userId = CurrentUserUtil.currentUserId();
		// A missing userId becomes the text "null" through String.valueOf, so it fails the equals
		// check against a real id.
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.userId.error");
		}
		String username = CurrentUserUtil.currentUsername();
		// The password is checked against the account loaded by the current username, while the
		// nonce check above used the user id.
		SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
		if (securityAccountModel == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}

		// stateData is the same map object as originStateData. Every key from earlier steps,
		// federatedName included, is carried into the next nonce along with the updates below.
		Map<String, Object> stateData = originStateData;
		if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) { // 验证失败
			// 出错后，整个过程应该是重新再来，即进入第一步
			// 验证失败时，通过次数增加，超过指定次数要求重新进入
			// 验证失败时，次数和失败情况后要继续反馈 nonce
			step = 1;
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkPasswordBindOpenweixin", false);
			// A miss returns code 1 with a fresh nonce rather than throwing, so the client can
			// retry. For example, a stored count of 1 becomes 2, and one more miss makes it 3.
			stateData.put("errorTimesCheckPasswordBindOpenweixin", errorTimes + 1);
			String newNonce = NonceUtil.generate(stateData);

			UserFederationOpenweixinCheckPasswordResponseData data = new UserFederationOpenweixinCheckPasswordResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，密码错误");
			DefaultApiResponse<UserFederationOpenweixinCheckPasswordResponseData> response = new DefaultApiResponse<>(1,
					"验证失败，密码错误", data);
			return response;
		}

		// 验证成功
		// 结果有：进入第二步；进入第二步并在需要时发送验证码；直接进入第三步
		SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
		// Only in the password-first mode does the check result decide whether to skip
		// verification. With identityAuthCheckPasswordEnabled true, step stays 2.
		if(!identityAuthCheckPasswordEnabled) {
			// 安全中心是否开启二次认证
			boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
			// Step 3 (straight to bind) is chosen when the loaded SecurityFlowConfig reports
			// verification disabled.
			if (!verificationEnabled) {
				step = 3;
			}
			if (verificationEnabled) {
				// The user counts as verifiable by any of three methods: a phone resolved by the
				// communicator toolkit, a non-blank secure email, or both secure questions set.
				Safety safety = safetyService.getUserSafety(userId);
				boolean mobileBinded = StringUtils
						.isNotBlank(MobileCommunicatorToolkit.toolkit()
								.communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
				boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
				boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1())
						&& StringUtils.isNotBlank(safety.getSecureQuestion2());
				// 未绑定任何验证方式时，直接进入第三步
				if (!mobileBinded && !emailAddressBinded && !questionBinded) {
					// No method is usable here, for example no phone, no email and only question 1
					// filled. In that case the flow skips straight to step 3.
					step = 3;
				}
			}

		}

		stateData.put("userId", userId);
		stateData.put("step", step);
		stateData.put("checkPasswordBindOpenweixin", true);
		// When verification is skipped, checkCodeBindOpenweixin is set as well. In this mode
		// bindOpenweixin accepts only the code, question or OTP flag, so without it the final call
		// would be rejected.
		if (step == 3) {
			// 进入第三步，直接设置 验证验证码 标记
			stateData.put("checkCodeBindOpenweixin", true);
		}
		// A successful password check clears the failure counter in the carried state.
		stateData.put("errorTimesCheckPasswordBindOpenweixin", 0);
		String federatedUrl = casServerPrefix + "/federation/federated/"+"openweixin";
		String newNonce = NonceUtil.generate(stateData);

		UserFederationOpenweixinCheckPasswordResponseData data = new UserFederationOpenweixinCheckPasswordResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("验证成功");
		// The loaded SecurityFlowConfig is returned with the new nonce so the client knows which
		// verification options apply.
		data.setSecurityFlowConfig(securityFlowConfig);
		data.setFederatedUrl(federatedUrl);
		DefaultApiResponse<UserFederationOpenweixinCheckPasswordResponseData> response = new DefaultApiResponse<>(0,
				"验证成功", data);
		return response;
	}

	/**
	 * 绑定微信 - 2.0 发送验证码
	 * 
	 * @param userFederationOpenweixinSendCodeRequest
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 2.0 发送验证码", notes = "绑定微信 - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationOpenweixinSendCode")
	@RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = {
			MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
					MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> sendCode(
			@RequestBody UserFederationOpenweixinSendCodeRequest userFederationOpenweixinSendCodeRequest) {
		String nonce = userFederationOpenweixinSendCodeRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		String checkType = userFederationOpenweixinSendCodeRequest.getCheckType();
		if (checkType == null || checkType.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.nonce.error");
		}
		// The entry rule depends on the flow switch. In true mode the init nonce is enough. In
		// false mode the nonce must carry a passed password check.
		if (identityAuthCheckPasswordEnabled) {
			if (!(originStateData.containsKey("initOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			if (!(originStateData.containsKey("checkPasswordBindOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}	
		// 限制验证码验证次数
		int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindOpenweixin")
				? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindOpenweixin")))
				: 0;
		// This counter is the one checkCode increments. After three bad codes in this chain,
		// sending a new code also throws.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.code.error");
		}

		// Step 1 is returned for every outcome of this endpoint, whether the code was sent or not.
		int step = 1;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}
		Safety safety = this.safetyService.getUserSafety(userId);
		if (safety == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.safety.not.exist");
		}

		// userId and step are written before the throttle check, so even the throttled response's
		// nonce carries them.
		Map<String, Object> stateData = originStateData;
		stateData.put("userId", userId);
		stateData.put("step", step);
		{
			// 距上次发送验证码不足1分钟时，提示发送太频繁
			long now = System.currentTimeMillis();
			// -1 marks "no earlier send in this chain", and the > 0 test then skips the throttle.
			long codeCreatedAt = -1;
			if (originStateData.containsKey("codeBindOpenweixinCreatedAt")) {
				codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindOpenweixinCreatedAt")));
			}
			// A resend within a minute of the last one is refused. For example, a code sent at T
			// and a resend at T+30000 ms gives 30000 < 60000, so the resend is refused; at T+60000
			// it passes. The refusal keeps the old codeBindOpenweixinCreatedAt, so the minute
			// still counts from the original send. Math.abs also catches a stored time up to a
			// minute ahead.
			if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 1 * 60 * 1000) {
				String newNonce = NonceUtil.generate(stateData);
				UserFederationOpenweixinSendCodeResponseData data = new UserFederationOpenweixinSendCodeResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，发送太频繁了");
				DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<>(1,
						"发送失败，发送太频繁了", data);
				return response;
			}
		}
		// A four-character code is made before the channel is chosen. It goes into the state only
		// after a send succeeds.
		String code = CodeUtil.generate(4);
		// checkType selects the channel; any value other than mobile or emailAddress throws
		// checkType.not.support.
		switch (checkType) {
		case "mobile":
			// 判断是否已绑定安全手机，否则提示该功能需转到绑定安全手机界面
			String securePhone = MobileCommunicatorToolkit.toolkit()
					.communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
			// An empty result from the toolkit means there is no usable phone. The reply is code 1
			// with sendCodeBindOpenweixin=false, and no code is stored.
			if (StringUtils.isEmpty(securePhone)) {
				stateData.put("sendCodeBindOpenweixin", false);
				String newNonce = NonceUtil.generate(stateData);
				UserFederationOpenweixinSendCodeResponseData data = new UserFederationOpenweixinSendCodeResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，未绑定安全手机");
				DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<>(1,
						"发送失败，未绑定安全手机", data);
				return response;
			}
			// 安全模板相关
			Map<String, String> smsTplParams = new HashMap<>();
			// The default SMS text uses only prefix, name and code. operation and username are
			// also supplied for a configured text that refers to them.
			smsTplParams.put("prefix", smsPrefix);
			smsTplParams.put("name", user.getName());
			smsTplParams.put("operation", "绑定微信");
			smsTplParams.put("code", code);
			smsTplParams.put("username", CurrentUserUtil.currentUsername());
			String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationOpenweixinSendCode, smsTemplateUserFederationOpenweixinSendCode, smsTplParams);
			
			// The send happens before the state is updated. If it throws, no new nonce is issued
			// and the client still holds its previous one.
			CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
			break;
		case "emailAddress":
			// 判断是否已绑定安全邮箱，否则提示该功能需转到绑定安全邮箱界面
			String secureEmail = safety.getSecureEmail();
			// This branch mirrors the phone check: an empty secure email gives code 1 and
			// sendCodeBindOpenweixin=false.
			if (StringUtils.isEmpty(secureEmail)) {
				stateData.put("sendCodeBindOpenweixin", false);
				String newNonce = NonceUtil.generate(stateData);
				UserFederationOpenweixinSendCodeResponseData data = new UserFederationOpenweixinSendCodeResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，未绑定安全邮箱");
				DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<>(1,
						"发送失败，未绑定安全邮箱", data);
				return response;
			}
			// 安全模板相关
			Map<String, String> emailTplParams = new HashMap<>();
			// The email parameters carry name, operation and code, but no prefix or username.
			emailTplParams.put("name", user.getName());
			emailTplParams.put("operation", "绑定微信");
			emailTplParams.put("code", code);
			String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationOpenweixinSendCode, emailTemplateUserFederationOpenweixinSendCode, emailTplParams);
			
			CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
			break;
		default:
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.checkType.not.support");
		}
		// The code and its send time are stored in the nonce itself. checkCode compares against
		// the code, and the time drives both the one-minute resend limit and the five-minute
		// expiry.
		stateData.put("sendCodeBindOpenweixin", true);
		stateData.put("codeBindOpenweixin", code);
		stateData.put("codeBindOpenweixinCreatedAt", System.currentTimeMillis());
		String newNonce = NonceUtil.generate(stateData);
		UserFederationOpenweixinSendCodeResponseData data = new UserFederationOpenweixinSendCodeResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");

		DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<>(0,
				"发送成功", data);
		return response;
	}

	/**
	 * 绑定微信- 2.1 验证验证码
	 * 
	 * @param userFederationOpenweixinCheckCodeRequest
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 2.1 验证验证码", notes = "绑定微信 - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationOpenweixinCheckCode")
	@RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = {
			MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
					MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinCheckCodeResponseData> checkCode(
			@RequestBody UserFederationOpenweixinCheckCodeRequest userFederationOpenweixinCheckCodeRequest) {
		String nonce = userFederationOpenweixinCheckCodeRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		String code = userFederationOpenweixinCheckCodeRequest.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.nonce.error");
		}
		// The gate is the same as in sendCode: the init flag in true mode, the password flag in
		// false mode.
		if(identityAuthCheckPasswordEnabled) {
			if (!(originStateData.containsKey("initOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			if (!(originStateData.containsKey("checkPasswordBindOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}
		
		// 限制验证码验证次数
		int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindOpenweixin")
				? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindOpenweixin")))
				: 0;
		// A count of 3, reached here or through earlier misses, blocks both further checks and new
		// sends until the flow restarts.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.code.error");
		}

		// Step 2 is returned on success; a wrong or expired code drops it to 1.
		int step = 2;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message = null;
		UserFederationOpenweixinCheckCodeResponseData data = new UserFederationOpenweixinCheckCodeResponseData();
		// 判断验证码是否相等
		String originCode = String.valueOf(originStateData.get("codeBindOpenweixin"));
		// The compare is case-insensitive against the code sendCode stored, so "ab12" matches a
		// stored "AB12".
		if (!code.equalsIgnoreCase(originCode)) {
			step = 1;
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkCodeBindOpenweixin", false);
			// Each wrong code adds one to the count. For example, 2 becomes 3, the message
			// switches to the too-many-failures text, and the next sendCode or checkCode throws.
			errorTimes++;
			stateData.put("errorTimesCheckCodeBindOpenweixin", errorTimes);
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
		}else {
			// 验证验证码创建时间是否过期
			long originCodeCreatedAt = Long
					.valueOf(String.valueOf(originStateData.get("codeBindOpenweixinCreatedAt")));
			// Expiry is checked only after the code matches, and an expired code also counts as a
			// failure. A code sent at T and checked at T+300001 ms gives 300001 > 300000, so it is
			// expired; at exactly T+300000 it still passes.
			if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
				step = 1;
				stateData.put("userId", userId);
				stateData.put("step", step);
				stateData.put("checkCodeBindOpenweixin", false);
				errorTimes++;
				stateData.put("errorTimesCheckCodeBindOpenweixin", errorTimes);
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
				responseCode = 1;
				message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
			}else {
				// Uses the federatedName saved by initOpenweixin, or openweixin when the key is
				// missing or its value is null. The URL built from it is returned to the client.
				String federatedName = originStateData.containsKey("federatedName") && originStateData.get("federatedName") != null ? String.valueOf(originStateData.get("federatedName")) : "openweixin";
				String federatedUrl = casServerPrefix + "/federation/federated/"+federatedName;
				stateData.put("userId", userId);
				stateData.put("step", step);
				// This flag is what bindOpenweixin accepts. The stored code and the failure count
				// stay in the carried state.
				stateData.put("checkCodeBindOpenweixin", true);
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证成功");
				responseCode = 0;
				message = "验证成功";
				data.setFederatedUrl(federatedUrl);	
			}	
		}
		DefaultApiResponse<UserFederationOpenweixinCheckCodeResponseData> response = new DefaultApiResponse<>(
				responseCode, message, data);
		return response;

	}
	
	
	/**
	 * 绑定微信- 2.1 验证安全问题
	 * 
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 2.1 验证安全问题", notes = "绑定微信 - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationOpenweixinCheckQuestion")
	@RequestMapping(method = RequestMethod.POST, path = "/checkQuestion", consumes = {
			MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
					MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinCheckQuestionResponseData> checkQuestion(
			@RequestBody UserFederationOpenweixinCheckQuestionRequest request) {
		
		String nonce = request.getNonce();
		if (StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.parameter.error");
		}
		String question = request.getQuestion();
		String answer = request.getAnswer();
		// Both the question text and the answer must be non-blank.
		if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.nonce.error");
		}
		// Entry needs the init flag in true mode or the password flag in false mode, the same as
		// the code endpoints.
		if(identityAuthCheckPasswordEnabled) {
			if (!(originStateData.containsKey("initOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			if (!(originStateData.containsKey("checkPasswordBindOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}
		
		// Step 3 is returned on success; a wrong answer drops it to 2 so the client stays on
		// verification.
		int step = 3;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message = null;
		// 限制安全问题验证次数
		int errorTimes = originStateData.containsKey("errorTimesCheckQuestionBindOpenweixin")
				? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckQuestionBindOpenweixin")))
				: 0;
		// The security-question check keeps its own counter, separate from the code and OTP
		// checks. The fourth attempt after three wrong answers throws here.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.check.error");
		}
		UserFederationOpenweixinCheckQuestionResponseData data = new UserFederationOpenweixinCheckQuestionResponseData();
		// 判断安全问题答案是否正确
		Safety safety = this.safetyService.getUserSafety(userId);
		if (safety == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.safety.not.exist");
		}
		// The submitted question text picks which stored answer it is checked against, and the
		// answer comparison is exact and case-sensitive. For example, text equal to question 2 is
		// checked only against answer 2.
		if ((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
				|| (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))) {
			stateData.put("userId", userId);
			stateData.put("step", step);
			// A correct answer sets the question flag for bindOpenweixin and resets the question
			// counter.
			stateData.put("checkQuestionBindOpenweixin", true);
			stateData.put("errorTimesCheckQuestionBindOpenweixin", 0);
			String federatedUrl = casServerPrefix + "/federation/federated/"+"openweixin";
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");
			responseCode = 0;
			message = "验证成功";
			data.setFederatedUrl(federatedUrl);
		}else {
			step = 2;
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkQuestionBindOpenweixin", false);
			errorTimes += 1;
			stateData.put("errorTimesCheckQuestionBindOpenweixin", errorTimes);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，当前问题答案不正确");
			responseCode = 1;
			message = "验证失败，当前问题答案不正确";
		}
		DefaultApiResponse<UserFederationOpenweixinCheckQuestionResponseData> response = new DefaultApiResponse<>(
				responseCode, message, data);
		return response;

	}
	
	/**
	 * 
	 * 绑定微信 - 2.1 验证OTP令牌
	 *
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 2.1 验证OTP令牌", notes = "绑定微信 - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationOpenweixinCheckOtpCode")
	@RequestMapping(method = RequestMethod.POST, path = "/checkOtpCode", consumes = {
			MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
					MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCode(
			@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {
		String nonce = request.getNonce();
		if (StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.parameter.error");
		}
		String code = request.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.nonce.error");
		}
		// The gate here matches the other verification endpoints in this flow.
		if(identityAuthCheckPasswordEnabled) {
			if (!(originStateData.containsKey("initOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			if (!(originStateData.containsKey("checkPasswordBindOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}
		
		// 限制验证码验证次数
		int errorTimes = originStateData.containsKey("errorTimesByCheckOtpCodeBindOpenweixin")
				? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCodeBindOpenweixin")))
				: 0;
		// This counter key uses the errorTimesBy prefix, separate from checkCode's key, so OTP
		// misses do not block code sending.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.code.error");
		}

		int step = 3;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message = null;
		UserFederationSafetyCheckOtpCodeResponseData data = new UserFederationSafetyCheckOtpCodeResponseData();
		// 判断验证码是否相等
		Safety safety = this.safetyService.getUserSafety(userId);
		if (safety == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.safety.not.exist");
		}

		String otpSecret = safety.getOtpSecret();
		// TOTPUtils.generate computes the current code from the user's stored OTP secret, and the
		// submitted code must equal it, ignoring letter case.
		String totp = TOTPUtils.generate(otpSecret);
		if (!code.equalsIgnoreCase(totp)) {
			step = 2;
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkOtpCodeBindOpenweixin", false);
			errorTimes += 1;
			stateData.put("errorTimesByCheckOtpCodeBindOpenweixin", errorTimes);
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			// The message shows the remaining tries as 3 - errorTimes: 2 after the first miss, 1
			// after the second, and the too-many-failures text after the third.
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
			responseCode = 1;
			message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
		} else {
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkOtpCodeBindOpenweixin", true);
			// A matching OTP sets the OTP flag that bindOpenweixin accepts and resets the OTP
			// counter.
			stateData.put("errorTimesByCheckOtpCodeBindOpenweixin", 0);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");
			responseCode = 0;
			message = "验证成功";
		}
		DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> response = new DefaultApiResponse<>(
				responseCode, message, data);
		return response;
	}

	/**
	 * 绑定微信 - 3 绑定
	 * 
	 * @param userFederationOpenweixinBindOpenweixinRequest
	 * @return
	 */
	@ApiOperation(value = "绑定微信 - 3 绑定", notes = "绑定微信 - 3 绑定", nickname = "personalSecurityCenterUserFederationOpenweixinBindOpenweixin")
	@RequestMapping(method = RequestMethod.POST, path = "/bindOpenweixin", consumes = {
			MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
					MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinBindOpenweixinResponseData> bindOpenweixin(
			@RequestBody UserFederationOpenweixinBindOpenweixinRequest userFederationOpenweixinBindOpenweixinRequest) {
		// 授权日志
		String logContent = "绑定微信";
		// The audit log is sent before any nonce or flag check, so rejected calls are logged too.
		// getStackTrace()[1] is normally this method's own frame, since index 0 is getStackTrace
		// itself.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
				DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

		String nonce = userFederationOpenweixinBindOpenweixinRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		String federatedCode = userFederationOpenweixinBindOpenweixinRequest.getFederatedCode();
		// The federatedCode is required; it is passed to FederatedService.federatedUserInfo
		// further down.
		if (federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.nonce.error");
		}
		// In true mode any one of four pass flags is enough, the password flag included. The
		// nested parentheses still OR all four terms together.
		if(identityAuthCheckPasswordEnabled) {
			// 四选一
			if (!((originStateData.containsKey("checkPasswordBindOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindOpenweixin"))))

					|| (originStateData.containsKey("checkCodeBindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindOpenweixin"))))
							
					|| (originStateData.containsKey("checkQuestionBindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindOpenweixin")))
							
					|| (originStateData.containsKey("checkOtpCodeBindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeBindOpenweixin"))))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			// 三选一 
			if ((originStateData.containsKey("checkCodeBindOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindOpenweixin"))))
							
					|| (originStateData.containsKey("checkQuestionBindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindOpenweixin")))
					|| (originStateData.containsKey("checkOtpCodeBindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeBindOpenweixin")))))) {
			} else {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}
		
		
		// Even with a passing flag, the nonce must belong to the logged-in user.
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}

		UserFederationOpenweixinBindOpenweixinResponseData data = new UserFederationOpenweixinBindOpenweixinResponseData();
		// The federatedCode is exchanged for the WeChat identity. federatedId keys the binding,
		// while name and logo are stored with it as display data.
		FederatedUserInfo federatedUserInfo = this.federatedService.federatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();
		String federatedLogo = federatedUserInfo.getLogo();
		Map<String, Object> externalInfo = federatedUserInfo.getExternalInfo();
		String wxType = null;
		String openid = null;
		// externalInfo is optional. wxType and openid stay null when the map or a key is missing,
		// and are then passed to bind as null.
		if (!(externalInfo == null || externalInfo.isEmpty())) {
			if (externalInfo.containsKey("wxType")) {
				wxType = String.valueOf(externalInfo.get("wxType"));
			}
			if (externalInfo.containsKey("openid")) {
				openid = String.valueOf(externalInfo.get("openid"));
			}
		}

		// The user's uid serves as userNo. An existing binding is treated as the current user's
		// when either its userNo or its userId matches.
		String userNo = user.getUid();

		// Looks up any existing openweixin binding of this federatedId, whichever account owns it.
		Federation federationBinded = this.federationService.loadByFederatedTypeId("openweixin", federatedId);
		if (federationBinded != null) {
			// A binding already owned by the current user skips the ownership checks and is bound
			// again below.
			if (!(userNo.equals(federationBinded.getUserNo()) || userId.equals(federationBinded.getUserId()))) {
				// 判断其他账号是否有该 openid 并绑定了该微信
				User userById = this.userService.getUser(federationBinded.getUserId());
				User userByUid = this.userService.findUserByUid(federationBinded.getUserNo());
				// The other owner is looked up both by id and by uid. If either lookup finds a
				// user, the bind is refused with code 1 and nothing is written. If neither finds
				// one, the stale binding is deleted and binding continues.
				if (userById != null || userByUid != null) {
					// 如果userById或者userByUid不为null，表示其他账号有该微信，因此不能被绑定
					data.setStep(1);
					data.setMessage("绑定失败，该微信号已经绑定了其他用户");
					DefaultApiResponse<UserFederationOpenweixinBindOpenweixinResponseData> response = new DefaultApiResponse<>(
							1, "绑定失败", data);
					return response;
				} else {
					// 如果userById和userByUid均为null，表示该 openid 没有对应的账号，但是有绑定关系，那么删除绑定关系
					this.federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(),
							federationBinded.getFederatedId());
					// 继续绑定
				}
			}
		}
		// The binding is written under type openweixin with the current userId and userNo, the
		// federatedId and the name, logo, wxType and openid gathered above.
		this.federationService.bind(userId, userNo, "openweixin", federatedId, federatedInfo, federatedLogo, wxType,
				openid);

		// Step 0 marks the flow as finished, and the success response carries no nonce.
		data.setStep(0);
		data.setMessage("绑定成功");
		DefaultApiResponse<UserFederationOpenweixinBindOpenweixinResponseData> response = new DefaultApiResponse<>(0,
				"绑定成功", data);
		return response;
	}
	
	/**
	 * 解绑微信 - 0 初始化
	 *
	 * @return
	 */
	@ApiOperation(value = "解绑微信 - 0 初始化", notes = "解绑微信 - 0 初始化", nickname = "personalSecurityCenterUserFederationOpenweixinInitUnbindOpenweixin")
	@RequestMapping(method = RequestMethod.GET, path = "/initUnbindOpenweixin")
	public DefaultApiResponse<UserFederationOpenweixinInitUnbindOpenweixinResponseData> initUnbindOpenweixin() {
		// Step 1 leads to the unbind password check. Unlike the bind init, no federatedName or URL
		// is stored, because unbinding needs no redirect.
		int step = 1;
		String userId = CurrentUserUtil.currentUserId();

		// 需要状态化的参数，保存成 nonce
		// 第一步时，生成 userId、step=1（流程避免错乱）、initUnbindOpenweixin=true（第一步）
		Map<String, Object> stateData = new HashMap<>();
		stateData.put("userId", userId);
		stateData.put("step", step);
		// This flag separates unbind nonces from bind nonces. The unbind steps accept it alone,
		// never the bind init flag.
		stateData.put("initUnbindOpenweixin", true);
		String newNonce = NonceUtil.generate(stateData);

		UserFederationOpenweixinInitUnbindOpenweixinResponseData data = new UserFederationOpenweixinInitUnbindOpenweixinResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");
		data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit()
				.communicatorSmsSendByUsernameEnabled());
		data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);
		DefaultApiResponse<UserFederationOpenweixinInitUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(0,
				"初始化成功", data);
		return response;
	}

	/**
	 * 解绑微信 - 1 验证密码
	 * 
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "解绑微信 - 1 验证用户密码", notes = "解绑微信 - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationOpenweixinCheckPasswordUnbindOpenweixin")
	@RequestMapping(method = RequestMethod.POST, path = "/checkPasswordUnbindOpenweixin", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData> checkPasswordUnbindOpenweixin(@RequestBody UserFederationOpenweixinCheckPasswordUnbindOpenweixinRequest request) {
		// 验证 nonce，必须带有 initUnbindOpenweixin=true，否则报错
		// 如果带有 errorTimesCheckPasswordUnbindOpenweixin，需要验证次数是否超过指定次数
		// 验证输入，如果错误，则提示密码错误；如果正确，更新 checkPasswordUnbindOpenweixin=true，更新 nonce，进入第二步
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		String password = request.getPassword();
		if (password == null || password.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}

		// 验证 nonce，必须带有 initUnbindOpenweixin=true，否则报错
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.nonce.error");
		}
		// The unbind password step needs the nonce from initUnbindOpenweixin, whatever the flow
		// switch.
		if (!(originStateData.containsKey("initUnbindOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindOpenweixin"))))) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
		}

		// 连续验证次数判断
		int errorTimes = originStateData.containsKey("errorTimesCheckPasswordUnbindOpenweixin")
				? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordUnbindOpenweixin")))
				: 0;
		// Failures are capped at three, as in the bind password step, but tracked under the unbind
		// key.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.check.error");
		}

		int step = 2;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.userId.error");
		}
		String username = CurrentUserUtil.currentUsername();
		// The stored password comes from the account looked up by username.
		SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
		if (securityAccountModel == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) { // 验证失败
			// 出错后，整个过程应该是重新再来，即进入第一步
			// 验证失败时，通过次数增加，超过指定次数要求重新进入
			// 验证失败时，次数和失败情况后要继续反馈 nonce
			step = 1;
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkPasswordUnbindOpenweixin", false);
			// A wrong password returns step 1 and code 1 with the count raised by one, so a stored
			// 2 becomes 3 and the next call throws.
			stateData.put("errorTimesCheckPasswordUnbindOpenweixin", errorTimes + 1);
			String newNonce = NonceUtil.generate(stateData);

			UserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData data = new UserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，密码错误");
			DefaultApiResponse<UserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
			return response;
		}

		// 验证成功
		// 结果有：进入第二步；进入第二步并在需要时发送验证码；直接进入第三步
		SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
		// In false mode, verification is skipped when the flow config disables it or the user has
		// no phone, email or complete pair of questions.
		if(!identityAuthCheckPasswordEnabled) {
			// 安全中心是否开启二次认证
			boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
			if (!verificationEnabled) {
				step = 3;
			}
			if (verificationEnabled) {
				Safety safety = safetyService.getUserSafety(userId);
				boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
				boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
				boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
				// 未绑定任何验证方式时，直接进入第三步
				if (!mobileBinded && !emailAddressBinded && !questionBinded) {
					step = 3;
				}
			}
		}
		
		stateData.put("userId", userId);
		stateData.put("step", step);
		stateData.put("checkPasswordUnbindOpenweixin", true);
		// When verification is skipped, the code flag is set too, so unbindOpenweixin's false-mode
		// check, which ignores the password flag, still passes.
		if (step == 3) {
			// 进入第三步，直接设置 验证验证码 标记
			stateData.put("checkCodeUnbindOpenweixin", true);
		}
		// The counter is reset after success. Unlike the bind step, the response carries the flow
		// config but no federatedUrl.
		stateData.put("errorTimesCheckPasswordUnbindOpenweixin", 0);
		String newNonce = NonceUtil.generate(stateData);

		UserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData data = new UserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("验证成功");
		data.setSecurityFlowConfig(securityFlowConfig);
		DefaultApiResponse<UserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(0,
				"验证成功", data);
		return response;
	}

	/**
	 * 解绑微信 - 2.0 发送验证码
	 * 
	 * @param userFederationOpenweixinSendCodeUnbindOpenweixinRequest
	 * @return
	 */
	@ApiOperation(value = "解绑微信 - 2.0 发送验证码", notes = "解绑微信 - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationOpenweixinSendCodeUnbindOpenweixin")
	@RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindOpenweixin", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> sendCodeUnbindOpenweixin(@RequestBody UserFederationOpenweixinSendCodeUnbindOpenweixinRequest userFederationOpenweixinSendCodeUnbindOpenweixinRequest) {
		String nonce = userFederationOpenweixinSendCodeUnbindOpenweixinRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		String checkType = userFederationOpenweixinSendCodeUnbindOpenweixinRequest.getCheckType();
		if (checkType == null || checkType.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.nonce.error");
		}
		
		// Entry rule: the unbind init flag in true mode, the unbind password flag in false mode.
		if(identityAuthCheckPasswordEnabled) {
			if (!(originStateData.containsKey("initUnbindOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			if (!(originStateData.containsKey("checkPasswordUnbindOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}

		// 限制验证码验证次数
		int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindOpenweixin"))) : 0;
		// The counter is shared with checkCodeUnbindOpenweixin, so three bad codes also stop new
		// sends in this chain.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.code.error");
		}

		int step = 1;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}
		Safety safety = this.safetyService.getUserSafety(userId);
		if (safety == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.safety.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		stateData.put("userId", userId);
		stateData.put("step", step);
		{
			// 距上次发送验证码不足1分钟时，提示发送太频繁
			long now = System.currentTimeMillis();
			// -1 means no unbind code has been sent yet in this chain, which skips the throttle.
			long codeUnbindOpenweixinCreatedAt = -1;
			if (originStateData.containsKey("codeUnbindOpenweixinCreatedAt")) {
				codeUnbindOpenweixinCreatedAt = Long
						.valueOf(String.valueOf(originStateData.get("codeUnbindOpenweixinCreatedAt")));
			}
			// The same one-minute window applies as for bind. A resend at T+59999 ms after a send
			// at T is refused, and the refusal keeps the original send time.
			if (codeUnbindOpenweixinCreatedAt > 0 && Math.abs(now - codeUnbindOpenweixinCreatedAt) < 1 * 60 * 1000) {
				String newNonce = NonceUtil.generate(stateData);
				UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，发送太频繁了");
				DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(1,
						"发送失败，发送太频繁了", data);
				return response;
			}
		}
		// The code is made before the channel is chosen and stored only after a successful send.
		String code = CodeUtil.generate(4);
		switch (checkType) {
		case "mobile":
			// 判断是否已绑定安全手机，否则提示该功能需转到绑定安全手机界面
			String securePhone = MobileCommunicatorToolkit.toolkit()
					.communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
			// An empty phone from the toolkit gives code 1, sendCodeUnbindOpenweixin=false and no
			// stored code.
			if (StringUtils.isEmpty(securePhone)) {
				stateData.put("sendCodeUnbindOpenweixin", false);
				String newNonce = NonceUtil.generate(stateData);
				UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，未绑定安全手机");
				DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(1,
						"发送失败，未绑定安全手机", data);
				return response;
			}
			// 安全模板相关
			Map<String, String> smsTplParams = new HashMap<>();
			// Same parameter set as the bind SMS, with operation set to the unbind text and the
			// unbind template key and text.
			smsTplParams.put("prefix", smsPrefix);
			smsTplParams.put("name", user.getName());
			smsTplParams.put("operation", "解绑微信");
			smsTplParams.put("code", code);
			smsTplParams.put("username", CurrentUserUtil.currentUsername());
			String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin, smsTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin, smsTplParams);
			
			// The send runs before the state changes. If it throws, the client keeps its previous
			// nonce.
			CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
			break;
		case "emailAddress":
			// 判断是否已绑定安全邮箱，否则提示该功能需转到绑定安全邮箱界面
			String secureEmail = safety.getSecureEmail();
			if (StringUtils.isEmpty(secureEmail)) {
				stateData.put("sendCodeUnbindOpenweixin", false);
				String newNonce = NonceUtil.generate(stateData);
				UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，未绑定安全邮箱");
				DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(1,
						"发送失败，未绑定安全邮箱", data);
				return response;
			}
			// 安全模板相关
			Map<String, String> emailTplParams = new HashMap<>();
			// The unbind email gets name, operation and code only.
			emailTplParams.put("name", user.getName());
			emailTplParams.put("operation", "解绑微信");
			emailTplParams.put("code", code);
			String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin, emailTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin, emailTplParams);
			
			CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
			break;
		default:
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.checkType.not.support");
		}
		// The unbind code and its send time are stored under the unbind keys, separate from any
		// bind code.
		stateData.put("sendCodeUnbindOpenweixin", true);
		stateData.put("codeUnbindOpenweixin", code);
		stateData.put("codeUnbindOpenweixinCreatedAt", System.currentTimeMillis());
		String newNonce = NonceUtil.generate(stateData);
		UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");

		DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(0,
				"发送成功", data);
		return response;
	}

	/**
	 * 解绑微信- 2.1 验证验证码
	 * 
	 * @param userSecurityMobileCheckCodeUnbindOpenweixinRequest
	 * @return
	 */
	@ApiOperation(value = "解绑微信 - 2.1 验证验证码", notes = "解绑微信 - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationOpenweixinCheckCodeUnbindOpenweixin")
	@RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindOpenweixin", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData> checkCodeUnbindOpenweixin(@RequestBody UserFederationOpenweixinCheckCodeUnbindOpenweixinRequest userSecurityMobileCheckCodeUnbindOpenweixinRequest) {
		String nonce = userSecurityMobileCheckCodeUnbindOpenweixinRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		String code = userSecurityMobileCheckCodeUnbindOpenweixinRequest.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.nonce.error");
		}
		// The gate here matches sendCodeUnbindOpenweixin, so an unbind nonce is required in either
		// mode.
		if(identityAuthCheckPasswordEnabled) {
			if (!(originStateData.containsKey("initUnbindOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			if (!(originStateData.containsKey("checkPasswordUnbindOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}
		
		// 限制验证码验证次数
		int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindOpenweixin"))) : 0;
		// A count of 3 blocks further checks here and further sends in sendCodeUnbindOpenweixin.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.code.error");
		}

		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message = null;
		UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData();
		// Step 3 is returned in every branch below; success and failure differ only in the flag,
		// the counter and the response code.
		int step = 3;
		// 判断验证码是否相等
		String originCodeUnbindOpenweixin = String.valueOf(originStateData.get("codeUnbindOpenweixin"));
		// The submitted code is compared without regard to letter case against the code
		// sendCodeUnbindOpenweixin stored.
		if (!code.equalsIgnoreCase(originCodeUnbindOpenweixin)) {
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkCodeUnbindOpenweixin", false);
			// Each miss raises the count; when it reaches 3 the message switches to the
			// too-many-failures text.
			errorTimes += 1;
			stateData.put("errorTimesCheckCodeUnbindOpenweixin", errorTimes);
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
			responseCode = 1;
			message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
		} else {
			// 验证验证码创建时间是否过期
			long originCodeUnbindOpenweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindOpenweixinCreatedAt")));
			// A matching code older than 300000 ms (five minutes) is treated as a failure and
			// counted.
			if (System.currentTimeMillis() - originCodeUnbindOpenweixinCreatedAt > 5 * 60 * 1000) {
				stateData.put("userId", userId);
				stateData.put("step", step);
				stateData.put("checkCodeUnbindOpenweixin", false);
				errorTimes += 1;
				stateData.put("errorTimesCheckCodeUnbindOpenweixin", errorTimes);
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
				responseCode = 1;
				message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
			} else {
				stateData.put("userId", userId);
				stateData.put("step", step);
				stateData.put("checkCodeUnbindOpenweixin", true);
				// Success sets the flag unbindOpenweixin accepts and, unlike bind-side checkCode,
				// resets the code counter to 0.
				stateData.put("errorTimesCheckCodeUnbindOpenweixin", 0);
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证成功");
				responseCode = 0;
				message = "验证成功";
			}
		}
		DefaultApiResponse<UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
		return response;

	}
	
	/**
	 * 解绑微信- 2.1 验证安全问题
	 * 
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "解绑微信 - 2.1 验证安全问题", notes = "解绑微信 - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationOpenweixinCheckQuestionUnbindOpenweixin")
	@RequestMapping(method = RequestMethod.POST, path = "/checkQuestionUnbindOpenweixin", consumes = {
			MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
					MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData> checkQuestionUnbindOpenweixin(
			@RequestBody UserFederationOpenweixinCheckQuestionUnbindOpenweixinRequest request) {
		
		String nonce = request.getNonce();
		if (StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.parameter.error");
		}
		String question = request.getQuestion();
		String answer = request.getAnswer();
		if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.nonce.error");
		}
		if(identityAuthCheckPasswordEnabled) {
			if (!(originStateData.containsKey("initUnbindOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			if (!(originStateData.containsKey("checkPasswordUnbindOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}
		
		// Step 3 is returned on success; a wrong answer drops it to 2.
		int step = 3;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message = null;
		// 限制安全问题验证次数
		int errorTimes = originStateData.containsKey("errorTimesCheckQuestionUnbindOpenweixin")
				? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckQuestionUnbindOpenweixin")))
				: 0;
		// The unbind question check keeps its own counter; three misses make later attempts throw
		// here.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.check.error");
		}
		UserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData data = new UserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData();
		// 判断安全问题答案是否正确
		Safety safety = this.safetyService.getUserSafety(userId);
		if (safety == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.safety.not.exist");
		}
		// The answer must exactly match the answer stored with whichever question equals the
		// submitted text.
		if ((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
				|| (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))) {
			stateData.put("userId", userId);
			stateData.put("step", step);
			// A correct answer sets the unbind question flag and clears its counter.
			stateData.put("checkQuestionUnbindOpenweixin", true);
			stateData.put("errorTimesCheckQuestionUnbindOpenweixin", 0);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");
			responseCode = 0;
			message = "验证成功";
		}else {
			// A wrong answer returns step 2 and code 1, and the count rises by one.
			step = 2;
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkQuestionUnbindOpenweixin", false);
			errorTimes += 1;
			stateData.put("errorTimesCheckQuestionUnbindOpenweixin", errorTimes);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，当前问题答案不正确");
			responseCode = 1;
			message = "验证失败，当前问题答案不正确";
		}
		DefaultApiResponse<UserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
				responseCode, message, data);
		return response;

	}
	
	/**
	 * 解绑微信 - 2.1 验证OTP令牌
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "解绑微信 - 2.1 验证OTP令牌", notes = "解绑微信 - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationOpenweixinCheckOtpCode")
	@RequestMapping(method = RequestMethod.POST, path = "/checkOtpCodeUnbindOpenweixin", consumes = {
			MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
					MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCodeUnbindOpenweixin(
			@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {
		String nonce = request.getNonce();
		if (StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.parameter.error");
		}
		String code = request.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.nonce.error");
		}
		if(identityAuthCheckPasswordEnabled) {
			if (!(originStateData.containsKey("initUnbindOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			if (!(originStateData.containsKey("checkPasswordUnbindOpenweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindOpenweixin"))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}
		
		// 限制验证码验证次数
		int errorTimes = originStateData.containsKey("errorTimesByCheckOtpCodeUnbindOpenweixin")
				? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCodeUnbindOpenweixin")))
				: 0;
		// The unbind OTP counter, separate from the bind OTP counter, allows three misses.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.code.error");
		}

		int step = 3;
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message = null;
		UserFederationSafetyCheckOtpCodeResponseData data = new UserFederationSafetyCheckOtpCodeResponseData();
		// 判断验证码是否相等
		Safety safety = this.safetyService.getUserSafety(userId);
		if (safety == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.safety.not.exist");
		}

		String otpSecret = safety.getOtpSecret();
		// The expected code is computed now from the stored OTP secret and compared ignoring
		// letter case.
		String totp = TOTPUtils.generate(otpSecret);
		
		if (!code.equalsIgnoreCase(totp)) {
			step = 2;
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkOtpCodeUnbindOpenweixin", false);
			errorTimes += 1;
			stateData.put("errorTimesByCheckOtpCodeUnbindOpenweixin", errorTimes);
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			// Remaining tries are 3 - errorTimes; a third miss shows the too-many-failures text
			// instead.
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
			responseCode = 1;
			message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
		} else {
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkOtpCodeUnbindOpenweixin", true);
			// Success sets the unbind OTP flag and clears its counter.
			stateData.put("errorTimesByCheckOtpCodeUnbindOpenweixin", 0);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");
			responseCode = 0;
			message = "验证成功";
		}
		DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> response = new DefaultApiResponse<>(
				responseCode, message, data);
		return response;
	}

	/**
	 * 解绑微信 - 3 解绑
	 * 
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "解绑微信 - 3 解绑", notes = "解绑微信 - 3 解绑", nickname = "personalSecurityCenterUserFederationOpenweixinUnbindOpenweixin")
	@RequestMapping(method = RequestMethod.POST, path = "/unbindOpenweixin", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<UserFederationOpenweixinUnbindOpenweixinResponseData> unbindOpenweixin(@RequestBody UserFederationOpenweixinUnbindOpenweixinRequest request) {
		// 授权日志
		String logContent = "解除绑定微信";
		// The audit entry is written before validation, so failed unbind calls are logged as well.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.nonce.error");
		}
		// In true mode any of the four unbind pass flags allows the unbind, the password flag
		// included.
		if(identityAuthCheckPasswordEnabled) {
			// 四选一
			if (!((originStateData.containsKey("checkPasswordUnbindOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindOpenweixin"))))

					|| (originStateData.containsKey("checkCodeUnbindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindOpenweixin"))))
							
					|| (originStateData.containsKey("checkQuestionUnbindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindOpenweixin")))
							
					|| (originStateData.containsKey("checkOtpCodeUnbindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeUnbindOpenweixin"))))))) {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}else {
			// 三选一 
			if ((originStateData.containsKey("checkCodeUnbindOpenweixin")
					&& Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindOpenweixin"))))
							
					|| (originStateData.containsKey("checkQuestionUnbindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindOpenweixin")))
					|| (originStateData.containsKey("checkOtpCodeUnbindOpenweixin")
							&& Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeUnbindOpenweixin")))))) {
			} else {
				throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.step.error");
			}
		}
		
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.federation.openweixin.userId.error");
		}
		User user = this.userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "exception.user.not.exist");
		}
		int responseCode = 0;
		String message = null;
		UserFederationOpenweixinUnbindOpenweixinResponseData data = new UserFederationOpenweixinUnbindOpenweixinResponseData();

		// The binding is looked up by the user's id and uid under type openweixin.
		Federation federation = federationService.load(user.getId(), user.getUid(), "openweixin");
		// With no binding found, the call still reports success with step 0, so repeating an
		// unbind gives the same answer.
		if (federation == null) {
			// 未绑定微信，不需要解绑
			data.setMessage("解绑成功");
			data.setStep(0);
			responseCode = 0;
			message = "解绑成功";
		} else {
			// The delete returns a boolean. True gives step 0 and code 0; false gives step 1 and
			// code 1, and no nonce is returned for a retry.
			boolean ret = federationService.deleteByFederatedTypeUserId("openweixin", user.getId(), user.getUid(), federation.getFederatedId());
			if (ret) {
				data.setMessage("解绑成功");
				data.setStep(0);
				responseCode = 0;
				message = "解绑成功";
			} else {
				data.setMessage("解绑失败");
				data.setStep(1);
				responseCode = 1;
				message = "解绑失败";
			}
		}

		DefaultApiResponse<UserFederationOpenweixinUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
		return response;
	}
}
