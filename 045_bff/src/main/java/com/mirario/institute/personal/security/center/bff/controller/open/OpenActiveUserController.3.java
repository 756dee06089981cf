package com.mirario.institute.personal.security.center.bff.controller.open;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckIdentityPicRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenAlipayCertifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenPreMobileVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenAlipayCertifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenPreMobileVerifyResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@LicenseControlSwitch(funcs={"D-01-01"})
@Api(
        value = "open-active-user",
        tags = "open-active-user",
        description = "公开接口 - 激活帐号"
)
@RestController
@RequestMapping("/api/v1/open/activeUser")
public class OpenActiveUserController {

    @Value("${personal-security-center.server.prefix:http://localhost:8080}")
    private String serverPrefix;

    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;

    @Value("${personal-security-bff.upload.identityPic.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private ActivationModeConfigService activationModeConfigService;

    @Autowired
    private FileService fileService;

    @ApiOperation(value = "激活帐号 - 2.1.0 支付宝验证启用", notes="激活帐号 - 2.1.0 支付宝验证启用", nickname="personal-security-center-active-user-openAlipayCertify")
    @RequestMapping(
            method=RequestMethod.POST,
            path="/openAlipayCertify",
            consumes= MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8",
            produces=MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserOpenAlipayCertifyResponseData> openAlipayCertify(@RequestBody ActiveUserOpenAlipayCertifyRequest activeUserOpenAlipayCertifyRequest) {
        String nonce = activeUserOpenAlipayCertifyRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) throw new DefaultErrorException(500, "exception.active.user.step.error");

        String userId = String.valueOf(originStateData.get("userId"));

        int step = 2;
        Map<String, Object> stateData = originStateData;
        String certifyId = null;
        String certifyUrl = null;
        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean enabled = activationModeConfig.getAlipayEnabled();
        String newNonce = NonceUtil.generate(stateData);
        //启用
        if (enabled) {
            //认证ID默认为1
            certifyId = "1";
            String url = serverPrefix + "/api/v1/open/activeUser/alipayVerifyResult?nonce=" + newNonce;
            //数据缓存 - 认证ID及实名回调地址
            stateData.put("certifyId", certifyId);
            stateData.put("url", url);

            //调起支付宝跳转小程序url
            try {
                certifyUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            newNonce = NonceUtil.renewData(newNonce, stateData);

            ActiveUserOpenAlipayCertifyResponseData data = new ActiveUserOpenAlipayCertifyResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("支付宝验证已启用");
            data.setUserId(userId);
            data.setEnabled(enabled);
            data.setCertifyUrl(certifyUrl);

            DefaultApiResponse<ActiveUserOpenAlipayCertifyResponseData> response = new DefaultApiResponse<>(0, "支付宝验证已启用", data);
            return response;
        }
        throw new DefaultErrorException(500, "exception.active.user.alipay.certify.disabled");
    }

    @ApiOperation(value = "激活帐号 - 2.1.1 支付宝验证", notes="激活帐号 - 2.1.1 支付宝验证", nickname="personal-security-center-active-user-checkAlipay")
    @RequestMapping(
            method=RequestMethod.POST,
            path="/checkAlipay",
            consumes= MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8",
            produces=MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckAlipayResponseData> checkAlipay(@RequestBody ActiveUserCheckAlipayRequest activeUserCheckAlipayRequest) {
        String nonce = activeUserCheckAlipayRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) throw new DefaultErrorException(500, "exception.active.user.step.error");

        int errorTimes = 0;
        if (originStateData.containsKey("errorTimesCheckAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckAlipay")));
        }
        if (errorTimes >= 3) throw new DefaultErrorException(500, "exception.active.user.checkAlipay.error");

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        int step = 3;
        Map<String, Object> stateData = originStateData;
        String resultStatus = null;
        String message = null;
        String certifyId = null;
        ActiveUserCheckAlipayResponseData data = new ActiveUserCheckAlipayResponseData();
        if (originStateData.containsKey("resultStatus")) {
            resultStatus = String.valueOf(originStateData.get("resultStatus"));
            //验证完成
            if ("9000".equals(resultStatus)) {
                message = "验证成功";
                certifyId = String.valueOf(originStateData.get("certifyId"));
                stateData.put("step", step);
                stateData.put("checkCertify", true);
                stateData.put("checkAlipay", true);
                stateData.put("checkIdentityPic", false);
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage(message);
                DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(0, message, data);
                return response;
            }
            //验证异常
            else {
                step = 2;
                message = "验证失败，异常";

                stateData.put("step", step);
                stateData.put("checkCertify", false);
                stateData.put("checkAlipay", false);
                stateData.put("errorTimesCheckAlipay", errorTimes + 1);
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage(message);
                DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(1, message, data);
                return response;
            }
        }
        //未完成验证，返回当前状态
        else {
            step = 2;
            message = "等待用户进行身份验证";
            stateData.put("step", step);
            stateData.put("checkCertify", false);
            stateData.put("checkAlipay", false);
            nonce = NonceUtil.renewData(nonce, stateData);

            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage(message);
            data.setUserId(userId);
            DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(1, message, data);
            return response;
        }
    }

