package com.mirario.institute.personal.security.center.bff.controller.app;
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
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckIdentityPicUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenAlipayCertifyResponseData;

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

/**
 * Controller for app-side account activation: Alipay certification, Alipay check,
 * and identity picture show, upload and check endpoints.
 */
@LicenseControlSwitch(funcs = {"D-01-01"})

@Api(value = "open-app-active-user", tags = {"open-app-active-user"}, description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping("/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {
	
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

	@ApiOperation(
			value="激活帐号 - 2.1.0 支付宝验证启用", 
			notes="激活帐号 - 2.1.0 支付宝验证启用", 
			nickname="personal-security-center-app-active-user-openAlipayCertify")
	@RequestMapping(method = RequestMethod.POST, path = "/openAlipayCertify", 
			consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, 
			produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<ActiveUserOpenAlipayCertifyResponseData> openAlipayCertify(
			@RequestBody ActiveUserOpenAlipayCertifyRequest activeUserOpenAlipayCertifyRequest) {
		
		String nonce = activeUserOpenAlipayCertifyRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		
		int step = 2;
		Map<String, Object> stateData = originStateData;

		String certifyUrl = null;
		
		ActivationModeConfig activationModeConfig = activationModeConfigService.load();
		boolean alipayEnabled = activationModeConfig.getAlipayEnabled();
		
		String newNonce = NonceUtil.generate(stateData);
		
		if (alipayEnabled) {
			String certifyId = "1";

			String url = serverPrefix + "/api/v1/open/activeUser/alipayVerifyResult?nonce=" + newNonce;
			stateData.put("certifyId", certifyId);
			stateData.put("url", url);
			try {
				certifyUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			newNonce = NonceUtil.renewData(newNonce, stateData);
		} else {
			throw new DefaultErrorException(500, "exception.active.user.alipay.certify.disabled");
		}
		
		ActiveUserOpenAlipayCertifyResponseData data = new ActiveUserOpenAlipayCertifyResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("支付宝验证已启用");
		data.setEnabled(alipayEnabled);
		data.setCertifyUrl(certifyUrl);
		
		DefaultApiResponse<ActiveUserOpenAlipayCertifyResponseData> response = new DefaultApiResponse<>(0, "支付宝验证已启用", data);
		return response;
	}

	@ApiOperation(
			value="激活帐号 - 2.1.1 支付宝验证", 
			notes="激活帐号 - 2.1.1 支付宝验证", 
			nickname="personal-security-center-app-active-user-checkAlipay")
	@RequestMapping(method = RequestMethod.POST, path = "/checkAlipay", 
			consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, 
			produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<ActiveUserCheckAlipayResponseData> checkAlipay(
			@RequestBody ActiveUserCheckAlipayRequest activeUserCheckAlipayRequest) {
		
		String nonce = activeUserCheckAlipayRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}
		
		int errorTimesCheckAlipay = originStateData.containsKey("errorTimesCheckAlipay") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckAlipay"))) : 0;
		if (errorTimesCheckAlipay >= 3) {
			throw new DefaultErrorException(500, "exception.active.user.checkAlipay.error");
		}

		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		int step = 3;
		Map<String, Object> stateData = originStateData;
		
		ActiveUserCheckAlipayResponseData data = new ActiveUserCheckAlipayResponseData();
		
		if (originStateData.containsKey("resultStatus")) {
			String resultStatus = String.valueOf(originStateData.get("resultStatus"));
			if ("9000".equals(resultStatus)) {
				
				String certifyId = String.valueOf(originStateData.get("certifyId"));
				
				stateData.put("step", step);
				stateData.put("checkCertify", true);
				stateData.put("checkAlipay", true);
				stateData.put("checkIdentityPic", false);
				stateData.put("checkFaceVerify", false);
				stateData.put("checkPreMobileVerify", false);
				stateData.put("checkPreEmailAddressVerify", false);
				
				String newNonce = NonceUtil.generate(stateData);
				
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证成功");
				
				DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
				return response;
			} else {
				step = 2;
				
				stateData.put("step", step);
				stateData.put("checkCertify", false);
				stateData.put("checkAlipay", false);
				stateData.put("errorTimesCheckAlipay", (errorTimesCheckAlipay+1));

				String newNonce = NonceUtil.generate(stateData);
				
				data.setNonce(newNonce);
				data.setStep(step);
				data.setMessage("验证失败，异常");
				
				DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(1, "验证失败，异常", data);
				return response;
			}
		} else {
			step = 2;
			
			stateData.put("step", step);
			stateData.put("checkCertify", false);
			stateData.put("checkAlipay", false);

			String newNonce = NonceUtil.renewData(nonce, stateData);
			
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("等待用户进行身份验证");
			data.setUserId(userId);

			DefaultApiResponse<ActiveUserCheckAlipayResponseData> response = new DefaultApiResponse<>(1, "等待用户进行身份验证", data);
			return response;
		}

	}
	
	@ApiOperation(
			value="激活帐号 - 2.2.0 显示证照", 
			notes="激活帐号 - 2.2.0 显示证照", 
			nickname="personal-security-center-app-active-user-showIdentityPic")
	@RequestMapping(method = RequestMethod.GET, path = "/showIdentityPic")
	public void showIdentityPic(
			@RequestParam("identityPicUrl") String identityPicUrl, 
			HttpServletRequest request, HttpServletResponse response) {
		
		try {
			String fileType = "identity-pic";

			String w = request.getParameter("w");
			String h = request.getParameter("h");

			if (identityPicUrl == null || identityPicUrl.isEmpty()) {
				return;
			}
			
			int width = 0;
			int height = 0;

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
	
	@ApiOperation(
			value="激活帐号 - 2.2.0 上传证照", 
			notes="激活帐号 - 2.2.0 上传证照", 
			nickname="personal-security-center-app-active-user-uploadIdentityPic")
	@RequestMapping(method = RequestMethod.POST, path = "/uploadIdentityPic", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> uploadIdentityPic(@RequestPart("file") MultipartFile file) {
		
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
			identityPicUrl = fileService.upload(fileType, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ActiveUserCheckIdentityPicUploadResponseData data = new ActiveUserCheckIdentityPicUploadResponseData();
		data.setIdentityPicUrl(identityPicUrl);
		
		DefaultApiResponse<ActiveUserCheckIdentityPicUploadResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}
	
	@ApiOperation(
			value="激活帐号 - 2.2.1 提交证照", 
			notes="激活帐号 - 2.2.1 提交证照", 
			nickname="personal-security-center-app-active-user-checkIdentityPic")
	@RequestMapping(method = RequestMethod.POST, path = "/checkIdentityPic", 
			consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, 
			produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> checkIdentityPic(
			@RequestBody ActiveUserCheckIdentityPicRequest activeUserCheckIdentityPicRequest) {
		
		String nonce = activeUserCheckIdentityPicRequest.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		String identityPicType = activeUserCheckIdentityPicRequest.getIdentityPicType();
		if (identityPicType == null || identityPicType.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}
		String identityPic1 = activeUserCheckIdentityPicRequest.getIdentityPic1();
		if (identityPic1 == null || identityPic1.isEmpty()) {
			throw new DefaultErrorException(500, "exception.active.user.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.active.user.nonce.error");
		}
		if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
			throw new DefaultErrorException(500, "exception.active.user.step.error");
		}

		String userId = String.valueOf(originStateData.get("userId"));
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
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
		
		stateData.put("step", step);
		stateData.put("checkCertify", true);
		stateData.put("checkAlipay", false);
		stateData.put("checkIdentityPic", true);
		stateData.put("checkFaceVerify", false);
		stateData.put("checkPreMobileVerify", false);
		stateData.put("checkPreEmailAddressVerify", false);
			
		stateData.put("identityPic", identityPic);
		
		String newNonce = NonceUtil.generate(stateData);
		
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("提交成功");
		data.setUserId(userId);

		DefaultApiResponse<ActiveUserCheckIdentityPicResponseData> response = new DefaultApiResponse<>(0, "提交成功", data);
		return response;
	}

}
