/*
 * Declares typed configuration lookups that each take a key and a default to use when no value is
 * found, plus access to the whole key-to-Config map.
 */
package com.mirario.institute.cas.site.config;

import java.util.Map;

public interface ConfigManager {
	
	public String getConfigValue(String configKey, String defaultValue);
	
	public String[] getConfigValue(String configKey, String[] defaultValue);
	
	public boolean getConfigValue(String configKey, boolean defaultValue);
	
	public int getConfigValue(String configKey, int defaultValue);
	
	public long getConfigValue(String configKey, long defaultValue);
	
	public Map<String/* configKey */, Config> getConfigs();

}
