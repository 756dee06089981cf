/*
 * Admin REST endpoints under /v1/admin/files for reading and creating stored files. get validates
 * the path id, fetches the File through FileRepository and maps it to a FileLoadResponseData with
 * Base64 content. create turns the JSON body into a File via FileCreateRequest.getEntity, inserts
 * it and answers with FileCreateResponseData and status 201. Errors are thrown as BaseException
 * instances built from message keys, and both responses are wrapped in DefaultApiResponse.
 */
package com.mirario.institute.personal.security.center.sa.api.file.webapi.admin;

import com.mirario.institute.common.exception.BaseException;
import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.sa.api.file.entity.File;
import com.mirario.institute.personal.security.center.sa.api.file.repository.FileRepository;
import com.mirario.institute.personal.security.center.sa.api.file.vo.request.FileCreateRequest;
import com.mirario.institute.personal.security.center.sa.api.file.vo.response.FileCreateResponseData;
import com.mirario.institute.personal.security.center.sa.api.file.vo.response.FileLoadResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/admin/files")
@Api(value = "admin-file", tags = "admin-file", description = "文件的操作接口")
public class AdminFileWebApi {

	private static final Logger log = LoggerFactory.getLogger(AdminFileWebApi.class);

	/**
	 * Injected by Spring; all data access in both endpoints goes through this repository.
	 */
	@Autowired
	private FileRepository fileRepository;

	// //crud 1-get
	@GetMapping(path = "/{id}", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "根据ID获取文件", notes = "根据ID获取文件", nickname = "personal-security-center-sa-api-admin-file-get")
	public DefaultApiResponse<FileLoadResponseData> get(@PathVariable("id") String id) {

		// Rejects a null or zero-length id before any database call is made.
		if (id == null || id.length() == 0) {
			throw new BaseException().newInstance("exception.get.id.must.not.empty");
		}

		File file = fileRepository.selectById(id);
		// A missing row becomes an error here instead of reaching build, which reads the entity's
		// content.
		if (file == null) {
			throw new BaseException().newInstance("exception.get.domain.not.exist");
		}

		FileLoadResponseData resp = FileLoadResponseData.build(file);

		return new DefaultApiResponse<>(resp);
	}

	// //crud 3-create
	@PostMapping(consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	@ApiOperation(value = "创建文件", notes = "创建文件", nickname = "personal-security-center-sa-api-admin-file-create")
	public DefaultApiResponse<FileCreateResponseData> create(@RequestBody FileCreateRequest fileCreateRequest) {

		// The request's Base64 content is decoded at this step, so the entity inserted below holds
		// raw bytes.
		File entity = fileCreateRequest.getEntity();

		File ret = fileRepository.insert(entity);

		FileCreateResponseData resp = FileCreateResponseData.build(ret);

		return new DefaultApiResponse<>(resp);
	}
}
