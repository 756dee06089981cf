/*
 * Runs the signed-in user's portrait flow and serves portrait images. initPortrait issues a nonce
 * that holds the user id and an init flag. uploadPortrait checks the file's extension and content
 * header against the configured lists, stores the file through FileService and returns its URL.
 * savePortrait accepts the nonce only if it came from initPortrait for the same user, then writes
 * the URL to the user's account. showPortrait streams one of two images: the bundled default
 * image, encoded once at class load, or a stored image with optional w and h sizes.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.controller.me.MeController;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.portrait.UserCompletedPortraitSavePortraitRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.portrait.data.UserCompletedPortraitInitPortraitResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.portrait.data.UserCompletedPortraitSavePortraitResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.portrait.data.UserCompletedPortraitUploadPortraitResponseData;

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

/***
 *
 * 保护接口 - 用户信息完善 - 头像
 *
 */
@LicenseControlSwitch(funcs = "A-03-03")
@Api(value = "user-completed-portrait", tags = "user-completed-portrait", description = "保护接口 - 用户信息完善 - 头像")
@RestController
@RequestMapping("/api/v1/user/completed/portrait")
public class UserCompletedPortraitController {

    /**
     * Passed as the file type to both fileService.upload and fileService.write, so uploads and
     * reads use the same category.
     */
    private static final String FILE_TYPE_PORTRAIT = "portrait";

