package com.mirario.institute.personal.security.center.bff.controller;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SafetyCertificateSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserInfoMonitorTypeConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.SafetyCertificateSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserInfoMonitorTypeConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentityCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentityCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = {"A-03-02", "A-03-03"})
@Api(value = "user-infoMonitor", tags = {"user-infoMonitor"}, description = "保护接口 - 用户信息检测")
@RestController
@RequestMapping("/api/v1/user/infoMonitor")
public class UserInfoMonitorController {
    @Autowired
    private UserService userService;

    @Autowired
    private SafetyService safetyService;

    @Autowired
    private SafetyCertificateSettingConfigService safetyCertificateSettingConfigService;

    @Autowired
    private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;

    private String smsTemplateCodeUserSafetyCertificateSendCodeByPreMobile = "sms.template.userSafetyCertificateSendCodeByPreMobile";

    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";




    @ApiOperation(value = "2 - 1.1 身份认证 验证验证码", notes = "2 - 1.1 身份认证 验证验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/secure/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> checkCode(@RequestBody UserInfoMonitorSafetyCertificateIdentityCheckCodeRequest request) {

        String nonce = request.getNonce();
        if(StringUtils.isBlank(nonce)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String code = request.getCode();
        if(StringUtils.isBlank(code)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if(!originStateData.containsKey("sendCode") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCode")))){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        int errorTimes = 0;//错误次数
        if (originStateData.containsKey("errorTimes")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }

        int step = 3;

        String curUserId = CurrentUserUtil.currentUserId();
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));
        if (!curUserId.equals(userId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;

        UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData();

        String originCode = String.valueOf(originStateData.get("code"));
        //校验旧验证码
        if(!code.equalsIgnoreCase(originCode)){
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", false);
            errorTimes++;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage(errorTimes==3?"验证失败次数过多，请重新验证":("验证失败，验证码错误！剩余 " + (3-errorTimes) + " 次机会"));

            responseCode = 1;
            message = errorTimes==3?"验证失败次数过多，请重新验证":("验证失败，验证码错误！剩余 " + (3-errorTimes) + " 次机会");
            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData>(responseCode, message, data);
            return response;
        }
        //校验旧验证码，检测过期
        long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", false);
            errorTimes++;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage(errorTimes==3?"验证失败次数过多，请重新验证":("验证失败，验证码过期！剩余 " + (3-errorTimes) + " 次机会"));

            responseCode = 1;
            message = errorTimes==3?"验证失败次数过多，请重新验证":("验证失败，验证码过期！剩余 " + (3-errorTimes) + " 次机会");
            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData>(responseCode, message, data);
            return response;
        }

        //校验成功

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("safetyCertificateIdentity", true);
        stateData.put("errorTimes", 0);

        //配置，重新加载
        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

        Boolean completed = this.isCompleted(username, userId);
        if(!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()){
            //用户完善度检测 关闭
            step = 4;
            stateData.put("step", step);
            stateData.put("completed", true);
        } else if(completed){
            step = 4;
            stateData.put("step", step);
            stateData.put("completed", true);
        }
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("验证成功");
        responseCode = 0;
        message = "验证成功";

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeResponseData>(responseCode, message, data);
        return response;
    }


    @ApiOperation(value = "2 - 2.0 身份认证 验证安全问题", notes = "2 - 2.0 身份认证 验证安全问题")
    @RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/secure/checkQuestion", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData> checkQuestion(@RequestBody UserInfoMonitorSafetyCertificateIdentityCheckQuestionRequest request) {

        String nonce= request.getNonce();
        if(StringUtils.isBlank(nonce)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String question= request.getQuestion();
        String answer= request.getAnswer();
        if(StringUtils.isBlank(question) || StringUtils.isBlank(answer)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 3;

        String curUserId = CurrentUserUtil.currentUserId();
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));
        if (!curUserId.equals(userId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500,"exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;

        UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData();

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500,"exception.user.safety.not.exist");
        }

        //校验安全问题答案
        if(StringUtils.isBlank(safety.getSecureQuestion1()) || StringUtils.isBlank(safety.getSecureQuestion2())){
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", false);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证失败，当前用户没有设置安全问题");

            responseCode = 1;
            message = "验证失败，当前用户没有设置安全问题";
            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData>(responseCode, message, data);
            return response;
        }
        //校验问题
        if((safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer)) || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer))){
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", true);

            //配置，重新加载
            UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();

            Boolean completed = this.isCompleted(username, userId);
            if(!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()){
                //用户完善度检测 关闭
                step = 4;
                stateData.put("step", step);
                stateData.put("completed", true);
            } else if(completed){
                step = 4;
                stateData.put("step", step);
                stateData.put("completed", true);
            }

            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证成功");
            responseCode = 0;
            message = "验证成功";
        } else {
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", false);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("验证失败，当前问题答案不正确");

            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckQuestionResponseData>(responseCode, message, data);
        return response;
    }

    @ApiOperation(value = "2 - 3.0 身份认证 实名方式认证 发送验证码", notes = "2 - 3.0 身份认证 实名方式认证 发送验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/preMobile/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData> sendCodeByPreMobile(@RequestBody UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileRequest request) {

        String nonce = request.getNonce();
        if(StringUtils.isBlank(nonce)){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int errorTimes = 0;//错误次数
        if (originStateData.containsKey("errorTimesByPreMobile")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }

        int step = 3;

        String userId = String.valueOf(originStateData.get("userId"));

        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500,"exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long codeByPreMobileCreatedAt = -1L;
        if (originStateData.containsKey("codeByPreMobileCreatedAt")) {
            codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
        }
        //判断发送频率
        if(codeByPreMobileCreatedAt>0 && Math.abs(now-codeByPreMobileCreatedAt) < 60*1000){
            String newNonce = NonceUtil.generate(stateData);

            UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData();
            data.setNonce(newNonce);
            data.setStep(step);

            data.setMessage("发送失败，发送太频繁了");

            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        Boolean identityRealNamePreMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();
        if(!identityRealNamePreMobileEenabled){
            //用户身份认证的预留手机的"实名身份认证"验证方式关闭了
            throw new DefaultErrorException(500,"exception.user.infoMonitor.preMobile.verify.disabled");
        }

        if(StringUtils.isBlank(user.getPhoneNumber())){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.empty");
        }
        String mobile = user.getPhoneNumber();

        //生成短信验证码
        String codeByPreMobile = CodeUtil.generate(4);

        //发送短信模板
        Map<String, String> smsTplParams = new HashMap<String, String>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "验证身份");
        smsTplParams.put("code", codeByPreMobile);
        String contentMobile = TemplateUtil.replaceParams("sms-template", this.smsTemplateCodeUserSafetyCertificateSendCodeByPreMobile, this.smsTemplateUserSafetyCertificateSendCodeByPreMobile, smsTplParams);
        CommunicateUtil.sendContentByMobile("验证预留手机", contentMobile, mobile);

        stateData.put("sendCodeByPreMobile", true);
        stateData.put("preMobile", mobile);

        stateData.put("codeByPreMobile", codeByPreMobile);
        stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
        stateData.put("errorTimesByPreMobile", 0);

        String newNonce = NonceUtil.generate(stateData);

        UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData data = new UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);

        data.setMessage("发送成功");

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileResponseData>(0, "发送成功", data);
        return response;
    }




}
