package com.mirario.institute.personal.security.center.bff.controller;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SafetyCertificateSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserInfoMonitorTypeConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserListItem;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.SafetyCertificateSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserInfoMonitorTypeConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.DateUtil;
import com.mirario.institute.personal.security.center.bff.utils.IdCardUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@LicenseControlSwitch(funcs = {"A-03-02", "A-03-03"})
@Api(
    value = "user-infoMonitor",
    tags = "user-infoMonitor",
    description = "保护接口 - 用户信息检测"
)
@RestController
@RequestMapping("/api/v1/user/infoMonitor")
public class UserInfoMonitorController {
	
	@Autowired
	private UserService userService;
	
	@Autowired
	private SafetyCertificateSettingConfigService safetyCertificateSettingConfigService;
	
	@Autowired
	private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;
	
	@Autowired
	private FileService fileService;
	
	@Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
	private String[] extensions;
	
	@Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
	private String[] specifiedTypes;
	
	
    @ApiOperation(
        value = "2 - 3.1 身份认证 实名方式认证 验证验证码",
        notes = "2 - 3.1 身份认证 实名方式认证 验证验证码"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/safetyCertificateIdentity/realName/preMobile/checkCode",
        consumes = "application/json;charset=UTF-8",
        produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> checkCodeByPreMobile(
    		@RequestBody UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileRequest request) {
    	
    	String nonce = request.getNonce();
    	if (StringUtils.isBlank(nonce)) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	String code = request.getCode();
    	if (StringUtils.isBlank(code)) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	Map<String, Object> originStateData = new HashMap<String, Object>();
    	if (!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
    	}
    	if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	if (!originStateData.containsKey("sendCodeByPreMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByPreMobile")))) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	int errorTimesByPreMobile = !originStateData.containsKey("errorTimesByPreMobile") ? 0 : Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile")));
    	if (errorTimesByPreMobile >= 3) {
    		throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
    	}
    	String username = String.valueOf(originStateData.get("accountName"));
    	String userId = String.valueOf(originStateData.get("userId"));
    	User user = userService.getUser(userId);
    	if (user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	int responseCode = 0;
    	String message = null;
    	final UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData();
    	
    	int step = 3;
    	Map<String, Object> stateData = originStateData;
    	
    	stateData.put("step", step);
    	
    	SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
    	Boolean identityRealNamePreMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();
    	if (!identityRealNamePreMobileEenabled) {
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.verify.disabled");
    	}
    	
    	String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
    	if (!code.equalsIgnoreCase(originCodeByPreMobile)) {
    		step = 2;
        	stateData.put("step", step);
        	stateData.put("safetyCertificateIdentity", false);
        	String newNonce = null;
        	
        	errorTimesByPreMobile++;
    		stateData.put("errorTimesByPreMobile", errorTimesByPreMobile);
    		newNonce = NonceUtil.generate(stateData);
    		
    		data.setNonce(newNonce);
    		data.setStep(step);
    		data.setMessage(errorTimesByPreMobile == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimesByPreMobile) + " 次机会");
    		
    		responseCode = 1;
    		message = errorTimesByPreMobile == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimesByPreMobile) + " 次机会";
    		
