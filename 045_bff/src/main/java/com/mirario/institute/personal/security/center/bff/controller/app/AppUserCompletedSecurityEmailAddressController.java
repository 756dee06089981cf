/*
 * Lets a logged-in app user bind a security email address in three ordered calls:
 * initEmailAddress, then sendCodeByEmailAddress, then checkCodeBindEmailAddress. No flow state is
 * stored on the server side here. The step, the sent flag, the target address, the code, its send
 * time and the error count all travel inside the nonce, which NonceUtil.generate builds from a map
 * and NonceUtil.verify decodes back into one. Each call must therefore pass the nonce from the
 * previous response. The error count is shared by both later calls and stops the flow at 3 until a
 * fresh init.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securityemailaddress.UserCompletedEmailCheckCodeBindEmailRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securityemailaddress.UserCompletedEmailSendCodeByEmailRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.securityemailaddress.data.UserCompletedEmailCheckCodeBindEmailResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.securityemailaddress.data.UserCompletedEmailInitEmailResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.securityemailaddress.data.UserCompletedEmailSendCodeByEmailResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = { "A-03-03" })
@Api(value = "app-user-completed-securityEmailAddress", tags = { "app-user-completed-securityEmailAddress" }, description = "保护接口 - 用户信息完善 - 安全邮箱（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/completed/securityEmailAddress")
public class AppUserCompletedSecurityEmailAddressController {
	
	@Autowired
	private UserService userService;

	@Autowired
	private AccountService accountService;

	@Autowired
	private SafetyService safetyService;

	// The default template fills only {name} and {code}. Its stated 5-minute validity matches the
	// expiry check in checkCodeBindEmailAddress.
	@Value("${email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress:{name}：您正在绑定安全邮箱，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserCompletedSecurityEmailAddressSendCodeByEmailAddress;
	// Passed to TemplateUtil.replaceParams together with the injected template text above, under
	// the "email-template" group.
	private String emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress = "email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress";

	@Autowired
	private SecurityBindingValidateConfigService securityBindingValidateConfigService;
	
	@Autowired
	private AuthxLogCallback authxLogCallback;

	@ApiOperation(value = "绑定安全邮箱 - 0 初始化", notes = "绑定安全邮箱 - 0 初始化", nickname = "app-user-completed-securityEmailAddress-initEmailAddress")
	@RequestMapping(method = { RequestMethod.GET }, path = "/initEmailAddress")
	public DefaultApiResponse<UserCompletedEmailInitEmailResponseData> initEmailAddress(){
		// Step 1 is recorded in the nonce and echoed to the client.
		final int step = 1;

		String userId = CurrentUserUtil.currentUserId();
		
		// A fresh map is created here, so any error count or earlier code from a previous attempt
		// is dropped. This is the only way to reset the 3-failure limit.
		Map<String, Object> stateData = new HashMap<>();
		stateData.put("userId", userId);
		stateData.put("step", step);
		// sendCodeByEmailAddress requires this flag and throws its step.error without it.
		stateData.put("userCompletedInitEmailAddress", true);
		String newNonce = NonceUtil.generate(stateData);

		// 5. 响应
		UserCompletedEmailInitEmailResponseData data = new UserCompletedEmailInitEmailResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");
		DefaultApiResponse<UserCompletedEmailInitEmailResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
		return response;
	}

	@ApiOperation(value = "绑定安全邮箱 - 1 发送验证码", notes = "绑定安全邮箱 - 1 发送验证码", nickname = "app-user-completed-securityEmailAddress-sendCodeByEmailAddress")
	@RequestMapping(method = { RequestMethod.POST }, path = "/sendCodeByEmailAddress", 
			consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserCompletedEmailSendCodeByEmailResponseData> sendCodeByEmailAddress(
			@RequestBody UserCompletedEmailSendCodeByEmailRequest request){

		String nonce = request.getNonce();
		// Every validation failure is thrown as DefaultErrorException with the HTTP 500 value and
		// a message key, not returned as a response code.
		if(nonce == null || nonce.isEmpty()){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.sendCodeByEmailAddress.parameter.error");
		}
		
		String emailAddress = request.getEmailAddress();
		if(emailAddress == null || emailAddress.isEmpty()){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.sendCodeByEmailAddress.parameter.error");
		}

		// verify fills this empty map with the state decoded from the nonce. A false result aborts
		// with nonce.error before anything else is read.
		Map<String, Object> originStateData = new HashMap<>();
		if(!NonceUtil.verify(nonce, originStateData)){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.sendCodeByEmailAddress.nonce.error");
		}

		// The value goes through String.valueOf and then Boolean.valueOf, so either a Boolean true
		// or the string "true" passes. A missing key, or anything else, is rejected.
		if(!(originStateData.containsKey("userCompletedInitEmailAddress") &&
				Boolean.valueOf(String.valueOf(originStateData.get("userCompletedInitEmailAddress"))))){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.sendCodeByEmailAddress.step.error");
		}

		// The count comes only from failed checks in checkCodeBindEmailAddress. Once it reaches 3,
		// no new code is sent for this nonce chain.
		int errorTimes = 0;
		if(originStateData.containsKey("userCompletedErrorTimesByEmailAddress")){
			errorTimes = Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress")));
		}
		if(errorTimes >= 3){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.sendCodeByEmailAddress.code.error");
		}

		final int step = 2;

		String userId = CurrentUserUtil.currentUserId();

		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		// The decoded map is reused rather than copied. Every earlier key, including the error
		// count and any previous code, is carried into the next nonce.
		Map<String, Object> stateData = originStateData;
		stateData.put("userId", userId);
		stateData.put("step", step);

		// 距上次发送不足 60 秒时，不再发送
		long now = System.currentTimeMillis();
		// The -1 default makes the first send skip the throttle, because the check below requires
		// a positive timestamp.
		long userCompletedCodeByEmailAddressCreatedAt = -1;
		if(originStateData.containsKey("userCompletedCodeByEmailAddressCreatedAt")){
			userCompletedCodeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
		}
		// For example, a code sent at T with a call at T+30000 ms gives 30000 < 60000, so no email
		// goes out. Math.abs means a stored time ahead of the clock also blocks within the same
		// 60-second window.
		if(userCompletedCodeByEmailAddressCreatedAt > 0 && Math.abs(now - userCompletedCodeByEmailAddressCreatedAt) < 60*1000) {
			// A new nonce is still issued with step 2, and the stored code and timestamp are
			// unchanged, so the earlier code remains checkable.
			String newNonce = NonceUtil.generate(stateData);

			// 5. 响应
			UserCompletedEmailSendCodeByEmailResponseData data = new UserCompletedEmailSendCodeByEmailResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");
			DefaultApiResponse<UserCompletedEmailSendCodeByEmailResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
			return response;
		}
		
		// The ownership lookup runs only when the loaded config enables it. Otherwise exists stays
		// false and the send goes ahead.
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		boolean exists = false;
		if(securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			exists = safetyService.existsEmailAddress(userId, emailAddress);
		}
		// A taken address is reported as response code 1 with a usable nonce, not as an exception,
		// so the client can retry with another address.
		if(exists) {
			String newNonce = NonceUtil.generate(stateData);

			// 5. 响应
			UserCompletedEmailSendCodeByEmailResponseData data = new UserCompletedEmailSendCodeByEmailResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，您的邮箱已被其他人绑定！");
			DefaultApiResponse<UserCompletedEmailSendCodeByEmailResponseData> response = new DefaultApiResponse<>(1, "发送失败，您的邮箱已被其他人绑定！", data);
			return response;
		}
		
		// The code is created before sending so the same value can be both mailed and stored in
		// the nonce.
		String codeByEmailAddress = CodeUtil.generate(4);

		// 3. 发送验证码
		Map<String, String> smsTplParams = new HashMap<>();
		smsTplParams.put("name", user.getName());
		// The default template has no {operation} placeholder, so this value shows only if a
		// configured template uses it.
		smsTplParams.put("operation", "绑定安全邮箱");
		smsTplParams.put("code", codeByEmailAddress);
		String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress, emailTemplateUserCompletedSecurityEmailAddressSendCodeByEmailAddress, smsTplParams);
		// If sending throws, the method exits before the state below is written, and no new nonce
		// is returned.
		CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);

		stateData.put("userCompletedSendCodeByEmailAddress", true);
		// The address is stored so the check step can require that the bound address is the one
		// that received the code.
		stateData.put("userCompletedEmailAddress", emailAddress);
		stateData.put("userCompletedCodeByEmailAddress", codeByEmailAddress);
		// The time is taken after sending. It drives both the 60-second resend throttle and the
		// 5-minute expiry.
		stateData.put("userCompletedCodeByEmailAddressCreatedAt", System.currentTimeMillis());
		String newNonce = NonceUtil.generate(stateData);

		// 5. 响应
		UserCompletedEmailSendCodeByEmailResponseData data = new UserCompletedEmailSendCodeByEmailResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");
		DefaultApiResponse<UserCompletedEmailSendCodeByEmailResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
		return response;
	}

	@ApiOperation(value = "绑定安全邮箱 - 2 验证验证码并绑定安全邮箱", notes = "绑定安全邮箱 - 2 验证验证码并绑定安全邮箱", nickname = "app-user-completed-securityEmailAddress-checkCodeBindEmailAddress")
	@RequestMapping(method = { RequestMethod.POST }, path = "/checkCodeBindEmailAddress", 
			consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserCompletedEmailCheckCodeBindEmailResponseData> checkCodeBindEmailAddress(
			@RequestBody UserCompletedEmailCheckCodeBindEmailRequest request){
		
		// The audit log is written before any validation, so rejected and malformed calls are
		// logged too. A null address appears as "null" in the text.
		String logContent = "绑定安全邮箱,【" + request.getEmailAddress() + "】";
		// In Thread.currentThread().getStackTrace(), index 0 is getStackTrace itself, so index 1
		// is the frame of this method.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.checkCodeBindEmailAddress.parameter.error");
		}
		
		String code = request.getCode();
		if(code == null || code.isEmpty()){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.checkCodeBindEmailAddress.parameter.error");
		}
		
		String emailAddress = request.getEmailAddress();
		if(emailAddress == null || emailAddress.isEmpty()){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.checkCodeBindEmailAddress.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if(!NonceUtil.verify(nonce, originStateData)){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.checkCodeBindEmailAddress.nonce.error");
		}

		// Only a nonce returned by a successful send carries this flag. An init nonce, or one from
		// a throttled or refused send, is rejected here.
		if(!(originStateData.containsKey("userCompletedSendCodeByEmailAddress")
				&& Boolean.valueOf(String.valueOf(originStateData.get("userCompletedSendCodeByEmailAddress"))))){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.checkCodeBindEmailAddress.step.error");
		}

		int errorTimes = 0;
		if(originStateData.containsKey("userCompletedErrorTimesByEmailAddress")){
			errorTimes = Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress")));
		}
		// At 3 errors the request is refused before the code is compared, so further guesses are
		// not evaluated.
		if(errorTimes >= 3){
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.securityEmailAddress.checkCodeBindEmailAddress.code.error");
		}

		String userId = CurrentUserUtil.currentUserId();

		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}

		// 4. 验证通过，处理逻辑
		int step = 3;
		
		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message = null;
		
		UserCompletedEmailCheckCodeBindEmailResponseData data = new UserCompletedEmailCheckCodeBindEmailResponseData();
		
		// String.valueOf turns a missing entry into the text "null", which a real code is not
		// expected to match.
		String originCodeByEmailAddress = String.valueOf(originStateData.get("userCompletedCodeByEmailAddress"));
		// The comparison ignores case. For example, with a count of 1, a wrong code raises it to
		// 2, and the message reports 1 remaining chance. With a count of 2, it reaches 3, the "too
		// many" message is used, and both later endpoints reject the returned nonce.
		if(!code.equalsIgnoreCase(originCodeByEmailAddress)){
			// Every failure branch sets the step back to 2 and issues a nonce that still holds the
			// sent code, so the client can retry without a new email.
			step = 2;
			stateData.put("userId", userId);
			stateData.put("step", step);
			stateData.put("userCompletedCheckCodeBindEmailAddress", false);
			errorTimes += 1;
			stateData.put("userCompletedErrorTimesByEmailAddress", errorTimes);
			String newNonce = NonceUtil.generate(stateData);

			// 5. 响应
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes>=3?"验证失败次数过多，请重新验证":"验证失败，验证码错误！剩余 "+(3-errorTimes)+" 次机会");
			responseCode = 1;
			message = errorTimes>=3?"验证失败次数过多，请重新验证":"验证失败，验证码错误！剩余 "+(3-errorTimes)+" 次机会";

		}else{
			// This is reached only after the code matched. The send time is parsed from the nonce
			// and compared against 5*60*1000 = 300000 ms.
			long originUserCompletedCodeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
			// An expired code counts as an error, like a wrong one. Requesting a new code is
			// allowed only after the 60-second throttle window.
			if((System.currentTimeMillis()-originUserCompletedCodeByEmailAddressCreatedAt) > 5*60*1000){
				step = 2;
				stateData.put("userId", userId);
				stateData.put("step", step);
				stateData.put("userCompletedCheckCodeBindEmailAddress", false);
				errorTimes += 1;
				stateData.put("userCompletedErrorTimesByEmailAddress", errorTimes);
				String newNonce = NonceUtil.generate(stateData);

				// 5. 响应
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes>=3?"验证失败次数过多，请重新验证":"验证失败，验证码过期！剩余 "+(3-errorTimes)+" 次机会");
				responseCode = 1;
				message = errorTimes>=3?"验证失败次数过多，请重新验证":"验证失败，验证码过期！剩余 "+(3-errorTimes)+" 次机会";
			}else{

				String originUserCompletedEmailAddress = String.valueOf(originStateData.get("userCompletedEmailAddress"));
				// The comparison is exact and case-sensitive, and it runs only after the code and
				// expiry checks pass. A mismatch also counts toward the limit.
				if(!emailAddress.equals(originUserCompletedEmailAddress)){
					step = 2;
					stateData.put("userId", userId);
					stateData.put("step", step);
					stateData.put("userCompletedCheckCodeBindEmailAddress", false);
					errorTimes += 1;
					stateData.put("userCompletedErrorTimesByEmailAddress", errorTimes);
					String newNonce = NonceUtil.generate(stateData);

					// 5. 响应
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage(errorTimes>=3?"验证失败次数过多，请重新验证":"绑定失败，安全邮箱与接收验证码的邮箱不一致");
					responseCode = 1;
					message = errorTimes>=3?"验证失败次数过多，请重新验证":"绑定失败，安全邮箱与接收验证码的邮箱不一致";

				}else {

					// On success, no nonce is set on the response and step 0 is returned, which
					// ends the flow. Binding again needs a new init.
					safetyService.saveEmailAddress(userId, emailAddress);

					// 5. 响应
					data.setStep(0);
					data.setMessage("绑定成功");
					responseCode = 0;
					message = "绑定成功";
				}
			}
		}
		
		// All branches share this one return. Response code 0 means bound, 1 means a failure the
		// client can retry until the limit.
		DefaultApiResponse<UserCompletedEmailCheckCodeBindEmailResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
		return response;
	}

}
