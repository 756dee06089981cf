/*
 * Lets the signed-in user bind or unbind an Alipay federated login after proving identity with a
 * one-time code sent to the account's secure phone or email. Each flow is a chain of calls: init,
 * send code, check code, and then bind for the binding flow. The controller keeps no per-flow
 * fields. Every response carries a nonce built by NonceUtil.generate from a state map, and the
 * next call passes it back so NonceUtil.verify can refill that map. Flags in the map (initAlipay,
 * checkCode, initUnbindAlipay, sendCodeUnbindAlipay) decide which step may run, and the stored
 * user id ties the chain to one user. Binding and unbinding use separate keys for the code, its
 * timestamp and the error counter, so their limits do not mix.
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
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayBindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayCheckCodeUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipaySendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipaySendCodeUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayBindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayCheckCodeUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayInitAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayInitUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipaySendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipaySendCodeUnbindAlipayResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every endpoint reads the caller's id from CurrentUserUtil, so a flow belongs to whoever was
 * signed in when it started. Every rejection is thrown as a DefaultErrorException with status 500
 * and a message key. Outcomes the client can recover from, such as a throttled send or a wrong
 * code, instead come back as a normal response with code 1.
 */
@LicenseControlSwitch(funcs = "A-02-03")
@Api(value="user-federation-alipay", tags = "user-federation-alipay", description = "保护接口 - 用户的联合登录信息 - 支付宝")
@RestController
@RequestMapping(value = "/api/v1/user/federation/alipay")
public class UserFederationAlipayController {

    /**
     * Each step after init loads the current user to confirm it still exists. bindAlipay also uses
     * it to test whether the owner of a conflicting Alipay binding still exists.
     */
    @Autowired
    private UserService userService;

    /**
     * Only the two send-code steps read the safety record, which holds the secure phone and email;
     * a missing record aborts the request.
     */
    @Autowired
    private SafetyService safetyService;

    /**
     * Holds the user-to-Alipay links that bindAlipay creates, updates or deletes and that
     * checkCodeUnbindAlipay loads and deletes.
     */
    @Autowired
    private FederationService federationService;

