/*
 * Pages through granted-account rows in TB_MAN_GRANTED_ACCOUNT for the Dameng database with one
 * native SQL query, overriding selectPageList from ManGrantedAccountRepository. A row is kept only
 * when it is not marked deleted and it joins to an account in TB_UA_R_ACCOUNT that is also not
 * marked deleted. Each filter is switched off by passing null for its controlling parameter.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccount;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRepository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The interface is registered as a Spring repository bean, and Spring Data JPA generates its
 * implementation at runtime.
 */
@Repository
public interface ManGrantedAccountDamengJpaRepository extends ManGrantedAccountRepository {

	/**
	 * The keyword is wrapped with nested two-argument CONCAT calls into a substring pattern, so
	 * keyword "li" becomes '%li%' and matches a USERNAME or NAME such as "alice". Each IN filter
	 * is governed by its Len parameter, not by the list itself: organizationIdsLen null skips the
	 * organization check, and any non-null value applies ORGANIZATION IN organizationIds. The
	 * count query repeats the same join and filters so the page total matches the rows. Only the
	 * main query orders results, newest GRANT_TIME first.
	 */
	@Override
	@Query(value = "SELECT mga.* FROM TB_MAN_GRANTED_ACCOUNT mga INNER JOIN TB_UA_R_ACCOUNT a ON mga.ACCOUNT_ID = a.ID AND a.DELETED = 0 WHERE mga.deleted = 0 " +
			"  " +
			" and (" +
			"      :keyword is null or(" +
			"            mga.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " +
			"         or mga.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
			"         )" +
			" ) " +
			" and (:keywordIdentityTypeIdsLen is null or mga.IDENTITY_TYPE in (:keywordIdentityTypeIds)) " +
			" and (:keywordOrganizationIdsLen is null or mga.ORGANIZATION in (:keywordOrganizationIds)) " +
			" and (:identityType is null or mga.IDENTITY_TYPE = :identityType)" +
			" and (:organizationIdsLen is null or mga.ORGANIZATION in (:organizationIds)) " +
			" and (:state is null or mga.STATE = :state)" +
			" and (:grantAccount is null or mga.GRANT_ACCOUNT = :grantAccount)" +
			" and (:grantAccountsLen is null or mga.GRANT_ACCOUNT in (:grantAccounts)) " +
			"ORDER BY mga.GRANT_TIME DESC ",
			countQuery = "SELECT mga.* FROM TB_MAN_GRANTED_ACCOUNT mga INNER JOIN TB_UA_R_ACCOUNT a ON mga.ACCOUNT_ID = a.ID AND a.DELETED = 0 WHERE mga.deleted = 0 " +
					"  " +
					" and (" +
					"      :keyword is null or(" +
					"            mga.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " +
					"         or mga.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
					"         )" +
					" ) " +
					" and (:keywordIdentityTypeIdsLen is null or mga.IDENTITY_TYPE in (:keywordIdentityTypeIds)) " +
					" and (:keywordOrganizationIdsLen is null or mga.ORGANIZATION in (:keywordOrganizationIds)) " +
					" and (:identityType is null or mga.IDENTITY_TYPE = :identityType)" +
					" and (:organizationIdsLen is null or mga.ORGANIZATION in (:organizationIds)) " +
					" and (:state is null or mga.STATE = :state)" +
					" and (:grantAccount is null or mga.GRANT_ACCOUNT = :grantAccount)" +
					" and (:grantAccountsLen is null or mga.GRANT_ACCOUNT in (:grantAccounts)) ",
			nativeQuery = true)
	Page<ManGrantedAccount> selectPageList(@Param("keyword") String keyword,
										   @Param("keywordIdentityTypeIds") List<String> keywordIdentityTypeIds, @Param("keywordIdentityTypeIdsLen") Integer keywordIdentityTypeIdsLen,
										   @Param("keywordOrganizationIds") List<String> keywordOrganizationIds, @Param("keywordOrganizationIdsLen") Integer keywordOrganizationIdsLen,
										   @Param("identityType") String identityType, @Param("organizationIds") List<String> organizationIds, @Param("organizationIdsLen") Integer organizationIdsLen,
										   @Param("state") String state, @Param("grantAccount") String grantAccount, @Param("grantAccounts") List<String> grantAccounts, @Param("grantAccountsLen") Integer grantAccountsLen,
										   Pageable pageable);

}
