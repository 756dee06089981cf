/*
 * Holds nothing beyond the optional id that it inherits from ABaseModal.
 */
package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AbnormalAuthnLogAccountTime extends ABaseModal {

	private static final long serialVersionUID = 435422795209345727L;
}
