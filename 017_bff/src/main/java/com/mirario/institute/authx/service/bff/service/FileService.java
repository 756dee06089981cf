/*
 * Moves file content between multipart uploads or output streams and the remote file agent, which
 * stores files as Base64 text inside JSON. upload reads the whole upload into memory, encodes it,
 * wraps it with its name and type in a FileModel, and returns the id the agent assigns. write
 * fetches a stored file by id, decodes it and copies the bytes to the caller's stream. Both treat
 * a reply as successful only when its code field is 0.
 */
package com.mirario.institute.authx.service.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.agent.service.FileRemoteAgentClient;
import com.mirario.institute.authx.service.bff.dto.FileModel;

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

	public String upload(String filetype, MultipartFile mFile) {
		String filename = mFile.getOriginalFilename();
		String filecontentBase64 = ImageToBase64(mFile);
		FileModel file = new FileModel();
		file.setFilename(filename);
		file.setFiletype(filetype);
		file.setFilecontentBase64(filecontentBase64);
		String jsonFile = JSONObject.toJSONString(file);
		
		// A null reply and any nonzero code both make upload return null, so the caller gets no id
		// and no error detail.
		JSONObject jsonObject = fileRemote.create(jsonFile);
		if(jsonObject == null) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		if(jsonObject.getIntValue("code") == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			String id = data.getString("id");
			return id;
		}
		return null;
	}

	/**
	 * Sizes the buffer from available() and fills it with a single read call. It then encodes with
	 * the URL-safe Base64 alphabet, which uses '-' and '_' and drops '=' padding.
	 */
	private String ImageToBase64(MultipartFile mFile) {
		InputStream in = null;
		byte[] data = null;
		try {
			in = mFile.getInputStream();
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Base64.encodeBase64URLSafeString(data);
	}

	public void write(String id, String fileType, int width, int height, OutputStream out) {
		
		JSONObject jsonObject = fileRemote.get(id);
		if(jsonObject == null) {
			return;
		}
		log.debug(jsonObject.toJSONString());
		if(jsonObject.getIntValue("code") == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			if(data != null) {
				String filecontentBase64 = data.getString("filecontentBase64");
				// The decoder reads the stored text back to raw bytes before they are written to
				// the stream.
				byte[] filecontent = Base64.decodeBase64(filecontentBase64);
				try {
					out.write(filecontent, 0, filecontent.length);
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}finally {
					try {
						// The caller's stream is closed even after a failed write, so it cannot be
						// used afterwards, and any error on close is ignored.
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
