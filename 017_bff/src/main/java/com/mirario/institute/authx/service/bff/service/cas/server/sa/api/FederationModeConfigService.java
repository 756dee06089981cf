/*
 * Reads every configuration entry from the remote config service and folds the five
 * federation-login switches into one FederationModeConfig. query fetches the entries in a single
 * oversized page; load walks them and sets the flag whose key matches exactly, ignoring every
 * other key.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.FederationModeConfig;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Config;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.config.ConfigRemoteFeignClient;
import com.mirario.institute.authx.service.bff.utils.GetterUtil;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigQueryRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FederationModeConfigService {
  
  private static final Logger log = LoggerFactory.getLogger(FederationModeConfigService.class);
  
  /**
   * Compared with equals against each config's configKey, so case and spelling must match the
   * stored keys exactly.
   */
  public final static String FEDERATION_MODE_ALIPAY_ENABLED = "casServer.federation.alipay.enabled";
  public final static String FEDERATION_MODE_QQ_ENABLED = "casServer.federation.qq.enabled";
  public final static String FEDERATION_MODE_OPEN_WEIXIN_ENABLED = "casServer.federation.openweixin.enabled";
  public final static String FEDERATION_MODE_WORK_WEIXIN_ENABLED = "casServer.federation.workweixin.enabled";
  public final static String FEDERATION_MODE_DINGTALK_ENABLED = "casServer.federation.dingtalk.enabled";

  @Autowired
  private ConfigRemoteFeignClient configRemote;
  
  /**
   * Flags with no matching entry keep whatever FederationModeConfig's constructor sets, and if the
   * same key appears twice the later entry wins. A failed query returns the default object rather
   * than null.
   */
  public FederationModeConfig load() {
    FederationModeConfig federationModeConfig = new FederationModeConfig();
    List<Config> configs = query();
    if(configs == null) {
      return federationModeConfig;
    }
    for (Config config : configs) {
      // The raw string is parsed with Boolean.FALSE passed to GetterUtil as the fallback value.
      boolean enabled = GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE);
      if(FEDERATION_MODE_ALIPAY_ENABLED.equals(config.getConfigKey())) {
        federationModeConfig.setAlipayEnabled(enabled);
      }else if(FEDERATION_MODE_QQ_ENABLED.equals(config.getConfigKey())) {
        federationModeConfig.setQqEnabled(enabled);
      }else if(FEDERATION_MODE_OPEN_WEIXIN_ENABLED.equals(config.getConfigKey())) {
        federationModeConfig.setOpenweixinEnabled(enabled);
      }else if(FEDERATION_MODE_WORK_WEIXIN_ENABLED.equals(config.getConfigKey())) {
        federationModeConfig.setWorkweixinEnabled(enabled);
      }else if(FEDERATION_MODE_DINGTALK_ENABLED.equals(config.getConfigKey())) {
        federationModeConfig.setDingtalkEnabled(enabled);
      }
    }
    
    return federationModeConfig;
  }
  
  public List<Config> query() {
    ConfigQueryRequest configQueryRequest = new ConfigQueryRequest();
    // Integer.MAX_VALUE as page size asks for all entries in one page, so there is no paging loop.
    configQueryRequest.setPageSize(Integer.MAX_VALUE);
    JSONObject jsonObject = configRemote.query(configQueryRequest);
    if(jsonObject == null) {
      return null;
    }
    log.debug(jsonObject.toJSONString());
    
    // Success is signalled by the acknowleged flag, spelled as in the reply; fastjson's
    // getBooleanValue gives false when the key is absent, so such a reply yields null.
    boolean acknowleged = jsonObject.getBooleanValue("acknowleged");
    if(acknowleged) {
      JSONObject data = jsonObject.getJSONObject("data");
      List<Config> items = data.getJSONArray("items").toJavaList(Config.class);
      return items;
    }
    return null;
  }
}
