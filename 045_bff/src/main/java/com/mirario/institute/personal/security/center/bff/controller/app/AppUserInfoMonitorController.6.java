package com.mirario.institute.personal.security.center.bff.controller.app;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.aiface.api.AIfaceApiUtils;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedOpenweixinBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedOpenweixinUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedOpenweixinBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedOpenweixinUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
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

	@Autowired
	private UserService userService;

	@Autowired
	private AccountService accountService;

	@Autowired
	private FederationService federationService;

	@Autowired
	private FederatedService federatedService;

	@Value("${personal-security-bff.tmp.dir:/tmp/}")
	private String tmpDir;
	
	@Autowired
	private AuthxLogCallback authxLogCallback;

	@ApiOperation(value = "2 - 5.0 身份认证 实名方式认证 人脸验证", notes = "2 - 5.0 身份认证 实名方式认证 人脸验证")
	@RequestMapping(method = RequestMethod.POST, path = "/safetyCertificateIdentity/realName/checkFaceVerify", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData> safetyCertificateIdentityCheckFaceVerify(
			@RequestPart("nonce") String nonce, @RequestPart("photoFile") MultipartFile photoFile) {

		// 1. 验证前端上传是否有误
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<String, Object>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}

		if (!originStateData.containsKey("safetyCertificateBasic")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}

		// 2. 验证三次内
		int errorTimes = 0;
		if (originStateData.containsKey("errorTimesCheckFaceVerify")) {
			errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckFaceVerify")));
		}

		if (errorTimes >= 3) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.checkFaceVerify.error");
		}

		int step = 3;

		// 5. 获取当前用户
		String accountId = String.valueOf(originStateData.get("accountId"));
		Account account = accountService.getAccount(accountId);
		if (account == null) {
			throw new DefaultErrorException(500, "exception.account.not.exist");
		}

		Map<String, Object> stateData = originStateData;

		// 7. 准备nonce

		stateData.put("step", step);

		// 8. 准备response
		UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData data = new UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData();

		String outid = account.getAccountName();
		String filename = photoFile.getOriginalFilename();
		// 只保留文件名，避免客户端传入的路径写到临时目录之外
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
		boolean verify = AIfaceApiUtils.faceverify(f, outid);
		if (verify) {

			stateData.put("step", step);
			stateData.put("safetyCertificateIdentity", true);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证成功");

			DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData>(
					0, "验证成功", data);
			return response;
		} else {
			step = 2;
			stateData.put("step", step);
			stateData.put("safetyCertificateIdentity", false);
			stateData.put("errorTimesCheckFaceVerify", errorTimes+1);
			String newNonce = NonceUtil.generate(stateData);
			data.setNonce(newNonce);
			data.setStep(step);
			data.setMessage("验证失败，异常");

			DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData> response = new DefaultApiResponse<UserInfoMonitorSafetyCertificateIdentityCheckFaceVerifyResponseData>(
					1, "验证失败，异常", data);
			return response;
		}
	}

	@ApiOperation(value = "3.1 - 1 信息完善 - 微信 绑定", notes = "3.1 - 1 信息完善 - 微信 绑定")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/bindOpenweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> bindOpenweixin(
			@RequestBody UserInfoMonitorCompletedOpenweixinBindRequest request) {

		// 1. 验证前端上传是否有误
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		String federatedCode = request.getFederatedCode();
		if (federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<String, Object>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}

		if (!originStateData.containsKey("safetyCertificateBasic")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}

		if (!originStateData.containsKey("safetyCertificateIdentity")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}

		int step = 4;
		// 2. 获取当前用户
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;

		// 4. 准备nonce

		stateData.put("step", step);

		// 5. 准备response
		UserInfoMonitorCompletedOpenweixinBindResponseData data = new UserInfoMonitorCompletedOpenweixinBindResponseData();

		FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();
		String headimg = federatedUserInfo.getLogo();
		Map<String, Object> externalInfo = federatedUserInfo.getExternalInfo();
		String wxType = null;
		String openid = null;
		if (externalInfo != null && !externalInfo.isEmpty()) {
			if (externalInfo.containsKey("wxType")) {
				wxType = String.valueOf(externalInfo.get("wxType"));
			}
			if (externalInfo.containsKey("openid")) {
				openid = String.valueOf(externalInfo.get("openid"));
			}
		}
		
		//下面是审计日志内容，副标题+具体内容
		String logContent="绑定第三方账号,【微信】【"+ federatedInfo+"】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String userNo = user.getUid();
		Boolean forcedBind = request.getForcedBind() == null ? false : request.getForcedBind();

		// 0.判断openid是不是被其它用户绑定了
		Federation federationBinded = federationService.loadByFederatedTypeId("openweixin", federatedId);
		if (federationBinded != null && !userNo.equals(federationBinded.getUserNo())
				&& !userId.equals(federationBinded.getUserId())) {

			// 1.1 被其它用户绑定了
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			if (userById == null && userByUid == null) {
				// 1.2 绑定的用户已不存在了，则直接去掉绑定，然后做绑定
				federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(),
						federationBinded.getFederatedId());
			} else {
				if (!forcedBind) {
					// 1.3 绑定的用户还存在，并且不允许强制重新绑定，则不允许重新绑定
					step = 3;
					stateData.put("step", step);
					// 过程数据的nonce仍然返回，以便下一步进行微信认证
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("绑定失败，该微信号已经绑定了其他用户");

					DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData>(
							1, "绑定失败，该微信号已经绑定了其他用户", data);
					return response;
				} else {
					// 1.4 绑定的用户还存在，并且允许强制重新绑定，则直接去掉绑定，然后做绑定
					federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(),
							federationBinded.getFederatedId());
				}
			}
		}

		// 3.绑定
		Federation federation = federationService.loadByFederatedTypeUser("openweixin", userId, userNo);

		if (federation == null) {

			federation = new Federation();
			federation.setUserId(userId);
			federation.setUserNo(userNo);
			federation.setFederatedType("openweixin");
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(federatedInfo);

			federationService.create(federation);
			
		} else {
			
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(federatedInfo);
			federationService.update(federation);
		}

		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("绑定成功");

		DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData>(
				0, "绑定成功", data);
		return response;
	}

	@ApiOperation(value = "3.1 - 1 信息完善 - 微信 解绑", notes = "3.1 - 1 信息完善 - 微信 解绑")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/unbindOpenweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData> unbindOpenweixin(
			@RequestBody UserInfoMonitorCompletedOpenweixinUnbindRequest request) {

		//下面是审计日志内容，副标题+具体内容
		String logContent="解绑第三方账号,【微信】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		// 1. 验证前端上传是否有误
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}

		Map<String, Object> originStateData = new HashMap<String, Object>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}

		if (!originStateData.containsKey("safetyCertificateBasic")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}

		if (!originStateData.containsKey("safetyCertificateIdentity")
				|| !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}

		int step = 4;
		// 2. 获取当前用户
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		Map<String, Object> stateData = originStateData;

		int responseCode = 0;
		String message = null;

		// 4. 准备nonce

		stateData.put("step", step);

		// 5. 准备response
		UserInfoMonitorCompletedOpenweixinUnbindResponseData data = new UserInfoMonitorCompletedOpenweixinUnbindResponseData();

		// 3.解绑
		Federation federation = federationService.loadByFederatedTypeUser("openweixin", userId, user.getUid());

		if (federation == null) {
			
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			
			boolean ret = federationService.deleteByFederatedTypeUserId("openweixin", user.getId(), user.getUid(),
					federation.getFederatedId());
			if (ret) {
				data.setMessage("解绑成功");
				responseCode = 0;
				message = "解绑成功";
			} else {
				data.setMessage("解绑失败");
				responseCode = 1;
				message = "解绑失败";
			}
		}

		stateData.put("userId", userId);
		stateData.put("step", step);

		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage(message);

		DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData>(
				responseCode, message, data);
		return response;
	}
}
