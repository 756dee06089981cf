/*
 * Integration tests for ApplyRecordService, run against a full Spring context and its configured
 * datasource. Helpers build unsaved ApplyRecord values with random applicant accounts and
 * summaries, then each test drives the service through create, deal, restate, recall, delete and
 * the page queries and checks the stored results. Nothing is rolled back between tests, so every
 * lookup is keyed on random values to stay clear of rows left by earlier tests or runs.
 */
package com.mirario.institute.developer.center.backend.flow.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mirario.institute.developer.center.backend.common.exception.BaseException;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAbilityUsage;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAccountExpiration;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAccountRegister;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApiVersionPublish;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApplicationCreate;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyScopeUsage;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordModel;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordModelPage;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordQueryModel;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyScopeUsageDetailRepository;
import com.mirario.institute.developer.center.backend.flow.domain.service.ApplyRecordService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;

@SpringBootTest
class ApplyRecordServiceTest {

    @Autowired
    private ApplyRecordService applyRecordService;

    @Autowired
    private ApplyScopeUsageDetailRepository applyScopeUsageDetailRepository;

    /**
     * Sixteen hex characters from a random UUID; enough to keep names from colliding across runs.
     */
    private static String unique() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /**
     * Unsaved record carrying only applicant and summary fields plus the given status; the service
     * call it is passed to fills in the type and the detail link.
     */
    private static ApplyRecord record(Integer status) {
        ApplyRecord record = new ApplyRecord();
        record.setApplicantAccount("dev-" + unique());
        record.setApplicantName("developer");
        record.setSummary("summary " + unique());
        record.setStatus(status);
        return record;
    }

    /**
     * Creates a scope usage record and returns its ApplyRecord; with scopeId "scope-x" the scopes
     * text is [{"scopeId":"scope-x"}].
     */
    private ApplyRecord scopeRecord(Integer status, String scopeId) {
        ApplyScopeUsage usage = new ApplyScopeUsage();
        usage.setApplicationId("app-" + unique());
        usage.setScopeId(scopeId);
        usage.setScopes("[{\"scopeId\":\"" + scopeId + "\"}]");
        return applyRecordService.createApplyRecordAndScope(record(status), usage).getApplyRecord();
    }

    @Test
    void createsARecordWithItsDetailForEachOfTheSixKinds() {
        ApplyAccountRegister register = new ApplyAccountRegister();
        register.setUsername("u-" + unique());
        register.setDeveloper(true);
        // Each create call returns a wrapper whose getApplyRecord gives the saved record.
        ApplyRecord r1 = applyRecordService.createApplyRecordAndAccountRegister(record(ApplyRecord.APPLYING), register).getApplyRecord();

        ApplyAccountExpiration expiration = new ApplyAccountExpiration();
        expiration.setAccountId("acc-" + unique());
        ApplyRecord r2 = applyRecordService.createApplyRecordAndAccountExpiration(record(ApplyRecord.APPLYING), expiration).getApplyRecord();

        ApplyApiVersionPublish publish = new ApplyApiVersionPublish();
        publish.setServiceId("svc-" + unique());
        publish.setApiVersion("1.0.0");
        ApplyRecord r3 = applyRecordService.createApplyRecordAndVersionPublish(record(ApplyRecord.APPLYING), publish).getApplyRecord();

        ApplyAbilityUsage ability = new ApplyAbilityUsage();
        ability.setApplicationId("app-" + unique());
        ability.setAbilityId("ability-" + unique());
        ApplyRecord r4 = applyRecordService.createApplyRecordAndAbility(record(ApplyRecord.APPLYING), ability).getApplyRecord();

        ApplyRecord r5 = scopeRecord(ApplyRecord.APPLYING, "scope-" + unique());

        ApplyApplicationCreate app = new ApplyApplicationCreate();
        app.setName("app " + unique());
        ApplyRecord r6 = applyRecordService.createApplyRecordAndApplicationCreate(record(ApplyRecord.APPLYING), app).getApplyRecord();

        // The expected type names are listed in the order r1 to r6 were created, so reordering the
        // calls requires reordering this list.
        assertEquals(Arrays.asList("ACCOUNT_REGISTER", "ACCOUNT_EXPIRATION", "API_VERSION_PUBLISH", "ABILITY_USAGE", "SCOPE_USAGE", "APP_APPLY"),
                Arrays.asList(r1.getApplyDataType(), r2.getApplyDataType(), r3.getApplyDataType(), r4.getApplyDataType(), r5.getApplyDataType(), r6.getApplyDataType()));
        // Passes only if creating the record assigned an id onto the same register object the test
        // passed in.
        assertEquals(register.getId(), applyRecordService.getApplyAccountRegister(r1.getId()).getApplyAccountRegister().getId());
        assertEquals("1.0.0", applyRecordService.getApplyApiVersionPublish(r3.getId()).getApplyApiVersionPublish().getApiVersion());
        assertEquals(ability.getAbilityId(), applyRecordService.getApplyAbilityUsage(r4.getId()).getApplyAbilityUsage().getAbilityId());
        assertEquals(app.getName(), applyRecordService.getApplicationCreate(r6.getId()).getApplyApplicationCreate().getName());
    }

