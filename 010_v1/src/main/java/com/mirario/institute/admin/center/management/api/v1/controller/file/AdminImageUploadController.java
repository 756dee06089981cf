/*
 * Accepts logo and theme-background image uploads, checks each file's name suffix and leading
 * bytes against configured lists, then posts the image as URL-safe Base64 inside a JSON body to a
 * file service and returns the id that service reports. The logo endpoint uploads the file once.
 * The theme-background endpoint uploads the original and then a thumbnail scaled to fit 160x120. A
 * failed check throws BaseException, but a failed upload is only printed, so the response then
 * carries an empty or null id. The two-argument upload reads the file, and the three-argument one
 * builds the request and hands it to create.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.file;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.common.exception.BaseException;
import com.mirario.institute.admin.center.common.utils.HttpUtil;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.dto.FileModel;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ImageUploadLogoResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ImageUploadThemeBackgroundResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.http.HttpResponse;
import org.apache.tomcat.util.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 图片上传接口
 */
@RestController
@RequestMapping("/v1/admin/imageUpload")
@Api(value = "图片上传", tags = "图片上传接口")
public class AdminImageUploadController {
    private static final Logger log = LoggerFactory.getLogger(AdminImageUploadController.class);
    /**
     * Comma-separated property bound to an array; each entry is compared, ignoring case, with the
     * text after the last dot of the uploaded name.
     */
    @Value("${admin-center-sa.upload.image.file.extensions:jpg,jpeg,png,gif,bmp}")
    private String[] extensions;
    /**
     * An entry only matches if, once uppercased, it equals the name of the FileTypeEnum constant
     * found from the file's first ten bytes.
     */
    @Value("${admin-center-sa.upload.image.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
    private String[] specifiedTypes;

    private static final String FILE_TYPE_PORTRAIT = "portrait";
    /**
     * Sent as the filetype field of the request to the file service.
     */
    private static final String FILE_TYPE_LOGO = "logo";
    private static final String FILE_TYPE_THEME_BACKGROUND = "theme-background";

    @ApiOperation(value = "上传LOGO", notes = "上传LOGO")
    @RequestMapping(path = "/logo", method = RequestMethod.POST, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ImageUploadLogoResponseData> uploadLogo(@RequestParam(value = "file") MultipartFile file) {
        // Both checks share one try, so an IOException from reading the stream becomes a
        // BaseException carrying that exception's message.
        try {
            //验证文件格式
            boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
            if (!isFileExtension) {
                throw new BaseException(500, "exception.file.upload.extension.error");
            }

            //验证文件类型
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            // isFileType consumes the first ten bytes of the stream it is given; upload later asks
            // the file for its input stream again.
            if (!isFileType) {
                throw new BaseException(500, "exception.file.upload.type.error");
            }
        }catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(500, e.getMessage());
        }

        // Stays "" if upload throws; upload itself returns null when the service call fails or
        // reports a nonzero code, so logoUrl can be "" or null.
        String url = "";
        try {
            String fileType = FILE_TYPE_LOGO;
            url = upload(fileType, file);
        }catch (Exception e) {
            e.printStackTrace();
        }

        ImageUploadLogoResponseData data = new ImageUploadLogoResponseData();
        data.setLogoUrl(url);
        DefaultApiResponse<ImageUploadLogoResponseData> response = new DefaultApiResponse<ImageUploadLogoResponseData>(data);
        return response;
    }

    @ApiOperation(value = "上传主题背景", notes = "上传主题背景")
    @RequestMapping(path = "/themeBackground", method = RequestMethod.POST, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<ImageUploadThemeBackgroundResponseData> uploadThemeBackground(@RequestParam(value = "file") MultipartFile file) {
        try {
            //验证文件格式
            boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
            if (!isFileExtension) {
                throw new BaseException(500, "exception.file.upload.extension.error");
            }

            //验证文件类型
            boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
            if (!isFileType) {
                throw new BaseException(500, "exception.file.upload.type.error");
            }
        }catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(500, e.getMessage());
        }

        // Each of the two uploads has its own try, so a failed thumbnail still leaves
        // backgroundUrl set.
        String url = "";
        try {
            String fileType = FILE_TYPE_THEME_BACKGROUND;
            url = upload(fileType, file);
        }catch (Exception e) {
            e.printStackTrace();
        }

        String thumbnailUrl = "";
        try {
            String fileType = FILE_TYPE_THEME_BACKGROUND;
            // The thumbnail keeps the original's suffix behind a "thumbnail_" prefix and is stored
            // under the same filetype.
            String filename = "thumbnail_" + file.getOriginalFilename();
            String filecontentBase64 = ImageToThumbnailBase64(file);
            thumbnailUrl = upload(fileType, filename, filecontentBase64);
        }catch (Exception e) {
            e.printStackTrace();
        }

        ImageUploadThemeBackgroundResponseData data = new ImageUploadThemeBackgroundResponseData();
        data.setBackgroundUrl(url);
        data.setThumbnailUrl(thumbnailUrl);
        DefaultApiResponse<ImageUploadThemeBackgroundResponseData> response = new DefaultApiResponse<ImageUploadThemeBackgroundResponseData>(data);
        return response;
    }

    public String upload(String filetype, MultipartFile mFile) {
        String filename = mFile.getOriginalFilename();
        String filecontentBase64 = ImageToBase64(mFile);
        return upload(filetype, filename, filecontentBase64);
    }

    /**
     * Serializes a FileModel with fastjson, posts it through create, and treats a response code of
     * 0 as success; a reply of {"code":0,"data":{"id":"abc"}} yields "abc", and any other code
     * yields null.
     */
    public String upload(String filetype, String filename, String filecontentBase64) {
        FileModel file = new FileModel();
        file.setFilename(filename);
        file.setFiletype(filetype);
        file.setFilecontentBase64(filecontentBase64);

        String jsonFile = JSONObject.toJSONString(file);

        JSONObject jsonObject = create(jsonFile);

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());
        if (jsonObject.getIntValue("code") == 0) {
            JSONObject data = jsonObject.getJSONObject("data");
            String id = data.getString("id");
            return id;
        }
        return null;
    }

