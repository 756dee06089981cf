/*
 * Holds one operation granted to an account, with parentId linking it to the permission above it
 * and order giving its sort position.
 */
package com.mirario.institute.admin.center.poa.interfaces.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * An operation granted to an account.
 */
@Getter
@Setter
public class GrantedOperation implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String applicationId;
	private String parentId;
	private String code;
	private String name;
	private String memo;
	private Integer order;
}
