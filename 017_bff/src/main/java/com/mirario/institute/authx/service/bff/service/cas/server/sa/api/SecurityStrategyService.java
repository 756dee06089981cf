/*
 * Passes security-strategy query and update requests to the remote service and maps each JSON
 * reply straight onto a response type.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.securityStrategy.SecurityStrategyRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.SecurityStrategyQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.SecurityStrategyUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.SecurityStrategyQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.SecurityStrategyUpdateResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SecurityStrategyService {
	
	  private static final Logger log = LoggerFactory.getLogger(SecurityStrategyService.class);

	  @Autowired
	  private SecurityStrategyRemoteFeignClient securityStrategyRemoteFeignClient;
	  
	  /**
	   * No status field is checked; the whole reply, success or not, is mapped onto
	   * SecurityStrategyQueryResponse and left for the caller to judge.
	   */
	  public SecurityStrategyQueryResponse query(SecurityStrategyQueryRequest securityStrategyQueryRequest) {
	    JSONObject jsonObject = securityStrategyRemoteFeignClient.query(securityStrategyQueryRequest);
	    log.debug(jsonObject.toJSONString());
	    return jsonObject.toJavaObject(SecurityStrategyQueryResponse.class);
	  }
	  
	  /**
	   * Same pass-through as query: the request goes out unchanged and the full reply becomes
	   * SecurityStrategyUpdateResponse, with nothing read or validated here.
	   */
	  public SecurityStrategyUpdateResponse update(SecurityStrategyUpdateRequest securityStrategyUpdateRequest) {
	    JSONObject jsonObject = securityStrategyRemoteFeignClient.update(securityStrategyUpdateRequest);
	    log.debug(jsonObject.toJSONString());
	    return jsonObject.toJavaObject(SecurityStrategyUpdateResponse.class);
	  }
}
