/*
 * Reads and writes grants of roles to accounts through Spring Data JPA, mostly with MySQL native
 * SQL that joins the grant table with accounts, roles, managed-role records, applications, systems
 * and business domains. Many lookups come in pairs. One form only counts roles the operating
 * account manages through its 'Role' rows in TB_MAN_GRANTED_ACCOUNT_ROLE, and a BySuperOpera twin
 * drops that restriction. Every method returning Page supplies its own count query for the page
 * total. Soft deletion lives in a DELETED column that each SQL filters by hand, while the JPQL
 * deletes remove rows physically. A default method turns a filter map into a Specification.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsStat;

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
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * Spring Data builds no repository bean for this interface itself, only for a sub-interface
 * extending it, so every query here runs through such a sub-interface. In the selectSame* queries,
 * group by plus having count(distinct ...) = :num keeps a key only when exactly num of the given
 * keys match it. Take live rows where A holds R1 and R2, B holds R1, and C holds R1 and R3: num 3
 * returns R1, and num 1 returns R2 and R3. Their :keyword goes into LIKE unchanged, so the caller
 * must add any % wildcards.
 */
@NoRepositoryBean
public interface GrantedAccountRoleRepository extends BaseJpaRepository<GrantedAccountRole> {

  /**
   * 查询授予这些账号中roles 相交的角色
   * @param accountIds 账号ids
   * @param pageable 查询参数
   */
  @Query(value = "select ROLE_ID from TB_GRANTED_ACCOUNT_ROLE where DELETED=0 and ACCOUNT_ID in (:accountIds) group by ROLE_ID",
    countQuery = "select count(ROLE_ID) from TB_GRANTED_ACCOUNT_ROLE where DELETED=0 and ACCOUNT_ID in (:accountIds) group by ROLE_ID"
    ,nativeQuery = true)
  List<String> selectRoleIds(@Param("accountIds") List<String> accountIds, Pageable pageable);

  /**
   * 在账号管理员可以操作的范围内操作
   * 查询授予给指定账号的角色 与操作账号可管理的角色的交集且各账号之间的角色交集
   * @param operateAccount 操作账号
   * @param accountIds 被授予账号
   * @param num intersection(allotAccountRole,manageRole).length <=1?1 :accountIds.length  && intersection(allotAccountRole,manageRole).length>1
   * @param pageable
   */
  @Query(value = "select gar.ROLE_ID from TB_GRANTED_ACCOUNT_ROLE gar " +
    "inner join (" +
    "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
    "  from TB_ROLE r  " +
    " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "  where r.DELETED = 0 and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=gar.ROLE_ID " +
    "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on gar.ACCOUNT_ID = account.ID " +
    "where gar.DELETED=0 " +
    "group by gar.ROLE_ID having count(distinct gar.ACCOUNT_ID)=:num",countQuery = "select count(gar.ROLE_ID) from TB_GRANTED_ACCOUNT_ROLE gar " +
    "inner join (" +
    "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
    "  from TB_ROLE r  " +
    " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "  where r.DELETED = 0 and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=gar.ROLE_ID " +
    "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)) account on gar.ACCOUNT_ID = account.ID " +
    "where gar.DELETED=0 " +
    "group by gar.ROLE_ID having count(distinct gar.ACCOUNT_ID)=:num",nativeQuery = true)
  Page<String> selectSameRoleIds(@Param("operateAccount") String operateAccount,@Param("accountIds") List<String> accountIds,
                                 @Param("num") int num, Pageable pageable);

  /**
   * 超级管理员角色  可以操作所有的用户账号
   * 查询授予给指定账号的角色和各账号之间的角色交集
   * @param accountIds 被授予账号
   * @param num intersection(allotAccountRole,manageRole).length <=1?1 :accountIds.length  && intersection(allotAccountRole,manageRole).length>1
   * @param pageable
   */
  @Query(value = "select gar.ROLE_ID from TB_GRANTED_ACCOUNT_ROLE gar " +
    "inner join (select ID from TB_ROLE where DELETED = 0) r on gar.ROLE_ID=r.ID " +
    "inner join (select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)) account on gar.ACCOUNT_ID = account.ID " +
    "where gar.DELETED=0 " +
    "group by gar.ROLE_ID having count(distinct gar.ACCOUNT_ID)=:num",countQuery = "select count(gar.ROLE_ID) from TB_GRANTED_ACCOUNT_ROLE gar " +
    "inner join (select ID from TB_ROLE where DELETED = 0) r on gar.ROLE_ID=r.ID " +
    "inner join (select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)) account on gar.ACCOUNT_ID = account.ID " +
    "where gar.DELETED=0 " +
    "group by gar.ROLE_ID having count(distinct gar.ACCOUNT_ID)=:num",nativeQuery = true)
  Page<String> selectSameRoleIdsBySuperOpera(@Param("accountIds") List<String> accountIds,
                                 @Param("num") int num, Pageable pageable);
  /**
   * 在账号管理员可以操作的范围内操作
   * 查询授予给指定账号的角色 与操作账号可管理的角色的交集且各账号之间的角色交集(根据关键字查询可管理的角色)
   * @param operateAccount 操作账号
   * @param accountIds 被授予账号
   * @param keyword 角色的模糊查询关键字
   * @param num intersection(allotAccountRole,manageRole).length <=1?1 :accountIds.length  && intersection(allotAccountRole,manageRole).length>1
   * @param pageable
   */
  @Query(value = "select gar.ROLE_ID from TB_GRANTED_ACCOUNT_ROLE gar " +
    "inner join (" +
    "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
    "  from TB_ROLE r  " +
    " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "  where r.DELETED = 0 and man.ROLE_TYPE = 'Role' " +
    "    and (r.NAME like :keyword or r.CODE like :keyword or r.DESCRIPTION like :keyword) "+
    "    and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=gar.ROLE_ID " +
    "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)) account on gar.ACCOUNT_ID = account.ID " +
    "where gar.DELETED=0 " +
    "group by gar.ROLE_ID having count(distinct gar.ACCOUNT_ID)=:num",countQuery = "select count(gar.ROLE_ID) from TB_GRANTED_ACCOUNT_ROLE gar " +
    "inner join (" +
    "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
    "  from TB_ROLE r  " +
    " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "  where r.DELETED = 0 and man.ROLE_TYPE = 'Role' " +
    "    and (r.NAME like :keyword or r.CODE like :keyword or r.DESCRIPTION like :keyword) "+
    "    and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=gar.ROLE_ID " +
    "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)) account on gar.ACCOUNT_ID = account.ID " +
    "where gar.DELETED=0 " +
    "group by gar.ROLE_ID having count(distinct gar.ACCOUNT_ID)=:num",nativeQuery = true)
  Page<String> selectSameRoleIds(@Param("operateAccount") String operateAccount,@Param("accountIds") List<String> accountIds,
                                 @Param("keyword")String keyword,@Param("num") int num, Pageable pageable);

