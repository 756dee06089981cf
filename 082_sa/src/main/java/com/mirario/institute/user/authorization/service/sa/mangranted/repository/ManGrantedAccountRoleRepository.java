/*
 * Spring Data JPA repository for records that give an account a role or a rolegroup, each with
 * grant flags, an optional grant expiry and a soft-delete flag. Callers can filter through a
 * Specification built from a map, or use fixed queries. The JPQL lookups return lightweight
 * constructor-built entries. The MySQL native queries trace two-step grant chains, summarise
 * grants per account, page an audit listing, and count granted accounts by business domain or
 * system. In most queries a null parameter switches its condition off, and rows marked DELETED are
 * excluded unless a caller-supplied flag says otherwise.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsStat;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;

import java.util.ArrayList;
import java.util.Date;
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
 * Spring Data does not create an implementation for this interface itself, so it is only usable
 * through a sub-interface that is registered as a repository.
 */
@NoRepositoryBean
public interface ManGrantedAccountRoleRepository extends BaseJpaRepository<ManGrantedAccountRole>{
	/**
	 * Turns a map of optional filter values into a Specification. Each map key names a filter, and
	 * the last argument of each helper call names the entity attribute it is tested against. The
	 * helpers come from BaseJpaRepository and append their predicates to the shared list.
	 */
	default Specification<ManGrantedAccountRole> convertToSpec(Map<String, Object> mapBean) {
		
		// The anonymous class keeps a reference to mapBean, not a copy. The map is read only when
		// toPredicate runs, so the caller should leave it unchanged until the query has executed.
		Specification<ManGrantedAccountRole> spec = new Specification<ManGrantedAccountRole>() {
			// Specification extends Serializable, so the anonymous implementation declares its own
			// serial version id.
			private static final long serialVersionUID = -2848312194121028126L;

			// Called by Spring Data each time a query is built from this spec. Every call rebuilds
			// the predicate list from scratch.
			@Override
			public Predicate toPredicate(Root<ManGrantedAccountRole> root, CriteriaQuery<?> query,
					CriteriaBuilder criteriaBuilder) {

				// Collects the individual conditions; these are combined with AND at the end.
				List<Predicate> predicates = new ArrayList<>();

				// 相等的属性有：
				// deleted
				// canManGrant
				// canGrant
				// rolePk
				// roleType
				
				buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
				// The boolean flags are matched for equality against the attribute of the same
				// name, as are the deleted flag on the line above and the two string attributes
				// below.
				buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "canManGrant", "canManGrant");
				buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "canGrant", "canGrant");
				
				// rolePk and roleType are matched exactly; for example, roleType "Role" with
				// rolePk "r1" narrows the result to grants of that single role.
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "rolePk", "rolePk");
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "roleType", "roleType");

				// In 的属性有：
				// grantAccounts = grantAccount
				// accountIds = accountId
				buildIn(root, criteriaBuilder, predicates, mapBean, "grantAccounts", "grantAccount");
				// For IN filters the plural map key differs from the attribute: "grantAccounts" is
				// tested against grantAccount, and "accountIds" against accountId.
				buildIn(root, criteriaBuilder, predicates, mapBean, "accountIds", "accountId");
				
				// AND of all collected predicates. If no map key produced a predicate, the array
				// is empty and the JPA conjunction evaluates to true, so every row matches.
				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};

		// The map is not read here; it is read later, when toPredicate is called.
		return spec;
	}
	
	/**
	 * Returns full entities for one grantor and one grantee pair, skipping soft-deleted rows. This
	 * is not distinct, so the same role granted twice appears twice.
	 */
	@Query("select t from ManGrantedAccountRole t where t.deleted=0 and t.grantAccount=:grantAccount and t.accountId=:accountId")
	List<ManGrantedAccountRole> findAllByAccountId(@Param("grantAccount") String grantAccount, @Param("accountId") String accountId);
	
	/**
	 * Projects each live grant to (accountId, roleType, rolePk). DISTINCT then merges grants of
	 * the same role that differ only in other columns, such as two grantors. A grant counts while
	 * its expiry is null or not before today; for example, expiry 2 with today 1 passes, and
	 * expiry 1 with today 2 drops out.
	 */
	@Query("select distinct new com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole(t.accountId, t.roleType, t.rolePk) from ManGrantedAccountRole t where t.deleted=0 and t.accountId=:accountId and t.canGrant=true and (t.grantExpiredDate is null or t.grantExpiredDate >= :today)")
	List<ManGrantedAccountRole> findCanGrantByAccountId(@Param("accountId") String accountId, @Param("today") Date today);

	/**
	 * Same projection and expiry rule as findCanGrantByAccountId, but it selects grants flagged
	 * canManGrant instead of canGrant.
	 */
	@Query("select distinct new com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole(t.accountId, t.roleType, t.rolePk) from ManGrantedAccountRole t where t.deleted=0 " + 
			"  and t.accountId=:accountId " + 
			"  and t.canManGrant=true " + 
			"  and (t.grantExpiredDate is null or t.grantExpiredDate >= :today)"
			)
	List<ManGrantedAccountRole> findCanManGrantByAccountId(@Param("accountId") String accountId, @Param("today") Date today);
	
	/**
	 * Lists every non-deleted rolegroup as a 'Rolegroup' entry keyed by the rolegroup id. The
	 * account slot is a constant, so entries differ only by id. The accountId parameter does not
	 * appear in the query text.
	 */
	@Query(value = "select distinct new com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole('', 'Rolegroup', r.id) from Rolegroup r where r.deleted=0 ")
	List<ManGrantedAccountRole> findManGrantRolegroupAll(@Param("accountId") String accountId);
	
	/**
	 * Same as findManGrantRolegroupAll, but it reads the role table and tags each entry 'Role'.
	 */
	@Query(value = "select distinct new com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole('', 'Role', r.id) from Role r where r.deleted=0 ")
	List<ManGrantedAccountRole> findManGrantRoleAll(@Param("accountId") String accountId);
	
	/**
	 * Self-join on the grants of one role. man1 is a grant from X to Y, and man2 is a grant in
	 * which Y is the grantor, to Z. Each result row is (X, Z, Y). The chain is kept only if Y's
	 * own grant is not newer than Y's onward grant. For example, A→B added at 1 and B→C added at 2
	 * yields (A, C, B). MySQL's IF makes a null ADD_TIME in man2 count as now. A man1 row with no
	 * partner, or with a null ADD_TIME, fails the WHERE comparison, so only complete chains are
	 * returned.
	 */
	@Query(value = "select distinct "
    		+ "man1.GRANT_ACCOUNT as grantAccount,man2.ACCOUNT_ID as accountId,man1.ACCOUNT_ID as joinId "
    		+ "from (select GRANT_ACCOUNT,ACCOUNT_ID,ADD_TIME from TB_MAN_GRANTED_ACCOUNT_ROLE where ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man1 "
    		+ "left join (select GRANT_ACCOUNT,ACCOUNT_ID,IF(ADD_TIME is null,NOW(),ADD_TIME) ADD_TIME from TB_MAN_GRANTED_ACCOUNT_ROLE where ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man2 "
    		+ "on man1.ACCOUNT_ID = man2.GRANT_ACCOUNT "
    		+ "where man1.ADD_TIME <= man2.ADD_TIME", nativeQuery = true)
	List<Tuple> manThreeAccountRelated(@Param("rolePK") String rolePK, @Param("roleType") String roleType);

	/**
	 * Overload of the chain query that keeps only chains ending at the given account. Using the
	 * earlier example with accountId C, it returns (A, C, B), which identifies B as the middle
	 * link.
	 */
	@Query(value = "select distinct "
    		+ "man1.GRANT_ACCOUNT as grantAccount,man2.ACCOUNT_ID as accountId,man1.ACCOUNT_ID as joinId "
    		+ "from (select GRANT_ACCOUNT,ACCOUNT_ID,ADD_TIME from TB_MAN_GRANTED_ACCOUNT_ROLE where ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man1 "
    		+ "left join (select GRANT_ACCOUNT,ACCOUNT_ID,IF(ADD_TIME is null,NOW(),ADD_TIME) ADD_TIME from TB_MAN_GRANTED_ACCOUNT_ROLE where ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man2 "
    		+ "on man1.ACCOUNT_ID = man2.GRANT_ACCOUNT "
    		+ "where man1.ADD_TIME <= man2.ADD_TIME "
    		+ "and man2.ACCOUNT_ID = :accountId", nativeQuery = true)
	List<Tuple> manThreeAccountRelated(@Param("accountId") String accountId, @Param("rolePK") String rolePK, @Param("roleType") String roleType);
	
	/**
	 * 查找授权人授权的分配项，与当前用户无关
	 */
	@Query("select distinct new com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole(t.accountId, t.roleType, t.rolePk) "
			+ "  from ManGrantedAccountRole t "
			+ "  where t.deleted=0 "
			+ "  and t.grantAccount=:grantAccount ")
	List<ManGrantedAccountRole> findCanManGrantByGrantAccount(@Param("grantAccount") String grantAccount);

	/**
	 * 仅当前用户授权的角色中用户可管理授权的角色！
	 */
	@Query(value = "select " + 
			"  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as roleCount, " + 
			"  group_concat(manrole.NAME) as roleName,max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount" +
			" from (" + 
			"  select " + 
			"    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME," + 
			"    mangranted.GRANT_TIME" + 
			"  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " + 
			"  inner join (" + 
			"    select ID, ACCOUNT_ID, USERNAME " + 
			"    from TB_MAN_GRANTED_ACCOUNT " + 
			"    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds)" + 
			"  ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " + 
			"  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " + 
			"  where mangranted.DELETED=0 " + 
			"    and mangranted.ROLE_TYPE='Role' " + 
			"    and mangranted.GRANT_ACCOUNT=:operateAccount " + 
			"    and (:canGrant is null or mangranted.CAN_GRANT=:canGrant) " + 
			"    and (:canManGrant is null or mangranted.CAN_MAN_GRANT=:canManGrant) " + 
			"  order by mangranted.GRANT_TIME desc" + 
			") gar" + 
			" inner join ( " + 
			"  select distinct r.ID,r.NAME " + 
			"  from TB_ROLE r " + 
			"  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " + 
			"  where r.DELETED=0 and man.DELETED=0 " + 
			"    and man.CAN_MAN_GRANT=1 " + 
			"    and man.ROLE_TYPE='Role'" + 
			" and man.ACCOUNT_ID = :operateAccount " + 
			") manrole on manrole.ID=gar.ROLE_PK" + 
			" group by gar.ACCOUNT_ID", nativeQuery = true)
	List<Tuple> statManGrantedAccountRoleCount(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds, @Param("canGrant") Boolean canGrant, @Param("canManGrant") Boolean canManGrant);
	
	/**
	 * 当前用户授权的所有角色，不限于当前用户可管理授权的角色
	 */
	@Query(value = "select " + 
			"  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as roleCount, " + 
			"  group_concat(manrole.NAME) as roleName,max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount" +
			" from (" + 
			"  select " + 
			"    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME," + 
			"    mangranted.GRANT_TIME" + 
			"  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " + 
			"  inner join (" + 
			"    select ID, ACCOUNT_ID, USERNAME " + 
			"    from TB_MAN_GRANTED_ACCOUNT " + 
			"    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds)" + 
			"  ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " + 
			"  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " + 
			"  where mangranted.DELETED=0 " + 
			"    and mangranted.ROLE_TYPE='Role' " + 
			"    and mangranted.GRANT_ACCOUNT=:operateAccount " + 
			"    and (:canGrant is null or mangranted.CAN_GRANT=:canGrant) " + 
			"    and (:canManGrant is null or mangranted.CAN_MAN_GRANT=:canManGrant) " + 
			"  order by mangranted.GRANT_TIME desc" + 
			") gar" + 
			" inner join TB_ROLE manrole on manrole.ID=gar.ROLE_PK" + 
			" group by gar.ACCOUNT_ID", nativeQuery = true)
	List<Tuple> statManGrantedAccountRoleCountBySuperOpera(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds, @Param("canGrant") Boolean canGrant, @Param("canManGrant") Boolean canManGrant);

	/**
	 * 仅当前用户授权的角色组中用户可管理授权的角色组
	 */
	@Query(value = "select " + 
			"  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as rolegroupCount, " + 
			"  group_concat(manrolegroup.NAME) as rolegroupName,max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount" +
			" from (" + 
			"  select " + 
			"    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME," + 
			"    mangranted.GRANT_TIME" + 
			"  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " + 
			"  inner join (" + 
			"    select ID, ACCOUNT_ID, USERNAME " + 
			"    from TB_MAN_GRANTED_ACCOUNT " + 
			"    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds)" + 
			"  ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " + 
			"  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " + 
			"  where mangranted.DELETED=0 " + 
			"    and mangranted.ROLE_TYPE='Rolegroup' " + 
			"    and mangranted.GRANT_ACCOUNT=:operateAccount " + 
			"    and (:canGrant is null or mangranted.CAN_GRANT=:canGrant) " + 
			"    and (:canManGrant is null or mangranted.CAN_MAN_GRANT=:canManGrant) " + 
			"  order by mangranted.GRANT_TIME desc" + 
			") gar" + 
			" inner join ( " + 
			"  select distinct r.ID,r.NAME " + 
			"  from TB_ROLEGROUP r " + 
			"  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " + 
			"  where r.DELETED=0 and man.DELETED=0 " + 
			"    and man.CAN_MAN_GRANT=1 " + 
			"    and man.ROLE_TYPE='Rolegroup'" + 
			" and man.ACCOUNT_ID = :operateAccount " + 
			") manrolegroup on manrolegroup.ID=gar.ROLE_PK" + 
			" group by gar.ACCOUNT_ID", nativeQuery = true)
	List<Tuple> statManGrantedAccountRolegroupCount(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds, @Param("canGrant") Boolean canGrant, @Param("canManGrant") Boolean canManGrant);

	/**
	 * 当前用户授权的所有角色组，不限于当前用户可管理授权的角色组
	 */
	@Query(value = "select " + 
			"  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as rolegroupCount, " + 
			"  group_concat(manrolegroup.NAME) as rolegroupName,max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount" +
			" from (" + 
			"  select " + 
			"    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME," + 
			"    mangranted.GRANT_TIME" + 
			"  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " + 
			"  inner join (" + 
			"    select ID, ACCOUNT_ID, USERNAME " + 
			"    from TB_MAN_GRANTED_ACCOUNT " + 
			"    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds)" + 
			"  ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " + 
			"  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " + 
			"  where mangranted.DELETED=0 " + 
			"    and mangranted.ROLE_TYPE='Rolegroup' " + 
			"    and mangranted.GRANT_ACCOUNT=:operateAccount " + 
			"    and (:canGrant is null or mangranted.CAN_GRANT=:canGrant) " + 
			"    and (:canManGrant is null or mangranted.CAN_MAN_GRANT=:canManGrant) " + 
			"  order by mangranted.GRANT_TIME desc" + 
			") gar" + 
			" inner join TB_ROLEGROUP manrolegroup on manrolegroup.ID=gar.ROLE_PK" + 
			" group by gar.ACCOUNT_ID", nativeQuery = true)
	List<Tuple> statManGrantedAccountRolegroupCountBySuperOpera(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds, @Param("canGrant") Boolean canGrant, @Param("canManGrant") Boolean canManGrant);

	/**
	 * Paged audit listing of grant rows. ROLE_PK is left-joined to both the role and the rolegroup
	 * tables, so one of roleName and roleGroupName is filled and the other is null. Application
	 * and business domain are reached through the role only, so rolegroup rows carry null for
	 * both. Each IF(param is not null, test, 1=1) leaves a filter out when its parameter is null.
	 * The keyword is matched as a substring of either name; for example, "adm" matches "admin".
	 * The expiry date is formatted as text. Spring Data applies the Pageable to this query and
	 * runs countQuery for the total, so the joins and filters of the two queries must be kept
	 * identical.
	 */
	@Query(value = "SELECT "
			+ " mgar.ID AS id, "
			+ " mgar.ROLE_TYPE AS roleType, "
			+ " mgar.ROLE_PK AS rolePk, "
			+ " r.NAME AS roleName, "
			+ " rg.NAME AS roleGroupName, "
			+ " a.NAME AS applicationName, "
			+ " bd.NAME AS businessDomainName, "
			+ " DATE_FORMAT(mgar.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%s') AS grantExpiredDate, "
			+ " mgar.CAN_GRANT AS canGrant, "
			+ " mgar.CAN_DATA_GRANT AS canDataGrant, "
			+ " mgar.CAN_MAN_GRANT AS canManGrant "
			+ " FROM "
			+ " TB_MAN_GRANTED_ACCOUNT_ROLE mgar "
			+ " LEFT JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID "
			+ " LEFT JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID "
			+ " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID "
			+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID "
			+ " WHERE "
			+ " 1 = 1  "
			+ " AND if(:deleted is not null ,mgar.DELETED = :deleted, 1=1) "
			+ " AND if(:accountId is not null ,mgar.ACCOUNT_ID = :accountId, 1=1) "
			+ " AND if(:canManGrant is not null ,mgar.CAN_MAN_GRANT = :canManGrant, 1=1) "
			+ " AND if(:canGrant is not null ,mgar.CAN_GRANT = :canGrant, 1=1) "
			+ " AND if(:keyword is not null ,(         r.NAME like CONCAT('%',:keyword,'%') "
			+ "         OR rg.NAME like CONCAT('%',:keyword,'%') "
			+ "         ), 1=1) "
			+ "", countQuery = "SELECT count(mgar.ID) FROM "
			+ " TB_MAN_GRANTED_ACCOUNT_ROLE mgar "
			+ " LEFT JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID "
			+ " LEFT JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID "
			+ " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID "
			+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID "
			+ " WHERE "
			+ " 1 = 1  "
			+ " AND if(:deleted is not null ,mgar.DELETED = :deleted, 1=1) "
			+ " AND if(:accountId is not null ,mgar.ACCOUNT_ID = :accountId, 1=1) "
			+ " AND if(:canManGrant is not null ,mgar.CAN_MAN_GRANT = :canManGrant, 1=1) "
			+ " AND if(:canGrant is not null ,mgar.CAN_GRANT = :canGrant, 1=1) "
			+ " AND if(:keyword is not null ,(         r.NAME like CONCAT('%',:keyword,'%') "
			+ "         OR rg.NAME like CONCAT('%',:keyword,'%') "
			+ "         ), 1=1) "
			+ "", nativeQuery=true)
	Page<Map> auditManGrantedAccountRoles(
			@Param(value="deleted") Boolean deleted,
			@Param(value="accountId") String accountId,
			@Param(value="keyword") String keyword,
			@Param(value="canManGrant") Boolean canManGrant,
			@Param(value="canGrant") Boolean canGrant,
			Pageable pageable);
	

	/**
	 * Counts the accounts holding at least one grant on a non-deleted rolegroup or on a
	 * non-deleted role, and the account itself must not be deleted. UNION removes duplicates, so
	 * an account with three roles and one rolegroup is counted once. The Integer flags are
	 * compared directly to the columns, and null skips that flag.
	 */
	@Query(value = "SELECT count(1) FROM "
			+ " ( "
			+ "  SELECT mgar.ACCOUNT_ID FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar "
			+ "   INNER JOIN TB_UA_R_ACCOUNT a ON mgar.ACCOUNT_ID = a.ID AND a.DELETED = 0 "
			+ "  INNER JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID AND rg.DELETED = 0 "
			+ "   WHERE mgar.ROLE_TYPE = 'Rolegroup' "
			+ "    AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) "
			+ "   AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) "
			+ "  UNION "
			+ "  SELECT mgar.ACCOUNT_ID FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar "
			+ "   INNER JOIN TB_UA_R_ACCOUNT a ON mgar.ACCOUNT_ID = a.ID AND a.DELETED = 0 "
			+ "  INNER JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID AND r.DELETED = 0 "
			+ "   WHERE mgar.ROLE_TYPE = 'Role' "
			+ "    AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) "
			+ "   AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) "
			+ " ) tmp "
			+ "", nativeQuery=true)
	Integer getManGrantedAccountRoleCount(
			@Param(value="canGrant") Integer canGrant,
			@Param(value="canManGrant") Integer canManGrant);

	/**
	 * Per business domain, counts the distinct accounts that hold a grant on a role; rolegroup
	 * grants are excluded by the join condition. The inner joins drop grants whose role, account
	 * or application row is missing. Because the domain is left-joined, applications without a
	 * domain row form a group whose stat is null. Columns are aliased stat and num for
	 * GrantStatsStat, and the results are ordered by num, largest first.
	 */
	@Query(value = "SELECT "
			+ " urbd.NAME stat, "
			+ " count(DISTINCT mgar.ACCOUNT_ID) num"
			+ " FROM "
			+ " TB_MAN_GRANTED_ACCOUNT_ROLE mgar "
			+ " INNER JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID AND mgar.ROLE_TYPE = 'Role' "
			+ " INNER JOIN TB_UA_R_ACCOUNT ura ON mgar.ACCOUNT_ID = ura.ID "
			+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
			+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
			+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
			+ " WHERE mgar.DELETED = 0  "
			+ " AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) "
			+ " AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant)"
			+ " GROUP BY "
			+ " ua.BUSINESS_DOMAIN_ID ORDER BY num DESC"
			+ "", nativeQuery = true)
	List<GrantStatsStat> statManGrantedAccountByBusinessDomain(
			@Param(value="canGrant") Integer canGrant,
			@Param(value="canManGrant") Integer canManGrant);

	/**
	 * Same count as by business domain, but grouped per system, so stat is the system name.
	 * businessDomainId and systemId each filter only when non-null. The systemIds list is applied
	 * only when systemIdsLen is non-null; for example, systemIdsLen 2 with [s1, s2] keeps those
	 * two systems, and a null length ignores the list entirely.
	 */
	@Query(value = "SELECT "
			+ " urs.NAME stat, "
			+ " count(DISTINCT mgar.ACCOUNT_ID) num"
			+ " FROM "
			+ " TB_MAN_GRANTED_ACCOUNT_ROLE mgar "
			+ " INNER JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID AND mgar.ROLE_TYPE = 'Role' "
			+ " INNER JOIN TB_UA_R_ACCOUNT ura ON mgar.ACCOUNT_ID = ura.ID "
			+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
			+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
			+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
			+ " WHERE mgar.DELETED = 0  "
			+ " AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) "
			+ " AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) "
			+ " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  "
			+ " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )  "
			+ " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))"
			+ " GROUP BY "
			+ " ua.SYSTEM_ID ORDER BY num DESC"
			+ "", nativeQuery = true)
	List<GrantStatsStat> statManGrantedAccountBySystem(
			@Param(value="canGrant") Integer canGrant,
			@Param(value="canManGrant") Integer canManGrant,
			@Param(value="businessDomainId") String businessDomainId,
			@Param(value="systemId") String systemId,
			@Param(value="systemIds") List<String> systemIds,
			@Param(value="systemIdsLen") Integer systemIdsLen);
	
}
