/*
 * Body that sets an anonymous access policy for a bucket and a prefix in the file ability.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;

/**
 * 文件能力：设置 bucket（前缀）的匿名访问策略
 */
@Getter
@Setter
public class FrontDevApplicationFileSetPolicyRequest implements IApiRequest {

	private static final long serialVersionUID = 1474175567143127836L;

	private String bucket;

	private String prefix;

	private String policy;

	public boolean validate() {
		// Only policy is required; bucket and prefix are not checked here.
		return !StringUtils.isEmpty(policy);
	}
}
