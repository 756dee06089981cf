/*
 * Reads and removes the records that link user groups to role groups, where a DELETED flag marks
 * soft-deleted rows. convertToSpec turns a filter map into a criteria Specification for the
 * inherited JPA repository methods, and every other method is a fixed JPQL or native SQL query.
 * Most native queries come in pairs: one limits role groups to those the operating account manages
 * through TB_MAN_GRANTED_ACCOUNT_ROLE rows of type 'Rolegroup', and its BySuperOpera twin drops
 * that limit. The "same" queries find the IDs shared by every listed ID by grouping and keeping
 * groups whose distinct match count equals num, so num must equal the number of distinct IDs
 * passed for the result to mean "shared by all". The stat and detail queries return Tuples that
 * callers read by the column aliases written in the SQL.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRolegroup;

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

/**
 * Spring Data builds no repository proxy for this interface itself, so its query methods and the
 * default method take effect only through a repository interface that extends it.
 */
@NoRepositoryBean
public interface GrantedGroupRolegroupRepository extends BaseJpaRepository<GrantedGroupRolegroup> {

    /**
     * Returns a Specification that reads mapBean only when toPredicate runs, which is when the
     * query executes, not when this method returns, so changes to the map made in between are
     * seen. The filters cover the deleted flag and the group and role group ID columns. A null map
     * yields a Specification that matches every row.
     */
    default Specification<GrantedGroupRolegroup> convertToSpec(Map<String, Object> mapBean) {
        // The anonymous class keeps a reference to mapBean rather than a snapshot, and it declares
        // its own serialVersionUID, which a lambda could not.
        Specification<GrantedGroupRolegroup> spec = new Specification<GrantedGroupRolegroup>() {
            // Specification extends Serializable, so this field fixes the serialized version ID of
            // the anonymous class instead of letting the JVM derive one from the class shape.
            private static final long serialVersionUID = -3496298016904484886L;

            // JPA calls this with the entity root and the builder each time it builds a query from
            // this Specification, for example once for a page query and again for its count query;
            // the predicate list is local, so repeated calls never pile up predicates.
            @Override
            public Predicate toPredicate(Root<GrantedGroupRolegroup> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // Holds conjuncts only, and no or is ever built here, so each filter that is added
                // narrows the result further.
                List<Predicate> predicates = new ArrayList<>();

                // A null map skips every helper call, which leaves the list empty.
                if (mapBean != null) {

                    // Each helper gets the shared list, the map and two names that are identical
                    // here; whatever predicates the helpers append are joined by the and at the
                    // end. The boolean helper is used for the deleted flag and the string helper
                    // for the two ID columns.
                    buildEqualBoolean(root, cb, predicates, mapBean, "deleted", "deleted");

                    // The order of these calls only sets the order of the conjuncts, and a
                    // conjunction gives the same rows in any order.
                    buildEqualString(root, cb, predicates, mapBean, "groupId", "groupId");

                    buildEqualString(root, cb, predicates, mapBean, "rolegroupId", "rolegroupId");

                }

                // A conjunction of zero predicates is true in JPA, so a null map, or one that adds
                // no predicates, matches every row, soft-deleted links included. The list is
                // turned into an array of exactly its size because the builder takes varargs.
                return cb.and(predicates.toArray(new Predicate[predicates.size()]));
            }

        };
        // Apart from the captured map the Specification holds no state, so one instance can be
        // reused or combined with others through the Specification and/or methods.
        return spec;
    }

    /**
     *     查询某些用户组共有的角色组
     *          1. 当前操作员可管理的角色组
     *          2. 角色组和用户组有授权关系
     *          3. 角色组名称、编码或描述匹配关键字
     *          4. 筛选出被所有指定用户组共有的角色组
     */
    @Query(value = 
    		  "select granted.ROLEGROUP_ID from "
            + "(  select ROLEGROUP_ID,GROUP_ID "
            + "   from TB_GRANTED_GROUP_ROLEGROUP "
            + "   where DELETED=0 and GROUP_ID in (:groupIds)) granted "
            + "inner join "
            + "(  select ID from TB_UA_R_GROUP "
            + "where ID in (:groupIds)) grp "
            + "on granted.GROUP_ID = grp.ID "
            + "inner join "
            + "(   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
            + " from TB_MAN_GRANTED_ACCOUNT_ROLE man  "
            + "  inner join TB_ROLEGROUP r on r.id = man.ROLE_PK  "
            + " where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup'    "
            + " and (r.name like :keyword or r.CODE like :keyword or r.DESCRIPTION like :keyword)    "
            + " and man.ACCOUNT_ID = :operateAccount) mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID "
            + "group by granted.ROLEGROUP_ID having count(distinct granted.GROUP_ID)=:num",
    		  countQuery = 
    		  "select count(granted.ROLEGROUP_ID) from "
              + "(  select ROLEGROUP_ID,GROUP_ID "
              + "   from TB_GRANTED_GROUP_ROLEGROUP "
              + "   where DELETED=0 and GROUP_ID in (:groupIds)) granted "
              + "inner join "
              + "(  select ID from TB_UA_R_GROUP "
              + "where ID in (:groupIds)) grp "
              + "on granted.GROUP_ID = grp.ID "
              + "inner join "
              + "(   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
              + " from TB_MAN_GRANTED_ACCOUNT_ROLE man  "
              + "  inner join TB_ROLEGROUP r on r.id = man.ROLE_PK  "
              + " where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup'    "
              + " and (r.name like :keyword or r.CODE like :keyword or r.DESCRIPTION like :keyword) and man.ACCOUNT_ID = :operateAccount) mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID "
              + "group by granted.ROLEGROUP_ID having count(distinct granted.GROUP_ID)=:num",
    		  nativeQuery = true)
    Page<String> selectSameRolegroupIds(@Param("operateAccount") String operateAccount,
    								  @Param("groupIds") List<String> groupIds,
    								  @Param("keyword") String keyword,
    				                  @Param("num") int num,
    				                  Pageable pageable);
    
