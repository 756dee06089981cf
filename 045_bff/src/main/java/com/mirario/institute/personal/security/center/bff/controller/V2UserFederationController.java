/*
 * Serves GET /api/v2/user/federation, which reports which third-party sign-in accounts the calling
 * user has linked. The caller is resolved, checked to exist, and its id and uid are passed to
 * FederationService. The result is merged with the federation mode config into one response. The
 * response has five binding flags plus the stored account values.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.service.FederationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.data.UserFederationResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(
    funcs = {"A-02-03"}
)
@Api(value = "v2-user-federation", tags = "v2-user-federation", description = "保护接口 - 用户的联合登录信息")
@RestController
@RequestMapping(value = "/api/v2/user/federation")
public class V2UserFederationController {

    @Autowired
    private UserService userService;

    @Autowired
    private FederationService userFederationService;

    @Autowired
    private FederationModeConfigService federationModeConfigService;

    @ApiOperation(value = "获取当前用户的联合登录信息",
            notes = "获取当前用户的联合登录信息",
            nickname = "personalSecurityCenterUserFederation")
    @RequestMapping(method=RequestMethod.GET)
    public DefaultApiResponse<UserFederationResponseData> federation() {

        // The endpoint takes no parameters, so the user is resolved only through CurrentUserUtil.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        // A missing user ends the request with code 500 and a message key before any config or
        // federation lookup runs.
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // The federation record is looked up by both the user id and this uid.
        String userUid = user.getUid();
        // The config is loaded before branching because both response shapes carry it.
        FederationModeConfig federationModeConfig = federationModeConfigService.load();
        UserFederation userFederation = userFederationService.getUserFederation(userId,userUid);

        UserFederationResponseData data = null;
        // With no federation record, all five flags are false, and the per-provider value fields
        // are never set on the builder.
        if(userFederation == null){
            data = UserFederationResponseData.builder().alipayBinded(Boolean.FALSE)
                    .qqBinded(Boolean.FALSE)
                    .openweixinBinded(Boolean.FALSE)
                    .workweixinBinded(Boolean.FALSE)
                    .dingtalkBinded(Boolean.FALSE)
                    .federationModeConfig(federationModeConfig)
                    .build();
        }
        else{
            // Each flag and value pair uses the same blank test, so a flag is true exactly when
            // its value is non-null. For example, a qq value of "   " gives qqBinded false and qq
            // null.
            data = UserFederationResponseData.builder().alipayBinded(StringUtils.isNotBlank(userFederation.getAlipay()))
                    .qqBinded(StringUtils.isNotBlank(userFederation.getQq()))
                    .openweixinBinded(StringUtils.isNotBlank(userFederation.getOpenweixin()))
                    .workweixinBinded(StringUtils.isNotBlank(userFederation.getWorkweixin()))
                    .dingtalkBinded(StringUtils.isNotBlank(userFederation.getDingtalk()))
                    .alipay(encode(userFederation.getAlipay()))
                    .qq(encode(userFederation.getQq()))
                    .openweixin(encode(userFederation.getOpenweixin()))
                    .workweixin(encode(userFederation.getWorkweixin()))
                    .dingtalk(encode(userFederation.getDingtalk()))
                    .federationModeConfig(federationModeConfig)
                    .build();
        }
        DefaultApiResponse<UserFederationResponseData> response = new DefaultApiResponse<UserFederationResponseData>(data);
        return response;
    }

    // Returns non-blank text as it is and turns null, empty or whitespace-only text into null.
    private String encode(String text){
        if(StringUtils.isNotBlank(text)){
        	return text;
        }

        return null;
    }

}
