package com.mirario.institute.personal.security.center.bff.controller.app;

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
 * Public endpoints with no session: every call carries its flow state inside a nonce, and each
 * response returns a fresh nonce built from the updated state.
 */
@Api(value = "open-app-active-user", tags = { "open-app-active-user" }, description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping(value = "/api/v1/open/app/activeUser")
@LicenseControlSwitch(funcs = { "D-01-01" })
public class OpenAppActiveUserController {

    @Autowired(required = true)
    private UserService userService;
    @Autowired(required = true)
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;
    // 发送邮箱验证码模板名称
    private String emailTemplateCodeActiveUserSendCodeByEmailAddress = "email.template.activeUserSendCodeByEmailAddress";
    // 发送手机验证码模板名称
    private String smsTemplateCodeActiveUserSendCodeByMobile = "sms.template.activeUserSendCodeByMobile";
    // 短信验证码模板自定义内容
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";
    @Autowired(required = true)
    private SafetyService safetyService;

    /**
     * flow 3.1.1 发送验证码（安全手机）
     * 
     * @param activeUserSendCodeByMobileRequest
     */
    @ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全手机）", notes = "激活帐号 - 3.1.1 发送验证码（安全手机）", nickname = "personal-security-center-app-active-user-sendCodeByMobile")
    @RequestMapping(value = "/sendCodeByMobile", method = RequestMethod.POST, consumes = {
            "application/json;charset=UTF-8" }, produces = {
                    "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> sendCodeByMobile(
            @RequestBody ActiveUserSendCodeByMobileRequest activeUserSendCodeByMobileRequest) {
        String nonceStr = activeUserSendCodeByMobileRequest.getNonce();
        if (nonceStr == null || nonceStr.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String mobile = activeUserSendCodeByMobileRequest.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        // NonceUtil.verify fills this map with the state from the submitted nonce, so it must be
        // empty and fresh for each request.
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonceStr, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        // Sending a code is only allowed once the nonce state records checkCertify as true. A
        // missing key or any value other than "true" is refused.
        if (!originStateData.containsKey("checkCertify")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        // The count is read from the nonce state and written back unchanged below, so every later
        // nonce carries it. Values 0 to 2 pass and 3 or more is refused.
        int errorTimesByMobile = originStateData.containsKey("errorTimesByMobile")
                ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByMobile")))
                : 0;
        if (errorTimesByMobile >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }
        int step = 3;
        // A nonce without userId gives the string "null" here, which then goes to the lookup.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // This is the same map object as originStateData, not a copy. Every put below also changes
        // originStateData.
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        long currentTime = System.currentTimeMillis();
        // -1 means no code has been sent yet in this flow, so the interval check below is skipped.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // 60 秒内不允许重复发送
        if (codeCreatedAt > 0 && Math.abs(currentTime - codeCreatedAt) < 60000) {
            // A refusal still returns a new nonce with result code 1. Apart from step, the state
            // is unchanged, so the earlier code and its timestamp stay valid.
            String nonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(
                    1, "发送失败，发送太频繁了", data);
            return response;
        }
        boolean exists = false;
        // The ownership check runs only when the loaded config enables it. Otherwise the number is
        // always treated as unused.
        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }
        if (exists) {
            String nonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage("发送失败，您的手机已被其他人绑定！");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(
                    1, "发送失败，您的手机已被其他人绑定！", data);
            return response;
        }
        // The code is four characters long.
        String codeByMobile = CodeUtil.generate(4);
        Map<String, String> smsTplParams = new HashMap<String, String>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "激活帐号");
        smsTplParams.put("code", codeByMobile);
        String contentMobile = TemplateUtil.replaceParams("sms-template",
                smsTemplateCodeActiveUserSendCodeByMobile, smsTemplateActiveUserSendCodeByMobile,
                smsTplParams);
        // The state is updated only after this call returns. If sending throws, no new nonce is
        // issued and the client keeps its old one.
        CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);
        stateData.put("sendCodeByMobile", true);
        stateData.put("mobile", mobile);
        // Both methods share the "code" key, so the newest code sent by either channel replaces
        // the earlier one.
        stateData.put("code", codeByMobile);
        // This takes a fresh timestamp after sending instead of reusing currentTime, so the
        // 60-second window starts once the message has gone out.
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        stateData.put("errorTimesByMobile", errorTimesByMobile);
        // The client must send this new nonce on the next step. The earlier nonce holds neither
        // the code nor the mobile number.
        String nonce = NonceUtil.generate(stateData);
        ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
        data.setNonce(nonce);
        data.setStep(step);
        data.setMessage("发送成功");
        data.setUserId(userId);
        DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(
                0, "发送成功", data);
        return response;
    }

    /**
     * flow 3.1.0 判断邮箱是否已被使用（安全邮箱）
     * 
     * @param activeUserExistsEmailAddressRequest
     */
    @ApiOperation(value = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", notes = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", nickname = "personal-security-center-app-active-user-existsEmailAddress")
    @RequestMapping(value = "/existsEmailAddress", method = RequestMethod.POST, consumes = {
            "application/json;charset=UTF-8" }, produces = {
                    "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserExistsEmailAddressResponseData> existsEmailAddress(
            @RequestBody ActiveUserExistsEmailAddressRequest activeUserExistsEmailAddressRequest) {
        String nonceStr = activeUserExistsEmailAddressRequest.getNonce();
        if (nonceStr == null || nonceStr.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String emailAddress = activeUserExistsEmailAddressRequest.getEmailAddress();
        if (emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        // Unlike the send methods, this lookup needs no checkCertify flag and has no retry limit.
        // A valid nonce that resolves to an existing user is enough.
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonceStr, originStateData)) {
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
        // When the check is disabled, the response always reports exists as false.
        if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
            exists = safetyService.existsEmailAddress(userId, emailAddress);
        }
        // The nonce is reissued with step set to 3 so the client can go on to send the mail code.
        String nonce = NonceUtil.generate(stateData);
        ActiveUserExistsEmailAddressResponseData data = new ActiveUserExistsEmailAddressResponseData();
        data.setNonce(nonce);
        data.setStep(step);
        data.setExists(exists);
        data.setUserId(userId);
        // This uses the constructor that takes only data, unlike the send methods, which pass an
        // explicit result code and message.
        DefaultApiResponse<ActiveUserExistsEmailAddressResponseData> response = new DefaultApiResponse<ActiveUserExistsEmailAddressResponseData>(
                data);
        return response;
    }

    /**
     * flow 3.1.1 发送验证码（安全邮箱）
     * 
     * @param activeUserSendCodeByEmailAddressRequest
     */
    @ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", notes = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", nickname = "personal-security-center-app-active-user-sendCodeByEmailAddress")
    @RequestMapping(value = "/sendCodeByEmailAddress", method = RequestMethod.POST, consumes = {
            "application/json;charset=UTF-8" }, produces = {
                    "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> sendCodeByEmailAddress(
            @RequestBody ActiveUserSendCodeByEmailAddressRequest activeUserSendCodeByEmailAddressRequest) {
        String nonceStr = activeUserSendCodeByEmailAddressRequest.getNonce();
        if (nonceStr == null || nonceStr.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String emailAddress = activeUserSendCodeByEmailAddressRequest.getEmailAddress();
        if (emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonceStr, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        // This is the same gate as the SMS path: the nonce state must hold checkCertify as true.
        if (!originStateData.containsKey("checkCertify")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        // The mail path counts failures under "errorTimesByCode", a separate key from the SMS
        // path's "errorTimesByMobile". The limits are the same, 0 to 2 pass and 3 is refused.
        int errorTimesByCode = originStateData.containsKey("errorTimesByCode")
                ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")))
                : 0;
        if (errorTimesByCode >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }
        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // This is the same map object as originStateData, so these puts change the verified state
        // directly.
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        long currentTime = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // 60 秒内不允许重复发送
        if (codeCreatedAt > 0 && Math.abs(currentTime - codeCreatedAt) < 60000) {
            String nonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(
                    1, "发送失败，发送太频繁了", data);
            return response;
        }
        // This is checked after the interval check, so a request sent too soon gets "too frequent"
        // even if the address is already bound.
        boolean exists = false;
        if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
            exists = safetyService.existsEmailAddress(userId, emailAddress);
        }
        if (exists) {
            String nonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage("发送失败，您的邮箱已被其他人绑定！");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(
                    1, "发送失败，您的邮箱已被其他人绑定！",
                    data);
            return response;
        }
        String codeByEmailAddress = CodeUtil.generate(4);
        // Unlike the SMS template, no prefix parameter is passed here.
        Map<String, String> emailTplParams = new HashMap<String, String>();
        emailTplParams.put("name", user.getName());
        emailTplParams.put("operation", "激活帐号");
        emailTplParams.put("code", codeByEmailAddress);
        String contentEmailAddress = TemplateUtil.replaceParams("email-template",
                emailTemplateCodeActiveUserSendCodeByEmailAddress, emailTemplateActiveUserSendCodeByEmailAddress,
                emailTplParams);
        // The state is updated only after this call returns. If sending throws, the client keeps
        // its previous nonce.
        CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);
        stateData.put("sendCodeByEmailAddress", true);
        stateData.put("emailAddress", emailAddress);
        // This overwrites any code sent earlier by SMS, because both methods share the key.
        stateData.put("code", codeByEmailAddress);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        // The count is written back unchanged so the next nonce keeps it.
        stateData.put("errorTimesByCode", errorTimesByCode);
        String nonce = NonceUtil.generate(stateData);
        ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
        data.setNonce(nonce);
        data.setStep(step);
        data.setMessage("发送成功");
        data.setUserId(userId);
        DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(
                0, "发送成功", data);
        return response;
    }
}
