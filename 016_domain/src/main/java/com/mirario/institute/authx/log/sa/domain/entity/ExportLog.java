/*
 * Tracks one export job in TB_L_EXPORT_LOG, covering its type, name, parameters, status, counters
 * and result file name. The status moves through the string codes "0" created, "1" in progress,
 * "2" success and "3" failure, which are exposed as constants. Because the columns carry no
 * columnDefinition, Hibernate derives their types, and the String columns get the JPA default
 * length of 255.
 */
package com.mirario.institute.authx.log.sa.domain.entity;

import com.mirario.institute.authx.log.common.domain.ABaseDomain;

import io.swagger.annotations.ApiModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@org.hibernate.annotations.Table(appliesTo = "TB_L_EXPORT_LOG", comment = "导出记录")
@Table(name = "TB_L_EXPORT_LOG")
@ApiModel(value = "ExportLog", description = "导出记录")
public class ExportLog extends ABaseDomain {

	private static final long serialVersionUID = 3583589814810388628L;

	/** 导出状态 - 已创建 */
	public static final String EXPORT_STATUS_CREATED = "0";

	/** 导出状态 - 导出中 */
	public static final String EXPORT_STATUS_DOING = "1";

	/** 导出状态 - 导出成功 */
	public static final String EXPORT_STATUS_SUCCESS = "2";

	/** 导出状态 - 导出失败 */
	public static final String EXPORT_STATUS_FAILURE = "3";

	/** 导出类型 */
	@Column(name = "EXPORT_TYPE")
	private String exportType;

	/** 导出名称 */
	@Column(name = "EXPORT_NAME")
	private String exportName;

	/** 导出状态 - 0: 已创建, 1: 导出中, 2: 导出成功, 3: 导出失败 */
	@Column(name = "EXPORT_STATUS")
	private String exportStatus;

	/** 导出条件 */
	@Column(name = "EXPORT_PARAMS")
	private String exportParams;

	/** 进度 */
	@Column(name = "PROGRESS")
	private Integer progress;

	/** 导出总数 */
	@Column(name = "TOTAL_COUNT")
	private Long totalCount;

	/** 当前导出数 */
	@Column(name = "CURRENT_COUNT")
	private Integer currentCount;

	/** 导出失败记录数 */
	@Column(name = "FAILURE_COUNT")
	private Integer failureCount;

	/** 导出文件名 */
	@Column(name = "RESULT_FILE")
	private String resultFile;

	public String getExportType() {
		return exportType;
	}

	public void setExportType(String exportType) {
		this.exportType = exportType;
	}

	public String getExportName() {
		return exportName;
	}

	public void setExportName(String exportName) {
		this.exportName = exportName;
	}

	/**
	 * Compare the result with the EXPORT_STATUS_ constants using equals, because the codes are
	 * strings.
	 */
	public String getExportStatus() {
		return exportStatus;
	}

	/**
	 * Accepts any string, so the created, in progress, then success or failure order is kept only
	 * by the callers.
	 */
	public void setExportStatus(String exportStatus) {
		this.exportStatus = exportStatus;
	}

	/**
	 * The export conditions are held as one string with a 255-character default length, so large
	 * parameter sets may not fit.
	 */
	public String getExportParams() {
		return exportParams;
	}

	public void setExportParams(String exportParams) {
		this.exportParams = exportParams;
	}

	/**
	 * progress, totalCount, currentCount and failureCount are stored exactly as set; none of them
	 * is computed from the others here.
	 */
	public Integer getProgress() {
		return progress;
	}

	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public Integer getCurrentCount() {
		return currentCount;
	}

	/**
	 * currentCount is an Integer while totalCount is a Long, so totals above Integer.MAX_VALUE
	 * cannot be matched by the current count.
	 */
	public void setCurrentCount(Integer currentCount) {
		this.currentCount = currentCount;
	}

	public Integer getFailureCount() {
		return failureCount;
	}

	public void setFailureCount(Integer failureCount) {
		this.failureCount = failureCount;
	}

	public String getResultFile() {
		return resultFile;
	}

	/**
	 * Holds only the file name as a string; nothing here checks that the file exists or that the
	 * status is success.
	 */
	public void setResultFile(String resultFile) {
		this.resultFile = resultFile;
	}
}
