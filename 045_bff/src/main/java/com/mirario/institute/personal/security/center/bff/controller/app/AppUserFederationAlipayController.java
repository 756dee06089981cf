/*
 * Runs two verification flows for the signed-in user over several requests: linking an Alipay
 * account (init, send code, check code, bind) and unlinking it (init, send code, check code and
 * unbind). No flow state stays on the server. Each step seals its state map into a nonce with
 * NonceUtil.generate. The next step recovers that map with NonceUtil.verify and checks a flag set
 * by an earlier step, the failure counter and the stored userId before acting. Codes go out by
 * email or mobile using configurable templates, at most one per minute, and expire after five
 * minutes. Binding exchanges the Alipay authorization through FederatedUtils and writes Federation
 * rows through FederationService.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.infras.communication.CommunicateUtil;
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
import com.mirario.institute.personal.security.center.bff.utils.FederatedUtils;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayBindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayCheckCodeUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipaySendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipaySendCodeUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayBindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayCheckCodeUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayInitAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayInitUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipaySendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipaySendCodeUnbindAlipayResponseData;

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
 * REST controller under /api/v1/app/user/federation/alipay. Its fields hold only injected services
 * and template settings, so every per-user fact of a flow travels in the nonce the client sends
 * back. Responses use code 0 for success and 1 for a handled failure. Rejected input or state
 * raises DefaultErrorException with status 500 and a message key.
 */
@Api(value = "app-user-federation-alipay", tags = "app-user-federation-alipay", description = "保护接口 - 用户的联合登录信息 - 支付宝（APP适用）")
@RestController
@RequestMapping(value = "/api/v1/app/user/federation/alipay")
public class AppUserFederationAlipayController {

    /**
     * Loads the User record. Every POST step throws exception.user.not.exist when this returns
     * null for the current user.
     */
    @Autowired
    private UserService userService;

    /**
     * Supplies the secure email and secure phone that the two send-code steps deliver codes to.
     */
    @Autowired
    private SafetyService safetyService;

    /**
     * Reads, creates, updates and deletes Federation rows keyed by the type "alipay", the user id
     * and the user number (uid).
     */
    @Autowired
    private FederationService federationService;

    /**
     * During binding, turns the nonce returned by FederatedUtils.federatedCallback into the Alipay
     * user's federated id and name.
     */
    @Autowired
    private FederatedService federatedService;

