/*
 * Runs two multi-step flows for the current user over HTTP: binding a workweixin account and
 * unbinding it. No server session holds progress. Each response carries a nonce built by NonceUtil
 * from a state map, and the next call must send it back so the state can be restored, checked for
 * its step flag and owner, updated and reissued. A flow starts at an init endpoint and passes a
 * password check. It then optionally proves identity by a code sent to the secure phone or email,
 * or by a security question. It ends at the bind or unbind endpoint.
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
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityFlowConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.FederatedUtils;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinBindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinCheckCodeUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinCheckQuestionUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinSendCodeUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinBindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinInitUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinInitWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinUnbindWorkweixinResponseData;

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
 * Every handler takes the acting user from CurrentUserUtil, and every POST handler also compares
 * that user with the userId stored in the nonce state. A nonce started by one user is therefore
 * rejected for another.
 */
@Api(
        value = "v2-app-user-federation-workweixin",
        tags = {"v2-app-user-federation-workweixin"},
        description = "保护接口 - 用户的联合登录信息 - 企业微信（APP适用）")
@RestController
@RequestMapping(value = "/api/v2/app/user/federation/workweixin")
public class V2AppUserFederationWorkweixinController {

    // Looks up User records by id and by uid; the bind step uses both lookups to decide whether a
    // conflicting binding still belongs to a live user.
    @Autowired
    private UserService userService;

    // Supplies each user's Safety record: secure phone, secure email and the two security
    // questions with their answers, which decide the verification channels and the question
    // checks.
    @Autowired
    private SafetyService safetyService;

    // Persists the bindings between a local user (id plus uid) and an external account identified
    // by type "workweixin" and a federated id.
    @Autowired
    private FederationService federationService;

    // Turns the nonce returned by the federated callback into the external account's id, name and
    // logo during the bind step.
    @Autowired
    private FederatedService federatedService;

    // Loads the account by username and checks a submitted password against its stored password in
    // both password steps.
    @Autowired
    private SecurityAccountService securityAccountService;

