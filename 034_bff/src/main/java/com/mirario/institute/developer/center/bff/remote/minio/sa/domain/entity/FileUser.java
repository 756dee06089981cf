/*
 * Serializable type for a file user; it declares no properties, so an instance carries no data.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * minio-sa 的文件用户
 */
@Getter
@Setter
public class FileUser implements Serializable {

	private static final long serialVersionUID = 1L;

}
