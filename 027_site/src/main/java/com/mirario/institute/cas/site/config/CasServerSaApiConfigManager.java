/*
 * Keeps an in-memory copy of configuration key/value pairs fetched from a remote config service,
 * loading it when the bean is created and then again on a fixed delay, and serves typed lookups
 * over that copy. During each load, keys listed in the static licence table have their value
 * replaced by whether the mapped licence function is switched on, so the licence result overrides
 * whatever the remote service sent. Lookups fall back to the caller's default when the key is
 * missing or its value is blank, and for numbers also when the value does not parse. A load only
 * adds or overwrites entries and never removes any, so a key dropped remotely keeps its last
 * value.
 */
package com.mirario.institute.cas.site.config;

import com.mirario.institute.cas.site.config.remote.CasServerSaApiConfigService;
import com.mirario.institute.license.constants.LicenseConstant;
import com.mirario.institute.license.service.LicenseControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;

public class CasServerSaApiConfigManager implements ConfigManager {
	
	private static final Logger log = LoggerFactory.getLogger(CasServerSaApiConfigManager.class);

	/**
	 * Presence of a key here is what triggers the licence step; a null id, as for
	 * openweixinBindMobile, or an id missing from funcMap leaves the remote value untouched.
	 */
	private static final Map<String, String> mapConfig2LicenseSwitch;
	static {
		mapConfig2LicenseSwitch = new HashMap<String, String>();
		mapConfig2LicenseSwitch.put("login.federation.qq.enabled", "A-02-05");
		mapConfig2LicenseSwitch.put("login.federation.openweixin.enabled", "A-02-05");
		mapConfig2LicenseSwitch.put("login.federation.workweixin.enabled", "A-02-05");
		mapConfig2LicenseSwitch.put("login.federation.alipay.enabled", "A-02-05");
		mapConfig2LicenseSwitch.put("login.federation.dingtalk.enabled", "A-02-05");
		mapConfig2LicenseSwitch.put("casServer.federation.qq.enabled", "A-02-05");
		mapConfig2LicenseSwitch.put("casServer.federation.openweixin.enabled", "A-02-05");
		mapConfig2LicenseSwitch.put("casServer.federation.workweixin.enabled", "A-02-05");
		mapConfig2LicenseSwitch.put("casServer.federation.alipay.enabled", "A-02-05");
		mapConfig2LicenseSwitch.put("casServer.federation.dingtalk.enabled", "A-02-05");
		
		mapConfig2LicenseSwitch.put("casServer.authentication.accountName.enabled", "A-02-01");
		mapConfig2LicenseSwitch.put("casServer.authentication.mobile.enabled", "A-02-01");
		mapConfig2LicenseSwitch.put("casServer.authentication.emailAddress.enabled", "A-02-01");
		mapConfig2LicenseSwitch.put("casServer.authentication.identityNo.enabled", "A-02-01");
		mapConfig2LicenseSwitch.put("casServer.authentication.smsCode.enabled", "A-02-02");
		mapConfig2LicenseSwitch.put("casServer.authentication.qrCode.enabled", "A-02-03");
		mapConfig2LicenseSwitch.put("casServer.authentication.face.enabled", "A-02-06");
		mapConfig2LicenseSwitch.put("casServer.authentication.openweixinBindMobile.enabled", null);
		mapConfig2LicenseSwitch.put("casServer.authentication.operateMobile.enabled", "A-02-04");
		
		mapConfig2LicenseSwitch.put("casServer.config.mfaEnabled", "A-03-04");
		
		mapConfig2LicenseSwitch.put("casServer.config.secEnabled", "A-03-05");
		mapConfig2LicenseSwitch.put("casServer.userCompleted.check.enabled", "A-03-03");
		mapConfig2LicenseSwitch.put("casServer.userPasswordDetect.enabled", "A-03-02");
	}
	
	@Autowired
	private CasServerSaApiConfigService casServerSaApiConfigService;
	
	/**
	 * A concurrent map, because the scheduled reload writes while request threads read through the
	 * getters.
	 */
	private Map<String/* configKey */, Config> configs = new ConcurrentHashMap<String, Config>();
	
