package com.mirario.institute.personal.security.center.bff.controller;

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
 * Access to this controller is gated by the license switch on these function codes.
 */
@LicenseControlSwitch(funcs = {"A-03-02", "A-03-03"})
@Api(value = "user-infoMonitor", tags = "user-infoMonitor", description = "保护接口 - 用户信息检测")
@RestController
@RequestMapping("/api/v1/user/infoMonitor")
public class UserInfoMonitorController {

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

    @Value("${cas.server.prefix}")
    private String casServerPrefix;


    /**
     * get account completed info
     */
    private Map<String, Object> getCompleted(final String username, final String userId) {

        // A missing user or safety record is reported with status 500 and a message key, so
        // callers cannot tell this case apart from other server errors by status alone.
        final User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");

        }

        String userNo = user.getUid();

        // The result is dereferenced below without a null check, so a missing federation record
        // ends in a NullPointerException rather than a DefaultErrorException.
        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);

        // The config getters return booleans that are unboxed straight into primitives; a null
        // setting throws here.
        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

        final Map<String, Object> completed = new HashMap<>();

        // 微信
        
        boolean federationOpenWeixinRequired = userCompleteSettingConfig.getOpenweixinEnabled();
        // The "required" key carries the Enabled setting and the "forced" key carries the Required
        // setting. Clients read these keys, so renaming either one changes the response contract.
        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        
        JSONObject completedStatusOpenWeixin = new JSONObject();
        
        completedStatusOpenWeixin.put("required", federationOpenWeixinRequired);
        completedStatusOpenWeixin.put("forced", federationOpenWeixinForced);
        
        String federationOpenWeixin = userFederation.getOpenweixin();
        // An empty string counts as unbound, but whitespace does not, unlike the
        // StringUtils.isNotBlank checks used for mobile, email and portrait.
        boolean completedOpenWeixinBinded = federationOpenWeixin == null || federationOpenWeixin.isEmpty() ? false : true;
        
        if (completedOpenWeixinBinded) {
            completedStatusOpenWeixin.put("completed", true);
            completedStatusOpenWeixin.put("info", federationOpenWeixin);            
        } else {
            completedStatusOpenWeixin.put("completed", false);
            completedStatusOpenWeixin.put("info", null);
        }
        
        String federatedOpenWeixinUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "openweixin";
        completedStatusOpenWeixin.put("federatedUrl", federatedOpenWeixinUrl);    
        
        completed.put("openweixin", completedStatusOpenWeixin);
        

        // 支付宝
        
        boolean federationAlipayRequired = userCompleteSettingConfig.getAlipayEnabled();
        boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
        
        JSONObject completedStatusAlipay = new JSONObject();
        
        completedStatusAlipay.put("required", federationAlipayRequired);
        completedStatusAlipay.put("forced", federationAlipayForced);
        
        String federationAlipay = userFederation.getAlipay();
        boolean completedAlipayBinded = federationAlipay == null || federationAlipay.isEmpty() ? false : true;
        
        if (completedAlipayBinded) {
            completedStatusAlipay.put("completed", true);
            completedStatusAlipay.put("info", federationAlipay);            
        } else {
            completedStatusAlipay.put("completed", false);
            completedStatusAlipay.put("info", null);
        }
        
        String federatedAlipayUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "alipay";
        completedStatusAlipay.put("federatedUrl", federatedAlipayUrl);
        
        completed.put("alipay", completedStatusAlipay);
        

        // 手机短信
        
        boolean mobileRequired = userCompleteSettingConfig.getSecureMobileEnabled();
        boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
        
        // The mobile counts as bound only when the communicator lookup on the secure phone and
        // username returns non-blank text, not merely when the stored phone field is set. The same
        // lookup is repeated in isCompleted and must match it.
        boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), username));
        
        
        JSONObject completedStatusSecurityMobile = new JSONObject();
        
        completedStatusSecurityMobile.put("required", mobileRequired);
        completedStatusSecurityMobile.put("forced", mobileForced);
        
        if (mobileBinded) {
            completedStatusSecurityMobile.put("completed", true);
            // Only the encoded form of the phone is sent to the client, never the raw stored
            // value.
            completedStatusSecurityMobile.put("info", MobileCommunicatorToolkit.toolkit().encodeCommunicator(safety.getSecurePhone(), username));
        } else {
            completedStatusSecurityMobile.put("completed", false);
            completedStatusSecurityMobile.put("info", null);
        }
        
        completed.put("securityMobile", completedStatusSecurityMobile);
        

        // 邮箱
        
        boolean emailAddressRequired = userCompleteSettingConfig.getSecureEmailAddressEnabled();
        boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
        
        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
        
        JSONObject completedStatusSecurityEmailAddress = new JSONObject();
        
        completedStatusSecurityEmailAddress.put("required", emailAddressRequired);
        completedStatusSecurityEmailAddress.put("forced", emailAddressForced);
        
        if (emailAddressBinded) {
            completedStatusSecurityEmailAddress.put("completed", true);
            // Like the phone, the email is returned only in its EncodeUtils form.
            completedStatusSecurityEmailAddress.put("info", EncodeUtils.encodeEmailAddress(safety.getSecureEmail()));
        } else {
            completedStatusSecurityEmailAddress.put("completed", false);
            completedStatusSecurityEmailAddress.put("info", null);
        }
        
        completed.put("securityEmailAddress", completedStatusSecurityEmailAddress);
        

        // 密保问题
        
        boolean questionRequired = userCompleteSettingConfig.getSecureQuestionEnabled();
        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        
        // Both questions must be non-blank to count as bound. Answers are not checked here, so a
        // question with an empty answer still counts.
        final boolean questionBinded = (StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2()));

        final JSONObject completedStatusSecurityQuestion = new JSONObject();
        
        completedStatusSecurityQuestion.put("required", questionRequired);
        completedStatusSecurityQuestion.put("forced", questionForced);
        
        if (questionBinded) {
            completedStatusSecurityQuestion.put("completed", true);
            
            final Map<String, String> questionMap = new HashMap<>();
            questionMap.put("question1", safety.getSecureQuestion1());
            // Answers are passed through EncodeUtils before they leave the service, and the raw
            // answers are never put in the response.
            questionMap.put("question1Answer", EncodeUtils.encodeAnswer(safety.getSecureQuestion1Answer()));
            questionMap.put("question2", safety.getSecureQuestion2());
            questionMap.put("question2Answer", EncodeUtils.encodeAnswer(safety.getSecureQuestion2Answer()));
            
            completedStatusSecurityQuestion.put("info", questionMap);
        } else {
            completedStatusSecurityQuestion.put("completed", false);
            completedStatusSecurityQuestion.put("info", null);
        }
             
        final List<String> questionList = new ArrayList<>();
        
        Map<String, Object> querys = new HashMap<>();
        // The question choices come from the dictionary entries of this type id. The list is built
        // even when the user has not set any questions, so the client can offer choices.
        querys.put("dictionaryTypeId", "11");
        DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
        // This cast assumes the dictionary response data is a DictionaryQueryResponseData; any
        // other type throws ClassCastException. An empty or null map list leaves questionList
        // empty rather than failing.
        List<Map> mapList = ((DictionaryQueryResponseData)dictionaryList.getData()).getMapList();
        if (mapList != null && mapList.size() > 0) {
            for (Map map : mapList) {
                // An entry without a "name" adds null to the list.
                questionList.add(MapUtils.getString(map, "name"));
            }
        }
        
        completedStatusSecurityQuestion.put("questionList", questionList);
        
        
        completed.put("securityQuestion", completedStatusSecurityQuestion);
        
        
        // 钉钉
        
        boolean federationDingtalkRequired = userCompleteSettingConfig.getDingtalkEnabled();
        boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
        
        JSONObject completedStatusDingtalk = new JSONObject();
        
        completedStatusDingtalk.put("required", federationDingtalkRequired);
        completedStatusDingtalk.put("forced", federationDingtalkForced);
        
        String federationDingtalk = userFederation.getDingtalk();
        boolean completedDingtalkBinded = federationDingtalk == null || federationDingtalk.isEmpty() ? false : true;
        
        if (completedDingtalkBinded) {
            completedStatusDingtalk.put("completed", true);
            completedStatusDingtalk.put("info", federationDingtalk);            
        } else {
            completedStatusDingtalk.put("completed", false);
            completedStatusDingtalk.put("info", null);
        }
        
        String federatedDingtalkUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "dingtalk";
        completedStatusDingtalk.put("federatedUrl", federatedDingtalkUrl);        
        
        completed.put("dingtalk", completedStatusDingtalk);

        // 企业微信

        boolean federationWorkWeixinRequired = userCompleteSettingConfig.getWorkweixinEnabled();
        boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
        
        JSONObject completedStatusWorkWeixin = new JSONObject();
        
        completedStatusWorkWeixin.put("required", federationWorkWeixinRequired);
        completedStatusWorkWeixin.put("forced", federationWorkWeixinForced);
        
        String federationWorkWeixin = userFederation.getWorkweixin();
        boolean completedWorkWeixinBinded = federationWorkWeixin == null || federationWorkWeixin.isEmpty() ? false : true;
        
        if (completedWorkWeixinBinded) {
            completedStatusWorkWeixin.put("completed", true);
            completedStatusWorkWeixin.put("info", federationWorkWeixin);            
        } else {
            completedStatusWorkWeixin.put("completed", false);
            completedStatusWorkWeixin.put("info", null);
        }
        
        String federatedWorkWeixinUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "workweixin";
        completedStatusWorkWeixin.put("federatedUrl", federatedWorkWeixinUrl);        
        
        completed.put("workweixin", completedStatusWorkWeixin);
        
        
        // QQ
        
        boolean federationQqRequired = userCompleteSettingConfig.getQqEnabled();
        boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
        
        JSONObject completedStatusQq = new JSONObject();
        
        completedStatusQq.put("required", federationQqRequired);
        completedStatusQq.put("forced", federationQqForced);
        
        String federationQq = userFederation.getQq();
        boolean completedQqBinded = federationQq == null || federationQq.isEmpty() ? false : true;
        
        if (completedQqBinded) {
            completedStatusQq.put("completed", true);
            completedStatusQq.put("info", federationQq);            
        } else {
            completedStatusQq.put("completed", false);
            completedStatusQq.put("info", null);
        }
        
        String federatedQqUrl = casServerPrefix + "/" + "federation" + "/" + "federated" + "/" + "qq";
        completedStatusQq.put("federatedUrl", federatedQqUrl);         
        
        completed.put("qq", completedStatusQq); 
        

        // 用户头像
        
        boolean portraitRequired = userCompleteSettingConfig.getPortraitEnabled();
        boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
        
        // A blank image URL counts as no portrait.
        boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());
        
        JSONObject completedStatusPortraite = new JSONObject();
        
        completedStatusPortraite.put("required", portraitRequired);
        completedStatusPortraite.put("forced", portraitForced);
        
        if (portraitBinded) {
            completedStatusPortraite.put("completed", true);
            completedStatusPortraite.put("info", user.getImageUrl());
        } else {
            completedStatusPortraite.put("completed", false);
            completedStatusPortraite.put("info", null);
        }
        
        completed.put("portrait", completedStatusPortraite);
        
        // The account is looked up by username, while everything above is looked up by userId. A
        // missing account fails the whole call even after the status entries have been built.
        SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
        if (securityAccountModel == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // The stored completed flag on the account is reported as it stands and is never derived
        // from the bindings computed above. A null flag is reported as false.
        boolean isCompleted = securityAccountModel.getCompleted() == null ? false : securityAccountModel.getCompleted().booleanValue();
        completed.put("completed", isCompleted);
        


        // completedSkip 是否可以跳过完善信息环节
        boolean completedSkip = true;
        
        // A channel blocks skipping only when its config marks it forced and it is still unbound;
        // channels that are merely enabled never affect completedSkip. Example: with only the
        // mobile channel forced and no usable secure phone, completedSkip is false even if every
        // other channel is bound.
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
     * is completed.
     */
    private Boolean isCompleted(final String username, final String userId) {

        final User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        final Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        String userNo = user.getUid();

        UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

        
        // 微信
        boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
        // The getter is called twice here. Both calls must read the same value for the null check
        // to protect isEmpty.
        boolean completedOpenWeixinBinded = (userFederation.getOpenweixin() == null || userFederation.getOpenweixin().isEmpty()) ? false : true;
                
        // 支付宝
        boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
        boolean completedAlipayBinded = (userFederation.getAlipay() == null || userFederation.getAlipay().isEmpty()) ? false : true;
        
        // 手机短信
        boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
        boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), username));
                
        // 邮箱
        boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
        
        // 密保问题
        boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
        boolean questionBinded = (StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2()));

        // 钉钉
        boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
        boolean completedDingtalkBinded = (userFederation.getDingtalk() == null || userFederation.getDingtalk().isEmpty()) ? false : true;
        
        // 企业微信
        boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
        boolean completedWorkWeixinBinded = (userFederation.getWorkweixin() == null || userFederation.getWorkweixin().isEmpty()) ? false : true;
        
        // QQ
        boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
        boolean completedQqBinded = (userFederation.getQq() == null || userFederation.getQq().isEmpty()) ? false : true;
        
        // 用户头像
        boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
        boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());
        
        // every forced item is bound
        final boolean completed = 
                (!mobileForced || (mobileForced && mobileBinded))
                && (!emailAddressForced || (emailAddressForced && emailAddressBinded))
                && (!questionForced || (questionForced && questionBinded))
                && (!federationOpenWeixinForced || (federationOpenWeixinForced && completedOpenWeixinBinded))
                && (!federationAlipayForced || (federationAlipayForced && completedAlipayBinded))
                && (!federationDingtalkForced || (federationDingtalkForced && completedDingtalkBinded))
                && (!federationWorkWeixinForced || (federationWorkWeixinForced && completedWorkWeixinBinded))
                && (!federationQqForced || (federationQqForced && completedQqBinded))
                && (!portraitForced || (portraitForced && portraitBinded));
        
        return completed;
    }      

    /**
     * get safety certificate.
     */
    private Map<String, Object> getSafetyCertificate(final String userId) {
        
        final User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        final Map<String, Object> safetyCertificate = new HashMap<>();
        // Only the encoded phone number from the user record is exposed. It is not the secure
        // phone from Safety, and nothing else about the user is returned.
        safetyCertificate.put("preMobile", EncodeUtils.encodeMobile(user.getPhoneNumber()));

        return safetyCertificate;
    }
}