    /**
     *     查询超级操作员下某些用户组共有的角色组
     */
    @Query(value = 
  		  "select granted.ROLEGROUP_ID from "
          + "(  select ROLEGROUP_ID,GROUP_ID "
          + "   from TB_GRANTED_GROUP_ROLEGROUP "
          + "   where DELETED=0 and GROUP_ID in (:groupIds)) granted "
          + "inner join "
          + "(  select ID from TB_UA_R_GROUP "
          + "where ID in (:groupIds)) grp "
          + "on granted.GROUP_ID = grp.ID "
          + "inner join "
          + "(  select ID from TB_ROLEGROUP  "
          + " where DELETED = 0   "
          + " and (name like :keyword or CODE like :keyword or DESCRIPTION like :keyword)) r "
          + "on granted.ROLEGROUP_ID=r.ID "
          + "group by granted.ROLEGROUP_ID having count(distinct granted.GROUP_ID)=:num",
  		  countQuery = 
  		  "select count(granted.ROLEGROUP_ID) from "
            + "(  select ROLEGROUP_ID,GROUP_ID "
            + "   from TB_GRANTED_GROUP_ROLEGROUP "
            + "   where DELETED=0 and GROUP_ID in (:groupIds)) granted "
            + "inner join "
            + "(  select ID from TB_UA_R_GROUP "
            + "where ID in (:groupIds)) grp "
            + "on granted.GROUP_ID = grp.ID "
            + "inner join "
            + "(  select ID from TB_ROLEGROUP  "
            + " where DELETED = 0   "
            + " and (name like :keyword or CODE like :keyword or DESCRIPTION like :keyword)) r "
            + "on granted.ROLEGROUP_ID=r.ID "
            + "group by granted.ROLEGROUP_ID having count(distinct granted.GROUP_ID)=:num",
  		  nativeQuery = true)
    Page<String> selectSameRolegroupIdsBySuperOpera(@Param("groupIds") List<String> groupIds,
			                                      @Param("keyword") String keyword,
			                                      @Param("num") int num,
			                                      Pageable pageable);
    
