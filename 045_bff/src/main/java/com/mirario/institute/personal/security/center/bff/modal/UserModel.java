/*
 * Fields a user update may carry: password, contact details, activation and completion flags, two
 * security questions with answers, image URL, the gender, nation, country and address ids, and a
 * default account name. Every field is an object type, so unset ones stay null.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 用户修改
 */
@Getter
@Setter
@ToString
public class UserModel extends ABaseModal {

	private static final long serialVersionUID = 3074789969428938518L;

	private String passWord;
	private String phoneNumber;
	private String email;
	private Boolean activation;
	private String question1;
	private String question1Answer;
	private String question2;
	private String question2Answer;
	private Boolean completed;
	private String imageUrl;
	private String genderId;
	private String nationId;
	private String countryId;
	private String addressId;
	private String defaultAccountName;

}
