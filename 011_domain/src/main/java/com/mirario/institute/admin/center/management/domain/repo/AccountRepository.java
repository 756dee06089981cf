/*
 * Repository for Account. convertToSpec builds list filters from a map, and selectByUsername
 * fetches one account by its exact username.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.Account;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface AccountRepository extends BaseJpaRepository<Account> {

	@Override
	default Specification<Account> convertToSpec(Map<String, Object> mapBean) {
		// Predicates are ANDed; name uses a like match while username and status need equal
		// values, and with nothing added every row matches.
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "username", "username");
			buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

	default Account selectByUsername(String username) {
		// findOne gives an empty Optional when nothing matches, turned into null here, and throws
		// IncorrectResultSizeDataAccessException when two rows share the username. No deleted
		// condition is applied, so rows whose deleted flag is true match too.
		return findOne((root, query, criteriaBuilder) -> criteriaBuilder.equal(root.get("username"), username)).orElse(null);
	}

}
