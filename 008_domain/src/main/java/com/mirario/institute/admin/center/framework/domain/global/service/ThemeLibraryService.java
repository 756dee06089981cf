/*
 * Service for theme library entries that keeps names unique and, when an entry is saved as the
 * default theme, first calls the repository's clearDefaultTheme. insert and update share the same
 * order of steps: name check, optional clear, then the base save, all in one transaction. Deletes,
 * single or batch, are transactional, and sort renumbers entries in the order of the given ids.
 */
package com.mirario.institute.admin.center.framework.domain.global.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.framework.domain.global.entity.ThemeLibrary;
import com.mirario.institute.admin.center.framework.domain.global.repo.ThemeLibraryRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ThemeLibraryService extends ABaseService<ThemeLibrary, ThemeLibraryRepository> {

    @Autowired
    private ThemeLibraryRepository themeLibraryRepository;

    @Override
    public ThemeLibraryRepository getRepo() {
        return this.themeLibraryRepository;
    }

    @Override
    @Transactional
    public ThemeLibrary insert(ThemeLibrary entity) {

        // 判断是否存在
        if (this.themeLibraryRepository.existName(entity.getName(), null)) {
            throw new RuntimeException("名称已存在，无法新增");
        }

        // A null defaultTheme counts as false, so the Boolean is never unboxed while null.
        if (entity.getDefaultTheme() != null && entity.getDefaultTheme()) {
            // Runs before the save and inside the same transaction, so a failed save also undoes
            // this call.
            this.themeLibraryRepository.clearDefaultTheme();
        }

        return super.insert(entity);
    }

    @Override
    @Transactional
    public ThemeLibrary update(ThemeLibrary entity) {

        // 判断是否存在
        if (this.themeLibraryRepository.existName(entity.getName(), entity.getId())) {
            throw new RuntimeException("名称已存在，无法新增");
        }

        if (entity.getDefaultTheme() != null && entity.getDefaultTheme()) {
            this.themeLibraryRepository.clearDefaultTheme();
        }

        return super.update(entity);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        super.deleteById(id);
    }

    @Transactional
    public void deleteBatch(List<String> ids) {
        // One transaction for all ids; an exception stops the remaining deletes.
        ids.stream().forEach(id -> {
            this.deleteById(id);
        });
    }

    public void sort(List<String> ids) {

        // 按 ids 查询出对象
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("ids", StringUtils.join(ids, ","));
        List<ThemeLibrary> themeLibrarys = this.selectList(mapBean, null);

        Map<String, ThemeLibrary> mapThemeLibrarys = new HashMap<>();
        themeLibrarys.stream().forEach(themeLibrary -> {
            mapThemeLibrarys.put(themeLibrary.getId(), themeLibrary);
        });

        // 重置排序
        int sort = 0;
        for (String id : ids) {
            ThemeLibrary themeLibrary = mapThemeLibrarys.get(id);
            sort++;
            // Sorts run 1 to n in id order. super.update bypasses both the name check and the
            // default clearing in update above, and each id must have been loaded.
            themeLibrary.setSort(sort);
            super.update(themeLibrary);
        }
    }
}
