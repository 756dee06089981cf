/*
 * Service for menu groups that rejects duplicate names on insert and update, deletes several
 * groups in one call and renumbers groups by a given id order. insert and update consult the
 * repository's existName and only then reach the base implementation. sort fetches the groups by
 * id, indexes them in a map, and saves each with its new position.
 */
package com.mirario.institute.admin.center.framework.domain.global.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;
import com.mirario.institute.admin.center.framework.domain.global.repo.MenuGroupRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MenuGroupService extends ABaseService<MenuGroup, MenuGroupRepository> {

    @Autowired
    private MenuGroupRepository menuGroupRepository;

    @Override
    public MenuGroupRepository getRepo() {
        return this.menuGroupRepository;
    }

    @Override
    public MenuGroup insert(MenuGroup entity) {

        // 判断是否存在
        if (this.menuGroupRepository.existName(entity.getName(), null)) {
            throw new RuntimeException("名称已存在，无法新增");
        }

        return super.insert(entity);
    }

    @Override
    public MenuGroup update(MenuGroup entity) {

        // 判断是否存在
        if (this.menuGroupRepository.existName(entity.getName(), entity.getId())) {
            throw new RuntimeException("名称已存在，无法新增");
        }

        return super.update(entity);
    }

    @Transactional
    public void deleteBatch(List<String> ids) {
        // The transaction covers the whole batch, and the first failing delete stops the rest of
        // the list.
        ids.stream().forEach(id -> {
            this.deleteById(id);
        });
    }

    public void sort(List<String> ids) {

        // 按 ids 查询出对象
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("ids", StringUtils.join(ids, ","));
        List<MenuGroup> menuGroups = this.selectList(mapBean, null);

        // Keyed by id so the loop below can follow the caller's order rather than the query's
        // order.
        Map<String, MenuGroup> mapMenuGroups = new HashMap<>();
        menuGroups.stream().forEach(menuGroup -> {
            mapMenuGroups.put(menuGroup.getId(), menuGroup);
        });

        // 重置排序
        int sort = 0;
        for (String id : ids) {
            MenuGroup menuGroup = mapMenuGroups.get(id);
            sort++;
            // For ids [x, y, z] the sorts become 1, 2, 3. Going through super.update means no name
            // check runs here.
            menuGroup.setSort(sort);
            super.update(menuGroup);
        }
    }
}
