/*
 * Records one export job's state: its type, name, parameters, status code, numeric progress, item
 * counts and result file. The fields are plain properties with no logic, so whoever sets them must
 * keep status, progress and counts consistent.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.exportlog;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import io.swagger.annotations.ApiModel;

/**
 * @ClassName: ExportLog 
 * @Function: 导出日志
 */
@ApiModel(value="ExportLog", description="导出记录")
public class ExportLog extends ABaseEntity {
	private static final long serialVersionUID = 7105531201374628129L;

	/**
	 * Status codes are Strings, so compare them with equals rather than ==; exportStatus is a free
	 * String and is not restricted to these four values.
	 */
	public static final String EXPORT_STATUS_CREATED = "0"; // 已创建导出任务 
	public static final String EXPORT_STATUS_DOING = "1"; // 正在导出中  
	public static final String EXPORT_STATUS_SUCCESS = "2"; // 全部成功
	public static final String EXPORT_STATUS_FAILURE = "3"; // 全部失败

	// 导出类型
	private String exportType;
	
	// 导出名称
	private String exportName;
	
	// 导出状态
	private String exportStatus;
	
	// 导出参数 
	private String exportParams;
	
	// 导出进度  
	// 0: 未开始    
	// 1，2，3，4，。。。，98, 99： 进度百分比
	// 100：全部成功
	// -1，-2，-3，-4，。。。，-98, -99： 进度百分比
	// -100：全部失败
	private Integer progress;
	
	// 条目总数 
	private Long totalCount;
	
	// 已导出条目数 
	private Integer currentCount;
	
	// 错误条目数
	private Integer failureCount;
	
	// 结果文件  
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


	public String getExportStatus() {
		return exportStatus;
	}


	public void setExportStatus(String exportStatus) {
		this.exportStatus = exportStatus;
	}


	public String getExportParams() {
		return exportParams;
	}


	public void setExportParams(String exportParams) {
		this.exportParams = exportParams;
	}


	public Integer getProgress() {
		return progress;
	}


	/**
	 * Stores the value as given; no check keeps it within -100..100 or in step with exportStatus.
	 */
	public void setProgress(Integer progress) {
		this.progress = progress;
	}


	public Long getTotalCount() {
		return totalCount;
	}


	/**
	 * totalCount is a Long while currentCount and failureCount are Integer, so arithmetic between
	 * them widens to long.
	 */
	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}


	public Integer getCurrentCount() {
		return currentCount;
	}


	public void setCurrentCount(Integer currentCount) {
		this.currentCount = currentCount;
	}


	public Integer getFailureCount() {
		return failureCount;
	}


	/**
	 * Stored independently of currentCount; nothing here checks that failures plus exported items
	 * stay within totalCount.
	 */
	public void setFailureCount(Integer failureCount) {
		this.failureCount = failureCount;
	}


	public String getResultFile() {
		return resultFile;
	}


	public void setResultFile(String resultFile) {
		this.resultFile = resultFile;
	}


	/**
	 * Leaves every field null; nothing is initialized here.
	 */
	public ExportLog() {
        super();
    }

}
