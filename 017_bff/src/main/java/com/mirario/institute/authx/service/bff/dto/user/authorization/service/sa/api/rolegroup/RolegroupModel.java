/*
 * Holds a role group as returned to clients: the Rolegroup entity's own fields plus grant flags
 * and a grant expiry date. convertFromRolegroup fills a new model from a Rolegroup by copying the
 * properties the two classes share by name.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import org.springframework.beans.BeanUtils;

@Getter
@Setter
public class RolegroupModel extends ABaseModal {

	private static final long serialVersionUID = 403169496533945728L;

	private Boolean canGrant;

	private Boolean canManGrant;

	private Date grantExpiredDate;

	/**
	 * A model of the role group with the role group's own properties.
	 */
	public static RolegroupModel convertFromRolegroup(Rolegroup rolegroup) {
		RolegroupModel rolegroupModel = new RolegroupModel();
		// Only code, name, description and enabled exist on both classes, so only those are
		// copied. canGrant, canManGrant and grantExpiredDate stay null until set.
		BeanUtils.copyProperties(rolegroup, rolegroupModel);
		return rolegroupModel;
	}

	private String code;

	private String name;

	private String description;

	private Boolean enabled;
}
