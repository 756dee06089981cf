/*
 * Runs the multi-step REST flows by which a signed-in user links or unlinks a Workweixin federated
 * login. Each flow has an init call, a password check, then an identity check (a code sent to
 * phone or email, a security question, or an OTP), and finally the bind or unbind itself. No
 * progress is held on the server between calls. Each step reads a state map back out of the nonce
 * the client sends, checks the flags earlier steps set, updates that same map and returns a
 * freshly generated nonce for the next call. The bind and unbind flows use separate flag and
 * counter keys in that map. The identityAuth.checkPassword.enabled setting decides whether the
 * password step must come before the identity checks or instead counts as a proof of identity for
 * the final step.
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
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.otp.TOTPUtils;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityFlowConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.UserFederationSafetyCheckOtpCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinBindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinCheckCodeUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinCheckPasswordUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinCheckQuestionUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinSendCodeUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin.UserFederationWorkweixinUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.data.UserFederationSafetyCheckOtpCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinBindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinInitUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinInitWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data.UserFederationWorkweixinUnbindWorkweixinResponseData;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Holds only injected services and configuration, so the controller keeps no per-user state, and
 * the order of calls is enforced entirely by flags in the nonce state map. Every handler that
 * takes a nonce also compares the userId stored in it with the current login. A nonce issued to
 * one account is therefore rejected with the userId error when another account sends it.
 */
@LicenseControlSwitch(funcs = {"A-02-03"})
@Api(value = "v2-user-federation-workweixin", tags = "v2-user-federation-workweixin", description = "保护接口 - 用户的联合登录信息 - 企业微信")
@RestController
@RequestMapping(value = "/api/v2/user/federation/workweixin")
public class V2UserFederationWorkweixinController {

    // Looks up the User record by id or uid; most steps stop with exception.user.not.exist when it
    // returns null.
    @Autowired private UserService userService;

    // Source of the user's secure phone, secure email, two security questions with answers and OTP
    // secret, which drive both the choice of next step and the checks themselves.
    @Autowired private SafetyService safetyService;

    // Reads, creates and deletes the stored federation records that link a user to a Workweixin
    // identity; only the final bind and unbind steps use it.
    @Autowired private FederationService federationService;

    // Loads the account by username and checks the submitted password against its stored value;
    // both password steps depend on it.
    @Autowired private SecurityAccountService securityAccountService;

    // Supplies the SecurityFlowConfig whose verification flag decides, when the password step is
    // mandatory, whether an identity check still follows it; the loaded config is also returned to
    // the client.
    @Autowired private SecurityFlowConfigService securityFlowConfigService;

