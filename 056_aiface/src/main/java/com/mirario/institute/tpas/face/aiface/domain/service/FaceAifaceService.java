/*
 * Turns Base64 photo strings into temporary JPEG files under the temp directory, passes them to
 * the AIfaceApiUtils identify, verify and compare calls, and deletes them once each call returns
 * or throws. At startup the injected endpoint, prefix, key, secret and terminal-code settings are
 * copied into static Constants fields, so those fields hold configured values only after this bean
 * has initialised. Failures are printed and swallowed: identify then yields null, and verify or
 * compare yield false. downloadFile decodes a Base64 image and streams it over an HTTP response.
 */
package com.mirario.institute.tpas.face.aiface.domain.service;

import com.mirario.institute.tpas.face.aiface.domain.remote.AIfaceApiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.UUID;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FaceAifaceService implements InitializingBean {
	/**
	 * The /tmp default appears both in the placeholder and the field initialiser; temporary images
	 * are written straight into this directory.
	 */
	@Value("${tmp.dir:/tmp}")
	private String tmpDir = "/tmp";
	@Value("${face.aiface.url:http://203.0.113.10:3003/aiface}")
	private String aifaceUrl;
	@Value("${token-server.face.aiface.api.prefix:/onlineapi}")
	private String aifaceApiPrefix;
	@Value("${face.aiface.appkey:YOUR_APP_KEY}")
	private String aifaceAppkey;
	@Value("${face.aiface.appsecret:YOUR_APP_SECRET}")
	private String aifaceAppsecret;
	@Value("${face.aiface.secretkey:YOUR_SECRET_KEY}")
	private String aifaceSecretkey;
	@Value("${face.aiface.term.code:12}")
	private String termCode;
	
	@Override
	public void afterPropertiesSet() throws Exception {
	    com.mirario.institute.tpas.face.aiface.domain.utils.Constants.AIFACE_URL = aifaceUrl;
	    com.mirario.institute.tpas.face.aiface.domain.utils.Constants.AIFACE_API_PREFIX = aifaceApiPrefix;
	    com.mirario.institute.tpas.face.aiface.domain.utils.Constants.AIFACE_APPKEY = aifaceAppkey;
	    com.mirario.institute.tpas.face.aiface.domain.utils.Constants.AIFACE_APPSECRET = aifaceAppsecret;
	    com.mirario.institute.tpas.face.aiface.domain.utils.Constants.AIFACE_SECRETKEY = aifaceSecretkey;
	    com.mirario.institute.tpas.face.aiface.domain.utils.Constants.TERM_CODE = termCode;
	}
	
	/**
	 * 将base64的photoFileBase64,保存到本地tmpDir 下的路径，并返回File结构，写入失败时返回null；
	 * aiface系列api均基于File接口处理；
	 * */
	private File Base64ToImage(String photoFileBase64) {
		// A random UUID file name keeps concurrent requests from writing to the same file.
		File imageFile = new File(this.tmpDir + File.separator + UUID.randomUUID() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(imageFile)) {
			// 解码，去掉可能存在的data URI前缀
			String[] photoFileBase64Split = photoFileBase64.split(",");
			// Only the part after the last comma is decoded, which drops a data URI prefix such as
			// "data:image/jpeg;base64,"; input without a comma is decoded whole.
			byte[] decoded = Base64.decodeBase64(photoFileBase64Split[photoFileBase64Split.length - 1]);
            // 写入文件
            out.write(decoded);
            out.flush();
            return imageFile;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after a file-open or write failure, so callers must expect a null File.
		return null;
	}
	
	/**
	 * 调用aiface算法服务，实现人脸识别；
	 * base64ToImage用来将传来的base64数据转化为文件存到本地，以便后续aiface相关函数使用，函数结束之后本地文件删除；
	 * base64ToImage在faceidentify, faceverify, facecompare
	 * 三函数中都被调用，有如下注意点：
	 * 调用aiface系列api前，base64ToImage返回一个适合传给aiface系列api的File类；
	 * 函数末，aiface系列api调用完毕后用finally delete进行删除操作，返回boolean或者json；
	 * */
	public String faceidentify(String photoFileBase64) {
		String websiteJSONObject = null;
		// A null photoFile from a failed write is still passed to the remote call; the null check
		// in finally then skips deletion.
		File photoFile = Base64ToImage(photoFileBase64);
		try {
			// 调用人脸识别AIFACE接口
		    websiteJSONObject = AIfaceApiUtils.faceidentify(photoFile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Deleting in finally removes the temporary image whether the remote call succeeded or
			// threw.
			if (photoFile != null) {
				photoFile.delete();
			}
		}
		return websiteJSONObject;
	}

	/**
	 * 调用aiface算法服务，实现人脸验证；
	 * base64ToImage用来将传来的base64数据转化为文件存到本地，以便后续aiface相关函数使用，函数结束之后本地文件删除；
	 * */
	public boolean faceverify(String photoFileBase64, String username) {
		// The false initial value is also what the method returns when the remote call throws.
		boolean websiteJSONObject = false;
		File photoFile = Base64ToImage(photoFileBase64);
		try {
			// 调用人脸验证AIFACE接口
		    websiteJSONObject = AIfaceApiUtils.faceverify(photoFile, username);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (photoFile != null) {
				photoFile.delete();
			}
		}
		return websiteJSONObject;
	}
	
	/**
	 * 调用aiface算法服务，实现两张人脸照片的比对；
	 * 两张base64照片都先转为本地文件，调用完毕后删除；
	 * */

	public boolean facecompare(String photoFileBase64, String photoCompareFileBase64) {
		boolean websiteJSONObject = false;
		File photoFile = Base64ToImage(photoFileBase64);
	    // Both images are written before the call; if either write fails, that reference is null
	    // and only the non-null files are deleted.
	    File photoCompareFile = Base64ToImage(photoCompareFileBase64);
		try {
			// 调用人脸比对AIFACE接口
		    websiteJSONObject = AIfaceApiUtils.facecompare(photoFile, photoCompareFile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (photoFile != null) {
			    photoFile.delete();
			}
			if (photoCompareFile != null) {
			    photoCompareFile.delete();
			}
		}
		return websiteJSONObject;
	}
	
	/**
	 * Decodes the payload into a temporary file and copies it to the response in 1024-byte chunks
	 * as an octet-stream, shown inline under the name downloadFile.jpg.
	 */
	public void downloadFile(String fileBase64, HttpServletResponse response) {
		FileInputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			ServletOutputStream out = response.getOutputStream();
			File file = Base64ToImage(fileBase64);
			inputStream = new FileInputStream(file);
			byte[] buf = new byte[1024];
			int len = 0;
			// Clears any headers or buffered output set earlier, so only the download headers
			// below apply.
			response.reset();
			response.setHeader("Content-Disposition", "inline;filename=" + URLEncoder.encode("downloadFile.jpg", "UTF-8"));
			response.setContentType("application/octet-stream");
			response.setCharacterEncoding("UTF-8");
			// read returns -1 at end of file, which ends the loop.
			while ((len = inputStream.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
