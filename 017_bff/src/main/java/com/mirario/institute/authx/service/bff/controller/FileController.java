/*
 * Handles image files over HTTP. A POST endpoint takes an uploaded portrait and checks its
 * filename extension and then its content against two configured lists. It stores the file through
 * FileService under the portrait type and returns the resulting URL. Three GET endpoints stream a
 * stored image back, each in the same way: they read optional w and h query parameters and turn
 * them into an integer width and height, which are 0 when absent. They then pass the image URL, a
 * fixed type key and the servlet output stream to FileService.write.
 */
package com.mirario.institute.authx.service.bff.controller;

import com.mirario.institute.authx.service.bff.base.exception.BaseException;
import com.mirario.institute.authx.service.bff.base.file.FileTypeUtils;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.service.FileService;
import com.mirario.institute.authx.service.bff.vo.response.data.personal.security.center.sa.api.FilePortraitUploadResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/api/v2/admin/files")
@Api(value = "文件上传", tags = "文件上传接口")
public class FileController {

	
	/**
	 * Type keys passed to FileService. The upload uses only the portrait key, and each GET
	 * endpoint passes one of the three.
	 */
	private static final String FILE_TYPE_PORTRAIT = "portrait";
	private static final String FILE_TYPE_PORTRAIT_IDENTITCY="identity-pic";
	private static final String FILE_TYPE_PORTRAIT_ACCOUNT_APPEAL="account-appeal-pic";
	
	/**
	 * Spring splits the comma-separated property into an array, and the five listed defaults apply
	 * when the property is unset.
	 */
	@Value("${authx-service-bff.upload.portrait.file.extensions:jpg,jpeg,png,gif,bmp}")
	private String[] extensions;

	/**
	 * Type names handed to FileTypeUtils.isFileType together with the upload's input stream. When
	 * the property is unset, the listed default is split on commas in the same way.
	 */
	@Value("${authx-service-bff.upload.portrait.file.types:jpg,png,gif,bmp_1,bmp_2,bmp_3}")
	private String[] specifiedTypes;

	@Autowired
	private FileService fileService;

	@ApiOperation(value = "上传头像", notes = "上传头像")
	@RequestMapping(path = "/portrait", method = RequestMethod.POST, produces = { MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8" })
	public DefaultApiResponse<FilePortraitUploadResponseData> uploadPortrait(
			@RequestParam("file") MultipartFile file) {
		// Validation runs in two stages. The extension of the client-supplied filename is checked
		// first, and only if that passes is the content stream opened and checked against
		// specifiedTypes.
		try {
			boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(),
					extensions);
			if (!isFileExtension) {
				throw new BaseException(500, "exception.file.upload.extension.error");
			}
			boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(),
					specifiedTypes);
			if (!isFileType) {
				throw new BaseException(500, "exception.file.upload.type.error");
			}
		} catch (IOException e) {
			// An IOException from opening the upload stream is printed and then rethrown as a
			// BaseException with code 500 and the IOException's message.
			e.printStackTrace();
			throw new BaseException(500, e.getMessage());
		}

		// imageUrl starts empty, so if fileService.upload throws, the exception is only printed
		// and the method still returns a normal response whose imageUrl is the empty string.
		String imageUrl = "";
		try {

			String fileType = FILE_TYPE_PORTRAIT;
			imageUrl = fileService.upload(fileType, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The stored file's URL is wrapped in FilePortraitUploadResponseData and then in
		// DefaultApiResponse to form the JSON body.
		FilePortraitUploadResponseData data = new FilePortraitUploadResponseData();
		data.setImageUrl(imageUrl);
		DefaultApiResponse<FilePortraitUploadResponseData>  response = new DefaultApiResponse<FilePortraitUploadResponseData>(data);
		return response;
	}

	@ApiOperation(value = "显示头像", notes = "显示头像")
	@RequestMapping(path = "/portrait", method = RequestMethod.GET)
	public void showPortrait(@RequestParam(value = "imageUrl") String imageUrl,
			HttpServletRequest request, HttpServletResponse response)  {

		try {
			String fileType = FILE_TYPE_PORTRAIT;
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			// Spring already rejects a missing imageUrl because the parameter is required, but an
			// empty value still reaches this point, and the method returns without writing
			// anything.
			if(imageUrl == null || imageUrl.isEmpty()) {
				return;
			}
			// Width and height stay 0 when w or h is absent or empty; for example,
			// ?imageUrl=x&w=120 gives width 120 and height 0. A non-numeric value makes
			// Integer.valueOf throw NumberFormatException, which the IOException handler below
			// does not catch.
			int width = 0;
			int height = 0;
			if (!(w == null || w.isEmpty())) {
				width = Integer.valueOf(w);
			}
			if (!(h == null || h.isEmpty())) {
				height = Integer.valueOf(h);
			}
			// FileService writes the image straight to the servlet output stream, so this method
			// returns nothing and sets no content type itself.
			fileService.write(imageUrl, fileType, width, height,
					response.getOutputStream());
		} catch (IOException e) {
			// An IOException from getOutputStream or from the write is only printed, and the
			// client keeps whatever bytes were already sent.
			e.printStackTrace();
		}
		
	}
	
	@ApiOperation(value = "显示证件照", notes = "显示证件照")
	@RequestMapping(path = "/identitcyPic", method = RequestMethod.GET)
	public void showIdentityPic(@RequestParam(value = "imageUrl") String imageUrl,
			HttpServletRequest request, HttpServletResponse response)  {

		try {
			// Same flow as showPortrait, differing only in the identity-picture type key and the
			// /identitcyPic path.
			String fileType = FILE_TYPE_PORTRAIT_IDENTITCY;
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			if(imageUrl == null || imageUrl.isEmpty()) {
				return;
			}
			int width = 0;
			int height = 0;
			if (!(w == null || w.isEmpty())) {
				width = Integer.valueOf(w);
			}
			if (!(h == null || h.isEmpty())) {
				height = Integer.valueOf(h);
			}
			fileService.write(imageUrl, fileType, width, height,
					response.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	@ApiOperation(value = "显示账号申诉照片", notes = "显示账号申诉照片")
	@RequestMapping(path = "/accountAppealPic", method = RequestMethod.GET)
	public void showAccountAppealPic(@RequestParam(value = "imageUrl") String imageUrl,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			// Same flow as showPortrait, but with the account-appeal type key and the
			// /accountAppealPic path.
			String fileType = FILE_TYPE_PORTRAIT_ACCOUNT_APPEAL;
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			if(imageUrl == null || imageUrl.isEmpty()) {
				return;
			}
			int width = 0;
			int height = 0;
			if (!(w == null || w.isEmpty())) {
				width = Integer.valueOf(w);
			}
			if (!(h == null || h.isEmpty())) {
				height = Integer.valueOf(h);
			}
			fileService.write(imageUrl, fileType, width, height,
					response.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
}
