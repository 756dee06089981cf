/*
 * Runs a multi-request REST flow for setting a user's two security questions, plus identity checks
 * and a reset path that can also bind a newly verified mobile or email. The controller holds no
 * per-user fields: each step packs its state (user id, step number, passed-check flags, error
 * counters, the sent code and its time) into a nonce via NonceUtil and returns it to the client,
 * and the next endpoint verifies that nonce and reads the state back. A normal run is
 * initQuestion, then checkPassword, then sendCode with checkCode, or checkQuestion, or
 * checkOtpCode, and finally bindQuestion, which writes through SafetyService. Each step adds its
 * flags to the same map it read, so keys from earlier steps carry into every later nonce. The
 * identityAuth.checkPassword.enabled setting changes which earlier flag the verification steps
 * demand.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.communicator.MobileCommunicatorToolkit;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.otp.TOTPUtils;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.SecurityFlowConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionBindQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionResetCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionResetCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionResetSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecuritySafetyCheckOtpCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecuritySafetyCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionBindQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionInitQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionResetCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionResetCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionResetSendCodeResponseData;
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
 * The class-level mapping puts every endpoint below under /api/v2/user/security/question. The
 * injected services and the configured settings in the fields below are only read by the handlers
 * and never reassigned.
 */
@LicenseControlSwitch(funcs = {"D-02-02"})
@Api(value = "v2-user-security-question", tags = "v2-user-security-question", description = "保护接口 - 用户的安全信息 - 安全问题")
@RestController
@RequestMapping("/api/v2/user/security/question")
public class V2UserSecurityQuestionController {

    // Loads the User whose name is filled into code messages. A null result aborts every step
    // except initQuestion and checkPassword with exception.user.not.exist.
    @Autowired
    private UserService userService;

    // Reads the per-user Safety record (bound phone, email, the two questions with answers, the
    // OTP secret). In the reset path, existsMobile and existsEmailAddress decide whether a code is
    // withheld, and bindQuestion saves through it.
    @Autowired
    private SafetyService safetyService;

    // Loaded inside each handler that needs it. It supplies isVerificationEnabled, getResetEnabled
    // and the config object echoed back to the client in initQuestion and checkPassword.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    // 账户密码校验
    @Autowired
    private SecurityAccountService securityAccountService;

    // 认证绑定校验配置
    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    // Email body for the identity code. The text after the first colon inside the placeholder is
    // the default when the property is absent, and it holds {name} and {code} slots that the
    // handlers fill from their parameter maps.
    @Value("${email.template.userSecurityQuestionSendCode:{name}：您正在设置安全问题，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserSecurityQuestionSendCode;
    // SMS counterpart with the same default text. The SMS handlers also put prefix and, in
    // sendCode, username into their parameter map.
    @Value("${sms.template.userSecurityQuestionSendCode:{name}：您正在设置安全问题，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserSecurityQuestionSendCode;

    // Key passed to TemplateUtil.replaceParams together with the configured text. It spells the
    // same property name as the @Value on the email template above, and the next field pairs the
    // same way with the SMS template.
    private String emailTemplateCodeUserSecurityQuestionSendCode = "email.template.userSecurityQuestionSendCode";
    private String smsTemplateCodeUserSecurityQuestionSendCode = "sms.template.userSecurityQuestionSendCode";

    // Empty unless configured. It goes into the SMS parameter map as prefix and is never used for
    // email.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    /**
     * 用户安全中心校验用户密码的开关
     */
    @Value("${identityAuth.checkPassword.enabled:false}")
    private Boolean identityAuthCheckPasswordEnabled = false;

    /**
     * 0 初始化
     *
     * @return UserSecurityQuestionInitQuestionResponseData
     */
    @ApiOperation(value = "设置安全问题 - 0 初始化", notes = "设置安全问题 - 0 初始化",
            nickname = "personal-security-center-user-security-question-initQuestion")
    @RequestMapping(method = RequestMethod.GET, path = {"/initQuestion"})
    public DefaultApiResponse<UserSecurityQuestionInitQuestionResponseData> initQuestion() {
        // step 当前步骤
        int step = 1;

        // Entry point of the flow: no request body and no checks. The nonce minted here carries
        // step 1 and is the only source of the initQuestion flag in this controller. The user id
        // is bound in so that later steps can compare it with the caller at that time.
        String userId = CurrentUserUtil.currentUserId();

        // nonce 验证
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        // initQuestion=true is the ticket into checkPassword. When
        // identityAuthCheckPasswordEnabled is true, sendCode, checkCode, checkQuestion,
        // resetSecureSendCode and resetSecureCheckQuestion accept it in place of a passed password
        // check.
        stateData.put("initQuestion", true);
        // The whole map, including step 1, is packed into the token returned as data.nonce. The
        // client must send it back to the next step.
        String newNonce = NonceUtil.generate(stateData);

        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

        UserSecurityQuestionInitQuestionResponseData data = new UserSecurityQuestionInitQuestionResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setSecurityFlowConfig(securityFlowConfig);

        // 根据通信设置，判断当前是否满足如下条件（专用通信，且短信发送方式通过“用户名”），如果满足则删除间隔倒计时
        // 否则，增加发送验证码的间隔倒计时
        final boolean communicatorSmsSendByUsernameEnabled = MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled();
        // Returned so the client can decide whether to show a resend countdown. Server-side,
        // sendCode still refuses a second send within one minute regardless of this value.
        data.setCommunicatorSmsSendByUsernameEnabled(communicatorSmsSendByUsernameEnabled);

        // 用于前端处理【设置安全问题】在【安全验证】步骤中，是否显示与校验“输入当前密码”
        data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);

        // Code 0 marks success. The handlers below return code 1 for soft failures that still
        // carry a fresh nonce, and throw DefaultErrorException for hard failures that carry none.
        DefaultApiResponse<UserSecurityQuestionInitQuestionResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    /**
     * 1 验证用户密码
     *
     * @return UserSecuritySafetyCheckPasswordResponseData
     */
    @ApiOperation(value = "设置安全问题 - 1 验证用户密码", notes = "设置安全问题 - 1 验证用户密码",
            nickname = "personal-security-center-user-security-question-checkPassword")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkPassword"}, consumes = {"application/json;charset=UTF-8"}, produces = {
            "application/json;charset=UTF-8"})
    public DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData> checkPassword(
            @RequestBody UserSecuritySafetyCheckPasswordRequest request) {
        // nonce 验证
        String nonce = request.getNonce();
        // Nonce and password are both required; a null or empty value aborts before any state is
        // read.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // nonce 验证
        Map<String, Object> originStateData = new HashMap<>();
        // verify receives an empty map, and every check below reads only from it, so the previous
        // step's state reaches this method through that map. A false result aborts with the nonce
        // error and issues no new nonce.
        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }

