/*
 * Fetches one page of authentication log records from a remote endpoint through a Feign client and
 * maps the reply to an AuthenticationLogPage. The filters come from a loosely typed map. The raw
 * JSON reply is logged at debug level, and a page is built only when the reply carries a true
 * acknowleged flag.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.modal.AuthenticationLogPage;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.log.AuthenticationLogRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthenticationLogService {

    private static final Logger log = LoggerFactory.getLogger(AuthenticationLogService.class);

    @Autowired
    private AuthenticationLogRemoteFeignClient authenticationLogRemote;

    /**
     * Returns null in two cases: when no reply object comes back, and when acknowleged is false or
     * absent. Callers cannot tell these two cases apart. mapBean is dereferenced directly, so it
     * must not be null.
     */
    public AuthenticationLogPage query(int pageIndex, int pageSize, Map<String, Object> mapBean) {

        // null is passed as the default for each filter, so a key missing from mapBean is sent to
        // the remote call as an unset argument.
        String username = GetterUtil.getString(mapBean.get("username"), null);
        String authnTimeBegin = GetterUtil.getString(mapBean.get("authnTimeBegin"), null);
        String authnTimeEnd = GetterUtil.getString(mapBean.get("authnTimeEnd"), null);

        JSONObject jsonObject = authenticationLogRemote.query(pageIndex, pageSize, username, authnTimeBegin, authnTimeEnd);

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // getBooleanValue yields false for a missing key, so a reply without the flag is treated
        // as not acknowledged.
        boolean acknowleged = jsonObject.getBooleanValue("acknowleged");

        if (acknowleged) {

            JSONObject data = jsonObject.getJSONObject("data");

            AuthenticationLogPage page = data.toJavaObject(AuthenticationLogPage.class);

            return page;
        }

        return null;
    }
}
