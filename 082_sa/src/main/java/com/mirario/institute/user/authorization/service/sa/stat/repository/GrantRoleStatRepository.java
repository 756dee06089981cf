/*
 * Spring Data repository for GrantRoleStat, built the same way as the account one: a filter map
 * becomes a Criteria Specification, and a JPQL query fetches a single row by roleType and rolePk.
 */
package com.mirario.institute.user.authorization.service.sa.stat.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantRoleStat;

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
public interface GrantRoleStatRepository extends BaseJpaRepository<GrantRoleStat> {

	public default Specification<GrantRoleStat> convertToSpec(Map<String, Object> mapBean) {
		Specification<GrantRoleStat> spec = new Specification<GrantRoleStat>() {
			private static final long serialVersionUID = -528078581129542539L;

			@Override
			public Predicate toPredicate(Root<GrantRoleStat> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				List<Predicate> predicates = new ArrayList<Predicate>();

				// With mapBean null the predicate list stays empty and criteriaBuilder.and()
				// returns an always-true conjunction, so the query is unfiltered.
				if (mapBean != null) {
					buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
					buildEqualString(root, criteriaBuilder, predicates, mapBean, "roleType", "roleType");
					// Reads the plural filter key rolePks but compares the singular attribute
					// rolePk.
					buildIn(root, criteriaBuilder, predicates, mapBean, "rolePks", "rolePk");
				}

				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
		return spec;
	}

	/**
	 * Gives null for no match; duplicate rows sharing both type and key make Spring Data throw
	 * IncorrectResultSizeDataAccessException instead of picking one.
	 */
	@Query("select grs from GrantRoleStat grs where grs.roleType=:roleType and grs.rolePk=:rolePk")
	public GrantRoleStat selectByRolePk(@Param("roleType") String roleType, @Param("rolePk") String rolePk);

}
