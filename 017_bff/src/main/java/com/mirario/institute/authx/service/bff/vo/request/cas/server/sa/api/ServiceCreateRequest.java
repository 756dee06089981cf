/*
 * Create request for connecting an application system; it adds no fields of its own and takes
 * every property from the Service entity it extends.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Service;

/**
 * 应用系统接入 --- 创建应用
 */
public class ServiceCreateRequest extends Service implements IApiCreateRequest {

	private static final long serialVersionUID = 8380208871984763567L;

}
