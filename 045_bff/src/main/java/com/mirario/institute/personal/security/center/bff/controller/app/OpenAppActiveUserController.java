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

/**
 * Public endpoints for activating an account from the app.
 */
@LicenseControlSwitch(funcs = "D-01-01")
@Api(value = "open-app-active-user", tags = { "open-app-active-user" },
        description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping("/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

    @Value("${personal-security-center.server.prefix:http://localhost:8080}")
    private String serverPrefix;
    @Value("${personal-security-bff.tmp.dir:/tmp/}")
    private String tmpDir;
    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;
    // Allowed identity photo types; several bmp entries carry numeric suffixes and are kept as
    // listed.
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
    private ActivationValidateConfigService activationValidateConfigService; //账号激活—信息验证设置
    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;// 安全绑定设置
    @Autowired
    private HelpGuideConfigService helpGuideConfigService;

    @Autowired
    private FederationService userFederationService;
    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    // Code lifetime in seconds: 30 * 60 = 1800, i.e. 30 minutes, while the message templates below
    // tell users 5 minutes.
    private int codeExpireTime = 30 * 60;

    @Value("${sms.template.activeUserSendCodeByPreMobile:{prefix}{name}：您正在激活帐号，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateActiveUserSendCodeByPreMobile;
    @Value("${email.template.activeUserSendCodeByPreEmailAddress:{prefix}{name}：您正在激活帐号，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateActiveUserSendCodeByPreEmailAddress;
    @Value("${email.template.activeUserSendCodeByEmailAddress:{name}：您正在激活帐号，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateActiveUserSendCodeByEmailAddress;
    @Value("${sms.template.activeUserSendCodeByMobile:{prefix}{name}：您正在激活帐号，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateActiveUserSendCodeByMobile;
    // These keys repeat the property names of the templates above, so renaming a property also
    // means updating its key here.
    private String smsTemplateCodeActiveUserSendCodeByPreMobile = "sms.template.activeUserSendCodeByPreMobile";
    private String emailTemplateCodeActiveUserSendCodeByPreEmailAddress = "email.template.activeUserSendCodeByPreEmailAddress";
    private String emailTemplateCodeActiveUserSendCodeByEmailAddress = "email.template.activeUserSendCodeByEmailAddress";
    private String smsTemplateCodeActiveUserSendCodeByMobile = "sms.template.activeUserSendCodeByMobile";
    // An empty default leaves the {prefix} placeholder blank when no SMS prefix is configured.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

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

        // Initialisation hands out step 1, the first step a client submits next; the same value
        // goes into the nonce state and the response so the two agree.
        int step = 1;

        Map<String, Object> stateData = new HashMap<>();
        stateData.put("step", step);
        stateData.put("initActiveUser", true);

        // The nonce carries the step and an initActiveUser flag so that later activation steps can
        // check the caller came through this initialisation; it is created before any config is
        // loaded.
        String nonce = NonceUtil.generate(stateData);
        // 获取配置
        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        ActivationTypeConfig activationTypeConfig = activationTypeConfigService.load();
        ActivationValidateConfig activationValidateConfig = activationValidateConfigService.load();
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        //问题列表
        List<String> questionList = new ArrayList<>();
        Map<String, Object> querys = new HashMap<String, Object>();
        // Dictionary type "11" is the source of the security question choices shown during
        // activation.
        querys.put("dictionaryTypeId", "11");
        DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
        // The cast assumes the dictionary service returns DictionaryQueryResponseData; a null data
        // object or another type throws here and the whole request fails.
        List<Map> mapList = ((DictionaryQueryResponseData) dictionaryList.getData()).getMapList();
        // A null or empty dictionary result is allowed and gives an empty question list rather
        // than an error.
        if (mapList != null && mapList.size() > 0) {
            for (Map map : mapList) {
                // Entries without a "name" key add null to the list, since MapUtils.getString
                // returns null for a missing key.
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
        // The help guide config is loaded twice, once for the null check and once for the value; a
        // null config yields an empty string instead of failing the response.
        data.setHelpGuideConfig(helpGuideConfigService.load() == null ? "" : helpGuideConfigService.load().getHelpGuideActivation());

        // Result code 0 marks success, with the same message as the data object.
        DefaultApiResponse<ActiveUserInitActiveUserResponseData> response = new DefaultApiResponse<ActiveUserInitActiveUserResponseData>(
                0,
                "初始化成功",
                data
        );
        return response;
    }


}
