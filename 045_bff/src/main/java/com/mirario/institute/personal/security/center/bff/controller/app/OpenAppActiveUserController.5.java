package com.mirario.institute.personal.security.center.bff.controller.app;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = "D-01-01")
@Api(value = "open-app-active-user", tags = "open-app-active-user", description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping("/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

    @Autowired
    private UserService userService;

    @Autowired
    private ActivationModeConfigService activationModeConfigService;

    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    private String smsTemplateCodeActiveUserSendCodeByPreMobile = "sms.template.activeUserSendCodeByPreMobile";

    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    @Autowired
    private SafetyService safetyService;

    @ApiOperation(value = "激活帐号 - 2.4.1 发送验证码（预留手机）", notes = "激活帐号 - 2.4.1 发送验证码（预留手机）", nickname = "personal-security-center-app-active-user-sendCodeByPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/sendCodeByPreMobile" }, consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> sendCodeByPreMobile(@RequestBody ActiveUserSendCodeByPreMobileRequest activeUserSendCodeByPreMobileRequest) {

        String nonce = activeUserSendCodeByPreMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        boolean verifyResult = NonceUtil.verify(nonce, originStateData);
        if (!verifyResult) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        int step = 2; // second step

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String,Object> stateData = originStateData;
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long codeByPreMobileCreatedAt = -1;
        if (originStateData.containsKey("codeByPreMobileCreatedAt")) {
            codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
        }
        if (codeByPreMobileCreatedAt > 0 && Math.abs(now - codeByPreMobileCreatedAt)  < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        if (preMobileVerifyEnabled) {
            if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
                throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
            }

            if (!isMobile(user.getPhoneNumber())) {
                throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
            }

            String mobile = user.getPhoneNumber();

            String codeByPreMobile = CodeUtil.generate(4);
            Map<String,String> smsTplParams = new HashMap<String,String>();
            smsTplParams.put("prefix", smsPrefix);
            smsTplParams.put("name", user.getName());
            smsTplParams.put("operation", "验证身份");
            smsTplParams.put("code", codeByPreMobile); 
            String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeActiveUserSendCodeByPreMobile, smsTemplateActiveUserSendCodeByPreMobile, smsTplParams);

            CommunicateUtil.sendContentByMobile("验证预留手机", contentMobile, mobile);

            stateData.put("sendCodeByPreMobile", true);
            stateData.put("preMobile", mobile);
            stateData.put("codeByPreMobile", codeByPreMobile);
            stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
            stateData.put("errorTimesByPreMobile", 0);
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送成功");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
        }
    }

    @ApiOperation(value = "激活帐号 - 2.4.2 判断手机是否已被使用（预留手机）", notes = "激活帐号 - 2.4.2 判断手机是否已被使用（预留手机）", nickname = "personal-security-center-app-active-user-existsPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/existsPreMobile" }, consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserExistsPreMobileResponseData> existsPreMobile(@RequestBody ActiveUserExistsPreMobileRequest activeUserExistsPreMobileRequest) {

        String nonce = activeUserExistsPreMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        boolean verifyResult = NonceUtil.verify(nonce, originStateData);
        if (!verifyResult) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int step = 2; // second step

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String,Object> stateData = originStateData;
        stateData.put("step", step);

        if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
        }

        if (!isMobile(user.getPhoneNumber())) {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
        }

        String mobile = user.getPhoneNumber();

        boolean exists = false;
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }

        String message = exists ? "手机已被他人绑定为安全手机" : "";

        String newNonce = NonceUtil.generate(stateData);
        ActiveUserExistsPreMobileResponseData data = new ActiveUserExistsPreMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setExists(exists);
        data.setMessage(message);
        data.setUserId(userId);
        DefaultApiResponse<ActiveUserExistsPreMobileResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    @ApiOperation(value = "激活帐号 - 2.4.2 验证验证码（预留手机）", notes = "激活帐号 - 2.4.2 验证验证码（预留手机）", nickname = "personal-security-center-app-active-user-checkCodeByPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/checkCodeByPreMobile" }, consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> checkCodeByPreMobile(@RequestBody ActiveUserCheckCodeByPreMobileRequest activeUserCheckCodeByPreMobileRequest) {

        String nonce = activeUserCheckCodeByPreMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String code = activeUserCheckCodeByPreMobileRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        boolean verifyResult = NonceUtil.verify(nonce, originStateData);
        if (!verifyResult) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }
        Boolean useAsSecureMobile = activeUserCheckCodeByPreMobileRequest.getUseAsSecureMobile();

        int step = 3; // third step

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String,Object> stateData = originStateData;
        stateData.put("step", step);

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        if (preMobileVerifyEnabled) {

            int responseCode = 0;
            String message = null;
            ActiveUserCheckCodeByPreMobileResponseData data = new ActiveUserCheckCodeByPreMobileResponseData();

            String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
            if (!code.equalsIgnoreCase(originCodeByPreMobile)) {

                step = 2;
                stateData.put("step", step);
                stateData.put("checkPreMobileVerify", false);

                errorTimes++;
                stateData.put("errorTimesByPreMobile", errorTimes);

                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";

            } else {
                long codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
                if (System.currentTimeMillis() - codeByPreMobileCreatedAt > 5 * 60 * 1000) {

                    step = 2;
                    stateData.put("step", step);
                    stateData.put("checkPreMobileVerify", false);

                    errorTimes++;
                    stateData.put("errorTimesByPreMobile", errorTimes);

                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                    data.setUserId(userId);

                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";

                } else {

                    String preMobile = String.valueOf(originStateData.get("preMobile"));

                    boolean canUseAsSecureMobile = false;
                    SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                    boolean exists = false;
                    if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                        exists = safetyService.existsMobile(userId, preMobile);
                    }
                    if (!exists) {
                        canUseAsSecureMobile = true;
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
        
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("验证成功");
                        data.setUserId(userId);
                        data.setCanUseAsSecureMobile(canUseAsSecureMobile);

                        responseCode = 0;
                        message = "验证成功";

                    } else {

                        step = 3;
                        stateData.put("step", step);
                        stateData.put("checkCertify", true);
                        stateData.put("checkAlipay", false);
                        stateData.put("checkIdentityPic", false);
                        stateData.put("checkFaceVerify", false);
                        stateData.put("checkPreMobileVerify", true);
                        stateData.put("checkPreEmailAddressVerify", false);

                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("验证成功");
                        data.setUserId(userId);
                        data.setCanUseAsSecureMobile(canUseAsSecureMobile);

                        responseCode = 0;
                        message = "验证成功";

                    }

                }
            }

            DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
        }
    }


}
