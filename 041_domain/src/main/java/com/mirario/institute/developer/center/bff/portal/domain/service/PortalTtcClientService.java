/*
 * Asks the remote TtcRemoteClient to create keys for a name on behalf of a form-flow user, and
 * returns the data member of its JSON reply as a string. A missing reply or missing data is logged
 * and then thrown as PortalApplicationException with code -1.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.remote.ttc.feign.TtcRemoteClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PortalTtcClientService {
    private final static Logger log = LoggerFactory.getLogger(PortalTtcClientService.class);
    @Autowired
    private TtcRemoteClient ttcRemoteClient;

    /**
     * Used only as the prefix of the log and exception messages in createKeys.
     */
    public static final String CLIENT_NAME = "DevApplicationRemoteClient";

    public String createKeys(String formflowUserName, String name) {
        // Only name is checked; formflowUserName is passed on as given, even when it is empty.
        if (StringUtils.isEmpty(name)) {
            throw new PortalApplicationException().newInstance(-1, "name is null");
        }

        JSONObject jsonObject = ttcRemoteClient.createKeys(formflowUserName, name);

        if (null == jsonObject) {
            log.error(CLIENT_NAME + ".createKeys() jsonObject is empty");
            throw new PortalApplicationException().newInstance(-1, CLIENT_NAME + ".createKeys() jsonObject is empty");

        }

        String data = jsonObject.getString("data");

        if (null == data) {
            log.error(CLIENT_NAME + ".createKeys() data is empty");
            throw new PortalApplicationException().newInstance(-1, CLIENT_NAME + ".createKeys() data is empty");

        }

        return data;
    }
}
