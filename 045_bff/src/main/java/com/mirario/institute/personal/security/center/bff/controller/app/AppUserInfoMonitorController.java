/*
 * Runs the app's user information check as a REST wizard. initInfoMonitor starts it and
 * checkUserInfo matches basic details. One of several identity checks follows, then completion
 * actions: federated binds, secure phone, email and questions, portrait, and real-name. A
 * completion-status update and a password change close it. Wizard state travels in the nonce: each
 * call recovers a map with NonceUtil.verify, tests flags that earlier calls set, edits that map
 * and returns NonceUtil.generate of it as the next nonce. The step number in each reply tells the
 * client which stage comes next. Rule breaks throw DefaultErrorException(500, key), while ordinary
 * check failures come back as a normal reply with code 1 and a fresh nonce.
 */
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
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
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
import com.mirario.institute.personal.security.center.bff.aiface.api.AIfaceApiUtils;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedOpenweixinBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedOpenweixinUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedOpenweixinBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedOpenweixinUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData;
import java.io.File;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedAlipayBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedAlipayUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedMobileSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedAlipayBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedAlipayUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedMobileSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedEmailSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedMobileBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedEmailSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedMobileBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedEmailBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQuestionBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedEmailBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQuestionBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedDingtalkBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedDingtalkUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedWorkweixinBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedWorkweixinUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedDingtalkBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedDingtalkUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedWorkweixinBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedWorkweixinUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.controller.me.MeController;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedPortraitSaveRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQqBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQqUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedPortraitSaveResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedPortraitUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQqBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQqUnbindResponseData;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.commons.codec.binary.Base64;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnameIdentityPicCheckRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePreMobileLoadRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnamePreMobileLoadResponseData;
import java.util.regex.Pattern;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePreMobileCheckRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePreMobileExistsRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePreMobileSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnamePreMobileCheckResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnamePreMobileExistsResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnameCertificateNumberCheckRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePasswordCheckRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorChangePasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnameRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedStatusUpdateRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorChangePasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedStatusUpdateResponseData;

