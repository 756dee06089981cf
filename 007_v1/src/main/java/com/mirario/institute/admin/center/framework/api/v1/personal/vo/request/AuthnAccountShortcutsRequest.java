/*
 * Request body naming a menu group and two lists of Shortcut values, one to add and one to delete.
 * It only carries the data; applying the changes is left to the code that receives it.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.framework.domain.personal.model.Shortcut;

import java.util.List;

public class AuthnAccountShortcutsRequest implements IApiRequest {

	private static final long serialVersionUID = 6513354733973353854L;
	
	private String menuGroupId;

	/**
	 * Either list is null when the client leaves it out, so readers must handle null as well as
	 * empty.
	 */
	private List<Shortcut> addShortcuts;
	private List<Shortcut> delShortcuts;

	public String getMenuGroupId() {
		return menuGroupId;
	}

	public void setMenuGroupId(String menuGroupId) {
		this.menuGroupId = menuGroupId;
	}

	public List<Shortcut> getAddShortcuts() {
		return addShortcuts;
	}

	public void setAddShortcuts(List<Shortcut> addShortcuts) {
		this.addShortcuts = addShortcuts;
	}

	public List<Shortcut> getDelShortcuts() {
		return delShortcuts;
	}

	public void setDelShortcuts(List<Shortcut> delShortcuts) {
		this.delShortcuts = delShortcuts;
	}

}
