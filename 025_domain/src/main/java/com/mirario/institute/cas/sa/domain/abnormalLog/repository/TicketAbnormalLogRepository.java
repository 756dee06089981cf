/*
 * Spring Data repository for TicketAbnormalLog; every save and query is inherited from
 * BaseJpaRepository, none declared here.
 */
package com.mirario.institute.cas.sa.domain.abnormalLog.repository;

import com.mirario.institute.cas.common.repository.BaseJpaRepository;
import com.mirario.institute.cas.sa.domain.abnormalLog.entity.TicketAbnormalLog;

import org.springframework.stereotype.Repository;

@Repository
public interface TicketAbnormalLogRepository extends BaseJpaRepository<TicketAbnormalLog> {
}
