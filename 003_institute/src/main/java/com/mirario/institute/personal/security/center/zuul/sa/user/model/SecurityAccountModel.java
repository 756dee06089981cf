/*
 * Carries one account's login and personal data as a serializable bean. Identity type and
 * organization can arrive either as nested objects or as flat id, code and name strings. The flat
 * getters return the string when it is non-empty, otherwise read it from the nested object, and
 * give null when neither exists. Five Dictionary fields are read only through id, code and name
 * getters that give an empty string when the dictionary is null. No getter returns any of the
 * nested objects, so only these derived values can be read from outside.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.model;

import com.mirario.institute.personal.security.center.zuul.sa.user.entity.Dictionary;
import com.mirario.institute.personal.security.center.zuul.sa.user.entity.IdentityType;
import com.mirario.institute.personal.security.center.zuul.sa.user.entity.Organization;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class SecurityAccountModel implements Serializable{

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6757337953112253214L;
	
	/**
	 * Wrapper type, so it may be null as well as true or false; callers that unbox it must check
	 * for null first.
	 */
	private Boolean activation;
	
	private String state;
		
	private Date accountExpiryDate;
	private String id;
	
	private String accountName;

	private String password;

	/**
	 * Nested source for the identity type getters, used only when the matching flat field below is
	 * null or empty.
	 */
	private IdentityType identityType;
	
	/**
	 * Nested source for the organization getters, consulted under the same rule as identityType.
	 */
	private Organization organization;
	
	private String userId;

	private String uid;
	
	private String name;
	
	private String fullNameSpelling;
	
	private String nameSpelling;
	
	/**
	 * Dictionary-valued fields like this one are exposed only as id, code and name strings, with
	 * an empty string when the field is null.
	 */
	private Dictionary certificateType;
	
	private String certificateNumber;
	
	private Dictionary gender;
	
	private Dictionary nation;
	
	private Dictionary country;
	
	private Dictionary address;
	
	private String phoneNumber;
	
	private String email;
	
	private String imageUrl;

	/**
	 * Flat overrides: a non-empty value here wins over the matching property of the nested object.
	 */
	private String identityTypeId;
	
	private String identityTypeCode;
	
	private String identityTypeName;
	
	private String organizationId;
	
	private String organizationCode;
	
	private String organizationName;
	
	/**
	 * StringUtils.isNotEmpty treats both null and "" as absent, but a string of spaces counts as
	 * present and is returned. Example: identityTypeId = "" with an identityType whose id is "7"
	 * gives "7"; identityTypeId = "3" gives "3" whatever identityType holds; both absent gives
	 * null.
	 */
	public String getIdentityTypeId() {
		if (StringUtils.isNotEmpty(this.identityTypeId)) {
			return this.identityTypeId;
		} 
		if (this.identityType != null) {
			return this.identityType.getId();
		}
		return null;
	}

	public String getIdentityTypeCode() {
		if (StringUtils.isNotEmpty(this.identityTypeCode)) {
			return this.identityTypeCode;
		}
		
		if (this.identityType != null) {
			return this.identityType.getCode();
		}
		return null;
	}

	public String getIdentityTypeName() {
		if (StringUtils.isNotEmpty(this.identityTypeName)) {
			return this.identityTypeName;
		}
		
		if (this.identityType != null) {
			return this.identityType.getName();
		}
		return null;
	}

	/**
	 * Same precedence as the identity type getters: the flat organizationId first, then
	 * organization.getId(), then null.
	 */
	public String getOrganizationId() {
		if (StringUtils.isNotEmpty(this.organizationId)) {
			return this.organizationId;
		}
		
		if (this.organization != null) {
			return this.organization.getId();
		}
		return null;
	}

	public String getOrganizationCode() {
		if (StringUtils.isNotEmpty(this.organizationCode)) {
			return this.organizationCode;
		}
		
		if (this.organization != null) {
			return this.organization.getCode();
		}
		return null;
	}

	public String getOrganizationName() {
		if (StringUtils.isNotEmpty(this.organizationName)) {
			return this.organizationName;
		}
		
		if (this.organization != null) {
			return this.organization.getName();
		}
		return null;
	}
	
	/**
	 * Unlike the identity type and organization getters, a missing dictionary yields "" rather
	 * than null; a present dictionary passes through whatever its own getter returns, null
	 * included.
	 */
	public String getCertificateTypeId() {
		if (this.certificateType == null) {
			return "";
		} else {
			return this.certificateType.getId();
		}
	}

	public String getCertificateTypeCode() {
		if (this.certificateType == null) {
			return "";
		} else {
			return this.certificateType.getCode();
		}
	}

	public String getCertificateTypeName() {
		if (this.certificateType == null) {
			return "";
		} else {
			return this.certificateType.getName();
		}
	}
	
	/**
	 * Same null-to-empty-string rule as the certificate type getters, applied to gender.
	 */
	public String getGenderId() {
		if (this.gender == null) {
			return "";
		} else {
			return this.gender.getId();
		}
	}

	public String getGenderCode() {
		if (this.gender == null) {
			return "";
		} else {
			return this.gender.getCode();
		}
	}

	public String getGenderName() {
		if (this.gender == null) {
			return "";
		} else {
			return this.gender.getName();
		}
	}

	public String getNationId() {
		if (this.nation == null) {
			return "";
		} else {
			return this.nation.getId();
		}
	}

	public String getNationCode() {
		if (this.nation == null) {
			return "";
		} else {
			return this.nation.getCode();
		}
	}

	public String getNationName() {
		if (this.nation == null) {
			return "";
		} else {
			return this.nation.getName();
		}
	}

	/**
	 * Same null-to-empty-string rule as the certificate type getters, applied to country.
	 */
	public String getCountryId() {
		if (this.country == null) {
			return "";
		} else {
			return this.country.getId();
		}
	}

	public String getCountryCode() {
		if (this.country == null) {
			return "";
		} else {
			return this.country.getCode();
		}
	}

	public String getCountryName() {
		if (this.country == null) {
			return "";
		} else {
			return this.country.getName();
		}
	}
	
	public String getAddressId() {
		if (this.address == null) {
			return "";
		} else {
			return this.address.getId();
		}
	}

	public String getAddressCode() {
		if (this.address == null) {
			return "";
		} else {
			return this.address.getCode();
		}
	}

	public String getAddressName() {
		if (this.address == null) {
			return "";
		} else {
			return this.address.getName();
		}
	}

	/**
	 * Nested objects are printed through their own toString, while the flat identity type and
	 * organization entries go through the getters, so they show the derived value even when the
	 * flat field itself is empty.
	 */
	@Override
	public String toString() {
		return "SecurityAccountModel(activation=" + this.getActivation() + ", state=" + this.getState()
				+ ", accountExpiryDate=" + this.getAccountExpiryDate() + ", id=" + this.getId() + ", accountName="
				+ this.getAccountName() + ", password=" + this.getPassword() + ", identityType=" + this.identityType
				+ ", organization=" + this.organization + ", userId=" + this.getUserId() + ", uid=" + this.getUid()
				+ ", name=" + this.getName() + ", fullNameSpelling=" + this.getFullNameSpelling() + ", nameSpelling="
				+ this.getNameSpelling() + ", certificateType=" + this.certificateType + ", certificateNumber="
				+ this.getCertificateNumber() + ", gender=" + this.gender + ", nation=" + this.nation + ", country="
				+ this.country + ", address=" + this.address + ", phoneNumber=" + this.getPhoneNumber() + ", email="
				+ this.getEmail() + ", imageUrl=" + this.getImageUrl() + ", identityTypeId=" + this.getIdentityTypeId()
				+ ", identityTypeCode=" + this.getIdentityTypeCode() + ", identityTypeName="
				+ this.getIdentityTypeName() + ", organizationId=" + this.getOrganizationId() + ", organizationCode="
				+ this.getOrganizationCode() + ", organizationName=" + this.getOrganizationName() + ")";
	}

	public Boolean getActivation() {
		return this.activation;
	}

	public void setActivation(final Boolean activation) {
		this.activation = activation;
	}

	public String getState() {
		return this.state;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public Date getAccountExpiryDate() {
		return this.accountExpiryDate;
	}

	public void setAccountExpiryDate(final Date accountExpiryDate) {
		this.accountExpiryDate = accountExpiryDate;
	}

	public String getId() {
		return this.id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getAccountName() {
		return this.accountName;
	}

	public void setAccountName(final String accountName) {
		this.accountName = accountName;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	/**
	 * Leaves identityTypeId, identityTypeCode and identityTypeName untouched; any non-empty flat
	 * value set earlier still takes precedence over this object's properties.
	 */
	public void setIdentityType(final IdentityType identityType) {
		this.identityType = identityType;
	}

	/**
	 * As with setIdentityType, the flat organization fields are left untouched and keep priority
	 * when non-empty.
	 */
	public void setOrganization(final Organization organization) {
		this.organization = organization;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public String getUid() {
		return this.uid;
	}

	public void setUid(final String uid) {
		this.uid = uid;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getFullNameSpelling() {
		return this.fullNameSpelling;
	}

	public void setFullNameSpelling(final String fullNameSpelling) {
		this.fullNameSpelling = fullNameSpelling;
	}

	public String getNameSpelling() {
		return this.nameSpelling;
	}

	public void setNameSpelling(final String nameSpelling) {
		this.nameSpelling = nameSpelling;
	}

	/**
	 * Replacing the dictionary changes all three certificate type getters at once, since they read
	 * it on each call.
	 */
	public void setCertificateType(final Dictionary certificateType) {
		this.certificateType = certificateType;
	}

	public String getCertificateNumber() {
		return this.certificateNumber;
	}

	public void setCertificateNumber(final String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public void setGender(final Dictionary gender) {
		this.gender = gender;
	}

	public void setNation(final Dictionary nation) {
		this.nation = nation;
	}

	public void setCountry(final Dictionary country) {
		this.country = country;
	}

	public void setAddress(final Dictionary address) {
		this.address = address;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public void setPhoneNumber(final String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Setting null or an empty string lets getIdentityTypeId fall back to the nested identityType
	 * again.
	 */
	public void setIdentityTypeId(final String identityTypeId) {
		this.identityTypeId = identityTypeId;
	}

	public void setIdentityTypeCode(final String identityTypeCode) {
		this.identityTypeCode = identityTypeCode;
	}

	public void setIdentityTypeName(final String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}

	/**
	 * Null or empty restores the fallback to organization.getId().
	 */
	public void setOrganizationId(final String organizationId) {
		this.organizationId = organizationId;
	}

	public void setOrganizationCode(final String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public void setOrganizationName(final String organizationName) {
		this.organizationName = organizationName;
	}
}