    /**
     * The text after the colon in each placeholder is used when the property is unset; it has
     * {name} and {code} slots, filled from the maps built in the send-code methods. Both default
     * texts state a five-minute validity, which matches the 300000 ms expiry check in the
     * check-code steps.
     */
    @Value("${email.template.userFederationAlipaySendCode:{name}：您正在绑定支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationAlipaySendCode;
    @Value("${email.template.userFederationAlipaySendCodeUnbindAlipay:{name}：您正在解绑支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationAlipaySendCodeUnbindAlipay;

    /**
     * The SMS variants add a {prefix} slot, which is filled from smsPrefix; otherwise they match
     * the email defaults.
     */
    @Value("${sms.template.userFederationAlipaySendCode:{prefix}{name}：您正在绑定支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationAlipaySendCode;
    @Value("${sms.template.userFederationAlipaySendCodeUnbindAlipay:{prefix}{name}：您正在解绑支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationAlipaySendCodeUnbindAlipay;

    private String emailTemplateCodeUserFederationAlipaySendCode = "email.template.userFederationAlipaySendCode";
    private String emailTemplateCodeUserFederationAlipaySendCodeUnbindAlipay = "email.template.userFederationAlipaySendCodeUnbindAlipay";
    private String smsTemplateCodeUserFederationAlipaySendCode = "sms.template.userFederationAlipaySendCode";
    private String smsTemplateCodeUserFederationAlipaySendCodeUnbindAlipay = "sms.template.userFederationAlipaySendCodeUnbindAlipay";

    /**
     * Both the placeholder default and the initializer give an empty string, so the SMS prefix is
     * empty when the property is not set.
     */
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    /**
     * Audit logging. bindAlipay writes its entry once the federated identity is resolved but
     * before the conflict checks. checkCodeUnbindAlipay writes its entry before any validation, so
     * that entry appears even for requests that are rejected later.
     */
    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * Has no placeholder default, so Spring cannot build this controller unless cas.server.prefix
     * is configured. checkCode appends /federation/federated/alipay to it; with prefix P the
     * client is sent to P/federation/federated/alipay.
     */
    @Value("${cas.server.prefix}")
    private String casServerPrefix;

    /**
     * In bindAlipay it turns the authorization code returned from the Alipay login round trip into
     * the federated id and display name.
     */
    @Autowired
    private FederatedService federatedService;

    /**
     * Starts the binding flow without loading the user. The first nonce carries the caller's id,
     * step 1 and initAlipay=true, which sendCode and checkCode both require. The response also
     * tells the client whether SMS can be sent by username, as MobileCommunicatorToolkit reports.
     */
    @ApiOperation(value="绑定支付宝 - 0 初始化", notes="绑定支付宝 - 0 初始化", nickname="personalSecurityCenterUserFederationAlipayInitAlipay")
    @RequestMapping(method = RequestMethod.GET, path="/initAlipay")
    public DefaultApiResponse<UserFederationAlipayInitAlipayResponseData> initAlipay() {
        // 当前状态步骤
        int step = 1;
        // 当前用户 ID
        String userId = CurrentUserUtil.currentUserId();
        // 临时上下文状态
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initAlipay", true);
        // 生成 nonce
        String newNonce = NonceUtil.generate(stateData);

        UserFederationAlipayInitAlipayResponseData data = new UserFederationAlipayInitAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<UserFederationAlipayInitAlipayResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    /**
     * Sends a binding code. The new nonce it returns must be used for the next call, because the
     * code and its send time live only in the state that the nonce carries.
     */
    @ApiOperation(value="绑定支付宝 - 1.0 发送验证码", notes="绑定支付宝 - 1.0 发送验证码", nickname="personalSecurityCenterUserFederationAlipaySendCode")
    @RequestMapping(method = RequestMethod.POST, path="/sendCode", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
            MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
    public DefaultApiResponse<UserFederationAlipaySendCodeResponseData> sendCode(@RequestBody UserFederationAlipaySendCodeRequest userFederationAlipaySendCodeRequest) {
        // nonce 状态票据
        String nonce = userFederationAlipaySendCodeRequest.getNonce();
        // checkType
        String checkType = userFederationAlipaySendCodeRequest.getCheckType();

        // Missing inputs are rejected before the nonce is verified. A null checkType must be
        // stopped here, since the string switch below would throw NullPointerException on null.
        if (nonce == null || nonce.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        if (checkType == null || checkType.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // verify fills this map. It is later reused as stateData, so every put below changes the
        // same map the next nonce is built from, carrying forward any counter, code and timestamp
        // already present.
        Map<String, Object> originStateData = new HashMap<>();
        // 验证校验 nonce，并且将原 context 返回给 originStateData
        if (!NonceUtil.verify(nonce, originStateData)) {
            // 非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        // The flag is read through String.valueOf and then Boolean.valueOf, so it counts only if
        // its text is "true" (ignoring case). A missing key or any other value is treated as a
        // wrong step.
        if (!(originStateData.containsKey("initAlipay") && Boolean.valueOf(String.valueOf(originStateData.get("initAlipay"))))) {
            // 非法状态
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }

        // The counter is the one checkCode increments. After three wrong or expired codes the
        // carried value is 3, and this nonce chain can no longer get a code; only a fresh
        // initAlipay starts a new state without the counter.
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // 当前状态步骤
        int step = 1;
        // 当前用户 ID
        String userId = CurrentUserUtil.currentUserId();
        // 原始用户 ID
        String originUserId = String.valueOf(originStateData.get("userId"));
        // A valid nonce issued to another account is refused. If the map has no userId,
        // String.valueOf yields the text "null", which never equals a real id.
        if (!userId.equals(originUserId)) {
            // 非法用户
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        // The user's name fills the {name} slot of the message templates.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // The secure phone and email come from this record, so it must exist before either channel
        // is tried.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // 状态上下文数据
        Map<String, Object> stateData = originStateData;
        // Writing the id and step here means they are in the nonce even on the early returns
        // below.
        stateData.put("userId", userId);
        stateData.put("step", step);

        // 判断之前是否发送过验证码的防重请求的时间戳，有效期1分钟
        long now = System.currentTimeMillis();
        // A value of -1 means no code has been sent in this chain, and the throttle test below
        // skips it.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // Example: a code sent at T and a retry at T+30000 gives 30000 < 60000, so nothing is
        // sent. A new nonce is returned with the old code and timestamp unchanged, and the earlier
        // code stays valid. Math.abs also throttles when the stored time is ahead of the server
        // clock.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60000) {
            // 有1分钟内的重发请求，不发送
            String newNonce = NonceUtil.generate(stateData);
            UserFederationAlipaySendCodeResponseData data = new UserFederationAlipaySendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // 生成随机码
        String code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile": {
                // The address comes from MobileCommunicatorToolkit, which is given both the secure
                // phone and the username. An empty result means the code cannot be sent to a
                // phone.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // sendCode=false is recorded and a usable nonce is still returned, so the
                    // client can retry with email. No timestamp is set, so that retry is not
                    // throttled.
                    stateData.put("sendCode", false);
                    // 生成新的 nonce
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationAlipaySendCodeResponseData data = new UserFederationAlipaySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // operation and username are passed as well, although the default SMS template
                // refers only to prefix, name and code.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定支付宝");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationAlipaySendCode, smsTemplateUserFederationAlipaySendCode, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            }
            case "emailAddress": {
                // Email uses the secure address as stored, without passing through the mobile
                // toolkit.
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCode", false);
                    // 生成新的 nonce
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationAlipaySendCodeResponseData data = new UserFederationAlipaySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                // The email map has no prefix or username entries, unlike the SMS map.
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定支付宝");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationAlipaySendCode, emailTemplateUserFederationAlipaySendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            }
            // Any other check type aborts. This happens before the code or timestamp is put into
            // the state, so nothing is recorded.
            default: {
                // 不支持的验证方式
                throw new DefaultErrorException(500, "exception.user.federation.alipay.checkType.not.support");
            }
        }

        // These values are stored only after the message goes out. A new send replaces the
        // previous code, so an older code stops matching.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        // 设置时间戳，用于防重
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        // 生成新的 nonce
        String newNonce = NonceUtil.generate(stateData);

        UserFederationAlipaySendCodeResponseData data = new UserFederationAlipaySendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    /**
     * Checks a binding code. A correct, unexpired code returns a nonce with checkCode=true and the
     * federation URL for the Alipay login. A wrong or expired code returns step 1, with the error
     * counter raised by one in the new nonce.
     */
    @ApiOperation(value="绑定支付宝 - 1.1 验证验证码", notes="绑定支付宝 - 1.1 验证验证码", nickname="personalSecurityCenterUserFederationAlipayCheckCode")
    @RequestMapping(method = RequestMethod.POST, path="/checkCode", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
            MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
    public DefaultApiResponse<UserFederationAlipayCheckCodeResponseData> checkCode(@RequestBody UserFederationAlipayCheckCodeRequest userFederationAlipayCheckCodeRequest) {
        String nonce = userFederationAlipayCheckCodeRequest.getNonce();
        String code = userFederationAlipayCheckCodeRequest.getCode();

        if (nonce == null || nonce.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        if (code == null || code.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // 验证校验 nonce，并且将原 context 返回给 originStateData
        if (!NonceUtil.verify(nonce, originStateData)) {
            // 非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        // This step is gated on initAlipay, the same flag as sendCode, not on the sendCode flag.
        if (!(originStateData.containsKey("initAlipay") && Boolean.valueOf(String.valueOf(originStateData.get("initAlipay"))))) {
            // 非法状态
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }

        // This is the same counter that sendCode checks. Once it reaches 3, every later call on
        // this chain ends here.
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // 默认状态步骤
        int step = 2;
        // 当前用户 ID
        String userId = CurrentUserUtil.currentUserId();
        // 原始用户 ID
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            // 非法用户
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // 状态上下文数据
        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        UserFederationAlipayCheckCodeResponseData data = new UserFederationAlipayCheckCodeResponseData();

        // 原始随机码
        String originCode = String.valueOf(originStateData.get("code"));

        // The comparison ignores case, so a code typed in different letter case still matches.
        if (!code.equalsIgnoreCase(originCode)) {
            // 默认步骤
            step = 1;

            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", false);
            // Example: with errorTimes 2, a wrong code makes it 3 and the message switches to the
            // too-many-failures text. The next call with the returned nonce then fails the >= 3
            // check in either sendCode or checkCode.
            errorTimes++;
            stateData.put("errorTimes", errorTimes);
            // 生成 nonce
            String newNonce = NonceUtil.generate(stateData);

            // 验证码错误
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        }
        else {
            // The stored send time is read only after the code matches.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));

            // 300000 ms is five minutes. A code sent at T and checked at T+300001 is expired, and
            // it counts against the same three-attempt limit as a wrong code.
            if (System.currentTimeMillis() - originCodeCreatedAt > 300000) {
                // 默认步骤
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimes++;
                stateData.put("errorTimes", errorTimes);
                // 生成 nonce
                String newNonce = NonceUtil.generate(stateData);

                // 验证码过期
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            }
            else {
                // 成功
                // 联合登录地址
                String federatedUrl = new StringBuilder().append(casServerPrefix).append("/federation/federated/").append("alipay").toString();

                stateData.put("userId", userId);
                stateData.put("step", step);
                // checkCode=true is the one flag bindAlipay accepts; the code and the counter also
                // stay in the new nonce.
                stateData.put("checkCode", true);
                // 生成 nonce
                String newNonce = NonceUtil.generate(stateData);

                // 验证成功，跳转到联合登录
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");

                responseCode = 0;
                message = "验证成功";
                data.setFederatedUrl(federatedUrl);
            }
        }

        DefaultApiResponse<UserFederationAlipayCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * Completes binding with the authorization code the client got from the Alipay login. It
     * requires a nonce from a successful checkCode and issues no new nonce, so the flow ends here
     * with either step 0 or a conflict message.
     */
    @ApiOperation(value="绑定支付宝 - 2 绑定", notes="绑定支付宝 - 2 绑定", nickname="personalSecurityCenterUserFederationAlipayBindAlipay")
    @RequestMapping(method = RequestMethod.POST, path="/bindAlipay", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
            MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
    public DefaultApiResponse<UserFederationAlipayBindAlipayResponseData> bindAlipay(@RequestBody UserFederationAlipayBindAlipayRequest userFederationAlipayBindAlipayRequest) {
        // nonce 状态票据
        String nonce = userFederationAlipayBindAlipayRequest.getNonce();
        // 三方登录授权码
        String federatedCode = userFederationAlipayBindAlipayRequest.getFederatedCode();

        if (nonce == null || nonce.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        if (federatedCode == null || federatedCode.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // 验证校验 nonce，并且将原 context 返回给 originStateData
        if (!NonceUtil.verify(nonce, originStateData)) {
            // 非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        // Only a nonce with checkCode set to "true" gets in; every other nonce reaches the step
        // error at the end of the method.
        if (originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
            // 当前用户 ID
            String userId = CurrentUserUtil.currentUserId();
            // 原始用户 ID
            String originUserId = String.valueOf(originStateData.get("userId"));
            if (!userId.equals(originUserId)) {
                // 非法用户
                throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
            }

            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

            UserFederationAlipayBindAlipayResponseData data = new UserFederationAlipayBindAlipayResponseData();

            // 验证 federatedCode 并且返回用户信息
            FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);

            // 得到用户三方登录信息
            String federatedId = federatedUserInfo.getFederatedId();
            String federatedInfo = federatedUserInfo.getName();
            String logContent = "绑定第三方账号,【支付宝】【" + federatedInfo + "】";
            // The log text includes the Alipay display name. It is written before the conflict
            // checks, so it also appears when binding is refused below.
            authxLogCallback.sendAuthxLog(Level.GENERAL.name(),logContent, OperateType.UPDATE.name(),DataType.USER.name(), Thread.currentThread().getStackTrace()[1],null,null);

            // 用户的工号
            String userNo = user.getUid();

            // 验证已经绑定支付宝 alipay
            Federation federationBinded = federationService.loadByFederatedTypeId("alipay", federatedId);
            // Binding goes ahead if the Alipay id is unbound or already belongs to this user by
            // user number or by id. The empty branch means no action is needed before the upsert
            // below.
            if (federationBinded == null || userNo.equals(federationBinded.getUserNo()) || userId.equals(federationBinded.getUserId())) {
                // 可能是该支付宝的用户已经绑定过了
            }
            else {
                // 尝试获取 federationBinded 的关联用户
                User userById = userService.getUser(federationBinded.getUserId());
                User userByUid = userService.findUserByUid(federationBinded.getUserNo());

                // If either lookup finds a user, the Alipay account belongs to a live user and is
                // not taken over. The response returns step 1 and status 1, and the client must
                // have it unbound there first.
                if (userById != null || userByUid != null) {
                    // 无法覆盖绑定，给出提示信息，让其先解绑定
                    data.setStep(1);
                    data.setMessage("绑定失败，该支付宝帐号已经绑定了其他用户");

                    DefaultApiResponse<UserFederationAlipayBindAlipayResponseData> response = new DefaultApiResponse<>(1, "绑定失败", data);
                    return response;
                }
                else {
                    // 该绑定关系是无效的，应该删除该关系
                    federationService.delete(federationBinded.getId());
                }
            }

            // 验证用户已经绑定过 alipay
            Federation federation = federationService.loadByFederatedTypeUser("alipay", userId, userNo);
            if (federation == null) {
                federation = new Federation();
                federation.setUserId(userId);
                federation.setUserNo(userNo);
                federation.setFederatedType("alipay");
                federation.setFederatedId(federatedId);
                federation.setFederatedInfo(federatedInfo);
                federationService.create(federation);
            }
            else {
                federation.setUserId(userId);
                federation.setUserNo(userNo);
                federation.setFederatedId(federatedId);
                federation.setFederatedInfo(federatedInfo);
                federationService.update(federation);
            }

            // Step 0 marks the finished flow; the response has no nonce.
            data.setStep(0);
            data.setMessage("绑定成功");
            DefaultApiResponse<UserFederationAlipayBindAlipayResponseData> response = new DefaultApiResponse<>(0, "绑定成功", data);
            return response;
        }
        else {
            // 非法状态
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }
    }

    /**
     * Starts the unbinding flow. It stores initUnbindAlipay=true, which only sendCodeUnbindAlipay
     * accepts, and reports the same SMS-by-username flag as initAlipay.
     */
    @ApiOperation(value="解绑支付宝 - 0 初始化", notes="解绑支付宝 - 0 初始化", nickname="personalSecurityCenterUserFederationAlipayInitUnbindAlipay")
    @RequestMapping(method = RequestMethod.GET, path="/initUnbindAlipay")
    public DefaultApiResponse<UserFederationAlipayInitUnbindAlipayResponseData> initUnbindAlipay() {
        // 当前状态步骤
        int step = 1;
        // 当前用户 ID
        String userId = CurrentUserUtil.currentUserId();
        // 临时上下文状态
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initUnbindAlipay", true);
        // 生成 nonce
        String newNonce = NonceUtil.generate(stateData);

        UserFederationAlipayInitUnbindAlipayResponseData data = new UserFederationAlipayInitUnbindAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<UserFederationAlipayInitUnbindAlipayResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    /**
     * Same sequence as sendCode, with the unbinding keys. It stores the code under
     * codeUnbindAlipay, stamps it under codeUnbindAlipayCreatedAt and counts errors in
     * errorTimesUnbindAlipay, so a binding chain's counter or code has no effect here.
     */
    @ApiOperation(value="解绑支付宝 - 1.0 发送验证码", notes="解绑支付宝 - 1.0 发送验证码", nickname="personalSecurityCenterUserFederationAlipaySendCodeUnbindAlipay")
    @RequestMapping(method = RequestMethod.POST, path="/sendCodeUnbindAlipay", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
            MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
    public DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> sendCodeUnbindAlipay(@RequestBody UserFederationAlipaySendCodeUnbindAlipayRequest userFederationAlipaySendCodeUnbindAlipayRequest) {
        // nonce 状态票据
        String nonce = userFederationAlipaySendCodeUnbindAlipayRequest.getNonce();
        // checkType
        String checkType = userFederationAlipaySendCodeUnbindAlipayRequest.getCheckType();

        if (nonce == null || nonce.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        if (checkType == null || checkType.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // 验证校验 nonce，并且将原 context 返回给 originStateData
        if (!NonceUtil.verify(nonce, originStateData)) {
            // 非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        // Only a nonce from initUnbindAlipay, or one passed on from this step, carries this flag.
        if (!(originStateData.containsKey("initUnbindAlipay") && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindAlipay"))))) {
            // 非法状态
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }

        // Failures from checkCodeUnbindAlipay raise this counter; at 3, no further code can be
        // sent on this chain.
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimesUnbindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindAlipay")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        int step = 1; // 第 1 步，得到验证码
        // 当前用户 ID
        String userId = CurrentUserUtil.currentUserId();
        // 原始用户 ID
        String originUserId = String.valueOf(originStateData.get("userId"));
        // The nonce must belong to the current caller; a missing userId becomes the text "null"
        // and fails this test.
        if (!userId.equals(originUserId)) {
            // 非法用户
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // 状态上下文数据
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // 判断之前是否发送过验证码的防重请求的时间戳，有效期1分钟
        long now = System.currentTimeMillis();
        // -1 means no unbinding code has been sent yet, so the throttle does not apply.
        long codeUnbindAlipayCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindAlipayCreatedAt")) {
            codeUnbindAlipayCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindAlipayCreatedAt")));
        }
        // Within one minute of the last send, the same code and timestamp are passed on in a new
        // nonce and nothing is sent; example: a send at T and a retry at T+59999 is refused.
        if (codeUnbindAlipayCreatedAt > 0 && Math.abs(now - codeUnbindAlipayCreatedAt) < 60000) {
            // 有1分钟内的重发请求，不发送
            String newNonce = NonceUtil.generate(stateData);
            UserFederationAlipaySendCodeUnbindAlipayResponseData data = new UserFederationAlipaySendCodeUnbindAlipayResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // 生成随机码
        String code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile": {
                // The phone address is resolved through the toolkit, as in sendCode; an empty
                // result returns status 1 with a usable nonce.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    stateData.put("sendCodeUnbindAlipay", false);
                    // 生成新的 nonce
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationAlipaySendCodeUnbindAlipayResponseData data = new UserFederationAlipaySendCodeUnbindAlipayResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // The operation text differs from sendCode; the other parameters are the same.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑支付宝");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationAlipaySendCodeUnbindAlipay, smsTemplateUserFederationAlipaySendCodeUnbindAlipay, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            }
            case "emailAddress": {
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    // The flag is stored as false, and since checkCodeUnbindAlipay requires it to
                    // be "true", no check can run on this nonce until a send succeeds.
                    stateData.put("sendCodeUnbindAlipay", false);
                    // 生成新的 nonce
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationAlipaySendCodeUnbindAlipayResponseData data = new UserFederationAlipaySendCodeUnbindAlipayResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑支付宝");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationAlipaySendCodeUnbindAlipay, emailTemplateUserFederationAlipaySendCodeUnbindAlipay, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            }
            // An unsupported channel aborts before anything is stored.
            default: {
                // 不支持的验证方式
                throw new DefaultErrorException(500, "exception.user.federation.alipay.checkType.not.support");
            }
        }

        // Setting this flag to true is what opens checkCodeUnbindAlipay; it is set only after a
        // message was dispatched.
        stateData.put("sendCodeUnbindAlipay", true);
        stateData.put("codeUnbindAlipay", code);
        // 设置时间戳，用于防重
        stateData.put("codeUnbindAlipayCreatedAt", System.currentTimeMillis());
        // 生成新的 nonce
        String newNonce = NonceUtil.generate(stateData);

        UserFederationAlipaySendCodeUnbindAlipayResponseData data = new UserFederationAlipaySendCodeUnbindAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    /**
     * Checks the unbinding code and, if it is correct and unexpired, removes the user's Alipay
     * binding in the same call; there is no separate unbind step.
     */
    @ApiOperation(value="解绑支付宝 - 1.1 验证验证码并解绑", notes="解绑支付宝 - 1.1 验证验证码并解绑", nickname="personalSecurityCenterUserFederationAlipayCheckCodeUnbindAlipay")
    @RequestMapping(method = RequestMethod.POST, path="/checkCodeUnbindAlipay", consumes = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" }, produces = {
            MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
    public DefaultApiResponse<UserFederationAlipayCheckCodeUnbindAlipayResponseData> checkCodeUnbindAlipay(@RequestBody UserFederationAlipayCheckCodeUnbindAlipayRequest userSecurityMobileCheckCodeUnbindAlipayRequest) {
        // The unbind log entry is written before the nonce or the code is checked, so rejected
        // requests also produce it.
        String logContent = "解绑第三方账号,【支付宝】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),logContent, OperateType.UPDATE.name(),DataType.USER.name(), Thread.currentThread().getStackTrace()[1],null,null);

        String nonce = userSecurityMobileCheckCodeUnbindAlipayRequest.getNonce();
        String code = userSecurityMobileCheckCodeUnbindAlipayRequest.getCode();

        if (nonce == null || nonce.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        if (code == null || code.isEmpty()) {
            // 非法参数
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // 验证校验 nonce，并且将原 context 返回给 originStateData
        if (!NonceUtil.verify(nonce, originStateData)) {
            // 非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        // Unlike the binding check, this one requires that a code was actually sent, using the
        // sendCodeUnbindAlipay flag.
        if (!(originStateData.containsKey("sendCodeUnbindAlipay") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeUnbindAlipay"))))) {
            // 非法状态
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }

        int errorTimes = 0;
        if (originStateData.containsKey("errorTimesUnbindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindAlipay")));
        }
        // Three failures end this chain; a new initUnbindAlipay is needed for a fresh state.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // 当前用户 ID
        String userId = CurrentUserUtil.currentUserId();
        // 原始用户 ID
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            // 非法用户
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Both failure branches keep step 3, unlike binding, which falls back to step 1; success
        // overrides it with 0.
        int step = 3; // 默认第 3 步，解绑
        // 状态上下文数据
        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        UserFederationAlipayCheckCodeUnbindAlipayResponseData data = new UserFederationAlipayCheckCodeUnbindAlipayResponseData();

        // 原始随机码
        String originCodeUnbindAlipay = String.valueOf(originStateData.get("codeUnbindAlipay"));

        // Matching ignores case. A wrong code adds one to errorTimesUnbindAlipay in the new nonce;
        // going from 2 to 3 switches the message to the too-many-failures text.
        if (!code.equalsIgnoreCase(originCodeUnbindAlipay)) {
            // 默认步骤
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindAlipay", false);
            errorTimes++;
            stateData.put("errorTimesUnbindAlipay", errorTimes);
            // 生成 nonce
            String newNonce = NonceUtil.generate(stateData);

            // 验证码错误
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        }
        else {
            // The stored send time is parsed only once the code matches.
            long originCodeUnbindAlipayCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindAlipayCreatedAt")));

            // Five minutes, measured from the send; an expired code counts as a failure like a
            // wrong one.
            if (System.currentTimeMillis() - originCodeUnbindAlipayCreatedAt > 300000) {
                // 默认步骤
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindAlipay", false);
                errorTimes++;
                stateData.put("errorTimesUnbindAlipay", errorTimes);
                // 生成 nonce
                String newNonce = NonceUtil.generate(stateData);

                // 验证码过期
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            }
            else {
                // 成功，确认验证码后解绑

                data.setStep(0);

                // Looks up the binding by the user's id and uid so its Alipay id can be passed to
                // the delete.
                Federation federation = federationService.load(user.getId(), user.getUid(), "alipay");
                // No binding means there is nothing to remove, so the result is success; a
                // repeated unbind therefore does not fail.
                if (federation == null) {
                    // 已经解绑
                    data.setMessage("解绑成功");
                    responseCode = 0;
                    message = "解绑成功";
                }
                else {
                    // The delete is matched on type, id, uid and the Alipay id just loaded, and
                    // its boolean result decides the reply.
                    boolean ret = federationService.deleteByFederatedTypeUserId("alipay", user.getId(), user.getUid(), federation.getFederatedId());
                    if (ret) {
                        data.setMessage("解绑成功");
                        responseCode = 0;
                        message = "解绑成功";
                    }
                    else {
                        // Status 1 reports that the service did not delete the binding, while step
                        // stays 0.
                        data.setMessage("解绑失败");
                        responseCode = 1;
                        message = "解绑失败";
                    }
                }
            }
        }

        // responseCode and message were set in exactly one of the branches above; code 0 means
        // success and 1 a recoverable failure.
        DefaultApiResponse<UserFederationAlipayCheckCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

}
