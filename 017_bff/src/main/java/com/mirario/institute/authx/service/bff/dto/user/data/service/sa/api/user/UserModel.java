package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Transfer object for a person's basic data; every field is a plain string and setters store input
 * unchanged.
 */
@ApiModel(value = "UserModel", description = "人员基础信息Model对象")
public class UserModel extends ABaseModal {

	private static final long serialVersionUID = -5180989283280426560L;

	@ApiModelProperty(value = "唯一编号", dataType = "string")
	private String uid;

	/**
	 * Holds the password as given, and getPassWord returns it as is, so it goes wherever this
	 * object is serialized.
	 */
	@ApiModelProperty(value = "账号密码", dataType = "string")
	private String passWord;

	@ApiModelProperty(value = "姓名", dataType = "string")
	private String name;

	/**
	 * Said to be derived from the name, yet nothing here derives it: after setName it keeps its
	 * old value until set again.
	 */
	@ApiModelProperty(value = "姓名全拼,根据姓名生成", dataType = "string")
	private String fullNameSpelling;

	/**
	 * Same as the full spelling: not recomputed when the name changes.
	 */
	@ApiModelProperty(value = "姓名简拼,根据姓名生成", dataType = "string")
	private String nameSpelling;

	/**
	 * Said to default to the identity card type, but this class sets no default, so it stays null
	 * unless assigned.
	 */
	@ApiModelProperty(value = "证件类型；默认为身份证", dataType = "string")
	private String certificateTypeId;

	@ApiModelProperty(value = "证件号码", dataType = "string")
	private String certificateNumber;

	/**
	 * Gender, nation, country and area hold dictionary entry ids, not display text.
	 */
	@ApiModelProperty(value = "性别,引用字典类型表id", dataType = "string")
	private String genderId;

	@ApiModelProperty(value = "民族,引用字典类型表id", dataType = "string")
	private String nationId;

	@ApiModelProperty(value = "国家,引用字典类型表id", dataType = "string")
	private String countryId;

	@ApiModelProperty(value = "地区,引用字典类型表id", dataType = "string")
	private String addressId;

	@ApiModelProperty(value = "手机号码", dataType = "string")
	private String phoneNumber;

	@ApiModelProperty(value = "邮箱", dataType = "string")
	private String email;

	/**
	 * Address of the photo; no image data is kept here.
	 */
	@ApiModelProperty(value = "个人照片地址", dataType = "string")
	private String imageUrl;
	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param passWord the passWord to set
	 */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * @return the passWord
	 */
	public String getPassWord() {
		return passWord;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param fullNameSpelling the fullNameSpelling to set
	 */
	public void setFullNameSpelling(String fullNameSpelling) {
		this.fullNameSpelling = fullNameSpelling;
	}

	/**
	 * @return the fullNameSpelling
	 */
	public String getFullNameSpelling() {
		return fullNameSpelling;
	}

	/**
	 * @param nameSpelling the nameSpelling to set
	 */
	public void setNameSpelling(String nameSpelling) {
		this.nameSpelling = nameSpelling;
	}

	/**
	 * @return the nameSpelling
	 */
	public String getNameSpelling() {
		return nameSpelling;
	}

	/**
	 * @param certificateTypeId the certificateTypeId to set
	 */
	public void setCertificateTypeId(String certificateTypeId) {
		this.certificateTypeId = certificateTypeId;
	}

	/**
	 * @return the certificateTypeId
	 */
	public String getCertificateTypeId() {
		return certificateTypeId;
	}

	/**
	 * @param certificateNumber the certificateNumber to set
	 */
	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	/**
	 * @return the certificateNumber
	 */
	public String getCertificateNumber() {
		return certificateNumber;
	}

	/**
	 * @param genderId the genderId to set
	 */
	public void setGenderId(String genderId) {
		this.genderId = genderId;
	}

	/**
	 * @return the genderId
	 */
	public String getGenderId() {
		return genderId;
	}

	/**
	 * @param nationId the nationId to set
	 */
	public void setNationId(String nationId) {
		this.nationId = nationId;
	}

	/**
	 * @return the nationId
	 */
	public String getNationId() {
		return nationId;
	}

	/**
	 * @param countryId the countryId to set
	 */
	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	/**
	 * @return the countryId
	 */
	public String getCountryId() {
		return countryId;
	}

	/**
	 * @param addressId the addressId to set
	 */
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	/**
	 * @return the addressId
	 */
	public String getAddressId() {
		return addressId;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

}
