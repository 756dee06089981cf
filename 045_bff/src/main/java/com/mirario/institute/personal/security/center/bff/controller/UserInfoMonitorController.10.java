package com.mirario.institute.personal.security.center.bff.controller;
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
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQqBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQqUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedWorkweixinUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedPortraitUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQqBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQqUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedWorkweixinUnbindResponseData;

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

@LicenseControlSwitch(funcs = {"A-03-02", "A-03-03"})
@Api(value = "user-infoMonitor", tags = "user-infoMonitor", description = "保护接口 - 用户信息检测")
@RestController
@RequestMapping("/api/v1/user/infoMonitor")
public class UserInfoMonitorController {
	
	@Autowired
	private UserService userService;
	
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
    
    @ApiOperation(
            value = "3.1 - 7 信息完善 - 企业微信 解绑",
            notes = "3.1 - 7 信息完善 - 企业微信 解绑"
    )
    @RequestMapping(
    		method = RequestMethod.POST,
		    path = "/completed/unbindWorkweixin",
		    consumes = "application/json;charset=UTF-8",
		    produces = "application/json;charset=UTF-8"
	)
    public DefaultApiResponse<UserInfoMonitorCompletedWorkweixinUnbindResponseData> unbindWorkweixin(
    		@RequestBody UserInfoMonitorCompletedWorkweixinUnbindRequest request
    ) {
        // 审计记录
        String logContent = "解绑第三方账号,【企业微信】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        
    	//验证必要的参数
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	// nonce 校验
    	Map<String, Object> originStateData = new HashMap<String, Object>();
    	if(!NonceUtil.verify(nonce, originStateData)){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
    	}

    	if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
    		//基础安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	
    	if(!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))){
    		//身份安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}

    	//有效性检查
    	int step = 4;
    	String userId = CurrentUserUtil.currentUserId();
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	Map<String, Object> stateData = originStateData;
    	stateData.put("step", step);

    	int responseCode = 0;
    	String message = null;
    	
    	//逻辑处理
    	UserInfoMonitorCompletedWorkweixinUnbindResponseData data = new UserInfoMonitorCompletedWorkweixinUnbindResponseData();
    	
    	Federation federation = federationService.loadByFederatedTypeUser("workweixin", userId, user.getUid());

    	if (federation == null) {
    		data.setMessage("解绑成功");
    		responseCode = 0;
    		message = "解绑成功";
    	} else {
	    	boolean ret = federationService.deleteByFederatedTypeUserId("workweixin", user.getId(), user.getUid(), federation.getFederatedId());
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
    	
    	//结果构造
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	String newNonce = NonceUtil.generate(stateData);
    	
    	data.setNonce(newNonce);
    	data.setStep((int) step);
    	data.setMessage(message);
    	
    	DefaultApiResponse<UserInfoMonitorCompletedWorkweixinUnbindResponseData> response = new DefaultApiResponse<>(
    			responseCode,
    			message,
    			data
		);
    	
        return response;
    }
    
    @ApiOperation(
            value = "3.1 - 8 信息完善 - QQ 绑定",
            notes = "3.1 - 8 信息完善 - QQ 绑定"
    )
    @RequestMapping(
    		method = RequestMethod.POST,
    		path = "/completed/bindQq",
    		consumes = "application/json;charset=UTF-8",
    		produces = "application/json;charset=UTF-8"
	)
    public DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> bindQq(
    		@RequestBody UserInfoMonitorCompletedQqBindRequest request
    ) {
    	//验证必要的参数
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	String federatedCode = request.getFederatedCode();
    	if(federatedCode == null || federatedCode.isEmpty()){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	// nonce 校验
    	Map<String, Object> originStateData = new HashMap<String, Object>();
    	if(!NonceUtil.verify(nonce, originStateData)){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
    	}
    	
    	if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
    		//基础安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	
    	if(!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))){
    		//身份安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	
    	String userId = CurrentUserUtil.currentUserId();
    	String originUserId = String.valueOf(originStateData.get("userId"));
    	if(!userId.equals(originUserId)){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
    	}
    	
    	//有效性检查
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	int step = 4;
    	Map<String, Object> stateData = originStateData;
    	
    	//逻辑处理
    	UserInfoMonitorCompletedQqBindResponseData data = new UserInfoMonitorCompletedQqBindResponseData();
    	
    	Federation federation = null;
    	
    	FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
    	// QQ从第三方获取的用户信息
    	String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();

        //审计记录
        String logContent = "绑定第三方账号,【QQ】【" + federatedInfo + "】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        
        String userNo = user.getUid();
        
    	federation = federationService.loadByFederatedTypeId("qq", federatedId);
    	if (federation != null && !userNo.equals(federation.getUserNo()) && !userId.equals(federation.getUserId())) {
            // federation 已经存在！需判断 user 是否存在！
            User userById = userService.getUser(federation.getUserId());
            User userByUid = userService.findUserByUid(federation.getUserNo());
            if (userById == null && userByUid == null) {// user 不存在
                // 脏数据，删除
        		federationService.deleteByFederatedTypeId( federation.getFederatedType(), federation.getFederatedId());
            } else {// user 已经存在！DO Nothing!
            	//结果构造
            	String newNonce = NonceUtil.generate(stateData);
            	
            	data.setNonce(newNonce);
            	data.setStep((int) 1);
            	data.setMessage("绑定失败，该QQ号已经绑定了其他用户");
            	
            	DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> response = new DefaultApiResponse<>(
            			1,
            			"绑定失败，该QQ号已经绑定了其他用户",
            			data
        		);
            	
                return response;
            }
        }
        // 执行绑定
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
    	
    	//结果构造
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	String newNonce = NonceUtil.generate(stateData);
    	
    	data.setNonce(newNonce);
    	data.setStep((int) step);
    	data.setMessage("绑定成功");
    	
    	DefaultApiResponse<UserInfoMonitorCompletedQqBindResponseData> response = new DefaultApiResponse<>(
    			0,
    			"绑定成功",
    			data
		);
    	
        return response;
    }
    
    @ApiOperation(
            value = "3.1 - 8 信息完善 - QQ 解绑",
            notes = "3.1 - 8 信息完善 - QQ 解绑"
    )
    @RequestMapping(
    		method = RequestMethod.POST,
		    path = "/completed/unbindQq",
		    consumes = "application/json;charset=UTF-8",
		    produces = "application/json;charset=UTF-8"
	)
    public DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData> unbindQq(
    		@RequestBody UserInfoMonitorCompletedQqUnbindRequest request
    ) {
        // 审计记录
        String logContent = "解绑第三方账号,【QQ】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        
    	//验证必要的参数
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
    	}
    	
    	// nonce 校验
    	Map<String, Object> originStateData = new HashMap<String, Object>();
    	if(!NonceUtil.verify(nonce, originStateData)){
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
    	}

    	if(!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))){
    		//基础安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}
    	
    	if(!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))){
    		//身份安全认证未通过
    		throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
    	}

    	//有效性检查
    	int step = 4;
    	String userId = CurrentUserUtil.currentUserId();
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	Map<String, Object> stateData = originStateData;
    	stateData.put("step", step);

    	int responseCode = 0;
    	String message = null;
    	
    	//逻辑处理
    	UserInfoMonitorCompletedQqUnbindResponseData data = new UserInfoMonitorCompletedQqUnbindResponseData();
    	
    	Federation federation = federationService.loadByFederatedTypeUser("qq", userId, user.getUid());

    	if (federation == null) {
    		data.setMessage("解绑成功");
    		responseCode = 0;
    		message = "解绑成功";
    	} else {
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
    	
    	//结果构造
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	String newNonce = NonceUtil.generate(stateData);
    	
    	data.setNonce(newNonce);
    	data.setStep((int) step);
    	data.setMessage(message);
    	
    	DefaultApiResponse<UserInfoMonitorCompletedQqUnbindResponseData> response = new DefaultApiResponse<>(
    			responseCode,
    			message,
    			data
		);
    	
        return response;
    }

    /**
     * 默认用户头像
     */
    private static final Map<String, String> mapGenderImage = new HashMap<>();
    static {
    	InputStream in = MeController.class.getClassLoader().getResourceAsStream("portrait/profile.png");
    	String filecontentBase64 = ImageToBase64(in);
    	mapGenderImage.put("-1", filecontentBase64);
    }
    
    /**
	 * 将图片转换成Base64编码
	 */
	private static String ImageToBase64(InputStream in) {
		byte[] data = null;
		try {
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Base64.encodeBase64URLSafeString(data);
	}

    @ApiOperation(
            value = "3.1 - 9.0 信息完善 - 头像 显示头像",
            notes = "3.1 - 9.0 信息完善 - 头像 显示头像"
    )
    @RequestMapping(
    		path = "/completed/showPortrait",
    		method = RequestMethod.GET
	)
    public void showPortrait(
    		@RequestParam("imageUrl") String imageUrl,
    		HttpServletRequest request, 
    		HttpServletResponse response
    ) {
    	//有效性检查
    	String userId = CurrentUserUtil.currentUserId();
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	
    	String gender = user.getGender() != null? user.getGender().getCode() : "-1";
        
    	try {
    		String fileType = "portrait";
        	String w = request.getParameter("w");
        	String h = request.getParameter("h");
        	
        	//逻辑处理
    		
    		if ("-1".equals(gender) && (imageUrl == null || imageUrl.isEmpty())) {
    			String filecontentBase64 = mapGenderImage.get("-1");
    			byte[] filecontent = Base64.decodeBase64(filecontentBase64);
    			OutputStream out = null;
                try {
                    out = response.getOutputStream();
                    out.write(filecontent, 0, filecontent.length);
                    out.flush();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e1) {
                    }
                }
                return;
        	}
    		
    		if (imageUrl == null || imageUrl.isEmpty()) {
    			imageUrl = "portrait__" + gender + ".png";
    		}
    		int width = 0;
            int height = 0;
            
            if (w != null && !w.isEmpty()) {
            	width = Integer.valueOf(w);
            }
            
            if (h != null && !h.isEmpty()) {
            	height = Integer.valueOf(h);
            }
            
            fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
            
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
        return;
    }
    
    @ApiOperation(
            value = "3.1 - 9.1 信息完善 - 头像 上传头像",
            notes = "3.1 - 9.1 信息完善 - 头像 上传头像"
    )
    @RequestMapping(
    		path = "/completed/uploadPortrait",
    		method = RequestMethod.POST,
    		produces = "application/json;charset=UTF-8"
	)
    public DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData> uploadPortrait(
    		@RequestPart("file") MultipartFile file
    ) {
    	//验证必要的参数
    	try {
    		//文件后缀匹配
			boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
			if (!isFileExtension) {
				throw new DefaultErrorException(500, "exception.file.upload.extension.error");
			}
			
			//文件类型匹配
			boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
			if (!isFileType) {
				throw new DefaultErrorException(500, "exception.file.upload.type.error");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new DefaultErrorException(500, e.getMessage());
		}
    	
    	//逻辑处理
    	String imageUrl = "";
    	try {
    		String fileType = "portrait";
			imageUrl = fileService.upload(fileType, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	//结果构造
    	UserInfoMonitorCompletedPortraitUploadResponseData data = new UserInfoMonitorCompletedPortraitUploadResponseData();
    	data.setImageUrl(imageUrl);
    	
    	DefaultApiResponse<UserInfoMonitorCompletedPortraitUploadResponseData> response = new DefaultApiResponse<>(
    			data
		);
    	
        return response;
    }
    
}
