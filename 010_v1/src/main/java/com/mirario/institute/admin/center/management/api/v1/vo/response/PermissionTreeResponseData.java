/*
 * Wraps a single PermissionTreeNode as response data, so a permission tree is returned under one
 * tree field; it can be created by of or by the public constructor.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.model.PermissionTreeNode;

public class PermissionTreeResponseData implements IApiResponseData {

	private static final long serialVersionUID = -6659447453323545811L;

	private PermissionTreeNode tree;

	public PermissionTreeResponseData(PermissionTreeNode tree) {
		this.tree = tree;
	}

	/**
	 * Stores the node reference as given, so a null tree stays null and later changes to the node
	 * show in the response.
	 */
	public static PermissionTreeResponseData of(PermissionTreeNode tree) {
		PermissionTreeResponseData data = new PermissionTreeResponseData(tree);
		return data;
	}

	public PermissionTreeNode getTree() {
		return tree;
	}

	public void setTree(final PermissionTreeNode tree) {
		this.tree = tree;
	}

}
