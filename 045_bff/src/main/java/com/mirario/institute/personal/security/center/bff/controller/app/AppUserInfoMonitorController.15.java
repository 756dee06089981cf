package com.mirario.institute.personal.security.center.bff.controller.app;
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
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserInfoMonitorTypeConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserInfoMonitorTypeConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorChangePasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnameRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedStatusUpdateRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorChangePasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameResponseData;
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

@LicenseControlSwitch(funcs = { "A-03-02", "A-03-03" })
@Api(
    value = "app-user-infoMonitor", 
    tags = "app-user-infoMonitor", 
    description = "保护接口 - 用户信息检测（APP适用）"
)
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {

    @Autowired 
    private SecurityAccountService securityAccountService;

    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    @Autowired
    private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;

    @Autowired
    private AuthxLogCallback authxLogCallback;

    @ApiOperation(
        value = "3.1 - 10.6 信息完善 - 实名认证", 
        notes = "3.1 - 10.6 信息完善 - 实名认证"
    )
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname", 
        consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameResponseData> existsPassword(@RequestBody UserInfoMonitorCompletedRealnameRequest request) {
        
        // 验证解析nonce数据
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<>();
        // Verification fills originStateData with the state carried by the nonce; every step flag
        // and id read below comes from that map, never from the request body.
        boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceVerifyResult) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.nonce.error");
        }
        // 判断是否满足实名认证条件(步骤)
        boolean safetyCertificateBasic = originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")));
        if (!safetyCertificateBasic) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        boolean safetyCertificateIdentity = originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")));
        if (!safetyCertificateIdentity) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        boolean checkCertify = originStateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")));
        if (!checkCertify) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        
        // 操作的用户userId不存在
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500,
                    "exception.user.not.exist");
        }

        // Both branches below set the step to 4 again, so the next step stays 4 whether real-name
        // checking passes or fails.
        int step = 4; // 下一个操作步骤

        // 组织最终下一步的 nonce
        Map<String, Object> stateData = originStateData; // 前一步的状态集合

        // 构造输出结果
        UserInfoMonitorCompletedRealnameResponseData data = new UserInfoMonitorCompletedRealnameResponseData();
        // The enabled methods are read from the current config on each call, not from the nonce.
        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean passwordEnabled = userCompleteSettingConfig.getRealNamePasswordEnabled();
        boolean certificateNumberEnabled = userCompleteSettingConfig.getRealNameCertificateNumberEnabled();
        boolean identityPicEnabled = userCompleteSettingConfig.getRealNameIdentityPicEnabled();
        boolean preMobileEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();
        boolean faceVerifyEnabled = userCompleteSettingConfig.getRealNameFaceverifyEnabled();

        boolean checkPassword = originStateData.containsKey("checkPassword") && Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")));
        boolean checkCertificateNumber = originStateData.containsKey("checkCertificateNumber") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertificateNumber")));
        boolean checkIdentityPic = originStateData.containsKey("checkIdentityPic") && Boolean.valueOf(String.valueOf(originStateData.get("checkIdentityPic")));
        boolean checkPreMobile = originStateData.containsKey("checkPreMobile") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobile")));
        boolean checkFaceVerify = originStateData.containsKey("checkFaceVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkFaceVerify")));

        // 至少启用一种实名校验方式，且至少通过其中一种
        boolean success = checkCertify && (passwordEnabled || certificateNumberEnabled || identityPicEnabled || preMobileEnabled || faceVerifyEnabled);
        
        success = success && (checkPassword || checkCertificateNumber || checkIdentityPic || checkPreMobile || checkFaceVerify);

        // 返回操作结果
        String message;
        boolean existsPassword = false;
        if (success) { // 实名认证成功
            // Both ids come from the nonce; if a key is absent, String.valueOf turns the null into
            // the text "null" rather than failing here.
            final String accountId = String.valueOf(originStateData.get("accountId"));
            final String realnameUserId = String.valueOf(originStateData.get("realnameUserId"));

            // 将当前账号绑定到实名认证的用户上
            securityAccountService.bindGuestAccountToUser(accountId, realnameUserId);

            step = 4;
            
            // 重置 nonce 的状态数据
            stateData.put("step", step);
            // The next nonce names the real-name user, so later steps act on that user instead of
            // the userId the nonce carried in.
            stateData.put("userId", realnameUserId);
            // 生成 nonce
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("实名认证成功");
            data.setUserId(realnameUserId);
            data.setExistsPassword(existsPassword);

            DefaultApiResponse<UserInfoMonitorCompletedRealnameResponseData> response = new DefaultApiResponse<>(
                    0,
                    "实名认证成功", data);
            return response;
        } else {  // 实名认证失败
            // On failure the step stays 4 and the reply code is 1; the returned nonce keeps the
            // incoming userId and state, so the client can try again.
            message = "实名认证失败";
            step = 4;
            stateData.put("step", step);
            String newNonce = NonceUtil.generate(stateData); 
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);

            DefaultApiResponse<UserInfoMonitorCompletedRealnameResponseData> response = new DefaultApiResponse<>(
                    1,
                    message, data);
            return response;
        }
    }

    @ApiOperation(value = "3.2 信息完善 更新状态", notes = "3.2 信息完善 更新状态")
    @RequestMapping(method = RequestMethod.PUT, path = "/completed/updateStatus", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorCompletedStatusUpdateResponseData> userCompletedStatusUpdate(@RequestBody UserInfoMonitorCompletedStatusUpdateRequest request) {

        // 验证解析nonce数据
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.completed.status.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceVerifyResult) {
            throw new DefaultErrorException(500,
                    "exception.user.completed.status.nonce.error");
        }

        // userInfoMonitorSkip 为 true 时不校验前置步骤
        boolean userInfoMonitorSkip = originStateData.containsKey("userInfoMonitorSkip") && Boolean.valueOf(String.valueOf(originStateData.get("userInfoMonitorSkip")));
        // The skip flag bypasses only the basic and identity step checks; the user lookup and the
        // completed-info check below still run.
        if (!userInfoMonitorSkip) {
            // 判断是否满足实名认证条件(步骤)
            boolean safetyCertificateBasic = originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")));
            if (!safetyCertificateBasic) {
                throw new DefaultErrorException(500,
                        "exception.user.infoMonitor.step.error");
            }
            boolean safetyCertificateIdentity = originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")));
            if (!safetyCertificateIdentity) {
                throw new DefaultErrorException(500,
                        "exception.user.infoMonitor.step.error");
            }
        }

        // 操作的用户userId不存在
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500,
                    "exception.user.not.exist");
        }

        UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
        boolean userCompletedCheckEnabled = userInfoMonitorTypeConfig.getUserCompletedCheckEnabled();
        // When this switch is on, the status can be marked completed only after isCompleted
        // confirms the account name and user id pair.
        if (userCompletedCheckEnabled) { // 判断是否需要确认用户已完善信息
            boolean isCompleted = isCompleted(username, userId);
            if (!isCompleted) { // 未完成
                throw new DefaultErrorException(500,
                        "exception.user.completed.status.step.error");
            }
        }

        int step = 4;

        // 组织最终下一步的 nonce
        Map<String, Object> stateData = originStateData; // 前面登录的状态集合

        // 构造输出结果
        String accountId = CurrentUserUtil.currentUserAccountId();
        Account account = accountService.getAccount(accountId);
        // 注销临时账号
        if (account != null && account.getAccountName().indexOf("guest_") >= 0) {
            accountService.writtenOffAccount(accountId);
        }
        // The returned flag decides both the wait below and the "completed" value put into the
        // next nonce.
        boolean success = userService.updateCompleted(userId, true); // 更新完善信息状态

        if (success) {
            long delayRange = 100L; // 每次等待时间递增 0.1秒
            long totalDelayTime = 300L; // 单次等待上限 0.3秒
            // 等待完善状态在账号信息中生效
            while (success && delayRange <= totalDelayTime) {

                // A missing account during polling raises an error, even though the completed flag
                // has already been saved.
                SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
                if (securityAccountModel == null) {
                    throw new DefaultErrorException(500,
                            "exception.user.not.exist");
                }
                // A null completed value is treated as not yet completed.
                Boolean completed = securityAccountModel.getCompleted() == null ? false : securityAccountModel.getCompleted().booleanValue();
                if (completed) {
                    break;
                }
                sleep(delayRange);
                delayRange += 100L;
            }
        }

        // 返回操作结果
        UserInfoMonitorCompletedStatusUpdateResponseData data = new UserInfoMonitorCompletedStatusUpdateResponseData();

        stateData.put("userId", userId);
        stateData.put("step", step);
        // This reply always carries code 0; the outcome is in data.success and the message.
        stateData.put("completed", success);
        String newNonce = NonceUtil.generate(stateData);

        data.setSuccess(success);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(success ? "保存成功" : "保存失败");

        DefaultApiResponse<UserInfoMonitorCompletedStatusUpdateResponseData> response = new DefaultApiResponse<>(
                0,
                data.getMessage(), data);
        return response;
    }

    // 线程休眠等待ms
    private void sleep(long ms){
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    @ApiOperation(value = "4 修改密码", notes = "4 修改密码")
    @RequestMapping(method = RequestMethod.POST, path = "/changePassword", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoMonitorChangePasswordResponseData> changePassword(@RequestBody UserInfoMonitorChangePasswordRequest request) {
        
        // AuthX 自主修改密码
        String log = "自主修改密码";
        // The log entry is sent before any input check, so it is written even for requests
        // rejected below.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), log, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // 验证解析nonce数据
        String nonce = request.getNonce();
        String newPassword = request.getNewPassword();
        String confirmPassword = request.getConfirmPassword();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.parameter.error");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.parameter.error");
        }
        if (confirmPassword == null || confirmPassword.isEmpty()) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        boolean nonceVerifyResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceVerifyResult) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.nonce.error");
        }
        // 判断是否满足修改密码条件(步骤)
        boolean safetyCertificateBasic = originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")));
        if (!safetyCertificateBasic) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        boolean safetyCertificateIdentity = originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")));
        if (!safetyCertificateIdentity) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.step.error");
        }
        // 当前操作的用户userId判断
        int step = 5; // 下一个操作步骤
        // The nonce must belong to the logged-in user; a nonce issued for a different user is
        // rejected even if its step flags are valid.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500,
                    "exception.user.infoMonitor.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500,
                    "exception.user.not.exist");
        }

        // 组织最终下一步的 nonce
        Map<String, Object> stateData = originStateData; // 前面登录的状态集合

        // 构造输出结果
        UserInfoMonitorChangePasswordResponseData data = new UserInfoMonitorChangePasswordResponseData();
        int code = 0;
        String message = null;
        try {
            // Only newPassword is passed on; confirmPassword is checked for presence above and is
            // not used after that.
            boolean flag = userService.changePassword(userId, newPassword);
            if (flag) {
                data.setMessage("修改成功");
                data.setUserId(userId);
                code = 0;
                message = "修改成功";
            } else {
                data.setMessage("修改失败");
                data.setUserId(userId);
                code = 1;
                message = "修改失败";
            }

            // After a change attempt that does not throw, the step resets to 1 and no nonce is
            // returned, whether the change worked or not.
            step = 1;

        } catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
            // 密码不符合策略或更新失败
            step = 4;
            // 重置 nonce 的状态数据
            stateData.put("step", step);
            // 生成 nonce
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setResult(false);
            data.setMessage("修改失败, 密码不符合密码策略、密码重复或弱密码");
            data.setUserId(userId);
            code = 1;
            message = "修改失败, 密码不符合密码策略、密码重复或弱密码";
        }

        // The step is set here for every path, but only the exception path sets the nonce and
        // result.
        data.setStep(step);

        DefaultApiResponse<UserInfoMonitorChangePasswordResponseData> response = new DefaultApiResponse<>(
                code,
                message, data);
        return response;
    }
}
