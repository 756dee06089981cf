/*
 * Runs the signed-in user's QQ bind and unbind flows for app clients as two chains of REST calls,
 * where each step returns a nonce that carries the flow's state into the next call. Binding runs
 * initQq, sendCode, checkCode and bindQq in that order, and unbinding runs initUnbindQq,
 * sendCodeUnbindQq and checkCodeUnbindQq. Every later step verifies the incoming nonce through
 * NonceUtil, requires the flag set by the step before it and matches the stored userId against the
 * current user. Where the flow continues, the step then adds its own keys to the same state map
 * before generating the next nonce. Codes go to the secure phone or email from SafetyService, with
 * a one-minute resend gap, a five-minute lifetime and a limit of three failed checks. The last
 * bind step exchanges QQ tokens for a federated identity and stores a Federation record, and the
 * last unbind step deletes it.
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
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqBindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqCheckCodeUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqSendCodeUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqBindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqCheckCodeUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqInitQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqInitUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqSendCodeUnbindQqResponseData;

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
 * Every path sits under /api/v1/app/user/federation/qq. Each handler takes the user from
 * CurrentUserUtil rather than from a request field, so a nonce issued to one user is refused for
 * another.
 */
@Api(value = "app-user-federation-qq", tags = {"app-user-federation-qq"}, description = "保护接口 - 用户的联合登录信息 - QQ（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/federation/qq")
public class AppUserFederationQQController {

    // Loads the current user by id for its name and uid; bindQq also uses it to check whether the
    // owner of an existing QQ binding still exists.
    @Autowired
    private UserService userService;

    // Supplies the secure phone and email that codes are sent to; only the two send-code steps
    // read it.
    @Autowired
    private SafetyService safetyService;

    // Reads, creates, updates and deletes Federation rows of type "qq", matched by user id, user
    // uid and federated id.
    @Autowired
    private FederationService federationService;

    // Turns the nonce returned by FederatedUtils.federatedCallback into a FederatedUserInfo
    // holding the QQ-side id and name.
    @Autowired
    private FederatedService federatedService;

