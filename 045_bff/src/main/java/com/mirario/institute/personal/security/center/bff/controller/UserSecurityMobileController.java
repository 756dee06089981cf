/*
 * Runs the secure-mobile change flow as a chain of REST steps: start, re-check the password, prove
 * identity with a code, then send a code to the new mobile and bind it. A reset branch lets the
 * user prove identity with a code sent to a phone or email given in the request, instead of the
 * channels already bound. No server-side session is kept. Each handler verifies the incoming nonce
 * with NonceUtil, reads the flow state packed into it, and requires a flag written by an earlier
 * step plus the same user id; it then updates that map and returns a newly generated nonce, so the
 * steps must be called in order. Three counters in the state, errorTimes, errorTimesByCode and
 * errorTimesByMobile, each cap their stage at three failures. Codes expire after five minutes, and
 * sends are limited to one per minute.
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
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileExistsMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileResetCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileResetSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileSendCodeByMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityMobileSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileCheckCodeBindMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileExistsMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileInitMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileResetCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileResetSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileSendCodeByMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityMobileSendCodeResponseData;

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
 * Every handler below shares this base path. Each request is tied to the logged-in user through
 * CurrentUserUtil and to its place in the flow through the nonce. A soft failure returns response
 * code 1 with a fresh nonce, while a broken precondition throws DefaultErrorException with 500 and
 * a message key.
 */
@LicenseControlSwitch(funcs = {"D-02-02"})
@Api(value = "user-security-mobile", tags = "user-security-mobile", description = "保护接口 - 用户的安全信息 - 安全手机")
@RestController
@RequestMapping(value = "/api/v1/user/security/mobile")
public class UserSecurityMobileController {

    // Loads the User whose name is filled into the code messages; a null result stops any step
    // with exception.user.not.exist.
    @Autowired
    private UserService userService;
    
    @Autowired
    private AccountService accountService;
    
    // Reads the secure phone and email already bound, checks whether a mobile or email is bound to
    // another user, and stores the new values in the final step.
    @Autowired
    private SafetyService safetyService;
    
    // Supplies the flow switches read here: whether identity verification by code follows the
    // password check, and whether the reset branch is allowed at all.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;
    
    // Loads the account by username for step 1 and checks the submitted password against the
    // account's stored password.
    @Autowired
    private SecurityAccountService securityAccountService;
    
    // Supplies the switches that decide whether a mobile or email is looked up for existing
    // bindings before a code is sent or an existence answer is given.
    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;
    
