package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.communicator.MobileCommunicatorToolkit;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SafetyCertificateSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserInfoMonitorTypeConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.SafetyCertificateSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserInfoMonitorTypeConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateBasicCheckUserInfoRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentitySendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData;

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
 * Every endpoint here is gated by the license functions listed below. The flow is a chain of
 * nonces: each call checks the nonce it receives and answers with a new one carrying the updated
 * state.
 */
@Api(description = "保护接口 - 用户信息检测", tags = "user-infoMonitor", value = "user-infoMonitor")
@RestController
@RequestMapping("/api/v1/user/infoMonitor")
@LicenseControlSwitch(funcs = { "A-03-02", "A-03-03" })
public class UserInfoMonitorController {

    @Autowired
    private UserService userService;

    @Autowired
    private SafetyService safetyService;

    @Autowired
    private SafetyCertificateSettingConfigService safetyCertificateSettingConfigService;

    @Autowired
    private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;

    private String emailTemplateCodeUserSafetyCertificateSendCodeByEmailAddress = "email.template.userSafetyCertificateSendCodeByEmailAddress";
    private String smsTemplateCodeUserSafetyCertificateSendCodeByMobile = "sms.template.userSafetyCertificateSendCodeByMobile";

    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    @ApiOperation(value = "1 基础信息认证", notes = "1 基础信息认证")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/safetyCertificateBasic/checkUserInfo",
            consumes = "application/json;charset=UTF-8",
            produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData> checkUserInfo(@RequestBody UserInfoMonitorSafetyCertificateBasicCheckUserInfoRequest request) {

        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String accountName = request.getAccountName();
        String name = request.getName();
        String identityNo = request.getIdentityNo();

        // At least one of account name or identity number must be present. Each check may still
        // fail later if its setting needs a value that was left blank.
        if (StringUtils.isBlank(accountName) && StringUtils.isBlank(identityNo)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        // Only a nonce whose state has initInfoMonitor equal to true may enter this step. A
        // missing key or any value other than "true" (case ignored) is rejected as a step error.
        if (!originStateData.containsKey("initInfoMonitor") || !Boolean.valueOf(String.valueOf(originStateData.get("initInfoMonitor")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 2; // 默认前进一步

        // String.valueOf turns a missing key into the text "null". Comparisons below then fail
        // rather than throw.
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));

        String originStateDataAccountName = String.valueOf(originStateData.get("accountName"));
        String originStateDataName = String.valueOf(originStateData.get("name"));
        String originStateDataIdentityNo = String.valueOf(originStateData.get("identityNo"));
        // A missing phone number becomes "", so the blank check later treats it as unbound.
        String originStateDataPhoneNumber = originStateData.get("phoneNumber") == null ? "" : String.valueOf(originStateData.get("phoneNumber"));

        // stateData is the same map as originStateData, not a copy. Every put below changes the
        // decoded state, and the new nonce carries all earlier keys plus these changes.
        Map<String, Object> stateData = originStateData;

        // The loaded config is changed in place for this request only. The two overrides below
        // must run before any flag is read.
        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        // 按用户名发送短信时，强制开启安全手机验证
        if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
            // When SMS is sent by username, the secure mobile path stays available even if the
            // setting turns it off.
            safetyCertificateSettingConfig.setIdentitySecureMobileEnabled(true);
        }

        // 开启跳过身份认证时，关闭身份认证
        if (safetyCertificateSettingConfig.getIdentitySkipEnabled()) {
            // Skip mode turns off identity checking, so the identityEnabled branch below goes
            // straight to step 3 or 4.
            safetyCertificateSettingConfig.setIdentityEnabled(false);
        }

        boolean checked = false;
        boolean checkedIdentityNo = false;
        boolean checkedAccountName = false;
        boolean checkedName = false;

        // 证件号校验是否通过
        if (safetyCertificateSettingConfig.getBasicIdentityNoEnabled()) {
            // Identity number is compared trimmed and case-insensitively, for example "abc1"
            // matches " ABC1 ". Account and name below are case-sensitive.
            if (StringUtils.isNotBlank(identityNo) && originStateDataIdentityNo.trim().equalsIgnoreCase(identityNo.trim())) {
                checkedIdentityNo = true;
            }
        } else {
            // 不开启，默认通过
            checkedIdentityNo = true;
        }

        // 用户账号校验是否通过
        if (safetyCertificateSettingConfig.getBasicAccountEnabled()) {
            if (StringUtils.isNotBlank(accountName) && originStateDataAccountName.trim().equals(accountName.trim())) {
                checkedAccountName = true;
            }
        } else {
            // 不开启，默认通过
            checkedAccountName = true;
        }

        // 姓名校验是否通过
        if (safetyCertificateSettingConfig.getBasicNameEnabled()) {
            if (StringUtils.isNotBlank(name) && originStateDataName.trim().equals(name.trim())) {
                checkedName = true;
            }
        } else {
            // 默认通过
            checkedName = true;
        }

        // 证件号、用户账号、姓名都得校验
        checked = checkedIdentityNo && checkedAccountName && checkedName;

        // On mismatch the flow moves back to step 1 and marks the basic step as failed. Response
        // code 1 and a new nonce let the client retry. sendCode rejects a nonce in this state.
        if (!checked) {
            step = 1; // 后退一步
            stateData.put("step", step);
            stateData.put("safetyCertificateBasic", false);

            String newNonce = NonceUtil.generate(stateData);

            String message = "用户信息不匹配，请重试";
            UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData data = new UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);
            DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData> response = new DefaultApiResponse<>(1, message, data);

            return response;
        }

        stateData.put("step", step);
        stateData.put("safetyCertificateBasic", true);
        // Passing the basic step resets the error counter that sendCode reads.
        stateData.put("errorTimes", 0);

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Boolean identityEnabled = safetyCertificateSettingConfig.getIdentityEnabled();

        // With identity checking off, the flow moves to step 3. It reaches step 4 (completed) when
        // the completed check is disabled or isCompleted reports true. Otherwise it stays at 3.
        if (!identityEnabled) {
            step = 3; // 前进到下一步走
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", true); // 该项视为通过，跳过即完成

            UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

            Boolean completed = isCompleted(username, userId);
            if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
                step = 4; // 前进到下一步走
                stateData.put("step", step);
                stateData.put("completed", true);
            } else if (completed) {
                step = 4; // 前进到下一步走
                stateData.put("step", step);
                stateData.put("completed", true);
            }
        } else {
            // 存在不是跳过的
            Boolean secureMobileEnabled = safetyCertificateSettingConfig.getIdentitySecureMobileEnabled();
            Boolean secureEmailAddressEnabled = safetyCertificateSettingConfig.getIdentitySecureEmailAddressEnabled();
            Boolean secureQuestionEnabled = safetyCertificateSettingConfig.getIdentitySecureQuestionEnabled();
            // App push is always false here, so it never makes identity checking mandatory.
            Boolean appPushEnabled = false;

            Boolean faceverifyEnabled = safetyCertificateSettingConfig.getIdentityRealNameFaceverifyEnabled();
            Boolean identityPicEnabled = safetyCertificateSettingConfig.getIdentityRealNameIdentityPicEnabled();
            Boolean preMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();

            // 假定为跳过
            Boolean skipSafetyCertificateIdentity = true;

            // Face verification or an identity photo forces identity checking. Otherwise identity
            // checking is needed only if at least one enabled method has the user's data: secure
            // phone, secure email, both security questions, or the stored phone number.
            if (faceverifyEnabled || identityPicEnabled || appPushEnabled) {
                skipSafetyCertificateIdentity = false;
            } else {
                if (secureMobileEnabled && StringUtils.isNotBlank(safety.getSecurePhone())) {
                    skipSafetyCertificateIdentity = false;
                } else if (secureEmailAddressEnabled && StringUtils.isNotBlank(safety.getSecureEmail())) {
                    skipSafetyCertificateIdentity = false;
                } else if (secureQuestionEnabled && StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2())) {
                    skipSafetyCertificateIdentity = false;
                } else if (preMobileEenabled && StringUtils.isNotBlank(originStateDataPhoneNumber)) {
                    skipSafetyCertificateIdentity = false;
                }
            }

