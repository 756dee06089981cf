/*
 * Generic service base whose operations each forward to the repository from getRepo, which
 * subclasses supply; only delete adds logic of its own.
 */
package com.mirario.institute.developer.center.backend.common.service;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 服务基类：通过getRepo()提供的仓库完成增删改查
 */
public abstract class ABaseService<E extends ABaseEntity, R extends BaseJpaRepository<E>> {

    public abstract R getRepo();

    public E selectById(String id) {
        return getRepo().selectById(id);
    }

    public List<E> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {
        return getRepo().selectList(mapBean, orderBy);
    }

    public Page<E> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        return getRepo().selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
    }

    public E insert(E entity) {
        return getRepo().insert(entity);
    }

    public E update(E entity) {
        return getRepo().update(entity);
    }

    public E remove(E entity) {
        return getRepo().remove(entity);
    }

    /**
     * 删除，不存在时不做任何事
     */
    public void delete(String id) {
        // Checking existsById first turns a missing ID into a no-op; the repository's delete runs
        // only when a row exists, at the cost of two repository calls.
        if (getRepo().existsById(id)) {
            getRepo().delete(id);
        }
    }

    /**
     * Same behavior as delete, missing IDs included.
     */
    public void deleteById(String id) {
        this.delete(id);
    }

}
