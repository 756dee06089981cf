/*
 * Exposes file records over HTTP under /api/v1/tpas/file/db. A GET by id loads a File through
 * FileRepository and returns it as FileLoadResponseData with Base64 content. A POST turns a
 * FileCreateRequest into a File entity, inserts it and returns what the insert gave back. Both
 * answers are wrapped in DefaultApiDataResponse, and bad input is raised as a BaseException
 * carrying a message key.
 */
package com.mirario.institute.tpas.file.db.apis;

import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.exception.BaseException;
import com.mirario.institute.tpas.file.db.apis.request.FileCreateRequest;
import com.mirario.institute.tpas.file.db.apis.response.FileCreateResponseData;
import com.mirario.institute.tpas.file.db.apis.response.FileLoadResponseData;
import com.mirario.institute.tpas.file.db.domain.entity.File;
import com.mirario.institute.tpas.file.db.domain.repository.FileRepository;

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
@RequestMapping(value = "/api/v1/tpas/file/db")
public class FileDBApi {

	private static final Logger log = LoggerFactory.getLogger(FileDBApi.class);
	
	@Autowired
	private FileRepository fileRepository;
	
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiDataResponse<FileLoadResponseData> get(@PathVariable("id") String id) {
		
    	// An absent or empty id is rejected before the repository is touched.
    	if (id == null || id.length() == 0) {
    		throw BaseException.newInstance("exception.get.id.must.not.empty");
    	}
    	
		File file = fileRepository.selectById(id);
		// A missing row comes back as null, so the failed lookup becomes an exception instead of a
		// 200 with an empty body.
		if (file == null) {
			throw BaseException.newInstance("exception.get.domain.not.exist");
		}
        
		// The stored bytes are re-encoded as Base64 text so they can travel in the JSON body.
		FileLoadResponseData resp = FileLoadResponseData.build(file);
		
		return new DefaultApiDataResponse<FileLoadResponseData>(resp);
	}
	
	@PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public DefaultApiDataResponse<FileCreateResponseData> create(@RequestBody FileCreateRequest fileCreateRequest) {

		// Copies the request's fields into a fresh File, decoding filecontentBase64 into
		// filecontent, so the repository gets a plain entity and not the request subclass.
		File entity = fileCreateRequest.getEntity();
		File ret = fileRepository.insert(entity);
		
		// The response is built from the returned entity, not the input, so any values assigned
		// during insert are what the client sees.
		FileCreateResponseData resp = FileCreateResponseData.build(ret);
		
		return new DefaultApiDataResponse<FileCreateResponseData>(resp);
	}
	
}
