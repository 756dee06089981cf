/*
 * Wraps the remote client-management API reached through ClientRemoteFeignClient. It lists, pages,
 * reads, checks for duplicates, creates, updates and deletes client applications, and sets their
 * protocols, id_token audiences, API key, scopes and group visibility. Every remote call sends one
 * Basic authorization header, which getAuth builds on first use from the configured username and
 * password and then caches in the basicAuth field. A response counts as a success only when its
 * code is 0, and reads also need a data field. Most failures are logged and returned as null or
 * false, but create and update throw UniauthClientException with a translated message.
 * createClient and updateClient write the base fields first, then apply each optional setting in
 * turn, then read the client back.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Client;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.ClientGroupIds;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.ClientIdtokenAud;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Protocol;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Scopes;
import com.mirario.institute.authx.service.bff.uniauth.client.exception.UniauthClientException;
import com.mirario.institute.authx.service.bff.uniauth.client.remote.ClientRemoteFeignClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 客户端应用服务
 *
 */
@Service
public class UniauthClientService {

    private static final Logger log = LoggerFactory.getLogger(UniauthClientService.class);

    /**
     * Maps the English error strings that the remote service returns to the messages shown to
     * users. create and update look up the response's error field here and fall back to the raw
     * string when there is no entry.
     */
    private static Map<String, String> errorInfoMap = new ConcurrentHashMap<>();
    static {
        errorInfoMap.put("empty parameter exists", "必填参数缺失");
        errorInfoMap.put("logoutCallback not match with callbackHost", "登录注销回调地址与回调域不匹配");
        errorInfoMap.put("callbackHost cannot be localhost", "回调域不能是localhost");
        errorInfoMap.put("logoutCallback is not an url", "登录注销回调地址不是合法Url");
        errorInfoMap.put("duplicated callbackHost", "重复的回调域");
        errorInfoMap.put("client not found", "Client不存在");
        errorInfoMap.put("bad request", "参数错误");
        errorInfoMap.put("internal server error", "内部错误");
    }


    /**
     * Sends every remote call this service makes, each one carrying the header that getAuth
     * returns.
     */
    @Autowired
    private ClientRemoteFeignClient clientRemoteFeignClient;

    /**
     * uniauth basicAuth auth 用户名
     */
    @Value("${uniauth.basicAuthUsername}")
    private String basicAuthUsername;

    /**
     * uniauth basicAuth auth 密码
     */
    @Value("${uniauth.basicAuthPassword}")
    private String basicAuthPassword;

    /**
     * uniauth basicAuth auth
     */
    private String basicAuth = null;

    /**
     * Builds the header value once and stores it in basicAuth, so later calls reuse the cached
     * value and ignore their arguments. For example, username "a" and password "b" encode "a:b" as
     * UTF-8 Base64, which gives "Basic YTpi".
     */
    private String getAuth(String basicAuthUsername, String basicAuthPassword) {
        if (basicAuth == null) {
            String s = Base64.encodeBase64String((basicAuthUsername + ":" + basicAuthPassword).getBytes(StandardCharsets.UTF_8));
            basicAuth = "Basic " + s;
            return basicAuth;
        }
        return basicAuth;
    }