    /**
     * Scales the upload to fit a 160x120 box while keeping its aspect ratio, and encodes the
     * result in the format named by its suffix.
     */
    private String ImageToThumbnailBase64(MultipartFile mFile) {
        int w = 160;
        int h = 120;
        boolean force = false;
        byte[] data = null;
        try {
            String[] types = ImageIO.getReaderFormatNames();
            String suffix = null;
            // A name with no dot leaves suffix null, which the next check rejects.
            if (mFile.getOriginalFilename().indexOf(".") > -1) {
                suffix = mFile.getOriginalFilename().substring(mFile.getOriginalFilename().lastIndexOf(".") + 1);
            }

            // The suffix is matched as a substring of the joined list of ImageIO reader names,
            // ignoring case; on failure the method returns early with data still null.
            if (suffix == null || Arrays.toString(types).toLowerCase().indexOf(suffix.toLowerCase()) < 0) {
                log.error("Sorry, the image suffix is illegal. the standard image suffix is {}." + Arrays.toString(types));
                return Base64.encodeBase64URLSafeString(data);
            }
            log.debug("target image's size, width:{}, height:{}.", w, h);
            Image img = ImageIO.read(mFile.getInputStream());
            if (!force) {
                int width = img.getWidth(null);
                int height = img.getHeight(null);
                // The larger ratio decides which side is pinned. For 800x400, 5.0 beats 3.33, so h
                // becomes 400*160/800 = 80 and the box is 160x80. For 300x600, w becomes
                // 300*120/600 = 60. An image smaller than the box on its dominant side keeps the
                // full 160x120 and is stretched.
                if (width * 1.0 / w > height * 1.0 / h) {
                    if (width > w) {
                        // DecimalFormat("0") rounds the scaled side to a whole number before it is
                        // parsed back.
                        h = Integer.parseInt(new DecimalFormat("0").format(height * w / (width * 1.0)));
                        log.debug("change image's height, width:{}, height:{}.", w, h);
                    }
                } else {
                    if (height > h) {
                        w = Integer.parseInt(new DecimalFormat("0").format(width * h / (height * 1.0)));
                        log.debug("change image's width, width:{}, height:{}.", w, h);
                    }
                }
            }
            // TYPE_INT_RGB has no alpha, so transparent areas are filled with the LIGHT_GRAY
            // background passed to drawImage.
            BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g = bi.getGraphics();
            g.drawImage(img, 0, 0, w, h, Color.LIGHT_GRAY, null);
            g.dispose();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ImageIO.write(bi, suffix, stream);
            data = stream.toByteArray();
        } catch (IOException e) {
            log.error("generate thumbnail image failed.", e);
        }
        return Base64.encodeBase64URLSafeString(data);
    }

    /**
     * Sizes the buffer from available(), fills it with a single read, and returns it as URL-safe
     * Base64; after an IOException data is still null.
     */
    private String ImageToBase64(MultipartFile mFile) {
        byte[] data = null;
        try {
            InputStream in = mFile.getInputStream();
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeBase64URLSafeString(data);
    }

    /**
     * Target of create's POST; the property value, when present, overrides the initializer.
     */
    @Value("${tpas.file.api.url:http://localhost:8090/api/v1/tpas/file/db}")
    private String tpasFileApiUrl = "http://localhost:8090/api/v1/tpas/file/db";

    /**
     * Posts the JSON text with JSON Accept and Content-Type headers and no query parameters, then
     * parses the body; any exception from sending or parsing is printed and yields null.
     */
    public JSONObject create(String jsonFile) {
        JSONObject jsonObject = null;

        String url = tpasFileApiUrl;
        Map<String, Object> parameters = new HashMap<String, Object>();
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");

        String entity = jsonFile;
        try {
            HttpResponse httpResponse = HttpUtil.execute(url, "POST", null, null, parameters, headers, entity);
            String response = HttpUtil.parseHttpResponse(httpResponse);
            log.debug(response);

            jsonObject = JSONObject.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());
        return jsonObject;
    }
}
