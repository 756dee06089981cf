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
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinBindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinCheckCodeUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinSendCodeUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinBindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinInitUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinInitWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData;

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
 * Requests are mapped under /api/v1/user/federation/workweixin. Soft failures come back as a
 * normal response with code 1, mostly together with a fresh nonce so the client can retry.
 * Malformed input, a rejected nonce, an out-of-order step, a user mismatch or a locked-out counter
 * instead throws DefaultErrorException with status 500 and a message key.
 */
@LicenseControlSwitch(funcs={"A-02-03"})
@Api(value = "user-federation-workweixin", tags = "user-federation-workweixin", description = "保护接口 - 用户的联合登录信息 - 企业微信")
@RestController
@RequestMapping(value = "/api/v1/user/federation/workweixin")
public class UserFederationWorkweixinController {

    // Loads the current user by id in every step after the init steps, and in bindWorkweixin also
    // resolves an old binding's owner by id or by uid; a missing current user always ends the
    // request with an exception.
    @Autowired
    private UserService userService;

    // Supplies the user's secure phone and email for both send-code steps; a missing Safety record
    // throws, while an empty phone or email only yields a code-1 response with a new nonce.
    @Autowired
    private SafetyService safetyService;
    
    // Stores workweixin bindings, looked up either by federated type plus federated id or by type
    // plus the user's id and uid; bindWorkweixin creates, updates or deletes rows through it and
    // checkCodeUnbindWorkweixin removes the user's row.
    @Autowired
    private FederationService federationService;

