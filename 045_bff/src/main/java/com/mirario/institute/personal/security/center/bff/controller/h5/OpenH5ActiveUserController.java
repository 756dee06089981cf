/*
 * Runs account activation as a chain of HTTP calls that keep their progress in a nonce rather than
 * in server-side state. initActiveUser issues the first nonce. Each later endpoint verifies the
 * nonce it receives, reads the state map inside it and checks that an earlier call set the flag it
 * needs, such as checkUserInfo, checkCertify, checkPreMobileVerify, checkCode or
 * checkSecureQuestion. It then adds to that map and returns a new nonce, which the client must
 * send to the next call. The order is: match account data, then certify by identity picture, face
 * check or a code sent to the stored mobile or email, then set a secure mobile, secure email or
 * security questions, and finally activeUser sets the password. Failure counters, codes, send
 * times and the user and account ids live in the same map, so they travel with the nonce from call
 * to call.
 */
package com.mirario.institute.personal.security.center.bff.controller.h5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.enums.AccountState;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.ActivationTypeConfig;
import com.mirario.institute.personal.security.center.bff.modal.ActivationValidateConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.ActivationTypeConfigService;
import com.mirario.institute.personal.security.center.bff.service.ActivationValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.DictionaryService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.IdentityPicService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.BaiduApiFaceUtils;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.DateUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserActiveUserRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckIdentityPicRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckSecureQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckUserInfoRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenFaceVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenPreEmailAddressVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenPreMobileVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserUseAsSecureMobileByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.H5ActiveUserCheckFaceVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserActiveUserResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeByPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckFaceVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckSecureQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckUserInfoResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserInitActiveUserResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenPreEmailAddressVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenPreMobileVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserUseAsSecureMobileByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.H5ActiveUserOpenFaceVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.DictionaryQueryResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.data.DictionaryQueryResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 公开接口 - 激活帐号（H5适用）
 * </p>
 *
 */
@Api(value = "open-h5-active-user", tags = {"open-h5-active-user"}, description = "公开接口 - 激活帐号（H5适用）")
@RestController
@RequestMapping(value = "/api/v1/open/h5/activeUser")
public class OpenH5ActiveUserController {

    @Value("${personal-security-center.server.prefix:http://localhost:8080}")
    private String serverPrefix;
    
    @Value("${personal-security-bff.tmp.dir:/tmp/}")
    private String tmpDir;
    
    // Allowed file-name extensions, split from the comma-separated property. uploadIdentityPic
    // passes them to FileTypeUtils.isFileExtension together with the uploaded file's original
    // name.
    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;
    
