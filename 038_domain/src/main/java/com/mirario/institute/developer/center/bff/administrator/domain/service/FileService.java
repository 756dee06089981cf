/*
 * Uploads and downloads files through the remote file agent, exchanging file content as Base64
 * text inside JSON. For an upload, the multipart file is read into bytes, encoded, and sent with
 * its sanitised name to the remote create call, whose data.id is returned. For a download, the
 * file is fetched by id, its content decoded and written to the caller's stream.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.model.FileModel;
import com.mirario.institute.developer.center.bff.remote.agent.service.file.FileRemoteAgentClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileService {

    private static final Logger log = LoggerFactory.getLogger(FileService.class);

    @Autowired
    private FileRemoteAgentClient fileRemote;

    /**
     * 文件上传
     * 
     * @param filetype
     * @param multipartFile
     * @return id
     */
    public String upload(String filetype, MultipartFile multipartFile) {
        // Encodes the content with the URL-safe Base64 alphabet, which uses - and _ and omits
        // padding, then delegates to the string overload.
        String filename = multipartFile.getOriginalFilename();

        String filecontentBase64 = ImageToBase64(multipartFile);

        return this.upload(filetype, filename, filecontentBase64);
    }

    private String ImageToBase64(MultipartFile multipartFile) {
        InputStream in = null;
        byte[] data = null;

        try {
            in = multipartFile.getInputStream();

            data = new byte[in.available()];
            in.read(data);
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return Base64.encodeBase64URLSafeString(data);
    }

    /**
     * 文件上传
     * 
     * @param filetype
     * @param filename
     * @param filecontentBase64
     * @return id
     */
    public String upload(String filetype, String filename, String filecontentBase64) {
        FileModel file = new FileModel();

        // Strips all whitespace, forward and back slashes, and any run of two or more dots. For
        // example, "my report..pdf" becomes "myreportpdf" and "../a.txt" becomes "a.txt".
        filename = filename.replaceAll("\\s*", "").replace(" ", "").replace("/", "").replace("\\", "").replaceAll("\\.{2,}", "");

        file.setFilename(filename);
        file.setFiletype(filetype);
        file.setFilecontentBase64(filecontentBase64);

        String jsonFile = JSONObject.toJSONString(file);

        JSONObject jsonObject = fileRemote.create(jsonFile);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // fastjson's getIntValue yields 0 when "code" is missing, so such a response counts as
        // success. Null is returned for a null response or any non-zero code.
        if (jsonObject.getIntValue("code") == 0) {
            JSONObject data = jsonObject.getJSONObject("data");
            String id = data.getString("id");

            return id;
        } else {
            return null;
        }
    }

    /**
     * 文件下载
     * 
     * @param id
     * @param fileType
     * @param wp_width
     * @param wp_height
     * @param out
     */
    public void write(String id, String fileType, int wp_width, int wp_height, OutputStream out) {
        // Ids containing a path separator or ".." are ignored silently, leaving the stream
        // untouched and open.
        if (id.contains("/") || id.contains("\\") || id.contains("..")) {
            return;
        }

        JSONObject jsonObject = fileRemote.get(id);
        if (jsonObject == null) {
            return;
        }

        log.debug(jsonObject.toJSONString());
        if (jsonObject.getIntValue("code") == 0) {
            JSONObject data = jsonObject.getJSONObject("data");

            String filecontentBase64 = data.getString("filecontentBase64");
            // Commons Codec decodes both the URL-safe and the standard Base64 alphabet, so content
            // stored by upload decodes here.
            byte[] filecontent = Base64.decodeBase64(filecontentBase64);

            try {
                out.write(filecontent, 0, filecontent.length);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // After a successful lookup, the stream is closed even if writing failed, so
                // callers cannot write to it afterwards. When the id is rejected, the response is
                // null, or the code is non-zero, the stream is left open.
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
