package com.mirario.institute.personal.security.center.bff.controller.app;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedDingtalkBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedDingtalkUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedWorkweixinBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedWorkweixinUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedDingtalkBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedDingtalkUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedWorkweixinBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedWorkweixinUnbindResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints that bind and unbind DingTalk and WorkWeixin federated accounts for the app user
 * information monitor flow.
 */
@LicenseControlSwitch(funcs = {"A-03-02","A-03-03"})
@Api(value = "app-user-infoMonitor", tags = "app-user-infoMonitor", description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {

	@Autowired
	private UserService userService;

	@Autowired
	private FederationService federationService;

	@Autowired
	private FederatedService federatedService;

	@Autowired
	private AuthxLogCallback authxLogCallback;

	@ApiOperation(value = "3.1 - 6 信息完善 - 钉钉 绑定", notes = "3.1 - 6 信息完善 - 钉钉 绑定")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/bindDingtalk", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> bindDingtalk(
			@RequestBody UserInfoMonitorCompletedDingtalkBindRequest request) {

		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}

		String federatedCode = request.getFederatedCode();
		if(federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		// verify fills originStateData with the state carried by the nonce, and every later check
		// reads from that map, so it has to run before them.
		if(NonceUtil.verify(nonce,originStateData) == false) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");			
		}
		
		// Both certificate flags must be present and read as true in text; Boolean.valueOf accepts
		// only "true" in any letter case, so a missing value, "null" or any other text fails the
		// check.
		if(!originStateData.containsKey("safetyCertificateBasic") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateIdentity") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}			
		
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		// The nonce must have been issued to the same user who is signed in now. If the state
		// holds no userId, String.valueOf yields "null", so that nonce is rejected.
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");			
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");			
		}
		
		int step =4;

		// stateData is the same map as originStateData, not a copy; the refusal branch therefore
		// builds its nonce from the verified state unchanged.
		Map<String, Object> stateData = originStateData;
		UserInfoMonitorCompletedDingtalkBindResponseData data = new UserInfoMonitorCompletedDingtalkBindResponseData();
		
		// The federated code is exchanged here for the third-party identity; the audit log entry
		// that follows includes the returned name.
		FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();
		String federatedLogo = federatedUserInfo.getLogo();
		
		// 记录日志
		String logContent = "绑定第三方账号,【钉钉】【"+ federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String userNo = user.getUid();

		Federation federationBinded = federationService.loadByFederatedTypeId("dingtalk", federatedId);
		// Another account holds this federated ID only when both its user number and its user ID
		// differ from the current user's; if either one matches, the binding already belongs to
		// this user and is simply written again below.
		if(federationBinded != null && (!userNo.equals(federationBinded.getUserNo())) && (!userId.equals(federationBinded.getUserId()))) {
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			
			// A binding is refused only when its owner can still be found by ID or by user number;
			// if neither lookup finds a user, the binding is treated as orphaned and removed so
			// the current user can take the federated ID.
			if(userById != null || userByUid != null) {
				//刷新nonce
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                // The refusal reports step 1 and issues a new nonce from the unchanged state, so
                // the client can retry without repeating the earlier certificate steps.
                data.setStep(1);
				data.setMessage("绑定失败，该钉钉帐号已经绑定了其他用户");
				DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> response = 
						new DefaultApiResponse<>(1,"绑定失败，该钉钉帐号已经绑定了其他用户",data);
				return response;
			}
			
			federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
		}
		federationService.bind(userId, userNo, "dingtalk", federatedId, federatedInfo, federatedLogo, null, null);
		
		stateData.put("userId", userId);
		stateData.put("step", step);		
		
		//刷新nonce
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);

		data.setMessage("绑定成功");
		DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> response = 
				new DefaultApiResponse<>(0,"绑定成功",data);
		return response;		
	}	

	@ApiOperation(value = "3.1 - 6 信息完善 - 钉钉 解绑", notes = "3.1 - 6 信息完善 - 钉钉 解绑")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/unbindDingtalk", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData> unbindDingtalk(
			@RequestBody UserInfoMonitorCompletedDingtalkUnbindRequest request) {	
		
		// 记录日志
		String logContent = "解绑第三方账号,【钉钉】";
		// The unbind attempt is logged before any input check, so it is recorded even when the
		// request later fails.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		 
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		// verify fills originStateData with the state carried by the nonce, and every later check
		// reads from that map, so it has to run before them.
		if(NonceUtil.verify(nonce, originStateData) == false) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateBasic") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateIdentity") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}		
		
		int step =4;
		
		// Unlike binding, unbinding does not compare the nonce's userId with the signed-in user.
		// The step state is then rewritten with the current userId.
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");			
		}
		
		// stateData is the same map as originStateData, not a copy, so each put changes the state
		// that goes into the new nonce.
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		int responseCode = 0;
		String message = null;
		
		UserInfoMonitorCompletedDingtalkUnbindResponseData data = new UserInfoMonitorCompletedDingtalkUnbindResponseData();
		
		Federation federation = federationService.loadByFederatedTypeUser("dingtalk", userId, user.getUid());
		// Having no binding counts as a successful unbind, so calling this again returns code 0.
		if(federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			boolean ret = federationService.deleteByFederatedTypeUserId("dingtalk", user.getId(), user.getUid(), federation.getFederatedId());
			if(ret) {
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
		
		//刷新nonce
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        // Overwrites the message set in the branch above with the same text, so the data message
        // and the response message stay equal.
        data.setMessage(message);

		DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData> response = 
				new DefaultApiResponse<>(responseCode,message,data);
		return response;	
	}

	@ApiOperation(value = "3.1 - 7 信息完善 - 企业微信 绑定", notes = "3.1 - 7 信息完善 - 企业微信 绑定")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/bindWorkweixin", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> bindWorkweixin(
			@RequestBody UserInfoMonitorCompletedWorkweixinBindRequest request) {

		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}

		String federatedCode = request.getFederatedCode();
		if(federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if(NonceUtil.verify(nonce, originStateData) == false) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");			
		}
		
		// Both certificate flags must be present and read as true in text; Boolean.valueOf accepts
		// only "true" in any letter case, so a missing value, "null" or any other text fails the
		// check.
		if(!originStateData.containsKey("safetyCertificateBasic") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateIdentity") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}			
		
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		// The nonce must have been issued to the same user who is signed in now. If the state
		// holds no userId, String.valueOf yields "null", so that nonce is rejected.
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");			
		}

		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");			
		}
		
		int step =4;

		// stateData is the same map as originStateData, not a copy; the refusal branch therefore
		// builds its nonce from the verified state unchanged.
		Map<String, Object> stateData = originStateData;
		UserInfoMonitorCompletedWorkweixinBindResponseData data = new UserInfoMonitorCompletedWorkweixinBindResponseData();
		
		// The federated code is exchanged here for the third-party identity; the audit log entry
		// that follows includes the returned name.
		FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();
		String federatedLogo = federatedUserInfo.getLogo();
		
		// 记录日志
		String logContent = "绑定第三方账号,【企业微信】【"+ federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String userNo = user.getUid();

		Federation federationBinded = federationService.loadByFederatedTypeId("workweixin", federatedId);
		// Another account holds this federated ID only when both its user number and its user ID
		// differ from the current user's; if either one matches, the binding already belongs to
		// this user and is simply written again below.
		if(federationBinded != null && (!userNo.equals(federationBinded.getUserNo())) && (!userId.equals(federationBinded.getUserId()))) {
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			
			// A binding is refused only when its owner can still be found by ID or by user number;
			// if neither lookup finds a user, the binding is treated as orphaned and removed so
			// the current user can take the federated ID.
			if(userById != null || userByUid != null) {
				//刷新nonce
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                // The refusal reports step 1 and issues a new nonce from the unchanged state, so
                // the client can retry without repeating the earlier certificate steps.
                data.setStep(1);
				data.setMessage("绑定失败，该企业微信帐号已经绑定了其他用户");
				DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> response = 
						new DefaultApiResponse<>(1,"绑定失败，该企业微信帐号已经绑定了其他用户",data);
				return response;
			}
			
			federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
		}
		federationService.bind(userId, userNo, "workweixin", federatedId, federatedInfo, federatedLogo, null, null);
		
		stateData.put("userId", userId);
		stateData.put("step", step);		
		
		//刷新nonce
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);

		data.setMessage("绑定成功");
		DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> response = 
				new DefaultApiResponse<>(0,"绑定成功",data);
		return response;		
	}

	@ApiOperation(value = "3.1 - 7 信息完善 - 企业微信 解绑", notes = "3.1 - 7 信息完善 - 企业微信 解绑")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/unbindWorkweixin", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<UserInfoMonitorCompletedWorkweixinUnbindResponseData> unbindWorkweixin(
			@RequestBody UserInfoMonitorCompletedWorkweixinUnbindRequest request) {
		
		// 记录日志
		String logContent = "解绑第三方账号,【企业微信】";
		// The unbind attempt is logged before any input check, so it is recorded even when the
		// request later fails.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		 
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");			
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		if(NonceUtil.verify(nonce, originStateData) == false) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateBasic") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}
		
		if(!originStateData.containsKey("safetyCertificateIdentity") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");			
		}		
		
		int step =4;
		
		// Unlike binding, unbinding does not compare the nonce's userId with the signed-in user.
		// The step state is then rewritten with the current userId.
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");			
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		int responseCode = 0;
		String message = null;
		
		UserInfoMonitorCompletedWorkweixinUnbindResponseData data = new UserInfoMonitorCompletedWorkweixinUnbindResponseData();
		
		Federation federation = federationService.loadByFederatedTypeUser("workweixin", userId, user.getUid());
		// Having no binding counts as a successful unbind, so calling this again returns code 0.
		if(federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			boolean ret = federationService.deleteByFederatedTypeUserId("workweixin", user.getId(), user.getUid(), federation.getFederatedId());
			if(ret) {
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
		
		//刷新nonce
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(message);

		DefaultApiResponse<UserInfoMonitorCompletedWorkweixinUnbindResponseData> response = 
				new DefaultApiResponse<>(responseCode,message,data);
		return response;	
	}

}
