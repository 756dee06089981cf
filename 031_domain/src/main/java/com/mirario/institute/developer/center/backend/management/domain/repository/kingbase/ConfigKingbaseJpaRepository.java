/*
 * Config repository for the Kingbase database; it adds no methods and takes every query from
 * ConfigRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.ConfigRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ConfigKingbaseJpaRepository extends ConfigRepository {
    
}