    /**
     *     查询某些用户组共有的角色组
     *          1. 当前操作员可管理的角色组
     *          2. 角色组和用户组有授权关系
     *          3. 筛选出被所有指定用户组共有的角色组
     */
    @Query(value = 
    		  "select granted.ROLEGROUP_ID from "
            + "(  select ROLEGROUP_ID,GROUP_ID "
            + "   from TB_GRANTED_GROUP_ROLEGROUP "
            + "   where DELETED=0 and GROUP_ID in (:groupIds)) granted "
            + "inner join "
            + "(  select ID from TB_UA_R_GROUP "
            + "where ID in (:groupIds)) grp "
            + "on granted.GROUP_ID = grp.ID "
            + "inner join "
            + "(   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
            + " from TB_MAN_GRANTED_ACCOUNT_ROLE man  "
            + "  inner join TB_ROLEGROUP r on r.id = man.ROLE_PK  "
            + " where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup'    "
            + " and man.ACCOUNT_ID = :operateAccount) mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID "
            + "group by granted.ROLEGROUP_ID having count(distinct granted.GROUP_ID)=:num",
    		  countQuery = 
    		  "select count(granted.ROLEGROUP_ID) from "
              + "(  select ROLEGROUP_ID,GROUP_ID "
              + "   from TB_GRANTED_GROUP_ROLEGROUP "
              + "   where DELETED=0 and GROUP_ID in (:groupIds)) granted "
              + "inner join "
              + "(  select ID from TB_UA_R_GROUP "
              + "where ID in (:groupIds)) grp "
              + "on granted.GROUP_ID = grp.ID "
              + "inner join "
              + "(   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
              + " from TB_MAN_GRANTED_ACCOUNT_ROLE man  "
              + "  inner join TB_ROLEGROUP r on r.id = man.ROLE_PK  "
              + " where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup'    "
              + " and man.ACCOUNT_ID = :operateAccount) mangroup on mangroup.ROLE_PK=granted.ROLEGROUP_ID "
              + "group by granted.ROLEGROUP_ID having count(distinct granted.GROUP_ID)=:num",
    		  nativeQuery = true)
    Page<String> selectSameRolegroupIds(@Param("operateAccount") String operateAccount,
    								  @Param("groupIds") List<String> groupIds,
    				                  @Param("num") int num,
    				                  Pageable pageable);
    /**
     *     查询超级操作员下某些用户组共有的角色组
     */
    @Query(value = 
  		      "select granted.ROLEGROUP_ID from "
	        + "(  select ROLEGROUP_ID,GROUP_ID from TB_GRANTED_GROUP_ROLEGROUP "
	        + "   where DELETED=0 and GROUP_ID in (:groupIds)) granted "
	        + "inner join "
	        + "(  select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp "
	        + "on granted.GROUP_ID = grp.ID "
	        + "inner join "
	        + "(  select ID from TB_ROLEGROUP where DELETED = 0) r "
	        + "on granted.ROLEGROUP_ID=r.ID "
	        + "group by granted.ROLEGROUP_ID having count(distinct granted.GROUP_ID)=:num",
  		  countQuery = 
    		      "select count(granted.ROLEGROUP_ID) from "
  	        + "(  select ROLEGROUP_ID,GROUP_ID from TB_GRANTED_GROUP_ROLEGROUP "
  	        + "   where DELETED=0 and GROUP_ID in (:groupIds)) granted "
  	        + "inner join "
  	        + "(  select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp "
  	        + "on granted.GROUP_ID = grp.ID "
  	        + "inner join "
  	        + "(  select ID from TB_ROLEGROUP where DELETED = 0) r "
  	        + "on granted.ROLEGROUP_ID=r.ID "
  	        + "group by granted.ROLEGROUP_ID having count(distinct granted.GROUP_ID)=:num",
	        nativeQuery = true)
    Page<String> selectSameRolegroupIdsBySuperOpera(@Param("groupIds") List<String> groupIds,
    				                  @Param("num") int num,
    				                  Pageable pageable);
    
    /**
     * Returns every link row for one group; there is no DELETED condition, so soft-deleted links
     * come back alongside active ones, and a group ID with no rows gives an empty list.
     */
    @Query("select t from GrantedGroupRolegroup t where t.groupId=:groupId")
    List<GrantedGroupRolegroup> selectGrantedGroupRolegroups(@Param("groupId") String groupId);

    /**
     * Removes the matching link rows outright instead of setting DELETED, and every row for the
     * pair goes, duplicates included. As a JPQL bulk statement it runs straight against the
     * database, so entities for these rows that are already loaded in the current persistence
     * context are neither updated nor removed there.
     */
    @Query("delete from  GrantedGroupRolegroup where groupId=:groupId and rolegroupId=:rolegroupId")
    void delete(@Param("groupId") String groupId, 
    		   @Param("rolegroupId") String rolegroupId);
	
	/*
	 * 统计对应每个用户组所授予的角色组数量，针对超级操作员
	 */
	@Query(value = 
			" select "
			+ "  ggr.GROUP_ID as groupId, count(ggr.ROLEGROUP_ID) as rolegroupCount, "
			+ "  group_concat(r.name) as rolegroupName, "
			+ "  max(ggr.ADD_TIME) as grantDate,any_value(ggr.USERNAME) as grantAccount"
			+ " from "
			+ " ( select granted.GROUP_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED,"
			+ "   addAccount.NAME AS USERNAME "
			+ "   from TB_GRANTED_GROUP_ROLEGROUP granted "
			+ "   left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
			+ "   inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
			+ "   where granted.GROUP_ID in (:groupIds) "
			+ "   order by granted.ADD_TIME desc) ggr "
			+ " inner join "
			+ " ( select ID,NAME from TB_ROLEGROUP where DELETED=0 ) r on r.ID = ggr.ROLEGROUP_ID "
			+ " where ggr.DELETED=0 group by ggr.GROUP_ID "
			, nativeQuery=true)
	List<Tuple> statGrantedGroupRolegroupCountBySuperOpera(@Param("groupIds") List<String> groupIds);
	
