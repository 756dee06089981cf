/*
 * Carries a list of FileBucket objects in a response. of() creates the holder and build(list)
 * attaches the list, so of().build(list) produces it in one expression.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FileBucket;

import java.util.List;

public class ApplicationFileBucketsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 9118206079179826045L;

	public static ApplicationFileBucketsResponseData of() {
		return new ApplicationFileBucketsResponseData();
	}

	/**
	 * Keeps the caller's list instance rather than a copy, so later changes to that list show up
	 * in the response, and a null stays null.
	 */
	public ApplicationFileBucketsResponseData build(List<FileBucket> bucketList) {
		this.bucketList = bucketList;
		return this;
	}

	public List<FileBucket> getBucketList() {
		return bucketList;
	}

	public void setBucketList(List<FileBucket> bucketList) {
		this.bucketList = bucketList;
	}

	private List<FileBucket> bucketList;

}
