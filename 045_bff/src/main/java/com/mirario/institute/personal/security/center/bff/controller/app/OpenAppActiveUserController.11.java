package com.mirario.institute.personal.security.center.bff.controller.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.IdentityPicService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserActiveUserRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserActiveUserResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Public account activation endpoint for the app, with the helper that works out
 * whether a user's profile is complete.
 */
@LicenseControlSwitch(funcs = {"D-01-01"})
@Api(value="open-app-active-user", tags={"open-app-active-user"}, description="公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping("/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

	@Autowired
	private UserService userService;
	
	@Autowired
	private AccountService accountService;
	
	@Autowired
	private ActivationModeConfigService activationModeConfigService;
	
	@Autowired
	private FederationService userFederationService;
	
	@Autowired
	private UserCompleteSettingConfigService userCompleteSettingConfigService;
	
	@Autowired
	private AuthxLogCallback authxLogCallback;
	
	@Autowired
	private IdentityPicService identityPicService;
	
	@Autowired
	private SafetyService safetyService;

	@ApiOperation(value="激活帐号 - 4 激活用户（密码）", notes="激活帐号 - 4 激活用户（密码）", nickname="personal-security-center-app-active-user-activeUser")
	@RequestMapping(method=RequestMethod.POST, path="/activeUser", consumes="application/json;charset=UTF-8", produces="application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserActiveUserResponseData> activeUser(@RequestBody ActiveUserActiveUserRequest activeUserActiveUserRequest) {
		
		String nonce = activeUserActiveUserRequest.getNonce();
		// 验证参数
		if (nonce == null || nonce.isEmpty()) { // 非法
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		String newPassword = activeUserActiveUserRequest.getNewPassword();
		if(newPassword == null || newPassword.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		String confirmPassword = activeUserActiveUserRequest.getConfirmPassword();
		if(confirmPassword == null || confirmPassword.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		if(!newPassword.equals(confirmPassword)) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<String, Object>();
		// 校验前序步骤关键数据
		if (!NonceUtil.verify(nonce, originStateData)) { // 非法
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		
		if((originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode"))))
				|| (originStateData.containsKey("checkSecureQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkSecureQuestion"))))) {
		} else {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}

		List<String> accountIds = activeUserActiveUserRequest.getAccountIds();
		if(accountIds == null || accountIds.size() < 1) {
			String nonActivationAccountIds = String.valueOf(originStateData.get("nonActivationAccountIds"));
			if(StringUtils.isNotBlank(nonActivationAccountIds)) {
				accountIds = Arrays.asList(nonActivationAccountIds.split(","));
			}
		}
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) { // 非法
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		String logContent = "激活账号";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], accountIds, null);		
		
		int step = 4;
		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message=null;
		ActiveUserActiveUserResponseData data = new ActiveUserActiveUserResponseData();
		String originMobile = originStateData.containsKey("mobile") ? (String.valueOf(originStateData.get("mobile"))) : null;
		String originEmailAddress = originStateData.containsKey("emailAddress") ? (String.valueOf(originStateData.get("emailAddress"))) : null;
		String originQuestion1 = originStateData.containsKey("question1") ? (String.valueOf(originStateData.get("question1"))) : null;
		String originQuestion1Answer = originStateData.containsKey("question1Answer") ? (String.valueOf(originStateData.get("question1Answer"))) : null;
		String originQuestion2 = originStateData.containsKey("question2") ? (String.valueOf(originStateData.get("question2"))) : null;
		String originQuestion2Answer = originStateData.containsKey("question2Answer") ? (String.valueOf(originStateData.get("question2Answer"))) : null;
		boolean verifyMobileOrEmailAddressOrQuestion = false;
		if(originMobile != null && !originMobile.isEmpty()) {
			verifyMobileOrEmailAddressOrQuestion = true;
		}
		if(originEmailAddress != null && !originEmailAddress.isEmpty()) {
			verifyMobileOrEmailAddressOrQuestion = true;
		}
		if(StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion1Answer) && StringUtils.isNotBlank(originQuestion2) && StringUtils.isNotBlank(originQuestion2Answer)){
			verifyMobileOrEmailAddressOrQuestion = true;
		}
		
		if(!verifyMobileOrEmailAddressOrQuestion) {
			step = 4;
			stateData.put("step", step);
			stateData.put("activeUser", false);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("激活失败，安全手机或安全邮箱或安全问题都为空");
			data.setUserId(userId);
			responseCode = 1;
			message = ("激活失败，安全手机或安全邮箱或安全问题都为空");
		} else {
			ActivationModeConfig activationModeConfig = activationModeConfigService.load();
			
			boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled(); // 实名认证已开启？
			boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled(); // 预置手机验证已开启？
			boolean preMobileEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled(); // 预置邮箱验证已开启？
			boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled(); // 人脸验证已开启？
			
			boolean checkCertify= originStateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertify"))); // 是否身份认证通过
			boolean checkPreMobileVerify = originStateData.containsKey("checkPreMobileVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify"))); // 是否预置手机验证通过
			boolean checkPreEmailAddressVerify = originStateData.containsKey("checkPreEmailAddressVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify"))); // 是否预置邮箱验证通过
			boolean checkFaceVerify = originStateData.containsKey("checkFaceVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkFaceVerify"))); // 是否人脸验证通过
			boolean checkIdentityPic = originStateData.containsKey("checkIdentityPic") && Boolean.valueOf(String.valueOf(originStateData.get("checkIdentityPic"))); // 是否实名认证通过
			
			boolean success = false;
			try {
				if(checkCertify) {
					if(identityPicEnabled || preMobileVerifyEnabled || faceVerifyEnabled || preMobileEmailAddressVerifyEnabled) { // 认证已开启
						if(checkPreMobileVerify || checkFaceVerify || checkPreEmailAddressVerify) {
							step = 5;
							success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, true, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2).booleanValue());
							data.setStep(step);
							data.setMessage("激活成功");
							data.setUserId(userId);
							responseCode = 0;
							message = ("激活成功");
						}
						else if(checkIdentityPic) {
							step = 6;
							success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, false, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2).booleanValue());
							if(success) {
								IdentityPic identityPic = JSON.parseObject(JSONObject.toJSONString(originStateData.get("identityPic")), IdentityPic.class);
								for(String accountId:accountIds) {
									identityPic.setAccountId(accountId);
									Account account = accountService.getAccount(accountId);
									identityPic.setAddAccount(account.getAccountName());
									identityPicService.create(identityPic);
								}
							}
							data.setStep(step);
							data.setMessage("提交成功，等待审核");
							data.setUserId(userId);
							responseCode = 0;
							message = ("提交成功，等待审核");
						}
					} else {
						step = 5;
						success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, true, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2).booleanValue());
						data.setStep(step);
						data.setMessage("激活成功");
						data.setUserId(userId);
						responseCode = 0;
						message = ("激活成功");
					}
				} else {
					throw new DefaultErrorException(500, "exception.active.user.active.error");
				}	
				if(!success) {
					step = 4;
					stateData.put("step", step);
					stateData.put("activeUser", false);
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("激活失败");
					data.setUserId(userId);
					responseCode = 1;
					message = ("激活失败");
				}
			} catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) { // 密码不匹配密码策略 /密码更新失败
				e.printStackTrace();
				step = 4;
				stateData.put("step", step);
				stateData.put("activeUser", false);
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("激活失败, 密码不符合密码策略、密码重复或弱密码");
				data.setUserId(userId);
				responseCode = 1;
				message = ("激活失败, 密码不符合密码策略、密码重复或弱密码");
			}
		}
		
		DefaultApiResponse<ActiveUserActiveUserResponseData> response = new DefaultApiResponse<ActiveUserActiveUserResponseData>(
				responseCode, 
				message, 
				data);
		return response;
	}
	
	private Boolean isCompleted(String userId, String originMobile, String originEmailAddress, String originQuestion1, String originQuestion2) {
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Safety safety = safetyService.getUserSafety(userId);
		if(safety == null) {
			throw new DefaultErrorException(500, "exception.user.safety.not.exist");
		}
		
        String userNo =  user.getUid();
        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);
        
        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        //微信信息补全 true required; false optional
        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        boolean completedOpenWeixinBinded = !(userFederation.getOpenweixin() == null || userFederation.getOpenweixin().isEmpty());
        //支付宝信息补全 true required; false optional
        boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
        boolean completedAlipayBinded = !(userFederation.getAlipay() == null || userFederation.getAlipay().isEmpty());
        //安全手机信息补全 true required; false optional
        boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
        boolean mobileBinded = (StringUtils.isNotBlank(safety.getSecurePhone())) || (StringUtils.isNotBlank(originMobile));
        //安全邮箱信息补全 true required; false optional
        boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
        boolean emailAddressBinded = (StringUtils.isNotBlank(safety.getSecureEmail())) || (StringUtils.isNotBlank(originEmailAddress));
        //安全问题信息补全 true required; false optional
        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        boolean questionBinded = (StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2())) || (StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion2));
        //钉钉信息补全 true required; false optional
        boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
        boolean completedDingtalkBinded = !(userFederation.getDingtalk() == null || userFederation.getDingtalk().isEmpty());
        //企业微信信息补全 true required; false optional
        boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
        boolean completedWorkWeixinBinded = !(userFederation.getWorkweixin() == null || userFederation.getWorkweixin().isEmpty());
        //QQ信息补全 true required; false optional
        boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
        boolean completedQqBinded = !(userFederation.getQq() == null || userFederation.getQq().isEmpty());
        //头像信息补全true required; false optional
        boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
        boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());
        //是否跳过: 如果信息全绑定或者信息不是必填项
        boolean completed = (!mobileForced || mobileBinded) && (!emailAddressForced || emailAddressBinded) && (!questionForced || questionBinded) &&
                (!federationOpenWeixinForced || completedOpenWeixinBinded) && (!federationAlipayForced || completedAlipayBinded) && (!federationDingtalkForced || completedDingtalkBinded) &&
                 (!federationWorkWeixinForced || completedWorkWeixinBinded) && (!federationQqForced || completedQqBinded) && (!portraitForced || portraitBinded);
	    return completed;
	}
	
}
