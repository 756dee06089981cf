package com.mirario.institute.authx.log.sa.domain.repo.oracle;

import com.mirario.institute.authx.log.sa.domain.repo.ConfigRepository;

import org.springframework.stereotype.Repository;

// Oracle
@Repository
public interface ConfigOracleJpaRepository extends ConfigRepository {


}
