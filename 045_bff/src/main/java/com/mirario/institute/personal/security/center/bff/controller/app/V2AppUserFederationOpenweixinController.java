/*
 * Runs two multi-step HTTP flows for the signed-in app user: linking a WeChat identity to the
 * account, and removing that link. Each step reads a state map back out of the nonce the client
 * returns. It checks that the flags written by earlier steps are present and that the stored user
 * id matches the current user, then adds its own keys and returns a fresh nonce built from the
 * enlarged map. All progress between calls therefore lives in the nonce chain, not in this class.
 * Both flows run init, then a password check, then either a sent code (sendCode then checkCode) or
 * a security question, then the final bind or unbind. Retry counters and code timestamps also
 * travel in the map, which is how the three-failure limits, the 60-second resend throttle and the
 * five-minute code lifetime are enforced.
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
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinBindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinCheckCodeUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinCheckQuestionUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinSendCodeUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin.AppUserFederationOpenweixinUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinBindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinInitOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinInitUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data.AppUserFederationOpenweixinUnbindOpenweixinResponseData;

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
 * The controller keeps no per-request fields. Every value one step hands to the next goes into the
 * nonce state map, so the client may call the handlers in any order, and only the flag checks
 * inside each handler enforce the sequence.
 */
@Api(value = "v2-app-user-federation-openweixin", tags = {"v2-app-user-federation-openweixin"}, description = "保护接口 - 用户的联合登录信息 - 微信（APP适用）")
@RestController
@RequestMapping(value = "/api/v2/app/user/federation/openweixin")
public class V2AppUserFederationOpenweixinController {

