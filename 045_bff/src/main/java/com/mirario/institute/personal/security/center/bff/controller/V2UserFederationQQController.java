/*
 * Serves the signed-in user's endpoints for linking and unlinking an external account of
 * federation type "qq", with each change guarded by a multi-step identity check. No flow state is
 * kept on the server. Every step recovers a map from the submitted nonce with NonceUtil.verify,
 * checks that the map's userId is the current user and that the flags of the required earlier step
 * are set, writes its outcome, codes, timestamps and failure counters into the same map, and
 * returns a new nonce from NonceUtil.generate. Binding runs initQq, then a password check and/or a
 * code (sendCode then checkCode), security-question or OTP check, then bindQq; unbinding follows
 * the same pattern with the UnbindQq endpoints and keys. The identityAuthCheckPasswordEnabled
 * switch and the loaded flow config decide which of these steps are required or skipped.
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
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqBindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqCheckCodeUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqCheckPasswordUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqCheckQuestionUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqSendCodeUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq.UserFederationQqUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.data.UserFederationSafetyCheckOtpCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqBindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqCheckCodeUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqCheckPasswordUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqCheckQuestionUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqInitQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqInitUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqSendCodeUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data.UserFederationQqUnbindQqResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every endpoint below follows one protocol. It rejects missing inputs, recovers the state map
 * from the submitted nonce, checks the flags an earlier step must have set, and checks that the
 * state's userId is the signed-in user. It then puts new values into that same map and returns a
 * freshly generated nonce. The injected fields carry no per-request data, so a flow's progress,
 * counters, codes and timestamps exist only inside the nonce the caller sends back.
 */
@LicenseControlSwitch(funcs = {"A-02-03"})
@Api(value = "v2-user-federation-qq", tags = "v2-user-federation-qq", description = "保护接口 - 用户的联合登录信息 - QQ")
@RestController
@RequestMapping("/api/v2/user/federation/qq")
public class V2UserFederationQQController {

	// Supplies the User record by id in the code-sending, checking and final steps. In bindQq it
	// also looks users up by uid to decide whether an existing link belongs to a live account.
	@Autowired
	private UserService userService;

	// Loads the Safety record holding the secure phone, the secure e-mail, the two security
	// questions with their answers, and the OTP secret. These values decide both which step
	// follows the password check and what each check compares against.
	@Autowired
	private SafetyService safetyService;

	// Reads, inserts and deletes link records keyed by the federation type "qq". Only bindQq and
	// unbindQq call its methods.
	@Autowired
	private FederationService federationService;

	// Loads the account by username and verifies the submitted password in the two password-check
	// endpoints.
	@Autowired
	private SecurityAccountService securityAccountService;
	
    // load() supplies the SecurityFlowConfig whose verificationEnabled flag lets the
    // password-check endpoints skip the second step. The loaded object is also returned to the
    // caller.
    @Autowired
	private SecurityFlowConfigService securityFlowConfigService;

