/*
 * Response that wraps one PermissionTreeNode as its tree. It can be created with the public
 * constructor or with of, which does the same thing, and setTree can replace the node.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.backend.management.domain.model.PermissionTreeNode;

/**
 * 返回结果（权限树）
 */
public class PermissionTreeResponseData implements IApiResponseData {

    private static final long serialVersionUID = 2025004636389621281L;

    /**
     * Only the reference passed in is held. Nothing in this class walks or checks it, and null is
     * accepted.
     */
    private PermissionTreeNode tree;

    public PermissionTreeResponseData(PermissionTreeNode tree) {
        this.tree = tree;
    }

    public static PermissionTreeResponseData of(PermissionTreeNode tree) {
        return new PermissionTreeResponseData(tree);
    }

    public PermissionTreeNode getTree() {
        return tree;
    }

    public void setTree(final PermissionTreeNode tree) {
        this.tree = tree;
    }

}
