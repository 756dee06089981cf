/*
 * Integration test that starts the Spring context and runs three SMP domain services against the
 * storage that context provides. Each test first saves API details through the API service. It
 * then writes apply records or usages and reads them back through the application service's paged
 * list queries, checking ids, counts and joined fields. Every id, name and filter value carries a
 * random tag from unique(), so rows left by earlier runs never match a filter and the exact counts
 * the tests assert stay valid.
 */
package com.mirario.institute.developer.center.backend.smp.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.backend.smp.domain.entity.ApplySmpApiUsage;
import com.mirario.institute.developer.center.backend.smp.domain.entity.SmpApiDetail;
import com.mirario.institute.developer.center.backend.smp.domain.entity.SmpApplicationApiUsage;
import com.mirario.institute.developer.center.backend.smp.domain.model.ApplyRecordAndApi;
import com.mirario.institute.developer.center.backend.smp.domain.model.SmpApplicationApiApplyModel;
import com.mirario.institute.developer.center.backend.smp.domain.model.SmpApplicationApiListModel;
import com.mirario.institute.developer.center.backend.smp.domain.model.SmpApplicationApiUsageModel;
import com.mirario.institute.developer.center.backend.smp.domain.service.SmpApiService;
import com.mirario.institute.developer.center.backend.smp.domain.service.SmpApplicationApplyService;
import com.mirario.institute.developer.center.backend.smp.domain.service.SmpApplicationService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Loads the application context so that the three service fields below can be autowired with its
 * beans.
 */
@SpringBootTest
class SmpServicesTest {

    @Autowired
    private SmpApiService smpApiService;

    @Autowired
    private SmpApplicationService smpApplicationService;

    @Autowired
    private SmpApplicationApplyService smpApplicationApplyService;

    /**
     * Removes the dashes from a random UUID, leaving 32 hex digits, and keeps the first 16. The
     * result is short enough to embed in ids and names and is unlikely to repeat between runs.
     */
    private static String unique() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static SmpApiDetail api(String id, String name, String type) {
        SmpApiDetail api = new SmpApiDetail();
        api.setId(id);
        api.setName(name);
        api.setType(type);
        return api;
    }

    @Test
    void applicationAppliesForApisAndTheApplicationIsListedPerApi() {
        String tag = unique();
        // Saves two APIs in one call: a1 of type query and a2 of type write, both with the tag
        // inside their names.
        smpApiService.saveApidetail(Arrays.asList(api("a1-" + tag, "user query " + tag, "query"), api("a2-" + tag, "user update " + tag, "write")));
        Map<String, Object> byName = new HashMap<>();
        byName.put("name", tag);
        byName.put("type", "query");
        // Filters by the tag as the name and by the type query. The test expects the name filter
        // to match the tag inside the longer name "user query <tag>", and the type filter to drop
        // a2, leaving only a1.
        List<SmpApplicationApiListModel> catalogue = smpApplicationService.getApiPageList(0, 10, false, byName).getContent();
        assertEquals(Arrays.asList("a1-" + tag), catalogue.stream().map(SmpApplicationApiListModel::getId).collect(Collectors.toList()));

        ApplyRecord record = new ApplyRecord();
        record.setApplicantAccount("dev-" + tag);
        record.setStatus(ApplyRecord.APPLYING);
        ApplySmpApiUsage usage = new ApplySmpApiUsage();
        usage.setApplicationId("app-" + tag);
        // The requested APIs are stored as a JSON array string of objects with an id, here naming
        // both saved APIs.
        usage.setApis("[{\"id\":\"a1-" + tag + "\"},{\"id\":\"a2-" + tag + "\"}]");
        ApplyRecordAndApi created = smpApplicationService.createApplyRecordAndApi(record, usage);
        // The usage id is read only after the call, so the service is expected to assign it and
        // link the new record to that usage through applyDataPk.
        assertEquals(usage.getId(), created.getApplyRecord().getApplyDataPk());
        // Loading by the new record's id must return the submitted JSON string unchanged.
        assertEquals(usage.getApis(), smpApplicationService.getApplySmpApiUsage(created.getApplyRecord().getId()).getApplyApiUsage().getApis());

        Map<String, Object> byApplication = new HashMap<>();
        byApplication.put("applicationId", "app-" + tag);
        List<SmpApplicationApiApplyModel> applied = smpApplicationService.getApiApplyPageList(0, 10, false, byApplication).getContent();
        // The query returns two rows, one for each API named in the JSON array, although only one
        // apply record was created.
        assertEquals(2, applied.size());
        // Each row points back to the single record and carries its APPLYING status.
        assertEquals(created.getApplyRecord().getId(), applied.get(0).getRecordId());
        assertEquals(ApplyRecord.APPLYING, applied.get(0).getStatus());
    }

    @Test
    void savingAnApiUsageReplacesTheOneForTheSameApplicationAbilityAndApi() {
        String tag = unique();
        smpApiService.saveApidetail(Arrays.asList(api("u1-" + tag, "usage api " + tag, "query")));
        // Saves a usage for the same application, ability and API twice, first disabled and then
        // enabled.
        for (boolean enabled : new boolean[] { false, true }) {
            SmpApplicationApiUsage usage = new SmpApplicationApiUsage();
            usage.setApplicationId("app-" + tag);
            usage.setAbilityId("smp");
            usage.setApiId("u1-" + tag);
            usage.setEnabled(enabled);
            smpApplicationApplyService.save(usage);
        }
        Map<String, Object> byApplication = new HashMap<>();
        byApplication.put("applicationId", "app-" + tag);
        List<SmpApplicationApiUsageModel> usages = smpApplicationService.getApiUsagePageList(0, 10, false, byApplication).getContent();
        // Only one row remains and it holds the second save's flag. This shows that a later save
        // for the same application, ability and API replaces the earlier one instead of adding a
        // row.
        assertEquals(1, usages.size());
        assertEquals(Boolean.TRUE, usages.get(0).getEnabled());
        // The API name comes from the detail saved at the start of the test, so the usage list
        // must join each usage to its API detail by API id.
        assertEquals("usage api " + tag, usages.get(0).getApiName());
    }
}
