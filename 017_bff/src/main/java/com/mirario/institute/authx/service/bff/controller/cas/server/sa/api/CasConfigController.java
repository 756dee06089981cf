/*
 * Serves the admin endpoints for login configuration: querying config entries, updating one entry
 * or a batch, and storing and serving login page images. Before each update, the entry is loaded
 * by id and its config key is matched against fixed prefixes in a set order to pick one audit log
 * message, which is sent through AuthxLogCallback. Only then is the change handed to
 * CasConfigService. Image upload checks the file's size, name extension and content type before
 * FileService stores it. Image display streams a stored image back, optionally resized, using the
 * same file type constant as the upload.
 */
package com.mirario.institute.authx.service.bff.controller.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.authx.service.bff.authx.log.enums.DataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.Level;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateDataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateType;
import com.mirario.institute.authx.service.bff.base.exception.BaseException;
import com.mirario.institute.authx.service.bff.base.file.FileTypeUtils;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.dto.SuccessResponseModel;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Config;
import com.mirario.institute.authx.service.bff.service.FileService;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.CasConfigService;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateBatchRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ConfigQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ConfigUpdateResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ConfigQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ConfigUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.personal.security.center.sa.api.FilePortraitUploadResponseData;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Every mapping below is resolved under the /api/v2/admin/ base path. The class is also tagged
 * with a LicenseControlSwitch listing seven function codes, which this class does not read itself.
 */
@LicenseControlSwitch(funcs = {"A-04-21", "A-04-22", "A-04-32", "A-04-33", "A-04-34", "A-04-35", "A-04-36"})
@RestController
@RequestMapping(value = "/api/v2/admin/")
@Api(value="认证服务 - 登陆配置管理", tags="认证服务 - 登陆配置管理接口")
public class CasConfigController {

    @Autowired
    private CasConfigService casConfigService;
    @Autowired
    private AuthxLogCallback authxLogCallback;
    // Passed to FileService on both upload and display, so images are written and read under the
    // same file type; changing it on one side only would break lookups of stored images.
    private static final String FILE_TYPE_LOGIN = "cas-server-site-ui";

    // Spring splits the comma-separated property into an array. The uploaded file's original name
    // must end in one of these; the default allows only png and ico.
    @Value("${authx-service-bff.upload.portrait.file.extensions:png,ico}")
    private String[] extensions;
    // Matched against the uploaded file's content rather than its name. An upload must pass both
    // this list and the extension list, so with the defaults only files passing both checks are
    // accepted.
    @Value("${authx-service-bff.upload.login.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3,ico}")
    private String[] specifiedTypes;
    @Autowired
    private FileService fileService;

