/*
 * CAS service registration body for an application. It extends CasService, and buildEntity copies
 * its properties by name into a fresh CasService instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;
import org.springframework.beans.BeanUtils;

/**
 * 应用的 CAS 服务注册信息
 */
public class FrontDevApplicationCasServiceRequest extends CasService implements IApiRequest {

	private static final long serialVersionUID = 1412100333978463644L;

	public CasService buildEntity() {
		CasService entity = new CasService();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}
}
