/*
 * Response data holding the recently used menus as a list of RecentUsedMenu entries; plain Lombok
 * accessors.
 */
package com.mirario.institute.admin.center.apis.vo.response;

import com.mirario.institute.admin.center.apis.dto.RecentUsedMenu;
import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The menus the user used lately.
 */
@Getter
@Setter
public class AccountRecentUsedResponseData implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<RecentUsedMenu> recentUsedMenus;
}
