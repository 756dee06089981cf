/*
 * Body naming a bucket to create for the file ability; validate rejects a null or empty name.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;

/**
 * 文件能力：新建 bucket
 */
@Getter
@Setter
public class FrontDevApplicationFileBucketCreateRequest implements IApiRequest {

	private static final long serialVersionUID = 363912780256628232L;

	private String bucket;

	public boolean validate() {
		// No naming rule is checked beyond being non-empty.
		return !StringUtils.isEmpty(bucket);
	}
}
