/*
 * Holds an account's username and display name; its inherited fields come from ABaseModal, and
 * Lombok writes the accessors.
 */
package com.mirario.institute.user.authorization.service.poa.user.entity;

import com.mirario.institute.common.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;

/**
 * An account loaded from user-data-service.
 */
@Getter
@Setter
public class Account extends ABaseModal {
	private static final long serialVersionUID = 1L;

	/**
	 * 账号
	 */
	private String username;

	/**
	 * 账号名称
	 */
	private String name;

}