    // Loaded after a successful password check; its verificationEnabled flag decides whether a
    // code or question step follows or the flow jumps to step 3.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    // Default email text for the bind code, used when the property is not configured; {name} and
    // {code} are filled from the parameter map built in sendCode.
    @Value("${email.template.userFederationWorkweixinSendCode:{name}：您正在绑定企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationWorkweixinSendCode;

    @Value("${email.template.userFederationWorkweixinSendCodeUnbindWorkweixin:{name}：您正在解绑企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin;

    // SMS defaults also start with {prefix}, which is filled from smsPrefix, so a configured
    // prefix is placed before the user's name.
    @Value("${sms.template.userFederationWorkweixinSendCode:{prefix}{name}：您正在绑定企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationWorkweixinSendCode;

    @Value("${sms.template.userFederationWorkweixinSendCodeUnbindWorkweixin:{prefix}{name}：您正在解绑企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin;

    // These four keys are the same strings as the property names above. They are passed to
    // TemplateUtil.replaceParams together with the resolved text, one key per message kind.
    private String emailTemplateCodeUserFederationWorkweixinSendCode = "email.template.userFederationWorkweixinSendCode";

    private String emailTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin = "email.template.userFederationWorkweixinSendCodeUnbindWorkweixin";

    private String smsTemplateCodeUserFederationWorkweixinSendCode = "sms.template.userFederationWorkweixinSendCode";

    private String smsTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin = "sms.template.userFederationWorkweixinSendCodeUnbindWorkweixin";

    // Property-backed SMS prefix; the empty default means the {prefix} placeholder gets no text
    // unless sms.template.prefix is set.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";
    
    // Receives the audit entries written at the start of the bind and unbind steps.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Step 0 of binding. It needs no input and issues the first nonce, whose state carries only
    // the user id, step 1 and the initWorkweixin flag.
    @ApiOperation(value = "绑定企业微信 - 0 初始化", notes = "绑定企业微信 - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationWorkweixinInitWorkweixin")
    @RequestMapping(method = RequestMethod.GET, path = "/initWorkweixin")
    public DefaultApiResponse<AppUserFederationWorkweixinInitWorkweixinResponseData> initWorkweixin() {

        // Step numbers returned to the client: 1 is the password stage, 2 is the code or question
        // stage, 3 is the final bind or unbind, and 0 marks a finished operation.
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        // checkPassword refuses any nonce whose state lacks this flag. Without it, the password
        // step could not be reached from any other nonce.
        stateData.put("initWorkweixin", true);
        // The returned nonce is the only carrier of flow state; the client must send it to
        // checkPassword.
        String newNonce = NonceUtil.generate(stateData);
        AppUserFederationWorkweixinInitWorkweixinResponseData data = new AppUserFederationWorkweixinInitWorkweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        // Passes the toolkit's flag to the client as-is, alongside the nonce, so the app can adapt
        // its mobile verification screen.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        DefaultApiResponse<AppUserFederationWorkweixinInitWorkweixinResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;

    }

    // Step 1 of binding: verify the account password. On success the nonce state records
    // checkPasswordBindWorkweixin=true and the step to take next, which is 2 when a verification
    // channel exists and 3 otherwise.
    @ApiOperation(value = "绑定企业微信 - 1 验证用户密码", notes = "绑定企业微信 - 1 验证用户密码", nickname = "appPersonalSecurityCenterUserFederationWorkweixinCheckPassword")
    @RequestMapping(method = RequestMethod.POST, path = "/checkPassword", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinCheckPasswordResponseData> checkPassword(@RequestBody AppUserFederationWorkweixinCheckPasswordRequest request) {

        // Missing inputs are reported as a parameter error before the nonce is even decoded.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        // NonceUtil.verify is given an empty map. Every check below reads the state it restores
        // from the nonce, and a false result ends the request with a nonce error.
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        // The flag may come back as a Boolean or a string, so it is normalised through
        // String.valueOf and Boolean.valueOf. An absent or null value becomes "null", which parses
        // as false and fails the step check.
        if (!originStateData.containsKey("initWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // Count of wrong passwords carried in the nonce. It starts at 0, rises by one per failure
        // and blocks the call at 3. For example, after three wrong passwords the reissued state
        // holds 3, and the next attempt throws before the password is even checked.
        int errorTimes = originStateData.containsKey("errorTimesCheckPasswordBindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordBindWorkweixin"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.check.error");
        }

        // Provisional next step after a correct password; it may be raised to 3 below when no
        // extra verification is possible.
        int step = 2;
        String userId = CurrentUserUtil.currentUserId();
        // String.valueOf turns a missing userId into "null", which never equals the current user
        // id, so such a state is rejected as a user mismatch.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        String username = CurrentUserUtil.currentUsername();
        // Works from the login username rather than the user id, because the password check needs
        // the account model.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (null == securityAccountModel) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // stateData is the same map object as originStateData, so every key from earlier steps is
        // kept and reissued in the new nonce together with the changes below.
        Map<String, Object> stateData = originStateData;
        // A wrong password keeps the client at step 1 with a fresh nonce and response code 1, and
        // the stored counter becomes errorTimes + 1 (2 becomes 3, which blocks the next try).
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPasswordBindWorkweixin", false);
            stateData.put("errorTimesCheckPasswordBindWorkweixin", errorTimes + 1);
            String newNonce = NonceUtil.generate(stateData);
            AppUserFederationWorkweixinCheckPasswordResponseData data = new AppUserFederationWorkweixinCheckPasswordResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");
            DefaultApiResponse<AppUserFederationWorkweixinCheckPasswordResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
            return response;
        }

        // The flow config is read only after the password has passed, and it is returned to the
        // client in the success response.
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

        boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
        if (!verificationEnabled) {
            step = 3;
        }

        // With verification on, a channel counts as available when the toolkit yields a non-blank
        // mobile target, when the secure email is non-blank, or when both security questions are
        // non-blank.
        if (verificationEnabled) {
            Safety safety = safetyService.getUserSafety(userId);
            boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
            boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
            // One question is not enough: a user with only question 1 set has no question channel,
            // and with no phone or email either, the flow skips to step 3.
            boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
            if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                step = 3;
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkPasswordBindWorkweixin", true);
        // When verification is skipped, the code-passed flag is set here directly, because
        // bindWorkweixin accepts a state only if checkCodeBindWorkweixin or
        // checkQuestionBindWorkweixin is true.
        if (step == 3) {
            stateData.put("checkCodeBindWorkweixin", true);
        }
        // A correct password clears the failure count, so earlier misses no longer move toward the
        // limit of 3.
        stateData.put("errorTimesCheckPasswordBindWorkweixin", 0);
        String newNonce = NonceUtil.generate(stateData);
        AppUserFederationWorkweixinCheckPasswordResponseData data = new AppUserFederationWorkweixinCheckPasswordResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        // The config goes back to the client, which uses it to offer the verification choices for
        // step 2.
        data.setSecurityFlowConfig(securityFlowConfig);
        DefaultApiResponse<AppUserFederationWorkweixinCheckPasswordResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
        return response;

    }

    // Step 2.0 of binding: send a 4-character code through the channel named by checkType
    // ("mobile" or "emailAddress") and store the code and its send time in the nonce state for
    // checkCode.
    @ApiOperation(value = "绑定企业微信 - 2.0 发送验证码", notes = "绑定企业微信 - 2.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationWorkweixinSendCode")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> sendCode(@RequestBody AppUserFederationWorkweixinSendCodeRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        // Only the password-passed flag is required, so codes can be requested again after a
        // failed checkCode as long as the nonce descends from a passed password check.
        if (!originStateData.containsKey("checkPasswordBindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // Uses the code-check failure counter, not a separate send counter. Once checkCode has
        // failed three times in this nonce chain, new codes are refused as well.
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindWorkweixin"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }

        // Every response from this endpoint reports step 1, whether sending succeeds, is throttled
        // or finds no channel.
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        // Both the user (for the name in the message) and the Safety record (for the targets) must
        // exist. A missing one ends the request with an exception and issues no new nonce.
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (null == safety) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // Resend throttle: a code sent less than 60,000 ms ago blocks a new one. With a send at t,
        // a call at t+30 s gets code 1 and a fresh nonce that still holds the old code and time; a
        // call at t+61 s sends a new code. Math.abs applies the same window when the stored time
        // lies ahead of the clock.
        long now = System.currentTimeMillis();
        // -1 marks "no code sent yet"; the > 0 test below then skips the throttle.
        long codeCreatedAt = -1L;
        if (originStateData.containsKey("codeBindWorkweixinCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindWorkweixinCreatedAt"))).longValue();
        }
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < (60 * 1000)) {
            String newNonce = NonceUtil.generate(stateData);
            AppUserFederationWorkweixinSendCodeResponseData data = new AppUserFederationWorkweixinSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // The code is generated before the channel is checked; if the chosen channel is missing,
        // it is simply discarded and never stored.
        String code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile":
                // The mobile target comes from the toolkit given the secure phone and the
                // username; an empty result means no usable mobile channel.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // The refusal still issues a new nonce, with sendCodeBindWorkweixin=false, so
                    // the client can retry with the other channel.
                    stateData.put("sendCodeBindWorkweixin", false);
                    String newNonce = NonceUtil.generate(stateData);
                    AppUserFederationWorkweixinSendCodeResponseData data = new AppUserFederationWorkweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // The default SMS text uses only prefix, name and code; operation and username are
                // supplied as well for configured templates that reference them.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定企业微信");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // TemplateUtil is given the template kind, the property key and the resolved
                // default text, and returns the finished message with the parameters filled in.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationWorkweixinSendCode, smsTemplateUserFederationWorkweixinSendCode, smsTplParams);
                // Sending happens before the state is updated. If sending throws, no nonce
                // carrying this code is issued.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeBindWorkweixin", false);
                    String newNonce = NonceUtil.generate(stateData);
                    AppUserFederationWorkweixinSendCodeResponseData data = new AppUserFederationWorkweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                // The email parameters omit prefix and username, matching the email default text,
                // which starts directly with {name}.
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定企业微信");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationWorkweixinSendCode, emailTemplateUserFederationWorkweixinSendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            // Any other checkType value is refused with an exception after the state checks have
            // passed, and no nonce is issued.
            default:
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.checkType.not.support");
        }

        // The plain code and its send time are stored in the state that the nonce carries.
        // checkCode compares against this code, and the time drives both the 60-second resend
        // throttle and the 5-minute expiry.
        stateData.put("sendCodeBindWorkweixin", true);
        stateData.put("codeBindWorkweixin", code);
        stateData.put("codeBindWorkweixinCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        AppUserFederationWorkweixinSendCodeResponseData data = new AppUserFederationWorkweixinSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;

    }

    // Step 2.1 of binding by code: compare the submitted code with the one stored by sendCode. On
    // success it starts the external authorisation by fetching federated data for
    // "workweixinmobile" and returns the authorisation info the client needs for the bind step.
    @ApiOperation(value = "绑定企业微信 - 2.1 验证验证码", notes = "绑定企业微信 - 2.1 验证验证码", nickname = "appPersonalSecurityCenterUserFederationWorkweixinCheckCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinCheckCodeResponseData> checkCode(@RequestBody AppUserFederationWorkweixinCheckCodeRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        if (!originStateData.containsKey("checkPasswordBindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // Shared with sendCode. It reaches 3 after three wrong or expired codes, and from then on
        // both endpoints throw for this nonce chain.
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindWorkweixin"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }

        // Reported on success, when the client proceeds to the external authorisation and
        // bindWorkweixin.
        int step = 2;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationWorkweixinCheckCodeResponseData data = new AppUserFederationWorkweixinCheckCodeResponseData();
        // If no code was ever sent, the stored value is absent and String.valueOf yields the text
        // "null".
        String originCode = String.valueOf(originStateData.get("codeBindWorkweixin"));
        // Comparison ignores letter case, so "ab12" matches a stored "AB12".
        if (!code.equalsIgnoreCase(originCode)) {
            // A wrong code sends the client back to step 1 (sending a code) and counts one
            // failure.
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeBindWorkweixin", false);
            errorTimes++;
            stateData.put("errorTimesCheckCodeBindWorkweixin", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            // The message changes once the counter reaches exactly 3: at errorTimes 2 a wrong code
            // makes it 3 and the reply says there were too many failures; earlier misses report a
            // wrong code.
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
            responseCode = 1;
            message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
        } else {
            // The stored send time is read only when the code matched, because only then does
            // expiry matter.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindWorkweixinCreatedAt")));
            // Codes are valid for 5 × 60 × 1000 = 300,000 ms from sending. A code 299,999 ms old
            // passes; one 300,001 ms old is treated as expired.
            if (System.currentTimeMillis() - originCodeCreatedAt <= (5 * 60 * 1000)) {
                // The returned map supplies "nonce", "callbackUri" and "authzInfo"; a null map
                // aborts with a federated error before any state changes are issued.
                Map<String, Object> federated = FederatedUtils.federated("workweixinmobile");
                if (null == federated) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.federated.error");
                }

                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeBindWorkweixin", true);
                // The federated nonce and callback URI stay inside the state; bindWorkweixin later
                // reads federatedNonce from it to complete the external callback.
                stateData.put("federatedNonce", federated.get("nonce"));
                stateData.put("callbackUri", federated.get("callbackUri"));

                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                // Only the authorisation info goes to the client, which uses it to obtain the
                // federatedCode that bindWorkweixin requires.
                data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));
                responseCode = 0;
                message = "验证成功";
            } else {
                // A correct but expired code counts as a failure just like a wrong one and returns
                // the client to step 1.
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeBindWorkweixin", false);
                errorTimes++;
                stateData.put("errorTimesCheckCodeBindWorkweixin", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                responseCode = 1;
                message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
            }
        }

        DefaultApiResponse<AppUserFederationWorkweixinCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    // Step 2.1 of binding by security question: the answer must match one of the user's two stored
    // question and answer pairs. On success it starts the external authorisation the same way
    // checkCode does.
    @ApiOperation(value = "绑定企业微信 - 2.1 验证安全问题", notes = "绑定企业微信 - 2.1 验证安全问题", nickname = "appPersonalSecurityCenterUserFederationWorkweixinCheckQuestion")
    @RequestMapping(method = RequestMethod.POST, path = "/checkQuestion", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinCheckQuestionResponseData> checkQuestion(@RequestBody AppUserFederationWorkweixinCheckQuestionRequest request) {

        String nonce = request.getNonce();
        // isBlank also rejects whitespace-only values, a stricter test than the isEmpty checks
        // used by the other endpoints.
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        if (!originStateData.containsKey("checkPasswordBindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // The question check has its own failure counter, independent of the password and code
        // counters; it blocks at 3.
        int errorTimes = originStateData.containsKey("errorTimesCheckQuestionBindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckQuestionBindWorkweixin"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.check.error");
        }

        // A correct answer moves straight to step 3, the bind itself.
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationWorkweixinCheckQuestionResponseData data = new AppUserFederationWorkweixinCheckQuestionResponseData();
        Safety safety = safetyService.getUserSafety(userId);
        if (null == safety) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // The pair must match exactly, case included: question 1 with answer 1 or question 2 with
        // answer 2. The right answer to the other question does not count.
        if ((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)) || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))) {
            Map<String, Object> federated = FederatedUtils.federated("workweixinmobile");
            if (null == federated) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.federated.error");
            }

            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionBindWorkweixin", true);
            // A correct answer resets the question counter to 0 in the reissued state.
            stateData.put("errorTimesCheckQuestionBindWorkweixin", 0);
            stateData.put("federatedNonce", federated.get("nonce"));
            stateData.put("callbackUri", federated.get("callbackUri"));

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));
            responseCode = 0;
            message = "验证成功";
        } else {
            // A wrong answer keeps the client at step 2 to try again and stores errorTimes + 1;
            // after three misses the next call throws.
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionBindWorkweixin", false);
            stateData.put("errorTimesCheckQuestionBindWorkweixin", errorTimes + 1);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");
            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<AppUserFederationWorkweixinCheckQuestionResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    // Step 3 of binding. With a nonce that passed the code or question check and the federatedCode
    // from the external authorisation, it completes the federated callback, resolves the external
    // account and stores the binding. It refuses when that account is held by another existing
    // user.
    @ApiOperation(value = "绑定企业微信 - 3 绑定", notes = "绑定企业微信 - 3 绑定", nickname = "appPersonalSecurityCenterUserFederationWorkweixinBindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/bindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinBindWorkweixinResponseData> bindWorkweixin(@RequestBody AppUserFederationWorkweixinBindWorkweixinRequest request) {

        // The audit entry is written before any input check, so rejected requests are logged too.
        // getStackTrace()[1] is the frame of this handler method.
        final String logContent = "绑定企业微信";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
                DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        String federatedCode = request.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        // Either verification flag is accepted: checkCodeBindWorkweixin (also set by checkPassword
        // when verification was skipped) or checkQuestionBindWorkweixin.
        if (!((originStateData.containsKey("checkCodeBindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindWorkweixin")))) || (originStateData.containsKey("checkQuestionBindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindWorkweixin")))))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        AppUserFederationWorkweixinBindWorkweixinResponseData data = new AppUserFederationWorkweixinBindWorkweixinResponseData();

        // The callback combines the federated nonce saved during the code or question step with
        // the code the client got from the external authorisation.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
        parameters.put("code", federatedCode);
        Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("workweixinmobile", parameters);
        if (null == federatedCallback) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.federatedCallback.error");
        }

        // The nonce returned by the callback is exchanged for the external user's id, display name
        // and logo, which become the stored binding's fields.
        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));
        String federatedId = federatedUserInfo.getFederatedId();    // federatedUserId
        String federatedInfo = federatedUserInfo.getName();         // federatedName
        String federatedLogo = federatedUserInfo.getLogo();         // federatedLogo

        // Bindings record the user both by id and by uid (userNo); the conflict test below
        // compares both.
        String userNo = user.getUid();
        // Finds an existing binding for this same external account, whoever it belongs to.
        Federation federationBinded = federationService.loadByFederatedTypeId("workweixin", federatedId);
        // The binding counts as someone else's only when both its uid and its user id differ from
        // the current user's. If either one matches, the bind simply proceeds.
        if (null != federationBinded && !userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
            User userById = userService.getUser(federationBinded.getUserId());
            User userByUid = userService.findUserByUid(federationBinded.getUserNo());
            // If the other owner still exists under either its id or its uid, binding is refused
            // with step 1; no state is changed.
            if (null != userById || null != userByUid) {
                data.setStep(1);
                data.setMessage("绑定失败，该企业微信帐号已经绑定了其他用户");
                DefaultApiResponse<AppUserFederationWorkweixinBindWorkweixinResponseData> response = new DefaultApiResponse<>(1, "绑定失败", data);
                return response;
            } else {
                // The other owner exists under neither key, so its leftover binding is deleted and
                // the account can be bound to the current user.
                federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
            }
        }
        // Stores the binding with the external id, name and logo; the last two arguments are
        // passed as null.
        federationService.bind(userId, userNo, "workweixin", federatedId, federatedInfo, federatedLogo, null, null);

        // Step 0 tells the client the flow is finished; no new nonce is issued here.
        data.setStep(0);
        data.setMessage("绑定成功");
        DefaultApiResponse<AppUserFederationWorkweixinBindWorkweixinResponseData> response = new DefaultApiResponse<>(0, "绑定成功", data);
        return response;
    }

