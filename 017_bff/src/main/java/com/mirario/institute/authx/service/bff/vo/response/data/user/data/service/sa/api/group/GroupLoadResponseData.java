/*
 * Returns a Group entity as IApiLoadResponseData; the class adds no instance fields, so all values
 * it carries are inherited from Group.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.group.Group;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupLoadResponseData extends Group implements IApiLoadResponseData {

	private static final long serialVersionUID = 549110321054961615L;
}
