/*
 * Lets a UserScope serve as load response data; it inherits every UserScope field and declares
 * none of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.UserScope;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok skips static fields, so these annotations generate nothing here.
 */
@Getter
@Setter
public class UserScopeLoadResponseData extends UserScope implements IApiLoadResponseData {

	private static final long serialVersionUID = 311343222595289883L;
}
