/*
 * Serializable bean, with getters and setters generated by Lombok, for an application in the
 * authorization service: its enabled flag, sync URL, name, application id, and nested business
 * domain and system.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 授权服务中的应用
 */
@Getter
@Setter
public class AuthApplication implements Serializable {

	private static final long serialVersionUID = 1L;

	private Boolean enabled;

	private String syncUrl;

	private AuthBusinessDomain businessDomain;

	private AuthSystem system;

	private String name;

	private String applicationId;

}
