/*
 * Serves a REST flow that lets the signed-in app user bind a QQ federated login to their account,
 * or unbind it, one step per request. No session state is kept between steps; each handler
 * rebuilds the state from the client's nonce. It checks the incoming nonce with NonceUtil.verify,
 * which fills a map with the earlier state. It then checks the flags the previous step set and the
 * user id recorded at init, updates the same map, and returns a new nonce made by
 * NonceUtil.generate. Binding runs initQq, then checkPassword, then sendCode plus checkCode or
 * checkQuestion (skipped when checkPassword answers step 3), then bindQq. Unbinding runs the
 * Unbind-named endpoints in the same order and ends at /unbindQq. Password, code and question
 * checks each count failures inside the nonce state and refuse further attempts once the count
 * reaches three.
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
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqBindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqCheckCodeUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqCheckPasswordUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqCheckQuestionUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqSendCodeUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq.AppUserFederationQqUnbindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqBindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqCheckCodeUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqCheckPasswordUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqCheckQuestionUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqInitQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqInitUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqSendCodeUnbindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data.AppUserFederationQqUnbindQqResponseData;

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
 * Every handler answers with DefaultApiResponse: code 0 for success, code 1 for a recoverable
 * failure. Failed verification steps put a fresh nonce in the data so the client can retry. Broken
 * preconditions throw DefaultErrorException with status 500 and a message key, and no new nonce is
 * issued.
 */
@Api(value = "v2-app-user-federation-qq", tags = { "v2-app-user-federation-qq" }, description = "保护接口 - 用户的联合登录信息 - QQ（APP适用）")
@RestController
@RequestMapping("/api/v2/app/user/federation/qq")
public class V2AppUserFederationQQController {

    // Loads the User record whose name fills the message templates and whose uid is stored
    // alongside the id in federation bindings.
    @Autowired
    private UserService userService;

    // Supplies the Safety record: secure phone, secure email and the two secure question/answer
    // pairs used for the second verification.
    @Autowired
    private SafetyService safetyService;

    // Persists QQ bindings. bindQq looks a binding up by federated type and id, removes orphans
    // and creates new ones; the unbind handler loads and deletes them.
    @Autowired
    private FederationService federationService;

    // Turns the nonce returned by FederatedUtils.federatedCallback into a FederatedUserInfo
    // carrying the QQ id, display name and logo.
    @Autowired
    private FederatedService federatedService;

    // Loads the account by username and checks the submitted password against the stored one for
    // both password steps.
    @Autowired
    private SecurityAccountService securityAccountService;