/**
 * All endpoints share the /api/v1/app/user/infoMonitor prefix and live in one Spring REST
 * controller bean. The injected services and configured fields below are therefore shared by all
 * requests. Fields hold only configuration and the static default portrait, never per-user wizard
 * data, so everything about one user's progress must stay in the nonce map.
 */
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
    // This field and federationService below are both FederationService. In this class,
    // getCompleted and isCompleted call getUserFederation through this one, while the bind and
    // unbind endpoints load, create, delete and bind through federationService.
    @Autowired
    private FederationService userFederationService;

    @Autowired
    private FederationService federationService;

    // Exchanges the federatedCode a client sends to a bind endpoint for a FederatedUserInfo, whose
    // federated id, name and logo become the stored binding.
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

    // Base that getCompleted uses to build each federated URL as prefix + /federation/federated/ +
    // type + mobile. For example, a prefix P and type qq give P/federation/federated/qqmobile,
    // with no separator between type and the literal mobile.
    @Value("${token.server.prefix}")
    private String tokenServerPrefix;

    // File type names given to FileService. The upload and show endpoints pass the same text as
    // inline literals, so any change to a name has to be made in those places as well.
    private static final String FILE_TYPE_PORTRAIT = "portrait";
    private static final String FILE_TYPE_IDENTITY_PIC = "identity-pic";

    // Directory where face photos are written before verification. The sanitized file name is
    // appended by plain string concatenation, so the value needs its trailing separator, as in the
    // default /tmp/; without it, a name like a.jpg would land beside the directory rather than in
    // it.
    @Value("${personal-security-bff.tmp.dir:/tmp/}")
    private String tmpDir;

    // Allowed file-name extensions, bound from a comma-separated property. The portrait upload and
    // the identity-stage picture upload both test the original file name against this list before
    // checking the content.
    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;

    // Content type names that FileTypeUtils.isFileType tests against the uploaded stream. All
    // three upload endpoints share this list; the bmp entries are kept exactly as the property
    // lists them.
    @Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    // Message templates with {prefix}, {name} and {code} placeholders, filled by
    // TemplateUtil.replaceParams. The defaults state a five-minute validity, which matches the
    // 5*60*1000 ms expiry test in every code checker. SMS templates carry {prefix} while the email
    // ones do not, and the email parameter maps never set it.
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

    // Text put into the prefix parameter of every SMS template map. It is empty when
    // sms.template.prefix is not set, because the property placeholder has an empty default after
    // the colon.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Template and configuration key used only by the completion-stage reserve-phone sender. The
    // identity-stage reserve-phone sender uses the userSafetyCertificateSendCodeByPreMobile pair
    // instead.
    @Value("${sms.template.userCompletedRealnameSendCodeByPreMobile:{prefix}{name}：您正在实名认证，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserCompletedRealnameSendCodeByPreMobile;
    private String smsTemplateCodeUserCompletedRealnameSendCodeByPreMobile = "sms.template.userCompletedRealnameSendCodeByPreMobile";

    // Receives audit entries. Every call passes Thread.currentThread().getStackTrace()[1]; element
    // 0 is getStackTrace itself, so element 1 is the frame of the endpoint method that made the
    // call.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Starts the wizard for the logged-in user. It builds a fresh state map and works out how many
    // stages the settings let the user skip. It returns the first nonce with the password status,
    // completion status, masked reserve phone, settings and help text. Step 1 means the basic
    // check comes next; each disabled stage in front moves the start one step on.
    @ApiOperation(value = "0 初始化", notes = "0 初始化")
    @RequestMapping(method = RequestMethod.GET, path = "/initInfoMonitor")
    public DefaultApiResponse<UserInfoMonitorInitInfoMonitorResponseData> initInfoMonitor() {
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        String accountId = CurrentUserUtil.currentUserAccountId();
        String username = CurrentUserUtil.currentUsername();
        // Seed state that later calls read back from the nonce: userId, accountId, accountName,
        // the initInfoMonitor flag checkUserInfo demands, and errorTimes at zero. The secure-code
        // sender and checker share that counter.
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("accountId", accountId);
        stateData.put("accountName", username);
        stateData.put("step", step);
        stateData.put("initInfoMonitor", true);
        stateData.put("errorTimes", 0);

        // Adjusts the settings object that load returned before anything reads it. When SMS
        // sending by username is enabled, the secure-mobile identity way is forced on. When
        // identity skip is enabled, identity checking is turned off. checkUserInfo repeats both
        // adjustments, so the two calls agree on the settings.
        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
            safetyCertificateSettingConfig.setIdentitySecureMobileEnabled(true);
        }
        if (safetyCertificateSettingConfig.getIdentitySkipEnabled()) {
            safetyCertificateSettingConfig.setIdentityEnabled(false);
        }
        // Holds the switches for password detection and for the completion check. They decide both
        // the starting step and whether the whole check may be skipped.
        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

        Boolean basicEnabled = safetyCertificateSettingConfig.getBasicEnabled();
        Boolean identityEnabled = safetyCertificateSettingConfig.getIdentityEnabled();
        // Computed before the branches. isCompleted throws when the user or safety record is
        // missing, so such a user cannot start the wizard even when the result is never used.
        Boolean completed = isCompleted(username, userId);
        // Skipping works only from the front. Step 2 needs basic off, step 3 also needs identity
        // off, and step 4 also needs either the completion check off or the user already complete.
        // For example, basic on gives step 1 and none of the pass flags are set, whatever the
        // other settings say.
        if (!basicEnabled) {
            step = 2;
            stateData.put("step", step);
            stateData.put("safetyCertificateBasic", true);
            if (!identityEnabled) {
                step = 3;
                stateData.put("step", step);
                stateData.put("safetyCertificateIdentity", true);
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
        // Both maps are built for the reply and also feed the skip test below. getPassword throws
        // when the account cannot be loaded, which protects the direct use of the same lookup
        // further down.
        Map<String, Object> passwordInfo = getPassword(username);
        Map<String, Object> completedInfo = getCompleted(username, userId);
        boolean userInfoMonitorSkip = false;
        // userInfoMonitorSkip is true only when password detection and the completion check are
        // both enabled and both report their skip flag. If either check is disabled, the flag
        // stays false. userCompletedStatusUpdate reads this flag to drop its step requirements.
        if (userInfoMonitorTypeConfig.getUserPasswordDetectEnabled() && Boolean.parseBoolean(String.valueOf(passwordInfo.get("passwordSkip")))) {
            if (userInfoMonitorTypeConfig.getUserCompletedCheckEnabled() && Boolean.parseBoolean(String.valueOf(completedInfo.get("completedSkip")))) {
                userInfoMonitorSkip = true;
            }
        }
        stateData.put("userInfoMonitorSkip", userInfoMonitorSkip);
        // Collects every account that shares this account's certificate number, so that
        // accountNames lists them joined by commas. For example, two linked accounts a and b give
        // the text a,b.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(securityAccountModel.getCertificateNumber());
        List<String> accounts = new ArrayList<>();
        for (SecurityAccountModel accountModel : securityAccountModels) {
            accounts.add(accountModel.getAccountName());
        }
        // Name, certificate number and phone go into the nonce. checkUserInfo compares submitted
        // values against these copies, and its identity-skip test looks for a reserve phone here,
        // without reloading the account.
        stateData.put("name", securityAccountModel.getName());
        stateData.put("identityNo", securityAccountModel.getCertificateNumber());
        stateData.put("phoneNumber", securityAccountModel.getPhoneNumber());
        // First nonce of the wizard. Every later endpoint must receive this nonce, or one derived
        // from it, to find its state.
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
        // Only the masked reserve phone is sent here. The full number never goes into the reply
        // data.
        data.setSafetyCertificate(getSafetyCertificate(userId));
        data.setSafetyCertificateSettingConfig(safetyCertificateSettingConfig);
        data.setUserInfoMonitorTypeConfig(userInfoMonitorTypeConfig);
        // load is called twice, once for the null test and once for the value. When no help
        // configuration exists, an empty string is sent.
        data.setHelpGuideConfig(helpGuideConfigService.load() == null ? "" : helpGuideConfigService.load().getHelpGuideInfoMonitor());

        DefaultApiResponse<UserInfoMonitorInitInfoMonitorResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    // Turns the account's passwordStatus code into a warning and packs status, state, warning and
    // passwordSkip. A null status becomes -1 and falls to the default unknown-status warning. For
    // code 10010, passwordState is the day count shown; for example, state 7 reads as expiring in
    // 7 days. Code 10011 shows the default strategy's expireDays instead.
    private Map<String, Object> getPassword(String username) {
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        int passwordStatus = -1;
        if (securityAccountModel.getPasswordStatus() != null) {
            passwordStatus = securityAccountModel.getPasswordStatus();
        }
        int passwordState = 0;
        if (securityAccountModel.getPasswordState() != null) {
            passwordState = securityAccountModel.getPasswordState();
        }
        // The default strategy is loaded and expireDays read before the switch for every status,
        // even though only code 10011 uses the value.
        PasswordStrategy passwordStrategy = passwordStrategyService.loadDefaultPasswordStrategy();
        int expireDays = passwordStrategy.getExpireDays();
        String warning = null;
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
                warning = "您的密码即将在 " + passwordState + " 天后过期，请尽快修改！";
                break;
            case 10011:
                warning = "您的密码已经超过 " + expireDays + " 天未修改，请尽快修改！";
                break;
            default:
                warning = "您的密码状态未知，请重新设置！";
                break;
        }
        // Only status 0 gives no warning and passwordSkip true. Every other code, including the -1
        // used for a null status, keeps the skip off.
        boolean passwordSkip = passwordStatus == 0 ? true : false;
        Map<String, Object> password = new HashMap<>();
        password.put("passwordStatus", passwordStatus);
        password.put("passwordState", passwordState);
        password.put("warning", warning);
        password.put("passwordSkip", passwordSkip);

        return password;
    }


    /**
     * [ private ] 获取完善配置完成情况
     *
     * @param username 用户名
     * @param userId 用户ID
     * @return 是否完成情况
     */
    private Map<String, Object> getCompleted(String username, String userId) {
        // Builds one JSON entry per item (openweixin, alipay, securityMobile,
        // securityEmailAddress, securityQuestion, dingtalk, workweixin, qq, portrait, realname).
        // Each entry has required, forced, completed and info, and the map also gets top-level
        // completed and completedSkip. The key named required carries the Enabled setting and
        // forced carries the Required setting. The user and safety lookups throw when missing.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        String userNo = user.getUid();
        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

        Map<String, Object> completed = new HashMap<>();

        // 微信
        boolean federationOpenWeixinRequired = userCompleteSettingConfig.getOpenweixinEnabled();
        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        JSONObject completedStatusOpenWeixin =  new JSONObject();
        completedStatusOpenWeixin.put("required", federationOpenWeixinRequired);
        completedStatusOpenWeixin.put("forced", federationOpenWeixinForced);
        // A federated item counts as bound when its stored id string is non-null and non-empty.
        // info then carries that raw id; otherwise info is null.
        String federationOpenWeixin = userFederation.getOpenweixin();
        boolean completedOpenWeixinBinded = (federationOpenWeixin != null && !federationOpenWeixin.isEmpty());
        if(completedOpenWeixinBinded){
            completedStatusOpenWeixin.put("completed", true);
            completedStatusOpenWeixin.put("info", federationOpenWeixin);
        } else {
            completedStatusOpenWeixin.put("completed", false);
            completedStatusOpenWeixin.put("info", null);
        }
        // Built the same way for every federated type. With prefix P this gives
        // P/federation/federated/openweixinmobile.
        String federatedOpenWeixinUrl = new StringBuilder().append(tokenServerPrefix).append("/federation/federated/").append("openweixin").append("mobile").toString();
        completedStatusOpenWeixin.put("federatedUrl", federatedOpenWeixinUrl);
        completed.put("openweixin", completedStatusOpenWeixin);

        // 支付宝
        boolean federationAlipayRequired = userCompleteSettingConfig.getAlipayEnabled();
        boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
        JSONObject completedStatusAlipay =  new JSONObject();
        completedStatusAlipay.put("required", federationAlipayRequired);
        completedStatusAlipay.put("forced", federationAlipayForced);
        String federationAlipay = userFederation.getAlipay();
        boolean completedAlipayBinded = (federationAlipay != null && !federationAlipay.isEmpty());
        if(completedAlipayBinded) {
            completedStatusAlipay.put("completed", true);
            completedStatusAlipay.put("info", federationAlipay);
        } else {
            completedStatusAlipay.put("completed", false);
            completedStatusAlipay.put("info", null);
        }
        String federatedAlipayUrl = new StringBuilder().append(tokenServerPrefix).append("/federation/federated/").append("alipay").append("mobile").toString();
        completedStatusAlipay.put("federatedUrl", federatedAlipayUrl);
        completed.put("alipay", completedStatusAlipay);

        // 安全手机
        boolean mobileRequired = userCompleteSettingConfig.getSecureMobileEnabled();
        boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
        // Binding is judged by what MobileCommunicatorToolkit.communicator returns for the stored
        // secure phone and the username, not by the stored phone alone. info shows the toolkit's
        // encoded form of the same pair.
        boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), username));
        JSONObject completedStatusSecurityMobile =  new JSONObject();
        completedStatusSecurityMobile.put("required", mobileRequired);
        completedStatusSecurityMobile.put("forced", mobileForced);
        if(mobileBinded) {
            completedStatusSecurityMobile.put("completed", true);
            completedStatusSecurityMobile.put("info", MobileCommunicatorToolkit.toolkit().encodeCommunicator(safety.getSecurePhone(), username));
        } else {
            completedStatusSecurityMobile.put("completed", false);
            completedStatusSecurityMobile.put("info", null);
        }
        completed.put("securityMobile", completedStatusSecurityMobile);

        // 安全邮箱
        boolean emailAddressRequired = userCompleteSettingConfig.getSecureEmailAddressEnabled();
        boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
        // The email counts as bound when it is non-blank. info holds
        // EncodeUtils.encodeEmailAddress of it rather than the plain address.
        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
        JSONObject completedStatusSecurityEmailAddress =  new JSONObject();
        completedStatusSecurityEmailAddress.put("required", emailAddressRequired);
        completedStatusSecurityEmailAddress.put("forced", emailAddressForced);
        if(emailAddressBinded){
            completedStatusSecurityEmailAddress.put("completed", true);
            completedStatusSecurityEmailAddress.put("info", EncodeUtils.encodeEmailAddress(safety.getSecureEmail()));
        } else {
            completedStatusSecurityEmailAddress.put("completed", false);
            completedStatusSecurityEmailAddress.put("info", null);
        }
        completed.put("securityEmailAddress", completedStatusSecurityEmailAddress);

        // 安全问题
        boolean questionRequired = userCompleteSettingConfig.getSecureQuestionEnabled();
        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        // Questions count as bound only when both are non-blank; one question alone leaves the
        // item incomplete. The two answers are sent only after EncodeUtils.encodeAnswer.
        boolean questionBinded = (StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2()));
        JSONObject completedStatusSecurityQuestion =  new JSONObject();
        completedStatusSecurityQuestion.put("required", questionRequired);
        completedStatusSecurityQuestion.put("forced", questionForced);
        if(questionBinded){
            completedStatusSecurityQuestion.put("completed", true);
            Map<String, String> questionMap = new HashMap<>();
            questionMap.put("question1", safety.getSecureQuestion1());
            questionMap.put("question1Answer", EncodeUtils.encodeAnswer(safety.getSecureQuestion1Answer()));
            questionMap.put("question2", safety.getSecureQuestion2());
            questionMap.put("question2Answer", EncodeUtils.encodeAnswer(safety.getSecureQuestion2Answer()));
            completedStatusSecurityQuestion.put("info", questionMap);
        } else {
            completedStatusSecurityQuestion.put("completed", false);
            completedStatusSecurityQuestion.put("info", null);
        }
        // The offered question texts are the name field of each entry in dictionary type id "11".
        // The list stays empty when the dictionary returns a null or empty mapList. getData is
        // cast directly to DictionaryQueryResponseData.
        List<String> questionList = new ArrayList<>();
        Map<String, Object> querys = new HashMap<>();
        querys.put("dictionaryTypeId", "11");
        DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
        List<Map> mapList = ((DictionaryQueryResponseData) dictionaryList.getData()).getMapList();
        if (mapList != null && mapList.size() > 0) {
            for (Map map : mapList) {
                questionList.add(MapUtils.getString(map, "name"));
            }
        }
        completedStatusSecurityQuestion.put("questionList", questionList);
        completed.put("securityQuestion", completedStatusSecurityQuestion);

        // 钉钉
        boolean federationDingtalkRequired = userCompleteSettingConfig.getDingtalkEnabled();
        boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
        JSONObject completedStatusDingtalk =  new JSONObject();
        completedStatusDingtalk.put("required", federationDingtalkRequired);
        completedStatusDingtalk.put("forced", federationDingtalkForced);
        String federationDingtalk = userFederation.getDingtalk();
        boolean completedDingtalkBinded = (federationDingtalk != null && !federationDingtalk.isEmpty());
        if(completedDingtalkBinded) {
            completedStatusDingtalk.put("completed", true);
            completedStatusDingtalk.put("info", federationDingtalk);
        } else {
            completedStatusDingtalk.put("completed", false);
            completedStatusDingtalk.put("info", null);
        }
        String federatedDingtalkUrl = new StringBuilder().append(tokenServerPrefix).append("/federation/federated/").append("dingtalk").append("mobile").toString();
        completedStatusDingtalk.put("federatedUrl", federatedDingtalkUrl);
        completed.put("dingtalk", completedStatusDingtalk);

        // 企业微信
        boolean federationWorkWeixinRequired = userCompleteSettingConfig.getWorkweixinEnabled();
        boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
        JSONObject completedStatusWorkWeixin =  new JSONObject();
        completedStatusWorkWeixin.put("required", federationWorkWeixinRequired);
        completedStatusWorkWeixin.put("forced", federationWorkWeixinForced);
        String federationWorkWeixin = userFederation.getWorkweixin();
        boolean completedWorkWeixinBinded = (federationWorkWeixin != null && !federationWorkWeixin.isEmpty());
        if(completedWorkWeixinBinded) {
            completedStatusWorkWeixin.put("completed", true);
            completedStatusWorkWeixin.put("info", federationWorkWeixin);
        } else {
            completedStatusWorkWeixin.put("completed", false);
            completedStatusWorkWeixin.put("info", null);
        }
        String federatedWorkWeixinUrl = new StringBuilder().append(tokenServerPrefix).append("/federation/federated/").append("workweixin").append("mobile").toString();
        completedStatusWorkWeixin.put("federatedUrl", federatedWorkWeixinUrl);
        completed.put("workweixin", completedStatusWorkWeixin);

        // QQ
        boolean federationQqRequired = userCompleteSettingConfig.getQqEnabled();
        boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
        JSONObject completedStatusQq =  new JSONObject();
        completedStatusQq.put("required", federationQqRequired);
        completedStatusQq.put("forced", federationQqForced);
        String federationQq = userFederation.getQq();
        boolean completedQqBinded = (federationQq != null && !federationQq.isEmpty());
        if(completedQqBinded) {
            completedStatusQq.put("completed", true);
            completedStatusQq.put("info", federationQq);
        } else {
            completedStatusQq.put("completed", false);
            completedStatusQq.put("info", null);
        }
        String federatedQqUrl = new StringBuilder().append(tokenServerPrefix).append("/federation/federated/").append("qq").append("mobile").toString();
        completedStatusQq.put("federatedUrl", federatedQqUrl);
        completed.put("qq", completedStatusQq);

        // 头像
        boolean portraitRequired = userCompleteSettingConfig.getPortraitEnabled();
        boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
        // The portrait counts as set when the user's imageUrl is non-blank, and info then returns
        // that URL.
        boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());
        JSONObject completedStatusPortraite =  new JSONObject();
        completedStatusPortraite.put("required", portraitRequired);
        completedStatusPortraite.put("forced", portraitForced);
        if(portraitBinded) {
            completedStatusPortraite.put("completed", true);
            completedStatusPortraite.put("info", user.getImageUrl());
        } else {
            completedStatusPortraite.put("completed", false);
            completedStatusPortraite.put("info", null);
        }
        completed.put("portrait", completedStatusPortraite);

        // 实名验证
        boolean realnameRequired = userCompleteSettingConfig.getRealNameEnabled();
        boolean realnameForced = userCompleteSettingConfig.getRealNameRequired();

        boolean realNamePasswordEnabled = userCompleteSettingConfig.getRealNamePasswordEnabled();
        boolean realNameCertificateNumberEnabled = userCompleteSettingConfig.getRealNameCertificateNumberEnabled();
        boolean realNameIdentityPicEnabled = userCompleteSettingConfig.getRealNameIdentityPicEnabled();
        boolean realNamePreMobileEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();
        boolean realNameFaceverifyEnabled = userCompleteSettingConfig.getRealNameFaceverifyEnabled();
        JSONObject completedStatusRealname =  new JSONObject();
        completedStatusRealname.put("required", realnameRequired);
        completedStatusRealname.put("forced", realnameForced);
        JSONObject completedStatusRealnameWays = new JSONObject();
        completedStatusRealnameWays.put("passwordEnabled", realNamePasswordEnabled);
        completedStatusRealnameWays.put("certificateNumberEnabled", realNameCertificateNumberEnabled);
        completedStatusRealnameWays.put("identityPicEnabled", realNameIdentityPicEnabled);
        completedStatusRealnameWays.put("preMobileEnabled", realNamePreMobileEnabled);
        completedStatusRealnameWays.put("faceverifyEnabled", realNameFaceverifyEnabled);
        completedStatusRealname.put("ways", completedStatusRealnameWays);
        // 现用方式： 判别用户名
        boolean realnameBinded = (user == null || user.getName().indexOf("Guest_") == -1)? true: false;
        completedStatusRealname.put("completed", realnameBinded);
        completed.put("realname", completedStatusRealname);

        // The top-level completed value comes from the security account record, not from the items
        // above. A null flag is sent as false.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if(securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        completed.put("completed", securityAccountModel.getCompleted() != null ? securityAccountModel.getCompleted() : false);

        // 所有强制项均已绑定时才可跳过（实名不参与判断）
        boolean completedSkip = true;
        // Each line keeps the flag only when the item is not forced or is bound. For example,
        // forced alipay with no alipay id makes completedSkip false, and nothing later sets it
        // back. isCompleted, by contrast, also includes the forced real-name item.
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
     * [ private ] 判断用户是否已完成完善信息操作
     *
     * @param username 用户名
     * @param userId 用户ID
     * @return 是否完成
     */
    private Boolean isCompleted(String username, String userId) {
        // Repeats getCompleted's bound tests and returns one boolean. The result is true when
        // every item whose Required setting is on is bound, and the real-name item is included.
        // Enabled settings play no part. User, safety, federation and settings are reloaded on
        // every call, so a bind made earlier in the same request flow is seen.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        String userNo = user.getUid();
        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

        // 微信
        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        boolean completedOpenWeixinBinded = (userFederation.getOpenweixin() != null && !userFederation.getOpenweixin().isEmpty());

        // 支付宝
        boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
        boolean completedAlipayBinded = (userFederation.getAlipay() != null && !userFederation.getAlipay().isEmpty());

        // 安全手机
        boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
        boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), username));

        // 安全邮箱
        boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());

        // 安全问题
        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        boolean questionBinded = (StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2()));
        // 钉钉
        boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
        boolean completedDingtalkBinded = (userFederation.getDingtalk() != null && !userFederation.getDingtalk().isEmpty());

        // 企业微信
        boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
        boolean completedWorkWeixinBinded = (userFederation.getWorkweixin() != null && !userFederation.getWorkweixin().isEmpty());

        // QQ
        boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
        boolean completedQqBinded = (userFederation.getQq() != null && !userFederation.getQq().isEmpty());

        // 头像
        boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
        boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());

        // 实名认证
        boolean realnameForced = userCompleteSettingConfig.getRealNameRequired();
        // 现用方式： 判别用户名
        boolean realnameBinded = (user == null || user.getName().indexOf("Guest_") == -1)? true: false;

        // All ten conditions must hold. For example, if only secure mobile and real-name are
        // required, a user with a resolvable mobile but the name Guest_01 gets false because of
        // the name test.
        boolean completed = (!mobileForced || (mobileForced && mobileBinded))
                && (!emailAddressForced || (emailAddressForced && emailAddressBinded))
                && (!questionForced || (questionForced && questionBinded))
                && (!federationOpenWeixinForced || (federationOpenWeixinForced && completedOpenWeixinBinded))
                && (!federationAlipayForced || (federationAlipayForced && completedAlipayBinded))
                && (!federationDingtalkForced || (federationDingtalkForced && completedDingtalkBinded))
                && (!federationWorkWeixinForced || (federationWorkWeixinForced && completedWorkWeixinBinded))
                && (!federationQqForced || (federationQqForced && completedQqBinded))
                && (!portraitForced || (portraitForced && portraitBinded))
                && (!realnameForced || (realnameForced && realnameBinded)) ? true : false;

        return completed;
    }

    /**
     * [ private ] 根据用户ID获取安全证书信息
     *
     * @param userId 用户ID
     * @return 安全证书信息
     */
    private Map<String, Object> getSafetyCertificate(String userId) {
        // Gives the masked form of the user's stored phone number, which the identity-stage
        // reserve-phone sender later uses in full. A missing user throws.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> safetyCertificate = new HashMap<>();
        safetyCertificate.put("preMobile", EncodeUtils.encodeMobile(user.getPhoneNumber()));

        return safetyCertificate;
    }

    /**
     * 1 基础信息认证
     */
    @ApiOperation(value = "1 基础信息认证", notes = "1 基础信息认证")
    @RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateBasic/checkUserInfo", consumes = {
            "application/json;charset=UTF-8" }, produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateBasicCheckUserInfoResponseData> checkUserInfo(
            @RequestBody UserInfoMonitorSafetyCertificateBasicCheckUserInfoRequest request) {

        // Step 1 check. It needs a nonce from initInfoMonitor and at least one of account name or
        // identity number. Every field is compared with the values initInfoMonitor stored in the
        // nonce, not with freshly loaded account data.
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

        // NonceUtil.verify fills originStateData in place, and the map is only meaningful after it
        // returns true. The initInfoMonitor flag must be true. Because every later step carries
        // the map forward, nonces issued after this step still carry that flag.
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if (!originStateData.containsKey("initInfoMonitor")
                || !Boolean.valueOf(String.valueOf(originStateData.get("initInfoMonitor")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 2;
        // username and userId both come from the nonce here, not from the logged-in session.
        // isCompleted and the safety lookup below use them.
        String username = String.valueOf(originStateData.get("accountName"));

        String userId = String.valueOf(originStateData.get("userId"));

        // String.valueOf turns a missing key into the text null. The phone alone is mapped to an
        // empty string instead, so that the reserve-phone skip test below sees it as blank.
        String originStateDataAccountName = String.valueOf(originStateData.get("accountName"));
        String originStateDataName = String.valueOf(originStateData.get("name"));
        String originStateDataIdentityNo = String.valueOf(originStateData.get("identityNo"));
        String originStateDataPhoneNumber = originStateData.get("phoneNumber") == null ? ""
                : String.valueOf(originStateData.get("phoneNumber"));

        // stateData is the same map as originStateData, so later puts change the map that was
        // read. The new nonce carries every earlier key plus these changes. Every endpoint below
        // uses the same aliasing.
        Map<String, Object> stateData = originStateData;

        // Same two in-memory adjustments as initInfoMonitor. They keep this step's identity
        // decision consistent with the step number that was shown at start.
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

        // Each basic check is enforced only when its setting is on; a disabled check counts as
        // passed. The identity number is compared trimmed and case-insensitively, so a trailing x
        // matches X. Account name and name are compared trimmed but case-sensitively.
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

        // All three must pass. With every basic setting off, checked is true even when the
        // submitted fields do not match anything.
        boolean checked = checkedIdentityNo && checkedAccountName && checkedName;

        if (checked) { // 通过验证，进入下一步
        } else {

            // On a mismatch the reply has code 1 and step 1, with safetyCertificateBasic false,
            // and the nonce is reissued so the user can try again. No counter is changed on this
            // path.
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

        // Passing records safetyCertificateBasic, which every later endpoint demands. It also puts
        // errorTimes back to zero for the secure-code sender and checker.
        stateData.put("step", step);
        stateData.put("safetyCertificateBasic", true);
        stateData.put("errorTimes", 0);

        // The safety record supplies the stored secure phone, email and questions that the
        // identity skip test inspects.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // With identity disabled, the user moves past step 2. The reply then gives step 4 under
        // the same completion rules as initInfoMonitor, or step 3 when completion is still needed.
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

            // With identity enabled, the step can still be skipped when no usable way exists. Face
            // or identity-picture makes it required outright. Otherwise it stays required when an
            // enabled way has data behind it: a secure phone, a secure email, both questions, or
            // the reserve phone from the nonce. For example, with only secure email enabled and no
            // email stored, identity is skipped.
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

            // SMS sending by username makes the identity step required regardless of the stored
            // data checked above.
            if (MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
                skipSafetyCertificateIdentity = false;
            }

            // Identity is auto-passed here: safetyCertificateIdentity becomes true without any
            // code, question, picture or face check. The completion rules then decide between step
            // 3 and step 4.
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

        // Success replies with step 2 when an identity check is needed, or with 3 or 4 when it was
        // skipped. The message is the same in every case.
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

        // Identity-stage sender for the user's secure channels. checkType picks mobile or
        // emailAddress. The code always goes to the stored secure phone or email, never to an
        // address from the request. Another checkType throws, but only after the nonce, counter,
        // user and throttle checks have passed.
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

        // A nonce from before the basic check, or from a failed basic check, is refused here.
        if (!originStateData.containsKey("safetyCertificateBasic")
                || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        // The counter is shared with checkCode. After three recorded failures, this nonce chain
        // cannot request codes. A successful checkUserInfo, or a new start through
        // initInfoMonitor, puts the count back to zero.
        int errorTimes = originStateData.containsKey("errorTimes")
                ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes")))
                : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }

        int step = 3;
        // The logged-in user must be the one the nonce was issued for. userId and username are
        // then taken from the session for the lookups and the message.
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
        // step 3 is stored even when the send is later refused, and the reply shows it in every
        // branch.
        stateData.put("userId", userId);
        stateData.put("step", step);

        // Resend throttle. A code created less than 60000 ms ago (absolute difference) gives code
        // 1 without sending. For example, created at t and called at t+30 s is refused, while t+61
        // s sends. The reissued nonce keeps the old codeCreatedAt.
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

        // A four-character code is made before the switch, so a refused or unsupported checkType
        // simply discards it.
        String code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile":
                // The destination is whatever the toolkit resolves from the stored secure phone
                // and username. An empty result means there is nothing to send to.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(),
                        username);
                if (StringUtils.isEmpty(securePhone)) {
                    // sendCode false makes checkCode refuse this nonce until a later send
                    // succeeds.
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

                // operation and username are also put into the parameter map, although the default
                // SMS template only uses prefix, name and code.
                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "安全认证");
                smsTplParams.put("code", code);
                smsTplParams.put("username", username);

                // The key lets TemplateUtil.replaceParams find a template stored under that name.
                // The injected text is passed as the fallback.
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

                // Email parameters have no prefix entry, matching the email template, which has no
                // {prefix} placeholder.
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

        // The plain code and its send time are stored in the nonce. checkCode compares against
        // these values, so the nonce returned by this call is the one the client must send back
        // with the code.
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


  // Checks the code from sendCode. It refuses unless the nonce has safetyCertificateBasic and
  // sendCode true and fewer than three failures. A wrong code and an expired code each count as
  // one failure: step returns to 2, safetyCertificateIdentity becomes false and errorTimes rises
  // by one. Success sets safetyCertificateIdentity, resets errorTimes and moves to step 3, or to 4
  // when completion checking is off or already done.
  @ApiOperation(value = "2 - 1.1 身份认证 验证验证码", notes = "2 - 1.1 身份认证 验证验证码")
  @RequestMapping(
      method = RequestMethod.POST,
      path = "/safetyCertificateIdentity/secure/checkCode",
      consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
      produces = MediaType.APPLICATION_JSON_UTF8_VALUE
  )
  public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> checkCode(
      @RequestBody UserInfoMonitorSafetyCertificateIdentityCheckCodeRequest request
  ) {

    String nonce = request.getNonce();
    if(StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
    }

    String code = request.getCode();
    if(StringUtils.isBlank(code)) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<String, Object>();
    boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);
    if(!nonceVerifyResult) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.nonce.error");
    }

    boolean safetyCertificateBasic = originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")));
    if(!safetyCertificateBasic) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
    }

    boolean sendCode = originStateData.containsKey("sendCode") && Boolean.valueOf(String.valueOf(originStateData.get("sendCode")));
    if(!sendCode) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
    }

    int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;

    if(errorTimes >= 3) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "验证码错误次数过多，请重新刷新页面或登录");
    }

    int step = 3;

    String curUserId = CurrentUserUtil.currentUserId();
    // accountName and userId come from the nonce. The session user must equal the nonce's userId,
    // and isCompleted later uses the nonce's accountName.
    String username = String.valueOf(originStateData.get("accountName"));
    String userId   = String.valueOf(originStateData.get("userId"));

    if(!curUserId.equals(userId)) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.userId.error");
    }

    User user = userService.getUser(userId);
    if(user == null) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
    }

    Map<String, Object> stateData = originStateData;
    int responseCode = 0;
    String message = null;
    UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData();

    // The submitted code is compared case-insensitively with the code sendCode stored.
    String originCode = String.valueOf(originStateData.get("code"));
    boolean codeLegal = code.equalsIgnoreCase(originCode);
    if(!codeLegal) {
      step = 2;
      stateData.put("userId", userId);
      stateData.put("step", step);
      stateData.put("safetyCertificateIdentity", false);
      // errorTimes is incremented before it is stored, so the message and the nonce agree. At 1
      // failure the reply says 2 chances are left; at 3 it says there were too many, and the next
      // send or check throws.
      errorTimes += 1;
      stateData.put("errorTimes", errorTimes);
      String newNonce = NonceUtil.generate(stateData);

      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage( errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3-errorTimes) + " 次机会");

      responseCode = 1;
      message = ( errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3-errorTimes) + " 次机会" );

    } else {
      // Expiry is only checked after a correct code. Anything older than 5*60*1000 = 300000 ms
      // counts as a failure; for example, a correct code entered six minutes after sending fails.
      long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
      long currentTimestamp = System.currentTimeMillis();
      if(currentTimestamp-originCodeCreatedAt > 5*60*1000) {
        step = 2;
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("safetyCertificateIdentity", false);
        errorTimes += 1;
        stateData.put("errorTimes", errorTimes);
        String newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage( errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3-errorTimes) + " 次机会");

        responseCode = 1;
        message = ( errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3-errorTimes) + " 次机会" );

      } else {
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("safetyCertificateIdentity", true);
        // Success clears the shared counter, so a later send in this chain starts from zero
        // failures.
        stateData.put("errorTimes", 0);

        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

        Boolean isCompleted = isCompleted(username, userId);

        if(!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
          step = 4;
          stateData.put("step", step);
          stateData.put("completed", true);
        } else {
          if(isCompleted) {
            step = 4;
            stateData.put("step", step);
            stateData.put("completed", true);
          }
        }

        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");

        responseCode = 0;
        message = ( "验证成功" );
      }
    }

    DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> response =
        new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData>(
            responseCode,
            message,
            data
        );

    return response;
  }

  // Identity by security question. The submitted question and answer must equal, exactly and
  // case-sensitively, one of the stored pairs: question1 with answer1 or question2 with answer2. A
  // failure sets step 2 and safetyCertificateIdentity false. Success follows the same step 3 or
  // step 4 rule as checkCode.
  @ApiOperation(value = "2 - 2.0 身份认证 验证安全问题", notes = "2 - 2.0 身份认证 验证安全问题")
  @RequestMapping(
      method = RequestMethod.POST,
      path = "/safetyCertificateIdentity/secure/checkQuestion",
      consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
      produces = MediaType.APPLICATION_JSON_UTF8_VALUE
  )
  public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData> checkQuestion(
      @RequestBody UserInfoMonitorSafetyCertificateIdentityCheckQuestionRequest request
  ) {

    String nonce = request.getNonce();
    if(StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
    }

    String question = request.getQuestion();
    String answer = request.getAnswer();
    if(StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<String, Object>();
    boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);
    if(!nonceVerifyResult) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.nonce.error");
    }

    boolean safetyCertificateBasic = originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")));
    if(!safetyCertificateBasic) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
    }

    int step = 3;

    String curUserId = CurrentUserUtil.currentUserId();
    String username = String.valueOf(originStateData.get("accountName"));
    String userId   = String.valueOf(originStateData.get("userId"));

    if(!curUserId.equals(userId)) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.userId.error");
    }

    User user = userService.getUser(userId);
    if(user == null) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
    }

    Map<String, Object> stateData = originStateData;

    int responseCode = 0;
    String message = null;

    UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData();

    Safety safety = safetyService.getUserSafety(userId);
    if(safety == null) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.safety.not.exist");
    }

    // A user without both stored questions cannot pass this way. The reply is code 1 with step 2
    // and the nonce reissued.
    if(StringUtils.isBlank(safety.getSecureQuestion1()) || StringUtils.isBlank(safety.getSecureQuestion2())) {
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

    } else {
      // Matching is done with String.equals against the stored values exactly as
      // getSecureQuestion1Answer and getSecureQuestion2Answer return them. No trimming or case
      // folding is applied.
      boolean isQuestionMatched = (safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)) || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer));
      if(!isQuestionMatched) {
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

      } else {
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("safetyCertificateIdentity", true);

        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

        Boolean isCompleted = isCompleted(username, userId);

        if(!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
          step = 4;
          stateData.put("step", step);
          stateData.put("completed", true);
        } else {
          if(isCompleted) {
            step = 4;
            stateData.put("step", step);
            stateData.put("completed", true);
          }
        }

        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");

        responseCode = 0;
        message = ( "验证成功" );
      }
    }


    DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData> response =
        new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData>(
            responseCode,
            message,
            data
        );

    return response;
  }

  // Identity-stage sender to the user's stored phone number (the reserve phone), which is separate
  // from the secure phone. It has its own keys: errorTimesByPreMobile, codeByPreMobile,
  // codeByPreMobileCreatedAt and sendCodeByPreMobile. The completion-stage reserve-phone endpoints
  // read and write the same keys, so a later send there replaces these values.
  @ApiOperation(value = "2 - 3.0 身份认证 实名方式认证 发送验证码", notes = "2 - 3.0 身份认证 实名方式认证 发送验证码")
  @RequestMapping(
      method = RequestMethod.POST,
      path = "/safetyCertificateIdentity/realName/preMobile/sendCode",
      consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
      produces = MediaType.APPLICATION_JSON_UTF8_VALUE
  )
  public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData> sendCodeByPreMobile(
      @RequestBody UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileRequest request
  ) {

    String nonce = request.getNonce();
    if(StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<String, Object>();
    boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);
    if(!nonceVerifyResult) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.nonce.error");
    }

    boolean safetyCertificateBasic = originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")));
    if(!safetyCertificateBasic) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
    }

    // The failure limit for this way is kept in errorTimesByPreMobile, so failures in checkCode do
    // not count here.
    int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;

    if(errorTimes >= 3) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "验证码错误次数过多，请重新刷新页面或登录");
    }

    int step = 3;

    String curUserId = CurrentUserUtil.currentUserId();
    String userId   = String.valueOf(originStateData.get("userId"));

    if(!curUserId.equals(userId)) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.userId.error");
    }

    User user = userService.getUser(userId);
    if(user == null) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
    }

    Map<String, Object> stateData = originStateData;
    stateData.put("step", step);

    String newNonce = null;
    UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData data = null;

    long now = System.currentTimeMillis();
    // Same one-minute throttle as sendCode, measured from codeByPreMobileCreatedAt. The throttle
    // runs before the setting check, so a throttled call replies code 1 even when this way is
    // disabled.
    long codeByPreMobileCreatedAt = -1;
    if(originStateData.containsKey("codeByPreMobileCreatedAt")) {
      codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
    }

    if(codeByPreMobileCreatedAt > 0) {
      long diff = Math.abs(now-codeByPreMobileCreatedAt);
      if(diff < 60*1000) {

        newNonce = NonceUtil.generate(stateData);
        data = new UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送失败，发送太频繁了");

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData> response =
            new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData>(1, "发送失败，发送太频繁了", data);

        return response;
      }
    }

    // 查看是否启用预留手机验证码验证方式
    SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
    Boolean identityRealNamePreMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();
    if(!identityRealNamePreMobileEenabled) {
      throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.preMobile.verify.disabled");
    } else {
      // A user without a stored phone number cannot use this way, and the call throws before any
      // code is made.
      if(StringUtils.isBlank(user.getPhoneNumber())) {
        throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.preMobile.is.empty");
      }

      String mobile = user.getPhoneNumber();
      String codeByPreMobile = CodeUtil.generate(4);

      Map<String, String> smsTplParams = new HashMap<String, String>();
      smsTplParams.put("prefix", smsPrefix);
      smsTplParams.put("name", user.getName());
      smsTplParams.put("operation", "验证身份");
      smsTplParams.put("code", codeByPreMobile);
      String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserSafetyCertificateSendCodeByPreMobile, smsTemplateUserSafetyCertificateSendCodeByPreMobile, smsTplParams);

      CommunicateUtil.sendContentByMobile("验证预留手机", contentMobile, mobile);

      // A successful send resets errorTimesByPreMobile to 0. It also stores the destination phone
      // as preMobile next to the code and its send time.
      stateData.put("sendCodeByPreMobile", true);
      stateData.put("preMobile", mobile);
      stateData.put("codeByPreMobile", codeByPreMobile);
      stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
      stateData.put("errorTimesByPreMobile", 0);

      newNonce = NonceUtil.generate(stateData);

      data = new UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("发送成功");

      DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData> response =
          new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData>(0, "发送成功", data);

      return response;
    }

  }

	// Checks the reserve-phone code sent by sendCodeByPreMobile. It needs sendCodeByPreMobile true
	// and fewer than three failures in errorTimesByPreMobile. A wrong or expired code returns step
	// 2 and adds one failure. Success sets safetyCertificateIdentity and moves to step 3 or 4
	// under the completion rules.
	@ApiOperation(value = "2 - 3.1 身份认证 实名方式认证 验证验证码",
 notes = "2 - 3.1 身份认证 实名方式认证 验证验证码")
	@RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/preMobile/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> checkCodeByPreMobile(
			@RequestBody UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileRequest request
			) {
		String nonce = request.getNonce();
		if (StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		String code = request.getCode();
		if (StringUtils.isBlank(code)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		if (!originStateData.containsKey("safetyCertificateBasic") || (!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("sendCodeByPreMobile") || (!Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByPreMobile"))))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		// 验证失败次数
		int errorTimes = 0;
        if (originStateData.containsKey("errorTimesByPreMobile")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile")));
        }
        if (errorTimes >= 3) {
        	throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }
        // 验证步骤
        int step = 3;
		// The user and the name used for isCompleted are both taken from the nonce.
		String username = String.valueOf(originStateData.get("accountName"));
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		// 是否启用预留手机号验证
        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        // The setting is checked again at check time, so turning this way off between send and
        // check makes the check throw.
        Boolean identityRealNamePreMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();
        if (!identityRealNamePreMobileEenabled) {
        	throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.verify.disabled");
		}
        
    	int responseCode = 0;
        String message = null;
    	UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData();
        String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
        // Compared case-insensitively with the stored codeByPreMobile. A mismatch counts one
        // failure; the third failure gives the too-many message.
        if (!code.equalsIgnoreCase(originCodeByPreMobile)) {
        	step = 2; 
    		stateData.put("step", step);
        	stateData.put("safetyCertificateIdentity", false);
        	// 验证失败次数加1
        	errorTimes = errorTimes + 1;
            stateData.put("errorTimesByPreMobile", errorTimes);
            
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
		} else {
        
        	// 验证码时间有效期 5 分钟
        	long codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
        	// Only a correct code reaches this test. A code older than 300000 ms still counts as a
        	// failure.
        	if ((System.currentTimeMillis() - codeByPreMobileCreatedAt) > (5 * 60 * 1000)) {
        		step = 2; 
        		stateData.put("step", step);
        		stateData.put("safetyCertificateIdentity", false);
        		// 验证失败次数加1
        		errorTimes = errorTimes + 1;
        		stateData.put("errorTimesByPreMobile", errorTimes);
        		
        		String newNonce = NonceUtil.generate(stateData);
        		data.setNonce(newNonce);
        		data.setStep(step);
        		data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
        		
        		responseCode = 1;
        		message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
        	} else {
        		step = 3;
        		stateData.put("step", step);
        		stateData.put("safetyCertificateIdentity", true);
        	
        		// 检测配置
        		UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
        		
        		// 身份信息正常否
        		Boolean completed = isCompleted(username, userId);
        		
        		if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
        			step = 4;
        			stateData.put("step", step);
        			stateData.put("completed", true);
        		} else if (completed) {
        			// 身份信息正常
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
        	}
		}

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
	}
	
	
	// Stores an identity image and returns its URL. It takes no nonce and writes nothing into
	// wizard state. The extension test runs on the original file name, then the content test on
	// the stream, both using the portrait lists. An IOException is only printed and the upload
	// continues. An upload exception is printed and an empty URL is returned in a default
	// response.
	@ApiOperation(value = "2 - 4.0 身份认证 实名方式认证 身份证扫描 上传证照",
 notes = "2 - 4.0 身份认证 实名方式认证 身份证扫描 上传证照")
	@RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/identityPic/upload", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData> realNameIdentityPicUpload(
			@RequestPart("file") MultipartFile file
			) {
		
    	try {
    		// 验证文件格式
    		boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
    		if (!isFileExtension) {
    			throw new DefaultErrorException(500, "exception.file.upload.extension.error");
    		}
    		boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
    		if (!isFileType) {
    			throw new DefaultErrorException(500, "exception.file.upload.type.error");
    		}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	// 身份证图片
    	String identityPicUrl = "";
    	try {
    		String fileType = "identity-pic";
			identityPicUrl = fileService.upload(fileType, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData data = new UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData();
		data.setIdentityPicUrl(identityPicUrl);
		
        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData> response = new DefaultApiResponse<>(data);
        return response;
	}
	
	// Streams a stored identity image into the servlet response. The optional w and h parameters
	// are parsed into a width and height for fileService.write and are 0 when absent. An empty
	// identityPicUrl writes nothing and returns.
	@ApiOperation(value = "2 - 4.1 身份认证 实名方式认证 身份证扫描 显示证照",
 notes = "2 - 4.1 身份认证 实名方式认证 身份证扫描 显示证照")
	@RequestMapping(method = RequestMethod.GET, path = "/safetyCertificateIdentity/realName/identityPic/show")
	public void realNameIdentityPicShow(
			@RequestParam(value = "identityPicUrl") String identityPicUrl,
			HttpServletRequest request,
			HttpServletResponse response
			) {
		try {
			String fileType = "identity-pic";
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			if (identityPicUrl == null || identityPicUrl.isEmpty()) {
				return;
			}
			// Integer.valueOf throws NumberFormatException for non-numeric w or h, and that
			// exception is not covered by the IOException catch.
			int width = 0, height = 0;
			if (w != null && !w.isEmpty()) {
				width = Integer.valueOf(w);
			}
			if (h != null && !h.isEmpty()) {
				height = Integer.valueOf(h);
			}
			fileService.write(identityPicUrl, fileType, width, height, response.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Identity check by ID card photos. The front and back files go to IdCardUtil.getImageInfo,
	// whose JSON supplies name, number and expiryDate in yyyyMMdd form. Failures count in
	// errorTimesByIdentityPic and block the call at three. Success sets safetyCertificateIdentity
	// and moves to step 3 or 4 under the completion rules.
	@ApiOperation(value = "2 - 4.2 身份认证 实名方式认证 身份证扫描 验证",
 notes = "2 - 4.2 身份认证 实名方式认证 身份证扫描 验证")
	@RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/identityPic/check", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> realNameIdentityPicCheck(
			@RequestParam("nonce") String nonce,
			@RequestPart("frontFile") MultipartFile frontFile,
			@RequestPart("backFile") MultipartFile backFile
			) {
		if (StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		if (frontFile == null || backFile == null) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		if (!originStateData.containsKey("safetyCertificateBasic") || (!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		// 验证失败次数
		int errorTimes = 0;
        if (originStateData.containsKey("errorTimesByIdentityPic")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByIdentityPic")));
        }
        if (errorTimes >= 3) {
        	throw new DefaultErrorException(500, "exception.user.infoMonitor.check.error");
        }
        // 验证步骤
        int step = 3;
		String username = String.valueOf(originStateData.get("accountName"));
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
    	int responseCode = 0;
        String message = null;
    	UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData data = new UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData();
        Map<String, Object> stateData = originStateData;
        // step 3 is stored before the check, and the failure branches then lower it to 2.
        stateData.put("step", step);
        
		// 验证 ：姓名和证件号码
		String frontInfo = IdCardUtil.getImageInfo("front", frontFile);
		String backInfo = IdCardUtil.getImageInfo("back", backFile);
		// When either side yields blank information, the attempt counts as a failure with a plain
		// failure message.
		if (StringUtils.isNotBlank(frontInfo) && StringUtils.isNotBlank(backInfo)) {
			JSONObject frontJson = JSONObject.parseObject(frontInfo);
			JSONObject backJson = JSONObject.parseObject(backInfo);
			String name = frontJson.getString("name");
			String number = frontJson.getString("number");
			String expiryDateStr = backJson.getString("expiryDate");
			Date expiryDate = DateUtil.getDateFromString(expiryDateStr, "yyyyMMdd");
			
			List<UserListItem> userList = userService.getUserList(number);
			// The tests run left to right: the card name must equal the user's name, a list must
			// exist for the number, entry 0 must hold that certificate number, and the current
			// time must be before the expiry date. A card whose expiryDate lies in the past
			// therefore fails even when the name and number match.
			if (!user.getName().equals(name) || userList == null || !userList.get(0).getCertificateNumber().equals(number) || !(new Date().before(expiryDate))) {
				step = 2;
				stateData.put("step", step);
				stateData.put("safetyCertificateIdentity", false);
		    	// 验证失败次数加1
				errorTimes = errorTimes + 1;
		        stateData.put("errorTimesByIdentityPic", errorTimes);
		        
		        String newNonce = NonceUtil.generate(stateData);
		        data.setNonce(newNonce);
		        data.setStep(step);
		        data.setMessage("验证失败,证件信息不匹配");
		        
		        responseCode = 1;
		        message = "验证失败,证件信息不匹配";
			} else {
			
				step = 3;
				stateData.put("step", step);
				stateData.put("safetyCertificateIdentity", true);
        	
				// 检测配置
				UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
				
        		// 身份信息正常否
				Boolean completed = isCompleted(username, userId);
        		
				if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
					step = 4;
					stateData.put("step", step);
					stateData.put("completed", true);
				} else if (completed) {
					// 身份信息正常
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
			}
		} else {
			step = 2;
			stateData.put("step", step);
			stateData.put("safetyCertificateIdentity", false);
	    	// 验证失败次数加1
			errorTimes = errorTimes + 1;
	        stateData.put("errorTimesByIdentityPic", errorTimes);
	        
	        String newNonce = NonceUtil.generate(stateData);
	        data.setNonce(newNonce);
	        data.setStep(step);
	        data.setMessage("验证失败");
	        
	        responseCode = 1;
	        message = "验证失败";
		}

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
	}

	// Identity check by face. The photo is saved under tmpDir and passed with the account name to
	// AIfaceApiUtils.faceverify. Success sets safetyCertificateIdentity and keeps step 3; unlike
	// the code checks, it does not move to step 4 when completion is off or already done. Failure
	// sets step 2 and adds one to errorTimesCheckFaceVerify.
	@ApiOperation(value = "2 - 5.0 身份认证 实名方式认证 人脸验证", notes = "2 - 5.0 身份认证 实名方式认证 人脸验证")
	@RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/checkFaceVerify", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData> safetyCertificateIdentityCheckFaceVerify(
			@RequestPart("nonce") String nonce, @RequestPart("photoFile") MultipartFile photoFile) {

		// 1. 验证前端上传是否有误
		if (nonce == null || nonce.isEmpty()) {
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

		// 2. 验证三次内
		int errorTimes = 0;
		if (originStateData.containsKey("errorTimesCheckFaceVerify")) {
			errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckFaceVerify")));
		}

		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.checkFaceVerify.error");
		}

		int step = 3;

		// 5. 获取当前用户
		String accountId = String.valueOf(originStateData.get("accountId"));
		// The account comes from the nonce's accountId, and its account name is the identifier
		// that faceverify checks the photo against.
		Account account = accountService.getAccount(accountId);
		if (account == null) {
			throw new DefaultErrorException(500, "exception.account.not.exist");
		}

		Map<String, Object> stateData = originStateData;

		// 7. 准备nonce

		stateData.put("step", step);

		// 8. 准备response
		UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData();

		String outid = account.getAccountName();
		String filename = photoFile.getOriginalFilename();
		// 只保留文件名，避免客户端传入的路径写到临时目录之外
		if (filename != null) {
			filename = new File(filename).getName();
		}
		// The path is tmpDir plus the bare file name; with the default /tmp/ and photo.jpg it is
		// /tmp/photo.jpg. A null original name concatenates as the text null.
		File f = new File(tmpDir + filename);
		try {
			// Transfer failures are only printed, and faceverify still runs with the same File
			// object.
			photoFile.transferTo(f);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		boolean verify = AIfaceApiUtils.faceverify(f, outid);
		if (verify) {

			stateData.put("step", step);
			stateData.put("safetyCertificateIdentity", true);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");

			DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData>(
					0, "验证成功", data);
			return response;
		} else {
			step = 2;
			stateData.put("step", step);
			stateData.put("safetyCertificateIdentity", false);
			stateData.put("errorTimesCheckFaceVerify", errorTimes+1);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，异常");

			DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData>(
					1, "验证失败，异常", data);
			return response;
		}
	}

	// Binds the openweixin federated account identified by federatedCode to the logged-in user,
	// after basic and identity have passed. If another user holds that federated id, a holder that
	// no longer exists is removed first. An existing holder blocks the bind with code 1 and step 3
	// unless forcedBind is true, in which case that binding is deleted. The user's own openweixin
	// record is then created or updated.
	@ApiOperation(value = "3.1 - 1 信息完善 - 微信 绑定", notes = "3.1 - 1 信息完善 - 微信 绑定")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/bindOpenweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> bindOpenweixin(
			@RequestBody UserInfoMonitorCompletedOpenweixinBindRequest request) {

		// 1. 验证前端上传是否有误
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		String federatedCode = request.getFederatedCode();
		if (federatedCode == null || federatedCode.isEmpty()) {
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

		if (!originStateData.containsKey("safetyCertificateIdentity")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}

		int step = 4;
		// 2. 获取当前用户
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;

		// 4. 准备nonce

		stateData.put("step", step);

		// 5. 准备response
		UserInfoMonitorCompletedOpenweixinBindResponseData data = new UserInfoMonitorCompletedOpenweixinBindResponseData();

		// The federatedCode is turned into the federated id and name that are stored. Nothing in
		// the nonce ties this code to the user; the session supplies the user.
		FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();
		String headimg = federatedUserInfo.getLogo();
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
		
		//下面是审计日志内容，副标题+具体内容
		String logContent="绑定第三方账号,【微信】【"+ federatedInfo+"】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String userNo = user.getUid();
		// A null forcedBind counts as false.
		Boolean forcedBind = request.getForcedBind() == null ? false : request.getForcedBind();

		// 0.判断openid是不是被其它用户绑定了
		Federation federationBinded = federationService.loadByFederatedTypeId("openweixin", federatedId);
		// A conflict needs both the user number and the user id to differ from the holder's.
		// Matching either one counts as the same user, and no deletion happens.
		if (federationBinded != null && !userNo.equals(federationBinded.getUserNo())
				&& !userId.equals(federationBinded.getUserId())) {

			// 1.1 被其它用户绑定了
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			// Both lookups returning null means the holder no longer exists, so the old binding is
			// removed without asking for forcedBind.
			if (userById == null && userByUid == null) {
				// 1.2 绑定的用户已不存在了，则直接去掉绑定，然后做绑定
				federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(),
						federationBinded.getFederatedId());
			} else {
				if (!forcedBind) {
					// 1.3 绑定的用户还存在，并且不允许强制重新绑定，则不允许重新绑定
					step = 3;
					stateData.put("step", step);
					// 过程数据的nonce仍然返回，以便下一步进行微信认证
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("绑定失败，该微信号已经绑定了其他用户");

					DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData>(
							1, "绑定失败，该微信号已经绑定了其他用户", data);
					return response;
				} else {
					// 1.4 绑定的用户还存在，并且允许强制重新绑定，则直接去掉绑定，然后做绑定
					federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(),
							federationBinded.getFederatedId());
				}
			}
		}

		// 3.绑定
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

		DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData>(
				0, "绑定成功", data);
		return response;
	}

	// Removes the logged-in user's openweixin binding. The audit entry is sent before the nonce is
	// checked. When no binding exists, the reply still reports success. Otherwise the boolean from
	// deleteByFederatedTypeUserId decides code 0 or code 1. The nonce keeps step 4 in every case.
	@ApiOperation(value = "3.1 - 1 信息完善 - 微信 解绑", notes = "3.1 - 1 信息完善 - 微信 解绑")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/unbindOpenweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData> unbindOpenweixin(
			@RequestBody UserInfoMonitorCompletedOpenweixinUnbindRequest request) {

		//下面是审计日志内容，副标题+具体内容
		String logContent="解绑第三方账号,【微信】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		// 1. 验证前端上传是否有误
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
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

		if (!originStateData.containsKey("safetyCertificateIdentity")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}

		int step = 4;
		// 2. 获取当前用户
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;

		int responseCode = 0;
		String message = null;

		// 4. 准备nonce

		stateData.put("step", step);

		// 5. 准备response
		UserInfoMonitorCompletedOpenweixinUnbindResponseData data = new UserInfoMonitorCompletedOpenweixinUnbindResponseData();

		// 3.解绑
		Federation federation = federationService.loadByFederatedTypeUser("openweixin", userId, user.getUid());

		if (federation == null) {
			
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			
			// The delete is keyed by user id, user number and the stored federated id, so only
			// this user's row for that id is removed.
			boolean ret = federationService.deleteByFederatedTypeUserId("openweixin", user.getId(), user.getUid(),
					federation.getFederatedId());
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
		// This call sets the final message and replaces whatever the branches above set.
		data.setMessage(message);

		DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData>(
				responseCode, message, data);
		return response;
	}

    // Binds an alipay federated account. It follows the same rules as bindOpenweixin: a holder
    // that no longer exists is removed, and an existing holder blocks the bind with code 1 and
    // step 3 unless forcedBind is true. The write goes through federationService.bind with the
    // federated name and logo.
    @ApiOperation(value = "3.1 - 2 信息完善 - 支付宝 绑定", notes = "3.1 - 2 信息完善 - 支付宝 绑定")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/bindAlipay", consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> bindAlipay(@RequestBody UserInfoMonitorCompletedAlipayBindRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String federatedCode = request.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean nonceResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceResult) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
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

        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();

        //AuthX日志
        String logContent = "绑定第三方账号,【支付宝】" + "【" + federatedInfo + "】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String userNo = user.getUid();
        Boolean forcedBind = request.getForcedBind() == null ? false : request.getForcedBind();

        Federation federationBinded = federationService.loadByFederatedTypeId("alipay", federatedId);
        if (federationBinded != null) {
            // A conflict needs both the user number and the user id to differ from the holder's.
            if (!userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
                User userById = userService.getUser(federationBinded.getUserId());
                User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                // Either lookup finding the holder counts as an existing owner. Only when both
                // return null is the binding treated as stale and removed.
                if (userById != null || userByUid != null) {
                    if (!forcedBind) {
                        step = 3;
                        stateData.put("step", step);

                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);

                        data.setStep(step);
                        data.setMessage("绑定失败，该支付宝帐号已经绑定了其他用户");
                        DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData>(1, "绑定失败，该支付宝帐号已经绑定了其他用户", data);
                        return response;
                    }

                    //解除
                    federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
                } else {
                    //存在历史冗余数据
                    federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
                }
            }
        }

        // The last two arguments are passed as null. The binding is written only when the user
        // owns the federated id or it was freed above.
        federationService.bind(userId, userNo, "alipay", federatedId, federatedInfo, federatedLogo, null, null);

        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);

        data.setStep(step);
        data.setMessage("绑定成功");
        DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData>(0, "绑定成功", data);
        return response;
    }

    // Removes the alipay binding of the logged-in user, with the same audit order and result rules
    // as unbindOpenweixin. A missing binding reports success.
    @ApiOperation(value = "3.1 - 2 信息完善 - 支付宝 解绑", notes = "3.1 - 2 信息完善 - 支付宝 解绑")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/unbindAlipay", consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData> unbindAlipay(@RequestBody UserInfoMonitorCompletedAlipayUnbindRequest request) {
        String logContent = "解绑第三方账号,【支付宝】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean nonceResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceResult) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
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
        DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData>(responseCode, message, data);
        return response;
    }
    // Completion-stage code sent to a mobile given in the request, before that mobile becomes the
    // secure phone. It uses the userCompleted* keys, so its throttle and limit are separate from
    // the identity-stage checks. When validateMobileExistEnabled is on, a mobile already used by
    // someone else is refused before any SMS. The receiving phone is stored as userCompletedMobile
    // for checkCodeBindMobile to compare.
    @ApiOperation(value = "3.1 - 3.0 信息完善 - 安全手机 发送验证码", notes = "3.1 - 3.0 信息完善 - 安全手机 发送验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/sendCodeByMobile", consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> sendCodeByMobile(@RequestBody UserInfoMonitorCompletedMobileSendCodeRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String mobile = request.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean nonceResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceResult) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        // Failures are added by checkCodeBindMobile. Nothing in this controller puts this counter
        // back to zero, unlike errorTimesByPreMobile, which every reserve-phone send resets.
        int errorTimes = originStateData.containsKey("userCompletedErrorTimesByMobile") ? Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
        }

        int step = 4;
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long userCompletedCodeByMobileCreatedAt = -1L;
        if (originStateData.containsKey("userCompletedCodeByMobileCreatedAt")) {
            userCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByMobileCreatedAt")));
        }
        // One-minute throttle from the previous send, the same rule as the identity-stage senders
        // but on its own key.
        if (userCompletedCodeByMobileCreatedAt > 0 && Math.abs(now - userCompletedCodeByMobileCreatedAt) < 1 * 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedMobileSendCodeResponseData data = new UserInfoMonitorCompletedMobileSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        boolean exists = false;
        // The existence test runs only when the binding-validation setting asks for it. Otherwise
        // exists stays false and any mobile may receive the code.
        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }
        if (exists) {
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedMobileSendCodeResponseData data = new UserInfoMonitorCompletedMobileSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，您的手机已被其他人绑定！");
            DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData>(1, "发送失败，您的手机已被其他人绑定！", data);
            return response;
        }

        String codeByMobile = CodeUtil.generate(4);

        Map<String, String> smsTplParams = new HashMap<String, String>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "绑定安全手机");
        smsTplParams.put("code", codeByMobile);

        String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile, smsTemplateUserCompletedSecurityMobileSendCodeByMobile, smsTplParams);

        // The code goes to the client-supplied mobile, and the stored code, phone and time below
        // let checkCodeBindMobile tie the code to that number.
        CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);

        stateData.put("userCompletedSendCodeByMobile", true);
        stateData.put("userCompletedMobile", mobile);
        stateData.put("userCompletedCodeByMobile", codeByMobile);
        stateData.put("userCompletedCodeByMobileCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);
        UserInfoMonitorCompletedMobileSendCodeResponseData data = new UserInfoMonitorCompletedMobileSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData>(0, "发送成功", data);
        return response;
    }

    /**
     * 3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机
     * checkCodeBindMobile
     *
     * @param request 请求
     * @return 响应
     */
    @ApiOperation(value = "3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机", notes = "3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机")
    @RequestMapping(method = RequestMethod.POST, value = "/completed/checkCodeBindMobile", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> checkCodeBindMobile(
            @RequestBody UserInfoMonitorCompletedMobileBindRequest request
    ) {
        // Binds the secure phone after three tests in order: the code matches, the code is under 5
        // minutes old, and the submitted mobile equals the one that received the code. Each
        // failure adds one to userCompletedErrorTimesByMobile, including the mismatch; for
        // example, the right code entered with a different number counts. Only full success calls
        // safetyService.saveMobile.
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

        // The bare braces here and below only limit the scope of the variables inside them.
        Map<String, Object> originStateData = new HashMap<>();
        {
            if (!NonceUtil.verify(nonce, originStateData)) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
            }


            if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }
            if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }
            if (!originStateData.containsKey("userCompletedSendCodeByMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedSendCodeByMobile")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }


            int errorTimes = (originStateData.containsKey("userCompletedErrorTimesByMobile")?Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByMobile"))):0);
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
            }


            String userId = CurrentUserUtil.currentUserId();
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

			// 修改安全密保 - 安全手机 开始
			{
				// The audit text says bind or change depending on whether a secure phone is
				// already stored. It is sent before the code is checked, so failed attempts are
				// logged as well.
				Safety userSafety = safetyService.getUserSafety(userId);
				String logContent = "绑定安全手机,【"+request.getMobile()+"】"; 
				if(StringUtils.isNotBlank(userSafety.getSecurePhone())) {
					logContent = "修改安全手机,旧【"+userSafety.getSecurePhone()+"】,新【"+request.getMobile()+"】"; 
				}
			    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
			}
			// 修改安全密保 - 安全手机 结束

            Map<String, Object> stateData = originStateData;
            int step = 4;


            int responseCode = 0;
            String message = null;
            UserInfoMonitorCompletedMobileBindResponseData data = new UserInfoMonitorCompletedMobileBindResponseData();

            String originUserCompletedCodeByMobile = String.valueOf(originStateData.get("userCompletedCodeByMobile")); // 获取原始验证码
            // Compared case-insensitively with the code sendCodeByMobile stored.
            if (!code.equalsIgnoreCase(originUserCompletedCodeByMobile)) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                errorTimes++;
                stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                String newNonce = NonceUtil.generate(stateData);// 生成新的临时凭证


                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3?"验证失败次数过多，请重新验证":"验证失败，验证码错误！剩余 "+(3 - errorTimes)+" 次机会");
                responseCode = 1;
                message = errorTimes == 3?"验证失败次数过多，请重新验证":"验证失败，验证码错误！剩余 "+(3 - errorTimes)+" 次机会";
            } else {
                long originUserCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByMobileCreatedAt"))); // 获取原始验证码的创建时间
                if (System.currentTimeMillis() - originUserCompletedCodeByMobileCreatedAt > 5 * 60 * 1000) { // 验证码过期
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    errorTimes++;
                    stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                    String newNonce = NonceUtil.generate(stateData);// 生成新的临时凭证


                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3?"验证失败次数过多，请重新验证":"验证失败，验证码过期！剩余 "+(3 - errorTimes)+" 次机会");
                    responseCode = 1;
                    message = errorTimes == 3?"验证失败次数过多，请重新验证":"验证失败，验证码过期！剩余 "+(3 - errorTimes)+" 次机会";
                } else {
                    String originUserCompletedMobile = String.valueOf(originStateData.get("userCompletedMobile")); // 接收验证码的手机
                    // Exact string comparison with the phone that received the code, so formatting
                    // differences also count as a mismatch.
                    if (!mobile.equals(originUserCompletedMobile)) { // 与接收验证码的手机号不匹配
                        stateData.put("userId", userId);
                        stateData.put("step", step);
                        errorTimes++;
                        stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                        String newNonce = NonceUtil.generate(stateData);// 生成新的临时凭证


                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3?"验证失败次数过多，请重新验证":"绑定失败，安全手机与接收验证码的手机不一致");
                        responseCode = 1;
                        message = errorTimes == 3?"验证失败次数过多，请重新验证":"绑定失败，安全手机与接收验证码的手机不一致";
                    } else {
                        // The only place in this flow where the secure phone is written. The
                        // counter is left as it was.
                        safetyService.saveMobile(userId, mobile);


                        stateData.put("userId", userId);
                        stateData.put("step", step);

                        String newNonce = NonceUtil.generate(stateData);// 生成新的临时凭证


                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("绑定成功");
                        responseCode = 0;
                        message = "绑定成功";
                    }
                }
            }

            DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
            return response;
        }
    }

    /**
     * 3.1 - 4.0 信息完善 - 安全邮箱 发送验证码
     * sendCodeByEmailAddress
     *
     * @param request 请求
     * @return 响应
     */
    @ApiOperation(value = "3.1 - 4.0 信息完善 - 安全邮箱 发送验证码", notes = "3.1 - 4.0 信息完善 - 安全邮箱 发送验证码")
    @RequestMapping(method = RequestMethod.POST, value = "/completed/sendCodeByEmailAddress", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> sendCodeByEmailAddress(
            @RequestBody UserInfoMonitorCompletedEmailSendCodeRequest request
    ) {
        // Completion-stage code to an email address given in the request, mirroring
        // sendCodeByMobile. It uses the userCompleted*EmailAddress keys, has a one-minute
        // throttle, and refuses an address already used by someone else when
        // validateEmailAddressExistEnabled is on. The receiving address is stored for
        // checkCodeBindEmailAddress.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String emailAddress = request.getEmailAddress();
        if (emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        {
            if (!NonceUtil.verify(nonce, originStateData)) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
            }


            if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }
            if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }


            int errorTimes = (originStateData.containsKey("userCompletedErrorTimesByEmailAddress")?Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress"))):0);
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
            }


            Map<String, Object> stateData = originStateData;

            int step = 4;

            String userId = CurrentUserUtil.currentUserId();
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

            {
                stateData.put("userId", userId);
                stateData.put("step", step);
            }

            long now = System.currentTimeMillis();

            // .发送频次限制
            {
                // A stored time of -1 or less means no earlier send, so the throttle only applies
                // after a first successful send.
                long userCompletedCodeByEmailAddressCreatedAt = -1;
                if (originStateData.containsKey("userCompletedCodeByEmailAddressCreatedAt")) {
                    userCompletedCodeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
                }
                if (userCompletedCodeByEmailAddressCreatedAt > 0) {
                    if (Math.abs(now - userCompletedCodeByEmailAddressCreatedAt) < 60 * 1000) { // 60秒
                        // .生成临时校验token
                        String nonce_new = NonceUtil.generate(stateData);

                        UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
                        data.setNonce(nonce_new);
                        data.setStep(step);
                        data.setMessage("发送失败，发送太频繁了");

                        DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                        return response;
                    }
                }
            }

            {
				SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                boolean exists = false;
				if(securityBindingValidateConfig.getValidateEmailAddressExistEnabled()){
					exists = safetyService.existsEmailAddress(userId, emailAddress);
				}
                if (exists) {
                    // .生成临时校验token
                    String nonce_new = NonceUtil.generate(stateData);

                    UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
                    data.setNonce(nonce_new);
                    data.setStep(step);
                    data.setMessage("发送失败，您的邮箱已被其他人绑定！");

                    DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，您的邮箱已被其他人绑定！", data);
                    return response;
                }
            }

            String codeByEmailAddress = CodeUtil.generate(4); // .生成 4 位验证码

            // .发送验证码邮件
            {
                // The parameter map carries email template values despite its name, and has no
                // prefix entry.
                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("name", user.getName()); // 姓名
                smsTplParams.put("operation", "绑定安全邮箱"); // 操作
                smsTplParams.put("code", codeByEmailAddress); // 验证码

                String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress, emailTemplateUserCompletedSecurityEmailAddressSendCodeByEmailAddress, smsTplParams);

				CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);
            }

            {
                // These four keys are what checkCodeBindEmailAddress requires. Without
                // userCompletedSendCodeByEmailAddress true, the check throws.
                stateData.put("userCompletedSendCodeByEmailAddress", true); // 是否发送验证码到安全邮箱
                stateData.put("userCompletedEmailAddress", emailAddress); // 接收验证码的电子邮箱
                stateData.put("userCompletedCodeByEmailAddress", codeByEmailAddress); // 验证码
                stateData.put("userCompletedCodeByEmailAddressCreatedAt", System.currentTimeMillis()); // 验证码创建时间
            }

            // .生成临时校验token
            String nonce_new = NonceUtil.generate(stateData);

            UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
            data.setNonce(nonce_new);
            data.setStep(step);
            data.setMessage("发送成功");

            DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
            return response;
        }
	}

    @ApiOperation(value = "3.1 - 4.1 信息完善 - 安全邮箱 验证验证码并绑定安全邮箱", notes = "3.1 - 4.1 信息完善 - 安全邮箱 验证验证码并绑定安全邮箱")
    @RequestMapping(value = {"/completed/checkCodeBindEmailAddress"}, method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedEmailBindResponseData> checkCodeBindEmailAddress(@RequestBody UserInfoMonitorCompletedEmailBindRequest request) {

        // Email counterpart of checkCodeBindMobile. It checks the code, then the 5-minute age,
        // then that the address equals the one that received the code. Every failure adds one to
        // userCompletedErrorTimesByEmailAddress. It also requires the nonce's userId to equal the
        // logged-in user.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String emailAddress = request.getEmailAddress();
        if (emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("userCompletedSendCodeByEmailAddress") || !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedSendCodeByEmailAddress")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int errorTimes = originStateData.containsKey("userCompletedErrorTimesByEmailAddress") ? Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress"))) : 0;

        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The audit text says bind or change depending on whether a secure email is already
        // stored. It is logged before the code is checked.
        Safety userSafety =  safetyService.getUserSafety(userId);
        String context = "绑定安全邮箱,【"+request.getEmailAddress()+"】";
        if(StringUtils.isNotBlank(userSafety.getSecureEmail())){
            context = "修改安全邮箱,旧【"+userSafety.getSecureEmail()+"】,新【"+request.getEmailAddress()+"】";
        }
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), context, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        int step = 4;

        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        UserInfoMonitorCompletedEmailBindResponseData data = new UserInfoMonitorCompletedEmailBindResponseData();

        String originCodeByEmailAddress = String.valueOf(originStateData.get("userCompletedCodeByEmailAddress"));

        if (!code.equalsIgnoreCase(originCodeByEmailAddress)) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            // ++errorTimes increments before the put, so the stored count and the message both use
            // the new value; for example, 0 becomes 1 and the reply says 2 chances are left.
            stateData.put("userCompletedErrorTimesByEmailAddress", ++errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
            responseCode = 1;
            message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
        } else {
            long originUserCompletedCodeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
            // 60 * 1000 * 5 is the same 300000 ms limit the other checkers use.
            if (System.currentTimeMillis() - originUserCompletedCodeByEmailAddressCreatedAt > 60 * 1000 * 5) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("userCompletedErrorTimesByEmailAddress", ++errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
                responseCode = 1;
                message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
            } else {
                String originUserCompletedEmailAddress = String.valueOf(originStateData.get("userCompletedEmailAddress"));
                // Exact comparison with the address that received the code. Case differences count
                // as a mismatch.
                if (!emailAddress.equals(originUserCompletedEmailAddress)) {
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("userCompletedErrorTimesByEmailAddress", ++errorTimes);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全邮箱与接收验证码的邮箱不一致");
                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全邮箱与接收验证码的邮箱不一致";
                } else {
                    safetyService.saveEmailAddress(userId, emailAddress);

                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("绑定成功");

                    responseCode = 0;
                    message = "绑定成功";
                }
            }
        }

        DefaultApiResponse<UserInfoMonitorCompletedEmailBindResponseData> response = new DefaultApiResponse<>(responseCode, message, data);

        return response;
    }

    @ApiOperation(value = "3.1 - 5 信息完善 - 安全问题 设置安全问题", notes = "3.1 - 5 信息完善 - 安全问题 设置安全问题")
    @RequestMapping(value = {"/completed/bindQuestion"}, method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData> bindQuestion(@RequestBody UserInfoMonitorCompletedQuestionBindRequest request) {

        // Saves two questions and their answers for the logged-in user after basic and identity
        // have passed. All four values must be non-empty under StringUtils.isEmpty, so
        // whitespace-only text is accepted. The nonce's userId must match the session user. No
        // code or counter is involved.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();

        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();

        if (StringUtils.isEmpty(question1)||StringUtils.isEmpty(question1Answer)||StringUtils.isEmpty(question2)||StringUtils.isEmpty(question2Answer)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety userSafety =  safetyService.getUserSafety(userId);
        // The audit text says change when both questions are already stored, and bind otherwise.
        String context = "绑定安全问题,【"+request.getQuestion1()+"】、【"+request.getQuestion2()+"】";
        if(StringUtils.isNotBlank(userSafety.getSecureQuestion1())&&StringUtils.isNotBlank(userSafety.getSecureQuestion2())){
            context = "修改安全问题,旧【"+userSafety.getSecureQuestion1()+"】、【"+userSafety.getSecureQuestion2()+"】"+",新【"+request.getQuestion1()+"】、【"+request.getQuestion2()+"】";
        }
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), context, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        int step = 4;

        Map<String, Object> stateData = originStateData;

        UserInfoMonitorCompletedQuestionBindResponseData data = new UserInfoMonitorCompletedQuestionBindResponseData();

        // The new questions and answers are saved as submitted, and the reply always reports
        // success when this returns.
        safetyService.saveQuestion(userId, question1, question1Answer, question2, question2Answer);

        stateData.put("userId", userId);
        stateData.put("step", step);
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("设置成功");

        DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData> response = new DefaultApiResponse<>(0, "设置成功", data);

        return response;
    }

	@ApiOperation(value = "3.1 - 6 信息完善 - 钉钉 绑定", notes = "3.1 - 6 信息完善 - 钉钉 绑定")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/bindDingtalk", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> bindDingtalk(
			@RequestBody UserInfoMonitorCompletedDingtalkBindRequest request) {

		// Binds a dingtalk federated account to the logged-in user, whose id must match the nonce.
		// There is no forcedBind option. If another existing user holds the id, the reply is code
		// 1 with step 1 in the data while the nonce keeps its earlier step. A stale holder is
		// deleted, then federationService.bind writes the binding.
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}

		String federatedCode = request.getFederatedCode();
		if(federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if(NonceUtil.verify(nonce,originStateData) == false) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateBasic") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateIdentity") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}			
		
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");			
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");			
		}
		
		int step =4;

		Map<String, Object> stateData = originStateData;
		UserInfoMonitorCompletedDingtalkBindResponseData data = new UserInfoMonitorCompletedDingtalkBindResponseData();
		
		FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();
		String federatedLogo = federatedUserInfo.getLogo();
		
		// 记录日志
		String logContent = "绑定第三方账号,【钉钉】【"+ federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String userNo = user.getUid();

		Federation federationBinded = federationService.loadByFederatedTypeId("dingtalk", federatedId);
		// A conflict needs both the user number and the user id to differ from the holder's.
		if(federationBinded != null && (!userNo.equals(federationBinded.getUserNo())) && (!userId.equals(federationBinded.getUserId()))) {
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			
			if(userById != null || userByUid != null) {
				//刷新nonce
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(1);
				data.setMessage("绑定失败，该钉钉帐号已经绑定了其他用户");
				DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> response = 
						new DefaultApiResponse<>(1,"绑定失败，该钉钉帐号已经绑定了其他用户",data);
				return response;
			}
			
			// Reached only when neither lookup finds the holder, so the old row is treated as
			// stale and removed before binding.
			federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
		}
		federationService.bind(userId, userNo, "dingtalk", federatedId, federatedInfo, federatedLogo, null, null);
		
		stateData.put("userId", userId);
		stateData.put("step", step);		
		
		//刷新nonce
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);

		data.setMessage("绑定成功");
		DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> response = 
				new DefaultApiResponse<>(0,"绑定成功",data);
		return response;		
	}	

	// Removes the dingtalk binding of the logged-in user. The audit entry is sent before the nonce
	// check. A missing binding reports success; otherwise the delete result decides code 0 or code
	// 1.
	@ApiOperation(value = "3.1 - 6 信息完善 - 钉钉 解绑", notes = "3.1 - 6 信息完善 - 钉钉 解绑")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/unbindDingtalk", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData> unbindDingtalk(
			@RequestBody UserInfoMonitorCompletedDingtalkUnbindRequest request) {	
		
		// 记录日志
		String logContent = "解绑第三方账号,【钉钉】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		 
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if(NonceUtil.verify(nonce, originStateData) == false) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateBasic") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateIdentity") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}		
		
		int step =4;
		
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");			
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		int responseCode = 0;
		String message = null;
		
		UserInfoMonitorCompletedDingtalkUnbindResponseData data = new UserInfoMonitorCompletedDingtalkUnbindResponseData();
		
		Federation federation = federationService.loadByFederatedTypeUser("dingtalk", userId, user.getUid());
		if(federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			boolean ret = federationService.deleteByFederatedTypeUserId("dingtalk", user.getId(), user.getUid(), federation.getFederatedId());
			if(ret) {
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
		
		//刷新nonce
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(message);

		DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData> response = 
				new DefaultApiResponse<>(responseCode,message,data);
		return response;	
	}

	// Binds a workweixin federated account with the same rules as bindDingtalk. The nonce's userId
	// must match the session, there is no forcedBind, an existing holder gives code 1 with step 1
	// in the data, and a stale holder is deleted before federationService.bind.
	@ApiOperation(value = "3.1 - 7 信息完善 - 企业微信 绑定", notes = "3.1 - 7 信息完善 - 企业微信 绑定")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/bindWorkweixin", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> bindWorkweixin(
			@RequestBody UserInfoMonitorCompletedWorkweixinBindRequest request) {

		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}

		String federatedCode = request.getFederatedCode();
		if(federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if(NonceUtil.verify(nonce, originStateData) == false) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateBasic") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateIdentity") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}			
		
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");			
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");			
		}
		
		int step =4;

		Map<String, Object> stateData = originStateData;
		UserInfoMonitorCompletedWorkweixinBindResponseData data = new UserInfoMonitorCompletedWorkweixinBindResponseData();
		
		FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();
		String federatedLogo = federatedUserInfo.getLogo();
		
		// 记录日志
		String logContent = "绑定第三方账号,【企业微信】【"+ federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String userNo = user.getUid();

		Federation federationBinded = federationService.loadByFederatedTypeId("workweixin", federatedId);
		// The same two-part ownership test as the other binds. Matching either the user number or
		// the user id counts as the same user.
		if(federationBinded != null && (!userNo.equals(federationBinded.getUserNo())) && (!userId.equals(federationBinded.getUserId()))) {
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			
			if(userById != null || userByUid != null) {
				//刷新nonce
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(1);
				data.setMessage("绑定失败，该企业微信帐号已经绑定了其他用户");
				DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> response = 
						new DefaultApiResponse<>(1,"绑定失败，该企业微信帐号已经绑定了其他用户",data);
				return response;
			}
			
			federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
		}
		federationService.bind(userId, userNo, "workweixin", federatedId, federatedInfo, federatedLogo, null, null);
		
		stateData.put("userId", userId);
		stateData.put("step", step);		
		
		//刷新nonce
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);

		data.setMessage("绑定成功");
		DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> response = 
				new DefaultApiResponse<>(0,"绑定成功",data);
		return response;		
	}

	// Removes the workweixin binding of the logged-in user, with the same audit order and result
	// rules as the other unbind endpoints.
	@ApiOperation(value = "3.1 - 7 信息完善 - 企业微信 解绑", notes = "3.1 - 7 信息完善 - 企业微信 解绑")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/unbindWorkweixin", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<UserInfoMonitorCompletedWorkweixinUnbindResponseData> unbindWorkweixin(
			@RequestBody UserInfoMonitorCompletedWorkweixinUnbindRequest request) {
		
		// 记录日志
		String logContent = "解绑第三方账号,【企业微信】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		 
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if(NonceUtil.verify(nonce, originStateData) == false) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateBasic") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateIdentity") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}		
		
		int step =4;
		
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");			
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		int responseCode = 0;
		String message = null;
		
		UserInfoMonitorCompletedWorkweixinUnbindResponseData data = new UserInfoMonitorCompletedWorkweixinUnbindResponseData();
		
		Federation federation = federationService.loadByFederatedTypeUser("workweixin", userId, user.getUid());
		if(federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			boolean ret = federationService.deleteByFederatedTypeUserId("workweixin", user.getId(), user.getUid(), federation.getFederatedId());
			if(ret) {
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
		
		//刷新nonce
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(message);

		DefaultApiResponse<UserInfoMonitorCompletedWorkweixinUnbindResponseData> response = 
				new DefaultApiResponse<>(responseCode,message,data);
		return response;	
	}
	
	// Binds a qq federated account. The checks are nested but amount to the same test as the other
	// binds: a conflict needs both the user number and the user id to differ. An existing holder
	// gives code 1 with step 1 in the data; a stale holder is removed before
	// federationService.bind.
	@ApiOperation(value = "3.1 - 8 信息完善 - QQ 绑定", notes = "3.1 - 8 信息完善 - QQ 绑定")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/bindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> bindQq(@RequestBody UserInfoMonitorCompletedQqBindRequest request) {

		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		String federatedCode = request.getFederatedCode();
		if(federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<String, Object> ();
		Map<String, Object> stateData = null;
		if(!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 检查前一步是否完成基础安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateBasic") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		// 检查前一步是否完成身份安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateIdentity") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
		}
		
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		// stateData is assigned here, after all checks. The null it started with is never used.
		int step = 4; //flow step done
		stateData = originStateData;
		UserInfoMonitorCompletedQqBindResponseData data = new UserInfoMonitorCompletedQqBindResponseData();
		FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();
		String federatedLogo = federatedUserInfo.getLogo();

		String logContent = "绑定第三方账号," + "【"+"QQ"+"】"+ "【" + federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		String userNo = user.getUid();
		Federation federationBinded = federationService.loadByFederatedTypeId("qq", federatedId);
		// A holder whose user number equals ours is treated as ourselves. The user-id test inside
		// covers a holder with a different number but the same id.
		if(federationBinded != null && !userNo.equals(federationBinded.getUserNo())) {
			if( !userId.equals(federationBinded.getUserId()) ) {
				User userById = userService.getUser(federationBinded.getUserId());
				User userByUid = userService.findUserByUid(federationBinded.getUserNo());
				if(userById != null || userByUid != null) {
					// 该QQ号已绑定其他仍存在的用户
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(1);
					data.setMessage("绑定失败，该QQ号已经绑定了其他用户");
					
					DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> response = 
							new DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData>(1, "绑定失败，该QQ号已经绑定了其他用户", data);
					return response;
				}else {
					federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
				}
			}
		}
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
		
		stateData.put("userId", userId);
		stateData.put("step", step);
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("绑定成功");
		
		DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> response = 
				new DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData>(0, "绑定成功", data);
		return response;
	}
	
	// Removes the qq binding of the logged-in user. The audit entry is sent before the nonce
	// check, and a missing binding reports success.
	@ApiOperation(value = "3.1 - 8 信息完善 - QQ 解绑", notes = "3.1 - 8 信息完善 - QQ 解绑")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/unbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData> unbindQq(@RequestBody UserInfoMonitorCompletedQqUnbindRequest request) {
		String logContent = "解绑第三方账号," + "【"+"QQ"+"】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		// 从nonce中解析出数据
		Map<String, Object> originStateData = new HashMap<String, Object>();
		Map<String, Object> stateData = null;
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 检查前一步是否完成基础安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateBasic") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}

		// 检查前一步是否完成身份安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateIdentity") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		int step = 4; //flow step done
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		stateData = originStateData;
		stateData.put("step", step);
		// 业务处理
		int responseCode = 0;
		String message = null;
		UserInfoMonitorCompletedQqUnbindResponseData data = new UserInfoMonitorCompletedQqUnbindResponseData();
		Federation federation = federationService.loadByFederatedTypeUser("qq", userId, user.getUid());
		if(federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		}else {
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
		
		stateData.put("userId", userId);
		stateData.put("step", step);
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage(message);
		DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData> response = 
				new DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData>(responseCode, message, data);
		return response;
	}
	
	// Holds the fallback portrait, read once at class load from the classpath resource
	// portrait/profile.png and kept as URL-safe Base64 under key -1. showPortrait decodes it back
	// to bytes. The resource must be on the classpath, since ImageToBase64 calls in.available() on
	// the stream it receives.
	static private final Map<String,String> mapGenderImage = new HashMap<String,String>();
	static {
		InputStream in = MeController.class.getClassLoader().getResourceAsStream("portrait/profile.png");
		String filecontentBase64 = ImageToBase64(in);
		mapGenderImage.put("-1", filecontentBase64);
	}
	
	/**
	 * 将图片转换成Base64编码
	 * @param in 待处理图片
	 * @return Base64 编码字符串
	 */
	static private String ImageToBase64(InputStream in) {
		// The buffer is sized by available() and filled with one read call, then the stream is
		// closed. An IOException is printed and data stays null when encoding runs.
		byte[] data = null;
		try {
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return  Base64.encodeBase64URLSafeString(data);
	}
	
	// Streams a portrait for the logged-in user. A user with no gender (code -1) and no imageUrl
	// gets the built-in default bytes. A user with a gender but no imageUrl has the name
	// portrait__ + gender code + .png requested from the file service; for example, code 1 gives
	// portrait__1.png. Otherwise imageUrl is written, scaled by the optional w and h.
	@ApiOperation(value = "3.1 - 9.0 信息完善 - 头像 显示头像", notes = "3.1 - 9.0 信息完善 - 头像 显示头像")
	@RequestMapping(path="/completed/showPortrait", method = RequestMethod.GET)
	public void showPortrait(@RequestParam("imageUrl") String imageUrl, HttpServletRequest request, HttpServletResponse response) {


		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// A missing gender maps to -1, the key of the built-in default image.
		String gender = user.getGender() != null ? user.getGender().getCode() : "-1";
		try {
			String fileType = "portrait";
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			if("-1".equals(gender) && (imageUrl == null || imageUrl.isEmpty())) {
				String filecontentBase64 = mapGenderImage.get("-1");
				byte[] filecontent = org.apache.commons.codec.binary.Base64.decodeBase64(filecontentBase64);
				// The default image is written straight to the servlet output stream, flushed and
				// closed. Errors on close are ignored.
				OutputStream out = null;
				try {
					out = response.getOutputStream();
					out.write(filecontent, 0, filecontent.length);
					out.flush();
				}catch(IOException e) {
					e.printStackTrace();
				}finally {
					try {
						out.close();
					}catch(IOException e) {
						
					}
				}
				return;
			}
			// Defaults the name only after the built-in image case is handled, so users with a
			// gender always go through the file service.
			if(imageUrl == null || imageUrl.isEmpty()) imageUrl = "portrait__"+gender+".png";
			
			int width = 0;
			int height = 0;
			if(w != null && !w.isEmpty()) width = Integer.valueOf(w);
			if(h != null && !h.isEmpty()) height = Integer.valueOf(h);
			
			fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	// Validates and stores a portrait file and returns its URL, without touching wizard state;
	// savePortrait records a URL on the account later. Unlike the identity-stage upload, a read
	// error here becomes a DefaultErrorException with the exception message. An upload failure is
	// printed and an empty URL is returned.
	@ApiOperation(value = "3.1 - 9.1 信息完善 - 头像 上传头像", notes = "3.1 - 9.1 信息完善 - 头像 上传头像")
	@RequestMapping(path="/completed/uploadPortrait", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData> uploadPortrait(@RequestPart("file") MultipartFile file) {
		
		try {
			boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
			if (!isFileExtension) {
				throw new DefaultErrorException(500, "exception.file.upload.extension.error");
			}

			boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
			if (!isFileType) {
				throw new DefaultErrorException(500, "exception.file.upload.type.error");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new DefaultErrorException(500, e.getMessage());
		}
		// upload
		String imageUrl = "";
		try {
			String fileType = "portrait";
			imageUrl = fileService.upload(fileType, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		UserInfoMonitorCompletedPortraitUploadResponseData data = new UserInfoMonitorCompletedPortraitUploadResponseData();
		data.setImageUrl(imageUrl);
		DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData> response = 
				new DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData>(data);
		return response;
	}
	
	// Records an imageUrl on the logged-in account through accountService.updateUserByAccountId,
	// after basic and identity have passed and the nonce's userId matches the session. Only
	// imageUrl is set on the UserModel sent.
	@ApiOperation(value = "3.1 - 9.2 信息完善 - 头像 保存头像", notes = "3.1 - 9.2 信息完善 - 头像 保存头像")
	@RequestMapping(path="/completed/savePortrait", method = RequestMethod.PUT, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData> savePortrait(@RequestBody UserInfoMonitorCompletedPortraitSaveRequest request) {
		
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		String imageUrl = request.getImageUrl();
		if(imageUrl == null || imageUrl.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<String, Object> ();
		Map<String, Object> stateData = null;
		if(!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 检查前一步是否完成基础安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateBasic") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		// 检查前一步是否完成身份安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateIdentity") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		String userId = CurrentUserUtil.currentUserId();
		String accountId = CurrentUserUtil.currentUserAccountId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
		}
		
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		int step = 4; //flow step done
		stateData = originStateData;
		UserModel userModel = new UserModel();
		userModel.setImageUrl(imageUrl);
		// The update is keyed by the session's account id, not by anything taken from the nonce.
		accountService.updateUserByAccountId(accountId, userModel);
		
		UserInfoMonitorCompletedPortraitSaveResponseData data = new UserInfoMonitorCompletedPortraitSaveResponseData();
		stateData.put("userId", userId);
		stateData.put("step", step);
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("保存成功");
		DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData> response = 
				new DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData>(0, "保存成功", data);
		return response;
	}
	
	// Streams a stored identity image, the same as realNameIdentityPicShow. An empty
	// identityPicUrl writes nothing, and w and h default to 0.
	@ApiOperation(value = "3.1 - 10.1.0 信息完善 - 实名认证 显示证照", notes = "3.1 - 10.1.0 信息完善 - 实名认证 显示证照")
	@RequestMapping(method = RequestMethod.GET, path = "/completed/realname/identityPic/showIdentityPic")
	public void showIdentityPic(@RequestParam("identityPicUrl") String identityPicUrl, HttpServletRequest request, HttpServletResponse response) {
		try {
			String fileType = "identity-pic";
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			if(identityPicUrl == null || identityPicUrl.isEmpty()) {
				return;
			}
			int width = 0;
			int height = 0;
			if(w != null && !w.isEmpty()) width = Integer.valueOf(w);
			if(h != null && !h.isEmpty()) height = Integer.valueOf(h);
			
			fileService.write(identityPicUrl, fileType, width, height, response.getOutputStream());
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

    // Stores an identity image for the real-name step. Only the content type is checked here, not
    // the extension. A read error throws with the type error key, and an upload failure is printed
    // with an empty URL returned.
    @ApiOperation(value = "3.1 - 10.1.1 信息完善 - 实名认证 上传证照", notes = "3.1 - 10.1.1 信息完善 - 实名认证 上传证照")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/identityPic/uploadIdentityPic", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData> uploadIdentityPic(
            @RequestPart("file") MultipartFile file) {

        try {
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            if (!isFileType) {
                throw new DefaultErrorException(500, "exception.file.upload.type.error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new DefaultErrorException(500, "exception.file.upload.type.error");
        }

        String identityPicUrl = "";
        try {
            String fileType = "identity-pic";
            identityPicUrl = fileService.upload(fileType, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData data = new UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData();

        data.setIdentityPicUrl(identityPicUrl);

        DefaultApiResponse<UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData> response = new DefaultApiResponse<>(
                data);

        return response;
    }

    // Records submitted identity picture URLs for real-name completion. It builds an IdentityPic
    // from request fields plus the user's name, certificate number and the account name. That
    // object goes into state, and checkCertify and checkIdentityPic are set true with the other
    // real-name ways false. existsPassword later accepts this state as passed. Nothing here stores
    // the IdentityPic elsewhere.
    @ApiOperation(value = "3.1 - 10.1.2 信息完善 - 实名认证 手持证件照 提交证照", notes = "3.1 - 10.1.2 信息完善 - 实名认证 手持证件照 提交证照")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/identityPic/checkIdentityPic", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData> checkIdentityPic(
            @RequestBody UserInfoMonitorCompletedRealnameIdentityPicCheckRequest request) {

        String nonce = request.getNonce();

        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        // userId and accountId come from the nonce. The user's name and certificate number are
        // copied into the record.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 4;
        Map<String, Object> stateData = originStateData;

        UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData data = new UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData();
        String accountId = String.valueOf(originStateData.get("accountId"));
        Account account = accountService.getAccount(accountId);
        IdentityPic identityPic = new IdentityPic();
        identityPic.setAccountId(accountId);
        identityPic.setIdentityPicType(request.getIdentityPicType());
        identityPic.setIdentityPic1(request.getIdentityPic1());
        identityPic.setIdentityPic2(request.getIdentityPic2());
        identityPic.setIdentityPic3(request.getIdentityPic3());
        identityPic.setIdentityPic4(request.getIdentityPic4());
        identityPic.setIdentityPic5(request.getIdentityPic5());
        identityPic.setName(user.getName());
        identityPic.setIdentityNo(user.getCertificateNumber());
        identityPic.setAddAccount(account.getAccountName());

        stateData.put("step", step);
        // Each successful real-name way sets checkCertify and its own flag true and the others
        // false. A later way therefore replaces an earlier one's result in state.
        stateData.put("checkCertify", true);
        stateData.put("checkIdentityPic", true);
        stateData.put("checkFaceVerify", false);
        stateData.put("checkPreMobile", false);
        stateData.put("checkCertificateNumber", false);
        stateData.put("checkPassword", false);
        stateData.put("identityPic", identityPic);

        String newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("提交成功");

        DefaultApiResponse<UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData> response = new DefaultApiResponse<>(
                0, "提交成功", data);

        return response;
    }

    // Real-name check by face identification. The saved photo goes to AIfaceApiUtils.faceidentify,
    // which returns an account name. If that name loads a security account, its userId becomes
    // realnameUserId, the user existsPassword binds to. Failure drops to step 3 and clears
    // checkCertify and checkFaceVerify. A disabled setting throws.
    @ApiOperation(value = "3.1 - 10.2 信息完善 - 实名认证 人脸验证", notes = "3.1 - 10.2 信息完善 - 实名认证 人脸验证")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/faceVerify/checkFaceVerify", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData> checkFaceVerify(
            @RequestPart("nonce") String nonce, @RequestPart("photoFile") MultipartFile photoFile) {

        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 4;

        String accountId = String.valueOf(originStateData.get("accountId"));
        Account account = accountService.getAccount(accountId);
        if (account == null) {
            throw new DefaultErrorException(500, "exception.account.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData data = new UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData();

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean faceVerifyEnabled = userCompleteSettingConfig.getRealNameFaceverifyEnabled();

        if (faceVerifyEnabled) {
            String filename = photoFile.getOriginalFilename();
            // keep only the last path segment so the client's name cannot leave tmpDir
            if (filename != null) {
                filename = new File(filename).getName();
            }
            // Same path building as the identity-stage face check: tmpDir plus the bare file name.
            File f = new File(tmpDir + filename);
            try {
                photoFile.transferTo(f);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The photo is identified against known accounts, not checked against the logged-in
            // account, so the result may name a different user.
            String realnameAccountName = AIfaceApiUtils.faceidentify(f);

            SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(realnameAccountName);

            // Only a loaded account counts as success. A null from faceidentify or an unknown name
            // both fall through to the failure reply.
            if (securityAccountModel != null) {
                stateData.put("step", step);
                stateData.put("checkCertify", true); // 实名证照
                stateData.put("checkIdentityPic", false); // 实名证照 手持证件照
                stateData.put("checkFaceVerify", true); // 实名人脸认证
                stateData.put("checkPreMobile", false); // 实名预留手机
                stateData.put("checkCertificateNumber", false); // 实名证件号
                stateData.put("checkPassword", false); // 实名密码启用
                stateData.put("realnameUserId", securityAccountModel.getUserId());

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");

                DefaultApiResponse<UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData> response = new DefaultApiResponse<>(
                        0, "验证成功", data);

                return response;
            }

            step = 3; // 返回上一步
            stateData.put("step", step);
            stateData.put("checkCertify", false);
            stateData.put("checkFaceVerify", false);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，异常");

            DefaultApiResponse<UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData> response = new DefaultApiResponse<>(
                    1, "验证失败，异常", data);

            return response;

        } else {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.faceVerify.disabled");
        }
    }

    // Looks up the user who holds the submitted identity number and returns that user's masked
    // phone. An unknown number or a Guest_ name gives code 1 with step 1 and getPreMobile false.
    // Otherwise getPreMobile, preMobile and realnameUserId are stored, and the nonce then allows
    // sendCodeByPreMobile even when the reply code is 1 because the phone is unusable.
    @ApiOperation(value = "3.1 - 10.3.0 信息完善 - 实名认证 预留手机 获取预留手机号", notes = "3.1 - 10.3.0 信息完善 - 实名认证 预留手机 获取预留手机号")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/preMobile/loadPreMobile", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileLoadResponseData> loadPreMobile(
            @RequestBody UserInfoMonitorCompletedRealnamePreMobileLoadRequest request) {
        String nonce = request.getNonce();

        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String identityNo = request.getIdentityNo();
        if (identityNo == null || identityNo.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 4;

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        List<UserListItem> userList = userService.getUserList(identityNo);
        if (userList == null || userList.size() == 0) {
            log.info("实名认证-预留手机号验证，用户不存在，identityNo:{}", identityNo);

            step = 1; // 返回上一步
            stateData.put("step", step);
            stateData.put("getPreMobile", false);

            String newNonce = NonceUtil.generate(stateData);

            UserInfoMonitorCompletedRealnamePreMobileLoadResponseData data = new UserInfoMonitorCompletedRealnamePreMobileLoadResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("证件号错误，请重试");

            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileLoadResponseData> response = new DefaultApiResponse<>(
                    1, "证件号错误，请重试", data);

            return response;
        }

        // Only the first user in the list is used when several share the number.
        UserListItem realnameUser = userList.get(0);

        if (realnameUser.getName().indexOf("Guest_") > -1) {
            log.info("实名认证-预留手机号验证，用户为未实名认证用户，identityNo:{}", identityNo);

            step = 1; // 返回上一步
            stateData.put("step", step);
            stateData.put("getPreMobile", false);

            String newNonce = NonceUtil.generate(stateData);

            UserInfoMonitorCompletedRealnamePreMobileLoadResponseData data = new UserInfoMonitorCompletedRealnamePreMobileLoadResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证信息错误，请重试");

            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileLoadResponseData> response = new DefaultApiResponse<>(
                    1, "验证信息错误，请重试", data);

            return response;
        }

        // 获取对应预留手机号
        String preMobile = String.valueOf(realnameUser.getPhoneNumber());

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean preMobileVerifyEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();

        int responseCode = 0;
        String message = null;
        if (preMobileVerifyEnabled) {
            message = "预留手机验证已启用";
            if (StringUtils.isBlank(preMobile)) {
                responseCode = 1;
                message = "预留手机不存在";
            }

            // Runs after the blank test and overwrites its message. A blank phone also fails
            // isMobile, so it ends with the invalid-number text.
            if (!isMobile(String.valueOf(preMobile))) {
                responseCode = 1;
                message = "预留手机号码无效";
            }
            stateData.put("preMobile", preMobile);
            stateData.put("getPreMobile", true);
            stateData.put("realnameUserId", realnameUser.getId());

            String newNonce = NonceUtil.generate(stateData);

            UserInfoMonitorCompletedRealnamePreMobileLoadResponseData data = new UserInfoMonitorCompletedRealnamePreMobileLoadResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);

            if (preMobileVerifyEnabled) {
                data.setPreMobile(encodeMobile(preMobile));
            }

            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileLoadResponseData> response = new DefaultApiResponse<>(
                    responseCode, message, data);

            return response;
        }

        // The setting is read only after the lookups, so with this way disabled the not-found and
        // Guest_ cases still reply code 1 and only the remaining case throws.
        throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.verify.disabled");

    }

    // Pattern.matches requires the whole string to match, so this accepts exactly 11 digits:
    // 12345678901 passes, while +8612345678901 and 1234567890 fail. A null argument throws inside
    // matches and is caught as false.
    private boolean isMobile(String mobile) {
        try {
            return Pattern.matches("\\d{11}$", mobile);
        } catch (Exception e) {
            return false;
        }
    }

    // Masks the middle four of a 3+4+4 digit run: 12345678901 becomes 123****8901. replaceAll
    // applies to every such run found in the text, and a blank input gives null.
    private String encodeMobile(String mobile) {
        if (StringUtils.isNotBlank(mobile)) {
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return null;
    }
    /**
     *
     * 10.3.1 完善信息 - 实名认证 预留手机 发送验证码
     */
    @ApiOperation(value = "3.1 - 10.3.1 信息完善 - 实名认证 预留手机 发送验证码", notes = "3.1 - 10.3.1 信息完善 - 实名认证 预留手机 发送验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/preMobile/sendCodeByPreMobile", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData> sendCodeByPreMobile(@RequestBody UserInfoMonitorCompletedRealnamePreMobileSendCodeRequest request) {
        // Completion-stage reserve-phone sender. It needs getPreMobile from loadPreMobile and
        // sends to the phone of realnameUserId, the identified user, not necessarily the logged-in
        // one. It shares the codeByPreMobile keys and the one-minute throttle with the
        // identity-stage sender. A successful send resets errorTimesByPreMobile.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("getPreMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("getPreMobile")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        } else {
            int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
            }

            int step = 4;
            String realnameUserId = String.valueOf(originStateData.get("realnameUserId"));
            User user = userService.getUser(realnameUserId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);
            long now = System.currentTimeMillis();
            long codeByPreMobileCreatedAt = -1;
            if (originStateData.containsKey("codeByPreMobileCreatedAt")) {
                codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
            }
            // The throttle reads codeByPreMobileCreatedAt, which the identity-stage sender also
            // writes. A send in either stage within the last minute therefore blocks this one.
            if (codeByPreMobileCreatedAt > 0 && Math.abs(now - codeByPreMobileCreatedAt) < 60 * 1000) {
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData data = new UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                return response;
            } else {

                UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
                boolean preMobileVerifyEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();
                if (!preMobileVerifyEnabled) {
                    throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.disabled");
                }

                // The phone is re-read from the user record and must be present and 11 digits. The
                // preMobile value that loadPreMobile stored is not used for sending.
                if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
                    throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.empty");
                }
                if (!isMobile(user.getPhoneNumber())) {
                    throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.error");
                }

                String mobile = user.getPhoneNumber();
                String codeByPreMobile = CodeUtil.generate(4);


                //发送手机信息
                Map<String,String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix",smsPrefix);
                smsTplParams.put("name",user.getName());
                smsTplParams.put("operation","验证身份");
                smsTplParams.put("code",codeByPreMobile);

                // Uses the real-name template and its key, not the identity-stage reserve-phone
                // template.
                String contentMobile = TemplateUtil.replaceParams("sms-template",smsTemplateCodeUserCompletedRealnameSendCodeByPreMobile,smsTemplateUserCompletedRealnameSendCodeByPreMobile,smsTplParams);
                CommunicateUtil.sendContentByMobile("验证预留手机",contentMobile, mobile);

                stateData.put("sendCodeByPreMobile", true);
                stateData.put("preMobile", mobile);
                stateData.put("codeByPreMobile", codeByPreMobile);
                stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
                stateData.put("errorTimesByPreMobile", 0);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData data = new UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送成功");
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
                return response;
            }
        }
    }

    /**
     *
     * 10.3.2 完善信息 - 实名认证 预留手机 判断手机是否已被使用
     */
    @ApiOperation(value = "3.1 - 10.3.2 信息完善 - 实名认证 预留手机 判断手机是否已被使用", notes = "3.1 - 10.3.2 信息完善 - 实名认证 预留手机 判断手机是否已被使用")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/preMobile/existsPreMobile", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileExistsResponseData> existsPreMobile(@RequestBody UserInfoMonitorCompletedRealnamePreMobileExistsRequest request) {
        // Re-validates the identified user's phone (present, 11 digits) and replies with exists
        // and an empty message. It needs realnameUserId in the nonce, normally set by
        // loadPreMobile; a nonce without it passes the text null to getUser.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        } else {
            int step = 4;
            String userId = String.valueOf(originStateData.get("realnameUserId"));
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);

            if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.empty");
            }


            if (!isMobile(user.getPhoneNumber())) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.error");
            }
            String mobile = user.getPhoneNumber();
            // no lookup is made: the mobile is always reported as not in use
            boolean exists = false;
            String message = exists ? ("手机已被他人绑定为安全手机") : "";
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedRealnamePreMobileExistsResponseData data = new UserInfoMonitorCompletedRealnamePreMobileExistsResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setExists(exists);
            data.setMessage(message);
            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileExistsResponseData> response = new DefaultApiResponse<>(data);
            return response;
        }

    }

    /**
     *
     * 10.3.3 完善信息 - 实名认证 预留手机 验证验证码
     */
    @ApiOperation(value = "3.1 - 10.3.3 信息完善 - 实名认证 预留手机 验证验证码", notes = "3.1 - 10.3.3 信息完善 - 实名认证 预留手机 验证验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/preMobile/checkCodeByPreMobile", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> checkCodeByPreMobile(@RequestBody UserInfoMonitorCompletedRealnamePreMobileCheckRequest request) {
        // Checks the reserve-phone code for real-name completion. A wrong or expired code gives
        // step 3, clears checkCertify and checkPreMobile, and adds one to errorTimesByPreMobile.
        // Otherwise, unless the branch below returns first, the real-name flags are set with only
        // checkPreMobile true, so existsPassword can complete.
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        } else {
            // The failure count is shared with the identity-stage reserve-phone checker through
            // the same key.
            int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
            }
            Boolean useAsSecureMobile = request.getUseAsSecureMobile();
            int step = 4;
            String userId = String.valueOf(originStateData.get("realnameUserId"));
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);

            UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
            boolean preMobileVerifyEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();
            if (!preMobileVerifyEnabled) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.verify.disabled");
            }
            UserInfoMonitorCompletedRealnamePreMobileCheckResponseData data = null;
            String newNonce;
            String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
            // Compared case-insensitively with the code the last reserve-phone send stored, from
            // either stage.
            if (!code.equalsIgnoreCase(originCodeByPreMobile)) {
                step = 3;
                stateData.put("step", step);
                stateData.put("checkCertify", false);
                stateData.put("checkPreMobile", false);
                errorTimes++;
                stateData.put("errorTimesByPreMobile", errorTimes);
                newNonce = NonceUtil.generate(stateData);

                data = new UserInfoMonitorCompletedRealnamePreMobileCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> response = new DefaultApiResponse<>(1, errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"), data);
                return response;
            }
            // Same 300000 ms age limit. It is reached only with a correct code.
            long originCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
            if (System.currentTimeMillis() - originCodeByMobileCreatedAt > 5 * 60 * 1000) {
                step = 3;
                stateData.put("step", step);
                stateData.put("checkCertify", false);
                stateData.put("checkPreMobile", false);
                errorTimes++;
                stateData.put("errorTimesByPreMobile", errorTimes);
                newNonce = NonceUtil.generate(stateData);

                data = new UserInfoMonitorCompletedRealnamePreMobileCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> response = new DefaultApiResponse<>(1, errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"), data);
                return response;
            }

            // when the pre-mobile is to become the secure mobile, an empty response is returned
            if (useAsSecureMobile) {
                step = 4;
                data = new UserInfoMonitorCompletedRealnamePreMobileCheckResponseData();
                String message = null;
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> response = new DefaultApiResponse<>(0, message, data);
                return response;
            }
            // Success keeps step 4 and reissues the nonce with the real-name flags set.
            step = 4;
            stateData.put("step", step);
            stateData.put("checkCertify", true);
            stateData.put("checkIdentityPic", false);
            stateData.put("checkFaceVerify", false);
            stateData.put("checkPreMobile", true);
            stateData.put("checkCertificateNumber", false);
            stateData.put("checkPassword", false);
            newNonce = NonceUtil.generate(stateData);
            data = new UserInfoMonitorCompletedRealnamePreMobileCheckResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
            return response;
        }

    }

    // Real-name check by account name plus identity number. The account must exist, must not have
    // a Guest_ name, must have a userId, and its certificate number must equal the submitted one
    // ignoring case. Every failure logs the reason and returns step 3 with checkCertify false.
    // Success stores the account's userId as realnameUserId. A disabled setting throws.
    @ApiOperation(
            value = "3.1 - 10.4 信息完善 - 实名认证 证件号码 证件号码验证",
            notes = "3.1 - 10.4 信息完善 - 实名认证 证件号码 证件号码验证")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/completed/realname/certificateNumber/checkCertificateNumber",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> checkCertificateNumber(
            @RequestBody UserInfoMonitorCompletedRealnameCertificateNumberCheckRequest request) {

        String nonce = request.getNonce();
        if(nonce == null || nonce.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        String accountName = request.getAccountName();
        if(accountName == null || accountName.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        String identityNo = request.getIdentityNo();
        if(identityNo == null || identityNo.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.nonce.error");
        }

        // 判断当前验证是否符合流程顺序
        if(!originStateData.containsKey("safetyCertificateBasic") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))
        ){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
        }

        // 判断当前验证是否符合流程顺序
        if(!originStateData.containsKey("safetyCertificateIdentity") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))
        ){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
        }

        // 标记当前步骤
        int step = 4;

        Map<String, Object> stateData = originStateData;

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean certificateNumberEnabled = userCompleteSettingConfig.getRealNameCertificateNumberEnabled();
        if(certificateNumberEnabled) {
            // The account is looked up by the submitted name, which can belong to a different user
            // than the one logged in.
            SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
            if (securityAccountModel == null) {
                log.info("实名认证-证件号码验证，用户不存在，accountName: {}, identityNo: {}", accountName, identityNo);
                step = 3;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkCertificateNumber", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            if(securityAccountModel.getName().indexOf("Guest_") > -1){
                log.info("实名认证-证件号码验证，用户为未实名用户，accountName: {}, identityNo: {}", accountName, identityNo);
                step = 3;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkCertificateNumber", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            String userId = securityAccountModel.getUserId();
            if(userId == null){
                log.info("实名认证-证件号码验证，用户不存在，accountName: {}, identityNo: {}", accountName, identityNo);
                step = 3;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkCertificateNumber", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // equalsIgnoreCase makes a trailing x match X, the same folding the basic check
            // applies.
            if(!identityNo.equalsIgnoreCase(securityAccountModel.getCertificateNumber())){
                log.info("实名认证-证件号码验证，证件号不匹配，accountName: {}, identityNo: {}", accountName, identityNo);
                step = 3;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkCertificateNumber", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // 保存步骤结果
            stateData.put("step", step);
            // Success records checkCertify and checkCertificateNumber true, which existsPassword
            // reads, and clears the other way flags listed here.
            stateData.put("checkCertify", true);
            stateData.put("checkIdentityPic", false);
            stateData.put("checkFaceVerify", false);
            stateData.put("checkPreMobileVerify", false);
            stateData.put("checkCertificateNumber", true);
            stateData.put("checkPassword", false);
            stateData.put("realnameUserId", securityAccountModel.getUserId());
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                    new DefaultApiResponse<>(0, "验证成功", data);
            return response;
        }
        else{
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.certificateNumber.disabled");
        }
    }

    // Real-name check by account name and password, verified by
    // securityAccountService.checkPassword against the account's stored password value. Failures
    // return step 1 rather than the step 3 the certificate-number check uses. The reply type is
    // the certificate-number response class. Success stores the account's userId as
    // realnameUserId.
    @ApiOperation(
            value = "3.1 - 10.5 信息完善 - 实名认证 帐号密码 账号密码验证",
            notes = "3.1 - 10.5 信息完善 - 实名认证 帐号密码 账号密码验证")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/completed/realname/password/checkPassword",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> checkPassword(
            @RequestBody UserInfoMonitorCompletedRealnamePasswordCheckRequest request) {

        String nonce = request.getNonce();
        if(nonce == null || nonce.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        String accountName = request.getAccountName();
        if(accountName == null || accountName.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        String password = request.getPassword();
        if(password == null || password.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.nonce.error");
        }

        // 判断当前验证是否符合流程顺序
        if(!originStateData.containsKey("safetyCertificateBasic") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))
        ){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
        }

        // 判断当前验证是否符合流程顺序
        if(!originStateData.containsKey("safetyCertificateIdentity") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))
        ){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
        }

        // 标记当前步骤
        int step = 4;

        Map<String, Object> stateData = originStateData;

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean passwordEnabled = userCompleteSettingConfig.getRealNamePasswordEnabled();
        if(passwordEnabled) {
            // As with the certificate-number way, the submitted account name decides which user is
            // identified.
            SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
            if (securityAccountModel == null) {
                log.info("实名认证-账号密码验证，用户不存在，accountName: {}", accountName);
                step = 1;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkPassword", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            if(securityAccountModel.getName().indexOf("Guest_") > -1){
                log.info("实名认证-账号密码验证，用户为未实名用户，accountName: {}", accountName);
                step = 1;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkPassword", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            String userId = securityAccountModel.getUserId();
            if(userId == null){
                log.info("实名认证-账号密码验证，用户不存在，accountName: {}", accountName);
                step = 1;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkPassword", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // The plain submitted password and the stored value are both handed to the service
            // together with the account model.
            boolean checked = securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel);
            if(!checked){
                log.info("实名认证-账号密码验证，用户信息不匹配，accountName: {}", accountName);
                step = 1;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkPassword", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // 保存步骤结果
            stateData.put("step", step);
            stateData.put("checkCertify", true);
            stateData.put("checkIdentityPic", false);
            stateData.put("checkFaceVerify", false);
            stateData.put("checkPreMobile", false);
            stateData.put("checkCertificateNumber", false);
            stateData.put("checkPassword", true);
            stateData.put("realnameUserId", securityAccountModel.getUserId());
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                    new DefaultApiResponse<>(0, "验证成功", data);
            return response;
        }
        else{
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.password.disabled");
        }
    }

    // Completes real-name. It needs checkCertify from one of the way checks. Success then binds
    // the session account (accountId from the nonce) to realnameUserId through
    // bindGuestAccountToUser, and rewrites the nonce's userId to that user. Failure replies code 1
    // with step 4. existsPassword in the reply is always false.
    @ApiOperation(
        value = "3.1 - 10.6 信息完善 - 实名认证", 
        notes = "3.1 - 10.6 信息完善 - 实名认证"
    )
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname", 
        consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameResponseData> existsPassword(@RequestBody UserInfoMonitorCompletedRealnameRequest request) {
        
        // 验证解析nonce数据
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceVerifyResult) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.nonce.error");
        }
        // 判断是否满足实名认证条件(步骤)
        boolean safetyCertificateBasic = originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")));
        if (!safetyCertificateBasic) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        boolean safetyCertificateIdentity = originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")));
        if (!safetyCertificateIdentity) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        boolean checkCertify = originStateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")));
        if (!checkCertify) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        
        // 操作的用户userId不存在
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500,
                    "exception.user.not.exist");
        }

        int step = 4; // 下一个操作步骤

        // 组织最终下一步的 nonce
        Map<String, Object> stateData = originStateData; // 前一步的状态集合

        // 构造输出结果
        UserInfoMonitorCompletedRealnameResponseData data = new UserInfoMonitorCompletedRealnameResponseData();
        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean passwordEnabled = userCompleteSettingConfig.getRealNamePasswordEnabled();
        boolean certificateNumberEnabled = userCompleteSettingConfig.getRealNameCertificateNumberEnabled();
        boolean identityPicEnabled = userCompleteSettingConfig.getRealNameIdentityPicEnabled();
        boolean preMobileEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();
        boolean faceVerifyEnabled = userCompleteSettingConfig.getRealNameFaceverifyEnabled();

        boolean checkPassword = originStateData.containsKey("checkPassword") && Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")));
        boolean checkCertificateNumber = originStateData.containsKey("checkCertificateNumber") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertificateNumber")));
        boolean checkIdentityPic = originStateData.containsKey("checkIdentityPic") && Boolean.valueOf(String.valueOf(originStateData.get("checkIdentityPic")));
        boolean checkPreMobile = originStateData.containsKey("checkPreMobile") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobile")));
        boolean checkFaceVerify = originStateData.containsKey("checkFaceVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkFaceVerify")));

        // 至少启用一种实名校验方式，且至少通过其中一种
        boolean success = checkCertify && (passwordEnabled || certificateNumberEnabled || identityPicEnabled || preMobileEnabled || faceVerifyEnabled);
        
        success = success && (checkPassword || checkCertificateNumber || checkIdentityPic || checkPreMobile || checkFaceVerify);

        // 返回操作结果
        String message;
        boolean existsPassword = false;
        if (success) { // 实名认证成功
            // Both ids come from the nonce; a missing realnameUserId passes the text null to the
            // bind.
            final String accountId = String.valueOf(originStateData.get("accountId"));
            final String realnameUserId = String.valueOf(originStateData.get("realnameUserId"));

            // 将当前账号绑定到实名认证的用户上
            securityAccountService.bindGuestAccountToUser(accountId, realnameUserId);

            step = 4;
            
            // 重置 nonce 的状态数据
            stateData.put("step", step);
            // From here the nonce's userId names the real-named user. Later calls that read userId
            // from the nonce act on that user.
            stateData.put("userId", realnameUserId);
            // 生成 nonce
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("实名认证成功");
            data.setUserId(realnameUserId);
            data.setExistsPassword(existsPassword);

            DefaultApiResponse<UserInfoMonitorCompletedRealnameResponseData> response = new DefaultApiResponse<>(
                    0,
                    "实名认证成功", data);
            return response;
        } else {  // 实名认证失败
            message = "实名认证失败";
            step = 4;
            stateData.put("step", step);
            String newNonce = NonceUtil.generate(stateData); 
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);

            DefaultApiResponse<UserInfoMonitorCompletedRealnameResponseData> response = new DefaultApiResponse<>(
                    1,
                    message, data);
            return response;
        }
    }

    // Marks the user's information as completed. With userInfoMonitorSkip set by initInfoMonitor,
    // the basic and identity flags are not required. With completion checking on, isCompleted must
    // be true first. A guest_ session account is written off, then updateCompleted runs and the
    // account is polled until its completed flag reads true.
    @ApiOperation(value = "3.2 信息完善 更新状态", notes = "3.2 信息完善 更新状态")
    @RequestMapping(method = RequestMethod.PUT, path = "/completed/updateStatus", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorCompletedStatusUpdateResponseData> userCompletedStatusUpdate(@RequestBody UserInfoMonitorCompletedStatusUpdateRequest request) {

        // 验证解析nonce数据
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.completed.status.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceVerifyResult) {
            throw new DefaultErrorException(500,
                    "exception.user.completed.status.nonce.error");
        }

        // userInfoMonitorSkip 为 true 时不校验前置步骤
        boolean userInfoMonitorSkip = originStateData.containsKey("userInfoMonitorSkip") && Boolean.valueOf(String.valueOf(originStateData.get("userInfoMonitorSkip")));
        if (!userInfoMonitorSkip) {
            // 判断是否满足实名认证条件(步骤)
            boolean safetyCertificateBasic = originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")));
            if (!safetyCertificateBasic) {
                throw new DefaultErrorException(500,
                        "exception.user.infoMonitor.step.error");
            }
            boolean safetyCertificateIdentity = originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")));
            if (!safetyCertificateIdentity) {
                throw new DefaultErrorException(500,
                        "exception.user.infoMonitor.step.error");
            }
        }

        // 操作的用户userId不存在
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500,
                    "exception.user.not.exist");
        }

        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
        boolean userCompletedCheckEnabled = userInfoMonitorTypeConfig.getUserCompletedCheckEnabled();
        if (userCompletedCheckEnabled) { // 判断是否需要确认用户已完善信息
            boolean isCompleted = isCompleted(username, userId);
            if (!isCompleted) { // 未完成
                throw new DefaultErrorException(500,
                        "exception.user.completed.status.step.error");
            }
        }

        int step = 4;

        // 组织最终下一步的 nonce
        Map<String, Object> stateData = originStateData; // 前面登录的状态集合

        // 构造输出结果
        String accountId = CurrentUserUtil.currentUserAccountId();
        Account account = accountService.getAccount(accountId);
        // 注销临时账号
        if (account != null && account.getAccountName().indexOf("guest_") >= 0) {
            accountService.writtenOffAccount(accountId);
        }
        boolean success = userService.updateCompleted(userId, true); // 更新完善信息状态

        if (success) {
            // Polls with growing pauses: read, sleep 100 ms; read, sleep 200 ms; read, sleep 300
            // ms; then stop. That is at most three reads and 600 ms of sleep. The loop only waits,
            // and success keeps the value updateCompleted returned even if the flag never shows.
            long delayRange = 100L; // 每次等待时间递增 0.1秒
            long totalDelayTime = 300L; // 单次等待上限 0.3秒
            // 等待完善状态在账号信息中生效
            while (success && delayRange <= totalDelayTime) {

                // Each read reloads the account by name. A missing account throws even though the
                // update already ran.
                SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
                if (securityAccountModel == null) {
                    throw new DefaultErrorException(500,
                            "exception.user.not.exist");
                }
                Boolean completed = securityAccountModel.getCompleted() == null ? false : securityAccountModel.getCompleted().booleanValue();
                if (completed) {
                    break;
                }
                sleep(delayRange);
                delayRange += 100L;
            }
        }

        // 返回操作结果
        UserInfoMonitorCompletedStatusUpdateResponseData data = new UserInfoMonitorCompletedStatusUpdateResponseData();

        stateData.put("userId", userId);
        stateData.put("step", step);
        // completed in the nonce records the update result. The reply code is 0 either way, and
        // only the message and success field tell the outcome.
        stateData.put("completed", success);
        String newNonce = NonceUtil.generate(stateData);

        data.setSuccess(success);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(success ? "保存成功" : "保存失败");

        DefaultApiResponse<UserInfoMonitorCompletedStatusUpdateResponseData> response = new DefaultApiResponse<>(
                0,
                data.getMessage(), data);
        return response;
    }

    // 线程休眠等待ms
    private void sleep(long ms){
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    // Sets a new password for the logged-in user after basic and identity have passed and the
    // nonce's userId matches the session. confirmPassword must be non-empty. On a normal return,
    // step is 1 and no new nonce is put in the reply. On a strategy mismatch or update failure,
    // step stays 4 and a fresh nonce lets the client retry. Other exceptions propagate.
    @ApiOperation(value = "4 修改密码", notes = "4 修改密码")
    @RequestMapping(method = RequestMethod.POST, path = "/changePassword", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorChangePasswordResponseData> changePassword(@RequestBody UserInfoMonitorChangePasswordRequest request) {
        
        // AuthX 自主修改密码
        String log = "自主修改密码";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), log, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // 验证解析nonce数据
        String nonce = request.getNonce();
        String newPassword = request.getNewPassword();
        String confirmPassword = request.getConfirmPassword();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.parameter.error");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.parameter.error");
        }
        if (confirmPassword == null || confirmPassword.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceVerifyResult) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.nonce.error");
        }
        // 判断是否满足修改密码条件(步骤)
        boolean safetyCertificateBasic = originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")));
        if (!safetyCertificateBasic) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        boolean safetyCertificateIdentity = originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")));
        if (!safetyCertificateIdentity) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        // 当前操作的用户userId判断
        int step = 5; // 下一个操作步骤
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500,
                    "exception.user.not.exist");
        }

        // 组织最终下一步的 nonce
        Map<String, Object> stateData = originStateData; // 前面登录的状态集合

        // 构造输出结果
        UserInfoMonitorChangePasswordResponseData data = new UserInfoMonitorChangePasswordResponseData();
        int code = 0;
        String message = null;
        try {
            // A false result and the two caught exceptions both give code 1 with different
            // messages. Only the exception path issues a new nonce.
            boolean flag = userService.changePassword(userId, newPassword);
            if (flag) {
                data.setMessage("修改成功");
                data.setUserId(userId);
                code = 0;
                message = "修改成功";
            } else {
                data.setMessage("修改失败");
                data.setUserId(userId);
                code = 1;
                message = "修改失败";
            }

            step = 1;

        } catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
            // 密码不符合策略或更新失败
            step = 4;
            // 重置 nonce 的状态数据
            stateData.put("step", step);
            // 生成 nonce
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setResult(false);
            data.setMessage("修改失败, 密码不符合密码策略、密码重复或弱密码");
            data.setUserId(userId);
            code = 1;
            message = "修改失败, 密码不符合密码策略、密码重复或弱密码";
        }

        data.setStep(step);

        DefaultApiResponse<UserInfoMonitorChangePasswordResponseData> response = new DefaultApiResponse<>(
                code,
                message, data);
        return response;
    }

}
