/*
 * Runs a multi-step flow in which the logged-in user proves who they are and then replaces their
 * secure mobile number, exposed as REST endpoints under /api/v2/user/security/mobile. The
 * controller keeps no flow state between calls. Each endpoint verifies the nonce the client sends,
 * reads the flow state out of it, checks the flags set by earlier steps, updates the same map and
 * returns a fresh nonce built from it. The normal order is initMobile, then checkPassword, then
 * either sendCode followed by checkCode, or checkQuestion, or checkOtpCode, then existsMobile,
 * sendCodeByMobile and checkCodeBindMobile, which writes the new number through SafetyService.
 * Three deprecated reset endpoints place a new contact and new questions into the same state, and
 * checkCodeBindMobile saves them when it succeeds.
 */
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
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.otp.TOTPUtils;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.SecurityFlowConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileCheckCodeBindMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileExistsMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileResetCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileResetCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileResetSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileSendCodeByMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecuritySafetyCheckOtpCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecuritySafetyCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileCheckCodeBindMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileExistsMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileInitMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileResetCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileResetCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileResetSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileSendCodeByMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetyCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetyCheckOtpCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetyCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetyCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetySendCodeResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 保护接口 - 用户的安全信息 - 安全手机
 */
@LicenseControlSwitch(funcs = "D-02-02")
@Api(value = "v2-user-security-mobile", tags = {"v2-user-security-mobile"}, description = "保护接口 - 用户的安全信息 - 安全手机")
@RestController
@RequestMapping(value = "/api/v2/user/security/mobile")
public class V2UserSecurityMobileController {

    // Loads the User record. Its name fills the message templates, and a missing user aborts most
    // steps with exception.user.not.exist.
    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    // Reads and writes the user's Safety record: the bound phone and email, the two questions with
    // their answers, and the OTP secret. It also runs the is-in-use checks for a new phone or
    // email.
    @Autowired
    private SafetyService safetyService;

    // Supplies SecurityFlowConfig. checkPassword reads its verification flag to choose the next
    // step, and the reset endpoints read its reset flag to decide whether they may run.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    // Used only by checkPassword: it loads the account model by login name and compares the
    // submitted password against the stored one.
    @Autowired
    private SecurityAccountService securityAccountService;

