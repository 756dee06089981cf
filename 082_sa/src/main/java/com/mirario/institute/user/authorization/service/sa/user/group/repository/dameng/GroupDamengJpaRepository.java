/*
 * Dameng variant of the group repository. It adds nothing to GroupRepository and is scanned only
 * for DAMENG.
 */
package com.mirario.institute.user.authorization.service.sa.user.group.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.user.group.repository.GroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupDamengJpaRepository extends GroupRepository {
}
