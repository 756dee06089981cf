/*
 * Describes a user as data: ids, the name with its spellings, contact details, avatar, default
 * account name, certificate data and several Dictionary-typed attributes. Lombok generates the
 * accessors and toString, and Safety embeds this type as its user.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/** 用户 */
@Getter
@Setter
@ToString
public class User extends ABaseEntity {
	/**
	 * Keep this fixed; changing it stops User objects serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 997771865457431706L;

	/** 用户id */
	private String uid;
	/** 姓名 */
	private String name;
	/** name全拼 */
	private String fullNameSpelling;
	/** name简拼 */
	private String nameSpelling;
	/** 手机号 */
	private String phoneNumber;
	/** 邮箱 */
	private String email;
	/** 头像 */
	private String imageUrl;
	/** 默认账户名称 */
	private String defaultAccountName;
	/** 证件类型 */
	private Dictionary certificateType;
	/** 证件号 */
	private String certificateNumber;
	/** 性别 */
	private Dictionary gender;
	/** 民族 */
	private Dictionary nation;
	/** 国别 */
	private Dictionary country;
	/** 地区 */
	private Dictionary address;
	/** 是否启用 */
	private Boolean activation;
	
	
}
