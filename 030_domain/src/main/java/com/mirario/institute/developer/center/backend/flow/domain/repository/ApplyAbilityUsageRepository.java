/*
 * Turns a map of filter values into a JPA Criteria Specification for ApplyAbilityUsage, and adds
 * three queries that pair usage rows with their ApplyRecord through applyDataPk. convertToSpec
 * wraps buildPredicate, whose helpers come from BaseJpaRepository, and ANDs the result when the
 * Specification is applied. @NoRepositoryBean stops Spring Data from creating a repository for
 * this interface itself.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAbilityUsage;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyAbilityRecordModelPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface ApplyAbilityUsageRepository extends BaseJpaRepository<ApplyAbilityUsage> {
    /**
     * The anonymous Specification holds mapBean by reference and rebuilds the predicates on every
     * toPredicate call, so map changes made before the query runs still take effect.
     */
    default Specification<ApplyAbilityUsage> convertToSpec(Map<String, Object> mapBean) {
        Specification<ApplyAbilityUsage> spec = new Specification<ApplyAbilityUsage>() {
            private static final long serialVersionUID = -2848312194121028126L;

            @Override
            public Predicate toPredicate(Root<ApplyAbilityUsage> root, CriteriaQuery<?> query,
                    CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = buildPredicate(mapBean, root, criteriaBuilder);
                // If the helpers add nothing, the array is empty, and a conjunction of zero
                // predicates is true, so every row matches.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    }

    @Override
    default Sort convertToSort(Map<String, String> orderBy) {
        return BaseJpaRepository.super.convertToSort(orderBy);
    }

    default List<Predicate> buildPredicate(Map mapBean, Root<ApplyAbilityUsage> root, CriteriaBuilder criteriaBuilder) {
        List<Predicate> predicates = new ArrayList<>();
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "abilityId", "abilityId");

        // Pairs the "ids" entry with the id attribute as an in-list filter, ANDed with the filters
        // above.
        buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");

        return predicates;
    }

    /**
     * JPQL theta join: each Object[] holds the ApplyRecord at index 0 and the ApplyAbilityUsage at
     * index 1, newest addTime first. A null argument matches nothing, because "=" never holds
     * against null.
     */
    @Query(value = "select a,b from ApplyRecord a,ApplyAbilityUsage b where a.applyDataPk = b.id and b.applicationId=:applicationId and b.abilityId=:abilityId ORDER BY a.addTime DESC")
    List<Object[]> selectByApplicationAbility(@Param("applicationId") String applicationId, @Param("abilityId") String abilityId);

    /**
     * Same join and ordering as above, filtered by application only, so the application's usages
     * across all abilities come back.
     */
    @Query(value = "select a,b from ApplyRecord a,ApplyAbilityUsage b where a.applyDataPk = b.id and b.applicationId=:applicationId ORDER BY a.addTime DESC")
    List<Object[]> selectByApplication(@Param("applicationId") String applicationId);

    /**
     * For this native paged query, a null applicationId or abilityId makes that condition true and
     * drops the filter. Only records with APPLY_DATA_TYPE ABILITY_USAGE are kept. The aliases name
     * the columns for mapping into ApplyAbilityRecordModelPage. countQuery must keep the same
     * WHERE clause, or the page total will disagree with the rows.
     */
    @Query(value = "SELECT AAU.APPLICATION_ID applicationId,AAU.ABILITY_ID abilityId,AR.FORM_DATA formData,AR.APPLY_TIME applyTime,AR.REJECT_REASON rejectReason,AR.APPLY_REASON applyReason,AR.STATUS status " +
            "FROM TB_APPLY_RECORD AR  " +
            "INNER JOIN TB_APPLY_ABILITY_USAGE AAU ON AR.APPLY_DATA_PK = AAU.ID  " +
            "where 1=1 and ( :applicationId is null OR AAU.APPLICATION_ID =:applicationId) and ( :abilityId is null OR AAU.ABILITY_ID =:abilityId) and (AR.APPLY_DATA_TYPE ='ABILITY_USAGE') " +
            "ORDER BY AR.APPLY_TIME DESC", nativeQuery = true, countQuery = "SELECT COUNT(*) FROM TB_APPLY_RECORD AR  " +
            "INNER JOIN TB_APPLY_ABILITY_USAGE AAU ON AR.APPLY_DATA_PK = AAU.ID  " +
            "where 1=1  and ( :applicationId is null OR AAU.APPLICATION_ID =:applicationId) and ( :abilityId is null OR AAU.ABILITY_ID =:abilityId) and (AR.APPLY_DATA_TYPE ='ABILITY_USAGE')")
    Page<ApplyAbilityRecordModelPage> selectRecordPageList(@Param("applicationId") String applicationId, @Param("abilityId") String abilityId, Pageable pageable);

}
