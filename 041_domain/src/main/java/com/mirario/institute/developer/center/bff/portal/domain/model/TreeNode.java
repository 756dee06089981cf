/*
 * Node of an API tree that can stand for a service, an API version, a category or an API.
 * addIfNotExist merges children by id, so repeated paths reuse the same branch.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 接口树的节点：服务、API版本、分类或接口（按 id 区分子节点）
 */
@Getter
@Setter
@NoArgsConstructor
public class TreeNode implements Serializable {

	private static final long serialVersionUID = -1163840935127451108L;

	private String id;

	private String name;

	private String serviceId;

	private String apiVersion;

	private String operationId;

	private String scopeId;

	private String scopeName;

	private String scopeDescription;

	private String summary;

	/**
	 * Starts empty, so children can be added at once.
	 */
	private List<TreeNode> children = new ArrayList<>();

	public TreeNode(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public void addChild(TreeNode child) {
		children.add(child);
	}

	/** 已有同 id 的子节点时返回它，否则加入并返回给出的节点 */
	public TreeNode addIfNotExist(TreeNode child) {
		// A linear scan over the children. Objects.equals makes two null ids count as equal.
		for (TreeNode node : children) {
			if (Objects.equals(node.getId(), child.getId())) {
				return node;
			}
		}
		children.add(child);
		// Callers should go on with the returned node. For example, adding "s1" twice returns the
		// first "s1" node, so its children all collect in one branch.
		return child;
	}
}
