/*
 * Wraps a list of ManGrantedAccountRolegroupCount statistics so a service can return them as
 * response data. of() creates the object and sets the list in one step. The class declares no
 * constructor, so new also yields an instance, whose list stays null until
 * setManGrantedAccountRolegroupCounts is called.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.modal.ManGrantedAccountRolegroupCount;

import java.util.List;

public class StatManGrantedAccountRolegroupCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2350355791719088145L;
	
	private List<ManGrantedAccountRolegroupCount> manGrantedAccountRolegroupCounts;
	
	public static StatManGrantedAccountRolegroupCountResponseData of(List<ManGrantedAccountRolegroupCount> manGrantedAccountRolegroupCounts) {
		StatManGrantedAccountRolegroupCountResponseData data = new StatManGrantedAccountRolegroupCountResponseData();
		// Keeps the caller's list itself, so an empty or null list passes through unchanged.
		data.setManGrantedAccountRolegroupCounts(manGrantedAccountRolegroupCounts);
		return data;
	}

	public List<ManGrantedAccountRolegroupCount> getManGrantedAccountRolegroupCounts() {
		return manGrantedAccountRolegroupCounts;
	}

	public void setManGrantedAccountRolegroupCounts(List<ManGrantedAccountRolegroupCount> manGrantedAccountRolegroupCounts) {
		this.manGrantedAccountRolegroupCounts = manGrantedAccountRolegroupCounts;
	}
	
}
