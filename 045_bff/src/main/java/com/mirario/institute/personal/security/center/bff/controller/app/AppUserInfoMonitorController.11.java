package com.mirario.institute.personal.security.center.bff.controller.app;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.controller.me.MeController;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedPortraitSaveRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQqBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQqUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedPortraitSaveResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedPortraitUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQqBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQqUnbindResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

// App-side user info monitor endpoints: QQ bind and unbind, portrait
// show/upload/save, and identity picture display.
@LicenseControlSwitch(funcs = {"A-03-02", "A-03-03"})
@Api(value = "app-user-infoMonitor", tags = "app-user-infoMonitor", description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping(value = "/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {
	
	@Autowired
	private UserService userService;
	
	@Autowired
	private AccountService accountService;
	
	@Autowired
	private FederationService federationService;
	
	@Autowired
	private FederatedService federatedService;
	
	@Autowired
	private FileService fileService;

	@Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
	private String[] extensions;

	@Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
	private String[] specifiedTypes;
	
	@Autowired
	private AuthxLogCallback authxLogCallback;
	
	@ApiOperation(value = "3.1 - 8 信息完善 - QQ 绑定", notes = "3.1 - 8 信息完善 - QQ 绑定")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/bindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> bindQq(@RequestBody UserInfoMonitorCompletedQqBindRequest request) {

		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		String federatedCode = request.getFederatedCode();
		if(federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<String, Object> ();
		Map<String, Object> stateData = null;
		if(!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 检查前一步是否完成基础安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateBasic") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		// 检查前一步是否完成身份安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateIdentity") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
		}
		
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		int step = 4; //flow step done
		stateData = originStateData;
		UserInfoMonitorCompletedQqBindResponseData data = new UserInfoMonitorCompletedQqBindResponseData();
		FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName();
		String federatedLogo = federatedUserInfo.getLogo();

		String logContent = "绑定第三方账号," + "【"+"QQ"+"】"+ "【" + federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		String userNo = user.getUid();
		Federation federationBinded = federationService.loadByFederatedTypeId("qq", federatedId);
		if(federationBinded != null && !userNo.equals(federationBinded.getUserNo())) {
			if( !userId.equals(federationBinded.getUserId()) ) {
				User userById = userService.getUser(federationBinded.getUserId());
				User userByUid = userService.findUserByUid(federationBinded.getUserNo());
				if(userById != null || userByUid != null) {
					// 该QQ号已绑定其他仍存在的用户
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(1);
					data.setMessage("绑定失败，该QQ号已经绑定了其他用户");
					
					DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> response = 
							new DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData>(1, "绑定失败，该QQ号已经绑定了其他用户", data);
					return response;
				}else {
					federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
				}
			}
		}
		federationService.bind(
				userId,
				userNo,
				"qq",
				federatedId,
				federatedInfo,
				federatedLogo,
				null,
				null
		);
		
		stateData.put("userId", userId);
		stateData.put("step", step);
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("绑定成功");
		
		DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> response = 
				new DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData>(0, "绑定成功", data);
		return response;
	}
	
	@ApiOperation(value = "3.1 - 8 信息完善 - QQ 解绑", notes = "3.1 - 8 信息完善 - QQ 解绑")
	@RequestMapping(method = RequestMethod.POST, path = "/completed/unbindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData> unbindQq(@RequestBody UserInfoMonitorCompletedQqUnbindRequest request) {
		String logContent = "解绑第三方账号," + "【"+"QQ"+"】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		// 从nonce中解析出数据
		Map<String, Object> originStateData = new HashMap<String, Object>();
		Map<String, Object> stateData = null;
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 检查前一步是否完成基础安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateBasic") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}

		// 检查前一步是否完成身份安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateIdentity") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		int step = 4; //flow step done
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		stateData = originStateData;
		stateData.put("step", step);
		// 业务处理
		int responseCode = 0;
		String message = null;
		UserInfoMonitorCompletedQqUnbindResponseData data = new UserInfoMonitorCompletedQqUnbindResponseData();
		Federation federation = federationService.loadByFederatedTypeUser("qq", userId, user.getUid());
		if(federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		}else {
			boolean ret = federationService.deleteByFederatedTypeUserId("qq", user.getId(), user.getUid(), federation.getFederatedId());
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
		DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData> response = 
				new DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData>(responseCode, message, data);
		return response;
	}
	
	static private final Map<String,String> mapGenderImage = new HashMap<String,String>();
	static {
		InputStream in = MeController.class.getClassLoader().getResourceAsStream("portrait/profile.png");
		String filecontentBase64 = ImageToBase64(in);
		mapGenderImage.put("-1", filecontentBase64);
	}
	
	/**
	 * 将图片转换成Base64编码
	 * @param in 待处理图片
	 * @return Base64 编码字符串
	 */
	static private String ImageToBase64(InputStream in) {
		byte[] data = null;
		try {
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return  Base64.encodeBase64URLSafeString(data);
	}
	
	@ApiOperation(value = "3.1 - 9.0 信息完善 - 头像 显示头像", notes = "3.1 - 9.0 信息完善 - 头像 显示头像")
	@RequestMapping(path="/completed/showPortrait", method = RequestMethod.GET)
	public void showPortrait(@RequestParam("imageUrl") String imageUrl, HttpServletRequest request, HttpServletResponse response) {


		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if(user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		String gender = user.getGender() != null ? user.getGender().getCode() : "-1";
		try {
			String fileType = "portrait";
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			if("-1".equals(gender) && (imageUrl == null || imageUrl.isEmpty())) {
				String filecontentBase64 = mapGenderImage.get("-1");
				byte[] filecontent = org.apache.commons.codec.binary.Base64.decodeBase64(filecontentBase64);
				OutputStream out = null;
				try {
					out = response.getOutputStream();
					out.write(filecontent, 0, filecontent.length);
					out.flush();
				}catch(IOException e) {
					e.printStackTrace();
				}finally {
					try {
						out.close();
					}catch(IOException e) {
						
					}
				}
				return;
			}
			if(imageUrl == null || imageUrl.isEmpty()) imageUrl = "portrait__"+gender+".png";
			
			int width = 0;
			int height = 0;
			if(w != null && !w.isEmpty()) width = Integer.valueOf(w);
			if(h != null && !h.isEmpty()) height = Integer.valueOf(h);
			
			fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	@ApiOperation(value = "3.1 - 9.1 信息完善 - 头像 上传头像", notes = "3.1 - 9.1 信息完善 - 头像 上传头像")
	@RequestMapping(path="/completed/uploadPortrait", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData> uploadPortrait(@RequestPart("file") MultipartFile file) {
		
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
			throw new DefaultErrorException(500, e.getMessage());
		}
		// upload
		String imageUrl = "";
		try {
			String fileType = "portrait";
			imageUrl = fileService.upload(fileType, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		UserInfoMonitorCompletedPortraitUploadResponseData data = new UserInfoMonitorCompletedPortraitUploadResponseData();
		data.setImageUrl(imageUrl);
		DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData> response = 
				new DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData>(data);
		return response;
	}
	
	@ApiOperation(value = "3.1 - 9.2 信息完善 - 头像 保存头像", notes = "3.1 - 9.2 信息完善 - 头像 保存头像")
	@RequestMapping(path="/completed/savePortrait", method = RequestMethod.PUT, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
	public DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData> savePortrait(@RequestBody UserInfoMonitorCompletedPortraitSaveRequest request) {
		
		String nonce = request.getNonce();
		if(nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		String imageUrl = request.getImageUrl();
		if(imageUrl == null || imageUrl.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<String, Object> ();
		Map<String, Object> stateData = null;
		if(!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 检查前一步是否完成基础安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateBasic") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		// 检查前一步是否完成身份安全证书初次检查
		if(!originStateData.containsKey("safetyCertificateIdentity") || 
				!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))) ) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		String userId = CurrentUserUtil.currentUserId();
		String accountId = CurrentUserUtil.currentUserAccountId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
		}
		
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		int step = 4; //flow step done
		stateData = originStateData;
		UserModel userModel = new UserModel();
		userModel.setImageUrl(imageUrl);
		accountService.updateUserByAccountId(accountId, userModel);
		
		UserInfoMonitorCompletedPortraitSaveResponseData data = new UserInfoMonitorCompletedPortraitSaveResponseData();
		stateData.put("userId", userId);
		stateData.put("step", step);
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("保存成功");
		DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData> response = 
				new DefaultApiResponse<UserInfoMonitorCompletedPortraitSaveResponseData>(0, "保存成功", data);
		return response;
	}
	
	@ApiOperation(value = "3.1 - 10.1.0 信息完善 - 实名认证 显示证照", notes = "3.1 - 10.1.0 信息完善 - 实名认证 显示证照")
	@RequestMapping(method = RequestMethod.GET, path = "/completed/realname/identityPic/showIdentityPic")
	public void showIdentityPic(@RequestParam("identityPicUrl") String identityPicUrl, HttpServletRequest request, HttpServletResponse response) {
		try {
			String fileType = "identity-pic";
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			if(identityPicUrl == null || identityPicUrl.isEmpty()) {
				return;
			}
			int width = 0;
			int height = 0;
			if(w != null && !w.isEmpty()) width = Integer.valueOf(w);
			if(h != null && !h.isEmpty()) height = Integer.valueOf(h);
			
			fileService.write(identityPicUrl, fileType, width, height, response.getOutputStream());
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
}
