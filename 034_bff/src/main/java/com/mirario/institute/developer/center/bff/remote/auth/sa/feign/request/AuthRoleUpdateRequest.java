/*
 * Has no instance fields, so its Lombok annotations generate no accessors and every instance
 * carries no data.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 授权服务：修改角色
 */
@Getter
@Setter
public class AuthRoleUpdateRequest implements Serializable {

	private static final long serialVersionUID = 1L;

}
