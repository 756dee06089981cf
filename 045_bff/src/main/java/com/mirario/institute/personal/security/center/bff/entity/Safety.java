/*
 * Groups a user's security details as data: the linked User, score strings, secure email and
 * phone, two question-answer pairs and an OTP secret. Lombok generates the accessors and toString,
 * and no logic lives here.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/** 安全信息 */
@Getter
@Setter
@ToString
public class Safety extends ABaseEntity {
	/**
	 * Fixed serialization version id.
	 */
	private static final long serialVersionUID = -888701981907481664L;

	/** 安全组用户 */
	private User user;
	/** 安全评分 */
	private String score;
	/** 密码强度 */
	private String passwordScore;
	/** 密保邮箱 */
	private String secureEmail;
	/** 密保电话 */
	private String securePhone;
	/** 密保问题1 */
	private String secureQuestion1;
	/** 密保答案1 */
	private String secureQuestion1Answer;
	/** 密保问题2 */
	private String secureQuestion2;
	/** 密保答案2 */
	private String secureQuestion2Answer;
	/** OTP密保密钥 */
	private String otpSecret;

}