	/*
	 * 统计对应每个用户组所授予的角色组数量，限于当前操作员可管理的角色组
	 */
	@Query(value = 
            " select "
            + "   ggr.GROUP_ID as groupId, count(ggr.ROLEGROUP_ID) as rolegroupCount, "
            + "   group_concat(manrole.NAME) as rolegroupName ,max(ggr.ADD_TIME) as grantDate,any_value(ggr.USERNAME) as grantAccount"
            + " from "
            + " ( "
            + "    select granted.GROUP_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED,"
            + "    addAccount.NAME AS USERNAME "
            + "    from TB_GRANTED_GROUP_ROLEGROUP granted "
            + "    left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
            + "    inner join ( select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
            + "    where granted.GROUP_ID in (:groupIds) "
            + "    order by granted.ADD_TIME desc "
            + ") ggr "
            + " inner join "
            + " ( "
            + "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
            + "   from TB_ROLEGROUP r "
            + "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
            + "   where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount "
            + ") manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID where ggr.DELETED=0 "
			+ " and ggr.GROUP_ID in (:groupIds) group by ggr.GROUP_ID "
			, nativeQuery=true)
	List<Tuple> statGrantedGroupRolegroupCount(@Param("operateAccount") String operateAccount, @Param("groupIds") List<String> groupIds);
	
	/*
     * 查询被所有指定角色组共同授权的用户组，角色组限于当前操作员可管理的范围
     */
	@Query(value = 
			" select granted.GROUP_ID from TB_GRANTED_GROUP_ROLEGROUP granted "
			+ "inner join ( select ID from TB_UA_R_GROUP where DELETED = 0 ) grp on granted.GROUP_ID = grp.ID "
			+ "inner join "
			+ " ( "
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
			+ "   from TB_ROLEGROUP r "
			+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
			+ "   where r.DELETED=0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount "
			+ ") manrole on manrole.ROLE_PK=granted.ROLEGROUP_ID where granted.DELETED=0 "
			+ " and granted.ROLEGROUP_ID in (:rolegroupIds) group by granted.GROUP_ID having count(distinct granted.ROLEGROUP_ID)=:num", 
			  countQuery = 
			   " select count(granted.GROUP_ID) from TB_GRANTED_GROUP_ROLEGROUP granted "
                + "inner join ( select ID from TB_UA_R_GROUP where DELETED = 0 ) grp on granted.GROUP_ID = grp.ID "
                + "inner join "
                + " ( "
                + "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
                + "   from TB_ROLEGROUP r "
                + "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
                + "   where r.DELETED=0 and man.ROLE_TYPE = 'Rolegroup'"
				+ "and man.ACCOUNT_ID = :operateAccount "
                + ") manrole on manrole.ROLE_PK=granted.ROLEGROUP_ID where granted.DELETED=0 "
                + " and granted.ROLEGROUP_ID in (:rolegroupIds) group by granted.GROUP_ID "
				+ "having count(distinct granted.ROLEGROUP_ID)=:num",
            nativeQuery=true)
	Page<String> selectSameGroupIds(@Param("operateAccount") String operateAccount, @Param("rolegroupIds") List<String> rolegroupIds, @Param("num") int num, Pageable pageable);

