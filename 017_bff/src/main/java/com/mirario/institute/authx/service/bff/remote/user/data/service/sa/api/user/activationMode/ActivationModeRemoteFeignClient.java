package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.activationMode;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.user.ActivationModeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.activationMode.fallback.ActivationModeRemoteFallbackFactory;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/*
 * 用于在bff中调用user-data-service的激活模式接口
 */
@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class,
				name = "activation-mode-remote-feign-common",
				url = "${user-data-service.server.url}/api/v1/base/activation_mode/",
				fallbackFactory = ActivationModeRemoteFallbackFactory.class)
public interface ActivationModeRemoteFeignClient {

    /**
     * 查询激活模型列表项
     */
	@RequestMapping(value = "list", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
	JSONArray query(@RequestParam Map<String, Object> querys);

	/**
     * 根据ID修改激活模型的状态
     */
	@RequestMapping(value = "enable/{id}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject updateEnable(@PathVariable("id") String id, @RequestBody boolean enable);

	/**
     * 根据id查询激活模型
     */
	@RequestMapping(value = "{id}", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject get(@PathVariable("id") String id);

	/**
     * 修改激活模型
     */
	@RequestMapping(value = "/{id}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject updateActivationMode(@PathVariable("id") String id, @RequestBody ActivationModeModel activationModeModel);

	/**
     * 删除激活模型
     */
	@RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject deleteByKey(@PathVariable("id") String id);

	/**
     * 激活模型排序
     */
	@RequestMapping(value = "/sort/{id}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject sort(@RequestBody String prevSort,@PathVariable("id") String id);

	/**
     * 激活模型置顶
     */
	@RequestMapping(value = "/sortTop", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject sortTopping(@RequestBody String id);
}
