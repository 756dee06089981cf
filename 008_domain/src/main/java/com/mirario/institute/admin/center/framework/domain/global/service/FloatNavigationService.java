/*
 * Service for float navigation records that adds a name uniqueness check on insert and update, a
 * batch delete and a reorder step to the base CRUD service. Both checks ask the injected
 * repository's existName before handing off to the base insert or update. sort loads the listed
 * records, then saves sort values in the order the ids were given.
 */
package com.mirario.institute.admin.center.framework.domain.global.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.framework.domain.global.entity.FloatNavigation;
import com.mirario.institute.admin.center.framework.domain.global.repo.FloatNavigationRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FloatNavigationService extends ABaseService<FloatNavigation, FloatNavigationRepository> {

    @Autowired
    private FloatNavigationRepository floatNavigationRepository;

    @Override
    public FloatNavigationRepository getRepo() {
        return this.floatNavigationRepository;
    }

    @Override
    public FloatNavigation insert(FloatNavigation entity) {

        // 判断是否存在
        if (this.floatNavigationRepository.existName(entity.getName(), null)) {
            throw new RuntimeException("名称已存在，无法新增");
        }

        return super.insert(entity);
    }

    @Override
    public FloatNavigation update(FloatNavigation entity) {

        // 判断是否存在
        if (this.floatNavigationRepository.existName(entity.getName(), entity.getId())) {
            throw new RuntimeException("名称已存在，无法新增");
        }

        return super.update(entity);
    }

    @Transactional
    public void deleteBatch(List<String> ids) {
        // Runs as one transaction; an exception from any deleteById ends the loop, so later ids
        // are not attempted.
        ids.stream().forEach(id -> {
            this.deleteById(id);
        });
    }

    public void sort(List<String> ids) {

        // 按 ids 查询出对象
        Map<String, Object> mapBean = new HashMap<>();
        // Ids are sent as one comma-joined value, e.g. [a, b] becomes "a,b".
        mapBean.put("ids", StringUtils.join(ids, ","));
        List<FloatNavigation> floatNavigations = this.selectList(mapBean, null);

        Map<String, FloatNavigation> mapFloatNavigations = new HashMap<>();
        floatNavigations.stream().forEach(floatNavigation -> {
            mapFloatNavigations.put(floatNavigation.getId(), floatNavigation);
        });

        // 重置排序
        int sort = 0;
        for (String id : ids) {
            FloatNavigation floatNavigation = mapFloatNavigations.get(id);
            sort++;
            // Positions start at 1 in list order, and super.update skips the name check above.
            // Every id must be among the loaded records; a repeated id keeps its last position,
            // e.g. [a, b, a] leaves a at 3.
            floatNavigation.setSort(sort);
            super.update(floatNavigation);
        }
    }
}
