/*
 * Wraps the remote account data client so that callers get typed accounts, account lists and plain
 * success flags instead of raw JSON replies. Lookups convert the JSONObject or JSONArray reply
 * with fastjson and pass a null reply on as null. Status calls turn a null reply into false, and
 * update calls turn it into an exception. The two activeAccount overloads check that the user
 * exists, build a UserModel from their arguments and hand it to activationAndUpdate or
 * activationAndUpdateBatch, whose exceptions reach the caller unchanged.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.modal.AccountListItem;
import com.mirario.institute.personal.security.center.bff.modal.PageModel;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.account.AccountRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.accountGroup.AccountGroupRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.postorganizationaccount.PostOrganizationAccountRemoteFeignClient;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountService {

    private static final Logger log = LoggerFactory.getLogger(AccountService.class);

    /**
     * Client for the account endpoints, used by every method here except the group and post page
     * queries.
     */
    @Autowired
    private AccountRemoteFeignClient accountRemote;
    /**
     * Used only by the activeAccount overloads, to confirm that the user exists before any update
     * is sent.
     */
    @Autowired
    private UserService userService;
    @Autowired
    private SafetyService safetyService;

    /**
     * Source of the page returned by getAccountGroups.
     */
    @Autowired
    private AccountGroupRemoteFeignClient accountGroupRemoteFeignClient;
    /**
     * Source of the page returned by getAccountPosts.
     */
    @Autowired
    private PostOrganizationAccountRemoteFeignClient postOrganizationAccountRemoteFeignClient;
    
    /**
     * A null reply yields null; otherwise the raw reply is logged at debug level and mapped onto
     * Account.
     */
    public Account getAccount(String id){
    	JSONObject jsonObject = accountRemote.get(id);
        if (jsonObject == null) {
            return null;
        }
        
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(Account.class);
    }

    /**
     * Goes through the same remote find call as find, so both methods return the same result for
     * the same name.
     */
    public Account loadByUsername(String username) {
    	JSONObject jsonObject = accountRemote.find(username);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(Account.class);
    }

    public Account find(String accountName){
    	JSONObject jsonObject = accountRemote.find(accountName);
        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(Account.class);
    }

    /**
     * Takes the accounts array out of the list reply and maps each element to Account; a null
     * reply returns null rather than an empty list.
     */
    public List<Account> getUserAccounts(String userId){
    	JSONObject jsonObject = accountRemote.getUserAccountList(userId);
        if (jsonObject == null) {
            return null;
        }

        JSONArray accounts = jsonObject.getJSONArray("accounts");

        return accounts.toJavaList(Account.class);
    }

    /**
     * Returns the same remote reply that getUserAccounts reads, without extracting or converting
     * the accounts array.
     */
    public JSONObject getUserAccountList(String userId){
        JSONObject jsonObject = accountRemote.getUserAccountList(userId);
        if (jsonObject == null) {
            return null;
        }

        return jsonObject;
    }

    /**
     * Success means only that a success key is present, so a reply of {"success": false} still
     * returns true. A null reply, or one without the key, returns false.
     */
    public boolean activation(String accountId) {
        JSONObject jsonObject = accountRemote.activation(accountId);
        if (jsonObject == null) {
            return false;
        }

        return jsonObject.containsKey("success");
    }


    /**
     * 批量预激活账户
     * @param ids
     * @return
     */
    public boolean activationBatch(List<String> ids) {
        // Same success-key rule as activation, applied to the whole id list in one remote call.
        JSONObject jsonObject = accountRemote.activationBatch(ids);
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.containsKey("success");
    }
    /**
     * Returns false only when the user is missing; a remote failure surfaces as an exception from
     * activationAndUpdate, so reaching the end means the update was accepted. The activation flag
     * is set only when needActive is true and otherwise keeps UserModel's default.
     */
    public boolean activeAccount(String accountId, String userId, String mobile, String emailAddress,
                                 String password, boolean needActive){
        User user = userService.getUser(userId);
        if(user ==null) return false;
        UserModel userModel = new UserModel();
        userModel.setPassWord(password);
        userModel.setPhoneNumber(mobile);
        userModel.setEmail(emailAddress);
        if(needActive){
            userModel.setActivation(true);
        }
        activationAndUpdate(accountId,userModel);
        return true;
    }

    /**
     * 批量修改密码
     * @param accountIds
     * @param userId
     * @param mobile
     * @param emailAddress
     * @param question1
     * @param question1Answer
     * @param question2
     * @param question2Answer
     * @param password
     * @param needActive
     * @return
     */
    public boolean activeAccount(List<String> accountIds, String userId, String mobile, String emailAddress,
                                 String question1, String question1Answer,String question2, String question2Answer,
                                 String password, boolean needActive, boolean completed){
        // Unlike the single-account overload, this one also sends both security questions with
        // their answers and the completed flag. It sets activation to false explicitly before
        // needActive can turn it on.
        User user = userService.getUser(userId);
        if(user ==null) return false;
        UserModel userModel = new UserModel();
        userModel.setPassWord(password);
        userModel.setPhoneNumber(mobile);
        userModel.setEmail(emailAddress);
        userModel.setQuestion1(question1);
        userModel.setQuestion1Answer(question1Answer);
        userModel.setQuestion2(question2);
        userModel.setQuestion2Answer(question2Answer);
        userModel.setCompleted(completed);
        userModel.setActivation(false);
        if(needActive){
            userModel.setActivation(true);
        }
        // Throws on a null reply or a nonzero code, so the true below is reached only after the
        // batch update was accepted.
        activationAndUpdateBatch(accountIds, userModel);
        return true;
    }

    public List<AccountListItem> getAccountList(String certificateNumber) {

    	// Filters by certificate number only; the account-name argument is passed as null.
    	JSONArray jsonArray = accountRemote.getAccountList(certificateNumber,null);
        if (jsonArray == null) {
            return null;
        }

        List<AccountListItem> list = jsonArray.toJavaList(AccountListItem.class);
        return list;

    }

    /**
     * 根据账号列表查找账号
     * @param accountNames
     * @return
     */
    public List<AccountListItem> getAccountListByAccountNames(List<String> accountNames){
        // Names go to the same endpoint as one comma-joined string, and the certificate argument
        // is null. For example, ["a01", "b02"] is sent as "a01,b02".
        JSONArray jsonArray = accountRemote.getAccountList(null,StringUtils.join(accountNames,","));
        if (jsonArray == null) {
            return null;
        }
        List<AccountListItem> list = jsonArray.toJavaList(AccountListItem.class);
        return list;
    }

    /**
     * Uses the same success-key rule as activation.
     */
    public boolean writtenOffAccount(String accountId) {
        JSONObject jsonObject = accountRemote.writtenOffAccount(accountId);
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.containsKey("success");
    }

    /**
     * Only a null reply counts as failure here, and it raises error 500 with the update-fail
     * message key.
     */
    public void updateUserByAccountId(String accountId, UserModel userModel){
        JSONObject jsonObject = accountRemote.updateUserByAccountId(accountId,userModel);
        if (jsonObject == null) {
            throw new DefaultErrorException(500, "exception.userAndAccounts.update.fail");
        }
    }

    /**
     * Fails in two ways. A null reply raises DefaultErrorException 500, and a reply whose code is
     * present and nonzero raises PasswordUpdateFailException 50001 with the remote message. For
     * example, {"code": 2, "message": "m"} throws with "m", while {"code": 0} or a reply without
     * code returns normally.
     */
    public void activationAndUpdate(String accountId, UserModel userModel){
        JSONObject jsonObject = accountRemote.activationAndUpdate(accountId,userModel);
        if (jsonObject == null) {
            throw new DefaultErrorException(500, "exception.activationAndUpdate.update.fail");
        }
        if(jsonObject.containsKey("code") && jsonObject.getIntValue("code") !=0){
            throw new PasswordUpdateFailException(50001,jsonObject.getString("message"));
        }
    }

    /**
     * 批量修改密码
     * @param accountIds
     * @param userModel
     */
    public void activationAndUpdateBatch(List<String> accountIds, UserModel userModel){
        // Ids travel as one comma-joined string. The failure rules match activationAndUpdate, with
        // their own message key for a null reply.
        JSONObject jsonObject = accountRemote.activationAndUpdateBatch(StringUtils.join(accountIds, ","),userModel);
        if (jsonObject == null) {
            throw new DefaultErrorException(500, "exception.activationAndUpdateBatch.update.fail");
        }
        if(jsonObject.containsKey("code") && jsonObject.getIntValue("code") !=0){
            throw new PasswordUpdateFailException(50001,jsonObject.getString("message"));
        }
    }
    /**
     * Converts the whole group reply into a PageModel; loadAll, pageIndex, pageSize and the query
     * map are forwarded unchanged.
     */
    public PageModel<Map> getAccountGroups(boolean loadAll, int pageIndex, int pageSize, Map<String,Object> querys){
        JSONObject jsonObject = accountGroupRemoteFeignClient.pageListGroupAccounts(loadAll,pageIndex,pageSize,querys);
        PageModel<Map> pageModel = jsonObject.toJavaObject(PageModel.class);
        return pageModel;
    }
    /**
     * Same conversion as getAccountGroups, done over the post-organization client.
     */
    public PageModel<Map> getAccountPosts(boolean loadAll, int pageIndex, int pageSize, Map<String,Object> querys){
        JSONObject jsonObject = postOrganizationAccountRemoteFeignClient.getAccountPosts(loadAll,pageIndex,pageSize,querys);
        PageModel<Map> pageModel = jsonObject.toJavaObject(PageModel.class);
        return pageModel;
    }
}
