package com.mirario.institute.personal.security.center.bff.controller.app;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.communicator.MobileCommunicatorToolkit;
import com.mirario.institute.personal.security.center.bff.entity.PasswordStrategy;
import com.mirario.institute.personal.security.center.bff.modal.SafetyCertificateSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.UserInfoMonitorTypeConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.DictionaryService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.HelpGuideConfigService;
import com.mirario.institute.personal.security.center.bff.service.PasswordStrategyService;
import com.mirario.institute.personal.security.center.bff.service.SafetyCertificateSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserInfoMonitorTypeConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorInitInfoMonitorResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = { "A-03-02", "A-03-03" })
@Api(value = "app-user-infoMonitor", tags = "app-user-infoMonitor", description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {
    private static final Logger log = LoggerFactory.getLogger(AppUserInfoMonitorController.class);

    @Autowired
    private PasswordStrategyService passwordStrategyService;
    @Autowired
    private SecurityAccountService securityAccountService;
    @Autowired
    private UserService userService;
    @Autowired
    private AccountService accountService;
    @Autowired
    private SafetyService safetyService;
    @Autowired
    private DictionaryService dictionaryService;
    @Autowired
    private FederationService userFederationService;

    @Autowired
    private FederationService federationService;

    @Autowired
    private FederatedService federatedService;

    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    @Autowired
    private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;

    @Autowired
    private SafetyCertificateSettingConfigService safetyCertificateSettingConfigService;
    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    @Autowired
    private HelpGuideConfigService helpGuideConfigService;

    @Autowired
    private FileService fileService;

    @Value("${token.server.prefix}")
    private String tokenServerPrefix;

    private static final String FILE_TYPE_PORTRAIT = "portrait";
    private static final String FILE_TYPE_IDENTITY_PIC = "identity-pic";

    @Value("${personal-security-bff.tmp.dir:/tmp/}")
    private String tmpDir;

    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;

    @Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    @Value("${sms.template.userSafetyCertificateSendCodeByPreMobile:{prefix}{name}：您正在进行安全认证，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserSafetyCertificateSendCodeByPreMobile;
    @Value("${email.template.userSafetyCertificateSendCodeByEmailAddress:{name}：您正在进行安全认证，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserSafetyCertificateSendCodeByEmailAddress;
    @Value("${sms.template.userSafetyCertificateSendCodeByMobile:{prefix}{name}：您正在进行安全认证，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserSafetyCertificateSendCodeByMobile;
    @Value("${sms.template.userCompletedSecurityMobileSendCode:{prefix}{name}：您正在绑定安全手机，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserCompletedSecurityMobileSendCodeByMobile;
    @Value("${email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress:{name}：您正在绑定安全邮箱，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserCompletedSecurityEmailAddressSendCodeByEmailAddress;

    // Configuration keys of the templates above
    private String smsTemplateCodeUserSafetyCertificateSendCodeByPreMobile = "sms.template.userSafetyCertificateSendCodeByPreMobile";
    private String emailTemplateCodeUserSafetyCertificateSendCodeByEmailAddress = "email.template.userSafetyCertificateSendCodeByEmailAddress";
    private String smsTemplateCodeUserSafetyCertificateSendCodeByMobile = "sms.template.userSafetyCertificateSendCodeByMobile";
    private String smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile = "sms.template.userCompletedSecurityMobileSendCode";
    private String emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress = "email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress";

    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    @Value("${sms.template.userCompletedRealnameSendCodeByPreMobile:{prefix}{name}：您正在实名认证，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserCompletedRealnameSendCodeByPreMobile;
    private String smsTemplateCodeUserCompletedRealnameSendCodeByPreMobile = "sms.template.userCompletedRealnameSendCodeByPreMobile";

    @Autowired
    private AuthxLogCallback authxLogCallback;

    @ApiOperation(value = "0 初始化", notes = "0 初始化")
    @RequestMapping(method = RequestMethod.GET, path = "/initInfoMonitor")
    public DefaultApiResponse<UserInfoMonitorInitInfoMonitorResponseData> initInfoMonitor() {
        // Step counts the stages the user is already past: 1 when basic certification is on, 2
        // when only identity is on, 3 when both are off but the completion check still applies and
        // the user has not completed, 4 when nothing is left to do.
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        String accountId = CurrentUserUtil.currentUserAccountId();
        String username = CurrentUserUtil.currentUsername();
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("accountId", accountId);
        stateData.put("accountName", username);
        stateData.put("step", step);
        stateData.put("initInfoMonitor", true);
        stateData.put("errorTimes", 0);

        // The loaded settings are changed only on this object, so the overrides below reach the
        // client in the response without being saved.
        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        // When SMS can be sent by username, the secure-mobile identity option is forced on
        // whatever the stored setting says.
        if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
            safetyCertificateSettingConfig.setIdentitySecureMobileEnabled(true);
        }
        // Skipping identity turns identity certification off, so the step chain below treats
        // identity as already passed.
        if (safetyCertificateSettingConfig.getIdentitySkipEnabled()) {
            safetyCertificateSettingConfig.setIdentityEnabled(false);
        }
        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

        Boolean basicEnabled = safetyCertificateSettingConfig.getBasicEnabled();
        Boolean identityEnabled = safetyCertificateSettingConfig.getIdentityEnabled();
        Boolean completed = isCompleted(username, userId);
        // The checks nest: identity is looked at only when basic is off, and completion only when
        // both are off. Turning basic on therefore keeps the step at 1 whatever the other settings
        // are.
        if (!basicEnabled) {
            step = 2;
            stateData.put("step", step);
            stateData.put("safetyCertificateBasic", true);
            if (!identityEnabled) {
                step = 3;
                stateData.put("step", step);
                stateData.put("safetyCertificateIdentity", true);
                // With the completion check off, the user counts as completed at step 4 even if
                // the profile is not filled in.
                if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("completed", true);
                } else {
                    // 有且仅有开启了完善信息才显示已完善信息
                    if (completed) {
                        step = 4;
                        stateData.put("step", step);
                        stateData.put("completed", true);
                    }
                }
            }
        }
        // Both lookups run for every user, not only when the step chain reaches them, because the
        // skip decision below and the response both need them.
        Map<String, Object> passwordInfo = getPassword(username);
        Map<String, Object> completedInfo = getCompleted(username, userId);
        boolean userInfoMonitorSkip = false;
        // The whole monitor is skipped only when both detections are on and both report skip. If
        // either detection is off, skipping stays false even for a user with nothing to fix.
        if (userInfoMonitorTypeConfig.getUserPasswordDetectEnabled() && Boolean.parseBoolean(String.valueOf(passwordInfo.get("passwordSkip")))) {
            if (userInfoMonitorTypeConfig.getUserCompletedCheckEnabled() && Boolean.parseBoolean(String.valueOf(completedInfo.get("completedSkip")))) {
                userInfoMonitorSkip = true;
            }
        }
        stateData.put("userInfoMonitorSkip", userInfoMonitorSkip);
        // This is the same account lookup that getPassword makes; getPassword has already thrown
        // if the account is missing, so it is not null here.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        // Every account that shares the certificate number is listed, so one person with several
        // accounts sees all their names, joined with commas, in accountNames.
        List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(securityAccountModel.getCertificateNumber());
        List<String> accounts = new ArrayList<>();
        for (SecurityAccountModel accountModel : securityAccountModels) {
            accounts.add(accountModel.getAccountName());
        }
        // These identity fields are sealed into the nonce together with the step. Later requests
        // that present the nonce can read them back from it rather than from client input.
        stateData.put("name", securityAccountModel.getName());
        stateData.put("identityNo", securityAccountModel.getCertificateNumber());
        stateData.put("phoneNumber", securityAccountModel.getPhoneNumber());
        // The nonce is generated after every stateData entry is set, so it carries the final step
        // and the skip flag. Anything put into stateData after this line would not be included.
        String newNonce = NonceUtil.generate(stateData);

        UserInfoMonitorInitInfoMonitorResponseData data = new UserInfoMonitorInitInfoMonitorResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setUserId(userId);
        data.setUserName(securityAccountModel.getName());
        data.setAccountNames(StringUtils.join(accounts, ","));
        data.setPassword(passwordInfo);
        data.setCompleted(completedInfo);
        data.setSafetyCertificate(getSafetyCertificate(userId));
        data.setSafetyCertificateSettingConfig(safetyCertificateSettingConfig);
        data.setUserInfoMonitorTypeConfig(userInfoMonitorTypeConfig);
        // The help guide config is loaded twice, once for the null check and once for the read. A
        // null config gives an empty string.
        data.setHelpGuideConfig(helpGuideConfigService.load() == null ? "" : helpGuideConfigService.load().getHelpGuideInfoMonitor());

        DefaultApiResponse<UserInfoMonitorInitInfoMonitorResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    // This builds the password part of the init response: the raw status, the state, a user-facing
    // warning, and a skip flag.
    private Map<String, Object> getPassword(String username) {
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // A missing status becomes -1, which falls to the default branch, so a user with no
        // recorded status is told to reset the password and is not skipped.
        int passwordStatus = -1;
        if (securityAccountModel.getPasswordStatus() != null) {
            passwordStatus = securityAccountModel.getPasswordStatus();
        }
        // The state is used only in the 10010 message as the number of days left before expiry; 0
        // is the fallback when it is absent.
        int passwordState = 0;
        if (securityAccountModel.getPasswordState() != null) {
            passwordState = securityAccountModel.getPasswordState();
        }
        PasswordStrategy passwordStrategy = passwordStrategyService.loadDefaultPasswordStrategy();
        // This unboxes the policy's expiry days, so a policy with no expiry value fails here for
        // every user, not only for those in the 10011 branch.
        int expireDays = passwordStrategy.getExpireDays();
        String warning = null;
        // 0 means no problem and leaves the warning null. Every code not listed here gets the
        // reset-password warning.
        switch (passwordStatus) {
            case 0:
                break;
            case 10001:
                warning = "您的密码为弱密码，请尽快修改！";
                break;
            case 10002:
                warning = "您的密码不符合密码策略，请尽快修改！";
                break;
            case 10003:
                warning = "您的密码强度过低，请尽快修改！";
                break;
            case 10010:
                // For example, a passwordState of 7 gives "您的密码即将在 7 天后过期，请尽快修改！".
                warning = "您的密码即将在 " + passwordState + " 天后过期，请尽快修改！";
                break;
            case 10011:
                warning = "您的密码已经超过 " + expireDays + " 天未修改，请尽快修改！";
                break;
            default:
                warning = "您的密码状态未知，请重新设置！";
                break;
        }
        // Only status 0 lets the password step be skipped; any warning, including an expiry
        // notice, keeps it.
        boolean passwordSkip = passwordStatus == 0 ? true : false;
        Map<String, Object> password = new HashMap<>();
        password.put("passwordStatus", passwordStatus);
        password.put("passwordState", passwordState);
        password.put("warning", warning);
        password.put("passwordSkip", passwordSkip);

        return password;
    }


}
