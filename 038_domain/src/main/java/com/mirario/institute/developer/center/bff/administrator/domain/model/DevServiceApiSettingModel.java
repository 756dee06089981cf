/*
 * Groups one operation's settings: ordered custom tags, external info with no fixed shape, a field
 * authorization flag, and string-keyed maps of parameter and field settings built from the two
 * sibling models.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceApiSettingModel implements Serializable {

	private static final long serialVersionUID = -3212176271793163433L;

	private String operationId;

	private LinkedHashMap<String, String> customTags;

	/**
	 * Object values let external info hold nested maps, lists or scalars without a fixed schema.
	 */
	private Map<String, Object> apiExternalInfo;

	private Boolean apiFieldAuthzEnabled;

	private Map<String, DevServiceApiParameterSettingModel> parameterSettings;

	private Map<String, DevServiceApiFieldSettingModel> fieldSettings;

}
