/*
 * Keeps route rules unique by code: insert and update each call existCode and throw a
 * RuntimeException on a clash before the entity reaches the inherited save. Batch delete goes
 * through the base class's deleteById, and list queries go straight to the repository.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.management.domain.entity.Route;
import com.mirario.institute.admin.center.management.domain.repo.RouteRepository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 路由规则 服务实现类
 */
@Service
public class RouteService extends ABaseService<Route, RouteRepository> {
    
    @Autowired
    private RouteRepository routeRepository;
    
    /**
     * Overrides the base class hook so that it returns the injected repository.
     */
    @Override
    public RouteRepository getRepo() {
        return routeRepository;
    }
    
    /**
     * True when the code is already in use; a null id means a new record, so any match counts,
     * while a given id excuses that route's own row. For example, code X held by id 1 gives false
     * for id 1 and true for id 2.
     */
    public boolean existCode(String code, String id) {
        Route entity = routeRepository.selectByCode(code);
        if (entity != null) {
            if (id != null) {
                return !entity.getId().equals(id);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public Route insert(Route entity) {
        if (existCode(entity.getCode(), null)) {
            throw new RuntimeException("代码已存在，无法新增");
        }
        return super.insert(entity);
    }
    
    @Override
    public Route update(Route entity) {
        // Passing the entity's own id lets a route be saved with its unchanged code.
        if (existCode(entity.getCode(), entity.getId())) {
            throw new RuntimeException("代码已存在，无法更新");
        }
        return super.update(entity);
    }
    
    /**
     * Deletes the ids one at a time within one transactional call; an empty list deletes nothing.
     */
    @Transactional
    public void deleteBatch(List<String> ids) {
        ids.stream().forEach(id -> {
            this.deleteById(id);
        });
    }
    
    /**
     * The LinkedHashMap keeps the order in which the sort fields were added.
     */
    public List<Route> selectList(Map<String, Object> mapBean, LinkedHashMap<String, String> orderBy){
        return routeRepository.selectList(mapBean, orderBy);
    }
    
}
