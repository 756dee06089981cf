/*
 * Response data that maps each menu group key to its ordered list of ShortcutMenu entries; plain
 * Lombok accessors, and the map is stored as set.
 */
package com.mirario.institute.admin.center.apis.vo.response;

import com.mirario.institute.admin.center.apis.dto.ShortcutMenu;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * The user's shortcuts by menu group.
 */
@Getter
@Setter
public class AccountMenuGroupShortcutsResponseData implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, List<ShortcutMenu>> menuGroupShortcuts;
}
