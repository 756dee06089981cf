/*
 * Spring Data repository for Userscope entities, inheriting all its operations from
 * BaseJpaRepository with no queries of its own.
 */
package com.mirario.institute.user.authorization.service.sa.user.userscope.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.user.userscope.entity.Userscope;

import org.springframework.stereotype.Repository;

@Repository
public interface UserscopeRepository extends BaseJpaRepository<Userscope> {
}