  /**
   *超级管理员角色  可以操作所有的用户账号
   * 查询授予给指定账号的角色和各账号之间的角色交集(根据关键字查询可管理的角色)
   * @param accountIds 被授予账号
   * @param keyword 角色的模糊查询关键字
   * @param num intersection(allotAccountRole,manageRole).length <=1?1 :accountIds.length  && intersection(allotAccountRole,manageRole).length>1
   * @param pageable
   */
  @Query(value = "select gar.ROLE_ID from TB_GRANTED_ACCOUNT_ROLE gar " +
    "inner join (  select ID  " +
    " from TB_ROLE  " +
    " where DELETED = 0  " +
    " and (NAME like :keyword or CODE like :keyword or DESCRIPTION like :keyword)" +
    ") r on gar.ROLE_ID=r.ID " +
    "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)) account on gar.ACCOUNT_ID = account.ID " +
    "where gar.DELETED=0 " +
    "group by gar.ROLE_ID having count(distinct gar.ACCOUNT_ID)=:num",countQuery = "select count(gar.ROLE_ID) from TB_GRANTED_ACCOUNT_ROLE gar " +
    "inner join (  select ID  " +
    " from TB_ROLE  " +
    " where DELETED = 0  " +
    " and (NAME like :keyword or CODE like :keyword or DESCRIPTION like :keyword)" +
    ") r on gar.ROLE_ID=r.ID " +
    "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)) account on gar.ACCOUNT_ID = account.ID " +
    "where gar.DELETED=0 " +
    "group by gar.ROLE_ID having count(distinct gar.ACCOUNT_ID)=:num",nativeQuery = true)
  Page<String> selectSameRoleIdsBySuperOpera(@Param("accountIds") List<String> accountIds,
                                 @Param("keyword")String keyword,@Param("num") int num, Pageable pageable);
  /**
   * 在账号管理员可以操作的范围内操作
   * 查询授予给指定角色的账号 与操作账号可管理的角色的交集且各账号之间的角色交集(根据账号的关键字查询)
   * @param operateAccount 操作账号
   * @param roleIds 角色ids
   * @param keyword 账号的模糊查询关键字
   * @param num intersection(allotAccountRole,manageRole).length <=1?1 :accountIds.length  && intersection(allotAccountRole,manageRole).length>1
   * @param pageable
   */
  @Query(value = "select granted.ACCOUNT_ID from (" +
    "  select ACCOUNT_ID,ROLE_ID  " +
    "  from TB_GRANTED_ACCOUNT_ROLE  " +
    "  where ROLE_ID in (:roleIds) and DELETED=0) granted " +
    "inner join (" +
    "  select ID from TB_UA_R_ACCOUNT  " +
    "  where DELETED=0 " +
    "    and (username like :keyword or name like :keyword or IDENTITY_TYPE_NAME like :keyword or ORGANIZATION_NAME like :keyword)" +
    ") account on granted.ACCOUNT_ID = account.ID " +
    "inner join (" +
    "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
    "  from TB_ROLE r  " +
    "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "  where man.ROLE_TYPE = 'Role' and r.ID in (:roleIds) " +
    "    and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=granted.ROLE_ID " +
    "group by granted.ACCOUNT_ID having count(distinct granted.ROLE_ID)=:num",
  countQuery = "select count(granted.ACCOUNT_ID) from (" +
    "  select ACCOUNT_ID,ROLE_ID  " +
    "  from TB_GRANTED_ACCOUNT_ROLE  " +
    "  where ROLE_ID in (:roleIds) and DELETED=0) granted " +
    "inner join (" +
    "  select ID from TB_UA_R_ACCOUNT  " +
    "  where DELETED=0 " +
    "    and (username like :keyword or name like :keyword or IDENTITY_TYPE_NAME like :keyword or ORGANIZATION_NAME like :keyword)" +
    ") account on granted.ACCOUNT_ID = account.ID " +
    "inner join (" +
    "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
    "  from TB_ROLE r  " +
    "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "  where man.ROLE_TYPE = 'Role' and r.ID in (:roleIds) " +
    "    and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=granted.ROLE_ID " +
    "group by granted.ACCOUNT_ID having count(distinct granted.ROLE_ID)=:num",
    nativeQuery = true)
  Page<String> selectSameAccountIds(@Param("operateAccount") String operateAccount, @Param("roleIds")List<String> roleIds,
                                    @Param("keyword")String keyword, @Param("num")int num, Pageable pageable);

