/*
 * Extends the ManGrantedAccount entity with the account's role list, so one object answers a load
 * request. of(id) creates the object with the id already set. build then copies the fetched
 * account's properties onto it through DomainUtils.copy and attaches the roles.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccount;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;

import java.util.List;

public class ManGrantedAccountLoadResponseData extends ManGrantedAccount implements IApiLoadResponseData {
	
	private static final long serialVersionUID = -6063254060106937457L;
	
	private List<ManGrantedAccountRole> manGrantedAccountRoles;
	
	private ManGrantedAccountLoadResponseData(String id) {
		super();
		this.setId(id);
	}

	public static ManGrantedAccountLoadResponseData of(String id) {
		ManGrantedAccountLoadResponseData data = new ManGrantedAccountLoadResponseData(id);
		return data;
	}
	
	public ManGrantedAccountLoadResponseData build(ManGrantedAccount dataGrantedAccount, 
			List<ManGrantedAccountRole> manGrantedAccountRoles) {
		// Copies from the loaded account into this instance. Call build before relying on the
		// inherited fields, since of(id) fills only the id.
		DomainUtils.copy(dataGrantedAccount, this);
		this.setManGrantedAccountRoles(manGrantedAccountRoles);
		return this;
	}
	
	public List<ManGrantedAccountRole> getManGrantedAccountRoles() {
		return manGrantedAccountRoles;
	}
	public void setManGrantedAccountRoles(List<ManGrantedAccountRole> manGrantedAccountRoles) {
		this.manGrantedAccountRoles = manGrantedAccountRoles;
	}

}
