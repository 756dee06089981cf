/*
 * Serializable Lombok bean that pairs one dictionary item code with its display name.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.system.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 数据字典项：编码与名称
 */
@Getter
@Setter
public class Dictionary implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

}