    // Default email text for the identity code. {name} and {code} are filled from the params map
    // built in sendCode and in the reset send. Setting the property named inside the placeholder
    // replaces this default.
    @Value("${email.template.userSecurityMobileSendCode:{name}：您正在修改安全手机，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserSecurityMobileSendCode;
    
    // SMS text for the identity code. {prefix} is filled with smsPrefix, which is empty by
    // default, so a default message starts with the user's name.
    @Value("${sms.template.userSecurityMobileSendCode:{prefix}{name}：您正在修改安全手机，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserSecurityMobileSendCode;
    
    // SMS text for the code sent to the new mobile in sendCodeByMobile. It differs from the
    // identity text only in the wording of what is being verified.
    @Value("${sms.template.userSecurityMobileSendCodeByMobile:{prefix}{name}：您正在修改安全手机，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserSecurityMobileSendCodeByMobile;
    
    // Template keys are passed to TemplateUtil.replaceParams together with the matching text
    // above. Each key equals the property name of its @Value field.
    private String emailTemplateCodeUserSecurityMobileSendCode = "email.template.userSecurityMobileSendCode";
    
    private String smsTemplateCodeUserSecurityMobileSendCode = "sms.template.userSecurityMobileSendCode";
    
    private String smsTemplateCodeUserSecurityMobileSendCodeByMobile = "sms.template.userSecurityMobileSendCodeByMobile";
    
    // Filled in at {prefix} in every SMS. The @Value default is empty, like the initializer, so
    // leaving it unconfigured adds nothing to the message.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = StringUtils.EMPTY;
    
    // Receives the operation log that checkCodeBindMobile writes when a secure mobile is bound or
    // changed.
    @Autowired
	private AuthxLogCallback authxLogCallback;
    
    @ApiOperation(
        value = "修改安全手机 - 0 初始化",
        notes = "修改安全手机 - 0 初始化",
        nickname = "personal-security-center-user-security-mobile-initMobile"
    )
    @RequestMapping(
        method = RequestMethod.GET,
        path = "/initMobile"
    )
    public DefaultApiResponse<UserSecurityMobileInitMobileResponseData> initMobile() {

        // Step 1 tells the client that the password is expected next; later handlers send back
        // their own step so the client can follow the flow.
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        // Seed state for the whole flow. userId pins the flow to this user, and initMobile=true is
        // the only flag checkPassword accepts. No counters are stored yet, so every later read of
        // one defaults to 0.
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initMobile", true);
        // The nonce is the only carrier of this state; the client must send it back to
        // checkPassword.
        String newNonce = NonceUtil.generate(stateData);

        UserSecurityMobileInitMobileResponseData data = new UserSecurityMobileInitMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        DefaultApiResponse<UserSecurityMobileInitMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileInitMobileResponseData>(
                0, "初始化成功",
                data);
        return response;
    }
    
    @ApiOperation(
        value = "修改安全手机 - 1 验证用户密码",
        notes = "修改安全手机 - 1 验证用户密码",
        nickname = "personal-security-center-user-security-mobile-checkPassword"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/checkPassword",
        consumes = {"application/json;charset=UTF-8"},
        produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserSecurityMobileCheckPasswordResponseData> checkPassword(
            @RequestBody UserSecurityMobileCheckPasswordRequest userSecurityMobileCheckPasswordRequest) {

        // Both the nonce and the password must be non-empty; a missing one throws before the nonce
        // is verified.
        String nonce = userSecurityMobileCheckPasswordRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        String password = userSecurityMobileCheckPasswordRequest.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<String, Object>();
        // verify returns false for a nonce it rejects. Otherwise it leaves the decoded state in
        // originStateData, and every check below reads that map.
        boolean verified = NonceUtil.verify(nonce, originStateData);

        if (!verified) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        } else if (!originStateData.containsKey("initMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
        } else {
            
            // errorTimes counts wrong passwords and travels in the nonce. Example: three failed
            // calls return nonces carrying 1, 2 and 3, and the next call with the last of them
            // throws here. Only a new initMobile nonce starts again from an empty counter.
            int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
            if (errorTimes >= 3) { // 验证密码，最多允许错误 3 次
                throw new DefaultErrorException(500, "exception.user.security.mobile.check.error");
            }
            
            int step = 2;
            
            // The user in the security context must match the user the flow was started for, so a
            // nonce issued to one user is refused for another.
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if(!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
            }
            
            String username = CurrentUserUtil.currentUsername();
            
            // The account is found by the current username rather than by userId; its stored
            // password and the whole model go to checkPassword.
            SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
            
            if (securityAccountModel == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            
            // stateData is the same map as originStateData, so every key from earlier steps is
            // carried into the new nonce unless it is overwritten.
            Map<String, Object> stateData = originStateData;
         
            // A wrong password keeps the flow at step 1: errorTimes grows by one and
            // checkPassword=false is written. initMobile is still true in that state, so the
            // returned nonce can retry the password but cannot pass the checkPassword gate of the
            // later steps.
            if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkPassword", false);
                stateData.put("errorTimes", errorTimes + 1);
                String newNonce = NonceUtil.generate(stateData);
                
                UserSecurityMobileCheckPasswordResponseData data = new UserSecurityMobileCheckPasswordResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证失败，密码错误");
                DefaultApiResponse<UserSecurityMobileCheckPasswordResponseData> response = new DefaultApiResponse<UserSecurityMobileCheckPasswordResponseData>(
                        1, "验证失败，密码错误",
                        data);
                return response;
                
            } else {
                // A correct password picks the next step. It is 2 when code verification is
                // required and the user has at least one secure channel; otherwise it is 3, which
                // skips straight to the new mobile.
                SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load(); 
                boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
                
                if (!verificationEnabled) {
                    step = 3;
                }
                
                if (verificationEnabled) {
                    // With verification on but neither a secure phone nor a secure email bound, no
                    // identity code could be sent, so the code step is skipped. Example: blank
                    // phone and blank email give step 3; a bound phone gives step 2.
                    Safety safety = safetyService.getUserSafety(userId);
                    boolean mobileBinded = StringUtils.isNotBlank(safety.getSecurePhone());
                    boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
                    if (!mobileBinded && !emailAddressBinded) {
                        step = 3;
                    }
                }
                
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkPassword", true);
                // A skipped code step must still write checkCode=true, because sendCodeByMobile
                // and checkCodeBindMobile accept only states that carry that flag.
                if (step == 3) {
                        stateData.put("checkCode", true);
                }
                // The reset to 0 matters because sendCode and checkCode read the same errorTimes
                // key. Without it, earlier wrong passwords would count against the code attempts.
                stateData.put("errorTimes", 0);
                String newNonce = NonceUtil.generate(stateData);
                
                UserSecurityMobileCheckPasswordResponseData data = new UserSecurityMobileCheckPasswordResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                // The loaded flow config goes back with the step, so the client sees the same
                // verification switch this handler used.
                data.setSecurityFlowConfig(securityFlowConfig);
                DefaultApiResponse<UserSecurityMobileCheckPasswordResponseData> response = new DefaultApiResponse<UserSecurityMobileCheckPasswordResponseData>(
                        0, "验证成功",
                        data);
                return response;
            }
        }
    }
    
    @ApiOperation(
        value = "修改安全手机 - 2.0 发送验证码",
        notes = "修改安全手机 - 2.0 发送验证码",
        nickname = "personal-security-center-user-security-mobile-sendCode"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/sendCode",
        consumes = {"application/json;charset=UTF-8"},
        produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserSecurityMobileSendCodeResponseData> sendCode(
    		@RequestBody UserSecurityMobileSendCodeRequest userSecurityMobileSendCodeRequest) {

        // The nonce and checkType must both be non-empty. checkType chooses the channel in the
        // switch below, where only "mobile" and "emailAddress" are accepted.
        String nonce = userSecurityMobileSendCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        String checkType = userSecurityMobileSendCodeRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);

        if (!verified) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        } else if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
        } else {
            
            // This is the same errorTimes that checkCode raises. After three wrong or expired
            // codes, sending is refused, and so is checkPassword with that nonce; only a new
            // initMobile nonce starts over.
            int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
            if (errorTimes >= 3) { // 最多允许错误 3 次
                throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
            }
            
            int step = 2;
            
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if(!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
            }
            
            // The user is needed for the name in the message, and the safety record for the bound
            // phone and email; either one missing throws.
            User user = userService.getUser(userId);
            
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            
            Safety safety = safetyService.getUserSafety(userId);
            
            if (safety == null) {
                throw new DefaultErrorException(500, "exception.user.safety.not.exist");
            }
            
            // userId and step are written before the throttle check, so even a refused send
            // returns a nonce at step 2.
            Map<String, Object> stateData = originStateData;
            stateData.put("userId", userId);
            stateData.put("step", step);
            
            // codeCreatedAt stays -1 until a code has been sent, and the > 0 test below treats
            // that as never sent.
            long now = System.currentTimeMillis();
            long codeCreatedAt = -1L;
            if (originStateData.containsKey("codeCreatedAt")) {
                codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            }
            
            // Sends are limited to one a minute. Example: a code sent at t and a new request at t
            // + 30 s give 30,000 < 60,000, so the send is refused and the old code and time stay
            // in the returned nonce; at t + 70 s it goes through. Math.abs also refuses a stored
            // time that lies less than a minute ahead of now.
            if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) { // 发送频率, 1次/分钟
                String newNonce = NonceUtil.generate(stateData);
                
                UserSecurityMobileSendCodeResponseData data = new UserSecurityMobileSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                DefaultApiResponse<UserSecurityMobileSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeResponseData>(
                    1, "发送失败，发送太频繁了",
                    data
                );
                return response;
            }
            
            // The code is generated before the channel is checked. It enters the state only after
            // a successful send, at the end of this method.
            String code = CodeUtil.generate(4);
            
            switch (checkType) {
            
                case "mobile":
                    String securePhone = safety.getSecurePhone();
                    // A missing secure phone is a soft failure: sendCode=false goes into the
                    // state, and any code sent earlier stays stored.
                    if (StringUtils.isEmpty(securePhone)) {
                        stateData.put("sendCode", false);
                        String newNonce = NonceUtil.generate(stateData);
                        
                        UserSecurityMobileSendCodeResponseData data = new UserSecurityMobileSendCodeResponseData();
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("发送失败，未绑定安全手机");
                        DefaultApiResponse<UserSecurityMobileSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeResponseData>(
                            1, "发送失败，未绑定安全手机",
                            data
                        );
                        return response;
                    } else {
                        // The params map also carries "operation", which the default texts do not
                        // reference; a configured template may use it.
                        Map<String, String> smsTplParams = new HashMap<String, String>();
                        smsTplParams.put("prefix", smsPrefix);
                        smsTplParams.put("name", user.getName());
                        smsTplParams.put("operation", "修改安全手机");
                        smsTplParams.put("code", code);
                        String contentMobile = TemplateUtil.replaceParams(
                                "sms-template",
                                smsTemplateCodeUserSecurityMobileSendCode,
                                smsTemplateUserSecurityMobileSendCode,
                                smsTplParams);
                        // The code goes to the phone bound on the safety record, never to a number
                        // taken from the request.
                        CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                    }
                    break;
                
                case "emailAddress":
                    String secureEmail = safety.getSecureEmail();
                    // A missing secure email fails the same way as a missing phone:
                    // sendCode=false, and no message is sent.
                    if (StringUtils.isEmpty(secureEmail)) {
                        stateData.put("sendCode", false);
                        String newNonce = NonceUtil.generate(stateData);
                        
                        UserSecurityMobileSendCodeResponseData data = new UserSecurityMobileSendCodeResponseData();
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("发送失败，未绑定安全邮箱");
                        DefaultApiResponse<UserSecurityMobileSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeResponseData>(
                            1, "发送失败，未绑定安全邮箱",
                            data
                        );
                        return response;
                    } else {
                        // Email params carry no prefix; apart from that they match the SMS params.
                        Map<String, String> emailTplParams = new HashMap<String, String>();
                        emailTplParams.put("name", user.getName());
                        emailTplParams.put("operation", "修改安全手机");
                        emailTplParams.put("code", code);
                        String contentEmail = TemplateUtil.replaceParams(
                                "email-template",
                                emailTemplateCodeUserSecurityMobileSendCode,
                                emailTemplateUserSecurityMobileSendCode,
                                emailTplParams);
                        // As with the phone, the code goes only to the email bound on the safety
                        // record.
                        CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                    }
                    break;

                // Any other checkType throws before a nonce is issued, so the values written to
                // the state above never reach the client.
                default:
                    throw new DefaultErrorException(500, "exception.user.security.mobile.checkType.not.support");
            }
            
            // After a send, the code and its creation time travel in the nonce. checkCode compares
            // against them, and the next sendCode uses the time for throttling. A resend
            // overwrites the old code, so only the latest one can pass.
            stateData.put("sendCode", true);
            stateData.put("code", code);
            stateData.put("codeCreatedAt", System.currentTimeMillis());
            String newNonce = NonceUtil.generate(stateData);
            
            UserSecurityMobileSendCodeResponseData data = new UserSecurityMobileSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送成功");
            DefaultApiResponse<UserSecurityMobileSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeResponseData>(
                0, "发送成功",
                data);
            return response;
        }
    }
    
    @ApiOperation(
        value = "修改安全手机 - 2.1 验证验证码",
        notes = "修改安全手机 - 2.1 验证验证码",
        nickname = "personal-security-center-user-security-mobile-checkCode"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/checkCode",
        consumes = {"application/json;charset=UTF-8"},
        produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserSecurityMobileCheckCodeResponseData> checkCode(
    		@RequestBody UserSecurityMobileCheckCodeRequest userSecurityMobileCheckCodeRequest) {
        
        // The nonce and the code must be non-empty.
        String nonce = userSecurityMobileCheckCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        String code = userSecurityMobileCheckCodeRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);
        
        if (!verified) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        } else if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
        } else {
            
            // Wrong codes and expired codes share errorTimes, and the cap of three applies to both
            // together.
            int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
            if (errorTimes >= 3) { // 最多允许错误 3 次
                throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
            }
            
            // Step 3 is the target on success; each failure branch sets it back to 2 so the client
            // returns to the code screen.
            int step = 3;
            
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if(!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
            }
            
            User user = userService.getUser(userId);
            
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            
            Map<String, Object> stateData = originStateData;
            
            int responseCode = 0;
            String message = null;
            UserSecurityMobileCheckCodeResponseData data = new UserSecurityMobileCheckCodeResponseData();
            
            // The stored code is read through String.valueOf and compared ignoring letter case.
            String originCode = String.valueOf(originStateData.get("code"));
            // A wrong code raises errorTimes before the message is built, so the message uses the
            // new count. Example: from 0, a wrong code gives 1 and "remaining 2", then 2 and
            // "remaining 1", then 3 and the too-many message. The next call with that nonce throws
            // at the cap check.
            if(!code.equalsIgnoreCase(originCode)) {
                step = 2;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);
                stateData.put("errorTimes", ++errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
                
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
                
            } else {
            	// Only a matching code reaches the expiry check. codeCreatedAt was written
            	// together with the code by sendCode.
            	long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
                // A code is valid for 300,000 ms. Example: sent at t, it passes when entered at t
                // + 4 min 59 s; at t + 5 min 1 s it fails and uses up an attempt just like a wrong
                // code.
                if ((System.currentTimeMillis() - originCodeCreatedAt) > 5 * 60 * 1000) { // 5 分钟有效
                    step = 2;
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkCode", false);
                    stateData.put("errorTimes", ++errorTimes);
                    String newNonce = NonceUtil.generate(stateData);
                    
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                    
                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                    
                } else {
                    // Success writes checkCode=true, which unlocks sendCodeByMobile and
                    // checkCodeBindMobile, and resets errorTimes to 0. The old code is left in the
                    // state.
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
            
            // responseCode and message come from whichever branch ran: 0 for success, 1 for a
            // handled failure.
            DefaultApiResponse<UserSecurityMobileCheckCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileCheckCodeResponseData>(
                    responseCode, message,
                    data);
            return response;
        }
    }
    
    // In the reset branch, the user gives a phone or email to receive a code instead of using the
    // channels already bound; the branch counts failures under its own key. A later successful
    // reset check lets the flow go on to the new-mobile steps.
    @ApiOperation(
        value = "修改安全手机 - 2.2.0 重置认证 发送验证码（安全手机、安全邮箱）",
        notes = "修改安全手机 - 2.3.0 重置认证 发送验证码（安全手机、安全邮箱）"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/reset/secure/sendCode",
        consumes = {"application/json;charset=UTF-8"},
        produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> sendCodeByMobile(
    		@RequestBody UserSecurityMobileResetSendCodeRequest request) {

        // The nonce must be non-empty. checkType must not be blank, so a whitespace-only value is
        // refused here, while sendCode refuses only an empty one.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        String checkType = request.getCheckType();
        if (StringUtils.isBlank(checkType)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        // At least one of mobile and emailAddress must be present; checkType decides which of them
        // is used.
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);

        if (!verified) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        } else if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
        } else {
            
            // Failures here count under errorTimesByCode, separate from errorTimes, so earlier
            // wrong passwords or codes do not use up this branch's attempts.
            int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;
            if (errorTimes >= 3) { // 最多允许错误 3 次
                throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
            }
            
            SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
            // The whole branch is refused unless the flow config has reset enabled.
            Boolean resetEnabled = securityFlowConfig.getResetEnabled();
            if (!resetEnabled) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.resetEnabled.verify.disabled");
            }
            
            int step = 3;
            
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if(!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
            }
            
            User user = userService.getUser(userId);
            
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            
            Map<String, Object> stateData = originStateData;
            // Only step is updated; userId has already been checked against the stored one.
            stateData.put("step", step);
            
            // The binding config is loaded once, before the throttle, so either channel in the
            // switch can consult it.
            SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
            
            long now = System.currentTimeMillis();
            long codeCreatedAt = -1L;
            if (originStateData.containsKey("codeCreatedAt")) {
                codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            }
            
            // This throttle shares codeCreatedAt with sendCode, so a code sent through either
            // handler blocks the other for a minute.
            if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) { // 发送频率, 1次/分钟
                String newNonce = NonceUtil.generate(stateData);
                
                UserSecurityMobileResetSendCodeResponseData data = new UserSecurityMobileResetSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                data.setUserId(userId);
                DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData>(
                    1, "发送失败，发送太频繁了",
                    data
                );
                return response;
            }
            
