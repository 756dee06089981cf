/*
 * Runs the logged-in user's guided account check under /api/v1/user/infoMonitor. The stages are a
 * basic identity match, then an identity check by sent code, security question, reserved-phone
 * code or ID-card images. After that the user completes security contacts, federated logins and a
 * portrait, updates the completed status and changes the password. No progress is held on the
 * server between calls: initInfoMonitor builds a state map and NonceUtil.generate packs it into a
 * nonce, and each step endpoint rebuilds the map with NonceUtil.verify, checks the flags earlier
 * steps set, changes it and returns a fresh nonce. The client must send back the latest nonce it
 * got, because the flags safetyCertificateBasic, safetyCertificateIdentity and completed open the
 * later endpoint groups in that order. Settings are reloaded from their services on every request,
 * and isCompleted decides in several places whether step 4 is reached at once.
 */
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
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.utils.EncodeUtils;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.DictionaryQueryResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.data.DictionaryQueryResponseData;
import org.apache.commons.collections.MapUtils;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateBasicCheckUserInfoRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentitySendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData;
import org.springframework.web.bind.annotation.RequestBody;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentityCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentityCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.modal.UserListItem;
import com.mirario.institute.personal.security.center.bff.utils.DateUtil;
import com.mirario.institute.personal.security.center.bff.utils.IdCardUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData;
import java.io.IOException;
import java.util.Date;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedAlipayBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedAlipayUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedOpenweixinBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedOpenweixinUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedAlipayBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedAlipayUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedOpenweixinBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedOpenweixinUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedMobileBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedMobileSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedMobileBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedMobileSendCodeResponseData;
import org.springframework.http.MediaType;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedEmailBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedEmailSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedEmailBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedEmailSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedDingtalkBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedDingtalkUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQuestionBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedWorkweixinBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedDingtalkBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedDingtalkUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQuestionBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedWorkweixinBindResponseData;
import com.mirario.institute.personal.security.center.bff.controller.me.MeController;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQqBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQqUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedWorkweixinUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedPortraitUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQqBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQqUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedWorkweixinUnbindResponseData;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.commons.codec.binary.Base64;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorChangePasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedPortraitSaveRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedStatusUpdateRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorChangePasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedPortraitSaveResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedStatusUpdateResponseData;

/**
 * The user's progress lives only in the nonce passed in and out, so the fields hold injected
 * services and settings and nothing per user. Identity endpoints return step 3 on success (4 when
 * completion can be skipped) and 2 on failure. Completion endpoints hold step 4, and
 * changePassword ends at 1 or stays at 4. The client is expected to show whatever step value comes
 * back in the response body.
 */
@LicenseControlSwitch(funcs = {"A-03-02","A-03-03"})
@Api(value = "user-infoMonitor", tags = "user-infoMonitor", description = "保护接口 - 用户信息检测")
@RestController
@RequestMapping(value = "/api/v1/user/infoMonitor")
public class UserInfoMonitorController {

    // Only the default strategy is read from it, for the expiry-day count quoted in one password
    // warning.
    @Autowired
    private PasswordStrategyService passwordStrategyService;

    // Loads the account model by account name (password status and state, certificate number,
    // name, phone, stored completed flag) and every account that shares a certificate number.
    @Autowired
    private SecurityAccountService securityAccountService;

    @Autowired
    private UserService userService;

    // Used to save the portrait URL by account id and to find and write off a guest account in
    // userCompletedStatusUpdate.
    @Autowired
    private AccountService accountService;

    // Holds the secure phone, secure email and the two question/answer pairs. They are read to
    // decide which items are bound and which identity methods apply, and the completion endpoints
    // write them.
    @Autowired
    private SafetyService safetyService;

    // Source of the security-question choices offered in the completion step.
    @Autowired
    private DictionaryService dictionaryService;

    // Used only for the per-user summary read in getCompleted and isCompleted. The
    // federationService field below does all the lookups, binds and deletes.
    @Autowired
    private FederationService userFederationService;

    // Manages federated-login records by type: lookup by external id or by user, create, update,
    // bind and delete. All bind and unbind endpoints go through it.
    @Autowired
    private FederationService federationService;

    // Turns the one-time federatedCode sent by the client into the external account's id, display
    // name, logo and extra info.
    @Autowired
    private FederatedService federatedService;

    // Per-item completion settings. In getCompleted the *Enabled value is reported as required and
    // the *Required value as forced, and only the forced values decide completion.
    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    // Switches for the basic match fields and the identity methods. initInfoMonitor and
    // checkUserInfo adjust the loaded object for the request before reading it.
    @Autowired
    private SafetyCertificateSettingConfigService safetyCertificateSettingConfigService;

    // Says whether password detection and completion checking are on. With completion checking
    // off, every passed identity step goes straight to step 4.
    @Autowired
    private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;

    // Decides whether a new phone or email must be checked against other users before a code is
    // sent to it.
    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    // Its help text for this flow goes into the init response, or an empty string when no config
    // loads.
    @Autowired
    private HelpGuideConfigService helpGuideConfigService;

    // Stores uploaded portrait and ID-card images and writes them back to a response stream at a
    // requested width and height. The type string selects which kind is meant.
    @Autowired
    private FileService fileService;

    // Base for the federatedUrl values in getCompleted: a prefix P gives
    // P/federation/federated/openweixin, and likewise for alipay, dingtalk, workweixin and qq.
    @Value("${cas.server.prefix}")
    private String casServerPrefix;

    private static final String FILE_TYPE_PORTRAIT = "portrait";
    private static final String FILE_TYPE_IDENTITY_PIC = "identity-pic";

    // Allowed filename extensions for both image uploads, given as a comma-separated property that
    // Spring splits into the array. The extension test runs before the content-type test.
    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;

