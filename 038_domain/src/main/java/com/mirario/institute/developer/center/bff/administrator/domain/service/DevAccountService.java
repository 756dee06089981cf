/*
 * Coordinates developer and operator accounts between two remote services: a developer-account
 * service that holds the account records, and a user service that holds the matching login
 * accounts. Each public operation first writes to the developer-account service, then mirrors the
 * change to the user service through the account's externalId, which is the user-service account
 * id saved back after creation. Accounts flagged as equal to a school account are skipped by most
 * mirroring steps, since their user-service account already exists and is only reused. Every
 * remote helper turns a null response or missing payload into a DevAccountException, so any failed
 * call stops the operation at that step. Creation is the one place where a later failure is
 * compensated by removing the record that was just created.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevAccountException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModelPage;
import com.mirario.institute.developer.center.bff.common.utils.DateUtils;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevAccountRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.BatchUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountExpirationRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountResetPasswordRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.Account;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.IdentityType;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.SecurityAccount;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model.AccountBatchModel;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model.AccountFreezeModel;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model.AccountTransModel;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model.UserDevAccountModel;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserAccountRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserAccountTransRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserBaseRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserDevAccountRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserSecurityRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.conmon.domain.entity.AccountState;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.system.domain.entity.Dictionary;
import com.mirario.institute.developer.center.bff.remote.user.sa.user.domain.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class DevAccountService {

  private static final Logger log = LoggerFactory.getLogger(DevAccountService.class);

  public static final String CLIENT_NAME = "AccountRemoteClient";

  /**
   * Last value read from the account_delay_days parameter; it is overwritten on every non-school
   * create, and as a field of a singleton service bean its value is shared across calls.
   */
  private int accountDelayDays;

  @Autowired
  private AdminParameterService parameterService;

  /**
   * Identity type code sent to the user service for individual developers; the enterprise field
   * below is used for enterprise developers, and both come from configuration.
   */
  @Value("${user.identity_type_developer_individual}")
  private String identityTypeIndividual;

  @Value("${user.identity_type_developer_enterprise}")
  private String identityTypeEnterprise;

  /**
   * Organization code given to developer accounts whose user-service data is built from form input
   * rather than copied from an existing user.
   */
  @Value("${user.organization}")
  private String organization;

  @Autowired
  private DevAccountRemoteClient accountRemoteClient;

  @Autowired
  private UserAccountRemoteClient userAccountRemoteClient;

  @Autowired
  private UserAccountTransRemoteClient userAccountTransRemoteClient;

  @Autowired
  private UserDevAccountRemoteClient userDevAccountRemoteClient;

  @Autowired
  private UserSecurityRemoteClient userSecurityRemoteClient;

  @Autowired
  private UserBaseRemoteClient userBaseRemoteClient;

  @Autowired
  private PasswordEncoder passwordEncoder;


  /**
   * 判断根据证件号码判断账号是否已存在
   */
  public void existDevAccountByCert(boolean isDeveloper, boolean isOperator, String certificateNumber) {
    // Searches across all pages for non-deleted records with this certificate number; a role flag
    // is added to the filter only when true, so a false flag does not narrow the search.
    DevAccountQueryRequest queryRequest = new DevAccountQueryRequest();
    queryRequest.setLoadAll(true);
    Map<String, Object> mapBean = queryRequest.getMapBean();
    mapBean.put("deleted", false);
    if (isDeveloper) {
      mapBean.put("isDeveloper", isDeveloper);
    }
    if (isOperator) {
      mapBean.put("isOperator", isOperator);
    }
    mapBean.put("certificateNumber", certificateNumber);
    DevAccountModelPage page = this.queryRemote(queryRequest);
    // Any match at all, whatever its role, counts as a conflict and is reported with status 409.
    if (!CollectionUtils.isEmpty(page.getItems())) {
      throw new DevAccountException().newInstance(409, "该人员已存在相关账号");
    }
  }

  /**
   * 判断根据User Name判断账号是否已存在
   */
  public void existDevAccountByUsername(boolean isDeveloper, boolean isOperator, String username) {
    // getByUsername returns null rather than an empty list when nothing matches, which the isEmpty
    // check covers.
    List<DevAccountModel> accounts = getByUsername(username);
    if (!CollectionUtils.isEmpty(accounts)) {
      for (DevAccountModel account : accounts) {
        // Only an exactly equal username counts as a conflict; the message then depends on the
        // matched record's role, with developer checked before operator.
        if (username.equals(account.getUsername())) {
          String errMsg;
          if (account.getIsDeveloper()) {
            errMsg = "该用户名已是开发者账号";
          } else if (account.getIsOperator()) {
            errMsg = "该用户名已是业务管理员账号";
          } else {
            errMsg = "该用户名已存在";
          }
          throw new DevAccountException().newInstance(409, errMsg);
        }
      }
    }
  }

  /**
   * 创建账号信息
   */
  public DevAccountModel create(DevAccountModel accountModel) {
    // Null role flags are read as false here; the dispatch at the end repeats the same null-safe
    // test instead of reusing these locals.
    boolean isDeveloper = null != accountModel.getIsDeveloper() && accountModel.getIsDeveloper();
    boolean isOperator = null != accountModel.getIsOperator() && accountModel.getIsOperator();
    // 是否与校内账号一致默认为false
    accountModel.setEqualsSchoolAccount(false);
    // 未传userName或与校内账号一致时判断为一致，否则就是不一致
    if (accountModel.getIsSchoolAccount()) {
      // For a school account, an empty username or one equal to the school account name makes the
      // username the school name and marks the account as equal. For example, username "" with
      // school name "abc" becomes username "abc" with equalsSchoolAccount true.
      if (StringUtils.isEmpty(accountModel.getUsername()) ||
          accountModel.getUsername().equals(accountModel.getUserAccountName())
      ) {
        accountModel.setUsername(accountModel.getUserAccountName());
        accountModel.setEqualsSchoolAccount(true);
      }
    }


    // 账号是否已存在
    existDevAccountByUsername(isDeveloper, isOperator, accountModel.getUsername());
    // A missing certificate type defaults to "1", the only type for which createDeveloper derives
    // an encoded initial password.
    if (null == accountModel.getCertificateType()) {
      accountModel.setCertificateType("1");
    }

    // ---------授权-----------
    if (accountModel.getIsSchoolAccount()) {
      // Developers are looked up by their school account name and operators by their username;
      // queryUserByUserName turns a lookup failure into a 404.
      String username = accountModel.getUserAccountName();
      if (isOperator) {
        username = accountModel.getUsername();
      }
      Account account = this.queryUserByUserName(username);
      // School accounts take their certificate number, mobile, expiry date and status from the
      // existing user-service account instead of from the request.
      accountModel.setCertificateNumber(account.getUser().getCertificateNumber());
      accountModel.setMobile(account.getUser().getPhoneNumber());
      accountModel.setExpiryDate(account.getAccountExpiryDate());
      // Status "1" is set only when the user-service account state is NORMAL; every other state
      // gives "0".
      accountModel.setStatus(AccountState.NORMAL.equals(account.getState()) ? "1" : "0");
    } else {
      // 读取账号延期天数
      Parameter parameter = parameterService.getByCode("account_delay_days");
      // The parameter value must parse as an int, otherwise NumberFormatException ends the create.
      // For example, a value of "30" sets the expiry to 30 days after now.
      accountDelayDays = Integer.parseInt(parameter.getValue());

      Date date = DateUtils.addDay(new Date(), accountDelayDays);
      accountModel.setExpiryDate(date);
      accountModel.setStatus("1");
    }
    // The certificate number is only known at this point, after the school-account branch may have
    // filled it in, so the certificate uniqueness check has to follow the user lookup.
    if (isDeveloper) {
      existDevAccountByCert(isDeveloper, isOperator, accountModel.getCertificateNumber());

    }
    // When both role flags are true, the developer path wins; an account with neither role is
    // logged and rejected with code -1.
    if (null != accountModel.getIsDeveloper() && accountModel.getIsDeveloper()) {
      return this.createDeveloper(accountModel);
    } else if (null != accountModel.getIsOperator() && accountModel.getIsOperator()) {
      return this.createOperator(accountModel);
    } else {
      log.error("undefined role:{}", JSON.toJSONString(accountModel));
      throw new DevAccountException().newInstance(-1, "undefined role");
    }
  }

  /**
   * Creates the developer-service record first, then the user-service account, then stores the
   * user-service id on the record as externalId.
   */
  private DevAccountModel createDeveloper(DevAccountModel devAccountModel) {
    /**加密*/
    if ("1".equals(devAccountModel.getCertificateType())) {
      String certificateNumber = devAccountModel.getCertificateNumber();
      // The initial password is the last eight characters of the certificate number, so shorter or
      // missing numbers are rejected. For example, "X1234567890" yields "34567890", which is
      // encoded before it is stored.
      if (certificateNumber == null || certificateNumber.length() < 8) {
        throw new DevAccountException().newInstance(-1, "certificateNumber error");
      }
      devAccountModel.setPassword(passwordEncoder.encode(certificateNumber.substring(certificateNumber.length() - 8)));
    }
    DevAccountCreateRequest request = DevAccountCreateRequest.of(devAccountModel);
    // 请求开发者账号服务
    DevAccountModel remote = this.createRemote(request);
    // 请求远程用户服务
    String externalId;
    try{
       // If the user-service step throws, the developer record created just before is removed
       // through batchRemove, and the original exception is rethrown.
       externalId = this.developerCreateAccountRemote(devAccountModel);
    }catch (Exception e){
      // 在开发者中心做补偿
      DevAccountBatchRemoveRequest removeRequest = new DevAccountBatchRemoveRequest();
      String[] list = {remote.getId()};
      removeRequest.getMapBean().put("list", list);
      this.batchRemove(removeRequest);
      log.error("AccountRemoteClient userAccountTransRemoteClient.saveOrUpdate failed:{}", devAccountModel.getUsername());
      throw e;
    }

    // 更新关联字段
    remote.setExternalId(externalId);
    DevAccountUpdateRequest update = DevAccountUpdateRequest.of(remote);
    this.updateRemote(remote.getId(), update);
    return remote;
  }

  private DevAccountModel createOperator(DevAccountModel devAccountModel) {
    DevAccountCreateRequest request = DevAccountCreateRequest.of(devAccountModel);
    // Operator records are always created as school accounts, so operators must already exist in
    // the user service.
    request.setIsSchoolAccount(true);
    // 请求开发者账号服务
    DevAccountModel remote = this.createRemote(request);
    // 请求远程用户服务
    String externalId = this.operatorCreateAccountRemote(remote);
    // 更新关联字段
    remote.setExternalId(externalId);
    DevAccountUpdateRequest update = DevAccountUpdateRequest.of(remote);
    this.updateRemote(remote.getId(), update);
    return remote;
  }

  /**
   * 更新账号信息
   */
  public DevAccountModel update(String id, DevAccountModel accountModel) {
    // Loads the stored record so that fields sent back masked or left out keep their stored
    // values.
    DevAccountModel tmp = this.loadRemote(id, false);
    // 从前端传递过来的未脱敏数据,可以确定修改的数据
    if (accountModel.getCertificateNumber() == null || accountModel.getCertificateNumber().indexOf("*") > 0) {
      accountModel.setCertificateNumber(tmp.getCertificateNumber());
    }
    if (accountModel.getMobile() == null || accountModel.getMobile().indexOf("*") > 0) {
      accountModel.setMobile(tmp.getMobile());
    }
    if (accountModel.getEmail() == null || accountModel.getEmail().indexOf("*") > 0) {
      accountModel.setEmail(tmp.getEmail());
    }
    if (accountModel.getContactPhone() == null || accountModel.getContactPhone().indexOf("*") > 0) {
      accountModel.setContactPhone(tmp.getContactPhone());
    }
    if (accountModel.getUniformSocialCreditCode() == null || accountModel.getUniformSocialCreditCode().indexOf("*") > 0) {
      accountModel.setUniformSocialCreditCode(tmp.getUniformSocialCreditCode());
    }

    DevAccountUpdateRequest remote = new DevAccountUpdateRequest();
    // copyProperties copies every matching property, including nulls, so any other field left null
    // in accountModel is sent as null.
    BeanUtils.copyProperties(accountModel, remote);

    DevAccountModel result = this.updateRemote(id, remote);
    // 校内账号可能暂时被授权
    if (result.getEqualsSchoolAccount() == null || !result.getEqualsSchoolAccount()) {
      if (result.getIsOperator()) {
        this.updateOperator(result);
      } else {
        this.updateDeveloper(result);
      }
    }
    return result;
  }

  /**
   * Starts from the full user-service data for this username and overrides only mobile and email,
   * then saves the result back.
   */
  private void updateOperator(DevAccountModel model) {
    AccountTransModel accountTransModel = new AccountTransModel();
    this.getDataFromUserService(model, accountTransModel, true);
    if (null != model.getMobile()) {
      accountTransModel.setPhoneNumber(model.getMobile());
    }
    if (null != model.getEmail()) {
      accountTransModel.setEmail(model.getEmail());
    }
    this.saveOrUpdateUserRemote(accountTransModel);
  }

  private void updateDeveloper(DevAccountModel model) {
    AccountTransModel accountTransModel = new AccountTransModel();
    this.getDataFromUserService(model, accountTransModel, true);
    // Individuals sync their name (only when not a school account), certificate number and mobile.
    // Any other type syncs its certificate number and uses the contact phone as the phone number.
    if ("individual".equals(model.getType())) {
      if ((model.getIsSchoolAccount() == null || !model.getIsSchoolAccount()) && null != model.getName()) {
        accountTransModel.setName(model.getName());
      }
      if (null != model.getCertificateNumber()) {
        accountTransModel.setCertificateNumber(model.getCertificateNumber());
      }
      if (null != model.getMobile()) {
        accountTransModel.setPhoneNumber(model.getMobile());
      }
    } else {
      if (null != model.getCertificateNumber()) {
        accountTransModel.setCertificateNumber(model.getCertificateNumber());
      }
      if (null != model.getContactPhone()) {
        accountTransModel.setPhoneNumber(model.getContactPhone());
      }
    }

    if (null != model.getEmail()) {
      accountTransModel.setEmail(model.getEmail());
    }
    if (null != model.getExpiryDate()) {
      // The expiry date is sent as epoch milliseconds; a null date leaves the value copied from
      // the user service unchanged.
      accountTransModel.setAccountExpiryDateMillis(model.getExpiryDate().getTime());
    }
    this.saveOrUpdateUserRemote(accountTransModel);
  }

  /**
   * 批量删除账号信息
   */
  public List<String> batchRemove(DevAccountBatchRemoveRequest request) {
    // The ids to remove are read from the "list" entry of the request map.
    String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");
    List<String> externalIds = null;
    // 请求远程开发者服务
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("ids", list);
    // Looks up the records before they are removed so that their externalIds can still be
    // collected for the user-service cleanup.
    DevAccountQueryRequest queryRequest = DevAccountQueryRequest.of(true,
        0,
        0,
        mapBean,
        null);
    DevAccountModelPage page = this.queryRemote(queryRequest);
    List<DevAccountModel> devAccountModels = page.getItems();
    if (!CollectionUtils.isEmpty(devAccountModels)) {
      // Only developer records with a non-empty externalId that are not equal to a school account
      // are cleaned up in the user service; operators and reused school accounts keep their
      // user-service accounts.
      externalIds = devAccountModels.stream()
          .filter(DevAccountModel::getIsDeveloper)
          .filter((dev) -> {
            if (!StringUtils.isEmpty(dev.getExternalId()) && (dev.getEqualsSchoolAccount() == null || !dev.getEqualsSchoolAccount())) {
              return true;
            }
            return false;
          })
          .map(DevAccountModel::getExternalId).collect(Collectors.toList());
    }
    List<String> relationIds = this.batchRemoveRemote(request);
    // When the developer service returns a non-empty idList, that list is returned at once and the
    // user-service deletion is skipped.
    if (!CollectionUtils.isEmpty(relationIds)) {
      return relationIds;
    }
    //请求远程用户服务
    if (!CollectionUtils.isEmpty(externalIds)) {
      // The user-service accounts are deleted only after the developer records were removed
      // without any returned idList.
      String[] externalIdArray = externalIds.toArray(new String[0]);
      this.deleteByKeysUserRemote(externalIdArray);
    }
    return relationIds;
  }

  /**
   * A null id array is a no-op; the developer service gets flag "2" for the ids, and then the
   * matching user-service accounts are frozen.
   */
  public void freeze(String[] ids) {
    if (null == ids) {
      return;
    }
    // 请求远程开发者服务
    BatchUpdateRequest remote = new BatchUpdateRequest();
    Map<String, Object> mapBean = remote.getMapBean();
    mapBean.put("list", ids);
    mapBean.put("flag", "2");
    this.updateStatusRemote(remote);
    // 请求远程用户服务
    List<String> externalIds = this.queryExternalIds(ids, true);
    if (!CollectionUtils.isEmpty(externalIds)) {
      this.freezeBatchUserRemote(externalIds.toArray(new String[0]));
    }
  }

  /**
   * A null id array is a no-op; this mirrors freeze, but sends flag "1" and unfreezes the matching
   * user-service accounts.
   */
  public void unFreeze(String[] ids) {
    if (null == ids) {
      return;
    }
    // 请求远程开发者服务
    BatchUpdateRequest remote = new BatchUpdateRequest();
    Map<String, Object> mapBean = remote.getMapBean();
    mapBean.put("list", ids);
    mapBean.put("flag", "1");
    this.updateStatusRemote(remote);
    // 请求远程用户服务
    List<String> externalIds = this.queryExternalIds(ids, true);
    if (!CollectionUtils.isEmpty(externalIds)) {
      this.unFreezeBatchUserRemote(externalIds);
    }
  }

  /**
   * Returns the externalIds of the given records, with an empty list when the query finds nothing.
   * When notEqualsSchoolAccount is true, records equal to a school account are left out; both
   * callers in this class pass true.
   */
  private List<String> queryExternalIds(String[] list, boolean notEqualsSchoolAccount) {
    // 请求远程开发者服务
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("ids", list);
    DevAccountQueryRequest queryRequest = DevAccountQueryRequest.of(true,
        0,
        0,
        mapBean,
        null);
    DevAccountModelPage page = this.queryRemote(queryRequest);
    if (null != page && !CollectionUtils.isEmpty(page.getItems())) {
      List<DevAccountModel> devAccountModels = page.getItems();
      List<String> externalIds = devAccountModels.stream()
          .filter((dev) -> {
            if (!StringUtils.isEmpty(dev.getExternalId())) {
              if (notEqualsSchoolAccount) {
                if (dev.getEqualsSchoolAccount() == null || !dev.getEqualsSchoolAccount()) {
                  return true;
                }
              } else {
                return true;
              }
            }
            return false;
          })
          .map(DevAccountModel::getExternalId).collect(Collectors.toList());
      return externalIds;
    }
    return Collections.emptyList();

  }

  /**
   * 注销账号信息
   */
  public void cancel(String[] ids) {
    // A null id array is a no-op; the status update with flag "3" runs before the lookup of
    // externalIds.
    if (null == ids) {
      return;
    }
    // 请求远程开发者服务
    BatchUpdateRequest remote = new BatchUpdateRequest();
    Map<String, Object> mapBean = remote.getMapBean();
    mapBean.put("list", ids);
    mapBean.put("flag", "3");
    this.updateStatusRemote(remote);

    List<String> externalIds = null;
    // 请求远程开发者服务
    Map<String, Object> queryMapBean = new HashMap<>();
    queryMapBean.put("ids", ids);
    DevAccountQueryRequest queryRequest = DevAccountQueryRequest.of(true,
        0,
        0,
        queryMapBean,
        null);
    DevAccountModelPage page = this.queryRemote(queryRequest);
    List<DevAccountModel> devAccountModels = page.getItems();
    if (!CollectionUtils.isEmpty(devAccountModels)) {
      // As in batchRemove, only developer records with an externalId that are not equal to a
      // school account are written off in the user service.
      externalIds = devAccountModels.stream()
          .filter(DevAccountModel::getIsDeveloper)
          .filter((dev) -> {
            if (!StringUtils.isEmpty(dev.getExternalId()) && (dev.getEqualsSchoolAccount() == null || !dev.getEqualsSchoolAccount())) {
              return true;
            }
            return false;
          })
          .map(DevAccountModel::getExternalId).collect(Collectors.toList());
    }
    //请求远程用户服务
    if (!CollectionUtils.isEmpty(externalIds)) {
      this.writtenOffBatchUserRemote(externalIds);
    }
  }

  /**
   * 有效期管理
   */
  public DevAccountModel expiration(String type, String data, String id) {
    // 请求开发者账号服务
    DevAccountExpirationRequest remote = new DevAccountExpirationRequest();
    remote.setAccountId(id);
    remote.setExpirationData(data);
    remote.setExpirationType(type);
    // The developer service applies the change and returns the record, whose expiry date is then
    // copied to the user service.
    DevAccountModel devAccountModel = this.expirationRemote(remote);
    // 请求用户服务
    if (devAccountModel.getEqualsSchoolAccount() == null || !devAccountModel.getEqualsSchoolAccount()) {
      String accountExpiryDateStr = null;
      // For the DAY type, the new expiry date is sent as a date-only string. FOREVER, or any other
      // type, leaves the string null, so the user service receives a null expiry date.
      if (DevAccountModel.ExpirationType.DAY.getValue().equals(type)) {
        Date expiryDate = devAccountModel.getExpiryDate();
        if (null != expiryDate) {
          accountExpiryDateStr = DateUtils.formatDate(expiryDate, DateUtils.DATE_FORMAT_DATEONLY);
        }
      } else if (DevAccountModel.ExpirationType.FOREVER.getValue().equals(type)) {
        // 永久有效，不设置到期日期
      }
      // The sync is skipped for records without an externalId.
      if (null != devAccountModel.getExternalId()) {
        this.accountExpiryDateUserRemote(devAccountModel.getExternalId(), accountExpiryDateStr);
      }
    }

    return devAccountModel;
  }

  /**
   * 密码重置
   */
  public DevAccountModel resetPassword(DevAccountModel model) {
    // 请求远程开发者账号服务 获取账号信息
    DevAccountModel result = this.loadRemote(model.getId(), false);

    // 请求远程用户服务 获取用户信息
    Account account = queryUserByUsernameUserRemote(result.getUsername());

    DevAccountResetPasswordRequest remote = new DevAccountResetPasswordRequest();
    remote.setId(model.getId());
    // The developer service stores the encoded password, while the user service gets the raw
    // password and is addressed by the user id, not the account id.
    remote.setPassword(passwordEncoder.encode(model.getPassword()));
    // 请求远程开发者账号服务
    this.resetPasswordRemote(remote);
    // 请求远程用户服务
    this.updatePasswordUserBaseRemote(account.getUser().getId(), model.getPassword());
    return result;
  }

  public String transferAuthority(String id, DevAccountModel devAccountModel) {

    //添加校内创建个人账号
    String username = devAccountModel.getUsername();
    List<DevAccountModel> accountModelList = this.getByUsername(username);
    String transferId = null;
    // Only the first match is checked: if it is an operator, authority goes to it. Otherwise
    // create runs and rejects any username that already exists with 409.
    if (!CollectionUtils.isEmpty(accountModelList) && accountModelList.get(0).getIsOperator()) {
      // 如果存在 且是业务管理员账号直接授权
      transferId = accountModelList.get(0).getId();
    } else {
      // 新建用户
      DevAccountModel newAccount = this.create(devAccountModel);
      transferId = newAccount.getId();
    }
    // 请求授权信息
    this.transferAuthorityRemote(id, transferId);
    return transferId;
  }

  public DevAccountModel getDetail(String id, boolean includeSystem) {
    // includeSystem is passed through to the developer service's load call.
    DevAccountModel devAccountModel = loadRemote(id, includeSystem);
    // 获取校内信息
    if (null != devAccountModel) {
      // School accounts get their live user-service account attached; if that lookup fails, the
      // stack trace is printed and the detail is returned without it.
      if (null != devAccountModel.getIsSchoolAccount() && devAccountModel.getIsSchoolAccount()) {
        try {
          Account account = queryUserByUsernameUserRemote(devAccountModel.getUsername());
          devAccountModel.setAccount(account);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return devAccountModel;
  }

  public DevAccountModelPage getPageList(DevAccountQueryRequest request) {
    Map<String, Object> mapBean = request.getMapBean();
    // isExpiry is read before the map is changed; when it is absent, no expiry filtering happens.
    Boolean isExpiry = MapBeanUtils.getBoolean(mapBean, "isExpiry");
    if (CollectionUtils.isEmpty(mapBean)) {
      mapBean = new HashMap<>(mapBean);
    }
    Boolean isOperator = MapBeanUtils.getBoolean(mapBean, "isOperator", false);
    // Operator listings also ask for system accounts and get extra fields from the user service
    // after the query.
    if (isOperator) {
      mapBean.put("includeSystem", true);
    }
    request.setMapBean(mapBean);
    //查询开发者账号
    Map<String, String> orderBy = new ConcurrentHashMap<>();
    // Results are always ordered by addTime, newest first, replacing any order sent by the caller.
    orderBy.put("addTime", "desc");
    request.setOrderBy(orderBy);
    DevAccountModelPage page = this.queryRemote(request);
    if (isOperator && !CollectionUtils.isEmpty(page.getItems())) {
      List<DevAccountModel> devAccountModels = page.getItems();

      List<String> userNames = devAccountModels.stream().map(DevAccountModel::getUsername).collect(Collectors.toList());
      //查询用户账号
      List<Map> list = this.pageListNewUserRemote(userNames);
      if (!CollectionUtils.isEmpty(list)) {
        Map<String, Map> userAccountMap = new ConcurrentHashMap<>();
        for (Map map : list) {
          String accountName = (String) map.get("accountName");
          userAccountMap.put(accountName, map);
        }
        for (DevAccountModel devAccountModel : devAccountModels) {
          Map map = userAccountMap.get(devAccountModel.getUsername());
          if (!CollectionUtils.isEmpty(map)) {
            devAccountModel.setOrganizationName(map.get("organizationName") != null ? (String) map.get("organizationName") : null);
          }
          // School accounts trigger one more user-service lookup each; a failed lookup leaves that
          // row's account unset without failing the page.
          if (null != devAccountModel.getIsSchoolAccount() && devAccountModel.getIsSchoolAccount()) {
            try {
              Account account = queryUserByUsernameUserRemote(devAccountModel.getUsername());
              devAccountModel.setAccount(account);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    }

    // The expiry filter runs after paging, so currentItemCount becomes the count kept from this
    // page, not a total over all pages.
    if (isExpiry != null) {
      List<DevAccountModel> expiryFilter = isExpiryFilter(page.getItems(), isExpiry);
      page.setItems(expiryFilter);
      page.setCurrentItemCount(expiryFilter.size());
    }
    return page;
  }

  /**
   * Any failure of the two-step user lookup, including a missing account, becomes a 404 saying the
   * username does not exist in the school system.
   */
  public Account queryUserByUserName(String userName) {
    try {
      Account account = queryUserByUsernameUserRemote(userName);
      return account;
    } catch (Exception e) {
      throw new DevAccountException().newInstance(404, "该用户名在校内不存在");
    }

  }

  /**
   * 用户名查询
   */
  public List<DevAccountModel> getByUsername(String username) {
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("deleted", false);
    mapBean.put("username", username);
    // Asks for one page of up to Integer.MAX_VALUE non-deleted records so that every record with
    // this username comes back.
    DevAccountQueryRequest remote = DevAccountQueryRequest.of(true, 0, Integer.MAX_VALUE, mapBean, null);
    DevAccountModelPage page = this.queryRemote(remote);
    if (null != page && !CollectionUtils.isEmpty(page.getItems())) {
      return page.getItems();
    }
    return null;
  }


  /**
   * 调用开发者账号服务创建账号信息
   */
  private DevAccountModel createRemote(DevAccountCreateRequest request) {
    // Every remote helper here follows the same contract: a null response or a missing "data"
    // object throws DevAccountException with code -1, and otherwise the payload is mapped to the
    // model.
    JSONObject createJson = this.accountRemoteClient.create(request);
    if (null == createJson) {
      log.error("AccountRemoteClient create request failed");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.create(request) request failed");
    }
    JSONObject data = createJson.getJSONObject("data");
    DevAccountModel devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
    if (null == data) {
      log.error("AccountRemoteClient.create() data is empty");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.create(request) data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("AccountRemoteClient create {}", JSON.toJSONString(createJson));
    }
    return devAccountModel;
  }

  private DevAccountModelPage queryRemote(DevAccountQueryRequest request) {
    JSONObject query = this.accountRemoteClient.query(request);
    if (null == query) {
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.query() request failed");
    }
    JSONObject data = query.getJSONObject("data");
    if (null == data) {
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.query() data is empty");
    }
    // The "data" object is mapped straight onto the page model, so items and counts follow the
    // developer service's field names.
    DevAccountModelPage page = JSONObject.toJavaObject(data, DevAccountModelPage.class);
    return page;
  }

  /**
   * 远程调用开发者中心-更新方法
   */
  private DevAccountModel updateRemote(String id, DevAccountUpdateRequest request) {
    JSONObject updateJson = this.accountRemoteClient.update(id, request);
    if (null == updateJson) {
      log.error("AccountRemoteClient update request failed");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.update(request) request failed");
    }
    JSONObject data = updateJson.getJSONObject("data");
    DevAccountModel devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
    if (null == data) {
      log.error("AccountRemoteClient.update() data is empty");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.update(request) data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("AccountRemoteClient update {}", JSON.toJSONString(updateJson));
    }
    return devAccountModel;
  }

  private List<String> batchRemoveRemote(DevAccountBatchRemoveRequest request) {
    JSONObject batchRemove = this.accountRemoteClient.batchRemove(request);
    if (null == batchRemove) {
      log.error("DevAccount batchRemove request failed");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.batchRemove(request) request failed");
    }
    JSONObject data = batchRemove.getJSONObject("data");
    if (null == data) {
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.batchRemove() data is empty");
    }
    // A missing idList is read as an empty list, which lets batchRemove go on to the user-service
    // cleanup.
    JSONArray idList = data.getJSONArray("idList");
    if (idList == null) {
      return Collections.emptyList();
    }
    List<String> list = JSONArray.parseArray(idList.toJSONString(), String.class);
    if (log.isDebugEnabled()) {
      log.debug("AccountRemoteClient remove {}", JSON.toJSONString(batchRemove));
    }
    return list;
  }


  private void updateStatusRemote(BatchUpdateRequest request) {
    // Only the presence of a response is checked; its content is not inspected.
    JSONObject updateStatus = this.accountRemoteClient.updateStatus(request);
    if (null == updateStatus) {
      log.error("DevAccount updateStatus request failed");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.updateStatus(request) request failed");
    }
    if (log.isDebugEnabled()) {
      log.debug("AccountRemoteClient updateStatus {}", JSON.toJSONString(updateStatus));
    }
  }

  private DevAccountModel expirationRemote(DevAccountExpirationRequest request) {
    JSONObject expiration = this.accountRemoteClient.expiration(request);
    if (null == expiration) {
      log.error("AccountRemoteClient expirationRemote request failed");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.expirationRemote(request) request failed");
    }
    JSONObject data = expiration.getJSONObject("data");
    DevAccountModel devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
    if (null == data) {
      log.error("AccountRemoteClient.expirationRemote() data is empty");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.expirationRemote(request) data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("AccountRemoteClient expirationRemote {}", JSON.toJSONString(expiration));
    }
    return devAccountModel;
  }

  private DevAccountModel resetPasswordRemote(DevAccountResetPasswordRequest request) {
    JSONObject resetPassword = this.accountRemoteClient.resetPassword(request);
    if (null == resetPassword) {
      log.error("AccountRemoteClient resetPasswordRemote request failed");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.resetPasswordRemote(request) request failed");
    }
    JSONObject data = resetPassword.getJSONObject("data");
    DevAccountModel devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
    if (null == data) {
      log.error("AccountRemoteClient.resetPasswordRemote() data is empty");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.resetPasswordRemote(request) data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("AccountRemoteClient resetPasswordRemote {}", JSON.toJSONString(resetPassword));
    }
    return devAccountModel;
  }

  private void transferAuthorityRemote(String id, String translateId) {
    // The first id is the account giving authority and the second is the account receiving it;
    // only a null response counts as failure.
    JSONObject transferAuthority = this.accountRemoteClient.transferAuthority(id, translateId);
    if (null == transferAuthority) {
      log.error("AccountRemoteClient transferAuthorityRemote request failed");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.transferAuthorityRemote(request) request failed");
    }
  }

  private DevAccountModel loadRemote(String id, boolean includeSystem) {
    JSONObject load = this.accountRemoteClient.load(id, includeSystem);
    if (null == load) {
      log.error("AccountRemoteClient loadRemote request failed");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.loadRemote(request) request failed");
    }
    JSONObject data = load.getJSONObject("data");
    DevAccountModel devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
    if (null == data) {
      log.error("AccountRemoteClient.loadRemote() data is empty");
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.loadRemote(request) data is empty");
    }
    if (log.isDebugEnabled()) {
      log.debug("AccountRemoteClient loadRemote {}", JSON.toJSONString(load));
    }
    return devAccountModel;
  }


  /**
   * Combines two user-service calls: the account lookup, then the security lookup, whose
   * certificate number overwrites the one on both the account and its user.
   */
  private Account queryUserByUsernameUserRemote(String username) {
    // An empty username is rejected before any remote call; a null response is reported as 404 not
    // found.
    if (StringUtils.isEmpty(username)) {
      throw new DevAccountException().newInstance(-1, "username can not be null");
    }
    JSONObject byAccountName = userAccountRemoteClient.queryUserByAccountName(username);
    if (null == byAccountName) {
      log.error("AccountRemoteClient queryUserByAccountNameRemote request can not find this entity:{}", username);
      throw new DevAccountException().newInstance(404, "AccountRemoteClient.queryUserByAccountNameRemote(request) request can not find this entity");
    }
    Account account = JSONObject.toJavaObject(byAccountName, Account.class);
    if (log.isDebugEnabled()) {
      log.debug("AccountRemoteClient queryUserByAccountNameRemote {}", JSON.toJSONString(byAccountName));
    }
    SecurityAccount securityAccount = querySecurityAccountByUsernameUserRemote(username);
    account.getUser().setCertificateNumber(securityAccount.getCertificateNumber());
    account.setCertificateNumber(securityAccount.getCertificateNumber());
    return account;
  }

  /**
   * 根据账户名获取用户信息
   */
  private SecurityAccount querySecurityAccountByUsernameUserRemote(String username) {
    if (StringUtils.isEmpty(username)) {
      throw new DevAccountException().newInstance(-1, "userName can not be null");
    }
    JSONObject byAccountName = userSecurityRemoteClient.queryUserByAccountName(username);
    if (null == byAccountName) {
      log.error("AccountRemoteClient querySecurityAccountByAccountNameUserRemote request can not find this entity:{}", username);
      throw new DevAccountException().newInstance(404, "AccountRemoteClient.querySecurityAccountByAccountNameUserRemote(request) request can not find this entity");
    }
    JSONObject data = byAccountName.getJSONObject("data");
    if (null == data) {
      log.error("AccountRemoteClient querySecurityAccountByAccountNameUserRemote request can not find this entity:{}", username);
      throw new DevAccountException().newInstance(404, "AccountRemoteClient.querySecurityAccountByAccountNameUserRemote(request) request can not find this entity");
    }
    // The security response is read from data.accounts, and only the first entry is used.
    JSONArray accounts = data.getJSONArray("accounts");
    if (null == accounts) {
      log.error("AccountRemoteClient querySecurityAccountByAccountNameUserRemote request can not find this entity:{}", username);
      throw new DevAccountException().newInstance(404, "AccountRemoteClient.querySecurityAccountByAccountNameUserRemote(request) request can not find this entity");
    }
    List<SecurityAccount> securityAccounts = JSONArray.parseArray(accounts.toJSONString(), SecurityAccount.class);
    return securityAccounts.get(0);
  }

  /**
   * 批量删除用户
   */
  private void deleteByKeysUserRemote(String[] ids) {
    JSONObject deleteByKeys = userAccountRemoteClient.deleteByKeys(ids);
    if (null == deleteByKeys) {
      log.error("AccountRemoteClient deleteByKeysRemote request failed:{}", ids);
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient deleteByKeysRemote request failed");
    }
  }

  /**
   * 账户冻结接口
   */
  private void freezeBatchUserRemote(String[] ids) {
    // Freezes are marked forever, starting today, with an end date 365 days ahead and an empty
    // reason.
    AccountFreezeModel freezeModel = new AccountFreezeModel();
    freezeModel.setIsForever(true);
    freezeModel.setReasonType("FREEZE");
    freezeModel.setReason("");
    freezeModel.setFreezeStartTime(DateUtils.getShortDateStr());
    freezeModel.setFreezeEndTime(DateUtils.getShortDateStr(DateUtils.addDay(new Date(), 365)));
    AccountBatchModel accountBatchModel = new AccountBatchModel();
    accountBatchModel.setIds(ids);
    accountBatchModel.setAccountFreezeModel(freezeModel);
    JSONObject freezeBatch = userAccountRemoteClient.freezeBatch(accountBatchModel);
    if (null == freezeBatch) {
      log.error("AccountRemoteClient userAccountRemoteClient.freezeBatch request failed:{}", JSON.toJSONString(ids));
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient userAccountRemoteClient.freezeBatch request failed");
    }
  }

  /**
   * 账户解冻接口
   */
  private void unFreezeBatchUserRemote(List<String> ids) {
    // The ids are sent as a list under "ids", as in writtenOffBatchUserRemote.
    Map map = new HashMap();
    map.put("ids", ids);
    JSONObject unFreezeBatch = userAccountRemoteClient.unFreezeBatch(map);
    if (null == unFreezeBatch) {
      log.error("AccountRemoteClient userAccountRemoteClient.unFreezeBatch request failed:{}", JSON.toJSONString(ids));
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient userAccountRemoteClient.unFreezeBatch request failed");
    }
  }

  /**
   * 注销账号
   */
  private void writtenOffBatchUserRemote(List<String> ids) {
    Map map = new HashMap();
    map.put("ids", ids);
    JSONObject writtenOffBatch = userAccountRemoteClient.writtenOffBatch(map);
    if (null == writtenOffBatch) {
      log.error("AccountRemoteClient userAccountRemoteClient.writtenOffBatch request failed:{}", JSON.toJSONString(ids));
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient userAccountRemoteClient.writtenOffBatch request failed");
    }
  }

  /**
   * 同步账号有效期
   */
  private void accountExpiryDateUserRemote(String id, String accountExpiryDate) {
    Map map = new HashMap();
    // A null accountExpiryDate is sent as is, which is how FOREVER expirations reach the user
    // service.
    map.put("accountExpiryDate", accountExpiryDate);
    JSONObject expiryDate = userAccountRemoteClient.accountExpiryDate(id, map);
    if (null == expiryDate) {
      log.error("AccountRemoteClient userAccountRemoteClient.accountExpiryDate request failed:{}", id);
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient accountExpiryDate.writtenOffBatch request failed");
    }
  }

  private String developerCreateAccountRemote(DevAccountModel devAccountModel) {
    // 远程用户服务查询是否存在同名用户
    Account accountTmp = null;
    // A failed lookup is only printed and leaves accountTmp null, which the code below reads as
    // "no user-service account with this name".
    try {
      accountTmp = queryUserByUsernameUserRemote(devAccountModel.getUsername());
    } catch (Exception e) {
      e.printStackTrace();
    }
    AccountTransModel accountTransModel = new AccountTransModel();
    // 校内账号
    if (devAccountModel.getIsSchoolAccount()) {
      // A school account whose username equals its school name reuses the existing user-service
      // account id, and no new account is saved.
      if (devAccountModel.getUsername().equals(devAccountModel.getUserAccountName())) {
        return accountTmp.getId();
      }
      // 校内账号与校外账号不一致
      // 请求远程用户服务 查询用户服务里此账号是否已存在
      if (accountTmp != null) {
        throw new DevAccountException().newInstance(-1, "account [%s] in user service, already exist.", devAccountModel.getUsername());
      }
      // 校内账号-----------------------------------------------------------------------
      getDataFromUserService(devAccountModel, accountTransModel, false);
    } else {// 输入账号
      if (accountTmp != null) {
        throw new DevAccountException().newInstance(-1, "account [%s] in user service, already exist.", devAccountModel.getUsername());
      }
      // 初始化密码信息
      String certificateNumber = devAccountModel.getCertificateNumber();
      // The user service gets the raw last eight characters of the certificate number, the same
      // value createDeveloper encodes for the developer record.
      accountTransModel.setPassword(certificateNumber.substring(certificateNumber.length() - 8));
      // 前端传过来的数据
      if (devAccountModel.getType().equals("enterprise")) {
        accountTransModel.setName(devAccountModel.getContactName());// 真实姓名
        accountTransModel.setPhoneNumber(devAccountModel.getContactPhone());// 手机号码
        accountTransModel.setCertificateTypeCode(devAccountModel.getCertificateType());// 证件类型
        accountTransModel.setCertificateNumber(devAccountModel.getCertificateNumber());// 证件号码
        accountTransModel.setIdentityTypeCode(identityTypeEnterprise);
      } else {
        accountTransModel.setName(devAccountModel.getName());// 真实姓名
        accountTransModel.setPhoneNumber(devAccountModel.getMobile());// 手机号码
        accountTransModel.setCertificateTypeCode(devAccountModel.getCertificateType());// 证件类型
        accountTransModel.setCertificateNumber(devAccountModel.getCertificateNumber());// 证件号码
        accountTransModel.setIdentityTypeCode(identityTypeIndividual);
      }

      accountTransModel.setOrganizationCode(organization);// 组织机构
    }

    // The identity type is set again after both branches, overriding the one copied from the user
    // service in the school-account case.
    if (devAccountModel.getType().equals("enterprise")) {
      accountTransModel.setIdentityTypeCode(identityTypeEnterprise);// 身份类型
    } else {
      accountTransModel.setIdentityTypeCode(identityTypeIndividual);// 身份类型
    }
    accountTransModel.setDataCenter(false);// 数据中心用户
    accountTransModel.setActivation(true);// 激活
    accountTransModel.setState(AccountState.NORMAL.name());// 账号状态
    accountTransModel.setAccountName(devAccountModel.getUsername());// 账号名
    // The expiry date is sent as epoch milliseconds, or null when the model has none.
    accountTransModel.setAccountExpiryDateMillis(devAccountModel.getExpiryDate() == null ? null : devAccountModel.getExpiryDate().getTime());// 账号到期时间
    Account account = this.saveOrUpdateUserRemote(accountTransModel);
    return account.getId();
  }

  /**
   * Requires the operator's username to exist in the user service, and fills the model with that
   * user's password, certificate number and phone number.
   */
  private String operatorCreateAccountRemote(DevAccountModel devAccountModel) {
    // 请求远程用户服务 查询用户具体信息
    Account account = queryUserByUsernameUserRemote(devAccountModel.getUsername());

    User user = account.getUser();
    devAccountModel.setPassword(user.getPassWord());// users密码
    devAccountModel.setCertificateNumber(user.getCertificateNumber());// 证件号码
    devAccountModel.setMobile(user.getPhoneNumber());// 手机号码
    return account.getId();
  }

  /**
   * 更新或保存账号信息
   */
  private Account saveOrUpdateUserRemote(AccountTransModel accountTransModel) {
    UserDevAccountModel userDevAccountModel = new UserDevAccountModel();
    // copyProperties copies only properties whose names match, so the two fields whose names
    // differ (expiry millis and password) are set by hand after it.
    BeanUtils.copyProperties(accountTransModel, userDevAccountModel);
    userDevAccountModel.setAccountExpiryDateMills(accountTransModel.getAccountExpiryDateMillis());
    userDevAccountModel.setPassWord(accountTransModel.getPassword());
    JSONObject saveOrUpdate = this.userDevAccountRemoteClient.saveOrUpdate(userDevAccountModel);
    if (null == saveOrUpdate) {
      log.error("AccountRemoteClient userAccountTransRemoteClient.saveOrUpdate failed:{}", accountTransModel.getAccountName());
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient userAccountTransRemoteClient.saveOrUpdate failed");
    }
    // The saved account is read from the "account" object of the response; if it is missing, the
    // save counts as failed.
    JSONObject accountJson = saveOrUpdate.getJSONObject("account");
    if (null == accountJson) {
      log.error("AccountRemoteClient userAccountTransRemoteClient.saveOrUpdate failed:{}", accountTransModel.getAccountName());
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient userAccountTransRemoteClient.saveOrUpdate failed");
    }
    Account account = JSONObject.toJavaObject(accountJson, Account.class);
    if (log.isDebugEnabled()) {
      log.debug("AccountRemoteClient queryUserByUserNameRemote {}", JSON.toJSONString(accountJson));
    }
    return account;
  }

  private void getDataFromUserService(DevAccountModel devAccountModel, AccountTransModel accountTransModel, boolean userName) {
    Account account = null;
    // true looks the user up by username, as the update paths do; false uses the school account
    // name, as developer creation does.
    if (userName) {
      account = queryUserByUsernameUserRemote(devAccountModel.getUsername());
    } else {
      account = queryUserByUsernameUserRemote(devAccountModel.getUserAccountName());
    }
    // 填充数据
    User user = account.getUser();
    Dictionary certificateType = user.getCertificateType();
    Dictionary gender = user.getGender();
    Dictionary nation = user.getNation();
    Dictionary country = user.getCountry();
    Dictionary address = user.getAddress();
    Organization organization = account.getOrganization();
    IdentityType identityType = account.getIdentityType();
    AccountState state = account.getState();

    accountTransModel.setUid(user.getId());// UID
    accountTransModel.setName(user.getName());// 真实姓名
    accountTransModel.setNameSpelling(user.getNameSpelling());// 名拼音
    accountTransModel.setFullNameSpelling(user.getFullNameSpelling());// 全名拼音
    // Certificate type, organization, identity type and state are read without null checks, while
    // gender, nation, country and address fall back to null.
    accountTransModel.setCertificateTypeCode(certificateType.getCode());// 证件类型
    accountTransModel.setCertificateNumber(user.getCertificateNumber());// 证件号码
    accountTransModel.setPhoneNumber(user.getPhoneNumber());// 手机号码
    accountTransModel.setEmail(user.getEmail());// 邮箱
    accountTransModel.setImageUrl(null == user ? null : user.getImageUrl());// 头像图片Url
    accountTransModel.setGenderCode(null == gender ? null : gender.getCode());// 性别
    accountTransModel.setNationCode(null == nation ? null : nation.getCode());// 民族
    accountTransModel.setCountryCode(null == country ? null : country.getCode());// 国家
    accountTransModel.setAddressCode(null == address ? null : address.getCode());// 户籍
    accountTransModel.setOrganizationCode(organization.getCode());// 组织机构
    accountTransModel.setIdentityTypeCode(identityType.getCode());// 身份类型
    accountTransModel.setAccountName(account.getAccountName());// 账号名
    accountTransModel.setDataCenter(account.getIsDataCenter());// 数据中心用户
    accountTransModel.setState(state.name());// 账号状态
  }

  /**
   * 根据账号名更新密码
   */
  @Deprecated
  private void updatePasswordUserRemote(String accountName, String password) {
    Map<String, String> map = new ConcurrentHashMap<>();
    map.put("password", password);
    JSONObject updatePassword = userAccountTransRemoteClient.updatePassword(accountName, map);
    if (null == updatePassword) {
      log.error("AccountRemoteClient userAccountTransRemoteClient.updatePassword request failed:{}", JSON.toJSONString(accountName));
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient userAccountTransRemoteClient.updatePassword request failed");
    }
    log.debug(updatePassword.toJSONString() + "用户服务修改密码调用成功");

  }

  /**
   * Updates the user-service password by user id, using the key "passWord" and the raw password.
   */
  private void updatePasswordUserBaseRemote(String id, String passWord) {
    Map<String, String> map = new ConcurrentHashMap<>();
    map.put("passWord", passWord);
    JSONObject updatePassWord = userBaseRemoteClient.updatePassWord(id, map);
    if (null == updatePassWord) {
      log.error("AccountRemoteClient userAccountTransRemoteClient.updatePassword request failed:{}", JSON.toJSONString(id));
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient userAccountTransRemoteClient.updatePassword request failed");
    }
    log.debug(updatePassWord.toJSONString() + "用户服务修改密码调用成功");

  }

  /**
   * 分页查询用户账号
   */
  private List<Map> pageListNewUserRemote(List<String> userNames) {
    Map<String, Object> map = new ConcurrentHashMap<>();
    // Usernames are joined with commas, and the page size equals the number of names, so one page
    // can hold every match.
    String accountNames = String.join(",", userNames);
    map.put("accountNames", accountNames);
    JSONObject pageListNew = this.userAccountRemoteClient.pageListNew(map, 0, userNames.size());
    if (null == pageListNew) {
      log.error("AccountRemoteClient userAccountRemoteClient.pageListNew request failed:{}", JSON.toJSONString(userNames));
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient userAccountRemoteClient.pageListNew request failed");
    }
    JSONArray items = pageListNew.getJSONArray("items");
    if (null == items) {
      throw new DevAccountException().newInstance(-1, "AccountRemoteClient.pageListNew() data is empty");
    }
    List<Map> result = JSONArray.parseArray(items.toJSONString(), Map.class);
    return result;
  }

  /**
   * Returns the first record found by getByUsername for this username.
   */
  public DevAccountModel getUniqueByUsername(String username) {
    List<DevAccountModel> list = this.getByUsername(username);
    return list.get(0);
  }

  /**
   * 有效期过滤
   */
  private List<DevAccountModel> isExpiryFilter(List<DevAccountModel> list, Boolean expiry) {

    ArrayList<DevAccountModel> devAccountModels = new ArrayList<>();
    // true keeps records whose expiry date is at or before now; false keeps records with no expiry
    // date or one later than now. For example, an expiry equal to the current time counts as
    // expired.
    if (expiry) {
      for (DevAccountModel devAccountModel : list) {
        Date date = new Date();
        if (devAccountModel.getExpiryDate() != null && devAccountModel.getExpiryDate().getTime() <= date.getTime()) {
          devAccountModels.add(devAccountModel);
        }
      }

    } else {
      for (DevAccountModel devAccountModel : list) {
        Date date = new Date();
        if (devAccountModel.getExpiryDate() == null || devAccountModel.getExpiryDate().getTime() > date.getTime()) {
          devAccountModels.add(devAccountModel);
        }

      }
    }
    return devAccountModels;
  }
}
