/*
 * Event for a finished export that carries its id, final status and result file; the id is also
 * the ApplicationEvent source, which must not be null or the constructor throws.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.event;

import org.springframework.context.ApplicationEvent;

/**
 * End of an export: its status and the file written.
 */
public class ExportLogCompleteEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	private String exportId;

	private String exportStatus;

	private String resultFile;

	public ExportLogCompleteEvent(String exportId, String exportStatus, String resultFile) {
		super(exportId);
		this.exportId = exportId;
		this.exportStatus = exportStatus;
		this.resultFile = resultFile;
	}

	public String getExportId() {
		return exportId;
	}

	public String getExportStatus() {
		return exportStatus;
	}

	public String getResultFile() {
		return resultFile;
	}

}
