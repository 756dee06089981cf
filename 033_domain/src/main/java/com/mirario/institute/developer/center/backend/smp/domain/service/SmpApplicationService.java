/*
 * Lists, creates and reads SMP application API applications and usage data by combining several
 * repositories. The three page queries follow one pattern: loadAll turns paging into a single page
 * from index 0 with Integer.MAX_VALUE size, and filter values taken from the caller's map are
 * passed to a repository query. createApplyRecordAndApi writes the usage row first, then one
 * detail row per API in its JSON apis list, and finally an apply record that holds the usage id.
 * getApplySmpApiUsage follows that id back to the usage row.
 */
package com.mirario.institute.developer.center.backend.smp.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyRecordRepository;
import com.mirario.institute.developer.center.backend.smp.domain.entity.ApplySmpApiUsage;
import com.mirario.institute.developer.center.backend.smp.domain.entity.ApplySmpApiUsageDetail;
import com.mirario.institute.developer.center.backend.smp.domain.entity.SmpApplicationApi;
import com.mirario.institute.developer.center.backend.smp.domain.model.ApplyRecordAndApi;
import com.mirario.institute.developer.center.backend.smp.domain.model.SmpApplicationApiApplyModel;
import com.mirario.institute.developer.center.backend.smp.domain.model.SmpApplicationApiListModel;
import com.mirario.institute.developer.center.backend.smp.domain.model.SmpApplicationApiUsageModel;
import com.mirario.institute.developer.center.backend.smp.domain.repository.ApplySmpApiUsageRepository;
import com.mirario.institute.developer.center.backend.smp.domain.repository.SmpApiDetailRepository;
import com.mirario.institute.developer.center.backend.smp.domain.repository.SmpApplyApiUsageDetailRepository;
import com.mirario.institute.developer.center.backend.smp.domain.repository.SmpApplyApiUsageRepository;
import com.mirario.institute.developer.center.backend.smp.domain.repository.SmpServiceApiRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SmpApplicationService extends ABaseService<SmpApplicationApi, SmpServiceApiRepository> {
    private static final Logger log = LoggerFactory.getLogger(SmpApplicationService.class);

    @Autowired
    private SmpServiceApiRepository smpServiceApiRepository;

    @Autowired
    private SmpApplyApiUsageDetailRepository smpApplyApiUsageDetailRepository;

    @Autowired
    private SmpApplyApiUsageRepository smpApplyApiUsageRepository;
    @Autowired
    private ApplyRecordRepository applyRecordRepository;
    @Autowired
    private ApplySmpApiUsageRepository applySmpApiUsageRepository;

    @Autowired
    private SmpApiDetailRepository smpApiDetailRepository;

    /**
     * The constructor sets this repository. The other repositories are filled by field injection
     * after construction.
     */
    public SmpApplicationService(SmpServiceApiRepository smpServiceApiRepository) {
        this.smpServiceApiRepository = smpServiceApiRepository;
    }

    @Override
    public SmpServiceApiRepository getRepo() {
        return null;
    }

    public Page<SmpApplicationApiApplyModel> getApiApplyPageList(int pageIndex, int pageSize, boolean loadAll, Map<String, Object> mapBean) {

        // With loadAll the caller's paging is ignored: for example, pageIndex 3 and pageSize 20
        // become 0 and Integer.MAX_VALUE, so one page holds every match.
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        Pageable pageable = PageRequest.of(pageIndex, pageSize);

        // Status is read through MapBeanUtils, while the other filters are plain casts, so each of
        // those map values must be absent or already a String or Date. Otherwise the cast throws
        // ClassCastException.
        Integer status = MapBeanUtils.getInteger(mapBean, "status");
        String applicationId = (String) mapBean.get("applicationId");
        Date timeBegin = (Date) mapBean.get("timeBegin");
        Date timeEnd = (Date) mapBean.get("timeEnd");
        String keyword = (String) mapBean.get("keyword");
        // Filters missing from the map reach the query as null.
        Page<SmpApplicationApiApplyModel> page = smpServiceApiRepository.getByApply(status, applicationId, timeBegin, timeEnd, keyword, pageable);

        return page;
    }

    //SmpApplyApiUsage一条记录意味着一条应用下一个能力下的多个api对调用限制多个维度的多条记录
    public Page<SmpApplicationApiUsageModel> getApiUsagePageList(int pageIndex, int pageSize, boolean loadAll, Map<String, Object> mapBean) {

        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        Pageable pageable = PageRequest.of(pageIndex, pageSize);

        String applicationId = (String) mapBean.get("applicationId");
        String abilityId = (String) mapBean.get("abilityId");
        String name = (String) mapBean.get("name");
        String type = (String) mapBean.get("type");
        Date timeBegin = (Date) mapBean.get("timeBegin");
        Date timeEnd = (Date) mapBean.get("timeEnd");
        Boolean enabled = (Boolean) mapBean.get("enabled");
        Page<SmpApplicationApiUsageModel> page = smpServiceApiRepository.getByUsage(applicationId, abilityId, timeBegin, timeEnd, name, type, pageable);

        return page;
    }

    /**
     * Both arguments are checked with Assert.notNull, which throws IllegalArgumentException
     * carrying the message key, so a null argument fails before any row is written.
     */
    public ApplyRecordAndApi createApplyRecordAndApi(ApplyRecord applyRecord, ApplySmpApiUsage applyApiUsage) {
        // check param
        Assert.notNull(applyRecord, "applyRecord.is.null");
        Assert.notNull(applyApiUsage, "applyScopeUsage.is.null");

        // insert apply api usage
        ApplySmpApiUsage retApplyApiUsage = smpApplyApiUsageRepository.insert(applyApiUsage);
        // The id is read from the passed-in applyApiUsage after the insert. It becomes the link
        // stored on every detail row and on the apply record.
        String apiUsageId = applyApiUsage.getId();

        //保存ApplySmpApiUsageDetail
        String apis = applyApiUsage.getApis();
        // apis is parsed as a JSON array string, and a null string or an empty array skips the
        // detail step. For example, [{"id":"a1"},{"id":"a2"}] yields two detail rows with apiIds
        // a1 and a2.
        if (apis != null) {
            JSONArray arrApis = JSON.parseArray(apis);
            if (arrApis != null && !arrApis.isEmpty()) {
                List<ApplySmpApiUsageDetail> applyApiUsageDetails = new ArrayList<>();
                for (int i = 0; i < arrApis.size(); i++) {
                    JSONObject objApi = arrApis.getJSONObject(i);
                    // Only the id field of each element is copied, and any other fields in the
                    // JSON are ignored.
                    String apiId = objApi.getString("id");
                    ApplySmpApiUsageDetail detail = new ApplySmpApiUsageDetail();
                    detail.setApiUsageId(apiUsageId);
                    detail.setApiId(apiId);
                    applyApiUsageDetails.add(detail);
                }
                // All detail rows go in one batch call after the loop, not one insert per API.
                smpApplyApiUsageDetailRepository.batchInsert(applyApiUsageDetails);
            }
        }

        // Fills the apply record's empty fields with defaults, passing the usage id and the value
        // 5. The record is inserted last so that it can carry that id.
        applyRecord.whenCreateEmptySetDefault(apiUsageId, 5);
        ApplyRecord retApplyRecord = applyRecordRepository.insert(applyRecord);

        return ApplyRecordAndApi.buildEntity(retApplyRecord, retApplyApiUsage);
    }

    @Transactional
    public void deleteApplicationApplyRecord(String apiRecordId) {
        // The given id goes to the usage-detail repository's deleteById, and the apply record and
        // usage rows are not touched here.
        smpApplyApiUsageDetailRepository.deleteById(apiRecordId);
    }

    public ApplyRecordAndApi getApplySmpApiUsage(String id) {
        // This reverses the link made in createApplyRecordAndApi: the apply record is found by id,
        // and its applyDataPk is used as the usage id. A missing record or usage makes
        // Assert.notNull throw IllegalArgumentException.
        ApplyRecord applyRecord = applyRecordRepository.selectById(id);
        Assert.notNull(applyRecord, "applyRecord.is.null");
        ApplySmpApiUsage applyApiUsage = applySmpApiUsageRepository.selectById(applyRecord.getApplyDataPk());
        Assert.notNull(applyApiUsage, "applyScopeUsage.is.null");
        return ApplyRecordAndApi.buildEntity(applyRecord, applyApiUsage);
    }

    public Page<SmpApplicationApiListModel> getApiPageList(int pageIndex, int pageSize, boolean loadAll, Map<String, Object> mapBean) {
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        Pageable pageable = PageRequest.of(pageIndex, pageSize);
        String name = (String) mapBean.get("name");
        String type = (String) mapBean.get("type");

        // Unlike the other two page queries, this one reads from the API detail repository and
        // filters only by name and type.
        Page<SmpApplicationApiListModel> page = smpApiDetailRepository.getApilist(name, type, pageable);
        return page;
    }
}
