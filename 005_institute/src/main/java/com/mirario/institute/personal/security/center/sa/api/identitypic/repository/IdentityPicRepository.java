/*
 * Data access for IdentityPic records. convertToSpec turns a request parameter map into AND-joined
 * filter predicates, and convertToSort supplies no ordering. batchAudit applies one audit decision
 * to many records in a single JPQL update, touching only records still marked not audited.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.personal.security.center.sa.api.identitypic.entity.IdentityPic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface IdentityPicRepository extends BaseJpaRepository<IdentityPic> {
	
	@Override
	default Specification<IdentityPic> convertToSpec(Map<String, Object> mapBean) {
		// Key auditStatuses, a collection, and key auditStatus both filter the auditStatus
		// attribute. When both are supplied, their predicates are ANDed, so a row must satisfy
		// each. startTime and endTime together bound addTime through one helper call.
		Specification<IdentityPic> spec = new Specification<IdentityPic>() {
			
			private static final long serialVersionUID = -2848312194121028126L;
			
			@Override
			public Predicate toPredicate(Root<IdentityPic> root, CriteriaQuery<?> query,
					CriteriaBuilder criteriaBuilder) {
				List<Predicate> predicates = new ArrayList<>();
				buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "accountId", "accountId");
				buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
				buildLike(root, criteriaBuilder, predicates, mapBean, "identityNo", "identityNo");
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "identityPicType", "identityPicType");
				buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");
				buildIn(root, criteriaBuilder, predicates, mapBean, "auditStatuses", "auditStatus");
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "auditStatus", "auditStatus");
				buildBetweenString(root, criteriaBuilder, predicates, mapBean, "startTime", "endTime", "addTime");
				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
		return spec;
	}
	
	@Override
	default Sort convertToSort(Map<String, String> orderBy) {
		// Always null, whatever orderBy holds.
		return null;
	}
	
	
	//批量审核
	@Modifying
	@Transactional
	@Query(value = "update IdentityPic ipc set ipc.auditStatus = "
			+ "CASE WHEN :#{#auditStatus} IS NULL THEN ipc.auditStatus ELSE :#{#auditStatus} END ,"
			+ "ipc.auditReason = CASE WHEN :#{#auditReason} IS NULL THEN ipc.auditReason ELSE :#{#auditReason} END ,"
			+ "ipc.auditTime = CASE WHEN :#{#auditTime} IS NULL THEN ipc.auditTime ELSE :#{#auditTime} END ,"
			+ "ipc.auditAccount =  CASE WHEN :#{#auditAccount} IS NULL THEN ipc.auditAccount ELSE :#{#auditAccount} END "
			+ "where ipc.id in :#{#ids} and ipc.auditStatus ='1'") 
	int batchAudit(@Param("auditStatus") String auditStatus,@Param("auditReason") String auditReason,
			@Param("auditTime") Date auditTime,@Param("auditAccount") String auditAccount,@Param("ids") List<String> ids);

}
