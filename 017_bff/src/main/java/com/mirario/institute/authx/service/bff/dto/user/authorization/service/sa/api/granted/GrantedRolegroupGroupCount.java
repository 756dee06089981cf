/*
 * Holds the number of groups the role group rolegroupId is granted to. The primitive count reads 0
 * until set.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedRolegroupGroupCount extends ABaseModal {

	private static final long serialVersionUID = 845882581810587139L;

	private String rolegroupId;

	private long groupCount;
}
