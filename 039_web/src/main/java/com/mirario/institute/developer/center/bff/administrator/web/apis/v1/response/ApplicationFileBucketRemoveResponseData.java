/*
 * Holds the names of buckets removed by a file-capability request. A caller gets an empty instance
 * from of() and fills it with build, which returns the same object so both calls chain.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 文件能力：删除的 bucket
 */
@Getter
@Setter
public class ApplicationFileBucketRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 255596593945353463L;

	private List<String> buckets;

	public static ApplicationFileBucketRemoveResponseData of() {
		return new ApplicationFileBucketRemoveResponseData();
	}

	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list also
	 * show here.
	 */
	public ApplicationFileBucketRemoveResponseData build(List<String> buckets) {
		this.buckets = buckets;
		return this;
	}
}
