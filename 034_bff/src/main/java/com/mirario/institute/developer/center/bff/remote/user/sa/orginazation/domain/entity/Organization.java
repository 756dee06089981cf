/*
 * Serializable Lombok bean for one organization, which carries both an id and a code, with
 * parentCode linking it to another organization by code.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 组织机构
 */
@Getter
@Setter
public class Organization implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String id;

	private String name;

	private String parentCode;

}
