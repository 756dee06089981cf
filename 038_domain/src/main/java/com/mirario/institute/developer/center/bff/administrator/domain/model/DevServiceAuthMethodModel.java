/*
 * Serializable record of where a service expects its credential, under which name, with what value
 * and with what extra data.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;

/**
 * 服务的授权方式：凭证放在请求的哪里（in）、名称（key）与值，及扩展信息
 */
@Getter
@Setter
public class DevServiceAuthMethodModel implements Serializable {

	private static final long serialVersionUID = 2958226948751768603L;

	private String in;

	private String key;

	private String value;

	private String extInfo;

	/**
	 * Stores each argument as given, nulls included, so a null in or key makes hasAuthMethod
	 * return false later.
	 */
	public static DevServiceAuthMethodModel newDevServcieAuthMethod(String in, String key, String value, String extInfo) {
		DevServiceAuthMethodModel authMethod = new DevServiceAuthMethodModel();
		authMethod.setIn(in);
		authMethod.setKey(key);
		authMethod.setValue(value);
		authMethod.setExtInfo(extInfo);
		return authMethod;
	}

	/** 设置了授权方式：位置与名称都不为空 */
	public boolean hasAuthMethod() {
		// Whitespace-only counts as blank, and value is not checked.
		return StringUtils.isNotBlank(in) && StringUtils.isNotBlank(key);
	}
}