    /**
     * 获取应用列表
     *
     */
    private List<Client> list(Map<String, Object> mapBean) {
        // Fetches the full client list from the remote service and filters it in memory, so each
        // lookup downloads every client. It returns null when the response is null, the code is
        // not 0, or data is missing. A successful but empty result returns an empty list.
        JSONObject jsonObject = clientRemoteFeignClient.query(getAuth(basicAuthUsername, basicAuthPassword));
        if (jsonObject != null) {
            log.debug(jsonObject.toJSONString());
            List<Client> clients = null;
            // All three checks are needed: getIntValue treats a missing code as 0, so without
            // containsKey("code") a body with no code would pass as a success.
            if (jsonObject.containsKey("code") && jsonObject.containsKey("data") && jsonObject.getIntValue("code") == 0) {
                JSONArray data = jsonObject.getJSONArray("data");
                if (data != null) {
                    clients = data.toJavaList(Client.class);
                }
            }
            if (clients != null) {
                List<Client> pageClients = new ArrayList<>(clients);

                //clientName	string	客户端名称
                //callbackHost	string	回调地址
                //logoutCallback	string	注销回调地址
                //clientId	string	客户端
                //idTokenEnabled	boolean	IdToken开关
                //casEnabled	boolean	CAS开关
                //keyword 关键字

                pageClients = pageClients.stream().filter(item -> {
                    // A null or empty filter map keeps every client. Otherwise each key that is
                    // present narrows the result, and keys that are absent do not constrain it.
                    if (mapBean != null && !mapBean.isEmpty()) {
                        boolean matchClientId = true, matchClientName = true, matchCallbackHost = true, matchLogoutCallback = true, matchCasEnabled = true, matchIdTokenEnabled = true, matchApiKeyEnabled = true, matchKeyword = true;
                        String clientId = MapBeanUtils.getString(mapBean, "clientId");
                        if (clientId != null) {
                            // clientId must match exactly, while the name, callback host and
                            // logout callback filters below are case-sensitive substring matches.
                            matchClientId = item.getClientId().equals(clientId);
                        }
                        String clientName = MapBeanUtils.getString(mapBean, "clientName");
                        if (clientName != null) {
                            matchClientName = item.getClientName().contains(clientName);
                        }
                        String callbackHost = MapBeanUtils.getString(mapBean, "callbackHost");
                        if (callbackHost != null) {
                            matchCallbackHost = item.getCallbackHost().contains(callbackHost);
                        }
                        String logoutCallback = MapBeanUtils.getString(mapBean, "logoutCallback");
                        if (logoutCallback != null) {
                            matchLogoutCallback = item.getLogoutCallback().contains(logoutCallback);
                        }
                        Boolean casEnabled = MapBeanUtils.getBoolean(mapBean, "casEnabled");
                        if (casEnabled != null) {
                            // Boolean flags are compared by value, so a filter of false keeps only
                            // clients whose flag is off.
                            matchCasEnabled = casEnabled.equals(item.isCasEnabled());
                        }
                        Boolean idTokenEnabled = MapBeanUtils.getBoolean(mapBean, "idTokenEnabled");
                        if (idTokenEnabled != null) {
                            matchIdTokenEnabled = idTokenEnabled.equals(item.isIdTokenEnabled());
                        }
                        String keyword = MapBeanUtils.getString(mapBean, "keyword");
                        if (keyword != null) {
                            // keyword matches when it appears in either the client name or the
                            // callback host. For example, "demo" keeps a client named "demo-app"
                            // as well as one whose host is "demo.example.org".
                            matchKeyword = item.getClientName().contains(keyword) || item.getCallbackHost().contains(keyword);
                        }
                        return matchClientId && matchClientName && matchCallbackHost && matchLogoutCallback && matchCasEnabled && matchIdTokenEnabled && matchApiKeyEnabled && matchKeyword;
                    }
                    return true;
                }).collect(Collectors.toList());
                return pageClients;
            }
            // Only reached when the response was not a success, so the raw body is logged as an
            // error before null is returned.
            log.error(jsonObject.toJSONString());
        }
        return null;
    }

    /**
     * Pages the filtered list in memory, with pageIndex starting at 0. It returns null when the
     * list could not be fetched. PageRequest.of rejects a negative pageIndex or a pageSize below 1
     * by throwing IllegalArgumentException.
     */
    public Page<Client> query(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        List<Client> pageClients = list(mapBean);
        if (pageClients != null) {
            int total = pageClients.size();
            Pageable pageable = PageRequest.of(pageIndex, pageSize);
            int fromIndex, toIndex;
            fromIndex = pageIndex * pageSize;
            toIndex = (pageIndex + 1) * pageSize;
            // Both bounds are clamped to the total so that subList cannot throw. For example, with
            // 25 clients and pageSize 10, page 2 gives 20 to 30, clamped to 20 to 25, which is 5
            // items. Page 5 gives 50 to 60, clamped to 25 to 25, which is an empty page.
            if (fromIndex > total) {
                fromIndex = total;
            }
            if (toIndex > total) {
                toIndex = total;
            }
            // subList returns a view over pageClients rather than a copy. The PageImpl also
            // carries the unpaged total, so callers can work out the page count.
            List<Client> content = pageClients.subList(fromIndex, toIndex);
            PageImpl<Client> page = new PageImpl<>(content, pageable, total);
            return page;
        }
        return null;
    }

