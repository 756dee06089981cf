package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountGroupRepository;

import org.springframework.stereotype.Repository;

/**
 * 
 * <p>
 * Description: AccountGroup Repository
 * </p>
 */
@Repository
public interface AccountGroupOracleJpaRepository extends AccountGroupRepository {

}
