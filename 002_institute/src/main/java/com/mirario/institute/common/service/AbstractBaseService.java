/*
 * Runs native SQL through the injected EntityManager with Tuple results. Each row is then turned
 * into a map from alias to value or, through NativeResultProcessUtils, into a bean. Both public
 * methods share one private step that appends the ordering, binds named parameters and applies
 * paging.
 */
package com.mirario.institute.common.service;

import com.mirario.institute.common.utils.NativeResultProcessUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Parameter;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.Tuple;
import javax.persistence.TupleElement;

/**
 * 业务服务基类：执行原生SQL查询，结果按列别名取出
 */
public abstract class AbstractBaseService {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * 原生SQL查询，每行为 列别名 -> 值
	 *
	 * @param sql       原生SQL，参数为 :name
	 * @param params    参数，SQL中未出现的忽略
	 * @param orderBy   排序（ORDER BY 之后的部分），可为null
	 * @param pageIndex 页码，与 pageSize 都不为null时分页
	 * @param pageSize  每页记录数
	 */
	@SuppressWarnings("rawtypes")
	protected List<Map> nativeQueryListMap(String sql, Map params, String orderBy, Integer pageIndex, Integer pageSize) {
		// A LinkedHashMap keeps the columns in select order; when two columns share an alias, only
		// the later value survives.
		return nativeQuery(sql, params, orderBy, pageIndex, pageSize).stream().map(tuple -> {
			Map<String, Object> row = new LinkedHashMap<>();
			for (TupleElement<?> element : tuple.getElements()) {
				row.put(element.getAlias(), tuple.get(element));
			}
			return (Map) row;
		}).collect(Collectors.toList());
	}

	/**
	 * 原生SQL查询，每行按列别名填入 clazz 的同名属性
	 */
	@SuppressWarnings("rawtypes")
	protected <T> List<T> nativeQueryListModel(Class<T> clazz, String sql, Map params, String orderBy, Integer pageIndex, Integer pageSize) {
		return nativeQuery(sql, params, orderBy, pageIndex, pageSize).stream()
			.map(tuple -> NativeResultProcessUtils.processResult(tuple, clazz))
			.collect(Collectors.toList());
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<Tuple> nativeQuery(String sql, Map params, String orderBy, Integer pageIndex, Integer pageSize) {
		// orderBy is appended as plain text after ORDER BY, so the given SQL must not end in its
		// own ORDER BY clause.
		Query query = entityManager.createNativeQuery(orderBy == null ? sql : sql + " ORDER BY " + orderBy, Tuple.class);
		if (params != null) {
			// Binding walks the query's own parameters, so map entries with no matching :name are
			// ignored, while a :name with no entry stays unbound.
			for (Parameter<?> parameter : query.getParameters()) {
				if (params.containsKey(parameter.getName())) {
					query.setParameter(parameter.getName(), params.get(parameter.getName()));
				}
			}
		}
		if (pageIndex != null && pageSize != null) {
			// pageIndex counts from zero: index 2 with size 10 skips 20 rows and returns at most
			// 10.
			query.setFirstResult(pageIndex * pageSize);
			query.setMaxResults(pageSize);
		}
		return query.getResultList();
	}

}
