/*
 * Runs two parallel multi-step REST flows under /api/v2/user/federation/alipay that link and
 * unlink an "alipay" federated login on the signed-in user's account. Each flow keeps its progress
 * in a state map tied to a nonce. Every handler verifies the incoming nonce and reads that map. It
 * checks that an earlier step set the flag this step needs and that the stored userId is the
 * caller, then writes new entries into the same map and returns a freshly generated nonce. The
 * order is init, then a password check, then one of a sent code, a security question or an OTP
 * token, then the final bind or unbind; error counters in the state cap failures at three, and
 * identityAuthCheckPasswordEnabled changes which earlier flags each step accepts.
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
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayBindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayCheckCodeUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayCheckPasswordUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayCheckQuestionUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipaySendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipaySendCodeUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay.UserFederationAlipayUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayBindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayCheckCodeUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayCheckPasswordUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayCheckQuestionUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayInitAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayInitUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipaySendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipaySendCodeUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data.UserFederationAlipayUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.data.UserFederationSafetyCheckOtpCodeResponseData;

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
 * The class-level mapping is the prefix for every handler path, so the code check of the bind flow
 * is served at /api/v2/user/federation/alipay/checkCode and the final unbind at
 * /api/v2/user/federation/alipay/unbindAlipay.
 */
@LicenseControlSwitch(funcs = { "A-02-03" })
@Api(value = "v2-user-federation-alipay", tags = { "v2-user-federation-alipay" }, description = "保护接口 - 用户的联合登录信息 - 支付宝")
@RestController
@RequestMapping(value = "/api/v2/user/federation/alipay")
public class V2UserFederationAlipayController {

    // Looks up the User record by id, and in bindAlipay also by uid. This rejects calls for
    // accounts that no longer exist and supplies the display name placed into sent messages.
    @Autowired
    private UserService userService;

    // Supplies the Safety record read by the verification steps: secure phone, secure email, the
    // two question and answer pairs, and the OTP secret.
    @Autowired
    private SafetyService safetyService;

    // Reads, creates and deletes federation rows keyed by the federated type "alipay" and a
    // federated id. Only bindAlipay and unbindAlipay change them; every other handler only moves
    // state between nonces.
    @Autowired
    private FederationService federationService;

    // Used only by the two password steps. It loads the account by the current username and
    // compares the submitted password with the stored one.
    @Autowired
    private SecurityAccountService securityAccountService;

