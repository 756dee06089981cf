/*
 * Response data that carries the name of a newly created bucket, built fluently.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 文件能力：新建的 bucket 名称
 */
@Getter
@Setter
public class ApplicationFileBucketCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4181557029986893263L;

	private String bucketName;

	public static ApplicationFileBucketCreateResponseData of() {
		return new ApplicationFileBucketCreateResponseData();
	}

	/**
	 * Sets the name on this same instance and returns it, so of().build(name) yields a filled
	 * response in one expression.
	 */
	public ApplicationFileBucketCreateResponseData build(String bucketName) {
		this.bucketName = bucketName;
		return this;
	}
}