    // Supplies SecurityBindingValidateConfig. Its flags decide whether a new phone or email is
    // checked against other users' bindings before a code is sent.
    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    // Email text for identity codes in sendCode and resetSecureSendCode. The property can replace
    // it; the default text contains {name} and {code}, which are filled from the parameter map
    // built at each send.
    @Value("${email.template.userSecurityMobileSendCode:{name}：您正在修改安全手机，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserSecurityMobileSendCode;

    // SMS text for identity codes. It works like the email text but also has a {prefix}
    // placeholder, which is filled from smsPrefix.
    @Value("${sms.template.userSecurityMobileSendCode:{prefix}{name}：您正在修改安全手机，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserSecurityMobileSendCode;

    // SMS text for the code sent to the new number in sendCodeByMobile. It is kept apart from the
    // identity-code text, so the two messages can differ.
    @Value("${sms.template.userSecurityMobileSendCodeByMobile:{prefix}{name}：您正在修改安全手机，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserSecurityMobileSendCodeByMobile;

    // Template keys are passed to TemplateUtil together with the matching injected text. Each key
    // equals the property name used by the corresponding @Value field above.
    private String emailTemplateCodeUserSecurityMobileSendCode = "email.template.userSecurityMobileSendCode";

    private String smsTemplateCodeUserSecurityMobileSendCode = "sms.template.userSecurityMobileSendCode";

    private String smsTemplateCodeUserSecurityMobileSendCodeByMobile = "sms.template.userSecurityMobileSendCodeByMobile";

    // Filled into {prefix} for every SMS. It is empty when the property is absent.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Switch that changes step gating across the whole controller. When true, checkPassword leaves
    // the step at 2, and the identity steps accept a nonce straight from initMobile. A passed
    // password then also satisfies the new-number steps. Defaults to false.
    @Value("${identityAuth.checkPassword.enabled:false}")
    private Boolean identityAuthCheckPasswordEnabled = false;

    // Receives the audit record that checkCodeBindMobile sends before doing any validation.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * 修改安全手机 - 0 初始化
     */
    @ApiOperation(value = "修改安全手机 - 0 初始化", notes = "修改安全手机 - 0 初始化", nickname = "personal-security-center-user-security-mobile-initMobile")
    @RequestMapping(value = "/initMobile", method = RequestMethod.GET)
    public DefaultApiResponse<UserSecurityMobileInitMobileResponseData> initMobile() {
        // Step numbers tell the client which screen comes next. initMobile always answers with 1,
        // which is the password step.
        int step = 1;
        // The user id is pinned into the nonce so that every later step can reject a nonce issued
        // to a different logged-in user.
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initMobile", true);
        // initMobile=true is the flag checkPassword requires. When
        // identityAuth.checkPassword.enabled is true, it is also the flag sendCode, checkCode,
        // checkQuestion, checkOtpCode and the first two reset steps accept in place of
        // checkPassword.
        String newNonce = NonceUtil.generate(stateData);

        // The flow config goes back to the client so it can plan the screens ahead. checkPassword
        // loads it again to pick the step that follows a correct password.
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

        UserSecurityMobileInitMobileResponseData data = new UserSecurityMobileInitMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);
        data.setSecurityFlowConfig(securityFlowConfig);
        // Throughout this controller, response code 0 means success. Code 1 means a handled
        // failure whose data still carries a new nonce so the client can retry. Hard failures are
        // thrown as DefaultErrorException.
        DefaultApiResponse<UserSecurityMobileInitMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileInitMobileResponseData>(0, "初始化成功", data);
        return response;
    }

    /**
     * 修改安全手机 - 1 验证用户密码
     */
    @ApiOperation(value = "修改安全手机 - 1 验证用户密码", notes = "修改安全手机 - 1 验证用户密码", nickname = "personal-security-center-user-security-mobile-checkPassword")
    @RequestMapping(value = "/checkPassword", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData> checkPassword(@RequestBody UserSecuritySafetyCheckPasswordRequest userSecurityMobileCheckPasswordRequest) {
        // Parameter checks run before nonce verification, so a missing field fails with
        // parameter.error even when the nonce is also bad.
        String nonce = userSecurityMobileCheckPasswordRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        String password = userSecurityMobileCheckPasswordRequest.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        // verify fills this map with the state carried by the nonce. Everything below reads from
        // it, and a false result rejects the request before any state is used.
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (! NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        }
        // State values are read through String.valueOf and then parsed, so they work whatever type
        // the nonce hands back. A missing key reads as the text "null", which Boolean.valueOf
        // treats as false.
        if (! originStateData.containsKey("initMobile") || ! Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
        }

        // errorTimes is the failure counter shared by the password, code and question checks.
        // Example: two wrong passwords store 2, and the third wrong one stores 3 and still returns
        // a nonce. The next call on that nonce then throws here, and only a fresh initMobile nonce
        // lacks the counter.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.check.error");
        }

        int step = 2;
        String userId = CurrentUserUtil.currentUserId();
        // String.valueOf turns a missing userId into the text "null", which fails the comparison,
        // so a nonce without the key is rejected as well.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (! userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
        }
        String username = CurrentUserUtil.currentUsername();
        // The stored password compared below comes from the account model, which is looked up by
        // login name instead of by id.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // stateData is the same map as originStateData. Every key from earlier steps is therefore
        // carried into the new nonce unless it is overwritten here.
        Map<String, Object> stateData = originStateData;
        if (! securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
            // A wrong password keeps the client on step 1. It gets a fresh nonce that records
            // checkPassword=false and the incremented counter.
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPassword", false);
            stateData.put("errorTimes", errorTimes + 1);
            String newNonce = NonceUtil.generate(stateData);
            UserSecuritySafetyCheckPasswordResponseData data = new UserSecuritySafetyCheckPasswordResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");
            DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData> response = new DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData>(1, "验证失败，密码错误", data);
            return response;
        }

        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        // With the switch off, a correct password normally leads to step 2, identity verification
        // by code, question or OTP. Two cases below skip straight to step 3, the new-number step.
        // With the switch on, the step stays 2 whatever the config says.
        if (! identityAuthCheckPasswordEnabled) {
            //验证身份开关关闭时，跳过验证身份步骤
            boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
            if (!verificationEnabled) {
                step = 3;
            }

            //验证身份开关开启，但未绑定任何安全信息时，同样跳过验证身份步骤
            if (verificationEnabled) {
                Safety safety = safetyService.getUserSafety(userId);
                boolean mobileBinded = StringUtils.isNotBlank(safety.getSecurePhone()) ? true : false;
                boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail()) ? true : false;
                // Questions count as bound only when both are non-blank. Example: a user with only
                // question 1 set and no phone or email counts as unbound, so checkPassword skips
                // to step 3.
                boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2()) ? true : false;
                if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                    step = 3;
                }
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkPassword", true);
        // When checkPassword skips to step 3, it also sets checkCode=true. With the switch off,
        // sendCodeByMobile and checkCodeBindMobile accept checkCode, checkQuestion or
        // checkOtpCode, but not checkPassword.
        if (step == 3) {
            stateData.put("checkCode", true);
        }
        // Success resets the shared counter, so failed password attempts do not eat into the
        // budget of the code or question checks that follow.
        stateData.put("errorTimes", 0);
        String newNonce = NonceUtil.generate(stateData);
        UserSecuritySafetyCheckPasswordResponseData data = new UserSecuritySafetyCheckPasswordResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        data.setSecurityFlowConfig(securityFlowConfig);
        DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData> response = new DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData>(0, "验证成功", data);
        return response;
    }