    /**
     * Super-operator form without a keyword: returns the IDs of groups that hold an active link to
     * every role group in rolegroupIds. A link must have DELETED=0 and point at a role group that
     * is non-deleted and in the list; the group only has to exist in TB_UA_R_GROUP, with no
     * DELETED check. Example: rolegroupIds [R1,R2] and num 2; G1 linked to R1 and R2 counts 2 and
     * is returned, and G2 linked to R1 alone counts 1 and is dropped. Passing [R1,R1] with num 2
     * returns nothing, since the distinct count can reach only 1.
     */
    @Query(value =
            " select granted.GROUP_ID from "
            + "( select GROUP_ID,ROLEGROUP_ID "
            + "  from TB_GRANTED_GROUP_ROLEGROUP "
			+ "  where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds) ) granted "
            + " inner join ( select ID from TB_ROLEGROUP where DELETED=0 and ID in (:rolegroupIds) ) r on r.ID = granted.ROLEGROUP_ID "
            + " inner join TB_UA_R_GROUP grp on granted.GROUP_ID = grp.ID "
            + " group by granted.GROUP_ID having count(distinct granted.ROLEGROUP_ID)=:num",
            countQuery =
                    "select count(granted.GROUP_ID) from "
                            + "( select GROUP_ID,ROLEGROUP_ID "
                            + "  from TB_GRANTED_GROUP_ROLEGROUP "
                            + "  where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds) ) granted "
                            + " inner join ( select ID from TB_ROLEGROUP where DELETED=0 and ID in (:rolegroupIds) ) r on r.ID = granted.ROLEGROUP_ID "
                            + " inner join TB_UA_R_GROUP grp on granted.GROUP_ID = grp.ID "
                            + " group by granted.GROUP_ID having count(distinct granted.ROLEGROUP_ID)=:num",
            nativeQuery=true)
    Page<String> selectSameGroupIdsBySuperOpera(@Param("rolegroupIds") List<String> rolegroupIds, @Param("num") int num, Pageable pageable);
	
	
	/**
	 *     查询某些角色组共有的用户组
	 *          1. 用户组名称或描述匹配关键字
	 *          2. 角色组限于当前操作员可管理的范围
	 *          3. 筛选出被所有指定角色组共同授权的用户组
	 */
	@Query(value = 
			 "select granted.GROUP_ID from "
	        + "(  select GROUP_ID,ROLEGROUP_ID,DELETED from TB_GRANTED_GROUP_ROLEGROUP "
	        + "   where ROLEGROUP_ID in (:rolegroupIds)) granted "
	        + "inner join "
	        + "(  select ID from TB_UA_R_GROUP "
	        + "   where DELETED = 0 "
	        + "   and (NAME like :keyword or DESCRIPTION like :keyword)) grp "
	        + "on granted.GROUP_ID = grp.ID "
	        + "inner join "
	        + "(   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
	        + "   from TB_ROLEGROUP r "
	        + "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
	        + "   where r.DELETED=0 and man.ROLE_TYPE = 'Rolegroup' and r.ID in (:rolegroupIds) "
	        + "   and man.ACCOUNT_ID = :operateAccount"
	        + ") manrole on manrole.ROLE_PK=granted.ROLEGROUP_ID "
	        + "where granted.DELETED=0 group by granted.GROUP_ID "
	        + "having count(distinct granted.ROLEGROUP_ID)=:num", 
	      countQuery =  
	      		  "select count(granted.GROUP_ID) from "
	              + "(  select GROUP_ID,ROLEGROUP_ID,DELETED from TB_GRANTED_GROUP_ROLEGROUP "
	              + "   where ROLEGROUP_ID in (:rolegroupIds)) granted "
	              + "inner join "
	              + "(  select ID from TB_UA_R_GROUP "
	              + "   where DELETED = 0 "
	              + "   and (NAME like :keyword or DESCRIPTION like :keyword)) grp "
	              + "on granted.GROUP_ID = grp.ID "
	              + "inner join "
	              + "(   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
	              + "   from TB_ROLEGROUP r "
	              + "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
	              + "   where r.DELETED=0 and man.ROLE_TYPE = 'Rolegroup' and r.ID in (:rolegroupIds) "
	              + "   and man.ACCOUNT_ID = :operateAccount"
	              + ") manrole on manrole.ROLE_PK=granted.ROLEGROUP_ID "
	              + "where granted.DELETED=0 group by granted.GROUP_ID "
	              + "having count(distinct granted.ROLEGROUP_ID)=:num", 
	       nativeQuery = true)
	Page<String> selectSameGroupIds(@Param("operateAccount") String operateAccount,
								   @Param("rolegroupIds") List<String> rolegroupIds,
								   @Param("keyword") String keyword, 
								   @Param("num") int num, Pageable pageable);
	

	/**
	 * Keyword form of the super-operator lookup: it keeps the same full-match rule, but a group
	 * must also be non-deleted and have NAME or DESCRIPTION matching keyword with LIKE. The
	 * keyword is bound unchanged, so any wildcards must already be in it: "%sales%" matches names
	 * that contain sales, while "sales" matches only that exact text. A null keyword makes both
	 * LIKE tests unknown, so no group passes and the page is empty.
	 */
	@Query(value = 	  
			  " select granted.GROUP_ID from "
		    + " (   select ROLEGROUP_ID,GROUP_ID FROM TB_GRANTED_GROUP_ROLEGROUP "
	        + "   where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds) ) granted "
            + " inner join ( select ID from TB_UA_R_GROUP where DELETED = 0 and (NAME like :keyword or DESCRIPTION like :keyword)) grp on granted.GROUP_ID = grp.ID "
            + " inner join (  select ID from TB_ROLEGROUP where DELETED=0 and ID in (:rolegroupIds)) r on r.ID = granted.ROLEGROUP_ID "
            + " group by granted.GROUP_ID having count(distinct granted.ROLEGROUP_ID)=:num",
            countQuery = "select count(granted.GROUP_ID) from "
                    + " (  select ROLEGROUP_ID,GROUP_ID FROM TB_GRANTED_GROUP_ROLEGROUP "
                    + "   where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds)) granted "
                    + " inner join ( select ID from TB_UA_R_GROUP where DELETED = 0 and (NAME like :keyword or DESCRIPTION like :keyword)) grp on granted.GROUP_ID = grp.ID "
                    + " inner join (  select ID from TB_ROLEGROUP where DELETED=0 and ID in (:rolegroupIds)) r on r.ID = granted.ROLEGROUP_ID "
                    + " group by granted.GROUP_ID having count(distinct granted.ROLEGROUP_ID)=:num",
            nativeQuery=true)
	Page<String> selectSameGroupIdsBySuperOpera(@Param("rolegroupIds") List<String> rolegroupIds,
            								  @Param("keyword") String keyword, 
            								  @Param("num") int num, Pageable pageable);
	
	
	
