/*
 * Acts as a backend-for-frontend layer over remote account services. Most public methods forward
 * their arguments to a Feign client, log the JSON reply at debug level and convert it with
 * fastjson into the response wrapper the caller expects. Nearly all calls go to the account
 * client. Group and post listings use their own clients, and freeze details for frozen accounts
 * come from AccountFreezeService. The private build methods share the unwrapping of update,
 * remove, sort and import replies, while chart statistics enter through findPageByQueryGraphTime,
 * which picks one stat method by a numeric dimension.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.dto.PageModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountBatchModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountFreezeModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.UserAndAccountsModel;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.account.AccountRemoteFeignClient;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountGroup.AccountGroupRemoteFeignClient;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.postorganizationaccount.PostOrganizationAccountRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantaudit.GrantAuditService;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.account.AccountGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountFreezeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountGraphTimeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountImportExcelResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLoadByUserIdResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountSortResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountFreezeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountGraphTimeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountImportExcelResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLoadByUserIdResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountSortResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Registered as a Spring service, so the collaborators below are injected by field; every method
 * dereferences these fields directly and so expects injection to have completed.
 */
@Service
public class AccountService {
    private static final Logger log = LoggerFactory.getLogger(AccountService.class);

    /**
     * Account client behind nearly every method here, including the statistics, freeze, import and
     * export calls.
     */
    @Autowired
    private AccountRemoteFeignClient accountRemoteFeignClient;
    /**
     * Used only by getAccountGroups.
     */
    @Autowired
    private AccountGroupRemoteFeignClient accountGroupRemoteFeignClient;
    /**
     * Used only by getAccountPosts.
     */
    @Autowired
    private PostOrganizationAccountRemoteFeignClient postOrganizationAccountRemoteFeignClient;
    @Autowired
    private GrantAuditService grantAuditService;
    /**
     * Used only by findUserAccountLists, to attach a freeze record to each frozen account.
     */
    @Autowired
    private AccountFreezeService accountFreezeService;

    /**
     * 根据用户名获取账号
     */
    public Account loadByUsername(String username) {
        // The username is passed as the account name to the same remote lookup that
        // findByAccountName uses.
        JSONObject jsonObject = this.accountRemoteFeignClient.findByAccountName(username);
        // A null reply yields null for the caller rather than an exception, and the check runs
        // before logging, so toJSONString is never called on null here.
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        // fastjson maps JSON fields onto Account by property name; fields absent from the reply
        // keep their defaults.
        return jsonObject.toJavaObject(Account.class);
    }

