/*
 * Response data that maps each menu group key to an AccountMenuGroupMenuTree, which is the group
 * together with its menu tree; plain Lombok accessors.
 */
package com.mirario.institute.admin.center.apis.vo.response;

import com.mirario.institute.admin.center.apis.dto.AccountMenuGroupMenuTree;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * The user's menu trees by menu group.
 */
@Getter
@Setter
public class AccountMenuGroupMenuTreesResponseData implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, AccountMenuGroupMenuTree> menuGroupMenuTrees;
}
