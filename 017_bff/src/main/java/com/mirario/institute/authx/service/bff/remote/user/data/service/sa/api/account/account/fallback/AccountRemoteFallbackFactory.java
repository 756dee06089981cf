/*
 * Supplies substitute results for AccountRemoteFeignClient when a remote call fails. Feign passes
 * the failure to create, which returns an anonymous implementation of the whole interface bound to
 * that cause. Each method prints the cause's stack trace when a cause is present, then returns an
 * empty result: a new empty JSONObject, an empty list for getAccountList, or nothing for the void
 * export and template calls. Nothing is retried and no state is shared between calls. Callers
 * therefore get an empty payload instead of an exception and must treat emptiness as a possible
 * failure.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.account.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountBatchModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountFreezeModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.UserAndAccountsModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.account.AccountRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring Cloud OpenFeign looks the fallback factory up as a bean, so this class must stay a Spring
 * component for the client's fallbackFactory attribute to resolve.
 */
@Component
public class AccountRemoteFallbackFactory implements FallbackFactory<AccountRemoteFeignClient> {

    /**
     * Each call builds a new anonymous implementation that captures this cause, so every fallback
     * method reports the exact failure that triggered it.
     */
    @Override
    public AccountRemoteFeignClient create(Throwable cause) {
        // Every interface method must be overridden here; adding a method to
        // AccountRemoteFeignClient without adding it below stops this class from compiling.
        return new AccountRemoteFeignClient() {
            @Override
            public JSONObject getAccountPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
                // The null check keeps a fallback built without a cause from throwing
                // NullPointerException; output goes to standard error through printStackTrace, not
                // through a logger.
                if (cause != null)
                    cause.printStackTrace();
                // A new JSONObject is created on each call, so a caller that adds keys affects no
                // later fallback; because it is empty, any key lookup returns null.
                return new JSONObject();
            }

            @Override
            public List<Map> getAccountList(Map<String, Object> querys) {
                if (cause != null)
                    cause.printStackTrace();
                // Guava's Lists.newArrayList returns a new mutable empty ArrayList, so callers can
                // iterate over it or add to it without a null check.
                return Lists.newArrayList();
            }

            @Override
            public JSONObject editActivation(String id) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject editBatchActivation(Map map) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject findByKey(String id) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject findByAccountName(String accountName) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject findUserAccountList(String userId) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            // A void call has no result to substitute, so the fallback only reports the cause and
            // returns normally; the caller gets no other sign of the failure.
            @Override
            public void exportAccountList(Map<String, Object> querys) {
                if (cause != null)
                    cause.printStackTrace();
            }

            @Override
            public void model(Map<String, Object> querys) {
                if (cause != null)
                    cause.printStackTrace();
            }

            @Override
            public void modelOpt(String fileName) {
                if (cause != null)
                    cause.printStackTrace();
            }

            @Override
            public void exportListById(String idStr, String titleNames) {
                if (cause != null)
                    cause.printStackTrace();
            }

            @Override
            public JSONObject importUserActivationExcel(MultipartFile file) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            // Write operations return the same empty object as reads, so a failed update, create
            // or delete looks like an empty response unless the caller checks for the keys it
            // expects.
            @Override
            public JSONObject updateUserAndAccounts(String id, UserAndAccountsModel userAndAccountsModel) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject create(UserAndAccountsModel userAndAccountsModel) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject deleteByKey(String id) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            // The ids are ignored; no fallback method reads or echoes back any of its arguments.
            @Override
            public JSONObject deleteByKeys(String[] ids) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject sort(String id, String prevSort) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject sortTopping(String id) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject importUserExecl(MultipartFile file) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject writtenOffAccount(String id) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject writtenOffBatch(Map map) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject importUserWrittenOffExcel(MultipartFile file) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject freezeAccount(String id, AccountFreezeModel accountFreezeModel) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject freezeBatch(AccountBatchModel accountBatchModel) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject importUserfreezeExcel(MultipartFile file, Map<String, Object> querys) {
                // The uploaded file and filter map are not read or kept, so after a failure the
                // import has to be submitted again.
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject unfreeze(String id) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject unFreezeBatch(Map map) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject importUserUnFreezeExcel(MultipartFile file) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject accountExpiryDate(String id, Map map) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject accountBatchExpiryDate(Map map) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject importUserExpiryDateExcel(MultipartFile file, String accountExpiryDate) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject pageListNew(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            // An empty object is returned instead of a zero count, so code reading a number from
            // totalCount or any statistic fallback must handle the missing key.
            @Override
            public JSONObject totalCount(Map<String, Object> querys) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject statAccountCount(Map<String, Object> querys) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            // The fallbacks for statistics without parameters behave the same as the filtered
            // ones: they report the cause and return an empty object.
            @Override
            public JSONObject statAccountByState() {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject statAccountByLocked() {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject statAccountByActivation() {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject statAccountByOrganization(Map<String, Object> querys) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject statAccountByIdentityType(Map<String, Object> querys) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }

            // As with the other filtered statistics, the query map is ignored and an empty object
            // is returned.
            @Override
            public JSONObject statAccountByAccountExpiryDate(Map<String, Object> querys) {
                if (cause != null)
                    cause.printStackTrace();
                return new JSONObject();
            }
        };
    }

}
