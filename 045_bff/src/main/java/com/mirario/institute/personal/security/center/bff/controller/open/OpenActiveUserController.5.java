package com.mirario.institute.personal.security.center.bff.controller.open;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenPreEmailAddressVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserUseAsSecureMobileByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenPreEmailAddressVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserUseAsSecureMobileByPreMobileResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 激活帐号 Controller
 */
@Api(value = "open-active-user", tags = "open-active-user",
description = "公开接口 - 激活帐号")
@LicenseControlSwitch(funcs = { "D-01-01" })
@RestController
@RequestMapping("/api/v1/open/activeUser")
public class OpenActiveUserController {

	@Autowired
	private UserService userService;

	@Autowired
	private ActivationModeConfigService activationModeConfigService;

	@Autowired
	private SecurityBindingValidateConfigService securityBindingValidateConfigService;

	// Template code used to look up the pre-email verification mail body. The matching default
	// template text is passed next to it in TemplateUtil.replaceParams.
	private String emailTemplateCodeActiveUserSendCodeByPreEmailAddress = "email.template.activeUserSendCodeByPreEmailAddress";
	
	@Autowired
	private SafetyService safetyService;

	@ApiOperation(
			value = "激活帐号 - 2.4.3 是否作为安全手机（预留手机）", 
			notes = "激活帐号 - 2.4.3 是否作为安全手机（预留手机）",
			nickname = "personal-security-center-app-active-user-useAsSecureMobileByPreMobile"
	)
	@RequestMapping(
			method = RequestMethod.POST, 
			path = "/useAsSecureMobileByPreMobile",
			consumes = "application/json;charset=UTF-8", 
			produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> useAsSecureMobileByPreMobile(
			@RequestBody ActiveUserUseAsSecureMobileByPreMobileRequest activeUserUseAsSecureMobileByPreMobileRequest) {
		String nonce = activeUserUseAsSecureMobileByPreMobileRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Boolean useAsSecureMobile = activeUserUseAsSecureMobileByPreMobileRequest.getUseAsSecureMobile();
		if (useAsSecureMobile == null) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);

		if (!nonceVerifyResult) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// This endpoint is reachable only after the pre-mobile check has passed. The flag must be
		// present and read as "true" through its string form; a missing or any other value is a
		// step error.
		if (!originStateData.containsKey("checkPreMobileVerify") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		// Step numbers here are reported back to the client in the response and the nonce state.
		int step = 3;// 流程步骤
		String userId = String.valueOf(originStateData.get("userId"));
		// 查询用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// stateData is the same map object as originStateData, not a copy, so every put below also
		// changes originStateData. The new nonce therefore carries all earlier state plus these
		// updates.
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		// 查询激活模式配置
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		// This is an unboxed boolean, so a null setting would fail here rather than being treated
		// as false.
		boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
		if (preMobileVerifyEnabled) {
			int responseCode = 0;
			String message = null;
			// 预留手机验证已启用
			ActiveUserUseAsSecureMobileByPreMobileResponseData data = new ActiveUserUseAsSecureMobileByPreMobileResponseData();

			// String.valueOf turns a missing entry into the text "null", not a Java null. The same
			// applies to userId in every method here.
			String preMobile = String.valueOf(originStateData.get("preMobile"));
			
			boolean canUseAsSecureMobile = false;
			SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
			
			boolean exists = false;
			// When the existence check is turned off, exists stays false, so the pre-mobile is
			// always accepted as a secure mobile.
			if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
				exists = safetyService.existsMobile(userId, preMobile);
			}
			if (!exists) {
				// 手机没有被别人绑定，可以用于安全手机
				canUseAsSecureMobile = true;
			}

			// 已启用预留手机验证
			if (useAsSecureMobile && canUseAsSecureMobile) {
				step = 4;
				stateData.put("step", step);
				// The pre-mobile becomes the mobile to confirm. checkCode=true makes the next step
				// demand a code, and its failure count starts from zero.
				stateData.put("mobile", preMobile);
				// 下一步需要通过验证手机验证码操作
				stateData.put("checkCode", true);
				stateData.put("errorTimesByCode", 0);
				// 生成新nonce
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("提交成功");
				data.setUserId(userId);
				responseCode = 0;
				message = "提交成功";
			} else {
				// Stays at step 3 with checkCode=false, so the next step skips code checking. The
				// response looks the same as the accepted case apart from step.
				step = 3;
				stateData.put("step", step);
				// 下一步不需要通过验证手机验证码操作
				stateData.put("checkCode", false);
				stateData.put("errorTimesByCode", 0);
				// 生成新nonce
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("提交成功");
				data.setUserId(userId);
				responseCode = 0;
				message = "提交成功";
			}
			// 返回成功响应
			DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> response = new DefaultApiResponse<>(
					responseCode, message, data);
			return response;
		} else {
			throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
		}
	}

