/*
 * MySQL variant of the group repository. It is scanned when the property is MYSQL or unset.
 */
package com.mirario.institute.user.authorization.service.sa.user.group.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.user.group.repository.GroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupMysqlJpaRepository extends GroupRepository {
}
