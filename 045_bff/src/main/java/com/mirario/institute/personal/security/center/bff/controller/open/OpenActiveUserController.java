/*
 * Runs a multi-step account activation flow in which every call after the first carries a nonce,
 * and that nonce carries a state map recording which steps have passed. Each handler verifies the
 * nonce with NonceUtil and checks the flags an earlier step set, such as checkUserInfo,
 * checkCertify, checkPreMobileVerify or checkCode. It then updates the same map and returns a
 * freshly generated nonce, so the client must always send back the latest one. The path runs from
 * initActiveUser through checkUserInfo and one certification route (Alipay callback, identity
 * pictures, reserved mobile code or reserved email code). It then binds a secure mobile, email or
 * security questions, and ends in activeUser or checkCodeActiveUser, which call
 * AccountService.activeAccount. Counters in the state allow three failures of each kind, codes can
 * be sent once per minute, and each code expires after codeExpireTime seconds.
 */
package com.mirario.institute.personal.security.center.bff.controller.open;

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
import java.util.Iterator;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckIdentityPicRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenAlipayCertifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenPreMobileVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenAlipayCertifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenPreMobileVerifyResponseData;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserSendCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserSendCodeByPreMobileResponseData;
import java.util.regex.Pattern;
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
 * A Spring REST controller whose fields hold only injected services, configuration values and
 * template keys; everything a caller has proven so far lives in the nonce's state map. Malformed
 * input, a nonce that fails verification or a call made out of order throws DefaultErrorException
 * with status 500 and a message key. Recoverable failures, such as a wrong code, are answered with
 * response code 1 and a new nonce instead, so the client can try again.
 */
@LicenseControlSwitch(funcs = {"D-01-01"})
@Api(value = "open-active-user", tags = "open-active-user", description = "公开接口 - 激活帐号")
@RestController
@RequestMapping(value = "/api/v1/open/activeUser")
public class OpenActiveUserController {

	// Base URL that openAlipayCertify puts in front of /api/v1/open/activeUser/alipayVerifyResult
	// when it builds the callback address handed to the Alipay page; the property default points
	// at localhost.
	@Value("${personal-security-center.server.prefix:http://localhost:8080}")
	private String serverPrefix;

	// Allowed file-name extensions for uploadIdentityPic, read from the portrait upload property;
	// Spring splits the comma-separated property value into this array.
	@Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
	private String[] extensions;

