/*
 * Kingbase variant of the group repository. It adds nothing to GroupRepository and is scanned only
 * for KINGBASE.
 */
package com.mirario.institute.user.authorization.service.sa.user.group.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.user.group.repository.GroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupKingbaseJpaRepository extends GroupRepository {
}
