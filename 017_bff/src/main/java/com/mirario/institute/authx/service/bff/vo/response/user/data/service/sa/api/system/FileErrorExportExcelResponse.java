/*
 * Binds DefaultApiResponse to FileErrorExportExcelResponseData, giving the Excel export of error
 * files a concrete response type that adds only constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.FileErrorExportExcelResponseData;

/**
 * 错误文件导出 Excel API Response
 *
 */
public class FileErrorExportExcelResponse extends DefaultApiResponse<FileErrorExportExcelResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;
	
	public FileErrorExportExcelResponse() {	}
	
	/**
	 * Passes the export result straight to the base constructor, null included.
	 */
	public FileErrorExportExcelResponse(FileErrorExportExcelResponseData data) {
		super(data);
	}

}
