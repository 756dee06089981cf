/*
 * Request body for setting an anonymous access policy: the bucket, the owning user id, the key
 * prefix within the bucket and the policy string.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * minio-sa：设置 bucket（前缀）的匿名访问策略
 */
@Getter
@Setter
public class AnonPolicyRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bucket;

	private String userId;

	private String prefix;

	private String policy;

}
