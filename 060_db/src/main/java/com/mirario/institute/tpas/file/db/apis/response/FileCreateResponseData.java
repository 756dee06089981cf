package com.mirario.institute.tpas.file.db.apis.response;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;
import com.mirario.institute.tpas.file.db.domain.entity.File;

import org.springframework.beans.BeanUtils;

/**
 * Create response: the fields of the stored file, its new id among them.
 */
public class FileCreateResponseData extends File implements IApiResponseData {

	private static final long serialVersionUID = 8076374484298627690L;

	private FileCreateResponseData() {
		super();
	}

	public static FileCreateResponseData build(File entity) {
		FileCreateResponseData data = new FileCreateResponseData();
		BeanUtils.copyProperties(entity, data);
		return data;
	}

}
