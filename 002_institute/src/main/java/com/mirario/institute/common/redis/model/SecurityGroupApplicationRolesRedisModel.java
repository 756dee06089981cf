/*
 * A serializable holder with Lombok accessors, equals and hashCode, keyed by groupId; the map
 * holds a role id list per application id.
 */
package com.mirario.institute.common.redis.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Redis 中一个用户组按应用分组的角色：applicationId -> roleIds
 */
@Data
public class SecurityGroupApplicationRolesRedisModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupId;

	private Map<String, List<String>> applicationRoles;

}
