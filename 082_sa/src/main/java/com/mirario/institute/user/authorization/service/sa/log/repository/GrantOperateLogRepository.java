/*
 * Stores and reads the log of grant and revoke operations, in which a role or role group is given
 * to or taken from an account or group. Two default methods supply a generic Specification and
 * Sort: rows are filtered on rolePk only and ordered newest first. The rest are native MySQL
 * queries, each with a countQuery that must stay in step with its main query so that page totals
 * match the rows returned. Optional filters are written as IF(:p is not null, cond, 1=1) or (:p IS
 * NULL OR cond), so a null parameter turns the filter off. The statistics and detail queries UNION
 * four join paths (role or role group, each to an account or a group's member accounts) and count
 * a CONCAT statIdentity, so duplicate rows from several paths are counted only once.
 */
package com.mirario.institute.user.authorization.service.sa.log.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsStat;
import com.mirario.institute.user.authorization.service.sa.log.entity.GrantOperateLog;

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
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * 授权变更日志 repository
 */
@NoRepositoryBean
public interface GrantOperateLogRepository extends BaseJpaRepository<GrantOperateLog> {
    /**
     * Turns a filter map into a Specification for the inherited Specification-based lookups. No
     * query work happens here; the returned object builds its predicate only when Spring Data JPA
     * runs it. For that reason the map is read at execution time, not at call time, so entries put
     * into mapBean after this method returns still affect the query. A null map is allowed and
     * gives a specification that matches every row.
     */
    default Specification<GrantOperateLog> convertToSpec(Map<String, Object> mapBean) {
        // The anonymous class keeps a reference to mapBean, not a copy of its contents. Because
        // Specification is Serializable, this anonymous class is serialized together with the map
        // it captured.
        Specification<GrantOperateLog> spec = new Specification<GrantOperateLog>() {

            // A fixed serialVersionUID stops the serialization identity of this anonymous class
            // from being computed from its structure. Without it, a small change to the class body
            // could make earlier serialized forms fail to deserialize.
            private static final long serialVersionUID = -3496298016904484886L;

            // Called by the JPA infrastructure once per query execution, with the entity root and
            // builder for that query. The query argument is not used, so this specification never
            // changes grouping, distinctness or fetches, and it adds only WHERE conditions.
            @Override
            public Predicate toPredicate(Root<GrantOperateLog> root, CriteriaQuery<?> query,
                    CriteriaBuilder criteriaBuilder) {
                // Collects the individual conditions, which are combined with AND at the end.
                // Starting from an empty list means that if no condition is added, the result
                // places no restriction on the rows.
                List<Predicate> predicates = new ArrayList<>();

                // Guards the map lookup. With a null map no predicate is built, and the method
                // falls through to an empty conjunction that matches every non-filtered row.
                if (mapBean != null) {
                    // The map key "rolePk" is the same as the entity attribute it filters on. No
                    // other entry in mapBean is passed on from here, so extra keys such as
                    // operateType or keyword in the map do not narrow the result of this
                    // specification.
                    buildEqualString(root, criteriaBuilder, predicates, mapBean, "rolePk", "rolePk");
                }

                // Combines the collected predicates with AND. The array is sized to the list so
                // that toArray fills it in place. With zero predicates, CriteriaBuilder.and
                // returns a conjunction that is always true, so an empty or null filter map still
                // yields a valid query rather than an error. For example, a map holding rolePk
                // gives one predicate, and the result is just that condition.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }

        };
        // The returned specification holds no state beyond the captured map, so it can be combined
        // with other specifications or reused across queries.
        return spec;
    }

    /**
     * Supplies the Sort for the generic list and page lookups. The orderBy argument is never read:
     * whatever keys or directions a caller passes, the result is always the same single descending
     * sort. A change that needs to respect orderBy must be made here, not in the callers.
     */
    default Sort convertToSort(Map<String, String> orderBy) {
        // "operateTime" is the entity property name used by JPA sorting, not the column name
        // OPERATE_TIME used in the native queries below. DESC puts the newest operation first,
        // which is also the order most native queries in this interface use in their own ORDER BY
        // clauses.
        return Sort.by(Sort.Direction.DESC, "operateTime");
    }



    /**
     * 审计授权变更日志列表
     * @param operateAccount 操作人的帐号 id ，为空时不按操作人过滤
     * @param operateType  操作类型
     * @param grantType 授权类型
     * @param keyword   角色/角色组名称，授权者、被授权者的 name/username
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    @Query(value = "SELECT" +
            "    gol.ID AS id," +
            "    gol.OPERATE_TYPE AS operateType," +
            "    gol.GRANT_TYPE AS grantType," +
            "    gol.USER_TYPE AS userType," +
            "    gol.USER_PK AS userPk," +
            "    gol.ROLE_TYPE AS roleType," +
            "    gol.ROLE_PK AS rolePk," +
            "    r.NAME AS roleName," +
            "    rg.NAME AS roleGroupName," +
            "    DATE_FORMAT(gol.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') AS operateTime," +
            "     gol.OPERATE_ACCOUNT AS operateAccount," +
            "   a.USERNAME AS operateUserName," +
            "   a.NAME AS operateAccountName," +
            "   a2.USERNAME AS grantUserName," +
            "   a2.NAME AS grantAccountName," +
            "   g.NAME AS grantGroupName" +
            " FROM" +
            "    TB_GRANT_OPERATE_LOG gol" +
            "    LEFT JOIN TB_ROLE r ON gol.ROLE_PK = r.ID" +
            "    LEFT JOIN TB_ROLEGROUP rg ON gol.ROLE_PK = rg.ID" +
            "   LEFT JOIN TB_UA_R_ACCOUNT a ON gol.OPERATE_ACCOUNT = a.ID" +
            "   LEFT JOIN TB_UA_R_ACCOUNT a2 ON gol.USER_PK = a2.ID" +
            "   LEFT JOIN TB_UA_R_GROUP g ON gol.USER_PK = g.ID" +
            "  WHERE" +
            "    1 = 1" +
            "     AND gol.DELETED = 0" +
            "     AND if(:operateAccount is not null ,gol.OPERATE_ACCOUNT = :operateAccount, 1=1)" +
            "   AND if(:operateType is not null ,gol.OPERATE_TYPE = :operateType, 1=1)" +
            "   AND if(:grantType is not null ,gol.GRANT_TYPE = :grantType, 1=1)" +
            "   AND if(:keyword is not null ,(" +
            "         r.NAME like CONCAT('%',:keyword,'%')" +
            "          OR rg.NAME like CONCAT('%',:keyword,'%')" +
            "          OR a.USERNAME like CONCAT('%',:keyword,'%')" +
            "          OR a.NAME like CONCAT('%',:keyword,'%')" +
            "          OR a2.USERNAME like CONCAT('%',:keyword,'%')" +
            "          OR a2.NAME like CONCAT('%',:keyword,'%')" +
            "          ), 1=1)" +
            "   AND if(:startTime is not null ,gol.OPERATE_TIME >= :startTime, 1=1)" +
            "   AND if(:endTime is not null ,gol.OPERATE_TIME <= :endTime, 1=1)" +
            "   AND if(:userType is not null ,gol.USER_TYPE = :userType, 1=1)" +
            "   AND if(:userPk is not null ,gol.USER_PK = :userPk, 1=1)" +
            " ORDER BY gol.OPERATE_TIME desc",
            countQuery = "SELECT count(gol.ID) FROM" +
                    "    TB_GRANT_OPERATE_LOG gol" +
                    "    LEFT JOIN TB_ROLE r ON gol.ROLE_PK = r.ID" +
                    "    LEFT JOIN TB_ROLEGROUP rg ON gol.ROLE_PK = rg.ID" +
                    "     LEFT JOIN TB_UA_R_ACCOUNT a ON gol.OPERATE_ACCOUNT = a.ID" +
                    "   LEFT JOIN TB_UA_R_ACCOUNT a2 ON gol.USER_PK = a2.ID" +
                    "   LEFT JOIN TB_UA_R_GROUP g ON gol.USER_PK = g.ID" +
                    "  WHERE" +
                    "    1 = 1" +
                    "     AND gol.DELETED = 0" +
                    "     AND if(:operateAccount is not null ,gol.OPERATE_ACCOUNT = :operateAccount, 1=1)" +
                    "   AND if(:operateType is not null ,gol.OPERATE_TYPE = :operateType, 1=1)" +
                    "   AND if(:grantType is not null ,gol.GRANT_TYPE = :grantType, 1=1)" +
                    "   AND if(:keyword is not null ,(" +
                    "         r.NAME like CONCAT('%',:keyword,'%')" +
                    "          OR rg.NAME like CONCAT('%',:keyword,'%')" +
                    "          OR a.USERNAME like CONCAT('%',:keyword,'%')" +
                    "          OR a.NAME like CONCAT('%',:keyword,'%')" +
                    "          OR a2.USERNAME like CONCAT('%',:keyword,'%')" +
                    "          OR a2.NAME like CONCAT('%',:keyword,'%')" +
                    "          ), 1=1)" +
                    "   AND if(:startTime is not null ,gol.OPERATE_TIME >= :startTime, 1=1)" +
                    "   AND if(:endTime is not null ,gol.OPERATE_TIME <= :endTime, 1=1)" +
                    "   AND if(:userType is not null ,gol.USER_TYPE = :userType, 1=1)" +
                    "   AND if(:userPk is not null ,gol.USER_PK = :userPk, 1=1)" +
                    " ",
            nativeQuery = true)
    Page<Map> auditGrantOperateLogs(@Param("operateAccount") String operateAccount,
                                    @Param("operateType") String operateType,
                                    @Param("grantType") String grantType,
                                    @Param("keyword") String keyword,
                                    @Param("startTime") String startTime,
                                    @Param("endTime") String endTime,
                                    @Param("userType") String userType,
                                    @Param("userPk") String userPk,
                                    Pageable pageable);

    /**
     * 审计授权变更日志确认列表（授予次数多于撤销次数的授权）
     * @param operateAccount 操作人的帐号 id
     * @param grantType 授权类型
     */
    @Query(value = "SELECT tt1.* FROM (" +
            " SELECT" +
            "  tmp.USER_TYPE AS userType," +
            "  tmp.USER_PK AS userPk," +
            "  tmp.GRANT_TYPE AS grantType," +
            "  tmp.OPERATE_ACCOUNT AS operateAccount," +
            "  GROUP_CONCAT( tmp.grantName ) AS grantName," +
            "  tmp.accountName," +
            "  tmp.NAME AS userName," +
            "  tmp.IDENTITY_TYPE_NAME AS identityTypeName," +
            "  tmp.ORGANIZATION_NAME AS organizationName" +
            "  FROM" +
            "  (" +
            "  SELECT" +
            "   a.USER_TYPE," +
            "   a.USER_PK," +
            "   a.GRANT_TYPE," +
            "   a.OPERATE_ACCOUNT," +
            "   ( CASE a.ROLE_TYPE WHEN 'Role' THEN r.NAME ELSE rg.NAME END ) AS grantName," +
            "   ( CASE a.USER_TYPE WHEN 'Account' THEN bra.USERNAME ELSE brg.NAME END ) AS accountName," +
            "   bra.NAME," +
            "   bra.IDENTITY_TYPE_NAME," +
            "   bra.ORGANIZATION_NAME" +
            "   FROM" +
            "   (" +
            "   SELECT" +
            "    count(*) AS grant_count," +
            "    USER_TYPE," +
            "    USER_PK," +
            "    GRANT_TYPE," +
            "    ROLE_TYPE," +
            "    ROLE_PK," +
            "    OPERATE_ACCOUNT" +
            "    FROM" +
            "    TB_GRANT_OPERATE_LOG" +
            "    WHERE" +
            "    OPERATE_TYPE = 1" +
            "    GROUP BY" +
            "    USER_TYPE," +
            "    USER_PK," +
            "    GRANT_TYPE," +
            "    ROLE_TYPE," +
            "    ROLE_PK," +
            "    OPERATE_ACCOUNT" +
            "    ) a" +
            "   LEFT JOIN (" +
            "   SELECT" +
            "    count(*) AS cancle_count," +
            "    USER_TYPE," +
            "    USER_PK," +
            "    GRANT_TYPE," +
            "    ROLE_TYPE," +
            "    ROLE_PK," +
            "    OPERATE_ACCOUNT" +
            "    FROM" +
            "    TB_GRANT_OPERATE_LOG" +
            "    WHERE" +
            "    operate_type = 2" +
            "    GROUP BY" +
            "    USER_TYPE," +
            "    USER_PK," +
            "    GRANT_TYPE," +
            "    ROLE_TYPE," +
            "    ROLE_PK," +
            "    OPERATE_ACCOUNT" +
            "    ) b ON a.GRANT_TYPE = b.GRANT_TYPE" +
            "    AND a.USER_TYPE = b.USER_TYPE" +
            "    AND a.USER_PK = b.USER_PK" +
            "    AND a.GRANT_TYPE = b.GRANT_TYPE" +
            "    AND a.ROLE_TYPE = b.ROLE_TYPE" +
            "    AND a.ROLE_PK = b.ROLE_PK" +
            "    AND a.OPERATE_ACCOUNT = b.OPERATE_ACCOUNT" +
            "   LEFT JOIN TB_ROLE r ON a.ROLE_PK = r.ID" +
            "    AND r.DELETED = 0" +
            "   LEFT JOIN TB_ROLEGROUP rg ON a.ROLE_PK = rg.ID" +
            "    AND rg.DELETED = 0" +
            "   LEFT JOIN TB_UA_R_ACCOUNT bra ON a.USER_PK = bra.ID" +
            "   LEFT JOIN TB_UA_R_GROUP brg ON a.USER_PK = brg.ID" +
            "   WHERE 1=1" +
            "   AND ( (b.cancle_count is null and a.grant_count > 0) OR (b.cancle_count is not null and a.grant_count > b.cancle_count) )" +
            "    AND a.GRANT_TYPE = :grantType" +
            "   AND a.OPERATE_ACCOUNT = :operateAccount" +
            "   AND ( r.NAME IS NOT NULL OR rg.NAME IS NOT NULL )" +
            "    AND ( bra.USERNAME IS NOT NULL OR brg.NAME IS NOT NULL )" +
            "   ) tmp" +
            "  GROUP BY" +
            "  tmp.USER_TYPE," +
            "  tmp.USER_PK" +
            " ) tt1" +
            " INNER JOIN (" +
            " SELECT USER_PK userPk, max( OPERATE_TIME ) latestTime FROM TB_GRANT_OPERATE_LOG GROUP BY USER_PK ORDER BY latestTime DESC" +
            " ) tt2 ON tt1.userPk = tt2.userPk" +
            " ORDER BY tt2.latestTime DESC"
            ,
            countQuery = "" +
                    "SELECT count(tmp.USER_PK)" +
                    " FROM" +
                    "  (" +
                    "  SELECT" +
                    "   a.USER_TYPE," +
                    "   a.USER_PK," +
                    "   a.GRANT_TYPE," +
                    "   a.OPERATE_ACCOUNT," +
                    "   ( CASE a.ROLE_TYPE WHEN 'Role' THEN r.NAME ELSE rg.NAME END ) AS grantName," +
                    "   ( CASE a.USER_TYPE WHEN 'Account' THEN bra.USERNAME ELSE brg.NAME END ) AS accountName," +
                    "   bra.NAME," +
                    "   bra.IDENTITY_TYPE_NAME," +
                    "   bra.ORGANIZATION_NAME" +
                    "   FROM" +
                    "   (" +
                    "   SELECT" +
                    "    count(*) AS grant_count," +
                    "    USER_TYPE," +
                    "    USER_PK," +
                    "    GRANT_TYPE," +
                    "    ROLE_TYPE," +
                    "    ROLE_PK," +
                    "    OPERATE_ACCOUNT" +
                    "    FROM" +
                    "    TB_GRANT_OPERATE_LOG" +
                    "    WHERE" +
                    "    OPERATE_TYPE = 1" +
                    "    GROUP BY" +
                    "    USER_TYPE," +
                    "    USER_PK," +
                    "    GRANT_TYPE," +
                    "    ROLE_TYPE," +
                    "    ROLE_PK," +
                    "    OPERATE_ACCOUNT" +
                    "    ) a" +
                    "   LEFT JOIN (" +
                    "   SELECT" +
                    "    count(*) AS cancle_count," +
                    "    USER_TYPE," +
                    "    USER_PK," +
                    "    GRANT_TYPE," +
                    "    ROLE_TYPE," +
                    "    ROLE_PK," +
                    "    OPERATE_ACCOUNT" +
                    "    FROM" +
                    "    TB_GRANT_OPERATE_LOG" +
                    "    WHERE" +
                    "    operate_type = 2" +
                    "    GROUP BY" +
                    "    USER_TYPE," +
                    "    USER_PK," +
                    "    GRANT_TYPE," +
                    "    ROLE_TYPE," +
                    "    ROLE_PK," +
                    "    OPERATE_ACCOUNT" +
                    "    ) b ON a.GRANT_TYPE = b.GRANT_TYPE" +
                    "    AND a.USER_TYPE = b.USER_TYPE" +
                    "    AND a.USER_PK = b.USER_PK" +
                    "    AND a.GRANT_TYPE = b.GRANT_TYPE" +
                    "    AND a.ROLE_TYPE = b.ROLE_TYPE" +
                    "    AND a.ROLE_PK = b.ROLE_PK" +
                    "    AND a.OPERATE_ACCOUNT = b.OPERATE_ACCOUNT" +
                    "   LEFT JOIN TB_ROLE r ON a.ROLE_PK = r.ID" +
                    "    AND r.DELETED = 0" +
                    "   LEFT JOIN TB_ROLEGROUP rg ON a.ROLE_PK = rg.ID" +
                    "    AND rg.DELETED = 0" +
                    "   LEFT JOIN TB_UA_R_ACCOUNT bra ON a.USER_PK = bra.ID" +
                    "   LEFT JOIN TB_UA_R_GROUP brg ON a.USER_PK = brg.ID" +
                    "   WHERE 1=1" +
                    "   AND ( (b.cancle_count is null and a.grant_count > 0) OR (b.cancle_count is not null and a.grant_count > b.cancle_count) )" +
                    "    AND a.GRANT_TYPE = :grantType" +
                    "   AND a.OPERATE_ACCOUNT = :operateAccount" +
                    "   AND ( r.NAME IS NOT NULL OR rg.NAME IS NOT NULL )" +
                    "    AND ( bra.USERNAME IS NOT NULL OR brg.NAME IS NOT NULL )" +
                    "   ) tmp" +
                    "  GROUP BY" +
                    "  tmp.USER_TYPE," +
                    "  tmp.USER_PK",
            nativeQuery = true)
    Page<Map> auditGrantOperateLogConfirms(@Param("operateAccount") String operateAccount,
                                    @Param("grantType") String grantType,
                                    Pageable pageable);


    /**
     * 角色所属角色组的授权变更日志
     */
    @Query(value = "SELECT" +
            "  DISTINCT rc.NAME AS operateUserName," +
            "  gol.GRANT_TYPE AS grantType," +
            "  gol.OPERATE_ACCOUNT AS operateAccount," +
            "  gol.OPERATE_TYPE AS operateType," +
            "  gol.OPERATE_TIME AS operateTime," +
            "  gol.ROLE_PK AS rolePk," +
            "  rg.NAME AS roleGroupName" +
            "  FROM" +
            "  TB_GRANT_OPERATE_LOG gol" +
            "  LEFT JOIN TB_ROLEGROUP rg ON gol.ROLE_PK = rg.ID" +
            "   LEFT JOIN TB_UA_R_ACCOUNT rc ON gol.OPERATE_ACCOUNT = rc.ID" +
            " WHERE" +
            "  gol.ROLE_PK IN ( SELECT ROLEGROUP_ID FROM TB_ROLEGROUP_ROLE WHERE 1 = 1 AND DELETED = 0 AND ROLE_ID = :roleId )" +
            "  ORDER BY" +
            "  gol.OPERATE_TIME DESC " +
            "",
            countQuery = "SELECT count(*) from (" +
                    "SELECT" +
                    "  DISTINCT rc.NAME AS operateUserName," +
                    "  gol.GRANT_TYPE AS grantType," +
                    "  gol.OPERATE_ACCOUNT AS operateAccount," +
                    "  gol.OPERATE_TYPE AS operateType," +
                    "  gol.OPERATE_TIME AS operateTime," +
                    "  gol.ROLE_PK AS rolePk," +
                    "  rg.NAME AS roleGroupName" +
                    "  FROM" +
                    "  TB_GRANT_OPERATE_LOG gol" +
                    "  LEFT JOIN TB_ROLEGROUP rg ON gol.ROLE_PK = rg.ID" +
                    "   LEFT JOIN TB_UA_R_ACCOUNT rc ON gol.OPERATE_ACCOUNT = rc.ID" +
                    " WHERE" +
                    "  gol.ROLE_PK IN ( SELECT ROLEGROUP_ID FROM TB_ROLEGROUP_ROLE WHERE 1 = 1 AND DELETED = 0 AND ROLE_ID = :roleId )" +
                    "  ) tmp " +
                    "", nativeQuery = true)
    Page<Map> auditRoleBelongRolegroupGrantOperateLogs(@Param("roleId") String roleId, Pageable pageable);



    /**
     * 角色组所含角色的授权变更日志
     */
    @Query(value = "SELECT" +
            "  gol.USER_TYPE AS userType," +
            "  gol.USER_PK AS userPk," +
            "  gol.GRANT_TYPE AS grantType," +
            "  gol.OPERATE_ACCOUNT AS operateAccount," +
            "  rc.name AS operateUserName," +
            "  gol.OPERATE_TYPE AS operateType," +
            "  gol.OPERATE_TIME AS operateTime," +
            "  gol.ROLE_PK AS rolePk," +
            "  r.NAME AS roleName " +
            ",  r.APPLICATION_ID AS applicationId" +
            ",  a.NAME AS applicationName" +
            ",  a.BUSINESS_DOMAIN_ID AS businessDomainId" +
            ",  bd.NAME AS businessDomainName" +
            " FROM" +
            "  TB_GRANT_OPERATE_LOG gol" +
            "  INNER JOIN TB_ROLE r ON gol.ROLE_PK = r.ID " +
            "  LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID" +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID" +
            "  LEFT JOIN TB_UA_R_ACCOUNT rc ON gol.OPERATE_ACCOUNT = rc.ID" +
            " WHERE" +
            "  gol.ROLE_PK IN ( SELECT ROLE_ID FROM TB_ROLEGROUP_ROLE WHERE 1 = 1 AND DELETED = 0 AND ROLEGROUP_ID = :roleGroupId )" +
            " ORDER BY" +
            "  gol.OPERATE_TIME DESC " +
            "",
            countQuery = "SELECT count(1)" +
                    " FROM" +
                    "  TB_GRANT_OPERATE_LOG gol" +
                    "  INNER JOIN TB_ROLE r ON gol.ROLE_PK = r.ID " +
                    "  LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID" +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID" +
                    "  LEFT JOIN TB_UA_R_ACCOUNT rc ON gol.OPERATE_ACCOUNT = rc.ID" +
                    " WHERE" +
                    "  gol.ROLE_PK IN ( SELECT ROLE_ID FROM TB_ROLEGROUP_ROLE WHERE 1 = 1 AND DELETED = 0 AND ROLEGROUP_ID = :roleGroupId ) " +
                    "", nativeQuery = true)
    Page<Map> auditRolegroupIncludeRoleGrantOperateLogs(@Param("roleGroupId") String roleGroupId, Pageable pageable);

    /**
     * 按天统计帐号的授权变更次数
     */
    @Query(value = "SELECT" +
            "  COUNT(gol.ID) AS changeCount," +
            "  DATE_FORMAT(gol.OPERATE_TIME, '%Y-%m-%d' ) AS operateDate" +
            "  FROM" +
            "  TB_GRANT_OPERATE_LOG gol" +
            "  INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID" +
            "  WHERE" +
            "  1 = 1" +
            "   AND gol.DELETED = 0" +
            "   AND gol.USER_TYPE = 'Account'" +
            "  GROUP BY operateDate" +
            "    HAVING operateDate >= STR_TO_DATE(:startTime,'%Y-%m-%d')" +
            "   AND operateDate <= STR_TO_DATE(:endTime,'%Y-%m-%d')" +
            " ORDER BY" +
            " operateDate" +
            "", countQuery = "SELECT" +
            "  count( tmp.operateDate )" +
            "  FROM" +
            "  (" +
            "  SELECT" +
            "   COUNT( gol.ID ) AS changeCount," +
            "   DATE_FORMAT( gol.OPERATE_TIME, '%Y-%m-%d' ) AS operateDate" +
            "  FROM" +
            "  TB_GRANT_OPERATE_LOG gol" +
            "  INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID" +
            "  WHERE" +
            "  1 = 1" +
            "   AND gol.DELETED = 0" +
            "   AND gol.USER_TYPE = 'Account'" +
            "   GROUP BY operateDate" +
            "    HAVING operateDate >= STR_TO_DATE(:startTime,'%Y-%m-%d')" +
            "   AND operateDate <= STR_TO_DATE(:endTime,'%Y-%m-%d')" +
            "  ORDER BY operateDate" +
            "   ) tmp" +
            "", nativeQuery = true)
    List<Tuple> monitorStatisticalGrantChange(@Param("startTime") String startTime, @Param("endTime") String endTime);


    /**
     * 帐号授权变更明细
     */
    @Query(value = "SELECT" +
            "  ra.USERNAME changeAccountName," +
            "  gol.OPERATE_TYPE operateType," +
            "  DATE_FORMAT(gol.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') AS operateTime," +
            "    ra1.NAME operateUserName" +
            " FROM" +
            "  TB_GRANT_OPERATE_LOG gol" +
            "  INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID" +
            "   INNER JOIN TB_UA_R_ACCOUNT ra1 ON gol.OPERATE_ACCOUNT = ra1.ID" +

            "  WHERE" +
            "  1 = 1" +
            "   AND gol.USER_TYPE = 'Account'" +
            "  AND if(:startTime is not null ,gol.OPERATE_TIME >= :startTime, 1=1)" +
            "  AND if(:endTime is not null ,gol.OPERATE_TIME <= :endTime, 1=1)" +
            " ORDER BY gol.OPERATE_TIME desc",
            countQuery = "SELECT count(1)" +
                    " FROM" +
                    "  TB_GRANT_OPERATE_LOG gol" +
                    "  INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID" +
                    "   INNER JOIN TB_UA_R_ACCOUNT ra1 ON gol.OPERATE_ACCOUNT = ra1.ID" +

                    "  WHERE" +
                    "  1 = 1" +
                    "   AND gol.USER_TYPE = 'Account'" +
                    "  AND if(:startTime is not null ,gol.OPERATE_TIME >= :startTime, 1=1)" +
                    "  AND if(:endTime is not null ,gol.OPERATE_TIME <= :endTime, 1=1) " +
                    "", nativeQuery = true)
    Page<Map> monitorStatisticalGrantChangeDetails(@Param("startTime") String startTime, @Param("endTime") String endTime, Pageable pageable);


    /**
     * 某个角色或角色组的授权变更日志
     */
    @Query(value = "SELECT" +
            "  gol.ID id," +
            "  gol.COMPANY_ID companyId," +
            "  gol.DELETED deleted," +
            "  gol.ADD_ACCOUNT addAccount," +
            "  DATE_FORMAT(gol.ADD_TIME, '%Y-%m-%d %H:%i:%s') addTime," +
            "  gol.EDIT_ACCOUNT editAccount," +
            "  DATE_FORMAT(gol.EDIT_TIME, '%Y-%m-%d %H:%i:%s') editTime," +
            "  gol.DELETE_ACCOUNT deleteAccount," +
            "  DATE_FORMAT(gol.DELETE_TIME, '%Y-%m-%d %H:%i:%s') deleteTime," +
            "  gol.OPERATE_TYPE operateType," +
            "  gol.GRANT_TYPE grantType," +
            "  gol.USER_TYPE userType," +
            "  gol.USER_PK userPk," +
            "  gol.ROLE_TYPE roleType," +
            "  gol.ROLE_PK rolePk," +
            "  gol.OPERATE_ACCOUNT operateAccount," +
            "  DATE_FORMAT(gol.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') operateTime," +
            "  ra.NAME operateUserName," +
            "  ra.USERNAME operateAccountName," +
            "  raa.USERNAME grantAccountName," +
            " CASE" +
            "   gol.USER_TYPE" +
            "    WHEN 'Account' THEN" +
            "   raa.NAME" +
            "    WHEN 'Group' THEN" +
            "   rg.NAME ELSE ''" +
            "   END grantName" +
            "  FROM" +
            "  TB_GRANT_OPERATE_LOG gol" +
            "  INNER JOIN TB_UA_R_ACCOUNT ra ON gol.OPERATE_ACCOUNT = ra.ID" +
            "  LEFT JOIN TB_UA_R_ACCOUNT raa ON gol.USER_PK = raa.ID" +
            "  LEFT JOIN TB_UA_R_GROUP rg ON gol.USER_PK = rg.ID" +
            "  WHERE" +
            "  1 = 1" +
            "   AND ( raa.NAME IS NOT NULL OR rg.NAME IS NOT NULL )" +
            "  AND gol.ROLE_PK = :rolePk" +
            " ORDER BY" +
            "  gol.OPERATE_TIME DESC",
            countQuery = "SELECT count(*)" +
                    " FROM" +
                    "  TB_GRANT_OPERATE_LOG gol" +
                    "  INNER JOIN TB_UA_R_ACCOUNT ra ON gol.OPERATE_ACCOUNT = ra.ID" +
                    "  LEFT JOIN TB_UA_R_ACCOUNT raa ON gol.USER_PK = raa.ID" +
                    "  LEFT JOIN TB_UA_R_GROUP rg ON gol.USER_PK = rg.ID" +
                    "  WHERE" +
                    "  1 = 1" +
                    "   AND ( raa.NAME IS NOT NULL OR rg.NAME IS NOT NULL )" +
                    "  AND gol.ROLE_PK = :rolePk" +
                    " ORDER BY" +
                    "  gol.OPERATE_TIME DESC",
            nativeQuery = true)
    Page<Map> auditRoleOrRolegroupGrantOperateLogs(@Param("rolePk") String rolePk, Pageable pageable);




    /**
     * 按天统计授权变更次数（角色/角色组 × 帐号/组 四种授权方式合并去重）
     */
    @Query(value = "SELECT date_format(tmp.OPERATE_TIME, '%Y-%m-%d') stat"
            + ", COUNT(statIdentity) num"
            + " FROM ("
            + " SELECT DISTINCT gop.OPERATE_TIME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "   AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
            + "   AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )"
            + "   AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))"
            + "  UNION"
            + "  SELECT DISTINCT gop.OPERATE_TIME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "   AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
            + "   AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )"
            + "   AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))"
            + "  UNION"
            + "  SELECT DISTINCT gop.OPERATE_TIME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "   AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
            + "   AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )"
            + "   AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))"
            + "  UNION"
            + "  SELECT DISTINCT gop.OPERATE_TIME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "   AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
            + "   AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )"
            + "   AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))"
            + " ) tmp"
            + " GROUP BY date_format(tmp.OPERATE_TIME, '%Y-%m-%d') ",
            nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogByDay(
            @Param("beginTime") Date beginTime,
            @Param("endTime") Date endTime,
            @Param("businessDomainId") String businessDomainId,
            @Param("systemId") String systemId,
            @Param("systemIds") List<String> systemIds,
            @Param("systemIdsLen") Integer systemIdsLen
    );

    /**
     * 按系统统计授权变更次数
     */
    @Query(value = "SELECT tmp.NAME stat"
            + ", COUNT(statIdentity) num"
            + " FROM ("
            + " SELECT DISTINCT urs.NAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "   AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
            + "  UNION"
            + "  SELECT DISTINCT urs.NAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "   AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
            + "  UNION"
            + "  SELECT DISTINCT urs.NAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "   AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
            + "  UNION"
            + "  SELECT DISTINCT urs.NAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "   AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
            + " ) tmp"
            + " GROUP BY tmp.NAME"
            + " ORDER BY num DESC",
            nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogBySystem(
            @Param("beginTime") Date beginTime,
            @Param("endTime") Date endTime,
            @Param("businessDomainId") String businessDomainId
    );

    /**
     * 按角色统计授权变更次数
     */
    @Query(value = "SELECT tmp.NAME stat"
            + ", COUNT(statIdentity) num"
            + " FROM ("
            + " SELECT DISTINCT r.NAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "  UNION"
            + "  SELECT DISTINCT r.NAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "  UNION"
            + "  SELECT DISTINCT r.NAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "  UNION"
            + "  SELECT DISTINCT r.NAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + " ) tmp"
            + " GROUP BY tmp.NAME"
            + " ORDER BY num DESC",
            nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogByRole(
            @Param("beginTime") Date beginTime,
            @Param("endTime") Date endTime
    );

    /**
     * 按帐号统计授权变更次数
     */
    @Query(value = "SELECT tmp.USERNAME stat"
            + ", COUNT(statIdentity) num"
            + " FROM ("
            + " SELECT DISTINCT ura.USERNAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "  UNION"
            + "  SELECT DISTINCT ura.USERNAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "  UNION"
            + "  SELECT DISTINCT ura.USERNAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "  UNION"
            + "  SELECT DISTINCT ura.USERNAME, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + " ) tmp"
            + " GROUP BY tmp.USERNAME"
            + " ORDER BY num DESC",
            nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogByAccount(
            @Param("beginTime") Date beginTime,
            @Param("endTime") Date endTime
    );


    /**
     * 授权变更明细（授予/撤销）
     */
    @Query(value = "SELECT tmp.*"
            + " FROM ("
            + " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,"
            + "    (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'"
            + "  ELSE  '撤销权限'"
            + "  END ) operateType, DATE_FORMAT(gop.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') operateTime,"
            + "    urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "    AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "    AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )"
            + "    AND ( :keyword is null or ( ura.USERNAME like CONCAT('%',:keyword,'%') OR ura.NAME like CONCAT('%',:keyword,'%') OR ura.IDENTITY_TYPE_NAME like CONCAT('%',:keyword,'%') ))"
            + "  UNION"
            + "  SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,"
            + "    (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'"
            + "  ELSE  '撤销权限'"
            + "  END ) operateType, DATE_FORMAT(gop.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') operateTime,"
            + "    urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "    AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "    AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )"
            + "    AND ( :keyword is null or ( ura.USERNAME like CONCAT('%',:keyword,'%') OR ura.NAME like CONCAT('%',:keyword,'%') OR ura.IDENTITY_TYPE_NAME like CONCAT('%',:keyword,'%') ))"
            + "  UNION"
            + "  SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,"
            + "    (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'"
            + "  ELSE  '撤销权限'"
            + "  END ) operateType, DATE_FORMAT(gop.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') operateTime,"
            + "    urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "    AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "    AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )"
            + "    AND ( :keyword is null or ( ura.USERNAME like CONCAT('%',:keyword,'%') OR ura.NAME like CONCAT('%',:keyword,'%') OR ura.IDENTITY_TYPE_NAME like CONCAT('%',:keyword,'%') ))"
            + "  UNION"
            + "  SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,"
            + "    (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'"
            + "  ELSE  '撤销权限'"
            + "  END ) operateType, DATE_FORMAT(gop.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') operateTime,"
            + "    urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
            + "  FROM"
            + "   TB_GRANT_OPERATE_LOG gop"
            + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
            + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
            + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
            + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
            + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
            + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
            + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
            + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
            + "  WHERE 1 = 1"
            + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
            + "    AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
            + "    AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )"
            + "    AND ( :keyword is null or ( ura.USERNAME like CONCAT('%',:keyword,'%') OR ura.NAME like CONCAT('%',:keyword,'%') OR ura.IDENTITY_TYPE_NAME like CONCAT('%',:keyword,'%') ))"
            + " ) tmp"
            + " ORDER BY tmp.operateTime DESC",
            countQuery = "SELECT count(1)"
                    + " FROM ("
                    + " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,"
                    + "    (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'"
                    + "  ELSE  '撤销权限'"
                    + "  END ) operateType, DATE_FORMAT(gop.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') operateTime,"
                    + "    urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
                    + "  FROM"
                    + "   TB_GRANT_OPERATE_LOG gop"
                    + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
                    + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
                    + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
                    + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
                    + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
                    + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
                    + "  WHERE 1 = 1"
                    + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
                    + "    AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
                    + "    AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )"
                    + "    AND ( :keyword is null or ( ura.USERNAME like CONCAT('%',:keyword,'%') OR ura.NAME like CONCAT('%',:keyword,'%') OR ura.IDENTITY_TYPE_NAME like CONCAT('%',:keyword,'%') ))"
                    + "  UNION"
                    + "  SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,"
                    + "    (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'"
                    + "  ELSE  '撤销权限'"
                    + "  END ) operateType, DATE_FORMAT(gop.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') operateTime,"
                    + "    urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
                    + "  FROM"
                    + "   TB_GRANT_OPERATE_LOG gop"
                    + "   INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'"
                    + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
                    + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
                    + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
                    + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
                    + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
                    + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
                    + "  WHERE 1 = 1"
                    + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
                    + "    AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
                    + "    AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )"
                    + "    AND ( :keyword is null or ( ura.USERNAME like CONCAT('%',:keyword,'%') OR ura.NAME like CONCAT('%',:keyword,'%') OR ura.IDENTITY_TYPE_NAME like CONCAT('%',:keyword,'%') ))"
                    + "  UNION"
                    + "  SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,"
                    + "    (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'"
                    + "  ELSE  '撤销权限'"
                    + "  END ) operateType, DATE_FORMAT(gop.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') operateTime,"
                    + "    urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
                    + "  FROM"
                    + "   TB_GRANT_OPERATE_LOG gop"
                    + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
                    + "   INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'"
                    + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
                    + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
                    + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
                    + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
                    + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
                    + "  WHERE 1 = 1"
                    + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
                    + "    AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
                    + "    AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )"
                    + "    AND ( :keyword is null or ( ura.USERNAME like CONCAT('%',:keyword,'%') OR ura.NAME like CONCAT('%',:keyword,'%') OR ura.IDENTITY_TYPE_NAME like CONCAT('%',:keyword,'%') ))"
                    + "  UNION"
                    + "  SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,"
                    + "    (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'"
                    + "  ELSE  '撤销权限'"
                    + "  END ) operateType, DATE_FORMAT(gop.OPERATE_TIME, '%Y-%m-%d %H:%i:%s') operateTime,"
                    + "    urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(gop.OPERATE_TIME, '_', r.NAME, '_', ura.USERNAME, '_', gop.OPERATE_TYPE) statIdentity"
                    + "  FROM"
                    + "   TB_GRANT_OPERATE_LOG gop"
                    + "   INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'"
                    + "   INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'"
                    + "   INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID"
                    + "   INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID"
                    + "   INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID"
                    + "   LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID"
                    + "   LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
                    + "   LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID"
                    + "  WHERE 1 = 1"
                    + "   AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )"
                    + "    AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )"
                    + "    AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )"
                    + "    AND ( :keyword is null or ( ura.USERNAME like CONCAT('%',:keyword,'%') OR ura.NAME like CONCAT('%',:keyword,'%') OR ura.IDENTITY_TYPE_NAME like CONCAT('%',:keyword,'%') ))"
                    + " ) tmp",
            nativeQuery = true)
    Page<Map> grantOperateDetails(
            @Param("operateType") String operateType,
            @Param("beginTime") Date beginTime,
            @Param("endTime") Date endTime,
            @Param("keyword") String keyword,
            Pageable pageable
    );
}
