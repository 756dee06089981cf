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
 * Every endpoint in this controller is gated by the license function "D-01-01".
 */
@LicenseControlSwitch(funcs = "D-01-01")
@Api(value = "open-app-active-user", tags = "open-app-active-user", description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping(value = "/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

    @Autowired
    private UserService userService;

    @Autowired
    private ActivationModeConfigService activationModeConfigService;

    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;


    /**
     * Template key passed to TemplateUtil when building the verification-code email.
     */
    private String emailTemplateCodeActiveUserSendCodeByPreEmailAddress = "email.template.activeUserSendCodeByPreEmailAddress";


    @Autowired
    private SafetyService safetyService;

    /**
     * 是否作为安全手机（预留手机）
     */
    @ApiOperation(value = "激活帐号 - 2.4.3 是否作为安全手机（预留手机）", notes = "激活帐号 - 2.4.3 是否作为安全手机（预留手机）", nickname = "personal-security-center-app-active-user-useAsSecureMobileByPreMobile")
    @RequestMapping(value = "/useAsSecureMobileByPreMobile", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> useAsSecureMobileByPreMobile(@RequestBody ActiveUserUseAsSecureMobileByPreMobileRequest activeUserUseAsSecureMobileByPreMobileRequest) {
        String nonce = activeUserUseAsSecureMobileByPreMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Boolean useAsSecureMobile = activeUserUseAsSecureMobileByPreMobileRequest.getUseAsSecureMobile();
        if (useAsSecureMobile == null) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // NonceUtil.verify fills originStateData with the state carried by the nonce, so every
        // later read of userId, step flags and codes depends on this call returning true first.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // This endpoint is only reachable after the pre-reserved mobile has been verified. The
        // flag must be present and must read as "true"; any other value is treated as false.
        if (!originStateData.containsKey("checkPreMobileVerify")) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        // The value is passed through String.valueOf because the nonce state may hold it as a
        // Boolean or as a String.
        boolean stepCheckTemp = Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify")));
        if (!stepCheckTemp) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        int step = 3;

        // A missing userId becomes the text "null" here and is then rejected by the user lookup
        // below.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // stateData is the same map as originStateData, not a copy, so each put below also changes
        // what later reads of originStateData see.
        Map<String, Object> stateData = originStateData;
        // Step 3 is written into the state before the config check, but it only reaches a client
        // through a new nonce, and that happens only on the enabled path.
        stateData.put("step", step);

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        // The auto-unboxed getter means a null config value would throw here instead of falling
        // through to the disabled error.
        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        if (preMobileVerifyEnabled) {
            int responseCode = 0;
            String message = null;
            String newNonce;
            ActiveUserUseAsSecureMobileByPreMobileResponseData data = new ActiveUserUseAsSecureMobileByPreMobileResponseData();

            String preMobile = String.valueOf(originStateData.get("preMobile"));
            boolean canUseAsSecureMobile = false;


            {
                SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                boolean existsMobile = false;
                // When the existence check is switched off in config, existsMobile stays false, so
                // any pre-reserved mobile is accepted as usable.
                if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                    existsMobile = safetyService.existsMobile(userId, preMobile);
                }
                if (!existsMobile) {
                    canUseAsSecureMobile = true;
                }
            }
            // The pre-reserved mobile becomes the secure mobile only if the user asked for it and
            // the mobile is not already bound elsewhere. Otherwise the flow stays at step 3 with
            // checkCode false, and the same "提交成功" message is returned either way.
            if (useAsSecureMobile == true && canUseAsSecureMobile) {
                step = 4;
                stateData.put("step", step);
                stateData.put("mobile", preMobile);
                // checkCode true, with errorTimesByCode reset to 0, marks the state as ready for
                // code verification at step 4 against the mobile stored above.
                stateData.put("checkCode", true);
                stateData.put("errorTimesByCode", 0);
                newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("提交成功");
                data.setUserId(userId);

                message = "提交成功";
            } else {
                step = 3;
                stateData.put("step", step);
                stateData.put("checkCode", false);
                stateData.put("errorTimesByCode", 0);
                newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("提交成功");
                data.setUserId(userId);

                message = "提交成功";
            }

            DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
            return response;
        }
        // Reaching this point means the pre-reserved mobile verification mode is turned off in
        // config.
        throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
    }

    /**
     * 启用预留邮箱验证
     */
    @ApiOperation(value = "激活帐号 - 2.5.0 预留邮箱验证启用", notes = "激活帐号 - 2.5.0 预留邮箱验证启用", nickname = "personal-security-center-app-active-user-openPreEmailAddressVerify")
    @RequestMapping(value = "/openPreEmailAddressVerify", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> openPreEmailAddressVerify(@RequestBody ActiveUserOpenPreEmailAddressVerifyRequest activeUserOpenPreEmailAddressVerifyRequest) {
        String nonce = activeUserOpenPreEmailAddressVerifyRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Enabling pre-reserved email verification requires that the user-info check has already
        // passed in an earlier step.
        if (!originStateData.containsKey("checkUserInfo")) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        boolean stepCheckTemp = Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")));
        if (!stepCheckTemp) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        int step = 2;

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();

        int responseCode = 0;
        String message = null;
        String newNonce;
        // When the mode is on, the response is still a success with enabled false and responseCode
        // 1 if the user has no usable email. The flag stored in the nonce records this result for
        // the following steps.
        if (preEmailAddressVerifyEnabled) {
            message = "预留邮箱验证已启用";
            if (StringUtils.isBlank(user.getEmail())) {
                responseCode = 1;
                message = "预留邮箱不存在";
                preEmailAddressVerifyEnabled = false;
            }
            // Both checks run in sequence, so for a blank email the "invalid" message overwrites
            // the "does not exist" message.
            if (!isEmailAddress(user.getEmail())) {
                responseCode = 1;
                message = "预留邮箱无效";
                preEmailAddressVerifyEnabled = false;
            }
            stateData.put("preEmailAddressVerifyEnabled", preEmailAddressVerifyEnabled);
            stateData.put("preEmailAddress", user.getEmail());
            // The email stored here becomes part of the signed state, so later steps can compare
            // against what was offered at this point.
            newNonce = NonceUtil.generate(stateData);
            ActiveUserOpenPreEmailAddressVerifyResponseData data = new ActiveUserOpenPreEmailAddressVerifyResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);
            data.setEnabled(preEmailAddressVerifyEnabled);
            // The address is returned only in encoded form, and only when verification can
            // actually proceed.
            if (preEmailAddressVerifyEnabled) {
                data.setPreEmailAddress(encodeEmailAddress(user.getEmail()));
            }
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
            return response;
        }
        // Thrown when the pre-reserved email mode is disabled in config; the state is left
        // unchanged.
        throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
    }

    /**
     * 发送 验证码（预留邮箱）
     */
    @ApiOperation(value = "激活帐号 - 2.5.1 发送验证码（预留邮箱）", notes = "激活帐号 - 2.5.1 发送验证码（预留邮箱）", nickname = "personal-security-center-app-active-user-sendCodeByPreEmailAddress")
    @RequestMapping(value = "/sendCodeByPreEmailAddress", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> sendCodeByPreEmailAddress(@RequestBody ActiveUserSendCodeByPreEmailAddressRequest activeUserSendCodeByPreEmailAddressRequest) {
        String nonce = activeUserSendCodeByPreEmailAddressRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int errorTimesByPreEmailAddress = 0;
        if (originStateData.containsKey("errorTimesByPreEmailAddress")) {
            // The counter may be stored as a number or as a String, so it is parsed from its text
            // form.
            errorTimesByPreEmailAddress = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress")));
        }
        // After three wrong codes the nonce is locked out of this step. Issuing a new code resets
        // the counter to 0, but only a nonce that is still under the limit can reach that reset.
        if (errorTimesByPreEmailAddress >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        int step = 2;

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);


        long now = System.currentTimeMillis();
        long codeByPreEmailAddressCreatedAt = -1;
        if (originStateData.containsKey("codeByPreEmailAddressCreatedAt")) {
            codeByPreEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
        }
        // A missing timestamp stays at -1 and a stored 0 stays at 0, so neither triggers the
        // throttle. Only a positive creation time counts as an earlier send.
        if (codeByPreEmailAddressCreatedAt > 0) {
            // A resend inside 60 000 ms of the last code is refused with response code 1 rather
            // than an exception, and a fresh nonce still comes back so the client keeps a usable
            // state. For example, a code created at t=100 000 blocks resends until t=160 000.
            // Math.abs also refuses a stored time that lies ahead of the clock.
            if (Math.abs(now - codeByPreEmailAddressCreatedAt) < 60 * 1000) {
                String newNonce = NonceUtil.generate(stateData);
                ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                data.setUserId(userId);

                DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                return response;
            }
        }

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();

        if (preEmailAddressVerifyEnabled) {

            // Blank and malformed addresses throw here instead of returning code 1, unlike in
            // openPreEmailAddressVerify.
            if (StringUtils.isBlank(user.getEmail())) {
                throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.empty");
            }
            if (!isEmailAddress(user.getEmail())) {
                throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.error");
            }

            String emailAddress = user.getEmail();
            // The code has 4 characters and is produced by CodeUtil.
            String codeByPreEmailAddress = CodeUtil.generate(4);

            {
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "验证身份");
                emailTplParams.put("code", codeByPreEmailAddress);
                // The template is looked up by the code held in
                // emailTemplateCodeActiveUserSendCodeByPreEmailAddress. The name, operation and
                // code placeholders are filled from emailTplParams.
                String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeActiveUserSendCodeByPreEmailAddress, emailTemplateActiveUserSendCodeByPreEmailAddress, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证预留邮箱", contentEmailAddress, emailAddress);
            }

            // sendCodeByPreEmailAddress marks that a code was issued for this nonce chain.
            stateData.put("sendCodeByPreEmailAddress", true);
            stateData.put("preEmailAddress", emailAddress);
            stateData.put("codeByPreEmailAddress", codeByPreEmailAddress);
            // The timestamp is taken after the email has been sent, so the 60-second window runs
            // from when sending finished. A failure in CommunicateUtil throws before any of this
            // state is stored.
            stateData.put("codeByPreEmailAddressCreatedAt", System.currentTimeMillis());
            // The new code goes only into the signed state carried by the nonce. Verifying it
            // later requires this nonce or one derived from it; an older nonce carries the
            // previous code.
            stateData.put("errorTimesByPreEmailAddress", 0);
            String newNonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送成功");
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
            return response;
        }
        throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");

    }

    /**
     * 判断 是否已被使用（预留邮箱）
     */
    @ApiOperation(value = "激活帐号 - 2.5.2 判断邮箱是否已被使用（预留邮箱）", notes = "激活帐号 - 2.5.2 判断邮箱是否已被使用（预留邮箱）", nickname = "personal-security-center-app-active-user-existsPreEmailAddress")
    @RequestMapping(value = "/existsPreEmailAddress", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> existsPreEmailAddress(@RequestBody ActiveUserExistsPreEmailAddressRequest activeUserExistsPreEmailAddressRequest) {
        String nonce = activeUserExistsPreEmailAddressRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // This endpoint does not check any prior step flag; it only needs a nonce that verifies
        // and a user that exists.
        int step = 2;

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (null == user) {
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

        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        boolean existsEmailAddress = false;
        // When the existence check is off, the email is always reported as not in use.
        if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
            existsEmailAddress = safetyService.existsEmailAddress(userId, emailAddress);
        }


        // An empty message means the address is free. The response uses the data-only constructor,
        // so no explicit response code is set.
        String message = existsEmailAddress ? "邮箱已被他人绑定为安全邮箱" : "";

        // A new nonce is issued even on this read-only check, carrying step 2 forward.
        String newNonce = NonceUtil.generate(stateData);
        ActiveUserExistsPreEmailAddressResponseData data = new ActiveUserExistsPreEmailAddressResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setExists(existsEmailAddress);
        data.setMessage(message);
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

}
