/*
 * Body listing the ApiKey entries whose cached settings should be cleared; the list is taken as
 * given, with no check of its own.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.ApiKey;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 清除接口缓存设置的接口
 */
@Getter
@Setter
public class FrontDevServiceApiCacheDeleteRequest implements IApiRequest {

	private static final long serialVersionUID = 3411088118920795811L;

	private List<ApiKey> apiKeys;
}
