/*
 * A model whose whole content is ABaseModal's optional id; it declares no fields.
 */
package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthenticationLogAccountLoginMethod extends ABaseModal {

	private static final long serialVersionUID = 396249778174984656L;
}
