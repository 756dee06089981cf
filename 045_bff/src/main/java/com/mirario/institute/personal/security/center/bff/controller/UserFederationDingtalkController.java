/*
 * Runs a nonce-driven, multi-request REST flow that binds the current user's account to the
 * "dingtalk" federation type or removes that binding, after the user proves identity with a code
 * sent to a secure phone or email. No flow state is kept on the server: every handler rebuilds its
 * state map from the incoming nonce with NonceUtil.verify, checks the flags an earlier step wrote,
 * adds its own entries and returns a fresh nonce from NonceUtil.generate. Binding needs
 * initDingtalk, then sendCode, then checkCode, then bindDingtalk. Unbinding needs
 * initUnbindDingtalk, then sendCodeUnbindDingtalk, then checkCodeUnbindDingtalk. Each step also
 * requires that the userId stored in the nonce equals the logged-in user.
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
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkBindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkCheckCodeUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkSendCodeUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkBindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkCheckCodeUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkInitDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkInitUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkSendCodeUnbindDingtalkResponseData;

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
 * Every handler below reads the caller from CurrentUserUtil rather than from the request body, so
 * a nonce is only usable by the user it was issued to.
 */
@LicenseControlSwitch(funcs = "A-02-03")
@Api(value = "user-federation-dingtalk", tags = {"user-federation-dingtalk"}, description = "保护接口 - 用户的联合登录信息 - 钉钉")
@RestController
@RequestMapping("/api/v1/user/federation/dingtalk")
public class UserFederationDingtalkController {

    // Loads the User record, whose name fills the message templates and whose uid is stored on
    // Federation rows.
    @Autowired
    private UserService userService;

    // Provides the Safety record holding the user's secure phone and secure email, which are the
    // only two delivery targets for codes.
    @Autowired
    private SafetyService safetyService;

    // Reads and writes Federation rows keyed by federated type, federated id and the user's id/uid
    // pair.
    @Autowired
    private FederationService federationService;

