/*
 * Runs two chains of REST endpoints for the signed-in app user: one links a DingTalk account to
 * the profile, and the other removes that link. The client must call each chain's endpoints in
 * order. State passes between calls through a nonce. Each endpoint verifies the nonce it receives
 * with NonceUtil, reads the state map that came back (user id, step, success flags, failure
 * counters, the sent code and when it was sent), updates that same map, and returns a newly
 * generated nonce. The bind chain is init, password check, then either send-code plus check-code
 * or check-question, and finally bindDingtalk. That last call turns a DingTalk authorization code
 * into a FederatedUserInfo and stores the link through FederationService. The unbind chain follows
 * the same steps and ends by deleting the stored link. Flags set by one step are what the next
 * step checks, and each check step keeps its own failure counter that blocks further tries once it
 * reaches 3.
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
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkBindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkCheckCodeUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkCheckPasswordUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkCheckQuestionUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkSendCodeUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk.AppUserFederationDingtalkUnbindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkBindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkCheckPasswordUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkCheckQuestionUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkInitDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkInitUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data.AppUserFederationDingtalkUnbindDingtalkResponseData;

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

@Api(value = "v2-app-user-federation-dingtalk", tags = "v2-app-user-federation-dingtalk", description = "保护接口 - 用户的联合登录信息 - 钉钉（APP适用）")
@RestController
@RequestMapping("/api/v2/app/user/federation/dingtalk")
public class V2AppUserFederationDingtalkController {

    /**
     * Used to reload the User for the current id. A null result stops a step with user.not.exist.
     * The loaded user also supplies the display name for the code templates and the uid stored on
     * federation records.
     */
    @Autowired
    private UserService userService;

    /**
     * Supplies the Safety record (secure phone, secure email, and the two question/answer pairs).
     * The password checks use it to decide which extra methods exist, the send-code steps use it
     * to pick a destination, and the question steps compare answers against it.
     */
    @Autowired
    private SafetyService safetyService;

    /**
     * Reads, creates and deletes the stored DingTalk link records. It is called only by the two
     * final endpoints, bindDingtalk and unbindDingtalk.
     */
    @Autowired
    private FederationService federationService;

    /**
     * Turns the nonce returned by FederatedUtils.federatedCallback into the DingTalk user's id,
     * name and logo inside bindDingtalk.
     */
    @Autowired
    private FederatedService federatedService;

    /**
     * Loads the account by username and checks the submitted password against the stored value.
     * Both password-check endpoints use it.
     */
    @Autowired
    private SecurityAccountService securityAccountService;

    /**
     * Supplies the SecurityFlowConfig whose verification switch decides whether, after the
     * password, the chain goes to step 2 (extra verification) or straight to step 3.
     */
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    /**
     * Fallback text for the bind email. Its {name} and {code} placeholders are filled from
     * emailTplParams. Both this text and the key string below are handed to
     * TemplateUtil.replaceParams.
     */
    @Value("${email.template.userFederationDingtalkSendCode:{name}：您正在绑定钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationDingtalkSendCode;
    /**
     * Same as the bind email text, but used when the unbind chain sends its code by email.
     */
    @Value("${email.template.userFederationDingtalkSendCodeUnbindDingtalk:{name}：您正在解绑钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationDingtalkSendCodeUnbindDingtalk;

    /**
     * Fallback text for the bind SMS. It starts with {prefix}, which is filled from smsPrefix,
     * followed by {name} and {code}.
     */
    @Value("${sms.template.userFederationDingtalkSendCode:{prefix}{name}：您正在绑定钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationDingtalkSendCode;
    /**
     * Unbind version of the SMS fallback text. It takes the same placeholders as the bind SMS.
     */
    @Value("${sms.template.userFederationDingtalkSendCodeUnbindDingtalk:{prefix}{name}：您正在解绑钉钉，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationDingtalkSendCodeUnbindDingtalk;
    private String emailTemplateCodeUserFederationDingtalkSendCode = "email.template.userFederationDingtalkSendCode";
    private String emailTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk = "email.template.userFederationDingtalkSendCodeUnbindDingtalk";
    private String smsTemplateCodeUserFederationDingtalkSendCode = "sms.template.userFederationDingtalkSendCode";
    private String smsTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk = "sms.template.userFederationDingtalkSendCodeUnbindDingtalk";

    /**
     * The default after the colon is empty, so with no property set the prefix is an empty string
     * and the SMS text begins directly with the user's name. Only the SMS parameter maps use this
     * value.
     */
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    /**
     * Writes the audit entry at the very start of bindDingtalk and unbindDingtalk. This happens
     * before any parameter or nonce check, so even requests that are then rejected get logged.
     */
    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * Starts the bind chain. It takes no input and returns a nonce whose state holds the current
     * user id, step 1 and the initDingtalk flag. checkPassword requires that flag before it will
     * run.
     */
    @ApiOperation(value = "绑定钉钉 - 0 初始化",
                  notes = "绑定钉钉 - 0 初始化",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkInitDingtalk")
    @RequestMapping(method = RequestMethod.GET, path = "/initDingtalk")
    public DefaultApiResponse<AppUserFederationDingtalkInitDingtalkResponseData> initDingtalk() {

        // The step value goes both into the state and into the response, telling the client which
        // screen to show next. Later endpoints overwrite "step" in the state on every call.
        final int step = 1; // 第 1 步：绑定钉钉 - 0 初始化

        // The user id is locked into the nonce here. Every later bind step compares it as text
        // with the session user and throws userId.error if the two differ.
        String userId = CurrentUserUtil.currentUserId();

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);

        // 绑定钉钉初始化，标识
        stateData.put("initDingtalk", true);

        // The whole stateData map travels inside this nonce. The client has to send it back in the
        // checkPassword request body.
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationDingtalkInitDingtalkResponseData data = new AppUserFederationDingtalkInitDingtalkResponseData();
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("初始化成功");
        // Tells the client whether SMS can be addressed by username. The same toolkit decides the
        // SMS destination in sendCode, so the client can word its mobile option to match.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        // Code 0 means success. Elsewhere in this controller, 1 means a recoverable failure that
        // still carries a new nonce, and hard errors are thrown as DefaultErrorException with a
        // message key.
        DefaultApiResponse<AppUserFederationDingtalkInitDingtalkResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    /**
     * Bind step 1. It checks the account password and then decides the route: step 2 when at least
     * one extra method (phone, email or questions) exists and verification is on, otherwise step
     * 3, which goes straight to bindDingtalk.
     */
    @ApiOperation(value = "绑定钉钉 - 1 验证用户密码",
                  notes = "绑定钉钉 - 1 验证用户密码",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkCheckPassword")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/checkPassword",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkCheckPasswordResponseData> checkPassword(@RequestBody AppUserFederationDingtalkCheckPasswordRequest request) {

        // Empty or missing inputs are rejected before the nonce is decoded, so these failures
        // never touch any counter.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        // The map starts empty. The checks below read the state from it, so they rely on verify
        // filling it with the data packed into the nonce.
        Map<String, Object> originStateData = new HashMap<>();

        // A nonce that fails verification stops the call with nonce.error, and no new nonce is
        // issued. The client must start again from initDingtalk.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // Boolean.valueOf(String.valueOf(x)) treats a Boolean true or the text "true" (in any
        // case) as set. A missing key, null or any other value counts as false and raises
        // step.error.
        if (!(originStateData.containsKey("initDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("initDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // 验证错误次数，判断是否过多
        int errorTimes = originStateData.containsKey("errorTimesCheckPasswordBindDingtalk") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordBindDingtalk"))) : 0;
        // The counter is read as text and parsed, and a missing key means 0. After three wrong
        // passwords, any nonce carrying that count is refused here. Only initDingtalk produces a
        // fresh map without the counter.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.check.error"); // 业务异常
        }

        // Step 2 is the default for the success path. The configuration and the user's Safety data
        // below may raise it to 3.
        int step = 2; // 第 2 步：所有的联合登录验证。默认，绑定钉钉 - 验证用户密码，强制进行联合登录的验证码验证

        // The nonce state stores the user id, and it is compared as text with the session user. A
        // missing key becomes "null" before the comparison.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }

        // The account is looked up by the session username rather than by id. A missing account
        // raises user.not.exist before any password comparison.
        String username = CurrentUserUtil.currentUsername();
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // stateData and originStateData are the same map. Every put below changes it in place, so
        // keys from earlier steps are carried into the new nonce.
        Map<String, Object> stateData = originStateData; // 复用旧数据集合

        // The raw password, the stored password and the whole account model all go to the service,
        // which returns whether they match.
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
            // 重新设置 step 步骤
            step = 1;

            // On a wrong password, step goes back to 1 and the counter grows by one. For example,
            // with 2 recorded failures this writes 3, and the next call on the returned nonce
            // throws check.error at the gate above.
            stateData.put("userId", userId);
            stateData.put("step", step);

            // 绑定钉钉，验证密码，标识失败
            stateData.put("checkPasswordBindDingtalk", false);
            // 绑定钉钉，验证密码，累积记录错误次数
            stateData.put("errorTimesCheckPasswordBindDingtalk", errorTimes + 1);

            // The failure is reported with response code 1 and a new nonce rather than an
            // exception, so the client can retry on the returned nonce while the counter is below
            // 3.
            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationDingtalkCheckPasswordResponseData data = new AppUserFederationDingtalkCheckPasswordResponseData();
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证失败，密码错误");

            DefaultApiResponse<AppUserFederationDingtalkCheckPasswordResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
            return response;
        }

        // 默认：所有的联合登录验证必须进行
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        // When the global verification switch is off, the code, question and channel checks are
        // all skipped and the user goes to step 3 directly.
        boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
        if (!verificationEnabled) {
            // 全局的认证，有效性开关（未启用）
            step = 3;
        }
        // With verification on, the user's Safety record decides the route. If at least one of
        // phone, email or both questions is present, step stays 2.
        if (verificationEnabled) {
            // 全局的认证，有效性开关（已启用）

            Safety safety = safetyService.getUserSafety(userId);
            // The phone counts as bound when the toolkit returns a non-blank destination for the
            // secure phone and username. sendCode uses the same call to choose where the SMS goes.
            boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
            boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
            // Question verification counts as available only when both question 1 and question 2
            // are non-blank. The answers are not looked at here.
            boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
            // Example: no phone, a blank email and only question 1 set gives all three flags
            // false, so step becomes 3.
            if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                // 安全手机、安全邮箱、安全问题，都没有所配置，则跳过后续验证方式
                step = 3;
            }
        }

        // Reached only after a correct password. The success flag written next is the gate that
        // sendCode, checkCode and checkQuestion all check.
        stateData.put("userId", userId);
        stateData.put("step", step);

        // 绑定钉钉，验证密码，标识成功
        stateData.put("checkPasswordBindDingtalk", true);
        // 绑定钉钉，验证密码，跳过其他验证的，直接标识验证码验证成功（用于跳过 checkCode 接口的逻辑）
        if (step == 3) {
            // On the step 3 route this flag is set directly. It is one of the two flags
            // bindDingtalk accepts, so the client can call bindDingtalk without any code or
            // question step.
            stateData.put("checkCodeBindDingtalk", true);
        }
        // 绑定钉钉，验证密码，清零错误次数
        stateData.put("errorTimesCheckPasswordBindDingtalk", 0);

        // The password counter is reset to 0 in this new nonce.
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationDingtalkCheckPasswordResponseData data = new AppUserFederationDingtalkCheckPasswordResponseData();
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("验证成功");
        // The configuration is returned so the client can show which verification methods to offer
        // at step 2.
        data.setSecurityFlowConfig(securityFlowConfig);

        DefaultApiResponse<AppUserFederationDingtalkCheckPasswordResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
        return response;
    }

    /**
     * Bind step 2.0. It generates a 4-character code and sends it to the secure phone or email
     * chosen by checkType. It allows one send per 60 seconds and stores the code and its send time
     * in the state for checkCode.
     */
    @ApiOperation(value = "绑定钉钉 - 2.0 发送验证码",
                  notes = "绑定钉钉 - 2.0 发送验证码",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkSendCode")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/sendCode",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> sendCode(@RequestBody AppUserFederationDingtalkSendCodeRequest request) {

        // The nonce is required before anything else; an empty or missing one is rejected as a
        // parameter error.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        // checkType is required. Of the non-empty values, only "mobile" and "emailAddress" are
        // handled by the switch below, and any other value throws checkType.not.support.
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // Sending a code requires a successful password check in this chain, shown by the
        // checkPasswordBindDingtalk flag.
        if (!(originStateData.containsKey("checkPasswordBindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // 验证错误次数，判断是否过多
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindDingtalk") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindDingtalk"))) : 0;
        // This step reads the check-code counter. Once checkCode has recorded three failures,
        // asking for a new code is refused as well, with code.error.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error"); // 业务异常
        }

        // The step value is fixed for every response from this endpoint, whether sending
        // succeeded, was throttled or had no destination.
        final int step = 1; // 第 1 步：绑定钉钉 - 1 验证用户密码

        // As in every step of the chain, the session user must be the user recorded in the nonce.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }

        // The User supplies the name for the message templates. Safety supplies the phone and
        // email destinations, and a missing Safety record raises safety.not.exist.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Map<String, Object> stateData = originStateData; // 复用旧数据集合

        // userId and step are written before the throttle check, so even a throttled or failed
        // response carries them in its new nonce.
        stateData.put("userId", userId);
        stateData.put("step", step);

        // The timestamp defaults to -1 when no code has been sent yet. The > 0 test then lets the
        // first send through.
        long now = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeBindDingtalkCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindDingtalkCreatedAt")));
        }
        // Example: previous code at 1,000,000 ms and now 1,045,000 ms gives a gap of 45,000, which
        // is under 60,000, so the send is refused. At 1,061,000 it would go through. Math.abs also
        // rejects a stored time ahead of now.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60000) {
            // 验证码发送频繁

            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationDingtalkSendCodeResponseData data = new AppUserFederationDingtalkSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // The code is generated before the switch. If a branch returns early, the code is never
        // stored and is dropped.
        String code = CodeUtil.generate(4);

        // A switch on a String compares with equals, so the match is case-sensitive: "Mobile"
        // falls into the default branch.
        switch (checkType) {
            case "mobile": {
                // The SMS destination comes from the toolkit, given the secure phone and the
                // session username, rather than from the phone field alone.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                // With no destination, sendCodeBindDingtalk is marked false and a code 1 response
                // is returned. The state gets no new code or timestamp, so the throttle does not
                // start.
                if (StringUtils.isEmpty(securePhone)) {
                    // 安全手机没有配置

                    stateData.put("sendCodeBindDingtalk", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationDingtalkSendCodeResponseData data = new AppUserFederationDingtalkSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);

                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // The SMS parameters are prefix, name, operation, code and username. The default
                // template uses only prefix, name and code, and the other two are there for a
                // configured template.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定钉钉");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // "sms-template" is passed together with the key and the injected text, and the
                // parameter map fills the placeholders.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationDingtalkSendCode, smsTemplateUserFederationDingtalkSendCode, smsTplParams);
                // The SMS goes out through CommunicateUtil with a fixed subject. Any exception
                // thrown here leaves the code unstored.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
            } break;
            case "emailAddress": {
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    // 安全邮箱没有配置

                    stateData.put("sendCodeBindDingtalk", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationDingtalkSendCodeResponseData data = new AppUserFederationDingtalkSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);

                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                // The email parameters have no prefix or username entry, unlike the SMS map.
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定钉钉");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationDingtalkSendCode, emailTemplateUserFederationDingtalkSendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
            } break;
            // An unsupported checkType throws without producing a new nonce, so the client carries
            // on with the nonce it already holds.
            default: {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.checkType.not.support"); // 业务异常
            }
        }

        // The code and its send time are stored only after the send call returns. checkCode
        // compares the submitted code against codeBindDingtalk and measures its age from
        // codeBindDingtalkCreatedAt.
        stateData.put("sendCodeBindDingtalk", true);
        stateData.put("codeBindDingtalk", code);
        // A fresh time is taken after sending, so the time spent sending does not count against
        // the 5-minute validity window in checkCode.
        stateData.put("codeBindDingtalkCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationDingtalkSendCodeResponseData data = new AppUserFederationDingtalkSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationDingtalkSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    /**
     * Bind step 2.1 by code. It compares the submitted code with the one stored by sendCode and
     * enforces the 5-minute lifetime. On success it asks FederatedUtils for a DingTalk
     * authorization and returns it to the client.
     */
    @ApiOperation(value = "绑定钉钉 - 2.1 验证验证码",
                  notes = "绑定钉钉 - 2.1 验证验证码",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkCheckCode")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/checkCode",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkCheckCodeResponseData> checkCode(@RequestBody AppUserFederationDingtalkCheckCodeRequest request) {

        // Both the nonce and the submitted code must be present, or the call is rejected as a
        // parameter error.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // The gate is the password flag, not sendCodeBindDingtalk, so this endpoint checks against
        // whatever code the state already holds.
        if (!(originStateData.containsKey("checkPasswordBindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // 验证错误次数，判断是否过多
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeBindDingtalk") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindDingtalk"))) : 0;
        // This counter is shared with sendCode. Once it reaches 3, both code endpoints throw
        // code.error for any nonce carrying it.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error"); // 业务异常
        }

        // The step is 2 on success and is reset to 1 in both failure branches.
        int step = 2; // 第 2 步：绑定钉钉 - 2 验证验证码

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData; // 复用旧数据集合

        int responseCode = 0;
        String message = null;
        AppUserFederationDingtalkCheckCodeResponseData data = new AppUserFederationDingtalkCheckCodeResponseData();

        // The stored code is read as text and compared ignoring case, so "ab12" matches "AB12".
        String originCode = String.valueOf(originStateData.get("codeBindDingtalk"));
        if (!code.equalsIgnoreCase(originCode)) {
            // 重新设置 step 步骤
            step = 1;

            // A wrong code sends the client back to step 1 and marks checkCodeBindDingtalk false,
            // so bindDingtalk rejects this nonce.
            stateData.put("userId", userId);
            stateData.put("step", step);

            // 绑定钉钉，验证验证码，标识失败
            stateData.put("checkCodeBindDingtalk", false);

            // Example: a count of 1 becomes 2 with message "code wrong". From 2 it becomes 3, the
            // message switches to "too many failures", and the next code call fails at the gate.
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesCheckCodeBindDingtalk", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";

        } else {

            // Reached only when the code matched. Its timestamp was stored alongside it by
            // sendCode, so the key is present here.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindDingtalkCreatedAt")));
            // 300,000 ms is 5 minutes. A code sent at 1,000,000 is still accepted at 1,300,000 and
            // expired at 1,300,001. A correct but expired code counts as a failure and raises the
            // counter.
            if (System.currentTimeMillis() - originCodeCreatedAt > (300000)) {
                // 重新设置 step 步骤
                step = 1;

                stateData.put("userId", userId);
                stateData.put("step", step);

                // 绑定钉钉，验证验证码，标识失败
                stateData.put("checkCodeBindDingtalk", false);

                errorTimes = errorTimes + 1;
                stateData.put("errorTimesCheckCodeBindDingtalk", errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);

                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";

            } else {

                // FederatedUtils prepares a "dingtalkmobile" authorization and returns a map that
                // is read for nonce, callbackUri and authzInfo. A null result throws
                // federated.error with no new nonce.
                Map<String, Object> federated = FederatedUtils.federated("dingtalkmobile");
                if (federated == null) {
                    throw new DefaultErrorException(500, "exception.user.federation.dingtalk.federated.error");
                }

                // On success the user id and step 2 are written back. The flag set next is one of
                // the two flags bindDingtalk accepts.
                stateData.put("userId", userId);
                stateData.put("step", step);

                // 绑定钉钉，验证验证码，标识成功
                stateData.put("checkCodeBindDingtalk", true);
                // The federated nonce and callback URI are kept in the state. bindDingtalk passes
                // federatedNonce back to FederatedUtils.federatedCallback together with the
                // client's federatedCode.
                stateData.put("federatedNonce", federated.get("nonce"));
                stateData.put("callbackUri", federated.get("callbackUri"));

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);

                data.setMessage("验证成功");

                // authzInfo is sent to the client as text. The client then needs a federatedCode,
                // which bindDingtalk requires in its request body.
                data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));

                responseCode = 0;
                message = "验证成功";

            }

        }

        // All three branches fill data, responseCode and message. This single exit wraps them: 1
        // for the wrong or expired cases, 0 for success.
        DefaultApiResponse<AppUserFederationDingtalkCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * Bind step 2.1 by security question. The submitted question text and answer must exactly
     * match one of the two stored pairs. On success it starts the DingTalk authorization and moves
     * the client to step 3.
     */
    @ApiOperation(value = "绑定钉钉 - 2.1 验证安全问题",
                  notes = "绑定钉钉 - 2.1 验证安全问题",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkCheckQuestion")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/checkQuestion",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkCheckQuestionResponseData> checkQuestion(@RequestBody AppUserFederationDingtalkCheckQuestionRequest request) {

        String nonce = request.getNonce();
        // isBlank also rejects whitespace-only values, so "  " fails here, while the other
        // endpoints only reject empty strings.
        if(StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        String question = request.getQuestion();
        String answer = request.getAnswer();
        if(StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // Like checkCode, this step needs only a successful password check in the state; no code
        // step is required.
        if (!(originStateData.containsKey("checkPasswordBindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // 验证错误次数，判断是否过多
        int errorTimes = originStateData.containsKey("errorTimesCheckQuestionBindDingtalk") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckQuestionBindDingtalk"))) : 0;
        // The question step has its own counter, separate from the code counter. Failed questions
        // do not block the code route, and failed codes do not block this one.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.check.error"); // 业务异常
        }

        // Step 3 is the success value. A wrong answer lowers it to 2 so the client returns to
        // choosing a method.
        int step = 3; // 第 3 步：固定，直接跳至步骤 3

        // As in the other steps, the session user has to be the user recorded in the nonce.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData; // 复用旧数据集合

        int responseCode = 0;
        String message = null;
        AppUserFederationDingtalkCheckQuestionResponseData data = new AppUserFederationDingtalkCheckQuestionResponseData();

        // The stored questions and answers come from the user's Safety record, and a missing
        // record raises safety.not.exist.
        Safety safety = safetyService.getUserSafety(userId);
        if(safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // Either pair may match. For example, a question equal to stored question 2 with the
        // answer equal to stored answer 2 passes whatever question 1 holds. The comparison is
        // exact, including case and spaces.
        if ((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
                || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))) {
            // 问答一致

            Map<String, Object> federated = FederatedUtils.federated("dingtalkmobile");
            if (federated == null) {
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.federated.error");
            }

            // On success the question flag is set and its counter reset. checkQuestionBindDingtalk
            // is the second flag bindDingtalk accepts.
            stateData.put("userId", userId);
            stateData.put("step", step);

            // 绑定钉钉，验证安全问题，标识成功
            stateData.put("checkQuestionBindDingtalk", true);
            // 绑定钉钉，验证安全问题，清零错误次数
            stateData.put("errorTimesCheckQuestionBindDingtalk", 0);
            // These are the same federated keys checkCode stores. bindDingtalk reads
            // federatedNonce whichever route reached it.
            stateData.put("federatedNonce", federated.get("nonce"));
            stateData.put("callbackUri", federated.get("callbackUri"));

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证成功");

            // The authorization info reaches the client the same way as in checkCode.
            data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));

            responseCode = 0;
            message = "验证成功";

        } else {
            // 问答不一致

            // 重新设置 step 步骤
            step = 2;

            // A wrong answer returns the client to step 2 and adds one to the question counter.
            // Unlike checkCode, the message stays the same when the count reaches 3, and the next
            // call is refused at the gate.
            stateData.put("userId", userId);
            stateData.put("step", step);

            // 绑定钉钉，验证安全问题，标识失败
            stateData.put("checkQuestionBindDingtalk", false);
            // 绑定钉钉，验证安全问题，累积记录错误次数
            stateData.put("errorTimesCheckQuestionBindDingtalk", errorTimes + 1);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";

        }

        // responseCode and message were set in the branch taken: 0 for a matching pair, 1 for a
        // mismatch.
        DefaultApiResponse<AppUserFederationDingtalkCheckQuestionResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * Bind step 3. It turns the client's DingTalk authorization code into the DingTalk user's
     * identity, clears a stale record that points to users who no longer exist, and stores the
     * link for the current user.
     */
    @ApiOperation(value = "绑定钉钉 - 3 绑定",
                  notes = "绑定钉钉 - 3 绑定",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkBindDingtalk")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/bindDingtalk",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkBindDingtalkResponseData> bindDingtalk(@RequestBody AppUserFederationDingtalkBindDingtalkRequest request) {

        String logContent = "绑定钉钉";
        // Element 1 of the current thread's stack trace is this method's own frame, and it goes to
        // the audit log as the call site. The log is written before any validation.
        authxLogCallback.sendAuthxLog(
                Level.GENERAL.name(),
                logContent,
                OperateType.UPDATE.name(),
                DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1],
                null,
                null
        );

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        // federatedCode is the code the client obtained after using authzInfo, and it is required.
        String federatedCode = request.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // The call goes ahead if either flag is true: the code flag (set by checkCode, or by
        // checkPassword on the step 3 route) or the question flag from checkQuestion.
        if (!(originStateData.containsKey("checkCodeBindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindDingtalk"))))
                && !(originStateData.containsKey("checkQuestionBindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // As in every step of the chain, the session user has to be the user recorded in the
        // nonce.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }
        // The loaded user supplies the uid (userNo) stored on the federation record alongside the
        // id.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        AppUserFederationDingtalkBindDingtalkResponseData data = new AppUserFederationDingtalkBindDingtalkResponseData();

        // The federated nonce saved in the state and the client's code are sent together. The
        // nonce is turned to text, so a missing key arrives as "null".
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
        parameters.put("code", federatedCode);
        // A null callback result throws federatedCallback.error. No link has been written at that
        // point.
        Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("dingtalkmobile", parameters);
        if (federatedCallback == null) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.federatedCallback.error");
        }

        // The nonce returned by the callback, not the earlier federated nonce, is what the service
        // uses to look up the DingTalk user details.
        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));

        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();

        String userNo = user.getUid(); // 用户的唯一编号
        // Looks for a link that already exists for this DingTalk id, whichever local user it
        // belongs to.
        Federation federationBinded = federationService.loadByFederatedTypeId("dingtalk", federatedId); // 查询该钉钉用户标识已存在的联合登录关联记录
        if (federationBinded != null) {
            // 已经存在指定联合登录平台，以及指定用户标识

            if ((!userNo.equals(federationBinded.getUserNo())) && (!userId.equals(federationBinded.getUserId()))) {
                // 用户标识与当前用户不同

                User userById = userService.getUser(federationBinded.getUserId());
                // A conflict is considered only when the record matches neither the current uid
                // nor the current id. If either matches, control falls through and bind is called
                // again for this user.
                User userByUid = userService.findUserByUid(federationBinded.getUserNo());

                // If either referenced user still exists, the call is refused with code 1 and step
                // 1. Otherwise the stale record is deleted before the new bind. Note that this
                // refusal returns no nonce.
                if (userById != null || userByUid != null) {
                    // 此钉钉标识的用户记录还存在

                    data.setStep(1);
                    data.setMessage("绑定失败，该钉钉帐号已经绑定了其他用户");

                    DefaultApiResponse<AppUserFederationDingtalkBindDingtalkResponseData> response = new DefaultApiResponse<>(1, "绑定失败", data);
                    return response;

                } else {
                    // 无效的用户标识，进行删除后，再执行绑定

                    federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());

                }
            }
        }
        // 绑定联合登录的记录
        federationService.bind(
                userId,
                userNo,
                "dingtalk", federatedId,
                federatedInfo, federatedLogo,
                null, null
        );

        // Step 0 with code 0 marks the chain as finished. No new nonce is issued, so a further
        // bind needs a new initDingtalk.
        data.setStep(0);
        data.setMessage("绑定成功");

        DefaultApiResponse<AppUserFederationDingtalkBindDingtalkResponseData> response = new DefaultApiResponse<>(0, "绑定成功", data);
        return response;
    }

    /**
     * Starts the unbind chain. It issues a nonce holding the user id, step 1 and the
     * initUnbindDingtalk flag, which checkPasswordUnbindDingtalk requires.
     */
    @ApiOperation(value = "解绑钉钉 - 0 初始化",
                  notes = "解绑钉钉 - 0 初始化",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkInitUnbindDingtalk")
    @RequestMapping(method = RequestMethod.GET, path = "/initUnbindDingtalk")
    public DefaultApiResponse<AppUserFederationDingtalkInitUnbindDingtalkResponseData> initUnbindDingtalk() {

        // The unbind chain uses the same step numbering as the bind chain, starting here at step
        // 1.
        final int step = 1; // 第 1 步：解绑钉钉 - 0 初始化

        String userId = CurrentUserUtil.currentUserId();

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);

        // 解绑钉钉初始化，标识
        stateData.put("initUnbindDingtalk", true);

        // The nonce carries only the unbind flag, so a nonce from the bind chain fails the unbind
        // gates and the reverse also holds.
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationDingtalkInitUnbindDingtalkResponseData data = new AppUserFederationDingtalkInitUnbindDingtalkResponseData();
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("初始化成功");
        // Reports the same SMS-by-username switch as initDingtalk, so the client can offer the
        // mobile option correctly.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<AppUserFederationDingtalkInitUnbindDingtalkResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    /**
     * Unbind step 1. It repeats checkPassword's logic but uses the Unbind keys, so its flags and
     * counters never mix with a bind chain.
     */
    @ApiOperation(value = "解绑钉钉 - 1 验证用户密码",
                  notes = "解绑钉钉 - 1 验证用户密码",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkCheckPasswordUnbindDingtalk")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/checkPasswordUnbindDingtalk",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkCheckPasswordUnbindDingtalkResponseData> checkPasswordUnbindDingtalk(@RequestBody AppUserFederationDingtalkCheckPasswordUnbindDingtalkRequest request) {

        // An empty or missing nonce or password is rejected before decoding, as in checkPassword.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        String password = request.getPassword();
        if (password == null || password.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // Requires the unbind init flag. A nonce made by initDingtalk lacks this flag and raises
        // step.error.
        if (!(originStateData.containsKey("initUnbindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // 验证错误次数，判断是否过多
        int errorTimes = originStateData.containsKey("errorTimesCheckPasswordUnbindDingtalk") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordUnbindDingtalk"))) : 0;
        // The unbind password counter blocks the call after three wrong passwords, in the same way
        // as the bind counter.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.check.error"); // 业务异常
        }

        int step = 2; // 第 2 步：所有的联合登录验证。默认，解绑钉钉 - 验证用户密码，强制进行联合登录的验证码验证

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        // As in the bind chain, the session user has to match the user id recorded in the nonce.
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }

        String username = CurrentUserUtil.currentUsername();
        // The account is looked up by session username, and a null result raises user.not.exist.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData; // 复用旧数据集合

        // A wrong password sets step 1, marks the flag false, adds one to the counter and returns
        // code 1 with a new nonce.
        if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
            // 重新设置 step 步骤
            step = 1;

            stateData.put("userId", userId);
            stateData.put("step", step);

            // 解绑钉钉，验证密码，标识失败
            stateData.put("checkPasswordUnbindDingtalk", false);
            // 解绑钉钉，验证密码，累积记录错误次数
            stateData.put("errorTimesCheckPasswordUnbindDingtalk", errorTimes + 1);

            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationDingtalkCheckPasswordUnbindDingtalkResponseData data = new AppUserFederationDingtalkCheckPasswordUnbindDingtalkResponseData();
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证失败，密码错误");

            DefaultApiResponse<AppUserFederationDingtalkCheckPasswordUnbindDingtalkResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
            return response;
        }

        // 默认：所有的联合登录验证必须进行
        SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
        // When the global switch is off, step becomes 3 and the code and question steps are
        // skipped.
        boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
        if (!verificationEnabled) {
            // 全局的认证，有效性开关（未启用）
            step = 3;
        }
        if (verificationEnabled) {
            // 全局的认证，有效性开关（已启用）

            Safety safety = safetyService.getUserSafety(userId);
            // Phone, email and questions count as available under the same rules as in
            // checkPassword.
            boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
            boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
            boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
            // With none of phone, email or both questions available, step becomes 3.
            if (!mobileBinded && !emailAddressBinded && !questionBinded) {
                // 安全手机、安全邮箱、安全问题，都没有所配置，则跳过后续验证方式
                step = 3;
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);

        // 解绑钉钉，验证密码，标识成功
        stateData.put("checkPasswordUnbindDingtalk", true);
        // 解绑钉钉，验证密码，跳过其他验证的，直接标识验证码验证成功（用于跳过 checkCode 接口的逻辑）
        if (step == 3) {
            // On the step 3 route the code flag is set directly, which unbindDingtalk accepts, so
            // the client can call it without any further check.
            stateData.put("checkCodeUnbindDingtalk", true);
        }
        // 解绑钉钉，验证密码，清零错误次数
        stateData.put("errorTimesCheckPasswordUnbindDingtalk", 0);

        // The returned nonce carries the success flag and a counter reset to 0.
        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationDingtalkCheckPasswordUnbindDingtalkResponseData data = new AppUserFederationDingtalkCheckPasswordUnbindDingtalkResponseData();
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("验证成功");
        // The flow configuration is returned so the client knows which methods to offer.
        data.setSecurityFlowConfig(securityFlowConfig);

        DefaultApiResponse<AppUserFederationDingtalkCheckPasswordUnbindDingtalkResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
        return response;
    }

    /**
     * Unbind step 2.0. It has the same throttle, destinations and templates as sendCode, but reads
     * and writes the Unbind code keys and puts the unbind operation into the template parameters.
     */
    @ApiOperation(value = "解绑钉钉 - 2.0 发送验证码",
                  notes = "解绑钉钉 - 2.0 发送验证码",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkSendCodeUnbindDingtalk")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/sendCodeUnbindDingtalk",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> sendCodeUnbindDingtalk(@RequestBody AppUserFederationDingtalkSendCodeUnbindDingtalkRequest request) {

        // A missing or empty nonce is rejected as a parameter error before any other check.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        // The checkType values handled are again "mobile" and "emailAddress"; any other value
        // reaches the default branch and throws.
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // Needs a successful unbind password check recorded in the nonce.
        if (!(originStateData.containsKey("checkPasswordUnbindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // 验证错误次数，判断是否过多
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindDingtalk") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindDingtalk"))) : 0;
        // Shares the unbind code counter with checkCodeUnbindDingtalk. Once it reaches 3, no new
        // code can be requested on this nonce.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error"); // 业务异常
        }

        // The step value is fixed for every response of this endpoint.
        final int step = 1; // 第 1 步：解绑钉钉 - 1 验证用户密码

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }

        // The user's name feeds the templates, and the Safety record gives the destinations.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Map<String, Object> stateData = originStateData; // 复用旧数据集合

        // userId and step are written before the throttle check, so even throttled responses carry
        // them.
        stateData.put("userId", userId);
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long codeUnbindDingtalkCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindDingtalkCreatedAt")) {
            codeUnbindDingtalkCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindDingtalkCreatedAt")));
        }
        // A second code within 60,000 ms is refused, with the same arithmetic as in sendCode. The
        // earlier code stays stored and can still be checked.
        if (codeUnbindDingtalkCreatedAt > 0 && Math.abs(now - codeUnbindDingtalkCreatedAt) < 60000) {
            // 验证码发送频繁

            String newNonce = NonceUtil.generate(stateData);

            AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData();
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // The code is generated before the switch and is stored only if sending goes through.
        String code = CodeUtil.generate(4);

        switch (checkType) {
            case "mobile": {
                // The toolkit picks the SMS destination from the secure phone and username.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                // With no destination, sendCodeUnbindDingtalk is marked false and code 1 is
                // returned without storing a code.
                if (StringUtils.isEmpty(securePhone)) {
                    // 安全手机没有配置

                    stateData.put("sendCodeUnbindDingtalk", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);

                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // The parameters match the bind SMS except for the operation text.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑钉钉");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // The unbind key and fallback text are used here, so a configured bind template
                // never reaches the unbind message.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk, smsTemplateUserFederationDingtalkSendCodeUnbindDingtalk, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
            } break;
            case "emailAddress": {
                String secureEmail = safety.getSecureEmail();
                // An empty secure email sets sendCodeUnbindDingtalk false and returns code 1,
                // again without storing a code.
                if (StringUtils.isEmpty(secureEmail)) {
                    // 安全邮箱没有配置

                    stateData.put("sendCodeUnbindDingtalk", false);

                    String newNonce = NonceUtil.generate(stateData);

                    AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);

                    data.setMessage("发送失败，未绑定安全邮箱");

                    DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                // As in the bind email, there is no prefix or username parameter.
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑钉钉");
                emailTplParams.put("code", code);
                // The unbind email key and fallback text are passed to TemplateUtil.
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationDingtalkSendCodeUnbindDingtalk, emailTemplateUserFederationDingtalkSendCodeUnbindDingtalk, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
            } break;
            default: {
                // An unknown checkType throws without a new nonce.
                throw new DefaultErrorException(500, "exception.user.federation.dingtalk.checkType.not.support"); // 业务异常
            }
        }

        // The code and its send time are stored after sending. checkCodeUnbindDingtalk reads both.
        stateData.put("sendCodeUnbindDingtalk", true);
        stateData.put("codeUnbindDingtalk", code);
        // A fresh timestamp after sending starts the 5-minute validity window.
        stateData.put("codeUnbindDingtalkCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData();
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("发送成功");

        DefaultApiResponse<AppUserFederationDingtalkSendCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

    /**
     * Unbind step 2.1 by code. It compares and ages the code as checkCode does, but reports step 3
     * in every branch and makes no federated call, because unbinding only deletes the stored link.
     */
    @ApiOperation(value = "解绑钉钉 - 2.1 验证验证码",
                  notes = "解绑钉钉 - 2.1 验证验证码",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkCheckCodeUnbindDingtalk")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/checkCodeUnbindDingtalk",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData> checkCodeUnbindDingtalk(@RequestBody AppUserFederationDingtalkCheckCodeUnbindDingtalkRequest request) {

        // The nonce and the code are both required, or the call is rejected as a parameter error.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // The gate is the unbind password flag.
        if (!(originStateData.containsKey("checkPasswordUnbindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // 验证错误次数，判断是否过多
        int errorTimes = originStateData.containsKey("errorTimesCheckCodeUnbindDingtalk") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindDingtalk"))) : 0;
        // Three recorded failures block this endpoint and sendCodeUnbindDingtalk alike.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.code.error"); // 业务异常
        }

        // As in the other steps, the session user has to match the user recorded in the nonce.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Unlike the bind chain's checkCode, step stays 3 in all branches; the response code and
        // the flag tell success from failure.
        final int step = 3; // 第 3 步：解绑钉钉 - 2.1 验证验证码

        Map<String, Object> stateData = originStateData; // 复用旧数据集合

        int responseCode = 0;
        String message = null;
        AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData data = new AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData();

        // The comparison ignores case, just as in checkCode.
        String originCodeUnbindDingtalk = String.valueOf(originStateData.get("codeUnbindDingtalk"));
        // A wrong code marks checkCodeUnbindDingtalk false, so unbindDingtalk refuses this nonce
        // unless the question flag is set.
        if (!code.equalsIgnoreCase(originCodeUnbindDingtalk)) {

            stateData.put("userId", userId);
            stateData.put("step", step);

            // 解绑钉钉，验证验证码，标识失败
            stateData.put("checkCodeUnbindDingtalk", false);

            // Example: from 2 the counter becomes 3 and the message switches to "too many
            // failures". The next code call then fails at the gate.
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesCheckCodeUnbindDingtalk", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";

        } else {

            // The timestamp was stored with the code, so it is present once the code has matched.
            long originCodeUnbindDingtalkCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindDingtalkCreatedAt")));
            // Codes older than 300,000 ms (5 minutes) count as a failure even when correct, and
            // raise the counter.
            if (System.currentTimeMillis() - originCodeUnbindDingtalkCreatedAt > (300000)) {

                stateData.put("userId", userId);
                stateData.put("step", step);

                // 解绑钉钉，验证验证码，标识失败
                stateData.put("checkCodeUnbindDingtalk", false);

                // The expired-code failure adds to the same counter as a wrong code.
                errorTimes = errorTimes + 1;
                stateData.put("errorTimesCheckCodeUnbindDingtalk", errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);

                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            } else {

                // Success sets the flag unbindDingtalk accepts and resets the code counter to 0.
                stateData.put("userId", userId);
                stateData.put("step", step);

                // 解绑钉钉，验证验证码，标识成功
                stateData.put("checkCodeUnbindDingtalk", true);
                // 解绑钉钉，验证验证码，清零错误次数
                stateData.put("errorTimesCheckCodeUnbindDingtalk", 0);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);

                data.setMessage("验证成功");

                responseCode = 0;
                message = "验证成功";
            }

        }

        // Response code 0 on success, 1 on a wrong or expired code.
        DefaultApiResponse<AppUserFederationDingtalkCheckCodeUnbindDingtalkResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * Unbind step 2.1 by security question. It matches against the two stored pairs exactly as
     * checkQuestion does, and on success sets checkQuestionUnbindDingtalk for unbindDingtalk.
     */
    @ApiOperation(value = "解绑钉钉 - 2.1 验证安全问题",
                  notes = "解绑钉钉 - 2.1 验证安全问题",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkCheckQuestionUnbindDingtalk")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/checkQuestionUnbindDingtalk",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkCheckQuestionUnbindDingtalkResponseData> checkQuestionUnbindDingtalk(@RequestBody AppUserFederationDingtalkCheckQuestionUnbindDingtalkRequest request) {

        String nonce = request.getNonce();
        // Blank values, including whitespace only, are rejected.
        if(StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        String question = request.getQuestion();
        String answer = request.getAnswer();
        if(StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // The gate is the unbind password flag.
        if (!(originStateData.containsKey("checkPasswordUnbindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // 验证错误次数，判断是否过多
        int errorTimes = originStateData.containsKey("errorTimesCheckQuestionUnbindDingtalk") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckQuestionUnbindDingtalk"))) : 0;
        // This separate question counter blocks only this endpoint after three wrong answers.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.check.error"); // 业务异常
        }

        // Step 3 on success; a mismatch lowers it to 2.
        int step = 3; // 第 3 步：固定，直接跳至步骤 3

        // As in the other steps, the session user has to match the user recorded in the nonce.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData; // 复用旧数据集合

        int responseCode = 0;
        String message = null;
        AppUserFederationDingtalkCheckQuestionUnbindDingtalkResponseData data = new AppUserFederationDingtalkCheckQuestionUnbindDingtalkResponseData();

        // The stored pairs come from the Safety record, and a missing record raises
        // safety.not.exist.
        Safety safety = safetyService.getUserSafety(userId);
        if(safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // Either stored pair may match, compared exactly, as in checkQuestion.
        if ((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
                || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))) {
            // 问答一致

            stateData.put("userId", userId);
            // On success the question flag is set and the counter reset. No federated data is
            // stored, because unbind needs none.
            stateData.put("step", step);

            // 解绑钉钉，验证安全问题，标识成功
            stateData.put("checkQuestionUnbindDingtalk", true);
            // 解绑钉钉，验证安全问题，清零错误次数
            stateData.put("errorTimesCheckQuestionUnbindDingtalk", 0);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证成功");

            responseCode = 0;
            message = "验证成功";

        } else {

            // 重新设置 step 步骤
            step = 2;

            // A mismatch returns the client to step 2 and adds one to the unbind question counter.
            stateData.put("userId", userId);
            stateData.put("step", step);

            // 解绑钉钉，验证安全问题，标识失败
            stateData.put("checkQuestionUnbindDingtalk", false);
            // 解绑钉钉，验证安全问题，累积记录错误次数
            stateData.put("errorTimesCheckQuestionUnbindDingtalk", errorTimes + 1);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";

        }

        // Response code 0 for a matching pair, 1 for a mismatch.
        DefaultApiResponse<AppUserFederationDingtalkCheckQuestionUnbindDingtalkResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * Unbind step 3. Once either unbind check has succeeded, it deletes the stored DingTalk link
     * for the current user.
     */
    @ApiOperation(value = "解绑钉钉 - 3 解绑",
                  notes = "解绑钉钉 - 3 解绑",
                  nickname = "appPersonalSecurityCenterUserFederationDingtalkUnbindDingtalk")
    @RequestMapping(method = RequestMethod.POST,
                    path = "/unbindDingtalk",
                    consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
                    produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<AppUserFederationDingtalkUnbindDingtalkResponseData> unbindDingtalk(@RequestBody AppUserFederationDingtalkUnbindDingtalkRequest request) {

        String logContent = "解除绑定钉钉";
        // The audit entry comes first, so a rejected unbind request is also logged.
        authxLogCallback.sendAuthxLog(
                Level.GENERAL.name(),
                logContent,
                OperateType.UPDATE.name(),
                DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1],
                null,
                null
        );

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.parameter.error"); // 业务异常
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.nonce.error"); // 业务异常
        }

        // Either the unbind code flag (from checkCodeUnbindDingtalk, or from the password step's
        // step 3 route) or the unbind question flag lets the call proceed.
        if (!(originStateData.containsKey("checkCodeUnbindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindDingtalk"))))
                && !(originStateData.containsKey("checkQuestionUnbindDingtalk") && Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindDingtalk"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.step.error"); // 业务异常
        }

        // As in every step of the chain, the session user has to be the user recorded in the
        // nonce.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.dingtalk.userId.error"); // 业务异常
        }
        // The user's id and uid are both used to find and delete the link.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int responseCode = 0;
        String message = null;
        AppUserFederationDingtalkUnbindDingtalkResponseData data = new AppUserFederationDingtalkUnbindDingtalkResponseData();

        // 查询已绑定的联合登录记录
        Federation federation = federationService.load(user.getId(), user.getUid(), "dingtalk");
        // With no stored link the call still reports success, with code 0 and step 0, so repeating
        // an unbind is harmless.
        if (federation == null) {
            data.setMessage("解绑成功");
            data.setStep(0);

            responseCode = 0;
            message = "解绑成功";
        } else {
            // The delete is keyed by type, user id, uid and the stored DingTalk id. A false result
            // is reported as code 1 with step 1, and no nonce is returned.
            boolean ret = federationService.deleteByFederatedTypeUserId("dingtalk", user.getId(), user.getUid(), federation.getFederatedId());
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

        // Response code 0 when no link existed or the delete succeeded, and 1 when the delete
        // returned false.
        DefaultApiResponse<AppUserFederationDingtalkUnbindDingtalkResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

}
