/*
 * Row of a user list with id, uid, name, phone number, email and certificate number, all Strings
 * that start null; Lombok supplies accessors and toString.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 用户列表项
 */
@Getter
@Setter
@ToString
public class UserListItem extends ABaseModal {

	private static final long serialVersionUID = 1789277275871071398L;

	private String id;
	private String uid;
	private String name;
	private String phoneNumber;
	private String email;
	private String certificateNumber;

}
