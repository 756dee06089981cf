/*
 * A serializable holder with Lombok accessors, equals and hashCode, keyed by accountId; the map
 * holds a role id list per application id.
 */
package com.mirario.institute.common.redis.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Redis 中一个账号按应用分组的角色：applicationId -> roleIds
 */
@Data
public class SecurityAccountApplicationRolesRedisModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accountId;

	private Map<String, List<String>> applicationRoles;

}
