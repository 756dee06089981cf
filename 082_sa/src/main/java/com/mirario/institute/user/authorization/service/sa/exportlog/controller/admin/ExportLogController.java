/*
 * Admin REST endpoints under /v1/admin/exportLogs for export records, enabled through the license
 * function switch E-02-03. Listing, single loads and export requests go through the one injected
 * ExportLogService, and each result is wrapped in a DefaultApiResponse. A POST hands the export
 * type, name and parameters to the service and echoes them back with the ExportLog the service
 * returns. Download looks up a record, reads its resultFile from the local file system and streams
 * it back as an attachment named after the export. It does this only once the record's status is 2
 * or 3.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.controller.admin;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.user.authorization.service.sa.exportlog.entity.ExportLog;
import com.mirario.institute.user.authorization.service.sa.exportlog.service.ExportLogService;
import com.mirario.institute.user.authorization.service.sa.exportlog.vo.request.ExportRequest;
import com.mirario.institute.user.authorization.service.sa.exportlog.vo.response.data.ExportLogLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.exportlog.vo.response.data.ExportLogQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.exportlog.vo.response.data.ExportResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = "E-02-03")
@Api(value = "导出操作", tags = { "导出的操作接口" })
@RestController
@RequestMapping("/v1/admin/exportLogs")
public class ExportLogController {
	
	@Autowired
	private ExportLogService exportLogService;

	@ApiOperation(value = "查询导出记录列表", notes = "查询导出记录列表", nickname = "user-authz-exportLogs-list")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[exportType]", value = "查询条件 - 导出类型 (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[exportStatus]", value = "查询条件 - 导出状态 (精确，0 创建，1 处理中，2 处理成功，3 处理失败)", required = false, dataType = "string", paramType = "query"),
	})
	@GetMapping(produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ExportLogQueryResponseData> list(
		PageApiRequest request
	) {
		// All paging, filter (mapBean) and ordering values are passed through unchanged; the
		// service decides whether loadAll overrides pageIndex and pageSize.
		Page<ExportLog> page = exportLogService.selectPageList(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
		// The response data is built from both the request and the page, so the reply can echo the
		// paging parameters next to the rows.
		ExportLogQueryResponseData data = ExportLogQueryResponseData.of(request).build(page);
		return new DefaultApiResponse<ExportLogQueryResponseData>(data);
	}

	@ApiOperation(value = "根据ID获取导出记录", notes = "根据ID获取导出记录", nickname = "user-authz-exportLogs-get")
	@GetMapping(path = "/{id}", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ExportLogLoadResponseData> get(
			@PathVariable("id") String id
	) {
		// An empty id is rejected before any lookup, and a missing record below is reported with a
		// separate message key, so clients can tell the two cases apart.
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}
		ExportLog exportLog = exportLogService.selectById(id);
		if (exportLog == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}
		ExportLogLoadResponseData data = ExportLogLoadResponseData.of(id).build(exportLog);
		return new DefaultApiResponse<ExportLogLoadResponseData>(data);
	}

	@ApiOperation(value = "导出申请", notes = "导出申请", nickname = "user-authz-exportLogs-export")
	@PostMapping(consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public DefaultApiResponse<ExportResponseData> export(
			@RequestBody ExportRequest request
	) {
		String exportType = request.getExportType();
		String exportName = request.getExportName();
		Map<String, Object> exportParams = request.getExportParams();
		// The service creates and returns the ExportLog. The 201 status on this method reflects
		// that a record is created, whether or not the file itself is ready yet.
		ExportLog ret = exportLogService.export(exportType, exportName, exportParams);
		ExportResponseData data = ExportResponseData.of(exportType, exportName, exportParams, ret);
		return new DefaultApiResponse<ExportResponseData>(data);
	}

	@ApiOperation(value = "下载导出文件", notes = "下载导出文件", nickname = "user-authz-exportLogs-download")
	@GetMapping(path = "/{id}/download", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	public void download(
			@PathVariable("id") String id,
			HttpServletRequest request, HttpServletResponse response
	) {
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.download.id.must.not.empty");
		}

		ExportLog exportLog = exportLogService.selectById(id);

		if (exportLog == null) {
			throw new RuntimeException("exception.download.domain.not.exist");
		}
		// In the status codes documented on list, 2 means succeeded and 3 means failed. Records
		// still at 0 (created) or 1 (processing) cannot be downloaded.
		if ( !("2".equals(exportLog.getExportStatus()) || "3".equals(exportLog.getExportStatus())) ) {
			throw new RuntimeException("exception.download.not.complete");
		}

		InputStream inStream = null;
		OutputStream outStream = null;

		try {
			String resultFile = exportLog.getResultFile();

			inStream = new FileInputStream(resultFile);
			// The download name keeps the stored file's extension but uses the export name. For
			// example, exportName "users" with resultFile "/tmp/a1.xlsx" gives "users.xlsx".
			int beginIndex = resultFile.lastIndexOf(".");
			String fileName = exportLog.getExportName() + resultFile.substring(beginIndex);

			// The reset must come before the headers are set, because reset clears any headers and
			// buffered output already on the response.
			response.reset();
			String userAgent = request.getHeader("user-agent").toLowerCase();

			// The lower-cased User-Agent picks the header style. "msie" matches older Internet
			// Explorer, and "like gecko" matches the Trident and Edge strings that omit it.
			if (userAgent.contains("msie") || userAgent.contains("like gecko")) {
				// win10 ie edge 浏览器 和其他系统的ie
				fileName = URLEncoder.encode(fileName, "UTF-8");
				// The filename is sent both as a plain quoted value and as an RFC 5987 filename*
				// value with utf-8 encoding, so browsers that read either form get the
				// percent-encoded name.
				String headerValue = "attachment;";
				headerValue += " filename=\"" + fileName +"\";";
				headerValue += " filename*=utf-8''" + fileName;
				response.setHeader("Content-Disposition", headerValue);
			} else {
				// The UTF-8 bytes are reinterpreted as ISO-8859-1 characters. When the container
				// writes the header in ISO-8859-1, the raw UTF-8 bytes reach the browser
				// unchanged.
				fileName = new String(fileName.getBytes("UTF-8"), "iso-8859-1"); // 其他浏览器
				response.setHeader("Content-Disposition", "attachment; filename="+ fileName);
			}

			response.setCharacterEncoding("utf-8");
			response.setContentType("application/octet-stream; charset=utf-8");
			outStream = response.getOutputStream();
			// StreamUtils.copy does not close either stream, so closing is left to the finally
			// block.
			StreamUtils.copy(inStream, outStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be closed.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
