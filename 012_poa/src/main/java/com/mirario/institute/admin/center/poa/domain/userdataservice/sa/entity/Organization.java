/*
 * Holds the id, code and name of one organization of an account, filled from user-data-service's
 * answer.
 */
package com.mirario.institute.admin.center.poa.domain.userdataservice.sa.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Organization of an account, as user-data-service returns it.
 */
@Getter
@Setter
@ToString
public class Organization implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
}
