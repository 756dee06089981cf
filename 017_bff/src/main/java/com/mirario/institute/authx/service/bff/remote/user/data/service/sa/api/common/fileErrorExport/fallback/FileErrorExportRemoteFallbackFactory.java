/*
 * Provides the fallback for the error export client: after printing the failure's stack trace, it
 * returns a 200 OK response with no body, so a failed download reaches the caller as a successful
 * empty response instead of an exception.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.fileErrorExport.fallback;

import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.fileErrorExport.FileErrorExportRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class FileErrorExportRemoteFallbackFactory implements FallbackFactory<FileErrorExportRemoteFeignClient> {
    @Override
    public FileErrorExportRemoteFeignClient create(Throwable cause) {
        return new FileErrorExportRemoteFeignClient(){
            /**
             * 通过packageName导出错误信息
             */
            @Override
            public ResponseEntity<byte[]> exportErrorExcel(String packageName) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                // This constructor sets only the status, so getBody() on the returned response
                // gives null.
                return new ResponseEntity<>(HttpStatus.OK);
            }
        };
    }
}
