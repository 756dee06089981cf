/*
 * Reads the activation-mode settings from the remote config store and folds them into one
 * ActivationModeConfig. query returns the items list from a reply with code 0, and null for a null
 * reply or any other code. load walks that list and sets the flag whose key matches each entry.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Config;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.ActivationModeConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivationModeConfigService {
	
	private static final Logger log = LoggerFactory.getLogger(ActivationModeConfigService.class);

	/**
	 * Still matched in load, but it always turns the mobile flag off when this key appears.
	 */
	@Deprecated
	public static final String ACTIVATION_MODE_MOBILE_ENABLED = "activation.mode.mobile.enabled";
	
	/**
	 * 支付宝验证
	 */
	@Deprecated
	public static final String ACTIVATION_MODE_ALIPAY_ENABLED = "activation.mode.alipay.enabled";
	
	/**
	 * 人脸验证
	 */
	public static final String ACTIVATION_MODE_FACE_VERIFY_ENABLED = "activation.mode.faceverify.enabled";
	
	/**
	 * 电子证件照比对
	 */
	public static final String ACTIVATION_MODE_IDENTITY_PIC_ENABLED = "activation.mode.identityPic.enabled";
	
	/**
	 * 预设手机号验证码验证
	 */
	public static final String ACTIVATION_MODE_PRE_MOBILE_ENABLED = "activation.mode.preMobile.enabled";
	
	/**
	 * 预设邮箱验证码验证
	 */
	public static final String ACTIVATION_MODE_PRE_EMAIL_ADDRESS_ENABLED = "activation.mode.preEmailAddress.enabled";
	
	@Autowired
	private ActivationModeConfigRemoteFeignClient activationModeConfigRemote;
	
	public ActivationModeConfig load() {
		ActivationModeConfig activationModeConfig = new ActivationModeConfig();
		
		List<Config> configs = query();
		
		// Entries with unknown keys are skipped, and flags whose key never appears keep
		// ActivationModeConfig's defaults. If a key appears more than once, the last entry decides
		// the flag.
		for (Config config : configs) {
			// The stored value is parsed by GetterUtil with FALSE given as the default.
			boolean enabled = GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE);
			
			// The two deprecated modes are forced off whatever their stored value, so enabled is
			// not used for them.
			if (ACTIVATION_MODE_MOBILE_ENABLED.equals(config.getConfigKey())) {
				activationModeConfig.setMobileEnabled(false);
			} else if (ACTIVATION_MODE_ALIPAY_ENABLED.equals(config.getConfigKey())) {
				activationModeConfig.setAlipayEnabled(false);
			} else if (ACTIVATION_MODE_FACE_VERIFY_ENABLED.equals(config.getConfigKey())) {
				activationModeConfig.setFaceVerifyEnabled(enabled);
			} else if (ACTIVATION_MODE_IDENTITY_PIC_ENABLED.equals(config.getConfigKey())) {
				activationModeConfig.setIdentityPicEnabled(enabled);
			} else if (ACTIVATION_MODE_PRE_MOBILE_ENABLED.equals(config.getConfigKey())) {
				activationModeConfig.setPreMobileVerifyEnabled(enabled);
			} else if (ACTIVATION_MODE_PRE_EMAIL_ADDRESS_ENABLED.equals(config.getConfigKey())) {
				activationModeConfig.setPreEmailAddressVerifyEnabled(enabled);
			}
		}
		
		return activationModeConfig;
	}

	public List<Config> query() {
		JSONObject jsonObject = activationModeConfigRemote.query();
        
		if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());
        
        // getIntValue reads a missing code as 0, so such a reply also goes on to read data.items.
        int code = jsonObject.getIntValue("code");
        
        if(code == 0) {
        	JSONObject data = jsonObject.getJSONObject("data");
        	List<Config> items = data.getJSONArray("items").toJavaList(Config.class);
        	
        	return items;
        }
        
        return null;
	}

}
