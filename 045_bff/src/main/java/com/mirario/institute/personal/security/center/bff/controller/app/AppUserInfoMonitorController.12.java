package com.mirario.institute.personal.security.center.bff.controller.app;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.aiface.api.AIfaceApiUtils;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserListItem;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnameIdentityPicCheckRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedRealnamePreMobileLoadRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedRealnamePreMobileLoadResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@LicenseControlSwitch(funcs = { "A-03-02", "A-03-03" })
@Api(value = "app-user-infoMonitor", tags = "app-user-infoMonitor", description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {
    private static final Logger log = LoggerFactory.getLogger(AppUserInfoMonitorController.class);

    @Autowired
    private SecurityAccountService securityAccountService;

    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private UserCompleteSettingConfigService userCompleteSettingConfigService;

    @Autowired
    private FileService fileService;

    @Value("${personal-security-bff.tmp.dir:/tmp/}")
    private String tmpDir;

    @Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    @ApiOperation(value = "3.1 - 10.1.1 信息完善 - 实名认证 上传证照", notes = "3.1 - 10.1.1 信息完善 - 实名认证 上传证照")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/identityPic/uploadIdentityPic", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData> uploadIdentityPic(
            @RequestPart("file") MultipartFile file) {

        try {
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            if (!isFileType) {
                throw new DefaultErrorException(500, "exception.file.upload.type.error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new DefaultErrorException(500, "exception.file.upload.type.error");
        }

        String identityPicUrl = "";
        try {
            String fileType = "identity-pic";
            identityPicUrl = fileService.upload(fileType, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData data = new UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData();

        data.setIdentityPicUrl(identityPicUrl);

        DefaultApiResponse<UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData> response = new DefaultApiResponse<>(
                data);

        return response;
    }

    @ApiOperation(value = "3.1 - 10.1.2 信息完善 - 实名认证 手持证件照 提交证照", notes = "3.1 - 10.1.2 信息完善 - 实名认证 手持证件照 提交证照")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/identityPic/checkIdentityPic", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData> checkIdentityPic(
            @RequestBody UserInfoMonitorCompletedRealnameIdentityPicCheckRequest request) {

        String nonce = request.getNonce();

        if (nonce == null || nonce.isEmpty()) {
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
        }

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 4;
        Map<String, Object> stateData = originStateData;

        UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData data = new UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData();
        String accountId = String.valueOf(originStateData.get("accountId"));
        Account account = accountService.getAccount(accountId);
        IdentityPic identityPic = new IdentityPic();
        identityPic.setAccountId(accountId);
        identityPic.setIdentityPicType(request.getIdentityPicType());
        identityPic.setIdentityPic1(request.getIdentityPic1());
        identityPic.setIdentityPic2(request.getIdentityPic2());
        identityPic.setIdentityPic3(request.getIdentityPic3());
        identityPic.setIdentityPic4(request.getIdentityPic4());
        identityPic.setIdentityPic5(request.getIdentityPic5());
        identityPic.setName(user.getName());
        identityPic.setIdentityNo(user.getCertificateNumber());
        identityPic.setAddAccount(account.getAccountName());

        stateData.put("step", step);
        stateData.put("checkCertify", true);
        stateData.put("checkIdentityPic", true);
        stateData.put("checkFaceVerify", false);
        stateData.put("checkPreMobile", false);
        stateData.put("checkCertificateNumber", false);
        stateData.put("checkPassword", false);
        stateData.put("identityPic", identityPic);

        String newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("提交成功");

        DefaultApiResponse<UserInfoMonitorCompletedRealnameIdentityPicCheckResponseData> response = new DefaultApiResponse<>(
                0, "提交成功", data);

        return response;
    }

    @ApiOperation(value = "3.1 - 10.2 信息完善 - 实名认证 人脸验证", notes = "3.1 - 10.2 信息完善 - 实名认证 人脸验证")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/faceVerify/checkFaceVerify", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData> checkFaceVerify(
            @RequestPart("nonce") String nonce, @RequestPart("photoFile") MultipartFile photoFile) {

        if (nonce == null || nonce.isEmpty()) {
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
        }

        int step = 4;

        String accountId = String.valueOf(originStateData.get("accountId"));
        Account account = accountService.getAccount(accountId);
        if (account == null) {
            throw new DefaultErrorException(500, "exception.account.not.exist");
        }

        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData data = new UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData();

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean faceVerifyEnabled = userCompleteSettingConfig.getRealNameFaceverifyEnabled();

        if (faceVerifyEnabled) {
            String filename = photoFile.getOriginalFilename();
            // keep only the last path segment so the client's name cannot leave tmpDir
            if (filename != null) {
                filename = new File(filename).getName();
            }
            File f = new File(tmpDir + filename);
            try {
                photoFile.transferTo(f);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String realnameAccountName = AIfaceApiUtils.faceidentify(f);

            SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(realnameAccountName);

            if (securityAccountModel != null) {
                stateData.put("step", step);
                stateData.put("checkCertify", true); // 实名证照
                stateData.put("checkIdentityPic", false); // 实名证照 手持证件照
                stateData.put("checkFaceVerify", true); // 实名人脸认证
                stateData.put("checkPreMobile", false); // 实名预留手机
                stateData.put("checkCertificateNumber", false); // 实名证件号
                stateData.put("checkPassword", false); // 实名密码启用
                stateData.put("realnameUserId", securityAccountModel.getUserId());

                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");

                DefaultApiResponse<UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData> response = new DefaultApiResponse<>(
                        0, "验证成功", data);

                return response;
            }

            step = 3; // 返回上一步
            stateData.put("step", step);
            stateData.put("checkCertify", false);
            stateData.put("checkFaceVerify", false);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，异常");

            DefaultApiResponse<UserInfoMonitorCompletedRealnameFaceVerifyCheckResponseData> response = new DefaultApiResponse<>(
                    1, "验证失败，异常", data);

            return response;

        } else {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.faceVerify.disabled");
        }
    }

    @ApiOperation(value = "3.1 - 10.3.0 信息完善 - 实名认证 预留手机 获取预留手机号", notes = "3.1 - 10.3.0 信息完善 - 实名认证 预留手机 获取预留手机号")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/realname/preMobile/loadPreMobile", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileLoadResponseData> loadPreMobile(
            @RequestBody UserInfoMonitorCompletedRealnamePreMobileLoadRequest request) {
        String nonce = request.getNonce();

        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String identityNo = request.getIdentityNo();
        if (identityNo == null || identityNo.isEmpty()) {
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
        }

        int step = 4;

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        List<UserListItem> userList = userService.getUserList(identityNo);
        if (userList == null || userList.size() == 0) {
            log.info("实名认证-预留手机号验证，用户不存在，identityNo:{}", identityNo);

            step = 1; // 返回上一步
            stateData.put("step", step);
            stateData.put("getPreMobile", false);

            String newNonce = NonceUtil.generate(stateData);

            UserInfoMonitorCompletedRealnamePreMobileLoadResponseData data = new UserInfoMonitorCompletedRealnamePreMobileLoadResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("证件号错误，请重试");

            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileLoadResponseData> response = new DefaultApiResponse<>(
                    1, "证件号错误，请重试", data);

            return response;
        }

        UserListItem realnameUser = userList.get(0);

        if (realnameUser.getName().indexOf("Guest_") > -1) {
            log.info("实名认证-预留手机号验证，用户为未实名认证用户，identityNo:{}", identityNo);

            step = 1; // 返回上一步
            stateData.put("step", step);
            stateData.put("getPreMobile", false);

            String newNonce = NonceUtil.generate(stateData);

            UserInfoMonitorCompletedRealnamePreMobileLoadResponseData data = new UserInfoMonitorCompletedRealnamePreMobileLoadResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证信息错误，请重试");

            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileLoadResponseData> response = new DefaultApiResponse<>(
                    1, "验证信息错误，请重试", data);

            return response;
        }

        // 获取对应预留手机号
        String preMobile = String.valueOf(realnameUser.getPhoneNumber());

        UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
        boolean preMobileVerifyEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();

        int responseCode = 0;
        String message = null;
        if (preMobileVerifyEnabled) {
            message = "预留手机验证已启用";
            if (StringUtils.isBlank(preMobile)) {
                responseCode = 1;
                message = "预留手机不存在";
            }

            if (!isMobile(String.valueOf(preMobile))) {
                responseCode = 1;
                message = "预留手机号码无效";
            }
            stateData.put("preMobile", preMobile);
            stateData.put("getPreMobile", true);
            stateData.put("realnameUserId", realnameUser.getId());

            String newNonce = NonceUtil.generate(stateData);

            UserInfoMonitorCompletedRealnamePreMobileLoadResponseData data = new UserInfoMonitorCompletedRealnamePreMobileLoadResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(message);

            if (preMobileVerifyEnabled) {
                data.setPreMobile(encodeMobile(preMobile));
            }

            DefaultApiResponse<UserInfoMonitorCompletedRealnamePreMobileLoadResponseData> response = new DefaultApiResponse<>(
                    responseCode, message, data);

            return response;
        }

        throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.verify.disabled");

    }

    private boolean isMobile(String mobile) {
        try {
            return Pattern.matches("\\d{11}$", mobile);
        } catch (Exception e) {
            return false;
        }
    }

    private String encodeMobile(String mobile) {
        if (StringUtils.isNotBlank(mobile)) {
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return null;
    }

}