	/**
	 * Returns every link row for one role group, soft-deleted ones included because there is no
	 * DELETED condition; it is selectGrantedGroupRolegroups with the key column swapped.
	 */
	@Query("select t from GrantedGroupRolegroup t where t.rolegroupId=:rolegroupId")
	List<GrantedGroupRolegroup> selectGrantedRolegroupGroups(@Param("rolegroupId") String rolegroupId);

	/*
	 * 统计每个角色组所授权的用户组数量，限于当前操作员可管理的角色组
	 */
	@Query(value = 
			"select "
			+ "  ggr.ROLEGROUP_ID as rolegroupId, count(ggr.GROUP_ID) as groupCount "
			+ "from "
			+ "( "
			+ "   select distinct ROLEGROUP_ID,GROUP_ID  "
			+ "   from TB_GRANTED_GROUP_ROLEGROUP granted "
			+ "   inner join ( select ID from TB_UA_R_GROUP where DELETED=0 ) g on granted.GROUP_ID = g.ID "
			+ "   where granted.DELETED=0 "
			+ ") ggr "
			+ "inner join "
			+ "( "
			+ "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
			+ "  from TB_ROLEGROUP r "
			+ "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
			+ "  where r.DELETED=0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount "
			+ ") manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID "
			+ "group by ggr.ROLEGROUP_ID ", 
			nativeQuery=true)
	List<Tuple> statGrantedRolegroupGroupCount(@Param("operateAccount") String operateAccount);

	/**
	 * Counts, for each role group that has active links, how many distinct non-deleted groups it
	 * is granted to, with no operator limit. The inner select distinct collapses repeated link
	 * rows for the same pair, so two active rows linking R1 to G1 still add 1. The role group join
	 * has no DELETED test, so links to deleted role groups are still counted. The count column is
	 * aliased accountCount, not groupCount as in the operator-scoped query, and Tuple readers must
	 * use that alias. A role group without an active link gets no row at all.
	 */
	@Query(value =
			" select "
					+ "  ggr.ROLEGROUP_ID as rolegroupId, count(ggr.GROUP_ID) as accountCount "
					+ "from "
					+ "( "
					+ "   select distinct ROLEGROUP_ID,GROUP_ID  "
					+ "   from TB_GRANTED_GROUP_ROLEGROUP granted "
					+ "   inner join ( select ID from TB_UA_R_GROUP where DELETED=0 ) g on granted.GROUP_ID = g.ID "
					+ "   where granted.DELETED=0 "
					+ ") ggr "
					+ "inner join TB_ROLEGROUP r on ggr.ROLEGROUP_ID =r.ID "
					+ "inner join ( select ID from TB_UA_R_GROUP where DELETED=0 ) grp on ggr.GROUP_ID = grp.ID "
					+ "group by ggr.ROLEGROUP_ID ",
			nativeQuery=true)
	List<Tuple> statGrantedRolegroupGroupCountBySuperOpera();

	/**
	 * Operator-scoped counts limited to rolegroupIds: a role group must be in the list, be
	 * non-deleted and appear in a 'Rolegroup' row of TB_MAN_GRANTED_ACCOUNT_ROLE for
	 * operateAccount. The distinct in the manrole subquery leaves one row per role group, so
	 * duplicate management rows cannot multiply the link rows and inflate counts. Example: the
	 * operator manages R1 but not R2, R1 links to G1 and G2, and R2 links to G3; rolegroupIds
	 * [R1,R2] gives the single tuple (R1, 2). A listed role group that has no active links, or is
	 * not managed, gets no tuple rather than a zero.
	 */
	@Query(value = 
			"select "
			+ "  ggr.ROLEGROUP_ID as rolegroupId, count(ggr.GROUP_ID) as groupCount "
			+ "from "
			+ "( "
			+ "   select distinct ROLEGROUP_ID,GROUP_ID  "
			+ "   from TB_GRANTED_GROUP_ROLEGROUP granted "
			+ "   inner join ( select ID from TB_UA_R_GROUP where DELETED=0 ) g on granted.GROUP_ID = g.ID "
			+ "   where granted.DELETED=0 and granted.ROLEGROUP_ID in (:rolegroupIds) "
			+ ") ggr "
			+ "inner join "
			+ "( "
			+ "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
			+ "  from TB_ROLEGROUP r "
			+ "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
			+ "  where r.DELETED=0 and r.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount "
			+ ") manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID "
            + "inner join ( select ID from TB_UA_R_GROUP where DELETED=0 ) grp on ggr.GROUP_ID = grp.ID "
			+ "group by ggr.ROLEGROUP_ID ", 
			nativeQuery=true)
	List<Tuple> statGrantedRolegroupGroupCount(@Param("operateAccount") String operateAccount, @Param("rolegroupIds") List<String> rolegroupIds);

