package com.mirario.institute.personal.security.center.bff.controller.app;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.communicator.MobileCommunicatorToolkit;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.service.DictionaryService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.EncodeUtils;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.DictionaryQueryResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.data.DictionaryQueryResponseData;

import io.swagger.annotations.Api;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Access to this controller is governed by the license switch for the listed function codes.
 */
@LicenseControlSwitch(funcs = {"A-03-02", "A-03-03"})
@Api(value = "app-user-infoMonitor", tags = "app-user-infoMonitor", description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {

    /**
     * [ private ] 获取完善配置完成情况
     *
     * @param username 用户名
     * @param userId 用户ID
     * @return 是否完成情况
     */
    private Map<String, Object> getCompleted(String username, String userId) {
        // A missing user is reported as a 500 with a message key, not as a 404. Callers receive
        // the key "exception.user.not.exist".
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // Every user must have a safety record. Its absence stops the check with its own message
        // key instead of being treated as "nothing bound".
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        String userNo = user.getUid();
        // Federation bindings are looked up with both the user id and the user's uid.
        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);

        // The configuration is loaded on every call, so changes to the setting take effect on the
        // next request without a restart.
        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

        Map<String, Object> completed = new HashMap<>();

        // 微信
        boolean federationOpenWeixinRequired = userCompleteSettingConfig.getOpenweixinEnabled();
        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        JSONObject completedStatusOpenWeixin =  new JSONObject();
        completedStatusOpenWeixin.put("required", federationOpenWeixinRequired);
        completedStatusOpenWeixin.put("forced", federationOpenWeixinForced);
        String federationOpenWeixin = userFederation.getOpenweixin();
        // A federation binding counts only when it is non-null and non-empty. Whitespace is not
        // trimmed here, unlike the StringUtils.isNotBlank checks used for the safety fields. The
        // raw binding value is returned as info.
        boolean completedOpenWeixinBinded = (federationOpenWeixin != null && !federationOpenWeixin.isEmpty());
        if(completedOpenWeixinBinded){
            completedStatusOpenWeixin.put("completed", true);
            completedStatusOpenWeixin.put("info", federationOpenWeixin);
        } else {
            completedStatusOpenWeixin.put("completed", false);
            completedStatusOpenWeixin.put("info", null);
        }
        // The URL is built by plain concatenation with no separator between the provider and
        // "mobile". For a prefix P it gives "P/federation/federated/openweixinmobile". The same
        // pattern is used for alipay, dingtalk, workweixin and qq.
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
        // Whether the mobile is bound depends on what the communicator toolkit resolves from the
        // stored secure phone and the username, not on the raw field. When bound, only the
        // toolkit's encoded form is sent back as info.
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
        // Blank and whitespace-only secure emails are treated as unbound.
        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
        JSONObject completedStatusSecurityEmailAddress =  new JSONObject();
        completedStatusSecurityEmailAddress.put("required", emailAddressRequired);
        completedStatusSecurityEmailAddress.put("forced", emailAddressForced);
        if(emailAddressBinded){
            completedStatusSecurityEmailAddress.put("completed", true);
            // Only the encoded email address leaves the server; the raw address is never put into
            // the response.
            completedStatusSecurityEmailAddress.put("info", EncodeUtils.encodeEmailAddress(safety.getSecureEmail()));
        } else {
            completedStatusSecurityEmailAddress.put("completed", false);
            completedStatusSecurityEmailAddress.put("info", null);
        }
        completed.put("securityEmailAddress", completedStatusSecurityEmailAddress);

        // 安全问题
        boolean questionRequired = userCompleteSettingConfig.getSecureQuestionEnabled();
        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        // Questions count as set only when both question texts are non-blank. The answers are not
        // checked for presence. When set, the answers are returned only in encoded form.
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
        // The selectable question list is filled from dictionary entries of type id "11". A null
        // or empty result gives an empty list. An entry without a "name" key adds a null element,
        // because MapUtils.getString returns null for a missing key.
        List<String> questionList = new ArrayList<>();
        Map<String, Object> querys = new HashMap<>();
        querys.put("dictionaryTypeId", "11");
        DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
        // The response data is cast to DictionaryQueryResponseData, so the dictionary service must
        // return that type here.
        List<Map> mapList = ((DictionaryQueryResponseData) dictionaryList.getData()).getMapList();
        if (mapList != null && mapList.size() > 0) {
            for (Map map : mapList) {
                questionList.add(MapUtils.getString(map, "name"));
            }
        }
        // The question list is attached whether or not the user has already set questions, so the
        // client can offer choices in both cases.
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
        // The portrait is bound when the image URL is non-blank, and the URL is returned unchanged
        // as info.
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

        // The real-name way flags are only reported to the client. They do not affect completed or
        // completedSkip.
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

        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if(securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // The top-level "completed" value is the flag stored on the security account, not a value
        // computed from the sections above. A null flag is reported as false. A missing account
        // fails the whole call, even though all sections were already built.
        completed.put("completed", securityAccountModel.getCompleted() != null ? securityAccountModel.getCompleted() : false);

        // 所有强制项均已绑定时才可跳过（实名不参与判断）
        boolean completedSkip = true;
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
        // This repeats the lookups of getCompleted but keeps only the forced flags and binding
        // states. Any change to how an item counts as bound must be made in both methods.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // The uid is passed alongside the id, as in getCompleted.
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
        // This uses the same communicator-based test as getCompleted, so both methods agree on
        // whether the mobile is bound.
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

        // Each clause reduces to "not forced, or bound". All nine binding items plus real name
        // must hold. Unlike completedSkip in getCompleted, an unverified real name makes this
        // false when it is forced.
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
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // Only the reserved mobile is exposed, and only in encoded form.
        Map<String, Object> safetyCertificate = new HashMap<>();
        safetyCertificate.put("preMobile", EncodeUtils.encodeMobile(user.getPhoneNumber()));

        return safetyCertificate;
    }

    @Autowired
    private SecurityAccountService securityAccountService;

    @Autowired
    private UserService userService;
    @Autowired
    private SafetyService safetyService;

    @Autowired
    private DictionaryService dictionaryService;

    @Autowired
    private FederationService userFederationService;

    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    // The token server prefix must be configured, since every federation URL above begins with it.
    @Value("${token.server.prefix}")
    private String tokenServerPrefix;

}
