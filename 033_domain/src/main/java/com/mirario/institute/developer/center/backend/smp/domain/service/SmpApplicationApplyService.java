/*
 * Spring service that stores per-application API usage rows keyed by application, ability and API
 * id. save first deletes any rows matching that triple and then inserts the new one through the
 * base service's insert, so a save keeps one current row per triple. Both steps run in one
 * transaction. getRepo hands the injected repository to the base class.
 */
package com.mirario.institute.developer.center.backend.smp.domain.service;

import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.smp.domain.entity.SmpApplicationApiUsage;
import com.mirario.institute.developer.center.backend.smp.domain.repository.SmpApplicationUsageApiRepository;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SmpApplicationApplyService  extends ABaseService<SmpApplicationApiUsage, SmpApplicationUsageApiRepository> {
    private static final Logger log = LoggerFactory.getLogger(SmpApplicationApplyService.class);
    @Autowired
    private SmpApplicationUsageApiRepository smpApplicationUsageApiRepository;

    @Override
    public SmpApplicationUsageApiRepository getRepo() {
        return smpApplicationUsageApiRepository;
    }

    @Transactional
    public void deleteByApplicationApi(String applicationId, String abilityId, String apiId){
        smpApplicationUsageApiRepository.deleteByApplicationApi(applicationId,abilityId,apiId);
    }

    @Transactional
    public SmpApplicationApiUsage save(SmpApplicationApiUsage smpApplicationApiUsage){
        // Deleting first means a repeated save for the same triple replaces the earlier row
        // instead of adding a duplicate. deleteByApplicationScope makes the same repository call
        // as deleteByApplicationApi.
        deleteByApplicationScope(smpApplicationApiUsage.getApplicationId(),smpApplicationApiUsage.getAbilityId(),smpApplicationApiUsage.getApiId());
        SmpApplicationApiUsage insert = this.insert(smpApplicationApiUsage);
        return insert;
    }
    @Transactional
    public void deleteByApplicationScope(String applicationId, String abilityId, String apiId){
        smpApplicationUsageApiRepository.deleteByApplicationApi(applicationId,abilityId,apiId);
    }
}
