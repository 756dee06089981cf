/*
 * Fixes the DefaultApiResponse payload type to ExportMarkDownSwaggerAPIExportResponseData, so the
 * Markdown export of the Swagger API description returns a concretely typed response with no added
 * instance fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.ExportMarkDownSwaggerAPIExportResponseData;

/**
 * Swagger API MarkDown 导出 API Response
 *
 */
public class ExportMarkDownSwaggerAPIExportResponse extends DefaultApiResponse<ExportMarkDownSwaggerAPIExportResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;
	
	public ExportMarkDownSwaggerAPIExportResponse() {	}
	
	/**
	 * Forwards the export payload unchanged to the base constructor.
	 */
	public ExportMarkDownSwaggerAPIExportResponse(ExportMarkDownSwaggerAPIExportResponseData data) {
		super(data);
	}

}
