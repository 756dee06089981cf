/*
 * Holds fixed system, subsystem and version identifiers, plus a static map from function id to
 * that function's license settings. When the bean is created, Spring injects configFile and then
 * runs postConstruct, which calls loadFuncs. loadFuncs reads the YAML classpath resource into
 * Funcs, indexes the entries by funcId and publishes them in funcMap. Because the map is public
 * and static, the controller and other code read it without a reference to the bean, and any read
 * before loading sees the initial empty map.
 */
package com.mirario.institute.license.constants;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.yaml.snakeyaml.Yaml;

public class LicenseConstant {
	private static final Logger log = LoggerFactory.getLogger(LicenseConstant.class);

	// 系统
	public static final String SYS_ID = "180300";
	public static final String SYS_NAME = "智慧校园中台";
	public static final String SYS_PWD = "YOUR_SYS_PWD";
	// 子系统
	public static final String SUB_SYS_ID_180301 = "180301";
	public static final String SUB_SYS_NAME_180301 = "智慧校园综合服务门户";
	public static final String SUB_SYS_ID_180302 = "180302";
	public static final String SUB_SYS_NAME_180302 = "智慧校园超级app";
	public static final String SUB_SYS_ID_180303 = "180303";
	public static final String SUB_SYS_NAME_180303 = "智慧校园用户授权中心";
	public static final String SUB_SYS_ID_180304 = "180304";
	public static final String SUB_SYS_NAME_180304 = "智慧校园统一认证中心";
    public static final String SUB_SYS_ID_180305 = "180305";
    public static final String SUB_SYS_NAME_180305 = "智慧校园消息事务中心";
    public static final String SUB_SYS_ID_180306 = "180306";
    public static final String SUB_SYS_NAME_180306 = "智慧校园开放平台";
    public static final String SUB_SYS_ID_180307 = "180307";
    public static final String SUB_SYS_NAME_180307 = "智慧校园轻应用服务平台";
    public static final String SUB_SYS_ID_180308 = "180308";
    public static final String SUB_SYS_NAME_180308 = "智慧校园数据填报平台";
    public static final String SUB_SYS_ID_180309 = "180309";
    public static final String SUB_SYS_NAME_180309 = "智慧校园数据治理平台";

	// 系统版本标识
	public static final String VERSION_LIMITED = "limited";
	public static final String VERSION_STANDARD = "standard";
	public static final String VERSION_ULTIMATE = "ultimate";


	/**
	 * Replaced as a whole by each successful loadFuncs call rather than modified in place; its
	 * iteration order follows the config file.
	 */
	public static Map<String,Func> funcMap = new HashMap<>();
	
	/**
	 * A classpath resource path, not a file system path; it is resolved by the class loader in
	 * loadFuncs.
	 */
	@Value("${license.configFile:license-control/config.yaml}")
	private String configFile;

	@PostConstruct
	public void postConstruct() {
		log.info("LicenseConstant init postConstruct");
		init();
		log.info("LicenseConstant init postConstruct finish");
	}
	
	private void init() {
		log.info("LicenseConstant init configFile is {}", configFile);
		loadFuncs(configFile);
	}
	
	/**
	 * One function entry from the YAML. SnakeYAML creates it with the no-arg constructor and fills
	 * it through the setters, so a field without its setter would not be loaded.
	 */
	public static class Func {
		private String sysId;
		private String sysName;
		private String subsysId;
		private String subsysName;
		private String funcId;
		private String funcName;
		/**
		 * One flag for each of the VERSION_* identifiers above, filled from YAML keys with the
		 * same names.
		 */
		private boolean limited;
		private boolean standard;
		private boolean ultimate;
		/**
		 * Filled from the enum constant name in the YAML, such as SWITCH.
		 */
		private ControlType controlType;
		
