/*
 * REST endpoints that store and fetch files through FileMinIOService. GET takes an id, loads the
 * file and returns it with its content as base64 text. POST turns a FileCreateRequest into a File,
 * uploads it and returns the File with its generated id. An empty id or a file that cannot be
 * found becomes a BaseException carrying a message key.
 */
package com.mirario.institute.tpas.file.minio.apis;

import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.exception.BaseException;
import com.mirario.institute.tpas.file.minio.apis.request.FileCreateRequest;
import com.mirario.institute.tpas.file.minio.apis.response.FileCreateResponseData;
import com.mirario.institute.tpas.file.minio.apis.response.FileLoadResponseData;
import com.mirario.institute.tpas.file.minio.domain.model.File;
import com.mirario.institute.tpas.file.minio.domain.service.FileMinIOService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/file/minio")
public class FileMinIOApi {

    private static final Logger log = LoggerFactory.getLogger(FileMinIOApi.class);

    @Autowired
    private FileMinIOService fileMinIOService;

    @GetMapping(value = {"/{id}"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiDataResponse<FileLoadResponseData> get(@PathVariable("id") String id) {
        // Rejects an absent or empty id before the service splits it on "__".
        if (id == null || id.length() == 0) {
            throw BaseException.newInstance("exception.get.id.must.not.empty");
        }

        File file = fileMinIOService.get(id);

        // The service returns null when the bucket is missing and also when a storage call fails,
        // so both cases reach the client as this same not-exist error.
        if (file == null) {
            throw BaseException.newInstance("exception.get.domain.not.exist");
        }

        FileLoadResponseData resp = FileLoadResponseData.build(file);

        return new DefaultApiDataResponse<FileLoadResponseData>(resp);
    }

    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    public DefaultApiDataResponse<FileCreateResponseData> create(@RequestBody FileCreateRequest fileCreateRequest) {
        // getModel decodes the base64 text into the byte content that the service writes.
        File model = fileCreateRequest.getModel();

        File ret = fileMinIOService.upload(model);

        FileCreateResponseData resp = FileCreateResponseData.build(ret);

        return new DefaultApiDataResponse<FileCreateResponseData>(resp);
    }

}
