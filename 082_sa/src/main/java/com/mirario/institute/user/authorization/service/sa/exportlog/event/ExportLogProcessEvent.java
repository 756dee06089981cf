/*
 * Progress snapshot of one export: its status, a progress value and the total, current and failure
 * counts. The export id doubles as the ApplicationEvent source and so must not be null.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.event;

import org.springframework.context.ApplicationEvent;

/**
 * Progress of an export.
 */
public class ExportLogProcessEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	private String exportId;

	private String exportStatus;

	private int progress;

	/**
	 * totalCount is a Long and may be null, unlike the other counts, which are primitive ints that
	 * default to zero.
	 */
	private Long totalCount;

	private int currentCount;

	private int failureCount;

	public ExportLogProcessEvent(String exportId, String exportStatus, int progress, Long totalCount, int currentCount, int failureCount) {
		super(exportId);
		this.exportId = exportId;
		this.exportStatus = exportStatus;
		this.progress = progress;
		this.totalCount = totalCount;
		this.currentCount = currentCount;
		this.failureCount = failureCount;
	}

	public String getExportId() {
		return exportId;
	}

	public String getExportStatus() {
		return exportStatus;
	}

	public int getProgress() {
		return progress;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public int getCurrentCount() {
		return currentCount;
	}

	public int getFailureCount() {
		return failureCount;
	}

}