	// Default text for the binding-code e-mail, which the property can override. sendCode fills
	// {name} and {code} from its parameter map, and the five-minute validity the text states is
	// the window that checkCode enforces.
	@Value("${email.template.userFederationQqSendCode:{name}：您正在绑定QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationQqSendCode;

	// Default text for the unbinding-code e-mail, filled with {name} and {code} in
	// sendCodeUnbindQq. Its five-minute validity matches the expiry checked in checkCodeUnbindQq.
	@Value("${email.template.userFederationQqSendCodeUnbindQq:{name}：您正在解绑QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationQqSendCodeUnbindQq;
	
	// Default text for the binding-code SMS. It adds a {prefix} placeholder in front of {name} and
	// {code}, which sendCode fills from smsPrefix.
	@Value("${sms.template.userFederationQqSendCode:{prefix}{name}：您正在绑定QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationQqSendCode;

	// Default text for the unbinding-code SMS, filled in sendCodeUnbindQq with the same parameters
	// as the binding SMS.
	@Value("${sms.template.userFederationQqSendCodeUnbindQq:{prefix}{name}：您正在解绑QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationQqSendCodeUnbindQq;
	
	// These four codes equal the property keys of the four templates above. Each is passed to
	// TemplateUtil.replaceParams next to the default text of the same key.
	private String emailTemplateCodeUserFederationQqSendCode = "email.template.userFederationQqSendCode";

	private String emailTemplateCodeUserFederationQqSendCodeUnbindQq = "email.template.userFederationQqSendCodeUnbindQq";

	private String smsTemplateCodeUserFederationQqSendCode = "sms.template.userFederationQqSendCode";

	private String smsTemplateCodeUserFederationQqSendCodeUnbindQq = "sms.template.userFederationQqSendCodeUnbindQq";

	// Fills the {prefix} SMS placeholder; with the property unset, the value is the empty string.
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";
	
	// Selects between two step orders. When true, the code, question and OTP checks need only the
	// init flag, and bind or unbind accepts a passed password check as well as any other check.
	// When false, those checks need a passed password check, the final step ignores the password
	// flag, and the password check may jump straight to step 3. Both init endpoints report this
	// value to the caller.
	@Value("${identityAuth.checkPassword.enabled:false}")
	private Boolean identityAuthCheckPasswordEnabled = false;

	// Audit sink called first in bindQq and unbindQq, before the nonce is checked, so a request
	// that is later rejected is still logged.
	@Autowired
	private AuthxLogCallback authxLogCallback;

	// Base of every federated login URL. The property has no default, so it has to be set for the
	// placeholder to resolve. With a prefix of /cas, the bind URL becomes
	// /cas/federation/federated/qq.
	@Value("${cas.server.prefix}")
	private String casServerPrefix;

	// Turns the federatedCode sent to bindQq into the external account's id, name and logo.
	@Autowired
	private FederatedService federatedService;
	
	/**
	 * 未绑定，绑定QQ
	 */
	@ApiOperation(value = "绑定QQ - 0 初始化", notes = "绑定QQ - 0 初始化", nickname = "personalSecurityCenterUserFederationQqInitQq")
	@RequestMapping(method = RequestMethod.GET, path = "/initQq")
	public DefaultApiResponse<UserFederationQqInitQqResponseData> initQq(@RequestParam(name = "federatedName", required = false) String federatedName) {

		// Starts the binding flow with no check beyond the signed-in user. A blank or absent
		// federatedName falls back to "qq", so federatedName=abc yields prefix +
		// /federation/federated/abc, and no parameter yields prefix + /federation/federated/qq.
		String federatedUrl = casServerPrefix + "/federation/federated/" +
				(StringUtils.isBlank(federatedName) ? "qq" : federatedName);

		int step = 1;

		// 获取当前用户
		String userId = CurrentUserUtil.currentUserId();

		// 准备并生成nonce
		Map<String, Object> stateData = new HashMap<>();
		// The userId sealed into the nonce is compared with the signed-in user by every later
		// step, so a nonce issued to one user is refused for another.
		stateData.put("userId", userId);
		stateData.put("step", step);
		// checkPassword accepts only state carrying this flag. With
		// identityAuthCheckPasswordEnabled true, the code, question and OTP checks accept it too.
		stateData.put("initQq", true);

		// 记录联合登录配置信息
		stateData.put("federatedName", federatedName);
		// federatedName is stored as received, possibly null. checkCode reads it back and uses
		// "qq" when it is null, whereas the URL stored next already has the fallback applied.
		stateData.put("federatedUrl", federatedUrl);

		// The whole map goes into the nonce and nothing is kept on the server, so the caller must
		// send this nonce to the next step.
		String newNonce = NonceUtil.generate(stateData);

		UserFederationQqInitQqResponseData data = new UserFederationQqInitQqResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");

		data.setFederatedUrl(federatedUrl);

		// Tells the caller whether SMS sending by username is enabled and, on the next line, which
		// step order the server will enforce.
		data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
		data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);

		DefaultApiResponse<UserFederationQqInitQqResponseData> response = new DefaultApiResponse<UserFederationQqInitQqResponseData>(0, "初始化成功", data);
		
		return response;
	}
		
	@ApiOperation(value = "绑定QQ - 1 验证用户密码", notes = "绑定QQ - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationQqCheckPassword")
	@RequestMapping(method = RequestMethod.POST, path = "/checkPassword", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqCheckPasswordResponseData> checkPassword(@RequestBody UserFederationQqCheckPasswordRequest request) {

		String nonce = request.getNonce();
		// Bind step 1. Missing inputs raise DefaultErrorException carrying status value 500 and a
		// message key, rather than returning a response with code 1.
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		String password = request.getPassword();
		if(password == null || password.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		// verify checks the nonce and copies its state into originStateData. On false, the map's
		// contents are not used and the request is refused.
		boolean ok = NonceUtil.verify(nonce, originStateData);
		
		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		// Flags are read through String.valueOf and then Boolean.valueOf, which yields true only
		// for "true" in any letter case. A stored Boolean and its string form therefore both work,
		// and an absent key counts as false.
		if(!originStateData.containsKey("initQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
		}
		
		//错误次数判断
		int errorTimes = originStateData.containsKey("errorTimesCheckPasswordBindQq") ?  
				Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordBindQq"))).intValue() : 0;
		// The failure count travels inside the nonce. Counts 0, 1 and 2 may still try, and each
		// wrong password returns a nonce carrying count + 1. After three wrong passwords in one
		// chain, the next attempt is refused here; a correct password resets the count to 0.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.check.error");
		}

		// 获取当前用户
		// 此处目的在于，本次验证用户密码的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		// String.valueOf turns a missing userId into the text "null", which does not equal the
		// current id, so such state is refused.
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		// On success the result is step 2, unless the flow config below moves it to 3.
		int step = 2;
				
		String username = CurrentUserUtil.currentUsername();
		// The account is found by username, not by the id compared above. Its stored password is
		// what checkPassword verifies against.
		SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
		if(securityAccountModel == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}
		
		// 在原stateData基础上，进行更新
		Map<String, Object> stateData = originStateData;
		
		// A wrong password is answered with response code 1 and a new nonce instead of an
		// exception, so the caller can retry within the same chain while the counter grows.
		if(!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
			step = 1;
			// 更新stateData
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkPasswordBindQq", false);
			
			// Example: a nonce with count 2 plus a wrong password yields a nonce with count 3, and
			// the next call then fails at the count check.
			stateData.put("errorTimesCheckPasswordBindQq", errorTimes + 1);
			
			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			UserFederationQqCheckPasswordResponseData data = new UserFederationQqCheckPasswordResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，密码错误");

			DefaultApiResponse<UserFederationQqCheckPasswordResponseData> response = new DefaultApiResponse<UserFederationQqCheckPasswordResponseData>(1, "验证失败，密码错误", data);

			return response;
		}
		// Loaded only after the password matches, and returned in the response even when the
		// switch is on and the config does not affect the step.
		SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
		// Only with the switch off can a passed password skip step 2: either verification is
		// disabled globally, or the user has no usable second factor. Example: verification on, no
		// phone, no e-mail, question1 set but question2 blank gives questionBinded false, so step
		// becomes 3.
		if(!identityAuthCheckPasswordEnabled){
			//验证步骤全局启动
			boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
			if(!verificationEnabled){
				//关闭则绕过验证方式直接绑定
				step = 3;
			}
			if(verificationEnabled){
				//开启 判断手机、邮箱或密保问题是否绑定。若均未绑定，则直接进入步骤3
				Safety safety = safetyService.getUserSafety(userId);
				// A phone counts as bound only if communicator, given the stored phone and the
				// username, returns a non-blank value. The raw stored phone alone does not decide
				// it.
				boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
				boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
				boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
				if(!mobileBinded && !emailAddressBinded && !questionBinded){
					step = 3;
				}
			}
		}
		// 更新stateData
		stateData.put("userId", userId);
		// With the switch off, sendCode, checkCode, checkQuestion and checkOtpCode require
		// checkPasswordBindQq to be true, so the next put is what opens them.
		stateData.put("step", step);
		stateData.put("checkPasswordBindQq", true);
		// When step 2 is skipped, the code flag is set as well. With the switch off, bindQq
		// ignores the password flag and needs a code, question or OTP flag.
		if (step == 3){
			stateData.put("checkCodeBindQq", true);
		}
		// Resetting here means earlier wrong passwords stop counting once one attempt succeeds.
		stateData.put("errorTimesCheckPasswordBindQq", 0);

		// 构建QQ联合登录链接
		String federatedUrl = casServerPrefix + "/federation/federated/" + "qq";

		// 生成新的state-nonce
		String newNonce = NonceUtil.generate(stateData);
		
		// Success returns the new nonce, the step, the loaded flow config, and a federated URL
		// built with the fixed name "qq".
		UserFederationQqCheckPasswordResponseData data = new UserFederationQqCheckPasswordResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("验证成功");
		data.setSecurityFlowConfig(securityFlowConfig);

		data.setFederatedUrl(federatedUrl);

		DefaultApiResponse<UserFederationQqCheckPasswordResponseData> response = new DefaultApiResponse<UserFederationQqCheckPasswordResponseData>(0, "验证成功", data);
		
		return response;
	}
		
	
	@ApiOperation(value = "绑定QQ - 2.0 发送验证码", notes = "绑定QQ - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationQqSendCode")
	@RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqSendCodeResponseData> sendCode(@RequestBody UserFederationQqSendCodeRequest userFederationQqSendCodeRequest) {

		// Bind step 2.0. Generates a one-time code, sends it by SMS or e-mail according to
		// checkType, and stores the code with its send time in the state for checkCode.
		String nonce = userFederationQqSendCodeRequest.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// Only "mobile" and "emailAddress" are handled. Any other value passes this check but is
		// refused later by the switch default.
		String checkType = userFederationQqSendCodeRequest.getCheckType();
		if(checkType == null || checkType.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);

		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		// The required prior flag depends on the switch: the init flag alone when it is on, a
		// passed password check when it is off.
		if(identityAuthCheckPasswordEnabled){
			if(!originStateData.containsKey("initQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			if(!originStateData.containsKey("checkPasswordBindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}

		//错误次数判断
		int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindQq") ?  Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindQq"))).intValue() : 0;
		// This counter is the one checkCode increments. After three wrong or expired codes, a new
		// code can no longer be requested within this chain either.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.code.error");
		}

		// The step stays 1 because a code has yet to be checked.
		int step = 1;

		// 获取当前用户
		// 此处目的在于，本次发送验证码的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		// Both records are needed before sending: User for the name in the message, Safety for the
		// destination.
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}	

		Safety safety = safetyService.getUserSafety(userId);
		if(safety == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.safety.not.exist");
		}		

		// 在原stateData基础上，进行更新
		Map<String, Object> stateData = originStateData;
		// stateData aliases originStateData rather than copying it, so the puts below change the
		// map that was decoded from the nonce.
		stateData.put("userId", userId);
		stateData.put("step", step);
		
		//限制1分钟之内不能再次发送验证码
		long now = System.currentTimeMillis();
		// Resend limit; -1 means no code was sent yet. Example: a code stamped at 1,000,000 ms and
		// now at 1,030,000 ms gives 30,000 < 60,000, so the request is refused with a new nonce
		// that keeps the old timestamp; at 1,061,000 ms a new code is sent. Math.abs also refuses
		// a stamp up to a minute in the future.
		long codeCreatedAt = -1;
		if(originStateData.containsKey("codeBindQqCreatedAt")) {
			codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindQqCreatedAt")));
		}
		if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 1 * 60 * 1000) {
			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			UserFederationQqSendCodeResponseData data = new UserFederationQqSendCodeResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");

			DefaultApiResponse<UserFederationQqSendCodeResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeResponseData>(1, "发送失败，发送太频繁了", data);
			return response;
		}
		// The 4-character code is generated before the destination is known. If sending is refused
		// below, it is dropped and never stored.
		String code = CodeUtil.generate(4);
		switch(checkType) {
			case "mobile":
				// The destination comes from communicator, given the stored phone and the
				// username. checkPassword uses the same test to decide whether a phone is bound.
				String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
				if(StringUtils.isEmpty(securePhone)) {
					// With no phone, the flag is set false and no timestamp is written. The resend
					// limit therefore does not start, and the caller can retry at once with
					// e-mail.
					stateData.put("sendCodeBindQq", false);
					
					// 生成新的state-nonce
					String newNonce = NonceUtil.generate(stateData);

					UserFederationQqSendCodeResponseData data = new UserFederationQqSendCodeResponseData();
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("发送失败，未绑定安全手机");

					DefaultApiResponse<UserFederationQqSendCodeResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeResponseData>(1, "发送失败，未绑定安全手机", data);
					return response;
				}

				// The map offers prefix, name, operation, code and username. The default template
				// uses prefix, name and code; the rest are available to a configured template.
				Map<String, String> smsTplParams = new HashMap<>();
				smsTplParams.put("prefix", smsPrefix);
				smsTplParams.put("name", user.getName());
				smsTplParams.put("operation", "绑定QQ");
				smsTplParams.put("code", code);
				smsTplParams.put("username", CurrentUserUtil.currentUsername());
				String contentMobile = TemplateUtil.replaceParams(
						"sms-template",
						smsTemplateCodeUserFederationQqSendCode,
						smsTemplateUserFederationQqSendCode,
						smsTplParams);

				// Sending happens before the code and timestamp are stored. If sending throws, the
				// method ends without a new nonce and the caller keeps the previous state.
				CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
				
				break;
			case "emailAddress":
				String secureEmail = safety.getSecureEmail();
				// As in the phone case, a missing secure e-mail yields code 1 with sendCodeBindQq
				// false and no timestamp.
				if(StringUtils.isEmpty(secureEmail)) {

					stateData.put("sendCodeBindQq", false);

					// 生成新的state-nonce
					String newNonce = NonceUtil.generate(stateData);

					UserFederationQqSendCodeResponseData data = new UserFederationQqSendCodeResponseData();
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("发送失败，未绑定安全邮箱");

					DefaultApiResponse<UserFederationQqSendCodeResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeResponseData>(1, "发送失败，未绑定安全邮箱", data);
					return response;
				}

				// The e-mail parameters carry only name, operation and code; prefix and username
				// are supplied only to the SMS template.
				Map<String, String> emailTplParams = new HashMap<>();
				emailTplParams.put("name", user.getName());
				emailTplParams.put("operation", "绑定QQ");
				emailTplParams.put("code", code);
				String contentEmail = TemplateUtil.replaceParams(
						"email-template",
						emailTemplateCodeUserFederationQqSendCode,
						emailTemplateUserFederationQqSendCode,
						emailTplParams);

				CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);

				break;
			default:
				// An unsupported checkType throws after the rate-limit check, so it is reported
				// only when no code was sent in the last minute.
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.checkType.not.support");
		}

		// 更新stateData
		stateData.put("sendCodeBindQq", true);
		// The code is kept inside the state carried by the nonce, and checkCode compares the
		// submitted code with this value.
		stateData.put("codeBindQq", code);

		//发送验证码成功 保留验证时效
		stateData.put("codeBindQqCreatedAt", System.currentTimeMillis());

		// 生成新的state-nonce
		String newNonce = NonceUtil.generate(stateData);

		// The code and timestamp carried by this nonce are what checkCode reads, so the caller
		// must pass this nonce on to it.
		UserFederationQqSendCodeResponseData data = new UserFederationQqSendCodeResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");

		DefaultApiResponse<UserFederationQqSendCodeResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeResponseData>(0, "发送成功", data);

		return response;
	}


