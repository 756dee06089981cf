/*
 * Spring Boot integration test that drives PermissionService through insert, reparent, a rejected
 * cycle and subtree delete. After each step it checks the nested-set bounds (lft, rgt) and level.
 * Every check reloads rows, because saved entities keep stale bounds once later writes renumber
 * the tree.
 */
package com.mirario.institute.developer.center.backend.management.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;
import com.mirario.institute.developer.center.backend.management.domain.service.PermissionService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class PermissionTreeTest {

    @Autowired
    private PermissionService permissionService;

    /**
     * Uses the code as the name and a fixed type, so only code and parent vary. A null parent
     * makes a top-level node.
     */
    private Permission insert(String code, String parentId) {
        Permission permission = new Permission();
        permission.setCode(code);
        permission.setName(code);
        permission.setType("2");
        permission.setParentId(parentId);
        return permissionService.insert(permission);
    }

    private Permission load(Permission permission) {
        return permissionService.selectById(permission.getId());
    }

    /**
     * Requires strict bounds containment and a level exactly one deeper. The message prints both
     * intervals.
     */
    private static void assertInside(Permission parent, Permission child) {
        assertTrue(parent.getLft() < child.getLft() && child.getRgt() < parent.getRgt(),
                child.getCode() + " [" + child.getLft() + "," + child.getRgt() + "] not inside " + parent.getCode()
                        + " [" + parent.getLft() + "," + parent.getRgt() + "]");
        assertEquals(parent.getLevel() + 1, child.getLevel().intValue());
    }

    @Test
    void insertMoveAndDeleteKeepTheNestedSetConsistent() {
        Permission root = insert("root", null);
        Permission child = insert("child", root.getId());
        Permission grandchild = insert("grandchild", child.getId());
        Permission other = insert("other", null);

        root = load(root);
        assertEquals(1, root.getLevel().intValue());
        // A subtree of n nodes spans rgt - lft = 2n - 1, so root, child and grandchild give 2*3 -
        // 1 = 5.
        assertEquals(5, root.getRgt() - root.getLft());
        assertInside(root, load(child));
        assertInside(load(child), load(grandchild));

        Permission move = load(child);
        move.setParentId(other.getId());
        permissionService.update(move);

        // After child and grandchild leave, root alone spans 2*1 - 1 = 1, and other gains them for
        // a span of 5.
        assertEquals(1, load(root).getRgt() - load(root).getLft());
        other = load(other);
        assertEquals(5, other.getRgt() - other.getLft());
        assertInside(other, load(child));
        assertInside(load(child), load(grandchild));

        Permission cycle = load(other);
        cycle.setParentId(grandchild.getId());
        // Parenting other under its own grandchild would form a loop, so update must throw.
        assertThrows(RuntimeException.class, () -> permissionService.update(cycle));

        int rootLft = load(root).getLft();
        // Deleting other must remove its whole subtree and leave root's left bound unchanged.
        permissionService.deleteById(other.getId());
        assertNull(load(other));
        assertNull(load(child));
        assertNull(load(grandchild));
        assertEquals(rootLft, load(root).getLft().intValue());
        permissionService.deleteById(root.getId());
        assertNull(load(root));
    }
}
