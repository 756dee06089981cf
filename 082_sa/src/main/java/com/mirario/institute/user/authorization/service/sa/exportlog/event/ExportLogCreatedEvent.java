/*
 * Event for a requested export that carries its id, type, name and parameters to listeners; the id
 * is also the ApplicationEvent source, so a null id makes the constructor throw.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.event;

import java.util.Map;

import org.springframework.context.ApplicationEvent;

/**
 * Raised when an export is asked for; the listener of its type writes the file.
 */
public class ExportLogCreatedEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	private String exportId;

	private String exportType;

	private String exportName;

	private Map<String, Object> exportParams;

	public ExportLogCreatedEvent(String exportId, String exportType, String exportName, Map<String, Object> exportParams) {
		super(exportId);
		this.exportId = exportId;
		this.exportType = exportType;
		this.exportName = exportName;
		// The parameter map is stored by reference, so any change the publisher makes to it after
		// construction is visible to listeners.
		this.exportParams = exportParams;
	}

	public String getExportId() {
		return exportId;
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

}
