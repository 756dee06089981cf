/*
 * Serves a multi-step web flow for setting or changing a user's two security questions, optionally
 * after proving identity with a one-time code sent by SMS or email. No server-side session is kept
 * between requests: each step reads a state map from the nonce the client sends back, checks the
 * flags an earlier step left there, adds its own keys and returns a freshly generated nonce over
 * the updated map. The usual order is initQuestion, then sendCode and checkCode, then
 * bindQuestion, and initQuestion may skip the code steps by marking the state as already checked.
 * A reset path, resetSecureSendCode then resetSecureCheckCode, lets the user prove a phone or
 * email given in the request instead, and bindQuestion later stores that address together with the
 * questions. Hard failures throw DefaultErrorException, while recoverable ones return response
 * code 1 with a new nonce so the client can retry.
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
import com.mirario.institute.personal.security.center.bff.communicator.MobileCommunicatorToolkit;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.SecurityFlowConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionBindQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionResetCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionResetSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityQuestionSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionBindQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionInitQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionResetCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionResetSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityQuestionSendCodeResponseData;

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
 * State keys passed between the endpoints through the nonce are userId, step, initQuestion,
 * sendCode, code, codeCreatedAt, checkCode and errorTimes on the normal path, plus
 * errorTimesByCode, sendCodeByMobile, mobile, sendCodeByEmailAddress and emailAddress on the reset
 * path. Each handler after initQuestion reuses the decoded map instead of building a new one, so
 * every key written earlier is carried into later nonces until some step overwrites it.
 */
@LicenseControlSwitch(funcs = {"D-02-02"})
@Api(value = "user-security-question", tags = {"user-security-question"}, description = "保护接口 - 用户的安全信息 - 安全问题")
@RestController
@RequestMapping("/api/v1/user/security/question")
public class UserSecurityQuestionController {

    @Autowired
    private UserService userService;

    @Autowired
    private SafetyService safetyService;

