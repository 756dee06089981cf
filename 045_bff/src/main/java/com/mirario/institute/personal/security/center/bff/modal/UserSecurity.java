/*
 * Summary of a user's security state: an int level, primitive flags for whether mobile, email
 * address and questions are bound, plus the bound values and question texts, which stay null until
 * set.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 用户安全信息
 */
@Getter
@Setter
@ToString
public class UserSecurity extends ABaseModal {

	private static final long serialVersionUID = 6115193186595925510L;

	private int securityLevel;
	private boolean mobileBinded;
	private boolean emailAddressBinded;
	private boolean questionBinded;
	private String mobile;
	private String emailAddress;
	private String question1;
	private String question2;

}
