/*
 * Current user with a username, roles and an attribute map, the same three fields that User
 * carries. Here the list and map start as null rather than empty.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 当前用户
 */
@Getter
@Setter
@ToString
public class CurrentUser extends ABaseModal {

	private static final long serialVersionUID = 6096232669339714527L;

	private String username;
	private List<String> roles;
	private Map<String, Object> attributes;

}