    // Its load() result decides, after a correct password, whether a second verification step is
    // required at all.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    // Text of the email sent with a bind verification code. The {name} and {code} placeholders are
    // filled from emailTplParams in sendCode, and the default after the colon is used when the
    // property is not configured.
    @Value("${email.template.userFederationQqSendCode:{name}：您正在绑定QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationQqSendCode;

    // Email text for the unbind verification code, filled the same way in sendCodeUnbindQq.
    @Value("${email.template.userFederationQqSendCodeUnbindQq:{name}：您正在解绑QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationQqSendCodeUnbindQq;

    // SMS text for the bind verification code; besides {name} and {code} it has a {prefix}
    // placeholder, filled from smsPrefix.
    @Value("${sms.template.userFederationQqSendCode:{prefix}{name}：您正在绑定QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationQqSendCode;

    // SMS text for the unbind verification code, with the same placeholders as the bind variant.
    @Value("${sms.template.userFederationQqSendCodeUnbindQq:{prefix}{name}：您正在解绑QQ，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationQqSendCodeUnbindQq;

    // Template keys handed to TemplateUtil.replaceParams together with the configured text; each
    // equals the property name of the matching @Value field above.
    private String emailTemplateCodeUserFederationQqSendCode = "email.template.userFederationQqSendCode";
    private String emailTemplateCodeUserFederationQqSendCodeUnbindQq = "email.template.userFederationQqSendCodeUnbindQq";
    private String smsTemplateCodeUserFederationQqSendCode = "sms.template.userFederationQqSendCode";
    private String smsTemplateCodeUserFederationQqSendCodeUnbindQq = "sms.template.userFederationQqSendCodeUnbindQq";

    // Filled into the {prefix} placeholder of both SMS templates; the property default is an empty
    // string.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Records an audit entry at the very start of bindQq and of the /unbindQq handler, before any
    // input is checked, so requests rejected later are still logged.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Step 0 of binding. It issues the first nonce, holding the current user id, step 1 and
    // initQq=true. checkPassword accepts only a nonce whose state carries the initQq flag. The
    // response also passes on the toolkit's flag for whether SMS can be sent by username.
    @ApiOperation(value = "绑定QQ - 0 初始化", notes = "绑定QQ - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationQqInitQq")
    @RequestMapping(method = RequestMethod.GET, path = "/initQq")
    public DefaultApiResponse<AppUserFederationQqInitQqResponseData> initQq() {

        // Step 1 tells the client that the password check comes next.
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        // A fresh map is used, so no error counter or flag from an earlier attempt carries into a
        // restarted flow.
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initQq", true);
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationQqInitQqResponseData data = new AppUserFederationQqInitQqResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        // MobileCommunicatorToolkit is the same component that later resolves the phone number for
        // codes, here only queried for its send-by-username setting.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<AppUserFederationQqInitQqResponseData> response = new DefaultApiResponse<AppUserFederationQqInitQqResponseData>(0, "初始化成功", data);
        return response;
    }

    // Step 1 of binding. It checks the password and counts failures in the nonce. After a correct
    // password it picks the next step: 2 when a second verification is needed and possible, or 3
    // to go straight to bindQq. For example, verification enabled and a secure email set gives
    // step 2; verification disabled gives step 3.
    @ApiOperation(value = "绑定QQ - 1 验证用户密码", notes = "绑定QQ - 1 验证用户密码", nickname = "appPersonalSecurityCenterUserFederationQqCheckPassword")
    @RequestMapping(method = RequestMethod.POST, path = "/checkPassword", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqCheckPasswordResponseData> checkPassword(
            @RequestBody AppUserFederationQqCheckPasswordRequest request) {

        // Both inputs are checked before the nonce is verified, so a malformed request never
        // touches the nonce state.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        // verify fills originStateData in place with the state stored in the nonce; a false result
        // means the nonce is rejected and nothing is read from it.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        // Boolean.valueOf(String.valueOf(...)) accepts a stored Boolean true or the string "true"
        // in any letter case; a missing key or any other value stops the request.
        if (!originStateData.containsKey("initQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        // The failure count lives only in the nonce state, so it survives retries only if the
        // client keeps sending the latest nonce.
        int errorTimesCheckPasswordBindQq = 0;
        if (originStateData.containsKey("errorTimesCheckPasswordBindQq")) {
            errorTimesCheckPasswordBindQq = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordBindQq")));
        }
        // With three earlier failures stored, the call throws before the password is even checked,
        // so a correct password no longer helps and the flow must restart at initQq.
        if (errorTimesCheckPasswordBindQq >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.check.error");
        }

        // Default next step on success; it is lowered to 1 on a wrong password or raised to 3
        // below.
        int step = 2;// 2: 下一步，验证身份

        // Ties the nonce to the user who started the flow; a nonce issued to another user id is
        // rejected.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        String username = CurrentUserUtil.currentUsername();
        // The account is found by username, not user id, because checkPassword needs the stored
        // password held by the account model.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // stateData is the same map object as originStateData, so every put below edits the
        // verified state, and keys from earlier steps ride along into the new nonce.
        Map<String, Object> stateData = originStateData;

        // Wrong password: step 1, the flag is cleared and the counter goes up. For example, a
        // stored count of 2 becomes 3, and the next call throws at the three-failure check.
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
            step = 1;// 1: 第一步，验证用户密码（失败）
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPasswordBindQq", false);
            stateData.put("errorTimesCheckPasswordBindQq", errorTimesCheckPasswordBindQq + 1);
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationQqCheckPasswordResponseData data = new AppUserFederationQqCheckPasswordResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");

            DefaultApiResponse<AppUserFederationQqCheckPasswordResponseData> response = new DefaultApiResponse<AppUserFederationQqCheckPasswordResponseData>(1, "验证失败，密码错误", data);
            return response;
        }

        // The flow configuration is loaded only after the password is correct, so failed attempts
        // never reach it.
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();

        if (!verificationEnabled) {
            step = 3;// 3: 账号未开启验证流程，下一步，绑定联合登录信息 - QQ
        }

        // Even with verification enabled, step 3 is chosen when the user has no channel to verify
        // with.
        if (verificationEnabled) {
            // The Safety record is used here without a null check, unlike sendCode and
            // checkQuestion, which test it.
            Safety safety = safetyService.getUserSafety(userId);
            
            // A phone counts as bound only if the toolkit's communicator() resolves a non-blank
            // destination from the secure phone and username. This is the same value sendCode
            // later sends the code to.
            boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
            boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
            // Questions count as bound only when both question texts are non-blank, because
            // checkQuestion compares against both pairs.
            boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
            if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                step = 3;// 3: 用户未绑定（安全手机，安全邮箱，安全问题），下一步，绑定联合登录信息 - QQ
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkPasswordBindQq", true);
        // On step 3 the code-check flag is set here directly, since bindQq accepts a nonce
        // carrying either checkCodeBindQq or checkQuestionBindQq, letting the client skip step 2.
        if (step == 3) {
            stateData.put("checkCodeBindQq", true);
        }
        // 清除错误次数
        stateData.put("errorTimesCheckPasswordBindQq", 0);
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationQqCheckPasswordResponseData data = new AppUserFederationQqCheckPasswordResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        // The loaded configuration goes back to the client together with the step, so the response
        // carries both.
        data.setSecurityFlowConfig(securityFlowConfig);

        DefaultApiResponse<AppUserFederationQqCheckPasswordResponseData> response = new DefaultApiResponse<AppUserFederationQqCheckPasswordResponseData>(0, "验证成功", data);
        return response;
    }

    // Step 2.0 of binding. It makes one verification code, sends it by SMS or email as checkType
    // chooses, and stores the code and its creation time in the nonce state for checkCode. It
    // requires a passed password step and allows at most one code per 60 seconds. Every response
    // from this method reports step 1.
    @ApiOperation(value = "绑定QQ - 2.0 发送验证码", notes = "绑定QQ - 2.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationQqSendCode")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqSendCodeResponseData> sendCode(
            @RequestBody AppUserFederationQqSendCodeRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        // Any non-empty value passes here; the switch below accepts only "mobile" and
        // "emailAddress" and throws for anything else.
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }

        // Requires the password flag, not any code flag, so the client may call sendCode again to
        // get a newer code.
        if (!originStateData.containsKey("checkPasswordBindQq")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        // Reads the counter kept by checkCode, so after three wrong or expired codes no new code
        // can be sent with this nonce chain either.
        int errorTimesCheckCodeBindQq = 0;
        if (originStateData.containsKey("errorTimesCheckCodeBindQq")) {
            errorTimesCheckCodeBindQq = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindQq")));
        }
        if (errorTimesCheckCodeBindQq >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.code.error");
        }

        int step = 1;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        // The user name fills the {name} placeholder; the Safety record supplies the phone and
        // email destinations.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // User id and step are written before the throttle check, so even the throttled response's
        // nonce carries them.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        // -1 marks "no code sent yet" and fails the positive-value test below.
        long now = System.currentTimeMillis();
        long originCodeCreatedAt = -1;
        if (originStateData.containsKey("codeBindQqCreatedAt")) {
            originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindQqCreatedAt")));
        }
        
        // Throttle: a code created less than 60,000 ms ago blocks a new one. For example, a code
        // created at 1,000,000 blocks a request at 1,045,000 (45,000 ms apart) but not one at
        // 1,061,000. Math.abs also blocks when the stored time lies ahead of the clock.
        if (originCodeCreatedAt > 0 && Math.abs(now - originCodeCreatedAt) < 60 * 1000) {
            // The throttled nonce keeps the earlier code and timestamp, so the code already
            // delivered can still be checked.
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationQqSendCodeResponseData data = new AppUserFederationQqSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationQqSendCodeResponseData> response = new DefaultApiResponse<AppUserFederationQqSendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // A single code is made before branching, so the same value is sent and stored whichever
        // channel is chosen.
        String code = CodeUtil.generate(4);

        switch (checkType) {
        case "mobile":
            // The phone is resolved through the toolkit with the current username; sending uses
            // this resolved value, not the raw secure phone field.
            String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
            // No phone bound: code 1, and only the send flag is cleared. The code and timestamp
            // from an earlier successful send stay in the state.
            if (StringUtils.isEmpty(securePhone)) {
                stateData.put("sendCodeBindQq", false);
                String newNonce = NonceUtil.generate(stateData);

                AppUserFederationQqSendCodeResponseData data = new AppUserFederationQqSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，未绑定安全手机");

                DefaultApiResponse<AppUserFederationQqSendCodeResponseData> response = new DefaultApiResponse<AppUserFederationQqSendCodeResponseData>(1,
                        "发送失败，未绑定安全手机", data);
                return response;
            }
            // send code
            Map<String, String> smsTplParams = new HashMap<String, String>();
            smsTplParams.put("prefix", smsPrefix);
            smsTplParams.put("name", user.getName());
            smsTplParams.put("operation", "绑定QQ");
            smsTplParams.put("code", code);
            smsTplParams.put("username", CurrentUserUtil.currentUsername());
            // The message text is built from the "sms-template" category, the template key, the
            // configured text and the parameter map.
            String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationQqSendCode, smsTemplateUserFederationQqSendCode, smsTplParams);
            // If sending throws, the method exits before the code is stored, so the client keeps
            // its previous nonce and state.
            CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);

            break;
        case "emailAddress":
            // Email needs no toolkit resolution; the secure email field is used as it is.
            String secureEmail = safety.getSecureEmail();
            if (StringUtils.isEmpty(secureEmail)) {
                stateData.put("sendCodeBindQq", false);
                String newNonce = NonceUtil.generate(stateData);

                AppUserFederationQqSendCodeResponseData data = new AppUserFederationQqSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，未绑定安全邮箱");

                DefaultApiResponse<AppUserFederationQqSendCodeResponseData> response = new DefaultApiResponse<AppUserFederationQqSendCodeResponseData>(1,
                        "发送失败，未绑定安全邮箱", data);
                return response;
            }
            // send code
            Map<String, String> emailTplParams = new HashMap<String, String>();
            emailTplParams.put("name", user.getName());
            emailTplParams.put("operation", "绑定QQ");
            emailTplParams.put("code", code);
            String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationQqSendCode, emailTemplateUserFederationQqSendCode, emailTplParams);
            CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);

            break;
        default:
            // An unsupported checkType throws after the code was generated but before anything is
            // sent or stored.
            throw new DefaultErrorException(500, "exception.user.federation.qq.checkType.not.support");
        }
        
        // The code itself travels inside the nonce state, and checkCode compares against the value
        // stored in the nonce the client sends.
        stateData.put("sendCodeBindQq", true);
        stateData.put("codeBindQq", code);
        // The timestamp is taken after the send returns, so both the 60-second throttle and the
        // 5-minute validity start from then.
        stateData.put("codeBindQqCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationQqSendCodeResponseData data = new AppUserFederationQqSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationQqSendCodeResponseData> response = new DefaultApiResponse<AppUserFederationQqSendCodeResponseData>(0, "发送成功", data);
        return response;
    }

    // Step 2.1 of binding by code. It compares the submitted code with the stored one and enforces
    // a 5-minute validity. On success it asks FederatedUtils for QQ authorization data and stores
    // the pieces bindQq needs. A wrong code and an expired code both count as failures. Failure
    // returns step 1 and success returns step 2.
    @ApiOperation(value = "绑定QQ - 2.1 验证验证码", notes = "绑定QQ - 2.1 验证验证码", nickname = "appPersonalSecurityCenterUserFederationQqCheckCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqCheckCodeResponseData> checkCode(
            @RequestBody AppUserFederationQqCheckCodeRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        // Only the password flag is required here; a code mismatch or expiry is what stops a
        // request that skipped sendCode.
        if (!originStateData.containsKey("checkPasswordBindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        int errorTimesCheckCodeBindQq = 0;
        if (originStateData.containsKey("errorTimesCheckCodeBindQq")) {
            errorTimesCheckCodeBindQq = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindQq")));
        }
        // Shares this counter with sendCode: three failures block both checking and resending
        // within this nonce chain.
        if (errorTimesCheckCodeBindQq >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.code.error");
        }

        // Step reported on success; both failure branches below set it back to 1.
        int step = 2;// 2: 下一步，绑定联合登录信息 - QQ

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationQqCheckCodeResponseData data = new AppUserFederationQqCheckCodeResponseData();

        // String.valueOf turns the stored code, whatever its type, into text for comparison.
        String originCode = String.valueOf(originStateData.get("codeBindQq"));
        // Case is ignored, so letters in the code match whether typed upper or lower case.
        if (!code.equalsIgnoreCase(originCode)) {
            step = 1;// 1: 第一步，验证验证码（失败）
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeBindQq", false);
            // 累加错误次数
            errorTimesCheckCodeBindQq = errorTimesCheckCodeBindQq + 1;
            stateData.put("errorTimesCheckCodeBindQq", errorTimesCheckCodeBindQq);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            // The third failure gets the "too many failures, verify again" message instead of
            // "wrong code". For example, a stored count of 2 becomes 3 here, and the next call
            // throws at the three-failure check.
            data.setMessage(errorTimesCheckCodeBindQq == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimesCheckCodeBindQq == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            // Read only after the code matched; sendCode stores this timestamp in the same put
            // sequence as the code.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindQqCreatedAt")));
            // 5 * 60 * 1000 = 300,000 ms. A code created at 1,000,000 and checked at 1,300,001 is
            // 300,001 ms old and counts as expired.
            if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {// 有效期5分钟
                step = 1;// 1: 第一步，验证验证码（失败）
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeBindQq", false);
                // 累加失败次数
                errorTimesCheckCodeBindQq = errorTimesCheckCodeBindQq + 1;
                stateData.put("errorTimesCheckCodeBindQq", errorTimesCheckCodeBindQq);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimesCheckCodeBindQq == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimesCheckCodeBindQq == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            } else {
                // 获取QQ联合登录授权信息
                Map<String, Object> federated = FederatedUtils.federated("qqmobile");
                // A missing authorization result is a hard 500 error, not a retryable code-1
                // response.
                if (federated == null) {
                    throw new DefaultErrorException(500, "exception.user.federation.qq.federated.error");
                }
                stateData.put("userId", userId);
                stateData.put("step", step);
                // Setting checkCodeBindQq true is what lets bindQq proceed.
                stateData.put("checkCodeBindQq", true);
                // The federated nonce is stored so bindQq can hand it back to
                // FederatedUtils.federatedCallback with the QQ tokens.
                stateData.put("federatedNonce", federated.get("nonce"));
                stateData.put("callbackUri", federated.get("callbackUri"));
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                // authzInfo is returned as text for the client to use when starting QQ
                // authorization.
                data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));

                responseCode = 0;
                message = "验证成功";
            }
        }

        DefaultApiResponse<AppUserFederationQqCheckCodeResponseData> response = new DefaultApiResponse<AppUserFederationQqCheckCodeResponseData>(responseCode, message, data);
        return response;
    }

    // Step 2.1 of binding by security question. The submitted question and answer must match one
    // of the two stored pairs. On success it gets QQ authorization data as checkCode does,
    // answering step 3; on failure it answers step 2. It keeps its own failure counter, separate
    // from the code counter.
    @ApiOperation(value = "绑定QQ - 2.1 验证安全问题", notes = "绑定QQ - 2.1 验证安全问题", nickname = "appPersonalSecurityCenterUserFederationQqCheckQuestion")
    @RequestMapping(method = RequestMethod.POST, path = "/checkQuestion", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqCheckQuestionResponseData> checkQuestion(
            @RequestBody AppUserFederationQqCheckQuestionRequest request) {

        String nonce = request.getNonce();
        // isBlank also rejects strings made only of whitespace; the code-based handlers check only
        // for null or empty.
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        if (!originStateData.containsKey("checkPasswordBindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        // A separate counter, so failed questions do not affect code attempts and vice versa.
        int errorTimesCheckQuestionBindQq = 0;
        if (originStateData.containsKey("errorTimesCheckQuestionBindQq")) {
            errorTimesCheckQuestionBindQq = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckQuestionBindQq")));
        }
        // Three stored failures end question attempts for this nonce chain; the flow restarts at
        // initQq.
        if (errorTimesCheckQuestionBindQq >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.check.error");
        }
        
        int step = 3;// 3: 下一步，绑定联合登录信息 - QQ

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationQqCheckQuestionResponseData data = new AppUserFederationQqCheckQuestionResponseData();

        // The Safety record is fetched after the response object is created but before any
        // comparison, so a missing record fails with a 500.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // The question text must equal one stored question exactly, and the answer must equal that
        // same question's answer, case included. For example, the first question paired with the
        // second question's answer fails.
        if ((safety.getSecureQuestion1().equals(question)
                && safety.getSecureQuestion1Answer().equals(answer))
                || (safety.getSecureQuestion2().equals(question)
                        && safety.getSecureQuestion2Answer().equals(answer))) {
            // 获取QQ联合登录授权信息
            Map<String, Object> federated = FederatedUtils.federated("qqmobile");
            if (federated == null) {
                throw new DefaultErrorException(500, "exception.user.federation.qq.federated.error");
            }
            stateData.put("userId", userId);
            stateData.put("step", step);
            // checkQuestionBindQq is the second flag bindQq accepts besides checkCodeBindQq.
            stateData.put("checkQuestionBindQq", true);
            // 清除错误次数
            stateData.put("errorTimesCheckQuestionBindQq", 0);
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
            // Failure returns step 2 so the client stays on the question step.
            step = 2;// 2: 第二步，验证安全问题（失败）
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionBindQq", false);
            // 累加错误次数
            stateData.put("errorTimesCheckQuestionBindQq", errorTimesCheckQuestionBindQq + 1);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<AppUserFederationQqCheckQuestionResponseData> response = new DefaultApiResponse<AppUserFederationQqCheckQuestionResponseData>(responseCode, message, data);
        return response;
    }

    // Step 3 of binding. It passes the client's QQ access token, openid and unionid, with the
    // federated nonce from the state, to FederatedUtils.federatedCallback. It then fetches the QQ
    // user info and links that QQ id to the current user. If another existing user already holds
    // the QQ id, it fails without binding; if that holder no longer exists, the stale record is
    // deleted first. Success ends the flow with step 0 and no new nonce.
    @ApiOperation(value = "绑定QQ - 3 绑定", notes = "绑定QQ - 3 绑定", nickname = "appPersonalSecurityCenterUserFederationQqBindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/bindQq", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqBindQqResponseData> bindQq(
            @RequestBody AppUserFederationQqBindQqRequest request) {

        String logContent = "绑定QQ";
        // Stack frame 1 of the current thread is this method's own frame (frame 0 is getStackTrace
        // itself), so the log entry points at bindQq.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // All four values are required; any null or empty one throws before the nonce is checked.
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

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        
        // Rejected only when neither flag is true; one true flag, from checkCode, checkQuestion or
        // a step-3 answer from checkPassword, is enough.
        if ((!originStateData.containsKey("checkCodeBindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindQq")))) 
                && (!originStateData.containsKey("checkQuestionBindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindQq"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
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

        AppUserFederationQqBindQqResponseData data = new AppUserFederationQqBindQqResponseData();
        
        Map<String, Object> parameters = new HashMap<String, Object>();
        // The federated nonce was stored by checkCode or checkQuestion; String.valueOf turns it
        // into text for the callback parameters.
        parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
        parameters.put("access_token", federatedAccessToken);
        parameters.put("openid", federatedOpenid);
        parameters.put("unionid", federatedUnionid);
        // The callback result must contain a "nonce" key, which is the handle used to fetch the QQ
        // user info next.
        Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("qqmobile", parameters);
        if (federatedCallback == null) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.federatedCallback.error");
        }

        // The returned object is used without a null check; its federated id is the key for the
        // binding.
        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));

        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();
        
        // A binding record stores both the user id and the uid, so a match on either counts as
        // belonging to the current user.
        String userNo = user.getUid();
        // Bindings are keyed by type "qq", while authorization uses the provider key "qqmobile".
        Federation federationBinded = federationService.loadByFederatedTypeId("qq", federatedId);
        // A conflict exists only when a binding for this QQ id matches neither the current uid nor
        // the current user id. For example, a binding for uid U2 and id 7 conflicts for a user
        // with uid U1 and id 5.
        if (federationBinded != null && !(userNo.equals(federationBinded.getUserNo()) || userId.equals(federationBinded.getUserId()))) {
            User userById = userService.getUser(federationBinded.getUserId());
            User userByUid = userService.findUserByUid(federationBinded.getUserNo());
            // The holder counts as existing if either its user id or its uid still resolves to a
            // User.
            if (userById != null || userByUid != null) {
                // 该QQ号已经绑定了其他存在的用户
                data.setStep(1);
                data.setMessage("绑定失败，该QQ号已经绑定了其他用户");

                DefaultApiResponse<AppUserFederationQqBindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqBindQqResponseData>(1, "绑定失败", data);
                return response;
            } else {
                // 用户信息因为各种原因不存在了，但联合登录关系还存在，这种情况将错误数据先删除掉
                federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
            }
        }
        
        // Reached when the QQ id has no binding, already belongs to this user, or its orphan
        // record was just removed.
        federationService.bind(userId, userNo, "qq", federatedId, federatedInfo, federatedLogo, null, null);
        
        // Step 0 marks the flow as finished; no nonce is returned because no further step exists.
        data.setStep(0);
        data.setMessage("绑定成功");
        
        DefaultApiResponse<AppUserFederationQqBindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqBindQqResponseData>(0, "绑定成功", data);
        return response;
    }
    
    // Step 0 of unbinding. It issues a nonce holding the user id, step 1 and initUnbindQq=true.
    // checkPasswordUnbindQq requires that flag, so a nonce from initQq, which lacks it, cannot
    // start the unbind flow.
    @ApiOperation(value = "解绑Qq - 0 初始化", notes = "解绑Qq - 0 初始化", nickname = "appPersonalSecurityCenterUserFederationQqInitUnbindQq")
    @RequestMapping(method = RequestMethod.GET, path = "/initUnbindQq")
    public DefaultApiResponse<AppUserFederationQqInitUnbindQqResponseData> initUnbindQq() {
        
        int step = 1;
        
        String userId = CurrentUserUtil.currentUserId();
        // A fresh map, so counters from a previous unbind attempt do not carry over.
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initUnbindQq", true);
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationQqInitUnbindQqResponseData data = new AppUserFederationQqInitUnbindQqResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        
        DefaultApiResponse<AppUserFederationQqInitUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqInitUnbindQqResponseData>(0, "初始化成功", data);
        return response;
    }
    
    // Step 1 of unbinding. It mirrors checkPassword with Unbind-named keys and its own failure
    // counter. A correct password leads to step 2, or to step 3 when verification is disabled or
    // the user has no phone, email or complete question pair.
    @ApiOperation(value = "解绑QQ - 1 验证用户密码", notes = "解绑QQ - 1 验证用户密码", nickname = "appPersonalSecurityCenterUserFederationQqCheckPasswordUnbindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/checkPasswordUnbindQq", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqCheckPasswordUnbindQqResponseData> checkPasswordUnbindQq(@RequestBody AppUserFederationQqCheckPasswordUnbindQqRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        // Requires the unbind init flag, so bind-flow nonces fail here.
        if (!originStateData.containsKey("initUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        int errorTimesCheckPasswordUnbindQq = 0;
        if (originStateData.containsKey("errorTimesCheckPasswordUnbindQq")) {
            errorTimesCheckPasswordUnbindQq = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordUnbindQq")));
        }
        // Three stored password failures block further attempts, even with the right password.
        if (errorTimesCheckPasswordUnbindQq >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.check.error");
        }

        int step = 2;// 2: 下一步，验证身份

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        String username = CurrentUserUtil.currentUsername();
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Same aliasing as in checkPassword: edits go into the verified map and earlier keys
        // persist.
        Map<String, Object> stateData = originStateData;

        // Wrong password: step 1, flag cleared, counter increased by one in the new nonce.
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
            step = 1;// 1: 第一步，验证用户密码（失败）
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPasswordUnbindQq", false);
            stateData.put("errorTimesCheckPasswordUnbindQq", errorTimesCheckPasswordUnbindQq + 1);
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationQqCheckPasswordUnbindQqResponseData data = new AppUserFederationQqCheckPasswordUnbindQqResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");

            DefaultApiResponse<AppUserFederationQqCheckPasswordUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqCheckPasswordUnbindQqResponseData>(1, "验证失败，密码错误", data);
            return response;
        }

        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
        
        if (!verificationEnabled) {
            step = 3;// 3: 账号未开启验证流程，下一步，解绑联合登录信息 - QQ
        }

        if (verificationEnabled) {
            // As in checkPassword, the Safety record is used here without a null check.
            Safety safety = safetyService.getUserSafety(userId);
            
            // The phone counts as bound only if the toolkit resolves a non-blank destination,
            // matching what sendCodeUnbindQq sends to.
            boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
            boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
            boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
            if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                step = 3;// 3: 用户未绑定（安全手机，安全邮箱，安全问题），下一步，解绑联合登录信息 - QQ
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkPasswordUnbindQq", true);
        // On step 3 the code flag is set directly, so /unbindQq accepts the nonce without a code
        // or question step.
        if (step == 3) {
            stateData.put("checkCodeUnbindQq", true);
        }
        // 清除错误次数
        stateData.put("errorTimesCheckPasswordUnbindQq", 0);
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationQqCheckPasswordUnbindQqResponseData data = new AppUserFederationQqCheckPasswordUnbindQqResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        data.setSecurityFlowConfig(securityFlowConfig);

        DefaultApiResponse<AppUserFederationQqCheckPasswordUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqCheckPasswordUnbindQqResponseData>(0, "验证成功", data);
        return response;
    }
    
    // Step 2.0 of unbinding. It mirrors sendCode, storing the code under codeUnbindQq and
    // codeUnbindQqCreatedAt. Its 60-second throttle is therefore separate from the bind flow's.
    // Every response reports step 1.
    @ApiOperation(value = "解绑Qq - 2.0 发送验证码", notes = "解绑Qq - 2.0 发送验证码", nickname = "appPersonalSecurityCenterUserFederationQqSendCodeUnbindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindQq", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> sendCodeUnbindQq(
            @RequestBody AppUserFederationQqSendCodeUnbindQqRequest request) {
        
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }

        // Requires the unbind password flag; sending a newer code with the same chain is allowed.
        if (!originStateData.containsKey("checkPasswordUnbindQq")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        // Reads the counter kept by checkCodeUnbindQq, so three failed checks also stop new codes
        // from being sent.
        int errorTimesCheckCodeUnbindQq = 0;
        if (originStateData.containsKey("errorTimesCheckCodeUnbindQq")) {
            errorTimesCheckCodeUnbindQq = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindQq")));
        }
        if (errorTimesCheckCodeUnbindQq >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.code.error");
        }

        int step = 1;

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

        // User id and step are written before the throttle check, so the throttled nonce still
        // carries them.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long originCodeCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindQqCreatedAt")) {
            originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindQqCreatedAt")));
        }
        
        // Same 60,000 ms window as the bind flow. For example, a code created at 2,000,000 blocks
        // a request at 2,030,000 but not one at 2,060,000.
        if (originCodeCreatedAt > 0 && Math.abs(now - originCodeCreatedAt) < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationQqSendCodeUnbindQqResponseData data = new AppUserFederationQqSendCodeUnbindQqResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // One code for whichever channel is chosen below.
        String code = CodeUtil.generate(4);

        switch (checkType) {
        case "mobile":
            // The destination comes from the toolkit, with the secure phone and current username
            // as input.
            String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
            // No resolvable phone: code 1, only the send flag cleared; an earlier code and
            // timestamp stay valid.
            if (StringUtils.isEmpty(securePhone)) {
                stateData.put("sendCodeUnbindQq", false);
                String newNonce = NonceUtil.generate(stateData);

                AppUserFederationQqSendCodeUnbindQqResponseData data = new AppUserFederationQqSendCodeUnbindQqResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，未绑定安全手机");

                DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData>(1,
                        "发送失败，未绑定安全手机", data);
                return response;
            }
            // send code
            Map<String, String> smsTplParams = new HashMap<String, String>();
            smsTplParams.put("prefix", smsPrefix);
            smsTplParams.put("name", user.getName());
            smsTplParams.put("operation", "解绑QQ");
            smsTplParams.put("code", code);
            smsTplParams.put("username", CurrentUserUtil.currentUsername());
            // Uses the unbind SMS key and text; the parameter map has the same keys as the bind
            // flow's.
            String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationQqSendCodeUnbindQq, smsTemplateUserFederationQqSendCodeUnbindQq, smsTplParams);
            // An exception here leaves the method before the code is stored.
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

                DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData>(1,
                        "发送失败，未绑定安全邮箱", data);
                return response;
            }
            // send code
            Map<String, String> emailTplParams = new HashMap<String, String>();
            emailTplParams.put("name", user.getName());
            emailTplParams.put("operation", "解绑QQ");
            emailTplParams.put("code", code);
            String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationQqSendCodeUnbindQq, emailTemplateUserFederationQqSendCodeUnbindQq, emailTplParams);
            CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);

            break;
        default:
            // An unknown checkType throws before anything is sent or stored.
            throw new DefaultErrorException(500, "exception.user.federation.qq.checkType.not.support");
        }
        
        stateData.put("sendCodeUnbindQq", true);
        // The code is stored in the nonce state; checkCodeUnbindQq compares against the copy in
        // whichever nonce it receives.
        stateData.put("codeUnbindQq", code);
        // The timestamp follows the send, so both the throttle and the 5-minute validity count
        // from after delivery.
        stateData.put("codeUnbindQqCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationQqSendCodeUnbindQqResponseData data = new AppUserFederationQqSendCodeUnbindQqResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqSendCodeUnbindQqResponseData>(0, "发送成功", data);
        return response;
    }
    
    // Step 2.1 of unbinding by code. It compares the code case-insensitively and enforces the
    // 5-minute validity. Unlike the bind variant it needs no provider authorization, and a success
    // resets the failure counter. Every response reports step 3; only the response code tells
    // success from failure.
    @ApiOperation(value = "解绑Qq - 2.1 验证验证码", notes = "解绑Qq - 2.1 验证验证码", nickname = "appPersonalSecurityCenterUserFederationQqCheckCodeUnbindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindQq", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqCheckCodeUnbindQqResponseData> checkCodeUnbindQq(
            @RequestBody AppUserFederationQqCheckCodeUnbindQqRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        // Only the password flag is required; a mismatch or expiry stops requests that skipped
        // sendCodeUnbindQq.
        if (!originStateData.containsKey("checkPasswordUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        int errorTimesCheckCodeUnbindQq = 0;
        if (originStateData.containsKey("errorTimesCheckCodeUnbindQq")) {
            errorTimesCheckCodeUnbindQq = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindQq")));
        }
        // Three stored failures block this check and new sends alike.
        if (errorTimesCheckCodeUnbindQq >= 3) {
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

        // Set before the comparison and not changed on failure, so failed responses also report
        // step 3.
        int step = 3;// 3: 下一步，解绑联合登录信息 - QQ

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationQqCheckCodeUnbindQqResponseData data = new AppUserFederationQqCheckCodeUnbindQqResponseData();

        // String.valueOf turns the stored code into text for comparison.
        String originCodeUnbindQq = String.valueOf(originStateData.get("codeUnbindQq"));
        // Case-insensitive match, as in checkCode.
        if (!code.equalsIgnoreCase(originCodeUnbindQq)) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeUnbindQq", false);
            // 累加错误次数
            errorTimesCheckCodeUnbindQq = errorTimesCheckCodeUnbindQq + 1;
            stateData.put("errorTimesCheckCodeUnbindQq", errorTimesCheckCodeUnbindQq);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            // When the count reaches exactly 3 the message changes to "too many failures"; the
            // next call throws.
            data.setMessage(errorTimesCheckCodeUnbindQq == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
            
            responseCode = 1;
            message = errorTimesCheckCodeUnbindQq == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            // Read only after the code matched, since sendCodeUnbindQq writes it together with the
            // code.
            long originCodeUnbindQqCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindQqCreatedAt")));
            // 300,000 ms validity. A code created at 5,000,000 is rejected at 5,300,001 and
            // accepted at 5,299,999.
            if (System.currentTimeMillis() - originCodeUnbindQqCreatedAt > 5 * 60 * 1000) {// 有效期5分钟
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindQq", false);
                // 累加错误次数
                errorTimesCheckCodeUnbindQq = errorTimesCheckCodeUnbindQq + 1;
                stateData.put("errorTimesCheckCodeUnbindQq", errorTimesCheckCodeUnbindQq);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimesCheckCodeUnbindQq == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                
                responseCode = 1;
                message = errorTimesCheckCodeUnbindQq == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            } else {
                stateData.put("userId", userId);
                stateData.put("step", step);
                // Setting checkCodeUnbindQq true is what lets /unbindQq proceed.
                stateData.put("checkCodeUnbindQq", true);
                // 清除错误次数
                stateData.put("errorTimesCheckCodeUnbindQq", 0);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                
                responseCode = 0;
                message = "验证成功";
            }
        }

        DefaultApiResponse<AppUserFederationQqCheckCodeUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqCheckCodeUnbindQqResponseData>(responseCode, message, data);
        return response;
    }

    // Step 2.1 of unbinding by security question. It mirrors checkQuestion without fetching QQ
    // authorization. Success answers step 3 and resets the counter; failure answers step 2.
    @ApiOperation(value = "解绑QQ - 2.1 验证安全问题", notes = "解绑QQ - 2.1 验证安全问题", nickname = "appPersonalSecurityCenterUserFederationQqCheckQuestionUnbindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/checkQuestionUnbindQq", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqCheckQuestionUnbindQqResponseData> checkQuestionUnbindQq(
            @RequestBody AppUserFederationQqCheckQuestionUnbindQqRequest request) {

        String nonce = request.getNonce();
        // Whitespace-only values are rejected as well as null and empty.
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }
        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        if (!originStateData.containsKey("checkPasswordUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindQq")))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
        }

        // A counter separate from the code counter of the unbind flow.
        int errorTimesCheckQuestionUnbindQq = 0;
        if (originStateData.containsKey("errorTimesCheckQuestionUnbindQq")) {
            errorTimesCheckQuestionUnbindQq = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckQuestionUnbindQq")));
        }
        // Three stored failures end question attempts for this nonce chain.
        if (errorTimesCheckQuestionUnbindQq >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.check.error");
        }
        
        int step = 3;// 3: 下一步，解绑联合登录信息 - QQ

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationQqCheckQuestionUnbindQqResponseData data = new AppUserFederationQqCheckQuestionUnbindQqResponseData();

        // A missing Safety record is a hard error, raised before any comparison.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // The question must equal one stored question text and the answer that question's own
        // stored answer, both compared exactly, case included.
        if ((safety.getSecureQuestion1().equals(question)
                && safety.getSecureQuestion1Answer().equals(answer))
                || (safety.getSecureQuestion2().equals(question)
                        && safety.getSecureQuestion2Answer().equals(answer))) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            // checkQuestionUnbindQq is the alternative flag /unbindQq accepts.
            stateData.put("checkQuestionUnbindQq", true);
            // 清除错误次数
            stateData.put("errorTimesCheckQuestionUnbindQq", 0);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");

            responseCode = 0;
            message = "验证成功";
        } else {
            // Failure keeps the client on the question step.
            step = 2;// 2: 验证安全问题（失败）
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionUnbindQq", false);
            // 累加错误次数
            stateData.put("errorTimesCheckQuestionUnbindQq", errorTimesCheckQuestionUnbindQq + 1);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<AppUserFederationQqCheckQuestionUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqCheckQuestionUnbindQqResponseData>(responseCode, message, data);
        return response;
    }

    // Final unbind step for /unbindQq. Its Java name equals the /checkCodeUnbindQq handler's, and
    // the two overloads differ only by request type. It needs a nonce whose state shows a passed
    // code or question check. It then removes the current user's QQ binding and ends the flow with
    // step 0, or with step 1 if deletion reports failure.
    @ApiOperation(value = "解绑Qq - 3 解绑", notes = "解绑Qq - 3 解绑", nickname = "appPersonalSecurityCenterUserFederationQqUnbindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/unbindQq", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationQqUnbindQqResponseData> checkCodeUnbindQq(
            @RequestBody AppUserFederationQqUnbindQqRequest request) {

        String logContent = "解除绑定QQ";
        // Stack frame 1 is this method's own frame, so the audit entry points at the unbind
        // handler.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.nonce.error");
        }
        
        // Rejected only when neither the code flag nor the question flag is true.
        if ((!originStateData.containsKey("checkCodeUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindQq")))) 
                && (!originStateData.containsKey("checkQuestionUnbindQq") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindQq"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.qq.step.error");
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

        int responseCode = 0;
        String message = null;
        AppUserFederationQqUnbindQqResponseData data = new AppUserFederationQqUnbindQqResponseData();

        // The binding is looked up by user id, uid and type "qq"; the federated id needed for
        // deletion comes from the loaded record.
        Federation federation = federationService.load(user.getId(), user.getUid(), "qq");
        // With no binding the answer is still success, so a repeated unbind returns the same
        // result as the first.
        if (federation == null) {
            // 当前用户未绑定QQ
            data.setMessage("解绑成功");
            data.setStep(0);
            
            responseCode = 0;
            message = "解绑成功";
        } else {
            // 当前用户已绑定QQ
            boolean ret = federationService.deleteByFederatedTypeUserId("qq", user.getId(), user.getUid(), federation.getFederatedId());// 解绑联合登录
            if (ret) {
                data.setMessage("解绑成功");
                data.setStep(0);
                
                responseCode = 0;
                message = "解绑成功";
            } else {
                // A failed delete returns code 1 and step 1 with no new nonce, so a retry must
                // reuse the nonce just sent or start over.
                data.setMessage("解绑失败");
                data.setStep(1);
                
                responseCode = 1;
                message = "解绑失败";
            }
        }

        DefaultApiResponse<AppUserFederationQqUnbindQqResponseData> response = new DefaultApiResponse<AppUserFederationQqUnbindQqResponseData>(responseCode, message, data);
        return response;
    }

}
