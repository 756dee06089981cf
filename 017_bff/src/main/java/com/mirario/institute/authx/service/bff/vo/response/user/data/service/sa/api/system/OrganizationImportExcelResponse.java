/*
 * Binds DefaultApiResponse to OrganizationImportExcelResponseData, giving the Excel import of
 * organizations a concrete response class that adds only constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationImportExcelResponseData;

/**
 * 机构 Excel 导入 API Response
 *
 */
public class OrganizationImportExcelResponse extends DefaultApiResponse<OrganizationImportExcelResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;
	
	public OrganizationImportExcelResponse() {	}
	
	/**
	 * Passes the import result straight to the DefaultApiResponse constructor, null included.
	 */
	public OrganizationImportExcelResponse(OrganizationImportExcelResponseData data) {
		super(data);
	}

}
