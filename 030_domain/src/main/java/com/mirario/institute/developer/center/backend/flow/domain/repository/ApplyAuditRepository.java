/*
 * Builds a JPA Criteria Specification for ApplyAudit from a map of filters, combining exact
 * matches, pattern matches, an integer match and a keyword over three text attributes.
 * buildPredicate uses BaseJpaRepository helpers, and convertToSpec ANDs the result each time the
 * Specification is applied.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAudit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface ApplyAuditRepository extends BaseJpaRepository<ApplyAudit> {
    default Specification<ApplyAudit> convertToSpec(Map<String, Object> mapBean) {
        Specification<ApplyAudit> spec = new Specification<ApplyAudit>() {
            private static final long serialVersionUID = -2848312194121028126L;

            @Override
            public Predicate toPredicate(Root<ApplyAudit> root, CriteriaQuery<?> query,
                    CriteriaBuilder criteriaBuilder) {
                // The list is rebuilt for every query from the captured map, so the Specification
                // reflects the map's contents at execution time.
                List<Predicate> predicates = buildPredicate(mapBean, root, criteriaBuilder);
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    }

    @Override
    default Sort convertToSort(Map<String, String> orderBy) {
        return BaseJpaRepository.super.convertToSort(orderBy);
    }

    default List<Predicate> buildPredicate(Map mapBean, Root<ApplyAudit> root, CriteriaBuilder criteriaBuilder) {
        List<Predicate> predicates = new ArrayList<>();
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "applyId", "applyId");
        // auditorAccount, auditorName and auditReason each have their own like filter and are also
        // targets of the keyword filter below.
        buildLike(root, criteriaBuilder, predicates, mapBean, "auditorAccount", "auditorAccount");
        buildLike(root, criteriaBuilder, predicates, mapBean, "auditorName", "auditorName");
        // auditResult is the only numeric filter, read through the integer helper rather than a
        // string one.
        buildEqualInteger(root, criteriaBuilder, predicates, mapBean, "auditResult", "auditResult");
        buildLike(root, criteriaBuilder, predicates, mapBean, "auditReason", "auditReason");
        // One "keyword" value is checked against auditorName, auditorAccount and auditReason. How
        // the three are combined is up to buildKeyword, and whatever it adds is ANDed with the
        // rest.
        buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", new String[]{"auditorName", "auditorAccount", "auditReason"});
        // Pairs "ids" with the id attribute.
        buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");

        return predicates;
    }

}
