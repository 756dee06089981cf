/*
 * Serves GET /api/v2/user/security, which returns the calling user's security profile for display.
 * It resolves and checks the user, then loads the security setting config and the user's Safety
 * record. It also builds a list of question names from the dictionary service. When there is no
 * Safety record, it returns a zero-level, nothing-bound response. Otherwise it derives binding
 * flags and masked values from the record. Both shapes carry the config, the SMS-by-username
 * switch and the password-check switch.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.communicator.MobileCommunicatorToolkit;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecuritySettingConfig;
import com.mirario.institute.personal.security.center.bff.service.DictionaryService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecuritySettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.EncodeUtils;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.DictionaryQueryResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(
    funcs = {"D-02-02"}
)
@Api(value = "v2-user-security", tags = "v2-user-security", description = "保护接口 - 用户的安全信息")
@RestController
@RequestMapping(value = "/api/v2/user/security")
public class V2UserSecurityController {

    @Autowired
    private UserService userService;

    @Autowired
    private SafetyService safetyService;

    @Autowired
    private SecuritySettingConfigService securitySettingConfigService;

    @Autowired
    private DictionaryService dictionaryService;

    // Taken from the identityAuth.checkPassword.enabled property and false when the property is
    // absent. The field initializer only applies if no injection happens.
    @Value("${identityAuth.checkPassword.enabled:false}")
    private Boolean identityAuthCheckPasswordEnabled = false;

    @ApiOperation(value = "获取当前用户的安全信息",
            notes = "获取当前用户的安全信息",
            nickname = "personal-security-center-user-security")
    @RequestMapping(method=RequestMethod.GET)
    public DefaultApiResponse<UserSecurityResponseData> security() {

        // As with the federation endpoint, the user comes only from CurrentUserUtil, and a missing
        // user fails with code 500.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        SecuritySettingConfig securitySettingConfig = securitySettingConfigService.load();
        // When SMS sending by username is on, mobileEnabled is forced to true on the loaded
        // config, whatever it held. Both response shapes then carry that changed config.
        if(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
            securitySettingConfig.setMobileEnabled(true);
        }

        // A null result is valid and selects the default response below.
        Safety safety = safetyService.getUserSafety(userId);
        List<String> questionList = new ArrayList<String>();
        // Queries dictionary entries with dictionaryTypeId "11" and collects each entry's "name".
        // MapUtils.getString gives null for an entry without that key, so the list can hold nulls.
        Map<String,Object> querys = new HashMap<String,Object>();
        querys.put("dictionaryTypeId","11");
        DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
        List<Map> mapList = dictionaryList.getData().getMapList();
        // A null or empty mapList leaves questionList empty rather than failing.
        if(mapList!=null && mapList.size()>0){
            for (Map map:mapList){
                questionList.add(MapUtils.getString(map,"name"));
            }
        }

        UserSecurityResponseData data = null;
        // Default shape: security level 0 and every binding flag false. The question list, user
        // id, masked values and password score are set only in the other branch.
        if(safety == null){
            data = UserSecurityResponseData.builder().securityLevel(0)
                    .mobileBinded(Boolean.FALSE)
                    .emailAddressBinded(Boolean.FALSE)
                    .questionBinded(Boolean.FALSE)
                    .otpBinded(Boolean.FALSE)
                    .securitySettingConfig(securitySettingConfig)
                    .communicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled())
                    .identityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled)
                    .build();
        }
        else{
            // The score is parsed with Integer.parseInt, so a null or non-numeric score throws
            // NumberFormatException. Mobile binding is judged from what the communicator returns
            // for the stored phone and current username, not from the raw phone. Questions count
            // as bound only when both questions are non-blank. The phone, OTP secret and
            // certificate number go out through the masking helpers.
            data = UserSecurityResponseData.builder().securityLevel(Integer.parseInt(safety.getScore()))
                    .mobileBinded(StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername())))
                    .emailAddressBinded(StringUtils.isNotBlank(safety.getSecureEmail()))
                    .questionBinded(StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2()))
                    .otpBinded(StringUtils.isNotBlank(safety.getOtpSecret()))
                    .mobile(MobileCommunicatorToolkit.toolkit().encodeCommunicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()))
                    .emailAddress(encodeEmailAddress(safety.getSecureEmail()))
                    .question1(safety.getSecureQuestion1())
                    .question2(safety.getSecureQuestion2())
                    .otpSecret(EncodeUtils.encodeOtpSecret(safety.getOtpSecret()))
                    .securitySettingConfig(securitySettingConfig)
                    .certificateNumber(EncodeUtils.encodeCertificateNumber(user.getCertificateNumber()))
                    .passwordScore(safety.getPasswordScore())
                    .questionList(questionList)
                    .communicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled())
                    .identityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled)
                    .userId(userId)
                    .build();
        }
        DefaultApiResponse<UserSecurityResponseData> response = new DefaultApiResponse<UserSecurityResponseData>(data);
        return response;
    }

    private String encodeMobile(String mobile){
        if(StringUtils.isNotBlank(mobile)){
        	return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }

        return null;
    }

    private String encodeEmailAddress(String emailAddress){
        if(StringUtils.isNotBlank(emailAddress)){
        	return emailAddress.replaceAll("(.{1}).*(.{1}@.+)", "$1****$2");
        }

        return null;
    }

}