  /**
   * 超级管理员角色  可以操作所有的账号
   * 查询授予给指定角色的账号且各账号之间的角色交集(根据账号的关键字查询)
   * @param roleIds 角色ids
   * @param keyword 账号的模糊查询关键字
   * @param num intersection(allotAccountRole,manageRole).length <=1?1 :accountIds.length  && intersection(allotAccountRole,manageRole).length>1
   * @param pageable
   */
  @Query(value = "select granted.ACCOUNT_ID from (" +
    "  select ACCOUNT_ID,ROLE_ID  " +
    "  from TB_GRANTED_ACCOUNT_ROLE  " +
    "  where ROLE_ID in (:roleIds) and DELETED=0) granted " +
    "inner join (" +
    "  select ID   " +
    "  from TB_UA_R_ACCOUNT  " +
    "  where DELETED=0 " +
    "    and (username like :keyword or name like :keyword or IDENTITY_TYPE_NAME like :keyword or ORGANIZATION_NAME like :keyword)" +
    ") account on granted.ACCOUNT_ID = account.ID " +
    "inner join (" +
    "  select ID from TB_ROLE where ID in (:roleIds)" +
    ") r on granted.ROLE_ID=r.ID " +
    "group by granted.ACCOUNT_ID having count(distinct granted.ROLE_ID)=:num",
    countQuery = "select count(granted.ACCOUNT_ID) from (" +
      "  select ACCOUNT_ID,ROLE_ID  " +
      "  from TB_GRANTED_ACCOUNT_ROLE  " +
      "  where ROLE_ID in (:roleIds) and DELETED=0) granted " +
      "inner join (" +
      "  select ID   " +
      "  from TB_UA_R_ACCOUNT  " +
      "  where DELETED=0 " +
      "    and (username like :keyword or name like :keyword or IDENTITY_TYPE_NAME like :keyword or ORGANIZATION_NAME like :keyword)" +
      ") account on granted.ACCOUNT_ID = account.ID " +
      "inner join (" +
      "  select ID from TB_ROLE where ID in (:roleIds)" +
      ") r on granted.ROLE_ID=r.ID " +
      "group by granted.ACCOUNT_ID having count(distinct granted.ROLE_ID)=:num",
    nativeQuery = true)
  Page<String> selectSameAccountIdsBySuperOpera(@Param("roleIds")List<String> roleIds,
                                    @Param("keyword")String keyword, @Param("num")int num, Pageable pageable);
  /**
   * 在账号管理员可以操作的范围内操作
   * 查询授予给指定角色的账号 与操作账号可管理的角色的交集且各账号之间的角色交集
   * @param operateAccount 操作账号
   * @param roleIds 角色ids
   * @param num intersection(allotAccountRole,manageRole).length <=1?1 :accountIds.length  && intersection(allotAccountRole,manageRole).length>1
   * @param pageable
   */
  @Query(value = "select granted.ACCOUNT_ID from (" +
    "  select ACCOUNT_ID,ROLE_ID  " +
    "  from TB_GRANTED_ACCOUNT_ROLE  " +
    "  where ROLE_ID in (:roleIds) and DELETED=0) granted " +
    "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 ) account on granted.ACCOUNT_ID = account.ID " +
    "inner join (" +
    "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
    "  from TB_ROLE r  " +
    "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "  where man.ROLE_TYPE = 'Role' " +
    "    and r.DELETED=0 " +
    "    and r.ID in (:roleIds) " +
    "    and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=granted.ROLE_ID " +
    "group by granted.ACCOUNT_ID having count(distinct granted.ROLE_ID)=:num",
    countQuery = "select count(granted.ACCOUNT_ID) from (" +
      "  select ACCOUNT_ID,ROLE_ID  " +
      "  from TB_GRANTED_ACCOUNT_ROLE  " +
      "  where ROLE_ID in (:roleIds) and DELETED=0) granted " +
      "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 ) account on granted.ACCOUNT_ID = account.ID " +
      "inner join (" +
      "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
      "  from TB_ROLE r  " +
      "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
      "  where man.ROLE_TYPE = 'Role' " +
      "    and r.DELETED=0 " +
      "    and r.ID in (:roleIds) " +
      "    and man.ACCOUNT_ID = :operateAccount" +
      ") manrole on manrole.ROLE_PK=granted.ROLE_ID " +
      "group by granted.ACCOUNT_ID having count(distinct granted.ROLE_ID)=:num",
    nativeQuery = true)
  Page<String> selectSameAccountIds(@Param("operateAccount") String operateAccount, @Param("roleIds")List<String> roleIds,
                                    @Param("num")int num, Pageable pageable);
  /**
   * 超级管理员角色  可以操作所有的角色
   * 查询授予给指定角色的账号且各账号之间的角色交集
   * @param roleIds 角色ids
   * @param num intersection(allotAccountRole,manageRole).length <=1?1 :accountIds.length  && intersection(allotAccountRole,manageRole).length>1
   * @param pageable
   */
  @Query(value = "select granted.ACCOUNT_ID from (" +
    "  select ACCOUNT_ID,ROLE_ID  " +
    "  from TB_GRANTED_ACCOUNT_ROLE  " +
    "  where ROLE_ID in (:roleIds) and DELETED=0) granted " +
    "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 ) account on granted.ACCOUNT_ID = account.ID " +
    "inner join (" +
    "  select ID from TB_ROLE where DELETED=0  " +
    "  and ID in (:roleIds)" +
    ") r on granted.ROLE_ID=r.ID " +
    "group by granted.ACCOUNT_ID having count(distinct granted.ROLE_ID)=:num",
    countQuery = "select count(granted.ACCOUNT_ID) from (" +
      "  select ACCOUNT_ID,ROLE_ID  " +
      "  from TB_GRANTED_ACCOUNT_ROLE  " +
      "  where ROLE_ID in (:roleIds) and DELETED=0) granted " +
      "inner join (  select ID from TB_UA_R_ACCOUNT where DELETED=0 ) account on granted.ACCOUNT_ID = account.ID " +
      "inner join (" +
      "  select ID from TB_ROLE where DELETED=0  " +
      "  and ID in (:roleIds)" +
      ") r on granted.ROLE_ID=r.ID " +
      "group by granted.ACCOUNT_ID having count(distinct granted.ROLE_ID)=:num",
    nativeQuery = true)
  Page<String> selectSameAccountIdsBySuperOpera(@Param("roleIds")List<String> roleIds,
                                    @Param("num")int num, Pageable pageable);
  /**
   * JPQL over the entity that matches on accountId alone, with no DELETED condition, so
   * soft-deleted grants come back together with live ones. An account with no grant rows yields an
   * empty list, and the order of the list is whatever the database returns.
   */
  @Query("select t from GrantedAccountRole t where t.accountId=:accountId")
  List<GrantedAccountRole> selectGrantedAccountRoles(@Param("accountId") String accountId);

  /**
   * Mirrors selectGrantedAccountRoles but keys on roleId, returning every grant row for one role
   * whatever its DELETED flag. This includes rows whose account is deleted, because
   * TB_UA_R_ACCOUNT is not joined here.
   */
  @Query("select t from GrantedAccountRole t where t.roleId=:roleId")
  List<GrantedAccountRole> selectGrantedRoleAccounts(@Param("roleId") String roleId);

  @Modifying
  @Query("delete from GrantedAccountRole where accountId=:accountId and roleId=:roleId")
  void delete(@Param("accountId") String accountId, @Param("roleId") String roleId);