    // Allowed content types, passed to FileTypeUtils.isFileType together with the uploaded bytes.
    // The content is checked only after the file name has passed the extension check.
    @Value("${personal-security-bff.upload.identityPic.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    // Category given to fileService both when an identity picture is stored and when it is
    // streamed back, so upload and display must use the same value.
    private static final String FILE_TYPE_IDENTITY_PIC = "identity-pic";
    
    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private SecurityAccountService securityAccountService;

    @Autowired
    private ActivationModeConfigService activationModeConfigService;

    @Autowired
    private ActivationTypeConfigService activationTypeConfigService;

    @Autowired
    private ActivationValidateConfigService activationValidateConfigService;

    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    @Autowired
    private AuthxLogCallback authxLogCallback;

    @Autowired
    private DictionaryService dictionaryService;

    @Autowired
    private IdentityPicService identityPicService;

    @Autowired
    private FileService fileService;

    @Autowired
    private SafetyService safetyService;

    // Used only in isCompleted, to load the user's federation bindings by user id and uid.
    @Autowired
    private FederationService userFederationService;

    // Loaded in isCompleted to decide which profile items must be present for the activated user
    // to count as complete.
    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    // Lifetime in seconds, 30 * 60 = 1800. Only checkCodeByPreEmailAddress uses it, multiplying by
    // 1000 to compare with milliseconds; the other two code checks use a fixed 5 * 60 * 1000.
    private int codeExpireTime = 30 * 60;

    // Fills the {prefix} placeholder. It is put into the parameter map only by the two SMS sends;
    // the email sends do not supply it.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    /** 激活帐号（预留手机）发送的短信消息模板 */
    @Value(value = "${sms.template.activeUserSendCodeByPreMobile:"
            + "{prefix}{name}：您正在激活帐号，须验证身份，"
            + "验证码{code}，"
            + "有效期5分钟，请尽快完成验证。"
            + "}")
    private String smsTemplateActiveUserSendCodeByPreMobile;

    /** 激活帐号（预留邮箱）发送的邮件消息模板 */
    @Value(value = "${email.template.activeUserSendCodeByPreEmailAddress:"
            + "{prefix}{name}：您正在激活帐号，须验证身份，"
            + "验证码{code}，"
            + "有效期5分钟，请尽快完成验证。"
            + "}")
    private String emailTemplateActiveUserSendCodeByPreEmailAddress;

    /** 激活帐号（安全邮箱）发送的邮件消息模板 */
    @Value(value = "${email.template.activeUserSendCodeByEmailAddress:"
            + "{name}：您正在激活帐号，须验证邮箱有效，"
            + "验证码{code}，"
            + "有效期5分钟，请尽快完成验证。"
            + "}")
    private String emailTemplateActiveUserSendCodeByEmailAddress;

    /** 激活帐号（安全手机）发送的短信消息模板 */
    @Value(value = "${sms.template.activeUserSendCodeByMobile:"
            + "{prefix}{name}：您正在激活帐号，须验证手机有效，"
            + "验证码{code}，"
            + "有效期5分钟，请尽快完成验证。"
            + "}")
    private String smsTemplateActiveUserSendCodeByMobile;

    /** 激活帐号发送的（预留手机）短信消息模板编号 */
    private String smsTemplateCodeActiveUserSendCodeByPreMobile = "sms.template.activeUserSendCodeByPreMobile";

    /** 激活帐号发送的（预留邮箱）邮件消息模板编号 */
    private String emailTemplateCodeActiveUserSendCodeByPreEmailAddress = "email.template.activeUserSendCodeByPreEmailAddress";

    /** 激活帐号发送的（安全邮箱）邮件消息模板编号 */
    private String emailTemplateCodeActiveUserSendCodeByEmailAddress = "email.template.activeUserSendCodeByEmailAddress";

    /** 激活帐号发送的（安全手机）短信消息模板编号 */
    private String smsTemplateCodeActiveUserSendCodeByMobile = "sms.template.activeUserSendCodeByMobile";
    
    // Entry call. It needs no input and issues a nonce at step 1 with initActiveUser set. It also
    // returns the four configurations and the security question names, so the client can render
    // the choices. Every call starts a new chain.
    @ApiOperation(value = "激活帐号 - 0 初始化", notes = "激活帐号 - 0 初始化", nickname = "personal-security-center-app-active-user-initActiveUser")
    @RequestMapping(method = RequestMethod.GET, path = { "/initActiveUser" })
    public DefaultApiResponse<ActiveUserInitActiveUserResponseData> initActiveUser() {

        // Step 1 is the account-information check that checkUserInfo performs next.
        int step = 1;

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("step", step);
        stateData.put("initActiveUser", true);
        // The state map is sealed into the nonce. checkUserInfo accepts only a nonce whose state
        // has initActiveUser true.
        String nonce = NonceUtil.generate(stateData);

        // The configurations are loaded fresh on each call and returned as they are. Later steps
        // load them again themselves rather than relying on what the client was shown.
        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        ActivationTypeConfig activationTypeConfig = activationTypeConfigService.load();
        ActivationValidateConfig activationValidateConfig = activationValidateConfigService.load();
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        List<String> questionList = new ArrayList<>();
        Map<String, Object> querys = new HashMap<>();
        // Dictionary entries of this type supply the security question list; only each entry's
        // name field is returned.
        querys.put("dictionaryTypeId", "11");// 安全问题
        DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
        // The response payload is cast to DictionaryQueryResponseData. A null or empty entry list
        // leaves questionList empty instead of failing.
        List<Map> mapList = ((DictionaryQueryResponseData) dictionaryList.getData()).getMapList();
        if(mapList != null && mapList.size() > 0) {
            for(Map map : mapList) {
                // MapUtils.getString returns null for an entry without a name key, so such an
                // entry adds null to the list.
                questionList.add(MapUtils.getString(map, "name"));
            }
        }

        ActiveUserInitActiveUserResponseData data = new ActiveUserInitActiveUserResponseData();
        data.setNonce(nonce);
        data.setStep(step);
        data.setMessage( "初始化成功");

        data.setActivationModeConfig(activationModeConfig);
        data.setActivationTypeConfig(activationTypeConfig);
        data.setActivationValidateConfig(activationValidateConfig);
        data.setSecurityBindingValidateConfig(securityBindingValidateConfig);
        data.setQuestionList(questionList);

        // Code 0 means success throughout this class. The step handlers return 1 for a handled
        // failure, which still carries a new nonce, and throw DefaultErrorException for requests
        // they reject outright.
        DefaultApiResponse<ActiveUserInitActiveUserResponseData> response = new DefaultApiResponse<>(
                0,
                "初始化成功",
                data
        );
        return response;
    }

    // Step 1. It matches the submitted account name, identity number and name against stored
    // accounts, honouring which checks ActivationValidateConfig enables. It then decides whether
    // certification can be skipped. Each handled failure sends the client back to step 1 with
    // errorTimes raised by one; once the count reaches three, the next call throws.
    @ApiOperation(value = "激活帐号 - 1 验证用户信息", notes = "激活帐号 - 1 验证用户信息", nickname = "personal-security-center-app-active-user-checkUserInfo")
    @RequestMapping(method = RequestMethod.POST, path = { "/checkUserInfo" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckUserInfoResponseData> checkUserInfo(@RequestBody ActiveUserCheckUserInfoRequest activeUserCheckUserInfoRequest) {

        String nonce = activeUserCheckUserInfoRequest.getNonce();
        // Without the nonce from initActiveUser the chain cannot start, so this check runs before
        // anything else.
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String accountName = activeUserCheckUserInfoRequest.getAccountName();
        String name = activeUserCheckUserInfoRequest.getName();
        String identityNo = activeUserCheckUserInfoRequest.getIdentityNo();
        // At least one lookup key is required. The account name takes precedence; the identity
        // number is used only when the account name is blank.
        if(StringUtils.isBlank(accountName) && StringUtils.isBlank(identityNo)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // verify fills originStateData with the state sealed into the nonce. Every later read of
        // step flags, counters and ids in this method comes from this map.
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // The flag is read through String.valueOf and Boolean.valueOf, so it works whether the
        // stored value comes back as a Boolean or as text. A missing key rejects the call.
        if(!originStateData.containsKey("initActiveUser")
                || !Boolean.valueOf(String.valueOf(originStateData.get("initActiveUser")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        // Failure counter carried in the nonce. Example: three mismatches return nonces with
        // errorTimes 1, 2 and 3, and a call with the third nonce throws here before any lookup.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;

        if(errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.check.error");
        }

        int step = 2;
        // stateData is the same map as originStateData, so the puts below extend the verified
        // state that goes into the next nonce.
        Map<String, Object> stateData = originStateData;

        // This configuration decides which of identity number, name and (in the identity-number
        // path) account name must match.
        ActivationValidateConfig activationValidateConfig = activationValidateConfigService.load();

        SecurityAccountModel securityAccountModel = null;
        boolean checkedAccountName = false;
        boolean checkedIdentityNo = false;
        boolean checkedName = false;
        // Account-name path: one account is loaded by name, and not finding it counts as a
        // failure.
        if(StringUtils.isNotBlank(accountName)) {
            SecurityAccountModel accountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
            if(accountModel == null) {
                // Failure shape used throughout this method: step goes back to 1, checkUserInfo is
                // set false and the counter grows by one. The response still carries a nonce so
                // the client can retry.
                step = 1;
                stateData.put("step", step);
                stateData.put("checkUserInfo", false);
                stateData.put("errorTimes", errorTimes + 1);

                String newNonce = NonceUtil.generate(stateData);

                ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证失败，用户不存在");

                DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(
                        1,
                        "验证失败，用户不存在",
                        data
                );

                return response;
            }

            // The comparison uses trimmed values and is case sensitive. In this path the
            // account-name check is not gated by configuration.
            if(accountModel.getAccountName().trim().equals(accountName.trim())) {
                securityAccountModel = accountModel;
                checkedAccountName = true;
            }

            // The identity number is compared ignoring case after trimming. When this check is
            // disabled it counts as passed.
            if(activationValidateConfig.getValidateIdentityNoEnabled()) {
                if(accountModel.getCertificateNumber().trim().equalsIgnoreCase(identityNo.trim())) {
                    securityAccountModel = accountModel;
                    checkedIdentityNo = true;
                }
            }
            else {
                checkedIdentityNo = true;
            }

            // The name is compared case sensitively after trimming. When this check is disabled it
            // counts as passed.
            if(activationValidateConfig.getValidateNameEnabled()) {
                if(accountModel.getName().trim().equals(name.trim())) {
                    securityAccountModel = accountModel;
                    checkedName = true;
                }
            }
            else {
                checkedName = true;
            }

            // Even when nothing matched, the loaded account is kept so the user id and the later
            // certificate lookup have a model to use; the mismatch is still recorded in `checked`.
            if(securityAccountModel == null) {
                securityAccountModel = accountModel;
            }
        }
        else if(StringUtils.isNotBlank(identityNo)) {
            List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(identityNo);
            if(securityAccountModels == null || securityAccountModels.isEmpty()) {
                step = 1;
                stateData.put("step", step);
                stateData.put("checkUserInfo", false);
                stateData.put("errorTimes", errorTimes + 1);

                String newNonce = NonceUtil.generate(stateData);

                ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证失败，用户不存在");

                DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(
                        1,
                        "验证失败，用户不存在",
                        data
                );
                return response;
            }

            // Each enabled check scans the candidates on its own and keeps its first match.
            // securityAccountModel therefore ends up as the account found by the last check that
            // matched. Example: the identity number first matches account A, but the name matches
            // only account B, so B is the model used.
            if(activationValidateConfig.getValidateAccountEnabled()) {
                for(SecurityAccountModel sam : securityAccountModels) {
                    if(sam.getAccountName().trim().equals(accountName.trim())) {
                        securityAccountModel = sam;
                        checkedAccountName = true;
                        break;
                    }
                }
            }
            else {
                checkedAccountName = true;
            }

            if(activationValidateConfig.getValidateIdentityNoEnabled()) {
                for(SecurityAccountModel sam : securityAccountModels) {
                    if(sam.getCertificateNumber().trim().equalsIgnoreCase(identityNo.trim())) {
                        securityAccountModel = sam;
                        checkedIdentityNo = true;
                        break;
                    }
                }
            }
            else {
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
            }
            else {
                checkedName = true;
            }

            // With no match at all, the first candidate is used, again only so that later lines
            // have ids; `checked` stays false.
            if(securityAccountModel == null) {
                securityAccountModel = securityAccountModels.get(0);
            }
        }

        // All three flags must be true. A disabled check was already set to true above.
        boolean checked = checkedAccountName && checkedIdentityNo && checkedName;

        String userId = securityAccountModel.getUserId();
        String accountId = securityAccountModel.getId();

        // An account model without a user id is reported in the same way as a missing user.
        if(userId == null) {
            step = 1;
            stateData.put("step", step);
            stateData.put("checkUserInfo", false);
            stateData.put("errorTimes", errorTimes + 1);

            String newNonce = NonceUtil.generate(stateData);

            ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，用户不存在");

            DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(
                    1,
                    "验证失败，用户不存在",
                    data
            );
            return response;
        }

        // All accounts sharing the chosen account's certificate number are listed in the response
        // so the client can pick which to activate. activeUser later accepts only the state
        // account and the accounts found by the user's certificate number.
        List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(
                securityAccountModel.getCertificateNumber());

        // A known account with data that does not match counts toward the same three-failure
        // limit.
        if(!checked) {
            step = 1;
            stateData.put("step", step);
            stateData.put("checkUserInfo", false);
            stateData.put("errorTimes", errorTimes + 1);

            String newNonce = NonceUtil.generate(stateData);

            ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，用户信息不匹配");

            DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(
                    1,
                    "验证失败，用户信息不匹配",
                    data
            );
            return response;
        }

        // Decides whether certification can be skipped. Face or identity-picture verification
        // always requires it. Otherwise it is required only when reserved-mobile mode is on and a
        // phone is stored, or reserved-email mode is on and an email is stored. Example: only
        // preMobileVerifyEnabled is on and the account has no phone, so skipCheckCertify stays
        // true and the flow jumps to step 3.
        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
        boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();
        Boolean skipCheckCertify = true;
        if(!faceVerifyEnabled && !identityPicEnabled) {
            if(preMobileVerifyEnabled && StringUtils.isNotBlank(securityAccountModel.getPhoneNumber())) {
                skipCheckCertify = false;
            }
            else if(preEmailAddressVerifyEnabled && StringUtils.isNotBlank(securityAccountModel.getEmail())) {
                skipCheckCertify = false;
            }
        }
        else {
            skipCheckCertify = false;
        }
        if(skipCheckCertify) {
            step = 3;
        }

        ActivationTypeConfig activationTypeConfig = activationTypeConfigService.load();

        stateData.put("step", step);
        stateData.put("checkUserInfo", true);
        // Success resets the counter, so a later return to this step starts from zero.
        stateData.put("errorTimes", 0);
        // On a skip, checkCertify is granted directly. checkPreMobileVerify is also set when that
        // mode is on, otherwise checkPreEmailAddressVerify when that mode is on. activeUser's
        // reserved-contact branch then accepts this state. Example: reserved mobile on but no
        // phone stored gives step 3 with checkPreMobileVerify true.
        if(step == 3) {
            stateData.put("checkCertify", true);
            if(preMobileVerifyEnabled) {
                stateData.put("checkPreMobileVerify", true);
            }
            else if(preEmailAddressVerifyEnabled) {
                stateData.put("checkPreEmailAddressVerify", true);
            }
        }
        // Every later step reads userId and accountId back from the state and never from a request
        // body; activeUser's accountIds list is the only request-supplied id.
        stateData.put("userId", userId);
        stateData.put("accountId", accountId);
        String newNonce = NonceUtil.generate(stateData);

        List<Map<String, Object>> accounts = new ArrayList<>();
        for(SecurityAccountModel accountModel : securityAccountModels) {
            Map<String, Object> accountInfo = new HashMap<>();
            accountInfo.put("id", accountModel.getId());
            accountInfo.put("accountName", accountModel.getAccountName());
            accountInfo.put("identityTypeId", accountModel.getIdentityTypeId());
            accountInfo.put("identityTypeCode", accountModel.getIdentityTypeCode());
            accountInfo.put("identityTypeName", accountModel.getIdentityTypeName());
            accountInfo.put("state", AccountState.getValue(accountModel.getState()));
            // An account shows as expired when its expiry date is before the current date, taken
            // after a round trip through DateUtil's short date string. A null expiry date shows as
            // not expired.
            accountInfo.put("accountExpiryDate", accountModel.getAccountExpiryDate() != null
                    && accountModel.getAccountExpiryDate().before(DateUtil.getDateByStr(DateUtil.getShortDateStr(new Date()))) ?
                    "失效"
                    : "未失效");
            accountInfo.put("activation", accountModel.getActivation() ? "激活" : "未激活");

            accounts.add(accountInfo);
        }

        ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");

        data.setUserId(userId);
        data.setActivationModeConfig(activationModeConfig);
        data.setActivationTypeConfig(activationTypeConfig);
        data.setAccounts(accounts);
        // Stored contacts are returned only in masked form; encodeMobile and encodeEmailAddress
        // define the masks.
        data.setPreMobile(encodeMobile(securityAccountModel.getPhoneNumber())); // 预留手机
        data.setPreEmailAddress(encodeEmailAddress(securityAccountModel.getEmail())); // 预留邮箱

        DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(
                0,
                "验证成功",
                data
        );
        return response;
    }

    // Streams a stored identity picture into the HTTP response, optionally scaled by the w and h
    // query parameters. No nonce is needed, and a blank url produces an empty response.
    @ApiOperation(value = "激活帐号 - 2.1.0 显示证照", notes = "激活帐号 - 2.1.0 显示证照", nickname = "personal-security-center-app-active-user-showIdentityPic")
    @RequestMapping(method = RequestMethod.GET, path = { "/showIdentityPic" })
    public void showIdentityPic(@RequestParam(name = "identityPicUrl") String identityPicUrl,
                                HttpServletRequest request,
                                HttpServletResponse response) {

        try {
            String fileType = FILE_TYPE_IDENTITY_PIC;
            String w = request.getParameter("w");
            String h = request.getParameter("h");

            if(identityPicUrl == null || identityPicUrl.isEmpty()) {
                return;
            }

            // A missing dimension is passed as 0. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which the IOException handler below does not catch.
            int width = 0;
            int height = 0;
            if(w != null && !w.isEmpty()) {
                width = Integer.valueOf(w);
            }

            if(h != null && !h.isEmpty()) {
                height = Integer.valueOf(h);
            }

            // Writes straight into the servlet output stream, which is why the method returns
            // nothing.
            fileService.write(identityPicUrl, fileType, width, height, response.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Stores an uploaded identity picture and returns its url, which the client later sends to
    // checkIdentityPic as one of identityPic1 to identityPic5. The file-name extension is checked
    // first, then the content type read from the stream; either failure throws.
    @ApiOperation(value = "激活帐号 - 2.1.0 上传证照", notes = "激活帐号 - 2.1.0 上传证照", nickname = "personal-security-center-app-active-user-uploadIdentityPic")
    @RequestMapping(method = RequestMethod.POST, path = { "/uploadIdentityPic" }, produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> uploadIdentityPic(
            @RequestPart(value = "file") MultipartFile file) {
        try {
            boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
            if(!isFileExtension) {
                throw new DefaultErrorException(500, "exception.file.upload.extension.error");
            }
            
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            if(!isFileType) {
                throw new DefaultErrorException(500, "exception.file.upload.type.error");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Stays empty if the upload throws, so the client then receives an empty url inside a
        // normal response.
        String identityPicUrl = "";
        try {
            String fileType = FILE_TYPE_IDENTITY_PIC;
            identityPicUrl = fileService.upload(fileType, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActiveUserCheckIdentityPicUploadResponseData data = new ActiveUserCheckIdentityPicUploadResponseData();
        data.setIdentityPicUrl(identityPicUrl);

        // Uses the data-only constructor, unlike the step handlers, which pass an explicit code
        // and message.
        DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> response = new DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData>(data);
        return response;
    }

    // Certification by identity picture, allowed after checkUserInfo. It records the submitted
    // urls as an IdentityPic in the nonce state and grants checkCertify together with
    // checkIdentityPic. No record is created here; activeUser creates one per account after
    // activation succeeds.
    @ApiOperation(value = "激活帐号 - 2.1.1 提交证照", notes = "激活帐号 - 2.1.1 提交证照", nickname = "personal-security-center-app-active-user-checkIdentityPic")
    @RequestMapping(method = RequestMethod.POST, path = { "/checkIdentityPic" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> checkIdentityPic(@RequestBody ActiveUserCheckIdentityPicRequest activeUserCheckIdentityPicRequest) {

        String nonce = activeUserCheckIdentityPicRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String identityPicType = activeUserCheckIdentityPicRequest.getIdentityPicType();
        if(identityPicType == null || identityPicType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        // Only the first picture is required; the second to fifth are copied as given, null
        // included.
        String identityPic1 = activeUserCheckIdentityPicRequest.getIdentityPic1();
        if(identityPic1 == null || identityPic1.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Only a nonce from a successful checkUserInfo is accepted. ActivationModeConfig is not
        // consulted here; activeUser weighs the modes later.
        if(!originStateData.containsKey("checkUserInfo")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 3;
        Map<String, Object> stateData = originStateData;

        ActiveUserCheckIdentityPicResponseData data = new ActiveUserCheckIdentityPicResponseData();

        String accountId = String.valueOf(originStateData.get("accountId"));
        // The account's name is read below, so accountId from the state has to resolve to an
        // account.
        Account account = accountService.getAccount(accountId);

        IdentityPic identityPic = new IdentityPic();
        identityPic.setAccountId(accountId);
        identityPic.setIdentityPicType(activeUserCheckIdentityPicRequest.getIdentityPicType());
        identityPic.setIdentityPic1(activeUserCheckIdentityPicRequest.getIdentityPic1());
        identityPic.setIdentityPic2(activeUserCheckIdentityPicRequest.getIdentityPic2());
        identityPic.setIdentityPic3(activeUserCheckIdentityPicRequest.getIdentityPic3());
        identityPic.setIdentityPic4(activeUserCheckIdentityPicRequest.getIdentityPic4());
        identityPic.setIdentityPic5(activeUserCheckIdentityPicRequest.getIdentityPic5());
        // Name and identity number come from the user record, not from the request.
        identityPic.setName(user.getName());
        identityPic.setIdentityNo(user.getCertificateNumber());
        identityPic.setAddAccount(account.getAccountName());

        // The other certification flags are cleared, so activeUser takes its identity-picture
        // branch, which passes false to activeAccount and answers with step 6. The exception is
        // when every mode is disabled; then activeUser's first branch applies.
        stateData.put("step", step);
        stateData.put("checkCertify", true);
        stateData.put("checkIdentityPic", true);
        stateData.put("checkFaceVerify", false);
        stateData.put("checkPreMobileVerify", false);
        stateData.put("checkPreEmailAddressVerify", false);
        // The whole IdentityPic travels inside the nonce. activeUser rebuilds it with a JSON round
        // trip.
        stateData.put("identityPic", identityPic);
        String newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("提交成功");

        data.setUserId(userId);

        DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> response = new DefaultApiResponse<>(
                0,
                "提交成功",
                data
        );
        return response;
    }

    // Face-check setup, allowed after checkUserInfo. It gets a verify token from
    // BaiduApiFaceUtils, submits the account holder's name and certificate number with it, and
    // returns the token for the client's face capture. The state is not changed, so the returned
    // nonce carries the same flags.
    @ApiOperation(value = "激活帐号 - 2.2.0 人脸验证启用", notes = "激活帐号 - 2.2.0 人脸验证启用", nickname = "personal-security-center-app-active-user-openFaceVerify")
    @RequestMapping(method = RequestMethod.POST, path = { "/openFaceVerify" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<H5ActiveUserOpenFaceVerifyResponseData> openFaceVerify(@RequestBody ActiveUserOpenFaceVerifyRequest activeUserOpenFaceVerifyRequest) {

        String nonce = activeUserOpenFaceVerifyRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if(!originStateData.containsKey("checkUserInfo")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        int step = 2;
        Map<String, Object> stateData = originStateData;

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();

        // Generated from the unchanged state before the mode check; step 2 is reported.
        String newNonce = NonceUtil.generate(stateData);

        if(faceVerifyEnabled) {

            String accountId = String.valueOf(originStateData.get("accountId"));
            Account account = accountService.getAccount(accountId);
            if(account == null) {
                throw new DefaultErrorException(500, "exception.account.not.exist");
            }
            // The account is reloaded by name to get the holder's name and certificate number from
            // the security account model.
            SecurityAccountModel accountModel = securityAccountService.loadAccountInfoByAccountName(account.getAccountName());
           
            // The token is obtained first because the submission is tied to it. The client later
            // sends the same token to checkFaceVerify.
            String verifyToken = BaiduApiFaceUtils.getVerifyToken();
            Boolean facePrintUrl = BaiduApiFaceUtils.faceprintIdcardSubmit( accountModel.getName(),
                 accountModel.getCertificateNumber(),
                 verifyToken);
            // A false result from the submission aborts the call with an error.
            if(!facePrintUrl) {
                throw new DefaultErrorException(500, "请求百度api异常");
            }
            
            H5ActiveUserOpenFaceVerifyResponseData data = new H5ActiveUserOpenFaceVerifyResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("人脸验证已启用");
        
            data.setEnabled(faceVerifyEnabled);
            data.setVerifyToken(verifyToken);
        
            DefaultApiResponse<H5ActiveUserOpenFaceVerifyResponseData> response = new DefaultApiResponse<>(
                    0,
                    "人脸验证已启用",
                    data
            );
            return response;
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.face.verify.disabled");
        }
    }
     
     
    // Face-check result. It asks BaiduApiFaceUtils for the outcome of the client-supplied verify
    // token: blank detail text counts as a pass, and any text is the failure reason shown to the
    // user. A pass grants checkCertify and checkFaceVerify at step 3. A failure returns to step 2
    // with errorTimesCheckFaceVerify raised by one; at three, later calls on that chain throw.
    @ApiOperation(value = "激活帐号 - 2.2.1 人脸验证", notes = "激活帐号 - 2.2.1 人脸验证", nickname = "personal-security-center-app-active-user-checkFaceVerify")
    @RequestMapping(method = RequestMethod.POST, path = { "/checkFaceVerify" }, produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckFaceVerifyResponseData> checkFaceVerify(@RequestBody H5ActiveUserCheckFaceVerifyRequest request) {
        String nonce = request.getNonce();
        if(StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String verifyToken = request.getVerifyToken();
        if(StringUtils.isBlank(verifyToken)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        if(!originStateData.containsKey("checkUserInfo")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        // This counter is separate from checkUserInfo's errorTimes. Example: two failed face
        // checks leave it at 2, and one more failure makes the next call throw.
        int errorTimes = originStateData.containsKey("errorTimesCheckFaceVerify") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckFaceVerify"))) : 0;

        if(errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.checkFaceVerify.error");
        }

        int step = 3;
        String accountId = String.valueOf(originStateData.get("accountId"));
        Account account = accountService.getAccount(accountId);
        if(account == null) {
            throw new DefaultErrorException(500, "exception.account.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        // Step is set to 3 before the result is known and set back to 2 on failure.
        stateData.put("step", step);

        ActiveUserCheckFaceVerifyResponseData data = new ActiveUserCheckFaceVerifyResponseData();

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();
        if(faceVerifyEnabled) {
          
          // The token comes from the request, so the result looked up is the one for the face
          // capture that produced that token.
          String  verifyMessage = BaiduApiFaceUtils.faceprintResultDetail(verifyToken);
          if(StringUtils.isBlank(verifyMessage)) {
              stateData.put("step", step);
              stateData.put("checkCertify", true);
              stateData.put("checkIdentityPic", false);
              stateData.put("checkFaceVerify", true);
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
              // A failure also clears checkCertify, which blocks the step-3 endpoints until some
              // certification passes again.
              step = 2;
              stateData.put("step", step);
              stateData.put("checkCertify", false);
              stateData.put("checkFaceVerify", false);
              stateData.put("errorTimesCheckFaceVerify", errorTimes + 1);

              String newNonce = NonceUtil.generate(stateData);

              data.setNonce(newNonce);
              data.setStep(step);
              data.setMessage("验证失败，"+verifyMessage);

              DefaultApiResponse<ActiveUserCheckFaceVerifyResponseData> response = new DefaultApiResponse<>(
                      1,
                      "验证失败，"+verifyMessage,
                      data
              );
              return response;
          }
        } else {
            throw new DefaultErrorException(500, "exception.active.user.face.verify.disabled");
        }
    }

    // Reserved-mobile setup, allowed after checkUserInfo. It reports whether reserved-mobile
    // verification can be used for this user and records the stored phone as preMobile for the
    // later send and check. A missing or invalid number still returns a nonce, with code 1 and
    // enabled false.
    @ApiOperation(value = "激活帐号 - 2.3.0 预留手机验证启用", notes = "激活帐号 - 2.3.0 预留手机验证启用", nickname = "personal-security-center-app-active-user-openPreMobileVerify")
    @RequestMapping(method = RequestMethod.POST, path = { "/openPreMobileVerify" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> openMobileVerify(
            @RequestBody ActiveUserOpenPreMobileVerifyRequest activeUserOpenPreMobileVerifyRequest) {

        String nonce = activeUserOpenPreMobileVerifyRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if(!originStateData.containsKey("checkUserInfo")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        int step = 2;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();

        int responseCode = 0;
        String message = null;

        if(preMobileVerifyEnabled) {

            message = "预留手机验证已启用";

            // Both checks run in turn. A null or empty number also fails isMobile, so in that case
            // the message returned is the invalid-number one.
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

            // preMobile is stored even when the number is unusable. The check step reads it from
            // here, and a later send overwrites it.
            stateData.put("preMobileVerifyEnabled", preMobileVerifyEnabled);
            stateData.put("preMobile", user.getPhoneNumber());

            String newNonce = NonceUtil.generate(stateData);

            ActiveUserOpenPreMobileVerifyResponseData data = new ActiveUserOpenPreMobileVerifyResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);

            data.setEnabled(preMobileVerifyEnabled);
            // The masked number is returned only when the number passed both checks.
            if(preMobileVerifyEnabled) {
                data.setPreMobile(encodeMobile(user.getPhoneNumber()));
            }
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> response = new DefaultApiResponse<>(
                    responseCode,
                    message,
                    data
            );
            return response;
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
        }
    }

    // Pattern.matches must cover the whole input, so exactly eleven digits pass and the trailing $
    // changes nothing. Example: 12345678901 passes, while a twelve-digit string or one with a
    // leading plus sign fails. A null argument throws inside matches and the catch turns it into
    // false.
    private boolean isMobile(String mobile) {
        try {
            return Pattern.matches("\\d{11}$", mobile);
        }
        catch (Exception e) {
            return false;
        }
    }

    // Whole-string match: word characters, an optional single dot and more word characters before
    // @, then a word-character label, a dot and one or two lowercase suffixes. A one-character
    // local part fails because \w+ appears on both sides of the optional dot; uppercase suffix
    // letters also fail. Null becomes false through the catch.
    private boolean isEmailAddress(String emailAddress) {
        try {
            return Pattern.matches("\\w+\\.?\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?", emailAddress);
        }
        catch (Exception e) {
            return false;
        }
    }

    // Masks the middle four of a run of eleven digits, so 12345678901 becomes 123****8901. Input
    // that does not match the pattern is returned unchanged, and blank input gives null.
    private String encodeMobile(String mobile)
    {
        if(StringUtils.isNotBlank(mobile)) {
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        else {
            return null;
        }
    }

    // Keeps the first character, the last character before @ and everything from @ on, so a local
    // part abcde becomes a****e followed by the same @ and domain. A one-character local part does
    // not match and is returned unchanged; blank input gives null.
    private String encodeEmailAddress(String emailAddress)
    {
        if(StringUtils.isNotBlank(emailAddress)) {
            return emailAddress.replaceAll("(.{1}).*(.{1}@.+)", "$1****$2");
        }
        else {
            return null;
        }
    }

    // Sends a four-character code by SMS to the user's stored phone. The code, the phone and the
    // send time go into the nonce state for checkCodeByPreMobile. A resend within 60 seconds is
    // refused with code 1, and a chain that already has three wrong codes is rejected. No step
    // flag is read, only the userId in the state.
    @ApiOperation(value = "激活帐号 - 2.3.1 发送验证码（预留手机）", notes = "激活帐号 - 2.3.1 发送验证码（预留手机）", nickname = "personal-security-center-app-active-user-sendCodeByPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/sendCodeByPreMobile" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> sendCodeByPreMobile(
            @RequestBody ActiveUserSendCodeByPreMobileRequest activeUserSendCodeByPreMobileRequest) {

        String nonce = activeUserSendCodeByPreMobileRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // This counter is shared with checkCodeByPreMobile, which raises it on each wrong or
        // expired code.
        int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;

        if(errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        int step = 2;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        // Step 2 is written before the throttle check, so the refused response also reports step
        // 2.
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long codeByPreMobileCreatedAt = -1;
        if(originStateData.containsKey("codeByPreMobileCreatedAt")) {
            codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
        }

        // Math.abs also refuses a stored time that lies up to 60 s ahead. Example: sent at t, a
        // retry at t + 45 s is refused because 45 000 < 60 000, while a retry at t + 61 s sends.
        if(codeByPreMobileCreatedAt > 0 && Math.abs(now - codeByPreMobileCreatedAt) < 60 * 1000) {

            // The refusal returns a new nonce that still holds the earlier code and time, so the
            // earlier code stays usable.
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(
                    1,
                    "发送失败，发送太频繁了",
                    data
            );
            return response;
        }

        // The mode is checked only after the throttle, so a throttled client gets code 1 even if
        // the mode was switched off meanwhile.
        ActivationModeConfig activationModeConfig = activationModeConfigService.load();

        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        if(preMobileVerifyEnabled) {

            if(user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()) {

                if(!isMobile(user.getPhoneNumber())) {
                    throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
                }

                String mobile = user.getPhoneNumber();
                // The stored code is compared ignoring case when checked.
                String codeByPreMobile = CodeUtil.generate(4);

                // The map offers prefix, name, operation and code; the default template uses
                // prefix, name and code.
                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "验证身份");
                smsTplParams.put("code", codeByPreMobile);
                String contentMobile = TemplateUtil.replaceParams("sms-template",
                        smsTemplateCodeActiveUserSendCodeByPreMobile,
                        smsTemplateActiveUserSendCodeByPreMobile,
                        smsTplParams);

                // Sent before the state is updated, so if sending throws, no new code is recorded
                // and the client keeps its previous nonce.
                CommunicateUtil.sendContentByMobile("验证预留手机", contentMobile, mobile);

                stateData.put("sendCodeByPreMobile", true);
                stateData.put("preMobile", mobile);
                stateData.put("codeByPreMobile", codeByPreMobile);
                // The time is taken after sending. Both the 60-second throttle and the 5-minute
                // expiry are measured from it.
                stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
                // A new code resets the wrong-code counter. Example: after two wrong entries and a
                // resend past 60 s, the counter is 0 again. After a third wrong entry, the check
                // at the top of this method refuses instead.
                stateData.put("errorTimesByPreMobile", 0);

                String newNonce = NonceUtil.generate(stateData);

                ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送成功");
                data.setUserId(userId);

                DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(
                        0,
                        "发送成功",
                        data
                );
                return response;
            }
            else {
                throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
            }
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
        }
    }

    // Reports whether the user's stored phone is already bound as someone else's secure phone, so
    // the client knows whether to offer it as the secure mobile. With the binding check disabled
    // in configuration, the answer is false.
    @ApiOperation(value = "激活帐号 - 2.3.2 判断手机是否已被使用（预留手机）", notes = "激活帐号 - 2.3.2 判断手机是否已被使用（预留手机）", nickname = "personal-security-center-app-active-user-existsPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/existsPreMobile" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserExistsPreMobileResponseData> existsPreMobile(
            @RequestBody ActiveUserExistsPreMobileRequest activeUserExistsPreMobileRequest) {

        String nonce = activeUserExistsPreMobileRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int step = 2;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        // A missing stored phone throws rather than answering false.
        if(user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()) {

            if(!isMobile(user.getPhoneNumber())) {
                throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
            }

            String mobile = user.getPhoneNumber();

            SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

            boolean exists = false;
            if(securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                exists = safetyService.existsMobile(userId, mobile);
            }

            // An empty message means the number is free.
            String message = exists ? "手机已被他人绑定为安全手机" : "";

            String newNonce = NonceUtil.generate(stateData);

            ActiveUserExistsPreMobileResponseData data = new ActiveUserExistsPreMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setExists(exists);
            data.setMessage(message);
            data.setUserId(userId);

            // Uses the data-only constructor, so no explicit code or message is passed.
            DefaultApiResponse<ActiveUserExistsPreMobileResponseData> response = new DefaultApiResponse<>(
                    data
            );
            return response;
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
        }
    }

    // Reserved-mobile check. It compares the entered code with the one from sendCodeByPreMobile,
    // then checks that it is no older than 5 minutes. A pass grants checkCertify with
    // checkPreMobileVerify. If the client also asked to use the phone as secure mobile and it is
    // not bound elsewhere, the phone becomes the secure mobile and checkCode is granted, taking
    // the flow straight to step 4.
    @ApiOperation(value = "激活帐号 - 2.3.2 验证验证码（预留手机）", notes = "激活帐号 - 2.3.2 验证验证码（预留手机）", nickname = "personal-security-center-app-active-user-checkCodeByPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/checkCodeByPreMobile" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> checkCodeByPreMobile(
            @RequestBody ActiveUserCheckCodeByPreMobileRequest activeUserCheckCodeByPreMobileRequest) {

        String nonce = activeUserCheckCodeByPreMobileRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String code = activeUserCheckCodeByPreMobileRequest.getCode();
        if(code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Shares the counter key with sendCodeByPreMobile, so three failures here also block
        // further sends on this chain.
        int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;

        if(errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        // Used only after a correct, fresh code. The same choice can be made again later through
        // useAsSecureMobileByPreMobile.
        Boolean useAsSecureMobile = activeUserCheckCodeByPreMobileRequest.getUseAsSecureMobile();

        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        // Step is set to 3 at the start and lowered to 2 on each failure path.
        stateData.put("step", step);

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();

        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        if(preMobileVerifyEnabled) {

            int responseCode = 0;
            String message = null;

            ActiveUserCheckCodeByPreMobileResponseData data = new ActiveUserCheckCodeByPreMobileResponseData();

            // The code stored by the last send; the comparison ignores case.
            String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
            if(!code.equalsIgnoreCase(originCodeByPreMobile)) {

                step = 2;
                stateData.put("step", step);
                stateData.put("checkPreMobileVerify", false);
                // Pre-increment, so the new count is both stored and used in the message. Example:
                // the first wrong entry gives 1 and two chances left. The third gives 3 and the
                // too-many-attempts text, after which this chain is rejected at the top.
                stateData.put("errorTimesByPreMobile", ++errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
            }
            else {
                // Expiry is checked only after the code matches, and an expired code also counts
                // as a failure. Example: sent at t and entered at t + 6 min, 360 000 > 300 000 ms,
                // so it fails as expired.
                long codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
                if(System.currentTimeMillis() - codeByPreMobileCreatedAt > 5 * 60 * 1000) {

                    step = 2;
                    stateData.put("step", step);
                    stateData.put("checkPreMobileVerify", false);
                    stateData.put("errorTimesByPreMobile", ++errorTimes);

                    String newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                    data.setUserId(userId);

                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                }
                else {
                    String preMobile = String.valueOf(originStateData.get("preMobile"));

                    // canUseAsSecureMobile is true unless the binding check is enabled and finds
                    // the number bound to another user.
                    boolean canUseAsSecureMobile = false;
                    SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                    boolean exists = false;
                    if(securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                        exists = safetyService.existsMobile(userId, preMobile);
                    }
                    if(!exists) {
                        canUseAsSecureMobile = true;
                    }

                    // Both the request and the binding check must allow it. mobile is set to the
                    // reserved phone and checkCode to true, which is what activeUser later
                    // requires.
                    if(useAsSecureMobile && canUseAsSecureMobile) {
                        step = 4;
                        stateData.put("step", step);
                        stateData.put("checkCertify", true);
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
                    }
                    else {
                        // Otherwise certification still passes at step 3. The client can then call
                        // useAsSecureMobileByPreMobile, or use sendCodeByMobile and checkCode for
                        // another number.
                        step = 3;
                        stateData.put("step", step);
                        stateData.put("checkCertify", true);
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

            DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<>(
                    responseCode,
                    message,
                    data
            );
            return response;
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
        }
    }

    // Lets the client decide, after a passed reserved-mobile check, whether the reserved phone
    // becomes the secure mobile. It requires checkPreMobileVerify and repeats the binding check.
    // It then either grants checkCode at step 4 with mobile set, or clears checkCode so that a
    // secure contact or questions must be set at step 3.
    @ApiOperation(value = "激活帐号 - 2.3.3 是否作为安全手机（预留手机）", notes = "激活帐号 - 2.3.3 是否作为安全手机（预留手机）", nickname = "personal-security-center-app-active-user-useAsSecureMobileByPreMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/useAsSecureMobileByPreMobile" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> useAsSecureMobileByPreMobile(
            @RequestBody ActiveUserUseAsSecureMobileByPreMobileRequest activeUserUseAsSecureMobileByPreMobileRequest) {

        String nonce = activeUserUseAsSecureMobileByPreMobileRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Boolean useAsSecureMobile = activeUserUseAsSecureMobileByPreMobileRequest.getUseAsSecureMobile();
        // A null choice is rejected here because the decision below unboxes it.
        if(useAsSecureMobile == null) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if(!originStateData.containsKey("checkPreMobileVerify")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();

        boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
        if(preMobileVerifyEnabled) {

            int responseCode = 0;
            String message = null;

            ActiveUserUseAsSecureMobileByPreMobileResponseData data = new ActiveUserUseAsSecureMobileByPreMobileResponseData();

            // The phone used is the one stored in the state by the open or send step, not one from
            // the request.
            String preMobile = String.valueOf(originStateData.get("preMobile"));

            boolean canUseAsSecureMobile = false;
            SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
            boolean exists = false;
            if(securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                exists = safetyService.existsMobile(userId, preMobile);
            }
            if(!exists) {
                canUseAsSecureMobile = true;
            }

            if(useAsSecureMobile && canUseAsSecureMobile) {
                step = 4;
                stateData.put("step", step);
                stateData.put("mobile", preMobile);
                stateData.put("checkCode", true);
                stateData.put("errorTimesByCode", 0);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("提交成功");
                data.setUserId(userId);

                responseCode = 0;
                message = "提交成功";
            }
            else {
                step = 3;
                stateData.put("step", step);
                // Clears any checkCode granted earlier in this chain, so answering no undoes an
                // earlier yes.
                stateData.put("checkCode", false);
                stateData.put("errorTimesByCode", 0);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("提交成功");
                data.setUserId(userId);

                responseCode = 0;
                message = "提交成功";
            }

            DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> response = new DefaultApiResponse<>(
                    responseCode,
                    message,
                    data
            );
            return response;
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
        }
    }

    // The email counterpart of openMobileVerify. It records the stored email as preEmailAddress
    // and reports, with the masked address, whether it can be used. A blank or malformed address
    // returns code 1 with enabled false.
    @ApiOperation(value = "激活帐号 - 2.4.0 预留邮箱验证启用", notes = "激活帐号 - 2.4.0 预留邮箱验证启用", nickname = "personal-security-center-app-active-user-openPreEmailAddressVerify")
    @RequestMapping(method = RequestMethod.POST, path = { "/openPreEmailAddressVerify" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> openPreEmailAddressVerify(@RequestBody ActiveUserOpenPreEmailAddressVerifyRequest request) {

        String nonce = request.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if(!originStateData.containsKey("checkUserInfo")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        int step = 2;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();

        int responseCode = 0;
        String message = null;

        if(preEmailAddressVerifyEnabled) {

            message = "预留邮箱验证已启用";

            // A blank address also fails isEmailAddress, so in that case the invalid-address
            // message is the one returned.
            if(StringUtils.isBlank(user.getEmail())) {
                responseCode = 1;
                message = "预留邮箱不存在";
                preEmailAddressVerifyEnabled = false;
            }
            if(!isEmailAddress(user.getEmail())) {
                responseCode = 1;
                message = "预留邮箱无效";
                preEmailAddressVerifyEnabled = false;
            }

            // Stored even when unusable; sendCodeByPreEmailAddress overwrites it when a code is
            // sent.
            stateData.put("preEmailAddressVerifyEnabled", preEmailAddressVerifyEnabled);
            stateData.put("preEmailAddress", user.getEmail());

            String newNonce = NonceUtil.generate(stateData);

            ActiveUserOpenPreEmailAddressVerifyResponseData data = new ActiveUserOpenPreEmailAddressVerifyResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);

            data.setEnabled(preEmailAddressVerifyEnabled);
            if(preEmailAddressVerifyEnabled) {
                data.setPreEmailAddress(encodeEmailAddress(user.getEmail()));
            }
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> response = new DefaultApiResponse<>(
                    responseCode,
                    message,
                    data
            );
            return response;
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
        }
    }

    // The email counterpart of sendCodeByPreMobile, with its own keys for the code, the send time
    // and the counter. It applies the same 60-second throttle and three-failure limit and reads no
    // step flag. The template parameters are name, operation and code.
    @ApiOperation(value = "激活帐号 - 2.4.1 发送验证码（预留邮箱）", notes = "激活帐号 - 2.4.1 发送验证码（预留邮箱）", nickname = "personal-security-center-app-active-user-sendCodeByPreEmailAddress")
    @RequestMapping(method = RequestMethod.POST, path = { "/sendCodeByPreEmailAddress" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> sendCodeByPreEmailAddress(@RequestBody ActiveUserSendCodeByPreEmailAddressRequest request) {

        String nonce = request.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Shared with checkCodeByPreEmailAddress, which raises it on wrong or expired codes.
        int errorTimes = originStateData.containsKey("errorTimesByPreEmailAddress") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress"))) : 0;
        if(errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        int step = 2;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long codeByPreEmailAddressCreatedAt = -1;
        if(originStateData.containsKey("codeByPreEmailAddressCreatedAt")) {
            codeByPreEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
        }

        // Example: sent at t, a retry at t + 59 s is refused, while t + 60 s is allowed because 60
        // 000 is not below 60 000.
        if(codeByPreEmailAddressCreatedAt > 0 && Math.abs(now - codeByPreEmailAddressCreatedAt) < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(
                    1,
                    "发送失败，发送太频繁了",
                    data
            );
            return response;
        }

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();

        Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
        if(preEmailAddressVerifyEnabled) {
            if(StringUtils.isBlank(user.getEmail())) {
                throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.empty");
            }
            else {
                if(!isEmailAddress(user.getEmail())) {
                    throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.error");
                }

                String emailAddress = user.getEmail();
                String codeByPreEmailAddress = CodeUtil.generate(4);

                Map<String, String> emailTplParams = new HashMap<>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "验证身份");
                emailTplParams.put("code", codeByPreEmailAddress);
                String contentEmailAddress = TemplateUtil.replaceParams("email-template",
                        emailTemplateCodeActiveUserSendCodeByPreEmailAddress,
                        emailTemplateActiveUserSendCodeByPreEmailAddress,
                        emailTplParams);

                // Sent before the state changes, as on the SMS path, so a failed send records
                // nothing.
                CommunicateUtil.sendContentByEmailAddress("验证预留邮箱", contentEmailAddress, emailAddress);

                stateData.put("sendCodeByPreEmailAddress", true);
                stateData.put("preEmailAddress", emailAddress);
                stateData.put("codeByPreEmailAddress", codeByPreEmailAddress);
                stateData.put("codeByPreEmailAddressCreatedAt", System.currentTimeMillis());
                // A new code gives three fresh attempts at checkCodeByPreEmailAddress.
                stateData.put("errorTimesByPreEmailAddress", 0);

                String newNonce = NonceUtil.generate(stateData);

                ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送成功");
                data.setUserId(userId);

                DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(
                        0,
                        "发送成功",
                        data
                );
                return response;
            }
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
        }
    }

    // Reports whether the user's stored email is already someone else's secure email. With the
    // binding check disabled, the answer is false.
    @ApiOperation(value = "激活帐号 - 2.4.2 判断邮箱是否已被使用（预留邮箱）", notes = "激活帐号 - 2.4.2 判断邮箱是否已被使用（预留邮箱）", nickname = "personal-security-center-app-active-user-existsPreEmailAddress")
    @RequestMapping(method = RequestMethod.POST, path = { "/existsPreEmailAddress" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> existsPreEmailAddress(@RequestBody ActiveUserExistsPreEmailAddressRequest request) {

        String nonce = request.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int step = 2;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        // A blank or malformed stored email throws instead of answering.
        if(StringUtils.isBlank(user.getEmail())) {
            throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.empty");
        }
        else {
            if(!isEmailAddress(user.getEmail())) {
                throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.error");
            }

            String emailAddress = user.getEmail();

            SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

            boolean exists = false;
            if(securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                exists = safetyService.existsEmailAddress(userId, emailAddress);
            }

            String message = exists ? "邮箱已被他人绑定为安全邮箱" : "";

            String newNonce = NonceUtil.generate(stateData);

            ActiveUserExistsPreEmailAddressResponseData data = new ActiveUserExistsPreEmailAddressResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setExists(exists);
            data.setMessage(message);
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> response = new DefaultApiResponse<>(
                    data
            );
            return response;
        }
    }

    // The email counterpart of checkCodeByPreMobile, with the same failure counting and the same
    // choice about using the address as the secure email. Here a code stays valid for
    // codeExpireTime seconds rather than 5 minutes.
    @ApiOperation(value = "激活帐号 - 2.4.2 验证验证码（预留邮箱）", notes = "激活帐号 - 2.4.2 验证验证码（预留邮箱）", nickname = "personal-security-center-app-active-user-checkCodeByPreEmailAddress")
    @RequestMapping(method = RequestMethod.POST, path = { "/checkCodeByPreEmailAddress" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> checkCodeByPreEmailAddress(@RequestBody ActiveUserCheckCodeByPreEmailAddressRequest request) {

        String nonce = request.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String code = request.getCode();
        if(code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int errorTimes = originStateData.containsKey("errorTimesByPreEmailAddress") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress"))) : 0;

        if(errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();

        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();

        Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
        if(preEmailAddressVerifyEnabled) {

            int responseCode = 0;
            String message = null;

            ActiveUserCheckCodeByPreEmailAddressResponseData data = new ActiveUserCheckCodeByPreEmailAddressResponseData();

            // Stored by the last email send; compared ignoring case.
            String codeByPreEmailAddress = String.valueOf(originStateData.get("codeByPreEmailAddress"));
            if(!code.equalsIgnoreCase(codeByPreEmailAddress)) {

                step = 2;
                stateData.put("step", step);
                stateData.put("checkPreEmailAddressVerify", false);
                // Example: the second wrong entry stores 2 and reports one chance left.
                stateData.put("errorTimesByPreEmailAddress", ++errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
            }
            else {
                long codeByPreEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
                // codeExpireTime * 1000 = 1 800 000 ms. Example: a code entered 20 minutes after
                // sending (1 200 000 ms) is accepted, while one entered at 31 minutes fails as
                // expired.
                if(System.currentTimeMillis() - codeByPreEmailAddressCreatedAt > codeExpireTime * 1000) {
                    step = 2;
                    stateData.put("step", step);
                    stateData.put("checkPreEmailAddressVerify", false);
                    stateData.put("errorTimesByPreEmailAddress", ++errorTimes);

                    String newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                    data.setUserId(userId);

                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                }
                else {
                    // The address used is the one recorded when the code was sent.
                    String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));

                    boolean canUseAsSecureEmailAddress = false;
                    SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                    boolean exists = false;
                    if(securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                        exists = safetyService.existsEmailAddress(userId, preEmailAddress);
                    }
                    if(!exists) {
                        canUseAsSecureEmailAddress = true;
                    }

                    if(useAsSecureEmailAddress && canUseAsSecureEmailAddress) {

                        step = 4;
                        stateData.put("step", step);
                        stateData.put("checkCertify", true);
                        stateData.put("checkIdentityPic", false);
                        stateData.put("checkFaceVerify", false);
                        stateData.put("checkPreMobileVerify", false);
                        stateData.put("checkPreEmailAddressVerify", true);
                        // emailAddress is the value activeUser binds as the secure email.
                        stateData.put("emailAddress", preEmailAddress);
                        stateData.put("checkCode", true);
                        stateData.put("errorTimesByCode", 0);

                        String newNonce = NonceUtil.generate(stateData);

                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("验证成功");
                        data.setUserId(userId);
                        data.setCanUseAsSecureEmailAddress(canUseAsSecureEmailAddress);

                        responseCode = 0;
                        message = "验证成功";
                    }
                    else {

                        // Certification passes without a secure email; the client can still choose
                        // one later or set questions.
                        step = 3;
                        stateData.put("step", step);
                        stateData.put("checkCertify", true);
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

                        responseCode = 0;
                        message = "验证成功";
                    }
                }
            }

            DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(
                    responseCode,
                    message,
                    data
            );
            return response;
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
        }
    }

    // Lets the client decide, after a passed reserved-email check, whether the reserved email
    // becomes the secure email. It requires checkPreEmailAddressVerify, repeats the binding check,
    // and either grants checkCode at step 4 or clears it.
    @ApiOperation(value = "激活帐号 - 2.4.3 是否作为安全邮箱（预留邮箱）", notes = "激活帐号 - 2.4.3 是否作为安全手机（预留手机）", nickname = "personal-security-center-app-active-user-useAsSecureEmailByPreEmail")
    @RequestMapping(method = RequestMethod.POST, path = { "/useAsSecureEmailByPreEmail" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> useAsSecureEmailByPreEmail(
            @RequestBody ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest request) {

        String nonce = request.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();
        // A null choice is rejected because the decision below unboxes it.
        if(useAsSecureEmailAddress == null) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if(!originStateData.containsKey("checkPreEmailAddressVerify")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        ActivationModeConfig activationModeConfig = activationModeConfigService.load();

        Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
        if(preEmailAddressVerifyEnabled) {

            int responseCode = 0;
            String message = null;

            ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData data = new ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData();

            // Taken from the state, so the client cannot substitute another address here.
            String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));

            boolean canUseAsSecureEmailAddress = false;
            SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
            boolean exists = false;
            if(securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                exists = safetyService.existsEmailAddress(userId, preEmailAddress);
            }
            if(!exists) {
                canUseAsSecureEmailAddress = true;
            }

            if(useAsSecureEmailAddress && canUseAsSecureEmailAddress) {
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

                responseCode = 0;
                message = "提交成功";
            }
            else {
                step = 3;
                stateData.put("step", step);
                // Clears a checkCode granted earlier in the chain, so answering no undoes an
                // earlier yes.
                stateData.put("checkCode", false);
                stateData.put("errorTimesByCode", 0);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("提交成功");
                data.setUserId(userId);

                responseCode = 0;
                message = "提交成功";
            }

            DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> response = new DefaultApiResponse<>(
                    responseCode,
                    message,
                    data
            );
            return response;
        }
        else {
            throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
        }
    }

    // Checks a number from the request against other users' secure phones. No step flag is read;
    // only a user id in the state is needed. The result only informs the client; sendCodeByMobile
    // repeats the check itself.
    @ApiOperation(value = "激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）", notes = "激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）", nickname = "personal-security-center-app-active-user-existsMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/existsMobile" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserExistsMobileResponseData> existsMobile(
            @RequestBody ActiveUserExistsMobileRequest activeUserExistsMobileRequest) {

        String nonce = activeUserExistsMobileRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String mobile = activeUserExistsMobileRequest.getMobile();
        if(mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        boolean exists = false;
        // The binding check applies only when the configuration enables it; otherwise exists stays
        // false.
        if(securityBindingValidateConfig.getValidateMobileExistEnabled()) {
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

        DefaultApiResponse<ActiveUserExistsMobileResponseData> response = new DefaultApiResponse<>(
                data
        );

        return response;
    }

    // Sends a four-character code to a number chosen by the client, after certification. Numbers
    // bound to another user are refused when the binding check is enabled. The code and send time
    // are stored under code and codeCreatedAt, which sendCodeByEmailAddress also writes, so only
    // the last code sent on either channel can pass checkCode.
    @ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全手机）", notes = "激活帐号 - 3.1.1 发送验证码（安全手机）", nickname = "personal-security-center-app-active-user-sendCodeByMobile")
    @RequestMapping(method = RequestMethod.POST, path = { "/sendCodeByMobile" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> sendCodeByMobile(
            @RequestBody ActiveUserSendCodeByMobileRequest activeUserSendCodeByMobileRequest) {

        String nonce = activeUserSendCodeByMobileRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String mobile = activeUserSendCodeByMobileRequest.getMobile();
        if(mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Certification from step 2, or a skip granted by checkUserInfo, is required.
        if(!originStateData.containsKey("checkCertify")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        // This counter is kept under errorTimesByMobile, while checkCode counts failures under
        // errorTimesByCode.
        int errorTimes = originStateData.containsKey("errorTimesByMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByMobile"))) : 0;

        if(errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        long now = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if(originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }

        // Shared throttle: codeCreatedAt is also written by the email send, so an SMS within 60
        // seconds of an email code is refused too.
        if(codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) {

            String newNonce = NonceUtil.generate(stateData);

            ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> response = new DefaultApiResponse<>(
                    1,
                    "发送失败，发送太频繁了",
                    data
            );
            return response;
        }

        boolean exists = false;
        if(securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }

        // A taken number returns code 1 with a nonce and leaves any earlier code in the state.
        if(exists) {
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，您的手机已被其他人绑定！");
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> response = new DefaultApiResponse<>(
                    1,
                    "发送失败，您的手机已被其他人绑定！",
                    data
            );
            return response;
        }

        String codeByMobile = CodeUtil.generate(4);

        Map<String, String> smsTplParams = new HashMap<>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "激活帐号");
        smsTplParams.put("code", codeByMobile);
        String contentMobile = TemplateUtil.replaceParams("sms-template",
                smsTemplateCodeActiveUserSendCodeByMobile,
                smsTemplateActiveUserSendCodeByMobile,
                smsTplParams);

        // Sent before the state is updated; if sending throws, the previous nonce remains the
        // client's latest.
        CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);

        // sendCodeByMobile stays true in the state even if an email code is sent later, and
        // checkCode tests this flag first.
        stateData.put("sendCodeByMobile", true);
        stateData.put("mobile", mobile);
        stateData.put("code", codeByMobile);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        // Resets errorTimesByMobile. errorTimesByCode, which checkCode raises, is left as it was
        // by this send.
        stateData.put("errorTimesByMobile", 0);

        String newNonce = NonceUtil.generate(stateData);

        ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> response = new DefaultApiResponse<>(
                0,
                "发送成功",
                data
        );

        return response;
    }

    // Checks an address from the request against other users' secure emails. Unlike existsMobile,
    // no message text is set; the client reads only exists.
    @ApiOperation(value = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", notes = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", nickname = "personal-security-center-app-active-user-existsEmailAddress")
    @RequestMapping(method = RequestMethod.POST, path = { "/existsEmailAddress" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserExistsEmailAddressResponseData> existsEmailAddress(
            @RequestBody ActiveUserExistsEmailAddressRequest activeUserExistsEmailAddressRequest) {

        String nonce = activeUserExistsEmailAddressRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String emailAddress = activeUserExistsEmailAddressRequest.getEmailAddress();
        if(emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        boolean exists = false;
        if(securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
            exists = safetyService.existsEmailAddress(userId, emailAddress);
        }

        String newNonce = NonceUtil.generate(stateData);

        ActiveUserExistsEmailAddressResponseData data = new ActiveUserExistsEmailAddressResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setExists(exists);
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserExistsEmailAddressResponseData> response = new DefaultApiResponse<>(
                data
        );

        return response;
    }

    // The email counterpart of sendCodeByMobile, requiring certification. It gates on
    // errorTimesByCode, the counter checkCode raises, so after three wrong codes no further email
    // code can be sent on this chain. It shares the code and codeCreatedAt keys with the SMS send.
    @ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", notes = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", nickname = "personal-security-center-app-active-user-sendCodeByEmailAddress")
    @RequestMapping(method = RequestMethod.POST, path = { "/sendCodeByEmailAddress" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> sendCodeByEmailAddress(
            @RequestBody ActiveUserSendCodeByEmailAddressRequest activeUserSendCodeByEmailAddressRequest) {

        String nonce = activeUserSendCodeByEmailAddressRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String emailAddress = activeUserSendCodeByEmailAddressRequest.getEmailAddress();
        if(emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if(!originStateData.containsKey("checkCertify")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;

        if(errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        long now = System.currentTimeMillis();
        long codeCreatedAt = -1;
        if(originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }

        // The same 60-second window as the SMS send, measured from whichever channel sent last.
        if(codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<>(
                    1,
                    "发送失败，发送太频繁了",
                    data
            );
            return response;
        }

        boolean exists = false;
        if(securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
            exists = safetyService.existsEmailAddress(userId, emailAddress);
        }

        // A taken address returns code 1 and keeps any earlier code.
        if(exists) {
            String newNonce = NonceUtil.generate(stateData);

            ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，您的邮箱已被其他人绑定！");
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<>(
                    1,
                    "发送失败，您的邮箱已被其他人绑定！",
                    data
            );
            return response;
        }

        String codeByEmailAddress = CodeUtil.generate(4);

        // The email parameters are name, operation and code; no prefix is supplied.
        Map<String, String> emailTplParams = new HashMap<>();
        emailTplParams.put("name", user.getName());
        emailTplParams.put("operation", "激活帐号");
        emailTplParams.put("code", codeByEmailAddress);
        String contentEmailAddress = TemplateUtil.replaceParams("email-template",
                emailTemplateCodeActiveUserSendCodeByEmailAddress,
                emailTemplateActiveUserSendCodeByEmailAddress,
                emailTplParams);

        // Sent before the state changes, so a failed send records nothing.
        CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);

        stateData.put("sendCodeByEmailAddress", true);
        stateData.put("emailAddress", emailAddress);
        stateData.put("code", codeByEmailAddress);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        // Resetting errorTimesByCode gives checkCode three fresh attempts for this email code.
        stateData.put("errorTimesByCode", 0);

        String newNonce = NonceUtil.generate(stateData);

        ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<>(
                0,
                "发送成功",
                data
        );

        return response;
    }

    // Checks the code from sendCodeByMobile or sendCodeByEmailAddress: its value, its 5-minute
    // age, and that the request names the same mobile or email it was sent to. Success grants
    // checkCode at step 4, which activeUser needs unless security questions were set. Every
    // failure keeps step 3, clears checkCode and counts toward the three-attempt limit.
    @ApiOperation(value = "激活帐号 - 3.2 验证验证码（安全手机/安全邮箱 二选一）", notes = "激活帐号 - 3.2 验证验证码（安全手机/安全邮箱 二选一）", nickname = "personal-security-center-app-active-user-checkCode")
    @RequestMapping(method = RequestMethod.POST, path = { "/checkCode" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckCodeResponseData> checkCode(@RequestBody ActiveUserCheckCodeRequest activeUserCheckCodeRequest) {

        String nonce = activeUserCheckCodeRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String code = activeUserCheckCodeRequest.getCode();
        if(code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // No step flag is read here; the call relies on the stored code, send time and contact.
        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;

        if(errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 3;
        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;

        ActiveUserCheckCodeResponseData data = new ActiveUserCheckCodeResponseData();

        String originCode = String.valueOf(originStateData.get("code"));
        // Compared ignoring case against the last code sent on either channel.
        if(!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCode", false);
            stateData.put("errorTimesByCode", ++errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        }
        else {
            // Example: a code entered exactly 5 minutes after sending (300 000 ms) passes, because
            // only a larger difference fails.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            if(System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
                stateData.put("step", step);
                stateData.put("checkCode", false);
                stateData.put("errorTimesByCode", ++errorTimes);

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);

                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
            }
            else {
                String mobile = activeUserCheckCodeRequest.getMobile();
                String emailAddress = activeUserCheckCodeRequest.getEmailAddress();

                // Mobile takes precedence. When both flags are set, the request must name the
                // mobile stored at the last SMS send, even if the last code went by email.
                boolean sendCodeByMobile = originStateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile")));
                boolean sendCodeByEmailAddress = originStateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress")));

                boolean verifyMobileOrEmailAddress = false;
                if(sendCodeByMobile) {
                    if(mobile == null || mobile.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }

                    // Compared exactly as text, so any formatting difference counts as a mismatch
                    // and a failure.
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    if(!mobile.equals(originMobile)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        stateData.put("errorTimesByCode", ++errorTimes);

                        String newNonce = NonceUtil.generate(stateData);

                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
                        data.setUserId(userId);

                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会";
                    }
                    else {
                        verifyMobileOrEmailAddress = true;
                    }
                }
                else if(sendCodeByEmailAddress) {
                    if(emailAddress == null || emailAddress.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }

                    // Must equal the address recorded at the last email send.
                    String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                    if(!emailAddress.equals(originEmailAddress)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        stateData.put("errorTimesByCode", ++errorTimes);

                        String newNonce = NonceUtil.generate(stateData);

                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
                        data.setUserId(userId);

                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会";
                    }
                    else {
                        verifyMobileOrEmailAddress = true;
                    }
                }

                // If neither send flag is set, no branch runs and the response has code 0, a null
                // message and no nonce.
                if(verifyMobileOrEmailAddress) {
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("checkCode", true);
                    stateData.put("errorTimesByCode", 0);

                    String newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证成功");
                    data.setUserId(userId);

                    responseCode = 0;
                    message = "验证成功";
                }
            }
        }

        DefaultApiResponse<ActiveUserCheckCodeResponseData> response = new DefaultApiResponse<>(
                responseCode,
                message,
                data
        );

        return response;
    }

    // Alternative to a secure contact at step 3, allowed after certification. It records two
    // questions and answers in the nonce state and marks checkSecureQuestion, which activeUser
    // accepts in place of checkCode. Nothing is compared here; the values reach activeAccount on
    // activation.
    @ApiOperation(value = "激活帐号 - 3.1.0 验证安全问题", notes = "激活帐号 - 3.1.0 验证安全问题", nickname = "personal-security-center-app-active-user-checkSecureQuestion")
    @RequestMapping(method = RequestMethod.POST, path = { "/checkSecureQuestion" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> checkSecureQuestion(
            @RequestBody ActiveUserCheckSecureQuestionRequest request) {

        String nonce = request.getNonce();
        if(StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();
        // All four values are required, and blank values are rejected like missing ones.
        if(StringUtils.isBlank(question1) || StringUtils.isBlank(question1Answer)
                || StringUtils.isBlank(question2) || StringUtils.isBlank(question2Answer)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if(!originStateData.containsKey("checkCertify")
                || !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        int step = 3;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        // The answers travel inside the nonce until activeUser passes them to activeAccount and
        // isCompleted.
        stateData.put("question1", question1);
        stateData.put("question1Answer", question1Answer);
        stateData.put("question2", question2);
        stateData.put("question2Answer", question2Answer);
        stateData.put("checkSecureQuestion", true);
        String newNonce = NonceUtil.generate(stateData);

        ActiveUserCheckSecureQuestionResponseData data = new ActiveUserCheckSecureQuestionResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("设置成功");
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> response = new DefaultApiResponse<>(
                0,
                "设置成功",
                data
        );
        return response;
    }

    // Final step: sets the password and activates the chosen accounts once a code step or the
    // security questions were accepted. It limits the account ids to the user's accounts, logs the
    // operation, requires a secure mobile, email or question pair in the state, then picks a
    // branch from the certification flags. Success answers step 5; the identity-picture branch
    // answers step 6 and stores one IdentityPic per account.
    @ApiOperation(value = "激活帐号 - 4 激活用户（密码）", notes = "激活帐号 - 4 激活用户（密码）", nickname = "personal-security-center-app-active-user-activeUser")
    @RequestMapping(method = RequestMethod.POST, path = { "/activeUser" }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserActiveUserResponseData> activeUser(
            @RequestBody ActiveUserActiveUserRequest activeUserActiveUserRequest) {

        String nonce = activeUserActiveUserRequest.getNonce();
        if(nonce == null || nonce.isEmpty()) {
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

        // Checked before the nonce, so a mismatch changes no state.
        if(!newPassword.equals(confirmPassword)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Either checkCode or checkSecureQuestion must be true. A checkCode cleared by a later
        // failure or choice blocks activation unless questions were set.
        if(!(originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode"))))
                && !(originStateData.containsKey("checkSecureQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkSecureQuestion"))))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        // An empty or missing list defaults to the account found in checkUserInfo.
        String stateAccountId = String.valueOf(originStateData.get("accountId"));
        List<String> accountIds = activeUserActiveUserRequest.getAccountIds();
        if(accountIds == null || accountIds.size() < 1) {
            String accountId = stateAccountId;
            accountIds = new ArrayList<>();
            accountIds.add(accountId);
        }

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Allowed ids are the state account plus every account carrying the user's certificate
        // number. Any other id, or a null one, rejects the whole request before logging or
        // activation.
        Set<String> allowedAccountIds = new HashSet<>();
        allowedAccountIds.add(stateAccountId);
        if(StringUtils.isNotBlank(user.getCertificateNumber())) {
            List<SecurityAccountModel> userAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(user.getCertificateNumber());
            if(userAccountModels != null) {
                for(SecurityAccountModel userAccountModel : userAccountModels) {
                    allowedAccountIds.add(userAccountModel.getId());
                }
            }
        }
        for(String requestedAccountId : accountIds) {
            if(requestedAccountId == null || !allowedAccountIds.contains(requestedAccountId)) {
                throw new DefaultErrorException(500, "exception.active.user.parameter.error");
            }
        }

        // 记录操作日志
        String logContent = "激活账号";
        // Logged before activation is attempted, so failed activations are logged too.
        // getStackTrace()[1] is this method's own frame, handed over as the call site.
        authxLogCallback.sendAuthxLog(
                Level.GENERAL.name(),
                logContent,
                OperateType.UPDATE.name(),
                DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1],
                accountIds,
                null
        );

        int step = 4;
        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;

        ActiveUserActiveUserResponseData data = new ActiveUserActiveUserResponseData();

        // The containsKey guards keep absent values null rather than the text that String.valueOf
        // gives for null.
        String originMobile = originStateData.containsKey("mobile") ? String.valueOf(originStateData.get("mobile")) : null;
        String originEmailAddress = originStateData.containsKey("emailAddress") ? String.valueOf(originStateData.get("emailAddress")) : null;
        String originQuestion1 = originStateData.containsKey("question1") ? String.valueOf(originStateData.get("question1")) : null;
        String originQuestion1Answer = originStateData.containsKey("question1Answer") ? String.valueOf(originStateData.get("question1Answer")) : null;
        String originQuestion2 = originStateData.containsKey("question2") ? String.valueOf(originStateData.get("question2")) : null;
        String originQuestion2Answer = originStateData.containsKey("question2Answer") ? String.valueOf(originStateData.get("question2Answer")) : null;

        boolean verifyMobileOrEmailAddressOrQuestion = false;
        
        // Any one of these is enough: a mobile or email set by a code or reserved-contact step, or
        // all four question values.
        if(originMobile != null && !originMobile.isEmpty()) {
            verifyMobileOrEmailAddressOrQuestion = true;
        }
        if(originEmailAddress != null && !originEmailAddress.isEmpty()) {
            verifyMobileOrEmailAddressOrQuestion = true;
        }
        if(StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion1Answer)
                && StringUtils.isNotBlank(originQuestion2) && StringUtils.isNotBlank(originQuestion2Answer)) {
            verifyMobileOrEmailAddressOrQuestion = true;
        }

        // Nothing to bind, so the call fails at step 4 with a nonce the client can reuse.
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
            message = "激活失败，安全手机或安全邮箱或安全问题都为空";
        }
        else {

            ActivationModeConfig activationModeConfig = activationModeConfigService.load();
            boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
            boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
            boolean preMobileEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
            boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();

            boolean checkCertify = originStateData.containsKey("checkCertify")
                    && Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")));
            boolean checkPreMobileVerify = originStateData.containsKey("checkPreMobileVerify")
                    && Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify")));
            boolean checkPreEmailAddressVerify = originStateData.containsKey("checkPreEmailAddressVerify")
                    && Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify")));
            boolean checkFaceVerify = originStateData.containsKey("checkFaceVerify")
                    && Boolean.valueOf(String.valueOf(originStateData.get("checkFaceVerify")));
            boolean checkIdentityPic = originStateData.containsKey("checkIdentityPic")
                    && Boolean.valueOf(String.valueOf(originStateData.get("checkIdentityPic")));

            boolean success = false;
            try {
                // Without checkCertify a DefaultErrorException is thrown, which the catch below
                // does not handle.
                if(checkCertify) {
                    // First branch: every certification mode is disabled, so the skip granted by
                    // checkUserInfo is enough.
                    if(!identityPicEnabled && !preMobileVerifyEnabled && !faceVerifyEnabled && !preMobileEmailAddressVerifyEnabled) { // 省略验证
                        step = 5;
                        success = accountService.activeAccount(accountIds,
                                userId,
                                originMobile,
                                originEmailAddress,
                                originQuestion1,
                                originQuestion1Answer,
                                originQuestion2,
                                originQuestion2Answer,
                                newPassword,
                                true,
                                isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2));

                        data.setStep(step);
                        data.setMessage("激活成功");
                        data.setUserId(userId);

                        responseCode = 0;
                        message = "激活成功";
                    }
                    else if(checkPreMobileVerify || checkFaceVerify || checkPreEmailAddressVerify) { // 预留手机、预留邮箱验证或人脸验证

                        step = 5;

                        success = accountService.activeAccount(accountIds,
                                userId,
                                originMobile,
                                originEmailAddress,
                                originQuestion1,
                                originQuestion1Answer,
                                originQuestion2,
                                originQuestion2Answer,
                                newPassword,
                                true,
                                isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2));

                        data.setStep(step);
                        data.setMessage("激活成功");
                        data.setUserId(userId);

                        responseCode = 0;
                        message = "激活成功";
                    }
                    else if(checkIdentityPic) { // 证照审核
                        step = 6;

                        success = accountService.activeAccount(accountIds,
                                userId,
                                originMobile,
                                originEmailAddress,
                                originQuestion1,
                                originQuestion1Answer,
                                originQuestion2,
                                originQuestion2Answer,
                                newPassword,
                                false,
                                isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2));

                        if(success) {

                            // The stored picture may come back from the state as an IdentityPic or
                            // as a generic JSON object. Serialising and parsing again gives an
                            // IdentityPic either way.
                            IdentityPic identityPic = JSON.parseObject(JSONObject.toJSONString(originStateData.get("identityPic")), IdentityPic.class);

                            // The same object is reused for each account, with accountId and
                            // addAccount replaced before each create call.
                            for(String accountId : accountIds) {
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
                        message = "提交成功，等待审核";
                    }
                }
                else {
                    throw new DefaultErrorException(500, "exception.active.user.active.error");
                }

                // Also reached when checkCertify is true but no branch matched, since success is
                // still false. Only failures return a new nonce; a successful activation ends the
                // chain.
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
                    message = "激活失败";
                }
            }
            catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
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
                message = "激活失败, 密码不符合密码策略、密码重复或弱密码";
            }
        }

        DefaultApiResponse<ActiveUserActiveUserResponseData> response = new DefaultApiResponse<>(
                responseCode,
                message,
                data
        );
        return response;
    }

    // Decides whether the user will meet every item UserCompleteSettingConfig requires, counting
    // the secure mobile, email and questions being set now as already present. Example: only
    // secure mobile and portrait are required, safety has no phone but originMobile is set, and
    // the user has an image url, so the result is true.
    private Boolean isCompleted(String userId, String originMobile, String originEmailAddress, String originQuestion1, String originQuestion2) {

        // Missing user or safety data throws DefaultErrorException, which activeUser's catch does
        // not handle.
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if(safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        String userNo = user.getUid();
        // Federation bindings are looked up by user id together with the user's uid.
        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);
        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        // A federation binding counts only when its value is non-null and non-empty.
        boolean completedOpenWeixinBinded = userFederation.getOpenweixin() != null && !userFederation.getOpenweixin().isEmpty();

        boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
        boolean completedAlipayBinded = userFederation.getAlipay() != null && !userFederation.getAlipay().isEmpty();

        boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
        // Either the existing secure phone or the one being bound now satisfies the requirement.
        boolean mobileBinded = StringUtils.isNotBlank(safety.getSecurePhone()) || StringUtils.isNotBlank(originMobile);

        boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail()) || StringUtils.isNotBlank(originEmailAddress);

        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        // Questions count only in pairs: both stored questions or both new ones. One of each does
        // not count.
        boolean questionBinded =
                (StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2())) ||
                        (StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion2));

        boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
        boolean completedDingtalkBinded = userFederation.getDingtalk() != null && !userFederation.getDingtalk().isEmpty();

        boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
        boolean completedWorkWeixinBinded = userFederation.getWorkweixin() != null && !userFederation.getWorkweixin().isEmpty();

        boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
        boolean completedQqBinded = userFederation.getQq() != null && !userFederation.getQq().isEmpty();

        boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
        boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());

        // Each term reads as not required, or satisfied; any required item that is missing makes
        // the result false.
        boolean completed = (!mobileForced || mobileBinded)
                && (!emailAddressForced || emailAddressBinded)
                && (!questionForced || questionBinded)
                && (!federationOpenWeixinForced || completedOpenWeixinBinded)
                && (!federationAlipayForced || completedAlipayBinded)
                && (!federationDingtalkForced || completedDingtalkBinded)
                && (!federationWorkWeixinForced || completedWorkWeixinBinded)
                && (!federationQqForced || completedQqBinded)
                && (!portraitForced || portraitBinded);

        return completed;
    }

}
