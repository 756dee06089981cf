/*
 * Holds a list of FilePolicy entries for a response, built by chaining of() and build(policies) on
 * the same instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FilePolicy;

import java.util.List;

public class ApplicationFilePolicyResponseData implements IApiResponseData {

	private static final long serialVersionUID = -314411027380861637L;

	public static ApplicationFilePolicyResponseData of() {
		return new ApplicationFilePolicyResponseData();
	}

	/**
	 * Assigns the list without checks or copying and returns this. A null list is stored as null.
	 */
	public ApplicationFilePolicyResponseData build(List<FilePolicy> policies) {
		this.policies = policies;
		return this;
	}

	public void setPolicies(List<FilePolicy> policies) {
		this.policies = policies;
	}

	public List<FilePolicy> getPolicies() {
		return policies;
	}

	private List<FilePolicy> policies;

}
