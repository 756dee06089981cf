package com.mirario.institute.personal.security.center.bff.controller.open;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByMobileResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every endpoint in this controller sits behind the license function switch listed here.
 */
@LicenseControlSwitch(funcs = {"D-01-01"})
@Api(value = "open-active-user", tags = {"open-active-user"}, description = "公开接口 - 激活帐号")
@RestController
@RequestMapping("/api/v1/open/activeUser")
public class OpenActiveUserController {

	@Autowired
	private UserService userService;

	@Autowired
	private SecurityBindingValidateConfigService securityBindingValidateConfigService;

	private String emailTemplateCodeActiveUserSendCodeByEmailAddress = "email.template.activeUserSendCodeByEmailAddress";

	private String smsTemplateCodeActiveUserSendCodeByMobile = "sms.template.activeUserSendCodeByMobile";
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";

	@Autowired
	private SafetyService safetyService;

	/**
	* 激活帐号 - 3.1.1 发送验证码（安全手机）
	*/
	@ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全手机）", notes = "激活帐号 - 3.1.1 发送验证码（安全手机）", nickname = "personal-security-center-active-user-sendCodeByMobile")
	@RequestMapping(method = { RequestMethod.POST },
			path = "/sendCodeByMobile",
			consumes = "application/json;charset=UTF-8",
			produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> sendCodeByMobile(@RequestBody ActiveUserSendCodeByMobileRequest thisRequest) {

		String nonce = thisRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		String mobile = thisRequest.getMobile();
		if (mobile == null || mobile.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		// verify fills originStateData with the state stored in the nonce. Everything after this
		// line, including userId, is read from that state and not from the request.
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}

		// Sending a code is allowed only after an earlier step has stored checkCertify as true in
		// the nonce state. A missing key, or any value other than the text "true" ignoring case,
		// is rejected as a step error.
		if (!originStateData.containsKey("checkCertify")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}

		int errorTimesByCode = 0;
		if (originStateData.containsKey("errorTimesByCode")) {
			// The counter may come back from the nonce as a number or as text, so it is read
			// through its string form. A value that is not an integer throws
			// NumberFormatException.
			errorTimesByCode = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
		}
		// Three or more wrong code entries stop further sends. The count comes from the nonce
		// state and is reset only by a successful send below.
		if (errorTimesByCode >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.code.error");
		}

		int step = 3;

		// userId
		String userId = String.valueOf(originStateData.get("userId"));
		// - - - - -
		// 用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// - - - - -

		Map<String, Object> stateData = originStateData;
		// stateData is the same map as originStateData, not a copy, so every put from here on also
		// changes what the later checks read. All of the state carries into each new nonce.
		stateData.put("step", step);

		// - - - - -
		// 账号安全 - 绑定验证 - 配置项
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		// - - - - -

		// 1分钟内禁止再次发送
		long now = System.currentTimeMillis();
		long codeCreatedAt = -1;
		if (originStateData.containsKey("codeCreatedAt")) {
			// Like the error counter, the timestamp is parsed from its string form. The default of
			// -1 means no code has been sent yet, so the one-minute check is skipped.
			codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
		}
		if (codeCreatedAt > 0) {
			// Math.abs also blocks a send when the stored time lies ahead of this server's clock.
			// A code sent at 10:00:00.000 blocks every send until 10:01:00.000, and 60000 ms is
			// the boundary where sending is allowed again.
			if (Math.abs(now - codeCreatedAt) < (1 * 60 * 1000)) {

				// 新的nonce
				String newNonce = NonceUtil.generate(stateData);

				// 结果
				ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
				data.setNonce(newNonce);
				data.setStep(step);

				String message = "发送失败，发送太频繁了";
				data.setMessage(message);

				data.setUserId(userId);
				// A refused send still returns a new nonce with the same state and reports code 1
				// with a message instead of throwing, so the client can keep going.
				return new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(1, message, data);
			}
		}

		// - - - - -
		// 验证手机
		boolean exists = false;
		// The check for a mobile number bound to another user runs only when the
		// binding-validation config turns it on. When it is off, any mobile number gets a code.
		if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
			exists = safetyService.existsMobile(userId, mobile);
		}
		if (exists) {

			// 新的nonce
			String newNonce = NonceUtil.generate(stateData);

			// 结果
			ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
			data.setNonce(newNonce);
			data.setStep(step);

			String message = "发送失败，您的手机已被其他人绑定！";
			data.setMessage(message);

			data.setUserId(userId);
			return new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(1, message, data);
		}
		// - - - - -

		// 验证码 - 手机
		String codeByMobile = CodeUtil.generate(4);
		Map<String, String> smsTplParams = new HashMap<>();
		// The prefix comes from sms.template.prefix and defaults to empty, so templates that use
		// it must allow an empty value.
		smsTplParams.put("prefix", smsPrefix);
		smsTplParams.put("name", user.getName());
		smsTplParams.put("operation", "激活帐号");
		smsTplParams.put("code", codeByMobile);
		String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeActiveUserSendCodeByMobile, smsTemplateActiveUserSendCodeByMobile, smsTplParams);
		CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);

		// A new code replaces any earlier one in the state, so only the latest code counts. The
		// send time and the zeroed error count start a new one-minute window and a new three-try
		// budget.
		stateData.put("sendCodeByMobile", true);
		stateData.put("mobile", mobile);
		stateData.put("code", codeByMobile);
		stateData.put("codeCreatedAt", System.currentTimeMillis());
		// The error count is reset only after a successful send. The early returns above keep the
		// old count, so a refused send does not clear the lockout.
		stateData.put("errorTimesByCode", 0);

		// 新的nonce
		String newNonce = NonceUtil.generate(stateData);

		// 结果
		ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
		data.setNonce(newNonce);
		data.setStep(step);

		String message = "发送成功";
		data.setMessage(message);

		data.setUserId(userId);
		return new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(0, message, data);
	}

	/**
	* 激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）
	*/
	@ApiOperation(value = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", notes = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", nickname = "personal-security-center-active-user-existsEmailAddress")
	@RequestMapping(method = { RequestMethod.POST },
			path = "/existsEmailAddress",
			consumes = "application/json;charset=UTF-8",
			produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserExistsEmailAddressResponseData> existsEmailAddress(@RequestBody ActiveUserExistsEmailAddressRequest thisRequest) {

		String nonce = thisRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		String emailAddress = thisRequest.getEmailAddress();
		if (emailAddress == null || emailAddress.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}

		// This endpoint only reports whether the address is taken. Unlike the send endpoints, it
		// does not require checkCertify, does not check the error count or rate limit, and changes
		// only "step" in the state.
		int step = 3;

		// userId
		String userId = String.valueOf(originStateData.get("userId"));
		// - - - - -
		// 用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// - - - - -

		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);

		// - - - - -
		// 账号安全 - 绑定验证 - 配置项
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		// - - - - -

		// - - - - -
		// 判断邮箱是否已被使用
		boolean exists = false;
		// With the config check turned off, exists stays false, so the client always sees the
		// address as free.
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			exists = safetyService.existsEmailAddress(userId, emailAddress);
		}
		// - - - - -

		// 新的nonce
		String newNonce = NonceUtil.generate(stateData);

		// 结果
		ActiveUserExistsEmailAddressResponseData data = new ActiveUserExistsEmailAddressResponseData();
		data.setNonce(newNonce);
		data.setStep(step);

		data.setExists(exists);
		data.setUserId(userId);
		return new DefaultApiResponse<ActiveUserExistsEmailAddressResponseData>(data);
	}

	/**
	* 激活帐号 - 3.1.1 发送验证码（安全邮箱）
	*/
	@ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", notes = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", nickname = "personal-security-center-active-user-sendCodeByEmailAddress")
	@RequestMapping(method = { RequestMethod.POST },
			path = "/sendCodeByEmailAddress",
			consumes = "application/json;charset=UTF-8",
			produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> sendCodeByEmailAddress(@RequestBody ActiveUserSendCodeByEmailAddressRequest thisRequest) {

		String nonce = thisRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		String emailAddress = thisRequest.getEmailAddress();
		if (emailAddress == null || emailAddress.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}

		if (!originStateData.containsKey("checkCertify")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}

		int errorTimesByCode = 0;
		if (originStateData.containsKey("errorTimesByCode")) {
			errorTimesByCode = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
		}
		if (errorTimesByCode >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.code.error");
		}

		int step = 3;

		// userId
		String userId = String.valueOf(originStateData.get("userId"));
		// - - - - -
		// 用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// - - - - -

		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);

		// - - - - -
		// 账号安全 - 绑定验证 - 配置项
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		// - - - - -

		// 1分钟内禁止再次发送
		long now = System.currentTimeMillis();
		long codeCreatedAt = -1;
		if (originStateData.containsKey("codeCreatedAt")) {
			codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
		}
		if (codeCreatedAt > 0) {
			if (Math.abs(now - codeCreatedAt) < (1 * 60 * 1000)) {

				// 新的nonce
				String newNonce = NonceUtil.generate(stateData);

				// 结果
				ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
				data.setNonce(newNonce);
				data.setStep(step);

				String message = "发送失败，发送太频繁了";
				data.setMessage(message);

				data.setUserId(userId);
				return new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(1, message, data);
			}
		}

		// - - - - -
		// 判断邮箱是否已被其他人绑定
		boolean exists = false;
		// This is the same config flag the existsEmailAddress endpoint uses, so both endpoints
		// agree on whether a bound address blocks the user.
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			exists = safetyService.existsEmailAddress(userId, emailAddress);
		}
		if (exists) {

			// 新的nonce
			String newNonce = NonceUtil.generate(stateData);

			// 结果
			ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
			data.setNonce(newNonce);
			data.setStep(step);

			String message = "发送失败，您的邮箱已被其他人绑定！";
			data.setMessage(message);

			data.setUserId(userId);
			return new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(1, message, data);
		}
		// - - - - -

		// 验证码 - 邮箱
		String codeByEmailAddress = CodeUtil.generate(4);
		Map<String, String> emailTplParams = new HashMap<>();
		emailTplParams.put("name", user.getName());
		emailTplParams.put("operation", "激活帐号");
		emailTplParams.put("code", codeByEmailAddress);
		String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeActiveUserSendCodeByEmailAddress, emailTemplateActiveUserSendCodeByEmailAddress, emailTplParams);
		CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);

		// The email flow writes the same "code", "codeCreatedAt" and "errorTimesByCode" keys as
		// the mobile flow. Whichever channel sent last decides the code that is checked and the
		// one-minute window for both channels.
		stateData.put("sendCodeByEmailAddress", true);
		stateData.put("emailAddress", emailAddress);
		stateData.put("code", codeByEmailAddress);
		stateData.put("codeCreatedAt", System.currentTimeMillis());
		stateData.put("errorTimesByCode", 0);

		// 新的nonce
		String newNonce = NonceUtil.generate(stateData);

		// 结果
		ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
		data.setNonce(newNonce);
		data.setStep(step);

		String message = "发送成功";
		data.setMessage(message);

		data.setUserId(userId);
		return new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(0, message, data);
	}
}
