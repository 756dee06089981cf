/*
 * Answers an export request. of joins the export type, name and parameters supplied by the caller
 * with the id and status of the ExportLog written for that request. Only the status can change
 * after creation.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.exportlog.entity.ExportLog;

import java.util.Map;

/**
 * 导出响应
 */
public class ExportResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7962668392815486313L;

	private String id;
	private String exportType;
	private String exportName;
	private Map<String, Object> exportParams;
	private String exportStatus;
	
	private ExportResponseData(String id, String exportType, String exportName, Map<String, Object> exportParams) {
		super();
		this.id = id;
		this.exportType = exportType;
		this.exportName = exportName;
		this.exportParams = exportParams;
	}
	
	// static factory constructor
	public static ExportResponseData of(String exportType, String exportName, Map<String, Object> exportParams, ExportLog exportLog) {
		// exportLog must be non-null because its id is read here. The status is taken once, just
		// below, so a later change on the ExportLog is not seen until setExportStatus is called
		// again.
		ExportResponseData responseData = new ExportResponseData(
				exportLog.getId(),
				exportType,
				exportName,
				exportParams);
		responseData.setExportStatus(exportLog.getExportStatus());
		return responseData;
	}

	public String getId() {
		return id;
	}

	public String getExportType() {
		return exportType;
	}

	public String getExportName() {
		return exportName;
	}

	public Map<String, Object> getExportParams() {
		return exportParams;
	}

	public String getExportStatus() {
		return exportStatus;
	}

	public void setExportStatus(String exportStatus) {
		this.exportStatus = exportStatus;
	}
	
}
