package com.mirario.institute.user.authorization.service.sa.sync.role;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A role as an application's sync address lists it: { "id", "code", "name", "memo" }.
 */
@Getter
@Setter
public class SyncRoleModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String code;

	private String name;

	private String memo;

}
