/*
 * Returns per-account role counts as a list of ManGrantedAccountRoleCount objects in one field
 * with Lombok-generated getter and setter.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleCount;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatManGrantedAccountRoleCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = 39756198820884170L;

	private List<ManGrantedAccountRoleCount> manGrantedAccountRoleCounts;
}
