/*
 * Turns the remote forget-password configuration into flags that say which recovery channels are
 * switched on. query fetches the raw key/value Config list from the user-data service, and load
 * maps the two known keys onto a ForgetModeConfig.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Config;
import com.mirario.institute.personal.security.center.bff.modal.ForgetModeConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.ForgetModeConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ForgetModeConfigService {

    private static final Logger log = LoggerFactory.getLogger(ForgetModeConfigService.class);

    /**
     * Config keys whose values switch mobile and email-address recovery on or off.
     */
    public static final String FORGET_MODE_MOBILE_ENABLED = "forget.mode.mobile.enabled";
    public static final String FORGET_MODE_EMAIL_ADDRESS_ENABLED = "forget.mode.emailAddress.enabled";

    @Autowired
    private ForgetModeConfigRemoteFeignClient forgetModeConfigRemote;

    /**
     * Flags whose key is absent from the list keep ForgetModeConfig's own defaults. Unknown keys
     * are skipped, and a repeated key takes its last value.
     */
    public ForgetModeConfig load() {
        ForgetModeConfig forgetModeConfig = new ForgetModeConfig();

        List<Config> configs = this.query();
        for (Config config : configs) {
            // Boolean.FALSE is passed to GetterUtil as the default for this value.
            boolean enabled = GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE);
            if (ForgetModeConfigService.FORGET_MODE_MOBILE_ENABLED.equals(config.getConfigKey())) {
                forgetModeConfig.setMobileEnabled(enabled);
            } else if (ForgetModeConfigService.FORGET_MODE_EMAIL_ADDRESS_ENABLED.equals(config.getConfigKey())) {
                forgetModeConfig.setEmailAddressEnabled(enabled);
            }
        }

        return forgetModeConfig;
    }

    /**
     * Returns the Config items on code 0, or null when the reply is null or the code is non-zero.
     */
    public List<Config> query() {
        JSONObject jsonObject = this.forgetModeConfigRemote.query();
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // fastjson's getIntValue gives 0 for a missing "code", so a reply without that key counts
        // as success.
        int code = jsonObject.getIntValue("code");

        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");
            List<Config> items = data.getJSONArray("items").toJavaList(Config.class);

            return items;
        } else {
            return null;
        }
    }

}
