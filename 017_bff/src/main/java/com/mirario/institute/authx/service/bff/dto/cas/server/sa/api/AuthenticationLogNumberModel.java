/*
 * Nothing is declared here beyond the serial version, so only the inherited optional id is
 * carried.
 */
package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthenticationLogNumberModel extends ABaseModal {

	private static final long serialVersionUID = 221092155020298213L;
}
