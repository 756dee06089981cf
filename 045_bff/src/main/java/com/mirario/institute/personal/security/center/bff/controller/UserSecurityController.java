/*
 * Serves a GET endpoint that sums up the signed-in user's security setup. After confirming the
 * User record exists, it loads the security setting config, the user's Safety record and a list of
 * security-question names from DictionaryService. Then it builds UserSecurityResponseData. With no
 * Safety record it sends a fixed level of 0 with every binding flag false. Otherwise it sends
 * binding flags and masked contact details derived from the record. The shared
 * MobileCommunicatorToolkit instance decides whether SMS by username is enabled and derives and
 * masks the phone value. The private helpers mask strings with regular expressions.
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
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.data.DictionaryQueryResponseData;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = "D-02-02")
@Api(
        value = "user-security",
        tags = {"user-security"},
        description = "保护接口 - 用户的安全信息"
)
@RestController
@RequestMapping(value= "/api/v1/user/security")
public class UserSecurityController {

    @Autowired
    private UserService userService;

    @Autowired
    private SafetyService safetyService;

    @Autowired
    private SecuritySettingConfigService securitySettingConfigService;

    @Autowired
    private DictionaryService dictionaryService;

    @ApiOperation(
            value = "获取当前用户的安全信息",
            notes = "获取当前用户的安全信息",
            nickname = "personal-security-center-user-security"
    )
    @RequestMapping(method= RequestMethod.GET)
    public DefaultApiResponse<UserSecurityResponseData> security() {

        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        // Like the log endpoint, a missing User record ends the request with a 500 error and a
        // message key.
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        {
            SecuritySettingConfig securitySettingConfig = securitySettingConfigService.load();
            // When the toolkit reports SMS-by-username as enabled, mobileEnabled is forced on in
            // the loaded config, whatever the stored setting says.
            if(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()) {
                securitySettingConfig.setMobileEnabled(true);
            }

            Safety safety = safetyService.getUserSafety(userId);
            List<String> questionList = new ArrayList<String>();
            Map<String, Object> querys = new HashMap<String, Object>();
            querys.put("dictionaryTypeId","11");
            DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
            // The cast requires getData to return a DictionaryQueryResponseData; any other type
            // fails with ClassCastException.
            List<Map> mapList = ((DictionaryQueryResponseData)dictionaryList.getData()).getMapList();
            // A null or empty list leaves questionList empty, and each entry adds its "name"
            // value, which MapUtils.getString gives as null when the key is missing.
            if(mapList!=null && mapList.size()>0){
                for (Map map : mapList) {
                    questionList.add(MapUtils.getString(map, "name"));
                }
            }
            UserSecurityResponseData data = null;
            // Without a Safety record, only the level, the four flags, the config and the SMS
            // switch are set; questionList and the masked fields are left out.
            if(safety == null) {
                data =
                        UserSecurityResponseData.builder()
                                .securityLevel(0)
                                .mobileBinded(false)
                                .emailAddressBinded(false)
                                .questionBinded(false)
                                .otpBinded(false)
                                .securitySettingConfig(securitySettingConfig)
                                .communicatorSmsSendByUsernameEnabled(
                                        MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()
                                )
                                .build();
            } else {
                // Integer.parseInt throws NumberFormatException for a null or non-numeric score.
                // mobileBinded counts as true when the toolkit's communicator value is non-blank,
                // not when the raw phone is. questionBinded needs both questions non-blank. The
                // secret, certificate number, phone and email are sent only in masked form.
                data =
                        UserSecurityResponseData.builder()
                                .securityLevel(Integer.parseInt(safety.getScore()))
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
                                .communicatorSmsSendByUsernameEnabled(
                                        MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled()
                                )
                                .build();
            }
            DefaultApiResponse<UserSecurityResponseData> response = new DefaultApiResponse<>(data);
            return response;
        }
    }

    private String encodeMobile(String mobile) {
        if(StringUtils.isNotBlank(mobile)) {
            // Masks the middle four of the first eleven-digit run, so "12345678901" becomes
            // "123****8901". A string with no such run comes back unchanged, and a blank one gives
            // null.
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return null;
    }

    private String encodeEmailAddress(String emailAddress) {
        if(StringUtils.isNotBlank(emailAddress)) {
            return emailAddress.replaceAll("(.{1}).*(.{1}@.+)", "$1****$2");
        }
        return null;
    }

}
