/*
 * Handles export-created events for four grant-statistics detail reports by paging through
 * GrantStatsService queries and writing the rows into one .xls file under the temp directory.
 * Along the way it publishes progress and completion events through the shared publisher. The path
 * is: supports filters the type, then comma-separated titleNames are validated and each is mapped
 * to a header text through the matching export model. Next an initial progress event is sent, the
 * recursive page export runs, and ef.export() writes the file before completion status "2" is
 * published. Any exception instead writes a one-column error workbook at the same path and
 * publishes status "3"; status "1" means in progress.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.event.listener;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.ExcelFormat;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.common.utils.excel.ExportExcel;
import com.mirario.institute.user.authorization.service.sa.exportlog.event.ExportLogCompleteEvent;
import com.mirario.institute.user.authorization.service.sa.exportlog.event.ExportLogCreatedEvent;
import com.mirario.institute.user.authorization.service.sa.exportlog.event.ExportLogProcessEvent;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsGrantOperateDetailsExport;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsGrantedAccountRoleExpiryDetailsExport;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsUnGrantedAccountDetailsExport;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsUnGrantedRoleDetailsExport;
import com.mirario.institute.user.authorization.service.sa.grantstats.service.GrantStatsService;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jxl.format.Colour;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class GrantStatsDetailsCreatedEventListener{
	private static final Logger log = LoggerFactory.getLogger(GrantStatsDetailsCreatedEventListener.class);
	
	@Autowired
	private  ApplicationEventPublisher applicationEventPublisher;
		
	// 授权统计报表明细 导出类型对应
	private static final String EXPORT_TYPE_UN_GRANTED_ROLE_DETAILS = "unGrantedRoleDetails";
	private static final String EXPORT_TYPE_UN_GRANTED_ACCOUNT_DETAILS = "unGrantedAccountDetails";
	private static final String EXPORT_TYPE_GRANTED_ACCOUNT_ROLE_EXPIRY_DETAILS = "grantedAccountRoleExpiryDetails";
	private static final String EXPORT_TYPE_GRANT_OPERATE_DETAILS = "grantOperateDetails";
	
	
	/**
	 * Base directory for export files, defaulting to /tmp. The file path is built as tmpDir + "/"
	 * + name, so no trailing slash is needed.
	 */
	@Value("${tmp.dir:/tmp}")
	private String tmpDir;
	
	//统计授权报表明细 导出每次查询分页大小(为了提高效率在导出过程中 会多次查询 设置一个查询分页大小)
	@Value("${grantStats.details.export.pageSize:5000}")
	private int grantStatsDetailsExportPageSize;
	
	@Autowired
	private GrantStatsService grantStatsService;

	/**
	 * Returns true only for the four export-type constants. Because equals is called on each
	 * constant, a null exportType simply yields false.
	 */
	public boolean supports(ExportLogCreatedEvent event) {
		
		String exportType = event.getExportType();
		
		if(EXPORT_TYPE_UN_GRANTED_ROLE_DETAILS.equals(exportType)){
			return true;
		}
		
		if(EXPORT_TYPE_UN_GRANTED_ACCOUNT_DETAILS.equals(exportType)){
			return true;
		}
		
		if(EXPORT_TYPE_GRANTED_ACCOUNT_ROLE_EXPIRY_DETAILS.equals(exportType)){
			return true;
		}
		
		if(EXPORT_TYPE_GRANT_OPERATE_DETAILS.equals(exportType)){
			return true;
		}
		return false;
	}
	
	/**
	 * Runs on the eventListenerExecutor pool, so the publisher's thread does not wait for the
	 * export. Every ExportLogCreatedEvent arrives here, and other types return at once.
	 */
	@Async("eventListenerExecutor")
    @EventListener
	public void handleExportGrantStatsDetails(ExportLogCreatedEvent event) {
		if(!supports(event)) {
			return;
		}
		
		String exportId = event.getExportId();
		String exportType = event.getExportType();
		String exportName = event.getExportName();
		
		Map<String, Object> exportParams = event.getExportParams();
		
		log.debug("GrantStatsDetailsCreatedEventListener.handleExportGrantStatsDetails, {exportId: {}, exportType: {}, exportName: {}, exportParams: {}", exportId, exportType, exportName, JSONObject.toJSONString(exportParams));
		
		String title = exportName;
		
		// Example: exportName "dir/Report" becomes "/tmp/Report_" followed by a 14-digit timestamp
		// and ".xls". The error branch writes to this same path, so the completion event always
		// names this file. A null exportName gives the literal text "null" in the name.
		String tmpFileName = tmpDir + "/" + fileNamePart(title) + "_" + DateUtils.formatDate(new Date(), "yyyyMMddHHmmss") + ".xls";
				
		ExcelFormat ef = null;
		try {
			// A missing or blank titleNames throws here, which sends control to the catch block
			// that writes the error file.
			String titleNames = (String)exportParams.get("titleNames");

			if(StringUtils.isBlank(titleNames)) {
				throw new Exception("未选择要导出的列");
			}
			
			// Example: "roleName,roleCode" gives two columns, in that order. Each name is both the
			// map key read for every row and the field looked up for its header.
			String[] titleNameArr = titleNames.split(",");
			
			if(titleNameArr == null || titleNameArr.length <= 0) {
				throw new Exception("未选择要导出的列");
			}
			
			// Kept index-aligned with titleNameArr, so header i sits above the values read with
			// key i.
			String[] annoNameArr = new String[titleNameArr.length];
			
			File file = new File(tmpFileName);
			// One ExcelFormat is shared by every page of the recursive export and written out only
			// by ef.export() after the last page.
			ef = new ExcelFormat(file);				
							
			// initial progress event
			sleep(100L);
			// The first progress event has status "1" and progress 1, with every count at -1
			// because nothing has been read yet.
			String exportStatus = "1";
			Long totalCount = -1L;
			int currentCount = -1;
			int failureCount = -1;
			int progress = 1;
			applicationEventPublisher.publishEvent(new ExportLogProcessEvent(exportId, exportStatus, progress, totalCount, currentCount, failureCount));
			
			if(EXPORT_TYPE_UN_GRANTED_ROLE_DETAILS.equals(exportType)) {
				for(int i=0; i<titleNameArr.length; i++){
					// Each requested column must resolve to a non-blank header on the export
					// model. The first unknown name aborts the whole export before any query runs,
					// and the error text names that column. The other three branches repeat this
					// check against their own model.
					String annoNameStr = ExportExcel.getAnnoName(GrantStatsUnGrantedRoleDetailsExport.class, titleNameArr[i]);
					if(StringUtils.isBlank(annoNameStr)){
						throw new Exception(titleNameArr[i] + "字段不存在");
					}
					annoNameArr[i] = annoNameStr;
				}
				
				// Paging starts at index 0 with the configured page size and recurses until the
				// last page.
				exportUnGrantedRoleDetails(0, grantStatsDetailsExportPageSize, exportParams, ef, title, annoNameArr, titleNameArr, exportId);
			} else if(EXPORT_TYPE_UN_GRANTED_ACCOUNT_DETAILS.equals(exportType)) {
				for(int i=0; i<titleNameArr.length; i++){
					String annoNameStr = ExportExcel.getAnnoName(GrantStatsUnGrantedAccountDetailsExport.class, titleNameArr[i]);
					if(StringUtils.isBlank(annoNameStr)){
						throw new Exception(titleNameArr[i] + "字段不存在");
					}
					annoNameArr[i] = annoNameStr;
				}
				
				exportUnGrantedAccountDetails(0, grantStatsDetailsExportPageSize, exportParams, ef, title, annoNameArr, titleNameArr, exportId);
			} else if(EXPORT_TYPE_GRANTED_ACCOUNT_ROLE_EXPIRY_DETAILS.equals(exportType)) {
				for(int i=0; i<titleNameArr.length; i++){
					String annoNameStr = ExportExcel.getAnnoName(GrantStatsGrantedAccountRoleExpiryDetailsExport.class, titleNameArr[i]);
					if(StringUtils.isBlank(annoNameStr)){
						throw new Exception(titleNameArr[i] + "字段不存在");
					}
					annoNameArr[i] = annoNameStr;
				}
				
				exportGrantedAccountRoleExpiryDetails(0, grantStatsDetailsExportPageSize, exportParams, ef, title, annoNameArr, titleNameArr, exportId);
			} else if(EXPORT_TYPE_GRANT_OPERATE_DETAILS.equals(exportType)) {
				for(int i=0; i<titleNameArr.length; i++){
					String annoNameStr = ExportExcel.getAnnoName(GrantStatsGrantOperateDetailsExport.class, titleNameArr[i]);
					if(StringUtils.isBlank(annoNameStr)){
						throw new Exception(titleNameArr[i] + "字段不存在");
					}
					annoNameArr[i] = annoNameStr;
				}
				
				exportGrantOperateDetails(0, grantStatsDetailsExportPageSize, exportParams, ef, title, annoNameArr, titleNameArr, exportId);
			}
			
			// Runs only after every page has been added to ef.
			ef.export();
			
			sleep(100L);
			String exportStatusSuccess = "2";
			String resultFile = tmpFileName;
			// Status "2" marks success, and resultFile carries the path of the written workbook.
			applicationEventPublisher.publishEvent(new ExportLogCompleteEvent(exportId, exportStatusSuccess, resultFile));
		} catch (Exception e) {
			e.printStackTrace();
			//error file
			String errorMessage = e.getMessage();
			File file = new File(tmpFileName);
			// A fresh ExcelFormat is built with the title for the same path. It does not reuse the
			// partly filled one from the try block.
			ef = new ExcelFormat(file, title);

			ef.addTitle(new String[]{"错误信息"}, Colour.RED);
			
			Object[] content = {errorMessage};

			// The exception message is the only cell. It may be null, for example when the failure
			// is a NullPointerException.
			ef.addContent(content);
			
			ef.export();
			
			sleep(100L);
			String exportStatusFailure = "3";
			String resultFile = tmpFileName;
			// Status "3" marks failure, yet resultFile still points to the error workbook.
			applicationEventPublisher.publishEvent(new ExportLogCompleteEvent(exportId, exportStatusFailure, resultFile));
		}
	}
	
	//fetch list and export
	private void exportUnGrantedRoleDetails(int pageIndex, int pageSize, Map<String, Object> querys, ExcelFormat ef, String title, String[] annoNameArr, String[] titleNameArr, String exportId) {
		List<Map> list = grantStatsService.unGrantedRoleDetails(false, pageIndex, pageSize, querys, null);
		
		if(list != null && list.size()>0) {
			ef.addSheet(title);
			ef.addTitle(annoNameArr, Colour.GREEN);
			
			// One array is refilled for every row and passed to addContent each time.
			Object[] content = new Object[titleNameArr.length];
			
			for(Map<String, Object> map : list) {
				for(int i=0;i<titleNameArr.length;i++) {
					content[i] = MapBeanUtils.getString(map, titleNameArr[i]);
				}
				
				ef.addContent(content);
			}
			
			sleep(100L);
			String exportStatus = "1";
			// The total comes from grantStatsService.role() without the query filters and is read
			// again for every page. Example: pageIndex 1, pageSize 5000, 5000 rows and a total of
			// 12000 give currentCount 10000 and progress 83, since the cast truncates 83.33.
			long totalCount = Long.valueOf(grantStatsService.role().get("unGrantedRoleCount").toString());
			int currentCount = pageIndex * pageSize + list.size();
			int failureCount = 0;
			int progress = (int)(((double)currentCount / (double)totalCount) * 100d);
			applicationEventPublisher.publishEvent(new ExportLogProcessEvent(exportId, exportStatus, progress, totalCount, currentCount, failureCount));			
		}
		
		// An exactly full page triggers one more query. Example: with exactly 10000 rows, page 2
		// comes back empty, adds nothing and ends the recursion.
		if(list.size() == pageSize) {
			pageIndex++;
			
			exportUnGrantedRoleDetails(pageIndex, pageSize, querys, ef, title, annoNameArr, titleNameArr, exportId);
		}
	}

	private void exportUnGrantedAccountDetails(int pageIndex, int pageSize, Map<String, Object> querys, ExcelFormat ef, String title, String[] annoNameArr, String[] titleNameArr, String exportId) {
		// Same paging and row writing as the role export, with rows from unGrantedAccountDetails.
		List<Map> list = grantStatsService.unGrantedAccountDetails(false, pageIndex, pageSize, querys, null);
		
		if(list != null && list.size()>0) {
			ef.addSheet(title);
			ef.addTitle(annoNameArr, Colour.GREEN);
			
			Object[] content = new Object[titleNameArr.length];
			
			for(Map<String, Object> map : list) {
				for(int i=0;i<titleNameArr.length;i++) {
					content[i] = MapBeanUtils.getString(map, titleNameArr[i]);
				}
				
				ef.addContent(content);
			}
			
			sleep(100L);
			String exportStatus = "1";
			// The total is read from account() under unGrantedAccountCount, again without the
			// query filters.
			long totalCount = Long.valueOf(grantStatsService.account().get("unGrantedAccountCount").toString());
			int currentCount = pageIndex * pageSize + list.size();
			int failureCount = 0;
			int progress = (int)(((double)currentCount / (double)totalCount) * 100d);
			applicationEventPublisher.publishEvent(new ExportLogProcessEvent(exportId, exportStatus, progress, totalCount, currentCount, failureCount));			
		}
		
		if(list.size() == pageSize) {
			pageIndex++;
			
			exportUnGrantedAccountDetails(pageIndex, pageSize, querys, ef, title, annoNameArr, titleNameArr, exportId);
		}
	}
	
	/**
	 * Paging is driven by the returned Page rather than by list size. The recursion continues
	 * while page.hasNext() holds, and the total comes from the page itself.
	 */
	private void exportGrantedAccountRoleExpiryDetails(int pageIndex, int pageSize, Map<String, Object> querys, ExcelFormat ef, String title, String[] annoNameArr, String[] titleNameArr, String exportId) {
		Page<Map> page = grantStatsService.grantedAccountRoleExpiryDetails(false, pageIndex, pageSize, querys, null);
		
		if(page.hasContent()) {
			ef.addSheet(title);
			ef.addTitle(annoNameArr, Colour.GREEN);
			
			List<Map> list = page.getContent();
			
			Object[] content = new Object[titleNameArr.length];
			
			for(Map<String, Object> map : list) {
				for(int i=0;i<titleNameArr.length;i++) {
					content[i] = MapBeanUtils.getString(map, titleNameArr[i]);
				}
				
				ef.addContent(content);
			}
			
			sleep(100L);
			String exportStatus = "1";
			long totalCount = page.getTotalElements();
			// Example: pageIndex 2, pageSize 5000 and 300 elements on that page give currentCount
			// 10300.
			int currentCount = pageIndex * pageSize + page.getNumberOfElements();
			int failureCount = 0;
			int progress = (int)(((double)currentCount / (double)totalCount) * 100d);
			applicationEventPublisher.publishEvent(new ExportLogProcessEvent(exportId, exportStatus, progress, totalCount, currentCount, failureCount));			
		}
		
		if(page.hasNext()) {
			pageIndex++;
			
			exportGrantedAccountRoleExpiryDetails(pageIndex, pageSize, querys, ef, title, annoNameArr, titleNameArr, exportId);
		}
	}
	
	/**
	 * Same Page-driven export as the expiry details, with rows from grantOperateDetails.
	 */
	private void exportGrantOperateDetails(int pageIndex, int pageSize, Map<String, Object> querys, ExcelFormat ef, String title, String[] annoNameArr, String[] titleNameArr, String exportId) {
		Page<Map> page = grantStatsService.grantOperateDetails(false, pageIndex, pageSize, querys, null);
		
		if(page.hasContent()) {
			ef.addSheet(title);
			ef.addTitle(annoNameArr, Colour.GREEN);
			
			List<Map> list = page.getContent();
			
			Object[] content = new Object[titleNameArr.length];
			
			for(Map<String, Object> map : list) {
				for(int i=0;i<titleNameArr.length;i++) {
					content[i] = MapBeanUtils.getString(map, titleNameArr[i]);
				}
				
				ef.addContent(content);
			}
			
			sleep(100L);
			String exportStatus = "1";
			long totalCount = page.getTotalElements();
			int currentCount = pageIndex * pageSize + page.getNumberOfElements();
			int failureCount = 0;
			int progress = (int)(((double)currentCount / (double)totalCount) * 100d);
			// Progress is the share of getTotalElements already written, truncated to a whole
			// percent.
			applicationEventPublisher.publishEvent(new ExportLogProcessEvent(exportId, exportStatus, progress, totalCount, currentCount, failureCount));			
		}
		
		if(page.hasNext()) {
			pageIndex++;
			
			exportGrantOperateDetails(pageIndex, pageSize, querys, ef, title, annoNameArr, titleNameArr, exportId);
		}
	}
	
	/**
	 * Turns backslashes into slashes and keeps only the last path segment, so "a\\b/Report"
	 * becomes "Report" and the file lands directly in tmpDir. A null name returns null.
	 */
	private static String fileNamePart(String name) {
		if (name == null) {
			return null;
		}
		return new File(name.replace('\\', '/')).getName();
	}
	
	/**
	 * Pauses before each published event. An interrupt is only printed, and the export carries on.
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}
}
