/*
 * Repository for ApplyApiUsageDetail that adds one bulk delete of every detail row sharing an
 * apiUsageId.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApiUsageDetail;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface ApplyApiUsageDetailRepository extends BaseJpaRepository<ApplyApiUsageDetail> {

    /**
     * A JPQL bulk delete runs as a single statement that must execute inside a transaction, fires
     * no entity callbacks or cascades, and deletes nothing when no row matches.
     */
    @Modifying
    @Query("delete from ApplyApiUsageDetail where apiUsageId=:apiUsageId")
    void deleteByApiUsageId(@Param("apiUsageId")String apiUsageId);
}