  /**
   * 查询账号已授予角色信息
   * @param operateAccount 操作账号
   * @param accountIds 账号ids
   * @param roleIds 当前账号id被授予的角色集合
   */
  @Query(value = "select " +
    "  gar.ACCOUNT_ID as accountId," +
    "group_concat(gar.GRANT_EXPIRED_DATE) as grantExpiredDate, " +
    " group_concat(manrole.NAME) as roleName , " +
    " group_concat(gar.ADD_TIME) as grantDate, " +
    " group_concat(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount " +
    "from (" +
    " select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID," +
    " addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
    " from TB_GRANTED_ACCOUNT_ROLE granted " +
    " left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
    " inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID " +
    " where granted.ROLE_ID in (:roleIds)) gar " +
    "inner join (  " +
    "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
    "   from TB_ROLE r  " +
    "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "   where r.DELETED = 0 and r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount " +
    ") manrole on manrole.ROLE_PK=gar.ROLE_ID " +
    " where gar.DELETED=0 " +
    "group by gar.ACCOUNT_ID",
    nativeQuery = true)
  List<Tuple> findGrantedAccountDetail(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds,
                                       @Param("roleIds") List<String> roleIds);
  /**
   * 查询角色已授予账号信息
   * @param operateAccount 操作账号
   * @param roleId 角色Id
   * @param accountIds 当前角色被授予账号的集合
   */
  @Query(value = "select " +
    "  gar.ROLE_ID as roleId," +
    "group_concat(gar.GRANT_EXPIRED_DATE) as grantExpiredDate, " +
    " group_concat(manrole.NAME) as roleName ," +
    "group_concat(gar.ADD_TIME) as grantDate, " +
    " group_concat(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount " +
    "  from (" +
    "  select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID," +
    "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
    "  from TB_GRANTED_ACCOUNT_ROLE granted  " +
    "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
    "  inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID  " +
    "  where granted.ROLE_ID = :roleId ) gar " +
    "  inner join (" +
    "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
    "   from TB_ROLE r  " +
    "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "   where r.DELETED=0 and r.ID = :roleId and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=gar.ROLE_ID " +
    "  where gar.DELETED=0" +
    " group by gar.ROLE_ID",
    nativeQuery = true)
  Tuple findGrantedRoleDetail(@Param("operateAccount") String operateAccount,@Param("roleId") String roleId,
                                       @Param("accountIds") List<String> accountIds);

  /**
   * 查询账号已授予角色信息 超级管理员角色 可以操作所有的用户
   * @param accountIds 账号ids
   * @param roleIds 当前账号id被授予的角色集合
   */
  @Query(value = "select " +
    "  gar.ACCOUNT_ID as accountId," +
    "group_concat(gar.GRANT_EXPIRED_DATE) as grantExpiredDate, " +
    " group_concat(r.NAME) as roleName , " +
    " group_concat(gar.ADD_TIME) as grantDate, " +
    " group_concat(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount " +
    "from (" +
    " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID," +
    " addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
    " from TB_GRANTED_ACCOUNT_ROLE granted " +
    " left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
    " inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID " +
    " where granted.ROLE_ID in (:roleIds) and granted.DELETED=0) gar " +
    "inner join ( select ID,NAME from TB_ROLE where DELETED=0 and ID in (:roleIds) ) r " +
    " on r.ID=gar.ROLE_ID " +
    " group by gar.ACCOUNT_ID",
    nativeQuery = true)
  List<Tuple> findGrantedAccountDetailBySuperOpera(@Param("accountIds") List<String> accountIds,
                                       @Param("roleIds") List<String> roleIds);
  /**
   * 查询角色已授予账号信息 超级管理员角色 可以操作所有的角色
   * @param roleId 角色Id
   * @param accountIds 当前角色被授予账号的集合
   */
  @Query(value = "select " +
    "  gar.ROLE_ID as roleId," +
    "group_concat(gar.GRANT_EXPIRED_DATE) as grantExpiredDate, " +
    " group_concat(r.NAME) as roleName ," +
    "group_concat(gar.ADD_TIME) as grantDate, " +
    " group_concat(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount " +
    "  from (" +
    "  select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID," +
    "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
    "  from TB_GRANTED_ACCOUNT_ROLE granted  " +
    "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
    "  inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID  " +
    "  where granted.ROLE_ID = :roleId ) gar " +
    "  inner join ( select ID,NAME from TB_ROLE where DELETED = 0 and ID = :roleId ) r " +
      " on r.ID=gar.ROLE_ID " +
    "  where gar.DELETED=0" +
    " group by gar.ROLE_ID",
    nativeQuery = true)
  Tuple findGrantedRoleDetailBySuperOpera(@Param("roleId") String roleId,
                          @Param("accountIds") List<String> accountIds);
  /**
   * 根据角色删除授予表 即物理删除
   * @param roleId 角色Id
   */
  @Modifying
  @Query("delete from GrantedAccountRole where roleId=:roleId")
  void deleteByRoleId(@Param("roleId") String roleId);

  /**
   * 统计账号授予的角色
   * @param operateAccount 操作账号
   * @param accountIds 账号ids
   */
  @Query(value = "select   " +
    "gar.ACCOUNT_ID as accountId, " +
    "count(gar.ROLE_ID) as roleCount,   " +
    "group_concat(manrole.NAME) as roleName,max(gar.GRANT_DATE) as grantDate," +
    "min(gar.USERNAME) as grantAccount " +
    "from (  select     " +
    "granted.ACCOUNT_ID,granted.ROLE_ID,addAccount.USERNAME,   " +
    " if(granted.DELETE_TIME is not null,granted.DELETE_TIME,if(granted.EDIT_TIME is not null,granted.EDIT_TIME,granted.ADD_TIME)) as GRANT_DATE " +
    "  from TB_GRANTED_ACCOUNT_ROLE granted   " +
    "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT  " +
    " inner join (  " +
    "  select ID,USERNAME from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
    ") account on granted.ACCOUNT_ID = account.ID  " +
    " where granted.DELETED=0 order by granted.ADD_TIME desc" +
    ") gar " +
    "inner join ( " +
    "  select distinct man.ROLE_TYPE,man.ROLE_PK,r.NAME " +
    "  from TB_ROLE r  " +
    "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "  where r.DELETED = 0 " +
    "    and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=gar.ROLE_ID " +
    "group by gar.ACCOUNT_ID",
    nativeQuery = true)
  List<Tuple> statGrantedAccountRoleCount(@Param("operateAccount") String operateAccount,@Param("accountIds") List<String> accountIds);

