package com.mirario.institute.personal.security.center.bff.controller.app;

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
@Api(value = "app-user-infoMonitor", tags = { "app-user-infoMonitor" }, description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping(value = "/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {
	
	@Autowired
	private UserService userService;
	
	@Autowired
	private UserInfoMonitorTypeConfigService userInfoMonitorTypeConfigService;
	
	@Autowired
	private SafetyCertificateSettingConfigService safetyCertificateSettingConfigService;
	
	@Autowired
	private FileService fileService;
	
	// 允许上传的图片类型
	@Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
	private String[] extensions;
	
	@Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
	private String[] specifiedTypes;

	@ApiOperation(value = "2 - 3.1 身份认证 实名方式认证 验证验证码",
 notes = "2 - 3.1 身份认证 实名方式认证 验证验证码")
	@RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/preMobile/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> checkCodeByPreMobile(
			@RequestBody UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileRequest request
			) {
		String nonce = request.getNonce();
		if (StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		String code = request.getCode();
		if (StringUtils.isBlank(code)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		if (!originStateData.containsKey("safetyCertificateBasic") || (!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("sendCodeByPreMobile") || (!Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByPreMobile"))))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		// 验证失败次数
		int errorTimes = 0;
        if (originStateData.containsKey("errorTimesByPreMobile")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreMobile")));
        }
        if (errorTimes >= 3) {
        	throw new DefaultErrorException(500, "验证码错误次数过多，请重新刷新页面或登录");
        }
        // 验证步骤
        int step = 3;
		String username = String.valueOf(originStateData.get("accountName"));
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		// 是否启用预留手机号验证
        SafetyCertificateSettingConfig safetyCertificateSettingConfig = safetyCertificateSettingConfigService.load();
        Boolean identityRealNamePreMobileEenabled = safetyCertificateSettingConfig.getIdentityRealNamePreMobileEenabled();
        if (!identityRealNamePreMobileEenabled) {
        	throw new DefaultErrorException(500, "exception.user.infoMonitor.preMobile.verify.disabled");
		}
        
    	int responseCode = 0;
        String message = null;
    	UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData();
        String originCodeByPreMobile = String.valueOf(originStateData.get("codeByPreMobile"));
        if (!code.equalsIgnoreCase(originCodeByPreMobile)) {
        	step = 2; 
    		stateData.put("step", step);
        	stateData.put("safetyCertificateIdentity", false);
        	// 验证失败次数加1
        	errorTimes = errorTimes + 1;
            stateData.put("errorTimesByPreMobile", errorTimes);
            
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
		} else {
        
        	// 验证码时间有效期 5 分钟
        	long codeByPreMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreMobileCreatedAt")));
        	if ((System.currentTimeMillis() - codeByPreMobileCreatedAt) > (5 * 60 * 1000)) {
        		step = 2; 
        		stateData.put("step", step);
        		stateData.put("safetyCertificateIdentity", false);
        		// 验证失败次数加1
        		errorTimes = errorTimes + 1;
        		stateData.put("errorTimesByPreMobile", errorTimes);
        		
        		String newNonce = NonceUtil.generate(stateData);
        		data.setNonce(newNonce);
        		data.setStep(step);
        		data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
        		
        		responseCode = 1;
        		message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
        	} else {
        		step = 3;
        		stateData.put("step", step);
        		stateData.put("safetyCertificateIdentity", true);
        	
        		// 检测配置
        		UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
        		
        		// 身份信息正常否
        		Boolean completed = isCompleted(username, userId);
        		
        		if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
        			step = 4;
        			stateData.put("step", step);
        			stateData.put("completed", true);
        		} else if (completed) {
        			// 身份信息正常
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
        	}
		}

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
	}
	
	
	@ApiOperation(value = "2 - 4.0 身份认证 实名方式认证 身份证扫描 上传证照",
 notes = "2 - 4.0 身份认证 实名方式认证 身份证扫描 上传证照")
	@RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/identityPic/upload", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData> realNameIdentityPicUpload(
			@RequestPart("file") MultipartFile file
			) {
		
    	try {
    		// 验证文件格式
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
    	
    	// 身份证图片
    	String identityPicUrl = "";
    	try {
    		String fileType = "identity-pic";
			identityPicUrl = fileService.upload(fileType, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData data = new UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData();
		data.setIdentityPicUrl(identityPicUrl);
		
        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData> response = new DefaultApiResponse<>(data);
        return response;
	}
	
	@ApiOperation(value = "2 - 4.1 身份认证 实名方式认证 身份证扫描 显示证照",
 notes = "2 - 4.1 身份认证 实名方式认证 身份证扫描 显示证照")
	@RequestMapping(method = RequestMethod.GET, path = "/safetyCertificateIdentity/realName/identityPic/show")
	public void realNameIdentityPicShow(
			@RequestParam(value = "identityPicUrl") String identityPicUrl,
			HttpServletRequest request,
			HttpServletResponse response
			) {
		try {
			String fileType = "identity-pic";
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			if (identityPicUrl == null || identityPicUrl.isEmpty()) {
				return;
			}
			int width = 0, height = 0;
			if (w != null && !w.isEmpty()) {
				width = Integer.valueOf(w);
			}
			if (h != null && !h.isEmpty()) {
				height = Integer.valueOf(h);
			}
			fileService.write(identityPicUrl, fileType, width, height, response.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@ApiOperation(value = "2 - 4.2 身份认证 实名方式认证 身份证扫描 验证",
 notes = "2 - 4.2 身份认证 实名方式认证 身份证扫描 验证")
	@RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/identityPic/check", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> realNameIdentityPicCheck(
			@RequestParam("nonce") String nonce,
			@RequestPart("frontFile") MultipartFile frontFile,
			@RequestPart("backFile") MultipartFile backFile
			) {
		if (StringUtils.isBlank(nonce)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		if (frontFile == null || backFile == null) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		if (!originStateData.containsKey("safetyCertificateBasic") || (!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		// 验证失败次数
		int errorTimes = 0;
        if (originStateData.containsKey("errorTimesByIdentityPic")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByIdentityPic")));
        }
        if (errorTimes >= 3) {
        	throw new DefaultErrorException(500, "exception.user.infoMonitor.check.error");
        }
        // 验证步骤
        int step = 3;
		String username = String.valueOf(originStateData.get("accountName"));
		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
    	int responseCode = 0;
        String message = null;
    	UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData data = new UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData();
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        
		// 验证 ：姓名和证件号码
		String frontInfo = IdCardUtil.getImageInfo("front", frontFile);
		String backInfo = IdCardUtil.getImageInfo("back", backFile);
		if (StringUtils.isNotBlank(frontInfo) && StringUtils.isNotBlank(backInfo)) {
			JSONObject frontJson = JSONObject.parseObject(frontInfo);
			JSONObject backJson = JSONObject.parseObject(backInfo);
			String name = frontJson.getString("name");
			String number = frontJson.getString("number");
			String expiryDateStr = backJson.getString("expiryDate");
			Date expiryDate = DateUtil.getDateFromString(expiryDateStr, "yyyyMMdd");
			
			List<UserListItem> userList = userService.getUserList(number);
			if (!user.getName().equals(name) || userList == null || !userList.get(0).getCertificateNumber().equals(number) || !(new Date().before(expiryDate))) {
				step = 2;
				stateData.put("step", step);
				stateData.put("safetyCertificateIdentity", false);
		    	// 验证失败次数加1
				errorTimes = errorTimes + 1;
		        stateData.put("errorTimesByIdentityPic", errorTimes);
		        
		        String newNonce = NonceUtil.generate(stateData);
		        data.setNonce(newNonce);
		        data.setStep(step);
		        data.setMessage("验证失败,证件信息不匹配");
		        
		        responseCode = 1;
		        message = "验证失败,证件信息不匹配";
			} else {
			
				step = 3;
				stateData.put("step", step);
				stateData.put("safetyCertificateIdentity", true);
        	
				// 检测配置
				UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = userInfoMonitorTypeConfigService.load();
				
        		// 身份信息正常否
				Boolean completed = isCompleted(username, userId);
        		
				if (!userInfoMonitorTypeConfig.getUserCompletedCheckEnabled()) {
					step = 4;
					stateData.put("step", step);
					stateData.put("completed", true);
				} else if (completed) {
					// 身份信息正常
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
			}
		} else {
			step = 2;
			stateData.put("step", step);
			stateData.put("safetyCertificateIdentity", false);
	    	// 验证失败次数加1
			errorTimes = errorTimes + 1;
	        stateData.put("errorTimesByIdentityPic", errorTimes);
	        
	        String newNonce = NonceUtil.generate(stateData);
	        data.setNonce(newNonce);
	        data.setStep(step);
	        data.setMessage("验证失败");
	        
	        responseCode = 1;
	        message = "验证失败";
		}

        DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityIdentityPicCheckResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
	}

	
}
