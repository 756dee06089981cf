/*
 * Runs two multi-request REST flows that let the signed-in user attach or detach an external
 * federated login of type "dingtalk" after proving identity. An init GET issues a nonce. Each
 * later call verifies that nonce with NonceUtil.verify and reads the state map it carries: user
 * id, step, pass flags, error counters, and the sent code with its time. The call then updates the
 * map and returns a new nonce from NonceUtil.generate, so the client must always send the newest
 * one. Order is init, then password check and/or one verification method, then bind or unbind. The
 * identityAuthCheckPasswordEnabled setting makes the password check either a prerequisite for
 * verification or an alternative to it.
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
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkBindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkCheckCodeUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkCheckPasswordUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkCheckQuestionUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkSendCodeUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk.UserFederationDingtalkUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.data.UserFederationSafetyCheckOtpCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkBindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkCheckCodeUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkCheckPasswordUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkCheckQuestionUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkInitDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkInitUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkSendCodeUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data.UserFederationDingtalkUnbindDingtalkResponseData;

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
 * The controller holds only injected services and configuration, with no per-user fields. All
 * progress of a flow is read from and written back to the nonce state map on each call. Every
 * mapping below sits under /api/v2/user/federation/dingtalk.
 */
@LicenseControlSwitch(funcs = {"A-02-03"})
@Api(value = "v2-user-federation-dingtalk", tags = {"v2-user-federation-dingtalk"}, description = "保护接口 - 用户的联合登录信息 - 钉钉")
@RestController
@RequestMapping("/api/v2/user/federation/dingtalk")
public class V2UserFederationDingtalkController {

    // Loads the User record by id for its display name and uid. Each step that needs it fails with
    // exception.user.not.exist when the lookup returns null.
    @Autowired
    private UserService userService;

    // Supplies the Safety record used by the verification steps: secure phone, secure email, two
    // security questions with their answers, and the OTP secret.
    @Autowired
    private SafetyService safetyService;

    // Reads, creates and deletes the bindings that link a local user, by both id and uid, to a
    // federated id of a given type.
    @Autowired
    private FederationService federationService;

    // Used only by the two password steps. It loads the account by login name and compares a
    // submitted password with the stored one.
    @Autowired
    private SecurityAccountService securityAccountService;

