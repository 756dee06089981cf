/*
 * Spring service for Application entities. It declares no operations of its own and only hands its
 * field-injected ApplicationRepository to ABaseService through getRepo, which returns null if
 * called before Spring has injected the field.
 */
package com.mirario.institute.developer.center.backend.management.domain.service;

import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.management.domain.entity.Application;
import com.mirario.institute.developer.center.backend.management.domain.repository.ApplicationRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 应用服务
 */
@Service
public class ApplicationService extends ABaseService<Application, ApplicationRepository> {

    @Autowired
    private ApplicationRepository applicationRepository;

    @Override
    public ApplicationRepository getRepo() {
        return this.applicationRepository;
    }
}
