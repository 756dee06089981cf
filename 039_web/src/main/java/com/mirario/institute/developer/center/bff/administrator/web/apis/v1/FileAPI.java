/*
 * Serves and stores icon images for the admin front end through FileService, always under the
 * "icon" file type. Reading streams a stored image, with optional width and height taken from the
 * query string, straight to the servlet output stream. Uploading, single or batch, first rejects
 * any file over 1 MiB or failing FileTypeEnum's content check, and only then stores files and
 * returns their paths. Storage errors are printed rather than thrown, so a failed store still
 * answers with an empty path.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.mirario.institute.developer.center.bff.administrator.domain.model.FileModel;
import com.mirario.institute.developer.center.bff.administrator.domain.service.FileService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.FileBatchUploadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.FilePortraitUploadResponseData;
import com.mirario.institute.developer.center.bff.common.exception.BaseException;
import com.mirario.institute.developer.center.bff.common.utils.FileTypeEnum;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件操作 Controller
 *
 */
@RestController
@RequestMapping(path = "/api/v1/admin/files")
@Api(value = "后台管理接口，文件上传", tags = {"后台管理接口，文件上传接口"})
public class FileAPI {

	// Passed to every FileService call so reads and writes use the same file category.
	private static final String FILE_TYPE_ICON="icon";
	
	@Autowired
	private FileService fileService;
	
    /**
     * 显示图标
     *
     * @param imageUrl
     * @param request
     * @param response
     */
    @ApiOperation(value = "显示图标", notes = "显示图标")
    @RequestMapping(path = "/icon", method = RequestMethod.GET)
    public void showPortrait(@RequestParam("imageUrl") String imageUrl, HttpServletRequest request, HttpServletResponse response){
        try {
        	String fileType=FILE_TYPE_ICON;
            String w = request.getParameter("w");   // 缩略时候的宽度
            String h = request.getParameter("h");   // 缩略的时候的高度
            // A missing or empty URL ends the request without writing any body.
            if(imageUrl == null || imageUrl.isEmpty()) {
                return;
            }
            // Zero is passed on when a size parameter is absent; how zero is treated is up to
            // FileService.
            int width = 0;
            int height = 0;

            if(w != null && !w.isEmpty()) {
                // Integer.parseInt throws NumberFormatException on text like "12px"; that is not
                // an IOException, so it escapes the catch below.
                width = Integer.parseInt(w);
            }
            if(h != null && !h.isEmpty()) {
                height = Integer.parseInt(h);
            }
            // Bytes go directly to the response stream; this method sets no content type or status
            // itself.
            fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
        } catch (IOException e) {
            // An IOException is only printed, leaving whatever was already written as the
            // response.
            e.printStackTrace();
        }
    }

    /**
     * 上传图标
     *
     * @param file
     * @return
     */
    @ApiOperation(value = "上传图标", notes = "上传图标")
    @RequestMapping(path = "/icon", method = RequestMethod.POST, produces = {org.springframework.http.MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiDataResponse<FilePortraitUploadResponseData> uploadPortrait(@RequestParam("file") MultipartFile file) {
    	 
    	// 1024*1024 is 1,048,576 bytes: a file of exactly that size passes, one byte more is
    	// rejected with code 500.
    	if(file.getSize()>1024*1024){
    		throw new BaseException(500,"exception.file.upload.size.error");
    	} else{
    		try {
				// The check gets both the file content and the client's original filename.
				boolean check=FileTypeEnum.fileTypeCheck(file.getInputStream(), file.getOriginalFilename());
				if(!check){
					throw new BaseException().newInstance(-1, "check file failed");
				}
			} catch (IOException e) {
				throw new BaseException().newInstance(-1, "check file failed");
			}
    	}
        // Stays "" if upload throws, so the caller still gets a normal response with an empty
        // imageUrl.
        String imageUrl = "";
        try {
        	String fileType=FILE_TYPE_ICON;
            imageUrl = fileService.upload(fileType, file);
        } catch(Exception e){
            e.printStackTrace();
        }
        FilePortraitUploadResponseData data = new FilePortraitUploadResponseData();
        data.setImageUrl(imageUrl);
        DefaultApiDataResponse<FilePortraitUploadResponseData> response = new DefaultApiDataResponse<FilePortraitUploadResponseData>(data);
        return response;
    }
    
    /**
     * 批量上传图标
     * 
     * @param files
     * @return
     */
    @ApiOperation(value = "批量上传图标", notes = "批量上传图标")
    @RequestMapping(path = "/batchUpload", method = RequestMethod.POST, produces = {org.springframework.http.MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiDataResponse<FileBatchUploadResponseData> batchUpload(@RequestParam("file") MultipartFile[] files) {
    	 List<FileModel> fileModelList=new ArrayList<FileModel>();
    	 // Every file is size- and type-checked before any is stored, so one bad file rejects the
    	 // whole batch with nothing written.
    	 for(MultipartFile file:files){
    		 if(file.getSize()>1024*1024){
    			 throw new BaseException(500,"exception.file.upload.size.error");
    		  } else{
    			  try {
    				  boolean check=FileTypeEnum.fileTypeCheck(file.getInputStream(), file.getOriginalFilename());
    				  if(!check){
    					  throw new BaseException().newInstance(-1, "check file failed");
    				  }
    			  } catch (IOException e) {
    				  throw new BaseException().newInstance(-1, "check file failed");
    			  }
    		  }
    	 }
    	 for(MultipartFile file:files){
    		 // A failed store leaves this empty, yet the entry is still added, keeping one result
    		 // per submitted file in order.
    		 String imageUrl = "";
    		 try {
    			 String fileType=FILE_TYPE_ICON;
    			 imageUrl = fileService.upload(fileType, file);
    		 } catch(Exception e){
    			 e.printStackTrace();
    		 }
        	 FileModel fileModel=new FileModel();
        	 // The regex \s* removes all whitespace, so "my icon.png" is reported as "myicon.png".
        	 fileModel.setFilename(file.getOriginalFilename().replaceAll("\\s*", ""));
        	 fileModel.setFilepath(imageUrl);
        	 fileModelList.add(fileModel);
    	 }
    	FileBatchUploadResponseData data= FileBatchUploadResponseData.of().build(fileModelList);
    	DefaultApiDataResponse<FileBatchUploadResponseData> response = new DefaultApiDataResponse<FileBatchUploadResponseData>(data);
        return response;
    }
}