    public AccountQueryResponse getAccountPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
        // The filters, pageIndex and pageSize are forwarded unchanged to fetch one page.
        JSONObject jsonObject = this.accountRemoteFeignClient.getAccountPage(querys, pageIndex, pageSize);
        log.debug(jsonObject.toJSONString());
        AccountQueryResponseData accountQueryResponseData = new AccountQueryResponseData();
        // The original filters are echoed back in the response alongside the page data.
        accountQueryResponseData.setMapBean(querys);
        // The remote key pre supplies the current item count.
        accountQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        accountQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        // Page index and size are taken from this method's arguments, not from the reply, so they
        // match what the caller asked for.
        accountQueryResponseData.setPageIndex(pageIndex);
        accountQueryResponseData.setPageSize(pageSize);
        accountQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount"));
        // Each element of the items array becomes a plain Map, so row fields reach the caller
        // under their JSON names.
        accountQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));
        AccountQueryResponse accountQueryResponse = new AccountQueryResponse(accountQueryResponseData);
        return accountQueryResponse;
    }

    /**
     * 创建账号
     */
    public AccountCreateResponse create(UserAndAccountsModel userAndAccountsModel) {
        // The combined user-and-accounts model is sent as is, and the whole reply is mapped onto
        // AccountCreateResponse itself rather than onto a data class that is then wrapped.
        JSONObject jsonObject = this.accountRemoteFeignClient.create(userAndAccountsModel);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(AccountCreateResponse.class);
    }

    public AccountUpdateResponse editActivation(String id) {
        JSONObject jsonObject = this.accountRemoteFeignClient.editActivation(id);
        log.debug(jsonObject.toJSONString());
        // Every state-changing call in this class that returns an update response goes through
        // buildAccountUpdateResponse, so they all share one response shape.
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountUpdateResponse editBatchActivation(Map map) {
        // The map is forwarded without inspection; this service reads none of its keys.
        JSONObject jsonObject = this.accountRemoteFeignClient.editBatchActivation(map);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountLoadResponse findByKey(String id) {
        JSONObject jsonObject = new JSONObject();
        // Any exception from the remote call, as well as a null reply, becomes a null result, so
        // callers must treat null as covering both not found and lookup failed.
        try {
            jsonObject = this.accountRemoteFeignClient.findByKey(id);
            if (jsonObject == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        // Reached only with a non-null reply, which is mapped onto the data class and wrapped.
        AccountLoadResponse accountLoadResponse = new AccountLoadResponse(jsonObject.toJavaObject(AccountLoadResponseData.class));
        return accountLoadResponse;
    }

    public AccountLoadResponse findByAccountName(String accountName) {
        JSONObject jsonObject = this.accountRemoteFeignClient.findByAccountName(accountName);
        log.debug(jsonObject.toJSONString());
        // The whole reply is mapped onto AccountLoadResponseData and wrapped, giving the same
        // response type as findByKey.
        AccountLoadResponse accountLoadResponse = new AccountLoadResponse(jsonObject.toJavaObject(AccountLoadResponseData.class));
        return accountLoadResponse;
    }

    public AccountLoadByUserIdResponse findUserAccountList(String userId) {
        // Returns the accounts as the remote call delivers them; findUserAccountLists makes the
        // same call and then attaches freeze details.
        JSONObject jsonObject = this.accountRemoteFeignClient.findUserAccountList(userId);
        log.debug(jsonObject.toJSONString());
        AccountLoadByUserIdResponse accountLoadResponse = new AccountLoadByUserIdResponse(jsonObject.toJavaObject(AccountLoadByUserIdResponseData.class));
        return accountLoadResponse;
    }

    public void exportAccountList(Map<String, Object> querys) {
        // The export and template methods are void, so whatever the remote call produces is not
        // passed back through this service.
        this.accountRemoteFeignClient.exportAccountList(querys);
    }

    public void model(Map<String, Object> querys) {
        this.accountRemoteFeignClient.model(querys);
    }

    public void modelOpt(String fileName) {
        this.accountRemoteFeignClient.modelOpt(fileName);
    }

    /**
     * Both the ids and the title names arrive as single strings and are forwarded without
     * splitting.
     */
    public void exportListById(String idStr, String titleNames) {
        this.accountRemoteFeignClient.exportListById(idStr, titleNames);
    }

    public AccountUpdateResponse updateUserAndAccounts(String id, UserAndAccountsModel userAndAccountsModel) {
        // The id selects the record and the model carries the new user and account values; both go
        // out in one remote call.
        JSONObject jsonObject = this.accountRemoteFeignClient.updateUserAndAccounts(id, userAndAccountsModel);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountRemoveResponse deleteByKey(String id) {
        JSONObject jsonObject = this.accountRemoteFeignClient.deleteByKey(id);
        log.debug(jsonObject.toJSONString());
        // Single and batch deletes share buildAccountRemoveResponse, so both return the same
        // response type.
        return buildAccountRemoveResponse(jsonObject);
    }

    public AccountRemoveResponse deleteByKeys(String[] ids) {
        // All ids go out in one remote call; the array is forwarded as given, empty or not.
        JSONObject jsonObject = this.accountRemoteFeignClient.deleteByKeys(ids);
        log.debug(jsonObject.toJSONString());
        return buildAccountRemoveResponse(jsonObject);
    }

    public AccountSortResponse sort(String id, String prevSort) {
        // prevSort is handed to the remote call unchanged; this service performs no ordering
        // arithmetic itself.
        JSONObject jsonObject = this.accountRemoteFeignClient.sort(id, prevSort);
        log.debug(jsonObject.toJSONString());
        return buildAccountSortResponse(jsonObject);
    }

    public AccountSortResponse sortTopping(String id) {
        // Topping needs only the id, whereas sort also takes prevSort.
        JSONObject jsonObject = this.accountRemoteFeignClient.sortTopping(id);
        log.debug(jsonObject.toJSONString());
        return buildAccountSortResponse(jsonObject);
    }

    public AccountImportExcelResponse importUserExecl(MultipartFile file) {
        // The uploaded file is forwarded directly without being read here, and the reply is
        // unwrapped through buildAccountImportExcelResponse like every other Excel import in this
        // class.
        JSONObject jsonObject = this.accountRemoteFeignClient.importUserExecl(file);
        log.debug(jsonObject.toJSONString());
        return buildAccountImportExcelResponse(jsonObject);
    }

    public AccountImportExcelResponse importUserActivationExcel(MultipartFile file) {
        JSONObject jsonObject = this.accountRemoteFeignClient.importUserActivationExcel(file);
        log.debug(jsonObject.toJSONString());
        return buildAccountImportExcelResponse(jsonObject);
    }

    public AccountUpdateResponse writtenOffAccount(String id) {
        // Write-off follows the activation pattern: single and batch variants return update
        // responses, while the Excel variant returns an import response.
        JSONObject jsonObject = this.accountRemoteFeignClient.writtenOffAccount(id);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountUpdateResponse writtenOffBatch(Map map) {
        JSONObject jsonObject = this.accountRemoteFeignClient.writtenOffBatch(map);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountImportExcelResponse importUserWrittenOffExcel(MultipartFile file) {
        JSONObject jsonObject = this.accountRemoteFeignClient.importUserWrittenOffExcel(file);
        log.debug(jsonObject.toJSONString());
        return buildAccountImportExcelResponse(jsonObject);
    }

    public AccountUpdateResponse freezeAccount(String id, AccountFreezeModel accountFreezeModel) {
        // The freeze model travels with the id; batch freeze instead sends a whole
        // AccountBatchModel.
        JSONObject jsonObject = this.accountRemoteFeignClient.freezeAccount(id, accountFreezeModel);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountUpdateResponse freezeBatch(AccountBatchModel accountBatchModel) {
        JSONObject jsonObject = this.accountRemoteFeignClient.freezeBatch(accountBatchModel);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountImportExcelResponse importUserfreezeExcel(MultipartFile file, Map<String, Object> querys) {
        // Unlike the other Excel imports, this one forwards an extra query map together with the
        // file.
        JSONObject jsonObject = this.accountRemoteFeignClient.importUserfreezeExcel(file, querys);
        log.debug(jsonObject.toJSONString());
        return buildAccountImportExcelResponse(jsonObject);
    }

    public AccountUpdateResponse unfreeze(String id) {
        // Unfreezing sends only the id, with no model.
        JSONObject jsonObject = this.accountRemoteFeignClient.unfreeze(id);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountUpdateResponse unFreezeBatch(Map map) {
        JSONObject jsonObject = this.accountRemoteFeignClient.unFreezeBatch(map);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountImportExcelResponse importUserUnFreezeExcel(MultipartFile file) {
        JSONObject jsonObject = this.accountRemoteFeignClient.importUserUnFreezeExcel(file);
        log.debug(jsonObject.toJSONString());
        return buildAccountImportExcelResponse(jsonObject);
    }

    public AccountUpdateResponse accountExpiryDate(String id, Map map) {
        // The expiry settings travel as a raw map next to the id.
        JSONObject jsonObject = this.accountRemoteFeignClient.accountExpiryDate(id, map);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountUpdateResponse accountBatchExpiryDate(Map map) {
        JSONObject jsonObject = this.accountRemoteFeignClient.accountBatchExpiryDate(map);
        log.debug(jsonObject.toJSONString());
        return buildAccountUpdateResponse(jsonObject);
    }

    public AccountImportExcelResponse importUserExpiryDateExcel(MultipartFile file, String accountExpiryDate) {
        // Here the expiry date is a single string sent together with the uploaded file, not a map.
        JSONObject jsonObject = this.accountRemoteFeignClient.importUserExpiryDateExcel(file, accountExpiryDate);
        log.debug(jsonObject.toJSONString());
        return buildAccountImportExcelResponse(jsonObject);
    }

    private AccountUpdateResponse buildAccountUpdateResponse(JSONObject jsonObject) {
        // Maps the whole reply onto AccountUpdateResponseData by field name and wraps it in the
        // response type.
        AccountUpdateResponse accountUpdateResponse = new AccountUpdateResponse(jsonObject.toJavaObject(AccountUpdateResponseData.class));
        return accountUpdateResponse;
    }

    private AccountRemoveResponse buildAccountRemoveResponse(JSONObject jsonObject) {
        // Same unwrapping as buildAccountUpdateResponse, for remove replies.
        AccountRemoveResponse accountRemoveResponse = new AccountRemoveResponse(jsonObject.toJavaObject(AccountRemoveResponseData.class));
        return accountRemoveResponse;
    }

    private AccountSortResponse buildAccountSortResponse(JSONObject jsonObject) {
        // Same unwrapping, for sort and topping replies.
        AccountSortResponse accountSortResponse = new AccountSortResponse(jsonObject.toJavaObject(AccountSortResponseData.class));
        return accountSortResponse;
    }

    private AccountImportExcelResponse buildAccountImportExcelResponse(JSONObject jsonObject) {
        // Same unwrapping, shared by the Excel imports for create, activation, write-off, freeze,
        // unfreeze and expiry.
        AccountImportExcelResponse accountImportExcelResponse = new AccountImportExcelResponse(jsonObject.toJavaObject(AccountImportExcelResponseData.class));
        return accountImportExcelResponse;
    }

    public AccountLoadByUserIdResponse findUserAccountLists(String userId) {
        JSONObject jsonObject = this.accountRemoteFeignClient.findUserAccountList(userId);
        log.debug(jsonObject.toJSONString());
        AccountLoadByUserIdResponseData data = jsonObject.toJavaObject(AccountLoadByUserIdResponseData.class);

        AccountLoadByUserIdResponse accountLoadResponse = new AccountLoadByUserIdResponse(data);

        // The account maps inside the response are modified in place, so the enrichment below
        // appears in the object that is returned.
        List<Map> accounts = accountLoadResponse.getData().getAccounts();
        for (Map account : accounts) {
            // Every account gets an accountFreeze key, null by default, so callers see the key
            // whatever the account state.
            account.put("accountFreeze", null);
            // Only accounts whose state is exactly FREEZE trigger a lookup, one remote query per
            // frozen account; for example, three accounts of which two are frozen cause two freeze
            // queries.
            if (account.get("state").equals("FREEZE")) {
                Map<String, Object> querys = new HashMap<>();
                querys.put("accountId", account.get("id"));
                querys.put("state", account.get("state"));
                // 状态与账号ID 来查询accountfreeze
                AccountFreezeQueryResponse accountFreezePage = accountFreezeService.getAccountFreezePage(querys, 0, 1);
                // Only the first returned freeze record is attached; a null or empty list leaves
                // accountFreeze null.
                if (accountFreezePage.getData().getMapList() != null && accountFreezePage.getData().getMapList().size() > 0) {
                    account.put("accountFreeze", accountFreezePage.getData().getMapList().get(0));
                }
            }
        }

        return accountLoadResponse;
    }

    public PageModel<Map> getAccountGroups(Map<String, Object> querys, int pageIndex, int pageSize) {
        // The remote client takes the page arguments before the filters, the reverse of this
        // method's parameter order.
        JSONObject jsonObject = this.accountGroupRemoteFeignClient.pageListGroupAccounts(pageIndex, pageSize, querys);
        // Conversion uses the raw PageModel class, so the Map element type is not checked at
        // runtime.
        PageModel<Map> pageModel = jsonObject.toJavaObject(PageModel.class);
        return pageModel;
    }

    public PageModel<Map> getAccountPosts(Map<String, Object> querys, int pageIndex, int pageSize) {
        // Same argument order and raw PageModel conversion as getAccountGroups, against the
        // post-organization client.
        JSONObject jsonObject = this.postOrganizationAccountRemoteFeignClient.getAccountPosts(pageIndex, pageSize, querys);
        PageModel<Map> pageModel = jsonObject.toJavaObject(PageModel.class);
        return pageModel;
    }

    public AccountQueryResponse pageListNew(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
        // The rows and paging fields come from this first call.
        JSONObject jsonObject = this.accountRemoteFeignClient.pageListNew(querys, pageIndex, pageSize);
        // The total is fetched by a second call with the same filters, and only that reply feeds
        // recordCount; for example, a page reply with totalPages 5 and a count reply with
        // totalCount 43 give pageCount 5 and recordCount 43.
        JSONObject jsonObject2 = this.accountRemoteFeignClient.totalCount(querys);

        AccountQueryResponseData accountQueryResponseData = new AccountQueryResponseData();
        accountQueryResponseData.setMapBean(querys);
        accountQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        accountQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        accountQueryResponseData.setPageIndex(pageIndex);
        accountQueryResponseData.setPageSize(pageSize);
        accountQueryResponseData.setRecordCount(jsonObject2.getInteger("totalCount"));
        accountQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));

        AccountQueryResponse accountQueryResponse = new AccountQueryResponse(accountQueryResponseData);
        return accountQueryResponse;
    }

    public AccountGraphTimeQueryResponse findPageByQueryGraphTime(AccountGraphTimeQueryRequest accountGraphTimeQueryRequest) {
        // A missing filter map is replaced with an empty one, so the dimension lookup and the stat
        // methods that take the map never receive null.
        if (accountGraphTimeQueryRequest.getMapBean() == null) {
            accountGraphTimeQueryRequest.setMapBean(new HashMap<>());
        }

        // Without a dimension key the value stays -1, which matches no branch below.
        int dimension = -1;
        if (accountGraphTimeQueryRequest.getMapBean().containsKey("dimension")) {
            dimension = MapBeanUtils.getInteger(accountGraphTimeQueryRequest.getMapBean(), "dimension");
        }

        // Dimensions 0 to 5 select the state, locked, activation, organization, identity type or
        // expiry date statistics; any other value leaves this map empty. Only the last three pass
        // the filters on.
        Map<String, List> stats = new HashMap<>();
        if (dimension == 0) {
            stats = statAccountByState();
        } else if (dimension == 1) {
            stats = statAccountByLocked();
        } else if (dimension == 2) {
            stats = statAccountByActivation();
        } else if (dimension == 3) {
            stats = statAccountByOrganization(accountGraphTimeQueryRequest.getMapBean());
        } else if (dimension == 4) {
            stats = statAccountByIdentityType(accountGraphTimeQueryRequest.getMapBean());
        } else if (dimension == 5) {
            stats = statAccountByAccountExpiryDate(accountGraphTimeQueryRequest.getMapBean());
        }

        // The chart data is a list of exactly one element, the chosen stats map; when a stat
        // method returns null, that single element is null.
        List<Map> items = new ArrayList<>();
        items.add(stats);

        AccountGraphTimeQueryResponseData accountGraphTimeQueryResponseData = new AccountGraphTimeQueryResponseData();
        accountGraphTimeQueryResponseData.setItems(items);

        AccountGraphTimeQueryResponse accountApplicationsStatGraphEntityQueryResponse = new AccountGraphTimeQueryResponse();
        accountApplicationsStatGraphEntityQueryResponse.setData(accountGraphTimeQueryResponseData);

        return accountApplicationsStatGraphEntityQueryResponse;
    }

    public Map<String, List> statAccountByState() {
        JSONObject jsonObject = this.accountRemoteFeignClient.statAccountByState();
        log.debug(jsonObject.toJSONString());
        // A reply counts as successful only when code is present and equals 0; then data.stats is
        // unwrapped into a map. Any other reply gives null, which findPageByQueryGraphTime puts
        // into its item list as is.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            Map<String, List> stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
            return stats;
        }
        return null;
    }

    public Map<String, List> statAccountByLocked() {
        JSONObject jsonObject = this.accountRemoteFeignClient.statAccountByLocked();
        log.debug(jsonObject.toJSONString());
        // Same success check and data.stats unwrapping as statAccountByState, for the locked
        // breakdown.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            Map<String, List> stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
            return stats;
        }
        return null;
    }

    public Map<String, List> statAccountByActivation() {
        JSONObject jsonObject = this.accountRemoteFeignClient.statAccountByActivation();
        log.debug(jsonObject.toJSONString());
        // Same success check and unwrapping, for the activation breakdown.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            Map<String, List> stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
            return stats;
        }
        return null;
    }

    public Map<String, List> statAccountByOrganization(Map<String, Object> querys) {
        // Unlike the three stat methods above, the filter map is forwarded to the remote
        // statistics call.
        JSONObject jsonObject = this.accountRemoteFeignClient.statAccountByOrganization(querys);
        log.debug(jsonObject.toJSONString());
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            Map<String, List> stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
            return stats;
        }
        return null;
    }

    public Map<String, List> statAccountByIdentityType(Map<String, Object> querys) {
        // Same success check and unwrapping, with the filters forwarded.
        JSONObject jsonObject = this.accountRemoteFeignClient.statAccountByIdentityType(querys);
        log.debug(jsonObject.toJSONString());
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            Map<String, List> stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
            return stats;
        }
        return null;
    }

    public Map<String, List> statAccountByAccountExpiryDate(Map<String, Object> querys) {
        // Same success check and unwrapping, with the filters forwarded, for the expiry date
        // breakdown.
        JSONObject jsonObject = this.accountRemoteFeignClient.statAccountByAccountExpiryDate(querys);
        log.debug(jsonObject.toJSONString());
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            Map<String, List> stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
            return stats;
        }
        return null;
    }

    public Integer statAccountCount(Map<String, Object> querys) {
        JSONObject jsonObject = this.accountRemoteFeignClient.statAccountCount(querys);
        log.debug(jsonObject.toJSONString());
        // Returns the reply's totalCount, or null when the reply is null or the key is absent;
        // unlike the stat methods, no code field is checked.
        if (jsonObject != null) {
            return jsonObject.getInteger("totalCount");
        }
        return null;
    }

}