	@ApiOperation(
			value = "激活帐号 - 2.5.0 预留邮箱验证启用", 
			notes = "激活帐号 - 2.5.0 预留邮箱验证启用",
			nickname = "personal-security-center-active-user-openPreEmailAddressVerify"
	)
	@RequestMapping(
			method = RequestMethod.POST, 
			path = "/openPreEmailAddressVerify",
			consumes = "application/json;charset=UTF-8", 
			produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> openPreEmailAddressVerify(
			@RequestBody ActiveUserOpenPreEmailAddressVerifyRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);

		if (!nonceVerifyResult) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// Opening email verification requires the user-info check from an earlier step to have
		// passed in this nonce.
		if (!originStateData.containsKey("checkUserInfo") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		int step = 2;// 流程步骤
		String userId = String.valueOf(originStateData.get("userId"));
		// 查询用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		// 查询激活模式配置
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
		int responseCode = 0;
		String message = null;
		// A blank or invalid email turns the feature off for this user only. The response is then
		// code 1 with the reason, rather than an error. The nonce still records enabled=false, so
		// later steps can see that email verification was skipped.
		if (preEmailAddressVerifyEnabled) {
			message = "预留邮箱验证已启用";
			if (StringUtils.isBlank(user.getEmail())) {
				responseCode = 1;
				message = "预留邮箱不存在";
				preEmailAddressVerifyEnabled = false;
			}
			// When both checks fail, this later message "invalid" replaces "does not exist".
			if (!isEmailAddress(user.getEmail())) {
				responseCode = 1;
				message = "预留邮箱无效";
				preEmailAddressVerifyEnabled = false;
			}
			// The raw address is kept in the nonce state for later steps, while the client sees
			// only the encoded form.
			stateData.put("preEmailAddressVerifyEnabled", preEmailAddressVerifyEnabled);
			stateData.put("preEmailAddress", user.getEmail());
			String newNonce = NonceUtil.generate(stateData);
			ActiveUserOpenPreEmailAddressVerifyResponseData data = new ActiveUserOpenPreEmailAddressVerifyResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(message);
			data.setEnabled(preEmailAddressVerifyEnabled);
			// The address is returned only in encoded form, and only when verification stays
			// enabled.
			if (preEmailAddressVerifyEnabled) {
				data.setPreEmailAddress(encodeEmailAddress(user.getEmail()));
			}
			data.setUserId(userId);
			// 返回成功响应
			DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> response = new DefaultApiResponse<>(
					responseCode, message, data);
			return response;
		} else {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
		}
	}

	@ApiOperation(
			value = "激活帐号 - 2.5.1 发送验证码（预留邮箱）", 
			notes = "激活帐号 - 2.5.1 发送验证码（预留邮箱）",
			nickname = "personal-security-center-active-user-sendCodeByPreEmailAddress"
	)
	@RequestMapping(
			method = RequestMethod.POST, 
			path = "/sendCodeByPreEmailAddress",
			consumes = "application/json;charset=UTF-8", 
			produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> sendCodeByPreEmailAddress(
			@RequestBody ActiveUserSendCodeByPreEmailAddressRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);

		if (!nonceVerifyResult) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// 尝试次数
		int errorTimes = originStateData.containsKey("errorTimesByPreEmailAddress") ? 
				Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress"))) : 0;
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.code.error");
		}
		int step = 2;// 流程步骤
		String userId = String.valueOf(originStateData.get("userId"));
		// 查询用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		// 当前时间
		long now = System.currentTimeMillis();
		// 上次-验证码发送时间
		long codeByPreEmailAddressCreatedAt = -1;
		if (originStateData.containsKey("codeByPreEmailAddressCreatedAt")) {
			codeByPreEmailAddressCreatedAt = Long
					.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
		}
		// A stored send time of zero or below, or none at all (defaulting to -1), counts as "never
		// sent", so the first request always reaches the mail step.
		if (codeByPreEmailAddressCreatedAt > 0) {
			// 判断验证码是否太频繁发送
			if (Math.abs(now - codeByPreEmailAddressCreatedAt) < 60 * 1000) {
				// 发送失败，发送太频繁了
				// 生成新nonce
				String newNonce = NonceUtil.generate(stateData);
				ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，发送太频繁了");
				data.setUserId(userId);
				// 返回失败响应
				DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(
						1, "发送失败，发送太频繁了", data);
				return response;
			}
		}
		// 查询激活模式配置
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		// The switch is read after the throttle, so a throttled request gets code 1 even when the
		// feature is turned off.
		Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
		// 已启用预留邮箱验证
		if (preEmailAddressVerifyEnabled) {
			// Unlike the open step, an unusable email is a hard error here, since a code must
			// actually be sent.
			if (StringUtils.isBlank(user.getEmail())) {
				throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.empty");
			}
			if (!isEmailAddress(user.getEmail())) {
				throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.error");
			}
			String emailAddress = user.getEmail();
			// A 4-character code is used. It lives only in the nonce state and the email, with no
			// server-side copy.
			String codeByPreEmailAddress = CodeUtil.generate(4);// 验证码
			// 发送邮件
			Map<String, String> emailTplParams = new HashMap<>();
			emailTplParams.put("name", user.getName());
			emailTplParams.put("operation", "验证身份");
			emailTplParams.put("code", codeByPreEmailAddress);
			String contentEmailAddress = TemplateUtil.replaceParams(
					"email-template", 
					emailTemplateCodeActiveUserSendCodeByPreEmailAddress,
					emailTemplateActiveUserSendCodeByPreEmailAddress, 
					emailTplParams);
			// If sending throws, the state below is never updated and no new nonce is issued. The
			// old nonce and its send time stay in effect.
			CommunicateUtil.sendContentByEmailAddress("验证预留邮箱", contentEmailAddress, emailAddress);
			// 发送验证码成功
			stateData.put("sendCodeByPreEmailAddress", true);
			// The address is stored again here, so later checks compare against the address the
			// code actually went to.
			stateData.put("preEmailAddress", emailAddress);
			stateData.put("codeByPreEmailAddress", codeByPreEmailAddress);
			// This send time is what the 60-second throttle above reads on the next request. It is
			// read again rather than reusing now, so it may be a few milliseconds later.
			stateData.put("codeByPreEmailAddressCreatedAt", System.currentTimeMillis());
			// A new code starts with a clean failure count, which ties the three-attempt limit to
			// each code.
			stateData.put("errorTimesByPreEmailAddress", 0);
			// 生成新nonce
			String newNonce = NonceUtil.generate(stateData);
			ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送成功");
			data.setUserId(userId);
			// 返回成功响应
			DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(0,
					"发送成功", data);
			return response;
		} else {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
		}
	}

