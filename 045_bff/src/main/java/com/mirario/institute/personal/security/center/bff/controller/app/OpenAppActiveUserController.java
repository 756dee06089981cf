/*
 * Serves the public, app-facing REST endpoints of a multi-step account activation flow, in which
 * the client carries all progress inside a nonce that each call verifies, updates and reissues.
 * initActiveUser issues the first nonce together with the activation configuration. checkUserInfo
 * matches the caller to an account by account name or certificate number, then records userId,
 * accountId and the unactivated account ids. The identity checks (Alipay, identity photo, face,
 * reserved mobile, reserved email) set checkCertify and one per-method flag. The secure code,
 * secure question and password steps read those flags, and checkCodeActiveUser or activeUser
 * finally hands the accounts to AccountService together with the isCompleted result. Each step
 * rebuilds its state map from the verified nonce, so the keys one method writes are the contract
 * with the methods that follow, and retry counters kept in that map make a check refuse further
 * tries after three recorded failures.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.ActivationTypeConfig;
import com.mirario.institute.personal.security.center.bff.modal.ActivationValidateConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.ActivationTypeConfigService;
import com.mirario.institute.personal.security.center.bff.service.ActivationValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.DictionaryService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.HelpGuideConfigService;
import com.mirario.institute.personal.security.center.bff.service.IdentityPicService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserInitActiveUserResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.DictionaryQueryResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.data.DictionaryQueryResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.enums.AccountState;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.utils.DateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserAlipayVerifyResultRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckUserInfoRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckUserInfoResponseData;
import java.util.Date;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckIdentityPicRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenAlipayCertifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenAlipayCertifyResponseData;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;
import com.mirario.institute.personal.security.center.bff.aiface.api.AIfaceApiUtils;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenFaceVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenPreMobileVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckFaceVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenFaceVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenPreMobileVerifyResponseData;
import java.io.File;
import java.util.regex.Pattern;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenPreEmailAddressVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserUseAsSecureMobileByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenPreEmailAddressVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserUseAsSecureMobileByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeByPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData;
import org.springframework.http.HttpStatus;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByMobileResponseData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeActiveUserRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeActiveUserResponseData;
import java.util.Arrays;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckSecureQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckSecureQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserActiveUserRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserActiveUserResponseData;

/**
 * Public endpoints for activating an account from the app.
 */
