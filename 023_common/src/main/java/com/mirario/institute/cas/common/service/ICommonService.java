/*
 * Generic entity contract: lookups by id or by example entity, plus list queries, paged queries,
 * save and delete.
 */
package com.mirario.institute.cas.common.service;

import com.mirario.institute.cas.common.persistence.Page;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * 所有实体类Service顶层接口
 *
 */
public interface ICommonService<T> {

    T get(String id);

    T get(T entity);

    List<T> findList(T entity);

    List<T> findAllList(T entity);

    Page<T> findPage(Page<T> page, T entity);

    /**
     * Only the two write operations ask for a writable transaction.
     */
    @Transactional(readOnly = false)
    void save(T entity);

    @Transactional(readOnly = false)
    void delete(T entity);

}
