/*
 * Stores and serves files through a remote file agent, passing their content as Base64 text.
 * upload reads the multipart content, Base64-encodes it, sends it as a JSON FileModel and returns
 * the id the agent assigns. write fetches a stored file by id, decodes its Base64 content and
 * streams the bytes to the given output, closing that output afterwards.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.agent.service.FileRemoteAgentClient;
import com.mirario.institute.personal.security.center.bff.modal.FileModel;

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
     * Returns the new file's id when the agent replies with code 0. A null reply, a missing code
     * or any other code gives null.
     */
    public String upload(String filetype, MultipartFile mFile) {
        String filename = mFile.getOriginalFilename();
        String filecontentBase64 = ImageToBase64(mFile);

        FileModel file = new FileModel();
        file.setFilename(filename);
        file.setFiletype(filetype);
        file.setFilecontentBase64(filecontentBase64);

        // The model is serialised to a JSON string here and sent as the request body.
        String jsonFile = JSONObject.toJSONString(file);
        JSONObject jsonObject = this.fileRemote.create(jsonFile);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        if (jsonObject.containsKey("code") && (jsonObject.getIntValue("code") == 0)) {
            JSONObject data = jsonObject.getJSONObject("data");

            String id = data.getString("id");

            return id;
        } else {
            return null;
        }
    }

    /**
     * 读取上传文件内容并编码为 URL 安全的 Base64 字符串
     */
    private String ImageToBase64(MultipartFile mFile) {
        // If reading throws, data stays null and is passed on to the encoder as-is.
        byte[] data = null;
        try {
            InputStream in = mFile.getInputStream();
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The URL-safe alphabet uses '-' and '_' instead of '+' and '/' and omits padding;
        // commons-codec's decodeBase64 in write accepts either alphabet.
        return Base64.encodeBase64URLSafeString(data);
    }

    /**
     * Only id and out are used by the body. The stream is closed here once content has been
     * written, so callers must not write to it afterwards.
     */
    public void write(String id, String fileType, int width, int height, OutputStream out) {
        JSONObject jsonObject = this.fileRemote.get(id);
        if (jsonObject == null) {
            return;
        }

        log.debug(jsonObject.toJSONString());

        // fastjson's getIntValue returns 0 for an absent key, so a reply without "code" is treated
        // as success here.
        if (jsonObject.getIntValue("code") == 0) {
            JSONObject data = jsonObject.getJSONObject("data");

            String filecontentBase64 = data.getString("filecontentBase64");

            byte[] filecontent = Base64.decodeBase64(filecontentBase64);

            try {
                out.write(filecontent, 0, filecontent.length);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Close errors are ignored, because the bytes have already been flushed or the
                // write has already failed and been printed.
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        } else {
            return;
        }
    }
}