    /**
     * Spring splits the comma-separated property into an array, which is matched against the
     * uploaded file's original name. The default is jpg,jpeg,png,gif,bmp.
     */
    @Value("${personal-security-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;
    /**
     * Type keys that FileTypeUtils.isFileType matches against the uploaded bytes, separately from
     * the extension check.
     */
    @Value("${personal-security-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    @Autowired
    private UserService userService;
    @Autowired
    private FileService fileService;
    /**
     * Used only by savePortrait, which updates by account id rather than user id.
     */
    @Autowired
    private AccountService accountService;


    /***
     * 上传头像 - 初始化
     *
     * @return
     */
    @ApiOperation(value = "上传头像 - 初始化", notes = "上传头像 - 初始化", nickname = "user-completed-portrait-initPortrait")
    @RequestMapping(method = RequestMethod.GET, path = "/initPortrait")
    public DefaultApiResponse<UserCompletedPortraitInitPortraitResponseData> initAlipay() {
        // The step is sealed into the nonce and also returned, but savePortrait checks only the
        // init flag, not this step.
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();

        //生成new nonce
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("userCompletedInitPortrait", true);
        // The state map is tied to the nonce, and NonceUtil.verify in savePortrait fills a map
        // with this same state again.
        String newNonce = NonceUtil.generate(stateData);

        UserCompletedPortraitInitPortraitResponseData data = new UserCompletedPortraitInitPortraitResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        DefaultApiResponse<UserCompletedPortraitInitPortraitResponseData> response = new DefaultApiResponse<UserCompletedPortraitInitPortraitResponseData>(0, "初始化成功", data);
        return response;
    }

    /**
     * Only the "-1" key is ever filled. It holds the bundled profile image as URL-safe Base64 and
     * is read by showPortrait.
     */
    private static final Map<String, String> mapGenderImage = new HashMap<>();

    static {
        // Runs once at class initialisation. The classpath resource must exist, because
        // ImageToBase64 uses the stream directly.
        InputStream in = MeController.class.getClassLoader().getResourceAsStream("portrait/profile.png");
        String filecontentBase64 = ImageToBase64(in);
        mapGenderImage.put("-1", filecontentBase64);
    }

    /**
     * Reads as many bytes as available() reports in a single read, closes the stream and encodes
     * the bytes. An IOException is only printed.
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
        // The URL-safe form uses - and _ and has no padding. Base64.decodeBase64 in showPortrait
        // accepts this alphabet, so the bytes round-trip.
        return Base64.encodeBase64URLSafeString(data);
    }

    /***
     * 上传头像 - 显示头像
     *
     * @param imageUrl
     * @param response
     */
    @ApiOperation(value = "上传头像 - 显示头像", notes = "上传头像 - 显示头像", nickname = "user-completed-portrait-showPortrait")
    @RequestMapping(path = "/showPortrait", method = RequestMethod.GET)
    public void showPortrait(@RequestParam("imageUrl") String imageUrl, HttpServletRequest request, HttpServletResponse response) {

        String userId = CurrentUserUtil.currentUserId();

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        // A user with no gender gets the code "-1", the same key used for the bundled image.
        String gender = user.getGender() != null ? user.getGender().getCode() : "-1";

        try {
            String fileType = FILE_TYPE_PORTRAIT;
            // w and h are read from the raw request rather than bound as parameters, so both are
            // optional.
            String w = request.getParameter("w");
            String h = request.getParameter("h");
            // Only the pairing of gender "-1" and an empty imageUrl takes this branch. A user
            // without a gender who passes an imageUrl still gets the stored file.
            if ("-1".equals(gender) && (imageUrl == null || imageUrl.isEmpty())) {
                // 未知性别且无头像时，输出内置的默认头像
                String filecontentBase64 = mapGenderImage.get("-1");
                // Decodes back to the raw image bytes and writes them without setting a content
                // type here.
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
                // Returns so that fileService.write never runs on the stream that was just closed.
                return;
            }

            if (imageUrl == null || imageUrl.isEmpty()) {
                // With no imageUrl, a per-gender file name is built: gender code G gives
                // "portrait__G.png".
                imageUrl = "portrait__" + gender + ".png";
            }

            // A size stays 0 when its parameter is absent or empty, and that 0 is passed to write
            // as it is.
            int width = 0;
            int height = 0;
            if (w != null && !w.isEmpty()) {
                // A non-numeric value such as "abc" throws NumberFormatException. The IOException
                // handler does not catch it, so it leaves the method.
                width = Integer.valueOf(w);
            }
            if (h != null && !h.isEmpty()) {
                height = Integer.valueOf(h);
            }
            // FileService writes the image straight into the response body with the requested
            // size.
            fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * 上传头像 - 上传头像
     *
     * @param file
     * @return
     */
    @ApiOperation(value = "上传头像 - 上传头像", notes = "上传头像 - 上传头像", nickname = "user-completed-portrait-uploadPortrait")
    @RequestMapping(path = "/uploadPortrait", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserCompletedPortraitUploadPortraitResponseData> uploadPortrait(@RequestPart("file") MultipartFile file) {

        try {
            //验证后缀
            boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
            if (!isFileExtension) {
                throw new DefaultErrorException(500, "exception.file.upload.extension.error");
            }
            //验证文件头文件内容
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            if (!isFileType) {
                throw new DefaultErrorException(500, "exception.file.upload.type.error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from reading the upload becomes a DefaultErrorException that carries
            // the original message.
            throw new DefaultErrorException(500, e.getMessage());
        }


        // Stays empty if upload throws. Such an exception is printed, and the response still
        // succeeds with an empty imageUrl.
        String imageUrl = "";
        try {
            String fileType = FILE_TYPE_PORTRAIT;
            imageUrl = fileService.upload(fileType, file);

        } catch (Exception e) {
            e.printStackTrace();
        }
        UserCompletedPortraitUploadPortraitResponseData data = new UserCompletedPortraitUploadPortraitResponseData();
        data.setImageUrl(imageUrl);
        DefaultApiResponse<UserCompletedPortraitUploadPortraitResponseData> response = new DefaultApiResponse<UserCompletedPortraitUploadPortraitResponseData>(data);
        return response;
    }


    /***
     * 上传头像 - 保存头像
     *
     * @param userCompletedPortraitSavePortraitRequest
     * @return
     */
    @ApiOperation(value = "上传头像 - 保存头像", notes = "上传头像 - 保存头像", nickname = "user-completed-portrait-savePortrait")
    @RequestMapping(path = "/savePortrait", method = RequestMethod.PUT, produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserCompletedPortraitSavePortraitResponseData> savePortrait(@RequestBody UserCompletedPortraitSavePortraitRequest userCompletedPortraitSavePortraitRequest) {
        String nonce = userCompletedPortraitSavePortraitRequest.getNonce();
        // The nonce and the imageUrl are both required before any nonce state is read.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.portrait.savePortrait.parameter.error");
        }
        String imageUrl = userCompletedPortraitSavePortraitRequest.getImageUrl();
        if (imageUrl == null || imageUrl.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.portrait.savePortrait.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        // On success, verify fills originStateData with the map given to NonceUtil.generate in
        // initPortrait.
        boolean success = NonceUtil.verify(nonce, originStateData);
        if (!success) {
            throw new DefaultErrorException(500, "exception.user.completed.portrait.savePortrait.nonce.error");
        }
        // The value passes through String.valueOf and then Boolean.valueOf, so both Boolean true
        // and the string "true" pass. A missing key, such as in a nonce from initQq, is rejected.
        if (!originStateData.containsKey("userCompletedInitPortrait") || !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedInitPortrait")))) {
            throw new DefaultErrorException(500, "exception.user.completed.portrait.savePortrait.step.error");
        }
        String userId = CurrentUserUtil.currentUserId();
        String accountId = CurrentUserUtil.currentUserAccountId();

        // A missing userId becomes the string "null", which fails the comparison with a real id.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.completed.portrait.savePortrait.userId.error");
        }

        // The user must still exist even though the nonce matched.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        UserModel userModel = new UserModel();
        // Only imageUrl is set on the model. The URL is taken from the client as sent and is not
        // checked against an uploadPortrait result here.
        userModel.setImageUrl(imageUrl);
        accountService.updateUserByAccountId(accountId, userModel);


        UserCompletedPortraitSavePortraitResponseData data = new UserCompletedPortraitSavePortraitResponseData();
        // The step is returned as 0 here, against 1 from initPortrait.
        data.setStep(0);
        data.setMessage("保存成功");
        DefaultApiResponse<UserCompletedPortraitSavePortraitResponseData> response = new DefaultApiResponse<UserCompletedPortraitSavePortraitResponseData>(0, "保存成功", data);
        return response;
    }


}