	/**
	 * Super-operator counterpart of the list-limited count: a role group must be non-deleted and
	 * in rolegroupIds, with no management check, and both the link and its group must be active.
	 * Each tuple carries rolegroupId and groupCount. A listed role group without active links has
	 * no tuple, which a caller reading the result as a map sees as a missing key rather than a
	 * zero.
	 */
	@Query(value =
			"select "
					+ "  ggr.ROLEGROUP_ID as rolegroupId, count(ggr.GROUP_ID) as groupCount "
					+ "from "
					+ "( "
					+ "   select distinct ROLEGROUP_ID,GROUP_ID  "
					+ "   from TB_GRANTED_GROUP_ROLEGROUP granted "
					+ "   inner join ( select ID from TB_UA_R_GROUP where DELETED=0 ) g on granted.GROUP_ID = g.ID "
					+ "   where granted.DELETED=0 and granted.ROLEGROUP_ID in (:rolegroupIds) "
					+ ") ggr "
					+ "inner join "
					+ "( select ID from TB_ROLEGROUP where DELETED=0 and ID in (:rolegroupIds) ) r on ggr.ROLEGROUP_ID =r.ID "
					+ "group by ggr.ROLEGROUP_ID ",
			nativeQuery=true)
	List<Tuple> statGrantedRolegroupGroupCountBySuperOpera(@Param("rolegroupIds") List<String> rolegroupIds);

	/*
	 * 查询每个用户组所授予的角色组、到期时间、授权账号、授权时间，限于当前操作员可管理的角色组
	 */
	@Query(value =
			"select "
			+ "  ggr.GROUP_ID as groupId,group_concat(ggr.GRANT_EXPIRED_DATE) as grantExpiredDate,  "
			+ " group_concat(manrole.NAME) as roleName ,group_concat(ggr.ADD_TIME) as grantDate,  "
			+ " group_concat(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount "
			+ "  from "
			+ "  ( select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, "
			+ "    granted.ADD_TIME,granted.GROUP_ID, "
			+ "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "
			+ "   from TB_GRANTED_GROUP_ROLEGROUP granted "
			+ "   left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
			+ "   inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
			+ "   where granted.DELETED=0 and granted.GROUP_ID in (:groupIds)) ggr "
			+ " inner join "
			+ " ( "
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
			+ "   from TB_ROLEGROUP r "
			+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
			+ "   where r.DELETED=0 and r.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount "
			+ " ) manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID "
			+ " group by ggr.GROUP_ID ", 
			nativeQuery=true)
	List<Tuple> findGrantedGroupDetail(@Param("operateAccount") String operateAccount,
							@Param("groupIds") List<String> groupIds,@Param("rolegroupIds") List<String> rolegroupIds);
	
	
	/*
	 * 查询某个角色组授予给用户组的到期时间、授权账号、授权时间，限于当前操作员可管理的角色组
	 */
	@Query(value =
			"select "
			+ "  ggr.ROLEGROUP_ID as rolegroupId,group_concat(ggr.GRANT_EXPIRED_DATE) as grantExpiredDate,  "
	        + "group_concat(manrole.NAME) as roleName ,group_concat(ggr.ADD_TIME) as grantDate,  "
	        + "group_concat(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount "
			+ "from "
			+ "( select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, "
			+ "   granted.ADD_TIME,granted.GROUP_ID, "
			+ "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "
			+ "  from TB_GRANTED_GROUP_ROLEGROUP granted "
			+ "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
			+ "  inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
			+ "  where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) ) ggr "
			+ "inner join "
			+ "( "
			+ "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
			+ "  from TB_ROLEGROUP r "
			+ "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
			+ "  where r.DELETED=0 and r.ID = :rolegroupId and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount "
			+ ") manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID "
			+ "group by ggr.ROLEGROUP_ID ", 
			nativeQuery=true)
	Tuple findGrantedRolegroupDetail(@Param("operateAccount") String operateAccount,@Param("rolegroupId") String rolegroupId,@Param("groupIds") List<String> groupIds);
	
	
	/*
	 * 查询每个用户组所授予的角色组、到期时间、授权账号、授权时间，针对超级操作员
	 */
	@Query(value = "select "
			+ "  ggr.GROUP_ID as groupId,group_concat(ggr.GRANT_EXPIRED_DATE) as grantExpiredDate,  "
			+ " group_concat(r.NAME) as roleName ,group_concat(ggr.ADD_TIME) as grantDate,  "
			+ " group_concat(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount "
			+ "  from "
			+ "  ( select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, "
			+ "    granted.ADD_TIME,granted.GROUP_ID, "
			+ "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "
			+ "   from TB_GRANTED_GROUP_ROLEGROUP granted "
			+ "   left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
			+ "   inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
			+ "   where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) ) ggr "
			+ " inner join "
			+ " ( select ID,NAME from TB_ROLEGROUP where ID in (:rolegroupIds) ) r on r.ID=ggr.ROLEGROUP_ID "
			+ " group by ggr.GROUP_ID ", 
			nativeQuery=true)
	List<Tuple> findGrantedGroupDetailBySuperOpera(@Param("groupIds") List<String> groupIds, @Param("rolegroupIds") List<String> rolegroupIds);
	
