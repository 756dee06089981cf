package com.mirario.institute.personal.security.center.sa.api.file.vo.response;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.personal.security.center.sa.api.file.entity.File;

/**
 * Create response: the fields of the stored file, its new id among them.
 */
public class FileCreateResponseData extends File implements IApiCreateResponseData {

	private static final long serialVersionUID = 8076374484298627690L;

	private FileCreateResponseData() {
		// 为方便统一使用，强制使用build方法
	}

	public static FileCreateResponseData build(File entity) {
		return DomainUtils.copy(entity, new FileCreateResponseData());
	}
}