    // Email text for bind codes. Spring uses the text after ':' in the placeholder when the
    // property is absent, and its {name} and {code} match keys in the parameter map built in
    // sendCode.
    @Value("${email.template.userFederationQqSendCode:{name}：您正在绑定QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationQqSendCode;
    // Unbind counterpart of the email text above, used by sendCodeUnbindQq.
    @Value("${email.template.userFederationQqSendCodeUnbindQq:{name}：您正在解绑QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationQqSendCodeUnbindQq;

    // SMS text for bind codes; unlike the email form it starts with {prefix}, which is given
    // smsPrefix.
    @Value("${sms.template.userFederationQqSendCode:{prefix}{name}：您正在绑定QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationQqSendCode;
    // Unbind counterpart of the SMS text above, used by sendCodeUnbindQq.
    @Value("${sms.template.userFederationQqSendCodeUnbindQq:{prefix}{name}：您正在解绑QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationQqSendCodeUnbindQq;

    // Identifier strings handed to TemplateUtil.replaceParams together with the configured text;
    // each equals the property key of its template field.
    private String emailTemplateCodeUserFederationQqSendCode = "email.template.userFederationQqSendCode";
    private String emailTemplateCodeUserFederationQqSendCodeUnbindQq = "email.template.userFederationQqSendCodeUnbindQq";

    // SMS counterparts of the two identifiers above, passed with the "sms-template" category.
    private String smsTemplateCodeUserFederationQqSendCode = "sms.template.userFederationQqSendCode";
    private String smsTemplateCodeUserFederationQqSendCodeUnbindQq = "sms.template.userFederationQqSendCodeUnbindQq";

    // Empty when sms.template.prefix is unset, because nothing follows the colon; the injected
    // value replaces the field initializer.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Receives audit entries; only bindQq and checkCodeUnbindQq write to it.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Starts the bind flow without reading a request body. The nonce carries userId, step 1 and
    // initQq=true, the flag that sendCode and checkCode require. Calling it again yields fresh
    // state without errorTimes, code or codeCreatedAt, which is how a client gets past three
    // failed checks.
    @ApiOperation(value = "绑定QQ - 初始化",
            notes = "绑定QQ - 初始化",
            nickname = "appPersonalSecurityCenterUserFederationQqInitQq")
    @RequestMapping(method = RequestMethod.GET, path = "/initQq")
    public DefaultApiResponse<AppUserFederationQqInitQqResponseData> initQq() {

        // Step numbers are returned to the client and stored in the state, but later steps gate on
        // the boolean flags, not on this value.
        int step = 0x01;

        // Taken from the current login, never from the request, and stored so that later steps can
        // compare against it.
        String userId = CurrentUserUtil.currentUserId();

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        // sendCode and checkCode both refuse any nonce whose state lacks this flag.
        stateData.put("initQq", true);

        // 生成 nonce
        String newNonce = NonceUtil.generate(stateData);

        // The nonce is the client's only handle on the flow and must be sent back to sendCode.
        AppUserFederationQqInitQqResponseData data = new AppUserFederationQqInitQqResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        // 判断是否可以通过 username 发送短信验证码
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        // Result code 0 marks success here and in the other handlers, and 1 marks a refusal
        // reported in the body. Errors that stop the flow are thrown as DefaultErrorException with
        // 500.
        DefaultApiResponse<AppUserFederationQqInitQqResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);

        return response;
    }

    // Sends a bind code to the secure phone or email chosen by checkType and records the code and
    // its send time in the next nonce. The order of steps matters: nonce and flag checks come
    // first, then the attempt limit, the user match and the lookups, then the one-minute resend
    // gate, and only after that code generation and sending.
    @ApiOperation(value = "绑定QQ - 发送验证码",
            notes = "绑定QQ - 发送验证码",
            nickname = "appPersonalSecurityCenterUserFederationQqSendCode")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCode",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqSendCodeResponseData> sendCode(@RequestBody AppUserFederationQqSendCodeRequest request) {

        // Both nonce and checkType must be non-empty; a missing value fails before any state is
        // read.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        // Starts empty; the keys read below are those found in this map after NonceUtil.verify
        // returns.
        Map<String, Object> originStateData = new HashMap<>();

        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        // String.valueOf followed by Boolean.valueOf accepts the flag whether it comes back as a
        // Boolean or as the text "true"; any other value counts as false.
        if (!originStateData.containsKey("initQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        // checkCode carries this counter in state, and an absent key means no failed check yet.
        // Example: after three wrong codes errorTimes is 3, so even a new send is refused until
        // initQq starts over.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.code.error");
        }

        int step = 0x01;

        // Ties the nonce to the user who started the flow; a different signed-in user gets an
        // error even with a valid nonce.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        // A user removed between steps stops the flow with an error.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // A missing Safety row stops the send, because both channels read their destination from
        // it.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // stateData is the same map object as originStateData, so initQq, errorTimes and any
        // earlier code carry forward into every nonce generated below.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // times1 stays -1 when no code has been sent yet, and the > 0 test below treats that as no
        // previous send.
        long current = System.currentTimeMillis();
        long times1 = -1;
        if(originStateData.containsKey("codeCreatedAt")){
            times1 = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }

        // Resend gate of 60,000 ms. Example: with codeCreatedAt 1,000,000 and current 1,030,000
        // the gap is 30,000, so the request is refused with code 1; at 1,061,000 the gap is 61,000
        // and a new code goes out. Math.abs also refuses a stored time up to a minute ahead of the
        // clock. The refusal still returns a new nonce built from the unchanged code data.
        if (times1 > 0 && Math.abs(current - times1) < 1*60*1000) {
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationQqSendCodeResponseData data = new AppUserFederationQqSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationQqSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // Generated before the switch but written to state only after a message has been sent, so
        // a refused send leaves the previous code in place.
        String code = CodeUtil.generate(4);

        // Only "mobile" and "emailAddress" are accepted; any other value throws after the checks
        // above, without issuing a nonce.
        switch (checkType) {
            case "mobile":
                // The destination comes from MobileCommunicatorToolkit, given the secure phone and
                // the current username. An empty result means there is no usable phone and is
                // reported with code 1 rather than thrown.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // Records sendCode=false, but the returned nonce keeps initQq, so the client
                    // can retry with the other channel.
                    stateData.put("sendCode", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationQqSendCodeResponseData data = new AppUserFederationQqSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<AppUserFederationQqSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }

                // SMS parameters; the default SMS text uses prefix, name and code.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定QQ");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());

                // Passes the "sms-template" category, the identifier and the injected text to
                // TemplateUtil. The content is then sent to the address the toolkit returned, not
                // to the raw secure phone.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationQqSendCode, smsTemplateUserFederationQqSendCode, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);

                break;
            // The secure email is used as stored; no toolkit call applies to this channel.
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCode", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationQqSendCodeResponseData data = new AppUserFederationQqSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<AppUserFederationQqSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }

                // Email parameters carry no prefix or username, matching the default email text,
                // which has no {prefix}.
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定QQ");
                emailTplParams.put("code", code);

                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationQqSendCode, emailTemplateUserFederationQqSendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                throw new DefaultErrorException(500, "exception.user.federation.qq.checkType.not.support");
        }

        // Reached only after a message went out. checkCode compares against this code and times it
        // from codeCreatedAt, and the new codeCreatedAt also restarts the one-minute resend gate.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationQqSendCodeResponseData data = new AppUserFederationQqSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationQqSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    // Compares the submitted code with the one stored by sendCode and, on success, asks
    // FederatedUtils for "qqmobile" authorization info, whose authzInfo is returned to the client.
    // Each failure, wrong or expired, raises errorTimes and returns a nonce with step 1 so the
    // client may resend or retry. Success returns step 2 with checkCode=true, the flag bindQq
    // requires.
    @ApiOperation(value = "绑定QQ - 验证验证码",
            notes = "绑定QQ - 验证验证码",
            nickname = "appPersonalSecurityCenterUserFederationQqCheckCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqCheckCodeResponseData> checkCode(@RequestBody AppUserFederationQqCheckCodeRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        // Gates on the initQq flag; the outcome then rests on the code that sendCode stored.
        if (!originStateData.containsKey("initQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        // At three or more failures, every further check is refused before the code is even
        // compared.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.code.error");
        }

        // Stays 2 only on success; both failure branches set it back to 1.
        int step = 0x02;

        // Same user match as sendCode; a nonce from another account is refused.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Same map as originStateData, so the stored code and codeCreatedAt survive a failed
        // attempt, and a later correct entry within five minutes still passes.
        Map<String, Object> stateData = originStateData;

        int resultCode = 0;
        String resultMessage = null;

        AppUserFederationQqCheckCodeResponseData data = new AppUserFederationQqCheckCodeResponseData();

        // The comparison ignores letter case, so "a1b2" matches "A1B2".
        String originCode = String.valueOf(originStateData.get("code"));
        if (!(code.equalsIgnoreCase(originCode))) {
            step = 0x01;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", false);

            // Counter example: starting from 0, wrong codes give 1 and then 2 with the plain error
            // message. The third gives 3 with the too-many-attempts message, and the next call
            // stops at the check near the top.
            errorTimes += 1;
            stateData.put("errorTimes", errorTimes);

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            resultCode = 1;
            resultMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";

        } else {
            // Expiry window of 300,000 ms counted from codeCreatedAt. Example: with codeCreatedAt
            // 1,000,000 and now 1,290,000 the age is 290,000, still valid. At 1,300,001 the age is
            // 300,001, which counts as a failure and raises errorTimes just as a wrong code does.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            long current = System.currentTimeMillis();
            if (current - originCodeCreatedAt > 5*60*1000) {
                step = 0x01;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);

                errorTimes += 1;
                stateData.put("errorTimes", errorTimes);

                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                resultCode = 1;
                resultMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";

            } else {
                // 联合登录第二步，获取用户授权信息，返回前端，让前端跳转到目标系统，获得授权码，再回传给后端
                Map<String, Object> federated = FederatedUtils.federated("qqmobile");
                // A null result is thrown as an error, and no new nonce is issued.
                if (federated == null) {
                    throw new DefaultErrorException(500, "exception.user.federation.qq.federated.error");
                }

                // Stores federatedNonce, which bindQq later passes back to
                // FederatedUtils.federatedCallback; callbackUri travels along in the same state.
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", true);
                stateData.put("federatedNonce", federated.get("nonce"));
                stateData.put("callbackUri", federated.get("callbackUri"));

                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");

                // Only authzInfo goes into the response; the federated nonce stays inside the
                // state carried by the new nonce.
                data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));

                resultCode = 0;
                resultMessage = "验证成功";
            }
        }

        // resultCode is 0 on success and 1 on either failure; the response has the same shape in
        // all three cases.
        DefaultApiResponse<AppUserFederationQqCheckCodeResponseData> response = new DefaultApiResponse<>(resultCode, resultMessage, data);
        return response;
    }

    // Finishes binding once a successful check has set checkCode. It exchanges the QQ access
    // token, openid and unionid for a federated identity and writes an audit entry. It then
    // settles any conflict with an existing binding of that QQ id and creates or updates the
    // current user's qq Federation row. No nonce is returned, so the flow ends here either way.
    @ApiOperation(value = "绑定QQ - 绑定",
            notes = "绑定QQ - 绑定",
            nickname = "appPersonalSecurityCenterUserFederationQqBindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/bindQq",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqBindQqResponseData> bindQq(@RequestBody AppUserFederationQqBindQqRequest request) {

        // All four request fields must be non-empty; each is checked the same way, before the
        // nonce is read.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String federatedAccessToken = request.getFederatedAccessToken();
        if (federatedAccessToken == null || federatedAccessToken.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String federatedOpenid = request.getFederatedOpenid();
        if (federatedOpenid == null || federatedOpenid.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String federatedUnionid = request.getFederatedUnionid();
        if (federatedUnionid == null || federatedUnionid.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        // Requires checkCode=true, which only the success branch of checkCode sets; errorTimes is
        // not looked at again here.
        if (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        // The user must still exist, since its uid is needed for the Federation lookups below.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        AppUserFederationQqBindQqResponseData data = new AppUserFederationQqBindQqResponseData();

        // 联合登录第三步，通过 openid 投向对方网站，获得用户信息
        Map<String, Object> parameters = new HashMap<>();
        // federatedNonce comes from the state that checkCode stored, linking this callback to the
        // authorization info issued at that step.
        parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
        parameters.put("access_token", federatedAccessToken);
        parameters.put("openid", federatedOpenid);
        parameters.put("unionid", federatedUnionid);

        // A null callback result is an error; otherwise its "nonce" entry is the key used to fetch
        // the user info below.
        Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("qqmobile", parameters);
        if (federatedCallback == null) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.federatedCallback.error");
        }

        // 联合登录第四步，系统查库，确定是否存在，返回用户信息字段
        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));

        // federatedId is the QQ-side identifier used for the conflict lookup and stored on the
        // record. The QQ name becomes federatedInfo and also appears in the audit text.
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();

        //审计日志
        String logContent = "绑定第三方账号," + "【" + "QQ" + "】" + "【" + federatedInfo + "】";
        // Logged before the conflict check, so an entry is written even when the bind is refused
        // below. Stack element 1 is the frame of bindQq itself; element 0 is getStackTrace.
        authxLogCallback.sendAuthxLog(com.mirario.institute.personal.security.center.bff.authx.log.enums.Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[0x01], null, null);


        // The user's uid, used alongside userId wherever Federation rows are matched.
        String userNo = user.getUid();

        // Finds who, if anyone, already holds this QQ id.
        Federation federationBinded = federationService.loadByFederatedTypeId("qq", federatedId);
        // 如果有绑定的记录
        if (federationBinded != null) {
            // 如果绑定到了其他人上面
            if (!userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
                // The existing row counts as another user's only when both its uid and its user id
                // differ from the current user's. If either owner lookup finds a user, the binding
                // is live and the request is refused with code 1 and step 1.
                User userById = userService.getUser(federationBinded.getUserId());
                User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                // 该 openid 已经绑定了其他用户，不可以再次绑定
                if (userById != null || userByUid != null) {
                    data.setStep(0x01);
                    data.setMessage("绑定失败，该QQ号已经绑定了其他用户");
                    DefaultApiResponse<AppUserFederationQqBindQqResponseData> response = new DefaultApiResponse<>(1, "绑定失败", data);
                    return response;
                }
                // 该 openid 找不到对应的用户，判定为脏数据，需要先清理后才能增加新的关联关系
                else {
                    // Removed by id before the create-or-update step below, which would otherwise
                    // leave two rows with the same QQ id.
                    federationService.delete(federationBinded.getId());
                }
            }
        }

        // An existing qq row for the current user is updated in place and its federatedId
        // replaced, so binding a second QQ account swaps out the first instead of adding a row.
        Federation federation = federationService.loadByFederatedTypeUser("qq", userId, userNo);
        if (federation == null) {
            federation = new Federation();
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedType("qq");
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

        // Step 0 and code 0 mark the end of the flow.
        data.setStep(0x00);
        data.setMessage("绑定成功");

        DefaultApiResponse<AppUserFederationQqBindQqResponseData> response = new DefaultApiResponse<>(0, "绑定成功", data);
        return response;
    }

    // Starts the unbind flow the same way initQq starts binding. The state is marked with
    // initUnbindQq instead, so a nonce from one flow cannot be used in the other flow's steps.
    @ApiOperation(value = "解绑Qq - 初始化",
            notes = "解绑Qq - 初始化",
            nickname = "appPersonalSecurityCenterUserFederationQqInitUnbindQq")
    @RequestMapping(method = RequestMethod.GET, path = "/initUnbindQq")
    public DefaultApiResponse<AppUserFederationQqInitUnbindQqResponseData> initUnbindQq() {

        int step = 0x01;

        String userId = CurrentUserUtil.currentUserId();

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initUnbindQq", true);

        // 生成 nonce
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationQqInitUnbindQqResponseData data = new AppUserFederationQqInitUnbindQqResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        // 判断是否可以通过 username 发送短信验证码
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<AppUserFederationQqInitUnbindQqResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);

        return response;
    }

    // Mirrors sendCode for unbinding with the unbind templates and its own keys:
    // errorTimesUnbindQq, codeUnbindQq, codeUnbindQqCreatedAt and sendCodeUnbindQq. The same
    // one-minute resend gate and three-failure limit apply.
    @ApiOperation(value = "解绑Qq - 发送验证码",
            notes = "解绑Qq - 发送验证码",
            nickname = "personalSecurityCenterUserFederationQqSendCodeUnbindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindQq",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> sendCodeUnbindQq(@RequestBody AppUserFederationQqSendCodeUnbindQqRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        // Requires initUnbindQq, which only initUnbindQq sets.
        if (!originStateData.containsKey("initUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        // checkCodeUnbindQq writes this counter; three failures block any further send in this
        // chain.
        int errorTimes = originStateData.containsKey("errorTimesUnbindQq") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindQq"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.code.error");
        }

        int step = 0x01;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // Shared map again, so earlier unbind keys, including any previous code, carry into each
        // new nonce.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        long current = System.currentTimeMillis();
        long times1 = -1;
        if(originStateData.containsKey("codeUnbindQqCreatedAt")){
            times1 = Long.valueOf(String.valueOf(originStateData.get("codeUnbindQqCreatedAt")));
        }

        // Same 60,000 ms gate, timed from codeUnbindQqCreatedAt.
        if (times1 > 0 && Math.abs(current - times1) < 1*60*1000) {
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationQqSendCodeUnbindQqResponseData data = new AppUserFederationQqSendCodeUnbindQqResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // As in sendCode, the new code replaces the old one in state only after a message is sent.
        String code = CodeUtil.generate(4);

        switch (checkType) {
            case "mobile":
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // checkCodeUnbindQq checks this flag, so the nonce returned here cannot be
                    // used for a check even if an earlier code is still in state; the client must
                    // send again.
                    stateData.put("sendCodeUnbindQq", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationQqSendCodeUnbindQqResponseData data = new AppUserFederationQqSendCodeUnbindQqResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }

                // Same parameters as the bind SMS, with the operation text for unbinding.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑QQ");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());

                // Uses the unbind SMS identifier and text; the content goes to the address the
                // toolkit returned.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationQqSendCodeUnbindQq, smsTemplateUserFederationQqSendCodeUnbindQq, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);

                break;
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeUnbindQq", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationQqSendCodeUnbindQqResponseData data = new AppUserFederationQqSendCodeUnbindQqResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }

                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑QQ");
                emailTplParams.put("code", code);

                // Unbind email identifier and text.
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationQqSendCodeUnbindQq, emailTemplateUserFederationQqSendCodeUnbindQq, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                throw new DefaultErrorException(500, "exception.user.federation.qq.checkType.not.support");
        }

        // Sets what checkCodeUnbindQq reads: the flag it requires, the code, and the send time for
        // its five-minute expiry.
        stateData.put("sendCodeUnbindQq", true);
        stateData.put("codeUnbindQq", code);
        stateData.put("codeUnbindQqCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationQqSendCodeUnbindQqResponseData data = new AppUserFederationQqSendCodeUnbindQqResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    // Checks the unbind code and, if it matches and is under five minutes old, deletes the user's
    // qq Federation row. Failures raise errorTimesUnbindQq and return a new nonce with step 3.
    // Success returns step 0 with no nonce, ending the flow.
    @ApiOperation(value = "解绑Qq - 验证验证码并解绑",
            notes = "解绑Qq - 验证验证码并解绑",
            nickname = "appPersonalSecurityCenterUserFederationQqCheckCodeUnbindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindQq",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqCheckCodeUnbindQqResponseData> checkCodeUnbindQq(@RequestBody AppUserFederationQqCheckCodeUnbindQqRequest request) {
        // Written first, before any validation, so an entry is recorded for every call, including
        // ones rejected below. Index 1 of the stack trace is this method's frame.
        String logContent = "解绑第三方账号," + "【" + "QQ" + "】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[0x01], null, null);
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        boolean verify = NonceUtil.verify(nonce, originStateData);
        if (!verify) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        // Requires sendCodeUnbindQq=true, which is present only after a successful send.
        if (!originStateData.containsKey("sendCodeUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCodeUnbindQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        // Refused at three or more failures, as in the bind flow.
        int errorTimes = originStateData.containsKey("errorTimesUnbindQq") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindQq"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Step 3 is returned on both failure branches; success overwrites it with 0.
        int step = 0x03;

        Map<String, Object> stateData = originStateData;

        int resultCode = 0;
        String resultMessage = null;

        AppUserFederationQqCheckCodeUnbindQqResponseData data = new AppUserFederationQqCheckCodeUnbindQqResponseData();

        // Case-insensitive match against the code that sendCodeUnbindQq stored. On a mismatch
        // sendCodeUnbindQq stays true in the map, so the returned nonce can be checked again.
        String originCodeUnbindQq = String.valueOf(originStateData.get("codeUnbindQq"));
        if (!(code.equalsIgnoreCase(originCodeUnbindQq))) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindQq", false);

            // Counts the same way as checkCode: the third failure gives the too-many-attempts
            // message, and the next call is refused at entry.
            errorTimes += 1;
            stateData.put("errorTimesUnbindQq", errorTimes);

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            resultCode = 1;
            resultMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";

        } else {
            // Five-minute lifetime of 300,000 ms; an expired but correct code counts as a failure
            // and raises the counter.
            long originCodeUnbindQqCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindQqCreatedAt")));
            long current = System.currentTimeMillis();
            if (current - originCodeUnbindQqCreatedAt > 5*60*1000) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindQq", false);

                errorTimes += 1;
                stateData.put("errorTimesUnbindQq", errorTimes);

                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                resultCode = 1;
                resultMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";

            } else {
                step = 0x00;

                data.setStep(step);

                // Looks the row up by user id, uid and type; no row means nothing is bound, which
                // is still reported as success.
                Federation federation = federationService.load(user.getId(), user.getUid(), "qq");
                if (federation == null) {
                    data.setMessage("解绑成功");

                    resultCode = 0;
                    resultMessage = "解绑成功";

                } else {
                    // Deletes by type, user id, uid and the bound federatedId; the boolean result
                    // chooses between success and code 1.
                    boolean ret = federationService.deleteByFederatedTypeUserId("qq", user.getId(), user.getUid(), federation.getFederatedId());
                    if (ret){
                        data.setMessage("解绑成功");

                        resultCode = 0;
                        resultMessage = "解绑成功";
                    } else {
                        data.setMessage("解绑失败");

                        resultCode = 1;
                        resultMessage = "解绑失败";
                    }
                }
            }
        }

        DefaultApiResponse<AppUserFederationQqCheckCodeUnbindQqResponseData> response = new DefaultApiResponse<>(resultCode, resultMessage, data);
        return response;
    }
}