    		DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData>(responseCode, message, data);
			return response;
    	}
    	
    	// 验证码 5 分钟内有效
    	long codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
    	if ((System.currentTimeMillis() - codeByPreMobileCreatedAt) > 300000L) {
    		step = 2;
        	stateData.put("step", step);
        	stateData.put("safetyCertificateIdentity", false);
        	String newNonce = null;
        	
        	errorTimesByPreMobile++;
    		stateData.put("errorTimesByPreMobile", errorTimesByPreMobile);
    		newNonce = NonceUtil.generate(stateData);
    		
    		data.setNonce(newNonce);
    		data.setStep(step);
    		data.setMessage(errorTimesByPreMobile == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimesByPreMobile) + " 次机会");
    		
    		responseCode = 1;
    		message = errorTimesByPreMobile == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimesByPreMobile) + " 次机会";
    		
    		DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData>(responseCode, message, data);
			return response;
    	}
    	
    	step = 3;
    	stateData.put("step", step);
    	stateData.put("safetyCertificateIdentity", true);
    	String newNonce = null;
    	
    	
    	UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
    	//3.2 获得个人信息完善情况
		Boolean completed = this.isCompleted(username, userId);
		if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
			step = 4;
			stateData.put("step", step);
			stateData.put("completed", true);
		} else if (completed) {
			step = 4;
			stateData.put("step", step);
			stateData.put("completed", true);
		}
	    
		newNonce = NonceUtil.generate(stateData);
		
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("验证成功");
		
    	responseCode = 0;
		message = "验证成功";
    	
    	DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData>(responseCode, message, data);
		return response;
	}
	
    @ApiOperation(
        value = "2 - 4.0 身份认证 实名方式认证 身份证扫描 上传证照",
        notes = "2 - 4.0 身份认证 实名方式认证 身份证扫描 上传证照"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/safetyCertificateIdentity/realName/identityPic/upload",
        produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData> realNameIdentityPicUpload(
    		@RequestPart("file") MultipartFile file) {
    	
		try {
			boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
			if (!isFileExtension) {
				throw new DefaultErrorException(500, "exception.file.upload.extension.error");
			}
			boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
			if (!isFileType) {
				throw new DefaultErrorException(500, "exception.file.upload.type.error");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	String identityPicUrl = "";
    	try {
			String fileType = "identity-pic";
			identityPicUrl = fileService.upload(fileType ,file);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	final UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData data = new UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData();
    	data.setIdentityPicUrl(identityPicUrl);
    	DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData>(data );
    	return response;
    }
    
    
    @ApiOperation(
        value = "2 - 4.1 身份认证 实名方式认证 身份证扫描 显示证照",
        notes = "2 - 4.1 身份认证 实名方式认证 身份证扫描 显示证照"
    )
    @RequestMapping(
        method = RequestMethod.GET,
        path = "/safetyCertificateIdentity/realName/identityPic/show"
    )
    public void realNameIdentityPicShow(
    		@RequestParam("identityPicUrl") String identityPicUrl,
    		HttpServletRequest request,
    		HttpServletResponse response) {
    	try {
    		String fileType = "identity-pic";
			
			
			//查询参数
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			
			if(identityPicUrl == null || identityPicUrl.isEmpty()){
				return;
			}
			
			
			int width  = 0;
			int height = 0;
			
			if(w != null && !w.isEmpty()){
				width = Integer.valueOf(w);
			}
			if(h != null && !h.isEmpty()){
				height = Integer.valueOf(h);
			}
			
			fileService.write(identityPicUrl,fileType,width,height,response.getOutputStream());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    @ApiOperation(
            value = "2 - 4.2 身份认证 实名方式认证 身份证扫描 验证",
            notes = "2 - 4.2 身份认证 实名方式认证 身份证扫描 验证"
    )
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/safetyCertificateIdentity/realName/identityPic/check",
            produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> realNameIdentityPicCheck(
            @RequestParam("nonce") String nonce,
            @RequestPart("frontFile") MultipartFile frontFile,
            @RequestPart("backFile") MultipartFile backFile
            ) {

        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        if(frontFile == null || backFile == null){
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");

        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        int errorTimesByIdentityPic = !originStateData.containsKey("errorTimesByIdentityPic") ? 0 : Integer.valueOf(String.valueOf(originStateData.get("errorTimesByIdentityPic")));
        if (errorTimesByIdentityPic >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.check.error");
        }
        String username = String.valueOf(originStateData.get("accountName"));
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int responseCode = 0;
        String message = null;
        final UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData data = new UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData();

        int step = 3;
        Map<String, Object> stateData = originStateData;

        stateData.put("step", step);

        String frontImageInfo = IdCardUtil.getImageInfo("front", frontFile);
        String backImageInfo = IdCardUtil.getImageInfo("back", backFile);
        if (StringUtils.isNotBlank(frontImageInfo) && StringUtils.isNotBlank(backImageInfo)) {
            JSONObject frontImageInfoJSONObject = JSONObject.parseObject(frontImageInfo);
            JSONObject backImageInfoJSONObject = JSONObject.parseObject(backImageInfo);
            String name = frontImageInfoJSONObject.getString("name");
            String number = frontImageInfoJSONObject.getString("number");
            String expiryDate = backImageInfoJSONObject.getString("expiryDate");
            Date date = DateUtil.getDateFromString(expiryDate,"yyyyMMdd");
            List<UserListItem> userList = userService.getUserList(number);
            if (user.getName().equals(name) && userList !=null && userList.get(0).getCertificateNumber().equals(number)){
                //有效期在当前日期之后才算未过期
                if(new Date().before(date)){
                    step = 3;
                    stateData.put("step", step);
                    stateData.put("safetyCertificateIdentity", true);
                    String newNonce = null;


                    UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
                    //3.2 获得个人信息完善情况
                    Boolean completed = this.isCompleted(username, userId);
                    if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
                        step = 4;
                        stateData.put("step", step);
                        stateData.put("completed", true);
                    } else if (completed) {
                        step = 4;
                        stateData.put("step", step);
                        stateData.put("completed", true);
                    }

                    newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证成功");

                    responseCode = 0;
                    message = "验证成功";

                    DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData>
                            response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData>(responseCode, message, data);
                    return response;
                }

            }
        } else {
            // 证件照识别失败
            step = 2;
            stateData.put("step", step);
            stateData.put("safetyCertificateIdentity", false);
            String newNonce = null;

            errorTimesByIdentityPic++;
            stateData.put("errorTimesByIdentityPic", errorTimesByIdentityPic);
            newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败");

            responseCode = 1;
            message = "验证失败";

            DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData>(responseCode, message, data);
            return response;
        }

        step = 2;
        stateData.put("step", step);
        stateData.put("safetyCertificateIdentity", false);
        String newNonce = null;

        errorTimesByIdentityPic++;
        stateData.put("errorTimesByIdentityPic", errorTimesByIdentityPic);
        newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证失败,证件信息不匹配");

        responseCode = 1;
        message = "验证失败,证件信息不匹配";

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData>(responseCode, message, data);
        return response;

    }


	
}
