/*
 * Reads and updates login-page and federation settings through one of two back ends, chosen by the
 * auth.adapter property. With the value cas, queries go to CasConfigService once per
 * comma-separated key, filtered by the casServer. prefix, and the results are flattened into
 * key/value maps. Updates on that path are sent one entry at a time. With any other value, queries
 * go straight to UniauthConfigService. Update entries first have their numeric ids translated to
 * dotted property names through a table built in the constructor. Both paths report success as the
 * code "0".
 */
package com.mirario.institute.authx.service.bff.service.auth;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.UniauthQuerySuccessResponseModel;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Config;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.CasConfigService;
import com.mirario.institute.authx.service.bff.uniauth.config.service.UniauthConfigService;
import com.mirario.institute.authx.service.bff.uniauth.config.vo.request.ConfigUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ConfigQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ConfigUpdateResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ConfigQueryResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AuthConfigService {
    private static final Logger log = LoggerFactory.getLogger(AuthConfigService.class);

    /**
     * Maps the numeric setting ids that clients send to uniauth property names. It is filled once
     * in the constructor and read only by update on the non-cas path.
     */
    private Map<String,String> authMap = new HashMap<>();

    @Autowired
    private CasConfigService casConfigService;

    @Autowired
    private UniauthConfigService uniauthConfigService;

    /**
     * Only the exact string cas selects the CAS path; any other value, including a different case,
     * goes to uniauth.
     */
    @Value("${auth.adapter}")
    private String adapter;

    //构造方法初始化map
    public AuthConfigService() {
        // Ids 12 and 13 both name the same property, so an update carrying both sends two entries
        // with that name.
        authMap.put("12", "login.email.enabled");
        authMap.put("13", "login.email.enabled");
        authMap.put("11", "login.mobile.enabled");
        authMap.put("15", "login.qrcode.enabled");
        authMap.put("14", "login.sms-token.enabled");
        authMap.put("104", "activation.url");
        authMap.put("111", "activation.manual.url");
        authMap.put("105", "forget-password.url");
        authMap.put("112", "forget-password.manual.url");
        // Keys are strings, so composite ids such as 57-1 sit beside plain ones. An id missing
        // from this table translates to a null name.
        authMap.put("57-1", "superapp.name");
        authMap.put("57", "superapp.download.url");
        authMap.put("110", "federation.manual.url");
        authMap.put("25", "federation.ding-talk.enabled");
        authMap.put("22", "federation.wechat.enabled");
        authMap.put("23", "federation.alipay.enabled");
        authMap.put("21", "federation.qq.enabled");
        authMap.put("24", "federation.e-wechat.enabled");

        authMap.put("90", "baidu-site.id");
        authMap.put("53", "bg-img.url");
        authMap.put("54", "bg-img.mobile.url");
        authMap.put("40", "cdn.url");
        authMap.put("61", "copyright.msg");
        authMap.put("62", "copyright.mobile.msg");
        authMap.put("51", "logo-img.url");
        authMap.put("52", "logo-img.mobile.url");
        authMap.put("50", "logo-img.enabled");
        authMap.put("56", "icon-img.url");
        authMap.put("58", "favicon.url");
        authMap.put("59", "site.title");
        authMap.put("60", "notice.msg");
        authMap.put("55", "theme-color");
        authMap.put("35", "federation.ding-talk.mobile.enabled");
        authMap.put("32", "federation.wechat.mobile.enabled");
        authMap.put("33", "federation.alipay.mobile.enabled");
        authMap.put("31", "federation.qq.mobile.enabled");
        authMap.put("102", "login.default-redirect-url");
        authMap.put("103", "logout.default-redirect-url");
        authMap.put("255", "federation.ding-talk.appid");
        authMap.put("256", "federation.ding-talk.secret");
        authMap.put("225", "federation.wechat.appid");
        authMap.put("226", "federation.wechat.secret");
        authMap.put("238", "federation.alipay.sandbox");
        authMap.put("235", "federation.alipay.appid");
        authMap.put("236", "federation.alipay.privatekey");
        authMap.put("237", "federation.alipay.publickey");
        authMap.put("215", "federation.qq.appid");
        authMap.put("216", "federation.qq.appkey");
        authMap.put("247", "federation.e-wechat.corpid");
        authMap.put("246", "federation.e-wechat.corpsecret");
        authMap.put("245", "federation.e-wechat.agentid");
        authMap.put("355", "federation.ding-talk.mobile.appid");
        authMap.put("356", "federation.ding-talk.mobile.secret");
        authMap.put("325", "federation.wechat.mobile.appid");
        authMap.put("326", "federation.wechat.mobile.secret");
        authMap.put("338", "federation.alipay.mobile.sandbox");
        authMap.put("335", "federation.alipay.mobile.appid");
        authMap.put("336", "federation.alipay.mobile.privatekey");
        authMap.put("337", "federation.alipay.mobile.publickey");
        authMap.put("315", "federation.qq.mobile.appid");
        authMap.put("316", "federation.qq.mobile.appkey");
    }

    //查询主业务,分为传过来key,无key
    public UniauthQuerySuccessResponseModel query(String keys){
        // One list serves every per-key query, so the results come out flat, ordered by key and
        // then by item.
        List<Map<String,String>> result=new ArrayList<>();
        Map<String,String> resultMap=null;
        if ("cas".equals(adapter)){
            ConfigQueryRequest configQueryRequest = new ConfigQueryRequest();
            // A page this large makes each query return all matching items in a single call.
            configQueryRequest.setPageSize(99999);
            Map<String,Object> map=new HashMap<>();
            map.put("configKeyPrefix","casServer.");
            if (StringUtils.isNotBlank(keys)){//有key
                // For example, keys "a,b" runs two queries with configKey set to "a" and then "b".
                // The same map is reused, so each put replaces the previous configKey while the
                // prefix filter stays. The parts are not trimmed, so "a, b" sends " b".
                String[] split = keys.split(",");
                for (String s : split) {
                    map.put("configKey", s);
                    configQueryRequest.setMapBean(map);
                    ConfigQueryResponse query = casConfigService.query(configQueryRequest);
                    List<Config> items = ((ConfigQueryResponseData) query.getData()).getItems();
                    for (Config item : items) {
                        resultMap=new HashMap<>();
                        resultMap.put("key",item.getConfigKey());
                        resultMap.put("value",item.getConfigValue());
                        result.add(resultMap);
                    }
                }
            }else {//无key
                // A null, empty or blank keys value lands here, and one query returns every
                // setting under the prefix.
                configQueryRequest.setMapBean(map);
                ConfigQueryResponse query = casConfigService.query(configQueryRequest);
                List<Config> items = ((ConfigQueryResponseData) query.getData()).getItems();
                for (Config item : items) {
                    resultMap=new HashMap<>();
                    resultMap.put("key",item.getConfigKey());
                    resultMap.put("value",item.getConfigValue());
                    result.add(resultMap);
                }
            }
            // The CAS path reports code "0" whenever it gets this far; exceptions from the config
            // service propagate instead.
            return new UniauthQuerySuccessResponseModel<>("0",result);
        }else {
            // Keys are passed on unchanged, and the whole reply is converted, so its code and data
            // come from uniauth.
            JSONObject query = uniauthConfigService.query(keys);
            UniauthQuerySuccessResponseModel model = query.toJavaObject(UniauthQuerySuccessResponseModel.class);
            return model;
        }
    }

    //修改主业务
    public boolean update(ConfigUpdateRequest authConfigUpdateRequest){
        if ("cas".equals(adapter)){
            com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateRequest configUpdateRequest=null;
            for (Map<String, String> kv : authConfigUpdateRequest.getKvs()) {
                configUpdateRequest = new com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateRequest();
                // Each entry is sent as its own update, with the client's key used as the config
                // record id.
                configUpdateRequest.setId(kv.get("key"));//注输入数字
                configUpdateRequest.setConfigValue(kv.get("value"));
                ConfigUpdateResponse update = casConfigService.update(configUpdateRequest);
                // The loop stops at the first null response, but the entries before it have
                // already been applied.
                if (update==null){
                    return false;
                }
            }
            return true;
        }else {
            List<Map<String,String>> list=new ArrayList<>();
            for (Map<String, String> kv : authConfigUpdateRequest.getKvs()) {
                Map<String,String> map=new HashMap<>();
                // For example, the pair key 22, value true becomes federation.wechat.enabled =
                // true.
                map.put("key",authMap.get(kv.get("key")));//注输入数字
                map.put("value",kv.get("value"));
                list.add(map);
            }
            // Replaces the kvs on the caller's request object, so after the call it holds property
            // names instead of ids.
            authConfigUpdateRequest.setKvs(list);
            JSONObject update = uniauthConfigService.update(authConfigUpdateRequest);
            // String.valueOf lets both numeric 0 and text "0" count as success; a missing code
            // becomes "null" and gives false.
            return "0".equals(String.valueOf(update.get("code")));
        }

    }
}
