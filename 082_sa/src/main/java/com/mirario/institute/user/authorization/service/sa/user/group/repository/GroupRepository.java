/*
 * Shared contract for group repositories. It is marked @NoRepositoryBean, so Spring Data builds
 * beans only for the per-database subinterfaces. convertToSpec turns a filter map into a JPA
 * Specification made of equality predicates on deleted, id and externalId joined with AND.
 * findByExternalId loads one group by its external id.
 */
package com.mirario.institute.user.authorization.service.sa.user.group.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.user.group.entity.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface GroupRepository extends BaseJpaRepository<Group> {

    /**
     * The map is captured by the anonymous Specification and read only when toPredicate runs, so
     * changes made to it before the query executes are seen by the query.
     */
    default Specification<Group> convertToSpec(Map<String, Object> mapBean) {
        Specification<Group> spec = new Specification<Group>() {

            // Needed because Spring Data's Specification extends Serializable.
            private static final long serialVersionUID = -3144973497047539271L;

            @Override
            public Predicate toPredicate(Root<Group> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = new ArrayList<>();

                // A null map adds no predicates.
                if (mapBean != null) {

                    buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
                    buildEqualString(root, criteriaBuilder, predicates, mapBean, "id", "id");
                    buildEqualString(root, criteriaBuilder, predicates, mapBean, "externalId", "externalId");

                }

                // With no predicates, CriteriaBuilder.and() with an empty array is a conjunction
                // that is true, so the specification matches every group.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    }

    /**
     * Returns null when nothing matches. If two groups share an external id, Spring Data fails the
     * call instead of choosing one.
     */
    @Query("select a from Group a where EXTERNAL_ID=:externalId")
    Group findByExternalId(@Param("externalId") String externalId);

}
