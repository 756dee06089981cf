/*
 * Information about a third-party account: its type and id, a name, a logo, and a free-form map of
 * further external details. Lombok generates the getters, setters and toString.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 第三方账号信息
 */
@Getter
@Setter
@ToString
public class FederatedUserInfo extends ABaseModal {

	private static final long serialVersionUID = 6251097023282500534L;

	private String federatedType;
	private String federatedId;
	private String name;
	private String logo;
	private Map<String, Object> externalInfo;

}
