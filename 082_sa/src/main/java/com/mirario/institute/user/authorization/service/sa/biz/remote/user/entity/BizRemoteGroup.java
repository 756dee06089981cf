package com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A group of the user data service; type "1" is an organization group, "2" a management group.
 */
@Getter
@Setter
public class BizRemoteGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String code;

	private String name;

	private String type;

	private String description;

}
