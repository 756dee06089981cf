/*
 * Asks the remote TTC client to create keys for a name under the given formflowUserName and
 * returns the "data" string of its reply. The name is checked before any remote call is made. A
 * null reply or missing data raises TtcClientException with code -1.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.TtcClientException;
import com.mirario.institute.developer.center.bff.remote.ttc.feign.TtcRemoteClient;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class TtcClientService {

    @Autowired
    private TtcRemoteClient ttcRemoteClient;

    public static final String CLIENT_NAME = "DevApplicationRemoteClient";

    /**
     * 创建密钥
     * @param formflowUserName
     * @param name
     * @return
     */
    public String createKeys(String formflowUserName, String name) {
        // StringUtils.isEmpty rejects both null and zero-length names, so such a name never
        // reaches the remote client; names made only of whitespace still pass.
        if (StringUtils.isEmpty(name)) {
            throw new TtcClientException().newInstance(
                    -1,
                    "name is null",
                    new Object[0]
            );
        }

        JSONObject jsonObject = ttcRemoteClient.createKeys(formflowUserName, name);

        if (null == jsonObject) {
            log.error("DevApplicationRemoteClient.createKeys() jsonObject is empty");
            throw new TtcClientException().newInstance(
                    -1,
                    "DevApplicationRemoteClient.createKeys() jsonObject is empty",
                    new Object[0]
            );
        }

        // fastjson's getString returns the "data" value as text even when it is not a JSON string,
        // and returns null only when the key is absent or its value is null.
        String data = jsonObject.getString("data");
        if (null == data){
            log.error("DevApplicationRemoteClient.createKeys() data is empty");
            throw new TtcClientException().newInstance(
                    -1,
                    "DevApplicationRemoteClient.createKeys() data is empty",
                    new Object[0]
            );
        }

        return  data;
    }
}