    // Email body for the bind-flow code, taken from configuration with a default. The default uses
    // the {name} and {code} placeholders and states a 5-minute validity, which matches the 300000
    // ms expiry that checkCode enforces.
    @Value("${email.template.userFederationWorkweixinSendCode:{name}：您正在绑定企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationWorkweixinSendCode;

    // Email body for the unbind-flow code; its stated 5-minute validity matches the 300000 ms
    // expiry in checkCodeUnbindWorkweixin.
    @Value("${email.template.userFederationWorkweixinSendCodeUnbindWorkweixin:{name}：您正在解绑企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin;

    // SMS body for the bind-flow code; unlike the email defaults it starts with {prefix}, which
    // sendCode fills from smsPrefix.
    @Value("${sms.template.userFederationWorkweixinSendCode:{prefix}{name}：您正在绑定企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationWorkweixinSendCode;

    // SMS body for the unbind-flow code, filled with the same parameters as the bind SMS apart
    // from the operation text.
    @Value("${sms.template.userFederationWorkweixinSendCodeUnbindWorkweixin:{prefix}{name}：您正在解绑企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin;

    // This string equals the property name in the @Value of the bind email template field;
    // sendCode passes both to TemplateUtil.replaceParams.
    private String emailTemplateCodeUserFederationWorkweixinSendCode = "email.template.userFederationWorkweixinSendCode";

    // Property name of the unbind email template, passed with that template's text to
    // TemplateUtil.replaceParams in sendCodeUnbindWorkweixin.
    private String emailTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin = "email.template.userFederationWorkweixinSendCodeUnbindWorkweixin";

    // Property name of the bind SMS template, passed alongside its injected text when the mobile
    // code is built.
    private String smsTemplateCodeUserFederationWorkweixinSendCode = "sms.template.userFederationWorkweixinSendCode";

    // Property name of the unbind SMS template, used the same way by the mobile branch of
    // sendCodeUnbindWorkweixin.
    private String smsTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin = "sms.template.userFederationWorkweixinSendCodeUnbindWorkweixin";

    // Value put under the prefix key of the SMS template parameters in both send-code handlers.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // When true, the password step is optional: the send and check endpoints accept the nonce
    // straight from an init step, and a successful password check alone is enough for bind or
    // unbind. When false, every identity check needs a prior successful password check. Both init
    // endpoints also report this value to the client.
    @Value("${identityAuth.checkPassword.enabled:false}")
    private Boolean identityAuthCheckPasswordEnabled = false;

    // Records an audit entry at the very start of bindWorkweixin and unbindWorkweixin, before any
    // input is validated, so rejected attempts are logged too.
    @Autowired private AuthxLogCallback authxLogCallback;

    // Base of the federated login URL given to the client, built as this prefix plus
    // /federation/federated/ plus a federated name.
    @Value(value = "${cas.server.prefix}")
    private String casServerPrefix;

    // Turns the federated code sent to bindWorkweixin into a FederatedUserInfo carrying the
    // federated id, name and logo that are stored with the link.
    @Autowired private FederatedService federatedService;

    // Step 0 of binding issues the first nonce for the current user, with step 1 and
    // initWorkweixin set, and returns the federated login URL plus two client flags. Only this
    // handler sets initWorkweixin, and every later bind endpoint requires it or a flag set by a
    // handler that required it.
    @ApiOperation( value = "绑定企业微信 - 0 初始化", notes = "绑定企业微信 - 0 初始化", nickname = "personalSecurityCenterUserFederationWorkweixinInitWorkweixin" )
    @RequestMapping(value = "/initWorkweixin", method = RequestMethod.GET)
    public DefaultApiResponse<UserFederationWorkweixinInitWorkweixinResponseData> initWorkweixin(
            @RequestParam(name = "federatedName", required = false) String federatedName
    ) {
        // A blank or missing federatedName falls back to workweixin; for example,
        // federatedName=corp gives the prefix followed by /federation/federated/corp.
        String federatedUrl = casServerPrefix + "/federation/federated/" + (StringUtils.isBlank(federatedName) ? "workweixin" : federatedName);
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initWorkweixin", true);
        // The raw federatedName, possibly null, is kept so checkCode can rebuild the same URL
        // later; the workweixin fallback is applied again there.
        stateData.put("federatedName", federatedName);
        stateData.put("federatedUrl", federatedUrl);
        // The whole state map goes into NonceUtil.generate, and later steps get it back by passing
        // the nonce to NonceUtil.verify, so anything a later step needs must be put into the map
        // before this call.
        String newNonce = NonceUtil.generate(stateData);
        UserFederationWorkweixinInitWorkweixinResponseData data = new UserFederationWorkweixinInitWorkweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setFederatedUrl(federatedUrl);
        // Reports the toolkit's SMS-by-username setting to the client; the same toolkit's
        // communicator call later decides whether a mobile target exists.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);
        // Response code 0 marks success. The step handlers below return 1 for a recoverable
        // failure with a usable nonce, and throw DefaultErrorException for anything that ends the
        // flow.
        DefaultApiResponse<UserFederationWorkweixinInitWorkweixinResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }
    // Step 1 of binding checks the account password against a nonce from initWorkweixin and counts
    // failures in the nonce. On success it decides whether an identity check (step 2) is still
    // needed or the user may bind at once (step 3).
    @ApiOperation( value = "绑定企业微信 - 1 验证用户密码", notes = "绑定企业微信 - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationWorkweixinCheckPassword" )
    @RequestMapping(value = "/checkPassword", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinCheckPasswordResponseData> checkPassword(@RequestBody UserFederationWorkweixinCheckPasswordRequest request) {
        String nonce = request.getNonce();
        // Missing inputs are rejected before the nonce is verified, so these errors do not use up
        // a password attempt.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // verify is given an empty map and the handler then reads flags out of it; when
        // verification fails, the request ends with the nonce error in the outer else.
        if (NonceUtil.verify(nonce, originStateData)) {
            // Only a nonce carrying initWorkweixin is accepted here. Values go through
            // String.valueOf and Boolean.valueOf so that a Boolean or its text form both count,
            // and a missing or null value reads as false.
            if (originStateData.containsKey("initWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin")))) {
                // checkPasswordBindWorkweixin
                int errorTimes = originStateData.containsKey("errorTimesCheckPasswordBindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordBindWorkweixin"))) : 0;
                // The count lives only in the nonce: each wrong password returns a nonce with the
                // count raised by one. Starting from 0, the third wrong password stores 3, and the
                // next call throws here, so the client must restart from initWorkweixin.
                if (errorTimes >= 3) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.check.error");
                }

                int step = 2;
                String userId = CurrentUserUtil.currentUserId();
                String originUserId = String.valueOf(originStateData.get("userId"));
                // Ties the nonce to the account that started the flow; a nonce sent under another
                // login fails here.
                if (!userId.equals(originUserId)) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
                }

                // The account for the password check is found by username, while the id compared
                // above is the user id; both come from the current login.
                String username = CurrentUserUtil.currentUsername();
                SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
                if (securityAccountModel == null) {
                    throw new DefaultErrorException(500, "exception.user.not.exist");
                }

                // stateData is the same map object as originStateData, not a copy, so every put
                // below also changes originStateData.
                Map<String, Object> stateData = originStateData;

                // On a wrong password the user stays at step 1 and the success flag is cleared. A
                // new nonce with the raised error count is returned with response code 1 instead
                // of an exception, so the client can retry.
                if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
                    step = 1;
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkPasswordBindWorkweixin", false);
                    stateData.put("errorTimesCheckPasswordBindWorkweixin", errorTimes + 1);
                    // The failure nonce keeps every earlier key of the map, including
                    // initWorkweixin, which is why checkPassword accepts it again on retry.
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationWorkweixinCheckPasswordResponseData data = new UserFederationWorkweixinCheckPasswordResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证失败，密码错误");

                    DefaultApiResponse<UserFederationWorkweixinCheckPasswordResponseData> response =
                            new DefaultApiResponse<>(1, "验证失败，密码错误", data);
                    return response;
                }

                SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

                // The step-3 shortcut applies only when the password step is mandatory. If
                // verification is disabled, or the user has no secure phone, no secure email and
                // not both questions set, there is nothing left to check and step becomes 3;
                // otherwise it stays 2.
                if (!identityAuthCheckPasswordEnabled) {
                    boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
                    if (!verificationEnabled) {
                        step = 3;
                    }
                    if (verificationEnabled) {
                        Safety safety = safetyService.getUserSafety(userId);
                        // A mobile counts as bound when the toolkit resolves a non-blank target
                        // from the stored secure phone and the username.
                        boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
                        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
                        // Both security questions must be non-blank for the question option to
                        // count.
                        boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
                        if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                            step = 3;
                        }
                    }
                }

                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkPasswordBindWorkweixin", true);
                // When step 3 is chosen, checkCodeBindWorkweixin is set as if a code had been
                // verified, which lets bindWorkweixin accept this nonce without a further identity
                // check.
                if (step == 3) {
                    stateData.put("checkCodeBindWorkweixin", true);
                }
                // A correct password resets the failure count to 0, so later mistakes start
                // counting afresh.
                stateData.put("errorTimesCheckPasswordBindWorkweixin", 0);