    // Type names passed with the upload stream to FileTypeUtils.isFileType. What each name matches
    // is decided inside that helper, not here.
    @Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    // Fallback text used when the property is absent. TemplateUtil.replaceParams fills {prefix},
    // {name} and {code} from the parameter map, and the template key field below travels with it.
    // The five-minute validity in the text matches the 300000 ms check in checkCodeByPreMobile.
    @Value("${sms.template.userSafetyCertificateSendCodeByPreMobile:"
            + "{prefix}{name}：您正在进行安全认证，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String smsTemplateUserSafetyCertificateSendCodeByPreMobile;

    // Email fallback for identity codes. It has no {prefix} placeholder, and sendCode's email
    // parameters carry no prefix entry.
    @Value("${email.template.userSafetyCertificateSendCodeByEmailAddress:"
            + "{name}：您正在进行安全认证，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String emailTemplateUserSafetyCertificateSendCodeByEmailAddress;

    // SMS text for identity codes sent to the secure phone by sendCode. The five-minute validity
    // it states matches the 5 * 60 * 1000 test in checkCode.
    @Value("${sms.template.userSafetyCertificateSendCodeByMobile:"
            + "{prefix}{name}：您正在进行安全认证，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String smsTemplateUserSafetyCertificateSendCodeByMobile;

    // SMS text for the code sent to a new phone being bound. Note that the property name ends in
    // SendCode while the field name ends in ByMobile.
    @Value("${sms.template.userCompletedSecurityMobileSendCode:"
            + "{prefix}{name}：您正在绑定安全手机，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String smsTemplateUserCompletedSecurityMobileSendCodeByMobile;

    // Email text for the code sent to a new address being bound in sendCodeByEmailAddress.
    @Value("${email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress:"
            + "{name}：您正在绑定安全邮箱，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。"
            + "}")
    private String emailTemplateUserCompletedSecurityEmailAddressSendCodeByEmailAddress;

    // Template keys handed to TemplateUtil.replaceParams together with the text. Each equals the
    // property name of the matching @Value template above, including
    // sms.template.userCompletedSecurityMobileSendCode for mobile binding.
    private String smsTemplateCodeUserSafetyCertificateSendCodeByPreMobile = "sms.template.userSafetyCertificateSendCodeByPreMobile";
    private String emailTemplateCodeUserSafetyCertificateSendCodeByEmailAddress = "email.template.userSafetyCertificateSendCodeByEmailAddress";
    private String smsTemplateCodeUserSafetyCertificateSendCodeByMobile = "sms.template.userSafetyCertificateSendCodeByMobile";
    private String emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress = "email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress";
    private String smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile = "sms.template.userCompletedSecurityMobileSendCode";

    // Defaults to empty. It fills {prefix} in SMS templates only, since no email parameter map
    // sets a prefix.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Receives audit entries for binds, unbinds, security-contact changes and password changes.
    // Each call passes the caller's own stack frame (index 1 of the current trace) as the origin.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Starts the flow for the logged-in user. It builds the initial state, skips steps the
    // settings turn off, and packs the state into the first nonce. The response also carries
    // password status, completion details, the masked reserved phone and the effective settings,
    // so the client can render every step from this one call. Every later step endpoint depends on
    // the initInfoMonitor flag or on flags derived from this state.
    @ApiOperation(value = "0 初始化", notes = "0 初始化")
    @RequestMapping(method = RequestMethod.GET, path = "/initInfoMonitor")
    public DefaultApiResponse<UserInfoMonitorInitInfoMonitorResponseData> initInfoMonitor() {
        //获取当前用户信息
        int step = 1;
        // The session, not the request, supplies the identity here. Later endpoints compare this
        // stored userId with the session user before acting.
        String userId = CurrentUserUtil.currentUserId();
        String accountId = CurrentUserUtil.currentUserAccountId();
        String username = CurrentUserUtil.currentUsername();
        // Seed of the state carried in the nonce. errorTimes starts at 0 and is shared by
        // sendCode, checkCode and a successful checkUserInfo. initInfoMonitor=true is the only
        // thing checkUserInfo accepts as proof the flow started.
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("accountId", accountId);
        stateData.put("accountName", username);
        stateData.put("step", step);
        stateData.put("initInfoMonitor", true);
        stateData.put("errorTimes", 0);

        //加载安全认证设置
        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        //设置开关控制密保手机验证
        if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
            // The switch is changed on this loaded object for this request only, and no save is
            // called. checkUserInfo repeats the same two overrides, so both endpoints work from
            // the same effective settings.
            safetyCertificateSettingConfig.setIdentitySecureMobileEnabled(true);
        }
        //允许跳过身份认证时，关闭身份认证
        if (safetyCertificateSettingConfig.getIdentitySkipEnabled()) {
            // With skipping allowed, identity verification is treated as disabled, so the branch
            // below can jump past step 2.
            safetyCertificateSettingConfig.setIdentityEnabled(false);
        }
        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

        //基本认证、身份认证关闭时跳过对应步骤，再按信息完善状态决定是否进入第4步
        Boolean basicEnabled = safetyCertificateSettingConfig.getBasicEnabled();
        // Read after the overrides above, so identityEnabled already reflects the skip switch.
        Boolean identityEnabled = safetyCertificateSettingConfig.getIdentityEnabled();
        // Computed up front even when basic checking is on and the value goes unused, so a missing
        // user or safety record fails the whole init call.
        Boolean completed = isCompleted(username, userId);

        // Traces: basic off and identity on gives step 2; basic off, identity off and completion
        // checking off gives step 4. Basic off, identity off, checking on and the user incomplete
        // gives step 3. With basic on, the step stays 1 whatever the rest.
        if (!basicEnabled) {
            step = 2;
            stateData.put("step", step);
            stateData.put("safetyCertificateBasic", true);
            if (!identityEnabled) {
                step = 3;
                stateData.put("step", step);
                stateData.put("safetyCertificateIdentity", true);
                // When completion checking is off, completion counts as done whatever the user has
                // bound. This is the same rule the identity endpoints apply after success.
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
        // Each half reads as "check off, or its skip flag true". With password detection on and
        // status 10001, passwordSkip is false, so the flag is false. With both checks off, the
        // flag is true. userCompletedStatusUpdate uses it to bypass the basic and identity gates.
        stateData.put("userInfoMonitorSkip", userInfoMonitorSkip);

        //根据账号名获取账号信息
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        //根据证件号获取多别名账号
        List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(securityAccountModel.getCertificateNumber());
        // Gathers every account name sharing the user's certificate number. accountNames then
        // joins them with commas, so names a and b become "a,b".
        List<String> accounts = new ArrayList<>();
        for (SecurityAccountModel accountModel : securityAccountModels
        ) {
            accounts.add(accountModel.getAccountName());
        }
        // Copied into the state so checkUserInfo can compare typed values against them without
        // reloading the account. The phone also decides whether the reserved-phone method counts
        // as available.
        stateData.put("name", securityAccountModel.getName());
        stateData.put("identityNo", securityAccountModel.getCertificateNumber());
        stateData.put("phoneNumber", securityAccountModel.getPhoneNumber());
        //根据状态数据生成Nonce
        String newNonce = NonceUtil.generate(stateData);

        //返回结果
        UserInfoMonitorInitInfoMonitorResponseData data = new UserInfoMonitorInitInfoMonitorResponseData();
        // The client must send this nonce to the next endpoint. The state map behind it is rebuilt
        // from it and never kept on the server.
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
        // A null config yields an empty help string. The service is loaded twice on the non-null
        // path.
        data.setHelpGuideConfig(helpGuideConfigService.load() == null ? "" : helpGuideConfigService.load().getHelpGuideInfoMonitor());

        // Code 0 marks success. Business failures elsewhere return code 1 with a fresh nonce,
        // while parameter, nonce and step errors throw DefaultErrorException with 500.
        DefaultApiResponse<UserInfoMonitorInitInfoMonitorResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    // 密码状态信息
    private Map<String, Object> getPassword(String username) {
        //根据账号名获取账号信息
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        // Builds the password block of the init response from the account's stored status.
        // passwordSkip is true only for status 0, and initInfoMonitor combines it with the
        // detection switch. The method throws when the account name does not resolve.
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        //密码状态不为空，设置为账号的密码状态
        int passwordStatus = -1;
        // A missing status stays -1. That falls to the default case, which gives the "unknown
        // state" warning and passwordSkip false.
        if (securityAccountModel.getPasswordStatus() != null) {
            passwordStatus = securityAccountModel.getPasswordStatus();
        }

        //如果密码状态为空设置为过期天数为0
        int passwordState = 0;
        // For status 10010 this value is the number of days until expiry. A missing value becomes
        // 0, so the warning would read "expires in 0 days".
        if (securityAccountModel.getPasswordState() != null) {
            passwordState = securityAccountModel.getPasswordState();
        }

        //获取密码策略
        PasswordStrategy passwordStrategy = passwordStrategyService.loadDefaultPasswordStrategy();
        // Used only in the 10011 warning text. The other cases take their numbers from the
        // account, not the strategy.
        int expireDays = passwordStrategy.getExpireDays();

        String warning = null;
        // Maps the numeric status to a user warning. Status 10010 with state 7 gives "expires in 7
        // days". Status 10011 with a strategy of 90 days says the password has not changed for 90
        // days. Status 0 leaves warning null.
        switch (passwordStatus) {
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
        // Any status other than 0, including -1 from a null status, keeps the password step from
        // being skippable.
        boolean passwordSkip = passwordStatus == 0;

        Map<String, Object> password = new HashMap<>();
        password.put("passwordStatus", passwordStatus);
        password.put("passwordState", passwordState);
        password.put("warning", warning);
        password.put("passwordSkip", passwordSkip);

        return password;
    }



    /**
     * get account completed info
     */
    private Map<String, Object> getCompleted(final String username, final String userId) {

        // Builds the per-item completion view for the init response. Each item is a JSONObject
        // with required (the *Enabled setting), forced (the *Required setting), completed, info
        // and, for federated types, federatedUrl. The result also holds the account's stored
        // completed flag and completedSkip, which is true when every forced item is bound.
        final User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Secure phone, email and questions all come from this record, so a user without one
        // cannot get through init.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");

        }

        // The uid is the second key for federation lookups. Federation records are matched on
        // userId or userNo throughout this class.
        String userNo = user.getUid();

        // One summary object holds the external id for each federated type read below (openweixin,
        // alipay, dingtalk, workweixin, qq).
        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);

        // Loaded once and read for every item, so all blocks in one response come from the same
        // settings.
        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

        final Map<String, Object> completed = new HashMap<>();

        // 微信
        
        boolean federationOpenWeixinRequired = userCompleteSettingConfig.getOpenweixinEnabled();
        // The forced value feeds both the block and the completedSkip chain at the end.
        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        
        JSONObject completedStatusOpenWeixin = new JSONObject();
        
        completedStatusOpenWeixin.put("required", federationOpenWeixinRequired);
        completedStatusOpenWeixin.put("forced", federationOpenWeixinForced);
        
        String federationOpenWeixin = userFederation.getOpenweixin();
        // Bound means a non-null, non-empty id string. The mobile and email tests below use
        // StringUtils.isNotBlank instead.
        boolean completedOpenWeixinBinded = federationOpenWeixin == null || federationOpenWeixin.isEmpty() ? false : true;
        
        if (completedOpenWeixinBinded) {
            // For federated types, info is the raw stored id. Phone and email are masked before
            // being returned.
            completedStatusOpenWeixin.put("completed", true);
            completedStatusOpenWeixin.put("info", federationOpenWeixin);            
        } else {
            completedStatusOpenWeixin.put("completed", false);
            completedStatusOpenWeixin.put("info", null);
        }
        
        // Gives the client the path that starts the external login for this type, for example
        // P/federation/federated/openweixin for a prefix P.
        String federatedOpenWeixinUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "openweixin";
        completedStatusOpenWeixin.put("federatedUrl", federatedOpenWeixinUrl);    
        
        completed.put("openweixin", completedStatusOpenWeixin);
        

        // 支付宝
        
        boolean federationAlipayRequired = userCompleteSettingConfig.getAlipayEnabled();
        boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
        
        JSONObject completedStatusAlipay = new JSONObject();
        
        completedStatusAlipay.put("required", federationAlipayRequired);
        completedStatusAlipay.put("forced", federationAlipayForced);
        
        String federationAlipay = userFederation.getAlipay();
        boolean completedAlipayBinded = federationAlipay == null || federationAlipay.isEmpty() ? false : true;
        
        if (completedAlipayBinded) {
            completedStatusAlipay.put("completed", true);
            completedStatusAlipay.put("info", federationAlipay);            
        } else {
            completedStatusAlipay.put("completed", false);
            completedStatusAlipay.put("info", null);
        }
        
        String federatedAlipayUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "alipay";
        completedStatusAlipay.put("federatedUrl", federatedAlipayUrl);
        
        completed.put("alipay", completedStatusAlipay);
        

        // 手机短信
        
        boolean mobileRequired = userCompleteSettingConfig.getSecureMobileEnabled();
        boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
        
        // Bound is decided from what the communicator toolkit returns for the stored phone and the
        // username, not from the raw field. isCompleted and sendCode use the same call, so all
        // three agree on whether a phone exists.
        boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), username));
        
        
        JSONObject completedStatusSecurityMobile = new JSONObject();
        
        completedStatusSecurityMobile.put("required", mobileRequired);
        completedStatusSecurityMobile.put("forced", mobileForced);
        
        if (mobileBinded) {
            completedStatusSecurityMobile.put("completed", true);
            // The masked form comes from the same toolkit, so the client never receives the full
            // secure phone here.
            completedStatusSecurityMobile.put("info", MobileCommunicatorToolkit.toolkit().encodeCommunicator(safety.getSecurePhone(), username));
        } else {
            completedStatusSecurityMobile.put("completed", false);
            completedStatusSecurityMobile.put("info", null);
        }
        
        completed.put("securityMobile", completedStatusSecurityMobile);
        

        // 邮箱
        
        boolean emailAddressRequired = userCompleteSettingConfig.getSecureEmailAddressEnabled();
        boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
        
        // Blank strings, including whitespace only, count as unbound.
        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
        
        JSONObject completedStatusSecurityEmailAddress = new JSONObject();
        
        completedStatusSecurityEmailAddress.put("required", emailAddressRequired);
        completedStatusSecurityEmailAddress.put("forced", emailAddressForced);
        
        if (emailAddressBinded) {
            completedStatusSecurityEmailAddress.put("completed", true);
            // Returned masked by EncodeUtils, so the full address does not leave this endpoint.
            completedStatusSecurityEmailAddress.put("info", EncodeUtils.encodeEmailAddress(safety.getSecureEmail()));
        } else {
            completedStatusSecurityEmailAddress.put("completed", false);
            completedStatusSecurityEmailAddress.put("info", null);
        }
        
        completed.put("securityEmailAddress", completedStatusSecurityEmailAddress);
        

        // 密保问题
        
        boolean questionRequired = userCompleteSettingConfig.getSecureQuestionEnabled();
        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        
        // Both questions must be non-blank to count as bound. The answers are not examined for
        // this decision.
        final boolean questionBinded = (StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2()));

        final JSONObject completedStatusSecurityQuestion = new JSONObject();
        
        completedStatusSecurityQuestion.put("required", questionRequired);
        completedStatusSecurityQuestion.put("forced", questionForced);
        
        if (questionBinded) {
            completedStatusSecurityQuestion.put("completed", true);
            
            final Map<String, String> questionMap = new HashMap<>();
            questionMap.put("question1", safety.getSecureQuestion1());
            // Answers are returned only in encoded form. Question texts are returned as stored so
            // the client can show them.
            questionMap.put("question1Answer", EncodeUtils.encodeAnswer(safety.getSecureQuestion1Answer()));
            questionMap.put("question2", safety.getSecureQuestion2());
            questionMap.put("question2Answer", EncodeUtils.encodeAnswer(safety.getSecureQuestion2Answer()));
            
            completedStatusSecurityQuestion.put("info", questionMap);
        } else {
            completedStatusSecurityQuestion.put("completed", false);
            completedStatusSecurityQuestion.put("info", null);
        }
             
        final List<String> questionList = new ArrayList<>();
        
        Map<String, Object> querys = new HashMap<>();
        // The candidate question list is read from the dictionary type with this id on every init
        // call.
        querys.put("dictionaryTypeId", "11");
        DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
        // The response data is cast to DictionaryQueryResponseData. Only the name field of each
        // entry is kept, and a null or empty mapList leaves questionList empty.
        List<Map> mapList = ((DictionaryQueryResponseData)dictionaryList.getData()).getMapList();
        if (mapList != null && mapList.size() > 0) {
            for (Map map : mapList) {
                questionList.add(MapUtils.getString(map, "name"));
            }
        }
        
        // The list is attached whether or not the user has questions bound, so the client can
        // offer choices either way.
        completedStatusSecurityQuestion.put("questionList", questionList);
        
        
        completed.put("securityQuestion", completedStatusSecurityQuestion);
        
        
        // 钉钉
        
        boolean federationDingtalkRequired = userCompleteSettingConfig.getDingtalkEnabled();
        boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
        
        JSONObject completedStatusDingtalk = new JSONObject();
        
        completedStatusDingtalk.put("required", federationDingtalkRequired);
        completedStatusDingtalk.put("forced", federationDingtalkForced);
        
        String federationDingtalk = userFederation.getDingtalk();
        // Same non-null, non-empty rule as the other federated types.
        boolean completedDingtalkBinded = federationDingtalk == null || federationDingtalk.isEmpty() ? false : true;
        
        if (completedDingtalkBinded) {
            completedStatusDingtalk.put("completed", true);
            completedStatusDingtalk.put("info", federationDingtalk);            
        } else {
            completedStatusDingtalk.put("completed", false);
            completedStatusDingtalk.put("info", null);
        }
        
        // Same federatedUrl pattern, with dingtalk as the last segment.
        String federatedDingtalkUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "dingtalk";
        completedStatusDingtalk.put("federatedUrl", federatedDingtalkUrl);        
        
        completed.put("dingtalk", completedStatusDingtalk);

        // 企业微信

        boolean federationWorkWeixinRequired = userCompleteSettingConfig.getWorkweixinEnabled();
        boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
        
        JSONObject completedStatusWorkWeixin = new JSONObject();
        
        completedStatusWorkWeixin.put("required", federationWorkWeixinRequired);
        completedStatusWorkWeixin.put("forced", federationWorkWeixinForced);
        
        String federationWorkWeixin = userFederation.getWorkweixin();
        // Same binding rule as above for the workweixin external id.
        boolean completedWorkWeixinBinded = federationWorkWeixin == null || federationWorkWeixin.isEmpty() ? false : true;
        
        if (completedWorkWeixinBinded) {
            completedStatusWorkWeixin.put("completed", true);
            completedStatusWorkWeixin.put("info", federationWorkWeixin);            
        } else {
            completedStatusWorkWeixin.put("completed", false);
            completedStatusWorkWeixin.put("info", null);
        }
        
        String federatedWorkWeixinUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "workweixin";
        completedStatusWorkWeixin.put("federatedUrl", federatedWorkWeixinUrl);        
        
        completed.put("workweixin", completedStatusWorkWeixin);
        
        
        // QQ
        
        boolean federationQqRequired = userCompleteSettingConfig.getQqEnabled();
        boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
        
        JSONObject completedStatusQq = new JSONObject();
        
        completedStatusQq.put("required", federationQqRequired);
        completedStatusQq.put("forced", federationQqForced);
        
        String federationQq = userFederation.getQq();
        // Same binding rule as above for the qq external id.
        boolean completedQqBinded = federationQq == null || federationQq.isEmpty() ? false : true;
        
        if (completedQqBinded) {
            completedStatusQq.put("completed", true);
            completedStatusQq.put("info", federationQq);            
        } else {
            completedStatusQq.put("completed", false);
            completedStatusQq.put("info", null);
        }
        
        String federatedQqUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "qq";
        completedStatusQq.put("federatedUrl", federatedQqUrl);         
        
        completed.put("qq", completedStatusQq); 
        

        // 用户头像
        
        boolean portraitRequired = userCompleteSettingConfig.getPortraitEnabled();
        boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
        
        // The portrait counts as set when the user's imageUrl is non-blank. savePortrait writes
        // that field through the account service.
        boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());
        
        JSONObject completedStatusPortraite = new JSONObject();
        
        completedStatusPortraite.put("required", portraitRequired);
        completedStatusPortraite.put("forced", portraitForced);
        
        if (portraitBinded) {
            completedStatusPortraite.put("completed", true);
            completedStatusPortraite.put("info", user.getImageUrl());
        } else {
            completedStatusPortraite.put("completed", false);
            completedStatusPortraite.put("info", null);
        }
        
        completed.put("portrait", completedStatusPortraite);
        
        // The stored completed flag comes from the account model, separately from the computed
        // completedSkip. userCompletedStatusUpdate is what sets it.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // A missing flag is reported as false.
        boolean isCompleted = securityAccountModel.getCompleted() == null ? false : securityAccountModel.getCompleted().booleanValue();
        completed.put("completed", isCompleted);
        


        // completedSkip 是否可以跳过完善信息环节
        boolean completedSkip = true;
        
        // Each line keeps completedSkip true only if the item is not forced or is forced and
        // bound, which is the same as "not forced or bound". If only mobile is forced and no phone
        // resolves, the value turns false here and stays false.
        completedSkip = completedSkip && (!federationOpenWeixinForced || (federationOpenWeixinForced && completedOpenWeixinBinded));
        completedSkip = completedSkip && (!federationAlipayForced || (federationAlipayForced && completedAlipayBinded));
        completedSkip = completedSkip && (!mobileForced || (mobileForced && mobileBinded));
        completedSkip = completedSkip && (!emailAddressForced || (emailAddressForced && emailAddressBinded));
        completedSkip = completedSkip && (!questionForced || (questionForced && questionBinded));
        
        completedSkip = completedSkip && (!federationDingtalkForced || (federationDingtalkForced && completedDingtalkBinded));
        completedSkip = completedSkip && (!federationWorkWeixinForced || (federationWorkWeixinForced && completedWorkWeixinBinded));
        completedSkip = completedSkip && (!federationQqForced || (federationQqForced && completedQqBinded));
        completedSkip = completedSkip && (!portraitForced || (portraitForced && portraitBinded));
        
        completed.put("completedSkip", completedSkip);
        
        return completed;
    }   

