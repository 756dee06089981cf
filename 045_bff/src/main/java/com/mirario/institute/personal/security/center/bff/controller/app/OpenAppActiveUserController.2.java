package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.enums.AccountState;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.ActivationTypeConfig;
import com.mirario.institute.personal.security.center.bff.modal.ActivationValidateConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.ActivationTypeConfigService;
import com.mirario.institute.personal.security.center.bff.service.ActivationValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.DateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserAlipayVerifyResultRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckUserInfoRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckUserInfoResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs= {"D-01-01"})
@Api(value = "open-app-active-user", tags = "open-app-active-user", description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping("/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

	@Autowired
	private UserService userService;

	@Autowired
	private SecurityAccountService securityAccountService;
	
	@Autowired
	private ActivationModeConfigService activationModeConfigService;

	@Autowired
	private ActivationTypeConfigService activationTypeConfigService;

	@Autowired
	private ActivationValidateConfigService activationValidateConfigService;

    @ApiOperation(
            value = "激活帐号 - 1 验证用户信息",
            notes = "激活帐号 - 1 验证用户信息",
            nickname = "personal-security-center-app-active-user-checkUserInfo"
    )
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/checkUserInfo",
            consumes = "application/json;charset=UTF-8",
            produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckUserInfoResponseData> checkUserInfo(
            @RequestBody ActiveUserCheckUserInfoRequest activeUserCheckUserInfoRequest
    ) {
        String nonce = activeUserCheckUserInfoRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String accountName = activeUserCheckUserInfoRequest.getAccountName();
        String name = activeUserCheckUserInfoRequest.getName();
        String identityNo = activeUserCheckUserInfoRequest.getIdentityNo();
        if (StringUtils.isBlank(accountName)
                && StringUtils.isBlank(identityNo)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        // 从nonce中提取防篡改数据
        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if (!originStateData.containsKey("initActiveUser")
                || !Boolean.valueOf(String.valueOf(originStateData.get("initActiveUser")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        
        int errorTimes = originStateData.containsKey("errorTimes")?Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))):0;
        
        // 如果超过3次验证失败，返回异常提示
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.check.error");
        }

        int step = 2;
        Map<String, Object> stateData = originStateData;

        boolean checked = false;
        SecurityAccountModel securityAccountModel = null;
        boolean checkedAccountName = false;
        boolean checkedIdentityNo = false;
        boolean checkedName = false;
        ActivationValidateConfig activationValidateConfig = activationValidateConfigService.load();
        if(StringUtils.isNotBlank(accountName)) {
        	SecurityAccountModel accountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
            if (accountModel == null) {
                step = 1;
                stateData.put("step", step);
                stateData.put("checkUserInfo", false);
                stateData.put("errorTimes", errorTimes +1);
                String newNonce = NonceUtil.generate(stateData);

                ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
                responseData.setNonce(newNonce);
                responseData.setStep(step);
                responseData.setMessage("用户信息不匹配，请重试");
                DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
                		"用户信息不匹配，请重试", responseData);
                return response;
            }
            if (accountModel.getAccountName().trim().equals(accountName.trim())) {
            	securityAccountModel = accountModel;
            	checkedAccountName = true;
            }
			if(activationValidateConfig.getValidateIdentityNoEnabled()) {
				if (accountModel.getCertificateNumber().trim().equalsIgnoreCase(identityNo.trim())) {
					securityAccountModel = accountModel;
	        		checkedIdentityNo = true;
	        	}
			} else {
				checkedIdentityNo = true;
			}
			
			if(activationValidateConfig.getValidateNameEnabled()) {
	            if (accountModel.getName().trim().equals(name.trim())) {
	            	securityAccountModel = accountModel;
	        		checkedName = true;
	            }
			} else {
				checkedName = true;
			}
			
			if(securityAccountModel == null) {
				securityAccountModel = accountModel;
			}
			
        } else if (StringUtils.isNotBlank(identityNo)) {
        	// 根据证件号码
        	List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(identityNo);
            if (securityAccountModels == null || securityAccountModels.isEmpty()) {
            	step = 1;
                stateData.put("step", step);
                stateData.put("checkUserInfo", false);
                stateData.put("errorTimes", errorTimes +1);
                String newNonce = NonceUtil.generate(stateData);

                ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
                responseData.setNonce(newNonce);
                responseData.setStep(step);
                responseData.setMessage("用户信息不匹配，请重试");
                DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
                		"用户信息不匹配，请重试", responseData);
                return response;
            }
            
			if(activationValidateConfig.getValidateAccountEnabled()) {
				for(SecurityAccountModel sam : securityAccountModels) {
	            	if(sam.getAccountName().trim().equals(accountName.trim())) {
	            		securityAccountModel = sam;
	            		checkedAccountName = true;
	            		break;
	            	}
	            }
			} else {
				checkedAccountName = true;
			}
        	
        	
			if(activationValidateConfig.getValidateIdentityNoEnabled()) {
	        	for(SecurityAccountModel sam : securityAccountModels) {
	            	if(sam.getCertificateNumber().trim().equalsIgnoreCase(identityNo.trim())) {
	            		securityAccountModel = sam;
	            		checkedIdentityNo = true;
	            		break;
	            	}
	            }
			} else {
				checkedIdentityNo = true;
			}

        	if(activationValidateConfig.getValidateNameEnabled()) {
        		for(SecurityAccountModel sam : securityAccountModels) {
	            	if(sam.getName().trim().equals(name.trim())) {
	            		securityAccountModel = sam;
	            		checkedName = true;
	            		break;
	            	}
	            }
			} else {
				checkedName = true;
			}

        	if(securityAccountModel == null) {
        		securityAccountModel = securityAccountModels.get(0);
        	}
        }
        checked = checkedAccountName && checkedIdentityNo && checkedName;
        
        String userId = securityAccountModel.getUserId();
        String accountId = securityAccountModel.getId();
        
        if (userId == null) {
        	step = 1;
            stateData.put("step", step);
            stateData.put("checkUserInfo", false);
            stateData.put("errorTimes", errorTimes +1);
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
            responseData.setNonce(newNonce);
            responseData.setStep(step);
            responseData.setMessage("用户信息不匹配，请重试");
            DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
            		"用户信息不匹配，请重试", responseData);
            return response;
        }
        
        List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(securityAccountModel.getCertificateNumber());
        
        // 用户全部帐户未激活帐号id
        List<String> nonActivationAccountIds = new ArrayList<String>();
        Boolean activationAll = true;
        for(SecurityAccountModel accountModel : securityAccountModels) {
        	if(!accountModel.getActivation()) {
        		nonActivationAccountIds.add(accountModel.getId());
        		activationAll = false;
        	}
        }
        
        if (activationAll) {
        	step = 1;
            stateData.put("step", step);
            stateData.put("checkUserInfo", false);
            stateData.put("errorTimes", errorTimes +1);
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
            responseData.setNonce(newNonce);
            responseData.setStep(step);
            responseData.setMessage("用户信息不匹配，请重试");
            DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
            		"用户信息不匹配，请重试", responseData);
            return response;
        }
        
        if (!checked) {
            step = 1;
            stateData.put("step", step);
            stateData.put("checkUserInfo", false);
            stateData.put("errorTimes", errorTimes +1);
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
            responseData.setNonce(newNonce);
            responseData.setStep(step);
            responseData.setMessage("用户信息不匹配，请重试");
            DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
            		"用户信息不匹配，请重试", responseData);
            return response;
        }
        
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		// 证件照片
	    boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
	    // 预留手机号
	    boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
	    // 预留邮箱
	    boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
	    // 人脸识别
	    boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();
	    
	    Boolean skipCheckCertify = true;
	    if (faceVerifyEnabled || identityPicEnabled) {
	    	skipCheckCertify = false;
	    } else if (preMobileVerifyEnabled && StringUtils.isNotBlank(securityAccountModel.getPhoneNumber())) {
	    	skipCheckCertify = false;
	    } else if (preEmailAddressVerifyEnabled && StringUtils.isNotBlank(securityAccountModel.getEmail())) {
	    	skipCheckCertify = false;
	    }
	    if (skipCheckCertify) {
	    	step = 3;
	    }

        ActivationTypeConfig activationTypeConfig = activationTypeConfigService.load();
        
        stateData.put("step", step);
        stateData.put("checkUserInfo", true);
        stateData.put("errorTimes", 0);
        
        if(step == 3) {
        	stateData.put("checkCertify", true);
        	
        	if (preMobileVerifyEnabled) {
        		stateData.put("checkPreMobileVerify", true);
        	} else if (preEmailAddressVerifyEnabled) {
        		stateData.put("checkPreEmailAddressVerify", true);
        	}
        }

        stateData.put("userId", userId);
        stateData.put("accountId", accountId);
        stateData.put("nonActivationAccountIds", StringUtils.join(nonActivationAccountIds, ","));
        String newNonce = NonceUtil.generate(stateData);
        
        List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
        for(SecurityAccountModel accountModel : securityAccountModels) {
        	Map<String, Object> accountInfo = new HashMap<String, Object>();
        	accountInfo.put("id", accountModel.getId());
        	accountInfo.put("accountName", accountModel.getAccountName());
        	accountInfo.put("identityTypeId", accountModel.getIdentityTypeId());
        	accountInfo.put("identityTypeCode", accountModel.getIdentityTypeCode());
        	accountInfo.put("identityTypeName", accountModel.getIdentityTypeName());
        	accountInfo.put("state", AccountState.getValue(accountModel.getState()));
        	accountInfo.put("accountExpiryDate", accountModel.getAccountExpiryDate() != null
        			&& accountModel.getAccountExpiryDate().before(DateUtil.getDateByStr(DateUtil.getShortDateStr(new Date())))
        			?"失效":"未失效");
        	accountInfo.put("activation", accountModel.getActivation()?"激活":"未激活");
        	accounts.add(accountInfo);
        }

        ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
        responseData.setNonce(newNonce);
        responseData.setStep(step);
        responseData.setMessage("验证成功");
        responseData.setUserId(userId);
        responseData.setActivationModeConfig(activationModeConfig);
        responseData.setActivationTypeConfig(activationTypeConfig);
        responseData.setAccounts(accounts);
        responseData.setPreMobile(encodeMobile(securityAccountModel.getPhoneNumber()));
        responseData.setPreEmailAddress(encodeEmailAddress(securityAccountModel.getEmail()));

        DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(0,
        		"验证成功", responseData);
        return response;
    }
	
    @ApiOperation(
            value = "激活帐号 - 2.1.0 支付宝验证结果回调",
            notes = "激活帐号 - 2.1.0 支付宝验证结果回调",
            nickname = "personal-security-center-app-active-user-alipayVerifyResult"
    )
    @RequestMapping(
            method = {RequestMethod.GET, RequestMethod.POST},
            path = "/alipayVerifyResult",
            produces = "application/json;charset=UTF-8"
    )
    public void alipayVerifyResult(
    		ActiveUserAlipayVerifyResultRequest activeUserAlipayVerifyResultRequest
    ) {
        String nonce = activeUserAlipayVerifyResultRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        int step = 2;
        String verifyResult = activeUserAlipayVerifyResultRequest.getVerifyResult();

        // 从nonce中提取防篡改数据
        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if (!originStateData.containsKey("checkUserInfo")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        
        String userId = String.valueOf(originStateData.get("userId"));
        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        stateData.put("verifyResult", verifyResult);
        String resultStatus = "9000";
        stateData.put("resultStatus", resultStatus);
        NonceUtil.renewData(nonce, stateData);
    }
}