            String code = CodeUtil.generate(4);
            
            switch (checkType) {
            
                // When mobile validation is on, a number already bound to another user is refused
                // with sendCode=false. When it is off, exists stays false and the code is sent.
                case "mobile":
                        boolean exists = false;
                        
                        Boolean validateMobileExistEnabled = securityBindingValidateConfig.getValidateMobileExistEnabled();
                        if (validateMobileExistEnabled) {
                            exists = safetyService.existsMobile(userId, mobile);
                        }
                        
                        if (exists) {
                            stateData.put("sendCode", false);
                            String newNonce = NonceUtil.generate(stateData);
                            
                            UserSecurityMobileResetSendCodeResponseData data = new UserSecurityMobileResetSendCodeResponseData();
                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage("发送失败，您的手机已被其他人绑定！");
                            data.setUserId(userId);
                            DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData>(
                                1, "发送失败，您的手机已被其他人绑定！",
                                data
                            );
                            return response;
                            
                        } else {
                            Map<String, String> smsTplParams = new HashMap<String, String>();
                            smsTplParams.put("prefix", smsPrefix);
                            smsTplParams.put("name", user.getName());
                            smsTplParams.put("operation", "修改安全手机");
                            smsTplParams.put("code", code);
                            String contentMobile = TemplateUtil.replaceParams(
                                    "sms-template",
                                    smsTemplateCodeUserSecurityMobileSendCode,
                                    smsTemplateUserSecurityMobileSendCode,
                                    smsTplParams);
                            // The code goes to the number from the request. That number and
                            // sendCodeByMobile=true are recorded so the reset check can require
                            // the same number back.
                            CommunicateUtil.sendContentByMobile("验证身份", contentMobile, mobile);
                            stateData.put("sendCodeByMobile", true);
                            stateData.put("mobile", mobile);
                        }
                        
                    break;
                
                case "emailAddress":
                        // The email case mirrors the mobile one, using the email validation switch
                        // and the existsEmailAddress lookup.
                        boolean emailAddressExists = false;
                        
                        Boolean validateEmailAddressExistEnabled = securityBindingValidateConfig.getValidateEmailAddressExistEnabled();
                        if (validateEmailAddressExistEnabled) {
                            emailAddressExists = safetyService.existsEmailAddress(userId, emailAddress);
                        }
                        
                        if (emailAddressExists) {
                            stateData.put("sendCode", false);
                            String newNonce = NonceUtil.generate(stateData);
                            
                            UserSecurityMobileResetSendCodeResponseData data = new UserSecurityMobileResetSendCodeResponseData();
                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage("发送失败，您的邮箱已被其他人绑定！");
                            data.setUserId(userId);
                            DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData>(
                                1, "发送失败，您的邮箱已被其他人绑定！",
                                data
                            );
                            return response;
                            
                        } else {
                            
                            Map<String, String> emailTplParams = new HashMap<String, String>();
                            emailTplParams.put("name", user.getName());
                            emailTplParams.put("operation", "修改安全手机");
                            emailTplParams.put("code", code);
                            String contentEmailAddress = TemplateUtil.replaceParams(
                                    "email-template",
                                    emailTemplateCodeUserSecurityMobileSendCode,
                                    emailTemplateUserSecurityMobileSendCode,
                                    emailTplParams);
                            // The recorded emailAddress stays in the state until the end of the
                            // flow, and checkCodeBindMobile saves it as the secure email when the
                            // new mobile is bound.
                            CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmailAddress, emailAddress);
                            stateData.put("sendCodeByEmailAddress", true);
                            stateData.put("emailAddress", emailAddress);
                        }
                        
