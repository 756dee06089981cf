/*
 * A service access log detail that declares no fields of its own; whatever it carries comes from
 * ABaseModal.
 */
package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessLogDetail extends ABaseModal {

	private static final long serialVersionUID = 65225859056500233L;
}