    /**
     * Reads one client by id. Every failure ends as null: a null response, a nonzero code, missing
     * data, or any exception from the remote call or the JSON mapping. Callers therefore cannot
     * tell "not found" from "call failed".
     */
    public Client get(String clientId) {
        try {
            JSONObject jsonObject = clientRemoteFeignClient.get(getAuth(basicAuthUsername, basicAuthPassword), clientId);
            if (jsonObject != null) {
                log.debug(jsonObject.toJSONString());
                if (jsonObject.containsKey("code") && jsonObject.containsKey("data") && jsonObject.getIntValue("code") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        return data.toJavaObject(Client.class);
                    }
                }
                log.error(jsonObject.toJSONString());
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Because get returns null on any failure, a remote outage also reads as "client does not
     * exist".
     */
    public boolean existClient(String clientId) {
        Client c = get(clientId);
        return c != null;
    }

    /**
     * Reports whether another client already uses clientName. Pass a null or empty clientId when
     * creating. Pass the client's own id when updating, so that its own current name does not
     * count as a clash.
     */
    public boolean existClientName(String clientId, String clientName) {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("clientName", clientName);
        List<Client> clients = list(mapBean);
        //判断列表中的每一个是不是有重复的，且排除自身
        for (Client client : clients) {
            // The list is pre-filtered by a substring match, so an exact comparison is still
            // needed here. For example, a search for "app" also returns "app-2", and that name
            // must not count as a duplicate.
            if (client.getClientName().equalsIgnoreCase(clientName)) {
                if (clientId == null || clientId.isEmpty()) {
                    return true;
                }
                // When updating client "c1", a matching name that belongs to "c1" is skipped. The
                // same name on "c2" returns true.
                if (clientId != null && !client.getClientId().equals(clientId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works the same way as existClientName, but compares the callback host instead of the name.
     */
    public boolean existCallbackHost(String clientId, String callbackHost) {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("callbackHost", callbackHost);
        List<Client> clients = list(mapBean);
        //判断列表中的每一个是不是有重复的，且排除自身
        for (Client client : clients) {
            if (client.getCallbackHost().equalsIgnoreCase(callbackHost)) {
                if (clientId == null || clientId.isEmpty()) {
                    return true;
                }
                if (clientId != null && !client.getClientId().equals(clientId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates a client, then applies each optional setting as a separate remote call. The boolean
     * results of those calls are not inspected, so the Client returned by the final get shows
     * whatever the server actually holds.
     */
    public Client createClient(String clientId,
                               String clientName,
                               String callbackHost,
                               String logoutCallback,
                               Boolean casEnabled,
                               Boolean idTokenEnabled,
                               List<String> idtokenAud,
                               Boolean apiKeyEnabled,
                               List<String> apiScopes,
                               List<String> securityGroupIds) {
        // The server's response supplies the client id, which replaces the argument. All the
        // follow-up calls below use this returned id. A null result means creation failed and
        // nothing else is sent.
        clientId = create(clientId, clientName, callbackHost, logoutCallback);
        if (clientId != null) {
            // On creation, a protocol is only switched on when requested. Null or false sends no
            // call and leaves the server's default in place.
            if (casEnabled != null && casEnabled) {
                openOrCloseProtocol(clientId, Protocol.CAS.getProtocol(), true);
            }
            if (idTokenEnabled != null && idTokenEnabled) {
                openOrCloseProtocol(clientId, Protocol.ID_TOKEN.getProtocol(), true);
                // Audiences are only sent when id_token is enabled and the list is non-empty.
                if (idtokenAud != null && idtokenAud.size() > 0) {
                    setAud(clientId, idtokenAud);
                }
            }
            if (apiKeyEnabled != null && apiKeyEnabled) {
                // Enabling the API key issues a new key before the scopes are stored. The new key
                // is not returned to the caller here. When the API key is off, the scopes are
                // explicitly set to an empty list.
                refreshApiKey(clientId);
                setApiScopes(clientId, apiScopes);
            } else {
                setApiScopes(clientId, new ArrayList<>());
            }
            // Group ids are sent only when at least one is given, so the "*" default in
            // setGroupIds is not applied on this path.
            if (securityGroupIds != null && securityGroupIds.size() > 0) {
                setGroupIds(clientId, securityGroupIds);
            }
            Client client = get(clientId);
            return client;
        }
        return null;
    }

    /**
     * Unlike createClient, this method sends every setting explicitly, so null and false switch a
     * protocol off and clear its audiences or scopes. The result is that the server state mirrors
     * the request.
     */
    public Client updateClient(String clientId,
                               String clientName,
                               String callbackHost,
                               String logoutCallback,
                               Boolean casEnabled,
                               Boolean idTokenEnabled,
                               List<String> idtokenAud,
                               Boolean apiKeyEnabled,
                               List<String> apiScopes,
                               List<String> securityGroupIds) {
        // update throws UniauthClientException on a reported failure. It returns false only when
        // the response is null or another exception was swallowed, and in that case no settings
        // are touched.
        boolean updated = update(clientId, clientName, callbackHost, logoutCallback);
        if (updated) {
            if (casEnabled != null && casEnabled) {
                openOrCloseProtocol(clientId, Protocol.CAS.getProtocol(), true);
            } else {
                openOrCloseProtocol(clientId, Protocol.CAS.getProtocol(), false);
            }
            if (idTokenEnabled != null && idTokenEnabled) {
                openOrCloseProtocol(clientId, Protocol.ID_TOKEN.getProtocol(), true);
                if (idtokenAud != null && idtokenAud.size() > 0) {
                    setAud(clientId, idtokenAud);
                } else {
                    // An enabled id_token with no audiences clears any audiences already stored on
                    // the server.
                    setAud(clientId, new ArrayList<>());
                }
            } else {
                openOrCloseProtocol(clientId, Protocol.ID_TOKEN.getProtocol(), false);
                setAud(clientId, new ArrayList<>());
            }
            if (apiKeyEnabled != null && apiKeyEnabled) {
                // refreshApiKey runs on every update that keeps the API key enabled, so each such
                // update issues a new key.
                refreshApiKey(clientId);
                setApiScopes(clientId, apiScopes);
            } else {
                setApiScopes(clientId, new ArrayList<>());
            }
            // An empty or null group list leaves the client's existing groups unchanged.
            if (securityGroupIds != null && securityGroupIds.size() > 0) {
                setGroupIds(clientId, securityGroupIds);
            }
            Client client = get(clientId);
            return client;
        }
        return null;
    }

    /**
     * 创建应用
     *
     */
    public String create(String clientId, String clientName, String callbackHost, String logoutCallback) {
        // Returns the new client's id on success. A response the server reports as failed is
        // logged and thrown as UniauthClientException. A null response or any other exception
        // returns null.
        try {
            Client.ClientRequest clientRequest = Client.ClientRequest.builder()
                    .clientId(clientId)
                    .clientName(clientName)
                    .callbackHost(callbackHost)
                    .logoutCallback(logoutCallback)
                    .build();
            JSONObject jsonObject = clientRemoteFeignClient.create(getAuth(basicAuthUsername, basicAuthPassword), clientRequest);
            if (jsonObject != null) {
                log.debug(jsonObject.toJSONString());
                if (jsonObject.containsKey("code") && jsonObject.containsKey("data") && jsonObject.getIntValue("code") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        return data.getString("clientId");
                    }
                }
                log.error(jsonObject.toJSONString());
                // When the response has no error field, error is null.
                // ConcurrentHashMap.getOrDefault then throws NullPointerException for the null
                // key, and the generic catch below turns that into a null return.
                String error = jsonObject.getString("error");
                throw new UniauthClientException(errorInfoMap.getOrDefault(error, error));
            }
            return null;
        } catch (UniauthClientException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改应用
     */
    public boolean update(String clientId, String clientName, String callbackHost, String logoutCallback) {
        // Success needs only code 0, because this endpoint is not expected to return data. Failure
        // handling matches create: a failed response throws, and everything else returns false.
        try {
            Client.ClientRequest clientRequest = Client.ClientRequest.builder()
                    .clientId(clientId)
                    .clientName(clientName)
                    .callbackHost(callbackHost)
                    .logoutCallback(logoutCallback)
                    .build();
            JSONObject jsonObject = clientRemoteFeignClient.update(getAuth(basicAuthUsername, basicAuthPassword), clientId, clientRequest);
            if (jsonObject != null) {
                log.debug(jsonObject.toJSONString());
                if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
                    return true;
                }
                log.error(jsonObject.toJSONString());
                String error = jsonObject.getString("error");
                throw new UniauthClientException(errorInfoMap.getOrDefault(error, error));
            }
            return false;
        } catch (UniauthClientException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除应用
     */
    public boolean delete(String clientId) {
        // There is no try/catch here, so exceptions from the Feign call reach the caller. A null
        // or failed response returns false.
        JSONObject jsonObject = clientRemoteFeignClient.delete(getAuth(basicAuthUsername, basicAuthPassword), clientId);
        if (jsonObject != null) {
            log.debug(jsonObject.toJSONString());
            if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
                return true;
            }
            log.error(jsonObject.toJSONString());
        }
        return false;
    }

    /**
     * 重置 _apiKey
     *
     */
    public String refreshApiKey(String clientId) {
        // Asks the server to issue a new API key and returns it. It returns null on a null or
        // failed response. The response is not debug-logged, unlike the other calls.
        JSONObject jsonObject = clientRemoteFeignClient.apiKey(getAuth(basicAuthUsername, basicAuthPassword), clientId);
        if (jsonObject != null) {
            if (jsonObject.containsKey("code") && jsonObject.containsKey("data") && jsonObject.getIntValue("code") == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    return data.getString("apiKey");
                }
            }
            log.error(jsonObject.toJSONString());
        }
        return null;
    }

    /**
     * 设置 Client 接口权限范围
     *
     */
    public boolean setApiScopes(String clientId, List<String> scopes) {
        // The scopes list is sent as it is. An empty list clears the scopes, which is how
        // createClient and updateClient turn them off.
        Scopes.ScopesRequest scopesRequest = Scopes.ScopesRequest.builder()
                .scopes(scopes)
                .build();
        JSONObject jsonObject = clientRemoteFeignClient.scopes(getAuth(basicAuthUsername, basicAuthPassword), clientId, scopesRequest);
        if (jsonObject != null) {
            log.debug(jsonObject.toJSONString());
            if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
                return true;
            }
            log.error(jsonObject.toJSONString());
        }
        return false;
    }

    /**
     * 开启/关闭某种认证协议
     *
     */
    public boolean openOrCloseProtocol(String clientId, String protocol, boolean enable) {

        // Chooses the request from the Protocol constant whose protocol string equals the
        // argument. Only the CAS and ID_TOKEN strings are recognised. Any other string leaves
        // protocolRequest null.
        Protocol protocolRequest = null;

        if (Protocol.CAS.getProtocol().equals(protocol)) {
            protocolRequest =  Protocol.CAS.enable(enable);
        } else if (Protocol.ID_TOKEN.getProtocol().equals(protocol)) {
            protocolRequest = Protocol.ID_TOKEN.enable(enable);
        }
        JSONObject jsonObject = clientRemoteFeignClient.protocol(getAuth(basicAuthUsername, basicAuthPassword), clientId, protocolRequest);
        if (jsonObject != null) {
            log.debug(jsonObject.toJSONString());
            if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
                return true;
            }
            log.error(jsonObject.toJSONString());
        }
        return false;
    }

    /**
     * 修改 Client 待输出 id_token aud 权限
     *
     */
    public boolean setAud(String clientId, List<String> idtokenAud) {
        // Replaces the stored id_token audiences with idtokenAud. createClient and updateClient
        // pass an empty list to clear them.
        ClientIdtokenAud clientIdtokenAud = new ClientIdtokenAud();
        clientIdtokenAud.setAud(idtokenAud);
        JSONObject jsonObject = clientRemoteFeignClient.idtokenAud(getAuth(basicAuthUsername, basicAuthPassword), clientId, clientIdtokenAud);
        if (jsonObject != null) {
            log.debug(jsonObject.toJSONString());
            if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
                return true;
            }
            log.error(jsonObject.toJSONString());
        }
        return false;
    }

    /**
     * 设置一个应用对某些 Group 组可见
     *
     */
    public boolean setGroupIds(String clientId, List<String> securityGroupIds) {

        // A null or empty list is replaced by a single "*" entry before sending. This applies only
        // to direct callers, because createClient and updateClient never call with an empty list.
        if (securityGroupIds == null || securityGroupIds.size() == 0) {
            securityGroupIds = new ArrayList<>();
            securityGroupIds.add("*");
        }
        ClientGroupIds clientGroupIds = new ClientGroupIds();
        clientGroupIds.setSecurityGroupIds(securityGroupIds);
        JSONObject jsonObject = clientRemoteFeignClient.groupIds(getAuth(basicAuthUsername, basicAuthPassword), clientId, clientGroupIds);
        if (jsonObject != null) {
            log.debug(jsonObject.toJSONString());
            if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
                return true;
            }
            log.error(jsonObject.toJSONString());
        }
        return false;
    }
}