	// Content types that FileTypeUtils.isFileType checks against the uploaded bytes in
	// uploadIdentityPic; this array is also split from a comma-separated property.
	@Value("${personal-security-bff.upload.identityPic.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
	private String[] specifiedTypes;

	// Nearly every step reloads the user through this service, using the userId that checkUserInfo
	// stored in the nonce state, and throws exception.user.not.exist when it returns null.
	@Autowired
	private UserService userService;

	// Used to read an account's name for the picture records and to perform the activation itself
	// through activeAccount.
	@Autowired
	private AccountService accountService;

	// Used only in checkUserInfo, to find accounts by account name or by certificate number.
	@Autowired
	private SecurityAccountService securityAccountService;

	// Supplies the switches for the certification modes (identity pictures, Alipay, reserved
	// mobile, reserved email); several handlers reload it on each call rather than trusting the
	// flags stored in the nonce.
	@Autowired
	private ActivationModeConfigService activationModeConfigService;

	// Loaded in initActiveUser and checkUserInfo and returned to the client as is; no handler here
	// branches on it.
	@Autowired
	private ActivationTypeConfigService activationTypeConfigService;

	// Decides which of account name, identity number and real name checkUserInfo must match.
	@Autowired
	private ActivationValidateConfigService activationValidateConfigService;

	// Its flags decide whether the safetyService existence checks for mobile and email run at all;
	// when a flag is off, the related exists value stays false.
	@Autowired
	private SecurityBindingValidateConfigService securityBindingValidateConfigService;

	// Only used in initActiveUser, for the activation help text.
	@Autowired
	private HelpGuideConfigService helpGuideConfigService;

	// Read only in isCompleted, to see which federated logins the user already has bound.
	@Autowired
	private FederationService userFederationService;

	// Read only in isCompleted; it says which bindings a finished profile must have.
	@Autowired
	private UserCompleteSettingConfigService userCompleteSettingConfigService;


	// Lifetime of any verification code, in seconds. The checks compare elapsed milliseconds with
	// codeExpireTime * 1000, which is 1,800,000 ms (30 minutes); this int product stays well
	// inside the int range.
	private int codeExpireTime = 1800;

	// Fallback SMS text for the reserved-mobile code. The {prefix}, {name} and {code} placeholders
	// are filled from the parameter map that sendCodeByPreMobile builds.
	@Value("${sms.template.activeUserSendCodeByPreMobile:{prefix}{name}：您正在激活帐号，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateActiveUserSendCodeByPreMobile;

	// Fallback email text for the reserved-email code, filled by sendCodeByPreEmailAddress.
	@Value("${email.template.activeUserSendCodeByPreEmailAddress:{prefix}{name}：您正在激活帐号，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateActiveUserSendCodeByPreEmailAddress;

	// Fallback email text for the code sent to a new secure email address in
	// sendCodeByEmailAddress.
	@Value("${email.template.activeUserSendCodeByEmailAddress:{name}：您正在激活帐号，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateActiveUserSendCodeByEmailAddress;

	// Fallback SMS text for the code sent to a new secure mobile in sendCodeByMobile.
	@Value("${sms.template.activeUserSendCodeByMobile:{prefix}{name}：您正在激活帐号，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateActiveUserSendCodeByMobile;

	// Template key passed to TemplateUtil.replaceParams together with the injected fallback text;
	// it is the same string as the property name behind smsTemplateActiveUserSendCodeByPreMobile.
	private String smsTemplateCodeActiveUserSendCodeByPreMobile = "sms.template.activeUserSendCodeByPreMobile";

	// Key paired with emailTemplateActiveUserSendCodeByPreEmailAddress; it is the same string as
	// that field's property name.
	private String emailTemplateCodeActiveUserSendCodeByPreEmailAddress = "email.template.activeUserSendCodeByPreEmailAddress";

	// Key paired with emailTemplateActiveUserSendCodeByEmailAddress; it is the same string as that
	// field's property name.
	private String emailTemplateCodeActiveUserSendCodeByEmailAddress = "email.template.activeUserSendCodeByEmailAddress";

	// Key paired with smsTemplateActiveUserSendCodeByMobile; it is the same string as that field's
	// property name.
	private String smsTemplateCodeActiveUserSendCodeByMobile = "sms.template.activeUserSendCodeByMobile";

	// Value put in the {prefix} slot of the two SMS templates. Both the property default and the
	// field initializer give an empty string.
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";

	// Receives the audit entry that activeUser writes before it attempts activation.
	@Autowired
	private AuthxLogCallback authxLogCallback;

	// Supplies the security question list in initActiveUser.
	@Autowired
	private DictionaryService dictionaryService;

	// Stores uploaded identity pictures and streams them back to the client.
	@Autowired
	private FileService fileService;

	private static final String FILE_TYPE_IDENTITY_PIC = "identity-pic";

	// Writes IdentityPic rows, one per activated account, only after activation through the
	// picture route succeeds.
	@Autowired
	private IdentityPicService identityPicService;

	// Answers whether a mobile or email is already bound elsewhere, and loads the stored security
	// record that isCompleted inspects.
	@Autowired
	private SafetyService safetyService;

	// Opens the flow. It issues the first nonce with step 1 and initActiveUser true; that flag is
	// the only one checkUserInfo accepts. It also returns the four activation configurations, the
	// security question list and the help text, so the client can draw the first form. It takes no
	// input and verifies nothing.
	@ApiOperation(value = "激活帐号 - 0 初始化", notes = "激活帐号 - 0 初始化", nickname = "personal-security-center-active-user-initActiveUser")
	@RequestMapping(method = RequestMethod.GET, path = "/initActiveUser")
	public DefaultApiResponse<ActiveUserInitActiveUserResponseData> initActiveUser() {
		// Step numbers are only echoed to the client and stored in the state; handlers decide by
		// the boolean flags, not by this number.
		int step = 1;
		// The state map starts with just these two entries, and each later step adds to it.
		Map<String, Object> stateData = new HashMap<>();
		stateData.put("step", step);
		stateData.put("initActiveUser", true);

		// Generated before any configuration is loaded; the nonce carries only step and
		// initActiveUser, never the configurations themselves.
		String nonce = NonceUtil.generate(stateData);
		// 获取激活方式配置
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		// 获取激活类型配置
		ActivationTypeConfig activationTypeConfig = activationTypeConfigService.load();
		// 获取激活校验字段配置
		ActivationValidateConfig activationValidateConfig = activationValidateConfigService.load();
		// 获取安全账号绑定配置
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		// 初始化问题列表 - 通过字典项获取
		List<String> questionList = new ArrayList<>();
		// The questions are the entries of dictionary type "11", and the "name" of each entry
		// becomes one choice.
		Map<String, Object> querys = new HashMap<>();
		querys.put("dictionaryTypeId", "11");
		// The cast on the next line assumes getData holds a DictionaryQueryResponseData.
		DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
		List<Map> mapList = ((DictionaryQueryResponseData) dictionaryList.getData()).getMapList();
		// A null or empty mapList leaves questionList empty, and the reply still succeeds.
		if (mapList != null && mapList.size() > 0) {
			for (Map map : mapList) {
				// MapUtils.getString gives null for an entry without "name", so the list can hold
				// nulls.
				questionList.add(MapUtils.getString(map, "name"));
			}
		}

		// Carries the configurations the client needs to decide which later endpoints to offer.
		ActiveUserInitActiveUserResponseData data = new ActiveUserInitActiveUserResponseData();
		data.setNonce(nonce);
		data.setStep(step);
		data.setMessage("初始化成功");
		data.setActivationModeConfig(activationModeConfig);
		data.setActivationTypeConfig(activationTypeConfig);
		data.setActivationValidateConfig(activationValidateConfig);
		data.setSecurityBindingValidateConfig(securityBindingValidateConfig);
		data.setQuestionList(questionList);
		// load() is called twice here; when it returns null, the help text becomes an empty string
		// rather than null.
		data.setHelpGuideConfig(helpGuideConfigService.load() == null ? "" : helpGuideConfigService.load().getHelpGuideActivation());
		// Code 0 means success everywhere in this controller; code 1 means a failure whose data
		// still carries a nonce the client can use.
		DefaultApiResponse<ActiveUserInitActiveUserResponseData> response = new DefaultApiResponse<>(0,"初始化成功", data);
		return response;

	}


    // Step 1 check. It matches the supplied account name, real name and identity number against
    // stored accounts, then decides whether a certification step is needed. It looks up by account
    // name when one is given and by identity number otherwise, and ActivationValidateConfig
    // decides which fields must match. Every mismatch gets the same message, step 1 and a new
    // nonce whose errorTimes is one higher, so the reply never says which field failed; after
    // three mismatches the nonce is refused outright.
    @ApiOperation(value = "激活帐号 - 1 验证用户信息", notes = "激活帐号 - 1 验证用户信息", nickname = "personal-security-center-active-user-checkUserInfo")
    @RequestMapping(method = RequestMethod.POST, path = "/checkUserInfo", consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<ActiveUserCheckUserInfoResponseData> checkUserInfo(
            @RequestBody ActiveUserCheckUserInfoRequest activeUserCheckUserInfoRequest) {

        // Every handler first demands a non-empty nonce; without one, nothing can be verified.
        String nonce = activeUserCheckUserInfoRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        // Account name and identity number are the two possible lookup keys; the real name is only
        // ever compared.
        String accountName = activeUserCheckUserInfoRequest.getAccountName();
        // 真实姓名
        String name = activeUserCheckUserInfoRequest.getName();
        // 证件号
        String identityNo = activeUserCheckUserInfoRequest.getIdentityNo();
        // At least one lookup key is required, so a real name alone never finds an account.
        if (StringUtils.isBlank(accountName) && StringUtils.isBlank(identityNo)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        // NonceUtil.verify copies the nonce's state into this map when it returns true, which is
        // why each handler starts from an empty HashMap.
        Map<String, Object> originStateData = new HashMap<String, Object>();

        // A nonce that fails verification ends the request, and no counter is touched.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Only a nonce issued by initActiveUser gets past this check, or a nonce this method
        // issued, because its state keeps the initActiveUser flag. Anything else falls through to
        // the step error at the end of the method.
        if (originStateData.containsKey("initActiveUser") && Boolean.valueOf(String.valueOf(originStateData.get("initActiveUser")))) {
            // Failures from earlier calls on this chain of nonces.
            // Integer.valueOf(String.valueOf(...)) accepts the value whether the state hands it
            // back as a number or as text. Example: two earlier mismatches give 2, which still
            // passes; a third mismatch stores 3, and the next call throws.
            int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
            // Every mismatch reply below writes errorTimes + 1 into the nonce it returns, so the
            // limit holds only for clients that send back the newest nonce.
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.active.user.check.error");
            }

            // The step that succeeds by default; it becomes 1 on a mismatch or 3 when no
            // certification applies.
            int step = 2;
            // stateData and originStateData are the same map object, so each put below also
            // changes what later reads of originStateData return.
            Map<String, Object> stateData = originStateData;

            // 获取激活帐号的校验配置
            ActivationValidateConfig activationValidateConfig = activationValidateConfigService.load();
            // 返回的安全帐号
            SecurityAccountModel securityAccountModel = null;
            // A field that the configuration does not ask to validate is set to passed, so checked
            // below depends only on the enabled fields.
            boolean checkedAccountName = false;
            boolean checkedIdentityNo = false;
            boolean checkedName = false;
            // Account-name path. At most one account is loaded, and the account name itself is
            // always compared, whatever validateAccountEnabled says.
            if (StringUtils.isNotBlank(accountName)) {
                // The loaded account supplies the certificate number, name and contact details for
                // every later comparison.
                SecurityAccountModel accountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
                // An unknown account name goes back to step 1 with checkUserInfo false and the
                // counter raised by one.
                if (accountModel == null) {
                    // 帐号不存在
                    step = 1;
                    // Same reply shape as the other three mismatch replies in this method, so a
                    // client handles them all the same way.
                    stateData.put("step", step);
                    stateData.put("checkUserInfo", false);
                    stateData.put("errorTimes", errorTimes + 1);

                    // The new nonce still carries initActiveUser true, so the client may retry
                    // checkUserInfo with it.
                    String newNonce = NonceUtil.generate(stateData);

                    ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("用户信息不匹配，请重试");

                    DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1, "用户信息不匹配，请重试", data);
                    return response;
                }

                // Both sides are trimmed, and the comparison is case-sensitive.
                if (accountModel.getAccountName().trim().equals(accountName.trim())) {
                    checkedAccountName = true;
                    securityAccountModel = accountModel;
                }

                // The identity number is compared only when the configuration enables it.
                if (activationValidateConfig.getValidateIdentityNoEnabled()) {
                    // Trimmed and case-insensitive, so a stored number ending in "X" matches input
                    // ending in "x".
                    if (accountModel.getCertificateNumber().trim().equalsIgnoreCase(identityNo.trim())) {
                        checkedIdentityNo = true;
                        securityAccountModel = accountModel;
                    }
                } else {
                    // When identity validation is off, this field counts as passed without any
                    // comparison.
                    checkedIdentityNo = true;
                }
                // The real name is also trimmed and compared case-sensitively, and only when
                // enabled.
                if (activationValidateConfig.getValidateNameEnabled()) {
                    if (accountModel.getName().trim().equals(name.trim())) {
                        checkedName = true;
                        securityAccountModel = accountModel;
                    }
                } else {
                    checkedName = true;
                }
                // On this path the single loaded account is always the one carried forward;
                // whether it passed is decided separately by checked.
                if (securityAccountModel == null) {
                    securityAccountModel = accountModel;
                }
            } else if (StringUtils.isNotBlank(identityNo)) { // 同一身份证件号可存在于多个帐号, 各项是否校验按后端配置
                // Loaded by the number exactly as typed; the trimmed, case-insensitive comparison
                // comes later.
                List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(identityNo);

                // No account with this number leads to the same mismatch reply as an unknown
                // account name.
                if (securityAccountModels == null || securityAccountModels.isEmpty()) {
                    step = 1;
                    stateData.put("step", step);
                    stateData.put("checkUserInfo", false);
                    stateData.put("errorTimes", errorTimes + 1);

                    String newNonce = NonceUtil.generate(stateData);

                    ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("用户信息不匹配，请重试");

                    DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1, "用户信息不匹配，请重试", data);
                    return response;
                }

                // The account name is checked here only when the configuration enables it, unlike
                // on the account-name path.
                if (activationValidateConfig.getValidateAccountEnabled()) {
                    for (SecurityAccountModel sam : securityAccountModels) {
                        if (sam.getAccountName().trim().equals(accountName.trim())) {
                            checkedAccountName = true;
                            securityAccountModel = sam;
                            break;
                        }
                    }
                } else {
                    checkedAccountName = true;
                }
                // The list was loaded by this certificate number, so this loop succeeds whenever a
                // stored number equals the input after trimming and ignoring case.
                if (activationValidateConfig.getValidateIdentityNoEnabled()) {
                    for (SecurityAccountModel sam : securityAccountModels) {
                        if (sam.getCertificateNumber().trim().equalsIgnoreCase(identityNo.trim())) {
                            checkedIdentityNo = true;
                            securityAccountModel = sam;
                            break;
                        }
                    }
                } else {
                    checkedIdentityNo = true;
                }
                // The name loop runs last, so when names are validated, its match decides which
                // account is carried forward.
                if (activationValidateConfig.getValidateNameEnabled()) {
                    for (SecurityAccountModel sam : securityAccountModels) {
                        if (sam.getName().trim().equals(name.trim())) {
                            checkedName = true;
                            securityAccountModel = sam;
                            break;
                        }
                    }
                } else {
                    checkedName = true;
                }
                // When no enabled check picked an account, for example with all three checks
                // disabled, the first account in the list is used.
                if (securityAccountModel == null) {
                    securityAccountModel = securityAccountModels.get(0);
                }
            }

            // All three must hold, and a disabled check counts as held. Example: only name
            // validation enabled and the name differs gives checkedName false, so checked is
            // false.
            boolean checked = checkedAccountName && checkedIdentityNo && checkedName;

            // Read from the chosen account before checked is acted on, so an account without a
            // user link fails here even when every field matched.
            String userId = securityAccountModel.getUserId();
            String accountId = securityAccountModel.getId();
            // An account with no linked user gets the same mismatch reply and costs one attempt.
            if (userId == null) {
                step = 1;
                stateData.put("step", step);
                stateData.put("checkUserInfo", false);
                stateData.put("errorTimes", errorTimes + 1);

                String newNonce = NonceUtil.generate(stateData);

                ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("用户信息不匹配，请重试");

                DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1, "用户信息不匹配，请重试", data);
                return response;
            }

            // Reloads every account that shares the chosen account's certificate number, not only
            // those found above. This list decides which accounts are still inactive, and it is
            // also the list shown to the client.
            List<SecurityAccountModel> securityAccountModels = securityAccountService.loadSecurityAccountsByCertificateNumber(securityAccountModel.getCertificateNumber());
            List<String> nonActivationAccountIds = new ArrayList<>();

            // Stays true only when every account sharing the number is already active.
            Boolean activationAll = true;
            for (SecurityAccountModel accountModel : securityAccountModels) { //查询有哪些未激活账号
                // Each inactive account's id is collected, to be activated together later unless
                // the client narrows the list.
                if(!accountModel.getActivation()) {
                    nonActivationAccountIds.add(accountModel.getId());
                    activationAll = false;
                }
            }
            // Nothing left to activate gets the mismatch reply and counts as a failed attempt.
            // This test runs before the !checked test, so it fires even when the fields did not
            // match.
            if (activationAll) {
                step = 1;
                stateData.put("step", step);
                stateData.put("checkUserInfo", false);
                stateData.put("errorTimes", errorTimes + 1);

                String newNonce = NonceUtil.generate(stateData);

                ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("用户信息不匹配，请重试");

                DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1, "用户信息不匹配，请重试", data);
                return response;
            }

            // A field mismatch is only reported here, after the user link and activation-status
            // checks.
            if (!checked) {
                step = 1;
                stateData.put("step", step);
                stateData.put("checkUserInfo", false);
                stateData.put("errorTimes", errorTimes + 1);

                String newNonce = NonceUtil.generate(stateData);

                ActiveUserCheckUserInfoResponseData data = new ActiveUserCheckUserInfoResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("用户信息不匹配，请重试");

                DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(1, "用户信息不匹配，请重试", data);
                return response;
            }

            // Decides whether any certification step applies. Identity pictures always require
            // one. Otherwise reserved-mobile verification counts only when the account has a phone
            // number, and reserved-email verification only when it has an email. Example: pictures
            // off, mobile verification on with a blank phone, email verification on with an email
            // present: the email branch sets skipCheckCertify to false, and step stays 2.
            ActivationModeConfig activationModeConfig = activationModeConfigService.load();
            boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
            boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
            boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
            // Starts as true and stays true only when no applicable certification method is found.
            Boolean skipCheckCertify = true;
            // The Alipay switch plays no part here; only pictures, reserved mobile and reserved
            // email are considered.
            if (identityPicEnabled) {
                skipCheckCertify = false;
            } else {
                // StringUtils.isNotBlank treats null, empty and whitespace-only numbers alike as
                // absent.
                if (preMobileVerifyEnabled && StringUtils.isNotBlank(securityAccountModel.getPhoneNumber())) {
                    skipCheckCertify = false;
                } else {
                    // Reached only when mobile verification is off or the account has no usable
                    // phone.
                    if (preEmailAddressVerifyEnabled && StringUtils.isNotBlank(securityAccountModel.getEmail())) {
                        skipCheckCertify = false;
                    }
                }
            }
            // With no method that applies, the flow jumps straight to step 3, where a secure
            // contact is bound.
            if (skipCheckCertify) {
                step = 3;
            }

            ActivationTypeConfig activationTypeConfig = activationTypeConfigService.load();

            // The values written here are the ones the returned nonce carries.
            stateData.put("step", step);
            stateData.put("checkUserInfo", true);
            // A successful match clears the counter, so a later failure starts again from one.
            stateData.put("errorTimes", 0);
            // When certification is skipped, checkCertify is set directly so the step-3 endpoints
            // accept the nonce. checkPreMobileVerify is set whenever mobile verification is
            // enabled, even if the account had no phone; otherwise checkPreEmailAddressVerify is
            // set if email verification is enabled. activeUser and checkCodeActiveUser read these
            // flags to decide whether to activate at once.
            if (step == 3) {
                stateData.put("checkCertify", true);
                if (preMobileVerifyEnabled) {
                    stateData.put("checkPreMobileVerify", true);
                } else {
                    if (preEmailAddressVerifyEnabled) {
                        stateData.put("checkPreEmailAddressVerify", true);
                    }
                }
            }
            // userId and accountId identify the chosen account for all later steps, and several
            // handlers read userId back with String.valueOf.
            stateData.put("userId", userId);
            stateData.put("accountId", accountId);
            // The inactive ids travel as one comma-joined string: ids a1 and a3 become "a1,a3",
            // which activeUser and checkCodeActiveUser split again.
            stateData.put("nonActivationAccountIds", StringUtils.join(nonActivationAccountIds, ","));

            // Generated only after every put above, so the returned nonce holds all of them.
            String newNonce = NonceUtil.generate(stateData);

            // The display list covers every account sharing the certificate number, active ones
            // included.
            List<Map<String, Object>> accounts = new ArrayList<>();
            for (SecurityAccountModel accountModel : securityAccountModels) {
                Map<String, Object> accountInfo = new HashMap<>();
                accountInfo.put("id", accountModel.getId());
                accountInfo.put("accountName", accountModel.getAccountName());
                accountInfo.put("identityTypeId", accountModel.getIdentityTypeId());
                accountInfo.put("identityTypeCode", accountModel.getIdentityTypeCode());
                accountInfo.put("identityTypeName", accountModel.getIdentityTypeName());
                accountInfo.put("state", AccountState.getValue(accountModel.getState()));
                // An expiry date strictly before today's date is labelled expired; today's date is
                // the current time formatted by getShortDateStr and parsed back. A null expiry
                // date is never expired.
                accountInfo.put("accountExpiryDate", accountModel.getAccountExpiryDate() != null && accountModel.getAccountExpiryDate().before(DateUtil.getDateByStr(DateUtil.getShortDateStr(new Date()))) ? "失效" : "未失效");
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
            // Masked with encodeMobile, so "12345678901" is shown as "123****8901"; with no phone,
            // the value is null.
            data.setPreMobile(encodeMobile(securityAccountModel.getPhoneNumber()));
            // Masked with encodeEmailAddress; with no email, the value is null.
            data.setPreEmailAddress(encodeEmailAddress(securityAccountModel.getEmail()));

            DefaultApiResponse<ActiveUserCheckUserInfoResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
            return response;
        }

        // Reached whenever the nonce is valid but was not issued by initActiveUser or this method.
        throw new DefaultErrorException(500, "exception.active.user.step.error");
    }

    // Return address for the Alipay certification page. The nonce in the query string names the
    // flow, and this handler writes verifyResult and a resultStatus into that nonce's state;
    // checkAlipay reads them when the client polls. Parameters are bound from the query or form
    // fields, since there is no request body, and nothing is returned to the caller.
    @ApiOperation(value = "激活帐号 - 2.1.0 支付宝验证结果回调", notes = "激活帐号 - 2.1.0 支付宝验证结果回调", nickname = "personal-security-center-active-user-alipayVerifyResult")
    @RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, path = "/alipayVerifyResult", produces = { "application/json;charset=UTF-8" })
    public void callback(ActiveUserAlipayVerifyResultRequest activeUserAlipayVerifyResultRequest) {

        // This nonce is the one openAlipayCertify embedded in the callback URL.
        String nonce = activeUserAlipayVerifyResultRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        // Stored as received, possibly null; checkAlipay looks only at resultStatus.
        String verifyResult = activeUserAlipayVerifyResultRequest.getVerifyResult();

        // Filled by verify, then edited and written back under the same nonce.
        Map<String, Object> originStateData = new HashMap<String, Object>();

        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Requires the checkUserInfo flag; other nonces fall through to the step error.
        if (originStateData.containsKey("checkUserInfo") && Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
            int step = 2;
            Map<String, Object> stateData = originStateData;

            // String.valueOf turns an absent entry into the text "null", which getUser then
            // receives.
            String userId = String.valueOf(stateData.get("userId"));

            // The user must still exist for the result to be recorded.
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

            // The flow stays at step 2 until checkAlipay reads the result.
            stateData.put("step", step);

            // Recorded next to resultStatus; nothing in this controller reads verifyResult back.
            stateData.put("verifyResult", verifyResult);
            // 结果状态固定记为 9000
            String resultStatus = "9000";

            stateData.put("resultStatus", resultStatus);

            // renewData stores the edited map against the nonce from the URL, and the value it
            // returns is not used here.
            NonceUtil.renewData(nonce, stateData);

            return;
        }

        // A nonce without checkUserInfo true cannot record a certification result.
        throw new DefaultErrorException(500, "exception.active.user.step.error");
    }

    @ApiOperation(value = "激活帐号 - 2.1.0 支付宝验证启用", notes="激活帐号 - 2.1.0 支付宝验证启用", nickname="personal-security-center-active-user-openAlipayCertify")
    @RequestMapping(
            method=RequestMethod.POST,
            path="/openAlipayCertify",
            consumes= MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8",
            produces=MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserOpenAlipayCertifyResponseData> openAlipayCertify(@RequestBody ActiveUserOpenAlipayCertifyRequest activeUserOpenAlipayCertifyRequest) {
        // The same nonce and step-flag gate as the other certification endpoints.
        String nonce = activeUserOpenAlipayCertifyRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        // Only nonces that passed checkUserInfo may start a certification route.
        if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) throw new DefaultErrorException(500, "exception.active.user.step.error");

        // Echoed back to the client; no user lookup is made here.
        String userId = String.valueOf(originStateData.get("userId"));

        int step = 2;
        Map<String, Object> stateData = originStateData;
        String certifyId = null;
        String certifyUrl = null;
        // Reloaded on every call, so switching Alipay off takes effect even for flows already
        // under way.
        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean enabled = activationModeConfig.getAlipayEnabled();
        // The nonce has to exist before the URL can embed it, so it is generated first. The
        // certifyId and url added afterwards are written into it with renewData below.
        String newNonce = NonceUtil.generate(stateData);
        //启用
        if (enabled) {
            //认证ID默认为1
            certifyId = "1";
            // The nonce goes in as a plain query value, and the URL as a whole is encoded when it
            // is placed inside certifyUrl.
            String url = serverPrefix + "/api/v1/open/activeUser/alipayVerifyResult?nonce=" + newNonce;
            //数据缓存 - 认证ID及实名回调地址
            stateData.put("certifyId", certifyId);
            stateData.put("url", url);

            //调起支付宝跳转小程序url
            try {
                // URLEncoder makes the callback URL a single query value, so its own '?' and '='
                // do not split the outer link.
                certifyUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it did, certifyUrl would stay null.
                e.printStackTrace();
            }

            // renewData's return value becomes the nonce handed back, and the client polls
            // checkAlipay with it.
            newNonce = NonceUtil.renewData(newNonce, stateData);

            ActiveUserOpenAlipayCertifyResponseData data = new ActiveUserOpenAlipayCertifyResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("支付宝验证已启用");
            data.setUserId(userId);
            data.setEnabled(enabled);
            data.setCertifyUrl(certifyUrl);

            DefaultApiResponse<ActiveUserOpenAlipayCertifyResponseData> response = new DefaultApiResponse<>(0, "支付宝验证已启用", data);
            return response;
        }
        // Also reached by flows that passed checkUserInfo while Alipay is switched off.
        throw new DefaultErrorException(500, "exception.active.user.alipay.certify.disabled");
    }

    // Polled by the client after the Alipay page. It reads the resultStatus the callback recorded:
    // "9000" passes certification (step 3, checkCertify and checkAlipay true), and any other
    // recorded value counts as a failure in errorTimesCheckAlipay. No value yet means the user is
    // still being verified. After three failures, further calls throw before anything is read.
    @ApiOperation(value = "激活帐号 - 2.1.1 支付宝验证", notes="激活帐号 - 2.1.1 支付宝验证", nickname="personal-security-center-active-user-checkAlipay")
    @RequestMapping(
            method=RequestMethod.POST,
            path="/checkAlipay",
            consumes= MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8",
            produces=MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckAlipayResponseData> checkAlipay(@RequestBody ActiveUserCheckAlipayRequest activeUserCheckAlipayRequest) {
        String nonce = activeUserCheckAlipayRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) throw new DefaultErrorException(500, "exception.active.user.step.error");

        // This counter is separate from checkUserInfo's errorTimes, so failed checkUserInfo
        // attempts do not use up Alipay tries.
        int errorTimes = 0;
        // Integer.valueOf(String.valueOf(...)) accepts the stored value as a number or as text.
        if (originStateData.containsKey("errorTimesCheckAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckAlipay")));
        }
        // Checked before the user lookup, so a blocked nonce costs no database call.
        if (errorTimes >= 3) throw new DefaultErrorException(500, "exception.active.user.checkAlipay.error");

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        int step = 3;
        Map<String, Object> stateData = originStateData;
        String resultStatus = null;
        String message = null;
        String certifyId = null;
        ActiveUserCheckAlipayResponseData data = new ActiveUserCheckAlipayResponseData();
        // The presence of resultStatus is the only sign that the callback has run for this nonce.
        if (originStateData.containsKey("resultStatus")) {
            resultStatus = String.valueOf(originStateData.get("resultStatus"));
            //验证完成
            if ("9000".equals(resultStatus)) {
                message = "验证成功";
                certifyId = String.valueOf(originStateData.get("certifyId"));
                stateData.put("step", step);
                // checkCertify true opens the step-3 contact endpoints for the returned nonce.
                stateData.put("checkCertify", true);
                stateData.put("checkAlipay", true);
                stateData.put("checkIdentityPic", false);
                // checkIdentityPic false together with checkAlipay true marks Alipay as the route
                // taken; activation later picks its branch from these flags.
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage(message);
                DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(0, message, data);
                return response;
            }
            //验证异常
            else {
                // The flow drops back to step 2, so the client can start certification again.
                step = 2;
                message = "验证失败，异常";

                stateData.put("step", step);
                stateData.put("checkCertify", false);
                stateData.put("checkAlipay", false);
                // Example: a first failure stores 1; the third stores 3, and the next call throws
                // at the counter check.
                stateData.put("errorTimesCheckAlipay", errorTimes + 1);
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage(message);
                DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(1, message, data);
                return response;
            }
        }
        //未完成验证，返回当前状态
        else {
            // No result yet. The flags stay false, and code 1 tells the client to keep polling.
            step = 2;
            message = "等待用户进行身份验证";
            stateData.put("step", step);
            stateData.put("checkCertify", false);
            stateData.put("checkAlipay", false);
            // While waiting, the state is refreshed with renewData on the current nonce rather
            // than moved to a new one with generate.
            nonce = NonceUtil.renewData(nonce, stateData);

            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage(message);
            data.setUserId(userId);
            // Code 1 here is not a failure and does not raise the counter.
            DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(1, message, data);
            return response;
        }
    }