    // Step 0 of unbinding. It mirrors initWorkweixin but sets initUnbindWorkweixin, the flag
    // checkPasswordUnbindWorkweixin requires, so bind and unbind nonces cannot be used in each
    // other's flows.
    @ApiOperation(value = "解绑企业微信 - 0 初始化", notes = "解绑企业微信 - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationWorkweixinInitUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.GET, path = "/initUnbindWorkweixin")
    public DefaultApiResponse<AppUserFederationWorkweixinInitUnbindWorkweixinResponseData> initUnbindWorkweixin() {

        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initUnbindWorkweixin", true);
        String newNonce = NonceUtil.generate(stateData);
        AppUserFederationWorkweixinInitUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinInitUnbindWorkweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        DefaultApiResponse<AppUserFederationWorkweixinInitUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;

    }

    // Step 1 of unbinding: the same password check as checkPassword, using the Unbind flags and
    // counters. On success it sets the next step to 2, or to 3 when no verification channel
    // applies.
    @ApiOperation(value = "解绑企业微信 - 1 验证用户密码", notes = "解绑企业微信 - 1 验证用户密码", nickname = "appPersonalSecurityCenterUserFederationWorkweixinCheckPasswordUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/checkPasswordUnbindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData> checkPasswordUnbindWorkweixin(@RequestBody AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        if (!originStateData.containsKey("initUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // Separate from the bind counter: failures in one flow do not count toward the limit of 3
        // in the other.
        int errorTimes = originStateData.containsKey("errorTimesCheckPasswordUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordUnbindWorkweixin"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.check.error");
        }

        int step = 2;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        String username = CurrentUserUtil.currentUsername();
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (null == securityAccountModel) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        // A wrong password returns step 1 with response code 1 and stores the raised counter in a
        // fresh nonce.
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPasswordUnbindWorkweixin", false);
            stateData.put("errorTimesCheckPasswordUnbindWorkweixin", errorTimes + 1);
            String newNonce = NonceUtil.generate(stateData);
            AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");
            DefaultApiResponse<AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
            return response;
        }

        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

        boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
        if (!verificationEnabled) {
            step = 3;
        }

        // Same channel test as the bind flow: usable mobile target, secure email, or both security
        // questions.
        if (verificationEnabled) {
            Safety safety = safetyService.getUserSafety(userId);
            boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
            boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
            boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
            if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                step = 3;
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkPasswordUnbindWorkweixin", true);
        // Marks the code check as passed when verification is skipped, so unbindWorkweixin accepts
        // the state without a code or question step.
        if (step == 3) {
            stateData.put("checkCodeUnbindWorkweixin", true);
        }
        stateData.put("errorTimesCheckPasswordUnbindWorkweixin", 0);
        String newNonce = NonceUtil.generate(stateData);
        AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        data.setSecurityFlowConfig(securityFlowConfig);
        DefaultApiResponse<AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
        return response;
    }

    // Step 2.0 of unbinding: sends a code through the chosen channel with the unbind templates and
    // stores it with its send time under the Unbind keys, using the same throttle and refusals as
    // sendCode.
    @ApiOperation(value = "解绑企业微信 - 2.0 发送验证码", notes = "解绑企业微信 - 2.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationWorkweixinSendCodeUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> sendCodeUnbindWorkweixin(@RequestBody AppUserFederationWorkweixinSendCodeUnbindWorkweixinRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        if (!originStateData.containsKey("checkPasswordUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // The counter is shared with checkCodeUnbindWorkweixin; three failed code checks also stop
        // new codes in this nonce chain.
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindWorkweixin"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }

        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (null == safety) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long codeUnbindWorkweixinCreatedAt = -1L;
        if (originStateData.containsKey("codeUnbindWorkweixinCreatedAt")) {
            codeUnbindWorkweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindWorkweixinCreatedAt"))).longValue();
        }
        // Same 60,000 ms throttle as the bind flow. A second request 45 s after a send is answered
        // with code 1 and a fresh nonce, and no message is sent.
        if (codeUnbindWorkweixinCreatedAt > 0L && Math.abs(now - codeUnbindWorkweixinCreatedAt) < (60 * 1000)) {
            String newNonce = NonceUtil.generate(stateData);
            AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        String code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile":
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    stateData.put("sendCodeUnbindWorkweixin", false);
                    String newNonce = NonceUtil.generate(stateData);
                    AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑企业微信");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // Uses the unbind SMS key and text, with the operation parameter naming unbinding.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin, smsTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeUnbindWorkweixin", false);
                    String newNonce = NonceUtil.generate(stateData);
                    AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑企业微信");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin, emailTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.checkType.not.support");
        }