  /**
   * 查询账号拥有的角色信息 （超级管理员用户可以操作所有的用户账号）
   * @param accountIds 账号ids
   */
  @Query(value = "select " +
    "gar.ACCOUNT_ID as accountId, " +
    "count(gar.ROLE_ID) as roleCount, " +
    "group_concat(r.NAME) as roleName ," +
    "max(gar.GRANT_DATE) as grantDate," +
    "any_value(gar.USERNAME) as grantAccount " +
    "from (  select granted.ACCOUNT_ID,granted.ROLE_ID,addAccount.USERNAME, "+
    "    if(granted.DELETE_TIME is not null,granted.DELETE_TIME,if(granted.EDIT_TIME is not null,granted.EDIT_TIME,granted.ADD_TIME)) as GRANT_DATE " +
    "  from TB_GRANTED_ACCOUNT_ROLE granted   " +
    "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT  " +
    " inner join (  " +
    "  select ID,USERNAME from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
    ") account on granted.ACCOUNT_ID = account.ID " +
    " where granted.DELETED=0 order by granted.ADD_TIME desc" +
    ") gar " +
    "inner join  TB_ROLE r on gar.ROLE_ID =r.ID " +
    "where r.DELETED = 0 " +
    "group by gar.ACCOUNT_ID ",nativeQuery = true)
  List<Tuple> statGrantedAccountRoleCountBySuperOpera(@Param("accountIds") List<String> accountIds);
  /**
   * 统计已授予该角色的账号信息
   * @param operateAccount 操作账号
   */
  @Query(value = "select gar.ROLE_ID as roleId, count(gar.ACCOUNT_ID) as accountCount " +
    "from (" +
    "  select distinct granted.ACCOUNT_ID,granted.ROLE_ID,granted.ADD_TIME,addAccount.USERNAME  " +
    "  from TB_GRANTED_ACCOUNT_ROLE granted  " +
    "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT  " +
    " inner join (  " +
    "  select ID, USERNAME from TB_UA_R_ACCOUNT where DELETED=0 " +
    ") account on granted.ACCOUNT_ID = account.ID  " +
    " where granted.DELETED=0  " +
    " order by granted.ADD_TIME desc" +
    ") gar " +
    "inner join (" +
    " select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
    " from TB_ROLE r  " +
    " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
    " where r.DELETED = 0 and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=gar.ROLE_ID " +
    "group by gar.ROLE_ID",nativeQuery = true)
  List<Tuple> statGrantedRoleAccountCount(@Param("operateAccount") String operateAccount);
  /**
   * 查询角色授予的账号信息 （超级管理员用户可以操作所有的用户账号）
   */
  @Query(value = "select r.ID as roleId, count(gar.ACCOUNT_ID) as accountCount " +
    "  from (" +
    "  select distinct granted.ACCOUNT_ID,granted.ROLE_ID,granted.ADD_TIME,addAccount.USERNAME  " +
    "  from TB_GRANTED_ACCOUNT_ROLE granted  " +
    "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT  " +
    " inner join (  " +
    "  select ID, USERNAME from TB_UA_R_ACCOUNT where DELETED=0 " +
    ") account on granted.ACCOUNT_ID = account.ID  " +
    " where granted.DELETED=0  " +
    " order by granted.ADD_TIME desc" +
    ") gar " +
    "inner join TB_ROLE r on gar.ROLE_ID =r.ID " +
    "where r.DELETED = 0 " +
    "group by r.ID",nativeQuery = true)
  List<Tuple> statGrantedRoleAccountCountBySuperOpera();
  /**
   * 统计角色授予的账号信息
   * @param operateAccount 操作账号
   * @param roleIds 角色ids
   */
  @Query(value = "select gar.ROLE_ID as roleId, count(gar.ACCOUNT_ID) as accountCount " +
    "from (  " +
    "select granted.ACCOUNT_ID,granted.ROLE_ID,granted.ADD_TIME,addAccount.USERNAME   " +
    "from ( " +
    "  select distinct ADD_ACCOUNT,ADD_TIME,ACCOUNT_ID,ROLE_ID  " +
    "  from TB_GRANTED_ACCOUNT_ROLE  " +
    "   where ROLE_ID in (:roleIds) and DELETED=0 " +
    ") granted " +
    "left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT " +
    "inner join (" +
    "  select ID, USERNAME from TB_UA_R_ACCOUNT where DELETED=0 " +
    ") account on granted.ACCOUNT_ID = account.ID  " +
    "order by granted.ADD_TIME desc" +
    ") gar " +
    "inner join ( " +
    "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
    "  from TB_ROLE r  " +
    "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
    "  where man.ROLE_TYPE = 'Role' and r.DELETED = 0 and r.ID in (:roleIds)" +
    "    and man.ACCOUNT_ID = :operateAccount" +
    ") manrole on manrole.ROLE_PK=gar.ROLE_ID " +
    "group by gar.ROLE_ID",nativeQuery = true)
  List<Tuple> statGrantedRoleAccountCount(@Param("operateAccount") String operateAccount,
                                          @Param("roleIds") List<String> roleIds);

  /**
   * 查询角色授予的账号信息 （超级管理员用户可以操作所有的用户账号）
   * @param roleIds 角色ids
   */
  @Query(value = "select gar.ROLE_ID as roleId, count(gar.ACCOUNT_ID) as accountCount from (  " +
    "select granted.ACCOUNT_ID,granted.ROLE_ID,granted.ADD_TIME,addAccount.USERNAME   " +
    "from ( " +
    "  select distinct ADD_ACCOUNT,ADD_TIME,ACCOUNT_ID,ROLE_ID  " +
    "  from TB_GRANTED_ACCOUNT_ROLE  " +
    "   where ROLE_ID in (:roleIds) and DELETED=0 " +
    ") granted " +
    "left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT " +
    "inner join (" +
    "  select ID, USERNAME from TB_UA_R_ACCOUNT where DELETED=0 " +
    ") account on granted.ACCOUNT_ID = account.ID  " +
    "order by granted.ADD_TIME desc" +
    ") gar " +
    "inner join (" +
    "  select ID   " +
    "  from TB_ROLE   " +
    "  where DELETED = 0 and ID in (:roleIds)) r on gar.ROLE_ID =r.ID " +
    "group by gar.ROLE_ID",nativeQuery = true)
  List<Tuple> statGrantedRoleAccountCountBySuperOpera( @Param("roleIds") List<String> roleIds);