	@ApiOperation(
			value = "激活帐号 - 2.5.2 判断邮箱是否已被使用（预留邮箱）", 
			notes = "激活帐号 - 2.5.2 判断邮箱是否已被使用（预留邮箱）",
			nickname = "personal-security-center-active-user-existsPreEmailAddress"
	)
	@RequestMapping(
			method = RequestMethod.POST, 
			path = "/existsPreEmailAddress",
			consumes = "application/json;charset=UTF-8", 
			produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> existsPreEmailAddress(
			@RequestBody ActiveUserExistsPreEmailAddressRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);

		if (!nonceVerifyResult) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// This check needs no earlier-step flag in the nonce; any valid nonce with a userId is
		// enough.
		int step = 2;// 流程步骤
		String userId = String.valueOf(originStateData.get("userId"));
		// 查询用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);

		if (StringUtils.isBlank(user.getEmail())) {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.empty");
		}
		if (!isEmailAddress(user.getEmail())) {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.error");
		}
		String emailAddress = user.getEmail();
		
		boolean exists = false;
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		// When the check is turned off, exists stays false and the message is empty.
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			exists = safetyService.existsEmailAddress(userId, emailAddress);
		}

		// An empty message means the address is free to use.
		String message = exists ? "邮箱已被他人绑定为安全邮箱" : "";
		String newNonce = NonceUtil.generate(stateData);
		ActiveUserExistsPreEmailAddressResponseData data = new ActiveUserExistsPreEmailAddressResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setExists(exists);
		data.setMessage(message);
		data.setUserId(userId);
		// 返回成功响应
		DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}

}
