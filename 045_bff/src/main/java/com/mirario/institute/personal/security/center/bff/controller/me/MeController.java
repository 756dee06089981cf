/*
 * Serves two endpoints about the signed-in user: one returns their name, roles and attributes as
 * JSON, and the other streams their portrait as PNG. Both endpoints read the user ID from
 * CurrentUserUtil and load the stored user through UserService to get an image URL, and the
 * portrait endpoint also gets a gender code. If the stored user has no gender and no image URL,
 * the portrait comes from a bundled default image, Base64-encoded once into a static map when the
 * class loads. Any other portrait goes through FileService, which writes it with optional width
 * and height.
 */
package com.mirario.institute.personal.security.center.bff.controller.me;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.User;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.modal.CurrentUser;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.response.me.data.CurrentUserResponseData;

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
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * me
 * 控制层的 API
 */
@LicenseControlSwitch(funcs = {"D"})
@Api(value = "BFFMe", tags = "me", description = "登录用户相关信息的接口")
@RestController
@RequestMapping("/api/v1/me")
public class MeController {

    // Used by both endpoints to look up the stored user record by the current user ID.
    @Autowired
    private UserService userService;

    /**
     * 获取登录用户的基本信息
     */
    @ApiOperation(tags = "me", value = "获取登录用户的基本信息", notes = "获取登录用户的基本信息", nickname = "user")
    @RequestMapping(method = RequestMethod.GET, path = "/user", produces = {MediaType.APPLICATION_JSON_VALUE})
    public DefaultApiResponse<CurrentUserResponseData> user() {
        // The basic name, roles and attributes come from the current user, so the response still
        // has them if the stored user lookup below fails.
        User currentUser = CurrentUserUtil.currentUser();
        CurrentUser cu = new CurrentUser();
        cu.setUsername(currentUser.getUsername());
        cu.setRoles(currentUser.getRoles());
        cu.setAttributes(currentUser.getAttributes());
        // Any failure in the lookup is only printed, and the user is still returned without an
        // imageUrl attribute.
        try {
            String userId = CurrentUserUtil.currentUserId();
            com.mirario.institute.personal.security.center.bff.entity.User u = userService.getUser(userId);
            if (u != null) {
                String imageUrl = u.getImageUrl();
                // Adds the key even when the stored URL is null, so callers see imageUrl with a
                // null value rather than no key.
                cu.getAttributes().put("imageUrl", imageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CurrentUserResponseData data = CurrentUserResponseData.of(cu);
        return new DefaultApiResponse<CurrentUserResponseData>(data);
    }

    // Keys are gender code strings, "-1", "1" and "2", mapped to the URL-safe Base64 text of the
    // PNGs bundled under portrait/.
    private static final Map<String, String> mapGenderImage;
    static {
        mapGenderImage = new HashMap<String, String>();

        InputStream in = MeController.class.getClassLoader().getResourceAsStream("portrait/profile.png");
        String filecontentBase64 = ImageToBase64(in);
        mapGenderImage.put("-1",   filecontentBase64);

        InputStream in1 = MeController.class.getClassLoader().getResourceAsStream("portrait/1.png");
        String filecontentBase64_1 = ImageToBase64(in1);
        mapGenderImage.put("1", filecontentBase64_1);

        InputStream in2 = MeController.class.getClassLoader().getResourceAsStream("portrait/2.png");
        String filecontentBase64_2 = ImageToBase64(in2);
        mapGenderImage.put("2", filecontentBase64_2);
    }

    // Reads as many bytes as available() reports in one read call, closes the stream and returns
    // them as URL-safe Base64 without padding.
    private static String ImageToBase64(InputStream in){
        byte[] data = null;
        // 读取图片字节数组
        try {
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If reading threw, data is still null when it is encoded here.
        return Base64.encodeBase64URLSafeString(data);
    }

    // Passed to FileService as the file type, and also the prefix of the fallback file name built
    // from the gender code.
    private static final String FILE_TYPE_PORTRAIT = "portrait";

    /**
     * 显示登录用户的头像
     */
    @ApiOperation(tags = "me", value = "显示登录用户的头像", notes = "显示登录用户的头像", nickname = "portrait")
    @RequestMapping(method = RequestMethod.GET, path = "/portrait")
    public void showPortrait(HttpServletRequest request, HttpServletResponse response) {
        // Starts as "-1" so a failed lookup or a user with no gender falls through to the default
        // portrait.
        String gender = "-1";
        String imageUrl = null;

        // 读取用户头像地址和性别
        try {
            String userId = CurrentUserUtil.currentUserId();
            com.mirario.institute.personal.security.center.bff.entity.User u = userService.getUser(userId);
            if (u != null) {
                imageUrl = u.getImageUrl();
                gender = (u.getGender() != null ? u.getGender().getCode() : "-1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            response.setContentType("image/png");

            String fileType = FILE_TYPE_PORTRAIT;
            
            // Optional size parameters; an absent or empty value becomes 0 further down.
            String w = request.getParameter("w");
            String h = request.getParameter("h");

            // Only this case uses the bundled image: a gender code of "-1" together with an empty
            // URL. A user with a gender or with an image URL goes to FileService.
            if ("-1".equals(gender)
            	&& (imageUrl == null || imageUrl.isEmpty())) {
                
                String filecontentBase64 = mapGenderImage.get(gender);
                // decodeBase64 from commons-codec also reads the URL-safe alphabet used by
                // ImageToBase64, so the original PNG bytes come back.
                byte[] filecontent = org.apache.commons.codec.binary.Base64.decodeBase64(filecontentBase64);

                OutputStream out = null;
                try {
                    out = response.getOutputStream();
                    out.write(filecontent, 0, filecontent.length);
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finally{
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
                
            } else {
                if (imageUrl == null || imageUrl.isEmpty()) {
                    // With no stored URL, the name is built from the gender code, so gender "2"
                    // asks FileService for "portrait__2.png".
                    imageUrl = fileType + "__" + gender + ".png";
                }
                int width = 0;
                int height = 0;
                if (w != null && !w.isEmpty()) {
                    // A non-numeric value throws NumberFormatException, which the IOException
                    // handler below does not catch.
                    width = Integer.valueOf(w).intValue();
                }
                if (h != null && !h.isEmpty()) {
                    height = Integer.valueOf(h).intValue();
                }
                fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Field injection, so the field is set before any request reaches showPortrait.
    @Autowired
    private FileService fileService;

}