            // 按用户名发送短信时，不可跳过
            if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
                skipSafetyCertificateIdentity = false;
            }

            // The skip path gives the same step 3 or 4 result as the disabled-identity branch
            // above.
            if (skipSafetyCertificateIdentity) {
                step = 3; // 前进到下一步走
                stateData.put("step", step);
                stateData.put("safetyCertificateIdentity", true); // 该项视为通过，跳过即完成

                UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
                Boolean completed = isCompleted(username, userId);
                if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
                    step = 4; // 前进到下一步走
                    stateData.put("step", step);
                    stateData.put("completed", true);
                } else if (completed) {
                    step = 4; // 前进到下一步走
                    stateData.put("step", step);
                    stateData.put("completed", true);
                }
            }
        }

        // When identity checking is required, step stays at 2 and the client goes on to the
        // identity endpoints with this nonce.
        UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData data = new UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData();
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);

        return response;
    }

    @ApiOperation(value = "2 - 1.0 身份认证 发送验证码", notes = "2 - 1.0 身份认证 发送验证码")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/safetyCertificateIdentity/secure/sendCode",
            consumes = "application/json;charset=UTF-8",
            produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> sendCode(@RequestBody UserInfoMonitorSafetyCertificateIdentitySendCodeRequest request) {

        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String checkType = request.getCheckType();
        if (StringUtils.isBlank(checkType)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        // Sending a code is allowed only after the basic step has passed in this nonce's state.
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        // errorTimes comes from the nonce state, which checkUserInfo resets to 0. At 3 or more, no
        // code is sent and the user must restart the flow.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }

        int step = 3; // 前进到下一步走

        // The user comes from the current session, not the nonce. The nonce must name the same
        // user, or the call fails.
        String userId = CurrentUserUtil.currentUserId();
        String username = CurrentUserUtil.currentUsername();

        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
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
        // step is set to 3 here, so even throttled or failed responses carry step 3.
        stateData.put("userId", userId);
        stateData.put("step", step);

        // codeCreatedAt of -1 (no earlier send) skips the throttle.
        long now = System.currentTimeMillis();
        long codeCreatedAt = -1L;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }

        if (codeCreatedAt > 0L) {
            // 60秒内不可在发送
            if (Math.abs(now - codeCreatedAt) < 60000) {
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);

                return response;
            }
        }

        // A new 4-character code is made on each allowed send.
        String code = CodeUtil.generate(4);
        Map<String, String> smsTplParams;
        Map<String, String> emailTplParams;
        switch (checkType) {
            case "mobile":
                // The phone number used comes from the communicator toolkit given the secure phone
                // and the username. An empty result means no usable mobile.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), username);
                if (StringUtils.isEmpty(securePhone)) {
                    // On a failed send, the state records sendCode false but keeps any earlier
                    // code and timestamp.
                    stateData.put("sendCode", false);

                    String newNonce = NonceUtil.generate(stateData);
                    UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);

                    return response;
                } else {
                    smsTplParams = new HashMap<>();
                    // smsPrefix is "" unless sms.template.prefix is configured.
                    smsTplParams.put("prefix", smsPrefix);
                    smsTplParams.put("name", user.getName());
                    smsTplParams.put("operation", "安全认证");
                    smsTplParams.put("code", code);
                    smsTplParams.put("username", username);

                    String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserSafetyCertificateSendCodeByMobile, smsTemplateUserSafetyCertificateSendCodeByMobile, smsTplParams);
                    CommunicateUtil.sendContentByMobile("安全认证", contentMobile, securePhone);
                }

                break;
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();

                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCode", false);

                    String newNonce = NonceUtil.generate(stateData);
                    UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);

                    return response;
                } else {
                    emailTplParams = new HashMap<>();
                    emailTplParams.put("name", user.getName());
                    emailTplParams.put("operation", "安全认证");
                    emailTplParams.put("code", code);

                    String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserSafetyCertificateSendCodeByEmailAddress, emailTemplateUserSafetyCertificateSendCodeByEmailAddress, emailTplParams);
                    CommunicateUtil.sendContentByEmailAddress("安全认证", contentEmail, secureEmail);
                }

                break;
            default:
                // checkType values other than "mobile" and "emailAddress" are rejected after the
                // nonce and user checks, with no state change returned.
                throw new DefaultErrorException(500, "exception.user.infoMonitor.checkType.not.support");
        }

        // These keys are written only after the send call returns. If sending throws, no new nonce
        // is issued and the code is not stored.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        // The timestamp is taken after sending, so the 60-second throttle starts from when the
        // send finished.
        stateData.put("codeCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);

        return response;
    }
}
