/*
 * Kingbase variant of ConfigRepository that adds no queries of its own.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.repo.ConfigRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ConfigKingbaseJpaRepository extends ConfigRepository {
}
