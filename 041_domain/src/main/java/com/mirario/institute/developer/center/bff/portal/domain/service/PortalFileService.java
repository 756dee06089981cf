/*
 * Moves files between callers and a remote file agent, with the contents carried as Base64 text
 * inside JSON. upload reads the multipart file, cleans its name, posts it and returns the new id.
 * The two write methods fetch a file by id, decode its content, and either stream it into an
 * OutputStream or wrap it in a download response. A reply counts as successful only when its code
 * is 0.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.model.FileModel;
import com.mirario.institute.developer.center.bff.remote.agent.service.file.FileRemoteAgentClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PortalFileService {
  private final static Logger log = LoggerFactory.getLogger(PortalFileService.class);

  @Autowired
  private FileRemoteAgentClient fileRemote;

  public String upload(String filetype, MultipartFile mFile) {
    String filename = mFile.getOriginalFilename();
    String filecontentBase64 = ImageToBase64(mFile);

    FileModel file = new FileModel();
    // Removes spaces, slashes, backslashes and runs of two or more dots, in that order. For
    // example, "my ..file.txt" becomes "my..file.txt" and then "myfile.txt".
    file.setFilename(filename.replace(" ", "").replace("/", "").replace("\\", "").replaceAll("\\.{2,}", ""));
    file.setFiletype(filetype);
    file.setFilecontentBase64(filecontentBase64);
    String jsonFile = JSONObject.toJSONString(file);

    JSONObject jsonObject = fileRemote.create(jsonFile);
    if (jsonObject == null) {
      return null;
    }
    log.debug(jsonObject.toJSONString());
    // fastjson's getIntValue yields 0 when code is absent, so a reply without a code is also read
    // as success.
    if (jsonObject.getIntValue("code") == 0) {
      JSONObject data = jsonObject.getJSONObject("data");
      String id = data.getString("id");
      return id;
    } else {
      return null;
    }
  }

  /**
   * Reads the upload into an array sized by available() and encodes it with the URL-safe alphabet,
   * which uses - and _ instead of + and /. decodeBase64 in the write methods accepts that
   * alphabet.
   */
  private String ImageToBase64(MultipartFile mFile) {
    byte[] data = null;
    // 读取图片字节数组
    try {
      InputStream in = mFile.getInputStream();
      data = new byte[in.available()];
      in.read(data);
      // 关闭输入流
      in.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // 对字节数组Base64编码
    return Base64.encodeBase64URLSafeString(data);// 返回Base64编码过的字节数组字符串
  }


  public void write(String id, String fileType, int width, int height, OutputStream out) {
    // Ids that hold a path separator or .. are refused before any remote call; here that means
    // returning without writing.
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
      byte[] filecontent = Base64.decodeBase64(filecontentBase64);

      try {
        out.write(filecontent, 0, filecontent.length);
        out.flush();
      } catch (final IOException e) {
        e.printStackTrace();
      } finally {
        try {
          out.close();
        } catch (IOException e) {
          // ignore
        }
      }
    }
    return;
  }

  public ResponseEntity<byte[]> write(String id, String fileType) throws UnsupportedEncodingException {
    if (id.contains("/") || id.contains("\\") || id.contains("..")) {
      return new ResponseEntity<byte[]>(HttpStatus.BAD_REQUEST);
    }

    JSONObject jsonObject = fileRemote.get(id);
    if (jsonObject == null) {
      return new ResponseEntity<byte[]>(HttpStatus.NOT_FOUND);
    }
    log.debug(jsonObject.toJSONString());
    if (jsonObject.getIntValue("code") == 0) {
      JSONObject data = jsonObject.getJSONObject("data");
      String filecontentBase64 = data.getString("filecontentBase64");
      byte[] filecontent = Base64.decodeBase64(filecontentBase64);
      HttpHeaders headers = new HttpHeaders();

      headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
      // The download name is the third __-separated part of the id, so "a__b__report.pdf" gives
      // "report.pdf". An id with fewer than three parts makes this index throw.
      String fileName = id.split("__")[2];
      // The name is URL-encoded as UTF-8 before it goes into Content-Disposition, so spaces become
      // +.
      headers.setContentDispositionFormData("attachment", URLEncoder.encode(fileName, "UTF-8"));//设置文件头信息
      return new ResponseEntity<byte[]>(filecontent, headers, HttpStatus.OK);
    } else {
      return new ResponseEntity<byte[]>(HttpStatus.NOT_FOUND);
    }
  }
}
