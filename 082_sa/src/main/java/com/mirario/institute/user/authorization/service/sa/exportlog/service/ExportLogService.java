/*
 * Tracks export jobs as ExportLog rows. The parameter overload inserts a row with status 0 and
 * progress 0, then publishes ExportLogCreatedEvent carrying the new id. Later
 * ExportLogProcessEvent and ExportLogCompleteEvent are matched to that row by id and written over
 * it. The upload overload raises no event: it writes the image as a PDF under tmpDir and inserts a
 * row that is already finished. The methods share no state other than the repository.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.user.authorization.service.sa.exportlog.entity.ExportLog;
import com.mirario.institute.user.authorization.service.sa.exportlog.event.ExportLogCompleteEvent;
import com.mirario.institute.user.authorization.service.sa.exportlog.event.ExportLogCreatedEvent;
import com.mirario.institute.user.authorization.service.sa.exportlog.event.ExportLogProcessEvent;
import com.mirario.institute.user.authorization.service.sa.exportlog.repository.ExportLogRepository;
import com.mirario.institute.user.authorization.service.sa.utils.PdfUtils;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Export logs: records each export asked for, hands it to the listener of its type through
 * ExportLogCreatedEvent, and keeps its status (0 created, 1 in progress, 2 success, 3 failure),
 * progress and result file as that listener reports them.
 */
@Service
public class ExportLogService {

	private static final Logger log = LoggerFactory.getLogger(ExportLogService.class);

	/**
	 * Directory for the PDFs made from uploads; it falls back to /tmp when tmp.dir is not set.
	 */
	@Value("${tmp.dir:/tmp}")
	private String tmpDir;

	@Autowired
	private ExportLogRepository exportLogRepository;

	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

	public Page<ExportLog> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		return exportLogRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

	public ExportLog selectById(String id) {
		return exportLogRepository.selectById(id);
	}

	/**
	 * Records the export as created and raises ExportLogCreatedEvent for it.
	 */
	public ExportLog export(String exportType, String exportName, Map<String, Object> exportParams) {
		ExportLog exportLog = new ExportLog();
		exportLog.setExportType(exportType);
		exportLog.setExportName(exportName);
		// Stored as JSON text, while the event below still gets the original map.
		exportLog.setExportParams(JSONObject.toJSONString(exportParams));
		exportLog.setExportStatus("0");
		exportLog.setProgress(0);
		// The insert comes first so that the event can carry the generated id, which is how the
		// handlers below find the row again.
		ExportLog ret = exportLogRepository.insert(exportLog);
		// Unless an executor is configured for events, Spring calls listeners synchronously, so
		// their work finishes before this method returns.
		applicationEventPublisher.publishEvent(new ExportLogCreatedEvent(ret.getId(), exportType, exportName, exportParams));
		return ret;
	}

	/**
	 * Writes the uploaded image as a PDF page and records the export as done.
	 */
	public ExportLog export(MultipartFile file, String exportType, String exportName) throws Exception {
		// The name has the form <tmpDir>/<exportType>_<yyyyMMddHHmmssSSS>.pdf, with the timestamp
		// down to the millisecond.
		String tmpFileName = tmpDir + "/" + exportType + "_" + DateUtils.formatDate(new Date(), "yyyyMMddHHmmssSSS") + ".pdf";
		// The conversion runs before the insert, so if it throws, no row is recorded and the
		// exception reaches the caller.
		PdfUtils.imageToPdf(tmpFileName, file);
		ExportLog exportLog = new ExportLog();
		exportLog.setExportType(exportType);
		exportLog.setExportName(exportName);
		// Recorded straight away as status 2 at progress 100; exportParams is left unset and no
		// event is raised for this export.
		exportLog.setExportStatus("2");
		exportLog.setProgress(100);
		exportLog.setResultFile(tmpFileName);
		return exportLogRepository.insert(exportLog);
	}

	@EventListener
	public void handleExportLogProcessEvent(ExportLogProcessEvent event) {
		ExportLog exportLog = exportLogRepository.selectById(event.getExportId());
		// An event whose id has no row is logged and dropped instead of throwing.
		if (exportLog == null) {
			log.warn("ExportLogService process of unknown export {}", event.getExportId());
			return;
		}
		// Each of these five fields is overwritten with the event's value, so an event has to
		// carry all of them, not just the ones that changed.
		exportLog.setExportStatus(event.getExportStatus());
		exportLog.setProgress(event.getProgress());
		exportLog.setTotalCount(event.getTotalCount());
		exportLog.setCurrentCount(event.getCurrentCount());
		exportLog.setFailureCount(event.getFailureCount());
		exportLog.setEditTime(DateUtils.now());
		exportLogRepository.save(exportLog);
	}

	@EventListener
	public void handleExportLogCompleteEvent(ExportLogCompleteEvent event) {
		ExportLog exportLog = exportLogRepository.selectById(event.getExportId());
		if (exportLog == null) {
			log.warn("ExportLogService completion of unknown export {}", event.getExportId());
			return;
		}
		exportLog.setExportStatus(event.getExportStatus());
		exportLog.setResultFile(event.getResultFile());
		// Progress is forced to 100 whatever status the event gives, so a failed export (status 3)
		// also shows 100; the counts from the last progress event are kept.
		exportLog.setProgress(100);
		exportLog.setEditTime(DateUtils.now());
		exportLogRepository.save(exportLog);
	}

}
