package com.mirario.institute.personal.security.center.bff.controller;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.UserInfoMonitorTypeConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.UserInfoMonitorTypeConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorChangePasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedPortraitSaveRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedStatusUpdateRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorChangePasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedPortraitSaveResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedStatusUpdateResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST endpoints for the information-completion flow. Each call carries a nonce whose state map
 * records the steps already passed, and returns a new nonce for the next step.
 */
@LicenseControlSwitch(funcs = {"A-03-02","A-03-03"})
@Api(value = "user-infoMonitor", tags = "user-infoMonitor", description = "保护接口 - 用户信息检测")
@RestController
@RequestMapping("/api/v1/user/infoMonitor")
public class UserInfoMonitorController {

    @Autowired
    private SecurityAccountService securityAccountService;
    @Autowired
    private UserService userService;
    @Autowired
    private AccountService accountService;
    @Autowired
    private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;
    @Autowired
    private AuthxLogCallback authxLogCallback;

    @ApiOperation(value = "3.1 - 9.2 信息完善 - 头像 保存头像", notes = "3.1 - 9.2 信息完善 - 头像 保存头像")
    @RequestMapping(path = "/completed/savePortrait", method = RequestMethod.PUT, produces = {"application/json;charset=UTF-8"}, consumes = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData> savePortrait(@RequestBody UserInfoMonitorCompletedPortraitSaveRequest request) {
        String nonce = request.getNonce();
        // Every validation failure uses code 500. Only the message key tells the cases apart.
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        String imageUrl = request.getImageUrl();
        if (imageUrl == null || imageUrl.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        // verify fills originStateData with the state carried by the nonce. The checks below read
        // only that map.
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");

        // Boolean.valueOf(String.valueOf(...)) accepts either a Boolean or the string "true" in
        // any case. A null value becomes "null" and so reads as false.
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");

        String userId = CurrentUserUtil.currentUserId();
        String accountId = CurrentUserUtil.currentUserAccountId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        // The nonce must have been issued to the same user as the current session. Otherwise a
        // nonce from another user's flow would be accepted.
        if (!userId.equals(originUserId)) throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");

        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        int step = 4;
        // stateData is the same map object as originStateData, so the puts below overwrite the
        // verified values before the new nonce is generated.
        Map<String, Object> stateData = originStateData;

        UserModel userModel = new UserModel();
        userModel.setImageUrl(imageUrl);
        // The portrait is written through the session's account id, not the user id checked above.
        accountService.updateUserByAccountId(accountId, userModel);

        UserInfoMonitorCompletedPortraitSaveResponseData data = new UserInfoMonitorCompletedPortraitSaveResponseData();

        stateData.put("userId", userId);
        stateData.put("step", step);
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("保存成功");

        DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData> response = new DefaultApiResponse<>(
            0, "保存成功", data
        );

        return response;
    }

    @ApiOperation(value = "3.2 信息完善 更新状态", notes = "3.2 信息完善 更新状态")
    @RequestMapping(method = RequestMethod.PUT, path="/completed/updateStatus", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedStatusUpdateResponseData> userCompletedStatusUpdate(@RequestBody UserInfoMonitorCompletedStatusUpdateRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.user.completed.status.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.user.completed.status.nonce.error");

        // A true userInfoMonitorSkip flag in the nonce state bypasses both certificate-step
        // checks. A missing flag counts as false.
        boolean userInfoMonitorSkip = originStateData.containsKey("userInfoMonitorSkip") && Boolean.valueOf(String.valueOf(originStateData.get("userInfoMonitorSkip")));
        if (!userInfoMonitorSkip) {
            if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        String username = String.valueOf(originStateData.get("accountName"));
        // Here the user id comes from the nonce state, not the session. That lets this step run
        // without the session-match check the other endpoints make.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
        // When the completion check is enabled, the user must already satisfy isCompleted before
        // the flag may be set.
        if (userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
            if (!isCompleted(username, userId))  throw new DefaultErrorException(500, "exception.user.completed.status.step.error");
        }

        int step = 4;
        Map<String, Object> stateData = originStateData;

        // 若存在访客账号，注销
        String accountId = CurrentUserUtil.currentUserAccountId();
        Account account = accountService.getAccount(accountId);
        // Any account whose name contains "guest_" anywhere is written off before the user is
        // marked completed.
        if (account != null && account.getAccountName().indexOf("guest_") >= 0) {
            accountService.writtenOffAccount(accountId);
        }

        // The completion flag is always written with true. Its result decides success, the message
        // and the completed value placed in the next nonce.
        boolean updateCompleted = userService.updateCompleted(userId, true);

        // 等待变更生效，最多检查3次
        long sleepMilli = 100;
        // Polls up to three times, sleeping 100, 200, then 300 ms (at most 600 ms in total), until
        // the account read by name reports completed. It runs only when the update returned true.
        // If the flag never shows up, the response is built anyway with success still true.
        while (updateCompleted && sleepMilli<=300){
            SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);

            if (securityAccountModel == null) throw new DefaultErrorException(500, "exception.user.not.exist");

            // A null completed flag counts as not completed, so the loop keeps waiting instead of
            // throwing on unboxing.
            Boolean completed = securityAccountModel.getCompleted() == null? false : securityAccountModel.getCompleted();
            if (completed) break;
            sleep(sleepMilli);
            sleepMilli += 100;
        }

        UserInfoMonitorCompletedStatusUpdateResponseData data = new UserInfoMonitorCompletedStatusUpdateResponseData();

        stateData.put("userId", userId);
        stateData.put("step", step);
        // changePassword requires this completed flag, so a failed update leaves a nonce that
        // cannot proceed to the password step.
        stateData.put("completed", updateCompleted);
        String newNonce = NonceUtil.generate(stateData);
        data.setSuccess(updateCompleted);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(updateCompleted ? "保存成功" : "保存失败");

        // The response code stays 0 even when saving fails. Callers must read data.success.
        DefaultApiResponse<UserInfoMonitorCompletedStatusUpdateResponseData> response = new DefaultApiResponse<>(
            0, data.getMessage(), data
        );

        return response;
    }

    // An interrupted sleep prints the trace and returns early, so the polling loop just moves on
    // to its next check.
    private void sleep(long milli) {
        try {
            Thread.sleep(milli);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @ApiOperation(value = "4 修改密码", notes = "4 修改密码")
    @RequestMapping(method = RequestMethod.POST, path = "/changePassword", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorChangePasswordResponseData> changePassword(@RequestBody UserInfoMonitorChangePasswordRequest request) {
        // 发送日志
        String logContent = "自主修改密码";
        // The log is sent before any validation, so every call is logged, including ones later
        // rejected.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        String newPassword = request.getNewPassword();
        if (newPassword == null || newPassword.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        String confirmPassword = request.getConfirmPassword();
        if (confirmPassword == null || confirmPassword.isEmpty()) throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        // Requires the completed flag that updateStatus writes into the nonce state.
        if (!originStateData.containsKey("completed") || !Boolean.valueOf(String.valueOf(originStateData.get("completed")))) throw new DefaultErrorException(500, "exception.user.completed.status.step.error");

        int step = 5;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");

        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        Map<String, Object> stateData = originStateData;

        int responseCode = 0;
        String message = null;
        UserInfoMonitorChangePasswordResponseData data = new UserInfoMonitorChangePasswordResponseData();

        try {
            boolean success = userService.changePassword(userId, newPassword);
            if (success) {
                data.setMessage("修改成功");
                data.setUserId(userId);
                responseCode = 0;
                message = "修改成功";
            } else {
                data.setMessage("修改失败");
                data.setUserId(userId);
                responseCode = 1;
                message = "修改失败";
            }

            // After a success or a plain failure, the flow goes back to step 1 with no new nonce,
            // so the old nonce cannot be reused to continue.
            step = 1;

        } catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
            // A password rejected by policy keeps the user at step 4 with a fresh nonce, so a
            // different password can be tried.
            step = 4;
            stateData.put("step", step);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setResult(false);
            data.setMessage("修改失败, 密码不符合密码策略、密码重复或弱密码");
            data.setUserId(userId);
            responseCode = 1;
            message = "修改失败, 密码不符合密码策略、密码重复或弱密码";
        }
        data.setStep(step);

        // Unlike the other endpoints, failures here return responseCode 1 rather than throwing.
        DefaultApiResponse<UserInfoMonitorChangePasswordResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data
        );

        return response;
    }

}
