/*
 * Declares generic data access over a JPA EntityManager: key lookups, single results and lists
 * from native SQL or query-language text with varargs parameters, paged results as PageModel or
 * plain lists, counts, saves, updates, merges, deletes, bulk statements and uniqueness checks.
 * Most write and uniqueness methods come in pairs, one bounded to ABaseDomain and one accepting
 * any Object.
 */
package com.mirario.institute.authx.log.common.repository;

import com.mirario.institute.authx.log.common.domain.ABaseDomain;
import com.mirario.institute.authx.log.common.model.PageModel;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * 基于EntityManager的通用数据访问：SQL/QL查询、分页、增删改及唯一性校验
 */
public interface ISimpleBaseRepository {

    /**
     * Exposes the underlying EntityManager for work the other methods do not cover.
     */
    EntityManager getEntityManager();

    String generateId();

    String generateCode();

    <T> T find(Class<T> entityClass, Object primaryKey);

    <T extends ABaseDomain> T findByKey(Class<T> entityClass, Object primaryKey);

    <T> T getSqlEntity(Class<T> entityClass, String sql, Object... params);

    /**
     * Untyped form of the query above: no result class is passed, so the caller casts the returned
     * Object.
     */
    Object getSqlEntity(String sql, Object... params);

    <T> T getQlEntity(Class<T> entityClass,String qlstring, Object... params);

    Object getQlEntity(String qlstring, Object... params);

    <T>PageModel<T> getScrollSqlData(Class<T> entityClass,int pageIndex, int pageSize, String sql , Object... params);

    <T> PageModel<T> getScrollSqlData(Class<T> entityClass, int pageIndex, int pageSize, boolean skipTotalCount, String sql, Object... params);

    <T>PageModel<T> getScrollQlData(Class<T> entityClass,int pageIndex, int pageSize, String ql, Object... params);

    <T> List<T> getScrollQlDataList(Class<T> entityClass, String ql, int pageIndex, int pageSize, Object... params);

    <T> List<T> getScrollSqlDataList(Class<T> entityClass,String sql , int pageIndex, int pageSize, Object... params);

    <T> List<T> getListBySql(Class<T> entityClass,String sql ,Object... params);

    <T> List<T> getListByQl(Class<T> entityClass,String ql ,Object... params);

    /**
     * Both count methods return int, not long.
     */
    int getSqlCount(String sql, Object... params);

    int getQlCount(String qlString, Object... params);

    /**
     * Accepts any Object, unlike save, whose varargs are bounded to ABaseDomain.
     */
    void saveEntity(Object... entitys);

    <T extends ABaseDomain> void save(T... entitys);

    /**
     * Takes a single entity, whereas update takes ABaseDomain varargs.
     */
    void updateEntity(Object entity);

    <T extends ABaseDomain> void update(T... entitys);

    <T extends ABaseDomain> void merge(T... entitys);

    <T extends ABaseDomain> void merge(String[] canNullPropertyNames, T... entitys);

    <T extends ABaseDomain> void delete(T... entitys);

    <T extends ABaseDomain> void deleteByKey(Class<T> entityClass, String... keys);

    <T> void deletePhysicsByKey(Class<T> entityClass, String... keys);

    void deletePhysics(Object... entitys);

    int excuteSql(String sql, Object... params);

    int excuteQl(String qlString, Object... params);

    <T extends ABaseDomain> List<String> checkUnique(T dataDomain);

    /**
     * When the argument's static type is an ABaseDomain, Java overload resolution picks the
     * generic checkUnique above as the more specific method; only other static types reach this
     * one.
     */
    List<String> checkUnique(Object dataDomain);

    <T> List<T> getDataListByKeys(Class<T> entityClass, String... id);

}
