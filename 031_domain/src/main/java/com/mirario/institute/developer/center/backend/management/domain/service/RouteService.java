/*
 * Route CRUD service: the base class works on the injected RouteRepository, and the two extra
 * methods pass batches and filtered queries through to it.
 */
package com.mirario.institute.developer.center.backend.management.domain.service;

import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;
import com.mirario.institute.developer.center.backend.management.domain.repository.RouteRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 路由相关的服务类
 */
@Service
public class RouteService extends ABaseService<Route, RouteRepository> {

    @Autowired
    private RouteRepository routeRepository;

    @Override
    public RouteRepository getRepo() {
        return this.routeRepository;
    }

    /**
     * Deletes each id in list order through the inherited delete.
     */
    public void deleteBatch(List<String> ids) {
        ids.forEach(this::delete);
    }

    /**
     * Passes the filter and ordering maps unchanged to the repository.
     */
    public List<Route> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {
        return this.routeRepository.selectList(mapBean, orderBy);
    }

}
