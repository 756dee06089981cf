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
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByPreMobileResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = {"D-01-01"})
@Api(value = "open-active-user" , tags = {"open-active-user"} , description = "公开接口 - 激活帐号")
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

	private String smsTemplateCodeActiveUserSendCodeByPreMobile = "sms.template.activeUserSendCodeByPreMobile";
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";//短信预留参数

	@Autowired
	private SafetyService safetyService;

	private boolean isMobile(String mobile) {
		try {
			return Pattern.matches("\\d{11}$", mobile);
		} catch (Exception e) {}
		return false;
	}
	
	private boolean isEmailAddress(String emailAddress) {
		try {
			return Pattern.matches("\\w+\\.?\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?", emailAddress);
		} catch (Exception e) {}
		return false;
	}
    
	private String encodeMobile(String mobile) {
		if (StringUtils.isNotBlank(mobile)) {
			return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
		return null;
	}
	
	private String encodeEmailAddress(String emailAddress) {
		if (StringUtils.isNotBlank(emailAddress)) {
			return emailAddress.replaceAll("(.{1}).*(.{1}@.+)", "$1****$2");
		}
		return null;
	}

	/*-- 激活帐号 - 2.4.1 发送验证码（预留手机） --*/
    // 2.4.1 发送验证码（预留手机）
    @ApiOperation(value = "激活帐号 - 2.4.1 发送验证码（预留手机）", notes = "激活帐号 - 2.4.1 发送验证码（预留手机）", nickname = "personal-security-center-app-active-user-sendCodeByPreMobile")
	@RequestMapping(method = RequestMethod.POST, path = "/sendCodeByPreMobile", consumes = {"application/json;charset=UTF-8" }, produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> sendCodeByPreMobile(@RequestBody ActiveUserSendCodeByPreMobileRequest activeUserSendCodeByPreMobileRequest) {
    	String nonce = activeUserSendCodeByPreMobileRequest.getNonce();
    	if (nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    	}

    	Map<String, Object> originStateData = new HashMap<>();
    	if (!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    	}

    	// 检查错误次数
    	int errorTimes = 0;
    	if (originStateData.containsKey("errorTimesByPreMobile")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))).intValue();
		}
        if (errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.active.user.code.error");
		} // /errorTimes

        // 从nonce里取数据
        int step = 2;
    	String userId = String.valueOf(originStateData.get("userId"));

    	// 获取用户
		User user = userService.getUser(userId);
		if (null == user) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

		// 1分钟内只能发送1次
		long now = System.currentTimeMillis();
		long codeByPreMobileCreatedAt = -1;
		if (originStateData.containsKey("codeByPreMobileCreatedAt")) {
			codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt"))).longValue();
		}
		if (codeByPreMobileCreatedAt > 0 
				&& Math.abs(now - codeByPreMobileCreatedAt) < 60 * 1000) {
			// 更新随机串
			String newNonce = NonceUtil.generate(stateData);

			ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");
			data.setUserId(userId);
			DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
			return response;
		}

		// 激活策略
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
		if (preMobileVerifyEnabled != true) {
			throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
		}
		if (user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()) {
			if (!isMobile(user.getPhoneNumber())) {
	    		throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
			}
			String mobile = user.getPhoneNumber();
			String codeByPreMobile = CodeUtil.generate(4);
			Map<String, String> smsTplParams = new HashMap<>();
			smsTplParams.put("prefix", smsPrefix);//短信预留参数
			smsTplParams.put("name", user.getName());
			smsTplParams.put("operation", "验证身份");
			smsTplParams.put("code", codeByPreMobile);
			String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeActiveUserSendCodeByPreMobile, smsTemplateActiveUserSendCodeByPreMobile, smsTplParams);
			CommunicateUtil.sendContentByMobile("验证预留手机",
					contentMobile, mobile);		

			// 更新nonce数据
			stateData.put("sendCodeByPreMobile", true);
			stateData.put("preMobile", mobile);
			stateData.put("codeByPreMobile", codeByPreMobile);
			stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
			stateData.put("errorTimesByPreMobile", 0);

			// 更新随机串
			String newNonce = NonceUtil.generate(stateData);

			ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送成功");
			data.setUserId(userId);
			DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
			return response;

		} else {
			throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
		} // /if	
	} // /sendCodeByPreMobile


	/*-- 激活帐号 - 2.4.2 判断手机是否已被使用（预留手机） --*/
    // 2.4.2 判断手机是否已被使用（预留手机）
    @ApiOperation(value = "激活帐号 - 2.4.2 判断手机是否已被使用（预留手机）", notes = "激活帐号 - 2.4.2 判断手机是否已被使用（预留手机）", nickname = "personal-security-center-app-active-user-existsPreMobile")
	@RequestMapping(method = RequestMethod.POST, path = "/existsPreMobile", consumes = {"application/json;charset=UTF-8" }, produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserExistsPreMobileResponseData> existsPreMobile(@RequestBody ActiveUserExistsPreMobileRequest activeUserExistsPreMobileRequest) {
    	String nonce = activeUserExistsPreMobileRequest.getNonce();
    	if (nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    	}

    	Map<String, Object> originStateData = new HashMap<>();
    	if (!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    	}

        // 从nonce里取数据
        int step = 2;
    	String userId = String.valueOf(originStateData.get("userId"));

    	// 获取用户
		User user = userService.getUser(userId);
		if (null == user) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// nonce更新数据
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

		if (user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()) {
			if (!isMobile(user.getPhoneNumber())) {
	    		throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
			}
			String mobile = user.getPhoneNumber();
			SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
			boolean exists = false;
			if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
				// 调用接口，判断手机是否存在
				exists = safetyService.existsMobile(userId, mobile);
			} // /if
			
			String message = exists ? "手机已被他人绑定为安全手机" : "";
			// 更新随机串
			String newNonce = NonceUtil.generate(stateData);
			ActiveUserExistsPreMobileResponseData data = new ActiveUserExistsPreMobileResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setExists(exists);
			data.setMessage(message);
			data.setUserId(userId);
			DefaultApiResponse<ActiveUserExistsPreMobileResponseData> response = new DefaultApiResponse<>(data);
			return response;
		} else {
			throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
		} // /if	
	} // /existsPreMobile


	/*-- 激活帐号 - 2.4.2 验证验证码（预留手机） --*/
    // 2.4.2 验证验证码（预留手机）
    @ApiOperation(value = "激活帐号 - 2.4.2 验证验证码（预留手机）", notes = "激活帐号 - 2.4.2 验证验证码（预留手机）", nickname = "personal-security-center-app-active-user-checkCodeByPreMobile")
	@RequestMapping(method = RequestMethod.POST, path = "/checkCodeByPreMobile", consumes = {"application/json;charset=UTF-8" }, produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> checkCodeByPreMobile(@RequestBody ActiveUserCheckCodeByPreMobileRequest activeUserCheckCodeByPreMobileRequest) {
    	String nonce = activeUserCheckCodeByPreMobileRequest.getNonce();
    	if (nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    	}
    	String code = activeUserCheckCodeByPreMobileRequest.getCode();
    	if (code == null || code.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    	}

    	Map<String, Object> originStateData = new HashMap<>();
    	if (!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    	}

    	// 检查错误次数
    	int errorTimes = 0;
    	if (originStateData.containsKey("errorTimesByPreMobile")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))).intValue();
		} // /if
        if (errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.active.user.code.error");
		}

        Boolean useAsSecureMobile = activeUserCheckCodeByPreMobileRequest.getUseAsSecureMobile();
        // 从nonce里取数据
        int step = 3;
    	String userId = String.valueOf(originStateData.get("userId"));

    	// 获取用户
		User user = userService.getUser(userId);
		if (null == user) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// nonce更新数据
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

		// 激活策略
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
		if (preMobileVerifyEnabled != true) {
			throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
		}
		int retCode = 0;
		String retMessage = null;
		ActiveUserCheckCodeByPreMobileResponseData data = new ActiveUserCheckCodeByPreMobileResponseData();
		String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
		if (!code.equalsIgnoreCase(originCodeByPreMobile)) {
			step = 2;
			stateData.put("step", step);
			stateData.put("checkPreMobileVerify", false);
			errorTimes = errorTimes + 1;
			stateData.put("errorTimesByPreMobile", errorTimes);
			// 更新随机串   
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
			data.setUserId(userId);

			retCode = 1;
	    	retMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
		} else {
			// 检查验证码是否过期
			long originCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
		    if (System.currentTimeMillis() - originCodeByMobileCreatedAt > codeExpireTime * 1000) {
				step = 2;
				stateData.put("step", step);
				stateData.put("checkPreMobileVerify", false);
				errorTimes = errorTimes + 1;
				stateData.put("errorTimesByPreMobile", errorTimes);
				// 更新随机串   
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
				data.setUserId(userId);

				retCode = 1;
		    	retMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
			} else {
			    String preMobile = String.valueOf(originStateData.get("preMobile"));

			    boolean canUseAsSecureMobile = false;
			    // 是否可以设置为安全手机
			    {
					SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
					boolean exists = false;
					if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
						// 调用接口，判断手机是否存在
						exists = safetyService.existsMobile(userId, preMobile);
					} // /if
			    	
			    	if (!exists) {
			    		canUseAsSecureMobile = true;
			    	}

			    }

				if (Boolean.TRUE.equals(useAsSecureMobile) && canUseAsSecureMobile) {
					step = 4;
					stateData.put("step", step);
					stateData.put("checkCertify", true);
					stateData.put("checkAlipay", false);
					stateData.put("checkIdentityPic", false);
					stateData.put("checkFaceVerify", false);
					stateData.put("checkPreMobileVerify", true);
					stateData.put("checkPreEmailAddressVerify", false);

					stateData.put("mobile", preMobile);
					stateData.put("checkCode", true);
					stateData.put("errorTimesByCode", 0);

					// 更新随机串
					String newNonce = NonceUtil.generate(stateData);

					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("验证成功");
					data.setUserId(userId);
					data.setCanUseAsSecureMobile(canUseAsSecureMobile);

					retCode = 0;
		            retMessage = "验证成功";
					
				} else {
					step = 3;
					stateData.put("step", step);
					stateData.put("checkCertify", true);
					stateData.put("checkAlipay", false);
					stateData.put("checkIdentityPic", false);
					stateData.put("checkFaceVerify", false);
					stateData.put("checkPreMobileVerify", true);
					stateData.put("checkPreEmailAddressVerify", false);

					// 更新随机串
					String newNonce = NonceUtil.generate(stateData);

					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("验证成功");
					data.setUserId(userId);
					data.setCanUseAsSecureMobile(canUseAsSecureMobile);
					
					retCode = 0;
		            retMessage = "验证成功";
					
				}
				
			}
		} // /if
		DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> response = 
				new DefaultApiResponse<>(retCode, retMessage, data);

		return response;
	} // /checkCodeByPreMobile

} // /class
