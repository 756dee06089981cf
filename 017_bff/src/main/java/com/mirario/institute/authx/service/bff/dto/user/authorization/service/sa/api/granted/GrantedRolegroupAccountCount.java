/*
 * Holds the number of accounts granted the role group rolegroupId. Lombok adds a no-argument
 * constructor and one taking rolegroupId, then accountCount, in field order.
 * GrantedRedisConfiguration keeps values of this type in Redis as JSON.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class GrantedRolegroupAccountCount extends ABaseModal {

	private static final long serialVersionUID = 361491324330067622L;

	private String rolegroupId;

	private long accountCount;
}
