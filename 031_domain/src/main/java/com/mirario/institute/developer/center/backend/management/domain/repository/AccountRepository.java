/*
 * Builds the filter specification for account queries and adds a lookup by username. deleted uses
 * the boolean-equal builder, status the string-equal builder, and username and name the like
 * builder; the collected predicates are combined with and.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * 账号仓库
 */
@NoRepositoryBean
public interface AccountRepository extends BaseJpaRepository<Account> {

    @Override
    default Specification<Account> convertToSpec(Map<String, Object> mapBean) {
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
            buildLike(root, criteriaBuilder, predicates, mapBean, "username", "username");
            buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }

    /**
     * Spring Data returns null when no account has this username. It throws when more than one row
     * matches, because the declared return type is a single Account.
     */
    @Query("select a from Account a where a.username = :username")
    Account selectByUsername(@Param("username") String username);

}
