/*
 * Registers ArchiveLogRepository as a Spring repository bean, adding no queries of its own.
 */
package com.mirario.institute.authx.log.sa.domain.repo.oracle;

import com.mirario.institute.authx.log.sa.domain.repo.ArchiveLogRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ArchiveLogOracleJpaRepository extends ArchiveLogRepository {


}
