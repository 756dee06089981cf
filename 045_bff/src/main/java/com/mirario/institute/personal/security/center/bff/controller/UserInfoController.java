/*
 * Serves the signed-in user's profile endpoints under /api/v1/user/info: reading the profile,
 * saving profile fields, the default account name and the portrait URL, showing and uploading
 * portrait images, and listing the account's groups and posts. Every handler that needs an
 * identity reads the current user ID or account ID from CurrentUserUtil, never from the request
 * body. Reads merge three sources: UserService for the user record, AccountService for the user
 * JSON and account list, and SafetyService for security bindings. Writes all go through
 * AccountService.updateUserByAccountId with a UserModel that holds only the fields being changed.
 * Portrait upload returns a URL that the client later passes to the save and show endpoints; a
 * cached default image is served when the user has no gender and no URL.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.controller.me.MeController;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.PageModel;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.modal.UserSecurity;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.EncodeUtils;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfo.UserDefaultAccountNameSaveRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfo.UserInfoPortraitSaveRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfo.UserInfoSaveRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data.UserDetailResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data.UserInfoPortraitSaveResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data.UserInfoPortraitUploadResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data.UserInfoSaveResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 保护接口 - 用户的基本信息
 *
 */
@LicenseControlSwitch(funcs = "A-02-01")
@Api(value = "user-info", tags = "user-info", description = "保护接口 - 用户的基本信息")
@RestController
@RequestMapping("/api/v1/user/info")
public class UserInfoController {

    /**
     * Storage category passed to FileService on upload; showPortrait passes the same text as a
     * literal.
     */
    private static final String FILE_TYPE_PORTRAIT = "portrait";
    /**
     * Allowed filename extensions for portrait uploads; Spring splits the comma-separated property
     * into the array, so the default yields five entries.
     */
    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;
    /**
     * Allowed file-header types checked against the upload's content, independent of the filename;
     * the default list has six entries.
     */
    @Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    @Autowired
    private UserService userService;
    @Autowired
    private AccountService accountService;
    @Autowired
    private SafetyService safetyService;

    /**
     * Builds the profile view: masked identity fields, the account list and a security summary,
     * for the current user only.
     */
    @ApiOperation(value = "获取当前用户的基本信息", notes = "获取当前用户的基本信息", nickname = "personal-security-center-user-info")
    @RequestMapping(method = RequestMethod.GET)
    public DefaultApiResponse<UserDetailResponseData> info() {

        String userId = CurrentUserUtil.currentUserId();

        // A missing user record is reported as a DefaultErrorException carrying status 500 and a
        // message key rather than a 404.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
        }

        // 转换安全数据
        user.setCertificateNumber(EncodeUtils.encodeCertificateNumber(user.getCertificateNumber()));
        // Masks the sensitive fields on the fetched User object before any of them are used
        // further below.
        user.setPhoneNumber(EncodeUtils.encodeMobile(user.getPhoneNumber()));
        user.setEmail(EncodeUtils.encodeEmailAddress(user.getEmail()));

        // The account service reply is expected to hold a "user" object and an "accounts" array;
        // both are passed through to the response.
        JSONObject jsonObject = accountService.getUserAccountList(userId);
        JSONObject jsonUser = jsonObject.getJSONObject("user");
        JSONArray jsonAccounts = jsonObject.getJSONArray("accounts");

        // Overwrites the identity fields in the account-service user JSON so the returned user
        // carries masked forms taken from the User object above.
        jsonUser.put("certificateNumber", EncodeUtils.encodeCertificateNumber(user.getCertificateNumber()));
        jsonUser.put("phoneNumber", EncodeUtils.encodeMobile(user.getPhoneNumber()));
        jsonUser.put("email", EncodeUtils.encodeEmailAddress(user.getEmail()));

        // A fresh UserSecurity keeps its own defaults for every field not set below.
        UserSecurity userSecurity = new UserSecurity();
        // 查询安全信息表
        Safety safety = safetyService.getUserSafety(userId);
        // With no safety record, only the level is set to 0, so the binding flags and masked
        // contacts stay at their defaults.
        if (safety == null) {
            userSecurity.setSecurityLevel(0);
        } else {
            // The score is stored as text; a null or non-integer score makes parseInt throw
            // NumberFormatException and the request fails.
            userSecurity.setSecurityLevel(Integer.parseInt(safety.getScore()));

            userSecurity.setMobileBinded(StringUtils.isNotBlank(safety.getSecurePhone()));
            userSecurity.setEmailAddressBinded(StringUtils.isNotBlank(safety.getSecureEmail()));
            // Questions count as bound only when both question 1 and question 2 are non-blank; one
            // alone gives false.
            userSecurity.setQuestionBinded(StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2()));

