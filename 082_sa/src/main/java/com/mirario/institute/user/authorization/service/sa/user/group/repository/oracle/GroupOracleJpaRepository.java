/*
 * Oracle variant of the group repository. It adds nothing to GroupRepository and is scanned only
 * for ORACLE.
 */
package com.mirario.institute.user.authorization.service.sa.user.group.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.user.group.repository.GroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupOracleJpaRepository extends GroupRepository {
}
