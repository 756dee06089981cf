/*
 * Organization with id, code and name. Lombok equality covers all three fields, so equal
 * organizations collapse in sets. The constructor takes them in the order id, code, name.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * 组织机构：标识、编码与名称
 */
@Getter
@Setter
@AllArgsConstructor
@EqualsAndHashCode
public class OrganizationModel implements Serializable {

	private static final long serialVersionUID = -6829154017371602361L;

	private String id;

	private String code;

	private String name;
}