    // Each message text comes from configuration with a built-in default carrying {name} and
    // {code} placeholders, and the SMS texts also carry {prefix}; binding and unbinding read
    // separate properties.
    @Value("${email.template.userFederationWorkweixinSendCode:{name}：您正在绑定企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationWorkweixinSendCode;

    @Value("${email.template.userFederationWorkweixinSendCodeUnbindWorkweixin:{name}：您正在解绑企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin;

    @Value("${sms.template.userFederationWorkweixinSendCode:{prefix}{name}：您正在绑定企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationWorkweixinSendCode;

    @Value("${sms.template.userFederationWorkweixinSendCodeUnbindWorkweixin:{prefix}{name}：您正在解绑企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin;

    // These strings equal the property names used in the @Value annotations above and are passed
    // to TemplateUtil.replaceParams together with the resolved text and the parameter map, so
    // renaming a property means changing both places together.
    private String emailTemplateCodeUserFederationWorkweixinSendCode = "email.template.userFederationWorkweixinSendCode";
    private String emailTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin = "email.template.userFederationWorkweixinSendCodeUnbindWorkweixin";

    private String smsTemplateCodeUserFederationWorkweixinSendCode = "sms.template.userFederationWorkweixinSendCode";
    private String smsTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin = "sms.template.userFederationWorkweixinSendCodeUnbindWorkweixin";

    // Fills the {prefix} placeholder of the SMS texts only; the empty default in the placeholder
    // and the field initializer both leave it blank when the property is unset.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Receives an audit entry at level GENERAL, operation UPDATE, data type USER, from
    // bindWorkweixin after the federated account is resolved and from checkCodeUnbindWorkweixin on
    // entry.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Base of the federatedUrl handed back by checkCode; with a prefix of /cas the URL becomes
    // /cas/federation/federated/workweixin. The annotation gives no default value.
    @Value("${cas.server.prefix}")
    private String casServerPrefix;
    
    // Turns the federatedCode from the client into a FederatedUserInfo whose federated id becomes
    // the binding key and whose name is stored as display info.
    @Autowired
    private FederatedService federatedService;

    // Starts the bind flow with a brand-new state map, so any counter, code or timestamp from an
    // earlier attempt is dropped; this is also the only way to clear a lockout.
    @ApiOperation(value = "绑定企业微信 - 初始化", notes = "绑定企业微信 - 初始化", nickname = "personalSecurityCenterUserFederationWorkweixinInitWorkweixin")
    @RequestMapping(method = RequestMethod.GET, path = "/initWorkweixin")
    public DefaultApiResponse<UserFederationWorkweixinInitWorkweixinResponseData> initWorkweixin() {
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        // sendCode and checkCode both require this flag, and since later steps copy the map
        // forward it stays in every later nonce of the same attempt.
        stateData.put("initWorkweixin", true);
        String newNonce = NonceUtil.generate(stateData);

        UserFederationWorkweixinInitWorkweixinResponseData data = new UserFederationWorkweixinInitWorkweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        // The toolkit setting is only reported to the client and is not put into the nonce.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<UserFederationWorkweixinInitWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinInitWorkweixinResponseData>(0, "初始化成功", data);
        return response;
    }

    // Issues a one-time code over the channel named by checkType, either "mobile" or
    // "emailAddress", and returns a nonce that now also carries the code and its creation time for
    // checkCode.
    @ApiOperation(value = "绑定企业微信 - 发送验证码", notes = "绑定企业微信 - 发送验证码", nickname = "personalSecurityCenterUserFederationWorkweixinSendCode")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> sendCode(@RequestBody UserFederationWorkweixinSendCodeRequest userFederationWorkweixinSendCodeRequest) {

        String nonce = userFederationWorkweixinSendCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String checkType = userFederationWorkweixinSendCodeRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        // verify is handed an empty map and everything below reads state from it, so the restored
        // state must arrive through that map; a false return rejects the nonce before any state is
        // used.
        boolean isOk = NonceUtil.verify(nonce, originStateData);
        if (!isOk) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }

        // String.valueOf followed by Boolean.valueOf accepts the flag whether it was restored as a
        // Boolean or as a String; a missing key or any text other than "true", in any case, fails
        // the step check.
        if (!originStateData.containsKey("initWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }

        // The counter is written only by checkCode. A nonce that has reached 3 failures cannot
        // even request a new code, so the user has to restart at initWorkweixin, whose new map has
        // no counter.
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }

        // next step - 1
        int step = 1;

        String userId = CurrentUserUtil.currentUserId();

        // 验证userId
        String originUserId = String.valueOf(originStateData.get("userId"));
        // Keeps a nonce issued to one login from being used under another; the stored id is
        // compared as text, so a missing key turns into the string null.
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // The Safety lookup happens before the throttle check, so a user without a Safety record
        // gets an exception even when the request would have been throttled.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // stateData is the same map object as originStateData, not a copy, so everything already
        // in the nonce (flags, counter, previous code and timestamp) carries into the next nonce.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);


        // 是否发送太频繁了，60秒内不允许重复发送
        long now = System.currentTimeMillis();
        // Resend throttle: with codeCreatedAt 1,000,000 and now 1,030,000 the gap is 30,000 ms,
        // under 60,000, so no code is sent. A value of -1 means no code has been sent yet, and
        // Math.abs makes a stored time less than 60 s ahead of now count as too recent as well.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        if (codeCreatedAt > 0 && (Math.abs(now - codeCreatedAt) < 60000)) {
            // This nonce still holds the previous code and timestamp, so the code sent earlier can
            // still be checked with it.
            String newNonce = NonceUtil.generate(stateData);
            UserFederationWorkweixinSendCodeResponseData data = new UserFederationWorkweixinSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        // The code is generated before the channel is validated; on every failure path below it is
        // never written to the map and is simply dropped.
        String code = CodeUtil.generate(4);
        switch(checkType) {
            case "mobile":
                // 发送验证码 - 到 安全手机
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // The previous code, if any, stays in the map next to the false flag, so a
                    // code sent earlier remains checkable with this nonce.
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);

                    UserFederationWorkweixinSendCodeResponseData data = new UserFederationWorkweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // operation and username are supplied even though the default text only uses
                // prefix, name and code.
                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定企业微信");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationWorkweixinSendCode, smsTemplateUserFederationWorkweixinSendCode, smsTplParams);

                // If the send call throws, the method exits before the code is stored, so the
                // client keeps its old nonce.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            case "emailAddress":
                // 发送验证码 - 到 安全邮箱
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);

                    UserFederationWorkweixinSendCodeResponseData data = new UserFederationWorkweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                Map<String, String> emailTplParams = new HashMap<String, String>();
                // The email parameters have no prefix or username, unlike the SMS parameters.
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定企业微信");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationWorkweixinSendCode, emailTemplateUserFederationWorkweixinSendCode, emailTplParams);

                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                // Any other checkType is rejected only after the user and Safety lookups and the
                // throttle check, and no nonce is returned.
                throw new DefaultErrorException(500,"exception.user.federation.workweixin.checkType.not.support");
        }
        // Only a successful send writes the code and a fresh codeCreatedAt, which restarts both
        // the 60-second resend window and the 5-minute expiry; the failure counter keeps its
        // value.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);

        UserFederationWorkweixinSendCodeResponseData data = new UserFederationWorkweixinSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData>(0, "发送成功", data);
        return response;

    }

    // Compares the submitted code with the one in the nonce. On a match within 5 minutes it sets
    // checkCode to true and returns the federatedUrl where the client obtains the federatedCode
    // that bindWorkweixin needs.
    @ApiOperation(value = "绑定企业微信 - 验证验证码", notes = "绑定企业微信 - 验证验证码", nickname = "personalSecurityCenterUserFederationWorkweixinCheckCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinCheckCodeResponseData> checkCode(@RequestBody UserFederationWorkweixinCheckCodeRequest userFederationWorkweixinCheckCodeRequest) {

        String nonce = userFederationWorkweixinCheckCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String code = userFederationWorkweixinCheckCodeRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean isOk = NonceUtil.verify(nonce, originStateData);
        if (!isOk) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }

        // As in sendCode, the init flag carried forward from initWorkweixin gates this step.
        if (!originStateData.containsKey("initWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }

        // Same lockout as sendCode: once the counter reaches 3 this nonce is refused here and in
        // sendCode.
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }

        // next step - 2
        int step = 2;

        String userId = CurrentUserUtil.currentUserId();

        // 验证userId
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserFederationWorkweixinCheckCodeResponseData data = new UserFederationWorkweixinCheckCodeResponseData();

        // 校验验证码是否正确
        String originCode = String.valueOf(originStateData.get("code"));
        // The mismatch test runs before the expiry test, so a code that is both wrong and stale is
        // reported as wrong; the comparison ignores case. Each failure moves step back to 1, sets
        // checkCode to false and raises errorTimes. Going from 2 to 3 switches the message to the
        // too-many-failures text, and the next call with that nonce throws.
        if (!code.equalsIgnoreCase(originCode)) {
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimes", errorTimes);
            // The failure still returns a nonce so the user can retry with it until the counter
            // reaches 3.
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage((errorTimes==3?"验证失败次数过多，请重新验证":"验证失败，验证码错误"));

            responseCode = 1;
            message = (errorTimes==3?"验证失败次数过多，请重新验证":"验证失败，验证码错误");
            DefaultApiResponse<UserFederationWorkweixinCheckCodeResponseData> response = new DefaultApiResponse<UserFederationWorkweixinCheckCodeResponseData>(responseCode, message, data);
            return response;
        }

        // 校验验证码是否过期
        long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        if ((System.currentTimeMillis() - originCodeCreatedAt) > (5*60*1000)) {
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", false);
            // An expired code counts toward the same three-failure limit as a wrong one.
            errorTimes = errorTimes + 1;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage((errorTimes==3?"验证失败次数过多，请重新验证":"验证失败，验证码过期"));

            responseCode = 1;
            message = (errorTimes==3?"验证失败次数过多，请重新验证":"验证失败，验证码过期");
            DefaultApiResponse<UserFederationWorkweixinCheckCodeResponseData> response = new DefaultApiResponse<UserFederationWorkweixinCheckCodeResponseData>(responseCode, message, data);
            return response;
        }

        // 紧接着重定向到第三方获取code以便于绑定

        String federatedUrl = this.casServerPrefix + "/federation/federated/" + "workweixin";

        // On success step stays 2, and checkCode true is the flag bindWorkweixin requires; the
        // code, its timestamp and the counter remain in the map.
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkCode", true);
        String newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        data.setFederatedUrl(federatedUrl);

        responseCode = 0;
        message = "验证成功";
        DefaultApiResponse<UserFederationWorkweixinCheckCodeResponseData> response = new DefaultApiResponse<UserFederationWorkweixinCheckCodeResponseData>(responseCode, message, data);
        return response;
    }

    // Final bind step: resolves the federatedCode into a federated account and stores it against
    // the current user, either updating this user's existing binding or replacing a binding of
    // that account whose owner no longer exists.
    @ApiOperation(value = "绑定企业微信 - 绑定", notes = "绑定企业微信 - 绑定", nickname = "personalSecurityCenterUserFederationWorkweixinBindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/bindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinBindWorkweixinResponseData> bindWorkweixin(@RequestBody UserFederationWorkweixinBindWorkweixinRequest userFederationWorkweixinBindWorkweixinRequest) {

        String nonce = userFederationWorkweixinBindWorkweixinRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String federatedCode = userFederationWorkweixinBindWorkweixinRequest.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean isOk = NonceUtil.verify(nonce, originStateData);
        if (!isOk) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }

        // The gate is checkCode true, which only the success path of checkCode sets; the failure
        // counter is not consulted in this step.
        if (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        // 验证userId
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        UserFederationWorkweixinBindWorkweixinResponseData data = new UserFederationWorkweixinBindWorkweixinResponseData();

        // The federated account is resolved and the audit entry is written before the ownership
        // checks, so both happen even when the bind then fails.
        FederatedUserInfo federatedUserInfo = this.federatedService.federatedUserInfo(federatedCode);
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        // The log names the federated account by its display name, not by its federated id.
        String logContent = "绑定第三方账号,【企业微信】【" + federatedInfo + "】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1], null, null);

        String userNo = user.getUid();

        // 校验该企业微信账号是否已经绑定了某用户
        Federation federationBinded = federationService.loadByFederatedTypeId("workweixin", federatedId);
        // An existing binding counts as someone else's only when both its userNo and its userId
        // differ from the current user's; a match on either goes on to the update below. Example:
        // the row has userId A and userNo 100 while the current user is B with uid 200, so both
        // owner lookups run.
        if (federationBinded != null && !userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {

            User userById = userService.getUser(federationBinded.getUserId());
            User userByUid = userService.findUserByUid(federationBinded.getUserNo());

            // If either lookup still finds a user, the bind is refused with step 1 and code 1 and
            // no nonce. Only when neither id nor uid resolves is the row treated as orphaned and
            // deleted, which frees the federated id for this user.
            if (userById != null || userByUid != null) {
                data.setStep(1);
                data.setMessage("绑定失败，该企业微信帐号已经绑定了其他用户");

                DefaultApiResponse<UserFederationWorkweixinBindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinBindWorkweixinResponseData>(1, "绑定失败", data);
                return response;
            } else {
                // 用户已经不存在
                federationService.delete(federationBinded.getId());
            }
        }

        // The user's own binding is found by type plus userId and userNo. If it exists, its
        // federatedId and info are overwritten, so binding a different account updates that row
        // instead of adding a new one.
        Federation federation = federationService.loadByFederatedTypeUser("workweixin", userId, userNo);
        if (federation == null) {
            federation = new Federation();
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedType("workweixin");
            federation.setFederatedId(federatedId);
            // 记录冗余信息
            federation.setFederatedInfo(federatedInfo);

            federationService.create(federation);
        }
        else {
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedId(federatedId);
            // 记录冗余信息
            federation.setFederatedInfo(federatedInfo);

            federationService.update(federation);
        }

        // Step 0 marks the flow as finished, and no new nonce is issued.
        data.setStep(0);
        data.setMessage("绑定成功");

        DefaultApiResponse<UserFederationWorkweixinBindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinBindWorkweixinResponseData>(0, "绑定成功", data);
        return response;
    }

    // Starts the unbind flow with its own flag. A bind-flow nonce has neither initUnbindWorkweixin
    // nor sendCodeUnbindWorkweixin, and an unbind nonce has neither initWorkweixin nor checkCode,
    // so nonces from one flow cannot pass the gates of the other.
    @ApiOperation(value = "解绑企业微信 - 初始化", notes = "解绑企业微信 - 初始化", nickname = "personalSecurityCenterUserFederationWorkweixinInitUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.GET, path = "/initUnbindWorkweixin")
    public DefaultApiResponse<UserFederationWorkweixinInitUnbindWorkweixinResponseData> initUnbindWorkweixin() {
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initUnbindWorkweixin", true);
        String newNonce = NonceUtil.generate(stateData);

        UserFederationWorkweixinInitUnbindWorkweixinResponseData data = new UserFederationWorkweixinInitUnbindWorkweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<UserFederationWorkweixinInitUnbindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinInitUnbindWorkweixinResponseData>(0, "初始化成功", data);
        return response;
    }

    // Works like sendCode but keeps everything under unbind-specific keys (codeUnbindWorkweixin,
    // codeUnbindWorkweixinCreatedAt, errorTimesUnbindWorkweixin), so the two flows never read each
    // other's code, timestamp or counter.
    @ApiOperation(value = "解绑企业微信 - 发送验证码", notes = "解绑企业微信 - 发送验证码", nickname = "personalSecurityCenterUserFederationWorkweixinSendCodeUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> sendCodeUnbindWorkweixin(@RequestBody UserFederationWorkweixinSendCodeUnbindWorkweixinRequest userFederationWorkweixinSendCodeUnbindWorkweixinRequest) {

        String nonce = userFederationWorkweixinSendCodeUnbindWorkweixinRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String checkType = userFederationWorkweixinSendCodeUnbindWorkweixinRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean isOk = NonceUtil.verify(nonce, originStateData);
        if (!isOk) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }

        // The flag required here is set only by initUnbindWorkweixin.
        if (!originStateData.containsKey("initUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }

        // The unbind counter is written only by checkCodeUnbindWorkweixin; once it reaches 3 the
        // user must call initUnbindWorkweixin again.
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimesUnbindWorkweixin")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindWorkweixin")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }

        // next step - 1
        int step = 1;

        String userId = CurrentUserUtil.currentUserId();

        // 验证userId
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);


        // 是否发送太频繁了，60秒内不允许重复发送
        long now = System.currentTimeMillis();
        // Same 60-second throttle as sendCode, on the unbind timestamp: for a code sent at 0, a
        // retry at 59,999 ms is refused, while one at 60,000 ms sends a new code.
        long codeUnbindWorkweixinCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindWorkweixinCreatedAt")) {
            codeUnbindWorkweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindWorkweixinCreatedAt")));
        }
        if (codeUnbindWorkweixinCreatedAt > 0 && (Math.abs(now - codeUnbindWorkweixinCreatedAt) < 60000)) {
            // An earlier sendCodeUnbindWorkweixin true and the earlier code stay in this nonce, so
            // the code sent before can still be checked with it.
            String newNonce = NonceUtil.generate(stateData);
            UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        String code = CodeUtil.generate(4);
        switch(checkType) {
            case "mobile":
                // 发送验证码 - 到 安全手机
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // Unlike in the bind flow, this flag is read later. checkCodeUnbindWorkweixin
                    // requires it to be true, so the nonce returned here cannot be used to check a
                    // code until a send succeeds.
                    stateData.put("sendCodeUnbindWorkweixin", false);
                    String newNonce = NonceUtil.generate(stateData);

                    UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑企业微信");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin, smsTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin, smsTplParams);

                // If the send call throws, nothing is stored, and the client's previous nonce is
                // still the latest one.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            case "emailAddress":
                // 发送验证码 - 到 安全邮箱
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeUnbindWorkweixin", false);
                    String newNonce = NonceUtil.generate(stateData);

                    UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                Map<String, String> emailTplParams = new HashMap<String, String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑企业微信");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin, emailTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin, emailTplParams);

                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                throw new DefaultErrorException(500,"exception.user.federation.workweixin.checkType.not.support");
        }
        // Setting the flag to true here is what unlocks checkCodeUnbindWorkweixin; it also
        // overwrites a false left by an earlier failed send.
        stateData.put("sendCodeUnbindWorkweixin", true);
        stateData.put("codeUnbindWorkweixin", code);
        stateData.put("codeUnbindWorkweixinCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);

        UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData>(0, "发送成功", data);
        return response;

    }

    // Last unbind step: verifies the code and, if it matches and is fresh, deletes the user's
    // workweixin binding in the same request.
    @ApiOperation(value = "解绑企业微信 - 验证验证码并解绑", notes = "解绑企业微信 - 验证验证码并解绑", nickname = "personalSecurityCenterUserFederationWorkweixinCheckCodeUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> checkCodeUnbindWorkweixin(@RequestBody UserFederationWorkweixinCheckCodeUnbindWorkweixinRequest userSecurityMobileCheckCodeUnbindWorkweixinRequest) {

        // The audit entry is written before the nonce or the code is checked, so it is recorded
        // for every call, including calls rejected below.
        String logContent = "解绑第三方账号,【企业微信】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1], null, null);

        String nonce = userSecurityMobileCheckCodeUnbindWorkweixinRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String code = userSecurityMobileCheckCodeUnbindWorkweixinRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean isOk = NonceUtil.verify(nonce, originStateData);
        if (!isOk) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }

        // This step requires a successful send in the current attempt rather than the init flag.
        if (!originStateData.containsKey("sendCodeUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCodeUnbindWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }

        int errorTimes = 0;
        if (originStateData.containsKey("errorTimesUnbindWorkweixin")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindWorkweixin")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        // 验证userId
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // next step - 3
        int step = 3;

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData();

        // 校验验证码是否正确
        String originCodeUnbindWorkweixin = String.valueOf(originStateData.get("codeUnbindWorkweixin"));
        // Same order and case-insensitive comparison as checkCode. Example: with the counter at 2,
        // a wrong code raises it to 3, returns the too-many-failures message, and the next call
        // with the returned nonce throws at the counter check.
        if (!code.equalsIgnoreCase(originCodeUnbindWorkweixin)) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindWorkweixin", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesUnbindWorkweixin", errorTimes);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage((errorTimes==3?"验证失败次数过多，请重新验证":"验证失败，验证码错误"));

            responseCode = 1;
            message = (errorTimes==3?"验证失败次数过多，请重新验证":"验证失败，验证码错误");
            DefaultApiResponse<UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData>(responseCode, message, data);
            return response;
        }

        // 校验验证码是否过期
        long originCodeUnbindWorkweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindWorkweixinCreatedAt")));
        if ((System.currentTimeMillis() - originCodeUnbindWorkweixinCreatedAt) > (5*60*1000)) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindWorkweixin", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesUnbindWorkweixin", errorTimes);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage((errorTimes==3?"验证失败次数过多，请重新验证":"验证失败，验证码过期"));

            responseCode = 1;
            message = (errorTimes==3?"验证失败次数过多，请重新验证":"验证失败，验证码过期");
            DefaultApiResponse<UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData>(responseCode, message, data);
            return response;
        }

        // 紧接着去解绑
        data.setStep(0);

        // The binding is looked up with the id and uid of the User loaded above, not with the
        // session userId string.
        Federation federation = federationService.load(user.getId(), user.getUid(), "workweixin");

        // A missing binding is reported as success, so repeating the unbind returns success again.
        if (federation == null) {
            data.setMessage("解绑成功");
            responseCode = 0;
            message = "解绑成功";
        } else {
            // 执行解绑
            boolean ret = federationService.deleteByFederatedTypeUserId("workweixin", user.getId(), user.getUid(), federation.getFederatedId());

            if (ret) {
                data.setMessage("解绑成功");
                responseCode = 0;
                message = "解绑成功";
            } else {
                data.setMessage("解绑失败");
                responseCode = 1;
                message = "解绑失败";
            }
        }

        DefaultApiResponse<UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData>(responseCode, message, data);
        return response;
    }
}
