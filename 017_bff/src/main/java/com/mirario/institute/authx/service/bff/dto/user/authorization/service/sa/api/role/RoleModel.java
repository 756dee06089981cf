/*
 * Holds a role as returned to clients: the Role entity's own fields plus account and group counts,
 * the owning application's name and ID, and authorization dates. convertFromRole fills a new model
 * from a Role by copying the properties the two classes share by name.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import org.springframework.beans.BeanUtils;

@Getter
@Setter
public class RoleModel extends ABaseModal {

	private static final long serialVersionUID = 48760131245695540L;

	private long accountCount;

	private long groupCount;

	private long grantedAccountNum;

	private String applicationName;

	private String applicationId;

	private long grantedGroupNum;

	private Date authDate;

	private Date authExpiryDate;

	/**
	 * A model of the role with the role's own properties; the granted counts stay 0.
	 */
	public static RoleModel convertFromRole(Role role) {
		RoleModel roleModel = new RoleModel();
		// Spring copies each property whose name and type match on both sides. From Role that
		// means applicationId, code, name, description, enabled, externalId, canDataGrant,
		// canManDataGrant and dataGrantUrl. applicationName and authDate are absent from Role and
		// stay null.
		BeanUtils.copyProperties(role, roleModel);
		return roleModel;
	}

	/**
	 * The fields from here down mirror Role one for one by name and type. That match is what lets
	 * convertFromRole fill them, so renaming one on either side silently stops it being copied.
	 */
	private String code;

	private String name;

	private String description;

	private Boolean enabled;

	private String externalId;

	private Boolean canDataGrant;

	private Boolean canManDataGrant;

	private String dataGrantUrl;
}
