/*
 * Replaces the inherited paged search for granted accounts with a native SQL query. The query
 * keeps only granted rows whose deleted flag is 0 and whose joined account row is also not
 * deleted, then applies optional filters. A null parameter switches its filter off. Each list
 * filter is switched on by a separate length parameter rather than by the list itself, so callers
 * must pass a null length to skip a list. Rows come back newest grant first, with paging taken
 * from the Pageable.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccount;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRepository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ManGrantedAccountOracleJpaRepository extends ManGrantedAccountRepository {

	/**
	 * The keyword matches anywhere in USERNAME or NAME. CONCAT is nested two values at a time to
	 * build '%' plus keyword plus '%', so "li" matches "alice". The keyword-scoped id lists are
	 * ANDed with the keyword test, not ORed. The plain identityType and grantAccount filters are
	 * ANDed with their list counterparts too, so setting both narrows the result further.
	 */
	@Override
	@Query(value = "SELECT mga.* FROM TB_MAN_GRANTED_ACCOUNT mga INNER JOIN TB_UA_R_ACCOUNT a ON mga.ACCOUNT_ID = a.ID AND a.DELETED = 0 WHERE mga.deleted = 0 "
			+ "  and (:keyword is null or("
			+ "           mga.USERNAME like CONCAT(CONCAT('%',:keyword),'%')"
			+ "        or mga.NAME like CONCAT(CONCAT('%',:keyword),'%')"
			+ "        ))"
			+ "  and (:keywordIdentityTypeIdsLen is null or mga.IDENTITY_TYPE in (:keywordIdentityTypeIds))"
			+ "  and (:keywordOrganizationIdsLen is null or mga.ORGANIZATION in (:keywordOrganizationIds))"		
			+ "  and (:identityType is null or mga.IDENTITY_TYPE = :identityType)"			
			+ "  and (:organizationIdsLen is null or mga.ORGANIZATION in (:organizationIds))"	
			+ "  and (:state is null or mga.STATE = :state)"	
			+ "  and (:grantAccount is null or mga.GRANT_ACCOUNT = :grantAccount)"	
			+ "  and (:grantAccountsLen is null or mga.GRANT_ACCOUNT in (:grantAccounts))"	
			+ " ORDER BY mga.GRANT_TIME DESC "
			, countQuery = "SELECT mga.* FROM TB_MAN_GRANTED_ACCOUNT mga INNER JOIN TB_UA_R_ACCOUNT a ON mga.ACCOUNT_ID = a.ID AND a.DELETED = 0 WHERE mga.deleted = 0 "
			+ "  and (:keyword is null or("
			+ "           mga.USERNAME like CONCAT(CONCAT('%',:keyword),'%')"
			+ "        or mga.NAME like CONCAT(CONCAT('%',:keyword),'%')"
			+ "        ))"
			+ "  and (:keywordIdentityTypeIdsLen is null or mga.IDENTITY_TYPE in (:keywordIdentityTypeIds))"
			+ "  and (:keywordOrganizationIdsLen is null or mga.ORGANIZATION in (:keywordOrganizationIds))"				
			+ "  and (:identityType is null or mga.IDENTITY_TYPE = :identityType)"				
			+ "  and (:organizationIdsLen is null or mga.ORGANIZATION in (:organizationIds))"	
			+ "  and (:state is null or mga.STATE = :state)"	
			+ "  and (:grantAccount is null or mga.GRANT_ACCOUNT = :grantAccount)"	
			+ "  and (:grantAccountsLen is null or mga.GRANT_ACCOUNT in (:grantAccounts))"		
			, nativeQuery = true)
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
