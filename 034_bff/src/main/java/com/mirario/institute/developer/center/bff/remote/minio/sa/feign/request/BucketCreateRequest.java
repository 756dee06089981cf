/*
 * Request body that names the bucket to create and the user id of the file user it is created for.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * minio-sa：为文件用户新建 bucket
 */
@Getter
@Setter
public class BucketCreateRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bucket;

	private String userId;

}
