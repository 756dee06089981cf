package com.mirario.institute.personal.security.center.bff.controller.open;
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
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeByPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = {"D-01-01"})
@Api(value = "open-active-user", tags = "open-active-user", description = "公开接口 - 激活帐号")
@RestController
@RequestMapping("/api/v1/open/activeUser")
public class OpenActiveUserController {

	@Autowired
	private UserService userService;
	
	@Autowired
	private ActivationModeConfigService activationModeConfigService;
	
	@Autowired
	private SecurityBindingValidateConfigService securityBindingValidateConfigService;

	private int codeExpireTime = 1800;

	@Autowired
	private SafetyService safetyService;

	@ApiOperation(value="激活帐号 - 2.5.2 验证验证码（预留邮箱）",
			notes="激活帐号 - 2.5.2 验证验证码（预留邮箱）",
			nickname="personal-security-center-active-user-checkCodeByPreEmailAddress"
			)
	@RequestMapping(
		method = RequestMethod.POST,
		path = "/checkCodeByPreEmailAddress",
		consumes = "application/json;charset=UTF-8",
		produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> checkCodeByPreEmailAddress(
			@RequestBody ActiveUserCheckCodeByPreEmailAddressRequest request) {

		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		String code = request.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		// The nonce carries the whole activation state: verify fills originStateData from it, and
		// every later step reads userId, codes and counters from that map rather than from the
		// request. Each response issues a fresh nonce built from the updated map, so the client
		// must send back the newest one.
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// The failure counter lives in the nonce, so it only grows if the client uses the nonce
		// returned after a failure. Three failures block this step; the message then asks the user
		// to verify again.
		int errorTimes = originStateData.containsKey("errorTimesByPreEmailAddress") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress"))) : 0;
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.code.error");
		}
		Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();
		int step = 3;
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// stateData is the same map object as originStateData, not a copy, so every put below also
		// changes what originStateData reads return.
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
		if (!preEmailAddressVerifyEnabled) {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
		}
		DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> response = null;
		int responseCode = 0;
		String message = null;
		ActiveUserCheckCodeByPreEmailAddressResponseData data = new ActiveUserCheckCodeByPreEmailAddressResponseData();
		String codeByPreEmailAddress = String.valueOf(originStateData.get("codeByPreEmailAddress"));
		// Comparison ignores case, so a code sent in a different letter case still matches.
		if (!code.equalsIgnoreCase(codeByPreEmailAddress)) {
			// A wrong code sends the flow back to step 2 and clears the pre-email check flag, so
			// useAsSecureEmailByPreEmail rejects the new nonce until a correct code is entered.
			step = 2;
			stateData.put("step", step);
			stateData.put("checkPreEmailAddressVerify", false);
			errorTimes = errorTimes + 1;
			stateData.put("errorTimesByPreEmailAddress", errorTimes);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			// Remaining attempts are 3 minus the new count: after the first failure the message
			// shows 2 left, after the third it shows the too-many-failures text.
			data.setMessage((errorTimes == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
			data.setUserId(userId);
			responseCode = 1;
			message = (errorTimes == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
		} else {
			// A correct but expired code counts as a failure too, with the same counter and the
			// same step 2 rollback as a wrong code.
			long codeByPreEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
			// codeExpireTime is in seconds and the creation time in milliseconds. 1800 * 1000
			// gives a 30 minute window.
			if (System.currentTimeMillis() - codeByPreEmailAddressCreatedAt > codeExpireTime * 1000) {
				step = 2;
				stateData.put("step", step);
				stateData.put("checkPreEmailAddressVerify", false);
				errorTimes = errorTimes + 1;
				stateData.put("errorTimesByPreEmailAddress", errorTimes);
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage((errorTimes == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
				data.setUserId(userId);
				responseCode = 1;
				message = (errorTimes == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
			} else {
				String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));
				boolean canUseAsSecureEmailAddress = false;
				// 是否存在手机号/邮箱号被他人使用
				SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
				boolean exists = false;
				// The duplicate check runs only when the binding config enables it; otherwise the
				// address is treated as unused and can become the secure email.
				if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
					exists = safetyService.existsEmailAddress(userId, preEmailAddress);
				}
				if (exists) {
					canUseAsSecureEmailAddress = false;
				} else {
					canUseAsSecureEmailAddress = true;
				}
				// Unboxing useAsSecureEmailAddress throws if the request left it null. This method
				// does not check it, unlike useAsSecureEmailByPreEmail.
				if (useAsSecureEmailAddress && canUseAsSecureEmailAddress) {
					// Step 4 takes the pre-reserved email as the secure email and marks the code
					// as already checked, so the later code step starts with a zero error count.
					step = 4;
					stateData.put("step", step);
					stateData.put("checkCertify", true);
					stateData.put("checkAlipay", false);
					stateData.put("checkIdentityPic", false);
					stateData.put("checkFaceVerify", false);
					stateData.put("checkPreMobileVerify", false);
					stateData.put("checkPreEmailAddressVerify", true);
					stateData.put("emailAddress", preEmailAddress);
					stateData.put("checkCode", true);
					stateData.put("errorTimesByCode", 0);
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("验证成功");
					data.setUserId(userId);
					data.setCanUseAsSecureEmailAddress(canUseAsSecureEmailAddress);
					responseCode = 0;
					message = "验证成功";
				} else {
					// The code is verified but the email is not adopted. The flow stays at step 3
					// with the pre-email check recorded, so the client can still call
					// useAsSecureEmailByPreEmail.
					step = 3;
					stateData.put("step", step);
					stateData.put("checkCertify", true);
					stateData.put("checkAlipay", false);
					stateData.put("checkIdentityPic", false);
					stateData.put("checkFaceVerify", false);
					stateData.put("checkPreMobileVerify", false);
					stateData.put("checkPreEmailAddressVerify", true);
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("验证成功");
					data.setUserId(userId);
					data.setCanUseAsSecureEmailAddress(canUseAsSecureEmailAddress);
					responseCode = 0;
					message = "验证成功";
				}
			}
		}
		// Failures still return normally with code 1 and a new nonce, so the client keeps the
		// updated counter. Only parameter, nonce, user and config errors throw.
		response = new DefaultApiResponse<>(responseCode, message, data);
		return response;
	}

	// The second half of the choice after a successful pre-email code check. It requires
	// checkPreEmailAddressVerify to be true in the nonce state.
	@ApiOperation(value="激活帐号 - 2.5.3 是否作为安全邮箱（预留邮箱）",
		notes="激活帐号 - 2.5.3 是否作为安全手机（预留手机）",
		nickname="personal-security-center-active-user-useAsSecureEmailByPreEmail"
	)
	@RequestMapping(
		method = RequestMethod.POST,
		path = "/useAsSecureEmailByPreEmail",
		consumes = "application/json;charset=UTF-8",
		produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> useAsSecureEmailByPreEmail(
			@RequestBody ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest request){
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();
		if (useAsSecureEmailAddress == null) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// The flag is read through String.valueOf, so it is accepted whether it was stored as a
		// Boolean or as the text "true".
		if (!originStateData.containsKey("checkPreEmailAddressVerify") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		int step = 3;
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
		if (!preEmailAddressVerifyEnabled) {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
		}
		DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> response = null;
		int responseCode = 0;
		String message = null;
		ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData data = new ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData();
		String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));
		boolean canUseAsSecureEmailAddress = false;
		// 是否存在手机号/邮箱号被他人使用
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		boolean exists = false;
		// The existence check is repeated here because the state may have changed since
		// checkCodeByPreEmailAddress ran.
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			exists = safetyService.existsEmailAddress(userId, preEmailAddress);
		}
		if (exists) {
			canUseAsSecureEmailAddress = false;
		} else {
			canUseAsSecureEmailAddress = true;
		}
		if (useAsSecureEmailAddress && canUseAsSecureEmailAddress) {
			step = 4;
			stateData.put("step", step);
			stateData.put("emailAddress", preEmailAddress);
			stateData.put("checkCode", true);
			stateData.put("errorTimesByCode", 0);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("提交成功");
			data.setUserId(userId);
			responseCode = 0;
			message = "提交成功";
		} else {
			// Declining, or an address already in use, keeps step 3 and sets checkCode to false,
			// so a separate code verification is still needed for whatever secure email is chosen
			// next.
			step = 3;
			stateData.put("step", step);
			stateData.put("checkCode", false);
			stateData.put("errorTimesByCode", 0);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("提交成功");
			data.setUserId(userId);
			responseCode = 0;
			message = "提交成功";
		}
		response = new DefaultApiResponse<>(responseCode, message, data);
		return response;
	}


	// This only reports whether the mobile is taken. It records nothing about the mobile in the
	// state and always moves the step to 3.
	@ApiOperation(value="激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）",
			notes="激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）",
			nickname="personal-security-center-active-user-existsMobile"
			)
	@RequestMapping(
		method = RequestMethod.POST,
		path = "/existsMobile",
		consumes = "application/json;charset=UTF-8",
		produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserExistsMobileResponseData> existsMobile(
			@RequestBody ActiveUserExistsMobileRequest activeUserExistsMobileRequest) {
		String nonce = activeUserExistsMobileRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		String mobile = activeUserExistsMobileRequest.getMobile();
		if (mobile == null || mobile.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		int step = 3;
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		boolean exists = false;
		// When the config turns the check off, exists stays false and the message is empty, even
		// if the number is bound to someone else.
		if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
			exists = safetyService.existsMobile(userId, mobile);
		}
		// An empty message means the mobile is free, or that the check was skipped.
		String message = exists ? "手机已被他人绑定为安全手机" : "";
		String newNonce = NonceUtil.generate(stateData);
		ActiveUserExistsMobileResponseData data = new ActiveUserExistsMobileResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setExists(exists);
		data.setMessage(message);
		data.setUserId(userId);
		DefaultApiResponse<ActiveUserExistsMobileResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}

}
