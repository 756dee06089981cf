/*
 * Spring Data queries over the link table between accounts and groups. @NoRepositoryBean means no
 * repository bean is created for this interface itself.
 */
package com.mirario.institute.user.authorization.service.sa.user.account.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.entity.AccountGroup;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface AccountGroupRepository extends BaseJpaRepository<AccountGroup>  {

    /**
     * Returns the single live link for the account and group pair; more than one live match cannot
     * be returned as one entity.
     */
    @Query("select ag from AccountGroup ag where ag.accountId=:accountId and ag.groupId=:groupId and ag.deleted=0")
    public AccountGroup findByAccountIdGroupId(@Param("accountId")String accountId, @Param("groupId")String groupId);
	
    /**
     * Joins through both ends, so a result appears only when the link, the group and the account
     * are all not deleted.
     */
    @Query(value = "select a.ID from TB_UA_R_ACCOUNT_GROUP ag inner join TB_UA_R_GROUP g on ag.GROUP_ID=g.ID inner join TB_UA_R_ACCOUNT a on ag.ACCOUNT_ID=a.ID "
            	+ "where g.ID=:groupId "
            	+ "  and ag.DELETED=0 and g.DELETED=0 and a.DELETED=0 ", nativeQuery = true)
	public List<String> findAccountIdsByGroupId(@Param("groupId")String groupId);
    
    /**
     * The same three-way join as the previous query, filtered by account id and returning group
     * ids.
     */
    @Query(value = "select g.ID from TB_UA_R_ACCOUNT_GROUP ag inner join TB_UA_R_GROUP g on ag.GROUP_ID=g.ID inner join TB_UA_R_ACCOUNT a on ag.ACCOUNT_ID=a.ID "
			  + "where a.ID=:accountId "
			  + "  and ag.DELETED=0 and g.DELETED=0 and a.DELETED=0 ", nativeQuery = true)
    public List<String> findGroupIdsByAccountId(@Param("accountId")String accountId);

}