    // Supplies the two flow switches read here: isVerificationEnabled in initQuestion and
    // getResetEnabled in resetSecureSendCode.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    // Decides whether resetSecureSendCode checks that the phone or email given in the request is
    // already bound to another account.
    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    // Email text for the verification code; the default text contains only the {name} and {code}
    // placeholders, so the other parameters put in the map only take effect in a configured
    // template that names them.
    @Value("${email.template.userSecurityQuestionSendCode:{name}：您正在设置安全问题，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserSecurityQuestionSendCode;

    // SMS counterpart of the email template, with the same default text; both the normal and the
    // reset send steps use it.
    @Value("${sms.template.userSecurityQuestionSendCode:{name}：您正在设置安全问题，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserSecurityQuestionSendCode;

    // Template key handed to TemplateUtil.replaceParams alongside the configured text; it is the
    // same name as the property behind the email template field.
    private String emailTemplateCodeUserSecurityQuestionSendCode = "email.template.userSecurityQuestionSendCode";

    // Template key for the SMS text, paired with the SMS template field in the same way as the
    // email key.
    private String smsTemplateCodeUserSecurityQuestionSendCode = "sms.template.userSecurityQuestionSendCode";

    // Empty unless the sms.template.prefix property is set; it is passed to the SMS template as
    // the prefix parameter.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Receives the audit entry that bindQuestion writes before saving the questions.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Starts the flow and decides the first step. Step 1, verification by code, is required only
    // when the user already has both questions, verification is enabled in the flow config and at
    // least one of phone or email is bound; every other case goes to step 2 and pre-marks
    // checkCode true so bindQuestion accepts the nonce directly. For example, a user who has no
    // questions yet gets step 2 whatever the config says. The nonce always starts from a brand-new
    // map, so it also clears error counters left by an earlier attempt.
    @ApiOperation(value = "设置安全问题 - 0 初始化", notes = "设置安全问题 - 0 初始化", nickname = "personal-security-center-user-security-question-initQuestion")
    @RequestMapping(method = RequestMethod.GET, path = "/initQuestion")
    public DefaultApiResponse<UserSecurityQuestionInitQuestionResponseData> initQuestion() {
        // 0.设置步骤：默认从第一步开始
        int step = 1;

        // 1.获取当前用户
        String userId = CurrentUserUtil.currentUserId();
        // Only existence is checked; the user object is not used further in this method.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // 2.获取安全流程配置
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

        // 3.获取用户安全信息
        Safety safety = safetyService.getUserSafety(userId);

        // 4.校验设置安全问题的前置条件
        if (StringUtils.isEmpty(safety.getSecureQuestion1())
                || StringUtils.isEmpty(safety.getSecureQuestion2())) {
            // 4.1.设置安全问题 - 跳过第1步 进入第2步
            step = 2;
        } else {
            boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
            if (!verificationEnabled) {
                // 4.1.设置安全问题 - 跳过第1步 进入第2步
                step = 2;
            }
            if (verificationEnabled) {
                // The phone counts as bound when the mobile toolkit returns a non-blank value for
                // the stored secure phone and the current username; sendCode uses the same call to
                // pick the number to text.
                boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
                boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
                // With neither channel bound a code could not be delivered, so verification is
                // skipped and the user goes straight to setting the questions.
                if (!mobileBinded && !emailAddressBinded) {
                    // 4.1.设置安全问题 - 跳过第1步 进入第2步
                    step = 2;
                }
            }
        }

        // 5.设置状态key-value
        Map<String, Object> stateData = new HashMap<>();
        // userId lets later steps confirm that the nonce belongs to the same account that started
        // the flow.
        stateData.put("userId", userId);
        stateData.put("step", step);
        // initQuestion=true is the flag that both sendCode and resetSecureSendCode require before
        // they send anything.
        stateData.put("initQuestion", true);
        // Skipping step 1 counts as a passed check, since checkCode=true is exactly what
        // bindQuestion tests for.
        if (step == 2) {
            // 直接进入第2步，认为验证成功
            stateData.put("checkCode", true);
        }
        // The nonce carries the whole state; the client must send it back to the next step.
        String newNonce = NonceUtil.generate(stateData);

        // 6.构建响应数据
        UserSecurityQuestionInitQuestionResponseData data = new UserSecurityQuestionInitQuestionResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setSecurityFlowConfig(securityFlowConfig);
        // The flow config and the SMS-by-username switch are returned with the nonce, so the
        // client gets the same switches this method used.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        // 7.响应DefaultApiResponse格式数据
        DefaultApiResponse<UserSecurityQuestionInitQuestionResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    // Step 1.0 sends a new code to the user's bound phone or email, chosen by checkType "mobile"
    // or "emailAddress", and records the code and its send time in the state. It accepts only a
    // nonce chain started by initQuestion and refuses once three wrong or expired codes have been
    // recorded, so after that the flow must restart with initQuestion. Recoverable refusals, such
    // as a code sent too recently or a channel not bound, return code 1 with a new nonce; an
    // unsupported checkType throws.
    @ApiOperation(value = "设置安全问题 - 1.0 发送验证码", notes = "设置安全问题 - 1.0 发送验证码", nickname = "personal-security-center-user-security-question-sendCode")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityQuestionSendCodeResponseData> sendCode(@RequestBody UserSecurityQuestionSendCodeRequest request) {
        // 0.校验
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        // 1.state校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }
        // String.valueOf followed by Boolean.valueOf accepts the flag whether the state holds a
        // Boolean or its text; a missing key becomes "null", which reads as false.
        if (!(originStateData.containsKey("initQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("initQuestion"))))) {
            throw new DefaultErrorException(500, "exception.user.security.question.step.error");
        }
        // errorTimes is raised only by checkCode and cleared only by a passed check, so this
        // method never resets it; once it reaches 3 every later send on this chain fails.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.code.error");
        }
        // 2.设置步骤
        int step = 1;
        // 3.校验用户
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        // Ties the nonce to the logged-in user, so a nonce issued to another account is rejected
        // even though it verifies.
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.question.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // 3.设置状态key-value
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);
        // 4.验证码发送频率60秒限制
        long now = System.currentTimeMillis();
        // -1 means no code has been sent on this chain yet, which the > 0 test below lets through.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // Example: a code sent at time t and a new request at t+30 s gives 30000 < 60000, so
        // nothing is sent; a new nonce is still returned so the client can try again later.
        // Math.abs also treats a stored time up to 60 s in the future as too recent.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserSecurityQuestionSendCodeResponseData data = new UserSecurityQuestionSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserSecurityQuestionSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        // 5.验证码
        // 5.1.生成验证码
        String code = CodeUtil.generate(4);
        switch (checkType){
            case "mobile": {
                // 5.2.1.提取安全手机号
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // 未绑定安全手机，标记为未发送
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityQuestionSendCodeResponseData data = new UserSecurityQuestionSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserSecurityQuestionSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // 5.2.2.短信内容
                Map<String, String> smsTplParams = new HashMap<>();
                // Only name and code appear in the default SMS text; prefix, operation and
                // username are available to a configured template.
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "设置安全问题");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserSecurityQuestionSendCode, smsTemplateUserSecurityQuestionSendCode, smsTplParams);
                // 5.2.3.发送短信
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
            }
            break;
            case "emailAddress": {
                // 5.3.1.提取安全邮箱
                String secureEmail = safety.getSecureEmail();
                // The email branch uses the stored secure email directly, without the toolkit
                // lookup used for the phone.
                if (StringUtils.isEmpty(secureEmail)) {
                    // 未绑定安全邮箱，标记为未发送
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityQuestionSendCodeResponseData data = new UserSecurityQuestionSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserSecurityQuestionSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                // 5.3.2.邮件内容
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "设置安全问题");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserSecurityQuestionSendCode, emailTemplateUserSecurityQuestionSendCode, emailTplParams);
                // 5.3.3.发送邮箱
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
            }
            break;
            default: {
                // Reached for any checkType other than the two literals; Java's string switch
                // compares with equals, so the match is case-sensitive.
                throw new DefaultErrorException(500, "exception.user.security.question.checkType.not.support");
            }
        }
        // 6.更新时间戳
        stateData.put("sendCode", true);
        stateData.put("code", code);
        // The clock is read again here rather than reusing now, so the stored time is taken after
        // the send finished.
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        // 6.构建响应数据
        UserSecurityQuestionSendCodeResponseData data = new UserSecurityQuestionSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        // 7.响应DefaultApiResponse格式数据
        DefaultApiResponse<UserSecurityQuestionSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    // Step 1.1 compares the submitted code with the one stored by sendCode and, on a match within
    // five minutes, sets checkCode=true and step 2 so bindQuestion will accept the returned nonce.
    // A wrong code is judged before expiry, and both a wrong and an expired code add one to
    // errorTimes and send the client back to step 1, while a pass resets errorTimes to 0. Each
    // outcome that gets past the entry checks returns a new nonce.
    @ApiOperation(value = "设置安全问题 - 1.1 验证验证码", notes = "设置安全问题 - 1.1 验证验证码", nickname = "personal-security-center-user-security-question-checkCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityQuestionCheckCodeResponseData> checkCode(@RequestBody UserSecurityQuestionCheckCodeRequest request) {
        // 0.校验
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        // 1.state校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }
        // Requires sendCode=true, so the nonce must come from a successful send; the not-bound
        // returns in sendCode leave this flag false.
        if (!(originStateData.containsKey("sendCode") && Boolean.valueOf(String.valueOf(originStateData.get("sendCode"))))) {
            throw new DefaultErrorException(500, "exception.user.security.question.step.error");
        }
        // Example: starting from 0, three wrong codes produce messages with 2 and 1 tries left and
        // then the too-many-attempts text, and a fourth call with that last nonce is refused here.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.code.error");
        }
        // 2.设置步骤
        int step = 2;
        // 3.校验用户
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.question.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // 3.更新状态
        Map<String, Object> stateData = originStateData;
        // 4.校验验证码
        int responseCode = 0;
        // responseCode and message are set by exactly one of the three branches below and returned
        // in the envelope together with data.
        String message = null;
        // 5.构建响应数据
        UserSecurityQuestionCheckCodeResponseData data = new UserSecurityQuestionCheckCodeResponseData();
        String originCode = String.valueOf(originStateData.get("code"));
        // equalsIgnoreCase means a code containing letters is accepted in either case.
        if (!code.equalsIgnoreCase(originCode)) {
            // Going back to step 1 with checkCode=false stops bindQuestion from accepting this
            // nonce, while sendCode and code stay in the state, so the client may retry the same
            // code or ask for a new one.
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimes", errorTimes);
            // 6.生成新的nonce
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            // 3 - errorTimes is the number of tries left; errorTimes 1 gives "剩余 2 次机会", and at 3
            // the text asks the user to verify again.
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {
            // 4.1.验证码 已过期
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // 5 * 60 * 1000 = 300000 ms; a code checked 301 s after sending is expired and one
            // checked at 299 s is not. A correct but expired code still costs one try.
            if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimes = errorTimes + 1;
                stateData.put("errorTimes", errorTimes);
                // 6.生成新的nonce
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
            } else {
                // 4.2.验证码 验证成功
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", true);
                // A pass clears the counter, so a later send and check round on the same chain
                // starts with three fresh tries.
                stateData.put("errorTimes", 0);
                // 6.生成新的nonce
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                responseCode = 0;
                message = "验证成功";
            }
        }
        // 7.响应DefaultApiResponse格式数据
        DefaultApiResponse<UserSecurityQuestionCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }


