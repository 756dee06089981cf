/*
 * Maps TB_PERMISSION rows that form a tree under nested-set numbering. A node's descendants are
 * the rows whose lft and rgt lie inside its own pair. PermissionRepository reads subtrees by these
 * bounds and shifts them when nodes are added or removed. Permissions reach roles only through
 * role-permission rows.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 权限（类型 1 应用、2 菜单、3 操作），以左右值（lft/rgt/level）保存为嵌套集合树
 */
@Getter
@Setter
@Entity
@Table(name = "TB_PERMISSION")
public class Permission extends ABaseEntity {

    private static final long serialVersionUID = 94645501988670882L;

    @Column(name = "APPLICATION_ID")
    private String applicationId;

    @Column(name = "PARENT_ID")
    private String parentId;

    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    @Column(name = "TYPE")
    private String type;

    @Column(name = "URL")
    private String url;

    @Column(name = "ICON")
    private String icon;

    @Column(name = "STATUS")
    private String status;

    @Column(name = "ORDER_NUM")
    private Integer order;

    @Column(name = "MEMO")
    private String memo;

    /**
     * Lower edge of the node's span. selectBetweenLftRgt counts a row as inside a subtree when
     * this is at least the subtree's lft and rgt is at most its rgt.
     */
    @Column(name = "LFT")
    private Integer lft;

    @Column(name = "RGT")
    private Integer rgt;

    @Column(name = "LEVEL_NUM")
    private Integer level;

}