@LicenseControlSwitch(funcs = "D-01-01")
@Api(value = "open-app-active-user", tags = { "open-app-active-user" },
        description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping("/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

    // Base URL that openAlipayCertify puts in front of the callback path; the resulting address is
    // what the Alipay deep link opens, so it has to be reachable from the user's device. The
    // default applies when the property is unset.
    @Value("${personal-security-center.server.prefix:http://localhost:8080}")
    private String serverPrefix;
    // Directory that receives face photos in checkFaceVerify. The file name is appended by plain
    // string concatenation, so the configured value needs its trailing separator, as the default
    // has; without it the file lands beside the directory under a joined name.
    @Value("${personal-security-bff.tmp.dir:/tmp/}")
    private String tmpDir;
    // Allowed file-name extensions for uploadIdentityPic; Spring splits the comma-separated
    // property into this array, and FileTypeUtils.isFileExtension tests the uploaded file name
    // against it before any content is read.
    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;
    // Content type names handed to FileTypeUtils.isFileType, which inspects the uploaded stream;
    // this second test runs only after the extension test passed, so an upload must satisfy both
    // lists.
    @Value("${personal-security-bff.upload.identityPic.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    // Looked up by the userId kept in the nonce state; many steps reload the user and throw the
    // not-exist error when it is gone, so a user deleted mid-flow stops the flow at the next such
    // step.
    @Autowired
    private UserService userService;
    // Reads single accounts by id for the identity photo and face steps, and performs the
    // activeAccount call that actually activates accounts.
    @Autowired
    private AccountService accountService;
    // Resolves accounts by account name or by certificate number in checkUserInfo; those lookups
    // decide which user and which unactivated accounts the rest of the flow works on.
    @Autowired
    private SecurityAccountService securityAccountService;
    // Reloaded inside each step instead of being copied into the nonce, so switching a
    // verification method off while a user is mid-flow makes that method's endpoints answer with
    // their disabled error on the next call.
    @Autowired
    private ActivationModeConfigService activationModeConfigService;
    @Autowired
    private ActivationTypeConfigService activationTypeConfigService;
    @Autowired
    private ActivationValidateConfigService activationValidateConfigService; //账号激活—信息验证设置
    // Supplies the switches that decide whether existsMobile or existsEmailAddress on
    // SafetyService is consulted at all; with a switch off, the address is treated as free.
    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;// 安全绑定设置
    // Used only by initActiveUser to fetch the activation help text.
    @Autowired
    private HelpGuideConfigService helpGuideConfigService;

    // Read only in isCompleted, where the user's federation bindings count toward profile
    // completeness.
    @Autowired
    private FederationService userFederationService;
    // Also read only in isCompleted; each of its flags marks one profile item as required.
    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    // Lifetime in seconds of the reserved-email code, read only by checkCodeByPreEmailAddress: 30
    // * 60 = 1800 seconds, multiplied there by 1000 into 1,800,000 ms. The reserved-mobile and
    // secure-code checks use a literal five minutes instead.
    private int codeExpireTime = 30 * 60;

    // SMS text for the reserved-mobile code; TemplateUtil.replaceParams fills the braced
    // placeholders from the params map built in sendCodeByPreMobile, and this value is handed to
    // it as the text together with its template key below.
    @Value("${sms.template.activeUserSendCodeByPreMobile:{prefix}{name}：您正在激活帐号，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateActiveUserSendCodeByPreMobile;
    // Email text for the reserved-email code, filled from the params map built in
    // sendCodeByPreEmailAddress.
    @Value("${email.template.activeUserSendCodeByPreEmailAddress:{prefix}{name}：您正在激活帐号，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateActiveUserSendCodeByPreEmailAddress;
    // Email text for the secure-email code sent by sendCodeByEmailAddress, whose params map
    // supplies name, operation and code.
    @Value("${email.template.activeUserSendCodeByEmailAddress:{name}：您正在激活帐号，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateActiveUserSendCodeByEmailAddress;
    // SMS text for the secure-mobile code sent by sendCodeByMobile, whose params map also supplies
    // the configured prefix.
    @Value("${sms.template.activeUserSendCodeByMobile:{prefix}{name}：您正在激活帐号，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateActiveUserSendCodeByMobile;
    // Template keys passed as the second argument of TemplateUtil.replaceParams, one per message;
    // each equals the property name of the matching template field above, so one name identifies
    // the text both in configuration and in the template lookup.
    private String smsTemplateCodeActiveUserSendCodeByPreMobile = "sms.template.activeUserSendCodeByPreMobile";
    private String emailTemplateCodeActiveUserSendCodeByPreEmailAddress = "email.template.activeUserSendCodeByPreEmailAddress";
    private String emailTemplateCodeActiveUserSendCodeByEmailAddress = "email.template.activeUserSendCodeByEmailAddress";
    private String smsTemplateCodeActiveUserSendCodeByMobile = "sms.template.activeUserSendCodeByMobile";
    // Text placed into the prefix placeholder of both SMS messages; the property default is empty,
    // and Spring's value injection replaces the field initializer when the bean is built.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Receives a single audit entry in activeUser, sent before activation is attempted.
    @Autowired
    private AuthxLogCallback authxLogCallback;
    //下拉列表数据
    @Autowired
    private DictionaryService dictionaryService;
    //文件服务
    @Autowired
    private FileService fileService;
    //证件照文件类型
    private static final String FILE_TYPE_IDENTITY_PIC = "identity-pic";
    // 证件照服务
    @Autowired
    private IdentityPicService identityPicService;
    //安全确认
    @Autowired
    private SafetyService safetyService;

    /**
     * 激活帐号 - 0 初始化
     */
    @ApiOperation(value = "激活帐号 - 0 初始化",
            notes = "激活帐号 - 0 初始化",
            nickname = "personal-security-center-app-active-user-initActiveUser")
    @RequestMapping(method = RequestMethod.GET, path = "/initActiveUser")
    public DefaultApiResponse<ActiveUserInitActiveUserResponseData> initActiveUser() {

        // Step 1 starts the flow: the state map holds only the step number and the initActiveUser
        // flag, and checkUserInfo refuses any nonce whose state lacks that flag, so each
        // activation has to begin with this call.
        int step = 1;

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("step", step);
        stateData.put("initActiveUser", true);

        // NonceUtil.generate turns the state map into the token returned to the client; the
        // endpoints keep no session of their own and learn the state only by verifying the token
        // the client sends back.
        String nonce = NonceUtil.generate(stateData);
        // 获取配置
        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        // The four configuration objects are returned as loaded so the app can decide which checks
        // and bindings to offer; they are not written into the nonce, and later steps load them
        // again themselves.
        ActivationTypeConfig activationTypeConfig = activationTypeConfigService.load();
        ActivationValidateConfig activationValidateConfig = activationValidateConfigService.load();
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        //问题列表
        List<String> questionList = new ArrayList<>();
        // Security questions come from dictionary entries selected by the fixed dictionaryTypeId
        // filter; checkSecureQuestion does not compare submitted questions against this list.
        Map<String, Object> querys = new HashMap<String, Object>();
        querys.put("dictionaryTypeId", "11");
        DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
        // The response data is cast to DictionaryQueryResponseData; a null or empty mapList leaves
        // questionList empty, and MapUtils.getString adds null for an entry without a name key.
        List<Map> mapList = ((DictionaryQueryResponseData) dictionaryList.getData()).getMapList();
        if (mapList != null && mapList.size() > 0) {
            for (Map map : mapList) {
                questionList.add(MapUtils.getString(map, "name"));
            }
        }
        ActiveUserInitActiveUserResponseData data = new ActiveUserInitActiveUserResponseData();
        data.setNonce(nonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setActivationModeConfig(activationModeConfig);
        data.setActivationTypeConfig(activationTypeConfig);
        data.setActivationValidateConfig(activationValidateConfig);
        data.setSecurityBindingValidateConfig(securityBindingValidateConfig);
        data.setQuestionList(questionList);
        // load() is called twice, once for the null test and once for the value; a null config
        // gives an empty help string rather than null.
        data.setHelpGuideConfig(helpGuideConfigService.load() == null ? "" : helpGuideConfigService.load().getHelpGuideActivation());

        // Code 0 marks success; the failure answers of later steps use code 1 with a fresh nonce
        // instead of throwing, so the client can retry with it.
        DefaultApiResponse<ActiveUserInitActiveUserResponseData> response = new DefaultApiResponse<ActiveUserInitActiveUserResponseData>(
                0,
                "初始化成功",
                data
        );
        return response;
    }


    // Step 1 of the flow, verifying who is activating. The caller supplies an account name or a
    // certificate number plus an optional name; the account is matched field by field as the
    // validation config demands, the ids of every unactivated account under the same certificate
    // number go into the state, and the answer moves the client to step 2, or to step 3 when no
    // identity method applies. Each mismatch costs one of three attempts recorded in the nonce.
    @ApiOperation(
            value = "激活帐号 - 1 验证用户信息",
            notes = "激活帐号 - 1 验证用户信息",
            nickname = "personal-security-center-app-active-user-checkUserInfo"
    )
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/checkUserInfo",
            consumes = "application/json;charset=UTF-8",
            produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckUserInfoResponseData> checkUserInfo(
            @RequestBody ActiveUserCheckUserInfoRequest activeUserCheckUserInfoRequest
    ) {
        String nonce = activeUserCheckUserInfoRequest.getNonce();
        // An empty nonce is a parameter error and is thrown before any lookup; thrown errors are
        // not counted against the three attempts.
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String accountName = activeUserCheckUserInfoRequest.getAccountName();
        String name = activeUserCheckUserInfoRequest.getName();
        String identityNo = activeUserCheckUserInfoRequest.getIdentityNo();
        // At least one lookup key is required; when both are given, only the account name drives
        // the lookup, because the certificate branch below runs only when the name is blank.
        if (StringUtils.isBlank(accountName)
                && StringUtils.isBlank(identityNo)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        // 从nonce中提取防篡改数据
        Map<String, Object> originStateData = new HashMap<>();
        // verify receives an empty map and the code then reads all state from it, so the map holds
        // what the previous step stored; a false result rejects the nonce.
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Values are compared through String.valueOf and Boolean.valueOf, so the flag counts only
        // when its text reads true ignoring case; a Boolean true and the string "true" both pass.
        if (!originStateData.containsKey("initActiveUser")
                || !Boolean.valueOf(String.valueOf(originStateData.get("initActiveUser")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        
        // Failure counter for this step, absent meaning no failures yet. Because the counter lives
        // inside the nonce, each failure answer carries it forward in the new nonce it returns.
        int errorTimes = originStateData.containsKey("errorTimes")?Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))):0;
        
        // 如果超过3次验证失败，返回异常提示
        if (errorTimes >= 3) {
            // Worked limit: failures one, two and three return nonces holding errorTimes 1, 2 and
            // 3; presenting the third of those makes this check throw, so three attempts are
            // allowed per started flow.
            throw new DefaultErrorException(500, "exception.active.user.check.error");
        }

        int step = 2;
        // stateData is the same map object as originStateData, so every put below edits the
        // verified state in place; the failure answers therefore keep initActiveUser and can be
        // retried with the nonce they return.
        Map<String, Object> stateData = originStateData;

        // Each of the three field checks starts unpassed; a check that the validation config
        // disables is set to passed, and checked at the end requires all three.
        boolean checked = false;
        SecurityAccountModel securityAccountModel = null;
        boolean checkedAccountName = false;
        boolean checkedIdentityNo = false;
        boolean checkedName = false;
        ActivationValidateConfig activationValidateConfig = activationValidateConfigService.load();
        if(StringUtils.isNotBlank(accountName)) {
        	// Single-account lookup by name; no account gives the standard failure answer.
        	SecurityAccountModel accountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
            if (accountModel == null) {
                // Standard failure answer for each mismatch case in this method: step back to 1,
                // checkUserInfo false, errorTimes raised by one, a new nonce, code 1 and the same
                // generic message, so the client cannot tell which field failed.
                step = 1;
                stateData.put("step", step);
                stateData.put("checkUserInfo", false);
                stateData.put("errorTimes", errorTimes +1);
                String newNonce = NonceUtil.generate(stateData);

                ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
                responseData.setNonce(newNonce);
                responseData.setStep(step);
                responseData.setMessage("用户信息不匹配，请重试");
                DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
                		"用户信息不匹配，请重试", responseData);
                return response;
            }
            // The loaded name is checked again after trimming both sides, case-sensitively; only
            // an exact match marks the account name as checked.
            if (accountModel.getAccountName().trim().equals(accountName.trim())) {
            	securityAccountModel = accountModel;
            	checkedAccountName = true;
            }
			// Certificate numbers match case-insensitively after trimming, so a trailing x and X
			// are treated alike; with identity validation off, the check counts as passed.
			if(activationValidateConfig.getValidateIdentityNoEnabled()) {
				if (accountModel.getCertificateNumber().trim().equalsIgnoreCase(identityNo.trim())) {
					securityAccountModel = accountModel;
	        		checkedIdentityNo = true;
	        	}
			} else {
				checkedIdentityNo = true;
			}
			
			// Names match case-sensitively after trimming both sides.
			if(activationValidateConfig.getValidateNameEnabled()) {
	            if (accountModel.getName().trim().equals(name.trim())) {
	            	securityAccountModel = accountModel;
	        		checkedName = true;
	            }
			} else {
				checkedName = true;
			}
			
			// The loaded account is kept even when no field matched, so userId and the sibling
			// accounts can still be read below; whether the check passed is decided only by the
			// three flags.
			if(securityAccountModel == null) {
				securityAccountModel = accountModel;
			}
			
        } else if (StringUtils.isNotBlank(identityNo)) {
        	// 根据证件号码
        	List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(identityNo);
            // Several accounts can share one certificate number; an empty or null list gives the
            // standard failure answer.
            if (securityAccountModels == null || securityAccountModels.isEmpty()) {
            	step = 1;
                stateData.put("step", step);
                stateData.put("checkUserInfo", false);
                stateData.put("errorTimes", errorTimes +1);
                String newNonce = NonceUtil.generate(stateData);

                ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
                responseData.setNonce(newNonce);
                responseData.setStep(step);
                responseData.setMessage("用户信息不匹配，请重试");
                DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
                		"用户信息不匹配，请重试", responseData);
                return response;
            }
            
			// Each enabled field searches the whole list and stops at its first hit, overwriting
			// securityAccountModel; the account finally chosen is the hit of the last enabled loop
			// that found one, so with name validation on, the name loop's pick replaces the
			// account-name pick.
			if(activationValidateConfig.getValidateAccountEnabled()) {
				for(SecurityAccountModel sam : securityAccountModels) {
	            	if(sam.getAccountName().trim().equals(accountName.trim())) {
	            		securityAccountModel = sam;
	            		checkedAccountName = true;
	            		break;
	            	}
	            }
			} else {
				checkedAccountName = true;
			}
        	
        	
			// Applies the same trimmed, case-insensitive rule as the account-name branch, here to
			// accounts that were themselves found by certificate number.
			if(activationValidateConfig.getValidateIdentityNoEnabled()) {
	        	for(SecurityAccountModel sam : securityAccountModels) {
	            	if(sam.getCertificateNumber().trim().equalsIgnoreCase(identityNo.trim())) {
	            		securityAccountModel = sam;
	            		checkedIdentityNo = true;
	            		break;
	            	}
	            }
			} else {
				checkedIdentityNo = true;
			}

        	if(activationValidateConfig.getValidateNameEnabled()) {
        		for(SecurityAccountModel sam : securityAccountModels) {
	            	if(sam.getName().trim().equals(name.trim())) {
	            		securityAccountModel = sam;
	            		checkedName = true;
	            		break;
	            	}
	            }
			} else {
				checkedName = true;
			}

        	// With no hit, the first account of the list supplies the ids; checked stays false
        	// when any enabled field failed.
        	if(securityAccountModel == null) {
        		securityAccountModel = securityAccountModels.get(0);
        	}
        }
        // All three flags must be true; for example, name validation on and a wrong name give
        // checkedName false and so checked false, even when the account name matched.
        checked = checkedAccountName && checkedIdentityNo && checkedName;
        
        String userId = securityAccountModel.getUserId();
        String accountId = securityAccountModel.getId();
        
        // An account without a user cannot be activated in this flow; it is answered like a
        // mismatch and counts as a failure.
        if (userId == null) {
        	step = 1;
            stateData.put("step", step);
            stateData.put("checkUserInfo", false);
            stateData.put("errorTimes", errorTimes +1);
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
            responseData.setNonce(newNonce);
            responseData.setStep(step);
            responseData.setMessage("用户信息不匹配，请重试");
            DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
            		"用户信息不匹配，请重试", responseData);
            return response;
        }
        
        // Reloads every account carrying the chosen account's certificate number, so a lookup by
        // account name also finds the user's other accounts, both for activation and for the list
        // returned below.
        List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(securityAccountModel.getCertificateNumber());
        
        // 用户全部帐户未激活帐号id
        List<String> nonActivationAccountIds = new ArrayList<String>();
        // Collects the ids of accounts still unactivated; activationAll stays true when the list
        // is empty or every account is already active, and that case is answered as a mismatch.
        Boolean activationAll = true;
        for(SecurityAccountModel accountModel : securityAccountModels) {
        	if(!accountModel.getActivation()) {
        		nonActivationAccountIds.add(accountModel.getId());
        		activationAll = false;
        	}
        }
        
        // Runs before the field check, so a fully activated user gets the same failure answer and
        // spends an attempt whether or not the fields matched.
        if (activationAll) {
        	step = 1;
            stateData.put("step", step);
            stateData.put("checkUserInfo", false);
            stateData.put("errorTimes", errorTimes +1);
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
            responseData.setNonce(newNonce);
            responseData.setStep(step);
            responseData.setMessage("用户信息不匹配，请重试");
            DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
            		"用户信息不匹配，请重试", responseData);
            return response;
        }
        
        // Field mismatch is the last failure case; everything after it is the success path.
        if (!checked) {
            step = 1;
            stateData.put("step", step);
            stateData.put("checkUserInfo", false);
            stateData.put("errorTimes", errorTimes +1);
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
            responseData.setNonce(newNonce);
            responseData.setStep(step);
            responseData.setMessage("用户信息不匹配，请重试");
            DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1,
            		"用户信息不匹配，请重试", responseData);
            return response;
        }
        
		// The next step is chosen from the mode config and from the reserved contact data on the
		// chosen account.
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		// 证件照片
	    boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
	    // 预留手机号
	    boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
	    // 预留邮箱
	    boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
	    // 人脸识别
	    boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();
	    
	    // Identity verification is skipped, jumping straight to step 3, only when face and photo
	    // checks are off and the reserved mobile and email checks are each either off or unusable
	    // because the account has no such value. Example: only reserved mobile enabled and a blank
	    // phone number give skip true. The Alipay switch plays no part in this decision.
	    Boolean skipCheckCertify = true;
	    if (faceVerifyEnabled || identityPicEnabled) {
	    	skipCheckCertify = false;
	    } else if (preMobileVerifyEnabled && StringUtils.isNotBlank(securityAccountModel.getPhoneNumber())) {
	    	skipCheckCertify = false;
	    } else if (preEmailAddressVerifyEnabled && StringUtils.isNotBlank(securityAccountModel.getEmail())) {
	    	skipCheckCertify = false;
	    }
	    if (skipCheckCertify) {
	    	step = 3;
	    }

        ActivationTypeConfig activationTypeConfig = activationTypeConfigService.load();
        
        // On success the failure counter is reset to 0 and checkUserInfo becomes true, the flag
        // the step-2 endpoints require.
        stateData.put("step", step);
        stateData.put("checkUserInfo", true);
        stateData.put("errorTimes", 0);
        
        // When skipping, checkCertify is set directly so the step-3 endpoints accept the nonce,
        // and the reserved-mobile flag, or else the reserved-email flag, is set when that method
        // is enabled; the activation steps test those flags to choose their immediate-activation
        // branch.
        if(step == 3) {
        	stateData.put("checkCertify", true);
        	
        	if (preMobileVerifyEnabled) {
        		stateData.put("checkPreMobileVerify", true);
        	} else if (preEmailAddressVerifyEnabled) {
        		stateData.put("checkPreEmailAddressVerify", true);
        	}
        }

        // userId and accountId identify the chosen account for later steps; the unactivated ids
        // are joined with commas, and the activation steps split them again to default the
        // accounts to activate.
        stateData.put("userId", userId);
        stateData.put("accountId", accountId);
        stateData.put("nonActivationAccountIds", StringUtils.join(nonActivationAccountIds, ","));
        String newNonce = NonceUtil.generate(stateData);
        
        // The returned list covers every account with the certificate number, activated or not, so
        // the client can let the user choose; each entry carries display strings rather than raw
        // flags.
        List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
        for(SecurityAccountModel accountModel : securityAccountModels) {
        	Map<String, Object> accountInfo = new HashMap<String, Object>();
        	accountInfo.put("id", accountModel.getId());
        	accountInfo.put("accountName", accountModel.getAccountName());
        	accountInfo.put("identityTypeId", accountModel.getIdentityTypeId());
        	accountInfo.put("identityTypeCode", accountModel.getIdentityTypeCode());
        	accountInfo.put("identityTypeName", accountModel.getIdentityTypeName());
        	accountInfo.put("state", AccountState.getValue(accountModel.getState()));
        	// An account shows as expired when its expiry date lies before the date obtained by
        	// turning now into a short date string and back through DateUtil; no expiry date means
        	// not expired.
        	accountInfo.put("accountExpiryDate", accountModel.getAccountExpiryDate() != null
        			&& accountModel.getAccountExpiryDate().before(DateUtil.getDateByStr(DateUtil.getShortDateStr(new Date())))
        			?"失效":"未失效");
        	accountInfo.put("activation", accountModel.getActivation()?"激活":"未激活");
        	accounts.add(accountInfo);
        }

        ActiveUserCheckUserInfoResponseData responseData = new ActiveUserCheckUserInfoResponseData();
        responseData.setNonce(newNonce);
        responseData.setStep(step);
        responseData.setMessage("验证成功");
        responseData.setUserId(userId);
        responseData.setActivationModeConfig(activationModeConfig);
        responseData.setActivationTypeConfig(activationTypeConfig);
        responseData.setAccounts(accounts);
        // Reserved phone and email go out masked; the helpers return null for blank values, so the
        // client sees null when the account has none.
        responseData.setPreMobile(encodeMobile(securityAccountModel.getPhoneNumber()));
        responseData.setPreEmailAddress(encodeEmailAddress(securityAccountModel.getEmail()));

        DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(0,
        		"验证成功", responseData);
        return response;
    }
	
    // Callback reached through the Alipay deep link built by openAlipayCertify. The request object
    // is bound from query or form parameters, the nonce must already carry checkUserInfo, and the
    // outcome is written back into that nonce's state with renewData, which is how checkAlipay
    // later learns of it. No response body is written.
    @ApiOperation(
            value = "激活帐号 - 2.1.0 支付宝验证结果回调",
            notes = "激活帐号 - 2.1.0 支付宝验证结果回调",
            nickname = "personal-security-center-app-active-user-alipayVerifyResult"
    )
    @RequestMapping(
            method = {RequestMethod.GET, RequestMethod.POST},
            path = "/alipayVerifyResult",
            produces = "application/json;charset=UTF-8"
    )
    public void alipayVerifyResult(
    		ActiveUserAlipayVerifyResultRequest activeUserAlipayVerifyResultRequest
    ) {
        String nonce = activeUserAlipayVerifyResultRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        // This callback keeps the flow at step 2; checkAlipay is what advances it.
        int step = 2;
        String verifyResult = activeUserAlipayVerifyResultRequest.getVerifyResult();

        // 从nonce中提取防篡改数据
        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if (!originStateData.containsKey("checkUserInfo")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        
        // userId is read only from the verified state, never from the request.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        stateData.put("verifyResult", verifyResult);
        // The fixed literal written here is the one checkAlipay compares against for success;
        // verifyResult is stored as received and not examined in this method.
        String resultStatus = "9000";
        stateData.put("resultStatus", resultStatus);
        // renewData updates the state behind the nonce that arrived; its return value is not used
        // here, and checkAlipay reads resultStatus from the state of the nonce it is given.
        NonceUtil.renewData(nonce, stateData);
    }

	// Step 2.1.0: only when the Alipay switch is on, builds the deep link that opens Alipay and
	// leads back to alipayVerifyResult with a fresh nonce; otherwise it throws the disabled error.
	// The state gains certifyId and the callback URL.
	@ApiOperation(
			value="激活帐号 - 2.1.0 支付宝验证启用", 
			notes="激活帐号 - 2.1.0 支付宝验证启用", 
			nickname="personal-security-center-app-active-user-openAlipayCertify")
	@RequestMapping(method = RequestMethod.POST, path = "/openAlipayCertify", 
			consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, 
			produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<ActiveUserOpenAlipayCertifyResponseData> openAlipayCertify(
			@RequestBody ActiveUserOpenAlipayCertifyRequest activeUserOpenAlipayCertifyRequest) {
		
		String nonce = activeUserOpenAlipayCertifyRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// Any nonce issued after a successful checkUserInfo passes, since later steps keep that
		// flag in the state they carry forward.
		if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		
		int step = 2;
		Map<String, Object> stateData = originStateData;

		String certifyUrl = null;
		
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		boolean alipayEnabled = activationModeConfig.getAlipayEnabled();
		
		// The nonce is generated before the switch is tested because the callback URL must embed
		// it; the state is then extended and stored again with renewData, whose result becomes the
		// nonce returned to the client.
		String newNonce = NonceUtil.generate(stateData);
		
		if (alipayEnabled) {
			// certifyId is a fixed literal kept in the state; checkAlipay reads it back on
			// success.
			String certifyId = "1";

			// The callback address is serverPrefix plus the callback path, with the new nonce as
			// its query parameter.
			String url = serverPrefix + "/api/v1/open/activeUser/alipayVerifyResult?nonce=" + newNonce;
			stateData.put("certifyId", certifyId);
			stateData.put("url", url);
			try {
				// The callback URL is percent-encoded so that it travels as one value of the outer
				// link's url parameter. UTF-8 is a charset every Java platform must support, so
				// the catch branch, which would leave certifyUrl null, is not expected to run.
				certifyUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			newNonce = NonceUtil.renewData(newNonce, stateData);
		} else {
			throw new DefaultErrorException(500, "exception.active.user.alipay.certify.disabled");
		}
		
		ActiveUserOpenAlipayCertifyResponseData data = new ActiveUserOpenAlipayCertifyResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("支付宝验证已启用");
		// enabled is true whenever this point is reached, since the disabled case threw.
		data.setEnabled(alipayEnabled);
		data.setCertifyUrl(certifyUrl);
		
		DefaultApiResponse<ActiveUserOpenAlipayCertifyResponseData> response = new DefaultApiResponse<>(0, "支付宝验证已启用", data);
		return response;
	}

	// Step 2.1.1, polled by the app after the Alipay round trip. Three outcomes: no resultStatus
	// yet means waiting, answered with code 1 and the counter untouched; the success literal moves
	// to step 3 with checkCertify; any other status counts a failure and stays at step 2. Three
	// recorded failures make the call throw.
	@ApiOperation(
			value="激活帐号 - 2.1.1 支付宝验证", 
			notes="激活帐号 - 2.1.1 支付宝验证", 
			nickname="personal-security-center-app-active-user-checkAlipay")
	@RequestMapping(method = RequestMethod.POST, path = "/checkAlipay", 
			consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, 
			produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<ActiveUserCheckAlipayResponseData> checkAlipay(
			@RequestBody ActiveUserCheckAlipayRequest activeUserCheckAlipayRequest) {
		
		String nonce = activeUserCheckAlipayRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		
		// This counter belongs to the Alipay check alone; checkUserInfo's errorTimes and the other
		// methods' counters are separate keys.
		int errorTimesCheckAlipay = originStateData.containsKey("errorTimesCheckAlipay") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckAlipay"))) : 0;
		if (errorTimesCheckAlipay >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.checkAlipay.error");
		}

		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		int step = 3;
		Map<String, Object> stateData = originStateData;
		
		ActiveUserCheckAlipayResponseData data = new ActiveUserCheckAlipayResponseData();
		
		if (originStateData.containsKey("resultStatus")) {
			String resultStatus = String.valueOf(originStateData.get("resultStatus"));
			if ("9000".equals(resultStatus)) {
				
				String certifyId = String.valueOf(originStateData.get("certifyId"));
				
				// Success sets checkCertify and checkAlipay and clears the other method flags. The
				// activation steps branch on checkPreMobileVerify, checkFaceVerify,
				// checkPreEmailAddressVerify and checkIdentityPic; checkAlipay is not among them.
				stateData.put("step", step);
				stateData.put("checkCertify", true);
				stateData.put("checkAlipay", true);
				stateData.put("checkIdentityPic", false);
				stateData.put("checkFaceVerify", false);
				stateData.put("checkPreMobileVerify", false);
				stateData.put("checkPreEmailAddressVerify", false);
				
				String newNonce = NonceUtil.generate(stateData);
				
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证成功");
				
				DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
				return response;
			} else {
				// A status other than the success literal counts against the three attempts and
				// clears checkCertify.
				step = 2;
				
				stateData.put("step", step);
				stateData.put("checkCertify", false);
				stateData.put("checkAlipay", false);
				stateData.put("errorTimesCheckAlipay", (errorTimesCheckAlipay+1));

				String newNonce = NonceUtil.generate(stateData);
				
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证失败，异常");
				
				DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(1, "验证失败，异常", data);
				return response;
			}
		} else {
			// No callback has arrived yet; renewData is applied to the incoming nonce instead of
			// generating a new one, and no counter changes, so polling costs no attempt.
			step = 2;
			
			stateData.put("step", step);
			stateData.put("checkCertify", false);
			stateData.put("checkAlipay", false);

			String newNonce = NonceUtil.renewData(nonce, stateData);
			
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("等待用户进行身份验证");
			data.setUserId(userId);

			DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(1, "等待用户进行身份验证", data);
			return response;
		}

	}
	
	// Streams a stored identity photo into the HTTP response through FileService under the
	// identity-pic file type. Optional w and h parameters are parsed as integers, and 0 is passed
	// for an absent one. An empty URL writes nothing; a non-numeric size throws
	// NumberFormatException, which the IOException handler does not catch.
	@ApiOperation(
			value="激活帐号 - 2.2.0 显示证照", 
			notes="激活帐号 - 2.2.0 显示证照", 
			nickname="personal-security-center-app-active-user-showIdentityPic")
	@RequestMapping(method = RequestMethod.GET, path = "/showIdentityPic")
	public void showIdentityPic(
			@RequestParam("identityPicUrl") String identityPicUrl, 
			HttpServletRequest request, HttpServletResponse response) {
		
		try {
			String fileType = "identity-pic";

			String w = request.getParameter("w");
			String h = request.getParameter("h");

			if (identityPicUrl == null || identityPicUrl.isEmpty()) {
				return;
			}
			
			int width = 0;
			int height = 0;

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
	
	// Tests an upload twice, first its file name against extensions and then its content against
	// specifiedTypes, each failure throwing; only then is it stored, and the returned URL is what
	// checkIdentityPic later receives.
	@ApiOperation(
			value="激活帐号 - 2.2.0 上传证照", 
			notes="激活帐号 - 2.2.0 上传证照", 
			nickname="personal-security-center-app-active-user-uploadIdentityPic")
	@RequestMapping(method = RequestMethod.POST, path = "/uploadIdentityPic", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> uploadIdentityPic(@RequestPart("file") MultipartFile file) {
		
		try {
			boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
			if (!isFileExtension) {
				throw new DefaultErrorException(500, "exception.file.upload.extension.error");
			}
			// getInputStream is read for type detection; an IOException here is only printed and
			// the upload continues.
			boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
			if (!isFileType) {
				throw new DefaultErrorException(500, "exception.file.upload.type.error");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// When FileService.upload throws, the error is printed and the empty string is returned as
		// the URL inside a normal response.
		String identityPicUrl = "";
		try {
			String fileType = "identity-pic";
			identityPicUrl = fileService.upload(fileType, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ActiveUserCheckIdentityPicUploadResponseData data = new ActiveUserCheckIdentityPicUploadResponseData();
		data.setIdentityPicUrl(identityPicUrl);
		
		// The single-argument constructor leaves code and message to DefaultApiResponse.
		DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}
	
	// Step 2.2.1 records the identity photos without judging them: the type and the first picture
	// are required, pictures two to five are optional. The photo record is filled from the
	// request, the user and the account named in the state, stored whole in the nonce, and written
	// to IdentityPicService only when activation succeeds in a later step.
	@ApiOperation(
			value="激活帐号 - 2.2.1 提交证照", 
			notes="激活帐号 - 2.2.1 提交证照", 
			nickname="personal-security-center-app-active-user-checkIdentityPic")
	@RequestMapping(method = RequestMethod.POST, path = "/checkIdentityPic", 
			consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, 
			produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> checkIdentityPic(
			@RequestBody ActiveUserCheckIdentityPicRequest activeUserCheckIdentityPicRequest) {
		
		String nonce = activeUserCheckIdentityPicRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		String identityPicType = activeUserCheckIdentityPicRequest.getIdentityPicType();
		if (identityPicType == null || identityPicType.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		String identityPic1 = activeUserCheckIdentityPicRequest.getIdentityPic1();
		if (identityPic1 == null || identityPic1.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}

		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		int step = 3;
		Map<String, Object> stateData = originStateData;
		
		ActiveUserCheckIdentityPicResponseData data = new ActiveUserCheckIdentityPicResponseData();

		String accountId = String.valueOf(originStateData.get("accountId"));
		// accountId is the account chosen in checkUserInfo; its name becomes addAccount on the
		// photo record.
		Account account = accountService.getAccount(accountId);
		
		IdentityPic identityPic = new IdentityPic();

		identityPic.setAccountId(accountId);
		identityPic.setIdentityPicType(activeUserCheckIdentityPicRequest.getIdentityPicType());
		identityPic.setIdentityPic1(activeUserCheckIdentityPicRequest.getIdentityPic1());
		identityPic.setIdentityPic2(activeUserCheckIdentityPicRequest.getIdentityPic2());
		identityPic.setIdentityPic3(activeUserCheckIdentityPicRequest.getIdentityPic3());
		identityPic.setIdentityPic4(activeUserCheckIdentityPicRequest.getIdentityPic4());
		identityPic.setIdentityPic5(activeUserCheckIdentityPicRequest.getIdentityPic5());
		
		// Name and certificate number come from the stored user, not from the request.
		identityPic.setName(user.getName());
		identityPic.setIdentityNo(user.getCertificateNumber());
		identityPic.setAddAccount(account.getAccountName());
		
		// Flags for the photo method: checkCertify and checkIdentityPic true, every other method
		// flag false. The activation steps treat this combination as the path awaiting approval,
		// activating with the tenth argument false.
		stateData.put("step", step);
		stateData.put("checkCertify", true);
		stateData.put("checkAlipay", false);
		stateData.put("checkIdentityPic", true);
		stateData.put("checkFaceVerify", false);
		stateData.put("checkPreMobileVerify", false);
		stateData.put("checkPreEmailAddressVerify", false);
			
		// The IdentityPic object itself goes into the state; the activation steps turn it back
		// into an IdentityPic with a fastjson round trip, so its fields must survive JSON
		// conversion.
		stateData.put("identityPic", identityPic);
		
		String newNonce = NonceUtil.generate(stateData);
		
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("提交成功");
		data.setUserId(userId);

		DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> response = new DefaultApiResponse<>(0, "提交成功", data);
		return response;
	}

  // Step 2.3.0 only reports whether face verification is on; it issues a new nonce over the
  // unchanged state and throws the disabled error when it is off.
  @ApiOperation(value = "激活帐号 - 2.3.0 人脸验证启用", notes = "激活帐号 - 2.3.0 人脸验证启用", nickname="personal-security-center-app-active-user-openFaceVerify")
    @RequestMapping(method = RequestMethod.POST, path = "/openFaceVerify", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<ActiveUserOpenFaceVerifyResponseData> openFaceVerify(
          @RequestBody ActiveUserOpenFaceVerifyRequest activeUserOpenFaceVerifyRequest
  ) {
    String nonce = activeUserOpenFaceVerifyRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }
    int step = 2;
    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    }
    if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
      throw new DefaultErrorException(500, "exception.active.user.step.error");
    }
    Map<String, Object> stateData = originStateData;
    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
    boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();
    String newNonce = NonceUtil.generate(stateData);
    if(faceVerifyEnabled) {
      ActiveUserOpenFaceVerifyResponseData data = new ActiveUserOpenFaceVerifyResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("人脸验证已启用");
      data.setEnabled(faceVerifyEnabled);
      DefaultApiResponse<ActiveUserOpenFaceVerifyResponseData> response = new DefaultApiResponse<>(
              0,
              "人脸验证已启用",
              data
      );
      return response;
    } else {
      throw new DefaultErrorException(500, "exception.active.user.face.verify.disabled");
    }
  }

  // Step 2.3.1 receives the nonce and a photo as multipart parts, saves the photo under tmpDir and
  // passes it with the account name to AIfaceApiUtils.faceverify, whose boolean decides the
  // outcome. Success moves to step 3 with checkCertify and checkFaceVerify; failure counts one of
  // three attempts under errorTimesCheckFaceVerify and returns to step 2.
  @ApiOperation(value = "激活帐号 - 2.3.1 人脸验证", notes = "激活帐号 - 2.3.1 人脸验证", nickname="personal-security-center-app-active-user-checkFaceVerify")
  @RequestMapping(method = RequestMethod.POST, path = "/checkFaceVerify", produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
  public DefaultApiResponse<ActiveUserCheckFaceVerifyResponseData> checkFaceVerify(
          @RequestPart("nonce") String nonce,
          @RequestPart("photoFile") MultipartFile photoFile
  ) {
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    }
    //是否完成第一步
    if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
      throw new DefaultErrorException(500, "exception.active.user.step.error");
    }
    // The counter is parsed from the state, absent meaning 0, and copied into a final local before
    // the limit test.
    int tempErrorTimes = 0;
    if(originStateData.containsKey("errorTimesCheckFaceVerify")) {
      tempErrorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckFaceVerify"))).intValue();
    }
    final int errorTimes = tempErrorTimes;
    if(errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.active.user.checkFaceVerify.error");
    }

    int step = 3;
    String accountId = String.valueOf(originStateData.get("accountId"));
    // The account from checkUserInfo supplies the outid sent to the face service; an account that
    // no longer exists throws.
    Account account = accountService.getAccount(accountId);
    if (account == null) {
      throw new DefaultErrorException(500, "exception.account.not.exist");
    }
    Map<String, Object> stateData = originStateData;
    // step is written before the switch is tested, but with the switch off the method throws and
    // the map is never turned into a nonce.
    stateData.put("step", step);
    ActiveUserCheckFaceVerifyResponseData data = new ActiveUserCheckFaceVerifyResponseData();
    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
    boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();
    if(faceVerifyEnabled){
      String outid = account.getAccountName();
      // keep only the last path element so the upload stays inside tmpDir
      String filename = new File(String.valueOf(photoFile.getOriginalFilename())).getName();
      // The saved file keeps the uploaded name, so two uploads with the same name write to the
      // same path in tmpDir.
      File f = new File(tmpDir + filename);
      // Transfer failures are printed only; faceverify still runs on whatever file exists at that
      // path.
      try {
        photoFile.transferTo(f);
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      boolean verify = AIfaceApiUtils.faceverify(f, outid);
      // A positive answer sets checkCertify and checkFaceVerify and clears the other method flags,
      // the combination the activation steps read as a completed face check.
      if (verify==true) {
          stateData.put("step", step);
          stateData.put("checkCertify",true);
          stateData.put("checkAlipay",false);
          stateData.put("checkIdentityPic",false);
          stateData.put("checkFaceVerify",true);
          stateData.put("checkPreMobileVerify", false);
          stateData.put("checkPreEmailAddressVerify", false);
          
          String newNonce = NonceUtil.generate(stateData);
          data.setNonce(newNonce);
          data.setStep(step);
          data.setMessage("验证成功");
          DefaultApiResponse<ActiveUserCheckFaceVerifyResponseData> response = new DefaultApiResponse<>(
                  0,
                  "验证成功",
                  data
          );
          return response;
      } else {
          // A negative answer clears checkCertify and checkFaceVerify and raises the counter;
          // example: the third failure stores 3, and the next call throws before the photo is
          // saved.
          step = 2;
          stateData.put("step", step);
          stateData.put("checkCertify",false);
          stateData.put("checkFaceVerify", false);
          stateData.put("errorTimesCheckFaceVerify", errorTimes + 1);
          String newNonce = NonceUtil.generate(stateData);
          data.setNonce(newNonce);
          data.setStep(step);
          data.setMessage("验证失败，异常");
          DefaultApiResponse<ActiveUserCheckFaceVerifyResponseData> response = new DefaultApiResponse<>(
                  1,
                  "验证失败，异常",
                  data
          );
          return response;
      }
    }else{
      throw new DefaultErrorException(500, "exception.active.user.face.verify.disabled");
    }

  }

  // Step 2.4.0 checks the user's reserved phone. Once the user is found and the switch is on, it
  // answers rather than throwing, using code 1 and enabled false when the phone is absent or not
  // eleven digits, and records preMobile and the effective flag in the state; the masked phone is
  // returned only when usable. With the switch off it throws.
  @ApiOperation(value = "激活帐号 - 2.4.0 预留手机验证启用", notes = "激活帐号 - 2.4.0 预留手机验证启用", nickname="personal-security-center-app-active-user-openPreMobileVerify")
  @RequestMapping(method = RequestMethod.POST, path = "/openPreMobileVerify", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
  public DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> openMobileVerify(
          @RequestBody ActiveUserOpenPreMobileVerifyRequest activeUserOpenPreMobileVerifyRequest
  ) {
    String nonce = activeUserOpenPreMobileVerifyRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }
    int step = 2;
    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    }
    if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
      throw new DefaultErrorException(500, "exception.active.user.step.error");
    }
    String userId = String.valueOf(originStateData.get("userId"));
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }
    Map<String, Object> stateData = originStateData;
    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
    boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
    int responseCode = 0;
    String message = null;
    if(preMobileVerifyEnabled) {
      message = "预留手机验证已启用";
      // Both tests run in order, so the later message wins. Example: an empty phone sets the
      // not-found message, then isMobile fails too and the invalid message replaces it; a null
      // phone reaches isMobile, whose NullPointerException is caught and read as false.
      if(user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
        responseCode = 1;
        message = "预留手机不存在";
        preMobileVerifyEnabled = false;
      }
      if(!isMobile(user.getPhoneNumber())) {
        responseCode = 1;
        message = "预留手机号码无效";
        preMobileVerifyEnabled = false;
      }
      stateData.put("preMobileVerifyEnabled", preMobileVerifyEnabled);
      // preMobile is stored even when unusable; checkCodeByPreMobile and
      // useAsSecureMobileByPreMobile read it back, and sendCodeByPreMobile overwrites it.
      stateData.put("preMobile", user.getPhoneNumber());
      String newNonce = NonceUtil.generate(stateData);
      ActiveUserOpenPreMobileVerifyResponseData data = new ActiveUserOpenPreMobileVerifyResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage(message);
      data.setEnabled(preMobileVerifyEnabled);
      if (preMobileVerifyEnabled) {
        data.setPreMobile(encodeMobile(user.getPhoneNumber()));
      }
      data.setUserId(userId);
      DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> response = new DefaultApiResponse<>(
              responseCode,
              message,
              data
      );
      return response;
    } else {
      throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
    }
  }

  // Pattern.matches must match the whole input, so the trailing $ adds nothing and the rule is
  // exactly eleven digits 0-9: 12345678901 passes, while +8612345678901 and a ten-digit number
  // fail. A null input makes Pattern.matches throw, and the catch turns that into false.
  private boolean isMobile(String mobile) {
    try {
      return Pattern.matches("\\d{11}$", mobile);
    } catch (Exception e) {
      return false;
    }
  }

  private boolean isEmailAddress(String emailAddress) {
    try {
      return Pattern.matches("\\w+\\.?\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?", emailAddress);
    } catch (Exception e) {
      return false;
    }
  }

  // Keeps the first three and last four digits of each run of eleven digits: 12345678901 becomes
  // 123****8901. A string without such a run comes back unchanged, and a blank one gives null.
  private String encodeMobile(String mobile) {
    if(StringUtils.isNotBlank(mobile)) {
      return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    } else {
      return null;
    }
  }

  private String encodeEmailAddress(String emailAddress) {
    if(StringUtils.isNotBlank(emailAddress)) {
      return emailAddress.replaceAll("(.{1}).*(.{1}@.+)", "$1****$2");
    } else {
      return null;
    }
  }

    // Step 2.4.1 sends a code from CodeUtil.generate(4) by SMS to the user's reserved phone. It
    // shares errorTimesByPreMobile with checkCodeByPreMobile, refuses a resend within 60 seconds
    // of the last one, and on sending stores the code, the phone and the send time in the state
    // and resets the counter, which gives three fresh attempts.
    @ApiOperation(value = "激活帐号 - 2.4.1 发送验证码（预留手机）", notes = "激活帐号 - 2.4.1 发送验证码（预留手机）", nickname = "personal-security-center-app-active-user-sendCodeByPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/sendCodeByPreMobile" }, consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> sendCodeByPreMobile(@RequestBody ActiveUserSendCodeByPreMobileRequest activeUserSendCodeByPreMobileRequest) {

        String nonce = activeUserSendCodeByPreMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        boolean verifyResult = NonceUtil.verify(nonce, originStateData);
        if (!verifyResult) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        // Because the check step raises this same counter, three wrong codes also block resending
        // until a new flow starts.
        int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        int step = 2; // second step

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String,Object> stateData = originStateData;
        // step 2 is written before the throttle test, so even a throttled answer reports step 2.
        stateData.put("step", step);

        // Resend throttle; -1 means no code was sent yet. Example: a code stored at time t and a
        // request at t plus 45 seconds give 45,000 ms, under 60,000, so the answer is code 1 with
        // a new nonce and nothing is sent; Math.abs makes a stored time in the future block as
        // well.
        long now = System.currentTimeMillis();
        long codeByPreMobileCreatedAt = -1;
        if (originStateData.containsKey("codeByPreMobileCreatedAt")) {
            codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
        }
        if (codeByPreMobileCreatedAt > 0 && Math.abs(now - codeByPreMobileCreatedAt)  < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        if (preMobileVerifyEnabled) {
            // Tested only after the throttle and the switch; absent or malformed reserved phones
            // throw here instead of answering with code 1 as openMobileVerify does.
            if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
                throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
            }

            if (!isMobile(user.getPhoneNumber())) {
                throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
            }

            String mobile = user.getPhoneNumber();

            // checkCodeByPreMobile compares this code against the submitted one ignoring case.
            String codeByPreMobile = CodeUtil.generate(4);
            Map<String,String> smsTplParams = new HashMap<String,String>();
            smsTplParams.put("prefix", smsPrefix);
            smsTplParams.put("name", user.getName());
            smsTplParams.put("operation", "验证身份");
            smsTplParams.put("code", codeByPreMobile); 
            // replaceParams receives the template type, the template key, the configured text and
            // the parameters.
            String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeActiveUserSendCodeByPreMobile, smsTemplateActiveUserSendCodeByPreMobile, smsTplParams);

            // The message goes out before the state is updated; if sending throws, the method
            // fails and the previous nonce, with its earlier send time, remains the client's
            // latest.
            CommunicateUtil.sendContentByMobile("验证预留手机", contentMobile, mobile);

            stateData.put("sendCodeByPreMobile", true);
            stateData.put("preMobile", mobile);
            // The plain code is kept in the nonce state; the check step reads it from there rather
            // than from any server store.
            stateData.put("codeByPreMobile", codeByPreMobile);
            // The timestamp is taken after sending, so both the 60-second throttle and the
            // five-minute validity in checkCodeByPreMobile count from the moment the send call
            // returned.
            stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
            stateData.put("errorTimesByPreMobile", 0);
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送成功");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
        }
    }

    // Step 2.4.2 reports whether the reserved phone is already someone's secure phone, asked only
    // when the binding config enables the test; otherwise it answers false. Absent or malformed
    // phones throw. The state changes only in its step number.
    @ApiOperation(value = "激活帐号 - 2.4.2 判断手机是否已被使用（预留手机）", notes = "激活帐号 - 2.4.2 判断手机是否已被使用（预留手机）", nickname = "personal-security-center-app-active-user-existsPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/existsPreMobile" }, consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserExistsPreMobileResponseData> existsPreMobile(@RequestBody ActiveUserExistsPreMobileRequest activeUserExistsPreMobileRequest) {

        String nonce = activeUserExistsPreMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        boolean verifyResult = NonceUtil.verify(nonce, originStateData);
        if (!verifyResult) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int step = 2; // second step

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String,Object> stateData = originStateData;
        stateData.put("step", step);

        if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
        }

        if (!isMobile(user.getPhoneNumber())) {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
        }

        String mobile = user.getPhoneNumber();

        boolean exists = false;
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }

        // An empty message signals that the phone is free.
        String message = exists ? "手机已被他人绑定为安全手机" : "";

        String newNonce = NonceUtil.generate(stateData);
        ActiveUserExistsPreMobileResponseData data = new ActiveUserExistsPreMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setExists(exists);
        data.setMessage(message);
        data.setUserId(userId);
        DefaultApiResponse<ActiveUserExistsPreMobileResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    // Step 2.4.2 checks the reserved-phone code. A wrong or expired code raises
    // errorTimesByPreMobile and returns to step 2; a correct code within five minutes passes the
    // method and, when the user asked for it and the phone is free, also takes it as the secure
    // phone and jumps to step 4.
    @ApiOperation(value = "激活帐号 - 2.4.2 验证验证码（预留手机）", notes = "激活帐号 - 2.4.2 验证验证码（预留手机）", nickname = "personal-security-center-app-active-user-checkCodeByPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/checkCodeByPreMobile" }, consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> checkCodeByPreMobile(@RequestBody ActiveUserCheckCodeByPreMobileRequest activeUserCheckCodeByPreMobileRequest) {

        String nonce = activeUserCheckCodeByPreMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String code = activeUserCheckCodeByPreMobileRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        boolean verifyResult = NonceUtil.verify(nonce, originStateData);
        if (!verifyResult) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }
        // May be null; the later test uses Boolean.TRUE.equals, so null reads as no.
        Boolean useAsSecureMobile = activeUserCheckCodeByPreMobileRequest.getUseAsSecureMobile();

        int step = 3; // third step

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String,Object> stateData = originStateData;
        // step 3 is written here and overwritten in each branch below.
        stateData.put("step", step);

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        if (preMobileVerifyEnabled) {

            int responseCode = 0;
            String message = null;
            ActiveUserCheckCodeByPreMobileResponseData data = new ActiveUserCheckCodeByPreMobileResponseData();

            String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
            // Case-insensitive comparison with the code stored at sending.
            if (!code.equalsIgnoreCase(originCodeByPreMobile)) {

                step = 2;
                stateData.put("step", step);
                stateData.put("checkPreMobileVerify", false);

                errorTimes++;
                stateData.put("errorTimesByPreMobile", errorTimes);

                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                // Remaining attempts are 3 minus the new count: the first miss says two are left,
                // the second one, and the third switches to the too-many message; the next call
                // then throws before any comparison.
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";

            } else {
                // Five minutes, 5 * 60 * 1000 = 300,000 ms, measured from the stored send time; a
                // correct but expired code also costs an attempt.
                long codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
                if (System.currentTimeMillis() - codeByPreMobileCreatedAt > 5 * 60 * 1000) {

                    step = 2;
                    stateData.put("step", step);
                    stateData.put("checkPreMobileVerify", false);

                    errorTimes++;
                    stateData.put("errorTimesByPreMobile", errorTimes);

                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                    data.setUserId(userId);

                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";

                } else {

                    // The phone under test is the one stored in the state, not one supplied by the
                    // client.
                    String preMobile = String.valueOf(originStateData.get("preMobile"));

                    boolean canUseAsSecureMobile = false;
                    SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                    boolean exists = false;
                    // With the binding test disabled, exists stays false and the phone counts as
                    // free.
                    if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                        exists = safetyService.existsMobile(userId, preMobile);
                    }
                    if (!exists) {
                        canUseAsSecureMobile = true;
                    }

                    if (Boolean.TRUE.equals(useAsSecureMobile) && canUseAsSecureMobile) {

                        // Accepting the phone as secure writes mobile, checkCode true and
                        // errorTimesByCode 0, the same keys checkCode sets on success, so the
                        // client can go directly to activeUser.
                        step = 4;
                        stateData.put("step", step);
                        stateData.put("checkCertify", true);
                        stateData.put("checkAlipay", false);
                        stateData.put("checkIdentityPic", false);
                        stateData.put("checkFaceVerify", false);
                        stateData.put("checkPreMobileVerify", true);
                        stateData.put("checkPreEmailAddressVerify", false);
                        stateData.put("mobile", preMobile);
                        stateData.put("checkCode", true);
                        stateData.put("errorTimesByCode", 0);
        
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("验证成功");
                        data.setUserId(userId);
                        data.setCanUseAsSecureMobile(canUseAsSecureMobile);

                        responseCode = 0;
                        message = "验证成功";

                    } else {

                        // Without that choice, or with a taken phone, the method still passes at
                        // step 3; a secure contact must then be chosen through the step-3
                        // endpoints or useAsSecureMobileByPreMobile.
                        step = 3;
                        stateData.put("step", step);
                        stateData.put("checkCertify", true);
                        stateData.put("checkAlipay", false);
                        stateData.put("checkIdentityPic", false);
                        stateData.put("checkFaceVerify", false);
                        stateData.put("checkPreMobileVerify", true);
                        stateData.put("checkPreEmailAddressVerify", false);

                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("验证成功");
                        data.setUserId(userId);
                        data.setCanUseAsSecureMobile(canUseAsSecureMobile);

                        responseCode = 0;
                        message = "验证成功";

                    }

                }
            }

            // Failure and success both answer through one response built from responseCode and
            // message.
            DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
            return response;
        } else {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
        }
    }

    /**
     * 是否作为安全手机（预留手机）
     */
    @ApiOperation(value = "激活帐号 - 2.4.3 是否作为安全手机（预留手机）", notes = "激活帐号 - 2.4.3 是否作为安全手机（预留手机）", nickname = "personal-security-center-app-active-user-useAsSecureMobileByPreMobile")
    @RequestMapping(value = "/useAsSecureMobileByPreMobile", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> useAsSecureMobileByPreMobile(@RequestBody ActiveUserUseAsSecureMobileByPreMobileRequest activeUserUseAsSecureMobileByPreMobileRequest) {
        // Step 2.4.3 lets the user decide after a passed reserved-phone check whether that phone
        // becomes the secure phone. It requires checkPreMobileVerify true and a non-null choice;
        // accepting a free phone moves to step 4 with checkCode set, otherwise the flow stays at
        // step 3 with checkCode false.
        String nonce = activeUserUseAsSecureMobileByPreMobileRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Boolean useAsSecureMobile = activeUserUseAsSecureMobileByPreMobileRequest.getUseAsSecureMobile();
        if (useAsSecureMobile == null) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Only the reserved-phone flag is required here; checkPreMobileVerify is set true by
        // checkCodeByPreMobile on success, or by checkUserInfo when it skips identity checks.
        if (!originStateData.containsKey("checkPreMobileVerify")) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        boolean stepCheckTemp = Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify")));
        if (!stepCheckTemp) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        int step = 3;

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        if (preMobileVerifyEnabled) {
            int responseCode = 0;
            String message = null;
            String newNonce;
            ActiveUserUseAsSecureMobileByPreMobileResponseData data = new ActiveUserUseAsSecureMobileByPreMobileResponseData();

            String preMobile = String.valueOf(originStateData.get("preMobile"));
            boolean canUseAsSecureMobile = false;


            {
                // Availability is tested again at this call rather than taken from the earlier
                // answer.
                SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                boolean existsMobile = false;
                if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                    existsMobile = safetyService.existsMobile(userId, preMobile);
                }
                if (!existsMobile) {
                    canUseAsSecureMobile = true;
                }
            }
            // useAsSecureMobile was tested for null above, so unboxing it here cannot throw.
            if (useAsSecureMobile == true && canUseAsSecureMobile) {
                step = 4;
                stateData.put("step", step);
                stateData.put("mobile", preMobile);
                stateData.put("checkCode", true);
                stateData.put("errorTimesByCode", 0);
                newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("提交成功");
                data.setUserId(userId);

                message = "提交成功";
            } else {
                // Declining, or a taken phone, writes checkCode false, so activeUser will then
                // accept the nonce only through checkSecureQuestion or a later successful
                // checkCode.
                step = 3;
                stateData.put("step", step);
                stateData.put("checkCode", false);
                stateData.put("errorTimesByCode", 0);
                newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("提交成功");
                data.setUserId(userId);

                message = "提交成功";
            }

            DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
            return response;
        }
        throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
    }

    /**
     * 启用预留邮箱验证
     */
    @ApiOperation(value = "激活帐号 - 2.5.0 预留邮箱验证启用", notes = "激活帐号 - 2.5.0 预留邮箱验证启用", nickname = "personal-security-center-app-active-user-openPreEmailAddressVerify")
    @RequestMapping(value = "/openPreEmailAddressVerify", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> openPreEmailAddressVerify(@RequestBody ActiveUserOpenPreEmailAddressVerifyRequest activeUserOpenPreEmailAddressVerifyRequest) {
        // Step 2.5.0 mirrors openMobileVerify for the reserved email: with the switch on it
        // answers, using code 1 and enabled false when the email is blank or fails isEmailAddress,
        // stores preEmailAddress and the effective flag, and returns the masked address only when
        // usable; with the switch off it throws.
        String nonce = activeUserOpenPreEmailAddressVerifyRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if (!originStateData.containsKey("checkUserInfo")) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        boolean stepCheckTemp = Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")));
        if (!stepCheckTemp) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        int step = 2;

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();

        int responseCode = 0;
        String message = null;
        String newNonce;
        if (preEmailAddressVerifyEnabled) {
            message = "预留邮箱验证已启用";
            // Both tests run; a blank email also fails isEmailAddress, so the invalid message is
            // the one returned.
            if (StringUtils.isBlank(user.getEmail())) {
                responseCode = 1;
                message = "预留邮箱不存在";
                preEmailAddressVerifyEnabled = false;
            }
            if (!isEmailAddress(user.getEmail())) {
                responseCode = 1;
                message = "预留邮箱无效";
                preEmailAddressVerifyEnabled = false;
            }
            // preEmailAddress is stored even when unusable; the later reserved-email steps read it
            // back.
            stateData.put("preEmailAddressVerifyEnabled", preEmailAddressVerifyEnabled);
            stateData.put("preEmailAddress", user.getEmail());
            newNonce = NonceUtil.generate(stateData);
            ActiveUserOpenPreEmailAddressVerifyResponseData data = new ActiveUserOpenPreEmailAddressVerifyResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);
            data.setEnabled(preEmailAddressVerifyEnabled);
            if (preEmailAddressVerifyEnabled) {
                data.setPreEmailAddress(encodeEmailAddress(user.getEmail()));
            }
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
            return response;
        }
        throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
    }

    /**
     * 发送 验证码（预留邮箱）
     */
    @ApiOperation(value = "激活帐号 - 2.5.1 发送验证码（预留邮箱）", notes = "激活帐号 - 2.5.1 发送验证码（预留邮箱）", nickname = "personal-security-center-app-active-user-sendCodeByPreEmailAddress")
    @RequestMapping(value = "/sendCodeByPreEmailAddress", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> sendCodeByPreEmailAddress(@RequestBody ActiveUserSendCodeByPreEmailAddressRequest activeUserSendCodeByPreEmailAddressRequest) {
        // Step 2.5.1 sends a code from CodeUtil.generate(4) to the reserved email, with the same
        // counter, 60-second throttle and reset-on-send rules as sendCodeByPreMobile, but under
        // the errorTimesByPreEmailAddress and codeByPreEmailAddressCreatedAt keys.
        String nonce = activeUserSendCodeByPreEmailAddressRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int errorTimesByPreEmailAddress = 0;
        if (originStateData.containsKey("errorTimesByPreEmailAddress")) {
            errorTimesByPreEmailAddress = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress")));
        }
        // Three failures recorded by checkCodeByPreEmailAddress block resending as well.
        if (errorTimesByPreEmailAddress >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        int step = 2;

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);


        long now = System.currentTimeMillis();
        long codeByPreEmailAddressCreatedAt = -1;
        if (originStateData.containsKey("codeByPreEmailAddressCreatedAt")) {
            codeByPreEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
        }
        // Example: a send 30 seconds ago gives 30,000 ms, under 60,000, so the answer is code 1
        // and nothing is sent.
        if (codeByPreEmailAddressCreatedAt > 0) {
            if (Math.abs(now - codeByPreEmailAddressCreatedAt) < 60 * 1000) {
                String newNonce = NonceUtil.generate(stateData);
                ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                data.setUserId(userId);

                DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                return response;
            }
        }

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();

        if (preEmailAddressVerifyEnabled) {

            if (StringUtils.isBlank(user.getEmail())) {
                throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.empty");
            }
            if (!isEmailAddress(user.getEmail())) {
                throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.error");
            }

            String emailAddress = user.getEmail();
            String codeByPreEmailAddress = CodeUtil.generate(4);

            {
                // The address used is the stored user email, never a value from the client.
                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "验证身份");
                emailTplParams.put("code", codeByPreEmailAddress);
                String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeActiveUserSendCodeByPreEmailAddress, emailTemplateActiveUserSendCodeByPreEmailAddress, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证预留邮箱", contentEmailAddress, emailAddress);
            }

            // State after sending: the code in plain form, the address it went to, the send time,
            // and a counter reset to 0 that gives three new attempts.
            stateData.put("sendCodeByPreEmailAddress", true);
            stateData.put("preEmailAddress", emailAddress);
            stateData.put("codeByPreEmailAddress", codeByPreEmailAddress);
            stateData.put("codeByPreEmailAddressCreatedAt", System.currentTimeMillis());
            stateData.put("errorTimesByPreEmailAddress", 0);
            String newNonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送成功");
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
            return response;
        }
        throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");

    }

    /**
     * 判断 是否已被使用（预留邮箱）
     */
    @ApiOperation(value = "激活帐号 - 2.5.2 判断邮箱是否已被使用（预留邮箱）", notes = "激活帐号 - 2.5.2 判断邮箱是否已被使用（预留邮箱）", nickname = "personal-security-center-app-active-user-existsPreEmailAddress")
    @RequestMapping(value = "/existsPreEmailAddress", method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> existsPreEmailAddress(@RequestBody ActiveUserExistsPreEmailAddressRequest activeUserExistsPreEmailAddressRequest) {
        // Step 2.5.2 reports whether the reserved email is already someone's secure email, asked
        // only when the binding config enables it. Blank or malformed addresses throw; the state
        // changes only in its step number.
        String nonce = activeUserExistsPreEmailAddressRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int step = 2;

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (null == user) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        if (StringUtils.isBlank(user.getEmail())) {
            throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.empty");
        }

        if (!isEmailAddress(user.getEmail())) {
            throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.error");
        }
        String emailAddress = user.getEmail();

        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        boolean existsEmailAddress = false;
        if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
            existsEmailAddress = safetyService.existsEmailAddress(userId, emailAddress);
        }


        String message = existsEmailAddress ? "邮箱已被他人绑定为安全邮箱" : "";

        String newNonce = NonceUtil.generate(stateData);
        ActiveUserExistsPreEmailAddressResponseData data = new ActiveUserExistsPreEmailAddressResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setExists(existsEmailAddress);
        data.setMessage(message);
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    @ApiOperation(value = "激活帐号 - 2.5.2 验证验证码（预留邮箱）",
        notes = "激活帐号 - 2.5.2 验证验证码（预留邮箱）",
        nickname = "personal-security-center-app-active-user-checkCodeByPreEmailAddress"
    )
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeByPreEmailAddress", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> checkCodeByPreEmailAddress(
            @RequestBody ActiveUserCheckCodeByPreEmailAddressRequest request) {
        // Step 2.5.2 checks the reserved-email code; the final else branches throw the parameter
        // error. A wrong or expired code raises errorTimesByPreEmailAddress and returns to step 2;
        // a correct code passes the method, and with the user's consent and a free address also
        // sets it as secure email and jumps to step 4.
        String nonce = request.getNonce();
        if (nonce != null && !nonce.isEmpty()) {
            String code = request.getCode();
            if (code != null && !code.isEmpty()) {
                Map<String, Object> originStateData = new HashMap<>();
                if (!NonceUtil.verify(nonce, originStateData)) {
                    // nonce错误
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.nonce.error");
                }
                // Shared with sendCodeByPreEmailAddress, which resets it to 0 on each send.
                int errorTimes = originStateData.containsKey("errorTimesByPreEmailAddress") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress"))) : 0;
                if (errorTimes >= 3) {
                    // 验证失败，请重新验证
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.code.error");
                }

                // 参数
                Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();
                // 返回
                int step = 3;

                // 用户ID
                String userId = String.valueOf(originStateData.get("userId"));
                User user = userService.getUser(userId);
                if (user == null) {
                    // 用户不存在
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
                }

                Map<String, Object> stateData = originStateData;
                stateData.put("step", step);

                // 激活模式配置
                ActivationModeConfig activationModeConfig = activationModeConfigService.load();
                Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
                if (preEmailAddressVerifyEnabled) {
                    // 返回码
                    int responseCode = 0;
                    // 消息
                    String message = null;

                    // 返回
                    ActiveUserCheckCodeByPreEmailAddressResponseData data = new ActiveUserCheckCodeByPreEmailAddressResponseData();
                    // 校验验证码
                    String codeByPreEmailAddress = String.valueOf(originStateData.get("codeByPreEmailAddress"));
                    // Compared ignoring case with the code stored at sending.
                    if (!code.equalsIgnoreCase(codeByPreEmailAddress)) {
                        // 验证码错误，跳转回上一步
                        step = 2;

                        stateData.put("step", step);
                        stateData.put("checkPreEmailAddressVerify", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByPreEmailAddress", errorTimes);

                        String newNonce = NonceUtil.generate(stateData);

                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(
                                errorTimes == 3 ?
                                        "验证失败次数过多，请重新验证"
                                        : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"
                        );
                        data.setUserId(userId);

                        // 返回码
                        responseCode = 1;
                        // 消息
                        message = errorTimes == 3 ?
                                "验证失败次数过多，请重新验证"
                                : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
                    } else {
                        // 验证码创建时间
                        long codeByPreEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
                        // Validity here is codeExpireTime * 1000 = 1800 * 1000 = 1,800,000 ms,
                        // thirty minutes, unlike the five minutes of the reserved-phone check.
                        if (System.currentTimeMillis() - codeByPreEmailAddressCreatedAt > (codeExpireTime * 1000)) {
                            // 验证码过期，跳转回上一步
                            step = 2;

                            stateData.put("step", step);
                            stateData.put("checkPreEmailAddressVerify", false);
                            errorTimes += 1;
                            stateData.put("errorTimesByPreEmailAddress", errorTimes);

                            String newNonce = NonceUtil.generate(stateData);

                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage(
                                    errorTimes == 3 ?
                                            "验证失败次数过多，请重新验证"
                                            : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"
                            );
                            data.setUserId(userId);

                            // 返回码
                            responseCode = 1;
                            // 消息
                            message = errorTimes == 3 ?
                                    "验证失败次数过多，请重新验证"
                                    : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                        } else {
                            // The address under test comes from the state, written by
                            // openPreEmailAddressVerify or sendCodeByPreEmailAddress.
                            String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));
                            // 邮箱是否可用作安全邮箱
                            boolean canUseAsSecureEmailAddress = false;

                            // 判定 已激活用户邮箱是否已被使用（安全邮箱）
                            SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                            // 邮箱是否已被使用
                            boolean exists = false;
                            // With the binding test off, exists stays false and the address counts
                            // as free.
                            if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                                exists = safetyService.existsEmailAddress(userId, preEmailAddress);
                            }
                            if (!exists) {
                                // 邮箱可作为安全邮箱
                                canUseAsSecureEmailAddress = true;
                            }

                            if (useAsSecureEmailAddress && canUseAsSecureEmailAddress) {
                                // 设置为安全邮箱
                                // 1. 验证码校验通过
                                // 2. 用户同意作为安全邮箱
                                // 3. 邮箱可作为安全邮箱
                                step = 4;

                                // The step-4 path writes emailAddress, checkCode true and
                                // errorTimesByCode 0, the keys activeUser reads, so no further
                                // code entry for the secure email is needed.
                                stateData.put("step", step);

                                // 已认证
                                stateData.put("checkCertify", true);
                                stateData.put("checkAlipay", false);
                                stateData.put("checkIdentityPic", false);
                                stateData.put("checkFaceVerify", false);
                                stateData.put("checkPreMobileVerify", false);
                                stateData.put("checkPreEmailAddressVerify", true);

                                // 邮箱可作为安全邮箱
                                stateData.put("emailAddress", preEmailAddress);
                                stateData.put("checkCode", true);
                                stateData.put("errorTimesByCode", 0);

                                String newNonce = NonceUtil.generate(stateData);

                                data.setNonce(newNonce);
                                data.setStep(step);
                                data.setMessage("验证成功");
                                data.setUserId(userId);
                                data.setCanUseAsSecureEmailAddress(canUseAsSecureEmailAddress);

                                // 返回码
                                responseCode = 0;
                                // 消息
                                message = "验证成功";
                            } else {
                                // 不设置为安全邮箱 或 不可作为安全邮箱
                                // 1. 用户不同意作为安全邮箱
                                // 2. 邮箱不可作为安全邮箱
                                step = 3;

                                // The step-3 path still records the reserved email as verified but
                                // sets no secure address.
                                stateData.put("step", step);

                                // 已认证
                                stateData.put("checkCertify", true);
                                stateData.put("checkAlipay", false);
                                stateData.put("checkIdentityPic", false);
                                stateData.put("checkFaceVerify", false);
                                stateData.put("checkPreMobileVerify", false);
                                stateData.put("checkPreEmailAddressVerify", true);

                                String newNonce = NonceUtil.generate(stateData);

                                data.setNonce(newNonce);
                                data.setStep(step);
                                data.setMessage("验证成功");
                                data.setUserId(userId);
                                data.setCanUseAsSecureEmailAddress(canUseAsSecureEmailAddress);

                                // 返回码
                                responseCode = 0;
                                // 消息
                                message = "验证成功";
                            }
                        }
                    }
                    DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
                    return response;
                } else {
                    // 预留邮箱验证未启用
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.preEmailAddress.verify.disabled");
                }
            } else {
                // 参数错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
            }
        } else {
            // 参数错误
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
        }
    }

    @ApiOperation(value = "激活帐号 - 2.5.3 是否作为安全邮箱（预留邮箱）",
        notes = "激活帐号 - 2.5.3 是否作为安全手机（预留手机）",
        nickname = "personal-security-center-app-active-user-useAsSecureEmailByPreEmail"
    )
    @RequestMapping(method = RequestMethod.POST, path = "/useAsSecureEmailByPreEmail", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> useAsSecureEmailByPreEmail(
            @RequestBody ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest request) {
        // Step 2.5.3 is the email counterpart of useAsSecureMobileByPreMobile: it requires
        // checkPreEmailAddressVerify and a non-null choice, tests again whether the address is
        // free, and either moves to step 4 with emailAddress and checkCode set or stays at step 3
        // with checkCode false.
        String nonce = request.getNonce();
        if (nonce != null && !nonce.isEmpty()) {
            Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();
            if (useAsSecureEmailAddress == null) {
                // 参数错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
            }

            Map<String, Object> originStateData = new HashMap<>();
            if (!NonceUtil.verify(nonce, originStateData)) {
                // nonce错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.nonce.error");
            }
            // Both the key and a true value are required; an absent key fails the same way as
            // false.
            if (!(originStateData.containsKey("checkPreEmailAddressVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify"))))) {
                // 预留邮箱尚未验证，步骤错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.step.error");
            }

            // 返回
            int step = 3;

            // 用户ID
            String userId = String.valueOf(originStateData.get("userId"));
            User user = userService.getUser(userId);
            if (user == null) {
                // 用户不存在
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
            }

            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);

            // 激活模式配置
            ActivationModeConfig activationModeConfig = activationModeConfigService.load();
            Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
            if (preEmailAddressVerifyEnabled) {
                // 返回码
                int responseCode = 0;
                // 消息
                String message = null;

                // 返回
                ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData data = new ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData();
                String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));
                // 邮箱是否可用作安全邮箱
                boolean canUseAsSecureEmailAddress = false;

                // 判定 已激活用户邮箱是否已被使用（安全邮箱）
                SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                // 邮箱是否已被使用
                boolean exists = false;
                if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                    exists = safetyService.existsEmailAddress(userId, preEmailAddress);
                }
                if (!exists) {
                    // 邮箱可作为安全邮箱
                    canUseAsSecureEmailAddress = true;
                }

                // useAsSecureEmailAddress was tested for null at the top, so unboxing it here
                // cannot throw.
                if (useAsSecureEmailAddress && canUseAsSecureEmailAddress) {
                    // 1. 用户同意作为安全邮箱
                    // 2. 邮箱可作为安全邮箱
                    step = 4;

                    stateData.put("step", step);
                    stateData.put("emailAddress", preEmailAddress);
                    stateData.put("checkCode", true);
                    stateData.put("errorTimesByCode", 0);

                    String newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("提交成功");
                    data.setUserId(userId);

                    // 返回码
                    responseCode = 0;
                    // 消息
                    message = "提交成功";
                } else {
                    // 不设置为安全邮箱 或 不可作为安全邮箱
                    // 1. 用户不同意作为安全邮箱
                    // 2. 邮箱不可作为安全邮箱
                    step = 3;

                    stateData.put("step", step);

                    // checkCode false means activeUser needs checkSecureQuestion or a later
                    // checkCode to accept the nonce.
                    stateData.put("checkCode", false);
                    stateData.put("errorTimesByCode", 0);

                    String newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("提交成功");
                    data.setUserId(userId);

                    // 返回码
                    responseCode = 0;
                    // 消息
                    message = "提交成功";
                }
                DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
                return response;
            } else {
                // 预留邮箱验证未启用
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.preEmailAddress.verify.disabled");
            }
        } else {
            // 参数错误
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
        }
    }

    @ApiOperation(value = "激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）",
        notes = "激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）",
        nickname = "personal-security-center-app-active-user-existsMobile"
    )
    @RequestMapping(method = RequestMethod.POST, path = "/existsMobile", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserExistsMobileResponseData> existsMobile(@RequestBody ActiveUserExistsMobileRequest activeUserExistsMobileRequest) {
        // Step 3.1.0 tests a phone number supplied by the client, not the reserved one, against
        // existing secure phones when the binding config enables that test, and answers with the
        // result and a nonce whose state changes only in its step.
        String nonce = activeUserExistsMobileRequest.getNonce();
        if (nonce != null && !nonce.isEmpty()) {
            String mobile = activeUserExistsMobileRequest.getMobile();
            if (mobile != null && !mobile.isEmpty()) {
                Map<String, Object> originStateData = new HashMap<>();
                if (!NonceUtil.verify(nonce, originStateData)) {
                    // nonce错误
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.nonce.error");
                }

                // 返回
                int step = 3;

                // 用户ID
                String userId = String.valueOf(originStateData.get("userId"));
                User user = userService.getUser(userId);
                if (user == null) {
                    // 用户不存在
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
                }

                Map<String, Object> stateData = originStateData;
                stateData.put("step", step);

                // 判定手机是否已被使用（安全手机）
                SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                // false is also the answer whenever the binding test is switched off.
                boolean exists = false;
                if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                    exists = safetyService.existsMobile(userId, mobile);
                }
                String message = exists ? "手机已被他人绑定为安全手机" : "";

                String newNonce = NonceUtil.generate(stateData);

                ActiveUserExistsMobileResponseData data = new ActiveUserExistsMobileResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setExists(exists);
                data.setMessage(message);
                data.setUserId(userId);

                DefaultApiResponse<ActiveUserExistsMobileResponseData> response = new DefaultApiResponse<>(data);
                return response;
            } else {
                // 参数错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
            }
        } else {
            // 参数错误
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
        }
    }

    /**
     * flow 3.1.1 发送验证码（安全手机）
     * 
     * @param activeUserSendCodeByMobileRequest
     */
    @ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全手机）", notes = "激活帐号 - 3.1.1 发送验证码（安全手机）", nickname = "personal-security-center-app-active-user-sendCodeByMobile")
    @RequestMapping(value = "/sendCodeByMobile", method = RequestMethod.POST, consumes = {
            "application/json;charset=UTF-8" }, produces = {
                    "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> sendCodeByMobile(
            @RequestBody ActiveUserSendCodeByMobileRequest activeUserSendCodeByMobileRequest) {
        // Step 3.1.1 sends an activation code from CodeUtil.generate(4) by SMS to a phone the
        // client chooses. It needs checkCertify, refuses after three failures counted in
        // errorTimesByMobile, allows one send per 60 seconds, refuses a phone bound by another
        // user, and stores the code under the shared code keys that checkCode and
        // checkCodeActiveUser read.
        String nonceStr = activeUserSendCodeByMobileRequest.getNonce();
        if (nonceStr == null || nonceStr.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String mobile = activeUserSendCodeByMobileRequest.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonceStr, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        // checkCertify is set by a successful step-2 check, or by checkUserInfo when identity
        // checks are skipped.
        if (!originStateData.containsKey("checkCertify")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        // errorTimesByMobile is the counter checkCodeActiveUser raises, so failures there also
        // stop sending.
        int errorTimesByMobile = originStateData.containsKey("errorTimesByMobile")
                ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByMobile")))
                : 0;
        if (errorTimesByMobile >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }
        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        long currentTime = System.currentTimeMillis();
        // codeCreatedAt is shared with sendCodeByEmailAddress. Example: an email code sent 20
        // seconds ago blocks an SMS now, since 20,000 ms is under 60,000.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // 60 秒内不允许重复发送
        if (codeCreatedAt > 0 && Math.abs(currentTime - codeCreatedAt) < 60000) {
            String nonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(
                    1, "发送失败，发送太频繁了", data);
            return response;
        }
        // A taken phone gives code 1 and a new nonce without sending; nothing else in the state
        // changes.
        boolean exists = false;
        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }
        if (exists) {
            String nonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage("发送失败，您的手机已被其他人绑定！");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(
                    1, "发送失败，您的手机已被其他人绑定！", data);
            return response;
        }
        String codeByMobile = CodeUtil.generate(4);
        Map<String, String> smsTplParams = new HashMap<String, String>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "激活帐号");
        smsTplParams.put("code", codeByMobile);
        String contentMobile = TemplateUtil.replaceParams("sms-template",
                smsTemplateCodeActiveUserSendCodeByMobile, smsTemplateActiveUserSendCodeByMobile,
                smsTplParams);
        CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);
        // sendCodeByMobile true makes the code steps compare the client's phone with the stored
        // mobile. A sendCodeByEmailAddress flag from an earlier send stays in the state, and the
        // code steps test the mobile flag first.
        stateData.put("sendCodeByMobile", true);
        stateData.put("mobile", mobile);
        // The code key is shared with the email path, so the latest send of either kind decides
        // which code is valid.
        stateData.put("code", codeByMobile);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        // The counter is written back unchanged, so sending again does not restore attempts.
        stateData.put("errorTimesByMobile", errorTimesByMobile);
        String nonce = NonceUtil.generate(stateData);
        ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
        data.setNonce(nonce);
        data.setStep(step);
        data.setMessage("发送成功");
        data.setUserId(userId);
        DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(
                0, "发送成功", data);
        return response;
    }

    /**
     * flow 3.1.0 判断邮箱是否已被使用（安全邮箱）
     * 
     * @param activeUserExistsEmailAddressRequest
     */
    @ApiOperation(value = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", notes = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", nickname = "personal-security-center-app-active-user-existsEmailAddress")
    @RequestMapping(value = "/existsEmailAddress", method = RequestMethod.POST, consumes = {
            "application/json;charset=UTF-8" }, produces = {
                    "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserExistsEmailAddressResponseData> existsEmailAddress(
            @RequestBody ActiveUserExistsEmailAddressRequest activeUserExistsEmailAddressRequest) {
        // Step 3.1.0 for email: tests an address supplied by the client against existing secure
        // emails when the binding config enables it, and answers with the result, no message and a
        // nonce whose state changes only in its step.
        String nonceStr = activeUserExistsEmailAddressRequest.getNonce();
        if (nonceStr == null || nonceStr.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String emailAddress = activeUserExistsEmailAddressRequest.getEmailAddress();
        if (emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonceStr, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        boolean exists = false;
        if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
            exists = safetyService.existsEmailAddress(userId, emailAddress);
        }
        String nonce = NonceUtil.generate(stateData);
        ActiveUserExistsEmailAddressResponseData data = new ActiveUserExistsEmailAddressResponseData();
        data.setNonce(nonce);
        data.setStep(step);
        data.setExists(exists);
        data.setUserId(userId);
        DefaultApiResponse<ActiveUserExistsEmailAddressResponseData> response = new DefaultApiResponse<ActiveUserExistsEmailAddressResponseData>(
                data);
        return response;
    }

    /**
     * flow 3.1.1 发送验证码（安全邮箱）
     * 
     * @param activeUserSendCodeByEmailAddressRequest
     */
    @ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", notes = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", nickname = "personal-security-center-app-active-user-sendCodeByEmailAddress")
    @RequestMapping(value = "/sendCodeByEmailAddress", method = RequestMethod.POST, consumes = {
            "application/json;charset=UTF-8" }, produces = {
                    "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> sendCodeByEmailAddress(
            @RequestBody ActiveUserSendCodeByEmailAddressRequest activeUserSendCodeByEmailAddressRequest) {
        // Step 3.1.1 for email: the same rules as sendCodeByMobile, shared codeCreatedAt throttle
        // and shared code key included, but the limit is read from errorTimesByCode, the counter
        // checkCode raises.
        String nonceStr = activeUserSendCodeByEmailAddressRequest.getNonce();
        if (nonceStr == null || nonceStr.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String emailAddress = activeUserSendCodeByEmailAddressRequest.getEmailAddress();
        if (emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonceStr, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        // The same checkCertify requirement as the SMS path.
        if (!originStateData.containsKey("checkCertify")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
        int errorTimesByCode = originStateData.containsKey("errorTimesByCode")
                ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")))
                : 0;
        if (errorTimesByCode >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }
        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        long currentTime = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // 60 秒内不允许重复发送
        if (codeCreatedAt > 0 && Math.abs(currentTime - codeCreatedAt) < 60000) {
            String nonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(
                    1, "发送失败，发送太频繁了", data);
            return response;
        }
        boolean exists = false;
        if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
            exists = safetyService.existsEmailAddress(userId, emailAddress);
        }
        if (exists) {
            String nonce = NonceUtil.generate(stateData);
            ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage("发送失败，您的邮箱已被其他人绑定！");
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(
                    1, "发送失败，您的邮箱已被其他人绑定！",
                    data);
            return response;
        }
        String codeByEmailAddress = CodeUtil.generate(4);
        Map<String, String> emailTplParams = new HashMap<String, String>();
        emailTplParams.put("name", user.getName());
        emailTplParams.put("operation", "激活帐号");
        emailTplParams.put("code", codeByEmailAddress);
        String contentEmailAddress = TemplateUtil.replaceParams("email-template",
                emailTemplateCodeActiveUserSendCodeByEmailAddress, emailTemplateActiveUserSendCodeByEmailAddress,
                emailTplParams);
        CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);
        stateData.put("sendCodeByEmailAddress", true);
        stateData.put("emailAddress", emailAddress);
        stateData.put("code", codeByEmailAddress);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        // errorTimesByCode is written back unchanged; only checkCode's success or the step-4 paths
        // of the reserved checks reset it to 0.
        stateData.put("errorTimesByCode", errorTimesByCode);
        String nonce = NonceUtil.generate(stateData);
        ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
        data.setNonce(nonce);
        data.setStep(step);
        data.setMessage("发送成功");
        data.setUserId(userId);
        DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(
                0, "发送成功", data);
        return response;
    }

    @ApiOperation(value = "激活帐号 - 3.2 验证验证码并激活用户（安全手机/安全邮箱 二选一、密码）",
            notes = "激活帐号 - 3.2 验证验证码并激活用户（安全手机/安全邮箱 二选一、密码）",
            nickname = "personal-security-center-app-active-user-checkCodeActiveUser")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/checkCodeActiveUser",
            consumes = "application/json;charset=UTF-8",
            produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData> checkCodeActiveUser(
            @RequestBody ActiveUserCheckCodeActiveUserRequest activeUserCheckCodeActiveUserRequest) {

        // Step 3.2 combines the code check with activation: passwords must be present and equal,
        // the code must match the stored one within five minutes and must have been sent to the
        // mobile or email the client names, and then AccountService activates the chosen accounts.
        // Each failure before activation costs one of three attempts; success answers carry no new
        // nonce.
        String nonce = activeUserCheckCodeActiveUserRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String code = activeUserCheckCodeActiveUserRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String newPassword = activeUserCheckCodeActiveUserRequest.getNewPassword();
        if (newPassword == null || newPassword.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String confirmPassword = activeUserCheckCodeActiveUserRequest.getConfirmPassword();
        if (confirmPassword == null || confirmPassword.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        // Mismatched passwords are a parameter error and are thrown without counting an attempt.
        if (!newPassword.equals(confirmPassword)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> stateData = new HashMap<>();
        boolean passed = NonceUtil.verify(nonce, stateData);
        if (!passed) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int step = 3;
        // The limit is read from errorTimesByMobile; the wrong-code, expired and mobile-mismatch
        // failures raise it, while the email-mismatch failure writes errorTimesByCode.
        int errorTimes = stateData.containsKey("errorTimesByMobile") ? Integer.valueOf(String.valueOf(stateData.get("errorTimesByMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        // Accounts to activate: an empty request list takes every unactivated id from the state; a
        // given list must be a subset of those ids. Example: state a1,a2 with request [a2] passes,
        // while request [a3] throws.
        List<String> accountIds = activeUserCheckCodeActiveUserRequest.getAccountIds();
        String nonActivationAccountIds = String.valueOf(stateData.get("nonActivationAccountIds"));
        if (accountIds == null || accountIds.size() < 1) {
            if (StringUtils.isNotBlank(nonActivationAccountIds)) {
                accountIds = Arrays.asList(nonActivationAccountIds.split(","));
            }
        }
        else if (!Arrays.asList(nonActivationAccountIds.split(",")).containsAll(accountIds)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String userId = String.valueOf(stateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData> response = null;
        ActiveUserCheckCodeActiveUserResponseData data = new ActiveUserCheckCodeActiveUserResponseData();

        // Compared ignoring case with the code of the latest send by mobile or email.
        String originCode = String.valueOf(stateData.get("code"));
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCodeActiveUser", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesByMobile", errorTimes);
            nonce = NonceUtil.generate(stateData);
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);
            response = new DefaultApiResponse<>(
                    1,
                    errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会",
                    data
            );
            return response;
        }
        long originCodeCreatedAt = Long.valueOf(String.valueOf(stateData.get("codeCreatedAt")));
        // (1 * 60 * 5) * 1000L = 300,000 ms, five minutes from codeCreatedAt.
        if (System.currentTimeMillis() - originCodeCreatedAt > (1 * 60 * 5) * 1000L) {
            stateData.put("step", step);
            stateData.put("checkCodeActiveUser", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesByMobile", errorTimes);
            nonce = NonceUtil.generate(stateData);
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);
            response = new DefaultApiResponse<>(
                    1,
                    errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会",
                    data
            );
            return response;
        }

        // The mobile or email named in the request must equal the address the code was sent to.
        String mobile = activeUserCheckCodeActiveUserRequest.getMobile();
        String emailAddress = activeUserCheckCodeActiveUserRequest.getEmailAddress();
        // The question and answer variables stay null in this method and are passed as null to
        // activeAccount and isCompleted, so no secure questions are set on this path.
        String question1 = null;
        String answer1 = null;
        String question2 = null;
        String answer2 = null;

        String originMobile = null;
        String originEmailAddress = null;
        String originQuestion1 = null;
        String originQuestion2 = null;

        // When both send flags are present, the mobile branch is taken.
        boolean sendCodeByMobile = stateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(stateData.get("sendCodeByMobile")));
        boolean sendCodeByEmailAddress = stateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(stateData.get("sendCodeByEmailAddress")));
        boolean verifyMobileOrEmailAddress = false;
        if (sendCodeByMobile) {
            if (mobile == null || mobile.isEmpty()) {
                throw new DefaultErrorException(500, "exception.active.user.parameter.error");
            }
            originMobile = String.valueOf(stateData.get("mobile"));
            if (!mobile.equals(originMobile)) {
                stateData.put("step", step);
                stateData.put("checkCodeActiveUser", false);
                errorTimes = errorTimes + 1;
                stateData.put("errorTimesByMobile", errorTimes);
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);
                response = new DefaultApiResponse<>(
                        1,
                        errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会",
                        data
                );
                return response;
            }
            verifyMobileOrEmailAddress = true;
        }
        else if (sendCodeByEmailAddress) {
            if (emailAddress == null || emailAddress.isEmpty()) {
                throw new DefaultErrorException(500, "exception.active.user.parameter.error");
            }
            originEmailAddress = String.valueOf(stateData.get("emailAddress"));
            if (!emailAddress.equals(originEmailAddress)) {
                stateData.put("step", step);
                stateData.put("checkCodeActiveUser", false);
                errorTimes = errorTimes + 1;
                stateData.put("errorTimesByCode", errorTimes);
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);
                response = new DefaultApiResponse<>(
                        1,
                        errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会",
                        data
                );
                return response;
            }
            verifyMobileOrEmailAddress = true;
        }

        // With neither flag set, nothing below runs and the default response after the try block
        // is returned.
        if (verifyMobileOrEmailAddress) {
            ActivationModeConfig activationModeConfig = activationModeConfigService.load();
            boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
            boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
            boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
            boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();

            // The method flags written by the step-2 checks decide which activation branch runs.
            boolean checkCertify = stateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(stateData.get("checkCertify")));
            boolean checkPreMobileVerify = stateData.containsKey("checkPreMobileVerify") && Boolean.valueOf(String.valueOf(stateData.get("checkPreMobileVerify")));
            boolean checkPreEmailAddressVerify = stateData.containsKey("checkPreEmailAddressVerify") && Boolean.valueOf(String.valueOf(stateData.get("checkPreEmailAddressVerify")));
            boolean checkFaceVerify = stateData.containsKey("checkFaceVerify") && Boolean.valueOf(String.valueOf(stateData.get("checkFaceVerify")));
            boolean checkIdentityPic = stateData.containsKey("checkIdentityPic") && Boolean.valueOf(String.valueOf(stateData.get("checkIdentityPic")));

            boolean success = false;
            try {
                if (checkCertify) {
                    // With any identity method enabled: a passed reserved-phone, face or
                    // reserved-email check activates with the tenth argument true at step 4;
                    // otherwise a recorded photo check activates with false at step 5 and stores
                    // the photo record. When none of these flags is set, success stays false and
                    // the failure answer below is built.
                    if (identityPicEnabled || preMobileVerifyEnabled || faceVerifyEnabled || preEmailAddressVerifyEnabled) {
                        if (checkPreMobileVerify || checkFaceVerify || checkPreEmailAddressVerify) {
                            step = 4;
                            // isCompleted is evaluated as an argument before activeAccount runs,
                            // so an absent user or safety record throws from there first.
                            success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, question1, answer1, question2, answer2, newPassword, true, this.isCompleted(userId, mobile, emailAddress, originQuestion1, originQuestion2));
                            data.setStep(step);
                            data.setMessage("激活成功");
                            data.setUserId(userId);
                            response = new DefaultApiResponse<>(
                                    0,
                                    "激活成功",
                                    data
                            );
                        }
                        else {
                            if (checkIdentityPic) {
                                step = 5;
                                success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, question1, answer1, question2, answer2, newPassword, false, this.isCompleted(userId, mobile, emailAddress, originQuestion1, originQuestion2));
                                if (success) {
                                    // The stored value is written to JSON and parsed back, which
                                    // yields an IdentityPic whatever runtime type the state
                                    // returned it as. The same object is reused for each account,
                                    // with only accountId changing before each create.
                                    IdentityPic identityPic = JSON.parseObject(JSONObject.toJSONString(stateData.get("identityPic")), IdentityPic.class);
                                    for (String accountId : accountIds) {
                                        identityPic.setAccountId(accountId);
                                        identityPicService.create(identityPic);
                                    }
                                }
                                data.setStep(step);
                                data.setMessage("提交成功，等待审核");
                                data.setUserId(userId);
                                response = new DefaultApiResponse<>(
                                        0,
                                        "提交成功，等待审核",
                                        data
                                );
                            }
                        }
                    }
                    else {
                        // No identity method enabled: activation proceeds at step 4 without any
                        // method flag.
                        step = 4;
                        success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, question1, answer1, question2, answer2, newPassword, true, this.isCompleted(userId, mobile, emailAddress, originQuestion1, originQuestion2));
                        data.setStep(step);
                        data.setMessage("激活成功");
                        data.setUserId(userId);
                        response = new DefaultApiResponse<>(
                                0,
                                "激活成功",
                                data
                        );
                    }
                    // A false result from activeAccount, or no matching branch, returns to step 3
                    // with code 1 and a fresh nonce so the code can be tried again; this path does
                    // not raise the counter.
                    if (!success) {
                        step = 3;
                        stateData.put("step", step);
                        stateData.put("checkCodeActiveUser", false);
                        nonce = NonceUtil.generate(stateData);
                        data.setNonce(nonce);
                        data.setStep(step);
                        data.setMessage("激活失败");
                        data.setUserId(userId);
                        response = new DefaultApiResponse<>(
                                1,
                                "激活失败",
                                data
                        );
                    }
                }
                else {
                    throw new DefaultErrorException(500, "exception.active.user.active.error");
                }
            }
            catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
                e.printStackTrace();
                step = 3;
                stateData.put("step", step);
                stateData.put("checkCodeActiveUser", false);
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage("激活失败, 密码不符合密码策略、密码重复或弱密码");
                data.setUserId(userId);
                response = new DefaultApiResponse<>(
                        1,
                        "激活失败, 密码不符合密码策略、密码重复或弱密码",
                        data
                );
            }
        }

        // neither mobile nor e-mail was used to send the code
        if (response == null) {
            response = new DefaultApiResponse<>(0, null, data);
        }

        return response;

    }

    @ApiOperation(value = "激活帐号 - 3.9 验证验证码（安全手机/安全邮箱 二选一）", notes = "激活帐号 - 3.9 验证验证码（安全手机/安全邮箱 二选一）", nickname = "personal-security-center-app-active-user-checkCode")
    @RequestMapping(method = {
        RequestMethod.POST
    }, path = {
        "/checkCode"
    }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckCodeResponseData> checkCode(@RequestBody ActiveUserCheckCodeRequest activeUserCheckCodeRequest) {

        // Step 3.9 checks the secure code without activating: a wrong code, an expired code or a
        // mismatched destination raise errorTimesByCode and stay at step 3; a match moves to step
        // 4 with checkCode true and the counter reset, which is what activeUser requires.
        String nonce = activeUserCheckCodeRequest.getNonce();
        if ((nonce == null) || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String code = activeUserCheckCodeRequest.getCode();
        if ((code == null) || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean nonceExists = NonceUtil.verify(nonce, originStateData);
        if (!nonceExists) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        // errorTimesByCode is also the counter sendCodeByEmailAddress tests.
        int errorTimesByCode = 0;
        if (originStateData.containsKey("errorTimesByCode")) {
            errorTimesByCode = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
        }
        if (errorTimesByCode >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        int step = 3;
        Map<String, Object> stateData = originStateData;
        int resultCode = 0;
        String resultMessage = null;
        ActiveUserCheckCodeResponseData activeUserCheckCodeResponseData = new ActiveUserCheckCodeResponseData();
        // The stored code of the latest send, compared ignoring case.
        String originCode = String.valueOf(originStateData.get("code"));
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimesByCode++;
            stateData.put("errorTimesByCode", errorTimesByCode);
            String newNonce = NonceUtil.generate(stateData);
            activeUserCheckCodeResponseData.setNonce(newNonce);
            activeUserCheckCodeResponseData.setStep(step);
            activeUserCheckCodeResponseData.setMessage((errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimesByCode) + " 次机会"));
            activeUserCheckCodeResponseData.setUserId(userId);

            resultCode = 1;
            resultMessage = (errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimesByCode) + " 次机会");
        } else {
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // the code is valid for 5 minutes
            if ((System.currentTimeMillis() - originCodeCreatedAt) > 300*1000) {
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimesByCode++;
                stateData.put("errorTimesByCode", errorTimesByCode);
                String newNonce = NonceUtil.generate(stateData);
                activeUserCheckCodeResponseData.setNonce(newNonce);
                activeUserCheckCodeResponseData.setStep(step);
                activeUserCheckCodeResponseData.setMessage((errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimesByCode) + " 次机会"));
                activeUserCheckCodeResponseData.setUserId(userId);
                resultCode = 1;
                resultMessage = (errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimesByCode) + " 次机会");
            } else {
                String mobile = activeUserCheckCodeRequest.getMobile();
                String emailAddress = activeUserCheckCodeRequest.getEmailAddress();
                boolean sendCodeByMobile = originStateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile")));
                boolean sendCodeByEmailAddress = originStateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress")));
                // When neither send flag is set this stays false, and the response goes out with
                // code 0, a null message and empty data, with no new nonce.
                boolean checkMobileOrEmailAddressSuccess = false;
                if (sendCodeByMobile) {
                    if ((mobile == null) || mobile.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    if (!mobile.equals(originMobile)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimesByCode++;
                        stateData.put("errorTimesByCode", errorTimesByCode);
                        String newNonce = NonceUtil.generate(stateData);
                        activeUserCheckCodeResponseData.setNonce(newNonce);
                        activeUserCheckCodeResponseData.setStep(step);
                        activeUserCheckCodeResponseData.setMessage((errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimesByCode) + " 次机会"));
                        activeUserCheckCodeResponseData.setUserId(userId);
                        resultCode = 1;
                        resultMessage = (errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimesByCode) + " 次机会");
                    } else {
                        checkMobileOrEmailAddressSuccess = true;
                    }
                } else if (sendCodeByEmailAddress) {
                    if ((emailAddress == null) || emailAddress.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }
                    String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                    if (!emailAddress.equals(originEmailAddress)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimesByCode++;
                        stateData.put("errorTimesByCode", errorTimesByCode);
                        String newNonce = NonceUtil.generate(stateData);
                        activeUserCheckCodeResponseData.setNonce(newNonce);
                        activeUserCheckCodeResponseData.setStep(step);
                        activeUserCheckCodeResponseData.setMessage((errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimesByCode) + " 次机会"));
                        activeUserCheckCodeResponseData.setUserId(userId);
                        resultCode = 1;
                        resultMessage = (errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimesByCode) + " 次机会");
                    } else {
                        checkMobileOrEmailAddressSuccess = true;
                    }
                }

                // Success writes checkCode true and resets errorTimesByCode to 0, so activeUser
                // can accept the nonce.
                if (checkMobileOrEmailAddressSuccess) {
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("checkCode", true);
                    stateData.put("errorTimesByCode", 0);
                    String newNonce = NonceUtil.generate(stateData);
                    activeUserCheckCodeResponseData.setNonce(newNonce);
                    activeUserCheckCodeResponseData.setStep(step);
                    activeUserCheckCodeResponseData.setMessage("验证成功");
                    activeUserCheckCodeResponseData.setUserId(userId);
                    resultCode = 0;
                    resultMessage = "验证成功";
                }
            }
        }

        DefaultApiResponse<ActiveUserCheckCodeResponseData> apiResponse = new DefaultApiResponse<ActiveUserCheckCodeResponseData>(resultCode, resultMessage, activeUserCheckCodeResponseData);
        return apiResponse;
    }

    @ApiOperation(value = "激活帐号 - 3.1.0 验证安全问题", notes = "激活帐号 - 3.1.0 验证安全问题", nickname = "personal-security-center-app-active-user-checkSecureQuestion")
    @RequestMapping(method = {
        RequestMethod.POST
    }, path = {
        "/checkSecureQuestion"
    }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> checkSecureQuestion(@RequestBody ActiveUserCheckSecureQuestionRequest request) {

        // Step 3.1.0 for secure questions: with checkCertify true it stores both questions and
        // answers in the state and sets checkSecureQuestion, which activeUser accepts in place of
        // checkCode. Nothing is compared here; the answers are kept as given for activeUser to
        // pass on.
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();
        // All four values must be non-blank; whitespace-only text counts as blank.
        if (StringUtils.isBlank(question1) || StringUtils.isBlank(question1Answer) || StringUtils.isBlank(question2) || StringUtils.isBlank(question2Answer)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean nonceExists = NonceUtil.verify(nonce, originStateData);
        if (!nonceExists) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        // Without checkCertify the method throws the step error.
        if (originStateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            int step = 3;
            String userId = String.valueOf(originStateData.get("userId"));
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);
            stateData.put("question1", question1);
            stateData.put("question1Answer", question1Answer);
            stateData.put("question2", question2);
            stateData.put("question2Answer", question2Answer);
            stateData.put("checkSecureQuestion", true);
            String newNonce = NonceUtil.generate(stateData);
            ActiveUserCheckSecureQuestionResponseData activeUserCheckSecureQuestionResponseData = new ActiveUserCheckSecureQuestionResponseData();
            activeUserCheckSecureQuestionResponseData.setNonce(newNonce);
            activeUserCheckSecureQuestionResponseData.setStep(step);
            activeUserCheckSecureQuestionResponseData.setMessage("设置成功");
            activeUserCheckSecureQuestionResponseData.setUserId(userId);
            DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> apiResponse = new DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData>(0, "设置成功", activeUserCheckSecureQuestionResponseData);
            return apiResponse;
        } else {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
    }

	@ApiOperation(value="激活帐号 - 4 激活用户（密码）", notes="激活帐号 - 4 激活用户（密码）", nickname="personal-security-center-app-active-user-activeUser")
	@RequestMapping(method=RequestMethod.POST, path="/activeUser", consumes="application/json;charset=UTF-8", produces="application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserActiveUserResponseData> activeUser(@RequestBody ActiveUserActiveUserRequest activeUserActiveUserRequest) {
		
		// Step 4 activates with a password after either a passed code check or stored secure
		// questions. The secure mobile, email and questions all come from the state, at least one
		// must be present, and the same branch rules as checkCodeActiveUser choose between
		// immediate activation and activation awaiting approval, here at steps 5 and 6.
		String nonce = activeUserActiveUserRequest.getNonce();
		// 验证参数
		if (nonce == null || nonce.isEmpty()) { // 非法
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		String newPassword = activeUserActiveUserRequest.getNewPassword();
		if(newPassword == null || newPassword.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		String confirmPassword = activeUserActiveUserRequest.getConfirmPassword();
		if(confirmPassword == null || confirmPassword.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		if(!newPassword.equals(confirmPassword)) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<String, Object>();
		// 校验前序步骤关键数据
		if (!NonceUtil.verify(nonce, originStateData)) { // 非法
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		
		// Either flag suffices; the if body is empty, so only the else, which throws, has an
		// effect.
		if((originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode"))))
				|| (originStateData.containsKey("checkSecureQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkSecureQuestion"))))) {
		} else {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}

		// An empty request list falls back to the unactivated ids from checkUserInfo.
		List<String> accountIds = activeUserActiveUserRequest.getAccountIds();
		if(accountIds == null || accountIds.size() < 1) {
			String nonActivationAccountIds = String.valueOf(originStateData.get("nonActivationAccountIds"));
			if(StringUtils.isNotBlank(nonActivationAccountIds)) {
				accountIds = Arrays.asList(nonActivationAccountIds.split(","));
			}
		}
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) { // 非法
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		String logContent = "激活账号";
		// The audit entry is sent before activation and regardless of its outcome. Index 1 of the
		// stack trace is the frame of this method, because index 0 is Thread.getStackTrace itself.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], accountIds, null);		
		
		int step = 4;
		Map<String, Object> stateData = originStateData;
		int responseCode = 0;
		String message=null;
		ActiveUserActiveUserResponseData data = new ActiveUserActiveUserResponseData();
		// Each value is taken only when its key exists; the code paths provide mobile or
		// emailAddress, and checkSecureQuestion provides the four question fields.
		String originMobile = originStateData.containsKey("mobile") ? (String.valueOf(originStateData.get("mobile"))) : null;
		String originEmailAddress = originStateData.containsKey("emailAddress") ? (String.valueOf(originStateData.get("emailAddress"))) : null;
		String originQuestion1 = originStateData.containsKey("question1") ? (String.valueOf(originStateData.get("question1"))) : null;
		String originQuestion1Answer = originStateData.containsKey("question1Answer") ? (String.valueOf(originStateData.get("question1Answer"))) : null;
		String originQuestion2 = originStateData.containsKey("question2") ? (String.valueOf(originStateData.get("question2"))) : null;
		String originQuestion2Answer = originStateData.containsKey("question2Answer") ? (String.valueOf(originStateData.get("question2Answer"))) : null;
		boolean verifyMobileOrEmailAddressOrQuestion = false;
		if(originMobile != null && !originMobile.isEmpty()) {
			verifyMobileOrEmailAddressOrQuestion = true;
		}
		if(originEmailAddress != null && !originEmailAddress.isEmpty()) {
			verifyMobileOrEmailAddressOrQuestion = true;
		}
		// The questions count only when all four fields are non-blank.
		if(StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion1Answer) && StringUtils.isNotBlank(originQuestion2) && StringUtils.isNotBlank(originQuestion2Answer)){
			verifyMobileOrEmailAddressOrQuestion = true;
		}
		
		// With none present, the method answers code 1 at step 4 instead of throwing, returning a
		// new nonce that keeps the earlier flags.
		if(!verifyMobileOrEmailAddressOrQuestion) {
			step = 4;
			stateData.put("step", step);
			stateData.put("activeUser", false);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("激活失败，安全手机或安全邮箱或安全问题都为空");
			data.setUserId(userId);
			responseCode = 1;
			message = ("激活失败，安全手机或安全邮箱或安全问题都为空");
		} else {
			ActivationModeConfig activationModeConfig = activationModeConfigService.load();
			
			boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled(); // 实名认证已开启？
			boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled(); // 预置手机验证已开启？
			boolean preMobileEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled(); // 预置邮箱验证已开启？
			boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled(); // 人脸验证已开启？
			
			boolean checkCertify= originStateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertify"))); // 是否身份认证通过
			boolean checkPreMobileVerify = originStateData.containsKey("checkPreMobileVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify"))); // 是否预置手机验证通过
			boolean checkPreEmailAddressVerify = originStateData.containsKey("checkPreEmailAddressVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify"))); // 是否预置邮箱验证通过
			boolean checkFaceVerify = originStateData.containsKey("checkFaceVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkFaceVerify"))); // 是否人脸验证通过
			boolean checkIdentityPic = originStateData.containsKey("checkIdentityPic") && Boolean.valueOf(String.valueOf(originStateData.get("checkIdentityPic"))); // 是否实名认证通过
			
			boolean success = false;
			try {
				if(checkCertify) {
					if(identityPicEnabled || preMobileVerifyEnabled || faceVerifyEnabled || preMobileEmailAddressVerifyEnabled) { // 认证已开启
						if(checkPreMobileVerify || checkFaceVerify || checkPreEmailAddressVerify) {
							step = 5;
							// Activation receives the stored contact and questions, and
							// isCompleted sees the same values, so a secure phone being set now
							// counts as bound.
							success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, true, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2).booleanValue());
							data.setStep(step);
							data.setMessage("激活成功");
							data.setUserId(userId);
							responseCode = 0;
							message = ("激活成功");
						}
						else if(checkIdentityPic) {
							step = 6;
							success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, false, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2).booleanValue());
							if(success) {
								// For each account the shared record gets that account's id and
								// name before create is called.
								IdentityPic identityPic = JSON.parseObject(JSONObject.toJSONString(originStateData.get("identityPic")), IdentityPic.class);
								for(String accountId:accountIds) {
									identityPic.setAccountId(accountId);
									Account account = accountService.getAccount(accountId);
									identityPic.setAddAccount(account.getAccountName());
									identityPicService.create(identityPic);
								}
							}
							data.setStep(step);
							data.setMessage("提交成功，等待审核");
							data.setUserId(userId);
							responseCode = 0;
							message = ("提交成功，等待审核");
						}
					} else {
						step = 5;
						success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, true, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2).booleanValue());
						data.setStep(step);
						data.setMessage("激活成功");
						data.setUserId(userId);
						responseCode = 0;
						message = ("激活成功");
					}
				} else {
					throw new DefaultErrorException(500, "exception.active.user.active.error");
				}	
				// A false result, including the case where no method flag matched, returns to step
				// 4 with code 1 and a new nonce.
				if(!success) {
					step = 4;
					stateData.put("step", step);
					stateData.put("activeUser", false);
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("激活失败");
					data.setUserId(userId);
					responseCode = 1;
					message = ("激活失败");
				}
			} catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) { // 密码不匹配密码策略 /密码更新失败
				e.printStackTrace();
				step = 4;
				stateData.put("step", step);
				stateData.put("activeUser", false);
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("激活失败, 密码不符合密码策略、密码重复或弱密码");
				data.setUserId(userId);
				responseCode = 1;
				message = ("激活失败, 密码不符合密码策略、密码重复或弱密码");
			}
		}
		
		DefaultApiResponse<ActiveUserActiveUserResponseData> response = new DefaultApiResponse<ActiveUserActiveUserResponseData>(
				responseCode, 
				message, 
				data);
		return response;
	}
	
	// Decides whether the user's profile satisfies every item the completion config marks
	// required, counting values about to be saved by this activation as bound. Throws when the
	// user or safety record is absent; the result is passed to activeAccount.
	private Boolean isCompleted(String userId, String originMobile, String originEmailAddress, String originQuestion1, String originQuestion2) {
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Safety safety = safetyService.getUserSafety(userId);
		if(safety == null) {
			throw new DefaultErrorException(500, "exception.user.safety.not.exist");
		}
		
        String userNo =  user.getUid();
        // Federation bindings are looked up by userId together with the user's uid.
        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);
        
        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        //微信信息补全 true required; false optional
        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        boolean completedOpenWeixinBinded = !(userFederation.getOpenweixin() == null || userFederation.getOpenweixin().isEmpty());
        //支付宝信息补全 true required; false optional
        boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
        boolean completedAlipayBinded = !(userFederation.getAlipay() == null || userFederation.getAlipay().isEmpty());
        //安全手机信息补全 true required; false optional
        boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
        // Bound means either a secure phone already in the safety record or the phone being set
        // now; email follows the same rule.
        boolean mobileBinded = (StringUtils.isNotBlank(safety.getSecurePhone())) || (StringUtils.isNotBlank(originMobile));
        //安全邮箱信息补全 true required; false optional
        boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
        boolean emailAddressBinded = (StringUtils.isNotBlank(safety.getSecureEmail())) || (StringUtils.isNotBlank(originEmailAddress));
        //安全问题信息补全 true required; false optional
        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        // Questions count as bound only in pairs: both stored questions, or both new ones.
        boolean questionBinded = (StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2())) || (StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion2));
        //钉钉信息补全 true required; false optional
        boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
        boolean completedDingtalkBinded = !(userFederation.getDingtalk() == null || userFederation.getDingtalk().isEmpty());
        //企业微信信息补全 true required; false optional
        boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
        boolean completedWorkWeixinBinded = !(userFederation.getWorkweixin() == null || userFederation.getWorkweixin().isEmpty());
        //QQ信息补全 true required; false optional
        boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
        boolean completedQqBinded = !(userFederation.getQq() == null || userFederation.getQq().isEmpty());
        //头像信息补全true required; false optional
        boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
        // The portrait counts as bound when the user has a non-blank image URL.
        boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());
        //是否跳过: 如果信息全绑定或者信息不是必填项
        boolean completed = (!mobileForced || mobileBinded) && (!emailAddressForced || emailAddressBinded) && (!questionForced || questionBinded) &&
                (!federationOpenWeixinForced || completedOpenWeixinBinded) && (!federationAlipayForced || completedAlipayBinded) && (!federationDingtalkForced || completedDingtalkBinded) &&
                 (!federationWorkWeixinForced || completedWorkWeixinBinded) && (!federationQqForced || completedQqBinded) && (!portraitForced || portraitBinded);
	    // completed is the AND of nine terms, each of the form not required or bound. Example:
	    // secure mobile required, no stored phone and originMobile null make that term false and
	    // the result false; with nothing required, every term is true.
	    return completed;
	}

}
