/*
 * Turns a loaded ExportLog into an API response object. of creates an empty instance, and build
 * then copies the entity's values into it through DomainUtils.copy, so of must come before build.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.exportlog.entity.ExportLog;

public class ExportLogLoadResponseData extends ExportLog implements IApiResponseData {

	private static final long serialVersionUID = 8871689839293360490L;
	
	// 查询参数
	private String id;
	
	private ExportLogLoadResponseData() {
		super();
	}
	
	// static factory constructor
	public static ExportLogLoadResponseData of(String id) {
		ExportLogLoadResponseData responseData = new ExportLogLoadResponseData();
		return responseData;
	}

	/**
	 * The cast relies on DomainUtils.copy returning its target, which is this instance. The id
	 * that getId returns is kept in this class's own field, not in the inherited one.
	 */
	public ExportLogLoadResponseData build(ExportLog domain) {
		return (ExportLogLoadResponseData)DomainUtils.copy(domain, this);
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public void setId(String id) {
		this.id = id;
	}
	
}
