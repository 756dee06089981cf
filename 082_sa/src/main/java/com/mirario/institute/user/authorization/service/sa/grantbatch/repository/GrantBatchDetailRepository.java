/*
 * Adds one JPQL lookup to the shared base repository that returns every detail row whose batchId
 * equals the given id. The service uses it to attach details when loading a batch and to walk them
 * when cancelling.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.grantbatch.entity.GrantBatchDetail;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface GrantBatchDetailRepository extends BaseJpaRepository<GrantBatchDetail> {
	
	@Query(value = "select t from GrantBatchDetail t where t.batchId=:batchId")
    List<GrantBatchDetail> selectByBatchId(@Param(value = "batchId") String batchId);
}
