/*
 * Reads and aggregates account-to-rolegroup grants in TB_GRANTED_ACCOUNT_ROLEGROUP, whose rows
 * carry a DELETED flag that most queries require to be 0, joining accounts, rolegroups and
 * TB_MAN_GRANTED_ACCOUNT_ROLE. Many queries come in pairs: one keeps only rolegroups that
 * operateAccount is linked to through 'Rolegroup' rows of that table, and a BySuperOpera twin
 * drops that limit. Intersection queries group grants and keep ids whose distinct partner count
 * equals num. Statistic and detail queries aggregate per account or rolegroup with MySQL functions
 * such as group_concat and any_value. Audit queries page maps keyed by column aliases, and
 * convertToSpec turns a filter map into a Criteria Specification.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRolegroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Tuple;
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

@NoRepositoryBean
public interface GrantedAccountRolegroupRepository extends BaseJpaRepository<GrantedAccountRolegroup> {
	
	/**
	 * Returns each rolegroup id that has at least one live grant to any of accountIds; grouping by
	 * ROLEGROUP_ID collapses duplicates, so a rolegroup granted to three of the accounts appears
	 * once. The Pageable supplies offset, limit and sort, and the List return type carries no
	 * total.
	 */
	@Query(value="select ROLEGROUP_ID from TB_GRANTED_ACCOUNT_ROLEGROUP where DELETED=0 " + 
			"and ACCOUNT_ID in (:accountIds) " + 
			"group by ROLEGROUP_ID", 
			countQuery="select count(ROLEGROUP_ID) from TB_GRANTED_ACCOUNT_ROLEGROUP where DELETED=0 " + 
					"and ACCOUNT_ID in (:accountIds) " + 
					"group by ROLEGROUP_ID",nativeQuery=true)
	List<String> selectRolegroupIds(@Param("accountIds")List<String> accountIds,Pageable pageable);
	
	//属于操作人下的三者
	@Query(value="select granted.ROLEGROUP_ID from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
			" inner join (" + 
			"   select ID from TB_UA_R_ACCOUNT where ID in (:accountIds)" + 
			" ) account on granted.ACCOUNT_ID = account.ID " + 
			" inner join (" + 
			"   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  from TB_MAN_GRANTED_ACCOUNT_ROLE man " + 
			"   inner join TB_ROLEGROUP r on r.id = man.ROLE_PK" + 
			"   where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup' " + 
			"    and (r.name like :keyword or r.CODE like :keyword or r.DESCRIPTION like :keyword) " + 
			"    and man.ACCOUNT_ID = :operateAccount" + 
			" ) mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID" + 
			" where granted.DELETED=0 "+
			" group by granted.ROLEGROUP_ID having count(distinct granted.ACCOUNT_ID)=:num",
			countQuery = "select count(granted.ROLEGROUP_ID) from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
					" inner join (" + 
					"   select ID from TB_UA_R_ACCOUNT where ID in (:accountIds)" + 
					" ) account on granted.ACCOUNT_ID = account.ID " + 
					" inner join (" + 
					"   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  from TB_MAN_GRANTED_ACCOUNT_ROLE man " + 
					"   inner join TB_ROLEGROUP r on r.id = man.ROLE_PK" + 
					"   where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup' " + 
					"    and (r.name like :keyword or r.CODE like :keyword or r.DESCRIPTION like :keyword) " + 
					"    and man.ACCOUNT_ID = :operateAccount" + 
					" ) mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID" + 
					" where granted.DELETED=0 "+
					" group by granted.ROLEGROUP_ID having count(distinct granted.ACCOUNT_ID)=:num", nativeQuery=true)
	Page<String> selectSameRolegroupIds(@Param("operateAccount")String operateAccount,@Param("accountIds")List<String> accountIds,@Param("keyword")String keyword,@Param("num")int num,Pageable pageable);
	
	/**
	 * Finds rolegroups granted to every account in accountIds, with no operator restriction. The
	 * keyword goes straight into LIKE against name, code and description, so the caller must add
	 * any % wildcards. With accountIds [A,B,C] and num 3, a rolegroup granted to A, B and C has 3
	 * distinct accounts and is kept, while one granted only to A and B has 2 and is dropped.
	 * Account ids are matched without a DELETED check, so num has to equal the number of ids that
	 * exist in TB_UA_R_ACCOUNT.
	 */
	@Query(value="select granted.ROLEGROUP_ID from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
			" inner join (" + 
			"   select ID from TB_UA_R_ACCOUNT where ID in (:accountIds)" + 
			" ) account on granted.ACCOUNT_ID = account.ID " + 
			" inner join (" + 
			"   select ID from TB_ROLEGROUP" + 
			"   where DELETED = 0 " + 
			"    and (name like :keyword or CODE like :keyword or DESCRIPTION like :keyword) " + 
			" ) r on granted.ROLEGROUP_ID=r.ID" + 
			" where granted.DELETED=0 "+
			" group by granted.ROLEGROUP_ID having count(distinct granted.ACCOUNT_ID)=:num",
			countQuery = "select count(granted.ROLEGROUP_ID) from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
					" inner join (" + 
					"   select ID from TB_UA_R_ACCOUNT where ID in (:accountIds)" + 
					" ) account on granted.ACCOUNT_ID = account.ID " + 
					" inner join (" + 
					"   select ID from TB_ROLEGROUP" + 
					"   where DELETED = 0 " + 
					"    and (name like :keyword or CODE like :keyword or DESCRIPTION like :keyword) " + 
					" ) r on granted.ROLEGROUP_ID=r.ID" + 
					" where granted.DELETED=0 "+
					" group by granted.ROLEGROUP_ID having count(distinct granted.ACCOUNT_ID)=:num", nativeQuery=true)
	Page<String> selectSameRolegroupIdsBySuperOpera(@Param("accountIds")List<String> accountIds,@Param("keyword")String keyword,@Param("num")int num,Pageable pageable);
	
	//宽松查询，不一样的no
	@Query(value="select granted.ROLEGROUP_ID from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
			" inner join (" + 
			"select ID from TB_UA_R_ACCOUNT where ID in (:accountIds) " + 
			") account on granted.ACCOUNT_ID = account.ID " + 
			" inner join ( " + 
			"select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  from TB_MAN_GRANTED_ACCOUNT_ROLE man " + 
			" inner join TB_ROLEGROUP r on r.id = man.ROLE_PK WHERE r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount" + 
			") mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID where granted.DELETED=0 "+
			"group by granted.ROLEGROUP_ID having count(distinct granted.ACCOUNT_ID)=:num",
			countQuery="select count(granted.ROLEGROUP_ID) from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
					" inner join (" + 
					"select ID from TB_UA_R_ACCOUNT where ID in (:accountIds) " + 
					") account on granted.ACCOUNT_ID = account.ID " + 
					" inner join ( " + 
					"select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  from TB_MAN_GRANTED_ACCOUNT_ROLE man " + 
					" inner join TB_ROLEGROUP r on r.id = man.ROLE_PK WHERE r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount" + 
					") mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID where granted.DELETED=0 "+
					"group by granted.ROLEGROUP_ID having count(distinct granted.ACCOUNT_ID)=:num", nativeQuery=true)
	Page<String> selectSameRolegroupIds(@Param("operateAccount")String operateAccount,@Param("accountIds")List<String> accountIds,@Param("num")int num,Pageable pageable);
	
	//宽松查询，不一样的no
	@Query(value="select granted.ROLEGROUP_ID from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
			" inner join (" + 
			"select ID from TB_UA_R_ACCOUNT where ID in (:accountIds) " + 
			") account on granted.ACCOUNT_ID = account.ID " + 
			" inner join (" + 
			"select ID from TB_ROLEGROUP where DELETED = 0) r on granted.ROLEGROUP_ID=r.ID "+
			"where granted.DELETED=0 group by granted.ROLEGROUP_ID having count(distinct granted.ACCOUNT_ID)=:num",
			countQuery="select count(granted.ROLEGROUP_ID) from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
					" inner join (" + 
					"select ID from TB_UA_R_ACCOUNT where ID in (:accountIds) " + 
					") account on granted.ACCOUNT_ID = account.ID " + 
					" inner join (" + 
					"select ID from TB_ROLEGROUP where DELETED = 0) r on granted.ROLEGROUP_ID=r.ID "+
					"where granted.DELETED=0 group by granted.ROLEGROUP_ID having count(distinct granted.ACCOUNT_ID)=:num", nativeQuery=true)
	Page<String> selectSameRolegroupIdsBySuperOpera(@Param("accountIds")List<String> accountIds,@Param("num")int num,Pageable pageable);
	
	//属于操作人下的三者
	@Query(value="select granted.ACCOUNT_ID from TB_GRANTED_ACCOUNT_ROLEGROUP granted" + 
			" inner join (" + 
			"  select ID from TB_UA_R_ACCOUNT where DELETED = 0" + 
			" ) account on granted.ACCOUNT_ID = account.ID " + 
			" inner join ( " + 
			"  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  from TB_MAN_GRANTED_ACCOUNT_ROLE man" + 
			"  inner join TB_ROLEGROUP r on r.ID = man.ROLE_PK" + 
			"  WHERE man.ROLE_TYPE = 'Rolegroup' " + 
			"    and r.ID in (:rolegroupIds) " + 
			"    and man.ACCOUNT_ID = :operateAccount " + 
			") mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID where granted.DELETED=0 "+
			" and granted.ROLEGROUP_ID in (:rolegroupIds) " +
			" group by granted.ACCOUNT_ID having count(distinct granted.ROLEGROUP_ID)=:num",
			countQuery="select count(granted.ACCOUNT_ID) from TB_GRANTED_ACCOUNT_ROLEGROUP granted" + 
					" inner join (" + 
					"  select ID from TB_UA_R_ACCOUNT where DELETED = 0" + 
					" ) account on granted.ACCOUNT_ID = account.ID " + 
					" inner join ( " + 
					"  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  from TB_MAN_GRANTED_ACCOUNT_ROLE man" + 
					"  inner join TB_ROLEGROUP r on r.ID = man.ROLE_PK" + 
					"  WHERE man.ROLE_TYPE = 'Rolegroup' " + 
					"    and r.ID in (:rolegroupIds) " + 
					"    and man.ACCOUNT_ID = :operateAccount " + 
					") mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID where granted.DELETED=0 "+
					" and granted.ROLEGROUP_ID in (:rolegroupIds) " +
					" group by granted.ACCOUNT_ID having count(distinct granted.ROLEGROUP_ID)=:num", nativeQuery=true)
	Page<String> selectSameAccountIds(@Param("operateAccount")String operateAccount,@Param("rolegroupIds")List<String> rolegroupIds,@Param("num")int num,Pageable pageable);

	/**
	 * Finds live accounts holding every rolegroup in rolegroupIds, for any operator. Only grants
	 * to listed rolegroups survive the join, so an account holding G1, G2 and G3, queried with
	 * [G1,G2] and num 2, counts 2 and is returned. Rolegroups are not checked for DELETED here,
	 * and deleted accounts are excluded.
	 */
	@Query(value="select granted.ACCOUNT_ID from TB_GRANTED_ACCOUNT_ROLEGROUP granted" + 
			" inner join (" + 
			"  select ID from TB_UA_R_ACCOUNT where DELETED = 0" + 
			" ) account on granted.ACCOUNT_ID = account.ID " + 
			" inner join (" + 
			"  select ID from TB_ROLEGROUP where ID in (:rolegroupIds)" + 
			" ) r on granted.ROLEGROUP_ID=r.ID where granted.DELETED=0 "+
			" group by granted.ACCOUNT_ID having count(distinct granted.ROLEGROUP_ID)=:num",
			countQuery="select count(granted.ACCOUNT_ID) from TB_GRANTED_ACCOUNT_ROLEGROUP granted" + 
					" inner join (" + 
					"  select ID from TB_UA_R_ACCOUNT where DELETED = 0" + 
					" ) account on granted.ACCOUNT_ID = account.ID " + 
					" inner join (" + 
					"  select ID from TB_ROLEGROUP where ID in (:rolegroupIds)" + 
					" ) r on granted.ROLEGROUP_ID=r.ID where granted.DELETED=0 "+
					" group by granted.ACCOUNT_ID having count(distinct granted.ROLEGROUP_ID)=:num", nativeQuery=true)
	Page<String> selectSameAccountIdsBySuperOpera(@Param("rolegroupIds")List<String> rolegroupIds,@Param("num")int num,Pageable pageable);
	
	/**
	 * Like the account intersection, but limited to rolegroups linked to operateAccount and to
	 * live accounts whose username, name, identity type name or organization name matches keyword.
	 * The caller supplies the LIKE wildcards. The distinct inside mangroup leaves one row per
	 * rolegroup, so duplicate management rows do not multiply grants and inflate the distinct
	 * count.
	 */
	@Query(value="select granted.ACCOUNT_ID from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
			" inner join (" + 
			"select ID from TB_UA_R_ACCOUNT where DELETED = 0 " + 
			"and (username like :keyword or name like :keyword " + 
			"or IDENTITY_TYPE_NAME like :keyword or ORGANIZATION_NAME like :keyword)" + 
			") account on granted.ACCOUNT_ID = account.ID " + 
			" inner join ( " + 
			"select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  from TB_MAN_GRANTED_ACCOUNT_ROLE man " + 
			" inner join TB_ROLEGROUP r on r.id = man.ROLE_PK" + 
			" where man.ROLE_TYPE = 'Rolegroup' and r.ID in (:rolegroupIds) " + 
			" and man.ACCOUNT_ID = :operateAccount" + 
			" ) mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID where granted.DELETED=0 "+
			"group by granted.ACCOUNT_ID having count(distinct granted.ROLEGROUP_ID)=:num",
			countQuery="select count(granted.ACCOUNT_ID) from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
					" inner join (" + 
					"select ID from TB_UA_R_ACCOUNT where DELETED = 0 " + 
					"and (username like :keyword or name like :keyword " + 
					"or IDENTITY_TYPE_NAME like :keyword or ORGANIZATION_NAME like :keyword)" + 
					") account on granted.ACCOUNT_ID = account.ID " + 
					" inner join ( " + 
					"select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  from TB_MAN_GRANTED_ACCOUNT_ROLE man " + 
					" inner join TB_ROLEGROUP r on r.id = man.ROLE_PK" + 
					" where man.ROLE_TYPE = 'Rolegroup' and r.ID in (:rolegroupIds) " + 
					" and man.ACCOUNT_ID = :operateAccount" + 
					" ) mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID where granted.DELETED=0 "+
					"group by granted.ACCOUNT_ID having count(distinct granted.ROLEGROUP_ID)=:num", nativeQuery=true)
	Page<String> selectSameAccountIds(@Param("operateAccount")String operateAccount,@Param("rolegroupIds")List<String> rolegroupIds,@Param("keyword")String keyword,@Param("num")int num,Pageable pageable);

	/**
	 * Operator-free twin of the keyword account intersection: an account is returned when it
	 * matches keyword and holds num distinct rolegroups from rolegroupIds through live grants.
	 */
	@Query(value="select granted.ACCOUNT_ID from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
			" inner join (" + 
			"select ID from TB_UA_R_ACCOUNT where DELETED = 0 " + 
			"and (username like :keyword or name like :keyword " + 
			"or IDENTITY_TYPE_NAME like :keyword or ORGANIZATION_NAME like :keyword)" + 
			") account on granted.ACCOUNT_ID = account.ID " + 
			" inner join (" + 
			"select ID from TB_ROLEGROUP where ID in (:rolegroupIds)" + 
			") r on granted.ROLEGROUP_ID=r.ID where granted.DELETED=0 "+
			" group by granted.ACCOUNT_ID having count(distinct granted.ROLEGROUP_ID)=:num",
			countQuery="select count(granted.ACCOUNT_ID) from TB_GRANTED_ACCOUNT_ROLEGROUP granted " + 
					" inner join (" + 
					"select ID from TB_UA_R_ACCOUNT where DELETED = 0 " + 
					"and (username like :keyword or name like :keyword " + 
					"or IDENTITY_TYPE_NAME like :keyword or ORGANIZATION_NAME like :keyword)" + 
					") account on granted.ACCOUNT_ID = account.ID " + 
					" inner join (" + 
					"select ID from TB_ROLEGROUP where ID in (:rolegroupIds)" + 
					") r on granted.ROLEGROUP_ID=r.ID where granted.DELETED=0 "+
					" group by granted.ACCOUNT_ID having count(distinct granted.ROLEGROUP_ID)=:num", nativeQuery=true)
	Page<String> selectSameAccountIdsBySuperOpera(@Param("rolegroupIds")List<String> rolegroupIds,@Param("keyword")String keyword,@Param("num")int num,Pageable pageable);

	/**
	 * JPQL read of every grant row for one account, with no DELETED filter, so soft-deleted grants
	 * are returned as well.
	 */
	@Query("select t from GrantedAccountRolegroup t where t.accountId=:accountId")
	public List<GrantedAccountRolegroup> selectGrantedAccountRolegroups(@Param("accountId")String accountId);
	/**
	 * JPQL read of every grant row for one rolegroup, including rows whose DELETED flag is set.
	 */
	@Query("select t from GrantedAccountRolegroup t where t.rolegroupId=:rolegroupId")
	public List<GrantedAccountRolegroup> selectGrantedRolegroupAccounts(@Param("rolegroupId")String rolegroupId);

	/**
	 * Bulk JPQL delete that removes the rows for one account and rolegroup outright rather than
	 * setting DELETED, so they disappear from every query here, including the unfiltered reads.
	 */
	@Query("delete from GrantedAccountRolegroup where accountId=:accountId and rolegroupId=:rolegroupId")
	void delete(@Param("accountId") String accountId,@Param("rolegroupId") String rolegroupId);
	
	/**
	 * Removes every grant row of the rolegroup, for all accounts, as a bulk JPQL delete.
	 */
	@Query("delete from GrantedAccountRolegroup where rolegroupId=:rolegroupId")
	void deleteByRolegroupId(@Param("rolegroupId") String rolegroupId);
	
	/**
	 * Builds one statistics row per account in accountIds, limited to live rolegroups linked to
	 * operateAccount. GRANT_DATE takes DELETE_TIME if set, else EDIT_TIME, else ADD_TIME. A row
	 * with no delete time and an edit time uses the edit time, and max then keeps the latest such
	 * date across the account's grants. grantAccount is the username of one arbitrary adder,
	 * chosen by any_value, taken from the left-joined addAccount and not the grantee. A missing
	 * adder leaves it null without dropping the grant.
	 */
	@Query(value="select   gar.ACCOUNT_ID as accountId, count(gar.ROLEGROUP_ID) as rolegroupCount,"
			+ "   group_concat(mangroup.NAME) as rolegroupName ,max(gar.GRANT_DATE) as grantDate,any_value(gar.USERNAME) as grantAccount" + 
			" from (" + 
			"  select granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.DELETED,addAccount.USERNAME, " + 
			"    if(granted.DELETE_TIME is not null,granted.DELETE_TIME,if(granted.EDIT_TIME is not null,granted.EDIT_TIME,granted.ADD_TIME)) as GRANT_DATE" + 
			"  from TB_GRANTED_ACCOUNT_ROLEGROUP granted" + 
			"  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID" + 
			"  inner join (" + 
			"   select ID,USERNAME from TB_UA_R_ACCOUNT " + 
			"    where DELETED=0 and ID in (:accountIds)" + 
			" ) account on granted.ACCOUNT_ID = account.ID" + 
			"  where granted.DELETED=0 order by granted.ADD_TIME desc" +
			" ) gar" + 
			" inner join (" + 
			"  select distinct man.ROLE_TYPE, man.ROLE_PK, rg.NAME" + 
			"  from TB_MAN_GRANTED_ACCOUNT_ROLE man" + 
			"  inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK" + 
			"  where rg.DELETED=0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount" + 
			") mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID" + 
			" group by gar.ACCOUNT_ID",nativeQuery=true)
	List<Tuple> statGrantedAccountRolegroupCount(@Param("operateAccount")String operateAccount,@Param("accountIds")List<String> accountIds);
	
	/**
	 * Same per-account statistics without the operator limit: every live grant to a live listed
	 * account whose rolegroup is not deleted contributes to the count, the name list and the
	 * latest grant date.
	 */
	@Query(value="select   gar.ACCOUNT_ID as accountId, count(gar.ROLEGROUP_ID) as rolegroupCount,"
			+ "   group_concat(rg.NAME) as rolegroupName ,max(gar.GRANT_DATE) as grantDate,any_value(gar.USERNAME) as grantAccount" + 
			" from (" + 
			"  select granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.DELETED,addAccount.USERNAME, " + 
			"    if(granted.DELETE_TIME is not null,granted.DELETE_TIME,if(granted.EDIT_TIME is not null,granted.EDIT_TIME,granted.ADD_TIME)) as GRANT_DATE " + 
			"   from TB_GRANTED_ACCOUNT_ROLEGROUP granted" + 
			"  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID" + 
			"  inner join (" + 
			"   select ID, USERNAME from TB_UA_R_ACCOUNT " + 
			"    where DELETED=0 " + 
			"      and ID in (:accountIds)" + 
			" ) account on granted.ACCOUNT_ID = account.ID" + 
			"  where granted.DELETED=0 order by granted.ADD_TIME desc" + 
			" ) gar" + 
			" inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0) rg on rg.id = gar.ROLEGROUP_ID" + 
			" group by gar.ACCOUNT_ID",nativeQuery=true)
	List<Tuple> statGrantedAccountRolegroupCountBySuperOpera(@Param("accountIds")List<String> accountIds);

	/**
	 * Counts accounts per rolegroup for live grants to live accounts, over rolegroups linked to
	 * operateAccount. The distinct covers account, rolegroup, add time, flag and adder, and count
	 * is not distinct. Two live rows for one account with different ADD_TIME values therefore both
	 * count. Rolegroups with no such grant produce no row.
	 */
	@Query(value="select   gar.ROLEGROUP_ID as rolegroupId, count(gar.ACCOUNT_ID) as accountCount from " + 
			"(" + 
			"  select distinct granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED,addAccount.USERNAME" + 
			"  from TB_GRANTED_ACCOUNT_ROLEGROUP granted" + 
			"  left join TB_UA_R_ACCOUNT  addAccount on addAccount.ID = granted.ADD_ACCOUNT" + 
			"  inner join (" + 
			"   select ID, USERNAME from TB_UA_R_ACCOUNT where DELETED=0 " + 
			" ) account on granted.ACCOUNT_ID = account.ID" + 
			"  where granted.DELETED=0" + 
			"  order by granted.ADD_TIME desc" + 
			" ) gar" + 
			" inner join (" + 
			"  select distinct man.ROLE_TYPE,man.ROLE_PK ,rg.NAME" + 
			"  from TB_ROLEGROUP rg" + 
			"  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=rg.ID" + 
			"  where rg.DELETED=0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount" + 
			") manrole on manrole.ROLE_PK=gar.ROLEGROUP_ID group by gar.ROLEGROUP_ID",nativeQuery=true)
	List<Tuple> statGrantedRolegroupAccountCount(@Param("operateAccount")String operateAccount);
	
	/**
	 * Operator-free account count per live rolegroup, taking no parameters. Because of the inner
	 * joins, a rolegroup appears only when it has at least one live grant to a live account, so
	 * callers should treat a missing id as zero.
	 */
	@Query(value="select   rg.ID as rolegroupId, count(gar.ACCOUNT_ID) as accountCount from " + 
			"(" + 
			"  select distinct granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED,addAccount.USERNAME" + 
			"  from TB_GRANTED_ACCOUNT_ROLEGROUP granted" + 
			"  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT" + 
			"  inner join (" + 
			"   select ID, USERNAME from TB_UA_R_ACCOUNT where DELETED=0" + 
			" ) account on granted.ACCOUNT_ID = account.ID" + 
			"  where granted.DELETED=0" + 
			"  order by granted.ADD_TIME desc" + 
			" ) gar" + 
			" inner join TB_ROLEGROUP rg on gar.ROLEGROUP_ID=rg.ID where rg.DELETED=0" + 
			" group by rg.ID",nativeQuery=true)
	List<Tuple> statGrantedRolegroupAccountCountBySuperOpera();

	/**
	 * Per-rolegroup account count limited to both rolegroupIds and operateAccount's linked
	 * rolegroups. The id list filters the grant rows early and is applied again inside the manrole
	 * join, so both bindings receive the same list.
	 */
	@Query(value="select   gar.ROLEGROUP_ID as rolegroupId, count(gar.ACCOUNT_ID) as accountCount from " + 
			"(" + 
			"  select distinct granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,addAccount.USERNAME" + 
			"  from (" + 
			"    select ACCOUNT_ID,ROLEGROUP_ID,ADD_TIME,ADD_ACCOUNT" + 
			"     from TB_GRANTED_ACCOUNT_ROLEGROUP" + 
			"     where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds)" + 
			"   ) granted" + 
			"  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT" + 
			"  inner join (" + 
			"   select ID from TB_UA_R_ACCOUNT where DELETED=0" + 
			" ) account on granted.ACCOUNT_ID = account.ID" + 
			"  order by granted.ADD_TIME desc" + 
			" ) gar" + 
			" inner join (" + 
			"  select distinct man.ROLE_TYPE,man.ROLE_PK,rg.NAME" + 
			"  from TB_ROLEGROUP rg" + 
			"  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=rg.ID" + 
			"  where rg.DELETED=0 and rg.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount" + 
			") manrole on manrole.ROLE_PK=gar.ROLEGROUP_ID group by gar.ROLEGROUP_ID",nativeQuery=true)
	List<Tuple> statGrantedRolegroupAccountCount(@Param("operateAccount")String operateAccount,@Param("rolegroupIds")List<String> rolegroupIds);
	
	/**
	 * Operator-free per-rolegroup account count restricted to rolegroupIds. Rolegroups that are
	 * deleted or have no live grant to a live account are absent from the result.
	 */
	@Query(value="select   r.ID as rolegroupId, count(gar.ACCOUNT_ID) as accountCount from " + 
			"(" + 
			"  select granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,addAccount.USERNAME" + 
			"  from (" + 
			"    select distinct ACCOUNT_ID,ROLEGROUP_ID,ADD_TIME,ADD_ACCOUNT" + 
			"     from TB_GRANTED_ACCOUNT_ROLEGROUP" + 
			"    where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds) " + 
			"  ) granted" + 
			"  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT" + 
			"  inner join (" + 
			"   select ID from TB_UA_R_ACCOUNT where DELETED=0" + 
			" ) account on granted.ACCOUNT_ID = account.ID" + 
			"  order by granted.ADD_TIME desc" + 
			" ) gar" + 
			" inner join " + 
			" ( select ID from TB_ROLEGROUP where DELETED=0 and ID in (:rolegroupIds) " + 
			") r on gar.ROLEGROUP_ID=r.ID group by r.ID",nativeQuery=true)
	List<Tuple> statGrantedRolegroupAccountCountBySuperOpera(@Param("rolegroupIds")List<String> rolegroupIds);

	/**
	 * Returns one detail row per account, over live grants to the listed accounts for listed
	 * rolegroups that operateAccount is linked to. The fields are comma-joined lists produced by
	 * group_concat, which skips NULL values. A grant without an expiry date therefore adds nothing
	 * to grantExpiredDate, and that list can end up shorter than roleName. grantAccount joins the
	 * adder's NAME with a marker when that adder is deleted. If the adder is missing, the
	 * concatenation is NULL and is skipped. MySQL cuts each list at group_concat_max_len.
	 */
	@Query(value="select   gar.ACCOUNT_ID as accountId,group_concat(gar.GRANT_EXPIRED_DATE) as grantExpiredDate," + 
			"   group_concat(mangroup.NAME) as roleName ,group_concat(gar.ADD_TIME) as grantDate," + 
			"  group_concat(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount" + 
			" from (" + 
			"  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID," + 
			"    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted" + 
			"  from (" + 
			"    select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT" + 
			"     from TB_GRANTED_ACCOUNT_ROLEGROUP" + 
			"     where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds)" + 
			"   ) granted" + 
			"  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID" + 
			"  inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)) account on granted.ACCOUNT_ID = account.ID" + 
			") gar" + 
			" inner join (" + 
			"  select distinct man.ROLE_TYPE,man.ROLE_PK,rg.NAME" + 
			"   from TB_MAN_GRANTED_ACCOUNT_ROLE man " + 
			"   inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK" + 
			"   where rg.DELETED=0 and rg.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount" + 
			" ) mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID" + 
			" group by gar.ACCOUNT_ID ",nativeQuery=true)
	List<Tuple> findGrantedAccountDetail(@Param("operateAccount")String operateAccount,@Param("accountIds")List<String> accountIds,@Param("rolegroupIds")List<String> rolegroupIds);
	
	/**
	 * Detail for a single rolegroup across accountIds, limited to operateAccount's linked
	 * rolegroups. Grouping by one fixed rolegroup id yields at most one row, hence the single
	 * Tuple return. accountIds is bound twice, in the grant filter and in the live account join.
	 */
	@Query(value="select   gar.ROLEGROUP_ID as rolegroupId,group_concat(gar.GRANT_EXPIRED_DATE) as grantExpiredDate," + 
			"   group_concat(mangroup.NAME) as roleName ,group_concat(gar.ADD_TIME) as grantDate," + 
			"  group_concat(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount" + 
			" from (" + 
			"  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID," + 
			"    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted" + 
			"  from (" + 
			"    select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT" + 
			"     from TB_GRANTED_ACCOUNT_ROLEGROUP " + 
			"     where DELETED = 0 and ROLEGROUP_ID = :rolegroupId and ACCOUNT_ID in (:accountIds)" + 
			"   ) granted" + 
			"  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID" + 
			"  inner join (" + 
			"   select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)" + 
			" ) account on granted.ACCOUNT_ID = account.ID" + 
			") gar inner join (" + 
			" select distinct man.ROLE_TYPE,man.ROLE_PK,rg.NAME" + 
			"  from TB_MAN_GRANTED_ACCOUNT_ROLE man " + 
			"  inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK" + 
			"  where rg.DELETED=0 and rg.ID = :rolegroupId and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount" + 
			") mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID" + 
			" group by gar.ROLEGROUP_ID ",nativeQuery=true)
	Tuple findGrantedRolegroupDetail(@Param("operateAccount")String operateAccount,@Param("rolegroupId")String rolegroupId,@Param("accountIds")List<String> accountIds);
	
	/**
	 * Operator-free per-account detail: the same group_concat lists, built from live grants whose
	 * account is live and listed and whose rolegroup is live and listed.
	 */
	@Query(value="select   gar.ACCOUNT_ID as accountId,group_concat(gar.GRANT_EXPIRED_DATE) as grantExpiredDate," + 
			"   group_concat(r.NAME) as roleName ,group_concat(gar.ADD_TIME) as grantDate," + 
			"  group_concat(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount" + 
			" from (" + 
			"  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID," + 
			"    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted" + 
			"  from (" + 
			"    select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT" + 
			"     from TB_GRANTED_ACCOUNT_ROLEGROUP" + 
			"     where DELETED = 0 and ROLEGROUP_ID in (:rolegroupIds) and ACCOUNT_ID in(:accountIds)" + 
			"   ) granted" + 
			"  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID" + 
			"  inner join (" + 
			"   select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)" + 
			" ) account on granted.ACCOUNT_ID = account.ID" + 
			") gar inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0 and ID in (:rolegroupIds)) r on r.ID = gar.ROLEGROUP_ID" + 
			" group by gar.ACCOUNT_ID",nativeQuery=true)
	List<Tuple> findGrantedAccountDetailBySuperOpera(@Param("accountIds")List<String> accountIds,@Param("rolegroupIds")List<String> rolegroupIds);

	/**
	 * Operator-free single-rolegroup detail. The rolegroup must be live and the grants must belong
	 * to live listed accounts, and the fixed group key gives at most one row.
	 */
	@Query(value="select   gar.ROLEGROUP_ID as rolegroupId,group_concat(gar.GRANT_EXPIRED_DATE) as grantExpiredDate," + 
			"   group_concat(r.NAME) as roleName ,group_concat(gar.ADD_TIME) as grantDate," + 
			"  group_concat(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount" + 
			" from (" + 
			"  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID," + 
			"     addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted" + 
			"  from (" + 
			"    select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT" + 
			"     from TB_GRANTED_ACCOUNT_ROLEGROUP" + 
			"     where DELETED = 0 and ROLEGROUP_ID = :rolegroupId and ACCOUNT_ID in (:accountIds)" + 
			"   ) granted" + 
			"  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID" + 
			"  inner join (" + 
			"   select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)" + 
			" ) account on granted.ACCOUNT_ID = account.ID" + 
			") gar inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0 and ID = :rolegroupId) r on r.ID = gar.ROLEGROUP_ID" + 
			" group by gar.ROLEGROUP_ID",nativeQuery=true)
	Tuple findGrantedRolegroupDetailBySuperOpera(@Param("rolegroupId")String rolegroupId,@Param("accountIds")List<String> accountIds);

	/**
	 * Pages a grantee's rolegroups for auditing. Each if(:param is not null, condition, 1=1) makes
	 * its filter optional, so a null deleted, accountId or keyword leaves that filter out. The
	 * keyword is wrapped in % here, which gives a substring match. The join condition r.DELETED =
	 * 0, together with r.NAME is not null, drops grants whose rolegroup is missing, deleted or
	 * unnamed. The countQuery repeats the same joins and filters so the page total matches.
	 */
	@Query(value = "SELECT " + 
			" gar.ID AS id, " + 
			" gar.ROLEGROUP_ID AS roleGroupId, " + 
			" r.NAME AS roleGroupName, " + 
			" r.DESCRIPTION AS roleGroupDescription, " + 
			" DATE_FORMAT(gar.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%s') AS grantExpiredDate " + 
			"FROM " + 
			" TB_GRANTED_ACCOUNT_ROLEGROUP gar " + 
			" LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " + 
			"WHERE " + 
			" 1 = 1" + 
			" AND r.NAME is not null " + 
			" AND if(:deleted is not null ,gar.deleted = :deleted, 1=1) " + 
			" AND if(:accountId is not null ,gar.ACCOUNT_ID = :accountId, 1=1) " + 
			" AND if(:keyword is not null ,(" + 
			"		 r.NAME like CONCAT('%',:keyword,'%') " + 
			"    ), 1=1) ",countQuery="SELECT " + 
					" count(gar.ID) " + 
					"FROM " + 
					" TB_GRANTED_ACCOUNT_ROLEGROUP gar " + 
					" LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " + 
					"WHERE " + 
					" 1 = 1" + 
					" AND r.NAME is not null " + 
					" AND if(:deleted is not null ,gar.deleted = :deleted, 1=1) " + 
					" AND if(:accountId is not null ,gar.ACCOUNT_ID = :accountId, 1=1) " + 
					" AND if(:keyword is not null ,(" + 
					"		 r.NAME like CONCAT('%',:keyword,'%') " + 
					"    ), 1=1) ",nativeQuery=true)
	Page<Map> auditGrantedAccountRolegroups(
			@Param("deleted") Boolean deleted,
			@Param("accountId") String accountId,
			@Param("keyword") String keyword,
			Pageable pageable);

	/**
	 * Lists the roles of one rolegroup grouped by application, returning the role names joined
	 * with commas and their count per application. The left join keeps role links whose TB_ROLE
	 * row is missing. Their null roleName stays in the group but is not counted by
	 * count(tmp.roleName). Roles without an application, or with an unmatched one, fall into a
	 * single null applicationId group.
	 */
	@Query(value = "SELECT " + 
			" tmp.applicationId, " + 
			" a.NAME AS applicationName, " + 
			" bd.ID AS businessDomainId, " + 
			" bd.NAME AS businessDomainName, " + 
			" GROUP_CONCAT( tmp.roleName ) AS roleGroupRoles, " + 
			" count(tmp.roleName) AS roleGroupRoleCount " + 
			"FROM " + 
			" ( " + 
			" SELECT " + 
			"  rr.ROLEGROUP_ID AS roleGroupId, " + 
			"  rr.ROLE_ID AS roleId, " + 
			"  r.NAME AS roleName, " + 
			"  r.APPLICATION_ID AS applicationId  " + 
			" FROM " + 
			"  TB_ROLEGROUP_ROLE rr " + 
			"  LEFT JOIN TB_ROLE r ON r.ID = rr.ROLE_ID " + 
			" WHERE " + 
			"  rr.ROLEGROUP_ID = :roleGroupId  " + 
			" ) tmp " + 
			" LEFT JOIN TB_UA_APPLICATION a ON tmp.applicationId = a.APPLICATION_ID " + 
			" LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " + 
			"GROUP BY " + 
			" tmp.applicationId ",nativeQuery=true)
	Page<Map> auditGrantedAccountRolegroupsDetail(
			@Param("roleGroupId") String roleGroupId,
			Pageable pageable);
	
	/**
	 * Builds an AND of optional equality predicates from mapBean. Each helper receives the map key
	 * and the entity attribute, which share a name here ("deleted" and "rolegroupId").
	 */
	default Specification<GrantedAccountRolegroup> convertToSpec(Map<String, Object> mapBean) {
		Specification<GrantedAccountRolegroup> spec = new Specification<GrantedAccountRolegroup>() {
			// Spring Data's Specification is Serializable, so the anonymous class fixes its own
			// serialVersionUID.
			private static final long serialVersionUID = -4485945827612934925L;

			@Override
			public Predicate toPredicate(Root<GrantedAccountRolegroup> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Collects only the filters present in the map, so an absent key adds no
				// predicate.
				List<Predicate> predicates = new ArrayList<>();
				// A null map adds nothing, and cb.and with an empty array is a conjunction that
				// matches every row.
				if (mapBean != null) {
					buildEqualBoolean(root, cb, predicates, mapBean, "deleted", "deleted");
					buildEqualString(root, cb, predicates, mapBean, "rolegroupId", "rolegroupId");
				}
				// Combines the collected predicates with AND; one predicate per present key, so a
				// map holding both keys narrows by deleted and by rolegroupId together.
				return cb.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
		return spec;
	}
	
	/**
	 * Pages grant rows joined with grantee details, newest ADD_TIME first, with every date column
	 * formatted as a 'yyyy-MM-dd HH:mm:ss' style string. The inner join to TB_UA_R_ACCOUNT drops
	 * grants without an account row, but deleted accounts still appear. The left join keeps grants
	 * whose rolegroup is missing, with rolegroupName null. accountId is a single String, so in
	 * (:accountId) behaves as equality, and each null filter is skipped by its if(...) guard.
	 */
	@Query(value = "SELECT " + 
			" gar.id AS id, " + 
			" gar.COMPANY_ID AS companyId, " + 
			" gar.DELETED AS deleted, " + 
			" gar.ADD_ACCOUNT AS addAccount, " + 
			" DATE_FORMAT(gar.ADD_TIME, '%Y-%m-%d %H:%i:%s') AS addTime, " + 
			" gar.EDIT_ACCOUNT AS editAccount, " + 
			" DATE_FORMAT(gar.EDIT_TIME, '%Y-%m-%d %H:%i:%s') AS editTime, " + 
			" gar.DELETE_ACCOUNT AS deletedAccount, " + 
			" DATE_FORMAT(gar.DELETE_TIME, '%Y-%m-%d %H:%i:%s') AS deletedTime, " + 
			" gar.ACCOUNT_ID AS accountId, " + 
			" gar.ROLEGROUP_ID AS rolegroupId, " + 
			" DATE_FORMAT(gar.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%s') AS grantExpiredDate, " + 
			" r.NAME AS rolegroupName, " + 
			" ra.NAME AS accountName, " + 
			" ra.USERNAME AS userName, " + 
			" ra.GENDER_NAME AS genderName, " + 
			" ra.IDENTITY_TYPE_ID AS identityTypeId, " + 
			" ra.IDENTITY_TYPE_NAME AS identityTypeName, " + 
			" ra.ORGANIZATION_ID AS organizationId, " + 
			" ra.ORGANIZATION_NAME AS organizationName " + 
			"FROM " + 
			" TB_GRANTED_ACCOUNT_ROLEGROUP gar " + 
			" LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID " + 
			" INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID " + 
			"WHERE 1 = 1 " + 
			" AND if(:deleted is not null ,gar.DELETED = :deleted, 1=1) " + 
			" AND if(:rolegroupId is not null ,gar.ROLEGROUP_ID = :rolegroupId, 1=1) " + 
			" AND if(:accountId is not null , gar.ACCOUNT_ID in (:accountId), 1=1) " + 
			" ORDER BY gar.ADD_TIME DESC",countQuery = "SELECT " + 
					" count(1) " + 
					"FROM " + 
					" TB_GRANTED_ACCOUNT_ROLEGROUP gar " + 
					" LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID " + 
					" INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID " + 
					"WHERE 1 = 1 " + 
					" AND if(:deleted is not null ,gar.DELETED = :deleted, 1=1) " + 
					" AND if(:rolegroupId is not null ,gar.ROLEGROUP_ID = :rolegroupId, 1=1) " + 
					" AND if(:accountId is not null , gar.ACCOUNT_ID in (:accountId), 1=1) " + 
					" ORDER BY gar.ADD_TIME DESC",nativeQuery=true)
	Page<Map> auditRolegroupGrantedAccountRolegroups(@Param("deleted") Boolean deleted,@Param("rolegroupId") String rolegroupId,@Param("accountId") String accountId,Pageable pageable);
}
