/*
 * Declares a Feign client for the uniqueness endpoints of the user data service under
 * /api/v1/base/unique, using the shared transport configuration and naming
 * UniqueFiledRemoteFallbackFactory for failed calls. One method lists entries by packageName; the
 * other asks the service whether a value is a duplicate within a table column and returns the
 * service's plain text answer.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.uniqueFiled;

import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.uniqueFiled.fallback.UniqueFiledRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
		name = "unique-filed-remote-feign-common",
		configuration = {UserDataSaApiFeignClientConfiguration.class},
		url = "${user-data-service.server.url}/api/v1/base/unique",
    fallbackFactory = UniqueFiledRemoteFallbackFactory.class
)
public interface UniqueFiledRemoteFeignClient {

  // 按packageName查询列表
  @RequestMapping(
    value = "/select/list",
    method=RequestMethod.GET,
    produces= MediaType.APPLICATION_JSON_VALUE,
    consumes=MediaType.APPLICATION_JSON_VALUE
  )
  List<Map> getListByPackageName(@RequestParam("packageName") String packageName);


  // 是否重复
  @RequestMapping(
    value = "/queryUnique",
    method=RequestMethod.GET,
    produces= MediaType.APPLICATION_JSON_VALUE,
    consumes=MediaType.APPLICATION_JSON_VALUE
  )
  String queryUnique(
      @RequestParam("tableName") String tableName,
      @RequestParam("tabelField") String tabelField,
      @RequestParam("value") String value,
      @RequestParam("id") String id
  );
}