    // Streams a stored identity picture straight into the HTTP response through FileService.write,
    // passing the optional w and h query parameters as width and height; each is 0 when absent. An
    // empty identityPicUrl returns without writing anything. A non-numeric w or h throws
    // NumberFormatException, which the IOException catch does not handle.
    @ApiOperation(value = "激活帐号 - 2.2.0 显示证照", notes="激活帐号 - 2.2.0 显示证照", nickname="personal-security-center-active-user-showIdentityPic")
    @RequestMapping(method = RequestMethod.GET, path = "/showIdentityPic")
    public void showIdentityPic(@RequestParam("identityPicUrl") String identityPicUrl,
                                HttpServletRequest request,
                                HttpServletResponse response){

        // Only IOException from getOutputStream or write is caught, and it is printed rather than
        // reported to the client.
        try {
            String fileType = "identity-pic";
            String w = request.getParameter("w");
            String h = request.getParameter("h");
            // A missing or empty address returns an empty response body.
            if (identityPicUrl == null || identityPicUrl.isEmpty()) return;

            // 0 is what FileService.write receives when the client gives no size.
            int width = 0;
            int height = 0;
            // Integer.valueOf accepts an optional sign and digits only; "12px" would throw.
            if (w != null && !w.isEmpty()) width = Integer.valueOf(w);
            if (h != null && !h.isEmpty()) height = Integer.valueOf(h);

            // The picture is written straight into the servlet output stream, so the method
            // returns nothing.
            fileService.write(identityPicUrl, fileType, width, height, response.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // Stores an uploaded picture and returns the address that checkIdentityPic later receives as
    // identityPic1 to identityPic5. The file name must end in one of the extensions, and the
    // content must match one of specifiedTypes; either failure throws. A failed upload is printed
    // and answered with an empty identityPicUrl.
    @ApiOperation(value = "激活帐号 - 2.2.0 上传证照", notes="激活帐号 - 2.2.0 上传证照", nickname="personal-security-center-active-user-uploadIdentityPic")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/uploadIdentityPic",
            produces = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> uploadIdentityPic(@RequestPart("file") MultipartFile file) {
        // DefaultErrorException thrown inside this try is not an IOException, so it escapes to the
        // caller.
        try {
            // The extension test looks only at the client-supplied file name.
            boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
            if (!isFileExtension) throw new DefaultErrorException(500, "exception.file.upload.extension.error");
            // This test reads the uploaded bytes themselves, so it judges the real content rather
            // than the name.
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            if (!isFileType) throw new DefaultErrorException(500, "exception.file.upload.type.error");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stays empty when the upload below throws.
        String identityPicUrl = "";
        try {
            String fileType = "identity-pic";
            // The "identity-pic" category tells FileService where this file belongs;
            // showIdentityPic passes the same category.
            identityPicUrl = fileService.upload(fileType, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActiveUserCheckIdentityPicUploadResponseData data = new ActiveUserCheckIdentityPicUploadResponseData();
        data.setIdentityPicUrl(identityPicUrl);

        // Built with the single-argument constructor, so code and message are whatever
        // DefaultApiResponse sets by default.
        DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    // Identity-picture certification. It stores the picture type, up to five picture addresses,
    // the user's name and certificate number and the account name in the nonce state. Nothing is
    // written to the database here: identityPicService saves the record only after activation
    // succeeds, and that branch answers that the submission awaits audit. Pictures 2 to 5 may be
    // null.
    @ApiOperation(value = "激活帐号 - 2.2.1 提交证照", notes="激活帐号 - 2.2.1 提交证照", nickname="personal-security-center-active-user-checkIdentityPic")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/checkIdentityPic",
            consumes = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8",
            produces = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> checkIdentityPic(@RequestBody ActiveUserCheckIdentityPicRequest activeUserCheckIdentityPicRequest) {
        // The nonce, the picture type and the first picture are required; the rest are optional.
        String nonce = activeUserCheckIdentityPicRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        String identityPicType = activeUserCheckIdentityPicRequest.getIdentityPicType();
        // An empty type is rejected before the nonce is even verified.
        if (identityPicType == null || identityPicType.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        // At least one picture address is needed; it normally comes from uploadIdentityPic.
        String identityPic1 = activeUserCheckIdentityPicRequest.getIdentityPic1();
        if (identityPic1 == null || identityPic1.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        // Only nonces that passed checkUserInfo may submit pictures.
        if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) throw new DefaultErrorException(500, "exception.active.user.step.error");

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        int step = 3;
        Map<String, Object> stateData = originStateData;
        ActiveUserCheckIdentityPicResponseData data = new ActiveUserCheckIdentityPicResponseData();

        // The account that checkUserInfo chose; its name fills addAccount, although activeUser
        // replaces it for each account it activates.
        String accountId = String.valueOf(originStateData.get("accountId"));
        // If this returns null, the getAccountName call below throws.
        Account account = accountService.getAccount(accountId);

        // Assembled from the request and the user record; it stays in the nonce state until
        // activation.
        IdentityPic identityPic = new IdentityPic();
        identityPic.setAccountId(accountId);
        identityPic.setIdentityPicType(activeUserCheckIdentityPicRequest.getIdentityPicType());
        identityPic.setIdentityPic1(activeUserCheckIdentityPicRequest.getIdentityPic1());
        identityPic.setIdentityPic2(activeUserCheckIdentityPicRequest.getIdentityPic2());
        identityPic.setIdentityPic3(activeUserCheckIdentityPicRequest.getIdentityPic3());
        identityPic.setIdentityPic4(activeUserCheckIdentityPicRequest.getIdentityPic4());
        identityPic.setIdentityPic5(activeUserCheckIdentityPicRequest.getIdentityPic5());
        // Name and certificate number come from the user record, not from the request.
        identityPic.setName(user.getName());
        identityPic.setIdentityNo(user.getCertificateNumber());
        // Its accountId is overwritten for each activated account when the record is saved.
        identityPic.setAddAccount(account.getAccountName());

        //数据缓存 - 证照信息
        stateData.put("step", step);
        // checkCertify true lets the picture route continue to the step-3 contact endpoints.
        stateData.put("checkCertify", true);
        stateData.put("checkAlipay", false);
        stateData.put("checkIdentityPic", true);
        // The whole object is placed in the state; activation rebuilds it with a JSON round trip.
        stateData.put("identityPic", identityPic);

        // checkAlipay false together with checkIdentityPic true sends activation to its picture
        // branch.
        nonce = NonceUtil.generate(stateData);
        data.setNonce(nonce);
        data.setStep(step);
        data.setMessage("提交成功");
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> response = new DefaultApiResponse<>(0, "提交成功", data);
        return response;
    }

    // Checks whether reserved-mobile verification can be offered. It needs checkUserInfo and the
    // mode enabled, and the phone stored on the user record must be exactly 11 digits. It records
    // preMobileVerifyEnabled and preMobile in the state and returns the masked phone only when it
    // is usable; an unusable phone gives code 1 with enabled false. A disabled mode throws.
    @ApiOperation(value = "激活帐号 - 2.4.0 预留手机验证启用", notes="激活帐号 - 2.4.0 预留手机验证启用", nickname="personal-security-center-app-active-user-openPreMobileVerify")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/openPreMobileVerify",
            consumes = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8",
            produces = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> openMobileVerify(@RequestBody ActiveUserOpenPreMobileVerifyRequest activeUserOpenPreMobileVerifyRequest) {
        String nonce = activeUserOpenPreMobileVerifyRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) throw new DefaultErrorException(500, "exception.active.user.step.error");

        // The step stays 2 because no code has been sent yet.
        int step = 2;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        Map<String, Object> stateData = originStateData;
        // Reloaded on every call, so the current switch decides, not any value stored earlier.
        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean enabled = activationModeConfig.getPreMobileVerifyEnabled();
        String message = null;
        int code = 0;
        if (enabled) {
            message = "预留手机验证已启用";
            // The two checks are separate ifs. For an absent phone, isMobile fails too
            // (Pattern.matches throws on null, and isMobile returns false), so the reply ends with
            // the invalid-number message.
            if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
                code = 1;
                enabled = false;
                message = "预留手机不存在";
            }
            // A usable phone has exactly 11 digits with nothing else.
            if (!isMobile(user.getPhoneNumber())){
                code = 1;
                enabled = false;
                message = "预留手机号码无效";
            }

            // Records whether the phone was usable, next to the number itself.
            stateData.put("preMobileVerifyEnabled", enabled);
            // preMobile is stored even when unusable; sendCodeByPreMobile reads the phone from the
            // user record again before sending.
            stateData.put("preMobile", user.getPhoneNumber());

            nonce = NonceUtil.generate(stateData);

            ActiveUserOpenPreMobileVerifyResponseData data = new ActiveUserOpenPreMobileVerifyResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage(message);
            data.setEnabled(enabled);
            // The masked number is returned only when verification can actually go ahead.
            if (enabled) data.setPreMobile(encodeMobile(user.getPhoneNumber()));
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> response = new DefaultApiResponse<>(code, message, data);
            return response;
        }
        // Thrown when the mode is off, whatever the user's phone.
        throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
    }

	// True only when the whole string is 11 digits, such as "12345678901". Pattern.matches anchors
	// both ends, so the trailing $ changes nothing.
	private boolean isMobile(String mobile) {
		try {
			// A null input makes Pattern.matches throw; the catch swallows it, and the method
			// returns false.
			return Pattern.matches("\\d{11}$", mobile);
		} catch (Exception e) {}
		return false;
	}
	
	// Whole-string match: a local part of at least two word characters with at most one dot
	// between them, then '@', a word-character domain label, and one or two lowercase dot
	// suffixes.
	private boolean isEmailAddress(String emailAddress) {
		try {
			// A one-character local part fails, because \\w+\\.?\\w+ needs two word characters,
			// and an uppercase suffix fails because of [a-z]. Null is caught and gives false.
			return Pattern.matches("\\w+\\.?\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?", emailAddress);
		} catch (Exception e) {}
		return false;
	}
    
	// Hides the middle of each run of 11 digits: "12345678901" becomes "123****8901". A string
	// with no such run comes back unchanged.
	private String encodeMobile(String mobile) {
		if (StringUtils.isNotBlank(mobile)) {
			// Blank or null input skips the regex and returns null.
			return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
		return null;
	}
	
	// Keeps the first character, the last character before the final '@' and everything after it,
	// and puts four stars in between: a local part "abcde" becomes "a****e@" followed by the
	// domain.
	private String encodeEmailAddress(String emailAddress) {
		if (StringUtils.isNotBlank(emailAddress)) {
			// The greedy .* makes the kept '@' the last one. A one-character local part cannot
			// match, because it needs two characters around the gap, so it is returned unchanged.
			return emailAddress.replaceAll("(.{1}).*(.{1}@.+)", "$1****$2");
		}
		return null;
	}

	/*-- 激活帐号 - 2.4.1 发送验证码（预留手机） --*/
    // 2.4.1 发送验证码（预留手机）
    @ApiOperation(value = "激活帐号 - 2.4.1 发送验证码（预留手机）", notes = "激活帐号 - 2.4.1 发送验证码（预留手机）", nickname = "personal-security-center-app-active-user-sendCodeByPreMobile")
	@RequestMapping(method = RequestMethod.POST, path = "/sendCodeByPreMobile", consumes = {"application/json;charset=UTF-8" }, produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> sendCodeByPreMobile(@RequestBody ActiveUserSendCodeByPreMobileRequest activeUserSendCodeByPreMobileRequest) {
    	// Sends a code by SMS to the phone stored on the user record, never to a number taken from
    	// the request. The checks run in this order: error counter, user lookup, one-minute
    	// throttle, mode switch, phone presence and format. Because the throttle comes before the
    	// mode check, a resend within the minute gets code 1 even if the mode has been switched
    	// off since.
    	String nonce = activeUserSendCodeByPreMobileRequest.getNonce();
    	if (nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    	}

    	Map<String, Object> originStateData = new HashMap<>();
    	if (!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    	}

    	// 检查错误次数
    	int errorTimes = 0;
    	// This counter is shared with checkCodeByPreMobile. A successful send resets it to 0, but
    	// once it reaches 3, sending is refused too.
    	if (originStateData.containsKey("errorTimesByPreMobile")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))).intValue();
		}
        // Three failed code checks block any new reserved-mobile code on this nonce chain.
        if (errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.active.user.code.error");
		} // /errorTimes

        // 从nonce里取数据
        int step = 2;
    	// String.valueOf makes an absent userId the text "null".
    	String userId = String.valueOf(originStateData.get("userId"));

    	// 获取用户
		User user = userService.getUser(userId);
		if (null == user) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
        // Step 2 is written before any branch, so even the throttled reply carries it.
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

		// 1分钟内只能发送1次
		long now = System.currentTimeMillis();
		// -1 means no code has been sent yet, and the > 0 test below then skips the throttle.
		long codeByPreMobileCreatedAt = -1;
		if (originStateData.containsKey("codeByPreMobileCreatedAt")) {
			codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt"))).longValue();
		}
		// Example: a code sent at time t; a call at t + 30,000 ms gives |difference| = 30,000 <
		// 60,000 and is refused, while a call at t + 61,000 ms passes. Math.abs also refuses when
		// the stored time is up to a minute ahead of this server's clock.
		if (codeByPreMobileCreatedAt > 0 
				&& Math.abs(now - codeByPreMobileCreatedAt) < 60 * 1000) {
			// 更新随机串
			String newNonce = NonceUtil.generate(stateData);

			ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送失败，发送太频繁了");
			data.setUserId(userId);
			DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
			return response;
		}

		// 激活策略
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		// Reloaded on every call, so the mode is checked against the current configuration.
		boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
		// A disabled mode throws, even though the throttle test above has already run.
		if (preMobileVerifyEnabled != true) {
			throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
		}
		if (user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()) {
			if (!isMobile(user.getPhoneNumber())) {
	    		throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
			}
			String mobile = user.getPhoneNumber();
			// CodeUtil.generate(4) makes the code that is kept in the state and compared by
			// checkCodeByPreMobile.
			String codeByPreMobile = CodeUtil.generate(4);
			Map<String, String> smsTplParams = new HashMap<>();
			smsTplParams.put("prefix", smsPrefix);//短信预留参数
			smsTplParams.put("name", user.getName());
			smsTplParams.put("operation", "验证身份");
			smsTplParams.put("code", codeByPreMobile);
			// TemplateUtil gets the template category, the key and the injected fallback text, and
			// fills the placeholders from smsTplParams; the default text has no {operation}
			// placeholder.
			String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeActiveUserSendCodeByPreMobile, smsTemplateActiveUserSendCodeByPreMobile, smsTplParams);
			// The send happens before the state is updated, so if it throws, no new nonce records
			// a send.
			CommunicateUtil.sendContentByMobile("验证预留手机",
					contentMobile, mobile);		

			// 更新nonce数据
			stateData.put("sendCodeByPreMobile", true);
			// The number the code went to; checkCodeByPreMobile and the secure-mobile choice use
			// it.
			stateData.put("preMobile", mobile);
			// The code lives only in the nonce state, and the client proves it received it by
			// echoing it back.
			stateData.put("codeByPreMobile", codeByPreMobile);
			// The time is taken after the send; it drives both the one-minute throttle and the
			// expiry check.
			stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
			// Each new code starts with a fresh set of three tries.
			stateData.put("errorTimesByPreMobile", 0);

			// 更新随机串
			String newNonce = NonceUtil.generate(stateData);

			ActiveUserSendCodeByPreMobileResponseData data = new ActiveUserSendCodeByPreMobileResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送成功");
			data.setUserId(userId);
			DefaultApiResponse<ActiveUserSendCodeByPreMobileResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
			return response;

		} else {
			// A user without a stored phone cannot use this route at all.
			throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
		} // /if	
	} // /sendCodeByPreMobile


	/*-- 激活帐号 - 2.4.2 判断手机是否已被使用（预留手机） --*/
    // 2.4.2 判断手机是否已被使用（预留手机）
    @ApiOperation(value = "激活帐号 - 2.4.2 判断手机是否已被使用（预留手机）", notes = "激活帐号 - 2.4.2 判断手机是否已被使用（预留手机）", nickname = "personal-security-center-app-active-user-existsPreMobile")
	@RequestMapping(method = RequestMethod.POST, path = "/existsPreMobile", consumes = {"application/json;charset=UTF-8" }, produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserExistsPreMobileResponseData> existsPreMobile(@RequestBody ActiveUserExistsPreMobileRequest activeUserExistsPreMobileRequest) {
    	// Tells the client whether the stored phone is already bound as another user's secure
    	// phone, when the binding configuration asks for that check; with the check off, exists is
    	// false. It throws when the user has no phone or the stored phone is not 11 digits.
    	String nonce = activeUserExistsPreMobileRequest.getNonce();
    	if (nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    	}

    	Map<String, Object> originStateData = new HashMap<>();
    	if (!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    	}

        // 从nonce里取数据
        int step = 2;
    	// The same "null" text conversion as the other handlers applies to an absent userId.
    	String userId = String.valueOf(originStateData.get("userId"));

    	// 获取用户
		User user = userService.getUser(userId);
		if (null == user) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// nonce更新数据
        Map<String, Object> stateData = originStateData;
        // Only step changes in the state; the existence answer is not recorded.
        stateData.put("step", step);

		// An empty or null phone is refused with the "empty" error rather than the "invalid" one.
		if (user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()) {
			if (!isMobile(user.getPhoneNumber())) {
	    		throw new DefaultErrorException(500, "exception.active.user.preMobile.is.error");
			}
			String mobile = user.getPhoneNumber();
			SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
			boolean exists = false;
			// The lookup runs only when the configuration enables it.
			if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
				// 调用接口，判断手机是否存在
				exists = safetyService.existsMobile(userId, mobile);
			} // /if
			
			// An empty message means the phone is free, or the check was skipped.
			String message = exists ? "手机已被他人绑定为安全手机" : "";
			// 更新随机串
			String newNonce = NonceUtil.generate(stateData);
			ActiveUserExistsPreMobileResponseData data = new ActiveUserExistsPreMobileResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setExists(exists);
			data.setMessage(message);
			data.setUserId(userId);
			// Built with the single-argument constructor, so no explicit code or message is set.
			DefaultApiResponse<ActiveUserExistsPreMobileResponseData> response = new DefaultApiResponse<>(data);
			return response;
		} else {
			throw new DefaultErrorException(500, "exception.active.user.preMobile.is.empty");
		} // /if	
	} // /existsPreMobile


	/*-- 激活帐号 - 2.4.2 验证验证码（预留手机） --*/
    // 2.4.2 验证验证码（预留手机）
    @ApiOperation(value = "激活帐号 - 2.4.2 验证验证码（预留手机）", notes = "激活帐号 - 2.4.2 验证验证码（预留手机）", nickname = "personal-security-center-app-active-user-checkCodeByPreMobile")
	@RequestMapping(method = RequestMethod.POST, path = "/checkCodeByPreMobile", consumes = {"application/json;charset=UTF-8" }, produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> checkCodeByPreMobile(@RequestBody ActiveUserCheckCodeByPreMobileRequest activeUserCheckCodeByPreMobileRequest) {
    	// Checks the SMS code sent by sendCodeByPreMobile. A wrong or expired code raises
    	// errorTimesByPreMobile, returns to step 2 with code 1, and the message counts down the
    	// tries left. A correct, fresh code passes certification. If the client also asked to use
    	// the phone as its secure phone and the phone is free, the flow jumps to step 4 with
    	// checkCode already true, so no second code is needed for the same number.
    	String nonce = activeUserCheckCodeByPreMobileRequest.getNonce();
    	if (nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    	}
    	String code = activeUserCheckCodeByPreMobileRequest.getCode();
    	if (code == null || code.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    	}

    	Map<String, Object> originStateData = new HashMap<>();
    	if (!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    	}

    	// 检查错误次数
    	int errorTimes = 0;
    	if (originStateData.containsKey("errorTimesByPreMobile")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))).intValue();
		} // /if
        if (errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.active.user.code.error");
		}

        // May be null; Boolean.TRUE.equals below treats null as no.
        Boolean useAsSecureMobile = activeUserCheckCodeByPreMobileRequest.getUseAsSecureMobile();
        // 从nonce里取数据
        int step = 3;
    	String userId = String.valueOf(originStateData.get("userId"));

    	// 获取用户
		User user = userService.getUser(userId);
		if (null == user) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		// nonce更新数据
        Map<String, Object> stateData = originStateData;
        // Set to 3 up front; each branch below writes its own step.
        stateData.put("step", step);

		// 激活策略
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		// Reloaded so that switching the mode off stops verification right away.
		boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
		if (preMobileVerifyEnabled != true) {
			throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
		}
		int retCode = 0;
		String retMessage = null;
		ActiveUserCheckCodeByPreMobileResponseData data = new ActiveUserCheckCodeByPreMobileResponseData();
		// String.valueOf turns an absent code into the text "null"; the comparison ignores case.
		String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
		// A wrong code is counted before expiry is looked at.
		if (!code.equalsIgnoreCase(originCodeByPreMobile)) {
			step = 2;
			stateData.put("step", step);
			stateData.put("checkPreMobileVerify", false);
			errorTimes = errorTimes + 1;
			stateData.put("errorTimesByPreMobile", errorTimes);
			// 更新随机串   
			String newNonce = NonceUtil.generate(stateData);

			data.setNonce(newNonce);
			data.setStep(step);
			// Example: errorTimes was 1 and becomes 2, so the message says one try is left. When
			// it reaches 3, the "too many" text is used and the next call throws before comparing.
			data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
			data.setUserId(userId);

			retCode = 1;
	    	retMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
		} else {
			// 检查验证码是否过期
			long originCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
		    // Expiry is checked only after the code matched. Example: a code sent at t and
		    // submitted at t + 1,800,001 ms is expired, and an expired code also costs one try.
		    if (System.currentTimeMillis() - originCodeByMobileCreatedAt > codeExpireTime * 1000) {
				step = 2;
				stateData.put("step", step);
				stateData.put("checkPreMobileVerify", false);
				errorTimes = errorTimes + 1;
				stateData.put("errorTimesByPreMobile", errorTimes);
				// 更新随机串   
				String newNonce = NonceUtil.generate(stateData);

				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
				data.setUserId(userId);

				retCode = 1;
		    	retMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
			} else {
			    // Stored by openMobileVerify or sendCodeByPreMobile; both write preMobile.
			    String preMobile = String.valueOf(originStateData.get("preMobile"));

			    // The phone can become the secure phone only if nobody else has it bound.
			    boolean canUseAsSecureMobile = false;
			    // 是否可以设置为安全手机
			    {
					SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
					boolean exists = false;
					// When the configuration turns this check off, canUseAsSecureMobile is always
					// true.
					if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
						// 调用接口，判断手机是否存在
						exists = safetyService.existsMobile(userId, preMobile);
					} // /if
			    	
			    	if (!exists) {
			    		canUseAsSecureMobile = true;
			    	}

			    }

				// Step-4 branch: the reserved phone becomes the secure mobile, and checkCode is
				// set to true with errorTimesByCode 0, so activeUser accepts the nonce without
				// another code.
				if (Boolean.TRUE.equals(useAsSecureMobile) && canUseAsSecureMobile) {
					step = 4;
					stateData.put("step", step);
					// All certification flags are rewritten so that only checkPreMobileVerify is
					// true; activation treats that as verified and activates at once.
					stateData.put("checkCertify", true);
					stateData.put("checkAlipay", false);
					stateData.put("checkIdentityPic", false);
					stateData.put("checkFaceVerify", false);
					stateData.put("checkPreMobileVerify", true);
					stateData.put("checkPreEmailAddressVerify", false);

					// Stored under the same key as a mobile from sendCodeByMobile, so activeUser
					// binds this number.
					stateData.put("mobile", preMobile);
					stateData.put("checkCode", true);
					stateData.put("errorTimesByCode", 0);

					// 更新随机串
					String newNonce = NonceUtil.generate(stateData);

					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("验证成功");
					data.setUserId(userId);
					data.setCanUseAsSecureMobile(canUseAsSecureMobile);

					retCode = 0;
		            retMessage = "验证成功";
					
				} else {
					// Step-3 branch: the client still has to pick a secure contact.
					// canUseAsSecureMobile is returned so the client can offer
					// useAsSecureMobileByPreMobile.
					step = 3;
					stateData.put("step", step);
					stateData.put("checkCertify", true);
					stateData.put("checkAlipay", false);
					stateData.put("checkIdentityPic", false);
					stateData.put("checkFaceVerify", false);
					stateData.put("checkPreMobileVerify", true);
					stateData.put("checkPreEmailAddressVerify", false);

					// 更新随机串
					String newNonce = NonceUtil.generate(stateData);

					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("验证成功");
					data.setUserId(userId);
					data.setCanUseAsSecureMobile(canUseAsSecureMobile);
					
					retCode = 0;
		            retMessage = "验证成功";
					
				}
				
			}
		} // /if
		// Built from whichever branch set retCode, retMessage and data.
		DefaultApiResponse<ActiveUserCheckCodeByPreMobileResponseData> response = 
				new DefaultApiResponse<>(retCode, retMessage, data);

		return response;
	}

	@ApiOperation(
			value = "激活帐号 - 2.4.3 是否作为安全手机（预留手机）", 
			notes = "激活帐号 - 2.4.3 是否作为安全手机（预留手机）",
			nickname = "personal-security-center-app-active-user-useAsSecureMobileByPreMobile"
	)
	@RequestMapping(
			method = RequestMethod.POST, 
			path = "/useAsSecureMobileByPreMobile",
			consumes = "application/json;charset=UTF-8", 
			produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> useAsSecureMobileByPreMobile(
			@RequestBody ActiveUserUseAsSecureMobileByPreMobileRequest activeUserUseAsSecureMobileByPreMobileRequest) {
		// A later choice after checkCodeByPreMobile, and it requires checkPreMobileVerify. Yes,
		// with a free number, moves to step 4 with the reserved phone as secure mobile and
		// checkCode true. Otherwise the flow stays at step 3 with checkCode false, and the client
		// must bind a contact through the step-3 endpoints. Both outcomes answer with code 0.
		String nonce = activeUserUseAsSecureMobileByPreMobileRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Boolean useAsSecureMobile = activeUserUseAsSecureMobileByPreMobileRequest.getUseAsSecureMobile();
		// Refused when null, because the decision below unboxes it.
		if (useAsSecureMobile == null) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);

		if (!nonceVerifyResult) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// Only nonces that checkCodeByPreMobile marked as verified, or that checkUserInfo marked
		// while skipping certification, get through.
		if (!originStateData.containsKey("checkPreMobileVerify") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		// The default step, kept when the phone is not taken as the secure phone.
		int step = 3;// 流程步骤
		String userId = String.valueOf(originStateData.get("userId"));
		// 查询用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		// Written before the mode check, although a disabled mode throws before any nonce is
		// issued.
		stateData.put("step", step);
		// 查询激活模式配置
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
		// A disabled mode throws, even after a successful earlier code check.
		if (preMobileVerifyEnabled) {
			int responseCode = 0;
			String message = null;
			// 预留手机验证已启用
			ActiveUserUseAsSecureMobileByPreMobileResponseData data = new ActiveUserUseAsSecureMobileByPreMobileResponseData();

			// String.valueOf yields "null" text if preMobile was never stored.
			String preMobile = String.valueOf(originStateData.get("preMobile"));
			
			boolean canUseAsSecureMobile = false;
			SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
			
			boolean exists = false;
			// Existence is checked again here, because the phone may have been bound elsewhere
			// since the code check.
			if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
				exists = safetyService.existsMobile(userId, preMobile);
			}
			// With the check off, or the phone free, the phone may become the secure phone.
			if (!exists) {
				// 手机没有被别人绑定，可以用于安全手机
				canUseAsSecureMobile = true;
			}

			// 已启用预留手机验证
			if (useAsSecureMobile && canUseAsSecureMobile) {
				// This branch has the same effect on mobile and checkCode as the step-4 branch of
				// checkCodeByPreMobile.
				step = 4;
				stateData.put("step", step);
				// activeUser reads mobile as the secure phone to bind.
				stateData.put("mobile", preMobile);
				// 下一步需要通过验证手机验证码操作
				stateData.put("checkCode", true);
				stateData.put("errorTimesByCode", 0);
				// 生成新nonce
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("提交成功");
				data.setUserId(userId);
				responseCode = 0;
				message = "提交成功";
			} else {
				// Declining, or a taken phone, leads to the same result.
				step = 3;
				stateData.put("step", step);
				// 下一步不需要通过验证手机验证码操作
				stateData.put("checkCode", false);
				stateData.put("errorTimesByCode", 0);
				// 生成新nonce
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("提交成功");
				data.setUserId(userId);
				responseCode = 0;
				message = "提交成功";
			}
			// 返回成功响应
			DefaultApiResponse<ActiveUserUseAsSecureMobileByPreMobileResponseData> response = new DefaultApiResponse<>(
					responseCode, message, data);
			// Code 0 in both branches; the step tells the client which way the flow went.
			return response;
		} else {
			throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
		}
	}

	@ApiOperation(
			value = "激活帐号 - 2.5.0 预留邮箱验证启用", 
			notes = "激活帐号 - 2.5.0 预留邮箱验证启用",
			nickname = "personal-security-center-active-user-openPreEmailAddressVerify"
	)
	@RequestMapping(
			method = RequestMethod.POST, 
			path = "/openPreEmailAddressVerify",
			consumes = "application/json;charset=UTF-8", 
			produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> openPreEmailAddressVerify(
			@RequestBody ActiveUserOpenPreEmailAddressVerifyRequest request) {
		// Checks whether reserved-email verification can be offered. It needs checkUserInfo and
		// the mode enabled, and the email stored on the user record must pass isEmailAddress. It
		// records preEmailAddressVerifyEnabled and preEmailAddress and returns the masked address
		// only when usable; an unusable address gives code 1 with enabled false. A disabled mode
		// throws.
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);

		if (!nonceVerifyResult) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// The same checkUserInfo gate as the other certification starts.
		if (!originStateData.containsKey("checkUserInfo") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		int step = 2;// 流程步骤
		String userId = String.valueOf(originStateData.get("userId"));
		// 查询用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		// 查询激活模式配置
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		// A Boolean that is unboxed by the if below.
		Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
		int responseCode = 0;
		String message = null;
		// A disabled mode throws; an enabled one always returns a reply, with code 0 or 1.
		if (preEmailAddressVerifyEnabled) {
			message = "预留邮箱验证已启用";
			// The two checks are separate ifs. A blank address also fails isEmailAddress, so the
			// reply ends with the invalid-address message.
			if (StringUtils.isBlank(user.getEmail())) {
				responseCode = 1;
				message = "预留邮箱不存在";
				preEmailAddressVerifyEnabled = false;
			}
			// null is caught inside isEmailAddress and gives false.
			if (!isEmailAddress(user.getEmail())) {
				responseCode = 1;
				message = "预留邮箱无效";
				preEmailAddressVerifyEnabled = false;
			}
			// The address is stored even when unusable; later steps read it from the user record
			// again.
			stateData.put("preEmailAddressVerifyEnabled", preEmailAddressVerifyEnabled);
			stateData.put("preEmailAddress", user.getEmail());
			String newNonce = NonceUtil.generate(stateData);
			ActiveUserOpenPreEmailAddressVerifyResponseData data = new ActiveUserOpenPreEmailAddressVerifyResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage(message);
			data.setEnabled(preEmailAddressVerifyEnabled);
			// The masked address is returned only when verification can go ahead.
			if (preEmailAddressVerifyEnabled) {
				data.setPreEmailAddress(encodeEmailAddress(user.getEmail()));
			}
			data.setUserId(userId);
			// 返回成功响应
			DefaultApiResponse<ActiveUserOpenPreEmailAddressVerifyResponseData> response = new DefaultApiResponse<>(
					responseCode, message, data);
			return response;
		} else {
			// Thrown when the mode is off, whatever the user's email.
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
		}
	}

	@ApiOperation(
			value = "激活帐号 - 2.5.1 发送验证码（预留邮箱）", 
			notes = "激活帐号 - 2.5.1 发送验证码（预留邮箱）",
			nickname = "personal-security-center-active-user-sendCodeByPreEmailAddress"
	)
	@RequestMapping(
			method = RequestMethod.POST, 
			path = "/sendCodeByPreEmailAddress",
			consumes = "application/json;charset=UTF-8", 
			produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> sendCodeByPreEmailAddress(
			@RequestBody ActiveUserSendCodeByPreEmailAddressRequest request) {
		// Sends a code to the email stored on the user record, in the same order of checks as
		// sendCodeByPreMobile but with its own keys: errorTimesByPreEmailAddress,
		// codeByPreEmailAddress and codeByPreEmailAddressCreatedAt. The throttle comes before the
		// mode check, so a resend within a minute gets code 1 even when the mode is off.
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);

		if (!nonceVerifyResult) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// 尝试次数
		int errorTimes = originStateData.containsKey("errorTimesByPreEmailAddress") ? 
				Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress"))) : 0;
		// This counter is shared with checkCodeByPreEmailAddress; at 3, sending is refused too.
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.code.error");
		}
		int step = 2;// 流程步骤
		String userId = String.valueOf(originStateData.get("userId"));
		// 查询用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		// Written first, so every reply below carries step 2.
		stateData.put("step", step);
		// 当前时间
		long now = System.currentTimeMillis();
		// 上次-验证码发送时间
		long codeByPreEmailAddressCreatedAt = -1;
		// This timestamp is kept apart from the mobile one, so sending by SMS does not throttle
		// email.
		if (originStateData.containsKey("codeByPreEmailAddressCreatedAt")) {
			codeByPreEmailAddressCreatedAt = Long
					.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
		}
		// Example: a code sent at t; a call at t + 59,999 ms is refused, and one at t + 60,000 ms
		// passes.
		if (codeByPreEmailAddressCreatedAt > 0) {
			// 判断验证码是否太频繁发送
			if (Math.abs(now - codeByPreEmailAddressCreatedAt) < 60 * 1000) {
				// 发送失败，发送太频繁了
				// 生成新nonce
				String newNonce = NonceUtil.generate(stateData);
				ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("发送失败，发送太频繁了");
				data.setUserId(userId);
				// 返回失败响应
				DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(
						1, "发送失败，发送太频繁了", data);
				return response;
			}
		}
		// 查询激活模式配置
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		// Reloaded on every call; unboxed in the if below.
		Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
		// 已启用预留邮箱验证
		if (preEmailAddressVerifyEnabled) {
			// Blank and malformed addresses throw here, instead of getting a code-1 reply as in
			// openPreEmailAddressVerify.
			if (StringUtils.isBlank(user.getEmail())) {
				throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.empty");
			}
			if (!isEmailAddress(user.getEmail())) {
				throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.error");
			}
			String emailAddress = user.getEmail();
			// Kept only in the nonce state; checkCodeByPreEmailAddress compares it with what the
			// client sends.
			String codeByPreEmailAddress = CodeUtil.generate(4);// 验证码
			// 发送邮件
			Map<String, String> emailTplParams = new HashMap<>();
			emailTplParams.put("name", user.getName());
			emailTplParams.put("operation", "验证身份");
			emailTplParams.put("code", codeByPreEmailAddress);
			// Same call shape as the SMS version: category, key, fallback text, parameters.
			String contentEmailAddress = TemplateUtil.replaceParams(
					"email-template", 
					emailTemplateCodeActiveUserSendCodeByPreEmailAddress,
					emailTemplateActiveUserSendCodeByPreEmailAddress, 
					emailTplParams);
			// Sent before the state is updated, so a failure leaves no record of a send.
			CommunicateUtil.sendContentByEmailAddress("验证预留邮箱", contentEmailAddress, emailAddress);
			// 发送验证码成功
			stateData.put("sendCodeByPreEmailAddress", true);
			stateData.put("preEmailAddress", emailAddress);
			stateData.put("codeByPreEmailAddress", codeByPreEmailAddress);
			// Taken after the send; drives both the throttle and the expiry check.
			stateData.put("codeByPreEmailAddressCreatedAt", System.currentTimeMillis());
			// Each new code starts with a fresh set of three tries.
			stateData.put("errorTimesByPreEmailAddress", 0);
			// 生成新nonce
			String newNonce = NonceUtil.generate(stateData);
			ActiveUserSendCodeByPreEmailAddressResponseData data = new ActiveUserSendCodeByPreEmailAddressResponseData();
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("发送成功");
			data.setUserId(userId);
			// 返回成功响应
			DefaultApiResponse<ActiveUserSendCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(0,
					"发送成功", data);
			return response;
		} else {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
		}
	}

	@ApiOperation(
			value = "激活帐号 - 2.5.2 判断邮箱是否已被使用（预留邮箱）", 
			notes = "激活帐号 - 2.5.2 判断邮箱是否已被使用（预留邮箱）",
			nickname = "personal-security-center-active-user-existsPreEmailAddress"
	)
	@RequestMapping(
			method = RequestMethod.POST, 
			path = "/existsPreEmailAddress",
			consumes = "application/json;charset=UTF-8", 
			produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> existsPreEmailAddress(
			@RequestBody ActiveUserExistsPreEmailAddressRequest request) {
		// Tells the client whether the stored email is already bound as another user's secure
		// email, when the binding configuration enables that check. Unlike existsPreMobile, a
		// blank or malformed address throws.
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);

		if (!nonceVerifyResult) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		int step = 2;// 流程步骤
		String userId = String.valueOf(originStateData.get("userId"));
		// 查询用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		// Only step is written into the state; the answer itself is not stored.
		stateData.put("step", step);

		// Blank covers null, empty and whitespace-only addresses.
		if (StringUtils.isBlank(user.getEmail())) {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.empty");
		}
		if (!isEmailAddress(user.getEmail())) {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.is.error");
		}
		String emailAddress = user.getEmail();
		
		boolean exists = false;
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		// With the check off, exists stays false.
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			exists = safetyService.existsEmailAddress(userId, emailAddress);
		}

		// An empty message means the address is free, or the check was skipped.
		String message = exists ? "邮箱已被他人绑定为安全邮箱" : "";
		String newNonce = NonceUtil.generate(stateData);
		ActiveUserExistsPreEmailAddressResponseData data = new ActiveUserExistsPreEmailAddressResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setExists(exists);
		data.setMessage(message);
		data.setUserId(userId);
		// 返回成功响应
		DefaultApiResponse<ActiveUserExistsPreEmailAddressResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}

