/*
 * Keeps single-page application records unique on both code and path prefix. Insert and update run
 * existCode and then existPathPrefix, throwing a RuntimeException on the first clash so that
 * nothing reaches the inherited save. Both checks share one rule: a null id treats any match as a
 * clash, while an id excuses the record's own row. Batch delete goes through the base class's
 * deleteById, and list queries go straight to the repository.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.management.domain.entity.Spa;
import com.mirario.institute.admin.center.management.domain.repo.SpaRepository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 单页面应用 服务实现类
 */
@Service
public class SpaService extends ABaseService<Spa, SpaRepository> {
    
    @Autowired
    private SpaRepository spaRepository;
    
    @Override
    public SpaRepository getRepo() {
        return spaRepository;
    }
    
    /**
     * Looks the code up through the repository. For example, code X owned by id 1 gives false when
     * updating id 1, but true for id 2 or for a new record.
     */
    public boolean existCode(String code, String id) {
        Spa entity = spaRepository.selectByCode(code);
        if (entity != null) {
            if (id != null) {
                return !entity.getId().equals(id);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Applies the same rule as existCode, but to the row found by path prefix.
     */
    public boolean existPathPrefix(String pathPrefix, String id) {
        Spa entity = spaRepository.selectByPathPrefix(pathPrefix);
        if (entity != null) {
            if (id != null) {
                return !entity.getId().equals(id);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public Spa insert(Spa entity) {
        if (existCode(entity.getCode(), null)) {
            throw new RuntimeException("代码已存在，无法新增");
        }
        // Runs only after the code check passes, so a record that clashes on both fields reports
        // the code clash.
        if (existPathPrefix(entity.getPathPrefix(), null)) {
            throw new RuntimeException("路径前缀已存在，无法新增");
        }
        return super.insert(entity);
    }
    
    @Override
    public Spa update(Spa entity) {
        // The entity's own id is passed so that a record whose code and prefix are unchanged can
        // still be updated.
        if (existCode(entity.getCode(), entity.getId())) {
            throw new RuntimeException("代码已存在，无法更新");
        }
        if (existPathPrefix(entity.getPathPrefix(), entity.getId())) {
            throw new RuntimeException("路径前缀已存在，无法更新");
        }
        return super.update(entity);
    }
    
    /**
     * Deletes the ids one at a time within one transactional call; an empty list does nothing.
     */
    @Transactional
    public void deleteBatch(List<String> ids) {
        ids.stream().forEach(id -> {
            this.deleteById(id);
        });
    }
    
    /**
     * The filter map and the ordered sort map are handed to the repository as given; the
     * LinkedHashMap keeps the sort fields in the order they were added.
     */
    public List<Spa> selectList(Map<String, Object> mapBean, LinkedHashMap<String, String> orderBy){
        return spaRepository.selectList(mapBean, orderBy);
    }
    
}