            // Contact values are masked the same way as the profile fields, while the question
            // texts are returned unchanged.
            userSecurity.setMobile(EncodeUtils.encodeMobile(safety.getSecurePhone()));
            userSecurity.setEmailAddress(EncodeUtils.encodeEmailAddress(safety.getSecureEmail()));
            userSecurity.setQuestion1(safety.getSecureQuestion1());
            userSecurity.setQuestion2(safety.getSecureQuestion2());
        }

        // Wraps the merged user JSON, account array and security summary in the standard response
        // envelope.
        UserDetailResponseData data = new UserDetailResponseData();
        data.setUser(jsonUser);
        data.setAccounts(jsonAccounts);
        data.setUserSecurity(userSecurity);
        DefaultApiResponse<UserDetailResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    /**
     * Saves gender, nation, country and address for the current account; the user lookup only
     * checks that the user exists.
     */
    @ApiOperation(value = "保存用户信息", notes = "保存用户信息", nickname = "personal-security-center-user-info-save-info")
    @RequestMapping(method = RequestMethod.PUT, path = "/info", produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoSaveResponseData> saveInfo(
            @RequestBody UserInfoSaveRequest userInfoSaveRequest) {

        String userId = CurrentUserUtil.currentUserId();
        String accountId = CurrentUserUtil.currentUserAccountId();

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
        }

        // Only these four fields are set, so the update carries nothing else and the other user
        // fields are left to the account service.
        UserModel userModel = new UserModel();
        userModel.setGenderId(userInfoSaveRequest.getGenderId());
        userModel.setNationId(userInfoSaveRequest.getNationId());
        userModel.setCountryId(userInfoSaveRequest.getCountryId());
        userModel.setAddressId(userInfoSaveRequest.getAddressId());

        // The update is keyed by the account ID, not by the user ID checked above.
        accountService.updateUserByAccountId(accountId, userModel);

        UserInfoSaveResponseData data = new UserInfoSaveResponseData();
        data.setMessage("保存成功");
        DefaultApiResponse<UserInfoSaveResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    /**
     * Saves the default account name for the current account after the same existence check as the
     * other write handlers.
     */
    @ApiOperation(value = "保存用户的默认帐号", notes = "保存用户的默认帐号", nickname = "personal-security-center-user-info-save-defaultAccountName")
    @RequestMapping(method = RequestMethod.PUT, path = "/defaultAccountName", produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoSaveResponseData> saveDefaultAccountName(
            @RequestBody UserDefaultAccountNameSaveRequest userDefaultAccountNameSaveRequest) {

        String userId = CurrentUserUtil.currentUserId();
        String accountId = CurrentUserUtil.currentUserAccountId();

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
        }

        // The name is passed on as received; no blank or format check happens here.
        String defaultAccountName = userDefaultAccountNameSaveRequest.getDefaultAccountName();

        UserModel userModel = new UserModel();
        userModel.setDefaultAccountName(defaultAccountName);

        accountService.updateUserByAccountId(accountId, userModel);

        UserInfoSaveResponseData data = new UserInfoSaveResponseData();
        data.setMessage("保存成功");
        DefaultApiResponse<UserInfoSaveResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    //静态生成头像
    private static final Map<String, String> mapGenderImage = new HashMap<String, String>();

    static {
        // Loads the bundled default portrait from the classpath once at class initialisation,
        // through MeController's class loader.
        InputStream in = MeController.class.getClassLoader().getResourceAsStream("portrait/profile.png");
        String filecontentBase64 = ImageToBase64(in);
        // The "-1" key matches the gender code that showPortrait uses when a user has no gender.
        mapGenderImage.put("-1", filecontentBase64);
    }

    /**
     * Reads the whole stream in a single read sized by available(), closes it and returns URL-safe
     * Base64 (no padding, '-' and '_' alphabet), which Base64.decodeBase64 in showPortrait also
     * accepts.
     */
    private static String ImageToBase64(InputStream in) {
        byte[] data = null;
        // 读取图片字节数组
        try {
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeBase64URLSafeString(data);
    }

    @Autowired
    private FileService fileService;

    /**
     * Streams a portrait image straight to the servlet response; optional w and h query parameters
     * ask FileService for a scaled size.
     */
    @ApiOperation(value = "显示头像", notes = "显示头像", nickname = "personal-security-center-user-info-show-portrait")
    @RequestMapping(path = "/portrait", method = RequestMethod.GET)
    public void showPortrait(@RequestParam("imageUrl") String imageUrl,
                             HttpServletRequest request,
                             HttpServletResponse response) {

        String userId = CurrentUserUtil.currentUserId();
        // 查询用户信息表
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
        }

        // 提取用户的性别标识
        String gender = user.getGender() != null ? user.getGender().getCode() : "-1";
        // 通过 gender 标识获取默认头像，根据用户的 gender 标识更新
        try {

            // The gender code drives default selection: a user without a gender is treated as
            // "-1", which picks the bundled image when no URL is given.
            String fileType = "portrait";
            String w = request.getParameter("w");
            String h = request.getParameter("h");

            // 设置默认头像
            if ("-1".equals(gender) && (imageUrl == null || imageUrl.isEmpty())) {
                // Default branch: decodes the cached Base64 back to the PNG bytes and writes them
                // directly, without FileService and without setting a content type here.
                String filecontentBase64 = mapGenderImage.get("-1");
                // 解码返回byte
                byte[] filecontent = Base64.decodeBase64(filecontentBase64);
                OutputStream out = null;
                try {
                    out = response.getOutputStream();
                    out.write(filecontent, 0, filecontent.length);
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
                // Returning here keeps the FileService write below from adding to the
                // already-closed stream.
                return;
            }

            // With a gender but no URL, a per-gender name is built; for gender code "1" this gives
            // "portrait__1.png", fetched from storage like any other image.
            if ((imageUrl == null || imageUrl.isEmpty())) {
                imageUrl = fileType + "__" + gender + ".png";
            }

            // A missing or empty w or h stays 0; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which the IOException catch does not handle.
            int width = 0;
            int height = 0;
            if (w != null && !w.isEmpty()) {
                width = Integer.valueOf(w);
            }
            if (h != null && !h.isEmpty()) {
                height = Integer.valueOf(h);
            }

            // FileService resolves the image by URL and type, applies the requested width and
            // height, and writes it to the response body.
            fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
        } catch (IOException e) {
            // IO failures are only printed, so the client may receive a partial or empty body with
            // whatever status was already committed.
            e.printStackTrace();
        }
    }

    /**
     * Accepts a multipart "file" part, validates it, stores it under the portrait category and
     * returns the stored image URL; it does not attach the image to the user, which savePortrait
     * does.
     */
    @ApiOperation(value = "上传头像", notes = "上传头像", nickname = "personal-security-center-user-info-upload-portrait")
    @RequestMapping(path = "/portrait", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoPortraitUploadResponseData> uploadPortrait(
            @RequestPart("file") MultipartFile file) {
        // 过滤文件后缀名
        try {
            // The first check uses only the client-supplied filename against the configured
            // extensions, such as "a.png" against jpg,jpeg,png,gif,bmp.
            boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
            if (!isFileExtension) {
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(),
                        "exception.file.upload.extension.error");
            }
            // 过滤文件头
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            // The second check reads the content header, so a renamed file with a matching
            // extension but other content is rejected.
            if (!isFileType) {
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(),
                        "exception.file.upload.type.error");
            }
        } catch (IOException e) {
            // A failure reading the file becomes a DefaultErrorException whose message is the
            // IOException's message.
            e.printStackTrace();
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), e.getMessage());
        }

        // If the upload below throws, the exception is only printed and the response carries this
        // empty URL instead of an error.
        String imageUrl = "";
        try {
            String fileType = FILE_TYPE_PORTRAIT;
            imageUrl = fileService.upload(fileType, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL returned here is what the client sends back to savePortrait and to the show
        // endpoint.
        UserInfoPortraitUploadResponseData data = new UserInfoPortraitUploadResponseData();
        data.setImageUrl(imageUrl);
        DefaultApiResponse<UserInfoPortraitUploadResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    /**
     * Records an already-uploaded image URL as the current account's portrait; the URL is not
     * checked against the upload store here.
     */
    @ApiOperation(value = "保存头像", notes = "保存头像", nickname = "personal-security-center-user-info-save-portrait")
    @RequestMapping(path = "/portrait", method = RequestMethod.PUT, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserInfoPortraitSaveResponseData> savePortrait(@RequestBody UserInfoPortraitSaveRequest userInfoPortraitSaveRequest) {

        String userId = CurrentUserUtil.currentUserId();
        String accountId = CurrentUserUtil.currentUserAccountId();

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
        }

        String imageUrl = userInfoPortraitSaveRequest.getImageUrl();

        // A UserModel holding only the image URL, so the update touches just the portrait field.
        UserModel userModel = new UserModel();
        userModel.setImageUrl(imageUrl);

        accountService.updateUserByAccountId(accountId, userModel);

        UserInfoPortraitSaveResponseData data = new UserInfoPortraitSaveResponseData();
        data.setMessage("保存成功");
        DefaultApiResponse<UserInfoPortraitSaveResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    /**
     * 根据账号ID获取账号所属普通用户组信息分页列表
     *
     * @param loadAll   是否加载全部
     * @param pageIndex 页码
     * @param pageSize  每页大小
     * @param querys    查询条件
     * @return
     */
    @GetMapping(path = "/getAccountGroups", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "根据账号ID获取账号所属普通用户组信息分页列表", notes = "根据账号ID获取账号所属普通用户组信息分页列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "accountId", value = "账号ID(未传值，默认当前登录账号)", dataType = "String", paramType = "query", defaultValue = "")})
    public PageModel<Map> getAccountGroups(
            @RequestParam(name = "loadAll", defaultValue = "false", required = true) boolean loadAll,
            @RequestParam(name = "pageIndex", defaultValue = "0", required = true) int pageIndex,
            @RequestParam(name = "pageSize", defaultValue = "20", required = true) int pageSize,
            @ApiParam(hidden = true) @RequestParam Map<String, Object> querys) {
        // querys binds every request parameter, including loadAll, pageIndex and pageSize. Without
        // accountId it is replaced by a map holding only the current account ID, so any other
        // filters are dropped; with accountId the whole parameter map is forwarded as given.
        if (!querys.containsKey("accountId")) {
            querys = new HashMap<String, Object>();
            querys.put("accountId", CurrentUserUtil.currentUserAccountId());
        }
        // Paging and the load-all choice are passed through to the account service, which builds
        // the PageModel.
        return accountService.getAccountGroups(loadAll, pageIndex, pageSize, querys);
    }

    /**
     * 根据账号ID获取账号所属岗位用户组信息分页列表
     *
     * @param loadAll   是否加载全部
     * @param pageIndex 页码
     * @param pageSize  每页大小
     * @param querys    查询条件
     * @return
     */
    @GetMapping(path = "/getAccountPosts", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "根据账号ID获取账号所属岗位用户组信息分页列表", notes = "根据账号ID获取账号所属岗位用户组信息分页列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "accountId", value = "账号ID(未传值，默认当前登录账号)", dataType = "String", paramType = "query", defaultValue = "")})
    public PageModel<Map> getAccountPosts(
            @RequestParam(name = "loadAll", defaultValue = "false", required = true) boolean loadAll,
            @RequestParam(name = "pageIndex", defaultValue = "0", required = true) int pageIndex,
            @RequestParam(name = "pageSize", defaultValue = "20", required = true) int pageSize,
            @ApiParam(hidden = true) @RequestParam Map<String, Object> querys) {
        // Same accountId defaulting as getAccountGroups: a request without accountId queries the
        // signed-in account and loses any other parameters in querys.
        if (!querys.containsKey("accountId")) {
            querys = new HashMap<String, Object>();
            querys.put("accountId", CurrentUserUtil.currentUserAccountId());
        }
        // Delegates to the account service's post lookup with the same paging arguments.
        return accountService.getAccountPosts(loadAll, pageIndex, pageSize, querys);
    }

}
