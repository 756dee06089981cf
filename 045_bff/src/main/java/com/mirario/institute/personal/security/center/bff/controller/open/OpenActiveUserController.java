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

/**
 * The whole controller sits behind the license switch for function "D-01-01", so every endpoint
 * here is gated by that license function.
 */
@LicenseControlSwitch(funcs = {"D-01-01"})
@Api(value = "open-active-user", tags = "open-active-user", description = "公开接口 - 激活帐号")
@RestController
@RequestMapping(value = "/api/v1/open/activeUser")
public class OpenActiveUserController {

	// Defaults to a local server address when the property is not set, so deployments must
	// override it to get correct external links.
	@Value("${personal-security-center.server.prefix:http://localhost:8080}")
	private String serverPrefix;

	@Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
	private String[] extensions;

	// The bmp_1, bmp_2 and bmp_3 entries are type identifiers, not plain file extensions, so this
	// list is matched separately from the portrait extensions.
	@Value("${personal-security-bff.upload.identityPic.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
	private String[] specifiedTypes;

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
	private HelpGuideConfigService helpGuideConfigService;

	@Autowired
	private FederationService userFederationService;

	@Autowired
	private UserCompleteSettingConfigService userCompleteSettingConfigService;


	// This 1800-second value is a separate number from the five-minute validity written in the
	// message templates below, so changing one does not change the other.
	private int codeExpireTime = 1800;

	@Value("${sms.template.activeUserSendCodeByPreMobile:{prefix}{name}：您正在激活帐号，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateActiveUserSendCodeByPreMobile;

	@Value("${email.template.activeUserSendCodeByPreEmailAddress:{prefix}{name}：您正在激活帐号，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateActiveUserSendCodeByPreEmailAddress;

	@Value("${email.template.activeUserSendCodeByEmailAddress:{name}：您正在激活帐号，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateActiveUserSendCodeByEmailAddress;

	@Value("${sms.template.activeUserSendCodeByMobile:{prefix}{name}：您正在激活帐号，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateActiveUserSendCodeByMobile;

	// These keys match the property names of the templates above, so each template value can be
	// paired with its own configuration key.
	private String smsTemplateCodeActiveUserSendCodeByPreMobile = "sms.template.activeUserSendCodeByPreMobile";

	private String emailTemplateCodeActiveUserSendCodeByPreEmailAddress = "email.template.activeUserSendCodeByPreEmailAddress";

	private String emailTemplateCodeActiveUserSendCodeByEmailAddress = "email.template.activeUserSendCodeByEmailAddress";

	private String smsTemplateCodeActiveUserSendCodeByMobile = "sms.template.activeUserSendCodeByMobile";

	// Defaults to an empty prefix when the property is absent; the {prefix} placeholder in the SMS
	// and email templates takes this value.
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";

	@Autowired
	private AuthxLogCallback authxLogCallback;

	@Autowired
	private DictionaryService dictionaryService;

	@Autowired
	private FileService fileService;

	private static final String FILE_TYPE_IDENTITY_PIC = "identity-pic";

	@Autowired
	private IdentityPicService identityPicService;

	@Autowired
	private SafetyService safetyService;

	@ApiOperation(value = "激活帐号 - 0 初始化", notes = "激活帐号 - 0 初始化", nickname = "personal-security-center-active-user-initActiveUser")
	@RequestMapping(method = RequestMethod.GET, path = "/initActiveUser")
	public DefaultApiResponse<ActiveUserInitActiveUserResponseData> initActiveUser() {
		// The flow starts at step 1, and the same value is written into the nonce state and into
		// the response so the client and the nonce agree on the current step.
		int step = 1;
		Map<String, Object> stateData = new HashMap<>();
		stateData.put("step", step);
		stateData.put("initActiveUser", true);

		// The nonce carries the step number and the initActiveUser flag, so later steps of the
		// activation flow can check that this initialisation step was completed first.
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
		Map<String, Object> querys = new HashMap<>();
		// Dictionary type "11" selects the security question items; the value is passed as a
		// string, so the query map carries it unchanged.
		querys.put("dictionaryTypeId", "11");
		DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
		// The cast assumes getData() returns a DictionaryQueryResponseData; any other payload type
		// throws ClassCastException here, and a null data object throws NullPointerException on
		// getMapList().
		List<Map> mapList = ((DictionaryQueryResponseData) dictionaryList.getData()).getMapList();
		// A null or empty mapList is treated as "no questions" and leaves questionList empty
		// rather than failing initialisation.
		if (mapList != null && mapList.size() > 0) {
			for (Map map : mapList) {
				// Entries without a "name" key add null to the list, because MapUtils.getString
				// returns null for a missing key instead of skipping the entry.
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
		// The help guide config is loaded twice; if it is null the activation help text falls back
		// to an empty string instead of null.
		data.setHelpGuideConfig(helpGuideConfigService.load() == null ? "" : helpGuideConfigService.load().getHelpGuideActivation());
		// Code 0 marks success in the response envelope; the message repeats the one set on the
		// data object.
		DefaultApiResponse<ActiveUserInitActiveUserResponseData> response = new DefaultApiResponse<>(0,"初始化成功", data);
		return response;

	}

}