	@ApiOperation(value="激活帐号 - 2.5.2 验证验证码（预留邮箱）",
			notes="激活帐号 - 2.5.2 验证验证码（预留邮箱）",
			nickname="personal-security-center-active-user-checkCodeByPreEmailAddress"
			)
	@RequestMapping(
		method = RequestMethod.POST,
		path = "/checkCodeByPreEmailAddress",
		consumes = "application/json;charset=UTF-8",
		produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> checkCodeByPreEmailAddress(
			@RequestBody ActiveUserCheckCodeByPreEmailAddressRequest request) {

		// Checks the email code from sendCodeByPreEmailAddress, mirroring checkCodeByPreMobile. A
		// wrong or expired code raises errorTimesByPreEmailAddress and returns to step 2. A
		// correct, fresh code passes certification, and goes on to step 4 with checkCode true when
		// the client asked to use the address as its secure email and the address is free.
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		String code = request.getCode();
		if (code == null || code.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// Integer.valueOf(String.valueOf(...)) accepts the stored counter as a number or as text.
		int errorTimes = originStateData.containsKey("errorTimesByPreEmailAddress") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress"))) : 0;
		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.code.error");
		}
		// Read here but used only after a correct, fresh code.
		Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();
		int step = 3;
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
		// The Boolean is unboxed; a disabled mode throws before any code is compared.
		if (!preEmailAddressVerifyEnabled) {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
		}
		DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> response = null;
		int responseCode = 0;
		String message = null;
		ActiveUserCheckCodeByPreEmailAddressResponseData data = new ActiveUserCheckCodeByPreEmailAddressResponseData();
		// String.valueOf turns an absent code into the text "null".
		String codeByPreEmailAddress = String.valueOf(originStateData.get("codeByPreEmailAddress"));
		// A case-insensitive comparison, the same as in the mobile version.
		if (!code.equalsIgnoreCase(codeByPreEmailAddress)) {
			step = 2;
			stateData.put("step", step);
			stateData.put("checkPreEmailAddressVerify", false);
			errorTimes = errorTimes + 1;
			stateData.put("errorTimesByPreEmailAddress", errorTimes);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage((errorTimes == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
			data.setUserId(userId);
			responseCode = 1;
			message = (errorTimes == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
		} else {
			// Expiry is looked at only after the code matched.
			long codeByPreEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
			// Example: sent at t and submitted at t + 1,800,001 ms counts as expired and costs one
			// try.
			if (System.currentTimeMillis() - codeByPreEmailAddressCreatedAt > codeExpireTime * 1000) {
				step = 2;
				stateData.put("step", step);
				stateData.put("checkPreEmailAddressVerify", false);
				errorTimes = errorTimes + 1;
				stateData.put("errorTimesByPreEmailAddress", errorTimes);
				String newNonce = NonceUtil.generate(stateData);
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage((errorTimes == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
				data.setUserId(userId);
				responseCode = 1;
				message = (errorTimes == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
			} else {
				// Written by openPreEmailAddressVerify or sendCodeByPreEmailAddress.
				String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));
				boolean canUseAsSecureEmailAddress = false;
				// 是否存在手机号/邮箱号被他人使用
				SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
				boolean exists = false;
				// With the check off, exists stays false, and the address may always become the
				// secure email.
				if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
					exists = safetyService.existsEmailAddress(userId, preEmailAddress);
				}
				if (exists) {
					canUseAsSecureEmailAddress = false;
				} else {
					canUseAsSecureEmailAddress = true;
				}
				// Both the client's choice and availability are needed for the step-4 branch.
				if (useAsSecureEmailAddress && canUseAsSecureEmailAddress) {
					step = 4;
					stateData.put("step", step);
					// Here checkPreEmailAddressVerify is the only true certification flag,
					// mirroring the mobile version.
					stateData.put("checkCertify", true);
					stateData.put("checkAlipay", false);
					stateData.put("checkIdentityPic", false);
					stateData.put("checkFaceVerify", false);
					stateData.put("checkPreMobileVerify", false);
					stateData.put("checkPreEmailAddressVerify", true);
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
				} else {
					// Step 3 still counts as verified; the client binds a contact later.
					step = 3;
					stateData.put("step", step);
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
					responseCode = 0;
					message = "验证成功";
				}
			}
		}
		response = new DefaultApiResponse<>(responseCode, message, data);
		return response;
	}

	@ApiOperation(value="激活帐号 - 2.5.3 是否作为安全邮箱（预留邮箱）",
		notes="激活帐号 - 2.5.3 是否作为安全手机（预留手机）",
		nickname="personal-security-center-active-user-useAsSecureEmailByPreEmail"
	)
	@RequestMapping(
		method = RequestMethod.POST,
		path = "/useAsSecureEmailByPreEmail",
		consumes = "application/json;charset=UTF-8",
		produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> useAsSecureEmailByPreEmail(
			@RequestBody ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest request){
		// A later choice after checkCodeByPreEmailAddress, and it requires
		// checkPreEmailAddressVerify. Yes, with a free address, moves to step 4 with the reserved
		// email as secure email and checkCode true. Otherwise the flow stays at step 3 with
		// checkCode false. Both outcomes answer with code 0.
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();
		// Refused when null, because it is unboxed in the decision below.
		if (useAsSecureEmailAddress == null) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// Only nonces whose email verification passed may make this choice.
		if (!originStateData.containsKey("checkPreEmailAddressVerify") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		int step = 3;
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
		if (!preEmailAddressVerifyEnabled) {
			throw new DefaultErrorException(500, "exception.active.user.preEmailAddress.verify.disabled");
		}
		DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> response = null;
		int responseCode = 0;
		String message = null;
		ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData data = new ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData();
		// The "null" text appears if preEmailAddress was never stored.
		String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));
		boolean canUseAsSecureEmailAddress = false;
		// 是否存在手机号/邮箱号被他人使用
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		boolean exists = false;
		// Existence is checked again, because the address may have been bound since the code
		// check.
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			exists = safetyService.existsEmailAddress(userId, preEmailAddress);
		}
		if (exists) {
			canUseAsSecureEmailAddress = false;
		} else {
			canUseAsSecureEmailAddress = true;
		}
		// The step-4 branch stores the address under emailAddress, which activeUser binds as the
		// secure email.
		if (useAsSecureEmailAddress && canUseAsSecureEmailAddress) {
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
		} else {
			// Declining, or a taken address, leaves checkCode false, so activeUser needs checkCode
			// or the security questions.
			step = 3;
			stateData.put("step", step);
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
		response = new DefaultApiResponse<>(responseCode, message, data);
		return response;
	}


	@ApiOperation(value="激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）",
			notes="激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）",
			nickname="personal-security-center-active-user-existsMobile"
			)
	@RequestMapping(
		method = RequestMethod.POST,
		path = "/existsMobile",
		consumes = "application/json;charset=UTF-8",
		produces = "application/json;charset=UTF-8"
	)
	public DefaultApiResponse<ActiveUserExistsMobileResponseData> existsMobile(
			@RequestBody ActiveUserExistsMobileRequest activeUserExistsMobileRequest) {
		// Checks a number the client proposes as a new secure phone, taken from the request rather
		// than the user record. exists stays false when the configuration disables the check.
		String nonce = activeUserExistsMobileRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		// The mobile in the request is required; its format is not checked here.
		String mobile = activeUserExistsMobileRequest.getMobile();
		if (mobile == null || mobile.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		// Step 3 is the contact-binding stage.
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
		// The lookup runs only when the configuration enables it.
		if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
			exists = safetyService.existsMobile(userId, mobile);
		}
		// An empty message means free, or not checked.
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
	}

	/**
	* 激活帐号 - 3.1.1 发送验证码（安全手机）
	*/
	@ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全手机）", notes = "激活帐号 - 3.1.1 发送验证码（安全手机）", nickname = "personal-security-center-active-user-sendCodeByMobile")
	@RequestMapping(method = { RequestMethod.POST },
			path = "/sendCodeByMobile",
			consumes = "application/json;charset=UTF-8",
			produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserSendCodeByMobileResponseData> sendCodeByMobile(@RequestBody ActiveUserSendCodeByMobileRequest thisRequest) {

		// Sends a binding code to a phone number taken from the request, once checkCertify is
		// true. It shares code, codeCreatedAt and errorTimesByCode with sendCodeByEmailAddress, so
		// a send on one channel throttles the other for a minute and replaces the other's pending
		// code. A number bound by someone else is refused before any code is sent.
		String nonce = thisRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		// The number the code goes to; checkCode later requires the client to send back the same
		// one.
		String mobile = thisRequest.getMobile();
		if (mobile == null || mobile.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}

		// Only nonces that passed certification, or skipped it in checkUserInfo, may bind a secure
		// phone.
		if (!originStateData.containsKey("checkCertify")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}

		// The same counter is raised by checkCode and checkCodeActiveUser.
		int errorTimesByCode = 0;
		if (originStateData.containsKey("errorTimesByCode")) {
			errorTimesByCode = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
		}
		// Three failed code checks block new codes on this nonce chain.
		if (errorTimesByCode >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.code.error");
		}

		// Every reply from this method carries step 3.
		int step = 3;

		// userId
		String userId = String.valueOf(originStateData.get("userId"));
		// - - - - -
		// 用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// - - - - -

		Map<String, Object> stateData = originStateData;
		// Written before any branch, so each reply carries step 3.
		stateData.put("step", step);

		// - - - - -
		// 账号安全 - 绑定验证 - 配置项
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		// - - - - -

		// 1分钟内禁止再次发送
		long now = System.currentTimeMillis();
		// -1 means no code yet; an email code sent earlier also sets codeCreatedAt.
		long codeCreatedAt = -1;
		if (originStateData.containsKey("codeCreatedAt")) {
			codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
		}
		// Example: a code sent at t; a call at t + 45,000 ms is refused, while t + 60,000 ms
		// passes.
		if (codeCreatedAt > 0) {
			if (Math.abs(now - codeCreatedAt) < (1 * 60 * 1000)) {

				// 新的nonce
				String newNonce = NonceUtil.generate(stateData);

				// 结果
				ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
				data.setNonce(newNonce);
				data.setStep(step);

				String message = "发送失败，发送太频繁了";
				data.setMessage(message);

				data.setUserId(userId);
				return new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(1, message, data);
			}
		}

		// - - - - -
		// 验证手机
		boolean exists = false;
		// Checked only when the configuration enables it.
		if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
			exists = safetyService.existsMobile(userId, mobile);
		}
		// A taken number gets code 1 and a new nonce, and costs no try.
		if (exists) {

			// 新的nonce
			String newNonce = NonceUtil.generate(stateData);

			// 结果
			ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
			data.setNonce(newNonce);
			data.setStep(step);

			String message = "发送失败，您的手机已被其他人绑定！";
			data.setMessage(message);

			data.setUserId(userId);
			return new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(1, message, data);
		}
		// - - - - -

		// 验证码 - 手机
		String codeByMobile = CodeUtil.generate(4);
		// {prefix} comes from smsPrefix, and {operation} is supplied although the default text has
		// no such slot.
		Map<String, String> smsTplParams = new HashMap<>();
		smsTplParams.put("prefix", smsPrefix);
		smsTplParams.put("name", user.getName());
		// "激活帐号" is the operation text handed to the template here.
		smsTplParams.put("operation", "激活帐号");
		smsTplParams.put("code", codeByMobile);
		// The template is looked up by the mobile key, and the injected text is the fallback.
		String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeActiveUserSendCodeByMobile, smsTemplateActiveUserSendCodeByMobile, smsTplParams);
		// Sent before the state changes, so a failed send records nothing.
		CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);

		// checkCode and checkCodeActiveUser test sendCodeByMobile before sendCodeByEmailAddress.
		stateData.put("sendCodeByMobile", true);
		// The number that later code checks compare with the client's mobile.
		stateData.put("mobile", mobile);
		// Stored under the shared key "code", so it replaces any email code still pending.
		stateData.put("code", codeByMobile);
		// Shared with the email send, for both throttle and expiry.
		stateData.put("codeCreatedAt", System.currentTimeMillis());
		// A new code gives a fresh set of three tries.
		stateData.put("errorTimesByCode", 0);

		// 新的nonce
		String newNonce = NonceUtil.generate(stateData);

		// 结果
		ActiveUserSendCodeByMobileResponseData data = new ActiveUserSendCodeByMobileResponseData();
		data.setNonce(newNonce);
		data.setStep(step);

		String message = "发送成功";
		data.setMessage(message);

		data.setUserId(userId);
		return new DefaultApiResponse<ActiveUserSendCodeByMobileResponseData>(0, message, data);
	}

	/**
	* 激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）
	*/
	@ApiOperation(value = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", notes = "激活帐号 - 3.1.0 判断邮箱是否已被使用（安全邮箱）", nickname = "personal-security-center-active-user-existsEmailAddress")
	@RequestMapping(method = { RequestMethod.POST },
			path = "/existsEmailAddress",
			consumes = "application/json;charset=UTF-8",
			produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserExistsEmailAddressResponseData> existsEmailAddress(@RequestBody ActiveUserExistsEmailAddressRequest thisRequest) {

		// Checks an address the client proposes as a new secure email. exists stays false when the
		// configuration disables the check. Unlike existsMobile, no message is set.
		String nonce = thisRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		// The address in the request is required; its format is not checked here.
		String emailAddress = thisRequest.getEmailAddress();
		if (emailAddress == null || emailAddress.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}

		// The contact-binding stage, as in existsMobile.
		int step = 3;

		// userId
		String userId = String.valueOf(originStateData.get("userId"));
		// - - - - -
		// 用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// - - - - -

		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);

		// - - - - -
		// 账号安全 - 绑定验证 - 配置项
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		// - - - - -

		// - - - - -
		// 判断邮箱是否已被使用
		boolean exists = false;
		// The lookup runs only when enabled.
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			exists = safetyService.existsEmailAddress(userId, emailAddress);
		}
		// - - - - -

		// 新的nonce
		String newNonce = NonceUtil.generate(stateData);

		// 结果
		ActiveUserExistsEmailAddressResponseData data = new ActiveUserExistsEmailAddressResponseData();
		// Only nonce, step, exists and userId are filled in.
		data.setNonce(newNonce);
		data.setStep(step);

		// The caller decides what to do when the address is taken.
		data.setExists(exists);
		data.setUserId(userId);
		return new DefaultApiResponse<ActiveUserExistsEmailAddressResponseData>(data);
	}

	/**
	* 激活帐号 - 3.1.1 发送验证码（安全邮箱）
	*/
	@ApiOperation(value = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", notes = "激活帐号 - 3.1.1 发送验证码（安全邮箱）", nickname = "personal-security-center-active-user-sendCodeByEmailAddress")
	@RequestMapping(method = { RequestMethod.POST },
			path = "/sendCodeByEmailAddress",
			consumes = "application/json;charset=UTF-8",
			produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData> sendCodeByEmailAddress(@RequestBody ActiveUserSendCodeByEmailAddressRequest thisRequest) {

		// Sends a binding code to an email address taken from the request, once checkCertify is
		// true. It mirrors sendCodeByMobile and shares its code, codeCreatedAt and
		// errorTimesByCode entries, so the latest send on either channel decides which code is
		// valid.
		String nonce = thisRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		String emailAddress = thisRequest.getEmailAddress();
		if (emailAddress == null || emailAddress.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}

		// Only nonces that passed or skipped certification may bind a secure email.
		if (!originStateData.containsKey("checkCertify")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}

		// Shared with the mobile path and with both code checks.
		int errorTimesByCode = 0;
		if (originStateData.containsKey("errorTimesByCode")) {
			errorTimesByCode = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
		}
		if (errorTimesByCode >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.code.error");
		}

		int step = 3;

		// userId
		String userId = String.valueOf(originStateData.get("userId"));
		// - - - - -
		// 用户信息
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// - - - - -

		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);

		// - - - - -
		// 账号安全 - 绑定验证 - 配置项
		SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
		// - - - - -

		// 1分钟内禁止再次发送
		long now = System.currentTimeMillis();
		// -1 means no code yet; an SMS code sent earlier also sets this timestamp.
		long codeCreatedAt = -1;
		if (originStateData.containsKey("codeCreatedAt")) {
			codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
		}
		// Example: a mobile code sent at t blocks this email send until t + 60,000 ms.
		if (codeCreatedAt > 0) {
			if (Math.abs(now - codeCreatedAt) < (1 * 60 * 1000)) {

				// 新的nonce
				String newNonce = NonceUtil.generate(stateData);

				// 结果
				ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
				data.setNonce(newNonce);
				data.setStep(step);

				String message = "发送失败，发送太频繁了";
				data.setMessage(message);

				data.setUserId(userId);
				return new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(1, message, data);
			}
		}

		// - - - - -
		// 判断邮箱是否已被其他人绑定
		boolean exists = false;
		// A taken address is refused before any email goes out.
		if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
			exists = safetyService.existsEmailAddress(userId, emailAddress);
		}
		if (exists) {

			// 新的nonce
			String newNonce = NonceUtil.generate(stateData);

			// 结果
			ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
			data.setNonce(newNonce);
			data.setStep(step);

			String message = "发送失败，您的邮箱已被其他人绑定！";
			data.setMessage(message);

			data.setUserId(userId);
			return new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(1, message, data);
		}
		// - - - - -

		// 验证码 - 邮箱
		String codeByEmailAddress = CodeUtil.generate(4);
		// No {prefix} entry is supplied for email templates.
		Map<String, String> emailTplParams = new HashMap<>();
		emailTplParams.put("name", user.getName());
		emailTplParams.put("operation", "激活帐号");
		emailTplParams.put("code", codeByEmailAddress);
		String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeActiveUserSendCodeByEmailAddress, emailTemplateActiveUserSendCodeByEmailAddress, emailTplParams);
		// Sent before the state changes, so a failed send records nothing.
		CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);

		// checkCode reads the email branch only when sendCodeByMobile is not set.
		stateData.put("sendCodeByEmailAddress", true);
		// The address that later code checks compare with the client's emailAddress.
		stateData.put("emailAddress", emailAddress);
		stateData.put("code", codeByEmailAddress);
		stateData.put("codeCreatedAt", System.currentTimeMillis());
		stateData.put("errorTimesByCode", 0);

		// 新的nonce
		String newNonce = NonceUtil.generate(stateData);

		// 结果
		ActiveUserSendCodeByEmailAddressResponseData data = new ActiveUserSendCodeByEmailAddressResponseData();
		data.setNonce(newNonce);
		data.setStep(step);

		String message = "发送成功";
		data.setMessage(message);

		data.setUserId(userId);
		return new DefaultApiResponse<ActiveUserSendCodeByEmailAddressResponseData>(0, message, data);
	}

