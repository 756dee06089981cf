/*
 * Lets the signed-in user bind a security mobile number in three calls: initMobile starts the
 * flow, sendCodeByMobile texts a code from CodeUtil.generate(4) to the given number, and
 * checkCodeBindMobile checks that code and saves the number through SafetyService. State between
 * calls travels inside the nonce. Each step puts the user id, step, flags, sent code, target
 * mobile, send time and error count into a map and turns it into a nonce with NonceUtil.generate.
 * The next step calls NonceUtil.verify, which fills an empty map back with that state. Clients
 * must call the endpoints in order and always pass the latest nonce.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securitymobile.UserCompletedMobileCheckCodeBindMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securitymobile.UserCompletedMobileSendCodeByMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.securitymobile.data.UserCompletedMobileCheckCodeBindMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.securitymobile.data.UserCompletedMobileInitMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.securitymobile.data.UserCompletedMobileSendCodeByMobileResponseData;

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

@LicenseControlSwitch(funcs = "A-03-03")
@Api(value = "app-user-completed-securityMobile", tags = "app-user-completed-securityMobile", description = "保护接口 - 用户信息完善 - 安全手机（APP适用）")
@RestController
@RequestMapping(value = "/api/v1/app/user/completed/securityMobile")
public class AppUserCompletedSecurityMobileController {

    public AppUserCompletedSecurityMobileController() {
    }

    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private SafetyService safetyService;

    /**
     * SMS text with {prefix}, {name} and {code} placeholders, falling back to the built-in text
     * when the property is absent; the five minutes it promises matches the 300000 ms expiry
     * checked in checkCodeBindMobile.
     */
    @Value("${sms.template.userCompletedSecurityMobileSendCode:{prefix}{name}：您正在绑定安全手机，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserCompletedSecurityMobileSendCodeByMobile;
    /**
     * Property key handed to TemplateUtil.replaceParams with the "sms-template" group, next to the
     * resolved template text above.
     */
    private String smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile = "sms.template.userCompletedSecurityMobileSendCode";
    /**
     * Defaults to an empty string when the property is missing, so the {prefix} placeholder then
     * adds nothing.
     */
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * 绑定安全手机 - 0 初始化
     */
    @ApiOperation(value = "绑定安全手机 - 0 初始化", notes = "绑定安全手机 - 0 初始化", nickname = "app-user-completed-securityMobile-initMobile")
    @RequestMapping(method = RequestMethod.GET, path = "/initMobile")
    public DefaultApiResponse<UserCompletedMobileInitMobileResponseData> initMobile() {

        // Step numbers are only reported to the client; later steps check the boolean flags stored
        // in the nonce, not this number.
        int step = 1;

        String userId = CurrentUserUtil.currentUserId();

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("userCompletedInitMobile", true);
        // Neither an error count nor a code is stored yet, so each new initMobile nonce starts a
        // chain with zero failed attempts.
        String newNonce = NonceUtil.generate(stateData);

        UserCompletedMobileInitMobileResponseData data = new UserCompletedMobileInitMobileResponseData();

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");

        DefaultApiResponse<UserCompletedMobileInitMobileResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);

        return response;
    }

    /**
     * 绑定安全手机 - 1 发送验证码
     */
    @ApiOperation(value = "绑定安全手机 - 1 发送验证码", notes = "绑定安全手机 - 1 发送验证码", nickname = "app-user-completed-securityMobile-sendCodeByMobile")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeByMobile", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserCompletedMobileSendCodeByMobileResponseData> sendCodeByMobile(@RequestBody UserCompletedMobileSendCodeByMobileRequest request) {

        String nonce = request.getNonce();
        // A missing nonce, and a missing mobile below, both fail with code 500 and the same
        // parameter.error message key before any state is read.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.sendCodeByMobile.parameter.error");
        }

        String mobile = request.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.sendCodeByMobile.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // verify fills originStateData from the nonce; a nonce it rejects gives the nonce.error
        // key.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.sendCodeByMobile.nonce.error");
        }

        // Parsing through String.valueOf accepts the flag whether it is stored as a Boolean or as
        // its text; an absent key or any value other than "true" is a step error.
        if (originStateData.containsKey("userCompletedInitMobile")
                && Boolean.valueOf(String.valueOf(originStateData.get("userCompletedInitMobile")))
        ) {
            // 操作步骤正确
        } else {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.sendCodeByMobile.step.error");
        }

        // Failed checks from checkCodeBindMobile ride along in the nonce, so after three of them
        // even a new code cannot be requested in this chain; only a fresh initMobile nonce resets
        // it.
        int errorTimes = originStateData.containsKey("userCompletedErrorTimesByMobile")
                ? Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByMobile")))
                : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.sendCodeByMobile.code.error");
        }

        int step = 2;

        // The user id comes from the current login and overwrites the one in the nonce rather than
        // being compared with it.
        String userId = CurrentUserUtil.currentUserId();

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // stateData is the same map as originStateData, so every earlier key, including a
        // previously sent code and the error count, carries over into the new nonce.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        // -1 stands for "no code sent yet", which the > 0 test below skips.
        long userCompletedCodeByMobileCreatedAt = -1;
        if (originStateData.containsKey("userCompletedCodeByMobileCreatedAt")) {
            userCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByMobileCreatedAt")));
        }
        // Rate limit of one SMS per 60 s: a code sent at t = 1,000,000 ms and a retry at 1,030,000
        // ms differ by 30,000 < 60,000, so code 1 is returned and no SMS is sent. Math.abs also
        // blocks sends if the clock moved backwards.
        if (userCompletedCodeByMobileCreatedAt > 0
                && Math.abs(now - userCompletedCodeByMobileCreatedAt) < 60 * 1000) {

            // The previous code, mobile and send time stay in this nonce, so the earlier SMS can
            // still be checked in step 2.
            String newNonce = NonceUtil.generate(stateData);
            UserCompletedMobileSendCodeByMobileResponseData data = new UserCompletedMobileSendCodeByMobileResponseData();

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<UserCompletedMobileSendCodeByMobileResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // The loaded config decides whether the uniqueness lookup below runs at all; when it is
        // off, exists stays false.
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        boolean exists = false;

        if(securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }

        // A number that existsMobile reports is refused with code 1 and a fresh nonce, keeping the
        // chain usable for another number.
        if (exists) {
            String newNonce = NonceUtil.generate(stateData);
            UserCompletedMobileSendCodeByMobileResponseData data = new UserCompletedMobileSendCodeByMobileResponseData();

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，您的手机已被其他人绑定！");

            DefaultApiResponse<UserCompletedMobileSendCodeByMobileResponseData> response = new DefaultApiResponse<>(1, "发送失败，您的手机已被其他人绑定！", data);
            return response;
        }

        String codeByMobile = com.mirario.institute.personal.security.center.bff.utils.CodeUtil.generate(4);

        // The "operation" value is supplied even though the default template has no {operation}
        // placeholder.
        Map<String, String> smsTplParams = new HashMap<>();
        smsTplParams.put("prefix", this.smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "绑定安全手机");
        smsTplParams.put("code", codeByMobile);
        String contentMobile = com.mirario.institute.personal.security.center.bff.utils.TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile, smsTemplateUserCompletedSecurityMobileSendCodeByMobile, smsTplParams);
        // The SMS is sent before the state is stored, so if sending throws, no nonce holding the
        // new code is returned.
        CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);

        stateData.put("userCompletedSendCodeByMobile", true);
        stateData.put("userCompletedMobile", mobile);
        stateData.put("userCompletedCodeByMobile", codeByMobile);
        // The send time is taken after sending and drives both the 60 s resend limit and the
        // five-minute expiry.
        stateData.put("userCompletedCodeByMobileCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);

        UserCompletedMobileSendCodeByMobileResponseData data = new UserCompletedMobileSendCodeByMobileResponseData();

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<UserCompletedMobileSendCodeByMobileResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);

        return response;
    }

    /**
     * 绑定安全手机 - 2 验证验证码并绑定安全手机
     */
    @ApiOperation(value = "绑定安全手机 - 2 验证验证码并绑定安全手机", notes = "绑定安全手机 - 2 验证验证码并绑定安全手机", nickname = "app-user-completed-securityMobile-checkCodeBindMobile")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeBindMobile", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserCompletedMobileCheckCodeBindMobileResponseData> checkCodeBindMobile(@RequestBody UserCompletedMobileCheckCodeBindMobileRequest request) {

        //日志
        String logContent = "绑定安全手机,【" + request.getMobile() + "】";
        // The audit entry is written before any validation, so rejected and failed attempts are
        // logged too, with the mobile exactly as the client sent it; stack trace index 1 is this
        // method's own frame.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.checkCodeBindMobile.parameter.error");
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.checkCodeBindMobile.parameter.error");
        }

        String mobile = request.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.checkCodeBindMobile.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.checkCodeBindMobile.nonce.error");
        }

        // Only a nonce returned by a successful send carries this flag, so a nonce from initMobile
        // alone is rejected here.
        if (originStateData.containsKey("userCompletedSendCodeByMobile")
                && Boolean.valueOf(String.valueOf(originStateData.get("userCompletedSendCodeByMobile")))
        ) {
            // 操作步骤正确
        } else {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.checkCodeBindMobile.step.error");
        }

        int errorTimes = originStateData.containsKey("userCompletedErrorTimesByMobile")
                ? Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByMobile")))
                : 0;
        // Same three-failure cap as in sendCodeByMobile, read from the same key.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.completed.securityMobile.checkCodeBindMobile.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Stays 3 only as a default; failure branches reset it to 2, and success reports step 0
        // instead.
        int step = 3;

        Map<String, Object> stateData = originStateData;
        DefaultApiResponse<UserCompletedMobileCheckCodeBindMobileResponseData> response;

        int responseCode = 0;
        String message = null;

        UserCompletedMobileCheckCodeBindMobileResponseData data = new UserCompletedMobileCheckCodeBindMobileResponseData();

        // String.valueOf turns a missing code into the text "null", and equalsIgnoreCase makes
        // letter case irrelevant.
        String originUserCompletedCodeByMobile = String.valueOf(originStateData.get("userCompletedCodeByMobile"));
        if (!code.equalsIgnoreCase(originUserCompletedCodeByMobile)) {

            step = 2;

            stateData.put("userId", userId);
            stateData.put("step", step);

            stateData.put("userCompletedCheckCodeBindMobile", false);

            // Each failure adds one: with errorTimes 0 the reply says 2 chances remain. When it
            // reaches 3, the reply says there were too many failures, and the next call to either
            // step with this nonce throws code.error.
            errorTimes = errorTimes + 1;
            stateData.put("userCompletedErrorTimesByMobile", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {

            long originUserCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByMobileCreatedAt")));
            // Expiry is checked only after the code matches: a correct code checked at send time +
            // 301,000 ms still counts as a failure and uses up a chance.
            if (System.currentTimeMillis() - originUserCompletedCodeByMobileCreatedAt > 300000) {

                step = 2;

                stateData.put("userId", userId);
                stateData.put("step", step);

                stateData.put("userCompletedCheckCodeBindMobile", false);

                errorTimes = errorTimes + 1;
                stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
            } else {

                String originUserCompletedMobile = String.valueOf(originStateData.get("userCompletedMobile"));
                // The mobile must equal exactly the number the code was sent to, so a correct code
                // cannot bind a different number; a mismatch also counts toward the three
                // failures.
                if (!mobile.equals(originUserCompletedMobile)) {

                    step = 2;

                    stateData.put("userId", userId);
                    stateData.put("step", step);

                    stateData.put("userCompletedCheckCodeBindMobile", false);

                    errorTimes = errorTimes + 1;
                    stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                    String newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致");

                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致";
                } else {

                    // 绑定安全手机操作
                    safetyService.saveMobile(userId, mobile);

                    // Success returns no nonce and step 0, ending the chain; binding another
                    // number needs initMobile again.
                    data.setStep(0);
                    data.setMessage("绑定成功");

                    responseCode = 0;
                    message = "绑定成功";
                }
            }
        }

        // Code 0 means bound; code 1 covers every failure branch, each of which also supplies a
        // new nonce for retrying.
        response = new DefaultApiResponse<>(responseCode, message, data);

        return response;
    }
}
