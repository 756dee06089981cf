/*
 * Stores and looks up apply records, which track one request through its review status.
 * convertToSpec wraps buildPredicate in a JPA Specification, so a map of filter values becomes an
 * AND of attribute predicates for the inherited finder methods. The native SQL methods work apart
 * from that path: deal and restate move records between numeric statuses, accountExpirationSync
 * updates a developer account, accountUseCount counts what a developer owns, and selectPageList
 * pages records with a transaction name derived per apply data type. deleteByInstanceId and
 * selectByInstanceId use applyNumber as the key that links a record to a process instance.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordQueryModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * <p>申请记录表数据仓库</p>
 *
 */
@NoRepositoryBean
public interface ApplyRecordRepository extends BaseJpaRepository<ApplyRecord> {
    /**
     * Builds a Specification from a map of filter values; the map is captured by reference and not
     * copied, so changes made to it before the query runs still change the filter.
     */
    default Specification<ApplyRecord> convertToSpec(Map<String, Object> mapBean) {
        Specification<ApplyRecord> spec = new Specification<ApplyRecord>() {
            // Specification is Serializable, so the anonymous class gets a fixed id;
            // ApplyScopeUsageRepository uses the same value.
            private static final long serialVersionUID = -2848312194121028126L;

            // Called by Spring Data each time a query built from this spec runs, with that query's
            // root and builder.
            public Predicate toPredicate(Root<ApplyRecord> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                // Predicates are rebuilt on each call against the given root, so one spec can
                // serve both a page query and its count query.
                List<Predicate> predicates = buildPredicate(mapBean, root, criteriaBuilder);

                // The predicates are joined with AND, so a row must pass every filter. If the list
                // is empty, and() with no arguments gives a true conjunction and the spec matches
                // every row.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        // The spec is returned unevaluated; nothing is read from mapBean until toPredicate runs.
        return spec;
    };

    /**
     * 转换Sort
     *
     * @param orderBy 排序参数
     * @return 排序
     */
    @Override
    default Sort convertToSort(Map<String, String> orderBy) {
        // BaseJpaRepository.super calls the parent interface's default, so this override sorts
        // exactly as the base does and adds no rules of its own.
        return BaseJpaRepository.super.convertToSort(orderBy);
    }

    /**
     * Each builder call below takes a map key first and an entity attribute second, as "ids" to
     * "id" and "pkIds" to "applyDataPk" show. The order of the calls is the order of the
     * predicates in the AND.
     */
    default List<Predicate> buildPredicate(Map<String, Object> mapBean, Root<ApplyRecord> root, CriteriaBuilder criteriaBuilder) {
        // Each builder call appends to this shared list, so the list is the one result of all the
        // calls.
        List<Predicate> predicates = new ArrayList<>();

        // The deleted flag goes through the boolean variant, so the map value is handled as a
        // boolean, not a string.
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");

        // applicantName takes the equality variant. applicantAccount below takes buildLike
        // instead, so the two applicant fields match in different ways.
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicantName", "applicantName");

        // applyNumber holds the process instance id, the same key used by deleteByInstanceId and
        // selectByInstanceId.
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "applyNumber", "applyNumber");

        buildLike(root, criteriaBuilder, predicates, mapBean, "applicantAccount", "applicantAccount");

        // A single "keyword" value is checked against four attributes. transactionName is not
        // among them, unlike the keyword filter in selectPageList, so keyword results can differ
        // between the two paths.
        buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", new String[]{"applicantName", "applicantAccount", "summary", "applicationName"});

        // The map key "ids" is plural while the attribute is "id", so the list of ids filters the
        // primary key.
        buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");

        // status is filtered as a string here, while deal and restate compare it with numbers in
        // SQL.
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");

        // applyDataType goes through buildLike, while selectPageList compares it with equality.
        buildLike(root, criteriaBuilder, predicates, mapBean, "applyDataType", "applyDataType");

        // Two map keys, applyTimeBegin and applyTimeEnd, feed one range on the single attribute
        // applyTime.
        buildBetweenDate(root, criteriaBuilder, predicates, mapBean, "applyTimeBegin", "applyTimeEnd", "applyTime");

        // Both this line and the next target applyDataPk. If both "pkIds" and "applyDataPk" are
        // given, the AND requires a row to satisfy both, for example the single key must also be
        // in the list.
        buildIn(root, criteriaBuilder, predicates, mapBean, "pkIds", "applyDataPk");

        buildEqualString(root, criteriaBuilder, predicates, mapBean, "applyDataPk", "applyDataPk");

        // The list is returned unjoined; toPredicate does the AND.
        return predicates;
    }

    /**
     * 申请审核，审核 :id, :status, :rejectReason, 申请状态必须为待处理或者重新审核
     */
    @Modifying
    @Query(nativeQuery = true,value = "UPDATE TB_APPLY_RECORD SET " +
            "  STATUS = :status, "+
            "  REJECT_REASON = :rejectReason, "+
            "  EDIT_TIME = :editTime, " +
            "  EDIT_ACCOUNT = :editAccount "+
            "WHERE ID IN (:idList) AND STATUS in (1, 4)")
    Integer deal(@Param("status") int status, @Param("rejectReason") String rejectReason, @Param("editTime") Date editTime,@Param("editAccount") String editAccount, @Param("idList") List<String> idList);

    /**
     * 申请重新审核，重审 :id, 申请状态必须为拒绝
     */
    @Modifying
    @Query(nativeQuery = true,value = "UPDATE TB_APPLY_RECORD SET STATUS = 1, REJECT_REASON = null, EDIT_TIME = :editTime, EDIT_ACCOUNT = :editAccount WHERE ID IN (:idList) AND STATUS = 3")
    Integer restate(@Param("editTime") Date editTime,@Param("editAccount") String editAccount, @Param("idList") List<String> idList);

    /**
     * Cross joins five count subqueries that have no GROUP BY. Each yields exactly one row even
     * when its count is zero, so the list holds one array ordered serviceCount, provideScopeCount,
     * applicationCount, applyScopeCount, applyAbilityCount. The scope counts filter by IN over the
     * developer's service or application ids, so a linked id listed twice is not counted twice.
     * Example: two services with three scopes each give provideScopeCount 6.
     */
    @Query(nativeQuery = true,value = "SELECT serviceCount, provideScopeCount, applicationCount, applyScopeCount, applyAbilityCount " +
            " FROM ( SELECT count(*) AS serviceCount FROM TB_DEV_SERVICE_DEVELOPER WHERE DEVELOPER_ID = (:developerId) ) t1, " +
            " ( SELECT count(*) AS provideScopeCount FROM TB_DEV_SERVICE_SCOPE WHERE SERVICE_ID IN ( SELECT SERVICE_ID FROM TB_DEV_SERVICE_DEVELOPER WHERE DEVELOPER_ID = (:developerId) )) t2, " +
            "( SELECT COUNT(*) AS applicationCount FROM TB_DEV_APPLICATION_DEVELOPER WHERE DEVELOPER_ID = (:developerId) ) t3, " +
            "( SELECT COUNT(*) AS applyScopeCount FROM TB_DEV_APPLICATION_SCOPE_USAGE WHERE APPLICATION_ID IN ( SELECT APPLICATION_ID FROM TB_DEV_APPLICATION_DEVELOPER WHERE DEVELOPER_ID = (:developerId) )) t4, " +
            "( SELECT COUNT(*) AS applyAbilityCount FROM TB_DEV_APPLICATION_ABILITY_USAGE WHERE APPLICATION_ID IN ( SELECT APPLICATION_ID FROM TB_DEV_APPLICATION_DEVELOPER WHERE DEVELOPER_ID = (:developerId) )) t5")
    List<Integer[]> accountUseCount(@Param("developerId") String developerId);


    /**
     * 同步开发者账号过期时间
     */
    @Modifying
    @Query(nativeQuery = true,value = "UPDATE TB_DEV_ACCOUNT SET ENABLED = 1, EXPIRY_DATE = :expiryDate WHERE ID = :id AND STATUS = 1")
    Integer accountExpirationSync(@Param("id") String id, @Param("expiryDate") Date expiryDate);

    /**
     * 分页查询申请记录
     *
     * @param pageable 分页参数
     * @return 申请记录，放在实体类申请记录查询模型
     */
    @Query( nativeQuery = true,
            value = "SELECT id, companyId, deleted, addAccount, addTime, editAccount, editTime, deleteAccount, deleteTime, applyNumber, applyDataType, applyDataPk, applicantAccount, applicantName, applicationName, applyTime, applyNode, summary, status, rejectReason, applyReason, transactionName " +
            " FROM(SELECT AR.ID id, AR.COMPANY_ID companyId, AR.DELETED deleted, AR.ADD_ACCOUNT addAccount, AR.ADD_TIME addTime, AR.EDIT_ACCOUNT editAccount, AR.EDIT_TIME editTime, AR.DELETE_ACCOUNT deleteAccount, AR.DELETE_TIME deleteTime, AR.APPLY_NUMBER applyNumber, AR.APPLY_DATA_TYPE applyDataType, AR.APPLY_DATA_PK applyDataPk, AR.APPLICANT_ACCOUNT applicantAccount, AR.APPLICANT_NAME applicantName, AR.APPLICATION_NAME applicationName, AR.APPLY_TIME applyTime, AR.APPLY_NODE applyNode, AR.SUMMARY summary, AR.STATUS status, AR.REJECT_REASON rejectReason, AR.APPLY_REASON applyReason, ( CASE AR.APPLY_DATA_TYPE WHEN 'ACCOUNT_REGISTER' THEN CONCAT( AR.APPLICANT_ACCOUNT, '注册申请' ) WHEN 'ACCOUNT_EXPIRATION' THEN CONCAT( AR.APPLICANT_ACCOUNT, '延期申请' ) WHEN 'API_VERSION_PUBLISH' THEN ( SELECT DS.NAME FROM TB_APPLY_API_VERSION_PUBLISH AAVP, TB_DEV_SERVICE DS WHERE AAVP.ID = AR.APPLY_DATA_PK AND AAVP.SERVICE_ID = DS.ID ) WHEN 'ABILITY_USAGE' THEN ( SELECT DA.NAME FROM TB_APPLY_ABILITY_USAGE ABU, TB_DEV_ABILITY DA WHERE ABU.ID = AR.APPLY_DATA_PK AND ABU.ABILITY_ID = DA.ID ) WHEN 'SCOPE_USAGE' THEN ( SELECT DSS.NAME FROM TB_APPLY_SCOPE_USAGE ASU, TB_DEV_SERVICE_SCOPE DSS WHERE ASU.ID = AR.APPLY_DATA_PK AND ASU.SCOPE_ID = DSS.ID ) ELSE '' END ) transactionName " +
            "FROM TB_APPLY_RECORD AR ) temp " +
            "WHERE 1 =1 " +
            "  and ( :keyword is null or temp.applicantAccount like :keyword or temp.applicantName like :keyword or temp.applicationName like :keyword or temp.summary like :keyword or temp.transactionName like :keyword ) " +
            "  and ( :beginDate is null or date(temp.applyTime)>=date(:beginDate) ) " +
            "  and ( :endDate is null or date(temp.applyTime)<=date(:endDate) ) " +
            "  and ( :applyDataType is null or temp.applyDataType =:applyDataType ) " +
            "  and ( :transactionName is null or temp.transactionName like :transactionName ) " +
            "  and ( :status is null or temp.status in (:status) ) " +
            " and ( :deleted is null or temp.deleted = :deleted) "+
            " ORDER BY temp.addTime DESC",
            countQuery = "SELECT count(*) FROM (SELECT AR.ID id, AR.COMPANY_ID companyId, AR.DELETED deleted, AR.ADD_ACCOUNT addAccount, AR.ADD_TIME addTime, AR.EDIT_ACCOUNT editAccount, AR.EDIT_TIME editTime, AR.DELETE_ACCOUNT deleteAccount, AR.DELETE_TIME deleteTime, AR.APPLY_NUMBER applyNumber, AR.APPLY_DATA_TYPE applyDataType, AR.APPLY_DATA_PK applyDataPk, AR.APPLICANT_ACCOUNT applicantAccount, AR.APPLICANT_NAME applicantName, AR.APPLICATION_NAME applicationName, AR.APPLY_TIME applyTime, AR.APPLY_NODE applyNode, AR.SUMMARY summary, AR.STATUS status, AR.REJECT_REASON rejectReason, AR.APPLY_REASON applyReason, ( CASE AR.APPLY_DATA_TYPE WHEN 'ACCOUNT_REGISTER' THEN CONCAT( AR.APPLICANT_ACCOUNT, '注册申请' ) WHEN 'ACCOUNT_EXPIRATION' THEN CONCAT( AR.APPLICANT_ACCOUNT, '延期申请' ) WHEN 'API_VERSION_PUBLISH' THEN ( SELECT DS.NAME FROM TB_APPLY_API_VERSION_PUBLISH AAVP, TB_DEV_SERVICE DS WHERE AAVP.ID = AR.APPLY_DATA_PK AND AAVP.SERVICE_ID = DS.ID ) WHEN 'ABILITY_USAGE' THEN ( SELECT DA.NAME FROM TB_APPLY_ABILITY_USAGE ABU, TB_DEV_ABILITY DA WHERE ABU.ID = AR.APPLY_DATA_PK AND ABU.ABILITY_ID = DA.ID ) WHEN 'SCOPE_USAGE' THEN ( SELECT DSS.NAME FROM TB_APPLY_SCOPE_USAGE ASU, TB_DEV_SERVICE_SCOPE DSS WHERE ASU.ID = AR.APPLY_DATA_PK AND ASU.SCOPE_ID = DSS.ID ) ELSE '' END ) transactionName FROM TB_APPLY_RECORD AR ) temp WHERE 1 =1  " +
            " and ( :keyword is null or temp.applicantAccount like :keyword or temp.applicantName like :keyword or temp.applicationName like :keyword or temp.summary like :keyword or temp.transactionName like :keyword ) " +
            "  and ( :beginDate is null or date(temp.applyTime)>=date(:beginDate) ) " +
            "  and ( :endDate is null or date(temp.applyTime)<=date(:endDate) ) " +
            "  and ( :applyDataType is null or temp.applyDataType =:applyDataType ) " +
            "  and ( :applyDataType is null or temp.applyDataType =:applyDataType ) " +
            "  and ( :transactionName is null or temp.transactionName like :transactionName ) " +
            "  and ( :status is null or temp.status in (:status) ) " +
            " and ( :deleted is null or temp.deleted = :deleted) "
    )
    Page<ApplyRecordQueryModel> selectPageList(@Param("keyword") String keyword, @Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("applyDataType") String applyDataType,
                                               @Param("transactionName") String transactionName, @Param("status") String status, @Param("deleted") Integer deleted, Pageable pageable);


    /**
     * 根据instance id 删除申请记录
     *
     * @param instanceId 流程实例id
     * @return 影响到的数量
     *
     */
    @Modifying
    @Query("delete from ApplyRecord applyRecord where applyRecord.applyNumber=:instanceId")
    int deleteByInstanceId(@Param("instanceId") String instanceId);

    /**
     * 根据instance id 查询申请记录
     *
     * @param instanceId 流程实例id
     * @return 申请记录
     *
     */
    @Query("select applyRecord from ApplyRecord applyRecord where applyRecord.applyNumber=:instanceId ")
    ApplyRecord selectByInstanceId(@Param("instanceId") String instanceId);

}