	@Scheduled(initialDelayString = "${cas-server-sa-api.config.schedule.startDelay:20000}", fixedDelayString = "${cas-server-sa-api.config.schedule.repeatInterval:60000}")
	@PostConstruct
	public void load() {
		log.debug("Loading configs from [{}]", this.casServerSaApiConfigService);
		List<com.mirario.institute.cas.site.config.remote.Config> remoteConfigs = this.casServerSaApiConfigService.load();
		// A null list from the service leaves the existing entries exactly as they were.
		if (remoteConfigs != null) {
			for (com.mirario.institute.cas.site.config.remote.Config remoteConfig : remoteConfigs) {
				String configKey = remoteConfig.getConfigKey();
				String configValue = remoteConfig.getConfigValue();
				if (mapConfig2LicenseSwitch.containsKey(configKey)) {
					String licenseFuncId = mapConfig2LicenseSwitch.get(configKey);
					if (StringUtils.isNotBlank(licenseFuncId)) {
						LicenseConstant.Func func = LicenseConstant.funcMap.get(licenseFuncId);
						if (func != null) {
							try {
								// Example: remote sends login.federation.qq.enabled=true but the
								// switch is off, so "false" is stored; with the switch on, "true"
								// is stored even if remote sent false.
								boolean isSwitchOn = LicenseControl.switchFunc(func);
								if (!isSwitchOn) {
									log.warn("不支持{}", func.getFuncName());
								}
								configValue = String.valueOf(isSwitchOn);
							} catch (Exception e) {
								log.warn("不支持{}，{}", func.getFuncName(), e.getMessage());
								// A failing licence check forces the feature off rather than
								// keeping the remote value.
								configValue = "false";
							}
						}
					}					
				}
				// Each load puts a fresh Config object, so readers see either the old or the new
				// entry for a key, never a half-updated one.
				Config config = new Config();
				config.setConfigKey(configKey);
				config.setConfigValue(configValue);
				this.configs.put(configKey, config);
			}
		}
		log.info("Loaded [{}] config(s) from [{}].", this.configs.size(), this.casServerSaApiConfigService);
	}

	@Override
	public String getConfigValue(String configKey, String defaultValue) {
		// Reads the live shared map, so two calls can see different values if a reload runs in
		// between.
		Map<String, Config> configs = getConfigs();
		if (configs.containsKey(configKey)) {
			Config c = configs.get(configKey);
			if (StringUtils.isNotBlank(c.getConfigValue())) {
				return String.valueOf(c.getConfigValue());
			}
		}
		return defaultValue;
	}
	
	@Override
	public String[] getConfigValue(String configKey, String[] defaultValue) {
		Map<String, Config> configs = getConfigs();
		if (configs.containsKey(configKey)) {
			Config c = configs.get(configKey);
			if (StringUtils.isNotBlank(c.getConfigValue())) {
				// Splits on commas without trimming, so "a, b" gives ["a", " b"].
				return String.valueOf(c.getConfigValue()).split(",");
			}
		}
		return defaultValue;
	}

	@Override
	public boolean getConfigValue(String configKey, boolean defaultValue) {
		Map<String, Config> configs = getConfigs();
		if (configs.containsKey(configKey)) {
			Config c = configs.get(configKey);
			if (StringUtils.isNotBlank(c.getConfigValue())) {
				try {
					// Any text other than "true" in any letter case gives false rather than the
					// default; for example "yes" returns false.
					return Boolean.valueOf(c.getConfigValue());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	@Override
	public int getConfigValue(String configKey, int defaultValue) {
		Map<String, Config> configs = getConfigs();
		if (configs.containsKey(configKey)) {
			Config c = configs.get(configKey);
			if (StringUtils.isNotBlank(c.getConfigValue())) {
				try {
					// A non-numeric or out-of-range value, such as "10s" or "3000000000", throws,
					// is printed and falls through to the default.
					return Integer.valueOf(c.getConfigValue());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	@Override
	public long getConfigValue(String configKey, long defaultValue) {
		Map<String, Config> configs = getConfigs();
		if (configs.containsKey(configKey)) {
			Config c = configs.get(configKey);
			if (StringUtils.isNotBlank(c.getConfigValue())) {
				try {
					// Same parsing rules as the int lookup, but over the long range.
					return Long.valueOf(c.getConfigValue());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	@Override
	public Map<String, Config> getConfigs() {
		// Returns the live map itself, so callers see reloads at once and share the same entries.
		return this.configs;
	}

}
