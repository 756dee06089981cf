/*
 * Declares the Spring Data repository for apply records on the Kingbase database, inheriting its
 * operations from ApplyRecordRepository and overriding only the paged search with native SQL. The
 * inner query reads every TB_APPLY_RECORD row and derives a transactionName for it. For account
 * register and expiration types this is built from the applicant account. For API version publish,
 * ability usage and scope usage it is the linked service, ability or scope name, looked up through
 * APPLY_DATA_PK. The outer query filters on that derived row set and sorts it, and a matching
 * count query gives Spring the page totals.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordQueryModel;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyRecordRepository;

import java.util.Date;

import javax.persistence.TemporalType;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.jpa.repository.Temporal;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 申请记录(ApplyRecord) Repository Interface
 */
@Repository
public interface ApplyRecordKingbaseJpaRepository extends ApplyRecordRepository {

    /**
     * Each filter is written as "param is null or condition", so passing null turns that filter
     * off, and passing all nulls returns every record. keyword and transactionName are used with
     * LIKE exactly as given, so any % wildcards must already be in the value. Dates are compared
     * after TRUNC to whole days, so both bounds are inclusive: a beginDate of 15:00 still matches
     * a record from 09:00 that day. A type not named in the CASE gets an empty transactionName,
     * and the register type turns account u01 into "u01注册申请". The count query has no ORDER BY and
     * must keep the same filters, or page totals drift.
     */
    @Override
    @Query(nativeQuery = true, value = "SELECT " +
            "id, companyId, deleted, addAccount, addTime, editAccount, editTime, deleteAccount, deleteTime, applyNumber, applyDataType, applyDataPk, applicantAccount, applicantName, applicationName, applyTime, applyNode, summary, status, rejectReason, applyReason, transactionName " +
            " FROM(" +
            "SELECT " +
            "AR.ID id, " +
            "AR.COMPANY_ID companyId, " +
            "AR.DELETED deleted, " +
            "AR.ADD_ACCOUNT addAccount, " +
            "AR.ADD_TIME addTime, " +
            "AR.EDIT_ACCOUNT editAccount, " +
            "AR.EDIT_TIME editTime, " +
            "AR.DELETE_ACCOUNT deleteAccount, " +
            "AR.DELETE_TIME deleteTime, " +
            "AR.APPLY_NUMBER applyNumber, " +
            "AR.APPLY_DATA_TYPE applyDataType, " +
            "AR.APPLY_DATA_PK applyDataPk, " +
            "AR.APPLICANT_ACCOUNT applicantAccount, " +
            "AR.APPLICANT_NAME applicantName, " +
            "AR.APPLICATION_NAME applicationName, " +
            "AR.APPLY_TIME applyTime, " +
            "AR.APPLY_NODE applyNode, " +
            "AR.SUMMARY summary, " +
            "AR.STATUS status, " +
            "AR.REJECT_REASON rejectReason, " +
            "AR.APPLY_REASON applyReason, " +
            "( " +
            "CASE AR.APPLY_DATA_TYPE " +
            "WHEN 'ACCOUNT_REGISTER' THEN CONCAT( AR.APPLICANT_ACCOUNT, '注册申请' ) " +
            "WHEN 'ACCOUNT_EXPIRATION' THEN CONCAT( AR.APPLICANT_ACCOUNT, '延期申请' ) " +
            "WHEN 'API_VERSION_PUBLISH' THEN " +
            "( SELECT DS.NAME " +
            "FROM " +
            "TB_APPLY_API_VERSION_PUBLISH AAVP, " +
            "TB_DEV_SERVICE DS " +
            "WHERE " +
            "AAVP.ID = AR.APPLY_DATA_PK AND AAVP.SERVICE_ID = DS.ID " +
            ") " +
            "WHEN 'ABILITY_USAGE' THEN " +
            "( " +
            "SELECT DA.NAME " +
            "FROM " +
            "TB_APPLY_ABILITY_USAGE ABU, " +
            "TB_DEV_ABILITY DA " +
            "WHERE " +
            "ABU.ID = AR.APPLY_DATA_PK " +
            "AND ABU.ABILITY_ID = DA.ID " +
            ") " +
            "WHEN 'SCOPE_USAGE' THEN " +
            "( SELECT DSS.NAME " +
            "FROM " +
            "TB_APPLY_SCOPE_USAGE ASU, " +
            "TB_DEV_SERVICE_SCOPE DSS " +
            "WHERE " +
            "ASU.ID = AR.APPLY_DATA_PK " +
            "AND ASU.SCOPE_ID = DSS.ID " +
            ") ELSE '' " +
            "END " +
            ") transactionName " +
            "FROM TB_APPLY_RECORD AR " +
            ") temp " +
            "WHERE 1 =1  " +
            " and ( :keyword is null or temp.applicantAccount like :keyword or temp.applicantName like :keyword or temp.applicationName like :keyword or temp.summary like :keyword or temp.transactionName like :keyword )  " +
            " and ( :beginDate is null or TRUNC(temp.applyTime)>=TRUNC(cast(:beginDate as TIMESTAMP)) )  " +
            " and ( :endDate is null or TRUNC(temp.applyTime)<=TRUNC(cast(:endDate as TIMESTAMP)) )  " +
            " and ( :applyDataType is null or temp.applyDataType =:applyDataType )  " +
            " and ( :transactionName is null or temp.transactionName like :transactionName )  " +
            " and ( :status is null or temp.status in (TO_NUMBER(:status)) ) " +
            " and ( :deleted is null or temp.deleted = TO_NUMBER(:deleted)) " +
            " ORDER BY temp.addTime DESC",
            countQuery = "SELECT count(*) FROM (" +
                    "SELECT " +
                    "AR.ID id, " +
                    "AR.COMPANY_ID companyId, " +
                    "AR.DELETED deleted, " +
                    "AR.ADD_ACCOUNT addAccount, " +
                    "AR.ADD_TIME addTime, " +
                    "AR.EDIT_ACCOUNT editAccount, " +
                    "AR.EDIT_TIME editTime, " +
                    "AR.DELETE_ACCOUNT deleteAccount, " +
                    "AR.DELETE_TIME deleteTime, " +
                    "AR.APPLY_NUMBER applyNumber, " +
                    "AR.APPLY_DATA_TYPE applyDataType, " +
                    "AR.APPLY_DATA_PK applyDataPk, " +
                    "AR.APPLICANT_ACCOUNT applicantAccount, " +
                    "AR.APPLICANT_NAME applicantName, " +
                    "AR.APPLICATION_NAME applicationName, " +
                    "AR.APPLY_TIME applyTime, " +
                    "AR.APPLY_NODE applyNode, " +
                    "AR.SUMMARY summary, " +
                    "AR.STATUS status, " +
                    "AR.REJECT_REASON rejectReason, " +
                    "AR.APPLY_REASON applyReason, " +
                    "( " +
                    "CASE AR.APPLY_DATA_TYPE " +
                    "WHEN 'ACCOUNT_REGISTER' THEN CONCAT( AR.APPLICANT_ACCOUNT, '注册申请' ) " +
                    "WHEN 'ACCOUNT_EXPIRATION' THEN CONCAT( AR.APPLICANT_ACCOUNT, '延期申请' ) " +
                    "WHEN 'API_VERSION_PUBLISH' THEN " +
                    "( SELECT DS.NAME " +
                    "FROM " +
                    "TB_APPLY_API_VERSION_PUBLISH AAVP, " +
                    "TB_DEV_SERVICE DS " +
                    "WHERE " +
                    "AAVP.ID = AR.APPLY_DATA_PK AND AAVP.SERVICE_ID = DS.ID " +
                    ") " +
                    "WHEN 'ABILITY_USAGE' THEN " +
                    "( " +
                    "SELECT DA.NAME " +
                    "FROM " +
                    "TB_APPLY_ABILITY_USAGE ABU, " +
                    "TB_DEV_ABILITY DA " +
                    "WHERE " +
                    "ABU.ID = AR.APPLY_DATA_PK " +
                    "AND ABU.ABILITY_ID = DA.ID " +
                    ") " +
                    "WHEN 'SCOPE_USAGE' THEN " +
                    "( SELECT DSS.NAME " +
                    "FROM " +
                    "TB_APPLY_SCOPE_USAGE ASU, " +
                    "TB_DEV_SERVICE_SCOPE DSS " +
                    "WHERE " +
                    "ASU.ID = AR.APPLY_DATA_PK " +
                    "AND ASU.SCOPE_ID = DSS.ID " +
                    ") ELSE '' " +
                    "END " +
                    ") transactionName " +
                    "FROM TB_APPLY_RECORD AR " +
                    ") temp " +
                    "WHERE 1 =1  " +
                    " and ( :keyword is null or temp.applicantAccount like :keyword or temp.applicantName like :keyword or temp.applicationName like :keyword or temp.summary like :keyword or temp.transactionName like :keyword )  " +
                    " and ( :beginDate is null or TRUNC(temp.applyTime)>=TRUNC(cast(:beginDate as TIMESTAMP)) )  " +
                    " and ( :endDate is null or TRUNC(temp.applyTime)<=TRUNC(cast(:endDate as TIMESTAMP)) )  " +
                    " and ( :applyDataType is null or temp.applyDataType =:applyDataType )  " +
                    " and ( :applyDataType is null or temp.applyDataType =:applyDataType )  " +
                    " and ( :transactionName is null or temp.transactionName like :transactionName )  " +
                    " and ( :status is null or temp.status in (TO_NUMBER(:status)) ) " +
                    " and ( :deleted is null or temp.deleted = TO_NUMBER(:deleted)) "
    )
    Page<ApplyRecordQueryModel> selectPageList(@Param("keyword") String keyword,
                                               @Param("beginDate") @Temporal(TemporalType.TIMESTAMP) Date beginDate,
                                               @Param("endDate") @Temporal(TemporalType.TIMESTAMP) Date endDate,
                                               @Param("applyDataType") String applyDataType,
                                               @Param("transactionName") String transactionName,
                                               @Param("status") String status,
                                               @Param("deleted") Integer deleted,
                                               Pageable pageable);
}
