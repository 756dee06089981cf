package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.userScope;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.UserScopeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.userScope.fallback.UserScopeRemoteFallbackFactory;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/*
 * 用于在bff中调用user-data-service的用户范围接口
 */
@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class,
				name = "user-scope-remote-feign-common",
				url = "${user-data-service.server.url}/api/v1/base/userScope",
				fallbackFactory = UserScopeRemoteFallbackFactory.class)
public interface UserScopeRemoteFeignClient {

	/**
	 * 分页查询用户范围信息
	 */
	@RequestMapping(value = "/pageList", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject getUserScopePage(@RequestParam("querys") Map<String, Object> querys, @RequestParam(name="pageIndex")Integer pageIndex, @RequestParam(name="pageSize")Integer pageSize);

	/**
	 * 通过用户范围ID查询用户范围信息
	 */
	@RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject findByKey(@PathVariable("id") String id);


	/**
	 * 新建用户范围数据
	 */
	@RequestMapping(method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject create(UserScopeModel userScopeModel);

	/**
	 * 修改用户范围信息
	 */
	@RequestMapping(value = "/{id}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject updateEntity(@PathVariable("id") String id, @RequestBody UserScopeModel userScopeModel);

	/**
	 * 删除用户范围信息
	 */
	@RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject deleteByKey(@PathVariable("id") String id);

	/**
	 * 批量删除用户范围信息
	 */
	@RequestMapping(value = "/deleteByKeys", method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject deleteByKeys(@RequestBody String[] ids);

    /**
     * 批量更新用户范围的用户数量
     */
	@RequestMapping(value = "/batchUpdateUserCount", method = { RequestMethod.PUT }, produces = {
			"application/json" }, consumes = { "application/json" })
	JSONObject batchUpdateUserCount(@RequestParam(required = false) Map<String, Object> querys,
			@RequestParam(name = "pageIndex", defaultValue = "0") Integer pageIndex,
			@RequestParam(name = "pageSize", defaultValue = "20") Integer pageSize);

	 /**
     * 根据条件查询满足用户范围的帐号列表
     */
	@RequestMapping(value = "/{id}/accounts", method = { RequestMethod.GET }, produces = {
			"application/json" }, consumes = { "application/json" })
	JSONObject getAccounts(@PathVariable(name = "id") String id,
			@RequestParam(required = false) Map<String, Object> querys,
			@RequestParam(name = "pageIndex", defaultValue = "0") Integer pageIndex,
			@RequestParam(name = "pageSize", defaultValue = "20") Integer pageSize);


}
