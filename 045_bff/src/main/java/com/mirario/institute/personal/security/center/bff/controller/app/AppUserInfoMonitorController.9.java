package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedEmailBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQuestionBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedEmailBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQuestionBindResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Both license function codes gate every endpoint in this controller.
 */
@LicenseControlSwitch(funcs = {"A-03-02","A-03-03"})
@Api(value = "app-user-infoMonitor", tags = "app-user-infoMonitor", description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping(value = {"/api/v1/app/user/infoMonitor"})
public class AppUserInfoMonitorController {

    @Autowired
    private UserService userService;
    @Autowired
    private SafetyService safetyService;

    @Autowired
    private AuthxLogCallback authxLogCallback;

    @ApiOperation(value = "3.1 - 4.1 信息完善 - 安全邮箱 验证验证码并绑定安全邮箱", notes = "3.1 - 4.1 信息完善 - 安全邮箱 验证验证码并绑定安全邮箱")
    @RequestMapping(value = {"/completed/checkCodeBindEmailAddress"}, method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedEmailBindResponseData> checkCodeBindEmailAddress(@RequestBody UserInfoMonitorCompletedEmailBindRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String emailAddress = request.getEmailAddress();
        if (emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // verify fills originStateData with the state that earlier steps stored in the nonce.
        // Every step check below reads from that map, so none of it comes from the request body.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        // Both certificate flags must already be set to true by earlier verification steps. A
        // value is read through String.valueOf, so a Boolean or a string "true" both pass.
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        // A code must have been sent to an email address in an earlier step before it can be
        // checked here.
        if (!originStateData.containsKey("userCompletedSendCodeByEmailAddress") || !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedSendCodeByEmailAddress")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int errorTimes = originStateData.containsKey("userCompletedErrorTimesByEmailAddress") ? Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress"))) : 0;

        // Three failed attempts lock this step. The counter lives only in the nonce state, so the
        // client must send the newest nonce returned by a failed attempt for the count to advance.
        // With a count of 3, every later call with that nonce is rejected here.
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        // The nonce is tied to the user who started the flow. A nonce issued to another login is
        // rejected, and a missing userId becomes the string "null", which does not match.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety userSafety =  safetyService.getUserSafety(userId);
        // The audit text records the old address only when one was already bound, so a first bind
        // and a change produce different log entries.
        String context = "绑定安全邮箱,【"+request.getEmailAddress()+"】";
        if(StringUtils.isNotBlank(userSafety.getSecureEmail())){
            context = "修改安全邮箱,旧【"+userSafety.getSecureEmail()+"】,新【"+request.getEmailAddress()+"】";
        }
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), context, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // Step 4 is written into the next nonce and the response, so the client stays on the same
        // stage whether the bind succeeds or fails.
        int step = 4;

        // This is the same map object that verify filled, not a copy, so the puts below carry
        // every earlier state key, such as the certificate flags and code data, into the new
        // nonce.
        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        UserInfoMonitorCompletedEmailBindResponseData data = new UserInfoMonitorCompletedEmailBindResponseData();

        String originCodeByEmailAddress = String.valueOf(originStateData.get("userCompletedCodeByEmailAddress"));

        // Case is ignored when comparing the code. A wrong code, an expired code and a mismatched
        // address each add one to the error count and issue a fresh nonce with responseCode 1, and
        // no exception is thrown, so the client can retry with that nonce.
        if (!code.equalsIgnoreCase(originCodeByEmailAddress)) {
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("userCompletedErrorTimesByEmailAddress", ++errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            // The remaining count is 3 minus the new error count. For example, after the first
            // failure it reads 2 chances left, and the third failure shows the too-many-attempts
            // message instead.
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
            responseCode = 1;
            message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
        } else {
            // The code timestamp is stored in the nonce state as epoch milliseconds by the step
            // that sent the code. A missing value makes Long.valueOf fail on the string "null".
            long originUserCompletedCodeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
            // The code is valid for 5 minutes (300000 ms) from creation. Only a correct code
            // reaches this check, but an expired one still counts as a failed attempt.
            if (System.currentTimeMillis() - originUserCompletedCodeByEmailAddressCreatedAt > 60 * 1000 * 5) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("userCompletedErrorTimesByEmailAddress", ++errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
                responseCode = 1;
                message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
            } else {
                String originUserCompletedEmailAddress = String.valueOf(originStateData.get("userCompletedEmailAddress"));
                // The address must equal, with case kept, the one the code was sent to. This stops
                // a code received at one mailbox from binding a different address.
                if (!emailAddress.equals(originUserCompletedEmailAddress)) {
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("userCompletedErrorTimesByEmailAddress", ++errorTimes);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全邮箱与接收验证码的邮箱不一致");
                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全邮箱与接收验证码的邮箱不一致";
                } else {
                    // The address is saved only when all three checks pass, and this branch never
                    // raises the error count.
                    safetyService.saveEmailAddress(userId, emailAddress);

                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("绑定成功");

                    responseCode = 0;
                    message = "绑定成功";
                }
            }
        }

        DefaultApiResponse<UserInfoMonitorCompletedEmailBindResponseData> response = new DefaultApiResponse<>(responseCode, message, data);

        return response;
    }

    @ApiOperation(value = "3.1 - 5 信息完善 - 安全问题 设置安全问题", notes = "3.1 - 5 信息完善 - 安全问题 设置安全问题")
    @RequestMapping(value = {"/completed/bindQuestion"}, method = {RequestMethod.POST}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData> bindQuestion(@RequestBody UserInfoMonitorCompletedQuestionBindRequest request) {

        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();

        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();

        // All four fields are required. An empty string is rejected, but a whitespace-only value
        // passes this check.
        if (StringUtils.isEmpty(question1)||StringUtils.isEmpty(question1Answer)||StringUtils.isEmpty(question2)||StringUtils.isEmpty(question2Answer)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        // Setting questions needs the same two certificate flags as the email bind, but no code
        // step and no attempt limit.
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety userSafety =  safetyService.getUserSafety(userId);
        // The audit text shows the old questions only when both were already set. If only one was
        // set, it is logged as a new bind.
        String context = "绑定安全问题,【"+request.getQuestion1()+"】、【"+request.getQuestion2()+"】";
        if(StringUtils.isNotBlank(userSafety.getSecureQuestion1())&&StringUtils.isNotBlank(userSafety.getSecureQuestion2())){
            context = "修改安全问题,旧【"+userSafety.getSecureQuestion1()+"】、【"+userSafety.getSecureQuestion2()+"】"+",新【"+request.getQuestion1()+"】、【"+request.getQuestion2()+"】";
        }
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), context, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        int step = 4;

        Map<String, Object> stateData = originStateData;

        UserInfoMonitorCompletedQuestionBindResponseData data = new UserInfoMonitorCompletedQuestionBindResponseData();

        // The questions are saved before the new nonce is made, so a failure while saving returns
        // no nonce to the client.
        safetyService.saveQuestion(userId, question1, question1Answer, question2, question2Answer);

        stateData.put("userId", userId);
        stateData.put("step", step);
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("设置成功");

        DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData> response = new DefaultApiResponse<>(0, "设置成功", data);

        return response;
    }
}
