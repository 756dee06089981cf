package com.mirario.institute.personal.security.center.bff.controller;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedEmailBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedEmailSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedEmailBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedEmailSendCodeResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = {"A-03-02", "A-03-03"})
@Api(value = "user-infoMonitor", tags = "user-infoMonitor", description = "保护接口 - 用户信息检测")
@RestController
@RequestMapping("/api/v1/user/infoMonitor")
public class UserInfoMonitorController {

	@Autowired
	private UserService userService;

	@Autowired
	private SafetyService safetyService;

	@Autowired
	private SecurityBindingValidateConfigService securityBindingValidateConfigService;


	private String emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress = "email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress";

	@Autowired
	private AuthxLogCallback authxLogCallback;

	@ApiOperation(value = "3.1 - 4.0 信息完善 - 安全邮箱 发送验证码", notes = "3.1 - 4.0 信息完善 - 安全邮箱 发送验证码")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/sendCodeByEmailAddress", consumes = {
			MediaType.APPLICATION_JSON_UTF8_VALUE }, produces = {
					MediaType.APPLICATION_JSON_UTF8_VALUE })
	public DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> sendCodeByEmailAddress(
			@RequestBody UserInfoMonitorCompletedEmailSendCodeRequest request) {
		var nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		var emailAddress = request.getEmailAddress();
		if (emailAddress == null || emailAddress.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		// The incoming parameter is nonce. Check that nonce has not been tampered with.
		if (!NonceUtil.verify(nonce, originStateData)) {
			// Verification failed.
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		if (!originStateData.containsKey("safetyCertificateBasic")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		var originUserCompletedErrorTimesByEmailAddress = 0;
		if (originStateData.containsKey("userCompletedErrorTimesByEmailAddress")) {
			originUserCompletedErrorTimesByEmailAddress = Integer
					.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress"))).intValue();
		}
		if (originUserCompletedErrorTimesByEmailAddress >= 3) {
			// There have been three consecutive failures, so the process cannot continue.
			throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
		}
		final var step = 4;// Step 4: Security mailbox sends verification code
		var userId = CurrentUserUtil.currentUserId();
		var user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("userId", userId);
		stateData.put("step", step);

		// Check when a code was last generated for the current user.
		var now = System.currentTimeMillis();
		var userCompletedCodeByEmailAddressCreatedAt = -1L;
		if (originStateData.containsKey("userCompletedCodeByEmailAddressCreatedAt")) {
			userCompletedCodeByEmailAddressCreatedAt = Long
					.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
		}
		if (userCompletedCodeByEmailAddressCreatedAt > 0
				&& Math.abs(now - userCompletedCodeByEmailAddressCreatedAt) < 60000L) {
			// Less than 1 minute has passed since the last generation, so sending
			// is not allowed.
			var newNonce = NonceUtil.generate(stateData);
			UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");
			DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> res = new DefaultApiResponse<>(
					1, "发送失败，发送太频繁了", data);
			return res;
		}

		// Verify that the email address has not been bound by someone else.
		var securityBindingValidateConfig = securityBindingValidateConfigService.load();
		var existsEmailAddress = false;
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			existsEmailAddress = safetyService.existsEmailAddress(userId, emailAddress);
		}
		if (existsEmailAddress) {
			// Binding failed. The current email address has been bound by someone else.
			var newNonce = NonceUtil.generate(stateData);
			UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，您的邮箱已被其他人绑定！");
			DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> res = new DefaultApiResponse<>(
					1, "发送失败，您的邮箱已被其他人绑定！", data);
			return res;
		}

		var code = CodeUtil.generate(4);

		Map<String, String> smsTplParams = new HashMap<>();
		smsTplParams.put("name", user.getName());
		smsTplParams.put("operation", "绑定安全邮箱");
		smsTplParams.put("code", code);
		var contentEmailAddress = TemplateUtil.replaceParams("email-template",
				emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress,
				emailTemplateUserCompletedSecurityEmailAddressSendCodeByEmailAddress, smsTplParams);
		CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);
		stateData.put("userCompletedSendCodeByEmailAddress", true);
		stateData.put("userCompletedEmailAddress", emailAddress);
		stateData.put("userCompletedCodeByEmailAddress", code);
		stateData.put("userCompletedCodeByEmailAddressCreatedAt", System.currentTimeMillis());
		var newNonce = NonceUtil.generate(stateData);
		UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");
		DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> res = new DefaultApiResponse<>(
				0, "发送成功", data);
		return res;
	}

	@ApiOperation(value = "3.1 - 4.1 信息完善 - 安全邮箱 验证验证码并绑定安全邮箱", notes = "3.1 - 4.1 信息完善 - 安全邮箱 验证验证码并绑定安全邮箱")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/checkCodeBindEmailAddress", consumes = {
			MediaType.APPLICATION_JSON_UTF8_VALUE }, produces = {
					MediaType.APPLICATION_JSON_UTF8_VALUE })
	public DefaultApiResponse<UserInfoMonitorCompletedEmailBindResponseData> checkCodeBindEmailAddress(
			@RequestBody UserInfoMonitorCompletedEmailBindRequest request) {
		var nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		var code = request.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		var emailAddress = request.getEmailAddress();
		if (emailAddress == null || emailAddress.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		// The incoming parameter is nonce. Check that nonce has not been tampered with.
		if (!NonceUtil.verify(nonce, originStateData)) {
			// Verification failed.
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		if (!originStateData.containsKey("safetyCertificateBasic")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("userCompletedSendCodeByEmailAddress")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedSendCodeByEmailAddress")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		var originUserCompletedErrorTimesByEmailAddress = 0;
		if (originStateData.containsKey("userCompletedErrorTimesByEmailAddress")) {
			originUserCompletedErrorTimesByEmailAddress = Integer
					.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress"))).intValue();
		}
		if (originUserCompletedErrorTimesByEmailAddress >= 3) {
			// There have been three consecutive failures, so the process cannot continue.
			throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
		}
		var userId = CurrentUserUtil.currentUserId();
		var user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Safety userSafety = safetyService.getUserSafety(userId);
		String content = "绑定安全邮箱,【"+request.getEmailAddress()+"】";
		if(StringUtils.isNotBlank(userSafety.getSecureEmail())) {
			content = "修改安全邮箱,旧【"+userSafety.getSecureEmail()+"】,新【"+request.getEmailAddress()+"】";
		} 
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), content, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		final var step = 4;// Step 4: Contact information: binding mailbox
		Map<String, Object> stateData = originStateData;
		int responseCode = 0;// 0-succ
		String message = null;
		UserInfoMonitorCompletedEmailBindResponseData data = new UserInfoMonitorCompletedEmailBindResponseData();
		// Match the code in the set stateData.
		var originCodeByEmailAddress = String.valueOf(originStateData.get("userCompletedCodeByEmailAddress"));
		if (!code.equalsIgnoreCase(originCodeByEmailAddress)) {
			// Code validation failed.
			stateData.put("userId", userId);
			stateData.put("step", step);
			originUserCompletedErrorTimesByEmailAddress++;
			stateData.put("userCompletedErrorTimesByEmailAddress", originUserCompletedErrorTimesByEmailAddress);
			var newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
					: "验证失败，验证码错误！剩余 " + (3 - originUserCompletedErrorTimesByEmailAddress) + " 次机会");
			responseCode = 1;
			message = (originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
					: "验证失败，验证码错误！剩余 " + (3 - originUserCompletedErrorTimesByEmailAddress) + " 次机会");
		} else {
			// Verification code matched.
			var originUserCompletedCodeByEmailAddressCreatedAt = Long
					.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
			if (System.currentTimeMillis() - originUserCompletedCodeByEmailAddressCreatedAt > 300000L) {
				// Check whether the verification code has expired.
				stateData.put("userId", userId);
				stateData.put("step", step);
				originUserCompletedErrorTimesByEmailAddress++;
				stateData.put("userCompletedErrorTimesByEmailAddress", originUserCompletedErrorTimesByEmailAddress);
				var newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
						: "验证失败，验证码过期！剩余 " + (3 - originUserCompletedErrorTimesByEmailAddress) + " 次机会");
				responseCode = 1;
				message = (originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
						: "验证失败，验证码过期！剩余 " + (3 - originUserCompletedErrorTimesByEmailAddress) + " 次机会");
			} else {
				// Confirm that the mailbox entered is consistent with the mailbox that received
				// the verification code.
				var originUserCompletedEmailAddress = String
						.valueOf(originStateData.get("userCompletedEmailAddress"));
				if (!emailAddress.equals(originUserCompletedEmailAddress)) {
					// Verification failed. The email address previously entered for receiving the
					// verification code and the currently submitted email address are inconsistent.
					stateData.put("userId", userId);
					stateData.put("step", step);
					originUserCompletedErrorTimesByEmailAddress++;
					stateData.put("userCompletedErrorTimesByEmailAddress", originUserCompletedErrorTimesByEmailAddress);
					var newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage(originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
							: "绑定失败，安全邮箱与接收验证码的邮箱不一致");
					responseCode = 1;
					message = (originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
							: "绑定失败，安全邮箱与接收验证码的邮箱不一致");
				} else {
					// Save email address.
					safetyService.saveEmailAddress(userId, emailAddress);
					stateData.put("userId", userId);
					stateData.put("step", step);
					var newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("绑定成功");
					responseCode = 0;
					message = "绑定成功";
				}
			}
		}
		DefaultApiResponse<UserInfoMonitorCompletedEmailBindResponseData> res = new DefaultApiResponse<>(responseCode,
				message, data);
		return res;
	}
}