    @ApiOperation(value = "激活帐号 - 2.2.0 显示证照", notes="激活帐号 - 2.2.0 显示证照", nickname="personal-security-center-active-user-showIdentityPic")
    @RequestMapping(method = RequestMethod.GET, path = "/showIdentityPic")
    public void showIdentityPic(@RequestParam("identityPicUrl") String identityPicUrl,
                                HttpServletRequest request,
                                HttpServletResponse response){

        try {
            String fileType = "identity-pic";
            String w = request.getParameter("w");
            String h = request.getParameter("h");
            if (identityPicUrl == null || identityPicUrl.isEmpty()) return;

            int width = 0;
            int height = 0;
            if (w != null && !w.isEmpty()) width = Integer.valueOf(w);
            if (h != null && !h.isEmpty()) height = Integer.valueOf(h);

            fileService.write(identityPicUrl, fileType, width, height, response.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @ApiOperation(value = "激活帐号 - 2.2.0 上传证照", notes="激活帐号 - 2.2.0 上传证照", nickname="personal-security-center-active-user-uploadIdentityPic")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/uploadIdentityPic",
            produces = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> uploadIdentityPic(@RequestPart("file") MultipartFile file) {
        try {
            boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
            if (!isFileExtension) throw new DefaultErrorException(500, "exception.file.upload.extension.error");
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            if (!isFileType) throw new DefaultErrorException(500, "exception.file.upload.type.error");
        } catch (IOException e) {
            e.printStackTrace();
        }

        String identityPicUrl = "";
        try {
            String fileType = "identity-pic";
            identityPicUrl = fileService.upload(fileType, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActiveUserCheckIdentityPicUploadResponseData data = new ActiveUserCheckIdentityPicUploadResponseData();
        data.setIdentityPicUrl(identityPicUrl);

        DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    @ApiOperation(value = "激活帐号 - 2.2.1 提交证照", notes="激活帐号 - 2.2.1 提交证照", nickname="personal-security-center-active-user-checkIdentityPic")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/checkIdentityPic",
            consumes = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8",
            produces = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> checkIdentityPic(@RequestBody ActiveUserCheckIdentityPicRequest activeUserCheckIdentityPicRequest) {
        String nonce = activeUserCheckIdentityPicRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        String identityPicType = activeUserCheckIdentityPicRequest.getIdentityPicType();
        if (identityPicType == null || identityPicType.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        String identityPic1 = activeUserCheckIdentityPicRequest.getIdentityPic1();
        if (identityPic1 == null || identityPic1.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) throw new DefaultErrorException(500, "exception.active.user.step.error");

        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        int step = 3;
        Map<String, Object> stateData = originStateData;
        ActiveUserCheckIdentityPicResponseData data = new ActiveUserCheckIdentityPicResponseData();

        String accountId = String.valueOf(originStateData.get("accountId"));
        Account account = accountService.getAccount(accountId);

        IdentityPic identityPic = new IdentityPic();
        identityPic.setAccountId(accountId);
        identityPic.setIdentityPicType(activeUserCheckIdentityPicRequest.getIdentityPicType());
        identityPic.setIdentityPic1(activeUserCheckIdentityPicRequest.getIdentityPic1());
        identityPic.setIdentityPic2(activeUserCheckIdentityPicRequest.getIdentityPic2());
        identityPic.setIdentityPic3(activeUserCheckIdentityPicRequest.getIdentityPic3());
        identityPic.setIdentityPic4(activeUserCheckIdentityPicRequest.getIdentityPic4());
        identityPic.setIdentityPic5(activeUserCheckIdentityPicRequest.getIdentityPic5());
        identityPic.setName(user.getName());
        identityPic.setIdentityNo(user.getCertificateNumber());
        identityPic.setAddAccount(account.getAccountName());

        //数据缓存 - 证照信息
        stateData.put("step", step);
        stateData.put("checkCertify", true);
        stateData.put("checkAlipay", false);
        stateData.put("checkIdentityPic", true);
        stateData.put("identityPic", identityPic);

        nonce = NonceUtil.generate(stateData);
        data.setNonce(nonce);
        data.setStep(step);
        data.setMessage("提交成功");
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> response = new DefaultApiResponse<>(0, "提交成功", data);
        return response;
    }

    @ApiOperation(value = "激活帐号 - 2.4.0 预留手机验证启用", notes="激活帐号 - 2.4.0 预留手机验证启用", nickname="personal-security-center-app-active-user-openPreMobileVerify")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/openPreMobileVerify",
            consumes = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8",
            produces = MediaType.APPLICATION_JSON_VALUE +";charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> openMobileVerify(@RequestBody ActiveUserOpenPreMobileVerifyRequest activeUserOpenPreMobileVerifyRequest) {
        String nonce = activeUserOpenPreMobileVerifyRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) throw new DefaultErrorException(500, "exception.active.user.parameter.error");

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) throw new DefaultErrorException(500, "exception.active.user.step.error");

        int step = 2;
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) throw new DefaultErrorException(500, "exception.user.not.exist");

        Map<String, Object> stateData = originStateData;
        ActivationModeConfig activationModeConfig = activationModeConfigService.load();
        boolean enabled = activationModeConfig.getPreMobileVerifyEnabled();
        String message = null;
        int code = 0;
        if (enabled) {
            message = "预留手机验证已启用";
            if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
                code = 1;
                enabled = false;
                message = "预留手机不存在";
            }
            if (!isMobile(user.getPhoneNumber())){
                code = 1;
                enabled = false;
                message = "预留手机号码无效";
            }

            stateData.put("preMobileVerifyEnabled", enabled);
            stateData.put("preMobile", user.getPhoneNumber());

            nonce = NonceUtil.generate(stateData);

            ActiveUserOpenPreMobileVerifyResponseData data = new ActiveUserOpenPreMobileVerifyResponseData();
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage(message);
            data.setEnabled(enabled);
            if (enabled) data.setPreMobile(encodeMobile(user.getPhoneNumber()));
            data.setUserId(userId);

            DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> response = new DefaultApiResponse<>(code, message, data);
            return response;
        }
        throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
    }

}
