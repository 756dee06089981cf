/*
 * Paged select queries that join SMP usage data with the API catalog and, for requests, with the
 * flow domain's ApplyRecord, returning interface projections. Each query's select and count share
 * one FROM/WHERE constant, so the total counts the same rows the page shows. Every filter
 * parameter is optional: a null value turns its condition off.
 */
package com.mirario.institute.developer.center.backend.smp.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.smp.domain.entity.SmpApplicationApi;
import com.mirario.institute.developer.center.backend.smp.domain.model.SmpApplicationApiApplyModel;
import com.mirario.institute.developer.center.backend.smp.domain.model.SmpApplicationApiUsageModel;

import java.util.Date;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 应用的SMP接口：使用申请与使用情况查询
 */
@Repository
public interface SmpServiceApiRepository extends BaseJpaRepository<SmpApplicationApi> {

    /**
     * Implicit inner joins chain record to request by r.applyDataPk = u.id, request to detail
     * rows, and detail rows to the catalog. A request naming three APIs therefore yields three
     * rows, and count(ud) counts 3. Time bounds are inclusive, and keyword matches either the API
     * name or the record summary. The trailing space keeps order by separate after concatenation.
     */
    String APPLY_FROM = "from ApplyRecord r, ApplySmpApiUsage u, ApplySmpApiUsageDetail ud, SmpApiDetail d "
            + "where r.applyDataPk = u.id and ud.apiUsageId = u.id and d.id = ud.apiId "
            + "and (:status is null or r.status = :status) and (:applicationId is null or u.applicationId = :applicationId) "
            + "and (:timeBegin is null or r.applyTime >= :timeBegin) and (:timeEnd is null or r.applyTime <= :timeEnd) "
            + "and (:keyword is null or d.name like concat('%', :keyword, '%') or r.summary like concat('%', :keyword, '%')) ";

    /**
     * The inner join on apiId drops usage rows whose API is absent from the catalog. name is a
     * substring match, type is exact, and the addTime bounds are inclusive. The trailing space
     * serves the concatenation as above.
     */
    String USAGE_FROM = "from SmpApplicationApiUsage u, SmpApiDetail d where d.id = u.apiId "
            + "and (:applicationId is null or u.applicationId = :applicationId) and (:abilityId is null or u.abilityId = :abilityId) "
            + "and (:timeBegin is null or u.addTime >= :timeBegin) and (:timeEnd is null or u.addTime <= :timeEnd) "
            + "and (:name is null or d.name like concat('%', :name, '%')) and (:type is null or d.type = :type) ";

    /**
     * SMP接口使用申请，每个申请的接口一行，新申请在前
     */
    @Query(value = "select r.id as recordId, r.rejectReason as rejectReason, u.id as apiRecordId, d.id as apiId, d.name as apiName, "
            + "d.type as type, d.description as description, r.status as status, r.applyTime as applyTime, r.formData as formData "
            + APPLY_FROM + "order by r.applyTime desc",
            countQuery = "select count(ud) " + APPLY_FROM)
    Page<SmpApplicationApiApplyModel> getByApply(@Param("status") Integer status, @Param("applicationId") String applicationId,
            @Param("timeBegin") Date timeBegin, @Param("timeEnd") Date timeEnd, @Param("keyword") String keyword, Pageable pageable);

    /**
     * 应用正在使用的SMP接口
     */
    @Query(value = "select u.id as id, u.applicationId as applicationId, u.abilityId as abilityId, u.apiId as apiId, d.name as apiName, "
            + "d.type as type, u.enabled as enabled, u.addTime as addTime " + USAGE_FROM + "order by u.addTime desc",
            countQuery = "select count(u) " + USAGE_FROM)
    Page<SmpApplicationApiUsageModel> getByUsage(@Param("applicationId") String applicationId, @Param("abilityId") String abilityId,
            @Param("timeBegin") Date timeBegin, @Param("timeEnd") Date timeEnd, @Param("name") String name, @Param("type") String type,
            Pageable pageable);
}
