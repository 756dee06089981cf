/*
 * Plain holder for a bucket, a prefix inside it and the anonymous-access policy set on them. It
 * has no factory method, so callers fill it through the Lombok setters.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 文件能力：为 bucket 设置的匿名访问策略
 */
@Getter
@Setter
public class ApplicationFilePolicyCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2915436187120944032L;

	private String bucket;

	private String prefix;

	private String policy;
}
