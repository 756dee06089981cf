/*
 * User group read from POA, holding an id, a code and a name. Lombok generates the accessors.
 */
package com.mirario.institute.developer.center.bff.poaapi.user.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 用户组
 */
@Getter
@Setter
public class PoaUserGroupModel implements Serializable {

	private static final long serialVersionUID = -1904281460128810264L;

	private String id;

	private String code;

	private String name;
}