                // The URL returned here always uses the workweixin name, whatever federatedName
                // was given at init.
                String federatedUrl = casServerPrefix + "/federation/federated/" + "workweixin";
                String newNonce = NonceUtil.generate(stateData);
                UserFederationWorkweixinCheckPasswordResponseData data = new UserFederationWorkweixinCheckPasswordResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                // The loaded config is returned only on success; the wrong-password response
                // carries no SecurityFlowConfig.
                data.setSecurityFlowConfig(securityFlowConfig);
                data.setFederatedUrl(federatedUrl);
                DefaultApiResponse<UserFederationWorkweixinCheckPasswordResponseData> response =
                        new DefaultApiResponse<>(0, "验证成功", data);
                return response;
            } else {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
            }
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }

    // Step 2.0 of binding sends a new code from CodeUtil.generate(4) to the secure phone or email
    // chosen by checkType. It stores the code and its send time in the next nonce for checkCode.
    @ApiOperation(value = "绑定企业微信 - 2.0 发送验证码", notes = "绑定企业微信 - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationWorkweixinSendCode")
    @RequestMapping(value = "/sendCode", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> sendCode(
            @RequestBody UserFederationWorkweixinSendCodeRequest userFederationWorkweixinSendCodeRequest
    ) {
        String nonce = userFederationWorkweixinSendCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        // checkType picks the delivery channel, but its value is only matched in the switch
        // further down, after the nonce, counter and throttle checks.
        String checkType = userFederationWorkweixinSendCodeRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            // With the password step optional, the init nonce is enough; otherwise the nonce must
            // come from a successful checkPassword.
            if (identityAuthCheckPasswordEnabled) {
                if (!originStateData.containsKey("initWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!originStateData.containsKey("checkPasswordBindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            // Shares the errorTimesCheckCodeBindWorkweixin counter with checkCode, so after three
            // failed code checks no further code can be sent on that nonce chain.
            int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindWorkweixin"))) : 0;
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
            }

            int step = 1;
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if (!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
            }
            // The User supplies the name inserted as {name} in the message.
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

            // Safety must exist here because both channels read their target from it.
            Safety safety = safetyService.getUserSafety(userId);
            if (safety == null) {
                throw new DefaultErrorException(500, "exception.user.safety.not.exist");
            }

            // Same-object alias as in checkPassword, so the puts below update the verified map in
            // place.
            Map<String, Object> stateData = originStateData;
            // step is written before any outcome, so the throttled and failed-send returns below
            // also report step 1.
            stateData.put("userId", userId);
            stateData.put("step", step);

            long now = System.currentTimeMillis();
            // -1 means no code has been sent yet on this nonce chain, and the positive check below
            // then skips throttling.
            long codeCreatedAt = -1;
            if (originStateData.containsKey("codeBindWorkweixinCreatedAt")) {
                codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindWorkweixinCreatedAt")));
            }
            // A resend within 60 seconds of the last one is refused with response code 1 and a
            // fresh nonce that keeps the old code and time. For example, with a code stored at T,
            // a call at T+30000 ms is refused. Math.abs also refuses when the stored time is less
            // than a minute ahead of the server clock.
            if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) {
                String newNonce = NonceUtil.generate(stateData);
                UserFederationWorkweixinSendCodeResponseData data = new UserFederationWorkweixinSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> response =
                        new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                return response;
            }

            // The code is generated before the switch but stored only after a send succeeds. An
            // early return for a missing phone or email therefore leaves any earlier code and time
            // unchanged.
            String code = CodeUtil.generate(4);
            switch (checkType) {
                case "mobile":
                    // The mobile target comes from the toolkit, not straight from the stored
                    // secure phone; an empty result means there is no phone to send to.
                    String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                    if (StringUtils.isEmpty(securePhone)) {
                        // Marks the send as failed and returns a new nonce with response code 1;
                        // the flags that let this endpoint run again are left as they were.
                        stateData.put("sendCodeBindWorkweixin", false);
                        String newNonce = NonceUtil.generate(stateData);
                        UserFederationWorkweixinSendCodeResponseData data = new UserFederationWorkweixinSendCodeResponseData();
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("发送失败，未绑定安全手机");

                        DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> response =
                                new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                        return response;
                    }
                    {
                        // Parameters for the SMS template. The default SMS text uses prefix, name
                        // and code, while operation and username are there for templates set in
                        // configuration.
                        Map<String, String> smsTplParams = new HashMap<>();
                        smsTplParams.put("prefix", smsPrefix);
                        smsTplParams.put("name", user.getName());
                        smsTplParams.put("operation", "绑定企业微信");
                        smsTplParams.put("code", code);
                        smsTplParams.put("username", CurrentUserUtil.currentUsername());

                        String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationWorkweixinSendCode, smsTemplateUserFederationWorkweixinSendCode, smsTplParams);

                        // The send happens before the state is updated, so if it throws, no new
                        // code or send time is recorded.
                        CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                    }
                    break;
                case "emailAddress":
                    // The email target is the stored secure email itself, without the toolkit
                    // lookup used on the mobile path.
                    String secureEmail = safety.getSecureEmail();
                    if (StringUtils.isEmpty(secureEmail)) {
                        stateData.put("sendCodeBindWorkweixin", false);
                        String newNonce = NonceUtil.generate(stateData);
                        UserFederationWorkweixinSendCodeResponseData data = new UserFederationWorkweixinSendCodeResponseData();
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("发送失败，未绑定安全邮箱");

                        DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> response =
                                new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                        return response;
                    }
                    {
                        // Email parameters leave out prefix and username, which only the SMS
                        // parameters carry.
                        Map<String, String> emailTplParams = new HashMap<>();
                        emailTplParams.put("name", user.getName());
                        emailTplParams.put("operation", "绑定企业微信");
                        emailTplParams.put("code", code);

                        String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationWorkweixinSendCode, emailTemplateUserFederationWorkweixinSendCode, emailTplParams);

                        CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                    }
                    break;
                // Only mobile and emailAddress are accepted. Any other checkType throws after the
                // nonce was verified but before anything is sent or recorded.
                default:
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.checkType.not.support");
            }

            // The send time recorded here starts both the 60-second resend limit above and the
            // 5-minute validity window checked in checkCode.
            stateData.put("sendCodeBindWorkweixin", true);
            stateData.put("codeBindWorkweixin", code);
            stateData.put("codeBindWorkweixinCreatedAt", System.currentTimeMillis());
            // The client must send this newest nonce to checkCode; an older nonce from the chain
            // has no code or an outdated one.
            String newNonce = NonceUtil.generate(stateData);
            UserFederationWorkweixinSendCodeResponseData data = new UserFederationWorkweixinSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送成功");
            DefaultApiResponse<UserFederationWorkweixinSendCodeResponseData> response =
                    new DefaultApiResponse<>(0, "发送成功", data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }
    // Step 2.1 of binding compares the submitted code with the one stored by sendCode and enforces
    // the 5-minute validity and the shared three-failure limit. On success it sets
    // checkCodeBindWorkweixin so bindWorkweixin accepts the nonce.
    @ApiOperation(value = "绑定企业微信 - 2.1 验证验证码", notes = "绑定企业微信 - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationWorkweixinCheckCode")
    @RequestMapping(value = "/checkCode", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinCheckCodeResponseData> checkCode(@RequestBody UserFederationWorkweixinCheckCodeRequest userFederationWorkweixinCheckCodeRequest) {
        String nonce = userFederationWorkweixinCheckCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String code = userFederationWorkweixinCheckCodeRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            if (identityAuthCheckPasswordEnabled) {
                if (!originStateData.containsKey("initWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!originStateData.containsKey("checkPasswordBindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            // This is the same counter that sendCode checks; once it reaches 3, both endpoints
            // throw for this nonce chain.
            int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindWorkweixin"))) : 0;
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
            }

            // Step 2 is reported on success, and step 1 on either failure.
            int step = 2;
            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if (!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
            }
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

            Map<String, Object> stateData = originStateData;
            // responseCode and message are set by exactly one of the three branches below and used
            // once at the end.
            int responseCode = 0;
            String message = null;

            UserFederationWorkweixinCheckCodeResponseData data = new UserFederationWorkweixinCheckCodeResponseData();
            // The stored code is read as text and compared with equalsIgnoreCase, so letter case
            // in the submitted code does not matter.
            String originCode = String.valueOf(originStateData.get("codeBindWorkweixin"));
            // A wrong code sends the user back to step 1 and raises the counter. The message
            // changes when the count reaches exactly 3: failures 1 and 2 report a wrong code,
            // failure 3 asks the user to start again, and the next call throws at the counter
            // check.
            if (!code.equalsIgnoreCase(originCode)) {
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeBindWorkweixin", false);
                errorTimes += 1;
                stateData.put("errorTimesCheckCodeBindWorkweixin", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
                responseCode = 1;
                message = errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
            } else {
                // Reads the send time that sendCode stored next to the code.
                long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindWorkweixinCreatedAt")));
                // The code is valid for 300000 ms, five minutes after sendCode recorded it. A
                // correct but expired code raises the counter just like a wrong one; for example,
                // a code sent at T and entered at T+300001 ms fails.
                if (System.currentTimeMillis() - originCodeCreatedAt > 300000) {
                    step = 1;
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkCodeBindWorkweixin", false);
                    errorTimes += 1;
                    stateData.put("errorTimesCheckCodeBindWorkweixin", errorTimes);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                    responseCode = 1;
                    message = errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
                } else {
                    // Rebuilds the federated URL from the name saved at init, falling back to
                    // workweixin when it was absent or null, so the client receives the URL that
                    // initWorkweixin returned.
                    String federatedName = originStateData.containsKey("federatedName") && originStateData.get("federatedName") != null ? String.valueOf(originStateData.get("federatedName")) : "workweixin";
                    String federatedUrl = casServerPrefix + "/federation/federated/" + federatedName;
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    // checkCodeBindWorkweixin is one of the flags that bindWorkweixin accepts as a
                    // completed identity check.
                    stateData.put("checkCodeBindWorkweixin", true);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证成功");
                    data.setFederatedUrl(federatedUrl);
                    responseCode = 0;
                    message = "验证成功";
                }
            }

            // Every outcome returns here with response code 0 or 1; only input, step, counter and
            // identity errors throw.
            DefaultApiResponse<UserFederationWorkweixinCheckCodeResponseData> response =
                    new DefaultApiResponse<>(responseCode, message, data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }

    // This alternative to step 2.1 for binding accepts either stored security question with its
    // matching answer, and sets checkQuestionBindWorkweixin on success.
    @ApiOperation(value = "绑定企业微信 - 2.1 验证安全问题", notes = "绑定企业微信 - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationWorkweixinCheckQuestion")
    @RequestMapping(value = "/checkQuestion", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinCheckQuestionResponseData> checkQuestion(@RequestBody UserFederationWorkweixinCheckQuestionRequest request) {
        String nonce = request.getNonce();
        // isBlank also rejects whitespace-only values, unlike the isEmpty checks used in the
        // code-based handlers.
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            if (identityAuthCheckPasswordEnabled) {
                if (!originStateData.containsKey("initWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!originStateData.containsKey("checkPasswordBindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            // Success reports step 3 and includes the federated URL; a wrong answer reports step
            // 2.
            int step = 3;
            String userId = CurrentUserUtil.currentUserId();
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

            UserFederationWorkweixinCheckQuestionResponseData data = new UserFederationWorkweixinCheckQuestionResponseData();
            // Safety is loaded after the User check; missing security data ends the request with
            // exception.user.safety.not.exist.
            Safety safety = safetyService.getUserSafety(userId);
            if (safety == null) {
                throw new DefaultErrorException(500, "exception.user.safety.not.exist");
            }
            // && binds tighter than ||, so this passes when question and answer both match pair 1,
            // or both match pair 2. equals makes both comparisons exact and case-sensitive; for
            // example, question 2's text with question 1's answer fails.
            if (safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)
                    || safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer)) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkQuestionBindWorkweixin", true);
                // Always returns the workweixin URL, not one built from the name saved at init.
                String federatedUrl = casServerPrefix + "/federation/federated/" + "workweixin";
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                data.setFederatedUrl(federatedUrl);
                responseCode = 0;
                message = "验证成功";
            } else {
                // A wrong answer returns step 2 with the flag cleared and response code 1, and the
                // new nonce keeps the flags that allow another attempt.
                step = 2;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkQuestionBindWorkweixin", false);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证失败，当前问题答案不正确");
                responseCode = 1;
                message = "验证失败，当前问题答案不正确";
            }

            DefaultApiResponse<UserFederationWorkweixinCheckQuestionResponseData> response =
                    new DefaultApiResponse<>(responseCode, message, data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }

    // This alternative to step 2.1 for binding checks a one-time password computed from the user's
    // stored OTP secret, with its own three-failure counter. It sets checkOtpCodeBindWorkweixin on
    // success.
    @ApiOperation(value = "绑定企业微信 - 2.1 验证OTP令牌", notes = "绑定企业微信 - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationWorkweixinCheckOtpCode")
    @RequestMapping(value = "/checkOtpCode", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCode(@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            if (identityAuthCheckPasswordEnabled) {
                if (!originStateData.containsKey("initWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!originStateData.containsKey("checkPasswordBindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            // errorTimesByCheckOtpCodeBindWorkweixin is separate from the sent-code counter, so
            // OTP failures do not block sendCode or checkCode, and the reverse also holds.
            int errorTimes = originStateData.containsKey("errorTimesByCheckOtpCodeBindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCodeBindWorkweixin"))) : 0;
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
            }

            // Step 3 is reported on success and step 2 on a wrong code; unlike checkCode, no
            // federated URL is returned.
            int step = 3;
            String userId = CurrentUserUtil.currentUserId();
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

            UserFederationSafetyCheckOtpCodeResponseData data = new UserFederationSafetyCheckOtpCodeResponseData();
            Safety safety = safetyService.getUserSafety(userId);
            if (safety == null) {
                throw new DefaultErrorException(500, "exception.user.safety.not.exist");
            }
            String otpSecret = safety.getOtpSecret();
            // The submitted code is compared with the value TOTPUtils.generate returns for the
            // stored secret at the time of the request.
            String totp = TOTPUtils.generate(otpSecret);
            // A wrong code returns step 2 and reports the chances left as 3 minus the new count.
            // The first failure says 2 left, the second says 1 left, the third says too many, and
            // a fourth call throws at the counter check.
            if (!code.equalsIgnoreCase(totp)) {
                step = 2;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkOtpCodeBindWorkweixin", false);
                errorTimes += 1;
                stateData.put("errorTimesByCheckOtpCodeBindWorkweixin", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
                responseCode = 1;
                message = errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
            } else {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkOtpCodeBindWorkweixin", true);
                // A correct OTP resets its counter to 0.
                stateData.put("errorTimesByCheckOtpCodeBindWorkweixin", 0);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                responseCode = 0;
                message = "验证成功";
            }

            DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> response =
                    new DefaultApiResponse<>(responseCode, message, data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }
    // Step 3 of binding requires an identity check recorded on the nonce chain. It exchanges the
    // federated code for the user's Workweixin identity and stores the link, first removing a
    // record left by a user who no longer exists.
    @ApiOperation(value = "绑定企业微信 - 3 绑定", notes = "绑定企业微信 - 3 绑定", nickname = "personalSecurityCenterUserFederationWorkweixinBindWorkweixin")
    @RequestMapping(value = "/bindWorkweixin", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinBindWorkweixinResponseData> bindWorkweixin(@RequestBody UserFederationWorkweixinBindWorkweixinRequest userFederationWorkweixinBindWorkweixinRequest) {
        String logContent = "绑定企业微信";
        // Logged before validation; getStackTrace()[1] is the frame of this method, since index 0
        // is getStackTrace itself.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String nonce = userFederationWorkweixinBindWorkweixinRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String federatedCode = userFederationWorkweixinBindWorkweixinRequest.getFederatedCode();
        // federatedCode is exchanged below through federatedService for the Workweixin identity;
        // an empty one is rejected before the nonce is checked.
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            if (identityAuthCheckPasswordEnabled) {
                // With the password step optional, any one success flag is enough, including the
                // password check. Otherwise a password success alone is not enough, and one of the
                // code, question or OTP flags must be true; checkPassword's step-3 shortcut sets
                // the code flag for this.
                if (!(
                        (originStateData.containsKey("checkPasswordBindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindWorkweixin")))) ||
                                (originStateData.containsKey("checkCodeBindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindWorkweixin")))) ||
                                (originStateData.containsKey("checkQuestionBindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindWorkweixin")))) ||
                                (originStateData.containsKey("checkOtpCodeBindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeBindWorkweixin"))))
                        )) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!(
                        (originStateData.containsKey("checkCodeBindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindWorkweixin")))) ||
                                (originStateData.containsKey("checkQuestionBindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindWorkweixin")))) ||
                                (originStateData.containsKey("checkOtpCodeBindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeBindWorkweixin"))))
                        )) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if (!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
            }
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

            UserFederationWorkweixinBindWorkweixinResponseData data = new UserFederationWorkweixinBindWorkweixinResponseData();

            // cas federation
            FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);

            // The federated id, with the type workweixin, is what the existing-link lookup below
            // is keyed on.
            String federatedId = federatedUserInfo.getFederatedId();
            String federatedInfo = federatedUserInfo.getName();//用户联合登录名
            String federatedLogo = federatedUserInfo.getLogo();
            // userNo is the user's uid; federation records hold both a uid and an id, and a match
            // on either one counts as already linked to this user.
            String userNo = user.getUid();
            Federation federationBinded = federationService.loadByFederatedTypeId("workweixin", federatedId);
            // A record for this Workweixin identity that matches neither this user's uid nor id
            // means another account holds it. If that account still exists, binding fails with
            // step 1. If both lookups return null, the record is orphaned and is deleted so the
            // bind below can go ahead.
            if (federationBinded != null
                    && !(userNo.equals(federationBinded.getUserNo()) || userId.equals(federationBinded.getUserId()))
            ) {
                // Both identifiers of the other owner are checked, and either user still existing
                // keeps the link in place.
                User userById = userService.getUser(federationBinded.getUserId());
                User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                if (userById != null || userByUid != null) {
                    data.setStep(1);
                    data.setMessage("绑定失败，该企业微信帐号已经绑定了其他用户");
                    DefaultApiResponse<UserFederationWorkweixinBindWorkweixinResponseData> response =
                            new DefaultApiResponse<>(1, "绑定失败", data);
                    return response;
                } else {
                    // Deletes using the type and federated id read from the found record.
                    federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
                }
            }
            // Reached when there was no record, the record already belonged to this user, or an
            // orphan was just removed; the last two arguments are passed as null.
            federationService.bind(userId, userNo, "workweixin", federatedId, federatedInfo, federatedLogo, null, null);

            // Step 0 tells the client the flow is finished.
            data.setStep(0);
            data.setMessage("绑定成功");
            DefaultApiResponse<UserFederationWorkweixinBindWorkweixinResponseData> response =
                    new DefaultApiResponse<>(0, "绑定成功", data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }

    // Step 0 of unbinding issues the first nonce with initUnbindWorkweixin. Unlike initWorkweixin
    // it stores no federated name and returns no URL, and the unbind steps never build one.
    @ApiOperation( value = "解绑企业微信 - 0 初始化", notes = "解绑企业微信 - 0 初始化", nickname = "personalSecurityCenterUserFederationWorkweixinInitUnbindWorkweixin" )
    @RequestMapping(value = "/initUnbindWorkweixin", method = RequestMethod.GET)
    public DefaultApiResponse<UserFederationWorkweixinInitUnbindWorkweixinResponseData> initUnbindWorkweixin(
    ) {
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initUnbindWorkweixin", true);
        String newNonce = NonceUtil.generate(stateData);
        UserFederationWorkweixinInitUnbindWorkweixinResponseData data = new UserFederationWorkweixinInitUnbindWorkweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);
        DefaultApiResponse<UserFederationWorkweixinInitUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    // Step 1 of unbinding mirrors checkPassword with the unbind keys. It accepts only a nonce
    // carrying initUnbindWorkweixin and keeps its own password failure count.
    @ApiOperation( value = "解绑企业微信 - 1 验证用户密码", notes = "解绑企业微信 - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationWorkweixinCheckPasswordUnbindWorkweixin" )
    @RequestMapping(value = "/checkPasswordUnbindWorkweixin", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData> checkPasswordUnbindWorkweixin(@RequestBody UserFederationWorkweixinCheckPasswordUnbindWorkweixinRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            if (originStateData.containsKey("initUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindWorkweixin")))) {
                // checkPasswordUnbindWorkweixin
                int errorTimes = originStateData.containsKey("errorTimesCheckPasswordUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordUnbindWorkweixin"))) : 0;
                // The third failure stores 3, and the next call throws until the flow is restarted
                // from initUnbindWorkweixin.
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
                if (securityAccountModel == null) {
                    throw new DefaultErrorException(500, "exception.user.not.exist");
                }

                Map<String, Object> stateData = originStateData;

                // A wrong password keeps step 1 and returns response code 1 with a new nonce
                // holding the raised count, so the client can retry.
                if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
                    step = 1;
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkPasswordUnbindWorkweixin", false);
                    stateData.put("errorTimesCheckPasswordUnbindWorkweixin", errorTimes + 1);
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData data = new UserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证失败，密码错误");

                    DefaultApiResponse<UserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData> response =
                            new DefaultApiResponse<>(1, "验证失败，密码错误", data);
                    return response;
                }

                SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

                // Same shortcut as in binding: when the password step is mandatory and
                // verification is disabled, or the user has no phone, email or full question pair,
                // the step jumps to 3. checkCodeUnbindWorkweixin is then set so unbindWorkweixin
                // can run directly.
                if (!identityAuthCheckPasswordEnabled) {
                    boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
                    if (!verificationEnabled) {
                        step = 3;
                    }
                    if (verificationEnabled) {
                        Safety safety = safetyService.getUserSafety(userId);
                        boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
                        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
                        boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
                        if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                            step = 3;
                        }
                    }
                }

                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkPasswordUnbindWorkweixin", true);
                if (step == 3) {
                    stateData.put("checkCodeUnbindWorkweixin", true);
                }
                stateData.put("errorTimesCheckPasswordUnbindWorkweixin", 0);

                // The success nonce keeps initUnbindWorkweixin, so with the password step optional
                // it is also accepted by the code, question and OTP endpoints.
                String newNonce = NonceUtil.generate(stateData);
                UserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData data = new UserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                data.setSecurityFlowConfig(securityFlowConfig);
                DefaultApiResponse<UserFederationWorkweixinCheckPasswordUnbindWorkweixinResponseData> response =
                        new DefaultApiResponse<>(0, "验证成功", data);
                return response;
            } else {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
            }
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }

    // Step 2.0 of unbinding uses the same throttling, channel choice and state recording as
    // sendCode, under the keys codeUnbindWorkweixin and codeUnbindWorkweixinCreatedAt.
    @ApiOperation(value = "解绑企业微信 - 2.0 发送验证码", notes = "解绑企业微信 - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationWorkweixinSendCodeUnbindWorkweixin")
    @RequestMapping(value = "/sendCodeUnbindWorkweixin", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> sendCodeUnbindWorkweixin(
            @RequestBody UserFederationWorkweixinSendCodeUnbindWorkweixinRequest userFederationWorkweixinSendCodeUnbindWorkweixinRequest
    ) {
        String nonce = userFederationWorkweixinSendCodeUnbindWorkweixinRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String checkType = userFederationWorkweixinSendCodeUnbindWorkweixinRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            if (identityAuthCheckPasswordEnabled) {
                if (!originStateData.containsKey("initUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!originStateData.containsKey("checkPasswordUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            // This counter is shared with checkCodeUnbindWorkweixin, so after three failed code
            // checks no more codes are sent on this chain.
            int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindWorkweixin"))) : 0;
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

            long now = System.currentTimeMillis();
            long codeUnbindWorkweixinCreatedAt = -1;
            if (originStateData.containsKey("codeUnbindWorkweixinCreatedAt")) {
                codeUnbindWorkweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindWorkweixinCreatedAt")));
            }
            // 60-second resend limit; for example, with a code stored at T, a call at T+59999 ms
            // is refused and one at T+60000 ms sends a new code.
            if (codeUnbindWorkweixinCreatedAt > 0 && Math.abs(now - codeUnbindWorkweixinCreatedAt) < 60 * 1000) {
                String newNonce = NonceUtil.generate(stateData);
                UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response =
                        new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                return response;
            }

            // As in sendCode, the new code is stored only after a send succeeds.
            String code = CodeUtil.generate(4);
            switch (checkType) {
                case "mobile":
                    String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                    if (StringUtils.isEmpty(securePhone)) {
                        stateData.put("sendCodeUnbindWorkweixin", false);
                        String newNonce = NonceUtil.generate(stateData);
                        UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("发送失败，未绑定安全手机");

                        DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response =
                                new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                        return response;
                    }
                    {
                        Map<String, String> smsTplParams = new HashMap<>();
                        smsTplParams.put("prefix", smsPrefix);
                        smsTplParams.put("name", user.getName());
                        // Same parameters as in sendCode, with operation set to the unbind action.
                        smsTplParams.put("operation", "解绑企业微信");
                        smsTplParams.put("code", code);
                        smsTplParams.put("username", CurrentUserUtil.currentUsername());

                        String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin, smsTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin, smsTplParams);

                        CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                    }
                    break;
                case "emailAddress":
                    String secureEmail = safety.getSecureEmail();
                    if (StringUtils.isEmpty(secureEmail)) {
                        stateData.put("sendCodeUnbindWorkweixin", false);
                        String newNonce = NonceUtil.generate(stateData);
                        UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("发送失败，未绑定安全邮箱");

                        DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response =
                                new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                        return response;
                    }
                    {
                        Map<String, String> emailTplParams = new HashMap<>();
                        emailTplParams.put("name", user.getName());
                        emailTplParams.put("operation", "解绑企业微信");
                        emailTplParams.put("code", code);

                        String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin, emailTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin, emailTplParams);

                        CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                    }
                    break;
                default:
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.checkType.not.support");
            }

            stateData.put("sendCodeUnbindWorkweixin", true);
            stateData.put("codeUnbindWorkweixin", code);
            // This send time starts both the resend limit above and the 5-minute window in
            // checkCodeUnbindWorkweixin.
            stateData.put("codeUnbindWorkweixinCreatedAt", System.currentTimeMillis());
            String newNonce = NonceUtil.generate(stateData);
            UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送成功");
            DefaultApiResponse<UserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response =
                    new DefaultApiResponse<>(0, "发送成功", data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }
    // Step 2.1 of unbinding verifies the code from sendCodeUnbindWorkweixin within 5 minutes and
    // sets checkCodeUnbindWorkweixin. Unlike the bind version it resets the counter on success and
    // reports step 3 on every outcome.
    @ApiOperation(value = "解绑企业微信 - 2.1 验证验证码", notes = "解绑企业微信 - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationWorkweixinCheckCodeUnbindWorkweixin")
    @RequestMapping(value = "/checkCodeUnbindWorkweixin", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> checkCodeUnbindWorkweixin(@RequestBody UserFederationWorkweixinCheckCodeUnbindWorkweixinRequest userSecurityMobileCheckCodeUnbindWorkweixinRequest) {
        String nonce = userSecurityMobileCheckCodeUnbindWorkweixinRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String code = userSecurityMobileCheckCodeUnbindWorkweixinRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            if (identityAuthCheckPasswordEnabled) {
                if (!originStateData.containsKey("initUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!originStateData.containsKey("checkPasswordUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindWorkweixin"))) : 0;
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
            }

            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if (!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
            }
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

            // Every outcome of this handler reports step 3, whether or not the code is accepted.
            int step = 3;
            Map<String, Object> stateData = originStateData;
            int responseCode = 0;
            String message = null;

            UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData data = new UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData();
            String originCodeUnbindWorkweixin = String.valueOf(originStateData.get("codeUnbindWorkweixin"));
            // A wrong code raises the counter. Failures 1 and 2 report a wrong code, failure 3
            // asks the user to start again, and a fourth call throws at the counter check.
            if (!code.equalsIgnoreCase(originCodeUnbindWorkweixin)) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindWorkweixin", false);
                errorTimes += 1;
                stateData.put("errorTimesCheckCodeUnbindWorkweixin", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
                responseCode = 1;
                message = errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
            } else {
                long originCodeUnbindWorkweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindWorkweixinCreatedAt")));
                // Codes older than 300000 ms count as a failure even when they match.
                if (System.currentTimeMillis() - originCodeUnbindWorkweixinCreatedAt > 300000) {
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkCodeUnbindWorkweixin", false);
                    errorTimes += 1;
                    stateData.put("errorTimesCheckCodeUnbindWorkweixin", errorTimes);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                    responseCode = 1;
                    message = errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
                } else {
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkCodeUnbindWorkweixin", true);
                    // A correct code resets the failure count to 0.
                    stateData.put("errorTimesCheckCodeUnbindWorkweixin", 0);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证成功");
                    responseCode = 0;
                    message = "验证成功";
                }
            }

            DefaultApiResponse<UserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> response =
                    new DefaultApiResponse<>(responseCode, message, data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }

    // This alternative to step 2.1 for unbinding uses the same question-and-answer match as
    // checkQuestion and sets checkQuestionUnbindWorkweixin on success.
    @ApiOperation(value = "解绑企业微信 - 2.1 验证安全问题", notes = "解绑企业微信 - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationWorkweixinCheckQuestionUnbindWorkweixin")
    @RequestMapping(value = "/checkQuestionUnbindWorkweixin", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData> checkQuestionUnbindWorkweixin(@RequestBody UserFederationWorkweixinCheckQuestionUnbindWorkweixinRequest request) {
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
        if (NonceUtil.verify(nonce, originStateData)) {
            if (identityAuthCheckPasswordEnabled) {
                if (!originStateData.containsKey("initUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!originStateData.containsKey("checkPasswordUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            int step = 3;
            String userId = CurrentUserUtil.currentUserId();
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

            UserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData data = new UserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData();
            Safety safety = safetyService.getUserSafety(userId);
            if (safety == null) {
                throw new DefaultErrorException(500, "exception.user.safety.not.exist");
            }
            // Passes when question and answer both match pair 1 or both match pair 2, compared
            // exactly and case-sensitively.
            if (safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)
                    || safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer)) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkQuestionUnbindWorkweixin", true);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                responseCode = 0;
                message = "验证成功";
            } else {
                // A wrong answer reports step 2 with the flag cleared and response code 1.
                step = 2;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkQuestionUnbindWorkweixin", false);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证失败，当前问题答案不正确");
                responseCode = 1;
                message = "验证失败，当前问题答案不正确";
            }

            DefaultApiResponse<UserFederationWorkweixinCheckQuestionUnbindWorkweixinResponseData> response =
                    new DefaultApiResponse<>(responseCode, message, data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }

    // This alternative to step 2.1 for unbinding is an OTP check like checkOtpCode, with its own
    // counter errorTimesByCheckOtpCodeUnbindWorkweixin and flag checkOtpCodeUnbindWorkweixin.
    @ApiOperation(value = "解绑企业微信 - 2.1 验证OTP令牌", notes = "解绑企业微信 - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationWorkweixinCheckOtpCode")
    @RequestMapping(value = "/checkOtpCodeUnbindWorkweixin", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCodeUnbindWorkweixin(@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            if (identityAuthCheckPasswordEnabled) {
                if (!originStateData.containsKey("initUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!originStateData.containsKey("checkPasswordUnbindWorkweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindWorkweixin")))) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            // Kept apart from the sent-code counter, so OTP failures and code failures are limited
            // independently.
            int errorTimes = originStateData.containsKey("errorTimesByCheckOtpCodeUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCodeUnbindWorkweixin"))) : 0;
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
            }

            int step = 3;
            String userId = CurrentUserUtil.currentUserId();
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

            UserFederationSafetyCheckOtpCodeResponseData data = new UserFederationSafetyCheckOtpCodeResponseData();
            Safety safety = safetyService.getUserSafety(userId);
            if (safety == null) {
                throw new DefaultErrorException(500, "exception.user.safety.not.exist");
            }
            String otpSecret = safety.getOtpSecret();
            String totp = TOTPUtils.generate(otpSecret);
            // A wrong code reports the chances left as 3 minus the new count; on the third failure
            // the message asks the user to start again.
            if (!code.equalsIgnoreCase(totp)) {
                step = 2;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkOtpCodeUnbindWorkweixin", false);
                errorTimes += 1;
                stateData.put("errorTimesByCheckOtpCodeUnbindWorkweixin", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
                responseCode = 1;
                message = errorTimes == 3? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
            } else {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkOtpCodeUnbindWorkweixin", true);
                stateData.put("errorTimesByCheckOtpCodeUnbindWorkweixin", 0);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                responseCode = 0;
                message = "验证成功";
            }

            DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> response =
                    new DefaultApiResponse<>(responseCode, message, data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }

    // Step 3 of unbinding requires an identity check recorded on the nonce chain, then removes the
    // current user's Workweixin link.
    @ApiOperation(value = "解绑企业微信 - 3 解绑", notes = "解绑企业微信 - 3 解绑", nickname = "personalSecurityCenterUserFederationWorkweixinUnbindWorkweixin")
    @RequestMapping(value = "/unbindWorkweixin", method = RequestMethod.POST, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationWorkweixinUnbindWorkweixinResponseData> unbindWorkweixin(@RequestBody UserFederationWorkweixinUnbindWorkweixinRequest request) {
        String logContent = "解除绑定企业微信";
        // Logged before any validation, so rejected unbind attempts are recorded as well.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (NonceUtil.verify(nonce, originStateData)) {
            if (identityAuthCheckPasswordEnabled) {
                // Same flag rule as bindWorkweixin, using the unbind keys.
                if (!(
                        (originStateData.containsKey("checkPasswordUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindWorkweixin")))) ||
                                (originStateData.containsKey("checkCodeUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindWorkweixin")))) ||
                                (originStateData.containsKey("checkQuestionUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindWorkweixin")))) ||
                                (originStateData.containsKey("checkOtpCodeUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeUnbindWorkweixin"))))
                        )) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            } else {
                if (!(
                        (originStateData.containsKey("checkCodeUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindWorkweixin")))) ||
                                (originStateData.containsKey("checkQuestionUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindWorkweixin")))) ||
                                (originStateData.containsKey("checkOtpCodeUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeUnbindWorkweixin"))))
                        )) {
                    throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
                }
            }

            String userId = CurrentUserUtil.currentUserId();
            String originUserId = String.valueOf(originStateData.get("userId"));
            if (!userId.equals(originUserId)) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
            }

            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

            int responseCode = 0;
            String message = null;

            UserFederationWorkweixinUnbindWorkweixinResponseData data = new UserFederationWorkweixinUnbindWorkweixinResponseData();
            // The link is looked up by both id and uid with the type workweixin.
            Federation federation = federationService.load(user.getId(), user.getUid(), "workweixin");
            if (federation == null) {
                // No stored link counts as already unbound, so calling unbind again after it
                // succeeded still returns code 0.
                data.setMessage("解绑成功");
                data.setStep(0);
                responseCode = 0;
                message = "解绑成功";
            } else {
                // Deletion is keyed by type, id, uid and the stored federated id. A false result
                // is reported as a failure with step 1 and response code 1 rather than thrown.
                boolean ret = federationService.deleteByFederatedTypeUserId("workweixin", user.getId(), user.getUid(), federation.getFederatedId());
                if (ret) {
                    data.setMessage("解绑成功");
                    data.setStep(0);
                    responseCode = 0;
                    message = "解绑成功";
                } else {
                    data.setMessage("解绑失败");
                    data.setStep(1);
                    responseCode = 1;
                    message = "解绑失败";
                }
            }

            DefaultApiResponse<UserFederationWorkweixinUnbindWorkweixinResponseData> response =
                    new DefaultApiResponse<>(responseCode, message, data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
    }

}