		public String getSysId() {
			return sysId;
		}
		public void setSysId(String sysId) {
			this.sysId = sysId;
		}
		public String getSysName() {
			return sysName;
		}
		public void setSysName(String sysName) {
			this.sysName = sysName;
		}
		public String getSubsysId() {
			return subsysId;
		}
		public void setSubsysId(String subsysId) {
			this.subsysId = subsysId;
		}
		public String getSubsysName() {
			return subsysName;
		}
		public void setSubsysName(String subsysName) {
			this.subsysName = subsysName;
		}
		public String getFuncId() {
			return funcId;
		}
		public void setFuncId(String funcId) {
			this.funcId = funcId;
		}
		public String getFuncName() {
			return funcName;
		}
		public void setFuncName(String funcName) {
			this.funcName = funcName;
		}
		public boolean isLimited() {
			return limited;
		}
		public void setLimited(boolean limited) {
			this.limited = limited;
		}
		public boolean isStandard() {
			return standard;
		}
		public void setStandard(boolean standard) {
			this.standard = standard;
		}
		public boolean isUltimate() {
			return ultimate;
		}
		public void setUltimate(boolean ultimate) {
			this.ultimate = ultimate;
		}
		public ControlType getControlType() {
			return controlType;
		}
		public void setControlType(ControlType controlType) {
			this.controlType = controlType;
		}
	}
	
	/**
	 * Root of the YAML document: a single funcs key holding the list of entries.
	 */
	public static class Funcs {
		private List<Func> funcs;

		public List<Func> getFuncs() {
			return funcs;
		}

		public void setFuncs(List<Func> funcs) {
			this.funcs = funcs;
		}
	}
	
	/**
	 * Can also be called directly with any resource path. A successful call replaces the whole
	 * map, while a missing resource, an empty document or an exception before the new map is
	 * assigned leaves the previous map in place.
	 */
	public static void loadFuncs(String configFile) {
		// 1. 读取配置文件 to Funcs, List<Func>
		// 2. List<Func> to Map<String,Func>
		try {
			// The class loader of this library, which also sees the resources of a packaged program.
			InputStream isConfig = LicenseConstant.class.getClassLoader().getResourceAsStream(configFile);
			if (isConfig != null) {
				Yaml yaml = new Yaml();
				// Maps the top-level funcs key to setFuncs and each list item to a Func; an
				// unknown key or a bad enum name throws and is caught below.
				Funcs funcs = yaml.loadAs(isConfig, Funcs.class);
				log.debug("loadFuncs, funcs is {}", funcs);
				// SnakeYAML returns null for an empty document, so an empty file leaves funcMap as
				// it was.
				if (funcs != null) {
					log.info("loadFuncs from configFile {}, funcs size is {}", configFile, funcs.getFuncs().size());
					Map<String,Func> map = new LinkedHashMap<>();
					for (Func func : funcs.getFuncs()) {
						// Duplicate ids keep one entry. For example, two entries with funcId "A"
						// give the second one's settings at the first one's position. An entry
						// with no funcId is stored under the null key.
						map.put(func.getFuncId(), func);
					}
					// The map is built in a local variable and only then assigned, so the old map
					// is replaced rather than cleared.
					funcMap = new LinkedHashMap<>(map);
					// The guard skips building the YAML text when debug logging is off.
					if (log.isDebugEnabled()) {
						log.debug(toYaml(funcMap));
					}
				}
			} else {
				log.error("loadFuncs from configFile {} error, file not exist", configFile);
			}
			// Runs after both branches, so a missing resource logs the size of the existing map,
			// which is 0 on the first load.
			log.info("loadFuncs, funcMap has {} func(s)", funcMap.size());
		} catch (Exception e) {
			// The exception goes to standard error, not to the logger, and funcMap keeps its
			// previous value.
			e.printStackTrace();
		}
	}

	/**
	 * Renders the map in iteration order as YAML-shaped text with the same keys as the config
	 * file, for the debug log only. Null fields print as "null".
	 */
	private static String toYaml(Map<String,Func> map) {
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		sb.append("funcs:").append("\n");
		for (Func f : map.values()) {
			sb.append("  - sysId: ").append(f.getSysId()).append("\n");
			sb.append("    sysName: ").append(f.getSysName()).append("\n");
			sb.append("    subsysId: ").append(f.getSubsysId()).append("\n");
			sb.append("    subsysName: ").append(f.getSubsysName()).append("\n");
			sb.append("    funcId: ").append(f.getFuncId()).append("\n");
			sb.append("    funcName: ").append(f.getFuncName()).append("\n");
			sb.append("    limited: ").append(f.isLimited()).append("\n");
			sb.append("    standard: ").append(f.isStandard()).append("\n");
			sb.append("    ultimate: ").append(f.isUltimate()).append("\n");
			sb.append("    controlType: ").append(f.getControlType()).append("\n");
		}
		return sb.toString();
	}
}