    // Supplies the SecurityFlowConfig whose verification flag decides whether a passed password
    // check may jump straight to step 3.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    // Default email text for the bind flow's code. Its placeholders {name} and {code} match keys
    // of the parameter map built in sendCode. A configured property replaces this default.
    @Value("${email.template.userFederationDingtalkSendCode:{name}：您正在绑定钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationDingtalkSendCode;
    // Unbind counterpart of the email text, used only by sendCodeUnbindDingtalk with the same
    // parameter keys.
    @Value("${email.template.userFederationDingtalkSendCodeUnbindDingtalk:{name}：您正在解绑钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationDingtalkSendCodeUnbindDingtalk;
    // Default SMS text for the bind flow. {prefix} matches the smsPrefix entry of the SMS
    // parameter map. The email templates have no prefix placeholder and receive no prefix entry.
    @Value("${sms.template.userFederationDingtalkSendCode:{prefix}{name}：您正在绑定钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationDingtalkSendCode;
    // Unbind counterpart of the SMS text. It takes the same prefix, name and code entries, with
    // the operation entry set to the unbind wording.
    @Value("${sms.template.userFederationDingtalkSendCodeUnbindDingtalk:{prefix}{name}：您正在解绑钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationDingtalkSendCodeUnbindDingtalk;

    // Property keys handed to TemplateUtil.replaceParams together with the injected text. They are
    // the same strings as the @Value keys above, so keep both in step when a key is renamed.
    private String emailTemplateCodeUserFederationDingtalkSendCode = "email.template.userFederationDingtalkSendCode";
    private String emailTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk = "email.template.userFederationDingtalkSendCodeUnbindDingtalk";
    private String smsTemplateCodeUserFederationDingtalkSendCode = "sms.template.userFederationDingtalkSendCode";
    private String smsTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk = "sms.template.userFederationDingtalkSendCodeUnbindDingtalk";

    // Inserted into SMS text through the prefix parameter. It is empty when the property is unset.
    // The initializer matters only if injection does not run.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Chooses between two gating schemes. When true, the verification endpoints accept a nonce
    // straight from init, and bind/unbind accept a passed password check as sufficient. When false
    // (the property default), verification requires a passed password check first, and the
    // password step may advance directly to step 3.
    @Value("${identityAuth.checkPassword.enabled:false}")
    private Boolean identityAuthCheckPasswordEnabled = Boolean.FALSE;

    // Receives one audit entry at the very start of bindDingtalk and unbindDingtalk. Because this
    // happens before any input or nonce check, rejected attempts are logged too.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Base of the federation entry address returned to the client, formed as prefix +
    // "/federation/federated/" + name. The placeholder has no default, so the property must be set
    // for the bean to be created.
    @Value("${cas.server.prefix}")
    private String casServerPrefix;

    // Exchanges the code submitted to bindDingtalk for the federated user's id, display name and
    // logo.
    @Autowired
    private FederatedService federatedService;

    // --------------------------------------------------------------------------------
    // 绑定钉钉 - 初始化

    // 0 初始化
    @ApiOperation(value = "绑定钉钉 - 0 初始化", notes = "绑定钉钉 - 0 初始化", nickname = "personalSecurityCenterUserFederationDingtalkInitDingtalk")
    @RequestMapping(method = {RequestMethod.GET}, path = "/initDingtalk")
    public DefaultApiResponse<UserFederationDingtalkInitDingtalkResponseData> initDingtalk(@RequestParam(name = "federatedName", required = false) String federatedName) {

        // A blank or missing federatedName falls back to "dingtalk". For a prefix P and no name
        // the result is P/federation/federated/dingtalk; for name "x" it is
        // P/federation/federated/x.
        String v_federatedUrl = casServerPrefix + "/federation/federated/" + (StringUtils.isBlank(federatedName) ? "dingtalk" : federatedName);

        // No endpoint in this class reads the step value back from the state. Steps are hints for
        // the client; progress is enforced by the boolean flags instead.
        int v_step = 1;

        String v_userId = CurrentUserUtil.currentUserId();

        // Seeds the state that every later bind call reads. Each of those calls rejects the nonce
        // when the userId stored here differs from the current session user.
        Map<String, Object> v_stateData = new HashMap<>();
        v_stateData.put("userId", v_userId); // 用户编号
        v_stateData.put("step", v_step); // 当前步骤

        // The password step requires this flag. The verification steps also require it, but only
        // when identityAuthCheckPasswordEnabled is true.
        v_stateData.put("initDingtalk", true);
        // Stored as given, possibly null, so checkCode can rebuild the address from the requested
        // name. The address stored next already holds the defaulted name.
        v_stateData.put("federatedName", federatedName);
        v_stateData.put("federatedUrl", v_federatedUrl);

        // The returned nonce is the only carrier of this state. The client must pass it to
        // checkPassword, or straight to a verification call when the password is not a
        // prerequisite.
        String v_newNonce = NonceUtil.generate(v_stateData);

        UserFederationDingtalkInitDingtalkResponseData v_data = new UserFederationDingtalkInitDingtalkResponseData();
        v_data.setNonce(v_newNonce); // 令牌
        v_data.setStep(v_step); // 当前步骤
        v_data.setMessage("初始化成功");

        v_data.setFederatedUrl(v_federatedUrl); // 绑定钉钉入口地址

        // 判断【通过用户名发送短信】的启用状况
        v_data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        // Tells the client which gating scheme applies, so it can offer verification right after
        // init when the flag is true.
        v_data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);

        // Code 0 marks success. Throughout the class, code 1 marks a recoverable failure that
        // still returns a usable nonce, while hard failures throw DefaultErrorException with 500
        // and a message key.
        DefaultApiResponse<UserFederationDingtalkInitDingtalkResponseData> v_response = new DefaultApiResponse<>(0, "初始化成功", v_data);
        return v_response;

    }

    // 1 验证用户密码
    @ApiOperation(value = "绑定钉钉 - 1 验证用户密码", notes = "绑定钉钉 - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationDingtalkCheckPassword")
    @RequestMapping(method = {RequestMethod.POST}, path = "/checkPassword", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkCheckPasswordResponseData> checkPassword(@RequestBody UserFederationDingtalkCheckPasswordRequest request) {

        // Required fields are validated before the nonce is verified. Missing or empty values fail
        // with the parameter error key.
        String v_nonce = request.getNonce();
        if (v_nonce == null || v_nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        String v_password = request.getPassword();
        if (v_password == null || v_password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        // Starts empty and is filled by NonceUtil.verify with the state saved when the incoming
        // nonce was generated.
        Map<String, Object> v_originStateData = new HashMap<>();

        // A false result aborts with the nonce error key before any state is read.
        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // The flag passes through String.valueOf and then Boolean.valueOf, so it is accepted
        // whether the state holds a Boolean or the text "true" in any letter case. An absent key
        // or any other value aborts with the step error.
        if (!v_originStateData.containsKey("initDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initDingtalk")))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
        }
        // Failed password attempts are counted in the state carried by the nonce. The stored value
        // may come back as a number or as text, hence the String round trip before
        // Integer.valueOf.
        int v_errorTimesCheckPasswordBindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesCheckPasswordBindDingtalk")) {
            v_errorTimesCheckPasswordBindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesCheckPasswordBindDingtalk")));
        }
        // Three recorded failures end this chain. Counts 0, 1 and 2 each allow another try; a
        // third wrong password stores 3, and the next call with that nonce throws before checking.
        // Only a new initDingtalk starts a fresh count.
        if (v_errorTimesCheckPasswordBindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.check.error");
        }

        int v_step = 2;

        // The session user must match the userId saved at init, so a nonce issued to another
        // account is rejected.
        String v_userId = CurrentUserUtil.currentUserId();

        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        // The password is checked against the account found by login name, while the user id comes
        // from the same session.
        String v_username = CurrentUserUtil.currentUsername();
        SecurityAccountModel v_securityAccountModel = securityAccountService.loadAccountInfoByAccountName(v_username);
        if (v_securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The service receives the plain input, the stored password and the whole account model,
        // and returns only a boolean.
        boolean v_checkPasswordResult = securityAccountService.checkPassword(v_password, v_securityAccountModel.getPassword(), v_securityAccountModel);

        // The verified map is modified in place and reissued. Every earlier key, including flags,
        // federatedName and counters, carries forward into the next nonce.
        Map<String, Object> v_stateData = v_originStateData;

        if (!v_checkPasswordResult) {

            // A wrong password keeps the client at step 1 with response code 1 and a new nonce.
            // That nonce holds the raised counter, so the limit check above sees it next time.
            v_step = 1;

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            v_stateData.put("checkPasswordBindDingtalk", false);
            // For example, a stored count of 1 becomes 2 here, leaving one more attempt before the
            // limit check throws.
            v_stateData.put("errorTimesCheckPasswordBindDingtalk", v_errorTimesCheckPasswordBindDingtalk + 1);

            String v_newNonce = NonceUtil.generate(v_stateData);

            UserFederationDingtalkCheckPasswordResponseData v_data = new UserFederationDingtalkCheckPasswordResponseData();
            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage("验证失败，密码错误");

            DefaultApiResponse<UserFederationDingtalkCheckPasswordResponseData> v_response = new DefaultApiResponse<>(1, "验证失败，密码错误", v_data);
            return v_response;

        } else {

            // Loaded only after a correct password, and returned to the client so it can present
            // the enabled verification methods.
            SecurityFlowConfig v_securityFlowConfig = securityFlowConfigService.load();

            // The step-3 shortcut is computed only when the password is a prerequisite. With the
            // flag true the response stays at step 2.
            if (!identityAuthCheckPasswordEnabled) {

                // With the verification flow switched off there is nothing to verify, so the
                // client is sent straight to the bind step.
                boolean v_verificationEnabled = v_securityFlowConfig.isVerificationEnabled(); // 是否启用身份验证流程
                if (!v_verificationEnabled) {
                    v_step = 3;
                }

                // Even with verification on, a user who has no reachable phone, no secure email
                // and not both questions set cannot verify, so step 3 is chosen. One of the three
                // channels is enough to stay at step 2.
                if (v_verificationEnabled) {
                    Safety v_safety = safetyService.getUserSafety(v_userId);
                    // A phone counts as bound only when the toolkit resolves a non-blank
                    // destination from the secure phone and the current username.
                    boolean v_mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(v_safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
                    boolean v_emailAddressBinded = StringUtils.isNotBlank(v_safety.getSecureEmail());
                    boolean v_questionBinded = StringUtils.isNotBlank(v_safety.getSecureQuestion1()) && StringUtils.isNotBlank(v_safety.getSecureQuestion2());
                    if (!v_mobileBinded && !v_emailAddressBinded && !v_questionBinded) {
                        v_step = 3;
                    }
                }


            }

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            // Marks the password as passed. With identityAuthCheckPasswordEnabled false, this flag
            // is what the verification endpoints require next.
            v_stateData.put("checkPasswordBindDingtalk", true);
            // With the flag false, bindDingtalk demands the code, question or OTP flag. Setting
            // checkCodeBindDingtalk here lets a skipped verification still pass that gate.
            if (v_step == 3) {
                // 兼容下一环节【3 绑定】判断 checkCodeBindDingtalk 不通过的情形
                v_stateData.put("checkCodeBindDingtalk", true);
            }
            // A correct password resets its failure count to 0 in the reissued state.
            v_stateData.put("errorTimesCheckPasswordBindDingtalk", 0);

            // This address always uses "dingtalk". checkCode, by contrast, reuses the
            // federatedName kept since init.
            String v_federatedUrl = casServerPrefix + "/federation/federated/" + "dingtalk";

            String v_newNonce = NonceUtil.generate(v_stateData);

            UserFederationDingtalkCheckPasswordResponseData v_data = new UserFederationDingtalkCheckPasswordResponseData();
            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage("验证成功");
            v_data.setSecurityFlowConfig(v_securityFlowConfig); // 设置身份验证方式

            v_data.setFederatedUrl(v_federatedUrl); // 绑定钉钉入口地址

            DefaultApiResponse<UserFederationDingtalkCheckPasswordResponseData> v_response = new DefaultApiResponse<>(0, "验证成功", v_data);
            return v_response;

        }

    }
    // --------------------------------------------------------------------------------
    // 绑定钉钉 - 验证

    // 2.0 发送验证码
    @ApiOperation(value = "绑定钉钉 - 2.0 发送验证码", notes = "绑定钉钉 - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationDingtalkSendCode")
    @RequestMapping(method = {RequestMethod.POST}, path = "/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> sendCode(@RequestBody UserFederationDingtalkSendCodeRequest userFederationDingtalkSendCodeRequest) {

        String v_nonce = userFederationDingtalkSendCodeRequest.getNonce();
        if (v_nonce == null || v_nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        // checkType selects the channel, either "mobile" or "emailAddress". Any other non-empty
        // value gets through here and is rejected later by the switch default.
        String v_checkType = userFederationDingtalkSendCodeRequest.getCheckType();
        if (v_checkType == null || v_checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");

        }

        Map<String, Object> v_originStateData = new HashMap<>();

        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // The gate depends on the scheme. With the flag true, any nonce from init is accepted;
        // with it false, the password step must have succeeded earlier in this chain.
        if (identityAuthCheckPasswordEnabled) {
            if (!v_originStateData.containsKey("initDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            if (!v_originStateData.containsKey("checkPasswordBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordBindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // This counter is shared with checkCode. After three wrong or expired codes, no new code
        // can be sent either, and the client must restart from init.
        int v_errorTimesCheckCodeBindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesCheckCodeBindDingtalk")) {
            v_errorTimesCheckCodeBindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesCheckCodeBindDingtalk")));
        }
        if (v_errorTimesCheckCodeBindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }

        // Every response from this call reports step 1, whether the code is sent or not.
        int v_step = 1;

        String v_userId = CurrentUserUtil.currentUserId();

        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        // The User supplies the name for the templates, and the Safety record supplies the
        // destination. Both must exist before any code is generated.
        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety v_safety = safetyService.getUserSafety(v_userId);
        if (v_safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // userId and step are written before the throttle check, so even a throttled response
        // carries them.
        Map<String, Object> v_stateData = v_originStateData;
        v_stateData.put("userId", v_userId); // 用户编号
        v_stateData.put("step", v_step); // 当前步骤

        // The throttle works like this: last code at 1,000,000 ms and now 1,045,000 gives a
        // difference of 45,000, which is under 60,000, so nothing is sent and code 1 is returned.
        // At 1,061,000 the difference is 61,000 and a new code goes out. A missing timestamp stays
        // -1 and never throttles, and Math.abs also throttles a stored time up to a minute ahead.
        long v_now = System.currentTimeMillis();
        long v_codeBindDingtalkCreatedAt = -1;
        if (v_originStateData.containsKey("codeBindDingtalkCreatedAt")) {
            v_codeBindDingtalkCreatedAt = Long.valueOf(String.valueOf(v_originStateData.get("codeBindDingtalkCreatedAt")));
        }

        // 一分钟内不能重复发送
        if (v_codeBindDingtalkCreatedAt > 0 && Math.abs(v_now - v_codeBindDingtalkCreatedAt) < 1 * 60 * 1000) {

            // The reissued state keeps the earlier code and its timestamp. The client can
            // therefore still check the code already sent with this new nonce.
            String v_newNonce = NonceUtil.generate(v_stateData);

            UserFederationDingtalkSendCodeResponseData v_data = new UserFederationDingtalkSendCodeResponseData();
            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> v_response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", v_data);
            return v_response;

        }

        // A new code is drawn on every call that is not throttled. It replaces the stored one only
        // after a send; when the channel is missing, the state keeps the previous code.
        String v_code = CodeUtil.generate(4);

        switch (v_checkType) {
            case "mobile": {

                // The toolkit maps the stored secure phone and the username to the actual SMS
                // destination. An empty result is treated as no phone bound.
                String v_securePhone = MobileCommunicatorToolkit.toolkit().communicator(v_safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(v_securePhone)) {

                    // The failure flag is recorded, but no endpoint in this class reads
                    // sendCodeBindDingtalk. The client acts on response code 1.
                    v_stateData.put("sendCodeBindDingtalk", false);

                    String v_newNonce = NonceUtil.generate(v_stateData);

                    UserFederationDingtalkSendCodeResponseData v_data = new UserFederationDingtalkSendCodeResponseData();
                    v_data.setNonce(v_newNonce); // 令牌
                    v_data.setStep(v_step); // 当前步骤
                    v_data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> v_response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", v_data);
                    return v_response;

                }

                // 发送短信
                Map<String, String> v_smsTplParams = new HashMap<>();
                // The map carries prefix, name, operation, code and username. The default SMS
                // template references only prefix, name and code; the other entries serve
                // configured templates that use them.
                v_smsTplParams.put("prefix", smsPrefix);
                v_smsTplParams.put("name", v_user.getName());
                v_smsTplParams.put("operation", "绑定钉钉");
                v_smsTplParams.put("code", v_code);
                v_smsTplParams.put("username", CurrentUserUtil.currentUsername());

                // The group name "sms-template", the property key and the injected text are handed
                // to TemplateUtil, whose return value is the message sent.
                String v_contentMobile = TemplateUtil.replaceParams("sms" + "-" + "template", smsTemplateCodeUserFederationDingtalkSendCode, smsTemplateUserFederationDingtalkSendCode, v_smsTplParams);

                // 调用短信发送方法
                CommunicateUtil.sendContentByMobile("验证身份", v_contentMobile, v_securePhone);

                break;
            }
            case "emailAddress": {

                // The secure email is used exactly as stored, without the toolkit mapping applied
                // to the phone.
                String v_secureEmail = v_safety.getSecureEmail();
                if (StringUtils.isEmpty(v_secureEmail)) {

                    v_stateData.put("sendCodeBindDingtalk", false);

                    String v_newNonce = NonceUtil.generate(v_stateData);

                    UserFederationDingtalkSendCodeResponseData v_data = new UserFederationDingtalkSendCodeResponseData();
                    v_data.setNonce(v_newNonce); // 令牌
                    v_data.setStep(v_step); // 当前步骤
                    v_data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> v_response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", v_data);
                    return v_response;

                }

                // 发送邮件
                Map<String, String> v_emailTplParams = new HashMap<>();
                // There are no prefix or username entries here. The default email template
                // references only name and code.
                v_emailTplParams.put("name", v_user.getName());
                v_emailTplParams.put("operation", "绑定钉钉");
                v_emailTplParams.put("code", v_code);

                String v_contentEmail = TemplateUtil.replaceParams("email" + "-" + "template", emailTemplateCodeUserFederationDingtalkSendCode, emailTemplateUserFederationDingtalkSendCode, v_emailTplParams);

                // 调用邮件发送方法
                CommunicateUtil.sendContentByEmailAddress("验证身份", v_contentEmail, v_secureEmail);

                break;
            }

            default: {
                // An unsupported type throws, so no new nonce is returned. The code drawn above is
                // discarded without being sent or stored.
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.checkType.not.support");
            }

        }

        // The code and its time are saved only after a send call returns. checkCode compares
        // against this code, and both the throttle and the expiry measure from this time.
        v_stateData.put("sendCodeBindDingtalk", true);

        v_stateData.put("codeBindDingtalk", v_code);
        // The time is read again after sending, so it is slightly later than the value used by the
        // throttle check.
        v_stateData.put("codeBindDingtalkCreatedAt", System.currentTimeMillis());

        String v_newNonce = NonceUtil.generate(v_stateData);

        UserFederationDingtalkSendCodeResponseData v_data = new UserFederationDingtalkSendCodeResponseData();
        v_data.setNonce(v_newNonce); // 令牌
        v_data.setStep(v_step); // 当前步骤
        v_data.setMessage("发送成功");

        DefaultApiResponse<UserFederationDingtalkSendCodeResponseData> v_response = new DefaultApiResponse<>(0, "发送成功", v_data);
        return v_response;

    }

    // 2.1 验证验证码
    @ApiOperation(value = "绑定钉钉 - 2.1 验证验证码", notes = "绑定钉钉 - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationDingtalkCheckCode")
    @RequestMapping(method = {RequestMethod.POST}, path = "/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkCheckCodeResponseData> checkCode(@RequestBody UserFederationDingtalkCheckCodeRequest userFederationDingtalkCheckCodeRequest) {

        String v_nonce = userFederationDingtalkCheckCodeRequest.getNonce();
        if (v_nonce == null || v_nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        // The code is required as non-empty, but whitespace is not trimmed or rejected here.
        String v_code = userFederationDingtalkCheckCodeRequest.getCode();
        if (v_code == null || v_code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> v_originStateData = new HashMap<>();

        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // The same scheme-dependent gate as in sendCode. The flag is read on every call, not
        // stored in the state.
        if (identityAuthCheckPasswordEnabled) {
            if (!v_originStateData.containsKey("initDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            if (!v_originStateData.containsKey("checkPasswordBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordBindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // This is the counter shared with sendCode, so three failures recorded by either call
        // block both.
        int v_errorTimesCheckCodeBindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesCheckCodeBindDingtalk")) {
            v_errorTimesCheckCodeBindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesCheckCodeBindDingtalk")));
        }
        if (v_errorTimesCheckCodeBindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }

        // On success the response stays at step 2. Failures report step 1, sending the client back
        // to requesting a code.
        int v_step = 2;

        String v_userId = CurrentUserUtil.currentUserId();

        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> v_stateData = v_originStateData;

        int v_errorTimesCheckCodeBindDingtalkChanged = 0;
        String v_newMessage = null;

        UserFederationDingtalkCheckCodeResponseData v_data = new UserFederationDingtalkCheckCodeResponseData();

        // The stored code comes from the last successful sendCode. The comparison ignores letter
        // case.
        String v_codeBindDingtalk = String.valueOf(v_originStateData.get("codeBindDingtalk"));
        // A wrong code is judged before expiry, so an expired and wrong code is reported as wrong
        // rather than expired.
        if (!v_code.equalsIgnoreCase(v_codeBindDingtalk)) {

            v_step = 1;

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            v_stateData.put("checkCodeBindDingtalk", false);

            // For example, a count of 2 becomes 3 here. The message switches to the
            // too-many-failures text, and the next sendCode or checkCode in this chain throws.
            v_errorTimesCheckCodeBindDingtalk +=1;
            v_stateData.put("errorTimesCheckCodeBindDingtalk", v_errorTimesCheckCodeBindDingtalk);

            String v_newNonce = NonceUtil.generate(v_stateData);

            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage(v_errorTimesCheckCodeBindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
            v_errorTimesCheckCodeBindDingtalkChanged = 1;
            v_newMessage = v_errorTimesCheckCodeBindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";

        } else {

            // Codes expire five minutes (300,000 ms) after sending. A code sent at 1,000,000 and
            // checked at 1,300,001 gives 300,001, which is over the limit and fails; at exactly
            // 300,000 it still passes.
            long v_codeBindDingtalkCreatedAt = Long.valueOf(String.valueOf(v_originStateData.get("codeBindDingtalkCreatedAt")));
            if (System.currentTimeMillis() - v_codeBindDingtalkCreatedAt > 5 * 60 * 1000) {

                v_step = 1;

                v_stateData.put("userId", v_userId); // 用户编号
                v_stateData.put("step", v_step); // 当前步骤

                v_stateData.put("checkCodeBindDingtalk", false);

                // A correct but expired code also counts as a failure and moves the chain toward
                // the limit of three.
                v_errorTimesCheckCodeBindDingtalk +=1;
                v_stateData.put("errorTimesCheckCodeBindDingtalk", v_errorTimesCheckCodeBindDingtalk);

                String v_newNonce = NonceUtil.generate(v_stateData);

                v_data.setNonce(v_newNonce); // 令牌
                v_data.setStep(v_step); // 当前步骤

                v_data.setMessage(v_errorTimesCheckCodeBindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                v_errorTimesCheckCodeBindDingtalkChanged = 1;
                v_newMessage = v_errorTimesCheckCodeBindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";

            } else {

                // Reuses the federatedName kept since init. It falls back to "dingtalk" when the
                // key is absent or holds null, as when init was called without a name.
                String v_federatedName = "dingtalk";
                if (v_originStateData.containsKey("federatedName") && v_originStateData.get("federatedName") != null) {
                    v_federatedName = String.valueOf(v_originStateData.get("federatedName"));
                }

                String v_federatedUrl = casServerPrefix + "/federation/federated/" + v_federatedName;

                v_stateData.put("userId", v_userId); // 用户编号
                v_stateData.put("step", v_step); // 当前步骤

                // Sets one of the flags bindDingtalk accepts. The failure counter is left at its
                // current value on this path.
                v_stateData.put("checkCodeBindDingtalk", true);

                String v_newNonce = NonceUtil.generate(v_stateData);

                v_data.setNonce(v_newNonce); // 令牌
                v_data.setStep(v_step); // 当前步骤
                v_data.setMessage("验证成功");

                v_data.setFederatedUrl(v_federatedUrl); // 绑定钉钉入口地址
                // The variable doubles as the response code: 1 for either failure branch, 0 here.
                v_errorTimesCheckCodeBindDingtalkChanged = 0;
                v_newMessage = "验证成功";

            }

        }

        // Response code and message come from whichever branch ran. The data always carries a
        // fresh nonce.
        DefaultApiResponse<UserFederationDingtalkCheckCodeResponseData> v_response = new DefaultApiResponse<>(v_errorTimesCheckCodeBindDingtalkChanged, v_newMessage, v_data);
        return v_response;

    }

    // 2.1 验证安全问题
    @ApiOperation(value = "绑定钉钉 - 2.1 验证安全问题", notes = "绑定钉钉 - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationDingtalkCheckQuestion")
    @RequestMapping(method = {RequestMethod.POST}, path = "/checkQuestion", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkCheckQuestionResponseData> checkQuestion(@RequestBody UserFederationDingtalkCheckQuestionRequest request) {

        // isBlank rejects whitespace-only input too, unlike the null-or-empty checks in the code
        // steps.
        String v_nonce = request.getNonce();
        if (StringUtils.isBlank(v_nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        String v_question = request.getQuestion();
        String v_answer = request.getAnswer();
        if (StringUtils.isBlank(v_question) || StringUtils.isBlank(v_answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> v_originStateData = new HashMap<>();

        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // Gated exactly like the code steps: the init flag when the password is not a
        // prerequisite, the password flag otherwise.
        if (identityAuthCheckPasswordEnabled) {
            if (!v_originStateData.containsKey("initDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            if (!v_originStateData.containsKey("checkPasswordBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordBindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // Success reports step 3, the bind step; a wrong answer drops the client to step 2.
        int v_step = 3;

        String v_userId = CurrentUserUtil.currentUserId();

        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The same verified map is updated and reissued, so the question counter and flags join
        // the state that bindDingtalk later reads.
        Map<String, Object> v_stateData = v_originStateData;

        // This counter is read after the user lookup, unlike the code and OTP steps, which check
        // their limit first. Either way, three recorded failures abort the call.
        int v_errorTimesCheckQuestionBindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesCheckQuestionBindDingtalk")) {
            v_errorTimesCheckQuestionBindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesCheckQuestionBindDingtalk")));
        }
        if (v_errorTimesCheckQuestionBindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.check.error");
        }

        int v_responseCodeCheckQuestionBindDingtalk = 0;
        String v_newMessage = null;

        UserFederationDingtalkCheckQuestionResponseData v_data = new UserFederationDingtalkCheckQuestionResponseData();

        // Safety must exist because both question pairs are read from it.
        Safety v_safety = safetyService.getUserSafety(v_userId);
        if (v_safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // The submitted question must equal one stored question exactly, and the answer must equal
        // that question's paired answer. For example, question 2 with answer 2 passes through the
        // inner else even though pair 1 failed, while question 1 with answer 2 fails. Both
        // comparisons use equals, so they are case-sensitive.
        if (!v_safety.getSecureQuestion1().equals(v_question) || !v_safety.getSecureQuestion1Answer().equals(v_answer)) {
            if (!v_safety.getSecureQuestion2().equals(v_question) || !v_safety.getSecureQuestion2Answer().equals(v_answer)) {

                v_step = 2;

                v_stateData.put("userId", v_userId); // 用户编号
                v_stateData.put("step", v_step); // 当前步骤

                v_stateData.put("checkQuestionBindDingtalk", false);
                // The failure text does not change at the third failure. The limit shows only as
                // the exception on the next call.
                v_stateData.put("errorTimesCheckQuestionBindDingtalk", v_errorTimesCheckQuestionBindDingtalk + 1);

                String v_newNonce = NonceUtil.generate(v_stateData);

                v_data.setNonce(v_newNonce); // 令牌
                v_data.setStep(v_step); // 当前步骤

                v_data.setMessage("验证失败，当前问题答案不正确");
                v_responseCodeCheckQuestionBindDingtalk = 1;
                v_newMessage = "验证失败，当前问题答案不正确";

            } else {

                // The returned address uses the fixed type name here, not the federatedName from
                // init.
                String v_federatedUrl = casServerPrefix + "/federation/federated/" + "dingtalk";

                v_stateData.put("userId", v_userId); // 用户编号
                v_stateData.put("step", v_step); // 当前步骤

                // Sets one of the flags bindDingtalk accepts.
                v_stateData.put("checkQuestionBindDingtalk", true);

                String v_newNonce = NonceUtil.generate(v_stateData);

                v_data.setNonce(v_newNonce); // 令牌
                v_data.setStep(v_step); // 当前步骤

                v_data.setMessage("验证成功");

                v_data.setFederatedUrl(v_federatedUrl); // 绑定钉钉入口地址
                v_responseCodeCheckQuestionBindDingtalk = 0;
                v_newMessage = "验证成功";

            }
        } else {

            // Pair 1 matched. The effect is identical to the pair 2 success path: step 3, the
            // passed flag and the fixed-name address.
            String v_federatedUrl = casServerPrefix + "/federation/federated/" + "dingtalk";

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            v_stateData.put("checkQuestionBindDingtalk", true);

            String v_newNonce = NonceUtil.generate(v_stateData);

            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤

            v_data.setMessage("验证成功");

            v_data.setFederatedUrl(v_federatedUrl); // 绑定钉钉入口地址
            v_responseCodeCheckQuestionBindDingtalk = 0;
            v_newMessage = "验证成功";

        }

        // Response code 0 with the address, or 1 with the failure text; both carry the reissued
        // nonce.
        DefaultApiResponse<UserFederationDingtalkCheckQuestionResponseData> v_response = new DefaultApiResponse<>(v_responseCodeCheckQuestionBindDingtalk, v_newMessage, v_data);
        return v_response;

    }

    // 2.1 验证OTP令牌
    @ApiOperation(value = "绑定钉钉 - 2.1 验证OTP令牌", notes = "绑定钉钉 - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationDingtalkCheckOtpCode")
    @RequestMapping(method = {RequestMethod.POST}, path = "/checkOtpCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCode(@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {

        String v_nonce = request.getNonce();
        if (StringUtils.isBlank(v_nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        String v_code = request.getCode();
        if (v_code == null || v_code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> v_originStateData = new HashMap<>();

        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        if (identityAuthCheckPasswordEnabled) {
            if (!v_originStateData.containsKey("initDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            if (!v_originStateData.containsKey("checkPasswordBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordBindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // The OTP step has its own counter key, separate from the code and question counters.
        int v_errorTimesByCheckOtpCodeBindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesByCheckOtpCodeBindDingtalk")) {
            v_errorTimesByCheckOtpCodeBindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesByCheckOtpCodeBindDingtalk")));
        }
        if (v_errorTimesByCheckOtpCodeBindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }

        // Success reports step 3; a wrong code resets the response step to 2.
        int v_step = 3;

        String v_userId = CurrentUserUtil.currentUserId();

        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> v_stateData = v_originStateData;

        int v_responseCodeCheckOtpCodeBindDingtalk = 0;
        String v_newMessage = null;

        UserFederationSafetyCheckOtpCodeResponseData v_data = new UserFederationSafetyCheckOtpCodeResponseData();

        Safety v_safety = safetyService.getUserSafety(v_userId);
        if (v_safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // TOTPUtils.generate derives the current code from the user's stored secret. The submitted
        // code must equal it, ignoring letter case.
        String v_otpSecret = v_safety.getOtpSecret();
        String v_realOtpCode = TOTPUtils.generate(v_otpSecret); // 动态令牌

        if (!v_code.equalsIgnoreCase(v_realOtpCode)) {

            v_step = 2;

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            v_stateData.put("checkOtpCodeBindDingtalk", false);

            // After the first failure the count is 1 and the message says 2 chances remain (3 -
            // 1). After the second it says 1, and at the third the too-many-failures text is used
            // instead.
            v_errorTimesByCheckOtpCodeBindDingtalk +=1;
            v_stateData.put("errorTimesByCheckOtpCodeBindDingtalk", v_errorTimesByCheckOtpCodeBindDingtalk);

            String v_newNonce = NonceUtil.generate(v_stateData);

            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage(v_errorTimesByCheckOtpCodeBindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - v_errorTimesByCheckOtpCodeBindDingtalk) + " 次机会");

            v_responseCodeCheckOtpCodeBindDingtalk = 1;
            v_newMessage = v_errorTimesByCheckOtpCodeBindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - v_errorTimesByCheckOtpCodeBindDingtalk) + " 次机会";

        } else {

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            // Sets the OTP flag accepted by bindDingtalk. No federation address is returned here,
            // unlike the question and code steps.
            v_stateData.put("checkOtpCodeBindDingtalk", true);

            // Success resets the OTP failure count to 0 in the reissued state.
            v_stateData.put("errorTimesByCheckOtpCodeBindDingtalk", 0);

            String v_newNonce = NonceUtil.generate(v_stateData);

            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage("验证成功");

            v_responseCodeCheckOtpCodeBindDingtalk = 0;
            v_newMessage = "验证成功";

        }

        // The response type is shared with the unbind OTP step.
        DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> v_response = new DefaultApiResponse<>(v_responseCodeCheckOtpCodeBindDingtalk, v_newMessage, v_data);
        return v_response;

    }

    // 3 绑定
    @ApiOperation(value = "绑定钉钉 - 3 绑定", notes = "绑定钉钉 - 3 绑定", nickname = "personalSecurityCenterUserFederationDingtalkBindDingtalk")
    @RequestMapping(method = {RequestMethod.POST}, path = "/bindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkBindDingtalkResponseData> bindDingtalk(@RequestBody UserFederationDingtalkBindDingtalkRequest userFederationDingtalkBindDingtalkRequest) {

        // 日志
        String logContent = "绑定钉钉";
        // The audit entry is sent before validation, so every call, including rejected ones, is
        // logged. Stack element 1 is passed as the location, typically the frame of this method.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String v_nonce = userFederationDingtalkBindDingtalkRequest.getNonce();
        if (v_nonce == null || v_nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        // The federated code is exchanged by federatedService for the federated user's details
        // below. It is required as non-empty.
        String v_federatedCode = userFederationDingtalkBindDingtalkRequest.getFederatedCode();
        if (v_federatedCode == null || v_federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> v_originStateData = new HashMap<>();

        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // Each clause reads "flag absent or not true", and the clauses are joined by AND, so the
        // call fails only when every listed flag is missing. With the flag true, a passed password
        // check alone suffices.
        if (identityAuthCheckPasswordEnabled) {
            if (
                    (!v_originStateData.containsKey("checkPasswordBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordBindDingtalk"))))))
                    && (!v_originStateData.containsKey("checkCodeBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkCodeBindDingtalk"))))))
                    && (!v_originStateData.containsKey("checkQuestionBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkQuestionBindDingtalk"))))))
                    && (!v_originStateData.containsKey("checkOtpCodeBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkOtpCodeBindDingtalk"))))))
            ) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            // With the flag false, the password flag alone is not enough. This is why
            // checkPassword also sets checkCodeBindDingtalk when it skips verification.
            if (
                    (!v_originStateData.containsKey("checkCodeBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkCodeBindDingtalk"))))))
                    && (!v_originStateData.containsKey("checkQuestionBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkQuestionBindDingtalk"))))))
                    && (!v_originStateData.containsKey("checkOtpCodeBindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkOtpCodeBindDingtalk"))))))
            ) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // Like every step, this rejects a nonce whose stored userId differs from the session user.
        String v_userId = CurrentUserUtil.currentUserId();

        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The response carries no nonce on any path, so the chain ends with this call.
        UserFederationDingtalkBindDingtalkResponseData v_data = new UserFederationDingtalkBindDingtalkResponseData();

        // 调用联合登录认证处理过程
        FederatedUserInfo v_federatedUserInfo = federatedService.federatedUserInfo(v_federatedCode);
        // 联合登录用户标识
        String v_federatedId = v_federatedUserInfo.getFederatedId();
        // 联合登录用户信息
        String v_federatedInfo = v_federatedUserInfo.getName();
        // 用户头像
        String v_federatedLogo = v_federatedUserInfo.getLogo();

        // Bindings are matched on both the user id and the uid, and the conflict check below
        // compares against each.
        String v_newUserNo = v_user.getUid();
        // Looks up an existing binding of this federated id under type "dingtalk"; null means the
        // id is free.
        Federation v_federationBinded = federationService.loadByFederatedTypeId("dingtalk", v_federatedId);
        // The existing binding is treated as another user's only when both its uid and its user id
        // differ from the current user's. If either matches, the code falls through and binds
        // again for the current user.
        if (v_federationBinded != null) {
            // 待绑定的联合登录用户已经绑定其他用户的话

            if (!v_newUserNo.equals(v_federationBinded.getUserNo())) {
                // 再次检查一下
                if (!v_userId.equals(v_federationBinded.getUserId())) {

                    // Both lookups are tried. A binding whose owner still exists under either key
                    // blocks the bind with response code 1 and step 1.
                    User v_oldUser1 = userService.getUser(v_federationBinded.getUserId());
                    User v_oldUser2 = userService.findUserByUid(v_federationBinded.getUserNo());
                    if ((v_oldUser1 != null) || (v_oldUser2 != null)) {

                        v_data.setStep(1);
                        v_data.setMessage("绑定失败，该钉钉帐号已经绑定了其他用户");

                        DefaultApiResponse<UserFederationDingtalkBindDingtalkResponseData> v_response = new DefaultApiResponse<>(1, "绑定失败", v_data);
                        return v_response;

                    }

                    // When neither owner record exists, the stale binding is deleted by type and
                    // federated id so the id can be reused.
                    federationService.deleteByFederatedTypeId(v_federationBinded.getFederatedType(), v_federationBinded.getFederatedId());

                }

             }

        }

        // Every path that reaches here calls bind, including when the federated id was already
        // bound to this same user. The last two arguments are null.
        federationService.bind(v_userId, v_newUserNo, "dingtalk", v_federatedId, v_federatedInfo, v_federatedLogo, null, null);

        // Step 0 signals the flow is finished.
        v_data.setStep(0);
        v_data.setMessage("绑定成功");

        DefaultApiResponse<UserFederationDingtalkBindDingtalkResponseData> v_response = new DefaultApiResponse<>(0, "绑定成功", v_data);
        return v_response;

    }

    // --------------------------------------------------------------------------------
    // 解绑钉钉 - 初始化

    // 0 初始化
    @ApiOperation(value = "解绑钉钉 - 0 初始化", notes = "解绑钉钉 - 0 初始化", nickname = "personalSecurityCenterUserFederationDingtalkInitUnbindDingtalk")
    @RequestMapping(method = {RequestMethod.GET}, path = "/initUnbindDingtalk")
    public DefaultApiResponse<UserFederationDingtalkInitUnbindDingtalkResponseData> initUnbindDingtalk() {

        // The unbind flow starts its own state. Its init and password flags are never set by the
        // bind calls, so a bind-flow nonce cannot enter the unbind steps.
        int v_step = 1;
        String v_userId = CurrentUserUtil.currentUserId();
        Map<String, Object> v_stateData = new HashMap<>();
        v_stateData.put("userId", v_userId); // 用户编号
        v_stateData.put("step", v_step); // 当前步骤
        // Unlike the bind init, no federation address or name is stored, since unbinding needs no
        // federated login.
        v_stateData.put("initUnbindDingtalk", true);
        // The returned nonce starts the unbind chain and must go to checkPasswordUnbindDingtalk,
        // or straight to a verification call when the password is not a prerequisite.
        String v_newNonce = NonceUtil.generate(v_stateData);

        UserFederationDingtalkInitUnbindDingtalkResponseData v_data = new UserFederationDingtalkInitUnbindDingtalkResponseData();
        v_data.setNonce(v_newNonce); // 令牌
        v_data.setStep(v_step); // 当前步骤
        v_data.setMessage("初始化成功");

        // 判断【通过用户名发送短信】的启用状况
        v_data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        // Lets the client pick the gating scheme, as in the bind init.
        v_data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);

        DefaultApiResponse<UserFederationDingtalkInitUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(0, "初始化成功", v_data);
        return v_response;

    }

    // 1 验证用户密码
    @ApiOperation(value = "解绑钉钉 - 1 验证用户密码", notes = "解绑钉钉 - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationDingtalkCheckPasswordUnbindDingtalk")
    @RequestMapping(method = {RequestMethod.POST}, path = "/checkPasswordUnbindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkCheckPasswordUnbindDingtalkResponseData> checkPasswordUnbindDingtalk(@RequestBody UserFederationDingtalkCheckPasswordUnbindDingtalkRequest request) {

        String v_nonce = request.getNonce();
        if (v_nonce == null || v_nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        String v_password = request.getPassword();
        if (v_password == null || v_password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        // Filled by verify with the state saved under the incoming nonce; it is read only when
        // verify returns true.
        Map<String, Object> v_originStateData = new HashMap<>();
        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // Requires the unbind init flag, so a nonce from the bind flow fails here with the step
        // error.
        if (!v_originStateData.containsKey("initUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initUnbindDingtalk")))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
        }
        // Uses an unbind-specific counter key. Three failures end the chain, exactly as in the
        // bind password step.
        int v_errorTimesCheckPasswordUnbindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesCheckPasswordUnbindDingtalk")) {
            v_errorTimesCheckPasswordUnbindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesCheckPasswordUnbindDingtalk")));
        }
        if (v_errorTimesCheckPasswordUnbindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.check.error");
        }

        int v_step = 2;
        String v_userId = CurrentUserUtil.currentUserId();
        // The userId saved at unbind init must match the session user.
        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        String v_username = CurrentUserUtil.currentUsername();
        SecurityAccountModel v_securityAccountModel = securityAccountService.loadAccountInfoByAccountName(v_username);
        if (v_securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Same check as in the bind flow: plain input against the stored password of the account
        // found by login name.
        boolean v_checkPasswordResult = securityAccountService.checkPassword(v_password, v_securityAccountModel.getPassword(), v_securityAccountModel);

        Map<String, Object> v_stateData = v_originStateData;

        if (!v_checkPasswordResult) {

            // A wrong password keeps the client at step 1 and reissues the state with the counter
            // raised by one.
            v_step = 1;

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            v_stateData.put("checkPasswordUnbindDingtalk", false);
            v_stateData.put("errorTimesCheckPasswordUnbindDingtalk", v_errorTimesCheckPasswordUnbindDingtalk + 1);

            String v_newNonce = NonceUtil.generate(v_stateData);

            UserFederationDingtalkCheckPasswordUnbindDingtalkResponseData v_data = new UserFederationDingtalkCheckPasswordUnbindDingtalkResponseData();
            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage("验证失败，密码错误");

            DefaultApiResponse<UserFederationDingtalkCheckPasswordUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(1, "验证失败，密码错误", v_data);
            return v_response;

        } else {

            SecurityFlowConfig v_securityFlowConfig = securityFlowConfigService.load();

            // The same shortcut as the bind flow. With the password as prerequisite, step 3 is
            // chosen when verification is off or the user has no usable channel.
            if (!identityAuthCheckPasswordEnabled) {

                boolean v_verificationEnabled = v_securityFlowConfig.isVerificationEnabled(); // 是否启用身份验证流程
                if (!v_verificationEnabled) {
                    v_step = 3;
                }

                if (v_verificationEnabled) {
                    Safety v_safety = safetyService.getUserSafety(v_userId);
                    boolean v_mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(v_safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
                    boolean v_emailAddressBinded = StringUtils.isNotBlank(v_safety.getSecureEmail());
                    boolean v_questionBinded = StringUtils.isNotBlank(v_safety.getSecureQuestion1()) && StringUtils.isNotBlank(v_safety.getSecureQuestion2());
                    if (!v_mobileBinded && !v_emailAddressBinded && !v_questionBinded) {
                        v_step = 3;
                    }
                }


            }

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            // Marks the password as passed. With the flag false, this is what the unbind
            // verification endpoints require next.
            v_stateData.put("checkPasswordUnbindDingtalk", true);
            // unbindDingtalk, with the flag false, demands one of the code, question or OTP flags.
            // Setting checkCodeUnbindDingtalk here satisfies it when verification is skipped.
            if (v_step == 3) {
                // 兼容下一环节【3 解绑】判断 checkCodeUnbindDingtalk 不通过的情形
                v_stateData.put("checkCodeUnbindDingtalk", true);
            }
            // Resets the unbind password failure count to 0.
            v_stateData.put("errorTimesCheckPasswordUnbindDingtalk", 0);

            String v_newNonce = NonceUtil.generate(v_stateData);

            UserFederationDingtalkCheckPasswordUnbindDingtalkResponseData v_data = new UserFederationDingtalkCheckPasswordUnbindDingtalkResponseData();
            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage("验证成功");
            // Returns the flow configuration but no federation address, since unbinding needs
            // none.
            v_data.setSecurityFlowConfig(v_securityFlowConfig); // 设置身份验证方式

            DefaultApiResponse<UserFederationDingtalkCheckPasswordUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(0, "验证成功", v_data);
            return v_response;

        }

    }
    // --------------------------------------------------------------------------------
    // 解绑钉钉 - 验证

    // 2.0 发送验证码
    @ApiOperation(value = "解绑钉钉 - 2.0 发送验证码", notes = "解绑钉钉 - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationDingtalkSendCodeUnbindDingtalk")
    @RequestMapping(method = {RequestMethod.POST}, path = "/sendCodeUnbindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> sendCodeUnbindDingtalk(@RequestBody UserFederationDingtalkSendCodeUnbindDingtalkRequest userFederationDingtalkSendCodeUnbindDingtalkRequest) {

        String v_nonce = userFederationDingtalkSendCodeUnbindDingtalkRequest.getNonce();
        if (v_nonce == null || v_nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        // Accepted values are "mobile" and "emailAddress"; others reach the switch default and
        // throw.
        String v_checkType = userFederationDingtalkSendCodeUnbindDingtalkRequest.getCheckType();
        if (v_checkType == null || v_checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");

        }

        Map<String, Object> v_originStateData = new HashMap<>();
        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // The scheme-dependent gate, using the unbind init and unbind password flags.
        if (identityAuthCheckPasswordEnabled) {
            if (!v_originStateData.containsKey("initUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initUnbindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            if (!v_originStateData.containsKey("checkPasswordUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordUnbindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // Shared with checkCodeUnbindDingtalk: three failures there also block sending a new code.
        int v_errorTimesCheckCodeUnbindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesCheckCodeUnbindDingtalk")) {
            v_errorTimesCheckCodeUnbindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesCheckCodeUnbindDingtalk")));
        }
        if (v_errorTimesCheckCodeUnbindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }

        // Every response from this call reports step 1.
        int v_step = 1;
        String v_userId = CurrentUserUtil.currentUserId();
        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // Safety must exist because the phone or email destination comes from it.
        Safety v_safety = safetyService.getUserSafety(v_userId);
        if (v_safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // userId and step are written before the throttle check, so a throttled response still
        // carries them.
        Map<String, Object> v_stateData = v_originStateData;
        v_stateData.put("userId", v_userId); // 用户编号
        v_stateData.put("step", v_step); // 当前步骤

        // The same one-minute throttle as the bind flow, keyed on codeUnbindDingtalkCreatedAt. For
        // example, 30,000 ms after the last send the call returns code 1 and keeps the earlier
        // code.
        long v_now = System.currentTimeMillis();
        long v_codeUnbindDingtalkCreatedAt = -1;
        if (v_originStateData.containsKey("codeUnbindDingtalkCreatedAt")) {
            v_codeUnbindDingtalkCreatedAt = Long.valueOf(String.valueOf(v_originStateData.get("codeUnbindDingtalkCreatedAt")));
        }

        // 一分钟内不能重复发送
        if (v_codeUnbindDingtalkCreatedAt > 0 && Math.abs(v_now - v_codeUnbindDingtalkCreatedAt) < 1 * 60 * 1000) {

            // Reissues the state unchanged apart from userId and step, so the earlier code can
            // still be checked with the new nonce.
            String v_newNonce = NonceUtil.generate(v_stateData);

            UserFederationDingtalkSendCodeUnbindDingtalkResponseData v_data = new UserFederationDingtalkSendCodeUnbindDingtalkResponseData();
            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", v_data);
            return v_response;

        }

        // Drawn for each send attempt. It is stored only after a send call returns.
        String v_code = CodeUtil.generate(4);

        switch (v_checkType) {
            case "mobile": {

                // The toolkit resolves the SMS destination from the secure phone and username. An
                // empty result returns code 1 and keeps any earlier code.
                String v_securePhone = MobileCommunicatorToolkit.toolkit().communicator(v_safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(v_securePhone)) {

                    v_stateData.put("sendCodeUnbindDingtalk", false);

                    String v_newNonce = NonceUtil.generate(v_stateData);

                    UserFederationDingtalkSendCodeUnbindDingtalkResponseData v_data = new UserFederationDingtalkSendCodeUnbindDingtalkResponseData();
                    v_data.setNonce(v_newNonce); // 令牌
                    v_data.setStep(v_step); // 当前步骤
                    v_data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", v_data);
                    return v_response;

                }

                // 发送短信
                Map<String, String> v_smsTplParams = new HashMap<>();
                // Same parameter keys as the bind SMS; only the operation text differs.
                v_smsTplParams.put("prefix", smsPrefix);
                v_smsTplParams.put("name", v_user.getName());
                v_smsTplParams.put("operation", "解绑钉钉");
                v_smsTplParams.put("code", v_code);
                v_smsTplParams.put("username", CurrentUserUtil.currentUsername());

                // Uses the unbind property key and template text.
                String v_contentMobile = TemplateUtil.replaceParams("sms" + "-" + "template", smsTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk, smsTemplateUserFederationDingtalkSendCodeUnbindDingtalk, v_smsTplParams);

                // 调用短信发送方法
                CommunicateUtil.sendContentByMobile("验证身份", v_contentMobile, v_securePhone);

                break;
            }
            case "emailAddress": {

                // The secure email is used as stored; an empty value returns code 1 without
                // sending.
                String v_secureEmail = v_safety.getSecureEmail();
                if (StringUtils.isEmpty(v_secureEmail)) {

                    v_stateData.put("sendCodeUnbindDingtalk", false);

                    String v_newNonce = NonceUtil.generate(v_stateData);

                    UserFederationDingtalkSendCodeUnbindDingtalkResponseData v_data = new UserFederationDingtalkSendCodeUnbindDingtalkResponseData();
                    v_data.setNonce(v_newNonce); // 令牌
                    v_data.setStep(v_step); // 当前步骤
                    v_data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", v_data);
                    return v_response;

                }

                // 发送邮件
                Map<String, String> v_emailTplParams = new HashMap<>();
                v_emailTplParams.put("name", v_user.getName());
                v_emailTplParams.put("operation", "解绑钉钉");
                v_emailTplParams.put("code", v_code);

                // Uses the unbind email key and template, with name, operation and code entries
                // only.
                String v_contentEmail = TemplateUtil.replaceParams("email" + "-" + "template", emailTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk, emailTemplateUserFederationDingtalkSendCodeUnbindDingtalk, v_emailTplParams);

                // 调用邮件发送方法
                CommunicateUtil.sendContentByEmailAddress("验证身份", v_contentEmail, v_secureEmail);

                break;
            }

            default: {
                // Unsupported check types throw, and the drawn code is discarded.
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.checkType.not.support");
            }

        }

        v_stateData.put("sendCodeUnbindDingtalk", true);

        // checkCodeUnbindDingtalk compares against this stored code.
        v_stateData.put("codeUnbindDingtalk", v_code);
        // Both the throttle and the five-minute expiry are measured from this time, read after
        // sending.
        v_stateData.put("codeUnbindDingtalkCreatedAt", System.currentTimeMillis());

        String v_newNonce = NonceUtil.generate(v_stateData);

        UserFederationDingtalkSendCodeUnbindDingtalkResponseData v_data = new UserFederationDingtalkSendCodeUnbindDingtalkResponseData();
        v_data.setNonce(v_newNonce); // 令牌
        v_data.setStep(v_step); // 当前步骤
        v_data.setMessage("发送成功");

        DefaultApiResponse<UserFederationDingtalkSendCodeUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(0, "发送成功", v_data);
        return v_response;

    }

    // 2.1 验证验证码
    @ApiOperation(value = "解绑钉钉 - 2.1 验证验证码", notes = "解绑钉钉 - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationDingtalkCheckCodeUnbindDingtalk")
    @RequestMapping(method = {RequestMethod.POST}, path = "/checkCodeUnbindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkCheckCodeUnbindDingtalkResponseData> checkCodeUnbindDingtalk(@RequestBody UserFederationDingtalkCheckCodeUnbindDingtalkRequest userSecurityMobileCheckCodeUnbindDingtalkRequest) {

        String v_nonce = userSecurityMobileCheckCodeUnbindDingtalkRequest.getNonce();
        if (v_nonce == null || v_nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        String v_code = userSecurityMobileCheckCodeUnbindDingtalkRequest.getCode();
        if (v_code == null || v_code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> v_originStateData = new HashMap<>();
        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // The same gate as sendCodeUnbindDingtalk.
        if (identityAuthCheckPasswordEnabled) {
            if (!v_originStateData.containsKey("initUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initUnbindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            if (!v_originStateData.containsKey("checkPasswordUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordUnbindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // Three recorded wrong or expired codes in this chain make this call throw.
        int v_errorTimesCheckCodeUnbindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesCheckCodeUnbindDingtalk")) {
            v_errorTimesCheckCodeUnbindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesCheckCodeUnbindDingtalk")));
        }
        if (v_errorTimesCheckCodeUnbindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }

        String v_userId = CurrentUserUtil.currentUserId();
        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Every outcome here reports step 3, unlike the bind flow, which reports 1 on failure and
        // 2 on success.
        int v_step = 3;

        Map<String, Object> v_stateData = v_originStateData;

        int v_responseCodeCheckCodeUnbindDingtalk = 0;
        String v_newMessage = null;

        UserFederationDingtalkCheckCodeUnbindDingtalkResponseData v_data = new UserFederationDingtalkCheckCodeUnbindDingtalkResponseData();

        // The comparison ignores letter case and is made before the expiry check, so an expired
        // wrong code is reported as wrong.
        String v_codeUnbindDingtalk = String.valueOf(v_originStateData.get("codeUnbindDingtalk"));
        if (!v_code.equalsIgnoreCase(v_codeUnbindDingtalk)) {

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            v_stateData.put("checkCodeUnbindDingtalk", false);

            // For example, a count of 2 becomes 3, and the message switches to the
            // too-many-failures text.
            v_errorTimesCheckCodeUnbindDingtalk +=1;
            v_stateData.put("errorTimesCheckCodeUnbindDingtalk", v_errorTimesCheckCodeUnbindDingtalk);

            String v_newNonce = NonceUtil.generate(v_stateData);

            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage(v_errorTimesCheckCodeUnbindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            v_responseCodeCheckCodeUnbindDingtalk = 1;
            v_newMessage = v_errorTimesCheckCodeUnbindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";

        } else {

            // Expiry is 300,000 ms after the send; a correct but expired code is counted as a
            // failure.
            long v_codeUnbindDingtalkCreatedAt = Long.valueOf(String.valueOf(v_originStateData.get("codeUnbindDingtalkCreatedAt")));
            if (System.currentTimeMillis() - v_codeUnbindDingtalkCreatedAt > 5 * 60 * 1000) {

                v_stateData.put("userId", v_userId); // 用户编号
                v_stateData.put("step", v_step); // 当前步骤

                v_stateData.put("checkCodeUnbindDingtalk", false);

                v_errorTimesCheckCodeUnbindDingtalk +=1;
                v_stateData.put("errorTimesCheckCodeUnbindDingtalk", v_errorTimesCheckCodeUnbindDingtalk);

                String v_newNonce = NonceUtil.generate(v_stateData);

                v_data.setNonce(v_newNonce); // 令牌
                v_data.setStep(v_step); // 当前步骤
                v_data.setMessage(v_errorTimesCheckCodeUnbindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                v_responseCodeCheckCodeUnbindDingtalk = 1;
                v_newMessage = v_errorTimesCheckCodeUnbindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";

            } else {

                v_stateData.put("userId", v_userId); // 用户编号
                v_stateData.put("step", v_step); // 当前步骤

                // Sets one of the flags unbindDingtalk accepts.
                v_stateData.put("checkCodeUnbindDingtalk", true);

                // A correct code resets the counter to 0 here. The bind flow's checkCode leaves
                // its counter unchanged.
                v_stateData.put("errorTimesCheckCodeUnbindDingtalk", 0);

                String v_newNonce = NonceUtil.generate(v_stateData);

                v_data.setNonce(v_newNonce); // 令牌
                v_data.setStep(v_step); // 当前步骤
                v_data.setMessage("验证成功");

                v_responseCodeCheckCodeUnbindDingtalk = 0;
                v_newMessage = "验证成功";

            }

        }

        // Response code 1 for either failure and 0 for success; the data always carries the
        // reissued nonce.
        DefaultApiResponse<UserFederationDingtalkCheckCodeUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(v_responseCodeCheckCodeUnbindDingtalk, v_newMessage, v_data);
        return v_response;

    }

    // 2.1 验证安全问题
    @ApiOperation(value = "解绑钉钉 - 2.1 验证安全问题", notes = "解绑钉钉 - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationDingtalkCheckQuestionUnbindDingtalk")
    @RequestMapping(method = {RequestMethod.POST}, path = "/checkQuestionUnbindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkCheckQuestionUnbindDingtalkResponseData> checkQuestionUnbindDingtalk(@RequestBody UserFederationDingtalkCheckQuestionUnbindDingtalkRequest request) {

        String v_nonce = request.getNonce();
        // isBlank rejects null, empty and whitespace-only values alike.
        if (StringUtils.isBlank(v_nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        String v_question = request.getQuestion();
        String v_answer = request.getAnswer();
        if (StringUtils.isBlank(v_question) || StringUtils.isBlank(v_answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> v_originStateData = new HashMap<>();
        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // Gated like the other unbind verification steps.
        if (identityAuthCheckPasswordEnabled) {
            if (!v_originStateData.containsKey("initUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initUnbindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            if (!v_originStateData.containsKey("checkPasswordUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordUnbindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // Success reports step 3; a wrong answer drops the client to step 2.
        int v_step = 3;

        String v_userId = CurrentUserUtil.currentUserId();

        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> v_stateData = v_originStateData;

        // Checked after the user lookup, with the same limit of three recorded failures.
        int v_errorTimesCheckQuestionUnbindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesCheckQuestionUnbindDingtalk")) {
            v_errorTimesCheckQuestionUnbindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesCheckQuestionUnbindDingtalk")));
        }
        if (v_errorTimesCheckQuestionUnbindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.check.error");
        }

        int v_responseCodeCheckQuestionUnbindDingtalk = 0;
        String v_newMessage = null;

        UserFederationDingtalkCheckQuestionUnbindDingtalkResponseData v_data = new UserFederationDingtalkCheckQuestionUnbindDingtalkResponseData();

        // Both question pairs are read from Safety, so it must exist.
        Safety v_safety = safetyService.getUserSafety(v_userId);
        if (v_safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // Passes when the question and answer exactly match either stored pair, compared with
        // equals. A question from one pair with the answer from the other fails.
        if (!v_safety.getSecureQuestion1().equals(v_question) || !v_safety.getSecureQuestion1Answer().equals(v_answer)) {
            if (!v_safety.getSecureQuestion2().equals(v_question) || !v_safety.getSecureQuestion2Answer().equals(v_answer)) {

                v_step = 2;

                v_stateData.put("userId", v_userId); // 用户编号
                v_stateData.put("step", v_step); // 当前步骤

                // Each wrong answer adds one to the unbind question counter. The text does not
                // change at the third failure; the next call throws.
                v_stateData.put("checkQuestionUnbindDingtalk", false);
                v_stateData.put("errorTimesCheckQuestionUnbindDingtalk", v_errorTimesCheckQuestionUnbindDingtalk + 1);

                String v_newNonce = NonceUtil.generate(v_stateData);

                v_data.setNonce(v_newNonce); // 令牌
                v_data.setStep(v_step); // 当前步骤

                v_data.setMessage("验证失败，当前问题答案不正确");
                v_responseCodeCheckQuestionUnbindDingtalk = 1;
                v_newMessage = "验证失败，当前问题答案不正确";
            } else {

                v_stateData.put("userId", v_userId); // 用户编号
                v_stateData.put("step", v_step); // 当前步骤

                // Sets one of the flags unbindDingtalk accepts. The counter is not reset on
                // success.
                v_stateData.put("checkQuestionUnbindDingtalk", true);

                String v_newNonce = NonceUtil.generate(v_stateData);

                v_data.setNonce(v_newNonce); // 令牌
                v_data.setStep(v_step); // 当前步骤

                v_data.setMessage("验证成功");
                v_responseCodeCheckQuestionUnbindDingtalk = 0;
                v_newMessage = "验证成功";
            }
        } else {

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            // Pair 1 matched; the effect is the same as the pair 2 success path.
            v_stateData.put("checkQuestionUnbindDingtalk", true);

            String v_newNonce = NonceUtil.generate(v_stateData);

            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤

            v_data.setMessage("验证成功");
            v_responseCodeCheckQuestionUnbindDingtalk = 0;
            v_newMessage = "验证成功";
        }

        DefaultApiResponse<UserFederationDingtalkCheckQuestionUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(v_responseCodeCheckQuestionUnbindDingtalk, v_newMessage, v_data);
        return v_response;

    }

    // 2.1 验证OTP令牌
    @ApiOperation(value = "解绑钉钉 - 2.1 验证OTP令牌", notes = "解绑钉钉 - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationDingtalkCheckOtpCode")
    @RequestMapping(method = {RequestMethod.POST}, path = "/checkOtpCodeUnbindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCodeUnbindDingtalk(@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {

        String v_nonce = request.getNonce();
        if (StringUtils.isBlank(v_nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }
        String v_code = request.getCode();
        if (v_code == null || v_code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> v_originStateData = new HashMap<>();
        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        if (identityAuthCheckPasswordEnabled) {
            if (!v_originStateData.containsKey("initUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("initUnbindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            if (!v_originStateData.containsKey("checkPasswordUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordUnbindDingtalk")))))) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // An unbind-specific OTP counter, separate from the code and question counters.
        int v_errorTimesByCheckOtpCodeUnbindDingtalk = 0;
        if (v_originStateData.containsKey("errorTimesByCheckOtpCodeUnbindDingtalk")) {
            v_errorTimesByCheckOtpCodeUnbindDingtalk = Integer.valueOf(String.valueOf(v_originStateData.get("errorTimesByCheckOtpCodeUnbindDingtalk")));
        }
        if (v_errorTimesByCheckOtpCodeUnbindDingtalk >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error");
        }

        // Success reports step 3; a wrong code sets step 2.
        int v_step = 3;

        String v_userId = CurrentUserUtil.currentUserId();

        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> v_stateData = v_originStateData;

        int v_responseCodeCheckOtpCodeUnbindDingtalk = 0;
        String v_newMessage = null;

        UserFederationSafetyCheckOtpCodeResponseData v_data = new UserFederationSafetyCheckOtpCodeResponseData();

        // The OTP secret is read from Safety, so it must exist.
        Safety v_safety = safetyService.getUserSafety(v_userId);
        if (v_safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        String v_otpSecret = v_safety.getOtpSecret();
        // The current code is derived from the stored secret and compared with the input, ignoring
        // letter case.
        String v_realOtpCode = TOTPUtils.generate(v_otpSecret); // 动态令牌

        if (!v_code.equalsIgnoreCase(v_realOtpCode)) {

            v_step = 2;

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            v_stateData.put("checkOtpCodeUnbindDingtalk", false);

            // After one failure the message reports 2 remaining chances; after three it reports
            // too many failures.
            v_errorTimesByCheckOtpCodeUnbindDingtalk +=1;
            v_stateData.put("errorTimesByCheckOtpCodeUnbindDingtalk", v_errorTimesByCheckOtpCodeUnbindDingtalk);

            String v_newNonce = NonceUtil.generate(v_stateData);

            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage(v_errorTimesByCheckOtpCodeUnbindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - v_errorTimesByCheckOtpCodeUnbindDingtalk) + " 次机会");

            v_responseCodeCheckOtpCodeUnbindDingtalk = 1;
            v_newMessage = v_errorTimesByCheckOtpCodeUnbindDingtalk == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - v_errorTimesByCheckOtpCodeUnbindDingtalk) + " 次机会";

        } else {

            v_stateData.put("userId", v_userId); // 用户编号
            v_stateData.put("step", v_step); // 当前步骤

            // Sets the OTP flag accepted by unbindDingtalk and clears its failure count.
            v_stateData.put("checkOtpCodeUnbindDingtalk", true);

            v_stateData.put("errorTimesByCheckOtpCodeUnbindDingtalk", 0);

            String v_newNonce = NonceUtil.generate(v_stateData);

            v_data.setNonce(v_newNonce); // 令牌
            v_data.setStep(v_step); // 当前步骤
            v_data.setMessage("验证成功");
            v_responseCodeCheckOtpCodeUnbindDingtalk = 0;
            v_newMessage = "验证成功";

        }

        DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> v_response = new DefaultApiResponse<>(v_responseCodeCheckOtpCodeUnbindDingtalk, v_newMessage, v_data);
        return v_response;

    }

    // 3 解绑
    @ApiOperation(value = "解绑钉钉 - 3 解绑", notes = "解绑钉钉 - 3 解绑", nickname = "personalSecurityCenterUserFederationDingtalkUnbindDingtalk")
    @RequestMapping(method = {RequestMethod.POST}, path = "/unbindDingtalk", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationDingtalkUnbindDingtalkResponseData> unbindDingtalk(@RequestBody UserFederationDingtalkUnbindDingtalkRequest request) {

        // 日志
        String logContent = "解除绑定钉钉";
        // Logged before any validation, so rejected unbind attempts are audited too.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // Only a nonce is needed. The binding to remove is found from the session user, not from
        // request data.
        String v_nonce = request.getNonce();
        if (v_nonce == null || v_nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> v_originStateData = new HashMap<>();
        boolean v_ret = NonceUtil.verify(v_nonce, v_originStateData);
        if (!v_ret) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error");
        }

        // Each clause reads "flag absent or not true", joined by AND. With the flag true, any of
        // four flags lets the call proceed, including a passed password check.
        if (identityAuthCheckPasswordEnabled) {
            if (
                    (!v_originStateData.containsKey("checkPasswordUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkPasswordUnbindDingtalk"))))))
                            && (!v_originStateData.containsKey("checkCodeUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkCodeUnbindDingtalk"))))))
                            && (!v_originStateData.containsKey("checkQuestionUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkQuestionUnbindDingtalk"))))))
                            && (!v_originStateData.containsKey("checkOtpCodeUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkOtpCodeUnbindDingtalk"))))))
            ) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        } else {
            // With the flag false, a passed code, question or OTP check is required. The password
            // step's shortcut supplies the code flag when verification is skipped.
            if (
                    (!v_originStateData.containsKey("checkCodeUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkCodeUnbindDingtalk"))))))
                            && (!v_originStateData.containsKey("checkQuestionUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkQuestionUnbindDingtalk"))))))
                            && (!v_originStateData.containsKey("checkOtpCodeUnbindDingtalk") || !(Boolean.TRUE.equals(Boolean.valueOf(String.valueOf(v_originStateData.get("checkOtpCodeUnbindDingtalk"))))))
            ) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error");
            }
        }

        // The stored userId must match the session user.
        String v_userId = CurrentUserUtil.currentUserId();

        String v_userIdOrigin = String.valueOf(v_originStateData.get("userId"));
        if (!v_userId.equals(v_userIdOrigin)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error");
        }

        User v_user = userService.getUser(v_userId);
        if (v_user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // No nonce is returned on any path, so the unbind chain ends here.
        UserFederationDingtalkUnbindDingtalkResponseData v_data = new UserFederationDingtalkUnbindDingtalkResponseData();
        int v_responseCode = 0;
        String v_newMessage = null;

        // Looks up the current binding of type "dingtalk" by the user's id and uid.
        Federation v_federation = federationService.load(v_user.getId(), v_user.getUid(), "dingtalk");
        // No existing binding counts as success. Repeating the call after a completed unbind still
        // returns code 0 and step 0.
        if (v_federation == null) {

            v_data.setMessage("解绑成功");
            v_data.setStep(0);
            v_responseCode = 0;
            v_newMessage = "解绑成功";

        } else {

            // Deletes by type, both user keys and the federated id taken from the loaded record. A
            // false result is reported as code 1 with step 1.
            boolean v_ret2 = federationService.deleteByFederatedTypeUserId("dingtalk", v_user.getId(), v_user.getUid(), v_federation.getFederatedId());
            if (v_ret2) {

                v_data.setMessage("解绑成功");
                v_data.setStep(0);
                v_responseCode = 0;
                v_newMessage = "解绑成功";

            } else {

                v_data.setMessage("解绑失败");
                v_data.setStep(1);
                v_responseCode = 1;
                v_newMessage = "解绑失败";

            }

        }

        // Code and message mirror the branch taken: 0 for removed or absent, 1 when the delete
        // reports false.
        DefaultApiResponse<UserFederationDingtalkUnbindDingtalkResponseData> v_response = new DefaultApiResponse<>(v_responseCode, v_newMessage, v_data);
        return v_response;

    }

}
