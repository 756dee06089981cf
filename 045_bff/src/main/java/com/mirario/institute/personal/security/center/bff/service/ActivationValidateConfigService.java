/*
 * Loads the checks applied before activation from the remote config store into one
 * ActivationValidateConfig. query unwraps data.items when the reply code is 0 and returns null for
 * a null reply or any other code. load sets the account, identity-number and name flags from the
 * entries whose keys match the constants.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Config;
import com.mirario.institute.personal.security.center.bff.modal.ActivationValidateConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.ActivationValidateConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivationValidateConfigService {
	
	private static final Logger log = LoggerFactory.getLogger(ActivationValidateConfigService.class);
	
	/**
	 * 用户激活前验证账号（即学/工号）。
	 */
	public static final String ACTIVATION_VALIDATE_ACCOUNT_ENABLED = "activation.validate.account.enabled";
	
	/**
	 * 用户激活前，是否验证身份证号码。
	 */
	public static final String ACTIVATION_VALIDATE_IDENTITY_NO_ENABLED = "activation.validate.identityNo.enabled";
	
	/**
	 * 用户激活前，是否验证姓名。
	 */
	public static final String ACTIVATION_VALIDATE_NAME_ENABLED = "activation.validate.name.enabled";
	
	@Autowired
	private ActivationValidateConfigRemoteFeignClient activationValidateConfigRemote;
	
	public ActivationValidateConfig load() {
		ActivationValidateConfig activationValidateConfig = new ActivationValidateConfig();
		
		List<Config> configs = query();
		
		// Unmatched keys are skipped, the last entry for a repeated key wins, and a flag with no
		// entry keeps ActivationValidateConfig's default.
		for (Config config : configs) {
			// GetterUtil parses the value, with FALSE given as the default.
			boolean enabled = GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE);
			
			if (ACTIVATION_VALIDATE_ACCOUNT_ENABLED.equals(config.getConfigKey())) {
				activationValidateConfig.setValidateAccountEnabled(enabled);
			} else if (ACTIVATION_VALIDATE_IDENTITY_NO_ENABLED.equals(config.getConfigKey())) {
				activationValidateConfig.setValidateIdentityNoEnabled(enabled);
			} else if (ACTIVATION_VALIDATE_NAME_ENABLED.equals(config.getConfigKey())) {
				activationValidateConfig.setValidateNameEnabled(enabled);
			}
		}
		
		return activationValidateConfig;
	}

	public List<Config> query() {
		JSONObject jsonObject = activationValidateConfigRemote.query();
        
		if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());
        
        // Since getIntValue returns 0 for a missing code, such a reply is read as successful.
        int code = jsonObject.getIntValue("code");
        
        if(code == 0) {
        	JSONObject data = jsonObject.getJSONObject("data");
        	List<Config> items = data.getJSONArray("items").toJavaList(Config.class);
        	
        	return items;
        }
        
        return null;
	}

}