    @ApiOperation(value = "激活帐号 - 3.2 验证验证码并激活用户（安全手机/安全邮箱 二选一、密码）", notes = "激活帐号 - 3.2 验证验证码并激活用户（安全手机/安全邮箱 二选一、密码）", nickname="personal-security-center-active-user-checkCodeActiveUser")
    @RequestMapping(method= RequestMethod.POST, path = "/checkCodeActiveUser", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData> checkCodeActiveUser(@RequestBody ActiveUserCheckCodeActiveUserRequest activeUserCheckCodeActiveUserRequest) {

        // Does in one call what checkCode followed by activeUser does. It checks the step-3 code,
        // confirms that the request's mobile or email equals the one the code was sent to, then
        // activates with the new password. Activation is immediate when no certification mode is
        // enabled or a reserved contact was verified. After identity-picture certification it
        // instead leaves the submission awaiting audit (step 5) and saves the pictures for each
        // account.
        String nonce = activeUserCheckCodeActiveUserRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String code = activeUserCheckCodeActiveUserRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        // Both password fields are required and must be equal; strength is judged inside
        // activeAccount.
        String newPassword = activeUserCheckCodeActiveUserRequest.getNewPassword();
        if (newPassword == null || newPassword.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String confirmPassword = activeUserCheckCodeActiveUserRequest.getConfirmPassword();
        if (confirmPassword == null || confirmPassword.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        // A confirmation that does not match is refused as a parameter error before the nonce is
        // even verified.
        if (!newPassword.equals(confirmPassword)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        //运行结果
        int responseCode = 0;
        //运行结果信息
        String message = null;
        ActiveUserCheckCodeActiveUserResponseData data = new ActiveUserCheckCodeActiveUserResponseData();

        //原始状态数据
        Map<String, Object> originStateData = new HashMap<>();
        // Verified after the request checks, so a malformed request never consumes anything.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // The counter shared with the step-3 code sends and checkCode.
        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        // An empty request list means every inactive account found in checkUserInfo.
        List<String> accountIds = activeUserCheckCodeActiveUserRequest.getAccountIds();
        if (accountIds == null || accountIds.size() < 1) {
            // Written by checkUserInfo as a comma-joined string.
            String nonActivationAccountIds = String.valueOf(originStateData.get("nonActivationAccountIds"));
            if (StringUtils.isNotBlank(nonActivationAccountIds)) {
                // "a1,a3" becomes the list [a1, a3]; Arrays.asList returns a list that cannot be
                // resized.
                accountIds = Arrays.asList(nonActivationAccountIds.split(","));
            }
        }

        // The user is looked up before the code is compared, so an unknown user throws rather than
        // costing a try.
        String userId = String.valueOf(originStateData.get("userId"));

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        //以下数据需要生成新的一次性票据
        int step = 3;
        //新的状态数据
        Map<String, Object> stateData = originStateData;

        // Written by sendCodeByMobile or sendCodeByEmailAddress, whichever ran last.
        String originCode = String.valueOf(originStateData.get("code"));
        // Case-insensitive; a wrong code costs one try.
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCodeActiveUser", false);
            errorTimes += 1;
            stateData.put("errorTimesByCode", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
            data.setUserId(userId);
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
        } else {

            // Read only after the code matched.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // Example: sent at t and submitted at t + 1,800,001 ms is expired and costs one try.
            if ((System.currentTimeMillis() - originCodeCreatedAt) > (codeExpireTime * 1000)) {
                stateData.put("step", step);
                stateData.put("checkCodeActiveUser", false);
                errorTimes += 1;
                stateData.put("errorTimesByCode", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
                data.setUserId(userId);
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
            } else {

                // Only one of these is used, depending on which send flag the state holds.
                String mobile = activeUserCheckCodeActiveUserRequest.getMobile();
                String emailAddress = activeUserCheckCodeActiveUserRequest.getEmailAddress();

                // When both flags are set, the mobile branch wins.
                boolean sendCodeByMobile = originStateData.containsKey("sendCodeByMobile") ? Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile"))) : false;
                boolean sendCodeByEmailAddress = originStateData.containsKey("sendCodeByEmailAddress") ? Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress"))) : false;

                // Stays false when neither send flag is set; responseCode then stays 0 with a null
                // message, and no nonce is returned.
                boolean verifyMobileOrEmailAddress = false;

                // The request's mobile must equal the number the code was sent to.
                if (sendCodeByMobile) {

                    if (mobile == null || mobile.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }

                    // A different number costs one try.
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    if (!mobile.equals(originMobile)) {
                        stateData.put("step", step);
                        stateData.put("checkCodeActiveUser", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会"));
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                } else if (sendCodeByEmailAddress) {

                    if (emailAddress == null || emailAddress.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }

                    // Same rule for email: the request's address must equal the one the code went
                    // to.
                    String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                    if (!emailAddress.equals(originEmailAddress)) {
                        stateData.put("step", step);
                        stateData.put("checkCodeActiveUser", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会"));
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                }

                // Activation runs only after code, expiry and contact have all passed.
                if (verifyMobileOrEmailAddress) {
                    // The configuration is reloaded, so the current mode switches decide the
                    // branch.
                    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
                    boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
                    boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
                    boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();

                    // Each flag defaults to false when absent.
                    boolean checkCertify = originStateData.containsKey("checkCertify") ? Boolean.valueOf(String.valueOf(originStateData.get("checkCertify"))) : false;
                    boolean checkPreMobileVerify = originStateData.containsKey("checkPreMobileVerify") ? Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify"))) : false;
                    boolean checkPreEmailAddressVerify = originStateData.containsKey("checkPreEmailAddressVerify") ? Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify"))) : false;
                    boolean checkIdentityPic = originStateData.containsKey("checkIdentityPic") ? Boolean.valueOf(String.valueOf(originStateData.get("checkIdentityPic"))) : false;

                    boolean success = false;
                    try {
                        if (checkCertify) {

                            boolean isActivationImmediately = false;
                            // Activation is immediate when every certification mode is off, or
                            // when a reserved phone or email was verified. Example: pictures on
                            // and only checkIdentityPic true is not immediate, so the picture
                            // branch runs.
                            if (!preMobileVerifyEnabled && !identityPicEnabled && !preEmailAddressVerifyEnabled) {
                                isActivationImmediately = true;
                            } else if ((checkPreMobileVerify || checkPreEmailAddressVerify)) {
                                // Reached by way of checkCodeByPreMobile,
                                // checkCodeByPreEmailAddress or a checkUserInfo skip.
                                isActivationImmediately = true;
                            }

                            // Passed as true on the immediate branch and as false on the picture
                            // branch.
                            boolean needOneTool = true;

                            // Security questions are not part of this call, so their arguments are
                            // null.
                            if (isActivationImmediately) {
                                step = 4;
                                // isCompleted is evaluated before activeAccount runs, so an absent
                                // user or security record throws DefaultErrorException and nothing
                                // is activated.
                                success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, null, null, null, null, newPassword, needOneTool, this.isCompleted(userId, mobile, emailAddress, null, null));
                                data.setStep(step);
                                data.setMessage("激活成功");
                                data.setUserId(userId);
                                responseCode = 0;
                                message = "激活成功";
                            } else if (checkIdentityPic) {
                                step = 5;
                                // The same call as the immediate branch, except that the flag is
                                // inverted.
                                success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, null, null, null, null, newPassword, !needOneTool, this.isCompleted(userId, mobile, emailAddress, null, null));
                                if (success) {
                                    // The JSON round trip turns whatever the state returns for
                                    // identityPic into an IdentityPic.
                                    IdentityPic identityPic = JSON.parseObject(JSONObject.toJSONString(originStateData.get("identityPic")), IdentityPic.class);
                                    // The same object is reused: its accountId changes before each
                                    // create, and addAccount keeps the account name set in
                                    // checkIdentityPic.
                                    for (String accountId : accountIds) {
                                        identityPic.setAccountId(accountId);
                                        identityPicService.create(identityPic);
                                    }
                                }
                                data.setStep(step);
                                data.setMessage("提交成功，等待审核");
                                data.setUserId(userId);
                                responseCode = 0;
                                message = "提交成功，等待审核";
                            }

                            // Also reached when checkCertify is true but neither branch applied,
                            // so success stays false.
                            if (!success) {
                                step = 3;
                                stateData.put("step", step);
                                stateData.put("checkCodeActiveUser", false);
                                String newNonce = NonceUtil.generate(stateData);
                                data.setNonce(newNonce);
                                data.setStep(step);
                                data.setMessage("激活失败");
                                data.setUserId(userId);
                                responseCode = 1;
                                message = "激活失败";
                            }
                        } else {
                            // DefaultErrorException is not one of the caught types, so it
                            // propagates.
                            throw new DefaultErrorException(500, "exception.active.user.active.error");
                        }
                    } catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
                        step = 3;
                        stateData.put("step", step);
                        stateData.put("checkCodeActiveUser", false);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("激活失败, 密码不符合密码策略、密码重复或弱密码");
                        data.setUserId(userId);
                        responseCode = 1;
                        message = "激活失败, 密码不符合密码策略、密码重复或弱密码";
                    }
                }
            }
        }

        // No new nonce is returned after a successful activation.
        DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData> response = new DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData>(responseCode, message, data);
        return response;
    }

    @ApiOperation(value = "激活帐号 - 3.9 验证验证码（安全手机/安全邮箱 二选一）", notes = "激活帐号 - 3.9 验证验证码（安全手机/安全邮箱 二选一）", nickname = "personal-security-center-active-user-checkCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<ActiveUserCheckCodeResponseData> checkCode(@RequestBody ActiveUserCheckCodeRequest activeUserCheckCodeRequest) {

        // Checks the step-3 code for the secure phone or email. On success the flow moves to step
        // 4 with checkCode true, which activeUser accepts as an alternative to
        // checkSecureQuestion. A wrong code, an expired code and a contact mismatch each add one
        // to errorTimesByCode.
        String nonce = activeUserCheckCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String code = activeUserCheckCodeRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        // The counter shared with the step-3 sends and checkCodeActiveUser.
        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))).intValue() : 0;
        if(errorTimes >= 3){
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        String userId = String.valueOf(originStateData.get("userId"));

        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 3;
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        ActiveUserCheckCodeResponseData data = new ActiveUserCheckCodeResponseData();
        // Whichever code the most recent step-3 send stored.
        String originCode = String.valueOf(originStateData.get("code"));
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCode", false);
            // The pre-increment stores the new count: 0 becomes 1, and the message says 2 tries
            // are left.
            stateData.put("errorTimesByCode", ++errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {
            //验证时间是否有效
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // Expiry is tested only after the code matched.
            if (System.currentTimeMillis() - originCodeCreatedAt > codeExpireTime * 1000) {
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
            } else {

                String mobile = activeUserCheckCodeRequest.getMobile();
                String emailAddress = activeUserCheckCodeRequest.getEmailAddress();

                // Defaults to false when no SMS code has been sent.
                boolean sendCodeByMobile = false;
                if (originStateData.containsKey("sendCodeByMobile")) {
                    sendCodeByMobile = Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile")));
                }
                boolean sendCodeByEmailAddress = false;
                if (originStateData.containsKey("sendCodeByEmailAddress")) {
                    sendCodeByEmailAddress = Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress")));
                }

                boolean verifyMobileOrEmailAddress = false;

                // The mobile branch is tried first; the email branch runs only when no SMS code
                // was sent.
                if (sendCodeByMobile) {
                    if (mobile == null || mobile.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }
                    // A different number from the one the code went to costs one try.
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    if (!mobile.equals(originMobile)) {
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
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                } else if (sendCodeByEmailAddress) {
                    if (emailAddress == null || emailAddress.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }
                    // A different address from the one the code went to costs one try.
                    String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));

                    if (!emailAddress.equals(originEmailAddress)) {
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
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                }

                // When neither send flag is set, no branch runs and the reply has code 0 with no
                // nonce.
                if (verifyMobileOrEmailAddress) {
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
            responseCode, message, data);

        return response;
    }

    @ApiOperation(value = "激活帐号 - 3.1.0 验证安全问题", notes = "激活帐号 - 3.1.0 验证安全问题", nickname = "personal-security-center-active-user-checkSecureQuestion")
    @RequestMapping(method = RequestMethod.POST, path = "/checkSecureQuestion", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {
        MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> checkSecureQuestion(
        @RequestBody ActiveUserCheckSecureQuestionRequest request) {
        // Stores two questions and their answers in the nonce state and sets checkSecureQuestion;
        // nothing is compared or written to the database here. activeUser later passes them to
        // activeAccount. Requires checkCertify.
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();

        // All four fields must be non-blank; whitespace-only values count as blank.
        if (StringUtils.isBlank(question1) || StringUtils.isBlank(question1Answer)
            || StringUtils.isBlank(question2) || StringUtils.isBlank(question2Answer)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        // Only nonces that passed or skipped certification may set questions.
        if (!originStateData.containsKey("checkCertify") || !Boolean
            .valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        int step = 3;

        String userId = String.valueOf(originStateData.get("userId"));

        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        // The answers are kept only in the nonce state until activeUser runs.
        stateData.put("step", step);
        stateData.put("question1", question1);
        stateData.put("question1Answer", question1Answer);
        stateData.put("question2", question2);
        stateData.put("question2Answer", question2Answer);
        // This flag alone lets activeUser continue without checkCode.
        stateData.put("checkSecureQuestion", true);

        String newNonce = NonceUtil.generate(stateData);

        ActiveUserCheckSecureQuestionResponseData data = new ActiveUserCheckSecureQuestionResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("设置成功");
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> response = new DefaultApiResponse<>(
            0, "设置成功", data);

        return response;
    }

  @ApiOperation(value = "激活帐号 - 4 激活用户（密码）", notes = "激活帐号 - 4 激活用户（密码）", nickname = "personal-security-center-active-user-activeUser")
  @RequestMapping(method = RequestMethod.POST, path = "/activeUser", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<ActiveUserActiveUserResponseData> activeUser(@RequestBody ActiveUserActiveUserRequest activeUserActiveUserRequest) {
    // Final step. It sets the password and activates the chosen accounts, using the secure mobile,
    // email or questions the state has collected. It requires checkCode or checkSecureQuestion
    // plus at least one contact. The activation modes then choose between immediate activation
    // (step 5) and leaving the accounts awaiting audit with pictures saved (step 6). Failures
    // return step 4 with a new nonce; success returns no nonce.
    int code = 0;
    String msg = null;

    String nonce = activeUserActiveUserRequest.getNonce();

    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }

    String newPassword = activeUserActiveUserRequest.getNewPassword();

    if (newPassword == null || newPassword.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }

    String confirmPassword = activeUserActiveUserRequest.getConfirmPassword();

    if (confirmPassword == null || confirmPassword.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }
    // Both passwords must match exactly; policy checks happen inside activeAccount.
    if (!newPassword.equals(confirmPassword)) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();

    // 验证 nonce 是否合法
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    }

    // Either a checked code or a set of security questions is enough.
    if (!(originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) && !(originStateData.containsKey("checkSecureQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkSecureQuestion"))))) {
      throw new DefaultErrorException(500, "exception.active.user.step.error");
    }

    // A list supplied in the request narrows which accounts are activated.
    List<String> accountIds = activeUserActiveUserRequest.getAccountIds();
    // String.valueOf makes an absent entry the text "null", which is not blank.
    String nonActivationAccountIds = String.valueOf(originStateData.get("nonActivationAccountIds"));
    // An empty request list falls back to every inactive id recorded by checkUserInfo.
    if (accountIds == null || accountIds.size() < 1) {
      if (StringUtils.isNotBlank(nonActivationAccountIds)) {
        accountIds = Arrays.asList(nonActivationAccountIds.split(","));
      }
    } else if (StringUtils.isBlank(nonActivationAccountIds)
            || !Arrays.asList(nonActivationAccountIds.split(",")).containsAll(accountIds)) {
      // A supplied list must be a subset of the recorded ids: with "a1,a3" recorded, [a3] is
      // accepted and [a2] is refused.
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }

    String userId = String.valueOf(originStateData.get("userId"));
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }

    // The audit entry fields: level, name, operation and data type.
    String dataLevel = Level.GENERAL.name();
    String dataName = "激活账号";
    String dataType = OperateType.UPDATE.name();
    String dataUproduct = DataType.USER.name();
    // Element 1 is normally this method's own frame, since element 0 is getStackTrace itself.
    StackTraceElement dataCaller = Thread.currentThread().
            getStackTrace()[1];
    // Logged before any activation check, so the attempt is recorded whether or not activation
    // succeeds.
    authxLogCallback.sendAuthxLog(dataLevel, dataName, dataType, dataUproduct, dataCaller,
            accountIds, null);

    int step = 3;
    Map<String, Object> stateData = originStateData;
    String nonceStr = null;
    ActiveUserActiveUserResponseData responseData = new ActiveUserActiveUserResponseData();

    // Absent entries stay null here rather than becoming "null" text, unlike the userId read.
    String originMobile = originStateData.containsKey("mobile") ? String.valueOf(originStateData.get("mobile")) : null;
    String originEmailAddress = originStateData.containsKey("emailAddress") ? String.valueOf(originStateData.get("emailAddress")) : null;
    // Questions and answers come only from checkSecureQuestion.
    String originQuestion1 = originStateData.containsKey("question1") ? String.valueOf(originStateData.get("question1")) : null;
    String originQuestion1Answer = originStateData.containsKey("question1Answer") ? String.valueOf(originStateData.get("question1Answer")) : null;
    String originQuestion2 = originStateData.containsKey("question2") ? String.valueOf(originStateData.get("question2")) : null;
    String originQuestion2Answer = originStateData.containsKey("question2Answer") ? String.valueOf(originStateData.get("question2Answer")) : null;

    // At least one of secure mobile, secure email or a complete pair of questions must be present.
    boolean hasSecureContact = false;
    if (originMobile != null && !originMobile.isEmpty()) {
      hasSecureContact = true;
    }
    if (originEmailAddress != null && !originEmailAddress.isEmpty()) {
      hasSecureContact = true;
    }
    // All four question fields must be non-blank; a single question with its answer does not
    // count.
    if (StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion1Answer) && StringUtils.isNotBlank(originQuestion2) && StringUtils.isNotBlank(originQuestion2Answer)) {
      hasSecureContact = true;
    }
    // No contact at all gets code 1 at step 4 with a new nonce.
    if (!hasSecureContact) {
      step = 4;
      stateData.put("step", step);
      stateData.put("activeUser", false);

      // 生成 nonce
      nonceStr = NonceUtil.generate(stateData);
      responseData.setNonce(nonceStr);

      responseData.setStep(step);
      responseData.setMessage("激活失败，安全手机或安全邮箱或安全问题都为空");
      responseData.setUserId(userId);
      code = 1;
      msg = "激活失败，安全手机或安全邮箱或安全问题都为空";
      DefaultApiResponse<ActiveUserActiveUserResponseData> response = new DefaultApiResponse<>(code, msg, responseData);
      return response;
    }

    // The configuration is reloaded, so the current switches decide the branch.
    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
    boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
    boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
    boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();

    // Each flag is false when absent.
    boolean checkCertify = originStateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")));
    boolean checkPreMobileVerify = originStateData.containsKey("checkPreMobileVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify")));
    boolean checkPreEmailAddressVerify = originStateData.containsKey("checkPreEmailAddressVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify")));
    boolean checkIdentityPic = originStateData.containsKey("checkIdentityPic") && Boolean.valueOf(String.valueOf(originStateData.get("checkIdentityPic")));

    boolean success = false;
    try {
      // Thrown as DefaultErrorException, which the catch below does not handle.
      if (!checkCertify) {
        throw new DefaultErrorException(500, "exception.active.user.active.error");
      }
      // With every certification mode off, activation is immediate.
      if (!identityPicEnabled && !preMobileVerifyEnabled && !preEmailAddressVerifyEnabled) {
        step = 5;
        success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, true, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2));
        responseData.setStep(step);
        responseData.setMessage("激活成功");
        responseData.setUserId(userId);
        code = 0;
        msg = "激活成功";
      } else if (checkPreMobileVerify || checkPreEmailAddressVerify) {
        // Same call as the branch above, reached after a reserved phone or email was verified.
        step = 5;
        success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, true, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2));

        responseData.setStep(step);
        responseData.setMessage("激活成功");
        responseData.setUserId(userId);
        code = 0;
        msg = "激活成功";
      } else if (checkIdentityPic) {
        // The picture route leaves the accounts awaiting audit; the flag passed is false.
        step = 6;

        // isCompleted runs before activeAccount and may throw, so nothing is activated in that
        // case.
        success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, false, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2));

        if (success) {
          // 保存照片信息

          IdentityPic identityPicBO = JSON.parseObject(JSONObject.toJSONString(originStateData.get("identityPic")), IdentityPic.class);
          // One record per activated account; the shared object gets that account's id and name
          // before each create.
          for (String acicountId : accountIds) {
            identityPicBO.setAccountId(acicountId);
            Account account = accountService.getAccount(acicountId);
            // Replaces the account name set in checkIdentityPic with this account's own name.
            identityPicBO.setAddAccount(account.getAccountName());
            identityPicService.create(identityPicBO);
          }
        }


        responseData.setStep(step);
        responseData.setMessage("提交成功，等待审核");
        responseData.setUserId(userId);
        code = 0;
        msg = "提交成功，等待审核";
      }

      // Also reached when checkCertify is true but no branch applied, so success stays false.
      if (!success) {
        step = 4;
        stateData.put("step", step);
        stateData.put("activeUser", false);

        // 生成 nonce
        nonceStr = NonceUtil.generate(stateData);
        responseData.setNonce(nonceStr);

        responseData.setStep(step);
        responseData.setMessage("激活失败");
        responseData.setUserId(userId);
        code = 1;
        msg = "激活失败";
      }
    } catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
      // A rejected password returns step 4 with a new nonce, so the client can try another
      // password.
      step = 4;
      stateData.put("step", step);
      stateData.put("activeUser", false);

      // 生成 nonce
      nonceStr = NonceUtil.generate(stateData);
      responseData.setNonce(nonceStr);

      responseData.setStep(step);
      responseData.setMessage("激活失败, 密码不符合密码策略、密码重复或弱密码");
      responseData.setUserId(userId);
      code = 1;
      msg = "激活失败, 密码不符合密码策略、密码重复或弱密码";
    }

    DefaultApiResponse<ActiveUserActiveUserResponseData> response = new DefaultApiResponse<>(code, msg, responseData);
    return response;
  }

  // A profile is complete when every required binding is present, either already stored or supplied during activation.
  private Boolean isCompleted(String userId, String originMobile, String originEmailAddress, String originQuestion1,
          String originQuestion2) {
    // Throws rather than returning false when the user is absent.
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }
    // An absent security record also throws, and that stops the activation call that needed this
    // result.
    Safety safety = safetyService.getUserSafety(userId);
    if (safety == null) {
      throw new DefaultErrorException(500, "exception.user.safety.not.exist");
    }
    // The user's uid, not userId, is the second key for the federation lookup.
    String userNo = user.getUid();
    // Its getters are read directly below, so this lookup must return a record.
    UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);
    // Says which bindings a finished profile must have.
    UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

    // Each forced flag is paired with a bound value; a federated login counts as bound when its
    // value is non-empty.
    boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
    boolean completedOpenWeixinBinded = userFederation.getOpenweixin() != null && !userFederation.getOpenweixin().isEmpty();
    boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
    boolean completedAlipayBinded = userFederation.getAlipay() != null && !userFederation.getAlipay().isEmpty();
    boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
    // A mobile counts as bound when a secure phone is already stored or one is being set now.
    boolean mobileBinded = StringUtils.isNotBlank(safety.getSecurePhone()) || StringUtils.isNotBlank(originMobile);
    boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
    // The same rule for email: stored, or supplied during activation.
    boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail()) || StringUtils.isNotBlank(originEmailAddress);
    boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
    // Questions count only as a pair: both stored, or both supplied. && binds tighter than ||, so
    // a stored first question plus a supplied second one does not count.
    boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2())
            || StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion2);
    boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
    boolean completedDingtalkBinded = userFederation.getDingtalk() != null && !userFederation.getDingtalk().isEmpty();
    boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
    boolean completedWorkWeixinBinded = userFederation.getWorkweixin() != null && !userFederation.getWorkweixin().isEmpty();
    boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
    boolean completedQqBinded = userFederation.getQq() != null && !userFederation.getQq().isEmpty();
    boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
    // The portrait counts as bound when the user has a non-blank image URL.
    boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());

    // Each forced item must be bound, and unforced items are ignored. Example: only mobile and
    // portrait forced, stored secure phone blank, a mobile supplied now, image URL blank: the
    // mobile passes, the portrait fails, and the result is false.
    boolean completed = (!mobileForced || mobileBinded) && (!emailAddressForced || emailAddressBinded)
            && (!questionForced || questionBinded) && (!federationOpenWeixinForced || completedOpenWeixinBinded)
            && (!federationAlipayForced || completedAlipayBinded)
            && (!federationDingtalkForced || completedDingtalkBinded)
            && (!federationWorkWeixinForced || completedWorkWeixinBinded)
            && (!federationQqForced || completedQqBinded) && (!portraitForced || portraitBinded);
    // Passed as the last argument to activeAccount.
    return completed;
  }

}
