/*
 * Reads the activation-type settings from the remote config store into one ActivationTypeConfig.
 * query takes the items list from a reply whose code is 0 and returns null otherwise. load then
 * copies the parsed value of each of the three known keys onto its matching flag.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Config;
import com.mirario.institute.personal.security.center.bff.modal.ActivationTypeConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.ActivationTypeConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivationTypeConfigService {
	
	private static final Logger log = LoggerFactory.getLogger(ActivationTypeConfigService.class);

	/**
	 * 安全手机号因子直接激活 
	 */
	public static final String ACTIVATION_TYPE_SECURE_MOBILE_ENABLED = "activation.type.secureMobile.enabled";
	
	/**
	 * 安全邮箱因子直接激活 
	 */
	public static final String ACTIVATION_TYPE_SECURE_EMAIL_ADDRESS_ENABLED = "activation.type.secureEmailAddress.enabled";
	
	/**
	 * 安全问题因子直接激活
	 */
	public static final String ACTIVATION_TYPE_SECURE_QUESTION_ENABLED = "activation.type.secureQuestion.enabled";
	
	@Autowired
	private ActivationTypeConfigRemoteFeignClient activationTypeConfigRemote;
	
	public ActivationTypeConfig load() {
		ActivationTypeConfig activationTypeConfig = new ActivationTypeConfig();
		
		List<Config> configs = query();
		
		// Keys other than the three constants are ignored, a repeated key leaves the last value in
		// place, and a key that never appears keeps ActivationTypeConfig's default.
		for (Config config : configs) {
			// Parsed through GetterUtil with FALSE given as the default.
			boolean enabled = GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE);
			
			if (ACTIVATION_TYPE_SECURE_MOBILE_ENABLED.equals(config.getConfigKey())) {
				activationTypeConfig.setSecureMobileEnabled(enabled);
			} else if (ACTIVATION_TYPE_SECURE_EMAIL_ADDRESS_ENABLED.equals(config.getConfigKey())) {
				activationTypeConfig.setSecureEmailAddressEnabled(enabled);
			} else if (ACTIVATION_TYPE_SECURE_QUESTION_ENABLED.equals(config.getConfigKey())) {
				activationTypeConfig.setSecureQuestionEnabled(enabled);
			}
		}
		
		return activationTypeConfig;
	}

	public List<Config> query() {
		JSONObject jsonObject = activationTypeConfigRemote.query();
        
		if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());
        
        // A reply without code reads as 0 here and is treated as success.
        int code = jsonObject.getIntValue("code");
        
        if(code == 0) {
        	JSONObject data = jsonObject.getJSONObject("data");
        	List<Config> items = data.getJSONArray("items").toJavaList(Config.class);
        	
        	return items;
        }
        
        return null;
	}

}