    // Step 1.2.0 of the reset path sends a code to a phone or email that the client gives in the
    // request, not the stored one, and records which channel and address were used. It needs the
    // initQuestion flag, the resetEnabled flow switch and fewer than three failures in
    // errorTimesByCode, a counter kept apart from errorTimes. Unlike the normal path, the user is
    // taken from the nonce state, and the address can be refused when binding validation reports
    // it as already in use. A successful send resets errorTimesByCode to 0.
    @ApiOperation(value = "修改安全问题 - 1.2.0 重置认证 发送验证码（安全手机、安全邮箱）", notes = "修改安全问题 - 1.2.0 重置认证 发送验证码（安全手机、安全邮箱）")
    @RequestMapping(method = RequestMethod.POST, path = "/reset/secure/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> resetSecureSendCode(@RequestBody UserSecurityQuestionResetSendCodeRequest request) {
        // 0.校验
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String checkType = request.getCheckType();
        if (StringUtils.isBlank(checkType)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        // At least one address must be present; only the one that matches checkType is used below.
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        // 1.state校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }
        if (!(originStateData.containsKey("initQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("initQuestion"))))) {
            throw new DefaultErrorException(500, "exception.user.security.question.step.error");
        }
        // Reset failures are counted in errorTimesByCode, so failures on the normal checkCode path
        // do not limit this path and the other way round.
        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.code.error");
        }
        // 1.0.校验流程开关
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        Boolean resetEnabled = securityFlowConfig.getResetEnabled();
        // The whole reset path is refused when the flow config turns reset off.
        if (!resetEnabled) {
            throw new DefaultErrorException(500, "exception.user.security.question.resetEnabled.verify.disabled");
        }
        // 2.设置步骤
        int step = 3;
        // 3.校验用户
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // 3.设置状态key-value
        Map<String, Object> stateData = originStateData;
        // Step 3 is written before any sending so that even the early returns below carry it.
        stateData.put("step", step);
        // 4.[唯一性校验]获取 安全绑定校验配置
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        // 4.1.验证码发送频率60秒限制
        long now = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // Same 60-second limit as sendCode; both paths store codeCreatedAt in the same state, so a
        // code just sent by sendCode on this chain also delays a reset send.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserSecurityQuestionResetSendCodeResponseData data = new UserSecurityQuestionResetSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);
            DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        // 5.验证码
        // 5.1.生成验证码
        String code = CodeUtil.generate(4);
        switch (checkType){
            case "mobile": {
                // 5.2.1.[唯一性校验]是否已知安全手机号
                boolean exists = false;
                // With the mobile check switched off, exists stays false and any number is
                // accepted.
                if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                    // existsMobile gets the current user's id together with the number; a true
                    // result is treated as the number being bound to another account.
                    exists = safetyService.existsMobile(userId, mobile);
                }
                if (exists) {
                    // 如果已知安全手机号（已在其他用户绑定安全手机），无法重置认证
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityQuestionResetSendCodeResponseData data = new UserSecurityQuestionResetSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，您的手机已被其他人绑定！");
                    data.setUserId(userId);
                    DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，您的手机已被其他人绑定！", data);
                    return response;
                }
                // 5.2.2.短信内容
                Map<String, String> smsTplParams = new HashMap<>();
                // The reset SMS and email reuse the templates and operation text of the normal
                // path.
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "设置安全问题");
                smsTplParams.put("code", code);
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserSecurityQuestionSendCode, smsTemplateUserSecurityQuestionSendCode, smsTplParams);
                // 5.2.3.发送短信
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, mobile);
                // sendCodeByMobile and mobile record where the code went; resetSecureCheckCode
                // compares the submitted mobile with this value, and bindQuestion later saves it
                // as the secure phone.
                stateData.put("sendCodeByMobile", true);
                stateData.put("mobile", mobile);
            }
            break;
            case "emailAddress": {
                // 5.3.1.[唯一性校验]是否已知安全邮箱
                boolean exists = false;
                if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                    exists = safetyService.existsEmailAddress(userId, emailAddress);
                }
                if (exists) {
                    // 如果已知安全邮箱（已在其他用户绑定安全邮箱），无法重置认证
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityQuestionResetSendCodeResponseData data = new UserSecurityQuestionResetSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，您的邮箱已被其他人绑定！");
                    data.setUserId(userId);
                    DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，您的邮箱已被其他人绑定！", data);
                    return response;
                }
                // 5.3.2.邮件内容
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "设置安全问题");
                emailTplParams.put("code", code);
                String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserSecurityQuestionSendCode, emailTemplateUserSecurityQuestionSendCode, emailTplParams);
                // 5.3.3.发送邮箱
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmailAddress, emailAddress);
                // sendCodeByEmailAddress and emailAddress play the same role for email: compared
                // in resetSecureCheckCode and saved as the secure email by bindQuestion.
                stateData.put("sendCodeByEmailAddress", true);
                stateData.put("emailAddress", emailAddress);
            }
            break;
            default: {
                throw new DefaultErrorException(500, "exception.user.security.question.checkType.not.support");
            }
        }
        // 6.更新时间戳
        stateData.put("sendCode", true);
        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        // Clearing errorTimesByCode gives each successful reset send three fresh tries; a chain
        // that already reached three is still stopped by the entry check before getting here.
        stateData.put("errorTimesByCode", 0);
        String newNonce = NonceUtil.generate(stateData);
        // 6.构建响应数据
        UserSecurityQuestionResetSendCodeResponseData data = new UserSecurityQuestionResetSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        data.setUserId(userId);
        // 7.响应DefaultApiResponse格式数据
        DefaultApiResponse<UserSecurityQuestionResetSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    // Step 1.2.1 checks the submitted code against the stored one and then checks that the
    // submitted phone or email equals the address the code was sent to. On success it moves to
    // step 4 with checkCode=true, which unlocks bindQuestion; each wrong code, expired code or
    // address mismatch adds one to errorTimesByCode and keeps step 3. Failures return code 1 with
    // a new nonce, and after three of them the next call on that chain throws.
    @ApiOperation(value = "修改安全问题 - 1.2.1 重置认证 验证验证码（安全手机、安全邮箱）", notes = "修改安全问题 - 1.2.1 重置认证 验证验证码（安全手机、安全邮箱）")
    @RequestMapping(method = RequestMethod.POST, path = "/reset/secure/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityQuestionResetCheckCodeResponseData> resetSecureCheckCode(@RequestBody UserSecurityQuestionResetCheckCodeRequest request) {
        // 0.校验
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        // Either address may be missing; which one gets compared depends on the channel recorded
        // in the state.
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        // 1.state校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }
        // The sendCode flag must come from a successful resetSecureSendCode or sendCode on this
        // chain.
        if (!(originStateData.containsKey("sendCode") && Boolean.valueOf(String.valueOf(originStateData.get("sendCode"))))) {
            throw new DefaultErrorException(500, "exception.user.security.question.step.error");
        }
        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.security.question.code.error");
        }
        // 2.设置步骤
        int step = 3;
        // 3.校验用户
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // 3.待更新的状态
        Map<String, Object> stateData = originStateData;
        // 4.校验验证码
        int responseCode = 0;
        String message = null;
        // 5.构建响应数据
        UserSecurityQuestionResetCheckCodeResponseData data = new UserSecurityQuestionResetCheckCodeResponseData();
        String originCode = String.valueOf(originStateData.get("code"));
        // Case-insensitive match, as on the normal path; the address checks below come only after
        // the code and expiry checks pass.
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesByCode", errorTimes);
            // 6.生成新的nonce
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {
            // 4.1.验证码 已过期
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // Same five-minute window as checkCode: 300000 ms from codeCreatedAt.
            if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimes = errorTimes + 1;
                stateData.put("errorTimesByCode", errorTimes);
                // 6.生成新的nonce
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
            } else {
                // 4.2.是否验证安全手机或安全邮箱成功。验证手机或邮箱成功就认为本次身份验证成功
                boolean sendCodeByMobile = originStateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile")));
                boolean sendCodeByEmailAddress = originStateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress")));
                boolean verifyMobileOrEmailAddress = false;
                if (sendCodeByMobile) {
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    // equals is exact, so the same number written in another format counts as a
                    // mismatch and costs a try.
                    if (!mobile.equals(originMobile)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimes = errorTimes + 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        // 6.生成新的nonce
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会";
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                } else if (sendCodeByEmailAddress) {
                    String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                    if (!emailAddress.equals(originEmailAddress)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimes = errorTimes + 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        // 6.生成新的nonce
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会";
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                }
                // Only a matching address sets this; the code and expiry checks alone are not
                // enough.
                if (verifyMobileOrEmailAddress) {
                    // 4.3.验证码 验证成功
                    step = 4;
                    // 3.更新状态
                    stateData.put("step", step);
                    stateData.put("checkCode", true);
                    // A pass clears the reset counter in the same way checkCode clears errorTimes.
                    stateData.put("errorTimesByCode", 0);
                    // 6.生成新的nonce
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
        // 7.响应DefaultApiResponse格式数据
        DefaultApiResponse<UserSecurityQuestionResetCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    // Step 2 saves the two questions and answers once the state carries checkCode=true, which
    // comes from the skip in initQuestion, from checkCode or from resetSecureCheckCode. It writes
    // an audit entry first, then the questions, then any phone or email proven on the reset path.
    // The response carries step 0 and no new nonce.
    @ApiOperation(value = "设置安全问题 - 2 设置安全问题", notes = "设置安全问题 - 2 设置安全问题", nickname = "personal-security-center-user-security-question-bindQuestion")
    @RequestMapping(method = RequestMethod.POST, path = "/bindQuestion", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityQuestionBindQuestionResponseData> bindQuestion(@RequestBody UserSecurityQuestionBindQuestionRequest request) {
        // 0.校验
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();
        // All four fields are required; StringUtils.isEmpty rejects null and "" but lets text made
        // only of spaces through.
        if (StringUtils.isEmpty(question1) || StringUtils.isEmpty(question1Answer) || StringUtils.isEmpty(question2) || StringUtils.isEmpty(question2Answer)) {
            throw new DefaultErrorException(500, "exception.user.security.question.parameter.error");
        }
        // 1.state校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.question.nonce.error");
        }
        // checkCode=true is the only gate; the error counters are not read in this step.
        if (!(originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode"))))) {
            throw new DefaultErrorException(500, "exception.user.security.question.step.error");
        }
        // 2.设置步骤
        int step = 2;
        // 3.校验用户
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        // The caller must match the userId in the state; on the reset path that userId also came
        // from initQuestion, so the same login is needed throughout.
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.question.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // Read before saveQuestion so the audit entry can quote the questions being replaced.
        Safety userSafety = safetyService.getUserSafety(userId);
        // 审计日志记录
        String logContent = "绑定安全问题," + "【"+request.getQuestion1() + "】、" + "【"+request.getQuestion2() + "】";
        // The entry is worded as a change only when both old questions are non-blank; otherwise it
        // is logged as a first binding. Only questions are logged, never answers.
        if(StringUtils.isNotBlank(userSafety.getSecureQuestion1()) && StringUtils.isNotBlank(userSafety.getSecureQuestion2())){
            logContent = "修改安全问题,旧" + "【"+userSafety.getSecureQuestion1() + "】、" + "【"+userSafety.getSecureQuestion2()+ "】,新" + "【"+request.getQuestion1() + "】、" + "【"+request.getQuestion2() + "】";
        }
        // getStackTrace()[1] passes a frame from the current thread's stack as the source location
        // of the entry; the last two arguments are left null.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        int responseCode = 0;
        String message = null;
        // 5.构建响应数据
        UserSecurityQuestionBindQuestionResponseData data = new UserSecurityQuestionBindQuestionResponseData();
        // 5.1.设置用户安全问题
        safetyService.saveQuestion(userId, question1, question1Answer, question2, question2Answer);
        // 6.如果重置认证时提供了安全邮箱、安全手机，就绑定
        String originEmailAddress = originStateData.containsKey("emailAddress") ? String.valueOf(originStateData.get("emailAddress")) : null;
        // A reset-path email is saved as the secure email only when the state holds a non-blank
        // value.
        if(StringUtils.isNotBlank(originEmailAddress)) {
            safetyService.saveEmailAddress(userId, originEmailAddress);
        }
        String originMobile = originStateData.containsKey("mobile") ? String.valueOf(originStateData.get("mobile")) : null;
        // Likewise, a phone proven on the reset path becomes the secure phone.
        if(StringUtils.isNotBlank(originMobile)) {
            safetyService.saveMobile(userId, originMobile);
        }
        // 7.构建响应数据
        data.setStep(0);
        data.setMessage("设置成功");
        responseCode = 0;
        message = "设置成功";
        // 8.响应DefaultApiResponse格式数据
        DefaultApiResponse<UserSecurityQuestionBindQuestionResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

}
