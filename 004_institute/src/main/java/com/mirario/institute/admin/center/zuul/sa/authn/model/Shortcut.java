package com.mirario.institute.admin.center.zuul.sa.authn.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A menu pinned to a menu group, in its order.
 */
@Getter
@Setter
public class Shortcut implements Serializable {
	private static final long serialVersionUID = 1L;

	private String menuId;
	private Integer order;
}
