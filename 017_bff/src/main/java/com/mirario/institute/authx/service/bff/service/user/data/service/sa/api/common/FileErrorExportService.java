/*
 * Downloads the error Excel file for a given file name from a remote Feign client. It logs the
 * response, then copies the body bytes, headers and status code into a
 * FileErrorExportExcelResponse, so the caller can pass the download on unchanged.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.common;

import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.fileErrorExport.FileErrorExportRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.FileErrorExportExcelResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.FileErrorExportExcelResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;

@Service
public class FileErrorExportService {
    private static final Logger log = LoggerFactory.getLogger(FileErrorExportService.class);
    @Autowired
    private FileErrorExportRemoteFeignClient fileErrorExportRemoteFeignClient;

    public FileErrorExportExcelResponse exportErrorExcel(String fileName) {

        ResponseEntity<byte[]> responseEntity = fileErrorExportRemoteFeignClient.exportErrorExcel(fileName);
        log.debug(responseEntity.toString());
        // HttpHeaders implements MultiValueMap<String, String>, so the raw cast only drops the
        // generic types. ResponseEntity.getBody may return null when the remote sends no content,
        // and that null is passed on as the byte body.
        FileErrorExportExcelResponseData fileErrorExportExcelResponseData = new FileErrorExportExcelResponseData(responseEntity.getBody(), (MultiValueMap) responseEntity.getHeaders(),responseEntity.getStatusCode());

        FileErrorExportExcelResponse fileErrorExportExcelResponse = new FileErrorExportExcelResponse(fileErrorExportExcelResponseData);
        return fileErrorExportExcelResponse;
    }

}
