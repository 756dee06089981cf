/*
 * Spring service for AccessLog entities that builds on ABaseService and adds one filtered, ordered
 * list lookup passed straight to the injected repository.
 */
package com.mirario.institute.developer.center.backend.management.domain.service;

import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccessLog;
import com.mirario.institute.developer.center.backend.management.domain.repository.AccessLogRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccessLogService extends ABaseService<AccessLog, AccessLogRepository> {
    
    /**
     * Injected by declared type AccessLogRepository, so whichever implementation Spring resolves
     * for that type is used.
     */
    @Autowired
    private AccessLogRepository accessLogRepository;
    
    /**
     * Supplies the injected repository to the generic base class through its getRepo hook.
     */
    @Override
    public AccessLogRepository getRepo() {
        return accessLogRepository;
    }

    /**
     * Passes the filter map and the order-by map through unchanged; results and null handling come
     * from the repository.
     */
    public List<AccessLog> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {
        return accessLogRepository.selectList(mapBean, orderBy);
    }
    
    
}
