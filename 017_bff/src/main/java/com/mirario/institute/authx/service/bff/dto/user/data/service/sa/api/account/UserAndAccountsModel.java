/*
 * A user with accounts that declares no fields of its own; whatever it carries comes from
 * ABaseModal.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserAndAccountsModel extends ABaseModal {

	private static final long serialVersionUID = 147099217948611395L;
}
