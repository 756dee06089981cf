/*
 * Spring Data repository for GrantAccountStat that turns a loose filter map into a JPA Criteria
 * Specification and offers one JPQL lookup of a row by its type and key.
 */
package com.mirario.institute.user.authorization.service.sa.stat.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantAccountStat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface GrantAccountStatRepository extends BaseJpaRepository<GrantAccountStat> {

	/**
	 * mapBean is captured by the anonymous Specification and only read when Spring Data calls
	 * toPredicate, so changes made to the map before the query runs still affect the filter.
	 */
	public default Specification<GrantAccountStat> convertToSpec(Map<String, Object> mapBean) {
		Specification<GrantAccountStat> spec = new Specification<GrantAccountStat>() {
			private static final long serialVersionUID = -528078581129542539L;

			@Override
			public Predicate toPredicate(Root<GrantAccountStat> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				List<Predicate> predicates = new ArrayList<Predicate>();

				// A null map adds no predicates, and and() over an empty array yields a
				// conjunction that is always true, so every row is returned, deleted ones
				// included.
				if (mapBean != null) {
					buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
					buildEqualString(root, criteriaBuilder, predicates, mapBean, "userType", "userType");
					// The filter key is plural, userPks, while the compared attribute is userPk.
					buildIn(root, criteriaBuilder, predicates, mapBean, "userPks", "userPk");
				}

				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
		return spec;
	}

	/**
	 * Returns null when no row matches; more than one row with the same type and key makes Spring
	 * Data throw IncorrectResultSizeDataAccessException.
	 */
	@Query("select gas from GrantAccountStat gas where gas.userType=:userType and gas.userPk=:userPk")
	public GrantAccountStat selectByUserPk(@Param("userType") String userType, @Param("userPk") String userPk);

}
