/*
 * Spring Data repository for delegated-admin rows. It combines a Criteria filter built from a map,
 * JPQL lookups for one granting account, and a native paged search. The JPQL and native queries
 * always add deleted = 0; the Criteria filter does so only when the map has a deleted entry. The
 * native search also joins TB_UA_R_ACCOUNT, so it drops delegations whose account is itself
 * deleted; the JPQL methods do not. Because of @NoRepositoryBean, Spring does not build this
 * interface itself, only the interfaces that extend it.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * Delegated (man-granted) admin accounts (TB_MAN_GRANTED_ACCOUNT); each database has its concrete
 * repository, which may replace the MySQL native SQL here.
 */
@NoRepositoryBean
public interface ManGrantedAccountRepository extends BaseJpaRepository<ManGrantedAccount> {

	/**
	 * Filters: deleted, grantAccount, accountId (exact), accountIds, grantAccounts (in), keyword
	 * (username, name).
	 */
	@Override
	default Specification<ManGrantedAccount> convertToSpec(Map<String, Object> mapBean) {
		// The anonymous Specification keeps a reference to mapBean, so the map is read when
		// toPredicate runs, not when convertToSpec is called.
		return new Specification<ManGrantedAccount>() {

			// Spring Data JPA makes Specification Serializable, which is why the class has a
			// serialVersionUID.
			private static final long serialVersionUID = -1453190742101262658L;

			@Override
			public Predicate toPredicate(Root<ManGrantedAccount> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				// The build helpers add to this list, and whatever they add is combined with AND
				// below.
				List<Predicate> predicates = new ArrayList<>();
				// The first string is the map key and the second is the entity attribute. Here the
				// two match; the IN filters below use different names.
				buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "grantAccount", "grantAccount");
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "accountId", "accountId");
				// The plural map key accountIds filters the singular attribute accountId with an
				// IN list; grantAccounts works the same way for grantAccount.
				buildIn(root, criteriaBuilder, predicates, mapBean, "accountIds", "accountId");
				buildIn(root, criteriaBuilder, predicates, mapBean, "grantAccounts", "grantAccount");
				// One keyword value is checked against two attributes, username and name.
				buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "username", "name");
				// If no predicate was added, and() on an empty array gives a conjunction that is
				// always true. Every row then matches, including soft-deleted ones.
				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
	}

	/**
	 * Returns every live delegation made by one granting account, in no set order. An unknown
	 * account gives an empty list.
	 */
	@Query("select t from ManGrantedAccount t where t.deleted=0 and t.grantAccount=:grantAccount")
	List<ManGrantedAccount> selectByGrantAccount(@Param("grantAccount") String grantAccount);

	/**
	 * The account as made a delegated admin by this grant account, or null.
	 */
	@Query("select t from ManGrantedAccount t where t.deleted=0 and t.grantAccount=:grantAccount and t.accountId=:accountId")
	ManGrantedAccount selectByAccountId(@Param("grantAccount") String grantAccount, @Param("accountId") String accountId);

	/**
	 * Number of distinct accounts that are delegated admins.
	 */
	@Query("select count(distinct t.accountId) from ManGrantedAccount t where t.deleted=0")
	Integer getManGrantedAccountCount();

	/**
	 * Each optional filter is skipped when its value, or for lists its companion *Len count, is
	 * null. Only rows where both the grant and its joined account have DELETED = 0 are returned,
	 * newest GRANT_TIME first.
	 */
	@Query(value = "SELECT mga.* FROM TB_MAN_GRANTED_ACCOUNT mga INNER JOIN TB_UA_R_ACCOUNT a ON mga.ACCOUNT_ID = a.ID AND a.DELETED = 0 WHERE mga.deleted = 0 "
		+ " and (:keyword is null or (mga.USERNAME like CONCAT('%',:keyword,'%') or mga.NAME like CONCAT('%',:keyword,'%'))) "
		+ " and (:keywordIdentityTypeIdsLen is null or mga.IDENTITY_TYPE in (:keywordIdentityTypeIds)) "
		+ " and (:keywordOrganizationIdsLen is null or mga.ORGANIZATION in (:keywordOrganizationIds)) "
		+ " and (:identityType is null or mga.IDENTITY_TYPE = :identityType)"
		+ " and (:organizationIdsLen is null or mga.ORGANIZATION in (:organizationIds)) "
		+ " and (:state is null or mga.STATE = :state)"
		+ " and (:grantAccount is null or mga.GRANT_ACCOUNT = :grantAccount)"
		+ " and (:grantAccountsLen is null or mga.GRANT_ACCOUNT in (:grantAccounts)) "
		+ "ORDER BY mga.GRANT_TIME DESC ",
		countQuery = "SELECT count(1) FROM TB_MAN_GRANTED_ACCOUNT mga INNER JOIN TB_UA_R_ACCOUNT a ON mga.ACCOUNT_ID = a.ID AND a.DELETED = 0 WHERE mga.deleted = 0 "
			+ " and (:keyword is null or (mga.USERNAME like CONCAT('%',:keyword,'%') or mga.NAME like CONCAT('%',:keyword,'%'))) "
			+ " and (:keywordIdentityTypeIdsLen is null or mga.IDENTITY_TYPE in (:keywordIdentityTypeIds)) "
			+ " and (:keywordOrganizationIdsLen is null or mga.ORGANIZATION in (:keywordOrganizationIds)) "
			+ " and (:identityType is null or mga.IDENTITY_TYPE = :identityType)"
			+ " and (:organizationIdsLen is null or mga.ORGANIZATION in (:organizationIds)) "
			+ " and (:state is null or mga.STATE = :state)"
			+ " and (:grantAccount is null or mga.GRANT_ACCOUNT = :grantAccount)"
			+ " and (:grantAccountsLen is null or mga.GRANT_ACCOUNT in (:grantAccounts)) ",
		nativeQuery = true)
	Page<ManGrantedAccount> selectPageList(@Param("keyword") String keyword,
		@Param("keywordIdentityTypeIds") List<String> keywordIdentityTypeIds, @Param("keywordIdentityTypeIdsLen") Integer keywordIdentityTypeIdsLen,
		@Param("keywordOrganizationIds") List<String> keywordOrganizationIds, @Param("keywordOrganizationIdsLen") Integer keywordOrganizationIdsLen,
		@Param("identityType") String identityType,
		@Param("organizationIds") List<String> organizationIds, @Param("organizationIdsLen") Integer organizationIdsLen,
		@Param("state") String state,
		@Param("grantAccount") String grantAccount,
		@Param("grantAccounts") List<String> grantAccounts, @Param("grantAccountsLen") Integer grantAccountsLen,
		Pageable pageable);

}
