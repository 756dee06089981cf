package com.mirario.institute.personal.security.center.bff.controller;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Both licensed functions named here govern access to these endpoints.
 */
@LicenseControlSwitch(funcs = {"A-03-02","A-03-03"})
@Api(value = "user-infoMonitor", tags = "user-infoMonitor", description = "保护接口 - 用户信息检测")
@RestController
@RequestMapping(value = "/api/v1/user/infoMonitor")
public class UserInfoMonitorController {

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
    private SafetyCertificateSettingConfigService safetyCertificateSettingConfigService;

    @Autowired
    private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;

    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    @Autowired
    private HelpGuideConfigService helpGuideConfigService;

    @Autowired
    private FileService fileService;

    @Value("${cas.server.prefix}")
    private String casServerPrefix;

    private static final String FILE_TYPE_PORTRAIT = "portrait";
    private static final String FILE_TYPE_IDENTITY_PIC = "identity-pic";

    // Allowed upload extensions for the portrait, given as a comma-separated list and bound to an
    // array.
    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;

    @Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    @Value("${sms.template.userSafetyCertificateSendCodeByPreMobile:"
            + "{prefix}{name}：您正在进行安全认证，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String smsTemplateUserSafetyCertificateSendCodeByPreMobile;

    @Value("${email.template.userSafetyCertificateSendCodeByEmailAddress:"
            + "{name}：您正在进行安全认证，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String emailTemplateUserSafetyCertificateSendCodeByEmailAddress;

    @Value("${sms.template.userSafetyCertificateSendCodeByMobile:"
            + "{prefix}{name}：您正在进行安全认证，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String smsTemplateUserSafetyCertificateSendCodeByMobile;

    @Value("${sms.template.userCompletedSecurityMobileSendCode:"
            + "{prefix}{name}：您正在绑定安全手机，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String smsTemplateUserCompletedSecurityMobileSendCodeByMobile;

    @Value("${email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress:"
            + "{name}：您正在绑定安全邮箱，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String emailTemplateUserCompletedSecurityEmailAddressSendCodeByEmailAddress;

    // These are the property keys of the templates above, kept next to their resolved values so
    // the key can be passed alongside the text.
    private String smsTemplateCodeUserSafetyCertificateSendCodeByPreMobile = "sms.template.userSafetyCertificateSendCodeByPreMobile";
    private String emailTemplateCodeUserSafetyCertificateSendCodeByEmailAddress = "email.template.userSafetyCertificateSendCodeByEmailAddress";
    private String smsTemplateCodeUserSafetyCertificateSendCodeByMobile = "sms.template.userSafetyCertificateSendCodeByMobile";
    private String emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress = "email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress";
    private String smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile = "sms.template.userCompletedSecurityMobileSendCode";

    // An empty default leaves SMS texts without a prefix when the property is unset.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    @Autowired
    private AuthxLogCallback authxLogCallback;

    @ApiOperation(value = "0 初始化", notes = "0 初始化")
    @RequestMapping(method = RequestMethod.GET, path = "/initInfoMonitor")
    public DefaultApiResponse<UserInfoMonitorInitInfoMonitorResponseData> initInfoMonitor() {
        //获取当前用户信息
        int step = 1;
        // Identity comes from the current login context, not from request parameters, so the state
        // always describes the caller.
        String userId = CurrentUserUtil.currentUserId();
        String accountId = CurrentUserUtil.currentUserAccountId();
        String username = CurrentUserUtil.currentUsername();
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("accountId", accountId);
        stateData.put("accountName", username);
        stateData.put("step", step);
        stateData.put("initInfoMonitor", true);
        // errorTimes starts at 0 for each new init, so verification attempts are counted within
        // this nonce.
        stateData.put("errorTimes", 0);

        //加载安全认证设置
        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        //设置开关控制密保手机验证
        if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
            safetyCertificateSettingConfig.setIdentitySecureMobileEnabled(true);
        }
        //允许跳过身份认证时，关闭身份认证
        if (safetyCertificateSettingConfig.getIdentitySkipEnabled()) {
            safetyCertificateSettingConfig.setIdentityEnabled(false);
        }
        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

        //基本认证、身份认证关闭时跳过对应步骤，再按信息完善状态决定是否进入第4步
        Boolean basicEnabled = safetyCertificateSettingConfig.getBasicEnabled();
        Boolean identityEnabled = safetyCertificateSettingConfig.getIdentityEnabled();
        Boolean completed = isCompleted(username, userId);

        // Steps advance only while earlier stages are switched off. For example, with basic off
        // and identity on, step stays 2; with both off and the completion check on but the user
        // incomplete, step stays 3.
        if (!basicEnabled) {
            step = 2;
            stateData.put("step", step);
            stateData.put("safetyCertificateBasic", true);
            if (!identityEnabled) {
                step = 3;
                stateData.put("step", step);
                stateData.put("safetyCertificateIdentity", true);
                // When the info-completion check is disabled, step 4 is reached regardless of the
                // completion state; otherwise the user must already be complete. In both cases
                // "completed" is set in the state so the nonce carries it.
                if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("completed", true);
                } else if (completed) {
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("completed", true);
                }
            }
        }

        //获取密码状态
        Map<String, Object> passwordInfo = getPassword(username);

        //获取信息完善状态
        Map<String, Object> completedInfo = getCompleted(username, userId);

        //判断密码检测和信息完善检查是否都可跳过
        boolean userInfoMonitorSkip = ((!userInfoMonitorTypeConfig.getUserPasswordDetectEnabled()
                || (userInfoMonitorTypeConfig.getUserPasswordDetectEnabled() && Boolean.parseBoolean(String.valueOf(passwordInfo.get("passwordSkip")))))
                && (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()
                || (userInfoMonitorTypeConfig.getUserCompletedCheckEnabled() && Boolean.parseBoolean(String.valueOf(completedInfo.get("completedSkip"))))));
        stateData.put("userInfoMonitorSkip", userInfoMonitorSkip);

        //根据账号名获取账号信息
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        //根据证件号获取多别名账号
        List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(securityAccountModel.getCertificateNumber());
        // These are all accounts sharing the holder's certificate number. They are returned as a
        // single comma-separated string, for example "a01,a02".
        List<String> accounts = new ArrayList<>();
        for (SecurityAccountModel accountModel : securityAccountModels
        ) {
            accounts.add(accountModel.getAccountName());
        }
        stateData.put("name", securityAccountModel.getName());
        stateData.put("identityNo", securityAccountModel.getCertificateNumber());
        stateData.put("phoneNumber", securityAccountModel.getPhoneNumber());
        //根据状态数据生成Nonce
        String newNonce = NonceUtil.generate(stateData);

        //返回结果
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
        // When no help guide is configured, an empty string is returned instead of null.
        data.setHelpGuideConfig(helpGuideConfigService.load() == null ? "" : helpGuideConfigService.load().getHelpGuideInfoMonitor());

        DefaultApiResponse<UserInfoMonitorInitInfoMonitorResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    // 密码状态信息
    private Map<String, Object> getPassword(String username) {
        //根据账号名获取账号信息
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        // Missing accounts end the whole init request with a 500 error.
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        //密码状态不为空，设置为账号的密码状态
        int passwordStatus = -1;
        if (securityAccountModel.getPasswordStatus() != null) {
            passwordStatus = securityAccountModel.getPasswordStatus();
        }

        //如果密码状态为空设置为过期天数为0
        int passwordState = 0;
        if (securityAccountModel.getPasswordState() != null) {
            passwordState = securityAccountModel.getPasswordState();
        }

        //获取密码策略
        PasswordStrategy passwordStrategy = passwordStrategyService.loadDefaultPasswordStrategy();
        // The expiry period comes from the default strategy, not from the account, and is used
        // only in the 10011 message.
        int expireDays = passwordStrategy.getExpireDays();

        String warning = null;
        switch (passwordStatus) {
            // Status 0 is normal, so the warning stays null.
            case 0:
                //密码状态正常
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
                warning = "您的密码即将在 " + passwordState + " 天后过期，请尽快修改！";
                break;
            case 10011:
                warning = "您的密码已经超过 " + expireDays + " 天未修改，请尽快修改！";
                break;
            default:
                warning = "您的密码状态未知，请重新设置！";
        }
        // Only status 0 lets the password check be skipped. Every warning case, including the
        // unknown default, blocks the skip.
        boolean passwordSkip = passwordStatus == 0;

        Map<String, Object> password = new HashMap<>();
        password.put("passwordStatus", passwordStatus);
        password.put("passwordState", passwordState);
        password.put("warning", warning);
        password.put("passwordSkip", passwordSkip);

        return password;
    }

}