    // Used to load the current user by id. The bind step also uses it to check whether the owner
    // of an existing WeChat link still exists, by id and by uid.
    @Autowired
    private UserService userService;
    // Supplies the stored secure phone, secure email and the two security questions with their
    // answers. These decide which verification routes are possible and whether answers match.
    @Autowired
    private SafetyService safetyService;
    // Persists the link records. Bind looks them up by type and federated id, unbind loads them by
    // user id and uid, and both may delete them.
    @Autowired
    private FederationService federationService;
    // Turns the nonce returned by the federated callback into the WeChat user's id, name, logo and
    // extra info during bind.
    @Autowired
    private FederatedService federatedService;
    // Loads the account by username and checks the submitted password against the stored one in
    // both password steps.
    @Autowired
    private SecurityAccountService securityAccountService;
    // Its loaded config decides whether the password step is followed by an extra code or question
    // check, and is returned to the client with the password result.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    // The email text for the bind code, overridable by the property named in the placeholder. The
    // default fills {name} and {code}; its five-minute wording matches the 300,000 ms expiry
    // enforced in checkCode, so a change to either should keep them in step.
    @Value("${email.template.userFederationOpenweixinSendCode:{name}：您正在绑定微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationOpenweixinSendCode;
    // The email text for the unbind code, with the same {name} and {code} placeholders. Its
    // five-minute wording corresponds to the expiry check in checkCodeUnbindOpenweixin.
    @Value("${email.template.userFederationOpenweixinSendCodeUnbindOpenweixin:{name}：您正在解绑微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin;
    // The SMS text for the bind code. Unlike the email template it starts with {prefix}, which
    // sendCode fills from smsPrefix.
    @Value("${sms.template.userFederationOpenweixinSendCode:{prefix}{name}：您正在绑定微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationOpenweixinSendCode;
    // The SMS text for the unbind code, filled the same way as the bind SMS template.
    @Value("${sms.template.userFederationOpenweixinSendCodeUnbindOpenweixin:{prefix}{name}：您正在解绑微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin;

    // Property keys passed to TemplateUtil.replaceParams next to the resolved template text. Each
    // must stay identical to the key inside the matching @Value expression above.
    private String emailTemplateCodeUserFederationOpenweixinSendCode = "email.template.userFederationOpenweixinSendCode";
    private String emailTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin = "email.template.userFederationOpenweixinSendCodeUnbindOpenweixin";
    private String smsTemplateCodeUserFederationOpenweixinSendCode = "sms.template.userFederationOpenweixinSendCode";
    private String smsTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin = "sms.template.userFederationOpenweixinSendCodeUnbindOpenweixin";
    // Text put in front of each SMS through the {prefix} placeholder. The property default is
    // empty, so with no property set the message starts directly with the user's name.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Receives the audit entries written at the start of the bind and unbind steps.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Starts the bind flow. It needs no request body and only the current user id. It issues a
    // nonce whose state holds that id, step 1 and initOpenweixin=true, which is the only flag
    // checkPassword accepts. Because the map is new, calling this again discards any earlier bind
    // state, including failure counters and sent codes.
    @ApiOperation(value = "绑定微信 - 0 初始化", notes = "绑定微信 - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationOpenweixinInitOpenweixin")
    @RequestMapping(method = RequestMethod.GET, path = "/initOpenweixin")
    public DefaultApiResponse<AppUserFederationOpenweixinInitOpenweixinResponseData> initOpenweixin() {

        // Step 1 in the response tells the client the password screen comes next.
        int step = 1;

        String userId = CurrentUserUtil.currentUserId();

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initOpenweixin", true);

        // This nonce is the client's only handle on the flow; every later handler rejects a
        // request without a verifiable one.
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationOpenweixinInitOpenweixinResponseData data = new AppUserFederationOpenweixinInitOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        // Tells the client whether the SMS route resolves its target by username. This matches how
        // sendCode resolves the phone through the same toolkit.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<AppUserFederationOpenweixinInitOpenweixinResponseData> response = new DefaultApiResponse<>(
                0,
                "初始化成功",
                data
        );
        return response;

    }

    // Bind step 1: checks the account password. A wrong password returns code 1 and a nonce with
    // the failure counter raised. A right one returns code 0 and a nonce carrying
    // checkPasswordBindOpenweixin=true, plus step 2 when an extra check is needed or step 3 when
    // it is skipped.
    @ApiOperation(value = "绑定微信 - 1 验证用户密码", notes = "绑定微信 - 1 验证用户密码", nickname = "appPersonalSecurityCenterUserFederationOpenweixinCheckPassword")
    @RequestMapping(method = RequestMethod.POST, path = "/checkPassword", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinCheckPasswordResponseData> checkPassword(
            @RequestBody AppUserFederationOpenweixinCheckPasswordRequest requestBody
    ) {

        // A null or empty nonce or password is rejected with the same parameter error before any
        // state is read.
        String nonce = requestBody.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String password = requestBody.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        // An empty map is handed to verify, and everything after reads from it. The flow depends
        // on verify filling this map with the state saved in the nonce.
        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        // Boolean.valueOf(String.valueOf(x)) accepts either a stored Boolean or its text form. A
        // missing key, null or any other text counts as false, so the step is refused.
        if (!(
                originStateData.containsKey("initOpenweixin")
                        && Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin")))
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // The counter comes back from the nonce as text and is parsed. Example: after two wrong
        // passwords it reads 2 and the check passes; a third wrong password stores 3, and the next
        // call throws here before the password is even looked at.
        int errorTimes = originStateData.containsKey("errorTimesCheckPasswordBindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordBindOpenweixin"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.check.error");
        }

        int step = 2;

        // The nonce carries the user id it was issued for. Comparing it with the session user
        // stops one user's nonce from driving another user's flow.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        String username = CurrentUserUtil.currentUsername();

        // The account is loaded by the current username, not by the id in the nonce. The id
        // comparison above is what ties the two together.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if(securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // This is the same map object, not a copy, so every put below keeps all earlier keys and
        // sends them on in the new nonce.
        Map<String, Object> stateData = originStateData;

        // On a wrong password the flag is set to false. This blocks sendCode, checkCode and
        // checkQuestion, which all require it true, until a correct password is given on a later
        // call.
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPasswordBindOpenweixin", false);
            // The counter is stored one higher than read, e.g. 0 becomes 1. That value is what the
            // limit check above sees on the next attempt.
            stateData.put("errorTimesCheckPasswordBindOpenweixin", errorTimes + 1);

            // Even on failure a new nonce is returned. It must be used for the retry, because it
            // carries the raised counter.
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationOpenweixinCheckPasswordResponseData data = new AppUserFederationOpenweixinCheckPasswordResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");

            DefaultApiResponse<AppUserFederationOpenweixinCheckPasswordResponseData> response = new DefaultApiResponse<>(
                    1,
                    "验证失败，密码错误",
                    data
            );
            return response;
        }

        // 是否启操作验证。
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        // Step 2 means another check follows. Step 3 is chosen when verification is off, or below
        // when the user has no usable route.
        boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
        if(!verificationEnabled) {
            step = 3;
        }
        if(verificationEnabled) {
            Safety safety = safetyService.getUserSafety(userId);
            // A route counts as available only if the toolkit returns a non-blank target for the
            // stored phone and username. sendCode resolves its SMS target the same way.
            boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
            boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
            // The question route needs both questions set, because checkQuestion accepts an answer
            // to either one.
            boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
            // With no phone, no email and no full question pair there is nothing to verify with,
            // so the flow jumps straight to step 3.
            if(!(mobileBinded || emailAddressBinded || questionBinded)) {
                step = 3;
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkPasswordBindOpenweixin", true);
        // When the extra check is skipped, this sets the flag checkCode would otherwise set, so
        // bindOpenweixin accepts this nonce directly.
        if(step == 3) {
            stateData.put("checkCodeBindOpenweixin", true);
        }
        // A correct password resets the password counter, so earlier failures do not carry over to
        // a later password attempt in the same chain.
        stateData.put("errorTimesCheckPasswordBindOpenweixin", 0);

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationOpenweixinCheckPasswordResponseData data = new AppUserFederationOpenweixinCheckPasswordResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        // Returned so the client can decide which verification screen to show at step 2.
        data.setSecurityFlowConfig(securityFlowConfig);

        DefaultApiResponse<AppUserFederationOpenweixinCheckPasswordResponseData> response = new DefaultApiResponse<>(
                0,
                "验证成功",
                data
        );
        return response;

    }

    // Bind step 2.0: generates a code and sends it by SMS or email. The code and send time are
    // stored in the nonce state for checkCode. The response step is 1 on every outcome of this
    // handler, and a new nonce is returned even when nothing is sent.
    @ApiOperation(value = "绑定微信 - 2.0 发送验证码", notes = "绑定微信 - 2.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationOpenweixinSendCode")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> sendCode(
            @RequestBody AppUserFederationOpenweixinSendCodeRequest requestBody
    ) {

        String nonce = requestBody.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        // Only "mobile" and "emailAddress" are handled, matched exactly and case-sensitively. Any
        // other value reaches the default branch and throws, but only after the nonce, user and
        // throttle checks.
        String checkType = requestBody.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        // Requires a passed password. After a wrong password the flag is false, so a code cannot
        // be requested until the password step succeeds again.
        if (!(
                originStateData.containsKey("checkPasswordBindOpenweixin")
                        && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindOpenweixin")))
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // This reads the same counter checkCode raises. Once three codes have been wrong or
        // expired, no new code can be sent on this nonce chain; only a fresh init starts over.
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindOpenweixin"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }

        int step = 1;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        // Both user and safety records must exist. The user supplies the name for the template and
        // the safety record supplies the send targets.
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if(safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // The same map object again. userId and step are written before the throttle check so that
        // even a throttled reply carries them.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // The throttle compares against the send time saved by the previous successful send in
        // this chain. Before the first send the key is absent, so codeCreatedAt stays -1 and the
        // check is skipped.
        long now = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeBindOpenweixinCreatedAt")) {
            Object obj = originStateData.get("codeBindOpenweixinCreatedAt");
            codeCreatedAt = Long.valueOf(String.valueOf(obj));
        }
        // 60秒
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60000) {

            // The throttled reply keeps the earlier code and send time in the map, so the code
            // already delivered can still be checked with this new nonce.
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationOpenweixinSendCodeResponseData data = new AppUserFederationOpenweixinSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<>(
                    1,
                    "发送失败，发送太频繁了",
                    data
            );
            return response;

        }

        // A four-character code is made before the channel is known. If the chosen channel has no
        // target, this code is dropped and never stored.
        String code = CodeUtil.generate(4);

        switch (checkType) {
            // 手机短信
            case "mobile": {

                // 根据placeholders模版获取手机号码
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());

                if (StringUtils.isEmpty(securePhone)) {
                    // 未绑定手机。

                    stateData.put("sendCodeBindOpenweixin", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationOpenweixinSendCodeResponseData data = new AppUserFederationOpenweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<>(
                            1,
                            "发送失败，未绑定安全手机",
                            data
                    );
                    return response;

                }

                // 根据placeholders模版获取短信内容
                Map<String, String> smsTplParams = new HashMap<String, String>();
                // The default template uses prefix, name and code. Operation and username are also
                // supplied, so an overriding template may reference them too.
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定微信");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // The template category, property key, resolved text and parameters are all handed
                // to the template utility, which returns the final message.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationOpenweixinSendCode, smsTemplateUserFederationOpenweixinSendCode, smsTplParams);

                // 发送短信
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);

                break;
            }
            // 邮箱邮件
            case "emailAddress": {

                // 根据placeholders模版获取邮箱地址
                String secureEmail = safety.getSecureEmail();

                // An empty secure email means this route cannot be used. The reply mirrors the
                // missing-phone case.
                if (StringUtils.isEmpty(secureEmail)) {
                    // 未绑定邮箱。

                    stateData.put("sendCodeBindOpenweixin", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationOpenweixinSendCodeResponseData data = new AppUserFederationOpenweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<>(
                            1,
                            "发送失败，未绑定安全邮箱",
                            data
                    );
                    return response;

                }

                // 根据placeholders模版获取邮箱内容
                Map<String, String> emailTplParams = new HashMap<String, String>();
                // The email parameters have no prefix entry. The email template has no {prefix}
                // placeholder, unlike the SMS one.
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定微信");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationOpenweixinSendCode, emailTemplateUserFederationOpenweixinSendCode, emailTplParams);

                // 发送邮箱邮件
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);

                break;
            }
            default:
                // Reached only after the throttle check, so an unknown check type inside the
                // 60-second window gets the "too frequent" reply instead of this error.
                throw new DefaultErrorException(500, "exception.user.federation.openweixin.checkType.not.support");
        }

        // The code is stored in the nonce state for checkCode to compare. The timestamp is taken
        // after sending, so both the 60-second throttle and the five-minute expiry count from when
        // the send returned.
        stateData.put("sendCodeBindOpenweixin", true);
        stateData.put("codeBindOpenweixin", code);
        stateData.put("codeBindOpenweixinCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationOpenweixinSendCodeResponseData data = new AppUserFederationOpenweixinSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<>(
                0,
                "发送成功",
                data
        );
        return response;

    }

    // Bind step 2.1 for the code route: compares the submitted code with the one stored by
    // sendCode. A wrong or expired code drops the step to 1 and raises the shared counter. A good
    // code asks the federation utility for WeChat authorization data, stores what bindOpenweixin
    // needs, and returns the authorization info to the client.
    @ApiOperation(value = "绑定微信 - 2.1 验证验证码", notes = "绑定微信 - 2.1 验证验证码", nickname = "appPersonalSecurityCenterUserFederationOpenweixinCheckCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinCheckCodeResponseData> checkCode(
            @RequestBody AppUserFederationOpenweixinCheckCodeRequest requestBody
    ) {

        String nonce = requestBody.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String code = requestBody.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        // Only the password flag is required here. The code and its timestamp are read from the
        // map further down.
        if (!(
                originStateData.containsKey("checkPasswordBindOpenweixin")
                        && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindOpenweixin")))
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // The same counter sendCode checks. At 3 both sending and checking are refused for the
        // rest of this nonce chain.
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindOpenweixin"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }

        int step = 2;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        AppUserFederationOpenweixinCheckCodeResponseData data = new AppUserFederationOpenweixinCheckCodeResponseData();

        // String.valueOf turns the stored value into text, so the comparison below is always
        // between strings.
        String originCode = String.valueOf(originStateData.get("codeBindOpenweixin"));

        // The comparison ignores case, so a code typed in a different letter case is still
        // accepted.
        if (!code.equalsIgnoreCase(originCode)) {
            // A wrong code resets the step to 1 and clears the code flag. The password flag is
            // kept, so the client can request a new code without repeating the password.
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeBindOpenweixin", false);
            // Example: a counter of 2 becomes 3. The reply then says there were too many failures,
            // and the next sendCode or checkCode on this chain throws at the limit check.
            errorTimes++;
            stateData.put("errorTimesCheckCodeBindOpenweixin", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            // A matching code must have a stored send time. The value is parsed from its text
            // form.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindOpenweixinCreatedAt")));
            // 5分钟
            if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
                // An expired code is handled like a wrong one: step back to 1 and the counter
                // raised, so repeated expiry also leads to the limit.
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeBindOpenweixin", false);
                errorTimes++;
                stateData.put("errorTimesCheckCodeBindOpenweixin", errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            } else {

                // The federation utility is asked for WeChat authorization data under the
                // "openweixinmobile" provider name. A null result throws before any state is
                // updated.
                Map<String, Object> federated = FederatedUtils.federated("openweixinmobile");
                if(federated == null) {
                    throw new DefaultErrorException(500, "exception.user.federation.openweixin.federated.error");
                }

                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeBindOpenweixin", true);
                // The federation nonce and callback URI are kept in the bind state. bindOpenweixin
                // later sends this nonce back through the federated callback.
                stateData.put("federatedNonce", federated.get("nonce"));
                stateData.put("callbackUri", federated.get("callbackUri"));

                // The success branch does not reset the code counter, so earlier failures stay in
                // the state of the nonce passed on to bind.
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                // The authorization info goes to the client as text. The bind step then expects a
                // federatedCode from the client along with this nonce.
                data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));

                responseCode = 0;
                message = "验证成功";
            }
        }

        DefaultApiResponse<AppUserFederationOpenweixinCheckCodeResponseData> response = new DefaultApiResponse<>(
                responseCode,
                message,
                data
        );
        return response;

    }

    // Bind step 2.1 for the question route. It checks the answer to either stored security
    // question and, on success, prepares the same federation data the code route does. Unlike the
    // other handlers it uses isBlank, so whitespace-only input is also rejected.
    @ApiOperation(value = "绑定微信 - 2.1 验证安全问题", notes = "绑定微信 - 2.1 验证安全问题", nickname = "appPersonalSecurityCenterUserFederationOpenweixinCheckQuestion")
    @RequestMapping(method = RequestMethod.POST, path = "/checkQuestion", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinCheckQuestionResponseData> checkQuestion(
            @RequestBody AppUserFederationOpenweixinCheckQuestionRequest requestBody
    ) {

        String nonce = requestBody.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String question = requestBody.getQuestion();
        String answer = requestBody.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        // Needs only a passed password. No failure counter is read or written in this handler,
        // unlike the password and code checks.
        if (!(
                originStateData.containsKey("checkPasswordBindOpenweixin")
                        && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindOpenweixin")))
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // Step 3 is returned on success; the failure branch lowers it to 2.
        int step = 3;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        AppUserFederationOpenweixinCheckQuestionResponseData data = new AppUserFederationOpenweixinCheckQuestionResponseData();

        // The safety record holds the questions and answers. A missing record throws rather than
        // failing the check.
        Safety safety = safetyService.getUserSafety(userId);
        if(safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // 问题一验证通过或者问题二验证通过都行。
        if (
                (safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
                        || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))
        ) {

            // The same "openweixinmobile" request as the code route, with the same null handling.
            Map<String, Object> federated = FederatedUtils.federated("openweixinmobile");
            if(federated == null) {
                throw new DefaultErrorException(500, "exception.user.federation.openweixin.federated.error");
            }

            stateData.put("userId", userId);
            stateData.put("step", step);
            // Success sets checkCodeBindOpenweixin, the flag the code route sets, not
            // checkQuestionBindOpenweixin. bindOpenweixin accepts either flag, so the first
            // condition there is the one this satisfies.
            stateData.put("checkCodeBindOpenweixin", true);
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
            // A wrong answer moves the step to 2 and sets the question flag to false. The password
            // flag is kept, so the client can answer again with the returned nonce.
            step = 2;

            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionBindOpenweixin", false);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<AppUserFederationOpenweixinCheckQuestionResponseData> response = new DefaultApiResponse<>(
                responseCode,
                message,
                data
        );
        return response;

    }

    // Bind step 3: finishes the WeChat link. It exchanges the stored federation nonce and the
    // client's federatedCode for the WeChat user's details, checks whether that WeChat id is
    // already linked, and writes the link. No new nonce is issued, so this is the last call of the
    // bind chain.
    @ApiOperation(value = "绑定微信 - 3 绑定", notes = "绑定微信 - 3 绑定", nickname = "appPersonalSecurityCenterUserFederationOpenweixinBindOpenweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/bindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinBindOpenweixinResponseData> bindOpenweixin(
            @RequestBody AppUserFederationOpenweixinBindOpenweixinRequest requestBody
    ) {

        // The audit entry is sent before any validation, so a rejected attempt is logged too.
        String logContent = "绑定微信";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                logContent,
                OperateType.UPDATE.name(),
                DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1],
                null,
                null);

        String nonce = requestBody.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        // The federatedCode is supplied by the client. It is passed to the federated callback
        // together with the nonce saved by the verification step.
        String federatedCode = requestBody.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        // Either verification flag being true is enough. A bare password pass that skipped
        // verification also qualifies, because checkPassword then sets the code flag itself.
        if (!(
                (
                        originStateData.containsKey("checkCodeBindOpenweixin")
                                && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindOpenweixin")))
                )
                        ||
                        (
                                originStateData.containsKey("checkQuestionBindOpenweixin")
                                        && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindOpenweixin")))
                        )
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        AppUserFederationOpenweixinBindOpenweixinResponseData data = new AppUserFederationOpenweixinBindOpenweixinResponseData();

        Map<String, Object> parameters = new HashMap<>();
        // The federation nonce saved by checkCode or checkQuestion is read back as text and paired
        // with the client's code.
        parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
        parameters.put("code", federatedCode);
        // A null callback result stops the bind before anything is written.
        Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("openweixinmobile", parameters);
        if(federatedCallback == null) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.federatedCallback.error");
        }

        // The nonce returned by the callback, not the one sent in, is exchanged for the WeChat
        // user info.
        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));

        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();
        Map<String, Object> externalInfo = federatedUserInfo.getExternalInfo();
        String wxType = null;
        String openid = null;
        // Extra info is optional. wxType and openid stay null when the map is missing, empty or
        // lacks the key, and any stored value is turned into text.
        if(externalInfo != null && !externalInfo.isEmpty()) {
            if(externalInfo.containsKey("wxType")) {
                wxType = String.valueOf(externalInfo.get("wxType"));
            }
            if(externalInfo.containsKey("openid")) {
                openid = String.valueOf(externalInfo.get("openid"));
            }
        }

        // A link record can name its user by uid (userNo) or by id, so both are gathered for the
        // ownership test and for the bind call.
        String userNo = user.getUid();

        // Links are stored under the type "openweixin", while the federation utility calls above
        // use the provider name "openweixinmobile". The two names are separate and serve different
        // calls.
        Federation federationBinded = federationService.loadByFederatedTypeId("openweixin", federatedId);
        if (federationBinded != null) {

            // The existing link belongs to the current user if either its uid or its id matches.
            // In that case nothing is removed and bind is called again below.
            if(
                    !(
                            userNo.equals(federationBinded.getUserNo())
                                    || userId.equals(federationBinded.getUserId())
                    )
            ) {
                // The previous owner still counts as existing if either lookup finds them.
                User userById = userService.getUser(federationBinded.getUserId());
                User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                if(userById != null || userByUid != null) {
                    // Step 1 tells the client the link was refused because the WeChat account
                    // belongs to someone else. No record is changed.
                    data.setStep(1);
                    data.setMessage("绑定失败，该微信号已经绑定了其他用户");

                    DefaultApiResponse<AppUserFederationOpenweixinBindOpenweixinResponseData> response = new DefaultApiResponse<>(
                            1,
                            "绑定失败",
                            data
                    );
                    return response;
                }

                // 原绑定的用户已不存在，清除该绑定记录
                federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
            }

        }

        // The link is written with the WeChat id, display name, logo and optional wxType and
        // openid gathered above.
        federationService.bind(userId, userNo, "openweixin", federatedId, federatedInfo, federatedLogo, wxType, openid);

        // Step 0 marks the flow as finished.
        data.setStep(0);
        data.setMessage("绑定成功");

        DefaultApiResponse<AppUserFederationOpenweixinBindOpenweixinResponseData> response = new DefaultApiResponse<>(
                0,
                "绑定成功",
                data
        );
        return response;

    }

    // Starts the unbind flow. Its nonce state holds the user id, step 1 and
    // initUnbindOpenweixin=true, the only flag checkPasswordUnbindOpenweixin accepts. A bind nonce
    // cannot start this flow, because the flag names differ.
    @ApiOperation(value = "解绑微信 - 0 初始化", notes = "解绑微信 - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationOpenweixinInitUnbindOpenweixin")
    @RequestMapping(method = RequestMethod.GET, path = "/initUnbindOpenweixin")
    public DefaultApiResponse<AppUserFederationOpenweixinInitUnbindOpenweixinResponseData> initUnbindOpenweixin() {

        int step = 1;

        String userId = CurrentUserUtil.currentUserId();

        // A new map, so any earlier unbind counters or codes are discarded when the flow restarts.
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initUnbindOpenweixin", true);

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationOpenweixinInitUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinInitUnbindOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<AppUserFederationOpenweixinInitUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                0,
                "初始化成功",
                data
        );
        return response;

    }

    // Unbind step 1, the same logic as the bind password check but with unbind keys. Wrong
    // passwords raise errorTimesCheckPasswordUnbindOpenweixin up to the limit of 3; success sets
    // checkPasswordUnbindOpenweixin and picks step 2 or 3.
    @ApiOperation(value = "解绑微信 - 1 验证用户密码", notes = "解绑微信 - 1 验证用户密码", nickname = "appPersonalSecurityCenterUserFederationOpenweixinCheckPasswordUnbindOpenweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/checkPasswordUnbindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData> checkPasswordUnbindOpenweixin(
            @RequestBody AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinRequest requestBody
    ) {

        String nonce = requestBody.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String password = requestBody.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        // Only a nonce from initUnbindOpenweixin, or one carried forward from it, passes here.
        if (!(
                originStateData.containsKey("initUnbindOpenweixin")
                        && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindOpenweixin")))
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // Example: a stored counter of 3 throws immediately, so the fourth password attempt on
        // this chain is never checked.
        int errorTimes = originStateData.containsKey("errorTimesCheckPasswordUnbindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordUnbindOpenweixin"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.check.error");
        }

        int step = 2;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        String username = CurrentUserUtil.currentUsername();

        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if(securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The same map object, so later puts keep every earlier key.
        Map<String, Object> stateData = originStateData;

        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPasswordUnbindOpenweixin", false);
            // The raised counter goes into the returned nonce; the retry must use that nonce for
            // the limit to apply.
            stateData.put("errorTimesCheckPasswordUnbindOpenweixin", errorTimes + 1);

            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");

            DefaultApiResponse<AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                    1,
                    "验证失败，密码错误",
                    data
            );
            return response;
        }

        // 是否启操作验证。
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        // As in the bind flow, step 3 skips the extra check when verification is off or the user
        // has no phone, email or full question pair.
        boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
        if(!verificationEnabled) {
            step = 3;
        }
        if(verificationEnabled) {
            Safety safety = safetyService.getUserSafety(userId);
            boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
            boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
            boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
            if(!(mobileBinded || emailAddressBinded || questionBinded)) {
                step = 3;
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkPasswordUnbindOpenweixin", true);
        // Setting the unbind code flag here lets unbindOpenweixin accept the nonce without a code
        // or question step.
        if(step == 3) {
            stateData.put("checkCodeUnbindOpenweixin", true);
        }
        // A correct password resets the unbind password counter.
        stateData.put("errorTimesCheckPasswordUnbindOpenweixin", 0);

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        data.setSecurityFlowConfig(securityFlowConfig);

        DefaultApiResponse<AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                0,
                "验证成功",
                data
        );
        return response;

    }

    // Unbind step 2.0, the same as bind sendCode but with unbind keys and the unbind templates.
    // The response step is 1 on every outcome, and the code and send time are stored for
    // checkCodeUnbindOpenweixin.
    @ApiOperation(value = "解绑微信 - 2.0 发送验证码", notes = "解绑微信 - 2.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationOpenweixinSendCodeUnbindOpenweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> sendCodeUnbindOpenweixin(
            @RequestBody AppUserFederationOpenweixinSendCodeUnbindOpenweixinRequest requestBody
    ) {

        String nonce = requestBody.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String checkType = requestBody.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        // Requires a passed unbind password. The bind flag does not count here.
        if (!(
                originStateData.containsKey("checkPasswordUnbindOpenweixin")
                        && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindOpenweixin")))
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // Shares the counter checkCodeUnbindOpenweixin raises; at 3 no more unbind codes can be
        // sent on this chain.
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindOpenweixin"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }

        int step = 1;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if(safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // userId and step go into the map first, so a throttled reply also carries them.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        // The unbind send time has its own key, so the 60-second window is measured only from
        // earlier unbind sends in this chain.
        long codeUnbindOpenweixinCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindOpenweixinCreatedAt")) {
            Object obj = originStateData.get("codeUnbindOpenweixinCreatedAt");
            codeUnbindOpenweixinCreatedAt = Long.valueOf(String.valueOf(obj));
        }
        // 60秒
        if (codeUnbindOpenweixinCreatedAt > 0 && Math.abs(now - codeUnbindOpenweixinCreatedAt) < 60000) {

            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                    1,
                    "发送失败，发送太频繁了",
                    data
            );
            return response;

        }

        // As in bind, the code is made before the channel is known and is dropped if no target
        // exists.
        String code = CodeUtil.generate(4);

        switch (checkType) {
            // 手机短信
            case "mobile": {
                // 根据placeholders模版获取手机号码
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());

                if (StringUtils.isEmpty(securePhone)) {

                    // No code is stored on this path. An earlier unbind code, if any, stays valid
                    // in the map.
                    stateData.put("sendCodeUnbindOpenweixin", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                            1,
                            "发送失败，未绑定安全手机",
                            data
                    );
                    return response;

                }

                // 根据placeholders模版获取短信内容
                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                // The operation text differs from the bind version; the other parameters are the
                // same.
                smsTplParams.put("operation", "解绑微信");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin, smsTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin, smsTplParams);

                // 发送短信
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);

                break;
            }
            // 邮箱邮件
            case "emailAddress": {
                // 根据placeholders模版获取邮箱地址
                String secureEmail = safety.getSecureEmail();

                if (StringUtils.isEmpty(secureEmail)) {

                    // The email route mirrors the phone route when no secure email is set.
                    stateData.put("sendCodeUnbindOpenweixin", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                            1,
                            "发送失败，未绑定安全邮箱",
                            data
                    );
                    return response;

                }

                // 根据placeholders模版获取邮箱内容
                Map<String, String> emailTplParams = new HashMap<String, String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑微信");
                emailTplParams.put("code", code);
                // The unbind email template key and text are used here, not the bind ones.
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin, emailTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin, emailTplParams);

                // 发送邮箱邮件
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);

                break;
            }
            default:
                // Reached only after the throttle check, as in bind sendCode.
                throw new DefaultErrorException(500, "exception.user.federation.openweixin.checkType.not.support");
        }

        // The code and send time are kept for the unbind code check. The timestamp is taken after
        // sending.
        stateData.put("sendCodeUnbindOpenweixin", true);
        stateData.put("codeUnbindOpenweixin", code);
        stateData.put("codeUnbindOpenweixinCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                0,
                "发送成功",
                data
        );
        return response;

    }

    // Unbind step 2.1 for the code route. Unlike the bind version, the step stays 3 in every
    // branch, success resets the counter to 0, and no federation call is made. Success only sets
    // checkCodeUnbindOpenweixin for unbindOpenweixin to see.
    @ApiOperation(value = "解绑微信 - 2.1 验证验证码", notes = "解绑微信 - 2.1 验证验证码", nickname = "appPersonalSecurityCenterUserFederationOpenweixinCheckCodeUnbindOpenweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData> checkCodeUnbindOpenweixin(
            @RequestBody AppUserFederationOpenweixinCheckCodeUnbindOpenweixinRequest requestBody
    ) {

        String nonce = requestBody.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String code = requestBody.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        if (!(
                originStateData.containsKey("checkPasswordUnbindOpenweixin")
                        && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindOpenweixin")))
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // At 3 failures the check throws before any comparison, so even a correct code is refused.
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindOpenweixin"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Step 3 is returned on all branches here, including failures.
        int step = 3;

        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData();

        // The stored code is read as text for a comparison that ignores case.
        String originCodeUnbindOpenweixin = String.valueOf(originStateData.get("codeUnbindOpenweixin"));

        if (!code.equalsIgnoreCase(originCodeUnbindOpenweixin)) {

            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindOpenweixin", false);
            // Example: a counter of 1 becomes 2 and the reply says the code is wrong. A third
            // failure makes it 3 and switches the message to the too-many-failures text.
            errorTimes++;
            stateData.put("errorTimesCheckCodeUnbindOpenweixin", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            // The stored send time is parsed from text.
            long originCodeUnbindOpenweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindOpenweixinCreatedAt")));
            // 5分钟
            if (System.currentTimeMillis() - originCodeUnbindOpenweixinCreatedAt > 5 * 60 * 1000) {

                stateData.put("userId", userId);
                stateData.put("step", step);
                // Expiry clears the code flag and counts as a failure, like a wrong code.
                stateData.put("checkCodeUnbindOpenweixin", false);
                errorTimes++;
                stateData.put("errorTimesCheckCodeUnbindOpenweixin", errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            } else {

                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindOpenweixin", true);
                // Success clears the counter, so a later failed attempt with a fresh code starts
                // from zero.
                stateData.put("errorTimesCheckCodeUnbindOpenweixin", 0);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");

                responseCode = 0;
                message = "验证成功";
            }
        }

        DefaultApiResponse<AppUserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                responseCode,
                message,
                data
        );
        return response;

    }

    // Unbind step 2.1 for the question route. It matches either stored question-and-answer pair
    // exactly. On success it sets checkQuestionUnbindOpenweixin, the second flag unbindOpenweixin
    // accepts. No failure counter is kept.
    @ApiOperation(value = "解绑微信 - 2.1 验证安全问题", notes = "解绑微信 - 2.1 验证安全问题", nickname = "appPersonalSecurityCenterUserFederationOpenweixinCheckQuestionUnbindOpenweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/checkQuestionUnbindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData> checkQuestionUnbindOpenweixin(
            @RequestBody AppUserFederationOpenweixinCheckQuestionUnbindOpenweixinRequest requestBody
    ) {
        String nonce = requestBody.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String question = requestBody.getQuestion();
        String answer = requestBody.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        // Only the unbind password flag is required.
        if (!(
                originStateData.containsKey("checkPasswordUnbindOpenweixin")
                        && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindOpenweixin")))
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        int step = 3;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        AppUserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData();

        // A missing safety record throws instead of failing the answer check.
        Safety safety = safetyService.getUserSafety(userId);
        if(safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // 问题一验证通过或者问题二验证通过都行。
        if (
                (safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
                        || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))
        ) {

            stateData.put("userId", userId);
            stateData.put("step", step);
            // Unlike the bind question step, success sets the question flag itself rather than the
            // code flag.
            stateData.put("checkQuestionUnbindOpenweixin", true);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");

            responseCode = 0;
            message = "验证成功";
        } else {
            // A wrong answer returns step 2 and clears the question flag, leaving the password
            // flag so the client can try again.
            step = 2;

            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionUnbindOpenweixin", false);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<AppUserFederationOpenweixinCheckQuestionUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                responseCode,
                message,
                data
        );
        return response;

    }

    // Unbind step 3: removes the WeChat link for the current user. It accepts a nonce whose code
    // or question flag is true, loads the link by user id, uid and type, and deletes it. A missing
    // link is reported as success. No new nonce is issued, so the chain ends here.
    @ApiOperation(value = "解绑微信 - 3 解绑", notes = "解绑微信 - 3 解绑", nickname = "appPersonalSecurityCenterUserFederationOpenweixinUnbindOpenweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/unbindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<AppUserFederationOpenweixinUnbindOpenweixinResponseData> unbindOpenweixin(
            @RequestBody AppUserFederationOpenweixinUnbindOpenweixinRequest requestBody
    ) {

        // The audit entry is sent before the nonce is checked, so rejected attempts are logged
        // too.
        String logContent = "解除绑定微信";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                logContent,
                OperateType.UPDATE.name(),
                DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1],
                null,
                null);

        String nonce = requestBody.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }

        // Either verification flag is enough, including the code flag set directly by the password
        // step when verification was skipped.
        if (!(
                (
                        originStateData.containsKey("checkCodeUnbindOpenweixin")
                                && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindOpenweixin")))
                )
                        ||
                        (
                                originStateData.containsKey("checkQuestionUnbindOpenweixin")
                                        && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindOpenweixin")))
                        )
        )) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int responseCode = 0;
        String message = null;
        AppUserFederationOpenweixinUnbindOpenweixinResponseData data = new AppUserFederationOpenweixinUnbindOpenweixinResponseData();

        // The link is loaded by both id and uid under the type "openweixin", the same type bind
        // writes.
        Federation federation = federationService.load(user.getId(), user.getUid(), "openweixin");
        // With no link there is nothing to remove, so the reply is success with step 0. A repeated
        // call after a successful unbind gets the same answer.
        if(federation == null) {
            data.setMessage("解绑成功");
            data.setStep(0);

            responseCode = 0;
            message = "解绑成功";
        } else {

            // The delete is keyed by type, user id, uid and the loaded WeChat id. Its boolean
            // result chooses between the success and failure replies.
            boolean ret = federationService.deleteByFederatedTypeUserId("openweixin", user.getId(), user.getUid(), federation.getFederatedId());

            if(ret) {
                data.setMessage("解绑成功");
                data.setStep(0);

                responseCode = 0;
                message = "解绑成功";
            } else {
                // A false result from the delete returns code 1 and step 1.
                data.setMessage("解绑失败");
                data.setStep(1);

                responseCode = 1;
                message = "解绑失败";
            }
        }

        DefaultApiResponse<AppUserFederationOpenweixinUnbindOpenweixinResponseData> response = new DefaultApiResponse<>(
                responseCode,
                message,
                data
        );
        return response;

    }

}