    @Test
    void dealRejectsOrApprovesAndRestateReopensOnlyRejectedRecords() throws Exception {
        // Plain records without a detail, enough for testing status changes.
        ApplyRecord a = applyRecordService.createApplyRecord(record(ApplyRecord.APPLYING));
        ApplyRecord b = applyRecordService.createApplyRecord(record(ApplyRecord.APPLYING));

        // Argument order as used here: new status, reason text, acting user name, then the record
        // ids.
        applyRecordService.deal(ApplyRecord.REJECT, "not enough", "auditor", Collections.singletonList(a.getId()));
        applyRecordService.deal(ApplyRecord.SUCCESS, null, "auditor", Collections.singletonList(b.getId()));
        assertEquals(ApplyRecord.REJECT, applyRecordService.selectById(a.getId()).getStatus());
        assertEquals("not enough", applyRecordService.selectById(a.getId()).getRejectReason());
        assertEquals(ApplyRecord.SUCCESS, applyRecordService.selectById(b.getId()).getStatus());

        // Both ids are passed but only a was rejected; the test expects b to stay SUCCESS, so
        // restate must skip records in other states rather than fail.
        applyRecordService.restate(Arrays.asList(a.getId(), b.getId()), "developer");
        ApplyRecord reopened = applyRecordService.selectById(a.getId());
        assertEquals(ApplyRecord.APPLYING, reopened.getStatus());
        // Reopening also clears the earlier reject reason.
        assertNull(reopened.getRejectReason());
        assertEquals(ApplyRecord.SUCCESS, applyRecordService.selectById(b.getId()).getStatus());
    }

    @Test
    void recallTakesBackOnlyApplyingRecordsAndDeleteRemovesTheDetailToo() throws Exception {
        ApplyRecord applying = scopeRecord(ApplyRecord.APPLYING, "scope-" + unique());
        ApplyRecord approved = scopeRecord(ApplyRecord.APPLYING, "scope-" + unique());
        applyRecordService.deal(ApplyRecord.SUCCESS, null, "auditor", Collections.singletonList(approved.getId()));

        // Recalling an already approved record must throw BaseException.
        assertThrows(BaseException.class, () -> applyRecordService.recall(approved.getId()));
        applyRecordService.recall(applying.getId());
        assertNull(applyRecordService.selectById(applying.getId()));
        // Checked both through the service and directly on its repository, so the row itself must
        // be gone.
        assertNull(applyRecordService.getRepo().selectById(applying.getId()));

        ApplyRecord instance = scopeRecord(ApplyRecord.APPLYING, "scope-" + unique());
        // This variant looks the record up by its apply number instead of its id.
        applyRecordService.recallByinstanceId(instance.getApplyNumber());
        assertNull(applyRecordService.selectById(instance.getId()));

        // The record's applyDataPk is the id of its scope usage, which detail rows refer to
        // through scopeUsageId.
        String usageId = approved.getApplyDataPk();
        // findAll loads every detail row and filters in memory; exactly one must belong to this
        // usage before the delete, none after.
        assertEquals(1, applyScopeUsageDetailRepository.findAll().stream().filter(d -> usageId.equals(d.getScopeUsageId())).count());
        applyRecordService.deleteRecord(approved.getId());
        assertNull(applyRecordService.selectById(approved.getId()));
        assertEquals(0, applyScopeUsageDetailRepository.findAll().stream().filter(d -> usageId.equals(d.getScopeUsageId())).count());
    }

    @Test
    void pageListsFindRecordsByTypeKeywordAndTheServicesToDo() {
        ApplyApiVersionPublish publish = new ApplyApiVersionPublish();
        publish.setServiceId("svc-" + unique());
        publish.setApiVersion("2.0.0");
        ApplyRecord published = applyRecordService.createApplyRecordAndVersionPublish(record(ApplyRecord.APPLYING), publish).getApplyRecord();

        Map<String, Object> byApplicant = new HashMap<>();
        byApplicant.put("applicantAccount", published.getApplicantAccount());
        byApplicant.put("applyDataType", "API_VERSION_PUBLISH");
        // First page of 10, filtered by applicant account and type; the random account makes
        // exactly one match expected.
        ApplyRecordModelPage page = applyRecordService.getPageList(false, 0, 10, byApplicant, null);
        assertEquals(1, page.getRecordCount());
        assertEquals(published.getId(), page.getItems().get(0).getId());

        Map<String, Object> byKeyword = new HashMap<>();
        byKeyword.put("keyword", published.getApplicantAccount());
        // Keyword search returns query models rather than the page model, and the keyword here
        // matches on applicant account.
        Page<ApplyRecordQueryModel> found = applyRecordService.getPageListNew(0, 10, byKeyword);
        assertEquals(1, found.getTotalElements());
        assertEquals("API_VERSION_PUBLISH", found.getContent().get(0).getApplyDataType());

        Map<String, Object> todo = new HashMap<>();
        todo.put("serviceIds", Collections.singletonList(publish.getServiceId()));
        // The to-do list is filtered by service ids; for a version publish request its usageName
        // carries the API version.
        List<ApplyRecordModel> items = applyRecordService.getPageTodoList(false, 0, 10, todo, null).getItems();
        assertEquals(1, items.size());
        assertEquals("2.0.0", items.get(0).getUsageName());
    }
}