        // The stored code and time feed checkCodeUnbindWorkweixin's comparison and its 5-minute
        // expiry.
        stateData.put("sendCodeUnbindWorkweixin", true);
        stateData.put("codeUnbindWorkweixin", code);
        stateData.put("codeUnbindWorkweixinCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;

    }

    // Step 2.1 of unbinding by code: compares the submitted code with the stored unbind code and
    // checks its 5-minute age. On success the state is marked checkCodeUnbindWorkweixin=true,
    // which unbindWorkweixin requires.
    @ApiOperation(value = "解绑企业微信 - 2.1 验证验证码", notes = "解绑企业微信 - 2.1 验证验证码", nickname = "appPersonalSecurityCenterUserFederationWorkweixinCheckCodeUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> checkCodeUnbindWorkweixin(@RequestBody AppUserFederationWorkweixinCheckCodeUnbindWorkweixinRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        if (!originStateData.containsKey("checkPasswordUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }

        int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindWorkweixin"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // Every outcome here reports step 3, whether the code is correct, wrong or expired.
        int step = 3;
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData();
        String originCodeUnbindWorkweixin = String.valueOf(originStateData.get("codeUnbindWorkweixin"));
        // Case-insensitive match, as in checkCode; a wrong code adds one to the counter and clears
        // the passed flag.
        if (!code.equalsIgnoreCase(originCodeUnbindWorkweixin)) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindWorkweixin", false);
            errorTimes++;
            stateData.put("errorTimesCheckCodeUnbindWorkweixin", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            // The message switches to the too-many-failures text when the counter becomes exactly
            // 3; the next call to either code endpoint then throws.
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
            responseCode = 1;
            message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
        } else {
            long originCodeUnbindWorkweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindWorkweixinCreatedAt")));
            // 300,000 ms window: a code sent 4 minutes earlier passes, one sent 6 minutes earlier
            // is counted as a failure.
            if (System.currentTimeMillis() - originCodeUnbindWorkweixinCreatedAt <= (5 * 60 * 1000)) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindWorkweixin", true);
                // Success resets the code counter to 0 in the reissued state.
                stateData.put("errorTimesCheckCodeUnbindWorkweixin", 0);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                responseCode = 0;
                message = "验证成功";
            } else {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindWorkweixin", false);
                errorTimes++;
                stateData.put("errorTimesCheckCodeUnbindWorkweixin", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                responseCode = 1;
                message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
            }
        }