    // Configured message texts, each with an inline default; {name}, {code} and, for SMS, {prefix}
    // are the placeholders the handlers fill.
    @Value("${email.template.userFederationDingtalkSendCode:{name}：您正在绑定钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationDingtalkSendCode;
    @Value("${email.template.userFederationDingtalkSendCodeUnbindDingtalk:{name}：您正在解绑钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationDingtalkSendCodeUnbindDingtalk;
    @Value("${sms.template.userFederationDingtalkSendCode:{prefix}{name}：您正在绑定钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationDingtalkSendCode;
    @Value("${sms.template.userFederationDingtalkSendCodeUnbindDingtalk:{prefix}{name}：您正在解绑钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationDingtalkSendCodeUnbindDingtalk;

    // Property keys matching the @Value keys above; each is passed to TemplateUtil.replaceParams
    // together with its resolved text.
    private String emailTemplateCodeUserFederationDingtalkSendCode = "email.template.userFederationDingtalkSendCode";
    private String emailTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk = "email.template.userFederationDingtalkSendCodeUnbindDingtalk";
    private String smsTemplateCodeUserFederationDingtalkSendCode = "sms.template.userFederationDingtalkSendCode";
    private String smsTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk = "sms.template.userFederationDingtalkSendCodeUnbindDingtalk";

    // Initialised to empty and overridden by the property when present, so SMS texts carry no
    // prefix unless one is configured.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Receives the audit entries written when a bind completes or an unbind is attempted.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Has no default value, so the property must be configured; checkCode builds the federated
    // login URL from it.
    @Value("${cas.server.prefix}")
    private String casServerPrefix;

    // Turns the federatedCode returned by the external login into a FederatedUserInfo with the
    // federated id and display name.
    @Autowired
    private FederatedService federatedService;

    // Starts the bind flow by issuing a nonce that carries the caller's userId, step 1 and
    // initDingtalk=true. sendCode and checkCode both reject any nonce without that flag.
    @ApiOperation(value = "绑定钉钉 - 0 初始化", notes = "绑定钉钉 - 0 初始化", nickname = "personalSecurityCenterUserFederationDingtalkInitDingtalk")
    @RequestMapping(method = RequestMethod.GET, path="/initDingtalk")
    public DefaultApiResponse<UserFederationDingtalkInitDingtalkResponseData> initDingtalk() {
        // step - 1
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initDingtalk", true);
        // The state map is packed into the nonce, and this nonce is the only thing the client must
        // send back for the next step.
        String newNonce = NonceUtil.generate(stateData);
        UserFederationDingtalkInitDingtalkResponseData data = new UserFederationDingtalkInitDingtalkResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        // Tells the client whether the SMS channel can be addressed by username, so it can choose
        // which checkType to offer.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        DefaultApiResponse<UserFederationDingtalkInitDingtalkResponseData> response = new DefaultApiResponse<UserFederationDingtalkInitDingtalkResponseData>(0, "初始化成功", data);
        return response;
    }

    // Bind step 1.0. Verifies the init nonce, applies the retry and rate limits, sends a
    // 4-character code through the chosen channel, and returns a new nonce carrying the code and
    // its send time. Business failures return code 1 with a fresh nonce. Malformed or invalid
    // input throws DefaultErrorException.
    @ApiOperation(value = "绑定钉钉 - 1.0 发送验证码", notes = "绑定钉钉 - 1.0 发送验证码", nickname = "personalSecurityCenterUserFederationDingtalkSendCode")
    @RequestMapping(method = RequestMethod.POST, path="/sendCode", consumes="application/json;charset=UTF-8", produces="application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> sendCode(@RequestBody UserFederationDingtalkSendCodeRequest userFederationDingtalkSendCodeRequest) {
        String nonce = userFederationDingtalkSendCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        String checkType = userFederationDingtalkSendCodeRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        // verify fills the empty map with the state the nonce was generated from. A false result
        // means the nonce was not accepted and no state can be trusted.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }
        // step - 1
        if (!originStateData.containsKey("initDingtalk") || !Boolean.valueOf(String.valueOf(originStateData.get("initDingtalk")))) {
            // Reached when the nonce did not come from initDingtalk or a later bind step, so an
            // unbind nonce cannot enter the bind flow.
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
        }
        // errorTimes is raised by failed checkCode calls and carried forward in every later nonce.
        // Resending a code does not reset it, so after three failures this nonce chain is dead and
        // the flow must restart from initDingtalk.
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        // String.valueOf turns a missing userId into the text "null", which never equals a real
        // id, so that case fails here as a mismatch.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }
        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = this.safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // This is the same map instance as originStateData, not a copy. Every key from earlier
        // steps, including errorTimes, code and codeCreatedAt, is kept in the new nonce.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);
        long now = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // Rate limit of 60000 ms between sends. Example: a code sent at t=0 and a retry at t=40000
        // give 40000 < 60000, so the call is refused, but it still gets a new nonce that keeps the
        // old code valid. A retry at t=61000 proceeds. The -1 default skips this check on the
        // first send.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 1*60*1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserFederationDingtalkSendCodeResponseData data = new UserFederationDingtalkSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> response = new DefaultApiResponse<UserFederationDingtalkSendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        String code = null;
        // The code is generated before the channel is known, and it is only stored in the state if
        // sending succeeds.
        code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile":
                // The communicator result, not the raw secure phone, is the delivery target. An
                // empty result is treated as having no secure phone.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // Records the failed send in the new nonce. The init flag stays set, so the
                    // client can retry with the other checkType.
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationDingtalkSendCodeResponseData data = new UserFederationDingtalkSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> response = new DefaultApiResponse<UserFederationDingtalkSendCodeResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // 短信模板
                Map<String, String> smsTplParams = new HashMap<>();
                // The SMS parameters include prefix and username; the email parameters below leave
                // them out, so their templates cannot use them.
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定钉钉");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // The operation value is supplied, but the default template texts have no
                // {operation} placeholder; it only matters for configured templates that use it.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationDingtalkSendCode, smsTemplateUserFederationDingtalkSendCode, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationDingtalkSendCodeResponseData data = new UserFederationDingtalkSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> response = new DefaultApiResponse<UserFederationDingtalkSendCodeResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                // 邮件模板
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定钉钉");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationDingtalkSendCode, emailTemplateUserFederationDingtalkSendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                // Any checkType other than "mobile" or "emailAddress" throws. No code is stored,
                // so the incoming nonce stays usable.
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.checkType.not.support");
        }
        // These three entries are what checkCode compares against. codeCreatedAt is read again
        // here, after sending, so the 5-minute validity starts once delivery has returned.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        UserFederationDingtalkSendCodeResponseData data = new UserFederationDingtalkSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> response = new DefaultApiResponse<UserFederationDingtalkSendCodeResponseData>(0, "发送成功", data);
        return response;
    }

    // Bind step 1.1. Compares the submitted code with the one carried in the nonce and checks its
    // age. It either counts a failure and sends the client back to step 1, or sets checkCode=true
    // and returns the federated login URL for step 2.
    @ApiOperation(value = "绑定钉钉 - 1.1 验证验证码", notes = "绑定钉钉 - 1.1 验证验证码", nickname = "personalSecurityCenterUserFederationDingtalkCheckCode")
    @RequestMapping(method = RequestMethod.POST, path="/checkCode", consumes="application/json;charset=UTF-8", produces="application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkCheckCodeResponseData> checkCode(@RequestBody UserFederationDingtalkCheckCodeRequest userFederationDingtalkCheckCodeRequest) {
        String nonce = userFederationDingtalkCheckCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        String code = userFederationDingtalkCheckCodeRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }
        // step - 1
        if (!originStateData.containsKey("initDingtalk") || !Boolean.valueOf(String.valueOf(originStateData.get("initDingtalk")))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
        }
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        // This refuses the call only after three failures have already been recorded. The third
        // failure itself is still answered normally, with the "too many" message.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }
        // Step 2 is the value reported on success; both failure branches lower it to 1.
        int step = 2;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }
        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserFederationDingtalkCheckCodeResponseData data = new UserFederationDingtalkCheckCodeResponseData();
        // The comparison ignores case, so a code sent as "aB3x" also matches "AB3X".
        String originCode = String.valueOf(originStateData.get("code"));
        if (!code.equalsIgnoreCase(originCode)) {
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", false);
            // Wrong codes and expired codes both count toward the limit. Example: starting from
            // errorTimes=1, a wrong code gives 2 and the plain error message; the next wrong code
            // gives 3 and the "too many" message; any later call with that nonce is then refused
            // by the check above.
            errorTimes++;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            // Only reached when the code matched, which needs a code from sendCode, so
            // codeCreatedAt is present alongside it.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // Codes live 300000 ms. Example: a code sent at t=0 and checked at t=300001 is
            // expired, while a check at t=300000 still passes because the test is strictly
            // greater.
            if ((System.currentTimeMillis() - originCodeCreatedAt) > 5*60*1000) {
                // 超时
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimes++;
                stateData.put("errorTimes", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            } else {
                // The client is sent to this CAS federation endpoint for the "dingtalk" type; the
                // federatedCode that bindDingtalk needs comes back from that login.
                String federatedUrl = this.casServerPrefix + "/federation/federated/" + "dingtalk";

                stateData.put("userId", userId);
                stateData.put("step", step);
                // checkCode=true is the only flag bindDingtalk accepts, and it is written only on
                // this successful branch.
                stateData.put("checkCode", true);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                responseCode = 0;
                message = "验证成功";
                data.setFederatedUrl(federatedUrl);
            }
        }
        DefaultApiResponse<UserFederationDingtalkCheckCodeResponseData> response = new DefaultApiResponse<UserFederationDingtalkCheckCodeResponseData>(responseCode, message, data);
        return response;
    }

    // Bind step 2. Needs a nonce with checkCode=true and a federatedCode from the external login,
    // resolves it to a federated id and name, and creates or updates this user's "dingtalk"
    // Federation row. No new nonce is returned, so a success ends the flow.
    @ApiOperation(value = "绑定钉钉 - 2 绑定", notes = "绑定钉钉 - 2 绑定", nickname = "personalSecurityCenterUserFederationDingtalkBindDingtalk")
    @RequestMapping(method = RequestMethod.POST, path="/bindDingtalk", consumes="application/json;charset=UTF-8", produces="application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkBindDingtalkResponseData> bindDingtalk(@RequestBody UserFederationDingtalkBindDingtalkRequest userFederationDingtalkBindDingtalkRequest) {
        String nonce = userFederationDingtalkBindDingtalkRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        String federatedCode = userFederationDingtalkBindDingtalkRequest.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }
        // step - 2
        if (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
            // A nonce from a failed checkCode carries checkCode=false and is also refused here.
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
        }
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }
        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // verified success
        UserFederationDingtalkBindDingtalkResponseData data = new UserFederationDingtalkBindDingtalkResponseData();

        // 绑定操作日志
        FederatedUserInfo federatedUserInfo = this.federatedService.federatedUserInfo(federatedCode);
        // The federatedCode is exchanged once per call; federatedId is the key that finds an
        // existing binding, and the name is stored as federatedInfo and used in the audit text.
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String logContent = "绑定第三方账号,【钉钉】【" + federatedInfo + "】";
        // The audit entry is written as soon as the federated identity is resolved, before the
        // ownership check below decides whether binding will go ahead. Stack frame 1 is this
        // handler's own frame, passed as the log origin.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
                DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        String userNo = user.getUid();
        // Looks up whoever already holds this federated id, so one federated account cannot stay
        // bound to two users.
        Federation federationBinded = this.federationService.loadByFederatedTypeId("dingtalk", federatedId);
        // The row counts as another user's only if both userNo and userId differ. Example: a row
        // with userId "u9" and userNo "n9", seen by user "u1"/"n1", is foreign; a row with
        // "u1"/"n9" is treated as this user's own and left for the upsert below.
        if (federationBinded != null && !userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
            User userById = this.userService.getUser(federationBinded.getUserId());
            User userByUid = this.userService.findUserByUid(federationBinded.getUserNo());
            // The owner is looked up by id and by uid. If either one still exists, the binding is
            // refused with step 1 and the stored row is left unchanged.
            if (userById != null || userByUid != null) {
                // 绑定失败，该钉钉帐号已经绑定了其他用户
                data.setStep(1);
                data.setMessage("绑定失败，该钉钉帐号已经绑定了其他用户");
                DefaultApiResponse<UserFederationDingtalkBindDingtalkResponseData> response = new DefaultApiResponse<UserFederationDingtalkBindDingtalkResponseData>(1, "绑定失败", data);
                return response;
            }
            // The owning user no longer exists under either key, so the row is removed and the
            // federated id can move to the current user.
            this.federationService.delete(federationBinded.getId());
        }
        // At most one "dingtalk" row per user is maintained. An existing row is overwritten with
        // the new federated id and name, so rebinding replaces the old federated account instead
        // of adding a second row.
        Federation federation = this.federationService.loadByFederatedTypeUser("dingtalk", userId, userNo);
        if (federation == null) {
            federation = new Federation();
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedType("dingtalk");
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(federatedInfo);
            this.federationService.create(federation);
        } else {
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(federatedInfo);
            this.federationService.update(federation);
        }
        // Step 0 marks the flow as finished.
        data.setStep(0);
        data.setMessage("绑定成功");
        DefaultApiResponse<UserFederationDingtalkBindDingtalkResponseData> response = new DefaultApiResponse<UserFederationDingtalkBindDingtalkResponseData>(0, "绑定成功", data);
        return response;
    }