    /**
     * 修改安全手机 - 2.0 发送验证码
     */
    @ApiOperation(value = "修改安全手机 - 2.0 发送验证码", notes = "修改安全手机 - 2.0 发送验证码", nickname = "personal-security-center-user-security-mobile-sendCode")
    @RequestMapping(value = "/sendCode", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecuritySafetySendCodeResponseData> sendCode(@RequestBody UserSecurityMobileSendCodeRequest userSecurityMobileSendCodeRequest) {
        String nonce = userSecurityMobileSendCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        String checkType = userSecurityMobileSendCodeRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (! NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        }
        // The gate depends on the switch. When it is on, this step may follow initMobile directly
        // and no password check is needed. When it is off, a successful checkPassword must come
        // first.
        if (identityAuthCheckPasswordEnabled) {
            if (! originStateData.containsKey("initMobile") || ! Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        } else {
            if (! originStateData.containsKey("checkPassword") || ! Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        }

        // This is the same errorTimes counter that checkCode raises. Sending a code never changes
        // it, so after three failed checks further sends on that nonce are refused too.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
        }

        // The step stays 2 on every outcome, because sending a code does not by itself complete
        // verification.
        int step = 2;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (! userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
        }
        // The User supplies the name placed in the message. The Safety record supplies the phone
        // or email the code is sent to.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // Reusing the map keeps the initMobile or checkPassword flag, which checkCode checks again
        // on the nonce built below.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);
        long now = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // Resend throttle. Example: after a successful send at t=0, a request at t=45,000 ms is
        // refused with code 1, and one at t=60,000 ms goes through. Math.abs also refuses a stored
        // time up to a minute in the future. A refused send stores no new time, so the window is
        // not restarted.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 1 * 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserSecuritySafetySendCodeResponseData> response = new DefaultApiResponse<UserSecuritySafetySendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        // Every accepted send generates a new code that overwrites any earlier one in the state.
        // Only the latest code passes checkCode, and the 5-minute expiry restarts from this send.
        String code = CodeUtil.generate(4);
        // checkType picks the channel. Only "mobile" and "emailAddress" are handled; any other
        // value throws, after the throttle check has already passed.
        switch (checkType) {
            case "mobile": {
                String securePhone = safety.getSecurePhone();
                // An unbound channel is a handled failure. sendCode=false is recorded, and the
                // client gets a new nonce so it can try the other channel.
                if (StringUtils.isEmpty(securePhone)) {
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserSecuritySafetySendCodeResponseData> response = new DefaultApiResponse<UserSecuritySafetySendCodeResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "修改安全手机");
                smsTplParams.put("code", code);
                // TemplateUtil receives the template key, the injected default text and the
                // parameter map, and returns the finished message.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserSecurityMobileSendCode, smsTemplateUserSecurityMobileSendCode, smsTplParams);
                // The destination is the phone already bound in Safety; this request carries no
                // number of its own.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            }
            case "emailAddress": {
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserSecuritySafetySendCodeResponseData> response = new DefaultApiResponse<UserSecuritySafetySendCodeResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                Map<String, String> emailTplParams = new HashMap<String, String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "修改安全手机");
                emailTplParams.put("code", code);
                // The email parameter map has no prefix entry, so only the SMS text gets the
                // configured prefix.
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserSecurityMobileSendCode, emailTemplateUserSecurityMobileSendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            }
            default:
                throw new DefaultErrorException(500, "exception.user.security.mobile.checkType.not.support");
        }
        // The code and its creation time are stored only after the message has been dispatched. If
        // CommunicateUtil throws, nothing is recorded and the request fails. codeCreatedAt drives
        // both the 60-second resend throttle and the 5-minute expiry in checkCode.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserSecuritySafetySendCodeResponseData> response = new DefaultApiResponse<UserSecuritySafetySendCodeResponseData>(0, "发送成功", data);
        return response;
    }

    /**
     * 修改安全手机 - 2.1 验证验证码
     */
    @ApiOperation(value = "修改安全手机 - 2.1 验证验证码", notes = "修改安全手机 - 2.1 验证验证码", nickname = "personal-security-center-user-security-mobile-checkCode")
    @RequestMapping(value = "/checkCode", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecuritySafetyCheckCodeResponseData> checkCode(@RequestBody UserSecurityMobileCheckCodeRequest userSecurityMobileCheckCodeRequest) {
        String nonce = userSecurityMobileCheckCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        String code = userSecurityMobileCheckCodeRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (! NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        }
        if (identityAuthCheckPasswordEnabled) {
            if (! originStateData.containsKey("initMobile") || ! Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        } else {
            if (! originStateData.containsKey("checkPassword") || ! Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        }

        // The errorTimes key is shared with checkPassword and checkQuestion. A wrong code here and
        // a wrong answer in checkQuestion count toward the same limit of 3.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
        }

        // Success moves the client to step 3, while each failure branch below sets the step back
        // to 2.
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (! userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // Writing into the same map keeps the code, its timestamp and the earlier flags in every
        // nonce returned from here.
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserSecuritySafetyCheckCodeResponseData data = new UserSecuritySafetyCheckCodeResponseData();
        // This is the code stored by sendCode. The comparison below ignores case.
        String originCode = String.valueOf(originStateData.get("code"));
        if (!code.equalsIgnoreCase(originCode)) {
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", false);
            // Example: the first wrong code raises errorTimes to 1, and the message reports 3 - 1
            // = 2 chances left. The third wrong code raises it to 3 and switches to the
            // too-many-failures message. The next call on that nonce then throws before comparing.
            errorTimes += 1;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) +" 次机会");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) +" 次机会";
        } else {
            // A matching code counts only if it is younger than 5 * 60 * 1000 = 300,000 ms. A
            // correct but expired code costs one attempt, exactly like a wrong one.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
                step = 2;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimes += 1;
                stateData.put("errorTimes", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) +" 次机会");
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) +" 次机会";
            } else {
                // checkCode=true is one of the flags sendCodeByMobile and checkCodeBindMobile
                // accept as proof of identity. The shared counter is reset to 0.
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", true);
                stateData.put("errorTimes", 0);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                responseCode = 0;
                message = "验证成功";
            }
        }
        DefaultApiResponse<UserSecuritySafetyCheckCodeResponseData> response = new DefaultApiResponse<UserSecuritySafetyCheckCodeResponseData>(responseCode, message, data);
        return response;
    }

    /**
     * 修改安全手机 - 2.2.0 验证安全问题
     */
    @ApiOperation(value = "修改安全手机 - 2.2.0 验证安全问题", notes = "修改安全手机 - 2.2.0 验证安全问题", nickname = "personal-security-center-user-security-mobile-checkQuestion")
    @RequestMapping(value = "/checkQuestion", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecuritySafetyCheckQuestionResponseData> checkQuestion(@RequestBody UserSecurityMobileCheckQuestionRequest request) {
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }

        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        }
        if (identityAuthCheckPasswordEnabled) {
            if (!originStateData.containsKey("initMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        } else {
            if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        }

        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.check.error");
        }

        // Success reports step 3, and a wrong answer sets the step back to 2 in the else branch.
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserSecuritySafetyCheckQuestionResponseData data = new UserSecuritySafetyCheckQuestionResponseData();
        // The user's stored questions and answers come from the Safety record. A missing record
        // throws instead of counting as a failed attempt.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // The client names the question it answered. The pair matches if it equals question 1 with
        // answer 1, or question 2 with answer 2, using exact, case-sensitive String.equals.
        // Example: question 2's text submitted with answer 1's text fails.
        if (safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)
                || safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))
        {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestion", true);
            stateData.put("errorTimes", 0);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            data.setUserId(userId);
            responseCode = 0;
            message = "验证成功";
        } else {
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestion", false);
            // Unlike checkCode, the message does not report remaining attempts. errorTimes still
            // rises, and the limit of 3 applies on the next call.
            stateData.put("errorTimes", errorTimes + 1);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");
            data.setUserId(userId);
            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }
        DefaultApiResponse<UserSecuritySafetyCheckQuestionResponseData> response = new DefaultApiResponse<UserSecuritySafetyCheckQuestionResponseData>(responseCode, message, data);
        return response;
    }

    /**
     * 修改OTP令牌 - 2.3.0 验证OTP令牌
     */
    @ApiOperation(value = "修改OTP令牌 - 2.3.0 验证OTP令牌", notes = "修改OTP令牌 - 2.3.0 验证OTP令牌", nickname = "personal-security-center-user-security-otpSecret-checkOtpCode")
    @RequestMapping(value = "/checkOtpCode", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecuritySafetyCheckOtpCodeResponseData> checkOtpCode(@RequestBody UserSecuritySafetyCheckOtpCodeRequest request) {
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.nonce.error");
        }
        if (identityAuthCheckPasswordEnabled) {
            if (! originStateData.containsKey("initMobile") || ! Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) {
                throw new DefaultErrorException(500, "exception.user.security.otpSecret.step.error");
            }
        } else {
            if (! originStateData.containsKey("checkPassword") || ! Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.otpSecret.step.error");
            }
        }

        // OTP failures use their own errorTimesByCheckOtpCode counter. Misses here do not consume
        // the errorTimes budget of checkCode and checkQuestion, and misses there do not consume
        // this one.
        int errorTimes = originStateData.containsKey("errorTimesByCheckOtpCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCode"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.code.error");
        }

        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserSecuritySafetyCheckOtpCodeResponseData data = new UserSecuritySafetyCheckOtpCodeResponseData();
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // The expected code is computed now from the user's stored OTP secret by
        // TOTPUtils.generate. It is then compared with the submitted code, ignoring case.
        String otpSecret = safety.getOtpSecret();
        String totpByMobile = TOTPUtils.generate(otpSecret);
        if (! code.equalsIgnoreCase(totpByMobile)) {
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkOtpCode", false);
            errorTimes += 1;
            stateData.put("errorTimesByCheckOtpCode", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) +" 次机会");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) +" 次机会";
        } else {
            // checkOtpCode=true is accepted by the gates of sendCodeByMobile and
            // checkCodeBindMobile in either switch setting.
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkOtpCode", true);
            stateData.put("errorTimesByCheckOtpCode", 0);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            responseCode = 0;
            message = "验证成功";
        }
        DefaultApiResponse<UserSecuritySafetyCheckOtpCodeResponseData> response = new DefaultApiResponse<UserSecuritySafetyCheckOtpCodeResponseData>(responseCode, message, data);
        return response;
    }

    /**
     * 修改安全手机 - 2.2.0 重置认证 发送验证码（安全手机、安全邮箱）
     */
    @Deprecated
    @ApiOperation(value = "修改安全手机 - 2.2.0 重置认证 发送验证码（安全手机、安全邮箱）", notes = "修改安全手机 - 2.3.0 重置认证 发送验证码（安全手机、安全邮箱）")
    @RequestMapping(value = "/reset/secure/sendCode", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> resetSecureSendCode(@RequestBody UserSecurityMobileResetSendCodeRequest request) {
        // Both mobile and emailAddress may arrive, and at least one must be non-blank. checkType
        // then decides which one is used as the destination.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) { throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error"); }
        String checkType = request.getCheckType();
        if (StringUtils.isBlank(checkType)) { throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error"); }
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) { throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error"); }

        Map<String, Object> originStateData = new HashMap<>();
        if (! NonceUtil.verify(nonce, originStateData)) { throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error"); }

        if (identityAuthCheckPasswordEnabled) {
            if (! originStateData.containsKey("initMobile") || ! Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) { throw new DefaultErrorException(500, "exception.user.security.mobile.step.error"); }
        } else {
            if (! originStateData.containsKey("checkPassword") || ! Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) { throw new DefaultErrorException(500, "exception.user.security.mobile.step.error"); }
        }

        // The reset path counts failures in errorTimesByCode, which is separate from errorTimes. A
        // successful send resets it to 0.
        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;
        if (errorTimes >= 3) { throw new DefaultErrorException(500, "exception.user.security.mobile.code.error"); }

        // 查询重置身份验证开关状态，关闭则抛出异常
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        Boolean resetEnabled = securityFlowConfig.getResetEnabled();
        if (! resetEnabled) { throw new DefaultErrorException(500, "exception.user.security.mobile.resetEnabled.verify.disabled"); }

        int step = 3;
        // userId is taken from the nonce state. Unlike the non-reset steps, this method does not
        // call CurrentUserUtil.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) { throw new DefaultErrorException(500, "exception.user.not.exist"); }
        // Step 3 is written into the state before any branch runs, so every nonce returned below
        // carries it.
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        // The binding-validation config decides whether the new phone or email is checked against
        // other users before a code is sent.
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        long now = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) { codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt"))); }
        // The throttle reads the same codeCreatedAt key that sendCode writes. A code sent by
        // either method therefore blocks the other for 60 seconds.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 1 * 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserSecurityMobileResetSendCodeResponseData data = new UserSecurityMobileResetSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);
            DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        String code = CodeUtil.generate(4);
        // Unlike sendCode, the destination is the mobile or email given in the request, not one
        // already bound in Safety.
        switch (checkType) {
            case "mobile": {
                boolean exists = false;
                // With validation off, exists stays false and the number is not checked against
                // other users.
                if (securityBindingValidateConfig.getValidateMobileExistEnabled()) { exists = safetyService.existsMobile(userId, mobile); }
                if (exists) {
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityMobileResetSendCodeResponseData data = new UserSecurityMobileResetSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，您的手机已被其他人绑定！");
                    data.setUserId(userId);
                    DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData>(1, "发送失败，您的手机已被其他人绑定！", data);
                    return response;
                }

                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "修改安全手机");
                smsTplParams.put("code", code);
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserSecurityMobileSendCode, smsTemplateUserSecurityMobileSendCode, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, mobile);

                // Recording the channel and destination lets resetSecureCheckCode demand the same
                // number with the code. checkCodeBindMobile also compares the mobile key, and
                // sendCodeByMobile overwrites it.
                stateData.put("sendCodeByMobile", true);
                stateData.put("mobile", mobile);
                break;
            }
            case "emailAddress": {
                boolean exists = false;
                if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) { exists = safetyService.existsEmailAddress(userId, emailAddress); }
                if (exists) {
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityMobileResetSendCodeResponseData data = new UserSecurityMobileResetSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，您的邮箱已被其他人绑定！");
                    data.setUserId(userId);
                    DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData>(1, "发送失败，您的邮箱已被其他人绑定！", data);
                    return response;
                }

                Map<String, String> emailTplParams = new HashMap<String, String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "修改安全手机");
                emailTplParams.put("code", code);
                String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserSecurityMobileSendCode, emailTemplateUserSecurityMobileSendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmailAddress, emailAddress);

                // The emailAddress stored here is what checkCodeBindMobile later saves as the
                // secure email once binding succeeds.
                stateData.put("sendCodeByEmailAddress", true);
                stateData.put("emailAddress", emailAddress);
                break;
            }
            default: throw new DefaultErrorException(500, "exception.user.security.mobile.checkType.not.support");
        }
        // code and codeCreatedAt overwrite any values left by sendCode, so the reset code replaces
        // an earlier identity code in the state.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        stateData.put("errorTimesByCode", 0);
        String newNonce = NonceUtil.generate(stateData);
        UserSecurityMobileResetSendCodeResponseData data = new UserSecurityMobileResetSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        data.setUserId(userId);
        DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData>(0, "发送成功", data);
        return response;
    }

    /**
     * 修改安全手机 - 2.2.1 重置认证 验证验证码（安全手机、安全邮箱）
     */
    @Deprecated
    @ApiOperation(value = "修改安全手机 - 2.2.1 重置认证 验证验证码（安全手机、安全邮箱）", notes = "修改安全手机 - 2.3.1 重置认证 验证验证码（安全手机、安全邮箱）")
    @RequestMapping(value = "/reset/secure/checkCode", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityMobileResetCheckCodeResponseData> resetSecureCheckCode(@RequestBody UserSecurityMobileResetCheckCodeRequest request) {
        // Only one of mobile and emailAddress has to be present; which one is checked later
        // depends on the channel recorded when the code was sent.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) { throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error"); }
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) { throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error"); }
        String code = request.getCode();
        if (code == null || code.isEmpty()) { throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error"); }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (! NonceUtil.verify(nonce, originStateData)) { throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error"); }
        // The only step gate is the sendCode flag. Both sendCode and resetSecureSendCode set it to
        // true on a successful send.
        if (! originStateData.containsKey("sendCode") || ! Boolean.valueOf(String.valueOf(originStateData.get("sendCode")))) { throw new DefaultErrorException(500, "exception.user.security.mobile.step.error"); }

        // Same errorTimesByCode counter as resetSecureSendCode. Three failures block both checking
        // and sending on that nonce chain.
        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;
        if (errorTimes >= 3) { throw new DefaultErrorException(500, "exception.user.security.mobile.code.error"); }

        // The user id is again read from the nonce state rather than from the current login.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) { throw new DefaultErrorException(500, "exception.user.not.exist"); }
        // Every failure keeps step 3, and only full success advances to step 4.
        int step = 3;
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserSecurityMobileResetCheckCodeResponseData data = new UserSecurityMobileResetCheckCodeResponseData();
        String originCode = String.valueOf(originStateData.get("code"));
        if (! code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimes += 1;
            stateData.put("errorTimesByCode", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) +" 次机会");
            data.setUserId(userId);
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) +" 次机会";
        } else {
            // A matching code must still be younger than 300,000 ms. An expired one counts as a
            // failed attempt.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimes += 1;
                stateData.put("errorTimesByCode", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) +" 次机会");
                data.setUserId(userId);
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) +" 次机会";
            } else {
                // The channel is read from the flags resetSecureSendCode stored. The mobile flag
                // is checked first, so it wins if both are set.
                boolean sendCodeByMobile = (originStateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile"))));
                boolean sendCodeByEmailAddress = (originStateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress"))));
                boolean verifyMobileOrEmailAddress = false;
                // The request must present the destination the code was sent to. Example: code
                // sent to number A, request carries number B: errorTimesByCode goes from 0 to 1
                // and the step stays 3.
                if (sendCodeByMobile) {
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    if (! mobile.equals(originMobile)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) +" 次机会");
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) +" 次机会";
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                } else if (sendCodeByEmailAddress) {
                    String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                    if (! emailAddress.equals(originEmailAddress)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) +" 次机会");
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) +" 次机会";
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                }

                if (verifyMobileOrEmailAddress) {
                    // Step 4 marks the reset check as complete, and checkCode=true also satisfies
                    // the gates of sendCodeByMobile and checkCodeBindMobile.
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("checkCode", true);
                    stateData.put("errorTimesByCode", 0);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证成功");
                    data.setUserId(userId);
                    responseCode = 0;
                    message = "验证成功";
                }
            }
        }
        DefaultApiResponse<UserSecurityMobileResetCheckCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetCheckCodeResponseData>(responseCode, message, data);
        return response;
    }

    /**
     * 修改安全手机 - 2.4.0 重置认证 设置安全问题
     */
    @Deprecated
    @ApiOperation(value = "修改安全手机 - 2.4.0 重置认证 设置安全问题", notes = "修改安全手机 - 2.4.0 重置认证 设置安全问题")
    @RequestMapping(value = "/reset/secure/checkQuestion", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityMobileResetCheckQuestionResponseData> resetSecureCheckQuestion(@RequestBody UserSecurityMobileResetCheckQuestionRequest request) {
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }

        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();
        // All four values are required. checkCodeBindMobile saves questions only when all four are
        // present in the state.
        if (StringUtils.isBlank(question1) || StringUtils.isBlank(question1Answer) ||
            StringUtils.isBlank(question2) || StringUtils.isBlank(question2Answer))
        {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        }
        // Same switch-dependent gate as resetSecureSendCode: initMobile when the switch is on,
        // checkPassword when it is off.
        if (identityAuthCheckPasswordEnabled) {
            if (!originStateData.containsKey("initMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        } else {
            if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        }

        // 查询重置身份验证开关状态，关闭则抛出异常
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        Boolean resetEnabled = securityFlowConfig.getResetEnabled();
        if (!resetEnabled) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.resetEnabled.verify.disabled");
        }

        int step = 3;
        // The user id is read from the nonce state, as in the other reset endpoints.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        // The new questions and answers live only in the nonce state. Nothing is written to Safety
        // until checkCodeBindMobile succeeds.
        stateData.put("step", step);
        stateData.put("question1", question1);
        stateData.put("question1Answer", question1Answer);
        stateData.put("question2", question2);
        stateData.put("question2Answer", question2Answer);
        stateData.put("checkQuestion", true);
        String newNonce = NonceUtil.generate(stateData);
        UserSecurityMobileResetCheckQuestionResponseData data = new UserSecurityMobileResetCheckQuestionResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("设置成功");
        data.setUserId(userId);
        DefaultApiResponse<UserSecurityMobileResetCheckQuestionResponseData> response = new DefaultApiResponse<UserSecurityMobileResetCheckQuestionResponseData>(0, "设置成功", data);
        return response;
    }

    /**
     * 修改安全手机 - 3.0 判断手机是否已被使用（新手机）
     */
    @ApiOperation(value = "修改安全手机 - 3.0 判断手机是否已被使用（新手机）", notes = "修改安全手机 - 3.0 判断手机是否已被使用（新手机）", nickname = "personal-security-center-user-security-mobile-existsMobile")
    @RequestMapping(value = "/existsMobile", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityMobileExistsMobileResponseData> existsMobile(@RequestBody UserSecurityMobileExistsMobileRequest userSecurityMobileExistsMobileRequest) {
        // Only the parameter, nonce and user checks apply here. No step flag or error counter is
        // read, so this call works at any point in the flow.
        String nonce = userSecurityMobileExistsMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        String mobile = userSecurityMobileExistsMobileRequest.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (! NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        }

        // The step written into the state is 3, whatever step the incoming nonce held.
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (! userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // The binding-validation config decides whether the lookup runs at all.
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        // When mobile validation is disabled in the config, exists stays false, so the response
        // reports the number as free.
        boolean exists = false;
        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }
        String newNonce = NonceUtil.generate(stateData);
        UserSecurityMobileExistsMobileResponseData data = new UserSecurityMobileExistsMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setExists(exists);
        DefaultApiResponse<UserSecurityMobileExistsMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileExistsMobileResponseData>(data);
        return response;
    }

    /**
     * 修改安全手机 - 3.1 发送验证码（新手机）
     */
    @ApiOperation(value = "修改安全手机 - 3.1 发送验证码（新手机）", notes = "修改安全手机 - 3.1 发送验证码（新手机）", nickname = "personal-security-center-user-security-mobile-sendCodeByMobile")
    @RequestMapping(value = "/sendCodeByMobile", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData> sendCodeByMobile(@RequestBody UserSecurityMobileSendCodeByMobileRequest userSecurityMobileSendCodeByMobileRequest) {
        // The number checked here is independent of the one given to existsMobile. Only
        // sendCodeByMobile records the number that binding will later require.
        String nonce = userSecurityMobileSendCodeByMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        String mobile = userSecurityMobileSendCodeByMobileRequest.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (! NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        }
        // Any one of the listed flags is enough. With the switch on, a passed password also
        // counts. With it off, only checkCode, checkQuestion or checkOtpCode count, and
        // checkPassword sets checkCode itself when it skips identity verification.
        if (identityAuthCheckPasswordEnabled) {
            if (! (originStateData.containsKey("checkPassword") && Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) &&
                    ! (originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) &&
                    ! (originStateData.containsKey("checkQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion")))) &&
                    ! (originStateData.containsKey("checkOtpCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode")))))
            {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        } else {
            if (! (originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) &&
                    ! (originStateData.containsKey("checkQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion")))) &&
                    ! (originStateData.containsKey("checkOtpCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode")))))
            {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        }

        // New-number attempts use errorTimesByMobile, which is independent of the identity-step
        // counters. This method reads it but never resets it, so failures in checkCodeBindMobile
        // persist across resends.
        int errorTimes = originStateData.containsKey("errorTimesByMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
        }

        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (! userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // The config is loaded before the throttle check, although it is used only after the
        // throttle has passed.
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        long now = System.currentTimeMillis();
        long codeByMobileCreatedAt = -1;
        if (originStateData.containsKey("codeByMobileCreatedAt")) {
            codeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByMobileCreatedAt")));
        }
        // The throttle uses codeByMobileCreatedAt, separate from codeCreatedAt. A code just sent
        // to the old phone therefore does not delay this send.
        if (codeByMobileCreatedAt > 0 && Math.abs(now - codeByMobileCreatedAt) < 1 * 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserSecurityMobileSendCodeByMobileResponseData data = new UserSecurityMobileSendCodeByMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        // The in-use check runs after the throttle. A refused duplicate records no new send time.
        boolean exists = false;
        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }
        if (exists) {
            String newNonce = NonceUtil.generate(stateData);
            UserSecurityMobileSendCodeByMobileResponseData data = new UserSecurityMobileSendCodeByMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，您的手机已被其他人绑定！");
            DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData>(1, "发送失败，您的手机已被其他人绑定！", data);
            return response;
        }
        // codeByMobile is stored apart from code, so the identity code and the new-number code
        // never replace each other in the state.
        String codeByMobile = CodeUtil.generate(4);
        Map<String, String> smsTplParams = new HashMap<String, String>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "修改安全手机");
        smsTplParams.put("code", codeByMobile);
        // Uses the separate new-number template and key, and the SMS subject differs from the
        // identity message.
        String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserSecurityMobileSendCodeByMobile, smsTemplateUserSecurityMobileSendCodeByMobile, smsTplParams);
        CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);
        // mobile records where this code went. checkCodeBindMobile binds only if the request's
        // number equals it, and a later send to a different number overwrites it.
        stateData.put("sendCodeByMobile", true);
        stateData.put("mobile", mobile);
        stateData.put("codeByMobile", codeByMobile);
        stateData.put("codeByMobileCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        UserSecurityMobileSendCodeByMobileResponseData data = new UserSecurityMobileSendCodeByMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData>(0, "发送成功", data);
        return response;
    }

    /**
     * 修改安全手机 - 3.2 验证验证码并绑定安全手机（新手机）
     */
    @ApiOperation(value = "修改安全手机 - 3.2 验证验证码并绑定安全手机（新手机）", notes = "修改安全手机 - 3.2 验证验证码并绑定安全手机（新手机）", nickname = "personal-security-center-user-security-mobile-checkCodeBindMobile")
    @RequestMapping(value = "/checkCodeBindMobile", method = RequestMethod.POST, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityMobileCheckCodeBindMobileResponseData> checkCodeBindMobile(@RequestBody UserSecurityMobileCheckCodeBindMobileRequest userSecurityMobileCheckCodeBindMobileRequest) {

        //审计日志
        String logContent = "设置安全手机为【" + userSecurityMobileCheckCodeBindMobileRequest.getMobile() + "】";
        // The audit entry is sent before any validation, so every call is logged, including ones
        // rejected below, with the mobile exactly as the request gave it. getStackTrace()[1] is
        // normally this method's own frame.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // After the audit call, the checks follow the same order as the other steps: parameters,
        // nonce, step flags, error counter, user id.
        String nonce = userSecurityMobileCheckCodeBindMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        String code = userSecurityMobileCheckCodeBindMobileRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        String mobile = userSecurityMobileCheckCodeBindMobileRequest.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (! NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        }
        // Same gate as sendCodeByMobile. The nonce from sendCodeByMobile still carries the
        // identity flag that let it send.
        if (identityAuthCheckPasswordEnabled) {
            if (! (originStateData.containsKey("checkPassword") && Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) &&
                    ! (originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) &&
                    ! (originStateData.containsKey("checkQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion")))) &&
                    ! (originStateData.containsKey("checkOtpCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode")))))
            {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        } else {
            if (! (originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) &&
                    ! (originStateData.containsKey("checkQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion")))) &&
                    ! (originStateData.containsKey("checkOtpCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode")))))
            {
                throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
            }
        }

        // Shares errorTimesByMobile with sendCodeByMobile. Example: two wrong codes leave 2, and
        // after one more the state holds 3 and both methods reject that nonce chain.
        int errorTimes = originStateData.containsKey("errorTimesByMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (! userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // Failures keep step 3, while success reports step 0, which ends the flow.
        int step = 3;
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserSecurityMobileCheckCodeBindMobileResponseData data = new UserSecurityMobileCheckCodeBindMobileResponseData();
        // This is the code stored by sendCodeByMobile, compared ignoring case.
        String originCodeByMobile = String.valueOf(originStateData.get("codeByMobile"));
        if (! code.equalsIgnoreCase(originCodeByMobile)) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeBindMobile", false);
            errorTimes += 1;
            stateData.put("errorTimesByMobile", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) +" 次机会");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) +" 次机会";
        } else {
            // The same 5-minute window applies, measured from codeByMobileCreatedAt.
            long originCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByMobileCreatedAt")));
            if (System.currentTimeMillis() - originCodeByMobileCreatedAt > 5 * 60 * 1000) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeBindMobile", false);
                errorTimes += 1;
                stateData.put("errorTimesByMobile", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) +" 次机会");
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) +" 次机会";
            } else {
                // Binding is refused if the request's number differs from the one the code was
                // sent to, so a code received on one phone cannot bind another number.
                String originMobile = String.valueOf(originStateData.get("mobile"));
                if (! mobile.equals(originMobile)) {
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkCodeBindMobile", false);
                    errorTimes += 1;
                    stateData.put("errorTimesByMobile", errorTimes);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    // This failure also raises errorTimesByMobile, but before the third failure
                    // its message does not report the remaining chances.
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致");
                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致";
                } else {
                    // 保存安全手机
                    safetyService.saveMobile(userId, mobile);

                    // 保存安全邮箱
                    String originEmailAddress = originStateData.containsKey("emailAddress") ? String.valueOf(originStateData.get("emailAddress")) : null;
                    // The secure email is saved only when the state carries a non-blank
                    // emailAddress, and resetSecureSendCode is the only method here that writes
                    // that key.
                    if (StringUtils.isNotBlank(originEmailAddress)) { safetyService.saveEmailAddress(userId, originEmailAddress); }

                    // 保存安全问题
                    String originQuestion1 = originStateData.containsKey("question1") ? String.valueOf(originStateData.get("question1")) : null;
                    String originQuestion1Answer = originStateData.containsKey("question1Answer") ? String.valueOf(originStateData.get("question1Answer")) : null;
                    String originQuestion2 = originStateData.containsKey("question2") ? String.valueOf(originStateData.get("question2")) : null;
                    String originQuestion2Answer = originStateData.containsKey("question2Answer") ? String.valueOf(originStateData.get("question2Answer")) : null;
                    // Questions are saved only when all four values are non-blank in the state.
                    // resetSecureCheckQuestion is the method that puts them there.
                    if (StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion1Answer) &&
                            StringUtils.isNotBlank(originQuestion2) && StringUtils.isNotBlank(originQuestion2Answer))
                    {
                        safetyService.saveQuestion(userId, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer);
                    }

                    // Success returns no new nonce, and step 0 tells the client the flow is over.
                    data.setStep(0);
                    data.setMessage("绑定成功");
                    responseCode = 0;
                    message = "绑定成功";
                }
            }
        }
        DefaultApiResponse<UserSecurityMobileCheckCodeBindMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileCheckCodeBindMobileResponseData>(responseCode, message, data);
        return response;
    }
}