        DefaultApiResponse<AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    // Step 2.1 of unbinding by security question. It uses the same exact pair matching as
    // checkQuestion but with the Unbind counter and flag, and it starts no external authorisation.
    @ApiOperation(value = "解绑企业微信 - 2.1 验证安全问题", notes = "解绑企业微信 - 2.1 验证安全问题", nickname = "appPersonalSecurityCenterUserFederationWorkweixinCheckQuestionUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/checkQuestionUnbindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData> checkQuestionUnbindWorkweixin(@RequestBody AppUserFederationWorkweixinCheckQuestionUnbindWorkweixinRequest request) {

        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        if (!originStateData.containsKey("checkPasswordUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindWorkweixin")))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        int errorTimes = originStateData.containsKey("errorTimesCheckQuestionUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckQuestionUnbindWorkweixin"))).intValue() : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.check.error");
        }

        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData();
        Safety safety = safetyService.getUserSafety(userId);
        if (null == safety) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // The answer must belong to the submitted question: question 1 with answer 1 or question 2
        // with answer 2, compared case-sensitively.
        if ((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)) || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionUnbindWorkweixin", true);
            stateData.put("errorTimesCheckQuestionUnbindWorkweixin", 0);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            responseCode = 0;
            message = "验证成功";
        } else {
            // A wrong answer returns the client to step 2 and adds one to the question counter,
            // which blocks at 3.
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionUnbindWorkweixin", false);
            stateData.put("errorTimesCheckQuestionUnbindWorkweixin", errorTimes + 1);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");
            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<AppUserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;

    }

    // Step 3 of unbinding: with a verified nonce, deletes the current user's workweixin binding.
    // The reply is success when there was nothing to delete, and failure only when the deletion
    // reports false.
    @ApiOperation(value = "解绑企业微信 - 3 解绑", notes = "解绑企业微信 - 3 解绑", nickname = "appPersonalSecurityCenterUserFederationWorkweixinUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/unbindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinUnbindWorkweixinResponseData> unbindWorkweixin(@RequestBody AppUserFederationWorkweixinUnbindWorkweixinRequest request) {

        // The audit entry is written before the nonce is checked, so every call to this endpoint
        // is logged.
        final String logContent = "解除绑定企业微信";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
                DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        // Accepts a state that passed either the unbind code check (or skipped it at the password
        // step) or the unbind question check.
        if (!((originStateData.containsKey("checkCodeUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindWorkweixin")))) || (originStateData.containsKey("checkQuestionUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindWorkweixin")))))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        int responseCode = 0;
        String message = null;
        AppUserFederationWorkweixinUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinUnbindWorkweixinResponseData();
        // Looks up the binding by the user's id, uid and the type "workweixin".
        Federation federation = federationService.load(user.getId(), user.getUid(), "workweixin");
        // No binding found is treated as success, so repeating the call after a completed unbind
        // still returns code 0 and step 0.
        if (null == federation) {
            data.setMessage("解绑成功");
            data.setStep(0);
            responseCode = 0;
            message = "解绑成功";
        } else {
            // Deletes the binding identified by type, both user keys and the stored federated id,
            // and relies on the returned boolean for the outcome.
            boolean ret = federationService.deleteByFederatedTypeUserId("workweixin", user.getId(), user.getUid(), federation.getFederatedId());
            if (ret) {
                data.setMessage("解绑成功");
                data.setStep(0);
                responseCode = 0;
                message = "解绑成功";
            } else {
                // A failed deletion returns step 1 and response code 1 without a new nonce, so a
                // retry must start again from initUnbindWorkweixin.
                data.setMessage("解绑失败");
                data.setStep(1);
                responseCode = 1;
                message = "解绑失败";
            }
        }
        DefaultApiResponse<AppUserFederationWorkweixinUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }
}
