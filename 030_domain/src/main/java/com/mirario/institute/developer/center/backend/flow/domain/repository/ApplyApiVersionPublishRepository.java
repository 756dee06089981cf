/*
 * Gives ApplyApiVersionPublish a map-driven Criteria Specification and a native query for the
 * latest publish request per API version of a service. The predicates built with BaseJpaRepository
 * helpers are ANDed when the Specification is applied, and the native query joins each chosen
 * publish row to its ApplyRecord through APPLY_DATA_PK.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApiVersionPublish;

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

@NoRepositoryBean
public interface ApplyApiVersionPublishRepository extends BaseJpaRepository<ApplyApiVersionPublish> {
    default Specification<ApplyApiVersionPublish> convertToSpec(Map<String, Object> mapBean) {
        Specification<ApplyApiVersionPublish> spec = new Specification<ApplyApiVersionPublish>() {
            private static final long serialVersionUID = -2848312194121028126L;

            @Override
            public Predicate toPredicate(Root<ApplyApiVersionPublish> root, CriteriaQuery<?> query,
                    CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = buildPredicate(mapBean, root, criteriaBuilder);
                // Zero predicates give a true conjunction, so an empty filter set matches every
                // row.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    }

    @Override
    default Sort convertToSort(Map<String, String> orderBy) {
        return BaseJpaRepository.super.convertToSort(orderBy);
    }

    default List<Predicate> buildPredicate(Map<String,Object> mapBean, Root<ApplyApiVersionPublish> root, CriteriaBuilder criteriaBuilder) {
        List<Predicate> predicates = new ArrayList<>();
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "accountId", "accountId");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "serviceId", "serviceId");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "apiVersion", "apiVersion");
        // apiVersion and editVersion are separate exact-match filters, so one can be fixed without
        // the other.
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "editVersion", "editVersion");

        buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");
        // serviceIds pairs with the serviceId attribute and is ANDed with the serviceId equality
        // above, so a serviceId missing from the list returns nothing.
        buildIn(root, criteriaBuilder, predicates, mapBean, "serviceIds", "serviceId");

        return predicates;
    }

    /**
     * The inner query finds the greatest ADD_TIME for each API_VERSION of the service, and the
     * outer query keeps the publish rows with that time. Example: v1 at times 5 and 9 plus v2 at 3
     * gives v1@9 and v2@3. DELETED = 0 applies only to the outer query, so a version whose newest
     * row is deleted returns no row. Equal maximum times return several rows. Each Object[] holds
     * SERVICE_ID, API_VERSION, ADD_TIME, STATUS, DESCRIPTION, EDIT_TIME, REJECT_REASON at indices
     * 0 to 6.
     */
    @Query(value = "SELECT " +
            "  AA2.SERVICE_ID,AA2.API_VERSION, AA2.ADD_TIME, AR.STATUS, AA2.DESCRIPTION, AA2.EDIT_TIME, AR.REJECT_REASON " +
            "FROM " +
            " TB_APPLY_API_VERSION_PUBLISH AA2, " +
            " ( " +
            "     SELECT " +
            "       AA.API_VERSION, " +
            "       MAX(AA.ADD_TIME) ADD_TIME_MAX " +
            "       FROM " +
            "       TB_APPLY_API_VERSION_PUBLISH AA " +
            "     WHERE " +
            "       AA.SERVICE_ID = :serviceId " +
            "     GROUP BY " +
            "     AA.API_VERSION " +
            "   ) AA1,TB_APPLY_RECORD AR  " +
            "WHERE " +
            "   AA2.SERVICE_ID = :serviceId " +
            " AND AA2.API_VERSION = AA1.API_VERSION " +
            " AND AA2.ADD_TIME = AA1.ADD_TIME_MAX " +
            " AND AA2.ID = AR.APPLY_DATA_PK " +
            " AND AA2.DELETED = 0", nativeQuery = true)
    List<Object[]> getMaxEditVersionByServiceId(@Param("serviceId") String serviceId);

}
