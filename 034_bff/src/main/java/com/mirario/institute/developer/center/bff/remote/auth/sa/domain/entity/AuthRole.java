/*
 * Serializable bean, with Lombok accessors, for an authorization service role, given by code and
 * name and tied to an application id.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 授权服务中的角色
 */
@Getter
@Setter
public class AuthRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private String applicationId;

}
