/*
 * Builds the set of enabled sign-in modes from configuration entries held by a remote config
 * service. query() fetches every entry whose key starts with casServer.authentication. and returns
 * the items of an acknowledged reply. load() starts from a config with username sign-in switched
 * on, then walks those entries and sets a mode flag from each value whose key matches one of the
 * constants below. Entries whose key matches no constant are ignored.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Config;
import com.mirario.institute.personal.security.center.bff.modal.AuthenticationModeConfig;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.config.ConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthenticationModeConfigService {

    private static final Logger log = LoggerFactory.getLogger(AuthenticationModeConfigService.class);

    /**
     * These keys are compared exactly against each entry's configKey in load(). They all share the
     * prefix that query() asks the remote service for.
     */
    public static final String AUTHENTICATION_MODE_MOBILE_ENABLED = "casServer.authentication.mobile.enabled";
    public static final String AUTHENTICATION_MODE_EMAIL_ADDRESS_ENABLED = "casServer.authentication.emailAddress.enabled";
    public static final String AUTHENTICATION_MODE_IDENTITY_NO_ENABLED = "casServer.authentication.identityNo.enabled";
    public static final String AUTHENTICATION_MODE_SMS_CODE_ENABLED = "casServer.authentication.smsCode.enabled";

    @Autowired
    private ConfigRemoteFeignClient configRemote;

    public AuthenticationModeConfig load() {

        AuthenticationModeConfig authenticationModeConfig = new AuthenticationModeConfig();
        // Username sign-in is enabled unconditionally, and no config key read below turns it off.
        authenticationModeConfig.setUsernameEnabled(true);

        List<Config> configs = query();

        // If the same key appears more than once, the last matching entry in the list decides the
        // flag.
        for (Config config : configs) {

            // Boolean.FALSE is the default passed for a value that cannot be read as a boolean, so
            // such an entry sets its mode to disabled.
            boolean enabled = GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE);

            if (AUTHENTICATION_MODE_MOBILE_ENABLED.equals(config.getConfigKey())) {

                authenticationModeConfig.setMobileEnabled(enabled);

            } else if (AUTHENTICATION_MODE_EMAIL_ADDRESS_ENABLED.equals(config.getConfigKey())) {

                authenticationModeConfig.setEmailAddressEnabled(enabled);

            } else if (AUTHENTICATION_MODE_IDENTITY_NO_ENABLED.equals(config.getConfigKey())) {

                authenticationModeConfig.setIdentityNoEnabled(enabled);

            } else if (AUTHENTICATION_MODE_SMS_CODE_ENABLED.equals(config.getConfigKey())) {

                authenticationModeConfig.setEmailAddressEnabled(enabled);
            }
        }

        return authenticationModeConfig;
    }

    /**
     * Returns the data.items array of an acknowledged reply, converted to Config objects. It
     * returns null when there is no reply or when the reply is not acknowledged.
     */
    public List<Config> query() {

        JSONObject jsonObject = configRemote.query("casServer.authentication.");

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // A reply with no acknowleged key reads as false here and yields null.
        boolean acknowleged = jsonObject.getBooleanValue("acknowleged");

        if (acknowleged) {

            JSONObject data = jsonObject.getJSONObject("data");

            List<Config> items = data.getJSONArray("items").toJavaList(Config.class);

            return items;
        }

        return null;
    }
}
