/*
 * Declares the Feign client for the business service's biz page. Its base URL is read from a
 * property and its client setup is taken from BizFeignClientConfiguration. Spring builds the
 * implementation when Feign clients are enabled.
 */
package com.mirario.institute.backend.admin.bff.api.v1.service.biz;

import com.mirario.institute.backend.admin.bff.api.v1.remote.biz.configuration.BizFeignClientConfiguration;
import com.mirario.institute.backend.admin.bff.api.v1.vo.biz.response.data.BizQueryResponseData;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 业务服务（sw-backend-biz-api）的Biz接口
 */
@FeignClient(name = "sw-backend-biz-api", url = "${sw-backend-biz-api.server.url}", configuration = BizFeignClientConfiguration.class)
public interface BizService {

	/**
	 * GET on the biz path with loadAll, pageIndex and pageSize as required query parameters. The
	 * JSON answer is decoded into the standard response envelope around a page of biz data.
	 */
	@GetMapping(path = "/v1/admin/biz", produces = MediaType.APPLICATION_JSON_VALUE)
	DefaultApiResponse<BizQueryResponseData> query(@RequestParam("loadAll") boolean loadAll,
			@RequestParam("pageIndex") int pageIndex, @RequestParam("pageSize") int pageSize);

}