                    break;

                default:
                    throw new DefaultErrorException(500, "exception.user.security.mobile.checkType.not.support");
            }
            
            // errorTimesByCode goes back to 0 with each successful send, so every new code gets
            // three fresh attempts, subject to the one-a-minute throttle.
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
            DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetSendCodeResponseData>(
                0, "发送成功",
                data);
            return response;
        }
    }
    
    // Checks the reset code, its age, and that the submitted phone or email equals the one that
    // received it. Success moves to step 4 with checkCode=true.
    @ApiOperation(
        value = "修改安全手机 - 2.2.1 重置认证 验证验证码（安全手机、安全邮箱）",
        notes = "修改安全手机 - 2.3.1 重置认证 验证验证码（安全手机、安全邮箱）"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/reset/secure/checkCode",
        consumes = {"application/json;charset=UTF-8"},
        produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserSecurityMobileResetCheckCodeResponseData> checkCode(
    		@RequestBody UserSecurityMobileResetCheckCodeRequest request) {
        
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        // At least one of mobile and emailAddress must be present, as in the reset send.
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);
        
        if (!verified) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        } else if (!originStateData.containsKey("sendCode") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCode")))) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
        } else {
            
            // errorTimesByCode is capped at three like the other counters, and each kind of
            // failure below adds one to it.
            int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;
            if (errorTimes >= 3) { // 最多允许错误 3 次
                throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
            }
            
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if(!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
            }
            
            User user = userService.getUser(userId);
            
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            
            // Step stays 3 on every failure. It becomes 4 only when the code, its age and the
            // address all check out.
            int step = 3;
            
            Map<String, Object> stateData = originStateData;
            
            int responseCode = 0;
            String message = null;
            UserSecurityMobileResetCheckCodeResponseData data = new UserSecurityMobileResetCheckCodeResponseData();
            
            String originCode = String.valueOf(originStateData.get("code"));
            // The code is compared ignoring letter case; a mismatch counts as one failure, as in
            // checkCode.
            if(!code.equalsIgnoreCase(originCode)) {
                stateData.put("step", step);
                stateData.put("checkCode", false);
                stateData.put("errorTimesByCode", ++errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);
                
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
                
            } else {
                long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
                // The same five-minute window of 300,000 ms applies as in checkCode.
                if ((System.currentTimeMillis() - originCodeCreatedAt) > 5 * 60 * 1000) { // 5 分钟有效
                    stateData.put("step", step);
                    stateData.put("checkCode", false);
                    stateData.put("errorTimesByCode", ++errorTimes);
                    String newNonce = NonceUtil.generate(stateData);
                    
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                    data.setUserId(userId);
                    
                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                    
                } else {
                    
                    // The flags written at send time decide which address is compared. The mobile
                    // flag is tested first, so if both channels were used across sends, only the
                    // mobile is compared.
                    boolean sendCodeByMobile = originStateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile")));
                    boolean sendCodeByEmailAddress = originStateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress")));
                    
                    boolean verifyMobileOrEmailAddress = false;
                    if (sendCodeByMobile) {
                        String originMobile = String.valueOf(originStateData.get("mobile"));
                        // The number must match the stored one exactly, letter case included; a
                        // mismatch counts as a failure and uses an attempt.
                        if (!mobile.equals(originMobile)) { // 提交的手机号与接收验证码的手机号不一致
                            stateData.put("step", step);
                            stateData.put("checkCode", false);
                            stateData.put("errorTimesByCode", ++errorTimes);
                            String newNonce = NonceUtil.generate(stateData);
                            
                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage(errorTimes == 3 ? 
                                    "验证失败次数过多，请重新验证" : 
                                    "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
                            data.setUserId(userId);
                            
                            responseCode = 1;
                            message = errorTimes == 3 ? 
                                    "验证失败次数过多，请重新验证" : 
                                    "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会";
                        } else {
                            // 通过验证
                            verifyMobileOrEmailAddress = true;
                        }
                    } else if (sendCodeByEmailAddress) {
                        String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                        // The email must match the stored address exactly, and a mismatch counts
                        // as a failure in the same way.
                        if (!emailAddress.equals(originEmailAddress)) { // 提交的邮箱与接收验证码的邮箱不一致
                            stateData.put("step", step);
                            stateData.put("checkCode", false);
                            stateData.put("errorTimesByCode", ++errorTimes);
                            String newNonce = NonceUtil.generate(stateData);
                            
                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage(errorTimes == 3 ? 
                                    "验证失败次数过多，请重新验证" : 
                                    "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
                            data.setUserId(userId);
                            
                            responseCode = 1;
                            message = errorTimes == 3 ? 
                                    "验证失败次数过多，请重新验证" : 
                                    "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会";
                        } else {
                            // 通过验证
                            verifyMobileOrEmailAddress = true;
                        }
                    }
                    
                    // Success clears errorTimesByCode and writes checkCode=true, the flag that
                    // sendCodeByMobile and checkCodeBindMobile require.
                    if (verifyMobileOrEmailAddress) {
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
            
            DefaultApiResponse<UserSecurityMobileResetCheckCodeResponseData> response = new DefaultApiResponse<UserSecurityMobileResetCheckCodeResponseData>(
                    responseCode, message,
                    data);
            return response;
        }
    }
    
    // Reports whether a mobile is already bound to another user. Unlike the other steps it checks
    // no step flag, only that the nonce verifies and belongs to the same user.
    @ApiOperation(
        value = "修改安全手机 - 3.0 判断手机是否已被使用（新手机）",
        notes = "修改安全手机 - 3.0 判断手机是否已被使用（新手机）",
        nickname = "personal-security-center-user-security-mobile-existsMobile"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/existsMobile",
        consumes = {"application/json;charset=UTF-8"},
        produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserSecurityMobileExistsMobileResponseData> existsMobile(
            @RequestBody UserSecurityMobileExistsMobileRequest userSecurityMobileExistsMobileRequest) {
        
        String nonce = userSecurityMobileExistsMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        String mobile = userSecurityMobileExistsMobileRequest.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);
        
        if (!verified) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        }
        else {
            // Step 3 is written into the state; every other key passes through unchanged into the
            // new nonce.
            int step = 3;
            
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if(!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
            }
            
            User user = userService.getUser(userId);
            
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            
            Map<String, Object> stateData = originStateData;
            stateData.put("userId", userId);
            stateData.put("step", step);
            
            SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
            
            boolean exists = false;
            
            // With mobile validation off the answer is false and no lookup is made.
            Boolean validateMobileExistEnabled = securityBindingValidateConfig.getValidateMobileExistEnabled();
            if (validateMobileExistEnabled) {
                exists = safetyService.existsMobile(userId, mobile);
            }
            
            String newNonce = NonceUtil.generate(stateData);
            
            UserSecurityMobileExistsMobileResponseData data = new UserSecurityMobileExistsMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setExists(exists);
            // This response uses the data-only constructor, so no code or message is set here.
            DefaultApiResponse<UserSecurityMobileExistsMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileExistsMobileResponseData>(
                data);
            return response;
        }
    }
    
    // Sends a code to the new mobile. It requires checkCode=true, written by checkCode, by the
    // reset check, or by a password step that skipped verification. It keeps its own counter,
    // errorTimesByMobile, and its own timestamp, codeByMobileCreatedAt.
    @ApiOperation(
        value = "修改安全手机 - 3.1 发送验证码（新手机）",
        notes = "修改安全手机 - 3.1 发送验证码（新手机）",
        nickname = "personal-security-center-user-security-mobile-sendCodeByMobile"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/sendCodeByMobile",
        consumes = {"application/json;charset=UTF-8"},
        produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData> sendCodeByMobile(
    		@RequestBody UserSecurityMobileSendCodeByMobileRequest userSecurityMobileSendCodeByMobileRequest) {

        String nonce = userSecurityMobileSendCodeByMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        String mobile = userSecurityMobileSendCodeByMobileRequest.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);

        if (!verified) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        } else if (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
        } else {
            
            // Only checkCodeBindMobile raises errorTimesByMobile, but three failures there also
            // block resending here.
            int errorTimes = originStateData.containsKey("errorTimesByMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByMobile"))) : 0;
            if (errorTimes >= 3) { // 最多允许错误 3 次
                throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
            }
            
            int step = 3;
            
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if(!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
            }
            
            User user = userService.getUser(userId);
            
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            
            Map<String, Object> stateData = originStateData;
            stateData.put("userId", userId);
            stateData.put("step", step);
            
            SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
            
            long now = System.currentTimeMillis();
            long codeByMobileCreatedAt = -1L;
            if (originStateData.containsKey("codeByMobileCreatedAt")) {
                codeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByMobileCreatedAt")));
            }
            
            // This throttle uses its own key. Example: an identity code sent at t does not block a
            // new-mobile code at t + 10 s, because codeByMobileCreatedAt is still -1.
            if (codeByMobileCreatedAt > 0 && Math.abs(now - codeByMobileCreatedAt) < 60 * 1000) { // 发送频率, 1次/分钟
                String newNonce = NonceUtil.generate(stateData);
                
                UserSecurityMobileSendCodeByMobileResponseData data = new UserSecurityMobileSendCodeByMobileResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData>(
                    1, "发送失败，发送太频繁了",
                    data
                );
                return response;
            }
            
            boolean exists = false;
            
            // The existence check runs here whatever any earlier existsMobile call returned; a
            // number bound to another user is refused when validation is on.
            Boolean validateMobileExistEnabled = securityBindingValidateConfig.getValidateMobileExistEnabled();
            if (validateMobileExistEnabled) {
                exists = safetyService.existsMobile(userId, mobile);
            }
            
            if (exists) {
                String newNonce = NonceUtil.generate(stateData);
                
                UserSecurityMobileSendCodeByMobileResponseData data = new UserSecurityMobileSendCodeByMobileResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，您的手机已被其他人绑定！");
                DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData>(
                    1, "发送失败，您的手机已被其他人绑定！",
                    data
                );
                return response;
            }
            
            // The new-mobile code is generated only after the throttle and existence checks have
            // passed.
            String code = CodeUtil.generate(4);

            Map<String, String> smsTplParams = new HashMap<String, String>();
            smsTplParams.put("prefix", smsPrefix);
            smsTplParams.put("name", user.getName());
            smsTplParams.put("operation", "修改安全手机");
            smsTplParams.put("code", code);
            String contentMobile = TemplateUtil.replaceParams(
                    "sms-template",
                    smsTemplateCodeUserSecurityMobileSendCodeByMobile,
                    smsTemplateUserSecurityMobileSendCodeByMobile,
                    smsTplParams);
            // The code goes to the number from the request, the one being bound.
            CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);
            
            // The code is stored under codeByMobile, apart from the identity code, and the number
            // under mobile, replacing any number the reset branch recorded. A send does not reset
            // errorTimesByMobile.
            stateData.put("sendCodeByMobile", true);
            stateData.put("mobile", mobile);
            stateData.put("codeByMobile", code);
            stateData.put("codeByMobileCreatedAt", System.currentTimeMillis());
            String newNonce = NonceUtil.generate(stateData);
            
            UserSecurityMobileSendCodeByMobileResponseData data = new UserSecurityMobileSendCodeByMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送成功");
            DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileSendCodeByMobileResponseData>(
                0, "发送成功",
                data);
            return response;
        }
    }
    
    @ApiOperation(
        value = "修改安全手机 - 3.2 验证验证码并绑定安全手机（新手机）",
        notes = "修改安全手机 - 3.2 验证验证码并绑定安全手机（新手机）",
        nickname = "personal-security-center-user-security-mobile-checkCodeBindMobile"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/checkCodeBindMobile",
        consumes = {"application/json;charset=UTF-8"},
        produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserSecurityMobileCheckCodeBindMobileResponseData> checkCodeBindMobile(
            @RequestBody UserSecurityMobileCheckCodeBindMobileRequest userSecurityMobileCheckCodeBindMobileRequest) {

        // The nonce, the code and the mobile must all be non-empty.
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
        boolean verified = NonceUtil.verify(nonce, originStateData);
        
        if (!verified) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.nonce.error");
        } else if (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
            throw new DefaultErrorException(500, "exception.user.security.mobile.step.error");
        } else {
            
            // errorTimesByMobile is the same counter sendCodeByMobile checks, capped at three.
            int errorTimes = originStateData.containsKey("errorTimesByMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByMobile"))) : 0;
            if (errorTimes >= 3) { // 最多允许错误 3 次
                throw new DefaultErrorException(500, "exception.user.security.mobile.code.error");
            }
            
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if(!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.security.mobile.userId.error");
            }
            
            User user = userService.getUser(userId);
            
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            
            Safety userSafety = safetyService.getUserSafety(userId);
            // The log text says bind when no secure phone is bound yet, and change, with old and
            // new numbers, when one is. It uses the number from the request and is sent once the
            // user checks pass, whatever the outcome of the code checks below.
            String logContent = "绑定安全手机,【" + userSecurityMobileCheckCodeBindMobileRequest.getMobile() + "】";
            if (StringUtils.isNotBlank(userSafety.getSecurePhone())) {
            	logContent = "修改安全手机,旧【" + userSafety.getSecurePhone() + "】," + "新【" + userSecurityMobileCheckCodeBindMobileRequest.getMobile() +"】";
            }
            // 发送操作日志
			authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), 
					DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
            
            // Step 3 is returned on every failure; success returns step 0 without a new nonce.
            int step = 3;
            
            Map<String, Object> stateData = originStateData;
            
            int responseCode = 0;
            String message = null;
            UserSecurityMobileCheckCodeBindMobileResponseData data = new UserSecurityMobileCheckCodeBindMobileResponseData();
            
            String originCodeByMobile = String.valueOf(originStateData.get("codeByMobile"));
            // A wrong new-mobile code raises errorTimesByMobile and writes
            // checkCodeBindMobile=false. checkCode stays true, so the returned nonce can retry or
            // request a new code.
            if(!code.equalsIgnoreCase(originCodeByMobile)) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeBindMobile", false);
                stateData.put("errorTimesByMobile", ++errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
                
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
                
            } else {
                long originCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByMobileCreatedAt")));
                // The new-mobile code is valid for 300,000 ms from its send, measured from
                // codeByMobileCreatedAt.
                if ((System.currentTimeMillis() - originCodeByMobileCreatedAt) > 5 * 60 * 1000) { // 5 分钟有效
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkCodeBindMobile", false);
                    stateData.put("errorTimesByMobile", ++errorTimes);
                    String newNonce = NonceUtil.generate(stateData);
                    
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                    
                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                    
                } else {
                    
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    
                    // The number must equal the one sendCodeByMobile sent to. This failure message
                    // reports no remaining attempts, though it still raises the counter.
                    if (!mobile.equals(originMobile)) { // 提交的手机号与接收验证码的手机号不一致
                        stateData.put("userId", userId);
                        stateData.put("step", step);
                        stateData.put("checkCodeBindMobile", false);
                        stateData.put("errorTimesByMobile", ++errorTimes);
                        String newNonce = NonceUtil.generate(stateData);
                        
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致");
                        
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致";
                        
                    } else {
                        
                        // The mobile is bound only here, after the code, its age and the number
                        // have all matched.
                        safetyService.saveMobile(userId, mobile);
                        
                        // An email recorded in the state by the reset branch is saved as the
                        // secure email as well. In the ordinary flow no emailAddress key exists,
                        // so nothing extra is saved.
                        String originEmailAddress = originStateData.containsKey("emailAddress")
                                ? String.valueOf(originStateData.get("emailAddress"))
                                : null;
                        
                        if (StringUtils.isNotBlank(originEmailAddress)) {
                        	safetyService.saveEmailAddress(userId, originEmailAddress);
                        }
                        
                        // No nonce is set on success, so the flow ends here, and step 0 marks it
                        // finished.
                        data.setStep(0);
                        data.setMessage("绑定成功");
                        responseCode = 0;
                        message = "绑定成功";
                    }
                }
            }
            
            DefaultApiResponse<UserSecurityMobileCheckCodeBindMobileResponseData> response = new DefaultApiResponse<UserSecurityMobileCheckCodeBindMobileResponseData>(
                responseCode,
                message,
                data);
            return response;
        }
    }
}
