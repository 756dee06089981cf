/*
 * A label that declares no fields of its own; whatever it carries comes from ABaseModal.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LabelModel extends ABaseModal {

	private static final long serialVersionUID = 426645728838177060L;
}
