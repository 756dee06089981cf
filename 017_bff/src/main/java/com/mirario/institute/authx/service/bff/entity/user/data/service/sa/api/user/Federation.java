/*
 * Holds one link between a user and an external identity: the federated ID, the federation type
 * and an info string.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Federation extends ABaseEntity {

	private static final long serialVersionUID = 447138864038396229L;

	private String federatedId;

	private String federatedInfo;

	private String federatedType;
}
