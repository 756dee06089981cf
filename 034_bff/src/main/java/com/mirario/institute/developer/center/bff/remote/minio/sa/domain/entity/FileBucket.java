/*
 * Serializable holder for one bucket, identified only by its name string.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * minio-sa 的 bucket
 */
@Getter
@Setter
public class FileBucket implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

}
