/*
 * Forwards CAS configuration queries, single updates, batch updates and loads by id to a remote
 * config client, logging each raw JSON reply at debug level. Query, update and batch update map
 * the whole reply into response objects that keep the remote envelope. get instead pulls out only
 * the "data" member and maps it to a Config.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.SuccessResponseModel;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Config;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.config.ConfigRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateBatchRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ConfigQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ConfigUpdateResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CasConfigService {

	private static final Logger log = LoggerFactory.getLogger(CasConfigService.class);
	
	@Autowired
	private ConfigRemoteFeignClient configRemote;
	
	public ConfigQueryResponse query(ConfigQueryRequest configQueryRequest) {
		JSONObject jsonObject = configRemote.query(configQueryRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(ConfigQueryResponse.class);
	}
	
	public ConfigUpdateResponse update(ConfigUpdateRequest configUpdateRequest) {
		JSONObject jsonObject = configRemote.update(configUpdateRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(ConfigUpdateResponse.class);
	}
	
	/**
	 * The batch result is mapped to the generic SuccessResponseModel rather than a config-specific
	 * response type.
	 */
	public SuccessResponseModel updateBatch(ConfigUpdateBatchRequest request) {
		JSONObject jsonObject = configRemote.updateBatch(request);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(SuccessResponseModel.class);
	}
	
	/**
	 * Reads "data" without checking "code". If the reply has no "data" member, getJSONObject
	 * returns null and the toJavaObject call throws NullPointerException.
	 */
	public Config get(String id) {
    	JSONObject jsonObject = configRemote.get(id);
        log.debug(jsonObject.toJSONString());
        return jsonObject.getJSONObject("data").toJavaObject(Config.class);
    }
}