    // When identityAuthCheckPasswordEnabled is false, the loaded config decides whether the
    // password steps send the client to the second verification stage or straight to step 3. The
    // config is also returned to the client in both password responses.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    // Message text for the bind email. The default text uses the {name} and {code} placeholders,
    // which sendCode fills from emailTplParams; the property, when set, replaces the default.
    @Value("${email.template.userFederationAlipaySendCode:{name}：您正在绑定支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationAlipaySendCode;

    // Unbind counterpart of the email text above, filled by sendCodeUnbindAlipay with the same
    // kinds of values.
    @Value("${email.template.userFederationAlipaySendCodeUnbindAlipay:{name}：您正在解绑支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationAlipaySendCodeUnbindAlipay;

    // In the default SMS text, {prefix} is filled with smsPrefix. The params map also carries
    // operation and username, which the default text does not reference but an overriding text
    // may.
    @Value("${sms.template.userFederationAlipaySendCode:{prefix}{name}：您正在绑定支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationAlipaySendCode;

    @Value("${sms.template.userFederationAlipaySendCodeUnbindAlipay:{prefix}{name}：您正在解绑支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationAlipaySendCodeUnbindAlipay;

    // These keys are handed to TemplateUtil.replaceParams alongside the injected text. Each string
    // equals the property name of the matching @Value field above, and these four hold those keys,
    // not message text.
    private String emailTemplateCodeUserFederationAlipaySendCode = "email.template.userFederationAlipaySendCode";
    private String emailTemplateCodeUserFederationAlipaySendCodeUnbindAlipay = "email.template.userFederationAlipaySendCodeUnbindAlipay";
    private String smsTemplateCodeUserFederationAlipaySendCode = "sms.template.userFederationAlipaySendCode";
    private String smsTemplateCodeUserFederationAlipaySendCodeUnbindAlipay = "sms.template.userFederationAlipaySendCodeUnbindAlipay";

    // Empty by default, so with the default SMS text the message begins directly with the user's
    // name.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Selects the step ordering. When true, the code, question and OTP steps accept a nonce
    // straight from init, and the final bind or unbind also accepts a passed password check. When
    // false, the password step must come first, and the final steps need a code, question or OTP
    // flag. The default is false.
    @Value("${identityAuth.checkPassword.enabled:false}")
    private Boolean identityAuthCheckPasswordEnabled = false;

    // Receives one log record at the start of bindAlipay and unbindAlipay.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Base of every federatedUrl returned to the client. The path "/federation/federated/" and a
    // federation name are appended to it.
    @Value("${cas.server.prefix}")
    private String casServerPrefix;


    // Starts the bind flow. The only check is reading the current user. It seeds a state map with
    // the user id, step 1, the initAlipay flag and the federation name and URL. It returns a nonce
    // for that map, the URL and two switches the client uses to choose its next screen.
    @ApiOperation(value = "绑定支付宝 - 0 初始化", notes = "绑定支付宝 - 0 初始化", nickname = "personalSecurityCenterUserFederationAlipayInitAlipay")
    @RequestMapping(method = RequestMethod.GET, path = {"/initAlipay"})
    public DefaultApiResponse<UserFederationAlipayInitAlipayResponseData> initAlipay(@RequestParam(name = "federatedName", required = false) String federatedName) {
        // A blank or missing federatedName falls back to "alipay". For example, federatedName "  "
        // is blank, so the URL becomes casServerPrefix + "/federation/federated/alipay".
        String federatedUrl = casServerPrefix + "/federation/federated/" + (StringUtils.isBlank(federatedName) ? "alipay" : federatedName);
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();

        // 初始化流程状态
        Map<String, Object> stateData = new HashMap<>();
        // Every later step compares this id with the signed-in user and throws on a mismatch, so a
        // nonce issued to one user is refused for another.
        stateData.put("userId", userId);
        stateData.put("step", step);
        // checkPassword accepts only this flag. When identityAuthCheckPasswordEnabled is true, the
        // send, code, question and OTP steps accept it too.
        stateData.put("initAlipay", true);
        // The name is stored as received, possibly null. checkCode later applies its own null
        // fallback when it builds the URL from this entry.
        stateData.put("federatedName", federatedName);
        stateData.put("federatedUrl", federatedUrl);
        // The returned nonce stands for the whole map, and each later step must present the latest
        // one it received.
        String newNonce = NonceUtil.generate(stateData);

        // 返回
        UserFederationAlipayInitAlipayResponseData data = new UserFederationAlipayInitAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setFederatedUrl(federatedUrl);
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        // Tells the client which step ordering the server will enforce, so it can skip or show the
        // password screen.
        data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);
        // Response code 0 means success throughout this controller. Handled refusals return 1 with
        // a new nonce, while bad input, a bad nonce, a wrong step or the error limit throw
        // DefaultErrorException with 500 and a message key.
        DefaultApiResponse<UserFederationAlipayInitAlipayResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    // Step 1 of binding: checks that the nonce came from initAlipay and belongs to the caller,
    // then checks the password. It then chooses whether the client goes to the second verification
    // stage (step 2) or directly to binding (step 3). A wrong password does not throw; it returns
    // response code 1 with step 1 and a nonce whose error count is one higher.
    @ApiOperation(value = "绑定支付宝 - 1 验证用户密码", notes = "绑定支付宝 - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationAlipayCheckPassword")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkPassword"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipayCheckPasswordResponseData> checkPassword(@RequestBody UserFederationAlipayCheckPasswordRequest request) {
        // 判断参数的有效性
        String nonce = request.getNonce();
        // The blank checks run before nonce verification, so an empty field is rejected without
        // reading any state.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        // originStateData starts empty, and the keys read below come from what verify puts into
        // it. A false result rejects the whole request.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        //判断是否能进入当前步骤
        if (!originStateData.containsKey("initAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initAlipay")))) {
            // Flag values pass through String.valueOf and Boolean.valueOf. A Boolean true and the
            // text "true" both pass, while a missing key or any other value fails.
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }

        // 错误次数判断
        int errorTimes = 0;
        // The counter is parsed through its text form, so it reads the same whether the state
        // holds an Integer or a String.
        if (originStateData.containsKey("errorTimesCheckPasswordBindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordBindAlipay")));
        }
        // The limit is checked before the password. After three wrong passwords even the correct
        // one is refused: a stored count of 3 throws here, and only a nonce from a new initAlipay
        // call starts without a count.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.check.error");
        }

        // 判断用户信息
        int step = 2;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        // 判断用户密码
        String username = CurrentUserUtil.currentUsername();
        // The account is loaded by username rather than by the userId compared above. A missing
        // account throws before the state is touched.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if(securityAccountModel == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // stateData is the same map object as originStateData, so every entry from earlier steps
        // is carried into the nonce generated here.
        Map<String, Object> stateData = originStateData;
        // A mismatch raises the count by one. A stored 0 becomes 1, and the third failure stores
        // 3, which the limit check turns into an exception on the next call.
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(),securityAccountModel)) {
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPasswordBindAlipay", false);
            stateData.put("errorTimesCheckPasswordBindAlipay", errorTimes + 1);
            // 密码错误
            String newNonce = NonceUtil.generate(stateData);
            UserFederationAlipayCheckPasswordResponseData data = new UserFederationAlipayCheckPasswordResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");
            DefaultApiResponse<UserFederationAlipayCheckPasswordResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
            return response;
        }

        // 判断验证流程配置
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        // The config picks the step only when the password flag is off. When it is on, step stays
        // 2 whatever the config says.
        if (!identityAuthCheckPasswordEnabled) {
            boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
            // 是否进入身份验证第二步
            if (!verificationEnabled) {
                // With verification disabled there is no second stage, and step 3 sends the client
                // straight to binding.
                step = 3;
            }
            if (verificationEnabled) {
                // 是否进入身份验证第二步,如果存在安全问题，邮箱或者安全手机号一个，则进入第二步
                Safety safety = safetyService.getUserSafety(userId);
                // Phone presence is judged on the value the communicator returns for the secure
                // phone and the current username, not on the raw field.
                boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
                boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
                // One question alone does not count; both must be non-blank for the question route
                // to keep step 2.
                boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
                if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                    step = 3;
                }
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkPasswordBindAlipay", true);
        // checkCodeBindAlipay is set here only when the second stage is skipped. That flag is what
        // lets bindAlipay accept this nonce with no code, question or OTP step in between.
        if (step == 3) {
            stateData.put("checkCodeBindAlipay", true);
        }
        // A correct password resets the password error count to 0 in the carried state.
        stateData.put("errorTimesCheckPasswordBindAlipay", 0);

        // 密码正确, 进入下一步
        String federatedUrl = casServerPrefix + "/federation/federated/" + "alipay";
        String newNonce = NonceUtil.generate(stateData);
        UserFederationAlipayCheckPasswordResponseData data = new UserFederationAlipayCheckPasswordResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        // The client receives the flow config so it can show which verification options apply at
        // step 2.
        data.setSecurityFlowConfig(securityFlowConfig);
        data.setFederatedUrl(federatedUrl);
        DefaultApiResponse<UserFederationAlipayCheckPasswordResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
        return response;
    }

    // Step 2.0 of binding: sends a 4-character code by SMS for checkType "mobile" or by email for
    // "emailAddress". It stores the code and its send time in the state so checkCode can compare
    // and time it. Refusals for sending too often or for a missing channel return code 1 with a
    // new nonce, and an unsupported checkType throws.
    @ApiOperation(value = "绑定支付宝 - 2.0 发送验证码", notes = "绑定支付宝 - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationAlipaySendCode")
    @RequestMapping(method = RequestMethod.POST, path = {"/sendCode"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipaySendCodeResponseData> sendCode(@RequestBody UserFederationAlipaySendCodeRequest userFederationAlipaySendCodeRequest) {

        // 判断参数的有效性
        String nonce = userFederationAlipaySendCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // Only emptiness is checked here. The value itself is tested in the switch, which runs
        // after the throttle test.
        String checkType = userFederationAlipaySendCodeRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        //判断是否能进入当前步骤
        if (identityAuthCheckPasswordEnabled) {
            // With the password flag on, the init nonce is enough to request a code. Otherwise
            // checkPassword must have succeeded earlier in this flow.
            if (!originStateData.containsKey("initAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // 判断是否能进入当前步骤
            if (!originStateData.containsKey("checkPasswordBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 错误次数判断
        int errorTimes = 0;
        // checkCode writes this same counter, so three wrong or expired codes also block further
        // sends, with the same exception.
        if (originStateData.containsKey("errorTimesCheckCodeBindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindAlipay")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // 判断用户信息
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }
        // User supplies the name placed in the message, and Safety the destination. A missing
        // record of either kind throws.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        Map<String, Object> stateData = originStateData;

        // userId and step 1 are written before the throttle test, so the nonce returned with a
        // refusal carries them too.
        stateData.put("userId", userId);
        stateData.put("step", step);
        // 检查时间,1分钟校验一次
        long now = System.currentTimeMillis();
        // -1 stands for no earlier send in this state, and only a positive stored time can trigger
        // the throttle.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeBindAlipayCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindAlipayCreatedAt")));
        }
        // The window is 60 000 ms. With a code sent at t, a request at t+30 000 gives 30 000 < 60
        // 000 and is refused, while t+61 000 passes. Math.abs also refuses a stored time up to a
        // minute ahead of the clock.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserFederationAlipaySendCodeResponseData data = new UserFederationAlipaySendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // The code is generated before the switch, so an unsupported checkType or a missing
        // channel just drops it.
        String code = CodeUtil.generate(4);
        // 生成并发送验证码
        switch (checkType) {
            case "mobile": {
                // The destination is whatever the communicator resolves from the secure phone and
                // the username, and an empty result counts as no secure phone.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // The failed send is marked, but codeBindAlipayCreatedAt stays as it was, so a
                    // missing phone neither starts nor resets the throttle window.
                    stateData.put("sendCodeBindAlipay", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationAlipaySendCodeResponseData data = new UserFederationAlipaySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // The map keys must match the placeholders in the template text. prefix, name and
                // code are what the default SMS text uses.
                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定支付宝");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // Receives the category, the template key and the injected text together with the
                // values.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationAlipaySendCode, smsTemplateUserFederationAlipaySendCode, smsTplParams);
                // Sent with a fixed subject. If this call throws, the new code is never stored,
                // because the state entries are written only after the switch.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            }
            case "emailAddress": {
                // The raw secure email is used directly, with no resolution step like the phone
                // case.
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeBindAlipay", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationAlipaySendCodeResponseData data = new UserFederationAlipaySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                // Email needs no prefix or username entry; only name, operation and code are
                // supplied.
                Map<String, String> emailTplParams = new HashMap<String, String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定支付宝");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationAlipaySendCode, emailTemplateUserFederationAlipaySendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            }
            default:
                // Any other checkType throws before a code reaches the state; the check is
                // case-sensitive, so "Mobile" is refused.
                throw new DefaultErrorException(500, "exception.user.federation.alipay.checkType.not.support");
        }
        // 生成响应数据
        stateData.put("sendCodeBindAlipay", true);
        // Only a completed send writes these entries: the code checkCode compares, and the time
        // used by both the throttle above and the five-minute expiry in checkCode.
        stateData.put("codeBindAlipay", code);
        // This takes a fresh clock reading rather than reusing now, so it marks the moment after
        // the message call returned.
        stateData.put("codeBindAlipayCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        UserFederationAlipaySendCodeResponseData data = new UserFederationAlipaySendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    // Step 2.1 of binding: compares the submitted code with the one stored by sendCode, ignoring
    // case, and also requires it to be no more than five minutes old. A wrong or expired code
    // returns step 1 with the shared error count raised. A valid one sets checkCodeBindAlipay,
    // which bindAlipay accepts, and returns the federation URL.
    @ApiOperation(value = "绑定支付宝 - 2.1 验证验证码", notes = "绑定支付宝 - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationAlipayCheckCode")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkCode"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipayCheckCodeResponseData> checkCode(@RequestBody UserFederationAlipayCheckCodeRequest userFederationAlipayCheckCodeRequest) {
        // 判断参数的有效性
        String nonce = userFederationAlipayCheckCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        String code = userFederationAlipayCheckCodeRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        //判断是否能进入当前步骤
        if (identityAuthCheckPasswordEnabled) {
            // This is the same step gate as sendCode: the init nonce when the password flag is on,
            // a passed password check when it is off.
            if (!originStateData.containsKey("initAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // 判断是否能进入当前步骤
            if (!originStateData.containsKey("checkPasswordBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 错误次数判断
        int errorTimes = 0;
        // sendCode checks this same counter, so the limit of three spans sending and checking
        // together.
        if (originStateData.containsKey("errorTimesCheckCodeBindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindAlipay")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // 判断用户信息
        int step = 2;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserFederationAlipayCheckCodeResponseData data = new UserFederationAlipayCheckCodeResponseData();
        // Read from the entry sendCode writes after a completed send.
        String originCode = String.valueOf(originStateData.get("codeBindAlipay"));

        // equalsIgnoreCase lets a submitted "ab1c" match a stored "AB1C".
        if (!code.equalsIgnoreCase(originCode)) {
            // 校验验证码是否正确
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);

            stateData.put("checkCodeBindAlipay", false);
            // For example, a stored 2 becomes 3, and the message switches to the too-many-failures
            // text. The next call to sendCode or checkCode then throws at the limit check.
            errorTimes++;
            stateData.put("errorTimesCheckCodeBindAlipay", errorTimes);

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
        } else {
            // 校验验证码是否过期
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindAlipayCreatedAt")));
            // Expiry is 300 000 ms, five minutes. A code sent at t and checked at t+301 000 is
            // expired even though it matches, and the expiry counts as a failure like a wrong
            // code.
            if (System.currentTimeMillis() - originCodeCreatedAt > 300 * 1000) {
                // 校验验证码是否过期
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);

                stateData.put("checkCodeBindAlipay", false);
                errorTimes++;
                stateData.put("errorTimesCheckCodeBindAlipay", errorTimes);

                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
            } else {
                // 成功
                String federatedName = "alipay";
                // The name kept from initAlipay is used when the entry is present and non-null.
                // init stores null when no name was given, and that falls back to "alipay".
                if (originStateData.containsKey("federatedName") && originStateData.get("federatedName") != null) {
                    federatedName = String.valueOf(originStateData.get("federatedName"));
                }
                String federatedUrl = casServerPrefix + "/federation/federated/" + federatedName;

                stateData.put("userId", userId);
                stateData.put("step", step);
                // On success the code error count is left as it was.
                stateData.put("checkCodeBindAlipay", true);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");

                responseCode = 0;
                message = "验证成功";

                // Only the success branch sets the URL, so the failure responses carry none.
                data.setFederatedUrl(federatedUrl);
            }
        }

        DefaultApiResponse<UserFederationAlipayCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }


    // Step 2.1 alternative to a sent code. It accepts the request when the question text and the
    // answer both match either stored pair. Success sets checkQuestionBindAlipay and returns step
    // 3 with the URL, and failure returns step 2 with response code 1.
    @ApiOperation(value = "绑定支付宝 - 2.1 验证安全问题", notes = "绑定支付宝 - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationAlipayCheckQuestion")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkQuestion"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipayCheckQuestionResponseData> checkQuestion(@RequestBody UserFederationAlipayCheckQuestionRequest request) {
        // 判断参数的有效性
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        String question = request.getQuestion();
        String answer = request.getAnswer();
        // Both must be non-blank, so whitespace-only values are refused the same way as empty
        // ones.
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        // This is the same step gate as sendCode and checkCode.
        if (identityAuthCheckPasswordEnabled) {
            if (!originStateData.containsKey("initAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // 判断是否能进入当前步骤
            if (!originStateData.containsKey("checkPasswordBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 判断用户信息
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserFederationAlipayCheckQuestionResponseData data = new UserFederationAlipayCheckQuestionResponseData();
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // 判断一级问题或者二级问题是否正确
        boolean valid = false;
        // Matching is exact and case-sensitive on both parts. For example, stored pairs (Q1, a)
        // and (Q2, b) accept (Q2, b), but not (Q2, a) or (Q1, b).
        if ((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
                || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))) {
            valid = true;
        }
        if (valid) {
            // 安全问题验证成功，进入下一步
            stateData.put("userId", userId);
            stateData.put("step", step);
            // bindAlipay accepts this flag as one of its qualifying checks.
            stateData.put("checkQuestionBindAlipay", true);

            // 支付宝联合登陆链接
            String federatedUrl = casServerPrefix + "/federation/federated/" + "alipay";
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            data.setFederatedUrl(federatedUrl);

            responseCode = 0;
            message = "验证成功";
        } else {
            // A wrong answer returns step 2, the stage where the user picks a verification method
            // again.
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionBindAlipay", false);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<UserFederationAlipayCheckQuestionResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    // Step 2.1 alternative using an authenticator token. It computes the current TOTP value from
    // the user's stored secret and compares it with the submitted code, ignoring case. A match
    // sets checkOtpCodeBindAlipay and resets this step's own counter to 0, while a mismatch
    // returns step 2 and tells how many tries remain. No federation URL is returned here.
    @ApiOperation(value = "绑定支付宝 - 2.1 验证OTP令牌", notes = "绑定支付宝 - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationAlipayCheckOtpCode")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkOtpCode"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCode(@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {
        // 判断参数的有效性
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        if (identityAuthCheckPasswordEnabled) {
            if (!originStateData.containsKey("initAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // 判断是否能进入当前步骤
            if (!originStateData.containsKey("checkPasswordBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 错误次数判断
        int errorTimes = 0;
        // This counter is separate from the one for sent codes, so OTP failures and code failures
        // are limited independently.
        if (originStateData.containsKey("errorTimesByCheckOtpCodeBindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCodeBindAlipay")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // 判断用户信息
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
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
        // The secret is passed as stored on the Safety record.
        String otpSecret = safety.getOtpSecret();
        // Only the value for the current moment is generated and compared.
        String totp = TOTPUtils.generate(otpSecret);
        // 判断 otp 验证码是否正确
        if (!code.equalsIgnoreCase(totp)) {
            // 验证码错误
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkOtpCodeBindAlipay", false);
            errorTimes++;
            stateData.put("errorTimesByCheckOtpCodeBindAlipay", errorTimes);

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            // The remaining tries are 3 minus the new count. After the first failure the message
            // says 2 remain, and at the third it switches to the too-many-failures text and the
            // next call throws.
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkOtpCodeBindAlipay", true);
            // A correct token resets this step's counter to 0.
            stateData.put("errorTimesByCheckOtpCodeBindAlipay", 0);

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");

            responseCode = 0;
            message = "验证成功";
        }

        DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    // Final bind step. Once the nonce passes the step gate and belongs to the caller, it exchanges
    // federatedCode for the federated user's id, name and logo. It then deletes an existing
    // binding of that id when its owner no longer exists and writes the binding for this user. A
    // binding whose owner still exists stops the bind with response code 1.
    @ApiOperation(value = "绑定支付宝 - 3 绑定", notes = "绑定支付宝 - 3 绑定", nickname = "personalSecurityCenterUserFederationAlipayBindAlipay")
    @RequestMapping(method = RequestMethod.POST, path = {"/bindAlipay"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipayBindAlipayResponseData> bindAlipay(@RequestBody UserFederationAlipayBindAlipayRequest userFederationAlipayBindAlipayRequest) {
        // 发送权限变更日志
        String logContent = "绑定支付宝";
        // The log is sent before any check, so requests that later fail validation are logged too.
        // The stack frame passed is element 1 of the current thread's trace.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // 判断参数的有效性
        String nonce = userFederationAlipayBindAlipayRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        String federatedCode = userFederationAlipayBindAlipayRequest.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        //判断是否能进入当前步骤
        if (identityAuthCheckPasswordEnabled) {
            // With the password flag on, any one of the password, code, question or OTP flags
            // being true admits the bind. Each clause is true when its flag is missing or not
            // true, and the request fails only when all four are.
            if ((!originStateData.containsKey("checkPasswordBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindAlipay")))) &&
                    (!originStateData.containsKey("checkCodeBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindAlipay")))) &&
                    (!originStateData.containsKey("checkQuestionBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindAlipay")))) &&
                    (!originStateData.containsKey("checkOtpCodeBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeBindAlipay"))))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // With the flag off, a passed password alone does not admit the bind; one of the code,
            // question or OTP flags must be true. checkPassword sets checkCodeBindAlipay itself
            // when it skipped the second stage.
            if ((!originStateData.containsKey("checkCodeBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindAlipay")))) &&
                    (!originStateData.containsKey("checkQuestionBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindAlipay")))) &&
                    (!originStateData.containsKey("checkOtpCodeBindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeBindAlipay"))))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 判断用户信息
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // Step is set on this object only at the end, because the bind responses carry no nonce.
        UserFederationAlipayBindAlipayResponseData data = new UserFederationAlipayBindAlipayResponseData();

        // 获取联合登录的支付宝用户信息
        FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
        // The federated id resolved from federatedCode is the key used below to find an existing
        // binding.
        String federatedId = federatedUserInfo.getFederatedId();
        // The display name is stored as the binding's federated info, and the logo alongside it.
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();

        // The user's uid is stored as userNo next to the id, and both keys are used when checking
        // ownership.
        String userNo = user.getUid();
        Federation federationBinded = federationService.loadByFederatedTypeId("alipay", federatedId);
        // The bind proceeds when no row exists for this federated id, or when the row already
        // belongs to this user by uid or by id. For example, a row with this user's uid but a
        // different id still counts as this user's own.
        if (!(federationBinded == null || userNo.equals(federationBinded.getUserNo()) || userId.equals(federationBinded.getUserId()))) {
            // 该支付宝帐号已绑定其他用户，判断该用户是否仍存在
            User userById = userService.getUser(federationBinded.getUserId());
            User userByUid = userService.findUserByUid(federationBinded.getUserNo());
            if (userById != null || userByUid != null) { // 如果数据不同步，同时用户还存在，不能绑定，防止数据错乱
                data.setStep(1);
                data.setMessage("绑定失败，该支付宝帐号已经绑定了其他用户");
                DefaultApiResponse<UserFederationAlipayBindAlipayResponseData> response = new DefaultApiResponse<>(1, "绑定失败", data);
                return response;
            }
            // This delete runs only when the other owner cannot be found either way. It removes
            // the leftover row before the new one is written.
            federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
        }
        // The last two arguments are passed as null.
        federationService.bind(userId, userNo, "alipay", federatedId, federatedInfo, federatedLogo, null, null);
        // Step 0 marks the end of the flow.
        data.setStep(0);
        data.setMessage("绑定成功");
        DefaultApiResponse<UserFederationAlipayBindAlipayResponseData> response = new DefaultApiResponse<>(0, "绑定成功", data);
        return response;
    }

    // Starts the unbind flow like initAlipay but without a federation name or URL. It seeds user
    // id, step 1 and initUnbindAlipay, and returns the same two switches.
    @ApiOperation(value = "解绑支付宝 - 0 初始化", notes = "解绑支付宝 - 0 初始化", nickname = "personalSecurityCenterUserFederationAlipayInitUnbindAlipay")
    @RequestMapping(method = RequestMethod.GET, path = {"/initUnbindAlipay"})
    public DefaultApiResponse<UserFederationAlipayInitUnbindAlipayResponseData> initUnbindAlipay() {
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();

        // 初始化流程状态
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        // Every unbind step checks Unbind-suffixed keys. A nonce from the bind flow lacks them, so
        // it does not get past the unbind step gates.
        stateData.put("initUnbindAlipay", true);
        String newNonce = NonceUtil.generate(stateData);

        // 返回
        UserFederationAlipayInitUnbindAlipayResponseData data = new UserFederationAlipayInitUnbindAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);
        DefaultApiResponse<UserFederationAlipayInitUnbindAlipayResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    // Unbind counterpart of checkPassword, with its own flags and counter suffixed UnbindAlipay.
    // It chooses step 2 or step 3 by the same rules, but returns no federation URL.
    @ApiOperation(value = "解绑支付宝 - 1 验证用户密码", notes = "解绑支付宝 - 1 验证用户密码", nickname = "personalSecurityCenterUserFederationAlipayCheckPasswordUnbindAlipay")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkPasswordUnbindAlipay"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipayCheckPasswordUnbindAlipayResponseData> checkPasswordUnbindAlipay(@RequestBody UserFederationAlipayCheckPasswordUnbindAlipayRequest request) {
        // 判断参数的有效性
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        //判断是否能进入当前步骤
        if (!originStateData.containsKey("initUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindAlipay")))) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }

        // 错误次数判断
        int errorTimes = 0;
        // The password counter is kept apart from the bind flow's, so failures there do not count
        // here.
        if (originStateData.containsKey("errorTimesCheckPasswordUnbindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordUnbindAlipay")));
        }
        // A stored count of 3 throws before the password is checked, so a fourth attempt is
        // refused even when it is correct.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.check.error");
        }

        // 判断用户信息
        int step = 2;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        // 判断用户密码
        String username = CurrentUserUtil.currentUsername();
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if(securityAccountModel == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        // A mismatch raises the count: a stored 1 becomes 2, and the response sends the client
        // back to step 1.
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(),securityAccountModel)) {
            step = 1;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkPasswordUnbindAlipay", false);
            stateData.put("errorTimesCheckPasswordUnbindAlipay", errorTimes + 1);
            // 密码错误
            String newNonce = NonceUtil.generate(stateData);
            UserFederationAlipayCheckPasswordUnbindAlipayResponseData data = new UserFederationAlipayCheckPasswordUnbindAlipayResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，密码错误");
            DefaultApiResponse<UserFederationAlipayCheckPasswordUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
            return response;
        }

        // 判断验证流程配置
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        if (!identityAuthCheckPasswordEnabled) {
            boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
            // 是否进入身份验证第二步
            if (!verificationEnabled) {
                step = 3;
            }
            if (verificationEnabled) {
                // 是否进入身份验证第二步,如果存在安全问题，邮箱或者安全手机号一个，则进入第二步
                Safety safety = safetyService.getUserSafety(userId);
                // Phone presence is judged on the communicator's resolved value, as in
                // checkPassword.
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
        stateData.put("checkPasswordUnbindAlipay", true);
        // Setting checkCodeUnbindAlipay here lets unbindAlipay accept the nonce when the second
        // stage is skipped.
        if (step == 3) {
            stateData.put("checkCodeUnbindAlipay", true);
        }
        // A correct password resets the unbind password counter to 0.
        stateData.put("errorTimesCheckPasswordUnbindAlipay", 0);

        // 密码正确, 进入下一步
        String newNonce = NonceUtil.generate(stateData);
        UserFederationAlipayCheckPasswordUnbindAlipayResponseData data = new UserFederationAlipayCheckPasswordUnbindAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        data.setSecurityFlowConfig(securityFlowConfig);
        DefaultApiResponse<UserFederationAlipayCheckPasswordUnbindAlipayResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
        return response;
    }

    // Unbind counterpart of sendCode. It writes codeUnbindAlipay and codeUnbindAlipayCreatedAt for
    // checkCodeUnbindAlipay to read. It fills the templates with the unbind operation text and
    // uses the unbind template keys and texts.
    @ApiOperation(value = "解绑支付宝 - 2.0 发送验证码", notes = "解绑支付宝 - 2.0 发送验证码", nickname = "personalSecurityCenterUserFederationAlipaySendCodeUnbindAlipay")
    @RequestMapping(method = RequestMethod.POST, path = {"/sendCodeUnbindAlipay"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> sendCodeUnbindAlipay(@RequestBody UserFederationAlipaySendCodeUnbindAlipayRequest userFederationAlipaySendCodeUnbindAlipayRequest) {
        // 判断参数的有效性
        String nonce = userFederationAlipaySendCodeUnbindAlipayRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        String checkType = userFederationAlipaySendCodeUnbindAlipayRequest.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        //判断是否能进入当前步骤
        if (identityAuthCheckPasswordEnabled) {
            // With the password flag on, the unbind init nonce is enough, and otherwise a passed
            // unbind password check is required.
            if (!originStateData.containsKey("initUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // 判断是否能进入当前步骤
            if (!originStateData.containsKey("checkPasswordUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 错误次数判断
        int errorTimes = 0;
        // checkCodeUnbindAlipay writes this same counter, so three failed checks also stop further
        // sends.
        if (originStateData.containsKey("errorTimesCheckCodeUnbindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindAlipay")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // 判断用户信息
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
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
        Map<String, Object> stateData = originStateData;

        // These entries are written before the throttle test, so a refusal's nonce carries them.
        stateData.put("userId", userId);
        stateData.put("step", step);
        // 检查时间,1分钟校验一次
        long now = System.currentTimeMillis();
        long codeUnbindAlipayCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindAlipayCreatedAt")) {
            codeUnbindAlipayCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindAlipayCreatedAt")));
        }
        // This is the same 60 000 ms window as sendCode, measured from codeUnbindAlipayCreatedAt.
        // A request 59 000 ms after a send is refused.
        if (codeUnbindAlipayCreatedAt > 0 && Math.abs(now - codeUnbindAlipayCreatedAt) < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserFederationAlipaySendCodeUnbindAlipayResponseData data = new UserFederationAlipaySendCodeUnbindAlipayResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // The code is generated before the switch and dropped if the channel is missing or
        // checkType is unsupported.
        String code = CodeUtil.generate(4);
        // 生成并发送验证码
        switch (checkType) {
            case "mobile": {
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // A missing phone leaves the stored send time unchanged, so it does not affect
                    // the throttle.
                    stateData.put("sendCodeUnbindAlipay", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationAlipaySendCodeUnbindAlipayResponseData data = new UserFederationAlipaySendCodeUnbindAlipayResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑支付宝");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // The unbind template key and text are used here, with "解绑支付宝" as the operation
                // value.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationAlipaySendCodeUnbindAlipay, smsTemplateUserFederationAlipaySendCodeUnbindAlipay, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            }
            case "emailAddress": {
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeUnbindAlipay", false);
                    String newNonce = NonceUtil.generate(stateData);
                    UserFederationAlipaySendCodeUnbindAlipayResponseData data = new UserFederationAlipaySendCodeUnbindAlipayResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                Map<String, String> emailTplParams = new HashMap<String, String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑支付宝");
                emailTplParams.put("code", code);
                // The unbind email key and text are used, with the same three values as the bind
                // email.
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationAlipaySendCodeUnbindAlipay, emailTemplateUserFederationAlipaySendCodeUnbindAlipay, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            }
            default:
                // Any other checkType throws before the state gets a code.
                throw new DefaultErrorException(500, "exception.user.federation.alipay.checkType.not.support");
        }
        // 生成响应数据
        stateData.put("sendCodeUnbindAlipay", true);
        // Only a completed send stores the code and its time, which checkCodeUnbindAlipay compares
        // and times.
        stateData.put("codeUnbindAlipay", code);
        stateData.put("codeUnbindAlipayCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        UserFederationAlipaySendCodeUnbindAlipayResponseData data = new UserFederationAlipaySendCodeUnbindAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    // Unbind counterpart of checkCode, with two differences in the returned state. The step stays
    // 3 in every branch, and success resets errorTimesCheckCodeUnbindAlipay to 0. No URL is
    // returned.
    @ApiOperation(value = "解绑支付宝 - 2.1 验证验证码", notes = "解绑支付宝 - 2.1 验证验证码", nickname = "personalSecurityCenterUserFederationAlipayCheckCodeUnbindAlipay")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkCodeUnbindAlipay"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipayCheckCodeUnbindAlipayResponseData> checkCodeUnbindAlipay(@RequestBody UserFederationAlipayCheckCodeUnbindAlipayRequest userSecurityMobileCheckCodeUnbindAlipayRequest) {
        // 判断参数的有效性
        String nonce = userSecurityMobileCheckCodeUnbindAlipayRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        String code = userSecurityMobileCheckCodeUnbindAlipayRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        // This is the same step gate as sendCodeUnbindAlipay.
        if (identityAuthCheckPasswordEnabled) {
            if (!originStateData.containsKey("initUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // 判断是否能进入当前步骤
            if (!originStateData.containsKey("checkPasswordUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 错误次数判断
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimesCheckCodeUnbindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindAlipay")));
        }
        // A stored count of 3 throws here and in sendCodeUnbindAlipay, so only a new unbind flow
        // can go on.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // 判断用户信息
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        int step = 3;
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserFederationAlipayCheckCodeUnbindAlipayResponseData data = new UserFederationAlipayCheckCodeUnbindAlipayResponseData();
        // Read from the entry sendCodeUnbindAlipay writes after a completed send.
        String originCodeUnbindAlipay = String.valueOf(originStateData.get("codeUnbindAlipay"));

        // The comparison ignores case, as in the bind flow.
        if (!code.equalsIgnoreCase(originCodeUnbindAlipay)) {
            // 验证码错误
            stateData.put("userId", userId);
            stateData.put("step", step);

            stateData.put("checkCodeUnbindAlipay", false);
            // A stored 2 becomes 3 and the message switches to the too-many-failures text; the
            // next check or send then throws.
            errorTimes++;
            stateData.put("errorTimesCheckCodeUnbindAlipay", errorTimes);

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            // 校验验证码是否过期
            long originCodeUnbindAlipayCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindAlipayCreatedAt")));
            // Expiry is 300 000 ms. A matching code checked 301 000 ms after sending is refused
            // and counted as a failure.
            if (System.currentTimeMillis() - originCodeUnbindAlipayCreatedAt > 300 * 1000) {
                stateData.put("userId", userId);
                stateData.put("step", step);

                stateData.put("checkCodeUnbindAlipay", false);
                errorTimes++;
                stateData.put("errorTimesCheckCodeUnbindAlipay", errorTimes);

                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            } else {
                // 成功
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindAlipay", true);
                // Success resets the counter, so earlier failures in this flow stop counting once
                // a code is accepted.
                stateData.put("errorTimesCheckCodeUnbindAlipay", 0);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");

                responseCode = 0;
                message = "验证成功";
            }
        }

        DefaultApiResponse<UserFederationAlipayCheckCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }


    // Unbind counterpart of checkQuestion. An exact match on either stored pair sets
    // checkQuestionUnbindAlipay with step 3, and a mismatch returns step 2 with response code 1.
    // No URL is returned.
    @ApiOperation(value = "解绑支付宝 - 2.1 验证安全问题", notes = "解绑支付宝 - 2.1 验证安全问题", nickname = "personalSecurityCenterUserFederationAlipayCheckQuestionUnbindAlipay")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkQuestionUnbindAlipay"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipayCheckQuestionUnbindAlipayResponseData> checkQuestionUnbindAlipay(@RequestBody UserFederationAlipayCheckQuestionUnbindAlipayRequest request) {
        // 判断参数的有效性
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        // This is the same step gate as the other unbind verification steps.
        if (identityAuthCheckPasswordEnabled) {
            if (!originStateData.containsKey("initUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // 判断是否能进入当前步骤
            if (!originStateData.containsKey("checkPasswordUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 判断用户信息
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserFederationAlipayCheckQuestionUnbindAlipayResponseData data = new UserFederationAlipayCheckQuestionUnbindAlipayResponseData();
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // 判断一级问题或者二级问题是否正确
        boolean valid = false;
        // Question text and answer must both match one stored pair exactly and case-sensitively.
        // An answer to the first question paired with the second question's text fails.
        if ((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
                || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))) {
            valid = true;
        }
        if (valid) {
            // 安全问题验证成功，进入下一步
            stateData.put("userId", userId);
            stateData.put("step", step);
            // unbindAlipay accepts this flag as one of its qualifying checks.
            stateData.put("checkQuestionUnbindAlipay", true);

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");

            responseCode = 0;
            message = "验证成功";
        } else {
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionUnbindAlipay", false);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<UserFederationAlipayCheckQuestionUnbindAlipayResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    // Unbind counterpart of checkOtpCode, with its own flag and counter suffixed UnbindAlipay. A
    // mismatch returns step 2 and the tries left, while a match sets checkOtpCodeUnbindAlipay and
    // resets the counter.
    @ApiOperation(value = "解绑支付宝 - 2.1 验证OTP令牌", notes = "解绑支付宝 - 2.1 验证OTP令牌", nickname = "personalSecurityCenterUserFederationAlipayCheckOtpCode")
    @RequestMapping(method = RequestMethod.POST, path = {"/checkOtpCodeUnbindAlipay"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> checkOtpCodeUnbindAlipay(@RequestBody UserFederationSafetyCheckOtpCodeRequest request) {
        // 判断参数的有效性
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }
        if (identityAuthCheckPasswordEnabled) {
            if (!originStateData.containsKey("initUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("initUnbindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // 判断是否能进入当前步骤
            if (!originStateData.containsKey("checkPasswordUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindAlipay")))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 错误次数判断
        int errorTimes = 0;
        // This counter is separate from the sent-code counter of the unbind flow.
        if (originStateData.containsKey("errorTimesByCheckOtpCodeUnbindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCodeUnbindAlipay")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // 判断用户信息
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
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
        // Only the value for the current moment is generated and compared.
        String totp = TOTPUtils.generate(otpSecret);

        // 判断 otp 验证码是否正确
        if (!code.equalsIgnoreCase(totp)) {
            // 验证码错误
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkOtpCodeUnbindAlipay", false);
            errorTimes++;
            stateData.put("errorTimesByCheckOtpCodeUnbindAlipay", errorTimes);

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            // After the second failure the message says 1 try remains. After the third it switches
            // to the too-many-failures text, and the next call throws at the limit check.
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkOtpCodeUnbindAlipay", true);
            // A correct token resets the counter to 0.
            stateData.put("errorTimesByCheckOtpCodeUnbindAlipay", 0);

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");

            responseCode = 0;
            message = "验证成功";
        }

        DefaultApiResponse<UserFederationSafetyCheckOtpCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    // Final unbind step. After a gate of the same form as bindAlipay, it loads this user's
    // "alipay" binding by id and uid and deletes it. A missing binding is reported as success,
    // while a delete that returns false gives response code 1 with step 1.
    @ApiOperation(value = "解绑支付宝 - 3 解绑", notes = "解绑支付宝 - 3 解绑", nickname = "personalSecurityCenterUserFederationAlipayUnbindAlipay")
    @RequestMapping(method = RequestMethod.POST, path = {"/unbindAlipay"}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserFederationAlipayUnbindAlipayResponseData> unbindAlipay(@RequestBody UserFederationAlipayUnbindAlipayRequest request) {
        // 发送权限变更日志
        String logContent = "解除绑定支付宝";
        // The log is sent before any check, so rejected requests are logged as well.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // 判断参数的有效性
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }
        // nonce 校验
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        if (identityAuthCheckPasswordEnabled) {
            // With the password flag on, any one of the password, code, question or OTP unbind
            // flags being true admits the request. It fails only when all four are missing or not
            // true.
            if ((!originStateData.containsKey("checkPasswordUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindAlipay")))) &&
                    (!originStateData.containsKey("checkCodeUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindAlipay")))) &&
                    (!originStateData.containsKey("checkQuestionUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindAlipay")))) &&
                    (!originStateData.containsKey("checkOtpCodeUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeUnbindAlipay"))))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        } else {
            // With the flag off, one of the code, question or OTP unbind flags is required.
            // checkPasswordUnbindAlipay sets the code flag itself when the second stage was
            // skipped.
            if ((!originStateData.containsKey("checkCodeUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindAlipay")))) &&
                    (!originStateData.containsKey("checkQuestionUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindAlipay")))) &&
                    (!originStateData.containsKey("checkOtpCodeUnbindAlipay") || !Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCodeUnbindAlipay"))))) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
            }
        }

        // 判断用户信息
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        int responseCode = 0;
        String message = null;
        UserFederationAlipayUnbindAlipayResponseData data = new UserFederationAlipayUnbindAlipayResponseData();

        // 判断是否已经绑定
        Federation federation = federationService.load(user.getId(), user.getUid(), "alipay");
        // No binding counts as already unbound. Repeating the call after a success therefore still
        // answers success.
        if (federation == null) {
            // 视为解绑成功
            data.setMessage("解绑成功");
            data.setStep(0);

            responseCode = 0;
            message = "解绑成功";
        } else {
            // 删除联合登陆表中的数据
            boolean ret = federationService.deleteByFederatedTypeUserId("alipay", user.getId(), user.getUid(), federation.getFederatedId());
            // The delete is scoped by type, both user keys and the federated id taken from the
            // loaded row. A false result leaves the binding in place and asks the client to start
            // again at step 1.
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

        DefaultApiResponse<UserFederationAlipayUnbindAlipayResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    // Used only by bindAlipay to resolve federatedCode into the federated user's data.
    @Autowired
    private FederatedService federatedService;

}