  /**
   * 审计查询账号授予的角色
   *
   * @param deleted   是否有效
   * @param accountId 账号Id
   * @param keyword   关键字
   * @param pageable  分页查询条件
   */
  @Query(value = "SELECT " +
    " gar.ID AS id, " +
    " gar.ACCOUNT_ID AS accountId, " +
    " gar.ROLE_ID AS roleId, " +
    " r.NAME AS roleName, " +
    " DATE_FORMAT(gar.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%s') AS grantExpiredDate, " +
    " r.APPLICATION_ID AS applicationId, " +
    " a.NAME AS applicationName, " +
    " bd.ID AS businessDomainId, " +
    " bd.NAME AS businessDomainName " +
    "FROM " +
    " TB_GRANTED_ACCOUNT_ROLE gar " +
    " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
    " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
    " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
    "WHERE " +
    " 1 = 1  " +
    " AND if(:deleted is not null ,gar.deleted = :deleted, 1=1) " +
    " AND if(:accountId is not null ,gar.ACCOUNT_ID = :accountId, 1=1) " +
    " AND if(:keyword is not null ,( " +
    "        r.NAME like CONCAT('%',:keyword,'%')  " +
    "        ), 1=1) "
    , countQuery = "SELECT count(gar.ID) FROM " +
    " TB_GRANTED_ACCOUNT_ROLE gar " +
    " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
    " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
    " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
    "WHERE " +
    " 1 = 1  " +
    " AND if(:deleted is not null ,gar.deleted = :deleted, 1=1) " +
    " AND if(:accountId is not null ,gar.ACCOUNT_ID = :accountId, 1=1) " +
    " AND if(:keyword is not null ,( " +
    "        r.NAME like CONCAT('%',:keyword,'%')  " +
    "        ), 1=1) "
    , nativeQuery = true)
  Page<Map> auditGrantedAccountRoles(@Param("deleted") Boolean deleted, @Param("accountId") String accountId,
                                     @Param("keyword") String keyword, Pageable pageable);

  /**
   * Builds a Specification<GrantedAccountRole> from an optional map of filter values, covering the
   * keys deleted and roleId. It can be passed wherever such a Specification is accepted. A null
   * map still yields a Specification, and that Specification matches every row.
   */
  default Specification<GrantedAccountRole> convertToSpec(Map<String, Object> mapBean) {
    // The anonymous class keeps a reference to mapBean, not a copy of its entries. The map is read
    // each time toPredicate runs rather than when the Specification is built, so entries changed
    // between creation and use alter the filter.
    Specification<GrantedAccountRole> spec = new Specification<GrantedAccountRole>() {
      // Spring Data's Specification extends Serializable, so this implementation fixes its serial
      // version. A serialized instance then stays readable even if the compiler would otherwise
      // derive a different identifier for the anonymous class.
      private static final long serialVersionUID = -5470815739678088715L;
      // Called by the JPA criteria machinery each time the Specification is applied. It is given
      // the GrantedAccountRole root and the builder that create the restrictions. The query
      // argument is not used here, so ordering, grouping and selection stay as the caller set
      // them.
      @Override
      public Predicate toPredicate(Root<GrantedAccountRole> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
        // Collects zero, one or two restrictions. An empty list is a valid outcome and flows
        // through to the combining call below unchanged.
        List<Predicate> predicates = new ArrayList<>();
        // With a null map neither helper runs and the list stays empty. The Specification then
        // places no condition on the query rather than failing on a null lookup.
        if (mapBean != null) {
          // The map key and the entity attribute share the name deleted. The helper receives the
          // root, the builder and the list, so any restriction it forms lands in predicates for
          // the final combination.
          buildEqualBoolean(root,criteriaBuilder,predicates,mapBean,"deleted","deleted");
          // Same pattern for the string attribute roleId, read from the map under the identical
          // key.
          buildEqualString(root,criteriaBuilder,predicates,mapBean,"roleId","roleId");
        }
        // Joins every collected restriction with AND. With none, JPA's and() yields a conjunction
        // that is true, so all rows match. With both present, a row must satisfy both the deleted
        // and the roleId conditions.
        return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
      }
    };
    // Returning the Specification runs no SQL. The database is only queried when the caller
    // executes a query with it, and the map is read at that moment.
    return spec;
  }

  /**
   * 角色管理 - 模块 - 权限信息的按系统统计
   * @param businessDomainId
   * @param systemId
   * @return List<systemId,systemName,權限計數>
   */
  @Query(value = "SELECT " +
    " app.SYSTEM_ID AS systemId, " +
    " rs.NAME AS systemName , " +
    " count(1) AS roleCount " +
    "FROM " +
    " ( " +
    "  SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0 " +
    "  UNION " +
    "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0 " +
    "  UNION " +
    "  SELECT t.ROLE_ID FROM TB_GRANTED_LABEL_ROLE t WHERE t.DELETED = 0 " +
    "  UNION " +
    "  SELECT t.ROLE_ID FROM TB_GRANTED_USERSCOPE_ROLE t WHERE t.DELETED = 0 " +
    " ) tmp " +
    "INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0 " +
    "INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID " +
    "LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON app.BUSINESS_DOMAIN_ID = bd.ID " +
    "LEFT JOIN TB_UA_R_SYSTEM rs ON app.SYSTEM_ID = rs.ID " +
    "WHERE 1 = 1 " +
    " AND if(:businessDomainId is not null, app.BUSINESS_DOMAIN_ID = :businessDomainId, 1 = 1)" +
    " AND if(:systemId is not null, app.SYSTEM_ID = :systemId, 1 = 1)" +
    "GROUP BY app.SYSTEM_ID "
    , nativeQuery = true)
  List<javax.persistence.Tuple> monitorStatisticalGrantRoleCount(
    @Param("businessDomainId") String businessDomainId,
    @Param("systemId") String systemId);