	@ApiOperation(value = "绑定QQ - 2.1 验证验证码", notes = "绑定QQ - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationQqCheckCode")
	@RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqCheckCodeResponseData> checkCode(@RequestBody UserFederationQqCheckCodeRequest userFederationQqCheckCodeRequest) {

		// Bind step 2.1 for a code sent by sendCode. It compares the submitted code, then checks
		// its age, and on success returns the federated URL.
		String nonce = userFederationQqCheckCodeRequest.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		String code = userFederationQqCheckCodeRequest.getCode();
		if(code == null || code.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);

		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		// The prior-flag rule is the same as in sendCode; the flag that sendCode itself sets is
		// not examined.
		if(identityAuthCheckPasswordEnabled){
			if(!originStateData.containsKey("initQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			if(!originStateData.containsKey("checkPasswordBindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}


		//错误次数判断
		int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindQq") ?  Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindQq"))).intValue() : 0;
		// Shares its counter key with sendCode, so three wrong or expired codes close both
		// endpoints for this chain.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.code.error");
		}

		// Success keeps step 2, while a wrong or expired code moves it back to 1.
		int step = 2;

		// 获取当前用户
		// 此处目的在于，本次验证验证码的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		// 在原stateData基础上，进行更新
		Map<String, Object> stateData = originStateData;

		int responseCode = 0;
		String message = null;

		UserFederationQqCheckCodeResponseData data = new UserFederationQqCheckCodeResponseData();

		// The stored code is read as text and compared ignoring letter case, so "aB3x" matches
		// "AB3X".
		String originCode = String.valueOf(originStateData.get("codeBindQq"));

		// 检查验证码
		if(!code.equalsIgnoreCase(originCode)) {
			// A wrong code increments the counter and sends the too-many-failures message exactly
			// when the new count reaches 3. Example: count 1 becomes 2 with the wrong-code
			// message; count 2 becomes 3 with the too-many message, and the next call is refused
			// before any comparison.
			step = 1;
			// 更新stateData
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkCodeBindQq", false);
			//验证错误次数
			errorTimes += 1;
			stateData.put("errorTimesCheckCodeBindQq", errorTimes);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
		} else {
			// Expiry is checked only after the code matches. Example: stamped at 1,000,000 ms and
			// checked at 1,400,000 ms gives 400,000 > 300,000, so the correct code counts as
			// expired and raises the counter; at exactly 300,000 ms it is still accepted.
			long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindQqCreatedAt")));
			long check = System.currentTimeMillis() - originCodeCreatedAt;
			if (check > 5 * 60 * 1000) {
				step = 1;
				// 更新stateData
				stateData.put("userId", userId);
				stateData.put("step", step);
				stateData.put("checkCodeBindQq", false);
				//验证错误次数
				errorTimes += 1;
				stateData.put("errorTimesCheckCodeBindQq", errorTimes);

				// 生成新的state-nonce
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

				responseCode = 1;
				message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
			} else {

				String federatedName = "qq";

				// 未记录联合登录名称时，采用默认QQ联合登录
				if (originStateData.containsKey("federatedName") && originStateData.get("federatedName") != null) {
					// federatedName comes from initQq, and a null or absent value keeps "qq". A
					// flow started without the parameter therefore links to prefix +
					// /federation/federated/qq.
					federatedName = String.valueOf(originStateData.get("federatedName"));
				}

				// 构建QQ联合登录链接
				String federatedUrl = casServerPrefix + "/federation/federated/" + federatedName;

				// 更新stateData
				stateData.put("userId", userId);
				stateData.put("step", step);
				// This flag satisfies bindQq in both switch modes. The failure counter is left
				// unchanged on success.
				stateData.put("checkCodeBindQq", true);

				// 生成新的state-nonce
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证成功");

				data.setFederatedUrl(federatedUrl);

				responseCode = 0;
				message = "验证成功";
			}
		}

		// Failures set responseCode 1 instead of throwing, so the caller receives the new nonce
		// with the raised count.
		DefaultApiResponse<UserFederationQqCheckCodeResponseData> response = new DefaultApiResponse<UserFederationQqCheckCodeResponseData>(responseCode, message, data);

		return response;
	}

	@ApiOperation(value = "绑定QQ - 2.1 验证安全问题", notes = "绑定QQ - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationQqCheckQuestion")
	@RequestMapping(method = RequestMethod.POST, path = "/checkQuestion", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqCheckQuestionResponseData> checkQuestion(@RequestBody UserFederationQqCheckQuestionRequest request) {
		String nonce = request.getNonce();
		// Bind step 2.1 by security question. isBlank also rejects a nonce, question or answer
		// made only of whitespace.
		if(StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		String question = request.getQuestion();
		String answer = request.getAnswer();
		if(StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);

		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		// Same prior-flag rule as sendCode and checkCode, chosen by the switch.
		if(identityAuthCheckPasswordEnabled){
			if(!originStateData.containsKey("initQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			if(!originStateData.containsKey("checkPasswordBindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}

		// 进入步骤3
		int step = 3;

		// 获取当前用户
		// 此处目的在于，本次验证安全问题的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		// The User record is loaded only to confirm the user exists; none of its fields are used
		// afterwards.
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		// 在原stateData基础上，进行更新
		Map<String, Object> stateData = originStateData;

		int responseCode = 0;
		String message = null;

		UserFederationQqCheckQuestionResponseData data = new UserFederationQqCheckQuestionResponseData();

		Safety safety = safetyService.getUserSafety(userId);
		// The Safety record supplies the two stored questions and answers. The match below needs
		// the submitted question to equal one stored question and the answer to equal that
		// question's own answer, both through String.equals, so case and spacing count. Example:
		// question 2's exact text with question 2's answer passes whatever question 1 holds.
		if(safety == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.safety.not.exist");
		}

		// 检查安全问题是否匹配
		if(
			(safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)) ||
			(safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))
		) {
			// 更新stateData
			stateData.put("userId", userId);
			// On a match, the step becomes 3 and checkQuestionBindQq becomes true, which bindQq
			// accepts in both switch modes.
			stateData.put("step", step);
			stateData.put("checkQuestionBindQq", true);

			// 构建QQ联合登录链接
			String federatedUrl = casServerPrefix + "/federation/federated/" + "qq";

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");

			data.setFederatedUrl(federatedUrl);

			responseCode = 0;
			message = "验证成功";
		} else {
			step = 2;
			// 更新stateData
			stateData.put("userId", userId);
			// A mismatch returns step 2 with code 1, the flag set false, and a new nonce for
			// another attempt.
			stateData.put("step", step);
			stateData.put("checkQuestionBindQq", false);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，当前问题答案不正确");

			responseCode = 1;
			message = "验证失败，当前问题答案不正确";
		}

		DefaultApiResponse<UserFederationQqCheckQuestionResponseData> response = new DefaultApiResponse<UserFederationQqCheckQuestionResponseData>(responseCode, message, data);

		return response;
	}

	@ApiOperation(value = "绑定QQ - 2.1 验证OTP令牌", notes = "绑定QQ - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationQqCheckOtpCode")
	@RequestMapping(method = RequestMethod.POST, path = "/checkOtpCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCode(@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {
		// Bind step 2.1 by OTP token. It compares the submitted code with the one TOTPUtils
		// derives from the user's stored secret.
		String nonce = request.getNonce();
		if(StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		String code = request.getCode();
		if(code == null || code.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);

		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		if(identityAuthCheckPasswordEnabled){
			if(!originStateData.containsKey("initQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			if(!originStateData.containsKey("checkPasswordBindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}
		
		//获取错误次数
		int errorTimes = originStateData.containsKey("errorTimesByCheckOtpCodeBindQq") ? 
				Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCodeBindQq"))).intValue() : 0;
		// Uses its own counter key, errorTimesByCheckOtpCodeBindQq, separate from the code and
		// password counters, so OTP failures do not block the other checks.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.code.error");
		}
		
		// 步骤进入3
		int step = 3;

		// 获取当前用户
		// 此处目的在于，本次验证OTP Code的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		// 在原stateData基础上，进行更新
		Map<String, Object> stateData = originStateData;

		int responseCode = 0;
		String message = null;

		UserFederationSafetyCheckOtpCodeResponseData data = new UserFederationSafetyCheckOtpCodeResponseData();

		Safety safety = safetyService.getUserSafety(userId);
		if(safety == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.safety.not.exist");
		}

		// 检查OTP Code是否匹配
		String otpSecret = safety.getOtpSecret();
		// The expected code is generated at request time from the stored OTP secret and compared
		// ignoring letter case.
		String totp = TOTPUtils.generate(otpSecret);
		if(!code.equalsIgnoreCase(totp)) {
			step = 2;
			// 更新stateData
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkOtpCodeBindQq", false);
			//验证错误次数
			errorTimes += 1;
			// Example of the message: the first failure stores 1 and reports 2 chances left (3 -
			// 1). The third failure stores 3 and reports too many failures, after which the count
			// check refuses the chain.
			stateData.put("errorTimesByCheckOtpCodeBindQq", errorTimes);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 "+ (3 - errorTimes) + " 次机会");

			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 "+ (3 - errorTimes) + " 次机会";
		} else {
			// 更新stateData
			stateData.put("userId", userId);
			// On success, the step is 3, the OTP flag is set for bindQq, and the OTP counter
			// returns to 0. Unlike the code and question checks, the response carries no federated
			// URL.
			stateData.put("step", step);
			stateData.put("checkOtpCodeBindQq", true);			
			//清除错误次数
			stateData.put("errorTimesByCheckOtpCodeBindQq", 0);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");

			responseCode = 0;
			message = "验证成功";
		}

		DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> response = new DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData>(responseCode, message, data);

		return response;
	}

	/**
	 * 绑定
	 */
	@ApiOperation(value = "绑定QQ - 3 绑定", notes = "绑定QQ - 3 绑定", nickname = "personalSecurityCenterUserFederationQqBindQq")
	@RequestMapping(method = RequestMethod.POST, path = "/bindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqBindQqResponseData> bindQq(@RequestBody UserFederationQqBindQqRequest userFederationQqBindQqRequest) {

		//authx 写入审计日志
		String logContent = "绑定QQ";
		// Bind step 3. The audit entry is written before any input or nonce check. Index 1 of the
		// stack trace is normally this method's own frame, since index 0 is getStackTrace itself.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

		String nonce = userFederationQqBindQqRequest.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// federatedCode is handed to federatedService to fetch the external account's id, name and
		// logo.
		String federatedCode = userFederationQqBindQqRequest.getFederatedCode();
		if(federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);

		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		// The bind gate accepts any passed check. With the switch on: a password, code, question
		// or OTP flag. With the switch off: a code, question or OTP flag only, where the code flag
		// may come from checkPassword's step-3 shortcut. Example: switch off, only
		// checkPasswordBindQq true and step 2 not skipped, so the request is refused.
		if(identityAuthCheckPasswordEnabled){
			//这一步需要有验证记录
			if(!
					(
					(originStateData.containsKey("checkPasswordBindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindQq")))) ||
							(originStateData.containsKey("checkCodeBindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindQq")))) ||
							(originStateData.containsKey("checkQuestionBindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindQq")))) ||
							(originStateData.containsKey("checkOtpCodeBindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeBindQq"))))
					)
			) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			//这一步需要有验证记录
			if(!
					(
							(originStateData.containsKey("checkCodeBindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindQq")))) ||
									(originStateData.containsKey("checkQuestionBindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindQq")))) ||
									(originStateData.containsKey("checkOtpCodeBindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeBindQq"))))
					)
			) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}

		// 获取当前用户
		// 此处目的在于，本次绑定的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		// The external id is looked up among existing "qq" links. A link counts as another user's
		// only when both its userNo differs from the current uid and its userId differs from the
		// current id. A link already held by this user falls through and is bound again.
		UserFederationQqBindQqResponseData data = new UserFederationQqBindQqResponseData();

		// 根据federatedCode查询联合登录方的用户信息
		FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);

		// 联合登录方的 用户ID
		String federatedId = federatedUserInfo.getFederatedId();

		// 联合登录方的 用户信息 nickname
		String federatedInfo = federatedUserInfo.getName();

		// 联合登录方的 用户信息 logo
		String federatedLogo = federatedUserInfo.getLogo();

		// 用户ID，用户唯一标识
		String userNo = user.getUid();

		// 首先根据federatedId查询，根据federatedId判断该QQ账号是否已经绑定了当前用户
		// 返回可能是另一个用户绑定该QQ
		Federation federationBinded = federationService.loadByFederatedTypeId("qq", federatedId);

		// 待绑定QQ账号，若已经绑定其他用户
		if (federationBinded != null &&
				!userNo.equals(federationBinded.getUserNo()) &&
				!userId.equals(federationBinded.getUserId())) {

			// 获取federationBinded绑定的用户是否在系统中已存在，通过用户ID进行判断
			User userById = userService.getUser(federationBinded.getUserId());
			// 通过Uid 查询用户是否存在
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());

			// 若已经存在，则向前端返回错误
			if (userById != null || userByUid != null) {
				// Here the other owner is still present, found by id or by uid, so the link is
				// left untouched and code 1 with step 1 is returned. If neither lookup finds the
				// owner, the link is deleted by type and external id before binding.
				data.setStep(1);
				data.setMessage("绑定失败，该QQ号已经绑定了其他用户");

				DefaultApiResponse<UserFederationQqBindQqResponseData> response = new DefaultApiResponse<UserFederationQqBindQqResponseData>(1, "绑定失败", data);

				return response;

			} else {
				// 若已经绑定其他用户，但绑定的用户在系统中不存在，则先执行解绑
				// 删除这条记录
				federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
			}
		}

		// 绑定
		// 进行绑定QQ账号操作入库
		federationService.bind(userId, userNo, "qq", federatedId, federatedInfo, federatedLogo, null, null);

		// Reached once any link without an existing owner was deleted and federationService.bind
		// stored the current id, uid, "qq", the external id, its name and its logo. The last two
		// bind arguments are passed as null.
		data.setStep(0);
		data.setMessage("绑定成功");

		DefaultApiResponse<UserFederationQqBindQqResponseData> response = new DefaultApiResponse<UserFederationQqBindQqResponseData>(0, "绑定成功", data);

		return response;
	}


	/**
	 * 已绑定，解绑QQ
	 */
	@ApiOperation(value = "解绑Qq - 0 初始化", notes = "解绑Qq - 0 初始化", nickname = "personalSecurityCenterUserFederationQqInitUnbindQq")
	@RequestMapping(method = RequestMethod.GET, path = "/initUnbindQq")
	public DefaultApiResponse<UserFederationQqInitUnbindQqResponseData> initUnbindQq() {
		
		// Starts the unbinding flow. Unlike initQq, it stores and returns no federated name or
		// URL.
		int step = 1;
		
		// 获取当前用户
		String userId = CurrentUserUtil.currentUserId();
		
		// 准备并生成nonce
		Map<String, Object> stateData = new HashMap<>();
		stateData.put("userId", userId);
		stateData.put("step", step);
		// checkPasswordUnbindQq requires this flag rather than initQq, so a nonce from the binding
		// flow cannot start unbinding there.
		stateData.put("initUnbindQq", true);
		
		String newNonce = NonceUtil.generate(stateData);
		
		UserFederationQqInitUnbindQqResponseData data = new UserFederationQqInitUnbindQqResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");

		// Reports the same two settings as initQq, so the caller can see which step order applies.
		data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
		data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);

		DefaultApiResponse<UserFederationQqInitUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqInitUnbindQqResponseData>(0, "初始化成功", data);
		
		return response;
	}
		
	@ApiOperation(value = "解绑QQ - 1 验证用户密码", notes = "解绑QQ - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationQqCheckPasswordUnbindQq")
	@RequestMapping(method = RequestMethod.POST, path = "/checkPasswordUnbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqCheckPasswordUnbindQqResponseData> checkPasswordUnbindQq(@RequestBody UserFederationQqCheckPasswordUnbindQqRequest request) {
		
		// Unbind step 1, with the same logic as checkPassword. Its flags and counter use UnbindQq
		// keys, which the bind endpoints never read.
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}
		
		String password = request.getPassword();
		if(password == null || password.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}
		
		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);
		
		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}
		
		// Only state carrying the flag from initUnbindQq is accepted here, whatever the switch
		// says.
		if(!originStateData.containsKey("initUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindQq")))) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
		}

		//错误次数判断
		int errorTimes = originStateData.containsKey("errorTimesCheckPasswordUnbindQq") ?  
				Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordUnbindQq"))).intValue() : 0;
		// Three wrong passwords in a chain refuse the next attempt; the counter resets to 0 on
		// success below.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.check.error");
		}
		
		// 获取当前用户
		// 此处目的在于，本次验证用户密码的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		int step = 2;
		
		String username = CurrentUserUtil.currentUsername();
		SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
		if(securityAccountModel == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}
		
		// 在原stateData基础上，进行更新
		Map<String, Object> stateData = originStateData;
		
		// A wrong password gives code 1, step 1, the counter raised by one, and a new nonce to
		// retry with.
		if(!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {

			step = 1;

			// 更新stateData
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkPasswordUnbindQq", false);

			stateData.put("errorTimesCheckPasswordUnbindQq", errorTimes + 1);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			UserFederationQqCheckPasswordUnbindQqResponseData data = new UserFederationQqCheckPasswordUnbindQqResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，密码错误");

			DefaultApiResponse<UserFederationQqCheckPasswordUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqCheckPasswordUnbindQqResponseData>(1, "验证失败，密码错误", data);

			return response;
		}

		SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
		// Same step-skip rule as checkPassword. With the switch off, step 3 follows directly when
		// verification is disabled, or when the user has no phone, no e-mail and not both
		// questions.
		if(!identityAuthCheckPasswordEnabled){
			//验证步骤全局启动
			boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
			if(!verificationEnabled){
				//关闭则绕过验证方式直接解绑
				step = 3;
			}
			if(verificationEnabled){
				//开启 判断手机、邮箱或密保问题是否绑定。若均未绑定，则直接进入步骤3
				Safety safety = safetyService.getUserSafety(userId);
				boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
				boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
				boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
				if(!mobileBinded && !emailAddressBinded && !questionBinded){
					step = 3;
				}
			}
		}
				
		// 更新stateData
		stateData.put("userId", userId);
		stateData.put("step", step);
		stateData.put("checkPasswordUnbindQq", true);
		// Setting checkCodeUnbindQq here lets unbindQq pass its gate when step 2 is skipped,
		// because with the switch off that gate ignores the password flag.
		if (step == 3){
			stateData.put("checkCodeUnbindQq", true);
		}
		stateData.put("errorTimesCheckPasswordUnbindQq", 0);

		// 生成新的state-nonce
		String newNonce = NonceUtil.generate(stateData);
		
		// Unlike the bind version, this response carries no federated URL.
		UserFederationQqCheckPasswordUnbindQqResponseData data = new UserFederationQqCheckPasswordUnbindQqResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("验证成功");
		data.setSecurityFlowConfig(securityFlowConfig);

		DefaultApiResponse<UserFederationQqCheckPasswordUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqCheckPasswordUnbindQqResponseData>(0, "验证成功", data);
		
		return response;
	}
		
	
	@ApiOperation(value = "解绑Qq - 2.0 发送验证码", notes = "解绑Qq - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationQqSendCodeUnbindQq")
	@RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> sendCodeUnbindQq(@RequestBody UserFederationQqSendCodeUnbindQqRequest userFederationQqSendCodeUnbindQqRequest) {

		// Unbind step 2.0, following the same sending rules as sendCode. The code, timestamp and
		// flags use UnbindQq keys, and the templates describe unbinding.
		String nonce = userFederationQqSendCodeUnbindQqRequest.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		String checkType = userFederationQqSendCodeUnbindQqRequest.getCheckType();
		if(checkType == null || checkType.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);

		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		if(identityAuthCheckPasswordEnabled){
			if(!originStateData.containsKey("initUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			if(!originStateData.containsKey("checkPasswordUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}

		//错误次数判断
		int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindQq") ?
						 Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindQq"))).intValue() : 0;
		// Shares errorTimesCheckCodeUnbindQq with checkCodeUnbindQq. That method resets it on
		// success, so the limit counts failures since the last accepted code.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.code.error");
		}

		int step = 1;

		// 获取当前用户
		// 此处目的在于，本次发送验证码的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		Safety safety = safetyService.getUserSafety(userId);
		if(safety == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.safety.not.exist");
		}

		// 在原stateData基础上，进行更新
		Map<String, Object> stateData = originStateData;
		stateData.put("userId", userId);
		stateData.put("step", step);
		
		// 限制1分钟之内不能再次发送验证码
		long now = System.currentTimeMillis();
		long codeUnbindQqCreatedAt = -1;
		if(originStateData.containsKey("codeUnbindQqCreatedAt")) {
			codeUnbindQqCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindQqCreatedAt")));
		}
		// Same one-minute resend limit, measured from codeUnbindQqCreatedAt; a bind code sent
		// earlier is not counted here.
		if (codeUnbindQqCreatedAt > 0 && Math.abs(now - codeUnbindQqCreatedAt) < 1 * 60 * 1000) {
			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			UserFederationQqSendCodeUnbindQqResponseData data = new UserFederationQqSendCodeUnbindQqResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");

			DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData>(1, "发送失败，发送太频繁了", data);
			return response;
		}
		
		// The code is generated up front, as in sendCode, and is stored only once a send goes
		// through.
		String code = CodeUtil.generate(4);
		switch(checkType) {
			case "mobile":
				String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
				if(StringUtils.isEmpty(securePhone)) {
					stateData.put("sendCodeUnbindQq", false);
					
					// 生成新的state-nonce
					String newNonce = NonceUtil.generate(stateData);

					UserFederationQqSendCodeUnbindQqResponseData data = new UserFederationQqSendCodeUnbindQqResponseData();
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("发送失败，未绑定安全手机");

					DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData>(1, "发送失败，未绑定安全手机", data);
					return response;
				}

				Map<String, String> smsTplParams = new HashMap<>();
				smsTplParams.put("prefix", smsPrefix);
				smsTplParams.put("name", user.getName());
				// operation carries the unbinding wording; the other SMS parameters match those
				// built in sendCode.
				smsTplParams.put("operation", "解绑QQ");
				smsTplParams.put("code", code);
				smsTplParams.put("username", CurrentUserUtil.currentUsername());
				String contentMobile = TemplateUtil.replaceParams(
						"sms-template",
						smsTemplateCodeUserFederationQqSendCodeUnbindQq,
						smsTemplateUserFederationQqSendCodeUnbindQq,
						smsTplParams);

				CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
				
				break;
			case "emailAddress":
				String secureEmail = safety.getSecureEmail();
				if(StringUtils.isEmpty(secureEmail)) {
					
					stateData.put("sendCodeUnbindQq", false);
					
					// 生成新的state-nonce
					String newNonce = NonceUtil.generate(stateData);

					UserFederationQqSendCodeUnbindQqResponseData data = new UserFederationQqSendCodeUnbindQqResponseData();
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("发送失败，未绑定安全邮箱");

					DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData>(1, "发送失败，未绑定安全邮箱", data);
					return response;
				}

				Map<String, String> emailTplParams = new HashMap<>();
				emailTplParams.put("name", user.getName());
				emailTplParams.put("operation", "解绑QQ");
				emailTplParams.put("code", code);
				String contentEmail = TemplateUtil.replaceParams(
						"email-template",
						emailTemplateCodeUserFederationQqSendCodeUnbindQq,
						emailTemplateUserFederationQqSendCodeUnbindQq,
						emailTplParams);

				CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);

				break;
			default:
				// An unsupported checkType is refused only after the rate-limit check, as in
				// sendCode.
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.checkType.not.support");
		}

		// 更新stateData
		stateData.put("sendCodeUnbindQq", true);
		// Stored under codeUnbindQq, which only checkCodeUnbindQq reads.
		stateData.put("codeUnbindQq", code);
		
		//发送验证码成功 保留验证时效
		stateData.put("codeUnbindQqCreatedAt", System.currentTimeMillis());

		// 生成新的state-nonce
		String newNonce = NonceUtil.generate(stateData);

		UserFederationQqSendCodeUnbindQqResponseData data = new UserFederationQqSendCodeUnbindQqResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");

		DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqSendCodeUnbindQqResponseData>(0, "发送成功", data);
		
		return response;
	}

	
	@ApiOperation(value = "解绑Qq - 2.1 验证验证码", notes = "解绑Qq - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationQqCheckCodeUnbindQq")
	@RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqCheckCodeUnbindQqResponseData> checkCodeUnbindQq(@RequestBody UserFederationQqCheckCodeUnbindQqRequest userSecurityMobileCheckCodeUnbindQqRequest) {
		
		// Unbind step 2.1 by code, using the same case-insensitive comparison and five-minute
		// expiry as checkCode.
		String nonce = userSecurityMobileCheckCodeUnbindQqRequest.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}
		
		String code = userSecurityMobileCheckCodeUnbindQqRequest.getCode();
		if(code == null || code.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}
		
		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);
		
		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}
		
		if(identityAuthCheckPasswordEnabled){
			if(!originStateData.containsKey("initUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			if(!originStateData.containsKey("checkPasswordUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}

		//错误次数判断
		int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindQq") ?  Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindQq"))).intValue() : 0;
		// The limit of three applies to the counter that sendCodeUnbindQq also checks.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.code.error");
		}
		
		// 获取当前用户
		// 此处目的在于，本次验证验证码的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}
		
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}
		
		// 在原stateData基础上，进行更新
		int step = 3;
		// The step is 3 for every outcome of this method, including wrong and expired codes,
		// whereas checkCode reports 1 on failure. Only responseCode tells success from failure
		// here.
		Map<String, Object> stateData = originStateData;
		
		int responseCode = 0;
		String message = null;
		
		UserFederationQqCheckCodeUnbindQqResponseData data = new UserFederationQqCheckCodeUnbindQqResponseData();

		String originCodeUnbindQq = String.valueOf(originStateData.get("codeUnbindQq"));
		
		// 检查验证码
		if(!code.equalsIgnoreCase(originCodeUnbindQq)) {
			// 更新stateData
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkCodeUnbindQq", false);

			//验证错误次数
			errorTimes += 1;
			// Example: counts run 1, 2, 3; at 3 the too-many-failures message is sent, and the
			// next call is refused before any comparison.
			stateData.put("errorTimesCheckCodeUnbindQq", errorTimes);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);
			
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" :  "验证失败，验证码错误");
			
			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" :  "验证失败，验证码错误";
		} else {
			// Checked only after the code matches. A difference over 300,000 ms counts as a
			// failure and raises the counter.
			long originCodeUnbindQqCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindQqCreatedAt")));
			long check = System.currentTimeMillis() - originCodeUnbindQqCreatedAt;
			if (check > 5 * 60 * 1000) {
				// 更新stateData
				stateData.put("userId", userId);
				stateData.put("step", step);
				stateData.put("checkCodeUnbindQq", false);

				//验证错误次数
				errorTimes += 1;
				stateData.put("errorTimesCheckCodeUnbindQq", errorTimes);

				// 生成新的state-nonce
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" :  "验证失败，验证码过期");

				responseCode = 1;
				message = errorTimes == 3 ? "验证失败次数过多，请重新验证" :  "验证失败，验证码过期";
			} else {
				// 更新stateData
				stateData.put("userId", userId);
				stateData.put("step", step);
				// The code flag satisfies unbindQq's gate, and the counter is reset to 0.
				stateData.put("checkCodeUnbindQq", true);
				stateData.put("errorTimesCheckCodeUnbindQq", 0);

				// 生成新的state-nonce
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证成功");

				responseCode = 0;
				message = "验证成功";
			}
		}
		
		DefaultApiResponse<UserFederationQqCheckCodeUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqCheckCodeUnbindQqResponseData>(responseCode, message, data);
		
		return response;
	}

	@ApiOperation(value = "解绑QQ - 2.1 验证安全问题", notes = "解绑QQ - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationQqCheckQuestionUnbindQq")
	@RequestMapping(method = RequestMethod.POST, path = "/checkQuestionUnbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqCheckQuestionUnbindQqResponseData> checkQuestionUnbindQq(@RequestBody UserFederationQqCheckQuestionUnbindQqRequest request) {
		// Unbind step 2.1 by question. The matching rule is the same as checkQuestion: the exact
		// text of one stored question with its own paired answer.
		String nonce = request.getNonce();
		if(StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		String question = request.getQuestion();
		String answer = request.getAnswer();
		if(StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);

		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		if(identityAuthCheckPasswordEnabled){
			if(!originStateData.containsKey("initUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			if(!originStateData.containsKey("checkPasswordUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}

		// 进入步骤3
		int step = 3;

		// 获取当前用户
		// 此处目的在于，本次验证安全问题的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		// 在原stateData基础上，进行更新
		Map<String, Object> stateData = originStateData;

		int responseCode = 0;
		String message = null;

		UserFederationQqCheckQuestionUnbindQqResponseData data = new UserFederationQqCheckQuestionUnbindQqResponseData();

		Safety safety = safetyService.getUserSafety(userId);
		if(safety == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.safety.not.exist");
		}

		// 检查安全问题是否匹配
		if(
			(safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)) ||
			(safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))
		) {
			// 更新stateData
			stateData.put("userId", userId);
			stateData.put("step", step);
			// checkQuestionUnbindQq true is one of the flags unbindQq accepts; no URL is returned.
			stateData.put("checkQuestionUnbindQq", true);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");

			responseCode = 0;
			message = "验证成功";
		} else {
			// A mismatch gives step 2 with code 1, the flag set false, and a fresh nonce for
			// another attempt.
			step = 2;
			// 更新stateData
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkQuestionUnbindQq", false);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，当前问题答案不正确");

			responseCode = 1;
			message = "验证失败，当前问题答案不正确";
		}

		DefaultApiResponse<UserFederationQqCheckQuestionUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqCheckQuestionUnbindQqResponseData>(responseCode, message, data);

		return response;
	}

	@ApiOperation(value = "解绑QQ - 2.1 验证OTP令牌", notes = "解绑QQ - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationQqCheckOtpCode")
	@RequestMapping(method = RequestMethod.POST, path = "/checkOtpCodeUnbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCodeUnbindQq(@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {
		// Unbind step 2.1 by OTP. It reuses the shared OTP request and response types and keeps
		// its own counter, errorTimesByCheckOtpCodeUnbindQq.
		String nonce = request.getNonce();
		if(StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		String code = request.getCode();
		if(code == null || code.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);

		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		if(identityAuthCheckPasswordEnabled){
			if(!originStateData.containsKey("initUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			if(!originStateData.containsKey("checkPasswordUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindQq")))) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}

		//获取错误次数
		int errorTimes = originStateData.containsKey("errorTimesByCheckOtpCodeUnbindQq") ?
				Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCodeUnbindQq"))).intValue() : 0;
		// Three OTP failures in this chain refuse further attempts; the password and code counters
		// are unaffected.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.code.error");
		}

		// 步骤进入3
		int step = 3;

		// 获取当前用户
		// 此处目的在于，本次验证OTP Code的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		// 在原stateData基础上，进行更新
		Map<String, Object> stateData = originStateData;

		int responseCode = 0;
		String message = null;

		UserFederationSafetyCheckOtpCodeResponseData data = new UserFederationSafetyCheckOtpCodeResponseData();

		Safety safety = safetyService.getUserSafety(userId);
		if(safety == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.safety.not.exist");
		}

		// 检查OTP Code是否匹配
		String otpSecret = safety.getOtpSecret();
		// The expected code is computed from the stored OTP secret at request time and compared
		// ignoring letter case.
		String totp = TOTPUtils.generate(otpSecret);
		if(!code.equalsIgnoreCase(totp)) {
			step = 2;
			// 更新stateData
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("checkOtpCodeUnbindQq", false);
			//验证错误次数
			errorTimes += 1;
			stateData.put("errorTimesByCheckOtpCodeUnbindQq", errorTimes);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			// The remaining-chances text works as in checkOtpCode: after 2 failures it reports 1
			// chance left.
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 "+ (3 - errorTimes) + " 次机会");

			responseCode = 1;
			message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 "+ (3 - errorTimes) + " 次机会";
		} else {
			// 更新stateData
			stateData.put("userId", userId);
			stateData.put("step", step);
			// Sets the OTP flag that unbindQq accepts and clears the OTP counter.
			stateData.put("checkOtpCodeUnbindQq", true);
			//清除错误次数
			stateData.put("errorTimesByCheckOtpCodeUnbindQq", 0);

			// 生成新的state-nonce
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");

			responseCode = 0;
			message = "验证成功";
		}

		DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> response = new DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData>(responseCode, message, data);

		return response;
	}
	
	
	/**
	 * 解绑
	 */
	@ApiOperation(value = "解绑Qq - 3 解绑", notes = "解绑Qq - 3 解绑", nickname = "personalSecurityCenterUserFederationQqUnbindQq")
	@RequestMapping(method = RequestMethod.POST, path = "/unbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserFederationQqUnbindQqResponseData> unbindQq(@RequestBody UserFederationQqUnbindQqRequest request) {

		//authx 写入审计日志
		String logContent = "解除绑定QQ";
		// Unbind step 3. As in bindQq, the audit entry is written before every check.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.parameter.error");
		}

		// 验证原stateData
		Map<String, Object> originStateData = new HashMap<>();
		boolean ok = NonceUtil.verify(nonce, originStateData);

		if(!ok) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.nonce.error");
		}

		// The gate mirrors bindQq's, using the UnbindQq flags. With the switch on, it accepts a
		// password, code, question or OTP pass. With the switch off, it requires a code, question
		// or OTP pass, and the code flag may come from checkPasswordUnbindQq's step-3 shortcut.
		if(identityAuthCheckPasswordEnabled){
			//这一步需要有验证记录
			if(!
					(
					(originStateData.containsKey("checkPasswordUnbindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindQq")))) ||
							(originStateData.containsKey("checkCodeUnbindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindQq")))) ||
							(originStateData.containsKey("checkQuestionUnbindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindQq")))) ||
							(originStateData.containsKey("checkOtpCodeUnbindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeUnbindQq"))))
					)
			) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}else{
			//这一步需要有验证记录
			if(!
					(
							(originStateData.containsKey("checkCodeUnbindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindQq")))) ||
									(originStateData.containsKey("checkQuestionUnbindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindQq")))) ||
									(originStateData.containsKey("checkOtpCodeUnbindQq") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeUnbindQq"))))
					)
			) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.step.error");
			}
		}

		// 获取当前用户
		// 此处目的在于，本次解绑的用户与发来nonce的用户一致
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.federation.qq.userId.error");
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		int responseCode = 0;
		String message = null;

		UserFederationQqUnbindQqResponseData data = new UserFederationQqUnbindQqResponseData();

		// 查询绑定关系
		Federation federation = federationService.load(user.getId(), user.getUid(), "qq");
		// Finding no link counts as success with step 0, so repeating the call after a completed
		// unbind returns the same answer.
		if(federation == null) {
			data.setMessage("解绑成功");
			data.setStep(0);

			responseCode = 0;
			message = "解绑成功";
		} else {
			// Deletion is keyed by type, id, uid and the link's external id. A false result is
			// reported as code 1 with step 1; no unbind response sets a nonce.
			boolean ret = federationService.deleteByFederatedTypeUserId("qq", user.getId(), user.getUid(), federation.getFederatedId());
			if(ret) {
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

		DefaultApiResponse<UserFederationQqUnbindQqResponseData> response = new DefaultApiResponse<UserFederationQqUnbindQqResponseData>(responseCode, message, data);
		
		return response;
	}
}
