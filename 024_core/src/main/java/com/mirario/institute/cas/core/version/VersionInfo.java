package com.mirario.institute.cas.core.version;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The version of the running build, from the manifest of the jar that holds this library, and of
 * the Java runtime.
 */
public final class VersionInfo {

	private VersionInfo() {
	}

	public static Map<String, Object> versionInfo() {
		Package pkg = VersionInfo.class.getPackage();
		Map<String, Object> versionInfo = new LinkedHashMap<>();
		versionInfo.put("title", pkg == null ? null : pkg.getImplementationTitle());
		versionInfo.put("version", pkg == null ? null : pkg.getImplementationVersion());
		versionInfo.put("javaVersion", System.getProperty("java.version"));
		return versionInfo;
	}

}