    /**
     * Email text for bind codes. The text after the colon is used when the property is absent. Its
     * {name} and {code} placeholders match keys that sendCode puts into the email parameter map.
     */
    @Value("${email.template.userFederationAlipaySendCode:{name}：您正在绑定支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationAlipaySendCode;
    /**
     * Email text for unbind codes, filled from the map built in sendCodeUnbindAlipay with the same
     * name and code keys.
     */
    @Value("${email.template.userFederationAlipaySendCodeUnbindAlipay:{name}：您正在解绑支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationAlipaySendCodeUnbindAlipay;
    /**
     * SMS text for bind codes. It adds a {prefix} placeholder, which matches the prefix entry that
     * sendCode fills from smsPrefix.
     */
    @Value("${sms.template.userFederationAlipaySendCode:{prefix}{name}：您正在绑定支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationAlipaySendCode;
    /**
     * SMS text for unbind codes, used by sendCodeUnbindAlipay with the same prefix, name and code
     * keys.
     */
    @Value("${sms.template.userFederationAlipaySendCodeUnbindAlipay:{prefix}{name}：您正在解绑支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationAlipaySendCodeUnbindAlipay;
    private String emailTemplateCodeUserFederationAlipaySendCode = "email.template.userFederationAlipaySendCode";
    private String emailTemplateCodeUserFederationAlipaySendCodeUnbindAlipay = "email.template.userFederationAlipaySendCodeUnbindAlipay";
    private String smsTemplateCodeUserFederationAlipaySendCode = "sms.template.userFederationAlipaySendCode";
    private String smsTemplateCodeUserFederationAlipaySendCodeUnbindAlipay = "sms.template.userFederationAlipaySendCodeUnbindAlipay";
    /**
     * The injected property value replaces the field initializer. It goes into every SMS parameter
     * map under the prefix key.
     */
    @Value("${sms.template.prefix:}")
    private String smsPrefix="";

    /**
     * Writes the audit entries for bind and unbind operations.
     */
    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * Starts the bind flow, checking nothing beyond the current user. It seeds a new state map
     * with userId, step 1 and the initAlipay flag that sendCode and checkCode require, then
     * returns the map sealed in a nonce. Because the map is new, any failure count or code from an
     * earlier attempt is dropped; this is how a client gets past the three-failure limit. The
     * returned step 1 is the number sendCode reports. The response also says whether SMS can be
     * sent by username.
     */
    @ApiOperation(value = "绑定支付宝 - 0 初始化", notes = "绑定支付宝 - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationAlipayInitAlipay")
    @RequestMapping(value = "/initAlipay", method = {RequestMethod.GET})
    public DefaultApiResponse<AppUserFederationAlipayInitAlipayResponseData> initAlipay() {

        // 步骤：
        // 0:初始化
        // 1:发送验证码
        // 2:验证验证码
        // 3:绑定支付宝
        int step = 1;

        // This id is compared with the current user's id at every later step, so a nonce issued to
        // one account is refused for another.
        String userId = CurrentUserUtil.currentUserId();

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initAlipay", true);

        // NonceUtil.generate receives the whole map, and later steps read it back through
        // NonceUtil.verify. Anything a later step needs must be put into the map before this call.
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationAlipayInitAlipayResponseData data = new AppUserFederationAlipayInitAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<AppUserFederationAlipayInitAlipayResponseData> response = new DefaultApiResponse<AppUserFederationAlipayInitAlipayResponseData>(0, "初始化成功", data);
        return response;
    }

    /**
     * Step 1 of binding. It validates the nonce and its state, throttles repeated sends, then
     * generates a code and delivers it to the secure email or the resolved mobile destination,
     * chosen by checkType ("emailAddress" or "mobile"). On success the code and its creation time
     * are stored in the state and a new nonce is returned. The client must use that nonce for
     * checkCode, because the code is kept nowhere else. Throttled sends and missing contact
     * details return response code 1 with a fresh nonce instead of throwing.
     */
    @ApiOperation(value = "绑定支付宝 - 1.0 发送验证码", notes = "绑定支付宝 - 1.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationAlipaySendCode")
    @RequestMapping(value = "/sendCode", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> sendCode(@RequestBody AppUserFederationAlipaySendCodeRequest request) {

        // 步骤：
        // 0:初始化
        // 1:发送验证码
        // 2:验证验证码
        // 3:绑定支付宝

        String nonce = request.getNonce();
        // Both request fields are checked before the nonce is parsed, so an empty field fails with
        // the parameter error key.
        if (nonce == null || nonce.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // 解析缓存数据
        Map<String, Object> originStateData = new HashMap<String, Object>();
        // verify fills originStateData with the map sealed into the nonce. When it returns false,
        // the map contents are never used.
        boolean verified = NonceUtil.verify(nonce, originStateData);
        if (!verified) {
            // nonce错误，参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }
        // Only initAlipay sets this flag, and each later bind nonce carries it forward. A nonce
        // from the unbind flow sets initUnbindAlipay instead, so it is refused here. The value is
        // read through String.valueOf, so it passes whether it comes back as a Boolean or as the
        // text "true".
        if (!originStateData.containsKey("initAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initAlipay")))) {
            // 插入流程，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }
        // Only failed checkCode calls increment errorTimes. Example: three wrong codes give counts
        // 1, 2 and 3. The nonce holding 3 is then refused both here and in checkCode, so the user
        // must start again from initAlipay.
        int errorTimes = originStateData.containsKey("errorTimes")?Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))):0;
        if (errorTimes >= 3) {
            // 失败次数过多，重新获取验证码
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        int step = 1;

        String userId = CurrentUserUtil.currentUserId();

        String originUserId = String.valueOf(originStateData.get("userId"));
        // Ties the nonce to the account that requested it, so a nonce replayed by another
        // signed-in user is rejected.
        if(!userId.equals(originUserId)) {
            // 参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            // 获取用户信息异常
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Both contact points come from the Safety record, so the record is required even though
        // only one of them is used.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            // 用户安全信息不存在
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // stateData is the same map object as originStateData, not a copy. Every key from earlier
        // steps (flags, code, codeCreatedAt, errorTimes) is therefore carried into each nonce
        // issued below.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // 1分钟内，只能发送一次，防频繁
        long now = System.currentTimeMillis();
        // -1 means no code has been sent yet, and the > 0 test below treats it as not throttled.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // Allows one send per 60,000 ms window. Example: a code created at 1,000,000 and a request
        // at 1,045,000 give a gap of 45,000, so the send is refused; at 1,060,000 the gap is
        // exactly 60,000 and the send goes ahead. Math.abs also throttles when the stored time is
        // ahead of this server's clock. The refused reply keeps the old code and timestamp in its
        // nonce, so the earlier code stays usable.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationAlipaySendCodeResponseData data = new AppUserFederationAlipaySendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // 生成验证码
        String code = CodeUtil.generate(4);
        // The code is generated before the switch. An unsupported checkType throws after
        // generation, and that code is never stored.
        switch (checkType) {
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                // With no secure email, sendCode false is recorded and a nonce is returned with
                // response code 1. The new code is not stored, and any code from an earlier send
                // stays in the map.
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCode", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationAlipaySendCodeResponseData data = new AppUserFederationAlipaySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }

                // The default text has placeholders only for name and code; operation is supplied
                // as well.
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定支付宝");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationAlipaySendCode, emailTemplateUserFederationAlipaySendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            case "mobile":
                // MobileCommunicatorToolkit resolves the destination from the secure phone and the
                // current username. An empty result is treated as having no mobile to send to.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    stateData.put("sendCode", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationAlipaySendCodeResponseData data = new AppUserFederationAlipaySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }

                // The SMS map adds prefix and username to the email entries. The default SMS text
                // uses prefix, name and code.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定支付宝");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationAlipaySendCode, smsTemplateUserFederationAlipaySendCode, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            default:
                // 不支持的验证方式
                throw new DefaultErrorException(500, "exception.user.federation.alipay.checkType.not.support");
        }

        // These keys are written only after the delivery call returns without an exception.
        // checkCode therefore compares against the code actually sent and measures expiry from
        // this timestamp, which is taken after delivery. The next sendCode throttles against the
        // same timestamp.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationAlipaySendCodeResponseData data = new AppUserFederationAlipaySendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData>(0, "发送成功", data);
        return response;
    }

    /**
     * Step 2 of binding. It compares the submitted code, ignoring case, with the one stored by
     * sendCode, then checks the code's age. A wrong or expired code raises the failure count and
     * returns step 1 with a new nonce. On success it asks FederatedUtils to start an authorization
     * for the "alipaymobile" type and stores the returned federation nonce and callback URI in the
     * state. It then sets checkCode true for bindAlipay and returns the authzInfo value to the
     * client.
     */
    @ApiOperation(value = "绑定支付宝 - 1.1 验证验证码", notes = "绑定支付宝 - 1.1 验证验证码", nickname = "appPersonalSecurityCenterUserFederationAlipayCheckCode")
    @RequestMapping(value = "/checkCode", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationAlipayCheckCodeResponseData> checkCode(@RequestBody AppUserFederationAlipayCheckCodeRequest request) {

        // 步骤：
        // 0:初始化
        // 1:发送验证码
        // 2:验证验证码
        // 3:绑定支付宝

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // 解析缓存数据
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);
        if (!verified) {
            // nonce错误，参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }
        if (!originStateData.containsKey("initAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initAlipay")))) {
            // 插入流程，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }
        // This counter is shared with sendCode. The limit 3 matches the errorTimes == 3 tests
        // below, which switch the failure message on the attempt that reaches the limit.
        int errorTimes = originStateData.containsKey("errorTimes")?Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))):0;
        if (errorTimes >= 3) {
            // 失败次数过多，重新获取验证码
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // Step starts at 2. The failure branches reset it to 1, sending the client back to the
        // send-code step.
        int step = 2;

        String userId = CurrentUserUtil.currentUserId();

        String originUserId = String.valueOf(originStateData.get("userId"));
        if(!userId.equals(originUserId)) {
            // 参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            // 获取用户信息异常
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        AppUserFederationAlipayCheckCodeResponseData data = new AppUserFederationAlipayCheckCodeResponseData();

        String originCode = String.valueOf(originStateData.get("code"));
        // equalsIgnoreCase ignores letter case when comparing with the code from sendCode.
        if (!code.equalsIgnoreCase(originCode)) {
            // 验证失败，验证码错误
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", false);
            // Example: with a stored count of 2, a wrong code makes the count 3. The message then
            // says there were too many failures, and the nonce returned here is refused by both
            // sendCode and checkCode.
            errorTimes = errorTimes + 1;
            stateData.put("errorTimes", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证": "验证失败，验证码错误";
        } else {
            // Reached only after a matching code. sendCode stores the code together with
            // codeCreatedAt.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // Codes last 300,000 ms. Example: a code created at T and checked at T + 300,000
            // passes; at T + 300,001 it is expired and counts as a failure, just like a wrong
            // code.
            if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
                // 验证失败，验证码过期
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimes = errorTimes + 1;
                stateData.put("errorTimes", errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证": "验证失败，验证码过期";
            } else {
                // A null result aborts with the federated error. Nothing is written to the state
                // and no nonce is issued, so the nonce in this request remains the latest one
                // issued.
                Map<String, Object> federated = FederatedUtils.federated("alipaymobile");
                if (federated == null) {
                    // federated异常
                    throw new DefaultErrorException(500, "exception.user.federation.alipay.federated.error");
                }

                step = 2;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", true);
                // bindAlipay later passes federatedNonce to FederatedUtils.federatedCallback to
                // continue this authorization.
                stateData.put("federatedNonce", federated.get("nonce"));
                stateData.put("callbackUri", federated.get("callbackUri"));

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                // authzInfo is converted with String.valueOf, so a missing entry reaches the
                // client as the text "null".
                data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));

                responseCode = 0;
                message = "验证成功";
            }
        }

        DefaultApiResponse<AppUserFederationAlipayCheckCodeResponseData> response = new DefaultApiResponse<AppUserFederationAlipayCheckCodeResponseData>(responseCode, message, data);
        return response;
    }

    /**
     * Step 3 of binding. It requires checkCode true in the state and exchanges the client's
     * federatedAuthCode through FederatedUtils.federatedCallback, using the federation nonce saved
     * by checkCode. It then reads the Alipay user through FederatedService. It refuses an Alipay
     * id that belongs to another existing user and removes a row whose owner no longer exists.
     * Finally it creates or updates this user's alipay Federation row. No new nonce is issued, and
     * errorTimes is not checked here.
     */
    @ApiOperation(value = "绑定支付宝 - 2.1 绑定", notes = "绑定支付宝 - 2.1 绑定", nickname = "appPersonalSecurityCenterUserFederationAlipayBindAlipay")
    @RequestMapping(value = "/bindAlipay", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationAlipayBindAlipayResponseData> bindAlipay(@RequestBody AppUserFederationAlipayBindAlipayRequest request) {

        // 步骤：
        // 0:初始化
        // 1:发送验证码
        // 2:验证验证码
        // 3:绑定支付宝

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        String federatedAuthCode = request.getFederatedAuthCode();
        if (federatedAuthCode == null || federatedAuthCode.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // 解析缓存数据
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);
        if (!verified) {
            // nonce错误，参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }
        // Only the success branch of checkCode sets this flag true, so passing it means the code
        // matched and had not expired.
        if (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
            // 插入流程，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        String originUserId = String.valueOf(originStateData.get("userId"));
        if(!userId.equals(originUserId)) {
            // 参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            // 获取用户信息异常
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        AppUserFederationAlipayBindAlipayResponseData data = new AppUserFederationAlipayBindAlipayResponseData();

        Map<String, Object> parameters = new HashMap<String, Object>();
        // The stored federatedNonce pairs this request with the authorization started in
        // checkCode, and auth_code carries the client's federatedAuthCode.
        parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
        parameters.put("auth_code", federatedAuthCode);
        Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("alipaymobile", parameters);
        if (federatedCallback == null) {
            // federatedCallback异常
            throw new DefaultErrorException(500, "exception.user.federation.alipay.federatedCallback.error");
        }

        // The callback's own nonce keys the lookup of the federated user. federatedId identifies
        // the Alipay account, and its name is saved as federatedInfo.
        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String logContent = "绑定第三方账号,【支付宝】"+ "【" + federatedInfo + "】";
        // The audit entry is written once the Alipay user is known and before the ownership check,
        // so it is recorded even when binding is then refused. getStackTrace()[1] is the frame of
        // bindAlipay itself, because index 0 is getStackTrace.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String userNo = user.getUid();

        // Finds any existing alipay binding of this Alipay account, whoever owns it.
        Federation federationBinded = federationService.loadByFederatedTypeId("alipay", federatedId);
        // Another owner means both userNo and userId differ from the current user. A row matching
        // on either one counts as this user's own and falls through to the update below.
        if (federationBinded != null && !userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
            User userById = userService.getUser(federationBinded.getUserId());
            User userByUid = userService.findUserByUid(federationBinded.getUserNo());
            // If the owner is found by id or by uid, the account is taken and the reply is
            // response code 1 with step 1. If neither lookup finds that user, the row is stale and
            // is deleted so the account can be bound here.
            if (userById != null || userByUid != null) {
                data.setStep(1);
                data.setMessage("绑定失败，该支付宝帐号已经绑定了其他用户");

                DefaultApiResponse<AppUserFederationAlipayBindAlipayResponseData> response = new DefaultApiResponse<AppUserFederationAlipayBindAlipayResponseData>(1, "绑定失败", data);
                return response;
            } else {
                // 原绑定用户已不存在，删除残留的绑定信息
                federationService.delete(federationBinded.getId());
            }
        }

        // An existing alipay row for this user is overwritten with the new Alipay id and name, so
        // binding a different account replaces the previous one. Otherwise a new row is created.
        Federation federation = federationService.loadByFederatedTypeUser("alipay", userId, userNo);
        if (federation == null) {
            federation = new Federation();
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedType("alipay");
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(federatedInfo);
            federationService.create(federation);
        } else {
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(federatedInfo);
            federationService.update(federation);
        }

        // federation绑定成功
        data.setStep(0);
        data.setMessage("绑定成功");

        DefaultApiResponse<AppUserFederationAlipayBindAlipayResponseData> response = new DefaultApiResponse<AppUserFederationAlipayBindAlipayResponseData>(0, "绑定成功", data);
        return response;
    }

    /** --------------------------- 解绑支付 --------------------------- */

    @ApiOperation(value = "解绑支付宝 - 0 初始化", notes = "解绑支付宝 - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationAlipayInitUnbindAlipay")
    @RequestMapping(value = "/initUnbindAlipay", method = {RequestMethod.GET})
    public DefaultApiResponse<AppUserFederationAlipayInitUnbindAlipayResponseData> initUnbindAlipay() {

        // Starts the unbind flow. It builds a new map with userId, step 1 and the initUnbindAlipay
        // flag that sendCodeUnbindAlipay checks. Like initAlipay, it drops any earlier failure
        // count, and it also reports whether SMS by username is enabled.
        int step = 1;

        String userId = CurrentUserUtil.currentUserId();

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        // The unbind flow uses its own key names (initUnbindAlipay, codeUnbindAlipay,
        // errorTimesUnbindAlipay and the rest). A bind nonce therefore never passes its checks,
        // and the bind and unbind counters never mix.
        stateData.put("initUnbindAlipay", true);

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationAlipayInitUnbindAlipayResponseData data = new AppUserFederationAlipayInitUnbindAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<AppUserFederationAlipayInitUnbindAlipayResponseData> response = new DefaultApiResponse<AppUserFederationAlipayInitUnbindAlipayResponseData>(0, "初始化成功", data);
        return response;
    }

    /**
     * Follows the same sequence as sendCode, using unbind keys and templates: throttle, generate,
     * deliver. It then stores codeUnbindAlipay, its timestamp and sendCodeUnbindAlipay true in a
     * new nonce.
     */
    @ApiOperation(value = "解绑支付宝 - 1.0 发送验证码", notes = "解绑支付宝 - 1.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationAlipaySendCodeUnbindAlipay")
    @RequestMapping(value = "/sendCodeUnbindAlipay", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> sendCodeUnbindAlipay(@RequestBody AppUserFederationAlipaySendCodeUnbindAlipayRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // 解析缓存数据
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);
        if (!verified) {
            // nonce错误，参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }
        // Only a nonce from initUnbindAlipay or from a later unbind step passes. The flag survives
        // because stateData is the parsed map itself.
        if (!originStateData.containsKey("initUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindAlipay")))) {
            // 插入流程，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }
        // Failed checkCodeUnbindAlipay calls increment this counter. A nonce holding 3 is refused
        // both here and there, so the flow can only continue from initUnbindAlipay.
        int errorTimes = originStateData.containsKey("errorTimesUnbindAlipay")?Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindAlipay"))):0;
        if (errorTimes >= 3) {
            // 失败次数过多，重新获取验证码
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        int step = 1;

        String userId = CurrentUserUtil.currentUserId();

        String originUserId = String.valueOf(originStateData.get("userId"));
        if(!userId.equals(originUserId)) {
            // 参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            // 获取用户信息异常
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            // 用户安全信息不存在
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // 1分钟内，只能发送一次，防频繁
        long now = System.currentTimeMillis();
        long codeUnbindAlipayCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindAlipayCreatedAt")) {
            codeUnbindAlipayCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindAlipayCreatedAt")));
        }
        // Uses the same 60,000 ms window as binding, but measured against the unbind code's own
        // timestamp, so a recent bind code does not throttle an unbind send.
        if (codeUnbindAlipayCreatedAt > 0 && Math.abs(now - codeUnbindAlipayCreatedAt) < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationAlipaySendCodeUnbindAlipayResponseData data = new AppUserFederationAlipaySendCodeUnbindAlipayResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // 生成验证码
        String code = CodeUtil.generate(4);
        // As in sendCode, the code is generated before the switch. An unsupported checkType
        // throws, and that code is never stored.
        switch (checkType) {
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                // Writing false here overrides any earlier true. checkCodeUnbindAlipay therefore
                // rejects the nonce returned by this branch at its flag check.
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeUnbindAlipay", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationAlipaySendCodeUnbindAlipayResponseData data = new AppUserFederationAlipaySendCodeUnbindAlipayResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }

                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑支付宝");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationAlipaySendCodeUnbindAlipay, emailTemplateUserFederationAlipaySendCodeUnbindAlipay, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            case "mobile":
                // The destination is resolved the same way as in sendCode; an empty result means
                // there is no mobile to send to.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    stateData.put("sendCodeUnbindAlipay", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationAlipaySendCodeUnbindAlipayResponseData data = new AppUserFederationAlipaySendCodeUnbindAlipayResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }

                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑支付宝");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationAlipaySendCodeUnbindAlipay, smsTemplateUserFederationAlipaySendCodeUnbindAlipay, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            default:
                // 不支持的验证方式
                throw new DefaultErrorException(500, "exception.user.federation.alipay.checkType.not.support");
        }

        // Written only after delivery returns. checkCodeUnbindAlipay requires this true flag and
        // compares the submitted code against codeUnbindAlipay.
        stateData.put("sendCodeUnbindAlipay", true);
        stateData.put("codeUnbindAlipay", code);
        stateData.put("codeUnbindAlipayCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationAlipaySendCodeUnbindAlipayResponseData data = new AppUserFederationAlipaySendCodeUnbindAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData>(0, "发送成功", data);
        return response;
    }

    /**
     * Final unbind step. It verifies the code like checkCode, but with the unbind keys, and on
     * success deletes the user's alipay Federation row at once, with no further step. Failures
     * return step 3 and a nonce with the raised count. Success returns step 0 and no nonce.
     */
    @ApiOperation(value = "解绑支付宝 - 1.1 验证验证码并解绑", notes = "解绑支付宝 - 1.1 验证验证码并解绑", nickname = "appPersonalSecurityCenterUserFederationAlipayCheckCodeUnbindAlipay")
    @RequestMapping(value = "/checkCodeUnbindAlipay", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationAlipayCheckCodeUnbindAlipayResponseData> checkCodeUnbindAlipay(@RequestBody AppUserFederationAlipayCheckCodeUnbindAlipayRequest request) {

        // log
        String logContent = "解绑第三方账号,【支付宝】";
        // This entry is logged at the start of every call, before any parameter or nonce check. It
        // therefore appears for refused and failed attempts as well as for completed unbinds.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            // 参数错误
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // 解析缓存数据
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean verified = NonceUtil.verify(nonce, originStateData);
        if (!verified) {
            // nonce错误，参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }
        // Requires a successful sendCodeUnbindAlipay. The false written by that method's
        // no-destination branches fails this check.
        if (!originStateData.containsKey("sendCodeUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCodeUnbindAlipay")))) {
            // 插入流程，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }
        int errorTimes = originStateData.containsKey("errorTimesUnbindAlipay")?Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindAlipay"))):0;
        if (errorTimes >= 3) {
            // 失败次数过多，重新获取验证码
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        String originUserId = String.valueOf(originStateData.get("userId"));
        if(!userId.equals(originUserId)) {
            // 参数被篡改，非法请求
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            // 获取用户信息异常
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Both failure branches return step 3; unlike checkCode, this method never changes the
        // step to 1.
        int step = 3;

        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        AppUserFederationAlipayCheckCodeUnbindAlipayResponseData data = new AppUserFederationAlipayCheckCodeUnbindAlipayResponseData();

        String originCodeUnbindAlipay = String.valueOf(originStateData.get("codeUnbindAlipay"));
        // Example: over three wrong codes the count goes from 0, 1, 2 to 1, 2, 3. The third reply
        // carries the too-many-failures message, and its nonce is refused by both the unbind send
        // and the unbind check.
        if (!code.equalsIgnoreCase(originCodeUnbindAlipay)) {
            // 验证失败，验证码错误
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindAlipay", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesUnbindAlipay", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证": "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证": "验证失败，验证码错误";
        } else {
            // The 300,000 ms lifetime is the same as in checkCode, measured from the timestamp
            // sendCodeUnbindAlipay stored after delivery.
            long originCodeUnbindAlipayCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindAlipayCreatedAt")));
            if (System.currentTimeMillis() - originCodeUnbindAlipayCreatedAt > 5 * 60 * 1000) {
                // 验证失败，验证码过期
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindAlipay", false);
                errorTimes = errorTimes + 1;
                stateData.put("errorTimesUnbindAlipay", errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证": "验证失败，验证码过期";
            } else {
                data.setStep(0);

                // federation绑定信息解绑
                Federation federation = federationService.load(user.getId(), user.getUid(), "alipay");
                // Having no alipay row is reported as success, so repeating an unbind still
                // returns response code 0.
                if (federation == null) {
                    data.setMessage("解绑成功");

                    responseCode = 0;
                    message = "解绑成功";
                } else {
                    // The delete is keyed by type, user id, uid and the federated id just loaded.
                    // A false result is reported as response code 1, with step 0 still set in the
                    // data.
                    boolean ret = federationService.deleteByFederatedTypeUserId("alipay", user.getId(), user.getUid(), federation.getFederatedId());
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
            }
        }

        DefaultApiResponse<AppUserFederationAlipayCheckCodeUnbindAlipayResponseData> response = new DefaultApiResponse<AppUserFederationAlipayCheckCodeUnbindAlipayResponseData>(responseCode, message, data);
        return response;
    }
}
