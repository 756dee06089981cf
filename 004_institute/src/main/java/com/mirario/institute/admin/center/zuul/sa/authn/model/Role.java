/*
 * A role from admin-center-sa, which PermissionRoleSet.matches checks against a user's roles by
 * its code.
 */
package com.mirario.institute.admin.center.zuul.sa.authn.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A role of admin-center-sa.
 */
@Getter
@Setter
public class Role implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
}
