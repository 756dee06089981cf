/*
 * Declares a Feign client that downloads an error file for a given packageName from the user data
 * service under /api/v1/base/file-export. The response comes back as a ResponseEntity of bytes, so
 * the caller receives the status and headers along with the body, and
 * FileErrorExportRemoteFallbackFactory is named for failed calls.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.fileErrorExport;

import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.fileErrorExport.fallback.FileErrorExportRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
		name = "file-error-export-remote-feign-common",
		configuration = {UserDataSaApiFeignClientConfiguration.class},
		url = "${user-data-service.server.url}/api/v1/base/file-export",
    fallbackFactory = FileErrorExportRemoteFallbackFactory.class
)
public interface FileErrorExportRemoteFeignClient {

	// 通过packageName导出错误信息
  @RequestMapping(
    value = "/exportErrorExcel",
    method = RequestMethod.GET,
    produces= MediaType.APPLICATION_JSON_VALUE,
    consumes=MediaType.APPLICATION_JSON_VALUE
  )
  ResponseEntity<byte[]> exportErrorExcel(@RequestParam("packageName") String packageName);
}
