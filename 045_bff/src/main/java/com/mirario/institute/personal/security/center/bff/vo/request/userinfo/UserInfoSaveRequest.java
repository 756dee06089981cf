/*
 * Mutable request bean of four id strings (gender, nation, country and address), each with its own
 * getter and setter. The ids are kept as strings and passed through unchanged, and any of them may
 * be null when not set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfo;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoSaveRequest implements IApiRequest {

	private static final long serialVersionUID = 2637269985074138611L;

	private String genderId;
	private String nationId;
	private String countryId;
	private String addressId;

	public String getGenderId() {
		return genderId;
	}

	public void setGenderId(String genderId) {
		this.genderId = genderId;
	}

	public String getNationId() {
		return nationId;
	}

	public void setNationId(String nationId) {
		this.nationId = nationId;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
}