        // String.valueOf followed by Boolean.valueOf treats the stored value as true only when its
        // text is true, ignoring case. A missing key or any other value is rejected as a step
        // error.
        if (!originStateData.containsKey("initQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("initQuestion")))) {
            throw new DefaultErrorException(500, "exception.user.security.question.step.error");
        }

        // 错误次数
        int errorTimes = 0;
        // The counter shares the key errorTimes with sendCode and checkCode. Example: three wrong
        // passwords store 1, 2 and then 3, so the fourth attempt throws here, and the user needs a
        // fresh nonce from initQuestion, whose map has no counter.
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.check.error");
        }

        // step 当前步骤
        int step = 2;

        // 核对基础信息
        String userId = CurrentUserUtil.currentUserId();
        // Compares the id bound at initQuestion with the caller now. String.valueOf turns a
        // missing id into the text null, which is compared as is.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.question.userId.error");
        }

        // 获取账户信息
        String username = CurrentUserUtil.currentUsername();
        // The account is found by the current username, not by the id checked above. Its stored
        // password and the model itself are both passed to checkPassword.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        // 账户信息为空，则报异常
        if (null == securityAccountModel) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // 核对密码
        Map<String, Object> stateData = originStateData;
        // A wrong password returns code 1 instead of throwing. The client therefore keeps a usable
        // nonce with step 1 and the raised counter, and can retry until the counter reaches 3.
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(),
                securityAccountModel)) {

            // step < 2 回退到上一步
            step = 1;

            // stateData is the same map object as originStateData, so initQuestion and any older
            // keys remain in the new nonce. checkPassword=false keeps the verification steps
            // closed while the password switch is off.
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPassword", false);
            // 错误次数
            stateData.put("errorTimes", errorTimes + 1);
            String newNonce = NonceUtil.generate(stateData);

            UserSecuritySafetyCheckPasswordResponseData data =
                    new UserSecuritySafetyCheckPasswordResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");

            DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData> response =
                    new DefaultApiResponse<>(1, "验证失败，密码错误", data);
            return response;
        }

        // 是否跳过安全验证
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

        // 未开启密码校验开关时：未开启安全验证则直接进入设置步骤；
        // 开启安全验证但未绑定任何安全验证方式，也直接进入设置步骤
        if (!identityAuthCheckPasswordEnabled) {
            // This block runs only when the password switch is off. When the switch is on, step
            // stays 2 and checkCode is not set here, because bindQuestion then accepts
            // checkPassword=true by itself.
            boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
            // With verification turned off, step 3 lets the client go straight to setting the
            // questions. The checkCode=true stored below for step 3 is what bindQuestion accepts
            // when the switch is off.
            if (!verificationEnabled) {
                step = 3;
            }
            // Even with verification on, the user skips ahead when none of phone, email or both
            // questions is bound. The phone counts as bound when the communicator toolkit returns
            // a non-blank value for the stored phone and the current username. Questions count
            // only when both are non-blank.
            if (verificationEnabled) {
                // 加载安全相关设置
                Safety safety = safetyService.getUserSafety(userId);
                // 安全手机
                boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
                // 安全邮箱地址
                boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
                // 安全问题
                boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
                // 如果都没有
                if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                    // 设置验证码步骤完成
                    step = 3;
                }
            }
        }

        // Success path. checkPassword=true opens sendCode, checkCode, checkQuestion and
        // checkOtpCode when the switch is off. When step is 3, checkCode is set as well even
        // though no code was sent, so bindQuestion will take this nonce directly.
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkPassword", true);
        if (step == 3) {
            stateData.put("checkCode", true);
        }

        // 错误次数
        stateData.put("errorTimes", 0);
        // The counter was set to 0 just above, so sendCode and checkCode start with three fresh
        // attempts. The client reads step (2 or 3) and the returned config to pick the next
        // screen.
        String newNonce = NonceUtil.generate(stateData);

        UserSecuritySafetyCheckPasswordResponseData data =
                new UserSecuritySafetyCheckPasswordResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        data.setSecurityFlowConfig(securityFlowConfig);

        DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData> response =
                new DefaultApiResponse<>(0, "验证成功", data);
        return response;
    }

    /**
     * 1.0 发送验证码
     *
     * @return UserSecuritySafetySendCodeResponseData
     */
    @ApiOperation(value = "设置安全问题 - 1.0 发送验证码", notes = "设置安全问题 - 1.0 发送验证码",
            nickname = "personal-security-center-user-security-question-sendCode")
    @RequestMapping(method = RequestMethod.POST, path = {"/sendCode"}, consumes = {"application/json;charset=UTF-8"}, produces = {
            "application/json;charset=UTF-8"})
    public DefaultApiResponse<UserSecuritySafetySendCodeResponseData> sendCode(
            @RequestBody UserSecurityQuestionSendCodeRequest request) {
        // nonce 验证
        String nonce = request.getNonce();
        // Needs a nonce and a checkType. The switch below handles only mobile and emailAddress,
        // and any other non-empty value reaches its default and throws.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // nonce 验证
        Map<String, Object> originStateData = new HashMap<>();
        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }

        // 用户安全中心校验用户密码的开关
        if (identityAuthCheckPasswordEnabled) {
            // With the password switch on, a nonce straight from initQuestion is enough. With it
            // off, the nonce must carry checkPassword=true from a successful checkPassword.
            if (!originStateData.containsKey("initQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("initQuestion")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        } else {
            if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        }

        // 错误次数
        int errorTimes = 0;
        // Shares errorTimes with checkPassword and checkCode. Once checkCode has counted three
        // wrong or expired codes, this chain of nonces cannot send another code.
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.code.error");
        }

        // step 当前步骤
        int step = 1;

        // 核对基础信息
        String userId = CurrentUserUtil.currentUserId();
        // Same owner check as checkPassword: the nonce must have been issued to the current
        // caller.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.question.userId.error");
        }

        // The user is loaded only for the name in the message. The Safety record supplies the
        // phone and email the code goes to.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // Step is stored as 1 on every outcome of this method. A send by itself never advances the
        // flow; only checkCode can.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // 如果距上次发送验证码不足1分钟，则直接返回发送失败，发送太频繁了
        long now = System.currentTimeMillis();
        // -1 stands for no earlier send. The key is written only by a successful send below, and,
        // because the map carries forward, a time from any earlier successful send in this chain
        // stays present.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // Math.abs keeps the gap positive even if the stored time is ahead of this clock. Example:
        // a send at 10,000 ms and a retry at 40,000 ms gives 30,000 < 60,000, so the retry is
        // refused with code 1, and the old code and time stay in the new nonce, still usable by
        // checkCode.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < (60 * 1000)) {
            String newNonce = NonceUtil.generate(stateData);
            UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserSecuritySafetySendCodeResponseData> response =
                    new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // 1. 生成验证码
        String code = CodeUtil.generate(4);

        // 2. 按类型发送验证码
        switch (checkType) {
            // The stored phone is passed through the communicator toolkit together with the
            // username, and the returned value is the address the SMS actually goes to. A blank
            // result means there is nowhere to send.
            case "mobile":
                // 安全手机
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());

                // 安全手机信息为空时，不能使用短信通道发送验证码，需要其他方式处理
                if (StringUtils.isEmpty(securePhone)) {

                    // A missing phone is a soft failure: code 1 and sendCode=false. No new code or
                    // time is stored, so an earlier code in the nonce stays as it was.
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserSecuritySafetySendCodeResponseData> response =
                            new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }

                // The SMS map carries prefix, name, operation, code and username. The default text
                // uses only name and code.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "设置安全问题");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template",
                        smsTemplateCodeUserSecurityQuestionSendCode, smsTemplateUserSecurityQuestionSendCode,
                        smsTplParams);
                // If this call throws, the exception leaves the method before the new code is
                // recorded, and no nonce is returned.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            case "emailAddress":
                // Email uses the stored address directly, without the toolkit step the phone goes
                // through.
                final String secureEmail = safety.getSecureEmail();

                // 安全邮箱信息为空时，不能使用邮件通道发送验证码，需要其他方式处理
                if (StringUtils.isEmpty(secureEmail)) {

                    // Same soft failure as the phone branch: code 1, sendCode=false, and no new
                    // code recorded.
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserSecuritySafetySendCodeResponseData> response =
                            new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }

                // Unlike the SMS map, the email map has no prefix or username key.
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "设置安全问题");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template",
                        emailTemplateCodeUserSecurityQuestionSendCode, emailTemplateUserSecurityQuestionSendCode,
                        emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                // An unknown checkType throws after a code was generated. Nothing is sent and no
                // nonce is returned.
                throw new DefaultErrorException(500, "exception.user.security.question.checkType.not.support");
        }

        // 3. 记录验证码状态
        stateData.put("sendCode", true);
        // Only after a real send does the nonce carry the code and its creation time, which
        // checkCode reads. A later send replaces both, so only the newest code can be checked.
        stateData.put("code", code);
        // The time is read again here instead of reusing now, so it marks the moment after
        // sending; the one-minute gap and the five-minute expiry both count from it.
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);

        UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserSecuritySafetySendCodeResponseData> response =
                new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    /**
     * 1.1 验证验证码
     *
     * @return UserSecuritySafetyCheckCodeResponseData
     */
    @ApiOperation(value = "设置安全问题 - 1.1 验证验证码", notes = "设置安全问题 - 1.1 验证验证码",
            nickname = "personal-security-center-user-security-question-checkCode")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkCode"}, consumes = {"application/json;charset=UTF-8"}, produces = {
            "application/json;charset=UTF-8"})
    public DefaultApiResponse<UserSecuritySafetyCheckCodeResponseData> checkCode(
            @RequestBody UserSecurityQuestionCheckCodeRequest request) {
        // nonce 验证
        String nonce = request.getNonce();
        // Nonce and the typed code are required, followed by the same password-switch gate as
        // sendCode.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // nonce 验证
        Map<String, Object> originStateData = new HashMap<>();
        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }

        // 用户安全中心校验用户密码的开关
        if (identityAuthCheckPasswordEnabled) {
            if (!originStateData.containsKey("initQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("initQuestion")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        } else {
            if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        }

        // 错误次数
        int errorTimes = 0;
        // Reads the shared errorTimes. With three failures already stored, the call throws before
        // comparing, and the user needs a fresh nonce from initQuestion.
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.code.error");
        }

        // step 当前步骤
        int step = 2;
        // 核对基础信息
        String userId = CurrentUserUtil.currentUserId();
        // Same owner check as the earlier steps.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.question.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Exactly one of the three branches below fills responseCode and message: wrong code,
        // expired code, or success.
        int responseCode = 0;
        String message = null;

        // 核对验证码信息
        Map<String, Object> stateData = originStateData;
        UserSecuritySafetyCheckCodeResponseData data = new UserSecuritySafetyCheckCodeResponseData();
        // The stored code is compared with the typed one ignoring case.
        String originCode = String.valueOf(originStateData.get("code"));
        // Each miss raises the shared counter. Example: from 0, a wrong code stores 1 and the
        // message says 2 chances remain; the third miss stores 3 and reports too many attempts,
        // and the next call throws above.
        if (!code.equalsIgnoreCase(originCode)) {
            // step < 2 回退到上一步
            step = 1;

            // Step 1 sends the client back to the send screen. checkCode=false is written so this
            // nonce does not open bindQuestion.
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimes += 1;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {
            // Reached only when the code matches. sendCode stored this time together with the
            // code.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // 验证码 5 分钟有效期
            if ((System.currentTimeMillis() - originCodeCreatedAt) > (300 * 1000)) {
                // step < 2 回退到上一步
                step = 1;

                // Expiry uses 300 * 1000 ms, five minutes. Example: a code created at 0 and
                // checked at 301,000 ms gives 301,000 > 300,000, so it counts as a failure even
                // though it matched; at exactly 300,000 it still passes.
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimes += 1;
                stateData.put("errorTimes", errorTimes);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
            } else {
                // Success keeps step 2, sets checkCode=true (which bindQuestion accepts under
                // either switch setting) and puts the counter back to 0.
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", true);

                // 错误次数
                stateData.put("errorTimes", 0);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                responseCode = 0;
                message = "验证成功";
            }
        }

        DefaultApiResponse<UserSecuritySafetyCheckCodeResponseData> response =
                new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * 2.2.0 验证安全问题
     *
     * @return UserSecuritySafetyCheckQuestionResponseData
     */
    @ApiOperation(value = "修改安全问题 - 2.2.0 验证安全问题", notes = "修改安全问题 - 2.2.0 验证安全问题",
            nickname = "personal-security-center-user-security-question-checkQuestion")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkQuestion"}, consumes = {"application/json;charset=UTF-8"}, produces = {
            "application/json;charset=UTF-8"})
    public DefaultApiResponse<UserSecuritySafetyCheckQuestionResponseData> checkQuestion(
            @RequestBody UserSecurityQuestionCheckQuestionRequest request) {

        // nonce 验证
        String nonce = request.getNonce();
        // isBlank also rejects text made only of whitespace, for the nonce as well as the question
        // and the answer.
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // nonce 验证
        Map<String, Object> originStateData = new HashMap<>();
        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }

        // 用户安全中心校验用户密码的开关
        if (identityAuthCheckPasswordEnabled) {
            // Same password-switch gate as sendCode and checkCode.
            if (!originStateData.containsKey("initQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("initQuestion")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        } else {
            if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        }

        // 错误次数
        int errorTimes = 0;
        // Uses its own key, errorTimesByCheckQuestion, so wrong answers and wrong codes are
        // counted apart. Example: two wrong answers store 2, a third stores 3, and the next call
        // throws here.
        if (originStateData.containsKey("errorTimesByCheckQuestion")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckQuestion")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.check.error");
        }

        // step 当前步骤
        int step = 3;

        // 核对基础信息
        String userId = CurrentUserUtil.currentUserId();
        // Same owner check as the earlier steps.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.question.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int responseCode = 0;
        String message = null;

        // 核对安全问题信息
        Map<String, Object> stateData = originStateData;
        UserSecuritySafetyCheckQuestionResponseData data = new UserSecuritySafetyCheckQuestionResponseData();
        // The Safety record must exist, since the stored question and answer pairs are read from
        // it.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // 问题/答案任一组匹配即验证成功
        if ((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
                || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))) {
            // Reached when the submitted question and answer match either stored pair using exact,
            // case-sensitive equals. The user answers one question, not both.
            stateData.put("userId", userId);
            stateData.put("step", step);
            // checkQuestion=true is one of the flags bindQuestion accepts. The counter returns to
            // 0 for this key only.
            stateData.put("checkQuestion", true);
            // 错误次数
            stateData.put("errorTimesByCheckQuestion", 0);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            data.setUserId(userId);
            responseCode = 0;
            message = "验证成功";
        } else {
            // step 回退到上一步
            step = 2;

            // A wrong answer falls back to step 2 and stores the raised counter. The user id is
            // still returned in data.
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestion", false);
            // 错误次数
            stateData.put("errorTimesByCheckQuestion", errorTimes + 1);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");
            data.setUserId(userId);
            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<UserSecuritySafetyCheckQuestionResponseData> response =
                new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * 2.3.0 验证OTP令牌
     *
     * @return UserSecuritySafetyCheckOtpCodeResponseData
     */
    @ApiOperation(value = "修改OTP令牌 - 2.3.0 验证OTP令牌", notes = "修改OTP令牌 - 2.3.0 验证OTP令牌",
            nickname = "personal-security-center-user-security-otpSecret-checkOtpCode")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkOtpCode"}, consumes = {"application/json;charset=UTF-8"}, produces = {
            "application/json;charset=UTF-8"})
    public DefaultApiResponse<UserSecuritySafetyCheckOtpCodeResponseData> checkOtpCode(
            @RequestBody UserSecuritySafetyCheckOtpCodeRequest request) {

        // nonce 验证
        String nonce = request.getNonce();
        // Errors in this method use the exception.user.security.otpSecret message keys.
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.parameter.error");
        }

        // nonce 验证
        Map<String, Object> originStateData = new HashMap<>();
        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.nonce.error");
        }

        // 用户安全中心校验用户密码的开关
        if (identityAuthCheckPasswordEnabled) {
            if (!originStateData.containsKey("initMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) {
                throw new DefaultErrorException(500, "exception.user.security.otpSecret.step.error");
            }
        } else {
            // With the switch off, a nonce from a successful checkPassword opens this step.
            if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.otpSecret.step.error");
            }
        }

        // 错误次数
        int errorTimes = 0;
        // Own counter, errorTimesByCheckOtpCode, kept apart from errorTimes and
        // errorTimesByCheckQuestion.
        if (originStateData.containsKey("errorTimesByCheckOtpCode")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCode")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.code.error");
        }

        // step 当前步骤
        int step = 3;

        // 核对基础信息
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.otpSecret.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int responseCode = 0;
        String message = null;

        // 核对OTP令牌信息
        Map<String, Object> stateData = originStateData;
        UserSecuritySafetyCheckOtpCodeResponseData data = new UserSecuritySafetyCheckOtpCodeResponseData();
        // The OTP secret used below comes from the user's Safety record, which must exist.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // OTP令牌
        String otpSecret = safety.getOtpSecret();
        // The value TOTPUtils.generate returns for the stored secret is the only token accepted,
        // compared ignoring case.
        String totpByQuestion = TOTPUtils.generate(otpSecret);
        if (!code.equalsIgnoreCase(totpByQuestion)) {
            // step 回退到上一步
            step = 2;

            // A miss falls back to step 2. Example: with 1 stored failure, a miss stores 2 and
            // reports 1 chance left; reaching 3 reports too many attempts, and the next call
            // throws above.
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkOtpCode", false);

            errorTimes += 1;
            stateData.put("errorTimesByCheckOtpCode", errorTimes);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {
            // checkOtpCode=true is accepted by bindQuestion under both switch settings, and this
            // counter returns to 0.
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkOtpCode", true);

            // 错误次数
            stateData.put("errorTimesByCheckOtpCode", 0);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            responseCode = 0;
            message = "验证成功";
        }

        DefaultApiResponse<UserSecuritySafetyCheckOtpCodeResponseData> response =
                new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * 1.2.0 重置认证 发送验证码（安全手机、安全邮箱）
     *
     * @return UserSecurityQuestionResetSendCodeResponseData
     */
    @Deprecated
    @ApiOperation(value = "修改安全问题 - 1.2.0 重置认证 发送验证码（安全手机、安全邮箱）",
            notes = "修改安全问题 - 1.2.0 重置认证 发送验证码（安全手机、安全邮箱）")
    @RequestMapping(method = RequestMethod.POST, path = {"/reset/secure/sendCode"}, consumes = {"application/json;charset=UTF-8"}, produces = {
            "application/json;charset=UTF-8"})
    public DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> resetSecureSendCode(
            @RequestBody UserSecurityQuestionResetSendCodeRequest request) {

        // nonce 验证
        String nonce = request.getNonce();
        // Besides nonce and checkType, at least one of mobile or email must be non-blank. The code
        // goes to the submitted address, not to one stored in Safety.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String checkType = request.getCheckType();
        if (StringUtils.isBlank(checkType)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // nonce 验证
        Map<String, Object> originStateData = new HashMap<>();
        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }

        // 用户安全中心校验用户密码的开关
        if (identityAuthCheckPasswordEnabled) {
            // Same password-switch gate as the other verification steps.
            if (!originStateData.containsKey("initQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("initQuestion")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        } else {
            if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        }

        // 错误次数
        int errorTimes = 0;
        // Counts code failures under errorTimesByCode, the key resetSecureCheckCode uses, separate
        // from errorTimes.
        if (originStateData.containsKey("errorTimesByCode")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.code.error");
        }

        // 是否允许重置认证
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        // Reset must be enabled in the flow config, or the call throws before any code is
        // generated.
        Boolean resetEnabled = securityFlowConfig.getResetEnabled();
        if (!resetEnabled) {
            throw new DefaultErrorException(500, "exception.user.security.question.resetEnabled.verify.disabled");
        }

        // step 当前步骤
        int step = 3;
        // The user id is taken from the state carried in the nonce and is echoed back as
        // data.userId in every response below.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Step 3 is stored before the rate check, so even a refused send returns a nonce whose
        // stored step is 3.
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        // 加载认证绑定校验配置
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        // 如果距上次发送验证码不足1分钟，则直接返回发送失败，发送太频繁了
        long now = System.currentTimeMillis();
        // Same one-minute gap as sendCode, shared through the codeCreatedAt key, so a code sent by
        // sendCode earlier in the same chain also delays this send.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < (60 * 1000)) {
            String newNonce = NonceUtil.generate(stateData);
            UserSecurityQuestionResetSendCodeResponseData data = new UserSecurityQuestionResetSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);
            DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> response =
                    new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // 1. 生成验证码
        String code = CodeUtil.generate(4);

        // 2. 按类型发送验证码
        switch (checkType) {
            case "mobile":
                // 安全手机一致性校验：开启校验且手机已被其他人绑定时，不再发送短信验证码给用户
                boolean exists = false;
                // The ownership lookup runs only when the binding config enables it; otherwise
                // exists stays false and the send goes ahead.
                if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                    exists = safetyService.existsMobile(userId, mobile);
                }
                // Soft failure with code 1 and sendCode=false. resetSecureCheckCode checks
                // sendCode first, so this nonce cannot move on to the reset code check.
                if (exists) {
                    // 不发送验证码
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityQuestionResetSendCodeResponseData data = new UserSecurityQuestionResetSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，您的手机已被其他人绑定！");
                    data.setUserId(userId);
                    DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> response =
                            new DefaultApiResponse<>(1, "发送失败，您的手机已被其他人绑定！", data);
                    return response;
                }

                // Unlike the map in sendCode, this SMS map has no username key.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "设置安全问题");
                smsTplParams.put("code", code);
                String contentMobile = TemplateUtil.replaceParams("sms-template",
                        smsTemplateCodeUserSecurityQuestionSendCode, smsTemplateUserSecurityQuestionSendCode,
                        smsTplParams);
                // The code goes to the submitted number, which is then recorded with
                // sendCodeByMobile so resetSecureCheckCode can require the same number.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, mobile);

                stateData.put("sendCodeByMobile", true);
                stateData.put("mobile", mobile);
                break;
            case "emailAddress":
                // 安全邮箱一致性校验：开启校验且邮箱已被其他人绑定时，不再发送邮件验证码给用户
                exists = false;
                // Same rule for email, controlled by its own switch in the binding config.
                if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                    exists = safetyService.existsEmailAddress(userId, emailAddress);
                }
                if (exists) {
                    // 不发送验证码
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityQuestionResetSendCodeResponseData data = new UserSecurityQuestionResetSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，您的邮箱已被其他人绑定！");
                    data.setUserId(userId);
                    DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> response =
                            new DefaultApiResponse<>(1, "发送失败，您的邮箱已被其他人绑定！", data);
                    return response;
                }

                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "设置安全问题");
                emailTplParams.put("code", code);
                String contentEmailAddress = TemplateUtil.replaceParams("email-template",
                        emailTemplateCodeUserSecurityQuestionSendCode, emailTemplateUserSecurityQuestionSendCode,
                        emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmailAddress, emailAddress);

                // sendCodeByEmailAddress and emailAddress carry forward. bindQuestion later binds
                // any non-blank emailAddress or mobile it finds in the state.
                stateData.put("sendCodeByEmailAddress", true);
                stateData.put("emailAddress", emailAddress);
                break;
            default:
                throw new DefaultErrorException(500, "exception.user.security.question.checkType.not.support");
        }

        // 3. 记录验证码状态
        stateData.put("sendCode", true);
        // The code, its time and a zeroed errorTimesByCode are stored together, so each successful
        // send gives three new attempts at resetSecureCheckCode.
        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        // 重置错误次数
        stateData.put("errorTimesByCode", 0);

        // 重新生成 令牌
        String newNonce = NonceUtil.generate(stateData);
        UserSecurityQuestionResetSendCodeResponseData data = new UserSecurityQuestionResetSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        data.setUserId(userId);
        DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> response =
                new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    /**
     * 1.2.1 重置认证 验证验证码（安全手机、安全邮箱）
     *
     * @return UserSecurityQuestionResetCheckCodeResponseData
     */
    @Deprecated
    @ApiOperation(value = "修改安全问题 - 1.2.1 重置认证 验证验证码（安全手机、安全邮箱）",
            notes = "修改安全问题 - 1.2.1 重置认证 验证验证码（安全手机、安全邮箱）")
    @RequestMapping(method = RequestMethod.POST, path = {"/reset/secure/checkCode"}, consumes = {"application/json;charset=UTF-8"}, produces = {
            "application/json;charset=UTF-8"})
    public DefaultApiResponse<UserSecurityQuestionResetCheckCodeResponseData> resetSecureCheckCode(
            @RequestBody UserSecurityQuestionResetCheckCodeRequest request) {
        // nonce 验证
        String nonce = request.getNonce();
        // Needs the nonce, at least one of mobile or email, and the code.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // nonce 验证
        Map<String, Object> originStateData = new HashMap<>();
        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }
        // The only gate is sendCode=true from a successful resetSecureSendCode; the password
        // switch is not read here.
        if (!originStateData.containsKey("sendCode") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCode")))) {
            throw new DefaultErrorException(500, "exception.user.security.question.step.error");
        }

        // 错误次数
        int errorTimes = 0;
        // Reads errorTimesByCode, which each successful reset send puts back to 0.
        if (originStateData.containsKey("errorTimesByCode")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.code.error");
        }

        // The user id comes from the nonce state, as in resetSecureSendCode.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // step 当前步骤
        int step = 3;
        int responseCode = 0;
        String message = null;

        // 核对验证码信息
        Map<String, Object> stateData = originStateData;
        UserSecurityQuestionResetCheckCodeResponseData data =
                new UserSecurityQuestionResetCheckCodeResponseData();
        // Compared ignoring case, as in checkCode.
        String originCode = String.valueOf(originStateData.get("code"));
        // A wrong code keeps step 3 instead of stepping back. Example: two earlier misses stored
        // 2; this miss stores 3, the message reports too many attempts, and the next call throws
        // above.
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimes += 1;
            stateData.put("errorTimesByCode", errorTimes);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {
            // Expiry uses the same 300,000 ms window as checkCode.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // 验证码 5 分钟有效期 5 * 60 * 1000
            if ((System.currentTimeMillis() - originCodeCreatedAt) > (300 * 1000)) {
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimes += 1;
                stateData.put("errorTimesByCode", errorTimes);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
            } else {

                // These flags record which channel the code went to. The submitted address for
                // that channel must equal the one recorded at send time.
                boolean sendCodeByMobile = originStateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile")));
                boolean sendCodeByEmailAddress = originStateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress")));
                // Stays false unless the recorded channel's address matches the submitted one.
                boolean verifyMobileOrEmailAddress = false;

                // 校验新安全手机（邮箱）与接收验证码的手机（邮箱）是否一致
                if (sendCodeByMobile) {
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    // A mismatched number counts toward errorTimesByCode like a wrong code, with
                    // its own message.
                    if (!mobile.equals(originMobile)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        String newNonce = NonceUtil.generate(stateData);

                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
                        data.setUserId(userId);
                        responseCode = 1;
                        message =
                                errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会";
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                } else if (sendCodeByEmailAddress) {
                    // Same comparison for email. Because of the else-if, the mobile branch is
                    // taken when both flags are set.
                    String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                    if (!emailAddress.equals(originEmailAddress)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        String newNonce = NonceUtil.generate(stateData);

                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
                        data.setUserId(userId);
                        responseCode = 1;
                        message =
                                errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会";
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                }

                // Only a matching address reaches step 4 with checkCode=true, which bindQuestion
                // accepts, and the counter returns to 0.
                if (verifyMobileOrEmailAddress) {
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("checkCode", true);

                    // 错误次数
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

        DefaultApiResponse<UserSecurityQuestionResetCheckCodeResponseData> response =
                new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * 2.4.0 重置认证 设置安全问题
     *
     * @return UserSecurityQuestionResetCheckQuestionResponseData
     */
    @Deprecated
    @ApiOperation(value = "修改安全问题 - 2.4.0 重置认证 设置安全问题", notes = "修改安全问题 - 2.4.0 重置认证 设置安全问题")
    @RequestMapping(method = RequestMethod.POST, path = {"/reset/secure/checkQuestion"}, consumes = {"application/json;charset=UTF-8"}, produces = {
            "application/json;charset=UTF-8"})
    public DefaultApiResponse<UserSecurityQuestionResetCheckQuestionResponseData> resetSecureCheckQuestion(
            @RequestBody UserSecurityQuestionResetCheckQuestionRequest request) {

        // nonce 验证
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // All four fields must be non-blank. They are the new questions and answers to set, and
        // nothing here compares them with the stored ones.
        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();
        if (StringUtils.isBlank(question1) || StringUtils.isBlank(question1Answer) || StringUtils.isBlank(question2)
                || StringUtils.isBlank(question2Answer)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // nonce 验证
        Map<String, Object> originStateData = new HashMap<>();
        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }

        // 用户安全中心校验用户密码的开关
        if (identityAuthCheckPasswordEnabled) {
            // Same password-switch gate as resetSecureSendCode.
            if (!originStateData.containsKey("initQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("initQuestion")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        } else {
            if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        }

        // 是否允许重置认证
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        // Reset must be enabled in the flow config, or the call throws.
        Boolean resetEnabled = securityFlowConfig.getResetEnabled();
        if (!resetEnabled) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.resetEnabled.verify.disabled");
        }

        // step 当前步骤
        int step = 3;

        // 核对基础信息
        String userId = String.valueOf(originStateData.get("userId"));

        // The user id comes from the nonce state and is returned as data.userId.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // 记录新的安全问题
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        // The new questions and answers are kept only in the nonce state; this method saves
        // nothing through SafetyService.
        stateData.put("question1", question1);
        stateData.put("question1Answer", question1Answer);
        stateData.put("question2", question2);
        stateData.put("question2Answer", question2Answer);

        // checkQuestion=true lets bindQuestion accept this nonce.
        stateData.put("checkQuestion", true);
        String newNonce = NonceUtil.generate(stateData);

        UserSecurityQuestionResetCheckQuestionResponseData data =
                new UserSecurityQuestionResetCheckQuestionResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("设置成功");
        data.setUserId(userId);

        DefaultApiResponse<UserSecurityQuestionResetCheckQuestionResponseData> response =
                new DefaultApiResponse<>(0, "设置成功", data);
        return response;
    }

    /**
     * 2 设置安全问题
     *
     * @return UserSecurityQuestionBindQuestionResponseData
     */
    @ApiOperation(value = "设置安全问题 - 2 设置安全问题", notes = "设置安全问题 - 2 设置安全问题",
            nickname = "personal-security-center-user-security-question-bindQuestion")
    @RequestMapping(method = RequestMethod.POST, path = {"/bindQuestion"}, consumes = {"application/json;charset=UTF-8"}, produces = {
            "application/json;charset=UTF-8"})
    public DefaultApiResponse<UserSecurityQuestionBindQuestionResponseData> bindQuestion(
            @RequestBody UserSecurityQuestionBindQuestionRequest request) {
        // nonce 验证
        String nonce = request.getNonce();
        // Final step: the nonce plus four question and answer fields. isEmpty rejects only null or
        // zero-length values.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // The questions saved below are the ones in this request body; the question keys that
        // resetSecureCheckQuestion put into the nonce state are not read here.
        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();
        if (StringUtils.isEmpty(question1) || StringUtils.isEmpty(question1Answer) || StringUtils.isEmpty(question2)
                || StringUtils.isEmpty(question2Answer)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }

        // nonce 验证
        Map<String, Object> originStateData = new HashMap<>();
        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }

        // 用户安全中心校验用户密码的开关
        if (identityAuthCheckPasswordEnabled) {
            // With the switch on, any one of checkPassword, checkCode, checkQuestion or
            // checkOtpCode being true opens this step.
            if (!(originStateData.containsKey("checkPassword") && Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) &&
                    !(originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) &&
                    !(originStateData.containsKey("checkQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion")))) &&
                    !(originStateData.containsKey("checkOtpCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode"))))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        } else {
            // With the switch off, checkPassword alone is not enough. Example: verification
            // disabled, checkPassword returned step 3 and also set checkCode=true, so that nonce
            // passes here.
            if (!(originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) &&
                    !(originStateData.containsKey("checkQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion")))) &&
                    !(originStateData.containsKey("checkOtpCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode"))))) {
                throw new DefaultErrorException(500, "exception.user.security.question.step.error");
            }
        }

        // step 当前步骤
        int step = 2;

        // 核对基础信息
        String userId = CurrentUserUtil.currentUserId();
        // Same owner check as the earlier steps.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.question.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int responseCode = 0;
        String message = null;

        Map<String, Object> stateData = originStateData;
        UserSecurityQuestionBindQuestionResponseData data = new UserSecurityQuestionBindQuestionResponseData();

        // The only place this controller writes the security questions. It runs before the
        // optional email and mobile saves below.
        safetyService.saveQuestion(userId, question1, question1Answer, question2, question2Answer);

        // 保存此前流程中验证通过的邮箱
        String originEmailAddress = stateData.containsKey("emailAddress") ? String.valueOf(stateData.get("emailAddress")) : null;
        // Only resetSecureSendCode's email branch puts emailAddress into the state, and any
        // non-blank value carried in the nonce is bound here.
        if (StringUtils.isNotBlank(originEmailAddress)) {
            // 绑定邮箱
            safetyService.saveEmailAddress(userId, originEmailAddress);
        }

        // 保存此前流程中验证通过的手机
        String originMobile = stateData.containsKey("mobile") ? String.valueOf(stateData.get("mobile")) : null;
        // Only resetSecureSendCode's mobile branch puts mobile into the state, and any non-blank
        // value is bound here the same way.
        if (StringUtils.isNotBlank(originMobile)) {
            // 绑定手机
            safetyService.saveMobile(userId, originMobile);
        }

        // Step 0 marks the flow as finished. Unlike every other step, no new nonce is issued, so
        // the chain of states ends here.
        data.setStep(0);
        data.setMessage("设置成功");
        responseCode = 0;
        message = "设置成功";
        DefaultApiResponse<UserSecurityQuestionBindQuestionResponseData> response =
                new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

}
