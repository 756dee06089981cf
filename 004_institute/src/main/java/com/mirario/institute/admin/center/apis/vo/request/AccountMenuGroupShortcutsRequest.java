/*
 * Request body that maps each menu group key to its list of Shortcut entries; the map and lists
 * are taken as given, with no checks.
 */
package com.mirario.institute.admin.center.apis.vo.request;

import com.mirario.institute.admin.center.zuul.sa.authn.model.Shortcut;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * Shortcuts by menu group.
 */
@Getter
@Setter
public class AccountMenuGroupShortcutsRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, List<Shortcut>> menuGroupShortcuts;
}
