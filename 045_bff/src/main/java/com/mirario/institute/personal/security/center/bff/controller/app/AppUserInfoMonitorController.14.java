package com.mirario.institute.personal.security.center.bff.controller.app;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnameCertificateNumberCheckRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePasswordCheckRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * This controller is gated by LicenseControlSwitch for the two listed function codes. Both
 * endpoints run a nonce-carried, step-ordered real-name check for APP users, and each response
 * hands back a fresh nonce that the client sends on the next call.
 */
@LicenseControlSwitch(funcs = {"A-03-02","A-03-03"})
@Api(
        value = "app-user-infoMonitor",
        tags = "app-user-infoMonitor",
        description = "保护接口 - 用户信息检测（APP适用）"
)
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {

    private static final Logger log = LoggerFactory.getLogger(AppUserInfoMonitorController.class);

    @Autowired
    private SecurityAccountService securityAccountService;

    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    // Checks the submitted identity number against the account's stored certificate number. It
    // requires a valid nonce whose state shows that the basic and identity safety steps have
    // passed. On success it stays at step 4, and on any mismatch it sends the client back to step
    // 3.
    @ApiOperation(
            value = "3.1 - 10.4 信息完善 - 实名认证 证件号码 证件号码验证",
            notes = "3.1 - 10.4 信息完善 - 实名认证 证件号码 证件号码验证")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/completed/realname/certificateNumber/checkCertificateNumber",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> checkCertificateNumber(
            @RequestBody UserInfoMonitorCompletedRealnameCertificateNumberCheckRequest request) {

        String nonce = request.getNonce();
        if(nonce == null || nonce.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        String accountName = request.getAccountName();
        if(accountName == null || accountName.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        String identityNo = request.getIdentityNo();
        if(identityNo == null || identityNo.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        // NonceUtil.verify fills originStateData with the state carried by the nonce. Every check
        // below reads only that map, so verification must come before any of them.
        if(!NonceUtil.verify(nonce, originStateData)){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.nonce.error");
        }

        // 判断当前验证是否符合流程顺序
        if(!originStateData.containsKey("safetyCertificateBasic") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))
        ){
            // The flag must be present and read as true. String.valueOf followed by
            // Boolean.valueOf accepts a Boolean true or the text "true" in any case. A missing
            // key, null or any other value fails the step check.
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
        }

        // 判断当前验证是否符合流程顺序
        if(!originStateData.containsKey("safetyCertificateIdentity") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))
        ){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
        }

        // 标记当前步骤
        int step = 4;

        // This is the same map, not a copy. Every put below overwrites the verified state, and
        // keys not touched here, such as the safety flags, are carried into the new nonce
        // unchanged.
        Map<String, Object> stateData = originStateData;

        // The config is loaded on each request, so toggling the feature takes effect without a
        // restart.
        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean certificateNumberEnabled = userCompleteSettingConfig.getRealNameCertificateNumberEnabled();
        if(certificateNumberEnabled) {
            SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
            if (securityAccountModel == null) {
                log.info("实名认证-证件号码验证，用户不存在，accountName: {}, identityNo: {}", accountName, identityNo);
                // A failed check does not throw. It drops the client back to step 3 with a new
                // nonce that records the failure, so the user can retry without restarting the
                // whole flow.
                step = 3;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkCertificateNumber", false);
                // The nonce is regenerated from the updated map, so the failure flags travel with
                // the client. The old nonce's state still shows the earlier flags.
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // Any account whose name contains "Guest_" anywhere is treated as not yet real-named.
            // It is rejected with the same generic message so the reason is not revealed.
            if(securityAccountModel.getName().indexOf("Guest_") > -1){
                log.info("实名认证-证件号码验证，用户为未实名用户，accountName: {}, identityNo: {}", accountName, identityNo);
                step = 3;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkCertificateNumber", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // An account without a user id cannot be linked as the real-name user, so it is
            // handled like a missing account.
            String userId = securityAccountModel.getUserId();
            if(userId == null){
                log.info("实名认证-证件号码验证，用户不存在，accountName: {}, identityNo: {}", accountName, identityNo);
                step = 3;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkCertificateNumber", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // The comparison ignores case, so a letter in the number matches in either case. If
            // the stored certificate number is null, equalsIgnoreCase returns false and the
            // request takes the mismatch path.
            if(!identityNo.equalsIgnoreCase(securityAccountModel.getCertificateNumber())){
                log.info("实名认证-证件号码验证，证件号不匹配，accountName: {}, identityNo: {}", accountName, identityNo);
                step = 3;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkCertificateNumber", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // 保存步骤结果
            stateData.put("step", step);
            // On success only checkCertificateNumber stays true. The other method flags are reset
            // to false, so a pass recorded earlier through another method does not carry over into
            // this state.
            stateData.put("checkCertify", true);
            stateData.put("checkIdentityPic", false);
            stateData.put("checkFaceVerify", false);
            stateData.put("checkPreMobileVerify", false);
            stateData.put("checkCertificateNumber", true);
            stateData.put("checkPassword", false);
            // realnameUserId carries the matched user's id to later steps through the nonce rather
            // than trusting a client-sent value.
            stateData.put("realnameUserId", securityAccountModel.getUserId());
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                    new DefaultApiResponse<>(0, "验证成功", data);
            return response;
        }
        else{
            // When the method is disabled in the config, the request fails with an error even
            // after the nonce and step checks passed, and no new nonce is issued.
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.certificateNumber.disabled");
        }
    }

    // Checks the account password as the real-name method. It has the same nonce and step
    // preconditions as checkCertificateNumber. On success it stays at step 4, but on any failure
    // the step goes back to 1, not 3.
    @ApiOperation(
            value = "3.1 - 10.5 信息完善 - 实名认证 帐号密码 账号密码验证",
            notes = "3.1 - 10.5 信息完善 - 实名认证 帐号密码 账号密码验证")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/completed/realname/password/checkPassword",
            consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> checkPassword(
            @RequestBody UserInfoMonitorCompletedRealnamePasswordCheckRequest request) {

        String nonce = request.getNonce();
        if(nonce == null || nonce.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        String accountName = request.getAccountName();
        if(accountName == null || accountName.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        String password = request.getPassword();
        if(password == null || password.isEmpty()){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.parameter.error");
        }

        // The map starts empty, and NonceUtil.verify fills it from the nonce. The step checks
        // below depend on that content.
        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)){
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.nonce.error");
        }

        // 判断当前验证是否符合流程顺序
        if(!originStateData.containsKey("safetyCertificateBasic") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))
        ){
            // The safetyCertificateBasic flag must be present and equal to true, either as a
            // Boolean or as the text "true" in any case. Otherwise the call is out of order.
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
        }

        // 判断当前验证是否符合流程顺序
        if(!originStateData.containsKey("safetyCertificateIdentity") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))
        ){
            // The safetyCertificateIdentity flag must also be true before the password can be
            // checked.
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.step.error");
        }

        // 标记当前步骤
        int step = 4;

        // This aliases the verified map. The puts below modify it, and the whole map is re-encoded
        // into the new nonce.
        Map<String, Object> stateData = originStateData;

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean passwordEnabled = userCompleteSettingConfig.getRealNamePasswordEnabled();
        if(passwordEnabled) {
            SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
            if (securityAccountModel == null) {
                log.info("实名认证-账号密码验证，用户不存在，accountName: {}", accountName);
                // A password failure resets the flow to step 1, which is further back than the
                // step 3 used by the certificate check.
                step = 1;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkPassword", false);
                // A new nonce is issued even on failure so that the recorded failure state reaches
                // the client.
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // Names containing "Guest_" are treated as not real-named and rejected with the
            // generic message.
            if(securityAccountModel.getName().indexOf("Guest_") > -1){
                log.info("实名认证-账号密码验证，用户为未实名用户，accountName: {}", accountName);
                step = 1;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkPassword", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            String userId = securityAccountModel.getUserId();
            if(userId == null){
                log.info("实名认证-账号密码验证，用户不存在，accountName: {}", accountName);
                step = 1;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkPassword", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // The service receives the plaintext password, the stored password value and the
            // account. How they are compared is left to SecurityAccountService.
            boolean checked = securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel);
            if(!checked){
                // All failure paths log only the account name. The password itself is never
                // written to the log.
                log.info("实名认证-账号密码验证，用户信息不匹配，accountName: {}", accountName);
                step = 1;
                // 保存当前步骤
                stateData.put("step", step);
                // 保存步骤结果
                stateData.put("checkCertify", false);
                stateData.put("checkPassword", false);
                String newNonce = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证信息错误，请重试");
                DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                        new DefaultApiResponse<>(1, "验证信息错误，请重试", data);
                return response;
            }

            // 保存步骤结果
            stateData.put("step", step);
            // On success only checkPassword stays true among the method flags, and the others are
            // set to false.
            stateData.put("checkCertify", true);
            stateData.put("checkIdentityPic", false);
            stateData.put("checkFaceVerify", false);
            // This writes the key checkPreMobile, while checkCertificateNumber writes
            // checkPreMobileVerify. Readers of the state see whichever key the last successful
            // method wrote.
            stateData.put("checkPreMobile", false);
            stateData.put("checkCertificateNumber", false);
            stateData.put("checkPassword", true);
            // The matched user id is stored in the nonce state for later steps.
            stateData.put("realnameUserId", securityAccountModel.getUserId());
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData data = new UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            DefaultApiResponse<UserInfoMonitorCompletedRealnameCertificateNumberCheckResponseData> response =
                    new DefaultApiResponse<>(0, "验证成功", data);
            return response;
        }
        else{
            // A disabled password method fails with an error regardless of the state carried by
            // the nonce.
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.infoMonitor.password.disabled");
        }
    }
}
