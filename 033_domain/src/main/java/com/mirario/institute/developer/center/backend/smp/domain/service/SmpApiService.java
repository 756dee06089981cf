/*
 * Spring service that replaces the whole set of stored API detail rows with a new list inside one
 * transaction. getRepo hands the injected repository to the shared base service.
 */
package com.mirario.institute.developer.center.backend.smp.domain.service;

import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.smp.domain.entity.SmpApiDetail;
import com.mirario.institute.developer.center.backend.smp.domain.repository.SmpApiDetailRepository;

import java.util.List;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SmpApiService  extends ABaseService<SmpApiDetail, SmpApiDetailRepository> {
    private static final Logger log = LoggerFactory.getLogger(SmpApiService.class);
    @Autowired
    private SmpApiDetailRepository smpApiDetailRepository;

    @Override
    public SmpApiDetailRepository getRepo() {
        return smpApiDetailRepository;
    }

    @Transactional
    public List<SmpApiDetail>  saveApidetail(List<SmpApiDetail> items){
        // Every existing row is removed before the batch insert, so the table ends up holding
        // exactly the given items. Both steps run in one transaction, so a runtime failure in the
        // insert rolls back the delete as well.
        smpApiDetailRepository.deleteAll();
        List<SmpApiDetail> smpApiDetails = smpApiDetailRepository.batchInsert(items);
        return smpApiDetails;
    }
}