  /**
   * 用户管理 - 功能授权模块 - 机构用户授权
   *
   * @param startTime
   * @param endTime
   * @return 返回：businessDomainId, businessDomainName, roleCount
   */
  @Query(value = "SELECT " +
    " app.BUSINESS_DOMAIN_ID AS businessDomainId, " +
    " bd.NAME AS businessDomainName, " +
    " count(DISTINCT r.ID) AS roleCount " +
    "FROM " +
    " ( " +
    "  SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0 " +
    "    AND if(:startTime is not null ,t.ADD_TIME >= :startTime, 1=1) " +
    "   AND if(:endTime is not null ,t.ADD_TIME <= :endTime, 1=1) " +
    "  UNION " +
    "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0 " +
    "    AND if(:startTime is not null ,t.ADD_TIME >= :startTime, 1=1) " +
    "   AND if(:endTime is not null ,t.ADD_TIME <= :endTime, 1=1) " +
    "  UNION " +
    "  SELECT t.ROLE_ID FROM TB_GRANTED_LABEL_ROLE t WHERE t.DELETED = 0 " +
    "    AND if(:startTime is not null ,t.ADD_TIME >= :startTime, 1=1) " +
    "   AND if(:endTime is not null ,t.ADD_TIME <= :endTime, 1=1) " +
    "  UNION " +
    "  SELECT t.ROLE_ID FROM TB_GRANTED_USERSCOPE_ROLE t WHERE t.DELETED = 0 " +
    "    AND if(:startTime is not null ,t.ADD_TIME >= :startTime, 1=1) " +
    "   AND if(:endTime is not null ,t.ADD_TIME <= :endTime, 1=1) " +
    " ) tmp " +
    "INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0 " +
    "INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID " +
    "LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON app.BUSINESS_DOMAIN_ID = bd.ID " +
    "LEFT JOIN TB_UA_R_SYSTEM rs ON app.SYSTEM_ID = rs.ID " +
    "WHERE 1 = 1 " +
    "GROUP BY app.BUSINESS_DOMAIN_ID"
    , nativeQuery = true)
  List<javax.persistence.Tuple> monitorStatisticalGrantRoleCountAll(@Param("startTime") String startTime,
                                                          @Param("endTime") String endTime);

  /**
   * 用户管理 - 功能授权模块 - 机构用户授权 - 部分
   *
   * @param startTime
   * @param endTime
   * @return businessDomainId, accountCount, businessDomainName
   */
  @Query(value = "select " +
    "    gu_account_count.businessDomainId, " +
    "    gu_account_count.accountCount, " +
    "    bd.NAME AS businessDomainName " +
    "from " +
    "    ( " +
    "        SELECT " +
    "            app.BUSINESS_DOMAIN_ID AS businessDomainId, " +
    "            count(DISTINCT gar.ACCOUNT_ID) AS accountCount " +
    "        FROM " +
    "            TB_UA_APPLICATION app " +
    "            INNER JOIN TB_ROLE r ON r.APPLICATION_ID = app.APPLICATION_ID AND r.DELETED = 0 " +
    "            INNER JOIN TB_GRANTED_ACCOUNT_ROLE gar ON r.ID = gar.ROLE_ID AND gar.DELETED = 0 " +
    "            INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " +
    "        WHERE 1 = 1  " +
    "          AND if(:startTime is not null ,gar.ADD_TIME >= :startTime, 1=1) " +
    "         AND if(:endTime is not null ,gar.ADD_TIME <= :endTime, 1=1) " +
    "         GROUP BY app.BUSINESS_DOMAIN_ID " +
    "    ) gu_account_count LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON gu_account_count.businessDomainId = bd.ID  "
    , nativeQuery = true)
  List<javax.persistence.Tuple> monitorStatisticalGrantAccountRoleCountPartBusinessDomain(@Param("startTime") String startTime,
                                                                                    @Param("endTime") String endTime);

  /**
   * 用户管理 - 功能授权模块 - 机构用户授权 - 部分
   *
   * @param businessDomainId
   * @return systemId, accountCount, systemName
   */
  @Query(value = "select " +
    "    gu_account_count.systemId, " +
    "    gu_account_count.accountCount, " +
    "    rs.NAME AS systemName " +
    "from " +
    "    ( " +
    "        SELECT " +
    "            app.SYSTEM_ID AS systemId, " +
    "            count(DISTINCT gar.ACCOUNT_ID) AS accountCount " +
    "        FROM " +
    "            TB_UA_APPLICATION app " +
    "            INNER JOIN TB_ROLE r ON r.APPLICATION_ID = app.APPLICATION_ID AND r.DELETED = 0 " +
    "            INNER JOIN TB_GRANTED_ACCOUNT_ROLE gar ON r.ID = gar.ROLE_ID AND gar.DELETED = 0 " +
    "        INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " +
    "        WHERE 1 = 1 " +
    "          AND if(:businessDomainId is not null, app.BUSINESS_DOMAIN_ID = :businessDomainId, 1 = 1)" +
    "        GROUP BY app.SYSTEM_ID " +
    "    ) gu_account_count LEFT JOIN TB_UA_R_SYSTEM rs ON gu_account_count.systemId = rs.ID  "
    , nativeQuery = true)
  List<javax.persistence.Tuple> monitorStatisticalGrantAccountRoleCountPartSystem(@Param("businessDomainId") String businessDomainId);

  /**
   * 用户管理 - 功能授权模块 - 机构用户授权 - 部分
   *
   * @param businessDomainId
   * @param systemId
   * @return roleId, roleName, accountCount
   */
  @Query(value = "SELECT " +
    " gar.ROLE_ID AS roleId, " +
    " r.NAME AS roleName, " +
    " count(DISTINCT gar.ACCOUNT_ID) AS accountCount " +
    " FROM " +
    " TB_GRANTED_ACCOUNT_ROLE gar " +
    " INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID AND r.DELETED = 0 " +
    " INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " +
    " INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID WHERE 1 = 1 " +
    " AND gar.DELETED = 0 AND if(:businessDomainId is not null, app.BUSINESS_DOMAIN_ID = :businessDomainId, 1 = 1) " +
    " AND if(:systemId is not null, app.SYSTEM_ID = :systemId, 1 = 1) GROUP BY gar.ROLE_ID "
    , nativeQuery = true)
  List<javax.persistence.Tuple> monitorStatisticalGrantAccountRoleCountPartRole(@Param("businessDomainId") String businessDomainId,
                                                                          @Param("systemId") String systemId);

