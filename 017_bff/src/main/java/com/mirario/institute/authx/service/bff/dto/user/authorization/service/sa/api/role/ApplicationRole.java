/*
 * Holds an application's role reduced to its name alone.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ApplicationRole extends ABaseModal {

	private static final long serialVersionUID = 746874225561118483L;

	private String roleName;
}
