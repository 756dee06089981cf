/*
 * Holds one account's identity-document photos: a photo type, five photo slots, the holder's name,
 * document number and the adding account. Lombok generates the accessors and toString, and the
 * class has no logic of its own.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/** 证件照片 */
@Getter
@Setter
@ToString
public class IdentityPic extends ABaseEntity {
	/**
	 * Java serialization version id; keeping it fixed lets forms serialized earlier still be read.
	 */
	private static final long serialVersionUID = -773716263605508386L;
	
	/** 用户id */
	private String accountId;
	/** 证件照片类型 */
	private String identityPicType;
	/** 照片1 */
	private String identityPic1;
	/** 照片2 */
	private String identityPic2;
	/** 照片3 */
	private String identityPic3;
	/** 照片4 */
	private String identityPic4;
	/** 照片5 */
	private String identityPic5;
	/** 用户姓名 */
	private String name;
	/** 证件号 */
	private String identityNo;
	/** 添加账户 */
	private String addAccount;
	
}