    @RequestMapping(value = "loginConfigs", method = RequestMethod.GET)
    @ApiOperation(value = "获取登陆配置", notes = "获取登陆配置")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[configKey]", value = "查询条件 - 配置键(精确)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[configValue]", value = "查询条件 - 配置值(精确)", required = false, dataType = "string", paramType = "query"),

    })
	public IApiResponse<ConfigQueryResponseData> query(ConfigQueryRequest configQueryRequest) {
        
        // A missing filter map is replaced with an empty one, so the service always receives a
        // non-null map and an unfiltered request queries every entry.
        if(configQueryRequest.getMapBean() == null) {
            configQueryRequest.setMapBean(new HashMap<>());
        }

        // loadAll is forced on for every call, and this endpoint declares no paging parameters,
        // unlike the security strategy query.
        configQueryRequest.setLoadAll(true);
		ConfigQueryResponse configQueryResponse = casConfigService.query(configQueryRequest);
		return configQueryResponse;
    }
    
    @RequestMapping(value = "loginConfigs", method = RequestMethod.PUT)
    @ApiOperation(value = "根据配置ID修改登陆配置", notes = "根据配置ID修改登陆配置")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "configUpdateRequest", value = "登录配置", required = true, dataType = "ConfigUpdateRequest", paramType = "body"),          
    }) 
	public IApiResponse<ConfigUpdateResponseData> update(@RequestBody ConfigUpdateRequest configUpdateRequest) {
		// The stored entry is fetched first because the log message depends on its config key,
		// which the request itself does not supply here.
		Config tmp = casConfigService.get(configUpdateRequest.getId());
		// 双因子认证
		if(tmp.getConfigKey().startsWith("casServer.config.mfa") || tmp.getConfigKey().startsWith("tokenServer.config.mfa")){
			String logContent = "修改双因子认证";
			authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
					OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
		}
		// 二次认证
		else if (tmp.getConfigKey().startsWith("casServer.config.sec")) {
			String logContent = "修改二次认证";
			authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
					OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
		}
		//帮助指南配置
		else if (tmp.getConfigKey().startsWith("casServer.config.helpGuide") || tmp.getConfigKey().startsWith("tokenServer.config.helpGuide")) {
			String logContent = "修改帮助指南配置";
			authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
					OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
		}
		//登录方式配置
		else if (tmp.getConfigKey().startsWith("tokenServer.federation") || tmp.getConfigKey().startsWith("login.federation")
				|| tmp.getConfigKey().startsWith("casServer.priority") || tmp.getConfigKey().startsWith("casServer.authentication")
				|| tmp.getConfigKey().startsWith("casServer.config.inputMessage") || tmp.getConfigKey().startsWith("casServer.config.passwordInputMessage")) {
			String logContent = "修改登录方式配置";
			authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
					OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
		} else {
			String logContent = "修改登录页面配置";
			authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
					OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
		}
		// The audit entry has already been sent at this point, so a log record exists even if this
		// update then throws.
		ConfigUpdateResponse configUpdateResponse = casConfigService.update(configUpdateRequest);
		return configUpdateResponse;
    }

    @PutMapping(path = "/updateBatch", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "批量更新config", notes = "批量更新config")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "request", value = "登录配置", required = true, dataType = "ConfigUpdateBatchRequest", paramType = "body"),
    })
    public @ResponseBody SuccessResponseModel updateBatch(@RequestBody ConfigUpdateBatchRequest request) {
        Map<String, List<String>> configMap = request.getConfigMap();
        // Only logging happens in this loop; the map keys serve as config ids, and each one is
        // fetched to pick a message with the same prefix rules as the single update.
        for(Map.Entry<String,List<String>> entry:configMap.entrySet()){
            // Entries with a blank key are skipped for logging only; they remain in the request
            // passed to the batch update below.
            if(StringUtils.isNotBlank(entry.getKey())){
                Config tmp = casConfigService.get(entry.getKey());
                // 双因子认证
                if (tmp.getConfigKey().startsWith("casServer.config.mfa") || tmp.getConfigKey().startsWith("tokenServer.config.mfa")) {
                    String logContent = "修改双因子认证";
                    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
                            OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
                }
                // 二次认证
                else if (tmp.getConfigKey().startsWith("casServer.config.sec")) {
                    String logContent = "修改二次认证";
                    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
                            OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
                }
                // 帮助指南配置
                else if (tmp.getConfigKey().startsWith("casServer.config.helpGuide") || tmp.getConfigKey().startsWith("tokenServer.config.helpGuide")) {
                    String logContent = "修改帮助指南配置";
                    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
                            OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
                }
                // 登录方式配置
                else if (tmp.getConfigKey().startsWith("tokenServer.federation") || tmp.getConfigKey().startsWith("login.federation")
                        || tmp.getConfigKey().startsWith("casServer.priority") || tmp.getConfigKey().startsWith("casServer.authentication")
                        || tmp.getConfigKey().startsWith("casServer.config.inputMessage") || tmp.getConfigKey().startsWith("casServer.config.passwordInputMessage")) {
                    String logContent = "修改登录方式配置";
                    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
                            OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
                } else {
                    String logContent = "修改登录页面配置";
                    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
                            OperateDataType.OTHER.name(), tmp.getId(), Thread.currentThread().getStackTrace()[1]);
                }
            }
        }
        // The whole request, including any blank-key entries, is forwarded in one call after all
        // log messages for the batch have been sent.
        SuccessResponseModel successResponseModel = casConfigService.updateBatch(request);
        return successResponseModel;
    }


    @ApiOperation(value = "显示图片", notes = "显示图片")
    @RequestMapping(path = "/loginConfigs/login", method = RequestMethod.GET)
    public void showLogin(@RequestParam("imageUrl") String imageUrl, HttpServletRequest request, HttpServletResponse response) {
        try {
            String fileType = FILE_TYPE_LOGIN;
            // Width and height are optional raw query parameters, read outside Spring binding so
            // they can be absent.
            String w = request.getParameter("w");
            String h = request.getParameter("h");

            // An empty image path ends the request with nothing written to the response body.
            if (imageUrl == null || imageUrl.isEmpty()) {
                return;
            }

            // A missing or empty w or h leaves the value at 0, which is passed through to
            // FileService as is. Only IOException is caught below, so a non-numeric value such as
            // "w=abc" makes Integer.valueOf throw NumberFormatException out of this method.
            int width = 0;
            int height = 0;
            if (w != null && !w.isEmpty()) {
                width = Integer.valueOf(w);
            }
            if (h != null && !h.isEmpty()) {
                height = Integer.valueOf(h);
            }
            // FileService writes the image directly into the servlet output stream, so this method
            // returns nothing itself.
            fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @ApiOperation(value = "上传图片", notes = "上传图片")
    @RequestMapping(path = "/loginConfigs/login", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<FilePortraitUploadResponseData> uploadLogin(@RequestParam("file") MultipartFile file) {
        // The limit is 4 × 1024 × 1024 bytes, and it is checked before any content is read. A
        // 4194305-byte file is rejected, while a file of exactly 4194304 bytes passes.
        if (file.getSize() > 4194304) {
            throw new BaseException(500, "exception.file.upload.size.error, max size is 4Mb");
        }
        try {

            // Checks only the client-supplied file name, against the extensions array.
            boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
            if(!isFileExtension) {
                throw new BaseException(500, "图片格式错误");
            }

            // Inspects the uploaded bytes through a fresh input stream, so a renamed file whose
            // name passes the extension check can still be rejected here.
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            if(!isFileType) {
                throw new BaseException(500, "图片格式错误");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(500, e.getMessage());
        }

        // If the upload throws, the exception is printed and imageUrl stays empty. The method
        // still returns a normal response carrying that empty URL.
        String imageUrl = "";
        try {
            String fileType = FILE_TYPE_LOGIN;
            imageUrl = fileService.upload(fileType, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FilePortraitUploadResponseData data = new FilePortraitUploadResponseData();
        data.setImageUrl(imageUrl);
        DefaultApiResponse<FilePortraitUploadResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }
}
