package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePreMobileCheckRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePreMobileExistsRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePreMobileSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnamePreMobileCheckResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnamePreMobileExistsResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * License function codes that control access to this controller.
 */
@LicenseControlSwitch(funcs = {"A-03-02", "A-03-03"})
@Api(value = "app-user-infoMonitor", tags = "app-user-infoMonitor", description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {

    @Autowired
    private UserService userService;

    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    @Value("${sms.template.prefix:}")
    private String smsPrefix ="";

    /** app端-完善信息-实名认证-短信 预留手机 code **/
    private String smsTemplateCodeUserCompletedRealnameSendCodeByPreMobile = "sms.template.userCompletedRealnameSendCodeByPreMobile";
    /**
     *
     * 10.3.1 完善信息 - 实名认证 预留手机 发送验证码
     */
    @ApiOperation(value = "3.1 - 10.3.1 信息完善 - 实名认证 预留手机 发送验证码", notes = "3.1 - 10.3.1 信息完善 - 实名认证 预留手机 发送验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/preMobile/sendCodeByPreMobile", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData> sendCodeByPreMobile(@RequestBody UserInfoMonitorCompletedRealnamePreMobileSendCodeRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        // verify fills originStateData with the state carried by the nonce; every later check
        // reads the progress flags from this map.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        // Flags are read through String.valueOf and Boolean.valueOf, so a missing key, null or any
        // text other than "true" is treated as not done.
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        // Sending needs the pre-mobile to have been fetched first, in addition to the basic and
        // identity steps.
        if (!originStateData.containsKey("getPreMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("getPreMobile")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        } else {
            // Sending is refused once three wrong codes have been entered with this state, so a
            // fresh code cannot be requested from a nonce that has already used up its attempts.
            int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
            }

            int step = 4;
            // A missing realnameUserId becomes the text "null" and is then looked up as a user id,
            // which ends in the user-not-exist error if no such user is found.
            String realnameUserId = String.valueOf(originStateData.get("realnameUserId"));
            User user = userService.getUser(realnameUserId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            // stateData is the same map as originStateData, so the puts below also change what
            // later reads of originStateData see.
            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);
            long now = System.currentTimeMillis();
            // -1 marks that no code has been sent yet with this state.
            long codeByPreMobileCreatedAt = -1;
            if (originStateData.containsKey("codeByPreMobileCreatedAt")) {
                codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
            }
            // Resending within 60 seconds (60 * 1000 ms) of the last send is answered with code 1
            // and a new nonce carrying the unchanged state, so the earlier code and its timestamp
            // stay valid. A timestamp of -1 (never sent) always passes, and Math.abs also lets a
            // timestamp that lies in the future block sending.
            if (codeByPreMobileCreatedAt > 0 && Math.abs(now - codeByPreMobileCreatedAt) < 60 * 1000) {
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData data = new UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送失败，发送太频繁了");
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                return response;
            } else {

                // The pre-mobile switch is checked only when a code is actually about to be sent;
                // a too-frequent resend is answered before this check.
                UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
                boolean preMobileVerifyEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();
                if (!preMobileVerifyEnabled) {
                    throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.disabled");
                }

                // The number is taken from the user record, not from the request, so the code
                // always goes to the mobile already on file.
                if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
                    throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.empty");
                }
                if (!isMobile(user.getPhoneNumber())) {
                    throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.error");
                }

                String mobile = user.getPhoneNumber();
                // A 4-character code is generated; the check step compares it case-insensitively.
                String codeByPreMobile = CodeUtil.generate(4);


                //发送手机信息
                Map<String,String> smsTplParams = new HashMap<>();
                // Template parameters are filled by name; prefix comes from sms.template.prefix
                // and is empty when that property is not set.
                smsTplParams.put("prefix",smsPrefix);
                smsTplParams.put("name",user.getName());
                smsTplParams.put("operation","验证身份");
                smsTplParams.put("code",codeByPreMobile);

                String contentMobile = TemplateUtil.replaceParams("sms-template",smsTemplateCodeUserCompletedRealnameSendCodeByPreMobile,smsTemplateUserCompletedRealnameSendCodeByPreMobile,smsTplParams);
                // The message is sent before the new state is written, so an exception from
                // sending leaves the caller with the old nonce and no stored code.
                CommunicateUtil.sendContentByMobile("验证预留手机",contentMobile, mobile);

                // The code, the number it went to and the send time are kept only in the state
                // encoded into the returned nonce; the check step reads them back from there
                // rather than from server storage.
                stateData.put("sendCodeByPreMobile", true);
                stateData.put("preMobile", mobile);
                stateData.put("codeByPreMobile", codeByPreMobile);
                stateData.put("codeByPreMobileCreatedAt", System.currentTimeMillis());
                // Each successful send resets the failure count, giving the new code its own three
                // attempts.
                stateData.put("errorTimesByPreMobile", 0);
                // The returned nonce replaces the one sent in; the client must use it for the
                // check step.
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData data = new UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送成功");
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
                return response;
            }
        }
    }

    /**
     *
     * 10.3.2 完善信息 - 实名认证 预留手机 判断手机是否已被使用
     */
    @ApiOperation(value = "3.1 - 10.3.2 信息完善 - 实名认证 预留手机 判断手机是否已被使用", notes = "3.1 - 10.3.2 信息完善 - 实名认证 预留手机 判断手机是否已被使用")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/preMobile/existsPreMobile", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileExistsResponseData> existsPreMobile(@RequestBody UserInfoMonitorCompletedRealnamePreMobileExistsRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        // Checking whether the number is in use needs only the basic and identity steps, not the
        // pre-mobile fetch.
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        } else {
            int step = 4;
            String userId = String.valueOf(originStateData.get("realnameUserId"));
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            // Only the step changes here; the new nonce otherwise carries the incoming state
            // unchanged.
            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);

            if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.empty");
            }


            if (!isMobile(user.getPhoneNumber())) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.is.error");
            }
            String mobile = user.getPhoneNumber();
            // no lookup is made: the mobile is always reported as not in use
            boolean exists = false;
            // The message is filled only when the number is reported as in use.
            String message = exists ? ("手机已被他人绑定为安全手机") : "";
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedRealnamePreMobileExistsResponseData data = new UserInfoMonitorCompletedRealnamePreMobileExistsResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setExists(exists);
            data.setMessage(message);
            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileExistsResponseData> response = new DefaultApiResponse<>(data);
            return response;
        }

    }

    /**
     *
     * 10.3.3 完善信息 - 实名认证 预留手机 验证验证码
     */
    @ApiOperation(value = "3.1 - 10.3.3 信息完善 - 实名认证 预留手机 验证验证码", notes = "3.1 - 10.3.3 信息完善 - 实名认证 预留手机 验证验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/preMobile/checkCodeByPreMobile", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> checkCodeByPreMobile(@RequestBody UserInfoMonitorCompletedRealnamePreMobileCheckRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        // The code is required before the nonce is verified, so an empty code fails with the
        // parameter error rather than counting as a wrong attempt.
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        } else {
            // The count of wrong codes travels inside the nonce state; once it reaches 3 every
            // later check on that state is refused until a new code is sent, which resets the
            // count to 0.
            int errorTimes = originStateData.containsKey("errorTimesByPreMobile") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile"))) : 0;
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
            }
            Boolean useAsSecureMobile = request.getUseAsSecureMobile();
            int step = 4;
            String userId = String.valueOf(originStateData.get("realnameUserId"));
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);

            // The pre-mobile switch is checked before the code comparison, so with the switch off
            // no attempt is counted.
            UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
            boolean preMobileVerifyEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();
            if (!preMobileVerifyEnabled) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.verify.disabled");
            }
            UserInfoMonitorCompletedRealnamePreMobileCheckResponseData data = null;
            String newNonce;
            String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
            // The code is compared case-insensitively against the one stored in the nonce state;
            // on a mismatch the user is sent back to step 3 and the certify and pre-mobile flags
            // are cleared, so a later nonce cannot pass as verified.
            if (!code.equalsIgnoreCase(originCodeByPreMobile)) {
                step = 3;
                stateData.put("step", step);
                stateData.put("checkCertify", false);
                stateData.put("checkPreMobile", false);
                // The counter goes up before the message is built: after the first, second and
                // third failures the remaining chances shown are 2, 1 and then the "too many
                // failures" text.
                errorTimes++;
                stateData.put("errorTimesByPreMobile", errorTimes);
                newNonce = NonceUtil.generate(stateData);

                data = new UserInfoMonitorCompletedRealnamePreMobileCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> response = new DefaultApiResponse<>(1, errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"), data);
                return response;
            }
            // The code creation time is read only after the code comparison, so a request whose
            // nonce never went through sending fails the comparison first and is counted as a
            // wrong code.
            long originCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
            // A code is valid for 5 minutes from sending (5 * 60 * 1000 = 300000 ms); an expired
            // but correct code still counts toward the three-attempt limit.
            if (System.currentTimeMillis() - originCodeByMobileCreatedAt > 5 * 60 * 1000) {
                step = 3;
                stateData.put("step", step);
                stateData.put("checkCertify", false);
                stateData.put("checkPreMobile", false);
                errorTimes++;
                stateData.put("errorTimesByPreMobile", errorTimes);
                newNonce = NonceUtil.generate(stateData);

                data = new UserInfoMonitorCompletedRealnamePreMobileCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> response = new DefaultApiResponse<>(1, errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"), data);
                return response;
            }

            // when the pre-mobile is to become the secure mobile, an empty response is returned
            if (useAsSecureMobile) {
                // This path returns without a nonce, step or message and without marking the
                // pre-mobile as checked.
                step = 4;
                data = new UserInfoMonitorCompletedRealnamePreMobileCheckResponseData();
                String message = null;
                DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> response = new DefaultApiResponse<>(0, message, data);
                return response;
            }
            // On success the pre-mobile becomes the only passed check; the other certification
            // flags are reset to false so that a later step sees just this method.
            step = 4;
            stateData.put("step", step);
            stateData.put("checkCertify", true);
            stateData.put("checkIdentityPic", false);
            stateData.put("checkFaceVerify", false);
            stateData.put("checkPreMobile", true);
            stateData.put("checkCertificateNumber", false);
            stateData.put("checkPassword", false);
            newNonce = NonceUtil.generate(stateData);
            data = new UserInfoMonitorCompletedRealnamePreMobileCheckResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileCheckResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
            return response;
        }

    }
}
