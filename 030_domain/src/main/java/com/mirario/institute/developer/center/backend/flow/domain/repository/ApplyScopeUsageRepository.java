/*
 * Reads scope usage applications: convertToSpec and buildPredicate turn a filter map into an AND
 * of JPA predicates, the same way ApplyRecordRepository does. Two native queries return flat
 * Object[] rows that join a usage to one representative scope and its application, selected either
 * by usage ids or by service ids.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyScopeUsage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * <p>范围使用申请数据仓库</p>
 *
 */
@NoRepositoryBean
public interface ApplyScopeUsageRepository extends BaseJpaRepository<ApplyScopeUsage> {
    /**
     * The filter map is captured, not copied; it is only read when toPredicate runs.
     */
    default Specification<ApplyScopeUsage> convertToSpec(Map<String, Object> mapBean) {
        Specification<ApplyScopeUsage> spec = new Specification<ApplyScopeUsage>() {
            private static final long serialVersionUID = -2848312194121028126L;

            public Predicate toPredicate(Root<ApplyScopeUsage> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = buildPredicate(mapBean, root, criteriaBuilder);

                // An empty predicate list makes and() a true conjunction, so every row matches.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    };

    /**
     * 转换Sort
     *
     * @param orderBy 排序参数
     * @return 排序
     */
    @Override
    default Sort convertToSort(Map<String, String> orderBy) {
        // Delegates to BaseJpaRepository's default; there are no sorting rules specific to this
        // entity.
        return BaseJpaRepository.super.convertToSort(orderBy);
    }

    /**
     * Map keys map to attributes one to one, except "ids", which filters "id".
     */
    default List<Predicate> buildPredicate(Map<String, Object> mapBean, Root<ApplyScopeUsage> root, CriteriaBuilder criteriaBuilder) {
        List<Predicate> predicates = new ArrayList<>();

        // The deleted flag uses the boolean variant of the builder.
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");

        buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");

        buildEqualString(root, criteriaBuilder, predicates, mapBean, "abilityId", "abilityId");

        buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");

        return predicates;
    }

    /**
     * Columns come back in the order pkId, scopeId, scopeName, appId, appName, SCOPES.
     * MIN(SCOPE_ID) picks one scope per usage, so a usage whose details hold scopes 'a' and 'c'
     * appears once, with 'a'. Because S.DELETED = 0 sits in the WHERE, a usage with no detail row
     * or no matching scope drops out even though the joins are LEFT joins. The ids bind twice, in
     * the subquery and in the outer filter.
     */
    @Query(nativeQuery = true,value = "SELECT ASU.ID pkId, S.ID scopeId, S.NAME scopeName,A.ID appId, A.NAME appName,ASU.SCOPES " +
            "FROM TB_APPLY_SCOPE_USAGE ASU " +
            "LEFT JOIN ( " +
            " SELECT SCOPE_USAGE_ID, MIN(SCOPE_ID) AS SCOPE_ID  " +
            " FROM TB_APPLY_SCOPE_USAGE_DETAIL  " +
            " WHERE SCOPE_USAGE_ID IN (:ids) " +
            " GROUP BY SCOPE_USAGE_ID) ASUD ON ASUD.SCOPE_USAGE_ID = ASU.ID " +
            "LEFT JOIN TB_DEV_SERVICE_SCOPE S ON ASUD.SCOPE_ID = S.ID " +
            "LEFT JOIN TB_DEV_APPLICATION A ON ASU.APPLICATION_ID = A.ID " +
            "WHERE ASU.DELETED = 0 AND S.DELETED = 0 " +
            " AND (ASU.ID IN (:ids)) ")
    List<Object[]> getScopeApplyByIds(@Param("ids") List<String> ids);

    /**
     * Same shape as getScopeApplyByIds, but the service filter checks only the minimum scope
     * picked per usage. A usage is returned only if that one scope belongs to a listed service,
     * even when its other scopes do.
     */
    @Query(nativeQuery = true,value = "SELECT ASU.ID pkId, S.ID scopeId, S.NAME scopeName,A.ID appId, A.NAME appName,ASU.SCOPES " +
            "FROM TB_APPLY_SCOPE_USAGE ASU " +
            "LEFT JOIN ( " +
            " SELECT SCOPE_USAGE_ID, MIN(SCOPE_ID) AS SCOPE_ID  " +
            " FROM TB_APPLY_SCOPE_USAGE_DETAIL  " +
            " GROUP BY SCOPE_USAGE_ID) ASUD ON ASUD.SCOPE_USAGE_ID = ASU.ID " +
            "LEFT JOIN TB_DEV_SERVICE_SCOPE S ON ASUD.SCOPE_ID = S.ID " +
            "LEFT JOIN TB_DEV_APPLICATION A ON ASU.APPLICATION_ID = A.ID " +
            "WHERE ASU.DELETED = 0 AND S.DELETED = 0 " +
            " AND (S.SERVICE_ID IN(:serviceIds))")
    List<Object[]> getScopeApplyByServiceIds(@Param("serviceIds") List<String> serviceIds);
}
