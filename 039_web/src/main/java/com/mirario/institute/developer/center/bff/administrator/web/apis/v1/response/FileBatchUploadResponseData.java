/*
 * Holds the FileModel list produced by a batch upload. of() creates the holder and
 * build(fileModels) stores the list, while Lombok's @Data adds getters, setters, equals, hashCode
 * and toString.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.FileModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class FileBatchUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = -3374574464819248028L;

	private List<FileModel> fileModels;

	public static FileBatchUploadResponseData of() {
		return new FileBatchUploadResponseData();
	}
	
	public FileBatchUploadResponseData build(List<FileModel> fileModels) {
		// Keeps the caller's list reference as it is; a null or empty list is stored unchanged.
		this.fileModels = fileModels;
		return this;
	}

}
