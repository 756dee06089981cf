/*
 * Request body carrying only the id of the file user whose secret is to be reset.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * minio-sa：重置文件用户的密钥
 */
@Getter
@Setter
public class RefreshSecretRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

}