    // Starts the unbind flow. It uses a separate flag, initUnbindDingtalk, so an unbind nonce and
    // a bind nonce cannot stand in for each other.
    @ApiOperation(value = "解绑钉钉 - 0 初始化", notes = "解绑钉钉 - 0 初始化", nickname = "personalSecurityCenterUserFederationDingtalkInitUnbindDingtalk")
    @RequestMapping(method = RequestMethod.GET, path="/initUnbindDingtalk")
    public DefaultApiResponse<UserFederationDingtalkInitUnbindDingtalkResponseData> initUnbindDingtalk() {
        // step - 1
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initUnbindDingtalk", true);
        String newNonce = NonceUtil.generate(stateData);
        UserFederationDingtalkInitUnbindDingtalkResponseData data = new UserFederationDingtalkInitUnbindDingtalkResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        DefaultApiResponse<UserFederationDingtalkInitUnbindDingtalkResponseData> response = new DefaultApiResponse<UserFederationDingtalkInitUnbindDingtalkResponseData>(0, "初始化成功", data);
        return response;
    }

    // Unbind step 1.0. This mirrors sendCode, but every state key has an UnbindDingtalk suffix, so
    // the retry counter, the stored code and the send timestamp are kept apart from those of the
    // bind flow.
    @ApiOperation(value = "解绑钉钉 - 1.0 发送验证码", notes = "解绑钉钉 - 1.0 发送验证码", nickname = "personalSecurityCenterUserFederationDingtalkSendCodeUnbindDingtalk")
    @RequestMapping(method = RequestMethod.POST, path="/sendCodeUnbindDingtalk", consumes="application/json;charset=UTF-8", produces="application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> sendCodeUnbindDingtalk(@RequestBody UserFederationDingtalkSendCodeUnbindDingtalkRequest userFederationDingtalkSendCodeUnbindDingtalkRequest) {
        String nonce = userFederationDingtalkSendCodeUnbindDingtalkRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        String checkType = userFederationDingtalkSendCodeUnbindDingtalkRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }
        // step - 1
        if (!originStateData.containsKey("initUnbindDingtalk") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindDingtalk")))) {
            // Only nonces from initUnbindDingtalk, or from later unbind steps that carry the flag
            // forward, get past this check.
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
        }
        int errorTimes = 0;
        // Uses the unbind counter, which is incremented only by checkCodeUnbindDingtalk. Three
        // recorded failures block any further sends on this nonce chain.
        if (originStateData.containsKey("errorTimesUnbindDingtalk")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindDingtalk")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }
        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = this.safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);
        long now = System.currentTimeMillis();
        long codeUnbindDingtalkCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindDingtalkCreatedAt")) {
            codeUnbindDingtalkCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindDingtalkCreatedAt")));
        }
        // Same 60000 ms resend window as the bind flow, measured from codeUnbindDingtalkCreatedAt.
        if (codeUnbindDingtalkCreatedAt > 0 && Math.abs(now - codeUnbindDingtalkCreatedAt) < 1*60*1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new UserFederationDingtalkSendCodeUnbindDingtalkResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }
        String code = null;
        code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile":
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // Setting this to false makes checkCodeUnbindDingtalk refuse the returned
                    // nonce, even if an earlier successful send had set it to true.
                    stateData.put("sendCodeUnbindDingtalk", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new UserFederationDingtalkSendCodeUnbindDingtalkResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // 短信模板
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑钉钉");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // Uses the unbind template key and text, so bind and unbind messages can be
                // configured separately.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk, smsTemplateUserFederationDingtalkSendCodeUnbindDingtalk, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeUnbindDingtalk", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new UserFederationDingtalkSendCodeUnbindDingtalkResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                // 邮件模板
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑钉钉");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk, emailTemplateUserFederationDingtalkSendCodeUnbindDingtalk, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.checkType.not.support");
        }
        // sendCodeUnbindDingtalk=true is the flag checkCodeUnbindDingtalk requires. The code and
        // its timestamp are stored under unbind-specific keys.
        stateData.put("sendCodeUnbindDingtalk", true);
        stateData.put("codeUnbindDingtalk", code);
        stateData.put("codeUnbindDingtalkCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        UserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new UserFederationDingtalkSendCodeUnbindDingtalkResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData>(0, "发送成功", data);
        return response;
    }

    // Unbind step 1.1. Checks the code from the unbind nonce and its 300000 ms lifetime, and on
    // success deletes the user's "dingtalk" Federation row in the same call, because there is no
    // separate unbind step.
    @ApiOperation(value = "解绑钉钉 - 1.1 验证验证码并解绑", notes = "解绑钉钉 - 1.1 验证验证码并解绑", nickname = "personalSecurityCenterUserFederationDingtalkCheckCodeUnbindDingtalk")
    @RequestMapping(method = RequestMethod.POST, path="/checkCodeUnbindDingtalk", consumes="application/json;charset=UTF-8", produces="application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkCheckCodeUnbindDingtalkResponseData> checkCodeUnbindDingtalk(@RequestBody UserFederationDingtalkCheckCodeUnbindDingtalkRequest userSecurityMobileCheckCodeUnbindDingtalkRequest) {
        // 解绑操作日志
        String logContent = "解绑第三方账号,【钉钉】";
        // The audit entry is sent on every call to this endpoint, before the nonce or the code is
        // examined, so it is also written for requests that fail the checks below.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
                DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        String nonce = userSecurityMobileCheckCodeUnbindDingtalkRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        String code = userSecurityMobileCheckCodeUnbindDingtalkRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }
        // step - 1
        if (!originStateData.containsKey("sendCodeUnbindDingtalk") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCodeUnbindDingtalk")))) {
            // The send flag is required here, so a nonce from initUnbindDingtalk alone, or from a
            // failed send, cannot reach the code comparison.
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
        }
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimesUnbindDingtalk")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindDingtalk")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }
        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // Failures report step 3 and, unlike checkCode, do not send the client back to step 1. The
        // success branch overrides this with step 0.
        int step = 3;
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserFederationDingtalkCheckCodeUnbindDingtalkResponseData data = new UserFederationDingtalkCheckCodeUnbindDingtalkResponseData();
        String originCodeUnbindDingtalk = String.valueOf(originStateData.get("codeUnbindDingtalk"));
        // Case-insensitive comparison against the unbind code. A mismatch raises
        // errorTimesUnbindDingtalk; the third failure yields the "too many" message, and later
        // calls with that nonce are refused.
        if (!code.equalsIgnoreCase(originCodeUnbindDingtalk)) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindDingtalk", false);
            errorTimes++;
            stateData.put("errorTimesUnbindDingtalk", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            // Reached only after a code match, which requires an earlier successful unbind send
            // that stored this timestamp.
            long originCodeUnbindDingtalkCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindDingtalkCreatedAt")));
            if ((System.currentTimeMillis() - originCodeUnbindDingtalkCreatedAt) > 5*60*1000) {
                // 超时
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindDingtalk", false);
                errorTimes++;
                stateData.put("errorTimesUnbindDingtalk", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            } else {
                // From here the response carries no new nonce; the flow ends whether the delete
                // succeeds or not.
                data.setStep(0);
                // With no "dingtalk" row for this user, the call still reports success, so
                // unbinding an account that is not bound is not an error.
                Federation federation = this.federationService.load(user.getId(), user.getUid(), "dingtalk");
                if (federation == null) {
                    data.setMessage("解绑成功");
                    responseCode = 0;
                    message = "解绑成功";
                } else {
                    // The delete is narrowed by the federated id read just above, and its boolean
                    // result alone decides between success and failure.
                    boolean ret = this.federationService.deleteByFederatedTypeUserId("dingtalk", user.getId(), user.getUid(), federation.getFederatedId());
                    if (ret) {
                        data.setMessage("解绑成功");
                        responseCode = 0;
                        message = "解绑成功";
                    } else {
                        // A false return from the delete is reported as code 1, and the row may
                        // still exist.
                        data.setMessage("解绑失败");
                        responseCode = 1;
                        message = "解绑失败";
                    }
                }
            }
        }
        // responseCode and message were set by exactly one branch above; 0 means the unbind is
        // complete and 1 covers every failure.
        DefaultApiResponse<UserFederationDingtalkCheckCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<UserFederationDingtalkCheckCodeUnbindDingtalkResponseData>(responseCode, message, data);
        return response;
    }
}