  /**
   * 审计（分页）查询角色授予的账号信息
   *
   * @param deleted  是否有效
   * @param roleId   角色Id
   * @param accountId   账号Id
   * @param pageable 分页查询条件
   */
  @Query(value = "SELECT " +
    " gar.id AS id, gar.COMPANY_ID AS companyId, gar.DELETED AS deleted," +
    " gar.ADD_ACCOUNT AS addAccount,DATE_FORMAT(gar.ADD_TIME, '%Y-%m-%d %H:%i:%s') AS addTime," +
    " gar.EDIT_ACCOUNT AS editAccount,DATE_FORMAT(gar.EDIT_TIME, '%Y-%m-%d %H:%i:%s') AS editTime," +
    " gar.DELETE_ACCOUNT AS deletedAccount,DATE_FORMAT(gar.DELETE_TIME, '%Y-%m-%d %H:%i:%s') AS deletedTime," +
    " gar.ACCOUNT_ID AS accountId,gar.ROLE_ID AS roleId, DATE_FORMAT(gar.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%s') AS grantExpiredDate, " +
    " r.NAME AS roleName,rs.NAME AS systemName, ra.NAME AS accountName, ra.USERNAME AS userName, " +
    " ra.GENDER_NAME AS genderName, ra.IDENTITY_TYPE_ID AS identityTypeId, ra.IDENTITY_TYPE_NAME AS identityTypeName, " +
    " ra.ORGANIZATION_ID AS organizationId, ra.ORGANIZATION_NAME AS organizationName " +
    "FROM " +
    " TB_GRANTED_ACCOUNT_ROLE gar LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
    " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
    " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID " +
    " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID WHERE 1 = 1 " +
    " AND if(:deleted is not null ,gar.DELETED = :deleted, 1=1) " +
    " AND if(:roleId is not null ,gar.ROLE_ID = :roleId, 1=1) " +
    " AND if(:accountId is not null ,gar.ACCOUNT_ID = :accountId, 1=1) "
    , countQuery = "SELECT count(1) FROM " +
    " TB_GRANTED_ACCOUNT_ROLE gar LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
    " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
    " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID " +
    " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID WHERE 1 = 1 " +
    " AND if(:deleted is not null ,gar.DELETED = :deleted, 1=1) " +
    " AND if(:roleId is not null ,gar.ROLE_ID = :roleId, 1=1) " +
    " AND if(:accountId is not null ,gar.ACCOUNT_ID = :accountId, 1=1) "
    , nativeQuery = true)
  Page<Map> auditRoleGrantedAccountRoles(@Param("deleted") Boolean deleted, @Param("roleId") String roleId,
                                         @Param("accountId") String accountId, Pageable pageable);

  /**
   * 按业务域统计授权人员
   */
  @Query(value =
    "SELECT tmp.NAME stat, COUNT(DISTINCT tmp.USERNAME) num FROM " +
      "(" +
        "SELECT DISTINCT urbd.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_ACCOUNT_ROLE gar  " +
          "  INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE gar.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
        "UNION " +
        "SELECT DISTINCT urbd.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_GROUP_ROLE ggr  " +
          "  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggr.GROUP_ID = urag.GROUP_ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE ggr.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
        "UNION " +
        "SELECT DISTINCT urbd.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_ACCOUNT_ROLEGROUP garg  " +
          "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON garg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
          "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE garg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
        "UNION " +
        "SELECT DISTINCT urbd.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_GROUP_ROLEGROUP ggrg  " +
          "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON ggrg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
          "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
          "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggrg.GROUP_ID = urag.GROUP_ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE ggrg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
      ") tmp " +
      "GROUP BY tmp.NAME ORDER BY num DESC"
    ,nativeQuery = true)
  List<GrantStatsStat> statGrantedAccountByBusinessDomain();

  /**
   * 按系统统计授权人员
   */
  @Query(value =
    "SELECT tmp.NAME stat, COUNT(DISTINCT tmp.USERNAME) num FROM " +
      "(" +
        "SELECT DISTINCT urs.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_ACCOUNT_ROLE gar  " +
          "  INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE gar.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
          " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
          "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
          "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
        "UNION " +
        "SELECT DISTINCT urs.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_GROUP_ROLE ggr  " +
          "  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggr.GROUP_ID = urag.GROUP_ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE ggr.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
        " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
        "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
        "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
        "UNION " +
        "SELECT DISTINCT urs.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_ACCOUNT_ROLEGROUP garg  " +
          "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON garg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
          "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE garg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
        " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
        "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
        "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
        "UNION " +
        "SELECT DISTINCT urs.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_GROUP_ROLEGROUP ggrg  " +
          "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON ggrg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
          "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
          "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggrg.GROUP_ID = urag.GROUP_ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE ggrg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
        " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
        "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
        "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
      ") tmp " +
      "GROUP BY tmp.NAME ORDER BY num DESC"
    ,nativeQuery = true)
  List<GrantStatsStat> statGrantedAccountBySystem(@Param("businessDomainId") String businessDomainId,
                                                  @Param("systemId") String systemId,
                                                  @Param("systemIds") List<String> systemIds,
                                                  @Param("systemIdsLen") Integer systemIdsLen);

  /**
   * 按角色统计授权人员
   */
  @Query(value =
    "SELECT tmp.NAME stat, COUNT(DISTINCT tmp.USERNAME) num FROM " +
      "(" +
        "SELECT DISTINCT r.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_ACCOUNT_ROLE gar  " +
          "  INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE gar.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
          " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
          "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
          "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
        "UNION " +
        "SELECT DISTINCT r.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_GROUP_ROLE ggr  " +
          "  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggr.GROUP_ID = urag.GROUP_ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE ggr.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
        " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
        "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
        "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
        "UNION " +
        "SELECT DISTINCT r.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_ACCOUNT_ROLEGROUP garg  " +
          "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON garg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
          "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE garg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
        " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
        "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
        "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
        "UNION " +
        "SELECT DISTINCT r.NAME, ura.USERNAME " +
          "FROM " +
          "  TB_GRANTED_GROUP_ROLEGROUP ggrg  " +
          "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON ggrg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
          "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
          "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggrg.GROUP_ID = urag.GROUP_ID " +
          "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
          "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
          "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
          "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
          "WHERE ggrg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " +
        " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
        "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
        "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
      ") tmp " +
      "GROUP BY tmp.NAME ORDER BY num DESC"
    ,nativeQuery = true)
  List<GrantStatsStat> statGrantedAccountByRole(@Param("businessDomainId") String businessDomainId,
                                                  @Param("systemId") String systemId,
                                                  @Param("systemIds") List<String> systemIds,
                                                  @Param("systemIdsLen") Integer systemIdsLen);

}