	/*
	 * 查询某个角色组授予给用户组的到期时间、授权账号、授权时间，针对超级操作员
	 */
	@Query(value = "select "
			+ "  ggr.ROLEGROUP_ID as rolegroupId,group_concat(ggr.GRANT_EXPIRED_DATE) as grantExpiredDate,  "
			+ " group_concat(r.NAME) as roleName ,group_concat(ggr.ADD_TIME) as grantDate,  "
			+ " group_concat(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount "
			+ "  from "
			+ " ( "
			+ "    select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID,  "
			+ "     granted.ADD_TIME,granted.GROUP_ID,  "
			+ "     addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  "
			+ "    from TB_GRANTED_GROUP_ROLEGROUP granted  "
			+ "    left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT  "
			+ "    inner join ( select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID  "
			+ "    where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) "
			+ " ) ggr "
			+ " inner join "
			+ " ( select ID,NAME from TB_ROLEGROUP where ID = :rolegroupId ) r on r.ID=ggr.ROLEGROUP_ID "
			+ " group by ggr.ROLEGROUP_ID ", 
			nativeQuery=true)
	Tuple findGrantedRolegroupDetailBySuperOpera(@Param("rolegroupId") String rolegroupId, @Param("groupIds") List<String> groupIds);
	
	/**
	 * 审计查询用户组与角色组的授权记录，条件为空时不参与过滤
	 */
	@Query(value = 
			"SELECT  "
	        + "	ggr.id AS id,ggr.COMPANY_ID AS companyId,ggr.DELETED AS deleted, " 
	        + "	ggr.ADD_ACCOUNT AS addAccount,DATE_FORMAT(ggr.ADD_TIME, '%Y-%m-%d %H:%i:%s') AS addTime,  "
	        + "	ggr.EDIT_ACCOUNT AS editAccount,DATE_FORMAT(ggr.EDIT_TIME, '%Y-%m-%d %H:%i:%s') AS editTime,  "
	        + "	ggr.DELETE_ACCOUNT AS deletedAccount,DATE_FORMAT(ggr.DELETE_TIME, '%Y-%m-%d %H:%i:%s') AS deletedTime,  "
	        + "	ggr.GROUP_ID AS groupId,ggr.ROLEGROUP_ID AS rolegroupId, "
	        + "	DATE_FORMAT(ggr.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%s') AS grantExpiredDate,  "
	        + "	r.NAME AS rolegroupName,rg.NAME AS groupName,rg.DESCRIPTION AS groupDescription "
	        + "	FROM  "
	        + "		TB_GRANTED_GROUP_ROLEGROUP ggr  "
	        + "	INNER JOIN TB_ROLEGROUP r ON ggr.ROLEGROUP_ID = r.ID AND r.DELETED = 0  "
	        + "	LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID "
	        + "	WHERE 1 = 1  "
	        + "	AND if(:deleted is not null ,ggr.DELETED = :deleted, 1=1)  "
	        + "	AND if(:rolegroupId is not null ,ggr.ROLEGROUP_ID = :rolegroupId, 1=1)  "
	        + "	AND if(:groupIdsLen is not null , ggr.GROUP_ID in (:groupIds), 1=1)  "
	        + "	AND if(:keyword is not null ,(  "
	        + "        r.NAME like CONCAT('%',:keyword,'%') "
	        + "	        ), 1=1) ",
	        countQuery = 
	        "SELECT count(1) FROM  "
	        + "		TB_GRANTED_GROUP_ROLEGROUP ggr  "
	        + "	INNER JOIN TB_ROLEGROUP r ON ggr.ROLEGROUP_ID = r.ID AND r.DELETED = 0  "
	        + "	LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID "
	        + "	WHERE 1 = 1  "
	        + "	AND if(:deleted is not null ,ggr.DELETED = :deleted, 1=1)  "
	        + "	AND if(:rolegroupId is not null ,ggr.ROLEGROUP_ID = :rolegroupId, 1=1)  "
	        + "	AND if(:groupIdsLen is not null , ggr.GROUP_ID in (:groupIds), 1=1)  "
	        + "	AND if(:keyword is not null ,(  "
	        + "        r.NAME like CONCAT('%',:keyword,'%') "
	        + "	        ), 1=1) ",
	        nativeQuery = true)
	    Page<Map> auditRolegroupGrantedGroupRolegroups(
		       @Param("deleted") Boolean deleted, @Param("rolegroupId") String rolegroupId,
			   @Param("groupIds") List<String> groupIds, @Param("groupIdsLen") Integer groupIdsLen,
	           @Param("keyword") String keyword,
	           Pageable pageable);

}