    /**
     * is completed.
     */
    private Boolean isCompleted(final String username, final String userId) {

        // Returns true when every item marked forced (*Required) is bound. It uses the same bound
        // tests as getCompleted but builds no display data. With no item forced, it returns true
        // even for a user with nothing bound. It throws for a missing user or safety record, which
        // also stops any endpoint that calls it.
        final User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        final Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        String userNo = user.getUid();

        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

        
        // 微信
        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        boolean completedOpenWeixinBinded = (userFederation.getOpenweixin() == null || userFederation.getOpenweixin().isEmpty()) ? false : true;
                
        // 支付宝
        boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
        boolean completedAlipayBinded = (userFederation.getAlipay() == null || userFederation.getAlipay().isEmpty()) ? false : true;
        
        // 手机短信
        boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
        // Uses the same toolkit resolution as getCompleted, so a phone counts as bound here
        // exactly when it does there.
        boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), username));
                
        // 邮箱
        boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
        
        // 密保问题
        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        // Both questions must be present. One question alone does not satisfy a forced question
        // requirement.
        boolean questionBinded = (StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2()));

        // 钉钉
        boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
        boolean completedDingtalkBinded = (userFederation.getDingtalk() == null || userFederation.getDingtalk().isEmpty()) ? false : true;
        
        // 企业微信
        boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
        boolean completedWorkWeixinBinded = (userFederation.getWorkweixin() == null || userFederation.getWorkweixin().isEmpty()) ? false : true;
        
        // QQ
        boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
        boolean completedQqBinded = (userFederation.getQq() == null || userFederation.getQq().isEmpty()) ? false : true;
        
        // 用户头像
        boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
        boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());
        
        // every forced item is bound
        final boolean completed = 
                (!mobileForced || (mobileForced && mobileBinded))
                && (!emailAddressForced || (emailAddressForced && emailAddressBinded))
                && (!questionForced || (questionForced && questionBinded))
                && (!federationOpenWeixinForced || (federationOpenWeixinForced && completedOpenWeixinBinded))
                && (!federationAlipayForced || (federationAlipayForced && completedAlipayBinded))
                && (!federationDingtalkForced || (federationDingtalkForced && completedDingtalkBinded))
                && (!federationWorkWeixinForced || (federationWorkWeixinForced && completedWorkWeixinBinded))
                && (!federationQqForced || (federationQqForced && completedQqBinded))
                && (!portraitForced || (portraitForced && portraitBinded));
        
        // Each caller writes completed=true into the state when this is true or completion
        // checking is off. changePassword requires that flag.
        return completed;
    }      

    /**
     * get safety certificate.
     */
    private Map<String, Object> getSafetyCertificate(final String userId) {
        
        // Supplies the masked reserved phone (the user record's phone number) that the client
        // shows for the reserved-phone identity method.
        final User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        final Map<String, Object> safetyCertificate = new HashMap<>();
        safetyCertificate.put("preMobile", EncodeUtils.encodeMobile(user.getPhoneNumber()));

        return safetyCertificate;
    }

    // Step 1: matches the typed account name, name and ID number against values stored in the
    // nonce at init. Checks switched off count as passed. On success it sets
    // safetyCertificateBasic and decides, from settings and the user's bound data, whether
    // identity verification can be skipped. A failure returns step 1 with code 1 and a fresh nonce
    // rather than throwing.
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

        // At least one of account name or ID number is required. A request with only a name is
        // rejected even when the name check is the only one enabled.
        if (StringUtils.isBlank(accountName) && StringUtils.isBlank(identityNo)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        // NonceUtil.verify fills this empty map with the state carried in the nonce. A false
        // result means it could not be accepted, and nothing from it is used.
        Map<String, Object> originStateData = new HashMap<>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        // Boolean.valueOf(String.valueOf(x)) accepts a stored Boolean true or the text "true". A
        // missing key becomes the text "null", which reads as false.
        if (!originStateData.containsKey("initInfoMonitor") || !Boolean.valueOf(String.valueOf(originStateData.get("initInfoMonitor")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 2; // 默认前进一步

        // Here the user comes from the nonce, not from CurrentUserUtil as in sendCode and
        // checkCode.
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));

        String originStateDataAccountName = String.valueOf(originStateData.get("accountName"));
        String originStateDataName = String.valueOf(originStateData.get("name"));
        String originStateDataIdentityNo = String.valueOf(originStateData.get("identityNo"));
        // String.valueOf on a missing entry would give the text "null", which
        // StringUtils.isNotBlank accepts. The explicit empty default keeps a missing phone from
        // counting as present in the preMobile test below.
        String originStateDataPhoneNumber = originStateData.get("phoneNumber") == null ? "" : String.valueOf(originStateData.get("phoneNumber"));

        // This is the same map object, not a copy, so every put below changes the state that goes
        // into the next nonce.
        Map<String, Object> stateData = originStateData;

        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        // 按用户名发送短信时，强制开启安全手机验证
        if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
            // Same two overrides as initInfoMonitor, applied again because the config is reloaded
            // and the changes were never saved.
            safetyCertificateSettingConfig.setIdentitySecureMobileEnabled(true);
        }

        // 开启跳过身份认证时，关闭身份认证
        if (safetyCertificateSettingConfig.getIdentitySkipEnabled()) {
            safetyCertificateSettingConfig.setIdentityEnabled(false);
        }

        boolean checked = false;
        boolean checkedIdentityNo = false;
        boolean checkedAccountName = false;
        boolean checkedName = false;

        // 证件号校验是否通过
        if (safetyCertificateSettingConfig.getBasicIdentityNoEnabled()) {
            // The ID number is compared trimmed and case-insensitively. Account name and name
            // below are trimmed but compared case-sensitively.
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

        if (!checked) {
            // A failed match keeps the user at step 1 and records safetyCertificateBasic false.
            // Any later endpoint that requires the flag will reject this nonce.
            step = 1; // 后退一步
            stateData.put("step", step);
            stateData.put("safetyCertificateBasic", false);

            String newNonce = NonceUtil.generate(stateData);

            String message = "用户信息不匹配，请重试";
            UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData data = new UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);
            // Code 1 reports a business failure the client can retry with the new nonce.
            // Exceptions above signal request or state errors instead.
            DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData> response = new DefaultApiResponse<>(1, message, data);

            return response;
        }

        stateData.put("step", step);
        stateData.put("safetyCertificateBasic", true);
        // Passing the basic step resets the shared errorTimes counter that sendCode and checkCode
        // enforce.
        stateData.put("errorTimes", 0);

        // The safety record is needed only to see which identity methods this user could actually
        // complete.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Boolean identityEnabled = safetyCertificateSettingConfig.getIdentityEnabled();

        // With identity off, whether in settings or through the skip switch, the identity step is
        // marked passed and the same completion test as initInfoMonitor decides between step 3 and
        // step 4.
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
            // App push never counts as an available method here, since the value is fixed to
            // false.
            Boolean appPushEnabled = false;

            Boolean faceverifyEnabled = safetyCertificateSettingConfig.getIdentityRealNameFaceverifyEnabled();
            Boolean identityPicEnabled = safetyCertificateSettingConfig.getIdentityRealNameIdentityPicEnabled();
            Boolean preMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();

            // 假定为跳过
            Boolean skipSafetyCertificateIdentity = true;

            // Face or ID-picture verification being enabled always requires the step. Otherwise it
            // is required only if some enabled method has the data it needs. For example, mobile
            // enabled with no secure phone but email enabled with an address means no skip. Note
            // that the raw secure phone field is tested here, not the toolkit result.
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

            // A skip is treated as a passed identity step and follows the same completion rule.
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

        UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData data = new UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData();
        // Built from the updated state, so the client now holds safetyCertificateBasic=true and
        // any skip flags for the next call.
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");
        DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);

        return response;
    }

    // Step 2 by secure contact: sends a four-character code to the user's secure phone or secure
    // email, chosen by checkType. The code and its send time are stored in the state, so checkCode
    // can verify it without server storage. Sending is refused after three failed checks and
    // within 60 seconds of the previous send.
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

        // Only a nonce that passed the basic step may request a code.
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        // errorTimes is raised by checkCode. Once it reaches 3, no new code can be sent with this
        // nonce chain and the user has to start again from init.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }

        int step = 3; // 前进到下一步走

        String userId = CurrentUserUtil.currentUserId();
        String username = CurrentUserUtil.currentUsername();

        String originUserId = String.valueOf(originStateData.get("userId"));
        // The nonce must belong to the logged-in user, so a nonce issued in another session cannot
        // be replayed here.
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
        // Step 3 is written before sending and is kept even in the rate-limit and no-contact
        // responses below.
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        // -1 means no code has been sent yet. Only a positive timestamp enables the 60-second
        // rule.
        long codeCreatedAt = -1L;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }

        // If the last send was at T and this call comes at T+45000, then 45000 < 60000 and the
        // call is refused with code 1. Math.abs also refuses when the stored time is up to a
        // minute ahead of the clock.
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

        // The code is generated before the contact check. On the failure paths below it is
        // discarded and never stored.
        String code = CodeUtil.generate(4);
        Map<String, String> smsTplParams;
        Map<String, String> emailTplParams;
        switch (checkType) {
            case "mobile":
                // The destination comes from the communicator toolkit, the same resolution
                // getCompleted uses to decide whether a phone is bound.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), username);
                if (StringUtils.isEmpty(securePhone)) {
                    // sendCode=false makes checkCode reject this nonce until a send succeeds.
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
                    smsTplParams.put("prefix", smsPrefix);
                    smsTplParams.put("name", user.getName());
                    smsTplParams.put("operation", "安全认证");
                    smsTplParams.put("code", code);
                    smsTplParams.put("username", username);

                    // The map also carries operation and username. Only placeholders present in
                    // the template text have any effect.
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

                    // Email parameters have no prefix entry. The send uses the raw stored address,
                    // not the masked one shown at init.
                    String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserSafetyCertificateSendCodeByEmailAddress, emailTemplateUserSafetyCertificateSendCodeByEmailAddress, emailTplParams);
                    CommunicateUtil.sendContentByEmailAddress("安全认证", contentEmail, secureEmail);
                }

                break;
            // Only "mobile" and "emailAddress" are accepted. Any other checkType throws after the
            // earlier checks, without touching the state.
            default:
                throw new DefaultErrorException(500, "exception.user.infoMonitor.checkType.not.support");
        }

        // One code slot serves both channels, so a later send replaces the earlier code whichever
        // channel it used.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        // The timestamp is taken after the message is handed off. checkCode's five-minute window
        // and the 60-second resend rule both count from here.
        stateData.put("codeCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);

        UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);

        return response;
    }




    // Step 2 result for sent codes: compares the submitted code with the one stored in the state,
    // checks the five-minute age, and counts failures in errorTimes. Three failures block both
    // checkCode and sendCode. Success sets safetyCertificateIdentity, resets the counter and
    // applies the completion rule to choose step 3 or 4.
    @ApiOperation(value = "2 - 1.1 身份认证 验证验证码", notes = "2 - 1.1 身份认证 验证验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/secure/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> checkCode(@RequestBody UserInfoMonitorSafetyCertificateIdentityCheckCodeRequest request) {

        String nonce = request.getNonce();
        if(StringUtils.isBlank(nonce)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String code = request.getCode();
        if(StringUtils.isBlank(code)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        // A code can be checked only after a successful send recorded sendCode=true.
        if(!originStateData.containsKey("sendCode") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCode")))){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        int errorTimes = 0;//错误次数
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }

        int step = 3;

        String curUserId = CurrentUserUtil.currentUserId();
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));
        // The session user must own the nonce, the same rule sendCode applies.
        if (!curUserId.equals(userId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;

        UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData();

        // A missing code entry becomes the text "null". The comparison ignores letter case.
        String originCode = String.valueOf(originStateData.get("code"));
        //校验旧验证码
        if(!code.equalsIgnoreCase(originCode)){
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            // Marking identity false on the failure path ensures that a previously passed nonce
            // cannot keep its pass after a wrong attempt.
            stateData.put("safetyCertificateIdentity", false);
            // Each wrong code adds one. At errorTimes 1 the message offers 2 more tries; at 3 it
            // says there are too many, and the next sendCode or checkCode throws.
            errorTimes++;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage(errorTimes==3?"验证失败次数过多，请重新验证":("验证失败，验证码错误！剩余 " + (3-errorTimes) + " 次机会"));

            responseCode = 1;
            message = errorTimes==3?"验证失败次数过多，请重新验证":("验证失败，验证码错误！剩余 " + (3-errorTimes) + " 次机会");
            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData>(responseCode, message, data);
            return response;
        }
        //校验旧验证码，检测过期
        long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", false);
            errorTimes++;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage(errorTimes==3?"验证失败次数过多，请重新验证":("验证失败，验证码过期！剩余 " + (3-errorTimes) + " 次机会"));

            responseCode = 1;
            message = errorTimes==3?"验证失败次数过多，请重新验证":("验证失败，验证码过期！剩余 " + (3-errorTimes) + " 次机会");
            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData>(responseCode, message, data);
            return response;
        }

        //校验成功

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("safetyCertificateIdentity", true);
        // A correct code clears the failure count, so a later resend starts with three fresh
        // tries.
        stateData.put("errorTimes", 0);

        //配置，重新加载
        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

        // Reloaded settings plus isCompleted decide whether the user skips straight to step 4, the
        // same rule as in the other identity endpoints.
        Boolean completed = this.isCompleted(username, userId);
        if(!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()){
            //用户完善度检测 关闭
            step = 4;
            stateData.put("step", step);
            stateData.put("completed", true);
        } else if(completed){
            step = 4;
            stateData.put("step", step);
            stateData.put("completed", true);
        }
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("验证成功");
        responseCode = 0;
        message = "验证成功";

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData>(responseCode, message, data);
        return response;
    }


    // Step 2 by security question: passes when the submitted question text and answer exactly
    // match either stored pair. On success it marks safetyCertificateIdentity and applies the
    // completion rule. On a mismatch, or when the user has fewer than two questions, it returns
    // step 2 with code 1.
    @ApiOperation(value = "2 - 2.0 身份认证 验证安全问题", notes = "2 - 2.0 身份认证 验证安全问题")
    @RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/secure/checkQuestion", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData> checkQuestion(@RequestBody UserInfoMonitorSafetyCertificateIdentityCheckQuestionRequest request) {

        String nonce= request.getNonce();
        if(StringUtils.isBlank(nonce)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String question= request.getQuestion();
        String answer= request.getAnswer();
        // Both the question and the answer must be non-blank before the nonce is even checked.
        if(StringUtils.isBlank(question) || StringUtils.isBlank(answer)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 3;

        String curUserId = CurrentUserUtil.currentUserId();
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));
        if (!curUserId.equals(userId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500,"exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;

        UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData();

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500,"exception.user.safety.not.exist");
        }

        //校验安全问题答案
        if(StringUtils.isBlank(safety.getSecureQuestion1()) || StringUtils.isBlank(safety.getSecureQuestion2())){
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", false);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证失败，当前用户没有设置安全问题");

            responseCode = 1;
            message = "验证失败，当前用户没有设置安全问题";
            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData>(responseCode, message, data);
            return response;
        }
        //校验问题
        if((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)) || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))){
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", true);

            //配置，重新加载
            UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

            // The completion rule matches checkCode: step 4 when checking is off or every forced
            // item is bound.
            Boolean completed = this.isCompleted(username, userId);
            if(!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()){
                //用户完善度检测 关闭
                step = 4;
                stateData.put("step", step);
                stateData.put("completed", true);
            } else if(completed){
                step = 4;
                stateData.put("step", step);
                stateData.put("completed", true);
            }

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证成功");
            responseCode = 0;
            message = "验证成功";
        } else {
            // The question path keeps no failure counter. Only step and the identity flag change
            // on a mismatch.
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", false);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData>(responseCode, message, data);
        return response;
    }

    // Step 2 by reserved phone: sends a code to the phone number on the user record. It uses its
    // own state keys (codeByPreMobile, codeByPreMobileCreatedAt, errorTimesByPreMobile), so its
    // counter and rate limit are separate from the secure-contact flow.
    @ApiOperation(value = "2 - 3.0 身份认证 实名方式认证 发送验证码", notes = "2 - 3.0 身份认证 实名方式认证 发送验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/preMobile/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData> sendCodeByPreMobile(@RequestBody UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileRequest request) {

        String nonce = request.getNonce();
        if(StringUtils.isBlank(nonce)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int errorTimes = 0;//错误次数
        // Three failed reserved-phone checks block further sends in this nonce chain.
        if (originStateData.containsKey("errorTimesByPreMobile")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }

        int step = 3;

        // Unlike sendCode, the user here is taken from the nonce only.
        String userId = String.valueOf(originStateData.get("userId"));

        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500,"exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long codeByPreMobileCreatedAt = -1L;
        if (originStateData.containsKey("codeByPreMobileCreatedAt")) {
            codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
        }
        //判断发送频率
        if(codeByPreMobileCreatedAt>0 && Math.abs(now-codeByPreMobileCreatedAt) < 60*1000){
            String newNonce = NonceUtil.generate(stateData);

            UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        Boolean identityRealNamePreMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();
        // The reserved-phone method must be enabled at the moment of sending, whatever the
        // settings were when init ran.
        if(!identityRealNamePreMobileEenabled){
            //用户身份认证的预留手机的"实名身份认证"验证方式关闭了
            throw new DefaultErrorException(500,"exception.user.infoMonitor.preMobile.verify.disabled");
        }

        if(StringUtils.isBlank(user.getPhoneNumber())){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.empty");
        }
        // The code goes to the phone on the user record, which is the number masked as preMobile
        // in the init response.
        String mobile = user.getPhoneNumber();

        //生成短信验证码
        String codeByPreMobile = CodeUtil.generate(4);

        //发送短信模板
        Map<String, String> smsTplParams = new HashMap<String, String>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "验证身份");
        smsTplParams.put("code", codeByPreMobile);
        String contentMobile = TemplateUtil.replaceParams("sms-template", this.smsTemplateCodeUserSafetyCertificateSendCodeByPreMobile, this.smsTemplateUserSafetyCertificateSendCodeByPreMobile, smsTplParams);
        CommunicateUtil.sendContentByMobile("验证预留手机", contentMobile, mobile);

        stateData.put("sendCodeByPreMobile", true);
        // The number used is kept in the state, though checkCodeByPreMobile compares only the code
        // and its age.
        stateData.put("preMobile", mobile);

        stateData.put("codeByPreMobile", codeByPreMobile);
        stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
        // Each successful send resets the counter to 0. After two wrong codes, sending again gives
        // three fresh tries.
        stateData.put("errorTimesByPreMobile", 0);

        String newNonce = NonceUtil.generate(stateData);

        UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("发送成功");

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData>(0, "发送成功", data);
        return response;
    }
	
	
    // Checks a reserved-phone code: match, then a five-minute age limit, counting failures in
    // errorTimesByPreMobile. It also re-checks that the method is still enabled. Success marks
    // safetyCertificateIdentity and applies the completion rule.
    @ApiOperation(
        value = "2 - 3.1 身份认证 实名方式认证 验证验证码",
        notes = "2 - 3.1 身份认证 实名方式认证 验证验证码"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/safetyCertificateIdentity/realName/preMobile/checkCode",
        consumes = "application/json;charset=UTF-8",
        produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> checkCodeByPreMobile(
    		@RequestBody UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileRequest request) {
    	
    	String nonce = request.getNonce();
    	if (StringUtils.isBlank(nonce)) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	String code = request.getCode();
    	if (StringUtils.isBlank(code)) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	Map<String, Object> originStateData = new HashMap<String, Object>();
    	if (!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
    	}
    	if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	// A check is allowed only after a successful reserved-phone send.
    	if (!originStateData.containsKey("sendCodeByPreMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByPreMobile")))) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	int errorTimesByPreMobile = !originStateData.containsKey("errorTimesByPreMobile") ? 0 : Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile")));
    	if (errorTimesByPreMobile >= 3) {
    		throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
    	}
    	String username = String.valueOf(originStateData.get("accountName"));
    	String userId = String.valueOf(originStateData.get("userId"));
    	User user = userService.getUser(userId);
    	if (user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	int responseCode = 0;
    	String message = null;
    	final UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData();
    	
    	int step = 3;
    	Map<String, Object> stateData = originStateData;
    	
    	// Step 3 is written before any check, and each failure path below overwrites it with 2.
    	stateData.put("step", step);
    	
    	SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
    	Boolean identityRealNamePreMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();
    	// If the method was disabled after the code was sent, the check throws instead of
    	// accepting the code.
    	if (!identityRealNamePreMobileEenabled) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.verify.disabled");
    	}
    	
    	String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
    	// Case-insensitive compare. Each miss adds one: at 1 the message offers 2 more tries, and
    	// at 3 the next call throws.
    	if (!code.equalsIgnoreCase(originCodeByPreMobile)) {
    		step = 2;
        	stateData.put("step", step);
        	stateData.put("safetyCertificateIdentity", false);
        	String newNonce = null;
        	
        	errorTimesByPreMobile++;
    		stateData.put("errorTimesByPreMobile", errorTimesByPreMobile);
    		newNonce = NonceUtil.generate(stateData);
    		
    		data.setNonce(newNonce);
    		data.setStep(step);
    		data.setMessage(errorTimesByPreMobile == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimesByPreMobile) + " 次机会");
    		
    		responseCode = 1;
    		message = errorTimesByPreMobile == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimesByPreMobile) + " 次机会";
    		
    		DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData>(responseCode, message, data);
			return response;
    	}
    	
    	// 验证码 5 分钟内有效
    	long codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
    	// 300000 ms is five minutes. A code created at T and checked at T+300001 fails here even
    	// though it matched.
    	if ((System.currentTimeMillis() - codeByPreMobileCreatedAt) > 300000L) {
    		step = 2;
        	stateData.put("step", step);
        	stateData.put("safetyCertificateIdentity", false);
        	String newNonce = null;
        	
        	errorTimesByPreMobile++;
    		stateData.put("errorTimesByPreMobile", errorTimesByPreMobile);
    		newNonce = NonceUtil.generate(stateData);
    		
    		data.setNonce(newNonce);
    		data.setStep(step);
    		data.setMessage(errorTimesByPreMobile == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimesByPreMobile) + " 次机会");
    		
    		responseCode = 1;
    		message = errorTimesByPreMobile == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimesByPreMobile) + " 次机会";
    		
    		DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData>(responseCode, message, data);
			return response;
    	}
    	
    	step = 3;
    	stateData.put("step", step);
    	stateData.put("safetyCertificateIdentity", true);
    	String newNonce = null;
    	
    	
    	UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
    	//3.2 获得个人信息完善情况
		Boolean completed = this.isCompleted(username, userId);
		if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
			step = 4;
			stateData.put("step", step);
			stateData.put("completed", true);
		} else if (completed) {
			step = 4;
			stateData.put("step", step);
			stateData.put("completed", true);
		}
	    
		newNonce = NonceUtil.generate(stateData);
		
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("验证成功");
		
    	responseCode = 0;
		message = "验证成功";
    	
    	DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData>(responseCode, message, data);
		return response;
	}
	
    // Accepts one ID-card image, checks its extension and then its content type against the
    // configured lists, stores it under the identity-pic type and returns the stored URL. It reads
    // and writes no nonce state, so it is independent of the step flags.
    @ApiOperation(
        value = "2 - 4.0 身份认证 实名方式认证 身份证扫描 上传证照",
        notes = "2 - 4.0 身份认证 实名方式认证 身份证扫描 上传证照"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/safetyCertificateIdentity/realName/identityPic/upload",
        produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData> realNameIdentityPicUpload(
    		@RequestPart("file") MultipartFile file) {
    	
		try {
			// The name is checked first. A renamed file with an allowed extension still has to
			// pass the content test below.
			boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
			if (!isFileExtension) {
				throw new DefaultErrorException(500, "exception.file.upload.extension.error");
			}
			// The content test reads the upload's input stream.
			boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
			if (!isFileType) {
				throw new DefaultErrorException(500, "exception.file.upload.type.error");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	String identityPicUrl = "";
    	try {
			String fileType = "identity-pic";
			// The URL returned here is what the client passes back to realNameIdentityPicShow.
			identityPicUrl = fileService.upload(fileType ,file);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	final UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData data = new UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData();
    	data.setIdentityPicUrl(identityPicUrl);
    	// This single-argument constructor is used for responses that carry data without the step
    	// message and code pattern.
    	DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData>(data );
    	return response;
    }
    
    
    // Streams a stored ID-card image to the response. Optional w and h query parameters become the
    // width and height passed to fileService.write, and 0 is used when they are absent.
    @ApiOperation(
        value = "2 - 4.1 身份认证 实名方式认证 身份证扫描 显示证照",
        notes = "2 - 4.1 身份认证 实名方式认证 身份证扫描 显示证照"
    )
    @RequestMapping(
        method = RequestMethod.GET,
        path = "/safetyCertificateIdentity/realName/identityPic/show"
    )
    public void realNameIdentityPicShow(
    		@RequestParam("identityPicUrl") String identityPicUrl,
    		HttpServletRequest request,
    		HttpServletResponse response) {
    	try {
    		String fileType = "identity-pic";
			
			
			//查询参数
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			
			// An empty URL writes nothing and returns an empty response body.
			if(identityPicUrl == null || identityPicUrl.isEmpty()){
				return;
			}
			
			
			int width  = 0;
			int height = 0;
			
			// Only non-empty values are parsed. Missing or empty w and h stay 0.
			if(w != null && !w.isEmpty()){
				width = Integer.valueOf(w);
			}
			if(h != null && !h.isEmpty()){
				height = Integer.valueOf(h);
			}
			
			fileService.write(identityPicUrl,fileType,width,height,response.getOutputStream());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    // Step 2 by ID-card images: the nonce arrives as a request parameter because the body is
    // multipart. The front image must yield the user's exact name and an ID number matching the
    // first user found for that number. The back image must yield an expiry date after today.
    // Failures count in errorTimesByIdentityPic up to three.
    @ApiOperation(
            value = "2 - 4.2 身份认证 实名方式认证 身份证扫描 验证",
            notes = "2 - 4.2 身份认证 实名方式认证 身份证扫描 验证"
    )
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/safetyCertificateIdentity/realName/identityPic/check",
            produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> realNameIdentityPicCheck(
            @RequestParam("nonce") String nonce,
            @RequestPart("frontFile") MultipartFile frontFile,
            @RequestPart("backFile") MultipartFile backFile
            ) {

        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        if(frontFile == null || backFile == null){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");

        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        // A separate counter from the code paths. Three failed image checks block further attempts
        // in this nonce chain.
        int errorTimesByIdentityPic = !originStateData.containsKey("errorTimesByIdentityPic") ? 0 : Integer.valueOf(String.valueOf(originStateData.get("errorTimesByIdentityPic")));
        if (errorTimesByIdentityPic >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.check.error");
        }
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int responseCode = 0;
        String message = null;
        final UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData data = new UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData();

        int step = 3;
        Map<String, Object> stateData = originStateData;

        stateData.put("step", step);

        // Each call returns a JSON string. The front is read for name and number, the back for
        // expiryDate in yyyyMMdd form.
        String frontImageInfo = IdCardUtil.getImageInfo("front", frontFile);
        String backImageInfo = IdCardUtil.getImageInfo("back", backFile);
        // If either recognition result is blank, the else branch reports a plain failure and
        // counts it.
        if (StringUtils.isNotBlank(frontImageInfo) && StringUtils.isNotBlank(backImageInfo)) {
            JSONObject frontImageInfoJSONObject = JSONObject.parseObject(frontImageInfo);
            JSONObject backImageInfoJSONObject = JSONObject.parseObject(backImageInfo);
            String name = frontImageInfoJSONObject.getString("name");
            String number = frontImageInfoJSONObject.getString("number");
            String expiryDate = backImageInfoJSONObject.getString("expiryDate");
            Date date = DateUtil.getDateFromString(expiryDate,"yyyyMMdd");
            List<UserListItem> userList = userService.getUserList(number);
            // The recognised name must equal the user's name exactly, and the first user returned
            // for that number must carry the same certificate number.
            if (user.getName().equals(name) && userList !=null && userList.get(0).getCertificateNumber().equals(number)){
                //有效期在当前日期之后才算未过期
                if(new Date().before(date)){
                    step = 3;
                    stateData.put("step", step);
                    stateData.put("safetyCertificateIdentity", true);
                    String newNonce = null;


                    UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
                    //3.2 获得个人信息完善情况
                    Boolean completed = this.isCompleted(username, userId);
                    if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
                        step = 4;
                        stateData.put("step", step);
                        stateData.put("completed", true);
                    } else if (completed) {
                        step = 4;
                        stateData.put("step", step);
                        stateData.put("completed", true);
                    }

                    newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证成功");

                    responseCode = 0;
                    message = "验证成功";

                    DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData>
                            response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData>(responseCode, message, data);
                    return response;
                }

            }
        } else {
            // 证件照识别失败
            step = 2;
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", false);
            String newNonce = null;

            errorTimesByIdentityPic++;
            stateData.put("errorTimesByIdentityPic", errorTimesByIdentityPic);
            newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败");

            responseCode = 1;
            message = "验证失败";

            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData>(responseCode, message, data);
            return response;
        }

        // Reached when recognition worked but the name, number or expiry did not match. It is
        // counted like a recognition failure, with a distinct message.
        step = 2;
        stateData.put("step", step);
        stateData.put("safetyCertificateIdentity", false);
        String newNonce = null;

        errorTimesByIdentityPic++;
        stateData.put("errorTimesByIdentityPic", errorTimesByIdentityPic);
        newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证失败,证件信息不匹配");

        responseCode = 1;
        message = "验证失败,证件信息不匹配";

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData>(responseCode, message, data);
        return response;

    }

	// Binds an openweixin login: needs the basic and identity flags, exchanges federatedCode for
	// the external account, and resolves a clash with another user's record. The clash is resolved
	// by deleting an orphaned record, refusing the bind, or deleting the other record when
	// forcedBind is set. It then creates or updates this user's single openweixin record.
	@ApiOperation(value = "3.1 - 1 信息完善 - 微信 绑定", notes = "3.1 - 1 信息完善 - 微信 绑定")
	@RequestMapping(method = RequestMethod.POST,  path = "/completed/bindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	public DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> bindOpenweixin(@RequestBody UserInfoMonitorCompletedOpenweixinBindRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		String federatedCode = request.getFederatedCode();
		if (federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerified = NonceUtil.verify(nonce, originStateData);
		if (!nonceVerified) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 基本安全认证与身份安全认证完成验证
		if (!originStateData.containsKey("safetyCertificateBasic") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		// Binding in the completion step needs both earlier passes. A nonce that lost identity
		// after a failed retry is rejected here.
		if (!originStateData.containsKey("safetyCertificateIdentity") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		int step = 4;
		
		// The user comes from the session. This endpoint does not compare it with the userId in
		// the nonce.
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		UserInfoMonitorCompletedOpenweixinBindResponseData data = new UserInfoMonitorCompletedOpenweixinBindResponseData();
		
		// The code is exchanged before the clash check, so the external account's id is known when
		// looking for an existing record.
		FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName() ;
		String federatedLogo = federatedUserInfo.getLogo();
		Map<String, Object> externalInfo = federatedUserInfo.getExternalInfo();
		
		String wxType = null;
		String openid = null;
		if (externalInfo != null && !externalInfo.isEmpty()) {
			if (externalInfo.containsKey("wxType")) {
				wxType = String.valueOf(externalInfo.get("wxType"));
			}
			if (externalInfo.containsKey("openid")) {
				openid = String.valueOf(externalInfo.get("openid"));
			}
		}
		
		// The audit entry is sent before the outcome is known, so it also appears for refused
		// binds.
		String logContent = "绑定第三方账号," + "【微信】" + "【" + federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(),
				Thread.currentThread().getStackTrace()[1], null, null);

		String userNo = user.getUid();
		Boolean forcedBind = (request.getForcedBind() == null) ? false : request.getForcedBind();
		Federation federationBinded = federationService.loadByFederatedTypeId("openweixin", federatedId);
		// A clash needs both identifiers to differ. A record with this user's userId but a
		// different userNo still counts as this user's own.
		if (federationBinded != null &&
			!userNo.equals(federationBinded.getUserNo()) &&
			!userId.equals(federationBinded.getUserId()))
		{
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			// 如果已经完全没有用户
			if (userById == null && userByUid == null) {
				federationService.deleteByFederatedTypeId(
						federationBinded.getFederatedType(), federationBinded.getFederatedId());
			} else {
				// Without forcedBind, the response drops to step 3 with code 1. With forcedBind,
				// the other user's record is deleted and this user takes the external account.
				if (!forcedBind) {
					step = 3;
					stateData.put("step", step);
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("绑定失败，该微信号已经绑定了其他用户");
					
					DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> response =
							new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData>(1, "绑定失败，该微信号已经绑定了其他用户",  data);
					return response;
				}
				// 强制绑定
				federationService.deleteByFederatedTypeId(
						federationBinded.getFederatedType(), federationBinded.getFederatedId());
			}
		}
		
		// Looked up by type and user, so the user keeps one openweixin record whose external id
		// and name are replaced on rebinding.
		Federation federation = federationService.loadByFederatedTypeUser("openweixin", userId, userNo);
		if (federation == null) {
			federation = new Federation();
			federation.setUserId(userId);
			federation.setUserNo(userNo);
			federation.setFederatedType("openweixin");
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(federatedInfo);
			federationService.create(federation);
		} else {
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(federatedInfo);
			federationService.update(federation);
		}
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("绑定成功");
		
		DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> response =
				new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData>(0, "绑定成功",  data);
		return response;
	}

	// Removes this user's openweixin record. Having none is reported as success. The audit entry
	// is written before the nonce and step checks, so rejected calls are logged too.
	@ApiOperation(value = "3.1 - 1 信息完善 - 微信 解绑", notes = "3.1 - 1 信息完善 - 微信 解绑")
	@RequestMapping(method = RequestMethod.POST,  path = "/completed/unbindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	public DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData> unbindOpenweixin(@RequestBody UserInfoMonitorCompletedOpenweixinUnbindRequest request) {
		/* 记录日志 */
		String logContent = "解绑第三方账号," + "【微信】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
				DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
				
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerified = NonceUtil.verify(nonce, originStateData);
		if (!nonceVerified) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 基本安全认证与身份安全认证完成验证
		if (!originStateData.containsKey("safetyCertificateBasic") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		int step = 4;
		
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		int responseCode = 0;
		String message = null;
		UserInfoMonitorCompletedOpenweixinUnbindResponseData data = new UserInfoMonitorCompletedOpenweixinUnbindResponseData();

		// Finds the record by type, session userId and uid. The delete then needs that record's
		// external id.
		Federation federation = federationService.loadByFederatedTypeUser("openweixin", userId, user.getUid());
		if (federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			// A false result from the delete becomes code 1 with a failure message, while the
			// nonce is still renewed at step 4.
			boolean ret = federationService.deleteByFederatedTypeUserId("openweixin", user.getId(), user.getUid(), federation.getFederatedId());
			if (ret) {
				data.setMessage("解绑成功");
				responseCode = 0;
				message = "解绑成功";
			} else {
				data.setMessage("解绑失败");
				responseCode = 1;
				message = "解绑失败";
			}
		}
		
		stateData.put("userId", userId);
		stateData.put("step", step);
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage(message);
		
		DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData> response =
				new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData>(responseCode, message, data);
		return response;
	}
	
	// Binds an alipay login with the same gates and clash handling as bindOpenweixin. The final
	// write goes through federationService.bind, which also receives the logo.
	@ApiOperation(value = "3.1 - 2 信息完善 - 支付宝 绑定", notes = "3.1 - 2 信息完善 - 支付宝 绑定")
	@RequestMapping(method = RequestMethod.POST,  path = "/completed/bindAlipay", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	public DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> bindAlipay(@RequestBody UserInfoMonitorCompletedAlipayBindRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		String federatedCode = request.getFederatedCode();
		if (federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerified = NonceUtil.verify(nonce, originStateData);
		if (!nonceVerified) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 基本安全认证与身份安全认证完成验证
		if (!originStateData.containsKey("safetyCertificateBasic") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		int step = 4;
		
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		UserInfoMonitorCompletedAlipayBindResponseData data = new UserInfoMonitorCompletedAlipayBindResponseData();
		
		FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName() ;
		String federatedLogo = federatedUserInfo.getLogo();
		
		String logContent = "绑定第三方账号," + "【支付宝】" + "【" + federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(),
				Thread.currentThread().getStackTrace()[1], null, null);

		String userNo = user.getUid();
		Boolean forcedBind = (request.getForcedBind() == null) ? false : request.getForcedBind();
		Federation federationBinded = federationService.loadByFederatedTypeId("alipay", federatedId);
		// Same two-identifier clash rule as openweixin: a record counts as another user's only
		// when both its userNo and its userId differ from this user's.
		if (federationBinded != null &&
			!userNo.equals(federationBinded.getUserNo()) &&
			!userId.equals(federationBinded.getUserId()))
		{
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			// 如果已经完全没有用户
			if (userById == null && userByUid == null) {
				federationService.deleteByFederatedTypeId(
						federationBinded.getFederatedType(), federationBinded.getFederatedId());
			} else {
				if (!forcedBind) {
					step = 3;
					stateData.put("step", step);
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("绑定失败，该支付宝帐号已经绑定了其他用户");
					
					DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> response =
							new DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData>(1, "绑定失败，该支付宝帐号已经绑定了其他用户",  data);
					return response;
				}
				// 强制绑定
				federationService.deleteByFederatedTypeId(
						federationBinded.getFederatedType(), federationBinded.getFederatedId());
			}
		}
		
		// The trailing nulls are passed for the two remaining bind arguments.
		federationService.bind(userId, userNo, "alipay", 
				federatedId, federatedInfo, federatedLogo, null, null);
		
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("绑定成功");
		
		DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> response =
				new DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData>(0, "绑定成功",  data);
		return response;
	}

	// Removes this user's alipay record. It behaves like unbindOpenweixin, including logging
	// before the gates.
	@ApiOperation(value = "3.1 - 2 信息完善 - 支付宝 解绑", notes = "3.1 - 2 信息完善 - 支付宝 解绑")
	@RequestMapping(method = RequestMethod.POST,  path = "/completed/unbindAlipay", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	public DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData> unbindAlipay(@RequestBody UserInfoMonitorCompletedAlipayUnbindRequest request) {
		/* 记录日志 */
		String logContent = "解绑第三方账号," + "【支付宝】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
				DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
				
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerified = NonceUtil.verify(nonce, originStateData);
		if (!nonceVerified) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 基本安全认证与身份安全认证完成验证
		if (!originStateData.containsKey("safetyCertificateBasic") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		int step = 4;
		
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		int responseCode = 0;
		String message = null;
		UserInfoMonitorCompletedAlipayUnbindResponseData data = new UserInfoMonitorCompletedAlipayUnbindResponseData();

		// Absence of a record is treated as an already completed unbind.
		Federation federation = federationService.loadByFederatedTypeUser("alipay", userId, user.getUid());
		if (federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			boolean ret = federationService.deleteByFederatedTypeUserId("alipay", user.getId(), user.getUid(), federation.getFederatedId());
			if (ret) {
				data.setMessage("解绑成功");
				responseCode = 0;
				message = "解绑成功";
			} else {
				data.setMessage("解绑失败");
				responseCode = 1;
				message = "解绑失败";
			}
		}
		
		stateData.put("userId", userId);
		stateData.put("step", step);
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage(message);
		
		DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData> response =
				new DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData>(responseCode, message, data);
		return response;
	}
    // Completion step, phone binding part one: sends a code to a new phone number from the
    // request. The number and code are stored in the state so checkCodeBindMobile can require the
    // same number. Its keys start with userCompleted and are separate from the identity-step keys.
    // The 60-second resend rule and a three-failure limit apply, and an optional check refuses
    // numbers other users already hold.
    @ApiOperation(value = "3.1 - 3.0 信息完善 - 安全手机 发送验证码"
            , notes = "3.1 - 3.0 信息完善 - 安全手机 发送验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/sendCodeByMobile", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> sendCodeByMobile(
            @RequestBody UserInfoMonitorCompletedMobileSendCodeRequest request
    ) {
        // check request parameter
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String mobile = request.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        // parsing nonce
        Map<String, Object> isomorphismStateData = new HashMap<>();
        boolean isomorphismFlag = NonceUtil.verify(nonce, isomorphismStateData);
        if (!isomorphismFlag) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        // 校验状态是否允许发送 安全手机验证码
        if (
                !isomorphismStateData.containsKey("safetyCertificateBasic")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("safetyCertificateBasic")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (
                !isomorphismStateData.containsKey("safetyCertificateIdentity")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("safetyCertificateIdentity")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        // 读取 _验证手机_ 错误次数
        int errorTimes = 0;
        // Failures are counted by checkCodeBindMobile. Sending stops once that count reaches 3.
        if (isomorphismStateData.containsKey("userCompletedErrorTimesByMobile")) {
            errorTimes = Integer.valueOf(String.valueOf(isomorphismStateData.get("userCompletedErrorTimesByMobile")));
        }
        // 检查错误次数，不得超过3次
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
        }

        int newStep = 4;

        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = isomorphismStateData;
        stateData.put("userId", userId);
        // The session user is written into the state, replacing whatever the nonce carried.
        stateData.put("step", newStep);

        long now = System.currentTimeMillis();

        // 读取之前发送时间
        long userCompletedCodeByMobileCreatedAt = -1;
        if (isomorphismStateData.containsKey("userCompletedCodeByMobileCreatedAt")) {
            userCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(isomorphismStateData.get("userCompletedCodeByMobileCreatedAt")));
        }

        // 获取上次发送时间,等于-1说明没有发送过验证码；60秒内不允许重复发送
        if (userCompletedCodeByMobileCreatedAt > 0) {
            if (
                    Math.abs(now - userCompletedCodeByMobileCreatedAt) < 60 * 1000
            ) {
                String nonceNew = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedMobileSendCodeResponseData userInfoMonitorCompletedMobileSendCodeResponseData = new UserInfoMonitorCompletedMobileSendCodeResponseData();
                userInfoMonitorCompletedMobileSendCodeResponseData.setNonce(nonceNew);
                userInfoMonitorCompletedMobileSendCodeResponseData.setStep(newStep);
                userInfoMonitorCompletedMobileSendCodeResponseData.setMessage("发送失败，发送太频繁了");

                DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response =
                        new DefaultApiResponse<>(
                                1
                                , "发送失败，发送太频繁了"
                                , userInfoMonitorCompletedMobileSendCodeResponseData
                        );
                return response;
            }
        }
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        boolean existsMobile = false;
        // The uniqueness check runs only when the setting enables it. Otherwise existsMobile stays
        // false and any number is accepted.
        if(securityBindingValidateConfig.getValidateMobileExistEnabled()){
            // 检查手机号是否已被其他人绑定
            existsMobile = safetyService.existsMobile(userId, mobile);
        }
        if (existsMobile) {
            String nonceNew = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedMobileSendCodeResponseData userInfoMonitorCompletedMobileSendCodeResponseData = new UserInfoMonitorCompletedMobileSendCodeResponseData();
            userInfoMonitorCompletedMobileSendCodeResponseData.setNonce(nonceNew);
            userInfoMonitorCompletedMobileSendCodeResponseData.setStep(newStep);
            userInfoMonitorCompletedMobileSendCodeResponseData.setMessage("发送失败，您的手机已被其他人绑定！");

            DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response =
                    new DefaultApiResponse<>(
                            1
                            , "发送失败，您的手机已被其他人绑定！"
                            , userInfoMonitorCompletedMobileSendCodeResponseData
                    );
            return response;
        }

        /*
         * 手机验证 - 验证码
         */

        String codeByMobile = CodeUtil.generate(4);

        Map<String, String> smsTplParams = new HashMap<>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "绑定安全手机");
        smsTplParams.put("code", codeByMobile);
        String contentMobile = TemplateUtil.replaceParams(
                "sms-template"
                , smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile
                , smsTemplateUserCompletedSecurityMobileSendCodeByMobile
                , smsTplParams
        );

        CommunicateUtil.sendContentByMobile(
                "验证手机"
                , contentMobile
                , mobile
        );

        // Storing the receiving number lets the bind step reject a different number submitted with
        // a valid code.
        stateData.put("userCompletedSendCodeByMobile", true);
        stateData.put("userCompletedMobile", mobile);
        stateData.put("userCompletedCodeByMobile", codeByMobile);
        // Both the 60-second resend rule and the five-minute expiry count from this timestamp.
        stateData.put("userCompletedCodeByMobileCreatedAt", System.currentTimeMillis());

        String nonceNew = NonceUtil.generate(stateData);

        UserInfoMonitorCompletedMobileSendCodeResponseData userInfoMonitorCompletedMobileSendCodeResponseData = new UserInfoMonitorCompletedMobileSendCodeResponseData();
        userInfoMonitorCompletedMobileSendCodeResponseData.setNonce(nonceNew);
        userInfoMonitorCompletedMobileSendCodeResponseData.setStep(newStep);
        userInfoMonitorCompletedMobileSendCodeResponseData.setMessage("发送成功");

        DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response =
                new DefaultApiResponse<>(
                        0
                        , "发送成功"
                        , userInfoMonitorCompletedMobileSendCodeResponseData
                );
        return response;
    }

    // Completion step, phone binding part two: checks the code, then its five-minute age, then
    // that the submitted number equals the one the code went to. Each failure adds to
    // userCompletedErrorTimesByMobile. Only when all three pass is the phone saved as the secure
    // phone.
    @ApiOperation(value = "3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机"
            , notes = "3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/checkCodeBindMobile", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> checkCodeBindMobile(
            @RequestBody UserInfoMonitorCompletedMobileBindRequest request
    ) {
        // check request parameter
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String mobile = request.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        // parsing nonce
        Map<String, Object> isomorphismStateData = new HashMap<>();
        boolean isomorphismFlag = NonceUtil.verify(nonce, isomorphismStateData);
        if (!isomorphismFlag) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        // 校验状态是否允许 绑定安全手机
        if (
                !isomorphismStateData.containsKey("safetyCertificateBasic")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("safetyCertificateBasic")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (
                !isomorphismStateData.containsKey("safetyCertificateIdentity")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("safetyCertificateIdentity")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        // Requires a prior successful send in this nonce chain.
        if (
                !isomorphismStateData.containsKey("userCompletedSendCodeByMobile")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("userCompletedSendCodeByMobile")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        // 从State中读取 _手机验证_ 错误次数
        int errorTimes = 0;
        if (isomorphismStateData.containsKey("userCompletedErrorTimesByMobile")) {
            errorTimes = Integer.valueOf(String.valueOf(isomorphismStateData.get("userCompletedErrorTimesByMobile")));
        }
        // 检查错误次数，不得超过3次
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Read only to choose the audit text: "bind" when no phone was stored, "change" with old
        // and new numbers otherwise.
        Safety safety = safetyService.getUserSafety(userId);

        // 保存操作被执行的日志
        String content = "绑定安全手机,【"+request.getMobile()+"】";
        if(StringUtils.isNotBlank(safety.getSecurePhone())){
            content = "修改安全手机,旧【"+safety.getSecurePhone()+"】,新【"+request.getMobile()+"】";
        }
        // Logged before the code is checked, so failed attempts also produce an entry.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                content, OperateType.UPDATE.name(), DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1], null,null);

        int newStep = 4;

        int responseCode = 0;
        String responseCodeMessage = null;
        UserInfoMonitorCompletedMobileBindResponseData userInfoMonitorCompletedMobileBindResponseData = new UserInfoMonitorCompletedMobileBindResponseData();

        /*
         * 验证验证码
         */
        String originUserCompletedCodeByMobile = String.valueOf(isomorphismStateData.get("userCompletedCodeByMobile"));
        // Case-insensitive compare against the stored code. One miss leaves 2 tries, and the third
        // gives the "too many" message and blocks the next call.
        if (!code.equalsIgnoreCase(originUserCompletedCodeByMobile)) {
            Map<String, Object> stateData = isomorphismStateData;
            stateData.put("userId", userId);
            stateData.put("step", newStep);
            errorTimes += 1;
            // 更新State中的 _手机验证_ 错误次数
            stateData.put("userCompletedErrorTimesByMobile", errorTimes);

            String nonceNew = NonceUtil.generate(stateData);

            userInfoMonitorCompletedMobileBindResponseData.setNonce(nonceNew);
            userInfoMonitorCompletedMobileBindResponseData.setStep(newStep);

            userInfoMonitorCompletedMobileBindResponseData.setMessage(
                    errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 "
                            + (3 - errorTimes)
                            + " 次机会"
            );

            responseCode = 1;
            responseCodeMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 "
                    + (3 - errorTimes)
                    + " 次机会";

            DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response =
                    new DefaultApiResponse<>(
                            responseCode
                            , responseCodeMessage
                            , userInfoMonitorCompletedMobileBindResponseData
                    );
            return response;
        } else {
            // 判断是否过期
            // 要自定义的时间过期时间 5分钟，即5 * 60 * 1000 毫秒
            long originUserCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(isomorphismStateData.get("userCompletedCodeByMobileCreatedAt")));
            // Reached only for a matching code. A code created at T and checked after T+300000 ms
            // fails as expired and is counted.
            if (
                    System.currentTimeMillis() - originUserCompletedCodeByMobileCreatedAt > (5 * 60 * 1000)
            ) {
                Map<String, Object> stateData = isomorphismStateData;
                stateData.put("userId", userId);
                stateData.put("step", newStep);
                errorTimes += 1;
                // 更新State中的 _手机验证_ 错误次数
                stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                String nonceNew = NonceUtil.generate(stateData);

                userInfoMonitorCompletedMobileBindResponseData.setNonce(nonceNew);
                userInfoMonitorCompletedMobileBindResponseData.setStep(newStep);

                userInfoMonitorCompletedMobileBindResponseData.setMessage(
                        errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 "
                                + (3 - errorTimes)
                                + " 次机会"
                );

                responseCode = 1;
                responseCodeMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 "
                        + (3 - errorTimes)
                        + " 次机会";

                DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response =
                        new DefaultApiResponse<>(
                                responseCode
                                , responseCodeMessage
                                , userInfoMonitorCompletedMobileBindResponseData
                        );
                return response;
            }
        }


        // The code was sent to one number. A correct code submitted with any other number fails
        // here and is counted as a failure.
        String originUserCompletedMobile = String.valueOf(isomorphismStateData.get("userCompletedMobile"));
        if (!mobile.equals(originUserCompletedMobile)) {
            Map<String, Object> stateData = isomorphismStateData;
            stateData.put("userId", userId);
            stateData.put("step", newStep);
            errorTimes += 1;
            // 更新State中的 _手机验证_ 错误次数
            stateData.put("userCompletedErrorTimesByMobile", errorTimes);

            String nonceNew = NonceUtil.generate(stateData);

            userInfoMonitorCompletedMobileBindResponseData.setNonce(nonceNew);
            userInfoMonitorCompletedMobileBindResponseData.setStep(newStep);

            userInfoMonitorCompletedMobileBindResponseData.setMessage(
                    errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致"
            );

            responseCode = 1;
            responseCodeMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致";

            DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response =
                    new DefaultApiResponse<>(
                            responseCode
                            , responseCodeMessage
                            , userInfoMonitorCompletedMobileBindResponseData
                    );
            return response;
        }

        // 如果可以执行绑定安全手机操作，则进行绑定
        safetyService.saveMobile(userId, mobile);

        Map<String, Object> stateData = isomorphismStateData;
        stateData.put("userId", userId);
        stateData.put("step", newStep);

        String nonceNew = NonceUtil.generate(stateData);

        userInfoMonitorCompletedMobileBindResponseData.setNonce(nonceNew);
        userInfoMonitorCompletedMobileBindResponseData.setStep(newStep);
        userInfoMonitorCompletedMobileBindResponseData.setMessage("绑定成功");

        DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response =
                new DefaultApiResponse<>(
                        0
                        , "绑定成功"
                        , userInfoMonitorCompletedMobileBindResponseData
                );

        return response;
    }

	// Completion step, email binding part one: same pattern as sendCodeByMobile, with
	// userCompleted*EmailAddress keys, the optional uniqueness check and the 60-second resend
	// rule. The code goes to the address given in the request.
	@ApiOperation(value = "3.1 - 4.0 信息完善 - 安全邮箱 发送验证码", notes = "3.1 - 4.0 信息完善 - 安全邮箱 发送验证码")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/sendCodeByEmailAddress", consumes = {
			MediaType.APPLICATION_JSON_UTF8_VALUE }, produces = {
					MediaType.APPLICATION_JSON_UTF8_VALUE })
	public DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> sendCodeByEmailAddress(
			@RequestBody UserInfoMonitorCompletedEmailSendCodeRequest request) {
		var nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		var emailAddress = request.getEmailAddress();
		if (emailAddress == null || emailAddress.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		// The incoming parameter is nonce. Check that nonce has not been tampered with.
		if (!NonceUtil.verify(nonce, originStateData)) {
			// Verification failed.
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		if (!originStateData.containsKey("safetyCertificateBasic")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		var originUserCompletedErrorTimesByEmailAddress = 0;
		if (originStateData.containsKey("userCompletedErrorTimesByEmailAddress")) {
			originUserCompletedErrorTimesByEmailAddress = Integer
					.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress"))).intValue();
		}
		if (originUserCompletedErrorTimesByEmailAddress >= 3) {
			// There have been three consecutive failures, so the process cannot continue.
			throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
		}
		final var step = 4;// Step 4: Security mailbox sends verification code
		var userId = CurrentUserUtil.currentUserId();
		var user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("userId", userId);
		// Writes the session user and step 4 into the state before any refusal, so the refusal
		// nonces carry them too.
		stateData.put("step", step);

		// Check when a code was last generated for the current user.
		var now = System.currentTimeMillis();
		var userCompletedCodeByEmailAddressCreatedAt = -1L;
		if (originStateData.containsKey("userCompletedCodeByEmailAddressCreatedAt")) {
			userCompletedCodeByEmailAddressCreatedAt = Long
					.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
		}
		// If the last code was sent at T, another send before T+60000 is refused with code 1.
		if (userCompletedCodeByEmailAddressCreatedAt > 0
				&& Math.abs(now - userCompletedCodeByEmailAddressCreatedAt) < 60000L) {
			// Less than 1 minute has passed since the last generation, so sending
			// is not allowed.
			var newNonce = NonceUtil.generate(stateData);
			UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");
			DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> res = new DefaultApiResponse<>(
					1, "发送失败，发送太频繁了", data);
			return res;
		}

		// Verify that the email address has not been bound by someone else.
		var securityBindingValidateConfig = securityBindingValidateConfigService.load();
		var existsEmailAddress = false;
		// The uniqueness check runs only when enabled in the binding-validation settings.
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			existsEmailAddress = safetyService.existsEmailAddress(userId, emailAddress);
		}
		if (existsEmailAddress) {
			// Binding failed. The current email address has been bound by someone else.
			var newNonce = NonceUtil.generate(stateData);
			UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，您的邮箱已被其他人绑定！");
			DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> res = new DefaultApiResponse<>(
					1, "发送失败，您的邮箱已被其他人绑定！", data);
			return res;
		}

		var code = CodeUtil.generate(4);

		// Despite its name, this map fills the email template. It has no prefix entry.
		Map<String, String> smsTplParams = new HashMap<>();
		smsTplParams.put("name", user.getName());
		smsTplParams.put("operation", "绑定安全邮箱");
		smsTplParams.put("code", code);
		var contentEmailAddress = TemplateUtil.replaceParams("email-template",
				emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress,
				emailTemplateUserCompletedSecurityEmailAddressSendCodeByEmailAddress, smsTplParams);
		CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);
		stateData.put("userCompletedSendCodeByEmailAddress", true);
		// The address is stored so the bind step can require the same address with the code.
		stateData.put("userCompletedEmailAddress", emailAddress);
		stateData.put("userCompletedCodeByEmailAddress", code);
		stateData.put("userCompletedCodeByEmailAddressCreatedAt", System.currentTimeMillis());
		var newNonce = NonceUtil.generate(stateData);
		UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("发送成功");
		DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> res = new DefaultApiResponse<>(
				0, "发送成功", data);
		return res;
	}

	// Completion step, email binding part two: checks the code, then its five-minute age, then
	// that the submitted address equals the one the code went to. Each failure increments
	// userCompletedErrorTimesByEmailAddress. All outcomes share the single response built at the
	// end.
	@ApiOperation(value = "3.1 - 4.1 信息完善 - 安全邮箱 验证验证码并绑定安全邮箱", notes = "3.1 - 4.1 信息完善 - 安全邮箱 验证验证码并绑定安全邮箱")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/checkCodeBindEmailAddress", consumes = {
			MediaType.APPLICATION_JSON_UTF8_VALUE }, produces = {
					MediaType.APPLICATION_JSON_UTF8_VALUE })
	public DefaultApiResponse<UserInfoMonitorCompletedEmailBindResponseData> checkCodeBindEmailAddress(
			@RequestBody UserInfoMonitorCompletedEmailBindRequest request) {
		var nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		var code = request.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		var emailAddress = request.getEmailAddress();
		if (emailAddress == null || emailAddress.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		// The incoming parameter is nonce. Check that nonce has not been tampered with.
		if (!NonceUtil.verify(nonce, originStateData)) {
			// Verification failed.
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		if (!originStateData.containsKey("safetyCertificateBasic")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		// Requires that a code was sent to some address in this nonce chain.
		if (!originStateData.containsKey("userCompletedSendCodeByEmailAddress")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedSendCodeByEmailAddress")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		var originUserCompletedErrorTimesByEmailAddress = 0;
		if (originStateData.containsKey("userCompletedErrorTimesByEmailAddress")) {
			originUserCompletedErrorTimesByEmailAddress = Integer
					.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress"))).intValue();
		}
		if (originUserCompletedErrorTimesByEmailAddress >= 3) {
			// There have been three consecutive failures, so the process cannot continue.
			throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
		}
		var userId = CurrentUserUtil.currentUserId();
		var user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// Read only to word the audit entry as a new binding or a change from the old address.
		Safety userSafety = safetyService.getUserSafety(userId);
		String content = "绑定安全邮箱,【"+request.getEmailAddress()+"】";
		if(StringUtils.isNotBlank(userSafety.getSecureEmail())) {
			content = "修改安全邮箱,旧【"+userSafety.getSecureEmail()+"】,新【"+request.getEmailAddress()+"】";
		} 
		// Logged before the code is checked, so failed attempts are recorded too.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), content, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		final var step = 4;// Step 4: Contact information: binding mailbox
		Map<String, Object> stateData = originStateData;
		int responseCode = 0;// 0-succ
		String message = null;
		UserInfoMonitorCompletedEmailBindResponseData data = new UserInfoMonitorCompletedEmailBindResponseData();
		// Match the code in the set stateData.
		var originCodeByEmailAddress = String.valueOf(originStateData.get("userCompletedCodeByEmailAddress"));
		// Case-insensitive compare. After the third failure the message says there are too many,
		// and any further send or check throws.
		if (!code.equalsIgnoreCase(originCodeByEmailAddress)) {
			// Code validation failed.
			stateData.put("userId", userId);
			stateData.put("step", step);
			originUserCompletedErrorTimesByEmailAddress++;
			stateData.put("userCompletedErrorTimesByEmailAddress", originUserCompletedErrorTimesByEmailAddress);
			var newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
					: "验证失败，验证码错误！剩余 " + (3 - originUserCompletedErrorTimesByEmailAddress) + " 次机会");
			responseCode = 1;
			message = (originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
					: "验证失败，验证码错误！剩余 " + (3 - originUserCompletedErrorTimesByEmailAddress) + " 次机会");
		} else {
			// Verification code matched.
			var originUserCompletedCodeByEmailAddressCreatedAt = Long
					.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
			// 300000 ms is five minutes. A matching code older than that is counted as a failure.
			if (System.currentTimeMillis() - originUserCompletedCodeByEmailAddressCreatedAt > 300000L) {
				// Check whether the verification code has expired.
				stateData.put("userId", userId);
				stateData.put("step", step);
				originUserCompletedErrorTimesByEmailAddress++;
				stateData.put("userCompletedErrorTimesByEmailAddress", originUserCompletedErrorTimesByEmailAddress);
				var newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
						: "验证失败，验证码过期！剩余 " + (3 - originUserCompletedErrorTimesByEmailAddress) + " 次机会");
				responseCode = 1;
				message = (originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
						: "验证失败，验证码过期！剩余 " + (3 - originUserCompletedErrorTimesByEmailAddress) + " 次机会");
			} else {
				// Confirm that the mailbox entered is consistent with the mailbox that received
				// the verification code.
				var originUserCompletedEmailAddress = String
						.valueOf(originStateData.get("userCompletedEmailAddress"));
				// Exact, case-sensitive comparison, so an address that differs only in letter case
				// from the one that received the code is refused.
				if (!emailAddress.equals(originUserCompletedEmailAddress)) {
					// Verification failed. The email address previously entered for receiving the
					// verification code and the currently submitted email address are inconsistent.
					stateData.put("userId", userId);
					stateData.put("step", step);
					originUserCompletedErrorTimesByEmailAddress++;
					stateData.put("userCompletedErrorTimesByEmailAddress", originUserCompletedErrorTimesByEmailAddress);
					var newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage(originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
							: "绑定失败，安全邮箱与接收验证码的邮箱不一致");
					responseCode = 1;
					message = (originUserCompletedErrorTimesByEmailAddress == 3 ? "验证失败次数过多，请重新验证"
							: "绑定失败，安全邮箱与接收验证码的邮箱不一致");
				} else {
					// Save email address.
					safetyService.saveEmailAddress(userId, emailAddress);
					stateData.put("userId", userId);
					stateData.put("step", step);
					var newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("绑定成功");
					responseCode = 0;
					message = "绑定成功";
				}
			}
		}
		DefaultApiResponse<UserInfoMonitorCompletedEmailBindResponseData> res = new DefaultApiResponse<>(responseCode,
				message, data);
		return res;
	}

    // Completion step: stores both security questions and answers for the session user after the
    // basic and identity checks and an ownership check against the nonce. It uses no code and no
    // failure counter, and a second call overwrites the earlier pair.
    @ApiOperation(
            value = "3.1 - 5 信息完善 - 安全问题 设置安全问题",
            notes = "3.1 - 5 信息完善 - 安全问题 设置安全问题"
    )
    @RequestMapping(
            method = {RequestMethod.POST},
            path = "/completed/bindQuestion",
            consumes = {"application/json;charset=UTF-8"},
            produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData> bindQuestion(@RequestBody UserInfoMonitorCompletedQuestionBindRequest request) {
        //快照信息
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        //请求参数
        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();
        // All four values must be non-empty. Whitespace-only values pass this test, since it uses
        // isEmpty rather than isBlank.
        if (StringUtils.isEmpty(question1) || StringUtils.isEmpty(question1Answer)
                || StringUtils.isEmpty(question2) || StringUtils.isEmpty(question2Answer)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        //初级安全认证
        if(!(originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //高级安全认证
        if(!(originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //当前登录用户
        String userId = CurrentUserUtil.currentUserId();
        //快照中的用户
        String originUserId = String.valueOf(originStateData.get("userId"));
        //比较 若不一致则报错
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        //判断用户是否被删除
        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        //判断安全问题后日志
        String logContent = "绑定安全问题,【"+request.getQuestion1()+"】、【"+request.getQuestion2()+"】";
        //查询当前用户安全信息
        Safety userSafety = this.safetyService.getUserSafety(userId);
        //判断修改前问题不为空
        if(StringUtils.isNotBlank(userSafety.getSecureQuestion1()) && StringUtils.isNotBlank(userSafety.getSecureQuestion2())){
            // The audit text holds question texts only, never the answers, and says "change" only
            // when both old questions were set.
            logContent = "修改安全问题,旧【" + userSafety.getSecureQuestion1() + "】、【" + userSafety.getSecureQuestion2() + "】," +"新【" + request.getQuestion1() + "】、【" + request.getQuestion2() + "】";
        }
        //日志授权记录
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        int step = 4;
        Map<String, Object> stateData = originStateData;
        UserInfoMonitorCompletedQuestionBindResponseData data = new UserInfoMonitorCompletedQuestionBindResponseData();

        //绑定
        safetyService.saveQuestion(userId, question1, question1Answer, question2, question2Answer);

        stateData.put("userId", userId);
        stateData.put("step", step);
        String newNonce = NonceUtil.generate(stateData);
        //返回
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("设置成功");
        DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData>(0, "设置成功", data);
        return response;
    }

    // Binds a dingtalk login with the basic and identity gates and a nonce ownership check. An
    // orphaned conflicting record is deleted. A record owned by an existing other user refuses the
    // bind, and no forced option exists here.
    @ApiOperation(
            value = "3.1 - 6 信息完善 - 钉钉 绑定",
            notes = "3.1 - 6 信息完善 - 钉钉 绑定"
    )
    @RequestMapping(
            method = {RequestMethod.POST},
            path = "/completed/bindDingtalk",
            consumes = {"application/json;charset=UTF-8"},
            produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> bindDingtalk(@RequestBody UserInfoMonitorCompletedDingtalkBindRequest request) {
        //快照信息
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String federatedCode = request.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        //初级安全认证
        if(!(originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //高级安全认证
        if(!(originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //当前登录用户
        String userId = CurrentUserUtil.currentUserId();
        //快照中的用户
        String originUserId = String.valueOf(originStateData.get("userId"));
        //比较 若不一致则报错
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        //判断用户是否被删除
        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 4;
        Map<String, Object> stateData = originStateData;
        UserInfoMonitorCompletedDingtalkBindResponseData data = new UserInfoMonitorCompletedDingtalkBindResponseData();
        {
            {
                FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
                String federatedId = federatedUserInfo.getFederatedId();
                String federatedInfo = federatedUserInfo.getName();
                String federatedLogo = federatedUserInfo.getLogo();

                //判断精确的日志记录
                String logContent = "绑定第三方账号,【钉钉】【"+federatedInfo+"】";
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

                {
                    String federatedType = "dingtalk";

                    String userNo = user.getUid();
                    //判断是否绑定，且是否绑定了其它账号
                    Federation federationBinded = federationService.loadByFederatedTypeId(federatedType, federatedId);
                    //未绑定，或已绑定本人
                    if (federationBinded == null || (userNo.equals(federationBinded.getUserNo()) || userId.equals(federationBinded.getUserId()))) {

                    }
                    // 不是同一个用户，占用
                    else {
                        User userById = userService.getUser(federationBinded.getUserId());
                        User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                        if(userById == null && userByUid == null){
                            federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
                        }else{
                            String newNonce = NonceUtil.generate(stateData);
                            //返回
                            data.setNonce(newNonce);
                            // The refusal reports step 1 in the body, and the state is re-encoded
                            // with the step value it already had.
                            data.setStep(1);
                            data.setMessage("绑定失败，该钉钉帐号已经绑定了其他用户");
                            DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData>(1, "绑定失败，该钉钉帐号已经绑定了其他用户", data);
                            return response;
                        }
                    }
                    //绑定
                    federationService.bind(userId, userNo, federatedType, federatedId, federatedInfo, federatedLogo, null, null);
                }

                stateData.put("userId", userId);
                stateData.put("step", step);
                String newNonce = NonceUtil.generate(stateData);
                //返回
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("绑定成功");
                DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData>(0, "绑定成功", data);
                return response;
            }
        }
    }

    // Removes this user's dingtalk record with the same shape as the other unbind endpoints: log
    // first, gates, then no record or a successful delete gives code 0.
    @ApiOperation(
            value = "3.1 - 6 信息完善 - 钉钉 解绑",
            notes = "3.1 - 6 信息完善 - 钉钉 解绑"
    )
    @RequestMapping(
            method = {RequestMethod.POST},
            path = "/completed/unbindDingtalk",
            consumes = {"application/json;charset=UTF-8"},
            produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData> unbindDingtalk(@RequestBody UserInfoMonitorCompletedDingtalkUnbindRequest request) {
        //判断精确的日志记录
        String logContent = "解绑第三方账号,【钉钉】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        //快照信息
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        //初级安全认证
        if(!(originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //高级安全认证
        if(!(originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 4;
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");

        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        int responseCode = 0;
        String message = null;
        UserInfoMonitorCompletedDingtalkUnbindResponseData data = new UserInfoMonitorCompletedDingtalkUnbindResponseData();
        {
            String federatedType = "dingtalk";
            //确认是本人
            Federation federation = federationService.loadByFederatedTypeUser(federatedType, userId, user.getUid());
            if(federation == null){
                data.setMessage("解绑成功");
                responseCode = 0;
                message = "解绑成功";
            }else{
                //解绑
                boolean ret = federationService.deleteByFederatedTypeUserId(federatedType, user.getId(), user.getUid(), federation.getFederatedId());
                if(ret){
                    data.setMessage("解绑成功");
                    responseCode = 0;
                    message = "解绑成功";
                }else{
                    data.setMessage("解绑失败");
                    responseCode = 1;
                    message = "解绑失败";
                }
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);
        String newNonce = NonceUtil.generate(stateData);
        //返回
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(message);
        DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData>(responseCode, message, data);
        return response;
    }

    // Binds a workweixin login with the same gates and ownership check as bindDingtalk, refusing
    // when another existing user holds the external account.
    @ApiOperation(
            value = "3.1 - 7 信息完善 - 企业微信 绑定",
            notes = "3.1 - 7 信息完善 - 企业微信 绑定"
    )
    @RequestMapping(
            method = {RequestMethod.POST},
            path = "/completed/bindWorkweixin",
            consumes = {"application/json;charset=UTF-8"},
            produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> bindWorkweixin(@RequestBody UserInfoMonitorCompletedWorkweixinBindRequest request) {
        //快照信息
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String federatedCode = request.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        //初级安全认证
        if(!(originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //高级安全认证
        if(!(originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //当前登录用户
        String userId = CurrentUserUtil.currentUserId();
        //快照中的用户
        String originUserId = String.valueOf(originStateData.get("userId"));
        //比较 若不一致则报错
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        //判断用户是否被删除
        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 4;
        Map<String, Object> stateData = originStateData;
        UserInfoMonitorCompletedWorkweixinBindResponseData data = new UserInfoMonitorCompletedWorkweixinBindResponseData();
        {
            {

                FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
                String federatedId = federatedUserInfo.getFederatedId();
                String federatedInfo = federatedUserInfo.getName();
                String federatedLogo = federatedUserInfo.getLogo();

                //判断精确的日志记录
                String logContent = "绑定第三方账号,【企业微信】【"+federatedInfo+"】";
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

                {
                    String federatedType = "workweixin";

                    String userNo = user.getUid();
                    //判断是否绑定，且是否绑定了其它账号
                    Federation federationBinded = federationService.loadByFederatedTypeId(federatedType, federatedId);
                    //不是同一个用户，占用
                    if (federationBinded != null && !federationBinded.getUserNo().equals(userNo)) {
                        User userById = userService.getUser(federationBinded.getUserId());
                        User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                        if(userById == null && userByUid == null){
                            federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
                        }else{
                            String newNonce = NonceUtil.generate(stateData);
                            //返回
                            data.setNonce(newNonce);
                            // Like dingtalk, the refusal body reports step 1 while the state keeps
                            // its existing step.
                            data.setStep(1);
                            data.setMessage("绑定失败，该企业微信帐号已经绑定了其他用户");
                            DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData>(1, "绑定失败，该企业微信帐号已经绑定了其他用户", data);
                            return response;
                        }
                    }
                    //绑定
                    federationService.bind(userId, userNo, federatedType, federatedId, federatedInfo, federatedLogo, null, null);
                }

                stateData.put("userId", userId);
                stateData.put("step", step);
                String newNonce = NonceUtil.generate(stateData);
                //返回
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("绑定成功");
                DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData>(0, "绑定成功", data);
                return response;
            }
        }
    }
    
    // Removes this user's workweixin record. The audit entry is sent before validation, and a
    // missing record counts as success.
    @ApiOperation(
            value = "3.1 - 7 信息完善 - 企业微信 解绑",
            notes = "3.1 - 7 信息完善 - 企业微信 解绑"
    )
    @RequestMapping(
    		method = RequestMethod.POST,
		    path = "/completed/unbindWorkweixin",
		    consumes = "application/json;charset=UTF-8",
		    produces = "application/json;charset=UTF-8"
	)
    public DefaultApiResponse<UserInfoMonitorCompletedWorkweixinUnbindResponseData> unbindWorkweixin(
    		@RequestBody UserInfoMonitorCompletedWorkweixinUnbindRequest request
    ) {
        // 审计记录
        String logContent = "解绑第三方账号,【企业微信】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        
    	//验证必要的参数
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	// nonce 校验
    	Map<String, Object> originStateData = new HashMap<String, Object>();
    	if(!NonceUtil.verify(nonce, originStateData)){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
    	}

    	if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
    		//基础安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	
    	if(!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))){
    		//身份安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}

    	//有效性检查
    	int step = 4;
    	String userId = CurrentUserUtil.currentUserId();
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	Map<String, Object> stateData = originStateData;
    	stateData.put("step", step);

    	int responseCode = 0;
    	String message = null;
    	
    	//逻辑处理
    	UserInfoMonitorCompletedWorkweixinUnbindResponseData data = new UserInfoMonitorCompletedWorkweixinUnbindResponseData();
    	
    	Federation federation = federationService.loadByFederatedTypeUser("workweixin", userId, user.getUid());

    	if (federation == null) {
    		data.setMessage("解绑成功");
    		responseCode = 0;
    		message = "解绑成功";
    	} else {
	    	boolean ret = federationService.deleteByFederatedTypeUserId("workweixin", user.getId(), user.getUid(), federation.getFederatedId());
	        if (ret) {
	        	data.setMessage("解绑成功");
	        	responseCode = 0;
	        	message = "解绑成功";
	        } else {
	        	data.setMessage("解绑失败");
	        	responseCode = 1;
	        	message = "解绑失败";
	        }
    	}
    	
    	//结果构造
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	String newNonce = NonceUtil.generate(stateData);
    	
    	data.setNonce(newNonce);
    	// The cast is a no-op on an int and does not change the value.
    	data.setStep((int) step);
    	data.setMessage(message);
    	
    	DefaultApiResponse<UserInfoMonitorCompletedWorkweixinUnbindResponseData> response = new DefaultApiResponse<>(
    			responseCode,
    			message,
    			data
		);
    	
        return response;
    }
    
    // Binds a qq login after the basic and identity gates and a nonce ownership check. Clash rule:
    // both identifiers must differ. An orphaned record is deleted, and an existing owner causes a
    // refusal with step 1.
    @ApiOperation(
            value = "3.1 - 8 信息完善 - QQ 绑定",
            notes = "3.1 - 8 信息完善 - QQ 绑定"
    )
    @RequestMapping(
    		method = RequestMethod.POST,
    		path = "/completed/bindQq",
    		consumes = "application/json;charset=UTF-8",
    		produces = "application/json;charset=UTF-8"
	)
    public DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> bindQq(
    		@RequestBody UserInfoMonitorCompletedQqBindRequest request
    ) {
    	//验证必要的参数
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	String federatedCode = request.getFederatedCode();
    	if(federatedCode == null || federatedCode.isEmpty()){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	// nonce 校验
    	Map<String, Object> originStateData = new HashMap<String, Object>();
    	if(!NonceUtil.verify(nonce, originStateData)){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
    	}
    	
    	if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
    		//基础安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	
    	if(!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))){
    		//身份安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	
    	String userId = CurrentUserUtil.currentUserId();
    	String originUserId = String.valueOf(originStateData.get("userId"));
    	if(!userId.equals(originUserId)){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
    	}
    	
    	//有效性检查
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	int step = 4;
    	Map<String, Object> stateData = originStateData;
    	
    	//逻辑处理
    	UserInfoMonitorCompletedQqBindResponseData data = new UserInfoMonitorCompletedQqBindResponseData();
    	
    	Federation federation = null;
    	
    	FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
    	// QQ从第三方获取的用户信息
    	String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();

        //审计记录
        String logContent = "绑定第三方账号,【QQ】【" + federatedInfo + "】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        
        // The uid takes part in both the clash check and the bind call, as in the other bind
        // endpoints.
        String userNo = user.getUid();
        
    	federation = federationService.loadByFederatedTypeId("qq", federatedId);
    	// A record with this user's userNo or userId is not a clash, so rebinding one's own qq
    	// account proceeds to bind.
    	if (federation != null && !userNo.equals(federation.getUserNo()) && !userId.equals(federation.getUserId())) {
            // federation 已经存在！需判断 user 是否存在！
            User userById = userService.getUser(federation.getUserId());
            User userByUid = userService.findUserByUid(federation.getUserNo());
            if (userById == null && userByUid == null) {// user 不存在
                // 脏数据，删除
        		federationService.deleteByFederatedTypeId( federation.getFederatedType(), federation.getFederatedId());
            } else {// user 已经存在！DO Nothing!
            	//结果构造
            	String newNonce = NonceUtil.generate(stateData);
            	
            	data.setNonce(newNonce);
            	data.setStep((int) 1);
            	data.setMessage("绑定失败，该QQ号已经绑定了其他用户");
            	
            	DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> response = new DefaultApiResponse<>(
            			1,
            			"绑定失败，该QQ号已经绑定了其他用户",
            			data
        		);
            	
                return response;
            }
        }
        // 执行绑定
        federationService.bind(
        		userId,
        		userNo, 
        		"qq", 
        		federatedId, 
        		federatedInfo, 
        		federatedLogo, 
        		null, 
        		null
        );
    	
    	//结果构造
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	String newNonce = NonceUtil.generate(stateData);
    	
    	data.setNonce(newNonce);
    	data.setStep((int) step);
    	data.setMessage("绑定成功");
    	
    	DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> response = new DefaultApiResponse<>(
    			0,
    			"绑定成功",
    			data
		);
    	
        return response;
    }
    
    // Removes this user's qq record, following the same sequence as unbindWorkweixin.
    @ApiOperation(
            value = "3.1 - 8 信息完善 - QQ 解绑",
            notes = "3.1 - 8 信息完善 - QQ 解绑"
    )
    @RequestMapping(
    		method = RequestMethod.POST,
		    path = "/completed/unbindQq",
		    consumes = "application/json;charset=UTF-8",
		    produces = "application/json;charset=UTF-8"
	)
    public DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData> unbindQq(
    		@RequestBody UserInfoMonitorCompletedQqUnbindRequest request
    ) {
        // 审计记录
        String logContent = "解绑第三方账号,【QQ】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        
    	//验证必要的参数
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	// nonce 校验
    	Map<String, Object> originStateData = new HashMap<String, Object>();
    	if(!NonceUtil.verify(nonce, originStateData)){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
    	}

    	if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
    		//基础安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	
    	if(!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))){
    		//身份安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}

    	//有效性检查
    	int step = 4;
    	String userId = CurrentUserUtil.currentUserId();
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	Map<String, Object> stateData = originStateData;
    	stateData.put("step", step);

    	int responseCode = 0;
    	String message = null;
    	
    	//逻辑处理
    	UserInfoMonitorCompletedQqUnbindResponseData data = new UserInfoMonitorCompletedQqUnbindResponseData();
    	
    	// Only a record matching the session user's id and uid can be removed here.
    	Federation federation = federationService.loadByFederatedTypeUser("qq", userId, user.getUid());

    	if (federation == null) {
    		data.setMessage("解绑成功");
    		responseCode = 0;
    		message = "解绑成功";
    	} else {
	    	boolean ret = federationService.deleteByFederatedTypeUserId("qq", user.getId(), user.getUid(), federation.getFederatedId());
	        if (ret) {
	        	data.setMessage("解绑成功");
	        	responseCode = 0;
	        	message = "解绑成功";
	        } else {
	        	data.setMessage("解绑失败");
	        	responseCode = 1;
	        	message = "解绑失败";
	        }
    	}
    	
    	//结果构造
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	String newNonce = NonceUtil.generate(stateData);
    	
    	data.setNonce(newNonce);
    	data.setStep((int) step);
    	data.setMessage(message);
    	
    	DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData> response = new DefaultApiResponse<>(
    			responseCode,
    			message,
    			data
		);
    	
        return response;
    }

    /**
     * 默认用户头像
     */
    private static final Map<String, String> mapGenderImage = new HashMap<>();
    static {
    	// The default portrait is loaded once, when the class initialises, from the
    	// portrait/profile.png resource via MeController's class loader. It is stored as URL-safe
    	// Base64 under key "-1", which showPortrait uses for users without a gender.
    	InputStream in = MeController.class.getClassLoader().getResourceAsStream("portrait/profile.png");
    	String filecontentBase64 = ImageToBase64(in);
    	mapGenderImage.put("-1", filecontentBase64);
    }
    
    /**
	 * 将图片转换成Base64编码
	 */
	private static String ImageToBase64(InputStream in) {
		// Sizes the buffer from available(), fills it with a single read and closes the stream.
		// The URL-safe Base64 text is decoded again by showPortrait before writing.
		byte[] data = null;
		try {
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Base64.encodeBase64URLSafeString(data);
	}

    // Writes a portrait image to the response for the logged-in user. A user with no gender and no
    // imageUrl gets the bundled default bytes. Any other empty imageUrl becomes a per-gender file
    // name resolved by fileService. Optional w and h are passed as width and height, defaulting to
    // 0.
    @ApiOperation(
            value = "3.1 - 9.0 信息完善 - 头像 显示头像",
            notes = "3.1 - 9.0 信息完善 - 头像 显示头像"
    )
    @RequestMapping(
    		path = "/completed/showPortrait",
    		method = RequestMethod.GET
	)
    public void showPortrait(
    		@RequestParam("imageUrl") String imageUrl,
    		HttpServletRequest request, 
    		HttpServletResponse response
    ) {
    	//有效性检查
    	String userId = CurrentUserUtil.currentUserId();
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	// A missing gender is treated as code "-1", the only key present in mapGenderImage.
    	String gender = user.getGender() != null? user.getGender().getCode() : "-1";
        
    	try {
    		String fileType = "portrait";
        	String w = request.getParameter("w");
        	String h = request.getParameter("h");
        	
        	//逻辑处理
    		
    		if ("-1".equals(gender) && (imageUrl == null || imageUrl.isEmpty())) {
    			String filecontentBase64 = mapGenderImage.get("-1");
    			// Commons-codec decoding accepts the URL-safe alphabet used by
    			// encodeBase64URLSafeString, so this recovers the original PNG bytes.
    			byte[] filecontent = Base64.decodeBase64(filecontentBase64);
    			OutputStream out = null;
                try {
                    out = response.getOutputStream();
                    out.write(filecontent, 0, filecontent.length);
                    out.flush();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e1) {
                    }
                }
                return;
        	}
    		
    		if (imageUrl == null || imageUrl.isEmpty()) {
    			// Gender code g becomes the file name portrait__g.png in the portrait store. With
    			// code "1" that is portrait__1.png.
    			imageUrl = "portrait__" + gender + ".png";
    		}
    		int width = 0;
            int height = 0;
            
            if (w != null && !w.isEmpty()) {
            	width = Integer.valueOf(w);
            }
            
            if (h != null && !h.isEmpty()) {
            	height = Integer.valueOf(h);
            }
            
            // The image is streamed by fileService straight into the servlet response. This method
            // writes no headers of its own.
            fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
            
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
        return;
    }
    
    // Checks the uploaded portrait's extension and then its content type, stores it under the
    // portrait type and returns the stored URL. The URL is not saved to the user until
    // savePortrait is called with it.
    @ApiOperation(
            value = "3.1 - 9.1 信息完善 - 头像 上传头像",
            notes = "3.1 - 9.1 信息完善 - 头像 上传头像"
    )
    @RequestMapping(
    		path = "/completed/uploadPortrait",
    		method = RequestMethod.POST,
    		produces = "application/json;charset=UTF-8"
	)
    public DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData> uploadPortrait(
    		@RequestPart("file") MultipartFile file
    ) {
    	//验证必要的参数
    	try {
    		//文件后缀匹配
			boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
			if (!isFileExtension) {
				throw new DefaultErrorException(500, "exception.file.upload.extension.error");
			}
			
			//文件类型匹配
			boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
			if (!isFileType) {
				throw new DefaultErrorException(500, "exception.file.upload.type.error");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Here a read failure during validation is turned into a 500 error carrying the
			// exception message, so the client sees it.
			throw new DefaultErrorException(500, e.getMessage());
		}
    	
    	//逻辑处理
    	String imageUrl = "";
    	try {
    		String fileType = "portrait";
			imageUrl = fileService.upload(fileType, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	//结果构造
    	UserInfoMonitorCompletedPortraitUploadResponseData data = new UserInfoMonitorCompletedPortraitUploadResponseData();
    	data.setImageUrl(imageUrl);
    	
    	DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData> response = new DefaultApiResponse<>(
    			data
		);
    	
        return response;
    }

    // Saves a portrait URL (usually one returned by uploadPortrait) on the session user's account,
    // after the basic and identity gates and a nonce ownership check. getCompleted and isCompleted
    // then see the portrait as set.
    @ApiOperation(value = "3.1 - 9.2 信息完善 - 头像 保存头像", notes = "3.1 - 9.2 信息完善 - 头像 保存头像")
    @RequestMapping(path = "/completed/savePortrait", method = RequestMethod.PUT, produces = {"application/json;charset=UTF-8"}, consumes = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData> savePortrait(@RequestBody UserInfoMonitorCompletedPortraitSaveRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        String imageUrl = request.getImageUrl();
        if (imageUrl == null || imageUrl.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");

        String userId = CurrentUserUtil.currentUserId();
        // The save is addressed by account id from the session, while the ownership check compares
        // user ids.
        String accountId = CurrentUserUtil.currentUserAccountId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");

        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        int step = 4;
        Map<String, Object> stateData = originStateData;

        UserModel userModel = new UserModel();
        // A fresh model with only imageUrl set is passed, so the update carries only this field.
        userModel.setImageUrl(imageUrl);
        accountService.updateUserByAccountId(accountId, userModel);

        UserInfoMonitorCompletedPortraitSaveResponseData data = new UserInfoMonitorCompletedPortraitSaveResponseData();

        stateData.put("userId", userId);
        stateData.put("step", step);
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("保存成功");

        DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData> response = new DefaultApiResponse<>(
            0, "保存成功", data
        );

        return response;
    }

    // Marks the user as completed. When init found both the password and completion checks
    // skippable, the basic and identity gates are waived. If completion checking is on,
    // isCompleted must be true. A guest account is written off first. The method then polls the
    // stored flag briefly so later reads see the change, and reports the outcome in data.success.
    @ApiOperation(value = "3.2 信息完善 更新状态", notes = "3.2 信息完善 更新状态")
    @RequestMapping(method = RequestMethod.PUT, path="/completed/updateStatus", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedStatusUpdateResponseData> userCompletedStatusUpdate(@RequestBody UserInfoMonitorCompletedStatusUpdateRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.user.completed.status.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.user.completed.status.nonce.error");

        // Set by initInfoMonitor only. It lets a user with nothing to fix finish without passing
        // the earlier steps.
        boolean userInfoMonitorSkip = originStateData.containsKey("userInfoMonitorSkip") && Boolean.valueOf(String.valueOf(originStateData.get("userInfoMonitorSkip")));
        if (!userInfoMonitorSkip) {
            if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
        // With checking on, the flag cannot be set while any forced item is unbound.
        if (userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
            if (!isCompleted(username, userId))  throw new DefaultErrorException(500, "exception.user.completed.status.step.error");
        }

        int step = 4;
        Map<String, Object> stateData = originStateData;

        // 若存在访客账号，注销
        String accountId = CurrentUserUtil.currentUserAccountId();
        Account account = accountService.getAccount(accountId);
        // indexOf(...) >= 0 matches "guest_" anywhere in the account name, not only as a prefix.
        if (account != null && account.getAccountName().indexOf("guest_") >= 0) {
            accountService.writtenOffAccount(accountId);
        }

        boolean updateCompleted = userService.updateCompleted(userId, true);

        // 等待变更生效，最多检查3次
        long sleepMilli = 100;
        // Polls while the update reported success. Reads happen at sleepMilli 100, 200 and 300,
        // with sleeps of 100, 200 and 300 ms between them, so there are at most three reads and
        // 600 ms of waiting. The loop then ends quietly even if the flag never appears.
        while (updateCompleted && sleepMilli<=300){
            SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);

            if (securityAccountModel == null) throw new DefaultErrorException(500, "exception.user.not.exist");

            Boolean completed = securityAccountModel.getCompleted() == null? false : securityAccountModel.getCompleted();
            if (completed) break;
            sleep(sleepMilli);
            sleepMilli += 100;
        }

        UserInfoMonitorCompletedStatusUpdateResponseData data = new UserInfoMonitorCompletedStatusUpdateResponseData();

        stateData.put("userId", userId);
        stateData.put("step", step);
        // changePassword requires this flag, so a failed update keeps the password step closed.
        stateData.put("completed", updateCompleted);
        String newNonce = NonceUtil.generate(stateData);
        data.setSuccess(updateCompleted);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(updateCompleted ? "保存成功" : "保存失败");

        // Code 0 is returned even on failure; callers must read data.success or the message.
        DefaultApiResponse<UserInfoMonitorCompletedStatusUpdateResponseData> response = new DefaultApiResponse<>(
            0, data.getMessage(), data
        );

        return response;
    }

    // An interruption is printed and swallowed, so the polling loop continues with its next read.
    private void sleep(long milli) {
        try {
            Thread.sleep(milli);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // Final step: changes the password once the basic, identity and completed flags are all set
    // and the nonce belongs to the session user. A strategy or update exception returns step 4
    // with a fresh nonce so the user can retry. Other outcomes set step 1 and return no new nonce,
    // ending the flow.
    @ApiOperation(value = "4 修改密码", notes = "4 修改密码")
    @RequestMapping(method = RequestMethod.POST, path = "/changePassword", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorChangePasswordResponseData> changePassword(@RequestBody UserInfoMonitorChangePasswordRequest request) {
        // 发送日志
        String logContent = "自主修改密码";
        // The audit entry is sent before any validation, so rejected requests are logged as well.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        String newPassword = request.getNewPassword();
        if (newPassword == null || newPassword.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        String confirmPassword = request.getConfirmPassword();
        if (confirmPassword == null || confirmPassword.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        // Set only by userCompletedStatusUpdate or by the completion rule in the earlier steps.
        if (!originStateData.containsKey("completed") || !Boolean.valueOf(String.valueOf(originStateData.get("completed")))) throw new DefaultErrorException(500, "exception.user.completed.status.step.error");

        int step = 5;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");

        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        UserInfoMonitorChangePasswordResponseData data = new UserInfoMonitorChangePasswordResponseData();

        try {
            // Only newPassword is sent to the service. confirmPassword is required to be non-empty
            // above but is not passed on.
            boolean success = userService.changePassword(userId, newPassword);
            if (success) {
                data.setMessage("修改成功");
                data.setUserId(userId);
                responseCode = 0;
                message = "修改成功";
            } else {
                data.setMessage("修改失败");
                data.setUserId(userId);
                responseCode = 1;
                message = "修改失败";
            }

            // After a plain success or failure the step becomes 1 and data gets no nonce, so the
            // client has to call initInfoMonitor again to continue.
            step = 1;

        } catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
            // A policy or update exception keeps the user at step 4 with a renewed nonce, so
            // another password can be tried without repeating earlier steps.
            step = 4;
            stateData.put("step", step);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setResult(false);
            data.setMessage("修改失败, 密码不符合密码策略、密码重复或弱密码");
            data.setUserId(userId);
            responseCode = 1;
            message = "修改失败, 密码不符合密码策略、密码重复或弱密码";
        }
        data.setStep(step);

        DefaultApiResponse<UserInfoMonitorChangePasswordResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data
        );

        return response;
    }

}
