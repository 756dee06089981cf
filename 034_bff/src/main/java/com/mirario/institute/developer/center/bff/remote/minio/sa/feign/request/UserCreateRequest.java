/*
 * Request body carrying only the id of the file user to create.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * minio-sa：新建文件用户
 */
@Getter
@Setter
public class UserCreateRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

}
