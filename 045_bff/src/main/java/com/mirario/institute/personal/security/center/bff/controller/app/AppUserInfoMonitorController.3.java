package com.mirario.institute.personal.security.center.bff.controller.app;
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

@LicenseControlSwitch(funcs = { "A-03-02", "A-03-03" })
@Api(value = "app-user-infoMonitor", tags = {
        "app-user-infoMonitor" }, description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {

    @Autowired
    private UserService userService;
    @Autowired
    private SafetyService safetyService;
    @Autowired
    private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;
    @Autowired
    private SafetyCertificateSettingConfigService safetyCertificateSettingConfigService;

    private String emailTemplateCodeUserSafetyCertificateSendCodeByEmailAddress = "email.template.userSafetyCertificateSendCodeByEmailAddress";
    private String smsTemplateCodeUserSafetyCertificateSendCodeByMobile = "sms.template.userSafetyCertificateSendCodeByMobile";

    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    /**
     * 1 基础信息认证
     */
    @ApiOperation(value = "1 基础信息认证", notes = "1 基础信息认证")
    @RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateBasic/checkUserInfo", consumes = {
            "application/json;charset=UTF-8" }, produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData> checkUserInfo(
            @RequestBody UserInfoMonitorSafetyCertificateBasicCheckUserInfoRequest request) {

        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String accountName = request.getAccountName();
        String name = request.getName();
        String identityNo = request.getIdentityNo();
        if (StringUtils.isBlank(accountName) && StringUtils.isBlank(identityNo)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if (!originStateData.containsKey("initInfoMonitor")
                || !Boolean.valueOf(String.valueOf(originStateData.get("initInfoMonitor")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 2;
        String username = String.valueOf(originStateData.get("accountName"));

        String userId = String.valueOf(originStateData.get("userId"));

        String originStateDataAccountName = String.valueOf(originStateData.get("accountName"));
        String originStateDataName = String.valueOf(originStateData.get("name"));
        String originStateDataIdentityNo = String.valueOf(originStateData.get("identityNo"));
        String originStateDataPhoneNumber = originStateData.get("phoneNumber") == null ? ""
                : String.valueOf(originStateData.get("phoneNumber"));

        Map<String, Object> stateData = originStateData;

        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
            safetyCertificateSettingConfig.setIdentitySecureMobileEnabled(true);
        }
        if (safetyCertificateSettingConfig.getIdentitySkipEnabled()) { // 跳过身份校验
            safetyCertificateSettingConfig.setIdentityEnabled(false);
        }

        boolean checkedIdentityNo = false;
        boolean checkedAccountName = false;
        boolean checkedName = false;

        if (safetyCertificateSettingConfig.getBasicIdentityNoEnabled()) { // 启用身份信息检测必选项
            if (StringUtils.isNotBlank(identityNo) && originStateDataIdentityNo.trim().equalsIgnoreCase(identityNo.trim()) ) {
                checkedIdentityNo = true;
            }
        } else {
            checkedIdentityNo = true;
        }
        if (safetyCertificateSettingConfig.getBasicAccountEnabled()) { // 启用账号信息检测必选项
            if (StringUtils.isNotBlank(accountName) && originStateDataAccountName.trim().equals(accountName.trim()) ) {
                checkedAccountName = true;
            }
        } else {
            checkedAccountName = true;
        }
        if (safetyCertificateSettingConfig.getBasicNameEnabled()) { // 启用姓名检测必选项
            if (StringUtils.isNotBlank(name) && originStateDataName.trim().equals(name.trim()) ) {
                checkedName = true;
            }
        } else {
            checkedName = true;
        }

        boolean checked = checkedIdentityNo && checkedAccountName && checkedName;

        if (checked) { // 通过验证，进入下一步
        } else {

            step = 1;
            stateData.put("step", step);
            stateData.put("safetyCertificateBasic", false);

            String newNonce = NonceUtil.generate(stateData);
            String message = "用户信息不匹配，请重试";

            UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData data = new UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);

            DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData>(
                    1, message,
                    data);

            return response;
        }

        stateData.put("step", step);
        stateData.put("safetyCertificateBasic", true);
        stateData.put("errorTimes", 0);

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Boolean identityEnabled = safetyCertificateSettingConfig.getIdentityEnabled();
        if (!identityEnabled) {
            step = 3;
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", true);

            UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
            Boolean completed = isCompleted(username, userId);
            if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
                // 专项检测不启用用户是否完善的信息校验，不进入专项检测
                step = 4;
                stateData.put("step", step);
                stateData.put("completed", true);
            } else {
                if (completed) {
                    // 用户信息已完善，不进入专项检测
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("completed", true);
                }
            }
        } else {

            Boolean secureMobileEnabled = safetyCertificateSettingConfig.getIdentitySecureMobileEnabled();
            Boolean secureEmailAddressEnabled = safetyCertificateSettingConfig.getIdentitySecureEmailAddressEnabled();
            Boolean secureQuestionEnabled = safetyCertificateSettingConfig.getIdentitySecureQuestionEnabled();
            Boolean faceverifyEnabled = safetyCertificateSettingConfig.getIdentityRealNameFaceverifyEnabled();
            Boolean identityPicEnabled = safetyCertificateSettingConfig.getIdentityRealNameIdentityPicEnabled();
            Boolean preMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();

            Boolean skipSafetyCertificateIdentity = true;

            if (faceverifyEnabled || identityPicEnabled) {
                skipSafetyCertificateIdentity = false;
            } else {
                if (secureMobileEnabled && StringUtils.isNotBlank(safety.getSecurePhone())) {
                    skipSafetyCertificateIdentity = false;
                } else if (secureEmailAddressEnabled && StringUtils.isNotBlank(safety.getSecureEmail())) {
                    skipSafetyCertificateIdentity = false;
                } else if (secureQuestionEnabled && StringUtils.isNotBlank(safety.getSecureQuestion1())
                        && StringUtils.isNotBlank(safety.getSecureQuestion2())) {
                    skipSafetyCertificateIdentity = false;
                } else if (preMobileEenabled && StringUtils.isNotBlank(originStateDataPhoneNumber)) {
                    skipSafetyCertificateIdentity = false;
                }
            }

            if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
                skipSafetyCertificateIdentity = false;
            }

            if (skipSafetyCertificateIdentity) {
                step = 3;
                stateData.put("step", step);
                stateData.put("safetyCertificateIdentity", true);

                UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
                Boolean completed = isCompleted(username, userId);
                if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
                    // 专项检测不启用用户是否完善的信息校验，不进入专项检测
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("completed", true);
                } else {
                    if (completed) {
                        // 用户信息已完善，不进入专项检测
                        step = 4;
                        stateData.put("step", step);
                        stateData.put("completed", true);
                    }
                }
            }

        }

        UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData data = new UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData();

        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");

        DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData>(
                0,
                "验证成功", data);

        return response;
    }

    /**
     * 2 身份认证 - 1.0 密保认证
     * 发送验证码
     */
    @ApiOperation(value = "2 - 1.0 身份认证 发送验证码", notes = "2 - 1.0 身份认证 发送验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/secure/sendCode", consumes = {
            "application/json;charset=UTF-8" }, produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> sendCode(
            @RequestBody UserInfoMonitorSafetyCertificateIdentitySendCodeRequest request) {

        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String checkType = request.getCheckType(); // mobile, emailAddress
        if (StringUtils.isBlank(checkType)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic")
                || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int errorTimes = originStateData.containsKey("errorTimes")
                ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes")))
                : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }

        int step = 3;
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
        stateData.put("userId", userId);
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long codeCreatedAt = -1L;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        if (codeCreatedAt > 0 && (Math.abs(now - codeCreatedAt) < 60000l)) { // 小于1分钟
            // 60秒内不允许再次发送
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData>(
                    1, "发送失败，发送太频繁了",
                    data);

            return response;
        }

        String code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile":
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(),
                        username);
                if (StringUtils.isEmpty(securePhone)) {
                    stateData.put("sendCode", false);

                    String newNonce = NonceUtil.generate(stateData);
                    UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");

                    DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData>(
                            1, "发送失败，未绑定安全手机",
                            data);

                    return response;
                }

                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "安全认证");
                smsTplParams.put("code", code);
                smsTplParams.put("username", username);

                String contentMobile = TemplateUtil.replaceParams("sms-template",
                        smsTemplateCodeUserSafetyCertificateSendCodeByMobile,
                        smsTemplateUserSafetyCertificateSendCodeByMobile, smsTplParams);

                CommunicateUtil.sendContentByMobile("安全认证", contentMobile, securePhone);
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

                    DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData>(
                            1, "发送失败，未绑定安全邮箱",
                            data);

                    return response;
                }

                Map<String, String> emailTplParams = new HashMap<String, String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "安全认证");
                emailTplParams.put("code", code);

                String contentEmail = TemplateUtil.replaceParams("email-template",
                        emailTemplateCodeUserSafetyCertificateSendCodeByEmailAddress,
                        emailTemplateUserSafetyCertificateSendCodeByEmailAddress, emailTplParams);

                CommunicateUtil.sendContentByEmailAddress("安全认证", contentEmail, secureEmail);
                break;
            default:
                throw new DefaultErrorException(500, "exception.user.infoMonitor.checkType.not.support");
        }

        stateData.put("sendCode", true);

        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);
        UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData>(
                0, "发送成功",
                data);

        return response;
    }

}
