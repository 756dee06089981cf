/*
 * Person model on top of ABaseModel. It holds a uid, a password, a name and two spelling forms of
 * it, certificate details, and contact fields such as phone, email and image URL. Certificate
 * type, gender, nation, country and address are held as Dictionary references rather than plain
 * strings. Every accessor reads or writes its field directly, with no checks or copies, so any
 * rules on these values must be enforced by callers.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.entity;

import com.mirario.institute.base.model.ABaseModel;

public class User extends ABaseModel {

	/**
	 * Same value as Account. Each class's value only needs to stay fixed across builds for its own
	 * serialized form.
	 */
	private static final long serialVersionUID = -5025428246144190714L;

	private String uid;
	
	/**
	 * The accessors are getPassWord and setPassWord, so bean and JSON tools see the property as
	 * "passWord", not "password".
	 */
	private String passWord;
	
	private String name;

	private String fullNameSpelling;

	private String nameSpelling;

	/**
	 * Typed by the package's Dictionary class, as are gender, nation, country and address, so
	 * these values are objects, not text.
	 */
	private Dictionary certificateType;

	/**
	 * Plain string paired with certificateType. Its format is not checked here.
	 */
	private String certificateNumber;

	private Dictionary gender;

	private Dictionary nation;

	private Dictionary country;

	private Dictionary address;

	private String phoneNumber;

	private String email;

	private String imageUrl;
	
	/**
	 * Returns the stored reference as is. The Dictionary-typed getters below likewise hand out the
	 * same object that a caller could modify.
	 */
	public String getUid() {
		return uid;
	}
	public void setUid(final String uid) {
		this.uid = uid;
	}
	
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(final String passWord) {
		this.passWord = passWord;
	}
	
	public String getName() {
		return this.name;
	}
	public void setName(final String name) {
		this.name = name;
	}
	
	public String getFullNameSpelling() {
		return fullNameSpelling;
	}
	public void setFullNameSpelling(final String fullNameSpelling) {
		this.fullNameSpelling = fullNameSpelling;
	}
	public String getNameSpelling() {
		return nameSpelling;
	}
	public void setNameSpelling(final String nameSpelling) {
		this.nameSpelling = nameSpelling;
	}
	public Dictionary getCertificateType() {
		return certificateType;
	}
	public void setCertificateType(final Dictionary certificateType) {
		this.certificateType = certificateType;
	}
	public String getCertificateNumber() {
		return certificateNumber;
	}
	public void setCertificateNumber(final String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}
	public Dictionary getGender() {
		return gender;
	}
	public void setGender(final Dictionary gender) {
		this.gender = gender;
	}
	public Dictionary getNation() {
		return nation;
	}
	public void setNation(final Dictionary nation) {
		this.nation = nation;
	}
	public Dictionary getCountry() {
		return country;
	}
	public void setCountry(final Dictionary country) {
		this.country = country;
	}
	public Dictionary getAddress() {
		return address;
	}
	public void setAddress(final Dictionary address) {
		this.address = address;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(final String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(final String email) {
		this.email = email;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
}
